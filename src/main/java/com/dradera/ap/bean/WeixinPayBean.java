/*
 * Holds the WeChat Pay order parameters, which parser builds from a JSON string. parser copies
 * each JSON key into a field. The key package is stored as packageValue because package is a Java
 * keyword, and sign is stored as appSignature.
 */
package com.dradera.ap.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付数据
 */
public class WeixinPayBean {
    public String appid;
    public String packageValue;
    public String noncestr;
    public String PartnerKey;
    public String prepayId;
    public String partnerId;
    public String timestamp;
    public String appSignature;
    public String signmethod;

    /**
     * Returns null for null or empty input. Malformed JSON throws JSONException from the
     * JSONObject constructor.
     */
    public static WeixinPayBean parser(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        WeixinPayBean weixinPayBean = new WeixinPayBean();
        // optString returns an empty string for a missing key, so absent values become "" rather
        // than null.
        weixinPayBean.appid = jsonObject.optString("appid");
        weixinPayBean.packageValue = jsonObject.optString("package");
        weixinPayBean.noncestr = jsonObject.optString("noncestr");
        weixinPayBean.prepayId = jsonObject.optString("prepayid");
        weixinPayBean.partnerId = jsonObject.optString("partnerid");
        weixinPayBean.timestamp = jsonObject.optString("timestamp");
        weixinPayBean.appSignature = jsonObject.optString("sign");
        weixinPayBean.signmethod = jsonObject.optString("signmethod");
        weixinPayBean.PartnerKey = jsonObject.optString("PartnerKey");
        return weixinPayBean;
    }

    @Override
    public String toString() {
        // Lists all nine fields.
        return "WeixinPayBean{" +
                "appid='" + appid + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", appSignature='" + appSignature + '\'' +
                ", signmethod='" + signmethod + '\'' +
                ", PartnerKey='" + PartnerKey + '\'' +
                '}';
    }
}
