// Stand-in for T store's guide helper that turns the JSON answers of the plug-in and the receipt server into objects.
package com.skplanet.dev.guide.helper;

import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dev.guide.pdu.VerifyReceipt;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterFactory {
	private static final ConverterFactory sConverter = new ConverterFactory();

	public static ConverterFactory getConverter() {
		return sConverter;
	}

	// null when the text is not a payment answer
	public Response fromJson(String json) {
		try {
			JSONObject result = new JSONObject(json).getJSONObject("result");
			return new Response(result.getString("code"), result.optString("message"),
					result.optString("txid"), result.optString("receipt"));
		} catch (JSONException e) {
			return null;
		}
	}

	public VerifyReceipt fromJson2VerifyReceipt(String json) {
		try {
			JSONObject o = new JSONObject(json);
			return new VerifyReceipt(o.optInt("status", -1), o.optString("detail"), o.optString("message"));
		} catch (JSONException e) {
			return null;
		}
	}
}
