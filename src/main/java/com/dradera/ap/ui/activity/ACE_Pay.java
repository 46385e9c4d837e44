/*
 * Shows an order's payment screen and carries out payment. createViewed reads the serialized order
 * from the intent, fills the summary, then asks PartnerApi.payInit which gateways (ids 1, 10 and
 * 12) to show. The balance check box switches mAccountAalance between 0 and the lesser of balance
 * and total, and that value drives both the displayed remainder and the prePay calls. The pay
 * button chooses balance-only, mixed or third-party payment from the settle-type config and the
 * check box. On success the PayFacade callback starts a background reconciliation request and
 * opens ACE_PaySuccess, while back and home go through a confirm dialog.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.GateWay;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.ap.common.PayFacade;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.interfaces.TaskListener;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.view.ClearableEditText;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 订单支付
 */
public class ACE_Pay extends ACE_Base implements View.OnClickListener, DerivedMarker {

    @ViewInject(id = R.id.bt_pay)
    Button bt_pay;
    @ViewInject(id = R.id.rl_root)
    RelativeLayout rl_root;
    @ViewInject(id = R.id.tv_orderContent)
    TextView tv_orderContent;
    @ViewInject(id = R.id.ll2)
    LinearLayout ll2;
    @ViewInject(id = R.id.ll3)
    LinearLayout ll3;
    @ViewInject(id = R.id.cb_payMethod)
    CheckBox cb_payMethod;
    @ViewInject(id = R.id.tv_payPrice)
    TextView tv_payPrice;
    @ViewInject(id = R.id.tv_weixinPay)
    TextView tv_weixinPay;
    @ViewInject(id = R.id.tv_zhifubaoPay)
    TextView tv_zhifubaoPay;
    @ViewInject(id = R.id.et_passWord)
    ClearableEditText et_passWord;

    //数据
    RpsOrderDetail payData;
    /**
     * Created by initPay only once the gateway response arrives, and released in onDestroy.
     */
    PayFacade payUtils;

    /**
     * Balance actually deducted: 0 while the box is unchecked, otherwise min(balance, sumPrice);
     * e.g. balance 30 and total 50 gives 30, balance 80 gives 50.
     */
    double mAccountAalance;//当前余额抵扣值
    /**
     * Set from payData.Prem in updateView, before any code that compares against it.
     */
    double sumPrice;//总金额

    /**
     * 开始当前Activity，不需要结果
     *
     * @param activity   启动页面的上下文环境
     * @param orderDetail 订单实体
     */
    public static void start(BaseActivity activity, RpsOrderDetail orderDetail) {
        // Passing false makes exit offer the "back to order list" dialog instead of a plain
        // return.
        start(activity, orderDetail, false);
    }

