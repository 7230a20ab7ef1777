/*
 * Holds the item list of a document search together with its total hit count.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentSearchResult
{
    /**
     * The key hit-count is not a legal Java identifier, so the annotation maps it; as a primitive
     * int it reads 0 when the key is absent.
     */
    @SerializedName("hit-count")
    private int hitcount;

    /**
     * Null when the reply has no items key, so callers check it before iterating.
     */
    private List<DocumentSearchItem> items;

    public List<DocumentSearchItem> getItems()
    {
        return items;
    }

    public void setItems(List<DocumentSearchItem> items)
    {
        this.items = items;
    }

    public int getHitcount()
    {
        return hitcount;
    }
}
