/*
 * Keeps the Activity given to initialize for static helpers. getAppContext returns null before
 * that.
 */
package com.belvitro.Larva;

import android.app.Activity;

public class App {
	private static Activity m_Activity;

	public static void initialize(Activity activity) {
		m_Activity = activity;
	}

	public static Activity getAppContext() {
		return m_Activity;
	}
}
