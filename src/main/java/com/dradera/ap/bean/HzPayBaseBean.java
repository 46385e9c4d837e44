/*
 * Base for payment requests. The pay-way code is sent as payGatewayId, while gatewayData and
 * payNum are only read back from the response and exposed through getters.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class HzPayBaseBean {
    /**
     * Pay-way codes that callers pass to a subclass constructor, which stores them as
     * payGatewayId.
     */
    public static final int WAY_ALIPAY = 1;
    public static final int WAY_WECHAT = 21;
    public static final int WAY_BALANCE = 19;

    @SerializedName("gatewayData")
    @Expose(serialize = false)
    private String mGatewayData;

    @Expose(serialize = false)
    private String payNum;
    @Expose(deserialize = false)
    private int payGatewayId;

    public HzPayBaseBean(int payWay) {
        payGatewayId = payWay;
    }

    public String getGatewayData() {
        return mGatewayData;
    }

    public String getPayNum() {
        return payNum;
    }
}
