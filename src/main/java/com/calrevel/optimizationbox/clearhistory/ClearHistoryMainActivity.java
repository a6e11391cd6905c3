/*
 * Shows a list of history categories with checkboxes, lets the user pick some or all of them, asks
 * for confirmation, then clears the chosen ones on a background thread while a spinner is shown.
 * onCreate builds the rows from parallel icon and name arrays and wires up the list, the clear
 * button and the select-all box. It also fills in the internal-memory labels and bar. The clear
 * button turns the selection into a message listing the chosen categories. deleteCheckDialog shows
 * that message and, on confirm, maps the same row positions to ClearHistory calls or the browser
 * clear. The selection comes either from the static select-all flag or from the ListView's checked
 * positions, and both code paths must stay in step when rows change.
 */
package com.calrevel.optimizationbox.clearhistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

/**
 * The select-all flag and box are static because the list adapter calls the static
 * setSelectAllFlg, so they refer to the most recently created instance of this activity; that
 * instance drops the box when it is destroyed.
 */
public class ClearHistoryMainActivity extends Activity {
	
    /**
     * Set to this activity in onCreate; the dialogs and the worker thread use it for strings,
     * toasts and the content resolver.
     */
    private Context context;
    /**
     * Created in onCreate and read by setMemory for the storage figures.
     */
    private static MemoryHelper memoryHelper;
    private ClearHistory clearHistory;
    /**
     * Filled by the clear button's listener and then read by deleteCheckDialog as the dialog text,
     * so it must be built before that method runs; an empty string means nothing was chosen.
     */
    private static String mDeleteMessage = "";
    private ListView mHistoryListview;
    private static CheckBox mAllSelectCheck;
    private ProgressDialog progressDialog;
    /**
     * Parallel arrays: row i uses icon i and name i. Every loop runs over the icon count, so the
     * name array must be at least as long.
     */
    private static int[] mHistoryIcons;
    private static String[] mHistoryNames;
    /**
     * When true, all nine clearable categories are handled and the ListView's checked positions
     * are ignored; only setSelectAllFlg changes it.
     */
    private static boolean mAllSelectFlg = false;
    private AdLayout adLayout;
    private Button mHistoryClear;
    private TextView mMemory;
    private TextView mMemoryTotal;
    private List<HistoryListCustomData> mListData = new ArrayList<HistoryListCustomData>();
    private String mMemorySize = "";
    private String mMemoryTotalSize = "";
    /**
     * Raw figures from MemoryHelper used to scale the progress bar, in whatever unit the helper
     * returns.
     */
    private int mProgressMemoryTotal;
    private int mProgressMemoryAvailable;
    private ProgressBar mProgressMemoryBar;
    
    /**
     * Menu.NONE is 0, so the item ids are 0, 1, 3 and 4; onOptionsItemSelected switches on these
     * same values.
     */
    private final int MENU_QUIT		= Menu.NONE;
    private final int MENU_DETAIL		= Menu.NONE + 1;
    private final int MENU_MOREAPPS	= Menu.NONE + 3;
    private final int MENU_FEEDBACK	= Menu.NONE + 4;

	/**
	 * Read from the pref_inapp preferences; when true, the layout without the ad view is used and
	 * no ad setup or teardown happens.
	 */
	boolean isRemoveAd = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	 	SharedPreferences shpInApp = getSharedPreferences("pref_inapp", MODE_PRIVATE);
	 	isRemoveAd = shpInApp.getBoolean("PREF_KEY_REMOVE_AD", false);

        // Both layouts must supply the list, memory labels, progress bar, clear button and
        // select-all box, because those ids are looked up below whichever layout is chosen.
        if(!isRemoveAd)
     		setContentView(R.layout.clear_history_main);
        else
     		setContentView(R.layout.inapp_clear_history_main);

