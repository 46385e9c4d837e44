package com.dradera.ap.util;

import android.util.Log;

/**
 * Logs under the simple class name of the object that logs.
 */
public class YLog {

    public static void i(Object who, String msg) {
        Log.i(who.getClass().getSimpleName(), msg);
    }
}
