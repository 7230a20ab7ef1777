/*
 * Tests registration reached from the login screen's sign-up link or from Home after a logout, the
 * taken-name error, the privacy and login links, and a server answer arriving after the activity
 * is destroyed. registerNewUser() takes a new name from uniqueName() with a prefix, fills the form
 * through fill(), registers and waits for Home. The last test holds the lock on the backend to
 * keep its answer back until the screen is gone, then checks that the answer left nothing in
 * LoginManager.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;

/** J05 register from the login screen's sign-up link or from Home, J07 the privacy link of the form. */
public class RegisterFragmentTest extends AppTestBase {

    @Test
    public void registeringLogsTheNewUserIn() {
        MainActivity main = startMainActivity(LoginFragment.class);
        click(main.findViewById(R.id.login_signup));
        // The sign-up link swaps to the registration fragment.
        assertTrue(main.getActiveFragment() instanceof RegisterFragment);

        String name = registerNewUser(main, "uj.");

        assertEquals(name, PrefManager.getInstance().getUsername());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertEquals(name, drawerUserName(main));
    }

    @Test
    public void registrationOpenedAfterALoginAndALogoutStaysAndLogsTheNewUserIn() {
        MainActivity main = startApp();
        // With no user, Home offers login and register buttons; login first, then logout from
        // Settings, so registration runs after an earlier session.
        click(main.findViewById(R.id.settings_login_login_button));
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "Titok123");
        click(main.findViewById(R.id.login_signin_btn));
        waitFor("Home", () -> main.getActiveFragment() instanceof HomeFragment);
        pickDrawerItem(main, R.id.nav_settings);
        click(main.findViewById(R.id.settins_user_logout_button));
        // Back on Home after logout, its register button must open the form and keep it.
        pickDrawerItem(main, R.id.nav_home);

        click(main.findViewById(R.id.settings_login_reg_button));
        assertTrue(main.getActiveFragment() instanceof RegisterFragment);
        String name = registerNewUser(main, "ujra.");

        assertEquals(name, PrefManager.getInstance().getUsername());
    }

    @Test
    public void takenLoginNameShowsTheServersMessage() {
        MainActivity main = startMainActivity(RegisterFragment.class);
        // The name filled in here is already taken on the server.
        fill(main, "teszt.elek");

        click(main.findViewById(R.id.register_main_register));

        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ez a felhasználónév már foglalt.", latestDialogSubtitle());
        // No username is stored and the form stays on screen.
        assertNull(PrefManager.getInstance().getUsername());
        assertTrue(main.getActiveFragment() instanceof RegisterFragment);
    }

    @Test
    public void privacyLinkOpensTheBrowserAndLoginLinkGoesBackToLogin() {
        MainActivity main = startMainActivity(RegisterFragment.class);

        click(main.findViewById(R.id.register_main_privacypol));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(main.getString(R.string.registration_privacypol_link)), privacy.getData());

        click(main.findViewById(R.id.register_main_login));
        assertTrue(main.getActiveFragment() instanceof LoginFragment);
    }

    @Test
    public void answerArrivingAfterTheScreenIsGoneIsDropped() throws Exception {
        ActivityController<MainActivity> controller = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(MainActivity.FRAG_KEY, RegisterFragment.class.getName()));
        fill(controller.get(), uniqueName("tavozo."));

        // The stand-in answers one request at a time, so holding it keeps the answer back until
        // the screen is gone; then the answer is all that comes to the main looper.
        synchronized (backend) {
            // The click sends the request, which cannot be answered while the lock is held, and
            // the activity is destroyed before the answer.
            controller.get().findViewById(R.id.register_main_register).performClick();
            controller.pause().stop().destroy();
            // Runs what is already queued on the main looper, so only the answer can arrive
            // afterwards.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls up to 500 times at 20 ms, about ten seconds, until the main looper has work
        // queued, meaning the answer was posted.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs the posted answer while the screen is gone.
        shadowOf(Looper.getMainLooper()).idle();

        // A null result shows the late answer was dropped.
        assertNull(LoginManager.getInstance().getResults());
    }

    /** Fills the form under a new login name, registers and waits for Home; returns the name. */
    private static String registerNewUser(MainActivity main, String prefix) {
        // The prefix plus uniqueName() gives a name not yet registered, so each run makes a fresh
        // account.
        String name = uniqueName(prefix);
        fill(main, name);
        click(main.findViewById(R.id.register_main_register));
        waitFor("Home", () -> main.getActiveFragment() instanceof HomeFragment);
        return name;
    }

    private static void fill(MainActivity main, String loginName) {
        // Only the login name varies; the other fields hold fixed valid values, so a failure comes
        // from the name.
        type(main, R.id.register_main_user, loginName);
        type(main, R.id.register_main_password, "Jelszo456");
        type(main, R.id.register_main_firstname, "Anna");
        type(main, R.id.register_main_lastname, "Kiss");
        type(main, R.id.register_main_email, "anna@example.org");
    }
}
