/*
 * Syncs the latest messages of three categories with the server and stores them locally. An
 * AsyncTask takes the first stored message of page 1 for each type ("1", "2", "3") and sends their
 * ids, the user id, the channel and the version in one request tagged 10077. The reply reaches the
 * Handler, which starts a thread that saves each category present in the reply and fires the
 * callback once if any save succeeded. The other methods pass through to MessageService, and one
 * static method builds display text.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.GetLatestMessageRq;
import com.pritero.showvideo.http.entity.GetLatestMessageRs;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.List;

public class MessageManageLogic {

    private Context mContext;
    private MessageService mMessageService;
    /**
     * Called from the worker thread started in the handler, not from the main thread, so a
     * callback that touches views must switch threads itself.
     */
    private UyiCommonCallBack mCallback;

    /**
     * The handler field is created along with this object, and a Handler built without a Looper
     * uses the current thread's Looper, so construct this on a thread that has one, usually the
     * main thread.
     */
    public MessageManageLogic(Context cxt) {
        mContext = cxt;
        mMessageService = new MessageService();
    }

    public void setCallback(UyiCommonCallBack callback) {
        this.mCallback = callback;
    }

    /****
     * 获取最新消息
     ****/
    public void runUYIMessageLogic(LoginEntity mLoginentity) {
        // Each call starts a new task; a null entity is allowed and is sent as user "-1".
        new UYIMessageLogic()
                .execute(new LoginEntity[] { mLoginentity });
    }

    class UYIMessageLogic extends AsyncTask<LoginEntity, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(LoginEntity... params) {
            LoginEntity mLoginentity = null;
            mLoginentity = params[0];

            // "-1" is sent for any type with no stored message or an empty id; for example, with
            // nothing stored under type "2", pid stays "-1".
            String sid = "-1";
            String pid = "-1";
            String aid = "-1";
            List<MessageEntityRs> mSysMessageList = getMessageList("1", 1);
            if (mSysMessageList != null && mSysMessageList.size() > 0) {
                MessageEntityRs mMessageEntityRs = mSysMessageList.get(0);
                if (!TextUtils.isEmpty(mMessageEntityRs.sid)) {
                    sid = mMessageEntityRs.sid;
                }
            }

            List<MessageEntityRs> mPersonMessageList = getMessageList("2", 1);
            if (mPersonMessageList != null && mPersonMessageList.size() > 0) {
                MessageEntityRs mMessageEntityRs = mPersonMessageList.get(0);
                if (!TextUtils.isEmpty(mMessageEntityRs.pid)) {
                    pid = mMessageEntityRs.pid;
                }
            }

            List<MessageEntityRs> mAGMessageList = getMessageList("3", 1);
            if (mAGMessageList != null && mAGMessageList.size() > 0) {
                MessageEntityRs mMessageEntityRs = mAGMessageList.get(0);
                if (!TextUtils.isEmpty(mMessageEntityRs.aid)) {
                    aid = mMessageEntityRs.aid;
                }
            }

            GetLatestMessageRq mGetLatestMessageRq = new GetLatestMessageRq();
            /** 检查用户登录情况 **/
            if (mLoginentity != null && !TextUtils.isEmpty(mLoginentity.userid)) {
                mGetLatestMessageRq.userid = mLoginentity.userid;
            } else {
                mGetLatestMessageRq.userid = "-1";
            }
            mGetLatestMessageRq.sid = sid;
            mGetLatestMessageRq.pid = pid;
            mGetLatestMessageRq.aid = aid;
            mGetLatestMessageRq.channelID = LocalInformation.getChannelId(mContext);
            mGetLatestMessageRq.version = UpdataVersionLogic.mCurrentVersion;
            // The reply is delivered to the handler under code 10077, so this code must match the
            // case below; the returned string is unused because onPostExecute only calls super.
            new HttpMessage(handler, 10077, mGetLatestMessageRq);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10077:
                    // The parcel may be null, for example when the request failed, and the check
                    // below then skips all saving.
                    final GetLatestMessageRs mGetLatestMessageRs = msg.getData().getParcelable("result");
                    // Database writes run on a new thread to keep them off the Handler's thread.
                    new Thread() {
                        public void run() {
                            // Results are ORed, so if the sid save fails but the pid save
                            // succeeds, isRun is true and the callback still fires once.
                            boolean isRun = false;
                            if (mGetLatestMessageRs != null && "1".equals(mGetLatestMessageRs.result)) {
                                if (mGetLatestMessageRs.skey != null && !TextUtils.isEmpty(mGetLatestMessageRs.skey.sid)) {
                                    // Each category is saved already marked read ("1") under its
                                    // own type code, matching the types queried in doInBackground.
                                    isRun |= saveMessage2DB(mGetLatestMessageRs.skey, "1", "1");
                                }

                                if (mGetLatestMessageRs.pkey != null && !TextUtils.isEmpty(mGetLatestMessageRs.pkey.pid)) {
                                    isRun |= saveMessage2DB(mGetLatestMessageRs.pkey, "1", "2");
                                }

                                if (mGetLatestMessageRs.agkey != null && !TextUtils.isEmpty(mGetLatestMessageRs.agkey.aid)) {
                                    isRun |= saveMessage2DB(mGetLatestMessageRs.agkey, "1", "3");
                                }
                                if (isRun && mCallback != null) {
                                    mCallback.commonCallback(true, null, null);
                                }
                            }
                        }
                    }.start();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * This changes read and type on the passed entity itself before saving it, and returns whether
     * the message was stored.
     */
    public boolean saveMessage2DB(MessageEntityRs mMessageEntityRs, String read, String type) {
        mMessageEntityRs.read = read;
        mMessageEntityRs.type = type;
        try {
            mMessageService.save(mMessageEntityRs);
            // This runs once for each saved message, so one reply can start up to three refreshes.
            // If save throws, the refresh is skipped and false is returned.
            new UyiLoadChatCountLogic(mContext, false).execute();// 刷新会话列表的未读数量
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<MessageEntityRs> getMessageList(String type, int page) {
        return mMessageService.getMessageEntityRsList(type, page);
    }

    /**
     * These methods pass the type straight to MessageService without checks; the save path writes
     * only the type codes "1", "2" and "3".
     */
    public void setUpdateReadByType(String type) {
        mMessageService.updateByType(type);
    }

    public long getUnreadByType(String type) {
        return mMessageService.getUnreadCount(type);
    }

    public void deleteMessageByType(String type) {
        mMessageService.deleteByType(type);
    }

    public long getAllUnread() {
        return mMessageService.getAllUnread();
    }

    /**
     * Builds a prefix from whichever level fields are non-empty, in a fixed order, then puts it in
     * place of the "[img]" markers in the content. Content with no marker loses the prefix, and
     * empty content gives null rather than an empty string.
     */
    public static String getMessageContent(MessageEntityRs mMessageEntityRs) {
        String result = "";
        // 财富等级
        if (!TextUtils.isEmpty(mMessageEntityRs.richeslevel)) {
            result += ChatroomUtil.getUserLevel(mMessageEntityRs.richeslevel);
        }
        // 才艺等级
        if (!TextUtils.isEmpty(mMessageEntityRs.talentlevel)) {
            result += ChatroomUtil.getTalentLevel(mMessageEntityRs.talentlevel);
        }
        // 经验等级
        if (!TextUtils.isEmpty(mMessageEntityRs.experiencelevel)) {
            result += ChatroomUtil.getExperienceLevel(mMessageEntityRs.experiencelevel);
        }

        //军团等级
        if (!TextUtils.isEmpty(mMessageEntityRs.aglevel) && !TextUtils.isEmpty(mMessageEntityRs.agtype)) {
            result += ArmyGroupUtil.getInstance().getAGLevelType(mMessageEntityRs.agtype, mMessageEntityRs.aglevel);
        }
        // 个人军团贡献值显示
        if (!TextUtils.isEmpty(mMessageEntityRs.agvalue)) {
            result += ArmyGroupUtil.getInstance().getAGPersonalValue2Str(mMessageEntityRs.agvalue);
        }
        // 消息内容 Message
        if (!TextUtils.isEmpty(mMessageEntityRs.content)) {
            // String.replace swaps every "[img]", so content "[img] hi [img]" gets the prefix
            // twice.
            result = mMessageEntityRs.content.replace("[img]", result);
        } else {
            result = null;
        }

        return result;
    }

}
