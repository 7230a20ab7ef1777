/*
 * Callback contract for a scrolling web view: raw scroll offsets, reaching either edge, the 80%
 * and 20% marks, and nearing either end within a threshold.
 */
package hu.sytalin.jogtarmobil.ui.view;

public interface OnScrollChangedListener
{
    // scroll
    void onScrollChanged(int l, int t, int oldl, int oldt);

    // scroll indicators
    void onReachedEnd();

    void onReachedStart();

    void onReached80Percent();

    void onReached20Percent();

    //event indicator
    void onReachedTheEndThresholdPage();

    void onReachedTheStartThresholdPage();
}
