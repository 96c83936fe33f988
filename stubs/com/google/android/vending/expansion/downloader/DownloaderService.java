// Stand-in for the APK expansion downloader library's service. The file's address comes only from Google Play's
// licensing server; that server's stand-in here always refuses (NOT_LICENSED), so nothing is downloaded.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Concrete here, unlike the library's service, which is abstract and takes the public key and salt
 * from a subclass.
 */
public class DownloaderService extends Service {
	public static final String EXTRA_PENDING_INTENT = "EPI";
	private static final String TAG = "DownloaderService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w(TAG, "licence check refused (NOT_LICENSED): nothing downloaded");
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
