/*
 * Command object with cmd preset to delFavoriteFolder and one string id set through setId.
 */
package hu.sytalin.jogtarmobil.bo.request.favourites;

public class DelFavouriteFolderRequestCommand {
    private String cmd = "delFavoriteFolder";
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
