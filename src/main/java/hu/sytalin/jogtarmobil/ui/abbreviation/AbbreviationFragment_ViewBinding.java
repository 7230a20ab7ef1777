/*
 * Connects AbbreviationFragment's three view fields to the views of an inflated layout and clears
 * them again. The constructor looks up each id in source and fails if a view is missing or has the
 * wrong type. unbind nulls the fields and drops the target, so a second unbind on the same binding
 * throws IllegalStateException.
 */
package hu.sytalin.jogtarmobil.ui.abbreviation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class AbbreviationFragment_ViewBinding implements Unbinder {
    private AbbreviationFragment target;

    public AbbreviationFragment_ViewBinding(AbbreviationFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.abbreviation_list_view, "field 'listView'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.abbreviation_progressbar, "field 'progressBar'", ProgressBar.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.abbreviation_framelayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AbbreviationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.progressBar = null;
        target.frameLayout = null;
    }
}
