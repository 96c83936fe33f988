// Stand-in for the GCM client library: the GCM service is gone, so a registration is asked for and no id ever arrives.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	/**
	 * Never throws here, unlike the GCM library, which throws when the device cannot use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	// the stored registration id, "" when none
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		Log.d(TAG, "register " + senderIds[0] + ": no GCM service answers");
	}
}
