/*
 * Tests the full-text search results screen: each test opens it, waits for hits to arrive in its
 * list, then checks the rows, toasts, started intents or stored token. The screen is opened either
 * from the main screen's toolbar search or with an intent built by search(), whose page size
 * decides how many pages must load. hit() casts list rows back to search items so their ids can be
 * compared. The assertions expect fixed answers for the keywords: two hits for the first and, with
 * a page size of 1, three pages of one hit each for the second.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchItem;

/** J10: the full-text search submitted on Home. */
public class HomeSearchActivityTest extends AppTestBase {

    @Test
    public void submitOnHomeListsTheHitsWithTheirCountAndAHitOpensTheReader() {
        // Clicking the toolbar title opens the search view; setQuery with submit set to true fires
        // the submit handler, which is what launches the results screen.
        MainActivity main = startApp();
        main.findViewById(R.id.main_toolbar_title).performClick();
        find(main.findViewById(R.id.main_toolbar), SearchView.class).setQuery("jegyző", true);

        HomeSearchActivity results = startNext(main, HomeSearchActivity.class);
        ListView list = results.findViewById(R.id.search_act_list_view);
        // Hits arrive in the background, so the test waits for a non-empty list before asserting
        // the exact count.
        waitFor("hits", () -> list.getCount() > 0);

        assertEquals(2, list.getCount());
        // Compared as sets so the test does not depend on the order the two hits are listed in.
        assertEquals(new HashSet<>(Arrays.asList("A2200045.KR", "A2100007.TV")),
                new HashSet<>(Arrays.asList(hit(list, 0).getDocid(), hit(list, 1).getDocid())));
        // The toast is the count label, a space and the hit count, here "<label> 2".
        assertEquals(results.getString(R.string.search_hitcount) + " 2", ShadowToast.getTextOfLatestToast());
        // The item is kept before the click so its id and time state can be matched against the
        // extras the reader receives.
        TextSearchItem hit = hit(list, 0);
        // performItemClick needs a row view; getView builds one for position 0 with no recycled
        // view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = shadowOf(results).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(hit.getDocid(), reader.getStringExtra("PARAM_DOCUMENT_ID"));
        // The default 0 differs from the expected 1, so a missing database number fails the test.
        assertEquals(1, reader.getIntExtra("PARAM_DBNUM", 0));
        assertEquals(hit.getTimestate(), reader.getStringExtra("PARAM_TIMESTATE"));
        assertEquals("jegyző", reader.getStringExtra("PARAM_KEYWORD"));
    }

    @Test
    public void theNextPageLoadsWhenTheListReachesItsEnd() {
        // With a page size of 1 each page holds one hit, so reaching three rows means the next
        // page was requested twice as the list end was reached.
        HomeSearchActivity results = launch(HomeSearchActivity.class, search("fasor", 1)).get();
        ListView list = results.findViewById(R.id.search_act_list_view);

        waitFor("three pages", () -> list.getCount() == 3);
        // A set of size 3 proves no page repeated an earlier hit.
        assertEquals(3, new HashSet<>(Arrays.asList(hit(list, 0).getDocid(), hit(list, 1).getDocid(),
                hit(list, 2).getDocid())).size());
        // Three pages loaded but only one toast was shown.
        assertEquals("the hit count shows for the first page only", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheSearchGoesOn() {
        // Stored credentials let the app log in again once the server refuses the token set below.
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");
        PrefManager.getInstance().setToken("lejart-munkamenet");

        HomeSearchActivity results = launch(HomeSearchActivity.class, search("jegyző", 50)).get();
        ListView list = results.findViewById(R.id.search_act_list_view);

        waitFor("hits", () -> list.getCount() == 2);
        // A changed token shows a new login happened before the two hits could come.
        assertNotEquals("lejart-munkamenet", PrefManager.getInstance().getToken());
    }

    @Test
    public void aSessionRefusedAfterEveryLoginEndsInTheConnectionMessage() throws Exception {
        everySessionRefusedAfterLogin();

        HomeSearchActivity results = launch(HomeSearchActivity.class, search("jegyző", 50)).get();

        // A hidden progress bar marks that the screen stopped retrying; the latest toast must then
        // be the connection failure text, not a hit count.
        waitFor("the search to give up", () -> !shown(results.findViewById(R.id.search_progressbar)));
        assertEquals(results.getString(R.string.connection_failure_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotationAfterSeveralPagesListsTheHitsAgain() {
        ActivityController<HomeSearchActivity> screen = launch(HomeSearchActivity.class, search("fasor", 1));
        ListView list = screen.get().findViewById(R.id.search_act_list_view);
        waitFor("three pages", () -> list.getCount() == 3);

        // recreate() stands in for a rotation; the new activity's list must again reach three
        // rows.
        ListView rotated = screen.recreate().get().findViewById(R.id.search_act_list_view);
        waitFor("three pages again", () -> rotated.getCount() == 3);
    }

    /** The intent Home builds for a full-text search, with the given page size. */
    private static Intent search(String keyword, int pieces) {
        // The extras mirror the search Home builds: PARAM_INT_FROM 0 starts at the first hit,
        // PARAM_INT_PIECES is the page size, and the remaining flags are fixed at 0, except
        // relevance, which is 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        intent.putExtra("PARAM_INT_FROM", 0);
        intent.putExtra("PARAM_INT_PIECES", pieces);
        intent.putExtra("PARAM_INT_ONLYTITLE", 0);
        intent.putExtra("PARAM_STRING_KEYWORD", keyword);
        intent.putExtra("PARAM_INT_RELEVANCE", 1);
        intent.putExtra("PARAM_INT_GAZETTESTATESEARCH", 0);
        intent.putExtra("PARAM_INT_FUTURESEARCH", 0);
        intent.putExtra("PARAM_INT_PASTSEARCH", 0);
        return intent;
    }

    private static TextSearchItem hit(ListView list, int position) {
        // Rows of this list are TextSearchItem objects; any other type would fail with
        // ClassCastException.
        return (TextSearchItem) list.getItemAtPosition(position);
    }
}
