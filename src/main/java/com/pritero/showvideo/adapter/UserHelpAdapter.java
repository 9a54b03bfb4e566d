/*
 * Shows help entries as an accordion, where each row has a title and a content text and at most
 * one entry's content and divider are visible. setClickPosition records the tapped title and
 * redraws the list. getView compares each row's title with that title to decide what is visible.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;

public class UserHelpAdapter extends BaseAdapter
{
	private Context		mContext	= null;
	/**
	 * A parallel array to mTitles. getView reads mContents at every index of mTitles, so it must
	 * be at least as long.
	 */
	private String[]			mTitles		= null;
	private String[]			mContents		= null;
	private LayoutInflater		mInflater	= null;
	/**
	 * Empty or null means every entry is collapsed. Titles are matched with equals, so duplicate
	 * titles expand together.
	 */
	private String	mCurrentTitle				= "";

	public UserHelpAdapter(Context cxt, String[] titles, String[] contents)
	{
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mTitles = titles;
		mContents = contents;
	}

	@Override
	public int getCount()
	{
		return mTitles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mTitles[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.userhelp_item, null);
			viewHolder.userhelp_title_textview = (TextView) convertView
					.findViewById(R.id.userhelp_title_textview);
			viewHolder.userhelp_content_textview = (TextView) convertView
					.findViewById(R.id.userhelp_content_textview);
			viewHolder.divider_line_imageview = (ImageView) convertView.findViewById(R.id.divider_line_imageview);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.userhelp_title_textview.setText(mTitles[position]);
		viewHolder.userhelp_content_textview.setText(mContents[position]);
		// Both the content and the divider are set on every bind, so a recycled row cannot stay
		// expanded.
		if (!TextUtils.isEmpty(mCurrentTitle))
		{
			if (mCurrentTitle.equals(mTitles[position]))
			{
				viewHolder.userhelp_content_textview.setVisibility(View.VISIBLE);
				viewHolder.divider_line_imageview.setVisibility(View.VISIBLE);
			} else
			{
				viewHolder.userhelp_content_textview.setVisibility(View.GONE);
				viewHolder.divider_line_imageview.setVisibility(View.GONE);
			}
		} else
		{
			viewHolder.userhelp_content_textview.setVisibility(View.GONE);
			viewHolder.divider_line_imageview.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Toggles the open entry. Tapping "A" expands A, tapping "A" again sets null and collapses
	 * all, and tapping "B" while A is open switches to B. An empty or null title collapses
	 * everything, and notifyDataSetChanged re-runs getView for the visible rows.
	 */
	public void setClickPosition(String title)
	{
		if (!TextUtils.isEmpty(title))
		{
			if (title.equals(mCurrentTitle))
			{
				mCurrentTitle = null;
			} else
			{
				mCurrentTitle = title;
			}
		} else
		{
			mCurrentTitle = null;
		}
		this.notifyDataSetChanged();
	}

	static class ViewHolder
	{
		private TextView	userhelp_title_textview;
		private TextView	userhelp_content_textview;
		private ImageView divider_line_imageview;
	}
}
