/*
 * Hosts the game's native engine and answers its calls to Android: device and locale info, push
 * registration, local alarms, stored settings, sharing, store links and in-app purchases.
 * isWhichAppStore, read from m_iLarva in onCreate, picks the billing path. For GOOGLE or NAVER,
 * BillingService reports results to GamePurchaseObserver. For TSTORE, IapPlugin reports to
 * mUiHandler, which starts ReceiptConfirm to check the receipt. Both paths end in mHandler, which
 * passes the purchased item name to native code through NativeHelper.sendCommand with
 * CMD_PURCHASE.
 */
package com.belvitro.Larva;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.Utils.DownloadAsyncTask;
import com.Utils.SimpleStore;
import com.Utils.SystemUtil;
import com.Utils.Trace;
import com.alarm.Alarm;
import com.alarm.Alarms;
import com.billing.BillingService;
import com.billing.Consts;
import com.billing.PurchaseObserver;
import com.billing.ResponseHandler;
import com.google.android.gcm.GCMRegistrar;
import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dev.guide.pdu.VerifyReceipt;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Larva extends Cocos2dxActivity implements
		VoiceLevelReconizer.OnVoiceReconizeListener {

	static {
		// The native library is loaded when the class initializes, so it is in place before
		// Cocos2dxActivity.onCreate runs.
		System.loadLibrary("Larva");
	}

	/**
	 * True from the end of onCreate until onDestroy, so other code can tell whether an instance of
	 * this activity is live.
	 */
	public static boolean m_bRunning = false;
	/**
	 * Copied from m_iLarva.getMarket() in onCreate; billing setup, purchases, lifecycle hooks and
	 * callReview all branch on it.
	 */
	public static int isWhichAppStore = 0; // 0:google 1:tstore 2:naver
	public final static int GOOGLE = 0;
	public final static int TSTORE = 1;
	public final static int NAVER = 2;

	private IapPlugin mPlugin;
	private BillingService mBillingService;
	/**
	 * Holds the "req.id" from the last TSTORE payment request, set only when the plugin returns a
	 * bundle.
	 */
	private String mRequestId;
	private String appId = "YOUR_TSTORE_APP_ID";

	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private GamePurchaseObserver mPurchaseObserver;
	private Handler billingHandler;
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	public static final String LARVA_PUSH_ACTION = "com.belvitro.larva.action.push";
	public static final String LARVA_WAKEUP_ACTION = "com.belvitro.larva.action.wakeup";
	public static final int REQUEST_BUTITEM = 1;
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	/**
	 * The three arrays line up by index: alarm i has id alarmId[i] and fires at
	 * alarmHour[i]:alarmMin[i], so 11:00, 15:00 and 19:00 with ids "0", "1" and "2".
	 */
	public static int[] alarmHour = { 11, 15, 19 };
	public static int[] alarmMin = { 0, 0, 0 };
	public static String[] alarmId = { "0", "1", "2" };
	/**
	 * Static and null at first, yet onCreate dereferences it right away, so it must be assigned
	 * before this activity is created.
	 */
	public static iLarva m_iLarva = null;
	public static final int MSG_PURCHASE_SUCCESS = 1000;
	public static final int MSG_PURCHASE_FAIL = 1001;

	/**
	 * The order matters: the market value is read before InitBiling branches on it, and
	 * App.initialize runs before methods that use App.getAppContext.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String expath = m_iLarva.getApkExpansionPath();
		
		// An expansion path is passed to the engine only when it is non-null and non-empty.
		if(null != expath && expath.length()>0){
			Cocos2dxHelper.setApkExpansionPath(expath);
		}
		
		Trace.e(">> onCreate =>" + getPackageName());

		isWhichAppStore = m_iLarva.getMarket();

		App.initialize(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
			if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
				// Locks the screen to landscape but lets the sensor flip it; the value 6 is
				// Android's sensorLandscape constant, compared against API level 9.
				setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		m_iLarva.setContext(this);

		startGCM();
		saveAlarm();
		NativeHelper.setActivity(this);

		InitBiling();

		m_bRunning = true;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	        // The EGL config asks for RGB565 color with no alpha, a 16-bit depth buffer and an
	        // 8-bit stencil buffer.
	        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	        NativeHelper.setGlSurfaceView(glSurfaceView);
	        return glSurfaceView;
	}

	public void getDeviceID()
	{
		String str = null;
		try{			
			str = SystemUtil.getDeviceId(App.getAppContext());
			Trace.e(">> getDeviceID :: "+str);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// If reading the id throws, str stays null and null is still sent, so native code always
		// gets a reply.
		NativeHelper.sendCommand(NativeHelper.ANDROID_UDID, 0, 0, str);
	}
	
	public void getCountryCD() {
		String str = null;
		try {
			str = SystemUtil.getLocaleCountry(App.getAppContext());
			Trace.e(">> getCountryCD :: "+str);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in getDeviceID, a failure still sends a reply, with a null string.
		NativeHelper.sendCommand(NativeHelper.COUNTRY_CODE, 0, 0, str);
	}

	private void startGCM() {
		try {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);
			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);
			// Asks GCM to register only when no id is stored yet. Registration finishes later, so
			// getRegisterID may still return an empty id right after this.
			final String regId = GCMRegistrar.getRegistrationId(this);
			Trace.e("Exist Registration Id = " + regId.length());
			if (regId.equals("")) {
				GCMRegistrar.register(this, PROJECT_ID);
			}
		} catch (Exception e) {
			// Any exception here, including checkDevice or checkManifest failing, is logged and
			// swallowed, so startup goes on without push.
			Trace.e("Not Exist Registration Id");
		}
	}

	// 기등록된 registerID 반환
	public void getRegisterID()
	{
		try{
			final String regId = GCMRegistrar.getRegistrationId(this);
			String str = regId == null?"":regId;	
			// A null id is turned into an empty string; the catch sends an empty string too, so
			// native code always gets a reply.
			NativeHelper.sendCommand(NativeHelper.GCM_REQUEST_REGISTER_ID, 0, 0, str);
		}catch(Exception e)
		{
			NativeHelper.sendCommand(NativeHelper.GCM_REQUEST_REGISTER_ID, 0, 0, "");
		}		
	}
	
	/**
	 * time is in seconds: a call with 60 schedules the broadcast for now plus 60000 ms, in
	 * wall-clock time, waking the device.
	 */
	public void setAlarmTime(long time, String str) {

		Trace.e(">> setAlarmTime str="+str+ "<<");

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(LARVA_PUSH_ACTION);
		intent.putExtra("param_str", str);

		// The same action and request code 0 each time give one PendingIntent, and
		// FLAG_UPDATE_CURRENT puts the new param_str into it, so at most one push alarm is
		// pending.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.cancel(sender);

		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * time, sender);

	}

	public void releasetAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(LARVA_PUSH_ACTION);

		// No extras are set, but PendingIntent matching ignores extras, so this still finds and
		// cancels the alarm set by setAlarmTime.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		am.cancel(sender);
	}

	@Override
	public void onVoiceReconize(final int vol_type, final int lengh_type) {
		Trace.e(">> onVoiceReconize ");
		NativeHelper.sendCommand(NativeHelper.CMD_VOICE_RECONIZE, vol_type, lengh_type, "");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView(final String url) {
		// Runs on the UI thread because native code may call this from the GL thread.
		runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Larva.this, LarvaWebActivity.class);
                intent.putExtra("param_url", url);
                Larva.this.startActivity(intent);
            }
        });
	}
	
	public void analyticsView(final String str) {
		m_iLarva.trackView(str);
	}
	
	
	/**
	 * Adds the given URL after fixed promotional text and shares it through KaLink with a fixed
	 * image link.
	 */
	public static void sendKakaoLink_web(String url) {
		String impath = "http://www.game-site.example/front/common/images/logo_kakaotalk_161x114.png";
		String item = "[마이라바] 최강 콤비, 옐로우, 레드의 슬랩스틱 코믹 액션과 통통 튀는 사운드를 통해 즐기는 느낌 충만! 코믹육성게임!”마이라바” 매주 진행되는 이벤트와 격한 재미에 “마이라바” 저와 함께 즐겨보지 않을래요? \n" + " 마이라바 다운로드 : \n";
		String msg = item + url;
		KaLink.sendKakaoLink(msg, impath);
	}
	
	public void sendKakaoLink(final String member){
		int max = 99999;
		int min = 10000;
		// The member id and this random number go into the query string of the shared download
		// link.
		int rand = (int)(Math.random() * max) + min;
		
		String impath = "http://www.game-site.example/front/common/images/logo_kakaotalk_161x114.png";
		String msgUrl = "http://www.game-site.example/front/event/download.etb?member="+member+"&random_seq="+rand+"&event_no=5";
		String item = "[마이라바] 최강 콤비, 옐로우, 레드의 슬랩스틱 코믹 액션과 통통 튀는 사운드를 통해 즐기는 느낌 충만!"
						+" 코믹육성게임! ”마이라바” 매주 진행되는 이벤트와 격한 재미에 “마이라바” 저와 함께 즐겨보지 않을래요?\n" + msgUrl;
		
		KaLink.sendKakaoLink(item, impath);
	}

	public void callFaceBook(String url) {
		try {
			Trace.d("++ url=" + url);
			Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(facebookAppIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The store URI depends on isWhichAppStore; any other value does nothing. A missing store app
	 * is caught and logged, not thrown.
	 */
	public void callReview(String url) {
		String pakageName = getPackageName();
		
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		
		if(isWhichAppStore == GOOGLE)
		{
			try{
				marketLaunch.setData(Uri.parse("market://details?id=" + pakageName));
				startActivity(marketLaunch);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}else if(isWhichAppStore == NAVER)
		{
			try {
				marketLaunch.setData(Uri.parse("appstore://store?packageName="+pakageName));
				startActivity(marketLaunch);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(isWhichAppStore == TSTORE)
		{
			try {
				marketLaunch.setData(Uri.parse("http://tsto.re/0000665603"));
				startActivity(marketLaunch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void saveAlarm() {
		// Alarms are set up on every start unless the stored "Alarm" setting is "0"; setShpre
		// writes that setting.
		if (!SimpleStore.get("Alarm").equals("0")) {
			Alarm.DaysOfWeek dow = new Alarm.DaysOfWeek(0);
			for (int i = 0; i < 3; ++i) {
				Alarm alarm = new Alarm();

				alarm._id = alarmId[i];
				alarm.hour = alarmHour[i];
				alarm.minutes = alarmMin[i];
				alarm.daysOfWeek = dow;
				alarm.label = "";
				// All three alarms share one DaysOfWeek(0) instance.
				Alarms.addAlarm(this, alarm);
			}
		}

	}

	/**
	 * Starts the AsyncTask from the UI thread, since native callers may run elsewhere.
	 */
	public void startDownload(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				DownloadAsyncTask task = new DownloadAsyncTask();
				// download the file
				task.execute(url, "1", "1");
			}
		});
	}


	public void getAppVersion() {
		try {
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Replies with versionCode, not versionName. If the package lookup fails, nothing is
			// sent.
			NativeHelper.sendCommand(NativeHelper.APP_VERSION_RESPONSE, 0, 0, String.valueOf(i.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Stores the int as a string. The "Alarm" key also turns the three fixed alarms on or off by
	 * id, with "0" meaning off.
	 */
	public void setShpre(final int ivalue, final String key) {
		String value = String.valueOf(ivalue);
		SimpleStore.save(key,value);
		if(key.equals("Alarm")){
			for(int i=0; i<3; i++){
				Alarms.enableAlarm(this,alarmId[i],!value.equals("0"));
			}
		}
	}

	public void getShpre(final String key) {
		String result = SimpleStore.get(key);
		// Sends back whatever SimpleStore returns for the key.
		NativeHelper.sendCommand(NativeHelper.GET_SHPRE, 0, 0, result);
	}

	/**
	 * For GOOGLE or NAVER this builds the observer, the service and the handler that onStart,
	 * onStop and onDestroy use. For TSTORE it only makes mPlugin. Other values build nothing.
	 */
	private void InitBiling() {
		if (isWhichAppStore == GOOGLE || isWhichAppStore == NAVER) {
			billingHandler = new Handler();
			mPurchaseObserver = new GamePurchaseObserver(billingHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(this);

			// check for in-app billing
			ResponseHandler.register(mPurchaseObserver);

			if (!mBillingService.checkBillingSupported()) {
				// The dialog ids are passed to showDialog here and in BuyItem.
				showDialog(DIALOG_CANNOT_CONNECT_ID);
			}
		} else if (isWhichAppStore == TSTORE) {
			mPlugin = IapPlugin.getPlugin(this, "release"); // TSTORE 인앱결제 라이브러리
		}
	}
	
	public void BuyItem(String item_name) {
		if (isWhichAppStore == GOOGLE || isWhichAppStore == NAVER) {
			// A false return, meaning the request could not be sent, shows the not-supported
			// dialog. The result itself arrives later in GamePurchaseObserver.
			if (!mBillingService.requestPurchase(item_name, "inapp", "REQUEST_PURCHASE")) {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		} else if (isWhichAppStore == TSTORE) {
			// Maps the game's item name to a TSTORE product id. ReceiptConfirm.onPostExecute maps
			// back in reverse, so both tables must change together. A name not listed leaves pid
			// unchanged.
			if (item_name.equals("larva_coin_1500")) {
				pid = "0910018877";
			} else if (item_name.equals("larva_coin_4800")) {
				pid = "0910018878";
			} else if (item_name.equals("larva_coin_15000")) {
				pid = "0910018879";
			} else if (item_name.equals("larva_coin_62000")) {
				pid = "0910018880";
			} else if (item_name.equals("larva_coin_140000")) {
				pid = "0910018881";
			} else if (item_name.equals("larva_coin_double")) {
				pid = "0910020983";
			} else if (item_name.equals("larva_star_15")) {
				pid = "0910022101";
			} else if (item_name.equals("larva_star_48")) {
				pid = "0910022102";
			} else if (item_name.equals("larva_star_150")) {
				pid = "0910022104";
			} else if (item_name.equals("larva_star_620")) {
				pid = "0910022106";
			} else if (item_name.equals("larva_star_1400")) {
				pid = "0910022108";
			} else if (item_name.equals("larva_coin_bonus_18000")) {
				pid = "0910022183";
			} else if (item_name.equals("larva_coin_bonus_83000")) {
				pid = "0910022185";
			} else if (item_name.equals("larva_star_bonus_200")) {
				pid = "0910022186";
			} else if (item_name.equals("larva_star_bonus_830")) {
				pid = "0910022187";
			} else if (item_name.equals("larva_coin_sale_15000")) {
				pid = "0910022179";
			} else if (item_name.equals("larva_coin_sale_62000")) {
				pid = "0910022180";
			} else if (item_name.equals("larva_star_sale_150")) {
				pid = "0910022181";
			} else if (item_name.equals("larva_star_sale_620")) {
				pid = "0910022182";
			}
			Trace.d(">>>>>>>>> BuyItem for Tstore pid :: "+pid);
			requestPayment(pid);
		}
	}

	/**
	 * Shared by BuyItem, makeRequest and ReceiptConfirm.onPostExecute. It holds the last product
	 * requested, so only one TSTORE purchase can be tracked at a time.
	 */
	private String pid = "";

	/**
	 * Returns true only when the plugin returns a bundle with a non-empty "req.id". The purchase
	 * result itself arrives later through the callback.
	 */
	private boolean requestPayment(String pid) {
		boolean success = false;

		String parameter = makeRequest(pid);
		// What 100 is for: mUiHandler ignores it, so these messages only record steps of the flow.
		mUiHandler.obtainMessage(100, parameter).sendToTarget();

		// The callback may run off the UI thread, so it only posts messages. mUiHandler was
		// created with the activity, so it runs them on the main thread.
		Bundle req = mPlugin.sendPaymentRequest(parameter, new IapPlugin.RequestCallback() {
			@Override
			public void onResponse(IapResponse data) {
				if (data != null && data.getContentLength() > 0) {
					Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
					if (response == null) {
						mUiHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
					} else {
						StringBuffer sb = new StringBuffer("onResponse() \n");
						sb.append("From:" + data.getContentToString()).append("\n").append("To:" + response.toString());

						mUiHandler.obtainMessage(100, sb.toString()).sendToTarget();

						// A result code other than "0000" shows a failure toast (200). Success
						// passes the parsed Response on as 101 for receipt checking.
						if (!response.result.code.equals("0000")) {
							mUiHandler.obtainMessage(200, "Failed to request to purchase a item").sendToTarget();
						} else {
							mUiHandler.obtainMessage(101, response).sendToTarget();
						}
					}
				} else {
					mUiHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
				}
			}

			@Override
			public void onError(String reqid, String errcode, String errmsg) {
				mUiHandler.obtainMessage(100, "onError() identifier:" + reqid + " code:" + errcode + " msg:" + errmsg).sendToTarget();
			}
		});

		if (req != null) {
			mRequestId = req.getString("req.id");
			if (mRequestId != null && mRequestId.length() != 0)
				success = true;
		}

		return success;
	}

	private String makeRequest(String pid) {
		ParamsBuilder pb = new ParamsBuilder();

		// The app id is trimmed and upper-cased and the product id is trimmed. The other fields go
		// as empty strings.
		pb.put("appid", appId.trim().toUpperCase())
		.put("product_id", pid.trim());

		pb.put("product_name", "");

		pb.put("tid", "");

		pb.put("bpinfo", "");

		return pb.build();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean ret = true;
		int action = event.getAction();
        int keyCode = event.getKeyCode();
		
		Trace.d(">> dispatchKeyEvent action="+action+", keycode="+keyCode);
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Volume keys change the music stream and show the system slider. They return true for
		// both down and up, so they never reach super. Every other key goes to super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (action == KeyEvent.ACTION_DOWN) {
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				}
				break;
	
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (action == KeyEvent.ACTION_DOWN) {
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				}
				break;
				
			default:
				ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isWhichAppStore == GOOGLE || isWhichAppStore == NAVER) {
			// Registers again on each start because onStop unregisters, so results arrive only
			// while the activity is visible.
			ResponseHandler.register(mPurchaseObserver);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isWhichAppStore == GOOGLE || isWhichAppStore == NAVER) {
			ResponseHandler.unregister(mPurchaseObserver);
		}

	}
	@Override
	protected void onNewIntent(Intent intent ) {
		Trace.e(">> onNewIntent");				
		super.onNewIntent(intent);
	}
	@Override
	protected void onDestroy() {
		Trace.e(">> onDestroy");
		// Releases the billing object built by InitBiling for the current store.
		if (isWhichAppStore == GOOGLE || isWhichAppStore == NAVER) {
			mBillingService.unbind();
		} else {
			mPlugin.exit();
		}
		m_bRunning = false;

		super.onDestroy();
	}

	/**
	 * Receives billing results for GOOGLE and NAVER on the handler given at construction.
	 */
	private class GamePurchaseObserver extends PurchaseObserver {
		public GamePurchaseObserver(Handler handler) {
			super(Larva.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// A null type is treated like "inapp". When supported, earlier purchases are restored.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					mBillingService.restoreTransactions();
				}
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
			switch (purchaseState) {
				case PURCHASED:
				break;
				case CANCELED:
				break;
				case REFUNDED:
				break;
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			Trace.e(">>>>> onRequestPurchaseResponse :: ", responseCode);
			// Only RESULT_OK is forwarded to native code, with the product id. Other codes end
			// here.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Trace.e(">>>>> 구매 성공 !!! request.mProductId :: ", request.mProductId);
				Message msg = new Message();
				msg.what = MSG_PURCHASE_SUCCESS;
				msg.obj = request.mProductId;
				mHandler.sendMessage(msg);
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {

			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Trace.d("completed RestoreTransactions request : " + request.getStartId());
			} else {
				Trace.d("RestoreTransactions error: " + responseCode);
			}
		}
	}

	/**
	 * Posts the receipt JSON from mUiHandler message 101 to the verify URL and gives back the
	 * response body. It returns null on a non-200 status or any I/O error.
	 */
	private class ReceiptConfirm extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();

			String DEV_SERVER_URL = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";
			HttpPost httpPostRequest = new HttpPost(DEV_SERVER_URL);
			StringEntity se;

			try {
				// If the entity can't be built, the exception is logged and the request is still
				// sent without a body.
				se = new StringEntity(params[0], "UTF-8");

				httpPostRequest.setEntity(se);
				httpPostRequest.setHeader("Content-type", "application/json");
			} catch (UnsupportedEncodingException e1) {				
				e1.printStackTrace();
			}

			try {
				HttpResponse resp = client.execute(httpPostRequest);

				if (resp.getStatusLine().getStatusCode() == 200) {
					HttpEntity respEntity = resp.getEntity();

					if (respEntity != null) {
						try {
							InputStream ins = respEntity.getContent();
							return convertStreamToString(ins);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		final String convertStreamToString(InputStream is) throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads one byte at a time until -1. toString() decodes the bytes with the platform
			// default charset.
			for (int c = is.read(); c != -1; c = is.read()) {
				baos.write(c);
			}
			return baos.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// null and empty results are both treated as a failed check, so no purchase is
			// reported.
			if (TextUtils.isEmpty(result)) {
				Trace.d("Failed to request to verify receipt.");
			} else {
				Trace.d(">>>> Tstore 구매성공");
				VerifyReceipt r = ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
				Trace.d(r.toString());
				String googlePid = "";
				// Turns the stored TSTORE pid back into the game's item name, the reverse of
				// BuyItem's table. An unknown pid sends an empty name.
				if (pid.equals("0910018877")) {
					googlePid = "larva_coin_1500";
				} else if (pid.equals("0910018878")) {
					googlePid = "larva_coin_4800";
				} else if (pid.equals("0910018879")) {
					googlePid = "larva_coin_15000";
				} else if (pid.equals("0910018880")) {
					googlePid = "larva_coin_62000";
				} else if (pid.equals("0910018881")) {
					googlePid = "larva_coin_140000";
				} else if (pid.equals("0910020983")) {
					googlePid = "larva_coin_double";
				} else if (pid.equals("0910022101")) {
					googlePid = "larva_star_15";
				} else if (pid.equals("0910022102")) {
					googlePid = "larva_star_48";
				} else if (pid.equals("0910022104")) {
					googlePid = "larva_star_150";
				} else if (pid.equals("0910022106")) {
					googlePid = "larva_star_620";
				} else if (pid.equals("0910022108")) {
					googlePid = "larva_star_1400";
				} else if (pid.equals("0910022183")) {
					googlePid = "larva_coin_bonus_18000";
				} else if (pid.equals("0910022185")) {
					googlePid = "larva_coin_bonus_83000";
				} else if (pid.equals("0910022186")) {
					googlePid = "larva_star_bonus_200";
				} else if (pid.equals("0910022187")) {
					googlePid = "larva_star_bonus_830";
				} else if (pid.equals("0910022179")) {
					googlePid = "larva_coin_sale_15000";
				} else if (pid.equals("0910022180")) {
					googlePid = "larva_coin_sale_62000";
				} else if (pid.equals("0910022181")) {
					googlePid = "larva_star_sale_150";
				} else if (pid.equals("0910022182")) {
					googlePid = "larva_star_sale_620";
				}

				Message msg = new Message();
				msg.what = MSG_PURCHASE_SUCCESS;
				msg.obj = googlePid;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Codes 100, 200 and 101 come from requestPayment's callback: 100 is ignored, 200 shows its
	 * text as a toast, and 101 starts receipt checking.
	 */
	private Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					break;
				case 200:
					Toast.makeText(Larva.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 101: 
					Response response = (Response) msg.obj;
					JSONObject json = new JSONObject();
					try {
						// A JSONException leaves the keys added so far, and the check is still
						// started with that partial JSON.
						json.put("appid", appId);
						json.put("txid", response.result.txid);
						json.put("signdata", response.result.receipt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ReceiptConfirm rc = new ReceiptConfirm();
					rc.execute(json.toString());
					break;
			}
		}
	};

	/**
	 * Both billing paths end here, so native code gets CMD_PURCHASE with the game's item name
	 * whichever store was used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PURCHASE_SUCCESS:
					String pid = (String) msg.obj;
					NativeHelper.sendCommand(NativeHelper.CMD_PURCHASE, 0, 0, pid);
				break;
			}
		}
	};

	/**
	 * Returns 1 if the package manager knows the package and 0 otherwise, as an int, not a
	 * boolean.
	 */
	public int isInstalledApplication(String packageName) {
		int available = 0;
		PackageManager mPackageManager = getPackageManager();
		try {
			mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// 설치된 패키지리스트에 실제로 있음
			available = 1;
		} catch (PackageManager.NameNotFoundException e) {
			// 없음
			e.printStackTrace();
			available = 0; 
		}

		return available;
	}
	public void downloadApplication(String pkgname) {
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		
		try{
			marketLaunch.setData(Uri.parse("market://details?id=" + pkgname));
			startActivity(marketLaunch);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
