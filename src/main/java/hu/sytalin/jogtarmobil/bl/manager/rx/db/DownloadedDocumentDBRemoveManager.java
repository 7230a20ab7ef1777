/*
 * Deletes a downloaded document from the local database, with all stored rows matching the current
 * user, its docid and its dbnum. The delete runs on an IO thread, and success is reported as true
 * on the main thread. Managers are kept per document key, so the stream of a removal can be found
 * again through getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.viewmodel.DownloadedDocumentViewModel;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DownloadedDocumentDBRemoveManager
 * Remove a downloaded doc with timestates from local db
 */
public class DownloadedDocumentDBRemoveManager {
    /**
     * One manager per document key, created lazily on first request.
     */
    private static Map<String, DownloadedDocumentDBRemoveManager> instances;

    /**
     * Holds the last stream built by removeDownloadedDoc. It is null before a removal is requested
     * and after invalidate.
     */
    private Observable<Boolean> cache;

    private DownloadedDocumentDBRemoveManager() {

    }

    public static DownloadedDocumentDBRemoveManager getInstance(String documentKey) {
        // The map is created on the first getInstance call rather than when the class loads.
        if (instances == null) {
            instances = new HashMap<String, DownloadedDocumentDBRemoveManager>();
        }

        if (!instances.containsKey(documentKey)) {
            instances.put(documentKey, new DownloadedDocumentDBRemoveManager());
        }

        return instances.get(documentKey);
    }

    public Observable<Boolean> removeDownloadedDoc(DownloadedDocumentViewModel modelToRemove) {
        // The delete runs at the first subscription, not when this method returns. Because of
        // cache(), later subscribers get the stored true or error instead of deleting again.
        cache = Observable.<Boolean>create(subscriber -> {
            try {
                Integer dbNum = modelToRemove.getDbnum();
                String docId = modelToRemove.getDocid();

                DownloadedDocumentDAO.removeDownloadedDocByDocIdAndDBNum(PrefManager.getInstance().getUsername(), docId, dbNum);

                // true is emitted only after the DAO call returns without an SQLException.
                subscriber.onNext(true);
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

    public Observable<Boolean> getResults() {
        return cache;
    }
}
