/*
 * Process-wide holder of one Volley RequestQueue. init must run before addRequest or
 * cancelRequests, because both use queue directly. It backs the queue with a disk cache in the
 * external cache directory when one is available, and otherwise uses Volley's default queue.
 */
package com.dradera.request;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dradera.util.CacheUtils;

import java.io.File;

public final class RequestManager {

    public RequestQueue queue;//请求队列

    private DiskBasedCache diskCache;
    private static RequestManager instance = null;

    private RequestManager() {
    }

    /**
     * The lazy singleton is synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 先进行初始化
     */
    public void init(Context context) {
        // Later calls do nothing, so the first Context passed decides the cache location.
        if (queue == null) {
            queue = createRequestQueue(context);
            diskCache = (DiskBasedCache) queue.getCache();
        }
    }

    private static Cache createCache(Context context) {
        File cacheDir = CacheUtils.getExternalCacheDir(context);
        if(cacheDir == null)
            return null;
        // The cache holds up to 10485760 bytes, which is 10 × 1024 × 1024, or 10 MiB.
        return new DiskBasedCache(cacheDir, 10485760);
    }

    /**
     * 创建请求队列
     */
    private static RequestQueue createRequestQueue(Context context) {
        RequestQueue queue;
        // 设置缓存目录
        Cache cache = createCache(context);
        if(cache == null){
            queue = Volley.newRequestQueue(context);
        } else {
            Network network = new BasicNetwork(new HurlStack());
            queue = new RequestQueue(cache, network);
            // A queue built by hand must be started here, while Volley.newRequestQueue starts its
            // own.
            queue.start();
        }
        return queue;
    }

    /**
     * 将请求加入到请求队列
     */
    public void addRequest(Request<?> request, Object obj) {
        // A null tag keeps whatever tag the request already has, which the ServerError retry path
        // relies on.
        if (obj != null)
            request.setTag(obj);
        queue.add(request);
    }

    /**
     * cancel all the requests matching the given tag
     * 终止请求
     */
    public void cancelRequests(Object tag) {
        // Volley's cancelAll rejects a null tag with IllegalArgumentException.
        queue.cancelAll(tag);// 根据tag取消相关queue里面的请求.
    }
}
