package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * The update check: the request names the app and its market; the answer gives the newest
 * version, its notes and the download path.
 */
public class UpdateBean {
    private String AppId;
    private String APPMarketId;

    @JsonInject(key = "Version")
    private transient String version;
    @JsonInject(key = "Desc")
    private transient String desc;
    @JsonInject(key = "Path")
    private transient String path;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setAPPMarketId(String appMarketId) {
        APPMarketId = appMarketId;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }
}
