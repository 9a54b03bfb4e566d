/*
 * Binds a caller-supplied list of ChatroomRsEntity records to rows of a list view. getView
 * inflates the row layout only when no recycled view is given, then always hands the row to
 * createView, which looks up the child views and fills them from the entity at that position. The
 * header picture loads asynchronously through the caller's ImageLoader and options, and its
 * listener swaps the finished bitmap in later. The adapter keeps the caller's list reference
 * rather than a copy, so count, items and binding all read that same list.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;

/**
 * Lists followed chatrooms, one ChatroomRsEntity per row.
 */
public class UyiAttentionChatroomAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows and to read resources and string resources while binding.
	 */
	private Context mContext=null;
	/**
	 * getCount reads this without a null check and outside any try block, so it must be set before
	 * the list view first asks for a count.
	 */
	private ArrayList<ChatroomRsEntity> mChatroomRsQueue=null;
	/**
	 * Supplied by the caller and passed unchanged, together with mOptions, to every displayImage
	 * call.
	 */
	private ImageLoader mImageLoader=null;
	private DisplayImageOptions mOptions=null;
	public UyiAttentionChatroomAdapter(Context cxt,ArrayList<ChatroomRsEntity> chatroomQueue,
			ImageLoader imageLoader,DisplayImageOptions options) {
		this.mContext=cxt;
		this.mChatroomRsQueue=chatroomQueue;
		this.mImageLoader=imageLoader;
		this.mOptions=options;
	}

	@Override
	public int getCount() {
		// An empty list yields zero rows, so createView is never called.
		return mChatroomRsQueue.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Positions outside 0 to size-1 make ArrayList.get throw IndexOutOfBoundsException here,
		// since nothing catches it.
		return mChatroomRsQueue.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position itself, so it follows the slot rather than the entity if the list
		// is reordered.
		return arg0;
	}
	
	
	/**
	 * Groups the row's child views; each field is filled by findViewById with the id of the same
	 * name in the row layout.
	 */
	static class ViewHolder {
		ImageView userinfo_header_imageview;
		ImageView userinfo_useridentity_imageview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		TextView attentionchatroom_area_textview;
		TextView attentionchatroom_count_textview;
		TextView userinfo_time_textview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Both branches rebind through createView, so recycled rows get fresh values.
		if (convertView == null) {
			// With a null parent the root element's layout parameters from the XML are not applied
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.attentionchatroom_list_show_item, null);
			createView(convertView, position);
		} else {
			createView(convertView, position);
		}
		return convertView;
	}

	/**
	 * Any exception thrown while binding is caught and dropped. The row keeps whatever was set
	 * before the throw, and the view is still returned.
	 */
	public View createView(View convertView, int position) {
		try {
			// The entity is fetched first; an out-of-range position throws here, is swallowed by
			// the catch, and the row is returned unchanged.
			ChatroomRsEntity mChatroomRsEntity=mChatroomRsQueue.get(position);
			 // A new holder is built on each call and not stored on the row, so every bind repeats
			 // the lookups; it is final so the image listener can reach it.
			 final ViewHolder viewHolder=new ViewHolder();
			viewHolder.userinfo_header_imageview=(ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_useridentity_imageview=(ImageView) convertView.findViewById(R.id.userinfo_useridentity_imageview);
			viewHolder.userinfo_level01_imageview=(ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview=(ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.userinfo_username_textview=(TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview=(TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.attentionchatroom_area_textview=(TextView) convertView.findViewById(R.id.attentionchatroom_area_textview);
			viewHolder.attentionchatroom_count_textview=(TextView) convertView.findViewById(R.id.attentionchatroom_count_textview);
			viewHolder.userinfo_time_textview=(TextView) convertView.findViewById(R.id.userinfo_time_textview);

			// The identity icon is always hidden in this list.
			viewHolder.userinfo_useridentity_imageview.setVisibility(View.GONE);

			// An empty roomimage falls back to the launcher drawable as background.
			if(!TextUtils.isEmpty(mChatroomRsEntity.roomimage)){
			// displayImage returns before the load finishes; only onLoadingComplete acts, and the
			// other callbacks are empty.
			mImageLoader.displayImage(mChatroomRsEntity.roomimage, viewHolder.userinfo_header_imageview, mOptions,  new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {}
					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {}
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// The loaded bitmap becomes the background, and the image is cleared so
						// only the background shows. A background drawable stretches to the view
						// bounds rather than following scaleType.
						viewHolder.userinfo_header_imageview.setImageBitmap(null);
						viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),bitmap));
					}
					@Override public void onLoadingCancelled(String s, View view) {}
				});		
				}else{
					viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.ic_launche);
				}


			
			// Fields are set when non-empty and cleared otherwise, so a recycled row does not
			// keep the previous row's content.
			if(!TextUtils.isEmpty(mChatroomRsEntity.userwealthlever))
				{viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(mChatroomRsEntity.userwealthlever));}
			else
				{viewHolder.userinfo_level01_imageview.setBackgroundResource(0);}

			// The talent level is passed on without an empty check, unlike the wealth level above.
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(mChatroomRsEntity.usertalentlevel));

			if(!TextUtils.isEmpty(mChatroomRsEntity.username))		
				{viewHolder.userinfo_username_textview.setText(mChatroomRsEntity.username);}
			else
				{viewHolder.userinfo_username_textview.setText("");}
			// The id is wrapped in parentheses, so "123" shows as "(123)".
			if(!TextUtils.isEmpty(mChatroomRsEntity.userid))
				{viewHolder.userinfo_userid_textview.setText("("+mChatroomRsEntity.userid+")");}
			else
				{viewHolder.userinfo_userid_textview.setText("");}
			if(!TextUtils.isEmpty(mChatroomRsEntity.address))
				{viewHolder.attentionchatroom_area_textview.setText(mChatroomRsEntity.address);}
			else
				{viewHolder.attentionchatroom_area_textview.setText("");}
			
			// The count string is joined directly to the visitor text, e.g. "25" followed by the
			// chatroom_res_visitor_person string, with no separator added here.
			if(!TextUtils.isEmpty(mChatroomRsEntity.count))
				{viewHolder.attentionchatroom_count_textview.setText(mChatroomRsEntity.count+mContext.getString(R.string.chatroom_res_visitor_person));}
			else
				{viewHolder.attentionchatroom_count_textview.setText("");}

			// The raw online-time value is passed through the CommonData singleton's checkAddTime,
			// and whatever string it returns is shown.
			if(!TextUtils.isEmpty(mChatroomRsEntity.useronlinetime))
				{viewHolder.userinfo_time_textview.setText(CommonData.getInstance().checkAddTime(mChatroomRsEntity.useronlinetime));}
			else
				{viewHolder.userinfo_time_textview.setText("");}

		} catch (Exception e) {
			
		} 
		// The same view that came in is always returned, whether binding finished or stopped at an
		// exception.
		return convertView;
	}
}
