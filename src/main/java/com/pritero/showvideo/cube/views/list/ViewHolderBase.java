package com.pritero.showvideo.cube.views.list;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Holds the views of one list item: {@link #createView} builds them once, {@link #showData} binds
 * an item each time the view is shown.
 */
public abstract class ViewHolderBase<T> {

	public abstract View createView(LayoutInflater layoutInflater);

	public abstract void showData(int position, T itemData);
}
