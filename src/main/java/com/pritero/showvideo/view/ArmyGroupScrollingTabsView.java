package com.pritero.showvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The army group's tab row (appointments, new member review): a ScrollingTabsView whose tabs come
 * from an ArmyGroupScrollingTabsAdapter.
 */
public class ArmyGroupScrollingTabsView extends ScrollingTabsView {

	public ArmyGroupScrollingTabsView(Context context) {
		super(context);
	}

	public ArmyGroupScrollingTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
