/*
 * Wraps Toast.makeText(...).show() in a single call for the short and the long duration.
 */
package com.dradera.ap.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of a text.
 */
public class ShowToast {

    public static void showToastShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
