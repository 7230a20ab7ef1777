/*
 * Downloads the abbreviation list from the API with the stored token, saves it to the database,
 * and hands it out as a single-result Observable. One shared instance keeps the last built
 * Observable in a field, so one screen can start the download and another can later pick up the
 * same result through getResults. The request runs on the io scheduler and results arrive on the
 * Android main thread. Because of cache(), all subscribers share one request and see the same
 * replayed value or error.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
import hu.sytalin.jogtarmobil.db.dao.AbbreviationDAO;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AbbreviationDownloadManager {

    private static AbbreviationDownloadManager instance;
    private Observable<AbbreviationResults> cache;

    private AbbreviationDownloadManager() {

    }

    public static AbbreviationDownloadManager getInstance() {
        if (instance == null) {
            instance = new AbbreviationDownloadManager();
        }

        return instance;
    }

    /**
     * Each call builds a new Observable and overwrites the cache. No request is sent until the
     * first subscription, and later subscribers replay its outcome.
     */
    public Observable<AbbreviationResults> downloadAndSaveAbbreviations() {

        cache = Observable.create(new Observable.OnSubscribe<AbbreviationResults>() {
            @Override
            public void call(Subscriber<? super AbbreviationResults> subscriber) {
                ApiService apiService = ApiService.getInstance();

                try {
                    AbbreviationResults abbreviationResults = apiService.getAbbreviation(
                            PrefManager.getInstance().getToken(),
                            ""
                    );
                    if (abbreviationResults.isSuccessful()) {

                        // Saving happens before onNext, so subscribers only receive results that
                        // are already written. A failure while saving is caught below and
                        // delivered as onError instead.
                        AbbreviationDAO.saveAbbreviations(abbreviationResults);

                        subscriber.onNext(abbreviationResults);
                        subscriber.onCompleted();
                    } else if (abbreviationResults.isAuthError()) {
                        subscriber.onError(new LoginException(abbreviationResults.getMessage()));
                    } else {
                        subscriber.onError(new Exception(abbreviationResults.getMessage()));
                    }
                } catch (RetrofitError error) {
                    subscriber.onError(error);
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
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

    /**
     * Returns null before the first download and after invalidate.
     */
    public Observable<AbbreviationResults> getResults() {
        return cache;
    }


}
