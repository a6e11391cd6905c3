/*
 * Draws two horizontal gauges, one for RAM and one for storage, each labelled with total and
 * remaining size in MB, inside a rounded outer frame. The constructor reads the screen size once
 * from SystemOptimizeActivity.windowManager and calls refreshMemory to fill the kilobyte counts
 * and available-to-total ratios. onDraw derives viewWidth and viewHeight from that screen size and
 * picks the phone or tablet layout from the screen configuration. The phone layout then picks
 * pixel offsets from ManageSystemMainActivity.density. All drawing shares one Paint whose style,
 * colour and stroke width each step sets before use, and each onDraw ends by starting a thread
 * running MemoryRefreshTask with this view.
 */
package com.calrevel.optimizationbox.managesystem.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.calrevel.optimizationbox.managesystem.SystemOptimizeActivity;
import com.calrevel.optimizationbox.managesystem.util.MemoryInfoHelper;
import com.calrevel.optimizationbox.managesystem.util.StorageInfo;

import java.text.DecimalFormat;

/**
 * Describe : 内存利用率和磁盘空间占用率视图层
 * 
 */
@SuppressLint("DrawAllocation")
public class MemoryOptimizeView extends View {

	private Context context;
	private ActivityManager activityManager;
	/**
	 * Captured once in the constructor and never updated in this class; onDraw lays out against
	 * them rather than the view's own measured size.
	 */
	private int screenWidth, screenHeight;
	private Paint paint = new Paint();
	/**
	 * Kilobytes after refreshMemory shifts the byte counts; totalRam is kept as MemoryInfoHelper
	 * returns it. The labels divide each by 1024 to print MB.
	 */
	private long availRam, availRom, totalRam, totalRom;
	/**
	 * Fraction still available, not used: 0.25 means a quarter is free. It sets the length of the
	 * grey fill.
	 */
	private float ramRatio, romRatio;
	/**
	 * Set in onDraw before either layout method runs; viewHeight there is a quarter of the screen
	 * height.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Two fixed decimals: 2048.5 prints "2048.50" and 512 prints "512.00".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");
	private StorageInfo storageInfo;

	public MemoryOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activityManager = (ActivityManager) this.context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		storageInfo = new StorageInfo();
		// The static windowManager is dereferenced here, so it must already be set when this view
		// is created, or a NullPointerException follows.
		Display display = SystemOptimizeActivity.windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Fills counts and ratios so the first onDraw has data to draw.
		refreshMemory();
	}

	/**
	 * Describe : 内存和磁盘使用率刷新
	 */
	final void refreshMemory() {
		totalRam = MemoryInfoHelper.getTotalMemory();
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		availRam = outInfo.availMem;
		// A shift by 10 divides by 1024, bytes to kilobytes: 3,221,225,472 bytes become 3,145,728
		// KB.
		availRam = availRam >> 10;

		// getStorageSizes is called once per index; index 0 is taken as the total and index 1 as
		// the available size, both shifted to kilobytes below.
		totalRom = storageInfo.getStorageSizes()[0];
		availRom = storageInfo.getStorageSizes()[1];
		totalRom = totalRom >> 10;
		availRom = availRom >> 10;

		// Casting before dividing keeps the fraction: 1,048,576 over 4,194,304 gives 0.25, not the
		// integer 0. A zero total gives Infinity or NaN instead of an exception.
		ramRatio = (float) availRam / totalRam;
		romRatio = (float) availRom / totalRom;
	}

