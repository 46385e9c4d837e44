package com.dradera.ap.bean.insure;

import java.io.Serializable;

/**
 * 投保实体
 */
public class InsuranceBuyOfOtherInfo implements Serializable {

    /*航班号*/
    public String PlaneNumber = "";

    /*旅行目的地*/
    public String Destination = "";

    /*旅行用途*/
    public int PurposeId = 0;

    /**
     * Display text paired with PurposeId. The two are set separately and never kept in step here,
     * so changing one leaves the other stale.
     */
    public String Purpose = "";

    /*保单处理城市*/
    public String HandleCity = "";

    /* 通知书接收方式*/
    public int NotifyAnswerId = 0;
    /**
     * Holds JSON as a plain string. Nothing here parses or validates it, and the default is the
     * empty string rather than an empty JSON value.
     */
    public String ProtectItemJson = "";

    /*投保保险的期限单位 1 天 2周 3月 4年*/
    public int DeadLineUnit = 0;
    /*投保保险的期限值*/
    public int DeadLineValue = 0;
    /**
     * 宠物主
     */
    public int PetOwner = 0;
    /**
     * 狗牌号
     * 对应“宠物登记证/狗牌号”
     */
    public String DogLicense = "";
    /**
     * 犬只免疫证号
     * 对应“犬证免疫"
     */
    public String DogImmuneLicense = "";
    /**
     * 犬只品种
     * 对应“品种”
     */
    public String DogSpecies = "";
    /**
     * 车主
     */
    public int CarOwner = 0;
    /*车牌号码*/
    public String LicencePlate = "";
    /*驾驶证号码*/
    public String DrivingLicence = "";
    /*准驾车型*/
    public int DrivingRegional = 0;
    /*续保银行*/
    public int RenewalPayBank = 0;

    /*续保银行名称*/
    public String RenewalPayBankName = "";

    /*银行账号名*/
    public String RenewalPayName = "";

    /*银行账号*/
    public String RenewalPayAccount = "";

    /*续保银行省*/
    public String RenewalPayBankProvince = "";

    /*续保银行省名*/
    public String RenewalPayBankProvinceName = "";

    /*账号类型*/
    public int RenewalPayAccountType = 0;

    /*帐号类型名称*/
    public String RenewalPayAccountTypeName = "";

    /*支行*/
    public String RenewalPayBranchBank = "";

    /*续保保单号码*/
    public String RenewalPolicyNum = "";

    /*是否自动续保*/
    public boolean IsAutoRenewal = true;
    /*收益人接受方式*/
    //1支票未付款  2生调合格出小保单支票未付款   3生调合格出大保单支票已付款
    public int ProfitReceiveWay = 0;

    /**
     * Defaults to true like IsAutoRenewal, so a fresh instance opts in unless this is cleared.
     */
    public boolean AutoCapturePrem = true;

    /**
     * @return the txtPlaneNumber
     */
    public String getTxtPlaneNumber() {
        // The accessor pair is named txtPlaneNumber while the field is PlaneNumber. Bean-style
        // property lookup sees txtPlaneNumber and field-based access sees PlaneNumber, so renaming
        // either side changes a different key. The same split applies to every txt- and
        // ddl-prefixed accessor in this class.
        return PlaneNumber;
    }

    /**
     * @param txtPlaneNumber the txtPlaneNumber to set
     */
    public void setTxtPlaneNumber(String txtPlaneNumber) {
        // Stores the argument as given, null included, replacing the empty-string default. No
        // setter in this class trims or checks its input.
        this.PlaneNumber = txtPlaneNumber;
    }

    /**
     * @return the txtDestination
     */
    public String getTxtDestination() {
        return Destination;
    }

    /**
     * @param txtDestination the txtDestination to set
     */
    public void setTxtDestination(String txtDestination) {
        this.Destination = txtDestination;
    }

    /**
     * @return the purposeId
     */
    public int getPurposeId() {
        return PurposeId;
    }

    /**
     * @param purposeId the purposeId to set
     */
    public void setPurposeId(int purposeId) {
        this.PurposeId = purposeId;
    }

    /**
     * @return the Purpose
     */
    public String getPurpose() {
        return Purpose;
    }

