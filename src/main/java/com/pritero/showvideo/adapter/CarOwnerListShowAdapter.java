/*
 * Binds a list of user entities to rows of a list view, one row per entity. Each row shows role
 * and VIP badges, a head image, an icon that opens the user's live room, medal marks, the user
 * name, wealth and talent levels, an army-group tag, a car image and a pretty name and id. getView
 * inflates a row only when no recycled view is given, then always calls createView. createView
 * looks up every child view again on each call and resets its content and visibility. The entity
 * list passed to the constructor is kept by reference and shared with the caller, and the image
 * loader singleton is shared with the rest of the app.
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

public class CarOwnerListShowAdapter extends BaseAdapter {
	
	private Activity mActivity;
	/**
	 * Same list object the caller passed in, not a copy, so the caller's changes show after the
	 * adapter is notified.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public CarOwnerListShowAdapter(Activity activity,ArrayList<UserInfoRsEntity> entity) {
		
		mActivity = activity;
		mUserInfoList = entity;
		
		mImageLoader = ImageLoader.getInstance();		
		// Shared by both image loads: an empty URI or a failed load shows default_showimage,
		// results are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead
		// of 4.
		mOptions = new DisplayImageOptions.Builder()
		            .showImageForEmptyUri(R.drawable.default_showimage)
		            .showImageOnFail(R.drawable.default_showimage)
					.cacheInMemory()
					.cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Both branches rebind through createView; inflating with a null parent means the row
		// root's layout_ attributes are not applied.
		if(convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_car_owner_list, null);
			createView(convertView, position);
		} else {
			createView(convertView, position);
		}
		
		return convertView;
	}
	
	/**
	 * Filled anew on every createView call and never stored as the view's tag, so it only groups
	 * lookups within one bind.
	 */
	static class ViewHolder {
		
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;
		LinearLayout rankingtype_layout;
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
		ImageView car_owner_list_car_img;
		
	}
	
	/**
	 * Returns the same view it was given, after rewriting every child for the entity at this
	 * position; each visibility is set on every path because recycled views keep the previous
	 * row's state.
	 */
	public View createView(View convertView, final int position) {
		
		final ViewHolder viewHolder = new ViewHolder();
		
		final UserInfoRsEntity entity = this.mUserInfoList.get(position);
		
		viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
		// The result is either "-1" for no badge or a drawable resource id in string form, which
		// is parsed below; the "1" lookup drives the role image and the "2" lookup below drives
		// the VIP image.
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role,"1",null);
		if("-1".equals(mRoleIdentity)){
			// Clearing the background as well as hiding it keeps a recycled row from showing the
			// previous user's badge if it is made visible again.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		}else{
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(entity.role,"2",null);
		if("-1".equals(mVIPIdentity)){
			viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
		}else{
			viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
		}
		
		
		viewHolder.userinfo_header_imageview =  (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		
		// When loading completes, the bitmap replaces the image content and is set as the
		// background, so it is drawn stretched to the view's bounds; the other callbacks do
		// nothing.
		mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String headiconurl, View view, FailReason failReason) {
						
					}

					@Override
					public void onLoadingComplete(String headiconurl, View view, Bitmap imageBitmap) {
						viewHolder.userinfo_header_imageview.setImageBitmap(null);
						viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), imageBitmap));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
		
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		// "1" shows the ranking_play icon and "2" shows the trackroom icon; empty or any other
		// value hides the icon, and no click listener is attached in that case.
		if(!TextUtils.isEmpty(entity.roomisonline)){
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)){
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)){
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if("2".equals(entity.roomisonline)){
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// The listener captures this row's final entity, so a click enters the room of the
				// row that was bound, even after scrolling.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						
						mChatroomRsEntity.roomid = entity.roomid;
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						mChatroomRsEntity.roomisonline = entity.roomisonline;
						
						// The chatroom's user fields are filled from the entity's room fields, not
						// its own user fields; for example, userid takes roomid.
						mChatroomRsEntity.userid = entity.roomid;
						mChatroomRsEntity.useridentity = entity.roomrole;
						mChatroomRsEntity.userimage = entity.roomheadiconurl;
						mChatroomRsEntity.username = entity.roomname;
						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
						
						ChatroomUtil.getInstance(mActivity,mChatroomRsEntity).enterChatroom(mActivity,mChatroomRsEntity,false);
					}
				});
			}else{
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else{
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		
		viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);			
		// Medal marks from medalmark are drawn at 20dp, converted to pixels for the current screen
		// density.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout,entity.medalmark, DipUtils.dip2px(mActivity, 20));
		
		viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_username_textview.setText(entity.username);
		
		viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		// The user id text is hidden on every bind, whatever the entity holds.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
		
        viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
        viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
		
        viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
        viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
        viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
        
		// Level images are set on every bind from richlever and talentlevel, so a recycled row
		// never keeps the old levels.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		
        // The army-group tag shows only when a short name exists; the pretty-code block below may
        // still hide it.
        if(!TextUtils.isEmpty(entity.agshortname)){
        	viewHolder.aglevel_view.setVisibility(View.VISIBLE);
        	ArmyGroupUtil.getInstance().setAGShortName(mActivity,viewHolder.armygroup_aglevel_imageview,viewHolder.armygroup_shortname_textview,entity.agtype,entity.aglevel,entity.agshortname);
        }else{
        	viewHolder.aglevel_view.setVisibility(View.GONE);
        }
        
        viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
        viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
        viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
        
        viewHolder.car_owner_list_car_img = (ImageView) convertView.findViewById(R.id.car_owner_list_car_img);
		
        
		// Same completion handling as the head image: the car bitmap becomes the stretched
		// background.
		mImageLoader.displayImage(entity.carimage, viewHolder.car_owner_list_car_img, mOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String headiconurl, View view, FailReason failReason) {
						
					}

					@Override
					public void onLoadingComplete(String headiconurl, View view, Bitmap imageBitmap) {
						viewHolder.car_owner_list_car_img.setImageBitmap(null);
						viewHolder.car_owner_list_car_img.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), imageBitmap));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
        
        
		// prettycode is "name-id"
		if(!TextUtils.isEmpty(entity.prettycode)){
			// A limit of -1 keeps trailing empty parts, so "abc-" gives ["abc", ""] with an empty
			// id shown; "abc" gives one part and the layout is hidden; and "a-b-c" shows only "a"
			// and "b".
			String[] mPrettyCodes = entity.prettycode.split("-",-1);
			if(mPrettyCodes.length > 1){
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				// A pretty code overrides the army-group tag, which is why this block must run
				// after the army-group block.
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
