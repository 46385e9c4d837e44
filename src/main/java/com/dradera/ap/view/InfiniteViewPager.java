/*
 * A ViewPager that can advance itself on a timer, and that maps page requests far into the adapter
 * when it is an InfinitePagerAdapter. Auto scrolling is a self-renewing Handler loop:
 * startAutoScroll posts a SCROLL_WHAT message, and each handled message moves one page in the
 * current direction and posts the next one. stopAutoScroll ends the loop by removing pending
 * messages. A finger down pauses a running loop and the matching up resumes it.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dradera.widget.InfinitePagerAdapter;

public class InfiniteViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SCROLL_WHAT = 0;
    private Handler handler;

    // scroll direction,only accept values of LEFT and RIGHT;
    private int direction = RIGHT;

    // whether to stop auto scroll when touching the viewpager
    private boolean stopScrollWhenTouch = true;

    private long delayTimeInMills = DEFAULT_INTERVAL;

    // state of scrolling
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch paused a running auto scroll, so lifting the finger restarts only a
     * loop that the touch itself stopped.
     */
    private boolean isStopByTouch = false;

    public InfiniteViewPager(Context context) {
        super(context);
        init();
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Example: a plain adapter of 4 pages with item 6 gives offset 0 plus 6 % 4, so page 2;
        // with an InfinitePagerAdapter of real count 4, the result starts at 400000.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            return 100000 * ((InfinitePagerAdapter) getAdapter()).getRealCount();
        } else {
            return 0;
        }
    }

    private void init() {
        handler = new UIHandler();
    }

    /**
     * start auto scroll, first scroll delay time is the current interval
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * start auto scroll, first scroll delay time is {@code delayTimeInMills}
     */
    public void startAutoScroll(int delayTimeInMills) {
        this.delayTimeInMills = delayTimeInMills;
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * stop auto scroll
     */
    public void stopAutoScroll() {
        isAutoScroll = false;
        // Dropping the queued message ends the loop, since a new message is posted only by a
        // handled one or by startAutoScroll.
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        /** remove messages before, keeps one message is running at most **/
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * scroll only once
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }

        if (direction == LEFT) {
            currentItem--;
        } else {
            currentItem++;
        }
        // Uses the two-argument ViewPager overload, which is not overridden here, so the
        // neighbouring index is used as is, without the offset mapping, and with a smooth
        // animation.
        setCurrentItem(currentItem, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = MotionEventCompat.getActionMasked(ev);
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }

        // Asks every ancestor not to intercept this gesture, so an enclosing scrolling container
        // does not take the swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public int getDirection() {
        // Any stored value other than LEFT is reported as RIGHT, matching scrollOnce, which treats
        // every non-LEFT value as a forward move.
        return (direction == LEFT ? LEFT : RIGHT);
    }


    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * use a handler to drive the auto scroll
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    // Moves one page and then queues the next message, which keeps the loop going
                    // until stopAutoScroll clears the queue.
                    scrollOnce();
                    sendScrollMessage(delayTimeInMills);
                    break;
                default:
                    break;
            }
        }
    }

}
