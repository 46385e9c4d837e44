/*
 * Immutable record of one product entry for the UI: the constructor sets all eight values once and
 * the getters only return them. No field changes after construction. Nothing is checked, so any
 * string may be null and buyQuota may be any double.
 */
package com.dradera.ap.bean.ui;

public class MainProBean {
    private final int proId;
    private final int planId;
    private final String proName;
    private final String companyLogoUrl;
    private final double buyQuota;
    private final String ageLimit;
    private final String insureDateLimit;
    private final String h5ProductDetailUrl;

    public MainProBean(int proId, int planId, String proName, String companyLogoUrl, double buyQuota, String ageLimit, String insureDateLimit, String h5ProductDetailUrl) {
        this.proId = proId;
        this.planId = planId;
        this.proName = proName;
        this.companyLogoUrl = companyLogoUrl;
        this.buyQuota = buyQuota;
        this.ageLimit = ageLimit;
        this.insureDateLimit = insureDateLimit;
        this.h5ProductDetailUrl = h5ProductDetailUrl;
    }

    public int getProId() {
        return proId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getProName() {
        return proName;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public double getBuyQuota() {
        return buyQuota;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getInsureDateLimit() {
        return insureDateLimit;
    }

    public String getH5ProductDetailUrl() {
        return h5ProductDetailUrl;
    }
}
