/*
 * Runs a paged, pull-to-refresh list of insurance orders. A pull-down resets the paging state and
 * a pull-up moves to the next page. Each then fetches through OrderDataApi, unless a subclass hook
 * returns true and loads the data itself. The JSON reply is parsed on a background AsyncTask into
 * AllOrderBean rows, which replace or extend the adapter's contents. refreshComplete then ends the
 * pull state and decides whether more pages remain, using the shared fields mIsStart, mCurrentPage
 * and mDataTotal. Tapping a row opens its detail screen, and a popup can delete an unpaid order
 * and then refresh the list.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.OrderDataApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.GetOrderArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.OrderAllAdapter;
import com.dradera.util.CommonUtils;
import com.dradera.view.ClearableEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 订单列表基类
 */
public abstract class OrderListBaseActivity extends YunListActivity implements AdapterView.OnItemClickListener {
    //保单数据
    protected OrderAllAdapter mAdapter;
    /**
     * Passed to api.getData with every request; the default is ALL.
     */
    protected OrderDataApi.Order mOrder = OrderDataApi.Order.ALL;
    /**
     * Pages start at 1. onLoadMore raises this before the request, and a failed or empty load
     * steps it back.
     */
    protected int mCurrentPage = 1;
    /**
     * Holds the "total" from the last parsed reply; refreshComplete compares the adapter count
     * against it.
     */
    protected int mDataTotal = 0;
    /**
     * True for a pull-down refresh, whose rows replace the list, and false for load-more, whose
     * rows are appended.
     */
    protected boolean mIsStart = true;
    private ClearableEditText et_search;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mNothingLayout;
    private TextView mNonthingTV;
    private ImageView mNothingImg;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private OrderDataApi api;

    /**
     * Always launches OrderListActivity, whatever the calling subclass is, and passes the title
     * resource id under "title".
     */
    public static void startOrderListActivity(Activity activity,int titleResId) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("title", titleResId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // api is created before super.onCreate, so it already exists if the superclass's creation
        // path starts a fetch through getOrderData.
        api = new OrderDataApi(this);
        super.onCreate(savedInstanceState);
        showBackBtn(this);
    }

    @Override
    public void onRefresh() {
        // The total is zeroed too, so a stale total cannot make refreshComplete report more data.
        mIsStart = true;
        mCurrentPage = 1;
        mDataTotal = 0;
        // A subclass that returns true from the hook has loaded the data itself, and the default
        // order request is skipped.
        if (!onListPullDownToRefresh()) {
            getOrderData();
        }
    }

    @Override
    public void onLoadMore() {
        mIsStart = false;
        // For example, page 2 becomes 3 here; if that request fails or comes back empty, the page
        // returns to 2 and the next pull-up asks for 3 again.
        mCurrentPage++;
        if (!onListPullUpToRefresh()) {
            getOrderData();
        }
    }

    @Override
    protected int getLayoutId() {
        return getContentViewResId();
    }

    @Override
    public void init() {
        super.init();
        // The adapter starts without data; rows arrive through updateListView.
        mAdapter = new OrderAllAdapter(this, null);
        setAdapter(mAdapter);
        initLisenter();
        setLastUpdateTime();
    }
    
    private void initLisenter(){
        getListView().setOnItemClickListener(this);
    }

    protected final void showLoadingView() {
        hideNothingView();
    }

    protected final void hideLoadingView() {
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    protected boolean onListPullDownToRefresh() {
        return false;
    }

    protected boolean onListPullUpToRefresh() {
        return false;
    }
    public void getOrderData() {
        // The page size is fixed at 10 rows.
        getOrderData(new GetOrderArgs(mCurrentPage, 10));
    }

    protected void clearListData() {
        // Only a refresh empties the adapter and resets the pull indicators; on load-more the rows
        // already shown are kept.
        if (mIsStart) {
            //如果是刷新执行清除数据操作
            mAdapter.clear();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(true);
        }
    }
    public void getOrderData(GetOrderArgs bean) {
        api.getData(mOrder, bean, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                hideLoadingView();
                // Undoes onLoadMore's increment, so a failed page is requested again; page 1 is
                // never decremented.
                if (!mIsStart && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // Error code 1006 returns without ending the refresh state. Codes 1000 to 1999
                // show a network-error toast, and every other code ends the refresh quietly.
                if (e.getErrorCode() != 1006) {
                    if (e.getErrorCode() >= 1000 && e.getErrorCode() < 2000) {
                        showToast("网络错误");
                    }
                    refreshComplete();
                }
            }

            @Override
            public void onCompeled(String result) {
                asynParseAndDisplayView(result);
            }
        });
    }

