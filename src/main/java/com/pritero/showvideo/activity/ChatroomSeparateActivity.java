/*
 * Runs one live video room screen: it plays the room's stream on a SurfaceView through a Vitamio
 * MediaPlayer, joins the room's XMPP multi-user chat through Smack, and shows public chat, private
 * chat, gifts, balloons and the audience list. onCreate takes its room data from an entity held by
 * the application object, builds the views in init, and then either joins at once through
 * createMultiUserChat or first asks the server through isEnterRoomHandler. Both packet listeners
 * only queue packets and start threads, and synchronized drain methods process the queues. Chat
 * bodies are strings split on "@userid" with a type code in field 0; handlerChatroomMessage routes
 * each into the public or private list, which is handed whole to ChatroomTabsLogic. Background
 * threads reach the UI through RefreshHandler message codes, and startChatroomSeparateService
 * passes the room's state back to the application and sets isRoomSeparate so that onDestroy keeps
 * the chat joined.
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
import java.util.HashMap;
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
 * 聊天室
 */
public class ChatroomSeparateActivity extends MyMainAcitvity implements MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
	// 视频的分辨率是否已经被检测到
	private boolean mIsVideoSizeKnown = false;
	// 视频是否已准备好播放
	private boolean mIsVideoReadyToBePlayed = false;
	// mediaPlayer
	private MediaPlayer mMediaPlayer;
	// surfaceView
	private SurfaceView surfaceView;
	/**
	 * Holder of surfaceView. init gives it a fixed 320x240 RGBA_8888 buffer, playVideo attaches
	 * the player to it, and startVideoPlayback resizes it to the decoded video size.
	 */
	private SurfaceHolder holder;
	/**
	 * Set by onVideoSizeChanged from the stream and reset to 0 by doCleanUp before each new player
	 * is built.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	// 开通守护提示音
	private android.media.MediaPlayer mediaPlayer;
	public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";
	// 视频地址
	private String path;
	private boolean isPlay = false;
	/**
	 * Toggled by taps on the video surface. When true, the top bar and the attention/volume
	 * overlay are showing and the float logic's scrolling broadcast view is hidden.
	 */
	private boolean isPlayvideoOnclick = false;
	//
	private ChatroomTabsLogic mChatroomTabsLogic;
	// 消息体管理类
	private ChatroomMessageManager mMessageManager;
	/**
	 * Chat handle assigned on a worker thread by createMultiUserChat. It is null until the first
	 * join finishes and is replaced on every rejoin, so each send path checks for null or catches
	 * the failure.
	 */
	private MultiUserChat muc;
	private LinkedBlockingQueue<String> mTempList = new LinkedBlockingQueue<String>();
	/**
	 * Raw message bodies for the public tab, first filled from the entity held by the application.
	 * After each add the whole queue is passed again to mChatroomTabsLogic.setPublicMessageList.
	 */
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	/**
	 * Raw bodies for the private tab, filled and pushed the same way as the public list.
	 * startChatroomSeparateService copies both queues when the room is detached.
	 */
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
	// Handler 类
	private Handler mHandler;
	// 私聊对象信息
	private String privateUserInfo = "";
	/**
	 * Static flag read by onPause: while true, pausing releases the video player. Code that opens
	 * another screen from this room sets it to false first so playback is not torn down, and
	 * onResume sets it back to true.
	 */
	public static boolean isPressEnter = true;
	/**
	 * True while the text keyboard mode is active and the emoji panel is closed. controllKeyHeader
	 * sets it false when it opens a panel, and onKeyDown and shutdownKeyboardFace use it to decide
	 * between closing a panel and exiting.
	 */
	private boolean isHeaderPage = true;
	// 按钮
	private Button chatroom_face_btn, multifunction_btn;
	private FaceListAdapter mFaceListAdapter;
	private EditText send_msg;
	private LinearLayout textinput_layout, multifunction_layout;
	private Button send, chatroom_gift_btn;
	// 表情布局
	private RelativeLayout chatroom_layout, chatroom_face_layout;
	private LinearLayout whisper_layout;
	/**
	 * Screen position of the input area, recorded 2 seconds after init by handler case 7. It is
	 * the baseline the global layout listener compares against to tell when the keyboard has
	 * pushed the input area up.
	 */
	private int[] location_whisper_layout = new int[2];
	private RelativeLayout chatroom_end_relative;
	//
	private TextView titleTextView;
	private Button leftBtn;
	/**
	 * Starts true, so the presence handler skips its one-time public refresh.
	 * changeStealthToOnline and a network switch set it false, so the next presence packet runs
	 * that refresh and the level-effect send once more.
	 */
	private boolean isPresenceRun = true;
	/**
	 * Double-press-to-exit flag. The first back press sets it and handler case 13 clears it 2
	 * seconds later.
	 */
	private boolean isRunExit = false;
	/**
	 * When false, showGiftShuaBingScreen stops adding its repeated gift rows. The final back press
	 * clears it and onResume sets it again.
	 */
	private boolean isRunShowChatMessage = true;

	private ImageView guardiandefault_imageview;
	private boolean isPlayVideo = true;
	/**
	 * Entry-check reply stored by setIsEnterChatroomInfo. Its activityurl is opened when the
	 * activity icon is tapped.
	 */
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private ImageView activityicon_imageview;

	private LoginEntity mLoginEntity;
	private SharePreferenceSave mSave;
	private String myNickName;

	/**
	 * Set only by startChatroomSeparateService. It tells onDestroy to keep the chat joined and to
	 * skip the audience exit logic because the room is being handed off.
	 */
	private boolean isRoomSeparate = false;
	/***************** PresencePacket 逻辑 ********************/
	// 记录进出房间的Presence包
	private LinkedBlockingQueue<Packet> mPresencePacketQueue = new LinkedBlockingQueue<Packet>();
	// 用来区分第一次进入房间与不是第一次，第一次提交判断是否进入房间给服务器
	private boolean isFirstEnterRoom = true;

	// 进出房间包Listener
	PacketListener chatroomPresentListener = new PacketListener()
	{
		// Runs on Smack's packet thread. It only queues the packet and starts a new thread, so
		// that thread never waits on the synchronized handlerChatroomPresence.
		@Override
		public void processPacket(Packet packet)
		{
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// The packet is queued before the drain call. A drain already running in
					// another thread can take it, in which case this thread's call finds an empty
					// queue and does nothing.
					mPresencePacketQueue.add(packet);
					handlerChatroomPresence();

				}
			}).start();

		}
	};
	private ImageView balloon_imageview;// 气球
	// 队列开关
	private boolean isChatroomPresenceRun = false;
	// 上一次活跃网络连接名称
	private static String lastActiveNetworkName = "networkName";

	/******************************** Listener **********************************/
	private boolean isChatroomMessageRun = false;
	/**
	 * Incoming and locally built messages waiting for handlerMulitChatroomMessage. It is drained
	 * in batches.
	 */
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();

	/**
	 * Also called directly by sendLocalMsgToChatroom with messages carrying the LOCALMESSAGE
	 * property, so the user's own sends go through the same routing as server packets.
	 */
	PacketListener chatroomMessageListener = new PacketListener()
	{

		@Override
		public void processPacket(Packet packet)
		{

			// The listener is registered with addMessageListener, so its packets are cast to
			// Message. The drain then runs on a fresh thread for each packet.
			Message message = (Message) packet;
			chatroomMessageQueue.add(message);
			new Thread()
			{

				@Override
				public void run()
				{
					handlerMulitChatroomMessage();

				}

			}.start();

		}
	};
	/**
	 * Stops a second guardian sound from starting while one plays. It is set after start()
	 * succeeds and cleared by the completion listener.
	 */
	private boolean isPlayGuardian = false;
	/**
	 * Login experience level, parsed again on each balloon send. It stays at its last value when
	 * the entity's field is empty, and it is appended to balloon and level messages.
	 */
	private int experiencelevel = 0;
	private PopularLoveLogic mPopularLoveLogic;
	/**
	 * Set by onCompletion and cleared by the next onInfo callback. While true, the layout listener
	 * and switchClickType do not show the balloon panel over an ended stream.
	 */
	private boolean isVideoCompletion = false;
	/***************** PresencePacket 逻辑 ********************/
	private ImageView chatroom_attention_imageview, chatroom_volume_imageview;
	/**
	 * Mute state toggled by the volume icon. Muting sets both channels to 0.0 and unmuting sets
	 * them to 1.0.
	 */
	private boolean isVolumeMute = false;
	private ChatroomRsEntity mChatroomRs;
	private LinearLayout attendvolume_layout, topcount_layout, populer_love_layout;
	private TextView topcount_textview, ballooncount_chatroom_textview;
	private RelativeLayout suspended_layout, video_loading_layout, top_layout;
	/**
	 * Set by the layout listener when the input area has moved more than 200 px above its
	 * baseline. onInfo then leaves the balloon hidden.
	 */
	private boolean isUpEditText = false;

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// If the Vitamio native libraries are not ready, checkVitamioLibs returns false and
		// onCreate stops before any layout or chat setup.
		super.onCreate(savedInstanceState);
		if (!LibsChecker.checkVitamioLibs(this))
		{
			return;
		}
		setContentView(R.layout.activity_chatroom);
		// Dialog helper, handler and login entity must exist before anything below, because the
		// message manager, init and the click paths all use them.
		myDialog = MyDialog.getInstance();
		mHandler = new RefreshHandler();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// 聊天信息管理工具类
		mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
		// Preference store used here for the ban timer, the gift display mode and the display
		// width read by chatroomLayoutAdapter.
		mSave = new SharePreferenceSave(this);
		// Servie 传递过来的数据
		MyApplication mMyApplication = (MyApplication) getApplication();
		// Room data comes only from this application-held entity and no intent extras are read. If
		// it or its mChatroomRs is null, the screen stays as a bare layout with no views wired and
		// no chat.
		ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmService2ChatroomEntity();
		if (mChatroomSeparateEntity != null)
		{
			if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.mChatroomRs != null)
			{
				mChatroomRs = mChatroomSeparateEntity.mChatroomRs;
				if (mChatroomSeparateEntity.publicMessageList != null)
				{
					mPublicMessageList.addAll(mChatroomSeparateEntity.publicMessageList);
				}
				if (mChatroomSeparateEntity.privateMessageList != null)
				{
					mPrivateMessageList.addAll(mChatroomSeparateEntity.privateMessageList);
				}
				// When the entity is marked as having new messages, handler case 15 runs after 600
				// ms and asks the tab logic to run its code-1 private-message handling.
				if (mChatroomSeparateEntity.isNewMessage)
				{
					mHandler.sendEmptyMessageDelayed(15, 600);
				}
				// 初始化气球
				mPopularLoveLogic = PopularLoveLogic.getInstance(this, mChatroomRs);
				// 有气球帧数
				if (mChatroomSeparateEntity.mBalloonFrameCount > 0 || mChatroomSeparateEntity.mHasBalloonCount > 0
						|| mChatroomSeparateEntity.mCount > 0 || mChatroomSeparateEntity.mEachTime > 0)
				{
					// Balloon state carried over from the service is restored only if at least one
					// counter is positive. For example, mHasBalloonCount 3 with the others 0 is
					// restored, while all zeros keep PopularLoveLogic's defaults.
					mPopularLoveLogic.setBalloonInfo(mChatroomSeparateEntity.mHasBalloonCount,
							mChatroomSeparateEntity.mBalloonFrameCount, mChatroomSeparateEntity.mCount,
							mChatroomSeparateEntity.mEachTime);
				}
				mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRs);
				// init must follow the assignment of mChatroomRs and mPopularLoveLogic, because it
				// reads room fields and initSuspended calls mPopularLoveLogic.sendPopularLove.
				init();
				// Clears the stored ban time to "0" on entry. The send button blocks while this
				// value parses to more than zero.
				mSave.saveOnlyParameters("BANCHATTIME", "0");
				// Gift display mode read from preferences: "0" selects the folded single row and
				// any other value the repeated slide rows in handlerGiftFoldLogic.
				KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");
				// 给服务器请求 进入房间与 离开房间
				String tichuRoom = SharePreferenceSave.getInstance(this).getParameterSharePreference(
						"TICHUCHATROOM");
				// An empty or "null" kicked-room record means a direct join. A record containing
				// this room id sends the server check first (isEnterRoomHandler(true)), which
				// joins only if the reply says so. Any other record also joins directly.
				if (TextUtils.isEmpty(tichuRoom) || "null".equals(tichuRoom))
				{
					createMultiUserChat();
				}
				else if (tichuRoom.contains(mChatroomRs.roomid))
				{
					isEnterRoomHandler(true);
				}
				else
				{
					createMultiUserChat();
				}
				// 广播接收器
				registerNetChange();
				// The network receiver is registered only on this path, which is why onDestroy
				// checks the receiver for null before unregistering.
				MyApplication.getInstance().setActivity(this);
			}
		}

	}

	/**
	 * Click dispatcher for every view given this activity as listener. Most actions need a login
	 * and otherwise show the login overlay through isShowUnRegLogin(true).
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// Each tap on the video shows or hides the top bar and the attention/volume overlay
		// together, and sets the float logic's scroll view to the opposite state.
		case R.id.surfaceView:
		{
			if (!isPlayvideoOnclick)
			{
				top_layout.setVisibility(View.VISIBLE);
				attendvolume_layout.setVisibility(View.VISIBLE);
				isPlayvideoOnclick = true;
				if (mUyiChatroomFloatLogic != null)
				{
					mUyiChatroomFloatLogic.setIsShowScrollView(false);
				}
			}
			else
			{
				top_layout.setVisibility(View.GONE);
				attendvolume_layout.setVisibility(View.GONE);
				isPlayvideoOnclick = false;
				if (mUyiChatroomFloatLogic != null)
				{
					mUyiChatroomFloatLogic.setIsShowScrollView(true);
				}
			}
		}
			break;
		case R.id.chatroom_attention_imageview:// 关注
		{
			if (mLoginEntity != null)
			{
				ChatroomUtil.getInstance(this, mChatroomRs).requestAttenion(mChatroomRs, true);
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.chatroom_volume_imageview:// 关闭视频声音
		{
			// Needs a live player. With none, the tap changes neither the icon nor the state.
			if (mMediaPlayer != null)
			{
				if (isVolumeMute)
				{
					isVolumeMute = false;
					mMediaPlayer.setVolume(1.0f, 1.0f);
					chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_on_img);
				}
				else
				{
					isVolumeMute = true;
					mMediaPlayer.setVolume(0.0f, 0.0f);
					chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_off_img);
				}
			}
		}
			break;
		case R.id.topcount_layout:// 贡献列表
		{
			// The contribution list is shown even to guests. mLoginEntity may be null here.
			UpTopLinePopLogic.getInstance(this).showPopupWindow(mChatroomRs, mLoginEntity);
		}
			break;
		case R.id.activityicon_imageview:
		{
			// Opens the activity page only after the entry check has returned a non-empty URL.
			if (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.activityurl))
			{
				UyiRoomUrlPopLogic.getInstance(this).showPopupWindow(mIsEnterChatroomEntity.activityurl);
			}
		}
			break;
		case R.id.leftBtn:// 退出本视频
		{
			// Hides the keyboard before finish so it does not stay up over the next screen.
			SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(v);
			finish();
		}
			break;
		case R.id.rightBtn:
		{
			// Stops any separate-room service already running, then starts a new one for this
			// room. startChatroomSeparateService also finishes this activity.
			Intent intent5 = new Intent(this, ChatroomSeparateService.class);
			stopService(intent5);
			startChatroomSeparateService();
		}
			break;
		case R.id.indiana_layout:
		{
			if (mLoginEntity != null)
			{
				// Collapses the emoji and multifunction panels and marks the next pause as
				// intentional so onPause keeps the player.
				shutMultifunction(true);
				isPressEnter = false;
				startActivity(new Intent(this, UyiIDGoodsActivity.class));
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.love_imageview:
		{
			if (mLoginEntity == null)
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.multifunction_btn:
		{
			// A user in stealth mode ("1") is first asked, through a confirm dialog, to become
			// visible. On confirm ChatroomUtil requests the name change, and the multifunction
			// panel is not opened.
			if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth))
			{
				myDialog.getAlertDialog(this, getString(R.string.chatroom_res_cancelstealth),
						getString(R.string.chatroom_res_stealthchangeonline), null, true, new UyiCommonCallBack()
						{

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason)
							{
								if (isSuccess)
								{
									ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs)
											.requestMStealthName(ChatroomSeparateActivity.this, mLoginEntity);
								}
							}
						});
			}
			else
			{
				// Closes the emoji panel and keyboard but leaves the multifunction panel as is
				// (false). The toggle then runs 100 ms later on the main thread, after the
				// keyboard hide request.
				shutMultifunction(false);
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (multifunction_layout.getVisibility() == View.VISIBLE)
						{
							multifunction_layout.setVisibility(View.GONE);
						}
						else
						{
							multifunction_layout.setVisibility(View.VISIBLE);

						}
					}
				}, 100);
			}
		}
			break;

		case R.id.send_msg:
		{

			if (mLoginEntity != null)
			{
				// Tab type 100 is public chat and 101 is private chat. A junior stealth user
				// cannot type in public, and private typing needs the permission
				// ChatroomUtil.isPrivateChatroom reports.
				if (mChatroomTabsLogic.getCurrentChatType() == 100
						&& ChatroomUtil.isJuniorStealth(mLoginEntity))
				{
					myDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
				}
				else if (mChatroomTabsLogic.getCurrentChatType() == 101
						&& !ChatroomUtil.getInstance(this, mChatroomRs).isPrivateChatroom())
				{
					myDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
				}
				else
				{

					// The input box is created non-focusable in init. Focus is granted only here
					// after the checks pass, and gaining focus makes its focus listener open the
					// keyboard.
					send_msg.setFocusable(true);
					send_msg.setFocusableInTouchMode(true);
					send_msg.requestFocus();
					// Typing hides the balloon panels and closes the emoji and multifunction
					// panels, and the emoji button shows its unselected image.
					populer_love_layout.setVisibility(View.GONE);
					findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
					isHeaderPage = true;
					chatroom_face_layout.setVisibility(View.GONE);
					multifunction_layout.setVisibility(View.GONE);
					chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				}
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.chatroom_face_btn:
		{

			if (mLoginEntity != null)
			{
				// In private chat without permission, the emoji panel is closed and the keyboard
				// hidden instead of toggled.
				if (mChatroomTabsLogic.getCurrentChatType() == 101
						&& !ChatroomUtil.getInstance(this, mChatroomRs).isPrivateChatroom())
				{
					chatroom_face_layout.setVisibility(View.GONE);
					SystemControllerUtil.getInstance(this).shutdownKeybroad(chatroom_face_layout);
					myDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
				}
				else
				{
					populer_love_layout.setVisibility(View.GONE);
					findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
					// isHeaderPage picks the direction: true opens the emoji panel, false returns
					// to the keyboard.
					controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
				}
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.chatroom_gift_btn:
		{
			if (mLoginEntity != null)
			{
				// An empty recipient is passed. The gift popup decides the target, and the
				// callback gets it back as mSendTo.
				sendgiftshowPopwindow("");
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.send:
		{
			if (mLoginEntity != null)
			{
				// The stored value is in seconds. A ban message stores 600, so the toast reports
				// 600 / 60 = 10.
				String banchatTime = SharePreferenceSave.getInstance(this).getParameterSharePreference(
						"BANCHATTIME");
				// A non-numeric stored value throws NumberFormatException here, and that error,
				// like any other runtime failure from the send, is reported as a failed send
				// followed by a chat reset.
				try
				{
					if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)
							&& Integer.parseInt(banchatTime) > 0)
					{
						myDialog.getToast(
								this,
								String.format(getString(R.string.chatroom_res_banchat_time),
										Integer.parseInt(banchatTime) / 60));
					}
					else if (mChatroomTabsLogic.getCurrentChatType() == 100
							&& ChatroomUtil.isJuniorStealth(mLoginEntity))
					{
						myDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
					}
					else
					{
						sendChatMessage();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
					resetMultiUserChat();
				}
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.openguardian_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				isPressEnter = false;
				// Kept in a field so onActivityResult can pass back the guardian option the user
				// picked on another screen.
				mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this, mChatroomRs);
				mUyiGuardianPopLogic.showPopupWindow();
			}
			else
			{
				isShowUnRegLogin(true);
			}

		}
			break;
		case R.id.sendredenvelopes_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				SendRedEnvelopesPopLogic.getInstance(this, mChatroomRs).showPopupWindow();
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.sendbroadcast_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				// On success with text, the broadcast goes out through the float logic. The
				// keyboard is then hidden 50 ms later from a Timer thread.
				SendBroadcastPopLogic.getInstance(this, mChatroomRs, new UyiCommonCallBack()
				{
					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason)
					{
						if (isSuccess)
						{
							if (!TextUtils.isEmpty(successDes))
							{
								if (mUyiChatroomFloatLogic != null)
								{
									mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(
											myNickName, mChatroomRs, successDes));
								}

								// The Timer task runs off the main thread and only asks
								// SystemControllerUtil to hide the keyboard for
								// sendbroadcast_layout.
								new Timer().schedule(new TimerTask()
								{
									@Override
									public void run()
									{
										SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(
												sendbroadcast_layout);
									}
								}, 50);
							}
						}
					}
				}).showPopupWindow();
			}
			else
			{
				isShowUnRegLogin(true);
			}

		}
			break;
		case R.id.carposition_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				CarPositionPopLogic.getInstance(this, mChatroomRs).showPopupWindow();
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.dropegg_game_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				mUyiGameViewPopLogic.showPopupWindow();
			}
			else
			{
				isShowUnRegLogin(true);
			}

		}
			break;
		case R.id.exchange_layout:// 积分兑换
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				isPressEnter = false;
				startActivity(new Intent(this, IntegralMallActivity.class));
			}
			else
			{
				isShowUnRegLogin(true);
			}

		}
			break;
		case R.id.recharge_layout:
		{
			if (mLoginEntity != null)
			{
				shutMultifunction(true);
				// Recharge needs the host's user id. Without it the method returns after the
				// panels are already collapsed.
				if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.userid))
				{
					return;
				}
				isPressEnter = false;
				Intent intent = new Intent(this, PayStyleActivity.class);
				intent.putExtra("friendid", mChatroomRs.userid);
				startActivity(intent);
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		case R.id.userinfo_layout:
		{
			if (mLoginEntity != null)
			{
				isPressEnter = false;
				// Opens the host's profile. isPressEnter is cleared first so the stream survives
				// the trip.
				startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra(
						"friendid", mChatroomRs.userid));
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
			break;
		default:
			break;
		}
	}

	private View mUnreglogin;
	private ImageView love_imageview;
	public MyDialog myDialog;
	private Button rightBtn;
	private String redEnvelopesMessage;
	private LinearLayout carposition_layout, dropegg_game_layout, sendredenvelopes_layout, exchange_layout,
			indiana_layout, sendbroadcast_layout, recharge_layout, openguardian_layout;
	private UyiGameViewPopLogic mUyiGameViewPopLogic;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	private CarPositionPopLogic mCarPositionPopLogic;
	public static String KEY_ROOMGIFTSPECIAL = "1";

	/**
	 * Decides how many balloons to send and hands the count to PopularLoveLogic. Type "1" is a tap
	 * on the balloon icon, type "2" comes from receiving a special gift, and any other type sends
	 * 1. Callers check for a login first because mLoginEntity is read without a null check.
	 */
	private synchronized void onclickPopulerLoveLogic(String type, float x, float y)
	{
		if (mPopularLoveLogic != null)
		{
			// An empty level keeps the previous experiencelevel, and an unparsable one resets it
			// to 0.
			if (!TextUtils.isEmpty(mLoginEntity.experiencelevel))
			{
				try
				{
					experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
				}
				catch (Exception e1)
				{
					experiencelevel = 0;
				}
			}
			// Balloons currently held. It caps both the tap amount and the send-all amount.
			int mCurrentBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
			// 单击类型为 1
			int mSendCount = 1;
			if ("1".equals(type))
			{
				// Levels up to 10 may send 1 balloon per tap, and each level above 10 adds one. At
				// level 13 the limit is 1 + (13 - 10) = 4: holding 2 sends 2, holding 7 sends 4.
				int mLimitCount = 1;
				if (experiencelevel >= 11)
				{
					mLimitCount = 1 + (experiencelevel - 10);
				}
				if (mCurrentBalloonCount >= mLimitCount)
				{
					mSendCount = mLimitCount;
				}
				else
				{
					mSendCount = mCurrentBalloonCount;
				}
			}
			else if ("2".equals(type))
			{
				// Type "2" sends every balloon held, even zero.
				mSendCount = mCurrentBalloonCount;
			}
			// The callback receives the sent count as a string and builds the type-15 room
			// message. A level change arrives through updateExperienceLevel.
			mPopularLoveLogic.onclickPopulerLoveLayout(new PopularLovelCallBack()
			{

				@Override
				public void sendPopularLoveMessage(String count)
				{
					// 送气球消息包
					int mCount = 1;
					try
					{
						mCount = Integer.parseInt(count);
					}
					catch (Exception e)
					{
					}
					try
					{
						String popularLoveStr = "";
						// Type-15 body: sender nickname, text and level, with the count appended
						// only when above one. For count 3 the fields are "15", nickname,
						// "送出3个气球", level, "3".
						if (mCount <= 1)
						{
							popularLoveStr = "15" + "@userid" + myNickName
									+ "@userid" + "送出1个气球"
									+ "@userid" + experiencelevel;
						}
						else
						{
							popularLoveStr = "15" + "@userid" + myNickName
									+ "@userid" + "送出" + mCount + "个气球"
									+ "@userid" + experiencelevel + "@userid"
									+ mCount;
						}
						// The local copy is routed before the network send. If the send throws,
						// the message still shows and the exception is only printed.
						sendLocalMsgToChatroom(popularLoveStr);
						muc.sendMessage(popularLoveStr);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void updateExperienceLevel(int currentLevel, String time)
				{
					try
					{
						// Type-16 level notice. Sub-field "3" is used here for the experience
						// level, while the gift path sends "2" and "1" for talent and riches
						// levels.
						muc.sendMessage("16" + "@userid" + myNickName
								+ "@userid" + "3" + "@userid" + currentLevel
								+ "@userid" + myNickName);
					}
					catch (XMPPException e)
					{
						e.printStackTrace();
					}

				}
			}, x, y, mSendCount);
		}
	}

	/**
	 * 显示送礼物界面
	 */
	public void sendgiftshowPopwindow(final String sendto)
	{
		// Opens the gift popup. The callback runs the sends on a worker thread, spacing the
		// broadcast, gift, lucky-win and level messages about 100 ms apart.
		SendGiftPopView.getInstance(this).showPopupWindow(mChatroomRs, sendto, new GoodsListCallBack()
		{
			@Override
			public void sendgiftCallBack(int count, String mSendTo, GoodsListRsEntity mGoodsListEntity,
					SendGiftByTypeRs sendGiftByTypeRs)
			{
				// Lucky results and new levels are read before the thread starts.
				final ArrayList<SendGiftByTypeRsEntity> mLuckyGoods = sendGiftByTypeRs.list;
				final String mTalentLevel = sendGiftByTypeRs.talentlevel;
				final String mRichesLevel = sendGiftByTypeRs.richeslevel;
				new Thread()
				{
					@Override
					public void run()
					{
						// Gives this worker thread a Looper; loop() is never called, so no
						// messages are processed on it.
						Looper.prepare();
						// Handler case 18 reloads the login entity and refreshes the balance view
						// 200 ms later.
						mHandler.sendEmptyMessageDelayed(18, 200);
						try
						{
							// The room-wide float broadcast goes out only when issbcast is "1" or
							// "2" and the product's ptype is not "2".
							if (sendGiftByTypeRs != null
									&& ("1".equals(sendGiftByTypeRs.issbcast) || "2"
											.equals(sendGiftByTypeRs.issbcast))
									&& !"2".equals(mGoodsListEntity.ptype))
							{
								mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.sendGiftFloatMessage(
										myNickName, mSendTo, count, mGoodsListEntity.productid, mChatroomRs,
										sendGiftByTypeRs.issbcast));
							}
							Thread.sleep(100);
							String sendGiftStr = "";
							// Gift type code: "5" by default and "4" when ptype is "2".
							// handlerChatroomMessage handles both codes the same way.
							String goodsType = "5";
							if ("2".equals(mGoodsListEntity.ptype))
							{
								goodsType = "4";
							}
							// sgifttype "4" puts the returned getintegral in the last field, and
							// other gifts put "1个" plus the product name there.
							if ("4".equals(mGoodsListEntity.sgifttype))
							{
								sendGiftStr = goodsType + "@userid" + myNickName
										+ "@userid" + mSendTo + "@userid"
										+ count + "@userid" + mGoodsListEntity.productid
										+ "@userid" + sendGiftByTypeRs.getintegral;
							}
							else
							{
								sendGiftStr = goodsType + "@userid" + myNickName
										+ "@userid" + mSendTo + "@userid"
										+ count + "@userid" + mGoodsListEntity.productid
										+ "@userid" + "1个" + mGoodsListEntity.pname;
							}
							sendLocalMsgToChatroom(sendGiftStr);
							// Case 12 switches the tabs back to public chat so the sender sees the
							// gift row.
							mHandler.sendEmptyMessage(12);
							muc.sendMessage(sendGiftStr);

						}
						catch (XMPPException e1)
						{
							e1.printStackTrace();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// 中奖发送
						try
						{
							Thread.sleep(100);
							// Each lucky result is looked up in the cached gift list by product
							// id. A missing entry throws inside this try and stops the remaining
							// lucky messages.
							if (mLuckyGoods != null && mLuckyGoods.size() > 0)
							{
								HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
								for (int i = 0; i < mLuckyGoods.size(); i++)
								{
									GoodsListRsEntity mLuckyEntity = mGoodsMap.get(mLuckyGoods.get(i).productid);
									// The product is computed before it is joined to the text, so
									// lukeyvalue "5" with pvalue "10" gives "...中奖5倍，获得50币...".
									String luckyGoodsStr = "@userid" + myNickName
											+ "@userid" + mLuckyEntity.pname + "中奖"
											+ mLuckyGoods.get(i).lukeyvalue + "倍，获得"
											+ Integer.parseInt(mLuckyGoods.get(i).lukeyvalue)
											* Integer.parseInt(mLuckyEntity.pvalue)

											+ "币" + "@userid" + mLuckyEntity.productid
											+ "@userid" + mLuckyGoods.get(i).lukeyvalue;
									// The same tail is shown locally as type 14, sent to the room
									// as type 13, and broadcast as type 4 when isslukeybcast is
									// "1".
									sendLocalMsgToChatroom("14" + luckyGoodsStr);
									muc.sendMessage("13" + luckyGoodsStr);
									// isslukeybcast：1 判断是否广播出幸运值
									if ("1".equals(mLuckyGoods.get(i).isslukeybcast)
											&& mUyiChatroomFloatLogic != null)
									{
										mUyiChatroomFloatLogic.sendBroadcast("4" + luckyGoodsStr);
									}
								}
							}
						}

						catch (Exception e)
						{
							e.printStackTrace();
						}
						try
						{
							Thread.sleep(100);
							// A level of -1 means unchanged and is not announced. A non-numeric
							// level skips both announcements without a message.
							int talentlevelCount = Integer.parseInt(mTalentLevel);
							int richeslevelCount = Integer.parseInt(mRichesLevel);
							if (talentlevelCount != -1)
							{
								muc.sendMessage("16" + "@userid" + myNickName
										+ "@userid" + "2" + "@userid"
										+ talentlevelCount + "@userid" + mSendTo);
							}
							if (richeslevelCount != -1)
							{
								muc.sendMessage("16" + "@userid" + myNickName
										+ "@userid" + "1" + "@userid"
										+ richeslevelCount + "@userid" + mSendTo);
							}
						}
						catch (NumberFormatException e)
						{
						}
						catch (XMPPException e1)
						{
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}.start();
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		isRunShowChatMessage = true;
		if (!isPressEnter)
		{
			isPressEnter = true;
		}

		// 用户进入房间直接请求是否关注
		ChatroomUtil.getInstance(this, mChatroomRs).requestAttenion(mChatroomRs, false);
		// Balloon state is checked again on each return, because another screen may have run while
		// the balloon was supposed to stay hidden.
		if (mPopularLoveLogic.isHideBalloon())
		{
			mPopularLoveLogic.hideBalloon();
		}
		// The login can change while another screen is open, so the login overlay, balloon image
		// and stealth icon are refreshed here.
		if (mLoginEntity != null)
		{
			mUnreglogin.setVisibility(View.GONE);
			// The balloon icon follows the user's experience level. A guest gets the first image
			// of POPULARBALLOON.
			balloon_imageview.setBackgroundResource(UyiBalloonLogic
					.getPBalloonSourceId(mLoginEntity.experiencelevel));
			if ("1".equals(mLoginEntity.isonstealth))
			{
				multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
			}
			else
			{
				multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
			}

		}
		else
		{
			balloon_imageview.setBackgroundResource(UyiBalloonLogic.POPULARBALLOON[0]);
			mUnreglogin.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Handles two results: a login from the unregistered-login overlay, which restarts the room as
	 * a logged-in user, and a guardian choice passed to the guardian popup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 未登录界面登录后返回，重新进入房间
		if (UnregloginView.KEY_UNREGLOGIN_BACK == resultCode)
		{
			// Only a login that actually produced an entity restarts the room. The player is
			// released and this instance finishes before the new one starts.
			mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
			if (mLoginEntity != null)
			{
				releaseMediaPlayer();
				doCleanUp();
				finish();
				isPressEnter = false;
				Intent intent = new Intent(this, ChatroomSeparateActivity.class);
				intent.putExtra("chatroomRs", mChatroomRs);
				startActivity(intent);
			}
		}
		else if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE)
		{
			// The guardian option and its type arrive as extras under "constellation" and
			// "constellationtype".
			Bundle mBundle = data.getExtras();
			if (mBundle != null && mUyiGuardianPopLogic != null)
			{
				mUyiGuardianPopLogic.setGuardianInfo((SelectGuardianListEntity) mBundle.get("constellation"),
						(String) mBundle.get("constellationtype"));
			}
		}
	}

	/**
	 * 初始化布局
	 */
	private void init()
	{
		// Creates the tab logic with a handler for taps on links inside chat rows. A link's text
		// is split on "@userid" to decide what to open.
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity, mChatroomRs, new CollectURLNameCallBack()
		{
			/**
			 * 点击聊天内容中的链接：广播进入其他房间、查看我的座驾或与该用户私聊
			 */
			@Override
			public boolean clickableSpan(String urlName)
			{
				if (mLoginEntity != null && !TextUtils.isEmpty(urlName))
				{
					final String[] urlNames = urlName.split("@userid");
					// Field 0 "9" marks a room broadcast. After the user confirms, enterOtherRoom
					// switches to the room it names.
					if (urlNames != null && urlNames.length > 1 && "9".equals(urlNames[0]))
					{
						final ChatroomRsEntity entity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
						String enterroomCode = String.format(
								getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + entity.username
										+ "〗");
						MyDialog.getInstance().getAlertDialog(
								ChatroomSeparateActivity.this,
								getString(R.string.userinfo_res_broadcastreturn),
								enterroomCode,
								null,
								true,
								new UyiCommonCallBack()
								{
									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason)
									{
										if (isSuccess)
										{
											enterOtherRoom(entity, null);

										}
									}
								});
					}
					else if (urlName.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR))
					{
						// The link made from the user's own id plus KEY_MYCAR opens the car popup
						// and requests the cars parked in the room.
						if (mCarPositionPopLogic != null)
						{
							mCarPositionPopLogic.showPopupWindow();
							mCarPositionPopLogic.requestParCarByRoom();
						}
					}
					else
					{
						// Any other link is an audience nickname whose field 1 is the user id.
						// Tapping one's own name shows a toast instead of starting a private chat.
						String[] chatroomUserNames = urlName.split("@userid");
						// 对象为自己不执行私聊
						if (!mLoginEntity.userid.equals(chatroomUserNames[1]))
						{
							// 创建副本
							ArrayList<String> mCurrentUserlist = new ArrayList<String>();
							// Snapshot of the audience queue, because presence threads may change
							// mTempList during the lookup.
							mCurrentUserlist.addAll(mTempList);
							// isExistAudienceList
							if (ChatroomUtil.isExistAudienceList(urlName, mCurrentUserlist,
									mChatroomRs.roomid))
							{
								changePrivateUser(urlName);
							}
							else
							{
								// A user missing from the list may still be in the room in stealth
								// mode, which isStealthUser recognises from the nickname.
								if (ChatroomUtil.isStealthUser(urlName))
								{
									changePrivateUser(urlName);
								}
								else
								{
									myDialog.getToast(ChatroomSeparateActivity.this,
											getString(R.string.chatroom_res_userleavechatroom));
								}
							}
						}
						else
						{
							myDialog.getToast(ChatroomSeparateActivity.this,
									getString(R.string.chatroom_res_selectotheraudience));
						}
					}
				}
				else
				{
					isShowUnRegLogin(true);
				}
				// Every path returns false.
				return false;
			}
		});
		// The unregistered-login overlay is added on top of the room layout and stays hidden until
		// isShowUnRegLogin(true).
		chatroom_layout = (RelativeLayout) findViewById(R.id.chatroom_layout);
		mUnreglogin = UnregloginView.getInstance(this).getUnregloginView();
		chatroom_layout.addView(mUnreglogin);
		mUnreglogin.setVisibility(View.GONE);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.setOnClickListener(this);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Fixed buffer size until startVideoPlayback resizes it to the stream's own width and
		// height.
		holder.setFormat(PixelFormat.RGBA_8888);
		holder.setFixedSize(320, 240);

		chatroom_face_btn = (Button) findViewById(R.id.chatroom_face_btn);
		chatroom_face_btn.setOnClickListener(this);

		chatroom_gift_btn = (Button) findViewById(R.id.chatroom_gift_btn);
		chatroom_gift_btn.setOnClickListener(this);
		textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_msg.setHint("");
		send_msg.setOnClickListener(this);
		// Not focusable until the send_msg click passes its checks, so a tap reaches onClick
		// instead of opening the keyboard.
		send_msg.setFocusable(false);
		send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Gaining focus opens the keyboard and highlights the input background.
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).startKeybroad(send_msg);
					textinput_layout.setBackgroundResource(R.drawable.textinput_focus);
				}
				else
				{
					textinput_layout.setBackgroundResource(R.drawable.textinput_unfocus);
				}
			}
		});
		send_msg.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any text swaps the gift button for the send button, and clearing the text swaps
				// them back.
				if (!TextUtils.isEmpty(s) && s.length() > 0)
				{
					send.setVisibility(View.VISIBLE);
					chatroom_gift_btn.setVisibility(View.GONE);
				}
				else
				{
					send.setVisibility(View.GONE);
					chatroom_gift_btn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);

		whisper_layout = (LinearLayout) findViewById(R.id.whisper_layout);
		// Handler case 7 records the input area's resting screen position after 2 seconds, once
		// layout has settled.
		mHandler.sendEmptyMessageDelayed(7, 2000);

		// Runs on every layout pass. On the private tab the balloon stays hidden. Elsewhere the
		// input area's drop from its baseline decides: baseline y 1500 and current y 900 gives
		// 600, more than 200, so the keyboard is taken as open and the balloon hidden.
		whisper_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (mChatroomTabsLogic.getCurrentChatType() == 101)
				{
					mHandler.sendEmptyMessage(16);
				}
				else
				{

					int[] screens = new int[2];
					whisper_layout.getLocationOnScreen(screens);
					// Until case 7 has run, the baseline is 0 and the difference is negative, so
					// this branch is taken while the stream has not ended.
					if (location_whisper_layout[1] - screens[1] <= 200&&!isVideoCompletion)
					{
						isUpEditText = false;						
						mHandler.sendEmptyMessage(8);
					}
					else
					{
						isUpEditText = true;
						mHandler.sendEmptyMessage(16);
					}
				}
			}
		});
		// Starts from the room's popularity value or "0". Handler case 9 later parses this text
		// and adds 1.
		ballooncount_chatroom_textview = (TextView) findViewById(R.id.ballooncount_chatroom_textview);
		// 气球个数
		if (!TextUtils.isEmpty(mChatroomRs.userpopular))
		{
			ballooncount_chatroom_textview.setText(mChatroomRs.userpopular);
		}
		else
		{
			ballooncount_chatroom_textview.setText("0");
		}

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
		// initSuspended must run before chatroomLayoutAdapter, which sizes suspended_layout and
		// video_loading_layout, and before switchClickType touches the balloon logic.
		initSuspended();
		// 按屏幕宽度适配播放器
		chatroomLayoutAdapter(true);
		// Created once per screen. A broadcast tapped from the game popup switches rooms like one
		// tapped in chat.
		mUyiGameViewPopLogic = UyiGameViewPopLogic.getInstance(this, mChatroomRs, new UyiChatroomFloatCallBack()
		{
			@Override
			public void chatroomMessage(String message)
			{
			}

			@Override
			public void chatroomBroadcastCallBack(ChatroomRsEntity entity, String message)
			{
				enterOtherRoom(entity, message);
			}
		});
		if (mFaceListAdapter == null)
		{
			ArrayList mEmoPages = EmojiSpecies.getInstance().mEmoPages;
			UyiCommonCallBack commonCallBack = new UyiCommonCallBack()
			{
				// The emoji pager reports a drawable id as text. The delete icon's id sends a DEL
				// key to the input, and any other id inserts that emoji.
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason)
				{
					// 删除键
					if (successDes.equals("" + R.drawable.dns))
					{
						// The synthetic key event removes the character before the cursor through
						// the EditText's own key handling.
						send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}
					else
					{
						// SwitcheSpan gives the text code for the emoji, which insertIcon covers
						// with the drawable's image.
						insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes), Integer.parseInt(successDes));
					}

				}
			};
			mFaceListAdapter = new FaceListAdapter(this, mEmoPages, commonCallBack);
		}
		ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		// The indicator handles only the first two pages. Other page indexes leave both dots
		// unchanged.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int arg0)
			{
				if (arg0 == 0)
				{
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
				}
				else if (arg0 == 1)
				{
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
				}
			}
		});

		// 贡献榜人数
		topcount_layout = (LinearLayout) findViewById(R.id.topcount_layout);
		// A count that fails to parse counts as 0 and hides the layout, but the raw text is still
		// put into the view.
		topcount_textview = (TextView) findViewById(R.id.topcount_textview);
		if (!TextUtils.isEmpty(mChatroomRs.tcount))
		{
			int tcount = 0;
			try
			{
				tcount = Integer.parseInt(mChatroomRs.tcount);
			}
			catch (NumberFormatException e)
			{
			}
			// Handler case 23 later adds to this number, so the text must stay numeric for those
			// updates to apply.
			if (tcount > 0)
			{
				topcount_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				topcount_layout.setVisibility(View.GONE);
			}
			topcount_textview.setText(mChatroomRs.tcount);
		}
		else
		{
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
	 * Shows or hides the login overlay added in init. All guest-only paths call it with true.
	 */
	public void isShowUnRegLogin(boolean isShow)
	{

		if (isShow)
		{
			mUnreglogin.setVisibility(View.VISIBLE);
		}
		else
		{
			mUnreglogin.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the private-chat hint by wrapping the target's name between two string resources.
	 */
	private String getEditTextDefault(String name)
	{
		return getString(R.string.chatroom_res_dui) + name + getString(R.string.chatroom_res_say);
	}

	/**
	 * 布局与数据更新与悬浮窗
	 */
	private void initSuspended()
	{
		// Looks up the overlays around the video, fills in the title and buttons, and wires the
		// balloon icon. It ends on the public tab.
		suspended_layout = (RelativeLayout) findViewById(R.id.suspended_layout);
		video_loading_layout = (RelativeLayout) findViewById(R.id.video_loading_layout);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		attendvolume_layout = (LinearLayout) findViewById(R.id.attendvolume_layout);
		// Top bar uses a half-transparent background and starts hidden, along with the
		// attention/volume row, until the video is tapped.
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
		// The separate-room button stays hidden until the entry check returns isrsrate "1".
		rightBtn.setVisibility(View.GONE);
		love_imageview = (ImageView) findViewById(R.id.love_imageview);
		// Guests get the login overlay through the click handler, while logged-in users send
		// balloons from the touch listener below.
		love_imageview.setOnClickListener(this);
		// 点击送气球
		love_imageview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					// ACTION_UP with a login and a clickable icon sends a tap-type balloon from
					// the touch point. Returning false lets the click listener still run.
					if (mLoginEntity != null && ChatroomSeparateActivity.this.love_imageview.isClickable())
					{
						onclickPopulerLoveLogic("1", event.getX(), event.getY());
					}
					break;
				}
				return false;
			}
		});
		// Called before switchClickType(100) on the same balloon logic.
		mPopularLoveLogic.sendPopularLove();
		populer_love_layout = (LinearLayout) findViewById(R.id.populer_love_layout);
		// Requires mChatroomTabsLogic, chatroom_end_relative, send_msg and whisper_layout, all
		// assigned earlier in init.
		switchClickType(100);
	}

	/***********************************************************************************************/

	private void resetMultiUserChat()
	{
		// Drops the current chat handle and joins again on a new thread. It does nothing for
		// guests or when no chat exists.
		try
		{
			if (muc != null && mLoginEntity != null)
			{
				muc.removeMessageListener(chatroomMessageListener);
				muc.removeParticipantListener(chatroomPresentListener);
				// Clearing the handle first makes concurrent send paths find null instead of a
				// chat whose listeners are already gone.
				muc = null;
				createMultiUserChat();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Joins the room on a worker thread: it gets an authenticated connection, builds the nickname,
	 * joins, attaches the listeners and fills the audience list. Only an XMPPException leads to
	 * reJoinChatRoom, while any other failure or a chat that is not joined ends the thread with no
	 * retry.
	 */
	private void createMultiUserChat()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// 加入房间
				if (isFirstEnterRoom)
				{
					// The first join asks the server for entry permission in parallel. Passing
					// false means the reply itself does not start another join.
					isEnterRoomHandler(false);
				}
				XMPPConnection conn = null;
				try
				{
					// 已登录用户
					if (mLoginEntity != null)
					{
						// A logged-in user must have an authenticated connection. If there is
						// none, the stored credentials log in again before the connection is
						// fetched once more.
						conn = XmppManager.getInstance().getConnection();
						if (conn == null || (conn != null && !conn.isAuthenticated()))
						{
							RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid,
									mLoginEntity.password);
							conn = XmppManager.getInstance().getConnection();
						}
						// The nickname holds the user's own fields joined with "@userid", and
						// audience parsing relies on that layout.
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
					}
					// 游客
					else
					{
						conn = XmppManager.getInstance().getConnection();
						if (conn == null || (conn != null && !conn.isAuthenticated()))
						{
							// A guest without an authenticated connection gets an anonymous login.
							conn = XmppManager.getInstance().getConnection(null, "loginAnonymously");
						}
						// Guest nickname fields: the visitor label, the connection id, then "0",
						// "1", "0", "0". optimizationAudienceList never lists a name whose field 4
						// is "0", so guests do not appear in the audience.
						myNickName = getString(R.string.chatroom_res_visitor) + "@userid" + conn.getConnectionID()
								+ "@userid" + "0" + "@userid" + "1"
								+ "@userid" + "0" + "@userid" + "0";
					}
					/******************************************************************/
					if (mChatroomRs != null)
					{
						conn = XmppManager.getInstance().getConnection();
						// The user's own nickname enters the audience list before the occupants
						// are read.
						optimizationAudienceList(myNickName);
						// XmppManager returns the room chat for this room id and nickname. Only a
						// chat it reports as joined gets listeners.
						muc = XmppManager.getInstance().getUserChat(mChatroomRs.roomid, myNickName);
						if (muc != null && muc.isJoined())
						{
							muc.addMessageListener(chatroomMessageListener);
							muc.addParticipantListener(chatroomPresentListener);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
							// Occupant addresses are full room JIDs, and parseResource keeps the
							// nickname after the slash.
							Iterator<String> it = muc.getOccupants();
							while (it.hasNext())
							{
								String affiliate = it.next();
								affiliate = StringUtils.parseResource(affiliate);
								optimizationAudienceList(affiliate);
							}
							// The float logic is created once per screen. Its chat callback adds
							// broadcast text to the public list.
							if (mUyiChatroomFloatLogic == null)
							{
								mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(
										ChatroomSeparateActivity.this, mChatroomRs, new UyiChatroomFloatCallBack()
										{
											@Override
											public void chatroomBroadcastCallBack(ChatroomRsEntity entity,
													String message)
											{
												enterOtherRoom(entity, message);
											}

											@Override
											public void chatroomMessage(String message)
											{
												if (!TextUtils.isEmpty(message))
												{
													mPublicMessageList.add(message);
													mChatroomTabsLogic
															.setPublicMessageList(mPublicMessageList);
												}
											}
										});
							}
							// A red-envelope message held for later is shown once the chat is
							// joined and then cleared.
							if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage))
							{
								showKnockRedenvelopes(redEnvelopesMessage, true);
								redEnvelopesMessage = null;
							}
							// 初始化观众列表
							mChatroomTabsLogic.initAudienceList(ChatroomUtil.getInstance(
									ChatroomSeparateActivity.this, mChatroomRs).resetList(
									ChatroomSeparateActivity.this, mTempList, mChatroomRs));
							// On the first entry, the finished join is taken apart again:
							// listeners removed, flag cleared, room left, and a second join
							// started. Only that second join stays active.
							if (isFirstEnterRoom)
							{
								muc.removeMessageListener(chatroomMessageListener);
								muc.removeParticipantListener(chatroomPresentListener);
								isFirstEnterRoom = false;
								muc.leave();
								createMultiUserChat();
							}
							return;
						}
					}
				}
				catch (XMPPException e)
				{
					// A failed join tears down the connection and starts this method again through
					// reJoinChatRoom.
					reJoinChatRoom();
				}
			}
		}.start();
	}

	/**
	 * 进入其他房间
	 * 
	 * @param entity
	 */
	private void enterOtherRoom(ChatroomRsEntity entity, String message)
	{
		// A link to the room already shown does nothing.
		if (!mChatroomRs.roomid.equals(entity.roomid))
		{
			// If the target room is the one held by the separate-room service, that service is
			// stopped before the switch.
			MyApplication mApplication = (MyApplication) getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = mApplication.getmChatroom2ServiceEntity();
			// 要进入的房间与分离服务中的房间相同时，停止服务
			if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.mChatroomRs != null
					&& mChatroomSeparateEntity.mChatroomRs.roomid.equals(entity.roomid))
			{
				Intent intent = new Intent(this, ChatroomSeparateService.class);
				stopService(intent);
			}
			// The player is released and this instance finishes before the next room opens.
			// isPressEnter is cleared so the pause that follows does not release again.
			releaseMediaPlayer();
			doCleanUp();
			finish();
			isPressEnter = false;
			// 切换房间
			Intent intent = new Intent(this, ChatroomActivity.class);
			// The next room opens in ChatroomActivity with the room entity and, when present, the
			// broadcast text as extras.
			intent.putExtra("chatroomRs", entity);
			if (!TextUtils.isEmpty(message))
			{
				intent.putExtra("message", message);
			}
			startActivity(intent);
		}
	}

	/**
	 * 
	 * 是否进入房间
	 */
	private void isEnterRoomHandler(final boolean iscreateMultiUserChat)
	{
		// Asks the server whether the user may enter. The callback may run off the main thread,
		// and screen work goes through setIsEnterChatroomInfo.
		ChatroomUtil.getInstance(this, mChatroomRs).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack()
		{
			@Override
			public void isEnterCallback(boolean isSuccess, String successDes, IsEnterChatroomEntity entity)
			{
				// A success reply means entry is refused: the room is recorded through
				// tichuChatroom(..., true), the server's text is shown and the screen closes.
				if (isSuccess)
				{
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs).tichuChatroom(mChatroomRs,
							true);
					myDialog.getToast(getApplicationContext(), successDes);
					finish();
				}
				else
				{
					// Otherwise the reply's data is applied to the screen. The join and the
					// tichuChatroom(..., false) call happen only when successDes is "1".
					setIsEnterChatroomInfo(entity);
					if ("1".equals(successDes))
					{
						if (iscreateMultiUserChat)
						{
							createMultiUserChat();
						}
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs).tichuChatroom(
								mChatroomRs, false);
					}
				}
			}
		});
	}

	/**
	 * 设置用户进入房间返回数据
	 * 
	 * @param entity
	 */
	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity)
	{
		// Stores the reply, then does all view work on the UI thread because the caller may be a
		// network thread.
		mIsEnterChatroomEntity = entity;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsEnterChatroomEntity != null)
				{
					// isrsrate "1" reveals the separate-room button.
					if ("1".equals(mIsEnterChatroomEntity.isrsrate))
					{
						rightBtn.setVisibility(View.VISIBLE);
					}
					// 底部，活动图标加载
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.activityimage))
					{
						activityicon_imageview.setVisibility(View.VISIBLE);
						// The loaded bitmap becomes the icon's background and the src image is
						// cleared, so only one copy shows.
						mImageLoader.displayImage(mIsEnterChatroomEntity.activityimage, activityicon_imageview,
								mOptions, new ImageLoadingListener()
								{
									@Override
									public void onLoadingStarted(String arg0, View arg1)
									{
									}

									@Override
									public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
									{
									}

									@Override
									public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
									{
										// Runs after a successful load and replaces any earlier
										// image.
										activityicon_imageview.setImageBitmap(null);
										activityicon_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(),
												arg2));
									}

									@Override
									public void onLoadingCancelled(String arg0, View arg1)
									{
									}
								});
						if (!TextUtils.isEmpty(mIsEnterChatroomEntity.activityurl))
						{
							activityicon_imageview.setOnClickListener(ChatroomSeparateActivity.this);
						}
					}
					else
					{
						activityicon_imageview.setVisibility(View.GONE);
					}
					// 贡献榜
					topcount_layout.setOnClickListener(ChatroomSeparateActivity.this);
					// 气球个数初始化
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.userpopular))
					{
						ballooncount_chatroom_textview.setText(mIsEnterChatroomEntity.userpopular);
					}
					// 贡献榜人数
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.tcount))
					{
						int tcount = 0;
						try
						{
							tcount = Integer.parseInt(mIsEnterChatroomEntity.tcount);
						}
						catch (NumberFormatException e)
						{
						}
						if (tcount > 0)
						{
							topcount_layout.setVisibility(View.VISIBLE);
						}
						else
						{
							topcount_layout.setVisibility(View.GONE);
						}
						topcount_textview.setText(mIsEnterChatroomEntity.tcount);

					}
					// A non-empty audience count from the server replaces the room's count and
					// rebuilds the list on a background thread.
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count))
					{
						// resetAudienceList reads mChatroomRs through ChatroomUtil.resetList, so
						// the count is updated first.
						mChatroomRs.count = mIsEnterChatroomEntity.count;
						resetAudienceList();
					}
				}
			}
		});
	}

	/**
	 * 处理 Presence 消息包队列
	 */
	private synchronized void handlerChatroomPresence()
	{
		// 没进入队列
		if (!isChatroomPresenceRun)
		{
			// The method is synchronized and isChatroomPresenceRun marks a drain in progress. It
			// is cleared before the recursive call so that call passes the check, and cleared
			// again at the end.
			isChatroomPresenceRun = true;
			// Moves all queued packets into a local list in one step, so packets arriving
			// meanwhile wait for the recursive pass.
			if (mPresencePacketQueue.size() > 0)
			{
				ArrayList<Packet> chatroomPresenceList = new ArrayList<Packet>();
				mPresencePacketQueue.drainTo(chatroomPresenceList);
				for (int i = 0; i < chatroomPresenceList.size(); i++)
				{
					Packet packet = chatroomPresenceList.get(i);
					if (packet instanceof Presence)
					{
						Presence presence = (Presence) packet;
						String from = presence.getFrom();
						try
						{
							// Field 1 of the sender's address, split with limit -1, is the user
							// id. An address without "@userid" throws and is ignored. A kick-out
							// marker on the user's own presence closes the screen.
							if (mLoginEntity != null
									&& mLoginEntity.userid.equals(presence.getFrom().split(
											"@userid", -1)[1]))
							{
								if (packet.toXML().contains(ConstantUtil.KEY_KICKOUT_SERVER))
								{
									finish();
								}
							}
						}
						catch (Exception e)
						{
						}

						// 处理
						if (!isPresenceRun)
						{
							// Runs only after isPresenceRun has been cleared, and it sets the flag
							// again at once so it runs a single time per reset.
							try
							{
								isPresenceRun = true;
								mMessageManager.setPulicMessage(mPublicMessageList, 100002);
								mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								// 播放进出等级特效
								String tip_role = "";
								// When ChatroomUtil allows the level effect, a type-18 message
								// with the user's car image is sent. Send errors are ignored.
								if (ChatroomUtil.getInstance(this, mChatroomRs).isNotifyLevelRole())
								{
									tip_role = tip_role + "18" + "@userid" + myNickName
											+ "@userid" + "0" + "@userid"
											+ mLoginEntity.carimage;
								}
								if (!TextUtils.isEmpty(tip_role))
								{
									try
									{
										muc.sendMessage(tip_role);
									}
									catch (XMPPException e)
									{
									}
								}
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}

						// Room JID plus one character for the slash is cut off, so "room@conf/abc"
						// with room "room@conf" (length 9) gives substring(10) = "abc". An
						// available presence adds that nickname and an unavailable one removes it.
						if (Presence.Type.available.name().equals(presence.getType().name()))
						{
							// 用户上线,不存在则添加
							optimizationAudienceList(from.substring(muc.getRoom().length() + 1, from.length()));
						}
						else if (Presence.Type.unavailable.name().equals(presence.getType().name()))
						{
							// 用户离线,删除
							mTempList.remove(from.substring(muc.getRoom().length() + 1, from.length()));
							// A departure also adds the negation of
							// ChatroomUtil.randomFakeUser(11, 5) to the tab logic's fake user
							// count.
							mChatroomTabsLogic.setFakeUserCount(0 - ChatroomUtil.randomFakeUser(11, 5));
						}
						// The audience list is rebuilt and pushed to the tab logic after every
						// presence packet.
						mChatroomTabsLogic.setHandlerMessage(2,
								ChatroomUtil.getInstance(this, mChatroomRs).resetList(this, mTempList, mChatroomRs));
					}
				}
				// Packets queued during this pass are drained by a recursive call before the guard
				// is released.
				if (mPresencePacketQueue.size() > 0)
				{
					isChatroomPresenceRun = false;
					handlerChatroomPresence();
				}
			}
			isChatroomPresenceRun = false;
		}
	}

	/**
	 * 消息队列处理
	 */

	private synchronized void handlerMulitChatroomMessage()
	{
		if (!isChatroomMessageRun)
		{
			// Same batch-drain pattern as the presence handler. The flag is reset before recursing
			// so the recursive call, holding the same lock, can proceed.
			isChatroomMessageRun = true;
			if (chatroomMessageQueue.size() > 0)
			{
				ArrayList<Message> chatroomMessageList = new ArrayList<Message>();
				// Messages are handled one at a time in arrival order.
				chatroomMessageQueue.drainTo(chatroomMessageList);
				for (int i = 0; i < chatroomMessageList.size(); i++)
				{
					handlerChatroomMessage(chatroomMessageList.get(i));
				}
				if (chatroomMessageQueue.size() > 0)
				{
					isChatroomMessageRun = false;
					handlerMulitChatroomMessage();
				}
			}
			// Final reset after this pass and any recursive passes.
			isChatroomMessageRun = false;
		}
	}

	/**
	 * 按消息包类型处理单条聊天室消息，分发到公聊与私聊列表
	 */
	private synchronized void handlerChatroomMessage(Message message)
	{
		// Routes one chat body by its type code in field 0. The checks are separate ifs rather
		// than else-ifs, so codes such as "11" and "12" go through both the general public branch
		// and their own branch.
		String body = message.getBody();
		if (body == null)// 加入房间后服务器先发来的房间主题没有正文
			return;
		// Field layout depends on the type. For the user's own messages field 2 holds the sender's
		// user id and field 6 the stealth identity, while kick, ban and gift packets carry the
		// target in fields 8 and 12.
		String[] ss = body.split("@userid");
		// An index past the end of a short body throws inside this try, and the rest of that
		// message's handling is skipped.
		try
		{
			String[] bodys = ss;
			// 发送/抢红包
			if ("22".equals(bodys[0]) || "28".equals(bodys[0]))
			{
				// 用户不能为空
				if (mLoginEntity != null && bodys.length > 2)
				{
					// Types 22 and 28 go to public chat and open the red-envelope popup, only for
					// a logged-in user and bodies with more than two fields.
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					showKnockRedenvelopes(body, false);
				}
			}
			if ("17".equals(bodys[0]))
			{
				if (mChatroomTabsLogic != null)
				{
					// Type 17 sets the fake audience count from field 7 and rebuilds the list.
					mChatroomTabsLogic.setFakeUserCount(Integer.parseInt(bodys[7]));
					resetAudienceList();
				}
			}
			if ("5".equals(bodys[0]) || "4".equals(bodys[0]))
			{
				LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
				// Gift types 5 and 4 carry the product id in field 14. A product missing from the
				// cached gift list drops the message.
				final GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
				// 图片缓存判断逻辑
				if (entity != null)
				{
					// 非本地图片加载
					if (entity.purl.startsWith("http://"))
					{
						// A remote image already in the memory cache is shown at once.
						Bitmap mBitmap = mImageLoader.getMemoryCache().get(entity.purl);
						if (mBitmap != null)
						{
							handlerGiftImageCacheLogic(body, bodys, message, entity);
						}
						else
						{
							// On a cache miss the message is shown only after the image loads,
							// from the loader's callback thread and outside this method's lock. A
							// failed load drops it.
							mImageLoader.loadImage(entity.purl, mOptions, new ImageLoadingListener()
							{
								@Override
								public void onLoadingStarted(String arg0, View arg1)
								{
								}

								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
								{
								}

								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
								{
									mImageLoader.getMemoryCache().put(entity.purl, arg2);
									handlerGiftImageCacheLogic(body, bodys, message, entity);
								}

								@Override
								public void onLoadingCancelled(String arg0, View arg1)
								{
								}
							});
						}
					}
					// 本地图片加载
					else
					{
						// Images that are not http URLs are local resources and need no loading.
						handlerGiftImageCacheLogic(body, bodys, message, entity);
					}
				}
			}
			// 禁止发言，踢出房间，普通消息包
			if ("-1".equals(bodys[0]) || "0".equals(bodys[0])
					|| "3".equals(bodys[0]) || "11".equals(bodys[0])
					|| "12".equals(bodys[0]))
			{
				// Type-0 chat from the user is added only from its local copy, which carries the
				// LOCALMESSAGE property, so the server's echo is not added a second time.
				if (mLoginEntity != null
						&& bodys.length > 2
						&& ("0".equals(bodys[0]))
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6],
								mLoginEntity.userid)))
				{
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
					{
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
				else
				{
					// Other public, kick and ban codes, and everyone else's type-0 chat, go
					// straight to the public list.
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// 私聊包
			if ("6".equals(bodys[0]) || "7".equals(bodys[0])
					|| "14".equals(bodys[0]))
			{
				// 私聊
				if (mLoginEntity != null
						&& bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6],
								mLoginEntity.userid))
						&& ("6".equals(bodys[0]) || "7".equals(bodys[0])))
				{
					// The user's own private sends (6 and 7) are shown from the local copy only,
					// then the tab logic runs its code-1 private-message handling.
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
					{
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
						mChatroomTabsLogic.setHandlerMessage(1, null);
					}
				}
				else if (mLoginEntity == null)
				{
					// A guest receives every private-type packet in the private list.
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

				}
				else if (mLoginEntity != null && body.contains(mLoginEntity.userid))
				{
					// A logged-in user keeps someone else's private packet when the user's id
					// appears anywhere in the body.
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
					mChatroomTabsLogic.setHandlerMessage(1, null);
				}
			}

			// Type 13 (a lucky win sent by a gift sender) goes to public chat only.
			if ("13".equals(bodys[0]))
			{
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

			}
			// Type-16 level notices go to public chat, and also to private chat when they mention
			// the user's id.
			if ("16".equals(bodys[0]))
			{
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if (mLoginEntity != null && body.contains(mLoginEntity.userid))
				{
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
					mChatroomTabsLogic.setHandlerMessage(1, null);
				}

			}
			// 踢出房间
			if ("11".equals(bodys[0]))
			{
				// A kick whose target (field 8, or stealth field 12) is this user records the room
				// as kicked. Handler case 5 then shows the kicker's name from field 1 and closes
				// the screen.
				if (mLoginEntity != null
						&& (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12],
								mLoginEntity.userid)))
				{
					ChatroomUtil.getInstance(this, mChatroomRs).tichuChatroom(mChatroomRs, true);
					android.os.Message msg = new android.os.Message();
					msg.what = 5;
					msg.obj = bodys[1];
					mHandler.sendMessage(msg);
				}
			}
			// 禁止发言
			if ("12".equals(bodys[0]))
			{
				if (mLoginEntity != null
						&& (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12],
								mLoginEntity.userid)))
				{
					// A ban on this user stores 600 seconds, which the send button reads. Case 6
					// shows the toast and the message also goes to the private list.
					SharePreferenceSave.getInstance(this).saveOnlyParameters("BANCHATTIME",
							String.valueOf(600));
					android.os.Message msg = new android.os.Message();
					msg.what = 6;
					msg.obj = bodys[1];
					mHandler.sendMessage(msg);
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
					if (body.contains(mLoginEntity.userid))
					{
						mChatroomTabsLogic.setHandlerMessage(1, null);
					}

				}
			}

			// 送气球
			if ("15".equals(bodys[0]))
			{
				// Type 15 balloons: handler case 9 adds 1 to the shown count. The user's own send
				// counts only from its local copy.
				if (mLoginEntity != null && bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6],
								mLoginEntity.userid))
						&& ("15".equals(bodys[0])))
				{
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
					{
						mHandler.sendEmptyMessage(9);
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
				else
				{
					mHandler.sendEmptyMessage(9);
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			if ("18".equals(bodys[0]))
			{
				// 等级特效
				sendHandlerMessage(bodys[5], 19);
				// Type 18 plays a guardian animation from field 5. Field 8, when present, is an
				// image URL: a cached image shows the row now, otherwise handler case 22 loads it
				// first.
				if (bodys.length > 8)
				{
					Bitmap mBitmap = mImageLoader.getMemoryCache().get(bodys[8]);
					// 缓存中有图片
					if (mBitmap != null)
					{
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
					else
					{
						// 先加载图片再显示
						sendHandlerMessage(body, 22);
					}
				}
				else
				{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}

			}
			// Type 23 from the user goes to both lists from its local copy only, while other
			// users' type 23 goes to public chat only.
			if ("23".equals(bodys[0]))
			{
				if (mLoginEntity != null && bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6],
								mLoginEntity.userid)))
				{
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
					{
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
						mChatroomTabsLogic.setHandlerMessage(1, null);
					}
				}
				else
				{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// 发给自己的私聊消息
			if ("24".equals(bodys[0]) && mLoginEntity != null && bodys.length > 2
					&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6],
							mLoginEntity.userid)))
			{

				// Type 24 is kept only when it is addressed to the user, and it marks the private
				// tab.
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				mChatroomTabsLogic.setHandlerMessage(1, null);

			}
			// 扔蛋游戏
			if ("25".equals(bodys[0]))
			{
				// Drop-egg game messages go to the game popup, not to either chat list.
				mUyiGameViewPopLogic.showDropEggMessage(body);
			}
			// 开通守护
			if ("27".equals(bodys[0]))
			{
				// Guardian openings go to both lists and play an animation from field 5. The sound
				// plays only when no guardian sound is already running.
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				if (mLoginEntity != null && body.contains(mLoginEntity.userid))
				{
					mChatroomTabsLogic.setHandlerMessage(1, null);
				}
				sendHandlerMessage(bodys[5], 19);
				if (!isPlayGuardian)
				{
					mHandler.sendEmptyMessage(20);
					// createLocalMp3 returns a stopped player, so prepare() must succeed before
					// start(). A failure there leaves isPlayGuardian false and the guardian image
					// visible.
					mediaPlayer = createLocalMp3();
					mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(android.media.MediaPlayer arg0)
						{
							arg0.release();
							mHandler.sendEmptyMessage(21); // 隐藏守护图片
							isPlayGuardian = false;
						}
					});
					try
					{
						// Handler case 20 has already shown the guardian image. The completion
						// listener releases the player and hides it through case 21.
						mediaPlayer.prepare();
						mediaPlayer.start();
						isPlayGuardian = true;
					}

					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}

					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public android.media.MediaPlayer createLocalMp3()
	{
		// MediaPlayer.create returns an already prepared player. Stopping it leaves it in the
		// stopped state, which is why callers must prepare again.
		android.media.MediaPlayer player = android.media.MediaPlayer.create(this, R.raw.playguardian);
		player.stop();
		return player;
	}

	/**
	 * @param body
	 * @param what
	 */
	private void sendHandlerMessage(String body, int what)
	{
		// Posts a body string to RefreshHandler under the given code so UI work happens on the
		// main thread.
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = what;
		mMessage.obj = body;
		mHandler.sendMessage(mMessage);
	}

	private void showKnockRedenvelopes(final String message, final boolean isSystemMessage)
	{
		// The popup must open on the UI thread. Guests see nothing.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mLoginEntity != null)
				{
					UyiRedEnvelopePopLogic.getInstance(ChatroomSeparateActivity.this).showPopupWindow(message,
							isSystemMessage, new UyiCommonCallBack()
							{
								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason)
								{
									// Callback code "1" means successDes is a full message body:
									// it is sent first and shown locally only if sending does not
									// throw.
									if ("1".equals(failReason))
									{
										// 公屏消息
										try
										{
											muc.sendMessage(successDes);
											sendLocalMsgToChatroom(successDes);
										}
										catch (XMPPException | IllegalStateException e)
										{
											myDialog.getToast(ChatroomSeparateActivity.this,
													getString(R.string.chatroom_res_sendmessagefail));
										}
									}
									else if ("2".equals(failReason))
									{
										// Code "2" wraps the text as a public type-0 chat line.
										// Send errors are ignored and the local copy is shown in
										// either case.
										String commandMsg = "0" + "@userid" + myNickName
												+ "@userid" + successDes;
										try
										{
											muc.sendMessage(commandMsg);
										}
										catch (XMPPException e)
										{
										}
										sendLocalMsgToChatroom(commandMsg);
									}
								}
							});
				}
			}
		});

	}

	private void handlerGiftImageCacheLogic(String body, String[] bodys, Message message, GoodsListRsEntity entity)
	{
		// Gift quantity from field 13, defaulting to 1 when the field is missing or not a number.
		int count = 1;
		if (bodys.length > 13)
		{
			try
			{
				count = Integer.parseInt(bodys[13]);
			}
			catch (Exception e)
			{
			}
		}
		// The user's own gift is shown from its local copy only, as in the chat routing.
		if (mLoginEntity != null
				&& bodys.length > 2
				&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
						.isRealUserToStealth(bodys[6], mLoginEntity.userid))
				&& ("5".equals(bodys[0]) || "4".equals(bodys[0])))
		{
			if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)))
			{
				handlerGiftFoldLogic(body, count);
				updateTopLineCount(entity, bodys);
			}
		}
		else
		{
			handlerGiftFoldLogic(body, count);
			updateTopLineCount(entity, bodys);
		}
		// Any received gift of sgifttype "2" makes a logged-in viewer send all of their balloons,
		// with no touch position (-1, -1).
		if (mLoginEntity != null && "2".equals(entity.sgifttype))
		{
			onclickPopulerLoveLogic("2", -1, -1);
		}
	}

	/**
	 * 更新贡献排行榜条数
	 * 
	 * @param entity
	 * @param bodys
	 */
	private void updateTopLineCount(GoodsListRsEntity entity, String[] bodys)
	{
		// Only sgifttype "1" gifts raise the contribution count, by the amount in field 13,
		// through handler case 23.
		if ("1".equals(entity.sgifttype) && !TextUtils.isEmpty(bodys[13]))
		{
			sendHandlerMessage(bodys[13], 23);
		}
	}

	/**
	 * 收到礼物的消息的处理
	 */
	private void handlerGiftFoldLogic(String body, int count)
	{
		// Mode "0" shows one folded row. "1" and any other value show the repeated slide rows.
		if ("1".equals(KEY_ROOMGIFTSPECIAL))
		{
			showGiftShuaBingScreen(body, count);
		}
		else if ("0".equals(KEY_ROOMGIFTSPECIAL))
		{
			showGiftFoldScreen(body);
		}
		else
		{
			showGiftShuaBingScreen(body, count);
		}
	}

	/**
	 * 普通礼物模式
	 * 
	 * @param result
	 */
	private void showGiftFoldScreen(String result)
	{
		// One public row per gift. The receiver check uses field 8, or stealth field 12.
		String[] results = result.split("@userid");
		mPublicMessageList.add(result);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		// A gift to this user is also copied to the private tab.
		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
						.isRealUserToStealth(results[12], mLoginEntity.userid)))
		{
			mPrivateMessageList.add(result);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (result.contains(mLoginEntity.userid))
			{
				mChatroomTabsLogic.setHandlerMessage(1, null);
			}
		}
	}

	/**
	 * 特殊礼物--滑屏
	 * 
	 * @param result
	 */
	private void showGiftShuaBingScreen(String result, int count)
	{
		// Adds one public row for each threshold in ChatroomUtil.mGiftCount that the quantity
		// reaches, appending the threshold as a last field. If the array were {1, 10, 30}, a
		// quantity of 12 would add rows tagged 1 and 10.
		String[] results = result.split("@userid");
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++)
		{
			// The loop stops at the first threshold above the quantity.
			if (ChatroomUtil.mGiftCount[i] <= count)
			{
				if (isRunShowChatMessage)
				{
					mPublicMessageList.add(result + "@userid" + ChatroomUtil.mGiftCount[i]);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					try
					{
						// The 100 ms pause runs on the caller's thread, either the message drain
						// thread or the image loader's callback.
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
					}
				}
				else
				{
					// Returns at once when row display is turned off, skipping the private copy.
					return;
				}
			}
			else
			{
				break;
			}
		}
		// A gift to this user is also copied to the private tab after the rows.
		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
						.isRealUserToStealth(results[12], mLoginEntity.userid)))
		{
			mPrivateMessageList.add(result);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (result.contains(mLoginEntity.userid))
			{
				mChatroomTabsLogic.setHandlerMessage(1, null);
			}
		}
	}

	/**
	 * 开通守护成功后发送消息
	 */
	public void openGuardianSuccessMessage(String openGuardianMsg)
	{
		// Reloads the login and rebuilds the nickname, then announces the guardian as a type-27
		// message carrying the host's fields. Nothing is sent unless the chat is joined.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (muc != null && muc.isJoined())
		{
			try
			{
				myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
				muc.sendMessage("27" + "@userid" + myNickName + "@userid" + mChatroomRs.username + "@userid"
						+ mChatroomRs.userid + "@userid" + mChatroomRs.usertalentlevel + "@userid"
						+ mChatroomRs.userwealthlever + "@userid" + mChatroomRs.useridentity + "@userid"
						+ mChatroomRs.userimage + "@userid" + openGuardianMsg);
			}
			catch (XMPPException e)
			{
			}
		}
	}

	/**
	 * 取消守护后重新进入房间
	 */
	public void cancelGuardianMessage()
	{
		// Reloads the login before rejoining, so the rejoin builds its nickname from the updated
		// entity.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		reJoinChatRoom();
	}

	/********************************************** 处理UI消息Handler包 ***************************************************/
	private class RefreshHandler extends Handler
	{
		/**
		 * Created in onCreate on the main thread, so every case runs on the UI thread. Background
		 * code chooses the screen action by the code in msg.what.
		 */
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Code 5, kick: toast with the kicker's name when present, then the screen closes in
			// either case.
			case 5:
				// 踢出房间
				if (msg.obj != null)
				{
					myDialog.getToast(
							ChatroomSeparateActivity.this,
							getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj
									+ getString(R.string.chatroom_res_tichuchatroom_time));
				}
				finish();
				break;
			// Code 6, ban: toast only. The ban time was already stored by the message handler.
			case 6:
				// 禁言
				myDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin)
						+ msg.obj + getString(R.string.chatroom_res_banchat));
				break;
			// Code 7: records the input area's resting position used by the layout listener.
			case 7:
				// 记录输入区位置
				whisper_layout.getLocationOnScreen(location_whisper_layout);
				break;
			// Code 8: shows the balloon panels if they are hidden. Room "10000" always keeps them
			// hidden.
			case 8:
				// 显示气球
				if (populer_love_layout.getVisibility() == View.GONE)
				{
					if (mChatroomRs != null && "10000".equals(mChatroomRs.roomid))
					{
						findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
						populer_love_layout.setVisibility(View.GONE);
					}
					else
					{
						findViewById(R.id.has_balloon_layout).setVisibility(View.VISIBLE);
						populer_love_layout.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Code 9: adds one to the shown balloon count. It relies on the view always holding a
			// number.
			case 9:
				int count = Integer.parseInt(ballooncount_chatroom_textview.getText().toString());
				ballooncount_chatroom_textview.setText(String.valueOf(count + 1));
				break;
			// Code 12 returns to the public tab after a gift is sent.
			case 12:
				switchClickType(100);
				break;
			// Code 13 ends the 2-second double-back window.
			case 13:
				isRunExit = false;
				break;
			// Code 15 asks the tab logic to run its code-1 private-message handling for
			// carried-over messages.
			case 15:
				if (mChatroomTabsLogic != null)
				{
					mChatroomTabsLogic.setHandlerMessage(1, null);
				}
				break;
			// Code 16: hides the balloon panels if they are showing.
			case 16:
				// 隐藏气球
				if (populer_love_layout.getVisibility() == View.VISIBLE)
				{
					findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
					populer_love_layout.setVisibility(View.GONE);
				}
				break;
			// Code 17, sent 5 seconds after playback completes. If that player is still not
			// playing, the end-of-live notice is shown when the network is up, and the stream is
			// restarted whether or not it is.
			case 17:
				try
				{
					MediaPlayer mp = (MediaPlayer) msg.obj;
					if (mp != null && !mp.isPlaying() && isPlayVideo)
					{
						if (isNetConnection)
						{
							findViewById(R.id.chatroom_loading_progressbar).setVisibility(View.GONE);
							TextView chatroom_loading_textview = (TextView) findViewById(R.id.chatroom_loading_textview);
							// Room "10000" hides the loading text instead of showing the end
							// notice.
							if ("10000".equals(mChatroomRs.roomid))
							{
								chatroom_loading_textview.setVisibility(View.GONE);
							}
							else
							{
								chatroom_loading_textview.setText(getString(R.string.chatroom_res_living_end));
								chatroom_loading_textview.setVisibility(View.VISIBLE);
							}
							// 隐藏气球
							if (mPopularLoveLogic != null)
							{
								mPopularLoveLogic.hideBalloon();
							}
						}
						// The restart builds a fresh player, even while offline.
						rePlayVideo();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			// Code 18 refreshes the balance after a gift.
			case 18:
				resetGiftTotalValue();
				break;
			// Code 19 plays the guardian animation for the string in msg.obj.
			case 19:
				ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs).playGuardianAnmi(
						ChatroomSeparateActivity.this, mChatroomRs, (String) msg.obj, mImageLoader, mOptions);
				break;
			case 20:
				guardiandefault_imageview.setVisibility(View.VISIBLE);
				break;
			case 21:
				guardiandefault_imageview.setVisibility(View.GONE);
				break;
			// Code 22: loads the image in field 8 of a type-18 body, caches it and only then adds
			// the row. A failed load drops the row.
			case 22:
				final String body = (String) msg.obj;
				// Limit -1 keeps trailing empty fields, so field positions stay fixed.
				final String[] bodys = body.split("@userid", -1);

				if (bodys.length > 8 && !TextUtils.isEmpty(bodys[8]))
				{
					mImageLoader.loadImage(bodys[8], mOptions, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String arg0, View arg1)
						{

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
						{

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
						{
							mImageLoader.getMemoryCache().put(bodys[8], arg2);
							mPublicMessageList.add(body);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1)
						{

						}
					});
				}
				break;
			// Code 23 adds a gift's contribution to the shown count. For example "5" shown plus
			// "3" sent gives "8". Non-numeric text on either side leaves the view unchanged.
			case 23:
				String topCountStr = (String) msg.obj;
				try
				{
					if (!TextUtils.isEmpty(topCountStr))
					{
						int sendTopCount = Integer.parseInt(topCountStr);
						String mCurrentTopCountStr = topcount_textview.getText().toString();
						if (!TextUtils.isEmpty(mCurrentTopCountStr))
						{
							int mCurrentTopCount = Integer.parseInt(mCurrentTopCountStr);
							// A total of zero or less hides the contribution layout.
							if ((sendTopCount + mCurrentTopCount) > 0)
							{
								topcount_layout.setVisibility(View.VISIBLE);
							}
							else
							{
								topcount_layout.setVisibility(View.GONE);
							}
							topcount_textview.setText(String.valueOf(sendTopCount + mCurrentTopCount));
						}
					}
				}
				catch (NumberFormatException e)
				{
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 切换聊天标签
	 * 
	 * @param clickType
	 *            100 公聊，101 私聊，102 游戏，103 观众列表
	 */
	public void switchClickType(int clickType)
	{

		// Switches the tab page and sets the input row, balloon and broadcast display for that
		// tab.
		switch (clickType)
		{
		// 公共聊天
		case 100:
			// The public tab shows user broadcasts, selects page 0, clears the hint and hides the
			// whisper row.
			if (mUyiChatroomFloatLogic != null)
			{
				// 显示广播消息
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			if (mPopularLoveLogic != null && mPopularLoveLogic.isHideBalloon())
			{
				mPopularLoveLogic.hideBalloon();
			}
			// If PopularLoveLogic reports the balloon as hidden, hideBalloon runs again before the
			// tab switch.
			mChatroomTabsLogic.setViewPageItem(0);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			send_msg.setHint("");
			whisper_layout.setVisibility(View.GONE);
			// The balloon shows on the public tab unless the stream has ended.
			if (mPopularLoveLogic != null&&!isVideoCompletion)
			{
				mPopularLoveLogic.showBalloon();
			}
			break;
		// 私聊
		case 101:
			if (mUyiChatroomFloatLogic != null)
			{
				// 显示广播消息
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			// The private tab always hides the balloon.
			if (mPopularLoveLogic != null)
			{
				mPopularLoveLogic.hideBalloon();
			}
			mChatroomTabsLogic.setViewPageItem(1);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			// With no target chosen, the host becomes the private target, built as six "@userid"
			// fields: name, id, talent level, wealth level, identity and image.
			if (TextUtils.isEmpty(privateUserInfo))
			{
				privateUserInfo = mChatroomRs.username + "@userid" + mChatroomRs.userid
						+ "@userid" + mChatroomRs.usertalentlevel
						+ "@userid" + mChatroomRs.userwealthlever
						+ "@userid" + mChatroomRs.useridentity
						+ "@userid" + mChatroomRs.userimage;
			}
			// The hint shows field 0 of the target, its name.
			send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));
			whisper_layout.setVisibility(View.GONE);

			// 权限判断
			if (!ChatroomUtil.getInstance(this, mChatroomRs).isPrivateChatroom())
			{
				// Without private-chat permission the input cannot take focus, and the emoji panel
				// and keyboard are closed.
				send_msg.setFocusable(false);
				send_msg.setFocusableInTouchMode(false);
				chatroom_face_layout.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(this).shutdownKeybroad(chatroom_face_layout);
			}
			break;
		// The games tab enters the game room through its popup, hides the input row and makes the
		// input non-focusable.
		case 102:
			if (mUyiGameViewPopLogic != null)
			{
				mUyiGameViewPopLogic.isEnterGameRoom();
			}
			if (mUyiChatroomFloatLogic != null)
			{
				// 显示广播消息
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(2);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			break;
		// The audience tab hides user broadcasts and the input row, and rebuilds the list.
		case 103:
			if (mUyiChatroomFloatLogic != null)
			{
				// 隐藏广播消息
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			resetAudienceList();
			break;
		default:
			break;
		}
	}

	/**
	 * 重新设置用户列表
	 */
	private void resetAudienceList()
	{
		// Rebuilds the audience list on a new thread, because resetList runs over the whole
		// occupant queue.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Code 2 hands the rebuilt list to the tab logic.
				mChatroomTabsLogic.setHandlerMessage(2,
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs).resetList(
								ChatroomSeparateActivity.this, mTempList, mChatroomRs));
			}
		}).start();
	}

	/**
	 * 发送聊天信息
	 */
	private void sendChatMessage()
	{
		// Sends the typed text to the current tab. An XMPPException shows a toast and resets the
		// chat.
		try
		{
			// Emoji images in the input are turned back into their text codes before sending.
			String sendMessage = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
			// 表情转换
			if (sendMessage != null && !"".equals(sendMessage))
			{
				ChatroomUtil.getInstance(this, mChatroomRs);
				// Only when ChatroomUtil.isIllegalCharacter returns true is the text filtered and
				// sent. Otherwise nothing happens and the input keeps its text.
				if (ChatroomUtil.isIllegalCharacter(sendMessage))
				{
					// 非法字符处理后的消息
					sendMessage = ChatroomCommonLogic.getInstance().filterBanWord(sendMessage);
					// The limit applies after filtering. Longer text shows a toast and stays in
					// the input.
					if (sendMessage.length() > 50)
					{
						myDialog.getToast(this, getString(R.string.chatroom_res_char_extrafivty));
						return;
					}

					if (muc != null)
					{
						// 公聊
						if (mChatroomTabsLogic.getCurrentChatType() == 100)
						{
							// Public chat body: "0", the user's nickname, then the text.
							String publicChatStr = "0" + "@userid" + myNickName
									+ "@userid" + sendMessage;
							muc.sendMessage(publicChatStr);
							sendLocalMsgToChatroom(publicChatStr);
						}
						else if (mChatroomTabsLogic.getCurrentChatType() == 101)
						{
							// Private sending needs the permission reported by isPrivateChatroom.
							if (!ChatroomUtil.getInstance(this, mChatroomRs).isPrivateChatroom())
							{
								myDialog.getToast(getApplicationContext(),
										getString(R.string.chatroom_res_level_privatechat));
							}
							// 私聊
							else if (!KOStringUtil.getInstance().isNull(privateUserInfo))
							{
								// With a target, type 7 embeds the target's fields between the
								// user's nickname and the text.
								String privateChatStr = "7" + "@userid"
										+ myNickName + "@userid" + privateUserInfo
										+ "@userid" + sendMessage;
								muc.sendMessage(privateChatStr);
								sendLocalMsgToChatroom(privateChatStr);
							}
							else
							{
								// 无私聊对象
								String privateChatStr = "6" + "@userid"
										+ myNickName + "@userid" + sendMessage;
								// Without a target, type 6 carries only the user's nickname and
								// the text.
								muc.sendMessage(privateChatStr);
								sendLocalMsgToChatroom(privateChatStr);

							}
						}
					}
					else
					{
						// Without a chat, a failure toast is shown and a new join starts. The
						// input is still cleared below.
						myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
						createMultiUserChat();
					}
					// The input is cleared and the keyboard or emoji panel closed after every path
					// through this block.
					send_msg.setText("");
					shutdownKeyboardFace();
				}
			}
			else
			{
				myDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
			}
		}
		catch (XMPPException e)
		{
			myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat();
		}
	}


	
	/**
	 * Inserts an emoji: the text code is covered by a 20 dp square image span and placed at the
	 * cursor or over the selection.
	 */
	public void insertIcon(String title, int id)
	{
		SpannableString ss = new SpannableString(title);
		Drawable d = getResources().getDrawable(id);
		// Bounds set to 20 dp square.
		d.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With a selection, start and end differ and the selected text is replaced.
		int start = send_msg.getSelectionStart(); // 获取光标的位置
		int end = send_msg.getSelectionEnd(); // 获取光标的位置
		// 如果选择了内容就替换选中内容
		if (start == end)
		{
			send_msg.getText().insert(start, ss); // 插入内容
		}
		else
		{
			send_msg.getText().replace(start, end, ss); // 替换内容
		}
		// The cursor moves past the inserted code. For example, a 4-character code inserted at
		// position 3 leaves the cursor at 7.
		send_msg.setSelection((start + ss.length())); // 设置最终光标的位置
	}

	/**
	 * Handles only the back key. It returns false for every key, and super.onKeyDown is not
	 * called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// With no panel open, back means exit. With the emoji or multifunction panel open, it
			// closes the panels and shows the balloon.
			if (isHeaderPage && chatroom_face_layout.getVisibility() != View.VISIBLE
					&& multifunction_layout.getVisibility() != View.VISIBLE)
			{
				// The second press within 2 seconds stops the tab and game message display, clears
				// isRunShowChatMessage, and closes the screen.
				if (isRunExit)
				{
					mChatroomTabsLogic.setShowMessage(false);
					mUyiGameViewPopLogic.setShowMessage(false);
					isRunShowChatMessage = false;
					finish();
				}
				else
				{
					// The first press only warns, and case 13 clears the flag after 2 seconds.
					isRunExit = true;
					myDialog.getToast(getApplicationContext(), getString(R.string.util_exit_chatroom));
					mHandler.sendEmptyMessageDelayed(13, 2000);
				}
			}
			else
			{
				// Code 8 shows the balloon panels again once the panels close.
				mHandler.sendEmptyMessage(8);
				chatroom_face_layout.setVisibility(View.GONE);
				multifunction_layout.setVisibility(View.GONE);
				chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			}
		}
		return false;
	}

	/**
	 * 切换私聊对象
	 */
	private void changePrivateUser(String name)
	{
		// Sets the private target and, for a logged-in user, opens the audience member popup. Its
		// callbacks view the profile, ban, kick, send a gift or start private chat.
		if (!KOStringUtil.getInstance().isNull(name))
		{
			privateUserInfo = name;
			// 用户已经登陆
			if (mLoginEntity != null)
			{
				UyiChatroomUserInfoPopLogic.getInstance(this).showPopupWindow(mChatroomRs, mLoginEntity,
						new ChatroomAudienceCallBack()
						{
							@Override
							public void checkUserInfo(String friendid)
							{
								// isPressEnter is cleared before opening the profile so the stream
								// keeps playing.
								isPressEnter = false;
								startActivity(new Intent(ChatroomSeparateActivity.this, MainMyInfoActivity.class)
										.putExtra("ismeinterface", false).putExtra("friendid", friendid));
							}

							@Override
							public void banchatCallBack(final String friendNickName)
							{
								// Ban: after the dialog succeeds, a type-12 message names the
								// target, sent only while joined.
								ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs)
										.showKickBanChatDialog(mChatroomRs, friendNickName, "1",
												new UyiCommonCallBack()
												{
													@Override
													public void commonCallback(boolean isSuccess, String successDes,
															String failReason)
													{
														try
														{
															if (isSuccess)
															{
																if (muc != null && muc.isJoined())
																{
																	// 禁言成功
																	muc.sendMessage("12"
																			+ "@userid"
																			+ myNickName
																			+ "@userid"
																			+ friendNickName
																			+ "@userid"
																			+ "禁止发言！");
																	// The switch to public chat happens only when the
																	// ban message was sent.
																	switchClickType(100);
																}
															}
														}
														catch (XMPPException e)
														{
															e.printStackTrace();
														}
													}
												});
							}

							@Override
							public void sendgift2themCallBack(String myNickName)
							{
								// The gift popup opens with this member as the recipient.
								sendgiftshowPopwindow(myNickName);
							}

							@Override
							public void tichuChatroomCallBack(final String friendNickName)
							{
								// Kick: after the dialog succeeds, a type-11 message is sent while
								// joined. The switch back to public chat happens even if the chat
								// was not joined.
								ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRs)
										.showKickBanChatDialog(mChatroomRs, friendNickName, "0",
												new UyiCommonCallBack()
												{
													@Override
													public void commonCallback(boolean isSuccess, String successDes,
															String failReason)
													{
														try
														{
															if (isSuccess)
															{
																if (muc != null && muc.isJoined())
																{
																	// 踢出成功
																	muc.sendMessage("11"
																			+ "@userid"
																			+ myNickName
																			+ "@userid"
																			+ friendNickName
																			+ "@userid"
																			+ "踢出房间！");
																}
																switchClickType(100);
															}
														}
														catch (XMPPException e)
														{
															e.printStackTrace();
														}
													}
												});

							}

							@Override
							public void audiencePrivateChat(String myNickName)
							{
								// The popup's private chat sets the target and hint, then opens
								// the private tab.
								privateUserInfo = myNickName;
								// 私聊
								send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));
								switchClickType(101);
							}
						}, privateUserInfo);
			}
			else
			{
				isShowUnRegLogin(true);
			}
		}
	}

	/**
	 * 视频适配
	 */
	private int chatroomLayoutAdapter(boolean isRun)
	{
		// Returns the stored display width, or 0 when none is stored, in which case no layout is
		// changed.
		int screanWidth = 0;

		// 屏幕宽度
		String display_width = mSave.getParameterSharePreference("displayWidth");
		if (!KOStringUtil.getInstance().isNull(display_width))
		{
			screanWidth = Integer.parseInt(display_width);
			// The guardian image is square at the full screen width.
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screanWidth, screanWidth);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			guardiandefault_imageview.setLayoutParams(mParams);

			if (isRun)
			{
				// Video area and its overlays get a 4:3 height from the width. A width of 1080
				// gives 1080 * 3 / 4 = 810.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screanWidth, screanWidth * 3 / 4);
				surfaceView.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(screanWidth,
						screanWidth * 3 / 4);
				suspended_layout.setLayoutParams(relativeLayout);
				video_loading_layout.setLayoutParams(relativeLayout);
				suspended_layout.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
				setSuspended_layoutBg();
			}

		}
		// Only the init call passes true. The return value is not used by this class.
		return screanWidth;
	}

	/***************************************** MediaPlayer 逻辑 ***************************************************/

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy()
	{
		// Releases the player, receivers, guardian sound and animations. While the room is not
		// separated it also leaves the chat and clears the application's entity if it names this
		// room.
		super.onDestroy();
		// ChatroomUtil's own cleanup runs first for this room.
		ChatroomUtil.getInstance(this, mChatroomRs).onDestroy();
		releaseMediaPlayer();
		doCleanUp();
		if (mPopularLoveLogic != null)
		{
			mPopularLoveLogic.shutdownAnim();
		}
		
		// The receiver exists only when onCreate got room data.
		if (netConnectivityChangeReceiver != null)
		{
			unregisterReceiver(netConnectivityChangeReceiver);
		}
		if (mUyiGameViewPopLogic != null)
		{
			mUyiGameViewPopLogic.shutGameBroadcastReceiver();
		}

		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		// The audience exit logic is skipped when the room was handed to the separate service.
		if (mCarPositionPopLogic != null && !isRoomSeparate)
		{
			mCarPositionPopLogic.exitAudienceListLogic();
		}
		// 关闭房间
		if (muc != null)
		{
			// Listeners are removed in every case, so this screen gets no more packets after
			// destruction.
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);
			if (!isRoomSeparate)
			{
				try
				{
					// Leave errors are ignored, since the screen is closing anyway.
					muc.leave();
				}
				catch (Exception e)
				{
				}
				MyApplication ma = (MyApplication) getApplication();
				ChatroomSeparateEntity entity = ma.getmChatroom2ServiceEntity();
				// Only an entity naming this same room is cleared. An entity for another room is
				// left in place.
				if (entity != null && entity.mChatroomRs != null && !TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&& entity.mChatroomRs.roomid.equals(mChatroomRs.roomid))
				{
					ma.setmChatroom2ServiceEntity(null);
				}
			}

		}
	}

	private void playVideo()
	{
		// Any old player is released and the size flags reset before a new one is built.
		releaseMediaPlayer();
		doCleanUp();
		path = mChatroomRs.roomVedioLink;
		// An empty or "null" link starts nothing, and the loading overlay stays.
		if (!TextUtils.isEmpty(path) && !"null".equals(path) && LibsChecker.checkVitamioLibs(this))
		{
			try
			{
				// Create a new media player and set the listeners
				mMediaPlayer = new MediaPlayer(this);
				// Playback starts only after both onPrepared and onVideoSizeChanged have fired.
				// Any exception during setup is ignored and leaves the player in whatever state it
				// reached.
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.prepareAsync();
				// 100 KB buffer for the network stream.
				mMediaPlayer.setBufferSize(100 * 1024);
				mMediaPlayer.setOnBufferingUpdateListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setOnInfoListener(this);
				// Hardware volume keys control the music stream while this screen is showing.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * Together with onPrepared, this forms a two-flag gate: whichever callback arrives second
	 * starts playback.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// A zero width or height is ignored, so the gate waits for real dimensions.
		if (width == 0 || height == 0)
		{
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown)
		{
			startVideoPlayback();
		}
	}

	/**
	 * No size handling here. startVideoPlayback sets the buffer size directly.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{

	}

	/**
	 * With no playing player the balloon is hidden together with the surface.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		if ((mMediaPlayer == null || !mMediaPlayer.isPlaying()))
		{
			if (mPopularLoveLogic != null)
			{
				mPopularLoveLogic.hideBalloon();
			}
		}
	}

	/**
	 * The first playback starts here, once the surface exists. If a player is already running it
	 * is attached to the new surface instead.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The balloon shows on the public tab whenever the surface appears.
		if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100)
		{
			mPopularLoveLogic.showBalloon();
		}

		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.setDisplay(holder);
		}
		else
		{
			// With no playing player, a new one is built for this surface.
			playVideo();
		}
	}

	/**
	 * 当前活动隐藏使用
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Only a pause not started by this screen (isPressEnter still true) releases the player.
		if (isPressEnter)
		{
			releaseMediaPlayer();
			doCleanUp();
		}
	}

	/**
	 * 释放 MediaPlayer 资源
	 */
	private void releaseMediaPlayer()
	{
		// Release frees the native player. Setting the field to null makes later checks treat the
		// player as gone.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 停止 视频
	 */
	private void stopMediaPlayer()
	{
		// Stops the current player, if any, without releasing it.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
		}
	}

	/**
	 * 开始视频
	 */
	private void startMediaPlayer()
	{
		// Restarts an existing player, if any.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.start();
		}
	}

	/**
	 * 重置视频状态,准备下次使用
	 */
	private void doCleanUp()
	{
		// Resets the size and prepared flags so the next player waits for both callbacks again.
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	/**
	 * MediaPlayer 适配视频与开始播放
	 */
	private void startVideoPlayback()
	{
		// Resizes the surface buffer from the initial 320x240 to the stream's size before
		// starting.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
		isPlay = true;
	}

	/**
	 * 视频背景图
	 */
	private void setSuspended_layoutBg()
	{
		// Loads the room's cover image as the background behind the video. A null bitmap keeps the
		// default drawable callers set first.
		if (mChatroomRs != null)
		{
			mImageLoader.loadImage(mChatroomRs.roomimage, new ImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String arg0, View arg1)
				{
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
				{
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
				{
					if (arg2 != null)
					{
						suspended_layout.setBackgroundDrawable(new BitmapDrawable(getResources(), arg2));
					}

				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1)
				{
				}
			});
		}

	}

	/**
	 * 键盘与表情控制面板隐藏
	 */
	public void shutdownKeyboardFace()
	{
		// With a panel open, the emoji panel closes and the keyboard mode is restored. Otherwise
		// the keyboard is hidden. Both paths show the balloon through code 8.
		if (!isHeaderPage)
		{
			mHandler.sendEmptyMessage(8);
			chatroom_face_layout.setVisibility(View.GONE);
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		}
		else
		{
			SystemControllerUtil.getInstance(this).shutdownKeybroad(chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}

	/**
	 * 多功能面板收起，表情面板与键盘隐藏
	 */
	private void shutMultifunction(boolean isShow)
	{
		// Always hides the emoji panel and keyboard. isShow true also collapses the multifunction
		// panel.
		chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(this).shutdownKeybroad(chatroom_face_btn);
		chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage = true;
		if (isShow)
		{
			multifunction_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 表情与键盘切换
	 * 
	 * @param flag
	 *            isHeaderPage
	 * @param mViewId
	 *            控制表情还是控制键盘
	 */
	private void controllKeyHeader(boolean flag, final int mViewId)
	{
		// true (keyboard mode) hides the keyboard and shows the requested panel after 100 ms.
		// false returns to the keyboard and hides both panels.
		if (flag)
		{
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(this).shutdownKeybroad(chatroom_face_btn);
			// The delay lets the keyboard hide request run before the panel becomes visible.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mViewId == R.id.chatroom_face_btn)
					{
						chatroom_face_layout.setVisibility(View.VISIBLE);
						multifunction_layout.setVisibility(View.GONE);
					}
					else if (mViewId == R.id.multifunction_btn)
					{
						chatroom_face_layout.setVisibility(View.GONE);
						multifunction_layout.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
			// The flag flips at once, before the delayed panel appears.
			isHeaderPage = false;
			// Reapplies the current cursor position in the input box.
			send_msg.setSelection(send_msg.getSelectionStart());
		}
		else
		{
			chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(this).startKeybroad(chatroom_face_btn);
			chatroom_face_layout.setVisibility(View.GONE);
			multifunction_layout.setVisibility(View.GONE);
			isHeaderPage = true;
		}
	}

	/**
	 * 加载完毕MediaPlayer
	 */
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// The prepared half of the start gate. Playback starts here only if the size is already
		// known.
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown)
		{
			startVideoPlayback();
		}
	}

	/**
	 * 播放完毕请求重新播放
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Marks the end of the stream. Handler case 17 checks the player 5 seconds later and
		// restarts it.
		isVideoCompletion = true; // 标记播放结束
		android.os.Message msg = new android.os.Message();
		msg.what = 17;
		msg.obj = mp;
		// The player itself is passed so case 17 checks that instance's playing state.
		mHandler.sendMessageDelayed(msg, 5000);
	}

	/**
	 * Buffering percentage is not shown.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		// Any info event means the stream is active again, so the completion flag is cleared.
		isVideoCompletion = false;  // 重置播放结束标记
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			// On buffering start or end, the loading overlay and the room cover are shown when the
			// player is not playing or the overlay is hidden.
			if ((mp != null && !mp.isPlaying()) || View.GONE == video_loading_layout.getVisibility())
			{
				findViewById(R.id.chatroom_loading_progressbar).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.chatroom_loading_textview))
						.setText(getString(R.string.chatroom_res_video_loading));
				video_loading_layout.setVisibility(View.VISIBLE);
				suspended_layout.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
				setSuspended_layoutBg();
				if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100&&!isUpEditText)
				{
					mPopularLoveLogic.showBalloon();
				}
			}
		}
		else
		{

			// Other info codes while playing hide the loading overlay and clear the cover, and
			// show the balloon on the public tab when the keyboard is down.
			if (mp != null && mp.isPlaying())
			{
				if (!mPopularLoveLogic.isHideBalloon()
						&& mChatroomTabsLogic.getCurrentChatType() == 100&&!isUpEditText)
				{
					mPopularLoveLogic.showBalloon();
				}
				suspended_layout.setBackgroundResource(android.R.color.transparent);
				video_loading_layout.setVisibility(View.GONE);
			}
		}

		return false;
	}

	/**
	 * 优化用户列表
	 * 
	 * @param addUser
	 */
	private synchronized void optimizationAudienceList(String addUser)
	{
		// Adds a nickname to the audience unless an entry with the same field 1 (user id) exists.
		// Only names matching isNickNamePattern are added.
		boolean isAdd = true;
		// Limit -1 keeps empty trailing fields so indexes stay stable.
		String addUsers[] = addUser.split("@userid", -1);
		for (String addAudience : mTempList)
		{
			if (!TextUtils.isEmpty(addAudience))
			{
				String addAudiences[] = addAudience.split("@userid", -1);
				if (addAudiences != null && addAudiences.length > 1 && addUsers.length > 1
						&& addAudiences[1].equals(addUsers[1]))
				{
					isAdd = false;
				}
			}
		}
		if (ChatroomUtil.isNickNamePattern(addUser))
		{
			// Names whose field 4 is "0" and names whose field 1 equals the room id are never
			// added. The guest nickname built in createMultiUserChat has "0" at index 4.
			if ("0".equals(addUsers[4])||addUsers[1].equals(mChatroomRs.roomid))
			{
				isAdd = false;
			}
			if (isAdd)
			{
				mTempList.add(addUser);
			}
		}
	}

	/**
	 * 播放完毕 重新播放程序
	 */
	private synchronized void rePlayVideo()
	{
		// Restarts the stream from scratch. It is called from the handler and from the network
		// receiver.
		releaseMediaPlayer();
		doCleanUp();
		playVideo();
	}

	/** 当前活跃网络标识 */
	private boolean isNetConnection = true;
	/**
	 * Created and registered in registerNetChange, and unregistered in onDestroy.
	 */
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;

	private void registerNetChange()
	{
		// Listens for connectivity changes, calls, screen-on and the two app-defined actions
		// "RECONECTIONSUCCESS" and "BROADCASTCHATROOM".
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("RECONECTIONSUCCESS");
		filter.addAction("BROADCASTCHATROOM");
		// Maximum priority affects only ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		registerReceiver(netConnectivityChangeReceiver, filter);
	}

	private void startChatroomSeparateService()
	{
		// Set first, so the onDestroy that follows finish() keeps the chat joined.
		isRoomSeparate = true;
		// 组装交给分离服务的房间数据
		MyApplication ma = (MyApplication) getApplication();
		// Copies both message queues and the balloon counters into a new entity. A later onCreate
		// in this class reads this data back through the application object.
		ChatroomSeparateEntity mChatroomSeparateEntity = new ChatroomSeparateEntity();
		mChatroomSeparateEntity.privateMessageList.addAll(mPrivateMessageList);
		mChatroomSeparateEntity.publicMessageList.addAll(mPublicMessageList);
		mChatroomSeparateEntity.mChatroomRs = mChatroomRs;
		mChatroomSeparateEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount = mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime = mPopularLoveLogic.getEachTime();
		// The entity is stored in the application before the service starts.
		ma.setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		Intent mChatroomSeparateIntent = new Intent(this, ChatroomSeparateService.class);
		startService(mChatroomSeparateIntent);
		// This screen closes once the service is started.
		finish();

	}

	/**
	 * 重连
	 */
	private synchronized void reJoinChatRoom()
	{
		// Listeners are removed so the old chat stops delivering packets during the reconnect.
		if (muc != null)
		{
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);
		}
		// Stops the chat connection through ChatMessageService. createMultiUserChat then logs in
		// again when it finds the connection missing or unauthenticated.
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat();
	}

	/**
	 * 发送本地XMPP 包，刷新界面
	 * 
	 * @param message
	 */
	private void sendLocalMsgToChatroom(String message)
	{
		// Feeds a locally built message through the same listener as server packets, so it is
		// routed and shown at once.
		if (!TextUtils.isEmpty(message))
		{
			if (chatroomMessageListener != null)
			{
				Message mMessage = new Message();
				mMessage.setBody(message);
				// The LOCALMESSAGE property marks the copy, so handlerChatroomMessage shows the
				// user's own messages from it and ignores the server's echo.
				mMessage.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
				chatroomMessageListener.processPacket(mMessage);
			}
		}
	}

	public boolean isConnectionChatroom()
	{
		// True only when a chat exists and reports itself joined.
		boolean isConn = false;
		if (muc != null && muc.isJoined())
		{
			isConn = true;
		}
		return isConn;
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic()
	{
		// Null until the first successful join creates the float logic.
		return mUyiChatroomFloatLogic;
	}

	/**
	 * 隐身切换为在线
	 */
	public void changeStealthToOnline()
	{
		// Clearing the flag makes the next presence packet run the one-time public refresh and
		// level effect.
		isPresenceRun = false;
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth))
		{
			multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
		}
		else
		{
			multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		// Rejoins with the reloaded login so the room sees the new nickname. The game popup then
		// reloads the login and re-enters its room.
		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null)
		{
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}
	}

	/**
	 * 刷新余额显示
	 */
	private void resetGiftTotalValue()
	{
		// Reloads the login to pick up the balance after a gift.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null)
		{
			// The balance view may not be in the current layout, so it is null-checked.
			TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
			if (balance_textview != null)
			{
				balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
			}
		}
	}

	class NetConnectivityChangeReceiver extends BroadcastReceiver
	{
		/**
		 * Connectivity changes restart the stream and chat only when the network type changes
		 * while connected. The first event after the sentinel "networkName" only records the type.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 网络变化
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			{
				// 获取网络连接管理对象
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 如果能获取到对象
				if (cm != null)
				{
					// 获取当前活动的网络对象
					NetworkInfo network = cm.getActiveNetworkInfo();
					// 有网络
					if (network != null)
					{
						// Type name such as the platform's WIFI or MOBILE, compared with the
						// static lastActiveNetworkName.
						String networkName = network.getTypeName();
						// 当前网络是否是连接
						isNetConnection = network.isConnected();
						// 网络类型发生变化
						if ((!networkName.equals(lastActiveNetworkName))
								&& (!"networkName".equals(lastActiveNetworkName)))
						{
							// On a real change the new name is recorded, then the stream restarts
							// and the chat rejoins with a fresh presence refresh.
							lastActiveNetworkName = networkName;
							boolean networkChanged = true;
							// 网络情况
							if (networkChanged && isNetConnection)
							{
								// 重播
								rePlayVideo();
								// 重新连接
								isPresenceRun = false;
								reJoinChatRoom();

							}
						}
						else
						{
							// Same type, or the first event, only records the name.
							lastActiveNetworkName = networkName;
						}
					}
					// 没有网络
					else
					{
						// No active network: the flag is read by handler case 17 to choose the
						// end-of-live notice.
						isNetConnection = false;
					}
				}
			}
			else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			{
				// 屏幕点亮,重新播放
				rePlayVideo();
			}
			else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
			{
			}
			else if ("android.intent.action.PHONE_STATE".equals(intent.getAction()))
			{
				// Ringing or off-hook releases the player. The idle state changes nothing.
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					releaseMediaPlayer();
					doCleanUp();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					releaseMediaPlayer();
					doCleanUp();
					break;
				default:
					break;
				}
			}
			else if ("RECONECTIONSUCCESS".equals(intent.getAction()))
			{
			}
			else if ("BROADCASTCHATROOM".equals(intent.getAction()))
			{
				// The app-defined "BROADCASTCHATROOM" action hands the room to the separate
				// service and closes this screen.
				startChatroomSeparateService();
			}
		}
	}

}
