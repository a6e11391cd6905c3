/*
 * Shows the security guard preferences from an XML resource, with a banner ad at the bottom and an
 * interstitial ad behind one preference. onCreate loads an interstitial and stores it in the Const
 * application object. Tapping the "securityguard_interad" preference logs an event and shows that
 * ad. When the ad is closed, InterstitialAdListener loads a new one into the same slot. The banner
 * ad is paused, resumed and destroyed along with the activity.
 */
package com.calrevel.optimizationbox.securityguard;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.menue.adlibs.admob.AdMob;
import com.menue.adlibs.admob.InterstitialAd;
import com.menue.adlibs.admob.InterstitialLoader;

public class SecurityGuardSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private AdMob adMob;

	private Preference interAdPreference;

	Const constApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.security_guard_settings);

		// The template layout provides the header title and the container the banner ad is placed
		// in.
		setContentView(R.layout.template_preference_layout);

		((TextView) findViewById(R.id.header_title))
				.setText(getString(R.string.main_list_sub_security_guard));

		interAdPreference = findPreference("securityguard_interad");
		interAdPreference.setOnPreferenceClickListener(this);

		// The cast only works if the app's Application class is Const. Otherwise it throws
		// ClassCastException.
		constApp = (Const) getApplication();
		// Each time this screen is created, the shared interstitial is replaced with a freshly
		// loaded one.
		constApp.setInterstitialAd(new InterstitialLoader(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID").load());

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		adMob.pause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the interstitial preference has this listener, so its key is the one expected here.
		if (preference.getKey().equals("securityguard_interad")) {
			Const.trackEvent(this, "MainActivity", "SecurityList",
					"AdMobInterstitial");
			constApp.getInterstitialAd().show(new InterstitialAdListener(this));
		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		adMob.resume();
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
	 * An interstitial shows once: when it closes, the next one is loaded for the following tap.
	 */
	static class InterstitialAdListener implements InterstitialAd.Listener {

		private SecurityGuardSettingActivity activity;

		InterstitialAdListener(SecurityGuardSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClosed() {
			// A shown interstitial cannot be reused, so a new one is loaded into the shared slot
			// for the next tap.
			activity.constApp.setInterstitialAd(new InterstitialLoader(activity,
					"YOUR_INTERSTITIAL_AD_UNIT_ID").load());
		}
	}
}