    protected final void asynParseAndDisplayView(String data) {
        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<AllOrderBean>>() {
            @Override
            protected ArrayList<AllOrderBean> doInBackground(String... params) {
                Common common = Common.parse(params[0]);
                // A null or error reply becomes an empty list, which onPostExecute handles as "no
                // data".
                return ((common != null) && (!common.IsError)) ? parseData(common.Data) : new ArrayList<AllOrderBean>();
            }

            @Override
            protected void onPostExecute(ArrayList<AllOrderBean> result) {
                hideLoadingView();
                // For an empty page, a refresh clears the list and a load-more steps the page
                // back; for example, an empty page 3 returns mCurrentPage to 2.
                if (result == null || result.isEmpty()) {
                    clearListData();
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(true);
                } else
                    updateListView(result);
                // Runs after both branches, so the setHasMoreData(true) above is replaced by the
                // count-versus-total decision.
                refreshComplete();
            }
        }, data);
    }

    protected final void updateListView(ArrayList<AllOrderBean> dataList) {
        // Passes mIsStart so the adapter can tell a refresh from an append.
        mAdapter.addList(dataList, mIsStart);
        if (mIsStart) {
            //如果是刷新执行，将列表滑动至顶部
            mListview.setSelection(0);
        }
        setLastUpdateTime();
    }

    /**
     * 格式化时间，0 返回空字符串
     */
    private String formatDateTime(long time) {
        // Zero gives an empty string instead of a formatted epoch date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 结束刷新状态，并根据总数设置是否还有更多数据
     */
    protected void refreshComplete() {
        if (mAdapter != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // For example, 20 rows shown with a total of 20 means no more data, while 10 of 25
            // means more. When the total is 0, as after a failed parse, the list is always marked
            // as complete.
            if (mAdapter.getCount() >= mDataTotal) {
                mPullListView.setHasMoreData(false);
            } else {
                mPullListView.setHasMoreData(true);
            }
        }
    }

    protected ArrayList<AllOrderBean> parseData(String data) {
        try {
            // The literal string "null" yields an empty list without any JSON parsing.
            if (!"null".equals(data)) {
                JSONObject obj = new JSONObject(data);
                // Sets the shared total as a side effect on the background thread; a missing
                // "total" gives 0.
                mDataTotal = obj.optInt("total");
                ArrayList<AllOrderBean> list = new ArrayList<>();
                // getJSONArray throws when "rows" is missing, and the catch below turns that into
                // an empty list. Each row field uses opt with a default, so a missing field never
                // fails the parse.
                JSONArray jsonArray = obj.getJSONArray("rows");
                for (int x = 0; x < jsonArray.length(); x++) {
                    AllOrderBean allBean = new AllOrderBean();
                    JSONObject itemObj = jsonArray.getJSONObject(x);
                    allBean.setPlanId(itemObj.optInt("PlanId", 0));
                    allBean.setAp(itemObj.optBoolean("IsAp", false));
                    allBean.setApplicant(itemObj.optString("Applicant"));
                    allBean.setCompanyId(itemObj.optInt("CompanyId", 0));
                    allBean.setInsurant(itemObj.optString("Insurant", ""));
                    allBean.setInsurenum(itemObj.optLong("Insurenum", 0L));
                    allBean.setInsureTime(itemObj.optString("InsureTime", ""));
                    allBean.setPay(itemObj.optBoolean("IsPay", false));
                    allBean.setPrice(itemObj.optDouble("Price", 0.0));
                    allBean.setShowProd(itemObj.optBoolean("IsShowProd", false));
                    allBean.setStateDescription(itemObj.optString("StateDescription", ""));
                    allBean.setTotalNum(itemObj.optInt("TotalNum", 0));
                    allBean.setProductName(itemObj.optString("ProductName", ""));
                    allBean.setPlanName(itemObj.optString("PlanName", ""));
                    // The small logo is filled from the "CompanyShareUrl" field.
                    allBean.setImgSmallLogo(itemObj.optString("CompanyShareUrl", ""));
                    list.add(allBean);
                }
                return list;
            }
        } catch (JSONException e) {
        }
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       AllOrderBean bean = mAdapter.getItem(position);
        OrderDetailActivity.start(this, bean);
    }

    /** 显示没有数据时的页面 */
    protected final void showNothingView(int imgResId, int resId) {
        // Resolves the string resource, then passes the text to the overload that takes a string.
        showNothingView(imgResId,getResources().getString(resId));
    }

    @Override
    protected abstract int getContentViewResId();
    
    protected void showDeletePupWin(View view,final AllOrderBean bean,final int position) {
        View contentView = View.inflate(mContext,R.layout.pup_button, null);
        Button button = ((Button)contentView.findViewById(android.R.id.button1));
        button.setText("删除");
        // The last argument makes the popup focusable, so it receives touches and key events while
        // it is shown.
        final PopupWindow popWin = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
        button.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
                api.deleteNotPayOrder(new NetCallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        showToast("删除成功");
                        autoRefresh();
                    }
                    @Override
                    public void onPreExecute() {
                        toShowProgressMsg("正在删除...");  
                    }

                    @Override
                    public void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onFailed(BaseBean baseBean) {
                        showToast("删除失败");
                    }
                },"" + bean.getInsurenum());
            }
        });
        // Setting a background drawable lets touches outside the popup dismiss it on older
        // platform versions.
        popWin.setBackgroundDrawable(new ColorDrawable(0));
        // The negative y offset is half the sum of the anchor and button heights, which centres
        // the button on the anchor. For example, an anchor of 100 and a button of 60 give -80, so
        // the button spans from 20 to 80 inside the anchor.
        popWin.showAsDropDown(view,0,-(view.getMeasuredHeight()+(int)getResources().getDimension(R.dimen.height_bt_commit))/2);
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);
        popWin.update();
    }
}
