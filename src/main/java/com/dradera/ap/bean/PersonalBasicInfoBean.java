/*
 * Holds user profile data filled by JsonInject, one field per JSON key. It implements Serializable
 * so the whole object can go through Java serialization. Several getters use friendlier names than
 * their fields, and the two company getters turn a missing or "null" text value into an empty
 * string.
 */
package com.dradera.ap.bean;

import android.text.TextUtils;

import com.dradera.ap.annotation.JsonInject;

import java.io.Serializable;

/**
 * 新版获取用户信息接口对应Bean
 */
public class PersonalBasicInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    @JsonInject(key = "Mobile")
    private String Mobile; // Mobile
    @JsonInject(key = "AccountType")
    private String AccountType; // AccountType
    @JsonInject(key = "BussinType")
    private String BussinType; // BussinType
    @JsonInject(key = "ContactName")
    private String ContactName; // ContactName
    @JsonInject(key = "Email")
    private String Email; // Email
    @JsonInject(key = "IdCard")
    private String IdCard; // IdCard
    @JsonInject(key = "Tel")
    private String Tel; // Tel
    @JsonInject(key = "QQ")
    private String QQ; // QQ
    @JsonInject(key = "CityName")
    private String CityName; // CityName
    @JsonInject(key = "Address")
    private String Address;
    @JsonInject(key = "ZipCode")
    private String ZipCode;// 邮编
    @JsonInject(key = "OrganizationName")
    private String OrganizationName;// 组织名称
    @JsonInject(key = "ProvinceName")
    private String ProvinceName;

    @JsonInject(key = "TravelAgency")
    private String TravelAgency; // 经营场所
    @JsonInject(key = "WebName")
    private String WebName; // 网站
    @JsonInject(key = "WebUrl")
    private String WebUrl; // 网址

    @JsonInject(key = "CompanyName")
    private String CompanyName; // 公司名称

    @JsonInject(key = "CompanyCode")
    private String CompanyCode; // 证件号码

    /**
     * The only integer field here. It defaults to 0 when WebType is absent.
     */
    @JsonInject(key = "WebType", style = Integer.class)
    private int WebType; // 类别

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    /**
     * Reads the field whose JSON key is spelled BussinType.
     */
    public String getBusinessType() {
        return BussinType;
    }

    public void setBusinessType(String businessType) {
        BussinType = businessType;
    }

    /**
     * Returns ContactName. setUserName writes the same field.
     */
    public String getUserName() {
        return ContactName;
    }

    public void setUserName(String userName) {
        ContactName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Backed by IdCard.
     */
    public String getCardNumber() {
        return IdCard;
    }

    public void setCardNumber(String cardNumber) {
        IdCard = cardNumber;
    }

    /**
     * Backed by Tel, not Mobile.
     */
    public String getTelephone() {
        return Tel;
    }

    public void setTelephone(String telephone) {
        Tel = telephone;
    }

    public String getQq() {
        return QQ;
    }

    public void setQq(String qq) {
        QQ = qq;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getWebName() {
        return WebName;
    }

    public void setWebName(String webName) {
        WebName = webName;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getTravelAgency() {
        return TravelAgency;
    }

    public void setTravelAgency(String travelAgency) {
        TravelAgency = travelAgency;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    /**
     * Returns "" both for a null field and for the literal four-letter text null. For example, a
     * JSON value of "null" becomes "" here, while "Acme" is returned unchanged.
     */
    public String getCompanyName() {
        if (CompanyName == null || TextUtils.equals("null", CompanyName))
            return "";
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Applies the same null and "null" to "" rule as getCompanyName.
     */
    public String getCompanyCode() {
        if (CompanyCode == null || TextUtils.equals("null", CompanyCode))
            return "";
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public int getWebType() {
        return WebType;
    }

    public void setWebType(int webType) {
        WebType = webType;
    }

}
