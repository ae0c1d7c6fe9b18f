/*
 * Shows the options screen and keeps its choices in shared preferences. The activity applies the
 * saved language, sets up its title bar, status bar and back button, shows a banner when ads are
 * allowed, and then places SettingsFragment in the container. The fragment loads
 * settings_preferences, fills in the summaries for language, version and question count, and
 * attaches listeners that play a click sound, store the question count, close the host after a
 * language change, open a store search or start a mail chooser. Its static helpers read "cikis",
 * "dil" and "ses" after applying the XML defaults, so callers get defaults even before this screen
 * has ever opened. The static currentActivity links the fragment's language listener back to the
 * activity that hosts it.
 */
package com.evrolio.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.evrolio.multiptable.R;

import app.common.util.AdManager;
import app.common.util.AppHelper;
import app.common.util.SoundPlayer;

import java.net.URLEncoder;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SettingsActivity extends BaseActivity {

    /**
     * Set in onCreate so the fragment's language listener can finish the host. onDestroy clears it
     * only while it still points to this instance, so a newer instance's value survives an older
     * one being destroyed.
     */
    public static Activity currentActivity;
    public LinearLayout adContainer;
    public AdManager adManager;

    @Override
    public void attachBaseContext(Context newBase)
    {
        // The base context is put on the saved language before the activity uses it.
        super.attachBaseContext(AdsApplication.localeHelper.updateLocale(newBase));
    }

    /**
     * Builds the ad manager and shows a banner in adContainer, measured against the default
     * display. Any exception is swallowed so the settings screen still works without ads.
     */
    public static void setupAds(SettingsActivity activity)
    {
        try {
            activity.adManager = new AdManager(activity);
            Display display = activity.getWindowManager().getDefaultDisplay();
            AdManager.showBanner(activity.adContainer, display);
        } catch (Exception ignored) {}
    }

    /**
     * Changes the locale on the shared resources configuration in place, so strings loaded after
     * this call come from that language, for example "de" picks the German resources.
     */
    public final void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch (Exception ignored){}

        currentActivity = SettingsActivity.this;
		setContentView(R.layout.activity_settings);

        // The stored value is an index string, not a language code.
        String languageIndex = SettingsFragment.getSavedLanguage(SettingsActivity.this);

        // Maps index 0 to 6 onto language codes, for example "3" becomes "es". Any other index
        // keeps the locale that attachBaseContext already applied.
        if (Integer.parseInt(languageIndex) == 0)
            setLocale("tr");
        else if (Integer.parseInt(languageIndex) == 1)
            setLocale("en");
        else if (Integer.parseInt(languageIndex) == 2)
            setLocale("de");
        else if (Integer.parseInt(languageIndex) == 3)
            setLocale("es");
        else if (Integer.parseInt(languageIndex) == 4)
            setLocale("fr");
        else if (Integer.parseInt(languageIndex) == 5)
            setLocale("it");
        else if (Integer.parseInt(languageIndex) == 6)
            setLocale("pt");

        // Read after setLocale so the title comes out in the chosen language.
        String title = getResources().getString(R.string.options);

        // The custom title bar is set up and then the action bar is hidden, so the title and back
        // image from the activity's own layout are what the user sees.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.custom_titlebar);
            ab.setDisplayShowCustomEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            Toolbar toolbar = ab.getCustomView().findViewById(R.id.toolbar);
            toolbar.setTitle(title);
            ab.hide();
        }

        try
        {
            // setStatusBarColor only exists from API 21, and the color is only drawn when
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            if (Build.VERSION.SDK_INT >= 21)
            {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
        catch (Exception ignored){}

        // Placeholder that sits next to the ad container and is hidden together with it.
        final LinearLayout adsTmp = findViewById(R.id.ads_tmp);

        ImageView back = findViewById(R.id.img_geri);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView text_title = findViewById(R.id.txt_title);
        text_title.setTypeface(Giris.chalkTypeface);

        adContainer = findViewById(R.id.ads);
        // When this is false, the ad container and the placeholder both leave the layout, and no
        // AdManager is created.
        boolean isOnline = Giris.helper.canShowAds(SettingsActivity.this);

        if (!isOnline) {
            adContainer.setVisibility(View.GONE);
            adsTmp.setVisibility(View.GONE);
        } else {
            // Posting delays ad setup until the container is attached and measured.
            adContainer.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setupAds(SettingsActivity.this);
                }
            });
        }

        // The fragment replaces whatever is in the container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new fragment is committed on every onCreate, including each time the activity is
        // recreated.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, new SettingsFragment());
        transaction.commit();
	}
    @Override
    public void onDestroy()
    {
        // Releases the ads before the activity is torn down.
        AdManager.destroy();
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // Ads resume before the rest of the resume work in the superclass.
        AdManager.resume();
        super.onResume();
    }


    /**
     * Holds the preference screen; its static methods are also the way other code reads these
     * settings.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
    {
        public Preference feedbackPref;
        public Preference exitPref;
        public Preference soundPref;
        public Preference versionPref;
        public Preference questionCountPref;
        public Preference languagePref;
        public Preference appPref;

        /**
         * setDefaultValues with readAgain false writes the XML defaults only once, so later calls
         * return stored values. If "cikis" is still unset, this returns true.
         */
        public static boolean isExitConfirmEnabled(Context context)
        {
            androidx.preference.PreferenceManager.setDefaultValues(context, R.xml.settings_preferences, false);
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cikis", true);
        }

        /**
         * Returns the language index as a string and falls back to the app_lan resource if "dil"
         * is unset.
         */
        public static String getSavedLanguage(Context context)
        {
            androidx.preference.PreferenceManager.setDefaultValues(context, R.xml.settings_preferences, false);
            return PreferenceManager.getDefaultSharedPreferences(context).getString("dil",context.getResources().getString(R.string.app_lan));
        }

        /**
         * Plays at full volume (1f), and only when "ses" is on; an unset "ses" counts as on.
         */
        public static void playSoundIfEnabled(Context context, int soundId)
        {
            androidx.preference.PreferenceManager.setDefaultValues(context, R.xml.settings_preferences, false);
            boolean isSoundEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ses", true);

            if(isSoundEnabled)
            {
                SoundPlayer.play(soundId, 1f);
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            // The preference manager is set up by the fragment's own onCreate, so this method
            // can only run after it.
            if (getPreferenceManager() == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Does the same job as setPreferencesFromResource: a non-null rootKey chooses a nested
            // screen, and a key that is not a PreferenceScreen throws.
            PreferenceScreen prefScreen = getPreferenceManager().inflateFromResource(getContext(),R.xml.settings_preferences, null);
            if (rootKey != null) {
                Preference pref = prefScreen.findPreference(rootKey);
                if (pref instanceof PreferenceScreen) {
                    prefScreen = (PreferenceScreen) pref;
                } else {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }

            setPreferenceScreen(prefScreen);

            exitPref = findPreference("cikis");
            soundPref = findPreference("ses");
            feedbackPref = findPreference("feedback");
            versionPref = findPreference("version");
            questionCountPref = findPreference("sorusayisi");
            languagePref = findPreference("dil");
            appPref =  findPreference("app");

            // The saved index goes straight into dil_array, so that array's order must match the 0
            // to 6 mapping in onCreate.
            int savedIndex = Integer.parseInt(getSavedLanguage(getContext()));
            languagePref.setSummary(getResources().getStringArray(R.array.dil_array)[savedIndex]);

            Context appContext = getContext();
            PackageInfo info = null;
            try
            {
                // Looks up this app's own package info; its versionName becomes the version
                // summary.
                info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            }
            catch (PackageManager.NameNotFoundException ignored) {}
            versionPref.setSummary(info.versionName);
            questionCountPref.setSummary(String.valueOf(Giris.helper.getQuestionCount(getContext())));

            // The same "sorusayisi" preference as questionCountPref, now typed as a slider so its
            // range and value can be set.
            SeekBarPreference sbp = findPreference("sorusayisi");
            if (sbp != null)
            {
                // Minimum 10; the slider starts at the helper's stored count so both show the same
                // number.
                sbp.setMin(10);
                sbp.setValue(Giris.helper.getQuestionCount(getContext()));

                sbp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue)
                    {
                        // The slider delivers an Integer. It is written under "set_pref_text" in
                        // the "com.evrolio.util" file with a synchronous commit, and the summary
                        // is updated. Returning true also lets the slider save its own value under
                        // "sorusayisi".
                        if (newValue instanceof Integer)
                        {
                            int progress;
                            try
                            {
                                progress = (int) newValue;
                                SharedPreferences.Editor editor = getContext().getSharedPreferences("com.evrolio.util", Context.MODE_PRIVATE).edit();
                                editor.putInt("set_pref_text", progress);
                                editor.commit();
                                questionCountPref.setSummary(newValue.toString());
                            }
                            catch (NumberFormatException nfe)
                            {
                                return false;
                            }

                            // Pulls values under 10 back up to the minimum on the slider, for
                            // example 7 becomes 10.
                            if (progress < 10)
                            {
                                sbp.setValue(10);
                            }

                            return true;
                        }

                        return false;
                    }
                });
            }

            languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // The summary follows the new index, for example "2" shows the third entry of
                    // dil_array. The host is then finished, so the new language takes effect when
                    // the screen opens again through attachBaseContext and onCreate.
                    playSoundIfEnabled(getContext(), 1);

                    int savedIndex = Integer.parseInt(newValue.toString());
                    languagePref.setSummary(getResources().getStringArray(R.array.dil_array)[savedIndex]);
                    currentActivity.finish();
                    return true;
                }
            });
            exitPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // Returning true lets the switch store its new value; the sound check reads
                    // "ses" as it was before this change is saved.
                    playSoundIfEnabled(getContext(), 1);
                    return true;
                }
            });
            soundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // For "ses" itself the click sound follows the old setting, because the new
                    // value has not been saved yet when this runs.
                    playSoundIfEnabled(getContext(), 1);
                    return true;
                }
            });
            appPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {

                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Tries the market link first, then the web store, and shows the marketmesaj
                    // toast only when neither can be opened.
                    playSoundIfEnabled(getContext(), 1);
                    Context context = getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
                    // fall back to the web store when no market app handles the link
                    if (!AppHelper.tryStartActivity(context, intent))
                    {
                        intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:ExampleStudio"));
                        if (!AppHelper.tryStartActivity(context, intent))
                        {
                            Toast.makeText(context, context.getResources().getString(R.string.marketmesaj), Toast.LENGTH_SHORT).show();
                        }
                    }

                    return true;
                }
            });

            feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    playSoundIfEnabled(getContext(), 1);
                    Context context = getContext();
                    // The subject is built as "[app_name feedback]". URLEncoder turns spaces into
                    // "+", so they are changed back to spaces to read normally in the mail app.
                    String subject = "[" + context.getResources().getString(R.string.app_name) + " "
                            + context.getResources().getString(R.string.feedback) + "]";
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // NEW_TASK lets the mail app start even from a context that is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("mailto:feedback@studio.example?subject="
                            + URLEncoder.encode(subject).replace("+", " ")));
                    try
                    {
                        // Any failure to start the chooser shows the intent_mesaj toast instead of
                        // crashing.
                        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.feedback)));
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.intent_mesaj), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
        }
    }
}
