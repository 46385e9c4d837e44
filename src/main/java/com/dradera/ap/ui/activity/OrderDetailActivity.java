/*
 * Shows one insurance order's details, either from an InsurePayDetail passed in directly or by
 * fetching the order by its insure number when an AllOrderBean is passed. Fetched JSON is parsed
 * on a background thread into headed sections of item and content rows. showView then inflates one
 * collapsible section per heading into the root layout, and on the fetch path the order's state
 * description sets the state text color and the tags of the two buttons. onClick reads a button's
 * Integer tag to go back, dial, request a payment number and open the payment screen, or request
 * the electronic policy email.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.GetOrderDetailsDataApi;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsurePayDetail;
import com.dradera.ap.models.args.GetPolicyDetailsArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.BaseUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends YunActivity implements View.OnClickListener {
    /**
     * Opens the screen for an already built detail; init finds the "detail" extra and shows it
     * without any network request.
     */
    public static void start(Activity activity, InsurePayDetail detail) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("detail", detail);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for an order from a list; init finds no "detail" extra, reads this bean
     * from "value" and fetches the details by its insure number.
     */
    public static void start(Activity activity, AllOrderBean bean) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("value", bean);
        activity.startActivity(intent);
    }

    /**
     * Used by sendEmail and getPayNum; created in onCreate.
     */
    private InsureApi mInsureApi;

    @ViewInject(R.id.root)
    private LinearLayout mDataRootLayout;

    @ViewInject(R.id.order_deal_state_layout)
    private RelativeLayout mOrderStateLayout;
    @ViewInject(R.id.oreder_deal_tv_beneficiary)
    private TextView mOrderBan;
    @ViewInject(R.id.oreder_deal_tv_count)
    private TextView mOrderCount;
    @ViewInject(R.id.oreder_deal_tv_state)
    private TextView mOrderStateTV;
    @ViewInject(R.id.oreder_deal_tv_title)
    private TextView mOrderTitleTV;
    @ViewInject(R.id.oreder_deal_tv_total_price)
    private TextView mOrderTotalPrice;
    @ViewInject(R.id.oreder_deal_tv_typenumber)
    private TextView mOrderNum;
    /**
     * Root views of the sections added by showView; hideItems hides all of them, and clicking the
     * collapsed header shows them again.
     */
    private ArrayList<View> mItemsView = new ArrayList<View>();

    @ViewInject(R.id.order_deal_btn_send)
    private Button mSendBtn;
    @ViewInject(R.id.order_deal_btn_action)
    private Button mActionBtn;

    /**
     * Tag values stored on mSendBtn and mActionBtn and read back in onClick to choose the action.
     */
    private static final int TO_BACK = 0;
    private static final int TO_SEND = 1;
    private static final int TO_REPORT = 2;
    private static final int TO_PAY = 3;

    /**
     * Set by parser from the optional IsElectronPolicy flag, false when the key is absent.
     */
    private boolean mIsElectronPolicy = false;
    /**
     * Set only on the fetch path; supplies the insure number for the request and the count, price,
     * name and state that override the fetched detail.
     */
    private AllOrderBean mAllBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInsureApi = new InsureApi(this);
        showTitleText("订单详情");
        showBackBtn(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    public void init() {
        Intent intent = getIntent();

        // The content stays hidden behind the progress message until showView reveals it, so a
        // failed fetch leaves only the closed progress and a toast.
        getContentView().setVisibility(View.GONE);
        toShowProgressMsg("正在加载...");

        // A passed-in detail is shown at once; the state row is hidden and the action button is
        // tagged to finish the screen.
        if (intent.hasExtra("detail")) {
            mInsurePayDetail = (InsurePayDetail) getIntent().getSerializableExtra("detail");
            showView(mInsurePayDetail);
            mOrderStateLayout.setVisibility(View.GONE);
            mActionBtn.setText("返回支付");
            mActionBtn.setTag(TO_BACK);
            initToggleViewListener();
        } else {
            mAllBean = (AllOrderBean) getIntent().getSerializableExtra("value");
            // orderState must be set here, before the async result reads it for the state text
            // color.
            orderState = Constant.ORDERSTATE;
            getOrderData();
        }

        mSendBtn.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);
    }

    /**
     * mTitleView is the title bar of the first shown section; mHideTiteleView is a separate
     * collapsed header inflated once by showView.
     */
    private View mTitleView;
    private LinearLayout mHideTiteleView;

    /**
     * Must run after showView; if no section was shown the header is null and nothing is wired.
     * Clicking the collapsed header hides it and expands every section; clicking the first
     * section's title collapses them again.
     */
    private void initToggleViewListener() {
        if (mHideTiteleView == null)
            return;
        mHideTiteleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                for (View childView : mItemsView) {
                    childView.setVisibility(View.VISIBLE);
                }
            }
        });

        mTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideItems();
            }
        });
    }

    /**
     * Collapsed state: only the header is visible and every section root is gone.
     */
    private void hideItems() {
        if (mHideTiteleView != null)
            mHideTiteleView.setVisibility(View.VISIBLE);

        for (View view : mItemsView) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the order by its insure number turned into a string. On a network error, codes
     * other than 1006 show the server error toast, and the progress message is closed in both
     * cases.
     */
    private void getOrderData() {
        GetOrderDetailsDataApi api = new GetOrderDetailsDataApi(this);
        GetPolicyDetailsArgs bean = new GetPolicyDetailsArgs(mAllBean.getInsurenum() + "");
        api.getData(bean, new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {
                if (e.getErrorCode() != 1006) {
                    showToast(R.string.server_error);
                }
                toCloseProgressMsg();
            }

            @Override
            public void onCompeled(String result) {
                // A non-empty response is parsed off the UI thread; a null or empty one shows a
                // no-data toast.
                if (result != null && !TextUtils.isEmpty(result))
                    CommonUtils.executeAsyncTask(new AsyncTask<String, Object, InsurePayDetail>() {

                        // Runs on the UI thread, so messages sent from doInBackground as a
                        // (Boolean isError, message) pair can be toasted here.
                        @Override
                        protected void onProgressUpdate(Object... values) {
                            super.onProgressUpdate(values);
                            if (values.length == 2) {
                                boolean isError = (Boolean) values[0];
                                if (isError)
                                    showToast(values[1].toString());
                            }
                        }

                        @Override
                        protected InsurePayDetail doInBackground(String... params) {
                            // The response is an envelope whose Data holds the order JSON. A
                            // failed parse, an error flag or a JSONException leaves detail null,
                            // so onPostExecute only closes the progress.
                            Common data = Common.parse(params[0]);
                            InsurePayDetail detail = null;
                            if (data == null) {
                                publishProgress(true, "数据错误");
                            } else if (data.IsError) {
                                publishProgress(true, data.ErrMsg);
                            } else {
                                try {
                                    // parser fills only the sections; count, insure number, price
                                    // and product name come from the list bean.
                                    int totalNum = mAllBean.getTotalNum();
                                    detail = parser(data.Data);
                                    detail.BuyNum = totalNum;
                                    detail.InsureNum = String.valueOf(mAllBean.getInsurenum());
                                    detail.Prem = mAllBean.getPrice();
                                    detail.ProductName = mAllBean.getProductName();
                                } catch (JSONException e) {
                                    publishProgress(true, "数据错误");
                                }
                            }
                            return detail;
                        }

                        @Override
                        protected void onPostExecute(InsurePayDetail result) {

                            if (result != null) {
                                mInsurePayDetail = result;
                                showView(result);
                                initToggleViewListener();

                                String state = mAllBean.getStateDescription();

                                mOrderStateLayout.setVisibility(View.VISIBLE);
                                // Both "待出单" and "待支付" use the color mapped to "待出单"; any other
                                // state is colored only if the map has it, otherwise the state
                                // text is left unchanged.
                                if ("待出单".equals(state) || "待支付".equals(state)) {
                                    int color = orderState.get("待出单");
                                    mOrderStateTV.setText(state);
                                    mOrderStateTV.setTextColor(color);
                                } else if (orderState.get(state) != null) {
                                    int color = orderState.get(state);
                                    mOrderStateTV.setText(state);
                                    mOrderStateTV.setTextColor(color);
                                }

                                // Button setup by state. For example, "已出单" shows the send button
                                // tagged TO_SEND and makes the action button dial (TO_REPORT);
                                // "待支付" hides the action button and turns the send button into a
                                // pay button. A state not listed keeps the layout's default
                                // buttons.
                                if ("已退保".equals(state) || "已过期".equals(state)) {
                                    mActionBtn.setText("返回");
                                    mActionBtn.setTag(TO_BACK);
                                } else if ("已出单".equals(state)) {
                                    mSendBtn.setVisibility(View.VISIBLE);
                                    mSendBtn.setText("发送电子保单");
                                    mSendBtn.setTag(TO_SEND);

                                    mActionBtn.setText("我要报案");
                                    mActionBtn.setTag(TO_REPORT);
                                } else if ("退保中".equals(state) || "待出单".equals(state)) {
                                    mActionBtn.setText("返回");
                                    mActionBtn.setTag(TO_BACK);
                                } else if ("待支付".equals(state)) {
                                    mActionBtn.setVisibility(View.GONE);
                                    mSendBtn.setVisibility(View.VISIBLE);
                                    mSendBtn.setText("立即付款");
                                    mSendBtn.setTag(TO_PAY);
                                }
                            } else {
                                toCloseProgressMsg();
                            }
                        }
                    }, new String[]{result});
                else {
                    showToast("没有数据");
                    toCloseProgressMsg();
                }
            }
        });
    }

    /**
     * Builds sections from the QueryOrderNumDetailContent array; a missing array or MainHeading
     * throws JSONException. For example, ContentDetail [{Item:"A",Content:"
     * "},{Item:"B",Content:"100"}] keeps only the B row, and a section whose rows are all blank is
     * dropped.
     */
    private InsurePayDetail parser(String data) throws JSONException {
        InsurePayDetail infoBean = new InsurePayDetail();

        JSONObject obj = new JSONObject(data);
        JSONArray jsonArray = obj.getJSONArray("QueryOrderNumDetailContent");

        // Kept on the activity, not on the returned detail.
        mIsElectronPolicy = obj.optBoolean("IsElectronPolicy", false);

        JSONObject itemObj;
        JSONObject optionObj;
        JSONArray contentArray;
        for (int x = 0; x < jsonArray.length(); x++) {
            InsurePayDetail.InsurePreview item = new InsurePayDetail.InsurePreview();
            itemObj = jsonArray.getJSONObject(x);
            item.MainHeading = itemObj.getString("MainHeading");

            contentArray = itemObj.getJSONArray("ContentDetail");

            if (contentArray != null) {
                int len = contentArray.length();
                if (len != 0) {//为0时，不需要
                    for (int y = 0; y < len; y++) {
                        optionObj = contentArray.getJSONObject(y);

                        InsurePayDetail.Option opt = new InsurePayDetail.Option();

                        // optString yields an empty string for a missing key, so a row without
                        // Content is dropped by the blank check below.
                        opt.Item = optionObj.optString("Item");
                        opt.Content = optionObj.optString("Content");

                        if (!TextUtils.isEmpty(opt.Content.trim()))
                            item.Options.add(opt);
                    }

                    if (!item.Options.isEmpty())
                        infoBean.InsurePreviews.add(item);
                }
            }
        }
        return infoBean;
    }

    /**
     * Maps a state description to a text color; taken from Constant.ORDERSTATE and set only on the
     * fetch path.
     */
    private Map<String, Integer> orderState;

    /**
     * Shows the header fields, then one inflated section per heading with one row per option. A
     * null detail shows nothing and keeps the content hidden.
     */
    private void showView(InsurePayDetail detail) {
        if (detail != null) {
            mOrderTitleTV.setText(detail.ProductName);
            // The insure number is wrapped in a grey font tag and rendered through Html.fromHtml.
            String text = "保单号 : <font color=#666666" + " size=20>" + detail.InsureNum
                    + "</font>";
            mOrderNum.setText(Html.fromHtml(text));
            mOrderTotalPrice.setText("¥" + detail.Prem);
            mOrderCount.setText("" + detail.BuyNum);
            ArrayList<InsurePayDetail.InsurePreview> contentDetails = detail.InsurePreviews;

            int count = contentDetails.size();
            for (int i = 0; i < count; i++) {
                InsurePayDetail.InsurePreview details = contentDetails.get(i);
                LinearLayout view_root = (LinearLayout) View.inflate(
                        this, R.layout.new_dyna_view_root,
                        null);
                TextView tv_title = (TextView) view_root
                        .findViewById(R.id.tv_title);
                LinearLayout content = (LinearLayout) view_root
                        .findViewById(R.id.product_deal_ll_dyna_2);
                String mainHead = details.MainHeading;
                // Headings that are null or contain "受益人" are skipped entirely, so they never join
                // mItemsView.
                if (mainHead == null || mainHead.contains("受益人")) {
                    continue;
                }

                // Full-width colons are removed from the displayed heading.
                if (mainHead != null)
                    tv_title.setText(mainHead.replaceAll("：", ""));

                RelativeLayout titleLayout = (RelativeLayout) view_root
                        .findViewById(R.id.bzjh_ll_root);

                // The first shown section also creates the collapsed header: a copy of the section
                // layout with a down arrow, its content area removed, added to the root before
                // that section so it sits above it, and hidden until hideItems runs. That
                // section's title bar becomes mTitleView.
                if (mHideTiteleView == null) {
                    mHideTiteleView = (LinearLayout) View.inflate(
                            this, R.layout.new_dyna_view_root,
                            null);
                    TextView tv_title_hide = (TextView) mHideTiteleView
                            .findViewById(R.id.tv_title);
                    ImageView jianTou = (ImageView) mHideTiteleView
                            .findViewById(R.id.title_iv_jiantou);
                    jianTou.setImageResource(R.drawable.ic_arrow_down);

                    mHideTiteleView.removeView(mHideTiteleView.findViewById(R.id.product_deal_ll_dyna_2));
                    mDataRootLayout.addView(mHideTiteleView);
                    mHideTiteleView.setVisibility(View.GONE);

                    titleLayout
                            .setBackgroundResource(R.drawable.an_order_grav_2);
                    tv_title_hide.setText(mainHead.replaceAll("：", ""));

                    mTitleView = titleLayout;
                } else {
                    // Later sections get a plain title background and a hidden arrow, so only the
                    // first section's title collapses the list.
                    titleLayout.setBackgroundResource(R.drawable.order_detal_e_title);
                    view_root.findViewById(R.id.title_iv_jiantou).setVisibility(View.INVISIBLE);
                }

                // Compares against the index in the full list, including skipped headings.
                if (i == count - 1) {
                    content.setBackgroundResource(R.drawable.an_order_wait_2);
                } else
                    content.setBackgroundResource(R.drawable.order_detal_e_bg);

                content.setPadding(0, 0, 0, 0);

                int itemCount = details.Options.size();
                for (int j = 0; j < itemCount; j++) {
                    InsurePayDetail.Option details2 = details.Options
                            .get(j);
                    View item = View
                            .inflate(this, R.layout.an_dyna_start_item,
                                    null);
                    TextView tv_left = (TextView) item
                            .findViewById(R.id.start_tv_left);
                    TextView tv_rigth = (TextView) item
                            .findViewById(R.id.start_tv_rigth);
                    // Item and Content are trimmed for display.
                    tv_left.setText(details2.Item.trim());// 保额
                    tv_rigth.setText(details2.Content.trim());// 额度
                    if (j == itemCount - 1) {
                        // The last row's divider is hidden.
                        item.findViewById(R.id.div).setVisibility(View.INVISIBLE);
                    }
                    content.addView(item);
                }

                mItemsView.add(view_root);
                mDataRootLayout.addView(view_root);
            }


            // After all sections are added, the progress closes, the list starts collapsed and the
            // content is revealed.
            toCloseProgressMsg();

            hideItems();
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The detail currently shown; its InsureNum is the key for sendEmail and getPayNum.
     */
    private InsurePayDetail mInsurePayDetail;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share one dispatch based on their tags. A button without a tag fails the
        // Integer unboxing; the exception is logged and type stays -1, so no action runs.
        switch (view.getId()) {
            case R.id.order_deal_btn_action:
            case R.id.order_deal_btn_send:
                int type = -1;
                try {
                    type = (Integer) view.getTag();
                } catch (Exception e) {
                    Log.i("ApApp", e.toString(), e);
                }
                if (type == TO_BACK)
                    finish();
                else if (type == TO_REPORT) {
                    // 调用拨号
                    BaseUtils.callTel(this, Constant.PHONE_COMPANY);
                } else if (type == TO_PAY) {
                    try {
                        getPayNum();
                    } catch (Exception e) {
                        Logcat.e(e.toString(), e);
                    }
                } else if (type == TO_SEND) {
                    try {
                        sendEmail();
                    } catch (Exception e) {
                        Logcat.e(e.toString(), e);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送邮件
     */
    private void sendEmail() throws Exception {
        // Requests the electronic policy email for the shown insure number. The envelope's error
        // message, a success toast or a data-error toast is shown once the progress closes.
        toShowProgressMsg("正在加载...");
        mInsureApi.sendEmail(new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                if (e.getErrorCode() != 1006) {
                    showToast(R.string.server_error);
                }
                toCloseProgressMsg();
            }

            @Override
            public void onCompeled(String result) {
                Common con = Common.parse(result);
                toCloseProgressMsg();
                if (con != null) {
                    if (con.IsError) {
                        showToast(con.ErrMsg);
                    } else {
                        showToast("发送电子保单成功，请注意查收！");
                    }
                } else {
                    showToast("数据错误");
                }
            }
        }, mInsurePayDetail.InsureNum);
    }

    /**
     * 获取支付单号
     */
    private void getPayNum() throws Exception {
        // Requests a payment order number for the shown insure number. Error codes of 2000 or
        // above show the server's message, other codes show a network-error text, and code 1006
        // shows nothing and leaves the progress open. On success the progress stays while
        // gotoPayActivity parses the response.
        toShowProgressMsg("正在加载...");
        mInsureApi.saveOrder(new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {
                if (e.getErrorCode() != 1006) {
                    if (e.getErrorCode() >= 2000)
                        showToast(e.getMessage());
                    else
                        showToast("网络错误");
                    toCloseProgressMsg();
                }
            }

            @Override
            public void onCompeled(String result) {
                gotoPayActivity(result);
            }
        }, mInsurePayDetail.InsureNum);
    }

    /**
     * 请求到支付单号，跳到支付界面
     */
    private void gotoPayActivity(String result) {
        // Parses the payment response off the UI thread. On success it passes the detail in a
        // Bundle under "data", with "order" set to true, to InsuranceBayActivity and finishes this
        // screen. On failure it shows the error and closes the progress.
        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, InsurePayDetail>() {
            @Override
            protected InsurePayDetail doInBackground(String... params) {
                InsurePayDetail detail = InsurePayDetail.parse(params[0]);
                return detail;
            }

            @Override
            protected void onPostExecute(InsurePayDetail result) {
                if (result == null) {
                    showToast("数据错误");
                    toCloseProgressMsg();
                } else {
                    if (result.IsError) {
                        showToast(result.ErrMsg);
                        toCloseProgressMsg();
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this,
                                InsuranceBayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("detail", result);
                        intent.putExtra("data", bundle);
                        intent.putExtra("order", true);
                        startActivity(intent);
                        finishAnimId = 0;
                        finish();
                    }
                }
            }
        }, new String[]{result});
    }

}
