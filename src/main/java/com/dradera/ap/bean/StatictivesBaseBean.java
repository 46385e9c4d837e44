/*
 * Common statistics fields shared by the Sta records, serialized by Gson under the keys given in
 * SerializedName. Every constructor reads the device id through ApApplication.getContext(), so the
 * application context must be available before any record is built. The no-arg constructor also
 * reads the channel code and version name from it, while the other two take them as arguments.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;
import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.StringUtils;

public class StatictivesBaseBean {
    @SerializedName("AppPlatform")
    private String platform = "1";
    @SerializedName("AppMarket")
    private String appMarket;
    @SerializedName("VersionStr")
    private String versionMsg;
    @SerializedName("IDCode")
    private String ime;

    public StatictivesBaseBean() {
        appMarket = StringUtils.getChannelCode(ApApplication.getContext());
        versionMsg = AndroidUtils.getCurrentAppVersionName(ApApplication.getContext());
        ime = AndroidUtils.getDeviceId(ApApplication.getContext());
    }

    public StatictivesBaseBean(String appMarket, String versionMsg) {
        this.appMarket = appMarket;
        this.versionMsg = versionMsg;
        ime = AndroidUtils.getDeviceId(ApApplication.getContext());
    }

    public StatictivesBaseBean(String appMarket, String versionMsg, String platform) {
        this.appMarket = appMarket;
        this.versionMsg = versionMsg;
        this.platform = platform;
        ime = AndroidUtils.getDeviceId(ApApplication.getContext());
    }

    public String getAppMarket() {
        return appMarket;
    }

    public String getVersionMsg() {
        return versionMsg;
    }

    public String getPlatform() {
        return platform;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }
}
