/*
 * Order submission record for an insurance purchase, with flat public fields for product, plan,
 * company, prices, period, user, partner and flags, plus nested objects for the applicant, the
 * list of insured people and other information. Every field is public and also has an accessor
 * pair, so direct assignment and the setters both work, with no checks in between. Most strings
 * start as "" and numbers as 0, so an unset value reads as empty rather than null; NewPriceArgs
 * and the three nested objects are the exceptions and start null.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so Java computes one from the class shape;
 * adding, removing or retyping a field changes it, and earlier serialized copies then fail to read
 * with InvalidClassException.
 */
public class InsuranceBuyCommitBean implements Serializable {
    /**
     * Fields keep their PascalCase names, so a field-based mapper with default naming writes keys
     * such as Id and OrderNum exactly as spelled; renaming a field renames its key.
     */
    public int Id = 0;
    public int InsNumType = 0;
    /**
     * Starts as an empty string, not null, like most String fields here; code that tests for an
     * unset value must check isEmpty rather than null.
     */
    public String OrderNum = "";
    public String InsureNum = "";
    public int ProdId = 0;
    public String ProdName = "";
    public int PlanId = 0;
    public String PlanName = "";
    public String PlanStamp = "";
    public int CompanyId = 0;
    public String CompanyName = "";
    /**
     * Plain int starting at 0; this class does not derive it from the size of InsInsurants.
     */
    public int TotalNum = 0;
    /**
     * Prices, fees, rates and Discount are doubles, so arithmetic on them is binary floating
     * point: 0.1 + 0.2 gives 0.30000000000000004, so round before showing or comparing amounts.
     */
    public double OriginalSinglePrice = 0;
    public double MemberSinglePrice = 0;
    public double BuySinglePrice = 0;
    public double SettlementPrice = 0;
    public double IncomeFee = 0;
    public double GrossProfit = 0;
    public double PreferentialRate = 0;
    /**
     * StartDate, EndDate and Deadline are kept as strings, so this class does no parsing or
     * checking of their format or order.
     */
    public String StartDate = "";
    public String EndDate = "";
    public String Deadline = "";
    public int UserId = 0;
    public String UserName = "";
    public int PartnerId = 0;
    public String PartnerName = "";
    /**
     * Starts true, as do NeedPaper and IsVerifyInsurantBuyCount; leaving these unset means true,
     * not false.
     */
    public boolean IsAp = true;
    public String Applicant = "";
    public String Insurant = "";
    public String Beneficiary = "";
    /**
     * InsSelectTypeId and BenefTypeId are plain ints starting at 0; this class defines no allowed
     * values for them.
     */
    public int InsSelectTypeId = 0;
    public int BenefTypeId = 0;
    public String Contact = "";
    public String ContactMob = "";
    public boolean NeedPaper = true;
    public int UnderwritingState = 0;
    public int OldId = 0;
    public boolean IsSaveGA = false;
    public boolean IsTemp = false;
    public String TempInsureNum = "";
    public String EmployeeNum = "";
    public String PriceArgs = "";
    /**
     * Unlike PriceArgs just above, this has no initializer and stays null until set.
     */
    public String NewPriceArgs;
    public String DeallineText = "";
    /**
     * The three nested objects start null; for Java serialization to succeed, whatever they hold,
     * including each list element, must itself be serializable, or writing throws
     * NotSerializableException.
     */
    public InsuranceBuyOfInsurerBean InsApplicant;
    /**
     * Starts null, so a list never set and an empty list are different states.
     */
    public List<InsuranceBuyOfInsuredBean> InsInsurants;
    public InsuranceBuyOfOtherInfo InsOtherInfo;
    public String InsAttributes = "";
    public String PriceItemId = "";
    public String PriceItemValueId = "";
    public String ProtectItemId = "";
    public String ProtectItemOptId = "";
    public String PriceKey = "";
    public int GiveGoldBean = 0;
    /**
     * Starts at 1, the only numeric field with a non-zero default.
     */
    public short SubmitType = 1;
    public boolean IsVerifyInsurantBuyCount = true;
    public double Discount = 0;
    /**
     * Starts false, as do IsSaveGA and IsTemp.
     */
    public boolean NeedUnderWriting = false;

