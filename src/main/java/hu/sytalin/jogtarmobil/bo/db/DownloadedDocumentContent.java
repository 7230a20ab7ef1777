package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One paragraph of a downloaded document, linked to its DownloadedDocument row by
 * downloadedDocId. Orders by paragraphId.
 */
@DatabaseTable(tableName = "DownloadedDocumentContent")
public class DownloadedDocumentContent implements Comparable<DownloadedDocumentContent> {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int downloadedDocId;

    @DatabaseField
    private int paragraphId;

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

    public int getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    @Override
    public int compareTo(DownloadedDocumentContent content) {
        return Integer.compare(paragraphId, content.getParagraphId());
    }
}
