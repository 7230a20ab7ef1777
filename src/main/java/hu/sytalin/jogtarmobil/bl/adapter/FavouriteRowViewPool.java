/*
 * Inflates row views in advance and hands them out for the favourites and search lists, bound to
 * one activity. Whenever getInstance gets a different activity, it builds a new pool of 20
 * favourite rows, 20 folder rows and 5 separator rows, plus one shared separator view and one end
 * view. Each pooled getter returns the first view whose isShown() is false, and inflates and adds
 * a new view when every view is showing. Each view carries a tag object holding its child views,
 * which the adapters cast and fill.
 */
package hu.sytalin.jogtarmobil.bl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hu.sytalin.jogtarmobil.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteRowViewPool {

    /**
     * Holds the pool for the activity most recently passed to getInstance.
     */
    private static FavouriteRowViewPool instance;

    Activity context;

    private FavouriteRowViewPool(Activity activity) {
        this.context = activity;
        initPool(20, 20, 5);
    }

    public static FavouriteRowViewPool getInstance(Activity activity) {
        // Activities are compared by identity, so a new activity instance gets a fresh pool whose
        // views are inflated with its own inflater.
        if (instance == null || instance.context != activity) {
            instance = new FavouriteRowViewPool(activity);
        }
        return instance;
    }

    private List<View> favRowPool;

    private List<View> folderRowPool;

    private List<View> separatorRowPool;

    /**
     * A single view returned to every caller of getSeparator, unlike the pooled separator rows
     * from getCustomSeparator.
     */
    private View separator;

    private View endItem;

    private View instantiateFavView() {
        // Inflating with no parent drops the layout_ attributes on the layout's root.
        View favouriteRowView =
            context.getLayoutInflater().inflate(R.layout.cell_row_favourites, null);

        FavTag favTag = new FavTag();
        favTag.shortTitle = (TextView) favouriteRowView.findViewById(R.id.cr_fav_short_title);
        favTag.fullTitle = (TextView) favouriteRowView.findViewById(R.id.cr_fav_full_title);
        favTag.validity = (ImageView) favouriteRowView.findViewById(R.id.cr_fav_validity_image);

        favouriteRowView.setTag(favTag);
        // Each new view is added to the pool when it is created; nothing removes views, so the
        // pool only grows.
        favRowPool.add(favouriteRowView);
        return favouriteRowView;
    }

    private View instantiateFolderView() {
        View folderRowView =
            context.getLayoutInflater().inflate(R.layout.cell_row_fav_folder, null);
        FolderTag folderTag = new FolderTag();
        folderTag.title = (TextView) folderRowView.findViewById(R.id.cr_fav_folder_title);
        folderRowView.setTag(folderTag);
        folderRowPool.add(folderRowView);
        return folderRowView;
    }

    private View instantiateSeparatorView() {
        View separatorRowView =
            context.getLayoutInflater().inflate(R.layout.cell_row_fav_separator, null);

        SeparatorTag separatorTag = new SeparatorTag();
        separatorTag.title = (TextView) separatorRowView.findViewById(R.id.cr_fav_separator_title);
        separatorRowView.setTag(separatorTag);
        separatorRowPool.add(separatorRowView);
        return separatorRowView;
    }

    /**
     * The tag classes hold child views found once at inflation, so binding a row needs no
     * findViewById.
     */
    public class FavTag {
        TextView shortTitle;
        TextView fullTitle;
        ImageView validity;
    }

    public class FolderTag {
        TextView title;
    }

    public class SeparatorTag {
        TextView title;
    }

    private void initPool(int numberOfFav, int numberOfFolders, int numberOfSeparators) {
        LayoutInflater inflater = context.getLayoutInflater();

        this.separator = inflater.inflate(R.layout.cell_row_fav_separator, null);
        this.endItem = inflater.inflate(R.layout.cell_row_fav_end, null);

        this.favRowPool = new ArrayList<>();
        this.folderRowPool = new ArrayList<>();
        this.separatorRowPool = new ArrayList<>();

        for (int i = 0; i < numberOfFav; i++) {
            instantiateFavView();
        }

        for (int i = 0; i < numberOfFolders; i++) {
            instantiateFolderView();
        }

        for (int i = 0; i < numberOfSeparators; i++) {
            instantiateSeparatorView();
       }
    }

    // Returns the first pooled view that is not on screen, or a new one
    public View getFavouriteRowView() {
        for(View view : favRowPool){
            // A view counts as free when isShown() is false, meaning it or an ancestor is not
            // visible or it is not attached to a window.
            if (!view.isShown()){
                FavTag favTag = (FavTag) view.getTag();
                // Undoes the GONE that FastSearchListAdapter sets on the icon, so a reused row
                // shows its icon again.
                favTag.validity.setVisibility(View.VISIBLE);
                return view;
            }
        }
        return instantiateFavView();
    }

    public View getFolderRowView() {
        for(View view : folderRowPool){
            if (!view.isShown()) {
                return view;
            }
        }
        return instantiateFolderView();
    }

    public View getSeparator() {
        return separator;
    }

    public View getEndItem() {
        return endItem;
    }

    public View getCustomSeparator() {
        for(View view : separatorRowPool){
            if (!view.isShown()) {
                return view;
            }
        }
        return instantiateSeparatorView();
    }

}
