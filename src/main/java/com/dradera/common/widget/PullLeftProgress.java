/*
 * Draws a clockwise arc starting at the top, with a sweep proportional to the stored progress.
 * setProgress clamps the value and redraws.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring beside the pull-to-refresh hint that closes as the list is pulled down.
 */
public class PullLeftProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public PullLeftProgress(Context context) {
        this(context, null);
    }

    public PullLeftProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF1E88E5"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval,
        // inside the view.
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is twelve o'clock, and progress 25 sweeps 90 degrees. The stroke width of 4
        // is in pixels, not scaled by density.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
