/*
 * Shows one goods item passed in through the Intent extra "idgoodsinfo", loads its full details
 * from the server and lets the logged-in user join it with a typed count. onCreate reads the saved
 * login and the passed entity, binds the views, then sends a details request whose reply comes
 * back to mHandler under code 10092 and is drawn by setBaseIDGoodsInfo. A join tap validates the
 * count and sends a request answered under code 10093. Depending on the reply's ordertype, the
 * handler updates the shown entity and the stored gold and integral, asks to resend with a smaller
 * count, or offers phone binding. Unclear join replies schedule a silent details reload 5 seconds
 * later through message 1. Every request takes sku and pcount from the passed entity, so that
 * entity must be set before any request is built.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRq;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRq;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

/**
 * 一元奇迹商品详情
 */
public class UyiIDGoodsInfoActivity extends MyAcitvity {
	private Button leftBtn;
	private TextView titleTextView;
	private PtrClassicFrameLayout mPtrFrame;
	private LoginService mLoginService;
	/**
	 * Reloaded from the saved login in onCreate and onResume; null makes the join tap show a login
	 * prompt instead of sending a request.
	 */
	private LoginEntity mLoginEntity;

	private GetIDGoodsInfoEntity mSkipEntity;//从上个页面传递过来的商品信息
	private GetIDGoodsInfoEntity mGetIDGoodsInfoEntity;//存储最终商品信息
	private LinearLayout myidgoodscode_layout;
	private LinearLayout thisjrecord_layout;
	private LinearLayout lastlottery_layout;

