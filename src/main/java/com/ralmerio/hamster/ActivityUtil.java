/*
 * Static helpers that activities call from onCreate to run fullscreen with no title bar.
 */
package com.ralmerio.hamster;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/*
 * Hide status bar and title bar for the activity
 */
public class ActivityUtil {
	
	/**
	 * A window feature can only be requested before setContentView, so callers invoke this first.
	 */
	public static void noTitleBar(Activity activity){
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public static void noNotificationBar(Activity activity){
    	Window win = activity.getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
