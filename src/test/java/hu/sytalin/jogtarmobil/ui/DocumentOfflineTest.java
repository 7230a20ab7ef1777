package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J22-J24, J26: favouriting, downloading and reading offline from the reader. */
public class DocumentOfflineTest extends AppTestBase {

    /** As in DocumentActivityTest: ButterKnife's static click gate may be left shut by a test before. */
    @Before
    public void openClickGate() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void favouritingAndUnfavouritingChangeTheFavouritesScreen() throws Exception {
        loggedIn(uniqueName("kedvenc"));
        // Opened as a fast-search hit opens it: without a database number.
        DocumentActivity doc = open("A2300012.TV", 0, null);
        assertEquals(doc.getString(R.string.document_menu_fav), menuItem(doc, R.id.docu_favourite).getTitle().toString());

        shadowOf(doc).clickMenuItem(R.id.docu_favourite);
        waitFor("favourite added", () -> doc.isFavourite);
        assertEquals(doc.getString(R.string.document_add_fav_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals(doc.getString(R.string.document_menu_fav_del), menuItem(doc, R.id.docu_favourite).getTitle().toString());

        MainActivity favourites = screen(FavouriteFragment.class);
        ListView list = favourites.findViewById(R.id.favourite_list_view);
        waitFor("favourite listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && DocumentActivityTest.findText(list.getAdapter().getView(0, null, list), "2023. évi XII. törvény") != null);

        shadowOf(doc).clickMenuItem(R.id.docu_favourite);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));
        waitFor("favourite removed", () -> !doc.isFavourite);
        assertEquals(doc.getString(R.string.document_del_fav_success_text), ShadowToast.getTextOfLatestToast());

        MainActivity after = screen(FavouriteFragment.class);
        waitFor("empty favourites", () -> shown(after.findViewById(R.id.favourite_anonymous_view)));
    }

    @Test
    public void downloadedDocumentReadsOfflineFromDownloads() throws Exception {
        loggedIn(uniqueName("letolto"));
        DocumentActivity online = open("A2100007.TV", 0, "20240101");
        String text = online.documentHtml.substring(online.documentHtml.indexOf("<div"));

        shadowOf(online).clickMenuItem(R.id.docu_download);
        MainActivity main = screen(DownloadsFragment.class);
        waitFor("download", () -> main.getString(R.string.document_download_complete_toast).equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity downloads = screen(DownloadsFragment.class);
        RecyclerView cards = downloads.findViewById(R.id.downloads_recyclerView);
        waitFor("card", () -> cards.getAdapter().getItemCount() == 1);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        click(cards.getChildAt(0).findViewById(R.id.card_downloads_open));

        DocumentActivity doc = startNext(downloads, DocumentActivity.class);
        waitFor("offline document", () -> doc.documentTitle != null && !doc.loading);
        assertTrue(doc.offlineMode);
        assertEquals("2021. évi VII. törvény", text(doc, R.id.document_navbar_title));
        assertTrue(doc.documentHtml.startsWith(text.substring(0, 200)));

        shadowOf(Looper.getMainLooper()).idle();
        MenuItem search = doc.toolbar.getMenu().findItem(R.id.docu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("jegyző", true);
        waitFor("hits", () -> !doc.loading);
        assertEquals(Arrays.asList(6), doc.ladder);
        assertEquals(Integer.valueOf(6), doc.currentParagraphId);

        shadowOf(doc).clickMenuItem(R.id.docu_content);
        ShadowActivity.IntentForResult request = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra(TableOfContentsActivity.PARAM_INT_OFFLINE, 0));
        TableOfContentsActivity toc = Robolectric.buildActivity(TableOfContentsActivity.class, request.intent).setup().get();
        click(DocumentActivityTest.findText(toc.getWindow().getDecorView(), "5. §"));
        shadowOf(doc).receiveResult(request.intent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());
        waitFor("paragraph", () -> !doc.loading);
        assertEquals(Integer.valueOf(11), doc.currentParagraphId);
    }

    /** A user of its own, registered at the backend and logged in as the login screen does it. */
    private static void loggedIn(String user) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("cmd=UserRegistration&loginName=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
                    + "&password=Titok123").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        boolean[] done = {false};
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), user, "Titok123", "").subscribe(r -> done[0] = true);
        waitFor("login", () -> done[0]);
    }

    private static DocumentActivity open(String docId, int dbnum, String timestate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class);
        intent.putExtra("PARAM_DOCUMENT_ID", docId);
        intent.putExtra("PARAM_DBNUM", dbnum);
        intent.putExtra("PARAM_TIMESTATE", timestate);
        intent.putExtra("PARAM_GETTIMESTATES", 1);
        intent.putExtra("PARAM_FIRSTID", 0);
        intent.putExtra("PARAM_LASTID", 0);
        intent.putExtra("PARAM_GETTITLE", 1);
        DocumentActivity doc = launch(DocumentActivity.class, intent).get();
        waitFor(docId, () -> doc.documentTitle != null && !doc.loading);
        shadowOf(Looper.getMainLooper()).idle();
        return doc;
    }

    private static MainActivity screen(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.FRAG_KEY, fragment.getName());
        return launch(MainActivity.class, intent).get();
    }

    private static MenuItem menuItem(DocumentActivity doc, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return doc.toolbar.getMenu().findItem(id);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
