/*
 * Base callback for HTTP requests that records whether one is in flight: onPreExecute sets
 * isLoading and onFinished clears it, so a subclass overriding either must call super to keep the
 * flag right. The optional Class can be read back with getObjClass; getTypeToken returns null and
 * onError does nothing unless overridden.
 */
package com.dradera.ap.http;

import com.google.gson.reflect.TypeToken;
import com.dradera.http.HttpError;
import com.dradera.http.HttpListener;

/**
 *          网络请求回调接口
 */
public abstract class HttpHandler<T> implements HttpListener<T> {

    private boolean isLoading = false;
    private Class<T> mClass;

    public HttpHandler() {
    }

    public HttpHandler(Class<T> clazz) {
        mClass = clazz;
    }

    public Class<T> getObjClass() {
        return mClass;
    }

    /**
     * 返回类型
     *
     * @return the type token
     */
    @Override
    public TypeToken<T> getTypeToken() {
        return null;
    }

    /**
     * 执行预处理
     */
    @Override
    public void onPreExecute() {
        isLoading = true;
    }

    /**
     * 执行结束
     */
    @Override
    public void onFinished() {
        isLoading = false;
    }

    /**
     * 失败处理
     *
     * @param httpError the http error
     */
    @Override
    public void onError(HttpError httpError) {

    }

    public boolean isLoading() {
        return isLoading;
    }

}
