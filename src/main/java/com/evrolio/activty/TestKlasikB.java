/*
 * Runs a timed multiplication round: the screen shows a factor such as "7X" and a product such as
 * "=28", and the player types the missing factor on a digit pad. LoadQuestionsTask fills the
 * static question lists off the UI thread and then shows the first question. Each answer is
 * checked in cevap_OnClick and logged in answerLog. The next question then shows, until
 * Giris.questionCount answers are in or the 30-second countdown runs out. Either way
 * showResultDialog ends the round with counts, a percentage and a per-answer list, and can restart
 * it.
 */
package com.evrolio.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import app.common.util.SoundPlayer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * Most of its state is public fields mutated from click handlers, the timer and the loader task,
 * all of which run on the UI thread except buildQuestions.
 */
public class TestKlasikB extends Activity {
	
	public Dialog resultDialog = null;
	/**
	 * Guards showResultDialog, which both the last answer and the timer's onFinish can reach, so
	 * the result dialog is built only once per round. It also stays true while the questions are
	 * being built, so cevap_OnClick ignores taps until then.
	 */
	public boolean resultShown = false;
	public TextView answerView, questionCounter, wrongCounter, questionView,	correctAnswerView;
	public ProgressBar timerBar;
	public Button answerButton;
	/**
	 * Value shown by timerBar, reset to 100 for each question and lowered by AnswerTimer on every
	 * tick.
	 */
	public float timeLeft = 100;
	/**
	 * 1-based position in shuffledQuestions; after N answers it is N + 1, which showResultDialog
	 * uses as the answered count.
	 */
	public int questionIndex = 1;
	public int correctCount = 0, wrongCount = 0;
	/**
	 * Digits typed so far, left to right; -1 marks an empty slot, so the pad accepts at most three
	 * digits.
	 */
	public int firstDigit = -1, secondDigit = -1, thirdDigit = -1;
	/**
	 * Static so the static AnswerListAdapter can style its rows with it.
	 */
	public static Typeface chalkFont;
	public static Typeface bodyFont;
	public AdManager adManager;
	public LinearLayout adContainer;

	/**
	 * Records of the current round in answer order, read by the result list; onCreate and the
	 * retry button replace it with a fresh list.
	 */
	public static ArrayList<AnswerRecord> answerLog = new ArrayList<AnswerRecord>();
	/**
	 * Index 0 is the icon for a wrong answer and index 1 for a correct one, as AnswerListAdapter
	 * picks them.
	 */
	public static int[] answerIconIds = { R.drawable.test_hayir,
			R.drawable.test_tamam };
	/**
	 * One countdown covers one question: 30 000 ms with a tick each second; showQuestion restarts
	 * it, and its finish ends the whole round.
	 */
	public AnswerTimer countdown = new AnswerTimer(30000, 1000);
	/**
	 * All 120 table items built by buildQuestions, kept as the source for the shuffled copy.
	 */
	public static ArrayList<AnswerRecord> allItems = new ArrayList<AnswerRecord>();
	public static ArrayList<QuestionItem> shuffledQuestions = new ArrayList<QuestionItem>();
	/**
	 * Shared by buildQuestions on the worker thread to pick shuffle positions.
	 */
	public final static Random random = new SecureRandom();

