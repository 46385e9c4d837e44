/*
 * Static helpers that format millisecond times as date strings, shift the current date, and parse
 * "yyyy年M月d日" text back into Calendar fields, millis or a yyyyMMdd int. Each call builds its own
 * SimpleDateFormat or Calendar, so no state is shared between calls. The parsers split on 年, 月 and
 * 日 and throw on text that lacks any of them.
 */
package com.dradera.ap.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimerUtils {
	/**
	 * 获取当前系統時間
	 * 
	 * 
	 * @return
	 */
	public static String getTimestamp() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		return sdf.format(new Date(System.currentTimeMillis()));

	}

	public static String getTimesFormatChi(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		return sdf.format(new Date(times));
	}

	/**
	 * 
	 * @param times
	 * @param format
	 *            "yyyy年MM月dd日" or "yyyy-MM-dd HH:mm:ss"
	 * @return
	 */
	public static String getTimesFormat(long times, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(new Date(times));
	}

	public static Calendar getAfterCalendar(int lastDay) {
		Date nowDate = new Date();
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(nowDate);
		// Adds five days beyond the given count: lastDay 2 gives the date seven days from now, at
		// the current time of day.
		nowCalendar.add(Calendar.DATE, lastDay + 5);
		return nowCalendar;
	}

	public static Date getDate(int year, int month, int day) {
		return getDate(Calendar.getInstance(), year, month, day);
	}

	/**
	 * Takes the year and month offsets from the calendar, with the month made 1-based, and clamps
	 * the calendar's day to the target month's length before adding the day offset. Example: for
	 * 2023-01-31 with offsets 0, 1, 0 the month becomes 2 and the day is clamped to 28 because
	 * 2023 is not a leap year, giving 2023-02-28.
	 */
	public static Date getDate(Calendar calender, int year, int month, int day) {
		year += calender.get(Calendar.YEAR);
		month += calender.get(Calendar.MONTH) + 1;
		int dayOffset = day;
		day = calender.get(Calendar.DATE);

		// An offset that lands on month 0 means December of the previous year, which has 31 days
		// and needs no clamp.
		if (month == 0) {
			year--;
			month = 12;
		} else if (day > 28) {
			if (month == 2) {

				if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
					day = 29;
				} else {

					day = 28;
				}
			} else if (month == 4 || month == 6 || month == 9 || month == 11) {

				if (day == 31) {
					day = 30;
				}
			}
		}

		// The sum may pass the month's end; the default lenient parse rolls it over, so 2023-02-31
		// parses as 2023-03-03.
		day += dayOffset;

		StringBuilder dataStr = new StringBuilder();
		dataStr.append(year).append("-");
		if (month < 10) {
			dataStr.append("0");
		}
		dataStr.append(month).append("-");
		if (day < 10) {
			dataStr.append("0");
		}
		dataStr.append(day);
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
		try {
			date = formatDate.parse(dataStr.toString());
		} catch (ParseException e) {

			// On a parse failure the method returns null.
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Overwrites the year, month and day of the caller's calendar and keeps its time of day. For
	 * "2024年3月5日" the day is the text before 日 that follows 月, here "5".
	 */
	public static long getTime(Calendar calendar, String time) {
		String year = time.split("年")[0];
		String month = time.split("年")[1].split("月")[0];
		String day = time.split("日")[0].split("月")[1];
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		return calendar.getTimeInMillis();
	}

	public static Calendar stringDateToCanlendar(String time) {
		String year = time.split("年")[0];
		String month = time.split("年")[1].split("月")[0];
		String day = time.split("日")[0].split("月")[1];
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		return calendar;
	}

	/**
	 * 从选择的时间转换一个int类型对象
	 * 
	 * @param date
	 *            yyyy年MM月dd日
	 * @return
	 */
	public static int swapDate(String date) {
		String year = date.split("年")[0];
		String month = date.split("年")[1].split("月")[0];
		String day = date.split("日")[0].split("月")[1];
		String[] tempArgs = new String[] { month, day };

		StringBuilder dataStr = new StringBuilder();

		dataStr.append(year);

		for (String temp : tempArgs) {

			// Pads single digits, so "2024年3月5日" yields 20240305 and later dates give larger ints.
			if (temp.length() < 2) {
				temp = new StringBuilder(temp).insert(0, "0").toString();
			}
			dataStr.append(temp);
		}

		return Integer.parseInt(dataStr.toString());
	}

}
