/*
 * Binds one live-room tile in a grid list. createView inflates the item and caches its child
 * views, and it computes the tile width once. showData then fills those cached views from a
 * ChatroomRsEntity. It sets the address, name, online count, level icon and ranking marks, and
 * loads the cover image with a one-time fade-in. It also sizes a transparent overlay to the item's
 * height and wires that overlay to enter the room. The overlay instead shows a toast when the room
 * is not live.
 */
package com.pritero.showvideo.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.cube.views.list.ViewHolderBase;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * <P>
 * About : 线上视频房间UI LAYOUT
 * <P>
 */

public class ChatroomRsItemHolder extends ViewHolderBase<ChatroomRsEntity> {

	private PhoneInformationUtil mUtils;

	private RelativeLayout root_item_layout;
	private LinearLayout rankingtype_layout;
	private ImageView liveroom_headerimage;
	private ImageView userlevel_imageview;
	private ImageView transparent_imageview;
	private TextView userlevel_textview;
	private TextView onlinecount_textview;
	private TextView address_textview;
	private TextView occag_textview;
	private ImageView videotype_imageview;
	private ImageView onlinecount_imageview;

	private LoginEntity mLoginEntity;

	private Activity mActivity;

	/**
	 * Measured item height, stored per holder. It is 0 until the first layout pass reports a
	 * positive height.
	 */
	private int mHeigh = 0;

	/**
	 * Tile width in pixels, computed once in createView; the cover height is derived from it.
	 */
	private int mWidth = 0;

