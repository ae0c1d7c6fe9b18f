/*
 * Robolectric tests of the learn screen opened from launcher row 0. It shows one table at a time
 * as ten "aXb=c" rows, and forward and back move between tables 1 to 12 without passing either
 * end. Ticks are kept per table, and cancel clears only the shown table's ticks. The chosen table
 * is still shown when the screen is opened again. openLearn and move are package-visible helpers.
 */
package com.evrolio.activty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearnTest
{
	@Test
	public void showsTheTableAndMovesToTheNext() throws Exception
	{
		Activity learn = openLearn().get();
		assertEquals("Table - 1", Screens.text(learn, R.id.button_secim));
		assertEquals(Arrays.asList("1X1=1", "1X2=2", "1X3=3", "1X4=4", "1X5=5", "1X6=6", "1X7=7",
				"1X8=8", "1X9=9", "1X10=10"), rows(learn));

		learn.findViewById(R.id.button_ileri).performClick();
		Screens.idle();
		assertEquals("Table - 2", Screens.text(learn, R.id.button_secim));
		// Row 2 of table 2 is its third fact, 2X3=6.
		assertEquals("2X3=6", rows(learn).get(2));
	}

	@Test
	public void ticksAreKeptAndClearedPerTable() throws Exception
	{
		Activity learn = openLearn().get();
		// Ticks on table 1 row 2 and table 2 row 4 must not show on the other table.
		tick(learn, 2);
		move(learn, R.id.button_ileri);
		tick(learn, 4);
		assertEquals(R.drawable.test_tamam, mark(learn, 4));
		assertEquals(R.drawable.test_hayir, mark(learn, 2));

		move(learn, R.id.button_geri);
		assertEquals(R.drawable.test_tamam, mark(learn, 2));
		assertEquals(R.drawable.test_hayir, mark(learn, 4));
		learn.findViewById(R.id.img_cancel).performClick();
		Screens.idle();
		assertEquals(R.drawable.test_hayir, mark(learn, 2));

		move(learn, R.id.button_ileri);
		assertEquals(R.drawable.test_tamam, mark(learn, 4));
	}

	@Test
	public void rowsKeepTheirTicksUntilTheNextTableIsShown() throws Exception
	{
		Activity learn = openLearn().get();
		tick(learn, 0);
		learn.findViewById(R.id.button_ileri).performClick();
		// the list redraws before the reload has reached the UI thread
		assertEquals(R.drawable.test_tamam, mark(learn, 0));
		Screens.idle();
		// After idling, the next table is loaded and its row 0 is unticked.
		assertEquals(R.drawable.test_hayir, mark(learn, 0));
	}

	@Test
	public void tableStaysWithinOneToTwelveAndIsKept() throws Exception
	{
		Activity learn = openLearn().get();
		// Back on table 1 stays on 1; fourteen steps forward stop at 12.
		move(learn, R.id.button_geri);
		assertEquals("Table - 1", Screens.text(learn, R.id.button_secim));
		for (int i = 0; i < 14; i++)
		{
			move(learn, R.id.button_ileri);
		}
		assertEquals("Table - 12", Screens.text(learn, R.id.button_secim));
		assertEquals("12X10=120", rows(learn).get(9));

		// A fresh learn screen opens on table 12, so the table was saved.
		assertEquals("Table - 12", Screens.text(openLearn().get(), R.id.button_secim));
	}

	static ActivityController<Ogren> openLearn() throws Exception
	{
		Activity launcher = Screens.launch().get();
		Screens.choose(launcher, 0);
		return Screens.open(launcher, Ogren.class);
	}

	static void move(Activity learn, int button)
	{
		learn.findViewById(button).performClick();
		Screens.idle();
	}

	private static java.util.List<String> rows(Activity learn)
	{
		return Screens.rows((ListView) learn.findViewById(R.id.list));
	}

	private static void tick(Activity learn, int row)
	{
		ListView list = learn.findViewById(R.id.list);
		// Clicking the check box of a freshly built row view changes the adapter's data, which the
		// mark helpers read back.
		list.getAdapter().getView(row, null, list).findViewById(R.id.check).performClick();
	}

	private static int mark(Activity learn, int row)
	{
		return Screens.mark((ListView) learn.findViewById(R.id.list), row);
	}
}
