/*
 * Renders a room's group ranking, one row per list entry, using the row position as the rank. Each
 * row either loads the group's head icon through the shared ImageLoader or shows a default image.
 * The rank badge and avatar border are red for the first three rows and grey after. ArmyGroupUtil
 * fills in the group level icon and short name, and the value is rendered as HTML. Tapping a row
 * clears ChatroomActivity's static isPressEnter flag and opens UyiAGInfoActivity for that group
 * id.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.http.entity.GetRoomAGListEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiChatroomAGListAdapter extends BaseAdapter {
	private ArrayList<GetRoomAGListEntity> mGetRoomAGListEntity = null;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private ImageLoader mImageLoader = null;
	/**
	 * Built once per adapter. Avatars are cached in memory and on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	public UyiChatroomAGListAdapter(Activity at,
			ArrayList<GetRoomAGListEntity> list) {
		mActivity = at;
		mInflater = LayoutInflater.from(mActivity);
		mGetRoomAGListEntity = list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mGetRoomAGListEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetRoomAGListEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The rank shown comes from position, so the list must already be in ranking order.
		final GetRoomAGListEntity entity = mGetRoomAGListEntity.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chatroomag_list_show_item,
					null);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView
					.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView
					.findViewById(R.id.userinfo_username_textview);
			viewHolder.rankingposition_textview = (TextView) convertView
					.findViewById(R.id.rankingposition_textview);
			viewHolder.userinfo_value_textview = (TextView) convertView
					.findViewById(R.id.userinfo_value_textview);
			viewHolder.armygroup_aglevel_imageview = (ImageView) convertView
					.findViewById(R.id.armygroup_aglevel_imageview);
			viewHolder.armygroup_shortname_textview = (TextView) convertView
					.findViewById(R.id.armygroup_shortname_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(entity.agheadiconurl)) {
			// A final copy is needed because viewHolder is assigned on two paths and so cannot be
			// captured by the anonymous listener.
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.agheadiconurl,
					viewHolder.userinfo_header_imageview, mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap bitmap) {
							// Clears any background and shows the loaded bitmap as the image of
							// the circular view.
							holder.userinfo_header_imageview
							.setBackgroundDrawable(null);
							holder.userinfo_header_imageview
							.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		} else {
			// Cancels a load still pending on this recycled view from an earlier row, so it cannot
			// replace the default image when it finishes.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview
			.setImageResource(R.drawable.default_showimage);
		}

		viewHolder.rankingposition_textview
		.setText(String.valueOf(position + 1));
		// Positions 0 to 2 (ranks 1 to 3) get the red badge and border. For example, position 3
		// shows rank 4 in grey. Both branches set both views, so recycled rows are restyled.
		if (position > 2) {
			viewHolder.rankingposition_textview
			.setBackgroundResource(R.drawable.devotelist_greyround_img);
			viewHolder.userinfo_header_imageview
			.setBorderColor(mActivity.getResources().getColor(
					R.color.ue_myinfo_address_color));
		} else {
			viewHolder.rankingposition_textview
			.setBackgroundResource(R.drawable.devotelist_redround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity
					.getResources().getColor(R.color.red));
		}

		// The level icon and short name depend on agtype, aglevel and agshortname together.
		// ArmyGroupUtil writes both views passed in.
		ArmyGroupUtil.getInstance().setAGShortName(mActivity, viewHolder.armygroup_aglevel_imageview, viewHolder.armygroup_shortname_textview,
				entity.agtype, entity.aglevel, entity.agshortname);

		// Markup in agvalue is rendered by Html.fromHtml. An empty value clears the text a
		// recycled row held.
		if (!TextUtils.isEmpty(entity.agvalue)) {
			viewHolder.userinfo_value_textview.setText(Html
					.fromHtml(entity.agvalue));
		} else {
			viewHolder.userinfo_value_textview.setText("");
		}
		// A new listener is attached on each bind, so a tap uses this row's entity and not the one
		// the recycled view first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChatroomActivity.isPressEnter = false;
				Intent agInfoIntent = new Intent(mActivity,
						UyiAGInfoActivity.class);
				agInfoIntent.putExtra("groupid", entity.groupid);
				mActivity.startActivity(agInfoIntent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView rankingposition_textview;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;
		TextView userinfo_value_textview;
	}
}
