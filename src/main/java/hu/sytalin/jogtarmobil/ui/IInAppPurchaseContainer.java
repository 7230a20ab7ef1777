package hu.sytalin.jogtarmobil.ui;

import com.android.billingclient.api.ProductDetails;

import hu.sytalin.jogtarmobil.bo.response.mobilebundle.UserAddress;

/**
 * This interface represents the container of the in-app purchase screens.
 */
public interface IInAppPurchaseContainer {

    /**
     * Shows the IAP screen.
     */
    void showIAPScreen();

    /**
     * Shows the secondary registration screen for the given address.
     */
    void showRegisterSecondary(UserAddress userAddress);

    /**
     * This method initiates a purchase of the given product.
     */
    void purchase(String productId);

    /**
     * This method consumes the already purchased package.
     */
    void consume(String productId);

    /**
     * Returns the product details of the given product id.
     */
    public ProductDetails getProductDetails(String id);


}
