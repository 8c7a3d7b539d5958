/*
 * Converts between java.util.Date, Calendar, Joda-Time values and date strings, and computes
 * calendar boundaries such as first or last day of a month, week bounds, day shifts, hour
 * differences and time-of-day checks for attendance. Most string helpers are built on format and
 * parse, which create a new SimpleDateFormat on every call, so no formatter state is shared
 * between threads. The shifting helpers copy the input into a fresh default-zone Calendar and
 * return a new Date. Inputs that are not null keep their time of day unless a method truncates it.
 */
package com.dornemex.sns.attendance.utils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

/**
 * 日期工具类
 * 
 *
 */
public class DateUtils {

	/**
	 * datePattern
	 * <p>
	 * </p>
	 */
	public static String yearmonthPattern = "yyyy-MM";

	public static String defaultDatePattern = "yyyy-MM-dd";

	public static String currentDateTimePattern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 使用预设格式格式化时间/日期(java.util.Date)按照固定格式转换成字符串类型的日期
	 * 
	 * @param date
	 * @return
	 */
	public static String format(Date date, String pattern) {
		// A null date yields the empty string rather than an exception.
		String returnValue = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			returnValue = df.format(date);
		}
		return returnValue;
	}

	/**
	 * 按照固定格式将字符串转换成时间/日期(java.util.Date)
	 * 
	 * @param dateStr
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static Date parse(String dateStr, String pattern) throws ParseException {
		Date returnValue = null;
		// Blank input (null, empty or whitespace) returns null. Other text is parsed from its
		// start, so trailing characters beyond the pattern are ignored and a non-matching prefix
		// throws ParseException.
		if (!org.apache.commons.lang.StringUtils.isBlank(dateStr)) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			returnValue = df.parse(dateStr);
		}

		return returnValue;
	}

	/**
	 * 根据天数对日期进行加减
	 * 
	 * @param date
	 * @return
	 * @throws ParseException
	 */
	public static Date getByDay(Date date, int amount) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Setting a day past the month's range relies on the lenient default Calendar to roll
		// over. For example, day 30 plus 5 becomes day 35, which resolves to the 4th of the next
		// month in a 31-day month.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + amount);
		return c.getTime();
	}

	public static String getFirstDay(String date) {
		// The ParsePosition overload returns null instead of throwing when the text does not match
		// yyyy-MM.
		Date theDate = new SimpleDateFormat(yearmonthPattern).parse(date, new ParsePosition(0));

		GregorianCalendar gcLast = (GregorianCalendar) Calendar.getInstance();
		gcLast.setTime(theDate);

		gcLast.set(Calendar.DAY_OF_MONTH, 1);
		String day_first = format(gcLast.getTime(), defaultDatePattern);
		// For an input month yyyy-MM, the result is yyyy-MM-01 00:00:00 with a literal midnight
		// suffix.
		StringBuffer str = new StringBuffer().append(day_first).append(" 00:00:00");
		return str.toString();
	}

	/**
	 * 根据当前日期获得时间7天前日期字符串
	 * 
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 */
	public static String getBeforeSevenDayByCurrDate(Date dateTime) throws ParseException {
		GregorianCalendar gcBefore = (GregorianCalendar) Calendar.getInstance();
		gcBefore.setTime(dateTime);
		// add, unlike set, carries across month and year boundaries. The time of day is dropped
		// because only the date part is formatted.
		gcBefore.add(Calendar.DAY_OF_MONTH, -7);
		String day_before = format(gcBefore.getTime(), defaultDatePattern);
		StringBuffer str = new StringBuffer().append(day_before).append(" 00:00:00");
		return str.toString();
	}

	/**
	 * 获取本月第一天日期
	 * 
	 * @param dateStr
	 * @return
	 * @throws Exception
	 */
	public static String getMonthFirstDayByCurrentDate(String dateStr) throws Exception {
		String firstDay = "";
		if (!org.apache.commons.lang.StringUtils.isBlank(dateStr)) {
			Calendar c = Calendar.getInstance();
			// Parsing with yyyy-MM keeps only year and month, so a full yyyy-MM-dd string works
			// too. The day is ignored and the result is reformatted to yyyy-MM before getFirstDay.
			// Blank input returns the empty string.
			c.setTime(parse(dateStr, yearmonthPattern));
			String newDateStr = format(c.getTime(), yearmonthPattern);
			firstDay = getFirstDay(newDateStr);
		}

		return firstDay;
	}

	/**
	 * 获取某月最后一天日期
	 * 
	 * @param sDate1
	 * @return
	 */
	public static Date getLastDayOfMonth(Date sDate1) {

		Calendar cDay1 = Calendar.getInstance();
		cDay1.setTime(sDate1);
		final int lastDay = cDay1.getActualMaximum(Calendar.DAY_OF_MONTH);
		Date lastDate = cDay1.getTime();
		// The deprecated Date.setDate replaces the day-of-month with the month's actual length,
		// for example 29 for February in a leap year, while keeping the time of day.
		lastDate.setDate(lastDay);
		return lastDate;
	}

	/**
	 * 根据当前日期获得上一天日期字符串
	 * 
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 */
	public static String getBeforeDayByCurrDate(String dateTime) throws ParseException {
		GregorianCalendar gcBefore = (GregorianCalendar) Calendar.getInstance();
		gcBefore.setTime(parse(dateTime, defaultDatePattern));
		// On the first of a month this rolls back to the last day of the previous month.
		gcBefore.add(Calendar.DAY_OF_MONTH, -1);
		String day_before = format(gcBefore.getTime(), defaultDatePattern);
		StringBuffer str = new StringBuffer().append(day_before).append(" 00:00:00");
		return str.toString();
	}

	public static String getBeforeSevenDayByCurrDate(String dateTime) throws ParseException {
		GregorianCalendar gcBefore = (GregorianCalendar) Calendar.getInstance();
		gcBefore.setTime(parse(dateTime, defaultDatePattern));
		gcBefore.add(Calendar.DAY_OF_MONTH, -7);
		String day_before = format(gcBefore.getTime(), defaultDatePattern);
		StringBuffer str = new StringBuffer().append(day_before).append(" 00:00:00");
		return str.toString();
	}

	/**
	 * 根据一个日期，返回是星期几的字符串
	 * 
	 * @param dt
	 * @return
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// array, which starts at Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	/**
	 * 计算时间差
	 * 
	 * @param beginDt
	 * @param endDt
	 * @return
	 * @throws ParseException
	 */
	public static String countTimeDifference(Date beginDt, Date endDt) throws ParseException {
		// Formatting and re-parsing with second precision drops milliseconds before the difference
		// is taken. A 90-minute gap gives 5400000 ms, which becomes the string "1.5".
		Date begin = parse(DateUtils.format(beginDt, DateUtils.currentDateTimePattern), DateUtils.currentDateTimePattern);
		Date end = parse(DateUtils.format(endDt, DateUtils.currentDateTimePattern), DateUtils.currentDateTimePattern);
		float worklong = DateUtils.workLong(begin.getTime(), end.getTime());
		return String.valueOf(worklong);
	}

	/**
	 * 日期转换
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 * @throws ParseException
	 */
	public static Date setTime(int year, int month, int day) throws ParseException {
		String dayStr = "";
		if (day >= 10) {
			dayStr = "-" + day;
		} else {
			// Pads the day to two digits. The month is not padded, so (y, 3, 5) builds "y-3-05".
			// SimpleDateFormat still reads the single-digit month because a delimiter follows it.
			// The month is 1-based here.
			dayStr = "-0" + day;
		}

		String newDateStr = year + "-" + month + dayStr;
		return parse(newDateStr, defaultDatePattern);
	}

	/**
	 * 日期比较
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws Exception
	 */
	public static boolean compare_date(String date1, String date2) throws Exception {
		boolean bool = true;

		Date dt1 = parse(date1, yearmonthPattern);
		Date dt2 = parse(date2, yearmonthPattern);

		// Only year and month are compared. The method returns true when date1's month is the same
		// as or earlier than date2's.
		if (dt1.getTime() > dt2.getTime()) {
			bool = false;
		} else if (dt1.getTime() <= dt2.getTime()) {
			bool = true;
		}

		return bool;
	}

	/**
	 * 获取两个时间区间天数
	 * 
	 * @param fDate
	 * @param oDate
	 * @return
	 */
	public static int getIntervalDays(Date fDate, Date oDate) {

		if (null == fDate || null == oDate) {
			return -1;
		}

		long intervalMilli = oDate.getTime() - fDate.getTime();

		// Integer division truncates toward zero, so 36 hours gives 1 day. A negative result means
		// oDate is earlier. The value -1 is also returned for a null argument.
		return (int) (intervalMilli / (24 * 60 * 60 * 1000));
	}

	/**
	 * 获取n天前的日期
	 * 
	 * @param days
	 * @param date
	 * @return
	 */
	public static Date getPastdayDate(int days, Date date) {
		// The cast to long must come before the multiplication. Otherwise 25 days times 86400000
		// would exceed Integer.MAX_VALUE and overflow.
		return new Date(date.getTime() - (long) days * 24 * 60 * 60 * 1000);
	}

	/**
	 * 获取月的最后一天
	 */

	public static Date getMonthEndDate(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();

	}

	/**
	 * 获取月的第一天
	 */

	public static Date getMonthBeginDate(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();

	}

	/**
	 * 
	 * 获取周的结束日期
	 */
	public static Date getWeekEndDate(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		int weekend = cal.get(Calendar.DAY_OF_WEEK);
		if (weekend != Calendar.SUNDAY) {
			// Weeks end on Sunday. Monday (2) advances 6 days and Saturday (7) advances 1 day. A
			// Sunday returns the same Date instance unchanged.
			cal.add(Calendar.DAY_OF_MONTH, 8 - weekend);
			return cal.getTime();
		}
		return day;
	}

	/**
	 * 获取周的起始日期
	 */

	public static Date getWeekBeginDate(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		int weekend = cal.get(Calendar.DAY_OF_WEEK);
		if (weekend == Calendar.SUNDAY) {
			// Sunday belongs to the week that began the previous Monday, six days earlier. Tuesday
			// through Saturday step back by MONDAY minus the weekday, and a Monday is returned as
			// is.
			cal.add(Calendar.DAY_OF_MONTH, -6);
			return cal.getTime();
		}
		if (weekend > Calendar.MONDAY) {
			cal.add(Calendar.DAY_OF_MONTH, (Calendar.MONDAY - weekend));
			return cal.getTime();
		}
		return day;
	}

	public static Date checkDay(Date day) {
		if (day == null) {
			// With no day given, this returns one millisecond before today's midnight, which is
			// the last instant of yesterday. Otherwise the given day is truncated to its midnight
			// in the default zone.
			day = new DateTime().toDateMidnight().minus(1L).toDate();
		} else {
			day = new DateTime(day).toDateMidnight().toDate();
		}
		return day;
	}

	/**
	 * Expects "HH:mm". Parts after the second colon are ignored, and input without a colon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static LocalTime calculateTime(String time_str) {
		// 分隔
		String[] time_arr = time_str.split(":");
		// 最早可打卡时间
		return new LocalTime(Integer.valueOf(time_arr[0]), Integer.valueOf(time_arr[1]));
	}

	/**
	 * 根据时间戳获取时间差
	 * 
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static float workLong(long beginTime, long endTime) {
		float worklong = ((float) (endTime - beginTime) / 1000) / 3600;
		// Locale.ROOT keeps '.' as the decimal separator so Float.valueOf can read the text back.
		// "#.00" rounds to two decimals, so 5400000 ms gives "1.50" and then 1.5.
		DecimalFormat format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ROOT));
		return Float.valueOf(format.format(worklong));
	}

	/**
	 * 根据最早可打卡时间判断是否在时间范围内
	 * 
	 * @param clockInTime
	 * @param rangTime
	 * @return
	 */

	public static boolean isEffectiveTime(Date clockInTime, String rangTime) {

		LocalTime rangeTime = calculateTime(rangTime);

		LocalTime localTime = new LocalTime(clockInTime);

		// Only the time of day of the clock-in is compared. A clock-in at exactly the earliest
		// allowed time counts as effective.
		if (localTime.compareTo(rangeTime) >= 0) {
			return true;
		}
		return false;

	}

	/**
	 * 判断一个时间是否在一个时间区间内
	 * 
	 * @param date1
	 *            时间 如：08:00
	 * @param date2
	 *            开始时间 如：08:00
	 * @param date3
	 *            限制时间 如：08:15
	 * @return 1 表示 date1>date2 小于 date3 ； 0 在date1<=date3 ; 2 date1>date3
	 */
	public static int compareTime(String date1, String date2, String date3) {
		DateFormat df = new SimpleDateFormat("HH:mm");
		try {
			Date newdate = df.parse(date1);
			Date stdstartdate = df.parse(date2);
			Date stdenddate = df.parse(date3);

			// All three values parse onto the same epoch day, so only the minutes matter. With
			// start 08:00 and end 08:15, 08:10 gives 1, 07:50 or exactly 08:00 gives 0, and 08:20
			// gives 2.
			if (newdate.getTime() > stdstartdate.getTime() && newdate.getTime() <= stdenddate.getTime()) {
				return 1;
			} else if (newdate.getTime() <= stdenddate.getTime()) {
				return 0;
			} else {
				return 2;
			}
		} catch (ParseException e) {
			// Unparseable input is reported as 0, the same as a time at or before the start.
			return 0;
		}
	}

	public static void main(String[] args) throws UnsupportedEncodingException {
		String dataStr = "小时候";

		String s = new String(dataStr.toString().getBytes("utf-8"), "gb2312"); 
		System.out.println(s);
	}
}
