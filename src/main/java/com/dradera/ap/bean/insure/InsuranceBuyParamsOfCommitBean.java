package com.dradera.ap.bean.insure;

import java.util.List;

/**
 * 选择保障
 */

public class InsuranceBuyParamsOfCommitBean {

    /**
     * 投保人
     */
    public InsuranceBuyOfInsurerBean InsApplicant;
    /**
     * 被保人
     */
    public List<InsuranceBuyOfInsuredBean> InsInsurants;
    /**
     * 受益人
     */
    public List<InsuranceBuyOfBeneficaiary> InsBeneficiarys;
    /**
     * 其他信息
     */
    public InsuranceBuyOfOtherInfo InsOtherInfo;
    /**
     * 版本
     */
    public int AppId = Integer.valueOf("3");
    /**
     * 保单id
     */
    public int Id = 0;
    /**
     * 投保单号（温柔提示：可能是保单号或投保单号，以 InsNumtype 为准）
     */
    public int InsNumType = 0;
    /**
     * 定单号
     */
    public String OrderNum = "";
    /**
     * 保单号
     */
    public String InsureNum = "";
    /**
     * 产品id
     */
    public int ProdId;
    /**
     * 产品名称
     */
    public String ProdName = "";
    /**
     * 计划id
     */
    public int PlanId;
    /**
     * 计划名称
     */
    public String PlanName = "";
    /**
     * 计划标识
     */
    public String PlanStamp = "";
    /**
     * 公司id
     */
    public int CompanyId = 0;
    /**
     * 公司名称
     */
    public String CompanyName = "";
    /**
     * 投保总数(数量)
     */
    public int TotalNum = 0;
    /**
     * 产品定价原价
     */
    public double OriginalSinglePrice = 0;
    /**
     * 产品会员价格
     */
    public double MemberSinglePrice = 0;
    /**
     * 购买的份数,一般为1
     */
    public double BuySinglePrice = 0;
    /**
     * 根据计算公式得到保费 ：根据公式方式计价：ProtectPrice=MemberSinglePrice
     * 根据保费选项计价： PriceItemValueId 除以 DecimalNum 累加
     */
    public double SettlementPrice = 0;
    /**
     * 收益
     */
    public double IncomeFee = 0;
    /**
     * 毛利润
     */
    public double GrossProfit = 0;
    /**
     * 优惠率，默认为0
     */
    public double PreferentialRate = 0;
    /**
     * 保险期限：起时,当IsTemp == true时为空
     */
    public String StartDate = "";
    /**
     * 保险期限：止时,当IsTemp == true时为空
     */
    public String EndDate = "";
    /**
     * 保险期限：用于显示
     */
    public String Deadline = "";
    /**
     * 投保用户id：当IsTemp == true时为空
     */
    public int UserId = 0;
    /**
     * 投保用户名称
     */
    public String UserName = "";
    /**
     * 投保人id,当IsTemp == true时为空
     */
    public int PartnerId = 0;
    /**
     * 投保人名称
     */
    public String PartnerName = "";
    /**
     * 投保人是否为被保人：当IsTemp == true时为空
     */
    public boolean IsAp = true;
    /**
     * 投保人信息：当IsTemp == true时为空
     */
    public String Applicant = "";
    /**
     * 被保人信息：当IsTemp == true时为空
     */
    public String Insurant = "";
    /**
     * 受益人信息：当IsTemp == true时为空
     */
    public String Beneficiary = "";
    /**
     * 保险选型id：当IsTemp == true时为空
     */
    public int InsSelectTypeId = 0;
    /**
     * 受益人类别,当IsTemp == true时为空
     */
    public int BenefTypeId = 0;
    /**
     * 保单联系人,当IsTemp == true时为空
     */
    public String Contact = "";
    /**
     * 保单联系人手机号,当IsTemp == true时为空
     */
    public String ContactMob = "";
    /**
     * 是否需要纸质单
     */
    public boolean NeedPaper = true;
    /**
     * 核保状态
     */
    public int UnderwritingState = 0;
    /**
     * 如要复制的原保单id
     */
    public int OldId = 0;
    /**
     * 保存到GA中标识：当IsTemp == true时为空
     */
    public boolean IsSaveGA = false;
    /**
     * 是否是临时投保单：当IsTemp == true时为空
     */
    public boolean IsTemp = false;
    /**
     * 临时投保单号：当IsTemp == true时会产生
     */
    public String TempInsureNum = "";
    /**
     * 当前登录用户的工号：当IsTemp == true时为空
     */
    public String EmployeeNum = "";
    /**
     * 参与计价的参数信息：当IsTemp != true时把此值传入
     */
    public String PriceArgs = "";
    /**
     * 参与计价的参数信息详细列表
     */
    public String NewPriceArgs;
    /**
     * 保险期限值拼接
     */
    public String DeallineText = "";
    /**
     * 产品JSON关键值，需要回传给服务端，服务端验证
     */
    public String InsAttributes = "";
    /**
     * 保费选项id 组合
     */
    public String PriceItemId = "";
    /**
     * 保费选项值id 组合
     */
    public String PriceItemValueId = "";
    /**
     * 保险项目id组合
     */
    public String ProtectItemId = "";
    /**
     * 保险项目可选项
     */
    public String ProtectItemOptId = "";
    /**
     * 用于与后台校验用，不用赋值
     */
    public String PriceKey = "";

