/*
 * Lets the user set the red, green and blue channels of a color with three seek bars and shows the
 * result live as a text view's background. On confirm it stores the color and passes alpha and
 * channels to WidgetView.setIconColor. All state sits in static fields shared across calls, so
 * values carry from one dialog to the next. The where argument picks the target: 1 loads and saves
 * the icon color, and 2 loads and saves the line color and alpha.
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

public class OnCreateIconColor {

	private static int mIconAlpha = 255;
	private static int mLineAlpha = 255;
	private static int mRedColor = 255, mGreenColor = 255, mBlueColor = 255;
	private static int mAlpha = 255;
	/**
	 * Filled on confirm in the order alpha, red, green, blue, and the same array instance goes to
	 * WidgetView each time.
	 */
	private static int[] mRGBA = { 255, 255, 255, 255 };
	/**
	 * Opaque white, so the first dialog starts at R=G=B=255.
	 */
	private static int mColor = Color.WHITE;
	private static int mIconColor = Color.WHITE;
	private static int mLineColor = Color.WHITE;
	
	/**
	 * A where other than 1 or 2 skips the load, so the dialog opens on whatever mColor and mAlpha
	 * the last call left, and confirming then only fills mRGBA.
	 */
	public static void colorDialog(final int where, final Context context) {
		switch(where) {
			case 1:
				mColor = mIconColor;
				mAlpha = mIconAlpha;
				break;
			case 2:
				mColor = mLineColor;
				mAlpha = mLineAlpha;
				break;
		}
		
		// RGB 값 구하기
		mRedColor = (mColor & 0x00ff0000) >> 16;
		mGreenColor = (mColor & 0x0000ff00) >> 8;
		mBlueColor = mColor & 0x000000ff;

		LayoutInflater mInflater = LayoutInflater.from(context);
		View mDialogView = mInflater.inflate(R.layout.widget_icon_color_dialog, null);

		final TextView viewer = (TextView) mDialogView.findViewById(R.id.colorPickerViewer);
		viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));

		// R
		final SeekBar seekBarR = (SeekBar) mDialogView.findViewById(R.id.colorPickerSeekBarR);
		// Progress is set before the listener is attached, so none of the handlers below runs for
		// this initial value.
		seekBarR.setProgress((mColor & 0x00ff0000) >> 16);
		seekBarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mRedColor = seekBarR.getProgress();
				// The mask clears only the red byte and keeps alpha, green and blue; with mColor
				// 0xFF3366CC and progress 200 (0xC8) the result is 0xFFC866CC. This relies on
				// progress staying within 0..255, since a larger value would reach the alpha byte.
				mColor = (mColor & 0xff00ffff) | (mRedColor << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mRedColor = seekBarR.getProgress();
				mColor = (mColor & 0xff00ffff) | (mRedColor << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mRedColor = seekBarR.getProgress();
				mColor = (mColor & 0xff00ffff) | (mRedColor << 16);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});

		// G
		final SeekBar seekBarG = (SeekBar) mDialogView.findViewById(R.id.colorPickerSeekBarG);
		seekBarG.setProgress((mColor & 0x0000ff00) >> 8);
		seekBarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mGreenColor = seekBarG.getProgress();
				mColor = (mColor & 0xffff00ff) | (mGreenColor << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mGreenColor = seekBarG.getProgress();
				mColor = (mColor & 0xffff00ff) | (mGreenColor << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mGreenColor = seekBarG.getProgress();
				mColor = (mColor & 0xffff00ff) | (mGreenColor << 8);
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});

		// B
		final SeekBar seekBarB = (SeekBar) mDialogView.findViewById(R.id.colorPickerSeekBarB);
		seekBarB.setProgress(mColor & 0x000000ff);
		seekBarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mBlueColor = seekBarB.getProgress();
				mColor = (mColor & 0xffffff00) | mBlueColor;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mBlueColor = seekBarB.getProgress();
				mColor = (mColor & 0xffffff00) | mBlueColor;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mBlueColor = seekBarB.getProgress();
				mColor = (mColor & 0xffffff00) | mBlueColor;
				viewer.setBackgroundColor(Color.argb(mAlpha, mRedColor, mGreenColor, mBlueColor));
			}
		});

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(mDialogView);
		alert.setPositiveButton(context.getString(R.string.manage_system_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK, send color
				mRGBA[0] = mAlpha;
				mRGBA[1] = mRedColor;
				mRGBA[2] = mGreenColor;
				mRGBA[3] = mBlueColor;
				switch(where) {
					case 1: // icon set
						// Only the packed color is kept for the icon, and mIconAlpha is left as it
						// was.
						mIconColor = mColor;
						WidgetView.setIconColor(mRGBA);
						break;
					case 2: // set line color and alpha
						mLineColor = mColor;
						mLineAlpha = mAlpha;
						WidgetView.setIconColor(mRGBA);
						break;
				}
			}
		});
		alert.show();
	}
	
	/**
	 * Resets the icon and line colors to white and the icon alpha to 255, so the next dialog for
	 * either target starts at R=G=B=255; mLineAlpha keeps its value.
	 */
	public static void setInitialize(){
		mIconAlpha = 255;
		mColor = Color.WHITE;
		mLineColor = Color.WHITE;
		mIconColor = Color.WHITE;
	}
	
}
