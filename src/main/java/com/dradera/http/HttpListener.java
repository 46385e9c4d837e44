/*
 * Callbacks GsonRequest drives in order: onPreExecute, onResponse or onError, then onFinished.
 * getTypeToken may return null to use the request's class.
 */
package com.dradera.http;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

public interface HttpListener<T> extends Response.Listener<T> {
	public void onPreExecute();

	public void onError(HttpError error);

	public void onFinished();

	public TypeToken<T> getTypeToken();
}
