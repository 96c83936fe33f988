/*
 * Bridges the Cocos2d-x native code and the Android activity in both directions using integer
 * command ids. onCommand takes a command from native code and calls a method on the registered
 * Larva activity, passing along up to two ints and a string. sendCommand works the other way,
 * queueing callNativeCommand on the GL thread. setActivity and setGlSurfaceView must be called
 * before commands flow, and both references are held in static fields for the whole process.
 */
package com.belvitro.Larva;

import com.Utils.Trace;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class NativeHelper {
	/**
	 * These are the cmd_id values that cross the native boundary; changing a value changes which
	 * case a command reaches.
	 */
	public static final int CMD_MEMINFO = 99;
	public static final int CMD_PURCHASE = 100;
	public static final int CMD_SET_ALARM = 200;
	public static final int CMD_RELEASE_ALARM = 201;
	public static final int CMD_ALERT_ALARM = 202;

	public static final int CMD_VOICE_ON = 300;
	public static final int CMD_VOICE_OFF = 301;
	public static final int CMD_VOICE_RECONIZE = 302;
	public static final int GCM_REQUEST_REGISTER_ID = 303;
	public static final int ANDROID_UDID = 304;

	public static final int KAKAOL_LINK = 305;
	public static final int LOAD_WEBVIEW = 306;

	public static final int CALL_FACEBOOK = 308;
	public static final int CALL_REVIEW = 309;
	public static final int ANALYTICS_VIEW = 310;
	public static final int ANALYTICS_EVENT = 311;
	/**
	 * Sent outward by LarvaWebActivity through sendCommand, carrying the popup result string.
	 */
	public static final int EVENT_POPUP_RESULT = 312;
	public static final int REQUEST_DOWNLOAD = 313;
	public static final int DOWNLOAD_RESULT = 314;
	public static final int DOWNLOAD_PROGRESS = 315;
	public static final int APP_VERSION_REQUEST = 316;
	public static final int APP_VERSION_RESPONSE = 317;
	
	public static final int SET_SHPRE = 318;
	public static final int GET_SHPRE = 319;
	public static final int GET_APP_STORE = 320;
	
	public static final int COUNTRY_CODE = 321;
	public static final int IS_INSTALL_APP = 322;
	public static final int DOWNLOAD_APP = 323;

	public static final int DIALOG_MSG = 999;

	/**
	 * Set by setGlSurfaceView; while it is null, sendCommand sends nothing.
	 */
	private static Cocos2dxGLSurfaceView m_GlSurfaceView;

	/**
	 * Most onCommand cases dereference this, so setActivity must run before native code issues
	 * them.
	 */
	private static Larva m_Activity = null;

	public static void setActivity(Larva activity) {
		m_Activity = activity;
	}

	public static void setGlSurfaceView(Cocos2dxGLSurfaceView surfaceView) {
		m_GlSurfaceView = surfaceView;
	}

	/**
	 * Dispatches on cmd_id. ret stays 0 except for GET_APP_STORE and IS_INSTALL_APP, which return
	 * a value to the native caller.
	 */
	public static int onCommand(int cmd_id, int param_int, int param_int2,
			String param_str) {
		int ret = 0;

		switch (cmd_id) {
		case CMD_MEMINFO:
			Trace.memory(param_str);
			break;
		case CMD_PURCHASE:
			Trace.e("++ CMD_PURCHASE");
			Trace.e("++ product_id=" + param_str);

			m_Activity.BuyItem(param_str);
			break;
		case CMD_SET_ALARM:
			Trace.e("++ CMD_SET_ALARM");
			Trace.e("++ time =" + param_int + ",  szArg=" + param_str);

			m_Activity.setAlarmTime(param_int, param_str);
			break;
		case CMD_RELEASE_ALARM:
			Trace.e("++ CMD_RELEASE_ALARM");
			m_Activity.releasetAlarm();
			break;
		case CMD_VOICE_ON:
			Trace.e("++ CMD_VOICE_ON");
			break;
		case CMD_VOICE_OFF:
			Trace.e("++ CMD_VOICE_OFF");
			break;
		case GCM_REQUEST_REGISTER_ID:
			Trace.e("++ CMD_GCM_REQUEST");
			m_Activity.getRegisterID();
			break;
		case ANDROID_UDID:
			Trace.e("++ CMD_GCM_REQUEST");
			m_Activity.getDeviceID();
			break;
		case KAKAOL_LINK:
			Trace.e("++ KAKAOL_LINK");
			m_Activity.sendKakaoLink(param_str);
			break;
		case LOAD_WEBVIEW:
			Trace.e("++ LOAD_WEBVIEW");
			m_Activity.loadWebView(param_str);
			break;
		case CALL_FACEBOOK:
			Trace.e("++ CALL_FACEBOOK");
			m_Activity.callFaceBook(param_str);
			break;
		case CALL_REVIEW:
			Trace.e("++ CALL_REVIEW");
			m_Activity.callReview(param_str);
			break;
		case ANALYTICS_VIEW:
			Trace.e("++ ANALYTICS_VIEW");
			m_Activity.analyticsView(param_str);
			break;
		case REQUEST_DOWNLOAD:
			Trace.e("++ REQUEST_DOWNLOAD");
			m_Activity.startDownload(param_str);
			break;
		case APP_VERSION_REQUEST:
			Trace.e("++ APP_VERSION_REQUEST");
			m_Activity.getAppVersion();
			break;
		case SET_SHPRE:
			Trace.e("++ SET_SHPRE");
			// setShpre receives the second int, param_int2, not param_int.
			m_Activity.setShpre(param_int2, param_str);
			break;
		case GET_SHPRE:
			Trace.e("++ GET_SHPRE");
			m_Activity.getShpre(param_str);
			break;
		case GET_APP_STORE:
			// Reads the static Larva field and does not use m_Activity.
			ret = Larva.isWhichAppStore;
			break;
		case COUNTRY_CODE:
			Trace.e("++ GET_COUNTRY_CD");
			m_Activity.getCountryCD();
			break;
		case IS_INSTALL_APP:
			// The activity's answer goes straight back to the native caller as the return value.
			ret = m_Activity.isInstalledApplication(param_str);
			break;
		case DOWNLOAD_APP:
			m_Activity.downloadApplication(param_str);
			break;
		}
		// Unknown ids match no case and return 0.
		return ret;
	}

	/**
	 * Returns -1 if no surface view is registered, otherwise 0 once the event is queued. The
	 * native command's own result is never returned to the caller.
	 */
	public static int sendCommand(int cmd, int arg1, int arg2, String szArg) {
		if (m_GlSurfaceView == null) {
			return -1;
		}

		// The arguments are copied into final locals so the anonymous Runnable can capture them.
		final int cmd_id = cmd;
		final int param_int = arg1;
		final int param_int2 = arg2;
		final String param_str = szArg;

		// native calls must run on the GL thread
		m_GlSurfaceView.queueEvent(new Runnable() {

			@Override
			public void run() {
				callNativeCommand(cmd_id, param_int, param_int2, param_str);
			}
		});

		return 0;
	}

	/**
	 * A JNI entry point implemented in the loaded native library.
	 */
	private static native int callNativeCommand(int cmd_id, int param_int,
			int param_int2, String param_str);

}
