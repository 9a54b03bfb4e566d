/*
 * Pages through a list of image URLs in a ViewPager, one page per URL. instantiateItem inflates a
 * page, hands its ImageView and URL to the supplied ImageLoader with the supplied options, adds
 * the page to the pager and returns the page itself as the key; isViewFromObject and destroyItem
 * both rely on that key being the view.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class UseralbumrqAdapter extends PagerAdapter {


	private Context mContext ; 
	private LayoutInflater mInflater = null ; 
	private ArrayList<String> useralbumrqUrls=null;
	private ImageLoader imageLoader=null;
	private DisplayImageOptions options;
	public UseralbumrqAdapter(Context cxt, ArrayList<String> useralbumrqUrls,ImageLoader imageLoader,DisplayImageOptions options) {
		this.mInflater = LayoutInflater.from(cxt) ; 
		this.mContext = cxt ; 
		// Stored as passed, not copied, and getCount reads its size on each call.
		this.useralbumrqUrls=useralbumrqUrls;
		this.imageLoader  = imageLoader ; 
		this.options = options ; 
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);  
	}
	@Override
	public void finishUpdate(View arg0) {}
	@Override
	public int getCount() {
		return useralbumrqUrls.size();
	}
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = mInflater.inflate(R.layout.useralbumrq_list_show_item, view, false);
		ImageView useralbumrq_imageview = (ImageView) imageLayout.findViewById(R.id.useralbumrq_imageview);
		// The load goes through the supplied loader, and the listener's callbacks take no action
		// on start, failure or completion.
		imageLoader.displayImage(useralbumrqUrls.get(position),  useralbumrq_imageview,options,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				switch (failReason.getType()) {
				default:
					break;
				}
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		});
		((ViewPager) view).addView(imageLayout, 0); 
		// The page was added at index 0 of the pager just above; returning that same view is what
		// isViewFromObject compares against and destroyItem removes.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read and does nothing.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