    /**
     * 开始当前Activity
     *
     * @param activity       启动页面的上下文环境
     * @param orderDetail     订单实体
     * @param isFromOrderList 是否从订单列表跳转
     */
    public static void start(BaseActivity activity, RpsOrderDetail orderDetail, boolean isFromOrderList) {
        Intent intent = new Intent(activity, ACE_Pay.class);
        intent.putExtra("data", orderDetail);
        // Read back by exit under "data2" to choose which confirm dialog to show.
        intent.putExtra("data2", isFromOrderList);
        activity.startActivitySafety(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pay;
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the id matched in myOnOptionsItemSelected.
        MenuItem menuItem = menu.add(Menu.NONE, 1, Menu.NONE, "详细订单");
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean myOnOptionsItemSelected(int item) {
        boolean handled = true;
        // With a null payData (order rejected in createViewed) item 1 falls through and is
        // reported as unhandled.
        if (1 == item && payData != null) {
            Intent intent = new Intent(this, ACE_OrderDetail.class);
            intent.putExtra("flag", true);
            intent.putExtra("data2", payData);
            startActivitySafety(intent);
        } else if (android.R.id.home == item) {
            exit();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 退出
     */
    private void exit() {
        // No loaded order means there is nothing to abandon, so the screen finishes without
        // asking.
        if (payData != null) {
            if (getIntent().getBooleanExtra("data2", false)) {
                new ConfirmDialog(this).showWarningWithButtons(getString(R.string.alert),
                        getString(R.string.pay_exit_content_from_order), getString(R.string.goBlack), getString(R.string.goPay),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes only this screen, returning to the order list that opened
                                // it.
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            // Empty handler, so choosing "go pay" leaves the user on this page.
                            @Override
                            public void onClick(View v) {
                            }
                        });
            } else {
                new ConfirmDialog(this).showWarningWithButtons(getString(R.string.alert),
                        getString(R.string.pay_exit_content), getString(R.string.backOrderList), getString(R.string.goPay),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ACE_Pay.this, ACT_Home.class);
                                intent.putExtra("intent_source", "un_pay_order_list"); //要跳转到未支付列表
                                // CLEAR_TOP closes the activities above an existing ACT_Home, this
                                // screen included, and intent_source tells home to show the unpaid
                                // list.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is consumed and routed through exit so that leaving an unpaid order needs
        // confirmation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        payData = (RpsOrderDetail) getIntent().getSerializableExtra("data");
        // A negative balance is treated like a missing order; payData is nulled so the menu and
        // exit treat the order as absent.
        if (payData != null && payData.AccountAalance >= 0.0) {
            AppUtils.sendOrderTabChanged(this);
            // Order matters: updateView sets sumPrice before setPayMethodSelectState reads it,
            // updateSettleTypeView then may force the box off, and getPayWay runs last because its
            // response sets the balance state again.
            initListener();
            updateView();
            updateSettleTypeView();
            getPayWay();
        } else {
            payData = null;
            showShortToast(R.string.PAY_ERROR);
        }
    }

    private void getPayWay() {
        PartnerApi.getInstance().payInit(payData.OrderNum, new LoadingCallback<GateWay>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // All channel views are hidden first so that only those returned by the gateway
                // reappear.
                showLoadingView();
                //初始化布局
                tv_zhifubaoPay.setVisibility(View.GONE);
                tv_weixinPay.setVisibility(View.GONE);

                ll3.setVisibility(View.GONE);
                et_passWord.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(GateWay result) {
                // A null result or list leaves every channel hidden and bt_pay untouched.
                if (result != null && result.getGateWayList() != null) {
                    boolean isForhView = false;
                    boolean isWeiixinpay = false;
                    boolean isZhifubaopay = false;
                    for (GateWay.BeyWay way : result.getGateWayList()) {
                        // Ids other than 1, 10 and 12 are ignored.
                        switch (way.getId()) {
                            case 1://支付宝
                                tv_zhifubaoPay.setVisibility(View.VISIBLE);
                                isZhifubaopay = true;
                                break;
                            case 10://余额
                                isForhView = true;
                                ll3.setVisibility(View.VISIBLE);
                                break;
                            case 12://微信支付
                                tv_weixinPay.setVisibility(View.VISIBLE);
                                isWeiixinpay = true;
                                break;
                        }
                    }

                    //余额
                    setPayMethodSelectState(isForhView);
                    // Pay is enabled only when at least one known channel was returned; the
                    // balance box was just set from whether id 10 was present.
                    bt_pay.setEnabled(isForhView || isWeiixinpay || isZhifubaopay);

                    //初始化
                    initPay(isWeiixinpay, isZhifubaopay);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Loading is hidden whatever the outcome of the request.
                hideLoadingAndEmptyView();
            }

        });
    }

    /**
     * 更新当前界面View
     */
    private void updateView() {
        sumPrice = payData.Prem;
        mAccountAalance = payData.AccountAalance;
        tv_orderContent.setText(Html.fromHtml(getContentInfo(payData)));

        // A positive balance starts with the deduction checked; zero starts unchecked.
        if (mAccountAalance > 0.0) {
            setPayMethodSelectState(true);
        } else {
            setPayMethodSelectState(false);
        }
        rl_root.setVisibility(View.VISIBLE);

    }

    /**
     * 更新结算方式View
     */
    private void updateSettleTypeView() {
        // When isSettleType is false only third-party payment is allowed, so the balance row is
        // hidden and the deduction is reset to 0.
        if (!ApApplication.getAccountConfig().isSettleType()) {//第三方支付
            ll3.setVisibility(View.GONE);
            setPayMethodSelectState(false);
        }
    }

    private String getPriceInfo(RpsOrderDetail orderDetail) {
        // HTML text for Html.fromHtml, with the remaining amount in red.
        return "余额抵扣 ￥" + AppUtils.formatMoney(mAccountAalance) +
                "    还需支付 <font color=#ff0000>￥" + AppUtils.formatMoney(getPayPrice(orderDetail)) + "</font>";
    }

    private double getPayPrice(RpsOrderDetail orderDetail) {
        // Remainder is total minus deduction, e.g. 50 - 30 = 20, clamped so it never shows below
        // 0.
        double payPrice = sumPrice - mAccountAalance;
        if (payPrice < 0) {
            payPrice = 0;
        }
        return payPrice;
    }

    private String getContentInfo(RpsOrderDetail orderDetail) {
        // HTML summary of the order fields, with the total in red.
        return "投保单号： <font color=#000000>" + orderDetail.InsureNum +
                "</font><br/>产品名称： <font color=#000000>" + orderDetail.OrderNumDetailResult.ProductName +
                "</font><br/>购买数量： <font color=#000000>" + orderDetail.BuyNum +
                "份</font><br/>保单总价： <font color=#ff0000>￥" + AppUtils.formatMoney(sumPrice) + "</font>";
    }

    private void initListener() {
        bt_pay.setOnClickListener(this);
        cb_payMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setPayMethodSelectState calls setChecked with the same value, and CompoundButton
                // notifies only on a change, so this does not recurse.
                setPayMethodSelectState(isChecked);
            }
        });
    }

    private void setPayMethodSelectState(boolean isChecked) {
        Logger.log("选择状态-->" + isChecked);
        if (isChecked) {
            // Deduct the whole balance, capped at the total: balance 80 on total 50 deducts 50.
            mAccountAalance = payData.AccountAalance >= sumPrice ? sumPrice : payData.AccountAalance;
            et_passWord.setVisibility(View.VISIBLE);
            // When the balance covers everything, ll2 is hidden; with a partial balance its
            // visibility is left unchanged.
            if (payData.AccountAalance >= sumPrice) {
                ll2.setVisibility(View.GONE);
            }
        } else {
            mAccountAalance = 0;
            et_passWord.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        }

        // Keeps the box in step when this is called from code rather than by a tap.
        cb_payMethod.setChecked(isChecked);
        // Redrawn on every call so the text matches the new mAccountAalance.
        tv_payPrice.setText(Html.fromHtml(getPriceInfo(payData)));
    }

    /**
     * 初始化支付接口
     *
     * @param isWeiixinpay   是否微信支付
     * @param isZhifubaopay  是否支付宝支付
     */
    private void initPay(boolean isWeiixinpay, boolean isZhifubaopay) {
        // A channel's view is handed over only if the gateway offered it, otherwise null.
        payUtils = new PayFacade(this, isWeiixinpay ? tv_weixinPay : null, isZhifubaopay ? tv_zhifubaoPay : null);

        payUtils.setPayCallback(new TaskListener() {
            @Override
            public void onAlert(String msg) {
                showShortToast(msg);
            }

            @Override
            public void onPreExecute() {
                // isAllowBack and isRequestFlag are flipped here and restored in onFinished,
                // bracketing the payment request.
                isAllowBack = false;
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public void onFinished() {
                isAllowBack = true;
                isRequestFlag = false;
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(String orderNum) {
                // Reconciliation runs on its own thread and is not awaited; the success screen
                // opens at once.
                reconcile(orderNum);

                showShortToast(R.string.PAY_SUCCESS);
                // Key "data" matches the extra ACE_PaySuccess reads for its message.
                putExtra("data", payData.InsureNum);
                myStartActivitySafety(ACE_PaySuccess.class);
            }
        });

    }

    /**
     * 对帐
     */
    private void reconcile(final String payNum) {

        // Runs off the main thread because Android rejects network calls there; the result is only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String strUrl = "http://api.payments.example/payment/tradeinfo?tradeno=" + payNum;
                    Logger.log("对帐路径-->" + strUrl);
                    URL url = new URL(strUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Reads wait at most 60000 ms.
                    conn.setReadTimeout(60000);
                    int index = conn.getResponseCode();
                    Logger.log("返回码：" + index);

                    // Only status 200 is logged as success; any other code is just logged, and
                    // exceptions are caught and logged.
                    if (index == 200) {
                        Logger.log("对帐成功");
                    }
                } catch (Exception e) {
                    Logger.log("对帐失败");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payUtils stays null if the gateway response never arrived, hence the check before
        // release.
        if (payUtils != null) {
            payUtils.release();
            payUtils = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                pay();
                break;
        }
    }

    private void pay() {

        // Decision order: settle type off forces third-party; otherwise with the box checked,
        // balance 80 on total 50 pays by balance and balance 30 pays mixed; unchecked falls to
        // third-party.
        if (!ApApplication.getAccountConfig().isSettleType()) {
            Logger.log("第三方支付");
            // Third-party alone sends a deduction of "0" and no password.
            payUtils.prePayWithSelectedChannel(payData.OrderNum, "0", "");
        } else if (cb_payMethod.isChecked() && payData.AccountAalance >= sumPrice) {
            Logger.log("余额支付");
            mPay(false);
        } else if (cb_payMethod.isChecked() && payData.AccountAalance < sumPrice) {
            Logger.log("混合支付");
            mPay(true);
        } else if (!cb_payMethod.isChecked()) {
            Logger.log("第三方支付");
            payUtils.prePayWithSelectedChannel(payData.OrderNum, "0", "");
        }
    }

    /**
     * 余额支付或混合支付
     *
     * @param isOtherPay 是否需要第三方支付补足
     */
    private void mPay(boolean isOtherPay) {
        // checkPwd returns null when valid, so an empty result means proceed.
        String pwd = checkPwd();
        if (TextUtils.isEmpty(pwd)) {
            if (isOtherPay) {
                // Mixed payment sends the deduction and password with the chosen channel, which
                // covers the rest.
                payUtils.prePayWithSelectedChannel(payData.OrderNum, String.valueOf(mAccountAalance), AppUtils.getTrimmedText(et_passWord));
            } else {
                // Balance-only payment calls prePay with the fixed code 19 instead of a selected
                // channel.
                payUtils.prePay(payData.OrderNum, String.valueOf(mAccountAalance), 19, AppUtils.getTrimmedText(et_passWord));
            }
        } else {
            showShortToast(pwd);
        }
    }

    /**
     * 对密码检查
     * 1、必须验证：不能为空;
     * 2、特殊验证：最少六位
     *
     * @return 错误提示，验证通过时为null
     */
    private String checkPwd() {
        // Emptiness is checked first; "abcde" then fails the six-character minimum, while "abcdef"
        // passes.
        String result = null;
        String content = AppUtils.getTrimmedText(et_passWord);
        if (TextUtils.isEmpty(content)) {//1
            result = getString(R.string.CONFIRM_LOGIN_PWD);
        } else if (content.length() < 6) {//2
            result = getString(R.string.error_passWordLengthNotEnough);
        }
        return result;
    }
}
