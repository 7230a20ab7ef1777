/*
 * Asks the user to confirm removing one favourite and, if they confirm, hands that favourite to
 * the FavouriteFragment that opened the dialog.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.ui.base.BaseDialog;

public class DeleteFavouriteDialog extends BaseDialog
{
	@BindView (R.id.dialog_done)
	TextView dialogDone;

	@BindView (R.id.dialog_cancel)
	TextView dialogCancel;

	@BindView (R.id.dialog_title)
	TextView dialogTitle;

	@BindView (R.id.dialog_subtitle)
	TextView dialogSubtitle;

	FavouriteFragment frag;
	Favourite fav;

	public DeleteFavouriteDialog(Context context, FavouriteFragment frag, Favourite fav)
	{
		super(context, R.layout.dialog_delete, R.style.NewDialog);
		// The view fields are null until this bind runs, so it has to come before the setText
		// calls.
		ButterKnife.bind(this, mDialog);

		// frag and fav may be null. In that case the done button only closes the dialog.
		this.fav = fav;
		this.frag = frag;

		dialogCancel.setText(R.string.dialog_cancel_btn);
		dialogDone.setText(R.string.dialog_delete_fav_done_btn);

		dialogTitle.setText(R.string.dialog_delete_fav_title);
		dialogSubtitle.setText(R.string.dialog_delete_fav_subtitle);
	}

	@OnClick (R.id.dialog_cancel)
	void onCancelClicked()
	{
		dismiss();
	}

	@OnClick (R.id.dialog_done)
	void onDoneClicked()
	{
		// The removal is requested only when both references are present. The dialog is dismissed
		// in either case.
		if (frag != null && fav != null)
		{
			frag.removeFavourite(fav);
		}
		dismiss();
	}
}
