/*
 * Base fragment for paged lists shown in a pull-to-refresh list view, generic over the row type T.
 * Pulling down resets to the first page and pulling up advances the page, and both call the
 * subclass's requestNetData. The subclass passes results to notifyDataSetChanged, which replaces
 * or appends rows according to isPullDown. It then calls setPullOver, or setPullFailed on error,
 * to end the refresh and choose between the empty view and flagging whether more pages remain.
 * mCurrentPage, mRows and isPullDown are shared with subclasses for building their requests.
 */
package com.dradera.ap.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.ap.common.AppUtils;
import com.dradera.app.BaseFragment;
import com.dradera.common.pull.PullToRefreshBase;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

import java.util.List;

public abstract class APBaseListFragment<T> extends BaseFragment {

    /**
     * Starts true so the first batch of results replaces rows rather than appending to them.
     */
    protected boolean isPullDown = true;
    protected int mCurrentPage = 1;
    protected int mRows = 10;
    protected MultiItemQuickAdapter<T> mAdapter;
    protected static final int DEFAULT_INDEX = 1;//默认页码

    private PullToRefreshListView mPullListView;
    private int mDataTotal;

    protected static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // When the subclass returns null here, no refresh listener is attached, so the list never
        // triggers requestNetData.
        mPullListView = (PullToRefreshListView) getPullListView();
        if (mPullListView != null) {
            mPullListView.setPullLoadEnabled(false);
            mPullListView.setPullRefreshEnabled(true);
            mPullListView.setScrollLoadEnabled(true);
            initLisenter();
        }
    }

    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = true;
                mCurrentPage = DEFAULT_INDEX;
                requestNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = false;
                // Advances before the request so requestNetData reads the next page. If that
                // request fails, setPullFailed steps it back: page 3 fails, the page returns to 2,
                // and the next pull asks for 3 again.
                mCurrentPage++;
                requestNetData();
            }
        });
    }

    /**
     * Pull-down results replace all rows and scroll to the top, and load-more results are
     * appended. The total is stored for checkData, so call this before setPullOver.
     */
    public void notifyDataSetChanged(List<T> dataList, int dataTotal) {
        if (mAdapter != null) {
            this.mDataTotal = dataTotal;
            if (isPullDown) {
                mAdapter.replaceAll(dataList);
                getListView().setSelection(0);
            } else {
                mAdapter.addAll(dataList);
            }
        }
    }

    public void setPullOver() {
        if (isPullDown) {
            pullDownComplete();
        } else {
            pullUpComplete();
        }
    }

    /**
     * Returns null before the pull view exists; each call also clears the divider and the cache
     * color hint again.
     */
    public ListView getListView() {
        ListView listView = null;
        if (mPullListView != null) {
            listView = mPullListView.getRefreshableView();
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(null);
        }
        return listView;
    }

    /*** 下拉刷新完处理 */
    private void pullDownComplete() {
        mPullListView.setLastUpdatedLabel(AppUtils.getDateFormat(PATTERN_TIME).format(AppUtils.now()));
        mPullListView.onPullDownRefreshComplete();
        // Ends the load-more state too, so neither indicator stays active after a reload.
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    // 向上滑动完成
    private void pullUpComplete() {
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    /**
     * With a total of 25 and 20 rows loaded, more data is flagged; at 25 rows it is not. A total
     * of zero or less shows the empty view instead, and with no adapter more data is always
     * flagged.
     */
    private void checkData() {
        if (mDataTotal <= 0) {
            onShowNoDataView();
        } else {
            onHideNoDataView();
            if (mAdapter != null && mDataTotal <= mAdapter.getCount()) {
                mPullListView.setHasMoreData(false);
            } else {
                mPullListView.setHasMoreData(true);
            }
        }
    }

    /*** 隐藏没有数据 */
    private void onHideNoDataView() {
        getPullListView().setVisibility(View.VISIBLE);
        hideLoadingAndEmptyView(false);
    }

    /*** 显示没有数据 */
    private void onShowNoDataView() {
        getPullListView().setVisibility(View.GONE);
        showEmptyView(getEmptyMessage(), false);
    }

    protected String getEmptyMessage() {
        return "数据为空";
    }

    /**
     * 设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        // Adapters of any other type, and null, are ignored, leaving mAdapter and the list
        // unchanged.
        if (adapter != null && adapter instanceof MultiItemQuickAdapter) {
            @SuppressWarnings("unchecked")
            MultiItemQuickAdapter<T> temp = (MultiItemQuickAdapter<T>) adapter;
            mAdapter = temp;
            getListView().setAdapter(adapter);
        }
    }

    /**
     * 请求网络数据
     */
    public abstract void requestNetData();

    /**
     * 返回pulllistview对象
     */
    public abstract View getPullListView();

    public void autoRefresh() {
        if (mPullListView != null) {
            // Makes the list visible again first, since an earlier empty result set it to GONE.
            onHideNoDataView();
            mPullListView.doPullRefreshing();
        }
    }

    public void setPullFailed(String msg) {
        showShortToast(msg);
        // Only a failed load-more rolls the page back; a pull-down already asked for the first
        // page.
        if (!isPullDown) {
            mCurrentPage--;
        }
    }

    public MultiItemQuickAdapter<T> getAdapter() {
        return mAdapter;
    }

    public int getDataTotal() {
        return mDataTotal;
    }

    public void setDataTotal(int dataTotal) {
        mDataTotal = dataTotal;
    }

    /**
     * Reports false, not true, when no adapter has been set.
     */
    protected final boolean adapterIsEmpty() {
        return mAdapter != null ? mAdapter.isEmpty() : false;
    }
}
