package com.dradera.common.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a footer row is added to the list
 * and the next page is requested when the list comes to rest at its end while more data exists.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Created on demand by setScrollLoadEnabled. No initializer: the base constructor runs
     * createRefreshableView before the fields of this class are assigned.
     */
    private LoadingLayout mLoadMoreFooterLayout;

    public PullToRefreshListView(Context context) {
        super(context);
        setPullLoadEnabled(false);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        if (isScrollLoadEnabled() == scrollLoadEnabled) {
            return;
        }
        super.setScrollLoadEnabled(scrollLoadEnabled);
        ListView listView = getRefreshableView();
        if (scrollLoadEnabled) {
            if (null == mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            listView.removeFooterView(mLoadMoreFooterLayout);
            // Not selectable, so a tap on it never reaches the item click listener.
            listView.addFooterView(mLoadMoreFooterLayout, null, false);
        } else if (null != mLoadMoreFooterLayout) {
            listView.removeFooterView(mLoadMoreFooterLayout);
        }
    }

    @Override
    protected LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled() && null != mLoadMoreFooterLayout) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    /**
     * @return the footer that shows loading more: the list's footer row with scroll loading on,
     * otherwise the pull-up footer
     */
    public LoadingLayout getLoadMoreFooterLayout() {
        return getFooterLoadingLayout();
    }

    /**
     * With no more data the footer says so and scrolling to the end requests nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        LoadingLayout footer = getFooterLoadingLayout();
        if (!hasMoreData) {
            footer.setState(PullStates.PullState.NO_MORE_DATA);
        } else if (footer.getState() == PullStates.PullState.NO_MORE_DATA) {
            footer.setState(PullStates.PullState.RESET);
        }
    }

    private boolean hasMoreData() {
        return getFooterLoadingLayout().getState() != PullStates.PullState.NO_MORE_DATA;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (null != mLoadMoreFooterLayout) {
            mLoadMoreFooterLayout.setState(PullStates.PullState.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && hasMoreData() && !isPullRefreshing() && hasItems()) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean hasItems() {
        Adapter adapter = getRefreshableView().getAdapter();
        return null != adapter && !adapter.isEmpty();
    }

    private boolean isFirstItemVisible() {
        ListView listView = getRefreshableView();
        final Adapter adapter = listView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        int mostTop = (listView.getChildCount() > 0) ? listView.getChildAt(0).getTop() : 0;
        return mostTop >= 0 && listView.getFirstVisiblePosition() == 0;
    }

    private boolean isLastItemVisible() {
        ListView listView = getRefreshableView();
        final Adapter adapter = listView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // The footer row counts as an item, so the last data row may stand one before the end.
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - listView.getFirstVisiblePosition();
            final int index = Math.min(childIndex, listView.getChildCount() - 1);
            final View lastVisibleChild = listView.getChildAt(index);
            if (null != lastVisibleChild) {
                return lastVisibleChild.getBottom() <= listView.getHeight();
            }
        }
        return false;
    }
}
