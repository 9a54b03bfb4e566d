/*
 * Binds a list of the user's cars to rows that show a picture, name, growth value and validity,
 * and puts a check mark on the row at mCurrentCheckPosition. Tapping an unchecked row moves the
 * mark at once and posts a set-current-car request. The reply comes back through a handler on the
 * main looper, which keeps the mark on success or restores the earlier position on a failure or
 * rejection. mCurrentCheckPosition is read by getView and written by the click listener, the reply
 * handler, setPositionDefault and resetPosition. Car pictures load through the shared ImageLoader
 * and fade in only the first time each URI completes.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetMyCarListRsEntity;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRq;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyCarListAdapter extends BaseAdapter {

	private Activity mActivity = null;
	/**
	 * Held by reference and not copied, so the caller's later changes to this list appear after
	 * notifyDataSetChanged; getCount, getItem and getView index it directly.
	 */
	private ArrayList<GetMyCarListRsEntity> mList = null;
	private LayoutInflater mInflater = null;

	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions;
	/**
	 * URIs that have already faded in, so a row rebound to the same picture appears without the
	 * animation; entries are added but never removed.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	private Handler mHandler = null;
	private MyDialog mMyDialog = null;

	private LoginEntity mLoginEntity = null;

	/**
	 * Row index that shows the check mark, or -1 when no row is marked; getView compares it with
	 * each row's position.
	 */
	private int mCurrentCheckPosition = -1;

	/**
	 * The checked position before the last tap, put back when the server does not set the car.
	 */
	private int mPreviousCheckPosition = -1;

	/**
	 * loginEntity must be non-null by the time a row is tapped, because requestSetCurrentBuyCar
	 * reads its userid.
	 */
	public MyCarListAdapter(final Activity activity, LoginEntity loginEntity, ArrayList<GetMyCarListRsEntity> list, MyDialog myDialog) {
		mActivity = activity;
		mLoginEntity = loginEntity;
		mMyDialog = myDialog;
		mInflater = LayoutInflater.from(mActivity);
		mList = list;

		// The loading, empty-URI and failure cases all use the same default picture. A
		// RoundedBitmapDisplayer radius of 0 gives square corners, and results are cached in
		// memory and on disc.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.chatroom_surface_default_bg)
				.showImageForEmptyUri(R.drawable.chatroom_surface_default_bg).showImageOnFail(R.drawable.chatroom_surface_default_bg).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
		mImageLoader = ImageLoader.getInstance();

		// Bound to the activity's main looper, so the reply can touch views and call
		// notifyDataSetChanged whatever thread sends it.
		mHandler = new Handler(activity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 10074:
					SetCurrentBuyCarRs mSetCurrentBuyCarRs = msg.getData().getParcelable("result");
					// A null result counts as a failed request. Like a "0" result, it restores the
					// position saved before the tap: with row 1 checked, a tap on row 3 sets
					// previous to 1 and current to 3, and a failure sets current back to 1.
					if (mSetCurrentBuyCarRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mCurrentCheckPosition = mPreviousCheckPosition;
						MyCarListAdapter.this.notifyDataSetChanged();
					} else if ("0".equals(mSetCurrentBuyCarRs.result)) {
						mMyDialog.getToast(mActivity, mSetCurrentBuyCarRs.msg);
						mCurrentCheckPosition = mPreviousCheckPosition;
						MyCarListAdapter.this.notifyDataSetChanged();
					} else if ("1".equals(mSetCurrentBuyCarRs.result)) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.car_res_modifycurrentcarsuccess));
						MyCarListAdapter.this.notifyDataSetChanged();
					}
					// Reached for every reply to this code, so the progress dialog opened in
					// requestSetCurrentBuyCar is closed in each case.
					mMyDialog.closeProgressDialog(null);
					break;

				}
				return false;
			}
		});
	}

	/**
	 * Only clears the state and does not redraw, so call notifyDataSetChanged afterwards. Call it
	 * before setPositionDefault when stale state must go, because that method leaves the position
	 * unchanged if no entry is flagged.
	 */
	public void resetPosition() {
		mCurrentCheckPosition = -1;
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
		// The row position doubles as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetMyCarListRsEntity entity = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycar_list_show_item, null);
			holder.carimage_imageview = (ImageView) convertView.findViewById(R.id.carimage_imageview);
			holder.carname_textview = (TextView) convertView.findViewById(R.id.carname_textview);
			holder.cargrowvalue_textview = (TextView) convertView.findViewById(R.id.cargrowvalue_textview);
			holder.validity_textview = (TextView) convertView.findViewById(R.id.validity_textview);

			holder.select_imageview = (ImageView) convertView.findViewById(R.id.select_imageview);
			holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty URI the row is reset to the default image and any pending load is dropped.
		if (!TextUtils.isEmpty(entity.carimage)) {
			mImageLoader.displayImage(entity.carimage, holder.carimage_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loader has already put the bitmap in the image content; clearing it here
					// makes the picture show only as the background drawable.
					holder.carimage_imageview.setImageBitmap(null);
					holder.carimage_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						// A URI fades in over 500 ms only on its first completed load; later binds
						// of the same URI skip the animation.
						boolean firstDisplay = !displayedImages.contains(imageUri);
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
		} else {
			// The loaded path draws the picture as the background, so a recycled row must drop it
			// here or the previous car would show behind the default picture.
			holder.carimage_imageview.setBackgroundDrawable(null);
			mImageLoader.displayImage(entity.carimage, holder.carimage_imageview, mOptions);
		}

		if (!TextUtils.isEmpty(entity.carname)) {
			holder.carname_textview.setText(entity.carname);
		} else {
			holder.carname_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.cargrowvalue)) {
			// Example: a value of "25" is shown as "+25".
			holder.cargrowvalue_textview.setText("+" + entity.cargrowvalue);
		} else {
			holder.cargrowvalue_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.validity)) {
			// The label string and the value are joined by a full-width colon.
			holder.validity_textview.setText(mActivity.getString(R.string.chatroom_res_guardianvalidity) + "：" + entity.validity);
		} else {
			holder.validity_textview.setText("");
		}

		// Both branches set visibility because rows are recycled; otherwise a reused row could
		// keep an old mark.
		if (mCurrentCheckPosition == position) {
			holder.select_imageview.setVisibility(View.VISIBLE);
		} else {
			holder.select_imageview.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, so the captured position and entity match the row's
		// current data and not the data it held before it was recycled.
		holder.root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is stored before the request is sent, so the check mark moves at
				// once. If the request fails or the server rejects it, the reply handler puts the
				// previous position back. Tapping the row that is already checked sends nothing.
				if (mCurrentCheckPosition != position) {
					mPreviousCheckPosition = mCurrentCheckPosition;
					mCurrentCheckPosition = position;
					requestSetCurrentBuyCar(entity);
					notifyDataSetChanged();
				} else {
					// Shows a toast and leaves both the position and the server state as they are.
					mMyDialog.getToast(mActivity, "已是当前座驾");
				}
			}
		});

		return convertView;
	}

	/**
	 * Keeps a row's views in its tag, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView carimage_imageview;
		TextView carname_textview;
		TextView cargrowvalue_textview;
		TextView validity_textview;

		ImageView select_imageview;
		LinearLayout root_layout;
	}

	/**
	 * Marks the first entry whose ischeck is "1": flags "0","1","1" give position 1. A null or
	 * empty list, or one with no "1", leaves mCurrentCheckPosition unchanged, and nothing is
	 * redrawn here.
	 */
	public void setPositionDefault(ArrayList<GetMyCarListRsEntity> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if ("1".equals(list.get(i).ischeck)) {
					mCurrentCheckPosition = i;
					break;
				}
			}
		}
	}

	/**
	 * Opens the progress dialog that the reply handler closes, then sends the user id, car id, app
	 * version and channel. The code 10074 passed to HttpMessage is the what value that
	 * handleMessage matches, and it reads the reply from the "result" parcelable.
	 */
	private void requestSetCurrentBuyCar(GetMyCarListRsEntity entity) {
		mMyDialog.getProgressDialog(mActivity, null);

		SetCurrentBuyCarRq mSetCurrentBuyCarRq = new SetCurrentBuyCarRq();
		mSetCurrentBuyCarRq.userid = mLoginEntity.userid;
		mSetCurrentBuyCarRq.carid = entity.carid;
		mSetCurrentBuyCarRq.version = UpdataVersionLogic.mCurrentVersion;
		mSetCurrentBuyCarRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10074, mSetCurrentBuyCarRq);
	}
}
