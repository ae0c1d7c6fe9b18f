/*
 * Robolectric tests that drive the four exam screens from launcher rows 1 to 4 through the Screens
 * helpers, answering on the keypad or with choice buttons. They check the result dialog's counts,
 * percentage and right/wrong marks, and that play again restarts the counter. They also check that
 * each deck holds the 120 facts of tables 1 to 12 once, that the time limit ends an exam between
 * 29 and 31 seconds, and that a destroyed exam shows no dialog. The decks are read from the exam
 * classes' static lists after each exam has been opened.
 */
package com.evrolio.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.model.QuestionItem;

@RunWith(RobolectricTestRunner.class)
public class ExamTest
{
	/**
	 * Index row - 1 maps launcher rows 1 to 4 to their exam classes, so the loops below can open
	 * each exam in turn.
	 */
	private static final Class<?>[] EXAMS = { TestSinavA.class, TestSinavB.class, TestKlasikA.class,
			TestKlasikB.class };

	@Test
	public void productChoiceExamEndsWithTheResultsAndPlaysAgain() throws Exception
	{
		Activity exam = answerAllRight(1, TestSinavA.class);
		// Play again on the result dialog after twenty right answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.r_yeniden_oyna).performClick();
		// a tap before the new questions are shown scores nothing
		exam.findViewById(R.id.btn_cevap0).performClick();
		// Idling lets the restarted exam reach the UI; "1 / 20" with "0/0" shows that the early
		// tap counted as neither right nor wrong.
		Screens.idle();
		assertEquals("1 / 20", Screens.text(exam, R.id.txt_toplam_soru));
		assertEquals("0/0", Screens.text(exam, R.id.txt_hata));
	}

	@Test
	public void factorChoiceExamEndsWithTheResultsAndPlaysAgain() throws Exception
	{
		Activity exam = answerAllRight(2, TestSinavB.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.r_yeniden_oyna).performClick();
		Screens.idle();
		assertEquals("1 / 20", Screens.text(exam, R.id.txt_toplam_soru));
		assertEquals("0/0", Screens.text(exam, R.id.txt_hata));
		// One right answer turns "0/0" into "1/0", so the left number counts right answers.
		Screens.answer(exam, true);
		assertEquals("1/0", Screens.text(exam, R.id.txt_hata));
	}

	@Test
	public void typedProductExamEndsWithTheResults() throws Exception
	{
		// The typed exams are checked only through the shared all-right helper.
		answerAllRight(3, TestKlasikA.class);
	}

	@Test
	public void typedFactorExamEndsWithTheResults() throws Exception
	{
		answerAllRight(4, TestKlasikB.class);
	}

	@Test
	public void everyExamAsksAllHundredTwentyFactsOnce() throws Exception
	{
		Set<String> table = new HashSet<>();
		// Builds the 120 facts in the same "aXb=c" shape as the decks, for example 7 and 3 give
		// "7X3=21".
		for (int a = 1; a <= 12; a++)
		{
			for (int b = 1; b <= 10; b++)
			{
				table.add(a + "X" + b + "=" + a * b);
			}
		}
		// Each exam must be opened in turn so that its static question list is filled before the
		// lists are read below.
		Activity launcher = Screens.launch().get();
		Screens.choose(launcher, 1);
		Screens.open(launcher, TestSinavA.class);
		Screens.choose(launcher, 2);
		Screens.open(launcher, TestSinavB.class);
		Screens.choose(launcher, 3);
		Screens.open(launcher, TestKlasikA.class);
		Screens.choose(launcher, 4);
		Screens.open(launcher, TestKlasikB.class);

		List<String> products = new ArrayList<>();
		List<String> factors = new ArrayList<>();
		List<String> typedProducts = new ArrayList<>();
		List<String> typedFactors = new ArrayList<>();
		for (int i = 0; i < 120; i++)
		{
			// Each exam keeps its fields differently, so each item is joined into the "aXb=c"
			// shape. Factor exams put the shown factor in question and keep the product apart.
			QuestionItem q = TestSinavA.quizQuestions.get(i);
			products.add(q.question + q.answer);
			q = TestSinavB.shuffledQuestions.get(i);
			factors.add(q.question + q.answer + "=" + q.product);
			q = TestKlasikA.dsorular.get(i);
			typedProducts.add(q.question + q.answer);
			q = TestKlasikB.shuffledQuestions.get(i);
			typedFactors.add(q.question + q.factor + "=" + q.product);
		}
		for (List<String> deck : List.of(products, factors, typedProducts, typedFactors))
		{
			// Set equality shows that every fact appears, and a size of 120 shows that none
			// repeats.
			assertEquals(table, new HashSet<>(deck));
			assertEquals(120, deck.size());
		}
	}

