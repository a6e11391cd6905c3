/*
 * Renders a home-screen widget as a row of shortcut icons, built from per-widget settings held in
 * WidgetStore: which settings are enabled, which icon set to use, icon and background colors, line
 * type and border. For each widget id, onUpdate calls updateAppWidget. That method loads the
 * settings into the static fields, creates a fresh RemoteViews and calls setWidgetView, which
 * reads those same statics to tint the icons, dim toggles that are off and attach click intents.
 * Because the two methods share this static state, setWidgetView only works right after
 * updateAppWidget has filled it for the same widget. onDeleted removes the stored settings for
 * widgets that are removed.
 */
package com.calrevel.optimizationbox.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.MainActivity;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.WidgetStore;
import com.calrevel.optimizationbox.managesystem.OptimizeProgressActivity;
import com.calrevel.optimizationbox.soundvolume.SoundVolumeMainActivity;
import com.calrevel.optimizationbox.widget.setting.AirplaneModeSettingActivity;
import com.calrevel.optimizationbox.widget.setting.BatterySettingActivity;
import com.calrevel.optimizationbox.widget.setting.BrightnessSettingActivity;
import com.calrevel.optimizationbox.widget.setting.GpsSettingActivity;
import com.calrevel.optimizationbox.widget.setting.ScreenRotationSettingActivity;
import com.calrevel.optimizationbox.widget.setting.SoundSettingActivity;
import com.calrevel.optimizationbox.widget.setting.WifiSettingActivity;

public class WidgetProvider1x1 extends AppWidgetProvider{
	
