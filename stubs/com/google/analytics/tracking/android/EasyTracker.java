// Stand-in for Google Analytics v2's EasyTracker: logs each hit instead of sending it.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static final EasyTracker sInstance = new EasyTracker();

	public static EasyTracker getInstance() {
		return sInstance;
	}

	public static EasyTracker getTracker() {
		return sInstance;
	}

	/**
	 * Does nothing here, unlike Google Analytics v2, where the context set here supplies the
	 * tracker's settings.
	 */
	public void setContext(Context context) {
	}

	public void trackView(String view) {
		Log.i(TAG, "view " + view);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
