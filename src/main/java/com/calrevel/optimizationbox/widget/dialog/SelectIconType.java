/*
 * Picks and shows an icon-type dialog based on two boolean flags in the "pref_inapp" preferences.
 * With both flags set it offers default, handwritten and keyboard; with one set it offers default
 * plus that type; with neither it shows nothing. setIconType reads the flags and builds the
 * WidgetView that the three dialog methods use to read the current type and save the tapped one.
 * It must therefore run before any of them is called directly.
 */
package com.calrevel.optimizationbox.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.widget.WidgetView;

public class SelectIconType {

	/**
	 * These are refreshed from preferences on each setIconType call, and only that method reads
	 * them.
	 */
	private static boolean isIconTypeHandwritten = false;
	private static boolean isIconTypeKeyboard = false;
	private static int mCheckedItem = 0;
	private static WidgetView mWidgetView;
	
	public static void setIconType(final Context c) {
		SharedPreferences pref_inapp = c.getSharedPreferences("pref_inapp", 0);
		isIconTypeHandwritten = pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_1", false);
		isIconTypeKeyboard = pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_2", false);

		// setIconFull, setIconKeyboard and setIconHand dereference this field, so they fail until
		// a first setIconType call has set it.
		mWidgetView = new WidgetView(c, null);

		if (isIconTypeHandwritten && isIconTypeKeyboard) {
			setIconFull(c);
		} else if (isIconTypeHandwritten) {
			setIconHand(c);
		} else if (isIconTypeKeyboard) {
			setIconKeyboard(c);
		}
	}

	public static void setIconFull(final Context c){
		final CharSequence iconItems[] = new CharSequence[] { c.getString(R.string.widget_settings_icon_type_default),
				c.getString(R.string.widget_settings_icon_type_handwritten),
				c.getString(R.string.widget_settings_icon_type_keyboard) };

		// Writes the static mCheckedItem, which the click handler reads later. The handler therefore
		// sees the type selected when the dialog opened, unless another setIconFull call has
		// overwritten mCheckedItem meanwhile.
		mCheckedItem = 0;
		// Any other stored value, such as "typeDEFAULT", leaves index 0.
		if (mWidgetView.getIconType().equals("typeHANDWRITTEN")) {
			mCheckedItem = 1;
		} else if (mWidgetView.getIconType().equals("typeKEYBOARD")) {
			mCheckedItem = 2;
		}

		AlertDialog.Builder askSelect = new AlertDialog.Builder(c)
				.setTitle(c.getString(R.string.widget_settings_icon_type_title))
				.setSingleChoiceItems(iconItems, mCheckedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Tapping default when it was already preselected writes nothing,
							// while handwritten and keyboard are written even if unchanged.
							if (mCheckedItem != 0) {
								mWidgetView.setIconType("typeDEFAULT", c);
							}
							break;
						case 1:
							mWidgetView.setIconType("typeHANDWRITTEN", c);
							break;
						case 2:
							mWidgetView.setIconType("typeKEYBOARD", c);
							break;
						}
						// Cancelling right after the write closes the dialog on the first tap, so
						// choosing an item is itself the confirm.
						dialog.cancel();
					}
				}).setNegativeButton(c.getString(R.string.app_dialog_negative), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		askSelect.show();
	}
	
	public static void setIconKeyboard(final Context c){
		final CharSequence iconItems[] = new CharSequence[] { c.getString(R.string.widget_settings_icon_type_default),
				c.getString(R.string.widget_settings_icon_type_keyboard) };

		// This uses a local index, not the static mCheckedItem, so the handler below writes the
		// chosen type even when it is already set.
		int checkedItem = 0;
		// Only "typeKEYBOARD" maps to index 1, so a stored "typeHANDWRITTEN" shows default checked
		// in this dialog.
		if (mWidgetView.getIconType().equals("typeKEYBOARD")) {
			checkedItem = 1;
		}

		AlertDialog.Builder askSelect = new AlertDialog.Builder(c)
				.setTitle(c.getString(R.string.widget_settings_icon_type_title))
				.setSingleChoiceItems(iconItems, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							mWidgetView.setIconType("typeDEFAULT", c);
							break;
						case 1:
							mWidgetView.setIconType("typeKEYBOARD", c);
							break;
						}
						dialog.cancel();
					}
				}).setNegativeButton(c.getString(R.string.app_dialog_negative), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		askSelect.show();
	}
	
	public static void setIconHand(final Context c){
		final CharSequence iconItems[] = new CharSequence[] { c.getString(R.string.widget_settings_icon_type_default),
				c.getString(R.string.widget_settings_icon_type_handwritten) };

		// Only "typeHANDWRITTEN" maps to index 1, so a stored "typeKEYBOARD" shows default checked
		// here, and tapping that item writes "typeDEFAULT".
		int checkedItem = 0;
		if (mWidgetView.getIconType().equals("typeHANDWRITTEN")) {
			checkedItem = 1;
		}

		AlertDialog.Builder askSelect = new AlertDialog.Builder(c)
				.setTitle(c.getString(R.string.widget_settings_icon_type_title))
				.setSingleChoiceItems(iconItems, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							mWidgetView.setIconType("typeDEFAULT", c);
							break;
						case 1:
							mWidgetView.setIconType("typeHANDWRITTEN", c);
							break;
						}
						dialog.cancel();
					}
				}).setNegativeButton(c.getString(R.string.app_dialog_negative), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		askSelect.show();
	}
	
}
