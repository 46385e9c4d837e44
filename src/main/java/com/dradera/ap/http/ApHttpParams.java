/*
 * Request parameters that read the current session from ApApplication.getSession at construction
 * and pass it to HttpParams on every path, so callers give only method, args, optional URL and
 * cache time. Omitted args become an empty string, and the URL form without a cache time passes 0.
 */
package com.dradera.ap.http;

import com.dradera.ap.ApApplication;
import com.dradera.http.HttpParams;

public class ApHttpParams extends HttpParams {

    public ApHttpParams(String method, String args) {
        super(method, args, ApApplication.getSession());
    }

    public ApHttpParams(String method) {
        this(method, "");
    }

    public ApHttpParams(String method, long cacheTims) {
        this(method, "", cacheTims);
    }

    public ApHttpParams(String method, String args, long cacheTims) {
        super(method, args, ApApplication.getSession(), cacheTims);
    }

    public ApHttpParams(String url, String method, String args) {
        super(url, method, args, ApApplication.getSession(), 0);
    }

    public ApHttpParams(String url, String method, String args, int cacheTims) {
        super(url, method, args, ApApplication.getSession(), cacheTims);
    }


}
