/*
 * Application that keeps a static application context and sets up the request manager and image
 * loader once the process starts.
 */
package com.dradera.app;

import android.app.Application;
import android.content.Context;

import com.dradera.image.ImageLoaderSingleton;
import com.dradera.request.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class DraderaApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before services start, so they can already use getAppContext.
        appContext = this;

        initServices();
        initImageLoader(getApplicationContext());
    }

    private void initImageLoader(Context context) {
        // Uses thread priority 3 and MD5 file names for the disk cache. LIFO order loads the
        // newest requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(512 << 10 << 10)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoaderSingleton.getInstance().init(config);
    }

    /**
     * 初始化全局的服务
     */
    protected void initServices() {
        RequestManager.getInstance().init(this);
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
