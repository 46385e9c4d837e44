/*
 * Launches a WeChat or Alipay payment for a JsPayInfoV2 order and reports the outcome to a
 * TaskListener. pay() stores the order's insure number and branches on the numeric payway: 21
 * builds a WeChat PayReq, 1 hands the pay info to AlipayHelper, 19 reports success at once, and
 * anything else raises an alert. Alipay results come back as Messages on resultHandler. WeChat
 * results arrive as a broadcast on the "com.ap.pay.action_result" action, which the constructor
 * registers and release() unregisters. Both result paths report success with the insureNum stored
 * by the latest pay() call.
 */
package com.dradera.ap.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dradera.alipay.AlipayHelper;
import com.dradera.alipay.Result;
import com.dradera.ap.bean.JsPayInfoV2;
import com.dradera.ap.bean.WeixinPayBean;
import com.dradera.ap.interfaces.TaskListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class JsPayHelper {
    private Context context;
    private TaskListener listener;
    private IWXAPI wxApi;
    /**
     * Order number kept from the last pay() call and handed to onSuccess by both result paths, so
     * a second pay() before the first result arrives replaces it.
     */
    private String insureNum;
    private boolean payEnabled = true;

    /**
     * Receives the Alipay result: msg.obj is turned into a string and parsed into a status code.
     * 9000 reports success; 4000, 6001 and 6002 report Result's status text for that code as an
     * error; any other code becomes an alert that includes the code.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = Result.parseStatus(msg.obj.toString());
            switch (code) {
                case 9000:
                    listener.onSuccess(insureNum);
                    break;
                case 4000:
                    listener.onError(Result.getStatusText("4000"));
                    break;
                case 6001:
                    listener.onError(Result.getStatusText("6001"));
                    break;
                case 6002:
                    listener.onError(Result.getStatusText("6002"));
                    break;
                default:
                    listener.onAlert("支付失败， errCode = " + code);

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Receives the WeChat result broadcast; a missing "code" extra reads as -1, which is not
     * ERR_OK and so ends as an alert.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null) {
                int code = intent.getIntExtra("code", -1);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess(insureNum);
                } else {
                    listener.onAlert("支付失败，errCode = " + code);
                }
            }
        }
    };

    public JsPayHelper(Context context, TaskListener listener) {
        this.context = context;
        // On API 33 and later the receiver is registered as not exported, so other apps cannot
        // deliver to it; below that, a sender must hold the app's PAY_RESULT permission.
        IntentFilter filter = new IntentFilter("com.ap.pay.action_result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, filter, "com.dradera.ap.permission.PAY_RESULT", null);
        }
        this.listener = listener;
    }


    /**
     * Creates a new WeChat API object on every call and registers the app only when the WeChat
     * client is installed; it returns false otherwise so the caller alerts instead of sending.
     */
    private boolean registerWxApp() {
        boolean registered = false;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        if (wxApi.isWXAppInstalled()) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            registered = true;
        }

        return registered;
    }

    public void pay(Activity activity, JsPayInfoV2 jsPayInfo) {
        if (jsPayInfo != null) {
            insureNum = jsPayInfo.getInsureNum();
            // Integer.valueOf throws NumberFormatException when payway is null or not numeric, and
            // nothing in this method catches it.
            int payGatewayId = Integer.valueOf(jsPayInfo.getPayway());
            if (21 == payGatewayId) {
                payWithWechat(activity, jsPayInfo);
            } else if (1 == payGatewayId) {
                payWithAlipay(activity, jsPayInfo);
            } else if (19 == payGatewayId) {
                listener.onSuccess(insureNum);
            } else {
                // 返回gatewayid不支持
                listener.onAlert("支付失败，way code" + payGatewayId);
            }
        } else {
            // 请求订单失败
            listener.onAlert("支付失败");
        }
    }

    private void payWithAlipay(Activity activity, JsPayInfoV2 response) {
        AlipayHelper._alipay(response.getPayInfo(), activity, resultHandler);
    }

    private void payWithWechat(final Activity activity, JsPayInfoV2 response) {
        // The app must be registered with WeChat before sendReq; if the client is absent, the user
        // is asked to install it.
        if (!registerWxApp()) {
            listener.onAlert("请安装微信客户端");
        } else {
            try {
                // Any parse failure or missing field in the pay info falls into the catch and
                // becomes a generic alert; sendReq only starts the payment, and the outcome
                // arrives later through resultReceiver.
                WeixinPayBean payResult = WeixinPayBean.parser(response.getPayInfo());
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = payResult.partnerId;
                req.prepayId = payResult.prepayId;
                req.nonceStr = payResult.noncestr;
                req.timeStamp = String.valueOf(payResult.timestamp);
                req.packageValue = payResult.packageValue;
                req.sign = payResult.appSignature;
                wxApi.sendReq(req);
                Logger.log("微信返回数据结果-->" + payResult.toString());
            } catch (Exception e) {
                e.printStackTrace();
                listener.onAlert("支付失败");
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 注销结果接收广播
        context.unregisterReceiver(resultReceiver);
        // Dropping the reference after unregistering means this helper cannot receive WeChat
        // results again; a new instance is needed.
        resultReceiver = null;
    }


}
