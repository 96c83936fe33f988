// Stand-in for Google Play in-app billing's service: no store is reached. Billing is supported, and every purchase
// is answered not paid (RESULT_USER_CANCELED) unless a test's own call to setPaid(true) makes it answer RESULT_OK.
package com.billing;

import android.content.Context;
import android.util.Log;

import com.billing.Consts.ResponseCode;

public class BillingService {
	private static final String TAG = "BillingService";
	private static boolean sPaid = false;
	private static long sStartId = 0;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		ResponseHandler.billingSupported(true, "inapp");
		return true;
	}

	/**
	 * The response code is delivered inside this call, before it returns, whereas with Google Play
	 * it arrives later through the service's broadcast.
	 */
	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		Log.d(TAG, "requestPurchase " + productId + " (" + itemType + "), paid=" + sPaid);
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				sPaid ? ResponseCode.RESULT_OK : ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
	}

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
		private final long mStartId = ++sStartId;

		public long getStartId() {
			return mStartId;
		}
	}
}
