/*
 * Turns the src of image tags in chat HTML into Drawables sized for inline text. A numeric source
 * is taken as a resource id and sized by getImageWH according to the icon group it belongs to. Any
 * other source is looked up as a key in the image loader's memory cache. Sources that cannot be
 * shown become the unsupported-icon placeholder, sized to nothing when a cached image is simply
 * unavailable.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 图片资源文件管理
 */
public class UyiImageSourceManageLogic {

	private ImageLoader mImageLoader; // imageloader
	private Context mContext; // 上下文
	 
	/**
	 * Builds a new instance on every call.
	 */
	public static UyiImageSourceManageLogic getIntance(Context cxt) {

		return new UyiImageSourceManageLogic(cxt);
	}

	public UyiImageSourceManageLogic(Context cxt) {

		mContext = cxt;
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * 本地资源图标或已缓存的网络图片
	 */
	public Html.ImageGetter mImageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			
			Drawable d;
			// A source that is not a number throws from parseInt and falls to the outer catch,
			// which treats it as a cache key.
			try {
				// 数字为本地资源id
				int id = Integer.parseInt(source);
				try {
					int[] wh = getImageWH(id);
					d = mContext.getResources().getDrawable(id);
					int size = DipUtils.dip2px(mContext, 20);
					// Ids that getImageWH does not recognise come back with a width of 0 and get a
					// 20dp square.
					if (wh[0] == 0 && wh[0] == 0) {
						wh[0] = size;
						wh[1] = size;
					}
					d.setBounds(0, 0, wh[0], wh[1]);
				} catch (Resources.NotFoundException e) {
					// A numeric id with no matching resource shows the unsupported icon at 16dp.
					d = mContext.getResources().getDrawable(R.drawable.chatroom_unsupport);
					d.setBounds(0, 0, DipUtils.dip2px(mContext, 16), DipUtils.dip2px(mContext, 16));
				}
			} catch (Exception e) {

				if (!TextUtils.isEmpty(source)) {
					// Only the memory cache is checked, and an image not yet loaded there is not
					// fetched here.
					Bitmap mBitmap = mImageLoader.getMemoryCache().get(source);
					if (mBitmap != null) {
						
						// Cached size entries are read as width and height in dp. Without them the
						// image gets a 24dp square.
						String[] mImageSize = UyiImageCacheHandler.getImageSize(source);
						d = new BitmapDrawable(mBitmap);
						if (mImageSize != null && mImageSize.length > 1) {

							d.setBounds(0, 0, DipUtils.dip2px(mContext, Integer.parseInt(mImageSize[0])), DipUtils.dip2px(mContext, Integer.parseInt(mImageSize[1])));
						} else {

							d.setBounds(0, 0, DipUtils.dip2px(mContext, 24), DipUtils.dip2px(mContext, 24));
						}
					} else {
						d = mContext.getResources().getDrawable(R.drawable.chatroom_unsupport);
						// Zero bounds make the placeholder take no space in the text.
						d.setBounds(0, 0, 0, 0);
					}
				} else {
					d = mContext.getResources().getDrawable(R.drawable.chatroom_unsupport);
					d.setBounds(0, 0, 0, 0);
				}
			}
			return d;
		}
	};

	/**
	 * 获取图片宽高
	 * 
	 * @param source
	 * @return
	 */
	private int[] getImageWH(int source) {

		// All sizes are dp values converted to pixels. Groups are checked in order and most return
		// on their first match, so an id found in two groups takes the earlier size. An id that
		// matches nothing returns {0, 0}.
		int wh[] = { 0, 0 };
		for (int i = 0; i < SaveBaseInfoToDB.mTalentLevelsDrawable.length; i++) {
			if (source == SaveBaseInfoToDB.mTalentLevelsDrawable[i]) {
				wh[0] = DipUtils.dip2px(mContext, 24);
				wh[1] = DipUtils.dip2px(mContext, 16);
				return wh;
			}
		}
		for (int i = 0; i < SaveBaseInfoToDB.mUserLevelsDrawable.length; i++) {
			if (source == SaveBaseInfoToDB.mUserLevelsDrawable[i]) {
				wh[0] = DipUtils.dip2px(mContext, 40);
				wh[1] = DipUtils.dip2px(mContext, 16);
				return wh;
			}
		}

		// This check, and a few later ones, set a size without returning, so a later match still
		// overwrites it.
		if (source == R.drawable.stealth_riches_img) {
			wh[0] = DipUtils.dip2px(mContext, 40);
			wh[1] = DipUtils.dip2px(mContext, 16);
		}

		for (int i = 0; i < SaveBaseInfoToDB.mGiftsDrawable.length; i++) {
			if (source == SaveBaseInfoToDB.mGiftsDrawable[i]) {
				wh[0] = DipUtils.dip2px(mContext, 24);
				wh[1] = DipUtils.dip2px(mContext, 24);
				return wh;
			}
		}

		for (int i = 0; i < UyiBalloonLogic.POPULARBALLOON.length; i++) {
			if (source == UyiBalloonLogic.POPULARBALLOON[i]) {
				wh[0] = DipUtils.dip2px(mContext, 16);
				wh[1] = DipUtils.dip2px(mContext, 20);
				return wh;
			}
		}

		for (int i = 0; i < SaveBaseInfoToDB.EXPERIENCELEVELIMAGE.length; i++) {
			if (source == SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[i]) {
				wh[0] = DipUtils.dip2px(mContext, 32);
				wh[1] = DipUtils.dip2px(mContext, 16);
				return wh;
			}
		}

		if (source == R.drawable.chatroomowner_img || source == R.drawable.manage_img || source == R.drawable.mrg_identity || source == R.drawable.sell_identity) {
			wh[0] = DipUtils.dip2px(mContext, 16);
			wh[1] = DipUtils.dip2px(mContext, 16);
			return wh;
		}

		if (source == R.drawable.vip_01 || source == R.drawable.vip_02 || source == R.drawable.vip_03 || source == R.drawable.vip_04 || source == R.drawable.vip_05 || source == R.drawable.vip_06
				|| source == R.drawable.vip_07 || source == R.drawable.vip_08 || source == R.drawable.vip_09 || source == R.drawable.vip_10) {
			wh[0] = DipUtils.dip2px(mContext, 30);
			wh[1] = DipUtils.dip2px(mContext, 16);
			return wh;
		}

		if (source == R.drawable.bronzeguardian_img || source == R.drawable.goldguardian_img || source == R.drawable.silverguardian_img) {
			wh[0] = DipUtils.dip2px(mContext, 16);
			wh[1] = DipUtils.dip2px(mContext, 16);
			return wh;
		}

		// mrg_identity and sell_identity already returned 16×16 above, so only vip_identity
		// reaches the 18×18 size here.
		if (source == R.drawable.vip_identity || source == R.drawable.mrg_identity || source == R.drawable.sell_identity) {
			wh[0] = DipUtils.dip2px(mContext, 18);
			wh[1] = DipUtils.dip2px(mContext, 18);
		}
		// Sets 14×20 dp without returning, so the checks below still run for this id.
		if (source == R.drawable.small_balloon) {
			wh[0] = DipUtils.dip2px(mContext, 14);
			wh[1] = DipUtils.dip2px(mContext, 20);
		}
		if (source == R.drawable.small_redenvelopes) {
			wh[0] = DipUtils.dip2px(mContext, 30);
			wh[1] = DipUtils.dip2px(mContext, 30);
			return wh;
		}
		// Each AG level drawable gets 40×14 dp, a shorter height than the 40×16 user levels.
		for (int i = 0; i < SaveBaseInfoToDB.mAGLevelsDrawable.length; i++) {
			if (source == SaveBaseInfoToDB.mAGLevelsDrawable[i]) {
				wh[0] = DipUtils.dip2px(mContext, 40);
				wh[1] = DipUtils.dip2px(mContext, 14);
				return wh;
			}
		}
		if (source == R.drawable.sytemmessage_public_img) {
			wh[0] = DipUtils.dip2px(mContext, 40);
			wh[1] = DipUtils.dip2px(mContext, 16);
		}
		return wh;
	}
}
