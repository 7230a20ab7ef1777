/*
 * Binds the fragment's content layout and progress bar from the inflated view by id and expected
 * type, failing if either is missing; unbind clears both fields once and throws
 * IllegalStateException if called again.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class TableOfContentsFragment_ViewBinding implements Unbinder {
  private TableOfContentsFragment target;

  public TableOfContentsFragment_ViewBinding(TableOfContentsFragment target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.TOC_frag_content, "field 'contentView'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.TOC_frag_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TableOfContentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.progressBar = null;
  }
}
