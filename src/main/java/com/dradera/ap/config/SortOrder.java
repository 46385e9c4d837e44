/*
 * Sort choices for lists, each bound to a fixed string code that getValue hands to callers.
 */
package com.dradera.ap.config;

public enum  SortOrder {

    HOT("1_0"),  // 热销排行
    NEW("4_0"), // 新品推荐
    PRICE("2_1");

    private String value;

    SortOrder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
