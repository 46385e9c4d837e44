/*
 * Holds one insured person's details for an insurance purchase as a serializable object with
 * public fields. It has no logic beyond storing and returning values. Many fields can be reached
 * under two or three accessor names: a plain name and form-style names starting with Txt or Ddl.
 * Every name in such a set reads or writes the same field, so a value written through one name is
 * seen through all the others. Callers can also read and write the public fields directly without
 * going through any accessor.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;

/**
 * 被保人信息
 */
public class InsuranceBuyOfInsuredBean implements Serializable {
    /**
     * 被保人主键
     */
    public int Id = 0;
    /**
     * 投保单号
     */
    public String InsureNum = "";
    /**
     * 保单号
     */
    public String PolicyNum = "";
    /**
     * 出单公司号
     */
    public String PolicyCompanyNum = "";
    /**
     * 用户id
     */
    public int UserId = 0;
    /**
     * 贩卖机构id
     */
    public int PartnerId = 0;
    /**
     * 中文名
     */
    public String CName = "";
    /**
     * 英文名
     */
    public String EName = "";
    /**
     * 证件类型
     */
    public String CardTypeName = "";
    /**
     * 证件类型
     */
    public int CardTypeId = 0;
    /**
     * 证件号码
     */
    public String CardNumber = "";
    /**
     * 证件有效期
     */
    public String CardPeriod = "";

    /**
     * 性别
     */
    public boolean Sex = true;
    /**
     * 生日
     */
    public String Birthdate = "";
    /**
     * 省市id
     */
    public String ProvCityId = "";
    /**
     * 省市名
     */
    public String ProvCityText = "";
    /**
     * 省市编号
     */
    public String ProvCityNum = "";
    /**
     * 职业
     */
    public String JobText = "";
    /**
     * 职业id
     */
    public String JobId = "";
    /**
     * 职业编号
     */
    public String JobNum = "";
    /**
     * 工种级别
     */
    public String JobLevel = "";
    /**
     * 关系
     */
    public String RelationName = "";
    /**
     * 关系id
     */
    public int RelationId = 0;
    /**
     * 手机号码
     */
    public String Tel = "";

    /**
     * 被保人已录入数
     */
    public int Count = 0;
    /**
     * GUID
     */
    public String GUID = "";
    /**
     * 是否是有效数据
     */
    public boolean IsValid = false;
    /**
     * 是否有医疗信息
     */
    public boolean HaveMedical = false;
    /**
     * 邮箱
     */
    public String Email = "";

    /**
     * 座机
     */
    public String Call = "";
    /**
     * 电话
     */
    public String Phone = "";

    /**
     * 单位地址
     */
    public String OfficeAddress = "";
    /**
     * 单位邮编
     */
    public String OfficePost = "";
    /**
     * 住宅地址
     */
    public String HomeAddress = "";
    /**
     * 住宅邮编
     */
    public String HomePost = "";
    /**
     * 是否结婚
     */
    public String IsMarry = "5";
    /**
     * 身高
     */
    public String InsurantHeight = "";
    /**
     * 体重
     */
    public String InsurantWeigth = "";
    /**
     * 年收入
     */
    public String InsurantYearlyIncome = "";
    /**
     * 房屋性质
     */
    public int HouseType = 0;
    /**
     * 房屋性质名称
     */
    public String HouseTypeName = "";

    /**
     * 不动产邮编
     */
    public String PropertyPost = "";
    /**
     * 不动产地址
     */
    public String PropertyAddress = "";
    /**
     * 家庭成员具体描述
     */
    public String Family = "";
    /**
     * 信函地址
     */
    public String ContactAddress = "";
    /**
     * 信函邮编
     */
    public String ContactPost = "";

    /**
     * 国籍
     */
    public String Country = "";

    /**
     * 国籍id
     */
    public int CountryId = 0;

    /**
     * Form-style alias for the card validity period. It shares CardPeriod with getCardPeriod, so
     * after setTxtInsurantIdentifyPeriod("x"), getCardPeriod also returns "x".
     */
    public String getTxtInsurantIdentifyPeriod() {
        return CardPeriod;
    }

    public void setTxtInsurantIdentifyPeriod(String txtInsurantIdentifyPeriod) {
        this.CardPeriod = txtInsurantIdentifyPeriod;
    }

    public String getCardPeriod() {
        return CardPeriod;
    }

    public void setCardPeriod(String cardPeriod) {
        CardPeriod = cardPeriod;
    }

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

    public String getPolicyCompanyNum() {
        return PolicyCompanyNum;
    }

