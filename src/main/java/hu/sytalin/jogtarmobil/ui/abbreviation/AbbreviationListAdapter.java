/*
 * Adapts a list of Abbreviation records to ListView rows that show the title, the year, and a
 * first-letter header on the first row of each letter group. The list is held by reference and
 * serves getCount and getItem in place of ArrayAdapter's own storage. The caller changes the list
 * and then calls notifyDataSetChanged, which recomputes alphabetPositions before the redraw.
 * getView recycles rows through a ViewData holder kept in each row's tag.
 */
package hu.sytalin.jogtarmobil.ui.abbreviation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.Abbreviation;

import java.util.ArrayList;
import java.util.List;

public class AbbreviationListAdapter extends ArrayAdapter<Abbreviation> {

    List<Abbreviation> abbreviationList;
    /**
     * Indexes where a new first letter begins, with 0 always included. For titles "abc", "Abd",
     * "bx" the first two letters are equal when case is ignored, so the list is [0, 2].
     */
    List<Integer> alphabetPositions;
    Activity context;

    // This is a ViewHolder pattern object for storing reference to child views.
    private class ViewData{
        public TextView title;
        public TextView year;
        public TextView alphabet;
    }

    public AbbreviationListAdapter(Activity context, List<Abbreviation> abbrList ) {
        // Only the row layout is given to ArrayAdapter; no item list is passed to it.
        super(context, R.layout.cell_row_abbreviation);
        this.abbreviationList = abbrList;
        this.context = context;

        alphabetPositions = new ArrayList<>();
        alphabetPositions.add(0);

        // Same header scan as notifyDataSetChanged, run once over the list as it stands at
        // construction.
        for(int i = 1; i < abbreviationList.size(); i ++) {
            if(!abbreviationList.get(i - 1).getMegnevezes().substring(0,1).equalsIgnoreCase(abbreviationList.get(i).getMegnevezes().substring(0,1))) {
                alphabetPositions.add(i);
            }
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        //ViewData holder will store in memory child views
        // for easy access
        View rowView = v;
        ViewData holder = null;

        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // searched for child views.
        if(rowView == null) {
            // Inflating the view of the children
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.cell_row_abbreviation, null);

            holder = new ViewData();
            holder.title = (TextView) rowView.findViewById(R.id.cr_abbrev_title);
            holder.year = (TextView) rowView.findViewById(R.id.cr_abbrev_year);
            holder.alphabet = (TextView) rowView.findViewById(R.id.cr_abbrev_alphabet);
            rowView.setTag(holder);
        }

        holder = (ViewData) rowView.getTag();

        Abbreviation abbreviation = abbreviationList.get(position);

        holder.title.setText(abbreviation.getMegnevezes());
        holder.year.setText(abbreviation.getEv().toString());
        // Rows that do not start a letter group get an empty header, which clears text left over
        // from a recycled row.
        if(alphabetPositions.contains(position)){
            holder.alphabet.setText(abbreviation.getMegnevezes().substring(0,1));
        } else {
            holder.alphabet.setText("");
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return abbreviationList.size();
    }

    @Override
    public void notifyDataSetChanged() {

        alphabetPositions = new ArrayList<>();
        alphabetPositions.add(0);

        for(int i = 1; i < abbreviationList.size(); i ++) {
            if(!abbreviationList.get(i - 1).getMegnevezes().substring(0,1).equalsIgnoreCase(abbreviationList.get(i).getMegnevezes().substring(0,1))) {
                alphabetPositions.add(i);
            }
        }

        super.notifyDataSetChanged();
    }

    @Override
    public Abbreviation getItem(int position) {
        return abbreviationList.get(position);
    }
}
