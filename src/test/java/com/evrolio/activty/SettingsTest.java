/*
 * Robolectric tests of the settings screen, opened from launcher row 5 and reached through the
 * fragment in R.id.container. They check the summaries and the seek bar's minimum, and that a new
 * question count reaches the next exam. They check that choosing a language closes settings and
 * brings the launcher back in it, and that the switches turn off exit confirmation and sound. They
 * also check the store and feedback intents, with toasts when nothing opens them. openSettings
 * sets the three fields and returnToLauncher hands control back as the system would.
 */
package com.evrolio.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Set by openSettings; the launcher stays alive under settings and is resumed again by
	 * returnToLauncher.
	 */
	private ActivityController<? extends Activity> launcher;
	private SettingsActivity settings;
	private SettingsActivity.SettingsFragment fragment;

	@Test
	public void showsThePreferencesAndTheQuestionCountReachesTheNextExam() throws Exception
	{
		openSettings();
		assertEquals("1.0", fragment.versionPref.getSummary());
		assertEquals("English", fragment.languagePref.getSummary());
		assertEquals("20", fragment.questionCountPref.getSummary());
		SeekBarPreference count = (SeekBarPreference) fragment.questionCountPref;
		// The question count cannot go below 10.
		assertEquals(10, count.getMin());

		// callChangeListener runs the listener as a user change would, and setValue then stores
		// 12.
		assertTrue(count.callChangeListener(12));
		count.setValue(12);
		assertEquals("12", fragment.questionCountPref.getSummary());
		returnToLauncher();
		Screens.choose(launcher.get(), 1);
		Activity exam = Screens.open(launcher.get(), TestSinavA.class).get();
		// The next exam asks 12 questions and ends after the twelfth answer.
		assertEquals("1 / 12", Screens.text(exam, R.id.txt_toplam_soru));
		for (int i = 0; i < 12; i++)
		{
			Screens.answer(exam, true);
		}
		assertEquals("12", Screens.text(ShadowDialog.getLatestDialog(), R.id.txt_dogru_cevap_sayisi));
	}

	@Test
	public void languageChoiceClosesSettingsAndTheLauncherComesBackInIt() throws Exception
	{
		openSettings();
		ListPreference language = (ListPreference) fragment.languagePref;
		// Index 5 is "it": the summary becomes Italiano and settings finishes itself.
		assertTrue(language.callChangeListener("5"));
		language.setValue("5");
		assertEquals("Italiano", language.getSummary());
		assertTrue(settings.isFinishing());

		returnToLauncher();
		// The resumed launcher shows Exit in Italian.
		assertEquals("Esci", Screens.rows((ListView) launcher.get().findViewById(R.id.list)).get(6));
	}

	@Test
	public void switchesTurnOffExitConfirmationAndSound() throws Exception
	{
		openSettings();
		// Each click turns its switch off.
		fragment.exitPref.performClick();
		fragment.soundPref.performClick();
		assertFalse(SettingsActivity.SettingsFragment.isExitConfirmEnabled(settings));

		returnToLauncher();
		// Once resumed, the launcher reads the sound switch into Giris.soundEnabled.
		assertFalse(Giris.soundEnabled);
	}

	@Test
	public void otherAppsOpensTheStoreAndFeedbackTheMailChooser() throws Exception
	{
		openSettings();
		fragment.appPref.performClick();
		// Other apps opens a market search for the publisher.
		assertEquals("market://search?q=pub:ExampleStudio",
				shadowOf(settings).getNextStartedActivity().getDataString());

		fragment.feedbackPref.performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Feedback wraps a mailto intent in a chooser.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@studio.example?subject=%5BMultiplication Table Feedback%5D",
				mail.getDataString());
	}

	@Test
	public void otherAppsAndFeedbackSaySoWhenNothingOpens() throws Exception
	{
		// With nothing to resolve them, both intents fail and each shows its own toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openSettings();
		fragment.appPref.performClick();
		assertEquals(settings.getString(R.string.marketmesaj), ShadowToast.getTextOfLatestToast());
		fragment.feedbackPref.performClick();
		assertEquals(settings.getString(R.string.intent_mesaj), ShadowToast.getTextOfLatestToast());
	}

	private void openSettings() throws Exception
	{
		launcher = Screens.launch();
		Screens.choose(launcher.get(), 5);
		settings = Screens.open(launcher.get(), SettingsActivity.class).get();
		fragment = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.container);
	}

	private void returnToLauncher()
	{
		// Finishing settings, then pausing and resuming the launcher, makes it read the changed
		// preferences.
		settings.finish();
		launcher.pause().resume();
		Screens.idle();
	}
}
