/*
 * Shows a group chat room for the user's tribe (group id taken from the stored login), merging
 * locally stored history with live messages from an XMPP multi-user chat. onCreate builds the
 * views and registers a connectivity receiver; onResume reloads the login, refreshes user info
 * over HTTP, marks stored records read, and once the history logic calls back, joins the room on a
 * background thread. Incoming packets are parsed off the UI thread by HandlerAGChatMessage, saved,
 * and appended to mAGChatrecordList. All screen updates funnel through mHandler's numbered
 * messages. Failed sends and network switches go through reJoinChatRoom, which reconnects at most
 * three times unless its counter is reset.
 */
package com.pritero.showvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.AGChattingListAdapter;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Activity screen; clicks on the back button, input box, send, face button, history header and
 * ranking layout all route to onClick because each is registered with this as listener.
 */
public class UyiAGChattingActivity extends MyAcitvity {

    /**
     * True while the emoji panel is hidden and the keyboard is the input mode; the face button and
     * back() both branch on it.
     */
    private boolean isHeaderPage = true;
    private FaceListAdapter mFaceListAdapter;

    /**
     * 左边的Btn
     */
    private Button leftBtn;

    /**
     * 顶部Title
     */
    private TextView topTitle;

    /**
     * 顶部排行榜按钮
     */
    private LinearLayout top_ranking_layout;

    private TextView top_ranking_textview;

    private ListView listView;
    private Button chatting_more_btn;
    private Button chatting_face_btn;

    /**
     * 表情面板布局
     */
    private RelativeLayout chatroom_face_layout;

    /**
     * 发送消息的EditText
     */
    private EditText send_msg;

    /**
     * 发送聊天消息的Btn
     */
    private Button send;

