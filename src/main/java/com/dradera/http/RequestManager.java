/*
 * Owns the single Volley RequestQueue through which requests are sent, reached via getDefault.
 * init must run before addRequest, cancelAll or getCachedImageFile, since those use the queue and
 * cache it creates. The queue caches on disk in the external cache directory when one exists, and
 * otherwise falls back to Volley's default queue.
 */
package com.dradera.http;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dradera.util.CacheUtils;

import java.io.File;

/**
 * 网络请求管理器 用于管理所有的网络请求
 * 1.缓存使用外部缓存目录【{@link #init(Context)}方法】，最大10M；无外部缓存目录时使用Volley默认队列
 * 2.网络请求都基于Volley，使用HttpParams构造参数 目前支持类型{@link GsonRequest}
 */
public final class RequestManager {


    private static RequestManager mInstance;

    /**
     * Volley使用的队列
     */
    public RequestQueue mRequestQueue;

    /**
     * Volley的缓存 内部使用{@link DiskBasedCache}
     */
    private DiskBasedCache mDiskCache;

    private RequestManager() {

    }

    /**
     * 获取当前RequestManager 在一个项目中，创建一个对象即可
     */
    public static synchronized RequestManager getDefault() {
        // Lazy and synchronized, so concurrent first calls still create one instance.
        if (mInstance == null) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    /**
     * 创建请求队列
     *
     * @param context Application
     */
    public void init(Context context) {
        // Repeat calls keep the first queue, so the first context passed decides the cache
        // location.
        if (mRequestQueue == null) {
            mRequestQueue = newRequestQueue(context);
            Cache cache = mRequestQueue.getCache();
            // The cast holds in both branches of newRequestQueue, since Volley's default queue
            // also uses a DiskBasedCache.
            mDiskCache = (DiskBasedCache) cache;
        }
    }

    private static Cache openCache(Context context) {
        File cacheFile = CacheUtils.getExternalCacheDir(context);
        // 10 * 1024 * 1024 is 10,485,760 bytes. A null directory returns null so that
        // newRequestQueue falls back to Volley's default.
        return cacheFile == null ? null : new DiskBasedCache(cacheFile,
                10 * 1024 * 1024);
    }

    private static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = null;
        Cache cache = openCache(context);
        if (cache == null) {
            queue = Volley.newRequestQueue(context);
        } else {
            queue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            // A hand-built queue must be started to run its dispatchers; Volley.newRequestQueue
            // starts its own.
            queue.start();
        }
        return queue;
    }

    public void addRequest(Request<?> request) {
        addRequest(request, null);
    }

    public void addRequest(Request<?> request, Object tag) {
        // A null tag keeps whatever tag the request already has instead of clearing it.
        if (tag != null) {
            request.setTag(tag);
        }

        mRequestQueue.add(request);
    }

    /**
     * 取消tag 对应的请求
     *
     * @param tag
     */
    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * 通过url去获取当前缓存目录文件
     *
     * @param url 请求url
     */
    public File getCachedImageFile(String url) {
        // Looks up by cache key, so it finds only entries whose key equals the url itself.
        return mDiskCache.getFileForKey(url);
    }

    public RequestQueue getRequestQueue() {
        return this.mRequestQueue;
    }
}
