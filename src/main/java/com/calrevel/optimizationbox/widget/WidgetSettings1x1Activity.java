/*
 * Runs the setup screen for a 1x1 home-screen widget, where the user picks one icon from a
 * settings list and tunes its look from a second customize list. Both lists share a single
 * ListView; the two tab buttons swap its adapter and click listener. State lives in static fields
 * shared by onCreate, the static list builders and their listeners, and these fields outlive the
 * instance. mSetting, a comma-terminated run of "TRUE"/"FALSE" with one entry per list position,
 * carries the selection across list swaps. The positive button saves to WidgetStore, refreshes the
 * widget and returns RESULT_OK. Every exit path resets the shared statics and removes the
 * widget-size preference.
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
import com.calrevel.optimizationbox.widget.listdata.WidgetCustomize1x1Adapter;
import com.calrevel.optimizationbox.widget.listdata.WidgetCustomizeData;
import com.calrevel.optimizationbox.widget.listdata.WidgetSettingsData;
import com.calrevel.optimizationbox.widget.listdata.WidgetSettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class WidgetSettings1x1Activity extends Activity {
	
    /**
     * Drawable resource ids for the settings rows; setSettingsList replaces them with WidgetView's
     * icon type values, and their length bounds every selection loop.
     */
    private static int[] 			mSettingListIcons;
    private static String[] 		mSettingListNames;
    private static String[] 		mSettingListMessages;
    private static String[] 		mCustomListNames;
    private static String[] 		mCustomListMessages;
    /**
     * Checked positions taken from the ListView on an item click; stays null until the first
     * click, so the Settings tab button then skips restoring checks.
     */
    private static SparseBooleanArray 	mChecked;

    private static ListView  		mWidgetSettingListView;
    private static TextView  		mWidgetSettingCount;
    private static WidgetView  	mWidgetView;
    private 	   AdLayout 	adLayout;
    
    /**
     * Row data lists are cleared and refilled on each rebuild instead of being replaced.
     */
    private static List<WidgetSettingsData> 	mWidgetListData = new ArrayList<WidgetSettingsData>();
    private static List<WidgetCustomizeData> 	mWidgetCustomizeListData = new ArrayList<WidgetCustomizeData>();

    /**
     * The current activity, assigned in onCreate; the static builders and listeners use it for
     * resources, adapters and dialogs, so they must not run before onCreate.
     */
    private static Context 			context;
    /**
     * Number of selected icons, shown as "n/1"; zero blocks saving.
     */
    private static int     			mViewCount = 0;  
    /**
     * Comma-terminated resource ids of the chosen icons, passed to WidgetView.setWidgetIcon.
     */
    private static String  			mWidgetIcons = "";
    /**
     * Selection string: with three rows and the second chosen it reads "FALSE,TRUE,FALSE,". It is
     * reset to empty whenever the screen closes.
     */
    private static String  			mSetting = "";
    private static String           mCheckSetting = "";
    private static int				mAppWidgetId = 0;
    private static WidgetStore 		widgetStore;
    private static boolean			isRemoveAd = false;
    /**
     * True when either widget icon purchase flag is set; this adds the last customize row and
     * enables the icon type dialog.
     */
    private static boolean			isIconType = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        // Records the widget size being configured; each exit path removes this key again.
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("WIDGET_SIZE_PREF_KEY", "WIDGET_SIZE_1_1");
        editor.commit();
        
		// Setting a canceled result first means that leaving before confirming tells the widget
		// host not to add the widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.widget_1x1);
		
		widgetStore = new WidgetStore(this);        
        Intent 				intent 	= getIntent();
        Bundle 				extras 	= intent.getExtras();
        if (extras != null) {
        	// Falls back to INVALID_APPWIDGET_ID when the launching intent carries no widget id.
        	mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_CANCELED, resultValue);
        }
        // Holds the chosen icon, colors, line, border and icon type; the save handler reads them
        // back from it.
        mWidgetView = new WidgetView(this, null);
        SharedPreferences pref_inapp = getSharedPreferences("pref_inapp", Context.MODE_PRIVATE);
        isRemoveAd = pref_inapp.getBoolean("PREF_KEY_REMOVE_AD", false);
        if(pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_1", false) || pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_2", false)) { isIconType = true; } 
        if(!isRemoveAd) {
        	setContentView(R.layout.widget_settings_4x1);
        } else {
        	setContentView(R.layout.inapp_widget_settings_4x1);
        }        
        setTitle(getString(R.string.widget_settings_title));
        mWidgetSettingListView  = (ListView) findViewById(R.id.widgetList);
        mWidgetSettingCount	    = (TextView) findViewById(R.id.widgetSettingCount); 
        
        mSettingListIcons 		= Const.WIDGET_SETTINGS_LIST_ICONS_DEFAULT;
        mSettingListNames 		= Const.getWidgetSettingsListName(this);
        mSettingListMessages 	= Const.getWidgetSettingsMessage(this);
        
        mCustomListNames 		= Const.getWidgetCustom1x1ListName(this);
        mCustomListMessages 	= Const.getWidgetCustom1x1Message(this);
        
        final Button mWidget 	= (Button) findViewById(R.id.widgetSettings);
        final Button mCustomize = (Button) findViewById(R.id.customizeSettings);
        
        // The Settings list is shown first, so its tab button starts disabled and the Customize
        // button enabled.
        mCustomize.setEnabled(true);
        mWidget.setEnabled(false); 
        mWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomize.setEnabled(true);
			    mWidget.setEnabled(false);		        
			    // Rebuilds the settings rows, then replays mSetting into the ListView's checked
			    // positions so the checkmarks match the stored choice.
			    WidgetSettings1x1Activity.setSettingsList();
			    String[] mSet = mSetting.split(",");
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
			    WidgetSettings1x1Activity.setCustomizeList();
			}
        });
        
        final Button mWidgetPositive = (Button) findViewById(R.id.widgetPositive);
        mWidgetPositive.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(View view) {
        		// Saving needs exactly the state left by the item listener: at least one icon
        		// chosen.
        		if(mViewCount != 0) {
            		String mBorder = "TRUE";  
            		if(!mWidgetView.getIconBorder()) { mBorder = "FALSE";}
            		// The border flag is stored as the string "TRUE" or "FALSE", next to the
            		// selection string and the appearance values.
            		widgetStore.add(mAppWidgetId, mSetting, mWidgetView.getIconColor(), mWidgetView.getBackgroundColor(), mWidgetView.getIconLine(), mWidgetView.getIconLine(), mBorder);
            		widgetStore.addIcon(mAppWidgetId, mWidgetView.getIconType());
	        		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSettings1x1Activity.this);
	        		// Redraws the widget right away; the OK result with the same id then tells the
	        		// host to place it.
	        		WidgetProvider1x1.updateAppWidget(WidgetSettings1x1Activity.this, appWidgetManager, mAppWidgetId); 
					Intent resultValue = new Intent();
					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					setResult(RESULT_OK, resultValue);  
        		} else {
    				Toast.makeText(WidgetSettings1x1Activity.this, getString(R.string.widget_settings_err), Toast.LENGTH_SHORT).show();
        		}
                // The shared statics and ad state are reset because they would otherwise carry
                // into the next setup. With no icon chosen, the toast shows and the activity still
                // closes with the canceled result.
                OnCreateIconColor.setInitialize();
                WidgetView.setInitialize();
                mSetting = "";
                if (adLayout != null) { adLayout.onDestroy(); }
                AdManager.onDestroy();
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("WIDGET_SIZE_PREF_KEY");
                editor.commit();
				finish();
        	}
        });
        
        Button mWidgetNegative = (Button) findViewById(R.id.widgetNegative);
        mWidgetNegative.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(View view) {
                OnCreateIconColor.setInitialize();
                WidgetView.setInitialize();
                mSetting = "";
                if (adLayout != null) { adLayout.onDestroy(); }
                AdManager.onDestroy();
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("WIDGET_SIZE_PREF_KEY");
                editor.commit();
				finish();
        	}
        });        
        // Builds the first list only after the count view and WidgetView exist, because
        // getSettingsCheckBox writes to both.
        setSettingsList();
        if(!isRemoveAd) {
	        // Ads load only when they haven't been removed; the listener callbacks do nothing.
	        adLayout = (AdLayout) findViewById(R.id.adlayout);
	        adLayout.setAdLayoutListener(new AdLayoutListener() {
	    		@Override
	    		public void onReceiveAd(int type) {
	    		}	
	    		@Override
	    		public void onFailedToReceiveAd(int type) {
	    		}
	    		@Override
	    		public void onClickAd(int type) {
	    		}               
	    	});                  
        }
	}
	
	/**
	 * Builds one row per icon id, taking the name and message at the same index, so those arrays
	 * must be at least as long as the icon array. Check states come from getSettingsCheckBox,
	 * which also refreshes the count and the preview.
	 */
	public static void setSettingsList() {
		mSettingListIcons = mWidgetView.getIconTypeValue();
		mWidgetListData.clear();
        boolean[] mSettingListCheck = getSettingsCheckBox();
        for(int i = 0; i < mSettingListIcons.length; i++) {
        	WidgetSettingsData mData = new WidgetSettingsData();
        	mData.setWidgetIcon(context.getResources().getDrawable(mSettingListIcons[i]));
        	mData.setWidgetName(mSettingListNames[i]);
        	mData.setWidgetMessage(mSettingListMessages[i]);
        	mData.setCheckBox(mSettingListCheck[i]);
        	mWidgetListData.add(mData);
        }
        setSettingListView();
	}

	/**
	 * Installs the settings adapter and the click listener that enforces the single-icon rule
	 * against mSetting.
	 */
	public static void setSettingListView() {
        WidgetSettingsListAdapter customAdapter = new WidgetSettingsListAdapter(context, 0, mWidgetListData);
        mWidgetSettingListView.setAdapter(customAdapter);
        mWidgetSettingListView.setScrollingCacheEnabled(false);
        mWidgetSettingListView.setFastScrollEnabled(true);
        
        mWidgetSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// Reads the checked positions as they stand after the click.
            	mChecked = mWidgetSettingListView.getCheckedItemPositions();
            	// The 1x1 widget holds a single icon: keep at most one item checked
            	if(mViewCount < 1) {
            		mWidgetIcons = "";
            		mViewCount = 0;
            		mSetting = "";
            		for(int i = 0; i < mSettingListIcons.length; i++) {
            			if(mChecked.get(i)) { 
            				mWidgetIcons += mSettingListIcons[i]+","; 
            				mViewCount++;
            				if(mViewCount <= 1) {
	            				mChecked.put(i ,true);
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
            		String [] mSettings = mSetting.split(",");
            		mCheckSetting = "";
            		int mCheckViewCount = 0;
            		for(int i = 0; i < mSettingListIcons.length; i++) {       
            			if(mChecked.get(i)) { 
            				mCheckViewCount++;
            				mCheckSetting += "TRUE,";
            			} else {
            				mCheckSetting += "FALSE,";
            			}
 					   	// Indexing mSettings here relies on mSetting having an entry for every
 					   	// row.
 					   	if(mSettings[i].equals("TRUE")) {            				
            				mChecked.put(i, true);
            			} else {
            				mChecked.put(i, false);
            			}
            		}
            		// The click cleared the only check, so the selection is rebuilt from the
            		// all-"FALSE" mCheckSetting. Example: with "TRUE,FALSE," stored, clicking row
            		// 0 leaves mViewCount at 0 and mSetting at "FALSE,FALSE,".
            		if(mCheckViewCount < 1) {
                		String [] mSettings2 = mCheckSetting.split(",");
                		mWidgetIcons = "";
                		mViewCount = 0;
                		mSetting = "";
                		for(int i = 0; i < mSettingListIcons.length; i++) {                  			
        				   	if(mSettings2[i].equals("TRUE")) {  
                				mWidgetIcons += mSettingListIcons[i] + ",";
	            				mChecked.put(i, true);
		            			mSetting += "TRUE,"; 
	            				mViewCount += 1;
        				   	} else {
            					mChecked.put(i, false);
	            				mSetting += "FALSE,";	            				
	            			}
            			}        				
            		}
            	} 	
            	// The count and preview are updated only for zero or one icon; above one, only the
            	// over flag is set on the preview.
            	if(mViewCount <= 1) {
	            	mWidgetSettingCount.setText(mViewCount + "/1"); 
	            	mWidgetView.setWidgetCount(mViewCount);
	        		mWidgetView.setWidgetIcon(mWidgetIcons);
	            	mWidgetView.setWidgetOver(false);		            		
            	} else {
            		mWidgetView.setWidgetOver(true);
            	}
            	// Redraws the visible rows so their checkboxes follow the edited checked
            	// positions.
            	mWidgetSettingListView.invalidateViews();
            }
        });
	}
	
	/**
	 * Builds the customize rows from the name and message arrays, dropping the last entry unless
	 * isIconType. Every row's checkbox starts at the current border state.
	 */
	public static void setCustomizeList() {
		mWidgetCustomizeListData.clear();
		if(isIconType) {
	        for(int i = 0; i< mCustomListNames.length; i++) {
	        	WidgetCustomizeData mData = new WidgetCustomizeData();
	        	mData.setWidgetName(mCustomListNames[i]);
	        	mData.setWidgetMessage(mCustomListMessages[i]);
	        	if(mWidgetView.getIconBorder()) { mData.setCheckBox(true); } else { mData.setCheckBox(false); }
	        	mWidgetCustomizeListData.add(mData);
	        }				
		} else {
	        for(int i = 0; i< mCustomListNames.length - 1 ; i++) {
	        	WidgetCustomizeData mData = new WidgetCustomizeData();
	        	mData.setWidgetName(mCustomListNames[i]);
	        	mData.setWidgetMessage(mCustomListMessages[i]);
	        	if(mWidgetView.getIconBorder()) { mData.setCheckBox(true); } else { mData.setCheckBox(false); }
	        	mWidgetCustomizeListData.add(mData);
	        }
		}
        WidgetCustomize1x1Adapter customAdapter = new WidgetCustomize1x1Adapter(context, 0, mWidgetCustomizeListData);
        mWidgetSettingListView.setAdapter(customAdapter);
        mWidgetSettingListView.setScrollingCacheEnabled(false);
        mWidgetSettingListView.setFastScrollEnabled(true);
        mWidgetSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	// Row 0's checked state sets the border, whichever row was clicked.
            	SparseBooleanArray mChecked = mWidgetSettingListView.getCheckedItemPositions();
            	if(mChecked.get(0)) {
            		mWidgetView.setIconBorder(true);
            	} else {
            		mWidgetView.setIconBorder(false);
            	}
            	// Each position opens its own dialog; 1 and 3 are passed as arguments to the color
            	// dialogs. Position 3 shows an error toast instead when icon types are locked.
            	switch(position) {
            	case 0:
                   OnCreateIconColor.colorDialog(1, context);
                   break;
            	case 1:
            	   SelectIconLine.setIconLine(context);
            	   break;
            	case 2:
                   OnCreateBgColor.colorDialog(3, context);
                   break;
            	case 3:
            		if(isIconType) {
            			SelectIconType.setIconType(context);      
            		} else {
        				Toast.makeText(context, context.getString(R.string.widget_settings_icon_type_error), Toast.LENGTH_SHORT).show();
            		}
            		break;
            	default:
            		break;
            	}
            	mWidgetSettingListView.invalidateViews();
            }
        });
	}
	
	/**
	 * Decodes mSetting into per-row flags. Along the way it recounts mViewCount, rebuilds
	 * mWidgetIcons from the selected ids and pushes both to the count text and the preview.
	 */
	public static boolean[] getSettingsCheckBox() {
		// The array size is fixed at 12, so the icon list must not exceed 12 entries.
		boolean [] mRetBoolean = new boolean[12];
		mViewCount = 0;
		// An empty mSetting, as after any reset, means no row is selected and the count is 0.
		if(mSetting.equals("")) {
			for(int i = 0; i < mSettingListIcons.length; i++) {
			   	mRetBoolean[i] = false;
			}
		} else {
			String [] mSettings = mSetting.split(",");
    		mWidgetIcons = "";   
			for(int i = 0; i < mSettingListIcons.length; i++) {
			   	// Any entry other than "FALSE" counts as selected.
			   	if(mSettings[i].equals("FALSE")) {
			   		mRetBoolean[i] = false;
			   	} else {
            		mWidgetIcons += mSettingListIcons[i] + ",";		
            		mRetBoolean[i] = true;
            		mViewCount++;
			   	}
			}
		}
		mWidgetSettingCount.setText(mViewCount + "/1"); 
		mWidgetView.setWidgetCount(mViewCount);
		mWidgetView.setWidgetIcon(mWidgetIcons);
        return mRetBoolean;
	}

	@Override protected void onStart() { super.onStart(); }	
	@Override protected void onResume() { super.onResume(); }
	@Override protected void onPause() { super.onPause(); }
	@Override protected void onStop() { super.onStop(); }
	/**
	 * Repeats the button cleanup so the statics and the size preference are also reset when the
	 * activity is destroyed some other way.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
	    OnCreateIconColor.setInitialize();
	    WidgetView.setInitialize();
	    mSetting = "";
        if(!isRemoveAd) {
            if (adLayout != null) { adLayout.onDestroy(); }
            AdManager.onDestroy();
        }
        AdManager.onDestroy();
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("WIDGET_SIZE_PREF_KEY");
        editor.commit();
		finish();
	}
	@Override protected void onRestart() {  super.onRestart(); }
}
