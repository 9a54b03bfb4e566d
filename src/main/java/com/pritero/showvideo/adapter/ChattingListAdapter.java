/*
 * Renders a one-to-one conversation as a list, one row per chat record. getView inflates a row
 * only when no recycled view is supplied, then createView rebinds it in full. Records with issend
 * 0 appear in the left half, using the friend's avatar, and all others in the right half, using
 * the avatar of DB_CommonData.loginInfo. Type 1 records show their text with emoji conversion, and
 * every row shows its time as HH:mm via checkAddTime.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChattingListCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChattingListAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "ChattingListAdapter";
	private Context mContext;
	private ArrayList<ChatRecordEntity> mChatRecordList;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private FriendInfoEntity mFriendInfo;

	/**
	 * The loader and display options come from the caller rather than being built here.
	 */
	public ChattingListAdapter(Context cxt, ArrayList<ChatRecordEntity> chatRecordList, FriendInfoEntity friendInfo, ImageLoader imageLoader,
			DisplayImageOptions options, Handler sendmsgHandler) {
		mContext = cxt;
		mInflater = LayoutInflater.from(cxt);
		mChatRecordList = chatRecordList;
		mFriendInfo = friendInfo;
		mImageLoader = imageLoader;
		mOptions = options;
	}

	@Override
	public int getCount() {
		return mChatRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		L.i(TAG, "position" + position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatting_list_item, null);
		}
		// Rows are rebound on every call, so each branch below sets the visibility of both halves
		// to undo whatever state a recycled row held.
		createView(convertView, position);
		return convertView;
	}

	public View createView(View convertView, int position) {
		// 缓存
		final ChattingListCache listCache = new ChattingListCache(convertView);
		final ChatRecordEntity entity = mChatRecordList.get(position);
		// issend为0时是对方发来的消息，显示在左侧
		if (mChatRecordList.get(position).issend == 0) {
			listCache.getLeft().setVisibility(View.VISIBLE);

			listCache.getRight().setVisibility(View.GONE);
			// imageloader
			if (!TextUtils.isEmpty(mFriendInfo.headiconurl)) {
				mImageLoader
						.displayImage(mFriendInfo.headiconurl, listCache.getLeft_chatting_head(), mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								listCache.getLeft_chatting_head().setImageBitmap(null);
								// Clearing the image content and setting the bitmap as the
								// background makes it fill the head view's bounds.
								listCache.getLeft_chatting_head().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
						});

			}
			// Replaced on every bind so the tap opens the profile for this record's friendId.
			listCache.getLeft_chatting_head().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
							entity.friendId));
				}
			});
			// 文字
			switch (entity.type) {
			// Type 1 is text: chatrecord passes through getSmileUniCode and then setChangeEmoji
			// before display, while any other type empties the text and hides the left content
			// layout.
			case 1:
				listCache.getLeft_text().setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));

				listCache.getLeft_con_lay().setVisibility(View.VISIBLE);
				break;

			default:
				listCache.getLeft_text().setText("");
				listCache.getLeft_con_lay().setVisibility(View.GONE);
				break;
			}

			listCache.getLeftTime().setText(checkAddTime(entity.systime));
		} else {
			listCache.getLeft().setVisibility(View.GONE);
			listCache.getRight().setVisibility(View.VISIBLE);

			// imageloader
			if (DB_CommonData.loginInfo != null && !TextUtils.isEmpty(DB_CommonData.loginInfo.headiconurl)) {
				mImageLoader
						.displayImage(DB_CommonData.loginInfo.headiconurl, listCache.getRight_chatting_head(), mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								listCache.getRight_chatting_head().setImageBitmap(null);
								listCache.getRight_chatting_head().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
						});
			}
			// 文字
			switch (entity.type) {
			case 1:
				listCache.getRight_text().setVisibility(View.VISIBLE);
				listCache.getRight_text().setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));
				break;

			default:
				listCache.getRight_text().setText("");
				listCache.getRight_text().setVisibility(View.GONE);
				break;
			}

			listCache.getRightTime().setText(checkAddTime(entity.systime));
		}
		return convertView;
	}

	/**
	 * 将毫秒时间戳格式化为 HH:mm，为空或解析失败时返回 00:00
	 * 
	 * @param chattime
	 * @return
	 */
	private String checkAddTime(String chattime) {
		// This default is returned for empty input and whenever parsing throws; for example, "abc"
		// raises NumberFormatException and gives 00:00.
		String mChattime = "00:00";
		try {
			if (!TextUtils.isEmpty(chattime)) {
				// The string is read as epoch milliseconds, so "3600000" is one hour after the
				// epoch and formats as 01:00 when the device's default time zone is UTC.
				Date date = new Date(Long.parseLong(chattime));
				// HH is the 24-hour clock, and the date part is dropped.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mChattime = sdf.format(date);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mChattime;
	}

	/**
	 * Clicks are handled by the listeners attached in createView, not by this method.
	 */
	@Override
	public void onClick(View v) {
	}
}
