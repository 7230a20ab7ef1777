/*
 * Finds HomeSearchActivity's list view and progress bar under the given root, or under the
 * window's decor view when only the activity is passed. It also makes the navbar back button call
 * onBackPressed through a debouncing listener. unbind clears those fields and detaches the
 * listener, and it throws if called a second time.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  private HomeSearchActivity target;

  private View view2131231218;

  /**
   * The decor view covers the whole window, so setContentView must have run before this
   * constructor can find the views.
   */
  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.search_act_list_view, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.search_act_navbar_back, "method 'onBackPressed'");
    view2131231218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    HomeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;

    // Removing the listener drops the captured activity reference held by the back button.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
  }
}
