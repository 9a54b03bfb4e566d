/*
 * Runs the live-room screen: it plays the room's stream with a Vitamio MediaPlayer on a
 * SurfaceView, joins the room's XMPP multi-user chat, and sorts incoming chat into public and
 * private queues that ChatroomTabsLogic displays. Every chat body is a list of fields joined by
 * "@userid", and its first field picks the handling branch in handlerChatroomMessage. Messages
 * this client sends are also fed back through sendLocalMsgToChatroom with the LOCALMESSAGE
 * property, so the server's echo of the user's own message can be dropped and only the local copy
 * shown. Joining runs on a worker thread in createMultiUserChat, which reJoinChatRoom,
 * resetMultiUserChat and network changes run again, while presence packets keep the audience list
 * mTempList up to date. Worker threads hand UI work to RefreshHandler through numeric message
 * codes, and playback starts only once both onPrepared and onVideoSizeChanged have reported.
 */
package com.pritero.showvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.pritero.showvide.db.service.RecentlyReadService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.SendBroadcastPopLogic;
import com.pritero.showvideo.chatroom.SendRedEnvelopesPopLogic;
import com.pritero.showvideo.chatroom.UyiGameViewPopLogic;
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.popwindow.UpTopLinePopLogic;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.popwindow.UyiRoomUrlPopLogic;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 直播间界面
 * 
 */
