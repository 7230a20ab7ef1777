/*
 * Wires HomeFragment's views and click handlers to views found under a given root view, and undoes
 * that wiring on unbind. The constructor looks up each required id under source and stores the
 * view in the fragment's field, casting it where needed. For five clickable views it installs a
 * debouncing listener that forwards to a fragment method, and keeps each of those views in its own
 * field so unbind can detach the listener later. unbind may run only once: it clears the target
 * reference first, so a second call throws.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private HomeFragment target;

  /**
   * These view fields exist only so unbind can remove the click listeners after the fragment's
   * fields have been cleared.
   */
  private View view2131231002;

  private View view2131231004;

  private View view2131230998;

  private View view2131231269;

  private View view2131231272;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView variants throw when the id is absent under source, and the
    // quoted description names the field in that error; the AsType form also casts to the given
    // class.
    target.listView = Utils.findRequiredViewAsType(source, R.id.home_list_view, "field 'listView'", ListView.class);
    // One lookup serves both the field and the click method; castView checks the view is a
    // RadioButton before it is stored.
    view = Utils.findRequiredView(source, R.id.home_search_fulltext_btn, "field 'fullTextBtn' and method 'setFullTextBtnClicked'");
    target.fullTextBtn = Utils.castView(view, R.id.home_search_fulltext_btn, "field 'fullTextBtn'", RadioButton.class);
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFullTextBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_onlytitle_btn, "field 'onlyTitleBtn' and method 'onlyTitleClicked'");
    target.onlyTitleBtn = Utils.castView(view, R.id.home_search_onlytitle_btn, "field 'onlyTitleBtn'", RadioButton.class);
    view2131231004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onlyTitleClicked();
      }
    });
    target.homeSearchModeLayout = Utils.findRequiredViewAsType(source, R.id.home_search_mode_layout, "field 'homeSearchModeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.home_banner, "field 'banner' and method 'bannerOnClick'");
    // The banner is stored as a plain View, so it needs no cast.
    target.banner = view;
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bannerOnClick();
      }
    });
    target.recentDocLabel = Utils.findRequiredViewAsType(source, R.id.home_recentdoc_label, "field 'recentDocLabel'", TextView.class);
    target.loginPanel = Utils.findRequiredViewAsType(source, R.id.home_login_panel, "field 'loginPanel'", RelativeLayout.class);
    // The login and registration buttons only get click handlers and have no fragment field, so
    // the saved view references are the only hold unbind has on them.
    view = Utils.findRequiredView(source, R.id.settings_login_login_button, "method 'jumpToLogin'");
    view2131231269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_login_reg_button, "method 'jumpToReg'");
    view2131231272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToReg();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.fullTextBtn = null;
    target.onlyTitleBtn = null;
    target.homeSearchModeLayout = null;
    target.banner = null;
    target.recentDocLabel = null;
    target.loginPanel = null;

    // Detaching each listener drops the anonymous listener's captured reference to the fragment,
    // even if the view itself outlives the binding.
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131231269.setOnClickListener(null);
    view2131231269 = null;
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
  }
}
