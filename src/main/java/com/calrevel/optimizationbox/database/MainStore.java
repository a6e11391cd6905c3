package com.calrevel.optimizationbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 화면 구성(main data) 정보를 저장 할 db 클래스
 */
public class MainStore {
	/**
	 * Must match the spOptimizationBox table created in DBOpenHelper.onCreate.
	 */
	private static final String TBL_NAME = "spOptimizationBox";

	private SQLiteDatabase m_db;
	private DBOpenHelper m_helper;

	/**
	 * constructor
	 * @param context activity context
	 */
	public MainStore(Context context) {
		// Every MainStore goes through the shared helper and increments its writable count.
		m_helper = DBOpenHelper.getInstance(context);
		if (m_helper != null) {
			m_db = m_helper.getWritableDatabase();
			m_db.acquireReference();
		} else {
			m_db = null;
		}
	}

	/**
	 * db close
	 */
	public void close() {
		// Releases the reference the constructor took on the shared database, which stays open for
		// the other stores. closeWritableDatabase is not used, so the helper's count is not
		// decremented.
		m_db.close();
	}

	/**
	 * db에 데이터 추가
	 * @param pkgName package name
	 * @param appName app name
	 * @param appVersionName
	 * @param appVersionCode
	 * @param appUpdated
	 * @param appType
	 */
	public void add(String pkgName, String appName,String appVersionName, String appVersionCode, String appUpdated, String appType) {
		ContentValues val = new ContentValues();

		val.put("appPackageName" , pkgName);
		val.put("appName" , appName);
		// Sizes start at 0 and are filled later by addSize or updateSize.
		val.put("appSize_device" , 0);
		val.put("appSize_sdcard" , 0);
		val.put("appVersionName" , appVersionName);
		val.put("appVersionCode" , appVersionCode);
		// The column is declared appUPdatedAt; SQLite column names are case-insensitive, so this
		// matches.
		val.put("appUpdatedAt" , appUpdated);
		val.put("appType" , appType);

		// Nothing makes appPackageName unique. Adding a package twice gives two rows, and updates
		// and deletes by package then hit all of them.
		m_db.insert(MainStore.TBL_NAME, null, val);
	}

	/**
	 * db에 데이터 삭제
	 * @param _id data id
	 */
	public void delete(int _id) {
		m_db.delete(MainStore.TBL_NAME, "_id=?", new String[] {Integer.toString(_id)});
	}
	
	/**
	 * db에 데이터 삭제
	 * @param pkg package name
	 */
	public void deleteFromPackage(String pkg) {
		m_db.delete(MainStore.TBL_NAME, "appPackageName=?", new String[] {pkg});
	}

	/**
	 * db에 데이터 수정
	 * @param pkg package name
	 */
	public void update(String pkg, String appName, String appVersionName, String appVersionCode, String appUpdated, String appType) {
		ContentValues val = new ContentValues();

		val.put("appName" , appName);
		val.put("appSize_device" , 0);
		val.put("appSize_sdcard" , 0);
		val.put("appVersionName" , appVersionName);
		val.put("appVersionCode" , appVersionCode);
		val.put("appUpdatedAt" , appUpdated);
		val.put("appType" , appType);

		// Also resets both size columns to 0.
		m_db.update(MainStore.TBL_NAME, val, "appPackageName=?", new String[] {pkg});
	}
	
	/**
	 * db에 데이터 수정
	 * @param pkg package name
	 */
	public void updateColumnFromPackage(String pkg, String column, String value) {
		ContentValues val = new ContentValues();

		// column is used as a column name and must exist in the table; value is the value stored
		// in it.
		val.put(column, value);
		
		m_db.update(MainStore.TBL_NAME, val, "appPackageName=?", new String[] {pkg});
	}

	/**
	 * db에 데이터 추가
	 * @param pkgName package name
	 * @param size_device size on device
	 * @param size_sdcard size on sdcard
	 */
	public void addSize(String pkgName, long size_device, long size_sdcard) {
		ContentValues val = new ContentValues();
		val.put("appSize_device" , size_device);
		val.put("appSize_sdcard" , size_sdcard);

		m_db.update(MainStore.TBL_NAME, val, "appPackageName=?", new String[] {pkgName});
	}

	/**
	 * db에 데이터 수정
	 * @param pkgName package name
	 * @param sizeColumn size column
	 * @param size size
	 */
	public void updateSize(String pkgName, String sizeColumn, long size) {
		ContentValues val = new ContentValues();
		val.put(sizeColumn , size);

		m_db.update(MainStore.TBL_NAME, val, "appPackageName=?", new String[] {pkgName});
	}

	/**
	 * get package
	 * @param PackageName Package name
	 * @return array PackageName
	 */
	public String[] getPackage(String PackageName) {
		String[] values = null;
		if (m_db != null) {
			// The single string "_id, appPackageName" is read by SQLite as two columns, so index 1
			// is the package name. No match gives an empty array; null is returned only when m_db
			// is null.
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id, appPackageName"}, "appPackageName = ?", new String[] {PackageName}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			values = new String[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}
		return values;
	}

	/**
	 * get table
	 * @param type app type
	 * @return package names
	 */
	public String[] getFirstInsertData(String type) {
		String[] values = null;
		if (m_db != null) {
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id, appPackageName"}, "appType = ?", new String[] {type}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			values = new String[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}
		return values;
	}

	
	/**
	 * get table
	 * @param type app type
	 * @param column column name
	 * @param orderBy order
	 * @return date table
	 */
	public String[] getWhereFromType(String type, String column, String orderBy) {
		if (m_db != null) {
			// column is a column name placed in the projection, and orderBy is raw ORDER BY text;
			// null leaves the order unspecified.
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id", column}, "appType = ?", new String[] {type}, null, null, orderBy);
			int numRows = c.getCount();

			c.moveToFirst();
			String[] values = new String[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}

		return null;

	}
	
	public String getAppInfoFromPackage(String packageName, String column) {
		String value = null;
		if (m_db != null) {
			// When several rows match, the value from the last row read is returned; null when
			// none match.
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id", column}, "appPackageName = ?", new String[] {packageName}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			for (int i=0; i<numRows; i++)
			{
				value = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return value;
		}

		return value;

	}
	
	public String[] getWhereFromPkg(String packageName, String column) {
		String[] values = null;
		if (m_db != null) {
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id", column}, "appPackageName = ?", new String[] {packageName}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			values = new String[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}

		return values;

	}

	/**
	 * get size table
	 * @param type app type
	 * @param column column name
	 * @param orderBy order
	 * @return date table
	 */
	public Long[] getSizeFromWhere(String type, String column, String orderBy) {
		if (m_db != null) {
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id", column}, "appType = ?", new String[] {type}, null, null, orderBy);
			int numRows = c.getCount();

			c.moveToFirst();
			Long[] values = new Long[numRows];
			for (int i=0; i<numRows; i++)
			{
				// getLong reads a NULL value as 0.
				values[i] = c.getLong(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}

		return null;

	}

	/**
	 * get table
	 * @param column column name
	 * @param orderBy order
	 * @return date table
	 */
	public String[] getWhereFromType(String column, String orderBy) {
		String[] values = null;
		if (m_db != null) {
			// Same as the typed overload but with no filter, so every row is returned.
			Cursor c = m_db.query(MainStore.TBL_NAME, new String[] {"_id", column}, null, null, null, null, orderBy);
			int numRows = c.getCount();

			c.moveToFirst();
			values = new String[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}
		return values;

	}
}