public class ChatroomActivity extends MyMainAcitvity implements MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";

	private RelativeLayout chatroom_layout;// 直播间主布局
	private SurfaceView surfaceView;// 播放器
	private SurfaceHolder holder;// 把你连接到媒体播放器
	private Button chatroom_face_btn;// 表情按钮
	private Button send;// 发送按钮
	private RelativeLayout chatroom_face_layout;// 表情布局
	private ChatroomTabsLogic mChatroomTabsLogic;
	/**
	 * Static flag read by onPrepared's counterpart onPause: the player is released there only
	 * while this is true. Code that opens another screen from the room sets it to false first, and
	 * onResume sets it back to true.
	 */
	public static boolean isPressEnter = true;// 是否从点击按钮进去的
	private LinearLayout whisper_layout;// 发送信息布局
	private TextView ballooncount_chatroom_textview;// 直播间气球数
	private RelativeLayout chatroom_end_relative;// 底部按钮布局
	private ImageView balloon_imageview;// 气球图标
	private Button multifunction_btn;// 多功能按钮
	private Button chatroom_gift_btn;// 送礼物按钮

	private FaceListAdapter mFaceListAdapter;// 表情适配器
	/** 当前会话对象 */
	private MultiUserChat muc;
	private String myNickName;// 群聊自己的名字
	private EditText send_msg;// 输入发送信息
	private SharePreferenceSave mSave;
	private LoginEntity mLoginEntity;
	/**
	 * Room entity taken from the intent extra "chatroomRs"; init and most handlers read it without
	 * a null check, so the extra must be present.
	 */
	private ChatroomRsEntity mChatroomRs;
	/** 房间信息封装 */
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private LinearLayout multifunction_layout;// 多功能布局
	private ChatroomMessageManager mMessageManager;
	/** 观众名单 */
	private LinkedBlockingQueue<String> mTempList = new LinkedBlockingQueue<String>();
	/** 主handler通知界面刷新 */
	private Handler mHandler;
	/** 公聊消息队列 */
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	/** 私聊消息队列 */
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	/** 当前私聊用户 */
	private String privateUserInfo = "";
	/**
	 * True while text input is in keyboard mode, false while the emoji panel has replaced the
	 * keyboard; controllKeyHeader, shutMultifunction, shutdownKeyboardFace and the back key switch
	 * between the two states.
	 */
	private boolean isHeaderPage = true;// 是否当前为软键盘
	public MyDialog myDialog;
	/** 获取“悄悄话”的坐标 */
	private int[] location_whisper_layout = new int[2];
	/** 标示首次进去子线程会运行一次。 */
	private boolean isPresenceRun = false;
	/** 主要判断用户是否要退出 */
	private boolean isRunExit = false;
	private ImageView chatroom_attention_imageview;
	private ImageView activityicon_imageview;
	private RelativeLayout suspended_layout;
	private RelativeLayout top_layout;
	private LinearLayout attendvolume_layout;
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ImageView love_imageview;

	public static String KEY_ROOMGIFTSPECIAL = "1";
	private LinearLayout topcount_layout;
	private TextView topcount_textview;
	private ImageView chatroom_volume_imageview;
	private LinearLayout populer_love_layout;
	/**
	 * When false, showGiftShuaBingScreen stops adding repeated gift lines; the double-back exit
	 * clears it and onResume sets it again.
	 */
	private boolean isRunShowChatMessage = true;
	/**
	 * Handler case 17 replays the stream after it ends only while this is true.
	 */
	private boolean isPlayVideo = true;
	private RelativeLayout video_loading_layout;
	/**
	 * Set when the room is handed to ChatroomSeparateService; onDestroy then keeps the chat room
	 * joined and skips the car-position exit logic.
	 */
	private boolean isRoomSeparate = false;
	/**
	 * Tracks the volume button; muting sets the player volume to 0 and unmuting to 1 on both
	 * channels.
	 */
	private boolean isVolumeMute = false;// 是否开始静音
	private PopularLoveLogic mPopularLoveLogic;
	private CarPositionPopLogic mCarPositionPopLogic;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private UyiGameViewPopLogic mUyiGameViewPopLogic;
	private LinearLayout openguardian_layout, sendredenvelopes_layout,
			sendbroadcast_layout, carposition_layout, dropegg_game_layout,
			indiana_layout, exchange_layout, recharge_layout;
	private LinearLayout textinput_layout;
	private ImageView guardiandefault_imageview;
	private View mUnreglogin;
	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	private RecentlyReadService mRecentlyReadService;
	/**
	 * Red-envelope body passed in the intent extra "message"; it is shown once after a successful
	 * join and then cleared.
	 */
	private String redEnvelopesMessage;

	/**
	 * Static, so it survives from one room to the next; "networkName" marks that no network type
	 * has been recorded yet, and the receiver compares later network types against it to detect a
	 * switch.
	 */
	private static String lastActiveNetworkName = "networkName";

	/**
	 * Builds the screen, loads login and room data, then decides how to enter. A stored
	 * "TICHUCHATROOM" value that contains this room id makes entry wait for the server's answer
	 * from isEnterRoomHandler; otherwise the room is joined directly. Finally it registers the
	 * network receiver and records the room as recently read.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the Vitamio check fails, the method returns before any layout, handler or chat
		// setup, so the rest of the activity is not initialised.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.activity_chatroom);

		myDialog = MyDialog.getInstance();
		// The handler must exist before ChatroomMessageManager, which is given it.
		mHandler = new RefreshHandler();
		// 初始化个人基本信息
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mMessageManager = ChatroomMessageManager.getInstance(ChatroomActivity.this, mHandler);
		mSave = new SharePreferenceSave(ChatroomActivity.this);
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so the starting intent must carry extras
		// including "chatroomRs".
		mChatroomRs = (ChatroomRsEntity) bundle.getParcelable("chatroomRs");

		mPopularLoveLogic = PopularLoveLogic.getInstance(ChatroomActivity.this, mChatroomRs);
		mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRs);
		init();
		// Each entry clears the ban countdown that the "12" message stores and the send button
		// checks.
		mSave.saveOnlyParameters("BANCHATTIME", "0");
		// handlerGiftFoldLogic reads this: "0" folds gifts into one line, any other value shows
		// them line by line.
		KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");

		String tichuRoom = SharePreferenceSave.getInstance(ChatroomActivity.this)
				.getParameterSharePreference("TICHUCHATROOM");
		// contains is a substring test on the stored value, so the room id only has to appear
		// somewhere inside it.
		if (TextUtils.isEmpty(tichuRoom) || "null".equals(tichuRoom)) {
			createMultiUserChat();
		} else if (tichuRoom.contains(mChatroomRs.roomid)) {
			// Passing true lets the callback call createMultiUserChat once the server allows
			// entry.
			isEnterRoomHandler(true);
		} else {
			createMultiUserChat();
		}
		// The receiver registered here is unregistered in onDestroy.
		registerNetChange();
		MyApplication.getInstance().setActivity(this);

		redEnvelopesMessage = bundle.getString("message");
		if (mRecentlyReadService == null)
			mRecentlyReadService = new RecentlyReadService();
		// Visitors are recorded under the user id "-1".
		if (mLoginEntity != null && mLoginEntity.userid != null)
			mRecentlyReadService.save(mChatroomRs, mLoginEntity.userid);
		else
			mRecentlyReadService.save(mChatroomRs, "-1");
	}

	/**
	 * Reloads the login record, because the user may have logged in or changed state on another
	 * screen, and refreshes the balloon icon, the stealth icon and the login overlay from it.
	 */
	protected void onResume() {
		super.onResume();

		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());

		isRunShowChatMessage = true;
		// Restores the default after returning from a screen opened with isPressEnter cleared.
		if (!isPressEnter)
			isPressEnter = true;

		ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).requestAttenion(mChatroomRs, false);
		if (mPopularLoveLogic.isHideBalloon())
			mPopularLoveLogic.hideBalloon();

		if (mLoginEntity != null) {
			mUnreglogin.setVisibility(View.GONE);
			// The balloon icon depends on the experience level; visitors get the first entry of
			// POPULARBALLOON.
			balloon_imageview.setBackgroundResource(UyiBalloonLogic
					.getPBalloonSourceId(mLoginEntity.experiencelevel));
			if ("1".equals(mLoginEntity.isonstealth))
				multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
			else
				multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		else {
			balloon_imageview.setBackgroundResource(UyiBalloonLogic.POPULARBALLOON[0]);
			mUnreglogin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After the login overlay returns with a logged-in user, the activity restarts itself for the
	 * same room so the chat is joined again under the real nickname instead of the visitor one. A
	 * guardian result instead passes the chosen entity and type to the guardian popup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (UnregloginView.KEY_UNREGLOGIN_BACK == resultCode) {
			mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
			if (mLoginEntity != null) {
				// The player is released and reset before finish; isPressEnter is then cleared so
				// onPause does not release it a second time.
				releaseMediaPlayer();
				doCleanUp();
				finish();
				isPressEnter = false;
				Intent intent = new Intent(ChatroomActivity.this, ChatroomActivity.class);
				intent.putExtra("chatroomRs", mChatroomRs);
				startActivity(intent);
			}
		} else if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
			Bundle mBundle = data.getExtras();
			if (mBundle != null && mUyiGuardianPopLogic != null) {
				mUyiGuardianPopLogic.setGuardianInfo(
						(SelectGuardianListEntity) mBundle.get("constellation"),
						(String) mBundle.get("constellationtype"));
			}
		}
	}

	/**
	 * Finds and wires every view, sets up the chat tabs, the emoji pager and the game popup, and
	 * sizes the video area. It reads mChatroomRs and mLoginEntity, so onCreate must set both
	 * first.
	 */
	private void init() {
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity, mChatroomRs,
				new CollectURLNameCallBack() {
					// Handles a tap on a link inside a chat line. urlName is an "@userid"-joined
					// string: a first field of "9" is a top message pointing to another room and
					// asks before switching; own user id plus KEY_MYCAR opens the car-position
					// popup; otherwise field 1 is a user id, and another user becomes the
					// private-chat target if present in the audience or a stealth user. Visitors
					// and empty links show the login overlay, and false is returned in every case.
					public boolean clickableSpan(final String urlName) {
						if (mLoginEntity == null || TextUtils.isEmpty(urlName)) {
							isShowUnRegLogin(true);
							return false;
						}
						final String[] urlNames = urlName.split("@userid");
						if (null != urlNames && urlNames.length > 1
								&& "9".equals(urlNames[0])) {
							final ChatroomRsEntity entity = UyiChatroomFloatLogic
									.getTopMsgChatroomRsEntity(urlNames);
							String enterroomCode = String.format(
									getString(R.string.chatroom_res_confirm_enterchatroom), "\u3016"
											+ entity.username + "\u3017");
							MyDialog.getInstance().getAlertDialog(ChatroomActivity.this,
									getString(R.string.userinfo_res_broadcastreturn), enterroomCode,
									null, true, new UyiCommonCallBack() {
								public void commonCallback(boolean isSuccess,
														   String successDes, String failReason) {
									if (isSuccess)
										enterOtherRoom(entity, null);
								}
							});
						} else if (urlName.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {// 座驾
							if (mCarPositionPopLogic != null) {
								mCarPositionPopLogic.showPopupWindow();
								mCarPositionPopLogic.requestParCarByRoom();
							}
						} else {
							String[] chatroomUserNames = urlName.split("@userid");
							if (!mLoginEntity.userid.equals(chatroomUserNames[1])) {

								// 判断用户是否真实|虚假用户
								ArrayList<String> mCurrentUserlist = new ArrayList<String>();
								// Takes a snapshot of the audience queue, which presence threads
								// change at the same time, because isExistAudienceList takes a
								// list.
								mCurrentUserlist.addAll(mTempList);
								if (ChatroomUtil.isExistAudienceList(urlName, mCurrentUserlist, mChatroomRs.roomid)) {
									changePrivateUser(urlName);
								} else if (ChatroomUtil.isStealthUser(urlName)) {
									changePrivateUser(urlName);
								} else {
									myDialog.getToast(ChatroomActivity.this,
											getString(R.string.chatroom_res_userleavechatroom));
								}
							} else {
								myDialog.getToast(ChatroomActivity.this,
										getString(R.string.chatroom_res_selectotheraudience));
							}
						}
						return false;
					}
				});

		// The login overlay is added on top of the room layout and kept hidden until a visitor
		// tries an action that needs login.
		chatroom_layout = (RelativeLayout) findViewById(R.id.chatroom_layout);
		mUnreglogin = UnregloginView.getInstance(ChatroomActivity.this).getUnregloginView();
		chatroom_layout.addView(mUnreglogin);
		mUnreglogin.setVisibility(View.GONE);


		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.setOnClickListener(this);
		holder = surfaceView.getHolder();// 把你连接到媒体播放器
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
		// Starting buffer size for the surface; startVideoPlayback later resizes it to the video's
		// own width and height.
		holder.setFixedSize(320, 240);

		chatroom_face_btn = (Button) findViewById(R.id.chatroom_face_btn);
		chatroom_face_btn.setOnClickListener(this);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
		whisper_layout = (LinearLayout) findViewById(R.id.whisper_layout);
		// After two seconds, case 7 records the screen position of whisper_layout, which the
		// layout listener below uses as its baseline.
		mHandler.sendEmptyMessageDelayed(7, 2000);
		// Detects the soft keyboard by position: when whisper_layout sits more than 200 px above
		// its recorded position (for example baseline y 1500, now 900, a difference of 600), or
		// the video has ended, the balloons are hidden via case 16 and isUpEditText is set;
		// otherwise case 8 shows them. On the private tab (101) they are always hidden.
		whisper_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (mChatroomTabsLogic.getCurrentChatType() == 101) {
							mHandler.sendEmptyMessage(16);
							return;
						}
						int[] screens = new int[2];
						whisper_layout.getLocationOnScreen(screens);
						if (location_whisper_layout[1] - screens[1] > 200
								|| isVideoCompletion) {
							isUpEditText = true;
							mHandler.sendEmptyMessage(16);
						} else {
							isUpEditText = false;
							mHandler.sendEmptyMessage(8);
						}
					}

				});

		chatroom_gift_btn = (Button) findViewById(R.id.chatroom_gift_btn);
		chatroom_gift_btn.setOnClickListener(this);

		textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_msg.setHint("");
		send_msg.setOnClickListener(this);
		// The input stays unfocusable until it is tapped (see the send_msg case in onClick), which
		// keeps the keyboard from opening on entry.
		send_msg.setFocusable(false);
		send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SystemControllerUtil.getInstance(ChatroomActivity.this).startKeybroad(
							send_msg);
					textinput_layout.setBackgroundResource(R.drawable.textinput_focus);
				} else {
					textinput_layout.setBackgroundResource(R.drawable.textinput_unfocus);
				}
			}
		});

		// Swaps the send and gift buttons: any text shows send, an empty field shows gift.
		send_msg.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					send.setVisibility(View.VISIBLE);
					chatroom_gift_btn.setVisibility(View.GONE);
				} else {
					send.setVisibility(View.GONE);
					chatroom_gift_btn.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		ballooncount_chatroom_textview = (TextView) findViewById(R.id.ballooncount_chatroom_textview);
		// An empty popularity value is shown as "0".
		if (!TextUtils.isEmpty(mChatroomRs.userpopular))
			ballooncount_chatroom_textview.setText(mChatroomRs.userpopular);
		else
			ballooncount_chatroom_textview.setText("0");
		chatroom_end_relative = (RelativeLayout) findViewById(R.id.chatroom_end_relative);
		balloon_imageview = (ImageView) findViewById(R.id.balloon_imageview);
		multifunction_btn = (Button) findViewById(R.id.multifunction_btn);
		multifunction_btn.setOnClickListener(this);
		multifunction_layout = (LinearLayout) findViewById(R.id.multifunction_layout);

		openguardian_layout = (LinearLayout) findViewById(R.id.openguardian_layout);
		openguardian_layout.setOnClickListener(this);
		sendredenvelopes_layout = (LinearLayout) findViewById(R.id.sendredenvelopes_layout);
		sendredenvelopes_layout.setOnClickListener(this);
		sendbroadcast_layout = (LinearLayout) findViewById(R.id.sendbroadcast_layout);
		sendbroadcast_layout.setOnClickListener(this);
		carposition_layout = (LinearLayout) findViewById(R.id.carposition_layout);
		carposition_layout.setOnClickListener(this);
		dropegg_game_layout = (LinearLayout) findViewById(R.id.dropegg_game_layout);
		dropegg_game_layout.setOnClickListener(this);
		indiana_layout = (LinearLayout) findViewById(R.id.indiana_layout);
		indiana_layout.setOnClickListener(this);
		exchange_layout = (LinearLayout) findViewById(R.id.exchange_layout);
		exchange_layout.setOnClickListener(this);
		recharge_layout = (LinearLayout) findViewById(R.id.recharge_layout);
		recharge_layout.setOnClickListener(this);

		guardiandefault_imageview = (ImageView) findViewById(R.id.guardiandefault_imageview);
		initSuspended();
		// Passing true also sizes the video surface and its overlays, not only the guardian image.
		chatroomLayoutAdapter(true);

		mUyiGameViewPopLogic = UyiGameViewPopLogic.getInstance(ChatroomActivity.this,
				mChatroomRs, new UyiChatroomFloatCallBack() {
					public void chatroomBroadcastCallBack(ChatroomRsEntity entity,
														  String message) {
						enterOtherRoom(entity, message);
					}

					public void chatroomMessage(String message) {
					}
				});

		// The adapter reports the tapped emoji's resource id as a string. The entry whose value
		// equals R.drawable.dns is handled as a delete key on the input; any other id is parsed
		// back to an int and inserted as an image span, so a non-numeric value would throw here.
		if (mFaceListAdapter == null) {
			EmojiSpecies.getInstance();
			ArrayList mEmoPages = EmojiSpecies.mEmoPages;
			UyiCommonCallBack o = new UyiCommonCallBack() {
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (successDes.equals("" + R.drawable.dns))
						send_msg.onKeyDown(KeyEvent.KEYCODE_DEL,
								new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					else
						insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),
								Integer.parseInt(successDes));
				}
			};
			mFaceListAdapter = new FaceListAdapter(ChatroomActivity.this, mEmoPages, o);
		}
		final ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		// Only two pages update the indicator dots; other page positions leave them unchanged.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				if (position == 0) {
					findViewById(R.id.facestatus1_imageview)
							.setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview)
							.setBackgroundResource(R.drawable.face_point_unselect);
				} else if (position == 1) {
					findViewById(R.id.facestatus1_imageview)
							.setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview)
							.setBackgroundResource(R.drawable.face_point_select);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});


		topcount_layout = (LinearLayout) findViewById(R.id.topcount_layout);
		topcount_textview = (TextView) findViewById(R.id.topcount_textview);

		// A non-numeric count parses as 0, which hides the top-count layout while its text still
		// shows the raw value.
		if (!TextUtils.isEmpty(mChatroomRs.tcount)) {
			int tcount = 0;
			try {
				tcount = Integer.parseInt(mChatroomRs.tcount);
			} catch (NumberFormatException e) {
			}
			if (tcount > 0)
				topcount_layout.setVisibility(View.VISIBLE);
			else
				topcount_layout.setVisibility(View.GONE);
			topcount_textview.setText(mChatroomRs.tcount);
		} else {
			topcount_textview.setText("0");
			topcount_layout.setVisibility(View.GONE);
		}

		activityicon_imageview = (ImageView) findViewById(R.id.activityicon_imageview);

		chatroom_attention_imageview = (ImageView) findViewById(R.id.chatroom_attention_imageview);
		chatroom_attention_imageview.setOnClickListener(this);
		chatroom_volume_imageview = (ImageView) findViewById(R.id.chatroom_volume_imageview);
		chatroom_volume_imageview.setOnClickListener(this);

	}

	/**
	 * Shows or hides the login overlay added in init; every action that needs a logged-in user
	 * calls it with true for visitors.
	 */
	public void isShowUnRegLogin(boolean isShow) {
		if (isShow)
			mUnreglogin.setVisibility(View.VISIBLE);
		else
			mUnreglogin.setVisibility(View.GONE);
	}

	/** 私聊输入框提示文字 */
	private String getEditTextDefault(String name) {
		// Builds the private-chat hint from the two resource strings around the target's display
		// name.
		return getString(R.string.chatroom_res_dui) + name + getString(R.string.chatroom_res_say);
	}

	/** 初始化视频表面 */
	private void initSuspended() {
		// Sets up the overlays above the video: the title bar and the attention/volume row start
		// hidden and are toggled by tapping the video; the right button that hands the room to the
		// separate service stays hidden until room info enables it.
		suspended_layout = (RelativeLayout) findViewById(R.id.suspended_layout);
		video_loading_layout = (RelativeLayout) findViewById(R.id.video_loading_layout);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		attendvolume_layout = (LinearLayout) findViewById(R.id.attendvolume_layout);
		Drawable drawable = getResources().getDrawable(R.color.chatroom_half_transparent_bg);
		top_layout.setBackgroundDrawable(drawable);
		top_layout.setVisibility(View.GONE);
		attendvolume_layout.setVisibility(View.GONE);

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(mChatroomRs.username);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.chatroom_separate);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.GONE);
		love_imageview = (ImageView) findViewById(R.id.love_imageview);
		love_imageview.setOnClickListener(this);
		love_imageview.setOnTouchListener(new View.OnTouchListener() {

			// Only ACTION_UP sends balloons, at the touch position and only while the view is
			// clickable; false is returned so the click listener still runs and shows the login
			// overlay to visitors.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (love_imageview.isClickable())
							onclickPopulerLoveLogic("1", event.getX(), event.getY());
						break;
					case MotionEvent.ACTION_DOWN:
						break;
				}
				return false;
			}
		});
		mPopularLoveLogic.sendPopularLove();

		populer_love_layout = (LinearLayout) findViewById(R.id.populer_love_layout);
		// Starts on the public tab; mUyiChatroomFloatLogic is still null at this point, so only
		// the tab and input state are set.
		switchClickType(100);
	}

	/**
	 * Drops the current chat room object and joins again. Nothing happens for visitors or before a
	 * room was joined; listeners are removed first so the old room object no longer feeds the
	 * queues.
	 */
	private void resetMultiUserChat() {
		try {
			if (muc != null && mLoginEntity != null) {
				muc.removeMessageListener(chatroomMessageListener);
				muc.removeParticipantListener(chatroomPresentListener);
				muc = null;
				createMultiUserChat();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*** 创建房间并且加入聊天室 */
	private void createMultiUserChat() {
		// Joins the room on a worker thread with fixed pauses: after 100 ms a local notice (code
		// 100001) is queued, after another 900 ms the server's room info is requested with
		// isEnterRoomHandler(false), and after one more second the XMPP login is ensured and the
		// room is joined. On a successful join it adds both listeners, announces itself with a
		// "17" message and adds every occupant to the audience list; if the join does not succeed
		// it returns before the float logic and red envelope are set up.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					try {
						mMessageManager.setPulicMessage(mPublicMessageList, 100001);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Thread.sleep(900);
					isEnterRoomHandler(false);
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				try {
					if (mLoginEntity != null) {
						// 登录连接用户
						XMPPConnection conn = XmppManager.getInstance().getConnection();
						// Logs in again when there is no connection or it is not authenticated.
						if (conn == null || (conn != null && !conn.isAuthenticated()))
							RqLogic.getInstance().sendLogin(getApplicationContext(),
									mLoginEntity.userid, mLoginEntity.password);
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
					} else {// 游客登录
						XMPPConnection conn = XmppManager.getInstance().getConnection();
						if (conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
							conn = XmppManager.getInstance().getConnection();
						}
						// A visitor whose login produced no connection gets no nickname and does
						// not join.
						if (conn == null)
							return;
						// Visitor nickname with six fields: a visitor label, the connection id in
						// the user-id position, then "0", "1", "0", "0". If it passes
						// isNickNamePattern, the "0" in field 4 keeps it out of the audience list
						// in optimizationAudienceList.
						myNickName = getString(R.string.chatroom_res_visitor) + "@userid"
								+ conn.getConnectionID() + "@userid" + "0" + "@userid"
								+ "1" + "@userid" + "0" + "@userid" + "0";
					}

					if (mChatroomRs != null) {
						XmppManager.getInstance().getConnection();
						// 获取混聊房间
						optimizationAudienceList(myNickName);
						muc = XmppManager.getInstance().getUserChat(mChatroomRs.roomid, myNickName);
						if (muc != null && muc.isJoined()) {
							muc.addMessageListener(chatroomMessageListener);
							muc.addParticipantListener(chatroomPresentListener);
							// With a six-field nickname, such as the visitor one, the random
							// number lands in field 7, which the "17" branch of
							// handlerChatroomMessage reads as the fake-user count.
							muc.sendMessage("17@userid" + myNickName + "@userid"
									+ ChatroomUtil.randomFakeUser(11, 8));

							for (Iterator<String> it = muc.getOccupants(); it.hasNext(); ) {
								String affiliate = it.next();
								// Occupant addresses are room@service/nickname; parseResource
								// keeps only the nickname part after the slash.
								affiliate = StringUtils.parseResource(affiliate);
								optimizationAudienceList(affiliate);
							}
						} else {
							return;
						}
						// 顶部消息滚动
						if (mUyiChatroomFloatLogic == null)
							mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(
									ChatroomActivity.this, mChatroomRs,
									new UyiChatroomFloatCallBack() {
										public void chatroomBroadcastCallBack(
												ChatroomRsEntity entity, String message) {
											enterOtherRoom(entity, message);
										}

										public void chatroomMessage(String message) {
											if (!TextUtils.isEmpty(message)) {
												mPublicMessageList.add(message);
												mChatroomTabsLogic
														.setPublicMessageList(mPublicMessageList);
											}
										}
									});
						// 显示红包
						if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
							showKnockRedenvelopes(redEnvelopesMessage, true);
							redEnvelopesMessage = null;
						}
						// 刷新观众列表
						mChatroomTabsLogic.initAudienceList(ChatroomUtil
								.getInstance(ChatroomActivity.this, mChatroomRs).resetList(
										ChatroomActivity.this, mTempList, mChatroomRs));
					}
				} catch (XMPPException e) {
					try {
						mMessageManager.setPulicMessage(mPublicMessageList, 100003);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						reJoinChatRoom();
					} catch (InterruptedException e1) {
					}
				}
			}
		}.start();
	}

	/** 进入别的房间 */
	private void enterOtherRoom(final ChatroomRsEntity entity, String message) {
		// Switching to the room already open does nothing. Otherwise a separate service playing
		// the target room is stopped, the player is released, and this activity is replaced by a
		// new one for the target room, carrying an optional red-envelope message.
		if (!mChatroomRs.roomid.equals(entity.roomid)) {
			MyApplication mMyApplication = (MyApplication) getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmChatroom2ServiceEntity();
			if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.mChatroomRs != null
					&& mChatroomSeparateEntity.mChatroomRs.roomid.equals(entity.roomid)) {
				stopService(new Intent(ChatroomActivity.this, ChatroomSeparateService.class));
			}
			releaseMediaPlayer();
			doCleanUp();
			finish();
			isPressEnter = false;
			Intent intent = new Intent(ChatroomActivity.this, ChatroomActivity.class);
			intent.putExtra("chatroomRs", entity);
			if (!TextUtils.isEmpty(message)) {
				intent.putExtra("message", message);
			}
			startActivity(intent);
		}
	}

	/** 请求该用户是否存在于直播间 */
	private void isEnterRoomHandler(final boolean iscreateMultiUserChat) {
		// Asks the server whether the user may enter. A success result means entry is refused: the
		// room is recorded via tichuChatroom(true), the server text is shown and the activity
		// ends. Otherwise the returned room info is applied, and when the description is "1" the
		// room is joined (only if requested) and tichuChatroom is called with false.
		ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).requestIsEnterChatroom(
				new UyiIsEnterChatroomCallBack() {
					public void isEnterCallback(boolean isSuccess, String successDes,
												IsEnterChatroomEntity entity) {
						if (isSuccess) {
							ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
									.tichuChatroom(mChatroomRs, true);
							myDialog.getToast(getApplicationContext(), successDes);
							finish();
						} else {
							setIsEnterChatroomInfo(entity);
							if ("1".equals(successDes)) {
								if (iscreateMultiUserChat)
									createMultiUserChat();
								ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
										.tichuChatroom(mChatroomRs, false);
							}
						}
					}
				});
	}

	/** 请求该用户是否存在于直播间，全局替换基础数据 */
	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity) {
		// Stores the room info and applies it on the UI thread, since the callback may arrive on
		// another thread: the separate-room button when isrsrate is "1", the activity icon and its
		// link, popularity and top counts, the audience count (which refreshes the audience list)
		// and the guardian count.
		mIsEnterChatroomEntity = entity;
		runOnUiThread(new Runnable() {
			public void run() {
				if (mIsEnterChatroomEntity != null) {
					if ("1".equals(mIsEnterChatroomEntity.isrsrate))
						rightBtn.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.activityimage)) {
						activityicon_imageview.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(mIsEnterChatroomEntity.activityimage,
								activityicon_imageview, mOptions, new ImageLoadingListener() {
									public void onLoadingStarted(String imageUri, View view) {
									}

									public void onLoadingFailed(String imageUri, View view,
																FailReason failReason) {
									}

									public void onLoadingComplete(String imageUri, View view,
																  Bitmap loadedImage) {
										// The bitmap is used as the view background and the image
										// source is cleared so only the loaded picture shows.
										activityicon_imageview.setImageBitmap(null);
										activityicon_imageview.setBackgroundDrawable(new BitmapDrawable(
												getResources(), loadedImage));
									}

									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
						if (!TextUtils.isEmpty(mIsEnterChatroomEntity.activityurl))
							activityicon_imageview.setOnClickListener(ChatroomActivity.this);
					} else {
						activityicon_imageview.setVisibility(View.GONE);
					}

					topcount_layout.setOnClickListener(ChatroomActivity.this);
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.userpopular)) {
						ballooncount_chatroom_textview.setText(mIsEnterChatroomEntity.userpopular);
					}
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.tcount)) {
						int tcount = 0;
						try {
							tcount = Integer.parseInt(mIsEnterChatroomEntity.tcount);
						} catch (NumberFormatException e) {
						}
						if (tcount > 0)
							topcount_layout.setVisibility(View.VISIBLE);
						else
							topcount_layout.setVisibility(View.GONE);
						topcount_textview.setText(mIsEnterChatroomEntity.tcount);
					}
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
						mChatroomRs.count = mIsEnterChatroomEntity.count;
						resetAudienceList();
					}
					if (mChatroomTabsLogic != null)
						mChatroomTabsLogic.setGuardianCount(mIsEnterChatroomEntity.gcount);
				}
			}
		});
	}

	/**
	 * Presence packets waiting to be processed; the listener adds to it and
	 * handlerChatroomPresence drains it in batches.
	 */
	private LinkedBlockingQueue<Packet> mPresencePacketQueue = new LinkedBlockingQueue<Packet>();

	/***
	 * 进入一个人，退出一个人并且断线的都会进到这里。 并且只有在登录的时候只运行一次，与后面的进入退出不一样
	 */
	PacketListener chatroomPresentListener = new PacketListener() {
		// Each presence packet is queued on its own short-lived thread; the synchronized handler
		// then runs on one thread at a time and processes whatever has built up.
		public void processPacket(final Packet packet) {
			new Thread(new Runnable() {
				public void run() {
					mPresencePacketQueue.add(packet);
					handlerChatroomPresence();
				}
			}).start();
		}
	};

	/** 是否在执行刷新用户列表的任务 */
	private boolean isChatroomPresenceRun = false;

	/**
	 * 合并处理队列中的进出房间通知，统一刷新观众列表
	 */
	private synchronized void handlerChatroomPresence() {
		// Drains every queued presence packet and handles them in one pass, then posts a single
		// refreshed audience list for each packet to the tabs (handler message 2). The flag makes
		// a call that arrives during the run return at once; if packets arrived meanwhile, the
		// flag is cleared and the method runs again before returning.
		if (isChatroomPresenceRun)
			return;
		isChatroomPresenceRun = true;
		if (mPresencePacketQueue.size() > 0) {
			ArrayList<Packet> chatroomPresenceList = new ArrayList<Packet>();
			mPresencePacketQueue.drainTo(chatroomPresenceList);
			for (int i = 0; i < chatroomPresenceList.size(); i++) {
				Packet packet = chatroomPresenceList.get(i);
				if (packet instanceof Presence) {
					Presence presence = (Presence) packet;
					final String from = presence.getFrom();
					try {
						// The own user id is field 1 of the nickname; a presence for it whose XML
						// contains KEY_KICKOUT_SERVER closes the room. A short address that has no
						// field 1 throws and is ignored.
						if (mLoginEntity != null
								&& mLoginEntity.userid.equals(presence.getFrom().split(
										"@userid", -1)[1])
								&& packet.toXML().contains(
								ConstantUtil.KEY_KICKOUT_SERVER))
							finish();
					} catch (Exception e) {
					}
					// 首次成功登陆加入房间会接收到当前房间的全部信息，只接受一次。（就可以忽略离线消息直接发送本地提示）
					if (!isPresenceRun) {
						try {
							isPresenceRun = true;
							mMessageManager.setPulicMessage(mPublicMessageList, 100002);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

							String tip_role = "";
							if (ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
									.isNotifyLevelRole()) {
								tip_role += "18@userid"
										+ myNickName + "@userid" + "0" + "@userid"
										+ mLoginEntity.carimage;
							}
							if (!TextUtils.isEmpty(tip_role))
								try {
									muc.sendMessage(tip_role);
								} catch (XMPPException e) {
								}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (Presence.Type.available.name().equals(presence.getType().name())) {
						// Strips "room/" from the sender address: for room "r@conf" and from
						// "r@conf/Name@userid42", the substring after length 6 + 1 is
						// "Name@userid42", the nickname that is added to the audience.
						optimizationAudienceList(from.substring(muc.getRoom().length() + 1,
								from.length()));
					} else if (Presence.Type.unavailable.name().equals(presence.getType().name())) {
						mTempList.remove(from.substring(muc.getRoom().length() + 1, from.length()));
						// A departure also lowers the fake-user count by a random amount from
						// randomFakeUser(11, 5).
						mChatroomTabsLogic.setFakeUserCount(0 - ChatroomUtil.randomFakeUser(11, 5));
					}
					mChatroomTabsLogic.setHandlerMessage(2, ChatroomUtil
							.getInstance(ChatroomActivity.this, mChatroomRs).resetList(
									ChatroomActivity.this, mTempList, mChatroomRs));

				}
			}
			// 如果还有东西再继续
			if (mPresencePacketQueue.size() > 0) {
				isChatroomPresenceRun = false;
				handlerChatroomPresence();
			}
		}
		isChatroomPresenceRun = false;

	}

	/**
	 * Receives room messages from Smack and also the local copies from sendLocalMsgToChatroom;
	 * each message is queued and a thread is started to drain the queue.
	 */
	PacketListener chatroomMessageListener = new PacketListener() {
		public void processPacket(final Packet packet) {
			Message message = (Message) packet;
			chatroomMessageQueue.add(message);
			new Thread() {
				public void run() {
					handlerMulitChatroomMessage();
				}
			}.start();
		}
	};
	//是否在执行
	private boolean isChatroomMessageRun = false;
	/**
	 * Chat messages waiting for handlerMulitChatroomMessage; draining in batches keeps them in
	 * arrival order.
	 */
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
	/**
	 * 合并处理队列中的聊天消息
	 */
	private synchronized void handlerMulitChatroomMessage() {
		// Same batching scheme as handlerChatroomPresence: drain everything queued, handle each
		// message in order, and run again if more arrived during the pass.
		if (isChatroomMessageRun)
			return;
		isChatroomMessageRun = true;
		if (chatroomMessageQueue.size() > 0) {
			ArrayList<Message> chatroomMessageList = new ArrayList<Message>();
			chatroomMessageQueue.drainTo(chatroomMessageList);
			for (int i = 0; i < chatroomMessageList.size(); i++)
				handlerChatroomMessage(chatroomMessageList.get(i));
			// 如果还有东西再继续
			if (chatroomMessageQueue.size() > 0) {
				isChatroomMessageRun = false;
				handlerMulitChatroomMessage();
			}
		}
		isChatroomMessageRun = false;

	}

	/** 处理接收用户信息 */
	private synchronized void handlerChatroomMessage(final Message message) {
		// Dispatches one message by its first field. Several checks can match the same body: "11"
		// and "12" are shown publicly and also run the kick or ban step. For the user's own
		// messages (field 2 is the own id, or field 6 maps to it through isRealUserToStealth) only
		// the local copy marked LOCALMESSAGE is shown, so the server echo is not shown twice. Any
		// exception, such as a missing field, drops just that message.
		final String body = message.getBody();// 信息
		if (body == null)// 加入房间后服务器先发来的房间主题没有正文
			return;
		final String[] ss = body.split("@userid");
		try {
			// Red-envelope bodies ("22", "28") go to the public list and open the grab popup for
			// logged-in users.
			if (("22".equals(ss[0]) || "28".equals(ss[0]))
					&& mLoginEntity != null && ss.length > 2) {

				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				showKnockRedenvelopes(body, false);
			}

			// Field 7 of a "17" join announcement is taken as the new fake-user count, and the
			// audience list is refreshed.
			if ("17".equals(ss[0]) && mChatroomTabsLogic != null) {
				mChatroomTabsLogic.setFakeUserCount(Integer.parseInt(ss[7]));
				resetAudienceList();
			}

			// 查找送礼物图片
			if ("5".equals(ss[0]) || "4".equals(ss[0])) {
				LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
				final GoodsListRsEntity entity = mGoodsMap.get(ss[14]);
				if (entity != null) {
					if (entity.purl.startsWith("http://")) {
						Bitmap mBitmap = mImageLoader.getMemoryCache().get(entity.purl);
						if (mBitmap != null) {
							handlerGiftImageCacheLogic(body, ss, message, entity);
						} else {
							mImageLoader.loadImage(entity.purl, mOptions, new ImageLoadingListener() {
								public void onLoadingStarted(String imageUri, View view) {
								}

								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
								}

								public void onLoadingComplete(String imageUri, View view,
															  Bitmap loadedImage) {
									mImageLoader.getMemoryCache().put(entity.purl, loadedImage);
									handlerGiftImageCacheLogic(body, ss, message, entity);
								}

								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						}
					} else {
						handlerGiftImageCacheLogic(body, ss, message, entity);
					}
				}
			}

			if ("-1".equals(ss[0])
					|| "0".equals(ss[0])
					|| "3".equals(ss[0])
					|| "11".equals(ss[0])
					|| "12".equals(ss[0])) {
				// The user's own public chat is shown only from the local copy; others' messages
				// of these types go straight to the public list.
				if ((mLoginEntity != null && ss.length > 2)
						&& "0".equals(ss[0])
						&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(
								ss[6], mLoginEntity.userid)))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 私有消息
			if ("6".equals(ss[0])
					|| "7".equals(ss[0])
					|| "14".equals(ss[0])) {

				// The user's own private messages are shown only from the local copy. For other
				// private messages, a visitor's list takes all of them, while a logged-in user
				// gets only bodies that contain the own user id anywhere in the text.
				if ((mLoginEntity != null && ss.length > 2)
						&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(
																		  ss[6], mLoginEntity.userid)))
						&& ("6".equals(ss[0]) || "7".equals(ss[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
						setPrivateMessageLogic(body);
				} else {
					if (mLoginEntity == null) {
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
					} else if (mLoginEntity != null && body.contains(mLoginEntity.userid)) {
						setPrivateMessageLogic(body);
					}
				}
			}

			// 中奖消息
			if ("13".equals(ss[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}
			// 等级变化消息
			if ("16".equals(ss[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				if ("1".equals(ss[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(ss[2]) || (ChatroomUtil
									.isRealUserToStealth(ss[6], mLoginEntity.userid))))
						setPrivateMessageLogic(body);
				} else if ("2".equals(ss[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(ss[10]) || (ChatroomUtil
									.isRealUserToStealth(ss[14], mLoginEntity.userid))))
						setPrivateMessageLogic(body);
				} else if ("3".equals(ss[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(ss[10]) || (ChatroomUtil
									.isRealUserToStealth(ss[14], mLoginEntity.userid))))
						setPrivateMessageLogic(body);
				}
			}
			// 被踢消息
			if ("11".equals(ss[0])) {
				// Kick messages carry the target nickname from field 7, so field 8 is its id and
				// field 12 its last field; for the own user the room is recorded as left by kick
				// and case 5 shows the kicker's name (field 1) and closes the room.
				if (mLoginEntity != null && (mLoginEntity.userid.equals(ss[8])
						|| ChatroomUtil.isRealUserToStealth(ss[12], mLoginEntity.userid))) {
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).tichuChatroom(
							mChatroomRs, true);
					android.os.Message msg = new android.os.Message();
					msg.what = 5;
					msg.obj = ss[1];
					mHandler.sendMessage(msg);
				}
			}
			// 禁言消息
			if ("12".equals(ss[0])) {
				if (mLoginEntity != null && (mLoginEntity.userid.equals(ss[8])
						|| ChatroomUtil.isRealUserToStealth(ss[12], mLoginEntity.userid))) {
					// Stores a 600-second ban (10 × 60) that case 6 counts down and the send
					// button checks.
					SharePreferenceSave.getInstance(ChatroomActivity.this).saveOnlyParameters("BANCHATTIME",
							String.valueOf(10*60));
					android.os.Message msg = new android.os.Message();
					msg.what = 6;
					msg.obj = ss[1];
					mHandler.sendMessage(msg);
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
					if (body.contains(mLoginEntity.userid))
						mChatroomTabsLogic.setHandlerMessage(1, null);
				}
			} else if ("15".equals(ss[0])) {// 送气球消息
				// Every shown balloon message also adds one to the popularity counter through case
				// 9; the user's own balloons count only from the local copy.
				if (mLoginEntity != null && ss.length > 2
						&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(
								ss[6], mLoginEntity.userid)))
						&& "15".equals(ss[0])) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mHandler.sendEmptyMessage(9);
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else {
					mHandler.sendEmptyMessage(9);
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			} else if ("18".equals(ss[0])) {
				// Field 5 (the fourth nickname field) is passed to the guardian animation. When
				// field 8, the car image, is already in the memory cache the line is shown now;
				// otherwise case 22 loads the image first and shows the line afterwards.
				sendHandlerMessage(ss[5], 19);
				if (ss.length > 8) {
					Bitmap mBitmap = mImageLoader.getMemoryCache().get(ss[8]);
					if (mBitmap != null) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					} else {
						sendHandlerMessage(body, 22);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			} else if ("23".equals(ss[0])) {
				if (mLoginEntity != null && ss.length > 2
						&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(
								ss[6], mLoginEntity.userid)))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			} else if ("24".equals(ss[0])) {
				if (mLoginEntity != null && ss.length > 2
						&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(
								ss[6], mLoginEntity.userid)))) {
					setPrivateMessageLogic(body);
				}
			} else if ("25".equals(ss[0])) {
				mUyiGameViewPopLogic.showDropEggMessage(body);
			} else if ("27".equals(ss[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				if (mLoginEntity != null && body.contains(mLoginEntity.userid))
					mChatroomTabsLogic.setHandlerMessage(1, null);

				sendHandlerMessage(ss[5], 19);

				// The guardian sound plays only when none is playing: case 20 shows the default
				// guardian image, and when playback ends the player is released, the image hidden
				// (case 21) and the flag cleared.
				if (!isPlayGuardian) {
					mHandler.sendEmptyMessage(20);
					mediaPlayer = createLocalMp3();
					mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
						public void onCompletion(android.media.MediaPlayer mp) {
							mp.release();
							mHandler.sendEmptyMessage(21);
							isPlayGuardian = false;
						}
					});
					try {
						mediaPlayer.prepare();
						mediaPlayer.start();
						isPlayGuardian = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接受私聊逻辑处理 根据私聊类型改变私聊界面数据
	 */
	private void setPrivateMessageLogic(final String body) {
		// Adds a line to the private list and sends message 1 to the tabs.
		mPrivateMessageList.add(body);
		mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
		mChatroomTabsLogic.setHandlerMessage(1, null);
	}

	/**
	 * Player for the local guardian sound, separate from the Vitamio stream player; onDestroy
	 * releases it.
	 */
	private android.media.MediaPlayer mediaPlayer;
	private boolean isPlayGuardian = false;

	/**
	 * MediaPlayer.create returns a prepared player; calling stop moves it to the stopped state, so
	 * the caller must call prepare before start, as the "27" branch does.
	 */
	public android.media.MediaPlayer createLocalMp3() {
		android.media.MediaPlayer mMediaPlayer = android.media.MediaPlayer.create(this, R.raw.playguardian);
		mMediaPlayer.stop();
		return mMediaPlayer;
	}

	private void sendHandlerMessage(String body, int what) {
		// Wraps a string in a handler message with the given code so work can reach the UI thread.
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = what;
		mMessage.obj = body;
		mHandler.sendMessage(mMessage);
	}

	/** 显示抢红包弹窗 */
	private void showKnockRedenvelopes(final String message, final boolean isSystemMessage) {
		// Opens the red-envelope popup on the UI thread for logged-in users only. A callback
		// reason of "1" sends the returned text as-is and shows it locally; "2" wraps it as a
		// public chat line ("0"), and the local copy is shown even when sending fails.
		runOnUiThread(new Runnable() {
			public void run() {
				if(mLoginEntity != null) {
					UyiRedEnvelopePopLogic.getInstance(ChatroomActivity.this).showPopupWindow(
							message, isSystemMessage, new UyiCommonCallBack() {
								public void commonCallback(boolean isSuccess, String successDes,
														   String failReason) {
									if ("1".equals(failReason)) {
										try {
											muc.sendMessage(successDes);
											sendLocalMsgToChatroom(successDes);
										} catch (XMPPException | IllegalStateException e) {
											myDialog.getToast(ChatroomActivity.this,
													getString(R.string.chatroom_res_sendmessagefail));
										}
									} else if ("2".equals(failReason)) {
										String commandMsg = "0@userid"
												+ myNickName + "@userid" + successDes;
										try {
											muc.sendMessage(commandMsg);
										} catch (XMPPException e) {
										}
										sendLocalMsgToChatroom(commandMsg);
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Shows a gift once its image is available. The count comes from field 13 and defaults to 1
	 * when missing or not numeric; the user's own gifts are shown only from the local copy.
	 * Whenever the gift type is "2", a logged-in user's client also sends all of its current
	 * balloons (type "2" of onclickPopulerLoveLogic).
	 */
	private void handlerGiftImageCacheLogic(final String body, final String[] ss,
											final Message message, final GoodsListRsEntity entity) {
		int count = 1;
		if (ss.length > 13) {
			try {
				count = Integer.parseInt(ss[13]);
			} catch (Exception e) {
			}
		}

		if ((mLoginEntity != null && ss.length > 2)
				&& (ss[2].equals(mLoginEntity.userid) || (ChatroomUtil.isRealUserToStealth(ss[6],
						mLoginEntity.userid))) && ("5".equals(ss[0]) || "4".equals(ss[0]))) {
			if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
				handlerGiftFoldLogic(body,count);
				updateTopLineCount(entity,ss);
			}
		} else {
			handlerGiftFoldLogic(body,count);
			updateTopLineCount(entity,ss);
		}
		if(mLoginEntity != null && "2".equals(entity.sgifttype)) {
			onclickPopulerLoveLogic("2", -1, -1);
		}
	}

	/**
	 * Gifts of type "1" add their count (field 13) to the top-line counter through case 23.
	 */
	private void updateTopLineCount(GoodsListRsEntity entity, String[] ss) {
		if ("1".equals(entity.sgifttype) && !TextUtils.isEmpty(ss[13]))
			sendHandlerMessage(ss[13], 23);
	}

	/** 送礼物每次刷屏体验 */
	private void handlerGiftFoldLogic(String body, int count) {
		// Any setting other than "0", including an unset one, shows gifts line by line.
		if ("1".equals(KEY_ROOMGIFTSPECIAL))// 屏显礼物明细
			showGiftShuaBingScreen(body, count);
		else if ("0".equals(KEY_ROOMGIFTSPECIAL))// 屏显礼物折叠
			showGiftFoldScreen(body);
		else
			showGiftShuaBingScreen(body, count);
	}

	/** 显示礼物折叠屏幕 */
	private void showGiftFoldScreen(final String mMessageResult) {
		// Folded mode adds the gift once to the public list; the receiver (id in field 8, or field
		// 12 through isRealUserToStealth) also gets a private copy.
		String[] results = mMessageResult.split("@userid");
		mPublicMessageList.add(mMessageResult);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || (ChatroomUtil.isRealUserToStealth(
						results[12], mLoginEntity.userid)))) {
			mPrivateMessageList.add(mMessageResult);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (mMessageResult.contains(mLoginEntity.userid))
				mChatroomTabsLogic.setHandlerMessage(1, null);
		}
	}

	/** 刷屏显示礼物信息 */
	private void showGiftShuaBingScreen(final String mMessageResult, int count) {
		// Adds one line for each threshold in ChatroomUtil.mGiftCount up to the gift count,
		// suffixed with that threshold, pausing 100 ms between lines on the message thread. The
		// loop stops at the first threshold above the count, so an ascending array such as {1, 10,
		// 50} with count 20 would add lines ending in 1 and 10. Clearing isRunShowChatMessage ends
		// it early, which also skips the receiver's private copy.
		String[] results = mMessageResult.split("@userid");
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			if (ChatroomUtil.mGiftCount[i] <= count) {
				if (!isRunShowChatMessage)
					return;
				mPublicMessageList.add(mMessageResult + "@userid" + ChatroomUtil.mGiftCount[i]);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			} else
				break;
		}

		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || (ChatroomUtil.isRealUserToStealth(
						results[12], mLoginEntity.userid)))) {
			mPrivateMessageList.add(mMessageResult);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (mMessageResult.contains(mLoginEntity.userid))
				mChatroomTabsLogic.setHandlerMessage(1, null);
		}

	}

	/**
	 * One click handler for the whole screen; almost every action shows the login overlay to
	 * visitors instead of running, and actions that open another screen clear isPressEnter so the
	 * stream player is kept.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.surfaceView:// 视频
				// Tapping the video toggles the title and volume bars and hides the float scroll
				// view while they are shown.
				if(!isPlayvideoOnclick){
					top_layout.setVisibility(View.VISIBLE);
					attendvolume_layout.setVisibility(View.VISIBLE);
					isPlayvideoOnclick = true;

					if(mUyiChatroomFloatLogic != null)
						mUyiChatroomFloatLogic.setIsShowScrollView(false);
				}else{
					top_layout.setVisibility(View.GONE);
					attendvolume_layout.setVisibility(View.GONE);
					isPlayvideoOnclick = false;
					if(mUyiChatroomFloatLogic != null)
						mUyiChatroomFloatLogic.setIsShowScrollView(true);
				}
				break;
			case R.id.chatroom_attention_imageview:// 关注
				if (mLoginEntity != null)
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).requestAttenion(
							mChatroomRs, true);
				else
					isShowUnRegLogin(true);
				break;
			case R.id.chatroom_volume_imageview:// 声音
				// Muting changes only the player volume and icon, and only when a player exists.
				if (mMediaPlayer != null) {
					if (isVolumeMute) {
						isVolumeMute = false;
						mMediaPlayer.setVolume(1F, 1F);
						chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_on_img);
					} else {
						isVolumeMute = true;
						mMediaPlayer.setVolume(0F, 0F);
						chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_off_img);
					}
				}
				break;

			case R.id.topcount_layout:// 头条
				UpTopLinePopLogic.getInstance(ChatroomActivity.this).showPopupWindow(mChatroomRs,
																					 mLoginEntity);
				break;
			case R.id.activityicon_imageview:
				if (mIsEnterChatroomEntity != null
						&& !TextUtils.isEmpty(mIsEnterChatroomEntity.activityurl))
					UyiRoomUrlPopLogic.getInstance(ChatroomActivity.this).showPopupWindow(
							mIsEnterChatroomEntity.activityurl);
				break;
			case R.id.leftBtn:
				SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(v);
				finish();
				break;
			// Any running separate service is stopped first so it restarts with this room's
			// current state; this activity then finishes.
			case R.id.rightBtn:
				Intent intent5 = new Intent(ChatroomActivity.this,
											ChatroomSeparateService.class);
				stopService(intent5);
				startChatroomSeparateService();
				break;
			case R.id.indiana_layout:// 一元夺宝
				if (mLoginEntity != null) {
					shutMultifunction(true);
					isPressEnter = false;
					startActivity(new Intent(ChatroomActivity.this, UyiIDGoodsActivity.class));
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.love_imageview:
				if (mLoginEntity == null)
					isShowUnRegLogin(true);
				break;
			case R.id.multifunction_btn:// 多功能布局
				// A stealth user is offered a switch to online (requestMStealthName) instead of
				// the panel. Others see the panel toggled 100 ms after the keyboard and emoji
				// panel are closed.
				if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
					myDialog.getAlertDialog(ChatroomActivity.this, getString(R.string.chatroom_res_cancelstealth),
							getString(R.string.chatroom_res_stealthchangeonline), null, true,
							new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess, String successDes,
														   String failReason) {
									if (isSuccess)
										ChatroomUtil.getInstance(ChatroomActivity.this,
												mChatroomRs).requestMStealthName(
												ChatroomActivity.this, mLoginEntity);
								}
							});
				} else {
					shutMultifunction(false);
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (multifunction_layout.getVisibility() == View.VISIBLE)
								multifunction_layout.setVisibility(View.GONE);
							else
								multifunction_layout.setVisibility(View.VISIBLE);
						}
					}, 100);
				}
				break;

			case R.id.send_msg:
				if (mLoginEntity != null) {
					// Junior stealth users may not type on the public tab, and private typing
					// needs isPrivateChatroom; otherwise the input gets focus and the balloon,
					// emoji and panel views are hidden.
					if (mChatroomTabsLogic.getCurrentChatType() == 100
							&& ChatroomUtil.isJuniorStealth(mLoginEntity)) {
						myDialog.getToast(ChatroomActivity.this,
								getString(R.string.chatroom_res_juniorstealthnopublicchat));
						return;
					}
					if (mChatroomTabsLogic.getCurrentChatType() == 101
							&& !ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
									.isPrivateChatroom()) {
						myDialog.getToast(getApplicationContext(),
								getString(R.string.chatroom_res_level_privatechat));
					} else {
						send_msg.setFocusable(true);
						send_msg.setFocusableInTouchMode(true);
						send_msg.requestFocus();
						populer_love_layout.setVisibility(View.GONE);
						findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
						isHeaderPage = true;
						chatroom_face_layout.setVisibility(View.GONE);
						multifunction_layout.setVisibility(View.GONE);
						chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					}
				} else
					isShowUnRegLogin(true);
				break;

			case R.id.chatroom_face_btn:
				if (mLoginEntity != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 101
							&& !ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
									.isPrivateChatroom()) {
						chatroom_face_layout.setVisibility(View.GONE);
						SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(
								chatroom_face_layout);
						myDialog.getToast(getApplicationContext(),
								getString(R.string.chatroom_res_level_privatechat));
					} else {
						populer_love_layout.setVisibility(View.GONE);
						findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
						controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
					}
				} else
					isShowUnRegLogin(true);
				break;

			case R.id.chatroom_gift_btn:// 送礼物
				if (mLoginEntity != null)
					sendgiftshowPopwindow("");
				else
					isShowUnRegLogin(true);
				break;
			case R.id.send:
				// A positive stored ban time blocks sending and is shown in minutes, for example
				// 600 seconds as 10. Any exception that reaches here shows a send failure and
				// rebuilds the chat room.
				if (mLoginEntity != null) {
					String banchatTime = SharePreferenceSave.getInstance(ChatroomActivity.this)
							.getParameterSharePreference("BANCHATTIME");
					try {
						if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)
								&& Integer.parseInt(banchatTime) > 0) {
							myDialog.getToast(
									ChatroomActivity.this,
									String.format(
											getString(R.string.chatroom_res_banchat_time),
											Integer.parseInt(banchatTime) / 60));
						} else if (mChatroomTabsLogic.getCurrentChatType() == 100
								&& ChatroomUtil.isJuniorStealth(mLoginEntity)) {
							myDialog.getToast(ChatroomActivity.this,
											  getString(R.string.chatroom_res_juniorstealthnopublicchat));
						} else {
							sendChatMessage();
						}
					} catch (Exception e) {
						e.printStackTrace();
						myDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
						resetMultiUserChat();
					}
				} else
					isShowUnRegLogin(true);
				break;

			case R.id.openguardian_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					isPressEnter = false;
					mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(
							ChatroomActivity.this, mChatroomRs);
					mUyiGuardianPopLogic.showPopupWindow();
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.sendredenvelopes_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					SendRedEnvelopesPopLogic.getInstance(ChatroomActivity.this,
							mChatroomRs).showPopupWindow();
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.sendbroadcast_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					SendBroadcastPopLogic.getInstance(ChatroomActivity.this, mChatroomRs,
							new UyiCommonCallBack() {
								public void commonCallback(boolean isSuccess, String successDes,
														   String failReason) {
									if (isSuccess) {
										if (!TextUtils.isEmpty(successDes) && mUyiChatroomFloatLogic != null) {
											mUyiChatroomFloatLogic
													.sendBroadcast(mUyiChatroomFloatLogic
															.userSendBroadcastMessage(myNickName,
																mChatroomRs, successDes));
										}
									}
								}
							}).showPopupWindow();
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.carposition_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					mCarPositionPopLogic.showPopupWindow();
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.dropegg_game_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					mUyiGameViewPopLogic.showPopupWindow();
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.exchange_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					isPressEnter = false;
					startActivity(new Intent(ChatroomActivity.this, IntegralMallActivity.class));
				} else
					isShowUnRegLogin(true);
				break;
			case R.id.recharge_layout:
				if (mLoginEntity != null) {
					shutMultifunction(true);
					if ((mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.userid))) {
						isPressEnter = false;
						Intent intent = new Intent(ChatroomActivity.this, PayStyleActivity.class);
						intent.putExtra("friendid", mChatroomRs.userid);
						startActivity(intent);
					}
				} else
					isShowUnRegLogin(true);
				break;


			case R.id.userinfo_layout:
				if(mLoginEntity != null) {
					isPressEnter = false;
					startActivity(new Intent(ChatroomActivity.this, MainMyInfoActivity.class).putExtra(
							"ismeinterface", false).putExtra("friendid", mChatroomRs.userid));
				}else
					isShowUnRegLogin(true);

				break;
			default:
				break;
		}
	}

	/**
	 * 送气球用的经验等级
	 */
	private int experiencelevel = 0;

	/**
	 * Works out how many balloons to send, then lets PopularLoveLogic animate and report. A tap
	 * (type "1") allows 1 balloon below level 11 and 1 + (level − 10) from level 11, so level 15
	 * allows 6, capped by the balloons held; type "2" sends all held. A level that is empty or
	 * fails to parse keeps the previous value, and a parse failure resets it to 0.
	 */
	private synchronized void onclickPopulerLoveLogic(final String type, float x, float y) {
		if (mPopularLoveLogic == null)
			return;

		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.experiencelevel))
			try {
				experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
			} catch (Exception e4) {
				experiencelevel = 0;
			}

		int mCurrentBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		int mSendCount = 1;
		if ("1".equals(type)) {
			int mLimitCount = 1;
			// 11级起每升一级可多送一个气球
			if (experiencelevel >= 11) {
				mLimitCount = mLimitCount + (experiencelevel - 10);
			} else {
				mLimitCount = 1;
			}
			if (mCurrentBalloonCount >= mLimitCount) {
				mSendCount = mLimitCount;
			} else {
				mSendCount = mCurrentBalloonCount;
			}
		} else if ("2".equals(type)) {
			mSendCount = mCurrentBalloonCount;
		}

		mPopularLoveLogic.onclickPopulerLoveLayout(new PopularLovelCallBack() {
			public void sendPopularLoveMessage(String count) {
				int mCount = 1;
				try {
					mCount = Integer.parseInt(count);
				} catch (Exception e) {
				}

				try {
					String popularLoveStr;
					// A single balloon sends the text and level only; more than one also appends
					// the count as the last field.
					if (mCount <= 1) {
						popularLoveStr = "15@userid"
								+ myNickName + "@userid" + "送出1个气球" + "@userid"
								+ experiencelevel;
					} else {
						popularLoveStr = "15@userid"
								+ myNickName + "@userid" + "送出" + mCount + "个气球" + "@userid"
								+ experiencelevel + "@userid" + mCount;
					}
					// The local copy is shown before the network send, so the user sees the
					// balloon even when sending fails.
					sendLocalMsgToChatroom(popularLoveStr);
					muc.sendMessage(popularLoveStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void updateExperienceLevel(int currentLevel, String time) {
				try {
					// Level-up notice of type "3", naming the user as both sender and subject.
					muc.sendMessage("16@userid" + myNickName + "@userid3@userid"
							+ currentLevel + "@userid" + myNickName);
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}, x, y, mSendCount);
	}

	/** 关闭多功能布局所有一些操作 */
	private void shutMultifunction(boolean isShow) {
		// Closes the keyboard and emoji panel and returns to keyboard mode; true also hides the
		// multifunction panel.
		chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(chatroom_face_btn);
		chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage = true;
		if (isShow)
			multifunction_layout.setVisibility(View.GONE);
	}

	/**
	 * 在表情布局和软键盘之间切换
	 */
	private void controllKeyHeader(boolean flag, final int viewId) {
		// In keyboard mode the keyboard is closed and, 100 ms later, the emoji panel or the
		// multifunction panel is shown in its place. Otherwise the keyboard is reopened and both
		// panels hidden.
		if (flag) {
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(
					chatroom_face_btn);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (viewId == R.id.chatroom_face_btn) {
						chatroom_face_layout.setVisibility(View.VISIBLE);
						multifunction_layout.setVisibility(View.GONE);
					} else if (viewId == R.id.multifunction_btn) {
						chatroom_face_layout.setVisibility(View.GONE);
						multifunction_layout.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
			isHeaderPage = false;
			// Reapplies the current cursor position so it stays in place while the panels change.
			send_msg.setSelection(send_msg.getSelectionStart());
		} else {
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(ChatroomActivity.this).startKeybroad(chatroom_face_btn);
			chatroom_face_layout.setVisibility(View.GONE);
			multifunction_layout.setVisibility(View.GONE);
			isHeaderPage = true;
		}
	}

	/** 送礼物 */
	public void sendgiftshowPopwindow(String sendto) {
		// Opens the gift popup for a receiver. After the server accepts a gift, a worker thread
		// refreshes the balance (case 18), sends an optional broadcast, the gift line, lucky-win
		// lines and level changes, with 100 ms pauses in between; each step has its own try, so a
		// failure in one does not stop the next.
		SendGiftPopView.getInstance(ChatroomActivity.this).showPopupWindow(mChatroomRs, sendto,
				new GoodsListCallBack() {
					public void sendgiftCallBack(final int count, final String mSendTo,
												 final GoodsListRsEntity mGoodsListEntity, final SendGiftByTypeRs sendGiftByTypeRs) {
						final ArrayList<SendGiftByTypeRsEntity> mLuckyGoods = sendGiftByTypeRs.list;
						final String mTalentLevel = sendGiftByTypeRs.talentlevel;
						final String mRichesLevel = sendGiftByTypeRs.richeslevel;

						new Thread() {
							public void run() {
								// Gives this worker thread a Looper, which Android requires before
								// a Handler can be created on it.
								Looper.prepare();
								mHandler.sendEmptyMessageDelayed(18, 200);
								try {
									// Broadcasts go out for issbcast "1" or "2", except for goods
									// of type "2".
									if ((sendGiftByTypeRs != null && ("1"
											.equals(sendGiftByTypeRs.issbcast) || "2"
											.equals(sendGiftByTypeRs.issbcast)))
											&& !"2".equals(mGoodsListEntity.ptype))
										mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic
												.sendGiftFloatMessage(myNickName, mSendTo, count,
														mGoodsListEntity.productid, mChatroomRs,
														sendGiftByTypeRs.issbcast));
									Thread.sleep(100);
									// Goods of type "2" send body code "4", others "5"; gift type
									// "4" appends the points returned by the server instead of
									// "1个" and the product name.
									String goodsType = "5";
									if ("2".equals(mGoodsListEntity.ptype))
										goodsType = "4";

									String sendGiftStr ;
									if ("4".equals(mGoodsListEntity.sgifttype))
										sendGiftStr = goodsType + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral;
									else
										sendGiftStr = goodsType + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + "1个" + mGoodsListEntity.pname;
									sendLocalMsgToChatroom(sendGiftStr);
									// Case 12 switches to the public tab so the sender sees the
									// gift line.
									mHandler.sendEmptyMessage(12);
									muc.sendMessage(sendGiftStr);
								} catch (XMPPException e) {
									e.printStackTrace();
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 发送中奖信息
								try {
									Thread.sleep(100);
									if (mLuckyGoods != null && mLuckyGoods.size() > 0) {
										LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
												.getGiftList();
										String luckyGoodsStr = "";
										for (int i = 0; i < mLuckyGoods.size(); i++) {
											GoodsListRsEntity mLuckyEntity = mGoodsMap.get(mLuckyGoods.get(i).productid);
											// Each win is shown locally as "14" and sent as "13";
											// the amount is the multiplier times the product
											// value, for example multiplier "5" on value "10"
											// gives 50.
											luckyGoodsStr = "@userid" + myNickName
													+ "@userid"
													+ mLuckyEntity.pname + "中奖"
													+ mLuckyGoods.get(i).lukeyvalue + "倍，获得"
													+ Integer.parseInt(mLuckyGoods.get(i).lukeyvalue)
													* Integer.parseInt(mLuckyEntity.pvalue) + "币" + "@userid" + mLuckyEntity.productid + "@userid" + mLuckyGoods.get(i).lukeyvalue;
											sendLocalMsgToChatroom("14" + luckyGoodsStr);
											muc.sendMessage("13" + luckyGoodsStr);

											if ("1".equals(mLuckyGoods.get(i).isslukeybcast) && mUyiChatroomFloatLogic != null)
												mUyiChatroomFloatLogic.sendBroadcast("4" + luckyGoodsStr);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 发送经验等级
								try {
									Thread.sleep(100);
									int talentlevelCount = Integer.parseInt(mTalentLevel);
									int richeslevelCount = Integer.parseInt(mRichesLevel);
									String levelType;
									int levelCount;
									// A level of -1 means no change; a non-numeric level skips
									// both notices.
									if (talentlevelCount != -1) {
										levelType = "2";
										levelCount = talentlevelCount;
										muc.sendMessage(
												"16@userid" + myNickName
														+ "@userid" + levelType
														+ "@userid" + levelCount
														+ "@userid" + mSendTo);
									}
									if (richeslevelCount != -1) {
										levelType = "1";
										levelCount = richeslevelCount;
										muc.sendMessage(
												"16@userid" + myNickName
														+ "@userid" + levelType
														+ "@userid" + levelCount
														+ "@userid" + mSendTo);
									}

								} catch (NumberFormatException e1) {
								} catch (XMPPException e) {
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				});
	}

	/** 开通守护成功提示 */
	public void openGuardianSuccessMessage(String openGuardianMsg) {
		// Reloads login data and rebuilds the nickname, then sends a "27" guardian notice that
		// names the room host; nothing is sent when the room is not joined.
		mLoginEntity = DB_CommonData.getLoginInfo(ChatroomActivity.this);
		if (muc != null && muc.isJoined())
			try {
				myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
				muc.sendMessage("27@userid" + myNickName
						+ "@userid" + mChatroomRs.username + "@userid"
						+ mChatroomRs.userid + "@userid" + mChatroomRs.usertalentlevel
						+ "@userid" + mChatroomRs.userwealthlever + "@userid"
						+ mChatroomRs.useridentity + "@userid" + mChatroomRs.userimage
						+ "@userid" + openGuardianMsg);
			} catch (XMPPException e) {
			}
	}

	public void cancelGuardianMessage() {
		// Rejoins so the nickname is rebuilt from the reloaded login data in createMultiUserChat.
		mLoginEntity = DB_CommonData.getLoginInfo(ChatroomActivity.this);
		reJoinChatRoom();
	}

	/**
	 * 点击私聊，聊天传递进来的内容
	 * 
	 * @param clickType
	 *            100 公聊 101 私聊 102 游戏 103 在线名单
	 */
	public void switchClickType(int clickType) {
		// Switches the bottom area to a tab. The private tab with no chosen target falls back to
		// the room host, built as six "@userid"-joined fields from the room entity, and shows its
		// name in the hint. When private chat is not allowed, input focus and the emoji panel are
		// turned off.
		switch (clickType) {
		case 100: // 100 公聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(0);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			send_msg.setHint("");
			whisper_layout.setVisibility(View.GONE);
			if (mPopularLoveLogic != null && !isVideoCompletion)
				mPopularLoveLogic.showBalloon();
			break;
		case 101: // 101 私聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			if (mPopularLoveLogic != null)
				mPopularLoveLogic.hideBalloon();
			mChatroomTabsLogic.setViewPageItem(1);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(privateUserInfo))
				privateUserInfo = mChatroomRs.username + "@userid" + mChatroomRs.userid
						+ "@userid" + mChatroomRs.usertalentlevel + "@userid"
						+ mChatroomRs.userwealthlever + "@userid" + mChatroomRs.useridentity
						+ "@userid" + mChatroomRs.userimage;
			send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));
			whisper_layout.setVisibility(View.GONE);
			if (!ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).isPrivateChatroom()) {
				send_msg.setFocusable(false);
				send_msg.setFocusableInTouchMode(false);
				chatroom_face_layout.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(
						chatroom_face_layout);
			}
			break;
		case 102: // 102 游戏
			if (mUyiGameViewPopLogic != null)
				mUyiGameViewPopLogic.isEnterGameRoom();
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(2);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			break;
		case 103: // 103 在线名单
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			resetAudienceList();
			break;
		}
	}

	/** 刷新观众列表 */
	private void resetAudienceList() {
		// Rebuilds the audience list off the UI thread and posts it to the tabs as message 2.
		new Thread(new Runnable() {
			public void run() {
				mChatroomTabsLogic.setHandlerMessage(2, ChatroomUtil
						.getInstance(ChatroomActivity.this, mChatroomRs).resetList(
								ChatroomActivity.this, mTempList, mChatroomRs));
			}
		}).start();
	}

	/*** 发送信息 */
	private void sendChatMessage() {
		// Converts emoji spans back to text codes and trims. When isIllegalCharacter returns
		// false, nothing is sent and the input is kept; otherwise banned words are filtered, over
		// 50 characters is refused, and the body is built by tab: "0" public, "7" with the private
		// target's fields, or "6" when no target is set. With no joined room it shows a failure
		// and joins again.
		try {
			String sendMessage = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
			if (sendMessage == null || "".equals(sendMessage)) {
				myDialog.getToast(ChatroomActivity.this,
						getString(R.string.chatroom_res_sendmessageempty));
				return;
			}
			ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs);
			// 判断发送的信息是否有违法字眼
			if (ChatroomUtil.isIllegalCharacter(sendMessage)) {

				// 用此方法过滤掉过滤词汇
				sendMessage = ChatroomCommonLogic.getInstance().filterBanWord(sendMessage);
				if (sendMessage.length() > 50) {
					myDialog.getToast(ChatroomActivity.this,
							getString(R.string.chatroom_res_char_extrafivty));
					return;
				}
				if (muc != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 100) {
						// 用户名/消息内容
						String publicChatStr = "0@userid" + myNickName + "@userid" + sendMessage;
						muc.sendMessage(publicChatStr);
						sendLocalMsgToChatroom(publicChatStr);
					} else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						if (!ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
								.isPrivateChatroom())
							myDialog.getToast(getApplicationContext(),
									getString(R.string.chatroom_res_level_privatechat));
						else if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
							String privateChatStr = "7@userid" + myNickName
									+ "@userid" + privateUserInfo + "@userid" + sendMessage;
							muc.sendMessage(privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						} else {
							String privateChatStr = "6@userid" + myNickName
									+ "@userid" + sendMessage;
							muc.sendMessage(privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						}
					} else {
						mChatroomTabsLogic.getCurrentChatType();
					}
				} else {
					myDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
					createMultiUserChat();
				}
				// The input is cleared and the keyboard or emoji panel closed even when the
				// private-chat level check above refused the message.
				send_msg.setText("");
				shutdownKeyboardFace();
			}
		} catch (XMPPException e) {
			myDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat();
		}
	}

	/*** 插入表情包 */
	public void insertIcon(String title, int id) {
		// Replaces the emoji code text with a 20 dp image span, inserting it at the cursor or
		// replacing the selection, then puts the cursor after it.
		SpannableString ss = new SpannableString(title);
		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, DipUtils.dip2px(ChatroomActivity.this, 20f), DipUtils.dip2px(
				ChatroomActivity.this, 20f));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = send_msg.getSelectionStart();
		int end = send_msg.getSelectionEnd();
		if (start == end) {
			send_msg.getText().insert(start, ss);
		} else {
			send_msg.getText().replace(start, end, ss);
		}
		send_msg.setSelection(start + ss.length());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the keyboard, emoji panel or multifunction panel. Otherwise it needs
		// two presses within two seconds: the first shows a hint and case 13 clears isRunExit
		// after the delay, the second stops message display and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isHeaderPage || chatroom_face_layout.getVisibility() == View.VISIBLE
					|| multifunction_layout.getVisibility() == View.VISIBLE) {
				mHandler.sendEmptyMessage(8);
				chatroom_face_layout.setVisibility(View.GONE);
				multifunction_layout.setVisibility(View.GONE);
				chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			} else {
				if (isRunExit) {
					mChatroomTabsLogic.setShowMessage(false);
					mUyiGameViewPopLogic.setShowMessage(false);
					isRunShowChatMessage = false;
					finish();
				} else {
					isRunExit = true;
					myDialog.getToast(getApplicationContext(),
							getString(R.string.util_exit_chatroom));
					mHandler.sendEmptyMessageDelayed(13, 2000);
				}
			}
		}
		return false;
	}

	/** 处理点击私聊对象 */
	private void changePrivateUser(final String name) {
		// Makes the tapped user the private-chat target and opens their info popup. Its callbacks
		// open the gift popup for them, send "11" kick or "12" ban messages after confirmation and
		// return to the public tab, switch to private chat with them, or open their profile.
		if (!KOStringUtil.getInstance().isNull(name)) {
			privateUserInfo = name;
			if (mLoginEntity != null)
				UyiChatroomUserInfoPopLogic.getInstance(ChatroomActivity.this).showPopupWindow(
						mChatroomRs, mLoginEntity, new ChatroomAudienceCallBack() {
							public void sendgift2themCallBack(String myNickName) {
								sendgiftshowPopwindow(myNickName);
							}

							public void tichuChatroomCallBack(final String friendNickName) {
								ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
										.showKickBanChatDialog(mChatroomRs, friendNickName, "0",
												new UyiCommonCallBack() {
													public void commonCallback(boolean isSuccess,
															String successDes, String failReason) {
														if (isSuccess) {
															try {
																if (muc != null && muc.isJoined())
																	muc.sendMessage("11@userid"
																			+ myNickName
																			+ "@userid"
																			+ friendNickName
																			+ "@userid"
																			+ "踢出房间！");
																switchClickType(100);
															} catch (XMPPException e) {
																e.printStackTrace();
															}
														}
													}
												});
							}

							public void banchatCallBack(final String friendNickName) {
								ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs)
										.showKickBanChatDialog(mChatroomRs, friendNickName, "1",
												new UyiCommonCallBack() {
													public void commonCallback(boolean isSuccess,
															String successDes, String failReason) {
														try {
															if (isSuccess && muc != null
																	&& muc.isJoined()) {
																muc.sendMessage("12@userid"
																		+ myNickName
																		+ "@userid"
																		+ friendNickName
																		+ "@userid" + "禁止发言！");
																switchClickType(100);
															}
														} catch (XMPPException e) {
															e.printStackTrace();
														}
													}
												});
							}

							public void audiencePrivateChat(String myNickName) {
								privateUserInfo = myNickName;
								send_msg.setHint(getEditTextDefault(myNickName
										.split("@userid")[0]));
								switchClickType(101);
							}

							public void checkUserInfo(String friendid) {
								isPressEnter = false;
								startActivity(new Intent(ChatroomActivity.this,
										MainMyInfoActivity.class).putExtra("ismeinterface", false)
										.putExtra("friendid", friendid));
							}
						}, privateUserInfo);
			else
				isShowUnRegLogin(true);
		}
	}

	/** 根据手机分辨率调节直播间，仅仅是代码设置图片，视频，表面大小 */
	private int chatroomLayoutAdapter(boolean isRun) {
		// Sizes the video area from the saved "displayWidth": the guardian image is made width ×
		// width and the surface and its overlays width × 3/4 width, for example 1080 × 810.
		// Without a saved width nothing changes and 0 is returned.
		int mScreanWidth = 0;
		String display_width = mSave.getParameterSharePreference("displayWidth");

		if (!KOStringUtil.getInstance().isNull(display_width)) {
			mScreanWidth = Integer.parseInt(display_width);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mScreanWidth, mScreanWidth);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			guardiandefault_imageview.setLayoutParams(mParams);

			if (isRun) {
				LinearLayout.LayoutParams surface_layoutParams = new LinearLayout.LayoutParams(
						mScreanWidth, mScreanWidth * 3 / 4);
				surfaceView.setLayoutParams(surface_layoutParams);

				RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mScreanWidth,
						mScreanWidth * 3 / 4);
				suspended_layout.setLayoutParams(relativeLayout);
				video_loading_layout.setLayoutParams(relativeLayout);
				suspended_layout.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
				setSuspended_layoutBg();
			}

		}
		return mScreanWidth;
	}

	/**
	 * Releases the stream, sound player, timer, animations and receivers. The chat room is left
	 * only when the room was not handed to the separate service, and in that case the shared
	 * separate-room entity is cleared if it belongs to this room.
	 */
	protected void onDestroy() {
		super.onDestroy();

		ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).onDestroy();
		releaseMediaPlayer();
		doCleanUp();
		if (mTimer != null)
			mTimer.cancel();
		if (mPopularLoveLogic != null)
			mPopularLoveLogic.shutdownAnim();
		if (netConnectivityChangeReceiver != null)
			unregisterReceiver(netConnectivityChangeReceiver);// 注销监听
		if (mUyiGameViewPopLogic != null)
			mUyiGameViewPopLogic.shutGameBroadcastReceiver();

		if (mediaPlayer != null)
			mediaPlayer.release();
		if (mCarPositionPopLogic != null && !isRoomSeparate)
			mCarPositionPopLogic.exitAudienceListLogic();
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);

			if (!isRoomSeparate) {
				try {
					muc.leave();
				} catch (Exception e) {
				}
				ChatroomSeparateEntity entity = ((MyApplication) getApplication())
						.getmChatroom2ServiceEntity();
				if (entity != null
						&& entity.mChatroomRs != null
						&& !TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&& entity.mChatroomRs.roomid.equals(mChatroomRs.roomid)) {
					((MyApplication) getApplication()).setmChatroom2ServiceEntity(null);
				}
			}
		}
	}

	/**
	 * Vitamio stream player; it is null when nothing is playing, and every release path sets it
	 * back to null.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Ban countdown timer started by case 6; onDestroy cancels it.
	 */
	private Timer mTimer;
	private int mVideoWidth;// 视频宽度
	private int mVideoHeight;// 视频高度
	/**
	 * Playback begins only after both this and mIsVideoReadyToBePlayed are true, whichever of the
	 * two callbacks comes last.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private String path;
	/**
	 * Whether the tap-to-show bars over the video are currently visible.
	 */
	private boolean isPlayvideoOnclick = false;

	/*** 播放视频 */
	private void playVideo() {
		// Starts a new stream from the room's video link, releasing any previous player first. An
		// empty or "null" link, or a failed Vitamio check, leaves nothing playing; listeners are
		// set right after prepareAsync, and onPrepared and onVideoSizeChanged start playback.
		releaseMediaPlayer();
		doCleanUp();
		
		path = mChatroomRs.roomVedioLink;
		if (TextUtils.isEmpty(path) || "null".equals(path))
			return;
		if (!LibsChecker.checkVitamioLibs(ChatroomActivity.this))
			return;
		try {
			mMediaPlayer = new MediaPlayer(ChatroomActivity.this);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setDisplay(holder);

			mMediaPlayer.prepareAsync();
			// 100 KB buffer.
			mMediaPlayer.setBufferSize(1024 * 100);// 100k
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setOnInfoListener(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
			releaseMediaPlayer();
		}
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Zero sizes are ignored, so playback waits for a real size.
		if (width == 0 || height == 0) {
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Hides the balloons when the surface goes away while nothing is playing.
		if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Balloons reappear only on the public tab. A player already running is moved onto the new
		// surface; otherwise a new stream is started.
		if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100) {
			mPopularLoveLogic.showBalloon();
		}

		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.setDisplay(holder);
		} else
			playVideo();
	}

	protected void onPause() {
		super.onPause();
		// Leaving the room normally stops the stream, while screens opened from the room
		// (isPressEnter false) keep it.
		if (isPressEnter) {
			releaseMediaPlayer();
			doCleanUp();
		}
	}

	/** 释放MediaPlayer播放器 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/** 停止MediaPlayer播放器 */
	private void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	/** 开始MediaPlayer播放器 */
	private void startMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	/** 重置视频状态 */
	private void doCleanUp() {
		// Clears the size and prepared flags so a new player must report both again before it
		// plays.
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	/** 播放视频 */
	private void startVideoPlayback() {
		// Sizes the surface buffer to the video before starting.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
	}

	/** 设置中间视频布局的背景图片 */
	private void setSuspended_layoutBg() {
		// Uses the room picture as the placeholder behind the video while it loads.
		if (mChatroomRs != null)
			mImageLoader.loadImage(mChatroomRs.roomimage, new ImageLoadingListener() {
				public void onLoadingStarted(String imageUri, View view) {
				}

				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						suspended_layout.setBackgroundDrawable(new BitmapDrawable(getResources(),
								loadedImage));
					}
				}

				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
	}

	public void shutdownKeyboardFace() {
		// In emoji mode the panel is closed; in keyboard mode the keyboard is closed. Both paths
		// then show the balloons again through case 8.
		if (!isHeaderPage) {
			mHandler.sendEmptyMessage(8);
			chatroom_face_layout.setVisibility(View.GONE);
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(
					chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}

	}

	/**
	 * Marks the end and, after five seconds, case 17 replays the stream if this player is still
	 * not playing.
	 */
	public void onCompletion(MediaPlayer mp) {
		isVideoCompletion = true;
		android.os.Message msg = new android.os.Message();
		msg.what = 17;
		msg.obj = mp;
		mHandler.sendMessageDelayed(msg, 5000);
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * Info codes 701 and 702 show the loading overlay and placeholder when the player is paused or
	 * the overlay is hidden; any other code while playing hides the overlay and clears the
	 * placeholder. The balloons reappear only on the public tab with the keyboard down.
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		isVideoCompletion = false;
		// 701 开始缓冲，702 缓冲结束
		if ((701 == what || 702 == what)) {
			if ((mp != null && !mp.isPlaying()) || (View.GONE == video_loading_layout.getVisibility())) {
				findViewById(R.id.chatroom_loading_progressbar).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.chatroom_loading_textview))
						.setText(getString(R.string.chatroom_res_video_loading));
				video_loading_layout.setVisibility(View.VISIBLE);
				suspended_layout.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
				setSuspended_layoutBg();
				if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100
						&& !isUpEditText)
					mPopularLoveLogic.showBalloon();
			}
		} else {
			if (mp != null && mp.isPlaying()) {
				if (!mPopularLoveLogic.isHideBalloon() && mChatroomTabsLogic.getCurrentChatType() == 100
						&& !isUpEditText)
					mPopularLoveLogic.showBalloon();
				suspended_layout.setBackgroundResource(android.R.color.transparent);
				video_loading_layout.setVisibility(View.GONE);
			}
		}
		return false;
	}

	/**
	 * Adds a nickname to the audience unless an entry with the same field 1 (user id) is present.
	 * Only names that pass isNickNamePattern are added, and then not when field 4 is "0" or field
	 * 1 equals the room id.
	 */
	private synchronized void optimizationAudienceList(String addUser) {
		boolean isAdd = true;
		String[] addUsers = addUser.split("@userid", -1);
		for (String addAudience : mTempList) {
			if (!TextUtils.isEmpty(addAudience)) {
				String[] addAudiences = addAudience.split("@userid", -1);
				if (addAudiences != null && addAudiences.length > 1 && addUsers.length > 1
						&& addAudiences[1].equals(addUsers[1]))
					isAdd = false;
			}
		}
		if (ChatroomUtil.isNickNamePattern(addUser)) {
			// 隐身用户和房主不加入观众名单
			if ("0".equals(addUsers[4]) || addUsers[1].equals(mChatroomRs.roomid))
				isAdd = false;
			if (isAdd)
				mTempList.add(addUser);
		}
	}

	/** 重新播放视频 */
	private synchronized void rePlayVideo() {
		// Synchronized so the network receiver and handler case 17 cannot rebuild the player at
		// the same time.
		releaseMediaPlayer();
		doCleanUp();
		playVideo();
	}

	/**
	 * Created in onCreate on the main thread, so every case runs on the UI thread; worker threads
	 * and callbacks send it numeric codes.
	 */
	private class RefreshHandler extends Handler {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:// 被踢退出房间
				// Shows the kicker's name from the message, then closes the room.
				if (msg.obj != null)
					myDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_tichuchatroom_time));
				finish();
				break;
			case 6:// 被禁言
				myDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_banchat));
				// 禁言倒计时
				if (mTimer != null)
					mTimer.cancel();
				mTimer = new Timer();
				// Every two seconds subtracts 2 from the stored ban time until it reaches 0, so a
				// 600-second ban reaches 0 after 300 ticks, about ten minutes.
				mTimer.schedule(new TimerTask() {
					public void run() {
						String banchatTime = SharePreferenceSave.getInstance(ChatroomActivity.this)
								.getParameterSharePreference("BANCHATTIME");
						int time = 0;
						if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
							time = Integer.parseInt(banchatTime);
							if (time > 0) {
								time = time - 2;
								SharePreferenceSave.getInstance(ChatroomActivity.this)
										.saveOnlyParameters("BANCHATTIME", String.valueOf(time));
							}
						}

					}
				}, 2000, 2000);

				break;
			case 7:
				whisper_layout.getLocationOnScreen(location_whisper_layout);
				break;
			case 8:
				if (populer_love_layout.getVisibility() == View.GONE) {
					// Room "10000" never shows the balloon layout.
					if (mChatroomRs != null && "10000".equals(mChatroomRs.roomid)) {
						findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
						populer_love_layout.setVisibility(View.GONE);
					} else {
						findViewById(R.id.has_balloon_layout).setVisibility(View.VISIBLE);
						populer_love_layout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 9:
				// Adds one to the popularity number shown on screen.
				int count = Integer.parseInt(ballooncount_chatroom_textview.getText().toString());
				ballooncount_chatroom_textview.setText(String.valueOf(count + 1));
				break;
			case 12:
				switchClickType(100);
				break;
			case 13:
				isRunExit = false;
				break;
			case 16: // 隐藏气球
				if (populer_love_layout.getVisibility() == View.VISIBLE) {
					findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
					populer_love_layout.setVisibility(View.GONE);
				}
				break;
			case 17:// 视频播放结束
				try {
					MediaPlayer mp = (MediaPlayer) msg.obj;
					if (mp != null && !mp.isPlaying() && isPlayVideo) {
						if (isNetConnection) {
							findViewById(R.id.chatroom_loading_progressbar).setVisibility(View.GONE);
							TextView chatroom_loading_textview = ((TextView) findViewById(R.id.chatroom_loading_textview));
							if ("10000".equals(mChatroomRs.roomid))
								chatroom_loading_textview.setVisibility(View.GONE);
							else {
								chatroom_loading_textview
										.setText(getString(R.string.chatroom_res_living_end));
								chatroom_loading_textview.setVisibility(View.VISIBLE);
							}
							if (mPopularLoveLogic != null)
								mPopularLoveLogic.hideBalloon();
						}
						rePlayVideo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 18:// 刷新余额
				resetGiftTotalValue();
				break;
			case 19:// 守护动画
				ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRs).playGuardianAnmi(
						ChatroomActivity.this, mChatroomRs, (String) msg.obj, mImageLoader,
						mOptions);
				break;
			case 20:
				guardiandefault_imageview.setVisibility(View.VISIBLE);
				break;
			case 21:
				guardiandefault_imageview.setVisibility(View.GONE);
				break;
			// Loads the car image named in field 8, caches it, and only then adds the "18" line to
			// the public list.
			case 22: {
				final String body = (String) msg.obj;
				final String[] ss = body.split("@userid", -1);
				if (ss.length > 8 && !TextUtils.isEmpty(ss[8])) {
					mImageLoader.loadImage(ss[8], mOptions, new ImageLoadingListener() {
						public void onLoadingStarted(String imageUri, View view) {
						}

						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							mImageLoader.getMemoryCache().put(ss[8], loadedImage);
							mPublicMessageList.add(body);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						}

						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				break;
			}
			case 23:
				// Adds a new count to the shown top-line count, for example 3 + 2 = 5; a total
				// above 0 shows the layout and non-numeric values are ignored.
				String topCountStr = (String) msg.obj;
				try {
					if (!TextUtils.isEmpty(topCountStr)) {
						int sendTopCount = Integer.parseInt(topCountStr);
						String mCurrentTopCountStr = topcount_textview.getText().toString();
						if (!TextUtils.isEmpty(mCurrentTopCountStr)) {
							int mCurrentTopCount = Integer.parseInt(mCurrentTopCountStr);
							if (sendTopCount + mCurrentTopCount > 0)
								topcount_layout.setVisibility(View.VISIBLE);
							else
								topcount_layout.setVisibility(View.GONE);
							topcount_textview.setText(String.valueOf(sendTopCount
									+ mCurrentTopCount));
						}
					}
				} catch (NumberFormatException e) {
				}
				break;
			}
		}
	}

	private void registerNetChange() {
		// Listens for network changes, calls, screen-on and two app-defined actions, with the
		// highest priority so it is handled early among ordered receivers.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction("RECONECTIONSUCCESS");
		intentFilter.addAction("BROADCASTCHATROOM");
		intentFilter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		registerReceiver(netConnectivityChangeReceiver, intentFilter);
	}

	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
	private boolean isVideoCompletion = false;
	private boolean isUpEditText = false;
	private boolean isNetConnection = true;

	/**
	 * Reacts to device events while the room is open: a change to a different connected network
	 * type replays the stream and rejoins the chat; screen-on replays; ringing or an active call
	 * releases the player; "BROADCASTCHATROOM" hands the room to the separate service.
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 切换网络
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						isNetConnection = network.isConnected();
						// 切换到网络
						if (networkName.equals(lastActiveNetworkName) || "networkName".equals(lastActiveNetworkName)) {
							lastActiveNetworkName = networkName;
						} else {
							lastActiveNetworkName = networkName;
							if (isNetConnection) {
								rePlayVideo();
								// Clearing the flag lets the first-presence notice run again after
								// the rejoin.
								isPresenceRun = false;
								reJoinChatRoom();
							}
						}
					} else {
						isNetConnection = false;
					}
				}

			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) { // 屏幕唤醒
				rePlayVideo();
			} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {// 去电
			} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED
					.equals(intent.getAction())) { // 电话监听
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					releaseMediaPlayer();
					doCleanUp();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					releaseMediaPlayer();
					doCleanUp();
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				}
			} else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {// 重连成功
			} else if ("BROADCASTCHATROOM".equals(intent.getAction())) { // 隐藏直播间，并播放视频
				startChatroomSeparateService();
			}
		}
	}

	/*** 启动单独视频Service */
	private void startChatroomSeparateService() {
		// Copies both message lists and the balloon state into a shared entity on the application
		// object, starts the separate service with it, and finishes. Setting isRoomSeparate first
		// makes onDestroy keep the chat room joined.
		isRoomSeparate = true;
		ChatroomSeparateEntity mChatroomSeparateEntity = new ChatroomSeparateEntity();
		mChatroomSeparateEntity.privateMessageList.addAll(mPrivateMessageList);
		mChatroomSeparateEntity.publicMessageList.addAll(mPublicMessageList);
		mChatroomSeparateEntity.mChatroomRs = mChatroomRs;
		mChatroomSeparateEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount = mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime = mPopularLoveLogic.getEachTime();

		((MyApplication) getApplication()).setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		Intent mChatroomSeparateIntent = new Intent(ChatroomActivity.this,
				ChatroomSeparateService.class);
		startService(mChatroomSeparateIntent);
		finish();
	}

	/** 重新加入聊天室 */
	private synchronized void reJoinChatRoom() {
		// Detaches the listeners from the old room, stops the chat connection through
		// ChatMessageService, and joins again; createMultiUserChat logs in anew when the
		// connection is missing or not authenticated.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat();
	}

	/** 发送本地信息 */
	private void sendLocalMsgToChatroom(String message) {
		// Feeds a copy of an outgoing body through the same listener and queue as received
		// messages, marked with LOCALMESSAGE, so handlerChatroomMessage shows it in the same way.
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	/** 是否已加入聊天室 */
	public boolean isConnectionChatroom() {
		// True only when a room object exists and reports itself joined.
		boolean isConn = false;
		if (muc != null && muc.isJoined())
			isConn = true;
		return isConn;
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}

	/*** 隐身切换为在线后重新加入聊天室 */
	public void changeStealthToOnline() {
		// Reloads the login record after a stealth change, updates the icon, rejoins under the new
		// nickname with the first-presence notice enabled again, and makes the game popup re-enter
		// with the new login.
		isPresenceRun = false;
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth))
			multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
		else
			multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);

		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}
	}

	/** 刷新送礼面板中的余额 */
	private void resetGiftTotalValue() {
		// Shows the current gold balance in balance_textview when that view is found; otherwise
		// nothing changes.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null) {
			TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
			if (balance_textview != null)
				balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
		}
	}

}
