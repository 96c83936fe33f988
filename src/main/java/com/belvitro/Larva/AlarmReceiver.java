/*
 * Handles four broadcasts: push alerts, wakeups from a tapped notification, scheduled alarms and
 * device boot. Push and alarm broadcasts post a notification through setNotification. Tapping that
 * notification rebroadcasts the wakeup action with the message text, and the wakeup case opens
 * IntroPage carrying that text. Every alarm-related case reschedules with Alarms.setNextAlert,
 * with the DBManager database opened just before and closed just after. A stored "Alarm" value of
 * "0" stops push and alarm notifications.
 */
package com.belvitro.Larva;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Utils.SimpleStore;
import com.Utils.Trace;
import com.alarm.Alarms;
import com.alarm.DBManager;
import com.raldevel.MyLarva.IntroPage;

import java.util.ArrayList;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Trace.d(">> AlarmReceiver ::  onReceive");
		String action = intent.getAction();
		Trace.d("++ action =" + action);
		if (Larva.LARVA_PUSH_ACTION.equals(action)) { // 푸시 알림
			Trace.d("++ Larva.m_bRunning =" + Larva.m_bRunning);
			// Returning here also skips the rescheduling below, so with alerts switched off this
			// path sets no further alarm.
			if(SimpleStore.get(context, "Alarm").equals("0")) return;
			
			String str = intent.getStringExtra("param_str");
			
			// The notification is posted before rescheduling; setNotification posts nothing when
			// str is null.
			setNotification(context, str);
			
			// setNextAlert runs only between openDatabase and closeDatabase on the shared
			// DBManager instance; keep the calls in this order.
			DBManager.getInstance().openDatabase(context);
			Alarms.setNextAlert(context);
			DBManager.getInstance().closeDatabase();
			
		}else if(Larva.LARVA_WAKEUP_ACTION.equals(action)){ // 푸시 메시지로 부터 wakeup
			Trace.d("++ Larva.m_bRunning =" + Larva.m_bRunning);
			
			String param_str = intent.getStringExtra("param_str");
			// A wakeup broadcast without param_str opens nothing.
			if(param_str != null){
				Intent actIntent = new Intent(context, IntroPage.class);
				actIntent.putExtra("param_str", param_str);
				// NEW_TASK is required because a receiver context is not an activity; SINGLE_TOP
				// reuses IntroPage if it is already on top.
				actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(actIntent);
			}
			
		} else if (Alarms.ALARM_ALERT_ACTION.equals(action)) { // 알람으로 부터 wakeup
			if (SimpleStore.get(context, "Alarm").equals("0"))
				return;
			
			// Rescheduling comes before the foreground check, so the next alarm is set even when
			// no notification is shown.
			DBManager.getInstance().openDatabase(context);
			Alarms.setNextAlert(context);
			DBManager.getInstance().closeDatabase();
			
			// 포그라운드 상태일 때는 알람을 보여주지 않는다
			boolean bForeground = false;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// The flag is set if any running process with this package name has foreground
			// importance.
			for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses())
				if(proc.processName.equals(context.getPackageName())
						&& proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					bForeground = true;
			if(bForeground) return;
			
			ArrayList<String> arr = new ArrayList<String>();
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message1));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message2));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message3));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message4));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message5));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message6));
			arr.add(context.getString(com.raldevel.MyLarva.R.string.push_message7));

			Random ran = new Random();
			// With seven messages, nextInt(7) returns 0..6, so each message is equally likely.
			int index = ran.nextInt(arr.size());
			String str = arr.get(index);

			setNotification(context, str);
		} else if (intent.getAction().equals( Intent.ACTION_BOOT_COMPLETED)) { // 디바이스 부팅후
			// Alarms registered with the system do not survive a reboot, so the next alert is
			// rebuilt here.
			DBManager.getInstance().openDatabase(context);
			Alarms.setNextAlert(context);
			DBManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Posts a notification whose title is the app name and whose text is str. Tapping it
	 * broadcasts LARVA_WAKEUP_ACTION with str as param_str, which onReceive turns into an
	 * IntroPage launch.
	 */
	private void setNotification(Context context, String str) {
		NotificationManager notiMsg = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = new Notification(R.drawable.icon, context
				.getResources().getString(com.raldevel.MyLarva.R.string.app_name),
				System.currentTimeMillis());
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

		// The notification object is built first, but a null str returns here before anything is
		// posted.
		if (str == null) {
			Trace.e("-- link type is null");
			return;
		}

		Intent intentNext = new Intent(Larva.LARVA_WAKEUP_ACTION);
		intentNext.putExtra("param_str", str);

		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
		// action, so only the latest message's extra is delivered.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
				intentNext, PendingIntent.FLAG_CANCEL_CURRENT);
		noti.setLatestEventInfo(context,
				context.getResources().getString(com.raldevel.MyLarva.R.string.app_name), str,
				pIntent);

		// The fixed id 1 makes every call replace the previous notification instead of adding
		// another.
		notiMsg.notify(1, noti);
	}

}
