/*
 * Asks the user to confirm removing the favourite of a document open in a DocumentActivity, which
 * carries out the removal. It uses the same title and buttons as DeleteFavouriteDialog but its own
 * subtitle.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseDialog;

public class DeleteFavouriteFromDocDialog extends BaseDialog
{
	@BindView (R.id.dialog_done)
	TextView dialogDone;

	@BindView (R.id.dialog_cancel)
	TextView dialogCancel;

	@BindView (R.id.dialog_title)
	TextView dialogTitle;

	@BindView (R.id.dialog_subtitle)
	TextView dialogSubtitle;

	DocumentActivity activity;

	public DeleteFavouriteFromDocDialog(Context context, DocumentActivity activity)
	{
		super(context, R.layout.dialog_delete, R.style.NewDialog);
		// The dialog has to be bound before its texts are set, because the TextView fields are
		// null until then.
		ButterKnife.bind(this, mDialog);

		this.activity = activity;

		dialogCancel.setText(R.string.dialog_cancel_btn);
		dialogDone.setText(R.string.dialog_delete_fav_done_btn);

		dialogTitle.setText(R.string.dialog_delete_fav_title);
		dialogSubtitle.setText(R.string.dialog_delete_doc_fav_subtitle);
	}

	@OnClick (R.id.dialog_cancel)
	void onCancelClicked()
	{
		dismiss();
	}

	@OnClick (R.id.dialog_done)
	void onDoneClicked()
	{
		// A null activity skips the removal, but the dialog still closes.
		if (activity != null)
		{
			activity.removeFavourite();
		}
		dismiss();
	}
}
