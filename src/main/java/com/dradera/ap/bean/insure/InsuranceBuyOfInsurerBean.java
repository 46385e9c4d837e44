/*
 * Holds the policyholder's details for an insurance purchase as a serializable object. Its private
 * fields are reached only through getter and setter pairs, with no logic between them. Personal
 * and contact fields use Txt-prefixed form-style names, while identifiers, card type, region,
 * country, job and marriage use plain names. CardPeriod is the only field with both kinds of
 * names. Most strings default to empty, but Birthdate and MarryState start with non-empty values
 * and Sex starts true.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;

/**
 * 投保人信息
 */

public class InsuranceBuyOfInsurerBean implements Serializable {
    /**
     * 投保人主键
     */
    private int Id = 0;
    /**
     * 投保单号
     */
    private String InsureNum = "";
    /**
     * 保单号
     */
    private String PolicyNum = "";
    /**
     * 用户id
     */
    private int UserId = 0;
    /**
     * 贩卖机构id
     */
    private int PartnerId = 0;
    /**
     * 投保人中文名
     */
    private String CName = "";
    /**
     * 英文名
     */
    private String EName = "";
    /**
     * 证件类型
     */
    private String CardTypeName = "";
    /**
     * 证件类型
     */
    private int CardTypeId = 0;
    /**
     * 证件号码
     */
    private String CardNumber = "";
    /**
     * 证件有效期
     */
    private String CardPeriod = "";
    /**
     * 性别
     */
    private boolean Sex = true;
    /**
     * 生日
     */
    private String Birthdate = "1980-08-08";
    /**
     * 省市
     */
    private String ProvCityId = "";
    /**
     * 省市文字
     */
    private String ProvCityText = "";
    /**
     * 省市编号
     */
    private String ProvCityNum = "";
    /**
     * 国籍
     */
    private int CountryId = 0;
    /**
     * The country text sits beside the numeric CountryId. Each has its own setter, and nothing
     * here keeps the two in step.
     */
    private String Country = "";
    /**
     * 职业
     */
    private String JobText = "";
    /**
     * 职业id
     */
    private String JobId = "";
    /**
     * 职业编号
     */
    private String JobNum = "";
    /**
     * 职业类型
     */
    private String JobLevel = "";
    /**
     * 住宅地址
     */
    private String HomeAddress = "";
    /**
     * 住宅邮编
     */
    private String HomePost = "";
    /**
     * 信函地址
     */
    private String ContactAddress = "";
    /**
     * 信函邮编
     */
    private String ContactPost = "";
    /**
     * 单位地址
     */
    private String OfficeAddress = "";
    /**
     * 单位邮编
     */
    private String OfficePost = "";
    /**
     * 手机号码
     */
    private String Moblie = "";
    /**
     * 电话
     */
    private String Phone = "";
    /**
     * 住宅电话
     */
    private String Tel = "";
    /**
     * 邮箱
     */
    private String Email = "";
    /**
     * 是否结婚
     */
    private String MarryState = "5";
    /**
     * 身高
     */
    private String InsureHeight = "";
    /**
     * 体重
     */
    private String InsureWeight = "";
    /**
     * 年收入
     */
    private String InsuredYearlyIncome = "";

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getInsureNum() {
        return InsureNum;
    }

    public void setInsureNum(String insureNum) {
        InsureNum = insureNum;
    }

    public String getPolicyNum() {
        return PolicyNum;
    }

