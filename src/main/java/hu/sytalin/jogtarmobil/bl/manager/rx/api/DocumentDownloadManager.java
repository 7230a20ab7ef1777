/*
 * Downloads a whole document for offline use. It fetches the HTML in consecutive pieces and stores
 * each piece in the database as it arrives. It then fetches and stores the table of contents for
 * the time state the server reported. One instance is kept per document id in a static map, and
 * the most recently requested id is remembered for getLastInstance. The work runs once on the io
 * scheduler when first subscribed, and the final status arrives on the main thread as one result
 * or a typed exception.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.exception.DocCantShowException;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.exception.NoPermissionException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocumentDownloadManager extends BaseDocumentManager {

    private static final String TAG = DocumentDownloadManager.class.getName();
    /**
     * Created on the first getInstance call and never cleared here, so each document id keeps its
     * instance and that instance's cached Observable.
     */
    private static Map<String, DocumentDownloadManager> instances;
    /**
     * Set by every getInstance call. getLastInstance returns null until the first such call.
     */
    private static String lastKey;

    /**
     * Sent as the piece size of each request. It also sets how far lastid must advance before
     * another piece is fetched.
     */
    private static final int DOCUMENT_DOWNLOAD_PIECES = 2000;

    /**
     * Written by processDocDownloadedPiece from the server's selected time state and reset to
     * empty at the start of each download. After the pieces are done, it is read for the
     * table-of-contents request, the save and the cleanup.
     */
    private String realTimestate = "";

    private DocumentDownloadManager() {

    }

    public static DocumentDownloadManager getInstance(String docId) {
        if (instances == null) {
            instances = new HashMap<>();
        }

        if (!instances.containsKey(docId)) {
            instances.put(docId, new DocumentDownloadManager());
        }

        lastKey = docId;


        return instances.get(docId);
    }

    public static DocumentDownloadManager getLastInstance() {
        if (lastKey != null) {
            return instances.get(lastKey);
        } else {
            return null;
        }
    }

    public Observable<DocumentResult> downloadFullDoc(final String docId, final String timestate, final Integer dbnum) {

        cache = Observable.create(new Observable.OnSubscribe<DocumentResult>() {
            @Override
            public void call(Subscriber<? super DocumentResult> subscriber) {
                realTimestate = "";
                try {
                    // All pieces are fetched first, so realTimestate is set before the table of
                    // contents is requested with it. If the first piece fails, realTimestate stays
                    // empty, so the cleanup below removes no earlier download.
                    DocumentResult docResult = downloadDocNextPiece(docId, dbnum, timestate, 0, DOCUMENT_DOWNLOAD_PIECES);

                    TableOfContentsItem items = ApiService.getInstance().getDocSubtitlesTree(
                            PrefManager.getInstance().getToken(),
                            docId,
                            realTimestate,
                            dbnum
                    );

                    DownloadedDocumentDAO.saveTableOfContents(
                            PrefManager.getInstance().getUsername(),
                            items,
                            docId,
                            dbnum,
                            realTimestate
                    );

                    // docResult is the last piece fetched, so this status reflects the final
                    // request. A failed piece removes the pieces stored before it.
                    if (!docResult.isSuccessful()) {
                        DownloadedDocumentDAO.removeDownloadedDocByDocIdAndDBNumAndTimesate(PrefManager.getInstance().getUsername(), docId, dbnum, realTimestate);
                    }
                    // The emitted result is the last piece, and its HTML is already cleared
                    // because the content has been written to the database.
                    if (docResult.isSuccessful()) {
                        subscriber.onNext(docResult);
                        subscriber.onCompleted();
                    } else if (docResult.isAuthError() || docResult.isNeedToLoginError()) {
                        subscriber.onError(new LoginException(docResult.getMessage()));
                    } else if (docResult.isPermissionError()) {
                        subscriber.onError(new NoPermissionException(docResult.getMessage()));
                    } else if (docResult.isShowError()) {
                        subscriber.onError(new DocCantShowException(docResult.getMessage()));
                    } else {
                        subscriber.onError(new Exception(docResult.getMessage()));
                    }
                } catch (Exception ex) {
                    // Pieces stored for the reported time state are removed before the error is
                    // passed on. A database failure during removal is attached as suppressed, so
                    // the original cause is kept.
                    try {
                        DownloadedDocumentDAO.removeDownloadedDocByDocIdAndDBNumAndTimesate(PrefManager.getInstance().getUsername(), docId, dbnum, realTimestate);
                    } catch (SQLException e) {
                        ex.addSuppressed(e);
                    }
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
     * Requests one piece starting at firstId. Going by the parameter order
     * DocumentManager.download uses for getDoc: firstId is sent as both the first and the last id,
     * and piece as the piece count. The time-state, title, info and all-paragraph flags are sent
     * as 1; the table-of-contents, rationale, crossref and all-time-state flags as 0.
     */
    private DocumentResult downloadDocNextPiece(final String docId,
                                                final int dbnum,
                                                final String timestate,
                                                final int firstId,
                                                final int piece) throws Exception {

        ApiService apiService = ApiService.getInstance();

        return processDocDownloadedPiece(
                apiService.getDoc(
                        PrefManager.getInstance().getToken(),
                        docId,
                        timestate,
                        firstId,
                        firstId,
                        piece,
                        null,
                        null,
                        null,
                        null,
                        1,
                        1,
                        1,
                        null,
                        null,
                        dbnum,
                        null,
                        0,
                        null,
                        null,
                        0,
                        0,
                        1,
                        0
                ),
                docId,
                dbnum,
                timestate,
                firstId,
                piece
        );
    }


    /**
     * Recursive step. A successful piece whose content goes past firstId is processed with images
     * hidden and the no-permission link class, then saved and stripped of its HTML. The next piece
     * is fetched when lastid has reached firstId + piece. Example with piece 2000: firstId 0 and
     * lastid 2000 fetches again from 2000; if that piece has lastid 2350, which is below 4000, it
     * is returned. Any other response, including a failure, is returned unchanged.
     */
    private DocumentResult processDocDownloadedPiece(DocumentResult docItem,
                                                     final String docId,
                                                     final int dbnum,
                                                     final String timestate,
                                                     final int firstId,
                                                     final int piece) throws Exception {

        if (docItem.isSuccessful() && docItem.getResult() != null) {
            // Empty HTML, or a lastid not beyond firstId, means nothing new arrived, so the piece
            // is neither saved nor followed.
            if (firstId < docItem.getResult().getLastid() && !"".equals(docItem.getResult().getHtml())) {
                this.realTimestate = docItem.getResult().getSelectedTimeState();

                processHtml(docItem, false, false, true);

                DownloadedDocumentDAO.saveDocumentResult(PrefManager.getInstance().getUsername(), docItem, docId, dbnum);

                // Only the saved copy keeps the text, so each returned result carries no HTML.
                docItem.getResult().setHtml(null);

                if (docItem.getResult().getLastid() >= firstId + piece) {

                    docItem = downloadDocNextPiece(
                            docId,
                            dbnum,
                            timestate,
                            docItem.getResult().getLastid(),
                            piece
                    );
                }
            }
        }

        return docItem;
    }

}
