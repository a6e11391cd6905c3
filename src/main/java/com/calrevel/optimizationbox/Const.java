/*
 * Holds, as the application object, the resource tables that the main list, history, widget
 * settings and file manager screens read by position, and turns the string-id tables into text.
 * Screens pair an icon table with its name and message tables through the same index, so a new row
 * has to go into every table of its group at the same position. getStrings does the lookup behind
 * every public getter. It resolves the ids against the context passed in, so the text follows that
 * context's locale. The instance also keeps one interstitial ad object, and the static fields
 * carry data between screens for the life of the process.
 */
package com.calrevel.optimizationbox;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.menue.adlibs.admob.InterstitialAd;

/**
 * Application class (named in the manifest) and the shared tables of the lists. The tables are
 * indexed by position, so each keeps the row order its screen handles.
 */
public class Const extends Application {

	// Main list rows 0 to 6, in the order of MainActivity's click handler.
	public static final int[] MAIN_LIST_ICONS = { R.drawable.main_icon_battery, R.drawable.main_icon_manage_sys,
			R.drawable.main_icon_remove_app, R.drawable.main_icon_clear_history, R.drawable.main_icon_move_to,
			R.drawable.main_icon_volume, R.drawable.main_icon_brightness };
	/**
	 * Text for each main list row, in step with MAIN_LIST_ICONS: getMainListName(context)[2] is
	 * the remove-app title shown beside MAIN_LIST_ICONS[2].
	 */
	private static final int[] MAIN_LIST_NAMES = { R.string.main_list_manage_battery, R.string.main_list_manage_system,
			R.string.main_list_remove_app, R.string.main_list_clear_history, R.string.main_list_move_to,
			R.string.main_list_sound_volume, R.string.main_list_brightness_settings };
	/**
	 * Second line of each main list row, in the same order as the names.
	 */
	private static final int[] MAIN_LIST_MESSAGES = { R.string.main_list_sub_manage_battery,
			R.string.main_list_sub_manage_system, R.string.main_list_sub_remove_app,
			R.string.main_list_sub_clear_history, R.string.main_list_sub_move_to,
			R.string.main_list_sub_sound_volume, R.string.main_list_sub_brightness_settings };

	// History rows: 0 to 8 are check rows, 9 to 11 clear on tap.
	public static final int[] HISTORY_ICONS = { R.drawable.clear_history_icon_browser,
			R.drawable.clear_history_icon_missedcall, R.drawable.clear_history_icon_incomingcall,
			R.drawable.clear_history_icon_outgoingcall, R.drawable.clear_history_icon_outgoingsms,
			R.drawable.clear_history_icon_incomingsms, R.drawable.clear_history_icon_draftsms,
			R.drawable.clear_history_icon_missedsms, R.drawable.clear_history_icon_gmailsearch,
			R.drawable.clear_history_icon_marketsearch, R.drawable.clear_history_icon_youtubesearch,
			R.drawable.clear_history_icon_quicksearch };
	/**
	 * Labels for the history rows, twelve of them to match HISTORY_ICONS, reached only through
	 * getHistoryList.
	 */
	private static final int[] HISTORY_NAMES = { R.string.clear_history_browser_history, R.string.clear_history_missedcall,
			R.string.clear_history_incomingcall, R.string.clear_history_outgoingcall, R.string.clear_history_outgoingsms,
			R.string.clear_history_incomingsms, R.string.clear_history_draftsms, R.string.clear_history_missedsms,
			R.string.clear_history_gmailsearch, R.string.clear_history_marketsearch,
			R.string.clear_history_youtubesearch, R.string.clear_history_quicksearch };

