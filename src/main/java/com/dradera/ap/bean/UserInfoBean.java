package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * The partner shown on the user page: name, area and site logo.
 */
public class UserInfoBean {
    @JsonInject(key = "Name")
    private String name;
    @JsonInject(key = "Area")
    private String area;
    @JsonInject(key = "SiteLogoUrl")
    private String siteLogoUrl;

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getSiteLogoUrl() {
        return siteLogoUrl;
    }
}
