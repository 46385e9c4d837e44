package com.dradera.common.utils;

import android.util.Log;

/**
 * Logging with a tag per class, made by {@link #makeLogTag(Class)}.
 */
public class Logcat {

    /**
     * Longest tag that Log.isLoggable accepts on older systems.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        if (tag.length() == 0) {
            tag = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
        }
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    /**
     * With args, msg is a {@link String#format} pattern.
     */
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
