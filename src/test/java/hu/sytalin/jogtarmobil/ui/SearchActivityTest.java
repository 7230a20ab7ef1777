/*
 * Drives the structured search from the drawer's search form into SearchActivity. It checks,
 * through Robolectric shadows, the toast shown and the intent each path starts. One hit makes the
 * results screen finish and start DocumentActivity itself, while several hits are listed with a
 * hit-count toast and open on a tap. A bad year stops at a toast. Paging, recreation and repeated
 * session refusal are driven with an intent built by hand.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch.DocumentSearchItem;

/** J11: the structured search by year, number, paragraph and publisher. */
public class SearchActivityTest extends AppTestBase {

    @Test
    public void yearAndNumberOfOneLawOpenItAtTheParagraph() {
        MainActivity main = startAppAndOpenFromDrawer(R.id.nav_search, R.id.search_year);
        type(main, R.id.search_year, "2021");
        type(main, R.id.search_num, "7");
        type(main, R.id.search_para, "3");
        click(main.findViewById(R.id.search_search_btn));

        SearchActivity results = startNext(main, SearchActivity.class);
        // The results screen finishing on its own shows that the single hit was opened directly
        // instead of being listed.
        waitFor("the single hit to open", results::isFinishing);
        Intent reader = shadowOf(results).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2100007.TV", reader.getStringExtra("PARAM_DOCUMENT_ID"));
        assertEquals(1, reader.getIntExtra("PARAM_DBNUM", 0));
        // The paragraph typed in the form travels on to the reader as the law reference, as a
        // string.
        assertEquals("3", reader.getStringExtra("PARAM_LAWREF"));
    }

    @Test
    public void severalHitsAreListedWithTheirCountAndATapOpensOne() {
        MainActivity main = startAppAndOpenFromDrawer(R.id.nav_search, R.id.search_year);
        // Year and number stay empty, so only the paragraph narrows the search, and three hits
        // come back.
        type(main, R.id.search_para, "1");
        click(main.findViewById(R.id.search_search_btn));

        SearchActivity results = startNext(main, SearchActivity.class);
        ListView list = results.findViewById(R.id.search_act_list_view);
        // Hits arrive asynchronously, so the count is polled until the adapter has rows.
        waitFor("hits", () -> list.getCount() > 0);
        assertEquals(3, list.getCount());
        // The toast joins the hit-count label, a space and the count.
        assertEquals(results.getString(R.string.search_hitcount) + " 3", ShadowToast.getTextOfLatestToast());

        DocumentSearchItem hit = (DocumentSearchItem) list.getItemAtPosition(2);
        // getView with a null convertView builds a fresh row, and performItemClick passes it to
        // the list's click listener with position 2 and id 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent reader = shadowOf(results).getNextStartedActivity();
        assertEquals(hit.getDocid(), reader.getStringExtra("PARAM_DOCUMENT_ID"));
        assertEquals("1", reader.getStringExtra("PARAM_LAWREF"));
    }

    @Test
    public void aMalformedYearShowsItsMessageAndDoesNotSearch() {
        MainActivity main = startAppAndOpenFromDrawer(R.id.nav_search, R.id.search_year);
        // Eleven digits is more than an int can hold, and the expected toast is the not-a-number
        // message.
        type(main, R.id.search_year, "12345678901");
        click(main.findViewById(R.id.search_search_btn));
        assertEquals(main.getString(R.string.search_year_format_notnumber), ShadowToast.getTextOfLatestToast());

        // Five digits parse as a number, so this time the year-format message is expected.
        type(main, R.id.search_year, "12021");
        click(main.findViewById(R.id.search_search_btn));
        assertEquals(main.getString(R.string.search_year_format_error), ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNextPageOfOneHitIsListedAndARotationListsAllHitsAgain() {
        // A page size of 2 against the three section-1 hits needs a second page that holds one
        // hit.
        ActivityController<SearchActivity> screen = launch(SearchActivity.class, paragraphSearch(2));
        ListView list = screen.get().findViewById(R.id.search_act_list_view);
        waitFor("both pages", () -> list.getCount() == 3);
        assertFalse(screen.get().isFinishing());

        // recreate() destroys and rebuilds the activity as a rotation does, and the new list must
        // again hold all three hits, not only the last page.
        ListView rotated = screen.recreate().get().findViewById(R.id.search_act_list_view);
        waitFor("both pages again", () -> rotated.getCount() == 3);
    }

    @Test
    public void aSessionRefusedAfterEveryLoginEndsInTheConnectionMessage() throws Exception {
        everySessionRefusedAfterLogin();

        SearchActivity results = launch(SearchActivity.class, paragraphSearch(50)).get();

        // The hidden progress bar shows that the search has given up.
        waitFor("the search to give up", () -> !shown(results.findViewById(R.id.search_progressbar)));
        assertEquals(results.getString(R.string.connection_failure_text), ShadowToast.getTextOfLatestToast());
    }

    /** The intent the search form builds for section 1 alone, with the given page size. */
    private static Intent paragraphSearch(int pieces) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.PARAM_INT_PIECES, pieces)
                .putExtra(SearchActivity.PARAM_STRING_PARAGRAPH, "1")
                .putExtra(SearchActivity.PARAM_INT_GAZETTESTATESEARCH, 1)
                .putExtra(SearchActivity.PARAM_INT_FUTURESEARCH, 1)
                .putExtra(SearchActivity.PARAM_INT_PASTSEARCH, 1);
    }
}
