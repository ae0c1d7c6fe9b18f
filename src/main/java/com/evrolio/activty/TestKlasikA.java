/*
 * Runs a timed multiplication quiz. A background task builds every product from 1X1 to 12X10 and
 * shuffles them into dsorular; then the first question is shown and a 30-second QuestionTimer
 * starts. Keypad taps fill up to three digit slots shown in txt_cevap. Submitting compares the
 * typed number with the current question, appends an AnswerRecord to the static cevaplar list, and
 * moves on with a restarted timer. After Giris.questionCount submissions, or as soon as a
 * question's timer runs out, sonuc_goster stops the round and opens a results dialog whose
 * ResultAdapter lists cevaplar. The bitti flag blocks submitting while questions are rebuilt and
 * after results are shown.
 */
package com.evrolio.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.View.OnClickListener;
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

public class TestKlasikA extends Activity {

	public ProgressBar progressBar;
	public Dialog sonuc_dialog = null;
	/**
	 * Submitted answers in order. It is static so the static ResultAdapter can read the correct
	 * flags by position, and it is replaced with a new list in onCreate and on replay.
	 */
	public static ArrayList<AnswerRecord> cevaplar= new ArrayList<AnswerRecord>();
	/**
	 * True while LoadQuestionsTask rebuilds the questions and once results are shown; while it is
	 * set, cevap_OnClick and the timer's onFinish do nothing.
	 */
	public boolean bitti=false;
	/**
	 * Counts down 30 s for the current question in 1 s ticks; showNextQuestion cancels it and
	 * starts it again.
	 */
	public QuestionTimer timer = new QuestionTimer(30000, 1000);
	/**
	 * Progress bar value counting down from 100. Each tick subtracts 3.3, so after 10 ticks it is
	 * 67, and after 30 ticks it is about 1.
	 */
	public float timeLeft=100.0f;
	/**
	 * All 120 questions in table order, with answers kept as strings; generateQuestions rebuilds
	 * it each time.
	 */
	public static ArrayList<AnswerRecord> sorular= new ArrayList<AnswerRecord>();
	/**
	 * The shuffled questions in play; index soru_sayac-1 is the question on screen.
	 */
	public static ArrayList<QuestionItem> dsorular= new ArrayList<QuestionItem>();
	public TextView txt_soru;
	public TextView txt_s_sayi;
	public TextView txt_cevap;
	public TextView txt_hata;
	/**
	 * 1-based number of the question on screen; after the last submission it is questionCount+1,
	 * which ends the round.
	 */
	public int soru_sayac=1;
	public int dogru_sayac=0;
	public int yanlis_sayac=0;
	public static final Random rgenerator = new SecureRandom();
	/**
	 * The three typed digits, from left to right. A value of -1 marks an empty slot, and the slots
	 * fill only in order.
	 */
	public int btnindex1=-1;
	public int btnindex2=-1;
	public int btnindex3=-1;
	public Button btn_cevap;
	/**
	 * Static so the static ResultAdapter and the results dialog can set fonts without an activity
	 * instance.
	 */
	public static Typeface chalk;
	public static Typeface font;
	public static int[] checkIcons = { R.drawable.test_hayir, R.drawable.test_tamam };
	public AdManager adHelper;
	public LinearLayout adv;