    /**
     * The accessors below only read or write the matching public field; none validates or copies,
     * so a setter and a direct assignment have the same effect.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getInsNumType() {
        return InsNumType;
    }

    public void setInsNumType(int insNumType) {
        InsNumType = insNumType;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public String getInsureNum() {
        return InsureNum;
    }

    public void setInsureNum(String insureNum) {
        InsureNum = insureNum;
    }

    public int getProdId() {
        return ProdId;
    }

    public void setProdId(int prodId) {
        ProdId = prodId;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        ProdName = prodName;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanStamp() {
        return PlanStamp;
    }

    public void setPlanStamp(String planStamp) {
        PlanStamp = planStamp;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public double getOriginalSinglePrice() {
        return OriginalSinglePrice;
    }

    public void setOriginalSinglePrice(double originalSinglePrice) {
        OriginalSinglePrice = originalSinglePrice;
    }

    public double getMemberSinglePrice() {
        return MemberSinglePrice;
    }

    public void setMemberSinglePrice(double memberSinglePrice) {
        MemberSinglePrice = memberSinglePrice;
    }

    public double getBuySinglePrice() {
        return BuySinglePrice;
    }

    public void setBuySinglePrice(double buySinglePrice) {
        BuySinglePrice = buySinglePrice;
    }

    public double getSettlementPrice() {
        return SettlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        SettlementPrice = settlementPrice;
    }

    public double getIncomeFee() {
        return IncomeFee;
    }

    public void setIncomeFee(double incomeFee) {
        IncomeFee = incomeFee;
    }

    public double getGrossProfit() {
        return GrossProfit;
    }

    public void setGrossProfit(double grossProfit) {
        GrossProfit = grossProfit;
    }

    public double getPreferentialRate() {
        return PreferentialRate;
    }

    public void setPreferentialRate(double preferentialRate) {
        PreferentialRate = preferentialRate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(int partnerId) {
        PartnerId = partnerId;
    }

    public String getPartnerName() {
        return PartnerName;
    }

    public void setPartnerName(String partnerName) {
        PartnerName = partnerName;
    }

    /**
     * Named isIsAp because the field is IsAp; JavaBeans introspection reads this pair as a
     * property named isAp.
     */
    public boolean isIsAp() {
        return IsAp;
    }

    public void setIsAp(boolean isAp) {
        IsAp = isAp;
    }

    public String getApplicant() {
        return Applicant;
    }

    public void setApplicant(String applicant) {
        Applicant = applicant;
    }

    public String getInsurant() {
        return Insurant;
    }

    public void setInsurant(String insurant) {
        Insurant = insurant;
    }

    public String getBeneficiary() {
        return Beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        Beneficiary = beneficiary;
    }

    public int getInsSelectTypeId() {
        return InsSelectTypeId;
    }

    public void setInsSelectTypeId(int insSelectTypeId) {
        InsSelectTypeId = insSelectTypeId;
    }

    public int getBenefTypeId() {
        return BenefTypeId;
    }

