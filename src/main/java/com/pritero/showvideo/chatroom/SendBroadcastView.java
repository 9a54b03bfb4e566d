/*
 * Builds the send-broadcast panel for a chat room: a text box capped at 15 or 30 characters, an
 * emoji pager that inserts image spans or sends a delete key, and a send button. On send, the text
 * must be non-empty and the user's riches level at least 5. The code then shows a progress dialog
 * through the shared handler and posts a validation request whose reply comes back on that handler
 * as message 10039. A successful reply updates stored gold, dismisses the owning popup and passes
 * a type-prefixed string to the caller's callback. getSendBroadcastView must run before clicks or
 * insertIcon, because it creates the views they use.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRq;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;

import java.util.ArrayList;

public class SendBroadcastView implements View.OnClickListener {
	/** 发广播 */
	private EditText inputtext_edittext;
	/** 表情 */
	private ImageView inputtext_imageview;
	/** 广播数字 */
	private TextView numbertext_textview;
	/** 表情布局 */
	private RelativeLayout chatroom_face_layout;

	/** 发广播按钮 */
	private Button sendbroadcast_btn;
	/**
	 * Supplies the roomid for the validation request, so it must be non-null when sending.
	 */
	private ChatroomRsEntity mChatroomRsEntity;
	/**
	 * Set by getSendBroadcastView and dismissed on a successful reply when present.
	 */
	private SendBroadcastPopLogic mSendBroadcastPopLogic;

	private Activity mActivity;
	private MyDialog mMyDialog;
	/** 用户信息 */
	private LoginEntity mLoginEntity;
	/** 数据库 */
	private LoginService mLoginService;
	/** 广播字数上限 */
	private int mDefaltBroadcast = 15;
	/** 0是小广播，1是大广播 */
	private int mPosition = 0;
	/**
	 * Created once per instance and reused by later calls to getSendBroadcastView; its callback
	 * reads the current inputtext_edittext field, so it writes into the most recently inflated
	 * view.
	 */
	private FaceListAdapter mFaceListAdapter;
	/**
	 * Receives the composed broadcast string after the server accepts it.
	 */
	private UyiCommonCallBack mCallBack;

	/**
	 * Position 0 selects the small broadcast and any other value the large one. Login info is read
	 * once here and reused for the level check and the request.
	 */
	public SendBroadcastView(Activity at, int position,
			ChatroomRsEntity mChatroomRsEntity, UyiCommonCallBack mCallBack) {
		this.mChatroomRsEntity = mChatroomRsEntity;
		this.mCallBack = mCallBack;
		mPosition = position;
		mActivity = at;
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mLoginService = new LoginService();
	}

	/**
	 * Inflates a new view and rebinds every view field on each call, then applies the limit chosen
	 * by mPosition, which also clears the text.
	 */
	public View getSendBroadcastView(SendBroadcastPopLogic inSendBroadcastPopLogic) {
		mSendBroadcastPopLogic = inSendBroadcastPopLogic;
		final View rootView = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_sendbroadcast, null);
		inputtext_edittext = (EditText) rootView.findViewById(R.id.inputtext_edittext);
		inputtext_imageview = (ImageView) rootView.findViewById(R.id.inputtext_imageview);
		inputtext_imageview.setOnClickListener(this);
		numbertext_textview = (TextView) rootView.findViewById(R.id.numbertext_textview);

		chatroom_face_layout = (RelativeLayout) rootView.findViewById(R.id.chatroom_face_layout);
		if (mFaceListAdapter == null) {
			// getInstance is called before the static page list is read, and its return value is
			// unused.
			EmojiSpecies.getInstance();
			ArrayList mEmoPages = EmojiSpecies.mEmoPages;
			UyiCommonCallBack mRequestCallBack = new UyiCommonCallBack(){
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String msg) {
					// 删除键的图片id
					if(successDes.equals("" + R.drawable.dns)){
						// The delete emoji is recognised by its drawable id as decimal text. It
						// sends a DEL key-down to the field, so one character or span is removed
						// as with the keyboard key.
						inputtext_edittext.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}else{
						// Any other emoji arrives as its drawable id in decimal. The id is parsed
						// to load the image, and SwitcheSpan turns the same string into the text
						// the span covers.
						insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),Integer.parseInt(successDes));
					}			
				}
			};
			mFaceListAdapter = new FaceListAdapter(mActivity, mEmoPages,mRequestCallBack);
		}
		ChildViewPagerView mPager = (ChildViewPagerView) rootView.findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Only two indicator dots exist, so selecting a page beyond index 1 leaves them
				// unchanged.
				if (arg0 == 0) {
					rootView.findViewById(R.id.facestatus1_imageview)
							.setBackgroundResource(R.drawable.face_point_select);

					rootView.findViewById(R.id.facestatus2_imageview)
							.setBackgroundResource(R.drawable.face_point_unselect);
				} else if (arg0 == 1) {
					rootView.findViewById(R.id.facestatus1_imageview)
							.setBackgroundResource(R.drawable.face_point_unselect);

					rootView.findViewById(R.id.facestatus2_imageview)
							.setBackgroundResource(R.drawable.face_point_select);
				}
			}

		});

		sendbroadcast_btn = (Button) rootView.findViewById(R.id.sendbroadcast_btn);
		sendbroadcast_btn.setOnClickListener(this);
		inputtext_edittext.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Counts characters, not emoji; an inserted emoji adds the length of its
						// span text.
						numbertext_textview.setText(String.format(
								mActivity.getString(R.string.userinfo_res_broadcasttextcount), 
								s.length(),mDefaltBroadcast));
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void afterTextChanged(Editable s) {}
				});

		if (mPosition == 0) {
			setBroadcastType(true);
		} else {
			setBroadcastType(false);
		}
		return rootView;
	}

	/**
	 * true是小广播，false是大广播
	 * 
	 * @param isSmallBroadcast
	 */
	private void setBroadcastType(boolean isSmallBroadcast) {
		// Clearing first resets the counter before the new limit applies, so no text longer than
		// the new limit survives the switch.
		inputtext_edittext.setText("");
		if (isSmallBroadcast) {
			mDefaltBroadcast = 15;
			numbertext_textview.setText(String.format(
					mActivity.getString(R.string.userinfo_res_broadcasttextcount),
					"0","15"));
		} else {
			mDefaltBroadcast = 30;
			numbertext_textview.setText(String.format(
					mActivity.getString(R.string.userinfo_res_broadcasttextcount),
					"0","30"));
		}
		// The length filter limits typed text and also text inserted through the Editable by
		// insertIcon.
		inputtext_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mDefaltBroadcast) });
	}
	
	/**
	 * title为表情的图片名称
	 * id为表情对应的id
	 * @param title
	 * @param id
	 */
	public void insertIcon(String title, int id) {
		// Only checks that the text is below the limit. With 14 of 15 characters, an emoji whose
		// text is longer still passes here, and the length filter then decides how much of it
		// fits.
		if (inputtext_edittext.getText().length() < mDefaltBroadcast) {
			SpannableString ss1 = new SpannableString(title);
			Drawable d = mActivity.getResources().getDrawable(id);
			// Scales the emoji to a 20dp square so it matches the text line.
			d.setBounds(0, 0, DipUtils.dip2px(mActivity, 20), DipUtils.dip2px(mActivity, 20));
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			ss1.setSpan(span, 0, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// An equal start and end means a plain cursor, so the span is inserted there;
			// otherwise it replaces the selected text.
			int start = inputtext_edittext.getSelectionStart();
			int end = inputtext_edittext.getSelectionEnd();

			if (start == end) {
				inputtext_edittext.getText().insert(start, ss1);
			} else {
				inputtext_edittext.getText().replace(start, end, ss1);
			}
			// Puts the cursor after the inserted span, clamped to the text length because the
			// filter may have shortened what went in.
			inputtext_edittext.setSelection(Math.min(start + ss1.length(), inputtext_edittext.getText().length()));
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inputtext_imageview:
			// Toggles the emoji panel and swaps the button image to match its state.
			if (chatroom_face_layout.getVisibility() == View.VISIBLE) {
				chatroom_face_layout.setVisibility(View.GONE);
				inputtext_imageview
						.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			} else {
				chatroom_face_layout.setVisibility(View.VISIBLE);
				inputtext_imageview
						.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			}
			break;
		case R.id.sendbroadcast_btn:
			// The network request is only made when the local checks pass.
			if (checkBroadcastText()) {
				requestValidateSendBroadcast();
			}
			break;
		}
	}

	/** 检测发广播是否符合要求 */
	private boolean checkBroadcastText() {
		boolean flag = false;
		// A missing login or empty level counts as 0, so it fails the level check; a non-numeric
		// level makes parseInt throw.
		int richesLevel = 0;
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.richeslevel)) {
			richesLevel = Integer.parseInt(mLoginEntity.richeslevel);
		}
		String mInputText = inputtext_edittext.getText().toString();
		// Empty text is checked first, so low-level users with empty text see the content message
		// rather than the level message.
		if (TextUtils.isEmpty(mInputText)) {
			mMyDialog.getToast(
					mActivity,
					mActivity.getString(R.string.userinfo_res_sendbroadcastcontent));
		} else if (richesLevel < 5) {
			mMyDialog.getToast(mActivity,
					mActivity.getString(R.string.chatroom_res_sendbroadcastlevel));
		} else {
			flag = true;
		}
		return flag;
	}

	/** 检测发广播 */
	private void requestValidateSendBroadcast() {
		// An empty userid shows an error toast and sends nothing.
		if (!TextUtils.isEmpty(mLoginEntity.userid)) {
			// Message 2 hides the keyboard and opens the progress dialog before the request goes
			// out.
			mHandler.sendEmptyMessage(2);
			ValidateSendBroadcastRq mValidateSendBroadcastRq = new ValidateSendBroadcastRq();
			mValidateSendBroadcastRq.userid = mLoginEntity.userid;
			mValidateSendBroadcastRq.p = mLoginEntity.password;
			// The type comes from the active limit, not from mPosition: 15 gives "1", and 30 gives
			// "2".
			if (mDefaltBroadcast == 15) {
				mValidateSendBroadcastRq.type = "1";
			} else {
				mValidateSendBroadcastRq.type = "2";
			}
			mValidateSendBroadcastRq.content = SwitcheSpan.getSmileStr(inputtext_edittext.getText().toString());
			mValidateSendBroadcastRq.roomid = mChatroomRsEntity.roomid;
			mValidateSendBroadcastRq.version = UpdataVersionLogic.mCurrentVersion;
			mValidateSendBroadcastRq.channelID = LocalInformation.getChannelId(mActivity);
			// The reply is delivered to mHandler with what set to 10039, matching the handler's
			// case.
			new HttpMessage(mHandler,10039, mValidateSendBroadcastRq);
		} else {
			mMyDialog.getToast(mActivity,
					mActivity.getString(R.string.error_res_idexception));
		}
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds this
	 * object. It serialises the progress display and the server reply.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2://打开进度条
				SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(inputtext_edittext);
				mMyDialog.getProgressDialog(mActivity, null);
				break;
			case 10039://请求服务器进行数据校验返回广播
				// The parsed reply is read from the message's Bundle under the key "result"; null
				// is treated as a failed request.
				ValidateSendBroadcastRs mValidateSendBroadcastRs = msg.getData().getParcelable("result");
				if (mValidateSendBroadcastRs == null) {
					mMyDialog.getToast(
							mActivity,
							mActivity.getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(mValidateSendBroadcastRs.result)) {
					mMyDialog.getToast(mActivity, mValidateSendBroadcastRs.msg);
				} else if ("1".equals(mValidateSendBroadcastRs.result)) {
					if (mSendBroadcastPopLogic != null) {
						mSendBroadcastPopLogic.dismiss();
					}
					// Gold is stored locally only when the reply carries a non-empty value.
					if (mValidateSendBroadcastRs.key != null
							&& !TextUtils
									.isEmpty(mValidateSendBroadcastRs.key.myGold)) {
						mLoginEntity.myGold = mValidateSendBroadcastRs.key.myGold;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
					// Example: a small broadcast with text T produces "1@userid" followed by T
					// after getSmileStr conversion, and a large one starts with "2".
					String broadcastContent = "";
					if (mDefaltBroadcast == 15) {
						broadcastContent += "1";
					} else {
						broadcastContent += "2";
					}
					broadcastContent += "@userid"+SwitcheSpan.getSmileStr(inputtext_edittext.getText().toString());
					mCallBack.commonCallback(true, broadcastContent, null);
				}
				// Runs for every 10039 reply, whatever its result, so the progress dialog never
				// stays open after a response.
				mMyDialog.closeProgressDialog(null);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

}
