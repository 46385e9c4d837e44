/*
 * Shows the detail screen for one insurance plan. The list item passed under the "data" extra
 * supplies the ids and headline text, and getData fetches and parses the full plan off the main
 * thread. Two fragments then list basic rating rows and protection rows, and the state of every
 * option lives in the plan's AllOptions map under keys prefixed "A" or "B". Picking an option in a
 * row dialog runs ConstraintsUtil over the combined selection, rebinds both lists and schedules
 * getCalculatePrice, which asks the server for a trial price and applies the protection,
 * preference and discount factors. Buying passes through login, a health-declaration check and an
 * insure-detail fetch before gotoInsureActivity packs the selections for InsureActivity; the
 * screen also toggles a favourite, lazily shows a "more info" grid and shares the plan to WeChat
 * or QQ.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.insure.InsuranceDetailsToBuyPramsBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.bean.insure.InsureRealData;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.event.WXShareEvent;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.models.productdetail.ProductCalculateInfo.CalculateBasicInfo;
import com.dradera.ap.models.productdetail.ProductCalculateInfo.CalculateBasicInfoOption;
import com.dradera.ap.models.productdetail.ProductCalculateInfo.CalculateProtect;
import com.dradera.ap.models.productdetail.ProductCalculateInfo.CalculateProtect.Option;
import com.dradera.ap.models.productdetail.ProductCalculatePrice;
import com.dradera.ap.models.productdetail.ProductDetail;
import com.dradera.ap.models.productdetail.ProtectProductMoreInfo;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.adapter.ProBaseAdapter;
import com.dradera.ap.ui.adapter.ProductOtherInfoAdapter;
import com.dradera.ap.ui.fragment.FragmentProductDetailOptions;
import com.dradera.ap.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.ConstraintsUtil;
import com.dradera.ap.util.ConstraintsUtil.OptState;
import com.dradera.ap.util.ImageUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.StringUtils;
import com.dradera.widget.DradeRaGridView;
import com.dradera.ap.widget.CustomListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 产品详情
 *
 */
public class ProDetailActivity extends YunActivity implements FragmentProductDetailOptions.FragmentCallback, CustomListView.OnRefreshCompletedLisenter, View.OnClickListener {


    /**
     * Request codes for the login screen and the health-declaration form; onActivityResult tells
     * the two results apart only by these values.
     */
    private static final int REQUEST_CODE_LOGIN = 123;
    private static final int REQUEST_CODE_HEALTH = 124;
    /**
     * App ids handed to the WeChat and QQ SDK factories in onCreate; QQ_APP_ID is also appended to
     * the app name sent with each QQ share.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private RelativeLayout mContentLayout;
    private RelativeLayout mNetErrorLayout;
    /**
     * Parsed plan detail. It stays null until the first successful getData, which is why the
     * favourite handler and showShareAlert return early without it. It is assigned inside
     * doInBackground, so the worker thread writes it before onPostExecute reads it.
     */
    private ProductDetail mProductDetail;
    private RelativeLayout mLoadingLayout;
    private FragmentProductDetailOptions mBasicFragment;
    private FragmentProductDetailOptions mProtectFragment;
    private ProgressBar mProgress;
    private Button mInsureBtn;//投保按钮
    private TextView mInsurePriceTV;//投保价格
    private TextView mPurchaseTV;//限购人数
    private TextView mSalesTV;//销量
    private TextView mProductNameTV;//产品名称
    private LinearLayout mfeatureLayout;//特色layout
    private RelativeLayout mOtherInfoLayout;//其他信息
    private TextView mFeatureContentTV;//特色内容
    private CheckBox mCollectBtn;
    /**
     * Parsed from the list item with Integer.valueOf in init, so a non-numeric id throws there;
     * both ids go with every detail, price, favourite and insure request.
     */
    private int mPlanId;//方案id
    private int mProId;//产品id
    /**
     * Last trial price and the sum of the selected protection prices. getCalculatePrice's task
     * writes them and gotoInsureActivity reads them, so buying uses the most recent successful
     * quote.
     */
    private double mFinalPrice = 0.0, mProtectPrice = 0.0;
    /**
     * Value and text of the selected option in the row whose interactionKey is
     * "InsurantDateLimit", refreshed every time BasicListAdapter.getOptionText binds that row;
     * mDeadline is passed on to the insure screen.
     */
    private String mDeadline = "";//保险期限
    private String mDeadlineStr = "";
    private int mSellCount;//销量
    /**
     * mProtectListAdapter stays null when the plan has no protection rows, and later code tests
     * that null to skip protection handling.
     */
    private BasicListAdapter mBasicListAdapter;
    private ProtectListAdapter mProtectListAdapter;
    private ArrayList<ProductCalculateInfo.CalculateBasicInfo> mCalculateBasicInfos;
    private ArrayList<ProductCalculateInfo.CalculateProtect> mCalculateProtect;
    private InsureApi mInsureApi = new InsureApi(this);
    /**
     * Selected option keys: "A" plus a basic option Value, or "B" plus a protection option id,
     * matching the AllOptions keys. The adapters' getOptionText rebuilds them, the row dialogs
     * swap single entries, and both lists are merged into the selection handed to ConstraintsUtil.
     */
    protected final ArrayList<String> mBasicSelectedIds = new ArrayList<>();//所选基本项
    protected final ArrayList<String> mProSelectedIds = new ArrayList<String>();//所选保障
    private LinearLayout mOtherInfoContainerLayout;
    private DradeRaGridView mOtherInfo;
    private ScrollView mScrollView;
    /**
     * Created without a looper argument while the activity is constructed on the main thread, so
     * every runnable posted through it runs on the main thread and may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * productPlan is the plan name alone; productName joins product and plan with a space, is
     * shown as the title text and is reused for shares and the insure parameters.
     */
    private String productPlan = "";
    private String productName = "";
    private RelativeLayout mUnsoldTitleLayout;

    private IWXAPI api;
    private Tencent mTencent;


    /**
     * 是否健康告知
     */
    private boolean hasHealthTold = false;
    /**
     * Id returned by the health-declaration form; only a value above zero leads on to
     * getInsureDetail, and it travels to the insure screen as params.healthId (zero when the form
     * was skipped).
     */
    private int mHealthId = 0;

    /**
     * Uses the YunActivity helper when the caller is one, otherwise a plain Intent; both routes
     * put the item under "data", the key onCreate reads back.
     */
    public static void start(Activity activity, InsuranceListItemBean data) {
        if (activity instanceof YunActivity) {
            YunActivity aapActivity = (YunActivity) activity;
            aapActivity.startActivity("data", data, ProDetailActivity.class);
        } else {
            Intent intent = new Intent(activity, ProDetailActivity.class);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        }
    }

    /**
     * Finishes whatever activity is registered under "detail" in AppManager, the key init
     * registers this screen with.
     */
    public static void stop() {
        AppManager.getInstance().finshActivity("detail");

    }

    /**
     * Plan summary from the list; it comes from the saved state or the intent, is saved again in
     * onSaveInstanceState, and is dereferenced in init without a null check.
     */
    InsuranceListItemBean mData;
    //显示分享对话框
    private Dialog mDialog;
    /**
     * Company id taken from the list item and passed unchanged into the insure parameters.
     */
    private String companyId;
    @ViewInject(R.id.btn_insure_subscribe)
    private Button btn_insure_subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved copy takes precedence over the intent because onSaveInstanceState writes the
        // same object back. It is read before super.onCreate so mData is set before any setup the
        // base class performs.
        if (savedInstanceState != null) {
            mData = (InsuranceListItemBean) savedInstanceState.getSerializable("data");
        } else {
            mData = (InsuranceListItemBean) this.getIntent().getSerializableExtra("data");
        }
        super.onCreate(savedInstanceState);
        // Registers this app id with the WeChat SDK so sendReq can be used later; the QQ Tencent
        // instance is created the same way for sendToQQ.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);

