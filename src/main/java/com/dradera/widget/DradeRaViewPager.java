/*
 * ViewPager whose touch paging can be switched off with setScrollable(false). It then neither
 * intercepts nor handles touches, while code can still change pages through setCurrentItem.
 */
package com.dradera.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DradeRaViewPager extends ViewPager {
	/**
	 * Defaults to true, so swipe paging works until it is disabled.
	 */
	private boolean scrollable = true;
	
	public DradeRaViewPager(Context context) {
        super(context);
    }

    public DradeRaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
