/*
 * Volley error carrying a numeric error code. Built from a NetworkResponse it keeps code 0, which
 * GsonRequest delivers as a null success.
 */
package com.dradera.http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class HttpError extends VolleyError {
	
	private int errCode;

	public HttpError(NetworkResponse response) {
		super(response);
	}

	public HttpError(int errorCode, String exceptionMessage) {
		super(exceptionMessage);
		this.errCode = errorCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
