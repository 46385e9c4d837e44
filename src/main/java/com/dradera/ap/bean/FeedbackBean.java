package com.dradera.ap.bean;

/**
 * Feedback data with no mapping annotations; all three fields stay null until set.
 */
public class FeedbackBean {

    /**
     * 手机详细信息
     */
    private String mobileDetail = null;

    /**
     * 建议
     */
    private String suggest = null;
    /**
     * 人的移动电话
     */
    private String mobile = null;

    /**
     * @return the mobileDetail
     */
    public String getMobileDetail() {
        return mobileDetail;
    }

    /**
     * @param mobileDetail the mobileDetail to set
     */
    public void setMobileDetail(String mobileDetail) {
        this.mobileDetail = mobileDetail;
    }

    /**
     * @return the suggest
     */
    public String getSuggest() {
        return suggest;
    }

    /**
     * @param suggest the suggest to set
     */
    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
