/*
 * Implements the iLarva callbacks: market 0, the expansion path set by IntroPage, and context and
 * tracking calls forwarded to the EasyTracker singleton.
 */
package com.raldevel.MyLarva;

import android.content.Context;

import com.belvitro.Larva.iLarva;
import com.google.analytics.tracking.android.EasyTracker;

public class LarvaImpl implements iLarva{
	

	@Override
	public int getMarket() {
		return 0;
	}

	@Override
	public String getApkExpansionPath() {
		return IntroPage.obb_path;
	}
	
	@Override
	public void setContext(Context context) {
        EasyTracker.getInstance().setContext(context);
	}
	
	public void trackEvent(String cate, String act, String label, long value) {
	    EasyTracker.getTracker().trackEvent(cate, act, label, value);
	}
	
	@Override
	public void trackView(String view) {
        EasyTracker.getTracker().trackView(view);
	}
}
