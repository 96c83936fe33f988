// Stand-in for Google Play in-app billing's observer: its callbacks run on the handler it is given.
package com.billing;

import android.app.Activity;
import android.os.Handler;

import com.billing.BillingService.RequestPurchase;
import com.billing.BillingService.RestoreTransactions;
import com.billing.Consts.PurchaseState;
import com.billing.Consts.ResponseCode;

public abstract class PurchaseObserver {
	private final Handler mHandler;

	/**
	 * The activity is ignored here, unlike the billing sample's observer, which keeps it to start
	 * the buy page.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	void post(Runnable r) {
		mHandler.post(r);
	}
}
