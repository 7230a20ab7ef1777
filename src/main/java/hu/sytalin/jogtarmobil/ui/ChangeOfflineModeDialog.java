/*
 * Confirmation dialog that reuses the dialog_delete layout with its texts replaced. On
 * confirmation it asks the activity to turn offline mode on; on cancel it only closes.
 */
package hu.sytalin.jogtarmobil.ui;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseDialog;

public class ChangeOfflineModeDialog extends BaseDialog
{
	@BindView (R.id.dialog_done)
	TextView dialogDone;

	@BindView (R.id.dialog_cancel)
	TextView dialogCancel;

	@BindView (R.id.dialog_title)
	TextView dialogTitle;

	@BindView (R.id.dialog_subtitle)
	TextView dialogSubtitle;

	BaseActivity activity;

	public ChangeOfflineModeDialog(BaseActivity activity)
	{
		super(activity, R.layout.dialog_delete, R.style.NewDialog);
		// Binding has to come before the setText calls below, because the view fields stay null
		// until ButterKnife fills them from mDialog.
		ButterKnife.bind(this, mDialog);

		this.activity = activity;

		dialogCancel.setText(R.string.dialog_change_offline_cancel_btn);
		dialogDone.setText(R.string.dialog_change_offline_done_btn);

		dialogTitle.setText(R.string.dialog_change_offline_title);
		dialogSubtitle.setText(R.string.dialog_change_offline_subtitle);
	}

	@OnClick (R.id.dialog_cancel)
	void onCancelClicked()
	{
		dismiss();
	}

	@OnClick (R.id.dialog_done)
	void onDoneClicked()
	{
		// Passes true, whereas ChangeOnlineModeDialog passes false to the same method. The
		// activity is called before the dialog is dismissed.
		activity.changeOfflineMode(true);

		dismiss();
	}
}
