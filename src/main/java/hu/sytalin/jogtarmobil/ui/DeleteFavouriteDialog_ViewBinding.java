/*
 * Connects DeleteFavouriteDialog's view fields to views in its layout and routes clicks on the
 * done and cancel views to its handlers. unbind reverses both.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class DeleteFavouriteDialog_ViewBinding implements Unbinder
{
	private DeleteFavouriteDialog target;
	/**
	 * The clickable views are stored here so that unbind can detach their listeners once the
	 * dialog's fields are cleared.
	 */
	private View view2131230900;
	private View view2131230899;

	/**
	 * Each lookup is required and throws, naming the field, when the view is missing or is not a
	 * TextView. All four ids must therefore be present in the layout.
	 */
	public DeleteFavouriteDialog_ViewBinding(final DeleteFavouriteDialog target, View source)
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.dialog_done, "field 'dialogDone' and method 'onDoneClicked'");
		target.dialogDone = Utils.castView(view, R.id.dialog_done, "field 'dialogDone'", TextView.class);
		view2131230900 = view;
		// The debounced listener ignores a click that arrives too soon after another, so a double
		// tap cannot request the same favourite's removal twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onDoneClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onCancelClicked'");
		target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
		view2131230899 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onCancelClicked();
			}
		});
		target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
		target.dialogSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'dialogSubtitle'", TextView.class);
	}

	@Override
	public void unbind()
	{
		// unbind throws if it is called again after target has been cleared. The dialog's view
		// fields and both click listeners are released.
		DeleteFavouriteDialog target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.dialogDone = null;
		target.dialogCancel = null;
		target.dialogTitle = null;
		target.dialogSubtitle = null;

		view2131230900.setOnClickListener(null);
		view2131230900 = null;
		view2131230899.setOnClickListener(null);
		view2131230899 = null;
	}
}
