/*
 * Holds one product of the product list as read from JSON, and also carries the query that fetches
 * the list. Fields with serialize = false are read from the reply. Fields with deserialize = false
 * are written out as the request's filter, order, page and page size. CompanyId is exposed both
 * ways, so it is both sent as a filter and read back from each item. The nested Item pairs a label
 * with a value for the property and insurance-content lists. The basic and pro key and value
 * strings carry no annotation and change only through their setters.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductListItemBean implements Serializable {
    @Expose(serialize = false)
    @SerializedName(value = "ProductId")
    private String ProductId;
    @Expose(serialize = false)
    @SerializedName(value = "ProductName")
    private String ProductName;
    @Expose(serialize = false)
    @SerializedName(value = "PlanId")
    private String planId;
    @Expose(serialize = false)
    @SerializedName(value = "PlanName")
    private String PlanName;
    /**
     * Exposed both ways, so the same field is sent as the company filter and read back from each
     * item; it starts at 0.
     */
    @Expose
    @SerializedName(value = "CompanyId")
    public int companyId = 0;//保险公司id
    @Expose(serialize = false)
    @SerializedName(value = "SellCount")
    private String SellCount;
    @Expose(serialize = false)
    @SerializedName(value = "DefaultPrice")
    private String DefaultPrice;
    @Expose(serialize = false)
    @SerializedName(value = "CompanyShareUrl")
    private String CompanyShareUrl;
    @Expose(serialize = false)
    @SerializedName(value = "ProductProperty")
    private List<Item> basicList;

    @Expose(serialize = false)
    @SerializedName(value = "InsuranceContents")
    private List<Item> proList;

    @Expose(deserialize = false)
    @SerializedName(value = "FilterItem")
    public String filterItem;//筛选字段

    /**
     * Starts as "1_0", in the same field_direction form as the list query, so a request sent
     * without setOrder still carries a sort order.
     */
    @Expose(deserialize = false)
    @SerializedName(value = "Order")
    public String order = "1_0";

    /**
     * Paging starts at page 1; getPage and setPage let the caller step forward and read back which
     * page was last asked for.
     */
    @Expose(deserialize = false)
    @SerializedName(value = "page")
    public int page = 1;//当前分页

    /**
     * Defaults to 10 rows per page when setRows is not called.
     */
    @Expose(deserialize = false)
    @SerializedName(value = "rows")
    public int rows = 10;//每页显示条数

    @Expose(deserialize = false, serialize = true)
    @SerializedName(value = "KeyWords")
    public String keyWords;//关键词查询

    @Expose(deserialize = false, serialize = true)
    @SerializedName(value = "CategoryId")
    public int categoryId;//分类id

    public String CpsCode;


    /**
     * These strings are not annotated, so JSON never fills them; they change only through their
     * setters and sit alongside basicList and proList.
     */
    private String basicKeys;
    private String basicVals;

    private String proKeys;
    private String proVals;

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setFilterItem(String filterItem) {
        this.filterItem = filterItem;
    }

    public void setCpsCode(String cpsCode) {
        CpsCode = cpsCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getPlanId() {
        return planId;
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

    public int getCompanyId() {
        return companyId;
    }

    public String getSellCount() {
        return SellCount;
    }

    public String getDefaultPrice() {
        return DefaultPrice;
    }

    public String getCompanyShareUrl() {
        return CompanyShareUrl;
    }

    public List<Item> getBasicList() {
        return basicList;
    }

    public List<Item> getProList() {
        return proList;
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

    public void setPlanId(String planId) {
        this.planId = planId;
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

    public void setSellCount(String sellCount) {
        SellCount = sellCount;
    }

    public void setDefaultPrice(String defaultPrice) {
        DefaultPrice = defaultPrice;
    }

    public void setCompanyShareUrl(String companyShareUrl) {
        CompanyShareUrl = companyShareUrl;
    }

    public static class Item implements Serializable {
        @Expose(serialize = false)
        @SerializedName(value = "Item")
        private String item;
        @Expose(serialize = false)
        @SerializedName(value = "Value")
        private String value;

        public String getItem() {
            return item;
        }

        public String getValue() {
            return value;
        }
    }
}
