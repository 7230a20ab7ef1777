package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J04 log in, J07 the terms and password reset links of the login screen. */
public class LoginFragmentTest extends AppTestBase {

    @Test
    public void loginOpensHomeWithTheUserInTheDrawer() {
        MainActivity main = start();
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "Titok123");

        click(main.findViewById(R.id.login_signin_btn));

        waitFor("Home", () -> main.getActiveFragment() instanceof HomeFragment);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("teszt.elek", ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_drawer_header_username)).getText().toString());
        assertEquals("Titok123", PrefManager.getInstance().getPassword());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertFalse(PrefManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity main = start();
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "rossz");

        ((EditText) main.findViewById(R.id.login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hibás felhasználónév vagy jelszó.",
                ((TextView) dialog.findViewById(R.id.dialog_subtitle)).getText().toString());
        assertNull(PrefManager.getInstance().getUsername());
        assertEquals(main.getString(R.string.Toolbar_Title_Login), text(main, R.id.main_toolbar_title));
    }

    @Test
    public void termsAndPasswordResetLinksOpenTheBrowser() {
        MainActivity main = start();

        click(main.findViewById(R.id.login_tos));
        Intent tos = shadowOf(main).getNextStartedActivity();
        click(main.findViewById(R.id.login_reset));
        Intent reset = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, tos.getAction());
        assertEquals(Uri.parse(main.getString(R.string.login_tos_link)), tos.getData());
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals(Uri.parse(main.getString(R.string.login_reset_password_link)), reset.getData());
    }

    private static MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, LoginFragment.class.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void type(MainActivity main, int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    /** Taps the view and lets the main looper run, which re-enables ButterKnife's debounced clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
