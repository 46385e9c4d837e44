/*
 * Lists messages in a pull-to-refresh list, showing either the user's own messages or system
 * messages depending on the is_login flag passed to start. The flag picks the title and is
 * forwarded to getMyMsgList with every page request. Paging works as in the income list: page 1
 * replaces the adapter's rows, later pages append, and mDataTotal from the response decides
 * whether pull-up stays enabled. Tapping a row opens ACT_MsgDetail with that row's item.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.MyMsgListBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.MyMessageAdapter;

/**
 * 我的消息
 */
public class ACT_MyMessage extends YunListActivity {

  public static void start(YunActivity activity, boolean isLogin) {
    activity.startActivity("is_login", isLogin, ACT_MyMessage.class);
  }

  private MyMessageAdapter mAdapter;
  private boolean isLogin = false;
  protected boolean mIsStart;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Saved state takes priority over the intent extra, so the flag survives recreation. It is
    // read before super.onCreate so that it is already set when the base setup runs.
    if (savedInstanceState != null) {
      isLogin = savedInstanceState.getBoolean("is_login");
    } else {
      isLogin = getIntent().getBooleanExtra("is_login", false);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_my_message;
  }

  @Override
  public void init() {
    super.init();
    finishWithLeftAnim();
    showBackBtn(this);
    showTitleText(isLogin ? "我的消息" : "系统消息");
    initAdapter();
    autoRefresh();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Written under the same key that onCreate reads back.
    outState.putBoolean("is_login", isLogin);
    super.onSaveInstanceState(outState);
  }

  // 初始化adapter
  public void initAdapter() {
    if (mAdapter == null) {
      mAdapter = new MyMessageAdapter(mContext);
    }
    getListView().setAdapter(mAdapter);
    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity("msg_detail", mAdapter.getItem(position), ACT_MsgDetail.class);
      }
    });
  }

  // 获取我的消息
  public void getMsg() {

    MyMsgListBean bean = new MyMsgListBean();
    bean.setPage(mCurrentPage);
    bean.setRows(Constant.EACH_COUNT);

    MyModuleApi.getInstance(this).getMyMsgList(bean, new NetCallBack() {
      @Override
      public void onSuccess(BaseBean bBean) {
        Hson hson = new Hson();
        MyMsgListBean tmpBean = new MyMsgListBean();
        hson.inject(bBean.getData(), tmpBean);
        if (tmpBean != null) {
          if (mCurrentPage == 1) {
            // Messages arrive in the pmds list of the response bean.
            mAdapter.setData(tmpBean.getPmds());
          } else {
            mAdapter.addData(tmpBean.getPmds());
          }
          mDataTotal = tmpBean.getTotal();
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
        // This screen has no empty view, so a total of 0 with an empty adapter just disables
        // pull-up.
        if (mDataTotal == mAdapter.getCount()) {
          mPullListView.setHasMoreData(false);
        } else {
          mPullListView.setHasMoreData(true);
        }
        // 更新时间
        setLastUpdateTime();

      }

      @Override
      public void onFailed(BaseBean bBean) {
        // A failed later page rolls the page number back so the next pull-up retries it; page 1
        // stays at 1.
        if (mCurrentPage > 1) {
          mCurrentPage--;
        }
        showToast(bBean.getMsg());
      }
    }, isLogin);
  }

  @Override
  public void onRefresh() {
    mCurrentPage = 1;
    getMsg();
  }

  @Override
  public void onLoadMore() {
    // Same guard as the income list: no request is sent once mCurrentPage reaches mDataTotal.
    if (mCurrentPage < mDataTotal) {
      mCurrentPage++;
      getMsg();
    }
  }
}
