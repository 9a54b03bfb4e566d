/*
 * Builds and drives one page of the red-envelope sending dialog. getSendRedEnvelopsesView inflates
 * the form and registers this object as the click listener. The send button runs checkRedEnvelope
 * and then requestSendRedEnvelope, and the HTTP reply comes back on mHandler under what code
 * 10041. On success the handler saves the returned balance, announces the envelope to the current
 * room over XMPP through sendRedEnvelopeMessage, and passes the returned sign to the caller's
 * callback. The form fields are read again at announce time, so they must still hold the values
 * that were sent.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

/**
 * 发红包弹窗的一页：position 0 手气红包，1 口令红包（抢红包的人要在公屏说出口令）。
 * 发出成功后在聊天室公屏发 "22"（手气）或 "28"（口令）消息让房间里的人来抢，
 * 10000币以上的红包另发全社区广播（"7" 或 "11"）。
 */
public class SendRedEnvelopesView implements View.OnClickListener {
	private Activity mActivity;
	private int mPosition;
	private ChatroomRsEntity mChatroomRsEntity;
	private UyiCommonCallBack mCallBack;
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;

	private EditText totalmenoy_edittext;
	private TextView count_textview;
	private EditText command_edittext;

	/**
	 * The login is read once here, so a login made after construction is not seen by this page.
	 */
	public SendRedEnvelopesView(Activity at, int position, ChatroomRsEntity chatroomRsEntity, UyiCommonCallBack callBack) {
		mActivity = at;
		mPosition = position;
		mChatroomRsEntity = chatroomRsEntity;
		mCallBack = callBack;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Must run before any click is handled, because it is the only place the three input fields
	 * are assigned. With position 1 it also reveals the command row, which checkRedEnvelope then
	 * requires to be filled.
	 */
	public View getSendRedEnvelopsesView() {
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_sendredenvelopes, null);
		totalmenoy_edittext = (EditText) rootView.findViewById(R.id.totalmenoy_edittext);
		count_textview = (TextView) rootView.findViewById(R.id.count_textview);
		count_textview.setOnClickListener(this);
		command_edittext = (EditText) rootView.findViewById(R.id.command_edittext);
		if (mPosition == 1) {
			rootView.findViewById(R.id.command_layout).setVisibility(View.VISIBLE);
		}
		Button sendredenvelopes_btn = (Button) rootView.findViewById(R.id.sendredenvelopes_btn);
		sendredenvelopes_btn.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.count_textview:
			// The picked count is kept only as the text of count_textview, which checkRedEnvelope
			// and the request later read back.
			final String[] mItems = { "20", "50", "100" };
			mMyDialog.getAlertDialogList(mActivity, mItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					count_textview.setText(mItems[which]);
				}
			});
			break;
		case R.id.sendredenvelopes_btn:
			if (checkRedEnvelope()) {
				requestSendRedEnvelope();
			}
			break;
		}
	}

	/** 检查总额、个数、口令和余额，不符合时提示并返回false */
	private boolean checkRedEnvelope() {
		// A missing login or an empty userid stops here, before any field is parsed.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_res_idexception));
			return false;
		}
		String mTotal = totalmenoy_edittext.getText().toString();
		String mCount = count_textview.getText().toString();
		int total;
		try {
			// Empty text and non-numeric text both throw here, and the empty case gets its own
			// prompt: "" asks for an amount, while "12a" asks for digits.
			total = Integer.parseInt(mTotal);
		} catch (NumberFormatException e) {
			mMyDialog.getToast(mActivity, mActivity.getString(TextUtils.isEmpty(mTotal)
					? R.string.userinfo_res_sendredenvelopes_inputtotalmenoy : R.string.userinfo_res_inputnumberstyle));
			return false;
		}
		// If the stored balance cannot be parsed it stays 0, so any amount then fails the balance
		// check below.
		long myGold = 0;
		try {
			myGold = Long.parseLong(mLoginEntity.myGold);
		} catch (Exception e) {
		}
		// The checks run in order and the first failing one picks the message. 2050 fails the
		// multiple-of-100 rule, 1500 fails the 2000 to 1000000 range, and 5000 with count 100
		// fails the 10000 minimum for 100 shares. Only after those are the count, the command
		// (position 1 only) and the balance checked.
		int mMessageId = 0;
		if (total % 100 != 0) {
			mMessageId = R.string.userinfo_res_inputnumberhundred;
		} else if (total < 2000 || total > 1000000) {
			mMessageId = R.string.userinfo_res_inputnumberhundred1;
		} else if ("100".equals(mCount) && total < 10000) {
			mMessageId = R.string.userinfo_res_inputnumberhundred2;
		} else if (!"20".equals(mCount) && !"50".equals(mCount) && !"100".equals(mCount)) {
			mMessageId = R.string.userinfo_res_sendredenvelopes_inputcount;
		} else if (mPosition == 1 && TextUtils.isEmpty(command_edittext.getText().toString().trim())) {
			mMessageId = R.string.roomfeatures_redenvelope_inputcommand;
		} else if (total > myGold) {
			mMessageId = R.string.chatroom_res_notaccount;
		}
		if (mMessageId != 0) {
			mMyDialog.getToast(mActivity, mActivity.getString(mMessageId));
			return false;
		}
		return true;
	}

	/**
	 * Sends the raw field text, not the parsed number. The command text is not set on this request
	 * and travels only in the room message.
	 */
	private void requestSendRedEnvelope() {
		SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(totalmenoy_edittext);
		mMyDialog.getProgressDialog(mActivity, null);
		SendRedEnvelopeRq mSendRedEnvelopeRq = new SendRedEnvelopeRq();
		mSendRedEnvelopeRq.userid = mLoginEntity.userid;
		mSendRedEnvelopeRq.p = mLoginEntity.password;
		mSendRedEnvelopeRq.roomid = mChatroomRsEntity.roomid;
		mSendRedEnvelopeRq.totalCoin = totalmenoy_edittext.getText().toString();
		mSendRedEnvelopeRq.count = count_textview.getText().toString();
		mSendRedEnvelopeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSendRedEnvelopeRq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply arrives on mHandler with what 10041, the same code the handler tests.
		new HttpMessage(mHandler, 10041, mSendRedEnvelopeRq);
	}

	/** 红包发出后通知房间里的人来抢 */
	private void sendRedEnvelopeMessage(String sign) {
		// Re-reads the form, so the message reflects whatever the fields hold when the server
		// reply arrives.
		String mTotal = totalmenoy_edittext.getText().toString();
		String mCount = count_textview.getText().toString();
		// For a lucky envelope the blessing string fills the command slot, so the body always ends
		// with a command field.
		String mCommand = mPosition == 1 ? command_edittext.getText().toString().trim()
				: mActivity.getString(R.string.roomfeatures_redenvelope_blessing);
		String myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
		org.jivesoftware.smack.packet.Message mMessage = new org.jivesoftware.smack.packet.Message(
				mChatroomRsEntity.roomid + "@conference." + XmppManager.SERVICE_NAME,
				org.jivesoftware.smack.packet.Message.Type.groupchat);
		// The body fields are joined by "@userid" in this order: type, nickname, sign, total,
		// count, room id and command.
		mMessage.setBody((mPosition == 1 ? "28" : "22") + "@userid" + myNickName + "@userid" + sign + "@userid" + mTotal
				+ "@userid" + mCount + "@userid" + mChatroomRsEntity.roomid + "@userid" + mCommand);
		XmppManager.getInstance().sendMessage(mMessage, mActivity);
		// Amounts of 10000 and up also go out as a community broadcast, but only when the host is
		// ChatroomActivity and its float logic exists.
		if (Integer.parseInt(mTotal) >= 10000 && mActivity instanceof ChatroomActivity) {
			UyiChatroomFloatLogic mFloatLogic = ((ChatroomActivity) mActivity).getUyiChatroomFloatLogic();
			if (mFloatLogic != null) {
				mFloatLogic.sendBroadcast(mFloatLogic.sendRedEnevlopesMessage(mPosition == 1 ? "11" : "7", myNickName,
						mChatroomRsEntity, mTotal, mCount, sign, mCommand));
			}
		}
	}

	/**
	 * The Handler takes the looper of the thread that constructs this object, so replies are
	 * handled there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10041) {
				SendRedEnvelopeRs mSendRedEnvelopeRs = msg.getData().getParcelable("result");
				// A null result means the request failed, "0" shows the server's own msg, and "1"
				// with a key is the success path. Every branch then closes the progress dialog.
				if (mSendRedEnvelopeRs == null) {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(mSendRedEnvelopeRs.result)) {
					mMyDialog.getToast(mActivity, mSendRedEnvelopeRs.msg);
				} else if ("1".equals(mSendRedEnvelopeRs.result) && mSendRedEnvelopeRs.key != null) {
					if (!TextUtils.isEmpty(mSendRedEnvelopeRs.key.myGold)) {
						// The returned balance is written both to the in-memory login and to
						// storage, so the next balance check sees the deduction.
						mLoginEntity.myGold = mSendRedEnvelopeRs.key.myGold;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
					// The room is told first, and then the caller receives the sign as successDes.
					sendRedEnvelopeMessage(mSendRedEnvelopeRs.key.sign);
					mCallBack.commonCallback(true, mSendRedEnvelopeRs.key.sign, null);
				}
				mMyDialog.closeProgressDialog(null);
			}
			return false;
		}
	});
}
