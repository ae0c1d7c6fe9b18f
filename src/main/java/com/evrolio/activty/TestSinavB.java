/*
 * Runs a timed multiplication quiz in which each question shows a left factor and a product, and
 * the player picks the missing factor from twelve buttons. QuestionLoader fills a 120-entry
 * shuffled deck on a worker thread and then calls nextQuestion. nextQuestion lays out the buttons
 * and starts a 30-second QuestionTimer for that question. cevapOnClick scores each answer into the
 * static results list and moves on. When the question count is reached, or a timer runs out,
 * showResultDialog stops play with isFinished, lists results through AnswerAdapter, and either
 * finishes the activity or resets the counters and reloads the deck.
 */
package com.evrolio.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolio.multiptable.R;

import app.common.model.AnswerRecord;
import app.common.model.QuestionItem;
import app.common.util.AdManager;
import app.common.util.AppHelper;
import app.common.util.SoundPlayer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TestSinavB extends Activity {

	/**
	 * Drawn from progressValue: reset to 100 for each question and lowered by QuestionTimer ticks.
	 */
	public ProgressBar timerBar;
	/**
	 * A float so that the 3.3 steps accumulate; the bar gets only its truncated int value.
	 */
	public float progressValue = 100;

	public TextView questionText, correctAnswerText, questionCounter, errorText,
			questionMarkText;

	public Button answerButton0, answerButton1, answerButton2, answerButton3,
			answerButton4, answerButton5, answerButton6, answerButton7,
			answerButton8, answerButton9, answerButton10, answerButton11;

	/**
	 * One-based position in shuffledQuestions, so every lookup uses currentQuestion - 1. After the
	 * last answer it is one past the answered count, and the result percentage depends on that.
	 */
	public int currentQuestion = 1;
	public int correctQuestionCount = 0;
	public int incorrectQuestionCount = 0;
	public static Typeface chalkTypeface;
	public static Typeface fontTypeface;

	/**
	 * Index 0 marks a wrong answer and index 1 a correct one in the result list.
	 */
	public static int[] correctIncorrectIcons = new int[] {
			R.drawable.test_hayir, R.drawable.test_tamam };

	/**
	 * Static so the static AnswerAdapter can read the correct flags. It is replaced with a new
	 * list in onCreate and on restart.
	 */
	public static ArrayList<AnswerRecord> results = new ArrayList<AnswerRecord>();

	/**
	 * Ordered source deck that buildQuestions rebuilds on the worker thread; shuffledQuestions
	 * holds its permutation.
	 */
	public static ArrayList<AnswerRecord> allQuestions = new ArrayList<AnswerRecord>();
	public static ArrayList<QuestionItem> shuffledQuestions = new ArrayList<QuestionItem>();
	/**
	 * Used only to draw deck positions; the answer buttons are shuffled by Collections.shuffle
	 * with its own generator.
	 */
	public final static Random rand = new SecureRandom();

	public Dialog resultDialog = null;
	/**
	 * One instance serves every question: nextQuestion cancels and restarts it, so only one
	 * countdown runs at a time.
	 */
	public QuestionTimer timer = new QuestionTimer(30000L, 1000L);
	/**
	 * True while the result dialog is up or the deck is loading. cevapOnClick and the timer's
	 * onFinish both check it so that neither scores nor ends the test at those times.
	 */
	public boolean isFinished = false;

	public AdManager adHelper;
	public LinearLayout adContainer;

	/**
	 * Builds the question deck off the main thread. The first question is shown only in
	 * onPostExecute, on the UI thread, after shuffledQuestions is filled.
	 */
	public class QuestionLoader extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... arg0) {
			buildQuestions();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			isFinished = false;
			nextQuestion();
		}

		@Override
		public void onPreExecute() {
			// Answers are ignored while the worker thread replaces the deck.
			isFinished = true;
		}

	}

	/**
	 * Counts down one question and ends the whole test if the player does not answer before it
	 * runs out.
	 */
	public class QuestionTimer extends CountDownTimer {
		public QuestionTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick takes 3.3 from the bar: 100 becomes 96.7, shown as 96. About thirty ticks
			// bring it near 1 by the end of the 30 seconds.
			timerBar.setProgress((int) (progressValue -= 3.3));
		}

		@Override
		public void onFinish() {
			// Skipped when the test already ended, so a timer that outlives the last answer cannot
			// open a second dialog.
			if (!isFinished)
				showResultDialog();
		}
	}

	/**
	 * Cached in each row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class AnswerViewHolder {
		public TextView questionText;
		public TextView resultText;
		public TextView resultIcon;
	}

	/**
	 * Shows one row per AnswerRecord with the question text, the "=product" result and a correct
	 * or wrong icon.
	 */
	@SuppressLint("InflateParams")
	public static class AnswerAdapter extends BaseAdapter {
		/**
		 * Static, so each new adapter replaces the list that all instances read.
		 */
		public static ArrayList<AnswerRecord> items;
		public LayoutInflater inflater;

		public AnswerAdapter(Context context, ArrayList<AnswerRecord> aItems) {
			items = aItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AnswerViewHolder holder;

			// Only newly inflated rows get typefaces and a holder; a recycled row keeps both and
			// only has its texts and icon reset below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ogren_row, null);
				holder = new AnswerViewHolder();

				holder.questionText = (TextView) convertView
						.findViewById(R.id.txt_bilgi);
				holder.resultText = (TextView) convertView
						.findViewById(R.id.txt_sonuc);
				holder.resultIcon = (TextView) convertView
						.findViewById(R.id.check);

				holder.questionText.setTypeface(chalkTypeface);
				holder.resultText.setTypeface(chalkTypeface);

				holder.resultIcon
						.setBackgroundResource(correctIncorrectIcons[0]);

				convertView.setTag(holder);
			} else {
				holder = (AnswerViewHolder) convertView.getTag();
			}

			holder.questionText.setText(String.valueOf(items.get(position).question));
			holder.resultText.setText(String.valueOf(items.get(position).result));

			// The icon comes from the activity's static results at the same position, not from
			// items. Both hold the same list when showResultDialog builds the adapter.
			if (results.get(position).correct == false) {
				holder.resultIcon.setBackgroundResource(correctIncorrectIcons[0]);
			} else {
				holder.resultIcon.setBackgroundResource(correctIncorrectIcons[1]);
			}

			return convertView;
		}
	}

	/**
	 * Any exception from the ad setup is swallowed, so a failed banner leaves the quiz running.
	 */
	private void initAdvertise() {
		try {
			adHelper = new AdManager(this);
			Display d = getWindowManager().getDefaultDisplay();
			AdManager.showBanner(adContainer, d);
		} catch (Exception ex) {
		}
	}

	/**
	 * Plays only when the Giris sound setting is on. Id 1 is used for navigation, 2 for a correct
	 * answer and 3 for a wrong one.
	 */
	public final void playEffect(final int op) {
		if (Giris.soundEnabled) {
			SoundPlayer.play(op, 1.0f);
		}
	}

	/**
	 * Runs in QuestionLoader.doInBackground and swaps in fresh static lists, not mutating the ones
	 * the UI read before.
	 */
	private void buildQuestions() {

		allQuestions = new ArrayList<AnswerRecord>();
		shuffledQuestions = new ArrayList<QuestionItem>();
		int id = 0;
		for (int q = 1; q <= 12; q++) {
			for (int i = 1; i <= 10; i++) {
				AnswerRecord item = new AnswerRecord();

				// Ids run from 1 to 120 in the order (q-1)*10 + i. For example, q = 3 and i = 7
				// give id 27, question "3X", factor 7 and result "21".
				item.id = ++id;
				item.question = String.valueOf(q + "X");
				item.factor = i;
				item.result = String.valueOf(q * i);
				allQuestions.add(item);
			}
		}

		ArrayList<Integer> usedIndexes = new ArrayList<Integer>();

		// Draws random indices until every one of the 120 is taken once. A repeat undoes the step
		// with i-- so it is drawn again, and shuffledQuestions always ends as a full permutation of
		// allQuestions.
		int size = allQuestions.size();
		for (int i = 0; i < size; i++) {
			// nextDouble() is in [0, 1), so this yields 1 to size and the next line shifts it
			// to 0 to size-1.
			int pos = (int) (rand.nextDouble() * size + 1);
			pos = pos - 1;
			// A linear search over up to 120 entries each draw, which is cheap at this size.
			if (!usedIndexes.contains(pos)) {
				usedIndexes.add(pos);
				QuestionItem item = new QuestionItem();
				item.question = allQuestions.get(pos).question;
				item.answer = allQuestions.get(pos).factor;
				// Parsed back from the string built above, so the product is always a valid int
				// here.
				item.product = Integer.parseInt(allQuestions.get(pos).result);
				shuffledQuestions.add(item);
			} else {
				i--;
			}
		}
	}

	/**
	 * Sets the number typeface and fixes the button's pixel size for a few known screen heights.
	 */
	public final void styleButton(int id, Typeface number, int screenHeight) {

		Button btn = (Button) findViewById(id);
		btn.setTypeface(number);

		ViewGroup.LayoutParams params;

		// Compute button size from the screen height
		if (screenHeight == 320) {
			params = btn.getLayoutParams();
			params.width = 40;
			params.height = 35;
			btn.setLayoutParams(params);
		} else if (screenHeight != 400 && screenHeight > 470) {
			if (screenHeight == 480) {
				params = btn.getLayoutParams();
				params.width = 63;
				params.height = 63;
				btn.setLayoutParams(params);
			} else if (screenHeight == 800) {
				params = btn.getLayoutParams();
				params.width = 110;
				params.height = 110;
				btn.setLayoutParams(params);
			}
		} else {
			// Reached for heights up to 470 other than 320, and also for 400, giving 55 by 55
			// pixels.
			params = btn.getLayoutParams();
			params.width = 55;
			params.height = 55;
			btn.setLayoutParams(params);
		}
	}

	/**
	 * Binds the views, styles them, and resets the score before starting the first deck load.
	 * nextQuestion runs only after QuestionLoader finishes, so these fields are set by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}

		setContentView(R.layout.test_sinav_b);

		// Starts a new score list, since the static list can still hold a previous run.
		results = new ArrayList<AnswerRecord>();

		isFinished = false;

		chalkTypeface = Typeface.createFromAsset(getAssets(), "chalk.ttf");
		fontTypeface = Typeface.createFromAsset(getAssets(), "font.ttf");

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		Bitmap buttonPressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.geri_btn_pressed);

		Bitmap button = BitmapFactory.decodeResource(getResources(),
				R.drawable.geri_btn);

		// The back image is 8 percent of screen height with a 29:23 width ratio. For example, a
		// height of 1000 px gives 80 px tall and 80 / (23/29) = 100.87, truncated to 100 px wide.
		int height = (int) (0.08 * metrics.heightPixels);

		int width = (int) (height / (23d / 29d));

		buttonPressed = Bitmap.createScaledBitmap(buttonPressed, width, height,
				true);

		button = Bitmap.createScaledBitmap(button, width, height, true);

		// The pressed bitmap is shown while touched and the normal bitmap in every other state.
		StateListDrawable drawableStates = new StateListDrawable();
		drawableStates.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(getResources(), buttonPressed));
		drawableStates.addState(
				new int[] { -android.R.attr.state_pressed }, 
				new BitmapDrawable(getResources(), button));

		ImageView back = (ImageView) findViewById(R.id.img_geri);
		back.setImageDrawable(drawableStates);
		
		adContainer = (LinearLayout) findViewById(R.id.reklam);
		// The banner is loaded 3 seconds later, then posted through adContainer so it runs on the
		// UI thread after layout.
		if(Giris.helper.canShowAds(this))
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					adContainer.post(new Runnable() {
						@Override
						public void run() {
							initAdvertise();
						}
					});
				}
			}, 3000);
		}
		else
		{
			adContainer.setVisibility(View.GONE);
		}
		
		questionMarkText = (TextView) findViewById(R.id.txt_soru_isaret);

		answerButton0 = (Button) findViewById(R.id.btn_cevap0);
		answerButton1 = (Button) findViewById(R.id.btn_cevap1);
		answerButton2 = (Button) findViewById(R.id.btn_cevap2);
		answerButton3 = (Button) findViewById(R.id.btn_cevap3);
		answerButton4 = (Button) findViewById(R.id.btn_cevap4);
		answerButton5 = (Button) findViewById(R.id.btn_cevap5);
		answerButton6 = (Button) findViewById(R.id.btn_cevap6);
		answerButton7 = (Button) findViewById(R.id.btn_cevap7);
		answerButton8 = (Button) findViewById(R.id.btn_cevap8);
		answerButton9 = (Button) findViewById(R.id.btn_cevap9);
		answerButton10 = (Button) findViewById(R.id.btn_cevap10);
		answerButton11 = (Button) findViewById(R.id.btn_cevap11);

		// Cancels the timer before finishing so onFinish cannot open the result dialog on a
		// closing activity.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playEffect(1);
				timer.cancel();
				TestSinavB.this.finish();
			}
		});

		TextView txtHeader = (TextView) findViewById(R.id.txt_title);

		txtHeader.setText(getResources().getString(R.string.giris_3));
		txtHeader.setTypeface(Giris.chalkTypeface);

		questionCounter = (TextView) findViewById(R.id.txt_toplam_soru);
		// Shows the position as "current / total"; Giris.questionCount is the total, and
		// cevapOnClick uses it to end the test.
		questionCounter.setText("1 / "
				+ String.valueOf(Giris.questionCount));

		// Show correct/wrong counts
		errorText = (TextView) findViewById(R.id.txt_hata);
		errorText.setText("0/0");

		// Show question
		questionText = (TextView) findViewById(R.id.txt_soru);

		// Show correct answer
		correctAnswerText = (TextView) findViewById(R.id.txt_dogru_cevap);

		// progress bar
		timerBar = (ProgressBar) findViewById(R.id.progressBar);
		// The same int truncation QuestionTimer uses.
		timerBar.setProgress((int) progressValue);

		// Reset values
		currentQuestion = 1;
		correctQuestionCount = 0;
		incorrectQuestionCount = 0;

		// Apply new style to buttons
		DisplayMetrics display = new DisplayMetrics();
		// This is the real display height, which styleButton matches against its fixed values.
		getWindowManager().getDefaultDisplay().getMetrics(display);
		int screenHeight = display.heightPixels;

		Typeface number = Typeface.createFromAsset(getAssets(), "number.ttc");

		styleButton(R.id.btn_cevap0, number, screenHeight);
		styleButton(R.id.btn_cevap1, number, screenHeight);
		styleButton(R.id.btn_cevap2, number, screenHeight);
		styleButton(R.id.btn_cevap3, number, screenHeight);
		styleButton(R.id.btn_cevap4, number, screenHeight);
		styleButton(R.id.btn_cevap5, number, screenHeight);
		styleButton(R.id.btn_cevap6, number, screenHeight);
		styleButton(R.id.btn_cevap7, number, screenHeight);
		styleButton(R.id.btn_cevap8, number, screenHeight);
		styleButton(R.id.btn_cevap9, number, screenHeight);
		styleButton(R.id.btn_cevap10, number, screenHeight);
		styleButton(R.id.btn_cevap11, number, screenHeight);

		// Apply chalk font to question texts
		questionText.setTypeface(chalkTypeface);
		questionMarkText.setTypeface(chalkTypeface);
		correctAnswerText.setTypeface(chalkTypeface);

		// The asynchronous load sets isFinished during loading, so taps before the first question
		// appears are ignored.
		new QuestionLoader().execute();
	}

	@Override
	public void attachBaseContext(Context base) {
		// The base context is put on the saved language before the activity uses it, so everything
		// it creates shows that language.
		super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
	}

	/**
	 * Handles a tap on any of the twelve answer buttons.
	 */
	public void cevapOnClick(View view) {

		// Ignore answers once the test is finished, and while the deck is being built
		if (isFinished) {
			return;
		}

		// The button text is always a number from 1 to 12 set by nextQuestion, so parseInt below
		// succeeds.
		Button button = (Button) view;
		String clickedText = button.getText().toString();

		AnswerRecord ans = new AnswerRecord();
		// The record shows the whole equation. For a question "3X" with factor 7 it stores "3X7"
		// and "=21", whatever was tapped.
		ans.question = questionText.getText().toString().trim()
				+ String.valueOf(shuffledQuestions.get(currentQuestion - 1).answer);

		ans.result = "=" + String.valueOf(shuffledQuestions.get(currentQuestion - 1).product);

		// is the answer correct?
		if (shuffledQuestions.get(currentQuestion - 1).answer == Integer.parseInt(clickedText)) {

			// play sound
			playEffect(2);
			correctQuestionCount++;

			ans.correct = true;

		} else {

			// Play sound
			playEffect(3);

			incorrectQuestionCount++;

			ans.correct = false;
		}

		// Recorded before currentQuestion advances, so results holds exactly the answered
		// questions in order.
		results.add(ans);

		// next question
		currentQuestion++;

		// Shown as "correct/incorrect", for example "7/3".
		errorText.setText(String.valueOf(correctQuestionCount) + "/"
				+ String.valueOf(incorrectQuestionCount));

		questionMarkText.setText("?");

		// The counter has already moved on, so this is true right after the last question is
		// answered.
		if (currentQuestion > Giris.questionCount) {

			if (!isFinished)
				showResultDialog();

			return;
		}

		questionCounter.setText(String.valueOf(currentQuestion) + " / "
				+ Giris.questionCount);

		// reset values
		progressValue = 100;
		// The timer itself is not reset here; nextQuestion cancels and restarts it.
		timerBar.setProgress((int) progressValue);

		nextQuestion();
	}

	/**
	 * Ends the test and shows the score. It is reached from the last answer or from a timer that
	 * runs out.
	 */
	public final void showResultDialog() {

		// Test is over, empty the progress
		progressValue = 0;

		// mark as finished
		isFinished = true;

		// cancel timer
		timer.cancel();

		// create dialog
		resultDialog = new Dialog(TestSinavB.this, R.style.GameDialogTheme1);
		// The transparent background and full-parent size let the dialog layout cover the screen.
		resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		resultDialog.setContentView(R.layout.sinav_sonu);
		resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// Initialize list view
		ListView list = (ListView) resultDialog.findViewById(R.id.list);
		// The dialog's list reads the same results list the adapter's static items field now
		// holds.
		AnswerAdapter adapter = new AnswerAdapter(TestSinavB.this, results);
		list.setAdapter(adapter);

		// This layout belongs to the dialog. The banner goes into the dialog, while the post below
		// runs through the activity's adContainer only to reach the UI thread.
		final LinearLayout layout = (LinearLayout) resultDialog.getWindow().findViewById(R.id.reklam);
		if(Giris.helper.canShowAds(this))
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					adContainer.post(new Runnable() {
						@Override
						public void run() {
							try {
								adHelper = new AdManager(TestSinavB.this);
								Display d = getWindowManager().getDefaultDisplay();
								AdManager.showBanner(layout, d);
							} catch (Exception ex) {
							}
						}
					});
				}
			}, 3000);
		}
		else
		{
			layout.setVisibility(View.GONE);
		}
		
		// Correct answer count
		final TextView correctAnswers = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi);
		correctAnswers.setText(String.valueOf(correctQuestionCount));

		// Wrong answer count
		final TextView wrongAnswers = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi);
		wrongAnswers.setText(String.valueOf(incorrectQuestionCount));

		// Percentage
		final TextView percentage = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_yuzde_orani);

		// Labels
		final TextView correctAnswersText = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi_baslik);
		final TextView wrongAnswersText = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi_baslik);
		final TextView percentageText = (TextView) resultDialog
				.getWindow().findViewById(R.id.txt_yuzde_orani_baslik);

		correctAnswersText.setTypeface(fontTypeface);
		wrongAnswersText.setTypeface(fontTypeface);
		percentageText.setTypeface(fontTypeface);

		correctAnswers.setTypeface(fontTypeface);
		wrongAnswers.setTypeface(fontTypeface);
		percentage.setTypeface(fontTypeface);

		// Compute percentage
		int ratio = currentQuestion > 1
				? correctQuestionCount * 100 / (currentQuestion - 1) : 0;

		// Only answered questions count, so the percentage uses currentQuestion - 1. For example,
		// 2 correct out of 3 answered gives 200 / 3 = 66 with integer division. With none answered
		// the guard gives 0 and avoids dividing by zero.
		percentage.setText(String.valueOf(ratio));

		RelativeLayout home = (RelativeLayout) resultDialog.getWindow().findViewById(
				R.id.anamenu);
		RelativeLayout restart = (RelativeLayout) resultDialog.getWindow()
				.findViewById(R.id.r_yeniden_oyna);

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playEffect(1);
				resultDialog.dismiss();
				TestSinavB.this.finish();
			}
		});

		// Clears the score and all the texts, then loads a new shuffled deck. QuestionLoader keeps
		// answers blocked until its first question appears.
		restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
				isFinished = false;
				playEffect(1);

				// clear results
				results = new ArrayList<AnswerRecord>();

				// Update texts
				questionCounter.setText("1 / "
						+ String.valueOf(Giris.questionCount));
				errorText.setText("0/0");
				questionMarkText.setText("?");
				progressValue = 100;
				timerBar.setProgress((int) progressValue);
				correctAnswerText.setText("");

				// Reset values
				correctQuestionCount = 0;
				incorrectQuestionCount = 0;
				currentQuestion = 1;

				new QuestionLoader().execute();
			}
		});

		// Cancelling the dialog, for example with back, leaves the activity just as the home
		// button does.
		resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				playEffect(1);
				resultDialog.dismiss();
				TestSinavB.this.finish();
			}
		});

		resultDialog.show();
	}

	/**
	 * Fills the buttons and question for currentQuestion, which must stay below the deck's 120
	 * entries.
	 */
	public final void nextQuestion() {

		// stop the running timer
		timer.cancel();

		ArrayList<Integer> questionList = new ArrayList<Integer>();

		for (int i = 1; i <= 12; i++) {
			questionList.add(i);
		}

		// Every button gets a distinct number from 1 to 12, so the correct factor, always 1 to 10,
		// is on exactly one button.
		Collections.shuffle(questionList);

		// Writes position i of the shuffled list onto button i, so the loop direction does not
		// change the layout.
		for (int i = 11; i >= 0; i--) {
			if (i == 0) {
				answerButton0.setText(String.valueOf(questionList.get(i)));
			} else if (i == 1) {
				answerButton1.setText(String.valueOf(questionList.get(i)));
			} else if (i == 2) {
				answerButton2.setText(String.valueOf(questionList.get(i)));
			} else if (i == 3) {
				answerButton3.setText(String.valueOf(questionList.get(i)));
			} else if (i == 4) {
				answerButton4.setText(String.valueOf(questionList.get(i)));
			} else if (i == 5) {
				answerButton5.setText(String.valueOf(questionList.get(i)));
			} else if (i == 6) {
				answerButton6.setText(String.valueOf(questionList.get(i)));
			} else if (i == 7) {
				answerButton7.setText(String.valueOf(questionList.get(i)));
			} else if (i == 8) {
				answerButton8.setText(String.valueOf(questionList.get(i)));
			} else if (i == 9) {
				answerButton9.setText(String.valueOf(questionList.get(i)));
			} else if (i == 10) {
				answerButton10.setText(String.valueOf(questionList.get(i)));
			} else if (i == 11) {
				answerButton11.setText(String.valueOf(questionList.get(i)));
			}
		}

		// Show question
		questionText.setText(shuffledQuestions.get(currentQuestion - 1).question);
		// The product is shown and the factor is hidden behind "?". Answers are checked against
		// the factor.
		correctAnswerText.setText("=" + shuffledQuestions.get(currentQuestion - 1).product);
		questionMarkText.setText("?");
		// Restarts the 30-second countdown from its full length, since the cancel above stopped
		// any earlier one.
		timer.start();
	}

	/**
	 * Cancels the timer first, for the same reason as the back image.
	 */
	@Override
	public void onBackPressed() {
		// play sound
		playEffect(1);
		timer.cancel();
		this.finish();
	}

	/**
	 * Stops the timer so no tick touches the progress bar after destruction, and passes the
	 * teardown to AdManager.
	 */
	@Override
	public void onDestroy() {
		timer.cancel();
		AdManager.destroy();
		super.onDestroy();
	}
	
	/**
	 * Lets AdManager resume its ads whenever the quiz comes back to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AdManager.resume();
	}
}
