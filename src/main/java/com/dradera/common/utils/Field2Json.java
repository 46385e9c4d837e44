/*
 * Maps form field names to the JSON keys they are stored under, held as public static String
 * constants, and offers two helpers. getFieldValue looks up a constant by its Java field name
 * through reflection, so a caller passes a name such as txtInsureCName and gets back the key text.
 * The FIELD_ constants hold such names themselves, which allows a two-step lookup. isSameFieldAttr
 * decides whether two field names refer to the same attribute by comparing them with the role
 * words removed.
 */
package com.dradera.common.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class Field2Json {

    /**
     * 通过字段名反射获取对应常量的值
     * @param key
     * @return
     */
    public static String getFieldValue(String key){
        // getDeclaredField finds only fields declared on this class, by exact and case-sensitive
        // name, and get(null) works because each of them is static. A missing name or failed
        // access prints the stack trace and yields null.
        try {
            Field k = Field2Json.class.getDeclaredField(key);
            try {
                // Every field declared here is a static String, so the cast holds for any name
                // found.
                return (String)k.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 常量
     */
    public static final String UnSupportShoppingCart = "";//不支持下单

    /*
    * 字段名
    */
    public static final String FIELD_HOUSE_TYPE_NAME = "ddlHouseTypeName";
    /**
     * Values in this group are themselves field names of this class. For example,
     * getFieldValue(FIELD_JOB_TEXT) reads field ddlJobText and returns JobText, and
     * FIELD_INSURE_CALL leads to txtInsureCall and so to Tel.
     */
    public static final String FIELD_IDENTIFYTYPE_NAME = "ddlIdentifyTypeName";
    public static final String FIELD_INSURE_CALL = "txtInsureCall";
    public static final String FIELD_ISAUTORENEWAL = "IsAutoRenewal";
    public static final String FIELD_JOB_LEVEL = "ddlJobLevel";
    public static final String FIELD_JOB_NUM = "ddlJobNUM";
    public static final String FIELD_JOB_TEXT = "ddlJobText";
    public static final String FIELD_PROV_CITY_NUM = "ddlProvCityNum";
    public static final String FIELD_PROV_CITY_TEXT = "ddlProvCityText";
    public static final String FIELD_PURPOSE_NAME = "ddlPurposeName";
    public static final String FIELD_RELATION_NAME = "ddlRelationName";
    public static final String FIELD_RENEWAL_PAY_ACCOUNT_TYPE_NAME = "dllRenewalPayAccountTypeName";
    public static final String FIELD_RENEWAL_PAY_BANK_NAME = "dllRenewalPayBankName";
    public static final String FIELD_RENEWAL_PAY_BANK_PROVINCE_NAME = "dllRenewalPayBankProvinceName";

    /*
    * 投保人字段
    */
    public static final String ddlInsureJob = "JobId";
    /**
     * Constants in different groups share values such as CName or CardNumber, and since lookups
     * always go from name to value, the shared values do not clash.
     */
    public static final String ddlInsureProvince = "ProvCityId";
    public static final String ddlInsureIdentifyType = "CardTypeId";

    public static final String txtInsureCName = "CName";
    public static final String txtInsureEName = "EName";
    public static final String txtInsureBirth = "Birthdate";
    public static final String txtInsureCall = "Tel";

    public static final String rdoInsureSex = "Sex";
    public static final String txtInsureEMail = "Email";
    public static final String txtInsurePhone = "Phone";
    public static final String txtInsureMobile = "Moblie";
    public static final String txtInsureHeight = "InsureHeight";
    public static final String txtInsureWeight = "InsureWeight";
    public static final String txtInsuredYearlyIncome = "InsuredYearlyIncome";
    public static final String ddlInsuredMarry = "MarryState";
    public static final String txtInsureIdentifyNumber = "CardNumber";
    public static final String txtInsureIdentifyPeriod = "CardPeriod";
    public static final String txtInsureNationality = "Country";

    public static final String txtInsureConnectAddress = "ContactAddress";
    public static final String txtInsureConnectPostcode = "ContactPost";
    public static final String txtInsureFamilyAddress = "HomeAddress";
    public static final String txtInsureFamilyPostcode = "HomePost";
    public static final String txtInsureCompanyAddress = "OfficeAddress";
    public static final String txtInsureCompanyPostcode = "OfficePost";
    public static final String txtInsurantPropertyAddress="PropertyAddress";//房屋地址
    public static final String txtInsurantPropertyPostcode="PropertyPost";//房屋邮编
    public static final String txtInsurantPropertyAddressDetail="PropertyAddressDetail";//房屋详细地址



    /**
     * These are reached through the FIELD_ names above; for example, FIELD_PROV_CITY_NUM names
     * ddlProvCityNum, whose value is ProvCityNum.
     */
    public static final String ddlJobText = "JobText";
    public static final String ddlJobLevel = "JobLevel";
    public static final String ddlJobNUM = "JobNum";
    public static final String ddlProvCityText = "ProvCityText";
    public static final String ddlProvCityNum = "ProvCityNum";
    public static final String ddlIdentifyTypeName = "CardTypeName";

    /*
    * 被保人字段
    * */
    public static final String ddlInsurantRelationship = "RelationId";


    public static final String txtInsurantCName = "CName";
    public static final String txtInsurantEName = "EName";
    public static final String txtInsurantBirth = "Birthdate";
    /**
     * For the same attribute the keys can differ between groups: txtInsureCall maps to Tel, while
     * txtInsurantCall maps to Call and txtInsurantMobile maps to Tel.
     */
    public static final String txtInsurantCall="Call";

    public static final String rdoInsurantSex="Sex";
    public static final String txtInsurantEMail="Email";
    public static final String txtInsurantPhone="Phone";
    public static final String txtInsurantMobile="Tel";//手机

    public static final String txtInsurantHeight="InsurantHeight";
    /**
     * This name ends in Weigth and txtInsureWeight ends in Weight; isSameFieldAttr matches on the
     * shared Weig part, so the two still pair up.
     */
    public static final String txtInsurantWeigth="InsurantWeigth";//体重

    public static final String ddlInsurantMarry="IsMarry";
    public static final String ddlInsurantIdentifyType="CardTypeId";
    public static final String txtInsurantIdentifyNumber="CardNumber";
    public static final String txtInsurantIdentifyPeriod="CardPeriod";
    public static final String txtInsurantNationality="Country";
    public static final String ddlInsurantMedical="HaveMedical";

    public static final String txtInsurantConnectAddress = "ContactAddress";
    public static final String txtInsurantConnectPostcode = "ContactPost";
    public static final String txtInsurantFamilyAddress = "HomeAddress";
    public static final String txtInsurantFamilyPostcode = "HomePost";
    public static final String txtInsurantCompanyAddress = "OfficeAddress";
    public static final String txtInsurantCompanyPostcode = "OfficePost";

    public static final String ddlInsurantJob = "JobId";
    public static final String ddlInsurantProvince = "ProvCityId";


    public static final String ddlRelationName = "RelationName";

    public static final String ddlHouseType="HouseType";//房屋类型
    public static final String ddlHouseTypeName="HouseTypeName";//房屋类型名称

    public static final String txtInsurantYearlyIncome="InsurantYearlyIncome";//年收入


    /*
    * 受益人字段
    * */
    public static final String rdoBeneficiarySex = "Sex";
    public static final String txtBeneficiaryCName = "CName";
    public static final String txtBeneficiaryEName = "EName";
    public static final String txtBeneficiaryBirth = "Birthdate";
    public static final String ddlBeneficaiaryRelationship = "RelationId";

    /**
     * The identity type in this group uses the key CardType, whereas ddlInsureIdentifyType and
     * ddlInsurantIdentifyType both use CardTypeId.
     */
    public static final String ddlBeneficiaryIdentifyType = "CardType";
    public static final String txtBeneficiaryIdentifyNumber = "CardNumber";
    public static final String txtBeneficiaryIdentifyPeriod = "CardPeriod";

    /*
    * 附加险字段
    * */
    public static final String txtLicencePlate = "LicencePlate";
    public static final String txtDrivingLicence = "DrivingLicence";
    public static final String txtFamily = "Family";
    public static final String txtDestination = "Destination";
    public static final String rdoDrivingRegional = "DrivingRegional";
    public static final String rdoCarOwner = "CarOwner";
    public static final String rdoPetOwner = "PetOwner";
    public static final String txtPlaneNumber = "PlaneNumber";
    public static final String txtDogSpecies = "DogSpecies";
    public static final String txtDogLicense = "DogLicense";
    public static final String txtDogImmuneLicense = "DogImmuneLicense";


    /**
     *  退保字段
      */
    public static final String txtRenewalPayName="RenewalPayName";//账户名
    public static final String txtRenewalPayAccount="RenewalPayAccount";//账户卡号
    public static final String txtRenewalPolicyNum="RenewalPolicyNum";//保单号
    public static final String txtRenewalPayBranchBank="RenewalPayBranchBank";//开户行
    public static final String txtHandleCity="HandleCity";//所属办理地

    public static final String ddlPayWay="";//返现方式
    public static final String ddlPurpose="PurposeId";//投保目的
    public static final String ddlPurposeName="Purpose";//投保目的

    //分红险
    public static final String  ddlRenewalPayBank= "RenewalPayBank";//银行
    public static final String  txtProportion= "";//分占比例
    public static final String  ddlRenewalPayBankProvince= "RenewalPayBankProvince";//开户行省市
    public static final String  ddlRenewalPayAccountType= "RenewalPayAccountType";//账户类型
    public static final String  dllRenewalPayBankName= "RenewalPayBankName";//银行
    public static final String  dllRenewalPayBankProvinceName= "RenewalPayBankProvinceName";//开户行省市
    public static final String  dllRenewalPayAccountTypeName= "RenewalPayAccountTypeName";//账户类型




    /*
    * 汽车保险
    * */
    public static final String dllAutoCapturePrem="AutoCapturePrem";//自动转账标识
    public static final String dllProfitReceiveWay="ProfitReceiveWay";

    /**
     * The value equals the field's own name, so following FIELD_ISAUTORENEWAL through
     * getFieldValue returns that same text.
     */
    public static final String IsAutoRenewal="IsAutoRenewal";



    /**
     * Any two names that both contain Weig match. Otherwise both names are reduced by the format
     * methods and compared. Any exception, such as one caused by a null argument, is swallowed and
     * counted as no match.
     */
    public static boolean isSameFieldAttr(String insureField,String insuredField){
        try {
            if(insureField.contains("Weig")&&insuredField.contains("Weig")){
                return true;
            }
            if(TextUtils.equals(insureFieldNameFormat(insureField),insuredFieldNameFormat(insuredField))){
                return true;
            }
        }catch (Exception ex){
        }
        return false;
    }

    /**
     * Insurant and Insured are removed before Insure, because removing Insure first would leave nt
     * or d behind. For example, txtInsurantCName and txtInsureCName both become txtCName, and
     * txtInsuredYearlyIncome becomes txtYearlyIncome.
     */
    public static String insureFieldNameFormat(String insureField){
        if(insureField.contains("Weig")){
            return "Weig";
        }
        return insureField.replace("Insurant","").replace("Insured","").replace("Insure","");
    }
    /**
     * Applies the same reduction as insureFieldNameFormat, so swapping the arguments of
     * isSameFieldAttr does not change its result.
     */
    public static String insuredFieldNameFormat(String insuredField){
        if(insuredField.contains("Weig")){
            return "Weig";
        }
        return insuredField.replace("Insurant","").replace("Insured","").replace("Insure","");
    }

}