	// Widget functions 0 to 10: shortcut, wifi, gps, bluetooth, airplane mode, screen rotation,
	// battery, brightness, sound, volume, optimize. The same index selects the WIDGET_FILTER entry.
	public static final int[] WIDGET_SETTINGS_LIST_ICONS_DEFAULT = { R.drawable.widget_shortcut, R.drawable.widget_wifi,
			R.drawable.widget_gps, R.drawable.widget_bluetooth, R.drawable.widget_airplane_mode,
			R.drawable.widget_screen_rotation, R.drawable.widget_battery, R.drawable.widget_brightness_normal,
			R.drawable.widget_sound_normal, R.drawable.widget_volume, R.drawable.widget_optimize };
	/**
	 * The same eleven functions drawn in the handwritten style. A screen swaps in the whole table,
	 * so its indexes must stay in step with the default set.
	 */
	public static final int[] WIDGET_SETTINGS_LIST_ICONS_HANDWRITTEN = { R.drawable.widget_shortcut_handwritten,
			R.drawable.widget_wifi_handwritten, R.drawable.widget_gps_handwritten, R.drawable.widget_bluetooth_handwritten,
			R.drawable.widget_airplane_mode_handwritten, R.drawable.widget_screen_rotation_handwritten,
			R.drawable.widget_battery_handwritten, R.drawable.widget_brightness_normal_handwritten,
			R.drawable.widget_sound_normal_handwritten, R.drawable.widget_volume_handwritten,
			R.drawable.widget_optimize_handwritten };
	/**
	 * Keyboard style of the same eleven icons, in the same order.
	 */
	public static final int[] WIDGET_SETTINGS_LIST_ICONS_KEYBOARD = { R.drawable.widget_shortcut_keyboard,
			R.drawable.widget_wifi_keyboard, R.drawable.widget_gps_keyboard, R.drawable.widget_bluetooth_keyboard,
			R.drawable.widget_airplane_mode_keyboard, R.drawable.widget_screen_rotation_keyboard,
			R.drawable.widget_battery_keyboard, R.drawable.widget_brightness_normal_keyboard,
			R.drawable.widget_sound_normal_keyboard, R.drawable.widget_volume_keyboard, R.drawable.widget_optimize_keyboard };
	/**
	 * Titles of the widget functions, one per icon index.
	 */
	private static final int[] WIDGET_SETTINGS_NAMES = { R.string.widget_settings_shortcut, R.string.widget_settings_wifi,
			R.string.widget_settings_gps, R.string.widget_settings_bluetooth, R.string.widget_settings_airplane_mode,
			R.string.widget_settings_screen_rotation, R.string.widget_settings_battery,
			R.string.widget_settings_brightness, R.string.widget_settings_sound, R.string.widget_settings_volume,
			R.string.widget_settings_system_optimize };
	/**
	 * Explanations of the widget functions, one per icon index.
	 */
	private static final int[] WIDGET_SETTINGS_MESSAGES = { R.string.widget_settings_shortcut_sub,
			R.string.widget_settings_wifi_sub, R.string.widget_settings_gps_sub, R.string.widget_settings_bluetooth_sub,
			R.string.widget_settings_airplane_mode_sub, R.string.widget_settings_screen_rotation_sub,
			R.string.widget_settings_battery_sub, R.string.widget_settings_brightness_sub,
			R.string.widget_settings_sound_sub, R.string.widget_settings_volume_sub,
			R.string.widget_settings_system_optimize_sub };

	// Customize rows in the order of the settings screens' click switches; icon type stays last,
	// as it is left out without the purchase.
	private static final int[] WIDGET_CUSTOM_1X1_NAMES = { R.string.widget_settings_icon_color,
			R.string.widget_settings_btn_type, R.string.widget_settings_background_color,
			R.string.widget_settings_icon_type };
	/**
	 * Second lines of the 1x1 rows, in the order of WIDGET_CUSTOM_1X1_NAMES.
	 */
	private static final int[] WIDGET_CUSTOM_1X1_MESSAGES = { R.string.widget_settings_icon_color_sub,
			R.string.widget_settings_btn_type_sub, R.string.widget_settings_background_color_sub,
			R.string.widget_settings_icon_type_sub };
	/**
	 * The 4x1 list puts border first, so every other row sits one place later than in the 1x1
	 * list: icon color is row 0 there and row 1 here.
	 */
	private static final int[] WIDGET_CUSTOM_4X1_NAMES = { R.string.widget_settings_border,
			R.string.widget_settings_icon_color, R.string.widget_settings_btn_type,
			R.string.widget_settings_background_color, R.string.widget_settings_icon_type };
	/**
	 * Second lines of the 4x1 rows, in the order of WIDGET_CUSTOM_4X1_NAMES.
	 */
	private static final int[] WIDGET_CUSTOM_4X1_MESSAGES = { R.string.widget_settings_border_sub,
			R.string.widget_settings_icon_color_sub, R.string.widget_settings_btn_type_sub,
			R.string.widget_settings_background_color_sub, R.string.widget_settings_icon_type_sub };

