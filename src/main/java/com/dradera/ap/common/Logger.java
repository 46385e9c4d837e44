/*
 * Writes messages to the Android log at error level under one fixed tag.
 */
package com.dradera.ap.common;

import android.util.Log;

public class Logger {
    private static String logTag = "An";

    public static void log(String msg) {
        logError(logTag, msg);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
