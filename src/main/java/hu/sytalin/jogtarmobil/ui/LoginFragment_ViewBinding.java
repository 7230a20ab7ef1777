/*
 * Links LoginFragment's input fields, signup text and progress bar to views in the inflated
 * layout, and connects four clickable views (signup, terms, sign-in and reset) to the fragment's
 * handlers through debounced listeners. The binding is created by ButterKnife.bind in
 * onCreateView. unbind clears every field and listener, and it can run only once.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f0a005c;
    private View view7f0a0063;
    private View view7f0a005f;
    private View view7f0a0056;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        target.username = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'username'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EditText.class);
        target.diskLicence = Utils.findRequiredViewAsType(source, R.id.login_licence, "field 'diskLicence'", EditText.class);
        // The signup view serves both as a field and as a click target: it is found once, cast to
        // TextView for the field, and then reused for the listener that calls showRegister.
        view = Utils.findRequiredView(source, R.id.login_signup, "field 'signupButton' and method 'showRegister'");
        target.signupButton = Utils.castView(view, R.id.login_signup, "field 'signupButton'", TextView.class);
        view7f0a005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRegister();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.login_tos, "method 'showTOS'");
        view7f0a0063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTOS();
            }
        });
        // The sign-in button calls the same login() that the password field's Done action calls.
        view = Utils.findRequiredView(source, R.id.login_signin_btn, "method 'login'");
        view7f0a005f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_reset, "method 'resetPassword'");
        view7f0a0056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.username = null;
        target.password = null;
        target.diskLicence = null;
        target.signupButton = null;
        target.progressBar = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it reachable.
        view7f0a005c.setOnClickListener(null);
        view7f0a005c = null;
        view7f0a0063.setOnClickListener(null);
        view7f0a0063 = null;
        view7f0a005f.setOnClickListener(null);
        view7f0a005f = null;
        view7f0a0056.setOnClickListener(null);
        view7f0a0056 = null;
    }
}
