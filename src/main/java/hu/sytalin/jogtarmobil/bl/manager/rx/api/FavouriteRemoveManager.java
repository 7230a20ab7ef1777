/*
 * Removes a document's favourites on the server and then from the local database, wrapped in a
 * cached Observable. It reads the stored favourites for the current user, document id and database
 * number, turns them into delete commands, and sends them with the stored token. On success the
 * matching local favourites are deleted and the server result is emitted. A failed result becomes
 * LoginException for auth errors and a plain Exception otherwise. The call runs on the io
 * scheduler and is delivered on the main thread; the latest Observable stays reachable through
 * getResults until invalidate.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;
import hu.sytalin.jogtarmobil.bo.request.favourites.DelFavouriteRequestCommand;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;
import hu.sytalin.jogtarmobil.db.dao.FavouriteDAO;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavouriteRemoveManager {

    private static FavouriteRemoveManager instance;

    /**
     * Replaced by each removeFavourites call; null before the first call and after invalidate.
     */
    private Observable<BasicResults> cache;

    private FavouriteRemoveManager() {
    }

    public static FavouriteRemoveManager getInstance() {
        if (instance == null) {
            instance = new FavouriteRemoveManager();
        }

        return instance;
    }

    /**
     * parent selects the mode. When it is non-null, only the favourite under that parent is
     * deleted on the server. When it is null, every stored favourite of docId and dbNum for the
     * user is deleted, each under its own folder.
     */
    public Observable<BasicResults> removeFavourites(String docId, Integer dbNum, String parent) {
        cache = Observable.<BasicResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                // This lookup runs even when parent is given, and in that case the list is not
                // used.
                List<Favourite> favourites = FavouriteDAO.getAllByUserNameAndDocIdAndDbNum(PrefManager.getInstance().getUsername(),
                        docId, dbNum);
                DelFavouriteRequestCommand[]delFavouriteRequestCommands = null;

                if (parent != null) {
                    DelFavouriteRequestCommand favouriteRequestCommand = new DelFavouriteRequestCommand();
                    favouriteRequestCommand.setDbNum(dbNum);
                    favouriteRequestCommand.setDocId(docId);
                    favouriteRequestCommand.setParent(parent);

                    delFavouriteRequestCommands = new DelFavouriteRequestCommand[] {favouriteRequestCommand};
                } else if (favourites != null) {
                    delFavouriteRequestCommands = new DelFavouriteRequestCommand[favourites.size()];
                    for (int i = 0; i < favourites.size(); i++) {
                        Folder folder = FolderDAO.getById(favourites.get(i).getFolder(), Folder.class);

                        DelFavouriteRequestCommand favouriteRequestCommand = new DelFavouriteRequestCommand();
                        favouriteRequestCommand.setDbNum(dbNum);
                        favouriteRequestCommand.setDocId(docId);
                        if (folder != null && folder.getFolderId() != null) {
                            favouriteRequestCommand.setParent(folder.getFolderId());
                        } else {
                            favouriteRequestCommand.setParent("/");
                        }

                        delFavouriteRequestCommands[i] = favouriteRequestCommand;
                    }
                }

                BasicResults basicResults = apiService.delFav(PrefManager.getInstance().getToken(), delFavouriteRequestCommands);

                if (basicResults.isSuccessful()) {
                    // This DAO takes the username last, unlike the lookup above. No parent is
                    // passed, so local rows are matched only by document, database number and
                    // user, even when a single parent was targeted on the server.
                    FavouriteDAO.deleteByUserNameAndDocIdAndDbNum(docId, dbNum, PrefManager.getInstance().getUsername());
                    subscriber.onNext(basicResults);
                } else {
                    if (basicResults.isAuthError()) {
                        subscriber.onError(new LoginException(basicResults.getMessage()));
                    } else {
                        subscriber.onError(new Exception(basicResults.getMessage()));
                    }
                }
            } catch (RetrofitError re) {
                subscriber.onError(re);
            } catch (Exception e) {
                subscriber.onError(e);
            } catch (Error e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    public void invalidate() {
        cache = null;
    }

    /**
     * Returns null if no removal has been started yet or after invalidate.
     */
    public Observable<BasicResults> getResults() {
        return cache;
    }
}
