/*
 * Stateless static string helpers. They check phone, email and account patterns, hash with MD5,
 * join arrays, look up resources with fallbacks, gather device info for feedback, read the channel
 * from manifest meta-data and mask an account for display.
 */
package com.dradera.ap.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dradera.ap.R;
import com.dradera.common.utils.AndroidUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 邮箱正则
     */
    public static final String PATTERN_STRING_EMAIL = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
    /**
     * 手机正则
     */
    public static final String PATTERN_STRING_MOBLIE = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(14[5,7]))\\d{8}$";
    /**
     * 6~20个字符,该字符可以是数字或字母
     */
    public static final String PATTERN_STRING_NUM = "^[0-9a-zA-Z]{6,20}$";

    /** 对字符串md5加密 */
    @SuppressLint("DefaultLocale")
    public static String digetMD5(String str) {
        // Returned as is if the digest step throws.
        String pwd = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            // The digest bytes are read as a positive number and written in hexadecimal, then
            // upper-cased.
            pwd = new BigInteger(1, md.digest()).toString(16);
            // 转换为大写
            pwd = pwd.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /** 验证手机号码 */
    public static boolean checkMobile(String value) {
        // Accepts an optional + and digits, then 1, one digit from 3, 4, 5, 7, 8 or 9, and nine
        // more digits, matched against the whole string. For example, 13812345678 and
        // +8613812345678 both pass.
        return Pattern.matches("(\\+\\d+)?1[345789]\\d{9}$", value);
    }

    /** 验证邮箱 */
    public static boolean checkEmail(String value) {
        return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]+", value);
    }

    /** 验证空字符串 */
    public static boolean checkIsNull(String value) {
        // True only for a zero-length string; whitespace gives false.
        return value.matches("");
    }

    /** 验证6~20个字符,该字符可以是数字或字母 */
    public static boolean checkNumAndString(String str) {
        return str.matches(PATTERN_STRING_NUM);
    }

    /** 字符串拼接 */
    public static String join(String[] content, String join) {
        if (null != content) {
            StringBuilder buff = new StringBuilder();
            // The separator goes only between elements, so {"a","b","c"} with "," gives a,b,c. An
            // empty array gives an empty string and a null array gives null.
            for (int i = 0, len = content.length; i < len; i++) {
                buff.append(content[i]);
                if (i != len - 1) {
                    buff.append(join);
                }
            }
            return buff.toString();
        }
        return null;
    }

    public static String getString(Context context, Object text) {
        String title = "";
        try {
            // An Integer is looked up as a string resource and a String is used as is. Any other
            // type, or a failed lookup, leaves the initial empty title.
            if (text instanceof Integer) {
                title = context.getResources().getString((int) text);
            } else if (text instanceof String) {
                title = (String) text;
            }
        } catch (Exception e) {
        }
        return title;
    }

    public static String getMoneyFormat(Context context, String money) {
        String moneyStr = "￥ " + money;
        try {
            // Keeps the ￥-prefixed text if the formatted resource cannot be loaded.
            moneyStr = context.getResources().getString(R.string.account_balance_value, money);
        } catch (Exception e) {
        }
        return moneyStr;
    }

    /** 获取意见反馈的详情 */
    public static String getFeedbackDetail(Activity context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("App版本号：");
        buffer.append(AndroidUtils.getCurrentAppVersionName(context));

        buffer.append(",");
        buffer.append("手机型号：");
        buffer.append(AndroidUtils.getMobileModel());

        buffer.append(",");
        buffer.append("手机系统：");
        buffer.append(AndroidUtils.getVersionRelease());

        buffer.append(",");
        buffer.append("分辨率：");
        buffer.append(AndroidUtils.getMobileScreenParams(context));
        return buffer.toString();
    }
    /** 获取渠道号 */
    public static String getChannelCode(Context context){
        String code = getMetaData(context, "UMENG_CHANNEL");
        if (code ==  null) {
            // -1 marks a missing channel entry or a failed lookup.
            code = "-1";
        }
        return code;
    }
    
    private static String getMetaData(Context context, String key){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, the resulting exception is caught and
            // null is returned, the same as for a missing key.
            Object value = ai.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /** 隐藏账号（邮箱） */
    public static String hideAccount(String account){
        // The literal text "null" is treated like an empty account.
        if (account == null || TextUtils.isEmpty(account.trim()) || TextUtils.equals(account, "null")) {
            return "";
        }
        String hideCode = "****";
        if (checkMobile(account)) {// 手机：前3后4
            // Keeps everything before the last eight characters plus the last four, so 13812345678
            // becomes 138****5678.
            return account.substring(0, account.length() - 8) + hideCode + account.substring(account.length() - 4);
        } else if (checkEmail(account)) {// 邮箱：前1，保留@及之后部分
            return account.substring(0, 1) + hideCode + account.substring(account.lastIndexOf("@"));
        } else if (account.length() >= 8) {// 其他：前4后4
            // For example, abcdefghij becomes abcd****ghij.
            return account.substring(0, 4) + hideCode + account.substring(account.length() - 4);
        }
        // Shorter text keeps only its first and last characters, so abc becomes a****c, and a
        // single character appears on both sides.
        return account.substring(0, 1) + hideCode + account.substring(account.length() - 1);
    }
}
