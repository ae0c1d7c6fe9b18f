/*
 * Runs a timed multiplication quiz. A background task builds all 120 products from 1x1 to 12x10
 * and shuffles them. Each question then shows twelve shuffled multiples of its first factor as
 * answer buttons. A tap routed to cevapOnClick checks the button label against the answer, appends
 * an AnswerRecord to the static results list and advances questionIndex, while a 30-second timer
 * restarted per question ends the whole test when it runs out. The boolean finished gates both
 * paths, and the result dialog lists every answered question with counts, a percentage and options
 * to replay or leave.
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
import app.common.util.SoundPlayer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Static lists and typefaces are shared with ResultAdapter, a static nested class that holds no
 * reference to the activity instance.
 */
public class TestSinavA extends Activity {

    public LinearLayout adContainer;
    public AdManager adBanner;
    public Button answerButton0, answerButton1, answerButton2, answerButton3, answerButton4,
            answerButton5, answerButton6, answerButton7, answerButton8, answerButton9,
            answerButton10, answerButton11;
    /**
     * True while a question set is loading and once the result dialog opens; cevapOnClick and
     * QuestionTimer.onFinish do nothing while it is set.
     */
    public boolean finished = false;
    /**
     * Answers given in the current run, in order; onCreate and the replay button each replace it
     * with a new list, and the result dialog displays it.
     */
    public static ArrayList<AnswerRecord> results = new ArrayList<>();
    /**
     * All 120 questions in table order, rebuilt by generateQuestions, with answers kept as
     * strings.
     */
    public static ArrayList<AnswerRecord> questions = new ArrayList<>();
    /**
     * The same questions in shuffled order with integer answers; questionIndex - 1 indexes into
     * it.
     */
    public static ArrayList<QuestionItem> quizQuestions = new ArrayList<>();
    /**
     * First factor of the question on screen; showQuestion builds the answer choices from its
     * multiples.
     */
    public int currentFactor = 1;
    public int correctCount = 0;
    public static final Random gen = new SecureRandom();
    /**
     * One-based number of the current question, so it is always one more than the number answered,
     * which the percentage in showResultDialog relies on.
     */
    public int questionIndex = 1;
    public TextView questionView;
    public static Typeface chalkFont;
    public int wrongCount = 0;
    public Dialog resultDialog = null;
    public TextView totalQuestionView;
    public TextView scoreView;
    public TextView correctAnswerView;
    public ProgressBar timeProgress;
    public static Typeface textFont;
    /**
     * Thirty seconds per question, ticking once a second; showQuestion cancels and restarts it for
     * every question.
     */
    public QuestionTimer questionTimer = new QuestionTimer(30000, 1000);
    /**
     * Progress bar value counting down from 100; each tick removes 3.3, so about 30 ticks take it
     * to roughly 1.
     */
    public float remainingTime = 100.0f;
    /**
     * Index 0 marks a wrong answer and index 1 a correct one in the result rows.
     */
    public static int[] checkIcons = {R.drawable.test_hayir, R.drawable.test_tamam};

