/*
 * Backs the list of cars to choose from. Each row shows one GetBuyCarListRsEntity's image, name,
 * growth value and price, plus a struck-through old price when a discount exists. Tapping a row
 * opens BuyCarPageActivity with that car's category and name. The constructor also builds a
 * main-looper Handler for message 10070, a purchase result. It shows a toast, and on success
 * copies the new car and gold into the shared LoginEntity and saves it through LoginService. It
 * then closes the progress dialog.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.activity.BuyCarPageActivity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetBuyCarListRsEntity;
import com.pritero.showvideo.http.entity.GetBuyCarRs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择座驾列表
 */
public class GetBuyCarListAdapter extends BaseAdapter {

	private ArrayList<GetBuyCarListRsEntity> mList;
	private ImageLoader mImageLoader;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	/**
	 * Holds each image URI whose fade-in has already played, so an image animates only the first
	 * time this adapter shows it. It grows by one entry per distinct URI and is never cleared
	 * here.
	 */
	private List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private LoginService mLoginService;
	/**
	 * The caller's own object; the purchase handler writes into it, so anyone else holding it sees
	 * the new car and gold.
	 */
	private LoginEntity mLoginEntity;

	private MyDialog mMyDialog;
	private Handler mHandler;

	public GetBuyCarListAdapter(Activity at, LoginEntity loginEntity,
			ArrayList<GetBuyCarListRsEntity> list, MyDialog myDialog) {
		mActivity = at;
		mLoginEntity = loginEntity;
		mMyDialog = myDialog;
		mInflater = LayoutInflater.from(at);
		mList = list;
		mLoginService = new LoginService();
		// The stub, empty-URI and failure images are all the same default background.
		// RoundedBitmapDisplayer with radius 0 draws square corners.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.chatroom_surface_default_bg)
				.showImageForEmptyUri(R.drawable.chatroom_surface_default_bg)
				.showImageOnFail(R.drawable.chatroom_surface_default_bg)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
		mImageLoader = ImageLoader.getInstance();

		// Runs on the main looper, so the toasts and dialog calls in the callback happen on the UI
		// thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 购买座驾
				case 10070: {
					GetBuyCarRs mGetBuyCarRs = msg.getData().getParcelable(
							"result");
					// A missing "result" parcelable counts as a failed request, and "0" shows the
					// server's msg. Any result other than "0" or "1" shows no toast but still
					// closes the dialog.
					if (mGetBuyCarRs == null) {
						mMyDialog.getToast(mActivity,
								mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(mGetBuyCarRs.result)) {
						mMyDialog.getToast(mActivity,
								mGetBuyCarRs.msg);
					} else if ("1".equals(mGetBuyCarRs.result)) {
						// Login data changes only when the response carries a car with a name.
						// myGold keeps its old value unless the response has a non-empty one.
						if (mGetBuyCarRs.key != null
								&& !TextUtils.isEmpty(mGetBuyCarRs.key.carname)) {
							mLoginEntity.cargrowvalue = mGetBuyCarRs.key.cargrowvalue;
							mLoginEntity.carid = mGetBuyCarRs.key.carid;
							mLoginEntity.carimage = mGetBuyCarRs.key.carimage;
							mLoginEntity.carname = mGetBuyCarRs.key.carname;

							if (!TextUtils
									.isEmpty(mGetBuyCarRs.key.myGold)) {
								mLoginEntity.myGold = mGetBuyCarRs.key.myGold;
							}
							mLoginService
									.saveOrUpdateLoginInfo(mLoginEntity);
						}
						mMyDialog.getToast(mActivity,
								mActivity.getString(R.string.car_res_buycarsuccess));
					}
					// Reached for every 10070 outcome, so the progress dialog closes whether the
					// purchase failed or succeeded.
					mMyDialog.closeProgressDialog(null);
				}
					break;
				}
				// Returning false lets the Handler's own handleMessage run too; a plain Handler's
				// does nothing.
				return false;
			}
		});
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

	static class ViewHolder {
		public RelativeLayout buycar_layout;
		public ImageView carimage_imageview;
		public TextView carname_textview;
		public TextView cargrowvalue_textview;
		public TextView value_textview;
		public TextView oldvalue_textview;
	}

	/**
	 * Child views are found and cached in the tag only for a new row. A recycled row reuses its
	 * holder, so every field below is set again to replace the previous position's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GetBuyCarListRsEntity entity = mList.get(position);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.buycar_list_show_item,
					null);

			holder.buycar_layout = (RelativeLayout) convertView
					.findViewById(R.id.buycar_layout);
			holder.carimage_imageview = (ImageView) convertView
					.findViewById(R.id.carimage_imageview);
			holder.carname_textview = (TextView) convertView
					.findViewById(R.id.carname_textview);
			holder.cargrowvalue_textview = (TextView) convertView
					.findViewById(R.id.cargrowvalue_textview);
			holder.value_textview = (TextView) convertView
					.findViewById(R.id.value_textview);
			holder.oldvalue_textview = (TextView) convertView
					.findViewById(R.id.oldvalue_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on each bind so the click captures this position's entity
		// rather than one from an earlier use of the row.
		holder.buycar_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, BuyCarPageActivity.class);
				intent.putExtra("buy_car_category", entity.category);
				intent.putExtra("buy_car_name", entity.carname);
				mActivity.startActivity(intent);
			}
		});

		// 座驾
		if (!TextUtils.isEmpty(entity.carname)) {
			holder.carname_textview.setText(entity.carname);
		} else {
			holder.carname_textview.setText("");
		}
		// 经验
		if (!TextUtils.isEmpty(entity.cargrowvalue)) {
			// For example, cargrowvalue "50" shows "+50".
			holder.cargrowvalue_textview.setText("+" + entity.cargrowvalue);
		} else {
			holder.cargrowvalue_textview.setText("");
		}

		mImageLoader.displayImage(entity.carimage, holder.carimage_imageview,
				mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// Caches the bitmap in memory under the raw carimage URL. It then clears
						// the image and sets the bitmap as the background, stretched to the view.
						mImageLoader.getMemoryCache().put(
								entity.carimage, loadedImage);

						holder.carimage_imageview.setImageBitmap(null);
						holder.carimage_imageview
								.setBackgroundDrawable(new BitmapDrawable(
										mActivity.getResources(), loadedImage));

						// Fades in over 500 ms, but only for a URI not yet in displayedImages; a
						// list scrolled back into view shows images without animating.
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// 价格或折扣
		if (!TextUtils.isEmpty(entity.caroldvalue)) {
			holder.value_textview.setText(entity.carvalue);
			holder.value_textview.setTextColor(mActivity.getResources()
					.getColor(R.color.red));

			holder.oldvalue_textview.setVisibility(View.VISIBLE);
			holder.oldvalue_textview.setText(entity.caroldvalue);
			holder.oldvalue_textview.setTextColor(mActivity.getResources()
					.getColor(R.color.ue_myinfo_address_color));
			// setFlags replaces every paint flag with strike-through alone. The flag stays on a
			// recycled row's paint, but that view is hidden in the no-discount branch.
			holder.oldvalue_textview.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		} else {
			holder.value_textview.setText(entity.carvalue);
			holder.value_textview.setTextColor(mActivity.getResources()
					.getColor(R.color.ue_myinfo_address_color));
			holder.oldvalue_textview.setVisibility(View.GONE);
		}

		return convertView;
	}
}