	// The 4x1 layout for n icons is WIDGET_4_1_LAYOUT[n - 1]; the id tables are indexed by slot.
	public static final int[] WIDGET_4_1_LAYOUT = { R.layout.widget_4x1_1, R.layout.widget_4x1_2, R.layout.widget_4x1_3,
			R.layout.widget_4x1_4, R.layout.widget_4x1_5, R.layout.widget_4x1_6, R.layout.widget_4x1_7,
			R.layout.widget_4x1_8 };
	/**
	 * Icon view of each slot. A widget showing 3 functions uses widget_4x1_3 and fills slots 0 to
	 * 2 through indexes 0 to 2 of this table and the next two.
	 */
	public static final int[] WIDGET_4_1_LAYOUT_ICON = { R.id.widgetIcon1, R.id.widgetIcon2, R.id.widgetIcon3,
			R.id.widgetIcon4, R.id.widgetIcon5, R.id.widgetIcon6, R.id.widgetIcon7, R.id.widgetIcon8 };
	/**
	 * Line view of each slot, indexed like the icons.
	 */
	public static final int[] WIDGET_4_1_LAYOUT_LINE = { R.id.widgetLine1, R.id.widgetLine2, R.id.widgetLine3,
			R.id.widgetLine4, R.id.widgetLine5, R.id.widgetLine6, R.id.widgetLine7, R.id.widgetLine8 };
	/**
	 * Tap target of each slot, indexed like the icons.
	 */
	public static final int[] WIDGET_4_1_BUTTON = { R.id.widgetBtn1, R.id.widgetBtn2, R.id.widgetBtn3, R.id.widgetBtn4,
			R.id.widgetBtn5, R.id.widgetBtn6, R.id.widgetBtn7, R.id.widgetBtn8 };
	// Borders sit between slots, so there is one fewer.
	public static final int[] WIDGET_4_1_LAYOUT_BORDER = { R.id.widgetBorder1, R.id.widgetBorder2, R.id.widgetBorder3,
			R.id.widgetBorder4, R.id.widgetBorder5, R.id.widgetBorder6, R.id.widgetBorder7 };

	// One action per widget function; the providers send 3 and 11 as broadcasts under these names.
	public static final String[] WIDGET_FILTER = { "com.hd.appall.optimizationbox_pro.widget.setting.SHORTCUT",
			"com.hd.appall.optimizationbox_pro.widget.setting.WIFI",
			"com.hd.appall.optimizationbox_pro.widget.setting.GPS",
			"com.hd.appall.optimizationbox_pro.widget.setting.BLUETOOTH",
			"com.hd.appall.optimizationbox_pro.widget.setting.AIRPLANE_MODE",
			"com.hd.appall.optimizationbox_pro.widget.setting.SCREEN_ROTATION",
			"com.hd.appall.optimizationbox_pro.widget.setting.BATTERY",
			"com.hd.appall.optimizationbox_pro.widget.setting.BRIGHTNESS",
			"com.hd.appall.optimizationbox_pro.widget.setting.SOUND",
			"com.hd.appall.optimizationbox_pro.widget.setting.VOLUME",
			"com.hd.appall.optimizationbox_pro.widget.setting.OPTIMIZE",
			"com.hd.appall.optimizationbox_pro.widget.setting.SLEEP" };

