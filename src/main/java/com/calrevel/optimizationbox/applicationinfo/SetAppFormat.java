/*
 * Formats stored values for display: "year-month-day" strings written at scan time become
 * year/MM/DD, and byte counts become KB or MB strings.
 */
package com.calrevel.optimizationbox.applicationinfo;

import android.content.Context;

import java.math.BigDecimal;

public class SetAppFormat {
	public SetAppFormat(Context context){
		
	}
	
	public String setFormat(String date){
    	String mYearVal = "";
    	String mMonthVal = "";
    	String mDayVal = "";
    	
    	String[] dateArray = date.split("-");
    	
    	// Strings with fewer than three parts come back unchanged; a non-numeric month or day
    	// makes Integer.valueOf throw NumberFormatException.
    	if(dateArray.length >= 3){
    		mYearVal = dateArray[0];
    		if(Integer.valueOf(dateArray[1]) < 10){
    			mMonthVal = "0"+dateArray[1];
    		} else {
    			mMonthVal = dateArray[1];
    		}
    		if(Integer.valueOf(dateArray[2]) < 10){
    			mDayVal = "0"+dateArray[2];
    		} else {
    			mDayVal = dateArray[2];
    		}
    		
    		date = mYearVal+"/"+mMonthVal+"/"+mDayVal;
    	}
    	
    	return date;
    }
    
    /**
     * Divides by 1024 first, so thresholds apply to KB: 2097152 bytes is 2048 KB, shown as "2.0MB"
     * since doubleValue drops trailing zeros; 1536 bytes gives "1.5KB", unrounded.
     */
    public String appSizeFormat(String sizeInBytes) {
        double appSize_double = (double) Long.valueOf(sizeInBytes).longValue(); 
        appSize_double /= 1024;
        
        String appSize = "";
        
        if(appSize_double==0) {
            appSize = "0.00B";
            
        } else if(appSize_double>=1000) {
            appSize_double /= 1024;
            
            BigDecimal rounding = new BigDecimal(String.valueOf(appSize_double));
            appSize_double = rounding.setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue();
            
            appSize = String.valueOf(appSize_double) + "MB";
            
        } else {
            appSize = String.valueOf(appSize_double) + "KB";
        }
        
        return appSize;
    }
}
