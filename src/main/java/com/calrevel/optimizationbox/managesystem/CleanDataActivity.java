/*
 * Shows the history of cleanings stored in table_cleandata as a list of size and time rows, and
 * lets the user wipe that history. onStart reloads the list through queryData each time the screen
 * becomes visible. The button opens a confirmation dialog, and its positive choice runs
 * deleteData. Both methods open their own DBOpenHelper and close it before returning. The button
 * stays enabled only while the table has rows.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.DBOpenHelper;
import com.calrevel.optimizationbox.managesystem.adapter.CleanDataAdapter;
import com.calrevel.optimizationbox.managesystem.bean.CleanDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CleanDataActivity extends Activity implements View.OnClickListener {
	private ListView lv_cleandata;

	private TextView btn_cleandata;

	private CleanDataAdapter cleandataAdapter;

	private List<CleanDataBean> cleandataList;

	private CleanDataBean cleandataInfo;

	private DBOpenHelper dbHelper;

	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opening this screen dismisses the notification that AutoCleanReceiver registered under
		// the launcher icon id, but only while that receiver's flag is set.
		if (AutoCleanReceiver.notify_flag)
			AutoCleanReceiver.notificationManager.cancel(R.drawable.ic_launcher);
		// The title bar must be removed before setContentView; requesting a window feature after
		// content is added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.manage_system_clean_data);
		btn_cleandata = (TextView) findViewById(R.id.btn_cleanData);
		btn_cleandata.setOnClickListener(this);
		lv_cleandata = (ListView) findViewById(R.id.lv_cleanData);
		cleandataList = new ArrayList<CleanDataBean>();
		cleandataAdapter = new CleanDataAdapter(this, cleandataList);
		lv_cleandata.setAdapter(cleandataAdapter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// 加载数据
		queryData();
		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Deletion needs confirmation; the negative button's listener is empty, so it only
		// dismisses the dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.manage_system_remind)
				.setMessage(R.string.manage_system_suretoclean)
				.setPositiveButton(R.string.manage_system_sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								deleteData();
							}
						})
				.setNegativeButton(R.string.manage_system_console,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						}).show();
	}

	/** 加载数据的方法 */
	private List<CleanDataBean> queryData() {
		// Clearing first keeps repeated onStart calls from appending the same rows again.
		cleandataList.clear();
		dbHelper = new DBOpenHelper(this,
				DBOpenHelper.DB_NAME, null,
				DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// 创建游标
		Cursor cleandataCursor = db
				.rawQuery("select * from " + "table_cleandata", null);

		// With an empty table the button is disabled and the list stays empty.
		if (cleandataCursor.getCount() > 0) {
			btn_cleandata.setEnabled(true);
			// Shown again after deleteData hid it.
			lv_cleandata.setVisibility(View.VISIBLE);
			// Walks the cursor from its last row back to the first, so rows are listed in the
			// reverse of the query's row order.
			if (cleandataCursor.moveToLast()) {
				do {
					cleandataInfo = new CleanDataBean();
					long clean_size = cleandataCursor
							.getLong(cleandataCursor
									.getColumnIndex("cleansize"));
					// Turns the stored byte count into a unit-scaled, readable size for the row.
					String str_cleansize = Formatter.formatFileSize(this,
							clean_size);
					cleandataInfo.setCleansize(str_cleansize);
					long clean_date = cleandataCursor
							.getLong(cleandataCursor
									.getColumnIndex("cleandate"));
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(clean_date);
					String str_minute = "";
					int int_minute = calendar.get(Calendar.MINUTE);
					// Pads minutes to two digits so five past nine reads 9:05, not 9:5; the hour
					// is left unpadded.
					if (int_minute < 10) {
						str_minute = "0" + int_minute;
					} else {
						str_minute = String.valueOf(int_minute);
					}
					// Calendar.MONTH is zero-based, hence the +1: month index 2 is written as 3,
					// and 14 h 7 min as 14:07.
					String str_cleandate = new StringBuilder()
							.append(calendar.get(Calendar.YEAR)).append("/")
							.append(calendar.get(Calendar.MONTH) + 1)
							.append("/").append(calendar.get(Calendar.DATE))
							.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY))
							.append(":").append(str_minute).toString();
					cleandataInfo.setCleandate(str_cleandate);

					cleandataList.add(cleandataInfo);
				} while (cleandataCursor.moveToPrevious());
			}
		} else {
			btn_cleandata.setEnabled(false);
		}
		cleandataCursor.close();
		dbHelper.close();
		db.close();
		// The adapter was built on this same list instance, so notifying it redraws the rows just
		// rebuilt.
		cleandataAdapter.notifyDataSetChanged();
		return cleandataList;
	}

	/** 删除数据的方法 */
	private void deleteData() {
		dbHelper = new DBOpenHelper(this,
				DBOpenHelper.DB_NAME, null,
				DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// A null where clause and null args delete every row in the table.
		db.delete("table_cleandata", null, null);
		// 清除数据
		cleandataList.clear();
		lv_cleandata.setVisibility(View.GONE);
		btn_cleandata.setEnabled(false);
		dbHelper.close();
		db.close();
		Toast.makeText(this, R.string.manage_system_datacleaned,
				Toast.LENGTH_SHORT).show();
	}
}
