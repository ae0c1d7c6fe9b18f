/*
 * Robolectric tests of the launcher and of what it sets up for the other screens. They cover the
 * seven coloured menu rows and the three loaded sounds, and the saved language across screens,
 * across configuration changes and on first run. They also cover the banner's delayed start and
 * its hiding while offline, the sound switch, and the exit dialog with its rating flow and store
 * fallbacks. Preferences such as "dil" and "ses" are written to the default SharedPreferences
 * before a launch, so the launcher reads them when it starts.
 */
package com.evrolio.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.common.util.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	/**
	 * The application context, used for preferences, system services and string lookups.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void showsSevenColouredRowsAndLoadsTheSounds() throws Exception
	{
		Activity launcher = Screens.launch().get();
		ListView list = launcher.findViewById(R.id.list);

		assertEquals(Arrays.asList("Learn the Tables", "Choice Test A", "Choice Test B",
				"Classic Test A", "Classic Test B", "Settings", "Exit"), Screens.rows(list));
		// The first row is drawn cyan and the last row, Exit, red.
		assertEquals(Color.CYAN, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) list.getAdapter().getView(6, null, list)).getCurrentTextColor());
		// A launch must leave click, correct and error in SoundPlayer's static map.
		assertEquals(3, SoundPlayer.soundPoolMap.size());
	}

	@Test
	public void showsTheSavedLanguageOnEveryScreen() throws Exception
	{
		// Language index 2 is "de" in LocaleHelper's order; it is saved before the launch so that
		// the launcher starts in German.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dil", "2").commit();
		Activity launcher = Screens.launch().get();

		assertEquals("Einmaleins lernen", Screens.rows((ListView) launcher.findViewById(R.id.list)).get(0));
		Screens.choose(launcher, 0);
		Activity learn = Screens.open(launcher, Ogren.class).get();
		// The learn screen opened from the launcher is in German as well.
		assertEquals("Reihe - 1", Screens.text(learn, R.id.button_secim));
	}

	@Test
	public void keepsTheSavedLanguageWhenTheConfigurationChanges() throws Exception
	{
		// Index 3 is "es".
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dil", "3").commit();
		Screens.launch();
		// A new qualifier resets the resources to the device language, so Exit shows in English
		// until the application reacts.
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals("Exit", app.getString(R.string.giris_7));

		((Application) app).onConfigurationChanged(app.getResources().getConfiguration());
		// After the application's onConfigurationChanged, the saved Spanish is back.
		assertEquals("Salir", app.getString(R.string.giris_7));
	}

	@Test
	@Config(qualifiers = "fr")
	public void firstRunFollowsTheDeviceLanguage() throws Exception
	{
		Activity launcher = Screens.launch().get();

		// With no saved language, the French device locale is used and saved as "4", the place of
		// "fr" in LocaleHelper's list.
		assertEquals("Quitter", Screens.rows((ListView) launcher.findViewById(R.id.list)).get(6));
		assertEquals("4", SettingsActivity.SettingsFragment.getSavedLanguage(app));
	}

	@Test
	public void bannerGoesUpThreeSecondsAfterStartWhenOnline() throws Exception
	{
		Activity launcher = Screens.launch().get();
		LinearLayout ads = launcher.findViewById(R.id.ads);
		// The banner slot starts hidden; after three seconds online it shows with one child, the
		// banner.
		assertEquals(View.GONE, ads.getVisibility());

		Screens.wait(3);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(1, ads.getChildCount());
	}

	@Test
	public void bannerSlotsStayHiddenWhenOffline() throws Exception
	{
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes AppHelper.canShowAds false.
		shadowOf(network).setActiveNetworkInfo(null);
		Activity launcher = Screens.launch().get();
		Screens.wait(3);
		assertEquals(View.GONE, launcher.findViewById(R.id.ads).getVisibility());

		Screens.choose(launcher, 1);
		Activity exam = Screens.open(launcher, TestSinavA.class).get();
		// The exam's banner slot stays hidden too.
		assertEquals(View.GONE, exam.findViewById(R.id.reklam).getVisibility());
	}

	@Test
	public void playsClickCorrectAndErrorOnlyWhileSoundIsOn() throws Exception
	{
		Activity launcher = Screens.launch().get();
		Screens.choose(launcher, 3);
		Activity exam = Screens.open(launcher, TestKlasikA.class).get();
		// Keypad taps, one right and one wrong answer must together play all three raw sounds.
		Screens.answer(exam, true);
		Screens.answer(exam, false);
		ShadowSoundPool sounds = shadowOf(SoundPlayer.soundPool);
		assertTrue(sounds.wasResourcePlayed(R.raw.btnclick));
		assertTrue(sounds.wasResourcePlayed(R.raw.correct));
		assertTrue(sounds.wasResourcePlayed(R.raw.error));

		// Sound is turned off, then a new launch reads the switch; the old exam then plays
		// nothing, so the flag it checks is shared.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ses", false).commit();
		Screens.launch();
		// Forgets earlier plays so that only sounds after the switch count.
		sounds.clearPlayed();
		Screens.answer(exam, true);
		Screens.answer(exam, false);
		assertFalse(sounds.wasResourcePlayed(R.raw.btnclick));
		assertFalse(sounds.wasResourcePlayed(R.raw.correct));
		assertFalse(sounds.wasResourcePlayed(R.raw.error));
	}

	@Test
	public void exitAsksFirstAndOffersRatingUntilRated() throws Exception
	{
		Giris launcher = (Giris) Screens.launch().get();
		// Row 6, Exit, asks first: the yes/no pair shows and the single OK button is hidden.
		Screens.choose(launcher, 6);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(launcher.getString(R.string.cikis_mesaj), Screens.text(exit, R.id.message));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.root_evet_hayir).getVisibility());
		assertEquals(View.GONE, exit.findViewById(R.id.btn_evet_tek).getVisibility());

		// rate, then later: the rating stays open
		exit.findViewById(R.id.btn_hayir).performClick();
		// No on the exit dialog closes it and opens the vote dialog.
		assertFalse(exit.isShowing());
		Dialog vote = ShadowDialog.getLatestDialog();
		assertEquals(launcher.getString(R.string.vote_title), Screens.text(vote, R.id.title));
		// Later closes the vote without rating, so the next back press shows the two-button exit
		// dialog again.
		vote.findViewById(R.id.btn_hayir).performClick();
		assertFalse(vote.isShowing());
		launcher.onBackPressed();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.root_evet_hayir).getVisibility());

		// rate now: the store page opens, and from then on the dialog has one OK button
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_hayir).performClick();
		// Rate now opens the market link built from the package name.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_evet).performClick();
		Intent store = shadowOf(launcher).getNextStartedActivity();
		assertEquals("market://details?id=com.evrolio.multiptable", store.getDataString());
		// A new launcher reads the rated state: the exit dialog now has another message and one OK
		// button.
		Giris again = (Giris) Screens.launch().get();
		again.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		assertEquals(launcher.getString(R.string.cikis_mesaj4), Screens.text(exit, R.id.message));
		assertEquals(View.GONE, exit.findViewById(R.id.root_evet_hayir).getVisibility());
		assertEquals(View.VISIBLE, exit.findViewById(R.id.btn_evet_tek).getVisibility());
	}

	@Test
	public void rateNowFallsBackToTheWebStoreThenToAMessage() throws Exception
	{
		// With activity checks on, an intent that nothing resolves throws
		// ActivityNotFoundException, so both store links fail and the message toast shows.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Giris launcher = (Giris) Screens.launch().get();
		rateNow(launcher);
		assertEquals(launcher.getString(R.string.marketmesaj), ShadowToast.getTextOfLatestToast());

		// Only the web link gets a resolver; the market link still fails, so the second attempt
		// opens the web page.
		Intent web = new Intent(Intent.ACTION_VIEW);
		web.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.evrolio.multiptable"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		rateNow(launcher);
		assertEquals(web.getData(), shadowOf(launcher).getNextStartedActivity().getData());
	}

	/**
	 * Back opens the exit dialog, no opens the vote dialog and yes is rate now.
	 */
	private static void rateNow(Giris launcher)
	{
		launcher.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_hayir).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_evet).performClick();
	}
}
