/*
 * Drives the game loop on the main thread: each message runs logic() and a redraw, then schedules
 * the next one DELAY_MILLIS later unless paused.
 */
package com.ralmerio.hamster;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	private boolean isPause = false;
	private PlayActivity.MouseView view;
	public static long DELAY_MILLIS=2000;

	public RefreshHandler(PlayActivity.MouseView view) {
		this.view = view;
		isPause = false;
	}

	@Override
	public void handleMessage(Message msg) {
		view.logic();
		view.invalidate();
		sleep(DELAY_MILLIS);
	}

	public void sleep(long delayMillis) {
		if (!isPause) {
			// Dropping any pending tick first keeps only one in flight when start() runs again.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	public void start() {
		sleep(DELAY_MILLIS);
	}

	public void pause() {
		isPause = true;
	}

	public void resume() {
		isPause = false;
	}

	public void time(long times) {
		DELAY_MILLIS=times;
	}
}
