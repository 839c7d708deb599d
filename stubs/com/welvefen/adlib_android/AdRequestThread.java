/*
 * Stand-in for the Welvefen ad SDK's AdRequestThread (an ad service, not rebuilt): runs AdMeta's
 * request off the main thread.
 */
package com.welvefen.adlib_android;

final class AdRequestThread extends Thread {

	private final AdMeta meta;

	AdRequestThread(AdMeta meta) {
		this.meta = meta;
	}

	@Override
	public void run() {
		AdMeta.runRequest(meta, -1);
	}
}
