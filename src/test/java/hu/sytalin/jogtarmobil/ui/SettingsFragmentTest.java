package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J06 log out, J07 info links, J29 search mode, J32 server field: all from the Settings screen. */
public class SettingsFragmentTest extends AppTestBase {

    @Test
    public void logoutButtonClearsTheSessionAndShowsTheLoginPanel() {
        PrefManager prefs = PrefManager.getInstance();
        prefs.addToPreferences(PrefManager.USERNAME, "teszt.elek");
        prefs.addToPreferences(PrefManager.PASSWORD, "Titok123");
        prefs.setToken("token");
        prefs.setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        MainActivity main = start();
        assertEquals("teszt.elek", text(main, R.id.settings_user_username_name));
        assertFalse(shown(main.findViewById(R.id.settings_login_panel)));

        click(main.findViewById(R.id.settins_user_logout_button));

        assertTrue(shown(main.findViewById(R.id.settings_login_panel)));
        assertFalse(shown(main.findViewById(R.id.settings_user_panel)));
        assertNull(prefs.getUsername());
        assertEquals("", prefs.getToken());
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, prefs.getUserMode());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.Menu_Header_Unregistred_User),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_drawer_header_username)).getText().toString());
    }

    @Test
    public void infoLinksStartTheirIntents() {
        MainActivity main = start();

        click(main.findViewById(R.id.settings_info_feedback_panel));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().toString().startsWith("mailto:" + Uri.encode(main.getString(R.string.settings_feedback_email)) + "?subject="));

        assertView(main, R.id.settings_info_termsofuse_panel, R.string.login_tos_link);
        assertView(main, R.id.settings_info_privacy_panel, R.string.registration_privacypol_link);
        assertView(main, R.id.settings_info_help_panel, R.string.settings_help_link);
    }

    @Test
    public void searchModeSwitchChangesWhatHomeSends() {
        MainActivity main = start();
        assertTrue(PrefManager.getInstance().isHomeSearchModeByRelevance());

        click(main.findViewById(R.id.settings_search_mode_switch));
        pick(main, R.id.nav_home);
        assertTrue(shown(main.findViewById(R.id.home_search_mode_layout)));
        Intent old = submitOnHome(main, "adó*?");
        assertEquals("adó*?", old.getStringExtra("PARAM_STRING_KEYWORD"));
        assertEquals(0, old.getIntExtra("PARAM_INT_RELEVANCE", -1));

        pick(main, R.id.nav_settings);
        click(main.findViewById(R.id.settings_search_mode_switch));
        pick(main, R.id.nav_home);
        assertFalse(shown(main.findViewById(R.id.home_search_mode_layout)));
        Intent relevance = submitOnHome(main, "adó*?");
        assertEquals("adó", relevance.getStringExtra("PARAM_STRING_KEYWORD"));
        assertEquals(1, relevance.getIntExtra("PARAM_INT_RELEVANCE", -1));
    }

    @Test
    public void serverFieldPointsTheAppElsewhereAndResetRestoresTheDefault() {
        MainActivity main = start();
        EditText url = main.findViewById(R.id.settings_debug_server_url);
        assertEquals(backend.url(), url.getText().toString());

        url.setText("http://127.0.0.1:1/");
        click(main.findViewById(R.id.settings_debug_server_ok_button));
        assertEquals(main.getString(R.string.settings_debug_server_api_modified), ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:1/", PrefManager.getInstance().getApiUrl());

        // The app now talks to the dead address: a login fails with the general message.
        click(main.findViewById(R.id.settings_login_login_button));
        ((EditText) main.findViewById(R.id.login_username)).setText("teszt.elek");
        ((EditText) main.findViewById(R.id.login_password)).setText("Titok123");
        click(main.findViewById(R.id.login_signin_btn));
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.login_general_error_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subtitle)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.settings_debug_server_reset_button));
        assertEquals(main.getString(R.string.settings_debug_server_api_resetted), ShadowToast.getTextOfLatestToast());
        assertEquals(PrefManager.API_URL_DEFAULT, PrefManager.getInstance().getApiUrl());
        assertEquals(PrefManager.API_URL_DEFAULT,
                ((EditText) main.findViewById(R.id.settings_debug_server_url)).getText().toString());
    }

    private static MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, SettingsFragment.class.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void pick(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the query in the toolbar's search field and returns what Home started. */
    private static Intent submitOnHome(MainActivity main, String query) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(query, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void assertView(MainActivity main, int panel, int link) {
        click(main.findViewById(panel));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(main.getString(link)), view.getData());
    }

    /** Taps the view and lets the main looper run, which re-enables ButterKnife's debounced clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
