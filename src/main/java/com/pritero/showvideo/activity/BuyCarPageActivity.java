/*
 * Shows the cars on sale in one category and lets a logged-in user buy one for a chosen validity
 * period. onCreate builds the views and requests the car list. The reply in mHandler refills
 * mCarInfoEntityList, which the pager adapter reads, rebuilds the indicator dots and shows the
 * current car's price, validity, owner count and grow value. The validity row opens a choice
 * dialog, and the buy button confirms and sends a purchase request. A successful purchase updates
 * the stored login record and requests the list again. mCurrentPage and mDefaultPoint index the
 * car list and the validity list, which the handler, click handlers and page listener all share.
 */
package com.pritero.showvideo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetBuyCarListRsEntity;
import com.pritero.showvideo.http.entity.GetBuyCarListValidityEntity;
import com.pritero.showvideo.http.entity.GetBuyCarRq;
import com.pritero.showvideo.http.entity.GetBuyCarRs;
import com.pritero.showvideo.http.entity.GetCategoryCarListRq;
import com.pritero.showvideo.http.entity.GetCategoryCarListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;

import java.util.ArrayList;

/**
 * 购车页面
 */
public class BuyCarPageActivity extends MyMainAcitvity implements ViewPager.OnPageChangeListener {
	// 头
	private Button leftBtn;
	private TextView titleTextView;

	// 无网络
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout buycar_page_havedata_layout;

	/**
	 * Tapping this opens the owners list for the car on the current page.
	 */
	private RelativeLayout mCarOwnersLayout;
	// 显示数据
	private TextView mCargrowvalueTV, mNeedPayMoneyTv, mValidityTimeTv, mOwnerMemberTV;
	/**
	 * Tapping this opens the validity dialog built from mValidityList.
	 */
	private RelativeLayout mvalidityTimeLayout;
	private Button mSendBuyCarBtn;
	private TextView mBuyCarPayMoneyTV; // 需要支付的金额
	private LinearLayout mViewpagerStateLayout;

	// 车的ViewPager
	private ChildViewPagerView mCarImgViewPager;
	/**
	 * Reads mCarInfoEntityList itself, so it sees the handler's in-place refills after
	 * notifyDataSetChanged.
	 */
	private ViewPagerAdapter mCarImgAdapter;

	/**
	 * A shared instance obtained through getInstance; it is used here for progress dialogs,
	 * alerts, lists and toasts.
	 */
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	// 初始化的值
	private int mDefaultPoint = 0;// 时间段默认取第一个

	/**
	 * The adapter keeps a reference to this exact list object, so refills must clear and add in
	 * place; assigning a new list would leave the pager showing stale data.
	 */
	private ArrayList<GetBuyCarListRsEntity> mCarInfoEntityList = new ArrayList<GetBuyCarListRsEntity>();
	/**
	 * Validity options of the car last passed to initData. It is only replaced when a car carries
	 * a non-null list, so a car without one keeps the previous car's options.
	 */
	private ArrayList<GetBuyCarListValidityEntity> mValidityList;
	/**
	 * One dot per car, in the same order as mCarInfoEntityList, so a page index also picks its
	 * dot.
	 */
	private ArrayList<ImageView> mViewpagerStateImgList = new ArrayList<ImageView>();

	/**
	 * The page currently shown. It is not reset when the list is reloaded, so a refresh keeps the
	 * same index.
	 */
	private int mCurrentPage = 0;
	// 静态传递参数
	private String mCategory;// 种类
	/**
	 * Replaced by the intent extra on every list request and passed on to the owners screen.
	 */
	private String mCarName = "";// 车的名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycar_page);
		// This is null when no user is logged in, and that choice picks the user id sent with the
		// list request.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mLoginService = new LoginService();
		mMyDialog = MyDialog.getInstance();
		// The views must exist before the request goes out, because the reply handler writes to
		// them.
		init();
		// 根据是否已登录请求车辆列表,未登录时用户id传"-1"

		if (mLoginEntity == null) {
			requestCategoryCarList("-1");
		} else {
			// A logged-in user's own id is sent instead of the "-1" used for guests.
			requestCategoryCarList(mLoginEntity.userid);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从登陆界面跳转回来时需要重新获取登录实体
		mLoginEntity = DB_CommonData.getLoginInfo(this);
	}

