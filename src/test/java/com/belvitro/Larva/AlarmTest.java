/*
 * Robolectric tests of the push and reminder alarms. They drive the game through
 * NativeHelper.onCommand and read results from the shadow AlarmManager, NotificationManager and
 * ActivityManager. ALERT is the same action string as Alarms.ALARM_ALERT_ACTION. notified returns
 * the text of the first posted notification. gameProcess fakes the game's process importance, so
 * the tests can check whether a reminder is shown while the game is in front or behind.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import com.raldevel.MyLarva.IntroPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class AlarmTest extends GameTest {
	private static final String ALERT = "com.larva.ALARM_ALERT";
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	final ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	private String notified() {
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		// Returns null when nothing was posted, otherwise the EXTRA_TEXT of the first
		// notification.
		return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private void gameProcess(int importance) {
		// The package name and this pid make the faked process count as the game's own.
		RunningAppProcessInfo game = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		game.importance = importance;
		shadowOf(activities).setProcesses(Arrays.asList(game));
	}

	@Test
	public void pushAlarmNotifiesAndTheNotificationOpensTheGame() throws Exception {
		startGame();
		// A parameter of 60 becomes a trigger 60000 ms ahead.
		NativeHelper.onCommand(NativeHelper.CMD_SET_ALARM, 60, 0, "Come back!");
		ScheduledAlarm push = alarmFor(Larva.LARVA_PUSH_ACTION);
		// the game's System.currentTimeMillis() is the host's clock here
		assertEquals(SystemClock.uptimeMillis() + 60000, push.triggerAtTime);
		// The reminder armed at game start is cancelled here. If the alert is present after the
		// push fires, handling the push must have re-armed it.
		cancel(ALERT);

		// fireAlarm delivers the PendingIntent's broadcast, and idle runs the queued receiver on
		// the main looper.
		shadowOf(alarms).fireAlarm(push);
		idle();
		assertEquals("Come back!", notified());
		assertEquals(nextReminder(), alarmFor(ALERT).triggerAtTime);

		// Simulates tapping the notification by broadcasting the intent saved in its
		// contentIntent. The receiver must then start IntroPage with the push text in param_str.
		app.sendBroadcast(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
		idle();
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroPage.class.getName(), intro.getComponent().getClassName());
		assertEquals("Come back!", intro.getStringExtra("param_str"));

		NativeHelper.onCommand(NativeHelper.CMD_SET_ALARM, 30, 0, "again");
		// The push that was just re-set must be cancelled by the release command, leaving no
		// LARVA_PUSH_ACTION alarm.
		NativeHelper.onCommand(NativeHelper.CMD_RELEASE_ALARM, 0, 0, "");
		assertNull(alarmFor(Larva.LARVA_PUSH_ACTION));
	}

	@Test
	public void alarmSettingZeroSilencesReminders() throws Exception {
		startGame();
		// Saving 0 under the key Alarm turns reminders off. The pending alert is cancelled,
		// neither broadcast posts a notification, and a fresh start doesn't arm the alert again.
		NativeHelper.onCommand(NativeHelper.SET_SHPRE, 0, 0, "Alarm");
		assertNull(alarmFor(ALERT));
		app.sendBroadcast(new Intent(Larva.LARVA_PUSH_ACTION).putExtra("param_str", "hidden"));
		app.sendBroadcast(new Intent(ALERT));
		idle();
		assertNull(notified());
		startGame();
		assertNull(alarmFor(ALERT));
	}

	@Test
	public void dailyReminderNotifiesAndRearms() throws Exception {
		startGame();
		List<String> messages = new ArrayList<String>();
		// The seven push_message strings are looked up by name, because the reminder text must be
		// one of them.
		for (int i = 1; i <= 7; i++)
			messages.add(app.getString(app.getResources().getIdentifier("push_message" + i, "string", app.getPackageName())));
		// the OS lists only the game's own task, in front or not
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(app, Larva.class);
		shadowOf(activities).setTasks(Arrays.asList(task));

		// A foreground process gets no notification and a background one does. The second
		// fireAlarm works only because the first fire re-armed the alert.
		gameProcess(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		shadowOf(alarms).fireAlarm(alarmFor(ALERT));
		idle();
		assertNull(notified());
		gameProcess(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		shadowOf(alarms).fireAlarm(alarmFor(ALERT));
		idle();
		assertTrue(messages.contains(notified()));
		assertEquals(nextReminder(), alarmFor(ALERT).triggerAtTime);

		cancel(ALERT);
		// With the alert cancelled, the boot-completed broadcast alone must arm it again at the
		// next slot.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(nextReminder(), alarmFor(ALERT).triggerAtTime);
	}
}
