/*
 * Volley error that carries a numeric code along with its message.
 */
package com.dradera.request;

import com.android.volley.VolleyError;

public class ApiError extends VolleyError {

	private int code;

	public ApiError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
