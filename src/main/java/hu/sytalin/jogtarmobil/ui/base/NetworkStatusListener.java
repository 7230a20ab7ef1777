/*
 * Callback for network changes, implemented by BaseActivity.
 */
package hu.sytalin.jogtarmobil.ui.base;

interface NetworkStatusListener {
    void onNetworkChanged();
}
