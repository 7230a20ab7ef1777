/*
 * Exercises the login screen. A correct login must reach Home and store the username, password,
 * token and the free registered mode. A wrong password must show the server's error text and store
 * nothing, and the terms and password reset links must start view intents for the URLs in the
 * string resources.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J04 log in, J07 the terms and password reset links of the login screen. */
public class LoginFragmentTest extends AppTestBase {

    @Test
    public void loginOpensHomeWithTheUserInTheDrawer() {
        MainActivity main = startMainActivity(LoginFragment.class);
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "Titok123");

        // Sign-in runs in the background, so preferences are checked only after Home appears.
        click(main.findViewById(R.id.login_signin_btn));

        waitFor("Home", () -> main.getActiveFragment() instanceof HomeFragment);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        assertEquals("teszt.elek", drawerUserName(main));
        assertEquals("Titok123", PrefManager.getInstance().getPassword());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertFalse(PrefManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity main = startMainActivity(LoginFragment.class);
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "rossz");

        ((EditText) main.findViewById(R.id.login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Hibás felhasználónév vagy jelszó.", latestDialogSubtitle());
        // A null username shows that nothing was stored after the failed login.
        assertNull(PrefManager.getInstance().getUsername());
        // The login title is still shown, so the screen did not move on.
        assertEquals(main.getString(R.string.Toolbar_Title_Login), text(main, R.id.main_toolbar_title));
    }

    @Test
    public void termsAndPasswordResetLinksOpenTheBrowser() {
        MainActivity main = startMainActivity(LoginFragment.class);

        click(main.findViewById(R.id.login_tos));
        // getNextStartedActivity removes the intent it returns, so the next call gets the reset
        // link's intent and not the terms one again.
        Intent tos = shadowOf(main).getNextStartedActivity();
        click(main.findViewById(R.id.login_reset));
        Intent reset = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, tos.getAction());
        assertEquals(Uri.parse(main.getString(R.string.login_tos_link)), tos.getData());
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals(Uri.parse(main.getString(R.string.login_reset_password_link)), reset.getData());
    }
}
