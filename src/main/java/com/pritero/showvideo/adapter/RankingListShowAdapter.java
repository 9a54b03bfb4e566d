/*
 * Shows a fixed table of rankings as rows of icon and title; each inner array holds a drawable
 * resource id as a decimal string at index 0 and the title at index 1.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;

public class RankingListShowAdapter extends BaseAdapter {
	private String[][] mRankings;
	private Context mContext;

	public RankingListShowAdapter(Context cxt, String[][] rankings) {
		mContext = cxt;
		mRankings = rankings;
	}

	@Override
	public int getCount() {
		return mRankings.length;
	}

	@Override
	public Object getItem(int position) {
		return mRankings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView list_head_img;
		TextView list_title;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both branches end in createView; only a missing convertView needs a fresh inflate first.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_show_item, null);
			convertView = createView(convertView, position);
		} else {
			convertView = createView(convertView, position);
		}
		return convertView;
	}

	public View createView(View convertView, int position) {
		// A new holder is made on every call and never stored as a tag, so the views are looked up
		// again on each bind; index 0 must parse as an int for getDrawable.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.list_head_img = (ImageView) convertView.findViewById(R.id.list_head_img);
		viewHolder.list_title = (TextView) convertView.findViewById(R.id.list_title);
		viewHolder.list_head_img.setImageDrawable(mContext.getResources().getDrawable(Integer.parseInt(mRankings[position][0])));
		viewHolder.list_title.setText(mRankings[position][1]);
		return convertView;

	}
}
