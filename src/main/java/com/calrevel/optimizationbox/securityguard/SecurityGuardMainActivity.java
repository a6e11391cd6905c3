package com.calrevel.optimizationbox.securityguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.menue.adlibs.admob.AdMob;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed packages in four expandable risk groups (height, middle, low, below) and offers
 * uninstall or detail actions per item.
 */
public class SecurityGuardMainActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	String selectedPackage;

	LowListAdapter lowAdapter;
	MiddleListAdapter middleAdapter;
	HeightListAdapter heightAdapter;
	BelowListAdapter belowAdapter;

	int scanIndex = 0;
	String lastPackage = "";

	private boolean loaded = false;

	private AdMob adMob;

	Handler handler;

	List<AppItem> lowItems = new ArrayList<AppItem>();
	List<AppItem> middleItems = new ArrayList<AppItem>();
	List<AppItem> heightItems = new ArrayList<AppItem>();
	List<AppItem> belowItems = new ArrayList<AppItem>();

	List<?> installedPackages;

	private Runnable scanRunnable = new ScanRunnable(this);

	final Handler scanHandler = new ScanHandler(this);

	/**
	 * Returns a group index where lower is more dangerous: 0 for SMS, CONTACTS or CALL_PHONE; 1
	 * for LOCATION, BLUETOOTH or CALENDAR; 2 for INTERNET or storage; 3 for none or null. This
	 * runs opposite to the receiver's levelCode, where 3 is highest. The first matching permission
	 * wins, so ["android.permission.INTERNET", "android.permission.READ_SMS"] returns 2.
	 */
	final int getPermissionLevel(String[] permission) {
		if (permission == null) {
			return 3;
		}

		for (int i = 0; i < permission.length; i++) {
			if (permission[i].contains("SMS")
					|| permission[i].contains("CONTACTS")
					|| permission[i].contains("CALL_PHONE")) {
				return 0;
			} else if (permission[i].contains("LOCATION")
					|| permission[i].contains("BLUETOOTH")
					|| permission[i].contains("CALENDAR")) {
				return 1;
			} else if (permission[i].contains("INTERNET")
					|| permission[i].contains("STORAG")) {
				return 2;
			}
		}
		return 3;
	}

	public void loadApps() {

		int arg1 = 0;

		// arg1 is always 0, so this tests for a non-empty package list that has not been loaded
		// yet.
		if (arg1 < installedPackages.size() && loaded == false) {
			// Each load builds new lists and adapters, replacing any from an earlier load.
			lowItems = new ArrayList<AppItem>();
			lowAdapter = new LowListAdapter(SecurityGuardMainActivity.this,
					this, lowItems);

			middleItems = new ArrayList<AppItem>();
			middleAdapter = new MiddleListAdapter(
					SecurityGuardMainActivity.this, this, middleItems);

			heightItems = new ArrayList<AppItem>();
			heightAdapter = new HeightListAdapter(
					SecurityGuardMainActivity.this, this, heightItems);

			belowItems = new ArrayList<AppItem>();
			belowAdapter = new BelowListAdapter(SecurityGuardMainActivity.this,
					this, belowItems);

			LoadAppsTask task = new LoadAppsTask(SecurityGuardMainActivity.this);
			task.execute();

			System.gc();
		} else {
			// Reached when no packages are installed or the apps are already loaded.
			Message msg = new Message();
			msg.arg1 = 10;

			handler.sendMessage(msg);
		}
	}

	public void showItemDialog(final String packageName, final int arg2,
			final AdapterView<?> parent) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// 프롬프트 대화 상자를 생성합니다.

		if (parent == ((ListView) findViewById(R.id.bel_Dan))) {
			// The "below" list gets two choices and the other lists get three. setItems reports
			// the chosen index, so the listener depends on this order.
			final CharSequence[] items = {
					getString(R.string.security_guard_uninstall),
					getString(R.string.security_guard_bel_cancel) };

			alertDialogBuilder
					.setTitle(getString(R.string.security_guard_select));
			alertDialogBuilder.setItems(items,
					new ItemUninstallDialogListener(this, packageName, parent,
							arg2));

		} else {
			final CharSequence[] items = {
					getString(R.string.security_guard_uninstall),
					getString(R.string.security_guard_bel),
					getString(R.string.security_guard_detail) };

			alertDialogBuilder
					.setTitle(getString(R.string.security_guard_select));
			alertDialogBuilder.setItems(items,
					new ItemDetailDialogListener(this, packageName, parent,
							arg2));

		}
		// 프로포트 대화 상자 속성 설정
		// TRUE - 취소 가능 , FALSE - 취소 불가능
		alertDialogBuilder.setCancelable(true);
		// 프롬프트 대화 상자를 띄웁니다.
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * True when table "turstpcg" has no row for packageName. The database is opened per call, and
	 * both the cursor and the database are closed before returning.
	 */
	public boolean isNotInWhitelist(String packageName, int position) {

		WhitelistDbHelper mHelper = new WhitelistDbHelper(this, "turstpcg");
		SQLiteDatabase db = mHelper.getWritableDatabase();

		Cursor c1 = db.query("turstpcg", null, "packageName=?",
				new String[] { packageName }, null, null, null);
		int count = c1.getCount();

		c1.close();
		db.close();

		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Accordion behaviour: tapping an open section's header collapses it. Opening a section
		// hides the other three lists and resets their arrows, so arrowdown2 marks the only open
		// one.
		switch (v.getId()) {
		case R.id.heiglayout:
			if (((ListView) findViewById(R.id.height_Dan)).getVisibility() == View.VISIBLE) {
				((ListView) findViewById(R.id.height_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.himg))
						.setImageResource(R.drawable.arrowdown);
			} else {

				((ListView) findViewById(R.id.height_Dan))
						.setVisibility(View.VISIBLE);
				((ListView) findViewById(R.id.middle_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.low_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.bel_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.himg))
						.setImageResource(R.drawable.arrowdown2);
				((ImageView) findViewById(R.id.mimg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.limg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.bimg))
						.setImageResource(R.drawable.arrowdown);
			}
			break;

		case R.id.midlayout:
			if (((ListView) findViewById(R.id.middle_Dan)).getVisibility() == View.VISIBLE) {
				((ListView) findViewById(R.id.middle_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.mimg))
						.setImageResource(R.drawable.arrowdown);
			} else {
				((ListView) findViewById(R.id.middle_Dan))
						.setVisibility(View.VISIBLE);
				((ListView) findViewById(R.id.height_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.low_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.bel_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.mimg))
						.setImageResource(R.drawable.arrowdown2);
				((ImageView) findViewById(R.id.himg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.limg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.bimg))
						.setImageResource(R.drawable.arrowdown);
			}
			break;

		case R.id.lowlayout:
			if (((ListView) findViewById(R.id.low_Dan)).getVisibility() == View.VISIBLE) {
				((ListView) findViewById(R.id.low_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.limg))
						.setImageResource(R.drawable.arrowdown);
			} else {

				((ListView) findViewById(R.id.low_Dan))
						.setVisibility(View.VISIBLE);
				((ListView) findViewById(R.id.height_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.middle_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.bel_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.limg))
						.setImageResource(R.drawable.arrowdown2);
				((ImageView) findViewById(R.id.mimg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.himg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.bimg))
						.setImageResource(R.drawable.arrowdown);
			}
			break;

		case R.id.bellayout:
			if (((ListView) findViewById(R.id.bel_Dan)).getVisibility() == View.VISIBLE) {
				((ListView) findViewById(R.id.bel_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.bimg))
						.setImageResource(R.drawable.arrowdown);
			} else {

				((ListView) findViewById(R.id.bel_Dan))
						.setVisibility(View.VISIBLE);
				((ListView) findViewById(R.id.low_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.middle_Dan))
						.setVisibility(View.GONE);
				((ListView) findViewById(R.id.height_Dan))
						.setVisibility(View.GONE);

				((ImageView) findViewById(R.id.bimg))
						.setImageResource(R.drawable.arrowdown2);
				((ImageView) findViewById(R.id.limg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.mimg))
						.setImageResource(R.drawable.arrowdown);
				((ImageView) findViewById(R.id.himg))
						.setImageResource(R.drawable.arrowdown);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_guard_main);

		((TextView) findViewById(R.id.header_title))
				.setText(getString(R.string.main_list_sub_security_guard));

		((RelativeLayout) findViewById(R.id.heiglayout))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.midlayout)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.lowlayout)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.bellayout)).setOnClickListener(this);

		// Read once with permissions included. The progress bar's maximum is the package count, so
		// scan progress is counted in packages.
		installedPackages = getPackageManager().getInstalledPackages(
				PackageManager.GET_PERMISSIONS);

		((ProgressBar) findViewById(R.id.scanbar))
				.setMax(installedPackages.size());

		((ImageView) findViewById(R.id.header_menu))
				.setImageResource(R.drawable.header_more);
		((ImageView) findViewById(R.id.header_menu))
				.setOnClickListener(new HeaderMenuClickListener(
						SecurityGuardMainActivity.this));

		((Button) findViewById(R.id.scan_history)).setVisibility(View.GONE);

		// Shared scan state in Const is cleared before the scan thread starts.
		Const.securityGuardStatus = "";
		Const.securityGuardData = null;

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		// The scan runs off the UI thread, so onCreate returns without waiting for it.
		Thread th = new Thread(scanRunnable);
		th.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		adMob.destroy();
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String packageName = "";
		// parent is matched by identity to pick the adapter that position indexes into. If none
		// matches, packageName stays "".
		if (parent == ((ListView) findViewById(R.id.height_Dan))) {
			packageName = ((AppItem) heightAdapter.getItem(position)).packageName;
		} else if (parent == ((ListView) findViewById(R.id.middle_Dan))) {
			packageName = ((AppItem) middleAdapter.getItem(position)).packageName;
		} else if (parent == ((ListView) findViewById(R.id.low_Dan))) {
			packageName = ((AppItem) lowAdapter.getItem(position)).packageName;
		} else if (parent == ((ListView) findViewById(R.id.bel_Dan))) {
			packageName = ((AppItem) belowAdapter.getItem(position)).packageName;
		}

		showItemDialog(packageName, position, parent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		adMob.pause();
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
}
