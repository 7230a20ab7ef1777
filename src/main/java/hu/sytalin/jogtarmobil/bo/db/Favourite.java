package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favourite document of a user, held in the local Folder whose id is in folder. Column names
 * follow the field names.
 */
@DatabaseTable(tableName = "Favourite")
public class Favourite implements IFavourite {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String docid;

    @DatabaseField
    private Integer dbid;

    /**
     * Local id of the Folder row, not the server folder id.
     */
    @DatabaseField
    private int folder;

    @DatabaseField
    private String shortTitle;

    @DatabaseField
    private String title;

    @DatabaseField
    private String validity;

    @DatabaseField
    private Integer deleted;

    @DatabaseField
    private Integer offline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public Integer getDbid() {
        return dbid;
    }

    public void setDbid(Integer dbid) {
        this.dbid = dbid;
    }

    public int getFolder() {
        return folder;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean getDeleted() {
        return deleted != null && deleted > 0;
    }

    /**
     * Stored as 1 or 0 so the column stays an integer.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted ? 1 : 0;
    }

    public boolean getOffline() {
        return offline > 0;
    }

    /**
     * Stored as 1 or 0 so the column stays an integer.
     */
    public void setOffline(boolean offline) {
        this.offline = offline ? 1 : 0;
    }
}
