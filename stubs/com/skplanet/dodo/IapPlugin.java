// Stand-in for T store's IAP plug-in: T store is not reached; every payment request is answered not paid
// (result code "9999", not "0000").
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class IapPlugin {
	private static final String TAG = "IapPlugin";
	private int mRequestCount = 0;

	public interface RequestCallback {
		void onResponse(IapResponse data);

		void onError(String reqid, String errcode, String errmsg);
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	public Bundle sendPaymentRequest(String param, RequestCallback callback) {
		String reqId = "req" + ++mRequestCount;
		Log.d(TAG, "sendPaymentRequest " + reqId + ": " + param);
		callback.onResponse(new IapResponse(
				"{\"result\":{\"code\":\"9999\",\"message\":\"not paid\",\"txid\":\"\",\"receipt\":\"\"}}"));
		Bundle req = new Bundle();
		req.putString("req.id", reqId);
		return req;
	}

	public void exit() {
	}
}
