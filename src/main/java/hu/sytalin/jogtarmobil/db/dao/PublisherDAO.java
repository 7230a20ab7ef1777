/*
 * Stores the publisher list received from the server in the local database and reads it back,
 * keeping the last list read in a static field.
 */
package hu.sytalin.jogtarmobil.db.dao;

import hu.sytalin.jogtarmobil.bo.db.Publisher;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PublisherDAO extends BaseDao
{
	private final static String TAG = "hu.sytalin.jogtarmobil.db.dao.PublisherDAO";
	private static List<Publisher> data;

	public static List<Publisher> getAll() throws SQLException
	{
		PublisherDAO.data = BaseDao.getAll(Publisher.class);
		return PublisherDAO.data;
	}

	/**
	 * The table is emptied only when the response carries an item list. A null list keeps the old
	 * publishers, while an empty list clears them. Each item's fields are copied into a new
	 * Publisher, and all of them are inserted in one call.
	 */
	public static void savePublishers(PublisherResults publisherResults)
	{
		List<PublisherItem> result = publisherResults.getResult().getItems();
		List<Publisher> newPublishers = new ArrayList<Publisher> ();
		if (result != null)
		{
			deleteAll(Publisher.class);

			for (PublisherItem item : result)
			{
				Publisher p = new Publisher();
				p.setKereso(item.getKereso());
				p.setKiterj(item.getKiterj());
				p.setMegnevezes(item.getMegnevezes());
				p.setNegy(item.getNegy());
				p.setSor(item.getSor());

				newPublishers.add(p);
			}

			try
			{
				PublisherDAO.insertList(newPublishers, false);
			}
			catch (SQLException e) {}
		}
	}
}
