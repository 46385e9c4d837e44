/*
 * Holds one row of insurance-plan detail settings as a plain serializable bean with no behaviour
 * of its own. Each field is a boxed type, so any value may be null until a constructor or setter
 * fills it. The three constructors and the setters only assign. Nothing here checks ranges,
 * relations between fields or the format of the string fields, so callers must do that themselves.
 */
package com.dradera.common.db.entity;

import java.io.Serializable;

public class InsureDetailEntity implements Serializable {
    /**
     * Long key of the row; it is null after the no-argument constructor and set by the
     * single-argument one.
     */
    private Long id;
    private Integer mId;
    private Integer planId;
    private Integer productId;
    private Integer maxPeople;
    /**
     * Flag-like values such as this one, needUnderWriting, isAdultInsurant and isOnlyCountry are
     * Integers rather than Booleans, so readers must compare the number and handle null before
     * unboxing.
     */
    private Integer haveDestinationCountry;
    private String insureDeclareStr;
    private String insureArea;
    private Integer beneficiaryTypeId;
    private Integer theLatestOfDate;
    private Integer firstOfDate;
    /**
     * Kept as free text rather than a date type; no parsing or format check happens here.
     */
    private String deadline;
    private Integer needUnderWriting;//是否需要核保
    private String insurantTypeValue;//被保人类型
    private Integer isAdultInsurant;
    private Integer isOnlyCountry; //仅境内生效
    /**
     * The only field typed as Boolean; an unset value is null, so unboxing it directly in a
     * condition throws NullPointerException.
     */
    private Boolean isSelectGroup;
    private Integer insurantTypeId;

    /**
     * Leaves every field null, for callers that fill the bean through setters.
     */
    public InsureDetailEntity() {
    }

    public InsureDetailEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes its eighteen arguments in field declaration order and assigns each one unchanged. Many
     * neighbouring parameters are Integer, so a swapped pair such as theLatestOfDate and
     * firstOfDate still compiles; keep the order in step with the fields when adding one.
     */
    public InsureDetailEntity(Long id, Integer mId, Integer planId, Integer productId, Integer maxPeople, Integer haveDestinationCountry, String insureDeclareStr, String insureArea, Integer beneficiaryTypeId, Integer theLatestOfDate, Integer firstOfDate, String deadline, Integer needUnderWriting, String insurantTypeValue, Integer isAdultInsurant, Integer isOnlyCountry ,Boolean isSelectGroup ,Integer insurantTypeId) {
        this.id = id;
        this.mId = mId;
        this.planId = planId;
        this.productId = productId;
        this.maxPeople = maxPeople;
        this.haveDestinationCountry = haveDestinationCountry;
        this.insureDeclareStr = insureDeclareStr;
        this.insureArea = insureArea;
        this.beneficiaryTypeId = beneficiaryTypeId;
        this.theLatestOfDate = theLatestOfDate;
        this.firstOfDate = firstOfDate;
        this.deadline = deadline;
        this.needUnderWriting = needUnderWriting;
        this.insurantTypeValue = insurantTypeValue;
        this.isAdultInsurant = isAdultInsurant;
        this.isOnlyCountry = isOnlyCountry;
        this.isSelectGroup = isSelectGroup;
        this.insurantTypeId = insurantTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(Integer maxPeople) {
        this.maxPeople = maxPeople;
    }

    public Integer getHaveDestinationCountry() {
        return haveDestinationCountry;
    }

    public void setHaveDestinationCountry(Integer haveDestinationCountry) {
        this.haveDestinationCountry = haveDestinationCountry;
    }

    public String getInsureDeclareStr() {
        return insureDeclareStr;
    }

    public void setInsureDeclareStr(String insureDeclareStr) {
        this.insureDeclareStr = insureDeclareStr;
    }

    public String getInsureArea() {
        return insureArea;
    }

    public void setInsureArea(String insureArea) {
        this.insureArea = insureArea;
    }

    public Integer getBeneficiaryTypeId() {
        return beneficiaryTypeId;
    }

    public void setBeneficiaryTypeId(Integer beneficiaryTypeId) {
        this.beneficiaryTypeId = beneficiaryTypeId;
    }

    public Integer getTheLatestOfDate() {
        return theLatestOfDate;
    }

    public void setTheLatestOfDate(Integer theLatestOfDate) {
        this.theLatestOfDate = theLatestOfDate;
    }

    public Integer getFirstOfDate() {
        return firstOfDate;
    }

    public void setFirstOfDate(Integer firstOfDate) {
        this.firstOfDate = firstOfDate;
    }

    /**
     * Returned exactly as stored; callers that need a date must parse it themselves.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public Integer getNeedUnderWriting() {
        return needUnderWriting;
    }

    public void setNeedUnderWriting(Integer needUnderWriting) {
        this.needUnderWriting = needUnderWriting;
    }

    public String getInsurantTypeValue() {
        return insurantTypeValue;
    }

    public void setInsurantTypeValue(String insurantTypeValue) {
        this.insurantTypeValue = insurantTypeValue;
    }

    /**
     * Returns whatever was stored, null included; no conversion to a boolean takes place.
     */
    public Integer getIsAdultInsurant() {
        return isAdultInsurant;
    }

    public void setIsAdultInsurant(Integer isAdultInsurant) {
        this.isAdultInsurant = isAdultInsurant;
    }

    public Integer getIsOnlyCountry() {
        return isOnlyCountry;
    }

    public void setIsOnlyCountry(Integer isOnlyCountry) {
        this.isOnlyCountry = isOnlyCountry;
    }

    public Boolean getIsSelectGroup() {
        return isSelectGroup;
    }

    public void setIsSelectGroup(Boolean isSelectGroup) {
        this.isSelectGroup = isSelectGroup;
    }

    public Integer getInsurantTypeId() {
        return insurantTypeId;
    }

    public void setInsurantTypeId(Integer insurantTypeId) {
        this.insurantTypeId = insurantTypeId;
    }
}
