/*
 * Shows the main-list settings screen, where the user picks a list or grid layout, opens the
 * matching reorder screen, or views an interstitial ad. The layout choice is stored as a boolean
 * under "mainlisttype" in the "batterysave" preferences file. getMainListType turns that boolean
 * into "list" or "grid", and onPreferenceChange writes it back. onCreate must set prefs before
 * anything reads the type. It also places a fresh interstitial on the Const application object, so
 * a later tap on the ad entry has one to show, and InterstitialClickListener replaces each one
 * once it closes.
 */
package com.calrevel.optimizationbox.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.menue.adlibs.admob.AdMob;
import com.menue.adlibs.admob.InterstitialAd;
import com.menue.adlibs.admob.InterstitialAdBuilder;

public class MainSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ListPreference listTypePreference;
	/**
	 * The application object cast to Const; it holds the interstitial shared with the reorder
	 * screens.
	 */
	Const app;
	private AdMob adView;

	/**
	 * Maps the stored boolean to a layout name. A missing key counts as true, so on a first run
	 * this returns "list"; it never returns anything but "list" or "grid".
	 */
	public String getMainListType() {
		String type;
		if (prefs.getBoolean("mainlisttype", true)) {
			type = "list";
		} else {
			type = "grid";
		}
		return type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_settings);
		this.setContentView(R.layout.template_preference_layout);
		final TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.main_list_sub_main));
		// Must come before the getMainListType calls below, which read this field.
		prefs = getSharedPreferences("batterysave", MODE_PRIVATE);

		final ListPreference listPref = (ListPreference) findPreference("mainlist_type");
		listTypePreference = listPref;
		// getMainListType returns only these two values, so one branch always runs and the summary
		// and selected entry match the stored type.
		if (getMainListType().equals("list")) {
			listPref.setTitle(R.string.main_setting_type_title);
			listPref.setSummary(R.string.main_setting_type_list);
			listPref.setValueIndex(0);
		} else if (getMainListType().equals("grid")) {
			listPref.setTitle(R.string.main_setting_type_title);
			listPref.setSummary(R.string.main_setting_type_grid);
			listPref.setValueIndex(1);
		}
		listPref.setOnPreferenceChangeListener(this);

		findPreference("mainsetting_interad").setOnPreferenceClickListener(this);
		findPreference("mainlist_sort").setOnPreferenceClickListener(this);

		this.app = ((Const) this.getApplication());
		this.app.setInterstitialAd(new InterstitialAdBuilder(this, "ca-app-pub-0000000000000000/2222222222").build());

		adView = new AdMob(this);
		adView.set("ca-app-pub-0000000000000000/1111111111");
		adView.buildAd();
		LinearLayout view = (LinearLayout) findViewById(R.id.openxad);
		adView.start(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		adView.pause();
	}

	/**
	 * Any new value other than "list" is taken as grid. The method stores the choice itself as a
	 * boolean and sets the title, summary and selected index by hand. It then returns false, so
	 * the preference does not also record the raw string under its own key.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("mainlist_type")) {
			prefsEditor = prefs.edit();
			if (newValue.equals("list")) {
				listTypePreference.setTitle(R.string.main_setting_type_title);
				listTypePreference.setSummary(R.string.main_setting_type_list);
				listTypePreference.setValueIndex(0);
				prefsEditor.putBoolean("mainlisttype", true);
			} else {
				listTypePreference.setTitle(R.string.main_setting_type_title);
				listTypePreference.setSummary(R.string.main_setting_type_grid);
				listTypePreference.setValueIndex(1);
				prefsEditor.putBoolean("mainlisttype", false);
			}
			// commit writes synchronously, so a reorder screen opened right after reads the new
			// type.
			prefsEditor.commit();
		}
		return false;
	}

	/**
	 * Opens the reorder screen that matches the stored layout, so the order is edited in the same
	 * shape the main list uses. The ad entry logs an event and shows the interstitial held by the
	 * application object.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("mainlist_sort")) {
			if (getMainListType().equals("grid")) {
				final Intent intent = new Intent(MainSettingActivity.this, MainSortGridViewActivity.class);
				startActivity(intent);
			} else {
				final Intent intent = new Intent(MainSettingActivity.this, MainSortListViewActivity.class);
				startActivity(intent);
			}
		} else if (preference.getKey().equals("mainsetting_interad")) {
			Const.trackEvent(this, "MainSettingActivity", "ListView", "AdMobInterstitial");
			this.app.getInterstitialAd().show(new InterstitialClickListener(this));
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		// Records this screen in a static field of Const each time it comes to the front.
		Const.currentActivity = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * An interstitial shows once: when it closes, the next one is built for the following tap.
	 */
	static class InterstitialClickListener implements InterstitialAd.Listener {

		/**
		 * Kept so onClosed can reach the application object through the activity's app field.
		 */
		private MainSettingActivity activity;

		InterstitialClickListener(MainSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClosed() {
			activity.app.setInterstitialAd(new InterstitialAdBuilder(activity,
					"ca-app-pub-0000000000000000/2222222222").build());
		}
	}
}
