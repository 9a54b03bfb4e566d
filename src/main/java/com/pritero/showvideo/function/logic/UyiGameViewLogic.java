/*
 * Runs the egg-smashing game panel on a chat room screen. It binds the game views, sends a smash
 * request over HTTP with the chosen hammer type and egg count, and then shows each returned prize
 * one at a time through a handler on the main thread. A hammer tap hides that hammer's layout,
 * starts the request, and opens a popup whose callback plays the egg-breaking animation. The
 * isPlayAnim flag holds back the prize display until that animation ends. Each shown prize is also
 * sent as a "26"-prefixed message to a multi-user XMPP room, incoming "26" messages are queued and
 * drawn into a scrolling broadcast text, and a broadcast receiver rejoins the room when the active
 * network type changes.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.NewDropEggGameRq;
import com.pritero.showvideo.http.entity.NewDropEggGameRs;
import com.pritero.showvideo.http.entity.NewDropEggGameRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 游戏视图
 * 
 */
public class UyiGameViewLogic implements View.OnClickListener
{
    /**
     * Set by a cast in the constructor, so the Activity passed in must be a ChatroomActivity;
     * getUyiChatroomFloatLogic and startAnmiLogin are called on it.
     */
    private ChatroomActivity mActivity = null;

    /**
     * Holds the prize icon and count. handleRequestComplete hides it, and the end-of-animation
     * runnable shows it again.
     */
    private LinearLayout dropegg_gift_layout;

    private TextView balance_textview;// 游戏币

    private TextView gifttotalvalue_textview;// 礼品累积

    private TextView dropeaaggmodel_textview;// 砸蛋数据

    private ImageView dropegg_imageview;

    private LinearLayout silverhammer_layout;// 银锤子

    private LinearLayout goldhammer_layout;// 金锤子

    private ImageView silverhammer_imageview;

    private ImageView goldhammer_imageview;

    private ImageView dropegg_gift_imageview = null;// 礼品图标

    private TextView dropegg_giftcount_textview = null;// 礼品数量

    /**
     * Loaded from DB_CommonData and may be null; a null entity makes hammer taps open the login
     * animation instead. The 10061 and message 2 handling overwrite its myGold and totalvalue and
     * save it through mLoginService.
     */
    private LoginEntity mLoginEntity = null;

    private LoginService mLoginService = null;

    private GoodsListService mGoodsListService = null;

    /**
     * Indexed with productid - 1. Product ids 1 to 10 get their own colours and ids 11 to 15 share
     * one colour. Any other id throws, and the caller falls back to index 10. Example: productid 3
     * gives index 2, which is ue_gift3_bg; productid 0 gives index -1, which throws and selects
     * index 10.
     */
    private int[] mGiftColors = {
        R.color.ue_gift1_bg, R.color.ue_gift2_bg, R.color.ue_gift3_bg, R.color.ue_gift4_bg,
        R.color.ue_gift5_bg, R.color.ue_gift6_bg, R.color.ue_gift7_bg, R.color.ue_gift8_bg,
        R.color.ue_gift9_bg, R.color.ue_gift10_bg, R.color.ue_chatroom_winfloat_message_bg,
        R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg,
        R.color.ue_chatroom_winfloat_message_bg, R.color.ue_chatroom_winfloat_message_bg};

    /**
     * Created on the activity's main looper, so messages 1, 2 and 10061 touch the views on the UI
     * thread even when they are posted from worker threads.
     */
    private Handler mHandler = null;

    /**
     * Set when a smash request is sent and cleared once any 10061 reply has been handled.
     */
    private boolean isDropEggRequest = false;// 是否正在请求砸蛋信息

    /**
     * Set true by requestNewDropEgg before the request goes out and cleared only by the
     * end-of-animation runnable. While it is true, message 2 reposts itself every 500 ms without
     * showing a prize.
     */
    private boolean isPlayAnim = false;

    private ChatroomRsEntity mChatroomRsEntity = null;

    private MyDialog mMyDialog = null;

    private ScrollView gameScrollView = null;

    private TextView gamereward_textview = null;// 游戏广播消息

    private ChatroomMessageParse mChatroomMessageParse = null;

    /**
     * FIFO of raw broadcast strings. showDropEggGameMessage returns the queue to keep, so every
     * call site reassigns this field with its result.
     */
    private LinkedBlockingQueue<String> mDropEggMessageList = new LinkedBlockingQueue<String>();

    private HammerPopLogic mHammerPopLogic = null;

    private TextView rechargecoin_textview;

    /**
     * Records which hammer started the current round, so handleRequestComplete shows only that
     * hammer's layout again.
     */
    private String mType = "0";// 0银锤子,1表示金锤子

    /**
     * Sent as the request count. The options dialog sets it to 1, 5 or 10, and the new value takes
     * effect at the next tap.
     */
    private int mDropeggModel = 1;// 1表示砸1个蛋,5表示5个蛋,10表示十个蛋中

    /**
     * Prizes from the latest successful reply, shown in order starting at mShowPosition;
     * handleRequestComplete empties it.
     */
    private ArrayList<NewDropEggGameRsEntity> mNewDropEggGameRsList = new ArrayList<NewDropEggGameRsEntity>();

