/*
 * Shows a status view in place of a content view inside the content view's FrameLayout parent.
 * Subclasses supply that view through getView. The first show creates it, adds it to the parent at
 * full size and keeps it; after that, each show or hide only swaps visibility and z-order between
 * the two. StateManager stamps the state key through setState and compares it through getState.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public abstract class StatusController {

    protected final Context mContext;
    private final View mContentView;
    private final FrameLayout mContainerView;
    private String mState;
    protected View mStatusView;

    /**
     * The content view must already sit inside a FrameLayout when this runs, because the status
     * view is later added to that parent. A null view or any other parent throws.
     */
    public StatusController(Context context, View contentView) {
        mContext = context;
        mContentView = contentView;
        if (mContentView == null) {
            throw new RuntimeException("content view not null");
        }
        ViewParent parent = mContentView.getParent();
        if (!(parent instanceof FrameLayout)) {
            throw new RuntimeException(contentView.getClass().getSimpleName() + "必须是FrameLayout的子元素");
        }
        mContainerView = (FrameLayout) parent;
    }

    /**
     * 展示状态view
     */
    public void show() {
        show(null);
    }

    String getState() {
        return mState;
    }

    void setState(String state) {
        this.mState = state;
    }

    /**
     * The callback gets the same status view on every call, after it is visible, so callers can
     * fill it in each time it is shown.
     */
    public void show(OnShowCallback callback) {
        if (mStatusView == null) {//第一次创建status view
            mStatusView = getView(mContext);
            mStatusView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mContainerView.addView(mStatusView);
        }
        mContentView.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.bringToFront();
        if (callback != null) {
            callback.onCallback(mStatusView);
        }
    }

    public final void hide() {
        if (mStatusView != null) {
            mStatusView.setVisibility(View.GONE);
        }
        mContentView.setVisibility(View.VISIBLE);
        mContentView.bringToFront();
    }

    /**
     * init status view
     */
    public abstract View getView(Context context);

    public interface OnShowCallback {
        void onCallback(View view);
    }

}
