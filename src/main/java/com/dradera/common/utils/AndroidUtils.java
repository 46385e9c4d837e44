/*
 * Static helpers that read device and app facts (screen, OS version, package version, device id,
 * manifest channel). They also run common UI actions: placing a call, showing or hiding the soft
 * keyboard, dismissing a dialog and launching the APK installer. The helpers keep no state. The
 * package, device id and channel readers turn a failed lookup into 0 or an empty string instead of
 * throwing.
 */
package com.dradera.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备、应用信息及键盘、拨号等常用操作
 */
public class AndroidUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: at density 1.5, 3dp gives 4.5 +
        // 0.5 = 5. The cast truncates toward zero, so -3dp gives -4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前应用的versionCode，读取失败时为0
     */
    public static int getCurrentAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前应用的versionName，读取失败时为空串
     */
    public static String getCurrentAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details. A missing package name yields null, which
            // the two version readers turn into 0 or an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 手机型号
     */
    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，如 "9"
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率，宽x高(px)
     */
    public static String getMobileScreenParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 终端识别号：IMEI可读时用IMEI，否则用ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // Reading the IMEI can throw a SecurityException or return null; either way the
            // ANDROID_ID below is used instead.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            // No READ_PHONE_STATE, or not allowed for apps on newer systems.
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null, so callers can concatenate or compare the result without a check.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 手机信息（型号、系统版本、分辨率、语言），格式为 {key=value, ...}
     */
    public static String getMobileInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // LinkedHashMap keeps insertion order, so toString lists the keys in the order they are
        // put here.
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("modelType", getMobileModel());
        info.put("osVersion", getVersionRelease());
        info.put("screenWidth", String.valueOf(dm.widthPixels));
        info.put("screenHeight", String.valueOf(dm.heightPixels));
        info.put("language", Locale.getDefault().getLanguage());
        return info.toString();
    }

    /**
     * 渠道号，即清单中meta-data UMENG_CHANNEL的值，没有时为空串
     */
    public static String getUmengChannelCode(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Read as Object because a numeric meta-data value is stored as a number, not a
                // String.
                Object channel = appInfo.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 拨打电话：有CALL_PHONE权限时直接呼出，否则打开拨号盘
     */
    public static void call(Context context, String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // Without CALL_PHONE, ACTION_CALL would fail, so ACTION_DIAL opens the dialer with the
        // number filled in for the user to confirm.
        boolean canCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNum.trim()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Failures are only logged; the method returns normally either way.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏当前获得焦点的控件弹出的软键盘
     */
    public static void hideKeyboardForCurrentFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null && activity.getWindow() != null) {
            // The decor view still carries the window token, so the keyboard can be hidden even
            // when nothing has focus.
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboardForCurrentFocus(activity, focus);
    }

    /**
     * 隐藏view所在窗口的软键盘
     */
    public static void hideKeyboardForCurrentFocus(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 让view获得焦点并弹出软键盘
     */
    public static void showKeyboardAtView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 在主线程执行runnable；activity已结束时不执行
     */
    public static void runOnUiThreadSafety(Activity activity, Runnable runnable) {
        if (activity == null || runnable == null || activity.isFinishing()) {
            return;
        }
        // Runs at once when already on the UI thread, otherwise posts to it; finishing is checked
        // only at this call.
        activity.runOnUiThread(runnable);
    }

    /**
     * 关闭正在显示的对话框；其窗口已不在时忽略
     */
    public static void clossDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                // The isShowing check above keeps dismiss from running on a dialog that is already
                // closed.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window the dialog belonged to is already gone.
            }
        }
    }

    /**
     * Opens the system installer on a downloaded APK (through the app's update FileProvider from
     * Android 7 on).
     */
    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity, "com.dradera.ap.update.FileProvider", file);
            // Grants the installer read access to that content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
