/*
 * Shows a paged list of the user's orders, with a drop-down menu that either reloads the full list
 * or opens the unpaid or paid order screens. mFillData requests the next page, and the network
 * callback parses the reply in jsonParser. It then posts a message to handler, which appends the
 * rows, advances page and rebinds the adapter through showView. Pull-up loading keeps requesting
 * until lastIndex reaches the server's total. Search text is passed to OrderSerachActivity, and
 * tapping a row opens OrderDetailActivity.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.OrderDataApi;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.GetOrderArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.adapter.OrderAllAdapter;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.ShowToast;
import com.dradera.ap.util.StringUtils;
import com.dradera.view.ClearableEditText;
import com.dradera.common.pull.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部订单
 */
public class AllOrderActivity extends PullBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message codes passed from the request callback and jsonParser to handler, which branches on
     * them in handleMessage.
     */
    private final int GET_DATA_SUCCESS = 3;
    private final int GET_DATA_FAILURE = -3;
    private final int SERVER_ERROR = -8;
    private String[] popItems = new String[]{"全部订单", "待支付", "已支付"};
    /**
     * Number of pages received so far; it is reset to 0 when the menu's first item reloads the
     * list.
     */
    private int page = 0;
    /**
     * Total row count reported by the last successful reply, or 0 when the reply has no "total"
     * field; _onPullUpToRefresh compares it with lastIndex.
     */
    private int total;
    /**
     * Set to list.size() after each page, so two full pages of 10 give 20; with a total of 20, the
     * next pull-up stops loading.
     */
    private int lastIndex;
    private List<AllOrderBean> list = new ArrayList<AllOrderBean>();
    private ListView mListView;
    private PopupWindow pop;
    private ImageView allorder_iv_back, iv_bg, allorder_iv_jiantou;
    private TextView allorder_tv_left;
    private ClearableEditText et_search;
    private RelativeLayout allorder_ll;
    private LinearLayout allorder_pop, order_ll_un_result;
    private OrderAllAdapter mAdapter;
    private BaseUtils utils;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * list and views are updated from messages handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while allFlag is false, such as after onBackPressed has cleared
            // it, are dropped entirely, including the alert removal.
            if (allFlag) {
                utils.removeAlert();
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        AllOrderActivity.this.mPullListView.setVisibility(View.VISIBLE);
                        page++;
                        // New rows are appended rather than replacing the list, so pages
                        // accumulate in the order they arrive.
                        list.addAll((ArrayList<AllOrderBean>) msg.obj);
                        lastIndex = list.size();
                        showView();
                        break;
                    case GET_DATA_FAILURE:
                        AllOrderActivity.this.mPullListView.setVisibility(View.INVISIBLE);
                        String netErrorMsg = (String) msg.obj;
                        // Matched by exact string equality, so only this literal shows the
                        // no-result panel; any other text that is not in the next group becomes a
                        // toast.
                        if ("抱歉，没有为您找到合适的保单 ".equals(netErrorMsg)) {
                            AllOrderActivity.this.order_ll_un_result.setVisibility(View.VISIBLE);
                            AllOrderActivity.this.order_ll_un_result.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);
                        } else if ("网络不给力哦，请稍候再试".equals(netErrorMsg)
                                || "服务器忙！".equals(netErrorMsg)
                                || "联网超时,请检查网络！".equals(netErrorMsg)) {
                            // The three network-type messages reuse the same panel but reveal its
                            // error-content view instead of the alert view.
                            AllOrderActivity.this.order_ll_un_result.findViewById(R.id.tv_error_content).setVisibility(View.VISIBLE);
                            AllOrderActivity.this.order_ll_un_result.setVisibility(View.VISIBLE);
                        } else ShowToast.showToastShort(AllOrderActivity.this, netErrorMsg);
                        break;
                    case SERVER_ERROR:
                        ShowToast.showToastShort(AllOrderActivity.this, getResources().getString(R.string.server_error));
                        break;
                }
            }
        }
    };
    /**
     * Gates handler: set true whenever a load starts with the loading alert, and set false on back
     * press.
     */
    private boolean allFlag = false;

    /**
     * 数据展示
     */
    protected void showView() {
        // After onItemClick sets mAdapter to null, the next success builds a new adapter on the
        // new list object, instead of updating the old one.
        if (mAdapter != null) {
            mAdapter.setData(list);
        } else {
            mAdapter = new OrderAllAdapter(this, list);
            mListView.setAdapter(mAdapter);
        }
        onPullOver(true);
    }

    /**
     * 初始化控件
     */
    private void mInitView() {
        allorder_iv_jiantou = (ImageView) findViewById(R.id.allorder_iv_jiantou);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        allorder_iv_back = (ImageView) findViewById(R.id.allorder_iv_back);
        allorder_pop = (LinearLayout) findViewById(R.id.allorder_pop);
        allorder_ll = (RelativeLayout) findViewById(R.id.allorder_ll);
        order_ll_un_result = (LinearLayout) findViewById(R.id.order_ll_un_result);
        // 标题
        allorder_tv_left = (TextView) findViewById(R.id.allorder_tv_left);
        allorder_tv_left.setText("全部订单");
        allorder_tv_left.setVisibility(View.VISIBLE);

        et_search = (ClearableEditText) findViewById(R.id.et_search);
        // Only the keyboard's search action starts a search; see SearchEditDoSearchListener.
        et_search.setOnEditorActionListener(new SearchEditDoSearchListener());
        mListener();
    }

    /**
     * 模糊搜索
     */
    private void startToSearch() {
        String searchString = et_search.getText().toString().trim();
        // The text is trimmed first, so surrounding spaces are not passed on; when the check
        // fails, only a toast is shown and no screen opens.
        if (StringUtils.checkIsNull(searchString)) {
            ShowToast.showToastShort(this, getResources().getString(R.string.notice_et_null));
        } else {
            Intent intent = new Intent(this, OrderSerachActivity.class);
            intent.putExtra("value", searchString);
            startActivity(intent);
        }
    }

    private class SearchEditDoSearchListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
            boolean isDone = false;
            // Other editor actions return false, so the framework's default handling still applies
            // to them.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before the search screen is opened.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                startToSearch();
                isDone = true;
            }
            return isDone;
        }
    }

    /**
     * 监听
     */
    private void mListener() {
        allorder_iv_back.setOnClickListener(this);
        allorder_pop.setOnClickListener(this);
    }

    /**
     * @param v 点击事件
     */
    @Override
    public void onClick(View v) {
        utils.removeAlert();
        // clickTimes keeps the two most recent click times: the older one shifts to index 0 and
        // the current uptime goes last. For example, clicks at 1000 and 1300 ms give {1000, 1300}.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //实现数组的移位操作，点击一次之后，从第二位开始的数据都向前移位，最后一位用于接收当前时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();// 获取开机到现在的毫秒数
        // Continuing the example, 1000 >= 1300 - 500, so the second click is only logged and
        // neither back nor the menu runs.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {
            System.out.println("同时按了2下");
        } else {
            switch (v.getId()) {
                case R.id.allorder_iv_back:
                    back();
                    break;
                case R.id.allorder_pop:
                    pop();
                    break;
            }
        }
    }

    /**
     * Starts as zeros, so the first click after launch passes the 500 ms check.
     */
    private long[] clickTimes = new long[2];

    /**
     * 请求数据
     */
    public void mFillData() {
        // The empty or error panel is hidden before every request, so a previous failure does not
        // stay on screen over new results.
        if (order_ll_un_result != null) {
            order_ll_un_result.setVisibility(View.INVISIBLE);
        }
        OrderDataApi api = new OrderDataApi(this);
        // page + 1 is requested, so after a reset to 0 the first request asks for page 1, with
        // 10 rows per page. page advances only when a page arrives.
        GetOrderArgs bean = new GetOrderArgs(page + 1, 10);
        api.getData(OrderDataApi.Order.ALL, bean, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                // 错误码1006时不提示
                if (e.getErrorCode() != 1006)
                    handler.sendEmptyMessage(SERVER_ERROR);
            }

            @Override
            public void onCompeled(String result) {
                Common common = Common.parse(result);
                // A server-reported error sends its ErrMsg to handler's failure branch; success
                // hands the Data string to jsonParser.
                if (common.IsError) {
                    Message message = new Message();
                    message.obj = common.ErrMsg;
                    message.what = GET_DATA_FAILURE;
                    handler.sendMessage(message);
                } else {
                    jsonParser(common.Data);
                }
            }
        });
    }

    /**
     * json解析
     */
    private void jsonParser(String data) {
        try {
            // A Data value of the literal text "null" counts as a failure and is posted with no
            // message object.
            if (!"null".equals(data)) {
                JSONObject obj = new JSONObject(data);
                // optInt yields 0 when "total" is absent. The get* calls below throw JSONException
                // on a missing or mistyped field, so one bad row discards the whole page.
                total = obj.optInt("total");
                ArrayList<AllOrderBean> beanList = new ArrayList<AllOrderBean>();
                JSONArray jsonArray = obj.getJSONArray("rows");
                for (int x = 0; x < jsonArray.length(); x++) {
                    AllOrderBean allBean = new AllOrderBean();
                    JSONObject obj2 = jsonArray.getJSONObject(x);
                    allBean.setPlanId(obj2.getInt("PlanId"));// 方案id
                    allBean.setAp(obj2.getBoolean("IsAp"));// 是否走核保
                    allBean.setApplicant(obj2.getString("Applicant"));// 投保人
                    allBean.setCompanyId(obj2.getInt("CompanyId"));// 保险公司id
                    allBean.setInsurant(obj2.getString("Insurant"));// 被保人
                    allBean.setInsurenum(obj2.getLong("Insurenum"));// 投保单号
                    allBean.setInsureTime(obj2.getString("InsureTime"));// 投保时间
                    allBean.setPay(obj2.getBoolean("IsPay"));// 是否支付
                    allBean.setPrice(obj2.getDouble("Price"));// 保费
                    allBean.setShowProd(obj2.getBoolean("IsShowProd"));// 是否展示产品
                    allBean.setStateDescription(obj2.getString("StateDescription"));// 保险单状态描述
                    allBean.setTotalNum(obj2.getInt("TotalNum"));// 投保单总数
                    allBean.setProductName(obj2.getString("ProductName"));//产品名称
                    allBean.setPlanName(obj2.getString("PlanName"));//方案名称
                    beanList.add(allBean);
                }
                Message message = new Message();
                message.obj = beanList;
                message.what = GET_DATA_SUCCESS;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(GET_DATA_FAILURE);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(GET_DATA_FAILURE);
            e.printStackTrace();
        }
    }

    /**
     * 全部订单选择菜单*
     */
    @SuppressWarnings("deprecation")
    private void pop() {
        // The arrow flips and the dim background shows while the menu is open; the dismiss
        // listener below reverses both.
        allorder_iv_jiantou.setBackgroundResource(R.drawable.triangle_up);
        iv_bg.setVisibility(View.VISIBLE);
        ListView lv = new ListView(this);
        lv.setBackgroundResource(R.drawable.classful_body_bg);
        lv.setDivider(new ColorDrawable(Color.GRAY));// 设置分割线
        lv.setDividerHeight(1);// 分割线高度
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置选择时颜色
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_item, R.id.tv_item, popItems));
        lv.setOnItemClickListener(this);
        // The menu is as wide as the button that opens it and as tall as its three items.
        pop = new PopupWindow(lv, allorder_pop.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touchability so that a tap outside
        // the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allorder_iv_jiantou.setBackgroundResource(R.drawable.triangle_down);
                iv_bg.setVisibility(View.GONE);
            }
        });
        pop.setFocusable(true);
        // Anchored below allorder_ll and shifted right by the button's left offset, so it lines up
        // under the button.
        pop.showAsDropDown(allorder_ll, allorder_pop.getLeft(), 0);// 后两个参数分别为x轴y轴偏移量
    }

    /**
     * 返回
     */
    private void back() {
        close();
    }

    @Override
    public void onBackPressed() {
        // allFlag is cleared before closing, so a reply that arrives late is ignored by handler.
        if (allFlag) {
            allFlag = false;
            utils.removeAlert();
        }
        close();
    }

    /**
     * 关闭
     */
    public void close() {
        utils.pre(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Position 0 reloads from page 1: a fresh list, and a null adapter so showView binds a new
        // one. allFlag and the alert are set before _init and the request.
        if (position == 0) {
            mAdapter = null;
            list = null;
            list = new ArrayList<AllOrderBean>();
            page = 0;
            allFlag = true;
            utils.loadAlert(this, "正在加载...", allFlag);
            _init();
            mFillData();
        } else if (1 == position) {
            // Positions 1 and 2 open the unpaid and paid list screens, matching the order of
            // popItems.
            utils.next(this, PolicyOfNoPayListActivity.class);
        } else {
            utils.next(this, PolicyOfPayListActivity.class);
        }
        // The menu is dismissed after any choice, which also runs its dismiss listener.
        pop.dismiss();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_allorder);
        list = new ArrayList<>();
        utils = BaseUtils.getInstanc();
        mInitView();
        // allFlag must be true before the first request, or handler would drop the reply.
        allFlag = true;
        utils.loadAlert(this, "正在加载...", allFlag);
        mFillData();
    }


    @Override
    protected LinearLayout getView() {
        return (LinearLayout) findViewById(R.id.ll_body);
    }

    @Override
    protected void setListView(ListView lv) {
        mListView = lv;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size, such as the end footer added in
                // _onPullUpToRefresh, are ignored.
                if (position >= list.size()) {
                    return;
                }
                AllOrderBean bean = list.get(position);
                OrderDetailActivity.start(AllOrderActivity.this, bean);
            }
        });
    }

    @Override
    protected void _onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With a total of 25, two pages give a lastIndex of 20 and page 3 is fetched; after it, 30
        // >= 25, so scroll loading is switched off and an end footer is added.
        if (lastIndex >= total) {
            onPullOver(true);
            mPullListView.setScrollLoadEnabled(false);
            mListView.addFooterView(View.inflate(refreshView.getContext(), R.layout.pull_to_load_footer_2, null));
        } else {
            mFillData();
        }
    }
}
