/*
 * Loads every abbreviation from the local database on an IO thread and delivers the list on the
 * Android main thread. A single shared instance keeps the last stream so that later callers can
 * reattach through getResults, and invalidate drops it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bo.db.Abbreviation;
import hu.sytalin.jogtarmobil.db.dao.AbbreviationDAO;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AbbreviationDBLoadManager
 * All abbreviations are got from local db
 */
public class AbbreviationDBLoadManager {
    private static final AbbreviationDBLoadManager INSTANCE = new AbbreviationDBLoadManager();

    /**
     * Holds the last stream built by loadAbbreviationsFromDB. It is null before the first load and
     * after invalidate.
     */
    private Observable<List<Abbreviation>> cache;

    private AbbreviationDBLoadManager() {

    }

    public static AbbreviationDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<Abbreviation>> loadAbbreviationsFromDB() {
        // The database is not queried when this method is called, only when something first
        // subscribes. After that, cache() replays the same list or SQLException to every later
        // subscriber without querying again.
        cache = Observable.<List<Abbreviation>>create(subscriber -> {
            try {
                List<Abbreviation> abbreviations = AbbreviationDAO.getAll();

                subscriber.onNext(abbreviations);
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

    public Observable<List<Abbreviation>> getResults() {
        return cache;
    }
}
