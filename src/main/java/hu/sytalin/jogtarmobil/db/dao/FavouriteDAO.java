/*
 * Queries the user's favourite documents and soft-deletes them. Deletion sets the deleted flag and
 * updates each row in turn instead of removing it. Queries that filter on deleted 0 then stop
 * returning those rows, while getAllByDocIdIncludingInvalid still sees them. Lookups match on user
 * name and document id, plus either the folder or the database number.
 */
package hu.sytalin.jogtarmobil.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.List;

public class FavouriteDAO extends BaseDao {

    private static final String TAG = FavouriteDAO.class.getName();

    public static List<Favourite> getAllByUser(String username) throws SQLException {
        Dao<Favourite, Integer> dao = DataBaseConnector.getInstance().getDao(Favourite.class);
        QueryBuilder<Favourite, Integer> queryBuilder = dao.queryBuilder();
        // Only rows not flagged as deleted come back, so a second call to deleteAllByUserName
        // finds nothing to update.
        return queryBuilder.where().eq("userName", username).and().eq("deleted", 0).query();
    }

    public static void deleteAllByUserName(String user) throws SQLException {
        List<Favourite> favourites = getAllByUser(user);
        if (favourites != null) {
            for (Favourite fav : favourites) {
                fav.setDeleted(true);  // SOFT DELETED
                // Each update runs on its own. An exception stops the loop and leaves the earlier
                // favourites already flagged.
                update(fav);
            }
        }
    }

    public static List<Favourite> getAllByDocIdIncludingInvalid(String userName, String docId, int folder) throws SQLException {
        Dao<Favourite, Integer> dao = DataBaseConnector.getInstance().getDao(Favourite.class);
        QueryBuilder<Favourite, Integer> queryBuilder = dao.queryBuilder();
        // There is no deleted filter here, so soft-deleted favourites in the folder are included.
        return queryBuilder.where().eq("docid", docId).
                and().eq("userName", userName).
                and().eq("folder", folder).query();
    }

    /**
     * megnézi hogy adott userhez milyen kedvenc jogszabálylyal rendelkezik
     *
     * @param userName aktuális bejelentkezett felhasználó
     * @param docid
     * @param dbnum dbid
     * @return a nem törölt kedvencek
     * @throws SQLException
     */
    public static List<Favourite> getAllByUserNameAndDocIdAndDbNum(String userName, String docid, Integer dbnum) throws SQLException {
        Dao<Favourite, Integer> dao = DataBaseConnector.getInstance().getDao(Favourite.class);
        QueryBuilder<Favourite, Integer> queryBuilder = dao.queryBuilder();
        // The database number is matched against the column named dbid.
        return queryBuilder.where().eq("docid", docid).
                and().eq("userName", userName).
                and().eq("deleted", 0).
                and().eq("dbid", dbnum).query();
    }

    // SOFT DELETE!
    public static void deleteByUserNameAndDocIdAndDbNum(String docId, Integer dbNum, String userName) {
        // A SQLException from the lookup or from any update is swallowed, so the caller gets no
        // signal. Rows flagged before the failure stay flagged.
        try {
            // This method takes its arguments as docId, dbNum, userName, but passes them in the
            // lookup's order userName, docId, dbNum.
            List<Favourite> favourites = getAllByUserNameAndDocIdAndDbNum(userName, docId, dbNum);
            if (favourites != null) {
                for (Favourite fav : favourites) {
                    fav.setDeleted(true);
                    update(fav);
                }
            }
        } catch (SQLException e) {
            //Ignored
        }
    }
}
