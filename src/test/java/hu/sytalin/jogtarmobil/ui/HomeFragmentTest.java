package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.adapter.FastSearchListAdapter;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchItem;

/** J09: the quick search typed into the toolbar on Home. */
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void typingListsSuggestionsThatOpenTheReaderOrTheFullTextList() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.home_list_view);
        SearchView search = openSearch(main);

        search.setQuery("fasor", false);
        waitFor("suggestions", () -> list.getAdapter() instanceof FastSearchListAdapter && list.getCount() > 0);

        FastSearchItem doc = item(list, 1);
        assertEquals("doc", doc.getType());
        assertEquals("2021. évi VII. törvény", doc.getShortTitle().toString());
        assertEquals("a települési fasorok védelméről", doc.getFullTitle().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2100007.TV", reader.getStringExtra("PARAM_DOCUMENT_ID"));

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
        search.setQuery("f", false);

        assertSame(recent, list.getAdapter());
        assertTrue(main.findViewById(R.id.home_recentdoc_label).isShown());
    }

    private static FastSearchItem item(ListView list, int position) {
        return (FastSearchItem) list.getItemAtPosition(position);
    }

    /** Taps the toolbar title, which opens the search field on Home. */
    private static SearchView openSearch(MainActivity main) {
        main.findViewById(R.id.main_toolbar_title).performClick();
        SearchView search = find(main.findViewById(R.id.main_toolbar), SearchView.class);
        assertFalse(search.isIconified());
        return search;
    }
}
