/*
 * Connects NewsActivity's annotated fields and its start-button click to views found under a given
 * root, and undoes that in unbind. The one-argument constructor uses the activity window's decor
 * view as root, so it must run after setContentView. Each required lookup throws if the id is
 * missing or has a different view type. unbind may be called once and clears every field and the
 * click listener so the views no longer reference the activity.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * Keeps the start button so unbind can remove its click listener.
   */
  private View view2131231142;

  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.newsPanelRL = Utils.findRequiredViewAsType(source, R.id.news_panel, "field 'newsPanelRL'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.news_scroll, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.news_start_button, "method 'onStartClicked'");
    view2131231142 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not call
    // onStartClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // A second call fails fast instead of dereferencing the already cleared view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.newsPanelRL = null;
    target.scrollView = null;

    view2131231142.setOnClickListener(null);
    view2131231142 = null;

    this.target = null;
  }
}
