/*
 * Downloads the user's favourites through ApiService using the stored token, saves a successful
 * result into the local folder tables under the stored username, and returns it as an Observable.
 * The request runs on the io scheduler and is delivered on the Android main thread. Because of
 * cache(), the work runs once, on the first subscription, and the result is replayed to later
 * subscribers. The cache field holds the latest such Observable so other code can reach it through
 * getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gets data for favorite browser activities
 */
public class FavouriteDownloadManager {

    /**
     * Created by getInstance the first time it is called.
     */
    private static FavouriteDownloadManager instance;

    /**
     * Replaced by each downloadAndSaveFavourites call; null before the first call and after
     * invalidate.
     */
    private Observable<FavouriteResults> cache;

    private FavouriteDownloadManager() {
    }

    public static FavouriteDownloadManager getInstance() {
        if (instance == null) {
            instance = new FavouriteDownloadManager();
        }

        return instance;
    }

    /**
     * Gets the favourite structure from the website and saves it into the local database
     *
     * @return favourite structure
     */
    public Observable<FavouriteResults> downloadAndSaveFavourites() {
        cache = Observable.<FavouriteResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                FavouriteResults favouriteResult = apiService.getFav(PrefManager.getInstance().getToken());

                // The database write happens before onNext, so subscribers only see a result that
                // has been stored. This is the only stream here that calls onCompleted, after its
                // single item. Auth failures become LoginException and other failures a plain
                // Exception.
                if (favouriteResult.isSuccessful()) {
                    FolderDAO.saveFavouriteResults(favouriteResult, PrefManager.getInstance().getUsername());
                    subscriber.onNext(favouriteResult);
                    subscriber.onCompleted();
                } else {
                    if (favouriteResult.isAuthError()) {
                        subscriber.onError(new LoginException(favouriteResult.getMessage()));
                    } else {
                        subscriber.onError(new Exception(favouriteResult.getMessage()));
                    }
                }
            } catch (RetrofitError re) {
                // RetrofitError is unchecked and would also match the Exception branch. Error is
                // forwarded as well, so it reaches the subscriber instead of escaping on the io
                // thread.
                subscriber.onError(re);
            } catch (Exception e) {
                subscriber.onError(e);
            } catch (Error e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    public void invalidate() {
        cache =  null;
    }

    /**
     * Returns null if no download has been started yet or after invalidate.
     */
    public Observable<FavouriteResults> getResults() {
        return cache;
    }
}
