/*
 * Loads every publisher from the local database on an IO thread and delivers the list on the main
 * thread. A single shared instance keeps the last stream so getResults can return it until
 * invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bo.db.Publisher;
import hu.sytalin.jogtarmobil.db.dao.PublisherDAO;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * PublisherDBLoadManager
 * All publishers are got from local db
 */

public class PublisherDBLoadManager {

    private static final PublisherDBLoadManager INSTANCE = new PublisherDBLoadManager();

    /**
     * Holds the last stream built by loadPublishersFromDB. It is null before the first load and
     * after invalidate.
     */
    private Observable<List<Publisher>> cache;

    private PublisherDBLoadManager() {

    }

    public static PublisherDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<Publisher>> loadPublishersFromDB() {
        cache = Observable.<List<Publisher>>create(subscriber -> {
            try {
                List<Publisher> publishers = PublisherDAO.getAll();

                // Emits the list once and completes. cache() replays both to later subscribers,
                // and the query runs only once per stream.
                subscriber.onNext(publishers);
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

    public Observable<List<Publisher>> getResults() {
        return cache;
    }
}
