/*
 * Binds text search results to rows with standard convertView recycling: a row is inflated and
 * given a ViewData tag only when none is passed in, and is rebound on every call. The item's info
 * string picks the icon's rounded background and tint, and the item's two title fields fill the
 * two text views. getCount and getItem read the constructor's list directly.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchItem;

import java.util.List;

public class HomeTextSearchListAdapter extends ArrayAdapter<TextSearchItem> {

    private static final String TAG = HomeTextSearchListAdapter.class.getName();

    Activity context;

    /**
     * Held by reference; the caller's list drives both the count and the items.
     */
    List<TextSearchItem> itemList;

    public HomeTextSearchListAdapter(@NonNull Activity context, List<TextSearchItem> itemList) {
        super(context, R.layout.cell_row_search);
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Inflation happens only when convertView is null, as the check below shows.
     */
    @SuppressLint("ViewHolder")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        // Only newly inflated rows get a ViewData tag; a passed-in convertView is expected to
        // carry one from an earlier call.
        if (convertView == null) {
            rowView = context.getLayoutInflater().inflate(R.layout.cell_row_search, null);
            ViewData viewData = new ViewData();
            viewData.shortTitle = (TextView) rowView.findViewById(R.id.cr_search_short_title);
            viewData.fullTitle = (TextView) rowView.findViewById(R.id.cr_search_full_title);
            viewData.validity = (ImageView) rowView.findViewById(R.id.cr_search_validity_image);
            rowView.setTag(viewData);
        }

        TextSearchItem textSearchItem = itemList.get(position);

        String infoText = textSearchItem.getInfo();
        int imgResource;
        int colorResource;

        // Example: operative gives the operative background with a white tint; null or any
        // unlisted value makes both transparent.
        if ("operative".equals(infoText)) {
            imgResource = R.drawable.timemachine_rounded_operative;
            colorResource = android.R.color.white;
        } else if ("notYetOperative".equals(infoText)) {
            imgResource = R.drawable.timemachine_rounded_not_yet_operative;
            colorResource = android.R.color.white;
        } else if ("repealed".equals(infoText)) {
            imgResource = R.drawable.timemachine_rounded_repealed;
            colorResource = android.R.color.white;
        } else if ("gazette".equals(infoText)) {
            imgResource = R.drawable.timemachine_rounded_gazette;
            colorResource = android.R.color.white;
        } else {
            imgResource = android.R.color.transparent;
            colorResource = android.R.color.transparent;
        }

        ViewData viewData = (ViewData) rowView.getTag();

        // Padding is saved and restored around setBackground, which can replace the icon's
        // padding.
        int paddingLeft = viewData.validity.getPaddingLeft();
        int paddingTop = viewData.validity.getPaddingTop();
        int paddingRight = viewData.validity.getPaddingRight();
        int paddingBottom = viewData.validity.getPaddingBottom();

        viewData.fullTitle.setText(textSearchItem.getJszcim());
        viewData.shortTitle.setText(textSearchItem.getAzcim());

        // The background and tint are set on every bind, so a recycled row never keeps the
        // previous item's validity look.
        viewData.validity.setBackground(ContextCompat.getDrawable(context, imgResource));
        viewData.validity.setColorFilter(
            ContextCompat.getColor(context, colorResource));

        viewData.validity.setImageResource(R.drawable.ic_idogep);
        viewData.validity.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        return rowView;
    }

    @Override
    public int getCount() {
        return this.itemList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public TextSearchItem getItem(int position) {
        return itemList.get(position);
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    private class ViewData {
        public TextView fullTitle;
        public ImageView validity;

        public TextView shortTitle;

    }

}
