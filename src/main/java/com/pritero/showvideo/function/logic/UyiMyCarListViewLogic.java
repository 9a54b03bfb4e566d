package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.UyiGetBuyCarListActivity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetMyCarListRsEntity;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRq;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * 我的信息-特权页的座驾行
 * <p>
 * Builds the horizontal row of the user's cars (a tap makes that car the current one, marked with
 * the check image) followed by the tile that opens the car shop, and the shop tile alone for a
 * user without cars.
 */
public class UyiMyCarListViewLogic {
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private HorizontalScrollView mHorizonView;
	private ArrayList<GetMyCarListRsEntity> mList;
	/** The car asked to become current; applied to mList when the server agrees. */
	private GetMyCarListRsEntity mChecking;

	public UyiMyCarListViewLogic(Activity at, LoginEntity loginEntity) {
		mActivity = at;
		mLoginEntity = loginEntity;
		mMyDialog = MyDialog.getInstance();
	}

	/** A new instance on every call, so each caller keeps its own row. */
	public static UyiMyCarListViewLogic getInstance(Activity at, LoginEntity loginEntity) {
		return new UyiMyCarListViewLogic(at, loginEntity);
	}

	/** The tile that opens the car shop. */
	public View getAddBuyCar() {
		View mRootView = mActivity.getLayoutInflater().inflate(R.layout.mycar_list_show_item, null);
		mRootView.findViewById(R.id.myinfo_carlist_normal_layout).setVisibility(View.GONE);
		LinearLayout addLayout = (LinearLayout) mRootView.findViewById(R.id.myinfo_carlist_add_layout);
		addLayout.setVisibility(View.VISIBLE);
		addLayout.setLayoutParams(new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		((TextView) mRootView.findViewById(R.id.myinfo_carlist_add_tv)).setText(mActivity.getString(R.string.myinfo_buycar));
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
			}
		});
		return mRootView;
	}

	/** One tile per car in list order, each a quarter of the screen wide, then the shop tile. */
	public View getMyCarView(HorizontalScrollView horizonView, ArrayList<GetMyCarListRsEntity> list) {
		mHorizonView = horizonView;
		mList = list;
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 120)));
		if (list != null) {
			for (final GetMyCarListRsEntity entity : list) {
				View mRootView = mActivity.getLayoutInflater().inflate(R.layout.mycar_list_show_item, null);
				LinearLayout root_layout = (LinearLayout) mRootView.findViewById(R.id.root_layout);
				root_layout.setLayoutParams(new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity)
						.getScreenW() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT));
				final ImageView carimage_imageview = (ImageView) mRootView.findViewById(R.id.carimage_imageview);
				if (!TextUtils.isEmpty(entity.carimage)) {
					ImageLoader.getInstance().displayImage(entity.carimage, carimage_imageview, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							carimage_imageview.setImageBitmap(null);
							carimage_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
						}
					});
				}
				((TextView) mRootView.findViewById(R.id.carname_textview)).setText(entity.carname);
				((TextView) mRootView.findViewById(R.id.cargrowvalue_textview))
						.setText(TextUtils.isEmpty(entity.cargrowvalue) ? "" : "+" + entity.cargrowvalue);
				((TextView) mRootView.findViewById(R.id.validity_textview)).setText(TextUtils.isEmpty(entity.validity) ? ""
						: mActivity.getString(R.string.chatroom_res_guardianvalidity) + "：" + entity.validity);
				mRootView.findViewById(R.id.select_imageview).setVisibility("1".equals(entity.ischeck) ? View.VISIBLE : View.GONE);
				root_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1".equals(entity.ischeck)) {
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.myinfo_currentcar));
						} else {
							requestSetCurrentBuyCar(entity);
						}
					}
				});
				mLinearLayout.addView(mRootView);
			}
		}
		mLinearLayout.addView(getAddBuyCar());
		return mLinearLayout;
	}

	private void requestSetCurrentBuyCar(GetMyCarListRsEntity entity) {
		mChecking = entity;
		mMyDialog.getProgressDialog(mActivity, null);
		SetCurrentBuyCarRq mSetCurrentBuyCarRq = new SetCurrentBuyCarRq();
		mSetCurrentBuyCarRq.userid = mLoginEntity.userid;
		mSetCurrentBuyCarRq.carid = entity.carid;
		mSetCurrentBuyCarRq.version = UpdataVersionLogic.mCurrentVersion;
		mSetCurrentBuyCarRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10074, mSetCurrentBuyCarRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10074) {
				SetCurrentBuyCarRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				} else if ("1".equals(rs.result)) {
					for (GetMyCarListRsEntity entity : mList) {
						entity.ischeck = entity == mChecking ? "1" : "0";
					}
					mHorizonView.removeAllViews();
					mHorizonView.addView(getMyCarView(mHorizonView, mList));
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.car_res_modifycurrentcarsuccess));
				} else {
					mMyDialog.getToast(mActivity, rs.msg);
				}
				mMyDialog.closeProgressDialog(null);
			}
			return false;
		}
	});
}
