package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A favourite folder of a user. The root folder is named "R00tF0ld3r" and has no parent; other
 * folders hold the local id of their parent in parent.
 */
@DatabaseTable(tableName = "Folder")
public class Folder implements IFavourite {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The server's folder id; null for the root.
     */
    @DatabaseField
    private String folderId;

    @DatabaseField
    private String name;

    /**
     * Local id of the parent Folder row; null for the root.
     */
    @DatabaseField
    private Integer parent;

    @DatabaseField
    private String userName;

    @DatabaseField
    private Integer deleted;

    /**
     * From here on nothing is persisted. The tree is linked in memory by
     * FolderDAO.getFilledRootFolderByUser, and both lists start empty for rows loaded from the
     * database.
     */
    private WeakReference<Folder> parentFolder;

    private List<Folder> childFolders = new ArrayList<>();

    private List<Favourite> childFavourites = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public WeakReference<Folder> getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(WeakReference<Folder> parentFolder) {
        this.parentFolder = parentFolder;
    }

    public List<Folder> getChildFolders() {
        return childFolders;
    }

    public List<Favourite> getChildFavourites() {
        return childFavourites;
    }
}
