/*
 * Downloads the publisher list through ApiService with the stored token and an empty second
 * argument. A successful result is saved through PublisherDAO before it is emitted, and the call
 * is exposed as a cached Observable. Work runs on the io scheduler, delivery is on the main
 * thread, and cache() runs the request once and replays it to later subscribers. Auth failures
 * become LoginException and other failures a plain Exception; the latest Observable stays
 * available through getResults until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherResults;
import hu.sytalin.jogtarmobil.db.dao.PublisherDAO;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gets data for the publisher activities
 */
public class PublisherDownloadManager {

    /**
     * Created by getInstance the first time it is called.
     */
    private static PublisherDownloadManager instance;

    private Observable<PublisherResults> cache;

    private PublisherDownloadManager() {
    }

    public static PublisherDownloadManager getInstance() {
        if (instance == null) {
            instance = new PublisherDownloadManager();
        }

        return instance;
    }

    public Observable<PublisherResults> downloadAndSavePublishers() {
        cache = Observable.<PublisherResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                PublisherResults publisherResult = apiService.getPublisher(PrefManager.getInstance().getToken(), "");

                if (publisherResult.isSuccessful()) {
                    // Saving happens before onNext, so an exception from the DAO skips the
                    // emission and reaches onError instead.
                    PublisherDAO.savePublishers(publisherResult);
                    subscriber.onNext(publisherResult);
                } else {
                    if (publisherResult.isAuthError()) {
                        subscriber.onError(new LoginException(publisherResult.getMessage()));
                    } else {
                        subscriber.onError(new Exception(publisherResult.getMessage()));
                    }
                }
            } catch (RetrofitError re) {
                subscriber.onError(re);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    public void invalidate() {
        cache = null;
    }

    public Observable<PublisherResults> getResults() {
        return cache;
    }
}
