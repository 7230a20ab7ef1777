/*
 * Assigns PublisherSelectorActivity's four bound view fields from a given root and nulls them
 * again in unbind. The one-argument constructor uses the window's decor view as root, so it must
 * run after setContentView. Each lookup throws if its id is absent or has a different view type.
 * No click handlers are attached here, so unbind only clears fields, and it rejects a second call.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class PublisherSelectorActivity_ViewBinding implements Unbinder {
  private PublisherSelectorActivity target;

  public PublisherSelectorActivity_ViewBinding(PublisherSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublisherSelectorActivity_ViewBinding(PublisherSelectorActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.publisher_act_list_view, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.publisher_progressbar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publisher_toolbar, "field 'toolbar'", Toolbar.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.publisher_navbar_title, "field 'navTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PublisherSelectorActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.navTitle = null;

    this.target = null;
  }
}
