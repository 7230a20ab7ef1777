package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The footer part of one downloaded window of a document, linked to its DownloadedDocument row by
 * downloadedDocId.
 */
@DatabaseTable(tableName = "DownloadedDocumentFooter")
public class DownloadedDocumentFooter {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int downloadedDocId;

    @DatabaseField
    private String htmlCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDownloadedDocId() {
        return downloadedDocId;
    }

    public void setDownloadedDocId(int downloadedDocId) {
        this.downloadedDocId = downloadedDocId;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }
}
