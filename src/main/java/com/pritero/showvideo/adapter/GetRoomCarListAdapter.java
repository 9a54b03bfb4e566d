/*
 * Shows the parking slots of one chat room as list rows and sends park requests for them. getView
 * draws an empty slot as a default picture with a prompt, an occupied slot as the car image, and
 * the current user's own slot as a growth value that rises each minute. A row click stores the
 * slot index and sends a request coded 10073 through mHandler. The handleMessage callback for that
 * code shows the outcome, reloads the list through CarPositionPopLogic and restarts the minute
 * count. The minute timer and handleMessage share count and mStopPosition.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiGetBuyCarListActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomCarListRsEntity;
import com.pritero.showvideo.http.entity.ParkCarInRoomRq;
import com.pritero.showvideo.http.entity.ParkCarInRoomRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GetRoomCarListAdapter extends BaseAdapter {
	private ArrayList<GetRoomCarListRsEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private MyDialog mMyDialog;
	private Handler mHandler;
	private LoginEntity mLoginEntity;
	/**
	 * Index in mList of the clicked slot or the user's own slot; -1 means none, and then
	 * requestParkCarInRoom only sends a type "2" request, with position "0".
	 */
	private int mStopPosition = -1;
	private Timer timer = new Timer();
	/**
	 * Minutes counted since the timer started or since the last successful park. It is volatile
	 * and changed under the adapter lock because the TimerTask thread increments it while the main
	 * thread resets and reads it.
	 */
	private volatile int count = 0;
	private CarPositionPopLogic mCarPositionPopLogic;
	private ChatroomRsEntity mChatroomRs;
	/**
	 * Guards startTimeCount so the timer gets one repeating task, however often getView or a park
	 * reply calls it.
	 */
	private boolean isStartTimer = false;

	public GetRoomCarListAdapter(CarPositionPopLogic carPositionPopLogic, ChatroomRsEntity chatRoomRS, LoginEntity loginInfo, ArrayList<GetRoomCarListRsEntity> companyList, MyDialog d) {
		this.mCarPositionPopLogic = carPositionPopLogic;
		this.mActivity = mCarPositionPopLogic.getActivity();
		this.mLoginEntity = loginInfo;
		this.mMyDialog = d;
		mInflater = LayoutInflater.from(mActivity);
		mList = companyList;
		mChatroomRs = chatRoomRS;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(
						new RoundedBitmapDisplayer(0))
				// 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		mImageLoader = ImageLoader.getInstance();
		// Bound to the main looper so notifyDataSetChanged and the dialogs run on the UI thread
		// even when the Timer thread sends the message.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Timer tick: redraw the rows so the own slot shows the new count.
				case 1:
					notifyDataSetChanged();
					break;
				case 10073:
					ParkCarInRoomRs mParkCarInRoomRs = msg.getData().getParcelable("result");
					// A null result is shown as a server request failure.
					if (mParkCarInRoomRs == null) {
						mMyDialog.getToast(
								mActivity,
								mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else {
						if ("0".equals(mParkCarInRoomRs.result)) {
							mMyDialog.getToast(mActivity, mParkCarInRoomRs.msg);
						} else if ("1".equals(mParkCarInRoomRs.result)) {
							// Status "1" in the reply opens a confirm dialog, and
							// UyiGetBuyCarListActivity starts only if the callback reports flag
							// true.
							if (mParkCarInRoomRs.key != null && "1".equals(mParkCarInRoomRs.key.status)) {
								mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.car_res_noexistcar_confirm), new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean flag, String succesDes, String failReason) {
										if (flag) {
											mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
										}
									}
								});

							} else {
								if (mParkCarInRoomRs.key != null && !TextUtils.isEmpty(mParkCarInRoomRs.key.presult)) {
									mMyDialog.getToast(mActivity, mParkCarInRoomRs.key.presult);
								}else{
									mMyDialog.getToast(mActivity, mActivity.getString(R.string.car_res_stopcarposition_success));
								}
								// A successful park restarts the minute count from zero, reloads
								// the slot list and makes sure the timer runs.
								synchronized (GetRoomCarListAdapter.this) {
									count = 0;
								}
								mCarPositionPopLogic.requestGetRoomCarList();
								startTimeCount();
							}
						}
					}
					// Closes the progress dialog opened by requestParkCarInRoom after every 10073
					// reply, whatever the outcome.
					mMyDialog.closeProgressDialog(null);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Stops the repeating minute task and releases the Timer thread.
	 */
	public void cancelTimer() {
		isStartTimer = false;
		timer.cancel();
		timer = null;
	}

	public Handler getHandler() {
		return mHandler;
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
		// Uses the position as the id, so ids change when mList changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final GetRoomCarListRsEntity entity = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.roomcar_list_show_item, null);
			viewHolder.roomcar_layout = (LinearLayout) convertView
					.findViewById(R.id.roomcar_layout);
			viewHolder.carimage_imageview = (ImageView) convertView
					.findViewById(R.id.carimage_imageview);
			viewHolder.cardefault_imageview = (ImageView) convertView
					.findViewById(R.id.cardefault_imageview);
			viewHolder.carcommon_textview = (TextView) convertView
					.findViewById(R.id.carcommon_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.roomcar_layout.setGravity(Gravity.CENTER);
		// The listener is set on each bind because it captures this row's position. A recycled
		// view would otherwise keep an old position.
		viewHolder.roomcar_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in user can park. The login data is then reloaded from
				// DB_CommonData so the request carries the current userid and carid.
				if (mLoginEntity != null
						&& !TextUtils.isEmpty(mLoginEntity.userid)) {
					mLoginEntity = DB_CommonData
							.getLoginInfo(mActivity);
					mStopPosition = position;
					requestParkCarInRoom(mHandler, "1");
				} else {
					mMyDialog
							.getToast(
									mActivity,
									mActivity.getString(R.string.userinfo_res_unlogin));
				}
			}
		});
		// A non-empty userid marks an occupied slot; an empty one is drawn as a free slot with a
		// prompt.
		if (!TextUtils.isEmpty(entity.userid)) {
			viewHolder.cardefault_imageview.setVisibility(View.GONE);
			viewHolder.carimage_imageview.setVisibility(View.VISIBLE);
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.carimage,
					viewHolder.carimage_imageview, mOptions,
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
							// The bitmap is shown as the background. Only the first load of each
							// URI fades in, tracked by displayedImages.
							holder.carimage_imageview.setImageBitmap(null);
							holder.carimage_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								boolean firstDisplay = !displayedImages.contains(imageUri);
								if (firstDisplay) {
									FadeInBitmapDisplayer
											.animate(imageView, 500);
									displayedImages.add(imageUri);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			// For the user's own slot, binding also records its index and starts the timer. The
			// text is count times cargrowvalue, so 3 minutes with cargrowvalue "5" shows 15. A
			// non-numeric cargrowvalue makes Integer.parseInt throw NumberFormatException.
			if (mLoginEntity != null && entity.userid.equals(mLoginEntity.userid)) {
				mStopPosition = position;
				startTimeCount();
				viewHolder.carcommon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_main_bg));
				viewHolder.carcommon_textview.setText(String.format(mActivity.getString(R.string.car_res_stopcarposition_growvalue), count*Integer.parseInt(entity.cargrowvalue) + ""));
			} else {
				viewHolder.carcommon_textview.setText(entity.username);
				viewHolder.carcommon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			}

		} else {
			viewHolder.carimage_imageview.setVisibility(View.GONE);
			viewHolder.cardefault_imageview.setVisibility(View.VISIBLE);
			viewHolder.carcommon_textview.setText(mActivity.getString(R.string.car_res_clickcarpositiondes));
			viewHolder.carcommon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_chatroom_giftfloat_nickname_bg));
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout roomcar_layout;
		ImageView carimage_imageview;
		ImageView cardefault_imageview;
		TextView carcommon_textview;
	}

	/**
	 * With a stored slot, shows a progress dialog and sends that entry's position field. Without
	 * one, only type "2" is sent, with position "0" and no progress dialog; any other type does
	 * nothing.
	 */
	public void requestParkCarInRoom(Handler handler, String type) {
		if (mStopPosition >= 0) {
			mMyDialog.getProgressDialog(mActivity, null);
			requestParCarByRoom(handler, mList.get(mStopPosition).position ,type);
		} else {
			if("2".equals(type)){
				requestParCarByRoom(handler,"0",type);
			}
		}
	}

	/**
	 * Fills the request from the login data, using "-1" for a missing userid or carid and the room
	 * id as friendid. It hands the request to HttpMessage with code 10073, the code handleMessage
	 * switches on.
	 */
	public void requestParCarByRoom(Handler handler, String position ,String type) {
		ParkCarInRoomRq mParkCarInRoomRq = new ParkCarInRoomRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mParkCarInRoomRq.userid = mLoginEntity.userid;
		} else {
			mParkCarInRoomRq.userid = "-1";
		}
		mParkCarInRoomRq.friendid = mChatroomRs.roomid;
		mParkCarInRoomRq.type = type;
		mParkCarInRoomRq.position = position;
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.carid)) {
			mParkCarInRoomRq.carid = mLoginEntity.carid;
		} else {
			mParkCarInRoomRq.carid = "-1";
		}
		mParkCarInRoomRq.version = UpdataVersionLogic.mCurrentVersion;
		mParkCarInRoomRq.channelID = LocalInformation
				.getChannelId(mActivity);
		new HttpMessage(handler,
				10073, mParkCarInRoomRq);
	}

	/**
	 * Schedules count++ plus a redraw message every 60 seconds, the first after one minute, so the
	 * own slot's value grows once per minute.
	 */
	private void startTimeCount() {
		if (!isStartTimer) {
			isStartTimer = true;
			//每分钟执行一次
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (GetRoomCarListAdapter.this) {
						count++;
					}
					mHandler.sendEmptyMessage(1);
				}
			}, 60 * 1000, 60 * 1000);
		}
	}
}
