package com.pritero.showvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that does not scroll by itself: it is as tall as all its rows (see MyGridView), for the
 * grids of the attention page inside its ScrollView.
 */
public class GridViewForbiddenScroll extends MyGridView {

	public GridViewForbiddenScroll(Context context) {
		super(context);
	}

	public GridViewForbiddenScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
