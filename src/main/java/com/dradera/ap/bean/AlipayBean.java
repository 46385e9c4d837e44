/*
 * Holds a payment response read by Gson, with the GatewayData and PayNum keys mapped to two
 * read-only strings.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

public class AlipayBean {
    @SerializedName("GatewayData")
    private String gatewayData;
    @SerializedName("PayNum")
    private String payNum;

    public String getPayNum() {
        return payNum;
    }

    public String getGatewayData() {
        return gatewayData;
    }
}
