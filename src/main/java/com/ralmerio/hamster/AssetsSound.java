/*
 * Wraps one MediaPlayer built from a raw resource so the music plays on repeat. loop starts it or
 * resumes it after pause, and pause holds it. stop releases it for good, and the null player that
 * follows makes every later call do nothing.
 */
package com.ralmerio.hamster;

import android.content.Context;
import android.media.MediaPlayer;

/*
 * Background music played from a raw resource
 */
public class AssetsSound {

	private MediaPlayer player;

	/**
	 * The player is null when the resource cannot be played; every call then does nothing.
	 */
	public AssetsSound(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
	}

	public void loop() {
		// A second loop call while the music plays changes nothing. After pause, start resumes
		// from the paused position, with looping set again.
		if (player != null && !player.isPlaying()) {
			player.setLooping(true);
			player.start();
		}
	}

	/**
	 * Safe when the music never started, as with sound off.
	 */
	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * Releases the player, so later calls, such as the one from onDestroy after Back, do nothing.
	 */
	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
