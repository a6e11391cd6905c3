/*
 * Lets the user reorder the items of the main list in a vertical list and save that order.
 * onCreate reads the saved order from AppListLoader into sortedItems, then starts a background
 * thread that turns it into SortOption rows. The thread hands off to a handler, which creates a
 * SortListHelper on the list view. OK writes the helper's current order back through the loader
 * and closes, and Cancel just closes. The screen also shows a one-time help dialog and runs a
 * banner ad that follows the activity lifecycle.
 */
package com.calrevel.optimizationbox.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.data.AppListLoader;
import com.menue.adlibs.admob.AdMob;
import com.menue.adlibs.admob.InterstitialAdBuilder;

import java.util.ArrayList;
import java.util.List;

public class MainSortListViewActivity extends Activity {

    /**
     * Null until ListLoadHandler has run on the UI thread after the background load.
     */
    SortListHelper sortHelper;
    ArrayList<SortOption> items;
    AppListLoader dataSource;
    /**
     * Overwritten in onCreate with the loader's saved order before the load thread reads it.
     */
    List<SortItem> sortedItems = new ArrayList<SortItem>();
    private AdMob adView;
    private Const app;
    private Runnable loadTask = new ListLoadRunnable(this);
    /**
     * Built during construction on the main thread, so the no-argument Handler delivers its
     * messages on the UI thread, where the list view may be changed.
     */
    final Handler handler = new ListLoadHandler(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sort_listview);
        // The flag is "help" in "pref_dialoghelp", shared with the grid reorder screen, so
        // whichever screen opens first shows the dialog and neither shows it again. It is saved as
        // soon as the dialog is shown, so closing the screen before tapping OK still counts as
        // seen.
        final SharedPreferences dialogPref = getSharedPreferences(
                "pref_dialoghelp", MODE_PRIVATE);
        if (!dialogPref.getBoolean("help", false)) {
            showHelpDialog();
            final SharedPreferences.Editor editor = dialogPref.edit();
            editor.putBoolean("help", true);
            editor.commit();
        }
        final TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(getString(R.string.main_list_sub_main));
        this.dataSource = new AppListLoader(this);
        // Has to happen before the thread starts, since ListLoadRunnable reads sortedItems.
        this.sortedItems = this.dataSource.getSortItems();
        new Thread(MainSortListViewActivity.this.loadTask).start();
        Button okBtn = (Button) findViewById(R.id.ok);
        okBtn.setOnClickListener(new ListOkClickListener(this));
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new ListCancelClickListener(this));

        // onPause, onResume and onDestroy below pause, resume and destroy this banner along with
        // the screen.
        adView = new AdMob(this);
        adView.set("ca-app-pub-0000000000000000/1111111111");
        adView.buildAd();
        LinearLayout view = (LinearLayout) findViewById(R.id.openxad);
        adView.start(view);

        app = ((Const) this.getApplication());
        // Replaces the interstitial on the shared application object with a newly built one.
        app.setInterstitialAd(new InterstitialAdBuilder(this, "ca-app-pub-0000000000000000/2222222222").build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showHelpDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(this.getString(R.string.main_setting_sort_dialog_title));
        // With cancel turned off, only the OK button closes the dialog.
        alert.setCancelable(false);
        alert.setMessage(this
                .getString(R.string.main_setting_sort_dialog_message));
        alert.setPositiveButton("OK", new ListHelpDialogListener(this));
        alert.create().show();
    }

    /**
     * Builds the rows of the loaded order off the UI thread, then lets the handler show them.
     */
    static class ListLoadRunnable implements Runnable {

        private MainSortListViewActivity activity;

        ListLoadRunnable(MainSortListViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Converts the saved items off the UI thread. The empty message carries no data and
            // only signals completion, and the handler picks up the rows from the activity's items
            // field.
            activity.items = SortHelper.toOptions(activity, activity.sortedItems);
            activity.handler.sendEmptyMessage(0);
        }
    }

    static class ListLoadHandler extends Handler {

        private MainSortListViewActivity activity;

        ListLoadHandler(MainSortListViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Attaches the converted rows to the list; this runs on the UI thread because it
            // touches views.
            activity.sortHelper = new SortListHelper(activity,
                    (ListView) activity.findViewById(R.id.listview), activity.items);
        }
    }

    /**
     * Saves the order shown and closes.
     */
    static class ListOkClickListener implements View.OnClickListener {

        private MainSortListViewActivity activity;

        ListOkClickListener(MainSortListViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Persists the order as currently arranged in the helper, reflecting the user's
            // changes since load.
            activity.dataSource.saveSortItems(activity.sortHelper.getSortItems());
            activity.finish();
        }
    }

    /**
     * Closes without saving.
     */
    static class ListCancelClickListener implements View.OnClickListener {

        private MainSortListViewActivity activity;

        ListCancelClickListener(MainSortListViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    static class ListHelpDialogListener implements DialogInterface.OnClickListener {

        ListHelpDialogListener(MainSortListViewActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
