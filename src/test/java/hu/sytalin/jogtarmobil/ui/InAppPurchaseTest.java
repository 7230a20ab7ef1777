/*
 * Drives the purchase screen into the billing flow and checks the outcome both in local
 * preferences and through backend calls. IapManager's private fields are read and written by
 * reflection: purchaseScreen() clears purchaseCallback first, so a later wait for it to equal the
 * activity proves this click started billing. A billing address is either stored directly with
 * storeValidAddress() or entered through the address screen, which runs only when none is stored.
 * Purchases are then left unpaid or paid through PaidPlay, and the user type the server reports
 * must follow.
 */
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

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.iap.IapManager;

/** J30 buying from the purchase screen, J31 the billing address asked for before it. */
public class InAppPurchaseTest extends AppTestBase {

    @Test
    public void withStoredAddressBuyingReachesBillingAndEndsUnpaid() throws Exception {
        String token = registeredUserToken();
        storeValidAddress(token);
        MainActivity main = purchaseScreen();

        main.findViewById(R.id.inapppur_iap_annual_button).performClick();
        // Billing counts as started once IapManager holds the activity as its purchase callback.
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);

        // Nothing is owned when the flow is left without paying, so the user stays free and
        // registered, locally and on the server.
        assertTrue(PaidPlay.owned(billingClient()).isEmpty());
        assertEquals(PrefManager.USER_MODE_NOSUB_REG, PrefManager.getInstance().getUserMode());
        assertEquals("freeregistered", backendCall("cmd", "GetUserType", "token", token).get("result").getAsString());
    }

    @Test
    public void withoutAddressTheAddressScreenSavesItAndGoesOnToBuy() throws Exception {
        String token = registeredUserToken();
        MainActivity main = purchaseScreen();

        main.findViewById(R.id.inapppur_iap_monthly_button).performClick();
        // With no stored address the button opens the address screen instead of billing.
        waitFor("address screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent addressIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterSecondaryActivity.class.getName(), addressIntent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist and the postal code list
        // starts loading.
        RegisterSecondaryActivity address = Robolectric.buildActivity(RegisterSecondaryActivity.class, addressIntent).setup().get();
        EditText postalCode = address.findViewById(R.id.register_secondary_postalcode);
        EditText city = address.findViewById(R.id.register_secondary_city);
        // The postal code list loads in the background; typing the code again once it is there.
        waitFor("city from the postal code", () -> {
            postalCode.setText("2030");
            return city.getText().length() > 0;
        });
        assertEquals("Érd", city.getText().toString());
        type(address, R.id.register_secondary_address, "Budai út 5.");

        address.findViewById(R.id.register_secondary_save).performClick();
        // Saving finishes the address screen; waiting for that makes the backend check below run
        // after the save.
        waitFor("address saved", address::isFinishing);

        JsonObject stored = backendCall("cmd", "GetUserAddress", "token", token).getAsJsonObject("result");
        assertEquals("Érd", stored.get("billCity").getAsString());
        assertEquals("Budai út 5.", stored.get("billStreet").getAsString());
        assertEquals("2030", stored.get("billZip").getAsString());
        // RESULT_OK is the result the main screen needs to go on to billing.
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        // Clearing the callback means the wait below can pass only if the returned result starts
        // billing again.
        iapField("purchaseCallback", null);
        // Robolectric does not deliver the result itself; receiveResult hands it to main as if the
        // address screen had returned.
        shadowOf(main).receiveResult(addressIntent, Activity.RESULT_OK, null);
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);
    }

    @Test
    public void paidPurchaseAddsTheProductSetsMobileModeAndIsConsumed() throws Exception {
        String token = registeredUserToken();
        storeValidAddress(token);
        MainActivity main = purchaseScreen();
        main.findViewById(R.id.inapppur_iap_monthly_button).performClick();
        waitFor("billing flow", () -> iapField("purchaseCallback") == main);

        // The product code is read from the app's resources, so it matches the one the monthly
        // button asked for.
        PaidPlay.pay(billingClient(), main.getString(R.string.iap_product_code_monthly));
        // An empty owned list after paying means the app consumed the purchase.
        waitFor("purchase consumed", () -> PaidPlay.owned(billingClient()).isEmpty());

        assertEquals(PrefManager.USER_MODE_MOBILE, PrefManager.getInstance().getUserMode());
        assertEquals("subscribedmobile", backendCall("cmd", "GetUserType", "token", token).get("result").getAsString());
    }

    /** A new user, logged in; returns the token the app stored. */
    private static String registeredUserToken() throws Exception {
        registeredUserLoggedIn("vevo.");
        return PrefManager.getInstance().getToken();
    }

    private MainActivity purchaseScreen() throws Exception {
        // IapManager is reached through getInstance(), so its fields can still hold an activity
        // from an earlier test; clearing the callback first keeps later waits meaningful.
        iapField("purchaseCallback", null);
        MainActivity main = startMainActivity(InAppPurchaseFragment.class);
        // The fragment's views may appear after startMainActivity returns, so the test waits for
        // the monthly button.
        waitFor("purchase screen", () -> main.findViewById(R.id.inapppur_iap_monthly_button) != null);
        return main;
    }

    /** The app's billing client, the stand-in's, as IapManager holds it. */
    private static BillingClient billingClient() {
        return (BillingClient) iapField("billingClient");
    }

    private static Object iapField(String name) {
        try {
            // getDeclaredField finds only fields declared in IapManager itself; setAccessible
            // allows reading a private one.
            Field field = IapManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(IapManager.getInstance());
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so callers, including the waitFor lambdas, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void iapField(String name, Object value) throws Exception {
        Field field = IapManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(IapManager.getInstance(), value);
    }

    private static void storeValidAddress(String token) throws Exception {
        // Stores a complete billing address on the server so the buy buttons skip the address
        // screen; the phone number is left empty.
        backendCall("cmd", "UserAddressModification", "token", token,
                "billCity", "Budapest", "billStreet", "Fő utca 1.", "billZip", "1011", "tel", "");
    }
}
