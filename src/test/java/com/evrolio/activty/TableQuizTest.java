/*
 * Robolectric tests that move the learn screen to a given table, open its product or factor quiz,
 * and check the questions, scores, result dialogs and keypad. Each test starts from learnAtTable,
 * which opens the learn screen through LearnTest and steps it forward with the next button. The
 * open helper then clicks a quiz button and takes the activity that the click started. Answers go
 * through Screens, and results are read back from the latest dialog or toast.
 */
package com.evrolio.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TableQuizTest
{
	@Test
	public void productTestAsksTheTableAndNewLessonMovesToTheNextTable() throws Exception
	{
		ActivityController<Ogren> learn = learnAtTable(7);
		Activity test = open(learn.get(), R.id.btn_testA, OgrenTestA.class);
		assertEquals("1 / 10", Screens.text(test, R.id.txt_toplam_soru));

		// A set makes the check pass whatever order the questions come in, but a repeated question
		// leaves fewer than ten entries and fails it.
		Set<String> asked = new HashSet<>();
		for (int i = 0; i < 10; i++)
		{
			asked.add(Screens.text(test, R.id.txt_soru));
			Screens.answer(test, true);
		}
		Set<String> table = new HashSet<>();
		for (int i = 1; i <= 10; i++)
		{
			table.add("7x" + i + "=");
		}
		assertEquals(table, asked);

		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Well done! Your score is 100 out of 100.", Screens.text(result, R.id.message));
		result.findViewById(R.id.btn_evet).performClick();
		assertTrue(test.isFinishing());
		// The learn screen is paused and resumed, as on returning from the quiz, and its label is
		// then expected to read the next table, 8.
		learn.pause().resume();
		Screens.idle();
		assertEquals("Table - 8", Screens.text(learn.get(), R.id.button_secim));
	}

	@Test
	public void factorTestAsksTheMissingFactorAndAgainStartsOver() throws Exception
	{
		Activity test = open(learnAtTable(7).get(), R.id.btn_testB, OgrenTestB.class);
		assertTrue(Screens.text(test, R.id.txt_soru).equals("7x"));
		// Drops the first character of the expected-answer text and requires the rest to be a
		// multiple of 7.
		assertEquals(0, Integer.parseInt(Screens.text(test, R.id.txt_dogru_cevap).substring(1)) % 7);
		for (int i = 0; i < 10; i++)
		{
			Screens.answer(test, true);
		}
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Well done! Your score is 100 out of 100.", Screens.text(result, R.id.message));

		// Choosing no keeps this quiz open but resets it: the counter goes back to 1 of 10, the
		// errors to 0/0, and the unknown shows ? again.
		result.findViewById(R.id.btn_hayir).performClick();
		Screens.idle();
		assertFalse(result.isShowing());
		assertEquals("1 / 10", Screens.text(test, R.id.txt_toplam_soru));
		assertEquals("0/0", Screens.text(test, R.id.txt_hata));
		assertEquals("?", Screens.text(test, R.id.txt_soru_isaret));
	}

	@Test
	public void threeWrongAnswersFailWithOneOkButtonAndTwoDoNot() throws Exception
	{
		Activity learn = learnAtTable(3).get();
		Activity test = open(learn, R.id.btn_testA, OgrenTestA.class);
		int expected = Screens.expected(test);
		Screens.answer(test, false);
		assertEquals("Wrong! The answer is " + expected, ShadowToast.getTextOfLatestToast());
		// One wrong answer above, then two wrong and seven right here, gives 3 wrong of 10 and a
		// score of 70.
		answer(test, 9, 2);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Three or more answers were wrong. Your score is 70 out of 100."
				+ " Study this table and try again.", Screens.text(result, R.id.message));
		assertEquals(View.GONE, result.findViewById(R.id.root_evet_hayir).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.btn_evet_tek).getVisibility());
		result.findViewById(R.id.btn_evet_tek).performClick();
		assertTrue(test.isFinishing());

		// A fresh quiz with 2 wrong of 10 scores 80, stays under the three-wrong failure, and
		// keeps the yes/no buttons.
		answer(open(learn, R.id.btn_testA, OgrenTestA.class), 10, 2);
		result = ShadowDialog.getLatestDialog();
		assertEquals("Well done! Your score is 80 out of 100.", Screens.text(result, R.id.message));
		assertEquals(View.VISIBLE, result.findViewById(R.id.root_evet_hayir).getVisibility());
	}

	@Test
	public void keypadTakesUpToThreeDigitsWithoutLeadingZero() throws Exception
	{
		ActivityController<Ogren> learn = learnAtTable(1);
		// The keypad check runs on both product quizzes and both factor quizzes; the factor
		// screens show ? when empty, and the product screens show an empty string.
		keypad(open(learn.get(), R.id.btn_testA, OgrenTestA.class), R.id.txt_dogru_cevap, "");
		keypad(open(learn.get(), R.id.btn_testB, OgrenTestB.class), R.id.txt_soru_isaret, "?");
		Activity launcher = Screens.launch().get();
		// Screens.choose picks a launcher entry before each classic quiz is opened from it.
		Screens.choose(launcher, 3);
		keypad(Screens.open(launcher, TestKlasikA.class).get(), R.id.txt_dogru_cevap, "");
		Screens.choose(launcher, 4);
		keypad(Screens.open(launcher, TestKlasikB.class).get(), R.id.txt_soru_isaret, "?");
	}

	/**
	 * A leading 0 is dropped and leaves confirm disabled. Typing 1 and then 2045 keeps only 120,
	 * the first three digits, and three deletes empty the field and disable confirm again.
	 */
	private static void keypad(Activity test, int shown, String empty)
	{
		View confirm = test.findViewById(R.id.btn_cevap);
		assertFalse(confirm.isEnabled());
		Screens.type(test, "0");
		assertEquals(empty, Screens.text(test, shown));
		assertFalse(confirm.isEnabled());
		Screens.type(test, "1");
		assertTrue(confirm.isEnabled());
		Screens.type(test, "2045");
		assertEquals("120", Screens.text(test, shown));
		test.findViewById(R.id.btn_sil).performClick();
		assertEquals("12", Screens.text(test, shown));
		test.findViewById(R.id.btn_sil).performClick();
		test.findViewById(R.id.btn_sil).performClick();
		assertEquals(empty, Screens.text(test, shown));
		assertFalse(confirm.isEnabled());
	}

	/** Answers the given number of questions, the first ones wrong. */
	private static void answer(Activity test, int questions, int wrong)
	{
		for (int i = 0; i < questions; i++)
		{
			// The flag is true for a right answer, so with wrong = 2 the questions at i = 0 and i
			// = 1 are answered wrong.
			Screens.answer(test, i >= wrong);
		}
	}

	private static ActivityController<Ogren> learnAtTable(int table) throws Exception
	{
		ActivityController<Ogren> learn = LearnTest.openLearn();
		// Runs table - 1 times because the learn screen opens at table 1, so table 7 takes six
		// forward steps.
		for (int i = 1; i < table; i++)
		{
			LearnTest.move(learn.get(), R.id.button_ileri);
		}
		return learn;
	}

	private static <T extends Activity> T open(Activity learn, int button, Class<T> type)
	{
		// The click starts the quiz, and Screens.open returns the activity it launched.
		learn.findViewById(button).performClick();
		return Screens.open(learn, type).get();
	}
}
