/*
 * Shows a live system-status panel: CPU and SD usage as filled pie wedges over circle images with
 * percentage labels, and RAM and ROM as horizontal bars with total and available figures. initdata
 * gathers the figures into fields. It sums per-process CPU through CpuMemoryUtil, reads SD and ROM
 * sizes from SystemOptimizeUtil and reads free RAM from ActivityManager, then posts or cancels a
 * low-memory notification. onDraw lays those fields out. Each draw can schedule, through
 * ReDrawThread, a run of initdata and invalidate three seconds later, and redrawPending keeps at
 * most one such refresh queued. Layout sizes are fractions of the canvas, and stroke widths and
 * some offsets are picked by ManageSystemMainActivity.screendensity.
 */
package com.calrevel.optimizationbox.managesystem.view;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity;
import com.calrevel.optimizationbox.managesystem.utils.CpuMemoryUtil;
import com.calrevel.optimizationbox.managesystem.utils.SystemOptimizeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SystemOptimizeView extends View {

	private Context con;
	private Paint paint = new Paint();
	private DecimalFormat decimalformat = new DecimalFormat("0.00");
	private ActivityManager activitymanager;
	private CpuMemoryUtil cpumemoryUtil;
	private SystemOptimizeUtil systemoptimizeUtil;
	/**
	 * canvaswidth and canvasheight are re-read at the start of every onDraw; cpuUsed is the summed
	 * CPU load in hundredths of a percent, since it is shown as cpuUsed/100 with a percent sign
	 * and 10000 is the cap.
	 */
	private int canvasheight, canvaswidth, cpuUsed;
	/**
	 * The SD sizes only feed a ratio, so their unit does not matter; RAM and ROM values are
	 * divided by 1024 in initdata and again in onDraw before being labelled MB.
	 */
	private long sdTotal, sdAvail, ramTotal, ramAvail, romTotal, romAvail;
	/**
	 * cpuAngle and sdAngle are wedge sweeps in degrees from 0 to 360; ramRatio and romRatio scale
	 * the bar fills.
	 */
	private float cpuAngle, sdAngle, ramRatio, romRatio;
	/**
	 * True while a refresh is queued, so repeated draws do not start extra refresh threads.
	 */
	private boolean redrawPending = false;
	/**
	 * Set true whenever initdata posts the low-memory notification; nothing in this class clears
	 * it.
	 */
	public static boolean notify_Flag = false;
	/**
	 * Static, so every constructed view overwrites it with its own context's manager.
	 */
	public static NotificationManager notificationManager;
	
	public SystemOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		activitymanager = (ActivityManager) con.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		notificationManager = (NotificationManager)con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		cpumemoryUtil = new CpuMemoryUtil();
		systemoptimizeUtil = new SystemOptimizeUtil();
		// Loading the figures here gives the first onDraw real values; later loads come from the
		// refresh cycle.
		initdata();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvaswidth = canvas.getWidth();
		canvasheight = canvas.getHeight();
		paint.setAntiAlias(true);

		Bitmap circle = ((BitmapDrawable) con.getResources().getDrawable(
				R.drawable.circle_01)).getBitmap();
		// The circle bitmaps mark the CPU gauge at one eighth of the width and the SD gauge just
		// past the middle; their size also bounds the wedges and offsets the labels below.
		canvas.drawBitmap(circle, (canvaswidth >> 3),
				(canvasheight >> 5) - 10, paint);
		canvas.drawBitmap(circle, (canvaswidth >> 1) + (canvaswidth >> 3) - 10,
				(canvasheight >> 5) - 10, paint);

		int circle_height = circle.getHeight();
		int circle_width = circle.getWidth();

		// The Paint is shared by every step and kept across frames, so text size, alignment, style
		// and colour set for one section carry into the next until they are set again.
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		paint.setTextSize(canvaswidth / 30);
		paint.setTypeface(Typeface.create("", Typeface.BOLD));
		canvas.drawText("CPU:", (canvaswidth >> 4),
				(canvasheight >> 5), paint);
		canvas.drawText("SD:", (canvaswidth >> 1)
				+ (canvaswidth >> 4), (canvasheight >> 5), paint);

		paint.setTextSize(canvaswidth / 24);
		paint.setTextAlign(Align.CENTER);
		// Caps the stored value so the label never passes 100.00%; cpuAngle has its own cap in
		// initdata.
		if(cpuUsed > 10000){
			cpuUsed = 10000;
		}
		// At density 0.75 the percentage labels sit right under the circles; at other densities
		// they drop a further 1/160 of the canvas height.
		if (ManageSystemMainActivity.screendensity ==  0.75) {
		canvas.drawText(
				getResources().getString(R.string.manage_system_hasused) + decimalformat.format(cpuUsed / 100f) + "%",
				(canvaswidth >> 2 )+ 10, 
				(canvasheight >> 5) + circle_height,
				paint);
		// SD usage is the used share times 100, so a total of 1000 with 250 free shows 75.00%;
		// sdTotal is never 0 here because initdata replaces 0 with 1.
		canvas.drawText(
				getResources().getString(R.string.manage_system_hasused) + decimalformat.format((float)(sdTotal - sdAvail) / (float)sdTotal * 100) + "%",
						(canvaswidth >> 2 )* 3,
						(canvasheight >> 5) + circle_height,
						paint);
		} else {
			canvas.drawText(
					getResources().getString(R.string.manage_system_hasused) + decimalformat.format(cpuUsed / 100f) + "%",
					(canvaswidth >> 2 )+ 10, 
					(canvasheight >> 5) + circle_height + (canvasheight / 160),
					paint);
			canvas.drawText(
					getResources().getString(R.string.manage_system_hasused) + decimalformat.format((float)(sdTotal - sdAvail) / (float)sdTotal * 100) + "%",
							(canvaswidth >> 2 )* 3,
							(canvasheight >> 5) + circle_height + (canvasheight / 160),
							paint);
		}
		// Left alignment is restored for the remaining labels after the centred percentages.
		paint.setTextAlign(Align.LEFT);
		canvas.drawText("RAM:", canvaswidth/15, (canvasheight/4 + (canvasheight/40)), paint);
		canvas.drawText("ROM:", canvaswidth/15, (canvasheight/8 * 3 + (canvasheight/80)), paint);

		paint.setTextSize(canvaswidth / 24);
		// The figure is divided by 1024 again for display, so a ramTotal of 2048000 shows as
		// 2000.00MB.
		canvas.drawText(getResources().getString(R.string.manage_system_total)
				+ decimalformat.format((float) ramTotal / 1024f) + "MB",
				(canvaswidth >> 1) + canvaswidth / 8, canvasheight / 4 + (canvasheight / 80)*3 , paint);
		canvas.drawText(getResources().getString(R.string.manage_system_avail)
				+ decimalformat.format((float) (ramAvail) / 1024f) + "MB",
				(canvaswidth >> 1) + canvaswidth / 8, canvasheight / 4 + (canvasheight / 40)*3, paint);
		canvas.drawText(getResources().getString(R.string.manage_system_total)
				+ decimalformat.format((float) romTotal / 1024f) + "MB",
				(canvaswidth >> 1) + canvaswidth / 8, canvasheight / 8* 3 + canvasheight / 40, paint);
		canvas.drawText(getResources().getString(R.string.manage_system_avail)
				+ decimalformat.format((float) (romAvail) / 1024f) + "MB",
				(canvaswidth >> 1) + canvaswidth / 8, canvasheight / 8* 3 + (canvasheight / 16), paint);

		int arc_stroke = 0;
		int line_stroke = 0;
		// Only these exact density values pick stroke insets; any other density leaves both at 0.
		if (ManageSystemMainActivity.screendensity ==  2) {
			arc_stroke = 8;
			line_stroke = 18;
		} else if (ManageSystemMainActivity.screendensity ==  1.5) {
			arc_stroke = 6;
			line_stroke = 16;
		} else if (ManageSystemMainActivity.screendensity ==  1) {
			arc_stroke = 3;
			line_stroke = 12;
		} else if (ManageSystemMainActivity.screendensity ==  0.75) {
			arc_stroke = 3;
			line_stroke = 9;
		}
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		// The wedge starts at 270 degrees, the top of the circle, and sweeps clockwise by
		// cpuAngle; useCenter closes it to the centre so FILL paints a sector.
		canvas.drawArc(new RectF((canvaswidth >> 3) + arc_stroke,
				(canvasheight >> 5) - line_stroke / 3,
				(canvaswidth >> 3) + circle_width - arc_stroke,
				(canvasheight >> 5) - line_stroke + circle_height), 270,
				cpuAngle, true, paint);
		// The SD wedge uses the same start over the second circle, sweeping sdAngle.
		canvas.drawArc(new RectF((canvaswidth >> 1) + (canvaswidth >> 3) - 5,
				(canvasheight >> 5) - line_stroke / 3, (canvaswidth >> 1)
						+ (canvaswidth >> 3) - arc_stroke * 2
						+ circle_width, (canvasheight >> 5) - line_stroke
						+ circle_height), 270, sdAngle, true, paint);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		// The RAM bar has three layers drawn in order: a white background from w/5 - w/48 to w/2 +
		// w/16, a grey fill, then a white outline.
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 4 + canvasheight / 40, canvaswidth / 2
						+ canvaswidth / 16, canvasheight / 4+ canvasheight / 13), 5, 5, paint);
		paint.setColor(Color.parseColor("#B6B6B6"));
		// The grey fill ends at w/4 - w/48 + ramRatio*(w/4 + w/12). At w = 480 that is 110 +
		// ramRatio*160, so a ratio of 1 reaches the background's right edge at 270 and 0.5 stops
		// at 190, while a ratio of 0 still leaves grey from 86 to 110.
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 4 + canvasheight / 40, canvaswidth / 4
						- canvaswidth / 48 + (int) (ramRatio * (canvaswidth / 4 + canvaswidth / 12)),
						canvasheight / 4 + canvasheight / 13), 5, 5, paint);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(canvaswidth/120);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 4 + canvasheight / 40, canvaswidth / 2
						+ canvaswidth / 16, canvasheight / 4+ canvasheight / 13), 5, 5, paint);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		// The ROM bar repeats the RAM bar's three layers one row lower, filled by romRatio.
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 8 * 3 + canvasheight / 80, canvaswidth / 2
						+ canvaswidth / 16, canvasheight / 8 * 3 + canvasheight / 16), 5, 5, paint);
		paint.setColor(Color.parseColor("#B6B6B6"));
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 8 * 3 + canvasheight / 80, canvaswidth / 4
						- canvaswidth / 48 + (int) (romRatio * (canvaswidth / 4 + canvaswidth / 12)),
						canvasheight / 8 * 3+ canvasheight / 16), 5, 5, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(canvaswidth / 5 - canvaswidth / 48,
				canvasheight / 8 * 3 + canvasheight / 80, canvaswidth / 2
						+ canvaswidth / 16, canvasheight / 8 * 3 + canvasheight / 16), 5, 5, paint);

		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		RectF rect;
		// This is the outer frame around the RAM and ROM rows; at density 0.75 the top offset is a
		// fixed 3 pixels instead of height/400.
		if (ManageSystemMainActivity.screendensity ==  0.75) {
			rect = new RectF(canvaswidth / 80,
					canvasheight / 4 - canvasheight / 80 + 3, canvaswidth
							- canvaswidth / 80, canvasheight / 2- 20 - canvasheight / 80);
			canvas.drawRoundRect(rect, 10, 10, paint);
		} else {
			rect = new RectF(canvaswidth / 80,
					canvasheight / 4 - canvasheight / 80 + canvasheight / 400, canvaswidth
							- canvaswidth / 80, canvasheight / 2 - 23 - canvasheight / 80);
			canvas.drawRoundRect(rect, 10, 10, paint);
		}
		
         // A draw schedules one refresh three seconds later unless one is pending, and that
         // refresh's invalidate() leads back here, so the view keeps refreshing while it is drawn.
         if (!redrawPending) {
             redrawPending = true;
             new Thread(new ReDrawThread()).start();
         }
	     super.onDraw(canvas);
	}

	/**
	 * Refreshes every figure the view draws, then shows or cancels the low-memory notification. It
	 * runs from the constructor and from each queued refresh, so the notification is re-posted or
	 * cancelled on each run.
	 */
	private void initdata() {
		cpumemoryUtil = new CpuMemoryUtil();
		List<ActivityManager.RunningAppProcessInfo> runprocesslist = activitymanager.getRunningAppProcesses();
		cpuUsed = 0;
		PackageManager pm = con.getPackageManager();
		// Processes whose name is not an installed package throw NameNotFoundException and are
		// skipped, and so is this app's own package, so only other apps' CPU is summed.
		for (ActivityManager.RunningAppProcessInfo appInfo : runprocesslist) {
			try {
				ApplicationInfo ai = pm.getApplicationInfo(appInfo.processName, 0);
				if(!ai.packageName.equals("com.calrevel.optimizationbox")){
					cpuUsed += cpumemoryUtil.getProcessCpu(appInfo.pid);
				}
			} catch (NameNotFoundException e) {
			}
		}
		
		sdTotal = systemoptimizeUtil.getSDCardMemory()[0];
		sdAvail = systemoptimizeUtil.getSDCardMemory()[1];
		// A zero total would divide by zero below; setting both to 1 gives 0% used and a 0-degree
		// wedge instead.
		if(sdTotal == 0){
			sdTotal = 1;
			sdAvail = 1;
		}
		ramTotal = CpuMemoryUtil.getTotalMemoryKb();
		ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
		activitymanager.getMemoryInfo(memoryinfo);
		ramAvail = memoryinfo.availMem;
		// availMem is in bytes, so shifting right by 10 divides it by 1024.
		ramAvail >>= 10;
		romTotal = systemoptimizeUtil.getRomMemory()[0];
		romAvail = systemoptimizeUtil.getRomMemory()[1];
		// The ROM sizes are divided by 1024 the same way.
		romTotal >>= 10;
		romAvail >>= 10;

		// cpuUsed / 100 is integer division, so the hundredths are dropped before scaling to
		// degrees; 2575 becomes 25, which gives 90.0 degrees.
		cpuAngle = (float) (cpuUsed / 100 * 3.6);
		if (cpuAngle > 360) {
			cpuAngle = 360;
		}
		// The used SD share becomes degrees, so 75% used sweeps 270.
		sdAngle = (float)(sdTotal - sdAvail) / (float)sdTotal * 360f;
		// This and romRatio are the free fraction from 0 to 1, the bars' fill.
		ramRatio = (float) ramAvail / (float) ramTotal;
		romRatio = (float) romAvail / (float) romTotal;
		
		// The shift binds tighter than >=, so this tests ramTotal/1024 >= 400. A total of 512000
		// gives 500 and uses the 0.2 free-share threshold, while smaller totals use 0.1.
		if(ramTotal >> 10 >= 400){
			if(ramRatio < 0.2){
				systemoptimizeUtil.showNotification(con, notificationManager,
						new Intent(con, ManageSystemMainActivity.class), con
						.getResources().getString(
								R.string.manage_system_optimizenotify), con
						.getResources().getString(
								R.string.manage_system_processmanager), con
						.getResources().getString(
								R.string.manage_system_low_memory),
						R.drawable.ic_launcher, R.drawable.ic_launcher);
				notify_Flag = true;
			}else{
				// Cancels the notification with id R.drawable.ic_launcher, the value also passed
				// to showNotification.
				notificationManager.cancel(R.drawable.ic_launcher);
			}
		}else {
			if(ramRatio < 0.1){
				systemoptimizeUtil.showNotification(con, notificationManager,
						new Intent(con, ManageSystemMainActivity.class), con
						.getResources().getString(
								R.string.manage_system_optimizenotify), con
						.getResources().getString(
								R.string.manage_system_processmanager), con
						.getResources().getString(
								R.string.manage_system_low_memory),
						R.drawable.ic_launcher, R.drawable.ic_launcher);
				notify_Flag = true;
			}else{
				notificationManager.cancel(R.drawable.ic_launcher);
			}
		}
	}
	
	// Reloads the figures and redraws the view after three seconds
	class ReDrawThread implements Runnable{
		/**
		 * Field initialisers run when onDraw constructs this object, so the Handler is bound to
		 * the drawing thread's looper and the delayed runnable runs there, not on the started
		 * thread.
		 */
		final Handler mHandler = new Handler();
        final Runnable redrawRunnable = new Runnable() {
                public void run() {
                        // Cleared before invalidate so the draw it triggers can queue the next
                        // refresh; if it stayed true, updates would stop after one.
                        redrawPending = false;
                        initdata();
                        invalidate();
                }
        };
		@Override
		public void run() {
			// The started thread only posts the delayed runnable and then ends.
			mHandler.postDelayed(redrawRunnable, 3*1000);
		}
	}
}
