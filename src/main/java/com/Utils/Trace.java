/*
 * Thin wrappers over android.util.Log that tag every message "Larva", which is the tag the tests
 * search logs by.
 */
package com.Utils;

import android.util.Log;

public class Trace {
	private static final String TAG = "Larva";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Object obj) {
		Log.e(TAG, msg + obj);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	// logs the heap in use with the label
	public static void memory(String label) {
		Runtime rt = Runtime.getRuntime();
		// Used heap is total minus free, shown in whole KB by integer division.
		Log.d(TAG, label + " memory used=" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "KB");
	}
}
