// Stand-in for the APK expansion downloader library's helpers.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public class Helpers {
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}
}
