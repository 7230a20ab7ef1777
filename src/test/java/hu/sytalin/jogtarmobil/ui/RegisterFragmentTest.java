package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J05 register from the login screen's sign-up link, J07 the privacy link of the form. */
public class RegisterFragmentTest extends AppTestBase {

    @Test
    public void registeringLogsTheNewUserIn() {
        MainActivity main = start(LoginFragment.class);
        click(main.findViewById(R.id.login_signup));
        assertTrue(main.getActiveFragment() instanceof RegisterFragment);
        String name = uniqueName("uj.");

        fill(main, name);
        click(main.findViewById(R.id.register_main_register));

        waitFor("Home", () -> main.getActiveFragment() instanceof HomeFragment);
        assertEquals(name, PrefManager.getInstance().getUsername());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(name, ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_drawer_header_username)).getText().toString());
    }

    @Test
    public void takenLoginNameShowsTheServersMessage() {
        MainActivity main = start(RegisterFragment.class);
        fill(main, "teszt.elek");

        click(main.findViewById(R.id.register_main_register));

        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ez a felhasználónév már foglalt.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subtitle)).getText().toString());
        assertNull(PrefManager.getInstance().getUsername());
        assertTrue(main.getActiveFragment() instanceof RegisterFragment);
    }

    @Test
    public void privacyLinkOpensTheBrowserAndLoginLinkGoesBackToLogin() {
        MainActivity main = start(RegisterFragment.class);

        click(main.findViewById(R.id.register_main_privacypol));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(main.getString(R.string.registration_privacypol_link)), privacy.getData());

        click(main.findViewById(R.id.register_main_login));
        assertTrue(main.getActiveFragment() instanceof LoginFragment);
    }

    private static MainActivity start(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, fragment.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void fill(MainActivity main, String loginName) {
        ((EditText) main.findViewById(R.id.register_main_user)).setText(loginName);
        ((EditText) main.findViewById(R.id.register_main_password)).setText("Jelszo456");
        ((EditText) main.findViewById(R.id.register_main_firstname)).setText("Anna");
        ((EditText) main.findViewById(R.id.register_main_lastname)).setText("Kiss");
        ((EditText) main.findViewById(R.id.register_main_email)).setText("anna@example.org");
    }

    /** Taps the view and lets the main looper run, which re-enables ButterKnife's debounced clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
