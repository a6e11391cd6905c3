/*
 * Clears stored history on the device in two ways: browser history, call log rows by type, SMS
 * rows by type and a search suggestion store are deleted directly through content resolvers, while
 * other apps only get their settings screens opened so the user can clear history there. allClear
 * runs the direct deletions in a fixed sequence, all through the context passed to the
 * constructor. The screen-opening methods try explicit component names in turn and fall back, or
 * show a toast, when a launch throws. A static helper reports the total size of the data
 * partition.
 */
package com.calrevel.optimizationbox.clearhistory;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.IPackageDataObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.calrevel.optimizationbox.R;

import java.io.File;

public class  ClearHistory extends Activity {
	
	/**
	 * Every resolver, intent and toast in this class goes through this context rather than through
	 * the activity itself.
	 */
	private Context mContext;
	boolean mMarketOpened = false;

		public ClearHistory(Context context) {
			mContext = context;
		}

	/**
	 * An exception thrown by any step ends the sequence, so the later categories are left
	 * untouched.
	 */
	public boolean allClear(Context context) {

		boolean result = true;

		browserClear();
		missedCallClear();
		incomingCallClear();
		outgoingCallClear();
		outgoingSmsClear();
		incomingSmsClear();
		draftSmsClear();
		missedSmsClear();
		gmailsearchClear();

		return result;
	}
	/***********************
	 *  ブラウザ履歴消去
	 ***********************/
	public void browserClear() {
		Browser.clearHistory(mContext.getContentResolver());
	}

