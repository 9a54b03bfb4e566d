/*
 * Fills a list view with one row per LastlotteryListRsEntity, binding goods and user images,
 * several HTML text fields and two click regions. The goods region opens a goods detail screen
 * with a small GetIDGoodsInfoEntity built from the row. The user region opens that user's profile,
 * but only when the entry has a user id. Rows are recycled through a holder kept in the view's
 * tag, so getView rebinds every field, image and listener on each call. Image loads complete
 * asynchronously and write into the captured holder.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LastLotteryListAdapter extends BaseAdapter {
	/**
	 * Assigned directly from the constructor argument, not copied; the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<LastlotteryListRsEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	// Create list
	private List<String> mDisplayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * Child views are looked up once, when the row is inflated, and reused on every later bind of
	 * that row.
	 */
	static class ViewHolder {
		LinearLayout idgoods_rewardinfo_layout;

		ImageView goodspic_imageview;
		ImageView userinfo_header_imageview;
		TextView goodsname_textview;
		TextView pcount_textview;// 期次
		TextView rewardcode_textview;// 幸运号
		TextView rewarddate_textview;// 时间
		TextView userinfo_username_textview;// 用户
		TextView joincountdes_textview;// 次数
		RelativeLayout userinfo_reward_layout;
	}

	/**
	 * Unlike IDGoodsListAdapter, this constructor needs no screen metrics; the activity serves for
	 * inflation, resources and starting screens.
	 */
	public LastLotteryListAdapter(Activity at,
			ArrayList<LastlotteryListRsEntity> lastLotteryList) {
		mActivity = at;
		mList = lastLotteryList;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mActivity);

		// The same option set serves both the goods image and the avatar: memory and disk cache,
		// no corner rounding.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()// 内存缓存
				.cacheOnDisc()// 本地缓存
				.displayer(new RoundedBitmapDisplayer(0))// 是否圆角 0
				.build();

	}

	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final LastlotteryListRsEntity entity = mList.get(position);
		// No recycled row: inflate the layout and store the holder as its tag. Otherwise reuse the
		// holder from the recycled view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lastlottery_list_item,
					null);
			viewHolder.idgoods_rewardinfo_layout = (LinearLayout) convertView
					.findViewById(R.id.idgoods_rewardinfo_layout);
			viewHolder.goodspic_imageview = (ImageView) convertView
					.findViewById(R.id.goodspic_imageview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView
					.findViewById(R.id.userinfo_header_imageview);
			viewHolder.goodsname_textview = (TextView) convertView
					.findViewById(R.id.goodsname_textview);
			viewHolder.pcount_textview = (TextView) convertView
					.findViewById(R.id.pcount_textview);
			viewHolder.rewardcode_textview = (TextView) convertView
					.findViewById(R.id.rewardcode_textview);
			viewHolder.rewarddate_textview = (TextView) convertView
					.findViewById(R.id.rewarddate_textview);
			viewHolder.userinfo_username_textview = (TextView) convertView
					.findViewById(R.id.userinfo_username_textview);
			viewHolder.joincountdes_textview = (TextView) convertView
					.findViewById(R.id.joincountdes_textview);
			viewHolder.userinfo_reward_layout = (RelativeLayout) convertView
					.findViewById(R.id.userinfo_reward_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(entity.goodsname)) {
			viewHolder.goodsname_textview
					.setText(Html.fromHtml(entity.goodsname));
		} else {
			viewHolder.goodsname_textview.setText("");
		}
		// Concatenating the Spanned returned by fromHtml into a String keeps only its plain text,
		// so a pcount of 12 shows as " (12)" and any markup styling is dropped.
		if (!TextUtils.isEmpty(entity.pcount)) {
			viewHolder.pcount_textview
					.setText(" (" + Html.fromHtml(entity.pcount) + ")");
		} else {
			viewHolder.pcount_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.rewardcode)) {
			viewHolder.rewardcode_textview.setText(Html
					.fromHtml(entity.rewardcode));
		} else {
			viewHolder.rewardcode_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.time)) {
			viewHolder.rewarddate_textview.setText(Html.fromHtml(entity.time));
		} else {
			viewHolder.rewarddate_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.goodspic)) {
			// On success the foreground bitmap is cleared and the loaded image is set as the
			// background, so it fills the view's bounds.
			mImageLoader.displayImage(entity.goodspic,
					viewHolder.goodspic_imageview, mOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							viewHolder.goodspic_imageview.setImageBitmap(null);
							viewHolder.goodspic_imageview
									.setBackgroundDrawable(new BitmapDrawable(
											mActivity.getResources(),
											loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} else {
			// Cancelling the pending load stops an image requested for the previous row on this
			// recycled view from arriving later; the default_showimage drawable is then shown as a
			// placeholder.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setImageResource(R.drawable.default_showimage);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		// A fresh listener capturing this row's entity is set on every bind, so a recycled row
		// never opens the goods of the row it showed before.
		viewHolder.idgoods_rewardinfo_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the sku and pcount values reach the detail screen, packed by
						// setSkipEntity under the extra key idgoodsinfo.
						mActivity.startActivity(new Intent(mActivity,
								UyiIDGoodsInfoActivity.class).putExtra(
								"idgoodsinfo", setSkipEntity(entity)));
					}
				});
		// With a user id the profile screen is opened with ismeinterface false and the id as
		// friendid. Without one the listener is removed, so the recycled row stops opening the
		// previous entry's user.
		if (!TextUtils.isEmpty(entity.userid)) {
			viewHolder.userinfo_reward_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.startActivity(new Intent(mActivity,
									MainMyInfoActivity.class).putExtra(
									"ismeinterface", false).putExtra(
									"friendid", entity.userid));
						}
					});
		} else {
			viewHolder.userinfo_reward_layout.setOnClickListener(null);
		}
		// The avatar follows the same pattern as the goods image: the loaded bitmap is shown as
		// the background with the foreground cleared.
		if (!TextUtils.isEmpty(entity.headiconurl)) {
			mImageLoader.displayImage(entity.headiconurl,
					viewHolder.userinfo_header_imageview, mOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							viewHolder.userinfo_header_imageview
									.setImageBitmap(null);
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
		} else {
			// An empty avatar URL cancels any pending load and shows the default_men drawable.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setImageResource(R.drawable.default_men);
			viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
		}
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userinfo_username_textview.setText(Html
					.fromHtml(entity.username));
		} else {
			viewHolder.userinfo_username_textview.setText("");
		}
		// As with the other text fields, an empty value clears the view so recycled rows hold no
		// stale text.
		if (!TextUtils.isEmpty(entity.jcount)) {
			viewHolder.joincountdes_textview
					.setText(Html.fromHtml(entity.jcount));
		} else {
			viewHolder.joincountdes_textview.setText("");
		}
		return convertView;
	}

	/**
	 * Builds a new entity in which only sku and pcount are assigned from the row entity; every
	 * other field keeps whatever GetIDGoodsInfoEntity's constructor gives it.
	 */
	private GetIDGoodsInfoEntity setSkipEntity(LastlotteryListRsEntity entity) {
		GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = new GetIDGoodsInfoEntity();
		mGetIDGoodsInfoEntity.sku = entity.sku;
		mGetIDGoodsInfoEntity.pcount = entity.pcount;
		return mGetIDGoodsInfoEntity;
	}
}
