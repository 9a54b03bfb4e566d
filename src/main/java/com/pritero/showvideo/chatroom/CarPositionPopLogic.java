/*
 * Shows a bottom popup with a grid of parking positions for the current chat room, and sends the
 * park and leave requests. showPopupWindow inflates the layout once, wires the grid to a
 * GetRoomCarListAdapter that shares mRoomCarList, and requests the list. HttpMessage replies
 * arrive in mHandler under the what code given with each request; they fill the list, show an
 * empty or error tip, or report a parking result. nodatashow uses views found in setCurrentView,
 * so list replies are expected after the popup has been built.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.UyiGetBuyCarListActivity;
import com.pritero.showvideo.adapter.GetRoomCarListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRsEntity;
import com.pritero.showvideo.http.entity.ParkCarInRoomRq;
import com.pritero.showvideo.http.entity.ParkCarInRoomRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;

public class CarPositionPopLogic extends View {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private View mRootView;
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private TextView buycar_textview;
	private GridView mGridView;
	
	private PhoneInformationUtil mPhoneUtil;
	private MyDialog mMyDialog;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private GetRoomCarListAdapter mAdapter;
	/**
	 * Shared with the adapter by reference and refilled in place, so the adapter sees new rows
	 * after notifyDataSetChanged.
	 */
	private ArrayList<GetRoomCarListRsEntity> mRoomCarList = new ArrayList<GetRoomCarListRsEntity>();
	private int mScreenW = 0;
	/**
	 * Set by each park request. When it is false, the reply's result toasts and the list reload
	 * are skipped, but the network-failure toast and the buy-car dialog can still appear.
	 */
	private boolean isTip = true;

	/*
	 *消息处理Handler 
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A null parcel means no response, and result "0" or an empty list shows the no-data
			// tip. Only result "1" with rows replaces the list. Any other result leaves the
			// loading view as it is.
			case 10072://车位列表
				GetRoomCarListRs mGetRoomCarListRs = msg.getData().getParcelable("result");
				if (mGetRoomCarListRs == null) {
					nodatashow(false, mActivity.getString(R.string.error_network));
				} else if ("0".equals(mGetRoomCarListRs.result)) {
					nodatashow(false, mActivity.getString(R.string.error_nodata));
				} else if ("1".equals(mGetRoomCarListRs.result)) {
					if (mGetRoomCarListRs.list != null && mGetRoomCarListRs.list.size() > 0) {
						nodatashow(true, null);
						// Clear and addAll keep the same list instance that the adapter holds.
						mRoomCarList.clear();
						mRoomCarList.addAll(mGetRoomCarListRs.list);
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						nodatashow(false, mActivity.getString(R.string.error_nodata));
					}
				}
				break;
			case 10073:
				ParkCarInRoomRs mParkCarInRoomRs = msg.getData().getParcelable("result");
				if (mParkCarInRoomRs == null) {
					mMyDialog.getToast(mActivity, mActivity
							.getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(mParkCarInRoomRs.result)) {
					if (isTip) {
						mMyDialog.getToast(mActivity, mParkCarInRoomRs.msg);
					}
				} else if ("1".equals(mParkCarInRoomRs.result)) {
					// When key.status is "1" and the activity is not finishing, a confirm dialog
					// opens the buy-car list on confirm; this path ignores isTip.
					if (mParkCarInRoomRs.key != null && "1".equals(mParkCarInRoomRs.key.status)
							&& !mActivity.isFinishing()) {
						mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.car_res_noexistcar_confirm),
								new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason) {
										if (isSuccess) {
											mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
										}
									}
								});
					} else {
						if (isTip) {
							if (mParkCarInRoomRs.key != null && !TextUtils.isEmpty(mParkCarInRoomRs.key.presult)) {
								mMyDialog.getToast(mActivity, mParkCarInRoomRs.key.presult);
							} else {
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.car_res_stopcarposition_success));
							}
							// Reloads the list after a successful park, so the grid reflects the
							// new positions.
							requestGetRoomCarList();
						}
					}
				}
				// The progress dialog is closed for every park reply, including a null one.
				mMyDialog.closeProgressDialog(null);
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
	public CarPositionPopLogic(Activity at,ChatroomRsEntity chatroomrsentity) {
		super(at);
		mActivity = at;
		mChatroomRsEntity = chatroomrsentity;
		
		mMyDialog = MyDialog.getInstance();
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		// Login info is read once, at construction; later login changes are not seen by requests
		// from this instance.
		if (mLoginEntity == null) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
	}
	
	/**
	 * Each call builds a new instance; nothing is cached.
	 */
	public static CarPositionPopLogic getInstance(Activity at,ChatroomRsEntity chatroomrsentity) {
		return new CarPositionPopLogic(at, chatroomrsentity);
	}
	
	public void showPopupWindow() {
		try {
			// The first show inflates and configures the window, and later shows reuse the same
			// root view and adapter. The non-null background drawable lets the focusable window be
			// dismissed by outside touches.
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_carposition_pop, null);
				setCurrentView(mRootView);
				mPopupWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			} else {
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
			// Each show refreshes the list from the server.
			requestGetRoomCarList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setCurrentView(View view) {
		// The dismiss area above the grid is 3/4 of the screen width tall, e.g. a 1080 px width
		// gives 810. Touching it dismisses the popup, and returning false leaves the touch
		// unconsumed.
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenW * 3 / 4);
		view.findViewById(R.id.default_view).setLayoutParams(defaultParams);
		view.findViewById(R.id.default_view).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		
		buycar_textview = (TextView) view.findViewById(R.id.buycar_textview);
		buycar_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the ChatroomActivity static flag before leaving for the buy-car list.
				ChatroomActivity.isPressEnter = false;
				mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
			}
		});
		
		loading_layout = (LinearLayout) view.findViewById(R.id.audienceloading_layout);
		nodata_layout = (RelativeLayout) view.findViewById(R.id.audiencenodata_layout);
		nodata_textview = (TextView) view.findViewById(R.id.audiencennodata_textview);
		mGridView = (GridView) view.findViewById(R.id.carposition_gridview);
		// The adapter takes its dialog from the hosting activity; for any other activity type
		// mAdapter stays null and the grid gets no adapter.
		if (mAdapter == null) {
			if (mActivity instanceof ChatroomActivity) {
				mAdapter = new GetRoomCarListAdapter(this, mChatroomRsEntity, mLoginEntity, mRoomCarList,
						((ChatroomActivity)mActivity).myDialog);
			}else if (mActivity instanceof ChatroomSeparateActivity) {
				mAdapter = new GetRoomCarListAdapter(this, mChatroomRsEntity, mLoginEntity, mRoomCarList,
						((ChatroomSeparateActivity)mActivity).myDialog);
			}
		}
		mGridView.setAdapter(mAdapter);
		mGridView.setCacheColorHint(Color.WHITE);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The loading view stays visible until nodatashow hides it when a reply arrives.
		loading_layout.setVisibility(View.VISIBLE);
		requestGetRoomCarList();
	}
	public Activity getActivity(){
		return mActivity;
	}
	/**
	 * 获取车位列表
	 * */
	public void requestGetRoomCarList() {
		// Without a room id no request is sent, and the network-error tip shows at once. A missing
		// user id is sent as "-1".
		if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
			GetRoomCarListRq mGetRoomCarListRq = new GetRoomCarListRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				mGetRoomCarListRq.userid = mLoginEntity.userid;
			} else {
				mGetRoomCarListRq.userid = "-1";
			}
			mGetRoomCarListRq.friendid = mChatroomRsEntity.roomid;
			
			mGetRoomCarListRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetRoomCarListRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 10072, mGetRoomCarListRq);
		} else {
			nodatashow(false, mActivity.getString(R.string.error_network));
		}
	}
	/**
	 * 停车
	 * @param position 车位下标
	 * @param type 1 == 停车 2 退出房间系统下车
	 * */
	public void requestParCarByRoom(String position, String type,boolean sessionTip) {
		isTip = sessionTip;
		ParkCarInRoomRq mParkCarInRoomRq = new ParkCarInRoomRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mParkCarInRoomRq.userid = mLoginEntity.userid;
		} else {
			mParkCarInRoomRq.userid = "-1";
		}
		
		mParkCarInRoomRq.friendid = mChatroomRsEntity.roomid;
		mParkCarInRoomRq.type = type;
		mParkCarInRoomRq.position = position;
		// carid falls back to "-1" when the login has none, the same fallback used for userid.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.carid)) {
			mParkCarInRoomRq.carid = mLoginEntity.carid;
		} else {
			mParkCarInRoomRq.carid = "-1";
		}
		
		mParkCarInRoomRq.version = UpdataVersionLogic.mCurrentVersion;
		mParkCarInRoomRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10073, mParkCarInRoomRq);
	}
	/**
	 * 停车
	 * */
	public void requestParCarByRoom() {
		// Parks with position "0" and type "1", with result toasts enabled.
		requestParCarByRoom("0", "1",true);
	}
	
	/**
	 * 退出房间下车
	 * */
	public void exitAudienceListLogic() {
		// Type "2" with isTip false, so only the null-response toast or the buy-car dialog can
		// appear.
		requestParCarByRoom("0", "2",false);
	}
	
	/**
	 * Passing true hides the no-data view, and false shows it with tipMsg. The loading view is
	 * hidden in both cases.
	 */
	private void nodatashow(boolean isdata, String tipMsg) {
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(tipMsg);
		}
		loading_layout.setVisibility(View.GONE);
	}
}
