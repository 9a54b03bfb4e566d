package com.pritero.showvideo.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a {@link PtrFrameLayout} asks before and at a refresh. By default a pull may start only
 * while the content (or a view inside it) cannot scroll up any more.
 */
public abstract class PtrDefaultHandler {

	public abstract void onRefreshBegin(PtrFrameLayout frame);

	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return !canScrollUp(content);
	}

	private static boolean canScrollUp(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
