/*
 * Binds chat records to list rows. Each message goes on the left or the right depending on whether
 * its sender id matches the logged-in user's id, which is read once from DB_CommonData when the
 * adapter is built. getView inflates a new row or reuses an old one, caches its child views in a
 * ViewHolder tag, and hands it to setValue. setValue sets the emoji-converted text, which side is
 * visible, the sender details, the avatar and the click handler. The record list is held by
 * reference, so changes the caller makes appear once the adapter is notified.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.emoji.SwitcheSpan;

import java.util.ArrayList;

public class AGChattingListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<AGChatrecordEntity> mChatRecordList;
	/**
	 * Snapshot of the logged-in user taken in the constructor; a later login change is not seen by
	 * this adapter.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Passed to every avatar load; supplied by the caller rather than built here.
	 */
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public AGChattingListAdapter(Context cxt, ArrayList<AGChatrecordEntity> ChatRecordList, ImageLoader mImageLoader, DisplayImageOptions options) {

		this.mContext = cxt;

		this.mInflater = LayoutInflater.from(cxt);

		mChatRecordList = ChatRecordList;
		mLoginEntity = DB_CommonData.getLoginInfo(cxt);
		this.mImageLoader = mImageLoader;
		this.mOptions = options;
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
		// The position doubles as the id, so ids are not stable when records are inserted or
		// removed.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; both
	 * sides' views are kept because a reused row may switch sides.
	 */
	static class ViewHolder {
		TextView left_text;
		ImageView left_chatting_head;
		LinearLayout userinfo_layout;
		TextView userinfo_username_textview;
		TextView userinfo_positionname_textview;

		TextView right_text;
		ImageView right_chatting_head;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 如果view为空，将layout 加载为一个View
			convertView = mInflater.inflate(R.layout.chatting_list_item, null);

			viewHolder.left_text = (TextView) convertView.findViewById(R.id.left_text);
			viewHolder.right_text = (TextView) convertView.findViewById(R.id.right_text);
			viewHolder.left_chatting_head = (ImageView) convertView.findViewById(R.id.left_chatting_head);
			viewHolder.right_chatting_head = (ImageView) convertView.findViewById(R.id.right_chatting_head);

			viewHolder.userinfo_layout = (LinearLayout) convertView.findViewById(R.id.userinfo_layout);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);

			// Storing the holder as the tag lets the else branch recover it when the list passes
			// back a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every view is rebound on each call because a recycled row still shows the previous
		// record's content.
		setValue(viewHolder, position);
		return convertView;
	}

	private void setValue(final ViewHolder viewHolder, int position) {
		final AGChatrecordEntity entity = mChatRecordList.get(position);
		// Sender test: with a logged-in id of "7", a record from "9" takes the left branch with
		// name, position and a tappable avatar, while a record from "7" takes the right branch
		// with none of these.
		if (!mLoginEntity.userid.equals(entity.userid)) {
			viewHolder.left_text.setVisibility(View.VISIBLE);
			viewHolder.right_text.setVisibility(View.GONE);
			// 表情
			viewHolder.left_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));

			viewHolder.left_chatting_head.setVisibility(View.VISIBLE);
			viewHolder.right_chatting_head.setVisibility(View.GONE);

			viewHolder.userinfo_layout.setVisibility(View.VISIBLE);
			// Empty text is written explicitly in the else branches so a recycled row does not
			// keep the previous sender's name or position.
			if (!TextUtils.isEmpty(entity.username)) {
				viewHolder.userinfo_username_textview.setText(entity.username);
			} else {
				viewHolder.userinfo_username_textview.setText("");
			}
			// A position name such as Captain is shown as (Captain); an empty one shows nothing.
			if (!TextUtils.isEmpty(entity.positonname)) {
				viewHolder.userinfo_positionname_textview.setText("(" + entity.positonname + ")");
			} else {
				viewHolder.userinfo_positionname_textview.setText("");
			}
			// A non-empty URL starts an asynchronous load; otherwise the default picture is shown.
			if (!TextUtils.isEmpty(entity.headiconurl)) {

				mImageLoader.displayImage(entity.headiconurl,
						viewHolder.left_chatting_head, mOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@SuppressWarnings("deprecation")
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								// The loaded bitmap becomes the background, and clearing the image
								// first keeps whatever the view held as its image from drawing
								// over it.
								viewHolder.left_chatting_head.setImageBitmap(null);
								viewHolder.left_chatting_head
								.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

			} else {
				// Cancelling any pending load for this view stops a download started for a record
				// previously bound to this row from replacing the default picture; background
				// resource 0 removes an avatar that an earlier load set as background.
				mImageLoader.cancelDisplayTask(viewHolder.left_chatting_head);
				viewHolder.left_chatting_head.setImageResource(R.drawable.default_men);
				viewHolder.left_chatting_head.setBackgroundResource(0);
			}
			// Tapping another sender's avatar opens MainMyInfoActivity with ismeinterface false
			// and the record's userid as friendid.
			viewHolder.left_chatting_head.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
				}
			});
		} else {
			viewHolder.left_text.setVisibility(View.GONE);
			viewHolder.right_text.setVisibility(View.VISIBLE);
			// 表情
			viewHolder.right_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));

			viewHolder.left_chatting_head.setVisibility(View.GONE);
			viewHolder.right_chatting_head.setVisibility(View.VISIBLE);

			// Own messages hide the sender name and position block.
			viewHolder.userinfo_layout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(entity.headiconurl)) {

				mImageLoader.displayImage(entity.headiconurl,
						viewHolder.right_chatting_head, mOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@SuppressWarnings("deprecation")
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								viewHolder.right_chatting_head.setImageBitmap(null);
								viewHolder.right_chatting_head
								.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

			}
			// Drops the listener the left branch may have attached, since this row may have been
			// bound to another sender's message before.
			viewHolder.left_chatting_head.setOnClickListener(null);
		}
	}
}
