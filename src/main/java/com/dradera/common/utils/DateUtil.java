/*
 * Date helpers that work from a clock aligned to a server time once one has been recorded.
 * getCurServiceTime supplies that clock, and most methods build a Calendar from it or from a
 * millisecond value, shift it by days, months or years, and return milliseconds. The string
 * helpers format and parse with SimpleDateFormat in the default locale and time zone, using
 * yyyy-MM-dd for dates. The adult checks add ADULT_YEAR years to a birth date and compare the
 * result with the current time or, once setInsureStartTime has stored a start date, with that
 * date.
 */
package com.dradera.common.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    /**
     * Start date held as yyyy-MM-dd text; while it is empty, isAdultFromInsureStartTime falls back
     * to isAdult.
     */
    private static String mInsureStartTime = null;

    /**
     * 成人年龄
     */
    public static final int ADULT_YEAR = 18;

    /**
     * Device clock reading that pairs with mServiceTime; any value above 0 turns on the offset
     * used in getCurServiceTime.
     */
    public static long mSynchTime = 0; // 同步时间

    public static long mServiceTime = 0; // 当前时间

    /**
     * 保险起期
     *
     * @param mInsureStartTime
     */
    public static void setInsureStartTime(String mInsureStartTime) {
        DateUtil.mInsureStartTime = mInsureStartTime;
    }

    /**
     * 获取同步后的当前时间
     *
     * @return 当前时间
     */
    public static long getCurServiceTime() {
        // Adds the device time elapsed since mSynchTime to the stored server time. For example,
        // mServiceTime 1,000,000, mSynchTime 400,000 and a device clock of 460,000 give 1,060,000.
        // With no sync, the device time is returned and also stored.
        if (mSynchTime > 0) {
            return mServiceTime + System.currentTimeMillis() - mSynchTime;
        } else {
            mServiceTime = System.currentTimeMillis();
        }
        return mServiceTime;
    }

    /**
     * 时间的毫秒数转换成Calendar
     *
     * @param timeMillis 毫秒数
     * @return
     */
    public static Calendar long2calendar(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static String long2str(long timeMillis, String dateFormat) {
        // An empty or null pattern falls back to full date and time, and a new formatter is built
        // on each call.
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        Calendar c = long2calendar(timeMillis);
        return df.format(c.getTime());
    }

    /**
     * 时间的毫秒数转成时间字符串：年-月-日 时:分:秒
     *
     * @param timeMillis 毫秒数
     * @return 时间字符串
     */
    public static String long2yMdHms(long timeMillis) {
        return long2str(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 时间的毫秒数转成时间字符串：年-月-日
     *
     * @param timeMillis 毫秒数
     * @return 时间字符串
     */
    public static String long2ymd(long timeMillis) {
        return long2str(timeMillis, "yyyy-MM-dd");
    }

    /**
     * 时间的毫秒数转成时间字符串：年月日
     *
     * @param timeMillis 毫秒数
     * @return 时间字符串    年月日
     */
    public static String long2Cymd(long timeMillis) {
        return long2str(timeMillis, "yyyy年MM月dd日");
    }

    /**
     * 获取时间的年份
     *
     * @param timeMillis 毫秒数
     * @return 年份
     */
    public static int getYear(long timeMillis) {
        Calendar c = long2calendar(timeMillis);
        return c.get(Calendar.YEAR);
    }

    /**
     * 获取时间的月份
     *
     * @param timeMillis 毫秒数
     * @return 月份
     */
    public static int getMonth(long timeMillis) {
        Calendar c = long2calendar(timeMillis);
        // Calendar.MONTH is zero-based, so January returns 0.
        return c.get(Calendar.MONTH);
    }

    /**
     * 获取时间的日期
     *
     * @param timeMillis 毫秒数
     * @return 日期
     */
    public static int getDay(long timeMillis) {
        Calendar c = long2calendar(timeMillis);
        return c.get(Calendar.DATE);
    }

    /**
     * The string overloads parse through strToLong, so an empty string reads as the current
     * service time.
     */
    public static int getYear(String date) {
        return getYear(strToLong(date));
    }

    public static int getMonth(String date) {
        return getMonth(strToLong(date));
    }

    public static int getDay(String date) {
        return getDay(strToLong(date));
    }

    /**
     * 把时间字符串转换成Date对象：yyyy-MM-dd
     *
     * @param dateTime 时间字符串
     * @return Date对象
     */
    public static Date strToDate(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition returns null on failure instead of throwing, and text after
        // the date is ignored. The formatter is lenient, so an out-of-range month or day rolls
        // over into the next unit.
        return formatter.parse(dateTime, pos);
    }

    /**
     * 把小时字符串转换成Long
     *
     * @param hour
     * @return
     */
    public static long strHour2long(String hour) {
        long defaultTime = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // The time is parsed against the epoch day in the default time zone, so the millisecond
        // result depends on that zone. With null or unparsable input the parse fails, the
        // exception is caught, and 0 is returned.
        ParsePosition pos = new ParsePosition(0);
        try {
            Date x = formatter.parse(hour, pos);
            defaultTime = x.getTime();
        } catch (Exception e) {
            return defaultTime;
        }
        return defaultTime;
    }

    /**
     * 把毫秒数转换成小时
     *
     * @param mill
     * @return
     */
    public static String long2Hour(long mill) {
        return long2str(mill, "HH:mm:ss");
    }

    /**
     * 时间字符串转换成毫秒数:yyyy-MM-dd
     *
     * @param dateTime 时间字符串
     * @return 毫秒数
     */
    public static Long strToLong(String dateTime) {
        // Empty input maps to the current service time, and text that does not parse maps to -1.
        if (TextUtils.isEmpty(dateTime)) {
            return getCurServiceTime();
        }
        Date date = strToDate(dateTime);
        if (date == null) {
            return (long) -1;
        }
        return date.getTime();
    }

    /**
     * 获得成人的出生时间
     *
     * @return
     */
    public static long getAdultTime() {
        // Moving now back ADULT_YEAR years gives the latest birth instant that still counts as
        // adult at this moment.
        Calendar c = long2calendar(getCurServiceTime());
        c.add(Calendar.YEAR, -ADULT_YEAR);
        return c.getTimeInMillis();
    }

    /**
     * 判断是否成人
     *
     * @param birthDate
     * @return
     */
    public static boolean isAdult(String birthDate) {
        boolean isAdultFlag = false;
        if (!TextUtils.isEmpty(birthDate)) {
            // The birth date is parsed at local midnight, so someone whose 18th birthday is today
            // counts as adult for the whole day.
            Calendar c = long2calendar(strToLong(birthDate));
            c.add(Calendar.YEAR, ADULT_YEAR);
            long adultTime = c.getTimeInMillis();
            long curTime = getCurServiceTime();
            isAdultFlag = adultTime <= curTime;
        }
        return isAdultFlag;
    }

    /**
     * 获得投保开始日期
     *
     * @param limitMonthDay
     * @param insureStartTime
     * @return
     */
    public static long getInsureStartTime(int limitMonthDay, String insureStartTime) {
        Calendar c = long2calendar(getCurServiceTime());
        // With a limit of 0 the start is today or tomorrow. A start time that parses to 0 moves it
        // a day ahead, and so does a current time of day, less 1800, that is past the start time;
        // both sides come from strHour2long, so they share one scale. Any other limit puts the
        // start that many days ahead, and the time of day is kept from now in every case.
        if (limitMonthDay == 0) {
            long startTime = strHour2long(insureStartTime);
            if (startTime == 0) {
                c.add(Calendar.DATE, 1);
            } else if (strHour2long(long2Hour(getCurServiceTime())) - 1800 > startTime) {
                c.add(Calendar.DATE, 1);
            }
        } else {
            c.add(Calendar.DATE, limitMonthDay);
        }
        return c.getTimeInMillis();
    }

    /**
     * 获得投保结束日期
     *
     * @param limitMonthDay
     * @return
     */
    public static long getInsureEndTime(int limitMonthDay) {
        Calendar c = long2calendar(getCurServiceTime());
        if (limitMonthDay == 0) {
            // A limit of 0 puts the end 100 years after now.
            c.add(Calendar.YEAR, 100);
        } else {
            c.add(Calendar.DATE, limitMonthDay);
        }
        return c.getTimeInMillis();
    }

    /**
     * 年月日转成毫秒数，月份从0开始
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long ymd2long(int year, int month, int day) {
        // set(year, month, day) leaves the hour, minute, second and millisecond of the current
        // time in place, so two calls rarely return the same value.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    /**
     * 获得保险期间日期
     *
     * @param unit          单位
     * @param count         值
     * @param time          时间
     * @param isPlusOneYear 是否先加一天并将值减一
     * @return
     */
    public static long getInsureUVTime(int count, int unit, long time, boolean isPlusOneYear) {
        Calendar c = long2calendar(time);
        // Unit 1 shifts by days, 2 by months, and 3 or 4 by years; any other unit leaves the time
        // unchanged apart from the optional extra day. Example: count -18, unit 3 and the flag set
        // move one day forward and then 19 years back.
        if (isPlusOneYear) {
            c.add(Calendar.DATE, 1);
            count--;
        }
        switch (unit) {
            case 1:
                c.add(Calendar.DATE, count);
                break;
            case 2:
                c.add(Calendar.MONTH, count);
                break;
            case 3:
            case 4:
                c.add(Calendar.YEAR, count);
                break;
        }
        return c.getTimeInMillis();
    }

    /**
     * 获得保险期间日期
     *
     * @param unit  单位
     * @param count 值
     * @param time  时间
     * @return
     */
    public static long getInsureUVTime(int count, int unit, long time) {
        return getInsureUVTime(count, unit, time, false);
    }

    /**
     * 获得被保人年龄日期
     *
     * @param unit  单位
     * @param count 值
     * @param time  时间
     * @return
     */
    public static long getInsurantAgeDate(int count, int unit, long time) {
        // Negating count moves into the past, which gives the birth instant for an age of count
        // units at time.
        return getInsureUVTime(-count, unit, time);
    }

    public static long getInsurantMinAgeDate(int count, int unit, long time) {

        // Like getInsurantAgeDate but one unit further back and then one day later, through the
        // flag in getInsureUVTime.
        return getInsureUVTime(-count, unit, time, true);
    }

    public static long getInsurantMinAgeDate(int count, int unit) {

        return getInsureUVTime(-count, unit, getCurServiceTime(), true);
    }

    /**
     * 获得被保人年龄日期
     *
     * @param count
     * @param unit
     * @return
     */
    public static long getInsurantAgeDate(int count, int unit) {
        return getInsureUVTime(-count, unit, getCurServiceTime());
    }

    /**
     * 获得时间调整时间的最大可见时间
     *
     * @param maxTime
     * @return
     */
    public static long getMaxDatepickerTime(long maxTime) {
        // Returns the earlier of now plus 100 years and maxTime.
        Calendar calendar = DateUtil.long2calendar(DateUtil.getCurServiceTime());
        calendar.add(Calendar.YEAR, 100);
        if (calendar.getTimeInMillis() <= maxTime) {
            return calendar.getTimeInMillis();
        }
        return maxTime;
    }

    public static long getMinDatepickerTime() {
        Calendar calendar = DateUtil.long2calendar(DateUtil.getCurServiceTime());
        calendar.add(Calendar.YEAR, -100);
        return calendar.getTimeInMillis();
    }

    /**
     * 获得投保人最小可填写时间
     *
     * @param curInsureTime 当前投保时间
     * @return 最小可填写时间
     */
    public static long getMinApplicantTime(long curInsureTime) {
        // The bound is 100 years before the adult cutoff from getAdultTime, which makes it 118
        // years before now.
        Calendar calendar = DateUtil.long2calendar(DateUtil.getAdultTime());
        calendar.add(Calendar.YEAR, -100);
        return calendar.getTimeInMillis();

    }

    /**
     * 返回指定年数的时间
     *
     * @param curTime
     * @param yearCount
     * @return
     */
    public static long getTimeFromYear(long curTime, int yearCount) {
        Calendar calendar = DateUtil.long2calendar(curTime);
        calendar.add(Calendar.YEAR, yearCount);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回指定天数的时间
     *
     * @param curTime
     * @param dayCount
     * @return
     */
    public static long getTimeFromDay(long curTime, int dayCount) {
        Calendar calendar = DateUtil.long2calendar(curTime);
        calendar.add(Calendar.DATE, dayCount);
        return calendar.getTimeInMillis();
    }

    public static long getMinDefaultTime() {
        // Both default bounds parse fixed yyyy-MM-dd literals, which gives local midnight in the
        // default time zone.
        return DateUtil.strToLong("1900-01-01");
    }

    public static long getMaxDefaultTime() {
        return DateUtil.strToLong("2100-12-31");
    }

    public static boolean isAdultFromInsureStartTime(String birthDate) {
        if (TextUtils.isEmpty(mInsureStartTime)) {
            return isAdult(birthDate);
        } else {
            boolean isAdultFlag = false;
            if (!TextUtils.isEmpty(birthDate)) {
                Calendar c = long2calendar(strToLong(birthDate));
                c.add(Calendar.YEAR, ADULT_YEAR);
                long adultTime = c.getTimeInMillis();
                // The stored start date is parsed as yyyy-MM-dd, so age is judged at local
                // midnight of that day rather than at the current time.
                Calendar curCalendar = long2calendar(strToLong(mInsureStartTime));
                long curTime = curCalendar.getTimeInMillis();
                isAdultFlag = adultTime <= curTime;
            }
            return isAdultFlag;
        }
    }

}
