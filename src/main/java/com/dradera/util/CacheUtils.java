/*
 * Picks an app cache directory, preferring external storage when it is mounted and falling back to
 * internal cache otherwise. It can also delete cache contents recursively. On external storage,
 * the SDK level decides between the platform method and a path built by hand under the storage
 * root.
 */
package com.dradera.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheUtils {

	public static File getExternalCacheDir(Context context) {
		File appCacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (hasExternalCacheDir()) {
				appCacheDir = context.getExternalCacheDir();
			} else {
				// Before Froyo, Context.getExternalCacheDir() does not exist, so the same path is
				// built by hand. The directory is not created here.
				String cacheDir = "/Android/data/" + context.getPackageName()
						+ "/cache/";
				appCacheDir = new File(Environment.getExternalStorageDirectory()
						.getPath() + cacheDir);
			}
		} else {
			appCacheDir = getCacheDir(context);
		}
		return appCacheDir;
	}

	/**
	 * 递归删除文件或文件夹内的内容
	 */
	public static void delCacheDataAll(File fe) {
		// A file, an empty directory, or a path whose list() is null is deleted directly and the
		// result logged. A non-empty directory has its children deleted but is itself kept.
		if (fe == null)
			return;
		String[] names = fe.list();
		if (fe.isFile() || names == null || names.length == 0) {
			Log.e("An", "清除缓存:" + fe.delete() + " 文件名:" + fe.getName());
		} else {
			for (File child : fe.listFiles()) {
				delCacheDataAll(child);
				child.delete();
			}
		}
	}

	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static File getCacheDir(Context con) {
		return con.getCacheDir();
	}
}
