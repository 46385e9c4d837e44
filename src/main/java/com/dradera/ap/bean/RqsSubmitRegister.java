/*
 * Validates and normalizes the registration submission form. check applies the company rules only
 * when accountType is 1. It then checks contact name, ID card number and area in that order, and
 * returns the first error message or null. It also changes fields: companyName and companyCode are
 * blanked for other account types, and province is split into province and city. toString and any
 * code that sends this object see the values as check left them.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.R;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.utils.IDCardVerify;

public class RqsSubmitRegister extends RqsBase {
    public int accountType;  //1：单位
    public String cardNumber;
    public String city;
    public String companyCode;
    public String companyName;
    public String contactName;
    public String guId;
    public String province;

    @Override
    public String check(Context context) {
        // 如果是单位，companyName，companyCode是必填
        if (1 == accountType) {
            if (TextUtils.isEmpty(companyName)) {
                return getString(context, R.string.error_companyNameIsNotNull);
            }
            // The company name must be 2 to 20 characters.
            if (companyName.length() < 2 || companyName.length() > 20) {
                return getString(context, R.string.hint_please_company);
            }
            if (TextUtils.isEmpty(companyCode)) {
                return getString(context, R.string.error_companyCodeIsNotNull);
            }
            // Only the length is compared, so the code must be exactly 9 characters. This message
            // is a literal string, not a resource.
            if (companyCode.length() != 9) {
                return "请输入9位数字的企业代码";
            }
        } else {
            // Blanks the company fields so that a non-company account carries no company values
            // once check has run.
            companyName = "";
            companyCode = "";
        }

        if (TextUtils.isEmpty(contactName)) {
            return getString(context, R.string.error_nameIsNotNull);
        }
        // The format rules for the name come from AppUtils.isValidName.
        if (!AppUtils.isValidName(contactName)) {
            return getString(context, R.string.hint_please_name);
        }
        if (TextUtils.isEmpty(cardNumber)) {
            return getString(context, R.string.error_cardNumberIsNotNull);
        }

        IDCardVerify idCardVerify = new IDCardVerify();
        if (!idCardVerify.verify(cardNumber)) {
            return getString(context, R.string.hint_please_cardNumber);
        }

        if (TextUtils.isEmpty(province)) {
            return getString(context, R.string.error_AreaIsNotNull);
        }

        // The area is expected as "province-city", so "A-B" becomes province "A" and city "B".
        String[] ll = province.split("-");
        province = ll[0];
        city = ll[1];

        return null;
    }

    @Override
    public String toString() {
        // Shows the fields after any normalization done by check.
        return "RqsSubmitRegister{" +
                "accountType=" + accountType +
                ", contactName='" + contactName + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", guId='" + guId + '\'' +
                '}';
    }
}