    public void setPolicyNum(String policyNum) {
        PolicyNum = policyNum;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(int partnerId) {
        PartnerId = partnerId;
    }

    /**
     * The Chinese and English names are reachable only through these Txt-prefixed pairs.
     */
    public String getTxtInsureCName() {
        return CName;
    }

    public void setTxtInsureCName(String txtInsureCName) {
        this.CName = txtInsureCName;
    }

    public String getTxtInsureEName() {
        return EName;
    }

    public void setTxtInsureEName(String txtInsureEName) {
        this.EName = txtInsureEName;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public void setCardTypeId(int cardTypeId) {
        CardTypeId = cardTypeId;
    }

    /**
     * The card number is stored in CardNumber and has only Txt-named accessors.
     */
    public String getTxtInsureIdentifyNumber() {
        return CardNumber;
    }

    public void setTxtInsureIdentifyNumber(String txtInsureIdentifyNumber) {
        this.CardNumber = txtInsureIdentifyNumber;
    }

    /**
     * CardPeriod has a plain pair here and a Txt pair below, and both pairs use the same field.
     */
    public String getCardPeriod() {
        return CardPeriod;
    }

    public void setCardPeriod(String cardPeriod) {
        CardPeriod = cardPeriod;
    }

    public void setTxtInsureIdentifyPeriod(String txtInsureIdentifyPeriod) {
        this.CardPeriod = txtInsureIdentifyPeriod;
    }

    public String getTxtInsureIdentifyPeriod() {
        return CardPeriod;
    }

    /**
     * The boolean uses a get prefix and starts true on a new bean.
     */
    public boolean getSex() {
        return Sex;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    /**
     * Birthdate is preset to a fixed non-empty date. A new bean returns that value until
     * setTxtInsureBirth is called.
     */
    public String getTxtInsureBirth() {
        return Birthdate;
    }

    public void setTxtInsureBirth(String txtInsureBirth) {
        this.Birthdate = txtInsureBirth;
    }

    public String getProvCityId() {
        return ProvCityId;
    }

    public void setProvCityId(String provCityId) {
        ProvCityId = provCityId;
    }

    public String getProvCityText() {
        return ProvCityText;
    }

    /**
     * Writes ProvCityText, whatever the parameter is called. ProvCityNum and ProvCityId are set on
     * their own.
     */
    public void setProvCityText(String provCityNum) {
        ProvCityText = provCityNum;
    }

    public String getProvCityNum() {
        return ProvCityNum;
    }

    public void setProvCityNum(String provCityNum) {
        this.ProvCityNum = provCityNum;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getJobText() {
        return JobText;
    }

    public void setJobText(String jobText) {
        JobText = jobText;
    }

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getJobNum() {
        return JobNum;
    }

    public void setJobNum(String jobNum) {
        JobNum = jobNum;
    }

    public String getJobLevel() {
        return JobLevel;
    }

    public void setJobLevel(String jobLevel) {
        JobLevel = jobLevel;
    }

    /**
     * The "Family" address and postcode names map onto HomeAddress and HomePost.
     */
    public String getTxtInsureFamilyAddress() {
        return HomeAddress;
    }

    public void setTxtInsureFamilyAddress(String txtInsureFamilyAddress) {
        this.HomeAddress = txtInsureFamilyAddress;
    }

    public String getTxtInsureFamilyPostcode() {
        return HomePost;
    }

    public void setTxtInsureFamilyPostcode(String txtInsureFamilyPostcode) {
        this.HomePost = txtInsureFamilyPostcode;
    }

    /**
     * The "Connect" names map onto ContactAddress and ContactPost.
     */
    public String getTxtInsureConnectAddress() {
        return ContactAddress;
    }

    public void setTxtInsureConnectAddress(String txtInsureConnectAddress) {
        this.ContactAddress = txtInsureConnectAddress;
    }

    public String getTxtInsureConnectPostcode() {
        return ContactPost;
    }

    public void setTxtInsureConnectPostcode(String txtInsureConnectPostcode) {
        this.ContactPost = txtInsureConnectPostcode;
    }

    public String getTxtInsureCompanyAddress() {
        return OfficeAddress;
    }

    public void setTxtInsureCompanyAddress(String txtInsureCompanyAddress) {
        this.OfficeAddress = txtInsureCompanyAddress;
    }

    public String getTxtInsureCompanyPostcode() {
        return OfficePost;
    }

    public void setTxtInsureCompanyPostcode(String txtInsureCompanyPostcode) {
        this.OfficePost = txtInsureCompanyPostcode;
    }

    /**
     * The mobile number is stored in the Moblie field. The insured bean stores its mobile number
     * in Tel instead.
     */
    public String getTxtInsureMobile() {
        return Moblie;
    }

    public void setTxtInsureMobile(String txtInsureMobile) {
        this.Moblie = txtInsureMobile;
    }

    public String getTxtInsurePhone() {
        return Phone;
    }

    /**
     * Writes Phone, whatever the parameter is called.
     */
    public void setTxtInsurePhone(String txtInsureMobile) {
        this.Phone = txtInsureMobile;
    }

    /**
     * The Call accessors use Tel here. In the insured bean, Call accessors use a Call field, so
     * values copied by accessor name end up in differently named fields.
     */
    public String getTxtInsureCall() {
        return Tel;
    }

    public void setTxtInsureCall(String txtInsureCall) {
        this.Tel = txtInsureCall;
    }

    public String getTxtInsureEMail() {
        return Email;
    }

    public void setTxtInsureEMail(String email) {
        this.Email = email;
    }

    /**
     * MarryState starts as "5". The insured bean uses IsMarry with different accessor names, so
     * the two are not paired by name.
     */
    public String getMarryState() {
        return MarryState;
    }

    public void setMarryState(String isMarry) {
        this.MarryState = isMarry;
    }

    /**
     * Height and weight are stored as free text, with no number parsing.
     */
    public String getTxtInsureHeight() {
        return InsureHeight;
    }

    public void setTxtInsureHeight(String txtInsureHeight) {
        this.InsureHeight = txtInsureHeight;
    }

    public String getTxtInsureWeight() {
        return InsureWeight;
    }

    public void setTxtInsureWeight(String txtInsureWeight) {
        this.InsureWeight = txtInsureWeight;
    }

    /**
     * The income accessors here are spelled with "Insured", while the insured bean uses "Insurant"
     * names. A copy that matches accessor names will not pair these two.
     */
    public String getTxtInsuredYearlyIncome() {
        return InsuredYearlyIncome;
    }

    public void setTxtInsuredYearlyIncome(String txtInsuredYearlyIncome) {
        this.InsuredYearlyIncome = txtInsuredYearlyIncome;
    }
}
