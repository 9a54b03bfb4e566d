/*
 * Binds a list of ranking entries (UserInfoRsEntity) to list rows showing avatar, name, ranking
 * text, level badges, an army-group tag, a medal and a description spelled out one TextView per
 * character. getView fills a fresh or recycled row through a ViewHolder kept on the view tag. It
 * also starts asynchronous loads on the shared ImageLoader, whose callbacks write back into that
 * holder. The field holds the same list object passed to the constructor, so changes to it appear
 * after notifyDataSetChanged. mDisplayedImages is shared by all rows, so an avatar URL fades in
 * only once until removeDisplayImages resets it.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RankingCHallAdapter extends BaseAdapter {
	/**
	 * URIs of avatars that have already been shown with the fade-in, checked and filled in the
	 * avatar's onLoadingComplete; contains on this LinkedList scans every URI recorded so far.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<UserInfoRsEntity> mUserInfoList;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Forgets every faded-in URI, so the next completed load of each avatar animates again.
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	public RankingCHallAdapter(Activity at, ArrayList<UserInfoRsEntity> userInfoList) {
		mActivity = at;
		mUserInfoList = userInfoList;

		mInflater = LayoutInflater.from(mActivity);
		mImageLoader = ImageLoader.getInstance();
		// These options serve both the avatar and the medal loads: memory and disk caching, and a
		// rounded displayer with a radius of 0.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	@Override
	public int getCount() {
		return mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout root_layout;
		LinearLayout challdes_layout;
		CircleImageView userinfo_header_imageview; // 头像
		TextView userinfo_username_textview; // 昵称
		TextView time_textview; // 上榜时间
		TextView armygroup_shortname_textview; // 军团
		ImageView userinfo_level01_imageview; // 用户等级
		ImageView userinfo_level02_imageview; // 才艺等级
		ImageView armygroup_aglevel_imageview; // 军团等级
		ImageView medalmark_imageview; // 勋章
		View aglevel_view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// entity is final so the click listener and the image callbacks below capture this row's
		// item rather than whatever the recycled view showed before.
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		// A null convertView means there is no row to recycle, so one is inflated, its children
		// are looked up once and kept in a ViewHolder on the tag; otherwise the holder comes back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rankingchall_list_item, null);

			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.challdes_layout = (LinearLayout) convertView.findViewById(R.id.challdes_layout);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
			viewHolder.medalmark_imageview = (ImageView) convertView.findViewById(R.id.medalmark_imageview);
			viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind, so a recycled row opens the profile of the user
		// it now shows, passing that userid as friendid with ismeinterface false.
		viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));

			}
		});

		// one TextView per character of the description
		if (!TextUtils.isEmpty(entity.challdes)) {
			// Children are cleared before adding because a recycled layout still holds the
			// previous row's characters; for example "abc" yields three TextViews holding "a", "b"
			// and "c".
			viewHolder.challdes_layout.removeAllViews();
			for (int i = 0; i < entity.challdes.length(); i++) {
				TextView challdes_textview = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.rankingchall_text, null);
				String calldes = entity.challdes.substring(i, i + 1);

				challdes_textview.setText(calldes);
				viewHolder.challdes_layout.addView(challdes_textview);
			}
		} else {
			// With no description the leftovers are still cleared, so a recycled row shows nothing
			// here.
			viewHolder.challdes_layout.removeAllViews();

		}
		mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				// The background is cleared before the bitmap is set, so only the loaded image
				// shows, whatever an earlier bind left in the view.
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_header_imageview.setImageBitmap(loadedImage);

				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// Each URI fades once: the first completion with a non-null bitmap adds it,
					// and later completions of the same URI, even in other rows, skip the 500 ms
					// animation.
					boolean firstDisplay = !mDisplayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						mDisplayedImages.add(imageUri);
					}
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// Both text fields are set in every branch, so a recycled row never keeps the previous
		// user's name or ranking text.
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userinfo_username_textview.setText(entity.username);
		} else {
			viewHolder.userinfo_username_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.rankingdes)) {
			viewHolder.time_textview.setText(entity.rankingdes);
		} else {
			viewHolder.time_textview.setText("");
		}

		// Both badges are set as backgrounds from drawable ids that ChatroomUtil looks up from
		// richlever and talentlevel.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));

		// The army-group block shows only when agshortname is non-empty, and ArmyGroupUtil then
		// fills its image and text from agtype, aglevel and agshortname; otherwise the whole
		// aglevel_view is gone.
		if (!TextUtils.isEmpty(entity.agshortname)) {
			viewHolder.aglevel_view.setVisibility(View.VISIBLE);
			ArmyGroupUtil.getInstance().setAGShortName(mActivity, viewHolder.armygroup_aglevel_imageview,
					viewHolder.armygroup_shortname_textview, entity.agtype, entity.aglevel, entity.agshortname);

		} else {
			viewHolder.aglevel_view.setVisibility(View.GONE);

		}

		if (!TextUtils.isEmpty(entity.medalmark)) {
			// A limit of -1 keeps trailing empty parts, so "3-7-" gives ["3","7",""]. Empty parts
			// simply miss in the map. There is one medal view for all marks: it is shown when
			// any mark is found with a URL, and its image follows the last mark found with a URL.
			String[] mMedalMarks = entity.medalmark.split("-", -1);
			if (mMedalMarks != null && mMedalMarks.length > 0) {
				// The mark-to-medal map comes from UyiRequestGiftList; when it is null or empty no
				// mark can match, so the medal view is hidden.
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				if (mMedalMap != null && mMedalMap.size() > 0) {
					MedalEntity mMedalEntity = null;
					boolean mMedalFound = false;
					for (int i = 0; i < mMedalMarks.length; i++) {
						mMedalEntity = mMedalMap.get(mMedalMarks[i]);
						// Marks are checked in order, and a miss hides the view only while no
						// earlier mark has matched; for example "3-9" with only "3" known keeps
						// the view shown with medal 3.
						if (mMedalEntity != null && !TextUtils.isEmpty(mMedalEntity.medalurl)) {
							viewHolder.medalmark_imageview.setVisibility(View.VISIBLE);
							mMedalFound = true;
							mImageLoader.displayImage(mMedalEntity.medalurl, viewHolder.medalmark_imageview, mOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}

								@SuppressWarnings("deprecation")
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// The medal is drawn as a background BitmapDrawable with the
									// foreground bitmap cleared, unlike the avatar, which uses
									// setImageBitmap.
									viewHolder.medalmark_imageview.setImageBitmap(null);

									viewHolder.medalmark_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));

								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});
						} else if (!mMedalFound) {
							viewHolder.medalmark_imageview.setVisibility(View.GONE);
						}
					}
				} else {
					viewHolder.medalmark_imageview.setVisibility(View.GONE);
				}
			} else {
				// Each hiding branch also removes a medal that a recycled row might still show.
				viewHolder.medalmark_imageview.setVisibility(View.GONE);
			}
		} else {
			viewHolder.medalmark_imageview.setVisibility(View.GONE);
		}

		return convertView;
	}
}
