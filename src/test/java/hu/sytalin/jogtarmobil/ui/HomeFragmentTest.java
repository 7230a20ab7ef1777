/*
 * Tests the quick search on Home. Tapping the toolbar title opens a SearchView, and typing a query
 * swaps the home list from recent documents to FastSearchListAdapter suggestions. Suggestions are
 * FastSearchItem rows: rows of type doc open DocumentActivity, and the last row, of type search,
 * opens HomeSearchActivity with a full-text query string. Other tests cover the return to the
 * recent list below two characters, bold highlighting of the first match, reloading recent
 * documents after recreation, and the connection failure toast.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.adapter.FastSearchListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.RecentDocumentDBLoadManager;
import hu.sytalin.jogtarmobil.db.dao.RecentDocumentDAO;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchItem;

/** J09: the quick search typed into the toolbar on Home. */
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void typingListsSuggestionsThatOpenTheReaderOrTheFullTextList() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.home_list_view);
        SearchView search = openSearch(main);

        // Passing false for submit takes only the text-change path, which is what triggers the
        // suggestions.
        search.setQuery("fasor", false);
        waitFor("suggestions", () -> list.getAdapter() instanceof FastSearchListAdapter && list.getCount() > 0);

        // Row 1 is expected to hold the law matching "fasor", with both its short and full titles.
        FastSearchItem doc = item(list, 1);
        assertEquals("doc", doc.getType());
        assertEquals("2021. évi VII. törvény", doc.getShortTitle().toString());
        assertEquals("a települési fasorok védelméről", doc.getFullTitle().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2100007.TV", reader.getStringExtra("PARAM_DOCUMENT_ID"));

        // The full-text row is always last. Tapping it passes the search as one encoded parameter
        // string and no separate keyword extra.
        int last = list.getCount() - 1;
        FastSearchItem fullText = item(list, last);
        assertEquals("search", fullText.getType());
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        Intent textSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), textSearch.getComponent().getClassName());
        assertEquals("keyword=fasor&onlytitle=0", textSearch.getStringExtra("PARAM_STRING_SEARCHPARA"));
        assertNull(textSearch.getStringExtra("PARAM_STRING_KEYWORD"));
    }

    @Test
    public void aKeywordShorterThanTwoCharactersShowsTheRecentDocumentsAgain() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.home_list_view);
        ListAdapter recent = list.getAdapter();
        SearchView search = openSearch(main);

        search.setQuery("fasor", false);
        waitFor("suggestions", () -> list.getAdapter() instanceof FastSearchListAdapter && list.getCount() > 0);
        // One character is below the two-character minimum, so the list must return to the very
        // same recent-documents adapter instance, not a rebuilt one.
        search.setQuery("f", false);

        assertSame(recent, list.getAdapter());
        assertTrue(main.findViewById(R.id.home_recentdoc_label).isShown());
    }

    @Test
    public void aKeywordFoundOverlappingItselfIsHighlightedAtItsFirstOccurrence() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.home_list_view);
        // "ii" can match "III" at two overlapping places, at characters 0-1 and at 1-2.
        openSearch(main).setQuery("ii", false);
        waitFor("suggestions", () -> list.getAdapter() instanceof FastSearchListAdapter && list.getCount() > 0);

        FastSearchItem decree = item(list, 3);
        assertEquals("A2200045.KR", decree.getDocId());
        Spanned title = decree.getShortTitle();
        assertEquals("45/2022. (III. 10.) Korm. rendelet", title.toString());
        // Only the first span is inspected. The match ignores case and starts right after
        // "45/2022. (", at index 10, covering "II".
        StyleSpan bold = title.getSpans(0, title.length(), StyleSpan.class)[0];
        assertEquals("II", title.subSequence(title.getSpanStart(bold), title.getSpanEnd(bold)).toString());
        assertEquals("45/2022. (".length(), title.getSpanStart(bold));
    }

    @Test
    public void recreatedAfterTheProcessWasGoneTheRecentDocumentsLoadAgain() {
        // Saving a recent document first makes sure the list is not empty, so its row count can be
        // compared after recreation.
        RecentDocumentDAO.saveDocToRecent("A2100007.TV", 1, "2021. évi VII. törvény", "a települési fasorok védelméről", "", "");
        ActivityController<MainActivity> screen = mainActivityOn(HomeFragment.class);
        ListView list = screen.get().findViewById(R.id.home_list_view);
        waitFor("the recent documents", () -> list.getCount() > 0);
        int recent = list.getCount();

        // Invalidating the load manager makes the recreated screen load the recent documents
        // again, and it must show the same number of rows as before.
        RecentDocumentDBLoadManager.getInstance().invalidate();
        ListView recreated = screen.recreate().get().findViewById(R.id.home_list_view);
        waitFor("the recent documents again", () -> recreated.getCount() == recent);
    }

    @Test
    public void aSessionRefusedAfterEveryLoginEndsTheQuickSearchInTheConnectionMessage() throws Exception {
        everySessionRefusedAfterLogin();
        MainActivity main = startMainActivity(HomeFragment.class);
        openSearch(main).setQuery("fasor", false);

        // Any toast ends the wait, and that toast must then be the connection failure text.
        waitFor("the quick search to give up", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.connection_failure_text), ShadowToast.getTextOfLatestToast());
    }

    private static FastSearchItem item(ListView list, int position) {
        return (FastSearchItem) list.getItemAtPosition(position);
    }

    /** Taps the toolbar title, which opens the search field on Home. */
    private static SearchView openSearch(MainActivity main) {
        // Tapping the title must expand the search field, and the assertion below checks that it
        // is no longer iconified.
        main.findViewById(R.id.main_toolbar_title).performClick();
        SearchView search = find(main.findViewById(R.id.main_toolbar), SearchView.class);
        assertFalse(search.isIconified());
        return search;
    }
}
