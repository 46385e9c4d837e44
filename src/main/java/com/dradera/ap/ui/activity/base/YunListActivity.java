/*
 * Base activity for screens built around a pull-to-refresh list. init binds the
 * PullToRefreshListView, keeps its inner ListView and routes pull-down and pull-up gestures to the
 * abstract onRefresh and onLoadMore that subclasses implement. Subclasses fill the list through
 * setAdapter. Once a load finishes they call refreadComplete, which ends both refresh states and
 * compares the adapter's row count with mDataTotal to decide whether more data remains.
 * showNothingView inflates an empty-state panel from a ViewStub on first use, and hideNothingView
 * (or a touch that nothingViewTouch allows) hides it again. init must run before the other
 * methods, since they all use mPullListView.
 */
package com.dradera.ap.ui.activity.base;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.util.Logcat;
import com.dradera.common.pull.PullToRefreshBase;
import com.dradera.common.pull.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带列表的基类
 */
public abstract class YunListActivity extends YunActivity {


    /**
     * 列表控件
     */
    @ViewInject(android.R.id.list)
    protected PullToRefreshListView mPullListView;
    /**
     * Inner list taken from mPullListView; init stores it, and getListView fetches it again if it
     * is still null.
     */
    protected ListView mListview;
    /**
     * 总数据量
     */
    protected int mDataTotal = 0;
    /**
     * 当前页码
     */
    protected int mCurrentPage = 1;
    private RelativeLayout mNoDataBarLayout;
    private TextView mNonthingTV;
    private ImageView mNothingImg;
    /**
     * Pattern gives month-day and 24-hour time with no year, for the last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void init() {
        mPullListView = (PullToRefreshListView) findViewById(android.R.id.list);
        // 禁止上拉加载
        mPullListView.setPullLoadEnabled(false);
        // 开启下拉刷新
        mPullListView.setPullRefreshEnabled(true);
        mPullListView.setScrollLoadEnabled(true);

        // 列表控件
        mListview = mPullListView.getRefreshableView();

        // Must come after mPullListView is bound, because the listener is registered on that view.
        initLisenter();
    }


    /**
     * 初始化刷新事件
     */
    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 刷新
                onRefresh();
            }

            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                onLoadMore();
            }
        });
    }


    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 加载更多
     */
    public abstract void onLoadMore();

    /**
     * 获取listview
     *
     * @return
     */
    public ListView getListView() {
        // Covers calls made before init stored the inner list; mPullListView must already be set
        // or this throws.
        if (null == mListview) {
            mListview = mPullListView.getRefreshableView();
        }
        return mListview;
    }

    /**
     * 设置刷新时间
     */
    public void setLastUpdateTime() {
        // The label always shows the moment of this call, not the time the data was fetched.
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // Zero is treated as no time and yields an empty label; setLastUpdateTime never passes
        // zero, since it uses the current clock.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * 通过适配器加载数据
     *
     * @param mAdapter
     */
    public void setAdapter(ListAdapter mAdapter) {
        getListView().setAdapter(mAdapter);
    }

    /**
     * 自主刷新
     */
    public void autoRefresh() {
        mPullListView.startAutoRefresh();
    }

    /**
     * 没有数据时的图片和文字
     *
     * @param imgResId
     * @param text
     */
    protected final void showNothingView(final int imgResId, final CharSequence text) {
        // A null layout means the stub has not been inflated yet. A ViewStub can inflate only
        // once, so this block runs on the first call only and caches the views it produces.
        if (null == mNoDataBarLayout) {
            ViewStub view = (ViewStub) findViewById(R.id.nothing_data);
            view.inflate();
            mNoDataBarLayout = (RelativeLayout) findViewById(R.id.nothing_bar);
            mNothingImg = (ImageView) findViewById(android.R.id.icon2);
            mNonthingTV = (TextView) findViewById(android.R.id.text2);
            // Returning true consumes every touch on the panel so it does not reach the list
            // below; the panel hides itself only when nothingViewTouch returns true.
            findViewById(R.id.nothing_bar).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    if (nothingViewTouch()) {
                        mNoDataBarLayout.setVisibility(8);
                    }
                    return true;
                }
            });
        }
        // 8 and 0 are View.GONE and View.VISIBLE; a panel hidden earlier is shown again before its
        // image and text are replaced.
        if (mNoDataBarLayout.getVisibility() == 8) {
            mNoDataBarLayout.setVisibility(0);
        }


        // Image and text are set on every call, so one panel serves different empty messages.
        mNothingImg.setImageDrawable(getResources().getDrawable(imgResId));
        mNonthingTV.setText(text);

    }

    /**
     * Hook for subclasses: return true to let a touch dismiss the empty panel; the default keeps
     * it visible.
     */
    protected boolean nothingViewTouch() {
        return false;
    }

    /**
     * 隐藏空视图
     */
    protected final void hideNothingView() {
        // Does nothing when the panel was never inflated or is already hidden.
        if (null != mNoDataBarLayout && mNoDataBarLayout.getVisibility() == 0) {
            mNoDataBarLayout.setVisibility(8);
        }
    }

    /**
     * 加载完毕以后的相关处理
     */
    protected void refreadComplete() {
        // 完成刷新状态
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // With no adapter set, getAdapter returns null and the count call throws; the catch logs
        // it, and the refresh states ended above stay ended.
        try {
            // While mDataTotal stays at 0 every count passes, so more data is reported only after
            // a subclass sets the total. For example, 20 rows against a total of 45 take the else
            // branch and set has-more to true, while 45 rows against 45 report no more data.
            if (mListview.getAdapter().getCount() >= mDataTotal) {
                Log.d("AA", mListview.getAdapter().getCount() + "<>" + mDataTotal);
                // 禁止上拉加载
                mPullListView.setPullLoadEnabled(false);
                // 没有更多数据
                mPullListView.setHasMoreData(false);
            } else {
                mPullListView.setPullLoadEnabled(false);
                mPullListView.setHasMoreData(true);
            }

        } catch (Exception e) {
            Logcat.i(e.toString(), e);
        }
    }

}
