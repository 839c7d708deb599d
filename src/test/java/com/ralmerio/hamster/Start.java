/*
 * Finds the app's launcher activity the way a launcher would, through a MAIN/LAUNCHER intent
 * resolved against the merged manifest. It starts that activity with the same intent and prints
 * its view tree depth-first, one line per view. Media length is supplied first so that screens
 * which play music can start.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric, its host here, and prints what the launcher screen shows. Not a
 * test: it asserts nothing and stays out of the default test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// MediaPlayer.create gives null under Robolectric unless it knows the media's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Limiting the intent to this package makes resolveActivity return this app's launcher
		// entry and no other.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		// The class named in the manifest is loaded by name; asSubclass throws ClassCastException
		// if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		// The launch intent is handed over, so the activity sees the same intent a launcher would
		// send.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName());
		// android.R.id.content is the frame that holds the layout given to setContentView.
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A view with no id prints "-"; otherwise its resource entry name is printed, such as
		// start.
		String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		// Buttons and radio buttons are TextViews too, so their labels are printed in quotes.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Any value that is neither VISIBLE nor INVISIBLE is printed as gone.
		String shown = view.getVisibility() == View.VISIBLE ? "visible"
				: view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text + " " + shown);
		// Children go two spaces deeper than their parent, so the indent shows the nesting.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
