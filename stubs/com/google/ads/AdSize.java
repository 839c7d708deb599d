/*
 * Stand-in for the AdMob SDK's AdSize (an ad service, not rebuilt): the banner size Ads asks for.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
