/*
 * Stand-in for the Welvefen ad SDK's AdCache (an ad service, not rebuilt): keeps downloaded data
 * in memory for the process.
 */
package com.welvefen.adlib_android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class AdCache {

	private static final AdCache instance = new AdCache();

	private final Map<String, byte[]> data = new HashMap<String, byte[]>();

	static AdCache getInstance(Context context, String folder) {
		return instance;
	}

	synchronized void saveMeta(AdMeta meta, String value) {
		data.put(meta.getAdId(), value.getBytes());
	}

	synchronized boolean hasData(String url) {
		return data.containsKey(url);
	}

	synchronized byte[] loadData(String url) {
		return data.get(url);
	}

	synchronized void saveData(String url, byte[] bytes) {
		data.put(url, bytes);
	}
}
