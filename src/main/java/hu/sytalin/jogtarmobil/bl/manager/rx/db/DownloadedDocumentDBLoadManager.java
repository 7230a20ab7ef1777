/*
 * Loads all downloaded-document rows of the current user from the local database and turns them
 * into one list entry per document, because each timestate of a document is stored as its own row.
 * Rows are grouped by docid and dbnum. Each group becomes a view model that carries the shared
 * title data and every timestate text. The list is sorted and emitted on the main thread, and the
 * single instance keeps that stream for getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.viewmodel.DownloadedDocumentViewModel;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DownloadedDocumentDBLoadManager
 * All documents' data related to downloaded docs are got from local db
 */
public class DownloadedDocumentDBLoadManager {
    private static final DownloadedDocumentDBLoadManager INSTANCE = new DownloadedDocumentDBLoadManager();

    /**
     * Holds the last stream built by loadDownloadedDocumentsFromDB. It is null before the first
     * load and after invalidate.
     */
    private Observable<List<DownloadedDocumentViewModel>> cache;

    private DownloadedDocumentDBLoadManager() {

    }

    public static DownloadedDocumentDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<DownloadedDocumentViewModel>> loadDownloadedDocumentsFromDB() {
        // Querying runs on an IO thread, and only once something subscribes. cache() then replays
        // the single list or the SQLException to later subscribers.
        cache = Observable.<List<DownloadedDocumentViewModel>>create(subscriber -> {
            try {
                List<DownloadedDocument> downloadedDocuments = DownloadedDocumentDAO.getAll(PrefManager.getInstance().getUsername());

                List<DownloadedDocumentViewModel> finalDownloadedDocuments = new ArrayList<DownloadedDocumentViewModel>();

                // The TreeMap keeps the groups in key order, but the list is sorted again below,
                // so the emitted order comes from that sort and not from the map.
                Map<String, List<DownloadedDocument>> groupedByDocIdAndDBNum = new TreeMap<String, List<DownloadedDocument>>();
                for (DownloadedDocument downloadedDocument : downloadedDocuments) {
                    // All timestate rows of one document share docid and dbnum, so their string
                    // joined with a separator groups them.
                    String DocIdAndDBNumKey = downloadedDocument.getDocid() + "|" + downloadedDocument.getDbnum();
                    // The first row for a key starts a new list. Later rows with the same key are
                    // appended in the order the DAO returned them.
                    if (groupedByDocIdAndDBNum.containsKey(DocIdAndDBNumKey)) {
                        groupedByDocIdAndDBNum.get(DocIdAndDBNumKey).add(downloadedDocument);
                    } else {
                        List<DownloadedDocument> downloadedDocumentList = new ArrayList<DownloadedDocument>();
                        downloadedDocumentList.add(downloadedDocument);
                        groupedByDocIdAndDBNum.put(DocIdAndDBNumKey, downloadedDocumentList);
                    }
                }

                //Refill data to display proper data
                for (Map.Entry<String, List<DownloadedDocument>> downloadedDocumentHuntedByDocIdAndDBNum : groupedByDocIdAndDBNum.entrySet()) {
                    List<DownloadedDocument> docs = downloadedDocumentHuntedByDocIdAndDBNum.getValue();
                    DownloadedDocumentViewModel downloadedDocumentViewModel = new DownloadedDocumentViewModel();
                    //Collect the data
                    for (DownloadedDocument downloadedDocument : docs) {
                        // Title, ids and download date are overwritten by each row in turn, so the
                        // group's last row supplies them. Only timestate texts accumulate, and
                        // null texts are skipped.
                        downloadedDocumentViewModel.setFullTitle(downloadedDocument.getFullTitle());
                        downloadedDocumentViewModel.setTitle(downloadedDocument.getTitle());
                        downloadedDocumentViewModel.setDbnum(downloadedDocument.getDbnum());
                        downloadedDocumentViewModel.setDocid(downloadedDocument.getDocid());
                        downloadedDocumentViewModel.setDownloadDate(downloadedDocument.getDownloadDate());

                        if (downloadedDocument.getTimestateText() != null) {
                            downloadedDocumentViewModel.getTimestates().add(downloadedDocument.getTimestateText());
                        }
                    }

                    finalDownloadedDocuments.add(downloadedDocumentViewModel);
                }

                // Orders the entries by the view model's natural ordering.
                Collections.sort(finalDownloadedDocuments);

                subscriber.onNext(finalDownloadedDocuments);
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

    public Observable<List<DownloadedDocumentViewModel>> getResults() {
        return cache;
    }
}
