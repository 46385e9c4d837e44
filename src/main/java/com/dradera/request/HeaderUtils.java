/*
 * Helpers that read Volley response headers for ApiRequest. parseCacheHeaders builds a cache entry
 * whose expiry is set by the caller's duration, not by server cache headers, while keeping the
 * server date and ETag. parseCharset finds the charset used to decode the body.
 */
package com.dradera.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class HeaderUtils {
    /**
     * 解析缓存头，缓存有效时间由 cacheExpired（秒）决定
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response, long cacheExpired) {
        long serverDate = 0;
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDate(headerValue);
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            parseDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // The duration is in seconds, for example 60 gives now + 60000 ms; ttl equals softTtl, so
        // the entry is stale and expired at the same moment, and 0 expires it at once.
        entry.softTtl = now + 1000L * cacheExpired;
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * An unparseable date gives 0 instead of throwing.
     */
    public static long parseDate(String dateStr) {
        try {
            return DateUtils.parseDate(dateStr).getTime();
        } catch (DateParseException e) {
            return 0;
        }
    }

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // The loop starts at 1 to skip the media type. For "application/json; charset=UTF-8"
            // the second part trims to "charset=UTF-8" and yields "UTF-8"; the match on "charset"
            // is case-sensitive.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }

        // This is the fallback when there is no Content-Type or no charset parameter.
        return "ISO-8859-1";
    }

}
