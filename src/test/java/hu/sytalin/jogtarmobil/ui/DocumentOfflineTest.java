/*
 * Drives the document reader through its toolbar menu to add and remove a favourite and to
 * download a document and read it back with no network. It also checks the favourites sync and a
 * failed download directly at the DAO level. Each test first logs in a registered user and then
 * polls activity fields or Rx callbacks with waitFor, because every load finishes asynchronously.
 * The two private helpers block on a full download and read a menu item only after draining the
 * main looper.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.DocumentDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteDownloadManager;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;
import hu.sytalin.jogtarmobil.db.dao.FolderDAO;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J22-J24, J26: favouriting, downloading and reading offline from the reader. */
public class DocumentOfflineTest extends AppTestBase {

    @Test
    public void favouritingAndUnfavouritingChangeTheFavouritesScreen() throws Exception {
        registeredUserLoggedIn("kedvenc");
        // Opened as a fast-search hit opens it: without a database number.
        DocumentActivity doc = DocumentActivityTest.open("A2300012.TV", 0, null, null);
        // Before favouriting, the toggle item offers adding. Its title flips only after the add
        // call has answered.
        assertEquals(doc.getString(R.string.document_menu_fav), menuItem(doc, R.id.docu_favourite).getTitle().toString());

        shadowOf(doc).clickMenuItem(R.id.docu_favourite);
        // isFavourite is set asynchronously once the server answers, so the test polls it instead
        // of asserting right after the click.
        waitFor("favourite added", () -> doc.isFavourite);
        assertEquals(doc.getString(R.string.document_add_fav_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals(doc.getString(R.string.document_menu_fav_del), menuItem(doc, R.id.docu_favourite).getTitle().toString());

        // A fresh MainActivity on the favourites screen loads the list anew, so the new favourite
        // must show up in row 0 under its short title.
        MainActivity favourites = startMainActivity(FavouriteFragment.class);
        ListView list = favourites.findViewById(R.id.favourite_list_view);
        waitFor("favourite listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && findText(list.getAdapter().getView(0, null, list), "2023. évi XII. törvény") != null);

        // Clicking the same item while the document is a favourite asks for confirmation, and only
        // the dialog's done button carries out the removal.
        shadowOf(doc).clickMenuItem(R.id.docu_favourite);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));
        waitFor("favourite removed", () -> !doc.isFavourite);
        assertEquals(doc.getString(R.string.document_del_fav_success_text), ShadowToast.getTextOfLatestToast());

        MainActivity after = startMainActivity(FavouriteFragment.class);
        // With its only favourite gone, the screen shows the anonymous view instead of a list.
        waitFor("empty favourites", () -> shown(after.findViewById(R.id.favourite_anonymous_view)));
    }

    @Test
    public void downloadedDocumentReadsOfflineFromDownloads() throws Exception {
        registeredUserLoggedIn("letolto");
        DocumentActivity online = DocumentActivityTest.open("A2100007.TV", 0, "20240101", null);
        // Keeps the online HTML from its first div onwards, so that it can be compared with the
        // stored copy without whatever precedes that div.
        String text = online.documentHtml.substring(online.documentHtml.indexOf("<div"));

        shadowOf(online).clickMenuItem(R.id.docu_download);
        MainActivity main = startMainActivity(DownloadsFragment.class);
        // The completion toast is the only signal awaited here, and the downloads screen is open
        // while the download finishes.
        waitFor("download", () -> main.getString(R.string.document_download_complete_toast).equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection, so the downloads
        // screen and the reader opened from it must work from the stored copy.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity downloads = startMainActivity(DownloadsFragment.class);
        RecyclerView cards = downloads.findViewById(R.id.downloads_recyclerView);
        waitFor("card", () -> cards.getAdapter().getItemCount() == 1);
        // Measuring and laying out by hand makes the RecyclerView create its cards, so
        // getChildAt(0) has a card whose open button can be clicked.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        click(cards.getChildAt(0).findViewById(R.id.card_downloads_open));

        DocumentActivity doc = startNext(downloads, DocumentActivity.class);
        waitFor("offline document", () -> doc.documentTitle != null && !doc.loading);
        // With no network, the reader opened from a card must be in offline mode.
        assertTrue(doc.offlineMode);
        assertEquals("2021. évi VII. törvény", text(doc, R.id.document_navbar_title));
        // Only the first 200 characters of the online body are compared, so a difference further
        // into the stored HTML does not fail this check.
        assertTrue(doc.documentHtml.startsWith(text.substring(0, 200)));

        DocumentActivityTest.submit(doc, R.id.docu_search, "jegyző");
        waitFor("hits", () -> !doc.loading);
        // The offline search for the word finds exactly one paragraph, 6, and the reader moves to
        // it.
        assertEquals(Arrays.asList(6), doc.ladder);
        assertEquals(Integer.valueOf(6), doc.currentParagraphId);

        shadowOf(doc).clickMenuItem(R.id.docu_content);
        ShadowActivity.IntentForResult request = shadowOf(doc).getNextStartedActivityForResult();
        // The table of contents is told to work offline through this int extra, which is set to 1.
        assertEquals(1, request.intent.getIntExtra(TableOfContentsActivity.PARAM_INT_OFFLINE, 0));
        // Robolectric does not pass activity results between activities here, so the table of
        // contents is built from the same intent, its "5. §" entry is tapped, and its result is
        // delivered to the reader by hand.
        TableOfContentsActivity toc = Robolectric.buildActivity(TableOfContentsActivity.class, request.intent).setup().get();
        click(findText(toc.getWindow().getDecorView(), "5. §"));
        shadowOf(doc).receiveResult(request.intent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());
        waitFor("paragraph", () -> !doc.loading);
        // The chosen section resolves to paragraph id 11 in the stored document.
        assertEquals(Integer.valueOf(11), doc.currentParagraphId);
    }

    @Test
    public void theFavouritesSyncCompletesAndAnOfflineFavouriteAfterAnEmptySyncIsListed() throws Exception {
        String user = registeredUserLoggedIn("kedvenc");
        boolean[] completed = {false};
        // Only completion sets the flag, and values and errors are ignored, so a sync that ends in
        // an error leaves the wait to run out.
        FavouriteDownloadManager.getInstance().downloadAndSaveFavourites().subscribe(r -> { }, e -> { }, () -> completed[0] = true);
        waitFor("favourites synced", () -> completed[0]);

        // An answer without a tree flags the stored root deleted.
        FolderDAO.saveFavouriteResults(new FavouriteResults(), user);
        // The offline favourite saved after that empty answer must still be found under the user's
        // root, as its first child favourite.
        FolderDAO.saveOfflineFavourite("A2100007.TV", 1, "", "", "", user);
        assertEquals("A2100007.TV", FolderDAO.getFilledRootFolderByUser(user).getChildFavourites().get(0).getDocid());
    }

    @Test
    public void aDownloadThatFailsKeepsTheOtherDownloadedTimestate() throws Exception {
        String user = registeredUserLoggedIn("letolto");
        fullDownload("20210701");
        // Port 1 on localhost has nothing listening, and reInitApi rebuilds the client with that
        // address, so the second download fails.
        PrefManager.getInstance().setApiUrl("http://127.0.0.1:1/");
        ApiService.getInstance().reInitApi();
        fullDownload("20240101");
        // The earlier 20210701 timestate must be the only stored row, so the failed download
        // neither removes nor replaces it.
        assertEquals(1, DownloadedDocumentDAO.getAllTimestates(user, "A2100007.TV", 1).size());
    }

    private static void fullDownload(String timestate) {
        // A success and an error both set done, so this returns either way and callers check the
        // outcome in the DAO.
        boolean[] done = {false};
        DocumentDownloadManager.getInstance("A2100007.TV").downloadFullDoc("A2100007.TV", timestate, 1)
                .subscribe(r -> done[0] = true, e -> done[0] = true);
        waitFor("download", () -> done[0]);
    }

    private static MenuItem menuItem(DocumentActivity doc, int id) {
        // Idling the main looper first runs pending work such as menu updates, so the title read
        // afterwards matches the latest favourite state.
        shadowOf(Looper.getMainLooper()).idle();
        return doc.toolbar.getMenu().findItem(id);
    }
}
