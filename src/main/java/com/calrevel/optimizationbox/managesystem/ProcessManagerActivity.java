/*
 * Lists running processes through a ProcessAdapter, shows the device's available memory, and lets
 * the user kill selected processes or mark packages as protected. Each onResume shows a spinner
 * that cannot be cancelled, builds the adapter on a background thread and posts a message to the
 * main-thread handler, which attaches the adapter to the list and dismisses the spinner; the same
 * onResume also wires every listener and reads memory. Taps and the select-all box fill
 * ProcessAdapter.killset, and the one-key button kills each entry and reports the rise in
 * available memory. Long-pressing a row opens a menu whose actions read the static processname
 * stored by that press, and protection is kept as rows of the table_pretect database table.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.DBOpenHelper;
import com.calrevel.optimizationbox.managesystem.adapter.ProcessAdapter;
import com.calrevel.optimizationbox.managesystem.utils.ImportantProcessUtil;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Iterator;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class ProcessManagerActivity extends Activity{
		
	
	/**
	 * Assigned on the background thread in runnable and read by every click handler, refresh and
	 * the protection methods.
	 */
	private static ProcessAdapter processadapter;
	/**
	 * Public static flags raised before each adapter refresh; this class only sets them to true.
	 */
	public static boolean selectallflag = false;
	public static boolean unselectallflag = false;
	
	/**
	 * Both assigned in onCreate; memory is refilled in place by every getMemoryInfo call, so each
	 * reading overwrites the previous one.
	 */
	private static ActivityManager am;
	private static ActivityManager.MemoryInfo memory;
	private PackageManager pm;
	private final String APP_DETAIL_PACKAGENAME = "com.android.settings";
	private final String APP_DETAIL_CLASS = "com.android.settings.InstalledAppDetails";
	/**
	 * Extra key names for the pre-Gingerbread app details screen; lookprocessdetail picks PKG22 on
	 * Froyo and PKG21 on older releases.
	 */
	private final String PKG22 = "pkg";
	private final String PKG21 = "com.android.settings.ApplicationPkgName";
	/**
	 * killprocess and killall skip this one process name.
	 */
	private final String PROCESS = "com.adcall.activity";
	/**
	 * The row name taken on the latest tap or long press; the dialog listeners read it later, when
	 * an item is chosen.
	 */
	private static String processname;
	
	private TextView memoryvalue;
	private Button onekeykill;
	private ListView mList;
	private CheckBox selectall;
	private ImageView refresh;
	/**
	 * Formats megabyte values with two decimals, so 12.3456 becomes "12.35".
	 */
	private DecimalFormat decimalformat = new DecimalFormat("0.00");
	private DBOpenHelper dbHelper;
	private SQLiteDatabase db;
	private ProgressDialog progressDialog;
	
	private AdLayout adLayout;
	private boolean isRemoveAd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		SystemOptimizeActivity.quit_flag = true;
		ManageSystemMainActivity.quit_flag = true;
		
		// Picks the layout: with PREF_KEY_REMOVE_AD unset (false) the ad layout is used, and only
		// then is the ad view looked up.
		SharedPreferences os_prefs = getSharedPreferences("pref_inapp", MODE_PRIVATE);
		isRemoveAd = os_prefs.getBoolean("PREF_KEY_REMOVE_AD", false);
			
		if(!isRemoveAd){
			setContentView(R.layout.manage_system_process_manager);
		}else{
			setContentView(R.layout.inapp_manage_system_process_manager);
		}
		
		
		ImportantProcessUtil.initprocess(this);
		// Set here, before onResume runs, because initmemory and getnowmemory depend on both.
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		memory = new ActivityManager.MemoryInfo();
		
		if(!isRemoveAd){
			adLayout = (AdLayout)findViewById(R.id.adlayout);			
			adLayout.setAdLayoutListener(new AdLayoutListener(){
				public void onClickAd(int statusCode) {
				}
				public void onFailedToReceiveAd(int errorCode) {
				}			
				public void onReceiveAd(int code) {
				}
			});
		}	
	}
	
	/**
	 * Runs on every onResume, so it looks the views up again and replaces each listener with a new
	 * one.
	 */
	private void init(){
		pm = this.getApplication().getPackageManager();
		memoryvalue = (TextView)findViewById(R.id.memoryvalue);
		onekeykill = (Button)findViewById(R.id.onekey);
		mList = (ListView)findViewById(R.id.listinfo);
		selectall = (CheckBox)findViewById(R.id.selectall);
		refresh  = (ImageView)findViewById(R.id.refersh);
		
		onekeykill.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// With an empty kill set nothing is killed and no toast is shown, but the memory
				// label is still refreshed.
				if(ProcessAdapter.killset.size()!=0){
				long memoryBefore = getnowmemory();
				
				Iterator<String> iterator = ProcessAdapter.killset.iterator();
				int number = 0 ;
				while(iterator.hasNext()){
					killall(iterator.next(),am);
					number++;
				}
				processadapter.notifyDataSetChanged();		
				// Clearing the select-all box first fires its listener, which raises
				// unselectallflag and refreshes the list.
				if(selectall.isChecked()){
					selectall.setChecked(false);
				}
				
				
				// Same flag and refresh sequence the handler runs after loading.
				selectallflag = true;
				processadapter.notifyDataSetChanged();
				unselectallflag = true;
				processadapter.notifyDataSetChanged();
				long nowmemory = getnowmemory();
				// Freed memory is the rise in available bytes, in MB: 200 MB before and 250 MB
				// after gives 50.00MB; a drop or no change is shown as 0.00.
				double freed_memory = (nowmemory - memoryBefore)/(1024*1024.0);
				if(freed_memory>0){
					freed_memory = (nowmemory - memoryBefore)/(1024*1024.0);
				}else{
					freed_memory = 0.0;
				}
				String killedmemorysummary = getResources().getString(R.string.manage_system_sum_kill);
				Toast.makeText(ProcessManagerActivity.this, String.format(killedmemorysummary, number+"", decimalformat.format(freed_memory)+"MB"), Toast.LENGTH_SHORT).show();
				
				}
				initmemory();
			}
		});
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				// Stored in the static field so the dialog chosen below can act on this row.
				processname = ProcessAdapter.processlist.get(pos).getProcessname();
				if(isprotected(processname)){
					showProtectedMenu();
				}else{
					showUnprotectedMenu();
				}
				return true;
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				CheckBox check = (CheckBox)v.findViewById(R.id.check);
				processname = ProcessAdapter.processlist.get(pos).getProcessname();
				// A protected row can never become checked; tapping it, or tapping any checked
				// row, unchecks it and removes its name from both kill sets.
				if((check.isChecked())||(isprotected(processname))){
					check.setChecked(false);
					// The same name is removed from the static killset and from the adapter's
					// makeDate set, so both stay in step.
					ProcessAdapter.killset.remove(processadapter.makeDate.beanlist.get(pos).getProcessname());
					processadapter.makeDate.killset.remove(processadapter.makeDate.beanlist.get(pos).getProcessname());
					ProcessAdapter.processlist.get(pos).setIschecked(false);
				}else{
					check.setChecked(true);
					ProcessAdapter.processlist.get(pos).setIschecked(true);
					ProcessAdapter.killset.add(processadapter.makeDate.beanlist.get(pos).getProcessname());
					processadapter.makeDate.killset.add(processadapter.makeDate.beanlist.get(pos).getProcessname());
				}
				
			}
			
		});
		// Checking the box raises selectallflag and unchecking raises unselectallflag, each
		// followed by a list refresh.
		selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectallflag = true;
					processadapter.notifyDataSetChanged();
				} else {
					unselectallflag = true;
					processadapter.notifyDataSetChanged();
				}
				
			}
		});
		refresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {				
				refresh();				
				}
		});
		
	}
	
	private void refresh(){		
		processadapter.notifyDataSetChanged();
		initmemory();
	}

	/**
	 * Shows available memory in MB: an availMem of 1,610,612,736 bytes displays as "1536.00MB".
	 */
	private void initmemory(){
		am.getMemoryInfo(memory);
		double availmemory = memory.availMem/(1024*1024.0);
		memoryvalue.setText(decimalformat.format(availmemory) + "MB");
	}
	/**
	 * Returns available memory in raw bytes; callers convert the difference of two readings.
	 */
	private long getnowmemory(){
		
		am.getMemoryInfo(memory);

		return memory.availMem;
	}
	/**
	 * Menu for a package that is not protected: item 0 opens app details, item 1 adds protection
	 * and item 2 kills it.
	 */
	private void showUnprotectedMenu(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					lookprocessdetail(processname);
					break;
				case 1:
					addprotection(processname);
					break;
				case 2:
					killprocess(processname);
					break;
				}
			}
		};
		try {
				// The icon and title come from processname taken as a package name; if no such
				// package is installed, NameNotFoundException shows a toast instead of the dialog.
				AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(pm.getApplicationIcon(processname))
				.setTitle(pm.getApplicationLabel(pm.getApplicationInfo(processname, PackageManager.GET_SHARED_LIBRARY_FILES)))
				.setItems(R.array.longclickitem1, listener)
				.create();
				
				dialog.show();
			
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, R.string.manage_system_lookdetails_tip, Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
	
	}
	/**
	 * Mirrors showUnprotectedMenu, except that item 1 removes the protection.
	 */
	private void showProtectedMenu(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					lookprocessdetail(processname);
					break;
				case 1:
						cancelProtection(processname);
					break;
				case 2:
					killprocess(processname);
					break;
				}
			}
		};
		try {
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setIcon(pm.getApplicationIcon(processname))
			.setTitle(pm.getApplicationLabel(pm.getApplicationInfo(processname, PackageManager.GET_SHARED_LIBRARY_FILES)))
			.setItems(R.array.longclickitem2, listener)
			.create();
			dialog.show();
		
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, R.string.manage_system_lookdetails_tip, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Kills one process and reports the rise in available memory, computed and clamped at zero as
	 * in the one-key handler, with the kill count fixed at "1".
	 */
	private void killprocess(String processname){
		long memoryBefore = getnowmemory();
		if (!processname.equals(PROCESS)){
			// Above API level 7, killBackgroundProcesses is looked up by reflection and called;
			// any exception is caught and printed, so a failed kill still reaches the report
			// below. Older releases use restartPackage.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
				try {
					Class[] param =  {String.class};
					Method method= am.getClass().getMethod("killBackgroundProcesses", param);
					method.invoke(am, processname);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("i have trouble");
				} 
			}else{
				am.restartPackage(processname);
				}
			}
		processadapter.notifyDataSetChanged();
		long nowmemory = getnowmemory(); 
		double freed_memory = (nowmemory - memoryBefore)/(1024*1024.0);
		if(freed_memory>0){
			freed_memory = (nowmemory - memoryBefore)/(1024*1024.0);
		}else{
			freed_memory = 0.0;
		}
		String killedmemorysummary = getResources().getString(R.string.manage_system_sum_kill);
		initmemory();
		Toast.makeText(ProcessManagerActivity.this, String.format(killedmemorysummary, "1", decimalformat.format(freed_memory)+"MB"), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Same kill steps as killprocess without any memory report; the one-key handler calls it once
	 * for each entry of the kill set.
	 */
	public void killall(String processname,ActivityManager am){
		if (!processname.equals(PROCESS)){
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
				try {
					Class[] param =  {String.class};
				
					Method method= am.getClass().getMethod("killBackgroundProcesses", param);
					method.invoke(am, processname);
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("i have trouble");
				
				} 
			}else{
				am.restartPackage(processname);
				}
			System.out.println("will kill process is:" + processname);
			}
		
		
		}
	private void lookprocessdetail(String packagename) {
		// From Gingerbread on, the public application details action is used with a "package:"
		// URI; earlier releases open the settings class directly and pass the package as an extra.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Uri uri = Uri.parse("package:" + packagename);
			Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
			startActivity(i);

		} else {
			String extraKey = Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? PKG22 : PKG21;
			Intent i = new Intent("android.intent.action.VIEW");
			i.setClassName(APP_DETAIL_PACKAGENAME, APP_DETAIL_CLASS);
			i.putExtra(extraKey, packagename);
			startActivity(i);

		}
	}
	/**
	 * A package counts as protected when at least one row of table_pretect holds it in the protect
	 * column.
	 */
	private boolean isprotected(String packagename){
		// A new helper and connection are opened on each call and closed before returning,
		// replacing any earlier ones held in the fields.
		dbHelper = new DBOpenHelper(this, DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		boolean isprotected = false;
		String sql = "select * from " + "table_pretect" + " where protect=?";
		Cursor cursor = db.rawQuery(sql, new String[]{packagename});
		if(cursor.getCount()>0){
			isprotected = true;
		}
		cursor.close();
		dbHelper.close();
		db.close();
		return isprotected;
	}
	private void addprotection(String packagename){
		dbHelper = new DBOpenHelper(this, DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("protect", packagename);
		// No check for an existing row, so protecting twice stores duplicates. cancelProtection
		// deletes every matching row.
		db.insert("table_pretect", null, values);
		values.clear();
		dbHelper.close();
		db.close();
		processadapter.notifyDataSetChanged();
	}	
	private void cancelProtection(String packagename){
		dbHelper = new DBOpenHelper(this, DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// Deletes every row holding this name, so duplicates left by addprotection are removed
		// too.
		db.delete("table_pretect", "protect=?", new String[]{packagename});
		dbHelper.close();
		db.close();
		processadapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause(){
		// Sets the same flag that onCreate sets.
		ManageSystemMainActivity.quit_flag = true;
		super.onPause();

	}
	@Override
	protected void onResume() {
		super.onResume();		
		// The dialog cannot be cancelled. It is dismissed by the handler, after the background
		// thread has built the adapter, or here when the screen resumes again before that.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		// A fresh dialog on each resume, with a background load started for each.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.app_data_reload));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The thread only builds the adapter; handler does the work that touches views on the main
		// thread.
		new Thread(runnable).start();
		// Listeners are wired before the adapter exists; they dereference processadapter when they
		// fire.
		init();	
		initmemory();
	}
	private Runnable runnable = new Runnable() {
		public void run() {
			processadapter = new ProcessAdapter(ProcessManagerActivity.this);
			Message message = new Message();
			handler.sendMessage(message);			
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the list.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mList.setAdapter(processadapter);
			mList.setScrollingCacheEnabled(false);
			mList.setFastScrollEnabled(true);
			selectallflag = true;
			processadapter.notifyDataSetChanged();
			unselectallflag = true;
			processadapter.notifyDataSetChanged();		
			progressDialog.dismiss();
		}
	};
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(!isRemoveAd){
			if(adLayout != null) {
				adLayout.onDestroy();
			}
			AdManager.onDestroy();
		}
		// A load still running would dismiss the dialog after its window is gone.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		// Closes a helper or connection left open in the fields; the protection methods normally
		// close them already.
		if(dbHelper!=null){
			dbHelper.close();
		}
		if(db!=null){
			db.close();
		}
	}
	


}
