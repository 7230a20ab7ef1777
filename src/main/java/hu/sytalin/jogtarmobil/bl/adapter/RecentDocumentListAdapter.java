/*
 * Shows the user's recent documents, at most 20 rows, each with a short title, a full title and a
 * validity badge. getView reuses rows through a ViewData holder kept in the row tag. It maps the
 * document's validity string to a rounded background drawable and a white icon tint. Any other
 * value, null included, gets a transparent background and a transparent tint. Items come from the
 * caller's itemList by reference, not from ArrayAdapter's own storage.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.RecentDocument;

import java.util.List;

public class RecentDocumentListAdapter extends ArrayAdapter {

    // ******************************** VARS **********************************************************

    List<RecentDocument> itemList;
    Activity context;

    // ******************************** METHODS *******************************************************

    public RecentDocumentListAdapter(Activity context, List<RecentDocument> itemList) {
        // Only the layout is passed to super; getCount and getItem read itemList directly.
        super(context, R.layout.cell_row_recentdocuments);
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // Views are inflated and looked up only when no recycled row is supplied.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.cell_row_recentdocuments, null);

            ViewData viewData = new ViewData();
            viewData.shortTitle = (TextView) rowView.findViewById(R.id.cr_recdoc_short_title);
            viewData.fullTitle = (TextView) rowView.findViewById(R.id.cr_recdoc_full_title);
            viewData.validity = (ImageView) rowView.findViewById(R.id.cr_recdoc_validity_image);

            rowView.setTag(viewData);
        }

        RecentDocument doc = itemList.get(position);
        String docValidity = doc.getValidity();
        int backgroundId;
        int overlayColor;

        // The string is compared with "x".equals(...), so a null validity falls through to the
        // last else and does not throw.
        if ("operative".equals(docValidity)) {
            backgroundId = R.drawable.timemachine_rounded_operative;
            overlayColor = android.R.color.white;
        } else if ("notYetOperative".equals(docValidity)) {
            backgroundId = R.drawable.timemachine_rounded_not_yet_operative;
            overlayColor = android.R.color.white;
        } else if ("repealed".equals(docValidity)) {
            backgroundId = R.drawable.timemachine_rounded_repealed;
            overlayColor = android.R.color.white;
        } else if ("gazette".equals(docValidity)) {
            backgroundId = R.drawable.timemachine_rounded_gazette;
            overlayColor = android.R.color.white;
        } else {
            // Unknown or missing validity uses android's transparent colour both as the background
            // resource and as the tint.
            backgroundId = android.R.color.transparent;
            overlayColor = android.R.color.transparent;
        }

        ViewData viewData = (ViewData) rowView.getTag();

        // Store the padding of the image view.
        int pL = viewData.validity.getPaddingLeft();
        int pT = viewData.validity.getPaddingTop();
        int pR = viewData.validity.getPaddingRight();
        int pB = viewData.validity.getPaddingBottom();

        viewData.fullTitle.setText(doc.getFullTitle());
        viewData.shortTitle.setText(doc.getShortTitle());

        // The tint colour is resolved from the resource id here, before the icon and background
        // are set.
        viewData.validity.setColorFilter(ContextCompat.getColor(context, overlayColor));
        viewData.validity.setImageResource(R.drawable.ic_idogep);
        viewData.validity.setBackground(ContextCompat.getDrawable(context, backgroundId));
        // Restores the padding saved above, so badge size stays the same whatever background
        // drawable each row gets.
        viewData.validity.setPadding(pL, pT, pR, pB);

        return rowView;
    }

    @Override
    public int getCount() {
        // Caps the list at 20 rows. For example, 35 documents give 20 and 7 give 7. getView is
        // then only asked for positions 0 to 19.
        if (itemList.size() < 20) {
            return itemList.size();
        }
        return 20;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public RecentDocument getItem(int position) {
        // Reads itemList directly, so any index below the real list size works, even past the 20
        // cap.
        return itemList.get(position);
    }

    // ============================== INNER CLASS ======================================================
    /**
     * This view holder class contains the widgets present in a cell row.
     */
    private class ViewData {
        public TextView shortTitle;
        public TextView fullTitle;
        public ImageView validity;
    }

    // =================================================================================================

}
