/*
 * Runs a three-step insurance purchase wizard in a pager: plan choice, applicant details and
 * insured persons. Its inputs come from the intent's "data" bundle, either a fresh product order
 * carrying a params bean or a saved temporary order being edited, while the product's InsureDetail
 * is shared through the application object. The Next button asks the current step fragment to
 * check its data, and changePage moves between steps or, given 100, starts commitInsure.
 * commitInsure merges every fragment's bundle into one commit bean, works out the total price and
 * sends it through commint. The reply either leads to a health-notice screen whose result
 * resubmits the order, to an underwriting dialog, or to the payment screen.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.api.ProductDetailApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsuredBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsurerBean;
import com.dradera.ap.bean.insure.InsuranceBuyOfOtherInfo;
import com.dradera.ap.bean.insure.InsuranceBuyParamsOfCommitBean;
import com.dradera.ap.bean.insure.InsuranceDetailsToBuyPramsBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.bean.insure.InsureRealData;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.models.InsurePayDetail;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.InsurePersonFragment;
import com.dradera.ap.ui.fragment.InsurePlanFragment;
import com.dradera.ap.ui.fragment.InsuredPersonFragment;
import com.dradera.ap.ui.model.BranchPage;
import com.dradera.ap.ui.model.InsurePager;
import com.dradera.ap.ui.model.InsuredPager;
import com.dradera.ap.ui.model.PageFragmentCallbacks;
import com.dradera.ap.ui.wizard.AbstractWizardModel;
import com.dradera.ap.ui.wizard.ModelCallbacks;
import com.dradera.ap.ui.wizard.Page;
import com.dradera.ap.ui.wizard.PageList;
import com.dradera.ap.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.widget.CustomViewPager;
import com.dradera.ap.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ModelCallbacks and PageFragmentCallbacks so the step fragments can report back; the
 * wizard-model callbacks here do little or nothing.
 */
public class InsureActivity extends YunActivity implements ModelCallbacks,PageFragmentCallbacks
{

    private CustomViewPager mPager;
    private InsurePagerAdapter mAdapter;
    /***他人投保*/
    public static final String TYPE_OTHER = "other";
    /***本人投保*/
    public static final String TYPE_SELF = "self";
    /**
     * 选择投保方案
     */
    public static final String TYPE_PLAN = "plan";
    /**
     * 投保人信息
     */
    public static final String TYPE_INSURE = "insuer";
    /**
     * 被投保人信息
     */
    public static final String TYPE_INSURED = "insuerd";
    /**
     * Unit price; each insured's count is multiplied by it to build the order total in
     * commitInsure.
     */
    private double mPrice;
    private String mDeadlineStr;
    private InsuranceDetailsToBuyPramsBean mParamsBeam;
    private InsurePlanFragment mPlanFragment;
    private InsurePersonFragment mInsureFragment;
    private InsuredPersonFragment mInsuredFragment;
    /**
     * Fixed order of plan, applicant, insured, so an index here equals a pager position, which
     * changePage's arithmetic relies on; the adapter overwrites entries with restored instances.
     */
    private ArrayList<Fragment> mInsureFragments = new ArrayList<Fragment>();
    private Button mNextBtn;
    /**
     * 保障期间
     */
    private ProductCalculateInfo.CalculateBasicInfoOption mDateLimit;
    /**
     * 投保年龄
     */
    private InsureObject mAgeLimit;
    /**
     * Starts empty for a new order but is replaced by the saved bean when a temporary order is
     * edited; commitInsure keeps adding fields to whichever bean is held.
     */
    private InsuranceBuyParamsOfCommitBean mCommintBean = new InsuranceBuyParamsOfCommitBean();
    /**
     * Defaults to 1 and is overwritten from the params bean or the saved order's BuyCount before
     * the person fragments are built.
     */
    private int mBuyLimitCounts = 1;
    /**
     * Default 10 is kept when the bundle has no "sex" key and is passed unchanged to both person
     * fragments.
     */
    private int mSex = 10;

