/*
 * Stand-in for the Alipay payment SDK wrapper (com.alipay.android.bay.PayByAliPay), which no
 * registry serves. It is a payment service with no Alipay app or Alipay server behind it, so no
 * payment is ever made: every pay answers unpaid, with the SDK's result string of a failed
 * payment (resultStatus 4000), handed to the caller's handler as the SDK does.
 */
package com.alipay.android.bay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PayByAliPay {

    private static final int RQF_PAY = 1;

    private PayByAliPay() {
    }

    /**
     * @param orderInfo the signed order string from the server
     * @param handler   receives a message whose obj is the result string,
     *                  e.g. "resultStatus={4000};memo={...};result={}"
     */
    public static void pay(String orderInfo, Activity activity, Handler handler) {
        if (handler == null) {
            return;
        }
        String status = Result.STATUS_FAILED;
        String result = "resultStatus={" + status + "};memo={" + Result.getResult(status)
                + "};result={}";
        Message msg = handler.obtainMessage(RQF_PAY, result);
        handler.sendMessage(msg);
    }
}
