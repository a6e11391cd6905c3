/*
 * Takes a PACKAGE_ADDED intent and the receiver that got it, asks the receiver for the package's
 * requested permissions, and has it show the install notice. When the thread is started, this work
 * runs on the thread instead of the broadcast's.
 */
package com.calrevel.optimizationbox.securityguard;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the permissions of the package that a PACKAGE_ADDED broadcast names and hands them to the
 * receiver's install notice.
 */
public class InstallScanThread extends Thread {

	private AppInstalledObserveReceiver receiver;
	private Intent intent;
	private Context context;

	public InstallScanThread(AppInstalledObserveReceiver receiver, Intent intent,
			Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		// The broadcast's data is "package:<name>".
		String packageName = intent.getData().getSchemeSpecificPart();
		// The permission lookup and the notice both go through the receiver, so this thread holds
		// no state of its own beyond its three references.
		String[] permission = receiver.getRequestedPermissions(context, packageName);
		// A package that requests no permission, or is gone again, has nothing to notice.
		if (permission != null) {
			receiver.showInstallNotice(context, permission, packageName);
		}
	}
}
