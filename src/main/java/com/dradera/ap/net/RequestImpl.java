/*
 * Sends an HttpRequest through Volley and turns the reply into an HttpResponse that wraps a
 * BaseBean. getBody form-encodes the request's parameters. parseNetworkResponse checks the body
 * against the MD5 response header and then fills the bean from the JSON. Integrity and parse
 * failures are still returned as successes, with the bean marked as an error and a cache time of
 * 0, so they reach the success listener. Good replies get the request's cache times.
 */
package com.dradera.ap.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.util.StringUtils;
import com.dradera.request.HeaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestImpl extends Request<HttpResponse> {
    private static final int SOCKET_TIMEOUT = 20000;
    private Response.Listener<HttpResponse> mListener;
    private HttpRequest request;
    private String mUrl;
    private String mCacheKey;

    private HttpRequestParameters mParameters;

    public RequestImpl(HttpRequest request, Response.Listener<HttpResponse> listener,
                       Response.ErrorListener errorListener) {
        this(request, listener, errorListener, null);
    }

    public RequestImpl(HttpRequest request, Response.Listener<HttpResponse> listener,
                       Response.ErrorListener errorListener, String cacheKey) {
        super(request.getMethod(), request.getUrl(), errorListener);
        // Each attempt waits up to 20 seconds, one retry is allowed, and a backoff multiplier of 1
        // keeps the retry's timeout the same.
        setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1.0F));
        this.mListener = listener;
        this.mUrl = request.getUrl();
        this.mParameters = request.getParams();
        this.request = request;
        this.mCacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // Without a cache key, appending the current time gives each request a key that no earlier
        // entry matches.
        return isCache() ? mCacheKey
                : (super.getCacheKey() + System.currentTimeMillis());
    }

    private boolean isCache() {
        return mCacheKey != null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Joins key=value pairs with "&" and URL-encodes only the values, in UTF-8: keys a and b
        // with values "1" and "x y" give "a=1&b=x+y". Null or empty parameters, or an encoding
        // failure, fall back to Volley's default body.
        if (mParameters != null && !mParameters.isEmpty()) {
            try {
                StringBuilder buf = new StringBuilder();
                boolean isFirst = true;
                for (int i = 0; i < mParameters.size(); i++) {
                    if (!isFirst) {
                        buf.append("&");
                    }
                    buf.append(mParameters.getKay(i)).append("=")
                            .append(URLEncoder.encode(mParameters.getValue(i), "UTF-8"));
                    isFirst = false;
                }
                String paramString = buf.toString();
                return paramString.getBytes(getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return super.getBody();
    }

    @Override
    protected void deliverResponse(HttpResponse response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            BaseBean bBean = new BaseBean();
            HttpResponse result = new HttpResponse(mUrl);
            result.setBaseBean(bBean);
            Map<String, String> headers = response.headers;
            // Without an MD5 header the body is never read and the result carries error 4133.
            if (!headers.containsKey("MD5")) {
                bBean.setIsError(true);
                bBean.setMsg("没有MD5值");
                bBean.setCode(4133);
                return Response.success(result,
                        HeaderUtils.parseCacheHeaders(response, 0));
            }
            String headerMd5 = headers.get("MD5").trim();
            result.setHeader(response.headers);
            String json = new String(response.data,
                    HeaderUtils.parseCharset(response.headers));
            // The digest is taken over the URL-encoded text, not over the raw response bytes.
            String bodyMd5 = StringUtils.digetMD5(URLEncoder.encode(json, "UTF-8"));
            // 服务端MD5可能带前导0，本地结果补齐后再比较
            int len = headerMd5.length() - bodyMd5.length();
            // For a 32-character header and a 30-character local digest, len is 2 and "00" is
            // prepended; a negative len adds nothing.
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < len; i++) {
                buf.append("0");
            }
            buf.append(bodyMd5);
            // A mismatch yields error 4134 before the request and body are attached to the result.
            if (!TextUtils.equals(headerMd5, buf.toString())) {
                bBean.setIsError(true);
                bBean.setMsg("数据丢失或被篡改");
                bBean.setCode(4134);
                return Response.success(result,
                        HeaderUtils.parseCacheHeaders(response, 0));
            }
            result.setRequest(request);
            result.setResponseBody(json);
            Hson hson = new Hson();
            try {
                // Any exception from filling the bean becomes error 4132, with the exception text
                // as the message; the body stays on the result.
                hson.inject(json, bBean);
            } catch (Exception e) {
                bBean.setIsError(true);
                bBean.setCode(4132);
                bBean.setMsg(e.toString());
            }
            return bBean.getIsError() ? Response.success(result,
                    HeaderUtils.parseCacheHeaders(response, 0)) : Response
                    .success(result, HeaderUtils.parseCacheHeaders(
                            response, (int) request.getCacheTimes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpRequest getHttpRequest() {
        return request;
    }
}
