/*
 * Helper for the live chat room screen. A per-activity instance sends room-entry, kick/ban, follow
 * and stealth-switch requests through HttpMessage and receives the replies on a main-looper
 * Handler, keyed by message code. Codes 1–5 are local UI actions; 1024, 1025 and 10083 are server
 * replies. The handler then updates the activity, toasts, stored preferences, the saved login
 * record and the stored callbacks. Static helpers parse the "@userid"-separated user strings and
 * "@@"/"@yy"/"@xx"-separated role strings and turn levels and identities into HTML img or font
 * fragments or drawable ids. Two animation paths, a queued lucky-gift animation played one at a
 * time and a one-shot guardian entrance, add ImageViews to the activity's layouts and remove them
 * when done.
 */
package com.pritero.showvideo.function.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.RewardLuckyGiftEntity;
import com.pritero.showvideo.fragment.AllLiveroomFragment;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.http.entity.IsKickBanChatRq;
import com.pritero.showvideo.http.entity.IsKickBanChatRs;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instance state is shared between the request methods, which store callbacks and entities, and
 * the handler cases, which later read them. A caller must therefore go through a request method
 * before its matching reply arrives. For example, mCallback is set only by requestIsEnterChatroom
 * and read in case 1024.
 */
public class ChatroomUtil {

    /**
     * Cached instance handed out by getInstance; onDestroy sets it back to null so the next
     * getInstance builds a fresh object bound to the new activity.
     */
    private static ChatroomUtil mInstance = null;

    // 允许的礼物数目
    private static int[] mGiftCount = {1, 2, 3, 4, 5, 10, 30, 50, 70, 90, 99, 100, 150, 200, 250, 300, 400, 500, 520,
            600, 700, 800, 888, 900, 1000, 1100, 1200, 1300, 1314};

    /**
     * Preferences wrapper for the activity; later preference reads and writes in this class call
     * SharePreferenceSave.getInstance again instead of using this field.
     */
    private SharePreferenceSave save = null;
    /**
     * Logged-in user loaded at the end of the constructor and replaced by requestMStealthName; a
     * null value or empty userid makes the request methods skip the network call.
     */
    private LoginEntity mLoginEntity = null;
    /**
     * Set only when the handler processes message 1, which the constructor queues. Messages posted
     * later through mHandler are handled after it on the same looper, so handler cases can
     * dereference it.
     */
    private MyDialog mMyDialog = null;
    /**
     * Receives the room-entry verdict in case 1024: (true, text) when still kicked, (false, "1")
     * when entry is allowed, (false, "2") on refusal or a network failure.
     */
    private UyiCommonCallBack mCallback = null;
    /**
     * Invoked with (true, null, null) only when a kick or ban reply has result "1"; set by
     * showKickBanChatDialog before the confirm dialog appears.
     */
    private UyiCommonCallBack mKickBanChatCallback = null;
    /**
     * Background timer that counts down the stored ban time; created in case 1024 and cancelled in
     * onDestroy.
     */
    private Timer mTimer = null;
    /**
     * Main-looper handler that every request passes to HttpMessage together with a code; the
     * matching case below consumes the reply.
     */
    private Handler mHandler = null;

    /**
     * Activity used for strings, views and preferences; requestMStealthName can replace it with
     * the activity it is given.
     */
    private ChatroomActivity mActivity;
    /**
     * 是否正在关注
     */
    private boolean isAddFriend = false;
    /**
     * Friend record for the user shown in the room, loaded by requestAttenion. The attention
     * callbacks in httpRequest change its relation and persist it, so requestAttenion must run
     * before httpRequest.
     */
    private FriendInfoEntity mFriendInfoEntity = null;
    /**
     * Local friend store used to read the current relation and to save it after a follow or
     * unfollow.
     */
    private FriendInfoService mFriendInfoService = null;

    /**
     * Local goods store; playLuckGiftAnmi looks up the gift entity by product name here.
     */
    private GoodsListService mGoodsListService = null;

    /**
     * 屏幕高度
     */
    private int mScreanHight = 0;
    /**
     * 是否播放幸运礼物的动画
     */
    private boolean isPlayLuckGiftAnmi = true;
    /**
     * 幸运礼物的队列
     */
    private LinkedBlockingQueue<RewardLuckyGiftEntity> mRewardLuckyQueue = new LinkedBlockingQueue<RewardLuckyGiftEntity>();

    /**
     * 礼物是否抛洒
     */
    public static String isShowSpecialGifts = "0";

