package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J03 drawer navigation and back, J06 log out from the drawer, J33 banners. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerOpensSectionsAndBackReturns() {
        MainActivity main = start(HomeFragment.class);

        pick(main, R.id.nav_settings);
        assertEquals(main.getString(R.string.Toolbar_Title_Settings), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof SettingsFragment);
        pick(main, R.id.nav_abbreviation);
        assertEquals(main.getString(R.string.Toolbar_Title_Abbreviation), text(main, R.id.main_toolbar_title));

        back(main);
        assertEquals(main.getString(R.string.Toolbar_Title_Settings), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof SettingsFragment);
        back(main);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        assertTrue(main.getActiveFragment() instanceof HomeFragment);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerLogoutClearsTheSessionAndShowsLogin() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.addToPreferences(PrefManager.USERNAME, "teszt.elek");
        prefs.addToPreferences(PrefManager.PASSWORD, "Titok123");
        prefs.setToken("token");
        prefs.setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        MainActivity main = start(HomeFragment.class);
        assertEquals("teszt.elek", header(main));
        assertEquals(main.getString(R.string.Menu_Logout), logItem(main).getTitle().toString());

        pick(main, R.id.nav_logout);

        assertTrue(main.getActiveFragment() instanceof LoginFragment);
        assertEquals(main.getString(R.string.Toolbar_Title_Login), text(main, R.id.main_toolbar_title));
        assertNull(prefs.getUsername());
        assertNull(prefs.getPassword());
        assertEquals("", prefs.getToken());
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, prefs.getUserMode());
        assertEquals(main.getString(R.string.Menu_Header_Unregistred_User), header(main));
        assertEquals(main.getString(R.string.Menu_Login), logItem(main).getTitle().toString());
    }

    @Test
    public void bannersShowOnlyForFreeUserModes() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        MainActivity free = start(HomeFragment.class);
        assertTrue(shown(free.findViewById(R.id.home_banner)));
        pick(free, R.id.nav_favourites);
        assertTrue(shown(free.findViewById(R.id.favourite_banner)));
        pick(free, R.id.nav_downloads);
        assertTrue(shown(free.findViewById(R.id.downloads_banner)));

        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_DVDSUB_REG);
        MainActivity paid = start(HomeFragment.class);
        assertFalse(shown(paid.findViewById(R.id.home_banner)));
        pick(paid, R.id.nav_downloads);
        assertTrue(paid.getActiveFragment() instanceof DownloadsFragment);
        assertFalse(shown(paid.findViewById(R.id.downloads_banner)));
    }

    private static MainActivity start(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, fragment.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void pick(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String header(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_drawer_header_username)).getText().toString();
    }

    private static MenuItem logItem(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout);
    }
}
