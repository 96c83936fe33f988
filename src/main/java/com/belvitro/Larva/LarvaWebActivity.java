/*
 * Shows a series of web pages, passed as a ";"-separated list in "param_url", one page at a time.
 * Each page has a "don't show today" checkbox panel that appears once the page finishes loading or
 * fails. OK records the checkbox state for the current page and loads the next page. After the
 * last page, it builds one "Y" or "N" entry with an id per URL and sends it to native code as
 * EVENT_POPUP_RESULT, then finishes. Page scripts can call kakaoLink through the "Android"
 * JavaScript object.
 */
package com.belvitro.Larva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.Utils.Trace;

public class LarvaWebActivity extends Activity {
	WebView m_webView;
	FrameLayout m_TodayView;
	ProgressBar m_progress;
	/**
	 * Mirrors the checkbox and is reset to false for every new page.
	 */
	boolean isTodayChecked = false;
	int url_count = 0;
	/**
	 * Index into address of the page being shown; it advances on each accepted OK tap.
	 */
	int url_index = 0;
	
	String address[];
	/**
	 * Parallel to address: entry i is true when the checkbox was ticked on page i.
	 */
	boolean check_result[];	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get the view from the layout_webview.xml file
		setContentView(R.layout.layout_webview);

		Intent intent = getIntent();
		String addr = intent.getStringExtra("param_url");
		// Trailing empty parts are dropped, so "a;b;" gives two URLs and ";" gives none.
		address = addr.split(";");
		url_count = address.length;
		
		if(url_count == 0){
			Trace.e("++ not found url");
			return;
		}
		Trace.d("++ url_count=" + url_count);
		
		url_index = 0;
		check_result = new boolean[url_count];
		for(int i = 0; i < url_count; i++)
			check_result[i] = false;
		

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(lp);

		// 하루동안 보지 않기
		m_TodayView = (FrameLayout) findViewById(R.id.rl_today);
		isTodayChecked = false;

		Button btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until the panel is visible, that is, until the current page has
				// finished loading or failed.
				if (m_TodayView.getVisibility() == View.VISIBLE) {
					if(isTodayChecked) {
						if(url_index < check_result.length)
							check_result[url_index] = true;
					}
					
					++url_index;
					// For example, "u/a?id=7;u/b" with only the first page ticked produces
					// "Y7;N;".
					if(url_index >= url_count){
						String result = "";
						for(int i = 0; i < url_count; i++){
							String strId = "";
							
							// The id is the text after the last "=" in the last "?"-separated
							// part. For example, "p?x=1&id=7" splits into "p" and "x=1&id=7",
							// which yields "7". A URL with no "?" gets an empty id.
							if(address[i].indexOf('?') > 0){
								String[] params = address[i].split("\\?");
								
								for (String str : params) {
            				       String[] temp = str.split("=");
            				       strId = temp[temp.length - 1];
								}
							}
							
							if(check_result[i])
								result += "Y" + strId + ";";
							else
								result += "N" + strId + ";";
						}
						
						Trace.d("+++ result = " + result);
						
						// sendCommand returns -1 and sends nothing when no GL surface view is
						// registered; the activity finishes either way.
						NativeHelper.sendCommand(
								NativeHelper.EVENT_POPUP_RESULT, 0, 0, result);
						finish();
						return;
					}
					
					// Only the first page is loaded in onCreate; every later page goes through
					// loadNextUrl.
					loadNextUrl(address[url_index]);
				}
			}
		});
		
		CheckBox chToday = (CheckBox) findViewById(R.id.cb_today);
		chToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isTodayChecked = isChecked;
				
			}
		});

		m_webView = (WebView) findViewById(R.id.web_view);
		m_progress = (ProgressBar) findViewById(R.id.progressBar1);

		m_webView.setBackgroundColor(Color.TRANSPARENT);

		// Caching is off, so each page is fetched fresh every time.
		m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_webView.getSettings().setAppCacheEnabled(false);

		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setHorizontalScrollBarEnabled(false);
		m_webView.setVerticalScrollBarEnabled(false);

		m_webView.setWebViewClient(new WebViewClient() {

			// show the web page in webview but not in web browser
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this WebView instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				m_progress.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				m_progress.setVisibility(View.GONE);
				// The panel is shown on error as well, so a failed page never leaves the user
				// unable to advance.
				m_TodayView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				m_progress.setVisibility(View.GONE);
				m_TodayView.setVisibility(View.VISIBLE);
			}
		});

		m_webView.loadUrl(address[0]);
		JavaScriptInterface js = new JavaScriptInterface(this);
		m_webView.addJavascriptInterface(js, "Android");
	}
	
	/**
	 * Resets the checkbox and hides the panel before loading, so the panel reappears only when the
	 * new page's load ends. setChecked(false) also fires the listener, which clears
	 * isTodayChecked.
	 */
	private void loadNextUrl(String url){
		isTodayChecked = false;
		m_TodayView.setVisibility(View.GONE);
		CheckBox chk = (CheckBox) m_TodayView.findViewById(R.id.cb_today);
		chk.setChecked(false);
		m_webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Exposed to pages as the JavaScript object "Android"; kakaoLink passes the url straight to
	 * the static Larva.sendKakaoLink_web.
	 */
	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * This annotation is required in Jelly Bean and later.
		 */
		@JavascriptInterface
		public void kakaoLink(String url) {
			Larva.sendKakaoLink_web(url);
		}
	}

}
