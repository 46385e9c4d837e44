/*
 * Draws a row of page dots for a bound ViewPager: one outlined circle per adapter page, plus a
 * filled circle that follows the pager as it scrolls. Binding registers this view as a page-change
 * listener on the pager. Each scroll or selection callback stores the page index and scroll
 * fraction, redraws, and passes the call on to an optional listener. onMeasure and onDraw use the
 * same spacing of four radii between circle centres, so the measured width fits the drawing.
 * setCurrentItem needs a pager to be bound first.
 */
package com.dradera.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器: one circle per page of the bound ViewPager, the current one filled. The filled
 * circle slides along while the pager scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Every page gets a circle drawn with mPaintPage, which strokes by default. mPaintFill is used
     * only for the single current-page circle, which is drawn over them.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    /**
     * Together with mPageOffset this places the filled circle: the page index plus the fraction,
     * from 0 to 1, already scrolled toward the next page.
     */
    private int mCurrentPage;

    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius is 3dp and the stroke 1dp; at density 2 that is 6px and 2px.
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(density);
        mPaintPage.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    /**
     * Style of the circles of the pages that are not current (the default is STROKE).
     */
    public void setIndicatorStyle(Paint.Style style) {
        mPaintPage.setStyle(style);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning early for the pager already bound keeps this listener from being added twice.
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            // Unregisters from the old pager so its events no longer move the dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left-hand page and the fraction toward the right one, so position
        // 1 with offset 0.5 puts the filled circle halfway between circles 1 and 2.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        // Forwarding gives a listener set through setOnPageChangeListener the same calls in the
        // same order.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Circles are one diameter apart, so n circles need 2r * (2n - 1) plus the stroke.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + (count - 1) * 2 * mRadius + 2 + 0.5f);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 + 0.5f);
        // With 3 pages, r = 6 and no padding, the width is 36 + 24 + 2 + 0.5 = 62.5, truncated to
        // 62. The 0.5 rounds to nearest and the 2 leaves room for the stroke. With 0 pages the sum
        // goes negative, and Math.max clamps it to 0.
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // If the adapter has shrunk since the last page event, the index is pulled back to the
        // last page.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        final float step = mRadius * 4;
        final float contentWidth = (count * 2 - 1) * 2 * mRadius;
        // Centres the row and moves to the first centre. With width 62 and contentWidth 60: left =
        // 1 + 6 = 7, so the centres are at 7, 31 and 55 with step 24.
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + mRadius;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
        }
        // The filled circle is drawn last, over the outlines. Page 1 with offset 0.5 puts it at 7
        // + 1.5 × 24 = 43.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
    }
}
