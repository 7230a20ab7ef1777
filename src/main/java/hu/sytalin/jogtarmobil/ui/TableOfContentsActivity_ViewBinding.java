/*
 * Binds the activity's toolbar field to the view with id TOC_ACT_toolbar and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType throws if the view is missing or has another type.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class TableOfContentsActivity_ViewBinding implements Unbinder {
  private TableOfContentsActivity target;

  public TableOfContentsActivity_ViewBinding(TableOfContentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TableOfContentsActivity_ViewBinding(TableOfContentsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.TOC_ACT_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TableOfContentsActivity target = this.target;
    // A second call to unbind fails, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
