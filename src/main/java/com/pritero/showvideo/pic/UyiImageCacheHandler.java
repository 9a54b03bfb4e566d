/*
 * Displays network images as an ImageView background through the shared universal-image-loader
 * instance, with memory and disk caching and RGB_565 bitmaps, and reads image sizes from file
 * names. setImageViewValue checks the loader's memory cache first and starts an asynchronous load
 * only on a miss. Each loaded bitmap is put back into that cache under the same url, so later
 * calls for that url are served directly.
 */
package com.pritero.showvideo.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.http.util.KOStringUtil;

public class UyiImageCacheHandler{
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Activity mActivity;
	private Handler mHandler;
	public UyiImageCacheHandler(Activity at){
		mActivity = at;
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel and has no alpha, so it needs half the memory of
		// ARGB_8888 but loses transparency.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				}
				return false;
			}
		});
	}
	public static UyiImageCacheHandler getInstance(Activity at){
		return new UyiImageCacheHandler(at);
	}
	/**
	 * 加载网络图片
	 * @param imageView
	 * @param url
	 */
	public void setImageViewValue(final ImageView imageView,final String url) {
		// The cache lookup runs on the calling thread; only the view update is moved to the UI
		// thread below.
		final Bitmap mBitmap = mImageLoader.getMemoryCache().get(url);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBitmap != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		
				}else{
					mImageLoader.loadImage(url, mOptions, new ImageLoadingListener() {
								public void onLoadingStarted(String imageUri, View view) {
								}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}
								@Override
								public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
									
									// The bitmap is stored under the raw url, the same key the
									// lookup above uses; on failure or cancel the view keeps what
									// it had.
									mImageLoader.getMemoryCache().put(url, loadedImage);
									// Clearing the foreground bitmap stops an earlier image from
									// covering the new background.
									imageView.setImageBitmap(null);
									imageView.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
									
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
				}
			}
		});
		
	}
	/**
	 * 获取图片尺寸
	 * @param imagePath
	 */
	public static String[] getImageSize(String imagePath) {
		String mFileName = getFileName(imagePath);
		// The helper's result is split on "x", so a result such as "640x480" yields {"640","480"}.
		return KOStringUtil.getInstance().getSubString(mFileName,"_",".").split("x");
	}

	/**
	 * 获取文件名称
	 * @param imageUrl
	 * @return
	 */
	public static String getFileName(final String imageUrl) {
		// The slash is kept, so "a/b/c_1x2.jpg" gives "/c_1x2.jpg"; an argument with no "/" makes
		// lastIndexOf return -1, and substring then throws.
		return imageUrl.substring(imageUrl.lastIndexOf("/"));
	}
}
