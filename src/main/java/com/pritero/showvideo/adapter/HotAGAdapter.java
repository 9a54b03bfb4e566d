/*
 * Binds a list of GetAGListByTypeRsEntity items to hotarmygroup_list_item rows, recycling views
 * through a ViewHolder. Each row loads agheadiconurl with the shared ImageLoader, or shows a fixed
 * drawable when the URL is empty. ArmyGroupUtil fills in the short name and level from agtype,
 * aglevel and agshortname, while agname and agdes fill the text views. mDisplayedImages remembers
 * which icon URIs have already faded in, and removeDisplayImages clears it so they fade in again.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.http.entity.GetAGListByTypeRsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HotAGAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<GetAGListByTypeRsEntity> mGetAGListByTypeRsList;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	/**
	 * Icon URIs that have faded in once, so later binds show them without the animation.
	 */
	private List<String> mDisplayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	
	public HotAGAdapter(Context cxt,ArrayList<GetAGListByTypeRsEntity> userInfoList, ImageLoader imageLoader) {
		mContext = cxt;
		mGetAGListByTypeRsList = userInfoList;
		this.mImageLoader = imageLoader;
		mInflater = LayoutInflater.from(cxt);
		// default_showimage covers loading, an empty URI and failure. Images are cached in memory
		// and on disk, and the rounded displayer uses radius 0.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_showimage) // 设置图片下载期间显示的图片	
		.showImageForEmptyUri(R.drawable.default_showimage) // 设置图片Uri为空或是错误的时候显示的图片		
		.showImageOnFail(R.drawable.default_showimage) // 设置图片加载或解码过程中发生错误显示的图片		
		.cacheInMemory() // 设置下载的图片是否缓存在内存中
		.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中	
		.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Forgets the faded-in URIs, so the next load of each icon animates again.
	 */
	public void removeDisplayImages() {
    	mDisplayedImages.clear();
    }
	
	public int getCount() {
		return mGetAGListByTypeRsList.size();
	}

	public Object getItem(int position) {
		return mGetAGListByTypeRsList.get(position);
	}

	/**
	 * The position doubles as the id, so ids change when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final GetAGListByTypeRsEntity entity = mGetAGListByTypeRsList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hotarmygroup_list_item,
					null);
			viewHolder.agheader_imageview = (ImageView) convertView
					.findViewById(R.id.agheader_imageview);
			viewHolder.armygroup_aglevel_imageview = (ImageView) convertView
					.findViewById(R.id.armygroup_aglevel_imageview);
			viewHolder.agname_textview = (TextView) convertView
					.findViewById(R.id.agname_textview);
			viewHolder.count_textview = (TextView) convertView
					.findViewById(R.id.count_textview);
			viewHolder.armygroup_shortname_textview = (TextView) convertView
					.findViewById(R.id.armygroup_shortname_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(entity.agheadiconurl)) {
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.agheadiconurl,
					viewHolder.agheader_imageview, mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The loaded bitmap is set as the background with the foreground
							// cleared. It fades in for 500 ms only the first time its URI appears.
							holder.agheader_imageview.setImageBitmap(null);
							holder.agheader_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								boolean firstDisplay = !mDisplayedImages
										.contains(imageUri);
								if (firstDisplay) {
									FadeInBitmapDisplayer.animate(imageView,
											500);
									mDisplayedImages.add(imageUri);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}else{
			// With an empty URL the icon falls back to ic_launche as its background.
			viewHolder.agheader_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		// mContext is cast to Activity here, so the adapter must be built with an Activity context
		// or binding throws ClassCastException.
		ArmyGroupUtil.getInstance().setAGShortName((Activity)mContext,
				entity.agtype, convertView,
				entity.aglevel, entity.agshortname);
		// Empty values are set to "" so a recycled row does not keep text from an earlier item.
		if (!TextUtils.isEmpty(entity.agname)) {
			viewHolder.agname_textview.setText(entity.agname);
		} else {
			viewHolder.agname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.agdes)) {
			// agdes is parsed as HTML, so its tags are shown as styled text.
			viewHolder.count_textview.setText(Html.fromHtml(entity.agdes));
		} else {
			viewHolder.count_textview.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the row views found on inflate; getView sets only the header, name and description
	 * views directly.
	 */
	static class ViewHolder {
		ImageView agheader_imageview,armygroup_aglevel_imageview;
		TextView agname_textview, count_textview,armygroup_shortname_textview;
	}
}
