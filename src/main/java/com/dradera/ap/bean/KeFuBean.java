/*
 * Contact entry mapped from the JSON keys Name, Tel, Mobile and QQ, with Expose marking all four
 * for Gson. getContactInfo builds display labels and, as a side effect, stores the matching raw
 * numbers in mContancts. getCall then indexes mContancts by the chosen label's position, so
 * getContactInfo must run before getCall.
 */
package com.dradera.ap.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeFuBean {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Tel")
    @Expose
    private String tel;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("QQ")
    @Expose
    private String qq;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    //联系方式
    private String[] mContancts;

    /**
     * Returns null when tel and mobile are both empty, leaving mContancts as it was; with both
     * present, index 0 is tel and index 1 is mobile.
     */
    public String[] getContactInfo() {
        String[] data = null;
        if (!TextUtils.isEmpty(tel) || !TextUtils.isEmpty(mobile)) {
            if (TextUtils.isEmpty(tel)) {
                data = new String[]{"拨打手机: " + mobile,};
                mContancts = new String[]{mobile};
            } else if (TextUtils.isEmpty(mobile)) {
                data = new String[]{"拨打座机: " + tel,};
                mContancts = new String[]{tel};
            } else {
                data = new String[]{"拨打座机：" + tel, "拨打手机: " + mobile,};
                mContancts = new String[]{tel, mobile};
            }
        }
        return data;
    }

    /**
     * Bounds-checked lookup: returns null for a negative or too-large position, or before any
     * contact list was built.
     */
    public String getCall(int position) {
        if (mContancts == null || mContancts.length == 0 || position < 0 || position >= mContancts.length) {
            return null;
        }
        return mContancts[position];
    }




}
