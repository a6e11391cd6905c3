/*
 * Runs one optimization pass on screen: it stops the processes queued in ProcessAdapter.killset,
 * then clears app caches, reporting each step, and closes itself five seconds after the pass
 * starts. onStart measures free memory and sums the cache size of every installed package. It then
 * starts two timers: one runs optimizeTimerTask every 100 ms, the other fires finishTimerTask
 * once. Each tick does at most one unit of work on the timer thread and sends a message. The
 * handler updates the views on the main thread and cancels the tick timer on the done message. The
 * isOptimization flags here and in SystemOptimizeActivity decide whether a restart begins a new
 * pass.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.adapter.ProcessAdapter;
import com.calrevel.optimizationbox.managesystem.utils.CacheManagerUtil;
import com.calrevel.optimizationbox.managesystem.utils.ImportantProcessUtil;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OptimizeProgressActivity extends Activity {

	private PackageManager packagemanager;

	/**
	 * Created directly in onCreate and used only to call its killall method.
	 */
	private ProcessManagerActivity processManager;

	private TextView tv_process;

	private TextView tv_cache;

	private ImageView iv_cache;

	private ProgressBar processBar;

	private ProgressBar cacheBar;

	private List<ApplicationInfo> allAppList;

	private ApplicationInfo appinfo;

	private ProcessAdapter processAdapter;

	/**
	 * Sum of the cache sizes of all installed packages, found in onStart and reported once the
	 * pass is done.
	 */
	private long appCacheSize = 0;

	/**
	 * Free memory before the pass; the handler subtracts it from a fresh reading to show what was
	 * freed.
	 */
	private long beforeMem;

	private long afterMem;

	private static ActivityManager.MemoryInfo memory;

	private ActivityManager activityManager;

	private int appCacheCount = 0;

	/**
	 * Labels of apps that had cache at scan time. Being a set, two apps with the same label count
	 * once, so there can be fewer cache steps than such apps.
	 */
	private Set<String> cacheAppNameSet;

	private String processName;

	private String appName;

	private CacheManagerUtil cachemanagerUtil;

	/**
	 * Processes stopped so far in this pass, shown in the summary line.
	 */
	private int killnum;

	private DecimalFormat decimalformat = new DecimalFormat("0.00");

	private boolean isOptimization = false;

	private Timer timer;

	private Timer finishTimer;

	/**
	 * Fires once, 5000 ms after the pass starts, and closes the screen whether or not the ticks
	 * have finished.
	 */
	private TimerTask finishTimerTask = new TimerTask() {
		@Override
		public void run() {
			finishTimer.cancel();
			finish();
		}
	};

	/**
	 * Runs every 100 ms on the Timer thread, so all view changes go through handler messages: 1 =
	 * a process was stopped, 2 = a cache step, 3 = all done. A message carries the tick's name and
	 * count, which the next tick overwrites in the fields.
	 */
	private TimerTask optimizeTimerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			// Taken before this tick removes a name, so arg1 counts the current name as well.
			appCacheCount = cacheAppNameSet.size();
			// Example: with two queued processes and three cache labels, ticks 1–2 send code 1,
			// ticks 3–5 send code 2 with arg1 3, 2, 1, and tick 6 sends code 3.
			if (processAdapter.killset.size() != 0) {
				Iterator<String> iterator = processAdapter.killset.iterator();
				processName = iterator.next();
				processManager.killall(processName, activityManager);
				// The name leaves killset right after killall, so each queued process is handed
				// over once.
				iterator.remove();
				killnum++;
				message.what = 1;
				message.obj = processName;
				handler.sendMessage(message);
			} else if (processAdapter.killset.size() == 0 && appCacheCount != 0) {
				// Each tick removes one app name for display, then calls cleanallappcache. The tick
				// that removes the last name saves the total appCacheSize through autoSaveData.
				Iterator<String> iterator = cacheAppNameSet.iterator();
				appName = iterator.next();
				iterator.remove();
				if (cacheAppNameSet.isEmpty())
					cachemanagerUtil.autoSaveData(OptimizeProgressActivity.this, appCacheSize);
				cachemanagerUtil.cleanallappcache(OptimizeProgressActivity.this);
				message.what = 2;
				message.obj = appName;
				message.arg1 = appCacheCount;
				handler.sendMessage(message);
			} else if (processAdapter.killset.size() == 0 && appCacheCount == 0) {
				message.what = 3;
				handler.sendMessage(message);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				tv_process.setText(new StringBuilder().append(
						getResources().getString(
								R.string.manage_system_stopprocess)).append(
						": ").append(msg.obj).toString());
				break;
			case 2:
				memory = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memory);
				afterMem = memory.availMem;
				double save = 0.0;
				// Free memory gained since onStart, in MiB; a drop leaves save at 0.0. Example:
				// 200 MiB before and 250 MiB after give 50.00MB.
				if ((afterMem - beforeMem) / 1048576.00 > 0) {
					save = (afterMem - beforeMem) / 1048576.00;
				}
				String str_processkill = String
						.format(getResources().getString(R.string.manage_system_sum_kill),
								killnum + "", decimalformat.format(save)
										+ "MB");
				tv_process.setText(str_processkill);
				// From the first cache step on, the process bar gives way to the cache bar, icon
				// and text.
				processBar.setVisibility(View.GONE);
				cacheBar.setVisibility(View.VISIBLE);
				iv_cache.setVisibility(View.VISIBLE);
				tv_cache.setVisibility(View.VISIBLE);
				tv_cache.setText(new StringBuilder()
						.append(getResources().getString(
								R.string.manage_system_cleaning)).append(msg.obj)
						.toString());
				// arg1 is the number of names left, including this one, so progress rises as the
				// set shrinks: 3 left gives 100/4 = 25, then 33, then 50.
				cacheBar.setProgress(100 / (msg.arg1 + 1));
				break;
			case 3:
				memory = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memory);
				afterMem = memory.availMem;
				double save1 = 0.0;
				if ((afterMem - beforeMem) / 1048576.00 > 0) {
					save1 = (afterMem - beforeMem) / 1048576.00;
				}
				String str_processkill1 = String
						.format(getResources().getString(R.string.manage_system_sum_kill),
								killnum + "", decimalformat.format(save1)
										+ "MB");
				tv_process.setText(str_processkill1);
				String str_cacheclean = null;
				// appCacheSize is the total found at scan time; when it is zero, the no-cache text
				// is shown instead.
				if (appCacheSize > 0) {
					str_cacheclean = String.format(
							getResources().getString(
									R.string.manage_system_totalclearcache), Formatter
									.formatFileSize(
											OptimizeProgressActivity.this,
											appCacheSize));
				} else {
					str_cacheclean = getResources().getString(
							R.string.manage_system_tv_nocache);
				}
				processBar.setVisibility(View.GONE);
				iv_cache.setVisibility(View.VISIBLE);
				tv_cache.setVisibility(View.VISIBLE);
				tv_cache.setText(str_cacheclean);
				cacheBar.setVisibility(View.GONE);
				// Stops further ticks; finishTimer still closes the screen at the five-second
				// mark.
				timer.cancel();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.manage_system_optimize_progress);
		tv_process = (TextView) findViewById(R.id.showprocess);
		iv_cache = (ImageView) findViewById(R.id.cacheicon);
		// The cache icon, text and bar stay hidden until the first cache-step message.
		iv_cache.setVisibility(View.GONE);
		tv_cache = (TextView) findViewById(R.id.showcache);
		tv_cache.setVisibility(View.GONE);
		processBar = (ProgressBar) findViewById(R.id.processBar);
		cacheBar = (ProgressBar) findViewById(R.id.cacheBar);
		cacheBar.setVisibility(View.GONE);
		ImportantProcessUtil.initprocess(this);
		processAdapter = new ProcessAdapter(this);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		processManager = new ProcessManagerActivity();
	}

	@Override
	protected void onStart() {
		// A pass starts on this instance's first onStart. On later starts it runs only if
		// SystemOptimizeActivity.isOptimization is set; otherwise returning to the screen leaves
		// the current pass as it is.
		if (!isOptimization || SystemOptimizeActivity.isOptimization) {
			isOptimization = true;
			memory = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memory);
			beforeMem = memory.availMem;
			packagemanager = getPackageManager();
			cachemanagerUtil = new CacheManagerUtil();
			allAppList = packagemanager.getInstalledApplications(0);
			cacheAppNameSet = new HashSet<String>();
			// A new pass counts from zero.
			appCacheSize = 0;
			killnum = 0;
			// get cache application sum number and cache application name set
			for (int i = 0; i < allAppList.size(); i++) {
				appinfo = allAppList.get(i);
				long appcachesize = cachemanagerUtil.getcachesizebypkg(this,
						appinfo.packageName);
				if (appcachesize > 0) {
					cacheAppNameSet.add(appinfo.loadLabel(packagemanager)
							.toString());
				}
				appCacheSize += appcachesize;
			}
			// The timers of an earlier pass stop, with its messages still queued, and the tasks are
			// scheduled through new ones, since a TimerTask can be scheduled only once.
			if (timer != null) {
				timer.cancel();
				finishTimer.cancel();
				handler.removeCallbacksAndMessages(null);
			}
			timer = new Timer();
			// Ticks start at once, with delay 0, and repeat every 100 ms.
			timer.schedule(again(optimizeTimerTask), 0, 100);
			finishTimer = new Timer();
			finishTimer.schedule(again(finishTimerTask), 5000);
		}
		super.onStart();
	}

	/** A new TimerTask that runs the given one. */
	private static TimerTask again(final TimerTask task) {
		return new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing both flags lets the next start of this screen run a fresh pass; both timers are
		// stopped so no task keeps running for a destroyed activity.
		SystemOptimizeActivity.isOptimization = false;
		isOptimization = false;
		if (timer != null) {
			timer.cancel();
		}
		if (finishTimer != null) {
			finishTimer.cancel();
		}
		finish();
	}
}
