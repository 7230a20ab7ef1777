/*
 * Runs a keyword search with facet switches and paging options through the API and exposes the
 * response as a cached Observable kept by one shared instance. Each docSearch call builds a new
 * Observable and stores it in the cache field, where getResults reads it and invalidate clears it.
 * The request runs on the io scheduler at the first subscription. Its one value or error is
 * replayed on the main thread to all subscribers.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchResults;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FastSearchManager {

    private static FastSearchManager instance;
    /**
     * Holds only the Observable from the latest docSearch call. It is null before the first call
     * and after invalidate.
     */
    private Observable<FastSearchResults> cache;


    private FastSearchManager() {

    }

    public static FastSearchManager getInstance() {
        if (instance == null) {
            instance = new FastSearchManager();
        }

        return instance;
    }

    /**
     * All filter values are passed to the API as given, so null Integer values reach it unchanged.
     * requestTimestamp is not sent; it is attached to the response instead.
     */
    public Observable<FastSearchResults> docSearch(final String keyword,
                                                   final Integer gazetteStateSearch,
                                                   final Integer futureSearch,
                                                   final Integer pastSearch,
                                                   final Integer setSubject,
                                                   final Integer setAbbreviation,
                                                   final Integer setJurisdiction,
                                                   final Integer setPublisher,
                                                   final Integer setYear,
                                                   final Integer setDoc,
                                                   final Integer from,
                                                   final Integer pieces,
                                                   final String productFilter,
                                                   final Integer disableYearResults,
                                                   final long requestTimestamp) {

        // Replaces any earlier search Observable. Code still subscribed to the old one gets the
        // old response.
        cache = Observable.create(new Observable.OnSubscribe<FastSearchResults>() {
            @Override
            public void call(Subscriber<? super FastSearchResults> subscriber) {
                ApiService apiService = ApiService.getInstance();

                try {
                    FastSearchResults fastSearchResults = apiService.getFastResults(
                            PrefManager.getInstance().getToken(),
                            keyword,
                            gazetteStateSearch,
                            futureSearch,
                            pastSearch,
                            setSubject,
                            setAbbreviation,
                            setJurisdiction,
                            setPublisher,
                            setYear,
                            setDoc,
                            from,
                            pieces,
                            productFilter,
                            disableYearResults
                    );

                    // The timestamp is set before the status check. So an emitted result always
                    // carries the requestTimestamp of the docSearch call that produced it, which a
                    // subscriber can compare with the time of its latest request.
                    fastSearchResults.setRequestTimestamp(requestTimestamp);

                    // Only auth errors get a LoginException. Any other unsuccessful response
                    // becomes a plain Exception with the server message.
                    if (fastSearchResults.isSuccessful()) {

                        subscriber.onNext(fastSearchResults);
                        subscriber.onCompleted();
                    } else if (fastSearchResults.isAuthError()) {
                        subscriber.onError(new LoginException(fastSearchResults.getMessage()));
                    } else {
                        subscriber.onError(new Exception(fastSearchResults.getMessage()));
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
     * Clears only this manager's reference. An Observable already handed out still replays its
     * cached outcome.
     */
    public void invalidate() {
        cache = null;
    }

    public Observable<FastSearchResults> getResults() {
        return cache;
    }

}
