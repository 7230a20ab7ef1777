package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;

/** J14 and J15: the synced favourites, their folders, and removing one. */
public class FavouriteFragmentTest extends AppTestBase {

    @Test
    public void theSyncedTreeShowsFoldersOpenAndBackReturns() {
        MainActivity main = openFavourites("teszt.elek", "Titok123");
        ListView list = main.findViewById(R.id.favourite_list_view);
        waitFor("favourites", () -> list.getAdapter() != null && list.getCount() > 0);

        int folder = position(list, "Önkormányzat");
        list.performItemClick(list.getAdapter().getView(folder, null, list), folder, folder);
        Favourite inFolder = (Favourite) list.getItemAtPosition(0);
        assertEquals("A2200045.KR", inFolder.getDocid());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("A2200045.KR", reader.getStringExtra("PARAM_DOCUMENT_ID"));
        assertEquals(1, reader.getIntExtra("PARAM_DBNUM", 0));

        main.onBackPressed();
        assertEquals(folder, position(list, "Önkormányzat"));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.Toolbar_Title_Home), text(main, R.id.main_toolbar_title));
    }

    @Test
    public void removingAFavouriteAsksThenRemovesItOnTheServerAndFromTheList() throws Exception {
        String user = uniqueName("kedvenc.");
        backend(form("cmd", "UserRegistration", "loginName", user, "password", "Titok123"));
        String token = backend(form("cmd", "Connect", "user", user, "pass", "Titok123")).get("token").getAsString();
        backend(form("cmd", "AddFav", "token", token, "commands",
                "[{\"cmd\":\"addFavorite\",\"dbNum\":1,\"docId\":\"A2100007.TV\",\"parent\":\"/\"}]"));

        MainActivity main = openFavourites(user, "Titok123");
        ListView list = main.findViewById(R.id.favourite_list_view);
        waitFor("the favourite", () -> list.getAdapter() != null && list.getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));

        waitFor("the removal", () -> list.getCount() == 0);
        assertEquals(main.getString(R.string.document_del_fav_success_text), ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.favourite_anonymous_view).isShown());
        JsonObject tree = backend(form("cmd", "GetFav", "token", token)).getAsJsonObject("result");
        assertEquals(0, tree.getAsJsonArray("item").size());
    }

    @Test
    public void withoutAnAccountTheScreenOffersLoginAndRegistration() {
        MainActivity main = openFavourites(null, null);

        assertTrue(main.findViewById(R.id.favourite_anonymous_view).isShown());
        assertTrue(main.findViewById(R.id.favourite_anon_login_btn).isShown());
        assertTrue(main.findViewById(R.id.favourite_anon_reg_btn).isShown());
    }

    /** The list position of the folder with the given name. */
    private static int position(ListView list, String folderName) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Folder && folderName.equals(((Folder) item).getName())) {
                return i;
            }
        }
        throw new AssertionError("no folder " + folderName);
    }

    /** A click through ButterKnife, which ignores further clicks until the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher, with the user's credentials stored, and opens Favourites. */
    private static MainActivity openFavourites(String user, String password) {
        if (user != null) {
            PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, user);
            PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, password);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.nav_favourites, 0));
        waitFor("Favourites", () -> main.findViewById(R.id.favourite_list_view) != null);
        return main;
    }

    private static String form(String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8.name()));
        }
        return body.toString();
    }

    /** Sets up the user's account on the backend stand-in, as another client would. */
    private static JsonObject backend(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(answer.toString(), "OK", answer.get("status").getAsString());
            return answer;
        }
    }
}
