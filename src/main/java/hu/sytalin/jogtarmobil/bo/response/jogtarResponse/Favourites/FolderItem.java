/*
 * Recursive tree node: each folder has its @attributes, its favourites under the key item and its
 * subfolders under folder.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FolderItem
{
    @SerializedName("@attributes")
    private FolderAttrib attributes;

    @SerializedName("item")
    private List<FavouriteItem> favourites;

    /**
     * Subfolders are FolderItem again, so a full walk recurses through getFolders until a node's
     * list is null or empty.
     */
    @SerializedName("folder")
    private List<FolderItem> folders;

    public FolderAttrib getAttributes()
    {
        return attributes;
    }

    public List<FolderItem> getFolders()
    {
        return folders;
    }

    public List<FavouriteItem> getFavourites()
    {
        return favourites;
    }

    /**
     * Only the favourites list can be replaced; attributes and subfolders have no setters.
     */
    public void setFavourites(List<FavouriteItem> favourites)
    {
        this.favourites = favourites;
    }
}
