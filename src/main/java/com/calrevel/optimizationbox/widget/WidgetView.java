/*
 * Draws a horizontal strip of tinted shortcut icons on a SurfaceView, with a marker under each
 * icon and, optionally, dividers between neighbours. All appearance settings live in static
 * fields, so every instance and the static setters called from settings screens share one
 * configuration. While the surface exists, a single background thread calls postInvalidate every
 * 300 ms, so each onDraw repaints from whatever the static fields hold at that moment. onMeasure
 * pins the view to the display width and a fixed height.
 */
package com.calrevel.optimizationbox.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WidgetView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Icon resource ids as decimal strings, filled by setWidgetIcon; onDraw reads the first
	 * mWidgetCount entries, so this must hold at least that many parseable numbers.
	 */
	private static String[] mWidgetIcon;
	private static int mWidgetCount = 0;
	private static String mIconLine = "";
	private static String mIconType = "";
	private static boolean mIconOver = false;
	private static boolean mIconBorder = false;
	/**
	 * Both color arrays are ordered alpha, red, green, blue, the same argument order as
	 * Color.argb.
	 */
	private static int[] mIconColor = { 255, 255, 255, 255 };
	private static int[] mBackgroundColor = { 255, 0, 0, 0 };
	private ScheduledExecutorService service = null;
	private Bitmap image;
	private int height;
	private int disWidth;
	
	public WidgetView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		getHolder().addCallback(this);
		// An int argument resolves to View.setBackgroundColor, not the static int[] setter further
		// down.
		setBackgroundColor(Color.argb(80,255,255,255));

		// Only this bitmap's width is used later, for placing icons; it is scaled to 35x35, the
		// same size as each drawn icon.
		image = BitmapFactory.decodeResource(getResources(), R.drawable.widget_shortcut);  
		image = Bitmap.createScaledBitmap(image, 35, 35 ,true);
		// With the bitmap scaled to 35 px, this always picks 120.
		height = (120 > image.getHeight()) ? 120 : image.getHeight();	
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disWidth = disp.getWidth();
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{		
		canvas.drawColor(Color.argb(mBackgroundColor[0], mBackgroundColor[1], mBackgroundColor[2], mBackgroundColor[3]));		
		
		Paint mPaintLine = new Paint();
		Paint mPaintIcon = new Paint();
		Paint mPaintBorder = new Paint();
		mPaintBorder.setColor(Color.WHITE);
		mPaintBorder.setAlpha(125);
        Path path = new Path(); 
        
		String[] mIconList = mWidgetIcon;
		// Splits the width into mWidgetCount + 1 slots so that icons centre on the slot
		// boundaries; for example, width 480 with 3 icons gives iconWidth 120 and centres at 120,
		// 240 and 360.
		int iconWidth = getWidth() / (mWidgetCount + 1);
		mPaintLine.setColor(Color.argb(mIconColor[0], mIconColor[1], mIconColor[2], mIconColor[3]));
		// A multiply of 0 clears each icon's own RGB and the add term replaces it, so every pixel
		// takes the icon color while keeping its alpha; alpha is lowered separately by
		// setIconAlpha.
		LightingColorFilter filterIcon = new LightingColorFilter(0, Color.rgb(mIconColor[1], mIconColor[2], mIconColor[3]));
		mPaintIcon.setFilterBitmap(true);
		mPaintIcon.setColorFilter(filterIcon);

		int[] iconCenterX = new int[mWidgetCount];
		
		for(int i = 0; i < mWidgetCount; i++)
		{
			// Each entry is parsed as a resource id and decoded again on every frame.
			Bitmap imageIcon = BitmapFactory.decodeResource(getResources(), Integer.valueOf(mIconList[i])); 
			Bitmap newBit = Bitmap.createScaledBitmap(imageIcon, 35, 35 ,true);
			
			// The left edge is the slot boundary minus half of 35 (17), so with iconWidth 120 the
			// first icon starts at x 103.
			canvas.drawBitmap(setIconAlpha(newBit, mIconColor[0]), iconWidth - (image.getWidth() / 2) + (iconWidth * i), 15, mPaintIcon);
			iconCenterX[i] = iconWidth - (image.getWidth() / 2) + (iconWidth * i) + (newBit.getWidth() / 2);
			// Any mIconLine other than the three named styles, including the initial "" and
			// "lineCIRCLE", falls through to the circle.
			if(mIconLine.equals("lineSQUARE"))
				canvas.drawRect((iconWidth * i) + iconWidth - 5, 75, (iconWidth * i) + iconWidth + 5, 85, mPaintLine);
			else if(mIconLine.equals("lineTRIANGLE"))
			{
				path.moveTo((iconWidth * i) + iconWidth, 84);
				path.lineTo((iconWidth * i) + iconWidth - 7, 76);
				path.lineTo((iconWidth * i) + iconWidth + 7, 76);	
				
				canvas.drawPath(path, mPaintLine);
			}
			else if(mIconLine.equals("lineNORMAL"))
			{
				mPaintLine.setStrokeWidth(4);
				canvas.drawLine((iconWidth * i) + iconWidth - 18, 83, (iconWidth * i) + iconWidth + 18, 83, mPaintLine);
			}
			else
				canvas.drawCircle((iconWidth * i) + iconWidth, 85, 6, mPaintLine);
			
			// The divider sits midway between this icon's centre and the previous one, for example
			// (120 + 240) / 2 = 180; the first icon has no left neighbour, so it gets none.
			if(mIconBorder && i != 0)
			{
				mPaintBorder.setStrokeWidth(2);
				canvas.drawLine((iconCenterX[i] + iconCenterX[i - 1]) / 2, 15, (iconCenterX[i] + iconCenterX[i - 1]) / 2, 100, mPaintBorder);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Ignores the parent's measure specs and always takes the full display width and the
		// height chosen in the constructor.
		setMeasuredDimension(disWidth, height);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int h) 
	{
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{		
		service = Executors.newSingleThreadScheduledExecutor();

		// The task runs off the UI thread, which is why it uses postInvalidate rather than
		// invalidate.
		service.scheduleAtFixedRate(task, 0, 300, TimeUnit.MILLISECONDS);
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// surfaceCreated builds a new executor each time, so shutting this one down stops repaints
		// until the surface comes back.
		service.shutdown();
		service = null;
	}
	
	private final Runnable task = new Runnable() 
	{
		public void run() 
		{
			postInvalidate();
		}
	};
	
	/**
	 * Lowers each pixel's alpha by 255 - alpha, clamped at 0, and keeps its RGB bits. An immutable
	 * bitmap is copied first because setPixels needs a mutable one.
	 */
	public Bitmap setIconAlpha(Bitmap img, int alpha)
	{	
		if(!img.isMutable())
			img = img.copy(Bitmap.Config.ARGB_8888, true);
		
		// Removing the minus sign yields 255 - alpha for alpha in 0..255; for example, alpha 200
		// gives 55.
		int newAlpha = Integer.valueOf(String.valueOf(alpha - 255).replace("-", ""));
		int width=img.getWidth();  
		int height=img.getHeight();  
		int[] pixels=new int[width*height];  
		int alphaColor = 0;
		
		//convert the Bitmap to the int array with the size width*height pixels  
		img.getPixels(pixels, 0, width, 0, 0, width, height);  
		for (int i=0; i<height; ++i)
		{  
			for (int j=0;j<width;++j)
			{  
				alphaColor = (pixels[i*width+j]) >>> 24;
				if(alphaColor != 0)
				{
					// With newAlpha 55, a pixel alpha of 255 becomes 200 and 30 becomes 0; fully
					// transparent pixels stay 0.
					alphaColor = alphaColor - newAlpha;
					if(alphaColor < 0)
						alphaColor = 0;
				}
					
				alphaColor = alphaColor << 24;
				// The shift pair clears the top byte, so the XOR simply inserts the new alpha over
				// the unchanged RGB.
				pixels[i*width+j] = ((pixels[i*width+j] << 8) >>> 8) ^ alphaColor;
			}  
		}
		img.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return img;
	}
	
	public void setWidgetCount(int count)
	{
		// Writes the static field, so the count changes for every instance.
		this.mWidgetCount = count;
	}
	
	public int getWidgetCount()
	{
		return mWidgetCount;
	}
	
	public void setWidgetIcon(String icon)
	{
		// Entries must be bare decimal ids, since onDraw parses each one with Integer.valueOf.
		String[] mIcon = icon.split(",");
		mWidgetIcon = new String[mIcon.length];
		
		for(int i = 0; i < mIcon.length; i++)
		{
			mWidgetIcon[i] = mIcon[i];
		}
	}
	
	public String[] getWidgetIcon()
	{
		return mWidgetIcon;
	}
	
	public void setIconLine(String type)
	{
		this.mIconLine = type;
	}
	
	public String getIconLine()
	{
		return mIconLine;
	}
	
	public void setIconType(String type, Context context)
	{
		this.mIconType = type;
		
		// Stores the type, then refreshes the lists of the settings activity that matches the
		// stored widget size; any value other than "WIDGET_SIZE_4_1", including a missing key,
		// selects the 1x1 activity.
		SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		if(sp.getString("WIDGET_SIZE_PREF_KEY", "").equals("WIDGET_SIZE_4_1"))
		{
			WidgetSettings4x1Activity.setSettingsList();
			WidgetSettings4x1Activity.setCustomizeList();
		}
		else
		{
			WidgetSettings1x1Activity.setSettingsList();
			WidgetSettings1x1Activity.setCustomizeList();
		}
	}
	
	public int[] getIconTypeValue()
	{
		// Any type other than the two named ones maps to the default icon set.
		return mIconType.equals("typeHANDWRITTEN") ? Const.WIDGET_SETTINGS_LIST_ICONS_HANDWRITTEN : 
			mIconType.equals("typeKEYBOARD") ? Const.WIDGET_SETTINGS_LIST_ICONS_KEYBOARD : Const.WIDGET_SETTINGS_LIST_ICONS_DEFAULT;
	}
	
	public String getIconType()
	{
		return mIconType;
	}
	
	public void setWidgetOver(boolean set)
	{
		this.mIconOver = set;
	}
	
	public boolean getWidgetOver()
	{
		return mIconOver;
	}
	
	public void setIconBorder(boolean set)
	{
		this.mIconBorder = set;
	}
	
	public boolean getIconBorder()
	{
		return mIconBorder;
	}
	
	/**
	 * Copies the four entries one by one, so the caller's array is not kept; color must have at
	 * least four entries.
	 */
	public static void setIconColor(int[] color)
	{
		mIconColor[0] = color[0];
		mIconColor[1] = color[1];
		mIconColor[2] = color[2];
		mIconColor[3] = color[3];
	}
	
	public String getIconColor()
	{
		// Builds "a,r,g,b", for example "255,255,255,255" for the default white.
		String ret = "";
		ret = ret + String.valueOf(mIconColor[0]) + ",";
		ret = ret + String.valueOf(mIconColor[1]) + ",";
		ret = ret + String.valueOf(mIconColor[2]) + ",";
		ret = ret + String.valueOf(mIconColor[3]);
		
		return ret;
	}
	
	public static void setBackgroundColor(int[] color)
	{
		mBackgroundColor[0] = color[0];
		mBackgroundColor[1] = color[1];
		mBackgroundColor[2] = color[2];
		mBackgroundColor[3] = color[3];
	}
	
	public String getBackgroundColor()
	{
		String ret = "";
		ret = ret + String.valueOf(mBackgroundColor[0]) + ",";
		ret = ret + String.valueOf(mBackgroundColor[1]) + ",";
		ret = ret + String.valueOf(mBackgroundColor[2]) + ",";
		ret = ret + String.valueOf(mBackgroundColor[3]);
		
		return ret;
	}
	
	/**
	 * Restores the defaults that onDraw reads; the widget count, the icon list and mIconOver are
	 * left unchanged.
	 */
	public static void setInitialize()
	{
		mIconColor[0] = 255;// white
		mIconColor[1] = 255;
		mIconColor[2] = 255;
		mIconColor[3] = 255;
		
		mBackgroundColor[0] = 255;// black
		mBackgroundColor[1] = 0;
		mBackgroundColor[2] = 0;
		mBackgroundColor[3] = 0;
		
		mIconBorder = false;
		mIconLine = "lineCIRCLE";
		mIconType = "typeDEFAULT";
	}
}
