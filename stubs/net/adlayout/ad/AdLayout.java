/*
 * Stand-in for the ad banner SDK's AdLayout view (the SDK is not served by any registry).
 * It shows no ad and calls no listener.
 */
package net.adlayout.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdLayout extends LinearLayout {
	public AdLayout(Context context) {
		super(context);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdLayoutListener(AdLayoutListener listener) {
	}

	public void onDestroy() {
	}
}
