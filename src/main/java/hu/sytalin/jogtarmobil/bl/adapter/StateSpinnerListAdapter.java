/*
 * Spinner adapter over a list of state strings. The closed spinner is a freshly inflated
 * cell_row_state_spinner row with the item text. Drop-down rows come from ArrayAdapter's
 * resource-based view, which uses this class's getItem. The row at selectedIndex gets a greyish
 * background, and the others get the theme's jogtarSpinnerBackColor when the theme defines it.
 * Callers set selectedIndex, which starts at 0, so the first row is highlighted until it is
 * changed.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hu.sytalin.jogtarmobil.R;

import java.util.List;

public class StateSpinnerListAdapter extends ArrayAdapter {

    // ******************************** VARS **********************************************************

    List<String> items;
    Activity context;

    // ******************************** METHODS *******************************************************

    public StateSpinnerListAdapter(Activity context, int resourceId, List<String> items) {
        // resourceId is the layout super uses to build drop-down rows; no list is passed to super.
        super(context, resourceId);
        this.items = items;
        this.context = context;
    }

    /**
     * Defaults to 0, so row 0 is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end. A negative position still reaches items.get
        // and throws.
        return this.items != null && this.items.size() > position ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // super builds or reuses the row from resourceId, and the text comes from the overridden
        // getItem.
        View v = super.getDropDownView(position, convertView, parent);

        if (position == selectedIndex) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.greyish));
        } else {
            TypedValue backColorTypedValue = new TypedValue();
            // resolveAttribute returns false when the theme lacks the attribute. The background is
            // then left as it is.
            if (context.getTheme().resolveAttribute(R.attr.jogtarSpinnerBackColor, backColorTypedValue, true)) {
                v.setBackgroundColor(backColorTypedValue.data);
            }
        }

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.cell_row_state_spinner, null);

        TextView titleText = (TextView) rowView.findViewById(R.id.cr_spinner_title);
        // Reads items directly, so unlike getCount this throws when items is null.
        titleText.setText(items.get(position));

        return rowView;
    }

}
