/*
 * Shows one multiplication table at a time, as rows 1 to 10 of the selected table from 1 to 12,
 * and each row has a tick the learner can toggle. The selected table and each tick are kept in the
 * "Ogren_kayit" preferences: the table under "son_kayit", and each tick under the table number
 * joined to the row number. LoadEntriesTask reads them off the UI thread and puts a fresh
 * RowAdapter into the list. Static fields are shared by the adapter, the helpers and the click
 * handlers, so onCreate must set them before any helper runs.
 */
package com.evrolio.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolio.multiptable.R;

import app.common.model.AnswerRecord;
import app.common.util.AdManager;
import app.common.util.SoundPlayer;
import app.common.util.AppHelper;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class Ogren extends Activity {

	/**
	 * Set to the activity in onCreate. The static helpers saveAnswer, saveLevel and
	 * updateSelectionLabel reach preferences and resources through it, so they need onCreate to
	 * have run first.
	 */
	public static Context appContext;

	public LinearLayout adContainer;
    public AdManager adBanner;

	public ListView listView;
	public static Typeface chalkTypeface;

	/**
	 * The list currently shown. LoadEntriesTask.onPostExecute replaces it as a whole, and a tick
	 * click replaces single records inside it.
	 */
	public static ArrayList<AnswerRecord> entries = new ArrayList<>();

	public static Button selectionButton;

	/**
	 * The selected table, kept between 1 and 12 by the arrow handlers. onCreate reads it from
	 * "son_kayit", and it defaults to 1 when nothing is stored.
	 */
	public static int currentTable = 1;
    /**
     * onCreate clears it. When it is set at onResume, the screen moves on to the next table.
     */
    public static boolean advanceOnResume;

	@SuppressLint("InflateParams")
	public static class RowAdapter extends BaseAdapter {
        /**
         * Static, so every adapter shares one value and each new adapter overwrites it. It holds
         * the same list object as entries.
         */
        public static ArrayList<AnswerRecord> rows;
		public LayoutInflater inflater;

        public RowAdapter(Context context, ArrayList<AnswerRecord> entries) {
            rows = entries;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Inflates a row only when no recycled view is given, and keeps its views in a RowHolder
         * tag so later binds skip findViewById. It then fills in the question, the product, a
         * colour for the table and the tick state.
         */
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			        	
        	final RowHolder holder;
        	
        	if (convertView == null) {
                convertView = inflater.inflate(R.layout.ogren_row, null);

                holder = new RowHolder();
                
                holder.info = (TextView) convertView.findViewById(R.id.txt_bilgi);
                holder.result = (TextView) convertView.findViewById(R.id.txt_sonuc);
                holder.check = (TextView) convertView.findViewById(R.id.check);

                holder.info.setTypeface(chalkTypeface);
                holder.result.setTypeface(chalkTypeface);

                holder.check.setBackgroundResource(checkIcons[0]);

                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
        	holder.info.setText(String.valueOf(rows.get(position).question));
            holder.result.setText(String.valueOf(rows.get(position).result));

            // Uses the same colour per table as the selection button background in
            // updateSelectionLabel. If currentTable falls outside 1 to 12, a recycled view keeps
            // its old colour.
            if (currentTable ==1) {
                holder.result.setTextColor(Color.CYAN);
            } else if (currentTable ==2) {
                holder.result.setTextColor(Color.MAGENTA);
            } else if (currentTable ==3) {
                holder.result.setTextColor(Color.YELLOW);
            } else if (currentTable ==4) {
                holder.result.setTextColor(Color.BLUE);
            } else if (currentTable ==5) {
                holder.result.setTextColor(Color.GREEN);
            } else if (currentTable ==6) {
                holder.result.setTextColor(Color.RED);
            } else if (currentTable ==7) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel9));
            } else if (currentTable ==8) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel6));
            } else if (currentTable ==9) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel1));
            } else if (currentTable ==10) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel2));
            } else if (currentTable ==11) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel3));
            } else if (currentTable ==12) {
                holder.result.setTextColor(appContext.getResources().getColor(R.color.solidLevel4));
            } 

            // Reads the tick from entries by position. This matches rows because both names hold
            // the same list.
            if (!entries.get(position).checked) {
        		holder.check.setBackgroundResource(checkIcons[0]);
            } else {
            	holder.check.setBackgroundResource(checkIcons[1]);
            }
        	
            // Each bind sets a new listener in place of the old one, so a recycled view always
            // acts on the position it is bound to now.
            holder.check.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View view) {
                    playClickSound(1);
                    // getEntries gives ids 1 to 10 in list order, so position 0 maps to id 1. The
                    // loop finds the record with that id.
                    final int tempID = position+1;

                    for (int i=0; i<entries.size();i++) {

			        	if (entries.get(i).id == tempID) {
                            // Builds a new record with the flipped tick and copies id, question
                            // and result, rather than changing the old object.
                            final AnswerRecord record = new AnswerRecord();
					        
			        		record.id = entries.get(i).id;
					        record.question = entries.get(i).question;
					        record.result = entries.get(i).result;

                            if (!entries.get(i).checked) {
                                holder.check.setBackgroundResource(checkIcons[1]);
                                record.checked = true;
                                // The preference key is the table followed by the row: table 3,
                                // row 7 is stored under "37".
                                saveAnswer(position+1, true);
                            } else {
                                holder.check.setBackgroundResource(checkIcons[0]);
                                record.checked = false;
                                saveAnswer(position+1, false);
                            }
					        // rows points to the same list as entries: LoadEntriesTask sets both
					        // together on the UI thread. Both names are written.
					        entries.set(i, record);
					        rows.set(i, record);

			        	}
                    }

	    		}

		    });

            return convertView;
        }
    }
	
    public static class RowHolder {
        public TextView info;
        public TextView result;
        public TextView check;
    }

    /**
     * Index 0 is the unticked icon and index 1 the ticked one, matching checked false and true.
     */
    public static final int[] checkIcons = {R.drawable.test_hayir, R.drawable.test_tamam};
    /**
     * Stores one row's tick for the current table. commit writes synchronously on the calling
     * thread, and every caller in this file is on the UI thread.
     */
    public static void saveAnswer (int item, boolean answer) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("Ogren_kayit", MODE_PRIVATE).edit();
        editor.putBoolean(String.valueOf(currentTable) + String.valueOf(item), answer);
        editor.commit();
    }

    /**
     * Saves the table as the one to reopen next time, then updates the selection button, so
     * selectionButton must already be assigned.
     */
    public static void saveLevel (int level) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("Ogren_kayit", MODE_PRIVATE).edit();
        editor.putInt("son_kayit", level);
        editor.commit();
        updateSelectionLabel();
    }

	@Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the app's locale before the activity uses it, so resources
        // load in that language.
        super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
    }

    @Override
    public void onBackPressed() {
        playClickSound(1);
        this.finish();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);

        try {
             // If setting full screen throws, the exception is ignored and the layout is set up
             // without it.
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {

        }


        setContentView(R.layout.ogren_layout);
    	Ogren.appContext = this;
        Ogren.advanceOnResume = false;

        // Row text uses this typeface, while the title uses the one from Giris.
        chalkTypeface = Typeface.createFromAsset(getAssets(), "chalk.ttf");
     	
        int height = getResources().getDisplayMetrics().heightPixels;
     	
        Bitmap bmpGeriPr = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn_pressed);
        Bitmap bmpGeri = BitmapFactory.decodeResource(getResources(), R.drawable.geri_btn);

        // Buttons are 8% of the screen height; the width keeps the image's aspect ratio
        int buttonHeight = (int)(height * 0.08);
        // For a screen 1920 pixels high, buttonHeight is (int)(1920 * 0.08) = 153 and buttonWidth
        // is (int)(153 / 0.7931…) = 192.
        int buttonWidth = (int)(buttonHeight / 0.7931034482758621);

        // createScaledBitmap takes width before height, so buttonWidth comes first.
        Bitmap bmpGeriPrScaled = Bitmap.createScaledBitmap(bmpGeriPr, buttonWidth, buttonHeight, true);
        Bitmap bmpGeriScaled = Bitmap.createScaledBitmap(bmpGeri, buttonWidth, buttonHeight, true);

        // The pressed image is added first. A StateListDrawable shows the first entry whose states
        // match, so the unpressed image appears only when the view is not pressed.
        StateListDrawable stateGeri = new StateListDrawable();
        stateGeri.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bmpGeriPrScaled));
        stateGeri.addState(new int[] {-android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bmpGeriScaled));


        Bitmap bmpVazgecPr = BitmapFactory.decodeResource(getResources(), R.drawable.vazgec_btn_pressed);
        Bitmap bmpVazgec = BitmapFactory.decodeResource(getResources(), R.drawable.vazgec_btn);

        Bitmap bmpVazgecPrScaled = Bitmap.createScaledBitmap(bmpVazgecPr, buttonWidth, buttonHeight, true);
        Bitmap bmpVazgecScaled = Bitmap.createScaledBitmap(bmpVazgec, buttonWidth, buttonHeight, true);

        StateListDrawable stateVazgec = new StateListDrawable();
        stateVazgec.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bmpVazgecPrScaled));
        stateVazgec.addState(new int[] {-android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bmpVazgecScaled));


        ImageView imgGeri = (ImageView) findViewById(R.id.img_geri);
        ImageView imgVazgec = (ImageView) findViewById(R.id.img_cancel);

        imgGeri.setImageDrawable(stateGeri);
        imgVazgec.setImageDrawable(stateVazgec);

        imgGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
        		playClickSound(1);
        		finish();
			}
        });

        TextView titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setTypeface(Giris.chalkTypeface);

        imgVazgec.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
                playClickSound(1);
		        // Clears rows 1 to 10 of the current table only, then reloads the list so every
		        // tick shows as unticked.
		        for (int i=1; i<= 10; i++) {
                    saveAnswer(i , false);
	            }

	            new LoadEntriesTask().execute();
    			
    		}

    	} );

        listView = (ListView) findViewById(R.id.list);
        adContainer = (LinearLayout) findViewById(R.id.reklam);

    	// The banner waits 3000 ms and is then posted to the container's queue, so showAdBanner
    	// runs on the UI thread after the layout is ready.
    	if (AppHelper.canShowAds(this)) {
    		
    		Handler adHandler = new Handler();		
    		adHandler.postDelayed(new Runnable() {
    			
    			public void run () {
    				adContainer.post(new Runnable() {
    					public void run() {
    						showAdBanner(Ogren.this);
    					}
    				});
    			}
    		}, 3000);
    		
    	} else {
    		
    		adContainer.setVisibility(View.GONE);
    	}

        ImageButton geri = (ImageButton) findViewById(R.id.button_geri);
        ImageButton ileri = (ImageButton) findViewById(R.id.button_ileri);

        selectionButton = (Button) findViewById(R.id.button_secim);

	    SharedPreferences kayit = getSharedPreferences("Ogren_kayit", MODE_PRIVATE);
        // Restores the table that was last saved through saveLevel.
        currentTable = kayit.getInt("son_kayit" , 1);

        // Needs selectionButton to be assigned first, which the line above it does.
        updateSelectionLabel();

        Button btn_testA = (Button) findViewById(R.id.btn_testA);
        Button btn_testB = (Button) findViewById(R.id.btn_testB);

        btn_testA.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
        		playClickSound(1);

        		// Hands the table to the test screen through a static field before starting it.
        		OgrenTestA.carpan = currentTable;

                startActivity(new Intent(Ogren.this, OgrenTestA.class));

			}

        } );

        btn_testB.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
        		playClickSound(1);

        		OgrenTestB.multiplier = currentTable;

                startActivity(new Intent(Ogren.this, OgrenTestB.class));

			}

        } );

        
        selectionButton.setText(getResources().getString(R.string.secim) + " - " + String.valueOf(currentTable));

        ileri.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Increments first and clamps afterwards. From 12 the value goes to 13 and back to
                // 12, with no sound, save or reload.
                currentTable++;

                if (currentTable > 12) {

                    currentTable = 12;

                } else {
                    playClickSound(1);

                    saveLevel(currentTable);

                    new LoadEntriesTask().execute();
                }
            }

        });

        geri.setOnClickListener(new ImageButton.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Same pattern going down: from 1 it goes to 0 and back to 1, and nothing else
                // happens.
                currentTable--;

                if (currentTable <= 0) {

                    currentTable = 1;

                } else {

                    playClickSound(1);

                    saveLevel(currentTable);

                    new LoadEntriesTask().execute();

                }
            }



        });

    	
        // First load of the table restored above.
        new LoadEntriesTask().execute();
    }

    /**
     * Sets the label to the "secim" string, a dash and the table number, then a background and
     * text colour pair for tables 1 to 12. Any other value leaves the colours unchanged.
     */
    public static void updateSelectionLabel() {
        selectionButton.setText(appContext.getResources().getString(R.string.secim) + " - " + String.valueOf(currentTable));

        if (currentTable == 1) {
            selectionButton.setBackgroundColor(Color.CYAN);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.black));
        } else if (currentTable ==2) {
            selectionButton.setBackgroundColor(Color.MAGENTA);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==3) {
            selectionButton.setBackgroundColor(Color.YELLOW);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.black));
        } else if (currentTable ==4) {
            selectionButton.setBackgroundColor(Color.BLUE);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==5) {
            selectionButton.setBackgroundColor(Color.GREEN);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.black));
        } else if (currentTable ==6) {
            selectionButton.setBackgroundColor(Color.RED);
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==7) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel9));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==8) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel6));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==9) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel1));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==10) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel2));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } else if (currentTable ==11) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel3));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.black));
        } else if (currentTable ==12) {
            selectionButton.setBackgroundColor(appContext.getResources().getColor(R.color.solidLevel4));
            selectionButton.setTextColor(appContext.getResources().getColor(R.color.tebesir));
        } 
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // Resumes the shared AdManager along with the activity, paired with destroy in onDestroy.
        AdManager.resume();
        
        // Moves one table forward when the flag is set. For example, 5 becomes 6, which is saved
        // and reloaded, and the flag is cleared. At 12 the table stays at 12 and the flag stays
        // set.
        if (advanceOnResume) {

            currentTable++;

            if (currentTable > 12) {

                currentTable = 12;

            } else {

                saveLevel(currentTable);

                advanceOnResume = false;

                new LoadEntriesTask().execute();
            }
        }
   }

    /**
     * Builds the rows in the background and swaps them in on the UI thread. Each run reads
     * currentTable as it is when doInBackground runs.
     */
    public class LoadEntriesTask extends AsyncTask<Void, Integer, Void> {

		private ArrayList<AnswerRecord> loaded;

		public void onPreExecute() {
        	
        	
        	
        }

		public Void doInBackground(Void... arg0) {

	        // Reads preferences off the UI thread. The list reaches the static field only in
	        // onPostExecute, so until then the UI thread keeps the list it shows.
	        loaded = getEntries();


            return null;
		}
		
		public void onPostExecute(Void result) {

		    // Runs on the UI thread. A new adapter is built each time instead of notifying the old
		    // one. The static field changes here, so click handlers see the same data as the rows.
		    entries = loaded;
		    listView.setAdapter(new RowAdapter(Ogren.this, entries));
		    listView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Plays only when Giris.soundEnabled is true. It passes soundID through unchanged, at volume
     * 1.0.
     */
    public static void playClickSound(int soundID) {

        if (Giris.soundEnabled) {
            SoundPlayer.play(soundID, 1.0F);
        }

    }

    /**
     * Any exception while creating or showing the banner is ignored, and the container stays
     * empty.
     */
    public static void showAdBanner(Ogren activity) {

        try {

            activity.adBanner = new AdManager(activity);

            Display display = activity.getWindowManager().getDefaultDisplay();

            AdManager.showBanner(activity.adContainer, display);

        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity finishes being destroyed.
        AdManager.destroy();

        super.onDestroy();

    }

    /**
     * Builds ten records for currentTable. For table 7, row 3 has id 3, question "7X3=", result
     * "21", and its tick is read from key "73", defaulting to false.
     */
    private ArrayList<AnswerRecord> getEntries() {
	    ArrayList<AnswerRecord> entries = new ArrayList<>();

        SharedPreferences kayit;
        int entryID = 0;
        String text = "";
        String sonuc = "";
        boolean answer;

        for (int i=1; i<=10; i++) {

            entryID = i;
            int product = currentTable * i;
            text = currentTable + "X" + i + "=";
            sonuc = String.valueOf(product);

            // The same preferences file is looked up on every pass of the loop.
            kayit = getSharedPreferences("Ogren_kayit", MODE_PRIVATE);

            AnswerRecord entry = new AnswerRecord();

            answer = kayit.getBoolean(String.valueOf(currentTable)+String.valueOf(i), false);

            entry.id = entryID;
            entry.question = text;
            entry.result = sonuc;
            entry.checked = answer;

            entries.add(entry);
        }

        return entries;

    }

}
