/*
 * Checks the downloads screen. Documents stored through DownloadedDocumentDAO must appear as one
 * card each, and a card can be deleted. The screen must fall back to an anonymous view when it is
 * empty or when the user mode has no registration. download() stores a GetDoc answer from
 * docAnswer without touching the network, and downloadsScreen() opens the screen and waits until
 * either cards or the anonymous view appear.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.DownloadedDocumentDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J25 the list of downloaded documents, J27 deleting one. */
public class DownloadsFragmentTest extends AppTestBase {

    @Test
    public void listsEachDocumentOnceWithAllItsTimestatesNewestFirst() throws Exception {
        String user = registeredUserLoggedIn("letolto.");
        download("A2100007.TV", "20210701");
        download("A2100007.TV", "20240101");
        Thread.sleep(1100); // download dates are kept to the second
        download("A2200045.KR", "20220401");

        RecyclerView list = downloadsScreen();

        // The two timestates of A2100007.TV collapse into one card, so three saves give two cards.
        // The decree, saved last after the one-second pause, comes first.
        assertEquals(2, list.getChildCount());
        assertEquals("45/2022. (III. 10.) Korm. rendelet", cardText(list, 0, R.id.card_downloads_title));
        assertEquals("2021. évi VII. törvény", cardText(list, 1, R.id.card_downloads_title));
        assertEquals("a települési fasorok védelméről", cardText(list, 1, R.id.card_downloads_fulltitle));
        List<DownloadedDocument> rows = DownloadedDocumentDAO.getAllTimestates(user, "A2100007.TV", 1);
        // The card lists the timestates one per line, in the order the DAO returns them.
        assertEquals(rows.get(0).getTimestateText() + "\n" + rows.get(1).getTimestateText(),
                cardText(list, 1, R.id.card_downloads_timestates));
        // The download time shown is the date of the second returned row, not the first.
        assertEquals(rows.get(1).getDownloadDate(), cardText(list, 1, R.id.card_downloads_downloadTime));
    }

    @Test
    public void deletingRemovesTheDocumentAndToasts() throws Exception {
        String user = registeredUserLoggedIn("letolto.");
        download("A2300012.TV", "20240101");
        download("A2300012.TV", "20240102");
        RecyclerView list = downloadsScreen();

        // Both timestates share the only card, so one delete must remove every stored timestate of
        // the document.
        list.getChildAt(0).findViewById(R.id.card_downloads_delete).performClick();
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(list.getContext().getString(R.string.downloads_delete_complete_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DownloadedDocumentDAO.getAllTimestates(user, "A2300012.TV", 1).isEmpty());
    }

    @Test
    public void withoutDownloadsOrWithoutPermissionShowsTheAnonymousView() throws Exception {
        registeredUserLoggedIn("letolto.");
        RecyclerView list = downloadsScreen();
        View anonymous = ((View) list.getParent()).findViewById(R.id.downloads_anonymous_view);
        waitFor("empty view", () -> shown(anonymous));
        // For a registered user the empty view hides its login button, while in
        // USER_MODE_NOSUB_NOREG the same view shows it.
        assertFalse(shown(anonymous.findViewById(R.id.downloads_anon_login_btn)));

        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        View anonymousAgain = ((View) downloadsScreen().getParent()).findViewById(R.id.downloads_anonymous_view);
        assertTrue(shown(anonymousAgain));
        assertTrue(shown(anonymousAgain.findViewById(R.id.downloads_anon_login_btn)));
    }

    @Test
    public void recreatedAfterTheProcessWasGoneTheListLoadsAgain() throws Exception {
        registeredUserLoggedIn("letolto.");
        download("A2100007.TV", "20240101");
        ActivityController<MainActivity> screen = mainActivityOn(DownloadsFragment.class);
        waitFor("the download", () -> findText(screen.get().getWindow().getDecorView(), "2021. évi VII. törvény") != null);

        // The load manager is invalidated before recreating, so the list has to come back by
        // loading again rather than from the manager's earlier result.
        DownloadedDocumentDBLoadManager.getInstance().invalidate();
        MainActivity recreated = screen.recreate().get();
        waitFor("the download again", () -> findText(recreated.getWindow().getDecorView(), "2021. évi VII. törvény") != null);
    }

    /** Stores a time state of a document as a download does: the stand-in's GetDoc answer, saved by the DAO. */
    private static void download(String docId, String timestate) throws Exception {
        // Saves under the logged-in user's name and database number 1, the same key the tests
        // later query with getAllTimestates.
        DownloadedDocumentDAO.saveDocumentResult(PrefManager.getInstance().getUsername(),
                docAnswer(docId, timestate), docId, 1);
    }

    private static RecyclerView downloadsScreen() {
        MainActivity main = startMainActivity(DownloadsFragment.class);
        waitFor("downloads screen", () -> main.findViewById(R.id.downloads_recyclerView) != null);
        RecyclerView list = main.findViewById(R.id.downloads_recyclerView);
        // Either cards or the anonymous view end the wait, so callers must check for themselves
        // which one appeared.
        waitFor("list loaded", () -> list.getChildCount() > 0 || shown(main.findViewById(R.id.downloads_anonymous_view)));
        return list;
    }

    private static String cardText(RecyclerView list, int position, int id) {
        // Reads a card by child index, which matches the adapter position only while every card is
        // laid out from the top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
