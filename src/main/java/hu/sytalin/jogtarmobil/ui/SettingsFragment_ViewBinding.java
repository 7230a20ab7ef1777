/*
 * Connects SettingsFragment to its inflated layout. The constructor finds every required view in
 * source and assigns eleven fragment fields. It attaches a checked-change listener to the
 * search-mode switch and a debounced click listener to each of twelve other views, and each
 * listener calls one fragment method. Each of the thirteen listener views is kept in its own
 * field, so unbind can detach every listener and null every field. unbind may run only once, and
 * later calls throw.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View view2131231274;

  private View view2131231269;

  private View view2131231272;

  private View view2131231256;

  private View view2131231252;

  private View view2131231259;

  private View view2131231262;

  private View view2131231267;

  private View view2131231266;

  private View view2131231263;

  private View view2131231248;

  private View view2131231250;

  private View view2131231284;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The switch is both a field and a listener target; the listener ignores the new checked value
    // and lets the fragment read isChecked itself.
    view = Utils.findRequiredView(source, R.id.settings_search_mode_switch, "field 'searchModeSwitch' and method 'relevanceSwitchOnclick'");
    target.searchModeSwitch = Utils.castView(view, R.id.settings_search_mode_switch, "field 'searchModeSwitch'", SwitchCompat.class);
    view2131231274 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.relevanceSwitchOnclick();
      }
    });
    // Views without handlers are only looked up and cast; a missing id or a wrong type stops
    // binding with an exception that names the field.
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.settings_user_username_name, "field 'userNameTV'", TextView.class);
    target.infoLabel = Utils.findRequiredViewAsType(source, R.id.settings_info_label, "field 'infoLabel'", TextView.class);
    target.searchPanel = Utils.findRequiredViewAsType(source, R.id.settings_search_panel, "field 'searchPanel'", RelativeLayout.class);
    target.userPanel = Utils.findRequiredViewAsType(source, R.id.settings_user_panel, "field 'userPanel'", RelativeLayout.class);
    target.infoPanel = Utils.findRequiredViewAsType(source, R.id.settings_info_panel, "field 'infoPanel'", RelativeLayout.class);
    target.iapPanel = Utils.findRequiredViewAsType(source, R.id.settings_iap_panel, "field 'iapPanel'", RelativeLayout.class);
    target.loginPanel = Utils.findRequiredViewAsType(source, R.id.settings_login_panel, "field 'loginPanel'", RelativeLayout.class);
    target.debugApiUrlET = Utils.findRequiredViewAsType(source, R.id.settings_debug_server_url, "field 'debugApiUrlET'", EditText.class);
    target.iapMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.settings_iap_monthly_button_title2, "field 'iapMonthlyPrice'", TextView.class);
    target.iapAnnualPrice = Utils.findRequiredViewAsType(source, R.id.settings_iap_annual_button_title2, "field 'iapAnnualPrice'", TextView.class);
    // From here on, each clickable view is looked up, stored in its own field and given a
    // DebouncingOnClickListener, which suppresses rapid repeat clicks so one quick double tap does
    // not run a handler twice.
    view = Utils.findRequiredView(source, R.id.settings_login_login_button, "method 'jumpToLogin'");
    view2131231269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_login_reg_button, "method 'jumpToReg'");
    view2131231272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToReg();
      }
    });
    // The purchase buttons are bound even while the purchase panel is hidden; visibility does not
    // affect binding.
    view = Utils.findRequiredView(source, R.id.settings_iap_monthly_button, "method 'jumpToIAPMonthly'");
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToIAPMonthly();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_iap_annual_button, "method 'jumpToIAPAnnual'");
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToIAPAnnual();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_iap_more_info, "method 'jumpToIAPScreen'");
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToIAPScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_info_feedback_panel, "method 'sendFeedback'");
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_info_termsofuse_panel, "method 'openTermsOfService'");
    view2131231267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_info_privacy_panel, "method 'openPrivacyPolicy'");
    view2131231266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_info_help_panel, "method 'openHelp'");
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    // The debug server buttons are bound like the rest; their handlers change the stored API URL
    // and reinitialize ApiService.
    view = Utils.findRequiredView(source, R.id.settings_debug_server_ok_button, "method 'applyDebugAPIURL'");
    view2131231248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyDebugAPIURL();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_debug_server_reset_button, "method 'resetDebugAPIURL'");
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetDebugAPIURL();
      }
    });
    // The id spelling settins_user_logout_button must match both the layout and the @OnClick
    // annotation in the fragment, or binding fails.
    view = Utils.findRequiredView(source, R.id.settins_user_logout_button, "method 'logout'");
    view2131231284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the view tree, so any fragment code
    // that runs later sees null views.
    target.searchModeSwitch = null;
    target.userNameTV = null;
    target.infoLabel = null;
    target.searchPanel = null;
    target.userPanel = null;
    target.infoPanel = null;
    target.iapPanel = null;
    target.loginPanel = null;
    target.debugApiUrlET = null;
    target.iapMonthlyPrice = null;
    target.iapAnnualPrice = null;

    ((CompoundButton) view2131231274).setOnCheckedChangeListener(null);
    view2131231274 = null;
    // Each remaining view loses its click listener before its field is cleared, so a late click
    // cannot reach a fragment whose view fields are now null.
    view2131231269.setOnClickListener(null);
    view2131231269 = null;
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231267.setOnClickListener(null);
    view2131231267 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
    view2131231248.setOnClickListener(null);
    view2131231248 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131231284.setOnClickListener(null);
    view2131231284 = null;
  }
}
