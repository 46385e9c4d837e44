/*
 * Sort orders for product lists; each value carries the fixed code getValue returns, such as "2_1"
 * for PRICE.
 */
package com.dradera.ap.constant;

/**
 * 产品列表排序类型
 */
public enum ProductOrder {

    /**
     * 热销排序
     */
    HOT("1_0"),

    /**
     * 新上排序
     */
    NEW("4_0"),

    /**
     * 价格排序
     */
    PRICE("2_1");

    private String val;

    ProductOrder(String val) {
        this.val = val;
    }

    public String getValue() {
        return this.val;
    }
}
