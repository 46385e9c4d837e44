/*
 * Drives the order tab: tapping a row opens an order list, the order search (or login when signed
 * out), or the shared collect/recent-insure screen, and two labels show a collected count and a
 * recently insured count. Those counts come from one statistics request, which runs only when the
 * user is logged in and isGetCollectOrInsureCount is true. The flag is set in onCreate, by the
 * BoolFlag and Marker EventBus events, and by the "orderTabInfoChange" local broadcast, and a
 * successful response clears it. isRequest stops a second request from starting while one is
 * pending. viewChanage runs on resume, on unhide and after each event.
 */
package com.dradera.ap.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsCAICount;
import com.dradera.ap.values.BoolFlag;
import com.dradera.ap.values.Marker;
import com.dradera.ap.common.Logger;
import com.dradera.ap.ui.activity.ACE_AllOrder;
import com.dradera.ap.ui.activity.ACE_CollectOrInsurance;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_OrderSearch;
import com.dradera.ap.ui.activity.ACE_WaitPayOrder;
import com.dradera.ap.ui.activity.ACE_YesPayOrder;
import com.dradera.app.BaseFragment;
import com.dradera.app.ActionBarHelper;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_Order extends BaseFragment implements View.OnClickListener {

    @ViewInject(id = android.R.id.title)
    TextView mTitleView;
    @ViewInject(id = R.id.toolbar)
    Toolbar mToolbar;
    @ViewInject(id = R.id.ll_myCollect)
    LinearLayout ll_myCollect;
    @ViewInject(id = R.id.ll_MyInsure)
    LinearLayout ll_MyInsure;
    @ViewInject(id = R.id.btn_search)
    View btn_search;
    @ViewInject(id = R.id.tv_allOrder)
    TextView tv_allOrder;
    @ViewInject(id = R.id.tv_noPay)
    TextView tv_noPay;
    @ViewInject(id = R.id.tv_yesPay)
    TextView tv_yesPay;
    @ViewInject(id = R.id.tv_myCollect)
    TextView tv_myCollect;
    @ViewInject(id = R.id.tv_myInsure)
    TextView tv_myInsure;

    /**
     * Singleton used only in viewCreated to reset the display options of the support action bar.
     */
    ActionBarHelper mToolbarHelper = ActionBarHelper.getInstance();
    //是否获取统计值
    private boolean isGetCollectOrInsureCount, isRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribing here and unsubscribing in onDetach keeps the two @Subscribe handlers live
        // for as long as the fragment is attached, including while it is hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        registMeOrderChangeBroad();
        // Only the flag is set here; the first fetch happens when onResume calls viewChanage. When
        // logged out the flag stays false, and viewChanage shows plain labels instead.
        if (ApApplication.isLoggedIn())
            isGetCollectOrInsureCount = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStateEvent(BoolFlag flag) {
        // The payload is never read: any BoolFlag event forces a refetch. Clearing isRequest first
        // means viewChanage is not skipped, even if an earlier request is still pending.
        isGetCollectOrInsureCount = true;
        isRequest = false;
        viewChanage(isGetCollectOrInsureCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectOrderEvent(Marker m) {
        // Same refetch path as onUserStateEvent, triggered by any Marker event.
        isGetCollectOrInsureCount = true;
        isRequest = false;
        viewChanage(isGetCollectOrInsureCount);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate through registMeOrderChangeBroad.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceive);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void viewCreated(View root, Bundle savedInstanceState) {
        // Each of these views is routed through the single onClick switch below.
        ll_myCollect.setOnClickListener(this);
        ll_MyInsure.setOnClickListener(this);
        tv_allOrder.setOnClickListener(this);
        tv_yesPay.setOnClickListener(this);
        tv_noPay.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        // Here getContext() yields an AppCompatActivity; the null check skips toolbar setup when
        // no activity is available.
        AppCompatActivity activity = getContext();
        if (null != activity) {
            activity.setSupportActionBar(mToolbar);
            mToolbarHelper.resetDisplayOptions(activity.getSupportActionBar());
        }
        mTitleView.setText("订单");
    }

    @Override
    public void onCreateSupportOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before super runs, so items already inflated into it do not appear
        // on this tab.
        menu.clear();
        super.onCreateSupportOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myCollect: //我的收藏
                // Both tiles open the same activity; they differ only in the title and in the API
                // name sent as the "data" extra.
                swapView("我的收藏", "ProductFacade.getCollectProducts");
                break;
            case R.id.ll_MyInsure: //最近投保
                swapView("最近投保", "ProductFacade.getRecentInsureProduct");
                break;
            case R.id.tv_allOrder: //全部订单
                startActivity(ACE_AllOrder.class);
                break;
            case R.id.tv_yesPay: //已出单
                startActivity(ACE_YesPayOrder.class);
                break;
            case R.id.tv_noPay: //未支付
                startActivity(ACE_WaitPayOrder.class);
                break;
            case R.id.btn_search:// 订单查询
                // Of these entries only the search checks login; the three order lists open either
                // way.
                if (ApApplication.isLoggedIn())
                    startActivity(ACE_OrderSearch.class);
                else
                    startActivity(ACE_Login.class);
                break;
            default:
                break;
        }
    }

    //跳转界面
    private void swapView(String title, String apiName) {
        Intent iten = new Intent(getActivity(), ACE_CollectOrInsurance.class);
        // The extras are keyed "intent_title" and "data", and the receiving activity gets the
        // values under exactly these keys.
        iten.putExtra("intent_title", title);
        iten.putExtra("data", apiName);
        getActivity().startActivity(iten);
        // The transition is set here because overridePendingTransition only has effect when it is
        // called right after startActivity.
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.none);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume retries the fetch while the flag is still true, for example after an
        // earlier error.
        viewChanage(isGetCollectOrInsureCount);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment with show() does not call onResume, so the refresh is repeated
        // here.
        if (!hidden) viewChanage(isGetCollectOrInsureCount);
    }

    //内容改变
    private void viewChanage(boolean isGetCount) {
        // Returns early while a request is pending; only onFinished and the two event handlers
        // reset this.
        if (isRequest) return;
        // When logged in with the flag false, nothing happens and the labels keep the text they
        // last had.
        if (ApApplication.isLoggedIn() && isGetCount) {
            isRequest = true;
            PartnerApi.getInstance(getActivity()).getStatisticsCount(new RequestCallback<RpsCAICount>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public TypeToken<RpsCAICount> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    // Clearing isRequest here lets the next resume, unhide or event start a new
                    // request.
                    isRequest = false;
                }

                @Override
                public void onError(ApiError error) {
                    // On error the labels show the plain resource text without counts. The flag
                    // stays true, so the next resume tries again.
                    showCAIContent(getString(R.string.insure_collect), getString(R.string.insure_recently));
                }

                @Override
                public void onResponse(RpsCAICount rpsCAICount) {
                    // With the flag cleared, later resumes skip the request until an event or the
                    // broadcast sets it again.
                    isGetCollectOrInsureCount = false;
                    //显示数据
                    updateView(rpsCAICount);
                }
            }, new int[]{ApApplication.getPartnerId()});
        }
        // Logged out: labels are reset on every call and the request branch above is skipped.
        if (!ApApplication.isLoggedIn()) //显示数据
            showCAIContent(getString(R.string.insure_collect), getString(R.string.insure_recently));
    }

    //显示数据
    private void showCAIContent(String collect, String insure) {
        // Html.fromHtml lets the string resources carry markup.
        tv_myCollect.setText(Html.fromHtml(collect));
        tv_myInsure.setText(Html.fromHtml(insure));
    }

    //更新数据
    private void updateView(RpsCAICount rpsCAICount) {
        // The count is appended in parentheses: collectCount 3 gives the insure_collect text
        // followed by "(3)".
        String collect = getString(R.string.insure_collect) + "(" + rpsCAICount.collectCount + ")";
        String insure = getString(R.string.insure_recently) + "(" + rpsCAICount.productCount + ")";
        //显示数据
        showCAIContent(collect, insure);
    }

    //注册订单tab信息改变广播
    private void registMeOrderChangeBroad() {
        // The receiver only hears broadcasts sent through LocalBroadcastManager with the action
        // "orderTabInfoChange".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceive, new IntentFilter("orderTabInfoChange"));
    }

    //接受信息
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        // A missing "flag" extra reads as false, which clears the flag and cancels a pending
        // refetch.
        @Override
        public void onReceive(Context context, Intent intent) {
            // This only sets the flag; the labels change on the next resume or unhide.
            isGetCollectOrInsureCount = intent.getBooleanExtra("flag", false);
            Logger.log("订单模块收到广播了-->" + isGetCollectOrInsureCount);
        }
    };
}
