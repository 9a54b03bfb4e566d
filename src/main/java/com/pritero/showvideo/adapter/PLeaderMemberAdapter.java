/*
 * Binds each NewAGMemberListRsEntity in a caller-owned list to a member row, showing either an
 * occupied position with levels, identity icons, active value and ranking mark, or a vacant
 * position with a red vacancy label and its entry condition. getView inflates a row only when none
 * is recycled, then hands every row to createView, which looks up the views, reads the entity at
 * the position and sets each widget's content and visibility. Most widgets are set in both
 * branches of their check, so a recycled row does not keep the previous member's state. The avatar
 * loads asynchronously through the shared ImageLoader, and tapping the live icon opens that
 * member's chatroom through ChatroomUtil.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

/**
 * Binds union member rows, including vacant positions. The ImageLoader is supplied by the caller,
 * and the list is held by reference.
 */
public class PLeaderMemberAdapter extends BaseAdapter
{
	private Activity mActivity;
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;
	/**
	 * Shared loader passed in by the caller, so its caches and pending tasks are the caller's, not
	 * this adapter's.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Built once in the constructor and reused for every avatar load.
	 */
	private DisplayImageOptions mOptions;

	public PLeaderMemberAdapter(Activity at, ArrayList<NewAGMemberListRsEntity> memberlist, ImageLoader imageLoader)
	{
		this.mActivity = at;
		this.mMemberlist = memberlist;
		this.mImageLoader = imageLoader;
		// The default image stands in while loading, for an empty URI and on failure, and results
		// are cached in memory and on disc; a RoundedBitmapDisplayer with radius 0 gives square
		// corners.
		this.mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	@Override
	public int getCount()
	{
		// The list is read live on each call, so its size must match what the list view last saw
		// through notifyDataSetChanged.
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Both branches rebind through createView. No holder is stored in the tag, so the views
		// are looked up again on every bind.
		if (convertView == null)
		{
			// A null parent means the layout's root parameters are not applied from the list view.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			createView(convertView, position);
		}
		else
		{
			createView(convertView, position);
		}
		return convertView;
	}

	/**
	 * Fills convertView for the given position. The return value is always null, and getView
	 * returns convertView itself.
	 */
	public View createView(View convertView, final int position)
	{
		// A fresh holder is built on every bind and is only a local grouping of the looked-up
		// views.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);// 用户头像
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);// 排名直播
		viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);// 用户等级
		viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);// 星光等级
		viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);// VIP身份
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);// 用户特殊身份
		viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		viewHolder.backup_layout = (LinearLayout) convertView.findViewById(R.id.backup_layout);
		viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
		/* 等级布局和空缺条件 */
		viewHolder.level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
		viewHolder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);
		// 设置靓号layout初始化
		viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
		viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
		viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
		// The entity is read by position, so an index at or past the list's end throws here, after
		// the lookups.
		final NewAGMemberListRsEntity entity = mMemberlist.get(position);
		/* 设置用户身份角色 */
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
		// ChatroomUtil returns "-1" when the role has no icon; any other value is parsed as a
		// drawable resource id, so a non-numeric value would throw NumberFormatException at the
		// parse below.
		if ("-1".equals(mRoleIdentity))
		{
			// Clearing the background as well as hiding it keeps a recycled row from holding the
			// previous member's icon.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		/* 设置排名直播的显示隐藏及点击事件 */
		viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		// The icon starts hidden and only the two known values below make it visible.
		if (!TextUtils.isEmpty(entity.roomisonline))
		{
			// "1" shows the live icon and "2" shows the track-room icon. Any other non-empty value
			// keeps the icon hidden.
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline))
			{
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}
				else if ("2".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Builds a chatroom entity from this member's room fields so that the
						// chatroom can be entered directly from the list.
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();// 房间信息
						mChatroomRsEntity.roomid = entity.roomid;// 直播房间ID
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;// 直播房间视频链接
						mChatroomRsEntity.roomisonline = entity.roomisonline;
						// The room id is also written as the user id of the built entity.
						mChatroomRsEntity.userid = entity.roomid;
						mChatroomRsEntity.useridentity = entity.roomrole;
						mChatroomRsEntity.userimage = entity.roomheadiconurl;// 直播用户图像
						mChatroomRsEntity.username = entity.roomname;// 用户名
						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;// 星光等级
						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;// 用户等级
						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});
			}
		}
		else
		{
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		/* 设置用户会员身份 */
		String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "2", null);
		// Same lookup as the role icon, with "2" selecting the VIP identity instead of the role.
		if ("-1".equals(mVIPIdentity))
		{
			viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
		}
		// 设置如果用户头像为空设置默认
		if (!TextUtils.isEmpty(entity.headiconurl))
		{
			final ViewHolder holder = viewHolder;
			// The finished bitmap is moved into the background in onLoadingComplete, so it
			// stretches to the view's bounds like the vacant-row drawable set in the else branch.
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// The foreground is cleared first so the stub or a previous image does not
					// draw over the new background.
					holder.userinfo_header_imageview.setImageBitmap(null);
					holder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
		else
		{
			// Any pending load for this view is cancelled and the background is reset.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
		}
		/** 设置用户名显示颜色 */
		if (!TextUtils.isEmpty(entity.username))
		{
			// An empty username marks a vacant position, so it is shown as the vacancy label in
			// red instead of a name.
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			viewHolder.userinfo_username_textview.setText(entity.username);
		}
		else
		{
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.red));
			viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
		}
		if (!TextUtils.isEmpty(entity.positonname))
		{
			// The position name is wrapped in parentheses, for example "Leader" becomes
			// "(Leader)"; an empty value clears the text.
			viewHolder.userinfo_userid_textview.setText("(" + entity.positonname + ")");
		}
		else
		{
			viewHolder.userinfo_userid_textview.setText("");
		}
		/* 设置等级是否显示,并初始数据 */
		if (!TextUtils.isEmpty(entity.userid))
		{
			// A non-empty userid means the position is filled, so levels show and the entry
			// condition hides; the else branch swaps them.
			viewHolder.level_layout.setVisibility(View.VISIBLE);
			viewHolder.offcondition_textview.setVisibility(View.GONE);
			//初始化基本等级
			viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));// 用户等级
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));// 星光等级
			//初始化活跃值
			viewHolder.backup_layout.setVisibility(View.VISIBLE);
			// The member's active value is rendered into backup_layout; that layout is made
			// visible here but is not hidden again in the vacant branch.
			ArmyGroupUtil.getInstance().setAGPersonalValue(mActivity, viewHolder.backup_layout, entity.value);
			//初始化排名标识
			viewHolder.rankingtype_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			// For a vacant position, the condition text is the resource prefix plus offcondition;
			// a null offcondition is appended as the text "null" by Java string concatenation.
			viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
			viewHolder.offcondition_textview.setText(mActivity.getString(R.string.armygroup_res_offcondition) + entity.offcondition);
			viewHolder.rankingtype_layout.setVisibility(View.GONE);//用户为空时不需要显示
		}
		// Runs for every row, vacant ones included. The mark size is 20dp converted to pixels.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark, DipUtils.dip2px(mActivity, 20));
		// 显示靓号信息
		if (!TextUtils.isEmpty(entity.prettycode))
		{
			// A limit of -1 keeps trailing empty parts. "abc-" gives ["abc", ""] and shows an
			// empty id, "abc" alone gives one part and hides the layout, and "a-b-c" shows "a" and
			// "b" and drops "c".
			String[] mPrettyCodes = entity.prettycode.split("-", -1);
			// At least two parts are needed, since both the name and the id views read a fixed
			// index.
			if (mPrettyCodes.length > 1)
			{
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
				viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			}
			else
			{
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}
		return null;
	}

	/**
	 * Filled on each bind by createView and never stored in the row's tag.
	 */
	static class ViewHolder
	{
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;

		LinearLayout rankingtype_layout;// 排名显示隐藏
		LinearLayout level_layout;// 等级显示隐藏
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		LinearLayout backup_layout;
		TextView offcondition_textview;
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}
}
