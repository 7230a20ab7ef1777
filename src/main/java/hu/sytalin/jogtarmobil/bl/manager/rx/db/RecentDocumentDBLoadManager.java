/*
 * Loads the current user's recent documents from the local database on an IO thread, orders them,
 * and delivers the list on the main thread. A single shared instance keeps the last stream for
 * getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.RecentDocument;
import hu.sytalin.jogtarmobil.db.dao.RecentDocumentDAO;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RecentDocumentDBLoadManager
 * All documents data related to recent docs are got from local db
 */
public class RecentDocumentDBLoadManager {

    private static final RecentDocumentDBLoadManager INSTANCE = new RecentDocumentDBLoadManager();

    /**
     * Holds the last stream built by loadRecentDocumentsFromDB. It is null before the first load
     * and after invalidate.
     */
    private Observable<List<RecentDocument>> cache;

    private RecentDocumentDBLoadManager() {

    }

    public static RecentDocumentDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<RecentDocument>> loadRecentDocumentsFromDB() {
        cache = Observable.<List<RecentDocument>>create(subscriber -> {
            try {
                // A null username is replaced by an empty string, so the DAO is always given a
                // non-null user.
                List<RecentDocument> recentDocuments = RecentDocumentDAO.getAllByUser(PrefManager.getInstance().getUsername() != null ? PrefManager.getInstance().getUsername() : "");

                // Sorting and then reversing gives descending order of RecentDocument's natural
                // ordering. The element that sorts last comes first in the emitted list.
                Collections.sort(recentDocuments);
                Collections.reverse(recentDocuments);

                subscriber.onNext(recentDocuments);
                subscriber.onCompleted();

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

    public Observable<List<RecentDocument>> getResults() {
        return cache;
    }
}
