/*
 * A single-button error dialog on BaseDialog's dialog_error layout. Each constructor binds the
 * views and fills the title and message, and OK dismisses the dialog.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseDialog;

public class ErrorDialog extends BaseDialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_subtitle)
    TextView dialogSubtitle;

    public ErrorDialog(Context context, String errorText) {
        super(context, R.layout.dialog_error, R.style.NewDialog);
        // Binding must precede the setText calls, because the TextView fields stay null until
        // then.
        ButterKnife.bind(this, mDialog);
        dialogTitle.setText(R.string.dialog_error_title);
        // Only this constructor parses the message as HTML; the other shows errorText as plain
        // text under a caller-supplied title.
        dialogSubtitle.setText(Html.fromHtml(errorText));
    }

    public ErrorDialog(Context context, String errorText,String errorTitle) {
        super(context, R.layout.dialog_error, R.style.NewDialog);
        ButterKnife.bind(this, mDialog);
        dialogTitle.setText(errorTitle);
        dialogSubtitle.setText(errorText);
    }

    @OnClick(R.id.dialog_ok)
    void onOkClicked() {
        dismiss();
    }
}
