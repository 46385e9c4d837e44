/*
 * Base for paged pull-to-refresh lists of T; a subclass supplies the list view and the network
 * request. Pulling down resets mCurrentPage to 1 and pulling up advances it, both just before
 * requestNetData is called. The result comes back through notifyDataSetChanged and then
 * setPullOver or setPullFailed. Each of these branches on isPullDown from the last pull, to
 * replace or append rows and to end the matching refresh state. checkData then uses the reported
 * total to choose the empty view or decide whether more pages remain.
 */
package com.dradera.ap.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.ap.R;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.common.pull.LoadingLayout;
import com.dradera.common.pull.PullToRefreshBase;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.BaseQuickAdapter;

import java.util.List;

public abstract class APBaseListActivity<T> extends ACE_Base {

    public abstract void requestNetData();

    /**
     * First page number; pages count from 1, and mCurrentPage starts there too.
     */
    private int DEFAULT_INDEX = 1;//开始索引
    //具体格式
    private static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
    //是否是下拉刷新
    private boolean isPullDown = true;
    //当前页ID
    protected int mCurrentPage = 1;
    //当前页行数
    protected int mRows = 10;
    //列表总数
    private int mDataTotal;

    //列表视图数据Adapter
    protected BaseQuickAdapter<T, BaseAdapterHelper> mAdapter;
    //上拉刷新和下来加载的实现类
    private PullToRefreshListView mPullListView;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // Without a list view nothing is configured and no refresh listener is set; pull-down
        // refresh and scroll loading are on, and pull-load is off.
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
                // The page is advanced before the request, and setPullFailed undoes it on failure.
                // Example: on page 2 a pull-up makes it 3; if that request fails it returns to 2,
                // so the next pull asks for page 3 again.
                mCurrentPage++;
                requestNetData();
            }
        });

    }

    /**
     * 设置列表视图数据
     *
     * @param data
     */
    public void notifyDataSetChanged(List<T> data, int dataTotal) {
        // Without an adapter set through setAdapter, both the data and the total are dropped, so
        // checkData keeps using the previous total.
        if (null != mAdapter) {
            mDataTotal = dataTotal;
            // A pull-down result replaces the rows, and a pull-up result is appended to them.
            if (isPullDown) {
                mAdapter.replaceAll(data);
            } else {
                mAdapter.addAll(data);
            }
        }
    }

    /**
     * 设置网络数据完成刷新的操作
     */
    public void setPullOver() {
        if (isPullDown) {
            pullDownComplete();
        } else {
            pullUpComplete();
        }
    }

    /**
     * 获得列表视图
     *
     * @return
     */
    public ListView getListView() {
        return mPullListView != null ? mPullListView.getRefreshableView() : null;
    }

    /**
     * 下拉刷新的操作 刷新时间 完成刷新 等
     */
    private void pullDownComplete() {
        //更新刷新时间
        mPullListView.setLastUpdatedLabel(AppUtils.getDateFormat(PATTERN_TIME).format(AppUtils.now()));
        //下拉刷新操作完成
        mPullListView.onPullDownRefreshComplete();
        //下拉加载操作完成
        mPullListView.onPullUpRefreshComplete();
        // 回滚到顶部
        getListView().setSelection(0);
        //判断是否还有数据可下拉加载
        checkData();
    }


    /**
     * 上拉加载的操作
     */
    private void pullUpComplete() {
        //下拉加载操作完成
        mPullListView.onPullUpRefreshComplete();
        //判断是否还有数据可下拉加载
        checkData();
    }

    /**
     * 根据数据总数判断是否显示空页面及是否还有更多数据
     */
    private void checkData() {
        // A total of zero or less shows the empty view. Otherwise more pages remain until the
        // adapter holds at least the total. With 25 items and 10 rows, pages 1 and 2 give 20 < 25;
        // page 3 brings 25 and stops further loading.
        if (mDataTotal <= 0) {
            //没有数据不进行分页操作
            onShowNoDataView();
        } else {
            onHideNoDataView();
            Logger.log("mDataTotal数量-->" + mDataTotal + "  mAdapter.getCount()数量-->" + mAdapter.getCount());
            if (mAdapter != null && mDataTotal <= mAdapter.getCount()) {
                //如果数据全部加载完的话 提示没有更新的操作
                mPullListView.setHasMoreData(false);
            } else {
                //还有更多数据
                mPullListView.setHasMoreData(true);
            }
        }
    }

    /**
     * 隐藏空数据的页面 显示数据列表
     */
    private void onHideNoDataView() {
        getPullListView().setVisibility(View.VISIBLE);
        hideLoadingAndEmptyView(false);
    }

    /**
     * 没有数据的时候显示
     */
    protected void onShowNoDataView() {
        getPullListView().setVisibility(View.GONE);
        // A subclass returns true from showCustomEmptyView when it shows its own empty view, and
        // the default message is then skipped.
        if (!showCustomEmptyView()) {
            showEmptyView("数据为空", false);
        }
    }

    /**
     * 是否可以显示空View
     *
     * @return true 可以， 否则使用默认
     */
    protected boolean showCustomEmptyView() {
        return false;
    }

    public abstract View getPullListView();

    /**
     * 绑定适配器
     *
     * @param adapter adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Only BaseQuickAdapter instances are kept and attached; any other adapter is ignored, so
        // notifyDataSetChanged has nothing to fill.
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            mAdapter = (BaseQuickAdapter) adapter;
            getListView().setAdapter(adapter);
        }
    }

    /**
     *  自动刷新 显示加载界面
     */
    public void autoRefresh() {
        // The list is made visible first, because an earlier empty result hid it.
        onHideNoDataView();
        mPullListView.startAutoRefresh();
    }

    /**
     * 数据加载失败时提示，上拉加载失败则回退页码
     *
     * @param messgae messgae
     */
    public void setPullFailed(String messgae) {
        showShortToast(messgae);
        // Only a pull-up moved the page forward, so only that case steps it back; a failed
        // pull-down stays on page 1.
        if (!isPullDown) {
            mCurrentPage--;
        }
    }

    /**
     * 获取底部加载view
     *
     * @return LoadingLayout
     */
    protected final LoadingLayout getFooterLoadingLayout() {
        return mPullListView.getLoadMoreFooterLayout();
    }


    /**
     * 设置列表的分割线
     *
     * @param dividerId Divider资源id
     * @param heightId  分割高度 id
     */
    protected final void setPullListViewDivider(@DrawableRes int dividerId, @DimenRes int heightId) {
        ListView listView = getListView();
        // getDrawable(int) exists from API 21 on; older versions decode the resource as a bitmap
        // instead.
        Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getDrawable(dividerId) : new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), dividerId));
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDivider(drawable);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(heightId));
        LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
        if (footerLoadingLayout != null) {
            // The footer gets the window background colour, while the list itself is set to white.
            footerLoadingLayout.setBackgroundColor(getResources().getColor(R.color.windowBackgroud));
        }
    }

}
