/*
 * Posts and cancels one status bar notice under a fixed id. The notice is built through
 * SystemOptimizeUtil.showNotification, with ticker, title and text taken from string resources and
 * a tap target of ManageSystemMainActivity. Cancelling uses the same id, so it removes only this
 * notice.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.utils.SystemOptimizeUtil;

/**
 * The status bar notice of the system settings' "notification bar" entry; touching it opens the
 * system manager.
 */
public class NotificationHelper {

	// Apart from the low-memory notice, which is posted under R.drawable.ic_launcher.
	private static final int NOTIFICATION_ID = 1;

	public void showNotification(Context context) {
		// Calling this again while the notice is up replaces it under the same id rather than
		// adding a second notice.
		new SystemOptimizeUtil().showNotification(context, (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE), new Intent(context,
				ManageSystemMainActivity.class), context.getString(R.string.manage_system_optimizenotify),
				context.getString(R.string.main_list_manage_system), context
						.getString(R.string.main_list_sub_manage_system), R.drawable.ic_launcher,
				NOTIFICATION_ID);
	}

	public void cancelNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(NOTIFICATION_ID);
	}
}
