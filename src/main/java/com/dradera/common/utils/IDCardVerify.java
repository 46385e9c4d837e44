/*
 * Checks mainland resident identity numbers in two forms: 15 digits, or 17 digits plus one check
 * character. verify normalises the text and picks the form by pattern. It then requires a listed
 * region prefix and a real birth date no later than now. Only the 18-character form is also
 * compared against a check character computed from its first 17 digits. Every helper is static and
 * keeps no state, so the shared instance holds nothing.
 */
package com.dradera.common.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验：18位（含校验码）及15位旧号码
 */
public class IDCardVerify {

    private static final IDCardVerify INSTANCE = new IDCardVerify();

    /**
     * 前17位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和除以11的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 省级行政区划代码（号码前两位）
     */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 83, 91};

    public static IDCardVerify getInstance() {
        return INSTANCE;
    }

    /**
     * 号码是否有效：地区码、出生日期（不晚于今天）及18位号码的校验码都须正确，
     * 末位x不区分大小写
     */
    public boolean verify(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        // Trimming and upper-casing let a trailing lower-case x and surrounding spaces pass the
        // patterns below.
        String number = idNumber.trim().toUpperCase();
        if (number.matches("\\d{15}")) {
            // In the 15-digit form the six characters from index 6 are a two-digit year, a month
            // and a day.
            return checkProvince(number) && checkBirthday(number.substring(6, 12), true);
        }
        // Only the last position may be X. The pattern also ensures the first 17 characters are
        // ASCII digits, which getCheckCode and the parseInt calls rely on.
        if (number.matches("\\d{17}[0-9X]")) {
            return checkProvince(number) && checkBirthday(number.substring(6, 14), false)
                    && number.charAt(17) == getCheckCode(number);
        }
        return false;
    }

    /**
     * 18位号码的校验码
     */
    private static char getCheckCode(String number) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by the weight for its position, and the
            // products are summed.
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder modulo 11 indexes CHECK_CODES. For example, a sum of 100 leaves remainder
        // 1, so the expected check character is '0'.
        return CHECK_CODES[sum % 11];
    }

    private static boolean checkProvince(String number) {
        // The first two digits are compared in turn with each of the 36 listed codes.
        int code = Integer.parseInt(number.substring(0, 2));
        for (int provinceCode : PROVINCE_CODES) {
            if (provinceCode == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param birthday  yyyyMMdd，15位号码为yyMMdd（19yy年）
     * @param shortForm 是否15位号码
     */
    private static boolean checkBirthday(String birthday, boolean shortForm) {
        // A short-form year is always 1900 plus the two digits, so it falls between 1900 and 1999.
        int year = shortForm ? 1900 + Integer.parseInt(birthday.substring(0, 2))
                : Integer.parseInt(birthday.substring(0, 4));
        int offset = shortForm ? 2 : 4;
        int month = Integer.parseInt(birthday.substring(offset, offset + 2));
        int day = Integer.parseInt(birthday.substring(offset + 2, offset + 4));
        // The year floor can only fail for the 18-digit form.
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        // The calendar is built on day 1 so a bad day such as 31 in April is rejected below rather
        // than rolling into the next month. getActualMaximum then gives the month's real length,
        // for example 29 for February 2000.
        Calendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        // The constructed date is at midnight, so a birthday of today passes and any later day
        // fails.
        return !birth.after(Calendar.getInstance());
    }
}
