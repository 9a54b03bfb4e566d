/*
 * Runs the recharge screen, where the user picks an amount from ten preset buttons or a typed
 * value, picks one of four payment channels, and submits. Each submit builds an order request and
 * hands it to HttpMessage with mHandler and a channel-specific what code, and that branch of
 * mHandler reads the parsed reply from the "result" parcelable. The handler then passes the order
 * to the Alipay, UnionPay or WeChat SDK, or posts the card details itself for the Shenzhoufu card
 * channel. Results return three ways: the Alipay thread posts RQF_PAY, UnionPay answers in
 * onActivityResult, and WeChat answers through the static mPayCall callback. Each success path
 * ends in getUserInfo, which reloads the account so the balance label shows the new coins.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.lib.PayResult;
import com.alipay.sdk.app.PayTask;
import com.huabo.video.activity.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MyAttentionRoomLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.OrderPayEntity;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.ShenZhouFuOrderPayRq;
import com.pritero.showvideo.http.entity.ShenZhouFuPayRq;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.WeixinPayRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.HashMap;

/**
 * 显示充值页面
 */
public class PayStyleActivity extends MyAcitvity {

	/**
	 * Recipient id copied into every order request; it stays empty unless getFriendID finds a
	 * non-empty "friendid" extra.
	 */
	private String friendid = "";// 赠送对象

	// 顶部
	private TextView titleTextView;
	private Button leftBtn;

	// 基本信息
	private TextView recharge_username_textview;
	private TextView recharge_userid_textview;
	private TextView recharge_balance_textview;

	// 支付结果
	public static UyiCommonCallBack mPayCall = null;
	/**
	 * Kept so onDestroy can tell whether the static mPayCall still points at this instance's
	 * callback, since a newer instance of the screen replaces the static in its own onCreate.
	 */
	private UyiCommonCallBack mOwnPayCall = null;// 本页面设置的支付结果回调

	// 支付宝名
	private LinearLayout paystyle_other_pay;
	private LinearLayout alipaystyle_layout;
	private TextView alipaystyle_textview;

	// 神州付提示
	private TextView paystyle_shenzhoufu_car_detail;
	private LinearLayout shenzhoufupaystyle_layout;
	private LinearLayout paystyle_shenzhoufu_reminder;
	private LinearLayout paystyle_shenzhoufu_layout;

	// 神州付
	private EditText put_balance_edittext;
	private EditText cardnumber_edittext;
	private EditText cardpassword_edittext;
	private TextView shenzhoufupaystyle_textview;

	// 银联
	private LinearLayout unionpaystyle_layout;
	private TextView unionpaystyle_textview;

	// 微信
	private LinearLayout weixinpaystyle_layout;
	private TextView weixinpaystyle_textview;

	// 提交
	private Button reg_submit;

	// 底部
	private Button ten_pay_btn;
	private Button twenty_pay_btn;
	private Button thirty_pay_btn;
	private Button fifty_pay_btn;
	private Button one_hundred_pay_btn;
	private Button two_hundred_pay_btn;
	private Button three_hundred_pay_btn;
	private Button five_hundred_pay_btn;
	private Button one_thousand_pay_btn;
	private Button two_thousand_pay_btn;

	// 其它金币
	private LinearLayout other_money_pay_layout;
	// 联系客服
	private TextView paystyle_ask_for_help;

	// Global
	private MyDialog mMyDialog;// 对话框

	/**
	 * Only setPayStyle changes it, and reg_submit branches on it; it starts as Alipay to match the
	 * setPayStyle call at the end of centerInit.
	 */
	private String mPayType = "1";// 1：支付宝，2：神州付，3：银联，5：微信

	/**
	 * What code the Alipay worker thread posts, with the raw result string in obj.
	 */
	private final int RQF_PAY = 10001;
	/**
	 * Also posted by getUserInfo when no user is loaded, so the dialog opened by the payment flow
	 * still gets closed.
	 */
	private final int DIALOG_PAY_SUCCESS_SHOW = 10003;// 关闭充值中对话框

	/**
	 * Created and registered in onCreate; the 10079 branch sends the prepared PayReq through it.
	 */
	private IWXAPI mMsgApi = null;
	/**
	 * Amount in yuan as a whole-number string. The preset buttons and the typed field set it, and
	 * the Shenzhoufu success screen receives it times 100 as the coin count, so "30" becomes
	 * "3000".
	 */
	private String mBalance = "-1";// 充值额度
	/**
	 * Request code for the Shenzhoufu success screen; onActivityResult skips results carrying it
	 * so they are not read as UnionPay results.
	 */
	private int PAY_SHENZHOUFU_REQUESTCODE = 10005;

	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	/**
	 * Kept from the 1023 reply so the what-2 branch can pass its d field as the order id once the
	 * asynchronous card post finishes.
	 */
	private OrderPayEntity mRrderPayEntity;// 神州付订单实体
	/**
	 * True only after the user taps the amount field; while true, clearing the field falls back to
	 * the 10 preset. The preset buttons reset it to false before they clear the field.
	 */
	private boolean isClickEditText = false;// 是否点击了编辑框
	/**
	 * Cast from getApplication in onCreate; flagged after a successful user-info refresh.
	 */
	private MyApplication mMyApplication;

