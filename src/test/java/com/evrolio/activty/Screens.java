package com.evrolio.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolio.multiptable.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part as Android would: the Application from the manifest, the manifest's
 * launcher activity, and each screen the app starts, with background tasks let run.
 */
final class Screens
{
	private Screens()
	{
	}

	/** The manifest's launcher activity through create, start and resume. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException
	{
		// background tasks run at once; their results still go through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launcher entry, not from a fixed name.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start and resume, and idle then runs what they posted.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	/** Starts the screen that {@code from} asked for, as the system would. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type)
	{
		// Takes the next started intent; an intent for a different class fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	/** Taps a row of the launcher's menu. */
	static void choose(Activity launcher, int row)
	{
		ListView list = launcher.findViewById(R.id.list);
		// Position and id are both the row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wait(int seconds)
	{
		// Moves the main looper's clock forward, so delayed posts such as timers and the banner
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The texts that each row of a list shows in its text views. */
	static List<String> rows(ListView list)
	{
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// A fresh view is built for each row, so it shows the adapter's current data.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	static String texts(View view)
	{
		// Texts of child views are joined with no separator.
		if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				text.append(texts(group.getChildAt(i)));
			}
		}
		return text.toString();
	}

	/** The right/wrong mark that a row of a list shows. */
	static int mark(ListView list, int row)
	{
		// The mark is the drawable resource that the check view's background was created from.
		return shadowOf(list.getAdapter().getView(row, null, list).findViewById(R.id.check)
				.getBackground()).getCreatedFromResId();
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The answer buttons: the keypad's digits are the first ten. */
	static final int[] BUTTONS = { R.id.btn_cevap0, R.id.btn_cevap1, R.id.btn_cevap2,
			R.id.btn_cevap3, R.id.btn_cevap4, R.id.btn_cevap5, R.id.btn_cevap6, R.id.btn_cevap7,
			R.id.btn_cevap8, R.id.btn_cevap9, R.id.btn_cevap10, R.id.btn_cevap11 };

	/** Presses the keypad's digit buttons. */
	static void type(Activity screen, String digits)
	{
		for (char digit : digits.toCharArray())
		{
			// Digits 0 to 9 index BUTTONS directly, and any other character falls outside it.
			screen.findViewById(BUTTONS[digit - '0']).performClick();
		}
	}

	/**
	 * The answer the shown question expects: the product of "7X3=", or the missing factor of
	 * "7X" "=28".
	 */
	static int expected(Activity screen)
	{
		// "7X3=" splits into two factors. "7X" leaves one, so the product comes from
		// txt_dogru_cevap.
		String[] factors = text(screen, R.id.txt_soru).toUpperCase().replace("=", "").split("X");
		int first = Integer.parseInt(factors[0]);
		if (factors.length == 2)
		{
			return first * Integer.parseInt(factors[1]);
		}
		// The first character is skipped, so "=28" after "7X" gives 28 / 7 = 4.
		return Integer.parseInt(text(screen, R.id.txt_dogru_cevap).substring(1)) / first;
	}

	/** Answers the shown question, right or wrong, on the keypad or with a choice button. */
	static void answer(Activity screen, boolean right)
	{
		int answer = expected(screen);
		String expected = String.valueOf(answer);
		// Only keypad screens have the delete button.
		if (screen.findViewById(R.id.btn_sil) != null)
		{
			// A wrong typed answer is the expected value plus one.
			type(screen, String.valueOf(right ? answer : answer + 1));
			screen.findViewById(R.id.btn_cevap).performClick();
			return;
		}
		for (int id : BUTTONS)
		{
			Button choice = screen.findViewById(id);
			// Picks the first button whose text equals the answer when right, or differs from it
			// when wrong.
			if (choice.getText().toString().equals(expected) == right)
			{
				choice.performClick();
				return;
			}
		}
		// Reached only when no button matched.
		fail("no button to answer " + expected);
	}
}
