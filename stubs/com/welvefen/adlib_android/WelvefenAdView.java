/*
 * Stand-in for the Welvefen ad SDK's banner (an ad service, not rebuilt): a plain view that takes
 * the constructor Ads calls and shows no ad.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.view.View;

public class WelvefenAdView extends View {

	public WelvefenAdView(Context context, int backgroundColor, int textColor, boolean testing,
			int refreshInterval, String keywords) {
		super(context);
	}
}
