package com.dradera.common.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer shown by PullToRefreshBase. The subclass supplies the content
 * view; a state change is routed to the hook of the new state (onReset, onPullToRefresh, ...).
 */
public abstract class LoadingLayout extends FrameLayout {

    private View mContainer;

    private PullStates.PullState mCurState = PullStates.PullState.NONE;

    private PullStates.PullState mPreState = PullStates.PullState.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContainer = createLoadingView(context, attrs);
        if (null == mContainer) {
            throw new NullPointerException("Loading view can not be null.");
        }
        addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the content while keeping this layout in its parent.
     */
    public void show(boolean show) {
        mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A state equal to the current one changes nothing.
     */
    public void setState(PullStates.PullState state) {
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    public PullStates.PullState getState() {
        return mCurState;
    }

    /**
     * Called while pulling; 1.0 means the content is fully pulled out.
     */
    public void onPull(float scale) {
    }

    protected void onStateChanged(PullStates.PullState curState, PullStates.PullState oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }

    /**
     * @return the height that must be pulled out before a release starts refreshing
     */
    public abstract int getContentSize();

    public abstract void setLastUpdatedLabel(CharSequence label);

    protected abstract View createLoadingView(Context context, AttributeSet attrs);
}
