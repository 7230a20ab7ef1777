/*
 * Loads the current user's root folder, as filled by FolderDAO, from the local database on an IO
 * thread and delivers it on the main thread. A single shared instance keeps the last stream for
 * getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.Folder;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * FavouritesDBLoadManager
 * All data related to folders are got from local db
 */
public class FavouritesDBLoadManager {

    private static final FavouritesDBLoadManager INSTANCE = new FavouritesDBLoadManager();

    /**
     * Holds the last stream built by loadFavouritesFromDB. It is null before the first load and
     * after invalidate.
     */
    private Observable<Folder> cache;

    private FavouritesDBLoadManager() {

    }

    public static FavouritesDBLoadManager getInstance() {
        return INSTANCE;
    }

    public Observable<Folder> loadFavouritesFromDB() {
        cache = Observable.<Folder>create(subscriber -> {
            try {
                Folder rootFolder = FolderDAO.getFilledRootFolderByUser(PrefManager.getInstance().getUsername());
                // The folder is emitted and the stream completed, so each subscriber receives
                // exactly one item. cache() replays both the item and the completion to later
                // subscribers.
                subscriber.onNext(rootFolder);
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

    public Observable<Folder> getResults() {
        return cache;
    }
}
