/*
 * Places a phone call or opens an SMS composer for a number. ACTION_CALL dials at once and needs
 * the CALL_PHONE permission, while ACTION_SENDTO with "smsto:" only opens a message screen
 * prefilled through sms_body, without sending.
 */
package com.dradera.ap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GetMobileActionUtils {

    public static void doCall(String recipient, Context context) {
        Uri uri = Uri.parse("tel:" + recipient);
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(it);
    }

    public static void doCallForResult(String recipient, Activity context, int requestCode) {
        Uri uri = Uri.parse("tel:" + recipient);
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        // The outcome returns to this activity's onActivityResult under requestCode.
        context.startActivityForResult(it, requestCode);
    }

    public static void sendSMS(Context context, String tel, String msg) {
        Uri smsToUri = Uri.parse("smsto:" + tel);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }
}
