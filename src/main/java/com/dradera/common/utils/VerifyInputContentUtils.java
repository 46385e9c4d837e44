/*
 * Format checks for individual form fields, each standing alone. checkIdentifyPeriod returns a
 * message for the first rule that fails, or null when all pass. Every other method returns a
 * boolean and gives false for null input.
 */
package com.dradera.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 投保等表单输入内容的格式校验
 */
public class VerifyInputContentUtils {

    /**
     * 证件有效期。值为"开始日期"（长期有效）或"开始日期|结束日期"，日期格式yyyy-MM-dd。
     * 开始日期不能晚于今天，结束日期须晚于开始日期且不早于今天。
     *
     * @return 错误提示，有效时为null
     */
    public static String checkIdentifyPeriod(String period) {
        if (TextUtils.isEmpty(period)) {
            return "请选择证件有效期";
        }
        // The limit of -1 keeps trailing empty parts. "2020-01-01|" therefore splits into two
        // parts, the second empty, and gets the missing-end-date message instead of being taken as
        // long-term. Any parts after the second are ignored.
        String[] dates = period.split("\\|", -1);
        if (TextUtils.isEmpty(dates[0])) {
            return "请选择证件有效期的开始日期";
        }
        Date start = DateUtil.strToDate(dates[0]);
        // A null result from strToDate is reported as a bad format.
        if (start == null) {
            return "证件有效期的开始日期格式不正确";
        }
        // Today comes from server time and goes through the same day-string parsing as the entered
        // dates, so the comparisons below are between values built the same way.
        Date today = DateUtil.strToDate(DateUtil.long2ymd(DateUtil.getCurServiceTime()));
        if (start.after(today)) {
            return "证件有效期的开始日期不能晚于今天";
        }
        if (dates.length == 1) {
            return null;
        }
        if (TextUtils.isEmpty(dates[1])) {
            return "请选择证件有效期的结束日期";
        }
        Date end = DateUtil.strToDate(dates[1]);
        if (end == null) {
            return "证件有效期的结束日期格式不正确";
        }
        // An end equal to the start fails here. An end equal to today passes the next check,
        // because before is strict.
        if (!end.after(start)) {
            return "证件有效期的结束日期须晚于开始日期";
        }
        if (end.before(today)) {
            return "证件已过期";
        }
        return null;
    }

    /**
     * 姓名：2-50位汉字或英文字母
     */
    public static boolean checkCName(String name) {
        return name != null && Pattern.matches("[\u4e00-\u9fa5a-zA-Z]{2,50}", name);
    }

    /**
     * 英文姓名（拼音）：2-38位英文字母，单词间可有一个空格
     */
    public static boolean checkEName(String name) {
        // The pattern allows a single space between words and none at either end. "ZHANG SAN"
        // passes, while "ZHANG  SAN" and " ZHANG" fail.
        return name != null && name.length() >= 2 && name.length() <= 38
                && Pattern.matches("[a-zA-Z]+( [a-zA-Z]+)*", name);
    }

    /**
     * 港澳通行证、台胞证：字母、数字或括号，至少8位
     */
    public static boolean checkMTPs2(String card) {
        // Full-width brackets are accepted as well as ASCII ones.
        return card != null && card.length() >= 8 && Pattern.matches("[A-Za-z0-9()（）]+", card);
    }

    /**
     * 军官证、警官证：4-20位数字；
     * 或只含汉字、字母、数字，GBK长度10-20字节，含"字第"且其后至少4位数字
     */
    public static boolean checkMilitary(String card) {
        if (card == null) {
            return false;
        }
        // A value made only of digits, the empty string included, must match the 4-to-20-digit
        // form, so the empty string fails.
        if (Pattern.matches("\\d*", card)) {
            return Pattern.matches("\\d{4,20}", card);
        }
        int bytes = gbkLength(card);
        // The length is counted in GBK bytes, two per Chinese character here. "军字第1234" is 3×2+4 =
        // 10 bytes, the least allowed. At least one character must come before 字第.
        return bytes >= 10 && bytes <= 20
                && Pattern.matches(".+字第\\d{4,}.*", card)
                && Pattern.matches("[A-Za-z0-9\u4e00-\u9fa5]+", card);
    }

    /**
     * 护照：字母或数字，至少3位
     */
    public static boolean checkPassport(String card) {
        return card != null && card.length() >= 3 && Pattern.matches("[A-Za-z0-9]+", card);
    }

    /**
     * 去掉首尾空白后不少于minLength个字
     */
    public static boolean checkLength(String content, int minLength) {
        return content != null && content.trim().length() >= minLength;
    }

    /**
     * 邮政编码：6位数字
     */
    public static boolean checkPostCode(String postCode) {
        return postCode != null && Pattern.matches("\\d{6}", postCode);
    }

    /**
     * 手机号码：1开头的11位数字，可带+86
     */
    public static boolean mobileMumVerify(String mobile) {
        // An optional 86 or +86 prefix is followed by 11 digits starting with 1, whose second
        // digit is 3 to 9.
        return mobile != null && Pattern.matches("(\\+?86)?1[3-9]\\d{9}", mobile);
    }

    /**
     * 电话：手机号码，或固定电话（可带区号及分机号，如010-12345678-123）
     */
    public static boolean checkPhone(String phone) {
        // For the landline form, the optional area code is 0 plus 2 or 3 digits with an optional
        // hyphen. The local number is 7 or 8 digits and cannot start with 0.
        return phone != null && (mobileMumVerify(phone)
                || Pattern.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?", phone));
    }

    /**
     * 电子邮箱
     */
    public static boolean mailAddressVerify(String email) {
        return email != null
                && Pattern.matches("[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,}", email);
    }

    /**
     * 数字，可带小数
     */
    public static boolean checkNum(String num) {
        // Signs, a leading dot (".5") and a trailing dot ("5.") all fail.
        return num != null && Pattern.matches("\\d+(\\.\\d+)?", num);
    }

    private static int gbkLength(String text) {
        try {
            return text.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, every character is counted as two bytes.
            return text.length() * 2;
        }
    }
}
