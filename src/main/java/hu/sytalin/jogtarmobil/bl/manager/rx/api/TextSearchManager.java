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
     * @param dbNum       Database number
     * @param searchScope Search scope of retrieved document
     * @param fieldType   Field type list
     * @param matchType   Match type list
     * @param title       Title to search for
     * @param author      Author to search for
     * @param year        Year to search for
     * @param publisher   Publisher to search for
     * @param isbn        Isbn to search for
     * @param language    Language to search for
     * @param limit       Number of returned results
     * @param offset      Set from where to get content
     */
    public Observable<TextSearchResults> docSearch(Integer dbNum, Integer searchScope, Integer fieldType, Integer matchType, String title, String author, Integer year, String publisher, String isbn, Integer language, Integer pageFrom, Integer pageTo, Integer limit, Integer offset, String includedKeywords, String notIncludedKeywords, String keyword1, String keyword2) {
        cache = Observable.<TextSearchResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                TextSearchResults textSearchResult = apiService.getTextResults(PrefManager.getInstance().getToken(), dbNum, searchScope, fieldType, matchType, title, author, year, publisher, isbn, language, pageFrom, pageTo, limit, offset, includedKeywords, notIncludedKeywords, keyword1, keyword2);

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
