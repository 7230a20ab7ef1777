/*
 * Connects a DocumentActivity to its layout. It stores the toolbar, title, state spinner, two
 * ObservableWebViews, progress bar, panels and banner in the activity's fields. It also routes
 * clicks on the dark footnote backdrop and on the up and down arrows to activity methods through
 * debounced listeners. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set. unbind clears the same fields, detaches the three
 * listeners and throws if called again.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.view.ObservableWebView;

public class DocumentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the already-cleared flag.
   */
  private DocumentActivity target;

  /**
   * The footnote backdrop, held so unbind can remove its listener; the next two fields do the same
   * for the up and down arrows.
   */
  private View view7f0800c5;

  private View view7f0800d6;

  private View view7f0800c6;

  public DocumentActivity_ViewBinding(DocumentActivity target) {
    // The decor view is the root of the whole window, so ids are looked up across the activity's
    // entire view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.document_navbar_toolbar, "field 'toolbar'", Toolbar.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.document_navbar_title, "field 'navTitle'", TextView.class);
    target.navState = Utils.findRequiredViewAsType(source, R.id.document_navbar_state, "field 'navState'", Spinner.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.document_webview, "field 'webView'", ObservableWebView.class);
    target.footnote = Utils.findRequiredViewAsType(source, R.id.document_footnote, "field 'footnote'", ObservableWebView.class);
    // One lookup serves both the plain View field and the click handler; the description string
    // names both uses for the error reported when the id is missing.
    view = Utils.findRequiredView(source, R.id.document_dark_bg, "field 'footnoteBackGround' and method 'footnoteDarkBgOnClick'");
    target.footnoteBackGround = view;
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.footnoteDarkBgOnClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.document_progressbar, "field 'progressBar'", ProgressBar.class);
    // Each arrow is found once, cast to ImageView for its field, and that same instance receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.document_uparrow, "field 'upButton' and method 'upButtonOnClick'");
    target.upButton = Utils.castView(view, R.id.document_uparrow, "field 'upButton'", ImageView.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_downarrow, "field 'downButton' and method 'downButtonOnClick'");
    target.downButton = Utils.castView(view, R.id.document_downarrow, "field 'downButton'", ImageView.class);
    view7f0800c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downButtonOnClick();
      }
    });
    target.stepperPanel = Utils.findRequiredViewAsType(source, R.id.document_stepper, "field 'stepperPanel'", RelativeLayout.class);
    target.navbarHandModifiedPanel = Utils.findRequiredViewAsType(source, R.id.document_navbar_content_modified_para, "field 'navbarHandModifiedPanel'", RelativeLayout.class);
    target.navbarHandModifyingPanel = Utils.findRequiredViewAsType(source, R.id.document_navbar_content_modifying_para, "field 'navbarHandModifyingPanel'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.document_root_layout, "field 'rootLayout'", RelativeLayout.class);
    // banner is stored as a plain View, so no type check is made on it.
    target.banner = Utils.findRequiredView(source, R.id.banner, "field 'banner'");
  }

  @Override
  public void unbind() {
    DocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.navTitle = null;
    target.navState = null;
    target.webView = null;
    target.footnote = null;
    target.footnoteBackGround = null;
    target.progressBar = null;
    target.upButton = null;
    target.downButton = null;
    target.stepperPanel = null;
    target.navbarHandModifiedPanel = null;
    target.navbarHandModifyingPanel = null;
    target.rootLayout = null;
    target.banner = null;

    // The saved view references let the listeners be removed even though the activity's own fields
    // are already null.
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0800c6.setOnClickListener(null);
    view7f0800c6 = null;
  }
}
