/*
 * Fetches a document's table-of-contents tree for a given time state and database number through
 * ApiService, using the stored token. It exposes the result as a cached Observable that runs on
 * the io scheduler, delivers on the main thread and replays to later subscribers. The latest
 * Observable is kept for getResults until invalidate.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TableOfContentDownloadManager {

    private static final TableOfContentDownloadManager INSTANCE = new TableOfContentDownloadManager();

    private Observable<TableOfContentsItem> cache;

    private TableOfContentDownloadManager() {
    }

    public static TableOfContentDownloadManager getInstance() {
        return INSTANCE;
    }

    public Observable<TableOfContentsItem> getTableOfContents(String docId, String timestate, Integer dbNum, boolean showDeleted) {
        cache = Observable.<TableOfContentsItem>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();

            try {

                TableOfContentsItem tableOfContentsResult = apiService.getDocSubtitlesTree(PrefManager.getInstance().getToken(), docId, timestate, dbNum);

                // Success is judged by a non-null children list rather than a success flag. A tree
                // without children is treated as an error: LoginException for auth errors and a
                // plain Exception otherwise.
                if (tableOfContentsResult.getChildren() != null) {
                    subscriber.onNext(tableOfContentsResult);
                } else {
                    if (tableOfContentsResult.isAuthError()) {
                        subscriber.onError(new LoginException(tableOfContentsResult.getMessage()));
                    } else {
                        subscriber.onError(new Exception(tableOfContentsResult.getMessage()));
                    }
                }
            } catch (Exception e) {
                // This single catch also takes RetrofitError, which is unchecked.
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

    public Observable<TableOfContentsItem> getResults() {
        return cache;
    }

}
