/*
 * Exercises the favourites screen opened from the navigation drawer. The tests browse the synced
 * folder tree into the reader and remove a favourite by long press, confirming the removal on the
 * server through backendCall. They also cover the offers shown without an account, reloading after
 * recreation, and the message shown when every session is refused. openFavourites stores the
 * credentials in PrefManager before starting the app, and position() finds a folder row by its
 * name.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.FavouritesDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;

/** J14 and J15: the synced favourites, their folders, and removing one. */
public class FavouriteFragmentTest extends AppTestBase {

    @Test
    public void theSyncedTreeShowsFoldersOpenAndBackReturns() {
        MainActivity main = openFavourites("teszt.elek", "Titok123");
        ListView list = main.findViewById(R.id.favourite_list_view);
        waitFor("favourites", () -> list.getAdapter() != null && list.getCount() > 0);

        // Clicking the folder replaces the rows with the folder's contents, so position 0
        // afterwards holds the favourite inside it.
        int folder = position(list, "Önkormányzat");
        list.performItemClick(list.getAdapter().getView(folder, null, list), folder, folder);
        Favourite inFolder = (Favourite) list.getItemAtPosition(0);
        assertEquals("A2200045.KR", inFolder.getDocid());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2200045.KR", reader.getStringExtra("PARAM_DOCUMENT_ID"));
        // The reader receives the favourite's document id and database number 1 as extras.
        assertEquals(1, reader.getIntExtra("PARAM_DBNUM", 0));

        // The first back leaves the folder, and the same folder sits at its old position again.
        // The second back leaves Favourites for Home, as the toolbar title shows.
        main.onBackPressed();
        assertEquals(folder, position(list, "Önkormányzat"));
        pressBack(main);
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
    }

    @Test
    public void removingAFavouriteAsksThenRemovesItOnTheServerAndFromTheList() throws Exception {
        // Registers a fresh user, connects for a token, and adds one favourite at the root
        // directly on the backend, so the app's sync has exactly one item to list.
        String user = uniqueName("kedvenc.");
        backendCall("cmd", "UserRegistration", "loginName", user, "password", "Titok123");
        String token = backendCall("cmd", "Connect", "user", user, "pass", "Titok123").get("token").getAsString();
        backendCall("cmd", "AddFav", "token", token, "commands",
                "[{\"cmd\":\"addFavorite\",\"dbNum\":1,\"docId\":\"A2100007.TV\",\"parent\":\"/\"}]");

        MainActivity main = openFavourites(user, "Titok123");
        ListView list = main.findViewById(R.id.favourite_list_view);
        waitFor("the favourite", () -> list.getAdapter() != null && list.getCount() == 1);
        // The long-click listener is called directly with a view from the adapter, and this opens
        // the confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));

        waitFor("the removal", () -> list.getCount() == 0);
        assertEquals(main.getString(R.string.document_del_fav_success_text), ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.favourite_anonymous_view).isShown());
        // Reading the tree back from the server shows that the removal reached it, not only the
        // local list.
        JsonObject tree = backendCall("cmd", "GetFav", "token", token).getAsJsonObject("result");
        assertEquals(0, tree.getAsJsonArray("item").size());
    }

    @Test
    public void withoutAnAccountTheScreenOffersLoginAndRegistration() {
        // No credentials are stored, so the screen shows the anonymous view with both its login
        // and registration buttons.
        MainActivity main = openFavourites(null, null);

        assertTrue(main.findViewById(R.id.favourite_anonymous_view).isShown());
        assertTrue(main.findViewById(R.id.favourite_anon_login_btn).isShown());
        assertTrue(main.findViewById(R.id.favourite_anon_reg_btn).isShown());
    }

    @Test
    public void recreatedAfterTheProcessWasGoneTheScreenLoadsAgain() throws Exception {
        registeredUserLoggedIn("kedvenc.");
        ActivityController<MainActivity> screen = mainActivityOn(FavouriteFragment.class);
        waitFor("the empty list", () -> shown(screen.get().findViewById(R.id.favourite_anonymous_view)));

        // Both the download manager and the database load manager are invalidated, so neither
        // earlier result can feed the recreated screen.
        FavouriteDownloadManager.getInstance().invalidate();
        FavouritesDBLoadManager.getInstance().invalidate();
        MainActivity recreated = screen.recreate().get();
        waitFor("the empty list again", () -> shown(recreated.findViewById(R.id.favourite_anonymous_view)));
    }

    @Test
    public void aSessionRefusedAfterEveryLoginEndsInTheConnectionMessage() throws Exception {
        everySessionRefusedAfterLogin();
        // A registered user without a subscription, so the screen attempts the download that every
        // refused session then ends.
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        MainActivity main = startMainActivity(FavouriteFragment.class);

        // The progress bar going away marks the end of the attempts, and the last toast must then
        // be the connection failure text.
        waitFor("the download to give up", () -> !shown(main.findViewById(R.id.favourite_progressbar)));
        assertEquals(main.getString(R.string.connection_failure_text), ShadowToast.getTextOfLatestToast());
    }

    /** The list position of the folder with the given name. */
    private static int position(ListView list, String folderName) {
        // Scans every row and matches only Folder items with exactly this name, so a favourite
        // with the same name is skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Folder && folderName.equals(((Folder) item).getName())) {
                return i;
            }
        }
        // Throwing AssertionError fails the calling test with the missing folder's name.
        throw new AssertionError("no folder " + folderName);
    }

    /** Starts the app from its launcher, with the user's credentials stored, and opens Favourites. */
    private static MainActivity openFavourites(String user, String password) {
        // A null user stores nothing, so any credentials already in the preferences stay in place.
        if (user != null) {
            PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, user);
            PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, password);
        }
        return startAppAndOpenFromDrawer(R.id.nav_favourites, R.id.favourite_list_view);
    }
}
