/*
 * Holds the outcome of one HttpCache request: the URL, headers, raw body, parsed BaseBean, any
 * HttpException and the originating HttpRequest. HttpCache reads getBaseBean on every successful
 * Volley response, so the bean must be set before delivery.
 */
package com.dradera.ap.net;

import com.dradera.ap.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
	// 解析异常，返回数据格式不是约定格式。
	public static final int ERR_CODE_PARSE = 4132;
	// 数据丢失
	public static final int ERR_CODE_DATA_LOSS = 4134;
	// JSON格式错误
	public static final int ERR_CODE_JSON_FORMAT = 4135;

	public static final int ERR_CODE_MD5 = 4133;

	/**
	 * HttpCache uses this code for every Volley-level failure.
	 */
	public static final int ERR_CODE_NET = 205;

	/**
	 * When a returned BaseBean carries this code, HttpCache clears the stored credentials and
	 * calls multideviceLogin.
	 */
	public static final int ERR_CODE_OTHER_LOGIN = 1006;

    private Map<String, String> responseHeaders;
    private String responseBody;
	private HttpException exception;
	private BaseBean baseBean;
	private String url;
	private HttpRequest request;

    public HttpResponse(String url) {
		this.url = url;
        this.responseHeaders = new HashMap<String, String>();
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

	public void addHeader(String key, String value) {
		this.responseHeaders.put(key, value);
	}

	/**
	 * Replaces the map created in the constructor, so later addHeader calls write into the
	 * supplied map.
	 */
	public void setHeader(Map<String, String> headers) {
		this.responseHeaders = headers;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

	public HttpException getException() {
		return exception;
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public void setRequest(HttpRequest request) {
		this.request = request;
	}

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}
}
