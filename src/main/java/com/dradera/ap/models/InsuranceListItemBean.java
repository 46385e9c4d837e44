/*
 * Serializable listing entry for one insurance plan. It holds IDs, names, sales count and default
 * price as strings, two lists of item/value pairs, a company share URL, four further strings and a
 * limit. It has getters and setters only, and the lists are stored and returned by reference, so
 * editing a returned list edits this bean.
 */
package com.dradera.ap.models;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceListItemBean implements Serializable {
    // 计划任务ID
    private String PlanId;
    // 产品ID
    private String ProductId;
    // 产品名称
    private String ProductName;
    // 计划任务名称
    private String PlanName;
    // 保司ID
    private String CompanyId;
    // 销量
    private String SellCount;
    // 默认价格
    private String DefaultPrice;
    // tag详情
    private ArrayList<InsuranceListItemOfTypes> typesList;
    // 保险特点
    private ArrayList<InsuranceListItemOfTypes> detailsList;

    private String CompanyShareUrl;

    /**
     * Four free-form strings that this class only stores and returns.
     */
    private String basicKeys;
    private String basicVals;
    private String proKeys;
    private String proVals;

    /**
     * Starts at 10 on every new instance until setLimit replaces it.
     */
    private int limit = 10;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getPlanId() {
        return PlanId;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getSellCount() {
        return SellCount;
    }

    public String getDefaultPrice() {
        return DefaultPrice;
    }

    public ArrayList<InsuranceListItemOfTypes> getTypesList() {
        return typesList;
    }

    public ArrayList<InsuranceListItemOfTypes> getDetailsList() {
        return detailsList;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setSellCount(String sellCount) {
        SellCount = sellCount;
    }

    public void setDefaultPrice(String defaultPrice) {
        DefaultPrice = defaultPrice;
    }

    public void setTypesList(ArrayList<InsuranceListItemOfTypes> typesList) {
        this.typesList = typesList;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getDetailsList.
     */
    public void setDetailsList(ArrayList<InsuranceListItemOfTypes> detailsList) {
        this.detailsList = detailsList;
    }

    public String getCompanyShareUrl() {
        return CompanyShareUrl;
    }

    public void setCompanyShareUrl(String companyShareUrl) {
        CompanyShareUrl = companyShareUrl;
    }

    public String getBasicKeys() {
        return basicKeys;
    }

    public void setBasicKeys(String basicKeys) {
        this.basicKeys = basicKeys;
    }

    public String getBasicVals() {
        return basicVals;
    }

    public void setBasicVals(String basicVals) {
        this.basicVals = basicVals;
    }

    public String getProKeys() {
        return proKeys;
    }

    public void setProKeys(String proKeys) {
        this.proKeys = proKeys;
    }

    public String getProVals() {
        return proVals;
    }

    public void setProVals(String proVals) {
        this.proVals = proVals;
    }

}
