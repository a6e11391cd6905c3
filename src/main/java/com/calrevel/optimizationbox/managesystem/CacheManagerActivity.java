/*
 * Lists installed apps whose cache is above zero and clears all app caches on request. onStart and
 * the refresh button empty the shared list, which the adapter wraps, and run AppCacheScanTask,
 * whose result refills it and attaches the adapter. The one-key button runs AppCacheCleanTask,
 * which removes the list items one at a time through progress updates, then measures total cache,
 * clears every app's cache and shows the size and elapsed time. A long press opens the system
 * details page for that app's package. The pref_inapp flag PREF_KEY_REMOVE_AD picks the layout and
 * whether the ad view is set up and released.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.adapter.CacheAdapter;
import com.calrevel.optimizationbox.managesystem.bean.AppCacheBean;
import com.calrevel.optimizationbox.managesystem.utils.CacheManagerUtil;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class CacheManagerActivity extends Activity implements View.OnClickListener,
AdapterView.OnItemLongClickListener {

	private TextView tv_nocache;
	private TextView tv_havecache;
	private ImageView iv_refresh;
	private Button btn_onekey;
	private ImageView btn_cleandata;
	private ListView lv_cachelist;
	/**
	 * Holds the clean's start time in milliseconds from the one-key click until
	 * AppCacheCleanTask.onPostExecute turns it into the elapsed time, raised to at least 100 ms.
	 */
	private long takeTime=100L;

	private PackageManager packagemanager;
	private List<ApplicationInfo> allAppList ;
	private ApplicationInfo appinfo;
	private List<AppCacheBean> cacheinfolist ;
	private CacheManagerUtil cachemanagerUtil;
	private AppCacheBean appCacheInfo;
	private long appcachesize;
	private CacheAdapter cacheAdapter;
	private AdLayout adLayout;
	private boolean isRemoveAd=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SystemOptimizeActivity.quit_flag=true;
		ManageSystemMainActivity.quit_flag=true;
		super.onCreate(savedInstanceState);
		SharedPreferences inappPref=getSharedPreferences("pref_inapp",MODE_PRIVATE);
		// Default false shows ads. Both layouts must provide every view id addViews looks up; only
		// the ad layout's adlayout view is read.
		isRemoveAd = inappPref.getBoolean("PREF_KEY_REMOVE_AD", false);
		if(!isRemoveAd){
			setContentView(R.layout.manage_system_cache_manager);
		}else{
			setContentView(R.layout.inapp_manage_system_cache_manager);
		}
		addViews();
		addListeners();
		if(!isRemoveAd){
			adLayout = (AdLayout) findViewById(R.id.adlayout);
			// All three callbacks have empty bodies; ad loading, failure and clicks trigger
			// nothing in this activity.
			adLayout.setAdLayoutListener(new AdLayoutListener() {

				@Override
				public void onReceiveAd(int network) {
				}


				@Override
				public void onFailedToReceiveAd(int network) {
				}


				@Override
				public void onClickAd(int network) {
				}
			});
		}
	}

	@Override
	protected void onStart() {
		packagemanager = getPackageManager();
		// onStart runs on every return to the foreground. The list is emptied while it is scanned
		// again. The list must already exist, created in addViews from onCreate.
		cacheinfolist.clear();
		cacheAdapter.notifyDataSetChanged();
		// The Integer[][] argument is not read by doInBackground.
		new AppCacheScanTask().execute(new Integer[][]{{0}});
		super.onStart();
	}

	private void addViews() {
		tv_nocache = (TextView) findViewById(R.id.no_cache);
		tv_havecache=(TextView) findViewById(R.id.have_cache);
		iv_refresh=(ImageView) findViewById(R.id.re_fresh);
		// Refresh and one-key stay disabled until the first scan's onPostExecute enables them.
		iv_refresh.setEnabled(false);
		btn_onekey=(Button) findViewById(R.id.one_key);
		btn_onekey.setEnabled(false);
		btn_cleandata=(ImageView) findViewById(R.id.clean_data);
		btn_cleandata.setColorFilter(Color.WHITE);
		lv_cachelist=(ListView) findViewById(R.id.cache_list);
		cacheinfolist=new ArrayList<AppCacheBean>();
		// The adapter wraps this same list, so the tasks' changes, made on the main thread, appear
		// after notifyDataSetChanged. It is attached to the ListView only when a scan ends.
		cacheAdapter=new CacheAdapter(this, cacheinfolist);

	}

	private void addListeners() {
		iv_refresh.setOnClickListener(this);
		btn_onekey.setOnClickListener(this);
		btn_cleandata.setOnClickListener(this);
		lv_cachelist.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.re_fresh){
			cacheinfolist.clear();
			cacheAdapter.notifyDataSetChanged();
			new AppCacheScanTask().execute(new Integer[][]{{0}});
		}
		if(v.getId()==R.id.one_key){
			// Both buttons stay disabled until the clean ends.
			iv_refresh.setEnabled(false);
			btn_onekey.setEnabled(false);
			new AppCacheCleanTask().execute(new Integer[][]{{0}});
			// The start time is taken after execute, but onPostExecute runs later on this main
			// thread, so it always reads this value.
			takeTime=System.currentTimeMillis();
		}
		if (v.getId()==R.id.clean_data){
			startActivity(new Intent(this,CleanDataActivity.class));
		}
	}

	/**
	 * Scans installed apps in the background, collecting those with a nonzero cache in a list of its
	 * own that replaces cacheinfolist's items when the scan ends, and reporting each app's label as
	 * progress.
	 */
	class AppCacheScanTask extends AsyncTask<Integer[], String, List<AppCacheBean>>{

		private AppCacheScanTask() {
		}

		@Override
		protected List<AppCacheBean> doInBackground(Integer[]... params) {
			List<AppCacheBean> applist = new ArrayList<AppCacheBean>();
			// Flag 0 asks for every installed application, system apps included, so the scan cost
			// grows with the package count.
			allAppList = packagemanager.getInstalledApplications(0);
			int appCount = allAppList.size();
			for (int i = 0; i < appCount; i++) {
				appinfo = allAppList.get(i);
				// appinfo, cachemanagerUtil, appcachesize and appCacheInfo are activity fields
				// written from this worker thread, and the clean task reassigns cachemanagerUtil
				// too.
				cachemanagerUtil = new CacheManagerUtil();
				appcachesize = cachemanagerUtil.getcachesizebypkg(
						CacheManagerActivity.this,
						appinfo.packageName);
				// Apps reporting zero cache are left out of the list but still shown in the
				// scanning progress.
				if (appcachesize > 0) {
					appCacheInfo = new AppCacheBean();
					if(appinfo.loadIcon(packagemanager).equals(null)){
						appCacheInfo.setIcon(packagemanager.getDefaultActivityIcon());
					}else{
						appCacheInfo.setIcon(appinfo.loadIcon(packagemanager));
					}
					appCacheInfo.setName(appinfo.loadLabel(packagemanager).toString());
					appCacheInfo.setCachesize(appcachesize);
					appCacheInfo.setPackagename(appinfo.packageName);
					applist.add(appCacheInfo);
				}
				publishProgress(appinfo.loadLabel(packagemanager).toString());
			}
			return applist;
		}


		@Override
		protected void onPostExecute(List<AppCacheBean> result) {
			// Replaced, not added to, so that a scan that ran before the last clear lists no app
			// twice.
			cacheinfolist.clear();
			cacheinfolist.addAll(result);
			iv_refresh.setEnabled(true);
			btn_onekey.setEnabled(true);
			if (result.size()>0) {

				tv_nocache.setVisibility(View.GONE);
				tv_havecache.setVisibility(View.VISIBLE);
				String havecache = getResources().getString(R.string.manage_system_tv_havecache);
				// The total comes from the adapter over the list just refilled; the format string
				// takes the app count, then the formatted size.
				String totalcachesize = Formatter.formatFileSize
						(CacheManagerActivity.this,cacheAdapter.getTotalCacheSize());
				tv_havecache.setText(String.format(havecache, cacheAdapter.getCount(), totalcachesize));
			}
			else {
				// With nothing cached, one-key is disabled again, and both text views show the
				// no-cache string, one of them parsed as HTML.
				btn_onekey.setEnabled(false);
				tv_havecache.setVisibility(View.VISIBLE);
				tv_havecache.setText(R.string.manage_system_tv_nocache);
				tv_nocache.setVisibility(View.VISIBLE);
				tv_nocache.setText(Html.fromHtml(getResources()
						.getString(R.string.manage_system_tv_nocache)));
			}

			// Setting the adapter on each scan end is what first attaches it to the ListView.
			lv_cachelist.setAdapter(cacheAdapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			tv_havecache.setVisibility(View.VISIBLE);
			String scanning=getResources().getString(R.string.manage_system_scanning);
			// Shows the scanning label followed by the app label, updated once per installed app.
			tv_havecache.setText(scanning+values[0]);
			lv_cachelist.setVisibility(View.VISIBLE);
			super.onProgressUpdate(values);
		}

	}

	class AppCacheCleanTask extends AsyncTask<Integer[], AppCacheBean, String>{

		private long cachesize;

		// Copied on the main thread. The worker walks the copy, and onProgressUpdate removes each
		// item from cacheinfolist.
		private List<AppCacheBean> cleanlist;

		private AppCacheCleanTask() {
			cachesize=0;
			// The constructor runs in onClick on the main thread, so the copy matches the list
			// shown at that moment.
			cleanlist=new ArrayList<AppCacheBean>(cacheinfolist);
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			cachemanagerUtil=new CacheManagerUtil();
			// 逐个移除列表项并显示正在清理的应用名
			for (int i = 0; i < cleanlist.size();) {
				// i stays 0 in this loop: each pass takes and removes the head, so a three-item
				// list gives three progress updates in list order and then ends with the copy
				// empty.
				AppCacheBean app=cleanlist.get(i);
				cleanlist.remove(i);
				publishProgress(app);
			}
			cleanlist.clear();
			// This total is read before cleanallappcache runs and is the figure reported in
			// onPostExecute and passed to autoSaveData.
			cachesize = cachemanagerUtil.gettotalcachesize(CacheManagerActivity.this);
			String totalclearcache=getResources().
					getString(R.string.manage_system_totalclearcache);
			cachemanagerUtil.cleanallappcache(CacheManagerActivity.this);
			cachemanagerUtil.autoSaveData(CacheManagerActivity.this,cachesize);
			return totalclearcache;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			iv_refresh.setEnabled(true);
			btn_onekey.setEnabled(true);
			String clearend=getResources().getString(R.string.manage_system_clearend);
			tv_havecache.setVisibility(View.VISIBLE);
			// Example: a start of 5000 and an end of 7350 give 2350 ms, shown as "2.35 s"; 40 ms
			// is raised to 100 and shown as "0.1 s".
			takeTime=System.currentTimeMillis()-takeTime;
			if (takeTime<100) {
				takeTime=100;
			}
			tv_havecache.setText(clearend+(float)takeTime/1000+" s");
			tv_nocache.setVisibility(View.VISIBLE);
			String totalclearcache=getResources().
					getString(R.string.manage_system_totalclearcache);

			String cleancachesize=Formatter.formatFileSize(CacheManagerActivity.this,cachesize);
			// The format string is filled with the size measured before clearing.
			totalclearcache=String.format(totalclearcache, cleancachesize);
			tv_nocache.setText(totalclearcache);

		}

		@Override
		protected void onProgressUpdate(AppCacheBean... values) {
			tv_havecache.setVisibility(View.VISIBLE);
			String cleaning=getResources().getString(R.string.manage_system_cleaning);
			tv_havecache.setText(cleaning+values[0].getName());
			// Removes the item and redraws the list so it disappears.
			cacheinfolist.remove(values[0]);
			cacheAdapter.notifyDataSetChanged();
			super.onProgressUpdate(values);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// position indexes the adapter's list, which is cacheinfolist.
		appCacheInfo = cacheAdapter.getItem(position);
		showInstalledAppDetails(this,appCacheInfo.getPackagename());
		return false;
	}

	private void showInstalledAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// API 9 and later open the app details screen by action with a package: URI; older
		// releases name the settings component directly, with the extra key "pkg" on API 8 and the
		// longer key below that.
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(uri);
		} else { // below 2.3
			final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		// Sets ManageSystemMainActivity's static quit_flag each time this screen pauses, as
		// onCreate also does.
		ManageSystemMainActivity.quit_flag=true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ad cleanup runs only when ads were shown; adLayout is checked for null before its own
		// onDestroy, and AdManager.onDestroy is called in either case.
		if(!isRemoveAd){
			if(adLayout!=null){
				adLayout.onDestroy();
			}
			AdManager.onDestroy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
