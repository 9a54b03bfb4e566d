/*
 * Recharge screen where a logged-in user picks or types a coin amount and pays through one of
 * three channels, chosen by the "paytype" intent extra ("1", "3" or "5"). Submit sends an order
 * request through HttpMessage, tagged with a per-channel code. mHandler receives the response on
 * the main thread and hands the returned order data to the matching payment SDK. Results come back
 * as RQF_PAY messages from the Alipay thread, through onActivityResult, or through the public
 * static mPayCall callback. A successful payment reloads the user profile after a delay, saves it
 * and closes the screen.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.OrderPayEntity;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.WeixinPayRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

public class AliPayActivity extends MyAcitvity {
	private Button leftBtn;
	private TextView titleTextView;

	/**
	 * Stays -1 until a preset button is pressed and only fills the edit text; submit reads the
	 * edit text, so a typed amount replaces the preset.
	 */
	private int currentBalance = -1;// 当前所选了要充值的金币数量

	/**
	 * loginEntity==null表示没有登陆
	 */
	private LoginEntity loginEntity = null;

	private MyDialog myDialog = null;

	private TextView recharge_username_textview, recharge_userid_textview,
			recharge_balance_textview, recharge_tip1_textview;

	private Button ten_pay_btn, fifty_pay_btn, one_hundred_pay_btn,
			two_hundred_pay_btn, five_hundred_pay_btn, one_thousand_pay_btn,
			reg_submit;

	private EditText put_balance_edittext;

	/**
	 * RQF_PAY and DIALOG_PAY_SUCCESS_SHOW are tested in mHandler before the network dispatch, so
	 * they must not equal the HTTP tags 1020, 10033, 10079 or 10097, or a response would be routed
	 * to the wrong branch.
	 */
	private final int RQF_PAY = 10001;

	private final int DIALOG_PAY_SUCCESS_SHOW = 10003;

	/**
	 * Static so code outside this activity can report a payment result; each onCreate replaces it
	 * with a closure over the newest instance.
	 */
	public static UyiCommonCallBack mPayCall = null;

	private LoginService loginService = null;

	private MyApplication myApplication = null;

	/**
	 * Sent with every order request; stays "" unless an intent carries a non-empty "friendid".
	 */
	private String friendid = "";
	
	/**
	 * Defaults to the Alipay path. A value other than 1, 3 or 5 leaves the title and tip unset and
	 * makes submit do nothing.
	 */
	private String mPayType = "1";
	
	private IWXAPI mMsgApi = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shoppingrecharge);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		loginEntity = DB_CommonData.getLoginInfo(AliPayActivity.this);
		myDialog = MyDialog.getInstance();
		loginService = new LoginService();
		myApplication=(MyApplication)getApplication();
		
		mMsgApi = WXAPIFactory.createWXAPI(AliPayActivity.this, null);
		mMsgApi.registerApp("YOUR_WEIXIN_APP_ID");

		// Acts only when isSuccess is true: "0" refreshes the profile, "-1" and "-2" show a toast,
		// and any other code is ignored.
		mPayCall = new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSuccess, String successDes,
					String failReason) {
				if (isSuccess) {
					if ("0".equals(successDes)) {
						getUserInfo();
					} else if ("-1".equals(successDes)) {
						myDialog.getToast(AliPayActivity.this, getString(R.string.recharge_res_trade_fail));
					} else if ("-2".equals(successDes)) {
						myDialog.getToast(AliPayActivity.this, getString(R.string.recharge_res_trade_cancel));
					}
				}
			}
		};
		// Must run before init, because topInit and centerInit read mPayType to choose their
		// texts.
		getFriendID(getIntent());
		init();
	}

	private void init() {
		topInit();
		centerInit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getFriendID(intent);
	}

	/**
	 * Empty or missing extras keep the previous values, so a later intent can only overwrite them
	 * with non-empty ones.
	 */
	private void getFriendID(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String friendid = bundle.getString("friendid");
			if (!TextUtils.isEmpty(friendid)) {
				this.friendid = friendid;
			}
			String mPayType = bundle.getString("paytype");
			if (!TextUtils.isEmpty(mPayType)) {
				this.mPayType = mPayType;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("1".equals(mPayType)) {
			titleTextView.setText(getString(R.string.recharge_res_alipay));
		} else if ("3".equals(mPayType)) {
			titleTextView.setText(getString(R.string.recharge_res_unionpaystyle_recharge));
		}else if ("5".equals(mPayType)) {
			titleTextView.setText(getString(R.string.recharge_res_weixinpaystyle));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		recharge_username_textview = (TextView) findViewById(R.id.recharge_username_textview);
		recharge_userid_textview = (TextView) findViewById(R.id.recharge_userid_textview);
		recharge_balance_textview = (TextView) findViewById(R.id.recharge_balance_textview);
		// With no login the labels stay blank. init runs again after a profile refresh, which
		// rewrites these labels with the new gold balance.
		if (loginEntity != null) {
			recharge_username_textview.setText(loginEntity.username);
			recharge_userid_textview.setText("(" + loginEntity.userid + ")");
			recharge_balance_textview.setText(loginEntity.myGold
					+ getString(R.string.userinfo_res_bi));
		}
		ten_pay_btn = (Button) findViewById(R.id.ten_pay_btn);
		ten_pay_btn.setOnClickListener(this);
		fifty_pay_btn = (Button) findViewById(R.id.fifty_pay_btn);
		fifty_pay_btn.setOnClickListener(this);
		one_hundred_pay_btn = (Button) findViewById(R.id.one_hundred_pay_btn);
		one_hundred_pay_btn.setOnClickListener(this);
		two_hundred_pay_btn = (Button) findViewById(R.id.two_hundred_pay_btn);
		two_hundred_pay_btn.setOnClickListener(this);
		five_hundred_pay_btn = (Button) findViewById(R.id.five_hundred_pay_btn);
		five_hundred_pay_btn.setOnClickListener(this);
		one_thousand_pay_btn = (Button) findViewById(R.id.one_thousand_pay_btn);
		one_thousand_pay_btn.setOnClickListener(this);

		reg_submit = (Button) findViewById(R.id.reg_submit);
		reg_submit.setOnClickListener(this);
		recharge_tip1_textview = (TextView) findViewById(R.id.recharge_tip1_textview);
		if ("1".equals(mPayType)) {
			recharge_tip1_textview.setText(String.format(getString(R.string.recharge_res_rechargeprompt_content_1),getString(R.string.recharge_res_alipaystyle)));
		}else if ("3".equals(mPayType)) {
			recharge_tip1_textview.setText(String.format(getString(R.string.recharge_res_rechargeprompt_content_1),getString(R.string.recharge_res_unionpay)));
		}else if ("5".equals(mPayType)) {
			recharge_tip1_textview.setText(String.format(getString(R.string.recharge_res_rechargeprompt_content_1),getString(R.string.recharge_res_weixinpay)));
		}

		put_balance_edittext = (EditText) findViewById(R.id.put_balance_edittext);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reg_submit:
			// Submit needs a stored login with a non-empty userid and a non-empty amount. The
			// amount is sent as the raw edit-text string. Each channel opens a progress dialog
			// that the handler closes when the response arrives.
			if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
				String balance = put_balance_edittext.getText().toString();
				if (!TextUtils.isEmpty(balance)) {
					if ("1".equals(mPayType)) {
						myDialog.getProgressDialog(AliPayActivity.this, null);
						OrderPayRq orderPayRq = new OrderPayRq();
						orderPayRq.userid = loginEntity.userid;
						orderPayRq.account = balance;
						orderPayRq.paytype = mPayType;
						orderPayRq.friendid = friendid;
						orderPayRq.version = UpdataVersionLogic.mCurrentVersion;
						orderPayRq.channelID = LocalInformation
								.getChannelId(AliPayActivity.this);
						// The tag passed here comes back as msg.what and selects the case in
						// mHandler: 1020 for this path, 10033 and 10079 for the other two.
						new HttpMessage(mHandler, 1020, orderPayRq);
					} else if ("3".equals(mPayType)) {
						myDialog.getProgressDialog(AliPayActivity.this, null);
						UnionPayRq unionPayRq = new UnionPayRq();
						unionPayRq.userid = loginEntity.userid;
						unionPayRq.account = balance;
						unionPayRq.paytype = mPayType;
						unionPayRq.friendid = friendid;
						unionPayRq.version = UpdataVersionLogic.mCurrentVersion;
						unionPayRq.channelID = LocalInformation
								.getChannelId(AliPayActivity.this);
						new HttpMessage(mHandler, 10033, unionPayRq);
					}else if ("5".equals(mPayType)) {
						myDialog.getProgressDialog(AliPayActivity.this, null);
						WeixinPayRq mWeixinPayRq = new WeixinPayRq();
						mWeixinPayRq.userid = loginEntity.userid;
						mWeixinPayRq.account = balance;
						mWeixinPayRq.paytype = mPayType;
						mWeixinPayRq.friendid = friendid;
						mWeixinPayRq.version = UpdataVersionLogic.mCurrentVersion;
						mWeixinPayRq.channelID = LocalInformation
								.getChannelId(AliPayActivity.this);
						new HttpMessage(mHandler, 10079, mWeixinPayRq);
					}
				} else {
					myDialog.getToast(AliPayActivity.this,
							getString(R.string.recharge_res_shenzhoufupaystyle_selectrechagevalue));
				}
			} else {
				myDialog.getToast(AliPayActivity.this,
						getString(R.string.userinfo_res_unlogin));
			}
			break;
		// Example: tapping fifty sets currentBalance to 50, highlights that button, resets the
		// other five and writes "50" into the edit text.
		case R.id.ten_pay_btn:
			currentBalance = 10;
			setPayVaule(ten_pay_btn);
			break;
		case R.id.fifty_pay_btn:
			currentBalance = 50;
			setPayVaule(fifty_pay_btn);
			break;
		case R.id.one_hundred_pay_btn:
			currentBalance = 100;
			setPayVaule(one_hundred_pay_btn);
			break;
		case R.id.two_hundred_pay_btn:
			currentBalance = 200;
			setPayVaule(two_hundred_pay_btn);
			break;
		case R.id.five_hundred_pay_btn:
			currentBalance = 500;
			setPayVaule(five_hundred_pay_btn);
			break;
		case R.id.one_thousand_pay_btn:
			currentBalance = 1000;
			setPayVaule(one_thousand_pay_btn);
			break;
		case R.id.leftBtn:
			finish();
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void getUserInfo() {
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
			myDialog.getProgressDialog(AliPayActivity.this,
					getString(R.string.recharge_res_alipay_updatecoin), null);
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GetUserInfoRq userInfoRq = new GetUserInfoRq();
					userInfoRq.userid = loginEntity.userid;
					userInfoRq.friendid = "-1";
					userInfoRq.type = "1";
					userInfoRq.channelID = LocalInformation
							.getChannelId(AliPayActivity.this);
					userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
					new HttpMessage(mHandler, 10097, userInfoRq);
				}
			}.start();
		} else {
			mHandler.sendEmptyMessage(DIALOG_PAY_SUCCESS_SHOW);
		}
	}

	/**
	 * PayTask.pay blocks until the SDK returns, so it runs off the main thread and the result
	 * string is posted back as RQF_PAY.
	 */
	private void aliPayAdapter(final String orderInfo) {
		new Thread() {
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AliPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置充值值的按钮颜色
	 * 
	 * @param currentBtn
	 */
	private void setPayVaule(Button currentBtn) {
		// Exactly one button matches currentBtn and gets the highlight colours; every other button
		// is reset, so only one preset looks selected at a time.
		Button[] buttons = { ten_pay_btn, fifty_pay_btn, one_hundred_pay_btn,
				two_hundred_pay_btn, five_hundred_pay_btn, one_thousand_pay_btn };

		for (int i = 0; i < buttons.length; i++) {
			if (currentBtn.equals(buttons[i])) {
				buttons[i].setTextColor(getResources().getColor(
						R.color.ue_main_bg));
				buttons[i].setBackgroundResource(R.drawable.guardian_frame_bg);
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.black));
				buttons[i].setBackgroundResource(R.drawable.ue_allframe_bg);
			}
		}
		put_balance_edittext.setText(String.valueOf(currentBalance));
	}

	/**
	 * Created as a field initializer on the main thread, so it uses the main looper; messages
	 * posted from the worker threads are handled here, where views can be touched.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == DIALOG_PAY_SUCCESS_SHOW) {
				myDialog.closeProgressDialog("CLOSE_DIALOG");
			} else if (msg.what == RQF_PAY) {
				PayResult result = new PayResult((String) msg.obj);
				if (result != null) {
					// Status "8000" and any other status both show a toast and close the dialog.
					// The success branch leaves the dialog to getUserInfo, which opens its own
					// progress dialog.
					String resultstatus = result.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					if ("9000".equals(resultstatus)) {
						getUserInfo();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultstatus, "8000")) {
							myDialog.getToast(AliPayActivity.this,
									getString(R.string.recharge_res_payresultconfirm));
						} else {
							myDialog.getToast(AliPayActivity.this,
									getString(R.string.recharge_res_shenzhoufupaystyle_fail));
						}

						myDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				} else {
					myDialog.getToast(AliPayActivity.this, getString(R.string.recharge_res_trade_fail));
					myDialog.closeProgressDialog("CLOSE_DIALOG");
				}
			} else if (msg.getData().getBoolean("isNetWork")) {
				switch (msg.what) {
				case 10097:
					GetUserInfoRs userInfoRs = msg.getData().getParcelable(
							"result");
					if (userInfoRs != null) {
						// On "1" it builds a new entity from the first list item (the list must
						// hold at least one) while keeping the locally stored userid and password.
						// It then persists the entity, marks the application as having user info,
						// swaps in the entity, rebuilds the views and finishes. Any other result
						// only closes the dialog.
						if ("1".equals(userInfoRs.result)) {
							// 数据库更新用户的一些信息
							String userid = "", password = "";
							if (loginEntity != null
									&& !TextUtils.isEmpty(loginEntity.userid)) {
								userid = loginEntity.userid;
								password = loginEntity.password;
							}
							LoginEntity loginEntity = CommonData.getInstance()
									.userTransform(userInfoRs.list.get(0),
											userid, password);
							loginService.saveOrUpdateLoginInfo(loginEntity);
							myApplication.setGetUserInfo(true);
							AliPayActivity.this.loginEntity = loginEntity;
							init();
							myDialog.getToast(AliPayActivity.this,
									getString(R.string.recharge_res_trade_success));
							AliPayActivity.this.finish();
						}
					}
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// On "0" it shows the server's message; on "1" the order string goes to
				// aliPayAdapter. The dialog closes here, while the payment goes on in the worker
				// thread.
				case 1020:
					OrderPayRs orderPayRs = msg.getData().getParcelable(
							"result");
					if (orderPayRs != null) {
						if ("0".equals(orderPayRs.result)) {
							myDialog.getToast(AliPayActivity.this,orderPayRs.msg);
						}else if ("1".equals(orderPayRs.result)) {
							OrderPayEntity orderPayEntity = orderPayRs.key;
							if (orderPayEntity != null) {
								//支付宝方式的
								String orderInfo = orderPayEntity.getOrderInfo();
								aliPayAdapter(orderInfo);
							}
						}
					}else {
						myDialog.getToast(AliPayActivity.this,getString(R.string.system_setting_res_serverrequestfail));
					}
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// Starts the UnionPay plugin only when the order's a field is non-empty; its
				// result returns through onActivityResult.
				case 10033:
					OrderPayRs mOrderPayRs = msg.getData().getParcelable(
							"result");
					if (mOrderPayRs!= null) {
						if ("0".equals(mOrderPayRs.result)) {
							myDialog.getToast(AliPayActivity.this, mOrderPayRs.msg);
						}else if ("1".equals(mOrderPayRs.result)) {
							// 调用银联支付控件；
							OrderPayEntity orderPayEntity = mOrderPayRs.key;
							if (orderPayEntity != null) {
								//银联pay
								if (!TextUtils.isEmpty(orderPayEntity.a)) {
									UPPayAssistEx.startPayByJAR(AliPayActivity.this,
								                    PayActivity.class, null, null, orderPayEntity.a,
								                    "00");
								}
							}
						}
					}else {
						myDialog.getToast(AliPayActivity.this,getString(R.string.system_setting_res_serverrequestfail));
					}
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// Copies the order's fields a through g into a PayReq and sends it through
				// mMsgApi; the reply is not handled in this handler.
				case 10079:
					OrderPayRs mWeixinPayRs = msg.getData().getParcelable(
							"result");
					if (mWeixinPayRs!= null) {
						if ("0".equals(mWeixinPayRs.result)) {
							myDialog.getToast(AliPayActivity.this, mWeixinPayRs.msg);
						}else if ("1".equals(mWeixinPayRs.result)) {
							OrderPayEntity orderPayEntity = mWeixinPayRs.key;
							if (orderPayEntity != null) {
								//微信支付
								PayReq mPayReq = new PayReq();
								mPayReq.appId		   = mWeixinPayRs.key.a;
								mPayReq.partnerId      = mWeixinPayRs.key.b;
								mPayReq.prepayId       = mWeixinPayRs.key.c;
								mPayReq.packageValue   = mWeixinPayRs.key.d;
								mPayReq.nonceStr       = mWeixinPayRs.key.e;
								mPayReq.timeStamp      = mWeixinPayRs.key.f;
								mPayReq.sign           = mWeixinPayRs.key.g;
								mMsgApi.sendReq(mPayReq);
							}
						}
					}else {
						myDialog.getToast(AliPayActivity.this,getString(R.string.system_setting_res_serverrequestfail));
					}
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				}
			} else {
				myDialog.getToast(AliPayActivity.this,
						getString(R.string.error_network));
				myDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				getUserInfo();
			} else if (str.equalsIgnoreCase("fail")) {
				myDialog.getToast(AliPayActivity.this,
						getString(R.string.recharge_res_trade_fail));
			} else if (str.equalsIgnoreCase("cancel")) {
				myDialog.getToast(AliPayActivity.this,
						getString(R.string.recharge_res_trade_cancel));
			}
		}
	}
}
