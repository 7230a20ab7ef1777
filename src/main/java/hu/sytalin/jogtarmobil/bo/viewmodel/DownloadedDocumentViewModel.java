/*
 * Holds the display data of one downloaded law document and orders such items newest first by
 * their download date text.
 */
package hu.sytalin.jogtarmobil.bo.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a downloaded law document
 * <p>
 * <p>
 * Tartalmaz egy jogszabályt.
 */
public class DownloadedDocumentViewModel implements Comparable<DownloadedDocumentViewModel> {

    private String title;
    private String fullTitle;
    private String downloadDate;
    /**
     * The list starts empty and has no setter, so callers fill it in place through getTimestates.
     */
    private List<String> timestates = new ArrayList<>();

    private String docid;
    private Integer dbnum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public List<String> getTimestates() {
        return timestates;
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

    @Override
    public int compareTo(DownloadedDocumentViewModel another) {
        // The other item's date is compared to this one, so the order is descending. If dates use
        // a fixed-width, year-first format, text order matches time order. A null date on either
        // item throws NullPointerException.
        return another.getDownloadDate().compareTo(this.getDownloadDate());
    }
}