    /**
     * @param Purpose the Purpose to set
     */
    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }

    /**
     * @return the txtHandleCity
     */
    public String getTxtHandleCity() {
        return HandleCity;
    }

    /**
     * @param txtHandleCity the txtHandleCity to set
     */
    public void setTxtHandleCity(String txtHandleCity) {
        this.HandleCity = txtHandleCity;
    }

    /**
     * @return the txtNotifyAnswerId
     */
    public int getNotifyAnswerId() {
        return NotifyAnswerId;
    }

    /**
     * @param notifyAnswerId the notifyAnswerId to set
     */
    public void setNotifyAnswerId(int notifyAnswerId) {
        this.NotifyAnswerId = notifyAnswerId;
    }

    public String getProtectItemJson() {
        return ProtectItemJson;
    }

    public void setProtectItemJson(String protectItemJson) {
        ProtectItemJson = protectItemJson;
    }

    /**
     * 获取投保保险的期限单位
     *
     * @return 1 天 2周 3月 4年
     */
    public int getDeadLineUnit() {
        // The default 0 is none of the codes 1 to 4. Nothing here rejects it or any other value,
        // so callers must check it before using it as a unit.
        return DeadLineUnit;
    }

    /**
     * 设置投保保险的期限单位
     *
     * @param deadLineUnit 1 天 2周 3月 4年
     */
    public void setDeadLineUnit(int deadLineUnit) {
        DeadLineUnit = deadLineUnit;
    }

    /**
     * 获取保险的期限值
     */
    public int getDeadLineValue() {
        // Counted in the unit held by DeadLineUnit. With unit 3 and value 6 the term is six
        // months; with unit 1 and value 6 it is six days.
        return DeadLineValue;
    }

    /**
     * 设置保险的期限值
     */
    public void setDeadLineValue(int deadLineValue) {
        DeadLineValue = deadLineValue;
    }

    /**
     * 获取宠物主 1 是
     *
     */
    public int getPetOwner() {
        // 1 means yes per the accessor docs, so the default 0 reads as not a pet owner.
        return PetOwner;
    }

    /**
     * 设置宠物主 1 是
     *
     */
    public void setPetOwner(int petOwner) {
        PetOwner = petOwner;
    }

    /**
     * 获取 狗牌号 对应“宠物登记证/狗牌号”
     *
     */
    public String getTxtDogLicense() {
        return DogLicense;
    }

    /**
     * 设置 狗牌号 对应“宠物登记证/狗牌号”
     *
     */
    public void setTxtDogLicense(String dogLicense) {
        DogLicense = dogLicense;
    }

    public String getTxtDogImmuneLicense() {
        return DogImmuneLicense;
    }

    /**
     * 设置 犬只免疫证号 对应“犬证免疫"
     */
    public void setTxtDogImmuneLicense(String dogImmuneLicense) {
        DogImmuneLicense = dogImmuneLicense;
    }

    public String getTxtDogSpecies() {
        return DogSpecies;
    }

    /**
     * 设置 犬只品种 对应“品种”
     */
    public void setTxtDogSpecies(String dogSpecies) {
        DogSpecies = dogSpecies;
    }

    public int getCarOwner() {
        return CarOwner;
    }

    /**
     * 设置 是否车主 对应“是否车主”1是 0否
     */
    public void setCarOwner(int carOwner) {
        // The default 0 reads as not the car owner.
        CarOwner = carOwner;
    }

    /**
     * @return the txtLicencePlate
     */
    public String getTxtLicencePlate() {
        return LicencePlate;
    }

    /**
     * @param LicencePlate the txtLicencePlate to set
     */
    public void setTxtLicencePlate(String LicencePlate) {
        this.LicencePlate = LicencePlate;
    }

    /**
     * @return the txtDrivingLicence
     * 驾驶证号码
     */
    public String getTxtDrivingLicence() {
        return DrivingLicence;
    }

    /**
     * @param DrivingLicence the txtDrivingLicence to set
     */
    public void setTxtDrivingLicence(String DrivingLicence) {
        this.DrivingLicence = DrivingLicence;
    }

    /**
     * @return the ddlDrivingRegional
     */
    public int getDrivingRegional() {
        return DrivingRegional;
    }

    /**
     * @param DrivingRegional the txtDrivingRegional to set
     */
    public void setDrivingRegional(int DrivingRegional) {
        this.DrivingRegional = DrivingRegional;
    }

    /**
     * @return the ddlRenewalPayBank
     */
    public int getRenewalPayBank() {
        return RenewalPayBank;
    }

    /**
     * @param RenewalPayBank the ddlRenewalPayBank to set
     */
    public void setRenewalPayBank(int RenewalPayBank) {
        // Sets only the bank id. RenewalPayBankName is a separate field that this setter does not
        // touch.
        this.RenewalPayBank = RenewalPayBank;
    }

    /**
     * @return the ddlRenewalPayBankName
     */
    public String getRenewalPayBankName() {
        return RenewalPayBankName;
    }

    /**
     * @param RenewalPayBankName the ddlRenewalPayBankName to set
     */
    public void setRenewalPayBankName(String RenewalPayBankName) {
        this.RenewalPayBankName = RenewalPayBankName;
    }

    /**
     * @return the txtRenewalPayName
     */
    public String getTxtRenewalPayName() {
        return RenewalPayName;
    }

    /**
     * @param RenewalPayName the txtRenewalPayName to set
     */
    public void setTxtRenewalPayName(String RenewalPayName) {
        this.RenewalPayName = RenewalPayName;
    }

    /**
     * @return the txtRenewalPayAccount
     */
    public String getTxtRenewalPayAccount() {
        return RenewalPayAccount;
    }

    /**
     * @param RenewalPayAccount the txtRenewalPayAccount to set
     */
    public void setTxtRenewalPayAccount(String RenewalPayAccount) {
        this.RenewalPayAccount = RenewalPayAccount;
    }

    /**
     * 获取续保支付银行省id
     *
     * @return String类型，如:北京市110000
     */
    public String getRenewalPayBankProvince() {
        return RenewalPayBankProvince;
    }

    public void setRenewalPayBankProvince(String renewalPayBankProvince) {
        RenewalPayBankProvince = renewalPayBankProvince;
    }

    /**
     * 获取续保支付银行省名称
     *
     * @return String类型，如:北京市
     */
    public String getDdlRenewalPayBankProvince() {
        return RenewalPayBankProvinceName;
    }

    /**
     * 设置续保支付银行省名称，同时以该值设置续保支付银行省
     */
    public void setDdlRenewalPayBankProvince(String renewalPayBankProvinceName) {
        RenewalPayBankProvinceName = renewalPayBankProvinceName;
        // Both fields end up holding the same string here. Any province value set earlier through
        // setRenewalPayBankProvince is overwritten, so the order of the two setter calls decides
        // what RenewalPayBankProvince holds.
        setRenewalPayBankProvince(renewalPayBankProvinceName);
    }

    /**
     * 获取续保支付银行账号类别
     *
     * @return id
     */
    public int getRenewalPayAccountType() {
        return RenewalPayAccountType;
    }

    /**
     * 设置续保支付银行账号类别
     */
    public void setRenewalPayAccountType(int renewalPayAccountType) {
        // The id and RenewalPayAccountTypeName are independent fields, so set both when the type
        // changes.
        RenewalPayAccountType = renewalPayAccountType;
    }

    /**
     * 获取续保支付银行账号类型名称
     *
     * @return 名称
     */
    public String getRenewalPayAccountTypeName() {
        return RenewalPayAccountTypeName;
    }

    /**
     * 设置续保支付银行账号类型名称
     */
    public void setRenewalPayAccountTypeName(String renewalPayAccountTypeName) {
        RenewalPayAccountTypeName = renewalPayAccountTypeName;
    }

    /**
     * @return the txtRenewalPayBranchBank
     */
    public String getTxtRenewalPayBranchBank() {
        return RenewalPayBranchBank;
    }

    /**
     * @param RenewalPayBranchBank the txtRenewalPayBranchBank to set
     */
    public void setTxtRenewalPayBranchBank(String RenewalPayBranchBank) {
        this.RenewalPayBranchBank = RenewalPayBranchBank;
    }

    /**
     * @return the txtRenewalPolicyNum
     */
    public String getTxtRenewalPolicyNum() {
        return RenewalPolicyNum;
    }

    /**
     * @param RenewalPolicyNum the txtRenewalPolicyNum to set
     */
    public void setTxtRenewalPolicyNum(String RenewalPolicyNum) {
        this.RenewalPolicyNum = RenewalPolicyNum;
    }

    /**
     * @return the ddlIsAutoRenewal
     */
    public boolean isIsAutoRenewal() {
        return IsAutoRenewal;
    }

    /**
     * @param IsAutoRenewal the ddlIsAutoRenewal to set
     */
    public void setIsAutoRenewal(boolean IsAutoRenewal) {
        this.IsAutoRenewal = IsAutoRenewal;
    }

    /**
     * @return the txtProfitReceiveWay
     */
    public int getProfitReceiveWay() {
        // The codes listed on the field are 1 to 3, and the default 0 matches none of them.
        return ProfitReceiveWay;
    }

    /**
     * @param ProfitReceiveWay the txtProfitReceiveWay to set
     */
    public void setProfitReceiveWay(int ProfitReceiveWay) {
        this.ProfitReceiveWay = ProfitReceiveWay;
    }

    public boolean isAutoCapturePrem() {
        return AutoCapturePrem;
    }

    public void setAutoCapturePrem(boolean AutoCapturePrem) {
        this.AutoCapturePrem = AutoCapturePrem;
    }
}
