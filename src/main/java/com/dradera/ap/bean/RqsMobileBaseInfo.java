/*
 * Device and app data sent with requests: channel code, version name, device id, platform "3" and
 * partner id.
 */
package com.dradera.ap.bean;

import android.content.Context;

import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;

public class RqsMobileBaseInfo {

	/**
	 * 应用市场
	 */
	public String appMarket;

	/**
	 * 版本
	 */
	public String versionStr;

	/**
	 * 终端唯一识别ID
	 */
	public String idCode;

	/**
	 * 平台
	 */
	public String appPlatform = "3";

    /**
     * Read from ApApplication when the object is built, before the constructor body runs.
     */
    public int partnerId =  ApApplication.getPartnerId();

	public RqsMobileBaseInfo(Context context) {
		// With a null context, appMarket, versionStr and idCode stay null.
		if (context != null) {
			this.appMarket = AndroidUtils.getUmengChannelCode(context);
			this.versionStr = AndroidUtils.getCurrentAppVersionName(context);
			this.idCode = AndroidUtils.getDeviceId(context);
		}
	}
}
