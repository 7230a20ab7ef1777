/*
 * Same fields as AddFavouriteRequestCommand (dbNum, docId and parent), but cmd is preset to
 * delFavorite and has no setter.
 */
package hu.sytalin.jogtarmobil.bo.request.favourites;

public class DelFavouriteRequestCommand {
    private String cmd = "delFavorite";
    private Integer dbNum;
    private String docId;
    private String parent;

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDbNum(Integer dbNum) {
        this.dbNum = dbNum;
    }
}