    public void setBenefTypeId(int benefTypeId) {
        BenefTypeId = benefTypeId;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactMob() {
        return ContactMob;
    }

    public void setContactMob(String contactMob) {
        ContactMob = contactMob;
    }

    /**
     * Boolean getters here mix prefixes: getNeedPaper, getIsSaveGA and getIsTemp use get, while
     * isIsAp, isIsVerifyInsurantBuyCount and isNeedUnderWriting use is, so match the existing name
     * when calling.
     */
    public boolean getNeedPaper() {
        return NeedPaper;
    }

    public void setNeedPaper(boolean needPaper) {
        NeedPaper = needPaper;
    }

    public int getUnderwritingState() {
        return UnderwritingState;
    }

    public void setUnderwritingState(int underwritingState) {
        UnderwritingState = underwritingState;
    }

    public int getOldId() {
        return OldId;
    }

    public void setOldId(int oldId) {
        OldId = oldId;
    }

    public boolean getIsSaveGA() {
        return IsSaveGA;
    }

    public void setIsSaveGA(boolean isSaveGA) {
        IsSaveGA = isSaveGA;
    }

    public boolean getIsTemp() {
        return IsTemp;
    }

    public void setIsTemp(boolean isTemp) {
        IsTemp = isTemp;
    }

    public String getTempInsureNum() {
        return TempInsureNum;
    }

    public void setTempInsureNum(String tempInsureNum) {
        TempInsureNum = tempInsureNum;
    }

    public String getEmployeeNum() {
        return EmployeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        EmployeeNum = employeeNum;
    }

    public String getPriceArgs() {
        return PriceArgs;
    }

    public void setPriceArgs(String priceArgs) {
        PriceArgs = priceArgs;
    }

    public String getNewPriceArgs() {
        return NewPriceArgs;
    }

    public void setNewPriceArgs(String newPriceArgs) {
        NewPriceArgs = newPriceArgs;
    }

    public String getDeallineText() {
        return DeallineText;
    }

    public void setDeallineText(String deallineText) {
        DeallineText = deallineText;
    }

    /**
     * Returns null until setInsApplicant is called, because the field has no initializer.
     */
    public InsuranceBuyOfInsurerBean getInsApplicant() {
        return InsApplicant;
    }

    public void setInsApplicant(InsuranceBuyOfInsurerBean insApplicant) {
        InsApplicant = insApplicant;
    }

    /**
     * Returns the held list itself, so adding or removing entries through the result changes this
     * bean's contents; it returns null if no list was ever set.
     */
    public List<InsuranceBuyOfInsuredBean> getInsInsurants() {
        return InsInsurants;
    }

    /**
     * Stores the given reference, not a copy, so later changes to the caller's list show up here.
     */
    public void setInsInsurants(List<InsuranceBuyOfInsuredBean> insInsurants) {
        InsInsurants = insInsurants;
    }

    public InsuranceBuyOfOtherInfo getInsOtherInfo() {
        return InsOtherInfo;
    }

    public void setInsOtherInfo(InsuranceBuyOfOtherInfo insOtherInfo) {
        InsOtherInfo = insOtherInfo;
    }

    public String getInsAttributes() {
        return InsAttributes;
    }

    public void setInsAttributes(String insAttributes) {
        InsAttributes = insAttributes;
    }

    public String getPriceItemId() {
        return PriceItemId;
    }

    public void setPriceItemId(String priceItemId) {
        PriceItemId = priceItemId;
    }

    public String getPriceItemValueId() {
        return PriceItemValueId;
    }

    public void setPriceItemValueId(String priceItemValueId) {
        PriceItemValueId = priceItemValueId;
    }

    public String getProtectItemId() {
        return ProtectItemId;
    }

    public void setProtectItemId(String protectItemId) {
        ProtectItemId = protectItemId;
    }

    public String getProtectItemOptId() {
        return ProtectItemOptId;
    }

    public void setProtectItemOptId(String protectItemOptId) {
        ProtectItemOptId = protectItemOptId;
    }

    public String getPriceKey() {
        return PriceKey;
    }

    public void setPriceKey(String priceKey) {
        PriceKey = priceKey;
    }

    public int getGiveGoldBean() {
        return GiveGoldBean;
    }

    public void setGiveGoldBean(int giveGoldBean) {
        GiveGoldBean = giveGoldBean;
    }

    public short getSubmitType() {
        return SubmitType;
    }

    /**
     * Takes a short, so an int value needs a cast, as in setSubmitType((short) 2); a value above
     * 32767 wraps, for example (short) 32768 gives -32768.
     */
    public void setSubmitType(short submitType) {
        SubmitType = submitType;
    }

    public boolean isIsVerifyInsurantBuyCount() {
        return IsVerifyInsurantBuyCount;
    }

    public void setIsVerifyInsurantBuyCount(boolean isVerifyInsurantBuyCount) {
        IsVerifyInsurantBuyCount = isVerifyInsurantBuyCount;
    }

    public double getDiscount() {
        return Discount;
    }

    /**
     * Stores any double as given, including negative values and NaN.
     */
    public void setDiscount(double discount) {
        Discount = discount;
    }

    public boolean isNeedUnderWriting() {
        return NeedUnderWriting;
    }

    public void setNeedUnderWriting(boolean needUnderWriting) {
        NeedUnderWriting = needUnderWriting;
    }
}
