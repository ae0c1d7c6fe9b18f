package app.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppHelper
{
	/**
	 * Banners go up only while a network is connected.
	 */
	public static boolean canShowAds(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The exams' question count, which the settings seek bar writes.
	 */
	public static int getQuestionCount(Context context)
	{
		// Defaults to 20 questions until the seek bar saves a value.
		return context.getSharedPreferences("com.evrolio.util", Context.MODE_PRIVATE)
				.getInt("set_pref_text", 20);
	}

	/**
	 * Starts the intent's activity; false when no activity handles it.
	 */
	public static boolean tryStartActivity(Context context, Intent intent)
	{
		try
		{
			// Only a missing handler becomes false; any other exception still reaches the caller.
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e)
		{
			return false;
		}
	}
}
