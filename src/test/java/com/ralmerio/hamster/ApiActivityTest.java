/*
 * Drives ApiActivity, the screen reached after a game. It shows the score saved in the
 * "clickmouse" preferences and leads either into a new game or back to the menu.
 */
package com.ralmerio.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiActivityTest {

	@Test
	public void showsTheSavedScoreAndLeads() {
		// commit writes synchronously, so the score is stored before the activity reads it during
		// setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("clickmouse", Context.MODE_PRIVATE)
				.edit().putInt("score", 42).commit();
		ApiActivity screen = Robolectric.buildActivity(ApiActivity.class).setup().get();
		// The label string and the number are joined with nothing between them, giving the label
		// followed by "42".
		assertEquals(screen.getString(R.string.score) + "42",
				((TextView) screen.findViewById(R.id.text)).getText().toString());

		screen.findViewById(R.id.start).performClick();
		assertEquals(PlayActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// A fresh screen is needed because the first one is already finishing.
		screen = Robolectric.buildActivity(ApiActivity.class).setup().get();
		// Only a key-down event is sent, so the screen must act on the down alone, with no
		// matching key-up.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
