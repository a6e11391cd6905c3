/*
 * SQLiteOpenHelper for the file "securityguard.db" at version 1, creating a single table whose
 * name comes from the constructor. onCreate runs only when the database file does not exist yet.
 */
package com.calrevel.optimizationbox.securityguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trusted packages: one table, named by the caller, with a packageName column.
 */
public class WhitelistDbHelper extends SQLiteOpenHelper {

	private String table;

	public WhitelistDbHelper(Context context, String table) {
		super(context, "securityguard.db", null, 1);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table name is joined into the SQL text, so it must be a valid SQLite identifier.
		db.execSQL("CREATE TABLE " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
