/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout, and draws a
 * full-width underline with a moving indicator below them. A private listener receives the bound
 * pager's scroll and selection events. It updates the shared position fields, scrolls the strip so
 * the current tab stays in view, recolours the tabs, and then forwards each event to an optional
 * delegate. setViewPager must be called with a pager that already has an adapter.
 * notifyDataSetChanged must run again whenever the adapter's pages change.
 */
package com.dradera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.R;

/**
 * Scrollable row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. The
 * current tab is coloured and underlined; the underline follows the pager while it scrolls, and
 * a tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * A single instance, so it can be removed from a previously bound pager.
     */
    private final PageListener pageListener = new PageListener();

    private LinearLayout tabsContainer;

    private ViewPager pager;

    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Number of tabs built by the last rebuild; the loops use it rather than the container's child
     * count.
     */
    private int tabCount;

    /**
     * Page the indicator starts from; during a drag it is the left page, which may differ from
     * selectedPosition.
     */
    private int currentPosition;

    private int selectedPosition;

    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset;

    private Paint rectPaint;

    private int indicatorHeight;

    private int underlineHeight;

    private int tabPadding;

    private int textSize;

    private int textColor;

    private int selectedTextColor;

    private int indicatorColor;

    private int underlineColor;

    /**
     * Last scroll position applied, so repeated events for the same spot skip scrollTo.
     */
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full width when the tabs are narrower than the strip.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the underline and indicator are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        // The text size is kept in pixels, which is why updateTabStyles applies it with
        // COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(context, R.color.font_black_light);
        selectedTextColor = ContextCompat.getColor(context, R.color.blue_colorPrimary);
        indicatorColor = selectedTextColor;
        underlineColor = ContextCompat.getColor(context, R.color.gray);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Binds to the pager; the pager must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Unregistering from the old pager stops its events from moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Receives the page events of the bound pager, after the strip has handled them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter; with no pager or adapter the strip is emptied.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so positions still line up with pages.
            addTab(i, title == null ? "" : title);
        }
        // The colour and the indicator start at the pager's current page with no scroll offset.
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Changing the page triggers onPageSelected, which recolours the tabs.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Adding at index position keeps child i matched to page i, which every getChildAt lookup
        // relies on.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Only the selected page gets the highlight colour; all other tabs are reset to
                // the normal colour.
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        // Keeps the current tab near the left edge, one tab width in.
        if (position > 0 || offset > 0) {
            // This keeps one tab's width visible to the left. A tab at left 300 and width 100
            // scrolls to 200, while tab 0 with no offset scrolls to 0.
            newScrollX -= child.getWidth();
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In edit mode there is no pager, and with no tabs there is nothing to underline.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While scrolling, the indicator slides towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend between the two tabs: with the current tab at 0..100, the next at
            // 100..250 and offset 0.4, the indicator spans 40..160.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }

        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, and the indicator is drawn after it so it covers
        // that stretch.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                // Scrolls by the same fraction of the current tab's width as the pager has moved.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // When the pager settles, the strip snaps to the final tab with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection resets the offset so the indicator jumps to the new tab without waiting
            // for scroll events.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
