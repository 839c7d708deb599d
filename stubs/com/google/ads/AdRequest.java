/*
 * Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt).
 */
package com.google.ads;

public class AdRequest {

	/**
	 * Only one code here; the SDK's enum also has others, such as NO_FILL.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
