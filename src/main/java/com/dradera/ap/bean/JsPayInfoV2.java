/*
 * Holds the same three payment values as JsPayInfo, but payway is a string here, so an absent
 * payway reads as null instead of 0 and the two classes are not interchangeable.
 */
package com.dradera.ap.bean;

public class JsPayInfoV2 {
    private String payway;
    private String insureNum;
    private String payInfo;

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getInsureNum() {
        return insureNum;
    }

    public void setInsureNum(String insureNum) {
        this.insureNum = insureNum;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
