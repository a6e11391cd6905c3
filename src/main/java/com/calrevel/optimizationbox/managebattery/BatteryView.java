/*
 * Draws a battery reading as white percentage text plus a white arc that sweeps clockwise from the
 * top in proportion to the level. Each draw reads the level from the "batterysave"/"bv"
 * preference. The view measures as a square sized from an optional "radius" XML attribute.
 */
package com.calrevel.optimizationbox.managebattery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

	public int getStrokeWidth() {
		return 7;
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// radius
		float iDensity = getContext().getResources().getDisplayMetrics().density;
		// "dip", "dp" and "sp" values are all multiplied by density, so "50dp" at density 2 gives
		// 100. A bare number is taken as pixels.
		String radiusAttr = attrs.getAttributeValue(null, "radius");
		if (radiusAttr != null) {
			if (radiusAttr.indexOf("dip") >= 0) {
				_radius = (int) (Float.valueOf(radiusAttr.replace("dip", "")) * iDensity);
			} else if (radiusAttr.indexOf("dp") >= 0) {
				_radius = (int) (Float.valueOf(radiusAttr.replace("dp", "")) * iDensity);
			} else if (radiusAttr.indexOf("sp") >= 0) {
				_radius = (int) (Float.valueOf(radiusAttr.replace("sp", "")) * iDensity);
			} else {
				try {
					// An unparsable plain value leaves the default radius of 100.
					_radius = Integer.valueOf(radiusAttr);
				} catch (Exception ex) {
				}
			}
		}

	}

	private int _radius = 100;

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec_width = MeasureSpec.getSize(widthMeasureSpec);
		int spec_height = MeasureSpec.getSize(heightMeasureSpec);
		// Diameter plus 10%: a radius of 100 asks for 220, capped by both offered sizes.
		int mine = (int) (_radius * 2.2);
		int spec_size = Math.min(mine, spec_width);
		spec_size = Math.min(spec_size, spec_height);
		setMeasuredDimension(spec_size, spec_size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint _paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setStyle(Paint.Style.STROKE);
		// Inset by the stroke width so the stroke is not clipped at the edges.
		RectF frame = new RectF(0 + getStrokeWidth(), 0 + getStrokeWidth(), getWidth()
				- getStrokeWidth(), getHeight() - getStrokeWidth());
		// This requires the view's context to be an Activity. It reads 0 when nothing has been
		// stored yet.
		float level =((Activity) getContext()).getSharedPreferences("batterysave",getContext().MODE_PRIVATE).getInt("bv",0);
		
		
		// level is a float, so the text reads like "90.0%".
		String levelText = level + "%";
		Paint _pText = new Paint();
		_pText.setAntiAlias(true);
		_pText.setTextSize(25);
		_pText.setTextAlign(Align.CENTER);
		_pText.setColor(Color.WHITE);
		canvas.drawText(levelText, 0, levelText.length(),
				getWidth() >> 1, (getHeight() + 260) >> 2, _pText);

		_paint.setColor(Color.WHITE);
		_paint.setStrokeWidth(getStrokeWidth());
		// 270 degrees is the top. The sweep is level × 3.6 degrees, so 90 gives 324.
		canvas.drawArc(frame, 270, level*360/100,
				false, _paint);
	}

}
