package com.dradera.ap;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.bay.PayByAliPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test side of the Alipay gateway, put in place of the stand-in by @Config(shadows = ...): it keeps
 * the order string the app hands over and answers with the status a test sets (unpaid, 4000, as
 * the stand-in does, unless a test sets 9000, paid).
 */
@Implements(PayByAliPay.class)
public class AlipayGateway {

    static String status = "4000";
    static String lastOrder;

    @Implementation
    public static void pay(String orderInfo, Activity activity, Handler handler) {
        lastOrder = orderInfo;
        handler.sendMessage(handler.obtainMessage(1, "resultStatus={" + status + "};memo={};result={}"));
    }

    @Resetter
    public static void reset() {
        status = "4000";
        lastOrder = null;
    }
}
