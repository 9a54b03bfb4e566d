/*
 * Runs a one-to-one chat screen with a friend looked up from the launching intent. It loads stored
 * history page by page, listens for that friend's XMPP messages, sends typed text on a worker
 * thread and shows both in one list capped at 100 records. Work from other threads never touches
 * the views directly: it posts codes to sendmsgHandler, whose case 2 appends a record, trims the
 * oldest and scrolls to the end on the main thread. The message listener is registered in onStart
 * and removed in onDestroy, and an emoji panel takes turns with the soft keyboard. A connectivity
 * receiver re-sends the login when the network returns, and a second handler receives the
 * blacklist HTTP reply.
 */
package com.pritero.showvideo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ChattingListAdapter;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AddChatBlackRq;
import com.pritero.showvideo.http.entity.AddChatBlackRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.popwindow.PullDownPopLogic;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;

public class UyiChattingActivity extends MyAcitvity {

	/** WIEGHT **/
	// head
	private TextView titleTextView;
	private Button leftBtn, rigthBtn;

	private Button chathistory;

	// list
	private ChattingListAdapter mAdapter;
	private ListView listView;
	private View listTopLay;
	private ArrayList<ChatRecordEntity> mChatRecordList;

	// bottom
	private EditText send_msg;
	private Button send, chatting_more_btn, chatting_face_btn;
	private RelativeLayout chatroom_face_layout;

	// face
	private FaceListAdapter mFaceListAdapter;
	/** WIEGHT **/

	private Handler mHandler;

	private FriendInfoEntity mFriendInfo;
	private LoginEntity mLoginEntity;
	private FriendInfoService mFriendInfoService;

	private IsNetWorkReceiver mIsNetWorkReceiver;

	private ChatroomRsEntity mChatroomRs;

	private ChatRecordService mChatRecordService = new ChatRecordService();
	private MessageListener mMessageListener;
	private MyDialog myDialog;

	private String mRoomid;

	// 表情面板是否隐藏
	private boolean isHeaderPage = true;

	// 聊天记录的分页作用
	private int mPage = 1;
	private int mLimit = 10;
	private String mSystime = "";
	private int mMaxChatAnnal = 100;

