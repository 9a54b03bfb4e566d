/*
 * Builds a horizontal row of medal icons from a dash-separated list of medal keys. Each key is
 * looked up in the medal table from UyiRequestGiftList, and its image URL is loaded asynchronously
 * through Universal Image Loader. The new row replaces whatever the caller's layout held before.
 * The row is hidden when no key resolves to a medal with an image. One shared instance keeps the
 * Context it was first created with.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.MedalEntity;

import java.util.HashMap;

public class RankingTypeLogic {
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed to later
	 * calls is ignored.
	 */
	private static RankingTypeLogic mInstance;
	private Context mContext;
	/**
	 * The constructor is public, so callers can also make separate instances tied to other
	 * contexts.
	 */
	public RankingTypeLogic(Context cxt){
		mContext = cxt;
	}
	public static RankingTypeLogic getInstance(Context cxt){
		if(mInstance == null){
			mInstance = new RankingTypeLogic(cxt);
		}
		return mInstance;
	}
        
	/**
	 * 得到头衔标志
	 * @param layout
	 * @param medalmark 勋章排行榜及号
	 * @param size 勋章的大小
	 */
	public LinearLayout getRankingMark(LinearLayout layout,String medalmark,int size){
		// Set to true as soon as one medal image view is added; this flag alone decides whether
		// the row is shown.
		boolean isRanking = false;
                LinearLayout rootLayout = new LinearLayout(mContext);
                rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		if(!TextUtils.isEmpty(medalmark)){
                
			//领取到的勋章
			String[] mMedalMarks = medalmark.split("-", -1);
                        if(mMedalMarks != null && mMedalMarks.length > 0){
				//勋章数据
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
                                if(mMedalMap != null && mMedalMap.size() > 0){
					ImageLoader mImageLoader = ImageLoader.getInstance();
					// Built once per call and shared by every icon; it caches images in memory and
					// on disk, and a corner radius of 0 leaves the corners square.
					DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
					.cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(0))
					.build();
                                        
                                        // One params object is shared by all icons, giving each a
                                        // size by size box; size goes straight into LayoutParams,
                                        // so it is in pixels.
                                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(size, size);
                                        for (int i = 0; i < mMedalMarks.length; i++) {
                                                // A repeated key adds one icon per occurrence, so
                                                // "a-a" yields two identical icons.
                                                MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[i]);
                                                //勋章数据为空或此勋章资源为空，则不显示
                                                if(mMedalEntity != null && !TextUtils.isEmpty(mMedalEntity.medalurl)){
                                                        isRanking = true;
                                                        // Declared final so the load listener below can
                                                        // reach it when the bitmap arrives.
                                                        final ImageView imageView = new ImageView(mContext);
                                                        imageView.setLayoutParams(mParams);
                                                        mImageLoader.displayImage(mMedalEntity.medalurl, imageView, mOptions,new ImageLoadingListener() {
                                                                        @Override
                                                                        public void onLoadingStarted(String imageUri, View view) {
                                                                                
                                                                        }
                                                                        
                                                                        @Override
                                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                                                
                                                                        }
                                                                        
                                                                        @Override
                                                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                                // The bitmap is moved from the image content to the
                                                                                // background, so it is stretched to fill the size by
                                                                                // size box instead of following the view's scale
                                                                                // type.
                                                                                imageView.setImageBitmap(null);
                                                                                imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
                                                                        }
                                                                        
                                                                        @Override
                                                                        public void onLoadingCancelled(String imageUri, View view) {
                                                                                
                                                                        }
                                                                });
                                                        // The view is added at once, before its image
                                                        // arrives, and stays blank until onLoadingComplete
                                                        // runs; the failed and cancelled callbacks leave it
                                                        // blank.
                                                        rootLayout.addView(imageView);
                                                }
                                        }       
                                }
                        }
		}
		
		// A null layout is allowed: the row is still built but never attached, and null is
		// returned.
		if(layout != null){
                        layout.removeAllViews();
                }
                if(isRanking){
                        rootLayout.setVisibility(View.VISIBLE);
                }else{
                        rootLayout.setVisibility(View.GONE);
                }
                if(layout != null){
                        layout.addView(rootLayout);
                }
                // Returns the same layout that was passed in, now holding only the new row.
                return layout;
	}
}
