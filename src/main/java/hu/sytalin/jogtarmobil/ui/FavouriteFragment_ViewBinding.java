/*
 * Connects FavouriteFragment's annotated fields to views in its inflated layout by id and routes
 * clicks on the login, registration and banner views to the fragment's handler methods. unbind
 * reverses all of this and may run only once.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  /**
   * These views are kept so unbind can detach their click listeners.
   */
  private View loginBtnView;
  private View regBtnView;
  private View bannerView;

  public FavouriteFragment_ViewBinding(final FavouriteFragment target, View source) {
    this.target = target;

    // Each required lookup fails when the id is missing from the layout or the view has the wrong
    // type.
    target.anonMsg2 = Utils.findRequiredViewAsType(source, R.id.favourite_anon_message2, "field 'anonMsg2'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.favourite_anon_login_btn, "field 'loginBtn' and method 'jumpToLogin'");
    target.loginBtn = Utils.castView(view, R.id.favourite_anon_login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.favourite_anon_reg_btn, "field 'regBtn' and method 'jumpToReg'");
    target.regBtn = Utils.castView(view, R.id.favourite_anon_reg_btn, "field 'regBtn'", TextView.class);
    regBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToReg();
      }
    });
    target.anonymousView = Utils.findRequiredView(source, R.id.favourite_anonymous_view, "field 'anonymousView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.favourite_list_view, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.favourite_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.favourite_banner, "field 'banner' and method 'bannerOnClick'");
    target.banner = view;
    bannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bannerOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anonMsg2 = null;
    target.loginBtn = null;
    target.regBtn = null;
    target.anonymousView = null;
    target.listView = null;
    target.progressBar = null;
    target.banner = null;

    // Removing the listeners drops their references to the fragment held by the views.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
    bannerView.setOnClickListener(null);
    bannerView = null;
  }
}
