/*
 * Shows a warning popup for one installed package, built from the "package", "level" and "level2"
 * extras that the install receiver sends. onCreate reads the extras, looks up the package's info
 * and icon, and then calls showPopup. showPopup puts an inflated layout into an AlertDialog window
 * sized in density-independent units, styles the title by danger code, and wires the buttons. Each
 * button and the back key dismiss the dialog and finish the activity. The check button first opens
 * the system app-details screen, and never-show first turns the "securityguard_installscan"
 * preference off. The listeners reach back into the activity's dialog, packageName and prefs
 * fields.
 */
package com.calrevel.optimizationbox.securityguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

public class PopupNoticeInstallCheckActivity extends Activity {

	/**
	 * level is the localized danger label inserted into the message, and levelCode (1 to 3) picks
	 * the title text, colour and size.
	 */
	private String level = "";
	private int levelCode = 0;
	private String packageName = "";
	// PackageManager
	private PackageManager packageManager = null;

	// AppInfo
	private ApplicationInfo appInfo = null;
	private Drawable appIcon = null;

	/**
	 * Set by showPopup and dismissed by the close listeners.
	 */
	AlertDialog dialog = null;

	/**
	 * Assigned in onCreate and written only when the never-show button is tapped.
	 */
	SharedPreferences prefs;

	/**
	 * Get screen density
	 * 
	 * @param context
	 * @return float density
	 */
	public float getDensity(Context context) {
		// density is the dp-to-pixel scale factor, such as 2.0 on a screen with twice the baseline
		// pixel density.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * Show popup
	 */
	public void showPopup() {

		// Popup view
		View view = LayoutInflater.from(PopupNoticeInstallCheckActivity.this)
				.inflate(R.layout.popupnotice_appinstall, null);
		// The builder adds only the back-key listener. Everything visible comes from the inflated
		// view that replaces the shown window's content below.
		dialog = new AlertDialog.Builder(PopupNoticeInstallCheckActivity.this)
				.setOnKeyListener(new BackKeyListener(
						PopupNoticeInstallCheckActivity.this)).show();

		Window window = dialog.getWindow();
		window.setContentView(view);

		float density = getDensity(PopupNoticeInstallCheckActivity.this);

		// The resource integers are treated as dp and truncated to whole pixels, so 300 at density
		// 2.0 gives 600.
		int popupHeight = (int) (density * getResources().getInteger(
				R.integer.popup_height));
		int popupWidth = (int) (density * getResources().getInteger(
				R.integer.popup_width));

		// setLayout is applied to the window after show(), so this size is the one the popup is
		// displayed at.
		window.setLayout(popupWidth, popupHeight);

		// AppName
		((TextView) view.findViewById(R.id.name)).setText(appInfo
				.loadLabel(packageManager).toString());

		// Icon
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(appIcon);

		// Message
		String message = "";
		// A code outside 1 to 3 keeps the layout's own title and an empty message. onCreate has
		// already returned on code 0.
		if (levelCode == 3) {
			((TextView) view.findViewById(R.id.title))
					.setText(getString(R.string.security_guard_appinstall_height));
			((TextView) view.findViewById(R.id.title)).setTextColor(Color
					.parseColor("#ff0000"));
			((TextView) view.findViewById(R.id.title)).setTextSize(25.0f);
			// The string resource takes the danger label as its format argument.
			message = getString(R.string.security_guard_appinstall_message_level,
					level);
		} else if (levelCode == 2) {
			((TextView) view.findViewById(R.id.title))
					.setText(getString(R.string.security_guard_appinstall_mid));
			((TextView) view.findViewById(R.id.title)).setTextColor(Color
					.parseColor("#ff4500"));
			((TextView) view.findViewById(R.id.title)).setTextSize(22.0f);
			message = getString(R.string.security_guard_appinstall_message_level,
					level);
		} else if (levelCode == 1) {
			((TextView) view.findViewById(R.id.title))
					.setText(getString(R.string.security_guard_appinstall_low));
			((TextView) view.findViewById(R.id.title)).setTextColor(Color
					.parseColor("#0000ff"));
			((TextView) view.findViewById(R.id.title)).setTextSize(20.0f);
			message = getString(R.string.security_guard_appinstall_message_level,
					level);
		}

		((TextView) view.findViewById(R.id.message)).setText(message);

		((ImageButton) view.findViewById(R.id.close))
				.setOnClickListener(new CloseClickListener(
						PopupNoticeInstallCheckActivity.this));

		((Button) view.findViewById(R.id.check))
				.setOnClickListener(new CheckClickListener(
						PopupNoticeInstallCheckActivity.this));

		((Button) view.findViewById(R.id.nevershowagain))
				.setOnClickListener(new NeverShowClickListener(
						PopupNoticeInstallCheckActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Windows style
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Parameter
		Intent intent = getIntent();

		// getStringExtra gives null for a missing extra, and a missing "level2" reads as 0, which
		// ends the screen below.
		packageName = intent.getStringExtra("package");
		level = intent.getStringExtra("level");
		levelCode = intent.getIntExtra("level2", 0);

		// Code 0 means no listed permission matched: the screen closes without a popup.
		if (levelCode == 0) {
			finish();
			return;
		}

		packageManager = getPackageManager();
		try {
			// If the package is already gone, the screen closes without a popup. A failed icon
			// lookup below is only logged and leaves appIcon null.
			appInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			finish();
			return;
		}

		try {
			appIcon = packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		prefs = PreferenceManager
				.getDefaultSharedPreferences(PopupNoticeInstallCheckActivity.this);

		// showPopup depends on packageManager and appInfo being set above, and uses appIcon as it
		// stands, even if it is null.
		showPopup();
	}

	/**
	 * This override and the following lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Back closes the popup and its screen.
	 */
	static class BackKeyListener implements DialogInterface.OnKeyListener {

		private PopupNoticeInstallCheckActivity activity;

		BackKeyListener(PopupNoticeInstallCheckActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Other keys return false, so the dialog handles them as usual.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				activity.finish();
				return true;
			}
			return false;
		}
	}

	/**
	 * Closes the popup and its screen.
	 */
	static class CloseClickListener implements View.OnClickListener {

		/**
		 * Package-private so the subclasses can reach the activity's packageName and prefs.
		 */
		PopupNoticeInstallCheckActivity activity;

		CloseClickListener(PopupNoticeInstallCheckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dialog.dismiss();
			activity.finish();
		}
	}

	/**
	 * Opens the details screen of the installed package, then closes.
	 */
	static class CheckClickListener extends CloseClickListener {

		CheckClickListener(PopupNoticeInstallCheckActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// The settings screen is started before super.onClick dismisses the popup and finishes
			// this activity.
			activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
					.parse("package:" + activity.packageName)));
			super.onClick(v);
		}
	}

	/**
	 * Turns the install scan off, then closes.
	 */
	static class NeverShowClickListener extends CloseClickListener {

		NeverShowClickListener(PopupNoticeInstallCheckActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// The install receiver reads this key with a default of false, so later installs are
			// not scanned until the preference is turned back on.
			activity.prefs.edit().putBoolean("securityguard_installscan", false).commit();
			super.onClick(v);
		}
	}
}
