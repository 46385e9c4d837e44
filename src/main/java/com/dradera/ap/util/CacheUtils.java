/*
 * Picks a cache directory for the app: the external one when external storage is mounted,
 * otherwise the context's internal cache directory.
 */
package com.dradera.ap.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class CacheUtils {
    /**
     * 获取应用外部缓存目录（注意：当外部存储设备不可用时，返回的是内部缓存目录）
     * @param context 应用程序上下文
     * @return 缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        File appCacheDir = null;

        // 如果外部存储设备状态正常
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // From API level 8 the platform call is used, and it can return null. Below that level
            // the path is built by hand, and the directory is not created here.
            if (hasExternalCacheDir()) { // 同时符合Android 2.2(含)以上，可调用系统接口
                appCacheDir = context.getExternalCacheDir();
            } else {
                // 否则，需要开发者自定义缓存目录
                String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
                appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            }
        } else {
            // 如果外部存储设备不可用，返回内部缓存目录
            appCacheDir = getCacheDir(context);
        }

        return appCacheDir;
    }

    /**
     * 判断是否有外部缓存目录
     * @return 如果系统版本大于或等于8，有外部缓存目录
     */
    public static boolean hasExternalCacheDir() {
        // FROYO is API level 8.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 获取内部缓存目录
     * @param context 应用程序上下文
     * @return 缓存目录
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
