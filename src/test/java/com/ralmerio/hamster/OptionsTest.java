/*
 * Checks that the Options radio group reflects and stores the "bg" preference, and that Back
 * returns to the menu.
 */
package com.ralmerio.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void showsAndSavesTheBackground() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("clickmouse", Context.MODE_PRIVATE);
		// bg is 0-based against the buttons: 2 checks id3 and 1 checks id2.
		prefs.edit().putInt("bg", 2).commit();
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		assertTrue(((RadioButton) options.findViewById(R.id.id3)).isChecked());

		options.findViewById(R.id.id2).performClick();
		// The value is read straight after performClick, so the choice is saved when the button is
		// clicked, not when the screen closes.
		assertEquals(1, prefs.getInt("bg", -1));

		// A single key-down event is enough to leave for the menu.
		options.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuActivity.class.getName(),
				shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		assertTrue(options.isFinishing());
	}
}
