/*
 * Base activity that adds a shared options menu with a feedback item and a portal item. onCreate
 * loads the app's display label for the feedback mail subject, and subclasses supply the feedback
 * address through either setFeedbackMailAddress overload. Choosing feedback shows a confirmation
 * dialog whose OK button starts a mailto compose intent. Choosing the portal item opens PORTAL_URI
 * in a viewer.
 */
package com.oblelio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.oblelio.R;

public class CommonActivity extends Activity {
    private static final String PORTAL_URI = "http://portal.example/";

    private final String TAG = getClass().getSimpleName();

    /**
     * Stays empty if the package lookup in onCreate fails, in which case the mail subject is
     * formatted with an empty name.
     */
    private String mAppName = "";

    /**
     * Empty until a subclass calls a setter; the dialog text and the mailto recipient both use
     * whatever value is set when the menu item is chosen.
     */
    private String mFeedbackMailAddress = "";

    /**
     * Takes the address as a string resource id.
     */
    protected void setFeedbackMailAddress(int mailAddressResId) {
        mFeedbackMailAddress = getString(mailAddressResId);
    }

    protected void setFeedbackMailAddress(String mailAddress) {
        mFeedbackMailAddress = mailAddress;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the common items in every case, but returns whatever the base class returned.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.common, menu);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            mAppName = info.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "AppName can't retrieve from PackageManager");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_select_feed == item.getItemId()) {
            String dialogBody = getString(R.string.common_option_dialog_body);
            // The dialog body string is a format pattern into which the feedback address is
            // placed.
            dialogBody = String.format(dialogBody, mFeedbackMailAddress);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.common_option_dialog_title)
                    .setMessage(dialogBody)
                    .setIcon(R.drawable.common_option_ic_tab_feed)
                    .setPositiveButton(getString(R.string.common_option_dialog_bt_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String feedTitle = getString(R.string.common_option_feed_title);
                                    feedTitle = String.format(feedTitle, mAppName);
                                    // ACTION_SENDTO with a mailto URI is offered only to apps that
                                    // handle mail; if none exists the failure is logged and
                                    // nothing else happens.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", mFeedbackMailAddress, null));
                                    intent.putExtra(Intent.EXTRA_TEXT, "");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, feedTitle);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Log.e(TAG, "No mail application for the feedback");
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.common_option_dialog_bt_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // do nothing
                                }
                            }).show();
        } else if (R.id.menu_select_portal == item.getItemId()) {
            // Opens the portal address with ACTION_VIEW, handled by whichever app claims that URI.
            Uri uri = Uri.parse(PORTAL_URI);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        // Every item, including ones this class does not recognise, is reported as handled.
        return true;
    }
}
