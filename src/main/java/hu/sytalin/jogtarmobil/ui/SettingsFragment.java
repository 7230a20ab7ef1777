/*
 * Builds the settings screen from stored preferences and the hosting activity. It shows either the
 * login panel, or the user panel with the username; the purchase panel appears only in two
 * non-subscribed user modes. It also labels the app version and fills the server URL field. Login
 * and purchase clicks are passed to the activity through ILoginContainerActivity or
 * IInAppPurchaseContainer when it implements them and do nothing otherwise. Other clicks open mail
 * or browser pages, change the stored API URL and reinitialize ApiService, or write the search
 * mode to PrefManager.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.billingclient.api.ProductDetails;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

public class SettingsFragment extends BaseFragment {


    private static final String TAG = "hu.sytalin.jogtarmobil.ui.SettingsFragment";

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Settings;
    }

    @BindView(R.id.settings_search_mode_switch)
    SwitchCompat searchModeSwitch;

    @BindView(R.id.settings_user_username_name)
    TextView userNameTV;
    @BindView(R.id.settings_info_label)
    TextView infoLabel;

    @BindView(R.id.settings_search_panel)
    RelativeLayout searchPanel;
    @BindView(R.id.settings_user_panel)
    RelativeLayout userPanel;
    @BindView(R.id.settings_info_panel)
    RelativeLayout infoPanel;
    @BindView(R.id.settings_iap_panel)
    RelativeLayout iapPanel;
    @BindView(R.id.settings_login_panel)
    RelativeLayout loginPanel;

    @BindView(R.id.settings_debug_server_url)
    EditText debugApiUrlET;

    @BindView(R.id.settings_iap_monthly_button_title2)
    TextView iapMonthlyPrice;
    @BindView(R.id.settings_iap_annual_button_title2)
    TextView iapAnnualPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_settings, container, false);


        ButterKnife.bind(this,v);


        // bind has already attached the checked-change listener, so if this call changes the state
        // it runs relevanceSwitchOnclick, which stores the same mode again.
        searchModeSwitch.setChecked(PrefManager.getInstance().isHomeSearchModeByRelevance());


        // A null or empty username counts as logged out: the login panel is shown and both the
        // user and purchase panels are hidden.
        if(PrefManager.getInstance().getUsername() == null || "".equals(PrefManager.getInstance().getUsername())) {
            userPanel.setVisibility(View.GONE);
            iapPanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
        }else{
            loginPanel.setVisibility(View.GONE);
            userPanel.setVisibility(View.VISIBLE);
            // The purchase panel is shown only for the two NOSUB user modes, and any other mode
            // hides it. equals is called on getUserMode's value, so it must not be null for a
            // logged-in user.
            if(PrefManager.getInstance().getUserMode().equals("USER_MODE_NOSUB_NOREG") || PrefManager.getInstance().getUserMode().equals("USER_MODE_NOSUB_REG"))
                iapPanel.setVisibility(View.VISIBLE);
            else
                iapPanel.setVisibility(View.GONE);

            userNameTV.setText(PrefManager.getInstance().getUsername());
        }

        PackageInfo packageInfo = null;
        // If the package is not found, the exception is swallowed, packageInfo stays null and the
        // version text is empty.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String version = packageInfo != null ? packageInfo.versionName : "";

        String initialInfoText = getResources().getString(R.string.settings_info_title);


        // The label is the info title, a space, then versionName; for version "1.2" it ends in "
        // 1.2", and with no package info it ends in a trailing space.
        infoLabel.setText(initialInfoText + " " + version);

        debugApiUrlET.setText(PrefManager.getInstance().getApiUrl());


        // iap screen
        if (getActivity() instanceof IInAppPurchaseContainer) {
            IInAppPurchaseContainer iapc = (IInAppPurchaseContainer) getActivity();

            ProductDetails productDetailsMonthly = iapc.getProductDetails(getResources().getString(R.string.iap_product_code_monthly));
            ProductDetails productDetailsAnnual = iapc.getProductDetails(getResources().getString(R.string.iap_product_code_annual));
            // set details

            // monthly?
            if(productDetailsMonthly != null &&  !"".equals(productDetailsMonthly.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                iapMonthlyPrice.setText(productDetailsMonthly.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            // annual?
            if(productDetailsAnnual != null &&  !"".equals(productDetailsAnnual.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                iapAnnualPrice.setText(productDetailsAnnual.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

        }

        return v;
    }



    /**
     * Runs on every checked change, including the one set from code in onCreateView; checked
     * stores relevance mode and unchecked stores the old mode.
     */
    @OnCheckedChanged(R.id.settings_search_mode_switch)
    public void relevanceSwitchOnclick(){
        if(searchModeSwitch.isChecked())
            PrefManager.getInstance().setHomeSearchModeToRelevance();
        else
            PrefManager.getInstance().setHomeSearchModeToOld();
    }
    @OnClick(R.id.settings_login_login_button)
    public void jumpToLogin(){
        // Nothing happens if the host activity is not an ILoginContainerActivity, and the same
        // holds for registration below.
        if (getActivity() instanceof ILoginContainerActivity) {
            ((ILoginContainerActivity)getActivity()).showLogin();
        }
    }
    @OnClick(R.id.settings_login_reg_button)
    public void jumpToReg(){
        if (getActivity() instanceof ILoginContainerActivity) {
            ((ILoginContainerActivity)getActivity()).showReg();
        }
    }

    @OnClick(R.id.settings_iap_monthly_button)
    public void jumpToIAPMonthly(){
        // Both purchase buttons pass a product-code string resource to the host's purchase; the
        // same codes are used in onCreateView to look up the prices.
        if(getActivity() instanceof IInAppPurchaseContainer)
            ((IInAppPurchaseContainer)getActivity()).purchase(getResources().getString(R.string.iap_product_code_monthly));
    }
    @OnClick(R.id.settings_iap_annual_button)
    public void jumpToIAPAnnual(){
        if(getActivity() instanceof IInAppPurchaseContainer)
            ((IInAppPurchaseContainer)getActivity()).purchase(getResources().getString(R.string.iap_product_code_annual));
    }
    @OnClick(R.id.settings_iap_more_info)
    public void jumpToIAPScreen(){
        if(getActivity() instanceof IInAppPurchaseContainer)
            ((IInAppPurchaseContainer)getActivity()).showIAPScreen();
    }




    @OnClick(R.id.settings_info_feedback_panel)
    public void sendFeedback(){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI. The address, subject and empty body are each
        // URI-encoded, so spaces and special characters survive in the query string.
        Uri emailUri = Uri.parse("mailto:" + Uri.encode(getResources().getString(R.string.settings_feedback_email)) + "?subject="
                + Uri.encode(getResources().getString(R.string.settings_feedback_email_subject)) + "&body=" +
                Uri.encode(""));
        emailIntent.setData(emailUri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @OnClick(R.id.settings_info_termsofuse_panel)
    public void openTermsOfService(){
        // Terms, privacy and help each open a link from string resources in whatever app handles
        // ACTION_VIEW for that URI.
        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.login_tos_link)));
        startActivity(openBrowser);
    }
    @OnClick(R.id.settings_info_privacy_panel)
    public void openPrivacyPolicy(){
        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.registration_privacypol_link)));
        startActivity(openBrowser);
    }
    @OnClick(R.id.settings_info_help_panel)
    public void openHelp(){
        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.settings_help_link)));
        startActivity(openBrowser);
    }


    @OnClick(R.id.settings_debug_server_ok_button)
    public void applyDebugAPIURL(){
        // The text is stored as typed, with no format check, and ApiService.reInitApi is called
        // only once the new value is in the preferences.
        PrefManager.getInstance().setApiUrl(debugApiUrlET.getText().toString());
        ApiService.getInstance().reInitApi();
        Toast toast = Toast.makeText(getActivity(), R.string.settings_debug_server_api_modified, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
    @OnClick(R.id.settings_debug_server_reset_button)
    public void resetDebugAPIURL(){
        PrefManager.getInstance().resetApiUrl();
        // After the reset, the field is refilled from PrefManager so it shows the restored URL,
        // and then the API is reinitialized.
        debugApiUrlET.setText(PrefManager.getInstance().getApiUrl());
        ApiService.getInstance().reInitApi();
        Toast toast = Toast.makeText(getActivity(), R.string.settings_debug_server_api_resetted, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @OnClick(R.id.settins_user_logout_button)
    public void logout(){
        if (getActivity() instanceof ILoginContainerActivity) {
            ((ILoginContainerActivity)getActivity()).logout();
        }
        // The panels switch to the logged-out layout even if the host cannot log out, matching the
        // empty-username branch in onCreateView.
        userPanel.setVisibility(View.GONE);
        loginPanel.setVisibility(View.VISIBLE);
        iapPanel.setVisibility(View.GONE);

    }
}
