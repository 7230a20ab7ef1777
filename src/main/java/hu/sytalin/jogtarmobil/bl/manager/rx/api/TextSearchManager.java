package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchResults;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TextSearchManager {

    private static final TextSearchManager INSTANCE = new TextSearchManager();

    private Observable<TextSearchResults> cache;

    private TextSearchManager() {
    }

    public static TextSearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a text search using webservice functions
     *
     * @param from           Set from where to get content
     * @param pieces         Number of returned results
     * @param onlytitle      Search in titles only
     * @param onlyhits       Return hits only
     * @param database       Database to search in
     * @param id             Id to search for
     * @param year           Year to search for
     * @param kibocsatoTipus Issuer type to search for
     * @param serialNumber   Serial number to search for
     * @param relevance      Order by relevance
     * @param pastSearch     Search in past time states
     * @param dbnum          Database number
     */
    public Observable<TextSearchResults> docSearch(Integer from, Integer pieces, Integer onlytitle, Integer onlyhits, String database, String id, Integer year, String kibocsatoTipus, String serialNumber, Integer relevance, Integer gazetteStateSearch, Integer futureSearch, Integer pastSearch, Integer dbnum, String publisher, String kibocsato, String keyword, String searchParameters) {
        cache = Observable.<TextSearchResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                TextSearchResults textSearchResult = apiService.getTextResults(PrefManager.getInstance().getToken(), from, pieces, onlytitle, onlyhits, database, id, year, kibocsatoTipus, serialNumber, relevance, gazetteStateSearch, futureSearch, pastSearch, dbnum, publisher, kibocsato, keyword, searchParameters);

                if (textSearchResult.isSuccessful()) {
                    subscriber.onNext(textSearchResult);
                } else {
                    if (textSearchResult.isAuthError()) {
                        subscriber.onError(new LoginException(textSearchResult.getMessage()));
                    } else {
                        subscriber.onError(new Exception(textSearchResult.getMessage()));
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

    public Observable<TextSearchResults> getResults() {
        return cache;
    }
}
