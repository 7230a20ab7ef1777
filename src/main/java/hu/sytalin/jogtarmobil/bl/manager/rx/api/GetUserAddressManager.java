/*
 * Fetches the user's address through ApiService and exposes it as a cached Observable that runs on
 * the io scheduler, delivers on the main thread and replays to later subscribers. Unlike the other
 * calls here, no token is passed. A successful result is emitted, and an expired token becomes
 * LoginException with the token-expired code. Any other failure becomes an Exception carrying the
 * first error's messageHU, or a default text.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bo.response.ErrorCode;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.UserAddress;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Manager class that handles the user's address request and caches the return data
 */
public class GetUserAddressManager {

    /**
     * Created when the class loads, so getInstance needs no null check.
     */
    private static final GetUserAddressManager instance = new GetUserAddressManager();

    private Observable<UserAddress> cache;

    public static GetUserAddressManager getInstance() {
        return instance;
    }

    public Observable<UserAddress> getUserAddress() {
        cache = Observable.<UserAddress>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();
            try {
                UserAddress result;
                try {
                    result = apiService.getUserAddress();

                    if (result.isSuccessful()) {

                        subscriber.onNext(result);

                    } else if (result.isTokenExpired()) {
                        subscriber.onError(new LoginException(ErrorCode.CODE_TOKEN_EXPIRED));

                    } else {
                        // The default text is kept when errors is null or empty, or when its first
                        // entry has no messageHU; later entries are not consulted.
                        String errorMessage = "Error while retrieving user data.";

                        if (result.errors != null) {
                            if (result.errors.size() > 0) {
                                if (result.errors.get(0).messageHU != null) {
                                    errorMessage = result.errors.get(0).messageHU;
                                }
                            }
                        }

                        subscriber.onError(new Exception(errorMessage));
                    }

                } catch (RetrofitError re) {
                    // RetrofitError is caught by the inner try and every other Exception by the
                    // outer one, so both end in onError.
                    subscriber.onError(re);
                }
            } catch (Exception e) {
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


    public Observable<UserAddress> getResults() {
        return cache;
    }
}
