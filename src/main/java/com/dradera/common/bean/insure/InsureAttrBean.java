/*
 * Carries the values a user fills in for an insurance application, grouped as personal, travel,
 * school, policy, credit and renewal-payment attributes. Every field is a reference type (String
 * or wrapper), so an unset value stays null. Both setFieldNameValue overloads translate an
 * incoming attribute name through Field2Json.getFieldValue into the name of a field declared here.
 * They then write the value into that field by reflection. A missing mapping, an unknown field or
 * a value of the wrong type is only logged, so the bean is left unchanged and nothing is thrown to
 * the caller.
 */
package com.dradera.common.bean.insure;

import android.text.TextUtils;
import android.util.Log;

import com.dradera.common.utils.Field2Json;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 *
 * 险种属性内容
 *
 */
public class InsureAttrBean implements Serializable {
    //personal 个人属性
    public Integer HouseType;
    /**
     * Several values come as a numeric field plus a text field, such as HouseType/HouseTypeName,
     * CardTypeId/CardTypeName and RenewalPayAccountType/RenewalPayAccountTypeName.
     * setFieldNameValue sets each of them separately.
     */
    public String HouseTypeName;  //称号（个人房）(string)
    public Integer PurposeId;
    public String Purpose;    //用途(string)
    public Integer DrivingRegional;
    public String DrivingLicence;
    public String MarryState;   //婚姻状况(string)
    public String Family;   //家庭状况(string)
    /**
     * The job fields are private, but setFieldNameValue can still write them, because reflective
     * access from inside the declaring class is permitted.
     */
    private String JobLevel;
    private String JobId;
    private String JobText;
    private String JobNum;

    /**
     * Cname and CName are two separate fields, since Java field names are case-sensitive. A mapped
     * name must match the exact case to reach the intended one.
     */
    public String Cname;   //上学时用CName
    public String CName;   //微信登录时用CName
    public String Call;    //(string)
    public Boolean Sex;
    public Integer CarOwner;    //(首位:油车,次位:是否有车,末位:电车)
    public Integer PetOwner;
    public String DogImmuneLicense;
    public String DogLicense;
    public String DogSpecies;
    public String LicencePlate;
    public String PlaneNumber;    //(飞机机翼编号)
    public String Birthdate;
    public String InsuredYearlyIncome;     //(年收入)
    public String InsurantYearlyIncome;    //投保人年收入 （上学要用该字段）
    public String CardNumber;
    public String CardPeriod;
    public String EName; //(英文名)
    public String Email;    //(string)
    public String IsMarry;  //婚姻 （上学时用）
    public String Tel;
    public String Phone;
    public Integer CardTypeId;  //(if (0,'',1,'身份证',2"军官证",3,"港澳通行证",4,"回乡证",5,"台胞证",6,"户口簿",7,"士兵证",8,"外国护照"))
    public String CardTypeName;
    public String ProvCityId;
    public String HandleCity;   // 经办城市
    public String ProvCityNum;
    public String ProvCityText; //常住地(string)
    public String PropertyAddress;  //房屋地址(string)
    public String PropertyAddressDetail;    //房屋地址详情
    public String PropertyPost; //房屋邮编
    public String Moblie;
    public String HomeAddress;  //居家地址(string)
    public String HomePost; //居家邮编
    public String OfficeAddress;    //单位地址(string)
    public String OfficePost;   //单位邮编
    public String ContactAddress;   //联系地址(string)
    public String ContactPost; //联系邮编

    /**
     * RenewalPayAccountType : 1
     * RenewalPayBankProvince : 610000
     * RenewalPayBankName : 招商银行
     * RenewalPayName : asdasd
     * RenewalPayBranchBank : sad
     */
    public Integer RenewalPayAccountType;   //续保支付账户类型id(int)(1，个人账户，2，公司账户)
    public String RenewalPayAccountTypeName;    //续保支付账户类型名称（string）
    public String RenewalPayBankProvince; //续保支付账户所在银行省份
    public String RenewalPayBankProvinceName;   //续保支付账户所在银行省名称字符串(北京)
    public Integer RenewalPayBank; //续保支付账户所在银行id, for example: 银行id(int)-所在省(string)( 1-北京)
    public String RenewalPayBankName; //续保支付账户所在银行名称字符串
    public String RenewalPayName;   //续保支付账户开户名
    public String RenewalPayAccount;    //续保支付账户
    public String RenewalPayBranchBank; //续保支付账户支行

    //travel 旅游属性
    public Integer Count;
    public String Country;
    public String Destination;

    //teacher 上学属性
    public String InsurantHeight;
    public String InsurantWeigth;

    //policy
    public Boolean HaveMedical;
    public String ProtectItemJson;

    //credit Bail
    public Boolean AutoCapturePrem;
    public String RenewalPolicyNum;

    //新加产品更新属性
    public Boolean IsAutoRenewal;
    public Integer ProfitReceiveWay;    //红利接收方式
    public Integer NotifyAnswerId; //健康告知答案id
    public Integer RelationId;// 投保人与被保人关系所Id

    public String InsureHeight; //投保人身高(string)
    public String InsureWeight; //投保人体重(string)
    public String RelationName;    //投保人与被保人关系名称


    /**
     * 设置值
     *
     * @param orignalAnmae 原有属性名
     * @param value        属性
     */
    public void setFieldNameValue(String orignalAnmae, Object value) {

        // Maps the caller's attribute name to a field name in this class. A null or empty result
        // means there is no mapping, and the value is silently dropped.
        String valueStr = Field2Json.getFieldValue(orignalAnmae);
        if (!TextUtils.isEmpty(valueStr)) {

            Field field;
            try {

                // getDeclaredField searches only the runtime class, not its superclasses, and
                // matches the name exactly, case included.
                field = this.getClass().getDeclaredField(valueStr);
                try {
                    // The value must fit the field's type. For example, an Integer into an Integer
                    // field works, while a String into an Integer field throws
                    // IllegalArgumentException. Null is accepted by every field here because none
                    // is primitive.
                    field.set(this, value);

                } catch (IllegalAccessException e) {

                    // Each failure is logged at debug level with the original name, the mapped
                    // name and the exception, and is not rethrown.
                    Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);

                } catch (IllegalArgumentException e) {

                    Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);
                }

            } catch (NoSuchFieldException e) {

                Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);

            }
        }
    }

    /**
     * 设置值
     *
     * @param orignalAnmae 原有属性名
     * @param value        属性
     */
    public void setFieldNameValue(String orignalAnmae, Object value, boolean isLocal) {

        // Uses the same lookup, reflective write and logging steps as the two-argument overload
        // above.
        String valueStr = Field2Json.getFieldValue(orignalAnmae);
        if (!TextUtils.isEmpty(valueStr)) {

            Field field;
            try {

                field = this.getClass().getDeclaredField(valueStr);
                try {
                    field.set(this, value);

                } catch (IllegalAccessException e) {

                    Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);

                } catch (IllegalArgumentException e) {

                    Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);
                }

            } catch (NoSuchFieldException e) {

                Log.d("AAA", orignalAnmae + "::" + valueStr + "-->" + e.toString(), e);

            }
        }
    }
}
