/*
 * Builds the footer HTML of one timestate of a downloaded document from the local database. It
 * looks up the current user's row for docId, dbnum and timestateCode, loads that row's footer
 * parts, escapes each part for JavaScript and joins them into one string delivered on the main
 * thread. A missing row or a null part list ends the stream with an error that names the three
 * lookup values. The single instance keeps the last stream for getResults until invalidate clears
 * it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentFooter;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentFooterDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DownloadedDocumentFooterDBLoadManager
 * Footer of a downloaded doc is got from local db
 */
public class DownloadedDocumentFooterDBLoadManager {
    private static final DownloadedDocumentFooterDBLoadManager INSTANCE = new DownloadedDocumentFooterDBLoadManager();

    /**
     * Holds the last stream built by loadFooterFromDB. It is null before a load and after
     * invalidate.
     */
    private Observable<String> cache;

    private DownloadedDocumentFooterDBLoadManager() {

    }

    public static DownloadedDocumentFooterDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<String> loadFooterFromDB(String docId, String timestateCode, Integer dbnum) {
        cache = Observable.<String>create(subscriber -> {
            try {
                List<DownloadedDocument> downloadedDocumentList = DownloadedDocumentDAO.getTimestate(PrefManager.getInstance().getUsername(), docId, dbnum, timestateCode);
                if (downloadedDocumentList != null && downloadedDocumentList.size() > 0) {
                    // If several rows match the lookup, only the first one's id is used to find
                    // footer parts.
                    List<DownloadedDocumentFooter> footerParts = DownloadedDocumentFooterDAO.getAllByDownloadedDocId(downloadedDocumentList.get(0).getId());
                    // An empty part list is not treated as an error; it yields an empty string.
                    if (footerParts != null) {
                        StringBuilder footer = new StringBuilder();
                        for (DownloadedDocumentFooter downloadedDocumentFooter : footerParts) {
                            // Each part is escaped on its own with escapeEcmaScript before it is
                            // appended.
                            footer.append(StringEscapeUtils.escapeEcmaScript(downloadedDocumentFooter.getHtmlCode()));
                        }
                        subscriber.onNext(footer.toString());
                    } else {
                        subscriber.onError(new Exception("There is no footer for doc with doc id: " + docId + " dbnum: " + dbnum + " timestateCode: " + timestateCode));
                    }
                } else {
                    subscriber.onError(new Exception("There is no downloaded doc with doc id: " + docId + " dbnum: " + dbnum + " timestateCode: " + timestateCode));
                }
            } catch (SQLException e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).cache();

        return cache;
    }

    public void invalidate() {
        cache = null;
    }

    public Observable<String> getResults() {
        return cache;
    }
}
