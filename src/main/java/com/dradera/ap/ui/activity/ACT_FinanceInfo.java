/*
 * Loads the user's finance details from the server and fills a read-only screen whose rows depend
 * on the account type in the response. init reads an optional PersonalBasicInfoBean from the
 * intent to decide whether the personal section may show. It hides the content until data arrives
 * and adds a call button for the assigned customer-service contact. getFinanceInfo injects the
 * response into a CwxxBean with Hson and calls updateView, which picks the rows by account type
 * and then applies the personal-section rule. The service call falls back to the company phone
 * number when no contacts come back or the request fails.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.CwxxBean;
import com.dradera.ap.bean.KeFuBean;
import com.dradera.ap.bean.PersonalBasicInfoBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.AlertUtils;
import com.dradera.ap.util.GetMobileActionUtils;
import com.dradera.ap.util.StringUtils;
import com.dradera.ap.view.SummaryTextView;

public class ACT_FinanceInfo extends YunActivity {

    /**
     * Intent extra key under which the caller passes a PersonalBasicInfoBean.
     */
    public static final String INTENT_DATA = "finance_info";
    @ViewInject(R.id.stv_account_type)
    SummaryTextView stv_account_type;
    @ViewInject(R.id.stv_account_name)
    SummaryTextView stv_account_name;
    @ViewInject(R.id.stv_account_id)
    SummaryTextView stv_account_id;
    @ViewInject(R.id.stv_bank_type)
    SummaryTextView stv_bank_type;
    @ViewInject(R.id.stv_bank_branch)
    SummaryTextView stv_bank_branch;
    @ViewInject(R.id.stv_address)
    SummaryTextView stv_address;
    /**
     * Views hidden together with their matching account rows in updateView.
     */
    @ViewInject(R.id.v_account_name)
    View v_account_name;
    @ViewInject(R.id.v_account_id)
    View v_account_id;
    @ViewInject(R.id.v_bank_type)
    View v_bank_type;
    @ViewInject(R.id.v_bank_branch)
    View v_bank_branch;
    @ViewInject(R.id.v_address)
    View v_address;

    @ViewInject(R.id.stv_person_account_type)
    SummaryTextView stv_person_account_type;
    @ViewInject(R.id.stv_person_user_name)
    SummaryTextView stv_person_user_name;
    @ViewInject(R.id.stv_person_card_id)
    SummaryTextView stv_person_card_id;
    @ViewInject(R.id.stv_person_sex)
    SummaryTextView stv_person_sex;
    @ViewInject(R.id.stv_person_hkadr)
    SummaryTextView stv_person_hkadr;
    @ViewInject(R.id.stv_person_company)
    SummaryTextView stv_person_company;
    @ViewInject(R.id.stv_person_addr)
    SummaryTextView stv_person_addr;

    @ViewInject(R.id.llayout_account_type)
    LinearLayout llayout_account_type;
    @ViewInject(R.id.llayout_person)
    LinearLayout llayout_person;
    @ViewInject(R.id.llayout_no_account)
    LinearLayout llayout_no_account;

    /**
     * Null until getFinanceInfo succeeds, and replaced on every successful load.
     */
    CwxxBean bean;
    private UserApi mApi;

    // 1：非个人账户，不显示个人信息
    private int mAccountType = 0;

    @Override
    public void init() {
        mApi = new UserApi(getActivity());
        PersonalBasicInfoBean mBean = (PersonalBasicInfoBean) getIntent().getSerializableExtra(INTENT_DATA);
        if (mBean != null) {
            // Any account type other than the trimmed value "个人" sets mAccountType to 1.
            if (!TextUtils.equals("个人", mBean.getAccountType().trim())) {
                mAccountType = 1;
            }
        }

        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("财务信息");
        // The content stays hidden until updateView runs, so a failed load leaves it hidden.
        getContentView().setVisibility(View.GONE);
        showRightImage(R.drawable.call_phone_nomal).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getKefu();
            }
        });
        getFinanceInfo();
    }

    /**
     * A non-null contact list becomes one dialog button per entry, and clicking one dials
     * bean.getCall(position). A null list or a failed request shows the common dialog instead.
     */
    private void getKefu() {
        mApi.getKefu(new NetCallBack() {
            @Override
            public void onSuccess(BaseBean bBean) {
                Hson hson = new Hson();
                final KeFuBean bean = new KeFuBean();
                hson.inject(bBean.getData(), bean);
                String[] infos = bean.getContactInfo();
                if (infos == null) {
                    showCommonKfAlert();
                } else {
                    // One white background per contact, so bgs always matches infos in length.
                    int[] bgs = new int[infos.length];
                    for (int i = 0; i < infos.length; i++) {
                        bgs[i] = R.drawable.btn_white_bg;
                    }
                    AlertUtils.showAlert(getActivity(), "", "您的专属客服是:" + bean.getName(),
                            -1, false, infos, bgs, true,
                            new AlertUtils.OnAlertItemClilkedListener() {

                                @Override
                                public void onItemClicked(Dialog dialog,
                                                          int position) {
                                    // The call is placed only if setStartActivity(true) returns
                                    // true.
                                    if (setStartActivity(true)) {
                                        GetMobileActionUtils.doCall(
                                                bean.getCall(position), getActivity());
                                    }
                                }
                            }, null);
                }

            }

            @Override
            public void onPreExecute() {
                toShowProgressMsg("正在加载");
            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                showCommonKfAlert();
            }
        });
    }

    /**
     * Single-button dialog whose only item, position 0, dials Constant.PHONE_COMPANY.
     */
    private void showCommonKfAlert() {
        AlertUtils.showAlert(getActivity(), "", "您还没有属于自己的专属客服", -1, false,
                new String[]{"拨打: " + Constant.PHONE_COMPANY},
                new int[]{R.drawable.btn_white_bg}, true,
                new AlertUtils.OnAlertItemClilkedListener() {

                    @Override
                    public void onItemClicked(Dialog dialog, int position) {
                        if (position == 0) {
                            if (setStartActivity(true)) {
                                GetMobileActionUtils.doCall(
                                        Constant.PHONE_COMPANY, getActivity());
                            }
                        }
                    }
                }, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_finance_info;
    }

    /**
     * Progress is shown here and closed in onFinished. A failure only toasts, so the content stays
     * hidden.
     */
    public void getFinanceInfo() {
        toShowProgressMsg("正在加载...");
        MyModuleApi.getInstance(this).getFinanceInfo(new NetCallBack() {

            @Override
            public void onSuccess(BaseBean bBean) {
                bean = new CwxxBean();
                Hson hson = new Hson();
                hson.inject(bBean.getData(), bean);
                updateView();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                Toast.makeText(ACT_FinanceInfo.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the content visible even when bean is null, in which case only the personal-section
     * rule below is applied.
     */
    private void updateView() {
        getContentView().setVisibility(View.VISIBLE);
        if (bean != null) {
            switch (bean.getAccountType()) {
                case 0:// 银行账户
                    stv_account_type.setSummaryText("银行账户");
                    stv_account_name.setSummaryText(bean.getBankAccountName());
                    // The account number is masked through StringUtils.hideAccount before display.
                    stv_account_id.setSummaryText(StringUtils.hideAccount(bean.getBankAccount()));
                    stv_bank_type.setSummaryText(bean.getBankName());
                    stv_bank_branch.setSummaryText(bean.getBankBranchName());
                    stv_address.setSummaryText(bean.getBankProvince());
                    break;
                case 1:
                    stv_account_type.setSummaryText("支付宝");
                    // Type 1 relabels the name and id rows for the Alipay fields with setBaseInfo
                    // and hides every bank row with its companion view.
                    stv_account_name.setBaseInfo("真实姓名", bean.getAlipayAccountName(), View.GONE);
                    stv_account_id.setBaseInfo("支付宝帐户名", StringUtils.hideAccount(bean.getAlipayAccount()),
                            View.GONE);
                    stv_bank_type.setVisibility(View.GONE);
                    stv_bank_branch.setVisibility(View.GONE);
                    stv_address.setVisibility(View.GONE);
                    v_bank_type.setVisibility(View.GONE);
                    v_bank_branch.setVisibility(View.GONE);
                    v_address.setVisibility(View.GONE);
                    break;
                // Type 2 replaces both the account and personal sections with the no-account
                // layout, whatever mAccountType is.
                case 2:// 无
                    llayout_account_type.setVisibility(View.GONE);
                    llayout_person.setVisibility(View.GONE);
                    llayout_no_account.setVisibility(View.VISIBLE);
                    break;
                // Any value other than 0, 1 or 2 leaves only the account type row, labelled as a
                // member account.
                default:// 会员帐号
                    stv_account_type.setSummaryText("会员帐号");
                    stv_account_name.setVisibility(View.GONE);
                    stv_account_id.setVisibility(View.GONE);
                    stv_bank_type.setVisibility(View.GONE);
                    stv_bank_branch.setVisibility(View.GONE);
                    stv_address.setVisibility(View.GONE);
                    v_account_name.setVisibility(View.GONE);
                    v_account_id.setVisibility(View.GONE);
                    v_bank_type.setVisibility(View.GONE);
                    v_bank_branch.setVisibility(View.GONE);
                    v_address.setVisibility(View.GONE);
                    break;
            }

            // The personal rows are filled in every case, even when their section is hidden, and
            // the type summary is cleared.
            stv_person_account_type.setSummaryText("");
            stv_person_user_name.setSummaryText(bean.getRealName());
            stv_person_card_id.setSummaryText(bean.getCardNumber());
            stv_person_sex.setSummaryText(bean.getSexStr());
            stv_person_hkadr.setSummaryText(bean.getProvinces());
            stv_person_company.setSummaryText(bean.getUnit());
            stv_person_addr.setSummaryText(bean.getAddress());
        }

        // Applied after the switch, so a non-personal account from the intent hides the personal
        // section even when the switch left it visible.
        if (mAccountType == 1) {
            llayout_person.setVisibility(View.GONE);
        }
    }

}
