/*
 * Volley request that POSTs an ApiParams query and turns the signed JSON reply into a typed
 * result. parseNetworkResponse runs off the main thread. It decodes the body with the charset from
 * HeaderUtils, rejects a non-success status or a missing or mismatched sign, and parses the
 * "result" field with the callback's TypeToken or else responseClass. Volley then calls
 * deliverResponse or deliverError. deliverError maps each Volley error type to an ApiError, treats
 * code 0 as a null success, notifies the LoginListener on 1006, and puts a ServerError back on the
 * queue up to three times before reporting it.
 */
package com.dradera.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dradera.ap.util.GsonUtil;
import com.dradera.common.utils.Logcat;
import com.dradera.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ApiRequest<T> extends Request<T> {

    private static String TAG = Logcat.makeLogTag(ApiRequest.class);
    private static String networkBusyMessage = "网络繁忙，请稍后在试！";
    private final Class<T> responseClass;
    private final RequestCallback<T> callback;
    private final ApiParams params;
    private LoginListener loginListener;
    // 服务器错误重试次数
    private int retryCount;

    public ApiRequest(Class<T> responseClass, ApiParams param, RequestCallback<T> callback) {
        this(Method.POST, responseClass, param, 0, callback);
    }

    public ApiRequest(Class<T> responseClass, ApiParams param, RequestCallback<T> callback, LoginListener loginListener) {
        this(Method.POST, responseClass, param, 0, callback, loginListener);
    }

    public ApiRequest(int method, Class<T> responseClass, ApiParams param, RequestCallback<T> callback) {
        this(method, responseClass, param, 0, callback);
    }

    public ApiRequest(int method, Class<T> responseClass, ApiParams param, int timeout, RequestCallback<T> callback) {
        this(method, responseClass, param, timeout, callback, null);
    }

    /**
     * Creates a new request with the given method.
     *
     */
    public ApiRequest(int method, Class<T> responseClass, ApiParams param, int timeout, RequestCallback<T> callback, LoginListener loginListener) {
        super(method, param.getUrl(), null);
        // timeout - timeout for the request:超时时间
        // maxNumRetries - 失败重试次数
        // backoffMultiplier - 每次重试时间放大多少倍数
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Constructors that take no timeout pass 0 here; the policy allows one retry inside
        // Volley, apart from the ServerError re-queueing in deliverError.
        this.setRetryPolicy(retryPolicy);
        this.responseClass = responseClass;
        this.callback = callback;
        this.params = param;
        // This runs when the request is built, before it is queued, and callback must not be null
        // here even though later methods check for null.
        this.callback.onPreExecute();
        this.loginListener = loginListener;
    }

    @Override
    public String getCacheKey() {
        if(params.hasDigest()){
            return params.getDigest();
        }
        // Without a digest the key joins thread time and queue sequence, so the request never
        // matches an earlier cache entry.
        return String.valueOf(SystemClock.currentThreadTimeMillis()) + "#" + getSequence();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // A request cancelled while in flight ends here as an ApiError rather than being parsed.
        if(isCanceled()){
            return Response.error(new ApiError(4136, "User canceled!"));
        }
        Response<T> response2;

        try {
            String json = new String(response.data, HeaderUtils.parseCharset(response.headers));

            // 转换成map
            Map<String, String> result = GsonUtil.fromJson(json, new TypeToken<Map<String, String>>(){});
            // A missing status counts as success; any other value than "00000" becomes the error
            // code, for example "1006" becomes code 1006.
            if(result.containsKey("status") && !TextUtils.equals("00000", result.get("status"))){
                return Response.error(new ApiError(Integer.valueOf(result.get("status")), result.get("msg")));
            }

            if(!result.containsKey("sign")){
                return Response.error(new ApiError(4133, networkBusyMessage));
            }

            // 验签
            String signValue = result.get("sign");

            // 去除签名
            result.remove("sign");

            // 验证签名
            try {
                // "sign" must be removed first because the signature covers only the other fields;
                // if it stayed in the map, the recomputed value would never match.
                String newSignValue = SignUtils.sign(result, "SIGN_SECRET_PLACEHOLDER");
                if(!TextUtils.equals(signValue, newSignValue)){
                    return Response.error(new ApiError(4134, "Data error!"));
                }
            } catch (Exception e) {
                return Response.error(new ApiError(4134, "Data error!"));
            }

            // 译码内部结果
            long cacheExpired = params.getCacheDuration();
            // The duration in seconds goes to HeaderUtils to set the cache entry's expiry.
            String resultJson = result.get("result");
            if(TextUtils.isEmpty(resultJson)){
                // Code 0 marks an empty result; deliverError turns it into onResponse(null)
                // instead of onError.
                ApiError apiError = new ApiError(0, "");
                response2 = Response.error(apiError);
            } else {
                // A TypeToken lets the callback ask for generic types such as lists, which
                // responseClass alone cannot express.
                TypeToken<T> typeToken = callback.getTypeToken();
                if(typeToken != null)
                    response2 = Response.success(GsonUtil.fromJson(resultJson, typeToken), HeaderUtils.parseCacheHeaders(response, cacheExpired));
                else
                    response2 = Response.success(GsonUtil.fromJson(resultJson, responseClass), HeaderUtils.parseCacheHeaders(response, cacheExpired));
            }

        } catch (UnsupportedEncodingException e) {
            response2 = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            response2 = Response.error(new ParseError(e));
        }
        return response2;
    }

    @Override
    protected void deliverResponse(T response) {
        if(callback != null){
            callback.onResponse(response);
            callback.onFinished();
        }
    }

    private void notifyLogin(String message){
        if(loginListener != null){
            loginListener.onLogined(message, null);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if(callback != null){
            // 解析异常
            if(error instanceof ApiError) {
                ApiError error2 = (ApiError) error;
                int code = error2.getCode();
                // Code 1006 alerts the LoginListener and still goes on to onError below.
                if(code == 1006){
                    notifyLogin(error2.getMessage());
                }
                if (code == 0) {
                    callback.onResponse(null);
                } else {
                    callback.onError((ApiError) error);
                }
            } else if(error instanceof ServerError){
                // The post-increment lets counts 0, 1 and 2 pass, so the request is queued again
                // three times and the fourth ServerError is reported.
                if(retryCount++ < 3){
                    com.nostra13.universalimageloader.utils.L.d("服务器错误进行重试-->" + retryCount);
                    // This keeps the current tag, so cancelRequests still reaches the retry;
                    // returning skips onFinished until the final outcome.
                    RequestManager.getInstance().addRequest(this, getTag());
                    return;
                }
                callback.onError(new ApiError(4136, "ServerError 服务器错误"));
            } else if(error instanceof AuthFailureError){
                callback.onError(new ApiError(4136, "AuthFailureError 认证失败!"));
            } else if(error instanceof NetworkError && !(error instanceof NoConnectionError)){
                callback.onError(new ApiError(4136, networkBusyMessage));
            } else if(error instanceof ParseError){
                callback.onError(new ApiError(4136, "ParseError 数据解析失败!"));
            } else if(error instanceof TimeoutError){
                callback.onError(new ApiError(4136, "TimeoutError 连接超时"));
            } else if(error instanceof NoConnectionError){
                callback.onError(new ApiError(4136, "NoConnectionError 无法建立连接"));
            } else {
                callback.onError(new ApiError(4136, error.getClass().getSimpleName()));
            }

            callback.onFinished();
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is the encoded query string as bytes in the platform default charset;
        // buildQuery builds the string twice here.
        return params != null && params.buildQuery() != null ? params.buildQuery().getBytes() : super.getBody();
    }
}
