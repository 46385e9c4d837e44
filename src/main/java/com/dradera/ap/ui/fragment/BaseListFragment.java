/*
 * Base for fragments whose layout holds a PullToRefreshListView with the id android.R.id.list.
 * initView finds that view, turns on pull-down refresh and scroll loading, and routes pull-down to
 * onRefresh and pull-up to onLoadMore, which subclasses implement. After loading data, subclasses
 * set mDataTotal and call refreadComplete. That method ends both refresh states and uses the
 * adapter count to decide whether more data remains.
 */
package com.dradera.ap.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.ap.util.Logcat;
import com.dradera.common.pull.PullToRefreshBase;
import com.dradera.common.pull.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment包含ListView的基类
 * <ol>
 * <li>getListView(),获取ListView</li>
 * <li>抽象onRefresh()和onLoadMore()</li>
 * </ol>
 * 主要继承YunFragment
 */
public abstract class BaseListFragment extends YunFragment {

    private PullToRefreshListView mPullListView;

    /**
     * com.dradera.ap.R.id.list的PullToRefreshListView中的ListView
     */
    private ListView mListview;
    /**
     * Total item count that subclasses should set; left at 0, every list counts as fully loaded.
     */
    protected int mDataTotal = 0;
    /**
     * Page counter starting at 1 for subclasses' paging; nothing in this class changes it.
     */
    protected int mCurrentPage = 1;
    protected boolean mIsStart = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    @Override
    protected void initView(View view) {
        mPullListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
        if (mPullListView == null) {
            // A layout without that view fails here at once instead of with a later null
            // dereference.
            throw new IllegalAccessError("没有找到id为android.R.id.list的PullToRefreshListView");
        }

        // The pull-up gesture is off, so loading more depends on scroll loading.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setPullRefreshEnabled(true);
        mPullListView.setScrollLoadEnabled(true);

        // Caches the inner ListView right away, so later getListView and refreadComplete calls use
        // it.
        mListview = getListView();
        initLisenter();
        setLastUpdateTime();
        super.initView(view);
    }

    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadMore();
            }

        });
    }

    /**
     * 刷新列表数据<br>
     * 下拉刷新时调用
     */
    public abstract void onRefresh();

    /**
     * 加载更多的时候如何处理<br>
     * 上拉加载更多时调用
     */
    public abstract void onLoadMore();

    /**
     * 获取ListView,使用者必须设置相应的ID为android.R.id.list
     *
     * @return 可刷新的ListView
     */
    public ListView getListView() {
        // Lazy lookup that relies on initView having found the pull view first.
        if (mListview == null) {
            mListview = mPullListView.getRefreshableView();
        }
        return mListview;
    }


    /**
     * 更新当前的更新时间
     */
    public void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; any other value is shown as month-day hour:minute in
        // the default locale.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    public void setAdapter(ListAdapter mAdapter) {
        getListView().setAdapter(mAdapter);
    }

    /**
     * 开始自动刷新
     */
    public void autoRefresh() {
        mPullListView.startAutoRefresh();
        // Ends any pending pull-up state and marks more data as available again.
        mPullListView.onPullUpRefreshComplete();
        mPullListView.setHasMoreData(true);
    }


    /**
     * 设置是否还有更多的数据，对应上拉加载更多
     *
     * @param hasMoreData 是否还有更多数据
     */
    protected void setHasMoreData(boolean hasMoreData) {
        mPullListView.setHasMoreData(hasMoreData);
    }

    protected void refreadComplete() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        try {
            // For example, 20 rows with mDataTotal 45 keeps more data available, while 45 rows
            // with mDataTotal 45 shows no more; pull load stays off either way.
            if (mListview.getAdapter().getCount() >= mDataTotal) {
                Log.d("AA", mListview.getAdapter().getCount() + "<>" + mDataTotal);
                mPullListView.setPullLoadEnabled(false);
                mPullListView.setHasMoreData(false);
            } else {
                mPullListView.setPullLoadEnabled(false);
                mPullListView.setHasMoreData(true);
            }
        } catch (Exception ex) {
            // Any failure here, such as a list with no adapter, is logged instead of thrown.
            Logcat.i(ex.toString(), ex);
        }
    }
}
