/*
 * Saves a time state fetched from the test backend through
 * DownloadedDocumentDAO.saveDocumentResult, then checks the stored paragraph and footer rows
 * through the DAOs. It also reads paragraph windows back through
 * DownloadedDocumentContentDBLoadManager.loadDoc. Rows are saved and looked up under a user name,
 * so each test first registers and logs in a new user and keeps to its own rows. The second test
 * reorders the tag attributes and saves twice, which checks the split on another tag shape and
 * that a repeated save replaces rows.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocumentContent;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentContentDAO;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentFooterDAO;

/** A downloaded time state stored paragraph by paragraph, and the windows read back from it. */
public class DownloadedDocumentContentDBLoadManagerTest extends AppTestBase {

    @Test
    public void paragraphsAreStoredOneRowEachAndWindowsReadBack() throws Exception {
        // The login gives docAnswer a session, so it can fetch the whole time state from the
        // backend.
        String user = registeredUserLoggedIn("ablak.");
        DownloadedDocumentDAO.saveDocumentResult(user, docAnswer("A2100007.TV", "20240101"), "A2100007.TV", 1);

        // The stored time state's id is what ties its content and footer rows together.
        int id = DownloadedDocumentDAO.getTimestate(user, "A2100007.TV", 1, "20240101").get(0).getId();
        // The range from -1 to 100 covers every paragraph; this time state has 12.
        List<DownloadedDocumentContent> rows = DownloadedDocumentContentDAO.getAllByDownloadedDocIdAndBetweenParaIds(id, -1, 100);
        assertEquals(12, rows.size());
        for (DownloadedDocumentContent row : rows) {
            // Each row starts with the opening div of its own paragraph, and the pr<n>id in it
            // matches the row's paragraph id.
            assertTrue(row.getHtmlCode(), row.getHtmlCode().startsWith("<div id=\"pr" + row.getParagraphId() + "id\""));
            // No row holds a second div or the footer, so the HTML was cut at each paragraph div
            // and the footer kept apart.
            assertFalse(row.getHtmlCode(), row.getHtmlCode().contains("<footer>") || row.getHtmlCode().indexOf("<div", 1) >= 0);
        }
        assertTrue(DownloadedDocumentFooterDAO.getAllByDownloadedDocId(id).get(0).getHtmlCode().startsWith("<footer>"));

        // A negative range reads backwards from the given paragraph: around 6 with -3 the window
        // runs from 2 to 5 and leaves 6 out.
        DownloadedDocument before = load("20240101", 6, -3);
        assertEquals(Integer.valueOf(2), before.getRequestedFirstId());
        assertEquals(Integer.valueOf(5), before.getRequestedLastId());
        // The joined content comes back escaped, with a backslash before each quote.
        assertTrue(before.getHtmlContent().startsWith("<div id=\\\"pr2id\\\""));
        assertFalse(before.getHtmlContent().contains("pr6id"));

        // A time state that was never stored gives no content, but the map of time states still
        // lists the stored one.
        DownloadedDocument other = load("20300101", 0, 50);
        assertNull(other.getHtmlContent());
        assertTrue(other.getTimestates().containsKey("20240101"));
    }

    @Test
    public void aTagEndingRightAfterItsIdIsStoredAndStoringItAgainReplacesItsRows() throws Exception {
        String user = registeredUserLoggedIn("ujra.");
        for (int i = 0; i < 2; i++) {
            DocumentResult doc = docAnswer("A2100007.TV", "20240101");
            // Moves the class in front of the id, so ' id="pr3id" class="bekezdes"' becomes '
            // class="bekezdes" id="pr3id"' and each opening tag ends right after its id; the loop
            // saves the same time state twice.
            doc.getResult().setHtml(doc.getResult().getHtml().replaceAll(" id=\"(pr\\d+id)\"( class=\"\\w+\")", "$2 id=\"$1\""));
            DownloadedDocumentDAO.saveDocumentResult(user, doc, "A2100007.TV", 1);
        }

        int id = DownloadedDocumentDAO.getTimestate(user, "A2100007.TV", 1, "20240101").get(0).getId();
        List<DownloadedDocumentContent> rows = DownloadedDocumentContentDAO.getAllByDownloadedDocIdAndBetweenParaIds(id, -1, 100);
        // Still 12 rows after the second save, so it replaced the rows and did not add to them.
        assertEquals(12, rows.size());
        for (DownloadedDocumentContent row : rows) {
            // Each row keeps its whole opening tag, up to the closing bracket after the id.
            assertTrue(row.getHtmlCode(), row.getHtmlCode().contains(" id=\"pr" + row.getParagraphId() + "id\">"));
        }
        assertEquals(1, DownloadedDocumentFooterDAO.getAllByDownloadedDocId(id).size());
    }

    /**
     * Collects the single emitted document through an array, because the lambda cannot assign a
     * local; waitFor idles the main looper until the Rx work has delivered it.
     */
    private static DownloadedDocument load(String timestate, int paragraphId, int range) {
        DownloadedDocument[] loaded = {null};
        // getInstance gets a name made unique for each call, so no two loads share it.
        DownloadedDocumentContentDBLoadManager.getInstance(uniqueName("A2100007.TV"))
                .loadDoc("A2100007.TV", timestate, paragraphId, range, null, null, 1).subscribe(d -> loaded[0] = d);
        waitFor("window", () -> loaded[0] != null);
        return loaded[0];
    }
}
