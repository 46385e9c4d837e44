/*
 * Makes an AppBarLayout snap fully open or fully shut on any vertical fling, rather than scrolling
 * it by the fling's distance. onStartNestedScroll accepts vertical nested scrolls.
 * onNestedPreFling passes each fling to expandOnFling, which picks the state from the fling
 * direction and consumes the fling.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 向下fling时展开AppBarLayout，向上fling时收起
 */
public class AppBarLayoutExpandBehavior extends AppBarLayout.Behavior {
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return expandOnFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public AppBarLayoutExpandBehavior() {

    }

    public AppBarLayoutExpandBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Any scroll with the vertical axis bit set is accepted, even when the bar has nothing
        // left to scroll; horizontal-only scrolls are refused and so never reach onNestedPreFling.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public boolean expandOnFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A negative velocityY is a downward finger fling, so -1200 expands and 800 collapses; a
        // velocity of exactly 0 also collapses.
        child.setExpanded(velocityY < 0);
        // Returning true marks the fling as consumed, so the scrolling target does not fling its
        // own content as well.
        return true;
    }
}
