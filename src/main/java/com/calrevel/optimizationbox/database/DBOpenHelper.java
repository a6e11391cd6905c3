/*
 * Provides one shared SQLiteOpenHelper for the app database. It creates five tables when the
 * database is first built and adds the icon-type widget table when upgrading from version 1 to 2.
 * getInstance lazily builds the single instance. getWritableDatabase counts each successful open,
 * and closeWritableDatabase lowers that count and closes the given database only while the count
 * is above zero.
 */
package com.calrevel.optimizationbox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SqLite db를 OPEN하기 위한 Helper class
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Set by the first getInstance call and returned unchanged by every later call.
	 */
	private static DBOpenHelper m_instance = null;

	/**
	 * Writable opens not yet matched by closeWritableDatabase; it cannot go below zero because the
	 * decrement requires a positive count.
	 */
	private int m_writableDatabaseCount;

	///////////////////////////////////////////////////////////////////
	// Table Name DEFINE
	//==============================================================       
	public final String TB_MAIN ="spOptimizationBox";
	public final String TB_CLEANDATA = "table_cleandata";
	public final String TB_PROTECT = "table_pretect";
	public final String TB_WIDGET = "spOptimizationBoxWidget";
	public final String TB_WIDGET_ICON = "spOptimizationBoxIconTypeWidget";
	//==============================================================       
	
	
	///////////////////////////////////////////////////////////////////
	// DB Specification DEFINE
	//==============================================================       
	public static final int DB_VERSION =2;
	public static final String DB_NAME ="spOptimizationBoxManager.db";
	//==============================================================       
	
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		m_writableDatabaseCount = 0;
	}

	public static DBOpenHelper getInstance(Context context) {
		if (m_instance == null) {
			// The application context keeps the singleton from holding the caller's context, and
			// later calls ignore their context argument.
			m_instance = new DBOpenHelper(context.getApplicationContext(), DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		}

		return m_instance;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		// The count rises only when a database object was actually returned.
		if (db != null) {
			m_writableDatabaseCount++;
		}

		return db;
	}

	public synchronized void closeWritableDatabase(SQLiteDatabase db) {
		// With a count of 0, or a null db, the call does nothing and the database stays open.
		if (m_writableDatabaseCount > 0 && db != null) {
			m_writableDatabaseCount--;
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not yet exist; the table
		// names here must match the TB_ constants above.
		db.execSQL("CREATE TABLE IF NOT EXISTS spOptimizationBox "
				+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "appPackageName TEXT, "
				+ "appName TEXT, "
				+ "appSize_device INTEGER, "
				+ "appSize_sdcard INTEGER, "
				+ "appVersionName TEXT, "
				+ "appVersionCode TEXT, "
				+ "appType TEXT, "
				+ "appUPdatedAt TEXT )");

		db.execSQL("CREATE TABLE table_cleandata("
				+ "_id INTEGER PRIMARY KEY,"
				+ "cleansize LONG, "
				+ "cleandate LONG);");

		db.execSQL("CREATE TABLE table_pretect("
				+ "_id INTEGER PRIMARY KEY,"
				+ "protect varchar(50));");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS spOptimizationBoxWidget"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "widgetId INTEGER, "
				+ "iconList TEXT, "
				+ "iconColor TEXT, "
				+ "backgroundColor TEXT, "
				+ "lineType TEXT, "
				+ "lineColor TEXT, "
				+ "border TEXT, "
				+ "borderColor TEXT )");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS spOptimizationBoxIconTypeWidget"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "widgetId INTEGER, "
				+ "iconType TEXT )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact 1 to 2 step is handled; any other version pair leaves the schema
		// unchanged.
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL("CREATE TABLE IF NOT EXISTS spOptimizationBoxIconTypeWidget"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
					+ "widgetId INTEGER, "
					+ "iconType TEXT )");
		}
	}
}
