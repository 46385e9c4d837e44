/*
 * Draws three fixed lines scaled to the view: a thin black horizontal line across the vertical
 * middle, a black vertical line from the centre down to the bottom edge, and a 3 px green segment
 * over the left quarter of the horizontal line.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RecomSeekView extends View {

    private final Paint mPaint = new Paint();

    private final Paint mSeekPaint = new Paint();

    public RecomSeekView(Context context) {
        this(context, null);
    }

    public RecomSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecomSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);

        mSeekPaint.setAntiAlias(true);
        mSeekPaint.setStyle(Paint.Style.STROKE);
        mSeekPaint.setColor(Color.GREEN);
        mSeekPaint.setStrokeWidth(3);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        canvas.drawLine(0, h / 2, w, h / 2, mPaint);// 画一条水平线
        canvas.drawLine(w / 2, h / 2, w / 2, h, mPaint);// 画一条竖直线

        // Example: on a 400 by 100 view, the green segment runs from (0, 50) to (100, 50), over
        // the first quarter of the black line.
        canvas.drawLine(0, h / 2, w / 4, h / 2, mSeekPaint);
    }
}
