/*
 * Runs the sign-in screen: it reads username, password and licence, starts a login through
 * LoginManager, and reports success to the activity only after the login and three data downloads
 * (favourites, abbreviations, publishers) have each delivered a result. Each source is an Rx
 * Observable, and its subscriber sets one of four shared boolean flags and then calls
 * startMainIfCan, which calls loginFinished once all four are set. In onCreateView the fragment
 * subscribes again to any results the singleton managers still hold, so a recreated fragment can
 * pick up work already in progress. If a download fails with the app's LoginException, the
 * fragment logs in again with credentials from PrefManager. onDestroy unsubscribes from all four
 * streams.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gemius.sdk.adocean.AdStateListener;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.AbbreviationDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.PublisherDownloadManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherResults;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import javax.security.auth.login.LoginException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class LoginFragment extends BaseFragment {

    private static final String TAG = LoginFragment.class.getName();

    /**
     * Handles to the active subscriptions, kept so they can be replaced on a new attempt and
     * released in onDestroy.
     */
    private Subscription loginSubscription;
    private Subscription favDownloadSubscription;
    private Subscription abbrDownloadSubscription;
    private Subscription pubDownloadSubscription;

    /**
     * Completion flags, each set by one subscriber's onNext; startMainIfCan needs all four to be
     * true, and login() resets them to false.
     */
    private boolean favOk = false;
    private boolean loginOk = false;
    private boolean abbrOk = false;
    private boolean pubOk = false;

    @BindView(R.id.login_username)
    EditText username;
    @BindView(R.id.login_password)
    EditText password;
    @BindView(R.id.login_licence)
    EditText diskLicence;
    @BindView(R.id.login_signup)
    TextView signupButton;
    @BindView(R.id.login_progressbar)
    ProgressBar progressBar;

    @Override
    public void onDestroy() {
        // Unsubscribing here stops callbacks that touch the views and the activity after the
        // fragment is destroyed.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        if (favDownloadSubscription != null && !favDownloadSubscription.isUnsubscribed()) {
            favDownloadSubscription.unsubscribe();
        }

        if (abbrDownloadSubscription != null && !abbrDownloadSubscription.isUnsubscribed()) {
            abbrDownloadSubscription.unsubscribe();
        }

        if (pubDownloadSubscription != null && !pubDownloadSubscription.isUnsubscribed()) {
            pubDownloadSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        ((TextView) view.findViewById(R.id.login_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/franziskapro-bookitalic.otf"));
        // on pressing done on the keyboard, start the login
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action starts a login and is consumed by returning
                // true; any other action returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
        String text = getActivity().getResources().getString(R.string.login_signup);
        // The signup string marks its highlighted part with brackets. Example "Ab [cd] e": '[' is
        // at 3 and ']' at 6, so spanEnd is 5. After the brackets are removed this gives "Ab cd e",
        // and indices 3 to 5 are exactly "cd". The resource must contain '[' before ']' for these
        // indices to be valid.
        int spanStart = text.indexOf('[');
        int spanEnd = text.indexOf(']') - 1;
        text = text.replace("[", "").replace("]", "");

        SpannableString ssb = new SpannableString(text);
        // The text gets three adjacent spans: normal style before the marked part, blue style on
        // it, and normal style after it.
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelStyle), 0, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelBlueStyle), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelStyle), spanEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signupButton.setText(ssb, TextView.BufferType.SPANNABLE);

        // Reset the login state on a fresh start.
        if (savedInstanceState == null) {
            LoginManager.getInstance().invalidate();
        }

        // Each manager's getResults may return null when it has nothing pending, and then no
        // subscription is made for that source.
        Observable<LoginResult> loginResult = LoginManager.getInstance().getResults();
        if (loginResult != null) {
            loginSubscription = subscribe(loginResult);
        }

        Observable<FavouriteResults> favouriteResult = FavouriteDownloadManager.getInstance().getResults();
        if (favouriteResult != null) {
            favDownloadSubscription = subscribeToFav(favouriteResult);
        }

        Observable<AbbreviationResults> abbreviationResult = AbbreviationDownloadManager.getInstance().getResults();
        if (abbreviationResult != null) {
            abbrDownloadSubscription = subscribeToAbbr(abbreviationResult);
        }

        Observable<PublisherResults> publisherResult = PublisherDownloadManager.getInstance().getResults();
        if (publisherResult != null) {
            pubDownloadSubscription = subscribeToPub(publisherResult);
        }

        username.requestFocus();
        BaseActivity.showSoftKeyboard(getActivity());
        return view;
    }

    @OnClick(R.id.login_tos)
    void showTOS() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.login_tos_link)));
        startActivity(browse);
    }

    @OnClick(R.id.login_signin_btn)
    void login() {
        // The signup link is disabled while an attempt runs and is enabled again only in the login
        // subscriber's onError.
        BaseActivity.hideSoftKeyboard(getActivity());
        signupButton.setEnabled(false);
        // Reset the state flags before a new login attempt.
        loginOk = false;
        favOk = false;
        abbrOk = false;
        pubOk = false;

        // Any previous login stream is dropped first, so only one login subscriber updates the
        // flags and the UI.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        loginSubscription = subscribe(LoginManager.getInstance().login(getActivity().getApplicationContext(), username.getText().toString(), password.getText().toString(), diskLicence.getText().toString()));
        progressBar.setVisibility(View.VISIBLE);
        // Tints the indeterminate spinner with the app colour while the login runs.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.cerulean), PorterDuff.Mode.SRC_IN);
    }

    private Subscription subscribe(final Observable<LoginResult> results) {
        return results.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                // The subscriber releases itself once the stream completes.
                this.unsubscribe();
            }

            @Override
            public void onError(Throwable t) {
                signupButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // This checks javax.security.auth.login.LoginException, which is imported here,
                // and shows its message as is. Any other error gets the generic login error text.
                if (t instanceof LoginException) {
                    new ErrorDialog(getContext(), t.getMessage()).show();
                } else {
                    new ErrorDialog(getContext(), getString(R.string.login_general_error_text)).show();
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                if (loginResult != null) {
                    // A result flagged isFinishNeeded finishes the login at once without waiting
                    // for the downloads. Any other non-null result only marks the login as done
                    // and waits for the other three flags.
                    if (loginResult.isFinishNeeded) {
                        ((ILoginContainerActivity) getActivity()).loginFinished();
                    } else {
                        loginOk = true;
                        startMainIfCan();
                    }
                }
            }
        });
    }

    /**
     * On a login error the download is retried by logging in again with the stored credentials.
     */
    private Subscription subscribeToFav(Observable<FavouriteResults> results) {
        return results.subscribe(new Subscriber<FavouriteResults>() {
            @Override
            public void onCompleted() {
                this.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // The class is compared exactly, so only the app's own LoginException, and none of
                // its subclasses, triggers a new login with the saved credentials. Any other error
                // leaves favOk false, so startMainIfCan cannot finish from this path.
                if (e.getClass().equals(hu.sytalin.jogtarmobil.bo.response.exception.LoginException.class)) {
                    Observable<LoginResult> loginResult = LoginManager.getInstance().login(getActivity().getApplicationContext(), PrefManager.getInstance().getUsername(), PrefManager.getInstance().getPassword(), PrefManager.getInstance().getDiskLicence());
                    // The new login goes through the same subscribe(), so when it succeeds it sets
                    // loginOk again through that subscriber's onNext.
                    loginSubscription = subscribe(loginResult);
                }
            }

            @Override
            public void onNext(FavouriteResults favouriteResults) {
                if (favouriteResults != null) {
                    favOk = true;
                    startMainIfCan();
                }
            }
        });
    }

    private Subscription subscribeToAbbr(Observable<AbbreviationResults> results) {
        return results.subscribe(new Subscriber<AbbreviationResults>() {
            @Override
            public void onCompleted() {
                this.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Same retry rule as for favourites: only the app's LoginException leads to a new
                // login with the stored credentials.
                if (e.getClass().equals(hu.sytalin.jogtarmobil.bo.response.exception.LoginException.class)) {
                    Observable<LoginResult> loginResult = LoginManager.getInstance().login(getActivity().getApplicationContext(), PrefManager.getInstance().getUsername(), PrefManager.getInstance().getPassword(), PrefManager.getInstance().getDiskLicence());
                    loginSubscription = subscribe(loginResult);
                }
            }

            @Override
            public void onNext(AbbreviationResults abbreviationResults) {
                if (abbreviationResults != null) {
                    // Marks the abbreviation download as done; the order in which the four results
                    // arrive does not matter.
                    abbrOk = true;
                    startMainIfCan();
                }
            }
        });
    }

    private Subscription subscribeToPub(Observable<PublisherResults> results) {
        return results.subscribe(new Subscriber<PublisherResults>() {
            @Override
            public void onCompleted() {
                this.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Same retry rule as for favourites, applied to the publisher download.
                if (e.getClass().equals(hu.sytalin.jogtarmobil.bo.response.exception.LoginException.class)) {
                    Observable<LoginResult> loginResult = LoginManager.getInstance().login(getActivity().getApplicationContext(), PrefManager.getInstance().getUsername(), PrefManager.getInstance().getPassword(), PrefManager.getInstance().getDiskLicence());
                    loginSubscription = subscribe(loginResult);
                }
            }

            @Override
            public void onNext(PublisherResults publisherResults) {
                if (publisherResults != null) {
                    pubOk = true;
                    startMainIfCan();
                }
            }
        });
    }

    /**
     * Finishes the login only when the login and every data download have succeeded.
     */
    private void startMainIfCan() {
        // Example: if the login and favourites have arrived but abbreviations have not, nothing
        // happens. When the abbreviations and then the publishers arrive, the last of these calls
        // hides the progress bar and finishes.
        if (loginOk && favOk && abbrOk && pubOk) {
            progressBar.setVisibility(View.GONE);
            ((ILoginContainerActivity) getActivity()).loginFinished();
        }
    }

    @OnClick(R.id.login_reset)
    void resetPassword() {
        // Opens the password-reset link in whatever app handles ACTION_VIEW for that URI, usually
        // a browser.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.login_reset_password_link)));
        startActivity(browse);
    }

    /**
     * Called when the signup text is clicked, through the listener set in
     * LoginFragment_ViewBinding, and hands over to the container activity's registration screen.
     */
    void showRegister() {
        ((ILoginContainerActivity) getActivity()).showReg();
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Login;
    }

    /**
     * Logs each ad lifecycle callback at error level with a "[TEST]" prefix and changes no state.
     */
    private class LoggingAdStateListener implements AdStateListener {
        @Override
        public void onAdClosed() {
            Log.e(TAG, "[TEST] Ad closed");
        }

        @Override
        public void onFail(Throwable error) {
            Log.e(TAG, "[TEST] Failed loading ad: ", error);
        }

        @Override
        public void onAdReady(boolean contentExists) {
            Log.e(TAG, "[TEST] Ad loaded. Has ad: " + contentExists);
        }

        @Override
        public void onContentReady() {
            Log.e(TAG, "[TEST] Ad content ready");
        }
    }
}
