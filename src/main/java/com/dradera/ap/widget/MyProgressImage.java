package com.dradera.ap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that fills up with the download progress: the part not yet done, from the top down, is
 * covered by a translucent shade.
 */
public class MyProgressImage extends ImageView {

    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mProgress;

    public MyProgressImage(Context context) {
        super(context);
        init();
    }

    public MyProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyProgressImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShadePaint.setColor(Color.parseColor("#99000000"));
        mShadePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param progress 0 to 100; values outside are clamped
     */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(100, progress));
        if (mProgress != progress) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int shadeHeight = getHeight() * (100 - mProgress) / 100;
        if (shadeHeight > 0) {
            canvas.drawRect(0, 0, getWidth(), shadeHeight, mShadePaint);
        }
    }
}
