/*
 * Moves the whole layout with scrollTo and scrollBy to reveal the header (negative scrollY) or the
 * footer (positive scrollY) while the finger drags, at 1/OFFSET_RADIO of the finger's travel.
 * onInterceptTouchEvent decides whether a gesture belongs to the pull and records that in
 * mIsHandledTouchEvent. onTouchEvent then scrolls and updates mPullDownState or mPullUpState,
 * mirroring each into the header or footer LoadingLayout. On release, a pull beyond the content
 * size starts refreshing or loading, and SmoothScrollRunnable animates to the resting or
 * refreshing position.
 */
package com.dradera.common.pull;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical container of a header, the refreshable view and a footer. The header and footer sit
 * outside the visible area (negative padding) and are scrolled into view by pulling. Pulling the
 * header past its content height and releasing starts a refresh (onPullDownToRefresh); the
 * footer likewise starts a load (onPullUpToRefresh). The owner ends them with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Both methods run on the UI thread, from the touch handler or a posted Runnable, and each is
     * called once per refresh because a second start is ignored until the matching complete call.
     */
    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Duration in milliseconds of each smoothScrollTo animation.
     */
    private static final int SCROLL_DURATION = 150;

    /**
     * The finger movement is divided by this, so the header follows at a fraction of the pull.
     */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Y of the previous event; each move uses only the difference since then, not since the down
     * event.
     */
    private float mLastMotionY = -1;

    private OnRefreshListener<T> mRefreshListener;

    private LoadingLayout mHeaderLayout;

    private LoadingLayout mFooterLayout;

    /**
     * Content size read in onLayout; it is 0 before the first layout, which is why onPull is
     * skipped when it is 0.
     */
    private int mHeaderHeight;

    private int mFooterHeight;

    private boolean mPullRefreshEnabled;

    private boolean mPullLoadEnabled;

    private boolean mScrollLoadEnabled;

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent: true while this layout owns the current
     * gesture, cleared on down, up and cancel.
     */
    private boolean mIsHandledTouchEvent;

    private int mTouchSlop;

    /**
     * NONE until the first pull, then PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING or RESET;
     * only REFRESHING blocks a new start.
     */
    private PullStates.PullState mPullDownState;

    private PullStates.PullState mPullUpState;

    private T mRefreshableView;

    /**
     * The animation in progress, if any; smoothScrollTo stops it before starting another, so two
     * never fight over scrollY.
     */
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Pull to refresh starts on and pull to load off, matching the footer being GONE at the
        // end of init.
        mPullRefreshEnabled = true;
        mPullDownState = PullStates.PullState.NONE;
        mPullUpState = PullStates.PullState.NONE;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // These hooks run from the constructor, before a subclass's own field initializers, so an
        // override must not rely on its fields.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The weight gives the refreshable view exactly the visible height: the negative padding
        // cancels the header and footer heights.
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterLayout.setVisibility(View.GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cancels the header and footer heights with negative padding, so a 60 px header gives top
        // padding -60; the second measure runs only when the padding actually changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int top = mHeaderLayout.getVisibility() == View.GONE ? 0 : mHeaderLayout.getMeasuredHeight();
        int bottom = mFooterLayout.getVisibility() == View.GONE ? 0 : mFooterLayout.getMeasuredHeight();
        if (getPaddingTop() != -top || getPaddingBottom() != -bottom) {
            setPadding(getPaddingLeft(), -top, getPaddingRight(), -bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int oldHeaderHeight = mHeaderHeight;
        // Heights come from getContentSize, not the measured height, and set the distance a pull
        // must pass before a release counts.
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // A refresh started before the first layout could not show the header yet.
        if (isPullRefreshing() && oldHeaderHeight != mHeaderHeight && !mIsHandledTouchEvent) {
            smoothScrollTo(-mHeaderHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Up and cancel are never intercepted; they end ownership so the next gesture is decided
        // afresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once the gesture is owned, later moves are taken without deciding again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                // The touch slop is waived while a refresh or load is showing, so dragging an
                // exposed header is taken at once. With scrollY 0, slop 8 and the child ready for
                // pull-down, a 10 px downward move is taken; a 10 px upward one is left to the
                // child.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // Once the header shows, any move belongs to the pull.
                        mIsHandledTouchEvent = getScrollY() != 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        // Mirror of the header rule: any offset, or an upward move, belongs to the
                        // footer pull.
                        mIsHandledTouchEvent = getScrollY() != 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    // A 50 px finger move scrolls the layout 20 px.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither end is ready, so ownership is given up and the next interception
                    // decides again.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // Readiness is checked again at release; only RELEASE_TO_REFRESH starts work,
                    // and a shorter pull just springs back.
                    if (isReadyForPullDown()) {
                        if (mPullRefreshEnabled && mPullDownState == PullStates.PullState.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        // Runs after startRefreshing, so the header settles at -mHeaderHeight when
                        // refreshing and at 0 otherwise.
                        resetHeaderLayout();
                    } else if (isReadyForPullUp()) {
                        if (isPullLoadEnabled() && mPullUpState == PullStates.PullState.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        // GONE makes onMeasure set the top padding to 0, so a hidden header takes no space.
        mPullRefreshEnabled = pullRefreshEnabled;
        mHeaderLayout.setVisibility(pullRefreshEnabled ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
        mFooterLayout.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Loading when the view is scrolled to its end; the subclass decides what that means.
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // Only stored; the base class itself never starts a load from it.
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && (null != mHeaderLayout);
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && (null != mFooterLayout);
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    protected LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    protected LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
        mFooterLayout.setLastUpdatedLabel(label);
    }

    /**
     * Ends a refresh: the header goes back to its reset state and out of view.
     */
    public void onPullDownRefreshComplete() {
        // Does nothing unless a refresh is running, so repeated calls are harmless.
        if (isPullRefreshing()) {
            mPullDownState = PullStates.PullState.RESET;
            mHeaderLayout.setState(PullStates.PullState.RESET);
            resetHeaderLayout();
        }
    }

    /**
     * Ends a load started by pulling up or by scrolling to the end.
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = PullStates.PullState.RESET;
            getFooterLoadingLayout().setState(PullStates.PullState.RESET);
            resetFooterLayout();
        }
    }

    /**
     * Shows the header in its refreshing state and calls onPullDownToRefresh, as a pull would.
     */
    public void doPullRefreshing() {
        // Posted so it runs after pending layout work; if mHeaderHeight is still 0, onLayout later
        // scrolls to the real height because a refresh is then in progress.
        post(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
                smoothScrollTo(-mHeaderHeight);
            }
        });
    }

    public void startAutoRefresh() {
        doPullRefreshing();
    }

    protected boolean isPullRefreshing() {
        return mPullDownState == PullStates.PullState.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == PullStates.PullState.REFRESHING;
    }

    protected void startRefreshing() {
        // Keeps the listener from being called again while one refresh is pending.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = PullStates.PullState.REFRESHING;
        mHeaderLayout.setState(PullStates.PullState.REFRESHING);
        if (null != mRefreshListener) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = PullStates.PullState.REFRESHING;
        getFooterLoadingLayout().setState(PullStates.PullState.REFRESHING);
        if (null != mRefreshListener) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void pullHeaderLayout(float delta) {
        // Pushing back up stops at the resting position.
        if (delta < 0 && getScrollY() - delta >= 0) {
            // Example: at scrollY -3, a delta of -5 would give -3 + 5 = 2, past rest, so it stops
            // at 0.
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (0 != mHeaderHeight) {
            // Reports the pulled fraction, for example 30 / 60 = 0.5.
            mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
        }
        if (!isPullRefreshing()) {
            // With mHeaderHeight 60, scrollY -70 gives RELEASE_TO_REFRESH and -40 gives
            // PULL_TO_REFRESH; while refreshing, the state stays REFRESHING.
            mPullDownState = scrollY > mHeaderHeight
                    ? PullStates.PullState.RELEASE_TO_REFRESH : PullStates.PullState.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        // Mirror of the header clamp: the footer shows at positive scrollY, so a move back stops
        // at 0.
        if (delta > 0 && getScrollY() - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (0 != mFooterHeight) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        if (!isPullLoading()) {
            mPullUpState = scrollY > mFooterHeight
                    ? PullStates.PullState.RELEASE_TO_REFRESH : PullStates.PullState.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private void resetHeaderLayout() {
        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0);
    }

    private void resetFooterLayout() {
        // A running load keeps the footer open at +mFooterHeight.
        smoothScrollTo(isPullLoading() && isPullLoadEnabled() ? mFooterHeight : 0);
    }

    private void smoothScrollTo(int newScrollValue) {
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }
        // The old animation is stopped even when no new one is needed.
        if (getScrollY() != newScrollValue) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollValue, SCROLL_DURATION);
            post(mSmoothScrollRunnable);
        }
    }

    private final class SmoothScrollRunnable implements Runnable {

        private final Interpolator mInterpolator = new DecelerateInterpolator();

        private final int mScrollToY;

        private final int mScrollFromY;

        private final long mDuration;

        private boolean mContinueRunning = true;

        private long mStartTime = -1;

        /**
         * MIN_VALUE keeps the first frame from matching the target, so the animation always
         * reposts at least once.
         */
        private int mCurrentY = Integer.MIN_VALUE;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            // The first frame only records the start time; scrolling begins on the next.
            if (mStartTime == -1) {
                mStartTime = SystemClock.uptimeMillis();
            } else {
                // Time is scaled to 0..1000 and clamped. Example: duration 150, 75 ms in, from -60
                // to 0: 500 gives a DecelerateInterpolator value of 0.75, deltaY -45, and scrollY
                // -15.
                long normalizedTime = (1000 * (SystemClock.uptimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                scrollTo(0, mCurrentY);
            }
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // Frames run about 16 ms apart; the last one interpolates to exactly 1, so it
                // lands on the target and stops.
                postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            // The flag stops a run already under way from reposting; removeCallbacks drops the
            // pending one.
            removeCallbacks(this);
        }
    }
}
