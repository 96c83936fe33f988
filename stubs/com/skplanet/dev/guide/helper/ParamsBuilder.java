// Stand-in for T store's guide helper that builds a payment request's parameters as key=value pairs joined by '&'.
package com.skplanet.dev.guide.helper;

public class ParamsBuilder {
	private final StringBuilder mParams = new StringBuilder();

	public ParamsBuilder put(String key, String value) {
		if (mParams.length() > 0)
			mParams.append('&');
		mParams.append(key).append('=').append(value);
		return this;
	}

	public String build() {
		return mParams.toString();
	}
}
