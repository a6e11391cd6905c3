/*
 * Lists the installed apps in four collapsible groups by permission danger: height, middle, low
 * and "below", where "below" holds the apps in the "turstpcg" whitelist table. onCreate reads all
 * packages with their permissions and starts ScanRunnable, which posts progress messages to
 * ScanHandler and then asks it to call loadApps. The first loadApps builds the four item lists and
 * adapters and runs LoadAppsTask. The task sorts the packages into those lists, sets loaded, and
 * calls loadApps again, which makes ScanHandler attach the adapters. Tapping a row opens a dialog
 * to uninstall, trust, untrust or show details. Trusting and untrusting update the table and move
 * the row between adapters.
 */
package com.calrevel.optimizationbox.securityguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class SecurityGuardMainActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	String selectedPackage;

	/**
	 * Each adapter wraps the items list of the same name, and both are replaced together in
	 * loadApps.
	 */
	LowListAdapter lowAdapter;
	MiddleListAdapter middleAdapter;
	HeightListAdapter heightAdapter;
	BelowListAdapter belowAdapter;

	/**
	 * Written on the scan thread and read by ScanHandler on the main thread. The bar shows
	 * whatever value is current when each message is handled.
	 */
	int scanIndex = 0;
	String lastPackage = "";

	/**
	 * Stays false until LoadAppsTask finishes. It decides whether loadApps starts loading or shows
	 * the lists.
	 */
	private boolean loaded = false;

	private AdMob adMob;

	Handler handler;

	List<AppItem> lowItems = new ArrayList<AppItem>();
	List<AppItem> middleItems = new ArrayList<AppItem>();
	List<AppItem> heightItems = new ArrayList<AppItem>();
	List<AppItem> belowItems = new ArrayList<AppItem>();

	/**
	 * Holds PackageInfo objects, which are cast on each use.
	 */
	List<?> installedPackages;

	private Runnable scanRunnable = new ScanRunnable(this);

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and may touch views.
	 */
	final Handler scanHandler = new ScanHandler(this);

	/**
	 * Returns a group index where lower is more dangerous: 0 for SMS, CONTACTS or CALL_PHONE; 1
	 * for LOCATION, BLUETOOTH or CALENDAR; 2 for INTERNET or storage; 3 for none or null. This
	 * runs opposite to the receiver's levelCode, where 3 is highest. The most dangerous permission
	 * wins, so ["android.permission.INTERNET", "android.permission.READ_SMS"] returns 0.
	 */
	final int getPermissionLevel(String[] permission) {
		if (permission == null) {
			return 3;
		}

		int level = 3;
		for (int i = 0; i < permission.length; i++) {
			if (permission[i].contains("SMS")
					|| permission[i].contains("CONTACTS")
					|| permission[i].contains("CALL_PHONE")) {
				// Nothing ranks higher, so the rest of the array is skipped.
				return 0;
			} else if (permission[i].contains("LOCATION")
					|| permission[i].contains("BLUETOOTH")
					|| permission[i].contains("CALENDAR")) {
				level = 1;
			} else if ((permission[i].contains("INTERNET")
					|| permission[i].contains("STORAG")) && level > 2) {
				level = 2;
			}
		}
		return level;
	}

	public void loadApps() {

		// With no packages, or on the second call after loading, the lists are shown instead. With
		// zero packages the adapters were never built, so the lists get no adapter.
		if (installedPackages.size() > 0 && loaded == false) {
			// The lists must exist before the task runs, because the task adds items through each
			// adapter's items field, which points at these lists.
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
			// arg1 10 tells ScanHandler to attach the adapters. sendMessage is used because arg1
			// carries the message kind.
			Message msg = new Message();
			msg.arg1 = 10;

			scanHandler.sendMessage(msg);
		}
	}

	public void showItemDialog(final String packageName, final int position,
			final AdapterView<?> parent) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// 프롬프트 대화 상자를 생성합니다.

		if (parent == ((ListView) findViewById(R.id.bel_Dan))) {
			final CharSequence[] items = {
					getString(R.string.security_guard_uninstall),
					getString(R.string.security_guard_bel_cancel) };

			alertDialogBuilder
					.setTitle(getString(R.string.security_guard_select));
			// The listener keeps the row position, which is only right while the list is unchanged
			// between opening the dialog and choosing.
			alertDialogBuilder.setItems(items,
					new ItemUninstallDialogListener(this, packageName, parent,
							position));

		} else {
			final CharSequence[] items = {
					getString(R.string.security_guard_uninstall),
					getString(R.string.security_guard_bel),
					getString(R.string.security_guard_detail) };

			alertDialogBuilder
					.setTitle(getString(R.string.security_guard_select));
			alertDialogBuilder.setItems(items,
					new ItemDetailDialogListener(this, packageName, parent,
							position));

		}
		// 프로포트 대화 상자 속성 설정
		// TRUE - 취소 가능 , FALSE - 취소 불가능
		alertDialogBuilder.setCancelable(true);
		// 프롬프트 대화 상자를 띄웁니다.
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public boolean isNotInWhitelist(String packageName, int position) {

		// A database is opened and closed on every call, which is once per package during loading.
		WhitelistDbHelper mHelper = new WhitelistDbHelper(this, "turstpcg");
		SQLiteDatabase db = mHelper.getWritableDatabase();

		// The "?" placeholder binds packageName as a value, so it is never parsed as SQL.
		Cursor cursor = db.query("turstpcg", null, "packageName=?",
				new String[] { packageName }, null, null, null);
		int count = cursor.getCount();

		cursor.close();
		db.close();

		// No matching row means the package is not trusted.
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each group header works the same way: tapping an open group closes it, and opening a
		// group closes the other three and resets their arrows, so at most one list is visible.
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

		// GET_PERMISSIONS fills requestedPermissions for getPermissionLevel. The bar's maximum
		// equals the package count, so the last scanIndex fills it.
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

		// Clears the security guard status and data held in Const's static fields.
		Const.securityGuardStatus = "";
		Const.securityGuardData = null;

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		// The scan runs off the main thread, and its messages reach the UI only through
		// scanHandler.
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
		// The tapped ListView decides which adapter the row comes from. packageName stays empty if
		// none matches.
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

		// The banner ad is paused and resumed along with the activity.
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

	/**
	 * Walks the installed packages for the progress bar, then has the handler load the lists.
	 */
	static class ScanRunnable implements Runnable {

		private SecurityGuardMainActivity activity;

		ScanRunnable(SecurityGuardMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			for (int i = 0; i < activity.installedPackages.size(); i++) {
				activity.lastPackage = ((PackageInfo) activity.installedPackages.get(i)).packageName;
				activity.scanIndex = i + 1;
				// sendEmptyMessage sets only the message's what field, so arg1 stays 0 and the
				// handler treats the message as progress.
				activity.scanHandler.sendEmptyMessage(0);
			}
			// This message is queued after every progress message, so loadApps runs only after the
			// last progress update.
			Message msg = new Message();
			msg.arg1 = 1;
			activity.scanHandler.sendMessage(msg);
		}
	}

	/**
	 * arg1 0: scan progress; 1: scan done, load the lists; 10: lists loaded, show them.
	 */
	static class ScanHandler extends Handler {

		private SecurityGuardMainActivity activity;

		ScanHandler(SecurityGuardMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				((ProgressBar) activity.findViewById(R.id.scanbar)).setProgress(activity.scanIndex);
			} else if (msg.arg1 == 1) {
				activity.loadApps();
			} else if (msg.arg1 == 10) {
				// The array order matches the getPermissionLevel groups, so ofLevel(level) returns
				// the adapter for each list.
				int[] lists = { R.id.height_Dan, R.id.middle_Dan, R.id.low_Dan, R.id.bel_Dan };
				for (int level = 0; level < lists.length; level++) {
					ListView list = (ListView) activity.findViewById(lists[level]);
					list.setAdapter(AppListAdapter.ofLevel(activity, level));
					list.setOnItemClickListener(activity);
				}
			}
		}
	}

	/**
	 * Rates every installed package off the UI thread: a trusted one goes to the "below" list, any
	 * other to the list of its permission level. Then loadApps runs again to show the lists.
	 */
	static class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		private SecurityGuardMainActivity activity;

		LoadAppsTask(SecurityGuardMainActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			PackageManager packageManager = activity.getPackageManager();
			// Items are added while no list shows these adapters. They are attached only after the
			// task finishes.
			for (int i = 0; i < activity.installedPackages.size(); i++) {
				PackageInfo info = (PackageInfo) activity.installedPackages.get(i);
				AppItem item = new AppItem();
				item.packageName = info.packageName;
				item.name = info.applicationInfo.loadLabel(packageManager).toString();
				item.icon = info.applicationInfo.loadIcon(packageManager);
				// The level is stored even for trusted apps, so cancelling trust can return them
				// to the right group.
				item.level = activity.getPermissionLevel(info.requestedPermissions);
				if (activity.isNotInWhitelist(info.packageName, i)) {
					AppListAdapter.ofLevel(activity, item.level).items.add(item);
				} else {
					activity.belowItems.add(item);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// loaded must be true before the call, or loadApps would start another task.
			activity.loaded = true;
			activity.loadApps();
		}
	}

	/**
	 * Rows of one list: each app's icon and name.
	 */
	static class AppListAdapter extends BaseAdapter {

		List<AppItem> items;
		private LayoutInflater inflater;

		AppListAdapter(Context context, List<AppItem> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * The adapter of a getPermissionLevel group: 0 height, 1 middle, 2 low, 3 below.
		 */
		static AppListAdapter ofLevel(SecurityGuardMainActivity activity, int level) {
			// Any level outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return new AppListAdapter[] { activity.heightAdapter, activity.middleAdapter,
					activity.lowAdapter, activity.belowAdapter }[level];
		}

		/**
		 * Moves the row at position to the end of target's list and redraws both lists.
		 */
		void moveTo(int position, AppListAdapter target) {
			// Removing shifts the later rows up: moving row 1 of [A, B, C] leaves [A, C] and
			// appends B to the target.
			target.items.add(items.remove(position));
			notifyDataSetChanged();
			target.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and only its icon and name are reset.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.security_guard_list_item, parent, false);
			}
			AppItem item = items.get(position);
			((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.name)).setText(item.name);
			return convertView;
		}
	}

	/**
	 * This and the next three subclasses only forward to AppListAdapter, so the four types differ
	 * by name only.
	 */
	static class HeightListAdapter extends AppListAdapter {
		HeightListAdapter(SecurityGuardMainActivity activity, Context context, List<AppItem> items) {
			super(context, items);
		}
	}

	static class MiddleListAdapter extends AppListAdapter {
		MiddleListAdapter(SecurityGuardMainActivity activity, Context context, List<AppItem> items) {
			super(context, items);
		}
	}

	static class LowListAdapter extends AppListAdapter {
		LowListAdapter(SecurityGuardMainActivity activity, Context context, List<AppItem> items) {
			super(context, items);
		}
	}

	static class BelowListAdapter extends AppListAdapter {
		BelowListAdapter(SecurityGuardMainActivity activity, Context context, List<AppItem> items) {
			super(context, items);
		}
	}

	/**
	 * Choices on a trusted app: 0 uninstall, 1 cancel trust (out of the whitelist, back to the list
	 * of its level).
	 */
	static class ItemUninstallDialogListener implements DialogInterface.OnClickListener {

		SecurityGuardMainActivity activity;
		String packageName;
		AdapterView<?> parent;
		int position;

		ItemUninstallDialogListener(SecurityGuardMainActivity activity, String packageName,
				AdapterView<?> parent, int position) {
			this.activity = activity;
			this.packageName = packageName;
			this.parent = parent;
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The system uninstall screen is started, and the lists are not changed here.
			if (which == 0) {
				activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
						+ packageName)));
			} else {
				// The package's row is deleted from the whitelist table, and then the list row
				// moves back to the group of its stored level, so a level-1 app returns to
				// middleAdapter.
				SQLiteDatabase db = new WhitelistDbHelper(activity, "turstpcg").getWritableDatabase();
				db.delete("turstpcg", "packageName=?", new String[] { packageName });
				db.close();
				activity.belowAdapter.moveTo(position, AppListAdapter.ofLevel(activity,
						activity.belowItems.get(position).level));
			}
		}
	}

	/**
	 * Choices on a rated app: 0 uninstall, 1 trust (into the whitelist and the "below" list), 2 its
	 * details screen.
	 */
	static class ItemDetailDialogListener extends ItemUninstallDialogListener {

		ItemDetailDialogListener(SecurityGuardMainActivity activity, String packageName,
				AdapterView<?> parent, int position) {
			super(activity, packageName, parent, position);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which 0 falls through to the superclass, which starts the uninstall.
			if (which == 1) {
				ContentValues values = new ContentValues();
				values.put("packageName", packageName);
				SQLiteDatabase db = new WhitelistDbHelper(activity, "turstpcg").getWritableDatabase();
				// The table gets the package, and the row moves from the tapped list's adapter to
				// the end of the trusted list.
				db.insert("turstpcg", null, values);
				db.close();
				((AppListAdapter) parent.getAdapter()).moveTo(position, activity.belowAdapter);
			} else if (which == 2) {
				activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:" + packageName)));
			} else {
				super.onClick(dialog, which);
			}
		}
	}

	/**
	 * Opens the security guard settings.
	 */
	static class HeaderMenuClickListener implements View.OnClickListener {

		private SecurityGuardMainActivity activity;

		HeaderMenuClickListener(SecurityGuardMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the settings screen on top of this one.
			activity.startActivity(new Intent(activity, SecurityGuardSettingActivity.class));
		}
	}
}
