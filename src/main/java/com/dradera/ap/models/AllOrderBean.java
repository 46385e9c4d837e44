/*
 * Serializable order record with private fields and paired getters and setters covering applicant,
 * insured person, product, plan, price, time, state and flags. It holds no logic, and because it
 * declares no serialVersionUID, changing its fields changes its serialized form.
 */
package com.dradera.ap.models;

import java.io.Serializable;

public class AllOrderBean implements Serializable {
    private String applicant;
    private int    companyId;
    private String imgSmallLogo;
    private String insurant;
    private String insureTime;
    /**
     * The order number is held as a long, unlike the String Insurenum of IndentList.Indent, so
     * copying between the two needs a conversion.
     */
    private long   insurenum;
    /**
     * Boolean properties pair isX getters with setters that drop the is prefix, for example isAp
     * with setAp and isPay with setPay.
     */
    private boolean isAp;

    private boolean isShowProd;
    private boolean isPay;
    /**
     * planId is an int here, while InsuranceListItemBean keeps PlanId as a String.
     */
    private int planId;
    private double price;
    private String productName;
    private String planName;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public boolean isShowProd() {
        return isShowProd;
    }

    public void setShowProd(boolean showProd) {
        isShowProd = showProd;
    }

    public long getInsurenum() {
        return insurenum;
    }

    public void setInsurenum(long insurenum) {
        this.insurenum = insurenum;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getInsureTime() {
        return insureTime;
    }

    public void setInsureTime(String insureTime) {
        this.insureTime = insureTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * These two fields are declared among the accessors but belong to the same field set; they
     * stay null and 0 until set.
     */
    private String stateDescription;
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getInsurant() {
        return insurant;
    }

    public void setInsurant(String insurant) {
        this.insurant = insurant;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public boolean isAp() {
        return isAp;
    }

    public void setAp(boolean ap) {
        isAp = ap;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImgSmallLogo() {
        return imgSmallLogo;
    }

    public void setImgSmallLogo(String imgSmallLogo) {
        this.imgSmallLogo = imgSmallLogo;
    }


}
