/*
 * Payment request for the WeChat way, sending the pay-way code through the base class plus a
 * price. The nested GatewayData holds receive-only signing fields mapped from lower-case JSON
 * keys. package is a Java keyword, so it lands in pkg through SerializedName.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HzWeChatBean extends HzPayBaseBean {

    @Expose(deserialize = false)
    private double price;

    public HzWeChatBean(int payWay, double price) {
        super(payWay);
        this.price = price;
    }

    /**
     * Static nested, so Gson can create it without an enclosing HzWeChatBean instance.
     */
    @SuppressWarnings("unused")
    public static class GatewayData {
        @Expose(serialize = false)
        private String appid;

        @Expose(serialize = false)
        private String sign;

        @Expose(serialize = false)
        private String noncestr;

        @Expose(serialize = false)
        private String signmethod;

        @Expose(serialize = false)
        @SerializedName("package")
        private String pkg;

        @Expose(serialize = false)
        private String timestamp;

        @Expose(serialize = false)
        @SerializedName("partnerid")
        private String partnerId;

        /**
         * Has no SerializedName, so the JSON key must be PartnerKey with this exact
         * capitalisation.
         */
        @Expose(serialize = false)
        private String PartnerKey;

        /**
         * Maps the lower-case prepayid key onto the camel-case field, as partnerid does for
         * partnerId.
         */
        @Expose(serialize = false)
        @SerializedName("prepayid")
        private String prepayId;

        public String getAppid() {
            return appid;
        }

        public String getPkg() {
            return pkg;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Returns the sign field. The getter name differs from the JSON key.
         */
        public String getAppSignature() {
            return sign;
        }

        public String getSignmethod() {
            return signmethod;
        }

        public String getPartnerKey() {
            return PartnerKey;
        }
    }
}
