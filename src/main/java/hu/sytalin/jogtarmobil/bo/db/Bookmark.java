/*
 * ORMLite-mapped row of the Bookmark table: each record links a user name to a document, named by
 * dbnum and docid, together with a paragraph id and a timestate code. The database assigns the id
 * on insert. The other columns are set through plain setters with no validation or defaults, so
 * unset strings persist as null and dbnum as 0.
 */
package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Bookmark")
public class Bookmark {
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * dbnum and docid together name the document; DownloadedDocument uses the same pair.
     */
    @DatabaseField
    private int dbnum;

    @DatabaseField
    private String docid;

    @DatabaseField
    private String paragraphId;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String timestateCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDbnum() {
        return dbnum;
    }

    public void setDbnum(int dbnum) {
        this.dbnum = dbnum;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTimestateCode() {
        return timestateCode;
    }

    public void setTimestateCode(String timestateCode) {
        this.timestateCode = timestateCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(String paragraphId) {
        this.paragraphId = paragraphId;
    }
}
