/*
 * Plays PlayActivity on a fixed 800×480 board. The test steps the main looper one refresh period
 * at a time, finds the lit hole by reading a pixel inside each hole of a rendered bitmap, and taps
 * holes with raw touch events. It checks pausing, hits, misses and lives, the stage bonus, saved
 * settings and the music. The game state is set up only through the "clickmouse" preferences
 * written before launch, and it is checked through those same preferences and through what is
 * drawn.
 */
package com.ralmerio.hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * At mdpi one dp is one pixel, so the board is 800×480 px: the size the hole table and litHole's
 * bitmap assume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayActivityTest {

	// The 800-wide hole table: top-left corners of the seven holes.
	private static final int[] X = { 115, 270, 425, 575, 205, 345, 490 };
	private static final int[] Y = { 120, 85, 85, 120, 215, 200, 215 };

	private SharedPreferences prefs;
	private PlayActivity game;
	private View board;

	@Before
	public void setUp() {
		// Every media source reports 600000 ms of length and no preparation delay, so AssetsSound
		// gets a real player whose playing state musicPlays can read.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Robolectric resets application state between tests, so each test starts with empty
		// preferences.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("clickmouse", Context.MODE_PRIVATE);
	}

	private void launch() {
		game = Robolectric.buildActivity(PlayActivity.class).setup().get();
		// The board is the first child of the play container; it is the view that is drawn and
		// touched.
		board = ((ViewGroup) game.findViewById(R.id.play)).getChildAt(0);
	}

	private void tick() {
		// DELAY_MILLIS is read on every call, so each tick follows the speed setting in force.
		// Tasks posted for that moment run as the clock moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RefreshHandler.DELAY_MILLIS));
	}

	/** The hole the board draws lit (red), or -1 when none; fails when more than one is. */
	private int litHole() {
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(shot));
		int lit = -1;
		for (int i = 0; i < X.length; i++) {
			// The pixel 30 px inside each hole's corner is sampled; hole 0, for example, is read
			// at (145, 150). A lit hole counts as strongly red with little green.
			int pixel = shot.getPixel(X[i] + 30, Y[i] + 30);
			if (Color.red(pixel) > 200 && Color.green(pixel) < 100) {
				// A second lit hole fails here rather than being silently overwritten.
				assertEquals("one lit hole", -1, lit);
				lit = i;
			}
		}
		return lit;
	}

	private void touch(int hole) {
		// Same point as litHole samples. Only ACTION_DOWN is sent, so the board must react on the
		// down alone.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, X[hole] + 30, Y[hole] + 30, 0));
	}

	private boolean musicPlays() throws Exception {
		Field sound = PlayActivity.class.getDeclaredField("mSound");
		Field player = AssetsSound.class.getDeclaredField("player");
		sound.setAccessible(true);
		player.setAccessible(true);
		// The player is read through two private fields. A player that stop has released and set
		// to null counts as not playing.
		MediaPlayer music = (MediaPlayer) player.get(sound.get(game));
		return music != null && music.isPlaying();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	@Test
	public void thirtyHitsEndTheStage() {
		// The values are saved before launch because the game reads them when it starts.
		prefs.edit().putInt("speed", 1).putInt("score", 7).commit();
		launch();
		tick();
		// The game starts paused, so a full tick lights nothing.
		assertEquals("paused: no hole lit", -1, litHole());
		click(R.id.start_pause);
		tick();
		int lit = litHole();
		assertTrue(lit >= 0);
		click(R.id.start_pause);
		tick();
		assertEquals("paused: nothing moves", lit, litHole());
		click(R.id.start_pause);
		// With the first hit made inside the loop, hits 1 to 29 happen here and the touch below is
		// the thirtieth. After each hit, the next tick must light a different hole.
		for (int hit = 1; hit < 30; hit++) {
			touch(lit);
			tick();
			int next = litHole();
			assertTrue(next >= 0);
			assertNotEquals("never the same hole twice running", lit, next);
			lit = next;
		}
		touch(lit);
		tick();
		// No life lost: the bonus is (30 - 5) * (speed 1 + 1).
		assertEquals(7 + 50, prefs.getInt("score", 0));
		// The key "id" goes from unset (0) to 1 once the stage is cleared.
		assertEquals(1, prefs.getInt("id", 0));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.start_pause).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.add).getVisibility());
		// After the stage the controls stay hidden until the next touch anywhere on the board.
		touch(0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.start_pause).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.add).getVisibility());
	}

	/**
	 * Five lives are implied: the first wrong touch leaves 4.
	 */
	@Test
	public void missesCostLivesAndTheLastEndsTheGame() {
		prefs.edit().putInt("score", 7).commit();
		launch();
		click(R.id.start_pause);
		tick();
		touch((litHole() + 1) % 7); // a wrong hole: 4 lives
		tick(); // the lit hole went untapped, but the wrong touch already cost this tick
		tick(); // untapped: 3 lives
		touch(litHole()); // a hit
		tick();
		// The hit moved the light, so the lit hole is read again before aiming beside it.
		int lit = litHole();
		touch((lit + 1) % 7);
		touch((lit + 2) % 7); // 1 life
		tick();
		tick(); // untapped: no life left
		// Even at zero lives the game has not yet left; ApiActivity starts one tick later.
		assertNull(shadowOf(game).peekNextStartedActivity());
		tick();
		assertEquals(ApiActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		// Only the single hit made here is added to the saved 7.
		assertEquals("the hits are added", 7 + 1, prefs.getInt("score", 0));
	}

	@Test
	public void controlsKeepTheirSettings() throws Exception {
		prefs.edit().putInt("bg", 2).commit();
		launch();
		// bg 2 selects the drawable back3 for the layout background.
		assertEquals(R.drawable.back3,
				shadowOf(game.findViewById(R.id.layout).getBackground()).getCreatedFromResId());

		// With no speed saved, one min click stores 0.
		click(R.id.min);
		assertEquals(0, prefs.getInt("speed", -1));
		for (int i = 0; i < 4; i++) {
			click(R.id.add);
		}
		// Four add clicks from 0 would make 4, but 3 is stored, so add stops at 3. At speed 3 the
		// refresh period is 1100 ms.
		assertEquals(3, prefs.getInt("speed", -1));
		assertEquals(1100, RefreshHandler.DELAY_MILLIS);

		// Music plays from launch when "sound" is unset.
		assertTrue(musicPlays());
		click(R.id.sound);
		// The key "sound" becomes true while the music stops, so true here goes with silence.
		assertTrue(prefs.getBoolean("sound", false));
		assertFalse(musicPlays());
		click(R.id.sound);
		assertFalse(prefs.getBoolean("sound", true));
		assertTrue(musicPlays());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		// After Back the music has stopped as well.
		assertFalse(musicPlays());
	}
}
