/*
 * Keeps a user's favourite folders and favourites in the local database in step with the server's
 * tree, and rebuilds that tree in memory for display. saveFavouriteResults first removes the
 * user's old rows, folders by setting their deleted flag. It then has saveFolder walk the server
 * tree depth first, reusing rows found by server folder id or document id even when they are
 * flagged deleted, and clearing that flag. saveOfflineFavourite files a single document under the
 * root folder, the row named R00tF0ld3r, creating or reviving that row first.
 * getFilledRootFolderByUser loads the non-deleted folders and favourites, links parents, children
 * and favourites, and returns the root.
 */
package hu.sytalin.jogtarmobil.db.dao;

import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteAttrib;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FolderAttrib;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FolderItem;
import hu.sytalin.jogtarmobil.db.connector.DataBaseConnector;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public class FolderDAO extends BaseDao
{
	private final static String TAG = "hu.sytalin.jogtarmobil.db.dao.FolderDAO";
	/**
	 * Last folder list loaded by getFilledRootFolderByUser. It holds strong references to every
	 * loaded folder, so the weak parent links set there stay reachable until the next load
	 * replaces the list.
	 */
	private static List<Folder> data;

	/**
	 * The favourite is looked up by document id within the root folder, deleted rows included, so
	 * saving the same document again reuses its row when exactly one match exists. The favourite
	 * is marked offline and undeleted before it is inserted.
	 */
	public static void saveOfflineFavourite(String kerhiv, Integer dbno, String info, String content, String status, String userName)
	{
		// The root is matched by user and name only, whatever its deleted flag, so a root hidden
		// by a sync is found here rather than created a second time.
		Folder rootFolder = getRootFolderIncludingInvalid(userName);
		if (rootFolder == null)
		{
			rootFolder = new Folder();
			rootFolder.setName("R00tF0ld3r");
			rootFolder.setUserName(userName);
			rootFolder.setDeleted(false);
			try
			{
				// The favourite below is filed under rootFolder.getId(), so the root's insert has
				// to run first.
				FolderDAO.insert(rootFolder, true);
			}
			catch (SQLException e) {}
		}
		else if (rootFolder.getDeleted())
		{
			// A root flagged deleted by an earlier sync is revived, or the loader would skip it.
			rootFolder.setDeleted(false);
			try
			{
				FolderDAO.update(rootFolder);
			}
			catch (SQLException e) {}
		}
		try
		{
			List<Favourite> favList = FavouriteDAO.getAllByDocIdIncludingInvalid(userName, kerhiv, rootFolder.getId());
			Favourite fav = null;
			if (favList.size() == 1)
			{
				fav = favList.get(0);
			}
			else if (favList.size() == 0)
			{
				fav = new Favourite();
			}
			else
			{
				// With several matches, none of them is reused and a new favourite is built.
				fav = new Favourite();
			}

			fav.setUserName(userName);
			fav.setDbid(dbno);
			fav.setFolder(rootFolder.getId());
			fav.setShortTitle(info);
			fav.setTitle(content);
			fav.setValidity(status);
			fav.setDocid(kerhiv);
			fav.setDeleted(false);
			fav.setOffline(true);

			insert(fav, true);
		}
		catch (SQLException e) {}
	}

	/**
	 * A null result deletes the old rows and saves nothing new. Any folder missing from the
	 * response stays flagged deleted, because only saveFolder clears the flag.
	 */
	public static void saveFavouriteResults(FavouriteResults favouriteResults, String userName)
	{
		FolderItem rootFolder = favouriteResults.getResult();
		//We remove old data anyway
		try
		{
			FavouriteDAO.deleteAllByUserName(userName);
			FolderDAO.deleteAllByUserName(userName);
		}
		catch (SQLException e) {}

		if (rootFolder != null)
		{
			saveFolder(rootFolder, null, userName);
		}
	}

	/**
	 * Saves one server folder and then, recursively, its contents. parentFolderId is the local id
	 * of the parent row, and it is null for the root. A folder with no attributes is treated as
	 * the root and keeps whatever parent it already had.
	 */
	private static void saveFolder(FolderItem folderItem, Integer parentFolderId, String userName)
	{
		List<FolderItem> subfolders = folderItem.getFolders();
		List<FavouriteItem> subfavourites = folderItem.getFavourites();

		Folder newFolder = null;
		FolderAttrib attribs = folderItem.getAttributes();
		if (attribs == null)
		{
			newFolder = getRootFolderIncludingInvalid(userName); //may return null
			if (newFolder == null)
			{
				newFolder = new Folder();
				newFolder.setName("R00tF0ld3r");
			}
		}
		else
		{
			// The lookup by server folder id includes deleted rows, so folders just flagged by
			// deleteAllByUserName are reused instead of duplicated. Zero or several matches, or a
			// failed query that returns null, produce a new row.
			List<Folder> parents = getAllByUserNameIncludingInvalid(userName, attribs.getId());
			if (parents != null && parents.size() == 1)
			{
				newFolder = parents.get(0);
			}
			else
			{
				newFolder = new Folder();
			}

			newFolder.setFolderId(attribs.getId());
			newFolder.setName(attribs.getContent());
			newFolder.setParent(parentFolderId);
		}

		newFolder.setUserName(userName);
		newFolder.setDeleted(false);

		try
		{
			// The folder is inserted before its favourites and subfolders because its getId()
			// becomes their folder and parent id.
			insert(newFolder, true);
		}
		catch (SQLException e) {}

		if (subfavourites != null)
		{
			for (FavouriteItem favItem : subfavourites)
			{
				FavouriteAttrib favAttr = favItem.getAttributes();
				if (favAttr != null)
				{
					try
					{
						List<Favourite> favList = FavouriteDAO.getAllByDocIdIncludingInvalid(userName, favAttr.getKerhiv(), newFolder.getId());
						Favourite fav = null;
						if (favList.size() == 1)
						{
							fav = favList.get(0);
						}
						else if (favList.size() == 0)
						{
							fav = new Favourite();
						}
						else
						{
							fav = new Favourite();
						}

						// The content is split on " - ". "Act 1 - Criminal Code" gives the short
						// title "Act 1" and the title "Criminal Code". For "A - B - C" only "B"
						// becomes the title. With no separator, the whole content is the short
						// title and any title on a reused row is left unchanged.
						String[] splittedTitle = favAttr.getContent().split(" - ");
						fav.setUserName(userName);
						fav.setDbid(favAttr.getDbno());
						fav.setFolder(newFolder.getId());
						if (splittedTitle.length > 0)
						{
							fav.setShortTitle(splittedTitle[0]);
						}
						if (splittedTitle.length > 1)
						{
							fav.setTitle(splittedTitle[1]);
						}
						fav.setValidity(favAttr.getInfo());
						fav.setDocid(favAttr.getKerhiv());
						fav.setDeleted(false);
						fav.setOffline(false);

						insert(fav, true);
					}
					catch (SQLException e) {}
				}
			}
		}

		if (subfolders != null)
		{
			for (FolderItem subfolder : subfolders)
			{
				// Subfolders are saved only after all of this folder's favourites, so the tree is
				// stored depth first.
				saveFolder(subfolder, newFolder.getId(), userName);
			}
		}
	}

	private static List<Folder> getAllByUserNameIncludingInvalid(String userName, String folderId)
	{
		try
		{
			return DataBaseConnector.getInstance().getDao(Folder.class).queryBuilder().where()
				.eq("userName", userName).and()
				.eq("folderId", folderId)
				.query();
		}
		catch (SQLException e) {}
		return null;
	}

	private static List<Folder> getAllByUser(String userName) throws SQLException
	{
		return DataBaseConnector.getInstance().getDao(Folder.class).queryBuilder().where()
			.eq("userName", userName).and()
			.eq("deleted", 0)
			.query();
	}

	private static Folder getRootFolderIncludingInvalid(String userName)
	{
		try
		{
			return DataBaseConnector.getInstance().getDao(Folder.class).queryBuilder().where()
				.eq("userName", userName).and()
				.eq("name", "R00tF0ld3r")
				.queryForFirst();
		}
		catch (SQLException e) {}
		return null;
	}

	/**
	 * Compares every folder with every other folder and with every favourite, so the work grows
	 * with the square of the folder count. The root is a non-deleted folder with no parent and the
	 * name R00tF0ld3r. If several qualify the last one wins, and null is returned when none does.
	 * Children are appended to the loaded objects' lists, which assumes those lists start empty.
	 */
	public static Folder getFilledRootFolderByUser(String userName) throws SQLException
	{
		FolderDAO.data = FolderDAO.getAllByUser(userName);
		List<Favourite> allFavouritesByUser = FavouriteDAO.getAllByUser(userName);

		Folder rootFolder = null;
		for (Folder f : FolderDAO.data)
		{
			if (f.getParent() == null && f.getName().equals("R00tF0ld3r"))
			{
				rootFolder = f;
			}
			for (Folder p : FolderDAO.data)
			{
				if (p.getParent() != null && f.getId() == p.getParent().intValue())
				{
					p.setParentFolder(new WeakReference<Folder> (f));
					f.getChildFolders().add(p);
				}
			}

			for (Favourite favourite : allFavouritesByUser)
			{
				if (f.getId() == favourite.getFolder())
				{
					f.getChildFavourites().add(favourite);
				}
			}
		}

		return rootFolder;
	}

	/**
	 * This is a soft delete: only rows not yet flagged are loaded, and each one is flagged through
	 * update. The rows therefore remain findable by the IncludingInvalid lookups.
	 */
	private static void deleteAllByUserName(String userName) throws SQLException
	{
		List<Folder> folders = FolderDAO.getAllByUser(userName);
		if (folders != null)
		{
			for (Folder f : folders)
			{
				f.setDeleted(true);
				FolderDAO.update(f);
			}
		}
	}
}
