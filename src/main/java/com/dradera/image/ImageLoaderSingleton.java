/*
 * Wraps the library ImageLoader as a lazily created process-wide instance and adds a display call
 * that takes a placeholder and an error drawable resource per request.
 */
package com.dradera.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderSingleton extends ImageLoader {

    private DisplayImageOptions options;

    private ImageLoaderSingleton() {
    }

    private volatile static ImageLoaderSingleton instance = null;

    /**
     * Double-checked locking: the volatile field makes the instance created inside the lock
     * visible to threads that skip the lock after the first null check.
     */
    public static ImageLoaderSingleton getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderSingleton.class) {
                if (instance == null) {
                    instance = new ImageLoaderSingleton();
                }
            }
        }
        return instance;
    }


    /**
     * Builds a fresh options object on each call, then delegates to the library overload, which
     * takes the URL before the view.
     */
    public void displayImage(ImageView imageView, String imageUrl, int loadingResId, int errorResId) {
        displayImage(imageUrl, imageView, buildOptions(loadingResId, errorResId));
    }

    /**
     * Each call overwrites the options field, so it holds only the latest options. The error
     * resource covers both an empty URI and a failed load; RGB_565 stores two bytes per pixel with
     * no alpha channel.
     */
    public DisplayImageOptions buildOptions(int loadingResId, int errorResId) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(errorResId)
                .showImageOnFail(errorResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 解码类型
                .imageScaleType(ImageScaleType.EXACTLY) // 缩放类型
                .build();
        return options;
    }

}
