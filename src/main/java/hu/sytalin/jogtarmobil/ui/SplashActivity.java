/*
 * Decides, while the launch splash stays on screen, which screen MainActivity should open, and
 * fetches reference data before it goes on. Offline it continues at once. Online it logs in with
 * saved credentials if there are any, and a successful login starts the favourite, abbreviation
 * and publisher downloads; without credentials only abbreviations and publishers are fetched. Each
 * stream has its own subscription, completion flag and retry counter, and every success or
 * exhausted retry sets its flag and calls startMainIfCan, which launches MainActivity and finishes
 * once the flags form a finished set. After recreation it re-subscribes to the observables the
 * managers return from getResults instead of starting new requests.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import hu.sytalin.jogtarmobil.bl.PermissionManager;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.AbbreviationDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.PublisherDownloadManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherResults;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getCanonicalName();
    /**
     * Number of retries per stream after the first failure, so each stream makes at most 6
     * attempts. Login retries from LoginException do not count toward it. A download that runs
     * out of them counts as done, so the app goes on to MainActivity with the data it has.
     */
    private static final int RETRY_MAX = 5;

    /**
     * Latest subscription for each stream. A retry overwrites the field, so onDestroy only ever
     * unsubscribes the most recent attempt.
     */
    private Subscription favDownloadSubscription;
    private Subscription abbrDownloadSubscription;
    private Subscription loginSubscription;
    private Subscription pubDownloadSubscription;

    /**
     * Token and credentials are read once in onCreate. Every login retry reuses these values, and
     * startMainIfCan checks this token, not one stored later.
     */
    private String token;
    private String user;
    private String password;
    private String licence;

    /**
     * Per-stream completion flags, which startMainIfCan reads together to decide whether
     * MainActivity can open.
     */
    private boolean favOk = false;
    private boolean loginOk = false;
    private boolean abbrOk = false;
    private boolean pubOk = false;

    /**
     * Per-stream retry counts compared against RETRY_MAX. They belong to this instance, so a
     * recreated activity starts again from zero.
     */
    private volatile int retryCounterFav = 0;
    private volatile int retryCounterAbbr = 0;
    private volatile int retryCounterPub = 0;
    private volatile int retryCounterLogin = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Must run before super.onCreate so the splash screen library can take over the launch
        // window.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // The condition always returns true, so the splash never dismisses itself; it stays until
        // this activity finishes after starting MainActivity.
        splashScreen.setKeepOnScreenCondition(() -> {return true;});

        PrefManager prefManager = PrefManager.getInstance();

        token = prefManager.getToken();
        user = prefManager.getUsername();
        password = prefManager.getPassword();
        licence = prefManager.getDiskLicence();

        loginOk = false;
        favOk = false;
        abbrOk = false;
        pubOk = false;

        // Offline, every flag is set, so startMainIfCan passes its first clause at once and no
        // network call is made.
        if (isOffline()) {

            // With no saved username the user mode is set to the no-subscription, no-registration
            // value; otherwise the stored mode is kept.
            if (PrefManager.getInstance().getUsername() == null ||
                "".equals(PrefManager.getInstance().getUsername())) {
                PrefManager.getInstance().setUserMode("USER_MODE_NOSUB_NOREG");
            }
            loginOk = true;
            favOk = true;
            abbrOk = true;
            pubOk = true;
            startMainIfCan();


        } else {

            // Online, the mode is reset to USER_MODE_NOSUB_NOREG before any request starts.
            PrefManager.getInstance().setUserMode("USER_MODE_NOSUB_NOREG");

            // A null bundle means a fresh start, so new requests are issued; otherwise the
            // activity was recreated and attaches to results already requested.
            if (savedInstanceState == null) {

                // Login needs both a non-empty username and a non-empty password, and the licence
                // is passed as stored. Without them loginOk and favOk stay false and only
                // abbreviations and publishers are fetched, which startMainIfCan's second clause
                // accepts.
                if (user != null && !user.equals("") && password != null && !password.equals("")) {
                    loginSubscription = subscribeToLogin(LoginManager.getInstance().login(getApplicationContext(), user, password, licence));
                } else {
                    abbrDownloadSubscription = subscribeToAbbr(AbbreviationDownloadManager.getInstance().downloadAndSaveAbbreviations());
                    pubDownloadSubscription = subscribeToPub(PublisherDownloadManager.getInstance().downloadAndSavePublishers());
                }

            } else {

                //Reconnecting
                Observable<LoginResult> loginObservable = LoginManager.getInstance().getResults();
                // Only non-null observables are re-subscribed. A stream left out here keeps its
                // flag false, because all flags were reset above.
                if (loginObservable != null) {
                    loginSubscription = subscribeToLogin(loginObservable);
                }
                Observable<FavouriteResults> favObservable = FavouriteDownloadManager.getInstance().getResults();
                if (favObservable != null) {
                    favDownloadSubscription = subscribeToFav(favObservable);
                }
                Observable<AbbreviationResults> abbrObservable = AbbreviationDownloadManager.getInstance().getResults();
                if (abbrObservable != null) {
                    abbrDownloadSubscription = subscribeToAbbr(abbrObservable);
                }
                Observable<PublisherResults> pubObservable = PublisherDownloadManager.getInstance().getResults();
                if (pubObservable != null) {
                    pubDownloadSubscription = subscribeToPub(pubObservable);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops callbacks that would otherwise set flags and start MainActivity from
        // a destroyed activity.
        if (favDownloadSubscription != null && !favDownloadSubscription.isUnsubscribed()) {
            favDownloadSubscription.unsubscribe();
        }
        if (abbrDownloadSubscription != null && !abbrDownloadSubscription.isUnsubscribed()) {
            abbrDownloadSubscription.unsubscribe();
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        if (pubDownloadSubscription != null && !pubDownloadSubscription.isUnsubscribed()) {
            pubDownloadSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * Subscribes to one login attempt. On success it starts each download whose flag is still
     * false. On error it logs in again until RETRY_MAX is spent, then logs out and opens
     * MainActivity on the login screen, bypassing startMainIfCan.
     */
    private Subscription subscribeToLogin(Observable<LoginResult> observable) {
        return observable.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() { unsubscribe(); }

            @Override
            public void onError(Throwable e) {
                // Example: with RETRY_MAX at 5, failures one to five each trigger a new login; the
                // sixth failure finds the counter at 5 and takes the logout branch.
                if (retryCounterLogin < RETRY_MAX) {
                    retryCounterLogin++;
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getApplicationContext(), user, password, licence);
                    loginSubscription = subscribeToLogin(loginObservable);
                } else {
                    LoginManager.getInstance().logout();
                    startMainWithLogin();
                }
            }

            @Override
            public void onNext(final LoginResult loginResult) {
                // A null result changes nothing and starts no download.
                if (loginResult != null) {
                    SplashActivity.this.loginOk = true;
                    // Without the P_Fav_Sync permission favourites are skipped and favOk is set,
                    // so startMainIfCan's first clause can pass once abbreviations and publishers
                    // finish.
                    if (PermissionManager.getInstance().getPermission("P_Fav_Sync")) {
                        if (!SplashActivity.this.favOk) {
                            Observable<FavouriteResults> favObservable = FavouriteDownloadManager.getInstance().downloadAndSaveFavourites();
                            favDownloadSubscription = subscribeToFav(favObservable);
                        }
                    } else {
                        SplashActivity.this.favOk = true;
                    }

                    // Streams already marked done are skipped, so a re-login triggered by a
                    // LoginException does not repeat finished downloads and only restarts
                    // unfinished ones.
                    if (!abbrOk) {
                        Observable<AbbreviationResults> abbrObservable = AbbreviationDownloadManager.getInstance().downloadAndSaveAbbreviations();
                        abbrDownloadSubscription = subscribeToAbbr(abbrObservable);
                    }

                    if (!pubOk) {
                        Observable<PublisherResults> pubObservable = PublisherDownloadManager.getInstance().downloadAndSavePublishers();
                        pubDownloadSubscription = subscribeToPub(pubObservable);
                    }
                }
            }
        });
    }

    /**
     * Subscribes to a favourites download and sets favOk on a non-null result. subscribeToAbbr and
     * subscribeToPub follow the same pattern with their own flag and counter.
     */
    private Subscription subscribeToFav(Observable<FavouriteResults> observable) {
        return observable.subscribe(new Subscriber<FavouriteResults>() {
            @Override
            public void onCompleted() { unsubscribe(); }

            @Override
            public void onError(Throwable e) {
                // The check is an exact class match, so a subclass of LoginException counts as an
                // ordinary failure. A LoginException triggers a new login instead of a retry, and
                // the retry counter is not touched. That login's onNext then restarts this
                // download, because favOk is still false.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getApplicationContext(), user, password, licence);
                    loginSubscription = subscribeToLogin(loginObservable);
                } else if (retryCounterFav < RETRY_MAX) {
                    retryCounterFav++;
                    Observable<FavouriteResults> favObservable = FavouriteDownloadManager.getInstance().downloadAndSaveFavourites();
                    favDownloadSubscription = subscribeToFav(favObservable);
                } else {
                    // The toast is the only sign of the failure. Setting the flag lets the other
                    // streams' completion still open MainActivity.
                    showConnectionFailureToast();
                    SplashActivity.this.favOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }

            @Override
            public void onNext(final FavouriteResults favResult) {
                if (favResult != null) {
                    SplashActivity.this.favOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }
        });
    }

    private Subscription subscribeToAbbr(Observable<AbbreviationResults> observable) {
        return observable.subscribe(new Subscriber<AbbreviationResults>() {

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A LoginException triggers a re-login, as for favourites. The login's onNext
                // restarts the abbreviation download, because abbrOk is still false.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getApplicationContext(), user, password, licence);
                    loginSubscription = subscribeToLogin(loginObservable);
                } else if (retryCounterAbbr < RETRY_MAX) {
                    retryCounterAbbr++;
                    Observable<AbbreviationResults> abbrObservable = AbbreviationDownloadManager.getInstance().downloadAndSaveAbbreviations();
                    abbrDownloadSubscription = subscribeToAbbr(abbrObservable);
                } else {
                    showConnectionFailureToast();
                    SplashActivity.this.abbrOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }

            @Override
            public void onNext(final AbbreviationResults abbResult) {
                if (abbResult != null) {
                    SplashActivity.this.abbrOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }
        });
    }

    private  Subscription subscribeToPub(Observable<PublisherResults> observable) {
        return observable.subscribe(new Subscriber<PublisherResults>() {

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A LoginException triggers a re-login, and the login's onNext restarts the
                // publisher download, because pubOk is still false.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getApplicationContext(), user, password, licence);
                    loginSubscription = subscribeToLogin(loginObservable);
                } else if (retryCounterPub < RETRY_MAX) {
                    retryCounterPub++;
                    Observable<PublisherResults> pubObservable = PublisherDownloadManager.getInstance().downloadAndSavePublishers();
                    pubDownloadSubscription = subscribeToPub(pubObservable);
                } else {
                    showConnectionFailureToast();
                    SplashActivity.this.pubOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }

            @Override
            public void onNext(PublisherResults pubResult) {
                if (pubResult != null) {
                    SplashActivity.this.pubOk = true;
                    SplashActivity.this.startMainIfCan();
                }
            }
        });
    }

    /**
     * Opens MainActivity in two cases: every stream is done after a login, or abbreviations and
     * publishers are done while neither login nor favourites is marked. Example: logged in with
     * favourites still loading gives loginOk true and favOk false, so neither clause holds and it
     * waits. Without credentials the flags are false, false, true, true, which passes the second
     * clause. Any other mix also waits.
     */
    private void startMainIfCan() {
        if (((SplashActivity.this.loginOk && SplashActivity.this.favOk)
                && SplashActivity.this.abbrOk && SplashActivity.this.pubOk) || ((!SplashActivity.this.loginOk
                && !SplashActivity.this.favOk) && SplashActivity.this.abbrOk && SplashActivity.this.pubOk)) {

            Intent intent = new Intent(this, MainActivity.class);

            // The destination uses the token read in onCreate. With no token and the expired flag
            // set the purchase screen opens; in every other case the home screen opens.
            if (token == null || token.equals("")) {
                if (PrefManager.getInstance().getExpired()) {
                    intent.putExtra("FRAG_KEY", InAppPurchaseFragment.class.getName());
                } else {
                    intent.putExtra("FRAG_KEY", HomeFragment.class.getName());
                }
            } else {
                intent.putExtra("FRAG_KEY", HomeFragment.class.getName());
            }
            // finish removes the splash from the back stack, and the splash screen's keep
            // condition ends with it.
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    /**
     * Used only when login retries are exhausted. It ignores the flags and opens MainActivity on
     * the login fragment.
     */
    private void startMainWithLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FRAG_KEY", LoginFragment.class.getName());

        SplashActivity.this.startActivity(intent);
        SplashActivity.this.finish();
    }
}
