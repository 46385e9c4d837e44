package com.dradera.request;

public interface LoginListener {

	/**
	 * 登录失效（状态码 1006）时回调
     * message 错误信息
	 */
	void onLogined(String message, Object extra);
	
}
