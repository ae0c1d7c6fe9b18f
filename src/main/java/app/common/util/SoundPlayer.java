package app.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The app's three sounds (1 click, 2 correct, 3 error), which Giris loads into the static fields.
 */
public class SoundPlayer
{
	public static SoundPlayer instance;
	public static Context context;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundPoolMap;
	public static AudioManager audioManager;

	/**
	 * Plays a loaded sound at the music stream's current volume; nothing plays before the sounds
	 * are loaded.
	 */
	public static void play(int id, float rate)
	{
		if (soundPool == null)
		{
			return;
		}
		// Current volume over maximum, so 5 of 15 plays at 0.33 on both channels.
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Priority 1 and loop 0 play the sound once, and rate sets its speed.
		soundPool.play(soundPoolMap.get(id), volume, volume, 1, 0, rate);
	}
}
