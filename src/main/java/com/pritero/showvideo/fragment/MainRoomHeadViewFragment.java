/*
 * Shows one hall activity as a clickable banner image; tapping it opens UyiWebPageActivity with
 * the activity's URL and title. The activity entity arrives through the constructor, and
 * onCreateView then wires the click handler and asynchronous image loading from it. The loaded
 * bitmap is kept in a field, so a recreated view shows it at once.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.switfpass.pay.utils.MD5;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.http.entity.GetHallActivityListEntity;

@SuppressLint({"NewApi", "ValidFragment"})
public class MainRoomHeadViewFragment extends Fragment {

	private ImageView mImageView;
	private Bitmap mBitmap;
	private GetHallActivityListEntity mGetHallActivityListEntity;
	private ImageLoader mImageLoader;
	private LoginEntity mLoginEntity;

	public MainRoomHeadViewFragment() {
		super();
	}

	// Only this constructor sets the image loader, and the view code uses that loader only when an
	// entity is present.
	public MainRoomHeadViewFragment(GetHallActivityListEntity mGetHallActivityListEntity) {
		super();
		this.mImageLoader = ImageLoader.getInstance();
		this.mGetHallActivityListEntity = mGetHallActivityListEntity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainroom_head_view, null);
		mImageView = (ImageView) view.findViewById(R.id.imageView);

		// With no entity, as after the no-argument constructor, the inflated layout is returned
		// with no click handler and no image.
		if (mGetHallActivityListEntity != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login info is read on each click, so the "p" parameter follows the current
					// login state.
					mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
					Intent mIntent = new Intent(getActivity(), UyiWebPageActivity.class);
					if (mGetHallActivityListEntity.activity_url != null) {
						// The separator is written back into the entity, but "p=" is added only to
						// the extra. Repeated clicks therefore don't stack parameters: "a" becomes
						// "a?" once, and "a?x=1" becomes "a?x=1&".
						if (mGetHallActivityListEntity.activity_url.indexOf("?") < 0) {
							mGetHallActivityListEntity.activity_url += "?";
						} else if (!mGetHallActivityListEntity.activity_url.endsWith("?") && !mGetHallActivityListEntity.activity_url.endsWith("&")) {
							mGetHallActivityListEntity.activity_url += "&";
						}
						// A logged-in user gives "p=" plus MD5.md5s of the password; otherwise
						// "p=-1". For example, "a?x=1&p=-1".
						mIntent.putExtra("url", mLoginEntity != null ? mGetHallActivityListEntity.activity_url + "p=" + MD5.md5s(mLoginEntity.password) : mGetHallActivityListEntity.activity_url  + "p=-1");
					}
					if (mGetHallActivityListEntity.activity_title != null) {
						mIntent.putExtra("title", mGetHallActivityListEntity.activity_title);
					}
					startActivity(mIntent);
				}
			});

			if (mGetHallActivityListEntity.activity_img != null)
				mImageLoader.displayImage(mGetHallActivityListEntity.activity_img, mImageView, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
						mBitmap = loadedImage;
						// 通知 view 图片加载完毕
						mImageView.setImageBitmap(mBitmap);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			// On a recreated view, this shows a bitmap loaded earlier, before the new load
			// completes.
			if (mBitmap != null)
				mImageView.setImageBitmap(mBitmap);

		}

		return view;
	}

	/**
	 * 设置回调方法
	 */
	public void setCallBack() {

	}

	public interface LoadImgComplete {
		public void loadCopleteCallBack();
	}
}
