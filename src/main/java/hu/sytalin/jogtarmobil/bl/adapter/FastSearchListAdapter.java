/*
 * Shows fast-search results, taking a row view for each item type from the activity's
 * FavouriteRowViewPool instead of reusing convertView. getCount and getItem read the list given to
 * the constructor directly; the ArrayAdapter's own storage is never filled. Changes the caller
 * makes to that list appear once notifyDataSetChanged is called.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchItem;

import java.util.List;

public class FastSearchListAdapter extends ArrayAdapter<FastSearchItem> {

    Activity context;
    /**
     * Holds the caller's list by reference, so the caller's later changes are what the adapter
     * shows.
     */
    private final List<FastSearchItem> fastSearchItemList;

    public FastSearchListAdapter(Activity context, List<FastSearchItem> fastSearchItemList) {
        super(context, R.layout.cell_row_abbreviation);
        this.context = context;
        this.fastSearchItemList = fastSearchItemList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FastSearchItem element = fastSearchItemList.get(position);
        View rowView = null;

        // doc items reuse the favourite row with a transparent, hidden validity icon; hint items
        // use a titled separator row; search items use the folder row.
        if ("doc".equals(element.getType())) {
            rowView = FavouriteRowViewPool.getInstance(context).getFavouriteRowView();
            FavouriteRowViewPool.FavTag favTag = (FavouriteRowViewPool.FavTag)rowView.getTag();
            // Padding is read before setBackground and restored after it, because setting a
            // background drawable can replace the view's padding.
            int paddingLeft = favTag.validity.getPaddingLeft();
            int paddingTop = favTag.validity.getPaddingTop();
            int paddingRight = favTag.validity.getPaddingRight();
            int paddingBottom = favTag.validity.getPaddingBottom();

            favTag.fullTitle.setText(element.getFullTitle());
            favTag.shortTitle.setText(element.getShortTitle());

            favTag.validity.setBackground(ContextCompat.getDrawable(context, android.R.color.transparent));
            favTag.validity.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));

            favTag.validity.setImageResource(R.drawable.ic_idogep);
            favTag.validity.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // Hidden only here; getFavouriteRowView makes the icon visible again when the pooled
            // view is handed out later.
            favTag.validity.setVisibility(View.GONE);
        } else if ("hint".equals(element.getType())) {
            rowView = FavouriteRowViewPool.getInstance(context).getCustomSeparator();
            FavouriteRowViewPool.SeparatorTag separatorTag = (FavouriteRowViewPool.SeparatorTag) rowView.getTag();
            separatorTag.title.setText(element.getShortTitle());
        } else if ("search".equals(element.getType())) {
            rowView = FavouriteRowViewPool.getInstance(context).getFolderRowView();
            FavouriteRowViewPool.FolderTag folderTag = (FavouriteRowViewPool.FolderTag) rowView.getTag();
            folderTag.title.setText(element.getShortTitle());
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return fastSearchItemList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public FastSearchItem getItem(int position) {
        return fastSearchItemList.get(position);
    }

}
