package com.pritero.showvideo.adapter;

import android.view.View;

/**
 * Builds the tab view for each page of a ScrollingTabsView.
 */
public interface TabsAdapter {
	public View getView(int position);
}
