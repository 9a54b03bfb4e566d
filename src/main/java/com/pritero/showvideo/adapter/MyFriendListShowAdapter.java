/*
 * Fills a list of friends, one row per UserInfoRsEntity, showing avatar, name, role and VIP
 * badges, wealth and talent level icons, medal marks, an optional army group tag or pretty number,
 * and a play icon that opens the friend's live room. getView inflates a row only when none is
 * recycled, then hands it to createView, which looks up every child view and binds it from the
 * entity at that position. Avatars load asynchronously through the ImageLoader passed in, with
 * display options built once in the constructor. The adapter reads the list it was given directly,
 * so edits to that list appear once the list view redraws.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

public class MyFriendListShowAdapter extends BaseAdapter{
	private Activity mActivity;
	/**
	 * Read live by getCount and getItem, so positions map straight onto this list's indices.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	
	public MyFriendListShowAdapter(Activity mActivity,
			ArrayList<UserInfoRsEntity> mUserInfoList,ImageLoader mImageLoader) {
		super();
		
		this.mInflater = LayoutInflater.from(mActivity);
		this.mActivity = mActivity;
		this.mUserInfoList = mUserInfoList;
		this.mImageLoader = mImageLoader;
		// An empty URL or a failed load shows default_showimage; results are cached in memory and
		// on disk, and RGB_565 decodes at two bytes per pixel with no alpha channel.
		this.mOptions = new DisplayImageOptions.Builder()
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
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches bind through createView, so a recycled row is rebound by the same steps as
		// a freshly inflated one.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			createView(convertView, position);
		}else {
			createView(convertView, position);
		}
		return convertView;
	}
	
	/****
	 * 用户信息
	 */
	static class ViewHolder{
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;

		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		LinearLayout rankingtype_layout;
		
		View aglevel_view;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;
		
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}
	
	/**
	 * Each call builds a new holder and looks up every child view again. Every
	 * visibility-dependent view is set to VISIBLE or GONE on each path, so a recycled row keeps
	 * nothing from its previous item.
	 */
	public View createView(View convertView,int position){
		final ViewHolder viewHolder = new ViewHolder();
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		
		viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
		
		// The returned string is either "-1", meaning no badge, or a drawable resource id in
		// decimal that is parsed into the background; a non-numeric value would throw
		// NumberFormatException. The second argument selects the role badge ("1") or the VIP badge
		// ("2").
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role,"1",null);
		if ("-1".equals(mRoleIdentity)) {
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		}else {
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		
		String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(entity.role,"2",null);
		if ("-1".equals(mVIPIdentity)) {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
		}else {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
		}
		
		viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		mImageLoader.displayImage(entity.headiconurl,viewHolder.userinfo_header_imageview,mOptions,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
	
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

			@Override
			public void onLoadingComplete(final String imageUri,View view, Bitmap loadedImage) {
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
		
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		// roomisonline "1" shows the ranking_play icon and "2" shows the trackroom icon; empty or
		// any other value hides the icon.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// On click, the room fields of the user entity are copied into a new
				// ChatroomRsEntity, with userid taken from roomid, and the chat room is entered
				// with that entity.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});
			}else {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		
		viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
		// Medal marks from medalmark are drawn into rankingtype_layout at a size of 20dp converted
		// to pixels for this screen.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout,entity.medalmark,DipUtils.dip2px(mActivity, 20));
		viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_username_textview.setText(entity.username);
		viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		// The plain user id is always hidden in this list.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
		
		viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
		viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
		
		viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
		viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
		viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
		
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		
		// The army group tag is shown only when a short name exists; the pretty number check below
		// can hide it again.
		if (!TextUtils.isEmpty(entity.agshortname)) {
			viewHolder.aglevel_view.setVisibility(View.VISIBLE);
			ArmyGroupUtil.getInstance().setAGShortName(mActivity, viewHolder.armygroup_aglevel_imageview, viewHolder.armygroup_shortname_textview, entity.agtype,entity.aglevel,entity.agshortname);
		}else {
			viewHolder.aglevel_view.setVisibility(View.GONE);
		}
		
		viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
		viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
		viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
		
		if (!TextUtils.isEmpty(entity.prettycode)) {
			// A limit of -1 keeps trailing empty parts, so "abc-123" gives ["abc","123"], "abc-"
			// gives ["abc",""], and "abc" gives ["abc"].
			String[] mPrettyCodes = entity.prettycode.split("-",-1);
			// At least two parts are needed: the first becomes the pretty name and the second the
			// pretty id, and any further parts are ignored. A single part hides the layout.
			if (mPrettyCodes.length>1) {
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				// The pretty number replaces the army group tag, so this must run after the army
				// group block above or the tag would be shown again.
				viewHolder.aglevel_view.setVisibility(View.GONE);
				
				viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
				viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			}else {
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}else {
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

}
