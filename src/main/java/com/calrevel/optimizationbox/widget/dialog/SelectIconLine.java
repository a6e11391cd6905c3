/*
 * Shows a single-choice dialog of four line styles, preselects the style the widget currently uses
 * and saves the tapped choice through WidgetView.setIconLine.
 */
package com.calrevel.optimizationbox.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.widget.WidgetView;

public class SelectIconLine {

	private static WidgetView mWidgetView;
	
	public static void setIconLine(final Context context){

		// A fresh WidgetView is built on each call and kept in a static field, so the click
		// handler can use it after this method returns.
		mWidgetView = new WidgetView(context, null);
		
		final CharSequence[] mItems = { context.getString(R.string.widget_select_line_dialog_circle),
				context.getString(R.string.widget_select_line_dialog_square),
				context.getString(R.string.widget_select_line_dialog_triangle),
				context.getString(R.string.widget_select_line_dialog_normal) };

		// Any stored value other than square, triangle or normal, including "lineCIRCLE",
		// preselects the circle at index 0.
		int checkedItem = 0;
		if (mWidgetView.getIconLine().equals("lineSQUARE")) {
			checkedItem = 1;
		} else if (mWidgetView.getIconLine().equals("lineTRIANGLE")) {
			checkedItem = 2;
		} else if (mWidgetView.getIconLine().equals("lineNORMAL")) {
			checkedItem = 3;
		}

		AlertDialog.Builder askSelect = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.widget_select_line_dialog_title))
				.setSingleChoiceItems(mItems, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							mWidgetView.setIconLine("lineCIRCLE");
							break;
						case 1:
							mWidgetView.setIconLine("lineSQUARE");
							break;
						case 2:
							mWidgetView.setIconLine("lineTRIANGLE");
							break;
						case 3:
							mWidgetView.setIconLine("lineNORMAL");
							break;
						}
						// A tap saves at once and closes the dialog, because there is no confirm
						// button.
						dialog.cancel();
					}
				}).setNegativeButton(context.getString(R.string.app_dialog_negative), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		askSelect.show();
	}
	
}