    public void setPolicyCompanyNum(String policyCompanyNum) {
        PolicyCompanyNum = policyCompanyNum;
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
     * The Chinese and English names are reachable only through these Txt-prefixed pairs, which
     * store into CName and EName. No getCName or getEName exists.
     */
    public String getTxtInsurantCName() {
        return CName;
    }

    public void setTxtInsurantCName(String txtInsurantCName) {
        this.CName = txtInsurantCName;
    }

    public String getTxtInsurantEName() {
        return EName;
    }

    public void setTxtInsurantEName(String txtInsurantEName) {
        this.EName = txtInsurantEName;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    /**
     * Read-only alias for CardTypeName with no matching setter. Card type text is written through
     * setCardTypeName or the public field, and the numeric CardTypeId is kept separately.
     */
    public String getDdlInsurantIdentifyType() {
        return CardTypeName;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public void setCardTypeId(int cardTypeId) {
        CardTypeId = cardTypeId;
    }

    /**
     * The card number is stored in CardNumber and has only these Txt-named accessors.
     */
    public String getTxtInsurantIdentifyNumber() {
        return CardNumber;
    }

    public void setTxtInsurantIdentifyNumber(String txtInsurantIdentifyNumber) {
        this.CardNumber = txtInsurantIdentifyNumber;
    }

    /**
     * The boolean uses a get prefix rather than is. A new bean starts with true here until a
     * caller sets it.
     */
    public boolean getSex() {
        return Sex;
    }

    public void setSex(boolean sex) {
        Sex = sex;
    }

    public String getTxtInsurantBirth() {
        return Birthdate;
    }

    public void setTxtInsurantBirth(String txtInsurantBirth) {
        this.Birthdate = txtInsurantBirth;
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
     * Writes ProvCityText, whatever the parameter is called. Both getProvCityText and
     * getDdlInsurantProvince return this value, while ProvCityNum is a separate field.
     */
    public void setProvCityText(String provCityNum) {
        ProvCityText = provCityNum;
    }

    /**
     * Read-only alias of ProvCityText. Writing goes through setProvCityText.
     */
    public String getDdlInsurantProvince() {
        return ProvCityText;
    }

    public String getProvCityNum() {
        return ProvCityNum;
    }

    public void setProvCityNum(String provCityNum) {
        this.ProvCityNum = provCityNum;
    }

    public String getJobText() {
        return JobText;
    }

    public void setJobText(String jobText) {
        JobText = jobText;
    }

    /**
     * Read-only alias of JobText. JobId, JobNum and JobLevel are separate strings that are set on
     * their own.
     */
    public String getDdlInsurantJob() {
        return JobText;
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

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public int getRelationId() {
        return RelationId;
    }

    /**
     * The Ddl relationship setter writes the RelationName text, the same field as setRelationName.
     * The numeric RelationId changes only through setRelationId or the public field.
     */
    public void setDdlInsurantRelationship(String relationName) {
        RelationName = relationName;
    }

    public String getDdlInsurantRelationship() {
        return RelationName;
    }

    public void setRelationId(int relationId) {
        RelationId = relationId;
    }

    /**
     * The mobile alias stores into Tel. Call and Phone are separate fields behind the Call and
     * Phone accessors, so the three numbers are independent.
     */
    public String getTxtInsurantMobile() {
        return Tel;
    }

    public void setTxtInsurantMobile(String txtInsurantMobile) {
        this.Tel = txtInsurantMobile;
    }

    /**
     * Count is stored exactly as given. Nothing here counts entries or updates it.
     */
    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    /**
     * The is-prefix getter follows the JavaBeans boolean pattern. A new bean reports false until
     * setIsValid(true) is called.
     */
    public boolean isIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }

    /**
     * HaveMedical starts false and changes only through this setter or the public field.
     */
    public boolean isHaveMedical() {
        return HaveMedical;
    }

    public void setHaveMedical(boolean haveMedical) {
        HaveMedical = haveMedical;
    }

    public String getTxtInsurantEMail() {
        return Email;
    }

    public void setTxtInsurantEMail(String email) {
        this.Email = email;
    }


    public String getTxtInsurantCall() {
        return Call;
    }

    public void setTxtInsurantCall(String txtInsurantCall) {
        this.Call = txtInsurantCall;
    }

    public String getTxtInsurantPhone() {
        return Phone;
    }

    /**
     * Writes Phone rather than Tel, whatever the parameter is called.
     */
    public void setTxtInsurantPhone(String txtInsurantMobile) {
        this.Phone = txtInsurantMobile;
    }

    public void setHouseType(int houseType) {
        HouseType = houseType;
    }

    /**
     * getHouseTypeName, getHouseType and getDdlHouseType all return HouseTypeName. The int
     * HouseType set by setHouseType is read through the public field.
     */
    public String getHouseTypeName() {
        return HouseTypeName;
    }

    public String getHouseType() {
        return HouseTypeName;
    }

    public void setHouseTypeName(String houseType) {
        HouseTypeName = houseType;
    }

    public String getDdlHouseType() {
        return HouseTypeName;
    }

    public String getTxtInsurantPropertyPostcode() {
        return PropertyPost;
    }

    public void setTxtInsurantPropertyPostcode(String propertyPost) {
        PropertyPost = propertyPost;
    }

    public String getTxtInsurantPropertyAddress() {
        return PropertyAddress;
    }

    public void setTxtInsurantPropertyAddress(String propertyAddress) {
        PropertyAddress = propertyAddress;
    }

    /**
     * Family text has both a plain pair and a Txt pair, and both use the single Family field.
     */
    public String getFamily() {
        return Family;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public void setTxtFamily(String family) {
        Family = family;
    }

    public String getTxtFamily() {
        return Family;
    }

    public String getOfficePost() {
        return OfficePost;
    }

    public void setOfficePost(String officePost) {
        OfficePost = officePost;
    }

    /**
     * The company-postcode alias writes OfficePost, the same field behind getOfficePost and
     * setOfficePost.
     */
    public void setTxtInsurantCompanyPostcode(String officePost) {
        OfficePost = officePost;
    }

    public String getTxtInsurantCompanyPostcode() {
        return OfficePost;
    }

    /**
     * The office address has only Txt-named accessors, which use OfficeAddress.
     */
    public String getTxtInsurantCompanyAddress() {
        return OfficeAddress;
    }

    public void setTxtInsurantCompanyAddress(String officeAddress) {
        OfficeAddress = officeAddress;
    }

    /**
     * "Connect" names map onto the ContactPost and ContactAddress fields.
     */
    public String getTxtInsurantConnectPostcode() {
        return ContactPost;
    }

    public void setTxtInsurantConnectPostcode(String contactPost) {
        ContactPost = contactPost;
    }

    public String getTxtInsurantConnectAddress() {
        return ContactAddress;
    }

    public void setTxtInsurantConnectAddress(String contactAddress) {
        ContactAddress = contactAddress;
    }

    /**
     * 住宅邮编
     */

    public String getTxtInsurantFamilyPostcode() {
        // The "Family" postcode names read and write HomePost.
        return HomePost;
    }

    public void setTxtInsurantFamilyPostcode(String homePost) {
        HomePost = homePost;
    }

    /**
     * 住宅地址
     */

    public String getTxtInsurantFamilyAddress() {
        // The "Family" address names read and write HomeAddress.
        return HomeAddress;
    }

    public void setTxtInsurantFamilyAddress(String homeAddress) {
        HomeAddress = homeAddress;
    }

    /**
     * 国籍
     */

    public String getCountry() {
        // Country text is shared by this pair and the Nationality alias. The int CountryId is set
        // separately, and nothing keeps the two in step.
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setTxtInsurantNationality(String country) {
        Country = country;
    }

    public String getTxtInsurantNationality() {
        return Country;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    /**
     * IsMarry starts as "5" rather than an empty string. setDdlInsurantMarry and
     * getDdlInsurantMarry also use this field.
     */
    public String getIsMarry() {
        return IsMarry;
    }

    public void setIsMarry(String isMarry) {
        IsMarry = isMarry;
    }


    /**
     * Height and weight are stored as free text, with no number parsing or unit check.
     */
    public String getTxtInsurantHeight() {
        return InsurantHeight;
    }

    public void setTxtInsurantHeight(String txtInsurantHeight) {
        this.InsurantHeight = txtInsurantHeight;
    }

    public String getTxtInsurantWeigth() {
        return InsurantWeigth;
    }

    public void setTxtInsurantWeigth(String txtInsurantWeigth) {
        this.InsurantWeigth = txtInsurantWeigth;
    }

    /**
     * Yearly income has a plain pair and a Txt pair that share InsurantYearlyIncome, so either
     * name sees the other's writes.
     */
    public String getInsurantYearlyIncome() {
        return InsurantYearlyIncome;
    }

    public void setInsurantYearlyIncome(String insurantYearlyIncome) {
        InsurantYearlyIncome = insurantYearlyIncome;
    }

    public String getTxtInsurantYearlyIncome() {
        return InsurantYearlyIncome;
    }

    public void setTxtInsurantYearlyIncome(String txtInsurantYearlyIncome) {
        this.InsurantYearlyIncome = txtInsurantYearlyIncome;
    }

    /**
     * OtherInsuredAmount is declared after these methods. Java lets methods use a field declared
     * later in the class, and its empty-string initializer runs at construction like the other
     * fields.
     */
    public String getOtherInsuredAmount() {
        return OtherInsuredAmount;
    }

    public void setOtherInsuredAmount(String otherInsuredAmount) {
        OtherInsuredAmount = otherInsuredAmount;
    }

    /**
     * Writes the marriage value into IsMarry, the same as setIsMarry.
     */
    public void setDdlInsurantMarry(String marryText) {
        this.IsMarry = marryText;
    }

    public String getDdlInsurantMarry() {
        return IsMarry;
    }

    /**
     * 其他保额
     */
    public String OtherInsuredAmount = "";
}
