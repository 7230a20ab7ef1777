/*
 * Connects SearchFragment to its inflated layout. The constructor looks up each required view in
 * source, stores the four text views in the fragment's fields and attaches debounced click
 * listeners that call showPublishers, showPublishersViaImage and search. The three clickable views
 * are kept so that unbind can detach their listeners and drop every reference; after that the
 * binding cannot be used again.
 */
package hu.sytalin.jogtarmobil.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view2131231233;

  private View view2131231235;

  private View view2131231238;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw an exception naming the field when an id is missing from the
    // layout or has the wrong type, so the layout and these fields must stay in step.
    target.searchYear = Utils.findRequiredViewAsType(source, R.id.search_year, "field 'searchYear'", TextView.class);
    target.searchNum = Utils.findRequiredViewAsType(source, R.id.search_num, "field 'searchNum'", TextView.class);
    target.searchParagraph = Utils.findRequiredViewAsType(source, R.id.search_para, "field 'searchParagraph'", TextView.class);
    // The publisher label is both a bound field and a click target, so it is looked up once and
    // then cast separately.
    view = Utils.findRequiredView(source, R.id.search_publisher, "field 'searchPublisher' and method 'showPublishers'");
    target.searchPublisher = Utils.castView(view, R.id.search_publisher, "field 'searchPublisher'", TextView.class);
    view2131231233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPublishers();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_publisher_open_image, "method 'showPublishersViaImage'");
    view2131231235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPublishersViaImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_search_btn, "method 'search'");
    view2131231238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchYear = null;
    target.searchNum = null;
    target.searchParagraph = null;
    target.searchPublisher = null;

    view2131231233.setOnClickListener(null);
    view2131231233 = null;
    view2131231235.setOnClickListener(null);
    view2131231235 = null;
    view2131231238.setOnClickListener(null);
    view2131231238 = null;
  }
}
