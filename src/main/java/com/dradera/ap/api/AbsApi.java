package com.dradera.ap.api;

import android.app.Activity;

import com.dradera.ap.ApApplication;
import com.dradera.ap.net.HttpCache;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;
import com.dradera.http.GsonRequest;
import com.dradera.http.RequestManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the older API clients. Form requests ("method", "args", "unique" and a "sign" over them)
 * go to URL or a given endpoint through HttpCache, which calls back the HttpRequestListener or
 * NetCallBack of the request; GsonRequest calls go to the older request queue.
 */
public abstract class AbsApi {

    /**
     * The older API's endpoint.
     */
    protected static final String URL = "https://channel.insurer.example/app/";

    private static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

    protected Activity mContext;
    protected HttpCache mHttpCache;
    private long mCacheTimes = HttpRequest.CACHE_DATA_DEFAULT;

    protected AbsApi() {
        this(null);
    }

    protected AbsApi(Activity context) {
        mContext = context;
        mHttpCache = new HttpCache(context);
    }

    /**
     * The parameters every form request carries: the partner's id as "unique".
     */
    protected HttpRequestParameters getHttpRequestParams() {
        HttpRequestParameters params = new HttpRequestParameters();
        params.addParam("unique", String.valueOf(ApApplication.getPartnered()));
        return params;
    }

    /**
     * Adds "sign": the signature over the parameters added so far.
     */
    protected void encodeSign(HttpRequestParameters params) {
        params.addParam("sign", sign(params.getParams()));
    }

    private static String sign(Map<String, String> params) {
        try {
            return TaobaoUtils.signTopRequest(params, APP_SECRET);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sends the request; its listener hears the answer.
     */
    protected void requestAsyn(HttpRequest request) {
        mHttpCache.execute(request);
    }

    /**
     * How long (seconds) the answers of the next requests may be cached.
     */
    protected void setCackeTimes(long times) {
        mCacheTimes = times;
    }

    /**
     * Cancels the pending requests sent with this tag.
     */
    protected void canelRequestTag(String tag) {
        mHttpCache.canel(tag);
    }

    /**
     * Cancels the pending requests this client sent without a tag of their own.
     */
    public void canelRequest() {
        mHttpCache.canel(this);
    }

    protected void request(Object listener, String method) {
        request(URL, listener, method, null, null);
    }

    protected void request(Object listener, String method, String json) {
        request(URL, listener, method, json, null);
    }

    protected void request(Object listener, String method, String json, String tag) {
        request(URL, listener, method, json, tag);
    }

    /**
     * With cache false the answer is never cached, whatever setCackeTimes said.
     */
    protected void request(String url, Object listener, String method, String json, boolean cache) {
        send(url, listener, method, json, null, cache ? mCacheTimes : HttpRequest.CACHE_DATA_DEFAULT);
    }

    protected void request(String url, Object listener, String method, String json, String tag) {
        send(url, listener, method, json, tag, mCacheTimes);
    }

    private void send(String url, Object listener, String method, String json, String tag, long cacheTimes) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", method);
        if (json != null) {
            params.addParam("args", json);
        }
        Map<String, String> signed = new HashMap<String, String>(params.getParams());
        encodeSign(params);

        HttpRequest request = new HttpRequest(url, listener);
        request.setCacheTimes(cacheTimes);
        request.setMd5Sign(sign(signed));
        request.setTag(tag != null ? tag : this);
        request.setParams(params);
        requestAsyn(request);
    }

    protected void request(GsonRequest<?> request) {
        request(request, this);
    }

    /**
     * Sends a GsonRequest on the older request queue under the tag.
     */
    protected void request(GsonRequest<?> request, Object tag) {
        RequestManager manager = RequestManager.getDefault();
        manager.init(ApApplication.getContext());
        manager.addRequest(request, tag);
    }
}
