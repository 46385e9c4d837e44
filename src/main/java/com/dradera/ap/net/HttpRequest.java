/*
 * Describes one call for HttpCache: the URL, the HTTP method (POST unless changed), parameters,
 * tag, signature and cache duration, plus a single callback. The constructor keeps the listener
 * only if it implements HttpRequestListener or NetCallBack, and getRequestListener returns
 * whichever one was stored.
 */
package com.dradera.ap.net;

import com.android.volley.Request;

public class HttpRequest {

    /**
     * Cache durations in seconds; for example, 2 * 60 * 60 = 7200 for two hours. These fields are
     * public and not final.
     */
    public static long CACHE_DATA_DEFAULT = 0;
    public static long CACAHE_DATA_2_HOURS_TIMES = 2 * 60 * 60;
    public static long CACAHE_DATA_4_HOURS_TIMES = 4 * 60 * 60;
    public static long CACAHE_DATA_24_HOURS_TIMES = 24 * 60 * 60;

    /**
     * 请求地址
     */
    private String mUrl;

    /**
     * 请求方式，默认为POST
     */
    private int method = Request.Method.POST;

    /**
     * 请求参数
     */
    private HttpRequestParameters mParams;

    /**
     * 实现HttpRequestListener的回调<br></br>
     */
    private HttpRequestListener mRequestListener;

    /**
     * 实现NetCallBack的回调<br></br>
     */
    private NetCallBack netCallBack;

    /**
     * 请求的TAG<br></br>
     */
    private Object mTag;

    /**
     * 签名
     */
    private String mMd5Sign;

    private long mCacheTimes = CACHE_DATA_DEFAULT;

    /**
     * @param url      请求地址
     * @param listener 回调（请用实现HttpRequestListener或者NetCallBack）
     */
    public HttpRequest(String url, Object listener) {
        // A listener of any other type is dropped, which leaves getRequestListener returning null.
        // An object implementing both interfaces is kept only as an HttpRequestListener.
        if (null != listener) {
            if (listener instanceof HttpRequestListener) {
                mRequestListener = (HttpRequestListener) listener;
            } else if (listener instanceof NetCallBack) {
                netCallBack = (NetCallBack) listener;
            }
        }
        mUrl = url;
    }

    public Object getRequestListener() {
        // Prefers the HttpRequestListener; the constructor sets at most one of the two.
        return null != mRequestListener ? mRequestListener : netCallBack;
    }

    public String getUrl() {
        return mUrl;
    }

    public HttpRequestParameters getParams() {
        return mParams;
    }

    public void setParams(HttpRequestParameters params) {
        this.mParams = params;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public String getMd5Sign() {
        return mMd5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.mMd5Sign = md5Sign;
    }

    public long getCacheTimes() {
        return mCacheTimes;
    }

    public void setCacheTimes(long times) {
        this.mCacheTimes = times;
    }

}