        setTitle(getString(R.string.main_list_sub_clear_history));
        context = this;
        memoryHelper = new MemoryHelper(this);
        clearHistory = new ClearHistory(this);
        
        mHistoryListview = (ListView) findViewById(R.id.appHistoryList);
        
        mHistoryIcons = Const.HISTORY_ICONS;
        mHistoryNames = Const.getHistoryList(ClearHistoryMainActivity.this);
        
        
        // One row per icon, all starting unchecked and not in select-all state.
        for (int i = 0; i < mHistoryIcons.length; i++) {
        	HistoryListCustomData mData = new HistoryListCustomData();
        	mData.setHistoryIcon(getResources().getDrawable(mHistoryIcons[i]));
        	mData.setHistoryName(mHistoryNames[i]);
        	mData.setCheckBox(false);
        	mData.setAllSelect(false);
        	mListData.add(mData);
        }
        
        HistoryListCustomAdapter customAdapter = new HistoryListCustomAdapter(this, 0, mListData);
        mHistoryListview.setAdapter(customAdapter);
        mHistoryListview.setScrollingCacheEnabled(false);
        mHistoryListview.setFastScrollEnabled(true);
        
        mMemory = (TextView) findViewById(R.id.exteranlMemory);
        mMemoryTotal = (TextView) findViewById(R.id.exteranlMemoryTotal);
		// Runs only here, so the memory figures are not refreshed after a clear.
		setMemory();
        
        mHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	mHistoryListview.invalidateViews();
				// Positions 9 to 11 are outside the checked-row scans, which stop three rows
				// before the end. A tap on one of them clears that category at once, on the UI
				// thread and without a confirmation dialog.
				switch (position) {
				case 9:
					// [履歴のクリア]><Market
					clearHistory.marketHistoryClear();
					break;
				case 10:
					// [履歴のクリア]><YouTube
					clearHistory.youTubeHistoryClear();
					break;
				case 11:
					// [履歴のクリア]><クイック検索ボックス
					clearHistory.quickSearchHistoryClear();
					break;
				default:
					break;
				}
            }
        });
        
        mHistoryClear = (Button) findViewById(R.id.historyClear);
        mHistoryClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset on each click so text from an earlier press is not carried over.
				mDeleteMessage = "";
				// With select-all on, all nine categories are listed without looking at the
				// checked positions.
				if (mAllSelectFlg) {
					mDeleteMessage += getString(R.string.clear_history_browser_history) + "\n";
					mDeleteMessage += getString(R.string.clear_history_missedcall) + "\n";
					mDeleteMessage += getString(R.string.clear_history_incomingcall) + "\n";
					mDeleteMessage += getString(R.string.clear_history_outgoingcall) + "\n";
					mDeleteMessage += getString(R.string.clear_history_outgoingsms) + "\n";
					mDeleteMessage += getString(R.string.clear_history_incomingsms) + "\n";
					mDeleteMessage += getString(R.string.clear_history_draftsms) + "\n";
					mDeleteMessage += getString(R.string.clear_history_missedsms) + "\n";
					mDeleteMessage += getString(R.string.clear_history_gmailsearch) + "\n";
				} else {
					SparseBooleanArray mChecked = mHistoryListview.getCheckedItemPositions();
					
					// Scans every row except the last three. Rows 0 to 8 map to the same
					// categories, in the same order, as the worker loop in deleteCheckDialog.
					for (int i = 0; i < (mHistoryIcons.length - 3); i++) {
						if (mChecked.get(i)) {
							switch (i) {
							case 0:
								mDeleteMessage += getString(R.string.clear_history_browser_history) + "\n";
								break;
							case 1:
								mDeleteMessage += getString(R.string.clear_history_missedcall) + "\n";
								break;
							case 2:
								mDeleteMessage += getString(R.string.clear_history_incomingcall) + "\n";
								break;
							case 3:
								mDeleteMessage += getString(R.string.clear_history_outgoingcall) + "\n";
								break;
							case 4:
								mDeleteMessage += getString(R.string.clear_history_outgoingsms) + "\n";
								break;
							case 5:
								mDeleteMessage += getString(R.string.clear_history_incomingsms) + "\n";
								break;
							case 6:
								mDeleteMessage += getString(R.string.clear_history_draftsms) + "\n";
								break;
							case 7:
								mDeleteMessage += getString(R.string.clear_history_missedsms) + "\n";
								break;
							case 8:
								mDeleteMessage += getString(R.string.clear_history_gmailsearch) + "\n";
								break;
							default:
								break;
							}
						}
					}
				}
				
				// Nothing selected: show an error toast instead of the confirmation dialog.
				if (mDeleteMessage.equals("")) {
					Toast.makeText(ClearHistoryMainActivity.this, getString(R.string.clear_history_delete_message_err), Toast.LENGTH_SHORT).show();
				} else {
					deleteCheckDialog();
				}
			}
		});
        
        mAllSelectCheck = (CheckBox) findViewById(R.id.allSelectCheck);
        mAllSelectCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The box has already toggled itself when this runs, so the branch goes by the old
				// flag and setSelectAllFlg then forces the box to match the new one. Example: flag
				// false, tap, all rows rebuilt checked, flag and box set true. The rows are
				// rebuilt rather than edited, and a new adapter is set so the list redraws.
				mListData.clear();
		        if (mAllSelectFlg) {
		        	for (int i = 0; i < mHistoryIcons.length; i++) {
		        		HistoryListCustomData mData = new HistoryListCustomData();
		        		mData.setHistoryIcon(getResources().getDrawable(mHistoryIcons[i]));
		        		mData.setHistoryName(mHistoryNames[i]);
		        		mData.setCheckBox(false);
		        		mData.setAllSelect(false);
		        		mListData.add(mData);
		        	}
		        	setSelectAllFlg(false);
		        } else {
		        	for (int i = 0; i < mHistoryIcons.length; i++) {
		        		HistoryListCustomData mData = new HistoryListCustomData();
		        		mData.setHistoryIcon(getResources().getDrawable(mHistoryIcons[i]));
		        		mData.setHistoryName(mHistoryNames[i]);
		        		mData.setCheckBox(true);
		        		mData.setAllSelect(true);
		        		mListData.add(mData);
		        	}
		        	setSelectAllFlg(true);
		        }
		        HistoryListCustomAdapter customAdapter = new HistoryListCustomAdapter(ClearHistoryMainActivity.this, 0, mListData);
		        mHistoryListview.setAdapter(customAdapter);
		        mHistoryListview.setScrollingCacheEnabled(false);
			}
		});        
        
        // The ad view exists only in the ad layout, so it is looked up and given a listener only
        // in that case; the callbacks do nothing.
        if(!isRemoveAd) { 
        	adLayout = (AdLayout)findViewById(R.id.adlayout);
            adLayout.setAdLayoutListener(new AdLayoutListener() {
            	public void onFailedToReceiveAd(int sdkCode) {
            	}
    			       
            	public void onReceiveAd(int sdkCode) {
            	}
    			
            	public void onClickAd(int sdkCode) {
            	}
            });
        }
    }
    
	/**
	 * Sets the flag and the box together so the box always shows what the clear button and the
	 * worker will act on. It reads mAllSelectCheck, which onCreate assigns.
	 */
	public static void setSelectAllFlg(boolean flg) {
		mAllSelectFlg = flg;
		mAllSelectCheck.setChecked(mAllSelectFlg);
	}
	
	/**
	 * Asks before clearing; the clears run on a worker thread while the spinner shows.
	 */
	public void deleteCheckDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	
    	// アラートダイアログのタイトルを設定します
    	alertDialogBuilder.setTitle(context.getString(R.string.clear_history_dialog_title));
    	// Shows the list built by the clear button, one category per line.
    	alertDialogBuilder.setMessage(mDeleteMessage);
    	// アラートダイアログのポジティブボタンがクリックされた場合に呼び出されます
    	alertDialogBuilder.setPositiveButton(context.getString(R.string.app_dialog_positive), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
				// The clears below run on a worker thread, between show and dismiss of the
				// progress dialog.
				progressDialog = new ProgressDialog(context);
    			//ビジー表示
    			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			progressDialog.setMessage(context.getString(R.string.clear_history_delete_message));
    			// Cancelling only hides the spinner: the worker thread keeps running and the
    			// completion toast still appears.
    			progressDialog.setCancelable(true);
    			progressDialog.show();
    			// Copied on the UI thread before the worker starts, so the background loop reads a
    			// fixed snapshot of the selection rather than the ListView's live array.
    			final SparseBooleanArray mChecked = mHistoryListview.getCheckedItemPositions().clone();
    			new Thread(new Runnable() {
    			public void run() {
    			// The flag is read when the thread runs, whereas the checked positions were
    			// captured above.
    			if (mAllSelectFlg) {
    				clearBrowserHistory(context);
					clearHistory.missedCallClear();
					clearHistory.incomingCallClear();
					clearHistory.outgoingCallClear();
					clearHistory.outgoingSmsClear();
					clearHistory.incomingSmsClear();
					clearHistory.draftSmsClear();
					clearHistory.missedSmsClear();
					clearHistory.gmailsearchClear();
				} else {
					// Uses the same index-to-category mapping as the message loop in the clear
					// button, so the dialog text matches what gets cleared.
					for (int i = 0; i < (mHistoryIcons.length - 3); i++) {
						if (mChecked.get(i)) {
							switch (i) {
							case 0:
								clearBrowserHistory(context);
								break;
							case 1:
								clearHistory.missedCallClear();
								break;
							case 2:
								clearHistory.incomingCallClear();
								break;
							case 3:
								clearHistory.outgoingCallClear();
								break;
							case 4:
								clearHistory.outgoingSmsClear();
								break;
							case 5:
								clearHistory.incomingSmsClear();
								break;
							case 6:
								clearHistory.draftSmsClear();
								break;
							case 7:
								clearHistory.missedSmsClear();
								break;
							case 8:
								clearHistory.gmailsearchClear();
								break;
							default:
								break;
							}
						}
					}
				}
				// The toast and the dismiss touch the UI, so they are posted back to the main
				// thread after every clear has returned.
				runOnUiThread(new Runnable() {
				public void run() {
				Toast.makeText(context, context.getString(R.string.clear_history_delete_comp_message), Toast.LENGTH_LONG).show();	
				progressDialog.dismiss();
				}
				});
    			}
    			}).start();
    		}
    	});
    	
    	// アラートダイアログのネガティブボタンがクリックされた場合に呼び出されます
    	alertDialogBuilder.setNegativeButton(context.getString(R.string.app_dialog_negative), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			
    		}
    	});
    	
    	// アラートダイアログのキャンセルが可能かどうかを設定します
    	alertDialogBuilder.setCancelable(true);
    	AlertDialog alertDialog = alertDialogBuilder.create();
    	
    	// アラートダイアログを表示します
    	alertDialog.show();
	}
	
	/**
	 * Fills the two labels with the helper's formatted strings and draws used space on the bar.
	 * The maximum is the total and the progress is total minus available, so with total 100 and
	 * available 30 the bar shows 70 of 100.
	 */
	public void setMemory() {
    	mMemorySize = memoryHelper.getInternalMemoryAvailableSize(); 
    	mMemoryTotalSize = memoryHelper.getInternalMemoryTotalSize();
        mMemory.setText(String.valueOf(mMemorySize));
        mMemoryTotal.setText(String.valueOf(mMemoryTotalSize));
        
        // ProgressBar monitor
        mProgressMemoryTotal = memoryHelper.getInternalMemoryTotalProgress();
        mProgressMemoryAvailable = memoryHelper.getInternalMemoryAvailableProgress();
        // Looked up here rather than in onCreate, so setMemory must run after setContentView.
        mProgressMemoryBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressMemoryBar.setMax(mProgressMemoryTotal);
        mProgressMemoryBar.setProgress(mProgressMemoryTotal - mProgressMemoryAvailable);
    }
	
	/**
	 * Static and takes a context so the worker thread can call it; it clears through the framework
	 * Browser provider using the content resolver.
	 */
	private static void clearBrowserHistory(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Browser.clearHistory(contentResolver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added in id order, with icons from the platform drawables.
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(Menu.NONE, MENU_DETAIL, Menu.NONE, R.string.menu_detail).setIcon(android.R.drawable.ic_menu_help);
		menu.add(Menu.NONE, MENU_MOREAPPS, Menu.NONE, R.string.menu_portal).setIcon(android.R.drawable.ic_menu_zoom);
		menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, R.string.menu_feed).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Adds nothing; returning true keeps the menu shown.
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		// Returns RESULT_OK with an AppFinishKey extra before finishing, so a caller that started
		// this activity for a result can tell the user asked to quit.
		case MENU_QUIT:
			Intent intentFinish = new Intent();
			intentFinish.putExtra("AppFinishKey", "AppFINISH");
			setResult(RESULT_OK, intentFinish);
			finish();
			break;
			
		case MENU_DETAIL:
			// Inflated with no parent because it only serves as the dialog's content view.
			LayoutInflater factory = LayoutInflater.from(this);
			final View detailView = factory.inflate(R.layout.clear_history_detail_dialog, null);
			
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.clear_history_detail_title))
			.setView(detailView)
			.create()
			.show();
			break;	
			
		case MENU_MOREAPPS:
			// Opens the URL from the menu_protal_url string with a generic VIEW intent.
			Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(getString(R.string.menu_protal_url))); 
			startActivity(intent); 			
			break;	
			
		case MENU_FEEDBACK:

        	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        	
        	// アラートダイアログのタイトルを設定します
        	alertDialogBuilder.setTitle(R.string.menu_feed_title);
        	alertDialogBuilder.setMessage(R.string.menu_feed_message);
        	// アラートダイアログのポジティブボタンがクリックされた場合に呼び出されます
        	alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,
        	        new DialogInterface.OnClickListener(){
        	        	public void onClick(DialogInterface dialog, int which) {
							// A mailto SENDTO intent reaches only email apps. The address comes
							// from menu_feed_add, and the subject is the app name in brackets
							// followed by Support.
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.menu_feed_add), null));
							sendIntent.putExtra(Intent.EXTRA_TEXT, "");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) + "]Support");
							startActivity(sendIntent);
        	        	}
        	        }
        	    );
        	
        	// アラートダイアログのネガティブボタンがクリックされた場合に呼び出されます
        	alertDialogBuilder.setNegativeButton(R.string.app_dialog_negative, 
        		new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int id) {
            		}
			});
			
        	// アラートダイアログのキャンセルが可能かどうかを設定します
        	alertDialogBuilder.setCancelable(true);
        	AlertDialog alertDialog = alertDialogBuilder.create();
			
        	// アラートダイアログを表示します
			alertDialog.show();
			break;	
			
		default:
			// Unknown ids go to the framework so its default handling still applies.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * This and the following lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ad teardown mirrors the setup in onCreate; adLayout is null when the ad view was never
		// looked up.
		if(!isRemoveAd) {
			if (adLayout != null) {adLayout.onDestroy();}
			AdManager.onDestroy();
		}
		// Drops the static box only if it still belongs to this activity's view tree, so a box set
		// by a newer instance is left in place.
		if (mAllSelectCheck == findViewById(R.id.allSelectCheck)) {mAllSelectCheck = null;}
	}	
}
