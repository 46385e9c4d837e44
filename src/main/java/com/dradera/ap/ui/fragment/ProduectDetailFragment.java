/*
 * Shows one insurance product's details. It reads plan and product ids from the fragment
 * arguments, requests the product detail and parses it on a background task. The parsed detail
 * goes into a shared TrialAndConstraintService, which supplies the basic-info and protection
 * option lists. Those lists become spinner rows in two UITableViews. Each pick is stored in the
 * service under a key starting with "A" (basic info) or "B" (protection), can narrow the other
 * rows through constraints, and refreshes the trial price. The steps run in order: getDetialData,
 * then updataView, then getCalculatePrice, whose response reveals the content; the insure button
 * packs the service's current choices and the last price into an InsureActivity launch, and the
 * other-info header loads extra info into a grid when first clicked.
 */
package com.dradera.ap.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.bean.insure.InsuranceDetailsToBuyPramsBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.bean.insure.InsureRealData;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.models.productdetail.ProductCalculatePrice;
import com.dradera.ap.models.productdetail.ProductDetail;
import com.dradera.ap.models.productdetail.ProtectCompany;
import com.dradera.ap.models.productdetail.ProtectProductMoreInfo;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.service.ProductOptionParam;
import com.dradera.ap.service.TrialAndConstraintService;
import com.dradera.ap.ui.activity.InsureActivity;
import com.dradera.ap.ui.activity.ProductMoreInfoActivity;
import com.dradera.ap.ui.adapter.ProductOtherInfoAdapter;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.StringUtils;
import com.dradera.widget.DradeRaGridView;
import com.dradera.ap.widget.SpinnerTextView;
import com.dradera.ap.widget.UITableView;
import com.dradera.ap.widget.model.IListItem;
import com.dradera.ap.widget.model.ViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for the insure button and the other-info header, both registered in initListener.
 * The TrialAndConstraintService, the two entry lists and the adapter map hold all selection state
 * shared by the rendering and listener methods below.
 */
public class ProduectDetailFragment extends PageFragment implements View.OnClickListener {
    private Drawable mDefaultImageDrawable = new ColorDrawable(Color.argb(255, 201, 201, 201));
    /**
     * InsureApi
     */
    private InsureApi mInsureApi;
    /**
     * 收藏Button
     */
    private CheckBox mCollectBtn;
    /**
     * 投保Button
     */
    private Button mInsureBtn;
    // 公司logo
    public ImageLoader.ImageContainer imageRequest;
    // 产品名称
    private TextView mProductNameTV;
    // 投保价格
    private TextView mInsurePriceTV;
    // 销量
    private TextView mSalesTV;
    // 起投份数
    private TextView mPurchaseTV;
    // 公司LOGO
    private ImageView mCompanyLogo;
    // 其它信息
    private DradeRaGridView mOtherInfo;
    // 其他info的layout
    private LinearLayout mOtherInfoContainerLayout;
    // 详细信息
    private RelativeLayout mContentLayout;
    // loading layout
    private RelativeLayout mLoadingLayout;
    // 未发售提示
    private RelativeLayout mUnsoldTitleLayout;
    /**
     * 显示基本信息的layout
     */
    private UITableView mBasicInfoLayout;
    /**
     * 显示保障责任信息的layout
     */
    private UITableView mProtectionLayout;
    /**
     * 显示产品特色信息的layout
     */
    private UITableView mfeatureLayout;
    /**
     * 其他信息
     */
    private RelativeLayout mOtherInfoLayout;
    /**
     * 产品更多信息
     */
    private ProtectProductMoreInfo mProtectProductMoreInfo;

    /**
     * Company id from the arguments, passed unchanged into the purchase parameters built in
     * gotoInsureActivity.
     */
    private String companyId;

    /**
     * 保单期限
     */
    private String mDeadline;
    /**
     * 保单期限文字
     */
    private String mDeadlineStr;
    /**
     * 保障计划Id
     */
    private int mPlanId;

    /**
     * Product id from the arguments. It is sent with the detail, more-info and insure-detail
     * requests and goes as a string into the purchase parameters.
     */
    private int mProId;
    /**
     * 销量
     */
    private int mSellCount;
    /**
     * 保障计划
     */
    private String productPlan = "";
    /**
     * 产品名称
     */
    private String productName = "";

    /**
     * 基本信息的选项
     */
    private ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>> mBasicInfoEntry = new ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>>();

    /**
     * 保障的选项
     */
    private ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>> mProtectEntry = new ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>>();

    /**
     * Outer scroll view; toggleOtherView scrolls it to the bottom after expanding the other-info
     * section.
     */
    private ScrollView mScrollView;

    /**
     * 产品约束条件
     */
    private TrialAndConstraintService mService = new TrialAndConstraintService();

    private Map<String, View> mItemViews = new HashMap<String, View>();

    /**
     * Adapter of every spinner row, keyed "A" plus the basic-info type or "B" plus the protect
     * type. The item listeners fetch adapters from here by row index, so each rebuild overwrites
     * the entry for the same key to keep listener and displayed options in step.
     */
    private Map<String, SimpleAdapter> mItemViewsAdapter = new HashMap<String, SimpleAdapter>();

    /**
     * Main-thread handler used only to delay the scroll in toggleOtherView.
     */
    private Handler mHandler = new Handler();
    /**
     * 网络加载错误页面
     */
    private RelativeLayout mNetErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before any view exists, because the collect and insure listeners call it.
        mInsureApi = new InsureApi(getActivity());

