/*
 * Passes method, URL and both listeners unchanged to Volley's StringRequest, which delivers the
 * response body as a String.
 */
package com.dradera.ap.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 请求格式为纯文本的参数
 *
 */
public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
