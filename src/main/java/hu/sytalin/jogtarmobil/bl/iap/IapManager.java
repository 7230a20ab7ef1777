/*
 * Wraps Google Play Billing in a process-wide singleton that sells two one-time products, annual
 * and monthly, whose ids come from string resources. onCreate builds a new BillingClient and
 * connects. On success it queries both products, keeps their ProductDetails and reports formatted
 * prices through InventoryCallback. buyItem launches the billing flow for the cached details
 * matching the sku, so inventory must be loaded first. purchasesUpdatedListener reports the result
 * to the PurchaseCallback and acknowledges purchases that completed. onCreate and onDestroy keep a
 * subscriber count, and the connection is ended when the count falls back to zero.
 */
package hu.sytalin.jogtarmobil.bl.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import hu.sytalin.jogtarmobil.R;

import java.util.ArrayList;
import java.util.List;

public class IapManager {
    public static final String TAG = IapManager.class.getName();

    /**
     * Created eagerly and shared by every caller, so all fields here are shared state across
     * screens.
     */
    private static final IapManager instance = new IapManager();

    private PurchaseCallback purchaseCallback;
    private InventoryCallback inventoryCallback;
    private ConsumeCallback consumeCallback;

    /**
     * Empty until onCreate reads them from resources, so a comparison in buyItem made before then
     * matches nothing.
     */
    private String monthlySubscriptionId = "";
    private String yearlySubscriptionId = "";
    /**
     * Counts onCreate calls not yet matched by onDestroy.
     */
    private int currentSubscriberCount = 0;
    private BillingClient billingClient;

    /**
     * Null until a successful inventory query fills them.
     */
    private ProductDetails yearlyOption;
    private ProductDetails monthlyOption;


    public static IapManager getInstance() {
        return instance;
    }

    private IapManager() {
    }

