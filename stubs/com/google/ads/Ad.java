/*
 * Stand-in for the AdMob SDK's Ad (an ad service, not rebuilt): the members that Ads calls.
 */
package com.google.ads;

public interface Ad {

	void stopLoading();

	void setAdListener(AdListener listener);
}
