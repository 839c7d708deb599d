/*
 * Stand-in for the Welvefen ad SDK's AdUtil (an ad service, not rebuilt): the members that AdMeta
 * and RequestThread call. No ad server is reached here.
 */
package com.welvefen.adlib_android;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

final class AdUtil {

	static String clientInfo = "";
	static int connectionType = 1;

	private AdUtil() {
	}

	/** No ad server is reached here: null, which AdMeta takes as a network error. */
	static JSONObject requestJson(Context context, String url) {
		return null;
	}

	static boolean isDirectMode() {
		return false;
	}

	static String buildJsonParams(Context context, int kind, JSONObject json, boolean encode) {
		return json.toString();
	}

	static String buildMapParams(Context context, int kind, Map<String, String> params,
			boolean encode) {
		return params.toString();
	}
}
