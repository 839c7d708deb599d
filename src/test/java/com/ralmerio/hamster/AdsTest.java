/*
 * Builds the Options screen and inspects its ads_view container to see which banners end up in it.
 * Under the AdView stub, every AdMob request fails with a network error.
 */
package com.ralmerio.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.welvefen.adlib_android.WelvefenAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static ViewGroup adsView() {
		return (ViewGroup) Robolectric.buildActivity(Options.class).setup().get().findViewById(R.id.ads_view);
	}

	@Test
	public void failedAdMobLeavesTheWelvefenBanner() {
		ViewGroup ads = adsView();
		// By the time setup returns, the stub's posted failure has run: the AdMob view stays as
		// the first child but is GONE, and the Welvefen banner follows it.
		assertEquals(2, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
		assertTrue(ads.getChildAt(1) instanceof WelvefenAdView);
	}

	/**
	 * Under the zh qualifier no AdMob view is added at all; the Welvefen banner is the only child.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void chineseGetsWelvefenAtOnce() {
		ViewGroup ads = adsView();
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof WelvefenAdView);
	}
}
