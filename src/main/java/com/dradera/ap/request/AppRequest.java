/*
 * Builds ApiParams requests that carry the session from ApApplication.getSession(), read when the
 * request object is constructed. The constructors differ in whether they pass a uri, a digest and
 * a cache duration.
 */
package com.dradera.ap.request;

import com.dradera.ap.ApApplication;
import com.dradera.request.ApiParams;

public class AppRequest extends ApiParams {

    public AppRequest(String baseUrl, String uri) {
        super(baseUrl, uri, ApApplication.getSession());
    }

    /**
     * Delegates with a null uri.
     */
    public AppRequest(String baseUrl, long cacheDuration) {
        this(baseUrl, null, cacheDuration);
    }

    public AppRequest(String baseUrl, String uri, long cacheDuration) {
        super(baseUrl, uri, ApApplication.getSession(), cacheDuration);
    }

    public AppRequest(String baseUrl, String uri, String digest) {
        // The digest form without a duration passes a cache duration of 0.
        super(baseUrl, uri, digest, ApApplication.getSession(), 0);
    }

    public AppRequest(String baseUrl, String uri, String digest, int cacheDuration) {
        super(baseUrl, uri, digest, ApApplication.getSession(), cacheDuration);
    }

}
