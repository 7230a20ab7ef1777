/*
 * Shows a registration form, sends its fields to ApiService.register, and on success logs the new
 * user in through LoginManager with the same user name and password. The login outcome arrives as
 * an observable: a fresh start resets the manager, while a recreation resubscribes to any results
 * it still holds. A result flagged isFinishNeeded resets the manager and tells the host activity,
 * which must implement ILoginContainerActivity, that login is done. The view also builds a partly
 * highlighted login label, a password visibility toggle and a Done action on the e-mail field that
 * submits the form.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.ResponseCallback;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.BasicResponse;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import javax.security.auth.login.LoginException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RegisterFragment extends BaseFragment {
    private static final String TAG = "hu.sytalin.jogtarmobil.ui.RegisterFragment";

    @BindView(R.id.register_main_user) EditText user;
    @BindView(R.id.register_main_password) EditText password;
    @BindView(R.id.register_main_firstname) EditText firstName;
    @BindView(R.id.register_main_lastname) EditText lastName;
    @BindView(R.id.register_main_email) EditText email;
    @BindView(R.id.register_main_login) TextView login;
    @BindView(R.id.register_password_visibility) ToggleButton passwordVisibility;

    /**
     * Holds the latest login subscription so onDestroy can cancel it; registerResponse replaces it
     * with the new login's subscription.
     */
    private Subscription loginSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, v);

        TextView loginLbl = v.findViewById(R.id.login_title);
        loginLbl.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/franziskapro-bookitalic.otf"));

        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME Done action submits; other actions return false so the default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    registerUser();
                    return true;
                }
                return false;
            }
        });

        // The bracketed part of the label is highlighted, the brackets themselves are removed
        String text = getActivity().getResources().getString(R.string.registration_login_lbl);
        // Positions are taken before the brackets are stripped, and the -1 makes up for the
        // removed '['. For "ab[cd]e", '[' is at 2 and ']' at 5, so the end is 4, and in "abcde"
        // the blue span covers 2 to 4, which is "cd". The label must contain both brackets, as a
        // -1 index makes setSpan throw.
        int spanBeginPosition = text.indexOf('[');
        int spanEndPosition = text.indexOf(']') - 1;

        text = text.replace("[", "");
        text = text.replace("]", "");

        SpannableString spanned = new SpannableString(text);

        // Three adjacent spans cover the whole text: plain before the bracketed part, blue inside
        // it, plain after it.
        spanned.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelStyle), 0, spanBeginPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelBlueStyle), spanBeginPosition,
                spanEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned.setSpan(new TextAppearanceSpan(getContext(), R.style.SignupLabelStyle), spanEndPosition, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        login.setText(spanned, TextView.BufferType.SPANNABLE);

        passwordVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The toggle follows the field's current input type, not the button's checked
                // state: plain text becomes masked, and any other type becomes plain text.
                if (password.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end after the type change so typing continues after
                // the existing characters.
                password.setSelection(password.getText().length());
            }
        });

        // Reset the login state on a fresh start.
        if (savedInstanceState == null) {
            LoginManager.getInstance().invalidate();
        }

        Observable<LoginResult> loginResultObservable = LoginManager.getInstance().getResults();

        // On a recreation, a login still held by the manager is picked up here instead of being
        // started again.
        if (loginResultObservable != null) {
            loginSubscription = subscribeToLogin(loginResultObservable);
        }

        user.requestFocus();
        BaseActivity.showSoftKeyboard(getActivity());
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps login callbacks from opening dialogs or calling the host after the
        // fragment is destroyed.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each form value is stored under its own key only when its view is bound and has text.
        if (outState != null) {
            if (user != null && user.getText() != null) {
                outState.putString("user", user.getText().toString());
            }

            if (password != null && password.getText() != null) {
                outState.putString("password", password.getText().toString());
            }

            if (firstName != null && firstName.getText() != null) {
                outState.putString("firstName", firstName.getText().toString());
            }

            if (lastName != null && lastName.getText() != null) {
                outState.putString("lastName", lastName.getText().toString());
            }

            if (email != null && email.getText() != null) {
                outState.putString("email", email.getText().toString());
            }
        }
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Reg;
    }

    @OnClick(R.id.register_main_register)
    void registerUser() {
        // The keyboard is hidden first, then all five fields are sent as plain strings and the
        // reply goes to registerResponse.
        BaseActivity.hideSoftKeyboard(getActivity());
        ApiService.getInstance().register(user.getText().toString(), password.getText().toString(), firstName.getText().toString(),
                lastName.getText().toString(), email.getText().toString(), registerResponse);
    }

    @OnClick(R.id.register_main_privacypol)
    void showTOS() {
        // Opens the address from the registration_privacypol_link string in whichever app handles
        // ACTION_VIEW for it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.registration_privacypol_link)));
        startActivity(browserIntent);
    }

    /**
     * The cast requires the host activity to implement ILoginContainerActivity, or the click
     * throws ClassCastException.
     */
    @OnClick(R.id.register_main_login)
    void showLogin() {
        ((ILoginContainerActivity) getActivity()).regFinished();
    }

    /**
     * Handles the registration reply: success starts a login, failure shows an error dialog, and
     * an exception shows a connection-failure toast.
     */
    private final ResponseCallback<BasicResponse> registerResponse = new ResponseCallback<BasicResponse>() {
        @Override
        public void onCompleted(BasicResponse response) {
            // The answer may arrive after the fragment was detached; then it is dropped.
            if (getActivity() == null) {
                return;
            }
            // The login uses the text in the fields when the reply arrives, so edits made while
            // the request was pending are sent.
            Observable<LoginResult> result = LoginManager.getInstance().login(getActivity().getApplicationContext(),
                    user.getText().toString(), password.getText().toString(), "");
            loginSubscription = subscribeToLogin(result);
        }

        @Override
        public void onFail(BasicResponse response) {
            if (getActivity() == null) {
                return;
            }
            // Only the messageHU of the first error is shown, so the reply must carry at least one
            // error.
            new ErrorDialog(getActivity(), response.errors.get(0).messageHU).show();
        }

        @Override
        public void onException(Throwable throwable) {
            // A detached fragment also skips the toast here, because null is not an instance of
            // BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showConnectionFailureToast();
            }
        }
    };

    private Subscription subscribeToLogin(Observable<LoginResult> result) {
        return result.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A LoginException's own message is shown; any other error shows the general login
                // error text.
                if (e instanceof LoginException) {
                    new ErrorDialog(getContext(), e.getMessage()).show();
                } else {
                    new ErrorDialog(getContext(), getString(R.string.login_general_error_text)).show();
                }
            }

            @Override
            public void onNext(LoginResult result) {
                // A null result, or one without isFinishNeeded, is ignored, and the fragment goes
                // on waiting.
                if (result != null && result.isFinishNeeded) {
                    // The manager is reset before control passes to the host activity.
                    LoginManager.getInstance().invalidate();
                    ((ILoginContainerActivity) getActivity()).loginFinished();
                }
            }
        });
    }
}
