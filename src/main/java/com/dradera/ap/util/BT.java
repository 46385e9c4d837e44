package com.dradera.ap.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * Storage and bitmap helpers of the older screens.
 */
public class BT {

    /**
     * How long (seconds) a cacheable answer is kept: one hour.
     */
    public static final long CACHE_TIME = 60 * 60;

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        return ImageUtils.bmpToByteArray(bitmap, needRecycle);
    }

    /**
     * A size in bytes as B, KB, MB or GB with two decimals.
     */
    public static String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Whether external storage is mounted.
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on external storage.
     */
    public static long getSDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Free bytes on internal storage.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
