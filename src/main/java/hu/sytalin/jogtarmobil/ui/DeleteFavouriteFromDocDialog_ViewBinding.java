/*
 * Wires a DeleteFavouriteFromDocDialog to views found under a given root. Two TextViews serve as
 * done and cancel buttons whose debounced clicks call back into the dialog, and two more hold the
 * title and subtitle. The constructor does every lookup and listener setup at once, so all four
 * ids must exist in the source layout or construction fails. unbind reverses this by clearing the
 * dialog's fields and detaching both listeners, and it may run only once.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class DeleteFavouriteFromDocDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value to detect a repeated call.
   */
  private DeleteFavouriteFromDocDialog target;

  /**
   * Kept only so unbind can detach the done button's listener after the dialog's own field is
   * cleared.
   */
  private View view7f0800b4;

  private View view7f0800b3;

  public DeleteFavouriteFromDocDialog_ViewBinding(final DeleteFavouriteFromDocDialog target,
      View source) {
    this.target = target;

    View view;
    // The same lookup feeds both the typed field and the click listener, so the view is found once
    // and shared.
    view = Utils.findRequiredView(source, R.id.dialog_done, "field 'dialogDone' and method 'onDoneClicked'");
    target.dialogDone = Utils.castView(view, R.id.dialog_done, "field 'dialogDone'", TextView.class);
    view7f0800b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onCancelClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    view7f0800b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'dialogSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteFavouriteFromDocDialog target = this.target;
    // The target is copied to a local and the field nulled first, so a second unbind throws
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogDone = null;
    target.dialogCancel = null;
    target.dialogTitle = null;
    target.dialogSubtitle = null;

    view7f0800b4.setOnClickListener(null);
    view7f0800b4 = null;
    view7f0800b3.setOnClickListener(null);
    view7f0800b3 = null;
  }
}
