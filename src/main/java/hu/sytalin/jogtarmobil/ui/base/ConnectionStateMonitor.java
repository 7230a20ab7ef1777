/*
 * Reports network changes to a NetworkStatusListener by registering itself as a
 * ConnectivityManager callback for cellular or Wi-Fi networks. enable and disable register and
 * unregister this same instance, so each enable needs a matching disable on the same object.
 */
package hu.sytalin.jogtarmobil.ui.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback{

    private final NetworkRequest networkRequest;
    private final NetworkStatusListener listener;

    public ConnectionStateMonitor(NetworkStatusListener listener) {
        // Listing both transports matches a network that uses either one.
        this.networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        this.listener = listener;
    }

    public void enable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(networkRequest, this);
    }

    public void disable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.unregisterNetworkCallback(this);
    }

    /**
     * A network appearing and a network being lost send the same notification, so the listener has
     * to recheck the state itself.
     */
    @Override
    public void onAvailable(Network network) {
        listener.onNetworkChanged();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        listener.onNetworkChanged();
    }
}
