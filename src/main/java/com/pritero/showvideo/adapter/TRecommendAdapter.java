/*
 * Binds a list of chatroom entries to recommendation tiles. The constructor reads the saved screen
 * width once. For each tile, setValue uses that width to give the cover image and a transparent
 * overlay the same height, loads the cover through the shared ImageLoader, and fills in the level
 * icon, name and online count. Tapping the overlay asks the application object to finish the
 * running chatroom activity, then opens ChatroomActivity for that entry. Rows are recycled through
 * a ViewHolder kept in the view tag, so every bind must rewrite each view it touches.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.ArrayList;

public class TRecommendAdapter extends BaseAdapter
{
	private Context											mContext				= null;
	private LayoutInflater									mInflater				= null;
	/**
	 * Only the reference is stored. Changes the caller makes to this list appear after
	 * notifyDataSetChanged, and getCount returns its current size.
	 */
	private ArrayList<ChatroomRsEntity>						mTodayCommandLists		= null;
	private DisplayImageOptions								mOptions				= null;
	private ImageLoader										mImageLoader			= null;
	private int mDisplayWidth = 0;

	public TRecommendAdapter(Context cxt, ArrayList<ChatroomRsEntity> list)
	{
		mContext = cxt;
		mTodayCommandLists = list;
		mInflater = LayoutInflater.from(cxt);
		mImageLoader = ImageLoader.getInstance();
		// Covers are cached in memory and on disk and decoded as RGB_565, which uses half the
		// memory per pixel of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		String displayWidth = SharePreferenceSave.getInstance(mContext).getParameterSharePreference(
				"displayWidth");
		// 获取手机屏幕的宽
		if (!TextUtils.isEmpty(displayWidth) && !"null".equals(displayWidth))
		{
			// Stays 0 when no width is saved or the saved text is "null". Any other non-numeric
			// text makes parseInt throw NumberFormatException out of the constructor.
			mDisplayWidth = Integer.parseInt(displayWidth);
		}
	}

	@Override
	public int getCount()
	{
		return mTodayCommandLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mTodayCommandLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hallrecommend_list_show_item, null);
			viewHolder.userlevel_left_textview = (TextView) convertView
					.findViewById(R.id.userlevel_left_textview);
			viewHolder.onlinecount_left_textview = (TextView) convertView
					.findViewById(R.id.onlinecount_left_textview);
			viewHolder.recommend_imageview = (ImageView) convertView
					.findViewById(R.id.recommend_imageview);
			viewHolder.userlevel_left_imageview = (ImageView) convertView
					.findViewById(R.id.userlevel_left_imageview);
			viewHolder.transparent_imageview = (ImageView) convertView
					.findViewById(R.id.transparent_imageview);
			viewHolder.topstar_imageview = (ImageView) convertView
					.findViewById(R.id.topstar_imageview);
			viewHolder.friendheader_layout = (RelativeLayout) convertView
					.findViewById(R.id.friendheader_layout);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setValue(viewHolder, position);
		return convertView;
	}

	private void setValue(ViewHolder viewHolder, int position)
	{
		final ChatroomRsEntity entity = mTodayCommandLists.get(position);
		// Half of the width left after two 8dp margins. For example, a 720 px width with dip2px
		// returning 16 gives (720 - 32) / 2 = 344 px of height.
		final int mViewHight = (mDisplayWidth - DipUtils.dip2px(mContext, 8)*2)/2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mViewHight);
		viewHolder.recommend_imageview.setLayoutParams(params);
		// Clears the cover a recycled row left as its background, so the old picture is not shown
		// while the new one loads.
		viewHolder.recommend_imageview.setBackgroundResource(0);
		mImageLoader.displayImage(entity.roomimage,  viewHolder.recommend_imageview, mOptions, new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String arg0, View arg1)
			{
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
			{
				
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap)
			{
				// The loaded cover becomes the background drawable, which is stretched to the
				// view's bounds. The image bitmap is cleared so nothing is drawn over it.
				viewHolder.recommend_imageview.setImageBitmap(null);
				viewHolder.recommend_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1)
			{
				
			}});
		// The level drawable is chosen by ChatroomUtil from usertalentlevel alone and is reset on
		// every bind.
		viewHolder.userlevel_left_imageview.setBackgroundResource(ChatroomUtil
				.getTalentLevelDrawableID(entity.usertalentlevel));
		// Empty name or count clears the text, so a recycled row never keeps the previous entry's
		// values.
		if (!TextUtils.isEmpty(entity.username))
		{
			viewHolder.userlevel_left_textview.setText(entity.username);
		} else
		{
			viewHolder.userlevel_left_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.count))
		{
			viewHolder.onlinecount_left_textview.setText(entity.count);
		} else
		{
			viewHolder.onlinecount_left_textview.setText("");
		}
		// Shares the cover's params object, so the transparent overlay covers exactly the image
		// area and receives the taps.
		viewHolder.transparent_imageview.setLayoutParams(params);
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The running chatroom is finished first, then a new one starts with this row's
				// entity passed as the "chatroomRs" extra.
				MyApplication.getInstance().finishChatroomActivity();
				Intent intent = new Intent(mContext, ChatroomActivity.class);
				intent.putExtra("chatroomRs", entity);
				mContext.startActivity(intent);
			}
		});
		// Both views are hidden on every bind, so no recycled row can leave them visible.
		viewHolder.friendheader_layout.setVisibility(View.GONE);
		viewHolder.topstar_imageview.setVisibility(View.GONE);
	}

	static class ViewHolder
	{
		private RelativeLayout	friendheader_layout;
		private ImageView		recommend_imageview;
		private ImageView		userlevel_left_imageview;
		private TextView		userlevel_left_textview;
		private TextView		onlinecount_left_textview;
		private ImageView		transparent_imageview;
		private ImageView		topstar_imageview;
	}
}
