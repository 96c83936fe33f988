/*
 * Shared Robolectric base for the game's tests. It provides the Application and its AlarmManager,
 * clears recorded game commands before each test, and walks the launch path from IntroPage to
 * Larva. Helper methods search what ShadowNativeHelper recorded, find or cancel scheduled alarms
 * by broadcast action, and compute when the daily reminder should next fire.
 */
package com.belvitro.Larva;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.raldevel.MyLarva.IntroPage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	final Application app = RuntimeEnvironment.getApplication();
	final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void clearWhatTheGameGot() {
		// sent is static, so without this one test's commands would leak into the next.
		ShadowNativeHelper.sent.clear();
	}

	static void placeExpansionFile(int version) throws IOException {
		// The file is named main.<version>.<package>.obb under Android/obb, which is where
		// IntroPage looks before starting the game.
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/com.raldevel.MyLarva/main." + version + ".com.raldevel.MyLarva.obb");
		obb.getParentFile().mkdirs();
		obb.createNewFile();
	}

	// IntroPage launched as the launcher does, with the expansion file in place
	IntroPage launch() throws IOException {
		placeExpansionFile(10);
		return Robolectric.buildActivity(IntroPage.class).setup().get();
	}

	ActivityController<Larva> startGame() throws IOException {
		IntroPage intro = launch();
		// Larva is built from the intent IntroPage started, so it receives the same extras.
		return Robolectric.buildActivity(Larva.class, shadowOf(intro).getNextStartedActivity()).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean gameGot(String prefix) {
		for (String cmd : ShadowNativeHelper.sent) {
			// This is a prefix match, so callers end the prefix with a comma to keep 31 from
			// matching 314.
			if (cmd.startsWith(prefix))
				return true;
		}
		return false;
	}

	ScheduledAlarm alarmFor(String action) {
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Alarms are matched by the action saved in their PendingIntent, and the first match
			// wins.
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		}
		return null;
	}

	void cancel(String action) {
		// Throws NullPointerException when no alarm with that action is scheduled.
		alarms.cancel(alarmFor(action).operation);
	}

	// the first of 11:00, 15:00 and 19:00 after now
	static long nextReminder() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The loop steps an hour before testing, so the current hour never counts. At 15:00 or
		// 15:40 the result is 19:00, and at 20:10 it is 11:00 the next day.
		do {
			c.add(Calendar.HOUR_OF_DAY, 1);
		} while (!Arrays.asList(11, 15, 19).contains(c.get(Calendar.HOUR_OF_DAY)));
		return c.getTimeInMillis();
	}
}
