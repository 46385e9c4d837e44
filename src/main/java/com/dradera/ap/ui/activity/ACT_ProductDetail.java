/*
 * Shows one insurance plan, lets the user choose its pricing options, asks the server for a price
 * after each change, and on purchase caches the plan's insure form data locally before moving on.
 * createViewed starts the detail and extra-info requests. parseData reshapes the price options,
 * builds a LinkageResolver of "A"-keyed price items and "B"-keyed protect items, and then
 * createPlanView draws one widget per item. Each widget change runs updateCalculateDate and then
 * getPlanBasePrice, whose shared callback feeds updateLastPrice. Buying goes through login, an
 * optional health notice, getInsureDetail and insertToDao, and ends in toInsureDetail, which hands
 * the selections over through InsureUtil static fields.
 */
package com.dradera.ap.ui.activity;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.common.ShareHelper;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.ap.pop.SharePopupWindow;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.common.bean.insure.InsureDetail;
import com.dradera.common.bean.insure.Model;
import com.dradera.common.bean.insure.ModelItem;
import com.dradera.common.bean.product.CalculateInfo;
import com.dradera.common.bean.product.ProductDealMoreInfo;
import com.dradera.common.bean.product.ProductDetail;
import com.dradera.common.bean.product.ProtectItem;
import com.dradera.common.db.DBInterface;
import com.dradera.common.db.dao.DaoSession;
import com.dradera.common.db.dao.InsureDetailDao;
import com.dradera.common.db.dao.InsureJobDao;
import com.dradera.common.db.dao.ModelDao;
import com.dradera.common.db.entity.InsureDetailEntity;
import com.dradera.common.db.entity.InsureJobEntity;
import com.dradera.common.db.entity.ModelEntity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.FieldUtil;
import com.dradera.ap.util.GsonUtil;
import com.dradera.common.utils.InsureUtil;
import com.dradera.common.widget.NumberFormWdiget;
import com.dradera.common.widget.viewitem.ViewItemDataPicker;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemNumberEditer;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.linkage.LinkageResolver;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;
import com.tencent.tauth.UiError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is the click listener for the header links, the buy, subscribe and service buttons
 * and the action-bar icons. It is also the QQ share callback and the share progress listener.
 */
