/*
 * Response whose payload is the root FolderItem of the favourites tree, beside the inherited
 * status fields.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class FavouriteResults extends BasicResults
{
    private FolderItem result;

    public FolderItem getResult()
    {
        return result;
    }

    public void setResult(FolderItem result)
    {
        this.result = result;
    }
}
