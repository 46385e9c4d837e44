/*
 * Shows a paged list of past settlement requests, reusing the message screen's layout. init
 * installs the adapter and triggers autoRefresh. onRefresh resets mCurrentPage to 1 and onLoadMore
 * advances it, and both then call getList. getList's reply replaces or appends rows and stores the
 * reported total in mDataTotal.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.ApplyRecodListBean;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.MyApplyRecordAdapter;

/**
 * 申请记录
 */

public class ACT_ApplyRecord extends YunListActivity {

    private MyApplyRecordAdapter mAdapter;

    public static void start(Activity activty) {
        Intent home = new Intent(activty, ACT_ApplyRecord.class);
        activty.startActivity(home);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_message;//与消息界面共用布局
    }

    @Override
    public void init() {
        super.init();
      
        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("申请记录");

        initAdapter();
        autoRefresh();
       
    }


    public void initAdapter() {
        // The adapter is created once and reused if initAdapter runs again.
        if (mAdapter == null) {
            mAdapter = new MyApplyRecordAdapter(mContext);
        }
        getListView().setAdapter(mAdapter);
        getListView().setDivider(null);
    }

    public void getList() {
        ApplyRecodListBean bean = new ApplyRecodListBean();
        bean.setPage(mCurrentPage);
        bean.setRows(Constant.EACH_COUNT);
        MyModuleApi.getInstance(this).getApplyRecordList(bean, new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();

                // Paging stops once the row count equals the reported total. For example, a total
                // of 12 with 12 rows loaded turns has-more off.
                if (mDataTotal == mAdapter.getCount()) {
                    mPullListView.setHasMoreData(false);
                } else {
                    mPullListView.setHasMoreData(true);
                }
                setLastUpdateTime();

            }

            @Override
            public void onSuccess(BaseBean bBean) {

                Hson hson = new Hson();
                ApplyRecodListBean tmpBean = new ApplyRecodListBean();
                hson.inject(bBean.getData(), tmpBean);
                if (tmpBean != null) {
                    // Page 1 replaces the rows. Later pages append to them.
                    if (mCurrentPage == 1) {
                        mAdapter.setData(tmpBean.getPmds());
                    } else {
                        mAdapter.addData(tmpBean.getPmds());
                    }
                    // The stored total drives both the has-more check in onFinished and the guard
                    // in onLoadMore.
                    mDataTotal = tmpBean.getTotal();
                }
            }

            @Override
            public void onFailed(BaseBean bBean) {
                // Moves back from a failed page so the next load-more retries it. Page 1 is never
                // lowered.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                showToast(bBean.getMsg());
            }
        });

    }

    @Override
    public void onRefresh() {

        mCurrentPage = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        // Compares the page number with mDataTotal, the row total from the last reply. For
        // example, a total of 12 on page 1 allows page 2 to load.
        if (mCurrentPage < mDataTotal) {
            mCurrentPage++;
            getList();
        }
    }
}
