/*
 * Holds two int values, logo_id and shareLogo_url, which are given to the constructor and can be
 * replaced through setters; there is no no-argument constructor.
 */
package com.dradera.ap.models;

public class CompanyLogoBean {

    private int logo_id;
    private int shareLogo_url;

    public int getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(int logo_id) {
        this.logo_id = logo_id;
    }

    public int getShareLogo_url() {
        return shareLogo_url;
    }

    public void setShareLogo_url(int shareLogo_url) {
        this.shareLogo_url = shareLogo_url;
    }

    public CompanyLogoBean(int logo_id, int shareLogo_url) {
        this.logo_id = logo_id;
        this.shareLogo_url = shareLogo_url;
    }

}
