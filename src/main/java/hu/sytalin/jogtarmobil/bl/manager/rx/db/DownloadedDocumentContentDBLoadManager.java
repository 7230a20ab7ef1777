/*
 * Builds one downloaded document for display from local database rows. loadDoc gathers the
 * code-to-text map of every timestate stored for the document and picks one timestate row.
 * fillDownloadedDocData then works out a window of paragraph ids, moves it to the first search hit
 * when a keyword or paragraph search finds something, and copies the row's metadata and the
 * escaped HTML of that window into the result. Managers are kept per document key, and each one
 * holds its last stream in cache until invalidate clears it.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentContent;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentContentDAO;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DownloadedDocumentContentDBLoadManager
 * A base document's (downloaded) data result is got from local db.
 * If search is applied, this result has different structure.
 * Holds this differences if any
 */
public class DownloadedDocumentContentDBLoadManager {

    /**
     * One manager per document key, created on first request and kept for the life of the process;
     * an equal documentKey always gets the same manager.
     */
    private static final Map<String, DownloadedDocumentContentDBLoadManager> INSTANCES = new HashMap<String, DownloadedDocumentContentDBLoadManager>();
    /**
     * Holds the last stream built by loadDoc. It is null before any load and after invalidate.
     */
    protected Observable<DownloadedDocument> cache;

    private DownloadedDocumentContentDBLoadManager() {

    }

    /**
     * Creates the manager on the first request for a key. Later calls with an equal key get that
     * same manager, and a null key is accepted by HashMap as a key of its own.
     */
    public static DownloadedDocumentContentDBLoadManager getInstance(String documentKey) {
        if (!INSTANCES.containsKey(documentKey)) {
            INSTANCES.put(documentKey, new DownloadedDocumentContentDBLoadManager());
        }

        return INSTANCES.get(documentKey);
    }

    public void invalidate() {
        cache = null;
    }

    public Observable<DownloadedDocument> getResults() {
        return cache;
    }

