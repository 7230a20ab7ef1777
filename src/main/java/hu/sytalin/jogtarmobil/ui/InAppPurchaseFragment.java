/*
 * Shows a purchase screen with a monthly and an annual product, filling in their prices from the
 * hosting activity and passing button taps back to it as purchase requests. All billing work is
 * delegated: the fragment acts only when its activity implements IInAppPurchaseContainer, and
 * otherwise the layout's own price texts stay and taps do nothing. The same string-resource
 * product codes are used both to look up prices and to start a purchase, so the two always refer
 * to the same products.
 */
package hu.sytalin.jogtarmobil.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.ProductDetails;

import hu.sytalin.jogtarmobil.App;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

/**
 * Fragment, that handles In-App-Purchase windows.
 *
 */
public class InAppPurchaseFragment extends BaseFragment {

    /**
     * Filled in by ButterKnife.bind in onCreateView through the generated binding class, so these
     * are null before the view is created and after unbinding.
     */
    @BindView(R.id.inapppur_iap_monthly_button_title2)
    TextView iapMonthlyPrice;
    @BindView(R.id.inapppur_iap_annual_button_title2)
    TextView iapAnnualPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_app_purchase, container, false);
        // Binding has to come before the price lookups below, since they write into the bound
        // TextViews.
        ButterKnife.bind(this, view);
        ((TextView) view.findViewById(R.id.inapppur_iap_main_title))
                .setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/franziskapro-bookitalic.otf"));
        // getActivity() can be null when the fragment is detached, and the instanceof test below
        // is then false, so the price block is skipped.
        FragmentActivity fragmentActivity = getActivity();

        // Setting IAP Products texts from container (if container supports IAPs)
        if(fragmentActivity instanceof IInAppPurchaseContainer) {
            final IInAppPurchaseContainer iInAppPurchaseContainerActivity = (IInAppPurchaseContainer)fragmentActivity;
            // getProductDetails may return null, for example before product details are available,
            // and the checks below treat that as "keep the layout's placeholder price".
            ProductDetails monthlyDetails = iInAppPurchaseContainerActivity.getProductDetails(getResources().getString(R.string.iap_product_code_monthly));
            ProductDetails annualDetails = iInAppPurchaseContainerActivity.getProductDetails(getResources().getString(R.string.iap_product_code_annual));
            // A price is written only when details exist and the formatted price is not the empty
            // string; otherwise the text from the layout stays visible.
            if(monthlyDetails != null && !"".equals(monthlyDetails.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                iapMonthlyPrice.setText(monthlyDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            if(annualDetails != null && !"".equals(annualDetails.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                iapAnnualPrice.setText(annualDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }
        return view;
    }

    /**
     * Reached through the debounced click listener set up in the binding class; it sends the
     * monthly product code to the container, or does nothing if the activity is not a purchase
     * container.
     */
    @OnClick(R.id.inapppur_iap_monthly_button)
    public void jumpToIAPMonthly() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof IInAppPurchaseContainer) {
            ((IInAppPurchaseContainer)fragmentActivity).purchase(getResources().getString(R.string.iap_product_code_monthly));
        }
    }

    /**
     * Same as the monthly handler, but with the annual product code.
     */
    @OnClick(R.id.inapppur_iap_annual_button)
    public void jumpToIAPAnnual() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof IInAppPurchaseContainer) {
            ((IInAppPurchaseContainer)fragmentActivity).purchase(getResources().getString(R.string.iap_product_code_annual));
        }
    }

    /**
     * String resource shown as the toolbar title while this fragment is displayed.
     */
    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_IAP;
    }
}
