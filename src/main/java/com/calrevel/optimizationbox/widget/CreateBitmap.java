/*
 * Static helpers that draw small widget bitmaps: a faded copy of a source image, a white vertical
 * divider, and a coloured marker whose shape is picked by name.
 */
package com.calrevel.optimizationbox.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class CreateBitmap extends Activity {
	
	
	public static Bitmap getBitmap(Bitmap bitmap, int alpha, int red, int green, int blue) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For an ordinary colour bitmap, drawBitmap takes only this paint's alpha, so alpha 128
        // draws the source at about half opacity.
        paint.setColor(Color.argb(alpha, red, green, blue));
        
		Paint.FontMetrics fm = paint.getFontMetrics();
	 
		int textWidth = 38;
		// Height comes from the default text size's font metrics, not from the source bitmap.
		int textHeight = (int) (fm.bottom - fm.top);
		
		Bitmap bmp = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(bmp);
		
		canvas.drawColor(Color.TRANSPARENT);
		
		// The source is drawn from the top left corner. Any part past the 38 px edge is clipped.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		return bmp;
	}
	
	public static Bitmap createBorderBitmap() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        
    	
		Bitmap bmp = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
				
		Canvas canvas = new Canvas(bmp);
		
		// A 2 px line at x = 6 from y = 15 to 90 inside the 10 by 100 strip.
		canvas.drawLine(6, 15, 6, 90, paint);
				
		return bmp;
    }
	
	public static Bitmap createLineBitmap(Bitmap bitmap, String red, String green, String blue, String line) {
		// Each colour string must parse as an integer, otherwise NumberFormatException is thrown.
		int mColorRed = Integer.valueOf(red);				
		int mColorBlue = Integer.valueOf(blue);
		int mColorGreen = Integer.valueOf(green);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(mColorRed, mColorGreen, mColorBlue));
		        
        
		Bitmap bmp = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
				
		Canvas canvas = new Canvas(bmp);
		
		if (line.equals("lineSQUARE")) {				
			canvas.drawRect(10, 0, 20, 8, paint);
		} else if (line.equals("lineNORMAL")) {
			paint.setStrokeWidth(4);
			
			// The line runs to x = 150 and is clipped at the 30 px edge.
			canvas.drawLine(0, 7, 150, 7, paint);			
		} else if (line.equals("lineTRIANGLE")) {
			// 建立動作路徑
			Path path = new Path();

			path.moveTo(15, 16);  // 起始座標
			path.lineTo(6, 3);    
			path.lineTo(23, 3);   

			// 結束座標
			
			canvas.drawPath(path, paint);
		} else {
			// Any name not matched above gives a filled circle centred at (16, 8) with radius 6.
			canvas.drawCircle(16, 8, 6, paint);
		}
		
		return bmp;
    }
}
