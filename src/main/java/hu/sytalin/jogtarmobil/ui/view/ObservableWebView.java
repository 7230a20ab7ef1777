/*
 * Extends WebView to report scrolling to one listener, which every scroll is forwarded to; the
 * view then compares the position against the scaled content height to raise end, start, 80%, 20%
 * and threshold-page callbacks. The 80%, 20% and start-threshold callbacks are latched by boolean
 * fields, so each fires once until the position moves back across its mark. The end, start and
 * end-threshold callbacks fire on every qualifying scroll event. No position checks run until a
 * listener is added.
 */
package hu.sytalin.jogtarmobil.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class ObservableWebView extends WebView
{

    /**
     * Only one listener is held; adding another replaces it.
     */
    OnScrollChangedListener onScrollChangedListener;

    /**
     * Latches that stop the percent callbacks repeating while the position stays past the mark.
     */
    boolean reached20 = false;
    boolean reached80 = false;

    boolean reachedEndThresholdPage = false;
    boolean reachedStartThresholdPage = false;

    /**
     * Counted in view heights, so the threshold zones scale with screen size.
     */
    int thresholdPageNumber = 6;

    public ObservableWebView(Context context)
    {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void addScrollChangedListener(OnScrollChangedListener onScrollChangedListener)
    {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != onScrollChangedListener)
        {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);

            // Content height is in unscaled units, so multiplying by the zoom scale makes it
            // comparable to the pixel-based scroll position and measured height.
            int contentHeight = (int) Math.floor(this.getContentHeight() * this.getScale());
            int measuredHeight = this.getMeasuredHeight();

            // Zero sizes occur before layout or content load, and would make every check true.
            if (contentHeight != 0 && measuredHeight != 0)
            {
                //ignore upward jumps of half a screen or more
                if (oldt - t < measuredHeight / 2)
                {
                    int scrollY = this.getScrollY();
                    int scrollYAddHeight = scrollY + measuredHeight;

                    // With a 1000 px view and 5000 px content, scrollY 4000 gives 5000 ≥ 5000, so
                    // the end fires; content exactly one screen tall is excluded.
                    if (scrollYAddHeight >= contentHeight && t != oldt && measuredHeight != contentHeight)
                    {
                        onScrollChangedListener.onReachedEnd();
                    }

                    if (scrollY <= 0 && t != oldt)
                    {
                        onScrollChangedListener.onReachedStart();
                    }

                    //at 80% position
                    if (scrollYAddHeight >= (int) (0.8 * contentHeight) && t > oldt)
                    {
                        // With 5000 px content and a 1000 px view, this fires once as scrollY
                        // passes 3000 while scrolling down.
                        if (!reached80)
                        {
                            onScrollChangedListener.onReached80Percent();
                            reached80 = true;
                        }
                    }

                    //at 20% position
                    if (scrollY <= (int) (0.2 * contentHeight) && t < oldt)
                    {
                        if (!reached20)
                        {
                            onScrollChangedListener.onReached20Percent();
                            reached20 = true;
                        }
                    }

                    //reset reached 80%
                    if (scrollYAddHeight <= (int) (0.8 * contentHeight))
                    {
                        // Re-arms only after the view bottom falls back to or below the mark.
                        reached80 = false;
                    }

                    //reset reached 20%
                    if (scrollY >= (int) (0.2 * contentHeight))
                    {
                        reached20 = false;
                    }

                    //Reached the end of page with given threshold
                    if (contentHeight - (this.getScrollY() + measuredHeight) <= thresholdPageNumber * measuredHeight)
                    {
                        // Not latched, so this repeats on each scroll; with a 1000 px view and
                        // 20000 px content it fires once scrollY is 13000 or more.
                        onScrollChangedListener.onReachedTheEndThresholdPage();
                    }

                    //Reached the start of page with given threshold
                    if (scrollY >= thresholdPageNumber * measuredHeight)
                    {
                        reachedStartThresholdPage = false;
                    }

                    if (scrollY <= thresholdPageNumber * measuredHeight && !reachedStartThresholdPage)
                    {
                        onScrollChangedListener.onReachedTheStartThresholdPage();
                        reachedStartThresholdPage = true;
                    }
                }
            }
        }
    }

    /**
     * Swallows all key presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
}
