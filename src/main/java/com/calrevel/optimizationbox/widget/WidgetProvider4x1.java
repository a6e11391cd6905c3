/*
 * Draws the home-screen 4x1 widget for each widget id from the settings saved in WidgetStore. The
 * comma-separated iconList flags pick which tiles show, and iconColor, backgroundColor, lineType
 * and border style them. onUpdate calls updateAppWidget for each id. updateAppWidget loads that
 * id's settings into the static fields, picks a layout sized to the number of enabled tiles, and
 * has setWidgetView fill the shared RemoteViews with tinted icons, line bitmaps, on/off alpha,
 * borders and click intents before pushing it. onDeleted drops the stored rows of removed ids. All
 * state is static and is rewritten for each id, so the loading step must finish before
 * setWidgetView reads it.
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

public class WidgetProvider4x1 extends AppWidgetProvider {

    /**
     * Recreated with the current context on every update and delete call, so it never outlives the
     * context it was built from.
     */
    private static WidgetStore widgetStore;
    /**
     * Filled from Const.WIDGET_FILTER; a tile's position in iconList is its index here, and its
     * kind is found by comparing that entry with the fixed indices 0 to 11.
     */
    private static String[] mWidgetFilter;
    /**
     * Replaced by the split iconColor string; setWidgetView parses indices 1 to 3 as red, green
     * and blue.
     */
    private static String[] mIconColor = new String[4];
    /**
     * Replaced by the split backgroundColor string; indices 0 to 3 are parsed as alpha, red, green
     * and blue.
     */
    private static String[] mBackgroundColor = new String[4];
    /**
     * Built by updateAppWidget and written by setWidgetView; it holds one widget id's views at a
     * time.
     */
    private static RemoteViews views = null;
    /**
     * Raw lineType value, passed unchanged to CreateBitmap.createLineBitmap.
     */
    private static String mLine;
    private static boolean mBorder = false;
    /**
     * Compacted list: slot k holds the drawable of the k-th enabled tile. Only the first
     * mViewCount entries are filled, though the array is as long as iconList.
     */
    private static int[] mWidgetIcon;
    /**
     * Parallel to mWidgetIcon: slot k holds the original iconList index of the k-th enabled tile,
     * used to index mWidgetFilter.
     */
    private static int[] mFilterList;

    /**
     * Layout ids for the 4x1 widget, indexed by enabled tile count minus one.
     */
    private static int[] mConstWidgetLayout;
    /**
     * Per-slot view ids for the 4x1 layouts; the icon, border, line and button arrays are all
     * indexed by slot position.
     */
    private static int[] mConstWidgetIcon;
    private static int[] mConstWidgetBorder;
    private static int[] mConstWidgetLine;
    private static int[] mButtons;

    /**
     * Icon set for the id's icon type, indexed by the original iconList position, not by slot.
     */
    private static int[] mSettingListIcons;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }


    /**
     * The AppWidgetManager calls this for the ids it wants refreshed; each id is rebuilt on its
     * own from its stored settings.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);

        }
    }

    /**
     * Removes the stored settings of each deleted id so that no rows remain for widgets that no
     * longer exist.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        widgetStore = new WidgetStore(context);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            widgetStore.deleteFromWidgetId(appWidgetIds[i]);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the widget broadcasts to onUpdate, onDeleted, onEnabled and
        // onDisabled.
        super.onReceive(context, intent);
    }

    /**
     * Loads the settings of one widget id into the static fields, builds the RemoteViews and
     * pushes them. Any icon type other than the two named strings, including null, falls back to
     * the default icon set.
     */
    static void updateAppWidget(Context context, AppWidgetManager appwidgetManager,
                                int appWidgetId) {
        widgetStore = new WidgetStore(context);
        String mIconType = widgetStore.getIconTypeFromWidgetId(appWidgetId);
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

        // All layout arrays are fixed to the 4x1 set here before the stored settings are read.
        mConstWidgetLayout = Const.WIDGET_4_1_LAYOUT;
        mConstWidgetIcon = Const.WIDGET_4_1_LAYOUT_ICON;
        mConstWidgetBorder = Const.WIDGET_4_1_LAYOUT_BORDER;
        mConstWidgetLine = Const.WIDGET_4_1_LAYOUT_LINE;
        mWidgetFilter = Const.WIDGET_FILTER;
        mButtons = Const.WIDGET_4_1_BUTTON;

        // When iconList is absent, no layout is built for this id and nothing is pushed.
        String iconList = widgetStore.getWhereFromWidgetId(appWidgetId, "iconList");
        String[] mSettings;


        if (iconList != null) {
            // For example, "255,0,128,255" becomes four strings, and setWidgetView later tints
            // with rgb(0,128,255).
            mIconColor = widgetStore.getWhereFromWidgetId(appWidgetId, "iconColor").split(",");

            // Counts the enabled tiles while compacting them to the front of the slot arrays.
            int mViewCount = 0;
            mSettings = iconList.split(",");
            mWidgetIcon = new int[mSettings.length];
            mFilterList = new int[mSettings.length];
            for (int i = 0; i < mSettings.length; i++) {
                // Only the exact string "TRUE" enables a tile. For example, "TRUE,FALSE,TRUE"
                // fills slot 0 with icon 0 and index 0, slot 1 with icon 2 and index 2, and ends
                // with mViewCount at 2.
                if (mSettings[i].equals("TRUE")) {
                    mWidgetIcon[mViewCount] = mSettingListIcons[i];
                    mFilterList[mViewCount] = i;
                    mViewCount++;
                }
            }
            //Line Type
            mLine = widgetStore.getWhereFromWidgetId(appWidgetId, "lineType");
            //Background Color
            mBackgroundColor = widgetStore.getWhereFromWidgetId(appWidgetId, "backgroundColor").split(",");
            //Border
            if (widgetStore.getWhereFromWidgetId(appWidgetId, "border").equals("TRUE")) {
                mBorder = true;
            } else {
                mBorder = false;
            }
            // The layout is chosen by tile count, so two enabled tiles use mConstWidgetLayout[1].
            // It must be created before setWidgetView, which writes into it.
            views = new RemoteViews(context.getPackageName(), mConstWidgetLayout[mViewCount - 1]);
            setWidgetView(mViewCount, context, appWidgetId);
            // Nothing reaches the home screen until this call, which sends the fully configured
            // views for this id.
            appwidgetManager.updateAppWidget(appWidgetId, views);
        }

    }


    /**
     * Fills slots 0 to cnt-1 of views from the static fields loaded by updateAppWidget. Each
     * slot's kind is found by comparing mWidgetFilter[mFilterList[i]] with the fixed filter
     * entries; id is used both to read the icon type and as the request code of most click
     * intents.
     */
    public static void setWidgetView(int cnt, Context context, int id) {

        for (int i = 0; i < cnt; i++) {
            //Line Icon Color set RGB
            views.setInt(mConstWidgetIcon[i], "setColorFilter", Color.rgb(Integer.valueOf(mIconColor[1]),
                    Integer.valueOf(mIconColor[2]), Integer.valueOf(mIconColor[3])));
            //Line Color set
            views.setImageViewBitmap(mConstWidgetLine[i], CreateBitmap.createLineBitmap(BitmapFactory.decodeResource(context.getResources(), mWidgetIcon[i]),
                    mIconColor[1], mIconColor[2], mIconColor[3], mLine));
            //Setting Check Alpha
            if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[1])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_wifi)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[2])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_gps)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[3])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_bluetooth)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[4])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_airplane_mode)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[5])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_screen_rotation)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[6])) {
                if (!FunctionStatus.getNowStatus(context, R.drawable.widget_battery)) {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 100);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 100);
                } else {
                    views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                    views.setInt(mConstWidgetLine[i], "setAlpha", 255);
                }
            } else {
                views.setInt(mConstWidgetIcon[i], "setAlpha", 255);
                views.setInt(mConstWidgetLine[i], "setAlpha", 255);
            }


            // The kind at filter index 8 picks its icon from the current sound status (silent,
            // vibrate, or anything else as normal) crossed with the icon type, instead of using
            // mWidgetIcon.
            if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[8])) {
                String mIconType = widgetStore.getIconTypeFromWidgetId(id);
                // getSoundStatus is called again for the vibrate test, so the status is read up to
                // twice for one slot.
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

                // Every other kind shows the icon saved in its compacted slot.
                views.setImageViewResource(mConstWidgetIcon[i], mWidgetIcon[i]);
            }

            //Border
            if (mBorder == true) {
                // A divider goes before every slot except the first, into mConstWidgetBorder[i -
                // 1]. Four tiles therefore get three dividers, drawn at alpha 125, about half
                // opacity.
                if (i >= 1) {
                    views.setImageViewBitmap(mConstWidgetBorder[i - 1], CreateBitmap.createBorderBitmap());
                    views.setInt(mConstWidgetBorder[i - 1], "setAlpha", 125);
                }
            }

            //OnClick Event
            if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[0])) {
                Intent intent = new Intent(context, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[1])) {
                Intent intent = new Intent(context, WifiSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[2])) {
                Intent intent = new Intent(context, GpsSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[3])) {
                Intent intent = new Intent("com.hd.appall.optimizationbox_pro.widget.setting.BLUETOOTH");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[4])) {
                Intent intent = new Intent(context, AirplaneModeSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[5])) {
                Intent intent = new Intent(context, ScreenRotationSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[6])) {
                Intent intent = new Intent(context, BatterySettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[7])) {
                Intent intent = new Intent(context, BrightnessSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[8])) {
                Intent intent = new Intent(context, SoundSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[9])) {
                Intent intent = new Intent(context, SoundVolumeMainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[10])) {
                Intent intent = new Intent(context, OptimizeProgressActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else if (mWidgetFilter[mFilterList[i]].equals(mWidgetFilter[11])) {
                Intent intent = new Intent("com.hd.appall.optimizationbox_pro.widget.setting.SLEEP");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            } else {
                // Any kind not matched above broadcasts an Intent whose action is the filter
                // string itself.
                Intent intent = new Intent(mWidgetFilter[mFilterList[i]]);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
                views.setOnClickPendingIntent(mButtons[i], pendingIntent);
            }

        } //for loop end

        //Background Layout Color
        views.setInt(R.id.layout, "setBackgroundColor", Color.argb(Integer.valueOf(mBackgroundColor[0]),
                Integer.valueOf(mBackgroundColor[1]), Integer.valueOf(mBackgroundColor[2]), Integer.valueOf(mBackgroundColor[3])));

    }


}
