/*
 * Runs a ten-question multiplication drill for the shared static multiplier. A background
 * QuestionLoader fills the static questions list with the factors 1 to 10 in random order; the
 * keypad handlers then build an answer of up to three digits, and cevap_OnClick scores it, moves
 * to the next question and, after the tenth, opens a result dialog. The digit slots, question
 * index and counters are instance state shared by the keypad, check and dialog handlers, and the
 * repeat button resets them all before loading new questions. onCreate must run first, as it binds
 * every view the handlers use, and loading keeps checks off while the list is being rebuilt.
 */
package com.evrolio.activty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolio.multiptable.R;

import app.common.model.QuestionItem;
import app.common.util.AdManager;
import app.common.util.SoundPlayer;
import app.common.util.AppHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class OgrenTestB extends Activity {
    /**
     * Shared by every instance; the static block assigns a SecureRandom, and generateQuestions
     * draws positions from it.
     */
    public static final Random random;
    public ProgressBar progressBar;
    public TextView totalQuestionsText;
    public TextView errorCountText;
    public TextView answerText;
    public TextView correctAnswerText;
    public TextView questionText;
    public Button checkButton;
    public Toast toast;
    /**
     * Replaced by a new Dialog on each call to showResultDialog; the button listeners read this
     * field, so they act on the latest dialog.
     */
    public Dialog resultDialog = null;
    public LinearLayout adContainer;
    public AdManager adManager;
    /**
     * Static, so every instance and generateQuestions use the same value; it is 1 until other code
     * sets it, and both the prompt text and the product are built from it.
     */
    public static int multiplier;
    /**
     * Static and replaced by generateQuestions on the loader's background thread; cevap_OnClick
     * and onPostExecute index into it by position, expecting ten items.
     */
    public static ArrayList<QuestionItem> questions;
    /**
     * True while QuestionLoader replaces questions; cevap_OnClick reads nothing until it is false.
     */
    public boolean loading = false;
    /**
     * Three digit slots of the typed answer, left to right; -1 marks an empty slot, and a slot is
     * filled only after the one before it, so the text shows the filled slots in order.
     */
    public int firstAnswer = -1;
    public int secondAnswer = -1;
    public int thirdAnswer = -1;
    /**
     * Zero-based index of the question on screen, from 0 to 9; the result dialog opens while it is
     * 9 instead of moving it to 10.
     */
    public int questionIndex = 0;
    /**
     * Counters for the current round, shown as correct/wrong in errorCountText; more than two
     * wrong answers gives the failure dialog.
     */
    public int wrongCount = 0;
    public int correctCount = 0;

    static {
        random = new SecureRandom();
        questions = new ArrayList<>();
        multiplier = 1;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is put on the saved language before the activity uses it.
        super.attachBaseContext(AdsApplication.localeHelper.updateLocale(newBase));
    }

    /**
     * Rebuilds the question list off the main thread, then shows the first question; loading stays
     * true from onPreExecute to onPostExecute, so cevap_OnClick ignores checks meanwhile.
     */
    public class QuestionLoader extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            loading = true;
        }

        @Override
        public Void doInBackground(Void... params) {
            generateQuestions(OgrenTestB.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            loading = false;
            // answer times multiplier equals the product of question 0, the same value
            // cevap_OnClick later shows from product; for multiplier 3 and answer 4 the text
            // becomes =12.
            int firstQuestionAnswer = OgrenTestB.questions.get(0).answer * OgrenTestB.multiplier;
            OgrenTestB.this.questionText.setText(String.valueOf(OgrenTestB.questions.get(0).question));
            OgrenTestB.this.correctAnswerText.setText("=" + firstQuestionAnswer);
        }
    }

    /**
     * The typed number is compared with answer, the factor from 1 to 10, not with the product
     * shown after the = sign.
     */
    public void cevap_OnClick(View view) {
        // The check button is enabled only once a first digit has been typed, so the text parsed
        // below holds one to three digits and never the ? placeholder.
        if (this.checkButton.isEnabled() && !loading) {
            QuestionItem currentQuestion = questions.get(this.questionIndex);
            int userAnswer = Integer.parseInt(this.answerText.getText().toString().trim());
            if (currentQuestion.answer == userAnswer) {
                this.correctCount++;
                playEffect(2);
            } else {
                playEffect(3);
                this.wrongCount++;
                // The shared toast is reused, so its text is replaced on each wrong answer and it
                // shows the expected factor.
                this.toast.setText(getResources().getString(R.string.cevap_hata) + String.valueOf(questions.get(this.questionIndex).answer));
                this.toast.show();
            }
            this.errorCountText.setText(String.valueOf(this.correctCount) + "/" + this.wrongCount);
            // Index 9 is the tenth question: progress is filled to 10 and the dialog opens without
            // advancing the index. For example, 8 correct and 2 wrong gives showResultDialog(0),
            // while 3 wrong gives 1.
            if (this.questionIndex + 1 > 9) {
                this.progressBar.setProgress(Math.min(this.questionIndex + 1, 10));
                if (this.wrongCount > 2) {
                    this.showResultDialog(1);
                } else {
                    this.showResultDialog(0);
                }
            } else {
                // Otherwise the next question is shown, the digit slots are cleared and the check
                // button is disabled before questionIndex moves on, so the labels use index+1 and
                // index+2. After the third answer the counter shows 4 / 10 and progress is 3.
                this.questionText.setText(String.valueOf(questions.get(this.questionIndex + 1).question));
                this.answerText.setText("?");
                this.correctAnswerText.setText("=" + questions.get(this.questionIndex + 1).product);
                this.totalQuestionsText.setText(String.valueOf(this.questionIndex + 2) + " / 10");
                this.firstAnswer = -1;
                this.secondAnswer = -1;
                this.thirdAnswer = -1;
                this.answerText.setText("?");
                this.progressBar.setProgress(Math.min(this.questionIndex + 1, 10));
                this.checkButton.setEnabled(false);
                ++this.questionIndex;
            }
        }
    }

    /**
     * effectId goes straight to SoundPlayer; this file uses 1 for taps, 2 for a correct answer and
     * 3 for a wrong one. Nothing plays while Giris.soundEnabled is false.
     */
    public final void playEffect(int effectId) {
        if (Giris.soundEnabled) {
            SoundPlayer.play(effectId, 1.0f);
        }
    }

    // Sizes the keypad buttons for a few known screen heights
    public final void styleButton(int resId, Typeface typeface, int screenHeight) {
        Button button = (Button) this.findViewById(resId);
        button.setTypeface(typeface);
        ViewGroup.LayoutParams params = button.getLayoutParams();

        // Worked cases: a height of 320 gives 35x35; 400, 450 or 240 fall to the last branch and
        // give 55x55; 480 gives 63 and 800 gives 110; a height such as 1920 matches no inner case,
        // so the button keeps its layout size.
        if (screenHeight == 320) {
            params.width = 35;
            params.height = 35;
            button.setLayoutParams(params);
        } else if (screenHeight != 400 && screenHeight > 470) {
            if (screenHeight == 480) {
                params.width = 63;
                params.height = 63;
                button.setLayoutParams(params);
            } else if (screenHeight == 800) {
                params.width = 110;
                params.height = 110;
                button.setLayoutParams(params);
            }
        } else {
            params.width = 55;
            params.height = 55;
            button.setLayoutParams(params);
        }
    }

    /**
     * resultCode 0 keeps the yes/no pair (new lesson or repeat); any other code hides that pair
     * and shows the single OK button instead.
     */
    public final void showResultDialog(int resultCode) {
        resultDialog = new Dialog(this, R.style.GameDialogTheme2);
        resultDialog.getWindow().getAttributes().windowAnimations = R.style.Kredi_DialogAnimation;
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.setContentView(R.layout.test_dialog);
        Button yesButton = resultDialog.getWindow().findViewById(R.id.btn_evet);
        Button noButton = resultDialog.getWindow().findViewById(R.id.btn_hayir);
        yesButton.setText(getResources().getString(R.string.yeni_ders));
        noButton.setText(getResources().getString(R.string.tekrar));
        Button closeButton = resultDialog.getWindow().findViewById(R.id.close_button);
        Button okButton = resultDialog.getWindow().findViewById(R.id.btn_evet_tek);
        okButton.setText(getResources().getString(R.string.tamam));
        ((TextView) resultDialog.getWindow().findViewById(R.id.title)).setText(getResources().getString(R.string.dikkat));
        TextView messageText = resultDialog.getWindow().findViewById(R.id.message);
        // Always divides by 10, the round length; 7 correct gives 70, which replaces the % in the
        // message text.
        int correctPercentage = (this.correctCount * 100) / 10;

        if (resultCode == 0) {
            String successMessage = getResources().getString(R.string.ogrentest_mesaj_basarili).replace("%", String.valueOf(correctPercentage));
            messageText.setText(successMessage);
        } else {
            String failureMessage = getResources().getString(R.string.ogrentest_mesaj_basarisiz).replace("%", String.valueOf(correctPercentage));
            messageText.setText(failureMessage);
            LinearLayout yesNoLayout = resultDialog.getWindow().findViewById(R.id.root_evet_hayir);
            yesNoLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }


        // OK, close and cancel all dismiss the dialog and end the activity the same way; only yes
        // and no differ.
        okButton.setOnClickListener(view -> {
            playEffect(1);
            resultDialog.dismiss();
            finish();
        });

        yesButton.setOnClickListener(view -> {
            playEffect(1);
            resultDialog.dismiss();
            // Sets the static flag on Ogren before finishing; the OK, close and cancel paths leave
            // it untouched.
            Ogren.advanceOnResume = true;
            finish();
        });

        // Repeats the round in place: every counter, digit slot and label goes back to its
        // onCreate value before QuestionLoader rebuilds the questions, so the new round starts
        // from index 0.
        noButton.setOnClickListener(view -> {
            playEffect(1);
            resultDialog.dismiss();
            totalQuestionsText.setText("1 / 10");
            errorCountText.setText("0/0");
            progressBar.setMax(10);
            progressBar.setProgress(0);
            firstAnswer = -1;
            secondAnswer = -1;
            thirdAnswer = -1;
            questionIndex = 0;
            wrongCount = 0;
            correctCount = 0;
            answerText.setText("?");
            checkButton.setEnabled(false);
            new QuestionLoader().execute();
        });

        closeButton.setOnClickListener(view -> {
            playEffect(1);
            resultDialog.dismiss();
            finish();
        });

        resultDialog.setOnCancelListener(dialog -> {
            playEffect(1);
            resultDialog.dismiss();
            finish();
        });

        resultDialog.show();
    }

    /**
     * Shared click handler for the keypad; each digit goes to handleNumberInput, which fills the
     * next empty slot, and btn_sil removes the last one.
     */
    public void giris_numaraOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sil:
                handleDeleteButtonClick();
                break;
            case R.id.btn_cevap0:
                // An answer cannot start with zero
                if (firstAnswer == -1) {
                    answerText.setText("?");
                } else {
                    handleNumberInput(0);
                }
                break;
            case R.id.btn_cevap1:
                handleNumberInput(1);
                break;
            case R.id.btn_cevap2:
                handleNumberInput(2);
                break;
            case R.id.btn_cevap3:
                handleNumberInput(3);
                break;
            case R.id.btn_cevap4:
                handleNumberInput(4);
                break;
            case R.id.btn_cevap5:
                handleNumberInput(5);
                break;
            case R.id.btn_cevap6:
                handleNumberInput(6);
                break;
            case R.id.btn_cevap7:
                handleNumberInput(7);
                break;
            case R.id.btn_cevap8:
                handleNumberInput(8);
                break;
            case R.id.btn_cevap9:
                handleNumberInput(9);
                break;
        }
    }

    /**
     * Static and given the activity, so the delayed runnable in onCreate can call it; any
     * exception while creating the AdManager or showing the banner is swallowed, and the quiz goes
     * on without an ad.
     */
    public static void initAds(OgrenTestB context) {
        try {
            context.adManager = new AdManager(context);
            Display display = context.getWindowManager().getDefaultDisplay();
            AdManager.showBanner(context.adContainer, display);
        } catch (Exception e) {
        }
    }

    // Builds ten questions in random order, each factor from 1 to 10 used once
    public static void generateQuestions(OgrenTestB context) {
        // A fresh list is assigned rather than the old one cleared; all ten prompts hold the same
        // multiplier + x text.
        questions = new ArrayList<>();
        String[] prompts = new String[10];
        prompts[0] = multiplier + "x";
        prompts[1] = multiplier + "x";
        prompts[2] = multiplier + "x";
        prompts[3] = multiplier + "x";
        prompts[4] = multiplier + "x";
        prompts[5] = multiplier + "x";
        prompts[6] = multiplier + "x";
        prompts[7] = multiplier + "x";
        prompts[8] = multiplier + "x";
        prompts[9] = multiplier + "x";

        ArrayList<Integer> uniquePositions = new ArrayList<>();

        // Rejection sampling: a position already taken undoes the loop step with i--, so the loop
        // ends only once all ten positions are used. With multiplier 3, position 3 gives prompt
        // 3x, product 12 and answer 4.
        for (int i = 0; i < 10; i++) {
            // nextDouble is below 1, so the cast gives 0 to 9; adding 1 and then subtracting 1
            // leaves a position from 0 to 9.
            int randomPosition = (int) (random.nextDouble() * 10) + 1;
            randomPosition--;

            if (!uniquePositions.contains(randomPosition)) {
                uniquePositions.add(randomPosition);
                QuestionItem question = new QuestionItem();
                question.question = prompts[randomPosition];

                question.product = (randomPosition + 1) * multiplier;
                // Dividing the product by multiplier gives back position+1, the factor to be
                // typed; multiplier must not be 0 here.
                question.answer = question.product / multiplier;

                questions.add(question);
            } else {
                i--;
            }
        }
    }

    /**
     * Removes the last digit based on the displayed length: 3 drops the third slot, 2 the second,
     * and 1 clears all slots and disables checking. A lone ? also has length 1, and in that case
     * no sound plays.
     */
    private void handleDeleteButtonClick() {
        if (answerText.getText().toString().trim().length() == 3) {
            playEffect(1);
            thirdAnswer = -1;
            answerText.setText(String.valueOf(firstAnswer) + String.valueOf(secondAnswer));
        } else if (answerText.getText().toString().trim().length() == 2) {
            playEffect(1);
            thirdAnswer = -1;
            secondAnswer = -1;
            answerText.setText(String.valueOf(firstAnswer));
        } else if (answerText.getText().toString().trim().length() == 1) {
            if (!answerText.getText().toString().trim().equals("?")) {
                playEffect(1);
            }
            thirdAnswer = -1;
            secondAnswer = -1;
            firstAnswer = -1;
            answerText.setText("?");
            checkButton.setEnabled(false);
        }
    }

    /**
     * Fills the first empty slot in order, and the first digit enables the check button; once all
     * three slots hold digits, further presses match no branch, which caps answers at 999.
     */
    private void handleNumberInput(int number) {
        if (firstAnswer == -1) {
            playEffect(1);
            checkButton.setEnabled(true);
            firstAnswer = number;
            answerText.setText(String.valueOf(firstAnswer));
        } else if (firstAnswer > -1 && secondAnswer == -1) {
            playEffect(1);
            secondAnswer = number;
            answerText.setText(String.valueOf(firstAnswer) + String.valueOf(secondAnswer));
        } else if (secondAnswer > -1 && thirdAnswer == -1) {
            playEffect(1);
            thirdAnswer = number;
            answerText.setText(String.valueOf(firstAnswer) + String.valueOf(secondAnswer) + String.valueOf(thirdAnswer));
        }
    }

    /**
     * Plays the tap sound and ends the activity without confirming, the same as the back image.
     */
    @Override
    public void onBackPressed() {
        playEffect(1);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to go fullscreen is ignored, so the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }

        setContentView(R.layout.test_klasik_b);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        Bitmap pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn_pressed);
        Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn);

        // The back button is sized from the screen height: 8% of it, with the width derived from
        // that. A height of 1000 gives 80 and a width of 100 after truncation.
        int buttonHeight = (int) (screenHeight * 0.08);
        int buttonWidth = (int) (buttonHeight / 0.7931034482758621);

        pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap, buttonWidth, buttonHeight, true);
        normalBitmap = Bitmap.createScaledBitmap(normalBitmap, buttonWidth, buttonHeight, true);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches; the second entry covers the not-pressed case.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressedBitmap));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(getResources(), normalBitmap));

        ImageView backImageView = findViewById(R.id.img_geri);
        adContainer = findViewById(R.id.reklam);

        if (AppHelper.canShowAds(this)) {
            // Ads start three seconds after creation; the inner post queues initAds through the
            // container's main-thread queue.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            initAds(OgrenTestB.this);
                        }
                    });
                }
            }, 3000L);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        backImageView.setImageDrawable(stateListDrawable);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playEffect(1);
                finish();
            }
        });

        TextView titleTextView = findViewById(R.id.txt_title);
        titleTextView.setText(getResources().getString(R.string.button_testb));
        titleTextView.setTypeface(Giris.chalkTypeface);

        checkButton = findViewById(R.id.btn_cevap);
        checkButton.setEnabled(false);

        totalQuestionsText = findViewById(R.id.txt_toplam_soru);
        totalQuestionsText.setText("1 / 10");

        errorCountText = findViewById(R.id.txt_hata);
        errorCountText.setText("0/0");

        questionText = findViewById(R.id.txt_soru);
        correctAnswerText = findViewById(R.id.txt_dogru_cevap);
        answerText = findViewById(R.id.txt_soru_isaret);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(10);

        firstAnswer = -1;
        secondAnswer = -1;
        thirdAnswer = -1;
        questionIndex = 0;
        wrongCount = 0;
        correctCount = 0;

        // Started only after the views are bound, since onPostExecute writes to questionText and
        // correctAnswerText.
        new QuestionLoader().execute();

        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 5);

        // Keypad sizes use the default display's metrics, a separate reading from the resources
        // height used for the back button above.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;

        Typeface numberTypeface = Typeface.createFromAsset(getAssets(), "number.ttc");

        styleButton(R.id.btn_cevap0, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap1, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap2, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap3, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap4, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap5, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap6, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap7, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap8, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap9, numberTypeface, displayHeight);
        styleButton(R.id.btn_sil, numberTypeface, displayHeight);
        styleButton(R.id.btn_cevap, numberTypeface, displayHeight);

        Typeface chalkTypeface = Typeface.createFromAsset(getAssets(), "chalk.ttf");
        questionText.setTypeface(chalkTypeface);
        correctAnswerText.setTypeface(chalkTypeface);
        answerText.setTypeface(chalkTypeface);
    }

    @Override
    public void onDestroy() {
        // Static calls, so they run whether or not initAds ever created an AdManager.
        AdManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.resume();
    }
}
