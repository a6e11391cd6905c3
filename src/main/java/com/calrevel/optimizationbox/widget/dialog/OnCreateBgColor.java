/*
 * Builds a color-picker dialog with red, green, blue and alpha seek bars and a preview swatch,
 * used here for the widget background. State lives in static fields: colorDialog seeds the working
 * values mColor and mAlpha from the saved background when where is 3, splits mColor into channel
 * fields, and every seek-bar callback writes its channel back into both. Only the positive button
 * commits: it packs alpha, red, green and blue into mRGBA and, for where 3, saves the working
 * values and passes mRGBA to WidgetView. Cancelling leaves mBgColor untouched, so the next opening
 * starts again from the last confirmed color.
 */
package com.calrevel.optimizationbox.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.widget.WidgetView;

public class OnCreateBgColor 
{
	private static View mDialogView;
	private static LayoutInflater mInflater;
	/**
	 * Saved background alpha, written only on confirm; mAlpha is the working copy that the alpha
	 * bar edits.
	 */
	private static int mBgAlpha = 255;
	private static int mRedColor = 255;
	private static int mGreenColor = 255;
	private static int mBlueColor = 255;
	private static int mAlpha = 255;
	/**
	 * Ordered alpha, red, green, blue to match WidgetView's color arrays; the same array is
	 * refilled on each confirmation.
	 */
	private static int[] mRGBA = { 255, 255, 255, 255 };
	/**
	 * mColor starts opaque white and mBgColor opaque black. Only the low 24 bits feed the sliders,
	 * and alpha is held separately in mAlpha.
	 */
	private static int mColor = 	Color.WHITE,	
					  mBgColor = Color.BLACK;

	public static void colorDialog(final int where, Context context)
	{
		// Only where 3 is handled; any other value leaves mColor and mAlpha as the previous dialog
		// left them.
		switch(where)
		{
			// background color
			case 3:	mColor = mBgColor;
					mAlpha = mBgAlpha;
				 	break;
		}
		
		// For example, opaque black 0xFF000000 gives 0, 0 and 0; the alpha byte of mColor is
		// ignored here.
		mRedColor =  (mColor & 0x00ff0000) >> 16 ;
		mGreenColor =(mColor & 0x0000ff00) >> 8 ;
		mBlueColor =  mColor & 0x000000ff;
		
		mInflater = LayoutInflater.from(context);
		mDialogView = mInflater.inflate(R.layout.widget_bg_color_dialog, null);
		final TextView viewer = (TextView)mDialogView.findViewById(R.id.colorPickerViewer);
		
		viewer.setBackgroundColor(Color.argb(mAlpha, (mColor & 0x00ff0000) >> 16, (mColor & 0x0000ff00) >> 8, mColor & 0x000000ff));
		SeekBar seekBar = (SeekBar)mDialogView.findViewById(R.id.colorPickerSeekBarR);
		// Progress is set before the listener is attached, so this starting value does not pass
		// through the listener.
		seekBar.setProgress((mColor & 0x00ff0000) >> 16);
		
		// All three callbacks do the same work, so the channel and the preview stay current while
		// dragging as well as at its start and end.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{		
				int r = seekBar.getProgress();
				mRedColor = r;
				// Clears the red byte and ORs in the new value; for example, mColor 0xFF000000
				// with r 128 becomes 0xFF800000.
				mColor = (mColor & ~0x00ff0000) | (r << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}			

			public void onStartTrackingTouch(SeekBar seekBar) 
			{			
				int r = seekBar.getProgress();
				mRedColor = r;
				mColor = (mColor & ~0x00ff0000) | (r << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}		
	
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{			
				int r = seekBar.getProgress();
				mRedColor = r;
				mColor = (mColor & ~0x00ff0000) | (r << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});
		
		seekBar = (SeekBar)mDialogView.findViewById(R.id.colorPickerSeekBarG);
		seekBar.setProgress((mColor & 0x0000ff00) >> 8);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{		
				int g = seekBar.getProgress();
				mGreenColor = g;
				mColor = (mColor & ~0x0000ff00) | (g << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}			

			public void onStartTrackingTouch(SeekBar seekBar) 
			{			
				int g = seekBar.getProgress();
				mGreenColor = g;
				mColor = (mColor & ~0x0000ff00) | (g << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}		
	
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{			
				int g = seekBar.getProgress();
				mGreenColor = g;
				mColor = (mColor & ~0x0000ff00) | (g << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});
		
		seekBar = (SeekBar)mDialogView.findViewById(R.id.colorPickerSeekBarB);
		seekBar.setProgress(mColor & 0x000000ff);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{		
				int b = seekBar.getProgress();
				mBlueColor = b;
				mColor = (mColor & ~0x000000ff) | b;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}			

			public void onStartTrackingTouch(SeekBar seekBar) 
			{			
				int b = seekBar.getProgress();
				mBlueColor = b;
				mColor = (mColor & ~0x000000ff) | b;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}		
	
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{			
				int b = seekBar.getProgress();
				mBlueColor = b;
				mColor = (mColor & ~0x000000ff) | b;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});
		
		seekBar = (SeekBar)mDialogView.findViewById(R.id.colorPickerSeekBarA);
		seekBar.setProgress(mAlpha);
		
		// Alpha is kept apart from mColor, so these callbacks change only mAlpha and the preview.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{		
				int a = seekBar.getProgress();
				mAlpha = a;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}			

			public void onStartTrackingTouch(SeekBar seekBar) 
			{			
				int a = seekBar.getProgress();
				mAlpha = a;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}		
	
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{			
				int a = seekBar.getProgress();
				mAlpha = a;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(mDialogView);		
		alert.setPositiveButton(context.getString(R.string.manage_system_sure), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{						
				// Index 0 holds alpha because WidgetView.setBackgroundColor feeds its array to
				// Color.argb in that order.
				mRGBA[0] = mAlpha;
				mRGBA[1] = mRedColor;
				mRGBA[2] = mGreenColor;
				mRGBA[3] = mBlueColor;
				
				switch(where)
				{
					// background color
					case 3:		mBgColor = mColor;
							    mBgAlpha = mAlpha;
								// WidgetView copies the entries, so later refills of mRGBA do not
								// change the background it stores.
								WidgetView.setBackgroundColor(mRGBA);
								break;
				}
			}
		});		
		alert.show();
	}
	
	/**
	 * Resets only the saved background and the working color; mAlpha and the channel fields keep
	 * their values until the next colorDialog, which for where 3 reloads mAlpha from mBgAlpha.
	 */
	public static void setInitialize()
	{
		mBgAlpha = 255;
		
		mColor = 	   Color.WHITE;
		mBgColor = Color.BLACK;						
	}
}
