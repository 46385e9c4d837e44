/*
 * Payment request for the Alipay way. The pay-way code goes to the base class, and the order
 * number and optional golden amount are send-only. bankId has no setter and keeps its default of
 * 0.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;

public class HzAlipayBean extends HzPayBaseBean {
    @Expose(deserialize = false)
    private int bankId;
    @Expose(deserialize = false)
    private String orderNum;
    @Expose(deserialize = false)
    private double golden;

    public HzAlipayBean(int payWay, String orderNum) {
        super(payWay);
        this.orderNum = orderNum;
    }

    /**
     * Same as the two-argument form, but also sets golden, which otherwise stays 0.0.
     */
    public HzAlipayBean(int payWay, double golden, String orderNum) {
        super(payWay);
        this.orderNum = orderNum;
        this.golden = golden;
    }
}