    /**
     * 赠送金豆
     */
    public int GiveGoldBean = 0;

    /**
     * 1：普通 2:企业版：交费方式为分期时用
     */
    public short SubmitType = 1;

    /*价格*/
    public double Price;
    /**
     * No initializer, so it starts at 0.0. Under formula pricing the SettlementPrice doc equates
     * it with MemberSinglePrice.
     */
    public double ProtectPrice;
    /*版本*/
    public String VersionStr;
    /*是否验证投保数量是否超过限制*/
    public boolean IsVerifyInsurantBuyCount = true;
    /*折扣价格*/
    public double Discount = 0;
    /*是否需要核保*/
    public boolean NeedUnderWriting = false;

    /**
     * Leaves InsApplicant, InsInsurants, InsBeneficiarys, InsOtherInfo, NewPriceArgs and
     * VersionStr null, so read them only after they are assigned. InsBeneficiarys has no accessors
     * and is reached through the field alone.
     */
    public InsuranceBuyParamsOfCommitBean() {

    }

    /**
     * Price has no initializer and reads 0.0 until set, which cannot be told apart from a genuine
     * zero price.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public double getProtectPrice() {
        return ProtectPrice;
    }

    public void setProtectPrice(double protectPrice) {
        this.ProtectPrice = protectPrice;
    }

    /**
     * @return the Id
     */
    public int getId() {
        return Id;
    }

    /**
     * @param Id the Id to set
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * @return 保单号或投保单号，以 InsNumtype 为准
     */
    public int getInsNumType() {
        // This is the kind of number, not the number itself: 1 means InsureNum is a policy number
        // and 2 an application number. The default 0 is neither.
        return InsNumType;
    }

    /**
     * @param InsNumType 1=保单号，2=投保单号
     */
    public void setInsNumType(int InsNumType) {
        // Takes any int, but only 1 and 2 carry a meaning per the doc.
        this.InsNumType = InsNumType;
    }

    /**
     * @return the OrderNum
     */
    public String getOrderNum() {
        return OrderNum;
    }

    /**
     * @param OrderNum the OrderNum to set
     */
    public void setOrderNum(String OrderNum) {
        this.OrderNum = OrderNum;
    }

    /**
     * @return the InsureNum
     */
    public String getInsureNum() {
        return InsureNum;
    }

    /**
     * @param InsureNum the InsureNum to set
     */
    public void setInsureNum(String InsureNum) {
        this.InsureNum = InsureNum;
    }

    /**
     * @return the ProdId
     */
    public int getProdId() {
        return ProdId;
    }

    /**
     * @param ProdId the ProdId to set
     */
    public void setProdId(int ProdId) {
        this.ProdId = ProdId;
    }

    /**
     * @return the ProdName
     */
    public String getProdName() {
        return ProdName;
    }

    /**
     * @param ProdName the ProdName to set
     */
    public void setProdName(String ProdName) {
        this.ProdName = ProdName;
    }

    /**
     * @return the PlanId
     */
    public int getPlanId() {
        return PlanId;
    }

    /**
     * @param PlanId the PlanId to set
     */
    public void setPlanId(int PlanId) {
        this.PlanId = PlanId;
    }

    /**
     * @return the PlanName
     */
    public String getPlanName() {
        return PlanName;
    }

