/*
 * Adds one document to the user's favourites on the server and records it locally, as a cached
 * Observable. A single add command is built from the document id, database number and parent
 * folder, then sent with the stored token. On success an offline favourite is saved for the stored
 * username and the server result is emitted. Auth failures become LoginException and other
 * failures a plain Exception; thrown exceptions and errors go to onError. Work runs on the io
 * scheduler, results arrive on the main thread, and they are replayed to later subscribers through
 * getResults until invalidate.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.request.favourites.AddFavouriteRequestCommand;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.AddFavResults;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavouriteUploadManager {

    private static FavouriteUploadManager instance;

    private Observable<AddFavResults> cache;

    private FavouriteUploadManager() {
    }

    public static FavouriteUploadManager getInstance() {
        if (instance == null) {
            instance = new FavouriteUploadManager();
        }

        return instance;
    }

    public Observable<AddFavResults> addFavourites(String docId, Integer dbNum, String parent) {
        cache = Observable.<AddFavResults>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                AddFavouriteRequestCommand favouriteRequestCommand = new AddFavouriteRequestCommand();
                // A database number of 0 is sent as 1: for example, dbNum 0 gives 1 in the request
                // while the local save below still receives 0. A null dbNum throws
                // NullPointerException on unboxing, which the Exception branch passes to onError.
                favouriteRequestCommand.setDbNum(dbNum == 0 ? 1 : dbNum);
                favouriteRequestCommand.setDocId(docId);
                // A null parent means the root folder "/".
                if (parent == null) {
                    favouriteRequestCommand.setParent("/");
                } else {
                    favouriteRequestCommand.setParent(parent);
                }

                AddFavouriteRequestCommand[] requestCommands = new AddFavouriteRequestCommand[1];
                requestCommands[0] = favouriteRequestCommand;

                AddFavResults addFavResults = apiService.addFav(PrefManager.getInstance().getToken(), requestCommands);

                if (addFavResults.isSuccessful()) {
                    // Only the document id, database number and username are stored; the three
                    // other fields are empty strings.
                    FolderDAO.saveOfflineFavourite(docId, dbNum, "", "", "", PrefManager.getInstance().getUsername());
                    subscriber.onNext(addFavResults);
                } else {
                    if (addFavResults.isAuthError()) {
                        subscriber.onError(new LoginException(addFavResults.getMessage()));
                    } else {
                        subscriber.onError(new Exception(addFavResults.getMessage()));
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


    public Observable<AddFavResults> getResults() {
        return cache;
    }
}