    /**
     * Index of the next prize that message 2 shows. The 10061 success path and
     * handleRequestComplete reset it to 0.
     */
    private int mShowPosition = 0;

    private String mMyNickName = null;// 我的聊天昵称

    /**
     * The joined game room. Each createMultiUserChat run leaves the old room and replaces this
     * field.
     */
    private MultiUserChat mGameMultiUserChat = null;

    /**
     * Room description from UyiChatroomFloatLogic.getRoomInfo, placed into every outgoing prize
     * message and high-value broadcast.
     */
    private String mSendGameRewardMessage = "";

    private UyiChatroomFloatCallBack mCallback = null;

    /**
     * Room name passed to XmppManager.getUserChat when joining.
     */
    private final String GAMECHATROOM = "gamechatroom";// 游戏chatroom

    /**
     * createMultiUserChat joins and reJoinChatRoom retries only while this is true;
     * isEnterGameRoom sets it back to true.
     */
    private boolean isConnectionRoom = true;// 是否允许连接房间

    /**
     * Keeps isEnterGameRoom from starting a second join thread while one is still running. The
     * thread clears it after its join attempt, on success or on an XMPP or state exception.
     */
    private boolean isRunCreateMultiUserChat = false;

    /**
     * 获取游戏消息
     */
    PacketListener mChatroomMessageListener = new PacketListener()
    {
        // Smack calls this on its own packet thread. handlerGameChatMessage is synchronized, so
        // packets are handled one at a time.
        @Override
        public void processPacket(Packet packet)
        {
            handlerGameChatMessage(packet);
        }
    };

    /**
     * Limits reJoinChatRoom to three attempts. Each hammer tap and each isEnterGameRoom call
     * resets it to 0, so a new user action allows three more tries.
     */
    private int reJoinChatRoomCount = 0;// 重新加入房间的次数

    private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver = null;// 网络连接切换

    /** 上一次的网络连接 */
    private static String mLastActiveNetworkName = "networkName";

