/*
 * Base RequestCallback that tracks whether a request is in flight: onPreExecute sets the flag and
 * onFinished clears it, so isLoading is true only between those two calls. onError does nothing
 * and getTypeToken returns null. The class reference is null when the no-argument constructor is
 * used.
 */
package com.dradera.ap.request;

import com.google.gson.reflect.TypeToken;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

/**
 * 可加载任务，记录是否正在加载
 */
public abstract class LoadingCallback<T> implements RequestCallback<T> {
    private boolean isLoading = false;
    private Class<T> mClass;

    public LoadingCallback() {

    }

    public LoadingCallback(Class<T> cls) {
        mClass = cls;
    }

    public Class<T> getObjClass() {
        return mClass;
    }

    @Override
    public TypeToken<T> getTypeToken() {
        return null;
    }

    @Override
    public void onPreExecute() {
        isLoading = true;
    }

    @Override
    public void onFinished() {
        isLoading = false;
    }

    @Override
    public void onError(ApiError volleyError) {

    }

    public boolean isLoading() {
        return isLoading;
    }
}
