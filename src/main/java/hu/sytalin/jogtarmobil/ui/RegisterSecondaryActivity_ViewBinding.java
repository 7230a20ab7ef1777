/*
 * Binds RegisterSecondaryActivity's four EditText fields and save button from a view tree. Clicks
 * on the save button reach save() through a debouncing listener. unbind clears the fields and
 * detaches the listener.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class RegisterSecondaryActivity_ViewBinding implements Unbinder {
  private RegisterSecondaryActivity target;

  /**
   * Holds the save button so that unbind can remove its click listener.
   */
  private View view7f0801db;

  public RegisterSecondaryActivity_ViewBinding(RegisterSecondaryActivity target) {
    // Uses the window's decor view as the root, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSecondaryActivity_ViewBinding(final RegisterSecondaryActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or has another type.
    target.tel = Utils.findRequiredViewAsType(source, R.id.register_secondary_tel, "field 'tel'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.register_secondary_city, "field 'city'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.register_secondary_address, "field 'address'", EditText.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.register_secondary_postalcode, "field 'postalCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_secondary_save, "method 'save'");
    view7f0801db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSecondaryActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tel = null;
    target.city = null;
    target.address = null;
    target.postalCode = null;

    view7f0801db.setOnClickListener(null);
    view7f0801db = null;
  }
}
