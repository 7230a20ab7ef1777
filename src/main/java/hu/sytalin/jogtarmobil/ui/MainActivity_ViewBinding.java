/*
 * Binds MainActivity's toolbar, drawer, navigation view, content and navbar layouts, and toolbar
 * title to views, and makes the title clickable through titleOnClicked. The one-argument
 * constructor uses the activity's whole window as the root for the lookups. unbind nulls the six
 * fields and removes the title listener, and it throws if called a second time.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import hu.sytalin.jogtarmobil.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View view7f0a00c5;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root of the window's view tree, so every id in the activity's
        // content can be found from it; the content view therefore has to be set before this
        // binding is made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.navbarRelativeLayout = Utils.findRequiredViewAsType(source, R.id.main_navbar_relative_layout, "field 'navbarRelativeLayout'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content_relative_layout, "field 'mainContent'", RelativeLayout.class);
        // The title view is both a field and a click target, found once and cast to TextView for
        // the field.
        view = Utils.findRequiredView(source, R.id.main_toolbar_title, "field 'toolbarTitleTV' and method 'titleOnClicked'");
        target.toolbarTitleTV = Utils.castView(view, R.id.main_toolbar_title, "field 'toolbarTitleTV'", TextView.class);
        view7f0a00c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.titleOnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target makes any later unbind call fail with the exception above.
        this.target = null;

        target.navbarRelativeLayout = null;
        target.toolbar = null;
        target.drawer = null;
        target.navigationView = null;
        target.mainContent = null;
        target.toolbarTitleTV = null;

        // Removing the listener drops its captured reference to the activity, so the view no
        // longer keeps it reachable.
        view7f0a00c5.setOnClickListener(null);
        view7f0a00c5 = null;

    }
}
