/*
 * Feeds an int array of drawable ids to a grid, one image cell per entry. The array is held by
 * reference, and getItem returns the id itself.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 表情面板一页的表情格子，每格显示一个表情图片
 */
public class ChattingHeaderAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mFaceResIDs;

	public ChattingHeaderAdapter(Context context, int[] faceResIDs) {
		mContext = context;
		mFaceResIDs = faceResIDs;
	}

	@Override
	public int getCount() {
		return mFaceResIDs.length;
	}

	@Override
	public Object getItem(int position) {
		return mFaceResIDs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// New cells are a fixed 32 dp square scaled to fit, so every face has the same
			// footprint.
			imageView = new ImageView(mContext);
			int size = DipUtils.dip2px(mContext, 32);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// An id of 0 clears the image, so a recycled cell at that position shows nothing.
		if (mFaceResIDs[position] != 0)
			imageView.setImageResource(mFaceResIDs[position]);
		else
			imageView.setImageDrawable(null);
		return imageView;
	}
}
