/*
 * Holds the fields of a JSON reply as read by parse; getData is package-private.
 */
package com.dradera.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析HTTP返回Json数据
 */
public class HttpRespBean {

	private int returnCode;

	private String data;

	private String errMsg;

	private int errCode;

	private boolean isError;

	public int getReturnCode() {
		return returnCode;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	String getData() {
		return data;
	}

	public boolean isError() {
		return isError;
	}

	/**
	 * Returns null for an empty string or malformed JSON. A missing code defaults to -1 and a
	 * missing IsError to true. A missing ErrMsg gives null and a missing Data gives an empty
	 * string.
	 */
	static HttpRespBean parse(String jsonStr) {
		HttpRespBean bean = null;
		if (TextUtils.isEmpty(jsonStr))
			return bean;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			bean = new HttpRespBean();
			bean.returnCode = jsonObj.optInt("ReturnCode", -1);
			bean.errCode = jsonObj.optInt("ErrCode", -1);
			bean.errMsg = jsonObj.optString("ErrMsg", null);
			bean.data = jsonObj.optString("Data");
			bean.isError = jsonObj.optBoolean("IsError", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
