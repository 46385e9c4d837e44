/*
 * Version data from the server, with checkVersionCode telling whether the local build is already
 * current.
 */
package com.dradera.ap.bean;

import com.dradera.ap.common.Logger;

public class RpsCheckVersion {
    /**
     * 软件版本(职责：用来比较是否有升级）
     */
    public int versionCode;

    /**
     * 软件显示版本
     */
    public String versionName;

    /**
     * 升级公告（多行，每行一项）
     */
    public String versionInfo;

    /**
     * 新版本下载地址
     */
    public String url;

    /**
     * 是否强制更新
     */
    public boolean forcedUpdate;

    @Override
    public String toString() {
        return "RpsCheckVersion{" +
                "versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionInfo='" + versionInfo + '\'' +
                ", url='" + url + '\'' +
                ", forcedUpdate=" + forcedUpdate +
                '}';
    }

    /**
     * 服务器端versionCode和与本地的作比较
     */
    public boolean checkVersionCode(int locVersionCode) {
    	Logger.log("服务器返回的versionCode-->" + versionCode +"  " +
        		"versionCode-->" + locVersionCode +
        		"  是否强制升级-->" + forcedUpdate);
        // Returns true when no upgrade is needed. For example, server 12 with local 12 or 13 gives
        // true, and server 13 with local 12 gives false. forcedUpdate is only logged here, so
        // callers must check it themselves.
        return versionCode <= locVersionCode;
    }

}
