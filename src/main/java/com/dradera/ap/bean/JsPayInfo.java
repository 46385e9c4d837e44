/*
 * Mutable carrier of three payment values: payway as an int code, insureNum and payInfo as
 * strings.
 */
package com.dradera.ap.bean;

public class JsPayInfo {
    /**
     * Primitive int, so an unset payway reads as 0.
     */
    private int payway;
    private String insureNum;
    private String payInfo;

    public int getPayway() {
        return payway;
    }

    public void setPayway(int payway) {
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
