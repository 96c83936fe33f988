/*
 * Stores alarms in the alarms table through DBManager and keeps one AlarmManager broadcast of
 * ALARM_ALERT_ACTION armed for the soonest enabled alarm. addAlarm and enableAlarm change the
 * table and then call setNextAlert while still holding the database. The nested open inside
 * setNextAlert therefore reuses the same connection through DBManager's open count. calculateAlarm
 * turns a row's hour, minute and day bits into an absolute wall-clock time.
 */
package com.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Utils.Trace;

import java.util.Calendar;

public class Alarms {
	public static final String ALARM_ALERT_ACTION = "com.larva.ALARM_ALERT";

	// stores the alarm enabled, replacing the one with the same _id
	public static void addAlarm(Context context, Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("_id", alarm._id);
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.daysOfWeek.mDays);
		values.put("enabled", 1);
		values.put("label", alarm.label);
		SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
		try {
			db.replace("alarms", null, values);
			setNextAlert(context);
		} finally {
			DBManager.getInstance().closeDatabase();
		}
	}

	public static void enableAlarm(Context context, String id, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
		try {
			// An unknown id updates no row, but the alert is still recomputed.
			db.update("alarms", values, "_id=?", new String[] { id });
			setNextAlert(context);
		} finally {
			DBManager.getInstance().closeDatabase();
		}
	}

	// arms ALARM_ALERT for the soonest enabled alarm, or cancels it when none is
	public static void setNextAlert(Context context) {
		// MAX_VALUE stays as the marker for no enabled row.
		long next = Long.MAX_VALUE;
		SQLiteDatabase db = DBManager.getInstance().openDatabase(context);
		try {
			Cursor c = db.query("alarms", new String[] { "hour", "minutes", "daysofweek" },
					"enabled=1", null, null, null, null);
			while (c.moveToNext()) {
				next = Math.min(next, calculateAlarm(c.getInt(0), c.getInt(1), new Alarm.DaysOfWeek(c.getInt(2))));
			}
			c.close();
		} finally {
			DBManager.getInstance().closeDatabase();
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with the same action, plus FLAG_CANCEL_CURRENT, cancels the PendingIntent
		// from any earlier call. An alert set before therefore no longer fires, and cancel below
		// matches this one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				new Intent(ALARM_ALERT_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
		if (next == Long.MAX_VALUE) {
			am.cancel(sender);
		} else {
			Trace.d("++ next alarm at " + next);
			// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when it goes off.
			am.set(AlarmManager.RTC_WAKEUP, next, sender);
		}
	}

	// the next time after now at hour:minute on one of the days
	static long calculateAlarm(int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time already passed today, or exactly now, moves to tomorrow before the day bits
		// apply. Example: a Wednesday-only 09:00 alarm set on Monday at 10:30 first becomes
		// Tuesday 09:00, then getNextAlarm adds 1 day to reach Wednesday.
		if (c.getTimeInMillis() <= System.currentTimeMillis())
			c.add(Calendar.DAY_OF_YEAR, 1);
		c.add(Calendar.DAY_OF_YEAR, daysOfWeek.getNextAlarm(c));
		return c.getTimeInMillis();
	}
}