	/** send message **/
	private Handler sendmsgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 loads an older history page, 2 appends an optional record and scrolls to
			// the end, 3 reports a failed send, 4 repeats the RqLogic call made in onStart and
			// back.
			switch (msg.what) {
			case 1:
				// Read before getChatAnnalmsg, which increments mPage; only the first load jumps
				// to the newest record, and later pages keep the position the loader restores.
				boolean firstPage = mPage == 1;
				getChatAnnalmsg();
				isShowListTopLay();
				if (firstPage) {
					listView.setSelection(listView.getCount());
				}
				break;
			case 2:
				// obj is null for the delayed empty code-2 messages from onClick, which then only
				// refresh the list and scroll to the bottom.
				if (msg.obj instanceof ChatRecordEntity) {
					mChatRecordList.add((ChatRecordEntity) msg.obj);
				}
				// Records arrive one at a time, so removing the oldest once keeps the list at 100:
				// 100 held plus 1 new gives 101, then index 0 goes.
				if (mChatRecordList.size() > mMaxChatAnnal) {
					mChatRecordList.remove(0);
				}
				isShowListTopLay();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount());
				break;
			case 3:
				// Posted when sendChatMessage_Sys fails; the LOGINOUTSOFT broadcast goes out
				// before the toast.
				Intent intent = new Intent("LOGINOUTSOFT");
				sendBroadcast(intent);
				myDialog.getToast(UyiChattingActivity.this, getString(R.string.util_send_error));
				break;
			case 4:
				RqLogic.getInstance().sendEmptyMessage(
						DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, mFriendInfo.friend_id,
						getApplicationContext());
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/** send message **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFriendInfoService = new FriendInfoService();
		// The friend must already be stored locally; without it the activity ends before any view
		// or receiver is set up, which is why onDestroy checks mFriendInfo and the receiver for
		// null.
		mFriendInfo = mFriendInfoService.getFriendInfo(getIntent().getStringExtra("friendid"));
		if (mFriendInfo == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_chatting);
		myDialog = new MyDialog();
		// Receives the blacklist reply (code 1026) posted by HttpMessage, plus code 0 to close the
		// progress dialog.
		mHandler = new RefreshHandler();
		// initViews queues code 1, so the first history page loads on the main loop after onCreate
		// returns.
		initViews();

		mChatroomRs = (ChatroomRsEntity) getIntent().getExtras().getParcelable("chatroomRs");
		if (mChatroomRs != null) {
			mRoomid = mChatroomRs.roomid;
		} else {
			mRoomid = "0";
		}

		// Covers a chatroom object that is present but carries an empty room id, giving the same
		// "0" default.
		if (KOStringUtil.getInstance().isNull(mRoomid)) {
			mRoomid = "0";
		}

		// Paired with unregisterNetWorkReceiver in onDestroy.
		registerNetReceiver();
	}

	@Override
	protected void onStart() {
		// The same call, with the logged-in user id and the friend id, is also made by handler
		// code 4 and by back().
		RqLogic.getInstance().sendEmptyMessage(DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid,
				mFriendInfo.friend_id, UyiChattingActivity.this);
		// The listener is built once and reused, so each onStart re-registers the same instance
		// under the friend id.
		initMsgListener();
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Marks the chat screen active until onDestroy clears it; the login entity cached here is
		// what resetSendMsg uses to log in again.
		CommonData.getInstance().setChatting(true);
		mChatRecordService.updateRead(mFriendInfo.friend_id,
				DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 0, 1);
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initViews() {
		topInit();
		initList();
		endInit();
		// Queued, not run inline: the first history page loads once the views above exist.
		sendmsgHandler.sendEmptyMessage(1);
	}

	public void initMsgListener() {
		if (mMessageListener == null) {
			mMessageListener = new MessageListener() {

				@Override
				public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {

					// Only messages whose sender, up to the last '@', equals this friend's id are
					// handled; others are ignored here.
					if (mFriendInfo.friend_id.equals(message.getFrom().substring(0,
							message.getFrom().lastIndexOf("@")))) {
						String msgtype = (String) message.getProperty("msgtype");
						String property = (String) message.getProperty("AddFriendNotice");
						ChatRecordEntity entity = new ChatRecordEntity();
						if (message.getFrom().contains("@")) {
							entity.friendId = message.getFrom().substring(0, message.getFrom().lastIndexOf("@"));
						} else {
							entity.friendId = message.getFrom();
						}
						// Any non-empty type other than "6" becomes a stored incoming record
						// (issend 0, read 1); type "6" only updates the read state, and a null or
						// empty type does neither.
						if (msgtype != null && !msgtype.equals("") && !msgtype.equals("6")) {
							entity.myId = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
							if (message.getSubject() != null && !message.getSubject().equals("")) {
								entity.chattime = message.getSubject();
							}
							entity.read = 1;
							entity.distance = (String) message.getProperty("instance");
							entity.type = Integer.valueOf((String) message.getProperty("msgtype"));
							entity.issend = 0;
							// Only type 1 copies the message body; other types are saved without
							// chat text.
							switch (Integer.valueOf(msgtype)) {
							case 1:
								entity.chatrecord = message.getBody();
								break;
							}
							try {
								mChatRecordService.save(entity);
							} catch (Exception e) {
								e.printStackTrace();
							}
							mChatRecordService.updateRead(entity.friendId,
									DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 1, 1);
							entity.systime = String.valueOf(System.currentTimeMillis());
							// Posting message 2 moves the add, the list refresh and the trim to the
							// main thread.
							sendmsgHandler.obtainMessage(2, entity).sendToTarget();

						} else if ("6".equals(msgtype)) {
							mChatRecordService.updateRead(entity.friendId,
									DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 1, 1);
						}
					}
				}

			};
		}
		// Registered under the friend id; onDestroy removes it by the same key.
		ChatMessageService.getInstance().addMessageListener(mFriendInfo.friend_id, mMessageListener);

	}

	// 头部信息初始化
	@SuppressLint("NewApi")
	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if (mFriendInfo != null) {
			titleTextView.setText(mFriendInfo.username);
		} else {
			titleTextView.setText(getString(R.string.sales_agent));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rigthBtn = (Button) findViewById(R.id.rightBtn);
		rigthBtn.setBackgroundResource(R.drawable.chatmore_overflow);
		rigthBtn.setVisibility(View.VISIBLE);
		rigthBtn.setOnClickListener(this);
		// 自作的layout
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(this, 60),
				DipUtils.dip2px(this, 48));
		// A fixed 60 x 48 dp box pinned to the right edge and centred vertically replaces the
		// button's layout params from the XML.
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rigthBtn.setLayoutParams(mLayoutParams);
	}

	public void initList() {
		mChatRecordList = new ArrayList<ChatRecordEntity>();
		// The adapter is handed sendmsgHandler, so it can post the same message codes this
		// activity handles.
		mAdapter = new ChattingListAdapter(this, mChatRecordList, mFriendInfo, mImageLoader, mOptions, sendmsgHandler);
		listView = (ListView) findViewById(R.id.chatting_listView);
		listTopLay = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.chatting_list_item_top, null);
		chathistory = (Button) listTopLay.findViewById(R.id.chathistory);
		chathistory.setOnClickListener(this);
		// The header is added before setAdapter, which ListView requires on older platforms; it
		// holds the chathistory button that posts code 1 for older records.
		listView.addHeaderView(listTopLay);
		listView.setAdapter(mAdapter);
	}

	public void endInit() {
		chatting_more_btn = (Button) findViewById(R.id.chatting_more_btn);
		chatting_more_btn.setOnClickListener(this);
		chatting_face_btn = (Button) findViewById(R.id.chatting_face_btn);
		chatting_face_btn.setOnClickListener(this);
		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_msg.setOnClickListener(this);

		send_msg.requestFocus();

		send_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action to default handling; messages go out
				// only through the send button.
				return false;
			}
		});

		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	// 在输入框光标处插入表情图片
	public void insertIcon(String str, final int id) {

		// One image span covers the whole string, so the emoji code shows as a 20 dp square
		// picture while its characters stay in the Editable.
		SpannableString ss = new SpannableString(str);

		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = send_msg.getSelectionStart();
		int end = send_msg.getSelectionEnd();
		// With a bare caret the span is inserted; with a selection it replaces it. E.g. selection
		// 3..7 and a 2-char string leave the caret at 3 + 2 = 5.
		if (start == end) {
			send_msg.getText().insert(start, ss);
		} else {
			send_msg.getText().replace(start, end, ss);
		}
		send_msg.setSelection(start + ss.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			back();
			break;
		case R.id.rightBtn: {
			// Popup positions: 2 opens the friend's profile, 1 asks to blacklist the friend; any
			// other position does nothing.
			new PullDownPopLogic(this).showPopupWindow("chat", new PullDownTypeCallback() {

				@Override
				public void pullDownTypeCallback(String result, final int position) {
					// 进入好友详情
					if (position == 2) {
						Intent intent = new Intent(UyiChattingActivity.this, MainMyInfoActivity.class);
						intent.putExtra("friendid", mFriendInfo.friend_id);
						intent.putExtra("ismeinterface", false);
						startActivity(intent);

						// 加入黑名单
					} else if (position == 1) {
						myDialog.getAlertDialog(UyiChattingActivity.this,
								getString(R.string.message_res_addblacklist),
								String.format(getString(R.string.message_res_addblacklist_content, mFriendInfo.username)),
								null, true, new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								if (isSuccess) {
									AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
									addChatBlackRq.userid = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
									addChatBlackRq.friendid = mFriendInfo.friend_id;
									addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;
									// The reply arrives in RefreshHandler as code 1026.
									new HttpMessage(mHandler, 1026, addChatBlackRq);
								}
							}
						});
					}

				}
			});
			break;
		}
		case R.id.send_msg:
			// Tapping the input closes the emoji panel; the delayed empty code 2 scrolls the list
			// to the end 200 ms later.
			isHeaderPage = true;
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			sendmsgHandler.sendEmptyMessageDelayed(2, 200);
			break;
		case R.id.send:
			// Blank or whitespace-only input is not sent.
			if (!send_msg.getText().toString().trim().equals("")) {
				sendChatMessage(1);
			}
			break;
		case R.id.chatting_face_btn: {
			// isHeaderPage true means the panel is hidden, so this branch opens it; the else
			// branch closes it and brings the keyboard back.
			if (isHeaderPage) {
				controllKeyHeader(isHeaderPage);

				// The face adapter is built once and reused; the pager below is re-bound and reset
				// to page 0 on every opening.
				if (mFaceListAdapter == null) {
					EmojiSpecies.getInstance();
					ArrayList mEmoPages = EmojiSpecies.mEmoPages;
					UyiCommonCallBack faceCallBack = new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							// 删除按钮的资源id
							if (successDes.equals("" + R.drawable.dns)) {
								// A tap on the delete cell becomes a delete key press, which also
								// passes through dispatchKeyEvent; any other cell's value is
								// parsed as a drawable id and inserted at the caret.
								send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
							} else {
								insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),
										Integer.parseInt(successDes));
							}
						}
					};
					mFaceListAdapter = new FaceListAdapter(this, mEmoPages, faceCallBack);
				}

				ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
				mPager.setAdapter(mFaceListAdapter);
				mPager.setCurrentItem(0);
				mPager.setPageMargin(0);

				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Only two page dots exist, so pages past index 1 leave them unchanged.
						if (position == 0) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(
									R.drawable.face_point_select);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(
									R.drawable.face_point_unselect);
						} else if (position == 1) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(
									R.drawable.face_point_unselect);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(
									R.drawable.face_point_select);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

					@Override
					public void onPageScrollStateChanged(int state) {}
				});

			} else {
				controllKeyHeader(isHeaderPage);
			}
			sendmsgHandler.sendEmptyMessageDelayed(2, 200);
			break;
		}
		case R.id.chathistory: {
			sendmsgHandler.sendEmptyMessage(1);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() either closes the emoji panel or leaves the screen.
			back();
			return false;
		}
		return false;
	}

	private void back() {
		// A first back press only closes an open emoji panel; the next one leaves the screen.
		if (!isHeaderPage) {
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
			return;
		}
		RqLogic.getInstance().sendEmptyMessage(DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid,
				mFriendInfo.friend_id, UyiChattingActivity.this);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
		// RESULT_OK is set before finish so the calling activity receives it.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super runs first, so the delete is already in the text when it is rebuilt with emoji
		// images. The key action is not checked, so this runs on both the key down and the key up.
		// The caret index comes from the text before it is rebuilt, so an index beyond the rebuilt
		// text ends in the catch.
		super.dispatchKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			int index = send_msg.getSelectionStart();
			try {
				send_msg.setText(SwitcheSpan.setChangeEmoji(this, send_msg.getText().toString(),
						DipUtils.dip2px(this, 18)));
				send_msg.setSelection(index);
			} catch (Exception e) {
				e.getStackTrace();
			}

		}
		return true;
	}

	// 对键盘控制
	private void controllKeyHeader(boolean flag) {
		// true opens the emoji panel: keyboard hidden, panel shown, flag cleared, caret kept where
		// it was. false reverses this and sets the flag back to true.
		if (flag) {
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_select);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);

			chatroom_face_layout.setVisibility(View.VISIBLE);
			isHeaderPage = false;
			send_msg.setSelection(send_msg.getSelectionStart());
		} else {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput with HIDE_NOT_ALWAYS followed by showSoftInput asks the keyboard to
			// appear again for typing.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			inputManager.showSoftInput(chatting_face_btn, InputMethodManager.SHOW_IMPLICIT);
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
		}
	}

	private void resetSendMsg() {

		// mLoginEntity is set in onResume; until then a connectivity change triggers no re-login,
		// and the login call runs on its own thread off the main thread.
		if (mLoginEntity != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid,
							mLoginEntity.password);
				}
			}).start();
		}
	}

	// 发送信息
	private synchronized void sendChatMessage(int sendType) {
		// The text is read and converted on the main thread before the field is cleared; the
		// worker thread only receives this string.
		final String chatrecord = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendChatMessage_Sys(chatrecord, sendType);
			}
		}).start();
		send_msg.setText("");
	}

	// 发送信息逻辑
	private synchronized void sendChatMessage_Sys(String chatrecord, int sendType) {
		final ChatRecordEntity entity = new ChatRecordEntity();
		// Broadcast before every attempt, whether or not the send then succeeds.
		Intent intent = new Intent("checkstartlogin");
		sendBroadcast(intent);
		try {
			entity.friendId = mFriendInfo.friend_id;
			entity.myId = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
			entity.chatrecord = chatrecord;
			entity.chattime = CommonData.getInstance().getMsgTime(System.currentTimeMillis());
			// read stays 0 for a record handed to RqLogic and becomes -1 when the send throws; the
			// record is saved and shown in both cases.
			entity.read = 0;
			entity.type = sendType;
			entity.issend = 1;
			// Only type 1 goes out over the network; other types are only saved and shown.
			switch (sendType) {
			case 1:
				RqLogic.getInstance().sendPacketResults(this, mFriendInfo.friend_id, entity.chatrecord,
						entity.chattime, sendType + "");
				break;
			default:
				break;
			}
		} catch (XMPPException e) {
			entity.read = -1;
			// Code 3 shows the failure on the main thread, since this method runs on the worker
			// thread.
			sendmsgHandler.sendEmptyMessage(3);
			e.printStackTrace();
		} catch (Exception e) {
			entity.read = -1;
			sendmsgHandler.sendEmptyMessage(3);
			e.printStackTrace();
		}

		try {
			mChatRecordService.save(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		entity.systime = System.currentTimeMillis() + "";

		// Posts the record to the main thread, where code 2 adds it to the list.
		sendmsgHandler.obtainMessage(2, entity).sendToTarget();

	}

	private void isShowListTopLay() {
		// The history button shows once 10 or more records are held.
		if (mChatRecordList.size() > 9) {
			listTopLay.setVisibility(View.VISIBLE);
		} else {
			listTopLay.setVisibility(View.GONE);
		}
	}

	private void getChatAnnalmsg() {
		// The limit shrinks near the cap: with 95 records held, 100 - 95 = 5 are requested; with
		// 80, 10. At 100 only a toast appears.
		if (mChatRecordList.size() < mMaxChatAnnal) {
			if (mMaxChatAnnal - mChatRecordList.size() < 10) {
				mLimit = mMaxChatAnnal - mChatRecordList.size();
			} else {
				mLimit = 10;
			}
			List<ChatRecordEntity> list = mChatRecordService.getListByFriendIdAnnal(mFriendInfo.friend_id, mPage,
					mLimit, DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, mSystime);
			// Page 1 replaces whatever the list holds, e.g. a record appended before the first
			// load.
			if (mPage == 1) {
				mChatRecordList.removeAll(mChatRecordList);
			}
			if (list != null) {
				int count = 0;
				// Each record is inserted at index 0, so a returned [a, b, c] ends up as [c, b, a,
				// ...older rows]; mSystime takes c's systime, the last returned, as the cursor for
				// the next page.
				for (ChatRecordEntity entity : list) {
					++count;
					mChatRecordList.add(0, entity);
					if (count == list.size()) {
						mSystime = entity.systime;
					}
				}
				// The page advances only when the query returned a list; a null result leaves page
				// and cursor unchanged.
				mPage++;
				int position = listView.getSelectedItemPosition();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(position);
			}
		} else {
			myDialog.getToast(this, getString(R.string.chatting_chat_max_annal));
		}

	}

	private void registerNetReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mIsNetWorkReceiver = new IsNetWorkReceiver();
		registerReceiver(mIsNetWorkReceiver, mFilter);
	}

	private void unregisterNetWorkReceiver() {
		// Null when onCreate ended early for an unknown friend, since registration is skipped
		// then.
		if (mIsNetWorkReceiver != null) {
			unregisterReceiver(mIsNetWorkReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		CommonData.getInstance().setChatting(false);
		// mFriendInfo is null only when onCreate ended early; then no listener or list exists to
		// clean up.
		if (mFriendInfo != null) {
			ChatMessageService.getInstance().removeMessageListener(mFriendInfo.friend_id);
			mChatRecordList.clear();
		}
		unregisterNetWorkReceiver();
		super.onDestroy();
	}

	//检测网络变化-----------------
	class IsNetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When a network is available the login is re-sent; otherwise only the flag is
			// cleared.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					mIsNetWork = true;
					resetSendMsg();

				} else {
					mIsNetWork = false;
				}
			}
		}
	}

	/**
	 * Set by IsNetWorkReceiver on each connectivity change; starts true.
	 */
	private boolean mIsNetWork = true;

	//handle data-----------------
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 closes the progress dialog; 1026 carries the blacklist reply.
			if (msg.what == 0) {
				myDialog.closeProgressDialog(null);

			} else if (msg.what == 1026) {
				AddChatBlackRs addChatBlackRs = (AddChatBlackRs) msg.getData().getParcelable("result");
				// A missing reply is shown as a failure toast.
				if (addChatBlackRs == null) {
					myDialog.getToast(UyiChattingActivity.this,
							getString(R.string.message_res_addblack_fail));
					return;
				}

				// Result "0" shows the server's message; "1" marks the friend with status -1
				// locally and confirms; any other value shows nothing.
				if ("0".equals(addChatBlackRs.result)) {

					myDialog.getToast(UyiChattingActivity.this, addChatBlackRs.msg);

				} else if ("1".equals(addChatBlackRs.result)) {
					mFriendInfoService.updateSingleFriendStatus(mFriendInfo.friend_id, -1);
					myDialog.getToast(UyiChattingActivity.this,
							getString(R.string.message_res_addblack_success));
				}

			}

		}

	}
}
