// Stand-in for the Gemius AdOcean billboard view (no registry here serves the SDK; ad services are
// not rebuilt): it fetches nothing and draws a plain "Hirdetés" placeholder.
package com.gemius.sdk.adocean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BillboardAd extends View {
    private static final String LABEL = "Hirdetés";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdStateListener adStateListener;

    public BillboardAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setPlacementId(String placementId) {
    }

    public void setAdStateListener(AdStateListener listener) {
        adStateListener = listener;
    }

    /**
     * There is no ad service behind the stand-in, so the listener hears a failure at once.
     */
    public void load() {
        if (adStateListener != null) {
            adStateListener.onFail(new UnsupportedOperationException("No ad service: BillboardAd is a stand-in"));
        }
    }

    /**
     * With wrap_content the placeholder is a 50dp strip instead of all the room it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(LABEL, getWidth() / 2f, y, textPaint);
    }
}
