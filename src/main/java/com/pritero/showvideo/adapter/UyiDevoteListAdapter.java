/*
 * Renders a room's contribution ranking, one row per list entry, using the row position as the
 * rank. Each row either loads the contributor's head icon or shows a default image. The first
 * three rows get a red badge and avatar border, and the rest are grey. Username and count are
 * rendered as HTML. Tapping a row clears ChatroomActivity's static isPressEnter flag and opens
 * MainMyInfoActivity with that entry's userid as friendid. Rows are recycled through a ViewHolder
 * kept in the view tag, so every bind rewrites each view.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiDevoteListAdapter extends BaseAdapter
{
	private ArrayList<GetRoomDevoteListRsEntity>	mGetRoomDevoteListRsEntity	= null;
	private Activity									mActivity				= null;
	private LayoutInflater							mInflater				= null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public UyiDevoteListAdapter(Activity at, ArrayList<GetRoomDevoteListRsEntity> list)
	{
		mActivity = at;
		mInflater = LayoutInflater.from(mActivity);
		mGetRoomDevoteListRsEntity = list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount()
	{
		return mGetRoomDevoteListRsEntity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetRoomDevoteListRsEntity.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Read before the holder is set up, so the listeners below can capture it. The rank comes
		// from position, so the list must already be ordered.
		final GetRoomDevoteListRsEntity entity = mGetRoomDevoteListRsEntity.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.devote_list_show_item, null);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView
					.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView
					.findViewById(R.id.userinfo_username_textview);
			viewHolder.rankingposition_textview = (TextView) convertView
					.findViewById(R.id.rankingposition_textview);
			viewHolder.userinfo_value_textview = (TextView) convertView
					.findViewById(R.id.userinfo_value_textview);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(!TextUtils.isEmpty(entity.headiconurl)){
			// A final copy is needed because viewHolder is assigned on two paths and so cannot be
			// captured by the anonymous listener.
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1)
				{
					
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2)
				{
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap bitmap)
				{
					// Clears any background and sets the loaded avatar as the image of the
					// circular view.
					holder.userinfo_header_imageview.setBackgroundDrawable(null);
					holder.userinfo_header_imageview.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1)
				{
					
				}});
		}
		else
		{
			// Without this, a load started for an earlier row on this recycled view could finish
			// later and replace the default image.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
		}
		
		viewHolder.rankingposition_textview.setText(String.valueOf(position+1));
		// Positions 0 to 2 are ranks 1 to 3 and shown in red. For example, position 5 shows "6" in
		// grey.
		if(position> 2){
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_greyround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
		}else{
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_redround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.red));
		}
		
		// Username and count both go through Html.fromHtml, so any markup in them is rendered.
		// Empty values clear the text left by a recycled row.
		if (!TextUtils.isEmpty(entity.username))
		{
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		}
		else
		{
			viewHolder.userinfo_username_textview.setText("");
		}
		
		if (!TextUtils.isEmpty(entity.count))
		{
			viewHolder.userinfo_value_textview.setText(Html.fromHtml(entity.count));
		}
		else
		{
			viewHolder.userinfo_value_textview.setText("");
		}
		// Rebuilt on each bind, so the intent carries this row's userid and not that of a row the
		// recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				ChatroomActivity.isPressEnter = false;
				mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
			}});
		
		return convertView;
	}

	static class ViewHolder
	{
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView rankingposition_textview;
		TextView userinfo_value_textview;
	}
}
