/*
 * Wraps Gson so conversions never throw. toJson yields "{}" for a null object or a failure, and
 * fromJson yields null for empty input or a parse failure, logging the exception at info level.
 * Calls with no options share one lazily created Gson, while calls with a date pattern, null
 * serialization or Expose filtering get a fresh GsonBuilder from getGsonBuilder and create a new
 * Gson each time. isEmpty guards every fromJson path, so "{}" and "[]" parse to null rather than
 * to an empty object or list.
 */
package com.dradera.ap.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtil {

    public static final String EMPTY_JSON_ARRAY_STR = "[]";
    public static final String EMPTY_JSON_STR = "{}";
    private final static String TAG = GsonUtil.class.getSimpleName();
    /**
     * Created on first use inside the synchronized getGson, then shared by every later caller;
     * Gson instances may be used from several threads.
     */
    private static Gson GSON = null;
    private static GsonBuilder GSONBUILDER = null;

    /**
     * 获取GSON实例
     *
     * @return the gSON
     */
    public static synchronized Gson getGson() {
        if (GSON == null) {
            GSON = new Gson();
        }
        return GSON;
    }

    /**
     * 获取GSONBuilder实例
     *
     * @return the gSONBUILDER
     */
    private static synchronized GsonBuilder getGsonBuilder() {
        if (GSONBUILDER == null) {
            GSONBUILDER = new GsonBuilder();
        }
        return GSONBUILDER;
    }

    /**
     * 判断是否为空
     *
     * @param jsonStr
     */
    public static boolean isEmpty(String jsonStr) {
        // Trimming makes " [] " count as empty, but a string of only spaces trims to "", which
        // matches neither form, so it counts as non-empty.
        return TextUtils.isEmpty(jsonStr) || TextUtils.equals(EMPTY_JSON_STR, jsonStr.trim()) || TextUtils.equals(EMPTY_JSON_ARRAY_STR, jsonStr.trim());
    }

    /**
     * 对前台传递过来的json进行转码
     *
     * @param jsonStr
     */
    public static String parseJsonStr(String jsonStr) {
        // The double-escaped form is replaced first, since replacing \" first would leave a
        // backslash in front of the quote. Example: the text "{\"a\":1}", outer quotes included,
        // loses its backslashes to become "{"a":1}", then the quote-brace pairs at both ends are
        // stripped, leaving {"a":1}.
        return TextUtils.isEmpty(jsonStr) ? null : jsonStr.replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]").replace("\"{", "{").replace("}\"", "}");
    }

    // /////////////////////////////////////////////////////////
    //                                              Object To Json
    // /////////////////////////////////////////////////////////
    public static String toJson(Object object) {
        // A null Type makes the final overload serialize by the object's runtime class.
        return toJson(object, (Type) null);
    }

    public static String toJson(Object object, Type typeOfSrc) {
        return toJson(object, typeOfSrc, (GsonBuilder) null);
    }

    public static <T> String toJson(Object object, TypeToken<T> token) {
        return toJson(object, token == null ? null : token.getType());
    }

    public static String toJson(Object object, Type typeOfSrc, boolean isSerializeNulls, boolean isExpose) {
        return toJson(object, typeOfSrc, getGsonBuilder(null, isSerializeNulls, isExpose));
    }

    public static String toJson(Object object, boolean isExpose) {
        return toJson(object, (Type) null, getGsonBuilder(null, false, isExpose));
    }

    public static String toJson(Object object, boolean isSerializeNulls, boolean isExpose) {
        return toJson(object, (Type) null, getGsonBuilder(null, isSerializeNulls, isExpose));
    }

    public static String toJson(Object object, String dateFormatPattern, boolean isSerializeNulls, boolean isExpose) {
        return toJson(object, (Type) null, getGsonBuilder(dateFormatPattern, isSerializeNulls, isExpose));
    }

    public static String toJson(Object object, Type typeOfSrc, String dateFormatPattern, boolean isSerializeNulls, boolean isExpose) {
        return toJson(object, typeOfSrc, getGsonBuilder(dateFormatPattern, isSerializeNulls, isExpose));
    }

    public static String toJson(Object object, Type typeOfSrc, GsonBuilder builder) {
        String s;
        // A null object gives "{}" rather than Gson's own "null".
        if (object == null) {
            s = EMPTY_JSON_STR;
        } else {
            Gson gson;
            if (builder != null) {
                gson = builder.create();
            } else {
                gson = getGson();
            }
            try {
                // Without a Type, Gson works from the runtime class, so generic type arguments
                // such as a list's element type are not known to it.
                s = (typeOfSrc == null ? gson.toJson(object) : gson.toJson(object, typeOfSrc));
            } catch (Exception e) {
                Log.i(TAG, "To json error!", e);

                // A failure is reported with the same "{}" string that a null object produces.
                s = EMPTY_JSON_STR;
            }
        }
        return s;
    }

    // /////////////////////////////////////////////////////////
    //                                              init GsonBuilder
    // /////////////////////////////////////////////////////////
    public static GsonBuilder getGsonBuilder(String dateFormatPattern, boolean isSerializeNulls, boolean isExpose) {
        // A new GsonBuilder is created on every call, so settings such as
        // serializeNulls, Expose-only filtering or a date pattern never carry over between calls.
        GsonBuilder builder = new GsonBuilder();

        // A null or empty pattern leaves Gson's default date handling in place.
        if (!TextUtils.isEmpty(dateFormatPattern)) {
            builder.setDateFormat(dateFormatPattern);
        }

        if (isSerializeNulls) {
            builder.serializeNulls();
        }

        // With this set, only fields annotated with @Expose are written or read.
        if (isExpose) {
            builder.excludeFieldsWithoutExposeAnnotation();
        }

        return builder;
    }

    // /////////////////////////////////////////////////////////
    //                                              Json To Object
    // /////////////////////////////////////////////////////////
    public static <T> T fromJson(String jsonStr, Class<T> cls, String dateFormatPattern, boolean isSerializeNulls, boolean isExpose) {
        // isSerializeNulls has no effect on parsing.
        return fromJson(jsonStr, cls, getGsonBuilder(dateFormatPattern, isSerializeNulls, isExpose));
    }

    public static <T> T fromJson(String jsonStr, Class<T> cls, boolean isSerializeNulls, boolean isExpose) {
        return fromJson(jsonStr, cls, getGsonBuilder(null, isSerializeNulls, isExpose));
    }

    public static <T> T fromJson(String jsonStr, Class<T> cls, boolean isExpose) {
        return fromJson(jsonStr, cls, getGsonBuilder(null, false, isExpose));
    }

    public static <T> T fromJson(String jsonStr, TypeToken<T> token, String dateFormatPattern, boolean isSerializeNulls, boolean isExpose) {
        return fromJson(jsonStr, token, getGsonBuilder(dateFormatPattern, isSerializeNulls, isExpose));
    }

    public static <T> T fromJson(String jsonStr, TypeToken<T> token, boolean isSerializeNulls, boolean isExpose) {
        return fromJson(jsonStr, token, getGsonBuilder(null, isSerializeNulls, isExpose));
    }

    public static <T> T fromJson(String jsonStr, Class<T> cls, String dateFormatPattern) {
        return fromJson(jsonStr, cls, getGsonBuilder(dateFormatPattern, false, false));
    }

    /**
     * Returns null for null, "", "{}" or "[]" input and for any parse error.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        T t = null;
        if (!GsonUtil.isEmpty(jsonStr)) {
            try {
                t = getGson().fromJson(jsonStr, cls);
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }

    public static <T> T fromJson(String jsonStr, TypeToken<T> token) {
        T t = null;
        // A null token returns null without parsing.
        if (!GsonUtil.isEmpty(jsonStr) && token != null) {
            try {
                t = getGson().fromJson(jsonStr, token.getType());
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }

    public static <T> T fromJson(String jsonStr, Class<T> cls, GsonBuilder builder) {
        T t = null;
        if (!GsonUtil.isEmpty(jsonStr)) {
            try {
                // A null builder delegates to the shared-Gson overload, which repeats the isEmpty
                // check.
                t = (builder == null ? fromJson(jsonStr, cls) : builder.create().fromJson(jsonStr, cls));
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }

    public static <T> T fromJson(String jsonStr, TypeToken<T> token, GsonBuilder builder) {
        T t = null;
        if (!GsonUtil.isEmpty(jsonStr) && token != null) {
            try {
                // As with the Class overload, a null builder falls back to the shared Gson via the
                // token overload.
                t = (builder == null ? fromJson(jsonStr, token) : builder.create().<T>fromJson(jsonStr, token.getType()));
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }
}
