/*
 * Payment reply holding a pay number and a nested GatewayData block of WeChat payment parameters,
 * both filled by Gson from the keys named in SerializedName. Neither class has setters, so the
 * values come only from parsing.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

public class WXPayBean {

    @SerializedName("GatewayData")
    private GatewayData data;
    @SerializedName("PayNum")
    private String payNum;

    public String getPayNum() {
        return payNum;
    }

    public GatewayData getData() {
        return data;
    }

    public class GatewayData {


        @SerializedName("noncestr")
        private String nonceStr;

        @SerializedName("partnerId")
        private String partnerId;

        @SerializedName("PartnerKey")
        private String partnerKey;


        @SerializedName("prepayId")
        private String prepayId;

        /**
         * The JSON key package is a Java keyword, so the field takes another name and
         * SerializedName maps it back.
         */
        @SerializedName("package")
        private String packageValue;

        @SerializedName("timestamp")
        private String timeStamp;

        @SerializedName("appSignature")
        private String appSignature;

        @SerializedName("traceid")
        private String traceId;

        /**
         * Returns a fixed string from code; unlike the other getters it is not filled from the
         * response.
         */
        public String getAppId() {
            return "YOUR_WECHAT_APP_ID";
        }

        public String getPackageValue() {
            return packageValue;
        }



        public String getNonceStr() {
            return nonceStr;
        }

        public String getPrepayId() {
            return prepayId;
        }
        public String getPartnerId() {
            return partnerId;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getAppSignature() {
            return appSignature;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getPartnerKey() {
            return partnerKey;
        }
    }
}
