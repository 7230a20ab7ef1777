package hu.sytalin.jogtarmobil.db.dao;

import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentContent;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentFooter;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DownloadedDocumentDAO extends BaseDao {

    /**
     * Saves the downloaded document, can be new or updated.
     *
     * @param userName       the user which is downloading
     * @param documentResult the document with the HTML content
     * @param docId          the document's ID
     * @param dbNum          the ID of the database where the document is from.
     * @throws SQLException the sql exception
     */
    public static void saveDocumentResult(final String userName, DocumentResult documentResult,
                                          final String docId, final Integer dbNum) throws SQLException {
        // A missing result saves nothing.
        if ((documentResult == null) || (documentResult.getResult() == null)) {
            return;
        }

        DocumentItem documentItem = documentResult.getResult();

        StringBuilder modifiedList = new StringBuilder();
        // Ids are joined with a trailing comma that is cut off below; [3, 7] gives "3,7,".
        for (Integer paraItem : documentResult.getModifiedparagraphs_ladder()) {
            modifiedList.append(paraItem).append(",");
        }

        StringBuilder modifyingList = new StringBuilder();
        for (Integer paraItem : documentResult.getModifyingparagraphs_ladder()) {
            modifyingList.append(paraItem).append(",");
        }

        String timeStateCode = documentResult.getResult().getSelectedTimeState();

        // Records are looked up by time state code, so without one nothing is stored.
        if (timeStateCode == null) {
            return;
        }

        DownloadedDocument downloadedDocument;

        // An existing row for this user, document, database and time state is reused, so
        // downloading again updates it instead of adding a new row. A piece that starts the
        // document again is a new download, which replaces the stored footer and paragraph rows.
        List<DownloadedDocument> docList = getTimestate(userName, docId, dbNum, timeStateCode);
        if (docList != null && docList.size() > 0) {
            downloadedDocument = docList.get(0);
            if (documentItem.getFirstid() <= downloadedDocument.getFirstid()) {
                DownloadedDocumentContentDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
                DownloadedDocumentFooterDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
            }
        } else {
            downloadedDocument = new DownloadedDocument();
            // firstid is set only on a new record; a reused record keeps its stored value.
            downloadedDocument.setFirstid(documentItem.getFirstid());
        }

        downloadedDocument.setDbnum(dbNum);
        downloadedDocument.setDocid(docId);

        // lastid only grows: a missing or smaller value leaves the stored one in place.
        if (documentItem.getLastid() != null && documentItem.getLastid()
                > downloadedDocument.getLastid())
            downloadedDocument.setLastid(documentItem.getLastid());
        downloadedDocument.setTitle(documentItem.getTitle());
        downloadedDocument.setFullTitle(documentItem.getSubtitle());

        // The fixed-width, year-first format makes the stored string sort as text in date order.
        String formattedDate = getDate(Calendar.getInstance().getTimeInMillis(),
                "yyyy/MM/dd HH:mm:ss");
        downloadedDocument.setDownloadDate(formattedDate);
        // Cuts the trailing comma, so "3,7," becomes "3,7". An empty builder stays "", so
        // substring never receives -1.
        downloadedDocument.setModifiedparagraphsLadder("".equals(modifiedList.toString()) ? "" :
                modifiedList.toString().substring(0, modifiedList.toString().length() - 1));
        downloadedDocument.setModifyingparagraphsLadder("".equals(modifyingList.toString()) ? "" :
                modifyingList.toString().substring(0, modifyingList.toString().length() - 1));
        downloadedDocument.setTimestateCode(timeStateCode);
        // Stores the display text found under the selected code.
        downloadedDocument.setTimestateText(documentItem.getTimestates().get(
                documentItem.getSelectedTimeState()));
        downloadedDocument.setUserName(PrefManager.getInstance().getUsername());
        downloadedDocument.setTableOfContents(documentItem.getTableOfContents());
        downloadedDocument.setValidity(documentItem.getInfo());
        downloadedDocument.setParagraphArray(
                (new GsonBuilder()).create().toJson(documentItem.getParadescriptions()));

        // Saved before the footer and paragraph rows, because they are linked through the id this
        // record receives here.
        DownloadedDocumentDAO.insert(downloadedDocument, true);

        List<Pair<Integer, String>> paragraphs = getDocumentParagraphsPairList(
                documentResult.getResult().getHtml());
        //Separating the footer from the last paragraph.
        Pair<Integer, String> footerPair = paragraphs.get(paragraphs.size() - 1);
        String footerCode = "";
        // getDocumentParagraphsPairList always appends the footer last under id -1; it is removed
        // here and stored separately.
        if (footerPair.first == -1) {
            paragraphs.remove(footerPair);
            footerCode = footerPair.second;
        }

        DownloadedDocumentFooter footer = new DownloadedDocumentFooter();
        footer.setDownloadedDocId(downloadedDocument.getId());
        footer.setHtmlCode(footerCode);
        // A footer row is written even when footerCode is empty.
        DownloadedDocumentFooterDAO.insert(footer, false);

        List<DownloadedDocumentContent> documentContentList = new ArrayList<>();
        for (Pair<Integer, String> paragraph : paragraphs) {
            DownloadedDocumentContent content = new DownloadedDocumentContent();
            content.setDownloadedDocId(downloadedDocument.getId());
            content.setParagraphId(paragraph.first);
            content.setHtmlCode(paragraph.second);
            documentContentList.add(content);
        }
        DownloadedDocumentContentDAO.insertList(documentContentList, true);
    }

    /**
     * Updates a downloaded document, identified by userName, docId, dbNum, timestateCode parameters,
     * with the table of contents in JSON format.
     *
     * @param userName            the user which is downloading
     * @param tableOfContents     the table of contents of the document
     * @param docId               the document's ID
     * @param dbNum               the ID of the database where the document is from.
     * @param selectedTimeStateId the identifier of the selected timestate
     * @throws SQLException the sql exception
     */
    public static void saveTableOfContents(final String userName,
                                           final TableOfContentsItem tableOfContents,
                                           final String docId, final Integer dbNum,
                                           String selectedTimeStateId) throws SQLException {

        // Nothing is saved when no time state is given or when no matching record exists.
        String json = (new GsonBuilder()).create().toJson(tableOfContents);

        if (selectedTimeStateId != null) {
            List<DownloadedDocument> docList = getTimestate(userName, docId, dbNum, selectedTimeStateId);

            if (docList != null && docList.size() > 0) {
                DownloadedDocument downloadedDocument = docList.get(0);
                downloadedDocument.setTableOfContents(json);
                insert(downloadedDocument, true);
            }
        }
    }

    /**
     * Gets all downloaded document.
     *
     * @param userName the user name
     * @return the all by user name
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocument> getAll(String userName) throws SQLException {
        Dao<DownloadedDocument, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocument.class);
        QueryBuilder<DownloadedDocument, Integer> queryBuilder = dao.queryBuilder();
        // Returns every document and time state of the user, in no particular order.
        return queryBuilder.where().eq("userName", userName).query();
    }

    /**
     * Gets all the saved timestate.
     *
     * @param userName the user name
     * @param docId    the document id
     * @param dbNum    the database's num
     * @return all the saved timestates
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocument> getAllTimestates(String userName, String docId, Integer dbNum) throws SQLException {
        Dao<DownloadedDocument, Integer> dao = DataBaseConnector.getInstance().getDao(DownloadedDocument.class);
        QueryBuilder<DownloadedDocument, Integer> queryBuilder = dao.queryBuilder();
        // Returns one row for each saved time state of the document.
        return queryBuilder.where().eq("docid", docId).and().
                eq("userName", userName).and().eq("dbnum", dbNum).query();
    }

    /**
     * Gets the downloaded document timestate from DB.
     *
     * @param userName       the user name
     * @param docId          the document id
     * @param dbNum          the database number
     * @param timeStateCode the time state code
     * @return a list with the selected timestate from the DB
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocument> getTimestate(
            String userName, String docId, Integer dbNum, String timeStateCode) throws SQLException {
        Dao<DownloadedDocument, Integer> dao = DataBaseConnector.getInstance().getDao(DownloadedDocument.class);
        QueryBuilder<DownloadedDocument, Integer> queryBuilder = dao.queryBuilder();
        return queryBuilder.where().eq("docid", docId).and().
                eq("userName", userName).and().eq("dbnum", dbNum).and().
                eq("timestateCode", timeStateCode).query();
    }

    /**
     * Removes downloaded document by docid and dbnum
     *
     * @param docId the document id
     * @param dbNum the database number
     * @throws SQLException the sql exception
     */
    public static void removeDownloadedDocByDocIdAndDBNum(String userName, String docId, Integer dbNum) throws SQLException {
        // For each time state, content and footer rows are removed before the document row they
        // point to. The steps commit separately, so a failure partway leaves the remaining rows in
        // place.
        List<DownloadedDocument> downloadedDocList = getAllTimestates(userName, docId, dbNum);
        if (downloadedDocList != null && downloadedDocList.size() > 0) {
            for (DownloadedDocument downloadedDocument : downloadedDocList) {
                DownloadedDocumentContentDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
                DownloadedDocumentFooterDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
                delete(downloadedDocument);
            }
        }
    }

    /**
     * Removes downloaded document by docid and dbnum.
     *
     * @param userName       the user name
     * @param docId          the document id
     * @param dbNum          the database number
     * @param timeStateCode the time state code
     * @throws SQLException the sql exception
     */
    public static void removeDownloadedDocByDocIdAndDBNumAndTimesate(String userName,
                                                                     String docId, Integer dbNum,
                                                                     String timeStateCode)
            throws SQLException {
        // Removes rows in the same order as above, limited to one time state.
        List<DownloadedDocument> downloadedDocList = getTimestate(userName, docId, dbNum, timeStateCode);
        if (downloadedDocList != null && downloadedDocList.size() > 0) {
            for (DownloadedDocument downloadedDocument : downloadedDocList) {
                DownloadedDocumentContentDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
                DownloadedDocumentFooterDAO.removeAllByDownloadedDocId(downloadedDocument.getId());
                delete(downloadedDocument);
            }
        }
    }

    /**
     * Gets the date from milliseconds to string.
     *
     * @param milliseconds the milliseconds
     * @param dateFormat   the date format
     * @return the date in String format
     */
    private static String getDate(long milliseconds, String dateFormat) {
        // Uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return sdf.format(calendar.getTime());
    }

    // Splits the HTML into paragraphs by their "pr...id" ids; the last entry (id -1) holds the footer.
    private static List<Pair<Integer, String>> getDocumentParagraphsPairList(String htmlCode) {

        final String splitRegEx;
        // Matches an opening tag that has id="pr<digits>id". The lookahead split keeps each match
        // at the start of its piece, so every piece after the first begins with its paragraph tag.
        String regEx = "<[^>]*id=\"pr[0-9]*id\".*>(.*?)<\\/.*>";
        splitRegEx = String.format("(?=%1$s)", regEx);

        String footerRegx = "<footer>";
        String splitFooterRegex = String.format("(?=%1$s)", footerRegx);

        List<Pair<Integer, String>> paragraphRangeList = new ArrayList<>();
        String idParaTagLeft = " id=\"pr";
        String idParaTagRight = "id\"";

        // Piece 0 holds the HTML before the first paragraph and is skipped by the loop.
        String[] paragraphs = htmlCode.split(splitRegEx);

        for (int i = 1; i < paragraphs.length; i++) {
            // The id is read between ' id="pr' and 'id"', so '<p id="pr12id" ...' and
            // '<p class="x" id="pr12id">' give 12. The parser expects a space before id=.
            int startIndex = paragraphs[i].indexOf(idParaTagLeft) + idParaTagLeft.length();
            int stopIndex = paragraphs[i].indexOf(idParaTagRight, startIndex);

            String stringId = paragraphs[i].substring(startIndex, stopIndex);
            Integer paragraphId = Integer.parseInt(stringId);

            paragraphRangeList.add(new Pair<>(paragraphId, paragraphs[i]));
        }

        // The HTML must contain at least one paragraph tag; otherwise the list is empty and this
        // get throws.
        Pair<Integer, String> lastPara = paragraphRangeList.get(paragraphRangeList.size() - 1);
        paragraphRangeList.remove(lastPara);
        // The lookahead split cuts the last paragraph at <footer> and keeps the tag in the footer
        // part. If there is no <footer>, the footer code is empty.
        paragraphs = lastPara.second.split(splitFooterRegex);

        String paraCode = paragraphs.length > 0 ? paragraphs[0] : "";
        String footerCode = paragraphs.length > 1 ? paragraphs[1] : "";

        Pair<Integer, String> paragraphWithoutFooter = new Pair<>(lastPara.first, paraCode);
        Pair<Integer, String> footerCodePair = new Pair<>(-1, footerCode);

        paragraphRangeList.add(paragraphWithoutFooter);
        // The footer pair always goes last under id -1, even when it is empty.
        paragraphRangeList.add(footerCodePair);

        return paragraphRangeList;
    }

}
