package hu.sytalin.jogtarmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import butterknife.internal.DebouncingOnClickListener;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;
import hu.sytalin.jogtarmobil.ui.MainActivity;
import hu.sytalin.jogtarmobil.ui.SplashActivity;

/**
 * Runs the app in Robolectric against the backend stand-in, which the app reaches through its own
 * API URL preference. One backend serves the whole run; each test uses its own user name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStandIn backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        // PrefManager is a process-wide singleton; Robolectric makes a new App for every test.
        Field field = PrefManager.class.getDeclaredField("prefManager");
        field.setAccessible(true);
        field.set(null, null);
        // ButterKnife lets a click through only after the main looper has run since the last one;
        // a test that ended right after a click would leave every later click of the run ignored.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        PrefManager.getInstance().setApiUrl(backend.url());
        PrefManager.getInstance().saveVersion();
        ApiService.getInstance().reInitApi();
    }

    /** Lets the requests a test started end within it, so that no late answer reaches the next test. */
    @After
    public void letRequestsEnd() {
        waitFor("the requests to end", () -> System.currentTimeMillis() - backend.lastRequest() > 300);
    }

    protected static String uniqueName(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Idles the main looper until the condition holds; Rx work runs on real threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Starts the app from its launcher and returns Home. */
    protected static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        return main;
    }

    /** Starts the app from its launcher and opens a section from the drawer, once the given view of it is there. */
    protected static MainActivity startAppAndOpenFromDrawer(int drawerItemId, int sectionViewId) {
        MainActivity main = startApp();
        pickDrawerItem(main, drawerItemId);
        waitFor(main.getResources().getResourceEntryName(sectionViewId), () -> main.findViewById(sectionViewId) != null);
        return main;
    }

    /** Starts MainActivity on the given fragment, as the app's own intents do. */
    protected static MainActivity startMainActivity(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, fragment.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts MainActivity on the given fragment as startMainActivity does, keeping its controller to recreate it. */
    protected static ActivityController<MainActivity> mainActivityOn(Class<?> fragment) {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, fragment.getName()));
    }

    protected static void pickDrawerItem(MainActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String drawerUserName(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        return ((TextView) drawer.getHeaderView(0).findViewById(R.id.nav_drawer_header_username)).getText().toString();
    }

    protected static void pressBack(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and lets the main looper run, which re-enables ButterKnife's debounced clicks. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String latestDialogSubtitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subtitle)).getText().toString();
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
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

    /** The first text view in the tree that shows the text. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A form post straight to the backend stand-in, as another client would, to set up or check its state. */
    protected static JsonObject backendCall(String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8.name()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(answer.toString(), "OK", answer.get("status").getAsString());
            return answer;
        }
    }

    /**
     * Stores a seed user's credentials and makes the app send an ended session with every request,
     * so the backend answers each with a login error while every login succeeds.
     */
    protected static void everySessionRefusedAfterLogin() throws Exception {
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, "teszt.elek");
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");
        Field field = PrefManager.class.getDeclaredField("prefManager");
        field.setAccessible(true);
        field.set(null, new PrefManager() {
            @Override
            public String getToken() {
                return "lejart-munkamenet";
            }
        });
    }

    /** The backend's GetDoc answer for one whole time state of a document, as a download asks for it. */
    protected static DocumentResult docAnswer(String docId, String timestate) {
        return ApiService.getInstance().getDoc("", docId, timestate, 0, 0, 2000, null, null, null, null,
                1, 1, 1, null, null, 1, null, 0, null, null, 0, 0, 1, 0);
    }

    /** A new user, registered at the backend and logged in as the login screen does it; returns its name. */
    protected static String registeredUserLoggedIn(String prefix) throws Exception {
        String user = uniqueName(prefix);
        backendCall("cmd", "UserRegistration", "loginName", user, "password", "Titok123");
        boolean[] done = {false};
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), user, "Titok123", "").subscribe(r -> done[0] = true);
        waitFor("login", () -> done[0]);
        return user;
    }
}
