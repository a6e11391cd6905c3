/*
 * Builds and shows a dialog that lists installed apps with checkboxes, all through static fields,
 * so only one such dialog's state is held at a time. setMultiSelectDialog fills MultiSelectData
 * rows from parallel arrays of package names and app names, and binds them through
 * MultiSelectAdapter. The positive button opens the system app-details screen for each checked
 * package, where the user can move the app, and records the packages in mWorkPackageName. The
 * negative button only cancels.
 */
package com.calrevel.optimizationbox.app2sd;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiSelectDialog
 * App2SD での複数選択 Dialog用
 */
public class MultiSelectDialog {
	private static LinearLayout MultiSelectLayout;
	private static TextView mMenuTitle;
	/**
	 * The list, views and dialog are replaced on every call to setMultiSelectDialog, so the click
	 * handlers always act on the latest dialog.
	 */
	private static List<MultiSelectData> mSelectList = new ArrayList<MultiSelectData>();
	private static ListView mSelectListView;
	private static Drawable mAppIcon;
	private static Dialog mSelectMenuDialog;
	private static Button mMenuPositive ,mMenuNegative;

	/** Work Package-Name */
	private static String[] mWorkPackageName = null;

	/**
	 * ApplicationList 情報で、ListView &　item を作成
	 * @param context - Context
	 * @param mInstallAppPackageList - Package Name
	 * @param mInstallAppNameList - Application Name
	 */
	public static void setMultiSelectDialog(final Context context, final String[] mInstallAppPackageList, String[] mInstallAppNameList) {

		// Callers must pass a name array at least as long as the package array, because each
		// package index i also reads mInstallAppNameList[i].
		final PackageManager select_move_pm;
		// Context から PackageManager を取得
		select_move_pm = context.getPackageManager();

		// ダイアログ Menu を作成（複数選択、複数アクション版）
		mSelectMenuDialog = new Dialog(context, R.style.Theme_SelectMultiMenu);
		MultiSelectLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.app_2_sd_multi_select_main, null);
    	mSelectMenuDialog.setContentView(MultiSelectLayout);
    	mMenuTitle = (TextView)mSelectMenuDialog.findViewById(R.id.menueTitle);
    	mMenuTitle.setText(context.getString(R.string.app_2_sd_multi_select_move_title));
		mMenuPositive = (Button)mSelectMenuDialog.findViewById(R.id.menuePositive);
		mMenuNegative = (Button)mSelectMenuDialog.findViewById(R.id.menueNegative);

		mSelectList = new ArrayList<MultiSelectData>();
		mSelectList.clear();
		mSelectListView = (ListView)mSelectMenuDialog.findViewById(R.id.selectListview);
		for(int i = 0; i < mInstallAppPackageList.length; i++) {
			MultiSelectData selectData = new MultiSelectData();
			selectData.setAppName(mInstallAppNameList[i]);
			try {
				// mAppIcon is static, so if lookup fails for the first entry, the row gets
				// whatever icon an earlier call left there, or null if none was ever loaded.
				mAppIcon = select_move_pm.getApplicationIcon(mInstallAppPackageList[i]);
			} catch (PackageManager.NameNotFoundException e) {
				// 取得できない場合は直前のアイコンのまま
			}
			selectData.setAppIcon(mAppIcon);
			mSelectList.add(selectData);
		}

		MultiSelectAdapter mSelectAdapter = new MultiSelectAdapter(context, 0, mSelectList);
		mSelectListView.setAdapter(mSelectAdapter);
		// Turning off the scrolling cache makes rows redraw from current state while scrolling.
		mSelectListView.setScrollingCacheEnabled(false);
		mSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redraws all visible rows so that each checkbox picks up the ListView's new
				// checked positions through the adapter.
				mSelectListView.invalidateViews();
			}
		});

		mMenuPositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = 0;
				// Indexes match the package array because each list row was added in the same
				// order as mInstallAppPackageList.
				SparseBooleanArray checked = mSelectListView.getCheckedItemPositions();
				mWorkPackageName = new String[mInstallAppPackageList.length];
				while(i < mInstallAppPackageList.length) {
					if( checked.get(i) ) {
						mWorkPackageName[i] = null;

						// The Froyo branch opens the older app-details screen by class name with a
						// "pkg" extra. Other versions pass a package: URI to the
						// applications.InstalledAppDetails component.
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
							// API 8 では旧形式のアプリ詳細画面を開く
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
							intent.putExtra("pkg", mInstallAppPackageList[i]);
							// One details screen is started for each checked app, in list order,
							// so checking three apps starts three activities.
							context.startActivity(intent);
						} else {
							Uri uri = Uri.fromParts("package", mInstallAppPackageList[i], null);
							Intent intent = new Intent();
							intent.setData(uri);
							ComponentName cn = ComponentName.unflattenFromString("com.android.settings/.applications.InstalledAppDetails");
							intent.setComponent(cn);
							context.startActivity(intent);
						}

						mWorkPackageName[i] = mInstallAppPackageList[i];
					}
					i++;
				}
				// The dialog closes after every checked app has been handled, even when none was
				// checked.
				mSelectMenuDialog.cancel();
			}
		});
		mMenuNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSelectMenuDialog.cancel();
			}
		});
		mSelectMenuDialog.show();
	}

}
