/*
 * Backs a user-search result list: each row shows one FindFriendInfoRsEntity's avatar, a live-room
 * icon that opens that room, medal marks, the name with the searched keyword highlighted, wealth
 * and talent level icons, and either an army-group badge or a pretty-number pair. getView inflates
 * a row only when no recycled view is offered, and both paths hand the row to createView.
 * createView looks up every child again and sets it from the entity at that position. The
 * constructor keeps a reference to the caller's list, not a copy, so changes to it show once the
 * list view refreshes.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.FindFriendInfoRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

/**
 * 查找用户
 */
public class FindUserAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Shared with the caller by reference; getCount, getItem and createView all index into it, so
	 * a position must be within its current size.
	 */
	private ArrayList<FindFriendInfoRsEntity> mUserInfoList;

	private Activity mActivity;
	/**
	 * Built once; an empty or failed avatar URL shows default_showimage. RGB_565 stores 2 bytes
	 * per pixel instead of 4, with no alpha channel.
	 */
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	public FindUserAdapter(Activity at,
			ArrayList<FindFriendInfoRsEntity> userInfoList) {
		mInflater = LayoutInflater.from(at);
		mActivity = at;
		mUserInfoList = userInfoList;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// Ids are just positions, so they do not stay fixed for an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated with no parent. Both branches fill the row the same way, and
		// neither stores a tag on it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.myfriend_list_show_item, null);
			createView(convertView, position);
		} else {
			createView(convertView, position);
		}
		return convertView;
	}

	/**
	 * Used only as a local holder inside createView and never attached to the row; the anonymous
	 * listeners capture it to reach the avatar view later.
	 */
	static class ViewHolder {
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		LinearLayout rankingtype_layout;
		ImageView userinfo_roleidentity_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		View aglevel_view;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;
		
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}

	/**
	 * Returns the same view it was given, after resetting the identity icons and setting every
	 * other child from the entity at position.
	 */
	public View createView(View convertView, int position) {
		final ViewHolder viewHolder = new ViewHolder();
		final FindFriendInfoRsEntity entity = mUserInfoList.get(position);

		viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView
				.findViewById(R.id.userinfo_vipidentity_imageview);
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView
				.findViewById(R.id.userinfo_roleidentity_imageview);

		// Role and VIP icons are cleared and hidden on every bind, and nothing below shows them
		// again, so a recycled row never carries them over.
		viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
		viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
		viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);

		// 头像
		viewHolder.userinfo_header_imageview = (ImageView) convertView
				.findViewById(R.id.userinfo_header_imageview);
		// Loads the avatar asynchronously. On success the image is cleared first so the
		// placeholder does not sit on top, and the bitmap becomes the background, which stretches
		// it to the view's bounds.
		mImageLoader.displayImage(entity.headiconurl,
				viewHolder.userinfo_header_imageview, mOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						viewHolder.userinfo_header_imageview
								.setImageBitmap(null);
						viewHolder.userinfo_header_imageview
								.setBackgroundDrawable(new BitmapDrawable(
										mActivity.getResources(),
										loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		// 如果有直播则显示播放图标
		viewHolder.rankingplay_imageview = (ImageView) convertView
				.findViewById(R.id.rankingplay_imageview);
		// roomisonline picks the icon: "1" shows ranking_play, "2" shows trackroom, and an empty
		// value or any other value hides it.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline)
					|| "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview
							.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview
							.setBackgroundResource(R.drawable.trackroom);
				}
				// The listener is set only while the icon is visible; tapping builds a room entry
				// and enters the chat room without the extra option (false).
				viewHolder.rankingplay_imageview
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The entry is filled from the result's room fields, not from the
								// user's own fields; even userid takes roomid.
								ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
								mChatroomRsEntity.roomid = entity.roomid;
								mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
								mChatroomRsEntity.roomisonline = entity.roomisonline;

								mChatroomRsEntity.userid = entity.roomid;
								mChatroomRsEntity.useridentity = entity.roomrole;
								mChatroomRsEntity.userimage = entity.roomheadiconurl;
								mChatroomRsEntity.username = entity.roomname;
								mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
								mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
								ChatroomUtil.getInstance(mActivity,
										mChatroomRsEntity).enterChatroom(
										mActivity, mChatroomRsEntity, false);
							}
						});
			} else {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		} else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}

		viewHolder.rankingtype_layout = (LinearLayout) convertView
				.findViewById(R.id.rankingtype_layout);
		// Medal marks are drawn into rankingtype_layout at 20dp, converted to pixels for this
		// screen's density.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(
				viewHolder.rankingtype_layout, entity.medalmark,
				DipUtils.dip2px(mActivity, 20));

		// Name and keyword are both HTML-encoded before matching, so markup in a name shows as
		// text and the red font tag is the only tag; every exact, case-sensitive match is wrapped,
		// e.g. name "a<b" with keyword "<" gives "a<font…>&lt;</font>b". Both must be non-null.
		viewHolder.userinfo_username_textview = (TextView) convertView
				.findViewById(R.id.userinfo_username_textview);
		// 关键字按原文匹配并高亮，用户名先做 HTML 转义
		viewHolder.userinfo_username_textview.setText(Html.fromHtml(
				TextUtils.htmlEncode(entity.username).replace(TextUtils.htmlEncode(entity.keyword),
						"<font color='#EA0000'>" + TextUtils.htmlEncode(entity.keyword) + "</font>"))
				);
		viewHolder.userinfo_userid_textview = (TextView) convertView
				.findViewById(R.id.userinfo_userid_textview);
		// The id line is hidden on every row.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
		// 用户等级
		viewHolder.userinfo_level01_imageview = (ImageView) convertView
				.findViewById(R.id.userinfo_level01_imageview);
		// 才艺等级
		viewHolder.userinfo_level02_imageview = (ImageView) convertView
				.findViewById(R.id.userinfo_level02_imageview);
		// 军团
		viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
		viewHolder.armygroup_aglevel_imageview = (ImageView) convertView
				.findViewById(R.id.armygroup_aglevel_imageview);
		viewHolder.armygroup_shortname_textview = (TextView) convertView
				.findViewById(R.id.armygroup_shortname_textview);

		// 等级
		viewHolder.userinfo_level01_imageview
				.setBackgroundResource(ChatroomUtil
						.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(
				ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		
		// The army-group badge shows only when a short name exists; ArmyGroupUtil then fills the
		// icon and text from its type, level and name.
		if (!TextUtils.isEmpty(entity.agshortname)) {
			viewHolder.aglevel_view.setVisibility(View.VISIBLE);
			// 军团
			ArmyGroupUtil.getInstance().setAGShortName(mActivity,
					viewHolder.armygroup_aglevel_imageview,
					viewHolder.armygroup_shortname_textview, entity.agtype,
					entity.aglevel, entity.agshortname);
		} else {
			viewHolder.aglevel_view.setVisibility(View.GONE);
		}
		
		viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
		viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
		viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
		
		// The -1 limit keeps trailing empty parts. For example, "abc-123" gives name "abc" and id
		// "123", "abc-" gives "abc" and "", and a code with no '-' yields one part and hides the
		// layout.
		if(!TextUtils.isEmpty(entity.prettycode)){
			String[] mPrettyCodes = entity.prettycode.split("-", -1);
			if(mPrettyCodes.length > 1){
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				// A pretty number takes the place of the army-group badge, even one just shown
				// above, so this step must stay after the army-group branch.
				viewHolder.aglevel_view.setVisibility(View.GONE);
				
				viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
				viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			}else{
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.pretty_layout.setVisibility(View.GONE);
			
		}

		return convertView;
	}

}