public class ACT_ProductDetail extends ACT_Base implements View.OnClickListener, ShareInfoBean.QQShareListener,
        ShareInfoBean.ShareProgress {

    /**
     * Request codes for onActivityResult. A health result carries the answer id, and a login
     * result reloads the detail. REQUEST_CODE_INSURE has no branch of its own, but returning from
     * it still clears healthHoldId.
     */
    private final static int REQUEST_CODE_HEALTH = 10;
    private final static int REQUEST_CODE_LOGIN = 11;
    private final static int REQUEST_CODE_INSURE = 12;
    private final static int PRO_ATTR_SHOW_DIALOG_COUNT = 1;

    @ViewInject(value = R.id.call_kefu)
    private FrameLayout call_kefu;

    @ViewInject(value = R.id.tv_insure_price)
    private TextView tv_insure_price;

    @ViewInject(value = R.id.tv_pro_detail_introduce)
    private TextView tv_pro_detail_introduce;

    @ViewInject(value = R.id.rlayout_plan)
    private RelativeLayout rlayout_plan;

    @ViewInject(value = R.id.llayout_pro_detail_plan)
    private LinearLayout llayout_pro_detail_plan;

    @ViewInject(value = R.id.btn_pro_detail_insure)
    private Button btn_pro_detail_insure;
    
    @ViewInject(value = R.id.btn_pro_detail_subscribe)
    private Button btn_pro_detail_subscribe;

    @ViewInject(value = R.id.pro_clause)
    private TextView pro_clause;

    @ViewInject(value = R.id.pro_insure_notice)
    private TextView pro_insure_notice;

    @ViewInject(value = R.id.pro_case)
    private TextView pro_case;

    @ViewInject(value = R.id.pro_job)
    private TextView pro_job;

    @ViewInject(value = R.id.layout_scrollView)
    private ScrollView mContentScrollView;

    @ViewInject(value = R.id.pro_name)
    private TextView pro_name;

    @ViewInject(value = R.id.pro_buy_count)
    private TextView pro_buy_count;

    @ViewInject(value = R.id.pro_sales_volume)
    private TextView pro_sales_volume;

    @ViewInject(value = android.R.id.message)
    private TextView mCannotBuyMsg;

    @ViewInject(value = android.R.id.icon)
    private ImageView pro_company_logo;

    /**
     * Created on the first service-contact tap and reused afterwards.
     */
    private ServiceTelDialog serviceTelUtil;

    /**
     * Stays null until applyDetail accepts a response with calculate info, so the buy, collect and
     * share taps do nothing before then.
     */
    private ProductDetail mProductDetail;

    /**
     * Assigned only when the collect menu item is initialised; collect and updateProInfo read and
     * flip its selected state as the favourite flag.
     */
    private ImageView mActionBarCollectImg;

    /**
     * Filled by getMoreInfo; the insure-notice and case entries check it for null before opening.
     */
    private ProductDealMoreInfo mMoreInfo;

    private CalculateInfo mCalculateInfo;

    private SharePopupWindow sharePop;

    /**
     * Holds the selectable children, the current selection and the constraint rules for every
     * price and protect item. initCalculateData replaces it as a whole.
     */
    private LinkageResolver mConstraintService;
    /**
     * Set only when the purchase-count number editor is built; toInsureDetail uses its presence to
     * decide whether buyCount is passed on.
     */
    private NumberFormWdiget mNumberFormWdiget;


    /**
     * Rebuilt by each successful updateCalculateDate. PriceItemOption entries stay in price-item
     * order so getPlanBasePrice can join them, and each item list runs parallel to its option
     * list.
     */
    private List<CalculateInfo.PriceItemOption> curSelectPriceItemOption;
    private List<CalculateInfo.ProtectItemOption> curSelectProtectItemOption;
    private List<CalculateInfo.PriceItem> curSelectPriceItems;
    private List<CalculateInfo.ProtectItem> curSelectProtectItems;

    /**
     * True while the service-tel dialog is fetching numbers; it blocks a second contactService
     * call.
     */
    private boolean isRequesFlag;
    /**
     * Product and plan ids come from the intent or the saved state. healthHoldId is the
     * health-notice answer id, and 0 means no answer yet.
     */
    private int mPlanId, mProId, healthHoldId;
    /**
     * Built on the first share only, so title, content and link keep the values from that moment.
     */
    private ShareInfoBean shareBean;
    /**
     * Base price from the latest price response; updateLastPrice adds protect prices and discount
     * on top of it.
     */
    private BigDecimal mBasePrice;
    /**
     * Final displayed price, also handed to the insure flow as the product price.
     */
    private double sumPrice = 0;
    private int mClickViewId = -1;
    /**
     * Protect item id to remark text, shown under the matching list widget.
     */
    private Map<Integer, String> mProjectRemark = new HashMap<>();
    /**
     * -1 means not decided, 1 means the purchase-count item uses a number editor, and 0 means it
     * falls back to a list. initBuyCountColon sets it.
     */
    private int isNumberWidgetShow = -1;
    /**
     * -1 until a purchase count is chosen or derived; toInsureDetail falls back to the buy quota
     * while it is still -1 and no editor exists.
     */
    private int buyCount = -1;
    /**
     * Last date text shown in the insured-date picker (year-month-day form), kept across rebuilds
     * of the plan views.
     */
    private String oldInsureAge = null;

    /**
     * Toggles the plan section: the header's selected state decides whether the option rows are
     * visible. It starts selected, so the rows start expanded.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlayout_plan:
                    rlayout_plan.setSelected(!rlayout_plan.isSelected());
                    if (rlayout_plan.isSelected()) {
                        llayout_pro_detail_plan.setVisibility(View.VISIBLE);
                    } else {
                        llayout_pro_detail_plan.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by every list widget. Each widget's tag is its parent key, so one listener can update
     * whichever price or protect item was tapped.
     */
    private ViewItemListDialog.ItemClickListener mOnItemClickListener = new ViewItemListDialog.ItemClickListener() {

        @Override
        public void onItemClick(ViewItemListDialog dialog, AdapterView<?> parent,
                                View view, int position, long id) {
            LinkageResolver.ChildItem childItem = ((ItemChildAdapter) dialog.getAdapter()).getItem(position);
            String pId = (String) dialog.getTag();
            LinkageResolver.ChildItem selectedChild = mConstraintService.getSelectedChild(pId);
            // Picking the already-selected child does nothing, which avoids a rebuild and a repeat
            // price request.
            if (selectedChild == null || !TextUtils.equals(selectedChild.getKey(), childItem.getKey())) {
                mConstraintService.selectChild(pId, childItem.getKey());
                // The views are rebuilt because the new selection can change which children other
                // items may offer under the constraints.
                createPlanView();
                if (updateCalculateDate()) {
                    getPlanBasePrice();
                }
            }
        }
    };
    /**
     * Options of the date-picker price item. createPlanView assigns it before the picker and
     * limits are built, and getInsureAgeKey searches it.
     */
    private List<CalculateInfo.PriceItemOption> mInsureAgeList;


    /**
     * Maps a picked date to the linkage key "A"+value of the option whose min/max date range
     * contains it, or returns null when none matches. maxDateTime is not read. A date equal to an
     * option bound gets special treatment only when the product calculates age by birthday.
     */
    public String getInsureAgeKey(String selectText, long minDateTime, long maxDateTime) {

        if (TextUtils.isEmpty(selectText)) {
            return null;
        }
        long selectTime = DateUtil.strToLong(selectText);
        // The picker's lower limit, truncated to a whole day so it compares with the parsed
        // selection.
        long curSeviceTime = DateUtil.strToLong(DateUtil.long2ymd(minDateTime));
        for (CalculateInfo.PriceItemOption item : mInsureAgeList) {
            String maxTime = DateUtil.long2ymd(item.getMaxTime());
            String minTime = DateUtil.long2ymd(item.getMinTime());
            long maxTimeLong = DateUtil.strToLong(maxTime);
            long minTimeLong = DateUtil.strToLong(minTime);
            // Enters this branch when the date is strictly inside or outside a bound, or when
            // birthday mode is off. In that case a date that equals a bound matches the option
            // directly.
            if (!selectText.equals(maxTime) && !selectText.equals(minTime) || !mCalculateInfo.isBirthdayCalculateAge()) {
                if (!selectText.equals(maxTime) && !selectText.equals(minTime)) {
                    if (selectTime > maxTimeLong || selectTime < minTimeLong) {
                        continue;
                    } else {
                        return "A" + item.getValue();
                    }
                } else {
                    return "A" + item.getValue();
                }
            } else {
                // Birthday mode on a boundary date: the date moves back one day before the range
                // check. Only dates after the picker's minimum are shifted; otherwise null is
                // returned at once.
                if (selectTime > curSeviceTime) {
                    selectTime = DateUtil.getTimeFromDay(selectTime, -1);
                    if (selectTime > maxTimeLong || selectTime < minTimeLong) {
                        continue;
                    }
                    return "A" + item.getValue();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Limits the picker to the range covering all age options. The upper limit is the largest
     * option max time. The lower limit is the current service time or the smallest option min
     * time, whichever is earlier.
     */
    public void setDatePickerLimit(ViewItemDataPicker dataPicker) {
        long curTime = DateUtil.getCurServiceTime();
        long maxTime = 0;
        for (CalculateInfo.PriceItemOption item : mInsureAgeList) {
            if (maxTime == 0 || maxTime < item.getMaxTime()) {
                maxTime = item.getMaxTime();
            }
            // Example: service time today and option minimums 30 days and 60 years ago give a
            // lower limit 60 years ago.
            curTime = curTime > item.getMinTime() ? item.getMinTime() : curTime;
        }
        // With no earlier choice, the default date becomes the upper limit, the most recent
        // allowed birth date.
        if (TextUtils.isEmpty(oldInsureAge)) {
            oldInsureAge = DateUtil.long2ymd(maxTime);
        }
        if (dataPicker != null) {
            dataPicker.setLimitDate(curTime, maxTime);
        }
    }


    /**
     * Launches this screen with the product and plan ids as extras; createViewed reads them back
     * under the same keys.
     */
    public static void start(BaseActivity activity, int pro_id, int plan_id) {
        Intent intent = new Intent(activity, ACT_ProductDetail.class);
        intent.putExtra("plan_id", plan_id);
        intent.putExtra("pro_id", pro_id);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_detail;
    }

    /**
     * Restored state wins over the intent, so a recreated activity keeps the ids it saved.
     */
    @Override
    protected void createViewed(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPlanId = savedInstanceState.getInt("plan_id", 0);
            mProId = savedInstanceState.getInt("pro_id", 0);
        } else {
            mPlanId = getIntent().getIntExtra("plan_id", 0);
            mProId = getIntent().getIntExtra("pro_id", 0);
        }
        pro_clause.setOnClickListener(this);
        pro_insure_notice.setOnClickListener(this);
        pro_case.setOnClickListener(this);
        pro_job.setOnClickListener(this);
        call_kefu.setOnClickListener(this);
        rlayout_plan.setOnClickListener(mClickListener);
        // Starts expanded, which matches mClickListener's selected-means-visible rule.
        rlayout_plan.setSelected(true);
        btn_pro_detail_insure.setOnClickListener(this);
        btn_pro_detail_subscribe.setOnClickListener(this);
        // Both requests run independently; the more-info response only toggles extra entries and
        // does not wait for the detail.
        getProductDetail();
        getMoreInfo();
    }


    /**
     * Both save overloads write the same two ids so either restore path in createViewed finds
     * them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("plan_id", mPlanId);
        outState.putInt("pro_id", mProId);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("plan_id", mPlanId);
        outState.putInt("pro_id", mProId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-registers this activity as the facade's tag each time it comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ProductFacade.getInstance().setTag(this);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.product_detail_action_menu;
    }

    @Override
    protected int[] getMenuItemResIds() {
        return new int[]{R.id.share, R.id.collect};
    }


    /**
     * The share item gets its click handler; the other listed item is the collect icon, kept for
     * its selected state.
     */
    @Override
    protected void onInitSupportMenuItem(SupportMenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share) {
            menuItem.getActionView().findViewById(R.id.iv_share).setOnClickListener(this);
        } else {
            mActionBarCollectImg = (ImageView) menuItem.getActionView().findViewById(R.id.iv_collect);
            mActionBarCollectImg.setOnClickListener(this);
        }
        super.onInitSupportMenuItem(menuItem);
    }

    /**
     * Most entries need a loaded mProductDetail or mMoreInfo and silently do nothing before the
     * responses arrive.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 购买
            case R.id.btn_pro_detail_insure:
                if (!ApApplication.isLoggedIn()) {
                    ACE_Login.startForResult(getActivity(), 2, REQUEST_CODE_LOGIN);
                } else {
                    if (mProductDetail != null) {
                        // Opens the health notice only when the product has a notice URL and no
                        // answer has been recorded. Every other case fetches the insure detail
                        // directly.
                        if (!(healthHoldId == 0 && !TextUtils.isEmpty(mProductDetail.getHealthNotifyUrl()))) {
                            getInsureDetail();
                        } else {
                            //健康告知
                            ACT_HealthHold.startActivityForResult(getActivity(), mProductDetail.getHealthNotifyUrl(), REQUEST_CODE_HEALTH);
                        }
                    }
                }
                break;
            case R.id.pro_clause: // 产品条款
                ACT_ProductClause.start(getActivity(), mProId, mPlanId);
                break;
            case R.id.pro_insure_notice: // 投保须知与告知事项
                if (mMoreInfo != null) {
                    ACT_InsureNotice.start(getActivity(), mProId, mPlanId, mMoreInfo);
                }
                break;
            // 案例分析
            case R.id.pro_case:
                if (mMoreInfo != null && !TextUtils.isEmpty(mMoreInfo.InsuranceCase))
                    ACT_Browse.start(getActivity(), getResources().getString(R.string.product_case), mMoreInfo.InsuranceCase, 1);
                else
                    showShortToast("暂无案例分析");
                break;
            // 职业选择
            case R.id.pro_job:
                ACT_JobSelect.start(getActivity(), mProId, mPlanId);
                break;
            case R.id.call_kefu:
                contactService();
                break;
            // Shown instead of the insure button when buy way is "2"; it dials a fixed service
            // number.
            case R.id.btn_pro_detail_subscribe:
                AndroidUtils.call(getActivity(), "4001234567");
                break;

            // Collecting requires login; after logging in, onActivityResult reloads the detail,
            // which refreshes the collect state.
            case R.id.iv_collect:
                if (!ApApplication.isLoggedIn()) {
                    ACE_Login.startForResult(getActivity(), 2, REQUEST_CODE_LOGIN);
                } else {
                    if (mProductDetail != null) {
                        collect();
                    }
                }
                break;
            case R.id.iv_share:
                if (mProductDetail != null) {
                    share();
                }
                break;
        }

    }

    /**
     * Sends the opposite of the icon's current state, then flips the icon only on a successful
     * response, so a failed request leaves it unchanged.
     */
    private void collect() {
        ProductFacade.getInstance().collectProduct(mPlanId, !mActionBarCollectImg.isSelected(), new LoadingCallback<String>() {

            @Override
            public void onResponse(String response) {
                // The value read here is the state before the flip. If it was collected, the
                // uncollect message is shown.
                boolean isCollect = mActionBarCollectImg.isSelected();
                mActionBarCollectImg.setSelected(!isCollect);
                showShortToast(isCollect ? R.string.pro_uncollect : R.string.pro_collect);
                AppUtils.sendOrderTabChanged((Context) ACT_ProductDetail.this);
            }

            @Override
            public void onError(ApiError error) {
                showShortToast(error.getMessage());
            }
        });
    }

    /**
     * Runs a background step that returns TRUE at once; the real work in applyDetail happens in
     * onPostExecute.
     */
    private void parseData(final ProductDetail productDetail) {

        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                return Boolean.TRUE;
            }

            // Returns TRUE only when detail and calculate info are both present and no step threw.
            // Otherwise the old fields stay and the caller just closes the progress.
            private Boolean applyDetail() {

                try {

                    // Fields are assigned and data is reshaped on the UI thread, from
                    // onPostExecute, where the views also read them.
                    if (productDetail != null) {

                        CalculateInfo calculateInfo = productDetail.getCalculateInfo();

                        if (calculateInfo != null) {

                            Log.d("AA", "" + calculateInfo);

                            mProductDetail = productDetail;
                            mCalculateInfo = calculateInfo;
                            // 加载附加项说明
                            if (mProductDetail.getProtectItemList() != null && !mProductDetail.getProtectItemList().isEmpty()) {
                                for (ProtectItem item : mProductDetail.getProtectItemList()) {
                                    if (!mProjectRemark.containsKey(item.getId())) {
                                        if (item.getRemark() != null && !TextUtils.isEmpty(item.getRemark()))
                                            mProjectRemark.put(item.getId(), item.getRemark());
                                    }
                                }
                            }

                            // initAdditionColon must run first: it splits and replaces option
                            // lists that initCalculateData then turns into linkage children.
                            initAdditionColon();
                            initCalculateData();
                            return Boolean.TRUE;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return Boolean.FALSE;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                aBoolean = applyDetail();
                if (aBoolean) {
                    if (!TextUtils.isEmpty(mProductDetail.getIntroduction())) {
                        tv_pro_detail_introduce.setText(Html.fromHtml(mProductDetail.getIntroduction()));
                        tv_pro_detail_introduce.setVisibility(View.VISIBLE);
                    }
                    updateProInfo();
                    createPlanView();

                    if (updateCalculateDate()) {
                        getPlanBasePrice();
                    } else
                        toCloseProgressMsg();

                } else
                    toCloseProgressMsg();
            }
        }, "");

    }

    /**
     * Fills the header and the buy controls from the detail. A product that can't be bought shows
     * the message view and gets a disabled insure button.
     */
    private void updateProInfo() {
        if (mProductDetail != null || mCalculateInfo != null) {
            ImageLoaderSingleton.getInstance().displayImage(pro_company_logo,
                    mProductDetail.getCompanyShareLogo(),
                    R.drawable.font_logo, R.drawable.font_logo);
            pro_name.setText(String.format("%s %s", mProductDetail.getProductName(), mProductDetail.getPlanName()));
            pro_buy_count.setText(getResources().getString(R.string.pro_buy_count, mCalculateInfo.getBuyQuota()));
            pro_sales_volume.setText(getResources().getString(R.string.pro_sales_volume, mProductDetail.getSellCount()));
            mCannotBuyMsg.setVisibility(mProductDetail.isBuy() ? View.GONE : View.VISIBLE);
            btn_pro_detail_insure.setEnabled(mProductDetail.isBuy());
            // Buy way "2" swaps the insure button for the subscribe button; every other value
            // shows the insure button.
            if("2".equals(mProductDetail.getBuyWay())){
            	btn_pro_detail_insure.setVisibility(View.GONE);
            	btn_pro_detail_subscribe.setVisibility(View.VISIBLE);
            }else{
            	btn_pro_detail_insure.setVisibility(View.VISIBLE);
            	btn_pro_detail_subscribe.setVisibility(View.GONE);
            }
            mActionBarCollectImg.setSelected(mProductDetail.isCollect());
        }
    }


    /**
     * Walks the first price key pattern split on "_". Position i matches price item i and option
     * list i. Only segments containing ":" are changed.
     */
    public void initAdditionColon() {

        try {
            String[] keys = mCalculateInfo.getPriceKeyValues().get(0).getKeys().split("_");
            int i = 0;
            for (String _str : keys) {

                // Relies on the key segments, price items and option lists sharing one order. A
                // shorter list throws, and the catch below leaves the remaining items unchanged.
                List<CalculateInfo.PriceItemOption> itemOptions = mCalculateInfo.getPriceItemOptions().get(i);
                CalculateInfo.PriceItem priceItem = mCalculateInfo.getPriceItems().get(i);

                // A purchase-count number item decides between editor and list. A list item
                // (control type "0") has its options expanded into sub-options.
                if (_str.contains(":")) {
                    if (showNumWidget(priceItem.getText(), priceItem.getCtrlType())) {
                        initBuyCountColon(itemOptions);
                    } else if (TextUtils.equals("0", priceItem.getCtrlType())) {

                        List<CalculateInfo.PriceItemOption> mSubOptions = new ArrayList<>();
                        for (CalculateInfo.PriceItemOption _item : itemOptions) {
                            Log.d("AAA", _item.getText() + "<> min " + _item.getMinValue() + "<> max " + _item.getMaxValue());
                            // Each option first gets its default addition, then splitOptions may
                            // expand it. A null result keeps the option as it is.
                            _item.addDefaultAddition();

                            List<CalculateInfo.PriceItemOption> tmpList = _item.splitOptions();
                            if (tmpList != null) {
                                mSubOptions.addAll(tmpList);
                            } else
                                mSubOptions.add(_item);
                        }

                        // The item's shown text starts at the first sub-option. An empty result
                        // throws here and is caught below.
                        mCalculateInfo.getPriceItems().get(i).setSText(mSubOptions.get(0).getText());
                        // The list is refilled in place because mCalculateInfo still holds this
                        // same list object.
                        itemOptions.clear();
                        itemOptions.addAll(mSubOptions);
                    }

                }

                i++;
            }
        } catch (Exception e) {
            Log.e("AAA", e.toString(), e);
        }
    }

    /**
     * Builds a new LinkageResolver, which drops every earlier user selection. Price parents
     * default to the product's default options; protect parents get no default here.
     */
    private void initCalculateData() {

        /**
         * 初始化选择项
         */
        if (mCalculateInfo != null) {
            ArrayList<LinkageResolver.ParentItem> parentItems = new ArrayList<>();
            int i = 0;
            for (List<CalculateInfo.PriceItemOption> avalible : mCalculateInfo.getPriceItemOptions()) {
                CalculateInfo.PriceItem priceItem = mCalculateInfo.getPriceItems().get(i++);
                LinkageResolver.ParentItem p = new LinkageResolver.ParentItem(formatBaseKey(priceItem.getItemId()));
                ArrayList<LinkageResolver.ChildItem> children = new ArrayList<>();
                p.setChildren(children);
                for (CalculateInfo.PriceItemOption item : avalible) {
                    // Child keys use the value with its addition, so split sub-options with the
                    // same value stay distinct.
                    String key = formatBaseKey(item.getValueWithAddition());
                    LinkageResolver.ChildItem c = new LinkageResolver.ChildItem(key, item.getText());
                    children.add(c);
                    // The break only leaves the inner loop. If several options match a default,
                    // the last one wins.
                    for (String _v : mCalculateInfo.getProductDefaultPriceOption()) {
                        if (TextUtils.equals(_v, item.getValueWithAddition())) {
                            p.setSelectedKey(key);
                            break;
                        }
                    }
                }
                parentItems.add(p);
            }
            // Protect items become "B"-prefixed parents with one child per option, keyed by option
            // id.
            for (CalculateInfo.ProtectItem protectItem : mCalculateInfo.getProtectItems()) {
                LinkageResolver.ParentItem p = new LinkageResolver.ParentItem(formatProtectKey(protectItem.getId()));
                ArrayList<LinkageResolver.ChildItem> children = new ArrayList<>();
                p.setChildren(children);
                for (CalculateInfo.ProtectItemOption item : protectItem.getOption()) {
                    String key = formatProtectKey(item.getId());
                    LinkageResolver.ChildItem c = new LinkageResolver.ChildItem(key, item.getText());
                    children.add(c);
                }
                parentItems.add(p);
            }

            // 初始化规则
            Map<String, String[]> constraints = new HashMap<>();
            if (mCalculateInfo.getConstraint() != null) {
                for (CalculateInfo.Constraint constraint : mCalculateInfo.getConstraint()) {
                    constraints.put(getRightConstraintId(constraint.getItem()), getConstraintArray(constraint.getConstraintItem()));
                }
            }
            mConstraintService = new LinkageResolver(constraints, parentItems);
        }
    }

    /**
     * Removes every "_..._" span, underscores included, matching lazily. Example: "A1_x_2" becomes
     * "A12", and "a_b_c_d" becomes "ac_d" because the last underscore has no partner.
     */
    public String getRightConstraintId(String text) {
        String reg = "\\_(.*?)\\_";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }

    /**
     * Null for an empty or null text; otherwise "1,2" gives ["1","2"].
     */
    public String[] getConstraintArray(String text) {
        return !TextUtils.isEmpty(text) ? text.split(",") : null;
    }


    /**
     * Price keys get "A" and protect keys get "B", so both kinds share one resolver without
     * clashing.
     */
    private String formatBaseKey(String value) {
        return String.format("A%s", value);
    }

    private String formatProtectKey(String value) {
        return String.format("B%s", value);
    }

    private String formatProtectKey(int value) {
        return String.format("B%d", value);
    }

    /**
     * Turns the resolver's selections into the four curSelect lists and each item's shown text.
     * Any price or protect item without a selected child shows the price error, disables buying
     * and returns false.
     */
    public boolean updateCalculateDate() {

        // New lists on each call, so lists already handed to InsureUtil are not changed
        // afterwards.
        curSelectPriceItemOption = new ArrayList<>();
        curSelectProtectItemOption = new ArrayList<>();
        curSelectPriceItems = new ArrayList<>();
        curSelectProtectItems = new ArrayList<>();
        int index = 0;
        for (List<CalculateInfo.PriceItemOption> options : mCalculateInfo.getPriceItemOptions()) {
            CalculateInfo.PriceItem item = mCalculateInfo.getPriceItems().get(index++);
            // Lookup uses the same "A" key that initCalculateData gave the parent.
            LinkageResolver.ChildItem selectedChild = mConstraintService.getSelectedChild(formatBaseKey(item.getItemId()));
            if (selectedChild == null) {
                showShortToast(R.string.pro_detail_price_err);
                updateLastPrice(false, true);
                return false;
            }
            for (CalculateInfo.PriceItemOption option : options) {
                // Number items (control type "2") match on the plain value, because their key
                // comes from getSelectNumberOptionValue. Other items match on the value with its
                // addition.
                if (TextUtils.equals(
                        showNumWidget(item.getCtrlType())
                                ? formatBaseKey(option.getValue())
                                : formatBaseKey(option.getValueWithAddition())
                        , selectedChild.getKey())) {

                    // Date picker: the shown text is the remembered date, seeded from this
                    // option's max time when empty.
                    if (showDatePicker(item.getInteractionKey(), item.getCtrlType())) {

                        oldInsureAge = getDatePickerTime(option);
                        item.setSText(oldInsureAge);

                    } else if (showNumWidget(item.getText(), item.getCtrlType())) {

                        // Editor mode: buyCount starts at the matched option's minimum and is
                        // written as the option's addition, so the price key carries the count.
                        if (isNumberWidgetShow == 1) {
                            if (buyCount == -1) {
                                buyCount = option.getMinValue().intValue();
                            }
                            item.setSText(String.valueOf(buyCount));
                            option.setAddition(buyCount + "");
                        } else {
                            // List mode takes the option's maximum as the purchase count. This
                            // branch also runs while isNumberWidgetShow is still -1.
                            buyCount = option.getMaxValue().intValue();
                            item.setSText(option.getText());
                        }

                    } else if (showNumWidget(item.getCtrlType())
                            && !showNumWidget(item.getText(), item.getCtrlType())) {
                        item.setSText(item.mNumWdigetValue.toString());
                        option.setAddition(item.mNumWdigetValue.toString());
                    } else if (isPayCoutList(item.getText())) {
                        buyCount = option.getMaxValue().intValue();
                        item.setSText(option.getText());
                    } else
                        item.setSText(option.getText());
                    curSelectPriceItems.add(item);
                    curSelectPriceItemOption.add(option);
                }
            }
        }

        // Unlike price items, a protect item with no selected child is checked first, before its
        // options are looked at.
        for (CalculateInfo.ProtectItem item : mCalculateInfo.getProtectItems()) {
            LinkageResolver.ChildItem selectedChild = mConstraintService.getSelectedChild(formatProtectKey(item.getId()));
            if (selectedChild != null) {
                for (CalculateInfo.ProtectItemOption option : item.getOption()) {
                    if (TextUtils.equals(selectedChild.getKey(), formatProtectKey(option.getId()))) {
                        item.sText = option.getText();
                        curSelectProtectItems.add(item);
                        curSelectProtectItemOption.add(option);
                    }
                }
            } else {
                showShortToast(R.string.pro_detail_price_err);
                updateLastPrice(false, true);
                return false;
            }
        }
        // True means every price and protect item has a selection, so a price request can be
        // built.
        return true;
    }

    /**
     * Clears and rebuilds every option row. It runs on load and after each list pick, so the rows
     * follow the constraints now in force.
     */
    private void createPlanView() {
        if (mCalculateInfo != null) {
            final LinearLayout.LayoutParams itemParams;
            ViewItemWidgetBase itemView;
            llayout_pro_detail_plan.removeAllViews();
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER_VERTICAL;

            int i = 0;
            for (CalculateInfo.PriceItem item : mCalculateInfo.getPriceItems()) {
                List<CalculateInfo.PriceItemOption> options = mCalculateInfo.getPriceItemOptions().get(i++);
                String title = item.getText();

                // Date picker for the insured date. It sets the shared age list before computing
                // the limits the picker needs.
                if (showDatePicker(item.getInteractionKey(), item.getCtrlType())) {
                    ViewItemDataPicker itemDataPicker = new ViewItemDataPicker(getActivity());

                    mInsureAgeList = options;
                    setDatePickerLimit(itemDataPicker);
                    itemDataPicker.setArrowImageResource(R.drawable.calendar_selector);

                    itemDataPicker.setOnDateChangeListener(new ViewItemDataPicker.DateChangeListener() {
                        @Override
                        public void onChangeDate(ViewItemDataPicker datePicker, String selectTime) {

                            CalculateInfo.PriceItem _item = (CalculateInfo.PriceItem) datePicker.getTag();
                            // An unmatched date shows the price error instead of changing the
                            // selection, so the previous selection stays in the resolver.
                            String youth_key = getInsureAgeKey(selectTime, datePicker.getMinDate(), datePicker.getMaxDate());

                            if (TextUtils.isEmpty(youth_key)) {
                                updateLastPrice(false, true);
                                showShortToast(R.string.pro_detail_price_err);
                            } else {
                                // The key from getInsureAgeKey is selected directly, then the
                                // selection snapshot and price request follow. The rows are not
                                // rebuilt.
                                mConstraintService.selectChild(formatBaseKey(_item.getItemId()), youth_key);
                                if (updateCalculateDate()) {
                                    getPlanBasePrice();
                                }
                            }
                        }
                    });

                    // set last selected time
                    if (!TextUtils.isEmpty(oldInsureAge)) {
                        // Restores the previously picked date after a rebuild, since the rows are
                        // recreated from scratch.
                        itemDataPicker.setValueText(oldInsureAge);
                    }
                    itemDataPicker.setTag(item);
                    itemView = itemDataPicker;

                } else if (showNumWidget(item.getText(), item.getCtrlType()) && isNumberWidgetShow == 1) {

                    // Purchase-count editor: the range comes from the options and is capped by the
                    // product's buy quota.
                    ViewItemNumberEditer itemView1 = new ViewItemNumberEditer(getActivity());

                    setNumWidgetLimit(itemView1, options, mCalculateInfo.getBuyQuota());
                    mNumberFormWdiget = ((NumberFormWdiget) itemView1.getVarietyView());
                    // 禁用两端点击按钮
                    itemView1.setDisplayArrowIcon(false);
                    itemView1.setOnNumberChangeListener(new ViewItemNumberEditer.NumChangeListener() {

                        @Override
                        public void onNumChange(ViewItemNumberEditer viewItemNumberEditer, long number) {

                            CalculateInfo.PriceItem _item = (CalculateInfo.PriceItem) viewItemNumberEditer.getTag();
                            // The item is found by identity in the price list to get its parallel
                            // option list. A number outside all ranges selects a null key.
                            int searchIndex = mCalculateInfo.getPriceItems().indexOf(_item);
                            if (searchIndex > -1) {
                                List<CalculateInfo.PriceItemOption> options = mCalculateInfo.getPriceItemOptions().get(searchIndex);
                                String key = getSelectNumberOptionValue(options, number);
                                mConstraintService.selectChild(formatBaseKey(_item.getItemId()), key);

                            }
                            // buyCount and the item's editor value both track the typed number;
                            // updateCalculateDate then writes it into the option addition.
                            buyCount = (int) number;
                            _item.mNumWdigetValue = new BigDecimal(String.valueOf(buyCount));
                            if (updateCalculateDate()) {
                                getPlanBasePrice();
                            }
                        }
                    });
                    itemView1.setTag(item);
                    itemView = itemView1;

                } else if (showNumWidget(item.getCtrlType())
                        && !showNumWidget(item.getText(), item.getCtrlType())) {

                    // Editor for the other number items. The range spans all options with no quota
                    // cap, and the editor starts at the last entered value.
                    ViewItemNumberEditer itemView2 = new ViewItemNumberEditer(getActivity());
                    // 禁用两端点击按钮
                    itemView2.setDisplayArrowIcon(false);
                    setNumWidgetLimit(itemView2, options);
                    itemView2.setNumText(item.mNumWdigetValue.longValue());

                    itemView2.setOnNumberChangeListener(new ViewItemNumberEditer.NumChangeListener() {

                        @Override
                        public void onNumChange(ViewItemNumberEditer viewItemNumberEditer, long number) {
                            CalculateInfo.PriceItem _item = (CalculateInfo.PriceItem) viewItemNumberEditer.getTag();
                            int searchIndex = mCalculateInfo.getPriceItems().indexOf(_item);
                            if (searchIndex > -1) {
                                List<CalculateInfo.PriceItemOption> options = mCalculateInfo.getPriceItemOptions().get(searchIndex);
                                String key = getSelectNumberOptionValue(options, number);
                                mConstraintService.selectChild(formatBaseKey(_item.getItemId()), key);
                            }
                            _item.mNumWdigetValue = new BigDecimal(number);
                            if (updateCalculateDate()) {
                                getPlanBasePrice();
                            }
                        }
                    });
                    itemView2.setTag(item);
                    itemView = itemView2;

                } else {
                    // Generic list row showing only the children the constraints allow for this
                    // parent.
                    ViewItemListDialog itemView3 = new ViewItemListDialog(getActivity());
                    ItemChildAdapter itemChildAdapter = new ItemChildAdapter(getActivity());
                    String key = formatBaseKey(item.getItemId());
                    ArrayList<LinkageResolver.ChildItem> data = mConstraintService.getAvailableChildren(key);
                    itemChildAdapter.setData(data);
                    if (data != null) {
                        // The shown value is the child at the selected index in the available
                        // list; an empty list or a missing selection makes this lookup throw.
                        itemView3.setValueText(data.get(mConstraintService.indexOfSelected(key)).getValue());
                    }
                    itemView3.setAdapter(itemChildAdapter);
                    // A single choice leaves nothing to pick, so the row is disabled.
                    itemView3.setEnabled(itemChildAdapter.getCount() > 1);
                    itemView3.setOnItemClickListener(mOnItemClickListener);
                    // The tag is the parent key that mOnItemClickListener reads back.
                    itemView3.setTag(key);
                    itemView = itemView3;
                }
                // 设置控件对齐方式
                itemView.setContentViewGravity(Gravity.RIGHT);
                itemView.setTitle(title);
                // add view
                llayout_pro_detail_plan.addView(itemView, itemParams);
            }

            // Protect items are always list rows, placed after all price rows.
            for (CalculateInfo.ProtectItem item : mCalculateInfo.getProtectItems()) {

                ViewItemListDialog itemView1 = new ViewItemListDialog(getActivity());
                ItemChildAdapter itemChildAdapter = new ItemChildAdapter(getActivity());
                String key = formatProtectKey(item.getId());
                ArrayList<LinkageResolver.ChildItem> data = mConstraintService.getAvailableChildren(key);
                itemChildAdapter.setData(data);
                if (data != null) {
                    itemView1.setValueText(data.get(mConstraintService.indexOfSelected(key)).getValue());
                }

                // Remarks collected in applyDetail appear under the matching row.
                if (mProjectRemark.containsKey(item.getId()))
                    itemView1.setRemark(mProjectRemark.get(item.getId()));

                itemView1.setAdapter(itemChildAdapter);
                itemView1.setEnabled(itemChildAdapter.getCount() > 1);
                itemView1.setTag(key);
                itemView1.setOnItemClickListener(mOnItemClickListener);
                itemView1.setContentViewGravity(Gravity.RIGHT);
                itemView1.setTitle(item.getText());
                llayout_pro_detail_plan.addView(itemView1, itemParams);
            }
        }
    }

    /**
     * Returns the "A" key of the first option whose inclusive [min, max] range holds the number,
     * or null. Example: ranges 1–5 and 6–10 with 7 pick the second option.
     */
    private String getSelectNumberOptionValue(List<CalculateInfo.PriceItemOption> options, long number) {

        for (CalculateInfo.PriceItemOption option : options) {
            long max = option.getMaxValue().longValue();
            if (number >= option.getMinValue().longValue() && number <= max) {
                return formatBaseKey(option.getValue());
            }
        }
        return null;
    }

    public void setNumWidgetLimit(NumberFormWdiget editer, List<CalculateInfo.PriceItemOption> options, int limitNum) {
        int minNumber = 0;
        int maxNumber = 1;
        if (options != null) {
            for (CalculateInfo.PriceItemOption _option : options) {
                int _max = _option.getMaxValue().intValue();
                if (maxNumber < _max) {
                    maxNumber = _max;
                }
                int _min = _option.getMinValue().intValue();
                if (minNumber == 0 || minNumber > _min) {
                    minNumber = _min;
                }
            }
        }

        if (limitNum > 0 && maxNumber > limitNum) {
            maxNumber = limitNum;
        }

        if (editer != null) {
            editer.setNumber(minNumber, maxNumber);
        }

    }

    /**
     * Editor range from the smallest minimum and the largest maximum, with a maximum of at least 1
     * and, when limitNum is positive, at most limitNum. Example: ranges 1–5 and 6–10 with quota 8
     * give 1–8.
     */
    public void setNumWidgetLimit(ViewItemNumberEditer editer, List<CalculateInfo.PriceItemOption> options, int limitNum) {
        int minNumber = 0;
        int maxNumber = 1;
        if (options != null) {
            for (CalculateInfo.PriceItemOption _option : options) {
                int _max = _option.getMaxValue().intValue();
                if (maxNumber < _max) {
                    maxNumber = _max;
                }
                int _min = _option.getMinValue().intValue();
                if (minNumber == 0 || minNumber > _min) {
                    minNumber = _min;
                }
            }
        }

        if (limitNum > 0 && maxNumber > limitNum) {
            maxNumber = limitNum;
        }

        if (editer != null) {
            editer.setNumber(minNumber, maxNumber);
        }

    }

    /**
     * Same range rule with long values and no cap. A minimum of 0 in a later option is overwritten
     * by the next option's minimum.
     */
    public void setNumWidgetLimit(ViewItemNumberEditer editer, List<CalculateInfo.PriceItemOption> options) {
        long minNumber = 0l;
        long maxNumber = 1;
        if (options != null) {
            for (CalculateInfo.PriceItemOption _option : options) {
                long _max = _option.getMaxValue().longValue();
                long _min = _option.getMinValue().longValue();
                if (minNumber == 0l || minNumber > _min) {
                    minNumber = _min;
                }
                if (maxNumber < _max) {
                    maxNumber = _max;
                }
            }
        }

        if (editer != null) {
            editer.setNumber(minNumber, maxNumber);
        }

    }

    /**
     * Starts by assuming the number editor and downgrades to the list when ranges are not
     * contiguous; createPlanView and updateCalculateDate read the result.
     */
    public void initBuyCountColon(List<CalculateInfo.PriceItemOption> options) {

        isNumberWidgetShow = 1;
        int lastMax = -1;
        for (CalculateInfo.PriceItemOption _option : options) {
            if (lastMax == -1) {
                lastMax = _option.getMaxValue().intValue();
            } else {
                int nowMin = _option.getMinValue().intValue();
                // Each later option's minimum is compared with the previous option's maximum plus
                // one. Any mismatch falls back to the list view (0). Example: 1–5 then 6–10 keeps
                // the number editor (1).
                if (lastMax + 1 != nowMin) {
                    isNumberWidgetShow = 0;
                }
                lastMax = _option.getMaxValue().intValue();
            }
        }
    }

    /**
     * Remembered picker date, seeded once from the option's max time.
     */
    private String getDatePickerTime(CalculateInfo.PriceItemOption sItemOption) {
        if (TextUtils.isEmpty(oldInsureAge)) {
            oldInsureAge = DateUtil.long2ymd(sItemOption.getMaxTime());
        }
        return oldInsureAge;
    }


    /**
     * Purchase-count editor test: the title must equal the fixed text exactly and the control type
     * must be "2".
     */
    private boolean showNumWidget(String text, String ctrlType) {
        return TextUtils.equals("购买份数", text)
                && showNumWidget(ctrlType);
    }

    /**
     * Control type "2" marks a number-entry item.
     */
    private boolean showNumWidget(String ctrlType) {
        return TextUtils.equals("2", ctrlType);
    }

    /**
     * Looser than showNumWidget: the title only has to contain the text, with no control type
     * check.
     */
    private boolean isPayCoutList(String text) {
        return text.contains("购买份数");
    }

    /**
     * The date picker needs control type "1" and the InsurantDate interaction key together.
     */
    private boolean showDatePicker(String interactionKey, String ctrlType) {
        return "1".equals(ctrlType) && "InsurantDate".equals(interactionKey);
    }


    /**
     * Shows the progress indicator. parseData's path or this callback's error and null branches
     * close it.
     */
    private void getProductDetail() {
        toShowProgressMsg(R.string.loading);
        ProductFacade.getInstance().getProductDetail(
                mProId,
                mPlanId,
                new LoadingCallback<ProductDetail>() {

                    @Override
                    public void onResponse(ProductDetail entity) {
                        Log.e("AAA", "--------------- get all detail data !!! ----------------");
                        if (entity != null) {
                            parseData(entity);
                        } else
                            toCloseProgressMsg();
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        showShortToast(error.getMessage());
                        toCloseProgressMsg();
                    }
                });
    }

    /**
     * Joins the selected price options' values with their additions using "_", in price-item
     * order. Example: "10" and "20" give "10_20".
     */
    private void getPlanBasePrice() {
        StringBuffer builder = new StringBuffer();
        int index = 0;
        for (CalculateInfo.PriceItemOption sCurSelectPriceItemOption : curSelectPriceItemOption) {
            if (index != 0) {
                builder.append("_");
            }
            builder.append(sCurSelectPriceItemOption.getValueWithAddition());
            index++;
        }

        // Buying stays off until updateLastPrice sees the last outstanding response.
        btn_pro_detail_insure.setEnabled(false);

        ProductFacade.getInstance().getProductCalculatePriceDetail(
                mPlanId,
                builder.toString(),
                mCalculateInfo.getSettlementPreferential(),
                mCalculatePrice);
    }

    /**
     * isSuccess chooses between showing a price and the error text. isLast is true only when no
     * other price request is outstanding, and only then is the insure button updated.
     */
    public void updateLastPrice(boolean isSuccess, boolean isLast) {
        if (isSuccess) {
            double protectPrice = 0;
            if (curSelectProtectItemOption != null) {
                for (CalculateInfo.ProtectItemOption option : curSelectProtectItemOption) {
                    protectPrice += option.getPrice();
                }
            }
            // Defaults to 1 if reading the settlement factor throws.
            BigDecimal tmp = new BigDecimal(1);
            try {
                tmp = mCalculateInfo.getSettlementPreferential();
            } catch (Exception e) {
            }

            // (base + protect sum × settlement) × discount. Example: base 100, protect 20+30,
            // settlement 0.9, discount 0.8 gives (100+45)×0.8 = 116.
            sumPrice = (mBasePrice.doubleValue() + (protectPrice * tmp.doubleValue()))
                    * mProductDetail.getDiscountrate().doubleValue();

            // "round" keeps two decimals, through a float division, and "carry" rounds up to a
            // whole unit. Example: 116.2 stays 116.2 under round and becomes 117 under carry.
            if (mCalculateInfo.getPriceFormat().contains("round")) {
                sumPrice = Math.round(sumPrice * 100) / 100.00f;
            } else if (mCalculateInfo.getPriceFormat().contains("carry")) {
                sumPrice = Math.ceil(sumPrice);
            }
            tv_insure_price.setText(Html
                    .fromHtml(getResources().getString(R.string.product_price, sumPrice)));

            // Even a successful price re-enables buying only when the product can be bought.
            if (isLast) {
                btn_pro_detail_insure.setEnabled(mProductDetail.isBuy());
            }
        } else {
            tv_insure_price.setText(Html.fromHtml(getResources().getString(R.string.product_price_err)));
            if (isLast) {
                btn_pro_detail_insure.setEnabled(false);
            }
        }
    }

    ////////每次选择内容，都要请求接口得到价格,这里要保证唯一性
    private LoadingCallback mCalculatePrice = new LoadingCallback<BigDecimal>() {

        // Counts requests started but not yet answered; the lock guards the counter and the
        // updates made with it.
        int count = 0;
        Object _lock = new Object();

        // Each new price request adds one before it is sent.
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            synchronized (_lock) {
                count++;
            }
        }

        // Every response updates the shown price, so the text ends with whichever response arrives
        // last.
        @Override
        public void onResponse(BigDecimal entity) {
            synchronized (_lock) {
                count--;
                if (count < 0)
                    count = 0;

                mBasePrice = entity;
                // Only the response that brings the counter back to zero may re-enable buying.
                updateLastPrice(true, count == 0 ? true : false);
            }
        }

        @Override
        public void onError(ApiError error) {
            super.onError(error);
            showShortToast(error.getMessage());
            synchronized (_lock) {
                count--;
                if (count < 0)
                    count = 0;
                // A failure shows the error price but disables buying only if no other request is
                // still pending.
                updateLastPrice(false, count == 0 ? true : false);
            }
        }

        // Closes the progress shown while the detail loaded; later calls find it already closed.
        @Override
        public void onFinished() {
            super.onFinished();
            toCloseProgressMsg();
        }
    };

    /**
     * Extra product info. Without a response the job, notice and clause entries stay as the layout
     * defines them.
     */
    private void getMoreInfo() {
        ProductFacade.getInstance().getProductMoreInfo(mProId, new LoadingCallback<ProductDealMoreInfo>() {

            @Override
            public void onResponse(ProductDealMoreInfo entity) {
                if (entity != null) {
                    mMoreInfo = entity;
                    // A positive job template id shows the job selection entry.
                    if (entity.JobTemplateId > 0) {
                        pro_job.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(entity.MasterProvisionId) || !TextUtils.isEmpty(entity.AdditionalProvisionId)) {
                        pro_insure_notice.setVisibility(View.VISIBLE);
                        pro_clause.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Routes results from the health notice and login screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result clears the health answer, so only an OK health result keeps one. Returning
        // from another screen makes the next purchase ask again.
        healthHoldId = 0;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_HEALTH) {
                healthHoldId = data.getIntExtra("intent_health_id", 0);
                // Fetches the insure detail after a short delay rather than at once.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getInsureDetail();
                    }
                }, 500);
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                // Reloading after login refreshes the collect state and prices for the now
                // logged-in user.
                getProductDetail();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the screen's state to the insure flow through InsureUtil static fields after clearing
     * old data, then opens the plan screen.
     */
    private void toInsureDetail() {
        InsureUtil.cleanData();
        InsureUtil.notifyAnswerId = healthHoldId;
        InsureUtil.mProDetail = mProductDetail;
        InsureUtil.mCalculateInfo = mCalculateInfo;
        InsureUtil.curSelectPriceItemOption = curSelectPriceItemOption;
        InsureUtil.curSelectProtectItemOption = curSelectProtectItemOption;
        InsureUtil.curSelectPriceItems = curSelectPriceItems;
        InsureUtil.curSelectProtectItems = curSelectProtectItems;

        // With no purchase-count editor and no derived count, the product's buy quota becomes the
        // count. Otherwise buyCount is passed on and the modify flag is set to false.
        if (mNumberFormWdiget == null && buyCount == -1) {
            InsureUtil.mProDetail.setBuyCount(mCalculateInfo.getBuyQuota());
        } else {
            InsureUtil.mProDetail.setBuyCount(buyCount);
            InsureUtil.mProDetail.setIsModefyBuyCount(false);
        }

        InsureUtil.mProDetail.setPrice(sumPrice);
        Intent intent = new Intent(getActivity(), ACT_InsurePlan.class);
        startActivityForResultSafety(intent, REQUEST_CODE_INSURE);
    }

    private boolean isValidPosition(int position) {
        if (position < 0) {
            if (mClickViewId != 0) {
                showShortToast(R.string.constaints_err);
            }
            return false;
        }
        return true;
    }

    /**
     * The popup is created once and reused; each tap fills the shared share data for the chosen
     * target.
     */
    private void share() {
        if (sharePop == null) {
            sharePop = new SharePopupWindow(this, getWindow(), new SharePopupWindow.ShareListener() {

                @Override
                public void onOKClickListener(SharePopupWindow.ShareTarget type) {
                    // Built only once, from the introduction text as it stood at the first share.
                    if (shareBean == null) {
                        shareBean = new ShareInfoBean();
                        shareBean.title = mProductDetail.getProductName() + " " + mProductDetail.getPlanName();
                        shareBean.content = tv_pro_detail_introduce.getText().toString();
                        shareBean.clickUrl = mProductDetail.getShareUrl();
                    }

                    if (SharePopupWindow.ShareTarget.TENCENT_QQ == type) {
                        shareBean.image = mProductDetail.getCompanyShareLogo();
                        shareBean.qqListener = ACT_ProductDetail.this;
                        shareBean.isReadeLocalImage = false;
                    } else if (SharePopupWindow.ShareTarget.TENCENT_WECHAT == type
                            || SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND == type) {
                        shareBean.image = mProductDetail.getCompanyShareLogo();
                        shareBean.openID = ShareInfoBean.WXOpenID.APPSHARE;
                        shareBean.mProgress = ACT_ProductDetail.this;
                    }
                    ShareHelper.create(getActivity()).share(type, shareBean);
                }

            });
        }
        // Anchored under the action bar's custom view.
        sharePop.showAsDropDown(getSupportActionBar().getCustomView());
    }

    /**
     * Opens the service-number dialog. Its callbacks toggle isRequesFlag and the loading view
     * around the number fetch, and picking a number dials it.
     */
    private void contactService() {
        // Ignores taps while a number fetch is in progress.
        if (isRequesFlag)
            return;
        if (serviceTelUtil == null)
            serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {

                @Override
                public void onItemClick(String tel) {
                    AndroidUtils.call(getActivity(), tel);
                }

                @Override
                public void onPreExecute() {
                    isRequesFlag = true;
                    showLoadingView();
                }

                @Override
                public void onFinished() {
                    isRequesFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(final String msg) {
                    showShortToast(msg);
                }
            }, this);
        serviceTelUtil.show();
    }

    /**
     * Calls preloadServiceTel when a number fetch is still flagged as running, then lets the
     * activity close.
     */
    @Override
    public void onBackPressed() {
        if (isRequesFlag) {
            if (serviceTelUtil != null) {
                serviceTelUtil.preloadServiceTel();
            }
        }
        super.onBackPressed();
    }

    // qq分享回调
    @Override
    public void onComplete(Object arg0) {
        // QQ share success: a toast plus a product-share statistics record. The other QQ and
        // progress callbacks do nothing.
        showShortToast(R.string.share_success);
        RqsStatis rqsStatis = new RqsStatis(this);
        rqsStatis.statisticsShareInfoType = RqsStatis.STATIS_TYPE.PRODECT_SHARE.type;
        StatisticsFacade.getInstance(this).sendStatistics("StatisticsFacade.addStatisticsShareInfo", new RqsStatis[]{rqsStatis});
    }

    @Override
    public void onError(UiError arg0) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShowProgress() {
    }

    @Override
    public void onHideProgress() {
    }

    /**
     * Adapter for the list dialogs; each row shows a linkage child's display text.
     */
    private class ItemChildAdapter extends YunBaseAdapter<LinkageResolver.ChildItem> {


        public ItemChildAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int position) {
            return R.layout.item_dialog_listview;
        }

        @Override
        public AdapterViewHolder<LinkageResolver.ChildItem> getNewHolder(int position) {
            return new AdapterViewHolder<LinkageResolver.ChildItem>() {

                TextView tv_dialog_list;

                @Override
                public void initHolder(View convertView, int position) {
                    tv_dialog_list = (TextView) convertView.findViewById(R.id.tv_dialog_list);
                }

                @Override
                public void loadData(LinkageResolver.ChildItem type,
                                     int position) {
                    tv_dialog_list.setText(type.getValue());
                }
            };
        }

    }


    /**
     * Shows progress until insertToDao finishes, or until an error here closes it.
     */
    private void getInsureDetail() {
        toShowProgressMsg(R.string.loading);
        ProductFacade.getInstance().getInsureDetail(mProId, mPlanId, new LoadingCallback<InsureDetail>() {
            @Override
            public void onResponse(InsureDetail insureDetail) {
                Log.d("KKK", "insureDetail --> " + insureDetail);
                insertToDao(insureDetail);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                Log.d("KKK", error.getCode() + " --> " + error.getMessage());
                showShortToast(error.getMessage());
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Writes the insure form data into the local tables in the background, then opens the insure
     * flow on success. Progress closes either way.
     */
    private void insertToDao(final InsureDetail insureDetail) {
        CommonUtils.executeAsyncTask(new AsyncTask<InsureDetail, Object, Boolean>() {

            // A string message arrives here from doInBackground to be shown; buying is then
            // disabled.
            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                if (values != null && values.length > 0) {
                    if (values[0] instanceof String) {
                        showShortToast(((String) values[0]));
                    }
                }
                com.dradera.common.utils.AndroidUtils.runOnUiThreadSafety(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        btn_pro_detail_insure.setEnabled(false);
                    }
                });
            }

            @Override
            protected Boolean doInBackground(InsureDetail... params) {

                // A missing detail or attribute list stops here, so no table is cleared.
                InsureDetail insureDetail = params[0];
                if (insureDetail == null || insureDetail.productAttributeAll == null) {
                    return Boolean.FALSE;
                }

                // Beneficiary type 2 aborts with a message before any table is touched.
                if (insureDetail.beneficiaryTypeId == 2) {
                    publishProgress(getResources().getString(R.string.pro_detail_unsupport_insure));
                    return Boolean.FALSE;
                }

                // From here each table is emptied before its insert, so the database holds only
                // this plan's data.
                DaoSession daoSession = DBInterface.instance().openWritableDb();

                //////////////////////////insert InsureDetailEntity
                insertInsureDetail(daoSession, insureDetail);
                //////////////////////////insert model data
                ModelDao modelDao = daoSession.getModelDao();
                // Model rows are replaced as a whole set.
                modelDao.deleteAll();

                List<ModelEntity> modelEntities = new ArrayList<>();

                for (ModelItem item : insureDetail.productAttributeAll) {
                    // Only required or mobile-number attributes are kept. Their children are
                    // stored with the parent model's Id as parent.
                    if (item.Model.IsRequired || FieldUtil.isMobileField(item.Model.FieldName)) {
                        modelEntities.add(getModelEntity(item.Model, 0));
                        if (item.Childs != null) {
                            for (Model child : item.Childs) {
                                modelEntities.add(getModelEntity(child, item.Model.Id));
                            }
                        }
                    }
                }

                // An empty list skips the batch insert, leaving the model table empty.
                if (!modelEntities.isEmpty()) {
                    modelDao.insertInTx(modelEntities);
                }
                ////////////////////////// insert insure job maybe has parent
                if (insureDetail.insureJob != null) {

                    // Jobs are replaced only when the detail carries a job tree; otherwise the old
                    // job rows stay.
                    daoSession.getInsureJobDao().deleteAll();
                    List<InsureJobEntity> insureJobEntities = new ArrayList<>();

                    // Flattens the tree with parent id 0 for the top level.
                    addJobs(insureJobEntities, insureDetail.insureJob, 0);
                    if (!insureJobEntities.isEmpty()) {
                        daoSession.getInsureJobDao().insertInTx(insureJobEntities);
                    }
                }

                ////////////////////////////insert area data
                daoSession.getAllAreaDao().deleteAll();
                // The area table was cleared just before, so with no address data it stays empty.
                if (!TextUtils.isEmpty(insureDetail.propertyAddress)) {
                    List<RegionBaseBean> regionBaseBeans = GsonUtil.fromJson(insureDetail.propertyAddress, new TypeToken<List<RegionBaseBean>>() {
                    });
                    if (regionBaseBeans != null) {
                        InsureUtil.insertAreaToDao(daoSession.getAllAreaDao(), regionBaseBeans);
                    }
                }

                return Boolean.TRUE;
            }

            // The insure flow opens only on TRUE; a FALSE result just closes the progress.
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean == Boolean.TRUE) {
                    toInsureDetail();
                }

                toCloseProgressMsg();
            }
        }, insureDetail);
    }

    /**
     * Depth-first, parent before children. Example: job 1 with children 2 and 3 gives rows 1
     * (parent 0, two children), 2 (parent 1) and 3 (parent 1).
     */
    private void addJobs(List<InsureJobEntity> insureJobEntities, ArrayList<JobBaseBean> jobBaseBeans, int parentId) {

        for (JobBaseBean item : jobBaseBeans) {
            InsureJobEntity insureJobEntity = getJob(item, parentId);
            insureJobEntities.add(insureJobEntity);
            if (item.Childs != null && !item.Childs.isEmpty()) {
                insureJobEntity.setChildrenCount(item.Childs.size());
                addJobs(insureJobEntities, item.Childs, item.Id);
            }
        }
    }

    /**
     * Stores exactly one detail row with mId 0, tagged with the current plan and product ids.
     */
    private void insertInsureDetail(DaoSession daoSession, InsureDetail insureDetail) {
        InsureDetailDao insureDetailDao = daoSession.getInsureDetailDao();
        // Clearing first keeps the single-row rule when the flow is repeated.
        insureDetailDao.deleteAll();
        InsureDetailEntity insureDetailEntity = new InsureDetailEntity();
        insureDetailEntity.setMId(0);
        insureDetailEntity.setPlanId(mPlanId);
        insureDetailEntity.setProductId(mProId);
        insureDetailEntity.setMaxPeople(insureDetail.maxPeople);
        insureDetailEntity.setHaveDestinationCountry(insureDetail.haveDestinationCountry);
        insureDetailEntity.setInsureDeclareStr(insureDetail.insureDeclareStr);
        insureDetailEntity.setInsureArea(insureDetail.insureArea);
        insureDetailEntity.setBeneficiaryTypeId(insureDetail.beneficiaryTypeId);
        insureDetailEntity.setTheLatestOfDate(insureDetail.theLatestOfDate);
        insureDetailEntity.setFirstOfDate(insureDetail.firstOfDate);
        insureDetailEntity.setDeadline(insureDetail.deadline);
        // Boolean flags are stored as 1 or 0 integers.
        insureDetailEntity.setNeedUnderWriting(insureDetail.needUnderWriting ? 1 : 0);
        insureDetailEntity.setInsurantTypeValue(insureDetail.insurantTypeValue);
        insureDetailEntity.setInsurantTypeId(insureDetail.insurantTypeId);
        insureDetailEntity.setIsAdultInsurant(insureDetail.adultInsurant ? 1 : 0);
        insureDetailEntity.setIsOnlyCountry(insureDetail.isOnlyCountry ? 1 : 0);
        insureDetailEntity.setIsSelectGroup(insureDetail.selectGroup);
        insureDetailDao.insert(insureDetailEntity);
    }

    /**
     * Copies one attribute into a row tagged with the current ids; top-level models get parent 0.
     */
    private ModelEntity getModelEntity(Model model, int parentId) {
        ModelEntity modelEntity = new ModelEntity();
        modelEntity.setProductId(mProId);
        modelEntity.setPlanId(mPlanId);
        modelEntity.setMId(model.Id);
        modelEntity.setName(model.Name);
        modelEntity.setValue(model.Value);
        modelEntity.setParentId(parentId);
        modelEntity.setSettingTypeId(model.SettingTypeId);
        modelEntity.setFieldName(model.FieldName);
        modelEntity.setBindEntity(model.BindEntity);
        modelEntity.setIsRequired(model.IsRequired);
        modelEntity.setIsSelected(model.IsSelected);
        modelEntity.setControlTypeId(model.ControlTypeId);
        modelEntity.setDefaultSelected(model.DefaultSelected);
        modelEntity.setInitClass(model.InitClass);
        modelEntity.setDisplayOrder(model.DisplayOrder);
        return modelEntity;
    }

    private void insertJob(InsureJobDao insureJobDao, ArrayList<JobBaseBean> job, int parentId) {

        for (JobBaseBean item : job) {

            InsureJobEntity jobEntity = new InsureJobEntity();
            jobEntity.setProductId(mProId);
            jobEntity.setPlanId(mPlanId);
            jobEntity.setMId(item.Id);
            jobEntity.setParentId(parentId);
            jobEntity.setName(item.Name.trim());
            jobEntity.setCode(item.Code);
            jobEntity.setLevel(item.Level);
            jobEntity.setChildrenCount((item.Childs != null) ? item.Childs.size() : 0);
            insureJobDao.insertInTx(jobEntity);

            if (item.Childs != null) {
                insertJob(insureJobDao, item.Childs, item.Id);
            }

        }
    }

    /**
     * Builds one job row with a trimmed name; a null name throws. addJobs sets the children count
     * afterwards.
     */
    private InsureJobEntity getJob(JobBaseBean item, int parentId) {
        InsureJobEntity jobEntity = new InsureJobEntity();
        jobEntity.setProductId(mProId);
        jobEntity.setPlanId(mPlanId);
        jobEntity.setMId(item.Id);
        jobEntity.setParentId(parentId);
        jobEntity.setName(item.Name.trim());
        jobEntity.setCode(item.Code);
        jobEntity.setLevel(item.Level);
        return jobEntity;
    }

    private void insertModel(ArrayList<ContentProviderOperation> operations, Uri uri, Model model, int parentId) {
        ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(uri);
        operation.withValue("productId", mProId);
        operation.withValue("planId", mPlanId);
        operation.withValue("mId", model.Id);
        operation.withValue("name", model.Name);
        operation.withValue("value", model.Value);
        operation.withValue("parentId", parentId);
        operation.withValue("settingTypeId", model.SettingTypeId);
        operation.withValue("fieldName", model.FieldName);
        operation.withValue("bindEntity", model.BindEntity);
        operation.withValue("isRequired", model.IsRequired);
        operation.withValue("isSelected", model.IsSelected);
        operation.withValue("controlTypeId", model.ControlTypeId);
        operation.withValue("defaultSelected", model.DefaultSelected);
        operation.withValue("initClass", model.InitClass);
        operation.withValue("displayOrder", model.DisplayOrder);
        operations.add(operation.build());
    }

    private void insertJob(ArrayList<ContentProviderOperation> operations, Uri uri, ArrayList<JobBaseBean> job, int parentId) {
        for (JobBaseBean item : job) {

            ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(uri);
            operation.withValue("productId", mProId);
            operation.withValue("planId", mPlanId);
            operation.withValue("mId", item.Id);
            operation.withValue("parentId", parentId);
            operation.withValue("name", item.Name.trim());
            operation.withValue("code", item.Code);
            operation.withValue("level", item.Level);
            operations.add(operation.build());

            if (item.Childs != null) {
                operation.withValue("childrenCount", item.Childs.size());
                insertJob(operations, uri, item.Childs, item.Id);
            }
        }
    }


}