	@Test
	public void timeOutEndsEveryExamAndScoresTheAnsweredQuestions() throws Exception
	{
		Activity launcher = Screens.launch().get();
		for (int row = 1; row <= 4; row++)
		{
			Screens.choose(launcher, row);
			// asSubclass fits the stored Class<?> to open's Class<T extends Activity>.
			Activity exam = Screens.open(launcher, EXAMS[row - 1].asSubclass(Activity.class)).get();
			Screens.answer(exam, true);
			Screens.answer(exam, false);
			Screens.answer(exam, true);
			// At 29 seconds the exam still runs: three answers given, so the fourth question is
			// shown as "4 / 20".
			Screens.wait(29);
			assertEquals("4 / 20", Screens.text(exam, R.id.txt_toplam_soru));
			// Two more seconds pass the time limit, so the result dialog must be up by 31 seconds.
			Screens.wait(2);
			Dialog result = ShadowDialog.getLatestDialog();
			assertTrue(result.isShowing());
			assertEquals("2", Screens.text(result, R.id.txt_dogru_cevap_sayisi));
			assertEquals("1", Screens.text(result, R.id.txt_yanlis_cevap_sayisi));
			// Two right of three answered gives 66.7, shown as 66; the rate is over the answered
			// questions, not the 20 asked.
			assertEquals("66", Screens.text(result, R.id.txt_yuzde_orani));
			ListView answers = result.findViewById(R.id.list);
			// Row 1 is the second answer, the wrong one, and row 2 the third, a right one.
			assertEquals(R.drawable.test_hayir, Screens.mark(answers, 1));
			assertEquals(R.drawable.test_tamam, Screens.mark(answers, 2));
			// The main-menu button on the dialog must finish the exam.
			result.findViewById(R.id.anamenu).performClick();
			assertTrue(exam.isFinishing());
		}
	}

	@Test
	public void noExamShowsItsResultsAfterItIsDestroyed() throws Exception
	{
		Activity launcher = Screens.launch().get();
		for (int row = 1; row <= 4; row++)
		{
			Screens.choose(launcher, row);
			// Each exam is destroyed long before its time limit runs out.
			Screens.open(launcher, EXAMS[row - 1].asSubclass(Activity.class)).pause().stop().destroy();
		}
		// Thirty-one seconds are past every exam's limit, yet no dialog may appear, so
		// getLatestDialog stays null.
		Screens.wait(31);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Opens an exam from the launcher row and answers its twenty questions right. */
	private static Activity answerAllRight(int row, Class<? extends Activity> type) throws Exception
	{
		Activity launcher = Screens.launch().get();
		Screens.choose(launcher, row);
		Activity exam = Screens.open(launcher, type).get();
		// With no saved count, an exam asks 20 questions, the default that
		// AppHelper.getQuestionCount returns.
		assertEquals("1 / 20", Screens.text(exam, R.id.txt_toplam_soru));
		for (int i = 0; i < 20; i++)
		{
			Screens.answer(exam, true);
		}
		// The twentieth answer shows the result dialog without an idle step.
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("20", Screens.text(result, R.id.txt_dogru_cevap_sayisi));
		assertEquals("0", Screens.text(result, R.id.txt_yanlis_cevap_sayisi));
		assertEquals("100", Screens.text(result, R.id.txt_yuzde_orani));
		ListView answers = result.findViewById(R.id.list);
		List<String> rows = Screens.rows(answers);
		assertEquals(20, rows.size());
		for (int i = 0; i < 20; i++)
		{
			// Splitting on X or = turns "7X3=21" into 7, 3 and 21, so each row is checked as a
			// true product.
			String[] fact = rows.get(i).split("[X=]");
			assertEquals(Integer.parseInt(fact[0]) * Integer.parseInt(fact[1]), Integer.parseInt(fact[2]));
			assertEquals(R.drawable.test_tamam, Screens.mark(answers, i));
		}
		// Returns the exam so that callers can press play again on the dialog that is still
		// showing.
		return exam;
	}
}
