/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves: there is no
 * QQ app or QQ server here, so a share to QQ never succeeds. It reports through the listener's
 * onError that QQ is not available, on the main thread as the SDK's callbacks come.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final int ERROR_NOT_AVAILABLE = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not available", null));
            }
        });
    }

    /**
     * No QQ activity ever returns a result here, so there is nothing to hand to the listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
