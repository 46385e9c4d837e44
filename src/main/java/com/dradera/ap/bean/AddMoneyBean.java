/*
 * Builds a top-up request body for Gson. The two-argument constructor takes price and gateway id
 * from the caller and reads channel code, app version name and device id from the application
 * context. When Gson honours Expose, the fields marked deserialize = false are only written out.
 * payOrderNumber is the only field marked serialize = false, so it is only read back from the
 * response and exposed through getPayOrderNumber.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.StringUtils;

public class AddMoneyBean {

    /**
     * 支付网关id
     */
    @SerializedName("PayGatewayId")
    @Expose(deserialize = false)
    private String payGatewayId = null;
    /**
     * 设备标识
     */
    @SerializedName("IDCode")
    @Expose(deserialize = false)
    private String ime = null;

    @SerializedName("PayOrderNumber")
    @Expose(serialize = false)
    private String payOrderNumber;

    @SerializedName("price")
    @Expose(deserialize = false)
    private String price = null;
    /**
     * Defaults to "1", and no constructor or setter changes it.
     */
    @SerializedName("AppPlatform")
    @Expose(deserialize = false)
    private String platform = "1";
    @SerializedName("VersionStr")
    @Expose(deserialize = false)
    private String versionMsg;
    @SerializedName("AppMarket")
    @Expose(deserialize = false)
    private String appMarket;

    public AddMoneyBean(String price, String payGatewayId) {
        super();
        this.price = price;
        this.payGatewayId = payGatewayId;
        this.appMarket = StringUtils.getChannelCode(ApApplication.getContext());
        this.versionMsg = AndroidUtils.getCurrentAppVersionName(ApApplication.getContext());
        this.ime = AndroidUtils.getDeviceId(ApApplication.getContext());

    }

    public AddMoneyBean() {
        // Passes null for price and gateway id, so the context-derived channel, version and device
        // fields are still filled.
        this(null, null);
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

}