    /**
     * Caches a result row's three views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public static class ResultRowHolder {

        public TextView questionText;
        public TextView answerText;
        public TextView checkIcon;
    }

    /**
     * Loads a fresh question set off the UI thread; used when the activity starts and again on
     * replay.
     */
    public class QuestionLoader extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            // Answers are ignored while the worker thread replaces the question lists.
            finished = true;
        }

        @Override
        public Void doInBackground(Void... params) {
            generateQuestions();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread after generateQuestions has finished, so
            // quizQuestions is complete before showQuestion reads the item at questionIndex 1.
            finished = false;
            showQuestion();
        }
    }

    public class QuestionTimer extends CountDownTimer {

        public QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Float arithmetic cast down for the bar: 100 - 3.3 = 96.7 shows as 96.
            remainingTime = (float) (remainingTime - 3.3);
            timeProgress.setProgress((int) remainingTime);
        }

        @Override
        public void onFinish() {
            // Expiry ends the whole test, not just the current question, and is ignored once
            // finished is set.
            if (!finished) {
                showResultDialog();
            }
        }
    }

    @SuppressLint("InflateParams")
    public static class ResultAdapter extends BaseAdapter {

        public LayoutInflater layoutInflater;
        /**
         * Static, so the most recent constructor call decides the list that every instance reads.
         */
        public static ArrayList<AnswerRecord> collection;

        public ResultAdapter(Context context, ArrayList<AnswerRecord> results) {
            collection = results;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return collection.size();
        }

        @Override
        public Object getItem(int position) {
            return collection.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultRowHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the ListView does not apply the row root's
                // layout parameters at this point.
                convertView = layoutInflater.inflate(R.layout.ogren_row, null);
                holder = new ResultRowHolder();

                holder.questionText = convertView.findViewById(R.id.txt_bilgi);
                holder.answerText = convertView.findViewById(R.id.txt_sonuc);
                holder.checkIcon = convertView.findViewById(R.id.check);

                // Reads the static chalkFont loaded in onCreate.
                holder.questionText.setTypeface(chalkFont);
                holder.answerText.setTypeface(chalkFont);
                // Placeholder icon on first inflation; the branch below sets the real icon on
                // every bind, new or recycled.
                holder.checkIcon.setBackgroundResource(checkIcons[0]);
                convertView.setTag(holder);
            } else {
                holder = (ResultRowHolder) convertView.getTag();
            }

            holder.questionText.setText(String.valueOf(collection.get(position).question));
            holder.answerText.setText(String.valueOf(collection.get(position).answer));

            // The correct flag comes from the static results list, which showResultDialog also
            // passes in as collection, so it lines up with the row's question and answer.
            if (!results.get(position).correct) {
                holder.checkIcon.setBackgroundResource(checkIcons[0]);
            } else {
                holder.checkIcon.setBackgroundResource(checkIcons[1]);
            }
            return convertView;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context goes through AdsApplication.localeHelper.updateLocale first, so this
        // activity's resources resolve from the context it returns.
        super.attachBaseContext(AdsApplication.localeHelper.updateLocale(newBase));
    }

    public void cevapOnClick(View view) {
        if (!finished) {
            // Button labels are set from integers in showQuestion, so parseInt below reads them
            // back as numbers.
            String answer = ((Button) view).getText().toString();
            AnswerRecord record = new AnswerRecord();
            record.question = questionView.getText().toString().trim();
            // Records the correct answer, not the tapped one, so the result list shows the right
            // product for each question.
            record.answer = String.valueOf(quizQuestions.get(questionIndex - 1).answer);

            if (quizQuestions.get(questionIndex - 1).answer == Integer.parseInt(answer)) {
                playSound(2);
                correctCount = correctCount + 1;
                record.correct = true;
            } else {
                playSound(3);
                wrongCount = wrongCount + 1;
                record.correct = false;
            }
            results.add(record);
            questionIndex = questionIndex + 1;
            // Shown as correct/wrong, for example 4/1 after five answers with one wrong.
            scoreView.setText(String.valueOf(correctCount) + "/" + wrongCount);

            // After the last question the dialog opens instead of a new question, with
            // questionIndex left one past the last. With Giris.questionCount of 10, the tenth
            // answer moves questionIndex to 11 and ends the test. The count must be at most the
            // 120 generated questions for get(questionIndex - 1) to stay in range.
            if (questionIndex > Giris.questionCount) {
                if (!finished) {
                    showResultDialog();
                }
                return;
            }
            totalQuestionView.setText(String.valueOf(questionIndex) + " / " + Giris.questionCount);
            // Resets the bar for the next question; showQuestion restarts the timer itself.
            remainingTime = 100.0f;
            timeProgress.setProgress((int) remainingTime);
            showQuestion();
        }
    }

    /**
     * Runs on the AsyncTask worker thread and replaces both static lists. Nothing else reads
     * quizQuestions until onPostExecute calls showQuestion on the UI thread: finished stays true
     * from onPreExecute until then, so cevapOnClick ignores taps.
     */
    public void generateQuestions() {
        questions = new ArrayList<>();
        quizQuestions = new ArrayList<>();
        int questionId = 0;
        for (int a = 1; a <= 12; a++) {
            for (int b = 1; b <= 10; b++) {
                AnswerRecord item = new AnswerRecord();
                // Text like 7X3= with answer 21; a runs 1 to 12 and b runs 1 to 10, giving ids 1
                // to 120.
                String questionText = a + "X" + b + "=";
                int answer = a * b;
                questionId = questionId + 1;
                item.id = questionId;
                item.question = questionText;
                item.factor = a;
                item.answer = String.valueOf(answer);
                questions.add(item);
            }
        }
        // Take every question exactly once, in random order
        ArrayList<Integer> asked = new ArrayList<>();
        // Draws repeat until every one of the size indices has been taken once, and asked.contains
        // scans the whole list on each draw.
        int size = questions.size();
        int i = 0;
        while (i < size) {
            // Picks an index in 0..size-1, floor(size * r). With 120 questions, r = 0.5 gives
            // index 60.
            int index = (int) (size * gen.nextDouble());
            if (!asked.contains(index)) {
                asked.add(index);
                QuestionItem q = new QuestionItem();
                q.question = questions.get(index).question;
                q.factor = questions.get(index).factor;
                // Parsed back to an int so cevapOnClick can compare it numerically with the tapped
                // label.
                q.answer = Integer.parseInt(questions.get(index).answer);
                quizQuestions.add(q);
            } else {
                // A repeated index cancels the i++ below, so the loop advances only when a new
                // index is taken.
                i--;
            }
            i++;
        }
    }

    public void initAds() {
        // Any exception from ad setup is swallowed, and the quiz keeps running without a banner.
        try {
            adBanner = new AdManager(this);
            Display display = getWindowManager().getDefaultDisplay();
            AdManager.showBanner(adContainer, display);
        } catch (Exception ignored) {
        }
    }

    public final void playSound(int sound) {
        // Sounds play only when Giris.soundEnabled is set.
        if (Giris.soundEnabled) {
            SoundPlayer.play(sound, 1.0f);
        }
    }

    public final void showQuestion() {
        // Cancelling before the start at the end makes the 30-second window restart from full for
        // every question.
        questionTimer.cancel();
        currentFactor = quizQuestions.get(questionIndex - 1).factor;
        ArrayList<Integer> answers = new ArrayList<>();
        // Choices are the first twelve multiples of the factor, so the answer a*b, with b from 1
        // to 10, is always among them. For 7X3= the buttons show 7, 14 up to 84 in random order,
        // 21 included. When the factor is 1, the else branch adds the same values 1 to 12.
        for (int counter = 1; counter <= 12; counter++) {
            if (currentFactor > 1) {
                answers.add(counter * currentFactor);
            } else {
                answers.add(counter);
            }
        }
        Collections.shuffle(answers);
        // Button i gets the ith shuffled value; counting down instead of up does not change the
        // result.
        for (int i = 11; i >= 0; i--) {
            if (i == 0) {
                answerButton0.setText(String.valueOf(answers.get(i)));
            } else if (i == 1) {
                answerButton1.setText(String.valueOf(answers.get(i)));
            } else if (i == 2) {
                answerButton2.setText(String.valueOf(answers.get(i)));
            } else if (i == 3) {
                answerButton3.setText(String.valueOf(answers.get(i)));
            } else if (i == 4) {
                answerButton4.setText(String.valueOf(answers.get(i)));
            } else if (i == 5) {
                answerButton5.setText(String.valueOf(answers.get(i)));
            } else if (i == 6) {
                answerButton6.setText(String.valueOf(answers.get(i)));
            } else if (i == 7) {
                answerButton7.setText(String.valueOf(answers.get(i)));
            } else if (i == 8) {
                answerButton8.setText(String.valueOf(answers.get(i)));
            } else if (i == 9) {
                answerButton9.setText(String.valueOf(answers.get(i)));
            } else if (i == 10) {
                answerButton10.setText(String.valueOf(answers.get(i)));
            } else if (i == 11) {
                answerButton11.setText(String.valueOf(answers.get(i)));
            }
        }
        questionView.setText(quizQuestions.get(questionIndex - 1).question);
        correctAnswerView.setText("");
        questionTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Cancelling the timer keeps onFinish from opening the result dialog on a finishing
        // activity.
        playSound(1);
        questionTimer.cancel();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.test_sinav_a);
        finished = false;
        // Kept in static fields because the static ResultAdapter reads chalkFont when it builds
        // rows and the dialog reads textFont.
        chalkFont = Typeface.createFromAsset(getAssets(), "chalk.ttf");
        textFont = Typeface.createFromAsset(getAssets(), "font.ttf");
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Bitmap backPressed = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn_pressed);
        Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn);
        // The back button is 8% of the screen height with a fixed ratio to its width: on a
        // 1920-pixel screen the height is 153 and the width is 153 / 0.7931... ≈ 192.
        int buttonHeight = (int) (screenHeight * 0.08d);
        int buttonWidth = (int) (buttonHeight / 0.7931034482758621d);
        Bitmap scaledBackPressed = Bitmap.createScaledBitmap(backPressed, buttonWidth, buttonHeight, true);
        Bitmap scaledBack = Bitmap.createScaledBitmap(back, buttonWidth, buttonHeight, true);
        StateListDrawable bck = new StateListDrawable();
        // The pressed state shows the scaled pressed bitmap, and every other state shows the
        // scaled normal one.
        bck.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), scaledBackPressed));
        bck.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(getResources(), scaledBack));
        ImageView imageView = findViewById(R.id.img_geri);
        adContainer = findViewById(R.id.reklam);
        if (Giris.helper.canShowAds(this)) {
            // Ad setup waits 3 seconds and is then posted to the container's message queue;
            // without ads the container is hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            initAds();
                        }
                    });
                }
            }, 3000);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        // Each activity instance starts with an empty answer list, since the static list outlives
        // any single activity.
        results = new ArrayList<>();
        answerButton0 = findViewById(R.id.btn_cevap0);
        answerButton1 = findViewById(R.id.btn_cevap1);
        answerButton2 = findViewById(R.id.btn_cevap2);
        answerButton3 = findViewById(R.id.btn_cevap3);
        answerButton4 = findViewById(R.id.btn_cevap4);
        answerButton5 = findViewById(R.id.btn_cevap5);
        answerButton6 = findViewById(R.id.btn_cevap6);
        answerButton7 = findViewById(R.id.btn_cevap7);
        answerButton8 = findViewById(R.id.btn_cevap8);
        answerButton9 = findViewById(R.id.btn_cevap9);
        answerButton10 = findViewById(R.id.btn_cevap10);
        answerButton11 = findViewById(R.id.btn_cevap11);
        imageView.setImageDrawable(bck);
        // Performs the same steps as onBackPressed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(1);
                questionTimer.cancel();
                finish();
            }
        });
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setText(getResources().getString(R.string.giris_2));
        titleView.setTypeface(Giris.chalkTypeface);

        totalQuestionView = findViewById(R.id.txt_toplam_soru);
        totalQuestionView.setText("1 / " + Giris.questionCount);

        scoreView = findViewById(R.id.txt_hata);
        scoreView.setText("0/0");

        questionView = findViewById(R.id.txt_soru);

        correctAnswerView = findViewById(R.id.txt_dogru_cevap);
        this.timeProgress = findViewById(R.id.progressBar);
        this.timeProgress.setProgress((int) this.remainingTime);
        this.questionIndex = 1;
        this.correctCount = 0;
        this.wrongCount = 0;
        // onPostExecute is delivered through the main thread's queue, so it cannot run before
        // onCreate returns and the buttons below are styled.
        new QuestionLoader().execute();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        Typeface font = Typeface.createFromAsset(getAssets(), "number.ttc");
        // Every answer button gets the number typeface and a size chosen by styleAnswerButton from
        // the display height.
        styleAnswerButton(R.id.btn_cevap0, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap1, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap2, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap3, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap4, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap5, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap6, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap7, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap8, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap9, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap10, font, displayHeight);
        styleAnswerButton(R.id.btn_cevap11, font, displayHeight);
        questionView.setTypeface(chalkFont);
        correctAnswerView.setTypeface(chalkFont);
    }

    @Override
    public void onDestroy() {
        // Stops the timer so its callbacks cannot reach the views of a destroyed activity.
        questionTimer.cancel();
        AdManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad state follows the activity lifecycle through AdManager's static resume here and
        // destroy in onDestroy.
        AdManager.resume();
    }

    // Fixed button sizes for a few known screen heights
    public final void styleAnswerButton(int resId, Typeface font, int screenHeight) {
        Button button = findViewById(resId);
        button.setTypeface(font);

        // A height of 320 gives 45x35, 480 gives 63x63 and 800 gives 110x110. Any other height up
        // to 470, such as 240, gives 55x55. Other heights above 470, such as 1920, keep the size
        // from the layout.
        if (screenHeight == 320) {
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.width = 45;
            layoutParams.height = 35;
            button.setLayoutParams(layoutParams);
        } else if (screenHeight != 400 && screenHeight > 470) {
            if (screenHeight == 480) {
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                layoutParams.width = 63;
                layoutParams.height = 63;
                button.setLayoutParams(layoutParams);
            } else if (screenHeight == 800) {
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                layoutParams.width = 110;
                layoutParams.height = 110;
                button.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
            layoutParams.width = 55;
            layoutParams.height = 55;
            button.setLayoutParams(layoutParams);
        }
    }

    public final void showResultDialog() {
        remainingTime = 0.0f;
        // Setting finished blocks further taps and makes a late timer expiry do nothing.
        finished = true;
        questionTimer.cancel();
        resultDialog = new Dialog(this, R.style.GameDialogTheme1);
        // A transparent window background and a match-parent size make the dialog layout fill the
        // screen.
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.setContentView(R.layout.sinav_sonu);
        resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = resultDialog.findViewById(R.id.list);
        // The adapter gets the live results list, and its rows read both text and check icons from
        // it.
        listView.setAdapter(new ResultAdapter(this, results));

        final LinearLayout adView = resultDialog.getWindow().findViewById(R.id.reklam);
        if (Giris.helper.canShowAds(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted through the activity's ad container, but the banner goes into the
                    // dialog's own ad view.
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adBanner = new AdManager(TestSinavA.this);
                                Display display = getWindowManager().getDefaultDisplay();
                                AdManager.showBanner(adView, display);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }, 3000);
        } else {
            adView.setVisibility(View.GONE);
        }

        TextView correctAnswerCountText = resultDialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi);
        correctAnswerCountText.setText(String.valueOf(correctCount));
        TextView wrongAnswerCountText = resultDialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi);
        wrongAnswerCountText.setText(String.valueOf(wrongCount));
        TextView percentageText = resultDialog.getWindow().findViewById(R.id.txt_yuzde_orani);
        TextView correctAnswerCountTitle = resultDialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi_baslik);
        TextView wrongAnswerCountTitle = resultDialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi_baslik);
        TextView percentageTitle = resultDialog.getWindow().findViewById(R.id.txt_yuzde_orani_baslik);

        correctAnswerCountTitle.setTypeface(textFont);
        wrongAnswerCountTitle.setTypeface(textFont);
        percentageTitle.setTypeface(textFont);
        correctAnswerCountText.setTypeface(textFont);
        wrongAnswerCountText.setTypeface(textFont);
        percentageText.setTypeface(textFont);

        // Integer percentage of answered questions, since questionIndex - 1 is the number
        // answered: 7 correct of 9 gives 700 / 9 = 77. A question still open when time ran out is
        // not counted. With nothing answered it shows 0 instead of dividing by zero.
        percentageText.setText(String.valueOf(questionIndex > 1 ? (correctCount * 100) / (questionIndex - 1) : 0));

        RelativeLayout homePage = this.resultDialog.getWindow().findViewById(R.id.anamenu);
        RelativeLayout again = this.resultDialog.getWindow().findViewById(R.id.r_yeniden_oyna);
        homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(1);
                resultDialog.dismiss();
                finish();
            }
        });

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay resets the score, counters and progress, then reloads the questions.
                // QuestionLoader sets finished again until the new set is ready, and showQuestion
                // restarts the timer.
                resultDialog.dismiss();
                finished = false;
                playSound(1);
                results = new ArrayList<>();
                totalQuestionView.setText("1 / " + Giris.questionCount);
                scoreView.setText("0/0");
                remainingTime = 100.0f;
                timeProgress.setProgress((int) remainingTime);
                correctAnswerView.setText("");
                correctCount = 0;
                wrongCount = 0;
                questionIndex = 1;
                new QuestionLoader().execute();
            }
        });

        // Cancelling the dialog, for example with the back key, closes the activity rather than
        // returning to the quiz.
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                playSound(1);
                resultDialog.dismiss();
                finish();
            }
        });
        resultDialog.show();
    }
}