	/**
	 * 事件处理
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		// The Handler was built on the main thread, so worker threads post here and all UI updates
		// happen here. What codes 1, 2, DIALOG_PAY_SUCCESS_SHOW and RQF_PAY come from this class;
		// the numbered cases below are replies to the HttpMessage requests made with the same
		// code.
		@Override
		public boolean handleMessage(Message msg) {
			// Sent from the Shenzhoufu confirm callback just before the order request, so the
			// progress dialog opens on the main thread.
			if (msg.what == 1) {
				// 正在申请充值
				mMyDialog.getProgressDialog(PayStyleActivity.this,
						getString(R.string.recharge_res_shenzhoufupaystyle_requestrecharge), null);
			} else if (msg.what == 2) {

				// 生成订单
				String reuslt = (String) msg.obj;
				// Reply code from the body the card gateway returned to shenZhouFuPay. Any value
				// other than 200 or 104, including a null string, lands in the generic failure
				// toast.
				if ("200".equals(reuslt)) {
					// 成功
					Intent intent = new Intent(PayStyleActivity.this, ShenZhouFuPaySuccessActivity.class);
					intent.putExtra("userid", mLoginEntity.userid);
					intent.putExtra("account", mBalance + getString(R.string.recharge_res_yuan));
					// Coins are the yuan amount times 100, e.g. 50 yuan gives 5000; mBalance holds
					// a whole number here because both the presets and the typed path store parsed
					// integers.
					intent.putExtra("coin", Integer.parseInt(mBalance) * 100 + "");
					intent.putExtra("orderid", mRrderPayEntity.d);
					startActivityForResult(intent, PAY_SHENZHOUFU_REQUESTCODE);
				} else if ("104".equals(reuslt)) {
					// 密码错误

					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.recharge_res_shenzhoufupaystyle_codepasswordfail));
				} else {
					// 失败
					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.recharge_res_shenzhoufupaystyle_fail));

				}

				// Closes the dialog opened by what 1 in every outcome, after the success screen
				// has been started.
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			} else if (msg.what == DIALOG_PAY_SUCCESS_SHOW) {
				// 关闭充值中对话框
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");

			} else if (msg.what == RQF_PAY) {
				// msg.obj is the raw string PayTask.pay returned on the worker thread in
				// aliPayAdapter.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				if (payResult != null) {
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						// No dialog is closed on this path: getUserInfo opens a refresh dialog,
						// and the 10097 branch closes it when the new balance arrives.
						getUserInfo();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

						if (TextUtils.equals(resultStatus, "8000")) {
							mMyDialog.getToast(PayStyleActivity.this,
									getString(R.string.recharge_res_payresultconfirm));
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

							mMyDialog.getToast(PayStyleActivity.this,
									getString(R.string.recharge_res_shenzhoufupaystyle_fail));

						}

						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				} else {

					mMyDialog.getToast(PayStyleActivity.this, getString(R.string.recharge_res_trade_fail));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}
			} else {
				switch (msg.what) {
				// Alipay order reply. A null result means the request failed, result "0" carries a
				// server message to show, and "1" with a key carries the order string for the SDK.
				case 1020:
					// 支付宝
					OrderPayRs orderPayRs = msg.getData().getParcelable("result");
					if (orderPayRs == null) {
						// 联网失败
						mMyDialog.getToast(PayStyleActivity.this,
								getString(R.string.system_setting_res_serverrequestfail));

					} else if ("0".equals(orderPayRs.result)) {

						// 提示服务器返回的信息
						mMyDialog.getToast(PayStyleActivity.this, orderPayRs.msg);

					} else if ("1".equals(orderPayRs.result) && orderPayRs.key != null) {

						OrderPayEntity orderPayEntity = orderPayRs.key;
						String orderInfo = orderPayEntity.getOrderInfo();
						// Starts the SDK on a background thread. The dialog closes just below
						// while the Alipay flow takes over, and the outcome comes back as RQF_PAY.
						aliPayAdapter(orderInfo);
					}

					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// Unlike the other channels, the dialog is closed here only on the failure paths.
				// On success it stays open through the card post until the what-2 branch closes
				// it.
				case 1023:
					// 神州付
					OrderPayRs szf_orderPayRs = msg.getData().getParcelable("result");
					if (szf_orderPayRs == null) {
						// 联网失败
						mMyDialog.getToast(PayStyleActivity.this,
								getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("0".equals(szf_orderPayRs.result)) {

						// 提示服务器返回的信息
						mMyDialog.getToast(PayStyleActivity.this, szf_orderPayRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("1".equals(szf_orderPayRs.result) && szf_orderPayRs.key != null) {

						mRrderPayEntity = szf_orderPayRs.key;
						// Posts the card data to the gateway URL from the reply on a worker
						// thread; the result returns as what 2.
						shenZhouFuPay(szf_orderPayRs.key);

					}
					break;
				// UnionPay reply: key.a carries the transaction number passed to the SDK. When it
				// is empty nothing is launched and only the dialog closes.
				case 10033:
					// 从服务器获取TN
					OrderPayRs mOrderPayRs = msg.getData().getParcelable("result");
					if (mOrderPayRs == null) {
						// 联网失败
						mMyDialog.getToast(PayStyleActivity.this,
								getString(R.string.system_setting_res_serverrequestfail));

					} else if ("0".equals(mOrderPayRs.result)) {

						// 提示服务器返回的信息
						mMyDialog.getToast(PayStyleActivity.this, mOrderPayRs.msg);

					} else if ("1".equals(mOrderPayRs.result) && mOrderPayRs.key != null) {

						OrderPayEntity orderPayEntity = mOrderPayRs.key;
						if (!TextUtils.isEmpty(orderPayEntity.a)) {
							// The UnionPay screen reports its outcome back through
							// onActivityResult as the "pay_result" extra.
							UPPayAssistEx.startPayByJAR(PayStyleActivity.this, PayActivity.class, null, null,
									orderPayEntity.a, "00");
						}
					}

					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// WeChat reply: fields a through g of the key map in order onto the PayReq. The
				// outcome comes back later through mPayCall, not to this handler.
				case 10079:
					// 从服务器获取微信支付信息
					OrderPayRs mWeixinPayRs = msg.getData().getParcelable("result");
					if (mWeixinPayRs == null) {
						// 联网失败
						mMyDialog.getToast(PayStyleActivity.this,
								getString(R.string.system_setting_res_serverrequestfail));

					} else if ("0".equals(mWeixinPayRs.result)) {

						// 提示服务器返回的信息
						mMyDialog.getToast(PayStyleActivity.this, mWeixinPayRs.msg);

					} else if ("1".equals(mWeixinPayRs.result) && mWeixinPayRs.key != null) {

						OrderPayEntity key = mWeixinPayRs.key;
						PayReq mPayReq = new PayReq();

						mPayReq.appId = mWeixinPayRs.key.a;
						mPayReq.partnerId = mWeixinPayRs.key.b;
						mPayReq.prepayId = mWeixinPayRs.key.c;
						mPayReq.packageValue = mWeixinPayRs.key.d;
						mPayReq.nonceStr = mWeixinPayRs.key.e;
						mPayReq.timeStamp = mWeixinPayRs.key.f;
						mPayReq.sign = mWeixinPayRs.key.g;

						// Hands the request to WeChat through mMsgApi; nothing here waits for the
						// answer, so the dialog closes right after.
						mMsgApi.sendReq(mPayReq);
					}

					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;

				// Shared by two requests. requestFriendInfo asks for the help account and
				// getUserInfo asks for the logged-in user, so the branch tells them apart by the
				// returned userid. A null or non-"1" reply only closes the dialog.
				case 10097:
					// 用户信息
					GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
					if (userInfoRs == null) {
						// 请求失败
					} else {
						if ("1".equals(userInfoRs.result)) {
							// Only the first entry of the returned list is used.
							UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);

							// The same id the help button requests, so this reply opens the help
							// chatroom instead of updating the account.
							if ("10000".equals(mUserInfoRsEntity.userid)) {
								// 联系客服
								ChatroomRsEntity mChatroomRsEntity = CommonData.getInstance().userInfoRsTransform(
										mUserInfoRsEntity);
								if (mChatroomRsEntity != null) {
									// 防止重复加载
									MyApplication.getInstance().finishChatroomActivity();
									Intent intent = new Intent(PayStyleActivity.this, ChatroomActivity.class);
									intent.putExtra("chatroomRs", mChatroomRsEntity);
									startActivity(intent);
								}
							} else {
								// 返回成功
								String userid = "";
								// userTransform receives the current userid and password so the
								// saved record keeps them; both stay empty when no user is loaded.
								String password = "";
								if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
									userid = mLoginEntity.userid;
									password = mLoginEntity.password;
								}
								LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity,
										userid, password);
								mLoginService.saveOrUpdateLoginInfo(loginEntity);// 保存最新的信息
								mMyApplication.setGetUserInfo(true);
								mLoginEntity = loginEntity; // 刷新最新的数据
								// Re-reads the login record from the database and redraws the
								// name, id and balance with the new coin count.
								onResume();

								mMyDialog.getToast(PayStyleActivity.this,
										getString(R.string.recharge_res_trade_success));
							}

						}

					}

					// Closes either the help-request dialog or the refresh dialog from
					// getUserInfo, whichever request this reply answers.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;

				default:
					break;
				}
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for this plain Handler.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingrecharge_style);

		// Keeps the keyboard hidden until a field is tapped, and resizes the window rather than
		// panning when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mMyApplication = (MyApplication) getApplication();

		mMsgApi = WXAPIFactory.createWXAPI(this, null);
		mMsgApi.registerApp("YOUR_WEIXIN_APP_ID");
		// Assigned before init, so the static hook is in place before any payment can start. Only
		// isSuccess true is handled: successDes "0" triggers the balance refresh, "-1" shows the
		// failure toast, "-2" the cancel toast, and other values do nothing.
		mPayCall = mOwnPayCall = new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {

				if (isSuccess) {
					if ("0".equals(successDes)) {
						getUserInfo();
					} else if ("-1".equals(successDes)) {
						mMyDialog.getToast(PayStyleActivity.this, getString(R.string.recharge_res_trade_fail));
					} else if ("-2".equals(successDes)) {
						mMyDialog.getToast(PayStyleActivity.this, getString(R.string.recharge_res_trade_cancel));
					}
				}
			}
		};

		init();
		// Reads the recipient from the launching intent; onNewIntent repeats this for later
		// intents.
		getFriendID(getIntent());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so the labels follow balance changes saved elsewhere. Without a
		// user id, only an error toast is shown and the labels keep their previous text.
		mLoginEntity = DB_CommonData.getLoginInfo(PayStyleActivity.this);
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			recharge_username_textview.setText(mLoginEntity.username);
			recharge_userid_textview.setText("(" + mLoginEntity.userid + ")");
			recharge_balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
		} else {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance takes the recipient from the new intent; without a non-empty friendid
		// the old one stays.
		getFriendID(intent);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static only while it still holds this instance's callback, so a newer
		// screen's callback is left in place.
		if (mPayCall == mOwnPayCall) {
			mPayCall = null;
		}
		mOwnPayCall = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 神州付成功 不需要再走onActivityResult
		if (PAY_SHENZHOUFU_REQUESTCODE != requestCode) {

			/**
			 * 银联返回的结果
			 */
			if (null != data) {

				// Any non-null result without the Shenzhoufu request code is read as UnionPay's.
				// pay_result is compared case-insensitively, and values other than the three below
				// are ignored.
				String str = data.getExtras().getString("pay_result");

				if (str.equalsIgnoreCase("success")) {
					// 支付成功
					getUserInfo();
				} else if (str.equalsIgnoreCase("fail")) {
					// 支付失败
					mMyDialog.getToast(PayStyleActivity.this, getString(R.string.recharge_res_trade_fail));
				} else if (str.equalsIgnoreCase("cancel")) {
					// 支付取消
					mMyDialog.getToast(PayStyleActivity.this, getString(R.string.recharge_res_trade_cancel));
				}

			}
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// topInit runs first, then centerInit, which wires the listeners and applies the default
		// amount and channel.
		topInit();
		centerInit();
	}

	private void centerInit() {
		recharge_username_textview = (TextView) findViewById(R.id.recharge_username_textview);
		recharge_userid_textview = (TextView) findViewById(R.id.recharge_userid_textview);
		recharge_balance_textview = (TextView) findViewById(R.id.recharge_balance_textview);

		paystyle_other_pay = (LinearLayout) findViewById(R.id.paystyle_other_pay);
		// 支付宝
		alipaystyle_layout = (LinearLayout) findViewById(R.id.alipaystyle_layout);
		alipaystyle_layout.setOnClickListener(this);
		alipaystyle_textview = (TextView) findViewById(R.id.alipaystyle_textview);

		// 神州付
		paystyle_shenzhoufu_car_detail = (TextView) findViewById(R.id.paystyle_shenzhoufu_car_detail);
		shenzhoufupaystyle_layout = (LinearLayout) findViewById(R.id.shenzhoufupaystyle_layout);
		paystyle_shenzhoufu_reminder = (LinearLayout) findViewById(R.id.paystyle_shenzhoufu_reminder);
		shenzhoufupaystyle_layout = (LinearLayout) findViewById(R.id.shenzhoufupaystyle_layout);
		paystyle_shenzhoufu_layout = (LinearLayout) findViewById(R.id.paystyle_shenzhoufu_layout);
		shenzhoufupaystyle_layout.setOnClickListener(this);
		put_balance_edittext = (EditText) findViewById(R.id.put_balance_edittext);
		put_balance_edittext.setOnClickListener(this);
		// Tracks the typed amount. Text that does not parse, such as an empty field or letters,
		// counts as 0.
		put_balance_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Integer account = 0;
				try {
					account = Integer.parseInt(s.toString());
				} catch (Exception e) {

				}

				// A positive number becomes the amount, e.g. typing 35 sets mBalance to "35".
				// Passing the field itself to setPayVaule matches none of the preset buttons, so
				// all ten are drawn unselected.
				if (account > 0) {
					mBalance = account + "";
					setPayVaule(put_balance_edittext);
					other_money_pay_layout.setBackgroundResource(R.drawable.ue_paystyle_focus_bg);
				} else if (isClickEditText) {
					// 清除操作
					mBalance = "10";
					// Only after the user tapped the field does clearing it fall back to the 10
					// preset. The preset buttons clear the field with the flag off, so their own
					// amount survives.
					setPayVaule(ten_pay_btn);
					other_money_pay_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cardnumber_edittext = (EditText) findViewById(R.id.cardnumber_edittext);
		cardpassword_edittext = (EditText) findViewById(R.id.cardpassword_edittext);
		shenzhoufupaystyle_textview = (TextView) findViewById(R.id.shenzhoufupaystyle_textview);

		// 银联
		unionpaystyle_layout = (LinearLayout) findViewById(R.id.unionpaystyle_layout);
		unionpaystyle_layout.setOnClickListener(this);
		unionpaystyle_textview = (TextView) findViewById(R.id.unionpaystyle_textview);

		// 微信
		weixinpaystyle_layout = (LinearLayout) findViewById(R.id.weixinpaystyle_layout);
		weixinpaystyle_layout.setOnClickListener(this);
		weixinpaystyle_textview = (TextView) findViewById(R.id.weixinpaystyle_textview);

		// 提交
		reg_submit = (Button) findViewById(R.id.reg_submit);
		reg_submit.setOnClickListener(this);

		// 底部
		ten_pay_btn = (Button) findViewById(R.id.ten_pay_btn);
		ten_pay_btn.setOnClickListener(this);
		twenty_pay_btn = (Button) findViewById(R.id.twenty_pay_btn);
		twenty_pay_btn.setOnClickListener(this);
		thirty_pay_btn = (Button) findViewById(R.id.thirty_pay_btn);
		thirty_pay_btn.setOnClickListener(this);
		fifty_pay_btn = (Button) findViewById(R.id.fifty_pay_btn);
		fifty_pay_btn.setOnClickListener(this);
		one_hundred_pay_btn = (Button) findViewById(R.id.one_hundred_pay_btn);
		one_hundred_pay_btn.setOnClickListener(this);
		two_hundred_pay_btn = (Button) findViewById(R.id.two_hundred_pay_btn);
		two_hundred_pay_btn.setOnClickListener(this);
		three_hundred_pay_btn = (Button) findViewById(R.id.three_hundred_pay_btn);
		three_hundred_pay_btn.setOnClickListener(this);
		five_hundred_pay_btn = (Button) findViewById(R.id.five_hundred_pay_btn);
		five_hundred_pay_btn.setOnClickListener(this);
		one_thousand_pay_btn = (Button) findViewById(R.id.one_thousand_pay_btn);
		one_thousand_pay_btn.setOnClickListener(this);
		two_thousand_pay_btn = (Button) findViewById(R.id.two_thousand_pay_btn);
		two_thousand_pay_btn.setOnClickListener(this);

		// 其它金币
		other_money_pay_layout = (LinearLayout) findViewById(R.id.other_money_pay_layout);
		other_money_pay_layout.setOnClickListener(this);

		// 联系客服
		paystyle_ask_for_help = (TextView) findViewById(R.id.paystyle_ask_for_help);
		paystyle_ask_for_help.setOnClickListener(this);

		mBalance = "10";// 初始值为10
		// Highlights the 10 button to match the default amount set on the line above.
		setPayVaule(ten_pay_btn);
		setPayStyle(R.id.alipaystyle_layout);// 设置为支付宝充值方式
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.chatroom_res__recharge));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * 获取最新的Id
	 */
	private void getFriendID(Intent intent) {
		// Only a non-empty friendid replaces the stored one, so an intent without it keeps the
		// recipient from an earlier intent.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String friendid = bundle.getString("friendid");
			if (!TextUtils.isEmpty(friendid)) {
				// 新的给予ID
				this.friendid = friendid;
			}
		}
	}

	/**
	 * 支付宝
	 * 
	 * @param orderInfo
	 */
	private void aliPayAdapter(final String orderInfo) {

		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and its
		// result is posted back to mHandler.
		Thread payThread = new Thread() {
			public void run() {
				// 同步调用
				PayTask alipay = new PayTask(PayStyleActivity.this);
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// Returns at once; the progress dialog was already closed by the 1020 branch.
		payThread.start();

	}

	/**
	 * 请求 好友信息
	 */
	private void requestFriendInfo(String friendid) {
		// 联系在线客服
		mMyDialog.getProgressDialog(PayStyleActivity.this, null);
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		// Looks up the help account: userid is -1 and the target id goes in friendid with type
		// "2", the mirror of getUserInfo's type "1" request for the user itself.
		userInfoRq.userid = "-1";
		userInfoRq.friendid = friendid;

		userInfoRq.type = "2";
		userInfoRq.channelID = LocalInformation.getChannelId(this);
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		// The reply lands in the 10097 branch, which recognises the help account by its userid.
		new HttpMessage(mHandler, 10097, userInfoRq);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// 获取用户信息
		if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
			// Only a logged-in user can be refreshed; otherwise DIALOG_PAY_SUCCESS_SHOW just
			// closes any open dialog.
			mMyDialog.getProgressDialog(PayStyleActivity.this, getString(R.string.recharge_res_alipay_updatecoin), null);
			new Thread() {
				public void run() {
					try {
						// Waits two seconds on the worker thread before asking for the user; an
						// interrupt only cuts the wait short.
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					GetUserInfoRq userInfoRq = new GetUserInfoRq();
					// Read on the worker thread when it runs, so this uses whatever mLoginEntity
					// holds two seconds after the call.
					userInfoRq.userid = mLoginEntity.userid;
					userInfoRq.friendid = "-1";
					userInfoRq.type = "1";
					userInfoRq.channelID = LocalInformation.getChannelId(PayStyleActivity.this);
					userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
					new HttpMessage(mHandler, 10097, userInfoRq);
				}
			}.start();

		} else {
			mHandler.sendEmptyMessage(DIALOG_PAY_SUCCESS_SHOW);
		}
	}

	/**
	 * 神州付支付
	 */
	private void shenZhouFuPay(final OrderPayEntity orderPayEntity) {
		// Runs the blocking syncConnect off the main thread. Whatever string it returns goes back
		// as what 2 for the reply-code check.
		new Thread() {
			public void run() {

				ShenZhouFuPayRq shenZhouFuPayRq = new ShenZhouFuPayRq();
				// Copies the gateway fields from the 1023 reply one by one; cardInfo comes from m
				// and the target URL from l.
				shenZhouFuPayRq.version = orderPayEntity.a;
				shenZhouFuPayRq.merId = orderPayEntity.b;
				shenZhouFuPayRq.payMoney = orderPayEntity.c;
				shenZhouFuPayRq.orderId = orderPayEntity.d;
				shenZhouFuPayRq.returnUrl = orderPayEntity.e;
				shenZhouFuPayRq.cardInfo = orderPayEntity.m;
				shenZhouFuPayRq.merUserName = orderPayEntity.f;
				shenZhouFuPayRq.merUserMail = orderPayEntity.g;
				shenZhouFuPayRq.privateField = orderPayEntity.h;
				shenZhouFuPayRq.verifyType = orderPayEntity.i;
				shenZhouFuPayRq.cardTypeCombine = orderPayEntity.j;
				shenZhouFuPayRq.md5String = orderPayEntity.k;
				String url = orderPayEntity.l;

				HashMap<String, String> shenZhouFuMap = shenZhouFuPayRq.getMap();
				String result = HttpConnectionUtil.getInstance().syncConnect(url, shenZhouFuMap,
						HttpConnectionUtil.HttpMethod.POST);

				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		// The parent class sees the click first; the switch below then acts on the view id.
		super.onClick(v);
		switch (v.getId()) {

		// 顶部
		case R.id.leftBtn:
			finish();
			break;
		// 底部
		case R.id.ten_pay_btn:
			mBalance = "10";
			// The flag is cleared before the field is emptied because setText fires onTextChanged.
			// With the flag still set, the watcher would reset the amount to 10 and highlight the
			// 10 button.
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(ten_pay_btn);
			break;
		case R.id.twenty_pay_btn:
			mBalance = "20";
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(twenty_pay_btn);
			break;
		case R.id.thirty_pay_btn:
			mBalance = "30";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(thirty_pay_btn);
			break;
		case R.id.fifty_pay_btn:
			mBalance = "50";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(fifty_pay_btn);
			break;
		case R.id.one_hundred_pay_btn:
			mBalance = "100";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(one_hundred_pay_btn);
			break;
		case R.id.two_hundred_pay_btn:
			mBalance = "200";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(two_hundred_pay_btn);
			break;
		case R.id.three_hundred_pay_btn:
			mBalance = "300";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(three_hundred_pay_btn);
			break;
		case R.id.five_hundred_pay_btn:
			mBalance = "500";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(five_hundred_pay_btn);
			break;
		case R.id.one_thousand_pay_btn:
			mBalance = "1000";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(one_thousand_pay_btn);
			break;
		case R.id.two_thousand_pay_btn:
			mBalance = "2000";
			isClickEditText = false;
			put_balance_edittext.setText("");

			setPayVaule(two_thousand_pay_btn);
			break;
		case R.id.put_balance_edittext:
			// Arms the watcher's fall-back to 10 for when the typed amount is later cleared.
			isClickEditText = true;
			break;
		case R.id.reg_submit:
			// 提交操作
			if (!"2".equals(mPayType) && mLoginEntity == null) {
				// Shenzhoufu is exempt from this check because its confirm callback checks the
				// login itself; the other three channels read mLoginEntity.userid right away.
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
				break;
			}

			// Each channel below opens a progress dialog and sends its order request. The reply
			// returns to mHandler under that channel's what code.
			if ("1".equals(mPayType)) {
				// 支付宝支付
				
				mMyDialog.getProgressDialog(PayStyleActivity.this, null);

				OrderPayRq orderPayRq = new OrderPayRq();
				orderPayRq.userid = mLoginEntity.userid;
				orderPayRq.account = mBalance;
				orderPayRq.paytype = "1";
				orderPayRq.friendid = friendid;

				orderPayRq.version = UpdataVersionLogic.mCurrentVersion;
				orderPayRq.channelID = LocalInformation.getChannelId(this);
				new HttpMessage(mHandler, 1020, orderPayRq);

			} else if ("2".equals(mPayType)) {

				// 神州付
				String cardnumber = cardnumber_edittext.getText().toString();
				String cardpassword = cardpassword_edittext.getText().toString();

				// Card number, then password, then amount are checked in that order, and only the
				// first gap is reported.
				if (TextUtils.isEmpty(cardnumber)) {
					// 手机卡卡号为空
					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.recharge_res_shenzhoufupaystyle_cardnumber));

				} else if (TextUtils.isEmpty(cardpassword)) {
					// 手机卡密码空

					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.recharge_res_shenzhoufupaystyle_cardpassword));

				} else if ("-1".equals(mBalance)) {
					// 充值金额空
					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.recharge_res_shenzhoufupaystyle_selectrechagevalue));

				} else {
					// 准备充值
					mMyDialog.getAlertDialog(
							this,
							String.format(getString(R.string.recharge_res_shenzhoufupaystyle_confirm), mBalance)
									,
							getString(R.string.recharge_res_shenzhoufupaystyle_ok),
							getString(R.string.recharge_res_shenzhoufupaystyle_cancel), new UyiCommonCallBack() {

								// Acts only when the dialog reports isSuccess true. The card
								// fields are read again inside, so edits made while the dialog was
								// open are the ones sent.
								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason) {

									if (isSuccess) {

										// 关闭键盘
										SystemControllerUtil.getInstance(PayStyleActivity.this).shutdownKeybroad(
												leftBtn);

										if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
											// 确认充值
											mHandler.sendEmptyMessage(1);

											// The card order request; param repeats the amount
											// already in account.
											ShenZhouFuOrderPayRq orderPayRq = new ShenZhouFuOrderPayRq();
											orderPayRq.userid = mLoginEntity.userid;
											orderPayRq.account = mBalance;
											orderPayRq.paytype = "2";
											orderPayRq.friendid = friendid;

											orderPayRq.cardTypeCombine = "0";
											orderPayRq.cardCode = cardnumber_edittext.getText().toString();
											orderPayRq.cardPassword = cardpassword_edittext.getText().toString();
											orderPayRq.param = mBalance;

											orderPayRq.version = UpdataVersionLogic.mCurrentVersion;
											// A per-request value built from the user id and the
											// current millisecond clock, e.g. user 42 gives "42_"
											// followed by the millis.
											orderPayRq.time = mLoginEntity.userid + "_" + System.currentTimeMillis();

											// The reply arrives in the 1023 branch, which stores
											// the order entity and starts the card post.
											new HttpMessage(mHandler, 1023, orderPayRq);

										} else {
											mHandler.sendEmptyMessage(4);
										}

									}
								}
							});

				}

			} else if ("3".equals(mPayType)) {
				// 银联支付
				
				mMyDialog.getProgressDialog(PayStyleActivity.this, null);

				UnionPayRq unionPayRq = new UnionPayRq();
				unionPayRq.userid = mLoginEntity.userid;
				unionPayRq.account = mBalance;
				unionPayRq.paytype = "3";
				unionPayRq.friendid = friendid;

				unionPayRq.version = UpdataVersionLogic.mCurrentVersion;
				unionPayRq.channelID = LocalInformation.getChannelId(this);
				// The reply arrives in the 10033 branch, which launches the UnionPay screen when a
				// transaction number came back.
				new HttpMessage(mHandler, 10033, unionPayRq);

			} else if ("5".equals(mPayType)) {

				// 微信支付
				mMyDialog.getProgressDialog(PayStyleActivity.this, null);
				WeixinPayRq mWeixinPayRq = new WeixinPayRq();
				mWeixinPayRq.userid = mLoginEntity.userid;
				mWeixinPayRq.account = mBalance;
				mWeixinPayRq.paytype = "5";
				mWeixinPayRq.friendid = friendid;

				mWeixinPayRq.version = UpdataVersionLogic.mCurrentVersion;
				mWeixinPayRq.channelID = LocalInformation.getChannelId(this);
				// The reply arrives in the 10079 branch, which builds the PayReq for WeChat.
				new HttpMessage(mHandler, 10079, mWeixinPayRq);
			}

			break;

		case R.id.alipaystyle_layout:
			// 支付宝
			setPayStyle(R.id.alipaystyle_layout);
			break;
		case R.id.weixinpaystyle_layout:
			// 微信
			setPayStyle(R.id.weixinpaystyle_layout);
			break;
		case R.id.unionpaystyle_layout:
			// 银联
			setPayStyle(R.id.unionpaystyle_layout);
			break;
		case R.id.shenzhoufupaystyle_layout:
			// 神州付
			setPayStyle(R.id.shenzhoufupaystyle_layout);
			break;
		case R.id.paystyle_ask_for_help:
			// 联系客服
			try {
				// A non-empty cached room list opens every room whose roomid is the help id and
				// makes no server request, so a list without that room opens nothing. An empty
				// list falls back to fetching the help user. Any exception here is swallowed.
				if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
					for (int i = 0; i < MyAttentionRoomLogic.mAllChatroomRsList.size(); i++) {
						ChatroomRsEntity chatroomRs = MyAttentionRoomLogic.mAllChatroomRsList.get(i);
						if ("10000".equals(chatroomRs.roomid)) {
							MyApplication.getInstance().finishChatroomActivity();
							Intent intent = new Intent(PayStyleActivity.this, ChatroomActivity.class);
							intent.putExtra("chatroomRs", chatroomRs);
							startActivity(intent);
						}
					}

				} else {

					requestFriendInfo("10000");
				}
			} catch (Exception e) {
			}

			break;

		}
	}

	/**
	 * 显示其它充值
	 * 
	 * @param isShenZhouFuPay
	 */
	private void showOtherPayStyle(boolean isShenZhouFuPay) {

		// The Shenzhoufu channel swaps the shared other-pay panel for its card form, reminder and
		// card details; any other channel reverses that.
		if (isShenZhouFuPay) {
			// 神州付
			paystyle_other_pay.setVisibility(View.GONE);
			paystyle_shenzhoufu_reminder.setVisibility(View.VISIBLE);
			paystyle_shenzhoufu_car_detail.setVisibility(View.VISIBLE);
			paystyle_shenzhoufu_layout.setVisibility(View.VISIBLE);

		} else {
			// 支付宝
			paystyle_other_pay.setVisibility(View.VISIBLE);
			paystyle_shenzhoufu_car_detail.setVisibility(View.GONE);
			paystyle_shenzhoufu_reminder.setVisibility(View.GONE);
			paystyle_shenzhoufu_layout.setVisibility(View.GONE);

		}
	}

	/**
	 * 设置充值方式
	 */
	private void setPayStyle(int resID) {
		// Each case sets the code reg_submit branches on, switches panels and redraws the four
		// channel tiles; an unknown id changes nothing.
		switch (resID) {
		case R.id.alipaystyle_layout:
			// 支付宝
			mPayType = "1";
			showOtherPayStyle(false);
			setPayStyleLayout_Bg(alipaystyle_layout);

			break;
		case R.id.weixinpaystyle_layout:
			// 微信
			mPayType = "5";
			showOtherPayStyle(false);
			setPayStyleLayout_Bg(weixinpaystyle_layout);
			break;
		case R.id.unionpaystyle_layout:
			// 银联
			mPayType = "3";
			showOtherPayStyle(false);
			setPayStyleLayout_Bg(unionpaystyle_layout);
			break;
		case R.id.shenzhoufupaystyle_layout:
			// 神州付
			mPayType = "2";
			showOtherPayStyle(true);
			setPayStyleLayout_Bg(shenzhoufupaystyle_layout);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置充值方式背景
	 * 
	 * @param selectedLayout
	 */
	private void setPayStyleLayout_Bg(LinearLayout selectedLayout) {
		// The two arrays are parallel by index, so a tile and its label must sit at the same
		// position. The selected tile is found by comparing it against each entry.
		LinearLayout[] payStyleLayouts = { alipaystyle_layout, unionpaystyle_layout, weixinpaystyle_layout,
				shenzhoufupaystyle_layout };
		TextView[] payStyleTextViews = { alipaystyle_textview, unionpaystyle_textview, weixinpaystyle_textview,
				shenzhoufupaystyle_textview };
		for (int i = 0; i < payStyleLayouts.length; i++) {
			if (selectedLayout.equals(payStyleLayouts[i])) {
				payStyleLayouts[i].setBackgroundResource(R.drawable.ue_paystyle_focus_bg);
				payStyleTextViews[i].setTextColor(getResources().getColor(R.color.ue_main_bg));
			} else {
				payStyleLayouts[i].setBackgroundResource(R.drawable.ue_paystyle_unfocus_bg);
				payStyleTextViews[i].setTextColor(getResources().getColor(R.color.black));
			}
		}

	}

	/**
	 * 设置充值金额
	 * 
	 * @param selectedBtn
	 */
	private void setPayVaule(View selectedBtn) {

		// Any view not among the ten buttons, such as the amount field, leaves all of them
		// unselected.
		Button[] payValueBtns = { ten_pay_btn, twenty_pay_btn, thirty_pay_btn, fifty_pay_btn, one_hundred_pay_btn,
				two_hundred_pay_btn, three_hundred_pay_btn, five_hundred_pay_btn, one_thousand_pay_btn,
				two_thousand_pay_btn };
		for (int i = 0; i < payValueBtns.length; i++) {
			if (selectedBtn.equals(payValueBtns[i])) {
				payValueBtns[i].setTextColor(getResources().getColor(R.color.ue_main_bg));
				payValueBtns[i].setBackgroundResource(R.drawable.ue_paystyle_focus_bg);
			} else {
				payValueBtns[i].setTextColor(getResources().getColor(R.color.black));
				payValueBtns[i].setBackgroundResource(R.drawable.ue_paystyle_unfocus_bg);
			}
		}
	}
}
