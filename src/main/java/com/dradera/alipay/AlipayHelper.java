package com.dradera.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.bay.PayByAliPay;

/**
 * Starts an Alipay payment. The result string arrives at the handler as msg.obj, to be read with
 * {@link Result#parseStatus(String)}.
 */
public class AlipayHelper {

    private AlipayHelper() {
    }

    /**
     * @param orderInfo the signed order string from the server (gatewayData / payInfo)
     */
    public static void _alipay(String orderInfo, Activity activity, Handler handler) {
        PayByAliPay.pay(orderInfo, activity, handler);
    }
}
