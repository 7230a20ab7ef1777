package hu.sytalin.jogtarmobil.bo.request.favourites;

/**
 * Command type of ApiService.addFavFolder, which nothing calls; no member is read or set.
 */
public class AddFavouriteFolderRequestCommand {
}
