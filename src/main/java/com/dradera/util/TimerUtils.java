/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA and on Calendar. They format
 * millisecond times, offset today by days or by year, month and day, and parse dates written as
 * 2015年05月12日 into a Calendar, milliseconds or a yyyyMMdd integer. Each formatter is created per
 * call and uses the default time zone.
 */
package com.dradera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

	public static String getTimestamp() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return timeStampFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 格式化 （2014年04月09日）
	 */
	public static String getTimesFormatChi(long time) {
		SimpleDateFormat timeNoFormat = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		return timeNoFormat.format(new Date(time));
	}

	/**
	 * 格式化 时间
	 * 
	 * @param format
	 *            格式 （yyyy-MM-dd）
	 */
	public static String getTimesFormat(long time, String format) {
		SimpleDateFormat timeNoFormat = new SimpleDateFormat(format,
				Locale.CHINA);
		return timeNoFormat.format(new Date(time));
	}

	/**
	 * 返回当前日期加上 amount + 5 天后的Calendar
	 */
	public static Calendar getAfterCalendar(int amount) {
		Date startDate = new Date();
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		// 默认加5天
		startCal.add(Calendar.DAY_OF_MONTH, amount + 5);
		return startCal;
	}

	public static Date getDate(int yearOffset, int monthOffset, int dayOffset) {
		return getDate(Calendar.getInstance(), yearOffset, monthOffset,
				dayOffset);
	}

	public static Date getDate(Calendar now, int yearOffset, int monthOffset,
			int dayOffset) {
		int y = now.get(Calendar.YEAR) + yearOffset;
		// Calendar months are 0-based, so adding 1 makes m 1-based. In January with monthOffset
		// -1, m is 0 and wraps to December of the previous year.
		int m = now.get(Calendar.MONTH) + monthOffset + 1;
		int d = now.get(Calendar.DAY_OF_MONTH);
		if (m == 0) {
			// 减到上一年
			y--;
			m = 12;
		} else if (d > 28) {
			if (m == 2) {
				// 2月最多28或29天
				if (y % 400 == 0 || (y % 4 == 0 && y % 100 != 0)) {
					// 闰年
					d = 29;
				} else {
					d = 28;
				}
			} else if (m == 4 || m == 6 || m == 9 || m == 11) {
				// 小月最多30天
				if (d == 31) {
					d = 30;
				}
			}
		}

		// dayOffset is added after clamping and isn't range-checked. The default lenient parse
		// below rolls overflow into the next month, so February 30 of a non-leap year becomes
		// March 2.
		d += dayOffset;

		StringBuilder sb = new StringBuilder();
		sb.append(y).append("-");
		if (m < 10) {
			sb.append("0");
		}
		sb.append(m).append("-");
		if (d < 10) {
			sb.append("0");
		}
		sb.append(d);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// A parse failure is printed and null is returned.
			date = df.parse(sb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 根据中文时间值，设置calendar返回 时间戳
	 * 
	 * @param stringDate
	 *            2015年05月12日
	 */
	public static long getTime(Calendar calendar, String stringDate) {
		// For 2015年05月12日 the splits give 2015, 05 and 12. The month is reduced by 1 for Calendar,
		// and the calendar's existing time of day is left as it was.
		String year = stringDate.split("年")[0];
		String m = stringDate.split("年")[1].split("月")[0];
		String d = stringDate.split("日")[0].split("月")[1];
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(m) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d));
		return calendar.getTimeInMillis();
	}

	/**
	 * 根据中文时间值，返回calendar
	 * 
	 * @param stringDate
	 *            2015年05月12日
	 */
	public static Calendar stringDateToCanlendar(String stringDate) {
		String year = stringDate.split("年")[0];
		String m = stringDate.split("年")[1].split("月")[0];
		String d = stringDate.split("日")[0].split("月")[1];
		// Starts from the current instant, so the time of day stays that of now.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(m) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d));
		return calendar;
	}

	/**
	 * 根据中文时间值，转换为 yyyyMMdd 形式的整数
	 * 
	 * @param stringDate
	 *            2015年05月12日
	 */
	public static int swapDate(String stringDate) {
		String year = stringDate.split("年")[0];
		String m = stringDate.split("年")[1].split("月")[0];
		String d = stringDate.split("日")[0].split("月")[1];

		StringBuilder sb = new StringBuilder();
		sb.append(year);

		// A month or day shorter than two digits gets a leading zero, so 2015年5月2日 becomes
		// 20150502.
		String[] mm = new String[] { m, d };
		for (String mStr : mm) {
			if (mStr.length() < 2) {
				StringBuilder SM = new StringBuilder(mStr);
				SM.insert(0, "0");
				mStr = SM.toString();
			}
			sb.append(mStr);
		}

		return Integer.parseInt(sb.toString());
	}

}
