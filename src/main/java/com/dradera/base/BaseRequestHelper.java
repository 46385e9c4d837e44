/*
 * Base for helpers that queue ApiRequests on the shared RequestManager, tagging each with an
 * explicit tag or the one stored by setTag so cancelRequests can drop them together.
 */
package com.dradera.base;

import com.dradera.request.ApiRequest;
import com.dradera.request.RequestManager;
import com.dradera.common.utils.Logcat;

public abstract class BaseRequestHelper {

    protected final String logTag = Logcat.makeLogTag(getClass());
    private Object tag = null;

    public void setTag(Object tag){
        this.tag = tag;
    }

    protected boolean sendRequest(ApiRequest<?> request){
        // With no tag set this passes null, and RequestManager then leaves the request's own tag
        // unchanged.
        return sendRequest(request, tag);
    }

    protected boolean sendRequest(ApiRequest<?> request, Object tag){
        RequestManager.getInstance().addRequest(request, tag);
        return true;
    }

    public final void cancelRequests(Object tag){
        RequestManager.getInstance().cancelRequests(tag);
    }

}
