/*
 * Stand-in for the AdMob SDK's ad view (the SDK is not served by any registry; no ad is rebuilt):
 * an empty view that never loads or shows an ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
