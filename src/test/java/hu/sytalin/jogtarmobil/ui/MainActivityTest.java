/*
 * Tests MainActivity's drawer navigation and back stack, logout from the drawer, banners by user
 * mode, back with no fragment, and an answer that arrives after the activity is destroyed.
 * Preferences are set before the activity starts, because the drawer header, the login/logout item
 * and the banners follow the stored user and mode. logItem() fetches the one menu item whose title
 * switches between logout and login.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.GetUserAddressManager;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J03 drawer navigation and back, J06 log out from the drawer, J33 banners. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerOpensSectionsAndBackReturns() {
        MainActivity main = startMainActivity(HomeFragment.class);

        // Each drawer pick is stacked, so back returns through Settings to Home and then finishes
        // the activity.
        pickDrawerItem(main, R.id.nav_settings);
        assertEquals(main.getString(R.string.Toolbar_Title_Settings), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof SettingsFragment);
        pickDrawerItem(main, R.id.nav_abbreviation);
        assertEquals(main.getString(R.string.Toolbar_Title_Abbreviation), text(main, R.id.main_toolbar_title));

        pressBack(main);
        assertEquals(main.getString(R.string.Toolbar_Title_Settings), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof SettingsFragment);
        pressBack(main);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof HomeFragment);
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerLogoutClearsTheSessionAndShowsLogin() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.addToPreferences(PrefManager.USERNAME, "teszt.elek");
        prefs.addToPreferences(PrefManager.PASSWORD, "Titok123");
        prefs.setToken("token");
        prefs.setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        MainActivity main = startMainActivity(HomeFragment.class);
        assertEquals("teszt.elek", drawerUserName(main));
        // With a user stored, the nav_logout item carries the logout title.
        assertEquals(main.getString(R.string.Menu_Logout), logItem(main).getTitle().toString());

        pickDrawerItem(main, R.id.nav_logout);

        assertTrue(main.getActiveFragment() instanceof LoginFragment);
        assertEquals(main.getString(R.string.Toolbar_Title_Login), text(main, R.id.main_toolbar_title));
        assertNull(prefs.getUsername());
        assertNull(prefs.getPassword());
        // After logout the token is an empty string, not null, while username and password are
        // null.
        assertEquals("", prefs.getToken());
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, prefs.getUserMode());
        // With no user, the header falls back to the unregistered label and the same item turns
        // into login.
        assertEquals(main.getString(R.string.Menu_Header_Unregistred_User), drawerUserName(main));
        assertEquals(main.getString(R.string.Menu_Login), logItem(main).getTitle().toString());
    }

    @Test
    public void bannersShowOnlyForFreeUserModes() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        MainActivity free = startMainActivity(HomeFragment.class);
        assertTrue(shown(free.findViewById(R.id.home_banner)));
        pickDrawerItem(free, R.id.nav_favourites);
        assertTrue(shown(free.findViewById(R.id.favourite_banner)));
        pickDrawerItem(free, R.id.nav_downloads);
        assertTrue(shown(free.findViewById(R.id.downloads_banner)));

        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_DVDSUB_REG);
        // A new activity is started after the mode change so the paid mode is in effect from its
        // start.
        MainActivity paid = startMainActivity(HomeFragment.class);
        assertFalse(shown(paid.findViewById(R.id.home_banner)));
        pickDrawerItem(paid, R.id.nav_downloads);
        // Checking that the downloads screen really opened keeps the hidden-banner assertion from
        // passing on a screen where the banner view is absent.
        assertTrue(paid.getActiveFragment() instanceof DownloadsFragment);
        assertFalse(shown(paid.findViewById(R.id.downloads_banner)));
    }

    @Test
    public void backWithoutAFragmentFinishes() {
        // The plain intent carries no FRAG_KEY, so no fragment is shown and back has nothing to
        // pop.
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();

        pressBack(main);

        assertTrue(main.isFinishing());
    }

    @Test
    public void addressAnswerAfterDestroyStartsNothing() throws Exception {
        registeredUserLoggedIn("cim.");
        ActivityController<MainActivity> controller = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra(MainActivity.FRAG_KEY, InAppPurchaseFragment.class.getName()));
        MainActivity main = controller.get();
        waitFor("purchase screen", () -> main.findViewById(R.id.inapppur_iap_monthly_button) != null);

        // The click starts an address lookup, and the activity is destroyed at once, before the
        // answer can arrive.
        main.findViewById(R.id.inapppur_iap_monthly_button).performClick();
        controller.pause().stop().destroy();
        boolean[] answered = {false};
        // Subscribing to the same results tells when the answer came, on success or error alike.
        GetUserAddressManager.getInstance().getResults().subscribe(a -> answered[0] = true, e -> answered[0] = true);
        waitFor("address answer", () -> answered[0]);

        // No activity was started, so the destroyed activity ignored the late answer.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    private static MenuItem logItem(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout);
    }
}