        //注册分享监听
        EventBus.getDefault().register(this);

    }

    /**
     * 分享结果
     */
    public void onEventMainThread(WXShareEvent event) {
        // Only errCode 0 counts as a completed WeChat share and is logged through StatisticsApi;
        // greenrobot EventBus delivers onEventMainThread on the main thread.
        if (event.getErrCode() == 0) {
            //成功
            StatisticsApi.getDefault().addShareProductLogInfo();
        }
    }


    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate so the bus stops holding, and posting to, this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the list item across process death so onCreate can rebuild the ids without the
        // original intent.
        outState.putSerializable("data", mData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_detail;
    }

    @Override
    public void init() {
        // Registered under "detail" so the static stop() can close this screen from elsewhere.
        AppManager.getInstance().addActivity("detail", this);
        View view = View.inflate(mContext, R.layout.actionbar_cellect, null);
        setCustomView(view);
        // The favourite checkbox lives in the custom action bar view and must be bound before
        // getData, which disables it until the plan has loaded.
        mCollectBtn = (CheckBox) view.findViewById(R.id.btn_collect);
        view.findViewById(R.id.collect_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                showShareAlert();
            }
        });
        showTitleText(getResources().getString(R.string.product_detail));


        // Both fragments are declared in the layout and share one class; onCallback tells them
        // apart by reference.
        mBasicFragment = (FragmentProductDetailOptions) getSupportFragmentManager().findFragmentById(R.id.pro_basic_list);
        mProtectFragment = (FragmentProductDetailOptions) getSupportFragmentManager().findFragmentById(R.id.pro_protect_list);

        mBasicFragment.setTitle(getResources().getString(R.string.select_basic_info));
        mProtectFragment.setTitle(getResources().getString(R.string.protection));
        // Integer.valueOf throws NumberFormatException on a non-numeric id, and nothing here
        // catches it.
        mPlanId = Integer.valueOf(mData.getPlanId());
        mProId = Integer.valueOf(mData.getProductId());

        mSellCount = Integer.valueOf(mData.getSellCount());
        productPlan = mData.getPlanName();
        // Example: product "Travel" with plan "Basic" gives productName "Travel Basic".
        productName = mData.getProductName() + " " + mData.getPlanName();
        companyId = mData.getCompanyId();
        // initView must run before getData, because getData immediately writes to the sales, name
        // and loading views that initView binds.
        initView();
        //保险基本信息
        getData();

        //保险图片
        try {
            // Any exception from the logo request is only logged together with the share URL, and
            // the screen carries on with its placeholder.
            RequestManager.loadImage(mData.getCompanyShareUrl(), RequestManager.getImageListener(mProLogo, ApApplication.getContext().getResources().getDrawable(R.drawable.bg_logo_meiyou),
                    ApApplication.getContext().getResources().getDrawable(R.drawable.bg_logo_meiyou)), mProLogo.getWidth(), mProLogo.getHeight());
        } catch (Exception exception) {
            Logcat.d("---->" + mData.getCompanyShareUrl());
            Log.i("ApApp", exception.toString(), exception);
        }
    }

    //销售中的页面
    private void initView() {
        mInsurePriceTV = (TextView) findViewById(R.id.tv_insure_price);
        mSalesTV = (TextView) findViewById(R.id.product_tv_sales);
        mPurchaseTV = (TextView) findViewById(R.id.product_tv_purchase);
        mProductNameTV = (TextView) findViewById(R.id.product_tv_name);
        mfeatureLayout = (LinearLayout) findViewById(R.id.product_classful_feature);
        mOtherInfoLayout = (RelativeLayout) findViewById(R.id.product_classful_other_info);
        mFeatureContentTV = (TextView) findViewById(R.id.pro_feature_content);
        mOtherInfoContainerLayout = (LinearLayout) this.findViewById(R.id.other_info_container);
        mScrollView = (ScrollView) findViewById(R.id.layout_scrollView);
        mUnsoldTitleLayout = (RelativeLayout) findViewById(R.id.product_unsold_title);
        mInsureBtn = (Button) findViewById(R.id.btn_insure);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        // The framework progress id marks the spinner shown while a trial price is being fetched.
        mProgress = (ProgressBar) findViewById(android.R.id.progress);
        mContentLayout = (RelativeLayout) findViewById(R.id.product_layout_content);
        mInsureBtn = (Button) findViewById(R.id.btn_insure);
        mProLogo = (ImageView) findViewById(R.id.product_img_logo);

        //点击透传 (底部按钮栏解决点击穿透问题)
        findViewById(R.id.layout_product_detail_bottom_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches that no child view handled, so they stop at the
                // bar instead of reaching the scroll content underneath; the bar's buttons receive
                // events first and still work.
                return true;
            }
        });

        // The subscribe button, shown instead of the insure button for plans whose BuyWay is "2",
        // is routed to this activity's onClick, which dials the company phone.
        btn_insure_subscribe.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than delegating to super, which closes the screen in every
        // case.
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        // A back key release also finishes and reports the event as handled; every other key falls
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }


    /**
     * Called at the end of each getData result, including reloads after login or the error page;
     * each setter replaces the previous listener, so repeated calls do not stack handlers.
     */
    private void initLisenter() {
        mOtherInfoLayout.setOnClickListener(this);
        mInsureBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded plan there is nothing to toggle, so the box is reset to
                // unchecked.
                if (mProductDetail == null) {
                    mCollectBtn.setChecked(false);
                    return;
                }
                if (!ApApplication.isLogin()) {
                    mCollectBtn.setChecked(false);
                    toLogin();
                    return;
                }
                // Blocks further taps until the server answers; both callbacks make the box
                // clickable again.
                mCollectBtn.setClickable(false);
                try {
                    // CheckBox toggles itself before onClick runs, so the isChecked() passed as
                    // the last argument is the state the user asked for.
                    mInsureApi.collect(new HttpRequestListener() {
                        @Override
                        public void onException(HttpException e) {
                            mCollectBtn.setClickable(true);
                            // On failure the box returns to the state last confirmed by the
                            // server, held in IsCollect.
                            mCollectBtn.setChecked(mProductDetail.IsCollect);
                            // Error code 1006 gets no toast here, as in the other request
                            // handlers.
                            if (e.getErrorCode() != 1006)
                                ProDetailActivity.this.showToast("收藏失败");
                        }

                        @Override
                        public void onCompeled(String result) {
                            mCollectBtn.setClickable(true);
                            Common common = Common.parse(result);
                            if (common.IsError) {
                                ProDetailActivity.this.showToast(common.ErrMsg);
                                mCollectBtn.setChecked(mProductDetail.IsCollect);
                            } else {
                                // The local flag flips only after the server accepts, and the
                                // broadcast lets other screens refresh their favourites.
                                mProductDetail.IsCollect = !mProductDetail.IsCollect;
                                ProDetailActivity.this.showToast(mProductDetail.IsCollect ? "收藏成功" : "取消收藏");
                                sendBroadcast(new Intent("com.dradera.intent.ACTION_UPDATE_COLLECT"));
                            }
                        }

                    }, mPlanId, mCollectBtn.isChecked());
                } catch (Exception e) {
                }
            }
        });

    }

    private void toLogin() {
        // Started for a result so onActivityResult can reload the plan once the user has logged
        // in.
        LoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {
                // After login the plan is fetched again so the favourite state and purchase rights
                // reflect the user; the loading layout is shown before the reload.
                mLoadingLayout.setVisibility(View.VISIBLE);
                getData();
            } else if (requestCode == REQUEST_CODE_HEALTH && data != null) {
                // A missing extra yields 0, which closes the progress dialog instead of
                // continuing.
                mHealthId = data.getIntExtra("intent_health_id", 0);

                if (mHealthId > 0)
                    getInsureDetail();
                else
                    toCloseProgressMsg();
            } else if (requestCode == 10103 && resultCode == RESULT_OK) {
                // Results with request code 10103 are handed to the QQ SDK together with
                // qqShareListener, which logs completed shares.
                Tencent.handleResultData(data, qqShareListener);
            }
        } else if (requestCode == REQUEST_CODE_HEALTH) {
            // A cancelled health form closes the progress dialog that getHealthTold opened.
            toCloseProgressMsg();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_insure:
                // Buying requires login; otherwise the tap only opens the login screen, and the
                // user must tap again afterwards.
                if (!ApApplication.isLogin()) {
                    toLogin();
                    return;
                }
                //获取是否进行健康告知
                getHealthTold();
                break;
            case R.id.product_classful_other_info:
                // getData already starts getMoreData, so mOtherInfo is still null here only when
                // that load has not finished or returned nothing, in which case the tap loads it
                // again.
                if (mOtherInfo == null) {
                    getMoreData();
                } else {
                    toggleOtherView(true);
                }
                break;
            case R.id.btn_insure_subscribe:
                // Dials the company phone number from Constant with the application context.
                AndroidUtils.call(getApplicationContext(), Constant.PHONE_COMPANY);
                break;
        }
    }

    private void getInsureDetail() {
        // Runs with the progress dialog already open from getHealthTold, and closes it on every
        // path: exception, error progress or post-execute.
        mInsureApi.getInsureDetail(new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {
                toCloseProgressMsg();
                if (e.getErrorCode() != 1006)
                    showToast(e.getMessage());
            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Object, InsureDetail>() {

                    @Override
                    protected void onProgressUpdate(Object... values) {
                        // Anything other than the (false, code, message) triple from
                        // doInBackground just closes the progress dialog.
                        if (values == null || values.length != 3 || values[0] != Boolean.FALSE) {
                            toCloseProgressMsg();
                            super.onProgressUpdate(values);
                        } else if ((Integer) values[1] == 2146){
                            ProDetailActivity.this.showToast("很抱歉，您的账号暂未开通该类保险产品的购买权限，如需开通请致电客服。");
                            mInsureBtn.setEnabled(false);
                        }else{
                            ProDetailActivity.this.showToast((String) values[2]);
                        }
                    }

                    @Override
                    protected InsureDetail doInBackground(String... params) {
                        InsureDetail detail = null;
                        try {
                            // Parsing happens on the worker thread; a parse exception is logged
                            // and treated like an error response, yielding null.
                            detail = InsureDetail.parse(params[0]);
                            if (detail != null && detail.IsError) {
                                // Error detail goes to the main thread through publishProgress,
                                // and returning null makes gotoInsureActivity do nothing.
                                publishProgress(false, detail.ErrCode, detail.ErrMsg);
                                detail = null;
                            }
                        } catch (Exception exception) {
                            Log.e("ApApp", exception.toString(), exception);
                            detail = null;
                        }
                        return detail;
                    }

                    @Override
                    protected void onPostExecute(InsureDetail result) {
                        // gotoInsureActivity ignores a null result, so only the progress dialog is
                        // closed in the error case.
                        gotoInsureActivity(result);
                        toCloseProgressMsg();
                    }
                }, new String[]{result});

            }
        }, mPlanId, mProId);
    }

    private void gotoInsureActivity(InsureDetail result) {
        if (result != null) {
            // A BeneficiaryTypeId of 2 blocks buying with a toast and nothing is started.
            if (result.BeneficiaryTypeId == 2) {
                showToast("本产品不支持投保");
            } else {
                Intent intent = new Intent(ProDetailActivity.this, InsureActivity.class);
                Bundle bundle = new Bundle();

                //数据构造
                InsureRealData insureData = new InsureRealData();

                int deadLineUnite = 0;
                int deadLineValue = 0;
                CalculateBasicInfoOption dataLimit = null;
                InsureObject ageLimitObj = null;

                ArrayList<InsureObject> datas = new ArrayList<>();
                // Selected option i is paired with row i below, which holds because the insure
                // button is enabled only after getCalculatePrice found exactly one selected option
                // per row.
                String[] basicItemSelectedIds = new String[mBasicListAdapter.getSelectOptions().size()];//基本项id字符串
                // 1 when the Sex row's option text contains the character for male, 0 for any
                // other Sex option, and 10 when the plan has no Sex row.
                int sex = 10;//投保人性别
                // Starts at the plan's total purchase quota; an "IKey" row replaces it with that
                // option's minimum and locks the quota on the result.
                int newCount = mProductDetail.calInfo.BuyQuota; //默认按总限购传递
                //基本属性
                for (int i = 0; i < mBasicListAdapter.getSelectOptions().size(); i++) {
                    CalculateBasicInfoOption option = mBasicListAdapter.getSelectOptions().get(i);
                    basicItemSelectedIds[i] = option.Value;
                    InsureObject insObj = new InsureObject();
                    insObj.Id = mBasicListAdapter.getItem(i).itemId;
                    insObj.CtrlType = String.valueOf(mBasicListAdapter.getItem(i).ctrlType);
                    insObj.Text = option.Text;
                    insObj.Value = option.Value;
                    insObj.MinValue = option.MinV;
                    insObj.MinUnit = option.MinVU;
                    insObj.MaxValue = option.MaxV;
                    insObj.MaxUnit = option.MaxVU;
                    insObj.key = mBasicListAdapter.getItem(i).interactionKey;
                    if ("InsurantDateLimit".equals(insObj.key)) {
                        // For the period row the maximum value and unit are used; Integer.parseInt
                        // throws if MaxUnit is not numeric.
                        deadLineValue = (int) insObj.MaxValue;
                        deadLineUnite = Integer.parseInt(insObj.MaxUnit);
                        dataLimit = option;
                    } else if ("InsurantDate".equals(insObj.key)) {
                        // The option of the "InsurantDate" row is kept whole and passed to the
                        // parameters as ageLimitObj.
                        ageLimitObj = insObj;
                    } else if (TextUtils.equals("Sex", insObj.key)) {
                        if (option.Text.contains("男")) {
                            sex = 1;
                        } else {
                            sex = 0;
                        }
                    } else if (insObj.key.contains("IKey")) {//限购
                        newCount = (int) option.MinV;
                        result.isBuyQuotaCanChange = false;
                    }
                    datas.add(insObj);
                }

                //没有保险期限字段
                if (dataLimit == null) {
                    showToast("本产品不支持投保");
                    return;
                }

                insureData.Settings = datas;
                // One copy is bought by default; BuyQuota is the limit computed above.
                insureData.BuyCount = 1;
                insureData.BuyQuota = newCount;
                insureData.IsBirthdayCalculateAge = mProductDetail.calInfo.IsBirthdayCalculateAge;
                insureData.MemberPreferential = mProductDetail.calInfo.MemberPreferential;
                insureData.SettlementPreferential = mProductDetail.calInfo.SettlementPreferential;
                insureData.OriginalCost = mProductDetail.protectDetail.plan.OriginalCost;
                insureData.PlanId = mProductDetail.calInfo.Id;
                insureData.PlanName = mProductDetail.calInfo.Name;
                insureData.Price = mFinalPrice;
                insureData.ProtectPrice = mProtectPrice;


                // Joined before removeColon truncates the array in place, so basicArrayStr keeps
                // the full values.
                String basicArrayStr = getJoinString(basicItemSelectedIds);
                insureData.PriceItemId = mBasicListAdapter.getBasicIds();
                // Example: selected values "12:3" and "5" give PriceKey "12:3_5", while
                // PriceItemValueId becomes ["12","5"] after removeColon.
                insureData.PriceKey = "" + StringUtils.join(basicItemSelectedIds, "_");
                removeColon(basicItemSelectedIds);
                insureData.PriceItemValueId = basicItemSelectedIds;

                // Protection ids and selected option ids are sent only when the plan has
                // protection rows; otherwise both fields are null.
                if (this.mProtectListAdapter != null) {
                    insureData.ProtectItemId = this.mProtectListAdapter.getProIds();
                    String[] proItemSelectIds = new String[this.mProtectListAdapter.getSelectOptions().size()];
                    for (int i = 0; i < this.mProtectListAdapter.getSelectOptions().size(); i++) {
                        Option opt = this.mProtectListAdapter.getSelectOptions().get(i);
                        proItemSelectIds[i] = "" + opt.id;
                    }
                    insureData.ProtectItemOptId = proItemSelectIds;
                } else {
                    insureData.ProtectItemId = null;
                    insureData.ProtectItemOptId = null;
                }

                // The whole InsureRealData is serialized with Gson and travels inside params as a
                // JSON string next to the separate joined fields.
                String insureDataJsonStr = new Gson().toJson(insureData);
                Logcat.d("insureDataJsonStr -> " + insureDataJsonStr);
                InsuranceDetailsToBuyPramsBean params = new InsuranceDetailsToBuyPramsBean("" + mProId, productName,
                        "" + mPlanId, productPlan,
                        companyId, "", mDeadline, ApApplication.getPartnered(), ApApplication.getUserName(),
                        insureDataJsonStr, getJoinString(insureData.PriceItemId),
                        basicArrayStr, getJoinString(insureData.ProtectItemId),
                        getJoinString(insureData.ProtectItemOptId), insureData.PriceKey, (float) mFinalPrice,insureData.BuyQuota, deadLineUnite, deadLineValue, ageLimitObj);
                // healthId is 0 when the health check answered 2164 and the form was skipped.
                params.healthId = mHealthId;

                ((ApApplication) getApplicationContext()).setInsureDetail(result);
                // The InsureDetail itself is stored on the application object just above; the
                // bundle under "data" carries ids, deadline, period option, params, both prices
                // and sex.
                bundle.putInt("planId", mPlanId);
                bundle.putInt("proId", mProId);
                bundle.putString("deadline", mDeadline);
                bundle.putSerializable("dateLimit", dataLimit);
                bundle.putSerializable("params", params);
                bundle.putDouble("price", mFinalPrice);
                bundle.putDouble("protectPrice", mProtectPrice);
                bundle.putInt("sex", sex);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

        }
    }

    /**
     * Keeps only the part before the first colon, in place: "12:3" becomes "12", and a value
     * without a colon is unchanged.
     */
    private void removeColon(String[] basic) {
        for (int x = 0, length = basic.length; x < length; x++) {
            basic[x] = basic[x].split(":")[0];
        }
    }

    /**
     * Example: ["1","2"] gives "[1,2]"; a null or empty join result gives "".
     */
    private String getJoinString(String[] str) {
        String newStr = StringUtils.join(str, ",");
        if (newStr != null && !TextUtils.isEmpty(newStr)) {
            newStr = "[" + newStr + "]";
        } else {
            newStr = "";
        }
        return newStr;
    }


    private void getMoreData() {
        // Network errors are ignored, so the other-info section simply stays empty until it is
        // tapped and loaded again.
        ProductDetailApi.getDefault(this).getMoreInfo(new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {

            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ProtectProductMoreInfo >() {

                    @Override
                    protected ProtectProductMoreInfo  doInBackground(String... params) {
                        ProtectProductMoreInfo  info = null;
                        try {
                            info = ProtectProductMoreInfo .parse(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return info;
                    }

                    @Override
                    protected void onPostExecute(ProtectProductMoreInfo  result) {
                        // A parse failure returns null and leaves the current grid as it is.
                        if (result == null)
                            return;
                        updateMoreInfoView(result);
                    }
                }, new String[]{result});
            }
        }, mProId);

    }

    private ProtectProductMoreInfo mProtectProductMoreInfo;


    private ImageView mProLogo;

    private void updateMoreInfoView(ProtectProductMoreInfo result) {
        // The grid is inflated only on first use; later loads reuse it and replace its adapter.
        if (mOtherInfo == null)
            mOtherInfo = (DradeRaGridView) View.inflate(ApApplication.getContext(), R.layout.product_other_info, null);

        mProtectProductMoreInfo = result;

        ArrayList<ProductOtherInfoAdapter.ItemEntry> infos = new ArrayList<>();
        // Each entry is keyed by its string resource id, which the click switch below uses to pick
        // the content type.
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.DradeRaTips)) {
            infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_insure_hint, getResources().getString(R.string.product_more_insure_hint)));
        }
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.FAQ)) {
            infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_faqs, getResources().getString(R.string.product_more_faqs)));
        }
        // The claim-grade entry is always listed, because its content is fetched later by plan and
        // product id.
        infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_claim_grade, getResources().getString(R.string.product_more_claim_grade)));

        if (!TextUtils.isEmpty(mProtectProductMoreInfo.InsuranceCase)) {
            infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_case_analysis, getResources().getString(R.string.product_more_case_analysis)));
        }

        // The provision entry needs both the master and the additional provision ids.
        if (!TextUtils.isEmpty(mProtectProductMoreInfo.MasterProvisionId) && !TextUtils.isEmpty(mProtectProductMoreInfo.AdditionalProvisionId)) {
            infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_master_provision, getResources().getString(R.string.product_more_master_provision)));
        }
        // The job-template entry needs a positive template id and a non-empty grade.
        if (mProtectProductMoreInfo.JobTemplateId > 0 && !TextUtils.isEmpty(mProtectProductMoreInfo.JobGrade)) {
            infos.add(new ProductOtherInfoAdapter.ItemEntry(R.string.product_more_job_template, getResources().getString(R.string.product_more_job_template)));
        }


        mOtherInfo.setAdapter(new ProductOtherInfoAdapter(ApApplication.getContext(), infos));


        mOtherInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The entry is read back from the adapter, so the click switch sees exactly the
                // list built above.
                ProductOtherInfoAdapter adapter = (ProductOtherInfoAdapter) parent.getAdapter();
                ProductOtherInfoAdapter.ItemEntry itemEntry = adapter.getItem(position);

                Intent intent = new Intent(ProDetailActivity.this, ProductMoreInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", itemEntry.getText());
                // Type 0 entries carry their text in the bundle, except claim grade, which sends
                // ids; type 1 entries send only plan and product ids.
                switch (itemEntry.getId()) {
                    case R.string.product_more_insure_hint:
                        intent.putExtra("type", 0);
                        // Html.fromHtml converts the HTML tips into styled text, and
                        // String.valueOf flattens it to plain text for the bundle.
                        bundle.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.DradeRaTips)));
                        break;
                    case R.string.product_more_faqs:
                        intent.putExtra("type", 0);
                        bundle.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.FAQ)));
                        break;
                    case R.string.product_more_case_analysis:
                        intent.putExtra("type", 0);
                        bundle.putString("data", String.valueOf(Html.fromHtml(mProtectProductMoreInfo.InsuranceCase)));
                        break;
                    case R.string.product_more_claim_grade:
                        intent.putExtra("type", 0);
                        bundle.putInt("planId", mPlanId);
                        bundle.putInt("proId", mProId);
                        break;
                    case R.string.product_more_master_provision:
                        intent.putExtra("type", 1);
                        bundle.putInt("planId", mPlanId);
                        bundle.putInt("proId", mProId);
                        break;
                    case R.string.product_more_job_template:
                        intent.putExtra("type", 1);
                        bundle.putInt("planId", mPlanId);
                        bundle.putInt("proId", mProId);
                        break;
                }
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });

        // The container holds only the grid, so a reload replaces the old view instead of adding a
        // second one.
        mOtherInfoContainerLayout.removeAllViews();
        mOtherInfoContainerLayout.addView(mOtherInfo);
        // Flips the container's visibility without scrolling, so a hidden section becomes visible
        // as soon as data arrives.
        toggleOtherView(false);
    }

    public void toggleOtherView(boolean toBottom) {
        // Visibility itself is the toggle state; the chevron checkbox is kept in step with it in
        // both branches.
        if (mOtherInfoContainerLayout.getVisibility() != View.VISIBLE) {
            mOtherInfoContainerLayout.setVisibility(View.VISIBLE);
            ((CheckBox) mOtherInfoLayout.findViewById(R.id.chbox_toggle)).setChecked(true);
            // The scroll is posted 50 ms later so it runs after the newly visible container has
            // been laid out and is part of the scroll range.
            if (toBottom)
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    }
                }, 50);
        } else {
            mOtherInfoContainerLayout.setVisibility(View.GONE);
            ((CheckBox) mOtherInfoLayout.findViewById(R.id.chbox_toggle)).setChecked(false);
        }
    }

    /**
     * Loads the plan: hides the error page, shows the loading layout, fetches the detail, parses
     * it and seeds constraints in the background, then builds both lists and requests a first
     * price.
     */
    private void getData() {
        hideErrorPage();
        // The favourite box stays disabled until onPostExecute confirms a parsed plan.
        mCollectBtn.setEnabled(false);
        setLoadingViewVisibility(View.VISIBLE);
        // Sales count and name come from the list item, so they show before the network answers.
        mSalesTV.setText(getResources().getString(R.string.product_sales, mSellCount));
        mProductNameTV.setText(productName);

        ProductDetailApi.getDefault(getActivity()).getData(new HttpRequestListener() {

            @Override
            public void onException(HttpException e) {
                setLoadingViewVisibility(View.GONE);
                // 1006 is silent, codes of 2000 and above show the server message, and lower codes
                // show the retryable error page.
                if (e.getErrorCode() != 1006) {
                    if (e.getErrorCode() >= 2000)
                        showToast(e.getMessage());
                    else
                        showErrorPage();
                }
            }

            @Override
            public void onCompeled(String result) {
                CommonUtils.executeAsyncTask(new AsyncTask<String, Object, ProductDetail>() {

                    @Override
                    protected void onProgressUpdate(Object... values) {
                        // Only two-element progress values are handled; (false, message) shows the
                        // message.
                        if (values.length == 2) {
                            if (values[0] == Boolean.FALSE) {
                                showToast((String) values[1]);
                            }
                            super.onProgressUpdate(values);
                        }
                    }

                    @Override
                    protected ProductDetail doInBackground(String... params) {
                        ProductDetail detail = null;
                        try {
                            long start = System.currentTimeMillis();
                            Logcat.d("start--->" + start);
                            // A null parse result makes detail.IsError throw, which lands in the
                            // catch below as a data error.
                            detail = ProductDetail.parse(params[0]);
                            if (detail.IsError) {
                                publishProgress(false, detail.ErrMsg);
                                detail = null;
                            } else {
                                // Shared state is written here on the worker thread;
                                // onPostExecute, the adapters and the dialogs read it afterwards
                                // on the main thread.
                                mProductDetail = detail;
                                mConstraintsUtil = new ConstraintsUtil(detail.calInfo.AllOptions, detail.calInfo.ConstraintsMap);

                                String key = "";
                                boolean isFrist = true;
                                ArrayList<String> keys = new ArrayList<String>();
                                ArrayList<String> selectedIds = new ArrayList<String>();

                                // Only the first row sets key, to its first option, because
                                // isFrist stays false after that.
                                for (CalculateBasicInfo info : detail.calInfo.CalculateBasicInfos) {

                                    if (isFrist) {
                                        for (CalculateBasicInfoOption opt : info.options) {
                                            if (isFrist) {
                                                isFrist = false;
                                                key = "A" + opt.Value;
                                            } else {
                                                keys.add("A" + opt.Value);
                                            }
                                        }
                                    }
                                    // Every basic row starts with its first option, prefixed "A";
                                    // a row with no options throws here and the catch reports a
                                    // data error.
                                    selectedIds.add("A" + info.options.get(0).Value);
                                }

                                // Protection rows add their first option prefixed "B"; rows
                                // without options are skipped.
                                if (!detail.calInfo.CalProtects.isEmpty()) {
                                    for (CalculateProtect pro : detail.calInfo.CalProtects) {
                                        if (!pro.options.isEmpty())
                                            selectedIds.add("B" + pro.options.get(0).id);
                                    }
                                }

                                // Example: basic rows with values [3,5] and [7] and a protection
                                // option id 9 give key "A3" and selection ["A3","A7","B9"]. This
                                // runs before the adapters read option states from AllOptions.
                                mConstraintsUtil.constraints(key, selectedIds);


                                mCalculateBasicInfos = detail.calInfo.CalculateBasicInfos;
                                mCalculateProtect = detail.calInfo.CalProtects;
                            }
                        } catch (Exception exception) {
                            // Any exception, including an empty basic row, shows a generic
                            // data-error toast and yields null.
                            Log.e("AP", exception.toString(), exception);
                            publishProgress(false, "数据错误");
                            detail = null;
                        }
                        return detail;

                    }

                    @Override
                    protected void onPostExecute(ProductDetail result) {
                        if (result != null) {
                            // The other-info grid is requested as soon as the plan parses.
                            getMoreData();

                            //判断是否支持投保，不支持投保需要隐藏投保选项
                            if (result.protectDetail != null
                                    && result.protectDetail.insureSet != null
                                    && TextUtils.equals("2", result.protectDetail.insureSet.BuyWay)
                                    ) {
                                // BuyWay "2" replaces the insure button with the subscribe button,
                                // which dials the company.
                                mInsureBtn.setVisibility(View.GONE);
                                btn_insure_subscribe.setVisibility(View.VISIBLE);
                            }

                            // Unsold plans show the banner and disable both purchase buttons;
                            // getCalculatePrice also enables insure only when IsBuy is true.
                            if (!result.IsBuy) {
                                mUnsoldTitleLayout.setVisibility(View.VISIBLE);
                                mInsureBtn.setEnabled(false);
                                btn_insure_subscribe.setEnabled(false);
                            }
                            // The purchase limit text shows the plan's total BuyQuota.
                            mPurchaseTV.setText(getResources().getString(R.string.product_purchase, result.calInfo.BuyQuota));
                            mBasicListAdapter = new BasicListAdapter(getApplicationContext(), mCalculateBasicInfos);
                            mBasicFragment.setAdapter(mBasicListAdapter);
                            // Without protection rows the protect fragment is hidden and
                            // mProtectListAdapter stays null; the refresh-completed listener goes
                            // to whichever fragment is last on screen.
                            if (mCalculateProtect.isEmpty()) {
                                getSupportFragmentManager().beginTransaction().hide(mProtectFragment).commit();
                                mBasicFragment.setRefreshCompletedLisenter(ProDetailActivity.this);
                            } else {
                                mProtectListAdapter = new ProtectListAdapter(getApplicationContext(), mCalculateProtect);
                                mProtectFragment.setAdapter(mProtectListAdapter);
                                mProtectFragment.setRefreshCompletedLisenter(ProDetailActivity.this);
                            }

                            // An empty introduction hides the whole feature block; its text is
                            // also reused as the share summary.
                            if (!TextUtils.isEmpty(result.protectDetail.product.Introduction))
                                mFeatureContentTV.setText(Html.fromHtml(result.protectDetail.product.Introduction));
                            else
                                mfeatureLayout.setVisibility(View.GONE);

                            // The box is checked only when the plan is a favourite and the user is
                            // logged in.
                            mCollectBtn.setEnabled(true);
                            if (result.IsCollect && ApApplication.isLogin())
                                mCollectBtn.setChecked(true);
                            // The first price request is deferred like later ones, so that it
                            // follows the lists' first bind.
                            delayGetPrice();
                        } else {
                            setLoadingViewVisibility(View.GONE);
                        }
                        // The content fades in only on the pass where loading was still visible;
                        // on failure loading was already hidden above, so the content stays as it
                        // is.
                        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                            Animation animation = AnimationUtils.loadAnimation(ProDetailActivity.this, R.anim.alpha_show_layout);
                            mContentLayout.startAnimation(animation);
                            mContentLayout.setVisibility(View.VISIBLE);
                            setLoadingViewVisibility(View.GONE);
                        }
                        // Listeners are attached even when parsing failed, and the favourite
                        // handler then resets the box because mProductDetail stays null.
                        initLisenter();
                        hideErrorPage();
                    }


                }, new String[]{result});
            }
        }, mPlanId, mProId);
    }

    /**
     * 是否健康告知
     */
    private void getHealthTold() {
        // Asks the server whether this product needs a health declaration before the insure detail
        // is fetched.
        ProductDetailApi.getDefault(this).getHealthTold(new NetCallBack() {
            @Override
            public void onSuccess(BaseBean bBean) {
                // Success means a form is required; the URL from the response opens it, and
                // onActivityResult continues with the returned health id.
                hasHealthTold = true;
                // 跳转到填写告知书页面
                startActivityForResult(new Intent(ProDetailActivity.this, ACT_HealthHold.class).putExtra("url", bBean.getData()), REQUEST_CODE_HEALTH);
            }

            @Override
            public void onPreExecute() {
                // The progress dialog opened here stays up through the form and getInsureDetail
                // and is closed by whichever step ends the flow.
                ProDetailActivity.this.toShowProgressMsg("正在加载...");
            }

            // Nothing is closed here, so the progress dialog outlives this request.
            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed(BaseBean bBean) {
                // Only code 2164 continues to the insure detail without the health form. Any
                // other failure closes the progress message and shows its message.
                if (bBean.getCode() == 2164) {
                    hasHealthTold = false;
                    getInsureDetail();
                } else {
                    ProDetailActivity.this.toCloseProgressMsg();
                    ProDetailActivity.this.showToast(bBean.getMsg());
                }
            }
        }, mProId);

    }

    /**
     * The selection lists read by getCalculatePrice are rebuilt only in the adapters'
     * getOptionText, so the request is posted 150 ms later instead of running at once.
     */
    private void delayGetPrice() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCalculatePrice();
            }
        }, 150);
    }

    /**
     * 错误页
     */
    protected void showErrorPage() {

        // The stub is inflated only once; afterwards the stub id no longer resolves, so the cached
        // layout field decides.
        if (mNetErrorLayout == null) {
            ViewStub mViewStub = (ViewStub) this.findViewById(R.id.error_layout);
            if (mViewStub != null) {
                mViewStub.inflate();
                mViewStub.setTag("inflate");
                // After inflation the content view is found by its own id, not the stub id.
                mNetErrorLayout = (RelativeLayout) findViewById(R.id.error_layout_content);
                mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the error page hides it and retries the whole load.
                        view.setVisibility(View.GONE);
                        getData();
                    }
                });
            }
        }
        if (mNetErrorLayout != null)
            mNetErrorLayout.setVisibility(View.VISIBLE);
    }

    protected void hideErrorPage() {
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallback(Fragment fragment, View view, int position) {
        // Both fragments report row taps here; the basic fragment is matched by reference and any
        // other is treated as the protect fragment.
        if (fragment == mBasicFragment) {
            showBasicDialog(position);
        } else {
            showProtectDialog(position);
        }
    }

    /**
     * Requests a trial price only when every row has a selected option; otherwise it shows the
     * out-of-range message, a dashed price and a disabled insure button.
     */
    private void getCalculatePrice() {
        StringBuilder basicSelectedIds = new StringBuilder();//所选基本项

        mProgress.setVisibility(View.VISIBLE);
        mInsurePriceTV.setText("");
        int size = mBasicListAdapter.getSelectOptions().size();
        // A basic row whose options are all hidden adds nothing to the select list, so the sizes
        // differ and pricing is refused.
        if ((size == mBasicListAdapter.getCount()) && (mProtectListAdapter == null || mProtectListAdapter.getSelectOptions().size() == mProtectListAdapter.getCount())) {
            for (int i = 0; i < size; i++) {
                // Example: selected values "3" and "7" form the key "3_7" sent with the plan id
                // and the preference rate.
                basicSelectedIds.append(mBasicListAdapter.getSelectOptions().get(i).Value);
                if (i < size - 1)
                    basicSelectedIds.append("_");
            }
            // Insure stays disabled while the request is in flight, and only a successful result
            // for a buyable plan enables it again.
            mInsureBtn.setEnabled(false);
            ProductDetailApi.getDefault(this).getTrialPrice(new HttpRequestListener() {

                @Override
                public void onException(HttpException e) {
                    mProgress.setVisibility(View.GONE);
                    if (e.getErrorCode() != 1006) {
                        // Error codes above 1000 mean the selection cannot be priced and show the
                        // dashed price; 1000 and below show a network error; 1006 shows nothing.
                        if (e.getErrorCode() > 1000) {
                            String priceStr = "-----";
                            mInsureBtn.setEnabled(false);
                            showToast("您选择的条件不在投保范围内!");
                            mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, priceStr)));
                        } else
                            showToast("网络错误");
                    }
                }

                @Override
                public void onCompeled(String result) {
                    CommonUtils.executeAsyncTask(new AsyncTask<String, Void, Double>() {

                        // Copied on the main thread when the task is built, so the worker sums a
                        // fixed list even if the adapter clears its list while rebinding.
                        private final ArrayList<CalculateProtect.Option> protectOptions = mProtectListAdapter != null
                                ? new ArrayList<>(mProtectListAdapter.getSelectOptions()) : null;

                        @Override
                        protected Double doInBackground(String... params) {
                            String result = params[0];
                            Double d = null;
                            // A null or error response yields null, which onPostExecute shows as
                            // out of range.
                            ProductCalculatePrice price = ProductCalculatePrice.parse(result);
                            if (price != null && !price.IsError) {
                                double proPrice = 0;
                                if (protectOptions != null)
                                    for (CalculateProtect.Option opt : protectOptions) {
                                        proPrice += opt.price;
                                    }
                                mProtectPrice = proPrice;
                                // Example: server price 100, protection 20+30=50, preference 0.9
                                // and discount 0.95 give (100+45)×0.95 = 137.75 before PriceFormat
                                // is applied.
                                double totalPrice = (price.price + getPreferential() * proPrice) * mProductDetail.DiscountRate;
                                d = mConstraintsUtil.formatPrice(totalPrice, mProductDetail.calInfo.PriceFormat);
                            }
                            return d;
                        }

                        @Override
                        protected void onPostExecute(Double result) {
                            mProgress.setVisibility(View.GONE);
                            String priceStr = "-----";
                            if (result != null) {

                                // Insure becomes enabled only for plans on sale, even when a price
                                // exists.
                                if (mProductDetail.IsBuy)
                                    mInsureBtn.setEnabled(true);
                                priceStr = String.valueOf(result);
                                // The formatted price is kept for gotoInsureActivity along with
                                // the protection sum written above.
                                mFinalPrice = result;
                            } else {
                                mInsureBtn.setEnabled(false);
                                showToast("您选择的条件不在投保范围内!");
                            }
                            mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, priceStr)));
                        }
                    }, new String[]{result});
                }
            }, basicSelectedIds.toString(), mPlanId, getPreferential());
        } else {
            mProgress.setVisibility(View.GONE);
            showToast("您选择的条件不在投保范围内!");
            mInsurePriceTV.setText(Html.fromHtml(getResources().getString(R.string.insure_price, "-----")));
            mInsureBtn.setEnabled(false);
        }
    }

    /**
     * 计划优惠率
     */
    public double getPreferential() {
        // Falls back to 1 when the plan or its calculation info is not loaded yet, since the
        // resulting exception is swallowed.
        double d = 1;
        try {
            d = mProductDetail.calInfo.SettlementPreferential;
        } catch (Exception e2) {
        }
        return d;
    }

    private void setLoadingViewVisibility(int visibility) {
        // The touch blocker is attached only when showing; a gone view receives no touches anyway.
        mLoadingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // 加载中拦截触摸事件
            mLoadingLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    private void showBasicDialog(int position) {
        // Builds the dialog from the row's options that are not hidden, in their original order.
        final CalculateBasicInfo info = mBasicListAdapter.getItem(position);
        ArrayList<CalculateBasicInfoOption> options = new ArrayList<CalculateBasicInfoOption>();
        int selectId = 0;
        int count = 0;
        // selectId is the index of the selected option among the visible ones. Example: states
        // HIDE, VISIBLE, SELECTED, VISIBLE give three entries and selectId 1.
        for (CalculateBasicInfoOption opt : info.options) {
            OptState state = mProductDetail.calInfo.AllOptions.get("A" + opt.Value).state;
            if (state != OptState.HIDE) {
                if (state == OptState.SELECTED)
                    selectId = count;
                else
                    count++;
                options.add(opt);
            }
        }
        BasicOptsAdapter adapter = new BasicOptsAdapter(getApplicationContext(), options);
        adapter.setSelected(selectId);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BasicOptsAdapter adapter = (BasicOptsAdapter) parent.getAdapter();

                // Choosing the option that is already selected does nothing.
                if (adapter != null && adapter.getSelected() != position) {

                    CalculateBasicInfoOption opt = adapter.getItem(position);
                    // In a quota row an option whose minimum exceeds the purchase quota is
                    // refused: with BuyQuota 5, an option with MinV 10 shows the limit toast.
                    if (info.interactionKey.contains("IKey") && opt.MinV > mProductDetail.calInfo.BuyQuota) {
                        showToast("限购" + mProductDetail.calInfo.BuyQuota + "份");
                        return;
                    }
                    // The previous key is removed before the new one is added, keeping one key per
                    // row in the shared list.
                    String key = "A" + adapter.getItem(adapter.getSelected()).Value;
                    mBasicSelectedIds.remove(key);
                    key = "A" + opt.Value;
                    mBasicSelectedIds.add(key);

                    ArrayList<String> selectedIds = new ArrayList<String>();
                    selectedIds.addAll(mBasicSelectedIds);
                    selectedIds.addAll(mProSelectedIds);

                    // The new key is passed as the changed option so the constraints are evaluated
                    // around it.
                    doAsynConstraints(key, selectedIds);
                }
            }
        };
        showSelectDialog(adapter, info.text, position, listener);
    }

    private void showProtectDialog(int position) {
        // Same steps as showBasicDialog for protection rows, using "B" plus the option id and
        // without the quota check.
        final CalculateProtect info = mProtectListAdapter.getItem(position);
        ArrayList<Option> options = new ArrayList<Option>();
        int selectId = 0;
        int count = 0;
        for (Option opt : info.options) {
            OptState state = mProductDetail.calInfo.AllOptions.get("B" + opt.id).state;
            if (state != OptState.HIDE) {
                if (state == OptState.SELECTED)
                    selectId = count;
                else
                    count++;
                options.add(opt);
            }
        }
        ProtectOptsAdapter adapter = new ProtectOptsAdapter(getApplicationContext(), options);
        adapter.setSelected(selectId);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProtectOptsAdapter adapter = (ProtectOptsAdapter) parent.getAdapter();
                if (adapter != null && adapter.getSelected() != position) {


                    // The old key is removed and the new one added, so the protection list keeps
                    // one key per row.
                    String key = "B" + adapter.getItem(adapter.getSelected()).id;
                    mProSelectedIds.remove(key);
                    key = "B" + adapter.getItem(position).id;
                    mProSelectedIds.add(key);

                    ArrayList<String> selectedIds = new ArrayList<String>();

                    selectedIds.addAll(mBasicSelectedIds);
                    selectedIds.addAll(mProSelectedIds);

                    doAsynConstraints(key, selectedIds);
                }
            }
        };
        showSelectDialog(adapter, info.text, position, listener);
    }

    private ConstraintsUtil mConstraintsUtil;

    private void doAsynConstraints(String key, ArrayList<String> selectedIds) {
        // When the constraints finish, both lists rebind, which rebuilds the selection lists
        // through getOptionText, and then the price is fetched again.
        mConstraintsUtil.AsynConstraints(key, selectedIds, new ConstraintsUtil.AsynCallback() {

            @Override
            public void onComplete() {
                mBasicListAdapter.notifyDataSetChanged();
                if (mProtectListAdapter != null)
                    mProtectListAdapter.notifyDataSetChanged();
                delayGetPrice();
            }
        });
    }

    private void showSelectDialog(OptionsBaseAdapter adapter, String title, int position, AdapterView.OnItemClickListener listener) {
        // Builds a new single-choice dialog on every tap; the passed listener runs after the
        // dialog closes.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View layout = View.inflate(this, R.layout.spinner_continer, null);
        TextView titleView = (TextView) layout.findViewById(R.id.spinner_title);
        final ListView listView = (ListView) layout.findViewById(R.id.spinner_list);
        listView.setAdapter(adapter);
        listView.setTag(position);
        final AdapterView.OnItemClickListener listener2 = listener;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the dialog even when the wrapped listener returns early,
                // for example on the quota check.
                dialog.dismiss();
                if (listener2 != null)
                    listener2.onItemClick(parent, view, position, id);
            }
        });


        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getDisplayMetrics(getApplicationContext());
        Logcat.d("dialog height ---> " + params.height);
        // Height is capped at half the screen only when the rows would exceed it: with a 1920 px
        // screen and 96 px rows, 12 rows need 1152 px, so the dialog gets 960 px.
        int height = dm.heightPixels / 2;
        if (adapter.getCount() * getResources().getDimension(R.dimen.list_item_height) > height)
            params.height = height;

        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        titleView.setText(title);
        dialog.show();
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Adapter for the basic rating rows; besides the row titles it builds the per-pass list of
     * selected options that pricing and buying read.
     */
    private class BasicListAdapter extends ProBaseAdapter {
        private ArrayList<CalculateBasicInfo> items;
        private ArrayList<CalculateBasicInfoOption> mSelectOptions = new ArrayList<CalculateBasicInfoOption>();

        public BasicListAdapter(Context context, ArrayList<CalculateBasicInfo> items) {
            super(context, null, null);
            this.items = items;
        }

        /**
         * A row can be tapped only when at least two of its options are not hidden, since one
         * choice leaves nothing to pick.
         */
        @Override
        public boolean isEnabled(int position) {
            CalculateBasicInfo info = getItem(position);
            boolean z = false;
            int count = 0;
            for (CalculateBasicInfoOption opt : info.options) {
                if (mProductDetail.calInfo.AllOptions.get("A" + opt.Value).state != OptState.HIDE) {
                    count++;
                }
                if (count > 1) {
                    z = true;
                    break;
                }
            }
            return z;
        }

        /**
         * Returns each row's itemId in row order as strings; they become PriceItemId in the insure
         * data.
         */
        public String[] getBasicIds() {
            String[] ids = new String[getCount()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = "" + getItem(i).itemId;
            }
            return ids;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CalculateBasicInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected String getTitle(int position) {
            return getItem(position).text;
        }

        public ArrayList<CalculateBasicInfoOption> getSelectOptions() {
            return mSelectOptions;
        }

        /**
         * Returns the text of a row's selected option and records that option in both selection
         * lists; when no option is marked selected, the first visible one is promoted to SELECTED
         * in AllOptions.
         */
        @Override
        public String getOptionText(int position, int selectedIndex) {
            // Row 0 clears both lists, so each pass over the rows starting at 0 rebuilds them in
            // row order.
            if (position == 0) {
                mBasicSelectedIds.clear();
                mSelectOptions.clear();
            }
            CalculateBasicInfo info = getItem(position);
            boolean isFrist = true;
            String text = "";
            CalculateBasicInfoOption tmpOpt = null;
            String changeKay = null;
            int count = 0;
            int size = info.options.size();
            for (CalculateBasicInfoOption opt : info.options) {
                String key = "A" + opt.Value;
                OptState state = mProductDetail.calInfo.AllOptions.get(key).state;
                if (state == OptState.HIDE) {
                    count++;
                } else if (state == OptState.SELECTED) {
                    // The period row also stores the value and text of its selected option as the
                    // insurance deadline.
                    mBasicSelectedIds.add(key);
                    mSelectOptions.add(opt);
                    if (TextUtils.equals("InsurantDateLimit", info.interactionKey)) {
                        mDeadline = opt.Value;
                        mDeadlineStr = opt.Text;
                    }
                    text = opt.Text;
                    return text;
                } else if (isFrist) {
                    isFrist = false;
                    text = opt.Text;
                    changeKay = key;
                    tmpOpt = opt;
                }
            }
            // The fallback records the first visible option and marks it selected, so the next
            // bind finds it directly.
            if (changeKay != null) {
                mBasicSelectedIds.add(changeKay);
                mProductDetail.calInfo.AllOptions.get(changeKay).state = OptState.SELECTED;
                mSelectOptions.add(tmpOpt);
                if (TextUtils.equals("InsurantDateLimit", info.interactionKey)) {
                    mDeadline = tmpOpt.Value;
                    mDeadlineStr = tmpOpt.Text;
                }
            } else if (count == size) {
                // When every option is hidden only option 0's key is recorded, the select list
                // gets nothing and the row text is empty.
                mBasicSelectedIds.add("A" + info.options.get(0).Value);
            }
            return text;
        }
    }

    /**
     * Adapter for the protection rows; it mirrors BasicListAdapter with "B" keys and option ids
     * and fills mProSelectedIds.
     */
    private class ProtectListAdapter extends ProBaseAdapter {
        private ArrayList<CalculateProtect.Option> mSelectOptions = new ArrayList<CalculateProtect.Option>();
        private ArrayList<CalculateProtect> items;


        public ProtectListAdapter(Context context, ArrayList<CalculateProtect> items) {
            super(context, null, null);
            this.items = items;
        }

        /**
         * Returns each protection row's id as a string, in row order, for ProtectItemId.
         */
        public String[] getProIds() {
            String[] ids = new String[getCount()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = "" + getItem(i).id;
            }
            return ids;
        }

        @Override
        public boolean isEnabled(int position) {
            CalculateProtect info = getItem(position);
            boolean z = false;
            int count = 0;
            for (CalculateProtect.Option opt : info.options) {
                if (mProductDetail.calInfo.AllOptions.get("B" + opt.id).state != OptState.HIDE) {
                    count++;
                }
                if (count > 1) {
                    z = true;
                    break;
                }
            }
            return z;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CalculateProtect getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected String getTitle(int position) {
            return getItem(position).text;
        }

        public ArrayList<CalculateProtect.Option> getSelectOptions() {
            return mSelectOptions;
        }

        /**
         * Same selection rules as BasicListAdapter.getOptionText, with no deadline bookkeeping.
         */
        @Override
        public String getOptionText(int position, int selectedIndex) {
            if (position == 0) {
                mProSelectedIds.clear();
                mSelectOptions.clear();
            }
            CalculateProtect info = getItem(position);
            boolean isFrist = true;
            String text = "";
            Option tmpOpt = null;
            String changeKey = null;
            int count = 0;
            int size = info.options.size();
            for (Option opt : info.options) {
                String key = "B" + opt.id;
                OptState state = mProductDetail.calInfo.AllOptions.get(key).state;
                if (state == OptState.HIDE) {
                    count++;
                } else if (state == OptState.SELECTED) {
                    mProSelectedIds.add(key);
                    mSelectOptions.add(opt);
                    text = opt.text;
                    return text;
                } else if (isFrist) {
                    isFrist = false;
                    text = opt.text;
                    changeKey = key;
                    tmpOpt = opt;
                }
            }
            // The first visible option becomes the selected one and is written back to AllOptions
            // as SELECTED.
            if (changeKey != null) {
                mProSelectedIds.add(changeKey);
                mSelectOptions.add(tmpOpt);
                mProductDetail.calInfo.AllOptions.get(changeKey).state = OptState.SELECTED;
            } else if (count == size) {
                mProSelectedIds.add("B" + info.options.get(0).id);
            }
            return text;
        }
    }

    /**
     * Base adapter for the option dialogs: it draws a radio icon and text per option and remembers
     * which position is selected.
     */
    private abstract class OptionsBaseAdapter extends BaseAdapter {
        private int mSelectedPos;
        private Context mContext;
        protected ArrayList<Integer> indexs;

        /**
         * When indexs holds entries, the position is translated through it; otherwise it is stored
         * as given. notifyDataSetInvalidated makes the list redraw its radios.
         */
        public void setSelected(int position) {
            if (indexs == null || indexs.isEmpty())
                mSelectedPos = position;
            else
                mSelectedPos = indexs.get(position);
            this.notifyDataSetInvalidated();
        }

        @Override
        public long getItemId(int position) {
            // Maps a displayed position through indexs when that list has entries, otherwise
            // returns the position itself.
            return indexs == null || indexs.isEmpty() ? position : indexs.get(position);
        }

        public int getSelected() {
            return mSelectedPos;
        }

        public OptionsBaseAdapter(Context context, String constraintStr) {
            mContext = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder ;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.spinner_selected_item, null);
                holder.img = (ImageView) view.findViewById(R.id.item_tb);
                holder.tv = (TextView) view.findViewById(R.id.item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only the selected position gets the filled radio; recycled views are reset in both
            // branches.
            if (position == mSelectedPos) {
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_radio_on));
            } else {
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_radio_off));
            }

            holder.tv.setText(getContextText(position));
            return view;
        }

        protected abstract CharSequence getContextText(int position);

        private class ViewHolder {
            ImageView img;
            TextView tv;
        }
    }

    /**
     * Dialog adapter for protection options, showing each option's text.
     */
    private class ProtectOptsAdapter extends OptionsBaseAdapter {
        private ArrayList<CalculateProtect.Option> mOptions;

        public ProtectOptsAdapter(Context context, ArrayList<CalculateProtect.Option> options) {
            super(context, null);
            mOptions = options;
        }

        public ArrayList<CalculateProtect.Option> getOptions() {
            return mOptions;
        }

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public CalculateProtect.Option getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        protected CharSequence getContextText(int position) {
            return getItem(position).text;
        }
    }

    /**
     * Dialog adapter for basic options, showing each option's Text field.
     */
    private class BasicOptsAdapter extends OptionsBaseAdapter {
        private ArrayList<CalculateBasicInfoOption> mOptions;

        public BasicOptsAdapter(Context context, ArrayList<CalculateBasicInfoOption> options) {
            super(context, null);
            mOptions = options;

        }

        public ArrayList<CalculateBasicInfoOption> getOptions() {
            return mOptions;
        }

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public CalculateBasicInfoOption getItem(int position) {
            return mOptions.get(position);
        }

        /**
         * Always returns the plain position, regardless of indexs.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected CharSequence getContextText(int position) {
            return getItem(position).Text;
        }
    }


    /**
     * Sharing needs a loaded plan for the share URL; the dialog is built on first use and reused
     * afterwards.
     */
    private void showShareAlert() {
        if (mProductDetail == null) return;
        if (mDialog == null) {
            View shareView = View.inflate(getActivity(), R.layout.dialog_share, null);
            TextView wxTV = (TextView) shareView.findViewById(R.id.share_wechat);
            TextView wxFTV = (TextView) shareView.findViewById(R.id.share_wechat_friend);
            TextView qqTV = (TextView) shareView.findViewById(R.id.share_qq);
            TextView canelTV = (TextView) shareView.findViewById(android.R.id.button1);
            mDialog = AlertUtils.showAlert(getActivity(), shareView);
            canelTV.setOnClickListener(mDialogListener);
            wxTV.setOnClickListener(mDialogListener);
            wxFTV.setOnClickListener(mDialogListener);
            qqTV.setOnClickListener(mDialogListener);
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();
    }

    /**
     * Shared by every button in the share dialog; each tap, cancel included, dismisses the dialog
     * after any share call.
     */
    private View.OnClickListener mDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_wechat://微信
                    sendToWechat(false);
                    break;
                case R.id.share_wechat_friend://微信朋友圈
                    sendToWechat(true);
                    break;
                case R.id.share_qq://qq
                    sendToQQ();
                    break;

            }
            mDialog.dismiss();
        }
    };

    private static final int THUMB_SIZE = 150;

    /**
     * Shares to a chat when toFriend is false and to the timeline when it is true; without a
     * usable logo URL the message is sent with no thumbnail.
     */
    private void sendToWechat(boolean toFriend) {
        if (!api.isWXAppInstalled()) {
            showToast("没有找到微信,请下载安装!");
        }
        // A share URL equal to "null" in any letter case is treated as empty.
        if (TextUtils.isEmpty(mProductDetail.CompanyShareUrl) ||
                TextUtils.equals("NULL", mProductDetail.CompanyShareUrl.toUpperCase(Locale.getDefault()))) {
            sendToWX(null, toFriend);
        } else {
            RequestManager.loadImage(mProductDetail.CompanyShareUrl, new LoadImageListener(toFriend));
        }
    }

    /**
     * qq分享
     */
    private void sendToQQ() {
        // QQ takes a bundle: title and summary copied from the visible name and feature texts, the
        // plan's share URL, and the logo URL or a local launcher icon path.
        Bundle params = new Bundle();
        String s;
        // The "null" check matches sendToWechat; the fallback image is the launcher icon saved by
        // ImageUtils.
        if (TextUtils.isEmpty(mProductDetail.CompanyShareUrl) ||
                TextUtils.equals("NULL", mProductDetail.CompanyShareUrl.toUpperCase(Locale.getDefault())))
            s = ImageUtils.getImagePath(getResources(), R.drawable.ic_launcher, this);
        else
            s = mProductDetail.CompanyShareUrl;
        params.putString("title", mProductNameTV.getText().toString());
        params.putString("targetUrl", mProductDetail.ShareUrl);
        params.putString("summary", mFeatureContentTV.getText().toString());
        params.putString("imageUrl", s);

        params.putString("appName", getResources().getString(R.string.app_name) + QQ_APP_ID);
        params.putInt("req_type", 1);
        mTencent.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * 分享之后的回调
     */
    private final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Logcat.d("IUiListener onCancel()");
        }

        // Only a completed QQ share is logged; cancel and error are just written to the log.
        @Override
        public void onComplete(Object response) {
            Logcat.d("IUiListener onComplete()");
            StatisticsApi.getDefault().addShareProductLogInfo();
        }

        @Override
        public void onError(UiError e) {
            Logcat.d("IUiListener onError()");
        }
    };

    /**
     * @param bmp        分享图片
     * @param isTimeline 是否分享到朋友圈
     */
    private void sendToWX(Bitmap bmp, boolean isTimeline) {
        // The message opens the plan's ShareUrl, with title and description taken from the texts
        // shown on screen.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mProductDetail.ShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mProductNameTV.getText().toString();
        msg.description = mFeatureContentTV.getText().toString();
        // A thumbnail is attached only when the logo bitmap loaded.
        if (bmp != null) {
            byte[] bytes = ImageUtils.bmpToByteArray(bmp, true);
            msg.thumbData = bytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ACT_Share.buildTransaction("webpage");
        req.message = msg;
        // Timeline posts to the user's moments and Session sends to a chat.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.openId = "product";
        api.sendReq(req);
    }

    /**
     * Bridges the Volley logo load to sendToWX and carries the chat-or-timeline choice through the
     * load; a failed load still shares, only without a thumbnail.
     */
    private class LoadImageListener implements ImageLoader.ImageListener {

        private boolean isFriend = false;

        LoadImageListener(boolean toFriend) {
            isFriend = toFriend;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            sendToWX(null, isFriend);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isCached) {
            // Volley calls onResponse once immediately, with a null bitmap when the image is not
            // cached, and again when loading ends; skipping that empty first call keeps the share
            // from being sent twice.
            if (isCached && response.getBitmap() == null)
                return;
            sendToWX(response.getBitmap(), isFriend);
        }

    }

}
