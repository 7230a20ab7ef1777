/*
 * Drives DocumentActivity against the test backend and checks fields such as documentHtml, ladder,
 * firstId, lastId and loading. It opens a document from search results or through intents built by
 * open, then acts through menu items, buttons and the JavaScript bridge methods called directly.
 * Most tests set a user mode in PrefManager before opening. open waits until the title has arrived
 * and loading has ended, so each test starts on a loaded reader. open and submit are
 * package-visible so that the offline tests can reuse them.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;

/** J08, J16-J21: reading a document online. */
public class DocumentActivityTest extends AppTestBase {

    /**
     * A keyword search for 50 hits runs first, and its first hit is clicked; startNext then builds
     * the reader from the intent the search started.
     */
    @Test
    public void openedFromSearchShowsTextAndTitleAndLandsInRecentList() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        Intent search = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
        search.putExtra(HomeSearchActivity.PARAM_INT_PIECES, 50);
        search.putExtra(HomeSearchActivity.PARAM_STRING_KEYWORD, "jegyző");
        HomeSearchActivity searchActivity = launch(HomeSearchActivity.class, search).get();
        ListView hits = searchActivity.findViewById(R.id.search_act_list_view);
        waitFor("hits", () -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        shadowOf(hits).performItemClick(0);

        DocumentActivity doc = startNext(searchActivity, DocumentActivity.class);
        waitFor("document", () -> !doc.loading);
        assertEquals("45/2022. (III. 10.) Korm. rendelet", text(doc, R.id.document_navbar_title));
        assertTrue(doc.documentHtml.contains("egyedi azonos\\u00EDt\\u00F3t"));
        // The ladder is the list of paragraph ids the up and down buttons step through; opened
        // from this search it holds paragraph 2.
        assertEquals(Arrays.asList(2), doc.ladder);

        // Home is opened afterwards to check that the document was added to the recent list as its
        // first row.
        MainActivity main = startMainActivity(HomeFragment.class);
        waitFor("recent list", () -> {
            ListView list = main.findViewById(R.id.home_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = main.findViewById(R.id.home_list_view);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("45/2022. (III. 10.) Korm. rendelet", ((TextView) row.findViewById(R.id.cr_recdoc_short_title)).getText().toString());
    }

    @Test
    public void choosingAnotherTimeStateShowsItsText() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        DocumentActivity doc = open("A2100007.TV", 1, null, null);
        assertTrue(doc.documentHtml.contains("elektronikus nyilv\\u00E1ntart\\u00E1st"));

        // Picks the wanted code's position in the time state spinner, then waits until
        // timestateCode has changed and the new text has loaded.
        doc.navState.setSelection(doc.timestateCodes.indexOf("20210701"));
        waitFor("other state", () -> "20210701".equals(doc.timestateCode) && !doc.loading);

        assertTrue(doc.documentHtml.contains("jegyz\\u0151 a fasorokr\\u00F3l nyilv\\u00E1ntart\\u00E1st"));
        // The old wording is gone, so the whole text was replaced and not merged.
        assertFalse(doc.documentHtml.contains("elektronikus"));
    }

    @Test
    public void contentsJumpBringsTheReaderToTheChosenParagraph() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_MOBILE);
        // Law reference 5 opens the window at paragraph 11.
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", "5");
        assertEquals(11, doc.firstId);

        shadowOf(doc).clickMenuItem(R.id.docu_content);
        ShadowActivity.IntentForResult request = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals("A2100007.TV", request.intent.getStringExtra(TableOfContentsActivity.PARAM_STR_DOCID));
        assertEquals("20240101", request.intent.getStringExtra(TableOfContentsActivity.PARAM_STR_TIMESTATE));
        // 0 in PARAM_INT_OFFLINE asks the contents screen to load online.
        assertEquals(0, request.intent.getIntExtra(TableOfContentsActivity.PARAM_INT_OFFLINE, -1));
        TableOfContentsActivity toc = Robolectric.buildActivity(TableOfContentsActivity.class, request.intent).setup().get();
        waitFor("contents", () -> findText(toc.getWindow().getDecorView(), "4. §") != null);
        findText(toc.getWindow().getDecorView(), "4. §").performClick();

        // The click ends the contents screen, and its result is handed back through receiveResult,
        // as the system would do.
        assertTrue(toc.isFinishing());
        shadowOf(doc).receiveResult(request.intent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());
        waitFor("paragraph", () -> !doc.loading);
        // The entry "4. §" leads to paragraph 9, and the window is reloaded to start there.
        assertEquals(Integer.valueOf(9), doc.currentParagraphId);
        assertEquals(9, doc.firstId);
    }

