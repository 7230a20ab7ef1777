/*
 * Holds the item list of a text search together with its total hit count.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextSearchResult
{
    /**
     * Maps the hyphenated key hit-count; as a primitive int it reads 0 when the key is absent.
     */
    @SerializedName("hit-count")
    private int hitCount;

    /**
     * Null when the reply has no items key.
     */
    private List<TextSearchItem> items;

    public int getHitCount()
    {
        return hitCount;
    }

    public List<TextSearchItem> getItems()
    {
        return items;
    }

    public void setItems(List<TextSearchItem> items)
    {
        this.items = items;
    }
}
