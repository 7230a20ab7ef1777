/*
 * Runs a document search by year, number, publisher and paragraph through the API and exposes the
 * result as a cached Observable held by one shared instance. Each docSearch call builds a new
 * Observable and stores it, so getResults returns the most recent search until invalidate clears
 * it. The request runs once, on the io scheduler, when the first subscriber arrives. cache() then
 * replays its single value or error to every later subscriber on the main thread.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch.DocumentSearchResults;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocSearchManager {

    private static DocSearchManager instance;
    private Observable<DocumentSearchResults> cache;

    private DocSearchManager() {
    }

    public static DocSearchManager getInstance() {
        if (instance == null) {
            instance = new DocSearchManager();
        }

        return instance;
    }

    /**
     * startId and showNum are passed straight to the API together with the three state flags and
     * onlyhits. Nothing here checks their ranges.
     */
    public Observable<DocumentSearchResults> docSearch(final int startId,
                                                       final int showNum,
                                                       final String year,
                                                       final String num,
                                                       final String publisher,
                                                       final String paragraph,
                                                       final int gazetteStateSearch,
                                                       final int futureSearch,
                                                       final int pastSearch,
                                                       final int onlyhits) {

        // Replaces any earlier search Observable; code that still holds the old one keeps seeing
        // its cached result.
        cache = Observable.create(new Observable.OnSubscribe<DocumentSearchResults>() {
            @Override
            public void call(Subscriber<? super DocumentSearchResults> subscriber) {
                ApiService apiService = ApiService.getInstance();

                try {
                    DocumentSearchResults docSearchResults = apiService.getDocResults(
                            PrefManager.getInstance().getToken(),
                            startId,
                            showNum,
                            year,
                            num,
                            publisher,
                            paragraph,
                            gazetteStateSearch,
                            futureSearch,
                            pastSearch,
                            onlyhits);
                    // A successful response is emitted once and then completed. An auth error
                    // becomes a LoginException, kept apart from other failures, which carry the
                    // server message in a plain Exception.
                    if (docSearchResults.isSuccessful()) {

                        subscriber.onNext(docSearchResults);
                        subscriber.onCompleted();
                    } else if (docSearchResults.isAuthError()) {
                        subscriber.onError(new LoginException(docSearchResults.getMessage()));
                    } else {
                        subscriber.onError(new Exception(docSearchResults.getMessage()));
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

    /**
     * Only drops this manager's reference, so subscribers that already hold the Observable keep
     * its cached result.
     */
    public void invalidate() {
        cache = null;
    }

    public Observable<DocumentSearchResults> getResults() {
        return cache;
    }

}
