/*
 * Sends app logging through one tag, passing only error-level calls on to android.util.Log. The
 * debug, verbose and info methods are empty, so their messages are dropped.
 */
package com.dradera.ap.util;

import android.util.Log;

public class Logcat {

    private final static String TAG = "ApApp";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    // debug、verbose、info 级别的日志不输出
    public static void d(String msg, Throwable tr) {
    }
    public static void d(String msg) {
    }

    public static void v(String msg, Throwable tr) {
    }
    public static void v(String msg) {
    }

    public static void i(String msg, Throwable tr) {
    }
    public static void i(String msg) {
    }
}
