/*
 * Covers the publisher picker of the structured search form: filtering by typed text, returning
 * the pick as an activity result, keeping the pick across a rotation, and loading again after the
 * shared loader is invalidated. The picker's result is handed back with receiveResult, because
 * Robolectric does not route results between activities itself. The search button's intent must
 * then carry the picked publisher's id, not its name.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.PublisherDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.Publisher;

/** J12: picking the publisher of the structured search. */
public class PublisherSelectorActivityTest extends AppTestBase {

    @Test
    public void thePickerFiltersAndReturnsThePickToTheSearchForm() {
        MainActivity main = startAppAndOpenFromDrawer(R.id.nav_search, R.id.search_year);
        // Before any pick the field shows the "all publishers" element.
        assertEquals(main.getString(R.string.publisher_all_element_name), text(main, R.id.search_publisher));
        click(main.findViewById(R.id.search_publisher));

        // peek leaves the request queued for startNext; the intent is kept so the result can be
        // matched to it later.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        PublisherSelectorActivity picker = startNext(main, PublisherSelectorActivity.class);
        ListView list = picker.findViewById(R.id.publisher_act_list_view);
        waitFor("publishers", () -> list.getCount() > 1);
        // Submit is false: the text only filters the list.
        find(picker.findViewById(R.id.publisher_toolbar), SearchView.class).setQuery("korm", false);
        // The "all" element stays first under any filter, so two rows are that element plus the
        // one match.
        assertEquals(2, list.getCount());
        assertEquals(picker.getString(R.string.publisher_all_element_name), publisher(list, 0).getMegnevezes());
        assertEquals("Kormány", publisher(list, 1).getMegnevezes());

        // Clicking row 1 picks the match and finishes the picker with its result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // Passes the picker's code and intent to the search form as if returned by the system.
        shadowOf(main).receiveResult(request, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("Kormány", text(main, R.id.search_publisher));

        click(main.findViewById(R.id.search_search_btn));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("KORM00", search.getStringExtra(SearchActivity.PARAM_STRING_PUBLISHER));
    }

    @Test
    public void thePickedPublisherStillFiltersTheSearchAfterRotation() {
        ActivityController<MainActivity> screen = mainActivityOn(SearchFragment.class);
        click(screen.get().findViewById(R.id.search_publisher));
        Intent request = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        // The result is built directly from the two extras the picker returns, the name and the
        // id, to test the form alone.
        shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("RESULT_STR_PUBLISHER_NAME", "Kormány").putExtra("RESULT_STR_PUBLISHER_ID", "KORM00"));

        // After recreation both the shown name and the id sent with the search must survive.
        MainActivity rotated = screen.recreate().get();
        assertEquals("Kormány", text(rotated, R.id.search_publisher));
        click(rotated.findViewById(R.id.search_search_btn));
        Intent search = shadowOf(rotated).getNextStartedActivity();
        assertEquals("KORM00", search.getStringExtra(SearchActivity.PARAM_STRING_PUBLISHER));
    }

    @Test
    public void recreatedAfterTheProcessWasGoneThePickerLoadsAgain() {
        MainActivity main = startApp();
        ActivityController<PublisherSelectorActivity> picker = launch(PublisherSelectorActivity.class, new Intent(main, PublisherSelectorActivity.class));
        ListView list = picker.get().findViewById(R.id.publisher_act_list_view);
        waitFor("publishers", () -> list.getCount() > 1);

        // invalidate() drops the loaded publishers, as if the process had ended; the recreated
        // picker must load them again, to the same count.
        PublisherDBLoadManager.getInstance().invalidate();
        ListView recreated = picker.recreate().get().findViewById(R.id.publisher_act_list_view);
        waitFor("publishers again", () -> recreated.getCount() == list.getCount());
    }

    private static Publisher publisher(ListView list, int position) {
        // Rows of this list are Publisher objects.
        return (Publisher) list.getItemAtPosition(position);
    }
}
