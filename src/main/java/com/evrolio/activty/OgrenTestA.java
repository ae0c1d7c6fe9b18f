package com.evrolio.activty;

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

public class OgrenTestA extends Activity {
	
	/**
	 * Holds the current round's questions, and is replaced each time questions are generated.
	 * Index i is question number i+1.
	 */
	public static ArrayList<QuestionItem> questions = new ArrayList<QuestionItem>();
	/**
	 * True while LoaderTask replaces questions; cevap_OnClick reads nothing until it is false.
	 */
	public boolean loading = false;
	public static final Random secureRandom = new SecureRandom();
	public int firstChoice=-1;
	public int secondChoice=-1;
	public int thirdChoice=-1;
	public Toast uyari;
	public TextView toplamSoru;
	public TextView txt_soru;
	public TextView txt_cevap;
	public TextView hata;
	public Dialog diyalog = null;
	public Button btnWeiter;
	/**
	 * carpan is static and sets the multiplication table for every question. It is read when
	 * questions are generated, so it must be set before LoaderTask runs.
	 */
	public static int carpan =1;
	public ProgressBar yukleniyor;
	public int yanlis = 0;
	public int dogru = 0;
	public LinearLayout adView; 
 	public AdManager adManager;

	 @Override
  public void attachBaseContext(Context base) {
    // The base context is put on the saved language before the activity uses it.
    super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
  }
	