	@Override
	public void attachBaseContext(Context base) {
		// The base context is wrapped by the locale helper before the activity reads any
		// resources, so the strings and layouts loaded in onCreate come from the locale it
		// returns.
		super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
	}
	/**
	 * Fills sorular with i X j for i from 1 to 12 and j from 1 to 10, giving ids 1 to 120; for
	 * example, i=7 and j=8 give "7X8=" with answer "56". It then draws random indexes into
	 * dsorular until each index has been taken once, so dsorular is a full shuffle of the 120. It
	 * runs on the LoadQuestionsTask worker thread and assigns both static lists anew.
	 */
	public static void generateQuestions(TestKlasikA obj) {
		sorular= new ArrayList<AnswerRecord>();
		dsorular= new ArrayList<QuestionItem>();
		int id=0;
		for(int i=1;i<13;i++) { 
			for (int j=1;j<11;j++) {
				AnswerRecord fi = new AnswerRecord();
				String s = i+"X"+j+"=";
				id++;
				fi.id= id;
				fi.question= String.valueOf(s);
				fi.factor=i;
				fi.answer=String.valueOf(i*j);
				sorular.add(fi);

			}
		}
		ArrayList<Integer> r_sorular= new ArrayList<Integer>();
		int size=sorular.size();
		int rnd=0;

		for (int i=0;i<size;i++) {
			// nextDouble is in [0,1), so rnd falls in 0..size-1; with size 120, a draw of 0.5
			// gives index 60.
			rnd=(int) (rgenerator.nextDouble() * size);
			// A repeated index is rejected and i is stepped back, so the loop keeps drawing until
			// it has 120 distinct indexes. Late in the loop, most draws are rejects.
			if(!r_sorular.contains(rnd)) {
				r_sorular.add(rnd);
				QuestionItem question = new QuestionItem();
				/* bu soruları oluşturduğumuz listeye atıyoruz. */
				question.question=sorular.get(rnd).question;
				question.factor=sorular.get(rnd).factor;
				// The answer is stored as an int so cevap_OnClick can compare it directly with the
				// parsed typed number.
				question.answer=Integer.parseInt(sorular.get(rnd).answer);
				/* sorular sınıfına oluşturduğumuz sorulardan listeyi ekliyoruz */
				dsorular.add(question);	
			}else {
				//yapacak birsey yok, listede aynı soru girdiyse direk yenisini rastgele secer.
				i--;
			}

		}

	}

	/**
	 * Sound 1 is used for taps and navigation, 2 for a correct answer and 3 for a wrong one.
	 * Nothing plays while Giris.soundEnabled is false.
	 */
	public final void playSound(int sound) {
		if(Giris.soundEnabled) SoundPlayer.play(sound, 1.0f);
	}

