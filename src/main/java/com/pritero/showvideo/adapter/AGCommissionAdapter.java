/*
 * Shows member rows, each with an avatar, a name or a vacancy marker, a position, and either level
 * badges or an off-condition line, and lets the user pick at most one row with a checkbox. getView
 * reuses rows through a ViewHolder tag and calls setValue, which rebinds every view and listener
 * for the entry at that position. The chosen row index lives in mAGSelect. Each checkbox click
 * updates it and calls notifyDataSetChanged so all visible rows redraw their checked state, and
 * callers read the choice through getSelectPosition.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;

import java.util.ArrayList;

public class AGCommissionAdapter extends BaseAdapter {

	private Activity mActivity = null;
	private LayoutInflater mInflater;
	/**
	 * Built in the constructor with memory and disc caching and RGB_565 bitmaps, which take two
	 * bytes per pixel instead of four for ARGB_8888.
	 */
	protected DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	/**
	 * Held by reference; a null entry is skipped by setValue.
	 */
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;

	/**
	 * Index of the selected row, or -1 for none; only the row whose position equals it is drawn
	 * checked.
	 */
	private int mAGSelect = -1;

	public AGCommissionAdapter(Activity at, ArrayList<NewAGMemberListRsEntity> Memberlist, ImageLoader mImageLoader) {
		mInflater = LayoutInflater.from(at);
		mActivity = at;
		this.mMemberlist = Memberlist;
		this.mImageLoader = mImageLoader;

		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when members are inserted or removed.
		return position;
	}

	/**
	 * Child views found once per inflated row and reused through the row's tag.
	 */
	static class ViewHolder {
		LinearLayout root_layout;
		TextView userinfo_username_textview;
		TextView userinfo_positionname_textview;
		TextView offcondition_textview;

		ImageView userinfo_header_imageview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;

		LinearLayout image_layout;

		LinearLayout humanchange_layout;

		CheckBox agselect_checkbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 如果view为空，将layout 加载为一个View
			convertView = mInflater.inflate(R.layout.commission_list_show_item, null);

			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);
			viewHolder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);

			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);

			viewHolder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);

			viewHolder.humanchange_layout = (LinearLayout) convertView.findViewById(R.id.humanchange_layout);

			viewHolder.agselect_checkbox = (CheckBox) convertView.findViewById(R.id.agselect_checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position is passed along so the checkbox listener can record which row was picked.
		setValue(viewHolder, mMemberlist.get(position), position);
		return convertView;
	}

	private void setValue(final ViewHolder viewHolder, final NewAGMemberListRsEntity entity, final int position) {
		// A null entry returns before any view is touched, so a reused row keeps what it showed
		// before.
		if(entity == null){
			return;
		}
		// With a URL the avatar loads asynchronously; without one, the pending load for this view
		// is cancelled so an older download cannot overwrite the default visitor picture.
		if (!TextUtils.isEmpty(entity.headiconurl)) {

			mImageLoader.displayImage(entity.headiconurl,
					viewHolder.userinfo_header_imageview, mOptions,
					new ImageLoadingListener() {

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

							// The bitmap is shown as background, and the image is cleared so it
							// does not cover it.
							viewHolder.userinfo_header_imageview.setImageBitmap(null);
							viewHolder.userinfo_header_imageview
							.setBackgroundDrawable(new BitmapDrawable(
									mActivity.getResources(),
									loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

		}else{
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
		}

		// An empty username marks a vacant seat, shown as the vacancy text in red. Otherwise the
		// name is shown in the normal setting colour. The colour is set in both branches because a
		// reused row would otherwise stay red.
		if(!TextUtils.isEmpty(entity.username)){
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			viewHolder.userinfo_username_textview.setText(entity.username);
		}else{
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.red));
			viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
		}

		if (!TextUtils.isEmpty(entity.positonname)) {
			viewHolder.userinfo_positionname_textview.setText("(" + entity.positonname + ")");
		}else{
			viewHolder.userinfo_positionname_textview.setText("");
		}
		// A non-empty userid means the seat is filled, and ChatroomUtil maps richlever and
		// talentlevel to the two badge drawables. An empty one hides the badges and shows the
		// off-condition label followed by entity.offcondition.
		if(!TextUtils.isEmpty(entity.userid)){
			viewHolder.image_layout.setVisibility(View.VISIBLE);
			viewHolder.offcondition_textview.setVisibility(View.GONE);
			viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		}else{
			viewHolder.image_layout.setVisibility(View.GONE);
			viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
			viewHolder.offcondition_textview.setText(mActivity.getString(R.string.armygroup_res_offcondition) + entity.offcondition);
		}
		// Only filled seats open the member's profile; the listener checks userid again before
		// starting MainMyInfoActivity.
		if(!TextUtils.isEmpty(entity.userid)){
			viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.userid)) {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
					}
				}
			});
		}else{
			// a recycled row must not keep the previous member's listener
			viewHolder.humanchange_layout.setOnClickListener(null);
		}

		// The checked state comes from mAGSelect rather than the view, since a reused checkbox
		// still carries the last row's state.
		if(mAGSelect == position){
			viewHolder.agselect_checkbox.setChecked(true);
		}else{
			viewHolder.agselect_checkbox.setChecked(false);
		}
		// Example: with row 2 selected, tapping row 5's box checks it and sets mAGSelect to 5, and
		// the refresh unchecks row 2. Tapping row 5 again unchecks it and sets -1. The listener is
		// replaced on each bind, so it records this row's current position.
		viewHolder.agselect_checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(viewHolder.agselect_checkbox.isChecked()){
					mAGSelect = position;
				}else{
					mAGSelect = -1;
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns a position in the member list, or -1 when nothing is selected; it is not reset here
	 * when the list changes.
	 */
	public int getSelectPosition(){
		return mAGSelect;
	}

}
