/*
 * Pages the user's income details into the pull-to-refresh list from YunListActivity. autoRefresh
 * at the end of init, or a pull-down, resets mCurrentPage to 1 and calls getIncomeDetail, while a
 * pull-up advances the page first. Each response is injected into a
 * GetServiceFeeOfStatusListDataBean. Page 1 replaces the adapter's rows and later pages append.
 * The stored mDataTotal lets onFinished choose between the empty view and the more-data flag.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.GetServiceFeeOfStatusListDataBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.MyIncomeDetailAdapter;

/**
 * 我的收入明细
 */
public class ACT_MyIncomeDetail extends YunListActivity {

  public static void start(Activity activity) {
    Intent home = new Intent(activity, ACT_MyIncomeDetail.class);
    activity.startActivity(home);
  }

  private MyIncomeDetailAdapter mAdapter;

  @Override
  protected int getLayoutId() {
    // Uses the same list layout as the message screen.
    return R.layout.act_my_message;
  }

  @Override
  public void init() {
    super.init();
    finishWithLeftAnim();
    showBackBtn(this);
    showTitleText("我的收益明细");
    // initAdapter must run before autoRefresh because the callbacks call mAdapter directly.
    initAdapter();
    autoRefresh();
  }

  // 初始化adapter
  public void initAdapter() {
    if (mAdapter == null) {
      mAdapter = new MyIncomeDetailAdapter(mContext);
    }
    getListView().setAdapter(mAdapter);
  }

  // 获取收益明细
  public void getIncomeDetail() {

    GetServiceFeeOfStatusListDataBean bean = new GetServiceFeeOfStatusListDataBean();
    // The page number is shared list state, set by onRefresh or onLoadMore before this call, and
    // rows per page is Constant.EACH_COUNT.
    bean.setPage(mCurrentPage);
    bean.setRows(Constant.EACH_COUNT);

    MyModuleApi.getInstance(this).getMyIncomeDetail(bean, new NetCallBack() {
      @Override
      public void onSuccess(BaseBean bBean) {
        Hson hson = new Hson();
        GetServiceFeeOfStatusListDataBean tmpBean = new GetServiceFeeOfStatusListDataBean();
        hson.inject(bBean.getData(), tmpBean);
        if (tmpBean != null) {
          mDataTotal = tmpBean.getTotal();
          // Page 1 means a refresh, so it replaces the rows rather than appending to stale ones.
          if (mCurrentPage == 1) {
            mAdapter.setData(tmpBean.getList());
          } else {
            mAdapter.addData(tmpBean.getList());
          }
        }
      }

      @Override
      public void onPreExecute() {

      }

      @Override
      public void onFinished() {
        // 停止刷新
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // A total of zero shows the empty placeholder and leaves the more-data flag untouched.
        if (mDataTotal == 0) {
          // 无数据
          showNothingView(R.drawable.ico_no_finance, "暂无数据");
        } else {
          // Pull-up stays enabled until the adapter holds every row the server counted. For
          // example, a total of 25 with 20 rows loaded keeps it on.
          if (mDataTotal == mAdapter.getCount()) {
            mPullListView.setHasMoreData(false);
          } else {
            mPullListView.setHasMoreData(true);
          }
          // 更新时间
          setLastUpdateTime();
        }
      }

      @Override
      public void onFailed(BaseBean bBean) {
        // 加载更多失败时回退页码，下次上拉重新请求同一页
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
    getIncomeDetail();
  }

  @Override
  public void onLoadMore() {
    // The page advances only while mCurrentPage is below mDataTotal; otherwise no request is sent.
    if (mCurrentPage < mDataTotal) {
      mCurrentPage++;
      getIncomeDetail();
    }
  }
}
