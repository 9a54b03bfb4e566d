/*
 * Converts between density-independent pixels and screen pixels with the display density, rounding
 * to the nearest pixel.
 */
package com.pritero.showvideo.refresh.view;

import android.content.Context;

/**
 * dip与像素的换算
 */
public class DipUtils {
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// With density 1.5, 45dp gives 45 × 1.5 + 0.5 = 68 after truncation.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
