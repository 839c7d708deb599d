/*
 * Runs a tap-the-lit-hole game: seven holes are drawn at positions chosen by screen width, and a
 * RefreshHandler repeatedly calls MouseView.logic() and redraws, so each tick lights one random
 * hole. A touch on the lit hole adds a hit; a touch on an unlit hole, or a lit hole left
 * untouched, costs a life. The static gamestate, read by the tick, draw and touch code, moves
 * between paused, playing and success. Thirty hits finish a stage, and running out of lives adds
 * the hits to the score and opens ApiActivity.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Random;

public class PlayActivity extends Activity {

	/**
	 * gamestate is static, so it outlives an instance; onCreate resets it to STATE_PAUSED.
	 */
	public static final int STATE_PLAY = 1, STATE_PAUSED = 2, STATE_SUCCESS = 3;
	public static int gamestate = STATE_PAUSED;

	private LinearLayout play, layout;
	private Button sound;
	private Button min;
	private Button add;
	private Button start_pause;
	private AssetsSound mSound;

	private SharedPreferences settings;

	private int[] backIds = { R.drawable.back1, R.drawable.back2,
			R.drawable.back3 };

	private MouseView mouseView;
	private RefreshHandler refreshHandler;
	private Random rand;

	private MinSound soundEffects;

	/**
	 * Top-left corners of the seven holes for each supported width; index i lines up with flag and
	 * ifFind.
	 */
	private int[] X1 = { 65, 160, 250, 345, 121, 205, 290 };
	private int[] Y1 = { 77, 57, 55, 77, 145, 130, 145 };

	private int[] X2 = { 115, 270, 425, 575, 205, 345, 490 };
	private int[] Y2 = { 120, 85, 85, 120, 215, 200, 215 };

	private int[] X3 = { 125, 295, 455, 620, 220, 370, 525 };
	private int[] Y3 = { 120, 85, 85, 120, 215, 200, 215 };

	private int[] X4 = { 145, 335, 515, 700, 250, 425, 600 };
	private int[] Y4 = { 145, 115, 115, 130, 255, 240, 255 };

	private int[] X, Y;

	/**
	 * flag[i] is 1 only for the hole lit this tick; ifFind[i] marks a hole already touched this
	 * tick, so it counts once per tick.
	 */
	private int[] flag = new int[7];
	/**
	 * Tick delay in tenths of a second per speed level 0 to 3: level 0 gives 20 * 100 = 2000 ms,
	 * level 3 gives 1100 ms.
	 */
	private int[] speeds = { 20, 17, 14, 11, };

	private boolean[] ifFind = new boolean[7];

	private String PREF = "clickmouse";
	private String BG = "bg";
	private String START_PAUSE = "start_pause";
	private String SOUND = "sound";
	private String SPEED = "speed";
	private String SCORE = "score";
	private String ID = "id";

	private int id = 0;
	private int life = 5;
	private int speed = 0;
	private int score;
	/**
	 * Hits in the current stage; reaching 30 wins it.
	 */
	private int sum = 0;
	private int W = 800;
	private boolean isMute = false;
	private boolean successScore = false;
	private boolean gameoverScore = false;

	private int lifePos = 83;
	private int stagePos = 249;
	private int speedPos = 405;

	/**
	 * Side of the square touch area measured from each hole's corner.
	 */
	private int width = 68;

	/**
	 * -1 means no earlier hole, so the first pick is unrestricted.
	 */
	private int lastHole = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.noNotificationBar(PlayActivity.this);
		ActivityUtil.noTitleBar(PlayActivity.this);
		setContentView(R.layout.play);

		rand = new Random();

		W = getWindowManager().getDefaultDisplay().getWidth();

		// Only the exact widths 480, 800 and 854 get their own layout; any other width uses the
		// largest set.
		if (W == 480) {
			lifePos = 83;
			stagePos = 249;
			speedPos = 405;
			X = X1;
			Y = Y1;
			width = 68;

		} else if (W == 800) {
			lifePos = 150;
			stagePos = 435;
			speedPos = 695;
			X = X2;
			Y = Y2;
			width = 100;

		} else if (W == 854) {
			lifePos = 150;
			stagePos = 450;
			speedPos = 735;
			X = X3;
			Y = Y3;
			width = 105;
		} else {
			lifePos = 150;
			stagePos = 500;
			speedPos = 800;
			X = X4;
			Y = Y4;
			width = 125;
		}

		settings = getSharedPreferences(PREF, Context.MODE_PRIVATE);
		id = settings.getInt(ID, 0);
		// The stored SOUND flag works as a mute flag: true keeps the music silent.
		isMute = settings.getBoolean(SOUND, false);
		mSound = new AssetsSound(PlayActivity.this, R.raw.backmusic);

		soundEffects = new MinSound(PlayActivity.this);
		soundEffects.initSounds();
		soundEffects.loadSfx(R.raw.success, 2);
		soundEffects.loadSfx(R.raw.fail, 3);

		if (!isMute) {
			mSound.loop();
		}

		speed = settings.getInt(SPEED, 0);
		score = settings.getInt(SCORE, 0);

		initViews();
		setListener();

		// Every visit starts paused with the toggle stored as 0, so the first start_pause tap
		// begins play.
		gamestate = PlayActivity.STATE_PAUSED;
		settings.edit().putInt(START_PAUSE, 0).commit();

		mouseView = new MouseView(PlayActivity.this);
		play.addView(mouseView);
		refreshHandler = new RefreshHandler(mouseView);

		Ads.setAdViews(this);
	}

	private void initViews() {

		layout = (LinearLayout) findViewById(R.id.layout);
		// The stored BG value indexes backIds, so it must stay between 0 and 2.
		layout.setBackgroundResource(backIds[settings.getInt(BG, 0)]);

		play = (LinearLayout) findViewById(R.id.play);

		start_pause = (Button) findViewById(R.id.start_pause);

		sound = (Button) findViewById(R.id.sound);
		boolean flag = settings.getBoolean(SOUND, false);
		if (flag) {
			sound.setBackgroundResource(R.drawable.music_on);
		} else {
			sound.setBackgroundResource(R.drawable.music_off);
		}

		min = (Button) findViewById(R.id.min);
		add = (Button) findViewById(R.id.add);

	}

	private void setListener() {

		start_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// START_PAUSE holds the toggle state: 0 paused, 1 playing.
				int flag = settings.getInt(START_PAUSE, 0);
				if (flag == 0) {

					gamestate = PlayActivity.STATE_PLAY;
					settings.edit().putInt(START_PAUSE, 1).commit();
					start_pause.setBackgroundResource(R.drawable.pause);

				} else if (flag == 1) {

					gamestate = PlayActivity.STATE_PAUSED;
					settings.edit().putInt(START_PAUSE, 0).commit();
					start_pause.setBackgroundResource(R.drawable.start1);

				}

			}
		});
		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isMute is not changed here; logic() reloads it from SOUND on the next playing
				// tick, so sound effects follow then.
				boolean flag = settings.getBoolean(SOUND, false);
				if (flag) {
					settings.edit().putBoolean(SOUND, false).commit();
					sound.setBackgroundResource(R.drawable.music_off);

					mSound.loop();

				} else {
					settings.edit().putBoolean(SOUND, true).commit();
					sound.setBackgroundResource(R.drawable.music_on);

					mSound.pause();

				}

			}

		});

		min.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clamped to 0..3 to stay inside speeds; once id is above 0, logic() recomputes
				// the delay on every playing tick anyway.
				speed = speed - 1;
				if (speed <= 0) {
					speed = 0;
				}

				settings.edit().putInt(SPEED, speed).commit();

				refreshHandler.time(speeds[speed] * 100);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				speed = speed + 1;
				if (speed >= 3)
					speed = 3;

				settings.edit().putInt(SPEED, speed).commit();

				refreshHandler.time(speeds[speed] * 100);
			}
		});
	}

	/**
	 * Shows and enables all four buttons again when a touch leaves the success screen; hide() does
	 * the reverse when a stage is won.
	 */
	private void display() {

		start_pause.setEnabled(true);
		start_pause.setVisibility(View.VISIBLE);
		sound.setEnabled(true);
		sound.setVisibility(View.VISIBLE);
		min.setEnabled(true);
		min.setVisibility(View.VISIBLE);
		add.setEnabled(true);
		add.setVisibility(View.VISIBLE);

	}

	private void hide() {

		start_pause.setEnabled(false);
		start_pause.setVisibility(View.INVISIBLE);
		sound.setEnabled(false);
		sound.setVisibility(View.INVISIBLE);
		min.setEnabled(false);
		min.setVisibility(View.INVISIBLE);
		add.setEnabled(false);
		add.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// refreshHandler is set at the end of onCreate, so this guards against a half-built
		// activity.
		if (refreshHandler != null) {
			refreshHandler.pause();
			mSound.pause();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshHandler != null) {

			// resume() must come before start(), since sleep() schedules nothing while paused.
			refreshHandler.resume();
			refreshHandler.start();

			if (!isMute) {
				mSound.loop();
			}

		}
	}

	/**
	 * Draws the status digits and holes, advances the game on each tick and turns touches into
	 * hits or lost lives.
	 */
	class MouseView extends View implements View.OnTouchListener {

		Resources res;
		Context ctx;
		Bitmap numbers, white, red;

		Paint paint;
		Bitmap[] number = new Bitmap[10];

		boolean fail = false;

		// Inside a View, X and Y alone would name View.X and View.Y.
		int[] X = PlayActivity.this.X, Y = PlayActivity.this.Y;

		public MouseView(Context context) {
			super(context);

			res = context.getResources();
			ctx = context;

			paint = new Paint();
			paint.setTextSize(16);
			setOnTouchListener(this);

			white = BitmapFactory.decodeResource(res, R.drawable.white);
			red = BitmapFactory.decodeResource(res, R.drawable.red);
			// The number image holds the glyphs 0 to 9 side by side, each 10 by 17 pixels, cut
			// apart below.
			numbers = BitmapFactory.decodeResource(res, R.drawable.number);

			for (int i = 0; i < 10; i++) {
				number[i] = Bitmap
						.createBitmap(numbers, i * 10, 0, 10, 17);
			}

		}

		/**
		 * One game tick: while paused it does nothing; while playing it ends the game, wins the
		 * stage, or scores the last tick and lights a new hole.
		 */
		public void logic() {

			switch (gamestate) {
			case STATE_PAUSED:
				break;

			case STATE_PLAY:

				// Background and mute are reread each playing tick so changes made elsewhere take
				// effect.
				layout.setBackgroundResource(backIds[settings.getInt(BG, 0)]);
				isMute = settings.getBoolean(SOUND, false);

				if (life <= 0) {
					// gameoverScore makes the score update and gameOver() happen once, even if
					// more ticks arrive before the activity finishes.
					if (!gameoverScore) {
						score = score + sum;
						settings.edit().putInt(SCORE, score).commit();
						gameOver();
						gameoverScore = true;
					}
				} else {

					if (sum >= 30) {

						successScore = false;
						// Switching to STATE_SUCCESS makes later ticks skip all of this until a
						// touch resumes play.
						gamestate = PlayActivity.STATE_SUCCESS;
						layout.setBackgroundResource(R.drawable.success);

						if (!successScore) {
							// Bonus grows with speed and lost lives, e.g. life 5 at speed 1 gives
							// (30 - 5) * 2 = 50.
							score = score
									+ (30 - life) * (speed + 1);
							settings.edit().putInt(SCORE, score).commit();
							hide();

							id = id + 1;
							settings.edit().putInt(ID, id).commit();

							sum = 0;
							successScore = true;
							life = 5;
							lastHole=-1;
						}

					} else {

						if (id != 0) {

							// Each stage cuts the delay by 100 ms, capped at 900: id 3 at speed 0
							// gives 2000 - 300 = 1700 ms; id 9 or more at speed 3 gives 1100 - 900
							// = 200 ms.
							int temp = id % 9 * 100;

							if (id >= 9) {
								temp = 900;
							}

							refreshHandler.time(speeds[speed] * 100 - temp);
						}

						// A lit hole not touched during the tick costs a life, unless a wrong tap
						// already cost one this tick.
						for (int i = 0; i < flag.length; i++) {
							if (flag[i] == 1) {
								if (!ifFind[i]) {
									if (!fail) {

										life--;

										if (life <= 0) {
											life = 0;

										}

										if (!isMute) {
											soundEffects.play(3);
										}

									}
								}
							}
						}

						// Both arrays are cleared before the new hole is lit so the next tick
						// judges only fresh touches.
						for (int i = 0; i < flag.length; i++) {
							ifFind[i] = false;
						}

						for (int i = 0; i < flag.length; i++) {
							flag[i] = 0;
						}

						/* 随机产一个数 */
						int index = 0;
						if(index!=-1){
							index = rand.nextInt(7);
							/* 判断是否跟上次一样 */
							while (index == lastHole) {
								index = rand.nextInt(7);
							}
							flag[index] = 1;
							lastHole = index;
						}else{
							index = rand.nextInt(7);
							flag[index] = 1;
							lastHole = index;
						}

						
						// fail covers one tick only.
						if (fail) {
							fail = false;
						}

					}
				}

				break;
			}

		}

		/**
		 * Draws each decimal digit of num as a glyph, 10 pixels apart: 15 draws glyph 1 at x and
		 * glyph 5 at x + 10.
		 */
		private void paintNumber(int num, int x, int y, Canvas c) {
			String temp = String.valueOf(num);
			char[] temps = temp.toCharArray();
			for (int i = 0; i < temps.length; i++) {
				int a = Integer.parseInt(String.valueOf(temps[i]));
				c.drawBitmap(number[a],
						i * 10 + x, y, paint);
			}
		}

		public void onDraw(Canvas c) {

			// In STATE_SUCCESS nothing is drawn, leaving only the success background set by
			// logic().
			switch (gamestate) {
			case STATE_PAUSED:
			case STATE_PLAY:

				paintNumber(life, lifePos, 5, c);
				paintNumber(id + 1, stagePos, 5, c);
				paintNumber(speed + 1, speedPos, 5, c);

				for (int i = 0; i < flag.length; i++) {
					if (flag[i] == 1) {
						c.drawBitmap(red, X[i], Y[i], paint);
					} else {
						c.drawBitmap(white, X[i], Y[i], paint);
					}
				}

				break;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (gamestate) {
			case STATE_PLAY:
				float x = event.getX();
				float y = event.getY();

				for (int i = 0; i < flag.length; i++) {

					// Strict comparisons leave the square's edges outside the hit area.
					if (((int) x > X[i] && (int) x < X[i] + width)
							&& ((int) y > Y[i] && (int) y < Y[i]
									+ width)) {
						if (flag[i] == 1) {
							if (!ifFind[i]) {
								sum++;
								if (!isMute) {
									soundEffects.play(2);
								}
								ifFind[i] = true;
							}
						} else if (flag[i] == 0) {
							// A wrong hole costs one life per tick and sets fail so logic() does
							// not charge the lit hole as well.
							if (!ifFind[i]) {

								life--;

								if (life <= 0) {
									life = 0;
								}

								if (!isMute) {
									soundEffects.play(3);
								}

								ifFind[i] = true;
								fail = true;
							}
						}

					}

				}

				break;
			case STATE_SUCCESS:

				// Any touch on the success screen resumes play in the next stage with the counts
				// reset in logic().
				gamestate = PlayActivity.STATE_PLAY;
				display();

				break;
			}

			// Returning false leaves the event unconsumed, so it falls through to
			// View.onTouchEvent.
			return false;
		}
	}

	/**
	 * Replaces this screen with ApiActivity once lives reach 0.
	 */
	public void gameOver() {
		Intent i = new Intent(PlayActivity.this, ApiActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back stops the music and returns to MenuActivity, finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSound.stop();
			Intent i = new Intent(PlayActivity.this, MenuActivity.class);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the music and sound-effect players created in onCreate.
		mSound.stop();
		soundEffects.release();
	}

}