    /**
     * paragraphId and range are unboxed to int when fillDownloadedDocData is called. A null in
     * either therefore throws inside the try below and reaches the subscriber through onError
     * instead of crashing the caller.
     */
    public Observable<DownloadedDocument> loadDoc(String docId, String timestateCode, Integer paragraphId, Integer range, String keyword, String paragraph, Integer dbnum) {

        cache = Observable.create(new Observable.OnSubscribe<DownloadedDocument>() {
            @Override
            public void call(Subscriber<? super DownloadedDocument> subscriber) {

                try {
                    // The result is filled in place. It always carries the map of usable
                    // timestates, even when no row matches the requested code and no content is
                    // filled.
                    DownloadedDocument downloadedDocumentWithRightTimeState = new DownloadedDocument();


                    //Select all downloaded docs that has the right docId and dbnum
                    List<DownloadedDocument> allTimeStatesSameDoc = DownloadedDocumentDAO.getAllTimestates(PrefManager.getInstance().getUsername(), docId, dbnum);
                    String pickedTimestateCode = "";

                    if (timestateCode != null) {
                        for (DownloadedDocument downloadedDocument : allTimeStatesSameDoc) {

                            // Rows with a null or empty code, or a null text, are left out of the
                            // timestate map. Their content can still be used if their code matches
                            // the requested one.
                            if (downloadedDocument.getTimestateCode() != null && !downloadedDocument.getTimestateCode().equals("") &&
                                    downloadedDocument.getTimestateText() != null) {
                                downloadedDocumentWithRightTimeState.getTimestates().put(downloadedDocument.getTimestateCode(), downloadedDocument.getTimestateText());
                            }

                            // If several rows carry the requested code, each is filled in turn and
                            // the last one wins. If none matches, only the timestate map is
                            // emitted.
                            if (timestateCode.equals(downloadedDocument.getTimestateCode())) {
                                fillDownloadedDocData(downloadedDocument, downloadedDocumentWithRightTimeState, paragraphId, range, keyword, paragraph);
                            }
                        }
                    } else { //Trying to get the first timestate doc
                        for (DownloadedDocument downloadedDocument : allTimeStatesSameDoc) {

                            if (downloadedDocument.getTimestateCode() != null && !downloadedDocument.getTimestateCode().equals("") &&
                                    downloadedDocument.getTimestateText() != null) {
                                downloadedDocumentWithRightTimeState.getTimestates().put(downloadedDocument.getTimestateCode(), downloadedDocument.getTimestateText());
                            }
                        }

                        if (downloadedDocumentWithRightTimeState.getTimestates().size() > 0)
                            pickedTimestateCode = (String) downloadedDocumentWithRightTimeState.getTimestates().keySet().toArray()[0];

                        //Pick timestate from the first one on the list
                        for (DownloadedDocument downloadedDocument : allTimeStatesSameDoc) {

                            if (pickedTimestateCode.equals(downloadedDocument.getTimestateCode())) {
                                fillDownloadedDocData(downloadedDocument, downloadedDocumentWithRightTimeState, paragraphId, range, keyword, paragraph);
                            }
                        }
                    }
                    // Emits one document; there is no onCompleted call.
                    subscriber.onNext(downloadedDocumentWithRightTimeState);

                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).cache();

        return cache;
    }

    private void fillDownloadedDocData(DownloadedDocument source, DownloadedDocument destination, int paragraphId, int range, String keyword, String paragraph) throws SQLException {
        List<DownloadedDocumentContent> downloadedDocumentContents = null;

        int firstId;
        int lastId;
        // This picks the paragraph id window. With paragraphId 10 and range 5 the test holds,
        // giving ids 11 to 16. With range -5 it fails, so lastId is 9 and firstId is 4. Range 0
        // also takes the else branch and gives 9 to 9.
        if (paragraphId < paragraphId + range) {
            firstId = paragraphId + 1;
            lastId = firstId + range;
        } else {
            lastId = paragraphId - 1;
            firstId = lastId + range;
        }

        if (keyword != null && !"".equals(keyword)) {
            downloadedDocumentContents = DownloadedDocumentContentDAO.searchByKeyword(source.getId(), keyword);
        }
        if (paragraph != null && !"".equals(paragraph)) {
            // When both keyword and paragraph are given, this search runs second and its result
            // replaces the keyword result.
            downloadedDocumentContents = DownloadedDocumentContentDAO.searchByParagraph(source.getId(), paragraph);
        }

        // The window moves only if a search ran and found at least one row. It then starts at the
        // first hit in the rows' natural order; for example, a first hit with id 25 and range 5
        // gives 25 to 30. With no hits, the window computed above is kept, and so are any ids
        // already recorded on the destination.
        if (((keyword != null && !"".equals(keyword)) ||
                (paragraph != null && !"".equals(paragraph)))
                && downloadedDocumentContents != null
                && downloadedDocumentContents.size() > 0) {
            Collections.sort(downloadedDocumentContents);
            firstId = downloadedDocumentContents.get(0).getParagraphId();
            lastId = downloadedDocumentContents.get(0).getParagraphId() + range;
            destination.getFoundedParagraphIds().clear();
            for (DownloadedDocumentContent downloadedDocumentContent : downloadedDocumentContents) {
                destination.getFoundedParagraphIds().add(downloadedDocumentContent.getParagraphId());
            }
        }
        // Loads the content rows of the chosen row for the final window and sorts them, so their
        // HTML is joined in the rows' natural order.
        downloadedDocumentContents = DownloadedDocumentContentDAO.getAllByDownloadedDocIdAndBetweenParaIds(source.getId(), firstId, lastId);

        Collections.sort(downloadedDocumentContents);


        StringBuilder strBuilder = new StringBuilder();
        for (DownloadedDocumentContent downloadedDocumentContent : downloadedDocumentContents) {
            strBuilder.append(downloadedDocumentContent.getHtmlCode());
        }
        // Copies the chosen row's metadata onto the result. The requested ids report the window
        // actually used, which after a search hit is not the one derived from the caller's
        // paragraphId.
        destination.setId(source.getId());
        destination.setModifyingparagraphsLadder(source.getModifyingparagraphsLadder());
        destination.setModifiedparagraphsLadder(source.getModifiedparagraphsLadder());
        destination.setTimestateCode(source.getTimestateCode());
        destination.setTimestateText(source.getTimestateText());
        destination.setDocid(source.getDocid());
        destination.setDbnum(source.getDbnum());
        destination.setDownloadDate(source.getDownloadDate());
        destination.setTitle(source.getTitle());
        destination.setFullTitle(source.getFullTitle());
        destination.setValidity(source.getValidity());
        destination.setParagraphArray(source.getParagraphArray());
        destination.setRequestedFirstId(firstId);
        destination.setRequestedLastId(lastId);
        // escapeEcmaScript turns quotes, backslashes and control characters of the joined HTML
        // into JavaScript escape sequences.
        destination.setHtmlContent(StringEscapeUtils.escapeEcmaScript(strBuilder.toString()));

    }
}
