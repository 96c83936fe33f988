/*
 * Keeps string values in one private SharedPreferences file. The overloads without a Context use
 * App's Activity, so App.initialize must have run before they are called.
 */
package com.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitro.Larva.App;

public class SimpleStore {
	private static final String PREFS_NAME = "SimpleStore";

	public static String get(String key) {
		return get(App.getAppContext(), key);
	}

	// a key never saved reads ""
	public static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void save(String key, String value) {
		// commit writes synchronously, so the value is stored when save returns.
		prefs(App.getAppContext()).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
