/*
 * Shows the score saved under "score" in the "clickmouse" preferences file, the same file the
 * Options screen writes the background choice to. The start view replaces this screen with
 * PlayActivity, and the back key replaces it with MenuActivity. In both cases finish() removes
 * this screen from the back stack.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class ApiActivity extends Activity implements View.OnClickListener {

	public static final int DLG_CHALLENGE = 0;

	// key of the stored score
	private String SCORE = "score";
	private String PREF = "clickmouse";

	private int score = 0;

	private SharedPreferences settings;

	private TextView text;

	private View start;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityUtil.noNotificationBar(this);
		ActivityUtil.noTitleBar(this);

		settings = getSharedPreferences(PREF, Context.MODE_PRIVATE);
		// If no score has been stored yet, 0 is shown.
		score = settings.getInt(SCORE, 0);

		setContentView(R.layout.social);

		findViews();
	}

	private void findViews() {
		Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);

		text = (TextView) findViewById(R.id.text);
		// The number is appended directly to the score string resource, so a score of 12 shows
		// that label followed by "12".
		text.setText(getString(R.string.score) + score);
		text.setTypeface(font);

		start = findViewById(R.id.start);
		start.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		if (v == start) {
			Intent i = new Intent(this, PlayActivity.class);
			startActivity(i);
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, MenuActivity.class);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
