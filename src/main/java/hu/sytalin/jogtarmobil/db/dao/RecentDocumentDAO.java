/*
 * Records documents for a user with a timestamp and returns all of that user's recorded documents,
 * with no ordering or limit applied in the query.
 */
package hu.sytalin.jogtarmobil.db.dao;

import hu.sytalin.jogtarmobil.bo.db.RecentDocument;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class RecentDocumentDAO extends BaseDao
{
	private final static String TAG = "hu.sytalin.jogtarmobil.db.dao.RecentDocumentDAO";

	public static List<RecentDocument> getAllByUser(String userName) throws SQLException
	{
		return DataBaseConnector.getInstance().getDao(RecentDocument.class).queryBuilder().where()
			.eq("userName", userName)
			.query();
	}

	public static void saveDocToRecent(String docId, Integer dbId, String shortTitle, String fullTitle, String validity, String userName)
	{
		RecentDocument rd = new RecentDocument();
		rd.setDbnum(dbId);
		rd.setDocid(docId);
		rd.setShortTitle(shortTitle);
		rd.setFullTitle(fullTitle);
		rd.setValidity(validity);
		rd.setUserName(userName);
		// lastModified is stamped with the current time in milliseconds since the epoch each time
		// a document is saved. A fresh RecentDocument is built on every call.
		rd.setLastModified(Calendar.getInstance().getTimeInMillis());
		try
		{
			insert(rd, true);
		}
		catch (SQLException e){}
	}
}
