/*
 * Opens MainActivity on SettingsFragment and checks what each control leaves behind: PrefManager
 * values, which panels are shown, or the intent started. Log out clears the stored user and token
 * and resets the user mode, and the info panels start one mail intent and three view intents. The
 * search-mode switch changes what Home's toolbar search sends, and the server field rewrites the
 * API URL preference until it is reset. PrefManager is shared state, so values are stored before
 * the activity starts.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J06 log out, J07 info links, J29 search mode, J32 server field: all from the Settings screen. */
public class SettingsFragmentTest extends AppTestBase {

    @Test
    public void logoutButtonClearsTheSessionAndShowsTheLoginPanel() {
        // Stored before the screen starts, these values make Settings open logged in, showing the
        // user panel and not the login panel.
        PrefManager prefs = PrefManager.getInstance();
        prefs.addToPreferences(PrefManager.USERNAME, "teszt.elek");
        prefs.addToPreferences(PrefManager.PASSWORD, "Titok123");
        prefs.setToken("token");
        prefs.setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        MainActivity main = startMainActivity(SettingsFragment.class);
        assertEquals("teszt.elek", text(main, R.id.settings_user_username_name));
        assertFalse(shown(main.findViewById(R.id.settings_login_panel)));

        click(main.findViewById(R.id.settins_user_logout_button));

        assertTrue(shown(main.findViewById(R.id.settings_login_panel)));
        assertFalse(shown(main.findViewById(R.id.settings_user_panel)));
        // Log out removes the username outright but leaves the token as an empty string.
        assertNull(prefs.getUsername());
        assertEquals("", prefs.getToken());
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, prefs.getUserMode());
        assertEquals(main.getString(R.string.Menu_Header_Unregistred_User), drawerUserName(main));
    }

    @Test
    public void infoLinksStartTheirIntents() {
        MainActivity main = startMainActivity(SettingsFragment.class);

        click(main.findViewById(R.id.settings_info_feedback_panel));
        // The started intent wraps the mail intent under EXTRA_INTENT, so the test unpacks it
        // before checking.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Only the encoded address and the start of the subject query are checked; the subject
        // text itself is not.
        assertTrue(mail.getData().toString().startsWith("mailto:" + Uri.encode(main.getString(R.string.settings_feedback_email)) + "?subject="));

        assertView(main, R.id.settings_info_termsofuse_panel, R.string.login_tos_link);
        assertView(main, R.id.settings_info_privacy_panel, R.string.registration_privacypol_link);
        assertView(main, R.id.settings_info_help_panel, R.string.settings_help_link);
    }

    @Test
    public void searchModeSwitchChangesWhatHomeSends() {
        MainActivity main = startMainActivity(SettingsFragment.class);
        // Relevance mode is the starting state, so the first click turns it off.
        assertTrue(PrefManager.getInstance().isHomeSearchModeByRelevance());

        click(main.findViewById(R.id.settings_search_mode_switch));
        pickDrawerItem(main, R.id.nav_home);
        assertTrue(shown(main.findViewById(R.id.home_search_mode_layout)));
        Intent old = submitOnHome(main, "adó*?");
        // Outside relevance mode the keyword goes out unchanged, wildcards included, with
        // relevance 0.
        assertEquals("adó*?", old.getStringExtra("PARAM_STRING_KEYWORD"));
        assertEquals(0, old.getIntExtra("PARAM_INT_RELEVANCE", -1));

        pickDrawerItem(main, R.id.nav_settings);
        // The second click turns relevance mode back on.
        click(main.findViewById(R.id.settings_search_mode_switch));
        pickDrawerItem(main, R.id.nav_home);
        assertFalse(shown(main.findViewById(R.id.home_search_mode_layout)));
        Intent relevance = submitOnHome(main, "adó*?");
        // In relevance mode the * and ? are dropped, leaving "adó", and relevance is 1.
        assertEquals("adó", relevance.getStringExtra("PARAM_STRING_KEYWORD"));
        assertEquals(1, relevance.getIntExtra("PARAM_INT_RELEVANCE", -1));
    }

    @Test
    public void serverFieldPointsTheAppElsewhereAndResetRestoresTheDefault() {
        MainActivity main = startMainActivity(SettingsFragment.class);
        EditText url = main.findViewById(R.id.settings_debug_server_url);
        // The field starts with the URL the test base set for the backend.
        assertEquals(backend.url(), url.getText().toString());

        url.setText("http://127.0.0.1:1/");
        click(main.findViewById(R.id.settings_debug_server_ok_button));
        assertEquals(main.getString(R.string.settings_debug_server_api_modified), ShadowToast.getTextOfLatestToast());
        // The preference takes the text exactly as typed, trailing slash included.
        assertEquals("http://127.0.0.1:1/", PrefManager.getInstance().getApiUrl());

        // The app now talks to the dead address: a login fails with the general message.
        click(main.findViewById(R.id.settings_login_login_button));
        type(main, R.id.login_username, "teszt.elek");
        type(main, R.id.login_password, "Titok123");
        click(main.findViewById(R.id.login_signin_btn));
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The unreachable server gives the general message rather than one about the credentials.
        assertEquals(main.getString(R.string.login_general_error_text), latestDialogSubtitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        // The dialog is closed first, and the back press then leaves the login screen so the reset
        // button in Settings can be found.
        pressBack(main);
        click(main.findViewById(R.id.settings_debug_server_reset_button));
        assertEquals(main.getString(R.string.settings_debug_server_api_resetted), ShadowToast.getTextOfLatestToast());
        assertEquals(PrefManager.API_URL_DEFAULT, PrefManager.getInstance().getApiUrl());
        // Reset restores the default in both the preference and the visible field.
        assertEquals(PrefManager.API_URL_DEFAULT,
                ((EditText) main.findViewById(R.id.settings_debug_server_url)).getText().toString());
    }

    /** Submits the query in the toolbar's search field and returns what Home started. */
    private static Intent submitOnHome(MainActivity main, String query) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which calls the SearchView's query-text listener as
        // pressing enter would.
        search.setQuery(query, true);
        // Idling the main looper runs the work the submit posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Each panel must start ACTION_VIEW with the given link string parsed as a Uri.
     */
    private static void assertView(MainActivity main, int panel, int link) {
        click(main.findViewById(panel));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(main.getString(link)), view.getData());
    }
}