	/**
	 * Checks the typed factor against the current question, logs it, updates the counters and
	 * either moves on or ends the round. The enabled check means at least one digit was typed, so
	 * parseInt gets a number.
	 */
	public void cevap_OnClick(View v) {
		if (answerButton.isEnabled() && !resultShown) {

			AnswerRecord answer = new AnswerRecord();
			// The record keeps the full equation, e.g. question "7X" with factor 4 gives "7X4" and
			// result "=28".
			answer.question = questionView.getText().toString().trim()	+ String.valueOf(shuffledQuestions.get(questionIndex - 1).factor);
			answer.result = "=" + String.valueOf(shuffledQuestions.get(questionIndex - 1).product);
		
			// The answer is the missing factor, not the product: for "7X" with "=28", typing 4 is
			// correct.
			if (shuffledQuestions.get(questionIndex - 1).factor == Integer.parseInt(answerView.getText().toString().trim())) {
				
					playSound(2);
					
				correctCount++;
				answer.correct = true;
			} else {
				playSound(3);
				wrongCount++;
				answer.correct = false;
				
			}
			answerLog.add(answer);
			++questionIndex;
			// This label shows correct/wrong, e.g. three right and one wrong gives "3/1".
			wrongCounter.setText(String.valueOf(correctCount) + "/"+ String.valueOf(wrongCount));
			answerView.setText("?");
			// After the last answer the round ends at once, and the return keeps the timer from
			// being restarted for a question that does not exist.
			if (questionIndex > Giris.questionCount) {
								if (!resultShown)
					showResultDialog();
				return;
			} else {
				questionCounter.setText(String.valueOf(questionIndex) + " / "+ String.valueOf(Giris.questionCount));
				// Clearing the digits and disabling the button make the next question start from
				// an empty "?".
				firstDigit = -1;
				secondDigit = -1;
				thirdDigit = -1;
				answerButton.setEnabled(false);
				answerView.setText("?");
				
				// The bar is reset here because showQuestion only restarts the countdown, not
				// timeLeft.
				timeLeft = 100;
				timerBar.setProgress((int) timeLeft);
				showQuestion();
			}
		}

	}

	/**
	 * Drives the per-question time limit on the UI thread; it does not move to the next question
	 * but ends the round.
	 */
	public class AnswerTimer extends CountDownTimer {
		public AnswerTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

	
		/**
		 * Running out of time on any question opens the results; the flag stops a second dialog if
		 * the last answer already opened it.
		 */
		@Override
		public void onFinish() {
			if (!resultShown)
				showResultDialog();
		}

		
		/**
		 * Each tick takes 3.3 off timeLeft before the int cast, e.g. 100 becomes 96.7 and the bar
		 * shows 96; about 30 ticks bring it near 1.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			timerBar.setProgress((int) (timeLeft -= 3.3));
		}
	}

	/**
	 * Sets the pad button's typeface and, for a few screen heights in pixels, a fixed square size;
	 * any other height keeps the layout's size.
	 */
	public final void styleButton(int buttonId, Typeface typeface, int screenHeight) {
		Button b = (Button) findViewById(buttonId);
		b.setTypeface(typeface);
		// Examples: a height of 320 gives 35 by 35, 454 falls into the next branch and gives 55,
		// and 1280 matches none, so the button is left as laid out.
		if (screenHeight == 320) {
			ViewGroup.LayoutParams params = b.getLayoutParams();
			params.width = 35;
			params.height = 35;
			b.setLayoutParams(params);
		} else if (screenHeight == 400 || screenHeight <= 470) {
			ViewGroup.LayoutParams params = b.getLayoutParams();
			params.width = 55;
			params.height = 55;
			b.setLayoutParams(params);
		} else if (screenHeight == 480) {
			ViewGroup.LayoutParams params = b.getLayoutParams();
			params.width = 63;
			params.height = 63;
			b.setLayoutParams(params);
		} else if (screenHeight == 800) {
			ViewGroup.LayoutParams params = b.getLayoutParams();
			params.width = 110;
			params.height = 110;
			b.setLayoutParams(params);
		}
	}

	/**
	 * Shows the question at questionIndex with its product and restarts the countdown. Cancelling
	 * first means a running countdown is replaced rather than a second one started.
	 */
	public final void showQuestion() {
		countdown.cancel();
		questionView.setText(shuffledQuestions.get(questionIndex - 1).question);
		correctAnswerView.setText("=" + shuffledQuestions.get(questionIndex - 1).product );
		answerView.setText("?");
		countdown.start();
	}

	@Override
	public void attachBaseContext(Context base) {
		// Every context this activity uses is put on the saved language.
		super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
	}
	
	/**
	 * The countdown is cancelled before finishing, so its onFinish cannot open the result dialog
	 * after the player has left.
	 */
	@Override
	public void onBackPressed() {
		playSound(1);
		countdown.cancel();
		finish();
	}

