/*
 * Configuration screen for a 4x1 home-screen widget. It offers two lists in one ListView: icons to
 * pick, up to eight, and look options (border, icon colour, icon line, background colour, icon
 * type), with each choice previewed through a WidgetView. Nearly all state lives in static fields
 * filled in onCreate, so the static list builders and their click listeners rely on onCreate
 * having run first. Picked icons are kept as two comma-separated strings: mSetting holds one TRUE
 * or FALSE per row, and mWidgetIcons holds the drawable ids of the picked rows. Confirming stores
 * these and the preview's look values in WidgetStore, redraws the widget through WidgetProvider4x1
 * and returns RESULT_OK. Each exit resets the shared static state and removes the widget-size
 * preference written at start.
 */
package com.calrevel.optimizationbox.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.WidgetStore;
import com.calrevel.optimizationbox.widget.dialog.OnCreateBgColor;
import com.calrevel.optimizationbox.widget.dialog.OnCreateIconColor;
import com.calrevel.optimizationbox.widget.dialog.SelectIconLine;
import com.calrevel.optimizationbox.widget.dialog.SelectIconType;
import com.calrevel.optimizationbox.widget.listdata.WidgetCustomize4x1Adapter;
import com.calrevel.optimizationbox.widget.listdata.WidgetCustomizeData;
import com.calrevel.optimizationbox.widget.listdata.WidgetSettingsData;
import com.calrevel.optimizationbox.widget.listdata.WidgetSettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class WidgetSettings4x1Activity extends Activity {
	/**
	 * Set to this activity in onCreate; the static methods use it for resources, adapters and
	 * dialogs.
	 */
	private static Context context;
	private static WidgetView mWidgetView;
	private static TextView mWidgetSettingCount;
	private static ListView mWidgetSettingListView;
	private AdLayout adLayout;

	private static List<WidgetSettingsData> mWidgetListData = new ArrayList<WidgetSettingsData>();
	private static List<WidgetCustomizeData> mWidgetCustomizeListData = new ArrayList<WidgetCustomizeData>();
	private static WidgetStore widgetStore;
	
	private static String[] mSettingListNames, mSettingListMessages;
	private static String[] mCustomListNames, mCustomListMessages;
	private static int[] mSettingListIcons;
	private static SparseBooleanArray mChecked;
	
	/**
	 * Number of picked icons. Zero blocks saving, and a value of 8 or more sends row clicks into
	 * the limit branch.
	 */
	private static int mViewCount = 0;

	/**
	 * Drawable resource ids of the picked icons in list order, each followed by a comma, handed to
	 * the preview.
	 */
	private static String mWidgetIcons = "";
	/**
	 * One TRUE or FALSE per icon row, each followed by a comma, which String.split drops. Once
	 * non-empty it is read by row index, so it must hold an entry for every row.
	 */
	private static String mSetting = "";
	/**
	 * Scratch string for the newly clicked check state, used only in the limit branch.
	 */
	private static String mCheckSetting = "";
	private static int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	private static boolean isRemoveAd = false;
	/**
	 * Set when either icon purchase flag is on; it unlocks the icon-type option row and dialog.
	 */
	private static boolean isIconType = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Marks that a 4x1 configuration is in progress; every exit below removes this key again.
		editor.putString("WIDGET_SIZE_PREF_KEY", "WIDGET_SIZE_4_1");
		editor.commit();
		
		// Under the app widget configure contract, a cancelled result makes the host drop the new
		// widget, so leaving without confirming places nothing.
		setResult(RESULT_CANCELED);

        setContentView(R.layout.widget_4x1_1);

        widgetStore = new WidgetStore(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
						
			Intent resultValue = new Intent();
			// The result carries the widget id so the host knows which pending widget the result
			// belongs to.
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		
		mWidgetView = new WidgetView(this, null);
		
		final SharedPreferences pref_inapp = getSharedPreferences("pref_inapp", Activity.MODE_PRIVATE);
		isRemoveAd = pref_inapp.getBoolean("PREF_KEY_REMOVE_AD", false);
		
		if(pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_1", false) || pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_2", false)) {
			isIconType = true;
		}

		if (!isRemoveAd) {
			setContentView(R.layout.widget_settings_4x1);
		} else {
			setContentView(R.layout.inapp_widget_settings_4x1);
		}
		
		setTitle(getString(R.string.widget_settings_title));
		mWidgetSettingListView = (ListView)findViewById(R.id.widgetList);
		mWidgetSettingCount = (TextView)findViewById(R.id.widgetSettingCount);
		// Placeholder only; setSettingsList replaces it with the preview's icon-type values.
		mSettingListIcons = Const.WIDGET_SETTINGS_LIST_ICONS_DEFAULT;
		mSettingListNames = Const.getWidgetSettingsListName(this);
		mSettingListMessages = Const.getWidgetSettingsMessage(this);
		
		mCustomListNames = Const.getWidgetCustom4x1ListName(this);
		mCustomListMessages = Const.getWidgetCustom4x1Message(this);
	
		final Button mWidget = (Button)findViewById(R.id.widgetSettings); 
		final Button mCustomize = (Button)findViewById(R.id.customizeSettings);
		mCustomize.setEnabled(true);
		mWidget.setEnabled(false);
		mWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomize.setEnabled(true);
				mWidget.setEnabled(false);
			
				setSettingsList();
				// Rebuilding the list does not restore the check marks, so they are written back
				// from mSetting.
				String[] mSet = mSetting.split(",");

				// mChecked stays null until the first icon-row click, so before that nothing is
				// reapplied.
				if(mChecked != null) {
					for(int i = 0; i < mSet.length; i++) {
						if(mSet[i].equals("TRUE")) {
							mChecked.put(i, true);
						} else {
							mChecked.put(i, false);
						}
					}
				}
			}
		});
		mCustomize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomize.setEnabled(false);
				mWidget.setEnabled(true);

				setCustomizeList();
			}
		});
		
		Button mWidgetPositive = (Button)findViewById(R.id.widgetPositive);
		mWidgetPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// With nothing picked, nothing is saved and an error toast shows, but the screen
				// still closes with the cancelled result set in onCreate.
				if(mViewCount != 0) {
					String border = "TRUE";

					// The border flag is stored as the string TRUE or FALSE.
					if(!mWidgetView.getIconBorder())
						border = "FALSE";

					widgetStore.add(mAppWidgetId, mSetting, mWidgetView.getIconColor(), mWidgetView.getBackgroundColor(), mWidgetView.getIconLine(), mWidgetView.getIconLine(), border);
					widgetStore.addIcon(mAppWidgetId, mWidgetView.getIconType());
					
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSettings4x1Activity.this);
	                WidgetProvider4x1.updateAppWidget(WidgetSettings4x1Activity.this, appWidgetManager, mAppWidgetId);
	                
	                Intent resultValue = new Intent();
	                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	                setResult(RESULT_OK, resultValue);
				} else {
					Toast.makeText(WidgetSettings4x1Activity.this, getString(R.string.widget_settings_err), Toast.LENGTH_SHORT).show();
				}

				// These static values outlive this activity instance, so they are cleared before
				// the next configuration opens.
				OnCreateIconColor.setInitialize();
				WidgetView.setInitialize();
				
				mSetting = "";
				
				if (adLayout != null) {
					adLayout.onDestroy();
				}
				AdManager.onDestroy();
				
				SharedPreferences pref = getSharedPreferences("pref", WidgetSettings4x1Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.remove("WIDGET_SIZE_PREF_KEY");
				editor.commit();
		
				finish();
			}
		});
		Button mWidgetNegative = (Button)findViewById(R.id.widgetNegative);
		mWidgetNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				OnCreateIconColor.setInitialize();
				WidgetView.setInitialize();
				
				mSetting = "";

				if (adLayout != null) {
					adLayout.onDestroy();
				}
				AdManager.onDestroy();
				
				SharedPreferences pref = getSharedPreferences("pref", WidgetSettings4x1Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.remove("WIDGET_SIZE_PREF_KEY");
				editor.commit();
				
				finish();
			}
		});
		
		// Shows the icon list first, matching the disabled icon-list button.
		setSettingsList();

		if (!isRemoveAd) {
			adLayout = (AdLayout) findViewById(R.id.adlayout);
			adLayout.setAdLayoutListener(new AdLayoutListener() {

				@Override
				public void onReceiveAd(int sdkCode) {
				}

				@Override
				public void onFailedToReceiveAd(int sdkCode) {
				}

				@Override
				public void onClickAd(int sdkCode) {
				}

			});
		}
	}

	/**
	 * Rebuilds the icon rows from the preview's current icon set. Names and messages are read by
	 * the same index, so those arrays need at least as many entries as there are icons.
	 */
	public static void setSettingsList() {
		mSettingListIcons = mWidgetView.getIconTypeValue();
		
		mWidgetListData.clear();
		// Besides giving each row's check state, this recomputes mViewCount and refreshes the
		// counter and preview.
		boolean[] mSettingListCheck = getSettingsCheckBox();
		
		for(int i = 0; i < mSettingListIcons.length; i++) {
			final WidgetSettingsData mData = new WidgetSettingsData();
			mData.setWidgetIcon(context.getResources().getDrawable(mSettingListIcons[i]));
			mData.setWidgetName(mSettingListNames[i]);
			mData.setWidgetMessage(mSettingListMessages[i]);
			mData.setCheckBox(mSettingListCheck[i]);
			mWidgetListData.add(mData);
		}
		
		setSettingListView();
	}
	
	public static void setSettingListView() {
		final WidgetSettingsListAdapter customAdapter = new WidgetSettingsListAdapter(context, 0, mWidgetListData);
		mWidgetSettingListView.setAdapter(customAdapter);
		mWidgetSettingListView.setScrollingCacheEnabled(false);
		mWidgetSettingListView.setFastScrollEnabled(true);
		
		// A new listener is attached each time this runs, replacing the customize-list listener.
		mWidgetSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Holds the ListView's check positions; later code edits them to accept or undo a
				// click.
				mChecked = mWidgetSettingListView.getCheckedItemPositions();

				// At most eight icons can be selected; once the limit is reached,
				// the previous selection is kept unless the new one has fewer than eight.
				if (mViewCount < 8) {
					mWidgetIcons = "";
					mViewCount = 0;
					mSetting = "";
				
					// Example: with 7 picked, checking another row makes this loop count 8 TRUE
					// rows, so mViewCount becomes 8.
					for (int i = 0; i < mSettingListIcons.length; i++) {
						if (mChecked.get(i)) {
							mWidgetIcons += mSettingListIcons[i]+",";
							mViewCount++;
							
							// Rows past the eighth are unchecked and recorded FALSE, yet still
							// counted and added to mWidgetIcons, so mViewCount can exceed 8. In
							// that case the preview gets the over flag below instead of a new
							// count.
							if (mViewCount <= 8) {
								mChecked.put(i, true);
								mSetting += "TRUE,";
							} else {
								mChecked.put(i, false);
								mSetting += "FALSE,";
							}
						} else {
							mChecked.put(i, false);
							mSetting += "FALSE,";
						}
					}
				} else {
					// Example: with 8 picked, checking a ninth gives mCheckViewCount 9. The
					// restore from mSetting then unchecks it, and mViewCount stays 8. Unchecking
					// one instead gives 7, so the selection is rebuilt from the new state.
					String[] mSettings = mSetting.split(",");
					int mCheckViewCount = 0;
					mCheckSetting = "";
					
					for (int i = 0; i < mSettingListIcons.length; i++) {
						if (mChecked.get(i)) {
							mCheckViewCount++;
							mCheckSetting += "TRUE,";
						} else {
							mCheckSetting += "FALSE,";
						}
						
						// The previous selection is restored first, whatever the outcome. It is
						// replaced only when the new count is below 8.
						if(mSettings[i].equals("TRUE")) {
							mChecked.put(i, true);
						} else {
							mChecked.put(i, false);
						}
					}
					
					if(mCheckViewCount < 8) {
						mSettings = mCheckSetting.split(",");
						
						mWidgetIcons = "";
						mViewCount = 0;
						mSetting = "";

						for (int i = 0; i < mSettingListIcons.length; i++) {
							if (mSettings[i].equals("TRUE")) {
								mWidgetIcons += mSettingListIcons[i]+",";
								mChecked.put(i, true);
								mSetting += "TRUE,";
								mViewCount++;
							} else {
								mChecked.put(i, false);
								mSetting += "FALSE,";
							}
						}
					}
				}

				// The counter and preview icons change only while the count is within the limit.
				if(mViewCount <= 8) {
					mWidgetSettingCount.setText(mViewCount + "/8");

					mWidgetView.setWidgetCount(mViewCount);
					mWidgetView.setWidgetIcon(mWidgetIcons);
					mWidgetView.setWidgetOver(false);
				} else {
					mWidgetView.setWidgetOver(true);
				}
				// Redraws the rows so the edited check states show.
				mWidgetSettingListView.invalidateViews();
			}
		});
	}
	
	/**
	 * Swaps the ListView to the look options. The first row is the border toggle, and each row's
	 * checkbox mirrors the preview's border flag.
	 */
	public static void setCustomizeList() {
		mWidgetCustomizeListData.clear();

		if(isIconType) {
			for(int i = 0; i < mCustomListNames.length; i++) {
				WidgetCustomizeData mData = new WidgetCustomizeData();
				mData.setWidgetName(mCustomListNames[i]);
				mData.setWidgetMessage(mCustomListMessages[i]);
				
				if(mWidgetView.getIconBorder())
					mData.setCheckBox(true);
				else
					mData.setCheckBox(false);

				mWidgetCustomizeListData.add(mData);
			}
		} else {
			// Without the icon-type unlock, the last option row is left out.
			for(int i = 0; i < mCustomListNames.length - 1; i++) {
				WidgetCustomizeData mData = new WidgetCustomizeData();
				mData.setWidgetName(mCustomListNames[i]);
				mData.setWidgetMessage(mCustomListMessages[i]);
				
				if(mWidgetView.getIconBorder())
					mData.setCheckBox(true);
				else
					mData.setCheckBox(false);

				mWidgetCustomizeListData.add(mData);
			}
		}
		
		final WidgetCustomize4x1Adapter customAdapter = new WidgetCustomize4x1Adapter(context, 0, mWidgetCustomizeListData);
		mWidgetSettingListView.setAdapter(customAdapter);
		mWidgetSettingListView.setScrollingCacheEnabled(false);
		mWidgetSettingListView.setFastScrollEnabled(true);
		
		mWidgetSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This local hides the static field, so clicks here never touch the icon
				// selection.
				SparseBooleanArray mChecked = mWidgetSettingListView.getCheckedItemPositions();
				
				// Row 0's check state sets the border on every click, whichever row was tapped.
				if(mChecked.get(0)) {
					mWidgetView.setIconBorder(true);
				} else {
					mWidgetView.setIconBorder(false);
				}
				
				// Positions 1 to 4 open their dialogs; other positions only update the border.
				switch(position) {
					case 1: OnCreateIconColor.colorDialog(1, context); break;
					case 2: SelectIconLine.setIconLine(context); break;
					case 3: OnCreateBgColor.colorDialog(3, context); break;
					case 4: 
						if(isIconType)
							SelectIconType.setIconType(context);
						else
							Toast.makeText(context, context.getString(R.string.widget_settings_icon_type_error), Toast.LENGTH_SHORT).show();
						break;
				}
				mWidgetSettingListView.invalidateViews();
			}
		});
	}
	
	/**
	 * Turns mSetting into a check flag per icon row, in a fixed 12-slot array. It also resets
	 * mViewCount and rebuilds mWidgetIcons from the TRUE rows.
	 */
	public static boolean[] getSettingsCheckBox() {
		
		boolean[] mRetBoolean = new boolean[12];
		mViewCount = 0;
		
		// An empty mSetting means nothing has been picked yet in this configuration.
		if(mSetting.equals(""))	{
			for(int i = 0; i < mSettingListIcons.length; i++) {
				mRetBoolean[i] = false;
			}
		} else {
			String[] mSettings = mSetting.split(",");
			mWidgetIcons = "";
			
			for(int i = 0; i < mSettingListIcons.length; i++) {
				// Any entry other than FALSE counts as picked.
				if (mSettings[i].equals("FALSE")) {
					mRetBoolean[i] = false;
				} else {
					mWidgetIcons += mSettingListIcons[i]+",";
					mRetBoolean[i] = true;
					mViewCount++;
				}
			}
		}
		
		// The counter reads picked/8, for example 3/8.
		mWidgetSettingCount.setText(mViewCount + "/8");
		
		mWidgetView.setWidgetCount(mViewCount);
		mWidgetView.setWidgetIcon(mWidgetIcons);

		return mRetBoolean;
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
    protected void onStop() {
		super.onStop();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Closing through the system clears the same shared state as the buttons do.
    	OnCreateIconColor.setInitialize();
		WidgetView.setInitialize();
		
		mSetting = "";
    	
    	if (!isRemoveAd) {
    		if (adLayout != null) {
    			adLayout.onDestroy();
    		}

			AdManager.onDestroy();
    	}
		AdManager.onDestroy();
		
		SharedPreferences pref = getSharedPreferences("pref", WidgetSettings4x1Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("WIDGET_SIZE_PREF_KEY");
		editor.commit();

    	finish();
    }
    
    @Override
	protected void onRestart() {
		super.onRestart();
	}

}