    /**
     * @param at
     */
    public ChatroomUtil(ChatroomActivity at) {
        // The handler and services are built here, but mMyDialog arrives asynchronously through
        // message 1 and mLoginEntity is read last. A request method called right after
        // construction already sees the login entity, because it is assigned before the
        // constructor returns.
        this.mActivity = at;

        // The null checks here pass every time, because a new object's fields start null.
        if (save == null) {
            save = SharePreferenceSave.getInstance(at);
        }

        if (mFriendInfoService == null) {
            mFriendInfoService = new FriendInfoService();
        }

        if (mGoodsListService == null) {
            mGoodsListService = new GoodsListService();
        }

        // Screen height is cached so the lucky-gift layout can be sized to half the screen.
        mScreanHight = PhoneInformationUtil.getScreenH(mActivity);

        // Replies arrive with msg.what equal to the request code and a data bundle holding
        // "isNetWork" and a parcelable "result". Running on the main looper lets every case touch
        // views and dialogs directly.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Creates the shared dialog helper lazily on the UI thread; the constructor
                    // sends this message first so later cases find it non-null.
                    case 1: // 初始化弹窗
                        if (mMyDialog == null) {
                            mMyDialog = MyDialog.getInstance();
                        }
                        break;
                    // Opens the progress dialog; each reply case closes it with
                    // closeProgressDialog("CLOSE_DIALOG").
                    case 2: // 显示进度框
                        mMyDialog.getProgressDialog(mActivity, null);
                        break;
                    case 3: // 操作失败提示
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
                        break;
                    // Codes 4 and 5 swap the title bar button between the follow and the
                    // cancel-follow image; requestAttenion and httpRequest send them to reflect
                    // the current or expected relation.
                    case 4: // 显示关注按钮
                        mActivity.findViewById(R.id.rightBtn).setBackgroundResource(R.drawable.add_attention_img);
                        break;
                    case 5: // 显示取消关注按钮
                        mActivity.findViewById(R.id.rightBtn).setBackgroundResource(R.drawable.cancel_attention_img);
                        break;

                    // Room entry check. Result "1" decides kicked versus allowed and may start the
                    // ban countdown. Result "0" refuses entry. Any other reply, including a null
                    // result, sends the request again as long as a room is set.
                    case 1024: // 是否能进入聊天室
                        // Without network the callback gets "2" and the progress dialog is closed;
                        // the other branches leave the dialog as it is.
                        if (msg.getData().getBoolean("isNetWork")) {
                            IsEnterChatroomRs isEnterChatroomRs = msg.getData().getParcelable("result");
                            // Only a reply with result "1" and a non-null key reaches the kick and
                            // ban handling; a "1" with a null key falls through without calling
                            // the callback.
                            if (isEnterChatroomRs != null && "1".equals(isEnterChatroomRs.result)) {
                                IsEnterChatroomEntity isEnterChatroomEntity = isEnterChatroomRs.key;
                                if (isEnterChatroomEntity != null) {
                                    // An empty isshow keeps the previous global value of
                                    // isShowSpecialGifts instead of clearing it.
                                    if (!TextUtils.isEmpty(isEnterChatroomEntity.isshow)) {
                                        isShowSpecialGifts = isEnterChatroomEntity.isshow;
                                    }
                                    // kicktime is a remaining duration that is reported in whole
                                    // minutes by integer division. For example, "300" formats 5
                                    // into the kicked text and "90" formats 1, while "0" means
                                    // entry is allowed.
                                    if (Integer.parseInt(isEnterChatroomEntity.kicktime) > 0) {
                                        mCallback.commonCallback(
                                                true,
                                                String.format(
                                                        mActivity.getString(R.string.chatroom_res_kickchatroom_time),
                                                        (Integer.parseInt(isEnterChatroomEntity.kicktime) / 60)), null);
                                    } else {
                                        // "1" signals the caller that the user may enter; the
                                        // callback runs before the ban countdown is set up.
                                        mCallback.commonCallback(false, "1", null);
                                    }

                                    // 存储从服务器获取的剩余禁言时间，每2秒递减
                                    if (Integer.parseInt(isEnterChatroomEntity.banchattime) > 0) {
                                        SharePreferenceSave.getInstance(mActivity).saveOnlyParameters(
                                                "BANCHATTIME", isEnterChatroomEntity.banchattime);

                                        // Each ban reply creates a new Timer and keeps only the
                                        // newest reference; the timer keeps firing after the count
                                        // stops changing until onDestroy cancels it.
                                        mTimer = new Timer();
                                        mTimer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                String banchatTime = SharePreferenceSave.getInstance(mActivity)
                                                        .getParameterSharePreference("BANCHATTIME");
                                                // The stored value can be empty or the literal text
                                                // "null", and both skip the countdown step.
                                                if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
                                                    int time = Integer.parseInt(banchatTime);
                                                    if (time > 0) {
                                                        // The decrement is read back from and written to
                                                        // preferences on every tick, so other code reading
                                                        // BANCHATTIME sees the remaining time without
                                                        // holding a reference to this timer.
                                                        time -= 2;
                                                        SharePreferenceSave.getInstance(mActivity)
                                                                .saveOnlyParameters("BANCHATTIME", String.valueOf(time));
                                                    }
                                                }
                                            }
                                        }, 2000, 2000);
                                    }
                                }
                            } else if (isEnterChatroomRs != null && "0".equals(isEnterChatroomRs.result)) {
                                // Result "0" shows the server's message and reports "2" so the
                                // caller treats entry as refused.
                                mMyDialog.getToast(mActivity, isEnterChatroomRs.msg);
                                mCallback.commonCallback(false, "2", null);
                            } else {
                                // Retries with the same stored callback; while the room is set,
                                // each non-"0", non-"1" reply triggers another request.
                                if (ChatroomActivity.mChatroomRs != null) {
                                    requestIsEnterChatroom(mCallback);
                                }
                            }
                        } else {
                            // A failed network call also reports "2", the same code used for a
                            // server refusal.
                            mCallback.commonCallback(false, "2", null);
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        }

                        break;
                    // Kick or ban reply. The stored callback runs only on result "1". A null
                    // result shows the network error, and "0" shows the server message. In every
                    // network branch the progress dialog is closed.
                    case 1025: // 踢人和禁言的结果
                        if (msg.getData().getBoolean("isNetWork")) {
                            IsKickBanChatRs isKickBanChatRs = msg.getData().getParcelable("result");
                            if (isKickBanChatRs == null) {
                                mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
                            } else if ("0".equals(isKickBanChatRs.result)) {
                                mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
                            } else if ("1".equals(isKickBanChatRs.result)) {
                                // The callback is optional here, since showKickBanChatDialog may
                                // have been given null.
                                if (mKickBanChatCallback != null) {
                                    mKickBanChatCallback.commonCallback(true, null, null);
                                }

                                if (!TextUtils.isEmpty(isKickBanChatRs.msg)) {
                                    mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
                                }
                            }
                            // Closing runs after all three result branches, including a non-null
                            // result that is neither "0" nor "1", which shows nothing.
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        } else {
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        }
                        break;
                    // The stealth reply does not check "isNetWork"; a missing result is treated as
                    // a server failure.
                    case 10083: // 隐身切换的结果
                        StealthSwitchRs mStealthSwitchRs = msg.getData().getParcelable("result");
                        // On a null result or result "0" a toast is shown and the dialog is
                        // closed; on "1" the state is updated before closing.
                        if (mStealthSwitchRs == null) {
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        } else {
                            if ("0".equals(mStealthSwitchRs.result)) {
                                mMyDialog.getToast(mActivity, mStealthSwitchRs.msg);
                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                            } else if ("1".equals(mStealthSwitchRs.result)) {
                                // The server's stealth flag and stealth name are copied into the
                                // login entity and saved. The activity switch on the next step
                                // runs even when the key is null.
                                StealthEntity entity = mStealthSwitchRs.key;
                                if (entity != null) {
                                    mLoginEntity.isonstealth = entity.isonstealth;
                                    mLoginEntity.stealthname = entity.stealthname;
                                    new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
                                }

                                // The activity is told about the switch after the login entity is
                                // updated, so it reads the new isonstealth value.
                                mActivity.changeStealthToOnline();
                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well; on a plain Handler that
                // method does nothing.
                return false;
            }
        });
        // The dialog helper is obtained through the queue instead of inline, so it is created on
        // the main looper.
        mHandler.sendEmptyMessage(1);

        // Requests need this entity's userid, and a null entity makes them do nothing or show the
        // follow button.
        this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

    }

    /**
     * 获取礼物实际的数目
     *
     * @param giftCount
     *            传递的礼物数目
     */
    public static int getGiftCount(int giftCount) {
        // Returns the count unchanged when it is one of the allowed gift counts, otherwise -1. For
        // example, 520 returns 520 while 6 or 0 returns -1.
        int count = -1;
        for (int i = 0; i < mGiftCount.length; i++) {
            if (giftCount == mGiftCount[i]) {
                count = giftCount;
                break;
            }
        }
        return count;
    }

    /**
     * 设置礼物数目的颜色
     */
    public static String setGiftTextColor(int giftCount) {
        // Picks a colour by range: 1–10, 11–99, 100–250, 251–520, 521–888, 889–1313 and above
        // 1313. Zero or negative counts keep the first colour. For example, 888 gives "#9900e5"
        // and 1314 gives "#ff0000".
        String colorResult = "#00bf00";
        if (giftCount >= 1 && giftCount < 11) {
            colorResult = "#00bf00";
        }
        if (giftCount >= 11 && giftCount <= 99) {
            colorResult = "#00c0a0";
        }
        if (giftCount > 99 && giftCount <= 250) {
            colorResult = "#0099e5";
        }
        if (giftCount > 250 && giftCount <= 520) {
            colorResult = "#0000ff";
        }
        if (giftCount > 520 && giftCount <= 888) {
            colorResult = "#9900e5";
        }
        if (giftCount > 888 && giftCount <= 1313) {
            colorResult = "#fe00a9";
        }

        // Checked last so that any count above 1313 ends with the final colour; the earlier ranges
        // do not overlap.
        if (giftCount > 1313) {
            colorResult = "#ff0000";
        }
        return colorResult;
    }

    /**
     * Stops the lucky-gift chain, because playLuckAnmi checks isPlayLuckGiftAnmi before each item.
     * It also cancels the newest ban countdown and clears the cached instance. Queued gifts stay
     * in the queue.
     */
    public void onDestroy() {
        isPlayLuckGiftAnmi = false;
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 请求是否能进入聊天室，是否被禁言，是否被踢
     *
     * @param callback
     */
    public void requestIsEnterChatroom(UyiCommonCallBack callback) {
        // Without a logged-in userid this returns without storing the callback, so the caller gets
        // no reply. Otherwise the roomid comes from the static ChatroomActivity.mChatroomRs, which
        // must be set, and the reply arrives in case 1024.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            this.mCallback = callback;
            IsEnterChatroomRq isEnterChatroomRq = new IsEnterChatroomRq();
            isEnterChatroomRq.userid = mLoginEntity.userid;
            // The room id is read from the activity's static room entity, not from a parameter, so
            // the check always targets the room currently open.
            isEnterChatroomRq.roomid = ChatroomActivity.mChatroomRs.roomid;
            isEnterChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
            new HttpMessage(mHandler, 1024, isEnterChatroomRq);
        }
    }

    /**
     * 请求踢人和禁言
     *
     * @param entity
     *            ChatroomRsEntity
     * @param friendid
     *            userid
     * @param type
     *            0踢人1禁言
     */
    public void requestIsKickBanChat(ChatroomRsEntity entity, String friendid, String type) {
        // Called from the worker thread started in showKickBanChatDialog; all UI work goes through
        // mHandler messages, and the reply arrives in case 1025.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            // Message 2 opens the progress dialog and message 3, in the else branch, shows the
            // generic failure toast when no user is logged in.
            mHandler.sendEmptyMessage(2);
            IsKickBanChatRq isKickBanChatRq = new IsKickBanChatRq();
            isKickBanChatRq.userid = mLoginEntity.userid;
            isKickBanChatRq.friendid = friendid;
            isKickBanChatRq.roomid = entity.roomid;
            isKickBanChatRq.type = type;
            isKickBanChatRq.version = UpdataVersionLogic.mCurrentVersion;
            new HttpMessage(mHandler, 1025, isKickBanChatRq);
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 请求关注和取消关注
     *
     * @param entity
     *            ChatroomRsEntity
     * @param flag
     *            true发送关注或取消关注请求 false只刷新按钮状态
     */
    public void requestAttenion(ChatroomRsEntity entity, boolean flag) {
        // With flag false this only sets the button: relation 1 or 2 counts as following and shows
        // cancel-follow (5), otherwise follow (4). With flag true it sends unfollow (1011) or
        // follow (1010). The friend record comes from the local store first and is otherwise built
        // from the room entity.
        if (mLoginEntity != null) {
            mFriendInfoEntity = mFriendInfoService.getFriendInfo(entity.userid);
            if (mFriendInfoEntity == null) {
                mFriendInfoEntity = CommonData.getInstance().friendInfoTransform(entity, mLoginEntity.userid);
            }
            // Relations 1 and 2 both count as following; httpRequest maps them to 6 and 0 after a
            // successful unfollow.
            if (mFriendInfoEntity != null && (mFriendInfoEntity.relation == 1 || mFriendInfoEntity.relation == 2)) {
                if (flag) {
                    httpRequest(1011, mLoginEntity.userid,
                            mFriendInfoEntity.friend_id);
                } else {
                    mHandler.sendEmptyMessage(5);
                }
            } else {
                if (flag) {
                    // Any relation other than 1 or 2 sends a follow request.
                    httpRequest(1010, mLoginEntity.userid, mFriendInfoEntity.friend_id);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 请求切换隐身状态
     *
     * @param mActivity
     *            ChatroomActivity
     * @param loginEntity
     *            LoginEntity
     */
    public void requestMStealthName(ChatroomActivity mActivity, LoginEntity loginEntity) {
        // Replaces the stored activity and login entity, so the reply in case 10083 updates and
        // saves this entity.
        this.mActivity = mActivity;
        this.mLoginEntity = loginEntity;

        mHandler.sendEmptyMessage(2);

        StealthSwitchRq mStealthSwitchRq = new StealthSwitchRq();
        // Without a userid the request is still sent, with "-1" as the user.
        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
            mStealthSwitchRq.userid = loginEntity.userid;
        } else {
            mStealthSwitchRq.userid = "-1";
        }

        // isonstealth 0上线 1隐身
        if ("0".equals(loginEntity.isonstealth)) {
            // The requested type is the opposite of the current state: "0" (online) asks for "1"
            // (stealth), and any other value, including null, asks for "0".
            mStealthSwitchRq.type = "1";
        } else {
            mStealthSwitchRq.type = "0";
        }

        mStealthSwitchRq.version = UpdataVersionLogic.mCurrentVersion;
        mStealthSwitchRq.channelID = LocalInformation.getChannelId(mActivity);
        // The reply is handled in case 10083, which closes the progress dialog opened above.
        new HttpMessage(mHandler, 10083, mStealthSwitchRq);
    }

    /**
     * 网络请求，1010关注，1011取消关注
     */
    private void httpRequest(int requestCode, String userid, String friendid) {
        // The button is switched before the request, showing the expected result, and switched
        // back if it fails. isAddFriend lets only one follow or unfollow request run at a time; a
        // second call while one is running changes the button but sends nothing.
        switch (requestCode) {
            case 1010:
                // Following shows the cancel-follow image right away.
                mHandler.sendEmptyMessage(5);
                // The flag is cleared inside the callback, so the next request can start only
                // after this one reports back.
                if (!isAddFriend) {
                    isAddFriend = true;

                    UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

                        @Override
                        public void addAttentionResult(boolean isSuccess) {
                            // A successful follow marks relation 1 and saves it, so a later
                            // requestAttenion(entity, false) shows cancel-follow.
                            if (isSuccess) {
                                mFriendInfoEntity.relation = 1;
                                mFriendInfoService.saveSingleFriendInfo(mFriendInfoEntity, 1);
                                mHandler.sendEmptyMessage(5);
                                mMyDialog.getToast(mActivity,
                                        mActivity.getString(R.string.chatroom_res_attention_success));
                            } else {
                                mHandler.sendEmptyMessage(4);
                                mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_attention_fail));
                            }

                            isAddFriend = false;

                        }
                    }, 1010, userid, friendid);
                }
                break;

            case 1011:
                mHandler.sendEmptyMessage(4);
                if (!isAddFriend) {
                    isAddFriend = true;

                    UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

                        @Override
                        public void addAttentionResult(boolean isSuccess) {
                            if (isSuccess) {
                                // After unfollowing, relation 2 becomes 0 and relation 1 becomes
                                // 6; other values are saved unchanged.
                                if (mFriendInfoEntity.relation == 2) {
                                    mFriendInfoEntity.relation = 0;
                                } else if (mFriendInfoEntity.relation == 1) {
                                    mFriendInfoEntity.relation = 6;
                                }
                                // The existing record is updated here, while the follow path saves
                                // it as a single friend.
                                mFriendInfoService.update(mFriendInfoEntity);
                                mHandler.sendEmptyMessage(4);
                                mMyDialog.getToast(mActivity,
                                        mActivity.getString(R.string.chatroom_res_cancelattention_success));
                            } else {
                                mHandler.sendEmptyMessage(5);
                                mMyDialog.getToast(mActivity,
                                        mActivity.getString(R.string.chatroom_res_cancelattention_fail));
                            }

                            isAddFriend = false;
                        }
                    }, 1011, userid, friendid);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 踢人和禁言的确认弹窗
     *
     * @param entity
     *            房间信息
     * @param friendNickName
     *            以@userid分隔的用户信息
     *
     * @param type
     *            0踢人1禁言
     * @param callback
     *            回调
     */
    public void showKickBanChatDialog(final ChatroomRsEntity entity, final String friendNickName, final String type,
                                      UyiCommonCallBack callback) {
        // friendNickName is an "@userid" record whose field 0 is the shown name. An empty value
        // shows the failure toast instead of a dialog. A type other than "0" or "1" leaves the
        // message text empty.
        if (!TextUtils.isEmpty(friendNickName)) {
            this.mKickBanChatCallback = callback;

            String typeName = "";
            // The -1 limit keeps trailing empty fields, so the record keeps its field positions
            // for getRealUserid.
            final String[] friendNickNames = friendNickName.split("@userid", -1);
            if ("0".equals(type)) {
                typeName = mActivity.getString(R.string.chatroom_res_kickchatroom_confirm);
            } else if ("1".equals(type)) {
                typeName = mActivity.getString(R.string.chatroom_res_banchat_confirm);
            }

            new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.util_tips))
                    .setMessage(String.format(typeName, friendNickNames[0]))
                    .setPositiveButton(mActivity.getString(R.string.util_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The request runs on a new thread; requestIsKickBanChat only
                                    // builds the request and posts to mHandler. getRealUserid
                                    // picks the hidden real id for stealth users.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            requestIsKickBanChat(entity, getRealUserid(friendNickName), type);
                                        }
                                    }.start();
                                    arg0.dismiss();
                                }
                            })
                    .setNegativeButton(mActivity.getString(R.string.util_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
        }
    }

    /**
     * 获取ChatroomUtil实例
     *
     * @return
     */
    public static ChatroomUtil getInstance(ChatroomActivity at) {
        // Later calls return the first instance, still bound to its original activity, until
        // onDestroy clears the cache.
        if (mInstance == null) {
            mInstance = new ChatroomUtil(at);
        }
        return mInstance;
    }

    /**
     * 是否是私密聊天室
     *
     * @return
     */
    public boolean isPrivateChatroom() {
        // Returns true when no user is logged in or when any level is above its base. For example,
        // riches "1", talent "0" and experience "1" give false, while riches "3" gives true.
        // Values that are empty, the literal text "null" or not numeric keep their defaults.
        boolean isPrivateChat = false;
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            // The defaults match the base levels: riches 1, talent 0, experience 0 (compared with
            // > 1, so 0 and 1 both count as base).
            int richeslevel = 1;
            // 用户财富等级
            if (!TextUtils.isEmpty(mLoginEntity.richeslevel) && !"null".equals(mLoginEntity.richeslevel)) {
                try {
                    richeslevel = Integer.parseInt(mLoginEntity.richeslevel);
                } catch (NumberFormatException msg) {
                }
            }

            // 用户天赋等级
            int talentlevel = 0;
            if (!TextUtils.isEmpty(mLoginEntity.talentlevel) && !"null".equals(mLoginEntity.talentlevel)) {
                try {
                    talentlevel = Integer.parseInt(mLoginEntity.talentlevel);
                } catch (NumberFormatException msg) {
                }
            }

            // 用户经验等级
            int experiencelevel = 0;
            if (!TextUtils.isEmpty(mLoginEntity.experiencelevel) && !"null".equals(mLoginEntity.experiencelevel)) {
                try {
                    experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
                } catch (NumberFormatException msg) {
                }
            }

            // Any one raised level is enough; they are not combined.
            if (richeslevel > 1 || talentlevel > 0 || experiencelevel > 1) {
                isPrivateChat = true;
            }
        } else {
            // A visitor without a login is treated the same as a raised-level user.
            isPrivateChat = true;
        }
        return isPrivateChat;
    }

    /**
     * 是否提示1-2财富
     *
     * @return
     */
    public boolean isNotifyLevelRole() {
        // Reads the static DB_CommonData.loginInfo rather than the instance's entity. The checks
        // run in order: a stealth user gives false, riches level ≥ 2 gives true, a car name gives
        // true, and role ≥ 2 gives true.
        boolean isNotify = false;
        // The null check uses this local copy, but the fields below are read again from the static
        // field.
        LoginEntity loginInfo = DB_CommonData.loginInfo;
        try {
            if (loginInfo != null) {
                // 隐身用户不提示
                if ("1".equals(DB_CommonData.loginInfo.isonstealth)) {
                    // Stealth users are never notified, whatever their levels.
                    isNotify = false;
                } else {
                    // 财富等级提示
                    int richeslevel = Integer.parseInt(DB_CommonData.loginInfo.richeslevel);
                    // A riches level that does not parse throws into the catch and returns false
                    // without checking car or role.
                    if (richeslevel >= 2) {
                        isNotify = true;
                    } else if (!TextUtils.isEmpty(DB_CommonData.loginInfo.carname)) {
                        // 坐驾用户提示
                        isNotify = true;
                    } else {
                        // 身份提示
                        int role = Integer.parseInt(DB_CommonData.loginInfo.role);
                        // A composite role such as "1@xx1100@@..." does not parse as an integer
                        // and ends in the catch with false.
                        if (role >= 2) {
                            isNotify = true;
                        }
                    }
                }

            }
        } catch (NumberFormatException msg) {
        }
        return isNotify;
    }

    /**
     * 获取添加自定义等级的昵称，html调用.
     *
     * @param entity
     * @param userid
     * @param talentLevel
     * @param userLevel
     * @param identity
     * @param headerImage
     * @return
     */
    public static String addLevelImage(ChatroomRsEntity entity, String userid, String talentLevel, String userLevel,
                                       String identity, String headerImage) {
        // The host (entity.userid equal to userid) gets only the talent level image. Others get
        // guardian and VIP images followed by either a fixed image for stealth users or their user
        // level image, in that order. entity is checked for null only in the host test.
        String result = "";
        // 主播显示天赋等级
        if (entity != null && entity.userid.equals(userid)) {
            result += getTalentLevel(talentLevel);
        } else {
            result += getProtectIdentity(entity, identity);
            result += getVIPIdentity(identity);

            // headerImage is split on "@@" with trailing fields kept; more than two fields with
            // field 1 equal to "1" marks a stealth user, as in "x@@1@@y".
            String[] headerImages = headerImage.split("@@", -1);
            if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
                result += "<img src='2130838161'/>";
            } else {
                result += getUserLevel(userLevel);
            }
        }
        return result;
    }

    /**
     * 获取用户身份的图标，用于聊天室，该图标为大图标
     *
     * @param identity
     *            用户身份
     * @return String 身份图片
     */
    public static String getRoleIdentity(String identity) {
        // Platform identity (type "1") as an img tag; a "-1" from getUserRoleIdentity, meaning
        // none found or level 1000, gives an empty string.
        String result = "";
        String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(identity, "1");
        if (!"-1".equals(mRoleIdentity)) {
            result = "<img src='" + mRoleIdentity + "'/>";
        }
        return result;
    }

    /**
     * 获取守护身份
     *
     * @return
     */
    private static String getProtectIdentity(ChatroomRsEntity entity, String identity) {
        // The guardian image is added only when the guarded user's id (type "4") equals the room
        // host's userid. A guardian of another host shows nothing here.
        String result = "";
        String mProtectUserId = ChatroomUtil.getUserRoleIdentity(identity, "4");
        // A role without a guardian entry yields "-1", which does not match a real host id, so the
        // result stays empty.
        if (entity != null && entity.userid.equals(mProtectUserId)) {
            String mProtectIdentity = ChatroomUtil.getUserRoleIdentity(identity, "3");
            if (!"-1".equals(mProtectIdentity)) {
                result = "<img src='" + mProtectIdentity + "'/>";
            }
        }
        return result;
    }

    /**
     * 获取VIP身份
     *
     * @param identity
     * @return
     */
    private static String getVIPIdentity(String identity) {
        // VIP level (type "2") as an img tag; levels 1000 or unknown levels give "-1" and so an
        // empty string.
        String result = "";
        String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(identity, "2");
        if (!"-1".equals(mVIPIdentity)) {
            result = "<img src='" + mVIPIdentity + "'/>";
        }
        return result;
    }

    /**
     * 获取用户身份的图标
     *
     * @return int 身份图片id
     */
    public static int getIdentityDrawableID(String identity) {
        // Maps single-value identities "2", "3" and "4" to drawables; any other value, including
        // composite roles, gives -1.
        int result = -1;
        if (!KOStringUtil.getInstance().isNull(identity)) {
            if ("2".equals(identity)) {
                result = R.drawable.vip_identity;
            }
            if ("3".equals(identity)) {
                result = R.drawable.sell_identity;
            }
            if ("4".equals(identity)) {
                result = R.drawable.mrg_identity;
            }

        } else {
            result = -1;
        }
        return result;
    }

    /**
     * 设置礼物抛洒的图片
     *
     * @param count
     * @return
     */
    public static String setGiftDrawableSource(int count, String productDrawable) {
        // The KEY_ROOMGIFTSPECIAL mode decides the output. Mode "1" or any unknown value gives one
        // image. Mode "0" repeats the image by count: 1→1, 10→10, 99→20, 250→30, 520→50, 888→70,
        // 1314→100. For example, 99 yields 20 img tags.
        String result = "";
        if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {// 直接把礼物的图片传递进来
            result += "<img src='" + productDrawable + "'/>";
        } else if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
            int mImageCount = 0;

            // Only these exact counts produce images in mode "0"; any other count, such as 5,
            // returns an empty string.
            if (count == 1) {
                mImageCount = 1;
            } else if (count == 10) {
                mImageCount = 10;
            } else if (count == 99) {
                mImageCount = 20;
            } else if (count == 250) {
                mImageCount = 30;
            } else if (count == 520) {
                mImageCount = 50;
            } else if (count == 888) {
                mImageCount = 70;
            } else if (count == 1314) {
                mImageCount = 100;
            }

            // Concatenation builds the repeated tags; 1314 produces 100 copies of the same tag.
            if (mImageCount > 0) {
                for (int i = 0; i < mImageCount; i++) {
                    result += "<img src='" + productDrawable + "'/>";
                }
            }
        } else {
            // Reached when the mode is neither "0" nor "1", for example null, and falls back to a
            // single image.
            result += "<img src='" + productDrawable + "'/>";
        }
        return result;
    }

    /**
     * 获取用户身份的图标
     *
     * @return String 身份图片
     */
    public static String getIdentity(String identity) {
        // String counterpart of getIdentityDrawableID that returns fixed img tags for "2", "3" and
        // "4" and an empty string otherwise.
        String result = "";
        if (!KOStringUtil.getInstance().isNull(identity)) {
            if ("2".equals(identity)) {
                result = "<img src='2130838013'/>";
            }
            if ("3".equals(identity)) {
                result = "<img src='2130837868'/>";
            }
            if ("4".equals(identity)) {
                result = "<img src='2130837763'/>";
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 根据用户等级的图标
     *
     * @return int 等级id
     */
    public static int getUserLevelDrawableID(String userLevel) {
        // Levels are 1-based: "3" selects index 2. A value with no match, such as "0" or a level
        // beyond the array, keeps entry 0, the same as a null level.
        int result = SaveBaseInfoToDB.mUserLevelsDrawable[0];
        int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
        if (!KOStringUtil.getInstance().isNull(userLevel)) {
            for (int i = 0; i < mUserLevelsDrawable.length; i++) {
                // There is no break, but only one index can equal a given level, so at most one
                // assignment happens.
                if (userLevel.equals(String.valueOf((i + 1)))) {
                    result = mUserLevelsDrawable[i];
                }
            }
        } else {
            result = mUserLevelsDrawable[0];
        }
        return result;
    }

    /**
     * 根据用户等级的图标，用于html调用
     *
     * @return String 等级id
     */
    public static String getUserLevel(String userLevel) {
        // Same 1-based lookup as getUserLevelDrawableID, but an unmatched level returns an empty
        // string instead of entry 0; only a null level falls back to entry 0.
        String result = "";
        int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
        if (!KOStringUtil.getInstance().isNull(userLevel)) {
            for (int i = 0; i < mUserLevelsDrawable.length; i++) {
                if (userLevel.equals(String.valueOf((i + 1)))) {
                    result = "<img src='" + mUserLevelsDrawable[i] + "'/>";
                }
            }
        } else {
            // The fallback applies only when KOStringUtil reports the level as null.
            result = "<img src='" + mUserLevelsDrawable[0] + "'/>";
        }
        return result;
    }

    /**
     * 根据用户天赋等级返回图标
     *
     * @param talentLevel
     * @return
     */
    public static int getTalentLevelDrawableID(String talentLevel) {
        // Talent levels are 0-based: "0" selects index 0 and "2" selects index 2. An empty or
        // unmatched value keeps entry 0.
        int result = SaveBaseInfoToDB.mTalentLevelsDrawable[0];
        int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
        if (!TextUtils.isEmpty(talentLevel)) {
            for (int i = 0; i < talentLevelsDrawable.length; i++) {
                // The loop compares strings, so "02" or " 2" match nothing and keep entry 0.
                if (talentLevel.equals(String.valueOf(i))) {
                    result = talentLevelsDrawable[i];
                }
            }
        } else {
            result = talentLevelsDrawable[0];
        }
        return result;
    }

    /**
     * 根据用户经验等级返回图标
     *
     * @param experienceLevel
     * @return
     */
    public static int getExperienceLevelDrawableID(String experienceLevel) {
        // Experience levels use the same 0-based lookup on EXPERIENCELEVELIMAGE, falling back to
        // entry 0 for empty or unmatched values.
        int result = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[0];
        int[] talentLevelsDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
        if (!TextUtils.isEmpty(experienceLevel)) {
            for (int i = 0; i < talentLevelsDrawable.length; i++) {
                if (experienceLevel.equals(String.valueOf(i))) {
                    result = talentLevelsDrawable[i];
                }
            }
        } else {
            result = talentLevelsDrawable[0];
        }
        return result;
    }

    /**
     * 根据用户天赋等级返回图标
     *
     * @param talentLevel
     * @return
     */
    public static String getTalentLevel(String talentLevel) {
        // 0-based lookup returning an img tag; an unmatched level returns an empty string, while a
        // null level uses entry 0.
        String result = "";
        int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
        if (!KOStringUtil.getInstance().isNull(talentLevel)) {
            for (int i = 0; i < talentLevelsDrawable.length; i++) {
                if (talentLevel.equals(String.valueOf(i))) {
                    result = "<img src='" + talentLevelsDrawable[i] + "'/>";
                }
            }
        } else {
            result = "<img src='" + talentLevelsDrawable[0] + "'/>";
        }
        return result;
    }

    /**
     * 根据用户经验等级返回图标
     *
     * @param experienceLevel
     * @return
     */
    public static String getExperienceLevel(String experienceLevel) {
        // 0-based experience lookup returning an img tag, with the same empty-string result for
        // unmatched levels as getTalentLevel.
        String result = "";
        int[] experienceLevelDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
        if (!KOStringUtil.getInstance().isNull(experienceLevel)) {
            for (int i = 0; i < experienceLevelDrawable.length; i++) {
                if (experienceLevel.equals(String.valueOf(i))) {
                    result = "<img src='" + experienceLevelDrawable[i] + "'/>";
                }
            }
        } else {
            result = "<img src='" + experienceLevelDrawable[0] + "'/>";
        }
        return result;
    }

    /**
     * 超过3个字符时截取前3个字符并追加省略号
     *
     * @param result
     * @return
     */
    public String charFilter(String result) {
        // "abcdef" becomes "abc..." and "abc" stays as it is; null-like input is returned
        // unchanged. Length counts UTF-16 units.
        if (!KOStringUtil.getInstance().isNull(result)) {
            if (result.length() > 3) {
                result = result.substring(0, 3) + "...";
            }
        }
        return result;
    }

    /**
     * 排序观众列表，首位添加主播，末尾添加游客
     *
     * @param strList
     * @param mChatroomRs
     * @return
     */
    public synchronized ArrayList<String> resetList(LinkedBlockingQueue<String> strList, ChatroomRsEntity mChatroomRs) {
        // Synchronized on this instance. The queue is copied into a new list and sorted with
        // UserComparator. The host is put at index 0 and a visitor entry is appended last, both in
        // the six-field "@userid" record format.
        ArrayList<String> newlist = new ArrayList<String>();
        newlist.addAll(strList);
        // Sorting runs before the host and visitor entries are added, so those two keep their
        // fixed positions.
        Collections.sort(newlist, new UserComparator());
        // Host record fields: name, userid, talent level, wealth level, identity and image, the
        // same order that isExistAudienceList and getRealUserid index into.
        newlist.add(0, mChatroomRs.username + "@userid" + mChatroomRs.userid + "@userid" + mChatroomRs.usertalentlevel
                + "@userid" + mChatroomRs.userwealthlever + "@userid" + mChatroomRs.useridentity + "@userid"
                + mChatroomRs.userimage);

        // 增加游客的显示
        newlist.add(mActivity.getString(R.string.chatroom_res_visitor) + "@userid"
                + mActivity.getString(R.string.chatroom_res_visitor) + "@userid" + "0" + "@userid" + "1" + "@userid"
                + "0" + "@userid" + "1");
        return newlist;
    }

    /**
     * 传递礼物的说明信息
     *
     * @param mGift
     * @return
     */
    public static int getGiftsMessage(String mGift) {
        // mGiftsDrawable and mGiftsMessage are parallel arrays: the first entry whose string form
        // equals mGift returns the message at the same index. No match gives 0.
        int result = 0;
        int[] mGifts = SaveBaseInfoToDB.mGiftsDrawable;
        for (int i = 0; i < mGifts.length; i++) {
            if (mGift.equals(String.valueOf(mGifts[i]))) {
                result = SaveBaseInfoToDB.mGiftsMessage[i];
                break;
            }
        }
        return result;
    }

    /**
     * 传递礼物的图标
     *
     * @param mGiftMessage
     * @return
     */
    public static int getGiftsDrawable(int mGiftMessage) {
        // Reverse of getGiftsMessage: a matching message value returns the drawable at the same
        // index, and no match returns the input unchanged.
        int[] mGiftMessages = SaveBaseInfoToDB.mGiftsMessage;
        for (int i = 0; i < mGiftMessages.length; i++) {
            if (mGiftMessage == mGiftMessages[i]) {
                mGiftMessage = SaveBaseInfoToDB.mGiftsDrawable[i];
                break;
            }
        }
        return mGiftMessage;
    }

    /**
     * 过滤该用户对应的等级图标
     *
     * @param mSmallBalloonId
     * @return
     */
    public static int filterMessageImage(int mSmallBalloonId) {
        // The small balloon id maps to R.drawable.small_balloon. Other ids are looked up in
        // mmUserLevelMessage and replaced by the user level drawable at the same index. An
        // unmatched id is returned unchanged.
        if (mSmallBalloonId != SaveBaseInfoToDB.mSmallBalloon) {
            int[] mmUserLevelMessages = SaveBaseInfoToDB.mmUserLevelMessage;
            for (int i = 0; i < mmUserLevelMessages.length; i++) {
                if (mSmallBalloonId == mmUserLevelMessages[i]) {
                    mSmallBalloonId = SaveBaseInfoToDB.mUserLevelsDrawable[i];
                    break;
                }
            }
        } else {
            mSmallBalloonId = R.drawable.small_balloon;
        }
        return mSmallBalloonId;
    }

    /**
     * 字符串是否合法，含有尖括号时不合法
     *
     * @param message
     * @return
     */
    public static boolean isIllegalCharacter(String message) {
        // Returns true when the text is acceptable, that is empty, null or without '<' and '>',
        // and false when either bracket appears. User text thus cannot add tags to the HTML
        // fragments built here.
        boolean isNormal = true;
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("<") || message.contains(">")) {
                isNormal = false;
            }
        }
        return isNormal;
    }

    /**
     * 随机获取假用户的id
     *
     * @return
     */
    public static int randomFakeUser() {
        // Math.random() is in [0, 1), so random * 7 + 6 lies in [6, 13) and the cast gives 6 to 12
        // inclusive. For example, 0.99 gives 6.93 + 6 = 12.93, which becomes 12.
        int randomUser = 7;
        return (int) (Math.random() * randomUser + 6); // 6-12
    }

    /**
     * 保存或删除被踢出的聊天室
     *
     * @param chatroomRs
     * @param isSave
     *            true 保存 false 删除
     */
    public void tichuChatroom(ChatroomRsEntity chatroomRs, boolean isSave) {
        // TICHUCHATROOM holds room ids separated by commas. Saving appends the room only if
        // absent, or starts the list when it is empty or the literal text "null". Deleting removes
        // every copy. For example, "5,8" minus 8 becomes "5", and removing the last id stores an
        // empty string.
        String tichuRoom = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("TICHUCHATROOM");
        if (isSave) {
            if (!TextUtils.isEmpty(tichuRoom) && !"null".equals(tichuRoom)) {
                // The duplicate check compares whole ids after splitting, so room "5" is not
                // mistaken for part of "15".
                if (!Arrays.asList(tichuRoom.split(",")).contains(chatroomRs.roomid)) {
                    SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM",
                            (tichuRoom + "," + chatroomRs.roomid));
                }
            } else {
                SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM", chatroomRs.roomid);
            }
        } else {
            if (!TextUtils.isEmpty(tichuRoom) && !"null".equals(tichuRoom)
                    && Arrays.asList(tichuRoom.split(",")).contains(chatroomRs.roomid)) {
                // Collections.singleton with removeAll drops every occurrence, not just the first.
                ArrayList<String> rooms = new ArrayList<String>(Arrays.asList(tichuRoom.split(",")));
                rooms.removeAll(Collections.singleton(chatroomRs.roomid));
                SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM",
                        TextUtils.join(",", rooms));
            }
        }
    }

    /**
     * 返回正在播放的聊天室
     *
     * @param userid
     * @return ChatroomRsEntity
     */
    public static ChatroomRsEntity getPlayChatroom(String userid) {
        // Scans AllLiveroomFragment.mChatroomRsQueue and returns the first entity whose roomid
        // equals the given string. An empty string or no match returns null.
        ChatroomRsEntity entity = null;
        if (!TextUtils.isEmpty(userid)) {
            if (AllLiveroomFragment.mChatroomRsQueue.size() > 0) {
                for (int i = 0; i < AllLiveroomFragment.mChatroomRsQueue.size(); i++) {
                    entity = AllLiveroomFragment.mChatroomRsQueue.get(i);
                    // The parameter is compared with roomid, so callers pass the value that
                    // identifies the room in this list.
                    if (userid.equals(entity.roomid)) {
                        return entity;
                    }
                }
            }
            entity = null;
        }
        return entity;
    }

    /**
     * 传递当前用户身份
     *
     * @param loginEntity
     *            LoginEntity
     * @return
     */
    public static String getUserRole(LoginEntity loginEntity) {
        // With a groupid the full composite role is returned as it is. Otherwise plain "1" to "4"
        // is returned directly, and a composite role is kept only when it holds a raised platform
        // or VIP level or any guardian entry. Everything else becomes "1". For example, "2@xx1100"
        // keeps the composite while "1@xx1000" gives "1".
        String role = loginEntity.role;
        boolean isRoleIdentity = false;
        boolean isVip = false;
        boolean isProtectIdentity = false;
        // The composite appends aglevel, agtype, agshortname and rankmark to role with "@@", the
        // layout getUserRoleIdentity splits on.
        if (!TextUtils.isEmpty(loginEntity.groupid)) {
            role = loginEntity.role + "@@" + loginEntity.aglevel + "@@" + loginEntity.agtype + "@@"
                    + loginEntity.agshortname + "@@" + loginEntity.rankmark;
        } else {
            /**
             * role中含有身份、VIP或守护信息时拼接完整的身份字段，否则视为普通用户"1"
             * */
            if (!TextUtils.isEmpty(role)) {
                // Single-digit roles carry no embedded identities, so they are returned as they
                // are.
                if ("1".equals(role) || "2".equals(role) || "3".equals(role) || "4".equals(role)) {
                    return role;
                }

                // Only the part before the first "@@" holds identities; it is split on "@yy" into
                // entries and each entry on "@xx" into type, level and further fields.
                String[] mSecondLevels = role.split("@@");
                String[] mMultipleIdentities = mSecondLevels[0].split("@yy");

                if (mMultipleIdentities != null && mMultipleIdentities.length > 0) {
                    for (int i = 0; i < mMultipleIdentities.length; i++) {
                        String[] mIdentities = mMultipleIdentities[i].split("@xx");

                        // A level of one character or less is ignored, so only multi-digit levels
                        // such as "1100" count.
                        if (mIdentities[1].length() > 1) {
                            // 判断用户平台身份
                            if ("1".equals(mIdentities[0])) {
                                if (!"1000".equals(mIdentities[1])) {
                                    isRoleIdentity = true;
                                }
                            }

                            // 判断用户VIP身份
                            if ("2".equals(mIdentities[0])) {
                                if (!"1000".equals(mIdentities[1])) {
                                    isVip = true;
                                }
                            }

                            // 判断用户守护身份
                            if ("3".equals(mIdentities[0])) {
                                // A guardian entry counts whatever its level, unlike platform and
                                // VIP entries, where level 1000 does not count.
                                isProtectIdentity = true;
                            }
                        }
                    }
                }
            }

            // Any one raised identity keeps the full composite string; the other fields are
            // appended even when empty.
            if (isRoleIdentity || isVip || isProtectIdentity) {
                role = loginEntity.role + "@@" + loginEntity.aglevel + "@@" + loginEntity.agtype + "@@"
                        + loginEntity.agshortname + "@@" + loginEntity.rankmark;
            } else {
                // Roles without a raised identity are reduced to plain "1".
                role = "1";
            }
        }

        return role;
    }

    /**
     * 过滤观众列表是否存在
     *
     * @param mUrlName
     * @param audienceLists
     * @param roomid
     *            首个进入聊天室的人的id
     * @return true已存在 false不存在
     */
    public static boolean isExistAudienceList(String mUrlName, ArrayList<String> audienceLists, String roomid) {
        // Compares field 1 (the userid) of the "@userid" record with field 1 of each list entry.
        // It also returns true when that id equals roomid. Any parse error, such as a record with
        // one field, returns false.
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(mUrlName)) {
                // Splitting with -1 keeps empty fields, so positions stay fixed even when a field
                // is blank.
                String[] mUserid = mUrlName.split("@userid", -1);
                if (audienceLists != null && audienceLists.size() > 0) {
                    for (int i = 0; i < audienceLists.size(); i++) {
                        String[] compareUserid = audienceLists.get(i).split("@userid", -1);
                        if (mUserid[1].equals(compareUserid[1])) {
                            flag = true;
                            break;
                        }
                    }
                }

                // 过滤首个进入的人
                if (mUserid[1].equals(roomid)) {
                    // The id given as roomid counts as present even when it is not in the list.
                    flag = true;
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 解析出真实的userid
     *
     * @param mUrlName
     * @return
     */
    public static String getRealUserid(String mUrlName) {
        // Field 4 equal to "0" means field 5 is userid@@isonstealth@@talent@@riches. A stealth
        // flag of "1" there gives the id from field 5, and anything else gives field 1. For
        // example, "nick@userid00000@userid0@userid1@userid0@userid42@@1@@0@@1" gives "42". A
        // parse error returns an empty string.
        String mRealUserid = "";
        try {
            String[] mUrlNames = mUrlName.split("@userid", -1);
            /**
             * mUrlNames[4]为0时，mUrlNames[5]格式为userid@@isonstealth@@talentlevel@@richeslevel
             * */
            if ("0".equals(mUrlNames[4])) {
                // Only the first two "@@" fields are used here: the real userid and the stealth
                // flag.
                String[] mUserInfo = mUrlNames[5].split("@@", -1);
                // 隐身用户取真实userid
                if ("1".equals(mUserInfo[1])) {
                    mRealUserid = mUserInfo[0];
                } else {
                    mRealUserid = mUrlNames[1];
                }
            } else {
                mRealUserid = mUrlNames[1];
            }
        } catch (Exception e) {

        }
        return mRealUserid;
    }

    /**
     * 是否是隐身用户
     *
     * @param mUrlName
     * @return
     */
    public static boolean isStealthUser(String mUrlName) {
        // True only when field 4 is "0" and the stealth flag inside field 5 is "1". Records with
        // fewer fields are caught and give false.
        boolean isStealth = false;
        String[] mUrlNames = mUrlName.split("@userid", -1);
        try {
            /**
             * mUrlNames[4]为0时，mUrlNames[5]格式为userid@@isonstealth@@talentlevel@@richeslevel
             * */
            if ("0".equals(mUrlNames[4])) {
                String[] mUserInfo = mUrlNames[5].split("@@", -1);
                if ("1".equals(mUserInfo[1])) {
                    isStealth = true;
                }
            }
        } catch (Exception e) {

        }
        return isStealth;
    }

    /**
     * 判断隐身信息中的userid是否为指定用户
     *
     * @param stealthInfo
     * @param userid
     * @return
     */
    public static boolean isRealUserToStealth(String stealthInfo, String userid) {
        // Compares the first "@@" field of a stealth info string, the real userid as built by
        // getStealthNickName, with userid. Splitting always yields at least one element.
        boolean isRealMe = false;
        String[] ss = stealthInfo.split("@@", -1);
        try {
            if (ss[0].equals(userid)) {
                isRealMe = true;
            }
        } catch (Exception e) {

        }
        return isRealMe;

    }

    /**
     * 获取隐身名称发送给他人
     *
     * @return
     */
    public static String getStealthNickName(LoginEntity mLoginEntity) {
        // Builds the record sent for a stealth user. Field 0 is the stealth name, field 1 is the
        // fixed "00000", fields 2–4 are 0, 1 and 0, and field 5 is
        // userid@@isonstealth@@talent@@riches. getRealUserid and isStealthUser read this layout
        // back. Empty talent and riches levels default to "0" and "1".
        String talentlevel = "0";
        String richeslevel = "1";

        if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
            talentlevel = mLoginEntity.talentlevel;
        }

        if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
            richeslevel = mLoginEntity.richeslevel;
        }

        // Field 4 is 0, which is the value getRealUserid and isStealthUser test before reading the
        // real id from field 5.
        return mLoginEntity.stealthname + "@userid" + "00000" + "@userid" + 0 + "@userid" + 1 + "@userid" + 0
                + "@userid" + mLoginEntity.userid + "@@" + mLoginEntity.isonstealth + "@@" + talentlevel + "@@"
                + richeslevel;
    }

    /**
     * 是否是初级隐身用户
     *
     * @return
     */
    public static boolean isJuniorStealth(LoginEntity mLoginEntity) {
        // True when the user is in stealth ("1") and has riches level ≤ 20. An unparsable level
        // counts as 1, so it is junior. For example, level "25" gives false and "20" gives true.
        boolean isJuniorStealth = false;
        if (mLoginEntity != null) {
            int richLevel = 1;
            try {
                richLevel = Integer.parseInt(mLoginEntity.richeslevel);
            } catch (Exception msg) {
            }
            // Both conditions must hold; a non-stealth user is never junior.
            if (richLevel <= 20 && "1".equals(mLoginEntity.isonstealth)) {
                isJuniorStealth = true;
            }
        }
        return isJuniorStealth;
    }

    /**
     * 获取其他用户的身份
     *
     * @param role
     * @param mIdentityType
     *            身份类别1：平台身份，2：VIP等级，3：守护身份，4：守护对象的id，5：守护信息字段，6：守护类型
     * @return
     */
    public static String getUserRoleIdentity(String role, String mIdentityType) {
        // Scans every "@yy" entry of the role's first "@@" part and keeps the last match for the
        // requested type. Types 1–3 map levels to fixed image source strings. Type 4 gives entry
        // field 2, type 5 the whole guardian entry, and type 6 maps guardian levels 1000, 1100 and
        // 1200 to "1", "2" and "3". No match, or an exception, returns "-1" or the last value
        // found.
        String result = "-1";
        try {
            if (!TextUtils.isEmpty(role)) {
                // The "@@" split here drops trailing empty parts, but only element 0 is used.
                String[] mSecondLevels = role.split("@@");
                String[] mMultipleIdentities = mSecondLevels[0].split("@yy");
                if (mMultipleIdentities != null && mMultipleIdentities.length > 0) {
                    for (int i = 0; i < mMultipleIdentities.length; i++) {
                        // Entry layout: field 0 is the identity type, field 1 is the level, and
                        // guardian entries carry more fields, field 2 being the guarded user's id.
                        String[] mIdentities = mMultipleIdentities[i].split("@xx");
                        if ("1".equals(mIdentities[0])) {
                            // 平台身份
                            if ("1".equals(mIdentityType)) {
                                if ("1000".equals(mIdentities[1])) {
                                    result = "-1";
                                }
                                if ("1100".equals(mIdentities[1])) {
                                    result = "2130837952";
                                }
                                if ("1200".equals(mIdentities[1])) {
                                    result = "2130837766";
                                }
                                if ("1300".equals(mIdentities[1])) {
                                    result = "2130837936";
                                }
                                if ("1400".equals(mIdentities[1])) {
                                    result = "2130838085";
                                }
                            }
                        } else if ("2".equals(mIdentities[0])) {
                            // VIP等级
                            if ("2".equals(mIdentityType)) {
                                if ("1000".equals(mIdentities[1])) {
                                    result = "-1";
                                }
                                if ("1100".equals(mIdentities[1])) {
                                    result = "2130838357";
                                }
                                if ("1200".equals(mIdentities[1])) {
                                    result = "2130838358";
                                }
                                if ("1300".equals(mIdentities[1])) {
                                    result = "2130838359";
                                }
                                if ("1400".equals(mIdentities[1])) {
                                    result = "2130838360";
                                }
                                if ("1500".equals(mIdentities[1])) {
                                    result = "2130838361";
                                }
                                if ("1600".equals(mIdentities[1])) {
                                    result = "2130838362";
                                }
                                if ("1700".equals(mIdentities[1])) {
                                    result = "2130838363";
                                }
                                if ("1800".equals(mIdentities[1])) {
                                    result = "2130838364";
                                }
                                if ("1900".equals(mIdentities[1])) {
                                    result = "2130838365";
                                }
                                if ("2000".equals(mIdentities[1])) {
                                    result = "2130838366";
                                }
                            }
                        } else if ("3".equals(mIdentities[0])) {
                            // 用户守护身份
                            if ("3".equals(mIdentityType)) {
                                if ("1000".equals(mIdentities[1])) {
                                    result = "2130837701";
                                }
                                if ("1100".equals(mIdentities[1])) {
                                    result = "2130838099";
                                }
                                if ("1200".equals(mIdentities[1])) {
                                    result = "2130837858";
                                }
                            }

                            // 用户守护信息字段
                            if ("4".equals(mIdentityType)) {
                                // For a guardian entry "3@xx1100@xx88@xx..." with type "4" this
                                // returns "88", which getProtectIdentity compares with the host's
                                // userid.
                                result = mIdentities[2];
                            }

                            if ("5".equals(mIdentityType)) {
                                // Returns the raw guardian entry; isLocalChatroomGuardian and
                                // playGuardianAnmi split it again on "@xx" to read fields 2 and 5.
                                result = mMultipleIdentities[i];
                            }

                            // 定制守护身份
                            if ("6".equals(mIdentityType)) {
                                // Guardian levels 1000, 1100 and 1200 become "1", "2" and "3"; any
                                // other level keeps the previous result.
                                if ("1000".equals(mIdentities[1])) {
                                    result = "1";
                                }
                                if ("1100".equals(mIdentities[1])) {
                                    result = "2";
                                }
                                if ("1200".equals(mIdentities[1])) {
                                    result = "3";
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception msg) {
        }

        return result;
    }

    /**
     * 为守护用户头像，普通用户昵称着色
     *
     * @param role
     * @param headerImage
     * @return
     */
    public static String setGuardianNickNameColor(String role, String headerImage) {
        // Returns only an opening font tag: grey for stealth users, orange for guardians of the
        // current room's host, and blue otherwise.
        String result = "<font color='#1350ff'>";// 普通用户蓝色

        // The stealth test matches addLevelImage: more than two "@@" fields in headerImage and
        // field 1 equal to "1". It is checked before the guardian test, so it takes priority.
        String[] headerImages = headerImage.split("@@", -1);
        if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
            result = "<font color='#999999'>";
        } else {
            if (isLocalChatroomGuardian(role)) {
                result = "<font color='#ff5533'>";// 守护用户橙色
            }
        }
        return result;
    }

    /**
     * 获取当前聊天室的守护类型
     *
     * @param role
     * @return 不是守护 -1，否则为1、2、3
     */
    public static String compareGuardianType(String role) {
        // Returns "-1" unless the role guards the current host; otherwise the type "6" mapping
        // gives "1", "2" or "3".
        String flag = "-1";
        if (isLocalChatroomGuardian(role)) {
            flag = ChatroomUtil.getUserRoleIdentity(role, "6");
        }
        return flag;
    }

    /**
     * 是否是当前聊天室的守护
     *
     * @param role
     * @return
     */
    public static boolean isLocalChatroomGuardian(String role) {
        // True when the role has a guardian entry whose field 2 equals the userid of
        // ChatroomActivity.mChatroomRs. An empty role, no guardian entry or any exception, for
        // example when no room is set, gives false.
        boolean flag = false;
        if (!TextUtils.isEmpty(role)) {
            String mGuardianInfo = ChatroomUtil.getUserRoleIdentity(role, "5");
            if (!TextUtils.isEmpty(mGuardianInfo) && !"-1".equals(mGuardianInfo)) {
                try {
                    String[] mGuardianInfos = mGuardianInfo.split("@xx", -1);
                    // The current room is read from the activity's static entity, so the answer
                    // changes with the room that is open.
                    if (ChatroomActivity.mChatroomRs.userid.equals(mGuardianInfos[2])) {
                        flag = true;
                    }
                } catch (Exception msg) {
                }
            }
        }
        return flag;
    }

    /**
     * 昵称字段是否符合格式
     *
     * @param nickName
     * @return
     */
    public static boolean isNickNamePattern(String nickName) {
        // The record must have six "@userid" fields: name of 2–11 characters, id of 3–11, two
        // fields of 0–2 digits and two non-empty fields. find() accepts a match anywhere in the
        // string, for example "ab@userid123@userid5@userid1@useridx@useridy".
        Pattern p = Pattern
                .compile(".{2,11}@userid.{3,11}@userid[0-9]{0,1}[0-9]{0,1}@userid[0-9]{0,1}[0-9]{0,1}@userid.+@userid.+");
        Matcher m = p.matcher(nickName);
        return m.find();
    }

    /**
     * 播放幸运礼物动画
     *
     * @param activity
     * @param message
     */
    public void playLuckGiftAnmi(final Activity activity, final String message) {
        // Parsing runs on a new thread because it queries the local goods store. Any failure, such
        // as a short record or a missing multiplier, drops the message silently.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Field 7 of the "@userid" message carries the win text that names the gift
                    // and its multiplier.
                    String[] results = message.split("@userid", -1);
                    String result = results[7];
                    // The product name is the text before the first "中奖", with every "送出的"
                    // removed.
                    String mProductName = results[7].split("中奖")[0].replaceAll("送出的", "");
                    // The multiplier is the text that KOStringUtil.getSubString takes between "中奖"
                    // and "倍", parsed as an integer.
                    int mRewardTimes = Integer.parseInt(KOStringUtil.getInstance().getSubString(result, "中奖", "倍"));

                    // Only wins of 500 times or more are queued for the animation; smaller wins
                    // are ignored.
                    if (mRewardTimes >= 500) {
                        RewardLuckyGiftEntity mRewardLuckyGiftEntity = new RewardLuckyGiftEntity();
                        mRewardLuckyGiftEntity.entity = mGoodsListService.getGoodsByProductname(mProductName);
                        mRewardLuckyGiftEntity.mRewardTimes = mRewardTimes;
                        mRewardLuckyQueue.add(mRewardLuckyGiftEntity);
                        playLuckAnmi(activity);
                    }
                } catch (Exception msg) {

                }
            }
        }.start();
    }

    /**
     * 只有幸运礼物动画播放完成以后才判断是否播放下一个动画
     *
     * @param activity
     */
    private void playLuckAnmi(final Activity activity) {
        // Plays the head of the queue on the UI thread only when the lucky-gift layout has no
        // child. The ImageView added here acts as a busy marker. When its animation ends the view
        // is removed and this method runs again for the next entry, so entries play one after
        // another. onDestroy stops the chain through isPlayLuckGiftAnmi.
        if (mRewardLuckyQueue.size() > 0 && isPlayLuckGiftAnmi) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final RelativeLayout luckygiftanmi_layout = (RelativeLayout) activity
                            .findViewById(R.id.luckygiftanmi_layout);
                    // If an animation is still showing, the entry stays queued and the end
                    // listener of the running animation picks it up.
                    if (luckygiftanmi_layout.getChildCount() <= 0) {
                        final RewardLuckyGiftEntity entity = mRewardLuckyQueue.poll();
                        // The layout takes the full width and half the screen height, aligned to
                        // the bottom, with its child centred.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, mScreanHight / 2);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        luckygiftanmi_layout.setLayoutParams(params);
                        luckygiftanmi_layout.setGravity(Gravity.CENTER);

                        /*** 500用120的大小展示，1000用200的大小展示 ***/
                        int mImageSize = DipUtils.dip2px(activity, 120.0f);
                        // Multiplier 1000 uses 200 dp and every other multiplier 120 dp; for
                        // example, 800 shows at 120 dp.
                        if (entity.mRewardTimes == 500) {
                            mImageSize = DipUtils.dip2px(activity, 120.0f);
                        } else if (entity.mRewardTimes == 1000) {
                            mImageSize = DipUtils.dip2px(activity, 200.0f);
                        }
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mImageSize, mImageSize);
                        final ImageView pImageView = new ImageView(activity);
                        pImageView.setLayoutParams(mParams);

                        // Product ids 11, 12, 13, 15 and 16 each have a large image; any other id
                        // leaves the view without a background.
                        if ("11".equals(entity.entity.productid)) {
                            pImageView.setBackgroundResource(R.drawable.luky_lollipops_big);
                        } else if ("12".equals(entity.entity.productid)) {
                            pImageView.setBackgroundResource(R.drawable.luky_bear_big);
                        } else if ("13".equals(entity.entity.productid)) {
                            pImageView.setBackgroundResource(R.drawable.luky_banana_big);
                        } else if ("15".equals(entity.entity.productid)) {
                            pImageView.setBackgroundResource(R.drawable.luky_cupid_big);
                        } else if ("16".equals(entity.entity.productid)) {
                            pImageView.setBackgroundResource(R.drawable.luky_yuanbao_big);
                        }
                        luckygiftanmi_layout.addView(pImageView);

                        // The property animators used here need HONEYCOMB or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ObjectAnimator anim5 = ObjectAnimator.ofFloat(pImageView, "scaleX", 0, 1.0f);
                            anim5.setDuration(3000);

                            ObjectAnimator anim6 = ObjectAnimator.ofFloat(pImageView, "scaleY", 0, 1.0f);
                            anim6.setDuration(3000);

                            // 透明渐变
                            ObjectAnimator anim4 = ObjectAnimator.ofFloat(pImageView, "alpha", 1.00f, 0.0f);
                            anim4.setDuration(1000);

                            AnimatorSet set2 = new AnimatorSet();
                            set2.play(anim4);

                            AnimatorSet set3 = new AnimatorSet();
                            // Scale X and Y grow from 0 to 1 together over 3000 ms, then the view
                            // fades out over 1000 ms, about four seconds in all.
                            set3.play(anim5).with(anim6).before(set2);

                            AnimatorSet set = new AnimatorSet();
                            set.play(set3);
                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    // Removing the view frees the layout before the next call,
                                    // which otherwise would see a child and wait.
                                    luckygiftanmi_layout.removeView(pImageView);
                                    playLuckAnmi(activity);
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {

                                }
                            });
                            set.start();
                        }
                    }
                }
            });
        }
    }

    /**
     * 播放守护动画
     *
     * @param activity
     * @param entity
     * @param role
     * @param imageLoader
     * @param options
     */
    public void playGuardianAnmi(final Activity activity, final ChatroomRsEntity entity, final String role,
                                 final ImageLoader imageLoader, DisplayImageOptions options) {
        // Runs only for a guardian of the current room's host, with the same test as
        // isLocalChatroomGuardian. It adds a 240 dp ImageView to chatroom_layout and loads
        // guardian field 5 as the image URI. The animation starts once loading completes. Any
        // exception while parsing or adding skips the effect.
        if (!TextUtils.isEmpty(role)) {
            String mGuardianInfo = ChatroomUtil.getUserRoleIdentity(role, "5");
            if (!TextUtils.isEmpty(mGuardianInfo) && !"-1".equals(mGuardianInfo)) {
                try {
                    String[] mGuardianInfos = mGuardianInfo.split("@xx", -1);
                    // Field 2 of the guardian entry is the guarded user's id and must equal the
                    // host's userid.
                    if (ChatroomActivity.mChatroomRs.userid.equals(mGuardianInfos[2])) {

                        final RelativeLayout chatroom_layout = (RelativeLayout) activity
                                .findViewById(R.id.chatroom_layout);

                        PhoneInformationUtil mUtils = PhoneInformationUtil.getInstance(activity);
                        final int width = mUtils.getScreenW(activity);
                        final int high = PhoneInformationUtil.getScreenH(activity);
                        // 240 dp converted to pixels sets both the view size and the translation
                        // offsets below.
                        final int mImageSize = DipUtils.dip2px(activity, 240.0f);
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mImageSize, mImageSize);
                        final ImageView pImageView = new ImageView(activity);
                        pImageView.setLayoutParams(mParams);
                        chatroom_layout.addView(pImageView);

                        // The animation starts only in onLoadingComplete; if loading fails or is
                        // cancelled the view stays in the layout without an image.
                        imageLoader.displayImage(mGuardianInfos[5], pImageView, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The bitmap becomes the view's background, so it is stretched to
                                // the 240 dp square.
                                pImageView.setImageBitmap(null);
                                pImageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                                        loadedImage));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    // The view sits at the layout's top-left, and it moves from
                                    // half its size off-screen to the centre. For example, with a
                                    // 1080 px width and a 720 px image, X goes from -360 to (1080
                                    // - 720) / 2 = 180.
                                    ObjectAnimator anim = ObjectAnimator.ofFloat(pImageView, "translationX",
                                            -(mImageSize / 2), (width - mImageSize) / 2);
                                    anim.setDuration(3000);

                                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(pImageView, "translationY",
                                            -(mImageSize / 2), (high - mImageSize) / 2);
                                    anim1.setDuration(3000);

                                    // Start and end are the same value, so this 1000 ms step only
                                    // holds the view at the centre before the fade.
                                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(pImageView, "translationX", (width
                                                    - mImageSize)
                                                    / 2,
                                            (width - mImageSize) / 2);
                                    anim2.setDuration(1000);

                                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(pImageView, "translationY", (high
                                                    - mImageSize)
                                                    / 2,
                                            (high - mImageSize) / 2);
                                    anim3.setDuration(1000);

                                    // 透明渐变
                                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(pImageView, "alpha", 1.00f, 0.0f);
                                    anim4.setDuration(1000);

                                    ObjectAnimator anim5 = ObjectAnimator.ofFloat(pImageView, "scaleX", 0, 1.0f);
                                    anim5.setDuration(3000);

                                    ObjectAnimator anim6 = ObjectAnimator.ofFloat(pImageView, "scaleY", 0, 1.0f);
                                    anim6.setDuration(3000);

                                    AnimatorSet set3 = new AnimatorSet();
                                    set3.play(anim5).with(anim6);

                                    AnimatorSet set2 = new AnimatorSet();
                                    set2.play(anim4);

                                    AnimatorSet set1 = new AnimatorSet();
                                    // The hold of 1000 ms runs first, then the 1000 ms fade, so
                                    // the fade begins after the view has rested at the centre.
                                    set1.play(anim2).with(anim3).before(set2);

                                    AnimatorSet set = new AnimatorSet();
                                    // Move, drop-in and scale run together for 3000 ms, then the
                                    // hold and the fade follow: about five seconds until the end
                                    // listener removes the view.
                                    set.play(anim).with(anim1).with(set3).before(set1);
                                    set.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator arg0) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator arg0) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator arg0) {
                                            chatroom_layout.removeView(pImageView);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator arg0) {

                                        }
                                    });
                                    set.start();
                                } else {
                                    // Before HONEYCOMB the view is centred through layout rules
                                    // instead of being translated.
                                    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mImageSize,
                                            mImageSize);
                                    mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    pImageView.setLayoutParams(mParams);

                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The thread waits one second before the animation
                                                // is started back on the UI thread.
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Animation mUserAnim = AnimationUtils.loadAnimation(activity,
                                                            R.anim.guardian_alpha);
                                                    mUserAnim.setAnimationListener(new Animation.AnimationListener() {

                                                        @Override
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                            chatroom_layout.removeView(pImageView);
                                                        }
                                                    });
                                                    // The XML animation guardian_alpha runs once, and
                                                    // its end listener removes the view from
                                                    // chatroom_layout.
                                                    mUserAnim.start();
                                                    mUserAnim.setRepeatCount(0);
                                                    pImageView.setAnimation(mUserAnim);
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
