/*
 * Main menu activity: it applies the saved language, shows seven colored menu rows and may show a
 * banner ad after a delay. The rows open the learning, test and settings screens or an exit
 * dialog. onCreate calls setupViews, which inflates the layout, sets the locale and starts
 * LoadItemsTask. That task builds the row records off the UI thread, and its onPostExecute hands
 * them to a RowAdapter on the static listView. onResume rebuilds the screen when the saved
 * language has changed and loads the three sounds used by playSound.
 */
package com.evrolio.activty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolio.multiptable.R;

import app.common.listener.VoteCloseListener;
import app.common.listener.VoteLaterListener;
import app.common.listener.VoteOkListener;
import app.common.model.AnswerRecord;
import app.common.util.AdManager;
import app.common.util.AppHelper;
import app.common.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Giris extends Activity
{
	/**
	 * Menu rows; LoadItemsTask replaces the whole list, so a reference taken before it finishes
	 * points at an older list.
	 */
	public static ArrayList<AnswerRecord> items = new ArrayList<AnswerRecord>();

	public static ListView listView;
	public RowAdapter adapter;
	/**
	 * Set in setupViews; RowAdapter uses it to resolve the level 6 color resource.
	 */
	public static Context appContext;
	/**
	 * Refreshed from the default preference "ses" in every onResume; playSound checks it before
	 * each play.
	 */
	public static boolean soundEnabled = true;
	/**
	 * Stays 20 until the first onResume replaces it with AppHelper.getQuestionCount.
	 */
	public static int questionCount = 20; // default	
	public AdManager adHelper;

	public LinearLayout adLayout;

	/**
	 * Name of the private preferences file holding the "rate" flag, read in setupViews and written
	 * by setRated.
	 */
	public String prefsName = "com.evrolio.multiptable";
	public Dialog exitDialog = null;
	public Dialog voteDialog = null;
	public static AppHelper helper;
	public static Typeface chalkTypeface;
	/**
	 * True once the sound pool is loaded; cleared on a language change so that onResume loads it
	 * again.
	 */
	public boolean soundLoaded = false;
	/**
	 * Language index last applied by setupViews; onResume compares it with the stored value to
	 * detect a change.
	 */
	public int language = 1;
	/**
	 * 1 once the user is marked as having rated, which switches the exit dialog to its
	 * single-button form.
	 */
	public int rate = 0;

	/**
	 * Persists the rated flag with a synchronous commit and updates the in-memory copy, so a
	 * dialog built afterwards sees rate 1 without rereading preferences.
	 */
	public static void setRated(Giris giris)
	{
		SharedPreferences.Editor editor = giris.getSharedPreferences(giris.prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putInt("rate", 1);
		giris.rate = 1;
		editor.commit();
	}
	
	@Override
	public void attachBaseContext(Context base)
	{
		// Wraps the base context with the locale from the helper created in
		// AdsApplication.attachBaseContext, so this activity's resources use that language from
		// the start.
		super.attachBaseContext(AdsApplication.localeHelper.updateLocale(base));
	}
	

	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		try
		{
			// Fullscreen is attempted, but any failure is ignored so the menu still opens.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e)
		{

		}

		helper = new AppHelper();

		setupViews();

	}


	@Override
	public void onDestroy()
	{
		AdManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AdManager.resume();

		// The saved language is stored as a numeric string. Because setupViews already recorded
		// it, it differs only when the stored value changed since then, and in that case the whole
		// screen is rebuilt.
		int currentLanguage = Integer.parseInt(SettingsActivity.SettingsFragment.getSavedLanguage(this));
		if (language != currentLanguage)
		{
			language = currentLanguage;
			soundLoaded = false;
			setupViews();
		}

		// With readAgain false, defaults from settings_preferences are written only if they were
		// not applied before, so existing choices are kept.
		androidx.preference.PreferenceManager.setDefaultValues(this,
				R.xml.settings_preferences, false);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		soundEnabled = sharedPrefs.getBoolean("ses", true);

		// Reread on each resume so that a count changed in settings takes effect when the user
		// returns to the menu.
		questionCount = helper.getQuestionCount(this);

		// Sounds load only when they are enabled and not already loaded, so a plain resume reuses
		// the existing pool.
		if (soundEnabled && !soundLoaded)
		{
			synchronized (SoundPlayer.class)
			{
				if (SoundPlayer.instance == null)
				{
					SoundPlayer.instance = new SoundPlayer();
				}
			}
			SoundPlayer.context = getBaseContext();
			// A pool loaded earlier, before a language change or by an earlier launcher, is
			// released before it is replaced.
			if (SoundPlayer.soundPool != null)
			{
				SoundPlayer.soundPool.release();
			}
			// At most three streams play at once on the music stream. Map keys 1 to 3 are the
			// numbers passed to playSound, and the values are the pool's sample ids.
			SoundPlayer.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			SoundPlayer.soundPoolMap = new HashMap<>();
			SoundPlayer.audioManager = (AudioManager) SoundPlayer.context
					.getSystemService(Context.AUDIO_SERVICE);
			// click, correct and error sounds
			SoundPlayer.soundPoolMap.put(1, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.btnclick, 1));
			SoundPlayer.soundPoolMap.put(2, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.correct, 1));
			SoundPlayer.soundPoolMap.put(3, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.error, 1));
			soundLoaded = true;
		}
	}

	/**
	 * Runs again on resume after a language change; each run reinflates the layout, so listeners,
	 * the ad request and the row task are all set up anew.
	 */
	public final void setupViews()
	{
		setContentView(R.layout.giris_layout);
		appContext = this;
		

		int lang = Integer
				.parseInt(SettingsActivity.SettingsFragment.getSavedLanguage(this));
		language = lang;
		// Index 0 to 6 selects the language code, for example 2 applies "de"; any other value
		// leaves the current locale as it is. Row texts are read later in LoadItemsTask, after
		// this change.
		if (lang == 0)
		{
			setLocale("tr");
		} else if (lang == 1)
		{
			setLocale("en");
		}
		else if (lang == 2)
		{
			setLocale("de");
		}
		else if (lang == 3)
		{
			setLocale("es");
		}
		else if (lang == 4)
		{
			setLocale("fr");
		}
		else if (lang == 5)
		{
			setLocale("it");
		}
		else if (lang == 6)
		{
			setLocale("pt");
		}

		SharedPreferences settings = this.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, meaning not rated.
		rate = settings.getInt("rate", 0);

		chalkTypeface = Typeface.createFromAsset(this.getAssets(), "chalk.ttf");
		listView = (ListView) findViewById(R.id.list);
		
		adLayout = (LinearLayout) findViewById(R.id.ads);
		// The banner is created 3000 ms later and then posted to adLayout's own queue. Any
		// exception from the ad code is swallowed so the menu keeps working.
		if (AppHelper.canShowAds(this))
		{
			Handler handler = new Handler();
			Runnable r = new Runnable()
			{
				
				@Override
				public void run()
				{
					adLayout.post(new Runnable()
					{
						@Override
						public void run()
						{
						
							adLayout.setVisibility(View.VISIBLE);
							try
							{
								adHelper = new AdManager(
										Giris.this);
								Display display = getWindowManager()
										.getDefaultDisplay();
								AdManager.showBanner(adLayout, display);
							} catch (Exception e)
							{

							}
						}

					});
				}
			};
			handler.postDelayed(r, 3000);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Giris.playSound(1);

				// Positions match the seven rows built in LoadItemsTask, 0 being the first; the
				// last row opens the exit dialog.
				if (position == 0)
				{
					startActivity(new Intent(Giris.this, Ogren.class));

				} else if (position == 1)
				{
					startActivity(new Intent(Giris.this, TestSinavA.class));

				} else if (position == 2)
				{
					startActivity(new Intent(Giris.this, TestSinavB.class));

				} else if (position == 3)
				{
					startActivity(new Intent(Giris.this, TestKlasikA.class));

				} else if (position == 4)
				{
					startActivity(new Intent(Giris.this, TestKlasikB.class));

				} else if (position == 5)
				{
					startActivity(new Intent(Giris.this,
							SettingsActivity.class));

				} else if (position == 6)
				{
					showExitDialog(EXIT_MENU_REASON_EXIT_BTN);
				}
			}
		});

		LoadItemsTask loadItemsTask = new LoadItemsTask();
		loadItemsTask.execute();
	}

	@Override
	public void onBackPressed()
	{
		showExitDialog(EXIT_MENU_REASON_EXIT_BTN);
		return;
	}

	/**
	 * Does nothing when sound is off; num is a key of SoundPlayer.soundPoolMap as filled in
	 * onResume.
	 */
	public static void playSound(int num)
	{
		if (soundEnabled)
		{
			SoundPlayer.play(num, 1.0f);
		}
	}

	@SuppressLint("InflateParams")
	public static class RowAdapter extends BaseAdapter
	{
		public LayoutInflater inflater;
		/**
		 * Static, so each new adapter overwrites the list seen by every instance.
		 */
		public static ArrayList<AnswerRecord> items;

		public RowAdapter(Context context, ArrayList<AnswerRecord> pItems)
		{
			items = pItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowHolder holder;
			// Recycled rows keep their RowHolder in the tag, so the label lookup and the typeface
			// setup happen only when a row is first inflated.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.giris_row, null);
				holder = new RowHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.txt_bilgi);
				holder.label.setTypeface(chalkTypeface);
				convertView.setTag(holder);

			} else
			{
				holder = (RowHolder) convertView.getTag();
			}

			AnswerRecord answer = items.get(position);
			holder.label.setText(String.valueOf(answer.text));
			// Levels 1 to 7 come from LoadItemsTask, so the row at position p has level p + 1. Any
			// other level keeps whatever color the recycled view had.
			if (items.get(position).level == 1)
			{
				holder.label.setTextColor(Color.CYAN);
			} else if (items.get(position).level == 2)
			{
				holder.label.setTextColor(Color.MAGENTA);
			} else if (items.get(position).level == 3)
			{
				holder.label.setTextColor(Color.YELLOW);
			} else if (items.get(position).level == 4)
			{
				holder.label.setTextColor(Color.BLUE);
			} else if (items.get(position).level == 5)
			{
				holder.label.setTextColor(Color.GREEN);
			} else if (items.get(position).level == 6)
			{
				holder.label.setTextColor(appContext.getResources().getColor(R.color.solidLevel9));
			} else if (items.get(position).level == 7)
			{
				holder.label.setTextColor(Color.RED);
			}
			return convertView;
		}
	}

	public static class RowHolder
	{
		public TextView label;
	}

	/**
	 * Both callers in this class pass this reason, and btnOneChoice exits only for it.
	 */
	private final static int EXIT_MENU_REASON_EXIT_BTN = 3;

	/**
	 * With confirmation off, the process ends at once. Otherwise, when rate is 1, only a single OK
	 * button is visible, and it exits. When rate is not 1, OK exits and the second button swaps
	 * this dialog for a vote dialog built from the same layout. The close button only dismisses.
	 */
	public final void showExitDialog(final int reason)
	{

		if (SettingsActivity.SettingsFragment.isExitConfirmEnabled(this)) 
		{

			// exit confirmation is enabled
			/**
			 * DIALOG 1 - EXIT CONFIRMATION
			 */
			exitDialog = new Dialog(this, R.style.GameDialogTheme2);
			exitDialog.getWindow().getAttributes().windowAnimations = R.style.Kredi_DialogAnimation;
			exitDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			exitDialog.setContentView(R.layout.dialog_game_menu_exit);

			LinearLayout rootEvetHayir = (LinearLayout) exitDialog.getWindow()
					.findViewById(R.id.root_evet_hayir);
			Button btnYes = (Button) exitDialog.getWindow()
					.findViewById(R.id.btn_evet);
			Button btnNo = (Button) exitDialog.getWindow().findViewById(
					R.id.btn_hayir);
			btnYes.setText(this.getResources().getString(R.string.tamam));
			btnNo.setText(this.getResources().getString(R.string.menu_vote));

			Button btnClose = (Button) exitDialog.getWindow().findViewById(
					R.id.close_button);

			Button btnOneChoice = (Button) exitDialog.getWindow()
					.findViewById(R.id.btn_evet_tek);

			btnOneChoice
					.setText(this.getResources().getString(R.string.tamam));

			((TextView) exitDialog.getWindow().findViewById(R.id.title))
					.setText(this.getResources().getString(R.string.dikkat));

			TextView message = ((TextView) exitDialog.getWindow().findViewById(
					R.id.message));

			if (rate == 1)
			{
				rootEvetHayir.setVisibility(View.GONE);
				btnOneChoice.setVisibility(View.VISIBLE);
				message.setText(this.getResources().getString(
						R.string.cikis_mesaj4));

			} else
			{
				message.setText(this.getResources().getString(
						R.string.cikis_mesaj));
			}

			btnYes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					Giris.playSound(1);

					exitDialog.dismiss();
					// System.exit ends the whole process immediately instead of finishing this
					// activity.
					System.exit(0);
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener()
			{
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v)
				{

					Giris.playSound(1);
					/**
					 * btnVOTE tıklandı
					 */
					exitDialog.dismiss();

					/**
					 * DIALOG - VOTE
					 */
					voteDialog = new Dialog(Giris.this, R.style.GameDialogTheme2);
					voteDialog.getWindow().getAttributes().windowAnimations = R.style.Kredi_DialogAnimation;
					voteDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					voteDialog.setContentView(R.layout.dialog_game_menu_exit);

					Button btnVoteOk = (Button) voteDialog.getWindow()
							.findViewById(R.id.btn_evet);
					Button btnVoteLater = (Button) voteDialog.getWindow()
							.findViewById(R.id.btn_hayir);
					btnVoteOk.setText(Giris.this.getResources().getString(
							R.string.menu_vote2));
					btnVoteLater.setText(Giris.this.getResources().getString(
							R.string.menu_vote1));

					btnVoteLater.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button_dialog_vazgec));

					Button closeButton = (Button) voteDialog.getWindow()
							.findViewById(R.id.close_button);

					((TextView) voteDialog.getWindow()
							.findViewById(R.id.title)).setText(
							Giris.this.getResources().getString(
									R.string.vote_title));
					((TextView) voteDialog.getWindow()
							.findViewById(R.id.message)).setText(
							Giris.this.getResources().getString(
									R.string.vote_message));

					
					
					// Each vote button gets a listener object that is given this activity, so the
					// vote handling lives in those listener classes.
					btnVoteOk.setOnClickListener(new VoteOkListener(Giris.this));
					
					btnVoteLater.setOnClickListener(new VoteLaterListener(Giris.this));

					closeButton.setOnClickListener(new VoteCloseListener(Giris.this));
					
					voteDialog.show();
				}
			});
			btnOneChoice
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							Giris.playSound(1);
							exitDialog.dismiss();
							if (reason == EXIT_MENU_REASON_EXIT_BTN)
							{
								System.exit(0);
								return;
							}

						}
					});
			btnClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Giris.playSound(1);
					exitDialog.dismiss();
				}
			});
			exitDialog.show();

		} else
		{
			// exit confirmation is not enabled
			System.exit(0);
			return;
		}
	}

	public class LoadItemsTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		public void onPreExecute()
		{}

		@Override
		public Void doInBackground(Void... unused)
		{
			// items is briefly an empty list until the finished list is assigned below.
			items = new ArrayList<AnswerRecord>();
			ArrayList<AnswerRecord> list = new ArrayList<AnswerRecord>();
			// one menu row per entry, the level selects the row color
			for (int i = 1; i <= 7; i++)
			{
				// The level equals the loop index, so row i - 1 is colored by level i and shows
				// the matching giris_i string.
				AnswerRecord record = new AnswerRecord();
				record.level = i;
				if (i == 1)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_1);
				} else if (i == 2)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_2);
				} else if (i == 3)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_3);
				} else if (i == 4)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_4);
				} else if (i == 5)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_5);
				} else if (i == 6)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_6);
				} else if (i == 7)
				{
					record.text = Giris.this.getResources().getString(R.string.giris_7);
				}
				list.add(record);
			}
			// Assigned on the background thread; onPostExecute reads it on the UI thread after the
			// task finishes.
			items = list;
			return null;
		}

		@Override
		public void onPostExecute(Void unused)
		{
			// Runs on the UI thread, so the list view can be changed here; it is made visible only
			// once its adapter is set.
			adapter = new RowAdapter(Giris.this, items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes the configuration of this activity's Resources in place, so strings read afterwards
	 * use the given language code, such as "tr".
	 */
	public final void setLocale(String lang)
	{
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}
}