	/**
	 * URIs that have already faded in for this holder, so a repeat load of the same cover shows
	 * without animating again.
	 */
	private List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Uses the same default background for the stub, an empty URI and a failed load; images are
	 * cached in memory and on disc.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.chatroom_surface_default_bg)
			.showImageForEmptyUri(R.drawable.chatroom_surface_default_bg)
			.showImageOnFail(R.drawable.chatroom_surface_default_bg)
			.cacheInMemory().cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(0)).build();

	public ChatroomRsItemHolder(
			com.pritero.showvideo.cube.image.ImageLoader mimageloader) {

	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		mActivity = (Activity) layoutInflater.getContext();
		// Width is computed only on the first createView for this holder.
		if (mWidth == 0) {
			mUtils = PhoneInformationUtil.getInstance(mActivity);
			// Screen width minus 24dp of margins, halved for two columns. For a 1080px screen
			// where 24dp is 72px, the width is (1080 - 72) / 2 = 504.
			mWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity, 24)) / 2;
		}
		View convertView = layoutInflater.inflate(
				R.layout.liveroom_list_show_item, null);
		root_item_layout = (RelativeLayout) convertView
				.findViewById(R.id.root_item_layout);
		rankingtype_layout = (LinearLayout) convertView
				.findViewById(R.id.rankingtype_layout);
		liveroom_headerimage = (ImageView) convertView
				.findViewById(R.id.liveroom_headerimage);
		userlevel_imageview = (ImageView) convertView
				.findViewById(R.id.userlevel_imageview);
		transparent_imageview = (ImageView) convertView
				.findViewById(R.id.transparent_imageview);
		userlevel_textview = (TextView) convertView
				.findViewById(R.id.userlevel_textview);
		onlinecount_textview = (TextView) convertView
				.findViewById(R.id.onlinecount_textview);
		address_textview = (TextView) convertView
				.findViewById(R.id.address_textview);
		occag_textview = (TextView) convertView
				.findViewById(R.id.occag_textview);
		videotype_imageview = (ImageView) convertView
				.findViewById(R.id.videotype_imageview);
		onlinecount_imageview = (ImageView) convertView
				.findViewById(R.id.onlinecount_imageview);
		return convertView;

	}

	/****************** Begin Show Data ********************/
	@SuppressLint("NewApi")
	@Override
	public void showData(final int position, final ChatroomRsEntity entity) {
		// The login state is re-read on every bind, so the group check below follows the current
		// user.
		mLoginEntity = DB_CommonData.loginInfo;
		// *************************************************** 房间背景图上的 显示
		rankingtype_layout.setGravity(Gravity.LEFT);
		// Ranking medals are drawn into the left-aligned layout at a size of 20dp.
		RankingTypeLogic
				.getInstance(mActivity)
				.getRankingMark(rankingtype_layout, entity.medalmark,
						DipUtils.dip2px(mActivity, 20));

		if (!TextUtils.isEmpty(entity.address)) {
			address_textview.setText(entity.address);
		} else {
			address_textview.setText(mActivity
					.getString(R.string.userinfo_res_secret));
		}
		if (!TextUtils.isEmpty(entity.username)) {
			// Rendered as HTML. An empty username clears the text.
			userlevel_textview.setText(Html.fromHtml(entity.username));
		} else {
			userlevel_textview.setText("");
		}

		// A count of "-1" marks a room that is not live and clears the text. A null or empty count
		// shows "0", but the parse below then hides it.
		if (!TextUtils.isEmpty(entity.count)) {
			if ("-1".equals(entity.count)) {
				onlinecount_textview.setText("");
			} else {
				onlinecount_textview.setText(entity.count);
			}
		} else {
			// Shows "0" when the count is missing.
			onlinecount_textview.setText("0");
		}
		try {
			// parseInt throws on a null, empty or non-numeric count. The catch then hides
			// the count. "-1" parses and hides the count.
			if (Integer.parseInt(entity.count) > 0) {
				onlinecount_imageview.setVisibility(View.VISIBLE);
				onlinecount_textview.setVisibility(View.VISIBLE);
			} else {
				onlinecount_imageview.setVisibility(View.GONE);
				onlinecount_textview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			onlinecount_imageview.setVisibility(View.GONE);
			onlinecount_textview.setVisibility(View.GONE);
		}

		userlevel_imageview.setImageResource(ChatroomUtil
				.getTalentLevelDrawableID(entity.usertalentlevel));
		// *************************************************** 挂一层透明进入房间的
		if (mWidth != 0) {
			// The cover keeps a 4:3 ratio, so a 504px width gives a height of 378.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(mWidth, mWidth * 3 / 4));
			liveroom_headerimage.setLayoutParams(params);
		}
		if (!TextUtils.isEmpty(entity.roomimage)) {
			// The listener puts the loaded bitmap into the background rather than the image.
			mImageLoader.displayImage(entity.roomimage, liveroom_headerimage,
					mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Removes the stub bitmap set as the image, which would otherwise
							// cover the background set next.
							liveroom_headerimage.setImageBitmap(null); // 必须
							liveroom_headerimage
									.setBackgroundDrawable(new BitmapDrawable(
											mActivity.getResources(),
											loadedImage));
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								// Fades in only the first time this holder shows a given URI, then
								// records it.
								boolean firstDisplay = !displayedImages
										.contains(imageUri);
								if (firstDisplay) {
									FadeInBitmapDisplayer.animate(imageView,
											1000);
									displayedImages.add(imageUri);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		} else {
			liveroom_headerimage
					.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}
		// The listener is replaced on every bind, so a click always acts on the entity most
		// recently shown.
		transparent_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mview) {
				// Same "-1" rule as the count text: a room that is not live shows a toast instead
				// of being entered.
				if ("-1".equals(entity.count)) {
					MyDialog.getInstance().getToast(
							mActivity,
							mActivity
									.getString(R.string.chatroom_res_not_living));
				} else {
					ChatroomUtil.getInstance(mActivity, entity)
							.enterChatroom(mActivity, entity, true);
				}
			}
		});
		/** 透明层高度与条目高度一致 **/
		if (mHeigh == 0) {
			// The first bind waits for layout, because the height is still 0 before the item is
			// measured.
			ViewTreeObserver mViewTreeObserverm = root_item_layout
					.getViewTreeObserver();
			mViewTreeObserverm
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							mHeigh = root_item_layout.getHeight();
							// A zero height means layout has not finished, so the listener stays
							// attached and tries again on the next pass.
							if (mHeigh > 0) {
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										new ViewGroup.MarginLayoutParams(
												RelativeLayout.LayoutParams.MATCH_PARENT,
												mHeigh));
								transparent_imageview.setLayoutParams(params);
								// Removed after the first positive height, so the overlay is sized
								// only once this way.
								root_item_layout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						}
					});
		} else {
			// Later binds reuse the stored height at once, and the overlay matches the item's full
			// height.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					new ViewGroup.MarginLayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, mHeigh));
			transparent_imageview.setLayoutParams(params);
		}

		/** 是否自己的AG **/
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.groupid)
				&& mLoginEntity.groupid.equals(
						entity.groupid)) {
			// The agent short name is shown only when the logged-in user's non-empty group id
			// equals the room's group id.
			occag_textview.setVisibility(View.VISIBLE);
			occag_textview.setText(entity.agshortname);
		} else {
			occag_textview.setVisibility(View.GONE);
		}

		/** 是否3 **/
		if ("3".equals(entity.videotype)) {
			// The video-type icon is shown only for video type "3".
			videotype_imageview.setVisibility(View.VISIBLE);
		} else {
			videotype_imageview.setVisibility(View.GONE);
		}
	}
	/****************** End Show Data ********************/
}