    @Test
    public void keywordSearchStepsThroughItsHits() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", null);
        // Marked as loaded before the search, because the checks below read the JavaScript last
        // evaluated on the web view.
        pageLoaded(doc);

        submit(doc, R.id.docu_search, "Kormány");
        waitFor("hits", () -> !doc.loading);

        // "Kormány" hits paragraphs 4, 9 and 12; the toast gives their count, the stepper appears
        // and the reader scrolls to the first hit.
        assertEquals(Arrays.asList(4, 9, 12), doc.ladder);
        assertEquals(doc.getString(R.string.document_search_hits) + " 3", ShadowToast.getTextOfLatestToast());
        assertTrue(doc.stepperPanel.isShown());
        assertEquals("scrollToElement('pr4id')", shadowOf(doc.webView).getLastEvaluatedJavascript());
        // Two steps down from 4 go to 9 and then 12; the step up below returns to 9.
        click(doc.downButton);
        click(doc.downButton);
        assertEquals("scrollToElement('pr12id')", shadowOf(doc.webView).getLastEvaluatedJavascript());
        click(doc.upButton);
        assertEquals("scrollToElement('pr9id')", shadowOf(doc.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void modifiedAndModifyingParagraphsAreStepped() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        // This document has both modified and modifying paragraphs, so both navbar panels show.
        DocumentActivity doc = open("A2300012.TV", 1, null, null);
        assertTrue(doc.navbarHandModifiedPanel.isShown());
        assertTrue(doc.navbarHandModifyingPanel.isShown());

        shadowOf(doc).clickMenuItem(R.id.docu_modified_para);
        assertEquals(Arrays.asList(2, 3), doc.ladder);
        assertEquals(Integer.valueOf(2), doc.currentParagraphId);

        // The modifying paragraphs join the ladder, making it 2, 3, 4, 5; two steps down from 2
        // end at 4.
        click(doc.navbarHandModifyingPanel);
        assertEquals(Arrays.asList(2, 3, 4, 5), doc.ladder);
        click(doc.downButton);
        click(doc.downButton);
        assertEquals(Integer.valueOf(4), doc.currentParagraphId);
    }

    @Test
    public void footnoteShowsAndClosesOnTheDarkBackground() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", null);
        // Quotes in the stored HTML are escaped with backslashes.
        assertTrue(doc.documentHtml.contains("sendFootnoteDataToApp(\\'lbjD01T2N001\\')"));

        // Calls the bridge method as the page's JavaScript would, then idles the looper so that
        // the UI changes it leads to are applied.
        doc.sendFootnoteDataToApp("lbjD01T2N001");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(doc.footnote.isShown());
        assertEquals("lbjD01T2N001", doc.footnoteId);
        assertTrue(doc.footnoteHtml.contains("id=\\\"lbjD01T2N001\\\""));

        // A tap on the dark background hides both the footnote and the background.
        click(doc.footnoteBackGround);
        assertFalse(doc.footnote.isShown());
        assertFalse(doc.footnoteBackGround.isShown());
    }

