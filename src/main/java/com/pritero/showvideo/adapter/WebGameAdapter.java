/*
 * Binds a list of chat room entities to rows that show a background image, a name and an occupant
 * count, and tapping a row opens GameroomActivity with that row's entity. getView reuses rows
 * through ViewHolder tags and loads roombg_url through the supplied ImageLoader into the row
 * image's background. An image fades in only the first time its URI finishes loading; those URIs
 * are tracked in mDisplayedImages until removeDisplayImages clears them. The height of the first
 * laid-out row is measured once and cached in mHeigh, and every later row sizes its transparent
 * overlay to that height directly.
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
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WebGameAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * The caller's list is held by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ChatroomRsEntity> mGetGameRoomListEntity;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	/**
	 * URIs that have already faded in once. The synchronized wrapper makes each contains, add and
	 * clear lock the list, whether the call comes from the loader callback or from
	 * removeDisplayImages.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	
	/**
	 * Pixel height of a laid-out root row, shared by all rows. It stays 0 until a global-layout
	 * pass reports a positive height.
	 */
	private int mHeigh = 0;
	/**
	 * When nonzero, the header image gets a 4:3 box, e.g. 400 gives 400 by 300.
	 */
	private int mWidth = 0;
	
	public WebGameAdapter(Context cxt, ArrayList<ChatroomRsEntity> userInfoList, ImageLoader imageLoader) {
		mContext = cxt;
		mGetGameRoomListEntity = userInfoList;
		mImageLoader = imageLoader;
		mInflater = LayoutInflater.from(cxt);
		// Images are cached in memory and on disk; RoundedBitmapDisplayer with radius 0 leaves the
		// corners square.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	/**
	 * After this, every image fades in again the next time it finishes loading.
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}
	@Override
	public int getCount() {
		return mGetGameRoomListEntity.size();
	}
	@Override
	public Object getItem(int position) {
		return mGetGameRoomListEntity.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The entity is captured as final so the click listener below opens the room for this
		// row's data.
		final ChatroomRsEntity entity = mGetGameRoomListEntity.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.webgame_list_show_item, null);
			viewHolder.root_item_layout = (RelativeLayout) convertView.findViewById(R.id.root_item_layout);
			
			viewHolder.room_headerimage = (ImageView) convertView.findViewById(R.id.room_headerimage);
			viewHolder.transparent_imageview = (ImageView) convertView.findViewById(R.id.transparent_imageview);
			viewHolder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.count_textview = (TextView) convertView.findViewById(R.id.count_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind, replacing the one left from the row's previous
		// position, so a recycled row opens its current room.
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,GameroomActivity.class);
				mIntent.putExtra("chatroomRs", entity);
				mContext.startActivity(mIntent);
			}
		});
		if(mWidth !=0){
			LayoutParams params = new LayoutParams((MarginLayoutParams) new LayoutParams(mWidth, mWidth * 3/4));
			viewHolder.room_headerimage.setLayoutParams(params);
		}
		if (!TextUtils.isEmpty(entity.roombg_url)) {
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.roombg_url, viewHolder.room_headerimage, mOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The bitmap is drawn as the view's background rather than its source,
							// so the source is cleared first; the no-URL branch below also uses
							// the background.
							holder.room_headerimage.setImageBitmap(null);
							holder.room_headerimage.setBackgroundDrawable(new BitmapDrawable(mContext
									.getResources(), loadedImage));

							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								// Only the first completion for each URI animates; later loads of
								// the same URI, e.g. after scrolling back, appear without the
								// fade.
								boolean firstDisplay = !mDisplayedImages.contains(imageUri);
								if (firstDisplay) {
									FadeInBitmapDisplayer.animate(imageView, 1000);
									mDisplayedImages.add(imageUri);
								}
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
		} else {
			// With no URL no load starts, and the placeholder background is used instead.
			viewHolder.room_headerimage.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}
		if (!TextUtils.isEmpty(entity.roomname)) {
			viewHolder.name_textview.setText(entity.roomname);
		} else {
			// Reset to empty so a recycled row does not keep the previous room's name.
			viewHolder.name_textview.setText("");
		}
		
		// Until a height is known, each bound row registers a listener. The first callback with a
		// positive height stores it in mHeigh, sizes the overlay and removes itself, so later
		// binds take the else branch and size the overlay at once.
		if(mHeigh==0){
			ViewTreeObserver mViewTreeObserverm = viewHolder.root_item_layout.getViewTreeObserver();
			final ViewHolder holder = viewHolder;
			mViewTreeObserverm.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					mHeigh = holder.root_item_layout.getHeight();
					if (mHeigh>0) {
						LayoutParams params = new LayoutParams((MarginLayoutParams) new LayoutParams(LayoutParams.MATCH_PARENT,mHeigh));
						holder.transparent_imageview.setLayoutParams(params);
						
						holder.root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}else{
			LayoutParams params = new LayoutParams((MarginLayoutParams) new LayoutParams(LayoutParams.MATCH_PARENT,mHeigh));
			viewHolder.transparent_imageview.setLayoutParams(params);
		}
		// Both counts must be non-empty. If parsing fails the values stay 0; for max "x" and cur
		// "5", max throws first, so both remain 0 and the normal colour is used. For cur "12" and
		// max "10" the text turns red, and for cur "8" and max "10" it keeps the normal colour.
		// Both branches format the raw strings with the same resource.
		if (!TextUtils.isEmpty(entity.max_count) && !TextUtils.isEmpty(entity.cur_count)) {
			int max_count = 0;
			int cur_count = 0;
			try {
				max_count = Integer.parseInt(entity.max_count);
				cur_count = Integer.parseInt(entity.cur_count);
			} catch (Exception e) {}
			if (cur_count > max_count) {
				viewHolder.count_textview.setTextColor(mContext.getResources().getColor(R.color.red));
				viewHolder.count_textview.setText(String.format(mContext.getResources().getString(
						R.string.userinfo_res_broadcasttextcount), entity.cur_count, entity.max_count));
			} else {
				viewHolder.count_textview.setTextColor(mContext.getResources().getColor(
						R.color.ue_myinfo_address_color));
				viewHolder.count_textview.setText(String.format(mContext.getResources().getString(
						R.string.userinfo_res_broadcasttextcount), entity.cur_count, entity.max_count));
			}
		} else {
			// Cleared so a recycled row shows no stale count; the text colour is left as it was
			// last set.
			viewHolder.count_textview.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView room_headerimage;
		ImageView transparent_imageview;
		TextView name_textview;
		TextView count_textview;
		RelativeLayout root_item_layout;
	}
}
