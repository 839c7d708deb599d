/*
 * Checks that each menu button first plays a blink animation and only then runs its action.
 * Robolectric draws no frames, so the test advances the clock and the animation by hand.
 */
package com.ralmerio.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/** Clicks a menu button and stands in for the frames of its blink until it has ended. */
	private static MenuActivity clickAndBlink(int buttonId) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View button = menu.findViewById(buttonId);
		button.performClick();
		// Right after the click nothing has started yet; the action is deferred until the blink
		// ends.
		assertNull("the action waits for the blink", shadowOf(menu).peekNextStartedActivity());
		assertFalse(menu.isFinishing());
		// The click set this animation on the button itself, and the loop below reads its end
		// state.
		Animation blink = button.getAnimation();
		// Each frame moves the main looper clock by 16 ms and then asks the animation for its
		// state at the new uptime, which is what lets it end and fire its listener. 200 frames
		// cover 3.2 s, and a longer blink fails the check below.
		for (int frame = 0; frame < 200 && !blink.hasEnded(); frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			blink.getTransformation(SystemClock.uptimeMillis(), new Transformation());
		}
		assertTrue(blink.hasEnded());
		return menu;
	}

	@Test
	public void eachButtonRunsItsActionAfterItsBlink() {
		// Each case builds a new menu, because start, options and exit finish the one they act on.
		MenuActivity menu = clickAndBlink(R.id.start);
		assertEquals(PlayActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		menu = clickAndBlink(R.id.options);
		assertEquals(Options.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// More games opens the browser on a VIEW intent and leaves the menu running, unlike the
		// other three buttons.
		menu = clickAndBlink(R.id.moregame);
		Intent browser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.games.example", browser.getDataString());
		assertFalse("the menu stays", menu.isFinishing());

		// Exit starts nothing and only finishes the menu.
		menu = clickAndBlink(R.id.exit);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}
}
