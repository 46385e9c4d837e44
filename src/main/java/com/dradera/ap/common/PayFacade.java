/*
 * Drives a payment or top-up screen. Two TextViews act as a WeChat/Alipay selector, the server
 * supplies gateway data for an order or a top-up amount, and the chosen payment SDK is then
 * launched. prePay and getPaySign fill the shared priceRequest and call requestPayInfo;
 * handleResponse branches on the gateway id stored there (21 WeChat, 1 Alipay, 19 immediate
 * success). Alipay results return through resultHandler, and WeChat results through a broadcast
 * receiver registered only when WeChat is installed. setPayCallback must be called before any
 * request, and a successful gateway is saved so the selector can preselect it later.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.alipay.AlipayHelper;
import com.dradera.alipay.Result;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsInflationData;
import com.dradera.ap.bean.RqsInflationOrPayPrice;
import com.dradera.ap.bean.WeixinPayBean;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.interfaces.TaskListener;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayFacade {
    private TextView wechatButton;
    private TextView alipayButton;
    /**
     * A single request object is reused across calls; each prePay or getPaySign overwrites only
     * some fields, so values such as price or orderNum from an earlier call stay set.
     */
    private RqsInflationOrPayPrice priceRequest;
    private AccountConfig accountConfig;
    private Context context;
    private IWXAPI wxApi;
    private TaskListener callback;
    /**
     * Order number from the latest server response, reported to the callback on success.
     */
    private String payNum;
    /**
     * Records whether initPayChannels registered resultReceiver, so release() only unregisters a
     * receiver that was actually registered.
     */
    private boolean receiverRegistered;

    /**
     * 是否是支付操作，true，表示支付，false为充值
     */
    private boolean isPay = true;

    // 支付宝支付结果接收者.
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 9000 reports success and saves the gateway through savePayType; 4000, 6001 and 6002
            // report Result's status text as errors; any other status becomes an alert worded by
            // actionLabel.
            int resultStatus = Result.parseStatus(msg.obj.toString());

            switch (resultStatus) {
                case 9000:
                    callback.onSuccess(payNum);
                    savePayType();
                    break;
                case 4000:
                    callback.onError(Result.getStatusText("4000"));
                    break;
                case 6001:
                    callback.onError(Result.getStatusText("6001"));
                    break;
                case 6002:
                    callback.onError(Result.getStatusText("6002"));
                    break;
                default:
                    callback.onAlert(actionLabel() + "失败");

            }

            super.handleMessage(msg);
        }
    };

    // 微信支付结果接收者
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null) {
                // A missing code extra reads as -1 and is treated as a failure.
                int code = intent.getIntExtra("code", -1);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    callback.onSuccess(payNum);
                    savePayType();
                } else {
                    callback.onAlert(actionLabel() + "失败");
                }
            }
        }
    };

    public PayFacade(Context context, TextView btnWeixinSelect, TextView btnAlipaySelect) {
        this.context = context;
        this.wechatButton = btnWeixinSelect;
        this.alipayButton = btnAlipaySelect;
        this.priceRequest = new RqsInflationOrPayPrice();
        // The device IP is read once at construction and sent with every later request.
        this.priceRequest.ip = DeviceUtils.getIpAddress(context);
        accountConfig = new AccountConfig(context);
        initPayChannels();
    }

    /**
     * Chooses the default channel and wires the buttons. With WeChat installed, WeChat is selected
     * unless the saved pay type is 1, and both the app and the result receiver are registered.
     * Without WeChat, the WeChat button is disabled and greyed and Alipay is selected. A WeChat
     * button that is not visible also forces Alipay.
     */
    private void initPayChannels() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        if (wxApi.isWXAppInstalled()) {
            // 默认使用微信方式
            selectChannel(true);
            // 上次使用支付宝支付
            if (1 == accountConfig.getPayType()) {
                selectChannel(false);
            }
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            // 注册支付结果接收广播
            IntentFilter filter = new IntentFilter("com.ap.pay.action_result");
            // On API 33 and later the receiver is not exported; on earlier versions a sender must
            // hold the app's PAY_RESULT permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(resultReceiver, filter, "com.dradera.ap.permission.PAY_RESULT", null);
            }
            receiverRegistered = true;
        } else {
            // 禁用微信支付
            if (wechatButton != null) {
                wechatButton.setEnabled(false);
                wechatButton.setTextColor(context.getResources().getColor(R.color.card_shadow));
            }

            selectChannel(false);
        }

        if (wechatButton != null && wechatButton.getVisibility() != View.VISIBLE) {
            selectChannel(false);
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        if (wechatButton != null) {
            wechatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel(true);
                }
            });
        }

        if (alipayButton != null) {
            alipayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel(false);
                }
            });
        }
    }

    /**
     * Sends req to the partner API. The response goes to handleResponse, while errors and the pre-
     * and post-request hooks are forwarded to callback, which must therefore be set first.
     * _fileName is passed through unchanged.
     */
    private void requestPayInfo(RqsInflationOrPayPrice req, String _fileName) {
        PartnerApi.getInstance(context).requestInflationData(new RequestCallback<RpsInflationData>() {
            @Override
            public void onResponse(RpsInflationData response) {
                PayFacade.this.handleResponse(response);
            }

            @Override
            public TypeToken<RpsInflationData> getTypeToken() {
                return null;
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error.getMessage());
            }

            @Override
            public void onPreExecute() {
                callback.onPreExecute();
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        }, new RqsInflationOrPayPrice[]{req}, _fileName);
    }

    private void handleResponse(RpsInflationData response) {
        if (response != null) {
            this.payNum = response.payNum;
            // Branches on the gateway id that was sent, not on anything in the response. For
            // example, getPaySign with WeChat selected sets 21, so the response's gatewayData is
            // parsed as a WeChat pay request.
            int gatewayId = priceRequest.payGatewayId;
            if (21 == gatewayId) {
                payWithWechat(response);
            } else if (1 == gatewayId) {
                payWithAlipay(response);
            } else if (19 == gatewayId) {
                callback.onSuccess(payNum);
            } else {
                // 返回gatewayid不支持
                callback.onAlert(actionLabel() + "失败");
            }
        } else {
            // 请求订单失败
            callback.onAlert(actionLabel() + "失败");
        }
    }

    private void payWithAlipay(RpsInflationData response) {
        // Casts the constructor's Context to Activity, so this facade must be built with an
        // Activity or the Alipay path throws ClassCastException.
        AlipayHelper._alipay(response.gatewayData, (Activity) context, resultHandler);
    }

    private void payWithWechat(RpsInflationData response) {
        try {
            // Any parse failure lands in the catch and becomes an alert worded by actionLabel;
            // after a successful send, the outcome arrives later through resultReceiver.
            WeixinPayBean payResult = WeixinPayBean.parser(response.gatewayData);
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
            callback.onAlert(actionLabel() + "失败");
        }
    }

    /**
     * 选择支付渠道。
     *
     * @param isWechat 是否选择微信 true：选择微信支付方式，false：选择支付宝支付方式
     */
    public void selectChannel(boolean isWechat) {
        // When both buttons exist, exactly one is left selected; currentGatewayId reads this state
        // back.
        if (wechatButton != null) {
            wechatButton.setSelected(isWechat);
        }

        if (alipayButton != null) {
            alipayButton.setSelected(!isWechat);
        }
    }

    /**
     * Maps the selection to a gateway id: 21 when the WeChat button exists and is selected,
     * otherwise 1. A missing WeChat button therefore always yields Alipay.
     */
    private int currentGatewayId() {
        int payGetwayId = 1;
        if (wechatButton != null && wechatButton.isSelected()) {
            payGetwayId = 21;
        }

        return payGetwayId;
    }

    /**
     * Only 1 and 21 are persisted; initPayChannels later reads the stored value and preselects
     * Alipay when it is 1.
     */
    private void savePayType() {
        int payType = priceRequest.payGatewayId;
        if (1 == payType || 21 == payType) {
            accountConfig.setPayType(payType);
        }
    }

    /**
     * Failure alerts are worded as payment or top-up according to which entry point last set
     * isPay.
     */
    private String actionLabel() {
        return isPay ? "支付" : "充值";
    }

    /**
     * 释放资源
     */
    public void release() {
        // 注销结果接收广播
        if (resultReceiver != null && receiverRegistered) {
            context.unregisterReceiver(resultReceiver);
            receiverRegistered = false;
        }

        // With the field nulled, any later release() call skips the unregister step.
        resultReceiver = null;
    }

    /**
     * 设置支付callback
     */
    public void setPayCallback(TaskListener callback) {
        this.callback = callback;
    }

    /**
     * 提交订单，使用当前选择的支付方式进行支付
     *
     * @param orderNum 订单编号
     * @param golden   使用的金币数量
     * @param password 账号密码
     */
    public void prePayWithSelectedChannel(String orderNum, String golden, String password) {
        // The gateway comes from whichever button is currently selected.
        prePay(orderNum, golden, currentGatewayId(), password);
    }

    /**
     * 提交订单，对订单支付，请求获取支付所需的信息
     *
     * @param orderNum     订单编号
     * @param payGatewayId 1:支付宝 21:微信
     * @param golden       使用的金豆数
     * @param password     密码
     */
    public void prePay(String orderNum, String golden, int payGatewayId, String password) {
        // Marks the request as a payment so that failure alerts use the payment wording.
        isPay = true;
        priceRequest.orderNum = orderNum;
        priceRequest.golden = golden;
        priceRequest.password = password;
        priceRequest.payGatewayId = payGatewayId;
        requestPayInfo(priceRequest, "PayFacade.prePay");
    }

    /**
     * 获取支付凭证，调用支付接口，调起充值
     *
     * @param price 充值金额
     */
    public void getPaySign(String price) {
        // For a top-up, the request is validated locally first; a non-empty message from check()
        // is shown as an alert and no server request is sent.
        isPay = false;
        priceRequest.price = price;
        priceRequest.payGatewayId = currentGatewayId();
        String errMsg = priceRequest.check(context);
        if (TextUtils.isEmpty(errMsg)) {
            requestPayInfo(priceRequest, "PayFacade.getPaySign");
        } else {
            callback.onAlert(errMsg);
        }
    }
}
