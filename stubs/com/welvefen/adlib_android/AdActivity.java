/*
 * Stand-in for the Welvefen ad SDK's AdActivity (an ad service, not rebuilt): the screen its
 * requests open, empty here.
 */
package com.welvefen.adlib_android;

import android.app.Activity;

public class AdActivity extends Activity {
}
