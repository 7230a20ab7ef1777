/*
 * Binds an ErrorDialog to its layout. It fills the title and subtitle fields and makes the OK view
 * call onOkClicked through a debounced listener. unbind clears both fields, detaches that listener
 * and fails on a second call.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class ErrorDialog_ViewBinding implements Unbinder {
  private ErrorDialog target;

  /**
   * The OK view has no field in the dialog, so this reference is the only way unbind can reach it
   * to detach its listener.
   */
  private View view7f0800b5;

  public ErrorDialog_ViewBinding(final ErrorDialog target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'dialogSubtitle'", TextView.class);
    // This view is looked up only for its click handler, so the description mentions just the
    // method.
    view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onOkClicked'");
    view7f0800b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing anything makes a repeated unbind throw at the check
    // above.
    this.target = null;

    target.dialogTitle = null;
    target.dialogSubtitle = null;

    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
  }
}
