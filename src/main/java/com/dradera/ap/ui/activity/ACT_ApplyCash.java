/*
 * Lets the user request a settlement. On init the content is hidden and the settlement info is
 * requested into applyCashInfoBean. When the reply arrives, updateView reveals the content with
 * the balances, shows the account rows chosen by balance type, and shows the invoice section only
 * for non-zero account types. The submit button checks the invoice number for those account types,
 * posts a SubmitApplyCashBean, and closes the screen on success. The header text opens the request
 * records, and two rows open the finance info and pay rule screens.
 */
package com.dradera.ap.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.ApplyCashInfo;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.PersonalBasicInfoBean;
import com.dradera.ap.bean.SubmitApplyCashBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.StringUtils;
import com.dradera.ap.view.SummaryTextView;

/**
 * 申请结算
 */

public class ACT_ApplyCash extends YunActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_apply_cash_balance)
    TextView tv_apply_cash_balance;

    @ViewInject(R.id.stv_apply_cash_finance_info)
    SummaryTextView stv_apply_cash_finance_info;

    @ViewInject(R.id.stv_apply_cash_shuiqian)
    SummaryTextView stv_apply_cash_shuiqian;
    @ViewInject(R.id.stv_apply_cash_shuihou)
    SummaryTextView stv_apply_cash_shuihou;

    @ViewInject(R.id.stv_apply_cash_account_type)
    SummaryTextView stv_apply_cash_account_type;

    @ViewInject(R.id.stv_apply_cash_account_name)
    SummaryTextView stv_apply_cash_account_name;

    @ViewInject(R.id.stv_apply_cash_account)
    SummaryTextView stv_apply_cash_account;

    @ViewInject(R.id.stv_apply_cash_bank_name)
    SummaryTextView stv_apply_cash_bank_name;

    @ViewInject(R.id.v_apply_cash_account_type)
    View v_apply_cash_account_type;

    @ViewInject(R.id.v_apply_cash_account_name)
    View v_apply_cash_account_name;

    @ViewInject(R.id.v_apply_cash_account)
    View v_apply_cash_account;

    @ViewInject(R.id.v_apply_cash_bank_name)
    View v_apply_cash_bank_name;

    @ViewInject(R.id.v_apply_cash_finance_info)
    View v_apply_cash_finance_info;

    @ViewInject(R.id.rlayout_fapiao)
    LinearLayout rlayout_fapiao;

    @ViewInject(R.id.v_fapiao)
    View v_fapiao;

    @ViewInject(R.id.llayout_fapiao_remark)
    LinearLayout llayout_fapiao_remark;

    @ViewInject(R.id.stv_pay_rule)
    SummaryTextView stv_pay_rule;

    @ViewInject(R.id.btn_apply_cash)
    Button btn_apply_cash;

    @ViewInject(R.id.et_apply_cash_fapiao)
    EditText et_apply_cash_fapiao;

    /**
     * Created up front and filled in place by Hson, so the click handlers and submitApply read the
     * same object before and after the info reply.
     */
    ApplyCashInfo applyCashInfoBean = new ApplyCashInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.act_apply_cash;
    }

    @Override
    public void init() {
        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("申请结算");
        // showRightText returns the header view, and the listener is attached to it directly.
        showRightText("申请记录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACT_ApplyRecord.class);
            }
        });
        stv_pay_rule.setOnClickListener(this);
        btn_apply_cash.setOnClickListener(this);
        stv_apply_cash_finance_info.setOnClickListener(this);

        // The content stays hidden until a successful reply reaches updateView. If the request
        // fails, only a toast appears and the content stays hidden.
        getIncomeInfo();

        getContentView().setVisibility(View.INVISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_apply_cash_finance_info:
                if (applyCashInfoBean != null) {
                    PersonalBasicInfoBean mBean = new PersonalBasicInfoBean();
                    // Account type 0 maps to the personal label, and any other value maps to the
                    // enterprise label. This is the same split that updateView uses for the
                    // invoice section.
                    if (applyCashInfoBean.getAccountType() == 0) {
                        mBean.setAccountType("个人");
                    } else {
                        mBean.setAccountType("企业");
                    }
                    // The bean is passed to the finance info screen under the "finance_info" key.
                    startActivity("finance_info", mBean, ACT_FinanceInfo.class);
                }
                break;
            case R.id.stv_pay_rule:
                startActivity(ACT_PayRule.class);
                break;
            case R.id.btn_apply_cash:
                submitApply();
                break;
            default:
                break;
        }
    }


  public void submitApply(){

          // For account type 0 the bean is sent with no invoice number set.
          SubmitApplyCashBean bean = new SubmitApplyCashBean();
          // An invoice number is required for every non-personal (non-zero) account type. It must
          // be 6 to 20 characters, so 5 is rejected and 20 is accepted.
          if (applyCashInfoBean.getAccountType() != 0) {
              String fapiao = et_apply_cash_fapiao.getText().toString();
              if (TextUtils.isEmpty(fapiao)) {
                  showToast("请输入发票号");
                  return;
              }
              int len = fapiao.length();
              if (len < 6 || len > 20) {
                  showToast("请输入6-20位发票号");
                  return;
              }
              bean.InvoiceNumber = fapiao;
          }

          // The progress message is closed in onFinished, whether the request succeeds or fails.
          toShowProgressMsg("正在加载...");
          MyModuleApi.getInstance(ACT_ApplyCash.this).submitApplyCash(bean, new NetCallBack() {
              @Override
              public void onPreExecute() {

              }

              @Override
              public void onFinished() {
                  toCloseProgressMsg();
              }

              @Override
              public void onSuccess(BaseBean bBean) {
                  showToast("提交成功");
                  // Disabling the button blocks a second submit while finish closes the screen.
                  btn_apply_cash.setEnabled(false);
                  finish();
              }

              @Override
              public void onFailed(BaseBean bBean) {
                  // On failure the screen stays open and shows the server's message.
                  showToast(bBean.getMsg());
              }
          });
      }

    public void getIncomeInfo() {
        toShowProgressMsg("正在加载...");
        MyModuleApi.getInstance(this).getApplyCashInfo(new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(BaseBean bBean) {
                Hson hson = new Hson();
                // Fills the shared bean that the click handlers read, and only then refreshes the
                // views.
                hson.inject(bBean.getData(), applyCashInfoBean);
                updateView();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                showToast(bBean.getMsg());
            }
        });

    }

    private void updateView() {
        getContentView().setVisibility(View.VISIBLE);
        // All three balances are formatted with StringUtils.getMoneyFormat.
        tv_apply_cash_balance.setText(StringUtils.getMoneyFormat(mContext, applyCashInfoBean.getBalance()));
        stv_apply_cash_shuiqian.setSummaryText(StringUtils.getMoneyFormat(mContext, applyCashInfoBean.getPreTaxBalance()));
        stv_apply_cash_shuihou.setSummaryText(StringUtils.getMoneyFormat(mContext, applyCashInfoBean.getAftertaxBalance()));
        // The balance type picks which account rows stay visible. Type 0 shows the type, name,
        // masked account and bank. Type 1 hides the bank. Types 2 and 3 show only the type. Any
        // other value leaves the rows as laid out. Rows are only ever set to GONE here, so a later
        // call with a different type does not bring them back.
        switch (applyCashInfoBean.getBalanceType()) {
            case 0:
                stv_apply_cash_account_type.setSummaryText(applyCashInfoBean.getAccountTypeName());
                stv_apply_cash_account_name.setSummaryText(applyCashInfoBean.getAccountName());
                // The account number is masked with StringUtils.hideAccount before it is shown.
                stv_apply_cash_account.setSummaryText(StringUtils.hideAccount(applyCashInfoBean.getAccount()));
                stv_apply_cash_bank_name.setSummaryText(applyCashInfoBean.getBankName());
                break;
            case 1:
                stv_apply_cash_account_type.setSummaryText(applyCashInfoBean.getAccountTypeName());
                stv_apply_cash_account_name.setSummaryText(applyCashInfoBean.getAccountName());
                stv_apply_cash_account.setSummaryText(StringUtils.hideAccount(applyCashInfoBean.getAccount()));
                stv_apply_cash_bank_name.setVisibility(View.GONE);
                v_apply_cash_bank_name.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                stv_apply_cash_account_type.setSummaryText(applyCashInfoBean.getAccountTypeName());
                stv_apply_cash_account_name.setVisibility(View.GONE);
                v_apply_cash_account_name.setVisibility(View.GONE);
                stv_apply_cash_account.setVisibility(View.GONE);
                v_apply_cash_account.setVisibility(View.GONE);
                stv_apply_cash_bank_name.setVisibility(View.GONE);
                v_apply_cash_bank_name.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // All three invoice views are set both ways, so this section follows the account type each
        // time updateView runs.
        if (applyCashInfoBean.getAccountType() == 0) {//个人
            llayout_fapiao_remark.setVisibility(View.GONE);
            rlayout_fapiao.setVisibility(View.GONE);
            v_fapiao.setVisibility(View.GONE);
        } else {//企业
            llayout_fapiao_remark.setVisibility(View.VISIBLE);
            rlayout_fapiao.setVisibility(View.VISIBLE);
            v_fapiao.setVisibility(View.VISIBLE);
        }
    }
}
