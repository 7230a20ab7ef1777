/*
 * On every broadcast delivered to it, the receiver ignores the intent's contents and asks
 * BaseActivity to refresh the connectivity status on all live activities.
 */
package hu.sytalin.jogtarmobil.bl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

public class ConnectionChangedBrReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity.refreshConnectivityStatusOnAllLiveActivites();
    }

}
