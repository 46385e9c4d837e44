/*
 * Reads an ID number by position: the birth date starts at index 6, the last sequence digit gives
 * the gender code, and age is counted in full years.
 */
package com.dradera.common.utils;

import com.dradera.common.bean.BaseInfoBean;

import java.util.Calendar;

/**
 * 身份证号码信息解析
 */
public class BaseUtils {

    /**
     * 从15位或18位身份证号码读出生日、性别码和周岁年龄（按服务器时间）。
     * 性别码为顺序码末位，奇数为男、偶数为女。
     * 号码格式不对时返回null；号码是否有效请先用{@link IDCardVerify}校验。
     */
    public static BaseInfoBean getBaseInfo(String number) {
        if (number == null) {
            return null;
        }
        String id = number.trim();
        int year;
        int month;
        int day;
        int gender;
        if (id.matches("\\d{15}")) {
            // 15-digit numbers carry only the last two year digits and are read as 19xx.
            year = 1900 + Integer.parseInt(id.substring(6, 8));
            month = Integer.parseInt(id.substring(8, 10));
            day = Integer.parseInt(id.substring(10, 12));
            gender = id.charAt(14) - '0';
        } else if (id.matches("\\d{17}[0-9xX]")) {
            year = Integer.parseInt(id.substring(6, 10));
            month = Integer.parseInt(id.substring(10, 12));
            day = Integer.parseInt(id.substring(12, 14));
            gender = id.charAt(16) - '0';
        } else {
            return null;
        }

        Calendar today = DateUtil.long2calendar(DateUtil.getCurServiceTime());
        int age = today.get(Calendar.YEAR) - year;
        int todayMonth = today.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is zero-based, hence the +1. The year difference drops by one until the
        // birthday is reached: for birth month 3 day 15 and today month 3 day 10, a difference of
        // 30 becomes 29.
        if (todayMonth < month || (todayMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return new BaseInfoBean(year, month, day, gender, age);
    }
}