    /**
     * @param PlanName the PlanName to set
     */
    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    /**
     * @return the PlanStamp
     */
    public String getPlanStamp() {
        return PlanStamp;
    }

    /**
     * @param PlanStamp the PlanStamp to set
     */
    public void setPlanStamp(String PlanStamp) {
        this.PlanStamp = PlanStamp;
    }

    /**
     * @return the CompanyId
     */
    public int getCompanyId() {
        return CompanyId;
    }

    /**
     * @param CompanyId the CompanyId to set
     */
    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
    }

    /**
     * @return the CompanyName
     */
    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * @param CompanyName the CompanyName to set
     */
    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    /**
     * @return the TotalNum
     */
    public int getTotalNum() {
        return TotalNum;
    }

    /**
     * @param TotalNum the TotalNum to set
     */
    public void setTotalNum(int TotalNum) {
        this.TotalNum = TotalNum;
    }

    /**
     * @return the OriginalSinglePrice
     */
    public double getOriginalSinglePrice() {
        return OriginalSinglePrice;
    }

    /**
     * @param OriginalSinglePrice the OriginalSinglePrice to set
     */
    public void setOriginalSinglePrice(double OriginalSinglePrice) {
        this.OriginalSinglePrice = OriginalSinglePrice;
    }

    /**
     * @return the MemberSinglePrice
     */
    public double getMemberSinglePrice() {
        return MemberSinglePrice;
    }

    /**
     * @param MemberSinglePrice the MemberSinglePrice to set
     */
    public void setMemberSinglePrice(double MemberSinglePrice) {
        this.MemberSinglePrice = MemberSinglePrice;
    }

    /**
     * @return the BuySinglePrice
     */
    public double getBuySinglePrice() {
        // Documented as the number of copies bought, usually 1, yet it is a double that starts at
        // 0, so a caller that never sets it sends 0.
        return BuySinglePrice;
    }

    /**
     * @param BuySinglePrice the BuySinglePrice to set
     */
    public void setBuySinglePrice(double BuySinglePrice) {
        this.BuySinglePrice = BuySinglePrice;
    }

    /**
     * @return the SettlementPrice
     */
    public double getSettlementPrice() {
        // Per the field doc, formula pricing makes this equal to MemberSinglePrice, while option
        // pricing sums each PriceItemValueId divided by DecimalNum. For example, values 1500 and
        // 2500 with DecimalNum 100 give 15 + 25 = 40. This setter stores whatever it is given and
        // recomputes nothing.
        return SettlementPrice;
    }

    /**
     * @param SettlementPrice the SettlementPrice to set
     */
    public void setSettlementPrice(double SettlementPrice) {
        this.SettlementPrice = SettlementPrice;
    }

    /**
     * @return the IncomeFee
     */
    public double getIncomeFee() {
        return IncomeFee;
    }

    /**
     * @param IncomeFee the IncomeFee to set
     */
    public void setIncomeFee(double IncomeFee) {
        this.IncomeFee = IncomeFee;
    }

    /**
     * @return the GrossProfit
     */
    public double getGrossProfit() {
        return GrossProfit;
    }

    /**
     * @param GrossProfit the GrossProfit to set
     */
    public void setGrossProfit(double GrossProfit) {
        this.GrossProfit = GrossProfit;
    }

    /**
     * @return the PreferentialRate
     */
    public double getPreferentialRate() {
        // Starts at 0, the documented default.
        return PreferentialRate;
    }

    /**
     * @param PreferentialRate the PreferentialRate to set
     */
    public void setPreferentialRate(double PreferentialRate) {
        this.PreferentialRate = PreferentialRate;
    }

    /**
     * @return the StartDate
     */
    public String getStartDate() {
        return StartDate;
    }

    /**
     * @param StartDate the StartDate to set
     */
    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * @return the EndDate
     */
    public String getEndDate() {
        return EndDate;
    }

    /**
     * @param EndDate the EndDate to set
     */
    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    /**
     * @return the Deadline
     */
    public String getDeadline() {
        return Deadline;
    }

    /**
     * @param Deadline the Deadline to set
     */
    public void setDeadline(String Deadline) {
        this.Deadline = Deadline;
    }

    /**
     * @return the UserId
     */
    public int getUserId() {
        return UserId;
    }

    /**
     * @param UserId the UserId to set
     */
    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    /**
     * @return the UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param UserName the UserName to set
     */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * @return the PartnerId
     */
    public int getPartnerId() {
        return PartnerId;
    }

    /**
     * @param PartnerId the PartnerId to set
     */
    public void setPartnerId(int PartnerId) {
        this.PartnerId = PartnerId;
    }

    /**
     * @return 投保人的名称
     */
    public String getPartnerName() {
        return PartnerName;
    }

    /**
     * @param partnerName 投保人的名称
     */
    public void setPartnerName(String partnerName) {
        PartnerName = partnerName;
    }

    /**
     * @return the IsAp
     */
    public boolean isIsAp() {
        // Defaults to true, so the applicant is taken to be the insured unless this is cleared.
        return IsAp;
    }

    /**
     * @param IsAp the IsAp to set
     */
    public void setIsAp(boolean IsAp) {
        this.IsAp = IsAp;
    }

    /**
     * @return the Applicant
     */
    public String getApplicant() {
        return Applicant;
    }

    /**
     * @param Applicant the Applicant to set
     */
    public void setApplicant(String Applicant) {
        this.Applicant = Applicant;
    }

    /**
     * @return the Insurant
     */
    public String getInsurant() {
        return Insurant;
    }

    /**
     * @param Insurant the Insurant to set
     */
    public void setInsurant(String Insurant) {
        this.Insurant = Insurant;
    }

    /**
     * @return the Beneficiary
     */
    public String getBeneficiary() {
        return Beneficiary;
    }

    /**
     * @param beneficiary the Beneficiary to set
     */
    public void setBeneficiary(String beneficiary) {
        Beneficiary = beneficiary;
    }
    /**
     * @return the InsSelectTypeId
     */
    public int getInsSelectTypeId() {
        return InsSelectTypeId;
    }

    /**
     * @param InsSelectTypeId the InsSelectTypeId to set
     */
    public void setInsSelectTypeId(int InsSelectTypeId) {
        this.InsSelectTypeId = InsSelectTypeId;
    }

    /**
     * @return the BenefTypeId
     */
    public int getBenefTypeId() {
        return BenefTypeId;
    }

    /**
     * @param beneftypeid the BenefTypeId to set
     */
    public void setBenefTypeId(int beneftypeid) {
        this.BenefTypeId = beneftypeid;
    }

    /**
     * @return the Contact
     */
    public String getContact() {
        return Contact;
    }

    /**
     * @param Contact the Contact to set
     */
    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    /**
     * @return the ContactMob
     */
    public String getContactMob() {
        return ContactMob;
    }

    /**
     * @param ContactMob the ContactMob to set
     */
    public void setContactMob(String ContactMob) {
        this.ContactMob = ContactMob;
    }

    /**
     * @return the NeedPaper
     */
    public boolean getNeedPaper() {
        // Defaults to true, so a paper policy is requested unless this is cleared.
        return NeedPaper;
    }

    /**
     * @param NeedPaper the NeedPaper to set
     */
    public void setNeedPaper(boolean NeedPaper) {
        this.NeedPaper = NeedPaper;
    }

    /**
     * @return the UnderwritingState
     */
    public int getUnderwritingState() {
        return UnderwritingState;
    }

    /**
     * @param UnderwritingState the UnderwritingState to set
     */
    public void setUnderwritingState(int UnderwritingState) {
        this.UnderwritingState = UnderwritingState;
    }

    public int getOldId() {
        // Stays 0 unless a source policy id is set for copying.
        return OldId;
    }

    public void setOldId(int OldId) {
        this.OldId = OldId;
    }

    public boolean getIsSaveGA() {
        // Defaults to false, unlike the other flags here that start true.
        return IsSaveGA;
    }

    public void setIsSaveGA(boolean IsSaveGA) {
        this.IsSaveGA = IsSaveGA;
    }

    public boolean getIsTemp() {
        // When this is true, the field docs say StartDate, EndDate, UserId, PartnerId, IsAp,
        // Applicant, Insurant, Beneficiary, the contact fields and EmployeeNum stay empty, and
        // TempInsureNum is produced instead. When it is false, PriceArgs should be sent. This bean
        // enforces none of that, so the caller must fill fields to match the flag.
        return IsTemp;
    }

    public void setIsTemp(boolean IsTemp) {
        this.IsTemp = IsTemp;
    }

    public String getTempInsureNum() {
        // Per the field doc this is filled only when IsTemp is true; otherwise it stays empty.
        return TempInsureNum;
    }

    public void setTempInsureNum(String TempInsureNum) {
        this.TempInsureNum = TempInsureNum;
    }

    public String getEmployeeNum() {
        return EmployeeNum;
    }

    public void setEmployeeNum(String EmployeeNum) {
        this.EmployeeNum = EmployeeNum;
    }

    public String getPriceArgs() {
        return PriceArgs;
    }

    public void setPriceArgs(String PriceArgs) {
        // Per the field doc this is passed when IsTemp is not true. It starts empty, unlike
        // NewPriceArgs, which starts null.
        this.PriceArgs = PriceArgs;
    }

    public String getNewPriceArgs() {
        // No initializer, so this is null until set. Callers comparing it with PriceArgs must
        // handle both null and empty.
        return NewPriceArgs;
    }

    public void setNewPriceArgs(String NewPriceArgs) {
        this.NewPriceArgs = NewPriceArgs;
    }

    public String getDeallineText() {
        // The spelling DeallineText is part of the accessor names. It is a separate field from
        // Deadline.
        return DeallineText;
    }

    public void setDeallineText(String deallineText) {
        this.DeallineText = deallineText;
    }

    /**
     * Null until set, because the constructor does not create it.
     */
    public InsuranceBuyOfInsurerBean getInsApplicant() {
        return InsApplicant;
    }

    public void setInsApplicant(InsuranceBuyOfInsurerBean insApplicant) {
        this.InsApplicant = insApplicant;
    }

    public List<InsuranceBuyOfInsuredBean> getInsInsurants() {
        // Returns the stored list itself, so changes made through it change this bean.
        return InsInsurants;
    }

    public void setInsInsurants(List<InsuranceBuyOfInsuredBean> insInsurants) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.InsInsurants = insInsurants;
    }

    public InsuranceBuyOfOtherInfo getInsOtherInfo() {
        // Null until set, like the other nested beans.
        return InsOtherInfo;
    }

    public void setInsOtherInfo(InsuranceBuyOfOtherInfo insOtherInfo) {
        this.InsOtherInfo = insOtherInfo;
    }

    public String getInsAttributes() {
        // Per the field doc the server verifies this value, so pass back exactly what was received
        // and do not rebuild it.
        return InsAttributes;
    }

    public void setInsAttributes(String insAttributes) {
        InsAttributes = insAttributes;
    }

    public String getPriceItemId() {
        return PriceItemId;
    }

    public void setPriceItemId(String priceItemId) {
        this.PriceItemId = priceItemId;
    }

    public String getPriceItemValueId() {
        return PriceItemValueId;
    }

    public void setPriceItemValueId(String priceItemValueId) {
        this.PriceItemValueId = priceItemValueId;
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
        // Per the field doc this is for checking against the backend and is not meant to be
        // assigned here. It starts as the empty string.
        return PriceKey;
    }

    public void setPriceKey(String priceKey) {
        this.PriceKey = priceKey;
    }

    public int getGiveGoldBean() {
        return GiveGoldBean;
    }

    public void setGiveGoldBean(int GiveGoldBean) {
        this.GiveGoldBean = GiveGoldBean;
    }

    public short getSubmitType() {
        // 1 is ordinary and 2 is the enterprise variant used with instalment payment. The type is
        // short, so an int literal needs a (short) cast when passed to the setter.
        return SubmitType;
    }

    public void setSubmitType(short submitType) {
        SubmitType = submitType;
    }

    public boolean isIsVerifyInsurantBuyCount() {
        // Defaults to true, so the purchase-count limit check stays on unless a caller turns it
        // off.
        return IsVerifyInsurantBuyCount;
    }

    public void setIsVerifyInsurantBuyCount(boolean IsVerifyInsurantBuyCount) {
        this.IsVerifyInsurantBuyCount = IsVerifyInsurantBuyCount;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public boolean isNeedUnderWriting() {
        return NeedUnderWriting;
    }

    public void setNeedUnderWriting(boolean needUnderWriting) {
        NeedUnderWriting = needUnderWriting;
    }

    public String getVersionStr() {
        return VersionStr;
    }

    public void setVersionStr(String versionStr) {
        VersionStr = versionStr;
    }
}
