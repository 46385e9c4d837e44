/*
 * Login statistics record that adds a "UserAgent" key to the base fields; the no-arg constructor
 * runs the base no-arg constructor, which fills those fields from the application context.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

public class StaLoginBean extends StatictivesBaseBean {
    @SerializedName("UserAgent")
    private String userAgent;

    public StaLoginBean() {
    }

    public StaLoginBean(String appMarket, String versionMsg, String platform) {
        super(appMarket, versionMsg, platform);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
