/*
 * ViewPager that pages itself on a timer and starts far from position 0 so it can scroll both
 * ways. A Handler message 0, posted every interval milliseconds, advances one page and posts the
 * next. A touch down pauses this and the matching up resumes it. Window attach and detach re-post
 * or drop the pending message.
 */
package com.dradera.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InfiniteViewPager extends ViewPager {
	/**
	 * Multiplier for the starting offset: an InfinitePagerAdapter with a real count of 4 starts at
	 * page 400000.
	 */
	private static final int ITEM_COUNT = 100000;
	/**
	 * 0 pages backward; any other value pages forward.
	 */
	private int direction = 1;
	private boolean autoPlayEnabled = true;
	private long interval = 1500L;
	private boolean autoPlaying = false;
	private Handler handler;
	private boolean pausedByTouch = false;

	public InfiniteViewPager(Context context) {
		super(context);
		initHandler();
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null && adapter.getCount() > 0) {
			// Called only when there is at least one page, since setCurrentItem takes the position
			// modulo the adapter count.
			setCurrentItem(0);
		}
	}

	@Override
	public void setCurrentItem(int position) {

		// Only this one-argument overload maps positions. scrollToNext uses the two-argument form,
		// which moves relative to the current page.
		super.setCurrentItem(getOffsetAmount() + position % getAdapter().getCount());
	}

	private int getOffsetAmount() {
		if (getAdapter() instanceof InfinitePagerAdapter) {
			InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
			return adapter.getRealCount() * ITEM_COUNT;
		} else {
			return 0;
		}
	}

	private void initHandler() {
		handler = new AutoPlayHandler();
	}

	public void startAutoPlay() {
		autoPlaying = true;
		scheduleNext(interval);
	}

	public void setInterval(int interval) {
		this.interval = interval;
		// Setting the interval also starts auto-play.
		autoPlaying = true;
		scheduleNext(interval);
	}

	public void stopAutoPlay() {
		autoPlaying = false;
		handler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoPlaying) {
			scheduleNext(interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// autoPlaying stays set, so attaching again resumes the timer.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	private void scheduleNext(long interval) {
		// Removing first keeps at most one tick pending.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, interval);
	}

	public void scrollToNext() {
		PagerAdapter adapter = getAdapter();
		int currentPosition = getCurrentItem();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}

		int nextPosition = direction == 0 ? currentPosition - 1
				: currentPosition + 1;
		setCurrentItem(nextPosition, true);
	}

	private class AutoPlayHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				scrollToNext();
				scheduleNext(interval);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		if (autoPlayEnabled) {
			// Action 0 is ACTION_DOWN and 1 is ACTION_UP. Only auto-play that this touch paused is
			// restarted.
			if (action == 0 && autoPlaying) {
				pausedByTouch = true;
				stopAutoPlay();
			} else if (event.getAction() == 1 && pausedByTouch) {
				pausedByTouch = false;
				startAutoPlay();
			}
		}
		// Asks the parent not to intercept, so an enclosing scroller doesn't take swipes made
		// here.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	public int getDirection() {
		return this.direction == 0 ? 0 : 1;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

}
