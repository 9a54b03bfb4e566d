/*
 * Fills list cells with room entries: each cell's views are looked up once into a ViewHolder kept
 * in the view tag, then rebound on every call with text, a level icon, a room image from the
 * shared ImageLoader and a transparent overlay that opens the chat room on click. The image size
 * is worked out once in the constructor from the screen width. The overlay height is measured from
 * the first laid-out row and stored in mHeigh, which later rows reuse. mDisplayedImages records
 * URIs that have already faded in, so each URI animates only on its first completed load until
 * removeDisplayImages clears it.
 */
package com.pritero.showvideo.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OccRoomAdapter extends BaseAdapter
{
	/**
	 * URIs whose fade-in has already run; it is checked and added to inside the image load
	 * callback.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	private PhoneInformationUtil mUtils;
	/**
	 * Image width: half of the screen width after subtracting dip2px(24); for example, if dip2px
	 * gives 72 on a 1080px screen, the width is (1080-72)/2 = 504.
	 */
	private int mWidth = 0;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	private Activity mActivity;
	private ArrayList<GetOccRoomListEntity> mGetOccRoomList;
	/**
	 * Height of the whole row, 0 until a row has been laid out with a positive height; once set,
	 * it is shared by every later binding.
	 */
	private int mHeigh = 0;
	private MyDialog mMyDialog;

	public OccRoomAdapter(Activity at, ArrayList<GetOccRoomListEntity> list)
	{
		this.mActivity = at;
		this.mGetOccRoomList = list;
		this.mImageLoader = ImageLoader.getInstance();
		this.mMyDialog = MyDialog.getInstance();
		// The field starts at 0, so this branch runs on every construction.
		if (mWidth == 0)
		{
			mUtils = PhoneInformationUtil.getInstance(mActivity);
			mWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity, 24)) / 2;
		}
		mInflater = LayoutInflater.from(mActivity);
		// The stub, empty-URI and failure cases all show the same default image, and loaded images
		// are cached in memory and on disc.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	/**
	 * After clearing, every URI fades in again the next time it finishes loading.
	 */
	public void removeDisplayImages()
	{
		mDisplayedImages.clear();
	}

	@Override
	public int getCount()
	{
		return mGetOccRoomList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetOccRoomList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// Fetched before recycling, and captured by the click listener below, which is replaced on
		// each bind so a reused cell always opens its current entry.
		final GetOccRoomListEntity entity = mGetOccRoomList.get(position);
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.liveroom_list_show_item, null);
			viewHolder.root_item_layout = (RelativeLayout) convertView.findViewById(R.id.root_item_layout);// 根布局
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);// 排名标识显示隐藏
			viewHolder.onlinecount_imageview = (ImageView) convertView.findViewById(R.id.onlinecount_imageview);// 是否正在直播显示隐藏
			viewHolder.liveroom_headerimage = (ImageView) convertView.findViewById(R.id.liveroom_headerimage);// 背景图
			viewHolder.userlevel_imageview = (ImageView) convertView.findViewById(R.id.userlevel_imageview);// 星光等级
			viewHolder.transparent_imageview = (ImageView) convertView.findViewById(R.id.transparent_imageview);// 透明图点击事件
			viewHolder.userlevel_textview = (TextView) convertView.findViewById(R.id.userlevel_textview);// 用户名
			viewHolder.onlinecount_textview = (TextView) convertView.findViewById(R.id.onlinecount_textview);// 直播人数
			viewHolder.address_textview = (TextView) convertView.findViewById(R.id.address_textview);// 用户地址
			viewHolder.occag_textview = (TextView) convertView.findViewById(R.id.occag_textview);// 职业工会名称
			viewHolder.videotype_imageview = (ImageView) convertView.findViewById(R.id.videotype_imageview);// 直播类型
			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled cell keeps the previous row's values, which is why each text branch below
			// sets a value, even "", rather than skipping.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置响应文本数据
		if (!TextUtils.isEmpty(entity.address))
		{
			viewHolder.address_textview.setText(entity.address);
		}
		else
		{
			viewHolder.address_textview.setText(mActivity.getString(R.string.userinfo_res_secret));
		}
		if (!TextUtils.isEmpty(entity.username))
		{
			viewHolder.userlevel_textview.setText(entity.username);
		}
		else
		{
			viewHolder.userlevel_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.count))
		{
			viewHolder.onlinecount_textview.setText(entity.count);
		}
		else
		{
			viewHolder.onlinecount_textview.setText("");
		}
		// 设置星光等级
		int talentIcon = ChatroomUtil.getTalentLevelDrawableID(entity.usertalentlevel);
		viewHolder.userlevel_imageview.setImageResource(talentIcon);
		// 得到控件背景图,重新设置
		if (mWidth != 0)
		{
			// The height is three quarters of the width, so 504 gives 378.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(mWidth, mWidth * 3 / 4));
			viewHolder.liveroom_headerimage.setLayoutParams(params);
		}
		// 设置房间图片
		if (!TextUtils.isEmpty(entity.roomimage))
		{
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.roomimage, viewHolder.liveroom_headerimage, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// The foreground bitmap is cleared and the loaded image is set as the
					// background, so it fills the bounds set by the layout params above.
					holder.liveroom_headerimage.setImageBitmap(null);
					holder.liveroom_headerimage.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));

					if (loadedImage != null)
					{
						ImageView imageView = (ImageView) view;
						// Only a URI not seen before gets the 1000 ms fade-in; repeat loads appear
						// at once.
						boolean firstDisplay = !mDisplayedImages.contains(imageUri);
						if (firstDisplay)
						{
							FadeInBitmapDisplayer.animate(imageView, 1000);
							mDisplayedImages.add(imageUri);
						}

					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
		else
		{
			// Without a URL, the background is reset and any pending load for this view is cancelled.
			mImageLoader.cancelDisplayTask(viewHolder.liveroom_headerimage);
			viewHolder.liveroom_headerimage.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}
		// 透明图点击事件
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Without room data the cell cannot enter a chat room, so a toast with the
				// not-living message is shown instead.
				if (entity != null && entity.mChatroomRsEntity != null)
				{
					ChatroomUtil.getInstance(mActivity, entity.mChatroomRsEntity).enterChatroom(mActivity, entity.mChatroomRsEntity, false);
				}
				else
				{
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_not_living));
				}
			}
		});
		// 重新设置大小和图标
		if (mHeigh == 0)
		{
			final ViewHolder holder = viewHolder;
			// Until a height is known, each bound row adds its own layout listener. The listener
			// keeps firing until its row reports a positive height, then stores it in mHeigh and
			// removes itself.
			ViewTreeObserver mViewTreeObserverm = viewHolder.root_item_layout.getViewTreeObserver();
			mViewTreeObserverm.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@TargetApi(19)
				@Override
				public void onGlobalLayout()
				{
					mHeigh = holder.root_item_layout.getHeight();
					if (mHeigh > 0)
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mHeigh));
						holder.transparent_imageview.setLayoutParams(params);
						holder.root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}
		else
		{
			// Once mHeigh is known, the overlay is sized at once so it covers the full row.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mHeigh));
			viewHolder.transparent_imageview.setLayoutParams(params);
		}
		// 公会名称
		viewHolder.occag_textview.setVisibility(View.VISIBLE);
		// The guild name view is made visible on every bind, because a recycled cell could
		// otherwise keep an earlier state.
		viewHolder.occag_textview.setText(entity.agshortname);
		// 直播标识
		viewHolder.videotype_imageview.setVisibility(View.GONE);
		if (entity.mChatroomRsEntity != null)
		{
			int count = 0;
			try
			{
				// A count that is missing or not numeric leaves count at 0, so "12" shows the
				// online indicator while "" or "abc" hides it. The visible text comes from
				// entity.count, but visibility is decided by this separate count.
				count = Integer.parseInt(entity.mChatroomRsEntity.count);
			}
			catch (Exception e)
			{
			}
			if (count > 0)
			{
				viewHolder.onlinecount_imageview.setVisibility(View.VISIBLE);
				viewHolder.onlinecount_textview.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.onlinecount_imageview.setVisibility(View.GONE);
				viewHolder.onlinecount_textview.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.onlinecount_imageview.setVisibility(View.GONE);
			viewHolder.onlinecount_textview.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated cell so findViewById runs only when a cell is first
	 * inflated.
	 */
	static class ViewHolder
	{
		RelativeLayout root_item_layout;// 根布局
		LinearLayout rankingtype_layout;// 排名标识显示隐藏
		ImageView onlinecount_imageview;// 是否正在直播显示隐藏
		ImageView liveroom_headerimage;// 背景图
		ImageView userlevel_imageview;// 星光等级
		ImageView transparent_imageview;// 透明图点击事件
		TextView userlevel_textview;// 用户名
		TextView onlinecount_textview;// 直播人数
		TextView address_textview;// 用户地址
		TextView occag_textview;// 职业工会名称
		ImageView videotype_imageview;// 直播类型
	}
}
