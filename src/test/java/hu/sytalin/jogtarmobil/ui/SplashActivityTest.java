/*
 * Builds SplashActivity and waits until it starts MainActivity, then checks what the splash did
 * before handing over: reference lists stored, login token, user mode and favourites, or nothing
 * at all when offline. The waits use peekNextStartedActivity, which leaves the intent queued so
 * startNext or getNextStartedActivity can still read it. The last test takes the server away after
 * the login to show that failing downloads still lead to Home.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.db.dao.AbbreviationDAO;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;
import hu.sytalin.jogtarmobil.db.dao.PublisherDAO;

/** J01: starting the app from its launcher. */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutCredentialsSyncsReferenceDataAndOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);

        // Abbreviations and publishers are already in the local tables by the time MainActivity is
        // started.
        assertFalse(AbbreviationDAO.getAll().isEmpty());
        assertFalse(PublisherDAO.getAll().isEmpty());
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        // Without credentials no login happens, and the mode stays unregistered.
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, PrefManager.getInstance().getUserMode());
    }

    @Test
    public void withStoredCredentialsLogsInAndSyncsFavourites() throws Exception {
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);

        assertFalse(PrefManager.getInstance().getToken().isEmpty());
        // A successful login moves the mode to registered without subscription.
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        // The favourites root folder for the stored username was saved locally.
        assertNotNull(FolderDAO.getFilledRootFolderByUser("teszt.elek"));
        startNext(splash, MainActivity.class);
    }

    @Test
    public void offlineOpensMainAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // When offline, the splash finishes during setup itself, so no wait is needed.
        assertTrue(splash.isFinishing());
        startNext(splash, MainActivity.class);
    }

    @Test
    public void downloadsThatKeepFailingAfterTheLoginStillOpenHome() throws Exception {
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");
        SplashActivity splash;
        // The stand-in answers one request at a time, so holding it keeps the login from ending
        // during the setup; its answer then waits for the main looper while the server goes away.
        synchronized (backend) {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        }
        // Polls for up to 1000 × 20 ms, about 20 seconds, until the mode turns registered, which
        // marks that the login answer has been handled.
        for (int i = 0; i < 1000 && !PrefManager.USER_MODE_NOSUB_REG.equals(PrefManager.getInstance().getUserMode()); i++) {
            Thread.sleep(20);
        }
        // Port 0 picks a free port, and closing the socket when the block ends leaves nothing
        // listening there, so requests sent to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            PrefManager.getInstance().setApiUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        ApiService.getInstance().reInitApi();

        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);

        assertTrue(splash.isFinishing());
        // FRAG_KEY naming HomeFragment means MainActivity opens on Home despite the failed
        // downloads.
        assertEquals(HomeFragment.class.getName(), shadowOf(splash).getNextStartedActivity().getStringExtra(MainActivity.FRAG_KEY));
    }
}
