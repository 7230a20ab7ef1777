/*
 * Connects InAppPurchaseFragment's two price fields and two purchase buttons to views in the
 * inflated layout, and undoes those links on unbind. The constructor looks up each view by id
 * under the given root view and fails if a required view is missing. Each button gets a debounced
 * listener that calls the matching fragment handler.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class InAppPurchaseFragment_ViewBinding implements Unbinder {
    private InAppPurchaseFragment target;

    /**
     * The clicked views are kept only so unbind can remove their listeners.
     */
    private View view7f0a0063;
    private View view7f0a005e;

    @UiThread
    public InAppPurchaseFragment_ViewBinding(final InAppPurchaseFragment target, View source) {
        this.target = target;

        View view;
        target.iapMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.inapppur_iap_monthly_button_title2, "field 'iapMonthlyPrice'", TextView.class);
        target.iapAnnualPrice = Utils.findRequiredViewAsType(source, R.id.inapppur_iap_annual_button_title2, "field 'iapAnnualPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.inapppur_iap_monthly_button, "method 'jumpToIAPMonthly'");
        view7f0a0063 = view;
        // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not start
        // two purchase flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpToIAPMonthly();
            }
        });
        view = Utils.findRequiredView(source, R.id.inapppur_iap_annual_button, "method 'jumpToIAPAnnual'");
        view7f0a005e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpToIAPAnnual();
            }
        });
    }

    @Override
    public void unbind() {
        InAppPurchaseFragment target = this.target;
        // Unbinding can happen only once, because the target is cleared on the first call and a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iapMonthlyPrice = null;
        target.iapAnnualPrice = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it reachable.
        view7f0a0063.setOnClickListener(null);
        view7f0a0063 = null;
        view7f0a005e.setOnClickListener(null);
        view7f0a005e = null;

    }
}
