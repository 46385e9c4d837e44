/*
 * Bundles a chosen product, plan, company, term and pricing selection into one serializable value
 * that is filled in a single constructor call and then read back through getters. Identifiers such
 * as ProdId, PlanId, CompanyId and UserId are held as strings here, unlike the int fields of the
 * same names in InsuranceBuyParamsOfCommitBean. Most string fields are public and also have
 * setters. The term unit, term value and InsureObject reference are private with getters only, so
 * they keep their constructor values.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;

public class InsuranceDetailsToBuyPramsBean implements Serializable {

    public String ProdId;
    public String ProdName;
    public String PlanId;
    public String PlanName;
    public String CompanyId;
    public String CompanyName;
    public String Deadline;
    public String UserId;
    public String UserName;
    public String NewPriceArgs;
    public String PriceItemId;
    public String PriceItemValueId;
    public String ProtectItemId;
    public String ProtectItemOptId;
    public String PriceKey;
    /**
     * Not set by the constructor and has no accessor, so it stays 0 unless code assigns the public
     * field directly.
     */
    public int healthId;
    /*单价*/
    private float singlePrice;
    /*投保数量限制*/
    private int buyLimitCounts;
    private int DeadLineUnit;
    private int DeadLineValue;
    /**
     * Holds the same InsureObject reference that was passed in, not a copy, so later edits to that
     * object show through getCopyIob. Its type must stay Serializable or serializing this bean
     * fails.
     */
    private InsureObject copyIob;

    /**
     * Fifteen String parameters come first in a fixed order that mirrors the field list, so
     * swapping two of them still compiles and silently stores values under the wrong fields.
     */
    public InsuranceDetailsToBuyPramsBean(String prodId, String prodName, String planId, String planName, String companyId, String companyName, String deadline, String userId, String userName, String newPriceArgs, String priceItemId, String priceItemValueId, String protectItemId, String protectItemOptId, String priceKey, float singlePrice, int buyLimitCounts, int DeadLineUnit, int DeadLineValue, InsureObject iob) {
        ProdId = prodId;
        ProdName = prodName;
        PlanId = planId;
        PlanName = planName;
        CompanyId = companyId;
        CompanyName = companyName;
        Deadline = deadline;
        UserId = userId;
        UserName = userName;
        NewPriceArgs = newPriceArgs;
        PriceItemId = priceItemId;
        PriceItemValueId = priceItemValueId;
        ProtectItemId = protectItemId;
        ProtectItemOptId = protectItemOptId;
        PriceKey = priceKey;
        this.singlePrice = singlePrice;
        this.buyLimitCounts = buyLimitCounts;
        this.DeadLineUnit = DeadLineUnit;
        this.DeadLineValue = DeadLineValue;
        this.copyIob = iob;
    }

    /**
     * This is the only read path for the term unit, and with no setter the value given to the
     * constructor cannot change afterwards.
     */
    public int getDeadLineUnit() {
        return DeadLineUnit;
    }

    public int getDeadLineValue() {
        return DeadLineValue;
    }

    public String getProdId() {
        return ProdId;
    }

    public void setProdId(String prodId) {
        ProdId = prodId;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        ProdName = prodName;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNewPriceArgs() {
        return NewPriceArgs;
    }

    public void setNewPriceArgs(String newPriceArgs) {
        NewPriceArgs = newPriceArgs;
    }

    public String getPriceItemId() {
        return PriceItemId;
    }

    public void setPriceItemId(String priceItemId) {
        PriceItemId = priceItemId;
    }

    public String getPriceItemValueId() {
        return PriceItemValueId;
    }

    public void setPriceItemValueId(String priceItemValueId) {
        PriceItemValueId = priceItemValueId;
    }

    public String getProtectItemId() {
        return ProtectItemId;
    }

    public void setProtectItemId(String protectItemId) {
        ProtectItemId = protectItemId;
    }

    public String getProtectItemOptId() {
        return ProtectItemOptId;
    }

    public void setProtectItemOptId(String protectItemOptId) {
        ProtectItemOptId = protectItemOptId;
    }

    public String getPriceKey() {
        return PriceKey;
    }

    public void setPriceKey(String priceKey) {
        PriceKey = priceKey;
    }

    /**
     * Kept as float, while InsuranceBuyParamsOfCommitBean stores prices as double. Widening float
     * to double keeps the float's rounding, e.g. 0.1f becomes 0.10000000149011612.
     */
    public float getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(float singlePrice) {
        this.singlePrice = singlePrice;
    }

    /**
     * Returns the stored limit unchanged, and this bean itself never compares it against any
     * count.
     */
    public int getBuyLimitCounts() {
        return buyLimitCounts;
    }

    public void setBuyLimitCounts(int buyLimitCounts) {
        this.buyLimitCounts = buyLimitCounts;
    }

    public InsureObject getCopyIob() {
        return copyIob;
    }
}
