/*
 * Feeds a list view with one row per goods entry, each row showing two remote images, three
 * HTML-formatted text fields and a horizontal bar whose length follows the entry's ratio. The list
 * given to the constructor is kept by reference, so row count and content follow that list at the
 * moment the view asks for them. Rows are recycled through a holder stored in the view's tag, so
 * getView must reset every widget on each call. The bar's full length is computed once at
 * construction from the screen width, and image loads finish asynchronously, writing into the
 * captured holder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IDGoodsListAdapter extends BaseAdapter {
	/**
	 * Assigned directly from the constructor argument, not copied; after changing that list the
	 * caller must call notifyDataSetChanged for the rows to refresh.
	 */
	private ArrayList<GetIDGoodsInfoEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private PhoneInformationUtil mUtils;

	// Create list
	private List<String> mDisplayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	/**
	 * Length in pixels of the bar at ratio 1: half the screen width minus the pixel value of 32dp.
	 * On a 1080 px wide screen at 3 px per dp this is 540 - 96 = 444.
	 */
	private int mRatioWidth = 0;

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	static class ViewHolder {
		ImageView mopic_imageview;
		ImageView goodspic_imageview;
		ImageView ratiobg_imageview;
		ImageView ratio_imageview;
		TextView goodsname_textview;
		TextView total_textview;
		TextView difference_textview;
	}

	public IDGoodsListAdapter(Activity at, ArrayList<GetIDGoodsInfoEntity> idGoods) {
		mActivity = at;
		mList = idGoods;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mActivity);
		mUtils = PhoneInformationUtil.getInstance(at);
		mRatioWidth = (mUtils.getScreenW() / 2)
				- DipUtils.dip2px(mActivity, 32);
		// One option set is shared by both images: cached in memory and on disk, and
		// a corner radius of 0 so images stay square.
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
		final GetIDGoodsInfoEntity entity = mList.get(position);
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// holder saved as the tag; otherwise the holder is read back from the recycled view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.idgoods_list_item, null);

			viewHolder.goodspic_imageview = (ImageView) convertView
					.findViewById(R.id.goodspic_imageview);
			viewHolder.mopic_imageview = (ImageView) convertView
					.findViewById(R.id.mopic_imageview);
			viewHolder.ratiobg_imageview = (ImageView) convertView
					.findViewById(R.id.ratiobg_imageview);
			viewHolder.ratio_imageview = (ImageView) convertView
					.findViewById(R.id.ratio_imageview);
			viewHolder.goodsname_textview = (TextView) convertView
					.findViewById(R.id.goodsname_textview);
			viewHolder.total_textview = (TextView) convertView
					.findViewById(R.id.total_textview);
			viewHolder.difference_textview = (TextView) convertView
					.findViewById(R.id.difference_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(entity.mopic)) {
			// On success the foreground bitmap is cleared and the loaded image becomes the
			// background drawable, so it is drawn stretched to the view's bounds rather than
			// placed by the scale type.
			mImageLoader.displayImage(entity.mopic, viewHolder.mopic_imageview,
					mOptions, new ImageLoadingListener() {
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
							viewHolder.mopic_imageview.setImageBitmap(null);
							viewHolder.mopic_imageview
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
			// With no URL, any load still pending for the previous row bound to this recycled view
			// is cancelled so it cannot land here later, and both image layers are cleared,
			// leaving the view blank.
			mImageLoader.cancelDisplayTask(viewHolder.mopic_imageview);
			viewHolder.mopic_imageview.setImageBitmap(null);
			viewHolder.mopic_imageview.setBackgroundDrawable(null);
		}
		if (!TextUtils.isEmpty(entity.goodspic)) {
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
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			// Unlike the first image, an empty goods picture falls back to the default_showimage
			// drawable instead of a blank view.
			viewHolder.goodspic_imageview.setImageResource(R.drawable.default_showimage);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		// Each text field is parsed as HTML when present and set to an empty string otherwise, so
		// a recycled row never keeps the previous entry's text.
		if (!TextUtils.isEmpty(entity.goodsname)) {
			viewHolder.goodsname_textview
					.setText(Html.fromHtml(entity.goodsname));
		} else {
			viewHolder.goodsname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.total)) {
			viewHolder.total_textview
					.setText(Html.fromHtml(entity.total));
		} else {
			viewHolder.total_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.difference)) {
			viewHolder.difference_textview
					.setText(Html.fromHtml(entity.difference));
		} else {
			viewHolder.difference_textview.setText("");
		}
		// Bar width is mRatioWidth times the ratio and its height is 8dp. With 444 px and ratio
		// "0.25" the bar is 111 px wide. A ratio that is missing or not a number gives a bar of
		// width 0.
		try {
			// The int cast truncates toward zero: with 444 px and ratio 0.333 the product 147.85
			// gives 147 px. A ratio above 1 makes the bar longer than mRatioWidth.
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					(int) (mRatioWidth * Float.parseFloat(String.valueOf(entity.ratio))),
					DipUtils.dip2px(mActivity, 8));
			viewHolder.ratio_imageview.setLayoutParams(mParams);
		} catch (NumberFormatException e) {
			viewHolder.ratio_imageview.setLayoutParams(new RelativeLayout.LayoutParams(
					0, DipUtils.dip2px(mActivity, 8)));
		}
		return convertView;
	}
}
