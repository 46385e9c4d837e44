/*
 * Update-check exchange. versionCode is taken from the installed app when the object is built and
 * is the only field written out. The forced flag, link, message and new version name are only read
 * from the response.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;

public class NewUpdateBean {

    /**
     * 当前版本号
     */
    @Expose
    private int versionCode = AndroidUtils.getCurrentAppVersionCode(ApApplication.getContext());
    /**
     * 是否强制更新
     */
    @Expose(serialize = false)
    private boolean forcedUpdate;
    /**
     * 版本更新后的链接
     */
    @Expose(serialize = false)
    private String url;
    /**
     * 提示更新的信息
     */
    @Expose(serialize = false)
    private String versionInfo;
    /**
     * 新版本名称
     */
    @Expose(serialize = false)
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Stays false when the response omits the field.
     */
    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionName() {
        return versionName;
    }
}
