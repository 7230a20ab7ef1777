/*
 * Shows publishers in a list, one cell_row_abbreviation row each, and reuses inflated rows through
 * a holder kept in each row's tag. Row count, items and views all come from the caller's
 * publisherList, which is held by reference rather than copied into ArrayAdapter's own storage.
 * notifyDataSetChanged changes that shared list by moving a synthetic "all publishers" entry to
 * index 0, so callers refresh through it after editing the list. A row shows the first letter of
 * its name only when its index is in alphabetPositions.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hu.sytalin.jogtarmobil.App;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.Publisher;

import java.util.ArrayList;
import java.util.List;

public class PublisherListAdapter extends ArrayAdapter<Publisher> {

    // ******************************** VARS **********************************************************

    List<Publisher> publisherList;
    Activity context;
    /**
     * Row indexes that start an alphabet section. The list starts empty, and getView checks it
     * with a linear contains.
     */
    List<Integer> alphabetPositions;
    /**
     * A single instance, so that notifyDataSetChanged can remove it and reinsert it (remove
     * matches by equals) and the list never holds two copies.
     */
    Publisher pAll;

    // ******************************** METHODS *******************************************************

    public PublisherListAdapter(Activity context, List<Publisher> publisherList) {
        // Only the layout is passed to super and no list, so ArrayAdapter's internal storage stays
        // empty and the overrides below supply the data.
        super(context, R.layout.cell_row_abbreviation);
        this.publisherList = publisherList;
        this.context = context;
        alphabetPositions = new ArrayList<Integer>();
        pAll = new Publisher();
        pAll.setMegnevezes(App.getContext().getString(R.string.publisher_all_element_name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A recycled row already carries its ViewData tag, so the inflating and findViewById work
        // is done only for new rows.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.cell_row_abbreviation, null);

            ViewData viewData = new ViewData();
            viewData.title = (TextView)rowView.findViewById(R.id.cr_abbrev_title);
            viewData.year = (TextView)rowView.findViewById(R.id.cr_abbrev_year);
            viewData.alphabet = (TextView)rowView.findViewById(R.id.cr_abbrev_alphabet);

            rowView.setTag(viewData);
        }

        ViewData viewData = (ViewData) rowView.getTag();
        Publisher publisher = publisherList.get(position);

        viewData.title.setText(publisher.getMegnevezes());
        // Recycled rows share this layout, so the year field is cleared on every bind to stop old
        // text showing.
        viewData.year.setText("");                              // Not needed here - Just hide.

        if (alphabetPositions.contains(position)) {
            // Is first element of an alphabet section. Show the captial letter.
            viewData.alphabet.setText(publisher.getMegnevezes().substring(0, 1));
        } else {
            // Not needed here - Just hide.
            viewData.alphabet.setText("");
        }

        return rowView;
    }

    @Override
    public int getCount() {
        // After notifyDataSetChanged the count includes the "all" entry. For example, two
        // publishers give a count of 3.
        return publisherList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Insert "All Publisher" element on top.
        publisherList.remove(pAll);
        // For [A, B], the first call gives [All, A, B]. A second call removes All and puts it
        // back, so the list is still [All, A, B].
        publisherList.add(0, pAll);
        super.notifyDataSetChanged();
    }

    @Override
    public Publisher getItem(int position){
        return publisherList.get(position);
    }

    // ============================== INNER CLASS ======================================================
    /**
     * This view holder class contains the widgets present in a cell row.
     */
    private class ViewData {
        public TextView title;
        public TextView year;
        public TextView alphabet;
    }

    // =================================================================================================
}
