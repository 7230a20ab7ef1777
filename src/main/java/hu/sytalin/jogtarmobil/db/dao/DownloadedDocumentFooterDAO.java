package hu.sytalin.jogtarmobil.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentFooter;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.List;

public class DownloadedDocumentFooterDAO extends BaseDao {

    /**
     * Gets all by downloaded document id.
     *
     * @param downloadedDocId the downloaded document id
     * @return the all by downloaded document id
     * @throws SQLException the sql exception
     */
    public static List<DownloadedDocumentFooter> getAllByDownloadedDocId(Integer downloadedDocId) throws SQLException {
        // Footers are matched by the parent document's generated id.
        Dao<DownloadedDocumentFooter, Integer> dao = DataBaseConnector.getInstance()
                .getDao(DownloadedDocumentFooter.class);
        QueryBuilder<DownloadedDocumentFooter, Integer> queryBuilder = dao.queryBuilder();
        return queryBuilder.where().eq("downloadedDocId", downloadedDocId).query();
    }

    /**
     * Remove all by downloaded document id.
     *
     * @param downloadedDocId the downloaded document id
     * @throws SQLException the sql exception
     */
    public static void removeAllByDownloadedDocId(Integer downloadedDocId) throws SQLException {
        // Footers are deleted one at a time outside a transaction; an empty list does nothing.
        List<DownloadedDocumentFooter> footers = getAllByDownloadedDocId(downloadedDocId);
        if (footers != null) {
            for (DownloadedDocumentFooter footer : footers) {
                delete(footer);
            }
        }
    }
}
