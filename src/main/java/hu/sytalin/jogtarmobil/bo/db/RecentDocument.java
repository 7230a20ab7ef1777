package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A document the user opened. Each opening is a new row; the natural order is by lastModified,
 * oldest first.
 */
@DatabaseTable(tableName = "RecentDocument")
public class RecentDocument implements Comparable<RecentDocument> {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String docid;

    @DatabaseField
    private Integer dbnum;

    @DatabaseField
    private String shortTitle;

    @DatabaseField
    private String fullTitle;

    @DatabaseField
    private String validity;

    /**
     * Epoch milliseconds.
     */
    @DatabaseField
    private long lastModified;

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

    public Integer getDbnum() {
        return dbnum;
    }

    public void setDbnum(Integer dbnum) {
        this.dbnum = dbnum;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public int compareTo(RecentDocument recentDocument) {
        return Long.compare(lastModified, recentDocument.getLastModified());
    }
}
