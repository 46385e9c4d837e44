/*
 * Turns whatever drawable the view holds into a bitmap and wraps it in a BitmapShader. The shader
 * is scaled and offset so the bitmap centre-crops the padded area, and onDraw paints a filled
 * circle with it, so only the circular part of the image shows. Every image setter refreshes the
 * bitmap, and every size change rebuilds the shader matrix. The mReady flag holds both steps back
 * until init has created the matrix and paint, because the ImageView constructor can call the
 * setters first.
 */
package com.dradera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to the largest circle that fits, centre-cropped.
 */
public class CircleImageView extends ImageView {

    /**
     * Side in pixels of the bitmap a ColorDrawable is drawn into. A solid colour reports no
     * intrinsic size, and the shader stretches these few pixels over the whole circle.
     */
    private static final int COLOR_DRAWABLE_SIZE = 2;

    /**
     * Reused on each setup call and reset before the new scale and translation are applied.
     */
    private Matrix mShaderMatrix;

    private Paint mBitmapPaint;

    private Bitmap mBitmap;

    /**
     * False while the ImageView constructor runs, which may already set an image from XML.
     */
    private boolean mReady;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // mReady turns true only once the matrix and paint exist; an image set from XML during
        // super() is picked up by the call that follows.
        mReady = true;
        initializeBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader scale depends on the padded view size, so it must be rebuilt whenever that
        // size changes.
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle sits in the centre of the padded area with half its shorter side as radius;
        // for example, 100x60 content gives radius 30 centred at (50, 30) plus the padding.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    private void initializeBitmap() {
        if (!mReady) {
            return;
        }
        // Each setter goes through here, so mBitmap always follows the drawable that is current
        // now.
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicHeight();
        // A drawable with no positive size gives no bitmap, and onDraw then draws nothing.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched over the whole new bitmap, whatever its own bounds were.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void setup() {
        if (!mReady) {
            return;
        }
        if (mBitmap == null) {
            // With no bitmap the old shader is dropped, so the previous image cannot stay on
            // screen.
            mBitmapPaint.setShader(null);
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        // Before layout the size is zero, so the shader is set without a matrix; onSizeChanged
        // sets the matrix later.
        if (width > 0 && height > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
            // Centre-crop: scale so the bitmap covers the view, then centre the overflow.
            float scale;
            float dx = 0;
            float dy = 0;
            // Comparing cross products picks the side to fit. A 200x100 bitmap in a 100x100 area
            // gives 20000 > 10000, so scale = 1 and dx = (100 - 200) / 2 = -50, and the extra
            // width is trimmed evenly on both sides.
            if (bitmapWidth * height > width * bitmapHeight) {
                scale = height / (float) bitmapHeight;
                dx = (width - bitmapWidth * scale) * 0.5f;
            } else {
                scale = width / (float) bitmapWidth;
                dy = (height - bitmapHeight * scale) * 0.5f;
            }
            mShaderMatrix.set(null);
            mShaderMatrix.setScale(scale, scale);
            // The offset is rounded to a whole pixel and then shifted by the padding, because the
            // shader works in view coordinates.
            mShaderMatrix.postTranslate((int) (dx + 0.5f) + getPaddingLeft(), (int) (dy + 0.5f) + getPaddingTop());
            shader.setLocalMatrix(mShaderMatrix);
        }
        mBitmapPaint.setShader(shader);
        invalidate();
    }
}
