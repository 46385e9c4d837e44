/*
 * Builds the signed, percent-encoded query that GsonRequest posts to the host, plus the optional
 * cache key it uses. The constructor fills a map and a Uri.Builder with the same entries: service,
 * app id, timestamp, command, and optional session and arguments. It signs the map with SECRET and
 * appends the signature, last, to the builder only. Shorter constructors default the host to
 * API_HOST and the service to SERVICE_ID. A cache key is set only for a positive cache time, and
 * isCache reports whether one exists.
 */
package com.dradera.http;

import android.net.Uri;
import android.text.TextUtils;

import com.dradera.util.StringUtils;
import com.dradera.util.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpParams {
    public static final String APP_ID = "3";
    public static final String SECRET = "YOUR_SIGN_SECRET";
    private static final String KEY_TIMES = "timestamp";
    private static final String KEY_MOTHOD = "command";
    private static final String KEY_SERVICE = "serviceId";
    private static final String KEY_ARGS = "parameters";
    private static final String KEY_SESSION = "session";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_APPID = "appId";

    private static final String SERVICE_ID = "ap-app-server";

    public static String API_HOST = "https://channel.insurer.example/v2/app";

    private long mCacheTimes = 0;
    private Uri.Builder mUriBuilder;
    private String mKey;
    private String url;

    /**
     * 构造请求参数
     * @param url 请求地址
     * @param method 请求method
     * @param serviceId 请求模块
     * @param args 请求参数
     * @param session session
     * @param cacheTims 缓存时间 大于0就缓存
     */
    public HttpParams(String url, String serviceId, String method, String args, String session, long cacheTims) {
        // Url, service and command are required. Session and args are optional, and when empty
        // they are left out of the query, the signature and the cache key.
        if( TextUtils.isEmpty( url ) ) {
            throw  new IllegalArgumentException( "url is empty!" );
        }

        if( TextUtils.isEmpty( serviceId ) ) {
            throw  new IllegalArgumentException( "serviceId is empty!" );
        }
        if( TextUtils.isEmpty( method ) ) {
            throw  new IllegalArgumentException( "method is empty!" );
        }

        this.url = url;
        // The command is trimmed, so the trimmed value is what gets signed and hashed; serviceId
        // is used as given.
        String actionId = method.trim();
        Map<String, String> queryParams = new HashMap<String, String>();

        queryParams.put( KEY_SERVICE, serviceId );
        queryParams.put( KEY_APPID, APP_ID );
        // The timestamp is signed, so it must be the same string in the map and in the query. That
        // is why the builder reads it back from the map.
        queryParams.put( KEY_TIMES, getTimestamp() );
        queryParams.put( KEY_MOTHOD, actionId );

        mUriBuilder = new Uri.Builder();
        mUriBuilder.appendQueryParameter(KEY_SERVICE, serviceId).
                appendQueryParameter(KEY_APPID, APP_ID).
                appendQueryParameter(KEY_TIMES, queryParams.get(KEY_TIMES)).
                appendQueryParameter(KEY_MOTHOD, actionId);
        // Joins service, command, session and args with no separators and no timestamp, so
        // repeated identical calls map to one cache key.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(serviceId).append( actionId );
        if( !TextUtils.isEmpty( session ) ) {
            queryParams.put( KEY_SESSION, session );
            mUriBuilder.appendQueryParameter( KEY_SESSION, session );
            strBuilder.append( session );
        }

        if( !TextUtils.isEmpty( args ) ) {
            queryParams.put( KEY_ARGS, args);
            mUriBuilder.appendQueryParameter( KEY_ARGS, args );
            strBuilder.append(args);
        }
        try {
            // Only the map is signed, so the sign parameter is not part of its own input. If
            // signing throws, the query is sent without a sign parameter.
            String signStr = SignUtils.sign( queryParams, SECRET );
            mUriBuilder.appendQueryParameter( KEY_SIGN, signStr );
        } catch (Exception e) {}
        // Zero or negative cache times leave mKey null, which makes isCache false and sends
        // GsonRequest to its per-request key.
        if (cacheTims > 0) {
            mCacheTimes = cacheTims;
            mKey = StringUtils.digetMD5(strBuilder.toString());
        }
    }

    /**
     * 无请求参数的请求
     * @param method 请求方法
     * @param session session
     */
    public HttpParams( String method, String session ) {
        // No arguments and no caching, on the default host and service.
        this( method, null, session, 0 );
    }

    /**
     * 请求
     * @param method 请求方法
     * @param args 请求参数
     * @param session session
     */
    public HttpParams( String method, String args, String session ) {
        this( method, args, session, 0 );
    }

    public HttpParams( String method, String args, String session,  long cacheTims ) {
        this( API_HOST, SERVICE_ID, method, args,session, cacheTims );
    }

    /**
     * Custom host with the default service; the int cache time widens to long.
     */
    public HttpParams(String url, String method, String args, String session, int cacheTims) {
        this( url, SERVICE_ID, method, args, session,cacheTims );
    }

    public String getHost() {
        return this.url;
    }

    public long getCacheTimes() {
        return mCacheTimes;
    }

    public String getQueryParams() {
        // Rebuilt on each call from the same builder, so repeated calls return the same string.
        String query = mUriBuilder.build().getEncodedQuery();
        return query;
    }

    public String getKey() {
        return mKey;
    }

    public boolean isCache() {
        return !TextUtils.isEmpty(mKey);
    }

    private String getTimestamp() {
        // Second-resolution time in the device's default time zone; the locale only fixes digits
        // and symbols.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format( new Date( System.currentTimeMillis() ) );
    }
}
