// Stand-in for the APK expansion downloader library's client side: starts the download service when the main
// expansion file of the installed version is missing from the obb folder.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		String packageName = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		File obb = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + packageName,
				Helpers.getExpansionAPKFileName(context, true, versionCode));
		if (obb.exists())
			return NO_DOWNLOAD_REQUIRED;
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(DownloaderService.EXTRA_PENDING_INTENT, notificationClient);
		context.startService(intent);
		// Only two answers come from here, unlike the library, which also returns
		// DOWNLOAD_REQUIRED when a download is started.
		return LVL_CHECK_REQUIRED;
	}
}