	/**
	 * Drawable ids of the enabled settings, in display order; only the first mViewCount entries
	 * are filled, and the rest stay 0.
	 */
	private static int[] mWidgetIcon;
	/**
	 * Icon set picked from the stored icon type, indexed by a setting's position in the stored
	 * iconList.
	 */
	private static int[] mSettingListIcons;
	/**
	 * Split iconColor value; setWidgetView uses entries 1 to 3 as red, green and blue. It starts
	 * as four nulls, which makes setWidgetView draw nothing.
	 */
	private static String[] mIconColor = new String[4];
	/**
	 * Per-slot view ids: slot i uses icon, line and button entry i, and border entry i-1.
	 */
	private static int[] mConstWidgetIcon;
	private static int[] mConstWidgetBorder;
	private static int[] mConstWidgetLine;
	private static String mLine;
	/**
	 * Four parts used in order as alpha, red, green and blue for the root layout's background.
	 */
	private static String[] mBackgroundColor = new String[4];
	/**
	 * Filter strings; comparing a slot's filter with a fixed index of this array decides its
	 * toggle state, icon and click target.
	 */
	private static String[] mWidgetFilter;
	private static int[] mButtons;
	/**
	 * Maps each display slot back to its setting index in iconList, so that the slot can be
	 * matched against mWidgetFilter.
	 */
	private static int[] mFilterList;
	private static boolean mBorder= false;
	private static WidgetStore widgetStore;
	/**
	 * Shared between updateAppWidget and setWidgetView; it is replaced for each widget before that
	 * widget is drawn.
	 */
	private static RemoteViews views = null;

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for(final int appWidgetId : appWidgetIds){
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Deletes the stored rows of each removed widget, so that no settings stay behind for ids the
	 * host has dropped.
	 */
	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		widgetStore = new WidgetStore(context);
		for(final int appWidgetid : appWidgetIds){
			widgetStore.deleteFromWidgetId(appWidgetid);
		}
	}

	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
	}

	/**
	 * Only delegates; the base AppWidgetProvider dispatches update, delete, enable and disable
	 * broadcasts to the callbacks above.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
	}


	/**
	 * Loads one widget's stored settings into the static fields, then draws and pushes it. A
	 * widget with no stored iconList is left untouched.
	 */
	static void updateAppWidget(final Context context, final AppWidgetManager appwidgetManager, final int appWidgetId) {
		widgetStore = new WidgetStore(context);
		final String mIconType = widgetStore.getIconTypeFromWidgetId(appWidgetId);
		// A null or unrecognised icon type falls back to the default icon set.
		if (mIconType != null) {
			if (mIconType.equals("typeHANDWRITTEN")) {
				mSettingListIcons = Const.WIDGET_SETTINGS_LIST_ICONS_HANDWRITTEN;
			} else if (mIconType.equals("typeKEYBOARD")) {
				mSettingListIcons = Const.WIDGET_SETTINGS_LIST_ICONS_KEYBOARD;
			} else {
				mSettingListIcons = Const.WIDGET_SETTINGS_LIST_ICONS_DEFAULT;
			}
		} else {
			mSettingListIcons = Const.WIDGET_SETTINGS_LIST_ICONS_DEFAULT;
		}
		mConstWidgetIcon = Const.WIDGET_4_1_LAYOUT_ICON;
		mConstWidgetBorder = Const.WIDGET_4_1_LAYOUT_BORDER;
		mConstWidgetLine = Const.WIDGET_4_1_LAYOUT_LINE;
		mWidgetFilter = Const.WIDGET_FILTER;
		mButtons = Const.WIDGET_4_1_BUTTON;

		// Without an iconList nothing else is read, and no update is sent for this id.
		final String iconList = widgetStore.getWhereFromWidgetId(appWidgetId, "iconList");
		if(iconList != null){
			mIconColor = widgetStore.getWhereFromWidgetId(appWidgetId, "iconColor").split(",");
			// Counts the enabled settings and becomes cnt in setWidgetView. For example,
			// "TRUE,FALSE,TRUE" gives mWidgetIcon [icons[0], icons[2], 0], mFilterList [0, 2, 0]
			// and a count of 2.
			int mViewCount = 0;
			final String[] mSettings = iconList.split(",");
			mWidgetIcon = new int[mSettings.length];
			mFilterList = new int[mSettings.length];
			// collect the enabled settings, keeping their index into the filter list
			for (int i=0; i<mSettings.length; i++) {
				if (mSettings[i].equals("TRUE")) {
					mWidgetIcon[mViewCount] = mSettingListIcons[i];
					mFilterList[mViewCount] = i;
					mViewCount++;
				}
			}

			mLine = widgetStore.getWhereFromWidgetId(appWidgetId, "lineType");
			mBackgroundColor = widgetStore.getWhereFromWidgetId(appWidgetId,
					"backgroundColor").split(",");
			// Only the exact string "TRUE" turns the border on; any other value clears it, so the
			// result of an earlier widget does not carry over.
			if(widgetStore.getWhereFromWidgetId(appWidgetId, "border").equals("TRUE")){
				mBorder = true;
			}else{
				mBorder = false;
			}

			// A new RemoteViews per call keeps one widget's view actions from being sent along
			// with another widget's.
			views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
			setWidgetView(mViewCount, context, appWidgetId);
			appwidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	/**
	 * Draws the first cnt slots from the static state filled by updateAppWidget. The id serves as
	 * the request code for most PendingIntents, so each widget gets its own activity intents.
	 */
	public static void setWidgetView(final int cnt, final Context context, final int id){
		// Only passes once a split iconColor has replaced the initial null entries.
		if (mIconColor[0] != null &&
				mIconColor[1] != null &&
				mIconColor[2] !=null &&
				mIconColor[3] != null) {

			for (int i=0; i<cnt; i++) {
				// Tints the icon from entries 1 to 3 of the color and ignores entry 0. For
				// example, "255,0,128,255" gives Color.rgb(0, 128, 255).
				views.setInt(mConstWidgetIcon[i], "setColorFilter", Color.rgb(Integer.valueOf(mIconColor[1]), Integer.valueOf(mIconColor[2]), Integer.valueOf(mIconColor[3])));
				// The line image is drawn from the decoded icon bitmap, using the same RGB parts
				// and the stored line type.
				views.setImageViewBitmap(
						mConstWidgetLine[i], 
						CreateBitmap.createLineBitmap(
								BitmapFactory.decodeResource(context.getResources(),
										mWidgetIcon[i]),
										mIconColor[1],
										mIconColor[2],
										mIconColor[3],
										mLine));
				// dim the icon and line of toggle functions that are currently off
				if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[1])){
					// Filters 1 to 6 are toggles. Each one's state is looked up by a drawable id,
					// and the icon and line drop to alpha 100 when it is off and return to 255
					// when it is on.
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_wifi)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[2])){
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_gps)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[3])){
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_bluetooth)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[4])){
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_airplane_mode)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[5])){
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_screen_rotation)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[6])){
					if(FunctionStatus.getNowStatus(context, R.drawable.widget_battery)!=true){
						views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
						views.setInt(mConstWidgetLine[i], "setAlpha", 100);
					}else{
						views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
						views.setInt(mConstWidgetLine[i], "setAlpha", 255);
					}
				}else{
					// Settings that are not toggles are always drawn fully opaque.
					views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
					views.setInt(mConstWidgetLine[i], "setAlpha", 255);
				}

				// the sound icon reflects the current ringer mode
				if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[8])) {
					// Re-reads the icon type so that the sound drawable matches the chosen icon
					// set. A null or unknown type uses the plain drawable.
					final String mIconType = widgetStore.getIconTypeFromWidgetId(id);
					// "mediaSilent" and "mediaVibrate" pick their own drawables, and any other
					// status shows the normal sound icon.
					if (FunctionStatus.getSoundStatus(context).equals("mediaSilent")) {
						if (mIconType == null) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_silent);
						} else if (mIconType.equals("typeHANDWRITTEN")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_silent_handwritten);
						} else if (mIconType.equals("typeKEYBOARD")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_silent_keyboard);
						} else {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_silent);
						}
					} else if (FunctionStatus.getSoundStatus(context).equals("mediaVibrate")) {
						if (mIconType == null) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_vib);
						} else if (mIconType.equals("typeHANDWRITTEN")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_vib_handwritten);
						} else if (mIconType.equals("typeKEYBOARD")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_vib_keyboard);
						} else {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_vib);
						}
					} else {
						if (mIconType == null) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_normal);
						} else if (mIconType.equals("typeHANDWRITTEN")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_normal_handwritten);
						} else if (mIconType.equals("typeKEYBOARD")) {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_normal_keyboard);
						} else {
							views.setImageViewResource(mConstWidgetIcon[i], R.drawable.widget_sound_normal);
						}
					}
				} else {
					// Slots other than sound show the icon taken from the chosen set.
					views.setImageViewResource(mConstWidgetIcon[i], mWidgetIcon[i]);
				}

				// Borders are drawn between slots, at index i-1 for each slot after the first.
				// Three slots therefore get two borders, at alpha 125.
				if(mBorder == true && i>=1){
					views.setImageViewBitmap(mConstWidgetBorder[i-1], 
							CreateBitmap.createBorderBitmap());
					views.setInt(mConstWidgetBorder[i-1], "setAlpha", 125);
				}
				// Filters 0 to 2 and 4 to 10 open an activity. Filters 3 and 11 send a broadcast
				// with a fixed action, and any other filter sends a broadcast whose action is the
				// filter string itself.
				if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[0])){
					final Intent intent = new Intent(context, MainActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[1])){
					final Intent intent = new Intent(context, WifiSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[2])){
					final Intent intent = new Intent(context, GpsSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[3])){
					final Intent intent = new Intent("com.hd.appall.optimizationbox_pro.widget.setting.BLUETOOTH");
					// Uses request code 0 rather than the widget id, so every widget shares this
					// broadcast PendingIntent.
					final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[4])){
					final Intent intent = new Intent(context, AirplaneModeSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[5])){
					final Intent intent = new Intent(context, ScreenRotationSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[6])){
					final Intent intent = new Intent(context, BatterySettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[7])){
					final Intent intent = new Intent(context, BrightnessSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[8])){
					final Intent intent = new Intent(context, SoundSettingActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[9])){
					final Intent intent = new Intent(context, SoundVolumeMainActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[10])){
					final Intent intent = new Intent(context, OptimizeProgressActivity.class);
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else if(mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[11])){
					final Intent intent = new Intent("com.hd.appall.optimizationbox_pro.widget.setting.SLEEP");
					final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}else{
					// Uses the widget id as the request code, unlike the fixed-action broadcasts
					// above.
					final Intent intent = new Intent(mWidgetFilter[mFilterList[i]]);
					final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
					views.setOnClickPendingIntent(mButtons[i], pendingIntent);
				}
			}
			// Applied once after the loop. For example, "128,0,0,0" gives a half-transparent black
			// background.
			views.setInt(
					R.id.layout, 
					"setBackgroundColor", 
					Color.argb(
							Integer.valueOf(mBackgroundColor[0]), 
							Integer.valueOf(mBackgroundColor[1]), 
							Integer.valueOf(mBackgroundColor[2]), 
							Integer.valueOf(mBackgroundColor[3])));
		}			
	}
	
}