	/***********************
	 * 不在着信履歴消去
	 ***********************/
    public void missedCallClear() {
		// 全レコード取得
		ContentResolver contentResolver = mContext.getContentResolver();
		// Selection type=3 matches the call log's missed-call type. Rows are then deleted one by
		// one by _ID, so a row with _ID 42 produces the where clause "_id=42".
		Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI, null,
				"type=3", null, null);
		while (c.moveToNext()) {
			long id = c.getLong(c.getColumnIndex(android.provider.BaseColumns._ID));
			String strWhere = android.provider.BaseColumns._ID + "=" + id;
	
			contentResolver.delete(CallLog.Calls.CONTENT_URI, strWhere, null);
		}
		// The cursor is closed only after every matching row has been deleted.
		c.close();
	}

	/***********************
	 * 着信履歴消去
	 ***********************/
	public void incomingCallClear() {
		// 全レコード取得
		ContentResolver contentResolver = mContext.getContentResolver();
		// Type 1 is an incoming call.
		Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI, null,
				"type=1", null, null);
		// Same row-by-row deletion as for missed calls, limited to type 1.
		while (c.moveToNext()) {
			long id = c.getLong(c.getColumnIndex(android.provider.BaseColumns._ID));
			String strWhere = android.provider.BaseColumns._ID + "=" + id;
	
			contentResolver.delete(CallLog.Calls.CONTENT_URI, strWhere, null);
		}
		c.close();
	}

	/**********************
	 * 発信履歴消去
	 **********************/
	public void outgoingCallClear() {
		// 全レコード取得
		ContentResolver contentResolver = mContext.getContentResolver();
		// Type 2 is an outgoing call.
		Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI, null,
				"type=2", null, null);
		// Same loop again, limited to type 2.
		while (c.moveToNext()) {
			long id = c.getLong(c.getColumnIndex(android.provider.BaseColumns._ID));
			String strWhere = android.provider.BaseColumns._ID + "=" + id;
			contentResolver.delete(CallLog.Calls.CONTENT_URI, strWhere, null);
		}
		c.close();
	}
	
	public void incomingSmsClear(){
		// Unlike the call log methods, each SMS method removes all rows whose TYPE matches in one
		// delete call, with no cursor involved.
		String strUriSms    = "content://sms";
		Uri    uriSms       = Uri.parse(strUriSms);
		String selection = "TYPE='1'";
		mContext.getContentResolver().delete(uriSms, selection,null);
	}

    public void outgoingSmsClear(){
		String strUriSms    = "content://sms";
		Uri    uriSms       = Uri.parse(strUriSms);
		String selection = "TYPE='2'";
		mContext.getContentResolver().delete(uriSms, selection,null);
	}
    public void draftSmsClear(){
		String strUriSms    = "content://sms";
		Uri    uriSms       = Uri.parse(strUriSms);
		String selection = "TYPE='3'";
		mContext.getContentResolver().delete(uriSms, selection,null);
	}
    public void missedSmsClear(){
		String strUriSms    = "content://sms";
		Uri    uriSms       = Uri.parse(strUriSms);
		String selection = "TYPE='5'";
		// Type 5 is removed here, separate from the inbox, sent and draft types handled by the
		// three methods above.
		mContext.getContentResolver().delete(uriSms, selection,null);
	}
	
	public void gmailsearchClear(){
	    // The suggestion store is found by the provider authority string, and
	    // DATABASE_MODE_QUERIES selects the mode that stores queries only; clearHistory then
	    // empties its recent queries.
	    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,"com.google.android.gmail.SuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
	    suggestions.clearHistory();
	}
	
	public void marketHistoryClear(){

		// mMarketOpened makes the store's main screen open only once per instance, before its
		// settings screen is started on top.
		if(!mMarketOpened){
		    Intent intentMarket = new Intent();
		    // The component is named explicitly, so this launch depends on that exact class
		    // existing in the installed package.
		    intentMarket.setClassName("com.android.vending","com.android.vending.AssetBrowserActivity");
		    mContext.startActivity(intentMarket);
		    mMarketOpened = true;
		}
		Intent intent = new Intent();
		intent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
		mContext.startActivity(intent);
	}
	
	public void youTubeHistoryClear(){
		
		// ret records whether a launch has succeeded yet, and the next candidate class is tried
		// only while it is false.
		boolean  ret = true;
		try {
			Intent intent = new Intent();
		    intent.setClassName("com.google.android.youtube", "com.google.android.youtube.app.froyo.phone.SettingsActivity");
			mContext.startActivity(intent);
		} catch (Exception e) {
			ret = false;
		}
		
		if(!ret){
			try {
				Intent intent = new Intent();
				intent.setClassName("com.google.android.youtube", "com.google.android.youtube.SettingsActivity");
				mContext.startActivity(intent);
				// Setting ret here keeps the third candidate from being launched after the second
				// has worked.
				ret = true;
			} catch (Exception e) {
			}
		}

		if(!ret){
			try {
				Intent intent = new Intent();
			    intent.setClassName("com.google.android.youtube", "com.google.android.youtube.app.honeycomb.SettingsActivity");
				mContext.startActivity(intent);
			} catch (Exception e) {
				// Reached only when all three launches have thrown, for example because none of
				// the classes exists on this device.
				Toast.makeText(mContext,
						mContext.getString(R.string.clear_history_youtubesearch) + "\n Could not be found",
						Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	public void quickSearchHistoryClear(){
		  try {
			    Intent intent = new Intent();
			    // If this launch throws, the catch tries a second class in the same package before
			    // falling back to a toast.
			    intent.setClassName("com.google.android.googlequicksearchbox","com.google.android.googlequicksearchbox.preferences.SearchSettingsActivityChooser");
			    mContext.startActivity(intent);
			} catch (Exception e) {
				try {
					Intent intent = new Intent();
					intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
					mContext.startActivity(intent);
					
				} catch (Exception e2) {
					Toast.makeText(mContext,
							mContext.getString(R.string.clear_history_quicksearch) + "\n Could not be found",
							Toast.LENGTH_LONG).show();
				}
			}
	}
	/**********************
	 * ディスク容量取得
	 **********************/
    public static long getEnvironmentSize() {
        File path = Environment.getDataDirectory();
        long size = 0;
        if (path != null) {
            StatFs stats = new StatFs(path.getPath());
            // The cast to long comes before the multiply so the product cannot overflow int; for
            // example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is more than int
            // can hold. The result is total capacity, not free space, and 0 when no data directory
            // is returned.
            size = (long) stats.getBlockCount() * stats.getBlockSize();
        }
        return size;
    }

	
	
	/**
	 * Binder callback type for package data operations; its completion handler ignores both the
	 * package name and the success flag.
	 */
	static class HistoryCleanObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {
		}
	}
}