	/**
	 * Cancelling here also keeps onFinish from building a dialog on a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		countdown.cancel();
		AdManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdManager.resume();
	}

	
	/**
	 * Creates the ad helper and shows a banner in the activity's ad container; any exception is
	 * caught and ignored, so the quiz carries on without a banner.
	 */
	public static void setupAdBanner(TestKlasikB self){
		try
		{
			self.adManager = new AdManager(self);
			Display display = self.getWindowManager().getDefaultDisplay();
			AdManager.showBanner(self.adContainer, display);
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Runs on the LoadQuestionsTask worker thread and replaces both static lists with new ones
	 * rather than clearing the lists the UI may hold.
	 */
	public static void buildQuestions(TestKlasikB self) {

		allItems = new ArrayList<AnswerRecord>();
		shuffledQuestions = new ArrayList<QuestionItem>();
		int itemId = 0;
		// Builds the 12 by 10 table in order, so ids run 1 to 120 and item id 10*(x-1)+y holds
		// "xX", factor y and result x*y.
		for (int x = 1; x <= 12; x++) {
			for (int y = 1; y <= 10; y++) {
				AnswerRecord item = new AnswerRecord();
				item.id = ++itemId;
				item.question = String.valueOf(x) + "X";
				item.factor = y;
				item.result = String.valueOf(x * y);
				allItems.add(item);
			}
		}

		// Rejection sampling: a random index already taken is drawn again by undoing the loop
		// step, so shuffledQuestions ends up as a permutation of all 120 items with no repeats.
		// For example, val 0.5 with len 120 gives idx 60, the item with id 61, which is "7X" with
		// factor 1 and product 7. The round reads this list by index up to Giris.questionCount, so
		// that count must not exceed 120.
		ArrayList<Integer> usedIndexes = new ArrayList<Integer>();
		for (int z = 0, len = allItems.size(); z < len; z++) {
			double val = random.nextDouble();
			// nextDouble is in [0,1), so idx is in 0..len-1.
			int idx = (int) (val * len);
			if (!usedIndexes.contains(idx)) {
				usedIndexes.add(idx);
				QuestionItem question = new QuestionItem();
				question.question = allItems.get(idx).question;
				question.factor = allItems.get(idx).factor;
				question.product = Integer.parseInt(allItems.get(idx).result);
				shuffledQuestions.add(question);
			} else
				--z;
		}
	}

	/**
	 * Plays a sound only when sounds are on; by its callers, 2 follows a correct answer, 3 a wrong
	 * one and 1 a tap or navigation.
	 */
	public final void playSound(int soundID) {
		if (Giris.soundEnabled) {
			SoundPlayer.play(soundID, 1.0f);
		}
	}

	/**
	 * Feeds the result ListView: question and result come from the list passed in, while the
	 * right/wrong icon is read from answerLog at the same position.
	 */
	@SuppressLint("InflateParams")
	public static class AnswerListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		/**
		 * Static, so each new adapter replaces the list seen by every adapter.
		 */
		public static ArrayList<AnswerRecord> answers;

		public AnswerListAdapter(Context context, ArrayList<AnswerRecord> results) {
			answers = results;
			inflater = LayoutInflater.from(context);
		}

		
		/**
		 * Reuses a recycled row through its RowHolder tag and only inflates and styles a row when
		 * none is given. The icon is set again on every call because a recycled row still shows
		 * its previous icon.
		 */
		@Override
		 public View getView(final int position, View convertView, ViewGroup parent) {
			RowHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ogren_row, null);
				holder = new RowHolder();
				holder.questionText = (TextView) convertView.findViewById(R.id.txt_bilgi);
				holder.answerText = (TextView) convertView.findViewById(R.id.txt_sonuc);
				holder.resultIcon = (TextView) convertView.findViewById(R.id.check);
				holder.questionText.setTypeface(chalkFont);
				holder.answerText.setTypeface(chalkFont);
				holder.resultIcon.setBackgroundResource(answerIconIds[0]);
				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
			}

			holder.questionText.setText(String.valueOf(answers.get(position).question));
			holder.answerText.setText(String.valueOf(answers.get(position).result));

			if (answerLog.get(position).correct)
				holder.resultIcon.setBackgroundResource(answerIconIds[1]);
			else
				holder.resultIcon.setBackgroundResource(answerIconIds[0]);
			return convertView;
		}

