/*
 * Time helpers for reminders. secondsUntil measures the time left until a given moment. setAlarm
 * schedules a wake-up alarm that opens CarInfoActivity for one card at a given date and minute.
 */
package com.example.onemetersunlight.util.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.onemetersunlight.activity.cardcase.CarInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitl {

	/** 从现在到 time（yyyy-MM-dd HH:mm:ss）的秒数，已过去为负数 */
	public static long secondsUntil(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			// Integer division truncates toward zero, so 1.5 s ahead gives 1 and 1.5 s past gives
			// -1.
			return (date.getTime() - System.currentTimeMillis()) / 1000;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 跟进提醒：在 date（yyyy-MM-dd）time（HH:mm）时打开这张名片（cardId）的详情。
	 * 时间无法识别时返回 false。
	 */
	public static boolean setAlarm(String cardId, String date, String time, Context context) {
		Date when;
		try {
			// Both parts are trimmed and joined with a single space so that input with stray
			// spaces still fits the "yyyy-MM-dd HH:mm" pattern.
			when = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date.trim() + " " + time.trim());
		} catch (ParseException e) {
			return false;
		}
		Intent intent = new Intent(context, CarInfoActivity.class);
		intent.putExtra("id", cardId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code per card and time, so reminders at other times stay set.
		PendingIntent pi = PendingIntent.getActivity(context, (cardId + " " + when.getTime()).hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A moment that has already passed is still set; AlarmManager then fires the alarm right
		// away.
		am.set(AlarmManager.RTC_WAKEUP, when.getTime(), pi);
		return true;
	}
}
