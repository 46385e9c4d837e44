/*
 * Shows an insurance order's summary and takes payment for it from the account balance, from a
 * third-party app, or from the balance topped up by a third-party app. A child pane for the chosen
 * pay way is swapped into a container under the tag held in mCurTag. On submit, payCommit reads
 * that pane's data, picks a payway code and amount, checks the password when its bar is visible,
 * and sends the request through InsureApi. Gateway data in the response goes to the Alipay or
 * WeChat SDK, whose results return through aliPayHandler or an EventBus WXPayEvent. A successful
 * result leads to reconcile and then the completion dialog, whose dismissal reports back to the
 * host through PayFragmentCallback.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.bay.PayByAliPay;
import com.alipay.android.bay.Result;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.InsureApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.HzAlipayBean;
import com.dradera.ap.bean.HzWeChatBean;
import com.dradera.ap.config.SettingConfig;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.event.WXPayEvent;
import com.dradera.ap.models.InsurePayDetail;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.DES;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.widget.MyProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.URL;

public class InsuranceBayFragment extends YunFragment {
    /**
     * Tags for the two child panes; the tag given to replace must match the one payCommit later
     * looks up, so both go through mCurTag.
     */
    private static final String TAG_BALANCE = "balance";
    private static final String TAG_ALIPAY = "alipay";
    private PayFragmentCallback mCallback;
    private InsureApi mInsureApi;
    /**
     * Starts at the balance tag because initView installs BalancePayFragment first.
     */
    private String mCurTag = TAG_BALANCE;

    private TextView mPayOrderNumTV;
    private TextView mPayProductTV;
    private TextView mPayCountsTV;
    private TextView mPayTotalPriceTV;

    private Button mPayCommitBtn;

    private InsurePayDetail mInsurePayDetail;
    private MyProgressDialog mProgressDialog;
    /**
     * Base of the reconcile request; reconcile appends payNum to it.
     */
    private String path="http://api.example/payment/tradeinfo?tradeno=";

    private CheckBox mPayChangedCH;
    private RelativeLayout mPwdLayout;
    private EditText mPasswordEdit;
    /**
     * Pay type read from the pane's "pay_type" key; -1 means nothing chosen, 0 sends the gateway
     * data to Alipay and any other value to WeChat.
     */
    private int mType = -1;
    /**
     * Built with the application context once per fragment instance; sendPayReq registers it with
     * APP_ID before each request.
     */
    private final IWXAPI api = WXAPIFactory.createWXAPI(ApApplication.getContext(), null);
    // 微信支付
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Filled from the gateway response in alipay or wechatPay before the SDK is started; until
     * then reconcile would append this empty default.
     */
    private String payNum="";
    /**
     * Takes the Alipay SDK's result message. Only messages whose text contains "memo" or "result"
     * are handled; the code from Result.getResultCode picks a toast, and only 9000 goes on to
     * reconcile, returning before hideDialog because reconcile manages the dialog itself.
     * Returning false leaves other messages unhandled.
     */
    Handler aliPayHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            boolean isOk = false;
            System.out.println("msg.toString()----->"+msg.toString());
            String strRet=msg.toString();
            if (strRet.contains("memo") || strRet.contains("result")) {
                String result = msg.obj.toString();
                int code_result = Result.getResultCode(result);
                switch (code_result) {
                    case 4000:
                        showToast(Result.getResult("4000"));
                        break;
                    case 6001:
                        showToast(Result.getResult("6001"));
                        break;
                    case 6002:
                        showToast(Result.getResult("6002"));
                        break;
                    case 9000:
                        reconcile();   //对帐
                        return true;
                    default:
                        showToast("支付失败");
                        break;
                }
                hideDialog();
                isOk = true;
            }
            return isOk;

        }
    });

    /**
     * Delivered by EventBus on the main thread while registered (onAttach to onDestroy). Code 0
     * reconciles; -2 reuses the text Result gives for "6001"; any other code shows the generic
     * failure toast.
     */
    public void onEventMainThread(WXPayEvent wXPayEvent) {
        int errorCode = wXPayEvent.getResCode();
        if (errorCode == 0) {
            reconcile();
            return;
        }else if(errorCode == -2){
            showToast(Result.getResult("6001"));
        } else {
            showToast("支付失败");
        }
        hideDialog();
    }

    /**
     * Any Integer posted on the bus is saved as the pay way; the checkbox listener reads it back,
     * with default 0, and passes it to the new pane as "pay_way".
     */
    public void onEventMainThread(Integer type) {
        SettingConfig.getDefault(getActivity()).setPayWay(type);
    }

    /**
     * The host activity must implement this; onAttach enforces it, and showPayOver calls it with
     * this fragment when the success dialog closes.
     */
    public interface PayFragmentCallback {
        void callback(Fragment fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInsureApi = new InsureApi(getActivity());
        setHasOptionsMenu(true);
        // getPriceBundle, called while the view is built, reads fields of this object, so the
        // "detail" argument has to be set before this fragment is shown.
        mInsurePayDetail = (InsurePayDetail) getArguments().getSerializable("detail");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check comes before register, so a host of the wrong type throws before the fragment
        // joins EventBus.
        if (!(activity instanceof PayFragmentCallback)) {
            throw new ClassCastException("Activity must implement PayFragmentCallback");
        }

        EventBus.getDefault().register(this);
        mCallback = (PayFragmentCallback) activity;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach; after this, pay results and Integer events no
        // longer reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.fragment_insurance_pay, null, false);
        ((YunActivity) getActivity()).showTitleText("订单");

        // Order matters: initView binds the widgets that initListener and initData then use.
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPayOrderNumTV = (TextView) view.findViewById(R.id.tv_pay_order_num);
        mPayProductTV = (TextView) view.findViewById(R.id.tv_pay_product);
        mPayCountsTV = (TextView) view.findViewById(R.id.tv_pay_counts);
        mPayTotalPriceTV = (TextView) view.findViewById(R.id.tv_pay_totalPrice);
        mPayCommitBtn = (Button) view.findViewById(R.id.pay_bt_commit);
        mPasswordEdit = (EditText) view.findViewById(R.id.et_password);
        mPwdLayout = (RelativeLayout) view.findViewById(R.id.pwd_bar_layout);
        mPayChangedCH = (CheckBox) view.findViewById(R.id.ch_balance);

        // The balance pane goes in first to match the initial mCurTag; later swaps happen only
        // through the checkbox or changePayWayView.
        Fragment fragment = new BalancePayFragment();
        fragment.setArguments(getPriceBundle());
        getChildFragmentManager().beginTransaction().replace(R.id.pay_way_fragment_root, fragment, TAG_BALANCE).commit();

        mPayChangedCH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                // Only checkbox toggles pass this saved pay way on; the first pane and
                // changePayWayView get price data alone.
                int type = SettingConfig.getDefault(getActivity()).getPayWay(0);
                Fragment f;
                if (isChecked) {
                    mCurTag = TAG_BALANCE;
                    f = new BalancePayFragment();
                    // The password bar shows only with the balance pane, and payCommit uses this
                    // visibility to decide whether to check the password.
                    mPwdLayout.setVisibility(View.VISIBLE);
                } else {
                    mCurTag = TAG_ALIPAY;
                    f = new AlipayPayFragment();
                    mPwdLayout.setVisibility(View.GONE);
                }
                Bundle bundle = getPriceBundle();
                bundle.putInt("pay_way", type);
                f.setArguments(bundle);
                // Replacing under mCurTag lets payCommit's findFragmentByTag(mCurTag) return this
                // new instance.
                getChildFragmentManager().beginTransaction().replace(R.id.pay_way_fragment_root, f, mCurTag).commit();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPayCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from payCommit is caught and printed, so the click does not
                    // crash the app, but the user sees no message.
                    payCommit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (mInsurePayDetail != null) {
            mPayOrderNumTV.setText(mInsurePayDetail.InsureNum);
            mPayProductTV.setText(mInsurePayDetail.ProductName);
            // Appending "" turns the values into strings, so setText gets text; for an int this
            // avoids the overload that takes a resource id.
            mPayCountsTV.setText(mInsurePayDetail.BuyNum + "");
            mPayTotalPriceTV.setText(mInsurePayDetail.Prem + "");
        }
    }

    /**
     * Returns an empty string when no detail was supplied.
     */
    public String getOrderNum(){
        return mInsurePayDetail!=null?mInsurePayDetail.InsureNum:"";
    }

    /**
     * Maps the pane's data to a payway code and amount. Balance pane without "alipay_pay": payway
     * 19, amount Prem. Balance pane with "alipay_pay" and mType 0: payway 1, amount
     * AccountAalance. Third-party pane with mType 1: payway 21, amount left at 0.0.
     */
    private void payCommit() throws Exception {

        Bundle bundle;
        boolean isAlipay = false;
        if (TextUtils.equals(mCurTag, TAG_BALANCE)) {
            // The cast holds because each replace uses the pane type that matches mCurTag.
            BalancePayFragment fragment = (BalancePayFragment) getChildFragmentManager().findFragmentByTag(mCurTag);
            bundle = fragment.getData();
            mType = bundle.getInt("pay_type", -1);
        } else {
            AlipayPayFragment fragment = (AlipayPayFragment) getChildFragmentManager().findFragmentByTag(mCurTag);
            bundle = fragment.getData();
            mType = bundle.getInt("pay_type", -1);
            if (mType == -1) {
                showToast("请选择第三方支付方式");
                return;
            }
            isAlipay = true;
        }
        int payway = 0;
        double alance = 0.0;
        if (!isAlipay) {
            // The "alipay_pay" key marks a shortfall, where the balance covers only part and a
            // third-party type must also be chosen.
            if (bundle.containsKey("alipay_pay")) {
                // 余额不足, 使用第三方支付补足
                if (mType == -1) {
                    showToast("余额不足,请选择第三方支付方式");
                    return;
                } else {
                    alance = mInsurePayDetail.AccountAalance;
                    if (mType == 0) {
                        payway = 1;
                    } else {
                        payway = 21;
                    }
                }
            } else {
                payway = 19;
                alance = mInsurePayDetail.Prem;
            }
        } else {
            if (mType == 0) {
                payway = 1;
            } else {
                payway = 21;
            }
        }

        // Visible only with the balance pane, so third-party payments skip the password check.
        if (mPwdLayout.getVisibility() == View.VISIBLE) {
            String pwdStr = mPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwdStr)) {
                showToast("请输入您的密码");
                return;
            }

            DES des = new DES();
            // The typed text is run through DES.authcode with the Constant keys, and that output,
            // not the typed text, is compared with ApApplication.getPassword().
            pwdStr = des.authcode(pwdStr, Constant.TEXT_DECODE, Constant.UNKEY);

            if (!TextUtils.equals(pwdStr, ApApplication.getPassword())) {
                showToast("您输入的密码错误");
                return;
            }
        }

        // Reused across attempts; reconcile's onPostExecute sets it to null, so the next attempt
        // builds a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity());
        }

        mProgressDialog.setMessage("正在支付...");
        // Consumes every key, Back included, so the user cannot close the dialog while the request
        // is in flight.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        mProgressDialog.show();

        // The same HzAlipayBean carries payway, amount and order number whichever third party is
        // used.
        mInsureApi.pay(new HzAlipayBean(payway, alance, mInsurePayDetail.OrderNum), new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(BaseBean bBean) {
                if (bBean != null) {
                    String data = bBean.getData();
                    if (!TextUtils.isEmpty(data)) {
                        // Non-empty data is gateway data for the SDK chosen by mType: 0 for
                        // Alipay, anything else for WeChat.
                        if (mType == 0) {
                            mProgressDialog.setMessage("支付宝支付...");
                            alipay(data);
                        } else {
                            mProgressDialog.setMessage("微信支付...");
                            wechatPay(data);
                        }

                    } else {
                        // Empty data means no third-party step is needed, so the completion dialog
                        // is shown at once, without reconcile.
                        showPayOver();
                    }
                }
            }

            @Override
            public void onFinished() {
                hideDialog();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                hideDialog();
                // Code 1006 shows no toast, 1500 shows a generic retry text, and any other code
                // shows the server's message.
                if (bBean.getCode() != 1006) {
                    showToast(bBean.getCode()==1500?"请求失败，请重试":bBean.getMsg());
                }
            }
        });

    }

    /**
     * payNum is stored before the SDK starts so reconcile can use it; the SDK posts its result to
     * aliPayHandler.
     */
    private void alipay(String data) {
        HzAlipayBean bean = GsonUtil.fromJson(data, HzAlipayBean.class, true);
        if (bean != null) {

            payNum =bean.getPayNum();
            PayByAliPay.pay(bean.getGatewayData(),getActivity(),aliPayHandler);

        } else {
            hideDialog();
            showToast("支付失败，请重试");
        }
    }
    private void hideDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * The gateway data is itself a JSON string, parsed a second time into GatewayData; a failed
     * parse reaches sendPayReq as null.
     */
    private void  wechatPay(String data){
        HzWeChatBean bean = GsonUtil.fromJson(data, HzWeChatBean.class, true);
        if (bean != null) {
           payNum=bean.getPayNum();
            sendPayReq(GsonUtil.fromJson(bean.getGatewayData(),HzWeChatBean.GatewayData.class));
        }else {
            showToast("支付失败，请重试");
        }
    }

    /**
     * Every field except appId comes from the server's gateway data; the outcome arrives later as
     * a WXPayEvent.
     */
    private void sendPayReq(HzWeChatBean.GatewayData result) {
        if (result == null){
            hideDialog();
            showToast("支付数据错误");
            return;
        }

        // 将该 app 注册到微信
        if (!api.registerApp(APP_ID)) {
            hideDialog();
            showLongToast("支付失败，应用没有成功注册到微信支付中，请联系客服！");
            return;
        }

        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.packageValue = result.getPkg();
        req.sign = result.getAppSignature();

        // The request is sent only when the WeChat client is installed; otherwise the dialog
        // closes with a prompt.
        if (!api.isWXAppInstalled()){
            hideDialog();
            showToast("请安装微信客户端");
        }else {
            api.sendReq(req);
        }
    }

    /**
     * Switches to the opposite pane of the one passed in: AlipayPayFragment gives the balance
     * pane, anything else gives the third-party pane. Unlike the checkbox path, it leaves the
     * checkbox state unchanged and passes no "pay_way".
     */
    public void changePayWayView(Fragment fragment) {
        Fragment f;
        if (fragment instanceof AlipayPayFragment) {
            mCurTag = TAG_BALANCE;
            f = new BalancePayFragment();
            mPwdLayout.setVisibility(View.VISIBLE);
        } else {
            mCurTag = TAG_ALIPAY;
            f = new AlipayPayFragment();
            mPwdLayout.setVisibility(View.GONE);
        }

        f.setArguments(getPriceBundle());
        getChildFragmentManager().beginTransaction().replace(R.id.pay_way_fragment_root, f, mCurTag).commit();
    }

    /**
     * Builds a new Bundle on each call, so panes never share one; "alance" holds the account
     * balance and "total_price" holds the premium.
     */
    private Bundle getPriceBundle() {
        Bundle bundle = new Bundle();
        bundle.putDouble("alance", mInsurePayDetail.AccountAalance);
        bundle.putDouble("total_price", mInsurePayDetail.Prem);
        return bundle;
    }

    /**
     * 对账操作，开启子线程访问网络
     */
    protected void reconcile() {
        // Closes any payment dialog first; onPreExecute then shows the reconciling dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (mProgressDialog == null) {
                    mProgressDialog = new MyProgressDialog(getActivity());
                }
                mProgressDialog.setMessage("正在对账...");
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                mProgressDialog.show();
            }

            @Override
            protected Boolean doInBackground(String... params) {

                HttpURLConnection conn = null;
                try {
                    // The URL is built from the fields here; the argument passed to
                    // executeAsyncTask is not read.
                    String reconcilePath=path+payNum;
                    Log.d("AA", "reconcile --> " + reconcilePath);
                    URL url=new URL(reconcilePath);
                    conn=(HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");
                    // 10-second read timeout; only HTTP 200 counts as reconciled, and any other
                    // code or exception returns false.
                    conn.setReadTimeout(10000);
                    if(conn.getResponseCode()==200){
                        return true;
                    }

                } catch (Exception e) {
                    Log.i("ApApp",e.toString(),e);
                } finally {
                    // Disconnects on every path, success or failure.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Setting it to null makes the next payCommit or reconcile build a new dialog.
                    mProgressDialog = null;
                }
                if (result)
                    showToast("对帐成功");
                else
                    showToast("对帐失败");
                // The completion dialog appears whatever the result; only the toast differs.
                showPayOver();
            }

        }, path+payNum);

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

    }

    /**
     * Runs on the UI thread through runOnUiThread, since it is reached from the network callback
     * as well as from onPostExecute.
     */
    private void showPayOver() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                hideDialog();
                View v = View.inflate(getActivity().getApplicationContext(), R.layout.dialog_pay, null);
                v.findViewById(R.id.tv_exit).setVisibility(View.GONE);
                ((ImageView)v.findViewById(R.id.dialog_notice_iv)).setImageResource(R.drawable.ico_gougou);
                ((TextView)v.findViewById(R.id.tv_content)).setText("支付成功 您已成功投保，电子保单将在30分钟内发送到您的邮箱，请注意查收。");

                final TextView tv_left=(TextView) v.findViewById(R.id.tv_left);
                tv_left.setText("致电客服");
                TextView tv_rigth=(TextView) v.findViewById(R.id.tv_rigth);
                tv_rigth.setText("我知道了");

                final Dialog zhuxiaoDialog = new Dialog(getActivity(), R.style.dialog);

                // Touches outside the dialog do nothing, so it closes through the two buttons, and
                // every close runs the dismiss listener below.
                zhuxiaoDialog.setCanceledOnTouchOutside(false);
                zhuxiaoDialog.setContentView(v,new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhuxiaoDialog.dismiss();
                        // Closes the dialog, then dials the support number through
                        // AndroidUtils.call.
                        AndroidUtils.call(v.getContext(), "4000000000");
                    }
                });
                tv_rigth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhuxiaoDialog.dismiss();
                    }
                });

                zhuxiaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Each dismissal hands this fragment to the host through
                        // PayFragmentCallback.
                        mCallback.callback(InsuranceBayFragment.this);
                    }
                });

                zhuxiaoDialog.show();
            }
        });
    }

}
