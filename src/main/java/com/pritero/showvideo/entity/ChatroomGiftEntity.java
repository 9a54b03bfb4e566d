/*
 * Holds the data for one gift message in a chat room, together with a runnable that counts the
 * gift up on screen. Each time the runnable runs, it raises runCount and writes the new number
 * into the gift text view inside mView. The number is wrapped in an HTML font tag whose colour
 * comes from ChatroomUtil.setGiftTextColor.
 */
package com.pritero.showvideo.entity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRsEntity;

import java.util.ArrayList;

public class ChatroomGiftEntity {
    public GoodsListRsEntity goodsListEntity;
    public String message;
    public int count;
    public String time;
    public boolean isLuckGoods;
    public ArrayList<SendLuckyGoogsRsEntity> luckyGoods;
    public boolean isSendBroadcast;
    public String sendto;
    public View mView;
    public String richeslevel;
    public String talentlevel;

    /**
     * Starts at 0, so the first run that has a view shows 1.
     */
    public int runCount = 0;
    private ChatroomGiftRunnable mChatroomGiftRunnable = null;

    /**
     * The runnable is created on the first call and stored, so every later call returns the same
     * instance.
     */
    public ChatroomGiftRunnable getChatroomGiftRunnable() {
        if (mChatroomGiftRunnable == null) {
            mChatroomGiftRunnable = new ChatroomGiftRunnable();
        }
        return mChatroomGiftRunnable;
    }

    public class ChatroomGiftRunnable implements Runnable {

        @Override
        public void run() {
            // When mView is null the run does nothing, and runCount does not advance.
            if (mView != null) {
                runCount++;
                String string = "<font color=" + "'" + ChatroomUtil.setGiftTextColor(1) + "'" + ">1</font>";
                final TextView mTextView = (TextView) mView.findViewById(R.id.chatroom_gift2_textview);
                // Runs up to count write runCount in its colour tier; after that, runs only increase
                // runCount and leave the text as it is.
                if (runCount <= count) {
                    // For example, with count 3, runs one to three show 1, 2 and 3, each in the
                    // colour for that number.
                    mTextView.setText(Html.fromHtml("<font color=" + "'" + ChatroomUtil.setGiftTextColor(runCount) + "'" + ">" + runCount + "</font>"));
                }
            }
        }
    }

}