	private void init() {
		topInit();
		// 数据异常层
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		// The loading layer stays up until a list reply arrives; both isHaveData and the handler
		// hide it.
		loading_layout.setVisibility(View.VISIBLE);
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);

		// 总体视图
		buycar_page_havedata_layout = (LinearLayout) findViewById(R.id.buycar_page_havedata_layout);
		mCargrowvalueTV = (TextView) findViewById(R.id.buycar_cargrowvalue_textview);
		mNeedPayMoneyTv = (TextView) findViewById(R.id.need_pay_money_tv); // 所需金额
		mValidityTimeTv = (TextView) findViewById(R.id.validity_time_tv); // 时间
		mvalidityTimeLayout = (RelativeLayout) findViewById(R.id.validity_time_layout);
		// The activity is the click listener for every clickable view here; onClick dispatches on
		// the view id.
		mvalidityTimeLayout.setOnClickListener(this);
		mOwnerMemberTV = (TextView) findViewById(R.id.owner_members_tv);
		mSendBuyCarBtn = (Button) findViewById(R.id.send_buy_car_btn);
		mSendBuyCarBtn.setOnClickListener(this);
		mCarOwnersLayout = (RelativeLayout) findViewById(R.id.car_owners_layout);
		mCarOwnersLayout.setOnClickListener(this);
		// 车的图片,使用Fragment加载

