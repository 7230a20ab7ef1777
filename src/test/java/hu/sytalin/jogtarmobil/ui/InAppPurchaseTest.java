package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidPlay;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.iap.IapManager;

/** J30 buying from the purchase screen, J31 the billing address asked for before it. */
public class InAppPurchaseTest extends AppTestBase {

    @Test
    public void withStoredAddressBuyingReachesBillingAndEndsUnpaid() throws Exception {
        String token = registeredUserLoggedIn();
        backendCall("cmd", "UserAddressModification", "token", token,
                "billCity", "Budapest", "billStreet", "Fő utca 1.", "billZip", "1011", "tel", "");
        MainActivity main = purchaseScreen();

        main.findViewById(R.id.inapppur_iap_annual_button).performClick();
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);

        assertTrue(PaidPlay.owned(billingClient()).isEmpty());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertEquals("freeregistered", backendCall("cmd", "GetUserType", "token", token).get("result").getAsString());
    }

    @Test
    public void withoutAddressTheAddressScreenSavesItAndGoesOnToBuy() throws Exception {
        String token = registeredUserLoggedIn();
        MainActivity main = purchaseScreen();

        main.findViewById(R.id.inapppur_iap_monthly_button).performClick();
        waitFor("address screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent addressIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterSecondaryActivity.class.getName(), addressIntent.getComponent().getClassName());
        RegisterSecondaryActivity address = Robolectric.buildActivity(RegisterSecondaryActivity.class, addressIntent).setup().get();
        EditText postalCode = address.findViewById(R.id.register_secondary_postalcode);
        EditText city = address.findViewById(R.id.register_secondary_city);
        // The postal code list loads in the background; typing the code again once it is there.
        waitFor("city from the postal code", () -> {
            postalCode.setText("2030");
            return city.getText().length() > 0;
        });
        assertEquals("Érd", city.getText().toString());
        ((EditText) address.findViewById(R.id.register_secondary_address)).setText("Budai út 5.");

        address.findViewById(R.id.register_secondary_save).performClick();
        waitFor("address saved", address::isFinishing);

        JsonObject stored = backendCall("cmd", "GetUserAddress", "token", token).getAsJsonObject("result");
        assertEquals("Érd", stored.get("billCity").getAsString());
        assertEquals("Budai út 5.", stored.get("billStreet").getAsString());
        assertEquals("2030", stored.get("billZip").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        iapField("purchaseCallback", null);
        shadowOf(main).receiveResult(addressIntent, Activity.RESULT_OK, null);
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);
    }

    @Test
    public void paidPurchaseAddsTheProductSetsMobileModeAndIsConsumed() throws Exception {
        String token = registeredUserLoggedIn();
        backendCall("cmd", "UserAddressModification", "token", token,
                "billCity", "Budapest", "billStreet", "Fő utca 1.", "billZip", "1011", "tel", "");
        MainActivity main = purchaseScreen();
        main.findViewById(R.id.inapppur_iap_monthly_button).performClick();
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);

        PaidPlay.pay(billingClient(), main.getString(R.string.iap_product_code_monthly));
        waitFor("purchase consumed", () -> PaidPlay.owned(billingClient()).isEmpty());

        assertEquals(PrefManager.USER_MODE_MOBILE, PrefManager.getInstance().getUserMode());
        assertEquals("subscribedmobile", backendCall("cmd", "GetUserType", "token", token).get("result").getAsString());
    }

    /** A new user on the backend, logged in; its token is stored as the app stores it. */
    private static String registeredUserLoggedIn() throws Exception {
        String name = uniqueName("vevo.");
        backendCall("cmd", "UserRegistration", "loginName", name, "password", "Titok123");
        ApiService.getInstance().loginAndStoreToken(name, "Titok123", "");
        PrefManager.getInstance().addToPreferences(PrefManager.USERNAME, name);
        PrefManager.getInstance().addToPreferences(PrefManager.PASSWORD, "Titok123");
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        return PrefManager.getInstance().getToken();
    }

    private MainActivity purchaseScreen() throws Exception {
        iapField("purchaseCallback", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.FRAG_KEY, InAppPurchaseFragment.class.getName());
        MainActivity main = launch(MainActivity.class, intent).get();
        waitFor("purchase screen", () -> main.findViewById(R.id.inapppur_iap_monthly_button) != null);
        return main;
    }

    /** The app's billing client, the stand-in's, as IapManager holds it. */
    private static BillingClient billingClient() {
        return (BillingClient) iapField("billingClient");
    }

    private static Object iapField(String name) {
        try {
            Field field = IapManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(IapManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void iapField(String name, Object value) throws Exception {
        Field field = IapManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(IapManager.getInstance(), value);
    }

    /** A form post straight to the backend stand-in, to set up or check its state. */
    private static JsonObject backendCall(String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
