/*
 * Binds a list of army-group ranking entries to list rows. Each row shows a rank badge for the
 * first twenty positions, the group emblem loaded asynchronously through the shared image loader,
 * the name, the short name, a combined headcount, and either a description or a contribution
 * value. getView inflates a row only when none is recycled and always hands it to createView,
 * which looks up every child view again and rebinds it from the entity at that position. Tapping a
 * row opens the group detail screen for its group id. A synchronized list of emblem URIs, shared
 * by the loading callbacks, limits the fade-in to the first completed load of each URI until
 * removeDisplayImages clears it.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RankingArmyGroupListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * The list is held by reference, not copied; getCount, getItem and createView all index it
	 * directly.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList = null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions;
	/**
	 * URIs whose emblem has already faded in; wrapped as a synchronized list so that adds and
	 * contains checks from loading callbacks and clear() from removeDisplayImages each run under
	 * the list's lock.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

	public RankingArmyGroupListAdapter(Context cxt, ArrayList<UserInfoRsEntity> userInfoList) {
		mContext = cxt;
		mUserInfoList = userInfoList;

		mImageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure cases all show the same default image, and loaded emblems
		// are cached in memory and on disc.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage).showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory().cacheOnDisc()

				// 设置图片圆角
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	/**
	 * Forgets which emblems have been shown, so the next completed load of each URI fades in
	 * again.
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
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
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches rebind through createView; only a missing row needs inflating first, done
		// with no parent view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_armygroup_list_item, null);
			convertView = createView(convertView, position);
		} else {
			convertView = createView(convertView, position);
		}
		return convertView;
	}

	/**
	 * Groups one row's child views for a single bind; createView builds a fresh holder each time
	 * and never attaches it to the row.
	 */
	static class ViewHolder {

		public ImageView agranking_imageview;// 排名
		public ImageView agheader_imageview;// 军徽
		public ImageView armygroup_aglevel_imageview;// 军团图标
		public TextView agname_textview;// 军团名称
		public TextView armygroup_shortname_textview;// 军团简称

		public TextView agallperson_textview;// 人数

		public TextView devotevalue_textview;// 贡献值
	}

	/**
	 * Rebinds every child of the given row from the entity at position and returns the same row.
	 * Each field is reset even when the entity has no value, because a recycled row still carries
	 * the previous entity's images, text and visibility. mContext must be an Activity, since the
	 * short-name step casts it.
	 */
	public View createView(View convertView, int position) {
		final ViewHolder viewHolder = new ViewHolder();

		final UserInfoRsEntity entity = mUserInfoList.get(position);

		// 排名等级图片
		viewHolder.agranking_imageview = (ImageView) convertView.findViewById(R.id.agranking_imageview);
		// Makes the badge visible again before choosing it, since a recycled row from position 20
		// or later may have left it GONE.
		viewHolder.agranking_imageview.setVisibility(View.VISIBLE);
		// 军徽
		viewHolder.agheader_imageview = (ImageView) convertView.findViewById(R.id.agheader_imageview);
		// 等级图标
		viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);

		// 军团名称
		viewHolder.agname_textview = (TextView) convertView.findViewById(R.id.agname_textview);
		// 军团简称
		viewHolder.armygroup_shortname_textview = (TextView) convertView
				.findViewById(R.id.armygroup_shortname_textview);

		// 总人数
		viewHolder.agallperson_textview = (TextView) convertView.findViewById(R.id.agallperson_textview);

		// 某一时间积分或贡献值
		viewHolder.devotevalue_textview = (TextView) convertView.findViewById(R.id.devotevalue_textview);

		// The listener captures this bind's entity and replaces any listener from an earlier bind
		// of a recycled row, so a tap uses the groupid of the row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, UyiAGInfoActivity.class)
						.putExtra("groupid", entity.groupid));

			}
		});

		// Positions 0 to 19 map to badges for ranks 1 to 20; for example, position 0 shows the
		// gold badge and position 19 the twentieth icon. Any later position hides the badge.
		if (position == 0)

		{
			viewHolder.agranking_imageview.setImageResource(R.drawable.imagejinpai);// 金牌
		} else if (position == 1) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.imageyinpai);// 银牌
		} else if (position == 2) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.imagetongpai);// 铜牌
		} else if (position == 3) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_four_image);// 图标4
		} else if (position == 4) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_five_image);// 图标5
		} else if (position == 5) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_six_image);// 图标6
		} else if (position == 6) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_seleve_image);// 图标7
		} else if (position == 7) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking_eight_image);// 图标8
		} else if (position == 8) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_nine_image);// 图标9
		} else if (position == 9) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.rangking_ten_image);// 图标10
		} else if (position == 10) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking11_img);// 图标11
		} else if (position == 11) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking12_img);// 图标12
		} else if (position == 12) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking13_img);// 图标13
		} else if (position == 13) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking14_img);// 图标14
		} else if (position == 14) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking15_img);// 图标15
		} else if (position == 15) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking16_img);// 图标16
		} else if (position == 16) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking17_img);// 图标17
		} else if (position == 17) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking18_img);// 图标18
		} else if (position == 18) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking19_img);// 图标19
		} else if (position == 19) {
			viewHolder.agranking_imageview.setImageResource(R.drawable.ranking20_img);// 图标20
		} else {
			viewHolder.agranking_imageview.setVisibility(View.GONE);
		}

		// The emblem is drawn as the view's background: the callback clears the foreground bitmap,
		// wraps the loaded bitmap in a BitmapDrawable, and fades the view in only on the first
		// completed load of this URI.
		if (!TextUtils.isEmpty(entity.agheadiconurl)) {
			// 军徽头像
			mImageLoader.displayImage(entity.agheadiconurl, viewHolder.agheader_imageview, mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

							// Clearing the foreground keeps any image the loader placed there from
							// covering the emblem drawn as the background.
							viewHolder.agheader_imageview.setImageBitmap(null);
							viewHolder.agheader_imageview.setBackgroundDrawable(new BitmapDrawable(mContext
									.getResources(), loadedImage));
							// A null bitmap still becomes an empty background above, but it is
							// neither animated nor recorded.
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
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
		} else {
			// Cancels any pending load still bound to this recycled ImageView so that it cannot
			// replace the fallback emblem set next.
			mImageLoader.cancelDisplayTask(viewHolder.agheader_imageview);
			viewHolder.agheader_imageview.setBackgroundResource(R.drawable.ic_launche);
		}

		// An empty name clears the text, so a recycled row does not keep the previous group's
		// name.
		if (!TextUtils.isEmpty(entity.agname)) {
			// 军团名称
			viewHolder.agname_textview.setText(entity.agname);
		} else {
			// 军团名称
			viewHolder.agname_textview.setText("");
		}

		// 军团简称
		ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, entity.agtype, convertView, entity.aglevel,
				entity.agshortname);

		// 总人数
		int mofficercount = 0;
		// Officer and member counts arrive as strings; a null or non-numeric value makes parseInt
		// throw NumberFormatException, and that count stays 0.
		try {

			mofficercount = Integer.parseInt(entity.agofficercount);
		} catch (NumberFormatException e) {
		}
		int mmembercount = 0;
		try {
			mmembercount = Integer.parseInt(entity.agmembercount);
		} catch (NumberFormatException e) {
		}

		// The two ints are added before any string joins, because + evaluates left to right;
		// officer "3" and member "12" therefore display as 15 followed by the person unit.
		viewHolder.agallperson_textview.setText(mofficercount + mmembercount
				+ mContext.getString(R.string.chatroom_res_visitor_person));
		// 描述不为空时显示描述，否则显示贡献值
		if (!TextUtils.isEmpty(entity.agdes)) {
			// 描述
			viewHolder.devotevalue_textview.setText(entity.agdes);
		} else {
			// With no description, the contribution value is shown between a label and a points
			// unit after formatting by CommonData; with neither value, the text is cleared for the
			// recycled row.
			if (!TextUtils.isEmpty(entity.agvalue)) {
				// 贡献值
				viewHolder.devotevalue_textview.setText(mContext.getString(R.string.armygroup_res_agrankingvalue)
						+ CommonData.getStringFormat(mContext, entity.agvalue)
						+ mContext.getString(R.string.userinfo_res_point));
			} else {
				viewHolder.devotevalue_textview.setText("");
			}
		}
		return convertView;
	}

}