		@Override
		public int getCount() {
			return answers.size();
		}

		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Caches the three row views in the row's tag, so getView avoids findViewById on reused rows.
	 */
	public static class RowHolder {
		public TextView questionText;
		public TextView answerText;
		public TextView resultIcon;
	}

	/**
	 * Ends the round and builds the full-screen result dialog. Setting resultShown first, and
	 * cancelling the timer, keep any further answer or timer finish from calling it again.
	 */
	public final void showResultDialog() {
		timeLeft = 0;
		resultShown = true;
		countdown.cancel();
		resultDialog = new Dialog(TestKlasikB.this, R.style.GameDialogTheme1);
		resultDialog.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		resultDialog.setContentView(R.layout.sinav_sonu);
		resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

		ListView resultList = (ListView) resultDialog.findViewById(R.id.list);
		// The list shows every answer given this round, in order.
		resultList.setAdapter(new AnswerListAdapter(TestKlasikB.this, answerLog));
		final LinearLayout adLayout = (LinearLayout) resultDialog.getWindow().findViewById(R.id.reklam);
		
		
		// The banner is loaded three seconds later into the dialog's own ad slot; when ads are not
		// allowed that slot is hidden.
		if(Giris.helper.canShowAds(this)){
		
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					adContainer.post(new Runnable() {
						@Override
						public void run() {
							try
							{
								adManager = new AdManager(TestKlasikB.this);
								Display display = getWindowManager().getDefaultDisplay();
								AdManager.showBanner(adLayout, display);
							}
							catch (Exception e)
							{
							}
						}
					});
				}
			}, 3000);
			
		}
		else
			 adLayout.setVisibility(LinearLayout.GONE);
		
		TextView correctAnswerText = (TextView) resultDialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi);
		correctAnswerText.setText(String.valueOf(correctCount));
		TextView wrongAnswerText = (TextView) resultDialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi);
		wrongAnswerText.setText(String.valueOf(wrongCount));
		TextView successPercentText = (TextView) resultDialog.getWindow().findViewById(R.id.txt_yuzde_orani);
		
		TextView correctAnswerTitle = (TextView) resultDialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi_baslik);
		TextView wrongAnswerTitle = (TextView) resultDialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi_baslik);
		TextView successPercentTitle = (TextView) resultDialog.getWindow().findViewById(R.id.txt_yuzde_orani_baslik);
		correctAnswerTitle.setTypeface(bodyFont);
		wrongAnswerTitle.setTypeface(bodyFont);
		successPercentTitle.setTypeface(bodyFont);
		correctAnswerText.setTypeface(bodyFont);
		wrongAnswerText.setTypeface(bodyFont);
		successPercentText.setTypeface(bodyFont);
		
		// Percent is right answers over answered questions with integer division, e.g. 7 right of
		// 9 gives 700 / 9 = 77. If time runs out before any answer, questionIndex is still 1 and
		// the guard gives 0 instead of dividing by zero.
		int percent = (questionIndex > 1) ? (correctCount * 100)/ (questionIndex - 1) : 0;
		
		successPercentText.setText(String.valueOf(percent));
		
		RelativeLayout homeLayout = (RelativeLayout) resultDialog.getWindow().findViewById(R.id.anamenu);
		RelativeLayout retryLayout = (RelativeLayout) resultDialog.getWindow().findViewById(R.id.r_yeniden_oyna);
		

		homeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(1);
				resultDialog.dismiss();
				finish();
			}
		});
		// Retry resets every counter, the digits, the bar and the log to their start values, then
		// reloads the questions, so the new round gets a fresh shuffle.
		retryLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resultDialog.dismiss();
				resultShown = false;
				playSound(1);
				answerLog = new ArrayList<AnswerRecord>();
				questionCounter.setText("1 / "	+ String.valueOf(Giris.questionCount));
				wrongCounter.setText("0/0");
				firstDigit = -1;secondDigit = -1;thirdDigit = -1;
				answerButton.setEnabled(false);
				answerView.setText("?");
				timeLeft = 100;timerBar.setProgress((int) timeLeft);
				correctAnswerView.setText("");
				correctCount = 0;wrongCount = 0;questionIndex = 1;
				new LoadQuestionsTask().execute();
			}
		});
		// Dismissing the dialog with back leaves the activity, as the home button does.
		resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				playSound(1);
				resultDialog.dismiss();
				finish();
			}
		});
		resultDialog.show();
	}

	/**
	 * Loads a new question set for a round; execute must be called on the UI thread so the pre and
	 * post steps run there.
	 */
	public class LoadQuestionsTask extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			// Answers are ignored while the worker thread replaces the question lists.
			resultShown = true;
		}

		
		/**
		 * The work runs here so building and shuffling do not block the UI thread.
		 */
		@Override
		public Void doInBackground(Void... params) {
			buildQuestions(TestKlasikB.this);
			return null;
		}

		/**
		 * Back on the UI thread with the new lists in place, taps are accepted again and question
		 * 1 is shown, which also starts the countdown.
		 */
		@Override
		public void onPostExecute(Void results) {
			resultShown = false;
			showQuestion();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		// Fullscreen is requested before setContentView; a failure there is ignored and the layout
		// is still set.
		try{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception exsd){}
		setContentView(R.layout.test_klasik_b);
		answerLog = new ArrayList<AnswerRecord>();
		resultShown = false;
		
		chalkFont = Typeface.createFromAsset(getAssets(), "chalk.ttf");
		bodyFont = Typeface.createFromAsset(getAssets(), "font.ttf");
		Resources resources = getResources();
		int devHeight = resources.getDisplayMetrics().heightPixels;
		Bitmap backPressed = BitmapFactory.decodeResource(resources,R.drawable.geri_btn_pressed);
		Bitmap back = BitmapFactory.decodeResource(resources,R.drawable.geri_btn);
		// The back image is scaled to 8% of the screen height, with the width found by dividing by
		// this ratio: a height of 800 gives 64 px high and 64 / 0.7931 = 80.7, so 80 px wide.
		double multiples = 0.7931034482758621;
		int bHeight = (int) (devHeight * 0.08d);
		double scWidth = bHeight / multiples;
		backPressed = Bitmap.createScaledBitmap(backPressed, (int) scWidth, bHeight,true);
		back = Bitmap.createScaledBitmap(back, (int) scWidth, bHeight,true);
		// The image swaps with the pressed state, so no separate pressed handling is needed in the
		// click listener.
		StateListDrawable backStates = new StateListDrawable();
		backStates.addState(new int[] { android.R.attr.state_pressed },new BitmapDrawable(resources, backPressed));
		backStates.addState(new int[] { -android.R.attr.state_pressed },new BitmapDrawable(resources, back));
		ImageView goback = (ImageView) findViewById(R.id.img_geri);
		adContainer = (LinearLayout) findViewById(R.id.reklam);
		
		
		// The banner is set up three seconds after creation and queued on the container's view, so
		// it runs after the container is attached; without ads the container is hidden.
		if(Giris.helper.canShowAds(this)){
		
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					adContainer.post(new Runnable() {
						@Override
						public void run() {
							setupAdBanner(TestKlasikB.this);
						}
					});
				}
			}, 3000);
			
		}
		else
			 adContainer.setVisibility(LinearLayout.GONE);
		
		
		goback.setImageDrawable(backStates);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSound(1);
				countdown.cancel();
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(resources.getString(R.string.giris_5));
		title.setTypeface(Giris.chalkTypeface);

	
		answerButton = (Button) findViewById(R.id.btn_cevap);
		answerButton.setEnabled(false);
		questionCounter = (TextView) findViewById(R.id.txt_toplam_soru);
		questionCounter.setText("1 / "+ String.valueOf(Giris.questionCount));
		wrongCounter = (TextView) findViewById(R.id.txt_hata);
		wrongCounter.setText("0/0");
		questionView = (TextView) findViewById(R.id.txt_soru);
		correctAnswerView = (TextView) findViewById(R.id.txt_dogru_cevap);
		answerView = (TextView) findViewById(R.id.txt_soru_isaret);
		timerBar = (ProgressBar) findViewById(R.id.progressBar);
		timerBar.setProgress((int) timeLeft);
		firstDigit = -1;
		secondDigit = -1;
		thirdDigit = -1;
		questionIndex = 1;
		correctCount = 0;
		wrongCount = 0;
		// This height chooses the pad button size in styleButton.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		Typeface typeface = Typeface.createFromAsset(getAssets(), "number.ttc");
		styleButton(R.id.btn_cevap0, typeface, screenHeight);
		styleButton(R.id.btn_cevap1, typeface, screenHeight);
		styleButton(R.id.btn_cevap2, typeface, screenHeight);
		styleButton(R.id.btn_cevap3, typeface, screenHeight);
		styleButton(R.id.btn_cevap4, typeface, screenHeight);
		styleButton(R.id.btn_cevap5, typeface, screenHeight);
		styleButton(R.id.btn_cevap6, typeface, screenHeight);
		styleButton(R.id.btn_cevap7, typeface, screenHeight);
		styleButton(R.id.btn_cevap8, typeface, screenHeight);
		styleButton(R.id.btn_cevap9, typeface, screenHeight);
		styleButton(R.id.btn_sil, typeface, screenHeight);
		styleButton(R.id.btn_cevap, typeface, screenHeight);
		questionView.setTypeface(chalkFont);
		correctAnswerView.setTypeface(chalkFont);
		answerView.setTypeface(chalkFont);
		
		// Starting the loader last means the views it updates in onPostExecute are already found.
		new LoadQuestionsTask().execute();
	}

	/**
	 * Handles the digit pad and delete: each digit fills the first empty slot of up to three and
	 * shows them; further taps do nothing.
	 */
	public void giris_numaraOnClick(View v) {
		switch (v.getId()) {
		// Delete works from the length of the shown text: three digits drop the last, two keep the
		// first, and one, or the "?" placeholder, clears everything and disables the answer
		// button.
		case R.id.btn_sil:
			if (answerView.getText().toString().trim().length() == 3) {
				playSound(1);
				thirdDigit = -1;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (answerView.getText().toString().trim().length() == 2) {
				playSound(1);
				thirdDigit = -1;
				secondDigit = -1;
				answerView.setText(String.valueOf(firstDigit));
			} else if (answerView.getText().toString().trim().length() == 1) {
				// Nothing is typed when the text is "?", so no tap sound plays.
				if (!answerView.getText().toString().trim().equals("?"))
					playSound(1);
				thirdDigit = -1;
				secondDigit = -1;
				firstDigit = -1;
				answerView.setText("?");
				answerButton.setEnabled(false);
			}
			break;
		case R.id.btn_cevap0:
			// A zero cannot lead: with no first digit it just keeps "?", so answers like "07"
			// cannot be typed.
			if (firstDigit == -1){
				answerView.setText("?");
				return;
			}
			if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				secondDigit = 0;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 0;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		// Digits 1 to 9 follow the same rule: the first one enables the answer button, and later
		// ones fill the second and third slots, e.g. 1 then 2 shows "12".
		case R.id.btn_cevap1:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 1;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 1;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 1;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap2:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 2;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 2;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 2;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap3:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 3;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 3;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 3;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap4:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 4;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 4;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 4;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap5:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 5;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 5;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 5;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap6:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 6;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 6;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 6;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap7:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 7;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 7;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 7;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap8:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 8;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 8;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 8;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		case R.id.btn_cevap9:
			if (firstDigit == -1) {
				playSound(1);
				answerButton.setEnabled(true);
				firstDigit = 9;
				answerView.setText(String.valueOf(firstDigit));
			} else if (firstDigit > -1 && secondDigit == -1) {
				playSound(1);
				secondDigit = 9;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit));
			} else if (secondDigit > -1 && thirdDigit == -1) {
				playSound(1);
				thirdDigit = 9;
				answerView.setText(String.valueOf(firstDigit)+ String.valueOf(secondDigit)+ String.valueOf(thirdDigit));
			}
			break;
		}
	}
}
