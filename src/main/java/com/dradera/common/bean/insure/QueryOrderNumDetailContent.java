/*
 * One section of an order's detail: a main heading, which the sample shows can be empty, followed
 * by its labelled content rows.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 险种属性内容
 *
 */
public class QueryOrderNumDetailContent implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * ContentDetail : [{"Item":"保险期间：","Content":"长期"},{"Item":"被保人免赔额：","Content":"2000"}]
     * MainHeading : 基本信息
     */

    public String MainHeading;
    public List<ContentDetail> ContentDetail;

}