	private ImageView mopic_imageview;
	private ImageView goodspic_imageview;
	private ImageView ratiobg_imageview;
	private ImageView ratio_imageview;
	private TextView goodsname_textview;
	private TextView total_textview;
	private TextView difference_textview;
	private TextView pcount_textview;
	private TextView idcontinue_textview;
	private TextView myidgoodscode_textview;
	private TextView goodsdes_textview;
	private TextView purchasedes_textview;
	private TextView pimmediate_textview;
	/**
	 * Holds the count the user types; its text is sent exactly as typed once it parses to a
	 * non-zero number.
	 */
	private EditText joincount_edittext;
	private MyDialog mMyDialog;
	private LinearLayout pimmediate_layout;
	private LinearLayout rewardcode_layout;
	private TextView rewardcode_textview;
	private TextView cdetails_textview;
	/**
	 * Receives both the HttpMessage replies, keyed by the code given to HttpMessage, and the
	 * delayed reload message 1 posted by joinDelayedRequest.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1://请求详情
				// Comes from joinDelayedRequest; passing false reloads without opening a progress
				// dialog.
				requestGetIDGoodsInfo(false);
				break;
			case 10092://一元商品详情
			{
				// The reply travels as a parcelable under the "result" key; null is treated as a
				// failed request and shown as the server-fail toast.
				GetIDGoodsInfoRs mGetIDGoodsInfoRs = msg.getData().getParcelable("result");
				if (mGetIDGoodsInfoRs == null) {
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if (mGetIDGoodsInfoRs.result.equals("0")) {
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this, mGetIDGoodsInfoRs.msg);
				} else if ("1".equals(mGetIDGoodsInfoRs.result)) {
					mGetIDGoodsInfoEntity = mGetIDGoodsInfoRs.key;
					if (mGetIDGoodsInfoEntity != null) {
						setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
					}
				}
				// Runs after every branch, so the pull header closes and any progress dialog is
				// dismissed even when the reply failed or was refused.
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				mMyDialog.closeProgressDialog(null);
			}
				break;

			case 10093://参与一元购
			{
				JoinIDGoodsRs mJoinIDGoodsRs = msg.getData().getParcelable("result");
				// With no reply, the join outcome is unknown, so the user is asked to check and
				// the details are reloaded 5 seconds later.
				if (mJoinIDGoodsRs == null) {//刷新页面
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_joinresultconfirm));
					joinDelayedRequest();
				} else if (mJoinIDGoodsRs.result.equals("0")) {
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this, mJoinIDGoodsRs.msg);
				} else if ("1".equals(mJoinIDGoodsRs.result)) {
					final JoinIDGoodsRsEntity entity = mJoinIDGoodsRs.key;
					if (entity != null) {
						// Only ordertype "1", "2" and "3" are handled; any other value just closes
						// the progress dialog below.
						if ("1".equals(entity.ordertype)) {//参与成功
							// Copies only the fields a join can change onto the loaded entity, so
							// name, pictures and description links survive, then redraws; if
							// details never loaded, nothing is redrawn.
							if (mGetIDGoodsInfoEntity != null) {
								mGetIDGoodsInfoEntity.status = entity.status;
								mGetIDGoodsInfoEntity.goodsdes = entity.goodsdes;
								mGetIDGoodsInfoEntity.idcount = entity.idcount;
								mGetIDGoodsInfoEntity.total = entity.total;
								mGetIDGoodsInfoEntity.difference = entity.difference;
								mGetIDGoodsInfoEntity.ratio = entity.ratio;
								mGetIDGoodsInfoEntity.rewardcode = entity.rewardcode;
								mGetIDGoodsInfoEntity.pcount = entity.pcount;
								setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
							}

							if (mLoginEntity != null) {
								// Saves the new gold and integral balances from the reply, so
								// other screens that read the saved login see them.
								mLoginEntity.myGold = entity.myGold;
								mLoginEntity.myIntegral = entity.myIntegral;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							mMyDialog.getToast(getApplicationContext(), getString(R.string.indiana_res_buygoodssucces));

						} else if ("2".equals(entity.ordertype)) {
							//购买个数大于剩余个数，确认后按返回的个数参与
							mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_buyconfirm),
									String.format(getString(R.string.indiana_res_buymorethansurplus), entity.count), null, true, new UyiCommonCallBack() {

										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											if (isSuccess) {
												requestJoinIDGoods(entity.count);
											}
										}
									});

						} else if ("3".equals(entity.ordertype)) {
							//手机未绑定
							mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_unbandingphone), new UyiCommonCallBack() {

								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason) {
									if (isSuccess) {
										startActivity(new Intent(UyiIDGoodsInfoActivity.this, UyiBandingStatusActivity.class));
									}
								}
							});
						}
					} else {//刷新页面
						// A success result with no payload is handled like a missing reply:
						// delayed reload plus a check-your-result toast.
						joinDelayedRequest();
						mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_joinresultconfirm));
					}
				}
				// Also runs before the ordertype "2" confirmation appears; confirming reopens the
				// progress dialog through requestJoinIDGoods.
				mMyDialog.closeProgressDialog(null);
			}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle arg0) {
		// Order matters: mMyDialog must exist before getBaseIDGoodsInfo may toast, views must be
		// bound before a reply is drawn, and mSkipEntity must be set before the request reads sku
		// and pcount.
		super.onCreate(arg0);
		setContentView(R.layout.activity_idgoodsinfo);
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		getBaseIDGoodsInfo();
		init();
		requestGetIDGoodsInfo(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prefers server data over the passed entity; on the first resume the passed entity is
		// drawn while the request is still pending.
		if (mGetIDGoodsInfoEntity != null) {
			setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
		} else if (mSkipEntity != null) {
			setBaseIDGoodsInfo(mSkipEntity);
		}
		// Rereads the login so a login made in LoginActivity takes effect on return without
		// restarting this screen.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
	}

	/**
	 * 页面控件初始化
	 */
	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_idgoodsinfo));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// Taps go to this activity's onClick, which finishes the screen for this id.
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.idgoodsinfo_pflayout);
		// Configures pull-to-refresh feel: drag resistance, the pull distance ratio that triggers
		// a refresh, close durations, and keeping the header visible while loading.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reloads without a progress dialog; the handler calls refreshComplete when the
				// reply arrives.
				requestGetIDGoodsInfo(false);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Keeps the default rule for when a pull may start a refresh.
				return super.checkCanDoRefresh(frame, content, header);
			}

		});
		myidgoodscode_layout = (LinearLayout) findViewById(R.id.myidgoodscode_layout);
		thisjrecord_layout = (LinearLayout) findViewById(R.id.thisjrecord_layout);
		thisjrecord_layout.setOnClickListener(this);
		lastlottery_layout = (LinearLayout) findViewById(R.id.lastlottery_layout);
		lastlottery_layout.setOnClickListener(this);
		mopic_imageview = (ImageView) findViewById(R.id.mopic_imageview);
		goodspic_imageview = (ImageView) findViewById(R.id.goodspic_imageview);
		ratiobg_imageview = (ImageView) findViewById(R.id.ratiobg_imageview);
		ratio_imageview = (ImageView) findViewById(R.id.ratio_imageview);
		goodsname_textview = (TextView) findViewById(R.id.goodsname_textview);
		goodsdes_textview = (TextView) findViewById(R.id.goodsdes_textview);
		pcount_textview = (TextView) findViewById(R.id.pcount_textview);
		idcontinue_textview = (TextView) findViewById(R.id.idcontinue_textview);
		total_textview = (TextView) findViewById(R.id.total_textview);
		difference_textview = (TextView) findViewById(R.id.difference_textview);
		myidgoodscode_textview = (TextView) findViewById(R.id.myidgoodscode_textview);
		purchasedes_textview = (TextView) findViewById(R.id.purchasedes_textview);
		pimmediate_textview = (TextView) findViewById(R.id.pimmediate_textview);
		pimmediate_textview.setOnClickListener(this);
		joincount_edittext = (EditText) findViewById(R.id.joincount_edittext);
		pimmediate_layout = (LinearLayout) findViewById(R.id.pimmediate_layout);
		rewardcode_layout = (LinearLayout) findViewById(R.id.rewardcode_layout);
		rewardcode_textview = (TextView) findViewById(R.id.rewardcode_textview);
		cdetails_textview = (TextView) findViewById(R.id.cdetails_textview);
		cdetails_textview.setOnClickListener(this);
	}

	/**
	 * 请求商品详情
	 */
	private void requestGetIDGoodsInfo(boolean isShowDialog) {
		if (isShowDialog) {
			mMyDialog.getProgressDialog(this, null);
		}
		GetIDGoodsInfoRq mGetIDGoodsInfoRq = new GetIDGoodsInfoRq();

		// Sends "-1" as the user id when nobody is logged in or the saved id is empty.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetIDGoodsInfoRq.userid = mLoginEntity.userid;
		} else {
			mGetIDGoodsInfoRq.userid = "-1";
		}
		// Uses the passed entity, not the refreshed one, so the same item is requested on every
		// reload.
		mGetIDGoodsInfoRq.sku = mSkipEntity.sku;
		mGetIDGoodsInfoRq.pcount = mSkipEntity.pcount;
		mGetIDGoodsInfoRq.channelID = LocalInformation.getChannelId(this);
		mGetIDGoodsInfoRq.version = UpdataVersionLogic.mCurrentVersion;

		// The reply is delivered to mHandler with what = 10092.
		new HttpMessage(mHandler, 10092, mGetIDGoodsInfoRq);
	}

	/**
	 * 参与一元购
	 */
	private void requestJoinIDGoods(String count) {
		// The dialog opens on every join, including a confirmed ordertype "2" resend, and the
		// 10093 branch closes it.
		mMyDialog.getProgressDialog(this, null);
		JoinIDGoodsRq mJoinIDGoodsRq = new JoinIDGoodsRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mJoinIDGoodsRq.userid = mLoginEntity.userid;
		} else {
			mJoinIDGoodsRq.userid = "-1";
		}
		// Reads the password from the saved login entity and adds it to the join request.
		mJoinIDGoodsRq.p = mLoginEntity.password;
		mJoinIDGoodsRq.count = count;
		mJoinIDGoodsRq.sku = mSkipEntity.sku;
		mJoinIDGoodsRq.pcount = mSkipEntity.pcount;
		mJoinIDGoodsRq.channelID = LocalInformation.getChannelId(this);
		mJoinIDGoodsRq.version = UpdataVersionLogic.mCurrentVersion;

		// The reply is delivered to mHandler with what = 10093.
		new HttpMessage(mHandler, 10093, mJoinIDGoodsRq);
	}

	/**
	 * 设置商品信息
	 */
	private void setBaseIDGoodsInfo(GetIDGoodsInfoEntity entity) {
		//商品mopic
		if (!TextUtils.isEmpty(entity.mopic)) {
			// Each field below is applied only when non-empty, so an empty value leaves what the
			// view showed before; this matters when redrawing after a join.
			mImageLoader.displayImage(entity.mopic, mopic_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Clears the foreground bitmap and sets the loaded image as the background, so
					// it is scaled to the view's bounds instead of shown as the view's image.
					mopic_imageview.setImageBitmap(null);
					mopic_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
		//商品goodspic
		if (!TextUtils.isEmpty(entity.goodspic)) {
			mImageLoader.displayImage(entity.goodspic, goodspic_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					goodspic_imageview.setImageBitmap(null);
					goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
		//商品名称
		if (!TextUtils.isEmpty(entity.goodsname)) {
			goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		}
		if (!TextUtils.isEmpty(entity.total)) {
			total_textview.setText(Html.fromHtml(entity.total));
		}
		if (!TextUtils.isEmpty(entity.difference)) {
			difference_textview.setText(Html.fromHtml(entity.difference));
		}
		//参与进度
		try {
			if (!TextUtils.isEmpty(entity.ratio)) {
				// Bar width is screen width minus 32dp, times the ratio as a fraction: on a 1080px
				// screen at density 3, 1080 - 96 = 984, and ratio "0.25" gives a 246px bar, 8dp
				// high.
				int mRatioWidth = PhoneInformationUtil.getInstance(this).getScreenW() - DipUtils.dip2px(this.getApplicationContext(), 32.0f);
				if (mRatioWidth > 0) {
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int) (mRatioWidth * Float
							.parseFloat(entity.ratio)), DipUtils.dip2px(this, 8.0f));
					ratio_imageview.setLayoutParams(mParams);
				}
			}
		} catch (NumberFormatException e) {
		}
		if (!TextUtils.isEmpty(entity.pcount)) {
			pcount_textview.setText(Html.fromHtml(entity.pcount));
		}
		//状态
		if (!TextUtils.isEmpty(entity.status)) {
			idcontinue_textview.setText(Html.fromHtml(entity.status));
		}
		//商品描述
		if (!TextUtils.isEmpty(entity.goodsdes)) {
			goodsdes_textview.setText(Html.fromHtml(entity.goodsdes));
		}
		//我的编码，含1到9任一数字即视为参与过
		if (!TextUtils.isEmpty(entity.idcount)) {
			boolean isEnterList = false;//是否参与过
			// Any digit 1 to 9 anywhere counts: "0000" means not joined, while "10023" matches on
			// "1".
			for (int i = 1; i < 10; i++) {
				if (entity.idcount.contains(i + "")) {
					isEnterList = true;
					break;
				}
			}
			if (isEnterList) {
				// For a joined user, shows the codes, makes the row open the code list and shows
				// its arrow; otherwise shows placeholder text and removes the click.
				myidgoodscode_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
				myidgoodscode_textview.setText(Html.fromHtml(entity.idcount));
				myidgoodscode_layout.setOnClickListener(this);
				findViewById(R.id.myidgoodscode_imageview).setVisibility(View.VISIBLE);
			} else {
				myidgoodscode_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				myidgoodscode_textview.setText(Html.fromHtml(getString(R.string.indiana_res_unthisjrecord)));
				myidgoodscode_layout.setOnClickListener(null);
				findViewById(R.id.myidgoodscode_imageview).setVisibility(View.GONE);
			}
		}
		//参与描述
		if (!TextUtils.isEmpty(entity.joiniddes)) {
			purchasedes_textview.setText(Html.fromHtml(entity.joiniddes));
		}
		//连续参与获取的编码
		if (!TextUtils.isEmpty(entity.rewardcode)) {
			// A reward code swaps the join controls for the reward row and restyles the status
			// label; with none, the join controls come back.
			rewardcode_layout.setVisibility(View.VISIBLE);
			pimmediate_layout.setVisibility(View.GONE);
			rewardcode_textview.setText(Html.fromHtml(entity.rewardcode));
			idcontinue_textview.setTextColor(getResources().getColor(R.color.white));
			idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinuereward_bg);
		} else {
			rewardcode_layout.setVisibility(View.GONE);
			pimmediate_layout.setVisibility(View.VISIBLE);
			idcontinue_textview.setTextColor(getResources().getColor(R.color.uyi_balloon9_bg));
			idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinue_bg);
		}
	}

	/**
	 * 获得上页面传递的数据
	 */
	private void getBaseIDGoodsInfo() {
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			// Reads the entity under "idgoodsinfo"; when it is missing, only a toast is shown, and
			// with no extras at all nothing happens.
			mSkipEntity = (GetIDGoodsInfoEntity) mBundle.get("idgoodsinfo");
			if (mSkipEntity == null) {
				mMyDialog.getToast(getApplicationContext(), getString(R.string.error_res_exception));
			}
		}
	}

	/**
	 * 参与一元购后延时刷新页面
	 */
	private void joinDelayedRequest() {
		// Posts message 1 after 5000 ms, which the handler turns into
		// requestGetIDGoodsInfo(false).
		mHandler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.myidgoodscode_layout:
			// Passes the server-loaded entity, which is still null until the first details reply
			// succeeds.
			startActivity(new Intent(this, UyiMyIDCodeListActivity.class).putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.thisjrecord_layout:
			startActivity(new Intent(this, UyiThisJRecordListActivity.class).putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.lastlottery_layout:
			startActivity(new Intent(this, UyiLastlotteryListActivity.class).putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.pimmediate_textview: {//参与
			if (mLoginEntity != null) {
				// Empty text gives one toast; text that fails to parse or parses to 0, such as
				// "abc" or "0", gives the at-least-one toast; any other number is sent.
				String joinCount = joincount_edittext.getText().toString();
				if (TextUtils.isEmpty(joinCount)) {//你未输入购买个数
					mMyDialog.getToast(getApplicationContext(), getString(R.string.indiana_res_putjoincount));
				} else {//你购买个数为0
					int count = 0;
					try {
						count = Integer.parseInt(joinCount);
					} catch (NumberFormatException e) {
					}
					if (count == 0) {
						mMyDialog.getToast(getApplicationContext(), getString(R.string.indiana_res_buyleastone));
					} else {
						requestJoinIDGoods(joinCount);
					}
				}
			} else {
				// Confirming opens LoginActivity; onResume picks up the new login when the user
				// comes back.
				mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {

					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {
						if (isSuccess) {
							Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(loginIntent);
						}
					}
				});
			}
		}
			break;
		case R.id.cdetails_textview: {//计算详情
			// Opens only when the server-loaded entity has a details URL; the page title joins two
			// strings.
			if (mGetIDGoodsInfoEntity != null && !TextUtils.isEmpty(mGetIDGoodsInfoEntity.cdetailsurl)) {
				Intent mIntent = new Intent(this, UyiWebPageActivity.class);
				mIntent.putExtra("url", mGetIDGoodsInfoEntity.cdetailsurl);
				mIntent.putExtra("title", getString(R.string.indiana_res_calculation) + getString(R.string.indiana_res_details));
				startActivity(mIntent);
			}
		}
			break;
		default:
			break;
		}
	}
}