    private double mProtectPrice;
    private Dialog mDialog;
    /**
     * Set only by the temporary-order button and cleared again after every kind of server reply.
     */
    private boolean isTempOrder = false;
    /**
     * Read from the plan fragment on entering step 1; decides whether the insured comes from the
     * applicant bundle or from the insured fragment's list.
     */
    private boolean isInsureSelf = false;
    private MyProgressDialog mProgressDialog;
    /**
     * When true, commitInsure sends the saved bean without refilling product, price or beneficiary
     * fields.
     */
    private boolean mIsModifyTemp = false;
    private InsureApi mInsureApi;
    /**
     * Starts from the params bean, is replaced by a positive id returned from the health notice,
     * and ends up in NotifyAnswerId.
     */
    private int mHealthId = 0;
    private int mProId;
    /**
     * Captured from the plan fragment each time Next is tapped on step 0 and handed out through
     * getStartInsureDate.
     */
    private String mStartInsureDate;
    private InsureDetail mInsureDetail;

    /**
     * Finishes the activity AppManager holds under the "plan" key, which init registers this
     * activity under, so other screens can close the wizard.
     */
    public static void stop() {
        AppManager.getInstance().finshActivity("plan");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // onDestroy clears the application's InsureDetail, so after recreation it is put back from
        // saved state, and this runs before super.onCreate so that reads during creation find it.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("detail")) {
                ((ApApplication) getApplication()).setInsureDetail((InsureDetail) savedInstanceState.getSerializable("detail"));
            }
        }

        // Created before super.onCreate so the API object exists before any base-class creation
        // work runs.
        mInsureApi = new InsureApi(this);

        super.onCreate(savedInstanceState);
        showBackBtn(this);
        showTitleText(getResources().getString(R.string.insure_plan_one_title));

        // mAdapter is assigned only in init, so this line needs init to have run by this point on
        // a restored instance.
        if (savedInstanceState != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insure;
    }

    /**
     * Reads the order from one of two intent shapes, builds the three step fragments from it and
     * wires the pager and Next button.
     */
    @Override
    public void init() {
        AppManager.getInstance().addActivity("plan", this);
        mNextBtn = (Button) findViewById(R.id.bt_next);

        Intent intent = getIntent();
        mInsureDetail = ((ApApplication) getApplication()).getInsureDetail();
        // Editing path: the bundle must hold both "commit_data" and "realData"; if either is null
        // the activity finishes before any fragment or pager is set up.
        if (intent.getBooleanExtra("modify_temp", false)) {
            Bundle bundle = getIntent().getBundleExtra("data");
            mCommintBean = (InsuranceBuyParamsOfCommitBean) bundle.getSerializable("commit_data");
            InsureRealData mRealData = (InsureRealData) bundle.getSerializable("realData");
            if (mCommintBean == null || mRealData == null) {
                finish();
                return;
            }
            mSex = bundle.getInt("sex", 10);
            bundle.putSerializable("realData", mRealData);
            mDateLimit = (ProductCalculateInfo.CalculateBasicInfoOption) bundle.getSerializable("dateLimit");
            mAgeLimit = (InsureObject) bundle.getSerializable("ageLimit");
            // Product id, deadline, count and prices come from the saved bean and real data
            // instead of separate bundle extras.
            mProId = mCommintBean.ProdId;
            mDeadlineStr = mCommintBean.Deadline;
            mBuyLimitCounts = mRealData.BuyCount;
            mPrice = mRealData.Price;
            mProtectPrice = mRealData.ProtectPrice;
            mIsModifyTemp = true;


        } else {
            // New-order path: the params bean must be present, since getBuyLimitCounts and
            // getCopyIob are called on it without a check.
            Bundle bundle = getIntent().getBundleExtra("data");
            mDeadlineStr = bundle.getString("deadline");
            mPrice = bundle.getDouble("price");
            mProtectPrice = bundle.getDouble("protectPrice");
            mParamsBeam = (InsuranceDetailsToBuyPramsBean) bundle.getSerializable("params");
            mDateLimit = (ProductCalculateInfo.CalculateBasicInfoOption) bundle.getSerializable("dateLimit");
            mSex = bundle.getInt("sex", 10);
            mProId = bundle.getInt("proId", 0);
            mBuyLimitCounts = mParamsBeam.getBuyLimitCounts();
            mAgeLimit = mParamsBeam.getCopyIob();
        }
        // A modified temp order carries no params bean
        if (mParamsBeam != null) {
            mHealthId = mParamsBeam.healthId;
        }
        // All three fragments get the same count, price, sex and age limit up front; only the plan
        // fragment gets the deadline and product id.
        mPlanFragment = InsurePlanFragment.newInstance(mDeadlineStr, mProId, mDateLimit, mAgeLimit, mInsureDetail);
        mInsureFragment = InsurePersonFragment.newInstance(mBuyLimitCounts, true, mPrice, mSex, mInsureDetail, mAgeLimit);
        mInsuredFragment = InsuredPersonFragment.newInstance(mBuyLimitCounts, mPrice, mSex, mInsureDetail, mAgeLimit);

        mInsureFragments.add(mPlanFragment);
        mInsureFragments.add(mInsureFragment);
        mInsureFragments.add(mInsuredFragment);
        mAdapter = new InsurePagerAdapter(getSupportFragmentManager());
        mPager = (CustomViewPager) findViewById(R.id.insure_pager);
        mPager.setAdapter(mAdapter);
        mPager.setScrollable(false);
        // A limit of 3 keeps every step alive, so commitInsure can read each fragment's getData
        // even when it is off screen.
        mPager.setOffscreenPageLimit(3);
        onPageTreeChanged();

        initData();
        initListener();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the shared InsureDetail so onCreate can hand it back to the application after
     * onDestroy has cleared it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("detail", mInsureDetail);
        mPager.onSaveInstanceState();
        super.onSaveInstanceState(outState);
    }

    /**
     * Next dispatches on the type of the fragment at the current pager position; each fragment's
     * checkData decides whether the wizard actually moves.
     */
    private void initListener() {
        mNextBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Fragment f = mAdapter.getItem(mPager.getCurrentItem());
                if (f instanceof InsurePlanFragment) {
                    InsurePlanFragment fm = (InsurePlanFragment)f;
                    // The start date is taken before checkData, so getStartInsureDate reflects the
                    // value shown when Next was pressed, even if the check fails.
                    mStartInsureDate = fm.getData().getString("startDate");
                    fm.checkData();
                }
                else if (f instanceof InsurePersonFragment) {
                    ((InsurePersonFragment) f).checkData(false);
                } else if (f instanceof InsuredPersonFragment) {
                    ((InsuredPersonFragment) f).checkData();
                }
                // Hides the soft keyboard after every Next tap, whatever the check result.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Back never finishes directly; the user must choose in the alert.
     */
    @Override
    public void onBackPressed() {
        showBackAlert();
    }

    /**
     * Builds a three-button dialog: the temporary-save button is hidden, Back finishes the
     * activity and Cancel only closes the dialog.
     */
    private void showBackAlert() {
        View v = View.inflate(InsureActivity.this, R.layout.dialog_temp, null);
        Button btnTemp = (Button) v.findViewById(R.id.temp_order);
        Button btnBack = (Button) v.findViewById(R.id.back_order);
        Button btnCancel = (Button) v.findViewById(R.id.cancel_order);
        btnTemp.setVisibility(View.GONE);
        final Dialog zhuxiaoDialog = new Dialog(InsureActivity.this, R.style.dialog);
        zhuxiaoDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        btnTemp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                zhuxiaoDialog.dismiss();
                // The flag is set before the applicant check so that a commitInsure reached from
                // it uses the temporary-save message and skips the start-date check.
                isTempOrder = true;
                mInsureFragment.checkData(isTempOrder);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                zhuxiaoDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuxiaoDialog.dismiss();
            }
        });
        zhuxiaoDialog.show();
    }

    private static final int REQUEST_CODE_HEALTH = 23;
    public static final int REQUEST_CODE_CITY = 22;

    /**
     * The progress message is closed for every result, because getHealthTold leaves it showing
     * while the health-notice screen is open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        toCloseProgressMsg();
        Logcat.d("onActivityResult-->resultCode : " + requestCode + "<> resultCode : " + resultCode);
        if (resultCode == RESULT_OK) {
            // City picks are forwarded to the plan fragment, which owns that field.
            if (requestCode == REQUEST_CODE_CITY) {
                mPlanFragment.onActivityResult(requestCode, resultCode, data);
            }
            else if (requestCode == REQUEST_CODE_HEALTH) {
                if (null != data) {
                    mHealthId = data.getIntExtra("intent_health_id", 0);
                    Logcat.d("mHealthId : " + mHealthId);
                    // A missing or zero id means no answer was given, so nothing is resubmitted; a
                    // positive id resubmits the order with it.
                    if (mHealthId > 0) {
                        commitInsure();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared detail stops a later wizard from seeing this product's data;
        // onSaveInstanceState has kept a copy for recreation.
        super.onDestroy();
        ((ApApplication) getApplication()).setInsureDetail(null);
        AppManager.getInstance().finshActivity("plan");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the key is consumed and only the back alert appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only type 0 opens the back alert; other values do nothing.
     */
    public void onItemSelected(int type) {
        if (type == 0) {
            showBackAlert();
        }
    }

    private void initData() {

    }

    @Override
    public void onPageDataChanged(Page page) {

    }

    /**
     * Pages are never looked up by key here, so this always answers null.
     */
    @Override
    public Page onGetPage(String key) {
        return null;
    }

    @Override
    public void onPageTreeChanged() {
        recalculateCutOffPage();
    }

    /**
     * n is an offset from the current step, except 100, which submits instead of moving; for
     * example n = 1 on step 1 moves to step 2 and labels the button as commit.
     */
    @Override
    public void changePage(int n) {
        if (n == 100) {
            commitInsure();
        } else {
            int currentPage = n + mPager.getCurrentItem();
            if (currentPage == 0) {
                showTitleText(getResources().getString(R.string.insure_plan_one_title));
                mNextBtn.setText(R.string.next);
            } else if (currentPage == 1) {
                // isSelf defaults to true; a self order shows the commit label on step 1 because
                // the insured step is not needed.
                isInsureSelf = mPlanFragment.getData().getBoolean("isSelf", true);
                mNextBtn.setText(!isInsureSelf ? R.string.next : R.string.commit_order);
                mInsureFragment.insureToSelf(isInsureSelf);
                showTitleText(getResources().getString(R.string.insure_plan_two_title));
            } else if (currentPage == 2) {
                mNextBtn.setText(R.string.commit_order);
                // onResume is called directly so the insured fragment refreshes its contents
                // before it is shown.
                mInsuredFragment.onResume();
            }
            mPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Does nothing unless a params bean exists or a temporary order is being edited.
     */
    private void commitInsure() {
        if (mParamsBeam != null || mIsModifyTemp) {
            if (null == mProgressDialog) {
                mProgressDialog = new MyProgressDialog(this);
            }
            if (isTempOrder) {
                mProgressDialog.setMessage("正存为暂存单...");
            }
            else {
                //如果不是暂存单，需要判断起保日期是否有效
                boolean isEffect = mPlanFragment.checkInsureDate();
                if (!isEffect) {
                    mPager.setCurrentItem(0);
                    mNextBtn.setText(R.string.next);
                    return;
                }
                mProgressDialog.setMessage("正在提交订单...");
            }
            // Consuming every key keeps Back from dismissing the progress dialog while the request
            // runs.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            mProgressDialog.show();
            mCommintBean.setIsTemp(isTempOrder);

            double totalPrice = 0;
            // Fragments are matched by identity, which works after recreation because the adapter
            // keeps these fields pointing at the restored instances.
            for (Fragment f : mInsureFragments) {
                if (f == mPlanFragment) {
                    Bundle b = mPlanFragment.getData();
                    InsuranceBuyOfOtherInfo mInsuranceBuyOfOtherInfo = (InsuranceBuyOfOtherInfo) b.getSerializable("plan");
                    // Deadline unit and value are copied only for a new order; when editing, the
                    // plan fragment's info is not set here, though its start and end dates are.
                    if (mInsuranceBuyOfOtherInfo != null && mParamsBeam != null) {
                        mInsuranceBuyOfOtherInfo.setDeadLineUnit(mParamsBeam.getDeadLineUnit());
                        mInsuranceBuyOfOtherInfo.setDeadLineValue(mParamsBeam.getDeadLineValue());
                        mCommintBean.setInsOtherInfo(mInsuranceBuyOfOtherInfo);
                    }

                    mCommintBean.setStartDate(b.getString("startDate"));
                    mCommintBean.setEndDate(b.getString("endDate"));
                }
                else if (f == mInsureFragment) {
                    Bundle b = mInsureFragment.getData();
                    InsuranceBuyOfInsurerBean mInsurerBean = (InsuranceBuyOfInsurerBean) b.getSerializable("insure");
                    if (mInsurerBean != null) {
                        mCommintBean.setInsApplicant(mInsurerBean);
                    }
                    // Self order: the applicant bundle's insured is the only insured, so a count
                    // of 2 at price 50 gives a total of 100 and select type 20.
                    if (b.containsKey("insured") && isInsureSelf) {
                        InsuranceBuyOfInsuredBean mInsurerdBean = (InsuranceBuyOfInsuredBean) b.getSerializable("insured");
                        //本人投保判断
                        if (mInsureDetail.hasInsurantRelationship && null == mInsureDetail.InsureToSlefOpt) {
                            showToast("该产品不能为本人投保");
                            mProgressDialog.dismiss();
                            return;
                        }
                        if (null != mInsureDetail.InsureToSlefOpt) {
                            mInsurerdBean.setRelationId(mInsureDetail.InsureToSlefOpt.Value);
                            mInsurerdBean.setRelationName(mInsureDetail.InsureToSlefOpt.Name);
                        }
                        List<InsuranceBuyOfInsuredBean> list = new ArrayList<InsuranceBuyOfInsuredBean>();
                        list.add(mInsurerdBean);
                        mCommintBean.setInsInsurants(list);
                        mCommintBean.setTotalNum(mInsurerdBean.getCount());
                        totalPrice = mInsurerdBean.getCount() * mPrice;
                        mCommintBean.setInsSelectTypeId(20);
                    }
                } else if (f == mInsuredFragment) {
                    // Other-person order: counts are summed; counts 1 and 3 at price 20 give
                    // totalPrice 80 and totalNum 4, so select type 22 applies; a single copy gives
                    // 21.
                    if (!isInsureSelf) {
                        Bundle b = mInsuredFragment.getData();
                        ArrayList<InsuranceBuyOfInsuredBean> mInsurerdBeans = (ArrayList<InsuranceBuyOfInsuredBean>) b.getSerializable("insureds");
                        if (mInsurerdBeans != null) {
                            int totalNum = 0;
                            for (InsuranceBuyOfInsuredBean bean : mInsurerdBeans) {
                                totalPrice += bean.getCount() * mPrice;
                                totalNum += bean.getCount();
                            }
                            if (!mInsureDetail.isBuyQuotaCanChange) {
                                //判断购买份数是否可改,如果不可改份数每个都是订单的份数
                                totalPrice = mInsurerdBeans.size() * mPrice;
                            }
                            mCommintBean.setInsInsurants(mInsurerdBeans);
                            mCommintBean.setTotalNum(totalNum);
                            if (totalNum > 1) {
                                mCommintBean.setInsSelectTypeId(22);
                            } else {
                                mCommintBean.setInsSelectTypeId(21);
                            }
                        }
                    }
                }
            }

            // A temporary order being edited keeps its saved product, price and beneficiary fields
            // and is sent with only the freshly merged fragment data.
            if (mIsModifyTemp) {
                commint();
                return;
            }

            String productId = mParamsBeam.getProdId();
            String productName = mParamsBeam.getProdName();
            String planId = mParamsBeam.getPlanId();
            String planName = mParamsBeam.getPlanName();
            String companyId = mParamsBeam.getCompanyId();
            String companyName = mParamsBeam.getCompanyName();
            String newPriceArgs = mParamsBeam.getNewPriceArgs();
            String priceItemId = mParamsBeam.getPriceItemId();
            String priceItemValueId = mParamsBeam.getPriceItemValueId();
            String protectItemId = mParamsBeam.getProtectItemId();
            String protectItemOptId = mParamsBeam.getProtectItemOptId();
            String priceKey = mParamsBeam.getPriceKey();
            String Deadline = mParamsBeam.getDeadline();
            String userName = mParamsBeam.getUserName();

            // Product, plan and company ids must be numeric strings; Integer.parseInt throws
            // NumberFormatException otherwise.
            mCommintBean.setProdId(Integer.parseInt(productId));
            mCommintBean.setProdName(productName);
            mCommintBean.setPlanId(Integer.parseInt(planId));
            mCommintBean.setPlanName(planName);
            mCommintBean.setCompanyId(Integer.parseInt(companyId));
            mCommintBean.setCompanyName(companyName);
            mCommintBean.setNewPriceArgs(newPriceArgs);
            mCommintBean.setPriceItemId(priceItemId);
            mCommintBean.setPriceItemValueId(priceItemValueId);
            mCommintBean.setProtectItemId(protectItemId);
            mCommintBean.setProtectItemOptId(protectItemOptId);
            mCommintBean.setPriceKey(priceKey);
            mCommintBean.setDeadline(Deadline);
            mCommintBean.setUserName(userName);
            mCommintBean.setNeedUnderWriting(false);

            // 受益人
            mCommintBean.setBenefTypeId(1);
            mCommintBean.setBeneficiary("法定受益人");

            switch (((ApApplication) getApplication()).getInsureDetail().BeneficiaryTypeId) {
                case 1:// 法定
                    mCommintBean.setBenefTypeId(1);
                    mCommintBean.setBeneficiary("法定受益人");
                    break;
                case 2:// 指定
                    mCommintBean.setBenefTypeId(2);
                    mCommintBean.setBeneficiary("指定受益人");
                    break;
                case 12:// 指定或法定
                    mCommintBean.setBenefTypeId(2);
                    mCommintBean.setBeneficiary("指定或法定受益人");
                    break;
            }

            InsuranceBuyOfOtherInfo otherInfo = mCommintBean.getInsOtherInfo();
            // Other info is created when the plan step supplied none, so the health answer id
            // always has somewhere to go.
            if (null == otherInfo) {
                otherInfo = new InsuranceBuyOfOtherInfo();
                mCommintBean.setInsOtherInfo(otherInfo);
            }

            otherInfo.NotifyAnswerId = mHealthId;
            // All four per-order prices receive the same computed total, while the unit price and
            // protect amount are sent separately.
            mCommintBean.setOriginalSinglePrice(totalPrice);//原价
            mCommintBean.setMemberSinglePrice(totalPrice);//会员价
            mCommintBean.setBuySinglePrice(totalPrice);//当前价
            mCommintBean.setSettlementPrice(totalPrice);//结算价
            mCommintBean.setPrice(mPrice);//产品单价
            mCommintBean.setProtectPrice(mProtectPrice);//保额
            mCommintBean.setVersionStr(AndroidUtils.getCurrentAppVersionName(ApApplication.getContext()));
            commint();
        }
    }

    /**
     * Sends the commit bean; the listener decides between health notice, underwriting dialog,
     * error toast or the payment step.
     */
    private void commint() {

        try {
            mInsureApi.commit(new HttpRequestListener() {
                @Override
                public void onException(HttpException e) {
                    Logcat.d("HttpException --> " + e.getMessage());
                    // Any failure clears the temporary flag so the next submission is a normal
                    // one.
                    isTempOrder = false;
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Code 2153 is split on its message text: a health-notice message starts the
                    // notice flow and an underwriting message opens the dialog. Other codes above
                    // 2000 show the server message; lower codes show nothing.
                    if (e.getErrorCode() == 2153) {
                        if (e.getMessage().contains("健康告知")) {
                            getHealthTold();
                            return;
                        } else if (e.getMessage().contains("核保")) {
                            showUnderwriteDialog();
                            return;
                        }
                    }
                    if (e.getErrorCode() > 2000) {
                        showToast(e.getMessage());
                    }
                }

                @Override
                public void onCompeled(String result) {
                    Logcat.d("onCompeled --> " + result);
                    gotoPayActivity(result);
                }
            }, mCommintBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the health-notice URL for mProId and opens ACT_HealthHold for a result;
     * onActivityResult then resubmits when a positive answer id returns.
     */
    private void getHealthTold() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ProductDetailApi.getDefault(this).getHealthTold(new NetCallBack() {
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
                showToast("健康告知加载失败");
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // The progress message is left open here and closed in onActivityResult when the
                // notice screen returns.
                startActivityForResult(new Intent(InsureActivity.this, ACT_HealthHold.class).putExtra("url", bean.getData()), REQUEST_CODE_HEALTH);

            }
        }, mProId);
    }

    /**
     * Parses the reply off the main thread, then on the main thread either reports an error,
     * confirms a temporary save, or opens the payment screen.
     */
    private void gotoPayActivity(String result) {
        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, InsurePayDetail>() {
            @Override
            protected InsurePayDetail doInBackground(String... params) {
                return InsurePayDetail.parse(params[0]);
            }

            @Override
            protected void onPostExecute(InsurePayDetail result) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // parse must return a non-null object, since IsError is read without a check.
                if (result.IsError) {
                    isTempOrder = false;
                    showToastLong(result.ErrMsg);
                } else {
                    if (isTempOrder) {
                        isTempOrder = false;
                        showToastLong("您当前的投保信息已存至暂存单，您可以在\"订单—暂存单\"中继续投保");
                    } else {
                        Intent intent = new Intent(InsureActivity.this, InsuranceBayActivity.class);
                        Bundle b = new Bundle();
                        // The parsed pay detail goes to InsuranceBayActivity under "detail" inside
                        // a "data" bundle.
                        b.putSerializable("detail", result);
                        intent.putExtra("data", b);
                        startActivity(intent);
                    }
                }
            }
        }, result);

    }

    /**
     * Keeps the dialog in mDialog so the button's listener can dismiss it.
     */
    private void showUnderwriteDialog() {

        View view = View.inflate(this, R.layout.dialog_common_button1, null);
        mDialog = AlertUtils.showAlert(this, view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView message = (TextView) view.findViewById(android.R.id.message);
        title.setText(R.string.underwriting_fail);
        message.setText(R.string.underwriting_fail_msg);
        TextView button = (TextView) view.findViewById(android.R.id.button1);
        button.setText(R.string.i_konw);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Always returns false, and onPageTreeChanged ignores the result.
     */
    private boolean recalculateCutOffPage() {
        return false;
    }

    @Override
    public String getStartInsureDate() {
        return mStartInsureDate;
    }

    /**
     * Backed directly by mInsureFragments, so the pager always has three pages.
     */
    public class InsurePagerAdapter extends FragmentStatePagerAdapter {

        public InsurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mInsureFragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // After recreation the pager hands back restored fragments, so the fields follow them.
            mInsureFragments.set(position, f);
            if (f instanceof InsurePlanFragment) {
                mPlanFragment = (InsurePlanFragment) f;
            } else if (f instanceof InsurePersonFragment) {
                mInsureFragment = (InsurePersonFragment) f;
            } else if (f instanceof InsuredPersonFragment) {
                mInsuredFragment = (InsuredPersonFragment) f;
            }
            return f;
        }

        @Override
        public int getCount() {
            return mInsureFragments.size();
        }
    }

    /**
     * Describes the same flow as a branch model: the plan page branches to applicant plus insured
     * pages for others, or to the applicant page alone for self.
     */
    public static class SandwichWizardModel extends AbstractWizardModel {
        public SandwichWizardModel(Context context) {
            super(context);
        }

        @Override
        protected PageList onNewRootPageList() {
            Logcat.d("SandwichWizardModel mContext --> " + mContext);
            return new PageList(
                    new BranchPage(this, TYPE_PLAN).addBranch(TYPE_OTHER, new InsurePager(this, TYPE_INSURE),new InsuredPager(this,
                            TYPE_INSURED)).addBranch(TYPE_SELF,new InsurePager(this,TYPE_INSURE))
            );
        }
    }

}
