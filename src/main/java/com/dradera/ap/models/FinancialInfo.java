package com.dradera.ap.models;

import com.google.gson.Gson;

import org.json.JSONObject;

public class FinancialInfo extends AbsCommon {
    /**
     * 是	账户类型 支付宝 银行卡 其他方式
     */
    public int AccountType;

    /**
     * 是	真实姓名
     */
    public String RealName;

    /**
     * 是	地址
     */
    public String Address;

    /**
     * 是	银行名称
     */
    public String BankName;

    /**
     * 是	银行卡号
     */
    public String BankAccount;

    /**
     * 是	户名
     */
    public String BankAccountName;
    /**
     * 是	开户 省
     */
    public String BankProvince;
    /**
     * 是	开户 市
     */
    public String BankCity;

    /**
     * 否	开户支行
     */
    public String BankBranchName;

    /**
     * 是	身份证号
     */
    public String CardNumber;

    /**
     * 是	性别
     */
    public int Sex;

    /**
     * 是	所在城市名称
     */
    public String City;

    /**
     * 否	其他方式现金领取人非本人时才填写
     */
    public String OtherMode;

    /**
     * 是	合作人ID
     */
    public int PartnerId;

    /**
     * 否	代理所在单位
     */
    public String Unit;

    /**
     * 是	所在省名称
     */
    public String Provinces;

    /**
     * 否	邮编
     */
    public int Zipcode;

    /**
     * 是 支付宝帐号
     */
    public String AlipayAccount;

    /**
     * 是 支付宝真实姓名
     */
    public String AlipayAccountName;

    public static FinancialInfo parse(String jsonStr) {
        FinancialInfo res = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject dataObj = jsonObj.getJSONObject("Data");
            Gson gson = new Gson();
            res = gson.fromJson(dataObj.toString(), FinancialInfo.class);
            if (res == null) {
                res = new FinancialInfo();
            }
            parse(res, jsonObj);
        } catch (Exception e) {
            res = null;
        }
        return res;

    }
}
