/*
 * Wraps a SoundPool so callers load raw resources under their own integer IDs and play them by ID
 * at the music stream's volume. initSounds must run before loadSfx or play, because it creates the
 * pool and the map.
 */
package com.ralmerio.hamster;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class MinSound  {

	Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	
	int streamVolume;
	
	public MinSound(Context cont){
		context = cont;
	}

	public void initSounds() {

		soundPool = new SoundPool(100    , AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	
	public void loadSfx(int raw, int ID)
	{   
	    // The caller's ID is also passed as the load priority.
	    soundPoolMap.put(ID,soundPool.load(context, raw, ID));
	}
	
	public void play(int sound){
		play(sound, 0);
	}
	
	public void play(int sound, int loop) {
		// An ID never loaded maps to null, and unboxing it throws NullPointerException; a loop of
		// 0 plays once.
		soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, loop, 1f);
	}

	public void release() {
		soundPool.release();
	}

}
