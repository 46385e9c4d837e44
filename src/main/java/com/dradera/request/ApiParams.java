/*
 * Builds the signed query string and the cache settings for one API call. The constructor checks
 * the base URL, service id and method, then initParams puts the fixed fields, the optional session
 * and the optional parameters into both a map and a Uri.Builder. The map is signed with SignUtils,
 * and the result is appended as "sign". When a positive cache duration is given, a digest of the
 * request identity is kept for ApiRequest to use as its Volley cache key. buildQuery renders the
 * builder each time it is called.
 */
package com.dradera.request;

import android.net.Uri;
import android.text.TextUtils;

import com.dradera.util.StringUtils;
import com.dradera.util.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiParams {

	public static String baseUrl = "http://api.example/v2/app";

	private Uri.Builder uriBuilder;

	private String url;

	private long cacheDuration;

	private String digest;

	public ApiParams(String baseUrl, String serviceId, String method, String params, String session, long cacheDuration) {
		if (TextUtils.isEmpty(baseUrl))
			throw new IllegalArgumentException("url is empty!");
		if (TextUtils.isEmpty(serviceId))
			throw new IllegalArgumentException("serviceId is empty!");
		if (TextUtils.isEmpty(method))
			throw new IllegalArgumentException("method is empty!");

		this.url = baseUrl;

		initParams(baseUrl, serviceId, method, params, session, cacheDuration);
	}

	public ApiParams(String method, String params, String session) {
		// A duration of 0 means no digest is made, so ApiRequest gives these requests a cache key
		// that no other request shares.
		this(method, params, session, 0);
	}

	public ApiParams(String method, String params, String session, long cacheExpired) {
		this(baseUrl, "ap-app-server", method, params, session, cacheExpired);
	}

	public ApiParams(String baseUrl, String method, String params, String session, int cacheExpired) {
		this(baseUrl, "ap-app-server", method, params, session, cacheExpired);
	}

	private void initParams(String baseUrl, String serviceId, String method, String params, String session, long cacheExpired) {
		method = method.trim();

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("serviceId", serviceId);
		paramsMap.put("appId", "3");
		// The timestamp is made once and read back from the map, so the value that is signed
		// matches the value that is sent.
		paramsMap.put("timestamp", formatTimestamp());
		paramsMap.put("command", method);

		uriBuilder = new Uri.Builder();
		uriBuilder.appendQueryParameter("serviceId", serviceId)
				.appendQueryParameter("appId", "3")
				.appendQueryParameter("timestamp", paramsMap.get("timestamp"))
				.appendQueryParameter("command", method);

		// The cache key leaves out the timestamp and sign. For example, method "list", session
		// "s1" and params "{}" give "ap-app-serverlists1{}", so repeated identical calls share one
		// digest.
		StringBuilder cacheKeyStr = new StringBuilder();
		cacheKeyStr.append(serviceId).append(method);

		if(!TextUtils.isEmpty(session)){
			paramsMap.put("session", session);
			uriBuilder.appendQueryParameter("session", session);
			cacheKeyStr.append(session);
		}

		if (!TextUtils.isEmpty(params)) {
			paramsMap.put("parameters", params);
			uriBuilder.appendQueryParameter("parameters", params);

			cacheKeyStr.append(params);
		}

		try {
			uriBuilder.appendQueryParameter("sign", SignUtils.sign(paramsMap, "SIGN_SECRET_PLACEHOLDER"));
		} catch (Exception e) {
		}

		// Zero or negative durations leave cacheDuration at 0 and digest null, and hasDigest then
		// returns false.
		if(cacheExpired > 0){
			this.cacheDuration = cacheExpired;
			this.digest = StringUtils.digetMD5(cacheKeyStr.toString());
		}
	}

	public String getUrl(){
		return url;
	}

    /**
     * 缓存有效时间，默认不缓存
     */
	public long getCacheDuration() {
		return cacheDuration;
	}

	public String buildQuery() {
		return uriBuilder.build().getEncodedQuery();
	}

	public String getDigest(){
		return digest;
	}

	public boolean hasDigest(){
		return !TextUtils.isEmpty(digest);
	}

	/**
	 * Formats as, for example, "2000-01-02 03:04:05" in the device's default time zone.
	 */
	private String formatTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

}
