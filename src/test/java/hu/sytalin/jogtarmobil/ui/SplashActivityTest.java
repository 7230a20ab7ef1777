package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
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

        assertFalse(AbbreviationDAO.getAll().isEmpty());
        assertFalse(PublisherDAO.getAll().isEmpty());
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
        assertEquals(PrefManager.USER_MODE_NOSUB_NOREG, PrefManager.getInstance().getUserMode());
    }

    @Test
    public void withStoredCredentialsLogsInAndSyncsFavourites() throws Exception {
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);

        assertFalse(PrefManager.getInstance().getToken().isEmpty());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertNotNull(FolderDAO.getFilledRootFolderByUser("teszt.elek"));
        startNext(splash, MainActivity.class);
    }

    @Test
    public void offlineOpensMainAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(splash.isFinishing());
        startNext(splash, MainActivity.class);
    }
}
