package com.example.onemetersunlight.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates. The server sends and takes times as Unix timestamps in seconds (as strings); the methods
 * below turn them into display text and turn picked dates into such timestamps.
 */
public class DateTimeUtils {

	/** 现在的时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowDateS() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 服务器时间（秒）按 pattern 显示 */
	public static String timesType(String pattern, String time) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000));
	}

	/** 服务器时间（秒）→ yyyy-MM-dd HH:mm */
	public static String timesOnes(String time) {
		return timesType("yyyy-MM-dd HH:mm", time);
	}

	/** 服务器时间（秒）→ yyyy-MM-dd */
	public static String timesFours(String time) {
		return timesType("yyyy-MM-dd", time);
	}

	/** 服务器时间（秒）→ yyyy-MM-dd */
	public static String Birthday(String time) {
		return timesType("yyyy-MM-dd", time);
	}

	/** 两个 yyyy-MM-dd 日期，第一个晚于第二个时为 true */
	public static boolean isDateOneBigger(String one, String two) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return format.parse(one).after(format.parse(two));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** yyyy-MM-dd HH:mm → 服务器时间（秒） */
	public static String dataOnes(String time) {
		return toSeconds("yyyy-MM-dd HH:mm", time);
	}

	/** yyyy/MM/dd HH:mm → 服务器时间（秒） */
	public static String dataSix(String time) {
		return toSeconds("yyyy/MM/dd HH:mm", time);
	}

	private static String toSeconds(String pattern, String time) {
		try {
			return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** month 月（1-12）的第一天 00:00:00；0 和 13 落到前一年12月和后一年1月 */
	public static Date getSupportBeginDayofMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1, 0, 0, 0);
		return c.getTime();
	}

	/** month 月（1-12）的最后一天 23:59:59 */
	public static Date getSupportEndDayofMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1, 0, 0, 0);
		c.add(Calendar.SECOND, -1);
		return c.getTime();
	}
}
