/*
 * Describes one product plan as shown to a buyer: company and product identity, share and
 * health-notice links, prices, sales and purchase counts, the protection item list and its
 * CalculateInfo pricing setup. Most fields only have getters. The buy count, the current price and
 * the flag that allows the count to be changed are the only values with setters, so they are the
 * ones callers can update after creation.
 */
package com.dradera.common.bean.product;

import java.math.BigDecimal;
import java.util.List;

/**
 * 产品详情对象
 */
public class ProductDetail {

    private int companyId;
    private String companyName;
    private long priceTimeStamp;
    private double originalCost;

    private String companyShareLogo;
    private String productName;
    private String shareUrl;
    private String planName;
    private int productId;// 产品Id
    private int planId; // 计划书Id
    /**
     * These are top-level ProtectItem objects, not CalculateInfo.ProtectItem, which has different
     * fields.
     */
    private List<ProtectItem> protectItemList;

    private String buyWay; // 投保方式
    private String introduction; // 产品介绍
    private String companyLogo; // 公司LOGO

    // 健康告知地址
    private String healthNotifyUrl;
    private BigDecimal discountrate; // 折扣
    private int sellCount;// 销量(总销售数);
    private int buyCount; // 用户选择的份数;
    private boolean isBuy; // 是否可以购买
    private double price;// 当前价
    private boolean isCollect;

    private boolean onlyRenewal; // 只能是续保产品;

    /**
     * 是否可以修改份数
     */
    private boolean isModefyBuyCount = true;

    /**
     * Returns the stored CalculateInfo itself, so callers share its lists; it is null until
     * assigned.
     */
    public CalculateInfo getCalculateInfo() {
        return calculateInfo;
    }

    private CalculateInfo calculateInfo;

    public boolean isCollect() {
        return isCollect;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public String getCompanyShareLogo() {
        return companyShareLogo;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductId() {
        return productId;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPlanId() {
        return planId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBuyWay() {
        return buyWay;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getHealthNotifyUrl() {
        return healthNotifyUrl;
    }

    public BigDecimal getDiscountrate() {
        return discountrate;
    }

    public int getSellCount() {
        return sellCount;
    }

    public boolean isOnlyRenewal() {
        return onlyRenewal;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getPriceTimeStamp() {
        return priceTimeStamp;
    }

    public double getOriginalCost() {
        return originalCost;
    }

    // 购买份数
    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Only the current price is overwritten; originalCost and discountrate are left unchanged and
     * are not derived from it here.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isModefyBuyCount() {
        return isModefyBuyCount;
    }

    /**
     * The flag starts as true, so the count stays editable unless this is called with false.
     */
    public void setIsModefyBuyCount(boolean isModefyBuyCount) {
        this.isModefyBuyCount = isModefyBuyCount;
    }

    public List<ProtectItem> getProtectItemList() {
        return protectItemList;
    }


}
