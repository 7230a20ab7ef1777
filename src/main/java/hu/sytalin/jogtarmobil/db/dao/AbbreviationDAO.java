/*
 * Reads and refreshes the locally stored abbreviation table. getAll returns only the rows not
 * flagged as deleted. saveAbbreviations clears the whole table, then maps each server item to a
 * new, non-deleted row and writes them all through BaseDao in one transaction.
 */
package hu.sytalin.jogtarmobil.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import hu.sytalin.jogtarmobil.bo.db.Abbreviation;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AbbreviationDAO extends BaseDao {

    private static final String TAG = AbbreviationDAO.class.getName();

    public static List<Abbreviation> getAll() throws SQLException {
        Dao<Abbreviation, Integer> dao = DataBaseConnector.getInstance().getDao(Abbreviation.class);
        QueryBuilder<Abbreviation, Integer> queryBuilder = dao.queryBuilder();
        // Rows flagged as deleted are filtered out. If none are left, the result is an empty list.
        return queryBuilder.where().eq("deleted", 0).query();
    }

    public static void saveAbbreviations(AbbreviationResults abbreviationResults) {
        // Clearing runs first and outside the insert transaction. If the clear succeeds but the
        // insert then fails, the exception is discarded and the table is left empty.
        deleteAll(Abbreviation.class);
        List<AbbreviationItem> abbreviationItemList = abbreviationResults.getResult().getItems();
        List<Abbreviation> abbreviationList = new ArrayList<>();
        for (AbbreviationItem item : abbreviationItemList) {
            Abbreviation abbreviation = new Abbreviation();
            abbreviation.setDocid(item.getDocid());
            abbreviation.setEv(item.getEv());
            abbreviation.setMegnevezes(item.getMegnevezes());
            abbreviation.setNegy(item.getNegy());
            abbreviation.setSor(item.getSor());
            abbreviation.setSzam(item.getSzam());
            abbreviation.setKiterj(item.getKiterj());
            abbreviation.setDeleted(false);
            abbreviationList.add(abbreviation);
        }

        try {
            // updateEnabled true selects createOrUpdate, so an item whose id already exists
            // overwrites that row instead of failing.
            insertList(abbreviationList, true);
        } catch (SQLException e) {
            //Ignored
        }
    }
}
