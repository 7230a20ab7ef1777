/*
 * Generic static helpers that every DAO here inherits, each resolving the Dao for an entity class
 * from the shared DataBaseConnector. insert, insertList and deleteList run inside a transaction,
 * so an exception rolls back that whole call. update, updateList, delete, getById and getAll run
 * without a transaction. Failures surface as SQLException, except in deleteAll.
 */
package hu.sytalin.jogtarmobil.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class BaseDao {

    private static final String TAG = BaseDao.class.getName();

    /**
     * With updateEnabled, createOrUpdate inserts the row or overwrites it by id. Without it,
     * createIfNotExists leaves an existing row unchanged.
     */
    public static <TObj> void insert(final TObj obj, final boolean updateEnabled) throws SQLException {
        TransactionManager.callInTransaction(DataBaseConnector.getInstance().getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        Dao dao = DataBaseConnector.getInstance().getDao(obj.getClass());
                        if (updateEnabled)
                            dao.createOrUpdate(obj);
                        else
                            dao.createIfNotExists(obj);
                        return null;
                    }
                });
    }

    public static <TObj> void insertList(final List<TObj> objList, final boolean updateEnabled) throws SQLException {
        TransactionManager.callInTransaction(DataBaseConnector.getInstance().getConnectionSource(), () -> {
            Dao dao = null;
            for (Object obj : objList) {
                // The Dao is looked up once from the first element's class and reused, so every
                // element must be of that same entity class. An empty list does nothing.
                if (dao == null)
                    dao = DataBaseConnector.getInstance().getDao(obj.getClass());
                if (updateEnabled)
                    dao.createOrUpdate(obj);
                else
                    dao.createIfNotExists(obj);
            }
            return null;
        });
    }

    public static <TObj> void deleteList(final List<TObj> objList) throws SQLException {
        TransactionManager.callInTransaction(DataBaseConnector.getInstance().getConnectionSource(), () -> {
            Dao dao = null;
            for (Object obj : objList) {
                if (dao == null)
                    dao = DataBaseConnector.getInstance().getDao(obj.getClass());
                dao.delete(obj);
            }
            return null;
        });
    }

    public static <TObj> void update(final TObj obj) throws SQLException {
        Dao dao = DataBaseConnector.getInstance().getDao(obj.getClass());
        dao.update(obj);
    }

    public static <TObj> void updateList(final List<TObj> objList) throws SQLException {
        // Each update runs as its own statement with no shared transaction, so a failure partway
        // through leaves the earlier rows already updated.
        for (TObj obj : objList) {
            update(obj);
        }
    }

    public static <TObj> TObj getById(long id, Class<TObj> clazz) throws SQLException {
        Dao<TObj, Integer> dao = DataBaseConnector.getInstance().getDao(clazz);
        QueryBuilder<TObj, Integer> queryBuilder = dao.queryBuilder();
        // queryForFirst returns null when no row has this id.
        return queryBuilder.where().eq("id", id).queryForFirst();
    }

    public static <TObj> List<TObj> getAll(Class<TObj> clazz) throws SQLException {
        Dao<TObj, Integer> dao = DataBaseConnector.getInstance().getDao(clazz);
        QueryBuilder<TObj, Integer> queryBuilder = dao.queryBuilder();
        return queryBuilder.query();
    }

    public static <TObj> void delete(final TObj obj) throws SQLException {
        Dao dao = DataBaseConnector.getInstance().getDao(obj.getClass());
        dao.delete(obj);
    }

    public static <TObj> void deleteAll(Class<TObj> clazz) {
        try {
            // clearTable removes every row of the table. Any SQLException is discarded, so the
            // caller cannot tell whether the clear ran.
            TableUtils.clearTable(DataBaseConnector.getInstance().getConnectionSource(), clazz);
        } catch (SQLException e) {
            //Ignored
        }
    }
}
