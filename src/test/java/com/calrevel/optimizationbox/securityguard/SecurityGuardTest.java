/*
 * Drives the security scan screen under Robolectric with five fake packages whose requested
 * permissions set their danger level, then checks the four danger lists, the per-app dialog, the
 * settings screen and the install-time popup. setUp installs the packages through the shadow
 * package manager before every test. Each scan test must call startScan first; it builds the
 * activity and pumps the main looper until the lists are filled, and only then can lists, tap and
 * arrow read views from the shared activity field. packageAdded hands PACKAGE_ADDED straight to
 * the registered receiver and polls for the popup intent, which popup then launches.
 */
package com.calrevel.optimizationbox.securityguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.menue.adlibs.admob.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SecurityGuardTest {

	/**
	 * Resource ids of the four lists in the order lists() prints them; the tests show the last one
	 * also holding apps moved there by the dialog's trust entry.
	 */
	private static final int[] LISTS = { R.id.height_Dan, R.id.middle_Dan, R.id.low_Dan, R.id.bel_Dan };

	private Application app;
	/**
	 * Replaced on every startScan call, so the helpers always read the activity built last,
	 * including after a rescan within one test.
	 */
	private SecurityGuardMainActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// One app per danger level; the most dangerous permission rates an app, so Web and this
		// app itself (READ_CONTACTS after INTERNET) rate high.
		install("com.test.sms", "Sms", "android.permission.READ_SMS");
		// Map is expected alone in the second list.
		install("com.test.map", "Map", "android.permission.INTERNET", "android.permission.ACCESS_FINE_LOCATION");
		install("com.test.web", "Web", "android.permission.INTERNET", "android.permission.READ_SMS");
		// Note is expected alone in the third list.
		install("com.test.note", "Note", "android.permission.WRITE_EXTERNAL_STORAGE");
		// Calc requests nothing and is expected alone in the last list.
		install("com.test.calc", "Calc");
	}

	private void install(String packageName, String label, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// An empty varargs array becomes null, which is what a package with no requested
		// permissions reports, so Calc exercises the scan's null case.
		info.requestedPermissions = permissions.length == 0 ? null : permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The lists and the popup show this label as the app's name.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A plain red drawable lets the popup test recognise the icon by its colour.
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
	}

	/** Runs the main looper until the scan thread and the load task have filled the lists. */
	private void startScan() throws InterruptedException {
		activity = Robolectric.buildActivity(SecurityGuardMainActivity.class).setup().get();
		// Ten-second ceiling for the wait. The scan runs on its own thread, so the loop sleeps to
		// give it time and idles the looper to run what it posts back.
		long end = System.currentTimeMillis() + 10000;
		while (((ListView) activity.findViewById(R.id.bel_Dan)).getAdapter() == null) {
			// Fails the test instead of hanging if the adapter never appears.
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The names in the four lists, high to below, as "[..] [..] [..] [..]". */
	private String lists() {
		StringBuilder s = new StringBuilder();
		for (int id : LISTS) {
			ListView list = (ListView) activity.findViewById(id);
			s.append("[");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Items are AppItem objects and only their name is printed, so list order is part
				// of every comparison.
				s.append(i > 0 ? " " : "").append(((AppItem) list.getAdapter().getItem(i)).name);
			}
			s.append("]");
		}
		return s.toString();
	}

	/**
	 * Clicks a row with a null view and uses the position as the id, then returns the dialog that
	 * click opened.
	 */
	private AlertDialog tap(int list, int position) {
		((ListView) activity.findViewById(list)).performItemClick(null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private int arrow(int id) {
		// Identifies the arrow by the resource id its drawable was created from, because drawable
		// objects themselves can't be compared.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scanRatesEachAppByItsMostDangerousPermissionAndHeadersOpenOneList() throws Exception {
		startScan();
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.scanbar);
		// Six steps: the five installed packages plus this app itself, one step per package, and
		// all of them are done.
		assertEquals(6, bar.getMax());
		assertEquals(6, bar.getProgress());
		assertEquals("[Optimization Box Sms Web][Map][Note][Calc]", lists());

		// The headers act as an accordion. Opening one shows its list and sets its arrow to
		// arrowdown2, opening another closes the first and resets its arrow, and clicking an open
		// header closes it.
		activity.findViewById(R.id.heiglayout).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.height_Dan).getVisibility());
		assertEquals(R.drawable.arrowdown2, arrow(R.id.himg));
		activity.findViewById(R.id.bellayout).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.height_Dan).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bel_Dan).getVisibility());
		assertEquals(R.drawable.arrowdown, arrow(R.id.himg));
		assertEquals(R.drawable.arrowdown2, arrow(R.id.bimg));
		activity.findViewById(R.id.bellayout).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.bel_Dan).getVisibility());
		assertEquals(R.drawable.arrowdown, arrow(R.id.bimg));
	}

	@Test
	public void trustMovesAnAppToTheTrustedListAlsoAfterARestartAndCancelMovesItBack() throws Exception {
		startScan();
		// Row 1 of the high list is Sms. Its dialog, for an untrusted app, has three entries, and
		// entry 1 trusts the app.
		assertEquals(3, shadowOf(tap(R.id.height_Dan, 1)).getItems().length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The trusted Sms leaves the high list and is appended after Calc.
		assertEquals("[Optimization Box Web][Map][Note][Calc Sms]", lists());

		// A fresh activity reads the trusted state back, so trust outlives the screen; Sms now
		// comes before Calc.
		startScan();
		assertEquals("[Optimization Box Web][Map][Note][Sms Calc]", lists());
		// A trusted app's dialog has only two entries. Entry 1 removes the trust and appends Sms
		// to the end of the high list.
		assertEquals(2, shadowOf(tap(R.id.bel_Dan, 0)).getItems().length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("[Optimization Box Web Sms][Map][Note][Calc]", lists());

		startScan();
		// After another rescan, Sms is back between Optimization Box and Web.
		assertEquals("[Optimization Box Sms Web][Map][Note][Calc]", lists());
	}

	@Test
	public void uninstallAndDetailStartTheirScreensForTheTappedApp() throws Exception {
		startScan();
		tap(R.id.middle_Dan, 0);
		// Entry 0 of Map's dialog starts the system uninstall screen for Map's package.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals(Uri.parse("package:com.test.map"), intent.getData());

		tap(R.id.middle_Dan, 0);
		// Entry 2 opens the system's details screen for the same package.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals(Uri.parse("package:com.test.map"), intent.getData());

		tap(R.id.bel_Dan, 0);
		// In the last list, entry 0 is also uninstall, here for Calc.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Uri.parse("package:com.test.calc"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void headerMenuOpensTheSettingsWhichStoreTheInstallScanAndShowTheAd() throws Exception {
		startScan();
		activity.findViewById(R.id.header_menu).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecurityGuardSettingActivity.class.getName(), intent.getComponent().getClassName());

		SecurityGuardSettingActivity settings = Robolectric.buildActivity(SecurityGuardSettingActivity.class, intent)
				.setup().get();
		ListView list = settings.getListView();
		// Row 0 is the install-scan switch, stored as securityguard_installscan in the default
		// preferences.
		list.performItemClick(null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("securityguard_installscan", false));

		final InterstitialAd.Listener[] shown = new InterstitialAd.Listener[1];
		// This ad only keeps the listener it is shown with, so the test can close it by hand.
		InterstitialAd ad = new InterstitialAd() {
			@Override
			public void show(Listener listener) {
				shown[0] = listener;
			}
		};
		((Const) app).setInterstitialAd(ad);
		// Row 1 shows the interstitial. After it closes, the app must hold a new ad object, not
		// the one just shown.
		list.performItemClick(null, 1, 1);
		shown[0].onClosed();
		assertFalse(ad == ((Const) app).getInterstitialAd());
	}

	/** Sends PACKAGE_ADDED for packageName; returns the popup intent the receiver's thread starts, or null. */
	private Intent packageAdded(String packageName, boolean installScan) throws InterruptedException {
		// commit rather than apply, so the value is written before the receiver runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("securityguard_installscan", installScan)
				.commit();
		// Robolectric registers the manifest's receiver without the filter's data scheme, so the
		// broadcast is handed to the registered receiver directly.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.getIntentFilter().hasAction(added.getAction())) {
				receiver.getBroadcastReceiver().onReceive(app, added);
			}
		}
		// Polls up to 100 times, 10 ms apart, for the popup. With install scan off, it returns
		// after the first check without waiting.
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null || !installScan) {
				return intent;
			}
			Thread.sleep(10);
		}
		return null;
	}

	private PopupNoticeInstallCheckActivity popup(Intent intent) {
		return Robolectric.buildActivity(PopupNoticeInstallCheckActivity.class, intent).setup().get();
	}

	@Test
	public void installScanShowsThePopupForADangerousApp() throws Exception {
		// With install scan off, even a high-danger app brings no popup.
		assertNull(packageAdded("com.test.sms", false));
		// Both high-danger apps send level2 as 3.
		assertEquals(3, packageAdded("com.test.web", true).getIntExtra("level2", 0));
		Intent intent = packageAdded("com.test.sms", true);
		assertEquals(3, intent.getIntExtra("level2", 0));

		PopupNoticeInstallCheckActivity popup = popup(intent);
		View view = popup.dialog.getWindow().getDecorView();
		assertEquals("Sms", ((TextView) view.findViewById(R.id.name)).getText().toString());
		assertEquals("Dangerous app installed", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("Danger level: High danger", ((TextView) view.findViewById(R.id.message)).getText().toString());
		assertEquals(Color.RED, ((ColorDrawable) ((ImageView) view.findViewById(R.id.icon)).getDrawable()).getColor());
		// The dialog window is sized to 280 by 300 dp, converted with the display density.
		float density = popup.getResources().getDisplayMetrics().density;
		assertEquals((int) (density * 280), popup.dialog.getWindow().getAttributes().width);
		assertEquals((int) (density * 300), popup.dialog.getWindow().getAttributes().height);
		view.findViewById(R.id.close).performClick();
		assertTrue(popup.isFinishing());

		popup = popup(packageAdded("com.test.map", true));
		assertEquals("Danger level: Middle danger", ((TextView) popup.dialog.findViewById(R.id.message)).getText().toString());
		// Back closes the dialog and also finishes the activity.
		popup.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.dialog.isShowing());
		assertTrue(popup.isFinishing());

		popup = popup(intent);
		// The check button starts a screen for the package's URI and finishes the popup.
		popup.dialog.findViewById(R.id.check).performClick();
		assertEquals(Uri.parse("package:com.test.sms"), shadowOf(popup).getNextStartedActivity().getData());
		assertTrue(popup.isFinishing());

		popup = popup(intent);
		// Never show again turns the stored install-scan flag off, so the next broadcast, sent
		// with that stored value, brings no popup.
		popup.dialog.findViewById(R.id.nevershowagain).performClick();
		assertTrue(popup.isFinishing());
		assertNull(packageAdded("com.test.sms", PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean("securityguard_installscan", true)));

		// A package that isn't installed gets no dialog, and the activity just finishes.
		popup = popup(new Intent(intent).putExtra("package", "com.test.gone"));
		assertNull(popup.dialog);
		assertTrue(popup.isFinishing());
	}
}
