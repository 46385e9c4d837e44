/*
 * Wraps Universal Image Loader in a lazily created singleton whose loadImage displays a URL with
 * placeholder and error images and caching switched on. The instance is its own ImageLoader,
 * separate from ImageLoader.getInstance(), so it must be initialised with a configuration before
 * it loads anything.
 */
package com.dradera.images2;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述：<p> 第三方ImageLoader的单例封装
 *
 */
public class HImageLoader extends ImageLoader {

    /**
     * Volatile, so a thread that sees the reference set outside the lock also sees the constructed
     * object.
     */
    private static volatile HImageLoader instance = null;

    private HImageLoader() {
    }

    public static HImageLoader getInstance() {
        if (instance == null) {
            synchronized (HImageLoader.class) {
                // Checked again under the lock because two threads can both pass the first check
                // before either creates the instance.
                if (instance == null)
                    instance = new HImageLoader();
            }
        }
        return instance;
    }

    /***
     * 加载网络图片的接口.
     * 使用默认配置（无圆角，无渐变），
     * 同时默认开启了设备和内存的缓存机制。
     *
     * @param imageView    网络图片加载显示的控件
     * @param imageUrl     网络图片地址
     * @param defaultImage 网络图片加载前默认显示的图片
     * @param errorImage   地址为空或加载失败时显示的图片
     */
    public void loadImage(ImageView imageView, String imageUrl,
                          int defaultImage, int errorImage) {
        displayImage(imageUrl, imageView, getOptions(defaultImage, errorImage));
    }

    private DisplayImageOptions options;

    /***
     * 返回默认配置的Options，开启内存缓存和设备缓存
     */
    public DisplayImageOptions getOptions(int defImageId, int errImageId) {

        // A new options object is built on every call and overwrites the field, so the field only
        // holds the options from the latest call.
        options =
                new DisplayImageOptions.Builder().showImageOnLoading(defImageId)
                        .showImageForEmptyUri(errImageId)
                        .showImageOnFail(errImageId).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .build();

        return options;
    }

}
