/*
 * Runs a game room screen: a square WebView game sits above chat tabs that are fed by an XMPP
 * multi-user chat room joined through Smack. onCreate reads the room entity from the intent,
 * builds the views, then either checks whether the user may enter or joins the chat on a
 * background thread. Smack listeners queue incoming message and presence packets, and synchronized
 * handlers drain them on worker threads. Each body is split on "@userid" and routed into the
 * shared public and private queues that ChatroomTabsLogic displays, while UI work goes through
 * RefreshHandler by its what code. Outgoing text is sent to the room and also replayed locally,
 * tagged with LOCALMESSAGE, so the user's own messages appear once.
 */
package com.pritero.showvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterGameroomCallBack;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.UyiGameViewPopLogic;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gameroom.GameroomUtil;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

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

/** 游戏室 */
public class GameroomActivity extends MyMainAcitvity {
    /**
     * Created in onCreate as a FULL_WAKE_LOCK to keep the screen on. onResume acquires it and
     * onPause releases it, so the lock is held only while this screen is in the foreground. Any
     * new early return in either callback must keep the two calls paired.
     */
    private PowerManager.WakeLock mWakeLock;
    /** 对话框 */
    public MyDialog mMyDialog;
    /**
     * Room entity taken from the "chatroomRs" intent extra. Its roomid names the XMPP room to
     * join, is compared when switching rooms and keeps the owner out of the audience list.
     * setEnterGameroomInfo overwrites its count from the entry check.
     */
    private ChatroomRsEntity mChatroomRs;
    /**
     * RefreshHandler is built in onCreate on the main thread, so worker threads post UI work to it
     * by what code: 5 kick, 6 ban, 12 public tab, 13 exit reset, 18 balance, 19 to 22 guardian and
     * car images.
     */
    private Handler mHandler;
    /**
     * Loads and reloads the game page, runs the entry check and is torn down in onDestroy. The
     * same helper also receives stealth resets and the help action from rightBtn.
     */
    private GameroomUtil mGameroomUtil;

    private Button chatroom_gift_btn;
    private Button chatroom_face_btn;
    private Button send;
    private Button leftBtn;
    private Button rightBtn;
    private Button multifunction_btn;
    private LinearLayout textinput_layout;
    private LinearLayout multifunction_layout;
    private RelativeLayout suspended_layout;
    private RelativeLayout chatroom_layout;
    private LinearLayout dropegg_game_layout;
    private LinearLayout indiana_layout;
    private LinearLayout exchange_layout;
    private LinearLayout recharge_layout;
    /** 聊天层接口 */
    private ChatroomTabsLogic mChatroomTabsLogic;
    /**
     * Last entity returned by the entry check. setEnterGameroomInfo stores it, and it stays null
     * until that callback arrives, so callers of getEnterGameChatroomEntity must handle null.
     */
    private EnterGameChatroomEntity mEnterGameChatroomEntity;
    private UyiGameViewPopLogic mUyiGameViewPopLogic;
    /**
     * Plays the guardian sound when a guardian message arrives. Its completion listener releases
     * it, and onDestroy releases whatever player is left.
     */
    private MediaPlayer mediaPlayer;
    private WebView game_webview;
    /**
     * Countdown timer for a chat ban. RefreshHandler case 6 replaces it on each ban, and onDestroy
     * cancels it.
     */
    private Timer mTimer;
    private ImageView guardiandefault_imageview;
    private View mUnreglogin;

    private EditText send_msg;
    /**
     * Current multi-user chat. It is null until the join thread in createMultiUserChat sets it,
     * and rejoining replaces it. Every sender must expect null or a room that is not joined.
     */
    private MultiUserChat muc;
    private PowerManager mPowerManager;
    private ChatroomMessageManager mMessageManager;
    private String myNickName;
    /** 观众列表 */
    private LinkedBlockingQueue<String> mTempList = new LinkedBlockingQueue<String>();
    /** 聊天消息 */
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
    /**
     * Private-tab messages, shown through setPrivateMessageLogic and the private branches.
     * mTempList above holds audience nicknames, deduplicated by optimizationAudienceList and
     * trimmed on unavailable presence.
     */
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
    private String privateUserInfo = "";
    /**
     * True while the soft-keyboard side is active and the face panel is not. controllKeyHeader and
     * shutMultifunction flip it, and the back key only starts exiting when it is true and both
     * panels are hidden.
     */
    private boolean isHeaderPage = true;
    private RelativeLayout chatroom_face_layout;
    /**
     * Makes handlerChatroomPresence send the "entered room" system message and the optional car
     * broadcast only on the first presence after a join. The network receiver and
     * changeStealthToOnline reset it so the message is sent again after a rejoin.
     */
    private boolean isPresenceRun = false;
    /** 再按一次返回键退出 */
    private boolean isRunExit = false;
    /** 显示聊天信息 */
    private boolean isRunShowChatMessage = true;
    /**
     * Built once in init from the emoji pages. Its callback either deletes one character or
     * inserts an emoji span into send_msg.
     */
    private FaceListAdapter mFaceListAdapter;
    private RelativeLayout chatroom_end_relative;