	/**
	 * Replaces the static questions with a new, shuffled list of carpan x1 to carpan x10. It runs
	 * from LoaderTask.doInBackground, off the UI thread.
	 */
	public void generateQuestions() {
		questions = new ArrayList<QuestionItem>(); //soruları tutacak olan dizi tanımlandı.
		String[] modelsArray = { carpan +"x1=", carpan +"x2=",
				carpan +"x3=", carpan +"x4=", carpan +"x5=", carpan +"x6=", carpan +"x7=",
				carpan +"x8=",carpan +"x9=", carpan +"x10="};//soruların tutulacağı diziyi oluşturuldu.
		
		ArrayList<Integer> randoms = new ArrayList<Integer>();
		
		for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {//soru sayısı kadar
			final double min = 1;
			final double max = 10;			
			// Yields an index from 0 to 9: nextDouble() is in [0,1), so the sum is in [1,11), the
			// cast gives 1 to 10, and minus one gives 0 to 9.
			final int random = (int) ((secureRandom.nextDouble() * (max + 1 - min)) + min) - 1;
			// Only unseen indices are kept, so the ten questions are the ten multiplications
			// carpan x1 to carpan x10 in random order, each exactly once.
			if (!randoms.contains(random)) {
				randoms.add(random);
				QuestionItem soru = new QuestionItem();				
				soru.question = modelsArray[random];
				// The answer uses the same index as the question text, so modelsArray[i] always
				// pairs with carpan*(i+1).
				soru.answer = carpan *(random+1);
				questions.add(soru);
			} else {
				// A repeated index does not count as a question, so the loop runs until every
				// index has been drawn. This only ends because NUMBER_OF_QUESTIONS is no larger
				// than the ten entries in modelsArray.
				i--;
			}
		}		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Going fullscreen must happen before setContentView. Any exception is ignored, so the
		// screen still loads without fullscreen.
		try {	
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		
		setContentView(R.layout.test_klasik_a);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		final double heightRatio = 0.08;
		final double aspectRatio = 0.7931034482758621;
		
		Bitmap backArrowPressed = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn_pressed);
		Bitmap backArrow = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn);
		// The back arrow is scaled to 8% of the screen height, with width = height / aspectRatio.
		// For example, a height of 800 gives 64 px tall and 64 / 0.7931 = 80.69, so 80 px wide.
		int newHeight = (int) (height * heightRatio);
		int newWidth = (int) (newHeight / aspectRatio);
		backArrowPressed = Bitmap.createScaledBitmap(backArrowPressed, newWidth, newHeight, true);
		backArrow = Bitmap.createScaledBitmap(backArrow, newWidth, newHeight, true);
		// Shows the pressed bitmap while touched and the normal one otherwise. The negated
		// attribute matches the not-pressed state.
		StateListDrawable styledDrawable = new StateListDrawable();
		styledDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(),backArrowPressed));
		styledDrawable.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(getResources(),backArrow));
		
		final ImageView geri = (ImageView) findViewById(R.id.img_geri);
		adView = (LinearLayout) findViewById(R.id.reklam); //adView ekle
 	//online işlemleri
		if (Giris.helper.canShowAds(this)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					adView.post(new Runnable() {

						@Override
						public void run() {
							OgrenTestA.this.showAd();
						}
					});
				}
			}, 3000);
		} else {
			adView.setVisibility(View.GONE);
		}
		
		geri.setImageDrawable(styledDrawable);
		geri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OgrenTestA.this.playSound(1);		
			finish();				
			}  
			
		});
		
		TextView baslik =(TextView) findViewById(R.id.txt_title);
		String baslik2 = getResources().getString(R.string.button_testa);
		baslik.setText(baslik2);
		baslik.setTypeface(Giris.chalkTypeface);
		
		btnWeiter = (Button) findViewById(R.id.btn_cevap);
		// The confirm button stays disabled until a first digit is entered. cevap_OnClick uses
		// this state to know that txt_cevap holds a number.
		btnWeiter.setEnabled(false);
		toplamSoru = (TextView) findViewById(R.id.txt_toplam_soru);
		toplamSoru.setText("1 / " + NUMBER_OF_QUESTIONS);
		hata = (TextView) findViewById(R.id.txt_hata);
		hata.setText("0/0");
		txt_soru = (TextView) findViewById(R.id.txt_soru);
		txt_cevap = (TextView) findViewById(R.id.txt_dogru_cevap);
		yukleniyor = (ProgressBar) findViewById(R.id.progressBar);
		yukleniyor.setMax(NUMBER_OF_QUESTIONS);
		 // The digit slots use -1 for empty. They start empty, so the typed answer is blank.
		 firstChoice =-1;
		 secondChoice =-1;
		 thirdChoice =-1;
		 questionNumber=0;//soru numarası
		 yanlis = 0;//yanlış
		 dogru = 0;//doğru		
			new LoaderTask().execute();
		
		
		uyari = Toast.makeText(getApplicationContext(), "",	Toast.LENGTH_SHORT);
		uyari.setGravity(Gravity.TOP, 0, 5);
		// Height is read again from the default display and used for button sizing, separately
		// from the resource metrics used for the back arrow.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		final Typeface font = Typeface.createFromAsset(this.getAssets(),"number.ttc");
		setupButton(R.id.btn_cevap0, font, height);
		setupButton(R.id.btn_cevap1, font, height);
		setupButton(R.id.btn_cevap2, font, height);
		setupButton(R.id.btn_cevap3, font, height);
		setupButton(R.id.btn_cevap4, font, height);
		setupButton(R.id.btn_cevap5, font, height);
		setupButton(R.id.btn_cevap6, font, height);
		setupButton(R.id.btn_cevap7, font, height);
		setupButton(R.id.btn_cevap8, font, height);
		setupButton(R.id.btn_cevap9, font, height);
		setupButton(R.id.btn_sil, font, height);
		setupButton(R.id.btn_cevap, font, height);
		
	Typeface tf = Typeface.createFromAsset(this.getAssets(), "chalk.ttf");
	txt_soru.setTypeface(tf);
	txt_cevap.setTypeface(tf);
	
	}//oncreate

	// butonun yazı tipini ve ekran yüksekliğine göre boyutunu ayarlar
	public final void setupButton(int id, Typeface font, int height) {
		int kucuk = 35;
		int orta = 55;
		int buyuk = 63;
		int bbuyuk = 110;
		Button buton = (Button) findViewById(id);
		buton.setTypeface(font);
		ViewGroup.LayoutParams lp;
		// Sizes are chosen by exact pixel height: 320 gives 35, 480 gives 63, 800 gives 110. Any
		// other height above 470 keeps its layout size. Heights of 470 or less, including 400, get
		// 55.
		if (height == 320) {
			lp = buton.getLayoutParams();
			lp.width = kucuk;
			lp.height = kucuk;
			buton.setLayoutParams(lp);
		} else if (height != 400 && height > 470) {
			if (height == 480) {
				lp = buton.getLayoutParams();
				lp.width = buyuk;
				lp.height = buyuk;
				buton.setLayoutParams(lp);
			} else if (height == 800) {
				lp = buton.getLayoutParams();
				lp.width = bbuyuk;
				lp.height = bbuyuk;
				buton.setLayoutParams(lp);
			}
		} else {
			lp = buton.getLayoutParams();
			lp.width = orta;
			lp.height = orta;
			buton.setLayoutParams(lp);
		}
	}
 
	public class LoaderTask extends AsyncTask<Void, Void, Void> {
		// arka planda soruları üreten görev
		@Override
		public void onPreExecute() {
			loading = true;
		}
		@Override
		public Void doInBackground(Void... params) {
			generateQuestions();
			return null;
		}
		@Override
		public void onPostExecute(Void result) {
			// Shows the first question only after generation finishes. Views can only be changed
			// here, not in doInBackground.
			loading = false;
			txt_soru.setText(String.valueOf(questions.get(0).question));
		};
	}

	public int questionNumber;

	
	/**
	 * Builds the answer one digit at a time, up to three digits. A digit fills the first empty
	 * slot among first, second and third, and is ignored once all three are set.
	 */
	public void giris_numaraOnClick(View v) {//numara butonlarının işlevi

				switch (v.getId()) {
			case R.id.btn_cevap0:// Cevaba 0 eklendi

				// With no first digit, 0 is not accepted as a leading digit and the answer stays
				// empty.
				if (firstChoice== -1)// Eğer ilk sayı girilmemişse
				{
					txt_cevap.setText("");
					break;
				}
				else if (firstChoice> -1 && secondChoice== -1)// ilk sayı varsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soruyu Tamam tuşunu
					secondChoice= 0;// ikinci sayı sıfır olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1) {// iki sayı varsa
					OgrenTestA.this.playSound(1);					
					thirdChoice= 0;// üçüncü sayı 0 olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap1:// Cevaba bir eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 1;// ilk sayı 1 olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 1;// ikinci sayı 1 olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 1;// üçüncü sayı bir olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap2:// Cevaba iki eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 2;// ilk sayı iki olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 2;// ikinci sayı iki olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 2;// üçüncü sayı iki olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap3:// Cevaba üç eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{					
					btnWeiter.setEnabled(true);// soru işareti
					OgrenTestA.this.playSound(1);					
					firstChoice = 3;// ilk sayı üç olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 3;// ikinci sayı üç olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 3;// üçüncü sayı üç olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap4:// Cevaba dört eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 4;// ilk sayı dört olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 4;// ikinci sayı dört olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 4;// üçüncü sayı dört olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap5:// Cevaba beş eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 5;// ilk sayı beş olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 5;// ikinci sayı beş olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 5;// üçüncü sayı beş olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap6:// Cevaba altı eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işaret
					firstChoice = 6;// ilk sayı altı olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 6;// ikinci sayı altı olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 6;// üçüncü sayı altı olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap7:// Cevaba yedi eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 7;// ilk sayı yedi olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{	OgrenTestA.this.playSound(1);
					secondChoice= 7;// ikinci sayı yedi olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{OgrenTestA.this.playSound(1);
					thirdChoice= 7;// üçüncü sayı yedi olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap8:// Cevaba sekiz eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 8;// ilk sayı sekiz olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 8;// ikinci sayı sekiz olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 8;// üçüncü sayı sekiz olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_cevap9:// Cevaba dokuz eklendi
				if (firstChoice== -1)// eğer ilk sayı koyulmamışsa
				{
					OgrenTestA.this.playSound(1);					
					btnWeiter.setEnabled(true);// soru işareti
					firstChoice = 9;// ilk sayı dokuz olsun!
					txt_cevap.setText(String.valueOf(firstChoice));
				}
				else if (firstChoice> -1 && secondChoice== -1)// eğer birinci sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					secondChoice= 9;// ikinci sayı dokuz olsun
					txt_cevap.setText(String.valueOf(firstChoice) + String.valueOf(secondChoice));
				}
				else if (secondChoice> -1 && thirdChoice== -1)// iki sayı girilmişse
				{
					OgrenTestA.this.playSound(1);					
					thirdChoice= 9;// üçüncü sayı dokuz olsun
					txt_cevap.setText(String.valueOf(firstChoice)+ String.valueOf(secondChoice) + String.valueOf(thirdChoice));
				}
				break;
			case R.id.btn_sil:// eğer sil tuşuna basıldıysa
				// Delete uses the shown text length to decide which slot to clear. Clearing the
				// last digit disables the confirm button again.
				if (txt_cevap.getText().toString().trim().length() == 3)
				// eğer üç hane varsa üçüncü haneyi sil
				{
					OgrenTestA.this.playSound(1);
					thirdChoice= -1;
					txt_cevap.setText(String.valueOf(firstChoice)+ String.valueOf(secondChoice));
				} else if (txt_cevap.getText().toString().trim().length() == 2) {
					OgrenTestA.this.playSound(1);
					thirdChoice= -1;
					secondChoice= -1;
					txt_cevap.setText(String.valueOf(firstChoice));
				} else if (txt_cevap.getText().toString().trim().length() == 1) {
					OgrenTestA.this.playSound(1);
					thirdChoice= -1;
					secondChoice= -1;
					firstChoice= -1;
					txt_cevap.setText("");
					btnWeiter.setEnabled(false);// tamam butonunu kullanılmaz yap
				}
			}

	}
	/**
	 * Compares the typed answer with the current question's answer. This only runs when the button
	 * is enabled, meaning at least one digit is shown, so parseInt gets a number of one to three
	 * digits.
	 */
	public void cevap_OnClick(View view){
		if (btnWeiter.isEnabled() && !loading) {// soru işareti aktifse
			if (questions.get(questionNumber)
					.answer == Integer.parseInt(txt_cevap.getText()
					.toString().trim())) { // eğer ürettiği cevap ile bizim oluşturduğumuz cevap aynıysa
				dogru = dogru + 1;
				OgrenTestA.this.playSound(2);				
			} else { // değilse soru yanlış
				OgrenTestA.this.playSound(3);				
				yanlis = yanlis + 1;
				uyari.setText(getResources().getString(R.string.cevap_hata)
						+ questions.get(questionNumber).answer);
				uyari.show();
			}
			hata.setText(String.valueOf(dogru) + "/" + yanlis);
			// After the tenth question (questionNumber 9) the round ends and the result dialog
			// opens instead of moving on.
			if (questionNumber + 1 > 9) //bu if bloğu oyun başladıktan 10. soruyu çözdükden sonra bu bloğa girecek.
		// bu bloğun içeriği oyunun bitip bitmediğini kontrol etmek için üretilmiş
			{
				yukleniyor.setProgress(Math.min(questionNumber + 1,
						NUMBER_OF_QUESTIONS));// çubuk yenilendi
				// Three or more wrong answers count as a fail. Only the fail dialog hides the
				// yes/no buttons and shows the single OK button.
				if (yanlis > 2) {// eğer üç veya daha fazla yanlış varsa
					showResultDialog(1);
				} else {
					showResultDialog(0);//her şey normal
				}
			} else {
				txt_soru.setText(String.valueOf(questions.get(questionNumber + 1)
						.question));
				// Shows the one-based number of the next question. For example, after question
				// index 0 it shows "2 / 10".
				toplamSoru.setText(String.valueOf(questionNumber + 2) + " / "
						+ NUMBER_OF_QUESTIONS);		
				 firstChoice =-1;
				//ilk sayı uzunluğunu sıfırla
				 secondChoice =-1;
				//ikinci sayı uzunluğunu sıfırla
				 thirdChoice =-1;
				//üçüncü sayı uzunluğunu sıfırla
				txt_cevap.setText("");// cevabı üretti boşalt
				yukleniyor.setProgress(Math.min(questionNumber + 1,
						NUMBER_OF_QUESTIONS));// çubuk yenilendi
				btnWeiter.setEnabled(false);// soru işareti 
				// The index moves forward last, because the lines above read questionNumber + 1 as
				// the next question.
				questionNumber++; //numara 1 artır
			}

		}

	}
	public final void showResultDialog(int durum) {		
		diyalog = new Dialog(this, R.style.GameDialogTheme2);
		diyalog.getWindow().getAttributes().windowAnimations = R.style.Kredi_DialogAnimation;
		diyalog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		diyalog.setContentView(R.layout.test_dialog);
		Button evet = (Button) diyalog.getWindow().findViewById(R.id.btn_evet);
		Button hayir = (Button) diyalog.getWindow().findViewById(R.id.btn_hayir);
		evet.setText(getResources().getString(R.string.yeni_ders));
		hayir.setText(getResources().getString(R.string.tekrar));
		Button kapat = (Button) diyalog.getWindow().findViewById(R.id.close_button);
		Button evet_tek = (Button)diyalog.getWindow().findViewById(R.id.btn_evet_tek);
		evet_tek.setText(getResources().getString(R.string.tamam));
		String basliktext = getResources().getString(R.string.dikkat);
		TextView baslik = (TextView) diyalog.getWindow().findViewById(R.id.title);
			baslik.setText(basliktext);
		String text = "";//text tanımlandı
		TextView mesaj = (TextView)diyalog.getWindow().findViewById(R.id.message);
		// Integer percentage of correct answers. For example, 7 correct out of 10 gives 70.
		int yuzde = dogru * 100 / NUMBER_OF_QUESTIONS;//doğru cevap yüzdesi
			if (durum == 0) {//eğer sıfırsa başarılı
			text = getResources().getString(R.string.ogrentest_mesaj_basarili);
		// Every "%" in the message text is replaced with the percentage.
		text = text.replace("%", String.valueOf(yuzde));
			mesaj.setText(text);
			} else {//değilse başarısız
			text = getResources().getString(R.string.ogrentest_mesaj_basarisiz);
		text = text.replace("%", String.valueOf(yuzde));
			mesaj.setText(text);
			LinearLayout layout = (LinearLayout)diyalog.getWindow().findViewById(R.id.root_evet_hayir);
			layout.setVisibility(View.GONE);
			evet_tek.setVisibility(View.VISIBLE);
		}
		evet_tek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//tamam butonu
				OgrenTestA.this.playSound(1);				
				diyalog.dismiss();
				finish();//kapat
	
			}
		});

		evet.setOnClickListener(new View.OnClickListener() {  
  			@Override
			public void onClick(View v) {
  				OgrenTestA.this.playSound(1);				 
				diyalog.dismiss();
				// Ogren reads this flag to advance when it resumes. Only the "yes" button sets it.
				Ogren.advanceOnResume = true;
 				finish();

			}
		});
		// Retry resets all counters, the progress bar and the digit slots, then builds a new
		// shuffled question list in the background.
		hayir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OgrenTestA.this.playSound(1);				
				diyalog.dismiss();
				toplamSoru.setText("1 / " + NUMBER_OF_QUESTIONS);//ilk soru
				hata.setText("0/0");//yanlış dogru
				yukleniyor.setMax(NUMBER_OF_QUESTIONS);// bar 0 la
				yukleniyor.setProgress(0);//bar 0 la
				firstChoice = -1;
				secondChoice = -1;
				thirdChoice = -1;
				questionNumber = 0;
				yanlis = 0;
				dogru = 0;
				txt_cevap.setText("");
				btnWeiter.setEnabled(false);//soru buton işareti kapat
				new LoaderTask().execute();

			}
		});
		kapat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OgrenTestA.this.playSound(1);				
				diyalog.dismiss();
				finish();
			}
		});
		// Cancelling the dialog, for example with back, closes the activity the same way the close
		// button does.
		diyalog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				OgrenTestA.this.playSound(1);				
				diyalog.dismiss();
				finish();
			}
		});

		diyalog.show();
	}  
	
	@Override
	public void onBackPressed() {
	OgrenTestA.this.playSound(1);	
		finish();
	}
	
	
	@Override
	public void onDestroy() {
		AdManager.destroy();
		super.onDestroy();
	}  
	   
	@Override
	public void onResume() {
		super.onResume();
		AdManager.resume();
	}
	
 


	/**
	 * Any failure while creating or showing the banner is ignored, so the test screen keeps
	 * working without an ad.
	 */
	public void showAd() {
	     try {
	    		this.adManager = new AdManager(this);
	    		Display disp = this.getWindowManager().getDefaultDisplay();
	    		AdManager.showBanner(adView, disp);
	       } catch (Exception e) {	
	    }			
  }	

 
/**
 * Plays only when sound is enabled in Giris.soundEnabled. Elsewhere the codes used are 1 for taps, 2 for a
 * correct answer and 3 for a wrong one.
 */
public final void playSound(int soundId) {
	if (Giris.soundEnabled) {
		SoundPlayer.play(soundId, 1f);
	}
}

/**
 * The number of questions per round. It sets the progress bar maximum, the counter text and the
 * percentage base.
 */
public  static final int NUMBER_OF_QUESTIONS=10;

}
