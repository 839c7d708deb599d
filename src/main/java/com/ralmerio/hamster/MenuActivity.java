/*
 * Main menu in which each of the four buttons stores its choice in the menu field and flashes
 * itself with one shared alpha animation. The listener acts on the stored choice only when that
 * animation ends, so the menu field carries the choice from the click to the navigation. Play and
 * Options replace the menu, More Games opens a web page over it, and Exit closes it.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

public class MenuActivity extends Activity  {

	private Button btn_start, btn_options, btn_moregame, btn_exit;

	/**
	 * -1 matches no case, so an animation that ends before any click does nothing.
	 */
	private int menu = -1;
	
	// Linked to the menu variable above
	private final int START = 0, OPTIONS = 1, MOREGAME = 2, EXIT = 3;

	private AlphaAnimation anim_alpha;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityUtil.noNotificationBar(this);
        ActivityUtil.noTitleBar(this);
        
        setContentView(R.layout.menu);
        
        findViews();
        
        setListeners();
        
        // Fades from full to 40% opacity in 100 ms and repeats 5 times, so the flash runs six
        // cycles, about 600 ms, before onAnimationEnd fires.
        anim_alpha = new AlphaAnimation(1.0f, 0.4f);
        anim_alpha.setDuration(100);
        anim_alpha.setRepeatCount(5);
        anim_alpha.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();
				switch (menu) {
				case START:
					intent.setClass(MenuActivity.this, PlayActivity.class);
					startActivity(intent);
					finish();
					break;
				case OPTIONS:
					intent.setClass(MenuActivity.this, Options.class);
					startActivity(intent);
					finish();
					break;
				case MOREGAME:
					// There is no finish() here, so the menu is still open when the user comes
					// back from the browser.
					Uri uri = Uri.parse("http://www.games.example");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					break;
				case EXIT:
					finish();
					break;
				}

			}

		});
        
        // Runs after setContentView because Ads looks up the ads_view container in this layout.
        Ads.setAdViews(this);
        
    }
	
	private void findViews(){
		btn_start = (Button)findViewById(R.id.start);
		btn_options = (Button) findViewById(R.id.options);
		btn_moregame = (Button) findViewById(R.id.moregame);
		btn_exit = (Button) findViewById(R.id.exit);
	}
	
	private void setListeners(){
		btn_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu = START;
				// The shared animation is attached and restarted on this button; a second click
				// before it ends overwrites menu, so the last choice wins.
				btn_start.setAnimation(anim_alpha);
				anim_alpha.startNow();
				btn_start.invalidate();
			}
		});

		btn_options.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu = OPTIONS;
				btn_options.setAnimation(anim_alpha);
				anim_alpha.startNow();
				btn_options.invalidate();
			}
		});

		btn_moregame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu = MOREGAME;
				btn_moregame.setAnimation(anim_alpha);
				anim_alpha.startNow();
				btn_moregame.invalidate();
			}
		});

		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu = EXIT;
				btn_exit.setAnimation(anim_alpha);
				anim_alpha.startNow();
				btn_exit.invalidate();
			}
		});
	}	
}
