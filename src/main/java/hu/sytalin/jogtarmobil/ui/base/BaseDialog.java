/*
 * Wraps an Android Dialog built with a given theme and layout, without a title bar and with a fade
 * animation, and exposes show and dismiss.
 */
package hu.sytalin.jogtarmobil.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import hu.sytalin.jogtarmobil.R;

public class BaseDialog {

    protected Dialog mDialog;

    public BaseDialog(Context context, int resIdLayout, int themeResId) {
        mDialog = new Dialog(context, themeResId);
        init(resIdLayout);
    }

    private void init(int resIdLayout) {
        // Window features must be requested before setContentView, so these two steps cannot be
        // swapped.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(resIdLayout);
        mDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show() {
        mDialog.show();
    }
}