	/**
	 * Describe : 手机上的内存和RAM
	 */
	private void setMemoryPhone(Canvas canvas)
	{
		// Four density bands, tested in order: at least 3.0, above 2.0, exactly 2.0, and below
		// 2.0. The bands share the horizontal bar geometry except the right edge (viewWidth minus
		// 100, 90, 80 or 60). Denser bands push text and bars further down.
		if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density >= 3.0)
		{
			// Integer division: 1080 wide gives text size 45, 720 gives 30.
			paint.setTextSize(viewWidth / 24);
			paint.setStyle(Paint.Style.FILL);	
			// With a 1920 screen height, viewHeight is 480, so this baseline is at 12 + 100 = 112.
			canvas.drawText("RAM:", viewWidth / 18, viewHeight / 40 + 100, paint);
			canvas.drawText("ROM:", viewWidth / 18, viewHeight / 8 * 3 + viewHeight / 80 + 105, paint);
			canvas.drawText("Total:" + format.format(totalRam / 1024f) + "MB",
					viewWidth / 18, viewHeight / 2 - 30, paint);
			canvas.drawText("Remain:" + format.format(availRam / 1024f) + "MB",
					viewWidth / 2, viewHeight / 2 - 30, paint);
			canvas.drawText("Total:" + format.format(totalRom / 1024f) + "MB",
					viewWidth / 18, viewHeight - 85, paint);
			canvas.drawText("Remain:" + format.format(availRom / 1024f) + "MB",
					viewWidth / 2, viewHeight - 85, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// Background bar: at 1080 wide the left edge is 216 - 22 = 194 (1080/48 truncates to
			// 22) and the right edge 980; at viewHeight 480 it spans y 72 to 156.
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth - 100, viewHeight / 5 + 60),
					5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			// Grey fill from the same left edge; at 1080 wide its right end is 248 plus ratio
			// times 360. So ramRatio 0.25 ends at 338, ratio 0 still leaves a 54-pixel strip, and
			// ratio 1 reaches 608, short of the 980 background edge.
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth / 4 - viewWidth / 48
					+ (int) (ramRatio * (viewWidth / 4 + viewWidth / 12)),
					viewHeight / 5 + 62), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth - 100,
					viewHeight / 5 + 60), 5, 5, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// ROM background: at viewHeight 480 the top is 180 + 6 + 65 = 251 and the bottom 180 +
			// 96 + 62 = 338 (480/8 is 60, times 3).
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 8 * 3 + viewHeight / 80 + 65, viewWidth - 100,
					viewHeight / 8 * 3 + viewHeight / 5 + 62), 5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			// The ROM fill starts and grows as the RAM fill does. At 1080 wide with romRatio 0.5
			// this is 248 + (int)(0.5*(270 + 90)) = 248 + 180 = 428.
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 65, viewWidth / 4 - viewWidth / 48
					+ (int) (romRatio * (viewWidth / 4 + viewWidth / 12)), viewHeight / 8
					* 3 + viewHeight / 5 + 65), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 65, viewWidth - 100, viewHeight / 8 * 3
					+ viewHeight / 5 + 62), 5, 5, paint);
		}
		else if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density > 2.0)
		{
			paint.setTextSize(viewWidth / 24);
			paint.setStyle(Paint.Style.FILL);	
			canvas.drawText("RAM:", viewWidth / 18, viewHeight / 40 + 100, paint);
			canvas.drawText("ROM:", viewWidth / 18, viewHeight / 8 * 3 + viewHeight / 80 + 105, paint);
			canvas.drawText("Total:" + format.format(totalRam / 1024f) + "MB",
					viewWidth / 18, viewHeight / 2 - 30, paint);
			canvas.drawText("Remain:" + format.format(availRam / 1024f) + "MB",
					viewWidth / 2, viewHeight / 2 - 30, paint);
			canvas.drawText("Total:" + format.format(totalRom / 1024f) + "MB",
					viewWidth / 18, viewHeight - 85, paint);
			canvas.drawText("Remain:" + format.format(availRom / 1024f) + "MB",
					viewWidth / 2, viewHeight - 85, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth  - 90, viewHeight / 5 + 60),
					5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth / 4 - viewWidth / 48
					+ (int) (ramRatio * (viewWidth / 4 + viewWidth / 12)),
					viewHeight / 5 + 60), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 60, viewWidth - 90,
					viewHeight / 5 + 60), 5, 5, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 8 * 3 + viewHeight / 80 + 65, viewWidth - 90,
					viewHeight / 8 * 3 + viewHeight / 5 + 62), 5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 65, viewWidth / 4 - viewWidth / 48
					+ (int) (romRatio * (viewWidth / 4 + viewWidth / 12)), viewHeight / 8
					* 3 + viewHeight / 5 + 62), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 65, viewWidth - 90, viewHeight / 8 * 3
					+ viewHeight / 5 + 62), 5, 5, paint);
		}
		else if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density == 2.0)
		{
			paint.setTextSize(viewWidth / 24);
			paint.setStyle(Paint.Style.FILL);	
			// Smaller offsets in this band: the RAM label baseline is 50 below viewHeight/40
			// instead of 100.
			canvas.drawText("RAM:", viewWidth / 18, viewHeight / 40 + 50, paint);
			canvas.drawText("ROM:", viewWidth / 18, viewHeight / 8 * 3 + viewHeight / 80 + 55, paint);
			canvas.drawText("Total:" + format.format(totalRam / 1024f) + "MB",
					viewWidth / 18, viewHeight / 2 - 30, paint);
			canvas.drawText("Remain:" + format.format(availRam / 1024f) + "MB",
					viewWidth / 2, viewHeight / 2 - 30, paint);
			canvas.drawText("Total:" + format.format(totalRom / 1024f) + "MB",
					viewWidth / 18, viewHeight - 60, paint);
			canvas.drawText("Remain:" + format.format(availRom / 1024f) + "MB",
					viewWidth / 2, viewHeight - 60, paint);			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 30, viewWidth  - 80, viewHeight / 5 + 30),
					5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 30, viewWidth / 4 - viewWidth / 48
					+ (int) (ramRatio * (viewWidth / 4 + viewWidth / 12)),
					viewHeight / 5 + 30), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 30, viewWidth - 80,
					viewHeight / 5 + 30), 5, 5, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 8 * 3 + viewHeight / 80 + 35, viewWidth - 80,
					viewHeight / 8 * 3 + viewHeight / 5 + 33), 5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			// In this band the ROM fill also starts from viewWidth/4 - viewWidth/48. At 720 wide
			// that is 180 - 15 = 165, plus romRatio*(180 + 60).
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 35, viewWidth / 4 - viewWidth / 48
					+ (int) (romRatio * (viewWidth / 4 + viewWidth / 12)), viewHeight / 8
					* 3 + viewHeight / 5 + 33), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 35, viewWidth - 80, viewHeight / 8 * 3
					+ viewHeight / 5 + 33), 5, 5, paint);
		}
		else
		{
			paint.setTextSize(viewWidth / 24);
			paint.setStyle(Paint.Style.FILL);	
			canvas.drawText("RAM:", viewWidth / 18, viewHeight / 40 + 30, paint);
			canvas.drawText("ROM:", viewWidth / 18, viewHeight / 8 * 3 + viewHeight / 80 + 40, paint);
			canvas.drawText("Total:" + format.format(totalRam / 1024f) + "MB",
					viewWidth / 18, viewHeight / 2 - 20, paint);
			canvas.drawText("Remain:" + format.format(availRam / 1024f) + "MB",
					viewWidth / 2, viewHeight / 2 - 20, paint);
			canvas.drawText("Total:" + format.format(totalRom / 1024f) + "MB",
					viewWidth / 18, viewHeight - 40, paint);
			canvas.drawText("Remain:" + format.format(availRom / 1024f) + "MB",
					viewWidth / 2, viewHeight - 40, paint);			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// At 480 wide the bar spans x 96 - 10 = 86 to 420, and the fill below ends at 110 plus
			// ratio times 160.
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 15, viewWidth  - 60, viewHeight / 5 + 18),
					5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 15, viewWidth / 4 - viewWidth / 48
					+ (int) (ramRatio * (viewWidth / 4 + viewWidth / 12)),
					viewHeight / 5 + 18), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 40 + 15, viewWidth - 60,
					viewHeight / 5 + 18), 5, 5, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
					viewHeight / 8 * 3 + viewHeight / 80 + 25, viewWidth - 60,
					viewHeight / 8 * 3 + viewHeight / 5 + 25), 5, 5, paint);
			// 画百分比条
			paint.setColor(Color.parseColor("#B6B6B6"));
			// As in the other bands, the ROM fill uses the same start and length as the RAM fill,
			// viewWidth/4 - viewWidth/48 plus romRatio*(viewWidth/4 + viewWidth/12).
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 25, viewWidth / 4 - viewWidth / 48
					+ (int) (romRatio * (viewWidth / 4 + viewWidth / 12)), viewHeight / 8
					* 3 + viewHeight / 5 + 25), 5, 5, paint);
			// 百分比条描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
			canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
					/ 8 * 3 + viewHeight / 80 + 25, viewWidth - 60, viewHeight / 8 * 3
					+ viewHeight / 5 + 25), 5, 5, paint);
		}
	}

	/**
	 * Describe : 平板上的内存和RAM
	 */
	private void setMemoryTablet(Canvas canvas) {
		paint.setTextSize(viewWidth / 24);
		paint.setStyle(Paint.Style.FILL);	
		canvas.drawText("RAM:", viewWidth / 18, viewHeight / 40 + 100, paint);
		canvas.drawText("ROM:", viewWidth / 18, viewHeight / 8 * 3 + viewHeight / 80 + 105, paint);
		canvas.drawText("Total:" + format.format(totalRam / 1024f) + "MB",
				viewWidth / 18, viewHeight / 2 - 30, paint);
		canvas.drawText("Remain:" + format.format(availRam / 1024f) + "MB",
				viewWidth / 2, viewHeight / 2 - 30, paint);
		canvas.drawText("Total:" + format.format(totalRom / 1024f) + "MB",
				viewWidth / 18, viewHeight - 85, paint);
		canvas.drawText("Remain:" + format.format(availRom / 1024f) + "MB",
				viewWidth / 2, viewHeight - 85, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
				viewHeight / 40 + 60, viewWidth - 100, viewHeight / 5 + 60),
				5, 5, paint);
		// 画百分比条
		paint.setColor(Color.parseColor("#B6B6B6"));
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
				viewHeight / 40 + 60, viewWidth / 4 - viewWidth / 48
				+ (int) (ramRatio * (viewWidth / 4 + viewWidth / 12)),
				viewHeight / 5 + 62), 5, 5, paint);
		// 百分比条描边
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
				viewHeight / 40 + 60, viewWidth - 100,
				viewHeight / 5 + 60), 5, 5, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48,
				viewHeight / 8 * 3 + viewHeight / 80 + 65, viewWidth - 100,
				viewHeight / 8 * 3 + viewHeight / 5 + 62), 5, 5, paint);
		// 画百分比条
		paint.setColor(Color.parseColor("#B6B6B6"));
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
				/ 8 * 3 + viewHeight / 80 + 65, viewWidth / 4 - viewWidth / 48
				+ (int) (romRatio * (viewWidth / 4 + viewWidth / 12)), viewHeight / 8
				* 3 + viewHeight / 5 + 65), 5, 5, paint);
		// 百分比条描边
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		canvas.drawRoundRect(new RectF(viewWidth / 5 - viewWidth / 48, viewHeight
				/ 8 * 3 + viewHeight / 80 + 65, viewWidth - 100, viewHeight / 8 * 3
				+ viewHeight / 5 + 62), 5, 5, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layout is sized from the screen, not from this view's measured width and height.
		viewWidth = screenWidth;
		viewHeight = screenHeight;
		paint.setAntiAlias(true);
		// Resets the stroke width to 0 (hairline), since the previous draw left it at 2.
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		// The later setTextSize and setTextAlign calls override these, leaving bold, left-aligned
		// text of viewWidth/24.
		paint.setTextSize(viewWidth / 30);
		paint.setTypeface(Typeface.create("", Typeface.BOLD));
		paint.setTextSize(viewWidth / 24);
		paint.setTextAlign(Paint.Align.CENTER);
		// From here viewHeight is a quarter of the screen height: 1920 gives 480.
		viewHeight = viewHeight / 4;
		paint.setTextAlign(Paint.Align.LEFT);
		Configuration configuration = context.getResources().getConfiguration();
		// Before API 13 the size bucket decides, and anything below LARGE counts as a phone. From
		// API 13 a smallest width under 600dp counts as a phone.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				setMemoryPhone(canvas);
			} else {
				setMemoryTablet(canvas);
			}
		} else {
			if(configuration.smallestScreenWidthDp < 600) {
				setMemoryPhone(canvas);
			} else {
				setMemoryTablet(canvas);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);




		// The outer frame has its own bands: at least 3.0, at least 2.0 (so exactly 2.0 shares
		// this band with the 2-3 range, unlike setMemoryPhone), at least 0.75, and below. At 1080
		// by 480 the first band spans x 28 to 1052 and y 8 to 434: 220 twice, less 480/80 = 6.
		if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density >= 3.0) 
		{
			canvas.drawRoundRect(new RectF(viewWidth / 80 + 15, viewHeight / 80+viewHeight/200 , viewWidth
					- viewWidth / 80-15, viewHeight / 2 - 20 + viewHeight / 2 - 20
					- viewHeight / 80), 10, 10, paint);			
		}
		else if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density >= 2.0) 
		{
			canvas.drawRoundRect(new RectF(viewWidth / 80 + 15, viewHeight / 80+viewHeight/200 , viewWidth
					- viewWidth / 80-15, viewHeight / 2 - 23 + viewHeight / 2 - 23
					- viewHeight / 80), 10, 10, paint);
		}
		else if (com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity.density >= 0.75) 
		{
			// This band offsets the top edge by a fixed 3 pixels instead of viewHeight/200.
			canvas.drawRoundRect(new RectF(viewWidth / 80 + 15, viewHeight / 80 + 3 , viewWidth
					- viewWidth / 80-15, viewHeight / 2 -10 + viewHeight / 2 - 10
					- viewHeight / 80), 10, 10, paint);
		}
		else
		{
			canvas.drawRoundRect(new RectF(viewWidth / 80 + 15, viewHeight / 80+viewHeight/400 , viewWidth
					- viewWidth / 80-15, viewHeight / 2 - 23 + viewHeight / 2 - 23
					- viewHeight / 80), 10, 10, paint);
		}
		// Starts a new thread on every onDraw call, passing this view to MemoryRefreshTask.
		new Thread(new MemoryRefreshTask(this)).start();
		super.onDraw(canvas);
	}

}
