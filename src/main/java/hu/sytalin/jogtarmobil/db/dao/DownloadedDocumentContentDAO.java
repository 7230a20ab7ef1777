package hu.sytalin.jogtarmobil.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentContent;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.List;

public class DownloadedDocumentContentDAO extends BaseDao {

    /**
     * Gets all by downloaded document id.
     *
     * @param downloadedDocId the downloaded document id
     * @return the all by downloaded document id
     * @throws SQLException the sql exception
     */
    private static List<DownloadedDocumentContent> getAllByDownloadedDocId(Integer downloadedDocId)
            throws SQLException {
        Dao<DownloadedDocumentContent, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocumentContent.class);
        QueryBuilder<DownloadedDocumentContent, Integer> queryBuilder = dao.queryBuilder();
        // Matches on the parent document's generated id.
        return queryBuilder.where().eq("downloadedDocId", downloadedDocId).query();
    }

    /**
     * Gets all by downloaded document id between two paragraph ids
     *
     * @param downloadedDocId the downloaded document id
     * @param fromId the start paragraph id
     * @param toId the end paragraph id
     * @return the contents between the two paragraph ids.
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocumentContent> getAllByDownloadedDocIdAndBetweenParaIds(
            Integer downloadedDocId, Integer fromId, Integer toId)
            throws SQLException {
        Dao<DownloadedDocumentContent, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocumentContent.class);
        QueryBuilder<DownloadedDocumentContent, Integer> queryBuilder = dao.queryBuilder();
        // between includes both ends; for example, 3 to 5 returns paragraphs 3, 4 and 5.
        return queryBuilder.where().eq("downloadedDocId", downloadedDocId)
                .and().between("paragraphId", fromId, toId).query();
    }

    /**
     * Finds the paragraphs, where contains a word.
     *
     * @param downloadedDocId the downloaded document id
     * @param text            the text to search
     * @return the found paragraphs
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocumentContent> searchByKeyword(
            Integer downloadedDocId, String text) throws SQLException {
        Dao<DownloadedDocumentContent, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocumentContent.class);
        QueryBuilder<DownloadedDocumentContent, Integer> queryBuilder = dao.queryBuilder();
        // Wildcards on both sides match the text anywhere in the stored HTML. SelectArg binds it
        // as a parameter, but a % or _ inside the text still acts as a wildcard.
        return queryBuilder.where().eq("downloadedDocId", downloadedDocId)
                .and().like("htmlCode", new SelectArg("%" + text + "%")).query();
    }

    /**
     * Search by paragraph.
     *
     * @param downloadedDocId the downloaded document id
     * @param id              the paragraph we search for
     * @return the found downloaded document content
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocumentContent> searchByParagraph(
            Integer downloadedDocId, String id) throws SQLException {
        // Dots are stripped, so "12." or "1.2" both become "12". The pattern then matches the bold
        // heading "12. &#167;", where &#167; is the HTML entity for the section sign.
        id = id.replace(".", "");
        Dao<DownloadedDocumentContent, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocumentContent.class);
        QueryBuilder<DownloadedDocumentContent, Integer> queryBuilder = dao.queryBuilder();
        return queryBuilder.where().eq("downloadedDocId", downloadedDocId)
                .and().like("htmlCode", new SelectArg("%"
                        + "<span style=\"font-weight:bold;\">" + id + ". &#167;%")).query();
    }

    /**
     * Remove all by downloaded document id.
     *
     * @param downloadedDocId the downloaded document id
     * @throws SQLException the sql exception
     */
    public static void removeAllByDownloadedDocId(Integer downloadedDocId) throws SQLException {
        // Deletes in one transaction; an empty result deletes nothing.
        List<DownloadedDocumentContent> contents = getAllByDownloadedDocId(downloadedDocId);
        if (contents != null)
            deleteList(contents);
    }
}