    @Test
    public void crossReferenceOpensTheOtherDocumentAtItsParagraph() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_MOBILE);
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", null);
        // The cross-reference sits in the footer HTML, not in the paragraphs.
        assertTrue(doc.footerHtml.contains("sendLinkDataToApp(\\'A2200045.KR\\',\\'1\\',\\'1\\')"));

        doc.sendLinkDataToApp("A2200045.KR", "1", "1");
        shadowOf(Looper.getMainLooper()).idle();

        // The link starts a new reader for the other document, which lands on paragraph 2 for the
        // arguments '1' and '1'.
        DocumentActivity linked = startNext(doc, DocumentActivity.class);
        waitFor("linked document", () -> linked.documentTitle != null && !linked.loading);
        assertEquals("45/2022. (III. 10.) Korm. rendelet", text(linked, R.id.document_navbar_title));
        assertEquals(Integer.valueOf(2), linked.currentParagraphId);
    }

    @Test
    public void missingParagraphIsTold() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", null);

        // The document's paragraphs end at 12, so 99 finds nothing and the answer is a dialog.
        submit(doc, R.id.docu_para_search, "99");
        waitFor("answer", () -> !doc.loading);

        assertEquals(doc.getString(R.string.document_cant_find_paragraph_text), latestDialogSubtitle());
    }

    @Test
    public void pagingFetchesBothEndsOnceAndThenStops() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_NOREG);
        // Law reference 3 opens the window at 6 to 12, which is not the document's start.
        DocumentActivity doc = open("A2100007.TV", 1, "20240101", "3");
        assertEquals(6, doc.firstId);
        assertEquals(12, doc.lastId);
        assertFalse(doc.startReached);

        // Reaching the start threshold loads paragraphs 1 to 5 and puts them in front of the ones
        // already shown.
        doc.onReachedTheStartThresholdPage();
        waitFor("earlier paragraphs", () -> !doc.loading);
        assertEquals(1, doc.firstId);
        assertTrue(doc.startReached);
        assertTrue(doc.documentHtml.indexOf("pr1id") < doc.documentHtml.indexOf("pr6id"));

        // lastId was already 12, so this load only finds the end and sets endReached.
        doc.onReachedTheEndThresholdPage();
        waitFor("later paragraphs", () -> !doc.loading);
        assertEquals(12, doc.lastId);
        assertTrue(doc.endReached);

        // With both ends reached neither call starts a load, so loading is still false right after
        // them.
        doc.onReachedTheStartThresholdPage();
        doc.onReachedTheEndThresholdPage();
        assertFalse(doc.loading);
    }

    @Test
    public void expiredTokenIsAnsweredByLoginAndRetry() {
        // Stored credentials plus a token the backend never issued: the login error is answered by
        // a login with the stored credentials and a retry, which leaves a new token.
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        PrefManager.getInstance().setToken("notissuedbythebackend");

        DocumentActivity doc = open("A2100007.TV", 1, "20240101", null);

        assertEquals("2021. évi VII. törvény", text(doc, R.id.document_navbar_title));
        assertNotEquals("notissuedbythebackend", PrefManager.getInstance().getToken());
    }

    /**
     * Opens a document as its callers do: Home and Favourites without a time state, a fast-search
     * hit without a database number, a search hit with a time state (the tests that count
     * paragraphs pin it), the search screen with a law reference. Also for DocumentOfflineTest.
     */
    static DocumentActivity open(String docId, int dbnum, String timestate, String lawref) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class);
        intent.putExtra("PARAM_DOCUMENT_ID", docId);
        intent.putExtra("PARAM_DBNUM", dbnum);
        if (timestate != null) {
            intent.putExtra("PARAM_TIMESTATE", timestate);
        }
        if (lawref != null) {
            intent.putExtra("PARAM_LAWREF", lawref);
        }
        // Every open here sends the same flags and zero paragraph bounds; only the id, database
        // number, time state and law reference vary.
        intent.putExtra("PARAM_GETTIMESTATES", 1);
        intent.putExtra("PARAM_FIRSTID", 0);
        intent.putExtra("PARAM_LASTID", 0);
        intent.putExtra("PARAM_GETTITLE", 1);
        DocumentActivity doc = launch(DocumentActivity.class, intent).get();
        // Waits until the title has arrived and loading has ended, then idles once more so that
        // work queued after the last answer runs.
        waitFor(docId, () -> doc.documentTitle != null && !doc.loading);
        shadowOf(Looper.getMainLooper()).idle();
        return doc;
    }

    /** The page template has loaded (Robolectric's WebView does not tell it). */
    private static void pageLoaded(DocumentActivity doc) {
        shadowOf(doc.webView).getWebViewClient().onPageFinished(doc.webView, "document.html");
    }

    /** Opens the search item of the toolbar, types the text and submits it. Also for DocumentOfflineTest. */
    static void submit(DocumentActivity doc, int itemId, String text) {
        // Idles first so that anything queued on the main looper has run before the toolbar item
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = doc.toolbar.getMenu().findItem(itemId);
        // Expanding the item brings up its SearchView, and setQuery with true submits the text as
        // the search key would.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
    }
}
