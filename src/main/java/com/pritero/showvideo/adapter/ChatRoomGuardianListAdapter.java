/*
 * Adapts a list of room guardians into rows for a list view. getView inflates the audience row
 * layout only when no recycled view is passed in, caches its child views in a ViewHolder stored as
 * the row's tag, and then fills the row from the entity at that position. Each row gets a name in
 * red, wealth and talent level icons, a guardian badge with the guardian id, and an avatar;
 * tapping the row opens the profile screen for that user. Images load asynchronously through the
 * shared ImageLoader singleton with memory and disk caching, and the data list is kept by
 * reference, not copied.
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
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRsEntity;

import java.util.ArrayList;

/**
 * 房间守护列表适配器
 * 
 */
public class ChatRoomGuardianListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list itself; getCount and getView read it live, so changes show only after the
	 * adapter is notified.
	 */
	private ArrayList<GetRoomGuardianListRsEntity> mData;
	private LoginEntity mLoginEntity;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private CollectURLNameCallBack mCallBack;

	public ChatRoomGuardianListAdapter(Context cxt, ArrayList<GetRoomGuardianListRsEntity> data, CollectURLNameCallBack callback) {
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mData = data;
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory for avatars
		// and badges, while the memory and disk caches let rows scrolled back into view reuse
		// images already fetched.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Login info is read once here, at construction time.
		mLoginEntity = DB_CommonData.getLoginInfo(cxt);
		mCallBack = callback;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflating with a null parent means the root's layout_* attributes in the row layout are
		// ignored.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.audience_list_show_item, null);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
			viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
			viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
			viewHolder.audienceitem_layout = (LinearLayout) convertView.findViewById(R.id.audienceitem_layout);
			viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			// 游客与用户角色不同时显示
			viewHolder.userrole_layout = (LinearLayout) convertView.findViewById(R.id.userrole_layout);
			viewHolder.visitor_layout = (LinearLayout) convertView.findViewById(R.id.visitor_layout);
			viewHolder.visitor_textview = (TextView) convertView.findViewById(R.id.visitor_textview);
			viewHolder.guardian_imageview = (ImageView) convertView.findViewById(R.id.guardian_imageview);
			viewHolder.audiencelist_down_imageview = (ImageView) convertView.findViewById(R.id.audiencelist_down_imageview);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			// Storing the holder as the tag lets recycled rows skip every findViewById lookup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If the position is outside the list, nothing is rebound and the recycled view is
		// returned showing its previous row.
		if (mData.size() > 0 && mData.size() > position) {
			final GetRoomGuardianListRsEntity entity = mData.get(position);

			// The listener is replaced on every bind so that a recycled row opens the profile of
			// the entity it now shows, not the one it showed before.
			viewHolder.audienceitem_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatroomActivity.isPressEnter = false;
					mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
				}
			});
			// 不显示官方指定角色信息
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
			// 不显示会员信息图标
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
			// 设置等级图标
			viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			viewHolder.userinfo_username_textview.setText(entity.username);
			viewHolder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.red));
			viewHolder.visitor_layout.setVisibility(View.GONE);
			viewHolder.userrole_layout.setVisibility(View.VISIBLE);
			// 隐藏userid
			viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
			// The id text is still filled in even though the view is hidden.
			viewHolder.userinfo_userid_textview.setText("(" + entity.userid + ")");
			viewHolder.rankingtype_layout.setVisibility(View.VISIBLE);
			viewHolder.audiencelist_down_imageview.setVisibility(View.GONE);
			// An avatar is requested only for a non-empty URL.
			if (!TextUtils.isEmpty(entity.headiconurl)) {
				mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				// Cancelling the pending load stops an earlier request for this recycled view from
				// overwriting the default, and clearing the bitmap lets the default_showimage
				// background show through.
				mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);

			}
			// Only the first character of the guardian string resource is shown as the label.
			viewHolder.prettyname_textview.setText(mContext.getString(R.string.userinfo_res_guardian).substring(0, 1));
			viewHolder.prettyid_textview.setText(entity.guardianid);
			viewHolder.guardian_imageview.setVisibility(View.VISIBLE);
			// Copied into a final local so that the anonymous listener below can capture it.
			final ViewHolder holder = viewHolder;
			// Clearing the background first stops a recycled row from showing the previous user's
			// badge while the new one loads.
			holder.guardian_imageview.setBackgroundDrawable(null);
			// Unlike the avatar, the badge URL is passed to the loader without an emptiness check.
			mImageLoader.displayImage(entity.gimage, viewHolder.guardian_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 守护图标作为背景显示
					holder.guardian_imageview.setImageBitmap(null);
					// As a background drawable, the bitmap is stretched to the view's bounds
					// rather than scaled as image content.
					holder.guardian_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; getView binds only some of them.
	 */
	static class ViewHolder {
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		View aglevel_view;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;
		LinearLayout audienceitem_layout;
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;
		LinearLayout rankingtype_layout;
		// 游客与用户角色不同时显示
		LinearLayout userrole_layout;
		LinearLayout visitor_layout;
		TextView visitor_textview;

		ImageView guardian_imageview;
		ImageView audiencelist_down_imageview;
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}
}
