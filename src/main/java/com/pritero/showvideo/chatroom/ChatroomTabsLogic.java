/*
 * Builds the four-tab message area of a chat or game room: a ViewPager of public chat, private
 * chat, devote and audience fragments, bound to a tab strip found in the host Activity's layout.
 * The pager adapter records each fragment it creates or restores into fields. The public setters
 * forward message queues, audience data and counts to those fragments and skip any that do not
 * exist yet. Page changes update mCurrentChatType and report it to the host Activity. Callers on
 * other threads reach the views through setHandlerMessage, which posts to a Handler on the main
 * looper.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.adapter.ChatRoomAudienceAdapter;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.fragment.UyiAudienceFragment;
import com.pritero.showvideo.fragment.UyiDevoteFragment;
import com.pritero.showvideo.fragment.UyiPrivateChatFragment;
import com.pritero.showvideo.fragment.UyiPublicChatFragment;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * 功 能 : 聊天室 信息区域
 */
public class ChatroomTabsLogic {
    private Activity mActivity;
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRs;
    private CollectURLNameCallBack mCallBack;

    /**
     * Looked up in init from the host Activity's layout, so that layout must already contain these
     * ids when the constructor runs.
     */
    private ImageView new_message_imageview;
    private TextView chatroom_audience_text;
    private TextView roomtype_textview;
    private PagerSlidingTabStrip mChatRoomTabs;
    private ViewPager mChatRoomPager;

    /**
     * Set by MyPagerAdapter when a page is created or restored. Each stays null until the pager
     * first instantiates its page, which is why the forwarding methods check them.
     */
    private UyiPublicChatFragment mUyiPublicChatFragment;
    private UyiPrivateChatFragment mUyiPrivateChatFragment;
    private UyiDevoteFragment mUyiDevoteFragment;
    private UyiAudienceFragment mUyiAudienceFragment;

    /**
     * Changed only through setShowMessage, and only while the public chat fragment exists.
     */
    private boolean isShowMessage;
    /**
     * Tab code: 100 public, 101 private, 102 devote, 103 audience, matching pager positions 0 to
     * 3. It starts on the public tab.
     */
    private int mCurrentChatType = 100;

    private Handler mHandler;

    public ChatroomTabsLogic(Activity at, LoginEntity le, ChatroomRsEntity cr, CollectURLNameCallBack cb) {
        mActivity = at;
        mLoginEntity = le;
        mChatroomRs = cr;
        mCallBack = cb;

        // Runs on the main looper, so messages sent from any thread touch the views on the UI
        // thread. A message with what 1 flags a new message; what 2 carries an ArrayList of
        // audience entries in obj.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://当前不在私聊界面时，显示新消息
                        // The new-message indicator is shown unless the private tab (101) is
                        // selected; selecting that tab hides it again.
                        if (mCurrentChatType != 101) {
                            new_message_imageview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Dropped while the audience fragment is absent. Outside a game room, the
                        // title count adds the adapter's fake user count: 5 entries plus a fake
                        // count of 20 shows (25). The list is still passed on even when the
                        // adapter is null.
                        if (mUyiAudienceFragment != null) {
                            ChatRoomAudienceAdapter mChatRoomAudienceAdapter = mUyiAudienceFragment.mChatRoomAudienceAdapter;
                            if (mChatRoomAudienceAdapter != null) {
                                if (mActivity instanceof GameroomActivity) {
                                    chatroom_audience_text.setText(mActivity.getString(R.string.chatroom_audience) + "("
                                            + ((ArrayList) msg.obj).size() + ")");
                                }
                                else {
                                    chatroom_audience_text.setText(mActivity.getString(R.string.chatroom_audience) + "("
                                            + (((ArrayList) msg.obj).size() + mChatRoomAudienceAdapter.getFakeUserCount()) + ")");
                                }
                            }
                            mUyiAudienceFragment.setAudienceList(
                                    (ArrayList) msg.obj, mCurrentChatType);
                        }
                        break;
                    default:
                        break;

                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });

        // Runs last because the adapter it installs reads mLoginEntity, mChatroomRs and mCallBack
        // when it builds fragments.
        init();
    }

    /**
     * Builds a new object on every call; nothing is cached.
     */
    public static ChatroomTabsLogic getInstance(Activity at, LoginEntity le, ChatroomRsEntity cr, CollectURLNameCallBack cb) {
        return new ChatroomTabsLogic(at, le, cr, cb);
    }

    /**
     * Only the three known host types get a pager adapter, because it needs their support
     * FragmentManager. A game room labels roomtype_textview with the winner string instead of
     * devote.
     */
    private void init() {
        new_message_imageview = (ImageView) mActivity.findViewById(R.id.new_message_imageview);
        chatroom_audience_text = (TextView) mActivity.findViewById(R.id.chatroom_audience_text);
        roomtype_textview = (TextView) mActivity.findViewById(R.id.roomtype_textview);
        mChatRoomTabs = (PagerSlidingTabStrip) mActivity.findViewById(R.id.chatroom_pageslidingtab);
        mChatRoomPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
        if (mActivity instanceof ChatroomActivity) {
            roomtype_textview.setText(mActivity.getString(R.string.chatroom_devote));
            mChatRoomPager.setAdapter(new MyPagerAdapter(((ChatroomActivity) mActivity).getSupportFragmentManager()));
        } else if (mActivity instanceof ChatroomSeparateActivity) {
            roomtype_textview.setText(mActivity.getString(R.string.chatroom_devote));
            mChatRoomPager.setAdapter(new MyPagerAdapter(((ChatroomSeparateActivity) mActivity).getSupportFragmentManager()));
        } else if (mActivity instanceof GameroomActivity) {
            roomtype_textview.setText(mActivity.getString(R.string.chatroom_winner));
            mChatRoomPager.setAdapter(new MyPagerAdapter(((GameroomActivity) mActivity).getSupportFragmentManager()));
        }

        // With four pages, a limit of 4 keeps every fragment alive once built, so the fragment
        // fields stay set while the user switches tabs.
        mChatRoomPager.setOffscreenPageLimit(4);
        mChatRoomTabs.setViewPager(mChatRoomPager);
        mChatRoomTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position p maps to chat type 100 + p. Positions outside 0 to 3 leave the type
                // unchanged and do not notify the host.
                switch (position) {
                    case 0:
                        mCurrentChatType = 100;
                        setTabsStatus();
                        break;
                    case 1:
                        mCurrentChatType = 101;
                        new_message_imageview.setVisibility(View.GONE);
                        setTabsStatus();
                        break;
                    case 2:
                        mCurrentChatType = 102;
                        setTabsStatus();
                        break;
                    case 3:
                        mCurrentChatType = 103;
                        setTabsStatus();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    /**
     * item is a pager position, 0 to 3.
     */
    public void setViewPageItem(int item) {
        mChatRoomPager.setCurrentItem(item);
    }

    /**
     * Can be called from any thread, since the message is handled later on the main thread. When
     * what is 2, obj must be an ArrayList or the cast there fails.
     */
    public void setHandlerMessage(int what, Object obj) {
        Message mMessage = new Message();
        mMessage.what = what;
        mMessage.obj = obj;
        mHandler.sendMessage(mMessage);
    }

    /**
     * These forwarding methods act only if the target fragment already exists. A call made earlier
     * is lost, not queued.
     */
    public void initAudienceList(ArrayList<String> userIds) {
        if (mUyiAudienceFragment != null) {
            mUyiAudienceFragment.initAudienceList(userIds);
        }
    }

    public int getCurrentChatType() {
        return mCurrentChatType;
    }

    public void setPublicMessageList(LinkedBlockingQueue<String> publicmessages) {
        if (mUyiPublicChatFragment != null) {
            mUyiPublicChatFragment.setPublicMessageList(publicmessages);
        }
    }

    public void setPrivateMessageList(LinkedBlockingQueue<String> privatemsgs) {
        if (mUyiPrivateChatFragment != null) {
            mUyiPrivateChatFragment.setPrivateMessageList(privatemsgs);
        }
    }

    /**
     * Only stored on the audience adapter; the shown count changes on the next what 2 message,
     * which reads it.
     */
    public void setFakeUserCount(int fakeUserCount) {
        if (mUyiAudienceFragment != null) {
            ChatRoomAudienceAdapter mChatRoomAudienceAdapter = mUyiAudienceFragment.mChatRoomAudienceAdapter;
            if (mChatRoomAudienceAdapter != null) {
                mChatRoomAudienceAdapter.setFakeUserCount(fakeUserCount);
            }
        }

    }

    /**
     * Null or empty ids are ignored.
     */
    public void setGuardianCount(String guaid) {
        if (!TextUtils.isEmpty(guaid)) {
            if (mUyiAudienceFragment != null) {
                mUyiAudienceFragment.setGuardianCount(guaid);
            }
        }

    }

    public boolean isShowMessage() {
        return isShowMessage;
    }

    /**
     * The flag is stored only when the public fragment exists. If the call is dropped,
     * isShowMessage keeps its old value.
     */
    public void setShowMessage(boolean isShowMessage) {
        if (mUyiPublicChatFragment != null) {
            this.isShowMessage = isShowMessage;
            mUyiPublicChatFragment.setShowMessage(isShowMessage);
        }
    }

    /**
     * Four fixed pages titled from CHATROOM_TITLES. getItem and instantiateItem both write the
     * outer class's fragment fields.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        String[] CHATROOM_TITLES = {
                mActivity.getString(R.string.chatroom_publicchat),
                mActivity.getString(R.string.chatroom_privatechat),
                mActivity.getString(R.string.chatroom_devote),
                mActivity.getString(R.string.chatroom_audience)
        };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CHATROOM_TITLES[position];
        }

        @Override
        public int getCount() {
            return CHATROOM_TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The instanceof chain is keyed on fragment type, not position, so it matches
            // whichever fragment the FragmentManager returns for this slot.
            Object item = super.instantiateItem(container, position);
            if (item instanceof UyiPublicChatFragment) {
                mUyiPublicChatFragment = (UyiPublicChatFragment) item;
            } else if (item instanceof UyiPrivateChatFragment) {
                mUyiPrivateChatFragment = (UyiPrivateChatFragment) item;
            } else if (item instanceof UyiDevoteFragment) {
                mUyiDevoteFragment = (UyiDevoteFragment) item;
            } else if (item instanceof UyiAudienceFragment) {
                mUyiAudienceFragment = (UyiAudienceFragment) item;
            }
            return item;
        }

        /**
         * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
         * that position; fragments restored by the FragmentManager are assigned in instantiateItem.
         */
        @Override
        public Fragment getItem(int position) {
            // Only the private chat fragment is given a reference to this ChatroomTabsLogic.
            if (position == 0) {
                mUyiPublicChatFragment = new UyiPublicChatFragment(
                        mLoginEntity, mChatroomRs, mCallBack);
                return mUyiPublicChatFragment;
            } else if (position == 1) {
                mUyiPrivateChatFragment = new UyiPrivateChatFragment(
                        ChatroomTabsLogic.this, mLoginEntity, mChatroomRs,
                        mCallBack);
                return mUyiPrivateChatFragment;
            } else if (position == 2) {
                mUyiDevoteFragment = new UyiDevoteFragment(
                        mLoginEntity, mChatroomRs);
                return mUyiDevoteFragment;
            } else {
                // Any position from 3 up yields an audience fragment; getCount limits positions to
                // 0 to 3.
                mUyiAudienceFragment = new UyiAudienceFragment(
                        mLoginEntity, mChatroomRs, mCallBack);
                return mUyiAudienceFragment;
            }
        }

    }

    /**
     * Passes true to isShowUnRegLogin when no LoginEntity was given, false otherwise, then passes
     * the current chat type to switchClickType. Any other host type gets neither call.
     */
    private void setTabsStatus() {
        if (mActivity instanceof ChatroomActivity) {
            if (mLoginEntity != null) {
                ((ChatroomActivity) mActivity).isShowUnRegLogin(false);
            } else {
                ((ChatroomActivity) mActivity).isShowUnRegLogin(true);
            }
            ((ChatroomActivity) mActivity).switchClickType(mCurrentChatType);
        } else if (mActivity instanceof ChatroomSeparateActivity) {
            if (mLoginEntity != null) {
                ((ChatroomSeparateActivity) mActivity).isShowUnRegLogin(false);
            } else {
                ((ChatroomSeparateActivity) mActivity).isShowUnRegLogin(true);
            }
            ((ChatroomSeparateActivity) mActivity).switchClickType(mCurrentChatType);
        } else if (mActivity instanceof GameroomActivity) {
            if (mLoginEntity != null) {
                ((GameroomActivity) mActivity).isShowUnRegLogin(false);
            } else {
                ((GameroomActivity) mActivity).isShowUnRegLogin(true);
            }
            ((GameroomActivity) mActivity)
                    .switchClickType(mCurrentChatType);
        }
    }
}