    // 界面刷新Handler
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message mMessage) {
            switch (mMessage.what) {
                case 1:
                    send_msg.setText("");
                    break;
                case 2: // 获取聊天记录
                    getChatAnnalmsg();
                    isShowListTopLay();
                    break;
                case 3: // 刷新list界面
                    isShowListTopLay();
                    mAGChattingListAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getBottom());
                    break;
                case 10097: // 获取用户信息的返回结果
                    GetUserInfoRs getUserInfoRs = mMessage.getData()
                            .getParcelable("result");
                    // Only a result code of "1" with at least one user is applied; the first user
                    // replaces the stored login while keeping the current userid and password,
                    // since userTransform receives them explicitly.
                    if (getUserInfoRs != null
                            && getUserInfoRs.result.equals("1")
                            && getUserInfoRs.list.size() > 0) {
                        // 存储新的用户信息
                        LoginEntity loginEntity = CommonData.getInstance()
                                .userTransform(getUserInfoRs.list.get(0), mLoginEntity.userid, mLoginEntity.password);
                        mLoginService.saveOrUpdateLoginInfo(loginEntity);
                        // An empty group id in the fresh profile means the user no longer belongs
                        // to a tribe, so the screen shows a notice and closes.
                        if(TextUtils.isEmpty(loginEntity.groupid)) {
                            myDialog.getToast(UyiAGChattingActivity.this, getString(R.string.armygroup_noadd_armygroup));
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Joined room; null until createMultiUserChat's thread succeeds, and replaced on every
     * reconnect.
     */
    private MultiUserChat mAGMultiUserChat;

    private View listTopLay;

    private Button chathistory;

    private String mMyNickName;

    private AGChattingListAdapter mAGChattingListAdapter;

    /**
     * Backing list shared with mAGChattingListAdapter; history pages are inserted at the front and
     * live messages appended at the end.
     */
    private ArrayList<AGChatrecordEntity> mAGChatrecordList = new ArrayList<AGChatrecordEntity>();

    private LoginService mLoginService;

    private LoginEntity mLoginEntity;

    private MyDialog myDialog;

    private AGChatrecordService mAGChatrecordService;

    /**
     * History page cursor; reset to 1 before a fresh load and advanced after each non-null page.
     */
    private int page = 1;

    /**
     * Page size; getChatAnnalmsg shrinks it near the 100-record cap.
     */
    private int limit = 20;

    /**
     * Systemtime of the last entity in the previous page, passed to the next page query as a
     * cursor; empty before the first load.
     */
    private String systemtime = "";

    /**
     * Invoked by the chat library for each room packet; it only forwards to handlerAGChatMessage.
     */
    PacketListener mChatroomMessageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            handlerAGChatMessage(packet);
        }
    };

    private int maxChatAnnal = 100; // 聊天记录最大存储条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        myDialog = new MyDialog();
        mLoginService = new LoginService();
        mAGChatrecordService = new AGChatrecordService();
        initViews();
        registerNetChange();
    }

    /**
     * Views must exist before message 2 is posted, because the history load notifies the adapter
     * and touches listTopLay.
     */
    public void initViews() {
        topInit();
        initList();
        endInit();
        mHandler.sendEmptyMessage(2);
    }

    public void topInit() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.topTitle);

        top_ranking_layout = (LinearLayout) findViewById(R.id.top_ranking_layout);
        top_ranking_layout.setVisibility(View.VISIBLE);
        top_ranking_layout.setOnClickListener(this);
        top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
        top_ranking_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
        top_ranking_textview.setText(getString(R.string.systemmessage_res_agdynamic));
    }

    public void initList() {
        listView = (ListView) findViewById(R.id.chatting_listView);
        mAGChattingListAdapter = new AGChattingListAdapter(this, mAGChatrecordList, mImageLoader, mOptions);
        // The header row holds the "chat history" button and is hidden or shown by
        // isShowListTopLay.
        listTopLay = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chatting_list_item_top, null);
        chathistory = (Button) listTopLay.findViewById(R.id.chathistory);
        chathistory.setOnClickListener(this);
        listView.addHeaderView(listTopLay);
        listView.setAdapter(mAGChattingListAdapter);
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
        // The listener returns false, so editor actions keep the default behaviour; sending
        // happens only through the send button.
        send_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action,
                                          KeyEvent event) {
                return false;
            }
        });

        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume so a profile saved by the 10097 handler is picked up.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        if (mLoginEntity == null) {
            // 没有加入部落
            myDialog.getToast(this, getString(R.string.armygroup_noadd_armygroup));
        }
        // With no group the title stays unchanged; otherwise the tribe name replaces it when
        // present.
        if (mLoginEntity != null
                && TextUtils.isEmpty(mLoginEntity.groupid)) {
            myDialog.getToast(this, getString(R.string.armygroup_noadd_armygroup));
        } else {
            if (mLoginEntity != null) {
                if (!TextUtils.isEmpty(mLoginEntity.agname)) {
                    topTitle.setText(mLoginEntity.agname);
                }
            }
        }

        super.onResume();

        // 请求最新的用户信息
        requestUserInfoRq();

        // 修改数据库里聊天室聊天记录是否阅读过
        new Thread() {
            public void run() {
                try {
                    mAGChatrecordService.updateRead(mLoginEntity.groupid);
                } catch (Exception e) {
                }
            }
        }.start();
        // Without a login there is no group to join, so history handling and the room join are
        // skipped.
        if (mLoginEntity == null) {
            return;
        }
        UyiAGHistoryMessageLogic.getIntance()
                .handleAGHistoryMessage(this, mLoginEntity, new UyiCommonCallBack() {

                    @Override
                    public void commonCallback(boolean isSuccess,
                                               String successDes, String failReason) {
                        // Only rejoins when no room exists or it is not joined, so resuming with a
                        // live room keeps the current list; otherwise history is reloaded from
                        // page 1 before joining.
                        if (mAGMultiUserChat == null
                                || (mAGMultiUserChat != null && !mAGMultiUserChat.isJoined())) {
                            page = 1;
                            mHandler.sendEmptyMessage(2);
                            createMultiUserChat(false);
                        }
                    }
                });


    }

    /**
     * friendid "-1" with type "1" requests the user's own profile; the response arrives in
     * mHandler as message 10097.
     */
    private void requestUserInfoRq() {
        if (mLoginEntity != null
                && !TextUtils.isEmpty(mLoginEntity.userid)) {
            GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
            getUserInfoRq.userid = mLoginEntity.userid;
            getUserInfoRq.friendid = "-1";
            getUserInfoRq.type = "1";
            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
            getUserInfoRq.channelID = LocalInformation.getChannelId(this);
            new HttpMessage(mHandler, 10097, getUserInfoRq);
        }
    }

    /**
     * 创建多人文字聊天进入群聊室
     */
    private void createMultiUserChat(boolean isReLogin) {
        // 聊天室
        new Thread() {
            public void run() {
                try {
                    XMPPConnection conn = null;
                    if (mLoginEntity != null) {
                        conn = XmppManager.getInstance()
                                .getConnection();
                        if (conn == null
                                || (conn != null && !conn.isAuthenticated())) {
                            // A reconnect attempt (isReLogin true) skips sending a fresh login;
                            // only the first attempt asks RqLogic to log in when the connection is
                            // missing or unauthenticated.
                            if (isReLogin == false) {
                                RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid,
                                        mLoginEntity.password);
                            }

                        }
                        // The nickname packs five fields joined by "@userid": username, userid,
                        // position name, head icon URL and a trailing "0"; HandlerAGChatMessage
                        // reads these back as parts 0 to 4.
                        mMyNickName = mLoginEntity.username + "@userid" + mLoginEntity.userid
                                + "@userid" + mLoginEntity.mypositonname
                                + "@userid" + mLoginEntity.headiconurl
                                + "@userid" + "0";
                    }

                    // Polls once per second until the chat service finishes its own relogin, so
                    // the join does not race it.
                    while (ChatMessageService.isRunReLoginConnection == true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // The listener is attached only when the room reports joined; an
                    // unauthenticated connection falls through to reJoinChatRoom instead.
                    if (conn != null && conn.isAuthenticated()) {
                        mAGMultiUserChat = XmppManager.getInstance()
                                .getUserChat(mLoginEntity.groupid, mMyNickName);
                        if (mAGMultiUserChat != null
                                && mAGMultiUserChat.isJoined()) {
                            mAGMultiUserChat
                                    .addMessageListener(mChatroomMessageListener);
                        }
                    } else {
                        // 重新连接
                        reJoinChatRoom();
                    }
                } catch (XMPPException e) {
                    try {
                        reJoinChatRoom();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 处理部落聊天室收到的消息
     */
    private synchronized void handlerAGChatMessage(Packet packet) {
        org.jivesoftware.smack.packet.Message mMessage = (org.jivesoftware.smack.packet.Message) packet;
        new HandlerAGChatMessage().execute(mMessage.getBody());
    }

    /**
     * Turns a raw message body into a record for the current group, or null when the body is empty
     * or has too few fields.
     */
    class HandlerAGChatMessage extends AsyncTask<String, Void, AGChatrecordEntity> {

        @Override
        protected AGChatrecordEntity doInBackground(String... params) {
            AGChatrecordEntity mChatrecordEntity = null;
            String mChatBody = params[0];
            if (TextUtils.isEmpty(mChatBody) == false) {
                // Limit -1 keeps trailing empty strings, so positions stay fixed. A body
                // "Ann@userid7@userid Lead@userid url@userid0@useridhi@userid1700" splits into 7
                // parts: parts 0 to 3 are the user fields, part 5 is the text and part 6 the time.
                String[] mChatBodys = mChatBody.split("@userid", -1);
                if (mChatBodys.length > 5) {
                    mChatrecordEntity = new AGChatrecordEntity();
                    mChatrecordEntity.groupid = mLoginEntity.groupid;
                    mChatrecordEntity.username = mChatBodys[0];
                    mChatrecordEntity.userid = mChatBodys[1];
                    mChatrecordEntity.positonname = mChatBodys[2];
                    mChatrecordEntity.headiconurl = mChatBodys[3];
                    // The text is parts 5 up to the last part, rejoined with "@userid" so text
                    // containing that separator survives: with 8 parts, parts 5 and 6 are joined
                    // and part 7 is the time. With exactly 6 parts the range is just part 5.
                    mChatrecordEntity.chatrecord = TextUtils.join("@userid",
                            Arrays.copyOfRange(mChatBodys, 5, Math.max(6, mChatBodys.length - 1)));
                    try {
                        // With exactly 6 parts the index is 6, which is out of range; the
                        // exception is caught and time stays unset.
                        mChatrecordEntity.time = mChatBodys[Math.max(6, mChatBodys.length - 1)];
                    } catch (Exception e) {

                    }
                    // Messages received while the screen is open are stored as already read.
                    mChatrecordEntity.read = "1";
                    mChatrecordEntity.systemtime = System.currentTimeMillis() + "";
                }
            }
            return mChatrecordEntity;
        }

        @Override
        protected void onPostExecute(AGChatrecordEntity result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // 保存入库
                    mAGChatrecordService.save(result);
                    mAGChatrecordList.add(result);
                    if (mAGChattingListAdapter != null) {
                        mAGChattingListAdapter.notifyDataSetChanged();
                        listView.setSelection(listView.getCount());
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * 断线重连聊天室
     */
    private int reJoinChatRoomCount = 0;

    /**
     * Each call starts one reconnect, at most three in a row; send failures and network changes
     * reset reJoinChatRoomCount to 0 to allow three more. Nothing happens while the chat service
     * is already relogging. The old listener is removed before createMultiUserChat(true) adds it
     * to the new room, so messages are not handled twice.
     */
    private synchronized void reJoinChatRoom() {
        if (ChatMessageService.isRunReLoginConnection == false) {
            if (reJoinChatRoomCount < 3) {
                reJoinChatRoomCount++;
                ChatMessageService.getInstance().stopConnection();
                if (mAGMultiUserChat != null) {
                    mAGMultiUserChat
                            .removeMessageListener(mChatroomMessageListener);
                }
                createMultiUserChat(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.leftBtn:
                back();
                break;

            // Tapping the input returns to keyboard mode, hides the emoji panel and refreshes the
            // list after 200 ms.
            case R.id.send_msg:
                isHeaderPage = true;
                chatroom_face_layout.setVisibility(View.GONE);
                chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
                mHandler.sendEmptyMessageDelayed(3, 200);
                break;
            case R.id.send: // 发送聊天内容
                sendAGChatMessage();
                break;
            case R.id.chatting_face_btn: // 表情按钮
                // In keyboard mode this opens the emoji panel; otherwise controllKeyHeader(false)
                // brings the keyboard back.
                if (isHeaderPage) {
                    controllKeyHeader(isHeaderPage);
                    // The face adapter is built once and reused on later openings.
                    if (mFaceListAdapter == null) {
                        ArrayList<int[]> mAmojiPages = EmojiSpecies
                                .getInstance().mEmoPages;
                        UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {

                            @Override
                            public void commonCallback(boolean isSuccess,
                                                       String successDes, String failReason) {
                                // 删除按钮的资源id
                                if (successDes.equals("" + R.drawable.dns)) {
                                    send_msg.onKeyDown(KeyEvent.KEYCODE_DEL,
                                            new KeyEvent(KeyEvent.ACTION_DOWN,
                                                    KeyEvent.KEYCODE_DEL));
                                } else {
                                    insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),
                                            Integer.parseInt(successDes));
                                }

                            }
                        };
                        mFaceListAdapter = new FaceListAdapter(this,
                                mAmojiPages, mUyiCommonCallBack);
                    }
                    ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
                    mPager.setAdapter(mFaceListAdapter);
                    mPager.setCurrentItem(0);
                    mPager.setPageMargin(0);
                    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Only two page dots exist, so only positions 0 and 1 update the
                            // indicator.
                            if (position == 0) {
                                findViewById(R.id.facestatus1_imageview)
                                        .setBackgroundResource(
                                                R.drawable.face_point_select);
                                findViewById(R.id.facestatus2_imageview)
                                        .setBackgroundResource(
                                                R.drawable.face_point_unselect);
                            } else if (position == 1) {
                                findViewById(R.id.facestatus1_imageview)
                                        .setBackgroundResource(
                                                R.drawable.face_point_unselect);
                                findViewById(R.id.facestatus2_imageview)
                                        .setBackgroundResource(
                                                R.drawable.face_point_select);
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                } else {
                    controllKeyHeader(isHeaderPage);
                }
                break;
            case R.id.chathistory: // 获取聊天记录
                // Loads one more page of older records using the current page and systemtime
                // cursor.
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.top_ranking_layout:
                Intent mIntent = new Intent(this, UyiMessageListActivity.class);
                // Type "3" is passed to the message list screen.
                mIntent.putExtra("type", "3");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 发送聊天内容
     */
    private void sendAGChatMessage() {
        // The trimmed text goes through SwitcheSpan.getSmileStr before the checks, so the
        // 50-character limit applies to that result after ban-word filtering.
        String sendMessage = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
        if (!TextUtils.isEmpty(sendMessage)) {
            // When isIllegalCharacter returns false the text is rejected and nothing is sent.
            if (ChatroomUtil.isIllegalCharacter(sendMessage) == false) {
                myDialog.getToast(this, getString(R.string.chatroom_res_illegalcharacter));
                return;
            }
            sendMessage = ChatroomCommonLogic.getInstance()
                    .filterBanWord(sendMessage);
            if (sendMessage.length() > 50) {
                myDialog.getToast(this, getString(R.string.chatroom_res_char_extrafivty));
            } else {
                if (mAGMultiUserChat != null) {
                    // Outgoing body is the packed nickname, the text and the send time in
                    // milliseconds, joined by "@userid", the layout HandlerAGChatMessage parses.
                    String mAGMessage = mMyNickName + "@userid" + sendMessage
                            + "@userid" + System.currentTimeMillis();
                    try {
                        mAGMultiUserChat.sendMessage(mAGMessage);
                        // The input is cleared only after a successful send; the sent message
                        // reaches the list when the room echoes it back to the listener.
                        mHandler.sendEmptyMessage(1);
                    } catch (XMPPException e) {
                        // 连接出现异常
                        reJoinChatRoomCount = 0;
                        reJoinChatRoom();
                        myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                    } catch (IllegalStateException e) {
                        // 连接出现异常
                        reJoinChatRoomCount = 0;
                        reJoinChatRoom();
                        myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                    }
                } else {
                    // 连接出现异常
                    myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
                    // With no room yet, a full join (with login) is started instead of a
                    // reconnect.
                    createMultiUserChat(false);
                }
            }

        } else {
            myDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
        }
        // The list is refreshed on every path, including rejected or failed sends.
        mHandler.sendEmptyMessage(3);
    }

    /**
     * 查询聊天记录
     */
    private void getChatAnnalmsg() {
        if (mLoginEntity == null) {
            return;
        }
        // 最大聊天记录 100条
        if (mAGChatrecordList.size() < maxChatAnnal) {

            // The page size shrinks near the cap: with 90 records held, limit becomes 10; with 60
            // held, 40 remain, so limit stays 20.
            if ((maxChatAnnal - mAGChatrecordList.size()) < 20) {
                limit = (maxChatAnnal - mAGChatrecordList.size());
            } else {
                limit = 20;
            }

            List<AGChatrecordEntity> mList = mAGChatrecordService
                    .getPageListAGChat(page, mLoginEntity.groupid, limit, systemtime);
            if (page == 1) {
                // A first page replaces whatever the list held.
                mAGChatrecordList.removeAll(mAGChatrecordList);
            }
            if (mList != null) {
                int count = 0;
                // Each entity is inserted at index 0, reversing the page order; the last entity's
                // systemtime becomes the cursor for the next page.
                for (AGChatrecordEntity mEntity : mList) {
                    count++;
                    mAGChatrecordList.add(0, mEntity);
                    if (count == mList.size()) {
                        systemtime = mEntity.systemtime;
                    }
                }
                // Later pages restore the previous selected position after notifying; the first
                // page posts message 3 to scroll to the end.
                if (page > 1) {
                    int position = listView.getSelectedItemPosition();
                    mAGChattingListAdapter.notifyDataSetChanged();
                    listView.setSelection(position);
                } else {
                    mHandler.sendEmptyMessage(3);
                }

                // The page advances only when the query returned a list, so a null result retries
                // the same page next time.
                page++;
            }

        } else {
            // 只能显示100条聊天记录
            myDialog.getToast(this, getString(R.string.chatting_chat_max_annal));
        }
    }

    /**
     * 判断是否显示头部
     */
    private void isShowListTopLay() {
        // The history header shows once 20 or more records are held, one full page.
        if (mAGChatrecordList.size() > 19) {
            listTopLay.setVisibility(View.VISIBLE);
        } else {
            listTopLay.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after back(), so the default back handling is not suppressed by this
        // method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * 点击返回按钮状态
     */
    private void back() {
        // With the emoji panel open, back only closes it; a second back hides the keyboard and
        // finishes.
        if (!isHeaderPage) {
            chatroom_face_layout.setVisibility(View.GONE);
            chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
            isHeaderPage = true;
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is dispatched normally first, then on each DEL event the whole input is
        // re-rendered with 18 dp emoji spans and the cursor restored to its earlier index. Every
        // key event is reported as handled.
        super.dispatchKeyEvent(event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

            int index = send_msg.getSelectionStart();
            try {
                send_msg.setText(SwitcheSpan.setChangeEmoji(this, send_msg
                        .getText().toString(), DipUtils.dip2px(this, 18)));
                send_msg.setSelection(index);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        return true;
    }

    /**
     * true switches to the emoji panel (hide keyboard, show panel, isHeaderPage false); false
     * shows the keyboard, hides the panel and sets isHeaderPage true.
     */
    private void controllKeyHeader(boolean flag) {
        if (flag) {
            chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_select);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
            chatroom_face_layout.setVisibility(View.VISIBLE);
            isHeaderPage = false;
            send_msg.setSelection(send_msg.getSelectionStart());
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            inputManager.showSoftInput(chatting_face_btn,
                    InputMethodManager.SHOW_IMPLICIT);

            chatroom_face_layout.setVisibility(View.GONE);
            chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
            isHeaderPage = true;
        }
    }

    /**
     * Wraps s in an ImageSpan of the drawable sized 20 by 20 dp, aligned to the baseline (1). It
     * is inserted at the cursor, or replaces the selected range, and the cursor then moves past
     * it.
     */
    public void insertIcon(String s, int resId) {
        SpannableString ss = new SpannableString(s);
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, DipUtils.dip2px(this, 20),
                DipUtils.dip2px(this, 20));
        ImageSpan span = new ImageSpan(d, 1);
        ss.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = send_msg.getSelectionStart();
        int end = send_msg.getSelectionEnd();
        if (start == end) {
            send_msg.getText().insert(start, ss);
        } else {
            send_msg.getText().replace(start, end, ss);
        }
        send_msg.setSelection(start + ss.length());
    }

    /**
     * 注册网络变化广播
     */
    private void registerNetChange() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("RECONECTIONSUCCESS");
        mFilter.addAction(Intent.ACTION_SCREEN_ON); // 屏幕开启
        mFilter.setPriority(Integer.MAX_VALUE);
        mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
        registerReceiver(mNetConnectivityChangeReceiver, mFilter);
    }

    private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver = null;
    /**
     * Static, so it is shared by every instance of this screen; "networkName" marks that no
     * network has been seen yet.
     */
    private static String mLastActiveNetworkName = "networkName";

    class NetConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 获取当前网络连接管理器对象
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    // 获取活动连接的网络信息对象
                    NetworkInfo mNetworkInfo = mConnectivityManager
                            .getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        String networkName = mNetworkInfo.getTypeName();
                        boolean isNetConnection = mNetworkInfo.isConnected();
                        boolean networkChanged = false;
                        // The first broadcast only records the network name. A later switch to a
                        // different name, for example WIFI to MOBILE, counts as a change and
                        // triggers a fresh run of up to three reconnects if the new network is
                        // connected.
                        if (networkName.equals(mLastActiveNetworkName) == false
                                && "networkName".equals(mLastActiveNetworkName) == false) {
                            networkChanged = true;
                            mLastActiveNetworkName = networkName;
                        } else {
                            mLastActiveNetworkName = networkName;
                        }

                        if (networkChanged && isNetConnection) {
                            // 重连请求
                            reJoinChatRoomCount = 0;
                            reJoinChatRoom();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and the room left so the closed screen stops receiving packets;
        // failures here are logged and do not block unregistering the receiver.
        try {
            if (mAGMultiUserChat != null) {
                mAGMultiUserChat.removeMessageListener(mChatroomMessageListener);
            }
            if (mAGMultiUserChat != null && mAGMultiUserChat.isJoined()) {
                mAGMultiUserChat.leave();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNetConnectivityChangeReceiver != null) {
            unregisterReceiver(mNetConnectivityChangeReceiver);
        }
    }
}
