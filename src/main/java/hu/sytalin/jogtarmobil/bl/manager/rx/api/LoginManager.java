package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import android.content.Context;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User.ExpiredProductResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User.UserTypeResult;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.Token;

import java.net.UnknownHostException;

import javax.security.auth.login.LoginException;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles logging in and out and caches the login result
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private Observable<LoginResult> cache;


    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Tries to login a user and get user data with the credentials stored in the preferences
     *
     * @param context caller context
     * @return login result object
     */
    public Observable<LoginResult> login(final Context context) {
        String username = PrefManager.getInstance().getUsername();
        String password = PrefManager.getInstance().getPassword();
        String licence = PrefManager.getInstance().getDiskLicence();

        return login(context, username, password, licence);
    }

    /**
     * Tries to login a user and get user data with the given username, password and licence
     *
     * @param context  caller context
     * @param username user's username
     * @param password user's password
     * @param licence  user's licence
     * @return login result object
     */
    public Observable<LoginResult> login(final Context context, final String username, final String password, final String licence) {
        cache = Observable.<LoginResult>create(subscriber -> {
            ApiService apiService = ApiService.getInstance();

            try {
                Token tokenModel = apiService.loginAndStoreToken(username, password, licence);

                if (tokenModel.isSuccessful()) {
                    UserTypeResult userType = apiService.getUserType(tokenModel.token);
                    ExpiredProductResult expiredProduct = apiService.userIsExistsExpiredPaidMobileProduct(tokenModel.token);

                    if (userType.isSuccessful() && expiredProduct.isSuccessful()) {
                        storeUserData(username, password, licence, userType.getResult(), expiredProduct.getResult());

                        subscriber.onNext(new LoginResult(true));

                    } else {
                        String message = "";

                        if (!userType.isSuccessful() && userType.getMessage() != null) {
                            message = userType.getMessage();
                        } else if (!expiredProduct.isSuccessful() && expiredProduct.getMessage() != null) {
                            message = expiredProduct.getMessage();
                        }

                        subscriber.onError(new LoginException(message));
                    }
                } else {
                    subscriber.onError(new LoginException(tokenModel.message));
                }
            } catch (RetrofitError | UnknownHostException re) {
                subscriber.onError(re);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    /**
     * Store all important data
     *
     * @param userName  user's username
     * @param password  user's password
     * @param licence   user's licence
     * @param usertype  user type
     * @param isExpired information about the expiration of the user's mobile subscription
     */
    private void storeUserData(String userName, String password, String licence, String usertype, boolean isExpired) {
        PrefManager.getInstance().addToPreferences("USERNAME", userName);
        PrefManager.getInstance().addToPreferences("PASSWORD", password);
        PrefManager.getInstance().addToPreferences("LICENCE", licence);

        if ("freenotlogin".equals(usertype)) {
            PrefManager.getInstance().setUserMode("USER_MODE_NOSUB_NOREG");
        } else if ("freeregistered".equals(usertype)) {
            PrefManager.getInstance().setUserMode("USER_MODE_NOSUB_REG");
        } else if ("discregistered".equals(usertype)) {
            PrefManager.getInstance().setUserMode("USER_MODE_DVDSUB_REG");
        } else if ("subscribed".equals(usertype)) {
            PrefManager.getInstance().setUserMode("USER_MODE_NEW");
        } else if ("subscribedmobile".equals(usertype)) {
            PrefManager.getInstance().setUserMode("USER_MODE_MOBILE");
        }

        PrefManager.getInstance().setExpired(isExpired);
    }

    public void logout() {
        PrefManager.getInstance().deleteUsernameAndPassword();
        PrefManager.getInstance().deleteToken();
        PrefManager.getInstance().setUserMode("USER_MODE_NOSUB_NOREG");
    }

    public void invalidate() {
        cache = null;
    }


    public Observable<LoginResult> getResults() {
        return cache;
    }
}