    /**
     * Wires the collaborators, reads the stored login, and registers the network receiver straight
     * away, so shutGameBroadcastReceiver must be called when this object is discarded. The views
     * are not bound here; showGameView binds them.
     */
    public UyiGameViewLogic(Activity at, ChatroomRsEntity entity,
            ChatroomMessageParse parse, UyiChatroomFloatCallBack callback)
    {
        mActivity = (ChatroomActivity) at;
        mChatroomRsEntity = entity;
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        mGoodsListService = new GoodsListService();
        mChatroomMessageParse = parse;

        // Computed once from the room entity, so later changes to that entity do not change what
        // outgoing prize messages carry.
        this.mSendGameRewardMessage = UyiChatroomFloatLogic.getRoomInfo(entity);

        mCallback = callback;

        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

        registerNetChange();

        // All game UI state changes go through this callback: what 1 draws a broadcast line, what
        // 2 shows prizes step by step, and what 10061 receives the smash reply.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                // msg.obj must be a String. Any exception is swallowed so that one bad message
                // does not stop later ones.
                case 1:// 显示消息
                    try
                    {
                        showGameMessage((String) msg.obj);
                    }
                    catch (Exception e)
                    {
                    }
                    break;
                // Shows one prize for each message 2, 500 ms apart. While the egg animation is
                // still playing, it reposts itself after 500 ms without moving forward; once every
                // prize has been shown, the round is reset.
                case 2:// 显示砸蛋动画
                    try
                    {
                        if (!isPlayAnim)
                        {
                            if (mNewDropEggGameRsList != null
                                    && mNewDropEggGameRsList.size() > mShowPosition)
                            {
                                final NewDropEggGameRsEntity entity = mNewDropEggGameRsList
                                        .get(mShowPosition);

                                // productid must parse as an int. A NumberFormatException, or a
                                // null goods row below, reaches the outer catch and ends the round
                                // through handleRequestComplete.
                                final int productid = Integer.parseInt(entity.productid);
                                // The goods row's icourl holds a drawable resource id as a decimal
                                // string, which is why it is parsed with Integer.parseInt before
                                // it is set as a background.
                                final GoodsListRsEntity mGoodsListRsEntity = mGoodsListService
                                        .getGoodsByProductid("" + productid);

                                // When the special-gift flag is "1" and the product is 6, the
                                // returned goods entity's icon and name are overwritten with the
                                // mooncake resources before display; every other product uses its
                                // stored icon.
                                if ("1".equals(ChatroomUtil.isShowSpecialGifts))// 是否显示专属礼物
                                {
                                    if (6 == productid)// 使用专属道具图标
                                    {
                                        mGoodsListRsEntity.icourl = String.valueOf(R.drawable.mooncake_img);
                                        mGoodsListRsEntity.productname = mActivity
                                                .getString(R.string.chatroom_res_mooncake);
                                        dropegg_gift_imageview
                                                .setBackgroundResource(R.drawable.mooncake_img);
                                    }
                                    else
                                    {
                                        dropegg_gift_imageview
                                                .setBackgroundResource(Integer
                                                        .parseInt(mGoodsListRsEntity.icourl));
                                    }
                                }
                                else
                                {
                                    dropegg_gift_imageview.setBackgroundResource(Integer
                                            .parseInt(mGoodsListRsEntity.icourl));
                                }

                                dropegg_giftcount_textview.setText(" x " + entity.productcount
                                        + mActivity.getString(R.string.userinfo_res_geunit));

                                try
                                {
                                    // Colour index is productid - 1; out-of-range ids fall back to
                                    // mGiftColors[10] in the catch.
                                    dropegg_giftcount_textview.setTextColor(mActivity.getResources()
                                            .getColorStateList(mGiftColors[productid - 1]));
                                }
                                catch (Exception e)
                                {
                                    dropegg_giftcount_textview.setTextColor(mActivity
                                            .getResources().getColorStateList(mGiftColors[10]));
                                }

                                // Defaults to 0 when totalvalue is missing or not numeric, so the
                                // label then shows 0.
                                Long totalValue = 0L;
                                try
                                {
                                    totalValue = Long.parseLong(entity.totalvalue);
                                }
                                catch (Exception e2)
                                {
                                }
                                // 礼品累积值
                                gifttotalvalue_textview.setText(totalValue
                                        + mActivity.getString(R.string.userinfo_res_bi));

                                // Only a positive total is saved, so a missing value does not wipe
                                // the stored total.
                                if (totalValue > 0L)
                                {
                                    mLoginEntity.totalvalue = "" + totalValue;
                                    mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                }

                                // The room send is network I/O, so it runs on a new thread. It is
                                // skipped when the room is not joined.
                                new Thread()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (mGameMultiUserChat != null
                                                && mGameMultiUserChat.isJoined()
                                                && mChatroomRsEntity != null)
                                        {
                                            // Fields joined with "@userid" are "26", nickname,
                                            // room info, product id and count.
                                            // handlerGameChatMessage on receiving clients matches
                                            // the "26" prefix after splitting on the same
                                            // separator.
                                            String message = "26@userid" + mMyNickName
                                                    + "@userid" + mSendGameRewardMessage
                                                    + "@userid" + entity.productid
                                                    + "@userid" + entity.productcount;

                                            try
                                            {
                                                mGameMultiUserChat.sendMessage(message);
                                            }
                                            catch (XMPPException e)
                                            {
                                                // A failed send starts a rejoin, which is limited by
                                                // reJoinChatRoomCount.
                                                reJoinChatRoom();
                                            }
                                            catch (IllegalStateException e1)
                                            {
                                                reJoinChatRoom();
                                            }

                                            // Count and unit value default to 0 when they fail to
                                            // parse, which keeps the product below the threshold
                                            // so no broadcast is sent.
                                            int productcount = 0;
                                            try
                                            {
                                                productcount = Integer
                                                        .parseInt(entity.productcount);
                                            }
                                            catch (Exception e)
                                            {

                                            }
                                            int productvalue = 0;
                                            try
                                            {
                                                productvalue = Integer
                                                        .parseInt(mGoodsListRsEntity.productvalue);
                                            }
                                            catch (Exception e)
                                            {

                                            }

                                            // Only large wins go out through the float logic.
                                            // Example: 5 x 2000 = 10000 is broadcast, while 4 x
                                            // 2000 = 8000 is not.
                                            if (productcount * productvalue >= 10000)
                                            {
                                                mActivity
                                                        .getUyiChatroomFloatLogic()
                                                        .sendBroadcast(
                                                                UyiChatroomFloatLogic
                                                                        .sendGameRewardMessage(
                                                                                mMyNickName,
                                                                                mSendGameRewardMessage,
                                                                                entity.productid,
                                                                                entity.productcount));
                                            }
                                        }
                                    }
                                }.start();

                                // Moves to the next prize and schedules it; when the index reaches
                                // the list size, the else branch resets the round.
                                mShowPosition++;
                                mHandler.sendEmptyMessageDelayed(2, 500);
                            }
                            else
                            {
                                handleRequestComplete();
                            }
                        }
                        else
                        {
                            mHandler.sendEmptyMessageDelayed(2, 500);
                        }
                    }
                    catch (Exception e2)
                    {
                        // Any failure while showing a prize ends the round, so the hammers become
                        // usable again instead of staying hidden.
                        handleRequestComplete();
                    }
                    break;
                // 10061 is the code that requestNewDropEgg passes to HttpMessage; the reply
                // arrives as a parcelable under the key "result".
                case 10061:// 砸蛋请求
                    NewDropEggGameRs mNewDropEggGameRs = msg.getData().getParcelable(
                            "result");

                    // A null reply means no usable response came back, so the round is reset and a
                    // generic server-failure toast is shown.
                    if (mNewDropEggGameRs == null)
                    {
                        handleRequestComplete();
                        mMyDialog
                                .getToast(
                                        mActivity,
                                        mActivity
                                                .getString(R.string.system_setting_res_serverrequestfail));
                    }
                    else if ("0".equals(mNewDropEggGameRs.result))// 失败
                    {
                        // Result "0" resets the round and shows the server's own msg text.
                        handleRequestComplete();
                        mMyDialog.getToast(mActivity, mNewDropEggGameRs.msg);
                    }
                    else if ("2".equals(mNewDropEggGameRs.result))// 失败
                    {
                        // Result "2" shows a dialog offering recharge. The reset happens only
                        // inside the dialog callback, so the hammer stays hidden until the user
                        // picks either button.
                        mMyDialog.getAlertDialog(mActivity,
                                mActivity.getString(R.string.chatroom_res_notaccounttip),
                                mActivity.getString(R.string.chatroom_res__recharge),
                                mActivity.getString(R.string.util_cancel),
                                new UyiCommonCallBack()
                                {

                                    @Override
                                    public void commonCallback(boolean isSuccess,
                                            String successDes, String failReason)
                                    {
                                        // Only the confirm choice opens PayStyleActivity, but both
                                        // choices reset the round below.
                                        if (isSuccess)
                                        {
                                            Intent intent = new Intent(mActivity,
                                                    PayStyleActivity.class);
                                            mActivity.startActivity(intent);
                                        }

                                        handleRequestComplete();
                                    }
                                });
                    }
                    else if ("1".equals(mNewDropEggGameRs.result))// 成功
                    {
                        // Result "1" starts the display only when the list is non-empty; a null or
                        // empty list resets the round at once.
                        if (mNewDropEggGameRs.list != null)
                        {
                            int size = mNewDropEggGameRs.list.size();
                            if (size > 0)// 有数据可以显示
                            {
                                mShowPosition = 0;

                                // Clears the old contents and adds the new ones in place, so the
                                // list object keeps the same identity that message 2 reads.
                                mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
                                mNewDropEggGameRsList.addAll(mNewDropEggGameRs.list);
                                // The last entry carries the balance after the smash. An empty
                                // myGold leaves the old balance, but the entity is saved either
                                // way.
                                NewDropEggGameRsEntity entity = mNewDropEggGameRs.list.get(size - 1);

                                if (!TextUtils.isEmpty(entity.myGold))
                                {
                                    mLoginEntity.myGold = entity.myGold;
                                }

                                mLoginService.saveOrUpdateLoginInfo(mLoginEntity);

                                // Starts the display immediately; message 2 keeps itself waiting
                                // until the animation clears isPlayAnim.
                                mHandler.sendEmptyMessage(2);
                            }
                            else
                            {
                                handleRequestComplete();
                            }
                        }
                        else
                        {
                            handleRequestComplete();
                        }
                    }

                    // Cleared for every reply, including result "2", whose reset is left to the
                    // dialog.
                    isDropEggRequest = false;
                    break;
                default:
                    break;
                }
                // Returning false lets the Handler carry on to its own handleMessage, which does
                // nothing on a plain Handler.
                return false;
            }
        });
    }

    /**
     * 重置登录用户信息
     */
    public void resetLoginEntity()
    {
        // Reads the stored login again, for example after the user signs in; hammer taps check
        // this entity for null.
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static UyiGameViewLogic getIntance(final ChatroomActivity at,
            final ChatroomRsEntity entity, final ChatroomMessageParse parse,
            UyiChatroomFloatCallBack callback)
    {
        return new UyiGameViewLogic(at, entity, parse, callback);
    }

    /**
     * 显示游戏界面
     */
    public void showGameView()
    {
        // Must run before any tap, handler message or reset touches the views, because all of the
        // view fields stay null until this point.
        this.dropegg_gift_layout = (LinearLayout) mActivity.findViewById(R.id.dropegg_gift_layout);

        this.balance_textview = (TextView) mActivity.findViewById(R.id.balance_textview);
        // 游戏币
        if (mLoginEntity != null)
        {
            // With no login entity, the balance label keeps its text from the layout.
            this.balance_textview.setText(mLoginEntity.myGold
                    + mActivity.getString(R.string.userinfo_res_bi));
        }

        this.gifttotalvalue_textview = (TextView) mActivity
                .findViewById(R.id.gifttotalvalue_textview);

        Long totalValue = 0L;
        try
        {
            // A null entity or a non-numeric total throws here and is caught, so the label shows
            // 0.
            totalValue = Long.parseLong(mLoginEntity.totalvalue);
        }
        catch (Exception e2)
        {
        }

        // 礼品累积值
        gifttotalvalue_textview.setText(totalValue + mActivity.getString(R.string.userinfo_res_bi));

        this.dropeaaggmodel_textview = (TextView) mActivity
                .findViewById(R.id.dropeaaggmodel_textview);
        this.dropeaaggmodel_textview.setOnClickListener(this);

        this.dropegg_imageview = (ImageView) mActivity.findViewById(R.id.dropegg_imageview);

        this.silverhammer_layout = (LinearLayout) mActivity.findViewById(R.id.silverhammer_layout);
        this.goldhammer_layout = (LinearLayout) mActivity.findViewById(R.id.goldhammer_layout);

        this.silverhammer_imageview = (ImageView) mActivity.findViewById(R.id.silverhammer_imageview);
        this.silverhammer_imageview.setOnClickListener(this);
        this.goldhammer_imageview = (ImageView) mActivity.findViewById(R.id.goldhammer_imageview);
        this.goldhammer_imageview.setOnClickListener(this);

        this.dropegg_gift_imageview = (ImageView) mActivity
                .findViewById(R.id.dropegg_gift_imageview);
        this.dropegg_giftcount_textview = (TextView) mActivity
                .findViewById(R.id.dropegg_giftcount_textview);

        this.gameScrollView = (ScrollView) mActivity.findViewById(R.id.gameScrollView);
        this.gamereward_textview = (TextView) mActivity.findViewById(R.id.gamereward_textview);

        this.rechargecoin_textview = (TextView) mActivity.findViewById(R.id.rechargecoin_textview);
        this.rechargecoin_textview.setOnClickListener(this);
    }

    /**
     * 砸蛋请求
     * 
     * @param type
     *            0银锤子 1金锤子
     */
    private void requestNewDropEgg(String type)
    {
        // isPlayAnim is set before the request goes out, so a fast reply still waits for the egg
        // animation.
        this.isDropEggRequest = true;
        this.isPlayAnim = true;
        this.mType = type;

        NewDropEggGameRq mNewDropEggGameRq = new NewDropEggGameRq();
        // The request carries the user id and stored password from the login entity, so
        // mLoginEntity must be non-null; the tap handlers check this.
        mNewDropEggGameRq.userid = mLoginEntity.userid;
        mNewDropEggGameRq.p = mLoginEntity.password;
        mNewDropEggGameRq.roomid = mChatroomRsEntity.roomid;
        mNewDropEggGameRq.type = type;
        mNewDropEggGameRq.count = "" + mDropeggModel;
        mNewDropEggGameRq.version = UpdataVersionLogic.mCurrentVersion;
        mNewDropEggGameRq.channelID = LocalInformation.getChannelId(mActivity);

        // The reply is delivered to mHandler as message 10061 and handled in the constructor's
        // switch.
        new HttpMessage(mHandler, 10061, mNewDropEggGameRq);
    }

    /**
     * 请求完毕重置
     */
    private void handleRequestComplete()
    {
        // Called at the end of every round, whether it succeeded, failed or threw. It shows the
        // hammer that was used again, which re-enables taps because both hammers are visible once
        // more.
        mShowPosition = 0;

        if (mNewDropEggGameRsList != null)
        {
            mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
        }

        // Only the used hammer was hidden, so only that one needs to be shown again.
        if ("0".equals(mType))
        {
            silverhammer_layout.setVisibility(View.VISIBLE);
        }
        else if ("1".equals(mType))
        {
            goldhammer_layout.setVisibility(View.VISIBLE);
        }

        // 重置礼物界面显示
        // 显示游戏币
        balance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));

        dropegg_gift_imageview.setBackgroundDrawable(null);
        dropegg_giftcount_textview.setText("");
        dropegg_gift_layout.setVisibility(View.GONE);

        // Leaves the egg in its finished image until the next tap starts the animation.
        dropegg_imageview.setBackgroundResource(R.drawable.dropegg_complete);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Dialog positions 0, 1 and 2 set the count to 1, 5 and 10; dismissing the dialog keeps
        // the current count.
        case R.id.dropeaaggmodel_textview:// 砸蛋选项
            String[] mDropEggModels = {mActivity.getString(R.string.chatroom_res_dropegg_onemodel),
                    mActivity.getString(R.string.chatroom_res_dropegg_fivemodel),
                    mActivity.getString(R.string.chatroom_res_dropegg_tenemodel)};

            new AlertDialog.Builder(mActivity).setItems(mDropEggModels, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int positon)
                {
                    if (positon == 0)
                    {
                        mDropeggModel = 1;
                        dropeaaggmodel_textview.setText(mActivity
                                .getString(R.string.chatroom_res_dropegg_onemodel));
                    }
                    else if (positon == 1)
                    {
                        mDropeggModel = 5;
                        dropeaaggmodel_textview.setText(mActivity
                                .getString(R.string.chatroom_res_dropegg_fivemodel));
                    }
                    else if (positon == 2)
                    {
                        mDropeggModel = 10;
                        dropeaaggmodel_textview.setText(mActivity
                                .getString(R.string.chatroom_res_dropegg_tenemodel));
                    }
                }
            }).show();

            break;
        case R.id.rechargecoin_textview:// 充值
            // Clears the activity's static isPressEnter flag before opening the payment screen.
            ChatroomActivity.isPressEnter = false;
            Intent intent = new Intent(mActivity, PayStyleActivity.class);
            mActivity.startActivity(intent);
            break;
        case R.id.silverhammer_imageview:// 银锤子
            // Guests have no login entity and are sent to the login animation instead of smashing.
            if (mLoginEntity != null)
            {
                // Resets the rejoin limit so that a send failure in this round can still retry
                // three times.
                this.reJoinChatRoomCount = 0;

                int[] mDropEggLocation = new int[2];
                // The egg's screen position places the hammer popup 120 px to the right of the
                // egg.
                dropegg_imageview.getLocationOnScreen(mDropEggLocation); // 获取位置,x,y值

                // Both hammers visible means no round is in progress; a tap during a round is
                // ignored, so requests never overlap.
                if (silverhammer_layout.getVisibility() == View.VISIBLE
                        && goldhammer_layout.getVisibility() == View.VISIBLE)
                {
                    silverhammer_layout.setVisibility(View.INVISIBLE);
                    // The request is sent before the popup. When the existing popup reports that
                    // it is still animating, the method returns without creating a new one.
                    requestNewDropEgg("0");

                    if (mHammerPopLogic != null)
                    {
                        if (mHammerPopLogic == null ? true : mHammerPopLogic.isAnimationDrawable())
                        {
                            return;
                        }
                    }

                    mHammerPopLogic = HammerPopLogic.getInstance(mActivity);
                    mHammerPopLogic.showPopupWindow(mDropEggLocation[0] + 120, mDropEggLocation[1],
                            "0", new UyiCommonCallBack()
                            {
                                @Override
                                public void commonCallback(boolean isSuccess, String successDes,
                                        String failReason)
                                {
                                    // The popup callback plays the egg frame animation; both
                                    // hammers use the same golddropegg animation.
                                    dropegg_imageview.setBackgroundResource(R.anim.golddropegg);
                                    AnimationDrawable animationDrawable = (AnimationDrawable) dropegg_imageview
                                            .getBackground();

                                    // Total time is the sum of the frame durations. Example: four
                                    // frames of 100 ms give 400 ms before the broken egg and the
                                    // prize appear.
                                    int duration = 0;

                                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++)
                                    {
                                        duration += animationDrawable.getDuration(i);
                                    }

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            dropegg_gift_layout.setVisibility(View.VISIBLE);
                                            dropegg_imageview
                                                    .setBackgroundResource(R.drawable.dropegg_broken);
                                            // Clearing this lets the waiting message 2 start
                                            // showing prizes.
                                            isPlayAnim = false;
                                        }
                                    }, duration);

                                    // Started after the end step is scheduled, so both run against
                                    // the same duration.
                                    animationDrawable.start();
                                }
                            });
                }
            }
            else
            {
                mActivity.startAnmiLogin();
            }
            break;
        // Same flow as the silver hammer, but it sends type "1" and hides the gold layout.
        case R.id.goldhammer_imageview:// 金锤子
            if (mLoginEntity != null)
            {
                this.reJoinChatRoomCount = 0;

                int[] location = new int[2];
                dropegg_imageview.getLocationOnScreen(location); // 获取位置,x,y值

                if (silverhammer_layout.getVisibility() == View.VISIBLE
                        && goldhammer_layout.getVisibility() == View.VISIBLE)
                {
                    goldhammer_layout.setVisibility(View.INVISIBLE);
                    requestNewDropEgg("1");

                    if (mHammerPopLogic != null)
                    {
                        if (mHammerPopLogic == null ? true : mHammerPopLogic.isAnimationDrawable())
                        {
                            return;
                        }
                    }

                    mHammerPopLogic = HammerPopLogic.getInstance(mActivity);

                    mHammerPopLogic.showPopupWindow(location[0] + 120, location[1], "1",
                            new UyiCommonCallBack()
                            {

                                @Override
                                public void commonCallback(boolean isSuccess, String successDes,
                                        String failReason)
                                {
                                    dropegg_imageview.setBackgroundResource(R.anim.golddropegg);
                                    AnimationDrawable animationDrawable = (AnimationDrawable) dropegg_imageview
                                            .getBackground();

                                    int duration = 0;

                                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++)
                                    {
                                        duration += animationDrawable.getDuration(i);
                                    }

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            dropegg_gift_layout.setVisibility(View.VISIBLE);
                                            dropegg_imageview
                                                    .setBackgroundResource(R.drawable.dropegg_broken);
                                            isPlayAnim = false;
                                        }
                                    }, duration);

                                    animationDrawable.start();
                                }
                            });
                }
            }
            else
            {
                mActivity.startAnmiLogin();
            }
            break;
        default:

            break;
        }
    }

    /**
     * 创建多人聊天
     */
    private void createMultiUserChat(final boolean isReLogin)
    {
        // Set before the thread starts so that isEnterGameRoom sees it at once and cannot launch a
        // second join.
        isRunCreateMultiUserChat = true;
        new Thread()
        {
            public void run()
            {
                isRunCreateMultiUserChat = true;

                // Removes the listener and leaves the old room first, so packets from the previous
                // join are not handled twice.
                if (mGameMultiUserChat != null)
                {
                    mGameMultiUserChat.removeMessageListener(mChatroomMessageListener);

                    try
                    {
                        mGameMultiUserChat.leave();
                    }
                    catch (Exception e)
                    {
                    }
                }

                try
                {
                    XMPPConnection conn;
                    if (mLoginEntity != null)
                    {
                        conn = XmppManager.getInstance().getConnection();
                        // On a first join with no authenticated connection, a login is requested
                        // through RqLogic. The thread does not wait for it here, only for the
                        // reconnect loop below.
                        if (conn == null || (conn != null && !conn.isAuthenticated()))
                        {
                            if (!isReLogin)
                            {
                                RqLogic.getInstance()
                                        .sendLogin(mActivity.getApplicationContext(),
                                                mLoginEntity.userid, mLoginEntity.password);
                            }
                        }

                        // Default levels used when the entity leaves them empty.
                        String talentlevel = "0";
                        String richeslevel = "1";

                        if (!TextUtils.isEmpty(mLoginEntity.talentlevel))
                        {
                            talentlevel = mLoginEntity.talentlevel;
                        }

                        if (!TextUtils.isEmpty(mLoginEntity.richeslevel))
                        {
                            richeslevel = mLoginEntity.richeslevel;
                        }

                        ChatroomUtil.getUserRole(mLoginEntity);

                        // Stealth users join under the nickname from
                        // ChatroomUtil.getStealthNickName instead of their profile fields.
                        if ("1".equals(mLoginEntity.isonstealth))
                        {
                            mMyNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
                        }
                        else
                        {
                            String role = ChatroomUtil.getUserRole(mLoginEntity);
                            // Six "@userid"-separated fields: username, userid, talent level,
                            // riches level, role and head icon URL.
                            mMyNickName = mLoginEntity.username + "@userid" + mLoginEntity.userid
                                    + "@userid" + talentlevel + "@userid" + richeslevel + "@userid"
                                    + role + "@userid" + mLoginEntity.headiconurl;
                        }
                    }
                    else
                    {
                        // Guests get an anonymous connection when none is authenticated. Their
                        // nickname uses the connection id and fixed level values, so conn must be
                        // non-null here.
                        conn = XmppManager.getInstance().getConnection();
                        if (conn == null || (conn != null && !conn.isAuthenticated()))
                        {
                            conn = XmppManager.getInstance().getConnection(null,
                                    "loginAnonymously");
                        }

                        mMyNickName = mActivity.getString(R.string.chatroom_res_visitor)
                                + "@userid" + conn.getConnectionID() + "@userid" + "0" + "@userid"
                                + "1" + "@userid" + "0" + "@userid" + "0";
                    }

                    // Polls once a second until any running reconnect in ChatMessageService has
                    // finished, so the join uses the reconnected session.
                    while (ChatMessageService.isRunReLoginConnection)
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Joins only with an authenticated connection while joining is allowed;
                    // otherwise it falls back to reJoinChatRoom and its three-try limit.
                    if (conn != null && conn.isAuthenticated() && isConnectionRoom)
                    {
                        mGameMultiUserChat = XmppManager.getInstance().getUserChat(GAMECHATROOM,
                                mMyNickName);

                        // The listener is attached only after a confirmed join, so a failed join
                        // receives no messages.
                        if (mGameMultiUserChat != null && mGameMultiUserChat.isJoined())
                        {
                            mGameMultiUserChat.addMessageListener(mChatroomMessageListener);
                        }

                        // A "-1"-prefixed status line goes through the same queue and parser as
                        // room broadcasts.
                        mDropEggMessageList.add("-1@userid"
                                + mActivity.getString(R.string.chatroom_res_connection_success));
                        mDropEggMessageList = mChatroomMessageParse.showDropEggGameMessage(
                                mHandler, mChatroomRsEntity, mDropEggMessageList);
                    }
                    else
                    {
                        reJoinChatRoom();
                    }

                    isRunCreateMultiUserChat = false;
                }
                catch (XMPPException e)
                {
                    isRunCreateMultiUserChat = false;
                    reJoinChatRoom();
                }
                catch (IllegalStateException e1)
                {
                    isRunCreateMultiUserChat = false;
                    reJoinChatRoom();
                }
            }
        }.start();
    }

    /**
     * 处理流消息
     * 
     * @param packet
     */
    private synchronized void handlerGameChatMessage(Packet packet)
    {
        // The listener is added with addMessageListener, so each packet is a chat Message; a null
        // body is ignored.
        org.jivesoftware.smack.packet.Message mMessage = (org.jivesoftware.smack.packet.Message) packet;

        String body = mMessage.getBody();
        if (body == null)
        {
            return;
        }

        // The -1 limit keeps trailing empty fields. Only the first field is checked. Example:
        // "26@useridA@useridB@userid3@userid2" gives "26" and is queued for display.
        String messages[] = body.split("@userid", -1);
        switch (messages[0])
        {
        case "26":// 广播游戏消息
            showDropEggMessage(body);
            break;
        }
    }

    /**
     * 重新加入房间
     */
    public synchronized void reJoinChatRoom()
    {
        // Acts only when no reconnect is running, joining is allowed, and fewer than three
        // attempts have been made. A fourth failure in a row does nothing until a tap or
        // isEnterGameRoom resets the count.
        if (!ChatMessageService.isRunReLoginConnection && isConnectionRoom
                && reJoinChatRoomCount < 3)
        {
            reJoinChatRoomCount++;
            // Stops the shared connection and logs in again. The room is then joined with
            // isReLogin true, so no second RqLogic login is requested.
            ChatMessageService.getInstance().stopConnection();
            try
            {
                ChatMessageService.getInstance().reLoginConnection(mActivity.getApplicationContext());
                createMultiUserChat(true);
            }
            catch (XMPPException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 重新进入游戏房间
     */
    public void reEnterGameRoom()
    {
        // Rebuilds the room membership only while it is currently joined; otherwise it does
        // nothing, and isEnterGameRoom handles the first join.
        if (mGameMultiUserChat != null)
        {
            if (mGameMultiUserChat.isJoined())
            {
                createMultiUserChat(true);// 创建新的进入
            }
        }
    }

    /**
     * 显示砸蛋消息
     * 
     * @param message
     */
    public void showDropEggMessage(String message)
    {
        // Empty strings are dropped. The parser returns the queue to keep, so the field is
        // reassigned.
        if (!TextUtils.isEmpty(message))
        {
            mDropEggMessageList.add(message);
            mDropEggMessageList = mChatroomMessageParse.showDropEggGameMessage(mHandler,
                    mChatroomRsEntity, mDropEggMessageList);
        }
    }

    /**
     * 未加入时进入游戏房间
     */
    public void isEnterGameRoom()
    {
        // Joins only when there is no room or it is not joined, and no join thread is running. It
        // also allows joining and resets the rejoin limit before starting.
        if (mGameMultiUserChat == null ? true : !mGameMultiUserChat.isJoined())
        {
            if (!isRunCreateMultiUserChat)
            {
                mDropEggMessageList.add("-1@userid"
                        + mActivity.getString(R.string.chatroom_res_connection_room));
                mDropEggMessageList = mChatroomMessageParse.showDropEggGameMessage(mHandler,
                        mChatroomRsEntity, mDropEggMessageList);

                this.isConnectionRoom = true;
                this.reJoinChatRoomCount = 0;
                createMultiUserChat(false);
            }
        }
    }

    /**
     * 显示游戏消息
     * 
     * @param message
     */
    private void showGameMessage(String message)
    {
        // Before showGameView runs this view is null, so broadcasts that arrive earlier are
        // silently dropped.
        if (gamereward_textview != null)
        {
            if (!TextUtils.isEmpty(message))
            {
                gamereward_textview.setText("");// 游戏广播消息

                mChatroomMessageParse.setGameTextParseData(gamereward_textview, message,
                        new CollectURLNameCallBack()
                        {
                            @Override
                            public boolean clickableSpan(String urlName)
                            {
                                // The clicked span's name is split on "@userid", and fields 12 and
                                // 7 fill the confirm prompt. A name with fewer than 13 fields
                                // throws, the exception is swallowed, and no dialog appears.
                                final String[] messages = urlName.split("@userid", -1);

                                try
                                {
                                    AlertDialog dialog;
                                    String enterroomCode = String
                                            .format(mActivity
                                                    .getString(R.string.chatroom_res_confirm_enterchatroom),
                                                    "〖" + messages[12] + "(" + messages[7] + ")〗");
                                    dialog = new AlertDialog.Builder(mActivity)
                                            .setTitle(mActivity.getString(R.string.util_tips))
                                            .setMessage(enterroomCode)
                                            .setPositiveButton(
                                                    mActivity.getString(R.string.util_ok),
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface arg0,
                                                                int arg1)
                                                        {
                                                            // On confirm, a room entity built from the same
                                                            // fields is passed to the callback; with no
                                                            // callback, the dialog only closes.
                                                            if (mCallback != null)
                                                            {
                                                                mCallback
                                                                        .chatroomBroadcastCallBack(UyiChatroomFloatLogic
                                                                                .getUserChatroomRsEntity(messages),
                                                                                null);
                                                            }

                                                            arg0.dismiss();
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    mActivity.getString(R.string.util_cancel),
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog,
                                                                int which)
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();

                                    // 显示提示窗口
                                    dialog.show();
                                }
                                catch (Exception e1)
                                {
                                }

                                return false;
                            }
                        });

                // Scrolling is posted so it runs after the new text has been laid out; otherwise
                // the view would stop short of the newest line.
                gameScrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        gameScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    /**
     * 监听网络变化
     */
    private void registerNetChange()
    {
        // Listens for connectivity changes, a "RECONECTIONSUCCESS" action and screen-on. Maximum
        // priority only affects the order of ordered broadcasts.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("RECONECTIONSUCCESS");
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.setPriority(Integer.MAX_VALUE);
        mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
        mActivity.registerReceiver(mNetConnectivityChangeReceiver, mFilter);
    }

    /**
     * 关闭这个广播接听
     */
    public void shutGameBroadcastReceiver()
    {
        // Call this once when the screen goes away; the field is not cleared after unregistering.
        if (mNetConnectivityChangeReceiver != null)
        {
            mActivity.unregisterReceiver(mNetConnectivityChangeReceiver);
        }
    }

    /**
     * 监听网络是否变化
     * 
     */
    class NetConnectivityChangeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only connectivity broadcasts lead to any action; the other registered actions do
            // nothing here.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm != null)
                {
                    NetworkInfo network = cm.getActiveNetworkInfo();

                    if (network != null)
                    {
                        String networkName = network.getTypeName();
                        boolean isNetConnection = network.isConnected();
                        boolean networkChanged;

                        // The last network name is static, so all instances share it. The first
                        // event after the "networkName" starting value only records the type. A
                        // rejoin follows only when the type changes and the new network is
                        // connected. Example: WIFI to MOBILE, connected, rejoins; WIFI to WIFI
                        // does not.
                        if (networkName.equals(mLastActiveNetworkName)
                                || "networkName".equals(mLastActiveNetworkName))
                        {
                            networkChanged = false;
                            mLastActiveNetworkName = networkName;
                        }
                        else
                        {
                            mLastActiveNetworkName = networkName;
                            networkChanged = true;
                        }

                        if (networkChanged)
                        {
                            if (isNetConnection)
                            {
                                reJoinChatRoom();
                            }
                        }
                    }
                }
            }
            else if ("RECONECTIONSUCCESS".equals("RECONECTIONSUCCESS"))
            {

            }
        }
    }
}