	/**
	 * Each digit key fills the first empty slot among btnindex1..3 and redraws txt_cevap from the
	 * filled slots. Once all three slots are set, digit taps are ignored, which caps answers at
	 * three digits. The first digit enables submit. The delete key removes the last digit,
	 * choosing the case by the length of the shown text, and disables submit when the text becomes
	 * empty.
	 */
	public void giris_numaraOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cevap0:
			// Zero cannot be the first digit: with nothing typed, the text just stays empty and
			// submit stays disabled.
			if(btnindex1==-1) {
				txt_cevap.setText("");
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex2=0;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=0;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap1:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=1;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=1;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=1;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap2:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=2;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=2;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=2;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap3:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=3;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=3;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=3;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap4:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=4;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=4;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=4;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap5:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=5;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=5;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=5;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap6:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=6;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=6;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=6;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap7:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=7;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=7;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=7;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap8:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=8;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=8;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=8;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;
		case R.id.btn_cevap9:
			if(btnindex1==-1) {
				playSound(1);
				btn_cevap.setEnabled(true);
				btnindex1=9;
				txt_cevap.setText(String.valueOf(btnindex1));
			}else if(btnindex1>-1 && btnindex2==-1) {
				playSound(1);
				btnindex2=9;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			}else if(btnindex2>-1 && btnindex3==-1) {
				playSound(1);
				btnindex3=9;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2)+String.valueOf(btnindex3));
			}
			break;

		case R.id.btn_sil:
			// Example: the shown text "56" has length 2, so slots two and three are cleared and
			// "5" is shown.
			if(txt_cevap.getText().toString().trim().length()==3) {
				playSound(1);
				btnindex3=-1;
				txt_cevap.setText(String.valueOf(btnindex1)+String.valueOf(btnindex2));
			
			}else if(txt_cevap.getText().toString().trim().length()==2) {
				playSound(1);
				btnindex3=-1;
				btnindex2=-1;
				txt_cevap.setText(String.valueOf(btnindex1));
			
			}else if(txt_cevap.getText().toString().trim().length()==1) {
				playSound(1);
				btnindex3=-1;
				btnindex2=-1;
				btnindex1=-1;
				txt_cevap.setText("");
				btn_cevap.setEnabled(false);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer keeps onFinish from building the results dialog after the activity
		// is gone.
		timer.cancel();
		AdManager.destroy();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		AdManager.resume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A failure to go fullscreen is ignored, and setup continues.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		} catch (Exception e) {
		}
		setContentView(R.layout.test_klasik_a);
		cevaplar = new ArrayList<AnswerRecord>();
		bitti = false;
		// Stored in the static fields that ResultAdapter and the results dialog read.
		chalk= Typeface.createFromAsset(getAssets() , "chalk.ttf");  
		font= Typeface.createFromAsset(getAssets() , "font.ttf");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenHeightPx = metrics.heightPixels;
		Bitmap backPressed = BitmapFactory.decodeResource(getResources(),R.drawable.geri_btn_pressed);

		Bitmap back = BitmapFactory.decodeResource(getResources(),R.drawable.geri_btn);
		// The back button image is 8% of the screen height tall, and wider by the ratio 1/0.7931.
		// Example: a height of 800 px gives height = 64 and width = (int)(64/0.7931) = 80, so the
		// image is 80 wide and 64 tall.
		int height = (int) (screenHeightPx*0.08), width = (int) (height/0.7931034482758621);
		Bitmap scaledBackPressed = Bitmap.createScaledBitmap(backPressed, width, height, true);
		Bitmap scaledBack = Bitmap.createScaledBitmap(back, width, height, true);

		StateListDrawable selector = new StateListDrawable();

		selector.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), scaledBackPressed));
		selector.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(getResources(), scaledBack));
		ImageView btn_geri= (ImageView) findViewById(R.id.img_geri);
		adv = (LinearLayout) findViewById(R.id.reklam);
		// The banner loads 3 s after creation, queued through the ad container; when ads are not
		// allowed, the container is removed from the layout.
		if(Giris.helper.canShowAds(this)) {
			new Handler().postDelayed(new Runnable()
			{
				public void run() 
				{
					adv.post(new Runnable()
					{
						public void run() {
							loadAd(TestKlasikA.this);
						}
					});
				}
			}, 3000);
		}
		else {
			adv.setVisibility(View.GONE);
		}
		btn_geri.setImageDrawable(selector);

		btn_geri.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				playSound(1);
				timer.cancel();
				finish();
			}
		});
		TextView txt_baslik=(TextView)findViewById(R.id.txt_title);
		txt_baslik.setText(getResources().getString(R.string.giris_4));
		txt_baslik.setTypeface(Giris.chalkTypeface);
		btn_cevap= (Button) findViewById(R.id.btn_cevap);
		btn_cevap.setEnabled(false);
		txt_s_sayi= (TextView) findViewById(R.id.txt_toplam_soru);
		// The counter shows the 1-based question number over the total set in Giris.
		txt_s_sayi.setText("1 / "+String.valueOf(Giris.questionCount));
		txt_hata= (TextView) findViewById(R.id.txt_hata);
		txt_hata.setText("0/0");
		txt_soru=(TextView) findViewById(R.id.txt_soru);
		txt_cevap=(TextView) findViewById(R.id.txt_dogru_cevap);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress((int) timeLeft);
		btnindex1=-1;
		btnindex2=-1;
		btnindex3=-1;
		soru_sayac=1;
		dogru_sayac=0;
		yanlis_sayac=0;

		// Questions are built off the UI thread; the first question and the timer start only in
		// onPostExecute.
		new LoadQuestionsTask().execute();

		DisplayMetrics metrics2 = new DisplayMetrics();
		TestKlasikA.this.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
		int screenHeight = metrics2.heightPixels;
		// This local face shadows the static font field and styles only the keypad; the results
		// dialog uses the static font.ttf face.
		Typeface font = Typeface.createFromAsset(getAssets(), "number.ttc");
		styleButton(R.id.btn_cevap0,font, screenHeight);
		styleButton(R.id.btn_cevap1,font, screenHeight);
		styleButton(R.id.btn_cevap2,font, screenHeight);
		styleButton(R.id.btn_cevap3,font, screenHeight);
		styleButton(R.id.btn_cevap4,font, screenHeight);
		styleButton(R.id.btn_cevap5,font, screenHeight);
		styleButton(R.id.btn_cevap6,font, screenHeight);
		styleButton(R.id.btn_cevap7,font, screenHeight);
		styleButton(R.id.btn_cevap8,font, screenHeight);
		styleButton(R.id.btn_cevap9,font, screenHeight);
		styleButton(R.id.btn_sil,font, screenHeight);
		styleButton(R.id.btn_cevap,font, screenHeight);
		txt_soru.setTypeface(chalk);
		txt_cevap.setTypeface(chalk);
	}
	// sizes the keypad button by screen height in pixels
	public final void styleButton(int id, Typeface font,int s_h) {
		Button button=(Button)findViewById(id);
		button.setTypeface(font);
		// Heights are checked in this order: exactly 320 gives 35 px, exactly 400 or anything up
		// to 470 gives 55 px, exactly 480 gives 63 px, and exactly 800 gives 110 px. Any other
		// height, such as 720, leaves the layout size unchanged.
		if(s_h==320) {
			button.getLayoutParams().width=35;
			button.getLayoutParams().height=35;
			button.setLayoutParams(button.getLayoutParams());
		}else if(s_h==400) {
			button.getLayoutParams().width=55;
			button.getLayoutParams().height=55;
			button.setLayoutParams(button.getLayoutParams());
		}else if(s_h<=470) {
			button.getLayoutParams().width=55;
			button.getLayoutParams().height=55;
			button.setLayoutParams(button.getLayoutParams());
		}else if(s_h==480) {
			button.getLayoutParams().width=63;
			button.getLayoutParams().height=63;
			button.setLayoutParams(button.getLayoutParams());
		}else if(s_h==800) {
			button.getLayoutParams().width=110;
			button.getLayoutParams().height=110;
			button.setLayoutParams(button.getLayoutParams());
		}

	}

	/**
	 * The typed text is compared as an int with the answer at index soru_sayac-1. soru_sayac is
	 * 1-based, so it points at the question on screen. A record is added to cevaplar for every
	 * submission, right or wrong. Nothing is read while the questions are being built.
	 */
	public void cevap_OnClick(View view) {
		// Submit is enabled only after a first nonzero digit, so txt_cevap holds one to three
		// digits when it is parsed below.
		if(btn_cevap.isEnabled() && !bitti) {
			AnswerRecord tcevap =new AnswerRecord();
			tcevap.question= txt_soru.getText().toString().trim();
			tcevap.answer= String.valueOf(dsorular.get(soru_sayac-1).answer);
			if(dsorular.get(soru_sayac-1).answer ==Integer.parseInt(txt_cevap.getText().toString().trim())) {		
				playSound(2);
				dogru_sayac++;
				tcevap.correct=true;

			} else {
				playSound(3);
				yanlis_sayac++;
				tcevap.correct=false;
			}
			cevaplar.add(tcevap);
			// Example: with questionCount 10, the tenth submission makes soru_sayac 11 and ends
			// the round; otherwise the next question gets a full bar and a restarted timer.
			soru_sayac++;
			txt_hata.setText(String.valueOf(dogru_sayac)+"/"+yanlis_sayac);
			btnindex1=-1;
			btnindex2=-1;
			btnindex3=-1;
			txt_cevap.setText("");
			btn_cevap.setEnabled(false);
			if(soru_sayac>Giris.questionCount) {
				if(!bitti) sonuc_goster();
			}else {

				txt_s_sayi.setText(String.valueOf(soru_sayac)+" / "+String.valueOf(Giris.questionCount));
				timeLeft=100;
				progressBar.setProgress((int) timeLeft);
				showNextQuestion();
			}

		}
	}

	/**
	 * Setting bitti and cancelling the timer first turn any later submit or timer finish into a
	 * no-op, so only one dialog is built per round. The dialog lists cevaplar, shows the right and
	 * wrong counts and the percentage, and offers main menu or replay. Replay resets every counter
	 * and reruns LoadQuestionsTask, which reshuffles the questions.
	 */
	public final void sonuc_goster() {
		timeLeft=0;
		bitti=true;
		timer.cancel();
		sonuc_dialog= new Dialog(TestKlasikA.this, R.style.GameDialogTheme1);
		// The dialog window is fully transparent and fills the screen.
		sonuc_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		sonuc_dialog.setContentView(R.layout.sinav_sonu);
		sonuc_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ListView sonuclar=(ListView)sonuc_dialog.findViewById(R.id.list);

		ResultAdapter lst_adapter = new ResultAdapter(TestKlasikA.this, cevaplar); 
		sonuclar.setAdapter(lst_adapter); 
		final LinearLayout dialogAdContainer= (LinearLayout) sonuc_dialog.getWindow().findViewById(R.id.reklam);
		if(Giris.helper.canShowAds(this)) {
			new Handler().postDelayed(new Runnable()
			{
				public void run() 
				{
					// This is posted through the activity's ad container, but the banner is shown
					// in the dialog's own container, dialogAdContainer.
					adv.post(new Runnable()
					{
						public void run() {
							try {
								adHelper= new AdManager(TestKlasikA.this);
								Display display = getWindowManager().getDefaultDisplay();
								adHelper.showBanner(dialogAdContainer,display);
							}catch (Exception e) {
							}
						}
					});
				}
			}, 3000);
		}
		else {
			dialogAdContainer.setVisibility(View.GONE);
		}
		TextView dogru_sayisi = (TextView) sonuc_dialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi);
		dogru_sayisi.setText(String.valueOf(dogru_sayac));
		TextView yanlis_sayisi = (TextView) sonuc_dialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi);
		yanlis_sayisi.setText(String.valueOf(yanlis_sayac));
		TextView yuzde_orani = (TextView) sonuc_dialog.getWindow().findViewById(R.id.txt_yuzde_orani);
		TextView txt_dc=(TextView)sonuc_dialog.getWindow().findViewById(R.id.txt_dogru_cevap_sayisi_baslik);
		TextView txt_yc=(TextView)sonuc_dialog.getWindow().findViewById(R.id.txt_yanlis_cevap_sayisi_baslik);
		TextView txt_yo=(TextView)sonuc_dialog.getWindow().findViewById(R.id.txt_yuzde_orani_baslik);
		txt_dc.setTypeface(font);
		txt_yc.setTypeface(font);
		txt_yo.setTypeface(font);
		dogru_sayisi.setTypeface(font);
		yanlis_sayisi.setTypeface(font);
		yuzde_orani.setTypeface(font);
		// The percentage is over answered questions, using integer division: 3 right of 4 answered
		// (soru_sayac 5) gives 75. With none answered it shows 0 rather than dividing by zero.
		yuzde_orani.setText(String.valueOf(soru_sayac>1? ((dogru_sayac*100)/(soru_sayac-1)):0));


		RelativeLayout r_anamenu = (RelativeLayout) sonuc_dialog.getWindow().findViewById(R.id.anamenu);
		RelativeLayout r_yenidenoyna = (RelativeLayout) sonuc_dialog.getWindow().findViewById(R.id.r_yeniden_oyna);
		r_anamenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				sonuc_dialog.dismiss();
				finish();
			}
		});
		r_yenidenoyna.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sonuc_dialog.dismiss();
				bitti = false;
				playSound(1);
				cevaplar = new ArrayList<AnswerRecord>();
				txt_s_sayi.setText("1"+ " / "+Giris.questionCount);
				txt_hata.setText("0/0");
				timeLeft=100;
				btnindex1=-1;
				btnindex2=-1;
				btnindex3=-1;
				txt_cevap.setText("");
				btn_cevap.setEnabled(false);
				progressBar.setProgress((int) timeLeft);
				txt_cevap.setText("");
				dogru_sayac=0;
				yanlis_sayac=0;
				soru_sayac=1;
				new LoadQuestionsTask().execute();
			}
		});
		// Cancelling the dialog, for example with back, leaves the activity the same way the
		// main-menu button does.
		sonuc_dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				playSound(1);
				sonuc_dialog.dismiss();
				finish();
			}
		});
		sonuc_dialog.show();
	}

	/**
	 * Cancelling first makes start begin a fresh 30 s count instead of leaving the old one
	 * running. It reads dsorular, so it runs only after LoadQuestionsTask has filled the list.
	 */
	public final void showNextQuestion() {
		timer.cancel();
		txt_soru.setText(dsorular.get(soru_sayac-1).question);
		txt_cevap.setText("");
		timer.start();
	}
	/**
	 * Its onFinish ends the whole round, not just the current question.
	 */
	public class QuestionTimer extends CountDownTimer {
		public QuestionTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if(!bitti) sonuc_goster();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// timeLeft is decreased before the cast; with ticks about once a second, 30 s takes
			// the bar from 100 to about 1.
			progressBar.setProgress((int) (timeLeft-=3.3));

		}

	}

	@Override
	public void onBackPressed() {
		playSound(1);
		// The timer is cancelled before finishing so the countdown cannot open the results dialog
		// afterwards.
		timer.cancel();
		finish();
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	public static class ResultHolder {
		public TextView bold_title;
		public TextView title;
		public TextView txt_sc;
	} 

	@SuppressLint("InflateParams")
	public static class ResultAdapter extends BaseAdapter { 
		public LayoutInflater mInflater;
		/**
		 * Static, so constructing an adapter replaces the list that every instance reads.
		 */
		public static ArrayList<AnswerRecord> items;

		public ResultAdapter(Context context,  ArrayList<AnswerRecord> results) { 
			items = results; 
			mInflater = LayoutInflater.from(context); 
		} 
		public int getCount() { 
			return items.size(); 
		} 
		public Object getItem(int position) { 
			return items.get(position); 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		/**
		 * Inflates and caches the row views only when convertView is null. Otherwise it reuses the
		 * holder from the tag and only resets the texts and the icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) { 
			ResultHolder holder; 
			if (convertView == null) { 
				convertView = mInflater.inflate(R.layout.ogren_row, null); 
				holder = new ResultHolder(); 
				holder.title = (TextView) convertView.findViewById(R.id.txt_bilgi); 
				holder.bold_title = (TextView) convertView.findViewById(R.id.txt_sonuc); 
				holder.txt_sc = (TextView) convertView.findViewById(R.id.check);
				holder.title.setTypeface(chalk);
				holder.bold_title.setTypeface(chalk);
				holder.txt_sc.setBackgroundResource(checkIcons[0]);

				convertView.setTag(holder); 
			} else { 
				holder = (ResultHolder) convertView.getTag(); 
			}

			holder.title.setText(String.valueOf(items.get(position).question)); 
			holder.bold_title.setText(String.valueOf(items.get(position).answer)); 	
			// checkIcons[0] marks a wrong answer and checkIcons[1] a correct one. The flag is read from
			// cevaplar by position.
			if(!cevaplar.get(position).correct) {
				holder.txt_sc.setBackgroundResource(checkIcons[0]);

			}else {
				holder.txt_sc.setBackgroundResource(checkIcons[1]);
			}
			return convertView; 
		} 


	} 
	/**
	 * Rebuilds the question lists off the UI thread. onPreExecute and onPostExecute run on the UI
	 * thread around that work, so bitti blocks submits for the whole rebuild and the next question
	 * appears only afterwards.
	 */
	public class LoadQuestionsTask extends AsyncTask<Void,Void,Void> {
		public LoadQuestionsTask() {

		}

		@Override
		public void onPreExecute() {
			// Answers are ignored while the worker thread replaces the question lists.
			bitti = true;
		}

		@Override
		public Void doInBackground(Void... params) {
			generateQuestions(TestKlasikA.this);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			bitti = false;
			showNextQuestion();
		}
	}
	/**
	 * Creates the activity's AdManager and shows a banner in adv; any exception while doing so is
	 * ignored.
	 */
	public static void loadAd(TestKlasikA obj) {
		try {
			obj.adHelper= new AdManager(obj);
			Display display = obj.getWindowManager().getDefaultDisplay();
			obj.adHelper.showBanner(obj.adv,display);	
		} catch (Exception e) {
		}

	}
}
