/*
 * Stand-in for the Welvefen ad SDK's AdLog (an ad service, not rebuilt): logs to logcat.
 */
package com.welvefen.adlib_android;

import android.util.Log;

final class AdLog {

	private static final String TAG = "AdLog";

	private AdLog() {
	}

	static void info(String message) {
		Log.i(TAG, message);
	}

	static void warn(String message) {
		Log.w(TAG, message);
	}

	static void error(String message) {
		Log.e(TAG, message);
	}
}