        // Without arguments the ids stay 0 and plan and name keep their empty defaults. A bundle
        // that lacks the "plan" or "name" key sets them to null, since Bundle.getString returns
        // null for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlanId = bundle.getInt("planId");
            mProId = bundle.getInt("proId");
            mSellCount = bundle.getInt("sellCount");
            productPlan = bundle.getString("plan");
            productName = bundle.getString("name");
            companyId = bundle.getString("companyId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run before initListener and initData because both use the views it looks
        // up; initData also starts the detail request.
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView(View view) {
        // Only looks up views in the inflated layout. The error page sits in a ViewStub and is
        // looked up later by showErrorPage.
        super.initView(view);
        mBasicInfoLayout = (UITableView) view.findViewById(R.id.product_classful_basic_info);
        mProtectionLayout = (UITableView) view.findViewById(R.id.product_classful_protection);
        mfeatureLayout = (UITableView) view.findViewById(R.id.product_classful_feature);
        mOtherInfoLayout = (RelativeLayout) view.findViewById(R.id.product_classful_other_info);
        mSalesTV = (TextView) view.findViewById(R.id.product_tv_sales);
        mPurchaseTV = (TextView) view.findViewById(R.id.product_tv_purchase);
        mProductNameTV = (TextView) view.findViewById(R.id.product_tv_name);
        mInsurePriceTV = (TextView) view.findViewById(R.id.tv_insure_price);
        mCollectBtn = (CheckBox) view.findViewById(R.id.btn_collect);
        mInsureBtn = (Button) view.findViewById(R.id.btn_insure);
        mCompanyLogo = (ImageView) view.findViewById(R.id.product_img_logo);
        mContentLayout = (RelativeLayout) view.findViewById(R.id.product_layout_content);
        mScrollView = (ScrollView) view.findViewById(R.id.layout_scrollView);
        mOtherInfoContainerLayout = (LinearLayout) view.findViewById(R.id.other_info_container);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);
        mUnsoldTitleLayout = (RelativeLayout) view.findViewById(R.id.product_unsold_title);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Both views route to this fragment's onClick, which tells them apart by view id.
        mInsureBtn.setOnClickListener(this);
        mOtherInfoLayout.setOnClickListener(this);

        // A CheckBox has already toggled when its click listener runs, so isChecked() is the
        // requested collect state sent with the plan id.
        mCollectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mInsureApi.collect(new HttpRequestListener() {

                        @Override
                        public void onException(HttpException e) {
                            // Any failure unchecks the box rather than restoring its previous
                            // state.
                            mCollectBtn.setChecked(false);
                            // Error code 1006 still unchecks the box, but no failure toast is
                            // shown for it.
                            if (e.getErrorCode() != 1006) {
                                showToast("收藏失败");
                            }

                        }

                        @Override
                        public void onCompeled(String result) {
                            // A parsed response with IsError set counts as a failure, just like a
                            // network exception.
                            Common common = Common.parse(result);
                            if (common.IsError) {
                                showToast("收藏失败");
                                mCollectBtn.setChecked(false);
                            } else {
                                // On success the checked state stays as the user set it, and the
                                // collect-update broadcast tells other components.
                                getActivity().sendBroadcast(new Intent("com.dradera.intent.ACTION_UPDATE_COLLECT"));
                            }
                        }
                    }, mPlanId, mCollectBtn.isChecked());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mBasicInfoLayout.setHeaderText(getResources().getString(R.string.select_basic_info));
        mProtectionLayout.setHeaderText(getResources().getString(R.string.protection));
        mfeatureLayout.setHeaderText(getResources().getString(R.string.product_feature));
        // The sales count from the arguments is shown only until updataView, which replaces it
        // with 0.
        mSalesTV.setText(Html.fromHtml(getResources().getString(R.string.product_sales, mSellCount)));
        // Placeholder purchase count of 1 until updataView shows the detail's BuyQuota.
        mPurchaseTV.setText(String.format(getResources().getString(R.string.product_purchase), 1));
        // Price reads "----" until getCalculatePrice returns a value.
        mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, "----")));
        mProductNameTV.setText(productName);
        getDetialData();
    }

    private void getDetialData() {

        // Calls canelRequest on the shared default API instance before issuing a new detail
        // request. Retries from the error page also come through here.
        ProductDetailApi.getDefault(getActivity()).canelRequest();

        ProductDetailApi.getDefault(getActivity()).getData(new HttpRequestListener() {
            // Network failures do nothing here, so neither the loading layout is hidden nor the
            // error page shown.
            @Override
            public void onException(HttpException e) {
            }

            @Override
            public void onCompeled(String result) {
                // Parsing and constraint evaluation run off the main thread. doInBackground writes
                // mService, mBasicInfoEntry and mProtectEntry, which the main thread reads in
                // updataView after onPostExecute.
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ProductDetail>() {
                    @Override
                    protected ProductDetail doInBackground(String... params) {
                        ProductDetail productDetail = null;
                        try {
                            long timeStart = System.currentTimeMillis();
                            Logcat.d("start--->" + timeStart);
                            productDetail = ProductDetail.parse(params[0]);
                            // A server-reported error returns null, so onPostExecute hides the
                            // loading layout and shows the error page.
                            if (productDetail.IsError) {
                                return null;
                            }
                            Logcat.d("end  --->" + (System.currentTimeMillis() - timeStart));
                            // The service must hold the detail before the constraint lookups
                            // below, which read it.
                            mService.setProductDetail(productDetail);
                            // Raw basic-info rows are read only to decide whether to seed a
                            // constraint; the rows displayed come from the service's constrained
                            // data.
                            ArrayList<ProductCalculateInfo.CalculateBasicInfo> basicInfos = productDetail.calInfo.CalculateBasicInfos;
                            ProductCalculateInfo.Constraint constraint = null;
                            if (basicInfos != null && !basicInfos.isEmpty()) {
                                if (mService.hasConstraint()) {
                                    // The first constraint is keyed "A" plus the Value of the
                                    // first option of the first basic-info row. That option is the
                                    // one preselected at index 0 in updateBasicInfoView, so a
                                    // first option with Value "12" looks up "A12".
                                    constraint = mService.getConstraint("A" + basicInfos.get(0).options.get(0).Value);
                                }
                                ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>> basicInfoEntries = mService
                                        .getBasicInfoConstraintData(constraint);
                                // A null result keeps the previous entries instead of clearing
                                // them.
                                if (basicInfoEntries != null) {
                                    mBasicInfoEntry.clear();
                                    mBasicInfoEntry.addAll(basicInfoEntries);
                                }
                            }
                            // Runs even without basic-info rows; constraint is then null.
                            ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>> protectEntries = mService
                                    .getProtectConstraintData(constraint);
                            if (protectEntries != null) {
                                mProtectEntry.clear();
                                mProtectEntry.addAll(protectEntries);
                            }
                        } catch (Exception e) {
                            Log.e("", e.toString(), e);
                        }
                        return productDetail;
                    }

                    @Override
                    protected void onPostExecute(ProductDetail result) {
                        // A non-null result means mService already holds this detail, which
                        // updataView reads.
                        if (result != null) {
                            updataView();
                        } else {
                            setLoadingViewVisibility(View.GONE);
                            showErrorPage();
                        }

                    }
                }, result);

            }
        }, mPlanId, mProId);
    }

    private void getMoreData() {
        // Runs only from the other-info header click while mOtherInfo is still null. A failure or
        // null parse leaves mOtherInfo null, so the next click asks again.
        ProductDetailApi.getDefault(getActivity()).getMoreInfo(new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ProtectProductMoreInfo>() {
                    @Override
                    protected ProtectProductMoreInfo doInBackground(String... params) {
                        ProtectProductMoreInfo protectProductMoreInfo = null;
                        try {
                            // Parse errors are printed and yield null, which onPostExecute
                            // ignores.
                            protectProductMoreInfo = ProtectProductMoreInfo.parse(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return protectProductMoreInfo;
                    }

                    @Override
                    protected void onPostExecute(ProtectProductMoreInfo result) {
                        if (result != null) {
                            updateMoreInfoView(result);
                        }
                    }
                }, result);

            }
        }, mProId);
    }

    /**
     * Renders the detail held by mService and relies on getDetialData having filled both entry
     * lists. It ends by requesting the price, whose response reveals the content.
     */
    private void updataView() {
        ProductDetail productDetail = mService.getProductDetail();


        Log.d("AP", "logo--->" + productDetail.protectDetail.company.ImgSmallLogo);
        // 如果未发售
        if (!productDetail.IsBuy) {
            // An unsold product gets the unsold banner and a disabled insure button. Nothing in
            // this class enables the button again.
            mUnsoldTitleLayout.setVisibility(View.VISIBLE);
            mInsureBtn.setEnabled(false);
        }

        ProtectCompany company = productDetail.protectDetail.company;

        // A BuyQuota of 0 or less shows the product_purchase_nr text. A BuyQuota of 5, for
        // example, fills product_purchase with 5.
        int buyQuota = productDetail.calInfo.BuyQuota;
        String sellCountStr = getResources().getString(R.string.product_purchase_nr);
        if (buyQuota > 0) {
            sellCountStr = getResources().getString(R.string.product_purchase, buyQuota);
        }
        mPurchaseTV.setText(Html.fromHtml(sellCountStr));
        // Resets the sales text to 0, replacing the count taken from the arguments.
        mSalesTV.setText(Html.fromHtml(getResources().getString(R.string.product_sales, 0)));

        // 是否收藏
        if (productDetail.IsCollect) {
            // Only ever sets the box checked; a product that is not collected keeps whatever state
            // the box already has.
            mCollectBtn.setChecked(true);
        }

        // 基本信息
        if (!mBasicInfoEntry.isEmpty()) {
            // Index 0, null ids and buttonChange false build all basic-info rows from scratch.
            updateBasicInfoView(0, null, false);
        } else {
            // Without entries the whole section is hidden rather than left with an empty header.
            mBasicInfoLayout.setVisibility(View.GONE);
        }
        // 保障
        if (!mProtectEntry.isEmpty()) {
            updateProtectView(0, null, false);
        } else {
            mProtectionLayout.setVisibility(View.GONE);
        }
        // 产品特色
        if (!TextUtils.isEmpty(productDetail.protectDetail.product.Introduction)) {
            // Introduction is HTML, rendered into one non-clickable item in the feature table.
            TextView featureTv = (TextView) View.inflate(ApApplication.getContext(), R.layout.product_feature, null);
            featureTv.setText(Html.fromHtml(productDetail.protectDetail.product.Introduction));
            ViewItem viewItem = new ViewItem(featureTv);
            viewItem.setClickable(false);
            viewItem.setRemoveOtherView(true);
            mfeatureLayout.addViewItem(viewItem);
            mfeatureLayout.commit();
        } else {
            mfeatureLayout.setVisibility(View.GONE);
        }

        // 投保价格
        getCalculatePrice();
    }

    /**
     * 基本信息布局添加明细
     * a. 基本信息的选项改变时，重新更新view
     * b. 直接添加布局
     */
    private void updateBasicInfoView(int index, String selectedIds, boolean buttonChange) {
        // With buttonChange false it inflates one spinner row per entry, preselects option 0,
        // registers that choice with mService and commits the table. With true it rebuilds the
        // adapters of the existing rows from the newly constrained mBasicInfoEntry.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        int len = mBasicInfoEntry.size();
        SpinnerTextView spinner;
        // 基本信息
        if (buttonChange) {
            // The row at index was just changed by the user and keeps its adapter and selection;
            // an index of -1 rebuilds every row.
            for (int i = 0; i < len; i++) {
                if (index == i) {
                    continue;
                }
                ViewItem viewItem = null;
                // Entries are matched to table rows by position, so the constrained list is read
                // with the same indexes as the rows; rows that are not ViewItems are skipped.
                IListItem listItem = mBasicInfoLayout.getListItemAt(i);
                if (listItem instanceof ViewItem) {
                    viewItem = (ViewItem) listItem;
                } else {
                    continue;
                }
                spinner = (SpinnerTextView) viewItem.getView().findViewById(R.id.spinner_tv);
                ArrayList<ProductCalculateInfo.CalculateBasicInfoOption> infoOptions = mBasicInfoEntry.get(i).realData;
                int selectIndex = 0;
                int s = infoOptions.size();
                // A row with a single option becomes unclickable, because there is nothing to
                // choose.
                viewItem.setClickable(s > 1);
                mBasicInfoLayout.setItemClickable(i, s > 1);
                ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                boolean hasSame = false;
                for (int j = 0; j < s; j++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("txt", infoOptions.get(j).Text);
                    // The current choice survives when an option with the same trimmed text is
                    // still offered and the entry is not marked dataChanged; a dataChanged entry
                    // never matches and falls back to option 0. For example, spinner text "Y" with
                    // new options "X","Y" keeps selectIndex 1.
                    if (mBasicInfoEntry.get(i).dataChanged ? false : TextUtils.equals(infoOptions.get(j).Text.trim(),
                            spinner.getText().toString().trim())) {
                        hasSame = true;
                        selectIndex = j;
                        map.put("selected", R.drawable.btn_radio_on);
                    } else {
                        map.put("selected", R.drawable.btn_radio_off);
                    }
                    map.put("itemId", infoOptions.get(j).Value);
                    list.add(map);
                }
                // When the old text is no longer offered, the row shows option 0 and the service's
                // selected price for "A" plus the type is replaced. The row's InsureObject is not
                // updated on this path.
                if (!hasSame) {
                    spinner.setText(infoOptions.get(0).Text);
                    mService.addSelectedBasicPrice("A" + mBasicInfoEntry.get(i).type, infoOptions.get(0));
                }
                // The tag holds the selected index. The item listener compares picks against it,
                // and the table click listener passes it to setSelection.
                spinner.setTag(selectIndex);
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.spinner_selected_item, new String[]{"txt", "selected"}, new int[]{
                        R.id.item_text, R.id.item_tb});
                spinner.setAdapter(adapter);
                // Replacing the map entry lets the item listener, which looks adapters up by key,
                // read the new options.
                mItemViewsAdapter.put("A" + mBasicInfoEntry.get(i).type, adapter);
            }

        } else {
            for (int i = 0; i < len; i++) {
                ArrayList<ProductCalculateInfo.CalculateBasicInfoOption> infoOptions = mBasicInfoEntry.get(i).realData;
                int s = infoOptions.size();
                ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int j = 0; j < s; j++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("txt", infoOptions.get(j).Text);
                    // Option 0 is the default for the radio mark, spinner text, spinner tag, row
                    // tag, service price and InsureObject alike.
                    if (j == 0) {
                        map.put("selected", R.drawable.btn_radio_on);
                    } else {
                        map.put("selected", R.drawable.btn_radio_off);
                    }
                    map.put("itemId", infoOptions.get(j).Value);
                    list.add(map);
                }
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.spinner_selected_item, new String[]{"txt", "selected"}, new int[]{
                        R.id.item_text, R.id.item_tb});
                View view1 = mInflater.inflate(R.layout.list_table_title_spinner, null);
                ViewItem item = new ViewItem(view1);
                spinner = (SpinnerTextView) view1.findViewById(R.id.spinner_tv);
                TextView tv = (TextView) view1.findViewById(R.id.classful_tv_item_key);
                tv.setText(mBasicInfoEntry.get(i).title);
                item.setClickable(s > 1);
                // The row tag holds the selected option's Value; the item listener updates it on
                // each pick.
                item.setTag(infoOptions.get(0).Value);
                spinner.setText(infoOptions.get(0).Text);
                Logcat.d("--> " + getResources().getString(R.string.deadline).trim() + ", value --> " + mBasicInfoEntry.get(i).title);
                // The row whose interactionKey is InsurantDateLimit supplies mDeadline and
                // mDeadlineStr. mDeadline goes into the purchase parameters and the InsureActivity
                // extras.
                if (TextUtils.equals(("InsurantDateLimit"), mBasicInfoEntry.get(i).interactionKey)) {
                    mDeadline = infoOptions.get(0).Value;
                    mDeadlineStr = infoOptions.get(0).Text;
                }
                mItemViewsAdapter.put("A" + mBasicInfoEntry.get(i).type, adapter);
                spinner.setAdapter(adapter);
                spinner.setTitle(mBasicInfoEntry.get(i).title);
                // Starts at 0 to match the preselected option.
                spinner.setTag(0);
                spinner.setOnItemClickedListener(new SpinnerTextView.OnItemClickedListener() {

                    @Override
                    public boolean onItemClick(AdapterView<?> parent, SpinnerTextView spinnerTextView, int position, long id) {
                        Logcat.d("position ---> " + position);
                        // Returns false and changes nothing when the same option is picked again;
                        // otherwise it updates the state and returns true.
                        Integer preSelect = (Integer) spinnerTextView.getTag();
                        if (preSelect == position) {
                            return false;
                        }
                        spinnerTextView.setTag(position);
                        // 选择位置
                        int index = (Integer) spinnerTextView.getAlias();
                        SimpleAdapter adapter = mItemViewsAdapter.get("A" + mBasicInfoEntry.get(index).type);
                        // Radio marks live in the adapter's row maps. Flipping the new and the
                        // previous map and then notifying redraws the marks without a new adapter.
                        @SuppressWarnings("unchecked") HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);
                        spinnerTextView.setText((String) map.get("txt"));
                        map.put("selected", R.drawable.btn_radio_on);
                        @SuppressWarnings("unchecked") HashMap<String, Object> preMap = (HashMap<String, Object>) adapter.getItem(preSelect);
                        preMap.put("selected", R.drawable.btn_radio_off);
                        adapter.notifyDataSetChanged();
                        // key is the option Value, used below as "A" plus key to look up the
                        // constraint triggered by this choice.
                        String key = (String) map.get("itemId");
                        ProductCalculateInfo.CalculateBasicInfoOption option = mBasicInfoEntry.get(index).realData.get(position);
                        int basicInfoId = mBasicInfoEntry.get(index).type;
                        // for insure detail
                        if (TextUtils.equals(("InsurantDateLimit"), mBasicInfoEntry.get(index).interactionKey)) {
                            mDeadline = option.Value;
                            mDeadlineStr = option.Text;
                        }
                        // Overwrites the service entry for this row so that pricing uses the new
                        // option.
                        mService.addSelectedBasicPrice("A" + basicInfoId, option);
                        IListItem item = mBasicInfoLayout.getListItemAt(index);
                        ((ViewItem) item).setTag(option.Value);

                        // 添加选中信息
                        InsureObject insObj = new InsureObject();
                        // Mirrors the chosen option with its min and max bounds. It is stored per
                        // row under "A" plus the type, so gotoInsureActivity sends the current
                        // choices.
                        insObj.Id = basicInfoId;
                        insObj.CtrlType = String.valueOf(mBasicInfoEntry.get(index).ctrlType);
                        insObj.Text = option.Text;
                        insObj.Value = option.Value;
                        insObj.MinValue = option.MinV;
                        insObj.MinUnit = option.MinVU;
                        insObj.MaxValue = option.MaxV;
                        insObj.MaxUnit = option.MaxVU;
                        insObj.key = mBasicInfoEntry.get(index).interactionKey;
                        mService.addInsureObject("A" + basicInfoId, insObj);
                        if ("InsurantDateLimit".equals(insObj.key)) {
                            mService.setInsurantDateLimit(option);
                        }
                        Logcat.d("key ---->" + key + ", tag--> ");
                        // With constraints, both lists are replaced by the constrained results and
                        // the rows rebuilt in place. This row is skipped via index, while every
                        // protect row is rebuilt via -1.
                        if (mService.hasConstraint()) {
                            ProductCalculateInfo.Constraint constraint = mService.getConstraint("A" + key);
                            // The field is reassigned to the returned list rather than copied
                            // into, so all later index lookups use the constrained list.
                            mBasicInfoEntry = mService.getBasicInfoConstraintData(constraint);
                            Logcat.d("index = " + index);
                            updateBasicInfoView(index, key, true);
                            mProtectEntry = mService.getProtectConstraintData(constraint);
                            updateProtectView(-1, null, true);
                        }
                        // A basic-info change asks the server for a new price. Protect changes
                        // only reread the service's trial price.
                        getCalculatePrice();
                        return true;
                    }
                });
                mBasicInfoLayout.addViewItem(item);
                // Registers the default option with the service so that the first price request
                // already carries every row's choice.
                mService.addSelectedBasicPrice("A" + mBasicInfoEntry.get(i).type, infoOptions.get(0));
                InsureObject insObj = new InsureObject();
                ProductCalculateInfo.CalculateBasicInfoOption option = infoOptions.get(0);
                insObj.Id = mBasicInfoEntry.get(i).type;
                insObj.CtrlType = String.valueOf(mBasicInfoEntry.get(i).ctrlType);
                insObj.Text = option.Text;
                insObj.Value = option.Value;
                insObj.MinValue = option.MinV;
                insObj.MinUnit = option.MinVU;
                insObj.MaxValue = option.MaxV;
                insObj.MaxUnit = option.MaxVU;
                insObj.key = mBasicInfoEntry.get(i).interactionKey;
                if (TextUtils.equals(("InsurantDateLimit"), insObj.key)) {
                    mService.setInsurantDateLimit(option);
                }
                mService.addInsureObject("A" + mBasicInfoEntry.get(i).type, insObj);
            }
            // One listener serves the whole table. It finds the clicked row's spinner, restores
            // the tagged selection, stores the row index as alias for onItemClick, and then opens
            // the popup.
            mBasicInfoLayout.setClickListener(new UITableView.ClickListener() {

                @Override
                public void onClick(int index, IListItem item) {
                    SpinnerTextView spinner;
                    ViewItem viewItem;
                    if (item instanceof ViewItem) {
                        viewItem = (ViewItem) item;
                    } else {
                        return;
                    }
                    spinner = (SpinnerTextView) viewItem.getView().findViewById(R.id.spinner_tv);
                    Logcat.d("UITableView item " + index + " clicked, A" + mBasicInfoEntry.get(index).type);
                    spinner.setSelection((Integer) spinner.getTag());
                    spinner.setAlias(index);
                    spinner.show(getActivity());
                }
            });
            // Called once after all rows are added; the buttonChange path edits existing rows and
            // does not call it.
            mBasicInfoLayout.commit();
        }
    }

    private void updateProtectView(int index, String selectedIds, boolean buttonChange) {
        // Same two modes as updateBasicInfoView, for protection rows under "B" keys. A pick here
        // stores no InsureObject, the row tag holds option text, and the shown price comes from
        // the service without a server request.
        SpinnerTextView spinner;
        if (buttonChange) {
            // 保障责任
            for (int i = 0, len = mProtectEntry.size(); i < len; i++) {
                // Skips the row the user just changed; an index of -1 rebuilds every row.
                if (index == i) {
                    continue;
                }

                ViewItem viewItem = null;
                IListItem listItem = mProtectionLayout.getListItemAt(i);
                if (listItem instanceof ViewItem) {
                    viewItem = (ViewItem) listItem;
                } else {
                    continue;
                }
                ArrayList<ProductCalculateInfo.CalculateProtect.Option> calculateProtectOptions = mProtectEntry.get(i).realData;
                spinner = (SpinnerTextView) viewItem.getView().findViewById(R.id.spinner_tv);
                int s = calculateProtectOptions.size();
                int selectIndex = 0;
                viewItem.setClickable(s > 1);
                ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                boolean hasSame = false;
                for (int j = 0; j < s; j++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("txt", calculateProtectOptions.get(j).text);
                    // Same matching rule as the basic rows: trimmed text equality, disabled for
                    // entries marked dataChanged.
                    if (mProtectEntry.get(i).dataChanged ? false : TextUtils.equals(calculateProtectOptions.get(j).text.trim(), spinner.getText().toString()
                            .trim())) {
                        hasSame = true;
                        selectIndex = j;
                        map.put("selected", R.drawable.btn_radio_on);
                    } else {
                        map.put("selected", R.drawable.btn_radio_off);
                    }
                    Logcat.d("item index --> " + j + ", value --> " + calculateProtectOptions.get(j).text + ", text --> " + calculateProtectOptions.get(j).text
                            + ", select --> " + selectIndex);
                    map.put("id", calculateProtectOptions.get(j).id);
                    list.add(map);
                }
                if (!hasSame) {
                    spinner.setText(calculateProtectOptions.get(0).text);
                    // Resets the service entry keyed "B" plus the row type to option 0.
                    mService.addSelectedProtectPrice("B" + mProtectEntry.get(i).type, calculateProtectOptions.get(0));
                }
                // Marks the final index as selected, which also covers the fallback to 0 when no
                // text matched.
                list.get(selectIndex).put("selected", R.drawable.btn_radio_on);
                spinner.setTag(selectIndex); // the initial value is 0
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.spinner_selected_item, new String[]{"txt", "selected"}, new int[]{
                        R.id.item_text, R.id.item_tb});
                spinner.setAdapter(adapter);
                mItemViewsAdapter.put("B" + mProtectEntry.get(i).type, adapter);
            }
        } else {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            // 保障责任
            for (int i = 0, len = mProtectEntry.size(); i < len; i++) {
                ArrayList<ProductCalculateInfo.CalculateProtect.Option> calculateProtectOptions = mProtectEntry.get(i).realData;
                int s = calculateProtectOptions.size();
                View view = mInflater.inflate(R.layout.list_table_title_spinner, null);
                ViewItem viewItem = new ViewItem(view);
                // A single-option row cannot be opened.
                viewItem.setClickable(s > 1);
                spinner = (SpinnerTextView) view.findViewById(R.id.spinner_tv);
                TextView tv = (TextView) view.findViewById(R.id.classful_tv_item_key);
                tv.setText(mProtectEntry.get(i).title);
                // The row tag holds the selected option's text; the item listener updates it.
                viewItem.setTag(calculateProtectOptions.get(0).text);
                spinner.setText(calculateProtectOptions.get(0).text);
                ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int j = 0; j < s; j++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("txt", calculateProtectOptions.get(j).text);
                    if (j == 0) {
                        map.put("selected", R.drawable.btn_radio_on);
                    } else {
                        map.put("selected", R.drawable.btn_radio_off);
                    }
                    map.put("id", calculateProtectOptions.get(j).id);
                    // The row map stores each option's id and price next to its text; only the
                    // text and radio mark are bound to views.
                    map.put("price", calculateProtectOptions.get(j).price);
                    list.add(map);
                }
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.spinner_selected_item, new String[]{"txt", "selected"}, new int[]{
                        R.id.item_text, R.id.item_tb});
                mItemViewsAdapter.put("B" + mProtectEntry.get(i).type, adapter);
                spinner.setAdapter(adapter);
                spinner.setTitle(mProtectEntry.get(i).title);
                spinner.setTag(0);
                spinner.setOnItemClickedListener(new SpinnerTextView.OnItemClickedListener() {

                    @Override
                    public boolean onItemClick(AdapterView<?> parent, SpinnerTextView spinnerTextView, int position, long id) {
                        // Picking the already selected index returns false with no change.
                        Integer preSelect = (Integer) spinnerTextView.getTag();
                        if (preSelect == position) {
                            return false;
                        }
                        spinnerTextView.setTag(position);
                        // 选择位置
                        int index = (Integer) spinnerTextView.getAlias();
                        SimpleAdapter adapter = mItemViewsAdapter.get("B" + mProtectEntry.get(index).type);
                        @SuppressWarnings("unchecked") HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);
                        spinnerTextView.setText((String) map.get("txt"));
                        map.put("selected", R.drawable.btn_radio_on);
                        @SuppressWarnings("unchecked") HashMap<String, Object> prevMap = (HashMap<String, Object>) adapter.getItem(preSelect);
                        prevMap.put("selected", R.drawable.btn_radio_off);

                        adapter.notifyDataSetChanged();
                        // The option id, not the row type, forms the "B" key used below for the
                        // service entry and the constraint lookup.
                        int itemid = (Integer) map.get("id");
                        Double price = (Double) map.get("price");
                        // Records the chosen option under "B" plus its option id.
                        mService.addSelectedProtectPrice("B" + itemid, mProtectEntry.get(index).realData.get(position));
                        IListItem item = mProtectionLayout.getListItemAt(index);
                        ((ViewItem) item).setTag(mProtectEntry.get(index).realData.get(position).text);
                        // The constraint from this option narrows both lists. Every basic row is
                        // rebuilt via -1, and every protect row except this one via index.
                        if (mService.hasConstraint()) {
                            ProductCalculateInfo.Constraint constraint = mService.getConstraint("B" + itemid);
                            // 基本信息约束
                            mBasicInfoEntry = mService.getBasicInfoConstraintData(constraint);
                            Logcat.d("index = " + index);
                            updateBasicInfoView(-1, null, true);
                            // 保障责任约束
                            mProtectEntry = mService.getProtectConstraintData(constraint);
                            Logcat.d("index = " + itemid);
                            updateProtectView(index, String.valueOf(itemid), true);
                        }
                        // Only the displayed text changes here. mFinalPrice, which
                        // gotoInsureActivity sends as Price, keeps the value from the last
                        // getCalculatePrice.
                        mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, mService.getTrialPrice())));
                        return true;
                    }
                });
                mProtectionLayout.addViewItem(viewItem);
                // Registers option 0 under "B" plus its option id, the same key form the item
                // listener uses.
                mService.addSelectedProtectPrice("B" + calculateProtectOptions.get(0).id, calculateProtectOptions.get(0));
            }

            // Same opening logic as the basic table's listener: restore the tagged selection, set
            // the alias, show the popup.
            mProtectionLayout.setClickListener(new UITableView.ClickListener() {

                @Override
                public void onClick(int index, IListItem item) {
                    SpinnerTextView spinner;
                    ViewItem viewItem;
                    if (item instanceof ViewItem) {
                        viewItem = (ViewItem) item;
                    } else {
                        return;
                    }
                    spinner = (SpinnerTextView) viewItem.getView().findViewById(R.id.spinner_tv);
                    spinner.setSelection((Integer) spinner.getTag());
                    spinner.setAlias(index);
                    spinner.show(getActivity());
                }
            });
            mProtectionLayout.commit();
        }
    }

    private void getCalculatePrice() {
        // Sends the service's current basic-info selection, the plan id and the preferential
        // value. The response is passed to mService, and getTrialPrice's result is shown and kept
        // in mFinalPrice.
        ProductDetailApi.getDefault(getActivity()).getTrialPrice(new HttpRequestListener() {
            // Failures do nothing, so at startup the loading layer stays and the content stays
            // hidden.
            @Override
            public void onException(HttpException e) {
            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, Double>() {
                    @Override
                    protected Double doInBackground(String... params) {
                        Double price;
                        String result = params[0];
                        ProductCalculatePrice mPriceModelOld = ProductCalculatePrice.parse(result);
                        // A null parse returns null, which shows "----" and keeps the previous
                        // mFinalPrice.
                        if (mPriceModelOld != null) {
                            mService.setCalculatePrice(mPriceModelOld.price);
                            price = mService.getTrialPrice();
                        } else {
                            return null;
                        }

                        return price;
                    }

                    @Override
                    protected void onPostExecute(Double result) {
                        String strPrice = "----";
                        if (result != null) {
                            // String.valueOf formats the double as is, with no rounding or
                            // currency: 128.5 shows as "128.5".
                            strPrice = String.valueOf(result);
                            mFinalPrice = result;
                        }
                        mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, strPrice)));

                        // Runs whenever the loading layer is visible, as at startup; then the
                        // content fades in and the loading layer is hidden. Later refreshes only
                        // update the text.
                        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_show_layout);
                            mContentLayout.startAnimation(animation);
                            mContentLayout.setVisibility(View.VISIBLE);
                            setLoadingViewVisibility(View.GONE);
                        }
                    }
                }, result);

            }
        }, mService.basicInfoOptionsIdToString(), mPlanId, mService.getPreferential());
    }

    private void updateMoreInfoView(ProtectProductMoreInfo protectProductMoreInfo) {
        // The grid is inflated once and reused; its items are rebuilt from each new more-info
        // result.
        if (mOtherInfo == null) {
            mOtherInfo = (DradeRaGridView) View.inflate(ApApplication.getContext(), R.layout.product_other_info, null);
        }
        mProtectProductMoreInfo = protectProductMoreInfo;
        ArrayList<ProductOtherInfoAdapter.ItemEntry> moreItems = new ArrayList<ProductOtherInfoAdapter.ItemEntry>();
        // Each optional entry appears only when its text or ids are present; the claim-grade entry
        // is always added.
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.DradeRaTips)) {
            moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_insure_hint, getResources().getString(R.string.product_more_insure_hint)));
        }
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.FAQ)) {
            moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_faqs, getResources().getString(R.string.product_more_faqs)));
        }
        moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_claim_grade, getResources().getString(R.string.product_more_claim_grade)));
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.InsuranceCase)) {
            moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_case_analysis, getResources().getString(R.string.product_more_case_analysis)));
        }
        // The master provision entry needs both provision ids.
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.MasterProvisionId) && !TextUtils.isEmpty(mProtectProductMoreInfo.AdditionalProvisionId)) {
            moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_master_provision, getResources().getString(R.string.product_more_master_provision)));
        }
        // The job template entry needs a positive template id and a non-empty grade.
        if (mProtectProductMoreInfo.JobTemplateId > 0 && !TextUtils.isEmpty(mProtectProductMoreInfo.JobGrade)) {
            moreItems.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_job_template, getResources().getString(R.string.product_more_job_template)));
        }
        mOtherInfo.setAdapter(new ProductOtherInfoAdapter(ApApplication.getContext(), moreItems));
        mOtherInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are identified by their string resource id, which is also the switch key
                // below.
                ProductOtherInfoAdapter adapter = (ProductOtherInfoAdapter) parent.getAdapter();
                ProductOtherInfoAdapter.ItemEntry param = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductMoreInfoActivity.class);
                Bundle extras = new Bundle();
                extras.putString("title", param.getText());
                // Type 0 entries carry either text or ids, type 1 entries carry ids only; every
                // case sets a title from the entry text.
                switch (param.getId()) {
                    case R.string.product_more_case_analysis:
                        intent.putExtra("type", 0);
                        // Html.fromHtml then String.valueOf turns the stored HTML into plain text
                        // before it is passed on.
                        extras.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.InsuranceCase)));
                        break;
                    case R.string.product_more_claim_grade:
                        intent.putExtra("type", 0);
                        extras.putInt("planId", 160);
                        extras.putInt("proId", 160);
                        break;
                    case R.string.product_more_faqs:
                        intent.putExtra("type", 0);
                        extras.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.FAQ)));
                        break;
                    case R.string.product_more_insure_hint:
                        intent.putExtra("type", 0);
                        extras.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.DradeRaTips)));
                        break;
                    case R.string.product_more_job_template:
                        intent.putExtra("type", 1);
                        extras.putInt("planId", 1199);
                        extras.putInt("proId", 1154);
                        break;
                    case R.string.product_more_master_provision:
                        intent.putExtra("type", 1);
                        extras.putInt("planId", 160);
                        extras.putInt("proId", 160);
                        break;
                    default:
                        break;
                }

                // The whole bundle travels as one extra named "data", next to the "type" extra.
                intent.putExtra("data", extras);
                startActivity(intent);
            }
        });

        // Clearing first keeps the grid from being added twice when more info loads again.
        mOtherInfoContainerLayout.removeAllViews();
        mOtherInfoContainerLayout.addView(mOtherInfo);
        // Toggles rather than shows, so the first load opens the section when it is collapsed.
        toggleOtherView();

    }

    /**
     * Last price from getCalculatePrice. It stays 0 until the first successful price response and
     * becomes both Price and the float price in the purchase parameters.
     */
    private double mFinalPrice = 0d;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                getActivity().finish();
                break;
            case R.id.btn_insure:
                // The loading layer blocks touches while the insure detail loads; on a network
                // failure nothing hides it again.
                setLoadingViewVisibility(View.VISIBLE);
                mInsureApi.getInsureDetail(new HttpRequestListener() {
                    @Override
                    public void onException(HttpException e) {
                    }

                    @Override
                    public void onCompeled(String result) {
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, InsureDetail>() {
                            @Override
                            protected InsureDetail doInBackground(String... params) {
                                InsureDetail detail = null;
                                try {
                                    // A parse exception leaves detail null, which
                                    // gotoInsureActivity treats as a stop.
                                    detail = InsureDetail.parse(params[0]);
                                } catch (Exception e) {
                                }
                                return detail;
                            }

                            @Override
                            protected void onPostExecute(InsureDetail result) {
                                // Hides the loading layer whether or not the activity was started.
                                gotoInsureActivity(result);
                                setLoadingViewVisibility(View.GONE);
                            }
                        }, result);

                    }
                }, mPlanId, mProId);
                break;
            case R.id.product_classful_other_info:
                // The first click fetches more info, and later clicks only toggle the loaded grid.
                // A failed fetch leaves mOtherInfo null, so the next click tries again.
                if (mOtherInfo == null) {
                    getMoreData();
                } else {
                    toggleOtherView();
                }
                break;
            default:
                break;
        }
    }

    private void gotoInsureActivity(InsureDetail result) {
        // Stops silently on a missing or error detail, and with a toast when BeneficiaryTypeId is
        // 2.
        if (result == null || result.IsError) {
            return;
        }
        if (result.BeneficiaryTypeId == 2) {
            showToast("本产品不支持投保");
            return;
        }
        Intent intent = new Intent(getActivity(), InsureActivity.class);
        Bundle extras = new Bundle();
        // Gathers the service's current selections and the product's calculation settings. It is
        // serialized with Gson and also passed through the params bean.
        InsureRealData insureRealData = new InsureRealData();
        insureRealData.Settings = mService.getInsureObjectList();
        ProductDetail productDetail = mService.getProductDetail();
        // Always one copy.
        insureRealData.BuyCount = 1;
        insureRealData.BuyQuota = productDetail.calInfo.BuyQuota;
        insureRealData.IsBirthdayCalculateAge = productDetail.calInfo.IsBirthdayCalculateAge;
        insureRealData.MemberPreferential = productDetail.calInfo.MemberPreferential;
        insureRealData.SettlementPreferential = productDetail.calInfo.SettlementPreferential;
        insureRealData.OriginalCost = productDetail.protectDetail.plan.OriginalCost;
        insureRealData.PlanId = productDetail.calInfo.Id;
        insureRealData.PlanName = productDetail.calInfo.Name;
        // Uses the last server-calculated price, not a price recomputed from the current
        // selections.
        insureRealData.Price = mFinalPrice;
        insureRealData.ProtectPrice = mService.getProtectPrice();
        insureRealData.PriceItemId = mService.getBasicItemIds();
        insureRealData.PriceItemValueId = mService.getBasicItemOptSelectedIds();
        insureRealData.ProtectItemId = mService.getProtectItemIds();
        insureRealData.ProtectItemOptId = mService.getProtectItemOptSelectedIds();
        insureRealData.PriceKey = mService.basicInfoOptionsIdToString();
        String insureDataJsonStr = new Gson().toJson(insureRealData);
        Logcat.d("insureDataJsonStr -> " + insureDataJsonStr);
        float price = (float) mFinalPrice;
        // The constructor takes its arguments by position: the empty string, "0" and "7509" fill
        // fixed slots, and the id arrays go in as bracketed comma lists built by getJoinString.
        InsuranceDetailsToBuyPramsBean params = new InsuranceDetailsToBuyPramsBean("" + mProId, productName, "" + mPlanId, productPlan, companyId, "", mDeadline, "0", "7509", insureDataJsonStr, getJoinString(insureRealData.PriceItemId), getJoinString(insureRealData.PriceItemValueId), getJoinString(insureRealData.ProtectItemId), getJoinString(insureRealData.ProtectItemOptId), insureRealData.PriceKey, price, insureRealData.BuyQuota, mService.getDeadLineUnite(), mService.getDeadLineValue(), mService.getAgeLimit());


        // The full InsureDetail travels through the application object, not the intent. The extras
        // carry only ids, deadline, date limit, params and prices.
        ApApplication application = (ApApplication) getActivity().getApplicationContext();
        application.setInsureDetail(result);
        extras.putInt("planId", mPlanId);
        extras.putInt("proId", mProId);
        extras.putString("deadline", mDeadline);
        extras.putSerializable("dateLimit", mService.getInsurantDateLimit());
        extras.putSerializable("params", params);
        extras.putDouble("price", mService.getCalculatePrice());
        extras.putDouble("protectPrice", mService.getProtectPrice());
        intent.putExtra("data", extras);

        startActivity(intent);
    }

    private String getJoinString(String[] array) {
        // Wraps a comma-joined array in brackets, so {"3","7"} gives "[3,7]". When join returns
        // null or an empty string, the result is empty rather than "[]".
        String str = StringUtils.join(array, ",");
        if (str != null && !TextUtils.isEmpty(str)) {
            str = "[" + str + "]";
        } else {
            str = "";
        }
        return str;
    }

    public void toggleOtherView() {
        // The container's visibility drives the toggle, and the header background and its checkbox
        // are kept in step with it.
        if (mOtherInfoContainerLayout.getVisibility() != View.VISIBLE) {
            mOtherInfoContainerLayout.setVisibility(View.VISIBLE);
            mOtherInfoLayout.setBackgroundResource(R.drawable.classful_header_ic_bg);
            ((CheckBox) mOtherInfoLayout.findViewById(R.id.chbox_toggle)).setChecked(true);
            // Posting the scroll by 50 ms lets the newly visible container be laid out before
            // scrolling to the bottom.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 50);
        } else {
            mOtherInfoContainerLayout.setVisibility(View.GONE);
            mOtherInfoLayout.setBackgroundResource(R.drawable.classful_header_c);
            ((CheckBox) mOtherInfoLayout.findViewById(R.id.chbox_toggle)).setChecked(false);
        }
    }

    protected void showErrorPage() {
        // A ViewStub can be inflated only once. The inflated layout is therefore kept in
        // mNetErrorLayout, and later calls only make it visible again.
        if (mNetErrorLayout == null) {
            ViewStub mViewStub = (ViewStub) getView().findViewById(R.id.error_layout);
            if (mViewStub != null) {
                mViewStub.inflate();
                mViewStub.setTag("inflate");
                mNetErrorLayout = (RelativeLayout) getView().findViewById(R.id.error_layout_content);
                mNetErrorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the error page hides it and reruns the detail request.
                        v.setVisibility(View.GONE);
                        getDetialData();
                    }
                });
            }

        }
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.VISIBLE);
        }


    }

    protected void hideErrorPage() {
        // Does nothing if the error page was never inflated.
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
    }

    private void setLoadingViewVisibility(int visibility) {
        mLoadingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // While visible, the layer consumes every touch, so views underneath cannot be tapped.
            // Hiding it leaves the listener in place, but a GONE view receives no touches.
            mLoadingLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }
}
