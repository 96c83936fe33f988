/*
 * Tests LarvaWebActivity, the event popup opened by LOAD_WEBVIEW with semicolon-separated URLs.
 * Also tests the KakaoLink invite, sent both by command and from the page's JavaScript bridge.
 * Both use Robolectric's shadow WebView, package manager and toasts.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class WebPopupTest extends GameTest {
	private static final String PAGE5 = "http://www.game-site.example/front/event.etb?event_no=5";
	private static final String PAGE7 = "http://www.game-site.example/front/event.etb?event_no=7";

	private LarvaWebActivity openPopup(String pages) {
		NativeHelper.onCommand(NativeHelper.LOAD_WEBVIEW, 0, 0, pages);
		// LOAD_WEBVIEW only starts the activity, so the test builds it from that intent in order
		// to run it.
		return Robolectric.buildActivity(LarvaWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void eventPopupShowsEachPageAndReportsNotToday() throws Exception {
		startGame();
		LarvaWebActivity popup = openPopup(PAGE5 + ";" + PAGE7);
		WebView web = popup.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View today = popup.findViewById(R.id.rl_today);
		assertEquals(PAGE5, shadowOf(web).getLastLoadedUrl());
		// The "today" row stays hidden until the shown page finishes loading.
		assertEquals(View.GONE, today.getVisibility());

		client.onPageFinished(web, PAGE5);
		assertEquals(View.VISIBLE, today.getVisibility());
		((CheckBox) popup.findViewById(R.id.cb_today)).setChecked(true);
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals(PAGE7, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, today.getVisibility());

		client.onPageFinished(web, PAGE7);
		popup.findViewById(R.id.btn_ok).performClick();
		// OK on the last page sends one 312 command holding Y or N with each page's event_no and a
		// trailing semicolon, then closes the popup.
		assertEquals("[312,0,0,Y5;N7;]", ShadowNativeHelper.sent.toString());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void eventPopupWithoutPagesLogsIt() throws Exception {
		startGame();
		// A list with no URL in it is only logged.
		openPopup(";");
		assertTrue(ShadowLog.getLogsForTag("Larva").toString().contains("++ not found url"));
	}

	@Test
	public void kakaoInviteGoesToKakaoTalkOrAsksToInstallIt() throws Exception {
		startGame();
		// With no app handling kakaolink, KaLink shows the install toast.
		NativeHelper.onCommand(NativeHelper.KAKAOL_LINK, 0, 0, "m77");
		assertEquals(app.getString(R.string.com_kakao_alert_install_kakaotalk), ShadowToast.getTextOfLatestToast());

		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.LinkActivity");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// An activity with a VIEW filter for the kakaolink scheme makes KaLink's query non-empty,
		// so the link is started.
		packages.addActivityIfNotPresent(talk);
		IntentFilter kakaoLink = new IntentFilter(Intent.ACTION_VIEW);
		kakaoLink.addDataScheme("kakaolink");
		packages.addIntentFilterForActivity(talk, kakaoLink);
		NativeHelper.onCommand(NativeHelper.KAKAOL_LINK, 0, 0, "m77");
		Uri invite = shadowOf(app).getNextStartedActivity().getData();
		assertEquals("kakaolink", invite.getScheme());
		// msg must carry a download link with member m77 and a random_seq value.
		assertTrue(invite.getQueryParameter("msg").contains("/download.etb?member=m77&random_seq="));
		assertEquals("http://www.game-site.example/front/common/images/logo_kakaotalk_161x114.png",
				invite.getQueryParameter("imageurl"));

		LarvaWebActivity popup = openPopup(PAGE5);
		WebView web = popup.findViewById(R.id.web_view);
		((LarvaWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).kakaoLink("http://dl.example/larva");
		assertTrue(shadowOf(app).getNextStartedActivity().getData().getQueryParameter("msg").endsWith("http://dl.example/larva"));
	}
}
