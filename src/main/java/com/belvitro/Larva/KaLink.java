/*
 * Builds a KakaoLink URI from the scheme and host string resources, with msg and imageurl query
 * parameters, and hands it to KakaoTalk on the UI thread. It needs App's Activity, so
 * App.initialize must have run.
 */
package com.belvitro.Larva;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class KaLink {
	// hands KakaoTalk a KakaoLink message, or asks for KakaoTalk to be installed
	public static void sendKakaoLink(final String message, final String imageUrl) {
		final Activity activity = App.getAppContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Uri uri = new Uri.Builder()
						.scheme(activity.getString(R.string.kakao_scheme))
						.authority(activity.getString(R.string.kakaolink_host))
						.appendQueryParameter("msg", message)
						.appendQueryParameter("imageurl", imageUrl)
						.build();
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// With no installed activity for the URI, startActivity would throw
				// ActivityNotFoundException, so a toast is shown instead.
				if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
					Toast.makeText(activity, R.string.com_kakao_alert_install_kakaotalk, Toast.LENGTH_LONG).show();
				} else {
					activity.startActivity(intent);
				}
			}
		});
	}
}