    public void onCreate(Context activity, InventoryCallback callback) {
        inventoryCallback = callback;
        yearlySubscriptionId = activity.getString(R.string.iap_product_code_annual);
        monthlySubscriptionId = activity.getString(R.string.iap_product_code_monthly);
        currentSubscriberCount++;
        // Each call builds a new client and replaces the previous one. Purchase results from this
        // client go to purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only when setup returns OK. With any other setup result, no
                // inventory callback fires.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    // Both products are queried as ProductType.INAPP, which is why prices are read
                    // later from getOneTimePurchaseOfferDetails.
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(yearlySubscriptionId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(monthlySubscriptionId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                    QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList);
                    billingClient.queryProductDetailsAsync(
                            queryProductDetailsParamsBuilder.build(),
                            (billingResult1, prodDetailsList) -> {
                                onInventoryQueryFinished(billingResult1, prodDetailsList);
                            }
                    );
                }            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged. It is not reconnected here.
                Log.d(TAG, "Billing disconnected.");
            }
        });
    }

    public void onDestroy() {
        // For example, two onCreate calls and then two onDestroy calls bring the count 2→1→0, and
        // only the second onDestroy ends the connection of the latest client.
        currentSubscriberCount--;
        if (currentSubscriberCount == 0) {
            billingClient.endConnection();
        }
    }

    public interface PurchaseCallback {
        void onPurchaseCompleted(String sku);
        void onPurchaseFailed();
    }

    public void buyItem(Activity activity, PurchaseCallback callback, String sku) {
        purchaseCallback = callback;
        // Matches by equals, so a null sku throws. An unknown sku launches nothing, and the stored
        // callback is not called.
        if (sku.equals(monthlySubscriptionId)) {
            purchaseMonth(activity);
        }
        else if (sku.equals(yearlySubscriptionId)) {
            purchaseYear(activity);
        }
    }

    /**
     * Returns the first detail whose product id equals sku, or null if none does.
     */
    private ProductDetails getSkuDetails(List<ProductDetails> details, String sku) {
        for (ProductDetails spd : details) {
            if (spd.getProductId().equals(sku)) {
                return spd;
            }
        }
        return null;
    }

    private Purchase getPurchase(List<Purchase> purchases, String sku) {
        for (Purchase p : purchases) {
            // Only the first product id of each purchase is compared.
            if (p.getProducts().get(0).equals(sku)) {
                return p;
            }
        }
        return null;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // The yearly product is checked before the monthly one. If both are PURCHASED,
                    // only the yearly one is reported. Purchases in any other state are not
                    // reported, and a non-OK result, cancellation included, calls
                    // onPurchaseFailed.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!purchases.isEmpty()) {
                            Purchase purchase = getPurchase(purchases, yearlySubscriptionId);
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // The callback runs before the acknowledgment is sent. The
                                // acknowledgment's result is ignored by the listener below.
                                purchaseCallback.onPurchaseCompleted(yearlySubscriptionId);
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                            }
                            else {
                                purchase = getPurchase(purchases, monthlySubscriptionId);
                                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    purchaseCallback.onPurchaseCompleted(monthlySubscriptionId);
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                }
                            }
                        }
                    }
                else {
                        purchaseCallback.onPurchaseFailed();
                    }
                }
            };

    /**
     * Depends on monthlyOption having been set by a finished inventory query.
     */
    private void purchaseMonth(Activity activity) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(monthlyOption)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Depends on yearlyOption having been set by a finished inventory query.
     */
    private void purchaseYear(Activity activity) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(yearlyOption)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * The acknowledgment outcome is received and dropped.
     */
    private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    public interface InventoryCallback {
        void onInventoryLoaded(String monthlyM, String yearlyM);
        void onFail();
    }

    private String formatCurrency(long price, String currency) {
        // Prices arrive in micros. For example, 4990000 micros of EUR gives 4.99 and then "4.99
        // EUR". The %.2f format follows the default locale, so the decimal separator may be a
        // comma.
        float fPrice = ((float)price /1000000.0f);
        String sPrice = String.format("%.2f", fPrice);
        return sPrice.concat(" " + currency);
    }

    private void onInventoryQueryFinished(BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            // Details are stored and prices reported only when exactly two products come back. Any
            // other count gives no callback at all.
            if (list.size() == 2) {
                monthlyOption = getSkuDetails(list, monthlySubscriptionId);
                yearlyOption = getSkuDetails(list, yearlySubscriptionId);
                // A product missing from the list gets "" as its price instead of a formatted
                // amount.
                String monthPrice = monthlyOption != null ? formatCurrency(monthlyOption.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), monthlyOption.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()) : "";
                String yearPrice = yearlyOption != null ? formatCurrency(yearlyOption.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), yearlyOption.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()) : "";
                if (inventoryCallback != null) {
                    inventoryCallback.onInventoryLoaded(monthPrice, yearPrice);
                }
            }
        }
        else {
            // A non-OK query result is reported through onFail when a callback is registered.
            if (inventoryCallback != null) {
                inventoryCallback.onFail();
            }
        }
    }

    public interface ConsumeCallback {
        void onConsumeCompleted();
        void onConsumeFailed();
    }

    public void consumeItems(String sku) {
        // Queries INAPP purchases and consumes the first one returned, whatever its product. The
        // sku argument is not read. The list is used without checking the result code or size, so
        // it must hold at least one purchase.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, list) -> {
                    billingClient.consumeAsync(
                            ConsumeParams.newBuilder().setPurchaseToken(list.get(0).getPurchaseToken()).build(),
                            consumeResponseListener);                });
    }

    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
            // An OK consume result goes to onConsumeCompleted and anything else to
            // onConsumeFailed, each only when consumeCallback is set.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (consumeCallback != null) {
                    consumeCallback.onConsumeCompleted();
                }
            }
            else {
                if (consumeCallback != null) {
                    consumeCallback.onConsumeFailed();
                }
            }
        }
    };

    /**
     * Returns the cached details for either product. It returns null before inventory has loaded
     * or for any other sku.
     */
    public ProductDetails getProductDetails(String sku) {
        if (monthlyOption != null && monthlyOption.getProductId().equals(sku)) {
            return monthlyOption;
        }
        if (yearlyOption != null && yearlyOption.getProductId().equals(sku)) {
            return yearlyOption;
        }
        return null;
    }
}
