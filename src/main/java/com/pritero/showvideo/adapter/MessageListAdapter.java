/*
 * Shows a message list in which each row has a title, an optional position name in parentheses,
 * HTML content with inline images, a formatted time and, in one display mode, a remote avatar. The
 * type string given at construction picks the mode for the whole adapter. Tapping a row opens a
 * user profile or a group screen, depending on which id the message carries. The image loader is
 * supplied by the caller, and rows are recycled through a holder kept in the view's tag, so every
 * widget and listener is rebound on each call.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UyiImageSourceManageLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
	private ArrayList<MessageEntityRs> mMessageList;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * The constructor always overwrites this default; a null type passed there matches none of the
	 * modes checked in getView.
	 */
	private String mType = "1";

	static class ViewHolder {
		LinearLayout root_layout;
		ImageView list_head_img;
		TextView username_textview;
		TextView list_msg_count;
		TextView userid_textview;
		TextView list_content;
		TextView time_textview;
	}

	/**
	 * The list is kept by reference, and the caller's ImageLoader is used as given instead of the
	 * shared singleton the other adapters fetch.
	 */
	public MessageListAdapter(Context cxt, ArrayList<MessageEntityRs> list,
			ImageLoader imageLoader, String type) {
		mContext = cxt;
		mInflater = LayoutInflater.from(cxt);
		mMessageList = list;
		mImageLoader = imageLoader;
		mType = type;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()// 内存缓存
				.cacheOnDisc()// 本地缓存
				.displayer(new RoundedBitmapDisplayer(0))// 是否圆角 0
				.build();
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final MessageEntityRs mMessageEntityRs = mMessageList.get(position);
		// No recycled row: inflate the layout and save the holder as its tag. Otherwise take the
		// holder from the recycled view.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_list_show_item,
					null);

			viewHolder.root_layout = (LinearLayout) convertView
					.findViewById(R.id.root_layout);
			viewHolder.list_head_img = (ImageView) convertView
					.findViewById(R.id.list_head_img);
			viewHolder.username_textview = (TextView) convertView
					.findViewById(R.id.username_textview);
			viewHolder.list_msg_count = (TextView) convertView
					.findViewById(R.id.list_msg_count);
			viewHolder.userid_textview = (TextView) convertView
					.findViewById(R.id.userid_textview);
			viewHolder.list_content = (TextView) convertView
					.findViewById(R.id.list_content);
			viewHolder.time_textview = (TextView) convertView
					.findViewById(R.id.time_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Types 1 and 2 hide the avatar and 3 shows it. Any other value skips this block, so the
		// avatar keeps whatever visibility the inflated or recycled row had.
		if ("1".equals(mType)) {
			viewHolder.list_head_img.setVisibility(View.GONE);
		} else if ("2".equals(mType)) {
			viewHolder.list_head_img.setVisibility(View.GONE);
		} else if ("3".equals(mType)) {
			viewHolder.list_head_img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mMessageEntityRs.headiconurl)) {
				// As in the other adapters, the loaded bitmap becomes the background and the
				// foreground is cleared, so the avatar fills the view.
				mImageLoader.displayImage(mMessageEntityRs.headiconurl,
						viewHolder.list_head_img, mOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								viewHolder.list_head_img.setImageBitmap(null);
								viewHolder.list_head_img
										.setBackgroundDrawable(new BitmapDrawable(
												mContext.getResources(),
												loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

			} else {
				// With no avatar URL, a pending load left from a previous row is cancelled. The
				// ic_launche drawable is then decoded to a new bitmap on every such bind.
				mImageLoader.cancelDisplayTask(viewHolder.list_head_img);
				viewHolder.list_head_img.setBackgroundDrawable(null);
				viewHolder.list_head_img.setImageBitmap(BitmapFactory
						.decodeResource(mContext.getResources(),
								R.drawable.ic_launche));
			}
		}
		// userid takes precedence: a message with both ids opens the profile, never the group.
		// With neither, the listener is cleared so the recycled row does not keep the previous
		// message's target.
		if (!TextUtils.isEmpty(mMessageEntityRs.userid)) {
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							MainMyInfoActivity.class).putExtra(
							"ismeinterface", false).putExtra("friendid",
							mMessageEntityRs.userid));
				}
			});
		} else if (!TextUtils.isEmpty(mMessageEntityRs.groupid)) {
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							UyiAGInfoActivity.class).putExtra("groupid",
							mMessageEntityRs.groupid));
				}
			});
		} else {
			viewHolder.root_layout.setOnClickListener(null);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.title)) {
			// The title is set as plain text, while the content below is parsed as HTML.
			viewHolder.username_textview
					.setText(mMessageEntityRs.title);
		} else {
			viewHolder.username_textview.setText("");
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.positonname)) {
			viewHolder.userid_textview.setText("("
					+ mMessageEntityRs.positonname + ")");
		} else {
			viewHolder.userid_textview.setText("");
		}
		// Text comes from MessageManageLogic.getMessageContent and is parsed as HTML. Img tags are
		// resolved through the image getter of the UyiImageSourceManageLogic instance, and no tag
		// handler is given.
		viewHolder.list_content.setText(Html.fromHtml(
				MessageManageLogic.getMessageContent(mMessageEntityRs),
				UyiImageSourceManageLogic.getIntance(mContext).mImageGetter,
				null));
		// The raw time string goes through CommonData's checkAddTime before it is shown; an empty
		// time clears the field.
		if (!TextUtils.isEmpty(mMessageEntityRs.time)) {
			viewHolder.time_textview.setText(CommonData.getInstance()
					.checkAddTime(mMessageEntityRs.time));
		} else {
			viewHolder.time_textview.setText("");
		}
		return convertView;
	}
}
