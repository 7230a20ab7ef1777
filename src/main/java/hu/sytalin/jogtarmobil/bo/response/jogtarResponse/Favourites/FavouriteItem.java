/*
 * One favourite entry, whose data sits under the JSON key @attributes as a FavouriteAttrib.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

import com.google.gson.annotations.SerializedName;

public class FavouriteItem
{
    @SerializedName("@attributes")
    private FavouriteAttrib attributes;

    public FavouriteAttrib getAttributes()
    {
        return attributes;
    }
}
