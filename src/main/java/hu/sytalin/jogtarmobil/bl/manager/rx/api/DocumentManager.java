/*
 * Loads a document view for reading. It forwards the full set of request options to the API,
 * checks that the returned range is not much larger than requested, rewrites the HTML for display
 * and emits it once. When the range is too large and the server reports the paragraph it found,
 * the request is repeated around that paragraph up to five times. One instance per document id is
 * kept in a static map. Each instance holds the cached Observable of its latest request, which
 * runs on the io scheduler and is observed on the main thread.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.CantFindParagraphException;
import hu.sytalin.jogtarmobil.bo.response.exception.DocCantShowException;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.exception.NoPermissionException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocumentManager extends BaseDocumentManager {

    /**
     * Created on the first getInstance call and never cleared here, so each id maps to one
     * instance.
     */
    private static Map<String, DocumentManager> instances;

    private DocumentManager() {

    }

    public static DocumentManager getInstance(String docId) {
        if (instances == null) {
            instances = new HashMap<>();
        }

        if (!instances.containsKey(docId)) {
            instances.put(docId, new DocumentManager());
        }

        return instances.get(docId);
    }

    /**
     * Builds a new cached Observable that replaces the previous one. No request is sent until the
     * first subscription, which then starts download at retry depth 0.
     */
    public Observable<DocumentResult> downloadDoc(final String docId,
                                                  final String timestate,
                                                  final Integer firstId,
                                                  final Integer lastId,
                                                  final Integer pieces,
                                                  final String keyword,
                                                  final String relevance,
                                                  final String paragraph,
                                                  final String lawref,
                                                  final Integer gettimestates,
                                                  final Integer gettitle,
                                                  final Integer getinfo,
                                                  final String referer,
                                                  final Integer getdoc,
                                                  final Integer dbnum,
                                                  final String timeshift,
                                                  final Integer tableOfContents,
                                                  final String blv,
                                                  final String productFilter,
                                                  final Integer rationale,
                                                  final Integer crossref,
                                                  final Integer getAllParagraph,
                                                  final Integer allTimeState) {

        cache = Observable.create(new Observable.OnSubscribe<DocumentResult>() {
            @Override
            public void call(Subscriber<? super DocumentResult> subscriber) {
                download(0, subscriber, docId, timestate, firstId, lastId, pieces, keyword, relevance, paragraph,
                        lawref, gettimestates, gettitle, getinfo, referer, getdoc, dbnum, timeshift, tableOfContents,
                        blv, productFilter, rationale, crossref, getAllParagraph, allTimeState);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    /**
     * Makes one request. Each path ends in one terminal call on the subscriber, either here or
     * through a nested retry, all running synchronously on the subscribing io thread.
     */
    private void download(final int retryDepth,
                          final Subscriber<? super DocumentResult> subscriber,
                          final String docId,
                          final String timestate,
                          final Integer firstId,
                          final Integer lastId,
                          final Integer pieces,
                          final String keyword,
                          final String relevance,
                          final String paragraph,
                          final String lawref,
                          final Integer gettimestates,
                          final Integer gettitle,
                          final Integer getinfo,
                          final String referer,
                          final Integer getdoc,
                          final Integer dbnum,
                          final String timeshift,
                          final Integer tableOfContents,
                          final String blv,
                          final String productFilter,
                          final Integer rationale,
                          final Integer crossref,
                          final Integer getAllParagraph,
                          final Integer allTimeState) {
        try {
            ApiService apiService = ApiService.getInstance();
            DocumentResult docResult = apiService.getDoc(
                    PrefManager.getInstance().getToken(),
                    docId,
                    timestate,
                    firstId,
                    lastId,
                    pieces,
                    keyword,
                    relevance,
                    paragraph,
                    lawref,
                    gettimestates,
                    gettitle,
                    getinfo,
                    referer,
                    getdoc,
                    dbnum,
                    timeshift,
                    tableOfContents,
                    blv,
                    productFilter,
                    rationale,
                    crossref,
                    getAllParagraph,
                    allTimeState
            );

            if (docResult.isSuccessful()) {

                // A result is accepted when no pieces limit was given, or when lastid minus
                // firstid is at most twice the absolute value of pieces. Example: with pieces 50,
                // firstid 100 and lastid 190 give 90, which is at most 100, so the result is
                // shown; lastid 250 gives 150 and goes to the retry branch. A null result also
                // fails this test.
                if (docResult.getResult() != null && (pieces == null || docResult.getResult().getLastid().intValue() - docResult.getResult().getFirstid().intValue() <= Math.abs(pieces * 2))) {

                    // Escapes the HTML for a script string, keeps images pointing at the API, and
                    // lets the P_Doc_Ref permission decide the link class.
                    processHtml(docResult, true, true, false);

                    subscriber.onNext(docResult);
                    subscriber.onCompleted();
                } else {

                    // Without a result or a found paragraph there is nothing to retry around, so
                    // the document is reported as not showable.
                    if (docResult.getResult() == null || docResult.getParagraphFound() == null) {
                        subscriber.onError(new DocCantShowException(docResult.getMessage()));
                        return;
                    }

                    // Drops the oversized HTML before recursing, since the retry's result takes
                    // its place.
                    docResult.getResult().setHtml(null);

                    // The requested range is too large: retry around the found paragraph
                    if (retryDepth < 5) {
                        // The retry asks for the single id just before the found paragraph; for
                        // example, paragraphFound 42 gives a first and last id of 41. It clears
                        // paragraph and lawref and keeps every other option. Only depths 0 to 4
                        // may retry, so at most six requests are made before DocCantShowException.
                        download(
                                retryDepth + 1,
                                subscriber,
                                docId,
                                timestate,
                                docResult.getParagraphFound() - 1,
                                docResult.getParagraphFound() - 1,
                                pieces,
                                keyword,
                                relevance,
                                null,
                                null,
                                gettimestates,
                                gettitle,
                                getinfo,
                                referer,
                                getdoc,
                                dbnum,
                                timeshift,
                                tableOfContents,
                                blv,
                                productFilter,
                                rationale,
                                crossref,
                                getAllParagraph,
                                allTimeState
                        );
                    } else {
                        subscriber.onError(new DocCantShowException(docResult.getMessage()));
                    }
                }
            } else if (docResult.isAuthError() || docResult.isNeedToLoginError()) {
                subscriber.onError(new LoginException(docResult.getMessage()));
            } else if (docResult.isPermissionError()) {
                subscriber.onError(new NoPermissionException(docResult.getMessage()));
            } else if (docResult.isParaCantFindError()) {
                subscriber.onError(new CantFindParagraphException(docResult.getMessage()));
            } else if (docResult.isShowError()) {
                subscriber.onError(new DocCantShowException(docResult.getMessage()));
            } else {
                subscriber.onError(new Exception(docResult.getMessage()));
            }

        } catch (RetrofitError error) {
            subscriber.onError(error);
        } catch (Exception ex) {
            subscriber.onError(ex);
        }
    }


}
