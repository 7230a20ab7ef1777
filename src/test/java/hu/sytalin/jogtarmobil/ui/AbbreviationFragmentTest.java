/*
 * Opens the abbreviation list from the drawer, filters it through the toolbar's SearchView and
 * taps the one row left, checking the DocumentActivity intent it starts. The second test opens
 * MainActivity directly on AbbreviationFragment. It then calls invalidate on
 * AbbreviationDBLoadManager's instance and recreates the activity, to check that the list loads
 * again. List counts are polled because loading runs on Rx threads.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.AbbreviationDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.Abbreviation;
import hu.sytalin.jogtarmobil.ui.abbreviation.AbbreviationFragment;

/** J13: the abbreviations, filtered through the toolbar search. */
public class AbbreviationFragmentTest extends AppTestBase {

    @Test
    public void theListFiltersAsTypedAndATapOpensTheDocument() {
        MainActivity main = startAppAndOpenFromDrawer(R.id.nav_abbreviation, R.id.abbreviation_list_view);
        ListView list = main.findViewById(R.id.abbreviation_list_view);
        // The backend serves three abbreviations.
        waitFor("the abbreviations", () -> list.getCount() == 3);

        // The SearchView is found by its type in the toolbar's view tree.
        SearchView search = find(main.findViewById(R.id.main_toolbar), SearchView.class);
        // Expands the search view first, as a tap on the icon would.
        search.setIconified(false);
        assertEquals(main.getString(R.string.abbr_search_hint), search.getQueryHint().toString());
        // The upper-case query still matches the lower-case name, so the filter ignores case;
        // false only types the text and does not submit it.
        search.setQuery("MÓDOSÍTÁS", false);

        assertEquals(1, list.getCount());
        Abbreviation abbreviation = (Abbreviation) list.getItemAtPosition(0);
        assertEquals("Fasortv. módosítás", abbreviation.getMegnevezes());
        // Clicks row 0 with a view made by the adapter, as a tap on it would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        // The document to open goes in the PARAM_DOCUMENT_ID extra.
        assertEquals("A2300012.TV", reader.getStringExtra("PARAM_DOCUMENT_ID"));
    }

    @Test
    public void recreatedAfterTheProcessWasGoneTheListLoadsAgain() {
        // The app first goes through the splash as usual; the controller kept here is what allows
        // the recreate below.
        startApp();
        ActivityController<MainActivity> screen = mainActivityOn(AbbreviationFragment.class);
        ListView list = screen.get().findViewById(R.id.abbreviation_list_view);
        waitFor("the abbreviations", () -> list.getCount() == 3);

        // Calling invalidate on the shared manager mimics the in-memory state lost with the
        // process, so the recreated fragment has to load the list again.
        AbbreviationDBLoadManager.getInstance().invalidate();
        ListView recreated = screen.recreate().get().findViewById(R.id.abbreviation_list_view);
        waitFor("the abbreviations again", () -> recreated.getCount() == 3);
    }
}
