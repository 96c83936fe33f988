/*
 * Reads the device's ANDROID_ID setting and the country code of the configuration's current
 * locale.
 */
package com.Utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtil {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocaleCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
