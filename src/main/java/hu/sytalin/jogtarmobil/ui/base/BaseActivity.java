/*
 * Common base for the app's activities. It tracks every created activity in a static list, watches
 * network changes while started, and offers helpers for fragment swaps, connection messages and
 * the soft keyboard. onStart registers a ConnectionStateMonitor with this activity as the
 * listener, and onStop unregisters it. A network change reaches onNetworkChanged, which makes each
 * live activity recompute isOffline on its UI thread and pass the result through setOfflineMode to
 * changeOfflineMode, which subclasses override. An activity joins liveActivities in onCreate and
 * leaves it in onDestroy.
 */
package hu.sytalin.jogtarmobil.ui.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import hu.sytalin.jogtarmobil.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivity extends AppCompatActivity implements NetworkStatusListener {

    /**
     * Non-null only between onStart and onStop.
     */
    private ConnectionStateMonitor monitor;
    /**
     * Shared by all instances; a CopyOnWriteArrayList lets the refresh loop iterate while
     * activities are added or removed.
     */
    private static List<BaseActivity> liveActivities;
    /**
     * True between onResume and onPause; read through isVisible.
     */
    private boolean visible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created by the first activity that reaches onCreate.
        if (liveActivities == null) {
            liveActivities = new CopyOnWriteArrayList<>();
        }
        liveActivities.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        monitor = new ConnectionStateMonitor(this);
        monitor.enable(this);
    }

    @Override
    protected void onStop() {
        if (monitor != null) {
            monitor.disable(this);
        }
        monitor = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        liveActivities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        visible = true;
        super.onResume();
    }

    /**
     * Changes main holder fragment, adds transition animation to the fragment transaction
     *
     * @param fragment main fragment
     * @param layoutId id of the container view
     */
    public void changeFragment(BaseFragment fragment, int layoutId) {
        // Same as the three-argument form with addToBackStack set to true.
        changeFragment(fragment, layoutId, true);
    }

    /**
     * @param fragment main fragment
     * @param layoutId id of the container view
     * @param addToBackStack flag, if TRUE, fragment will be added BackStack list
     */
    public void changeFragment(BaseFragment fragment, int layoutId, boolean addToBackStack) {
        // The action bar title changes immediately, while the committed transaction runs later.
        changeTitle(fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.main_fragment_enter, R.anim.main_fragment_exit,
                R.anim.main_fragment_enter, R.anim.main_fragment_exit);
        // The fragment's class name is used both as its tag and as the back stack entry name.
        transaction.replace(layoutId, fragment, fragment.getClass().getName());

        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }

        transaction.commit();
    }

    public void changeTitle(BaseFragment fragment) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(fragment.getTitleId());
        }
    }


    /**
     * Shows the toast with "Connection failure" text
     */
    public void showConnectionFailureToast() {
        Toast toast = Toast.makeText(this, R.string.connection_failure_text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showConnectionFailureMessage(View rootview) {
        // When Wi-Fi or mobile data is active, the plain failure toast is shown; when offline, a
        // snackbar on rootview shows the offline text instead.
        if (!this.isOffline()) {
            Toast toast = Toast.makeText(this, R.string.connection_failure_text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Snackbar.make(rootview, R.string.offline_connection_failure_text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Checks, is "Wi-Fi" connection is active and is available
     *
     * @return True, if active Wi-FI connection is present
     */
    protected boolean isWifiConnection() {

        boolean wifiAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the result stays false.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            wifiAvailable = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return wifiAvailable;
    }

    /**
     * Checks, is "Mobile network-Internet" connection is active and is available
     *
     * @return True, if active Mobile network-Internet connection is present
     */
    protected boolean isMobileNetworkInternetConnection() {
        boolean mobileInetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            mobileInetAvailable = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        return mobileInetAvailable;
    }

    public boolean isOffline() {
        // True when the active network is neither Wi-Fi nor mobile, including when there is none,
        // so a connected network of any other type counts as offline.
        return !isWifiConnection() && !isMobileNetworkInternetConnection();
    }

    public static void refreshConnectivityStatusOnAllLiveActivites() {
        if (liveActivities != null) {
            // Each started activity has its own monitor, so a single network event refreshes every
            // live activity once for each started activity.
            for (BaseActivity activity : liveActivities) {
                activity.refreshConnectivityStatus();
            }
        }
    }

    public void refreshConnectivityStatus() {
        // Network callbacks may arrive off the main thread, so the work is posted to keep
        // changeOfflineMode's UI changes on the UI thread.
        this.runOnUiThread(() -> setOfflineMode(isOffline()));
    }

    public void setOfflineMode(boolean offline) {
        changeOfflineMode(offline);
    }

    /**
     * Empty here; subclasses override it to react to the offline state.
     */
    public void changeOfflineMode(boolean offline) {
        // Custom behavior for sub-classes
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The focused view supplies the window token, so the call is skipped when nothing has
        // focus.
        if ((activity != null) && (activity.getCurrentFocus() != null)) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the keyboard, so calling this while the keyboard is showing
            // hides it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onNetworkChanged() {
        // Refreshes every live activity, not only this one.
        refreshConnectivityStatusOnAllLiveActivites();
    }
}
