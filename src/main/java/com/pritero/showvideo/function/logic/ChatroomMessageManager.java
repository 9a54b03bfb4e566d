/*
 * Turns chatroom connection states into display text and sends each text two ways: as a Message to
 * the current Handler and as an entry in the caller's blocking queue. One shared instance is kept,
 * and each getInstance call replaces its Handler. getInstance must have run before setPulicMessage
 * can deliver anything.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huabo.video.activity.R;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 聊天内容管理
 *
 */
public class ChatroomMessageManager
{
    /** 链接房间 */
    public static final int CHATROOM_CONNECTION_ROOM = 100001;
    /** 链接成功 */
    public static final int CHATROOM_CONNECTION_ROOM_SUCCESS = 100002;
    /** 链接失败 */
    public static final int CHATROOM_CONNECTION_ROOM_FAIL = 100003;

    private Context mContext;
    private Handler mHandler;
    private static ChatroomMessageManager mInstance = null;

    /**
     * 获取聊天内容管理实例
     * @return
     */
    public static ChatroomMessageManager getInstance(Context mContext, Handler mHandler)
    {
        // First call creates the instance: later calls return the same instance, ignore the Context
        // and switch it to the Handler they pass.
        if(mInstance == null)
        {
            mInstance = new ChatroomMessageManager(mContext, mHandler);
        }
        else
        {
            mInstance.mHandler = mHandler;
        }
        return mInstance;
    }

    /**
     * 聊天内容管理实例
     */
    public ChatroomMessageManager(Context mContext, Handler mHandler)
    {
        // Keeps the application Context, so the long-lived static instance does not hold on to the
        // Context it was created with.
        this.mContext = mContext.getApplicationContext();
        this.mHandler = mHandler;
    }

    /**
     * 公共消息
     * @param publicMessageList    公共消息队列
     * @param msgType              公共消息类型
     */
    public String setPulicMessage(LinkedBlockingQueue<String> publicMessageList,int msgType)
            throws InterruptedException
    {
        // Any msgType other than the three connection codes sends nothing and returns null.
        String result = null;
        switch (msgType)
        {
            case CHATROOM_CONNECTION_ROOM:
                // Each text starts with two HTML non-breaking-space entities.
                result = "&nbsp;&nbsp;"+mContext.getString(R.string.chatroom_res_connection_room);
                sendMessageToHanlder(publicMessageList,result);
                break;

            case CHATROOM_CONNECTION_ROOM_SUCCESS:
                result = "&nbsp;&nbsp;"+mContext.getString(R.string.chatroom_res_connection_success);
                sendMessageToHanlder(publicMessageList,result);
                break;

            case CHATROOM_CONNECTION_ROOM_FAIL:
                result = "&nbsp;&nbsp;"+mContext.getString(R.string.chatroom_res_connection_fail);
                sendMessageToHanlder(publicMessageList,result);
                break;

            default:

                break;
        }
        return result;

    }

    /**
     * 发送通知给主线程
     * @param publicMessageList 公共消息队列
     * @param result 消息
     */
    private void sendMessageToHanlder(LinkedBlockingQueue<String> publicMessageList,String result)
            throws InterruptedException
    {
        Message msg = new Message();
        // what is always 1, whichever state produced the text, so receivers can tell the states
        // apart only by obj.
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
        // Runs after the Handler send. put blocks while a bounded queue is full and throws
        // InterruptedException if interrupted while waiting. Queue entries carry the "-1@userid"
        // prefix and Handler messages do not.
        publicMessageList.put("-1@userid"+result);
    }
}