	// File manager extension groups (lower case, with the dot): 0 music, 1 text, 2 web page, 3 apk,
	// 4 image, 5 pdf, 6 office, 7 other sound, 8 zip archive, 9 video. Search mode 2 reads 7 and 0
	// side by side, so 0 is at least as long as 7.
	public static final String[][] FILE_TYPES = { { ".mp3", ".wma", ".m4a", ".aac", ".flac", ".ogg" },
			{ ".txt", ".log", ".ini", ".csv", ".xml" }, { ".html", ".htm", ".xhtml" }, { ".apk" },
			{ ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" }, { ".pdf" },
			{ ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx" }, { ".wav", ".amr", ".mid", ".midi" },
			{ ".zip", ".jar" }, { ".mp4", ".3gp", ".avi", ".mkv", ".wmv", ".flv", ".mov", ".mpg" } };
	// [0] folder, [i + 1] the icon of FILE_TYPES[i], last the icon of any other file.
	public static final int[] FILE_ICONS = { R.drawable.filemanager_folder, R.drawable.filemanager_musicfile,
			R.drawable.filemanager_txtfile, R.drawable.filemanager_htmlfile, R.drawable.filemanager_apkfile,
			R.drawable.filemanager_imgfile, R.drawable.filemanager_pdffile, R.drawable.filemanager_docfile,
			R.drawable.filemanager_musicfile, R.drawable.filemanager_warfile, R.drawable.filemanager_videofile,
			R.drawable.filemanager_unknownfile };
	// Long-press menu; Paste goes in at 2 and Unzip takes the place of Zip.
	public static final int[] MENU_ITEMS = { R.string.filemanager_copy, R.string.filemanager_cut,
			R.string.filemanager_delete, R.string.filemanager_rename, R.string.filemanager_zip,
			R.string.filemanager_attrs };

	/**
	 * A static reference shared by the whole process. It holds the last activity assigned to it
	 * until the next assignment replaces it, even after that screen is gone.
	 */
	public static Activity currentActivity;
	/**
	 * Starts as an empty string rather than null, so calling equals or length on it does not throw
	 * before the first assignment.
	 */
	public static String securityGuardStatus = "";
	/**
	 * Untyped value stored beside securityGuardStatus, so a reader must cast it to whatever type
	 * the writer stored.
	 */
	public static Object securityGuardData;

	/**
	 * One ad per application object. It lives as long as the process and is shared by every
	 * activity that reaches this class through getApplication.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Replaces any ad held before; nothing is done here with the old one.
	 */
	public void setInterstitialAd(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	/**
	 * Returns null until setInterstitialAd has been called.
	 */
	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

	/**
	 * Sends one analytics event: the category is the event name, action and label its values.
	 */
	public static void trackEvent(Context context, String category, String action, String label) {
		// Both values become event parameters under the fixed keys action and label, which is how
		// they appear in the analytics reports.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("label", label);
		// The category becomes the event name, so calls with the same category count as one event
		// type with differing parameters.
		FlurryAgent.logEvent(category, params);
	}

	/**
	 * Resolved main list titles, one entry per row in table order.
	 */
	public static String[] getMainListName(Context context) {
		return getStrings(context, MAIN_LIST_NAMES);
	}

	public static String[] getMainListMessage(Context context) {
		return getStrings(context, MAIN_LIST_MESSAGES);
	}

	/**
	 * Returns all twelve labels; the screen decides by index which rows are check rows and which
	 * clear on tap.
	 */
	public static String[] getHistoryList(Context context) {
		return getStrings(context, HISTORY_NAMES);
	}

	public static String[] getWidgetSettingsListName(Context context) {
		return getStrings(context, WIDGET_SETTINGS_NAMES);
	}

	public static String[] getWidgetSettingsMessage(Context context) {
		return getStrings(context, WIDGET_SETTINGS_MESSAGES);
	}

	/**
	 * Returns four entries in table order, icon type included; any filtering is left to the
	 * caller.
	 */
	public static String[] getWidgetCustom1x1ListName(Context context) {
		return getStrings(context, WIDGET_CUSTOM_1X1_NAMES);
	}

	public static String[] getWidgetCustom1x1Message(Context context) {
		return getStrings(context, WIDGET_CUSTOM_1X1_MESSAGES);
	}

	public static String[] getWidgetCustom4x1ListName(Context context) {
		return getStrings(context, WIDGET_CUSTOM_4X1_NAMES);
	}

	public static String[] getWidgetCustom4x1Message(Context context) {
		return getStrings(context, WIDGET_CUSTOM_4X1_MESSAGES);
	}

	/**
	 * Builds a new array on every call, with one resolved string per id in the same order, so
	 * result[i] always matches ids[i]. An empty table gives an empty array, and an id missing from
	 * the resources makes getString throw.
	 */
	private static String[] getStrings(Context context, int[] ids) {
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			strings[i] = context.getString(ids[i]);
		}
		return strings;
	}
}
