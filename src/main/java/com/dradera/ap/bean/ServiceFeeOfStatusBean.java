/*
 * Holds one month's service fee summary filled by JsonInject: cost, service fee, prize fee, total
 * income and status text. The no-argument constructor is for injection. The six-argument one
 * builds a row directly, taking its arguments in field order.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

public class ServiceFeeOfStatusBean {

    /**
     * An empty object for the injector to fill.
     */
    public ServiceFeeOfStatusBean() {
    }

    /**
     * Argument order is year and month, cost, service fee, prize fee, total, status. All are
     * strings, so a swap still compiles.
     */
    public ServiceFeeOfStatusBean(String yearAndMonth, String insureCost, String incomeCost, String awardCost, String totalIncome, String stateStr) {
        this.yearAndMonth = yearAndMonth;
        this.insureCost = insureCost;
        this.incomeCost = incomeCost;
        this.awardCost = awardCost;
        this.totalIncome = totalIncome;
        this.stateStr = stateStr;
    }

    @JsonInject(key = "YearAndMonth")
    private String yearAndMonth;// 年月信息
    @JsonInject(key = "InsureCost")
    private String insureCost;// 成本
    @JsonInject(key = "IncomeCost")
    private String incomeCost;// 服务费
    @JsonInject(key = "AwardCost")
    private String awardCost;// 奖品费
    @JsonInject(key = "TotalIncome")
    private String totalIncome;// 总收益
    /**
     * Arrives as ready display text, unlike the int state codes that ApplyRecordBean maps itself.
     */
    @JsonInject(key = "StateStr")
    private String stateStr;// 状态

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public String getInsureCost() {
        return insureCost;
    }

    public void setInsureCost(String insureCost) {
        this.insureCost = insureCost;
    }

    public String getIncomeCost() {
        return incomeCost;
    }

    public void setIncomeCost(String incomeCost) {
        this.incomeCost = incomeCost;
    }

    public String getAwardCost() {
        return awardCost;
    }

    public void setAwardCost(String awardCost) {
        this.awardCost = awardCost;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

}
