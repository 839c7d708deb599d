/*
 * Fills the layout's ads_view container with one banner, chosen by the device locale's language
 * code. Other locales start an AdMob request, and if that request fails the listener hides the
 * AdMob view and falls back to the same path Chinese locales take, which adds a Welvefen banner to
 * the same container. Callers run setAdViews after setContentView, because the container is looked
 * up in the current layout.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.welvefen.adlib_android.WelvefenAdView;

import java.util.Random;

public class Ads {

	public static void setAdViews(final Activity context){
		final ViewGroup adsView = (ViewGroup) context
				.findViewById(R.id.ads_view);

		final String lang = context.getResources().getConfiguration().locale
				.getLanguage();

		// A layout without an ads_view element gets no banner and sends no request.
		if (adsView != null) {
			// Only a "zh" locale gets the Welvefen banner; every other language gets AdMob.
			if (lang.equals("zh")) {
				setChineseAdView(context, adsView);
			} else {
				setAdmobAdView(context, adsView);
			}
		}
	}
	
	private static void setChineseAdView(final Activity context, final ViewGroup adsView) {
		Random rand = new Random();
		int rand_num = rand.nextInt(1);
		switch (rand_num) {
		case 0:
			setWelvefenView(context, adsView);
			break;
		case 1:
			// do nothing
			break;
		}

	}

	/**
	 * The banner joins the container before the request starts, and the listener is set before
	 * loadAd so a failed request reaches it.
	 */
	private static void setAdmobAdView(final Activity context, final ViewGroup adsView) {
		final AdView admob = new AdView(context, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		adsView.addView(admob);
		admob.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				// On failure the AdMob view stops loading, drops its listener and hides, and the
				// Welvefen banner is added to the same container in its place.
				ad.stopLoading();
				// Clearing the listener stops later callbacks from this view from adding a second
				// fallback banner.
				ad.setAdListener(null);
				admob.setVisibility(View.GONE);
				
				setChineseAdView(context, adsView);
			}

			@Override
			public void onLeaveApplication(Ad ad) {
			}

			@Override
			public void onPresentScreen(Ad ad) {
			}

			@Override
			public void onReceiveAd(Ad ad) {
			}
			
		});

		AdRequest adreq = new AdRequest();
		admob.loadAd(adreq);
	}
	
	/**
	 * Adds a Welvefen banner as wide as the container and only as tall as its own content.
	 */
	private static void setWelvefenView(final Activity context, final ViewGroup adsView){
		WelvefenAdView mWelvefenAdView = new WelvefenAdView(context, 0, 0xffffffff,
				false, 40, null);
		ViewGroup.LayoutParams params_w = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		adsView.addView(mWelvefenAdView, params_w);
	}
}