		mCarImgViewPager = (ChildViewPagerView) findViewById(R.id.buycar_car_img_viewpager);
		mViewpagerStateLayout = (LinearLayout) findViewById(R.id.viewpager_state); // 获取状态的布局
		// 滑动试图的适配器
		mCarImgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mCarInfoEntityList);// Viewpager没有数据值时传入的fragment的size为0
		mCarImgViewPager.setAdapter(mCarImgAdapter);
		// 滚动监听事件
		mCarImgViewPager.setOnPageChangeListener(this);

	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.buycar_res_buycardetails));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * 类方法
	 * <p>
	 * 实现效果: 根据数据显示一辆车的有效期、价格、车主人数和成长值
	 * 
	 * @param: GetBuyCarListRsEntity
	 * @return: void
	 */
	private void initData(GetBuyCarListRsEntity getBuyCarListRsEntity) {
		// A null entity changes nothing on screen.
		if (getBuyCarListRsEntity != null) {
			if (getBuyCarListRsEntity.list != null) {
				// A null list leaves mValidityList as it was.
				mValidityList = getBuyCarListRsEntity.list;
			}
			if (mValidityList != null && mValidityList.size() > 0) {
				// 设置默认值，避免出现闪退
				mDefaultPoint = 0;
				// Only the text before the first "/" is shown as the amount. For example, a value
				// "A/B" shows "A", and a value without "/" shows whole. A value made only of
				// slashes splits to an empty array and returns early, which also skips the owner
				// count and grow value.
				String[] resultString = mValidityList.get(mDefaultPoint).value.split("/");
				if (resultString.length <= 0) {
					return;
				}
				// 设置默认值 需要金额和有效时间
				mValidityTimeTv.setText(mValidityList.get(mDefaultPoint).validity);
				mNeedPayMoneyTv.setText(resultString[0]);
			}

			// An empty or missing carcount is shown as "0人".
			if (!TextUtils.isEmpty(getBuyCarListRsEntity.carcount)) {
				mOwnerMemberTV.setText(getBuyCarListRsEntity.carcount); // 拥有车的人数
			} else {
				mOwnerMemberTV.setText("0人");
			}
			// The grow value is always shown with a leading "+", e.g. "5" becomes "+5".
			mCargrowvalueTV.setText("+" + getBuyCarListRsEntity.cargrowvalue);
		}
	}

	/**
	 * 类方法
	 * <p>
	 * 时间段 实现效果: 点击时间段弹出列表选择框，选择后改变对于的价格和时间.默认显示的属于在initData()中初始化
	 * 
	 * @return: void
	 */
	private void showDialogList() {
		// 使用在initData中获取到的有效期列表来初始化列表值
		// 如果为空或没有数据直接返回
		if (mValidityList == null || mValidityList.size() <= 0) {
			// No options loaded means no dialog opens.
			return;
		}

		// 初始化数据
		String[] results = new String[mValidityList.size()];
		for (int i = 0; i < mValidityList.size(); i++) {
			// The dialog rows show the whole value string, including any text after "/".
			results[i] = mValidityList.get(i).value;
		}
		mMyDialog.getAlertDialogList(BuyCarPageActivity.this, results, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] resultString = mValidityList.get(which).value.split("/");
				// The chosen index is stored so the buy confirmation and request use the same
				// option that is shown.
				mDefaultPoint = which;
				if (resultString.length > 0) {
					mValidityTimeTv.setText(mValidityList.get(which).validity); // 设置时间段
					mNeedPayMoneyTv.setText(resultString[0]); // 需要多少金额
				}
			}
		});
	}

	/**
	 * 发送购买车辆的请求
	 * 
	 * @param entity
	 *            需要购买的车信息
	 * @param mValidityEntity
	 *            购买车的有效期限信息
	 */
	private void getBuyCarRq(final GetBuyCarListRsEntity entity, final GetBuyCarListValidityEntity mValidityEntity) {
		// Closed by mHandler when the 10070 reply arrives, whatever its result.
		mMyDialog.getProgressDialog(BuyCarPageActivity.this, null);
		GetBuyCarRq mGetBuyCarRq = new GetBuyCarRq();
		// This needs a logged-in entity; onClick only reaches here when mLoginEntity is non-null.
		mGetBuyCarRq.userid = mLoginEntity.userid;
		mGetBuyCarRq.p = mLoginEntity.password;
		mGetBuyCarRq.carid = entity.carid;
		mGetBuyCarRq.type = mValidityEntity.type; // 类型
		mGetBuyCarRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetBuyCarRq.channelID = LocalInformation.getChannelId(BuyCarPageActivity.this);
		// The reply comes back to mHandler under the same number, 10070.
		new HttpMessage(mHandler, 10070, mGetBuyCarRq);

	}

	/**
	 * 请求车的list
	 * 
	 * @param userId
	 */
	private void requestCategoryCarList(String userId) {
		// The extras are read again on every call, so the refresh after a purchase resends the
		// same category and name.
		mCategory = getIntent().getExtras().getString("buy_car_category");
		mCarName = getIntent().getExtras().getString("buy_car_name");
		GetCategoryCarListRq getCategoryCarListRq = new GetCategoryCarListRq();
		getCategoryCarListRq.userid = userId;
		if (!TextUtils.isEmpty(mCategory)) {
			// An empty category is simply not set on the request.
			getCategoryCarListRq.category = mCategory;
		}
		getCategoryCarListRq.version = UpdataVersionLogic.mCurrentVersion;
		getCategoryCarListRq.channelID = LocalInformation.getChannelId(BuyCarPageActivity.this);
		// The reply is handled in mHandler under 10107.
		new HttpMessage(mHandler, 10107, getCategoryCarListRq);
	}

	// 是否有数据
	private void isHaveData(boolean isdata){
		// This switches between the data view and the no-data view, and hides the loading layer
		// either way.
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
			buycar_page_havedata_layout.setVisibility(View.VISIBLE);
		}else{
			buycar_page_havedata_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);
	}
	
	
	// 监听事件处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.validity_time_layout:// 显示时间段的列表点击
			showDialogList();
			break;
		case R.id.car_owners_layout:// 车主
			// 点击车主--跳转到车主列表页
			// 传入车的名字,车的id,
			if(mCarInfoEntityList!=null&&mCarInfoEntityList.size()>0){
				Intent intent = new Intent();
				intent.setClass(this, UyiGetCarOwnersListActivity.class);
				intent.putExtra("car_name", mCarInfoEntityList.get(mCurrentPage).carname);
				intent.putExtra("car_id", mCarInfoEntityList.get(mCurrentPage).carid);
				// Category and car name are passed along with the car's own name and id.
				intent.putExtra("category", mCategory);
				intent.putExtra("buy_car_name", mCarName);
				startActivity(intent);
			}
			break;
		case R.id.send_buy_car_btn:// 去购买
			// 弹出购买确认的dialog
			if (mLoginEntity != null) {
				// Needs at least one car and a non-empty validity list. mDefaultPoint was set by
				// initData or the dialog from that same list.
				if (mCarInfoEntityList.size() > 0 && mCarInfoEntityList.get(mCurrentPage) != null && mValidityList != null && mValidityList.size() > 0) {
					// Fills the tip resource with the car name, grow value, validity and full
					// value of the selected option.
					String content = String.format(getString(R.string.car_res_buycartip), mCarInfoEntityList.get(mCurrentPage).carname, mCarInfoEntityList.get(mCurrentPage).cargrowvalue,
							mValidityList.get(mDefaultPoint).validity, mValidityList.get(mDefaultPoint).value);
					mMyDialog.getAlertDialog(BuyCarPageActivity.this, getString(R.string.car_res_buycar), content, null, true, new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							if (isSuccess) {
								// The indices are read when the user confirms, not when the dialog
								// opened.
								getBuyCarRq(mCarInfoEntityList.get(mCurrentPage), mValidityList.get(mDefaultPoint));
							}
						}
					});
				} else {
					mMyDialog.getToast(BuyCarPageActivity.this, getResources().getString(R.string.error_res_exception));
				}

			} else { // 用户未登录
				// 提醒登录
				mMyDialog.getAlertDialog(BuyCarPageActivity.this, getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {
						if (isSuccess) {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			}
			break;

		case R.id.leftBtn:
			// 关闭键盘
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; repeated key events go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回数据的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 1:获取车辆列表
			 */
			case 10107:
				// The reply arrives as a Parcelable under "result"; null is treated as a failed
				// request.
				GetCategoryCarListRs getCategoryCarListRs = msg.getData().getParcelable("result");
				if (getCategoryCarListRs == null) {
					mMyDialog.getToast(BuyCarPageActivity.this, getResources().getString(R.string.system_setting_res_serverrequestfail));
					isHaveData(false);
				} else if ("0".equals(getCategoryCarListRs.result)) {
					mMyDialog.getToast(BuyCarPageActivity.this, getCategoryCarListRs.msg);
					isHaveData(false);
				} else if ("1".equals(getCategoryCarListRs.result)) {
					isHaveData(true);
					// 有数据时显示车辆列表
					if (getCategoryCarListRs.list != null && getCategoryCarListRs.list.size() > 0) {
						// The list, dots and dot views are cleared before refilling so that stale
						// pages and dots do not remain.
						mCarInfoEntityList.clear();
						mViewpagerStateImgList.clear();
						mViewpagerStateLayout.removeAllViews();// 先清空状态栏
						mCarInfoEntityList.addAll(getCategoryCarListRs.list); // 复制数据
						mCarImgAdapter.notifyDataSetChanged();
						// 重新生成状态点
						if (mCarInfoEntityList != null && mCarInfoEntityList.size() > 0) {
							for (int i = 0; i < mCarInfoEntityList.size(); i++) {
								ImageView mImageView = new ImageView(BuyCarPageActivity.this);
								mViewpagerStateImgList.add(mImageView);
								mImageView.setImageResource(R.drawable.face_point_unselect);
								mImageView.setPadding(12, 0, 12, 0);
								mViewpagerStateLayout.addView(mImageView);

							}
							// Shows the data of the page at mCurrentPage and marks its dot as
							// selected.
							initData(mCarInfoEntityList.get(mCurrentPage));
							mViewpagerStateImgList.get(mCurrentPage).setImageResource(R.drawable.face_point_select);
						}
					}
				}
				loading_layout.setVisibility(View.GONE);
				break;

			/**
			 * 2:购买车
			 */
			case 10070:
				GetBuyCarRs mGetBuyCarRs = (GetBuyCarRs) msg.getData().getParcelable("result");
				// A null reply still falls through to closing the progress dialog.
				if (mGetBuyCarRs == null) {
					mMyDialog.getToast(BuyCarPageActivity.this, getResources().getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(mGetBuyCarRs.result)) {
					mMyDialog.getToast(BuyCarPageActivity.this, mGetBuyCarRs.msg);

				} else if ("1".equals(mGetBuyCarRs.result)) {
					// The cached login record is only updated when the reply carries a car with a
					// name.
					if (mGetBuyCarRs.key != null && !TextUtils.isEmpty(mGetBuyCarRs.key.carname)) {
						// 更新数据库中的车辆信息
						mLoginEntity.cargrowvalue = mGetBuyCarRs.key.cargrowvalue;
						mLoginEntity.carid = mGetBuyCarRs.key.carid;
						mLoginEntity.carimage = mGetBuyCarRs.key.carimage;
						mLoginEntity.carname = mGetBuyCarRs.key.carname;

						// 返回了金币时更新金币
						if (!TextUtils.isEmpty(mGetBuyCarRs.key.myGold)) {
							mLoginEntity.myGold = mGetBuyCarRs.key.myGold;
						}
						// Writes the updated record so other screens read the new car and gold
						// count.
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}

					// 提示购买成功
					mMyDialog.getToast(BuyCarPageActivity.this, getResources().getString(R.string.car_res_buycarsuccess));
					// Reloads the list so the screen reflects the purchase.
					if (!TextUtils.isEmpty(mLoginEntity.userid)) {
						requestCategoryCarList(mLoginEntity.userid); // 购车成功后再次请求车的列表
					}

				}
				mMyDialog.closeProgressDialog(null);
				break;
			}
			return false;
		}
	});

	/**
	 * 车的ViewPager的适配器
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The field starts as its own empty list but the constructor replaces it with the caller's
		 * list, so both share one object.
		 */
		private ArrayList<GetBuyCarListRsEntity> mUrList = new ArrayList<GetBuyCarListRsEntity>();

		public ViewPagerAdapter(FragmentManager fm, ArrayList<GetBuyCarListRsEntity> list) {
			super(fm);
			mUrList = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a fresh fragment that carries its car in arguments.
			Fragment fragment = new ViewpagerImgFragment(mUrList.get(position));
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the shared list's size at the time it is asked.
			return mUrList.size();
		}

	}

	/**
	 * viewpager用于显示车辆图片的fragment
	 */
	@SuppressLint("ValidFragment")
	public static class ViewpagerImgFragment extends Fragment {
		private GetBuyCarListRsEntity mCarEntity;
		private ImageLoader mImageLoader = ImageLoader.getInstance();

		/**
		 * Needed so the system can recreate the fragment; the car then comes from the saved
		 * arguments.
		 */
		public ViewpagerImgFragment() {
		}

		/**
		 * The car to display is passed in through the constructor and kept in the arguments, so a
		 * page that the system rebuilds shows the same car.
		 */
		public ViewpagerImgFragment(GetBuyCarListRsEntity mCarEntity) {
			Bundle args = new Bundle();
			args.putParcelable("car", mCarEntity);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The car is read from arguments each time the view is built, so a recreated fragment
			// still has it.
			mCarEntity = getArguments().getParcelable("car");
			View view = inflater.inflate(R.layout.viewpager_buycarpage_item, null);
			// An empty image URL skips loading and leaves the layout's default image.
			if (mCarEntity.carimage != null && !TextUtils.isEmpty(mCarEntity.carimage)) {
				final ImageView carImageView = (ImageView) view.findViewById(R.id.item_car_imageview);
				mImageLoader.displayImage(mCarEntity.carimage, carImageView, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The src bitmap is cleared and the loaded image is set as background, so
						// it fills the view's bounds.
						carImageView.setImageBitmap(null);
						carImageView.setBackgroundDrawable(new BitmapDrawable(carImageView.getResources(), loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

			}
			TextView nameTextView = (TextView) view.findViewById(R.id.item_car_name_textview);
			// A null or empty name shows blank text.
			if (mCarEntity.carname != null && !TextUtils.isEmpty(mCarEntity.carname)) {
				nameTextView.setText(mCarEntity.carname);
			} else {
				nameTextView.setText("");
			}
			return view;
		}
	}

	// ViewPager的监听事件
	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 切换后显示点
		mViewpagerStateImgList.get(position).setImageResource(R.drawable.face_point_select);
		mViewpagerStateImgList.get(mCurrentPage).setImageResource(R.drawable.face_point_unselect);
		mCurrentPage = position;
		initData(mCarInfoEntityList.get(mCurrentPage));

	}

}
