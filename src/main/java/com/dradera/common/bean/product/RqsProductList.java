/*
 * Serializable set of product-list request parameters: keywords, page number, sort order, category
 * ID and partner ID.
 */
package com.dradera.common.bean.product;

import java.io.Serializable;

/**
 * 请求产品列表的参数
 */
public class RqsProductList implements Serializable {

    public String keyWords;
    public String pageNum;

    /**
     * Private with no setter, so it stays "10" for every instance.
     */
    private String pageSize = "10";
    /**
     * 排序规则
     */
    public String order;
    /**
     * 类目id
     */
    public String categoryId;

    /**
     * 商户id
     */
    private String partnerId;

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

}
