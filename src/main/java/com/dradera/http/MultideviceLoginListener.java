/*
 * Notified by GsonRequest on ERR_CODE_OTHER_LOGIN with the server's message and a null extra.
 */
package com.dradera.http;

public interface MultideviceLoginListener {
	public void onLogined(String message, Object extra);
}
