/*
 * Shows a root folder's contents as one flat list: its favourites, then, when it has child
 * folders, a fixed separator, the folders and an end row. getView, getItem and getCount each work
 * out the kind of row from the position and the sizes of the folder's child lists at the moment of
 * the call. Rows come from FavouriteRowViewPool rather than from convertView, and the child lists
 * are read from rootFolder on every call, so the adapter follows the folder's current contents
 * once notified.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;
import hu.sytalin.jogtarmobil.bo.db.IFavourite;

import java.util.List;

public class FavouriteListAdapter extends ArrayAdapter<IFavourite> {

    Activity context;

    Folder rootFolder;

    public FavouriteListAdapter(Activity context, Folder rootFolder) {
        super(context, R.layout.cell_row_abbreviation );
        this.context = context;
        this.rootFolder = rootFolder;
    }

    /**
     * Rows: favourites first, then a separator, the folders and an end item.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = null;
        Favourite element = null;
        List<Folder> childFolders = rootFolder.getChildFolders();
        List<Favourite> childFavourites = rootFolder.getChildFavourites();

        // Example with 3 favourites and 2 folders: positions 0 to 2 are favourites, 3 is the
        // separator, 4 and 5 are folders at index position minus 4, and 6 is the end row; getCount
        // gives 3 + 2 + 2 = 7.
        if (position < childFavourites.size()) {
            element = childFavourites.get(position);
            int resource;
            int colorResource;

            // The validity string picks the rounded background; a null or unknown value makes both
            // the background and the tint transparent.
            String validity = element.getValidity();
            if ("operative".equals(validity)) {
                resource = R.drawable.timemachine_rounded_operative;
                colorResource = android.R.color.white;
            } else if ("notYetOperative".equals(validity)) {
                resource = R.drawable.timemachine_rounded_not_yet_operative;
                colorResource = android.R.color.white;
            } else if ("repealed".equals(validity)) {
                resource = R.drawable.timemachine_rounded_repealed;
                colorResource = android.R.color.white;
            } else if ("gazette".equals(validity)) {
                resource = R.drawable.timemachine_rounded_gazette;
                colorResource = android.R.color.white;
            } else {
                resource = android.R.color.transparent;
                colorResource = android.R.color.transparent;
            }

            rowView = FavouriteRowViewPool.getInstance(context).getFavouriteRowView();
            FavouriteRowViewPool.FavTag favTag = (FavouriteRowViewPool.FavTag)rowView.getTag();

            // Padding is saved and restored around setBackground, which can replace the icon's
            // padding.
            int paddingLeft = favTag.validity.getPaddingLeft();
            int paddingTop = favTag.validity.getPaddingTop();
            int paddingRight = favTag.validity.getPaddingRight();
            int paddingBottom = favTag.validity.getPaddingBottom();

            favTag.fullTitle.setText(element.getTitle());
            favTag.shortTitle.setText(element.getShortTitle());

            // Drawables and colours are resolved against the icon's own context here, while the
            // other adapters use the activity.
            favTag.validity.setBackground(ContextCompat.getDrawable(favTag.validity.getContext(), resource));
            favTag.validity.setColorFilter(ContextCompat.getColor(favTag.validity.getContext(), colorResource));

            favTag.validity.setImageResource(R.drawable.ic_idogep);
            favTag.validity.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (position == childFavourites.size()) {
            rowView = FavouriteRowViewPool.getInstance(context).getSeparator();

        } else if (position > childFavourites.size() + childFolders.size()) {
            rowView = FavouriteRowViewPool.getInstance(context).getEndItem();
        } else {
            Folder folder = childFolders.get(position - childFavourites.size() - 1);
            rowView = FavouriteRowViewPool.getInstance(context).getFolderRowView();
            FavouriteRowViewPool.FolderTag folderTag = (FavouriteRowViewPool.FolderTag) rowView.getTag();
            folderTag.title.setText(folder.getName());
        }

        return rowView;
    }

    /**
     * @return favourites, plus folders with a separator and an end item if there are folders
     */
    @Override
    public int getCount() {
        // Starts from the favourite count; when there are folders, it adds their count plus two
        // rows.
        int childFolderSize = rootFolder.getChildFavourites().size();

        if (rootFolder.getChildFolders().size() != 0) {
            childFolderSize += rootFolder.getChildFolders().size() + 2; //separator and end item
        }
        return childFolderSize;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public IFavourite getItem(int position) {
        List<Folder> childFolders = rootFolder.getChildFolders();
        List<Favourite> childFavourites = rootFolder.getChildFavourites();

        // The separator and end rows map to null, so callers must check the result before using
        // it.
        if (position < childFavourites.size()) {
            return childFavourites.get(position);
        } else if (position == childFavourites.size()) {
            return null;
        } else if (position - childFavourites.size() - 1 < childFolders.size()) {
            return childFolders.get(position - childFavourites.size() - 1);
        } else {
            return null;
        }
    }

}
