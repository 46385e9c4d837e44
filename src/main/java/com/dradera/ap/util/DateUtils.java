/*
 * Static helpers convert between date strings, epoch-millisecond values and display text, largely
 * with Chinese date labels. Parsing goes through SimpleDateFormat with a ParsePosition. Formatting
 * builds a new SimpleDateFormat on every call in the default locale and time zone, so no formatter
 * is shared between threads. Weekday helpers map Calendar numbers to 周 labels, and the interval
 * helpers split a millisecond difference into days, hours, minutes and seconds, as plain text or
 * wrapped in HTML font tags.
 */
package com.dradera.ap.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
     
    /** 
     * 将长时间格式字符串转换为时间 yyyy-MM-dd HH:mm:ss 
     *  
     * @param strDate 
     */  
    public static Date strToDateLong(String strDate) {  
       // Parsing with a ParsePosition returns null instead of throwing when the text does not
       // match, and any text after the matched pattern is ignored.
       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
       ParsePosition pos = new ParsePosition(0);  
       Date strtodate = formatter.parse(strDate, pos);  
       return strtodate;  
    }

    /**
     * 将短时间格式字符串转换为时间 yyyy-MM-dd
     *
     * @param strDate
     */
    public static Date strToDate(String strDate) {
        // Uses the same null-on-mismatch parse as strToDateLong, with a date-only pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * 将短时间格式字符串转换为时间 yyyy年MM月
     */
    public static Date strToDate2(String strDate) {
        // The 年 and 月 characters in the pattern must appear literally in the input.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }
  
     
    /** 
     * 得到月份seconds 当前日期 2012年1月 
     */
    public static String getMonth2(String seconds) {
        // The year is parsed but only the month is kept, e.g. "2012年03月" gives "03月".
        Date date = strToDate2(seconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("MM月");

        return format.format(c.getTime());
    }

    public static String getWeek(String seconds) {
        Date date = strToDate(seconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // "EEEE" gives the full weekday name in the default locale, so the text follows the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        return format.format(c.getTime());
    }

    public static String getWeek(long seconds) {
        // The value goes to Date(long), so despite the parameter name it is read as milliseconds
        // since the epoch.
        Date date = new Date(seconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        return format.format(c.getTime());
    }

    /**
     * 返回星期
     *
     * @param seconds
     */
    public static String getWeekStr(String seconds) {
        // Calendar.DAY_OF_WEEK counts from Sunday = 1 to Saturday = 7, so "2" maps to 周一.
        String str = dayOfWeek(strToDate(seconds));
        if ("1".equals(str)) {
            str = "周日";
        } else if ("2".equals(str)) {
            str = "周一";
        } else if ("3".equals(str)) {
            str = "周二";
        } else if ("4".equals(str)) {
            str = "周三";
        } else if ("5".equals(str)) {
            str = "周四";
        } else if ("6".equals(str)) {
            str = "周五";
        } else if ("7".equals(str)) {
            str = "周六";
        }
        return str;
    }

    /**
     * 返回星期
     *
     * @param seconds
     */
    public static String getWeekStr(long seconds) {
        // Uses the same mapping as the String overload, with the argument taken as epoch
        // milliseconds.
        String str = dayOfWeek(new Date(seconds));
        if ("1".equals(str)) {
            str = "周日";
        } else if ("2".equals(str)) {
            str = "周一";
        } else if ("3".equals(str)) {
            str = "周二";
        } else if ("4".equals(str)) {
            str = "周三";
        } else if ("5".equals(str)) {
            str = "周四";
        } else if ("6".equals(str)) {
            str = "周五";
        } else if ("7".equals(str)) {
            str = "周六";
        }
        return str;
    }

    private static String dayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.valueOf(c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 返回星期
     *
     * @param seconds
     */
    public static String getShortWeekStr(String seconds) {
        // Uses Monday-first numbering, unlike getWeekStr: "1" is 一 and "7" is 日; any other value,
        // null included, comes back unchanged.
        if ("7".equals(seconds)) {
            seconds = "日";//周日
        } else if ("1".equals(seconds)) {
            seconds = "一";
        } else if ("2".equals(seconds)) {
            seconds = "二";
        } else if ("3".equals(seconds)) {
            seconds = "三";
        } else if ("4".equals(seconds)) {
            seconds = "四";
        } else if ("5".equals(seconds)) {
            seconds = "五";
        } else if ("6".equals(seconds)) {
            seconds = "六";
        }
        return seconds;
    }

    /** 
     * 得到月份seconds 2012年1月3日 
     */  
    public static String getMonth(String seconds) {  
        // Reads "yyyy-MM-dd" and drops the year, e.g. "2012-01-03" gives "01月03日".
        Date date = strToDate(seconds);  
  
        Calendar c = Calendar.getInstance();  
        c.setTime(date);  
  
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");  
  
        return format.format(c.getTime());  
    }

    /**
     * 时间毫秒转换成 MM月dd日
     */
    public static String getMonth(long milliseconds) {

        Date date = new Date(milliseconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");

        return format.format(c.getTime());
    }

    /**
     * 星期转成数组
     *
     * @param seconds
     */
    public static String[] getWeekDayArray(String seconds) {
        // Splits on commas with no trimming, e.g. "1,3,5" gives ["1", "3", "5"], while "1, 3"
        // keeps the space in " 3".
        if (seconds == null) return null;
        String str[] = seconds.split(",");
        return str;
    }

    /**
     * 时间毫秒转换成格式化时间
     *
     * @param milliseconds
     */
    public static String long2Time(long milliseconds) {

        Date date = new Date(milliseconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(c.getTime());
    }

    /**
     * 今日看房时间
     *
     * @param milliseconds
     * @return MM月dd日 HH:mm
     */
    public static String formatTodayLookHouseTime(long milliseconds) {

        Date date = new Date(milliseconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

        return format.format(c.getTime());
    }

    public static String formatMyCreditRecordTime(long time) {
        return long2Date(time, "yyyy-MM-dd HH:mm");
    }

    public static String long2Date(long milliseconds) {
        return long2Date(milliseconds, "yyyy-MM-dd");
    }

    /**
     * 时间毫秒转换成格式化时间
     *
     * @param milliseconds
     */
    public static String long2Date(long milliseconds, String dataFormat) {

        Date date = new Date(milliseconds);

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // The pattern is compiled on every call; SimpleDateFormat throws IllegalArgumentException
        // for an invalid one.
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);

        return format.format(c.getTime());
    }
    
    /** 
     * 解析通话记录的时间，今天只显示时间，昨天显示昨天，其它显示日期
     *  
     * @param milliseconds
     */  
    public static String parseCallLogTime(long milliseconds) {
        // Today's fields are read before the calendar is moved back a day, then the same calendar
        // is reused for the timestamp. Yesterday is matched on its own year, month and day, so
        // on the 1st the last day of the previous month still shows as 昨天.
        Calendar c = Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DATE);
        c.add(Calendar.DATE,-1);
        int yesterday=c.get(Calendar.DATE);
        int yesterdayYear=c.get(Calendar.YEAR);
        int yesterdayMonth=c.get(Calendar.MONTH);

        Date date = new Date(milliseconds);
        c.setTime(date);
         if(c.get(Calendar.YEAR)==year && c.get(Calendar.MONTH)==month){
            if(c.get(Calendar.DATE)==day){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");  
                return sdf.format(c.getTime());
            }else if(c.get(Calendar.DATE)==yesterday && yesterdayMonth==month){
                return "昨天";
            }
        }
        if(c.get(Calendar.YEAR)==yesterdayYear && c.get(Calendar.MONTH)==yesterdayMonth
                && c.get(Calendar.DATE)==yesterday){
            return "昨天";
        }
        // Other dates show month and day without the year, so the same day in another year looks
        // alike.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");  
        return sdf.format(c.getTime());
    }  
      
    /** 
     * 计算日期相减的间隔值，依次以天、小时、分钟、秒展示 
     *  
     * @param diff 
     */  
    public static String dateDiff(long diff) {  
        String result = "";  
        // These int products stay within int range (86,400,000 for a day) before being widened to
        // long.
        long nd = 1000 * 24 * 60 * 60;  
        long nh = 1000 * 60 * 60;  
        long nm = 1000 * 60;  
        long ns = 1000;  
        // 获得两个时间的毫秒时间差异  
        try {  
            
            // 计算差多少天  
            long day = diff / nd;  
            // 计算差多少小时  
            long hour = (diff % nd) / nh;  
            // 计算差多少分钟  
            long min = ((diff % nd) % nh) / nm;  
            // 计算差多少秒  
            long sec = ((diff % nd) % nh) % nm / ns;
            // Example: 90,061,000 ms gives 1 day, a remainder of 3,661,000 gives 1 hour, then
            // 61,000 gives 1 minute and 1 second, so "1天1小时1分钟1秒". Zero parts are skipped,
            // leftover milliseconds are dropped, and a diff under 1000 returns "". A negative diff
            // gives negative parts, e.g. -61,000 gives "-1分钟-1秒".
            if(day != 0)
            result = result + day + "天";
            if(hour != 0)
            result = result + hour + "小时";
            if(min != 0)
            result = result + min + "分钟";
            if(sec != 0)
            result = result + sec + "秒";
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        return result;
    }
    
    /** 
     *  
     * 计算日期相减的间隔值，依次以天、小时、分钟、秒展示(Html代码)
     * 只有差值为0的才不展示
     * @param diff 毫秒值
     */  
    public static String dateDiffForHtml(long diff) {  
        String result = "";  
        long nd = 1000 * 24 * 60 * 60;  
        long nh = 1000 * 60 * 60;  
        long nm = 1000 * 60;  
        long ns = 1000;  
        // 获得两个时间的毫秒时间差异  
        try {  
            
            // 计算差多少天  
            long day = diff / nd;  
            // 计算差多少小时  
            long hour = (diff % nd) / nh;  
            // 计算差多少分钟  
            long min = ((diff % nd) % nh) / nm;  
            // 计算差多少秒  
            long sec = ((diff % nd) % nh) % nm / ns;
            // Each nonzero number gets one font colour and its unit another; the breakdown is the
            // same as in dateDiff, so 61,000 ms yields only a minute pair and a second pair.
            if(day != 0){
                String str_day = String.valueOf(day);
                result = result + "<font color=#c95330>"+str_day+"</font>" + "<font color=#656870>天</font>";  
            }
            if(hour != 0){
                String str_hour = String.valueOf(hour);
                result = result + "<font color=#c95330>"+str_hour+"</font>" + "<font color=#656870>小时</font>";
            }
            if(min != 0){
                String str_min = String.valueOf(min);
                result = result + "<font color=#c95330>"+str_min+"</font>" + "<font color=#656870>分钟</font>"; 
            }
            if(sec != 0){
                String str_sec = String.valueOf(sec);
                result = result + "<font color=#c95330>"+str_sec+"</font>" + "<font color=#656870>秒</font>";
            }
            
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        return result;
    }

    /**
     *
     * 格式化Javascript日期，格式为：/Date(毫秒)/
     *
     * @param jsDate
     * @param dataFormat 如：yyyy-MM-dd
     * @return 解析失败时返回null
     */
    public static String formatJSDate(String jsDate, String dataFormat) {
       if (!TextUtils.isEmpty(jsDate)) {
           // Splitting on runs of parentheses turns "/Date(86400000)/" into ["/Date", "86400000",
           // "/"], so the millisecond value is element 1.
           String rex = "[()]+";
           String[] ss = jsDate.split(rex);
           try {
               // With no "(", there is no element 1, and a suffix such as "+0800" inside the
               // parentheses makes parseLong fail; both exceptions are swallowed and null is
               // returned.
               long msTime = Long.parseLong(ss[1]);
               return long2Date(msTime,dataFormat);
           } catch (Exception e) {
           }
       }
       return null;
   }
}
