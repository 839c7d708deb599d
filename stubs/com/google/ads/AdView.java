/*
 * Stand-in for the AdMob SDK's AdView (an ad service, not rebuilt). No ad server is reached here,
 * so loadAd reports a network failure to the listener, on the main thread as the SDK would.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	@Override
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * Empty in this stub; the SDK's AdView stops an ad request still loading.
	 */
	@Override
	public void stopLoading() {
	}
}
