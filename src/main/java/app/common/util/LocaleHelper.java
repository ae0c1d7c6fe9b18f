package app.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evrolio.activty.SettingsActivity;

import java.util.Locale;

/**
 * Puts a context on the language saved in the settings.
 */
public class LocaleHelper
{
	/**
	 * Locales in the order of the saved language index (R.array.dil_array).
	 */
	private static final String[] LANGUAGES = { "tr", "en", "de", "es", "fr", "it", "pt" };

	public LocaleHelper(Context context)
	{
	}

	/**
	 * Applies the saved language to the context's resources and returns a context on it.
	 */
	public Context updateLocale(Context context)
	{
		// The saved value is an index string into LANGUAGES, so "2" gives de. A value outside 0 to
		// 6, or one that is not a number, throws.
		int lang = Integer.parseInt(SettingsActivity.SettingsFragment.getSavedLanguage(context));
		Resources res = context.getResources();
		Configuration conf = new Configuration(res.getConfiguration());
		conf.setLocale(new Locale(LANGUAGES[lang]));
		// The context's own resources change too, not only the returned context.
		res.updateConfiguration(conf, res.getDisplayMetrics());
		return context.createConfigurationContext(conf);
	}
}
