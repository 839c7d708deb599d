/*
 * Lets the user pick one of three backgrounds, stored as 0, 1 or 2 under "bg" in the "clickmouse"
 * preferences file. On open, the saved value checks the matching radio button, and each change in
 * the group writes the new value back at once with commit. The back key returns to MenuActivity.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Options extends Activity  {

	private RadioGroup rg;
	private RadioButton r1,r2,r3;

	private TextView help;
	
	private String PREF = "clickmouse";
	// Background mode
	private String BG = "bg";

	private SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityUtil.noNotificationBar(this);
        ActivityUtil.noTitleBar(this);
		
		setContentView(R.layout.options);
		
		settings = getSharedPreferences(PREF, Context.MODE_PRIVATE);
		
		Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		
		rg = (RadioGroup)findViewById(R.id.rg);
		r1 = (RadioButton)findViewById(R.id.id1);
		r2 = (RadioButton)findViewById(R.id.id2);
		r3 = (RadioButton)findViewById(R.id.id3);
		r1.setTypeface(font);
		r2.setTypeface(font);
		r3.setTypeface(font);
		
		help = (TextView)findViewById(R.id.help);
		help.setTypeface(font);
		
		// With nothing stored the value is 0, so the first button is checked; a stored value
		// outside 0 to 2 leaves all three unchecked.
		int flag = settings.getInt(BG, 0);

		if(flag == 0){
			r1.setChecked(true);
		}else if(flag == 1){
			r2.setChecked(true);
		}else if(flag == 2){
			r3.setChecked(true);
		}
		
		// The listener is registered after the initial setChecked, so restoring the saved choice
		// does not write it back again.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(checkedId == r1.getId()){
					settings.edit().putInt(BG, 0).commit();
				}else if(checkedId == r2.getId()){
					settings.edit().putInt(BG, 1).commit();
				}else if(checkedId == r3.getId()){
					settings.edit().putInt(BG, 2).commit();
				}

			}
			
		});
		
		Ads.setAdViews(this);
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
