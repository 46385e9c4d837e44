/*
 * ApiRequest calls onPreExecute at construction, then onResponse or onError, then onFinished;
 * getTypeToken overrides responseClass parsing.
 */
package com.dradera.request;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

public interface RequestCallback<T> extends Response.Listener<T> {

	public void onPreExecute();

	public void onError(ApiError error);

	public void onFinished();

	public TypeToken<T> getTypeToken();

}
