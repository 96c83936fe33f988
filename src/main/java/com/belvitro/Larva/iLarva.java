/*
 * Declares the context setup, expansion path, market and view-tracking operations.
 */
package com.belvitro.Larva;

import android.content.Context;

public interface iLarva{
	void setContext(Context _context);
	String getApkExpansionPath();
	int getMarket();
	
	void trackView(String viewName);
}
