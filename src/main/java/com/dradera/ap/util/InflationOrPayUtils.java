/*
 * Runs one payment or top-up at a time. The caller picks WeChat or Alipay through two selectable
 * text views, then calls pay or inflation, which fill one shared request object and send it to the
 * server. The server reply is routed by payGatewayId to the WeChat SDK, to the Alipay helper or
 * straight to the listener. The final WeChat or Alipay result comes back later through a broadcast
 * receiver or a handler. On success the gateway used is saved, so the next instance preselects it.
 */
package com.dradera.ap.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.alipay.AlipayHelper;
import com.dradera.alipay.Result;
import com.dradera.ap.R;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.RpsInflationData;
import com.dradera.ap.bean.RqsInflationOrPayPrice;
import com.dradera.ap.bean.WeixinPayBean;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.interfaces.IInflationOrPayListener;
import com.dradera.http.HttpError;
import com.dradera.http.HttpListener;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class InflationOrPayUtils {
    private Context mContext;
    private TextView tv_weixinPay;
    private TextView tv_zhifubaoPay;
    /**
     * One request object is reused across calls, so fields set by an earlier pay or inflation stay
     * set. ip is filled only once, in the constructor.
     */
    private RqsInflationOrPayPrice rqsData;
    private AccountConfig config;
    private IInflationOrPayListener mListener;
    private IWXAPI api;
    /**
     * Chooses the wording of failure alerts: true gives 支付 (payment) and false gives 充值 (top-up).
     * pay sets it to true and inflation sets it to false.
     */
    private boolean isPay = true;
    /**
     * Order number from the latest server reply, passed to onSuccess when the asynchronous WeChat
     * or Alipay result arrives.
     */
    private String payNum;
    /**
     * Set only when init registers the receiver, which happens only if WeChat is installed, so
     * onDestroy unregisters only a receiver that exists.
     */
    private boolean receiverRegistered;

    public InflationOrPayUtils(Context context, TextView weixin, TextView zhifubao) {
        this.mContext = context;
        tv_weixinPay = weixin;
        tv_zhifubaoPay = zhifubao;
        rqsData = new RqsInflationOrPayPrice();
        rqsData.ip = NetUtil.getWifiIp(context);
        config = new AccountConfig(mContext);
        init();
    }

    private void init() {
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        // Without WeChat, the WeChat option is disabled and greyed and Alipay is forced selected,
        // so getPayMethod can then return only 1.
        if (api.isWXAppInstalled()) {
            isWeixinPay(true);
            // A stored type of 1 means the last successful payment used Alipay (see savePayType),
            // so Alipay is preselected instead.
            if (1 == config.getPayType()) { // 上次使用支付宝时默认选中支付宝
                isWeixinPay(false);
            }
            api.registerApp("YOUR_WECHAT_APP_ID");
            IntentFilter payResultFilter = new IntentFilter("com.ap.pay.action_result");
            // From Android 13 a dynamically registered receiver must declare whether it is
            // exported; older versions restrict senders with a permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mPayResultBR, payResultFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mPayResultBR, payResultFilter, "com.dradera.ap.permission.PAY_RESULT", null);
            }
            receiverRegistered = true;
        } else {
            tv_weixinPay.setEnabled(false);
            tv_weixinPay.setTextColor(mContext.getResources().getColor(R.color.card_shadow));
            isWeixinPay(false);
        }
        initListener();
    }

    private void initListener() {
        tv_weixinPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isWeixinPay(true);
            }
        });
        tv_zhifubaoPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isWeixinPay(false);
            }
        });
    }

    /**
     * Both pay and inflation end here. HTTP callbacks are forwarded to mListener, and a response
     * goes to resultSuccess for dispatch.
     */
    private void inflationOrPay(RqsInflationOrPayPrice rqsData, String methodName) {
        UserApi.getDefault(mContext).inFlationOrPay(new HttpListener<RpsInflationData>() {

            @Override
            public void onPreExecute() {
                mListener.onPreExecute();
            }

            @Override
            public TypeToken<RpsInflationData> getTypeToken() {
                return null;
            }

            @Override
            public void onFinished() {
                mListener.onFinished();
            }

            @Override
            public void onError(HttpError error) {
                mListener.onError(error.getMessage());
            }

            @Override
            public void onResponse(RpsInflationData inFlationData) {
                resultSuccess(inFlationData);
            }
        }, new RqsInflationOrPayPrice[] { rqsData }, methodName);
    }

    /**
     * 计算及获取充值支付接口返回的数据
     * @param inFlationData
     */
    private void resultSuccess(RpsInflationData inFlationData) {
        // Routing uses the gateway stored in rqsData when the request was made. 21 hands the
        // gateway data to WeChat and 1 to Alipay, and both report success later. 19 reports
        // success at once with no SDK step. Any other id, or a null reply, shows a failure alert.
        if (inFlationData != null) {
            payNum = inFlationData.payNum;
            if (21 == rqsData.payGatewayId) {
                wxResult(inFlationData);
            } else if (1 == rqsData.payGatewayId) {
                aLiResult(inFlationData);
            } else if (19 == rqsData.payGatewayId) {
                mListener.onSuccess(payNum);
            } else {
                mListener.onAlert(isPayOrInflation() + "失败");
            }
        } else {
            mListener.onAlert(isPayOrInflation() + "失败");
        }
    }

    /**
     * 支付宝支付
     * @param inFlationData
     */
    private void aLiResult(RpsInflationData inFlationData) {
        // Alipay needs an Activity, so this path requires the constructor's context to be one. The
        // result returns as a message to aliPayHandler.
        AlipayHelper._alipay(inFlationData.gatewayData, (Activity) mContext, aliPayHandler);
    }

    /**
     * 微信支付
     * @param inFlationData
     */
    private void wxResult(RpsInflationData inFlationData) {
        // A parse or send error becomes a failure alert. A successful sendReq only starts the
        // payment; its outcome arrives as the broadcast handled by mPayResultBR.
        try {
            WeixinPayBean result = WeixinPayBean.parser(inFlationData.gatewayData);
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = result.partnerId;
            req.prepayId = result.prepayId;
            req.nonceStr = result.noncestr;
            req.timeStamp = String.valueOf(result.timestamp);
            req.packageValue = result.packageValue;
            req.sign = result.appSignature;
            api.sendReq(req);

            L.e("微信返回数据结果-->" + result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onAlert(isPayOrInflation() + "失败");
        }
    }

    private void isWeixinPay(boolean isWeixinPay) {
        tv_weixinPay.setSelected(isWeixinPay);
        tv_zhifubaoPay.setSelected(!isWeixinPay);
    }

    private int getPayMethod() {
        return tv_weixinPay.isSelected() ? 21 : 1;
    }

    private void savePayType() {
        int payGatewayId = rqsData.payGatewayId;
        // Only the two SDK gateways are remembered, so a gateway such as 19 never changes the
        // saved preference.
        if (21 == payGatewayId || 1 == payGatewayId) {
            config.setPayType(payGatewayId);
        }
    }

    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();
            // Only status 9000 counts as success and saves the gateway. 6001, 6002 and 4000 pass
            // the library's status text to onError, and any other status gives the generic failure
            // alert.
            int code_result = Result.parseStatus(result);
            switch (code_result) {
                case 9000:
                    mListener.onSuccess(payNum);
                    savePayType();
                    break;
                case 6001:
                    mListener.onError(Result.getStatusText("6001"));
                    break;
                case 6002:
                    mListener.onError(Result.getStatusText("6002"));
                    break;
                case 4000:
                    mListener.onError(Result.getStatusText("4000"));
                    break;
                default:
                    mListener.onAlert(isPayOrInflation() + "失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private String isPayOrInflation() {
        return isPay ? "支付" : "充值";
    }

    public void onDestroy() {
        // Both checks matter: the field is nulled below, and unregistering a receiver that was
        // never registered throws IllegalArgumentException. After this call the instance no longer
        // receives WeChat results.
        if (null != mPayResultBR && receiverRegistered) {
            mContext.unregisterReceiver(mPayResultBR);
            receiverRegistered = false;
        }
        mPayResultBR = null;
    }

    private BroadcastReceiver mPayResultBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing code extra reads as -1 and, like any nonzero code, counts as a
                // failure.
                int code = intent.getIntExtra("code", -1);
                if (code == 0) { // 0 表示支付成功
                    mListener.onSuccess(payNum);
                    savePayType();
                } else {
                    mListener.onAlert(isPayOrInflation() + "失败");
                }
            }
        }
    };

    /**
     * Must be called before pay or inflation, because every callback path calls mListener
     * directly.
     */
    public void setOnInflationOrPayListener(IInflationOrPayListener listener) {
        this.mListener = listener;
    }

    /** 支付
     * @param orderNum
     *            订单编号
     * @param tradePwd
     *            交易密码
     */
    public void pay(String orderNum, String applyNum, String tradePwd) {
        pay(orderNum, applyNum, getPayMethod(), tradePwd);
    }

    /** 支付
     * @param orderNum
     *            订单编号
     * @param payGatewayId
     *            支付方式 21为微信支付 1为支付宝支付
     * @param tradePwd
     *            交易密码
     */
    public void pay(String orderNum, String applyNum, int payGatewayId, String tradePwd) {
        isPay = true;
        rqsData.orderNum = orderNum;
        rqsData.golden = applyNum;
        rqsData.password = tradePwd;
        // This gateway id decides how resultSuccess treats the reply, so it must be set before the
        // request goes out.
        rqsData.payGatewayId = payGatewayId;
        inflationOrPay(rqsData, "PayFacade.prePay");
    }

    /** 充值
     * @param money
     */
    public void inflation(String money) {
        isPay = false;
        rqsData.price = money;
        rqsData.payGatewayId = getPayMethod();
        // check returns an error message or an empty result. Only an empty result lets the request
        // go out; otherwise the message is shown as an alert and nothing is sent.
        String result = rqsData.check(mContext);
        if (TextUtils.isEmpty(result)) {
            inflationOrPay(rqsData, "PayFacade.getPaySign");
        } else {
            mListener.onAlert(result);
        }
    }
}
