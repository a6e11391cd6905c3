package com.calrevel.optimizationbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 위젯 환경설정 정보를 저장할 db 클래스
 * ex) 저장된 widgetId, 위젯 아이템
 */
public class WidgetStore {
	/**
	 * Both names must match the tables created in DBOpenHelper.
	 */
	private static final String TBL_NAME = "spOptimizationBoxWidget";
	private static final String TBL_NAME_ICON_TYPE = "spOptimizationBoxIconTypeWidget";
	
	private SQLiteDatabase m_db;
    private DBOpenHelper m_helper;
    
    public WidgetStore(Context context) {
        m_helper = DBOpenHelper.getInstance(context);
        if (m_helper != null) {
        	m_db = m_helper.getWritableDatabase();
        	// the database object is shared with the other stores: close releases this reference
        	m_db.acquireReference();
        }
        else {
        	m_db = null;
        }
    } 
    
    /**
     * db close
     */
    public void close() {
        m_db.close();
    }
    
    /**
     * db에 데이터 추가
     * @param widgetId 위젯 ID값
     * @param iconList 아이콘 리스트
     * @param iconColor 아이콘 컬러
     * @param backgroundColor 배경 컬러 
     * @param lineType 라인 타입
     * @param lineColor 라인 컬러
     * @param border 테두리 유무
     */
    public void add(int widgetId, String iconList, String iconColor, String backgroundColor, String lineType, String lineColor, String border) {
        ContentValues val = new ContentValues();
        
        val.put("widgetId" , widgetId);
        val.put("iconList" , iconList);
        val.put("iconColor" , iconColor);
        val.put("backgroundColor" , backgroundColor);
        val.put("lineType" , lineType);
        val.put("lineColor" , lineColor);
        val.put("border" , border);
        // borderColor is always stored empty; add takes no value for it.
        val.put("borderColor" , "");
     
        m_db.insert(WidgetStore.TBL_NAME, null, val);
    }
    
    /**
     * db에 데이터 추가
     * @param widgetId 위젯 ID값
     * @param iconType 위젯에 사용된 아이콘 타입
     */
    public void addIcon(int widgetId, String iconType) {
        ContentValues val = new ContentValues();
        
        val.put("widgetId" , widgetId);
        val.put("iconType" , iconType);
     
        // Icon types are kept in a separate table keyed by widgetId.
        m_db.insert(WidgetStore.TBL_NAME_ICON_TYPE, null, val);
    }
    
    /**
     * db에 데이터 삭제
     * @param widgetId 위젯 ID값
     */
    public void deleteFromWidgetId(int widgetId) {
        // Deletes only from the main widget table; rows for this widgetId in the icon-type table
        // remain.
        m_db.delete(WidgetStore.TBL_NAME, "widgetId=?", new String[] {Integer.toString(widgetId)});
    }
    
    /**
     * 위젯 ID 값 리턴
     * @return 저장된 위젯 ID값 전체 리스트 리턴
     */
    public Integer[] getAllWidgetId(){
    	Integer[] values = null;
		if (m_db != null) {
			// The combined projection string yields two columns, so index 1 is widgetId; a NULL id
			// is read as 0.
			Cursor c = m_db.query(WidgetStore.TBL_NAME, new String[] {"_id, widgetId"}, null, null, null, null, null);
			int numRows = c.getCount();
	
			c.moveToFirst();
			values = new Integer[numRows];
			for (int i=0; i<numRows; i++)
			{
				values[i] = c.getInt(1) ;
				c.moveToNext(); 
			}
			c.close();
			return values;
		}
		else {
			return values;
		}
    }
    
    /**
     * 위젯 ID 값에 저장된 아이템 정보값 리턴
     * @param widgetId 위젯 ID값
     * @param column column name 
     * @return column 값 리턴
     */	
	public String getWhereFromWidgetId(int widgetId, String column){
		
		String value = null;
		if (m_db != null) {
			Cursor c = m_db.query(WidgetStore.TBL_NAME, new String[] {"_id", column}, "widgetId = ?", new String[] {String.valueOf(widgetId)}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			for (int i=0; i<numRows; i++)
			{
				// With duplicate widgetId rows, the value from the last row read is returned; null
				// when none match.
				value = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return value;
		}
		else {
			return value;
		}
	}
	
	/**
	 * 위젯 ID에서 아이콘 타입 리턴
	 * @param widgetId 저장된 위젯 ID값
	 * @return 아이콘 타입
	 */
	public String getIconTypeFromWidgetId(int widgetId){
		
		String value = null;
		if (m_db != null) {
			Cursor c = m_db.query(WidgetStore.TBL_NAME_ICON_TYPE, new String[] {"_id, iconType"}, "widgetId = ?", new String[] {String.valueOf(widgetId)}, null, null, null);
			int numRows = c.getCount();

			c.moveToFirst();
			for (int i=0; i<numRows; i++)
			{
				// Same rule: the last matching icon-type row wins, and null is returned when none
				// exist.
				value = c.getString(1) ;
				c.moveToNext(); 
			}
			c.close();
			return value;
		}
		else {
			return value;
		}
	}
}
