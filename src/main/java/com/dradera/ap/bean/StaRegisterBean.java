/*
 * Registration statistics record that adds a partner name under "PartnerName" and a user agent to
 * the base fields.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaRegisterBean extends StatictivesBaseBean {
    /**
     * Expose only filters fields when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * otherwise this field is written under its Java name, userAgent.
     */
    @Expose
    private String userAgent;
    @SerializedName("PartnerName")
    private String partnerName;

    public StaRegisterBean(String parterName) {
        this.partnerName = parterName;
    }

    public StaRegisterBean(String appMarket, String versionMsg, String platform) {
        super(appMarket, versionMsg, platform);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
