/*
 * Binds RegisterFragment's seven view fields inside the inflated fragment layout and wires three
 * clicks: the login label to showLogin, the register button to registerUser and the privacy-policy
 * view to showTOS. The login label is looked up once and serves both its field and its click
 * handler. Only the two-argument constructor exists, so the caller must pass the fragment's root
 * view. unbind clears every field and click listener and throws on a second call.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * These three fields hold the views that get click listeners, so unbind can remove them:
   * view2131231185 is the login label, view2131231188 the register button and view2131231187 the
   * privacy-policy view.
   */
  private View view2131231185;

  private View view2131231188;

  private View view2131231187;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.user = Utils.findRequiredViewAsType(source, R.id.register_main_user, "field 'user'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.register_main_password, "field 'password'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.register_main_firstname, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.register_main_lastname, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.register_main_email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_main_login, "field 'login' and method 'showLogin'");
    // castView checks the view already found for the click as a TextView, so one lookup serves
    // both the field and the listener.
    target.login = Utils.castView(view, R.id.register_main_login, "field 'login'", TextView.class);
    view2131231185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogin();
      }
    });
    target.passwordVisibility = Utils.findRequiredViewAsType(source, R.id.register_password_visibility, "field 'passwordVisibility'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.register_main_register, "method 'registerUser'");
    view2131231188 = view;
    // Debouncing means a quick double tap does not send two registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_main_privacypol, "method 'showTOS'");
    view2131231187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTOS();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user = null;
    target.password = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.login = null;
    target.passwordVisibility = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment.
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    view2131231187.setOnClickListener(null);
    view2131231187 = null;

    this.target = null;
  }
}
