/*
 * Tests what starting Larva sets up and how it answers NativeHelper commands. Some commands return
 * their answer directly. Others reply through ShadowNativeHelper in call order, open a page with
 * ACTION_VIEW, or write a log line. Each test reaches Larva through GameTest's launch path, so the
 * version-10 expansion file is present.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.Utils.SimpleStore;
import com.raldevel.MyLarva.IntroPage;
import com.raldevel.MyLarva.LarvaImpl;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LarvaTest extends GameTest {

	@Test
	public void launchWithExpansionFileStartsTheGame() throws Exception {
		IntroPage intro = launch();
		// Launching IntroPage must install a LarvaImpl as Larva's iLarva.
		assertTrue(Larva.m_iLarva instanceof LarvaImpl);
		assertEquals(Larva.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void gameStartWiresEngineStoreAndReminders() throws Exception {
		Larva larva = startGame().get();
		// The engine must be given the path of the obb that launch placed for version 10.
		assertTrue(Cocos2dxHelper.sApkExpansionPath.endsWith("/Android/obb/com.raldevel.MyLarva/main.10.com.raldevel.MyLarva.obb"));
		assertSame(larva, App.getAppContext());
		assertEquals(Larva.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, larva.getRequestedOrientation());
		assertEquals(AudioManager.STREAM_MUSIC, larva.getVolumeControlStream());
		assertEquals(nextReminder(), alarmFor("com.larva.ALARM_ALERT").triggerAtTime);
		// GET_APP_STORE returns its answer as the return value and sends no command.
		assertEquals(0, NativeHelper.onCommand(NativeHelper.GET_APP_STORE, 0, 0, ""));
		assertFalse(ShadowLog.getLogsForTag("GCMRegistrar").isEmpty());
		// The restore response is logged only after the main looper runs.
		idle();
		assertTrue(ShadowLog.getLogsForTag("Larva").toString().contains("completed RestoreTransactions request"));
	}

	@Test
	public void commandsAnsweredToTheGame() throws Exception {
		Larva larva = startGame().get();
		// ANDROID_ID is given a known value, and com.kakao.talk is installed so IS_INSTALL_APP can
		// find it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		PackageInfo talk = new PackageInfo();
		talk.packageName = "com.kakao.talk";
		shadowOf(app.getPackageManager()).installPackage(talk);

		NativeHelper.onCommand(NativeHelper.ANDROID_UDID, 0, 0, "");
		NativeHelper.onCommand(NativeHelper.COUNTRY_CODE, 0, 0, "");
		NativeHelper.onCommand(NativeHelper.APP_VERSION_REQUEST, 0, 0, "");
		// Stores param_int2 (7) under the key stage. GET_SHPRE then replies 319 with 7, and with
		// an empty string for a key never saved.
		NativeHelper.onCommand(NativeHelper.SET_SHPRE, 0, 7, "stage");
		NativeHelper.onCommand(NativeHelper.GET_SHPRE, 0, 0, "stage");
		NativeHelper.onCommand(NativeHelper.GET_SHPRE, 0, 0, "never");
		NativeHelper.onCommand(NativeHelper.GCM_REQUEST_REGISTER_ID, 0, 0, "");
		// Voice levels are forwarded as command 302 with the two values as the int parameters.
		larva.onVoiceReconize(2, 3);
		// Replies come in call order: 304 with the device id, 321 with the locale's country, 317
		// with version code 10, two 319 replies, 303 with an empty GCM id, then 302.
		assertEquals("[304,0,0,a1b2c3, 321,0,0,US, 317,0,0,10, 319,0,0,7, 319,0,0,, 303,0,0,, 302,2,3,]",
				ShadowNativeHelper.sent.toString());
		// IS_INSTALL_APP returns 1 or 0 as its value instead of sending a command.
		assertEquals(1, NativeHelper.onCommand(NativeHelper.IS_INSTALL_APP, 0, 0, "com.kakao.talk"));
		assertEquals(0, NativeHelper.onCommand(NativeHelper.IS_INSTALL_APP, 0, 0, "com.example.none"));
		assertEquals("7", SimpleStore.get(app, "stage"));
	}

	@Test
	public void commandsThatOpenPagesOrLog() throws Exception {
		startGame();
		NativeHelper.onCommand(NativeHelper.CALL_FACEBOOK, 0, 0, "https://www.facebook.com/larva");
		assertOpened("https://www.facebook.com/larva");
		NativeHelper.onCommand(NativeHelper.CALL_REVIEW, 0, 0, "");
		assertOpened("market://details?id=com.raldevel.MyLarva");
		NativeHelper.onCommand(NativeHelper.DOWNLOAD_APP, 0, 0, "com.kakao.talk");
		assertOpened("market://details?id=com.kakao.talk");

		// ANALYTICS_VIEW goes to the tracker's log, CMD_MEMINFO to Trace.memory with the label,
		// and CMD_VOICE_ON only logs.
		NativeHelper.onCommand(NativeHelper.ANALYTICS_VIEW, 0, 0, "Shop");
		NativeHelper.onCommand(NativeHelper.CMD_MEMINFO, 0, 0, "stage1");
		NativeHelper.onCommand(NativeHelper.CMD_VOICE_ON, 0, 0, "");
		assertEquals("view Shop", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
		String log = ShadowLog.getLogsForTag("Larva").toString();
		assertTrue(log.contains("stage1 memory used="));
		assertTrue(log.contains("++ CMD_VOICE_ON"));
	}

	private void assertOpened(String url) {
		// getNextStartedActivity takes the oldest started intent, so successive calls check the
		// pages in the order they were opened.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() throws Exception {
		Larva larva = startGame().get();
		AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		int volume = 3;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Each key press moves STREAM_MUSIC one step, from 3 to 4 and back to 3.
		larva.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		larva.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
