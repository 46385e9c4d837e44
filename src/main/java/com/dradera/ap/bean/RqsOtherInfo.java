/*
 * Holds the form fields for a personal channel's extra information and validates them before
 * submission. check picks a sequence of field checks from webtype and runs them in order. It
 * returns the first error message, or null when every check passes. Each private check returns
 * null on success or a message from getString. The city check also splits a combined province
 * value into province and city, so the fields read after check can differ from those set before
 * it.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.common.utils.IDCardVerify;

public class RqsOtherInfo extends RqsBase {

    public int deleted;    //删除状态
    /**
     * A field initializer, so the partner ID is read from ApApplication when the object is
     * constructed, not when check runs.
     */
    public int partnerid = ApApplication.getPartnerId();  //合作伙伴ID
    public int personalchanneltypeid; //个人渠道类型ID
    public String contactname;//联系人
    public String cardnumber;//证件号码
    public String contactnumber;//联系电话
    public String address = "";//邮寄地址
    public int cardtype;//证件类型
    public String contactonline = "";//在线联系方式
    public String city;//城市
    public String hzinsdomain = "";//平台域名
    public String seldomain = "";//自有域名
    public String organizationname = "";//教育机构名称
    public String travelagency = "";//旅行社名称
    public String companyname = "";//单位名称
    public String branch;//个人渠道分支
    public String province;//省份
    public String companycode = "";//公司代码
    /**
     * Selects the checks in check. 0 and 1 share the basic set, 2 adds the travel agency name, 3
     * the organization name and 4 the web name and URL; any other value passes with no checks.
     */
    public int webtype;//推广渠道类型
    public String webname = "";//www名称
    public String weburl = "";//www地址

    @Override
    public String check(Context context) {

    // Every case checks the contact name first, then any type-specific field, then ID card, phone
    // and city, and stops at the first failure. For example, webtype 2 with an empty travelagency
    // returns the travel agency message without looking at the card number. A check runs a second
    // time only when its first run returned a message, so checkCity's field rewrite happens at
    // most once per call.
    switch (webtype){
        case 0:
        case 1:

            if (!TextUtils.isEmpty(checkContactName(context))) {
                return checkContactName(context);
            }
            if (!TextUtils.isEmpty(checkCradNumber(context))) {
                return checkCradNumber(context);
            }
            if (!TextUtils.isEmpty(checkContactMobile(context))) {
                return checkContactMobile(context);
            }
            if (!TextUtils.isEmpty(checkCity(context))) {
                return checkCity(context);
            }
            break;
        case 2:
            if (!TextUtils.isEmpty(checkContactName(context))) {
                return checkContactName(context);
            }
            if (!TextUtils.isEmpty(checklxsName(context))) {
                return checklxsName(context);
            }
            if (!TextUtils.isEmpty(checkCradNumber(context))) {
                return checkCradNumber(context);
            }
            if (!TextUtils.isEmpty(checkContactMobile(context))) {
                return checkContactMobile(context);
            }
            if (!TextUtils.isEmpty(checkCity(context))) {
                return checkCity(context);
            }

            break;
        case 3:
            if (!TextUtils.isEmpty(checkContactName(context))) {
                return checkContactName(context);
            }
            if (!TextUtils.isEmpty(checkjgName(context))) {
                return checkjgName(context);
            }
            if (!TextUtils.isEmpty(checkCradNumber(context))) {
                return checkCradNumber(context);
            }
            if (!TextUtils.isEmpty(checkContactMobile(context))) {
                return checkContactMobile(context);
            }
            if (!TextUtils.isEmpty(checkCity(context))) {
                return checkCity(context);
            }
            break;
        case 4:

            if (!TextUtils.isEmpty(checkContactName(context))) {
                return checkContactName(context);
            }
            if (!TextUtils.isEmpty(checkWWWName(context))) {
                return checkWWWName(context);
            }

            if (!TextUtils.isEmpty(checkWWWAddress(context))) {
                return checkWWWAddress(context);
            }
            if (!TextUtils.isEmpty(checkCradNumber(context))) {
                return checkCradNumber(context);
            }
            if (!TextUtils.isEmpty(checkContactMobile(context))) {
                return checkContactMobile(context);
            }
            if (!TextUtils.isEmpty(checkCity(context))) {
                return checkCity(context);
            }
            break;
        // Values outside 0 to 4 fall through to return null, so they count as valid.
        default:
            break;
    }
        return null;
    }

    /**
     * Accepts a weburl of 1 to 40 characters; a 41-character URL gets the length message.
     */
    private String checkWWWAddress(Context context) {
        if (TextUtils.isEmpty(weburl)) {
            return getString(context, R.string.error_WWWAddressIsNotNull);
        }
        if (weburl.length() < 1 || weburl.length() > 40) {
            return getString(context, R.string.error_WWWAddressleLength);
        }
        return null;
    }

    /**
     * Accepts a webname of 1 to 20 characters.
     */
    private String checkWWWName(Context context) {
        if (TextUtils.isEmpty(webname)) {
            return getString(context, R.string.error_WWWNameIsNotNull);
        }
        if (webname.length() < 1 || webname.length() > 20) {
            return getString(context, R.string.error_WWWNameleLength);
        }
        return null;
    }

    /**
     * Accepts an organizationname of 1 to 20 characters.
     */
    private String checkjgName(Context context) {
        if (TextUtils.isEmpty(organizationname)) {
            return getString(context, R.string.error_jgNameIsNotNull);
        }
        if (organizationname.length() < 1 || organizationname.length() > 20) {
            return getString(context, R.string.error_jgNameleLength);
        }

        return null;
    }

    /**
     * Accepts a travelagency of 1 to 20 characters.
     */
    private String checklxsName(Context context) {
        if (TextUtils.isEmpty(travelagency)) {
            return getString(context, R.string.error_lxsNameIsNotNull);
        }
        if (travelagency.length() < 1 || travelagency.length() > 20) {
            return getString(context, R.string.error_lxsNameleLength);
        }
        return null;

    }

    /**
     * Fails only when province is empty. Otherwise it rewrites the fields, so "A-B" becomes
     * province "A" and city "B". A value without a hyphen is kept as it is, and city keeps
     * whatever it held before.
     */
    private String checkCity(Context context) {
        if (TextUtils.isEmpty(province)) {
            return getString(context, R.string.error_pleaseSelectCity);
        }
        String[] ll = province.split("-");
        if (ll != null && ll.length >= 2) {
            province = ll[0];
            city = ll[1];
        }
        return null;
    }

    /**
     * Only the length is tested, 6 to 20 characters; the characters themselves are not checked.
     */
    private String checkContactMobile(Context context) {
        if (TextUtils.isEmpty(contactnumber)) {
            return getString(context, R.string.error_contactMobileIsNotNull);
        }
        if (contactnumber.length() < 6 || contactnumber.length() > 20) {
            return getString(context, R.string.error_contactMobileLength);
        }
        return null;
    }

    /**
     * A non-empty card number must also pass IDCardVerify.verify; a failure returns the
     * card-number hint text as the error.
     */
    private String checkCradNumber(Context context) {
        if (TextUtils.isEmpty(cardnumber)) {
            return getString(context, R.string.error_cardNumberIsNotNull);
        }

        IDCardVerify idCardVerify = new IDCardVerify();
        if (!idCardVerify.verify(cardnumber)) {
            return getString(context, R.string.hint_please_cardNumber);
        }

        return null;
    }

    /**
     * The contact name must be 2 to 20 characters, so a one-character name gets the length
     * message.
     */
    private String checkContactName(Context context) {

        if (TextUtils.isEmpty(contactname)) {
            return getString(context, R.string.error_contactNameIsNotNull);
        }
        if (contactname.length() < 2 || contactname.length() > 20) {
            return getString(context, R.string.error_contactNameLength);
        }
        return null;
    }

}
