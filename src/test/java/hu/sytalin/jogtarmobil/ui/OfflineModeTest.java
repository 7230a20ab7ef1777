/*
 * Simulates losing and regaining the network by changing the shadow ConnectivityManager's active
 * network and calling each registered NetworkCallback, then checks the mode dialogs MainActivity
 * shows. Accepting the offline dialog moves to the downloads screen with its offline text shown
 * and the drawer locked closed; accepting the online one unlocks the drawer and hides that text.
 * Since MainActivity offers at most one such dialog a minute, backdateLastDialog() moves its
 * private timestamp back and cancels its timer between the two dialogs.
 */
package hu.sytalin.jogtarmobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.downloads.DownloadsFragment;

/** J28: losing the network offers offline mode, coming back offers online mode. */
public class OfflineModeTest extends AppTestBase {

    @Test
    public void losingTheNetworkOffersOfflineModeAndComingBackOffersOnlineMode() throws Exception {
        MainActivity main = startMainActivity(HomeFragment.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the online half.
        NetworkInfo network = cm.getActiveNetworkInfo();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // The active network is cleared before the callbacks run, so the handler sees no network
        // if it checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        networkChanged(cm, false);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_change_offline_title), dialogTitle(offline));
        offline.findViewById(R.id.dialog_done).performClick();
        waitFor("downloads screen", () -> main.getActiveFragment() instanceof DownloadsFragment);
        assertTrue(shown(main.findViewById(R.id.downloads_offline_textview1)));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // At most one such dialog a minute: coming back at once offers nothing yet.
        shadowOf(cm).setActiveNetworkInfo(network);
        networkChanged(cm, true);
        // The same dialog is still the latest: the return came within the minute, so none was
        // offered.
        assertSame(offline, ShadowDialog.getLatestDialog());

        backdateLastDialog(main);
        networkChanged(cm, true);
        Dialog online = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_change_online_title), dialogTitle(online));
        online.findViewById(R.id.dialog_done).performClick();
        waitFor("online look", () -> drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED);
        assertTrue(!shown(main.findViewById(R.id.downloads_offline_textview1)));
    }

    /** What the system does on a change: each registered network callback hears it. */
    private static void networkChanged(ConnectivityManager cm, boolean available) {
        // Iterates over a copy so callbacks that register or unregister during the loop do not
        // change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
        waitFor("the change to be handled", () -> true);
    }

    /** A minute passes since the last mode dialog (the pending recheck is dropped). */
    private static void backdateLastDialog(MainActivity main) throws Exception {
        Field timestamp = MainActivity.class.getDeclaredField("offlineCheckingTimestamp");
        timestamp.setAccessible(true);
        // Moving the timestamp back by 61000 ms, one second over a minute, puts the last dialog
        // outside the one-minute window.
        timestamp.setLong(main, timestamp.getLong(main) - 61000);
        Field timer = MainActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(main)).cancel();
    }

    private static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }
}