    /**
     * Participant packets waiting for handlerChatroomPresence. Listener threads add to it, and the
     * handler drains all of them at once.
     */
    private LinkedBlockingQueue<Packet> mPresencePacketQueue = new LinkedBlockingQueue<Packet>();
    /**
     * Smack participant listener. Each packet gets its own thread that queues it and then calls
     * the synchronized handler, so the Smack delivery thread does not wait on that handler's lock.
     */
    PacketListener chatroomPresentListener = new PacketListener() {
        @Override
        public void processPacket(final Packet packet) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The packet is queued before the handler runs. A handler pass that is already
                    // running therefore picks it up through its recursive re-check.
                    mPresencePacketQueue.add(packet);
                    handlerChatroomPresence();
                }
            }).start();
        }
    };
    /**
     * Guards handlerChatroomPresence against starting a second pass while one is running. The
     * handler clears it before recursing and again at the end of each pass.
     */
    private boolean isChatroomPresenceRun = false;
    private PhoneInformationUtil mPhoneUtils;
    private LoginEntity mLoginEntity;
    private SharePreferenceSave mSave;
    /**
     * Consumed once, just after a successful join in createMultiUserChat, and then set to null so
     * the red envelope popup is not shown again on a rejoin.
     */
    private String redEnvelopesMessage;// 从房间跳转另一个房间时 抢红包携带的信息

    /** 处理聊天信息监听实现接口 */
    PacketListener chatroomMessageListener = new PacketListener() {

        @Override
        public void processPacket(Packet packet) {
            // Local replays from sendLocalMsgToChatroom call this same method directly. Own
            // messages therefore pass through the same queue and filters as server messages.
            Message message = (Message) packet;
            // The message is queued before the worker starts. If handlerMulitChatroomMessage is
            // already draining, its end-of-pass size check will handle it.
            chatroomMessageQueue.add(message);
            new Thread() {
                public void run() {
                    handlerMulitChatroomMessage();
                };
            }.start();
        }
    };
    /**
     * Reentrancy flag for handlerMulitChatroomMessage, used in the same way as
     * isChatroomPresenceRun.
     */
    private boolean isChatroomMessageRun = false;
    /** 聊天消息-队列 */
    private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
    /**
     * True from a successful start() of the guardian sound until its completion listener runs. It
     * keeps a second guardian message from starting an overlapping player.
     */
    private boolean isPlayGuardian = false;
    /**
     * The sentinel "networkName" means no connectivity broadcast has been seen yet. The first
     * broadcast only records the network type name. Later broadcasts either rejoin and reload,
     * when the type changed, or just reload the game page.
     */
    private String lastActiveNetworkName = "networkName";
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
    /**
     * Latest connected state from the last connectivity broadcast. A null active network sets it
     * to false.
     */
    private boolean isNetConnection = true;

    // 网络状态监听事件
    class NetConnectivityChangeReceiver extends BroadcastReceiver {
        /**
         * Handles the actions added in registerNetChange. Only CONNECTIVITY_ACTION changes
         * anything. The screen-on, outgoing-call, phone-state and "RECONECTIONSUCCESS" branches
         * make no state change.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听网络状态
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // getActiveNetworkInfo returns null when no network is active. The else branch
                    // then marks the state disconnected and shows the loading layout without
                    // reloading the page.
                    NetworkInfo network = cm.getActiveNetworkInfo();
                    if (network != null) {
                        String networkName = network.getTypeName();
                        isNetConnection = network.isConnected();
                        // 获取系统状态网络切换回调
                        if (!networkName.equals(lastActiveNetworkName)
                                && !"networkName".equals(lastActiveNetworkName)) {
                            // Wi-Fi 或者4g移动网络切换回调
                            lastActiveNetworkName = networkName;
                            // Example: the first broadcast reports "WIFI" and is only recorded. A
                            // later "MOBILE" broadcast enters this branch, and if connected the
                            // activity rejoins the room and reloads the game. A repeated "WIFI"
                            // goes to the else branch and only reloads.
                            boolean networkChanged = true;
                            if (networkChanged && isNetConnection) {
                                // Cleared before rejoining so that the first presence after the
                                // new join sends the entry system message again.
                                isPresenceRun = false;
                                // 重新加入聊天室和重新载入游戏html界面
                                reJoinChatRoom();
                                reloadWebViewInfo(true);
                            }
                        } else {
                            // Skipped for the very first broadcast, whose lastActiveNetworkName is
                            // still the sentinel, so startup does not reload the page that init
                            // just loaded.
                            if (!"networkName".equals(lastActiveNetworkName)) {
                                // 加载
                                reloadWebViewInfo(true);
                            }
                            // 网络不变化
                            lastActiveNetworkName = networkName;
                        }
                    } else {
                        // 网络未连接
                        isNetConnection = false;
                        // Passing false makes reloadWebViewInfo show the loading layout and
                        // refresh the suspended background without asking GameroomUtil to reload
                        // the page.
                        reloadWebViewInfo(false);
                    }
                }
                return;
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    || Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                // 屏幕唤醒与拨出电话不做处理
            }
            // 捕获电话监听器
            else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent
                    .getAction())) {
                // The phone state branch reads the call state, but each case only breaks.
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                }
            } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Runs on the main looper, so every view change requested from worker threads happens here.
     * Unknown what codes fall through the switch and are ignored.
     */
    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 成功踢出房间
            case 5:
                // For case 5, obj is field 1 of the kick message. A null obj skips the toast, but
                // the activity still finishes.
                if (msg.obj != null) {
                    mMyDialog.getToast(
                            GameroomActivity.this,
                            getString(R.string.chatroom_res_tichuchatroom_nin)
                                    + msg.obj
                                    + getString(R.string.chatroom_res_tichuchatroom_time));
                }
                finish();
                break;
            // 被管理禁言
            case 6:
                mMyDialog
                        .getToast(
                                GameroomActivity.this,
                                getString(R.string.chatroom_res_tichuchatroom_nin)
                                        + msg.obj
                                        + getString(R.string.chatroom_res_banchat));
                // The previous countdown is cancelled first so two bans in a row do not run two
                // timers that each subtract from the stored value.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // First run after 2000 ms, then every 2000 ms. Each run subtracts 2 from
                // BANCHATTIME, so the stored value counts down in seconds: 600 reaches 0 after 300
                // ticks, about ten minutes.
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The remaining ban time lives in shared preferences rather than a field.
                        // The send button reads the same key to decide whether the user may speak.
                        String banchatTime = SharePreferenceSave.getInstance(
                                GameroomActivity.this)
                                .getParameterSharePreference("BANCHATTIME");
                        if (!TextUtils.isEmpty(banchatTime)
                                && !"null".equals(banchatTime)) {
                            int time = Integer.parseInt(banchatTime);
                            if (time > 0) {
                                --time;
                                --time;
                                SharePreferenceSave
                                        .getInstance(GameroomActivity.this)
                                        .saveOnlyParameters("BANCHATTIME",
                                                String.valueOf(time));
                            }
                        }
                    }
                }, 2000, 2000);
                break;
            // 切换到公聊
            case 12:
                // Case 12 comes from the gift-sending thread so the chat shows the public tab
                // where the gift message will appear.
                switchClickType(100);
                break;
            // 可以退出房间控制
            case 13:
                // Case 13 is posted 2000 ms after the first back press. A second press within that
                // window finishes the activity; after it, the next press starts over.
                isRunExit = false;
                break;
            // 播放守护动画
            case 19:
                // Case 19 receives field 5 of a car or guardian message and asks ChatroomUtil to
                // play the guardian animation with the shared image loader.
                ChatroomUtil.getInstance(GameroomActivity.this, mChatroomRs)
                        .playGuardianAnmi(GameroomActivity.this, mChatroomRs,
                                (String) msg.obj, mImageLoader, mOptions);
                break;
            // 守护默认图
            case 20:
                // Cases 20 and 21 show and hide the default guardian image around the guardian
                // sound.
                guardiandefault_imageview.setVisibility(View.VISIBLE);
                break;
            // 取消守护默认图
            case 21:
                guardiandefault_imageview.setVisibility(View.GONE);
                break;
            // 缓存图片后显示消息
            case 22:
                // Case 22 holds a car message whose image is not cached yet. The message is added
                // to the public list only after the image has loaded.
                final String body = (String) msg.obj;
                // The limit -1 keeps trailing empty fields, so index 8 exists whenever the body
                // has nine fields, even when the last one is empty.
                final String[] bodys = body.split("@userid", -1);
                if (bodys.length > 8 && !TextUtils.isEmpty(bodys[8])) {
                    mImageLoader.loadImage(bodys[8], mOptions,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0,
                                        View arg1) {
                                }

                                @Override
                                public void onLoadingFailed(String arg0,
                                        View arg1, FailReason arg2) {
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                        Bitmap mBitmap) {
                                    // The bitmap is cached under its URL so a later car message
                                    // with the same image finds it in handlerChatroomMessage and
                                    // is listed at once.
                                    mImageLoader.getMemoryCache().put(bodys[8],
                                                    mBitmap);
                                    mPublicMessageList.add(body);
                                    mChatroomTabsLogic
                                            .setPublicMessageList(mPublicMessageList);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                        View arg1) {
                                }
                            });
                }
                break;
            // 更新礼物余额
            case 18:
                // Case 18 is posted 200 ms after a gift is sent. resetGiftTotalValue rereads the
                // login record from the database and shows its gold value.
                resetGiftTotalValue();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by ID.
        setContentView(R.layout.activity_gameroom);
        // 保持屏幕常亮
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The tag "My Lock" only labels the lock. onResume acquires it and onPause releases it.
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "My Lock");
        mMyDialog = MyDialog.getInstance();
        mHandler = new RefreshHandler();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        // The message manager gets the RefreshHandler so it can post to the UI thread, and it
        // fills the public list with the system messages used during joining.
        mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
        mSave = new SharePreferenceSave(this);
        mPhoneUtils = PhoneInformationUtil.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a "chatroomRs" parcelable; init and createMultiUserChat both read
        // fields of it.
        mChatroomRs = (ChatroomRsEntity) bundle.getParcelable("chatroomRs");
        mGameroomUtil = GameroomUtil.getGameroomUtil(this, mChatroomRs);
        // init must run before createMultiUserChat because the join thread uses
        // mChatroomTabsLogic, which init creates.
        init();
        // Any ban countdown is cleared on entering a room, so a ban only lasts while the user
        // stays in the room where it arrived.
        mSave.saveOnlyParameters("BANCHATTIME", "0");
        // The static gift display mode is read from preferences here. handlerGiftFoldLogic treats
        // "0" as the folded mode and every other value as the repeated mode.
        ChatroomActivity.KEY_ROOMGIFTSPECIAL = mSave
                .getParameterSharePreference("roomgiftspecial");
        // TICHUCHATROOM holds the rooms the user was kicked from. When it contains this roomid,
        // the entry check runs first and creates the chat only if the server allows it; otherwise
        // the join thread runs the check itself.
        String tichuRoom = SharePreferenceSave.getInstance(this)
                .getParameterSharePreference("TICHUCHATROOM");
        // 是否踢出房间处理
        if (TextUtils.isEmpty(tichuRoom) || "null".equals(tichuRoom)) {
            createMultiUserChat();
        } else {
            if (tichuRoom.contains(mChatroomRs.roomid)) {
                isEnterRoomHandler(true);
            } else {
                createMultiUserChat();
            }
        }
        // 设置网络监听
        registerNetChange();
        // Registers this screen with the application object; only that registration is done here.
        MyApplication.getInstance().setActivity(this);
        // Read after the join thread has started, which is safe because that thread sleeps 100 +
        // 900 + 1000 = 2000 ms before it looks at this field.
        redEnvelopesMessage = bundle.getString("message");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login record is reread on each resume because the user may have logged in or changed
        // stealth state on another screen.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        isRunShowChatMessage = true;
        if (mLoginEntity != null) {
            mUnreglogin.setVisibility(View.GONE);
            // 隐身状态
            if ("1".equals(mLoginEntity.isonstealth)) {
                // The multifunction button shows the stealth icon while isonstealth is "1".
                // Tapping it then offers to go back online instead of opening the panel.
                multifunction_btn
                        .setBackgroundResource(R.drawable.chatroom_stealth);
            } else {
                multifunction_btn
                        .setBackgroundResource(R.drawable.chatroom_expandmore);
            }
        } else {
            mUnreglogin.setVisibility(View.VISIBLE);
        }
        // Paired with the release in onPause.
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    /** 回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code from the not-logged-in screen is handled. Any other result is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 从未登录页面返回的动作
        if (UnregloginView.KEY_UNREGLOGIN_BACK == resultCode) {
            mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
            // After a successful login the screen restarts itself with the same room, so the join
            // thread runs again with a real nickname instead of a visitor one.
            if (mLoginEntity != null) {
                // 重新创建自己，按登录
                finish();
                Intent intent = new Intent(this, GameroomActivity.class);
                intent.putExtra("chatroomRs", mChatroomRs);
                startActivity(intent);
            }
        }
    }

    private void init() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.gametop_btn_back);
        leftBtn.setOnClickListener(this);
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setBackgroundResource(R.drawable.game_usehelp);
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.populer_love_layout).setVisibility(View.GONE);
        findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);
        // 游戏页面
        game_webview = (WebView) findViewById(R.id.game_webview);
        // The game view is square, using the screen width for both sides; chatroomLayoutAdapter
        // sizes the guardian image and the suspended layout the same way.
        game_webview.setLayoutParams(new LinearLayout.LayoutParams(
                mPhoneUtils.getScreenW(), mPhoneUtils.getScreenW()));
        // The callback receives the text of a tapped name span. Fields are separated by "@userid":
        // a first field of "9" means a jump to another room, and otherwise field 1 is the tapped
        // user's ID. It always returns false.
        mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity,
                mChatroomRs, new CollectURLNameCallBack() {

                    @Override
                    public boolean clickableSpan(String urlName) {
                        // 只有登录用户才可能触发此次点击
                        if (mLoginEntity != null && !TextUtils.isEmpty(urlName)) {
                            // This split drops trailing empty fields, so a span like "9@userid"
                            // yields a single element and fails the length check.
                            String[] urlNames = urlName.split("@userid");
                            // 如果此人有其他直播间跳转切换
                            if (urlNames != null && urlNames.length > 1
                                    && "9".equals(urlNames[0])) {
                                // Builds the target room entity from the span fields and asks for
                                // confirmation before switching.
                                final ChatroomRsEntity entity = UyiChatroomFloatLogic
                                        .getTopMsgChatroomRsEntity(urlNames);
                                String enterroomCode = String
                                        .format(getString(R.string.chatroom_res_confirm_enterchatroom),
                                                "〖" + entity.username + "〗");
                                MyDialog.getInstance().getAlertDialog(
                                        GameroomActivity.this,
                                        getString(R.string.userinfo_res_broadcastreturn),
                                        enterroomCode, null, true,
                                        new UyiCommonCallBack() {

                                            @Override
                                            public void commonCallback(
                                                    boolean isSuccess,
                                                    String successDes,
                                                    String failReason) {
                                                // Only a confirmed dialog switches rooms;
                                                // enterOtherRoom ignores a jump to the current room.
                                                if (isSuccess) {
                                                    // 切换房间跳转处理
                                                    enterOtherRoom(entity, null);
                                                }
                                            }
                                        });
                            }
                            // 如果不是自己，则弹出私聊
                            else if (!urlName
                                    .equals(mLoginEntity.userid
                                            + ConstantUtil.KEY_MYCAR)) {
                                // 点击某人切换私聊
                                String[] chatroomUserNames = urlName
                                        .split("@userid");
                                // Tapping the user's own name shows a toast instead of opening
                                // private chat.
                                if (!mLoginEntity.userid
                                        .equals(chatroomUserNames[1])) {
                                    // 判断是否在观众队列中
                                    ArrayList<String> mCurrentUserlist = new ArrayList<String>();
                                    // The audience queue is copied into an ArrayList snapshot
                                    // because ChatroomUtil.isExistAudienceList takes a list.
                                    mCurrentUserlist.addAll(mTempList);
                                    // 过滤观众队列
                                    if (ChatroomUtil.isExistAudienceList(
                                            urlName, mCurrentUserlist,
                                            mChatroomRs.roomid)) {
                                        changePrivateUser(urlName);
                                    } else if (ChatroomUtil
                                            .isStealthUser(urlName)) {
                                        // Stealth users are accepted even when they are not in the
                                        // audience snapshot. Anyone else not found is reported as
                                        // having left.
                                        changePrivateUser(urlName);
                                    } else {
                                        mMyDialog
                                                .getToast(
                                                        GameroomActivity.this,
                                                        getString(R.string.chatroom_res_userleavechatroom));
                                    }
                                } else {
                                    mMyDialog
                                            .getToast(
                                                    GameroomActivity.this,
                                                    getString(R.string.chatroom_res_selectotheraudience));
                                }
                            }
                        } else {
                            // A tap by a visitor, or an empty span, shows the login prompt
                            // instead.
                            isShowUnRegLogin(true);
                        }
                        return false;
                    }
                });

        chatroom_layout = (RelativeLayout) findViewById(R.id.chatroom_layout);
        // The login prompt view is added over the chat layout once and hidden. isShowUnRegLogin
        // and onResume only change its visibility.
        mUnreglogin = UnregloginView.getInstance(this).getUnregloginView();
        chatroom_layout.addView(mUnreglogin);
        mUnreglogin.setVisibility(View.GONE);

        chatroom_face_btn = (Button) findViewById(R.id.chatroom_face_btn);
        chatroom_face_btn.setOnClickListener(this);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);
        chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
        chatroom_gift_btn = (Button) findViewById(R.id.chatroom_gift_btn);
        chatroom_gift_btn.setOnClickListener(this);

        // 输入框加载
        textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
        send_msg = (EditText) findViewById(R.id.send_msg);
        // The input starts unfocusable, so a tap reaches onClick for send_msg, which checks chat
        // permissions before making it focusable and opening the keyboard.
        send_msg.setHint("");
        send_msg.setOnClickListener(this);
        send_msg.setFocusable(false);
        // Gaining focus opens the soft keyboard and switches the input background.
        send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SystemControllerUtil.getInstance(GameroomActivity.this)
                            .startKeybroad(send_msg);
                    textinput_layout
                            .setBackgroundResource(R.drawable.textinput_focus);
                } else {
                    textinput_layout
                            .setBackgroundResource(R.drawable.textinput_unfocus);
                }
            }
        });
        send_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Any text shows the send button in place of the gift button, and clearing the
                // text swaps them back.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    send.setVisibility(View.VISIBLE);
                    chatroom_gift_btn.setVisibility(View.GONE);
                } else {
                    send.setVisibility(View.GONE);
                    chatroom_gift_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This bottom input bar is hidden by switchClickType for tabs 102 and 103.
        chatroom_end_relative = (RelativeLayout) findViewById(R.id.chatroom_end_relative);
        /********************* 输入框加载结束 ***********************/
        multifunction_btn = (Button) findViewById(R.id.multifunction_btn);
        multifunction_btn.setOnClickListener(this);
        multifunction_layout = (LinearLayout) findViewById(R.id.multifunction_layout);
        // 游戏按钮
        dropegg_game_layout = (LinearLayout) findViewById(R.id.dropegg_game_layout);
        dropegg_game_layout.setOnClickListener(this);
        indiana_layout = (LinearLayout) findViewById(R.id.indiana_layout);
        indiana_layout.setOnClickListener(this);
        exchange_layout = (LinearLayout) findViewById(R.id.exchange_layout);
        exchange_layout.setOnClickListener(this);
        recharge_layout = (LinearLayout) findViewById(R.id.recharge_layout);
        recharge_layout.setOnClickListener(this);

        guardiandefault_imageview = (ImageView) findViewById(R.id.guardiandefault_imageview);
        // 初始化悬浮框
        initSuspended();
        // 聊天页面Tab初始化
        switchClickType(100);
        // 配置聊天页面UI位置
        chatroomLayoutAdapter(true);
        // 初始化特效弹窗类
        mUyiGameViewPopLogic = UyiGameViewPopLogic.getInstance(this,
                mChatroomRs, new UyiChatroomFloatCallBack() {

                    // Float messages need no handling on this screen; only the room-switch
                    // callback acts.
                    @Override
                    public void chatroomMessage(String message) {
                    }

                    @Override
                    public void chatroomBroadcastCallBack(
                            ChatroomRsEntity mChatroomRsEntity,
                            String redEnvelopesMessage) {
                        // 切换房间
                        enterOtherRoom(mChatroomRsEntity, redEnvelopesMessage);
                    }
                });
        // successDes carries a drawable resource ID as a decimal string. The ID of R.drawable.dns
        // acts as a delete key; any other ID is parsed back to an int and inserted as an emoji
        // span.
        if (mFaceListAdapter == null) {
            ArrayList mEmoPages = EmojiSpecies.getInstance().mEmoPages;
            UyiCommonCallBack commonCallBack = new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isSuccess,
                        String successDes, String failReason) {
                    // Delete is simulated by feeding a KEYCODE_DEL down event to the EditText, so
                    // it removes one character or span before the cursor.
                    if (successDes.equals("" + R.drawable.dns))
                        send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    else
                        insertIcon(
                                SwitcheSpan.getEmojiResIdTo16(successDes),
                                Integer.parseInt(successDes));
                }
            };
            mFaceListAdapter = new FaceListAdapter(this, mEmoPages,
                    commonCallBack);
        }
        // 表情分页
        ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        // Only two dot indicators exist. Pages 0 and 1 update them, and any further page leaves
        // them unchanged.
        mPager.setAdapter(mFaceListAdapter);
        mPager.setCurrentItem(0);
        mPager.setPageMargin(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    findViewById(R.id.facestatus1_imageview)
                            .setBackgroundResource(
                                    R.drawable.face_point_select);
                    findViewById(R.id.facestatus2_imageview)
                            .setBackgroundResource(
                                    R.drawable.face_point_unselect);
                } else if (arg0 == 1) {
                    findViewById(R.id.facestatus1_imageview)
                            .setBackgroundResource(
                                    R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview)
                            .setBackgroundResource(
                                    R.drawable.face_point_select);

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 加载游戏页面
        mGameroomUtil.loadWebViewInfo(mLoginEntity, game_webview);
    }

    /**
     * 是否显示没登录的情况
     */
    public void isShowUnRegLogin(boolean isShow) {
        // Toggles only the visibility of the login prompt view added in init.
        if (isShow) {
            mUnreglogin.setVisibility(View.VISIBLE);
        } else {
            mUnreglogin.setVisibility(View.GONE);
        }
    }

    /** 获取对某人输入框的默认值 */
    private String getEditTextDefault(String name) {
        // Wraps the partner's name between two string resources to form the input hint for private
        // chat.
        return getString(R.string.chatroom_res_dui) + name
                + getString(R.string.chatroom_res_say);
    }

    /**
     * 初始化悬浮框
     */
    private void initSuspended() {
        // Loads the room type image as the background of the suspended layout. reloadWebViewInfo
        // runs this again, and an empty URL or a null bitmap leaves the background unchanged.
        suspended_layout = (RelativeLayout) findViewById(R.id.suspended_layout);
        if (!TextUtils.isEmpty(mChatroomRs.roomtype_url)) {
            mImageLoader.loadImage(mChatroomRs.roomtype_url,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                suspended_layout
                                        .setBackgroundDrawable(new BitmapDrawable(
                                                getResources(), loadedImage));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {
                        }
                    });
        }
    }

    /** 重新聊天室操作 */
    private void resetMultiUserChat() {
        // Does nothing when there is no room or no logged-in user. Otherwise it detaches both
        // listeners so the old room object stops feeding the queues, then starts a new join.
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

    /** 开启多人聊天上层 */
    private void createMultiUserChat() {
        // The join runs on its own thread because Smack calls block. Fixed sleeps of 100, 900 and
        // 1000 ms order the steps: first system message, then entry check, then login and join.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The first system message is added before the entry check so the chat shows
                    // progress while the check runs.
                    Thread.sleep(100);
                    try {
                        // 1、初始化系统消息
                        mMessageManager.setPulicMessage(mPublicMessageList,
                                100001);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    // 2、保持规定的时间间隔状态
                    Thread.sleep(900);
                    // 房间信息校验
                    isEnterRoomHandler(false);
                    // The entry check is asynchronous, so the last sleep only gives it time;
                    // nothing waits for its result before joining.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    // 一：已登录用户
                    if (mLoginEntity != null) {
                        // 3、请求验证用户
                        XMPPConnection conn = XmppManager.getInstance()
                                .getConnection();
                        // Logs in again with the stored credentials when there is no connection or
                        // it is not authenticated. The nickname is computed even if that login
                        // fails.
                        if (conn == null
                                || (conn != null && !conn.isAuthenticated())) {
                            // 请求登录
                            RqLogic.getInstance().sendLogin(
                                    getApplicationContext(),
                                    mLoginEntity.userid,
                                    mLoginEntity.password);
                        }
                        // 自己的昵称
                        myNickName = ChatroomUtil
                                .setEnterRoomName(mLoginEntity);
                    }
                    // 二：未登录用户
                    else {
                        // 2、请求验证用户
                        XMPPConnection conn = XmppManager.getInstance()
                                .getConnection();
                        // A visitor logs in with null credentials, and the connection is then
                        // fetched again. If it is still null the thread returns without joining.
                        if (conn == null
                                || (conn != null && !conn.isAuthenticated())) {
                            // 请求登录
                            RqLogic.getInstance().sendLogin(
                                    getApplicationContext(), null, null);
                            conn = XmppManager.getInstance().getConnection();
                        }
                        // Without a connection no connection ID exists for the visitor nickname,
                        // so the join is abandoned here.
                        if (conn == null) {
                            return;
                        }
                        // 4、设置名字
                        myNickName = getString(R.string.chatroom_res_visitor)
                                + "@userid" + conn.getConnectionID()
                                + "@userid" + 0
                                + "@userid" + 1
                                + "@userid" + 0
                                + "@userid" + 0;
                    }
                    // 3、5开启多人聊天房间
                    if (mChatroomRs != null) {
                        XmppManager.getInstance().getConnection();
                        // 添加自己
                        optimizationAudienceList(myNickName);
                        // 重置会话
                        muc = XmppManager.getInstance().getUserChat(
                                mChatroomRs.roomid, myNickName);
                        // Listeners are attached only to a joined room. If getUserChat fails to
                        // join, no packets arrive until something triggers a rejoin.
                        if (muc != null && muc.isJoined()) {
                            // 添加监听
                            muc.addMessageListener(chatroomMessageListener);
                            muc.addParticipantListener(chatroomPresentListener);
                            // 获取当前的观众列表
                            Iterator<String> it = muc.getOccupants();
                            // Occupants come as full room JIDs. parseResource keeps the part after
                            // "/", which is the occupant's nickname in the same "@userid" format
                            // that optimizationAudienceList expects.
                            while (it.hasNext()) {
                                String affiliate = it.next();
                                affiliate = StringUtils.parseResource(affiliate);
                                optimizationAudienceList(affiliate);
                            }
                            // 抢红包----切换房间缓存
                            if (!KOStringUtil.getInstance().isNull(
                                    redEnvelopesMessage)) {
                                // A red envelope carried over from the previous room is shown only
                                // after the join succeeds, and the field is cleared so it appears
                                // once.
                                showKnockRedenvelopes(redEnvelopesMessage, true);
                                redEnvelopesMessage = null;
                            }
                            // 重置当前的观众列表
                            mChatroomTabsLogic
                                    .initAudienceList(ChatroomUtil
                                            .getInstance(GameroomActivity.this,
                                                    mChatroomRs)
                                            .resetList(GameroomActivity.this,
                                                    mTempList, mChatroomRs));
                        }
                    }
                } catch (XMPPException e) {
                    // On an XMPPException a failure system message is shown and reJoinChatRoom
                    // starts this whole thread again, so each failure triggers another attempt
                    // after the same delays.
                    try {
                        mMessageManager.setPulicMessage(mPublicMessageList,
                                100003);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                        // 重新加入聊天室
                        reJoinChatRoom();
                    } catch (InterruptedException e1) {
                    }
                }
            }
        }.start();
    }

    /** 切换其他直播间处理 */
    private void enterOtherRoom(ChatroomRsEntity mChatroomRsEntity,
            String redEnvelopesMessage2) {
        // A jump to the current room does nothing. Otherwise the activity finishes and restarts
        // itself with the new room entity.
        if (!mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
            // 停掉视频悬浮窗
            MyApplication mMyApplication = (MyApplication) getApplication();
            ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication
                    .getmChatroom2ServiceEntity();
            // The separate video service is stopped only when it is showing the room being
            // entered.
            if (mChatroomSeparateEntity != null
                    && mChatroomSeparateEntity.mChatroomRs != null
                    && mChatroomSeparateEntity.mChatroomRs.roomid
                            .equals(mChatroomRsEntity.roomid)) {
                stopService(new Intent(this, ChatroomSeparateService.class));
            }
            // The red envelope text travels as the "message" extra, which onCreate stores in
            // redEnvelopesMessage for the join thread.
            finish();
            Intent intent = new Intent(this, GameroomActivity.class);
            intent.putExtra("chatroomRs", mChatroomRsEntity);
            if (!TextUtils.isEmpty(redEnvelopesMessage2)) {
                intent.putExtra("message", redEnvelopesMessage2);
            }
            startActivity(intent);
        }
    }

    /** 验证房间信息是否正常进入 */
    private void isEnterRoomHandler(final boolean iscreateMultiUserChat) {
        // The callback has three outcomes. isSuccess true means the user is kicked: the kick flag
        // is set and the activity closes. Type "1" means entry is refused: the activity closes
        // after an optional toast. Any other result is stored, and when successDes is "1" the room
        // proceeds.
        mGameroomUtil.requestIsEnterGameroom(mLoginEntity,
                new UyiIsEnterGameroomCallBack() {
                    @Override
                    public void isEnterCallback(boolean isSuccess,
                            String successDes,
                            EnterGameChatroomEntity mEnterGameChatroomEntity) {
                        if (isSuccess) {
                            // 如果被踢出，清空当前的观众列表关闭房间
                            ChatroomUtil.getInstance(GameroomActivity.this,
                                    mChatroomRs).tichuChatroom(mChatroomRs,
                                    true);
                            // The kick reason from successDes is shown before closing.
                            mMyDialog.getToast(getApplicationContext(),
                                    successDes);
                            finish();
                        }
                        // 如果不符合进房间要求，提示并退出
                        else if (mEnterGameChatroomEntity != null
                                && "1".equals(mEnterGameChatroomEntity.type)) {
                            if (!TextUtils
                                    .isEmpty(mEnterGameChatroomEntity.errdes)) {
                                mMyDialog
                                        .getToast(
                                                getApplicationContext(),
                                                mEnterGameChatroomEntity.errdes);
                            }
                            // A refusal closes the room whether or not errdes is empty.
                            finish();
                        } else {
                            // 财富不足提示
                            if (mEnterGameChatroomEntity != null
                                    && "2".equals(mEnterGameChatroomEntity.type)) {
                                // Type "2" shows a not-enough-wealth dialog but does not stop the
                                // code below. The room only closes if the dialog reports success.
                                mMyDialog
                                        .getAlertDialog(
                                                GameroomActivity.this,
                                                false,
                                                getString(R.string.chatroom_res_richesnotenough),
                                                getString(R.string.chatroom_res_richesnotenoughdes),
                                                getString(R.string.chatroom_res_iknow),
                                                new UyiCommonCallBack() {
                                                    @Override
                                                    public void commonCallback(
                                                            boolean isSuccess,
                                                            String successDes,
                                                            String failReason) {
                                                        if (isSuccess) {
                                                            finish();
                                                        }
                                                    }
                                                });
                            }
                            // The entity is stored even when entry proceeds. Its count then
                            // updates the room count and audience list on the UI thread.
                            setEnterGameroomInfo(mEnterGameChatroomEntity);
                            // Only successDes "1" opens the room. When called with true, as
                            // onCreate does for a previously kicked room, the chat is created
                            // here; the kick flag is then cleared.
                            if ("1".equals(successDes)) {
                                mGameroomUtil
                                        .isManchu(mEnterGameChatroomEntity);
                                // 创建直播间
                                if (iscreateMultiUserChat) {
                                    createMultiUserChat();
                                }
                                // 清除踢出房间
                                ChatroomUtil.getInstance(GameroomActivity.this,
                                        mChatroomRs).tichuChatroom(mChatroomRs,
                                        false);
                            }
                        }
                    }
                });
    }

    /**
     * Null until the first entry check callback.
     */
    public EnterGameChatroomEntity getEnterGameChatroomEntity() {
        return mEnterGameChatroomEntity;
    }

    /** 设置游戏室信息 */
    private void setEnterGameroomInfo(EnterGameChatroomEntity mEnterGameChatroomEntity) {
        // The field is set on the calling thread, and the view update is posted to the UI thread.
        this.mEnterGameChatroomEntity = mEnterGameChatroomEntity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parameter shadows the field, so the field is read through
                // GameroomActivity.this. An empty count leaves the room entity and audience list
                // unchanged.
                if (GameroomActivity.this.mEnterGameChatroomEntity != null
                        && !TextUtils
                                .isEmpty(GameroomActivity.this.mEnterGameChatroomEntity.count)) {
                    mChatroomRs.count = GameroomActivity.this.mEnterGameChatroomEntity.count;
                    // 重置当前的观众列表
                    resetAudienceList();
                }
            }
        });
    }

    /** 处理所有房间内的进人/退人信息 */
    private synchronized void handlerChatroomPresence() {
        // Synchronized, and guarded by the running flag. drainTo takes every queued packet at
        // once; packets that arrive during the pass are handled by the recursive call below, and
        // threads that were waiting for the lock then find the queue empty.
        if (!isChatroomPresenceRun) {
            isChatroomPresenceRun = true;
            if (mPresencePacketQueue.size() > 0) {
                Packet packet = null;
                ArrayList<Packet> chatroomPresenceList = new ArrayList<Packet>();
                mPresencePacketQueue.drainTo(chatroomPresenceList);
                for (int i = 0; i < chatroomPresenceList.size(); i++) {
                    packet = chatroomPresenceList.get(i);
                    if (packet instanceof Presence) {
                        Presence presence = (Presence) packet;
                        String from = presence.getFrom();
                        // Kick detection: field 1 of the sender after splitting on "@userid" must
                        // equal the user's ID, and the packet XML must contain KICKOUT_SERVER. Any
                        // exception, such as a sender with no "@userid", is ignored.
                        try {
                            // 判断踢出
                            if (mLoginEntity != null
                                    && mLoginEntity.userid
                                            .equals(presence.getFrom().split(
                                                    "@userid",
                                                    -1)[1])
                                    && packet
                                            .toXML()
                                            .contains(
                                                    ConstantUtil.KEY_KICKOUT_SERVER)) {
                                // 如果被踢出，关闭房间
                                finish();
                            }
                        } catch (Exception e) {
                        }
                        // Runs for the first presence of a join only. It adds the entry system
                        // message and, when isNotifyLevelRole allows, sends a car message built
                        // from the user's nickname and car image.
                        if (!isPresenceRun) {
                            try {
                                isPresenceRun = true;
                                // 进入房间后的系统消息
                                mMessageManager.setPulicMessage(
                                        mPublicMessageList,
                                        100002);
                                mChatroomTabsLogic
                                        .setPublicMessageList(mPublicMessageList);
                                String tip_role = "";
                                // 是否提示广播
                                if (ChatroomUtil.getInstance(this, mChatroomRs)
                                        .isNotifyLevelRole()) {
                                    // The car message is "18", the nickname, "0" and the car
                                    // image, joined by "@userid". The nickname brings its own
                                    // fields, so the receiver reads the image at a later index.
                                    tip_role += "18"
                                            + "@userid"
                                            + myNickName
                                            + "@userid"
                                            + 0
                                            + "@userid"
                                            + mLoginEntity.carimage;
                                }
                                // 坐骑特效
                                if (!TextUtils.isEmpty(tip_role)) {
                                    try {
                                        muc.sendMessage(tip_role);
                                    } catch (XMPPException e) {
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The nickname is the sender JID minus the room JID and the "/". For a
                        // room "r@c" and sender "r@c/nick", the substring starts at 3 + 1 = 4 and
                        // gives "nick".
                        if (Presence.Type.available.name().equals(
                                presence.getType().name())) {
                            optimizationAudienceList(from.substring(
                                    muc.getRoom().length() + 1, from.length()));
                        } else if (Presence.Type.unavailable.name().equals(
                                presence.getType().name())) {
                            // An unavailable presence removes that nickname from the audience
                            // queue and passes the negated value of
                            // ChatroomUtil.randomFakeUser(11, 5) to setFakeUserCount.
                            mTempList.remove(from.substring(muc.getRoom()
                                    .length() + 1, from.length()));
                            mChatroomTabsLogic.setFakeUserCount(0 - ChatroomUtil.randomFakeUser(
                                    11, 5));
                        }
                        // 重置当前的观众列表
                        mChatroomTabsLogic.setHandlerMessage(
                                2,
                                ChatroomUtil.getInstance(this, mChatroomRs)
                                        .resetList(this, mTempList,
                                                mChatroomRs));
                    }
                }
                // Clears the flag before recursing so the nested call can drain what arrived
                // during this pass.
                if (mPresencePacketQueue.size() > 0) {
                    isChatroomPresenceRun = false;
                    handlerChatroomPresence();
                }
            }
            isChatroomPresenceRun = false;
        }
    }

    /** 处理聊天信息-队列 */
    private synchronized void handlerMulitChatroomMessage() {
        // Same drain pattern as handlerChatroomPresence. Messages are handled in arrival order
        // within each drained batch.
        if (!isChatroomMessageRun) {
            isChatroomMessageRun = true;
            if (chatroomMessageQueue.size() > 0) {
                // 处理聊天消息
                Message message = null;
                ArrayList<Message> chatroomMessageList = new ArrayList<Message>();
                chatroomMessageQueue.drainTo(chatroomMessageList);
                for (int i = 0; i < chatroomMessageList.size(); i++) {
                    message = chatroomMessageList.get(i);
                    handlerChatroomMessage(message);
                }
                // A recursive pass picks up messages queued while this batch was being handled.
                if (chatroomMessageQueue.size() > 0) {
                    isChatroomMessageRun = false;
                    handlerMulitChatroomMessage();
                }
            }
            isChatroomMessageRun = false;
        }
    }

    /** 处理聊天室里所有信息 */
    private synchronized void handlerChatroomMessage(final Message message) {
        // 获取主说话人信息
        final String body = message.getBody();
        // Messages with no body, such as the room subject sent after joining, are skipped.
        if (body == null)// 加入房间后服务器先发来的房间主题没有正文
            return;
        // This split drops trailing empty fields. An index past the end throws, and the outer
        // catch then skips the rest of this message's handling. The type checks below are separate
        // ifs, so types "11" and "12" go through both the public branch and the kick or ban
        // branch.
        String[] ss = body.split("@userid");
        final String[] bodys = ss;
        try {
            // 本地推送消息｜或者调用接口系统通知@系统消息
            if (("22".equals(bodys[0]) || "28"
                    .equals(bodys[0]))) {
                // Types "22" and "28" are shown only to logged-in users when the body has more
                // than two fields, and each one may open a red envelope popup.
                if (mLoginEntity != null && bodys.length > 2) {
                    // 当前消息是自己的话加入调用本地参数判断 接收到是不同通道推动，有可能出现重复
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    // 抢红包
                    showKnockRedenvelopes(body, false);
                }
            }
            // 礼物消息
            if ("5".equals(bodys[0])
                    || "4".equals(bodys[0])) {
                // Types "5" and "4" are gifts. Field 14 is the product ID looked up in the cached
                // gift list, and an unknown product drops the message.
                LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
                        .getGiftList();
                final GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
                if (entity != null) {
                    if (entity.purl.startsWith("http://")) {
                        Bitmap mBitmap = mImageLoader
                                .getMemoryCache().get(entity.purl);
                        if (mBitmap != null) {
                            handlerGiftImageCacheLogic(body, bodys, message,
                                    entity);
                        } else {
                            mImageLoader.loadImage(entity.purl, mOptions,
                                    new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(
                                                String arg0, View arg1) {
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String arg0, View arg1,
                                                FailReason arg2) {
                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String arg0, View arg1,
                                                Bitmap mBitmap) {
                                            // The bitmap is cached before the gift is handled so
                                            // later gifts of the same product skip the load.
                                            mImageLoader.getMemoryCache().put(entity.purl,
                                                            mBitmap);
                                            handlerGiftImageCacheLogic(body,
                                                    bodys, message, entity);
                                        }

                                        @Override
                                        public void onLoadingCancelled(
                                                String arg0, View arg1) {
                                        }
                                    });
                        }
                    } else {
                        handlerGiftImageCacheLogic(body, bodys, message, entity);
                    }
                }
            }
            // 2、公共接收消息
            if ("-1".equals(bodys[0])
                    || "0".equals(bodys[0])
                    || "3".equals(bodys[0])
                    || "11".equals(bodys[0])
                    || "12".equals(bodys[0])) {
                // The user's own type "0" messages arrive twice, once from the server and once
                // from the local replay. Only the copy carrying the LOCALMESSAGE property is
                // listed. Own messages are matched by field 2 or, for stealth, field 6.
                if (mLoginEntity != null && bodys.length > 2
                        && "0".equals(bodys[0])
                        && (bodys[2].equals(mLoginEntity.userid)
                        || ChatroomUtil.isRealUserToStealth(bodys[6],
                                mLoginEntity.userid))) {
                    // 当前消息是自己的话加入调用本地参数判断 接收到是不同通道推动，有可能出现重复
                    if (ConstantUtil.LOCALMESSAGE.equals(message
                            .getProperty(ConstantUtil.LOCALMESSAGE))) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                    }
                }
                // 其他消息
                else {
                    // Other users' messages and the other public types are listed as they arrive.
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }
            // Types "6", "7" and "14" go to the private tab. Own "6" or "7" messages are listed
            // only from the local copy. Visitors see all of them, and logged-in users see others'
            // messages only when the body contains their user ID.
            if ("6".equals(bodys[0])
                    || "7".equals(bodys[0])
                    || "14".equals(bodys[0])) {
                // 收到自己说的私聊信息
                if (mLoginEntity != null
                        && bodys.length > 2
                        && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
                                .isRealUserToStealth(bodys[6],
                                        mLoginEntity.userid))
                        && ("6".equals(bodys[0]) || "7"
                                .equals(bodys[0]))) {
                    // 当前消息是自己的话加入调用本地参数判断 接收到是不同通道推动，有可能出现重复
                    if (ConstantUtil.LOCALMESSAGE.equals(message
                            .getProperty(ConstantUtil.LOCALMESSAGE))) {
                        setPrivateMessageLogic(body);
                    }
                }
                // 如果是未登录用户也要显示私聊信息
                else if (mLoginEntity == null) {
                    mPrivateMessageList.add(body);
                    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                } else if (mLoginEntity != null && body.contains(mLoginEntity.userid)) {
                    // body.contains is a substring test on the whole body, not a check of a single
                    // field.
                    setPrivateMessageLogic(body);
                }
            }
            // Type "13" is the lucky-gift broadcast sent by the gift thread; every copy is listed
            // publicly.
            if ("13".equals(bodys[0])) {
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }
            // 升级消息
            if ("16".equals(bodys[0])) {
                // Type "16" is always listed publicly. Field 7 then decides whose private tab also
                // gets it: "1" checks the sender fields 2 and 6, while "2" and "3" check the
                // receiver fields 10 and 14.
                mPublicMessageList.add(body);
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                // 发送者是自己
                if ("1".equals(bodys[7])) {
                    if (mLoginEntity != null
                            && !KOStringUtil.getInstance().isNull(
                                    mLoginEntity.userid)
                            && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil
                                    .isRealUserToStealth(bodys[6],
                                            mLoginEntity.userid))) {
                        setPrivateMessageLogic(body);
                    }
                }
                // 接收者是自己
                else if ("2".equals(bodys[7])) {
                    if (mLoginEntity != null
                            && !KOStringUtil.getInstance().isNull(
                                    mLoginEntity.userid)
                            && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil
                                    .isRealUserToStealth(bodys[14],
                                            mLoginEntity.userid))) {
                        setPrivateMessageLogic(body);
                    }
                }
                // 接收者是自己
                else if ("3".equals(bodys[7])) {
                    if (mLoginEntity != null
                            && !KOStringUtil.getInstance().isNull(
                                    mLoginEntity.userid)
                            && (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil
                                    .isRealUserToStealth(bodys[14],
                                            mLoginEntity.userid))) {
                        setPrivateMessageLogic(body);
                    }
                }
            }
            // 被踢出房间
            if ("11".equals(bodys[0])
                    && mLoginEntity != null
                    && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil
                            .isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
                // 1、更新登录Tichu状态
                ChatroomUtil.getInstance(this, mChatroomRs).tichuChatroom(
                        mChatroomRs, true);
                // 2、成功被踢处理
                android.os.Message msg = new android.os.Message();
                // Kick target fields are 8 and 12. The kick flag is saved first so a return to
                // this room runs the entry check, then case 5 shows the toast with field 1 and
                // finishes.
                msg.what = 5;
                msg.obj = bodys[1];
                mHandler.sendMessage(msg);
            }
            // 被管理禁言
            if ("12".equals(bodys[0])
                    && mLoginEntity != null
                    && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil
                            .isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
                // 1、记录禁言时间
                SharePreferenceSave.getInstance(this)
                        .saveOnlyParameters("BANCHATTIME",
                                String.valueOf(Integer.parseInt("600")));
                // 2、成功被禁言处理
                android.os.Message msg = new android.os.Message();
                // A ban stores 600 in BANCHATTIME, and case 6 starts the two-second countdown. The
                // body also goes to the private tab, which is marked when it contains the user's
                // ID.
                msg.what = 6;
                msg.obj = bodys[1];
                mHandler.sendMessage(msg);
                // 如果是对自己登录人禁言，展示私聊红色标记
                mPrivateMessageList.add(body);
                mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                if (body.contains(mLoginEntity.userid)) {
                    mChatroomTabsLogic.setHandlerMessage(
                            1, null);
                }
            }
            // Type "15" follows the same own-versus-other rule as type "0": own copies only when
            // local, all others always.
            if ("15".equals(bodys[0])) {
                // 操作普通公共消息
                if (mLoginEntity != null
                        && bodys.length > 2
                        && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
                                .isRealUserToStealth(bodys[6],
                                        mLoginEntity.userid))
                        && "15".equals(bodys[0])) {
                    // 当前消息是自己的话加入调用本地参数判断 接收到是不同通道推动，有可能出现重复
                    if (ConstantUtil.LOCALMESSAGE.equals(message
                            .getProperty(ConstantUtil.LOCALMESSAGE))) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                    }
                }
                // 其他消息
                else {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }
            // 进场座驾消息
            if ("18".equals(bodys[0])) {
                // Type "18" is the car entry. Field 5 starts the guardian animation. With more
                // than eight fields, the message is listed at once if field 8's image is cached,
                // or sent to case 22 to cache the image first.
                sendHandlerMessage(bodys[5], 19);
                if (bodys.length > 8) {
                    Bitmap mBitmap = mImageLoader
                            .getMemoryCache().get(bodys[8]);
                    if (mBitmap != null) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                    } else {
                        // 先缓存座驾图片再显示
                        sendHandlerMessage(body, 22);
                    }
                } else {
                    // A short car message has no image field and is listed directly.
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }
            // Type "23" from the user appears in both the public and private tabs, but only from
            // the local copy; others' type "23" messages are public only.
            if ("23".equals(bodys[0])) {
                if (mLoginEntity != null
                        && bodys.length > 2
                        && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
                                .isRealUserToStealth(bodys[6],
                                        mLoginEntity.userid))) {
                    // 当前消息是自己的话加入调用本地参数判断 接收到是不同通道推动，有可能出现重复
                    if (ConstantUtil.LOCALMESSAGE.equals(message
                            .getProperty(ConstantUtil.LOCALMESSAGE))) {
                        mPublicMessageList.add(body);
                        mChatroomTabsLogic
                                .setPublicMessageList(mPublicMessageList);
                        setPrivateMessageLogic(body);
                    }
                }
                // 其他消息
                else {
                    mPublicMessageList.add(body);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
            }
            // Type "24" is handled only when it is the user's own, and then goes to the private
            // tab.
            if ("24".equals(bodys[0])
                    && mLoginEntity != null
                    && bodys.length > 2
                    && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
                            .isRealUserToStealth(bodys[6],
                                    mLoginEntity.userid))) {
                setPrivateMessageLogic(body);
            }
            // 砸蛋消息
            if ("25".equals(bodys[0])) {
                // Type "25" goes to the game popup helper and is not listed in the chat tabs.
                mUyiGameViewPopLogic.showDropEggMessage(body);
            }
            // 开通守护
            if ("27".equals(bodys[0])) {
                // 接收自己推送
                mPublicMessageList.add(body);
                // Type "27" is a guardian opening. It is added to both tabs, the private tab is
                // marked when it names the user, field 5 starts the animation and, unless a sound
                // is already playing, the default image shows while the sound plays.
                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                // 接收别人推送
                mPrivateMessageList.add(body);
                mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                if (mLoginEntity != null && body.contains(mLoginEntity.userid)) {
                    mChatroomTabsLogic.setHandlerMessage(
                            1, null);
                }
                // 播放守护
                sendHandlerMessage(bodys[5],
                        19);
                // 初始化守护房间默认图片
                if (!isPlayGuardian) {
                    mHandler.sendEmptyMessage(20);
                    mediaPlayer = createLocalMp3();
                    // On completion the player releases itself, the default image is hidden
                    // through case 21, and the flag allows the next guardian sound.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            mHandler.sendEmptyMessage(21);
                            isPlayGuardian = false;
                        }
                    });
                    try {
                        // Valid because createLocalMp3 returns a stopped player, and prepare is
                        // allowed from the stopped state. If either call throws, the flag stays
                        // false.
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
            // -----------------------会话推送聊天消息处理
        } catch (Exception e) {
            // Any exception, including an index past the end of bodys, stops the handling of this
            // message only; the drain loop continues with the next one.
            e.printStackTrace();
        }
    }

    /**
     * Adds the body to the private tab and sends message 1 with a null object to the tabs logic,
     * the call the other branches make when a message should mark the private tab.
     */
    private void setPrivateMessageLogic(String body) {
        mPrivateMessageList.add(body);
        mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
        mChatroomTabsLogic.setHandlerMessage(
                1, null);
    }

    /**
     * Callers must release the returned player; here its completion listener or onDestroy does so.
     */
    public MediaPlayer createLocalMp3() {
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.playguardian);
        // MediaPlayer.create returns a prepared player. stop moves it to the stopped state, from
        // which the caller's prepare and start are legal.
        mMediaPlayer.stop();
        return mMediaPlayer;
    }

    /**
     * Wraps a string in a handler message with the given what code for RefreshHandler.
     */
    private void sendHandlerMessage(String body, int what) {
        android.os.Message mMessage = new android.os.Message();
        mMessage.what = what;
        mMessage.obj = body;
        mHandler.sendMessage(mMessage);
    }

    /** 显示抢红包信息 */
    private void showKnockRedenvelopes(final String message,
            final boolean isSystemMessage) {
        // The popup is built on the UI thread and only for logged-in users. failReason "1" sends
        // successDes as given and replays it locally. "2" wraps successDes as a public chat
        // message, "0", the nickname and the text joined by "@userid".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginEntity != null) {
                    UyiRedEnvelopePopLogic.getInstance(GameroomActivity.this)
                            .showPopupWindow(message, isSystemMessage,
                                    new UyiCommonCallBack() {

                                        @Override
                                        public void commonCallback(
                                                boolean isSuccess,
                                                String successDes,
                                                String failReason) {
                                            if ("1".equals(failReason)) {
                                                try {
                                                    // A null or unjoined room can throw
                                                    // IllegalStateException here, which is caught with
                                                    // XMPPException and reported as a send failure.
                                                    muc.sendMessage(successDes);
                                                    sendLocalMsgToChatroom(successDes);
                                                } catch (XMPPException | IllegalStateException e) {
                                                    mMyDialog.getToast(GameroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
                                                }
                                            } else if ("2".equals(failReason)) {
                                                String commandMsg = "0"
                                                        + "@userid"
                                                        + myNickName
                                                        + "@userid"
                                                        + successDes;
                                                try {
                                                    // A failed send in this branch is ignored, and the
                                                    // local replay still shows the message.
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

    /** 礼物图片缓存处理逻辑 */
    private void handlerGiftImageCacheLogic(String body, String[] bodys,
            Message message, GoodsListRsEntity entity) {
        // The gift count defaults to 1. Field 13 replaces it when present, and a value that does
        // not parse keeps 1.
        int count = 1;
        if (bodys.length > 13) {
            try {
                count = Integer.parseInt(bodys[13]);
            } catch (Exception e) {
            }
        }
        // The user's own gifts are handled only from the local replay, so a gift is shown once
        // even though the server echoes it back.
        if (mLoginEntity != null
                && bodys.length > 2
                && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
                        .isRealUserToStealth(bodys[6], mLoginEntity.userid))
                && ("5".equals(bodys[0]) || "4"
                        .equals(bodys[0]))) {
            // 当前消息是自己的话加入调用本地参数判断
            // 接收到是不同通道推动，有可能出现重复
            if (ConstantUtil.LOCALMESSAGE.equals(message
                    .getProperty(ConstantUtil.LOCALMESSAGE))) {
                handlerGiftFoldLogic(body, count);
                updateTopLineCount(entity, bodys);
            }
        }
        // 其他消息
        else {
            handlerGiftFoldLogic(body, count);
            updateTopLineCount(entity, bodys);
        }
    }

    /** 更新计数 */
    private void updateTopLineCount(GoodsListRsEntity entity, String[] bodys) {
        // Only gifts with sgifttype "1" and a non-empty field 13 post what code 23 with that
        // field.
        if ("1".equals(entity.sgifttype)
                && !TextUtils.isEmpty(bodys[13])) {
            sendHandlerMessage(bodys[13],
                    23);
        }
    }

    /** 礼物模式控制 */
    private void handlerGiftFoldLogic(String body, int count) {
        // 刷屏
        if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
            // Mode "1" and any unset or unknown mode use the repeated display; only "0" folds the
            // gift into one line.
            showGiftShuaBingScreen(body, count);
        }
        // 关屏
        else if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
            showGiftFoldScreen(body);
        } else {
            showGiftShuaBingScreen(body, count);
        }
    }

    /** 关屏信息处理 */
    private void showGiftFoldScreen(String result) {
        // Folded mode adds one public entry. The private tab also gets it when the receiver fields
        // 8 or 12 match the user.
        String[] results = result.split("@userid");
        mPublicMessageList.add(result);
        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
        if (mLoginEntity != null
                && (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
                        .isRealUserToStealth(results[12], mLoginEntity.userid))) {
            mPrivateMessageList.add(result);
            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
            if (result.contains(mLoginEntity.userid)) {
                mChatroomTabsLogic.setHandlerMessage(
                        1, null);
            }
        }
    }

    /** 刷屏模式下礼物展示处理逻辑 */
    private void showGiftShuaBingScreen(String result, int count) {
        // Walks ChatroomUtil.mGiftCount in order and adds one public entry, the body plus
        // "@userid" and the threshold, for each threshold not above count. It stops at the first
        // larger threshold and sleeps 100 ms between entries, which delays the rest of the message
        // queue.
        String[] results = result.split("@userid");
        for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
            if (ChatroomUtil.mGiftCount[i] <= count) {
                // After the back key has closed the screen, isRunShowChatMessage is false and the
                // method returns at once, skipping the private-tab step too.
                if (isRunShowChatMessage) {
                    mPublicMessageList.add(result + "@userid"
                            + ChatroomUtil.mGiftCount[i]);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                } else
                    return;
            } else {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // As in folded mode, the private tab gets the gift when the receiver matches the user.
        if (mLoginEntity != null
                && (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
                        .isRealUserToStealth(results[12], mLoginEntity.userid))) {
            mPrivateMessageList.add(result);
            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
            if (result.contains(mLoginEntity.userid)) {
                mChatroomTabsLogic.setHandlerMessage(
                        1, null);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, then this switch handles the IDs that init registered.
        switch (v.getId()) {
        case R.id.leftBtn:
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            SystemControllerUtil
                    .getInstance(getApplicationContext())
                    .shutdownKeybroad(v);
            finish();
            break;
        case R.id.rightBtn:
            if (mGameroomUtil != null) {
                // The help button forwards code 6 to GameroomUtil, along with a null object and 0.
                mGameroomUtil.handlerMessage(6,
                        null, 0);
            }
            break;
        // 幸运ID
        case R.id.indiana_layout:
            if (mLoginEntity != null) {
                shutMultifunction(true);
                startActivity(new Intent(this, UyiIDGoodsActivity.class));
            } else {
                isShowUnRegLogin(true);
            }
            break;
        case R.id.multifunction_btn:
            // While in stealth mode this button asks to go back online and does not open the
            // panel; requestMStealthName then updates the state.
            if (mLoginEntity != null
                    && "1".equals(mLoginEntity.isonstealth)) {
                mMyDialog.getAlertDialog(this, getString(R.string.chatroom_res_cancelstealth), getString(R.string.chatroom_res_stealthchangeonline), null, true,
                        new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess,
                                    String successDes, String failReason) {
                                if (isSuccess) {
                                    // 由于涉及当前用户昵称特殊性，所以改为请求状态
                                    ChatroomUtil
                                            .getInstance(GameroomActivity.this,
                                                    mChatroomRs)
                                            .requestMStealthName(
                                                    GameroomActivity.this,
                                                    mLoginEntity);
                                }
                            }
                        });
                break;
            }
            // shutMultifunction(false) closes the face panel and keyboard but leaves the panel's
            // visibility alone. The toggle is then delayed by 100 ms.
            shutMultifunction(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multifunction_layout.getVisibility() == View.VISIBLE) {
                        multifunction_layout.setVisibility(View.GONE);
                    } else {
                        multifunction_layout.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
            break;
        case R.id.send_msg:
            // Checks run in order: a junior stealth user may not chat publicly; the private tab
            // needs the private chat right and a chosen partner. Only after these does the input
            // become focusable and open the keyboard.
            if (mLoginEntity != null) {
                // 如果是小号隐身，公共群聊不能聊天
                if (mChatroomTabsLogic.getCurrentChatType() == 100
                        && ChatroomUtil.isJuniorStealth(mLoginEntity)) {
                    mMyDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
                    break;
                }
                // 如果没有私聊权限提示权限不够
                if (mChatroomTabsLogic.getCurrentChatType() == 101
                        && !ChatroomUtil.getInstance(this, mChatroomRs)
                                .isPrivateChatroom()) {
                    mMyDialog
                            .getToast(
                                    getApplicationContext(),
                                    getString(R.string.chatroom_res_level_privatechat));
                    break;
                }
                // 如果是私聊提升选择聊天对象
                if (mChatroomTabsLogic.getCurrentChatType() == 101
                        && KOStringUtil.getInstance().isNull(privateUserInfo)) {
                    mMyDialog.getToast(this, getString(R.string.chatroom_res_selectchatobject));
                    break;
                }
                // 获取焦点
                send_msg.setFocusable(true);
                send_msg.setFocusableInTouchMode(true);
                send_msg.requestFocus();
                // Focusing the input returns to keyboard mode, so both panels are hidden and the
                // face icon is reset.
                isHeaderPage = true;
                chatroom_face_layout.setVisibility(View.GONE);
                multifunction_layout.setVisibility(View.GONE);
                chatroom_face_btn
                        .setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            } else {
                // 显示提示
                isShowUnRegLogin(true);
            }
            break;
        case R.id.chatroom_face_btn:
            // Without the private chat right on the private tab, the face panel and keyboard are
            // closed and a toast is shown; otherwise controllKeyHeader toggles between keyboard
            // and face panel.
            if (mLoginEntity != null) {
                // 如果没有私聊权限，提示权限不够
                if (mChatroomTabsLogic.getCurrentChatType() == 101
                        && !ChatroomUtil.getInstance(this, mChatroomRs)
                                .isPrivateChatroom()) {
                    chatroom_face_layout.setVisibility(View.GONE);
                    SystemControllerUtil.getInstance(this).shutdownKeybroad(
                            chatroom_face_layout);
                    mMyDialog
                            .getToast(
                                    getApplicationContext(),
                                    getString(R.string.chatroom_res_level_privatechat));
                    break;
                }
                // 控制键盘与表情
                controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
            } else {
                isShowUnRegLogin(true);
            }
            break;
        case R.id.chatroom_gift_btn:
            if (mLoginEntity != null) {
                // An empty target lets the gift popup choose the receiver.
                sendgiftshowPopwindow("");
            } else {
                isShowUnRegLogin(true);
            }
            break;
        // 发送按钮
        case R.id.send:
            if (mLoginEntity != null) {
                // 是否验证禁言时间
                String banchatTime = SharePreferenceSave.getInstance(this)
                        .getParameterSharePreference("BANCHATTIME");
                // The ban value in preferences counts down in seconds. The toast shows whole
                // minutes, so 600 shows 10 and 90 shows 1. A junior stealth user on the public tab
                // is refused next; otherwise the text is sent.
                try {
                    if (!TextUtils.isEmpty(banchatTime)
                            && !"null".equals(banchatTime)
                            && Integer.parseInt(banchatTime) > 0) {
                        mMyDialog
                                .getToast(
                                        this,
                                        String.format(
                                                getString(R.string.chatroom_res_banchat_time),
                                                Integer.parseInt(banchatTime)
                                                        / 60));
                    }
                    // 公共群聊不能聊天
                    else if (mChatroomTabsLogic.getCurrentChatType() == 100
                            && ChatroomUtil.isJuniorStealth(mLoginEntity)) {
                        mMyDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
                    } else {
                        sendChatMessage();
                    }
                } catch (Exception e) {
                    // Any exception while sending, including an unparsable ban value, shows a send
                    // failure and rebuilds the room connection.
                    e.printStackTrace();
                    mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                    // 如果房间处于空值状态，重置房间
                    resetMultiUserChat();
                }
            } else {
                // 显示提示
                isShowUnRegLogin(true);
            }
            break;
        // 砸蛋小游戏
        case R.id.dropegg_game_layout:
            if (mLoginEntity != null) {
                shutMultifunction(true);
                mUyiGameViewPopLogic.showPopupWindow();
            } else {
                isShowUnRegLogin(true);
            }
            break;
        // 积分兑换
        case R.id.exchange_layout:
            if (mLoginEntity != null) {
                shutMultifunction(true);
                startActivity(new Intent(this, IntegralMallActivity.class));
            } else {
                isShowUnRegLogin(true);
            }
            break;
        // 充值
        case R.id.recharge_layout:
            if (mLoginEntity != null) {
                shutMultifunction(true);
                // Recharge needs the room's userid, which becomes the "friendid" extra; without it
                // the panel closes and nothing opens.
                if (mChatroomRs != null
                        && !TextUtils.isEmpty(mChatroomRs.userid)) {
                    Intent intent = new Intent(this, PayStyleActivity.class);
                    intent.putExtra("friendid", mChatroomRs.userid);
                    startActivity(intent);
                }
            } else {
                isShowUnRegLogin(true);
            }
            break;
        case R.id.userinfo_layout:
            if (mLoginEntity != null) {
                startActivity(new Intent(this, MainMyInfoActivity.class)
                        .putExtra("ismeinterface", false).putExtra("friendid",
                                mChatroomRs.userid));
            } else {
                isShowUnRegLogin(true);
            }
            break;
        default:
            break;
        }
    }

    /** 关闭多功能键盘 */
    private void shutMultifunction(boolean isShow) {
        // Always resets the face icon, hides the keyboard and face panel and returns to keyboard
        // mode. Only true also hides the multifunction panel.
        chatroom_face_btn
                .setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
        SystemControllerUtil.getInstance(this).shutdownKeybroad(
                chatroom_face_btn);
        chatroom_face_layout.setVisibility(View.GONE);
        isHeaderPage = true;
        if (isShow)
            multifunction_layout.setVisibility(View.GONE);
    }

    /** 控制头部 */
    private void controllKeyHeader(boolean flag, final int viewId) {
        // 表情键盘切换
        if (flag) {
            // true switches to the face panel: the keyboard is hidden and the panel chosen by
            // viewId appears 100 ms later. false reopens the keyboard and hides both panels.
            chatroom_face_btn
                    .setBackgroundResource(R.drawable.sendbroadcast_face_select);
            SystemControllerUtil.getInstance(this).shutdownKeybroad(
                    chatroom_face_btn);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 输入表情文字
                    if (viewId == R.id.chatroom_face_btn) {
                        chatroom_face_layout.setVisibility(View.VISIBLE);
                        multifunction_layout.setVisibility(View.GONE);
                    } else if (viewId == R.id.multifunction_btn) {
                        chatroom_face_layout.setVisibility(View.GONE);
                        multifunction_layout.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
            // isHeaderPage is set at once even though the panel appears only after the delay.
            isHeaderPage = false;
            // 输入键盘切换
            send_msg.setSelection(send_msg.getSelectionStart());
        } else {
            chatroom_face_btn
                    .setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            SystemControllerUtil.getInstance(this).startKeybroad(
                    chatroom_face_btn);
            chatroom_face_layout.setVisibility(View.GONE);
            multifunction_layout.setVisibility(View.GONE);
            isHeaderPage = true;
        }
    }

    /**
     * 礼物赠送窗口
     */
    public void sendgiftshowPopwindow(final String sendto) {
        // The gift callback starts a worker thread with three stages, each in its own try: the
        // gift message, lucky-gift results, then level-up messages. A failure in one stage does
        // not skip the next.
        SendGiftPopView.getInstance(this).showPopupWindow(mChatroomRs, sendto,
                new GoodsListCallBack() {
                    @Override
                    public void sendgiftCallBack(final int count,
                            final String mSendTo,
                            final GoodsListRsEntity mGoodsListEntity,
                            final SendGiftByTypeRs sendGiftByTypeRs) {
                        final ArrayList<SendGiftByTypeRsEntity> mLuckyGoods = sendGiftByTypeRs.list;
                        final String mTalentLevel = sendGiftByTypeRs.talentlevel;
                        final String mRichesLevel = sendGiftByTypeRs.richeslevel;
                        new Thread() {
                            @Override
                            public void run() {
                                // Gives this worker thread a Looper so that any Handler created by
                                // code it calls has one to attach to; the loop itself is never
                                // started.
                                Looper.prepare();

                                // The balance refresh is posted for 200 ms later, shortly after
                                // the gift is sent.
                                mHandler.sendEmptyMessageDelayed(18,
                                        200);
                                try {
                                    Thread.sleep(100);
                                    // 1、发送礼物
                                    String ptype = "5";
                                    // Product ptype "2" is sent as message type "4", and every
                                    // other ptype as "5".
                                    if ("2"
                                            .equals(mGoodsListEntity.ptype)) {
                                        ptype = "4";
                                    }
                                    String sendGiftStr = "";
                                    // Example for sgifttype other than "4": "5", the nickname, the
                                    // target, count 3 and the product ID are joined by "@userid",
                                    // ending with "1个" and the product name. sgifttype "4" ends
                                    // with getintegral instead.
                                    if ("4"
                                            .equals(mGoodsListEntity.sgifttype)) {
                                        sendGiftStr = ptype + "@userid"
                                                + myNickName + "@userid"
                                                + mSendTo + "@userid" + count
                                                + "@userid"
                                                + mGoodsListEntity.productid
                                                + "@userid"
                                                + sendGiftByTypeRs.getintegral;
                                    } else {
                                        sendGiftStr = ptype + "@userid"
                                                + myNickName + "@userid"
                                                + mSendTo + "@userid" + count
                                                + "@userid"
                                                + mGoodsListEntity.productid
                                                + "@userid"
                                                + "1个"
                                                + mGoodsListEntity.pname;
                                    }
                                    // 1.1、本地处理消息
                                    sendLocalMsgToChatroom(sendGiftStr);
                                    // 切换到公聊
                                    mHandler.sendEmptyMessage(12);
                                    // The local replay and the switch to the public tab come
                                    // before the network send, so the gift shows even if sending
                                    // fails. A null room throws and is caught below.
                                    muc.sendMessage(sendGiftStr);
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 2、幸运礼物处理
                                try {
                                    Thread.sleep(100);
                                    // Each lucky entry reports lukeyvalue times the product's
                                    // pvalue: a value of "5" on a product worth "10" reports 50.
                                    // It is replayed locally as type "14" and sent as type "13". A
                                    // missing product or bad number aborts the remaining entries.
                                    if (mLuckyGoods != null
                                            && mLuckyGoods.size() > 0) {
                                        HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
                                                .getGiftList();
                                        for (int i = 0; i < mLuckyGoods.size(); i++) {
                                            GoodsListRsEntity mLuckyEntity = mGoodsMap
                                                    .get(mLuckyGoods.get(i).productid);
                                            String luckyGoodsStr = "@userid"
                                                    + myNickName
                                                    + "@userid"
                                                    + mLuckyEntity.pname
                                                    + "中奖"
                                                    + mLuckyGoods.get(i).lukeyvalue
                                                    + "倍，获得"
                                                    + (Integer.parseInt(mLuckyGoods.get(i).lukeyvalue) * Integer
                                                            .parseInt(mLuckyEntity.pvalue))
                                                    + "币" + "@userid"
                                                    + mLuckyEntity.productid
                                                    + "@userid"
                                                    + mLuckyGoods.get(i).lukeyvalue;
                                            // 1、本地消息
                                            sendLocalMsgToChatroom("14"
                                                    + luckyGoodsStr);
                                            // 2、公共消息@服务器发送
                                            muc.sendMessage("13"
                                                    + luckyGoodsStr);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 3、发送升级消息
                                try {
                                    Thread.sleep(100);
                                    int talentlevelCount = Integer
                                            .parseInt(mTalentLevel);
                                    int richeslevelCount = Integer
                                            .parseInt(mRichesLevel);
                                    String levelType = "";
                                    int levelCount = -1;
                                    // A level of -1 means no change. A talent level is sent as
                                    // type "2" and a riches level as type "1", both as "16"
                                    // messages. Non-numeric levels end the stage silently.
                                    if (talentlevelCount != -1) {
                                        levelType = "2";
                                        levelCount = talentlevelCount;
                                        muc.sendMessage("16"
                                                + "@userid"
                                                + myNickName
                                                + "@userid"
                                                + levelType
                                                + "@userid"
                                                + levelCount
                                                + "@userid"
                                                + mSendTo);
                                    }
                                    if (richeslevelCount != -1) {
                                        levelType = "1";
                                        levelCount = richeslevelCount;
                                        muc.sendMessage("16"
                                                + "@userid"
                                                + myNickName
                                                + "@userid"
                                                + levelType
                                                + "@userid"
                                                + levelCount
                                                + "@userid"
                                                + mSendTo);
                                    }
                                } catch (NumberFormatException e1) {
                                } catch (XMPPException e1) {
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
    }

    /** 开通守护消息处理 */
    public void openGuardianSuccessMessage(String openGuardianMsg) {
        // The nickname is rebuilt from a fresh login record before sending. Type "27" carries the
        // room owner's fields and the given text, and nothing is sent unless the room is joined.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        if (muc != null && muc.isJoined()) {
            try {
                myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
                muc.sendMessage("27"
                        + "@userid" + myNickName
                        + "@userid" + mChatroomRs.username
                        + "@userid" + mChatroomRs.userid
                        + "@userid" + mChatroomRs.usertalentlevel
                        + "@userid" + mChatroomRs.userwealthlever
                        + "@userid" + mChatroomRs.useridentity
                        + "@userid" + mChatroomRs.userimage
                        + "@userid" + openGuardianMsg);
            } catch (XMPPException e) {
            }
        }
    }

    /** 关闭守护消息处理 */
    public void cancelGuardianMessage() {
        // The login record is reloaded, then the room is rejoined.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        // 如果房间处于空值状态，重置房间
        reJoinChatRoom();
    }

    /** 切换聊天标签 */
    public void switchClickType(int clickType) {
        // Codes 100 to 103 map to tab pages 0 to 3. Only 100 and 101 keep the input bar visible.
        // 101 shows the partner hint and, without the private chat right, locks the input; 103
        // also rebuilds the audience list.
        switch (clickType) {
        case 100:
            mChatroomTabsLogic.setViewPageItem(0);
            chatroom_end_relative.setVisibility(View.VISIBLE);
            send_msg.setHint("");
            break;
        case 101:
            mChatroomTabsLogic.setViewPageItem(1);
            chatroom_end_relative.setVisibility(View.VISIBLE);
            // 显示悄悄话
            if (!TextUtils.isEmpty(privateUserInfo)) {
                // Only the first "@userid" field of the partner string is shown in the hint.
                String name = privateUserInfo.split("@userid")[0];
                send_msg.setHint(getEditTextDefault(name));
            }
            if (!ChatroomUtil.getInstance(this, mChatroomRs)
                    .isPrivateChatroom()) {
                send_msg.setFocusable(false);
                send_msg.setFocusableInTouchMode(false);
                chatroom_face_layout.setVisibility(View.GONE);
                SystemControllerUtil.getInstance(this).shutdownKeybroad(
                        chatroom_face_layout);
            }
            break;
        case 102:
            // The game tab asks the popup helper to re-enter the game room before showing page 2.
            if (mUyiGameViewPopLogic != null) {
                mUyiGameViewPopLogic.isEnterGameRoom();
            }
            mChatroomTabsLogic.setViewPageItem(2);
            chatroom_end_relative.setVisibility(View.GONE);
            send_msg.setFocusable(false);
            break;
        case 103:
            mChatroomTabsLogic.setViewPageItem(3);
            chatroom_end_relative.setVisibility(View.GONE);
            send_msg.setFocusable(false);
            // 重置当前的观众列表
            resetAudienceList();
            break;
        }
    }

    /** 重置当前的观众列表 */
    private void resetAudienceList() {
        // The audience list is rebuilt on a worker thread and passed to the tabs logic as message
        // 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 重置当前的观众列表
                mChatroomTabsLogic.setHandlerMessage(
                        2, ChatroomUtil
                                .getInstance(GameroomActivity.this, mChatroomRs)
                                .resetList(GameroomActivity.this, mTempList,
                                        mChatroomRs));
            }
        }).start();
    }

    /** 发送聊天消息 */
    private void sendChatMessage() {
        // The text is converted with SwitcheSpan.getSmileStr and trimmed. Empty text only shows a
        // toast. Sending continues only when isIllegalCharacter returns true; otherwise nothing
        // happens and the input is kept.
        try {
            String sendMessage = SwitcheSpan.getSmileStr(send_msg.getText()
                    .toString().trim());
            // 消息不能为空判断
            if (sendMessage == null || "".equals(sendMessage)) {
                mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
            } else {
                // 判断字符是否可以发送
                if (ChatroomUtil.getInstance(this, mChatroomRs)
                        .isIllegalCharacter(sendMessage)) {
                    // 1、过滤敏感词汇
                    sendMessage = ChatroomCommonLogic.getInstance()
                            .filterBanWord(sendMessage);
                    // The length limit applies after ban-word filtering. Over 50 characters the
                    // text is refused and left in the input.
                    if (sendMessage.length() > 50) {
                        mMyDialog.getToast(this, getString(R.string.chatroom_res_char_extrafivty));
                        return;
                    }
                    // Without a room a failure toast is shown and a new join starts. The input is
                    // still cleared below, so that text is lost.
                    if (muc != null) {
                        // 2、不同类型发送消息
                        if (mChatroomTabsLogic.getCurrentChatType() == 100) {
                            // Public chat is "0", the nickname and the text joined by "@userid".
                            // It is sent and then replayed locally so the own-message filter shows
                            // it once.
                            String publicChatStr = "0"
                                    + "@userid" + myNickName
                                    + "@userid" + sendMessage;
                            muc.sendMessage(publicChatStr);
                            sendLocalMsgToChatroom(publicChatStr);
                        } else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
                            if (!ChatroomUtil.getInstance(this, mChatroomRs).isPrivateChatroom()) {
                                mMyDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
                            } else if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
                                // Private chat puts the whole partner string between the nickname
                                // and the text, so the receiver sees every partner field.
                                String privateChatStr = "7"
                                        + "@userid" + myNickName
                                        + "@userid"
                                        + privateUserInfo
                                        + "@userid" + sendMessage;
                                muc.sendMessage(privateChatStr);
                                sendLocalMsgToChatroom(privateChatStr);
                            } else {
                                mMyDialog.getToast(this, getString(R.string.chatroom_res_selectchatobject));
                            }
                        } else if (mChatroomTabsLogic.getCurrentChatType() == 102) {
                        }
                    } else {
                        mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                        // 如果房间处于空值状态，重置房间
                        createMultiUserChat();
                    }
                    // 3、重置默认值
                    send_msg.setText("");
                    // After sending, the face panel is closed if it is open, and the keyboard
                    // otherwise.
                    shutdownKeyboardFace();
                }
            }
        } catch (XMPPException e) {
            // A send failure keeps the text and rebuilds the room connection.
            mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
            // 如果房间处于空值状态，重置房间
            resetMultiUserChat();
        }
    }

    /** 在输入框光标处插入表情 */
    public void insertIcon(String title, int id) {
        // The emoji text is covered by an ImageSpan, a drawable sized to 20 dp square.
        SpannableString ss = new SpannableString(title);
        Drawable d = getResources().getDrawable(id);
        d.setBounds(0, 0, DipUtils.dip2px(this, 20.0F),
                DipUtils.dip2px(this, 20.0F));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A selection is replaced and a bare cursor gets an insert. The cursor then moves past the
        // span: start 3 with a two-character title ends at 5.
        int start = send_msg.getSelectionStart();
        int end = send_msg.getSelectionEnd();
        if (start == end) {
            send_msg.getText().insert(start, ss);
        } else {
            send_msg.getText().replace(start, end, ss);
        }
        send_msg.setSelection(ss.length() + start);
    }

    /**
     * 覆盖手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the default back action never runs; the screen only closes
        // through finish() here. With a panel open, back closes the panel. With none open, the
        // first press arms exit and a second within 2000 ms finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 正常退出
            if (isHeaderPage && chatroom_face_layout.getVisibility() != View.VISIBLE && multifunction_layout.getVisibility() != View.VISIBLE) {
                // 最后关闭直播间
                if (isRunExit) {
                    // Display is switched off before finishing so gift loops and the popup helper
                    // stop adding messages.
                    mChatroomTabsLogic.setShowMessage(false);
                    mUyiGameViewPopLogic.setShowMessage(false);
                    isRunShowChatMessage = false;
                    finish();
                } else {
                    isRunExit = true;
                    mMyDialog.getToast(getApplicationContext(), getString(R.string.util_exit_chatroom));
                    // Case 13 disarms exit after 2000 ms, so a late second press only shows the
                    // toast again.
                    mHandler.sendEmptyMessageDelayed(13, 2000);
                }
            }
            // 否则关闭软键盘操作
            else {
                chatroom_face_layout.setVisibility(View.GONE);
                multifunction_layout.setVisibility(View.GONE);
                chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                isHeaderPage = true;
            }
        }
        return false;
    }

    /**
     * 弹出对某人对话框
     * 
     * @param name
     */
    private void changePrivateUser(String name) {
        // 如果是在观众席点击，直接赋值
        if (!KOStringUtil.getInstance().isNull(name)) {
            // The partner is stored even for a visitor, who then only sees the login prompt.
            privateUserInfo = name;
            if (mLoginEntity == null)
                isShowUnRegLogin(true);
            else {
                // The popup's callbacks offer a gift, a kick, a ban, private chat or the profile.
                // Kick and ban send messages "11" and "12" only when the room is joined, then
                // switch to the public tab.
                UyiChatroomUserInfoPopLogic.getInstance(this).showPopupWindow(
                        mChatroomRs, mLoginEntity,
                        new ChatroomAudienceCallBack() {
                            @Override
                            public void sendgift2themCallBack(
                                    String myNickName) {
                                // 赠送礼物
                                sendgiftshowPopwindow(myNickName);
                            }

                            @Override
                            public void tichuChatroomCallBack(
                                    final String friendNickName) {
                                // 踢出房间
                                ChatroomUtil.getInstance(GameroomActivity.this,
                                        mChatroomRs).showKickBanChatDialog(
                                        mChatroomRs, friendNickName, "0",
                                        new UyiCommonCallBack() {
                                            @Override
                                            public void commonCallback(
                                                    boolean isSuccess,
                                                    String successDes,
                                                    String failReason) {
                                                // Kick message example: "11", the nickname, the
                                                // friend's nickname and a fixed notice text, joined
                                                // by "@userid". Receivers check fields 8 and 12
                                                // against their own ID.
                                                if (isSuccess) {
                                                    try {
                                                        if (muc != null
                                                                && muc.isJoined()) {
                                                            muc.sendMessage("11"
                                                                    + "@userid"
                                                                    + myNickName
                                                                    + "@userid"
                                                                    + friendNickName
                                                                    + "@userid"
                                                                    + "踢出房间！");
                                                        }
                                                        // 切换到公聊
                                                        switchClickType(100);
                                                    } catch (XMPPException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void banchatCallBack(
                                    final String friendNickName) {
                                ChatroomUtil.getInstance(GameroomActivity.this,
                                        mChatroomRs).showKickBanChatDialog(
                                        mChatroomRs, friendNickName, "1",
                                        new UyiCommonCallBack() {
                                            @Override
                                            public void commonCallback(
                                                    boolean isSuccess,
                                                    String successDes,
                                                    String failReason) {
                                                try {
                                                    // The ban message follows the kick message with type
                                                    // "12". The tab switch happens only after a send
                                                    // that did not throw.
                                                    if (isSuccess
                                                            && muc != null
                                                            && muc.isJoined()) {
                                                        muc.sendMessage("12"
                                                                + "@userid"
                                                                + myNickName
                                                                + "@userid"
                                                                + friendNickName
                                                                + "@userid"
                                                                + "禁止发言！");
                                                        switchClickType(100);
                                                    }
                                                } catch (XMPPException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void audiencePrivateChat(String myNickName) {
                                // 切换私聊
                                privateUserInfo = myNickName;
                                // The parameter shadows the nickname field and holds the chosen
                                // audience member's nickname; its first field becomes the hint and
                                // the private tab opens.
                                String name = myNickName.split("@userid")[0];
                                send_msg.setHint(getEditTextDefault(name));
                                switchClickType(101);
                            }

                            @Override
                            public void checkUserInfo(String friendid) {
                                startActivity(new Intent(
                                        GameroomActivity.this,
                                        MainMyInfoActivity.class)
                                        .putExtra("ismeinterface", false)
                                        .putExtra("friendid", friendid));
                            }
                        }, privateUserInfo);
            }
        }
    }

    /** 聊天室背景图适配 */
    private int chatroomLayoutAdapter(boolean isRun) {
        // The guardian image is always sized to a screen-width square and centred. isRun also
        // sizes the suspended layout, and the width is returned.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                mPhoneUtils.getScreenW(), mPhoneUtils.getScreenW());
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        guardiandefault_imageview.setLayoutParams(mParams);
        if (isRun) {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
                    mPhoneUtils.getScreenW(), mPhoneUtils.getScreenW());
            suspended_layout.setLayoutParams(relativeLayout);
        }
        return mPhoneUtils.getScreenW();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: game helper, ban timer, network receiver, game broadcast receiver,
        // guardian player, then the room's listeners and leave. Exceptions from leave are ignored.
        super.onDestroy();
        // 关闭游戏服务器
        mGameroomUtil.onDestroy();
        // 关闭禁言计时器
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 移除注册
        if (netConnectivityChangeReceiver != null) {
            unregisterReceiver(netConnectivityChangeReceiver);
        }
        if (mUyiGameViewPopLogic != null) {
            mUyiGameViewPopLogic.shutGameBroadcastReceiver();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (muc != null) {
            // Listeners are removed before leaving so late packets do not queue work for a
            // destroyed screen.
            muc.removeMessageListener(chatroomMessageListener);
            muc.removeParticipantListener(chatroomPresentListener);
            try {
                muc.leave();
            } catch (Exception e) {
            }
        }
    }

    /**
     * In face-panel mode this closes the panel and returns to keyboard mode; otherwise it hides
     * the soft keyboard.
     */
    public void shutdownKeyboardFace() {
        // 隐藏键盘
        if (!isHeaderPage) {
            chatroom_face_layout.setVisibility(View.GONE);
            chatroom_face_btn
                    .setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            isHeaderPage = true;
        } else {
            SystemControllerUtil.getInstance(this).shutdownKeybroad(
                    chatroom_face_btn);
        }
    }

    /** 添加观众到列表（去重） */
    private synchronized void optimizationAudienceList(String addUser) {
        // Adds a nickname unless an entry with the same field 1 exists.
        // ChatroomUtil.isNickNamePattern must accept it, and entries whose field 4 is "0" or whose
        // field 1 is the roomid are skipped. The visitor nickname built in createMultiUserChat has
        // "0" at field 4, so visitors are never listed.
        boolean isAdd = true;
        // 如果有，不添加
        String[] addUsers = addUser.split("@userid", -1);
        // Iterating a LinkedBlockingQueue is weakly consistent, so entries added by another thread
        // during the loop may be missed by the duplicate check.
        for (String addAudience : mTempList) {
            if (!TextUtils.isEmpty(addAudience)) {
                String[] addAudiences = addAudience.split("@userid", -1);
                if (addAudiences != null && addAudiences.length > 1 && addUsers.length > 1 && addAudiences[1].equals(addUsers[1])) {
                    isAdd = false;
                }
            }
        }
        // 1、如果是无效用户，不添加
        // 2、如果是房主，不添加
        if (ChatroomUtil.isNickNamePattern(addUser)) {
            // 游客毫无意义
            if ("0".equals(addUsers[4]) || addUsers[1].equals(mChatroomRs.roomid)) {
                isAdd = false;
            }
            if (isAdd) {
                mTempList.add(addUser);
            }
        }
    }

    /** 注册网络监听 */
    private void registerNetChange() {
        // Listens for connectivity, call, screen and "RECONECTIONSUCCESS" actions at the highest
        // priority. The receiver is kept in a field so onDestroy can unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("RECONECTIONSUCCESS");
        filter.setPriority(Integer.MAX_VALUE);
        netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
        registerReceiver(netConnectivityChangeReceiver, filter);
    }

    /** 重新加入聊天室 */
    private synchronized void reJoinChatRoom() {
        // 去除聊天室原来监听
        if (muc != null) {
            // 去除会话监听
            muc.removeMessageListener(chatroomMessageListener);
            // Listeners are removed before the connection is stopped, so nothing from the old room
            // reaches the queues. A fresh join then runs through createMultiUserChat with its
            // usual delays.
            muc.removeParticipantListener(chatroomPresentListener);
        }
        // 断开当前连接
        ChatMessageService.getInstance().stopConnection();
        // 重新加入聊天室
        createMultiUserChat();
    }

    /** 重置游戏操作界面 */
    private synchronized void reloadWebViewInfo(boolean isNet) {
        // The suspended background is reloaded and the loading layout is shown each time; only
        // isNet true asks GameroomUtil to reload the page.
        initSuspended();
        // 显示加载界面
        ((LinearLayout) findViewById(R.id.loading_layout))
                .setVisibility(View.VISIBLE);
        // 加载游戏HTML界面
        if (isNet) {
            mGameroomUtil.reloadWebViewInfo(mLoginEntity, game_webview);
        }
    }

    /** 向自己房间发本地消息 */
    private void sendLocalMsgToChatroom(String message) {
        // Builds a Message with the LOCALMESSAGE property and passes it straight to the message
        // listener. It enters the same queue as server messages, where the own-message checks
        // accept exactly this copy.
        if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
            Message mMessage = new Message();
            mMessage.setBody(message);
            mMessage.setProperty(ConstantUtil.LOCALMESSAGE,
                    ConstantUtil.LOCALMESSAGE);
            chatroomMessageListener.processPacket(mMessage);
        }
    }

    /** 判断聊天室是否连接 */
    public boolean isConnectionChatroom() {
        // Connected means the room object exists and Smack reports it joined.
        boolean isConn = false;
        if (muc != null && muc.isJoined()) {
            isConn = true;
        }
        return isConn;
    }

    /** 隐身状态切换上线 */
    public void changeStealthToOnline() {
        // The entry message is re-armed, the icon follows the fresh stealth flag, the room is
        // rejoined, and the popup helper and the game helper are reset.
        isPresenceRun = false;
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        // 隐身状态
        if (mLoginEntity != null
                && "1".equals(mLoginEntity.isonstealth)) {
            multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
        } else {
            multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
        }
        // 如果房间处于空值状态，重置房间
        reJoinChatRoom();
        // 重置观众状态以及购买权限
        if (mUyiGameViewPopLogic != null) {
            mUyiGameViewPopLogic.resetLoginEntity();
            mUyiGameViewPopLogic.reEnterGameRoom();
        }
        // 游戏属性清空
        mGameroomUtil.isStealthStatus("0");
    }

    /** 重新设置礼物余额 */
    private void resetGiftTotalValue() {
        // The login record is reread so the balance reflects the gift just sent. The balance view
        // is looked up each time, and a missing view is skipped.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if (mLoginEntity != null) {
            TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
            if (balance_textview != null) {
                balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
            }
        }
    }
    
}
