/*
 * Checks the news screen on first start. Removing the stored previous version stands in for a
 * fresh install, and a lower stored version for an update. After the start button closes the news,
 * the first-start flag is cleared and a new main activity starts nothing.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J02: the what's-new page on the first start after install or update. */
public class NewsActivityTest extends AppTestBase {

    @Test
    public void firstStartShowsNewsWhoseStartButtonClosesItForGood() {
        // commit() writes at once, so the removal is stored before the main activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().remove(PrefManager.PREVIOUS_VERSION).commit();

        NewsActivity news = startNext(startMainActivity(HomeFragment.class), NewsActivity.class);

        assertEquals(news.getString(R.string.news_title_text) + " 4.7.0", text(news, R.id.news_title));
        click(news.findViewById(R.id.news_start_button));
        assertTrue(news.isFinishing());
        assertFalse(PrefManager.getInstance().isFirstStartAfterInstall());
        // A second main activity starts no activity, so the news does not come back.
        assertNull(shadowOf(startMainActivity(HomeFragment.class)).getNextStartedActivity());
    }

    @Test
    public void firstStartAfterAnUpdateShowsNews() {
        // With 61 stored, showing the news must store 62 in its place.
        PrefManager.getInstance().addToPreferences(PrefManager.PREVIOUS_VERSION, 61);

        startNext(startMainActivity(HomeFragment.class), NewsActivity.class);

        assertEquals(62, PrefManager.getInstance().getPreviousVersion());
    }
}
