/*
 * Lists insurance orders, starting with the category picked by the title resource in the intent.
 * In the all-orders and paid-orders views, an action-bar drop-down changes the filter. In the
 * all-orders list each position picks an Order category, and in the other list a PayType; every
 * pick resets paging and calls autoRefresh. Tapping a cached (TEMP) order chains two requests: the
 * saved purchase data by order number, then product details by plan and product id, parsed on an
 * AsyncTask, before opening InsureActivity filled from the saved settings. Long-clicking an order
 * whose state text is 待支付 opens the popup from showDeletePupWin, and the all-orders view has a
 * search box that opens a separate search screen.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.api.OrderDataApi;
import com.dradera.ap.api.OrderDataApi.Order;
import com.dradera.ap.api.OrderDataApi.PayType;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.insure.InsuranceBuyCommitBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.bean.insure.InsureRealData;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.args.GetOrderArgsByType;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.fragment.ActionbarListNavigation;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.view.ClearableEditText;

public class OrderListActivity extends OrderListBaseActivity {

    /**
     * Stays -1 until onCreate sets it to R.array.all_orders or R.array.pay_orders; it both fills
     * the drop-down and decides which filter enum onItemSelected and the refresh handlers work
     * with.
     */
    private int mArryResId = -1;

    /**
     * Server filter for the pay_orders list, sent as mType.getType() in every paged request; it
     * starts at ALL and changes only through onItemSelected.
     */
    private OrderDataApi.PayType mType = OrderDataApi.PayType.ALL;

    private IcsSpinner mSpinner;

    private ClearableEditText et_search;

    private ActionbarListNavigation mActionbarListNavigation;

    private OrderDataApi api;

    /**
     * The same string resource id serves as the screen title and, through getOrderType, as the
     * order category; an id not in that mapping shows as that title but lists ALL.
     */
    public static void startOrderListActivity(Activity activity, int titleResId) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("title", titleResId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int titleResId = getIntent().getIntExtra("title", -1);

        api = new OrderDataApi(this);

        // A missing extra (-1) falls through getOrderType's default, so the screen opens as the
        // ALL category.
        mOrder = getOrderType(titleResId);

        //必须放在父类的onCreate之前
        mArryResId = (TextUtils.equals(mOrder.getMethod(), OrderDataApi.Order.ALL.getMethod()) ? R.array.all_orders : R.array.pay_orders);

        super.onCreate(savedInstanceState);

        if (titleResId != -1) {
            showTitleText(getResources().getString(titleResId));
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mActionbarListNavigation = new ActionbarListNavigation(this);

        // Only ALL and PAY get the drop-down; TEMP and NO_PAY load once through getOrderData
        // without a filter choice.
        if (mOrder == OrderDataApi.Order.ALL || mOrder == OrderDataApi.Order.PAY) {

            ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(ApApplication.getContext(), mArryResId, R.layout.list_item_text1);
            list.setDropDownViewResource(R.layout.list_item_text1);

            setCustomView(mActionbarListNavigation.getContentView());
            mActionbarListNavigation.setText(list.getItem(0).toString());

            // A new pick relabels the bar and empties the list before onItemSelected resets
            // paging, so rows from the old filter are not left showing. The callback returns false
            // whatever onItemSelected returns.
            mActionbarListNavigation.setListNavigationCallbacks(list, new ActionbarListNavigation.OnNavigationListener() {

                @Override
                public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                    ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) mActionbarListNavigation.getAdapter();

                    mActionbarListNavigation.setText(adapter.getItem(itemPosition).toString());

                    clearListData();

                    onItemSelected(itemPosition, itemId);

                    return false;
                }
            });

            // Runs the same selection path for position 0 so the first filter's data loads without
            // user input; the label was set to item 0 just above to match.
            onItemSelected(0, 0);
        }

        else {
            getOrderData();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void init() {
        super.init();
        initView();
        initLisenter();
    }

    private void initView() {
        // Only the all-orders list has the search bar; et_search stays null otherwise, and only
        // this branch installs the listener that reads it.
        if (mArryResId == R.array.all_orders) {
            et_search = (ClearableEditText) findViewById(R.id.et_search);
            et_search.setHint(R.string.order_search_hint);
            findViewById(R.id.order_search_bar).setVisibility(View.VISIBLE);

            et_search.setOnEditorActionListener(new SearchEditDoSearchListener());
        }

    }

    private void initLisenter() {
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                if (mAdapter != null) {
                    final AllOrderBean bean = mAdapter.getItem(position);
                    String state = bean.getStateDescription();
                    // Comparing the constant first also covers null, so the separate null check is
                    // not needed for correctness. Rows in any other state do nothing, but the long
                    // click is still consumed by returning true.
                    if (state != null && "待支付".equals(state)) {
                        showDeletePupWin(view.findViewById(R.id.item_arrow), bean, position);
                    }
                }

                return true;
            }

        });
    }

    /**
     * The four known title ids map to ALL, TEMP, NO_PAY and PAY; anything else, including -1,
     * gives ALL.
     */
    private OrderDataApi.Order getOrderType(int resNum) {

        OrderDataApi.Order orderType = OrderDataApi.Order.ALL;
        switch (resNum) {
            case R.string.order_all:
                orderType = OrderDataApi.Order.ALL;
                break;
            case R.string.order_cache:
                orderType = OrderDataApi.Order.TEMP;
                break;
            case R.string.order_no_pay:
                orderType = OrderDataApi.Order.NO_PAY;
                break;
            case R.string.order_pay:
                orderType = OrderDataApi.Order.PAY;
                break;
            default:
                orderType = OrderDataApi.Order.ALL;
                break;

        }

        return orderType;
    }

    /**
     * 本方法把params值重置，只适用于只有一个ListView的界面使用
     */
    public boolean onItemSelected(int itemPosition, long itemId) {

        // Paging is reset to page 1 with no known total before autoRefresh, so the next load
        // starts a fresh list instead of appending.
        mIsStart = true;
        mCurrentPage = 1;
        mDataTotal = 0;
        autoRefresh();

        // All-orders positions run ALL, NO_PAY, PAY, TEMP, matching R.array.all_orders; a position
        // outside 0 to 3 keeps the current mOrder.
        if (mArryResId == R.array.all_orders) {
            switch (itemPosition) {
                case 0:
                    mOrder = Order.ALL;
                    break;
                case 1:
                    mOrder = Order.NO_PAY;
                    break;
                case 2:
                    mOrder = Order.PAY;
                    break;
                case 3:
                    mOrder = Order.TEMP;
                    break;
                default:
                    break;
            }

            return true;

        } else {

            // Pay-orders positions 0 to 5 map to ALL, WAIT, SINGLE, EXPIRED, SURRENDER, RETREAT;
            // any other position keeps mType unchanged.
            switch (itemPosition) {
                case 0:
                    mType = PayType.ALL;
                    break;
                case 1:
                    mType = PayType.WAIT;
                    break;
                case 2:
                    mType = PayType.SINGLE;
                    break;
                case 3:
                    mType = PayType.EXPIRED;
                    break;
                case 4:
                    mType = PayType.SURRENDER;
                    break;
                case 5:
                    mType = PayType.RETREAT;
                    break;
                default:
                    break;
            }

            return false;
        }

    }

    @Override
    protected boolean onListPullDownToRefresh() {
        boolean isRefresh = false;

        // Pull-down issues a request here only for a non-TEMP pay_orders list, such as PAY or
        // NO_PAY. It restarts at page 1 with page size 10 and scrolls to the top; for all_orders
        // it requests nothing and returns false.
        if (mOrder != Order.TEMP && mArryResId == R.array.pay_orders) {

            isRefresh = true;
            mCurrentPage = 1;
            mDataTotal = 0;
            mIsStart = true;
            getListView().setSelection(0);
            getOrderData(new GetOrderArgsByType(mCurrentPage, 10, mType.getType()));
        }

        return isRefresh;
    }

    @Override
    protected boolean onListPullUpToRefresh() {
        boolean isRefresh = false;
        // Pull-up asks for mCurrentPage as it stands, with page size 10 and the current mType, so
        // page advancing happens outside this method.
        if (mOrder != Order.TEMP) {
            if (mArryResId == R.array.pay_orders) {
                isRefresh = true;
                getOrderData(new GetOrderArgsByType(mCurrentPage, 10, mType.getType()));
            }
        }
        return isRefresh;

    }

    @Override
    protected void refreshComplete() {
        super.refreshComplete();
        mIsStart = false;
        // Zero or negative totals count as empty. ALL, PAY and NO_PAY each have their own image
        // and message, while TEMP falls through with the empty view neither shown nor hidden.
        if (mDataTotal <= 0) {// 显示empty view
            if (mOrder == Order.ALL)
                showNothingView(R.drawable.ic_no_all_insure, R.string.order_no_find_msg);
            else if (mOrder == Order.PAY)
                showNothingView(R.drawable.ic_pay_insure, R.string.order_pay_msg);
            else if (mOrder == Order.NO_PAY)
                showNothingView(R.drawable.ic_no_pay_serach_insure, R.string.order_no_pay_msg);
        } else
            hideNothingView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cached orders are reopened for editing via their insurance number; every other category
        // uses the base class's click handling.
        if (mOrder == OrderDataApi.Order.TEMP) {
            AllOrderBean bean = mAdapter.getItem(position);
            getTempInsureData("" + bean.getInsurenum());
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    /**
     * First step of reopening a cached order. The progress message opened in onPreExecute stays up
     * across the follow-up request, since onFinished does nothing; only onFailed here or the later
     * request closes it.
     */
    private void getTempInsureData(String orderNum) {
        api.getTempInsureDetail(new NetCallBack() {

            @Override
            public void onSuccess(BaseBean bBean) {
                // Data that parses to null is sent through onFailed, which closes the progress
                // message and shows the bean's message.
                InsuranceBuyCommitBean commitBean = GsonUtil.fromJson(bBean.getData(), InsuranceBuyCommitBean.class);
                if (commitBean != null) {
                    getInsureDetail(commitBean);
                } else {
                    onFailed(bBean);
                }

            }

            @Override
            public void onPreExecute() {
                toShowProgressMsg("正在加载...");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed(BaseBean bBean) {
                toCloseProgressMsg();
                if (bBean != null) {
                    // Code 1006 closes the progress message without a toast; any other failure
                    // code shows the server message.
                    if (bBean.getCode() != 1006) {

                        showToast(bBean.getMsg());
                    }
                }

            }
        }, orderNum);
    }

    // 根据产品id，计划id，获取试算数据
    private InsureApi mInsureApi;

    /**
     * Built on first use and reused by later detail requests from this activity.
     */
    private InsureApi getInsureApi() {
        if (mInsureApi == null) {
            mInsureApi = new InsureApi(this);
        }
        return mInsureApi;
    }

    /**
     * Second step: product details fetched by plan id and product id from the saved purchase data.
     * On exception the progress closes with a toast unless the error code is 1006. On success the
     * raw result is parsed off the UI thread.
     */
    private void getInsureDetail(final InsuranceBuyCommitBean commitBean) {

        getInsureApi().getInsureDetail(new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {
                toCloseProgressMsg();
                if (e.getErrorCode() != 1006) {

                    showToast(e.getMessage());
                }
            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Object, InsureDetail>() {

                    @Override
                    protected void onProgressUpdate(Object... values) {
                        // Only a three-value array whose first value is false counts as an error
                        // report. Then code 2146 shows a fixed permission message and any other
                        // code shows values[2] as the text.
                        if (values == null || values.length != 3 || (Boolean) values[0] == null || (Boolean) values[0] == true) {
                            super.onProgressUpdate(values);
                            return;
                        }

                        if ((Integer) values[1] == 2146) {
                            showToast("很抱歉，您的账号暂未开通该类保险产品的购买权限，如需开通请致电客服。");
                        } else {
                            showToast((String) values[2]);
                        }
                    }

                    @Override
                    protected InsureDetail doInBackground(String... params) {
                        InsureDetail insureDetail = null;
                        try {
                            insureDetail = InsureDetail.parse(params[0]);
                            // An error flagged by the server is reported through onProgressUpdate
                            // on the UI thread. The result is then nulled. A parse exception is
                            // logged and reported the same way.
                            if (insureDetail != null && insureDetail.IsError) {
                                publishProgress(false, insureDetail.ErrCode, insureDetail.ErrMsg);
                                insureDetail = null;
                            } else {
                                // Called with whatever parse returned, including null, which
                                // gotoInsureActivity ignores.
                                gotoInsureActivity(commitBean, insureDetail);
                            }
                        } catch (Exception e) {
                            Log.e("ApApp", e.toString(), e);
                            // -1 is not 2146, so onProgressUpdate shows the generic retry text.
                            publishProgress(false, -1, "加载失败，请稍后重试");
                            insureDetail = null;

                        }

                        return insureDetail;
                    }

                    @Override
                    protected void onPostExecute(InsureDetail result) {
                        // Closes the progress message in every outcome, including the null result
                        // after an error report.
                        toCloseProgressMsg();
                    }

                }, result);
            }
        }, commitBean.getPlanId(), commitBean.getProdId());

    }

    /**
     * Builds the InsureActivity launch from the saved purchase data. Nothing launches if
     * insureDetail or the parsed InsureRealData is null, if BeneficiaryTypeId is 2 (a toast
     * explains instead), or if no InsurantDateLimit setting is found.
     */
    private void gotoInsureActivity(InsuranceBuyCommitBean commitBean, InsureDetail insureDetail) {
        if (insureDetail != null) {
            if (insureDetail.BeneficiaryTypeId == 2) {
                showToast("本产品不支持投保");
            } else {

                Intent mIntent = new Intent(this, InsureActivity.class);

                InsureRealData realData = GsonUtil.fromJson(commitBean.getNewPriceArgs(), InsureRealData.class);
                if (realData != null) {
                    ProductCalculateInfo.CalculateBasicInfoOption dateLimit = null;
                    InsureObject ageLimit = null;
                    // 10 is kept when no Sex setting exists; otherwise the loop sets 1 or 0.
                    int sex = 10;

                    // Settings keys pick fields: InsurantDateLimit is copied into a date-limit
                    // option (a later entry replaces an earlier one), InsurantDate is kept as the
                    // age limit, and Sex sets the sex code.
                    for (InsureObject insObj : realData.Settings) {
                        if ("InsurantDateLimit".equals(insObj.key)) {
                            dateLimit = new ProductCalculateInfo.CalculateBasicInfoOption();
                            dateLimit.Text = insObj.Text;
                            dateLimit.Value = insObj.Value;
                            dateLimit.MinV = insObj.MinValue;
                            dateLimit.MinVU = insObj.MinUnit;
                            dateLimit.MaxV = insObj.MaxValue;
                            dateLimit.MaxVU = insObj.MaxUnit;
                        } else if ("InsurantDate".equals(insObj.key)) {
                            ageLimit = insObj;
                        } else if (TextUtils.equals("Sex", insObj.key)) {
                            // Sex becomes 1 when the setting text contains 男 and 0 for any other
                            // text.
                            if (insObj.Text.contains("男")) {
                                sex = 1;
                            } else {
                                sex = 0;
                            }
                        } else if (insObj.key.contains("IKey")) {
                            // Reached only for keys that matched none of the named keys above; any
                            // key containing IKey makes the bought quota fixed in the shared
                            // detail.
                            insureDetail.isBuyQuotaCanChange = false;
                        }
                    }
                    // The detail object goes through the Application instance, while the parsed
                    // settings and the original commit bean go in the "data" bundle. "modify_temp"
                    // marks the launch as editing a cached order.
                    if (dateLimit != null) {
                        ((ApApplication) getApplicationContext()).setInsureDetail(insureDetail);
                        mIntent.putExtra("modify_temp", true);
                        Bundle bundle = new Bundle();
                        bundle.putInt("sex", sex);
                        bundle.putSerializable("realData", realData);
                        bundle.putSerializable("dateLimit", dateLimit);
                        bundle.putSerializable("ageLimit", ageLimit);
                        bundle.putSerializable("commit_data", commitBean);
                        mIntent.putExtra("data", bundle);

                        // startActivity runs only when setStartActivity(true) returns true.
                        if (setStartActivity(true)) {
                            startActivity(mIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the search box's editor action and sends the typed keyword to OrderSerachActivity.
     */
    private class SearchEditDoSearchListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // actionId 0 is EditorInfo.IME_NULL, so the Enter key is handled as well as the
            // keyboard's search action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                String keyWord = et_search.getText().toString();
                // Keywords need at least two characters: "a" is ignored, "ab" opens the search.
                // The action counts as handled either way, so the keyboard stays hidden.
                if (keyWord.length() > 1) {
                    OrderSerachActivity.start(OrderListActivity.this, keyWord);
                }
                handled = true;
            }

            return handled;
        }

    }
}
