/*
 * Stand-in for the AdMob SDK's AdListener (an ad service, not rebuilt): the callbacks that Ads
 * implements.
 */
package com.google.ads;

public interface AdListener {

	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
