package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.db.Abbreviation;

/** J13: the abbreviations, filtered through the toolbar search. */
public class AbbreviationFragmentTest extends AppTestBase {

    @Test
    public void theListFiltersAsTypedAndATapOpensTheDocument() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.nav_abbreviation, 0));
        waitFor("Abbreviations", () -> main.findViewById(R.id.abbreviation_list_view) != null);
        ListView list = main.findViewById(R.id.abbreviation_list_view);
        waitFor("the abbreviations", () -> list.getCount() == 3);

        SearchView search = find(main.findViewById(R.id.main_toolbar), SearchView.class);
        search.setIconified(false);
        assertEquals(main.getString(R.string.abbr_search_hint), search.getQueryHint().toString());
        search.setQuery("MÓDOSÍTÁS", false);

        assertEquals(1, list.getCount());
        Abbreviation abbreviation = (Abbreviation) list.getItemAtPosition(0);
        assertEquals("Fasortv. módosítás", abbreviation.getMegnevezes());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2300012.TV", reader.getStringExtra("PARAM_DOCUMENT_ID"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
