/*
 * Shows a user profile screen, either the signed-in user's own profile or another user's, and lets
 * the viewer edit, follow, unfollow, message or enter that user's live room. Each onResume reloads
 * the stored login record and resolves the "friendid" extra into friendid and isPersonalInfo. It
 * then picks the visible layout and pager tabs in initState, shows any cached database copy in
 * initInfoData, and asks the server for fresh data through HttpMessage. The reply comes back to
 * handler as message 10097, which saves it and redraws the views and the achievement fragment.
 * initWidget must run before initState, and isPersonalInfoMethod before both initState and
 * initInfoData, because later steps read the holder views, friendid and isPersonalInfo set by
 * earlier ones.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.fragment.AchievementFragment;
import com.pritero.showvideo.fragment.PrivilegeFragment;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAttentionManageLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.CircleImageView;
import com.pritero.showvideo.view.PagerSlidingTabStrip;
import com.pritero.showvideo.view.YourScrollableViewPager;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

/**
 * 用户信息
 */
public class MainMyInfoActivity extends MyMainAcitvity implements AchievementFragment.AchievementCallBack,
        PrivilegeFragment.PrivilegeFragmentCallBack {

    /**
     * Set on every onResume by isPersonalInfoMethod. It is read by initState, getUserinfo,
     * addAttentionHandler, onClick and MyPagerAdapter.getItem, so it must be set before any of
     * them runs.
     */
    private boolean isPersonalInfo = false;// true为自己的信息，false为别人的用户信息

    /**
     * Request code used when opening UserinfoModifyActivity. onActivityResult passes every code
     * except 1000 on to uploadImage, so a RESULT_OK reply under this code reaches resultPhoto as
     * well.
     */
    private int requestcode = 3;
    private TextView titleTextView; // 标题

    private Button leftButton;// 左边按钮-返回
    private RelativeLayout top_layout;
    /**
     * Reloaded from the database on each onResume. Null means nobody is signed in, and most
     * branches in initState, getUserinfo and onClick key on that.
     */
    private LoginEntity loginEntity;// 登录者信息
    private LoginService loginService;
    /**
     * Holds the user being viewed. It is filled from the local cache in initInfoData and replaced
     * by the server reply in handler, and the follow and unfollow callbacks change its relation
     * field in place before saving it.
     */
    private FriendInfoEntity friendInfoEntity;
    private FriendInfoService friendInfoService;
    private UploadImage uploadImage;
    private MyApplication myApplication;
    private MyDialog myDialog;
    private UserInfoHolder userInfoHolder;
    /**
     * Id of the profile being shown. An empty string means there is no one to show: nobody is
     * signed in and no extra was passed. In that case initState shows the sign-in prompt and
     * initInfoData makes no request.
     */
    private String friendid = "";
    /**
     * Receives the result of uploadImage.resultPhoto. It is cleared first so that a call that
     * throws leaves null rather than an earlier image.
     */
    private Bitmap bitmap = null;// 图片
    /**
     * Set by setRoomisonline, and only on the other-user path. onClick reads it to choose between
     * entering the live room and showing a not-live toast.
     */
    private boolean isOnline = false;// 是否在线
    /**
     * Set true when a follow or unfollow request starts and cleared in its callback. A second tap
     * while a request is pending still flips the button image, because the image changes before
     * this check, but it sends no second request.
     */
    private boolean isAddFriend = false;// 是否关注好友,防止重复点击
    private SharePreferenceSave mSave;
    /**
     * Both fields stay null until MyPagerAdapter.getItem builds the fragment, which is why every
     * use below checks for null first.
     */
    private Fragment mAchievementFragment, mPrivilegeFragment;
    /**
     * Tab titles for the pager. The array length is the adapter's page count (one or two), so
     * initState must assign it before it creates the adapter.
     */
    private String mViewpagerItems[];

    /**
     * The handler is created while the activity is being constructed, which happens on the main
     * thread, so it is bound to the main looper and its callback may touch views directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 10097 is handled; it is the code getUserinfo passes to HttpMessage.
            switch (msg.what) {
                case 10097:// 获取用户信息
                    // The reply arrives as a Parcelable under the key "result", and only a result
                    // field equal to "1" is treated as success. Any other reply skips straight to
                    // closing the dialog.
                    GetUserInfoRs getUserInfoRs = (GetUserInfoRs) msg.getData().getParcelable("result");
                    if (getUserInfoRs != null && "1".equals(getUserInfoRs.result)) {
                        ArrayList<UserInfoRsEntity> userInfoRsEntityList = getUserInfoRs.list;
                        UserInfoRsEntity userInfoRsEntity = null;
                        // Only the first list entry is used. With a null or empty list the entity
                        // stays null, fails the own-profile test below and is passed into
                        // friendInfoTransform.
                        if (userInfoRsEntityList != null && userInfoRsEntityList.size() > 0) {
                            userInfoRsEntity = userInfoRsEntityList.get(0);
                        }
                        // Whether the reply is the user's own data is decided by comparing the
                        // returned userid with the signed-in userid, not by isPersonalInfo.
                        if (loginEntity != null && userInfoRsEntity != null
                                && userInfoRsEntity.userid.equals(loginEntity.userid)) {// 自己的信息
                            // These start empty and stay empty unless a stored userid exists.
                            // Either way they are passed with the reply into userTransform to
                            // build the new login record.
                            String userid = "";
                            String password = "";
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                userid = loginEntity.userid;
                                password = loginEntity.password;
                            }
                            LoginEntity newLoginEntity = CommonData.getInstance().userTransform(userInfoRsEntity, userid, password);
                            // The record is saved before it is displayed. The loginEntity field
                            // itself is not reassigned here; it is next refreshed from the
                            // database in onResume.
                            loginService.saveOrUpdateLoginInfo(newLoginEntity);
                            initLoginEntityData(newLoginEntity);
                            // The fragment is only refreshed if the pager has already created it.
                            if (mAchievementFragment != null) {
                                ((AchievementFragment) mAchievementFragment).initLoginEntityData(newLoginEntity);
                            }
                            // Marks on the application object that user info has been fetched.
                            myApplication.setGetUserInfo(true);
                            // Tells the static callback on GroupFragmentMainActivity, if one is
                            // registered, with arguments true, "2" and null.
                            if (GroupFragmentMainActivity.mCallback != null) {
                                GroupFragmentMainActivity.mCallback.commonCallback(true, "2", null);
                            }
                        } else {// 好友信息
                            String loginUserid = "";
                            if (loginEntity != null) {
                                loginUserid = loginEntity.userid;
                            }
                            friendInfoEntity = CommonData.getInstance().friendInfoTransform(userInfoRsEntity, loginUserid);
                            if (friendInfoEntity != null) {
                                // The friend record is written to the database only when someone
                                // is signed in, which gives it a my-side id. A guest viewer still
                                // sees the data on screen.
                                if (!TextUtils.isEmpty(loginUserid)) {
                                    friendInfoService.save(friendInfoEntity);
                                }
                                initFriendInfoData(friendInfoEntity);
                                if (mAchievementFragment != null) {
                                    ((AchievementFragment) mAchievementFragment).initFriendInfoData(friendInfoEntity);
                                }
                            }
                        }
                    }
                    // Runs for every 10097 reply, including failed ones. The progress dialog it
                    // closes is opened only on the other-user path of getUserinfo.
                    myDialog.closeProgressDialog("CLOSE_DIALOG");
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback; it does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. All other setup lives in onResume, so coming back to this
        // screen, for example after signing in from the prompt, rebuilds services, login state,
        // the adapter and the server request.
        setContentView(R.layout.activity_myinfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginService = new LoginService();
        myApplication = (MyApplication) getApplication();
        // Registers this activity as the current one on the application object on every resume.
        myApplication.setActivity(this);
        // 图片
        uploadImage = new UploadImage(this);
        myDialog = MyDialog.getInstance();
        friendInfoService = new FriendInfoService();

        // The preferences helper is created once, unlike the services above, which are rebuilt on
        // each resume.
        if (mSave == null) {
            mSave = new SharePreferenceSave(this);
        }

        // 登录者信息
        loginEntity = DB_CommonData.getLoginInfo(this);

        // Order matters here. initWidget fills userInfoHolder, isPersonalInfoMethod needs
        // loginEntity loaded just above, and initState and initInfoData read both results.
        initWidget();

        // 是否是自己用户信息的逻辑
        isPersonalInfo = isPersonalInfoMethod();
        initState();
        initInfoData();
    }

    /**
     * Returns the display width in pixels from DisplayMetrics. initWidget uses it to make the
     * header two thirds as tall as the screen is wide, e.g. 1080 px wide gives 720 px tall.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    private void initWidget() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.main_act_bottom_tab_me));
        leftButton = (Button) findViewById(R.id.leftBtn);
        // The title bar's back button stays hidden. The holder's leftBtn, set up in initState, is
        // the back button on profile pages.
        leftButton.setVisibility(View.GONE);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        if (userInfoHolder == null)
            userInfoHolder = new UserInfoHolder();
        userInfoHolder.nomalNumberTextView = (TextView) findViewById(R.id.userinfo_nomal_number_tv);

        userInfoHolder.leftBtn = (Button) findViewById(R.id.myinfo_leftBtn);
        userInfoHolder.rightBtn = (Button) findViewById(R.id.myinfo_rightBtn);
        // The right button stays hidden until addAttentionHandler shows it once data has been
        // displayed. The editor image set below is its look on the user's own profile.
        userInfoHolder.rightBtn.setVisibility(View.GONE);

        // 默认编辑按钮图片
        userInfoHolder.rightBtn.setBackgroundResource(R.drawable.userinfo_editor);
        // Clicks on this button and the other views registered here go to this activity's onClick.
        userInfoHolder.rightBtn.setOnClickListener(this);

        userInfoHolder.userinfo_header_imageview = (CircleImageView) findViewById(R.id.userinfo_header_imageview);
        userInfoHolder.myinfo_head_layout = (RelativeLayout) findViewById(R.id.myinfo_head_layout);// 头像层

        userInfoHolder.myinfo_containviewpager_layout = (FrameLayout) findViewById(R.id.myinfo_containviewpager_layout);

        int screenWidth = getScreenWidth();
        // The header is rebuilt with LinearLayout params, width matching the parent and height at
        // two thirds of the screen width. The params type assumes the header sits in a
        // LinearLayout.
        userInfoHolder.myinfo_head_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 2 / 3));

        userInfoHolder.myinfo_unlogin_scrollview = (ScrollView) findViewById(R.id.myinfo_unlogin_scrollview);// 未登陆界面
        userInfoHolder.myinfo_login_scrollview = (ScrollView) findViewById(R.id.myinfo_login_layout);// 主界面

        userInfoHolder.user_reg_submit = (Button) findViewById(R.id.user_reg_submit);
        userInfoHolder.user_reg_submit.setOnClickListener(this);
        userInfoHolder.user_login = (Button) findViewById(R.id.user_login);
        userInfoHolder.user_login.setOnClickListener(this);

        // 会员呢称级别-昵称图标
        userInfoHolder.rankingtype_layout = (LinearLayout) findViewById(R.id.rankingtype_layout);
        // 用户名
        userInfoHolder.userinfo_name_textview = (TextView) findViewById(R.id.userinfo_name_textview);
        // 年龄
        userInfoHolder.userinfo_age_textview = (TextView) findViewById(R.id.userinfo_age_textview);
        // 地址
        userInfoHolder.userinfo_address_textview = (TextView) findViewById(R.id.userinfo_address_textview);

        // 关注数
        userInfoHolder.userinfo_attentioncount_textview = (TextView) findViewById(R.id.myinfo_attention_tv);
        // 粉丝数
        userInfoHolder.userinfo_fensicount_textview = (TextView) findViewById(R.id.myinfo_fans_tv);

        userInfoHolder.myinfo_fans_fans_layout = (LinearLayout) findViewById(R.id.myinfo_fans_fans_layout);
        userInfoHolder.myinfo_fans_fans_layout.setOnClickListener(this);
        userInfoHolder.myinfo_fans_attention_layout = (LinearLayout) findViewById(R.id.myinfo_fans_attention_layout);
        userInfoHolder.myinfo_fans_attention_layout.setOnClickListener(this);

        userInfoHolder.userinfo_vipidentity_imageview = (ImageView) findViewById(R.id.userinfo_vipidentity_imageview);
        userInfoHolder.myinfo_agdailyreward_layout = (LinearLayout) findViewById(R.id.myinfo_agdailyreward_layout);
        userInfoHolder.myinfo_agdailyreward_layout.setOnClickListener(this);
        userInfoHolder.armygroup_new_textview = (TextView) findViewById(R.id.armygroup_new_textview);
        userInfoHolder.armygroup_getreward_textview = (TextView) findViewById(R.id.armygroup_getreward_textview);
        userInfoHolder.userinfo_buycar_imageview = (ImageView) findViewById(R.id.userinfo_buycar_imageview);

        // 靓号
        userInfoHolder.pretty_layout = (LinearLayout) findViewById(R.id.myinfo_pretty_layout);
        userInfoHolder.prettyname_textview = (TextView) findViewById(R.id.myinfo_prettyname_textview);
        userInfoHolder.prettyid_textview = (TextView) findViewById(R.id.myinfo_prettyid_textview);

        userInfoHolder.mRankingListTabs = (PagerSlidingTabStrip) findViewById(R.id.rankinglist_pageslidingtab);
        userInfoHolder.mMyInfoPager = (YourScrollableViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is above the most pages this pager ever has (two), so once built, neither
        // fragment is destroyed while the pager is swiped.
        userInfoHolder.mMyInfoPager.setOffscreenPageLimit(4);
        userInfoHolder.mRankingListTabs.setViewPager(userInfoHolder.mMyInfoPager);
        // Page changes are watched through the tab strip, which has been bound to the pager just
        // above.
        userInfoHolder.mRankingListTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the first page turns pager swiping off. Nothing here turns it back on;
                // only viewFocusChange, called by a fragment, does that.
                if(position == 0){
                    userInfoHolder.mMyInfoPager.setCanScroll(false);
                }
                if (mAchievementFragment != null)// 防止空指针
                    ((AchievementFragment) mAchievementFragment).changeLayoutHeight(2);// 重新计算ViewPager高度
                // The privilege fragment loads its data only when its tab is selected.
                if (position == 1 && mPrivilegeFragment != null) {
                    ((PrivilegeFragment) mPrivilegeFragment).initData();
                }
            }
        });

        userInfoHolder.mArchimentView = (TextView) findViewById(R.id.rakinglist1_textview);
        userInfoHolder.mArchimentView.setText(getString(R.string.userinfo_res_achievement2));

        userInfoHolder.mPrivilegeView = (TextView) findViewById(R.id.rakinglist2_textview);
        userInfoHolder.mPrivilegeView.setText(getString(R.string.userinfo_res_privilege));
    }

    /**
     * Chooses one of three layouts. With nobody signed in and no friendid it shows the register
     * and sign-in prompt. With nobody signed in but a friendid it shows a read-only profile with a
     * back button and one achievement tab. When signed in it shows the profile with two tabs on
     * the user's own page and one tab plus a back button otherwise.
     */
    private void initState() {
        if (loginEntity == null) {// 未登陆
            if (TextUtils.isEmpty(friendid)) {
                userInfoHolder.myinfo_unlogin_scrollview.setVisibility(View.VISIBLE);
                userInfoHolder.myinfo_login_scrollview.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.main_act_bottom_tab_me));
                userInfoHolder.pretty_layout.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                top_layout.setBackgroundResource(R.color.top_bg);
            } else {
                // The top bar is hidden because the profile layout has its own back and action
                // buttons.
                top_layout.setVisibility(View.GONE);
                userInfoHolder.myinfo_login_scrollview.setVisibility(View.VISIBLE);
                userInfoHolder.myinfo_unlogin_scrollview.setVisibility(View.GONE);
                userInfoHolder.leftBtn.setVisibility(View.VISIBLE);
                userInfoHolder.leftBtn.setBackgroundResource(R.drawable.top_btn_back);
                userInfoHolder.leftBtn.setOnClickListener(this);
                userInfoHolder.mRankingListTabs.setVisibility(View.GONE);

                // With one title the tab strip is hidden and the pager holds only the achievement
                // page.
                mViewpagerItems = new String[]{getString(R.string.userinfo_res_achievement2)};
                userInfoHolder.mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                userInfoHolder.mMyInfoPager.setAdapter(userInfoHolder.mMyPagerAdapter);
            }
        } else {// 已登陆
            top_layout.setVisibility(View.GONE);
            userInfoHolder.myinfo_login_scrollview.setVisibility(View.VISIBLE);
            userInfoHolder.myinfo_unlogin_scrollview.setVisibility(View.GONE);
            if (isPersonalInfo) {
                userInfoHolder.leftBtn.setVisibility(View.GONE);
                userInfoHolder.mRankingListTabs.setVisibility(View.VISIBLE);

                // Only the user's own profile gets the second, privilege tab.
                mViewpagerItems = new String[]{getString(R.string.userinfo_res_achievement2), getString(R.string.userinfo_res_privilege)};
            } else {
                userInfoHolder.leftBtn.setVisibility(View.VISIBLE);
                userInfoHolder.leftBtn.setBackgroundResource(R.drawable.top_btn_back);
                userInfoHolder.leftBtn.setOnClickListener(this);
                userInfoHolder.mRankingListTabs.setVisibility(View.GONE);

                mViewpagerItems = new String[]{getString(R.string.userinfo_res_achievement2)};
            }
            // A new adapter is set on each resume, so the page count always matches the current
            // mViewpagerItems.
            userInfoHolder.mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            userInfoHolder.mMyInfoPager.setAdapter(userInfoHolder.mMyPagerAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 是否是自己的用户信息的逻辑
     */
    private boolean isPersonalInfoMethod() {
        // Resolves the "friendid" extra against the signed-in user and returns whether the page is
        // the user's own. Signed in as "100": an extra of "100" gives true; "200" gives false with
        // friendid "200"; no extra gives friendid "100" and true. Not signed in: an extra keeps
        // its value and gives false; no extra gives "" and false.
        boolean flag = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendid = bundle.getString("friendid");
            if (!KOStringUtil.getInstance().isNull(friendid)) {
                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                    if (friendid.equals(loginEntity.userid)) {
                        flag = true;
                        // Sets friendid to the signed-in id, which already equals the extra at
                        // this point.
                        friendid = loginEntity.userid;
                    }
                }
            } else if (loginEntity != null) {
                friendid = loginEntity.userid;
                flag = true;
            } else {
                friendid = "";
            }
        } else {
            if (loginEntity != null) {
                friendid = loginEntity.userid;
                flag = true;
            } else {
                friendid = "";
            }
        }
        return flag;
    }

    /**
     * 获取信息
     */
    public void getUserinfo() {
        // Builds one request in two ways. For another user's profile it uses type "2", shows a
        // progress dialog and always sends. For the user's own profile it uses type "1" and sends
        // only when a signed-in userid exists. A missing userid or friendid is sent as "-1".
        GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
        if (!isPersonalInfo) {// 好友用户信息
            if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
                getUserInfoRq.userid = loginEntity.userid;
            } else {
                getUserInfoRq.userid = "-1";
            }
            if (!TextUtils.isEmpty(friendid)) {
                getUserInfoRq.friendid = friendid;
            } else {
                getUserInfoRq.friendid = "-1";
            }
            getUserInfoRq.type = "2";
            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;// 版本号
            getUserInfoRq.channelID = LocalInformation.getChannelId(this);// 渠道号
            // The progress dialog is opened only on this path; handler closes it when the 10097
            // reply arrives.
            if (!isPersonalInfo)
                myDialog.getProgressDialog(this, null);
            // The reply is delivered to handler as a message with code 10097.
            new HttpMessage(handler, 10097, getUserInfoRq);
        } else {// 自己的用户信息
            if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
                getUserInfoRq.userid = loginEntity.userid;
            } else {
                getUserInfoRq.userid = "-1";
            }
            if (!TextUtils.isEmpty(friendid)) {
                getUserInfoRq.friendid = friendid;
            } else {
                getUserInfoRq.friendid = "-1";
            }
            getUserInfoRq.type = "1";
            getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;// 版本号
            getUserInfoRq.channelID = LocalInformation.getChannelId(this);// 渠道号
            // With no signed-in userid, no request is sent and nothing is shown.
            if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid))
                new HttpMessage(handler, 10097, getUserInfoRq);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of the back key finishes the activity and reports the key as not
        // handled. Repeat events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// BACK
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends a follow request (1010) or an unfollow request (1011) through UyiAttentionManageLogic.
     * The button image switches to the expected end state first. On success the callback saves the
     * new relation and confirms with a toast; on failure it switches the image back.
     * friendInfoEntity must be non-null, since its ids are read when the call is made.
     */
    public void httpRequest(int httprequest) {
        switch (httprequest) {
            case 1010:// 添加关注关系
                setCancelAttentionStatus();
                if (!isAddFriend) {
                    isAddFriend = true;
                    UyiAttentionManageLogic.getIntance(this).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

                        @Override
                        public void addAttentionResult(boolean operationType) {
                            if (operationType) {
                                // After a successful follow the relation becomes 1, one of the two
                                // values that addAttentionHandler and onClick treat as already
                                // following.
                                friendInfoEntity.relation = 1;
                                friendInfoService.saveSingleFriendInfo(friendInfoEntity, 1);
                                setCancelAttentionStatus();
                                myDialog.getToast(MainMyInfoActivity.this, getString(R.string.userinfo_res_attention_success));
                                try {
                                    // Sends the followed user a message built from a string
                                    // resource, the follower's username and the current time, with
                                    // the final argument "1". An XMPPException is swallowed, so
                                    // the follow still counts as done.
                                    RqLogic.getInstance().sendPacketResults(MainMyInfoActivity.this, friendInfoEntity.userid, String.format(getString(R.string.userinfo_res_attentionme), loginEntity.username), CommonData.getInstance().getMsgTime(Long.valueOf(System.currentTimeMillis())), "1");
                                } catch (XMPPException e) {

                                }
                            } else {
                                setAddAttentionStatus();
                                myDialog.getToast(MainMyInfoActivity.this, getString(R.string.userinfo_res_attention_fail));
                            }
                            // Cleared on both the success and failure paths so the next tap can
                            // send a request.
                            isAddFriend = false;
                        }
                    }, 1010, friendInfoEntity.my_id, friendInfoEntity.friend_id);
                }
                break;
            case 1011:// 取消关注
                setAddAttentionStatus();
                if (!isAddFriend) {
                    isAddFriend = true;
                    UyiAttentionManageLogic.getIntance(this).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

                        @Override
                        public void addAttentionResult(boolean operationType) {
                            if (operationType) {
                                // After unfollowing, a relation of 2 becomes 0 and 1 becomes 6.
                                // Any other value is left as it is, and the record is updated
                                // either way.
                                if (friendInfoEntity.relation == 2) {
                                    friendInfoEntity.relation = 0;
                                } else if (friendInfoEntity.relation == 1) {
                                    friendInfoEntity.relation = 6;
                                }
                                friendInfoService.update(friendInfoEntity);
                                setAddAttentionStatus();
                                myDialog.getToast(MainMyInfoActivity.this, getString(R.string.userinfo_res_cancelattention_success));
                            } else {
                                setCancelAttentionStatus();
                                myDialog.getToast(MainMyInfoActivity.this, getString(R.string.userinfo_res_cancelattention_fail));
                            }
                            // As in the follow callback, this reopens the button for new requests
                            // whatever the result.
                            isAddFriend = false;
                        }
                    }, 1011, friendInfoEntity.my_id, friendInfoEntity.friend_id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled. Every request code except 1000 is passed to
        // uploadImage.resultPhoto, and any exception from it shows an image upload error toast.
        if (resultCode == RESULT_OK) {
            if (requestCode != 1000) {
                try {
                    bitmap = null;
                    bitmap = uploadImage.resultPhoto(requestCode, data);
                } catch (Exception e) {
                    if (requestCode != 1000)
                        myDialog.getToast(this, getString(R.string.error_image_upload));
                }

            }
        }
    }

    /**
     * 关注处理
     */
    private void addAttentionHandler() {
        // Shows the right button for the user's own page, keeping the editor image set in
        // initWidget. For another user it is hidden when nobody is signed in; otherwise a relation
        // of 1 or 2 shows the unfollow image and any other value shows the follow image. It reads
        // the friendInfoEntity field, which callers assign before calling in.
        if (isPersonalInfo) {
            userInfoHolder.rightBtn.setVisibility(View.VISIBLE);
        } else {
            if (loginEntity == null) {
                userInfoHolder.rightBtn.setVisibility(View.GONE);
            } else {
                userInfoHolder.rightBtn.setVisibility(View.VISIBLE);
                // 有关系
                if (friendInfoEntity.relation == 1 || friendInfoEntity.relation == 2) {
                    setCancelAttentionStatus();
                } else {// 无关系
                    setAddAttentionStatus();

                }
            }
        }
    }

    /**
     * 添加关注状态
     */
    private void setAddAttentionStatus() {
        userInfoHolder.rightBtn.setBackgroundResource(R.drawable.add_attention_img);
    }

    /**
     * 取消关注状态
     */
    private void setCancelAttentionStatus() {
        userInfoHolder.rightBtn.setBackgroundResource(R.drawable.cancel_attention_img);
    }

    /**
     * 登录者的信息
     *
     * @param loginEntity
     */
    private void initLoginEntityData(LoginEntity loginEntity) {

        // ID号
        userInfoHolder.nomalNumberTextView.setText("ID:" + loginEntity.userid);
        // 名称
        userInfoHolder.userinfo_name_textview.setText(loginEntity.username);
        // 头像
        setHeaderImageView(loginEntity.headiconurl, loginEntity.sex);
        // 年龄
        setUserAge(loginEntity.age);
        // 性别背景
        setAgeBg(loginEntity.sex);
        // 地址
        setUserAddress(loginEntity.address);
        // 身份
        setUserRole(loginEntity.role);
        // 关注处理
        addAttentionHandler();

        if (!TextUtils.isEmpty(loginEntity.attentioncount)) {
            userInfoHolder.userinfo_attentioncount_textview.setText(loginEntity.attentioncount);
        }
        if (!TextUtils.isEmpty(loginEntity.fanscount)) {
            userInfoHolder.userinfo_fensicount_textview.setText(loginEntity.fanscount);
        }

        // 会员等级，经验等级
        RankingTypeLogic.getInstance(this).getRankingMark(userInfoHolder.rankingtype_layout, loginEntity.medalmark, DipUtils.dip2px(this, 30.0f));

        // 军团相关信息
        handlerLoginEntityAGInfo(loginEntity);

        // 特权层
        setLoginEntityPrivilege(loginEntity);
    }

    /**
     * 好友信息
     *
     * @param friendInfoEntity
     */
    private void initFriendInfoData(FriendInfoEntity friendInfoEntity) {
        // ID号
        userInfoHolder.nomalNumberTextView.setText("ID:" + friendInfoEntity.userid);
        // 名称
        userInfoHolder.userinfo_name_textview.setText(friendInfoEntity.username);
        // 头像
        setHeaderImageView(friendInfoEntity.headiconurl, friendInfoEntity.sex);
        // 年龄
        setUserAge(friendInfoEntity.age);
        // 性别背景
        setAgeBg(friendInfoEntity.sex);
        // 地址
        setUserAddress(friendInfoEntity.address);
        // 关注处理
        addAttentionHandler();
        // 身份
        setUserRole(friendInfoEntity.role);

        // For another user the reward row becomes a live-status indicator, which onClick reads
        // through isOnline.
        setRoomisonline(friendInfoEntity.roomisonline);

        if (!TextUtils.isEmpty(friendInfoEntity.attentioncount)) {
            userInfoHolder.userinfo_attentioncount_textview.setText(friendInfoEntity.attentioncount);
        }
        if (!TextUtils.isEmpty(friendInfoEntity.fanscount)) {
            userInfoHolder.userinfo_fensicount_textview.setText(friendInfoEntity.fanscount);
        }

        // 会员等级，经验等级
        RankingTypeLogic.getInstance(this).getRankingMark(userInfoHolder.rankingtype_layout, friendInfoEntity.medalmark, DipUtils.dip2px(this, 30.0f));

        // 靓号
        if (!TextUtils.isEmpty(friendInfoEntity.prettycode)) {
            // The -1 limit keeps trailing empty parts, and more than three parts are needed to
            // show a special ID. "A-B-C-D" shows name "A" and ID "B"; "A-B-C-" splits into four
            // parts and is also shown; "A-B-C" gives three parts and the normal ID is shown
            // instead.
            String[] mPrettyCodes = friendInfoEntity.prettycode.split("-", -1);
            if (mPrettyCodes.length > 3) {
                userInfoHolder.pretty_layout.setVisibility(View.VISIBLE);
                userInfoHolder.nomalNumberTextView.setVisibility(View.GONE);
                userInfoHolder.prettyname_textview.setText(mPrettyCodes[0]);
                userInfoHolder.prettyid_textview.setText(mPrettyCodes[1]);
            } else {
                userInfoHolder.pretty_layout.setVisibility(View.GONE);
                userInfoHolder.nomalNumberTextView.setVisibility(View.VISIBLE);
            }
        } else {
            userInfoHolder.pretty_layout.setVisibility(View.GONE);
            userInfoHolder.nomalNumberTextView.setVisibility(View.VISIBLE);
        }

        // 座驾
        if (!TextUtils.isEmpty(friendInfoEntity.carimage)) {
            userInfoHolder.userinfo_buycar_imageview.setVisibility(View.VISIBLE);
            // Loads the car image asynchronously with the shared loader and options. Only a
            // finished load changes the view.
            mImageLoader.displayImage(friendInfoEntity.carimage, userInfoHolder.userinfo_buycar_imageview, mOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String paramString, View paramView) {
                }

                @Override
                public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                }

                @Override
                public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
                    // The source image is cleared and the bitmap is set as the background, so it
                    // is stretched to the view's bounds.
                    userInfoHolder.userinfo_buycar_imageview.setImageBitmap(null);
                    userInfoHolder.userinfo_buycar_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), paramBitmap));

                }

                @Override
                public void onLoadingCancelled(String paramString, View paramView) {
                }
            });
        }

    }

    /**
     * 头像
     *
     * @param headiconurl
     * @param sex
     */
    private void setHeaderImageView(final String headiconurl, final String sex) {
        // An empty URL shows the default avatar for the gender. Otherwise the default is shown
        // when loading starts and replaced by the bitmap when it finishes. A failed or cancelled
        // load leaves the default in place.
        if (!TextUtils.isEmpty(headiconurl)) {
            mImageLoader.displayImage(headiconurl, userInfoHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String paramString, View paramView) {
                    setDefaultHeaderIcon(sex, userInfoHolder.userinfo_header_imageview);
                }

                @Override
                public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                }

                @Override
                public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
                    // The background is cleared so only the loaded bitmap shows inside the
                    // circular view.
                    userInfoHolder.userinfo_header_imageview.setBackgroundDrawable(null);
                    userInfoHolder.userinfo_header_imageview.setImageBitmap(paramBitmap);
                }

                @Override
                public void onLoadingCancelled(String paramString, View paramView) {
                }
            });
        } else {
            setDefaultHeaderIcon(sex, userInfoHolder.userinfo_header_imageview);
        }
    }

    /**
     * 年龄
     *
     * @param age
     */
    private void setUserAge(String age) {
        // A missing age is shown as "0" rather than leaving the previous value.
        if (!TextUtils.isEmpty(age)) {
            userInfoHolder.userinfo_age_textview.setText(age);
        } else {
            userInfoHolder.userinfo_age_textview.setText("0");
        }
    }

    /**
     * 性别背景
     */
    private void setAgeBg(String sex) {
        // "1" and "0" each pick a background. Any other value, or an empty one, leaves the
        // previous background.
        if (!TextUtils.isEmpty(sex)) {
            if ("1".equals(sex)) {
                userInfoHolder.userinfo_age_textview.setBackgroundResource(R.drawable.userinfo_women);
            } else if ("0".equals(sex)) {
                userInfoHolder.userinfo_age_textview.setBackgroundResource(R.drawable.userinfo_man_bg);
            }
        }
    }

    /**
     * 地址
     */
    private void setUserAddress(String address) {
        // An empty address leaves whatever text the view already had.
        if (!TextUtils.isEmpty(address)) {
            userInfoHolder.userinfo_address_textview.setText(address);
        }
    }

    /**
     * 身份
     */
    private void setUserRole(String roleEntity) {
        // ChatroomUtil returns "-1" when there is no badge. Any other result is used as a drawable
        // resource id through Integer.parseInt, so it must be a decimal integer string.
        String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(roleEntity, "2", null);
        if ("-1".equals(mVIPIdentity)) {
            userInfoHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
            userInfoHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
        } else {
            userInfoHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
            userInfoHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置默认头像
     *
     * @param sex
     */
    private void setDefaultHeaderIcon(String sex, ImageView headImageview) {
        // "1" and "0" pick gender-specific defaults; anything else, including null, gets the
        // generic image.
        if ("1".equals(sex)) {
            headImageview.setImageResource(R.drawable.default_wenmen);
        } else if ("0".equals(sex)) {
            headImageview.setImageResource(R.drawable.default_men);
        } else {
            headImageview.setImageResource(R.drawable.default_showimage);
        }
    }

    /**
     * 是否直播中
     *
     * @param roomisonline 1、2为直播中，其他为离线
     */
    private void setRoomisonline(String roomisonline) {
        // First sets the row to the live look with the white chatroom-track text, then adjusts it
        // below. "1" shows the online text, "2" keeps the track text, and any other value marks
        // the user offline with the reward background. isOnline is true only for "1" or "2".
        findViewById(R.id.getdailyreward_layout).setVisibility(View.VISIBLE);
        userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.myinfo_online_img);
        userInfoHolder.armygroup_new_textview.setVisibility(View.GONE);
        userInfoHolder.armygroup_getreward_textview.setTextColor(getResources().getColor(R.color.white));
        userInfoHolder.armygroup_getreward_textview.setVisibility(View.VISIBLE);
        userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.userinfo_res_chatroomtrack));

        // 是否直播中
        if (!TextUtils.isEmpty(roomisonline) && ("1".equals(roomisonline) || "2".equals(roomisonline))) {
            isOnline = true;
            if ("1".equals(roomisonline)) {
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.userinfo_res_online));
            } else if ("2".equals(roomisonline)) {
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.userinfo_res_chatroomtrack));
            }
        } else {
            isOnline = false;
            userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.userinfo_res_stop_online));
            userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.getreward_img);
        }
    }

    /**
     * 军团相关信息
     */
    private void handlerLoginEntityAGInfo(LoginEntity loginEntity) {
        // Shown only when the user belongs to a group (non-empty groupid); otherwise the whole
        // reward container is hidden. isreceive values "1", "2" and "3" share one background and
        // text color and differ only in text. Any other value shows the unclaimed background, the
        // "new" badge and a different text color.
        if (!TextUtils.isEmpty(loginEntity.groupid)) {
            findViewById(R.id.getdailyreward_layout).setVisibility(View.VISIBLE);
            if ("1".equals(loginEntity.isreceive)) {
                userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.getreward_img);
                userInfoHolder.armygroup_new_textview.setVisibility(View.GONE);
                userInfoHolder.armygroup_getreward_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.armygroup_res_gettodayagvalue));
            } else if ("2".equals(loginEntity.isreceive)) {
                userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.getreward_img);
                userInfoHolder.armygroup_new_textview.setVisibility(View.GONE);
                userInfoHolder.armygroup_getreward_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.armygroup_res_todaynotagvalue));
            } else if ("3".equals(loginEntity.isreceive)) {
                userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.getreward_img);
                userInfoHolder.armygroup_new_textview.setVisibility(View.GONE);
                userInfoHolder.armygroup_getreward_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.armygroup_res_agvaluecalculate));
            } else {
                userInfoHolder.myinfo_agdailyreward_layout.setBackgroundResource(R.drawable.ungetreward_img);
                userInfoHolder.armygroup_new_textview.setVisibility(View.VISIBLE);
                userInfoHolder.armygroup_getreward_textview.setTextColor(getResources().getColor(R.color.uyi_agvalue_bg));
                userInfoHolder.armygroup_getreward_textview.setText(getString(R.string.armygroup_res_nogettodayagvalue));
            }
            userInfoHolder.myinfo_agdailyreward_layout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.getdailyreward_layout).setVisibility(View.GONE);
        }

    }

    /**
     * 当前用户特权层
     *
     * @param loginEntity
     */
    private void setLoginEntityPrivilege(final LoginEntity loginEntity) {
        // 座驾
        if (!TextUtils.isEmpty(loginEntity.carimage)) {
            // The car image follows the same load-into-background steps as on the friend path, but
            // here an empty carimage hides the image.
            userInfoHolder.userinfo_buycar_imageview.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(loginEntity.carimage, userInfoHolder.userinfo_buycar_imageview, mOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String paramString, View paramView) {
                }

                @Override
                public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
                }

                @Override
                public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
                    userInfoHolder.userinfo_buycar_imageview.setImageBitmap(null);
                    userInfoHolder.userinfo_buycar_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), paramBitmap));
                }

                @Override
                public void onLoadingCancelled(String paramString, View paramView) {
                }
            });
        } else {
            userInfoHolder.userinfo_buycar_imageview.setVisibility(View.GONE);
        }

        // 靓号
        if (!TextUtils.isEmpty(loginEntity.prettycode)) {
            // Same special-ID rule as in initFriendInfoData: more than three dash-separated parts,
            // trailing empty parts included, show part 0 as name and part 1 as ID.
            String[] mPrettyCodes = loginEntity.prettycode.split("-", -1);
            if (mPrettyCodes.length > 3) {
                userInfoHolder.pretty_layout.setVisibility(View.VISIBLE);
                userInfoHolder.nomalNumberTextView.setVisibility(View.GONE);
                userInfoHolder.prettyname_textview.setText(mPrettyCodes[0]);
                userInfoHolder.prettyid_textview.setText(mPrettyCodes[1]);
            } else {
                userInfoHolder.pretty_layout.setVisibility(View.GONE);
                userInfoHolder.nomalNumberTextView.setVisibility(View.VISIBLE);
            }
        } else {
            userInfoHolder.pretty_layout.setVisibility(View.GONE);
            userInfoHolder.nomalNumberTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化设置信息
     */
    public void initInfoData() {
        // Shows the cached copy first, the login record for the user's own page or the stored
        // friend record otherwise, then calls getUserinfo to fetch fresh data. With an empty
        // friendid nothing is shown and no request is made.
        if (!TextUtils.isEmpty(friendid)) {// 首先读取数据库信息并显示
            if (isPersonalInfo) {
                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {// 登录用户
                    initLoginEntityData(loginEntity);
                }
            } else {
                if (!KOStringUtil.getInstance().isNull(friendid)) {
                    friendInfoEntity = friendInfoService.getFriendInfo(friendid);
                    if (friendInfoEntity != null) {
                        initFriendInfoData(friendInfoEntity);
                    }
                }
            }
            // 从服务器提取用户信息
            getUserinfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The parent class handles the click first, then this switch handles this screen's view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_reg_submit:// 注册
                Intent intent = new Intent(getApplicationContext(), RegActivity.class);
                // Passes the "LoginActivity" extra to the registration screen.
                intent.putExtra("LoginActivity", "LoginActivity");
                startActivity(intent);
                break;
            case R.id.user_login:// 登陆
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.myinfo_leftBtn:// 关闭按钮
                finish();
                break;
            case R.id.myinfo_rightBtn:// 用户信息右侧按钮
                if (isPersonalInfo) {// 编辑用户信息
                    // The user's own page opens the editor for a result under requestcode 3.
                    startActivityForResult(new Intent(this, UserinfoModifyActivity.class), requestcode);
                } else {
                    if (loginEntity != null) {// 有关注关系，取消关注
                        // Relation 1 or 2 counts as already following and sends an unfollow
                        // request; any other value sends a follow request.
                        if (friendInfoEntity.relation == 1 || friendInfoEntity.relation == 2) {
                            httpRequest(1011);
                        } else {// 无关注关系
                            httpRequest(1010);
                        }
                    } else {
                        myDialog.getToast(this, getString(R.string.userinfo_res_unlogin));
                    }
                }
                break;
            case R.id.myinfo_fans_fans_layout:// 粉丝
                Intent fansIntent = new Intent(this, UserListActivity.class);
                // The list screen receives the displayed user's id, with type "0" for the fans
                // list and "1" for the following list.
                fansIntent.putExtra("friendid", friendid);
                fansIntent.putExtra("type", "0");
                startActivity(fansIntent);
                break;
            case R.id.myinfo_fans_attention_layout:// 关注
                Intent attentionIntent = new Intent(this, UserListActivity.class);
                attentionIntent.putExtra("friendid", friendid);
                attentionIntent.putExtra("type", "1");
                startActivity(attentionIntent);
                break;
            case R.id.myinfo_agdailyreward_layout:// 每日领取
                // On the user's own page this row opens the daily reward screen. For another user
                // it acts as the live button: it enters that user's room when isOnline is set and
                // friendInfoEntity is loaded, and otherwise shows a not-live toast.
                if (isPersonalInfo) {
                    startActivity(new Intent(this, UyiAgDailyRewardActivity.class));
                } else {
                    if (isOnline) {// 直播按钮
                        if (!isPersonalInfo) {
                            if (friendInfoEntity != null) {
                                ChatroomRsEntity chatroomRsEntity = CommonData.getInstance().friendinfo2ChatroomRsTransform(friendInfoEntity);
                                // The friend record is converted to a chatroom entity, which is
                                // then used both to get the ChatroomUtil instance and to enter the
                                // room.
                                ChatroomUtil.getInstance(this, chatroomRsEntity).enterChatroom(this, chatroomRsEntity, true);// 进入直播间
                            }
                        } else {
                            ChatroomRsEntity chatroomRsEntity = CommonData.getInstance().login2ChatroomRsTransform(loginEntity);
                            ChatroomUtil.getInstance(this, chatroomRsEntity).enterChatroom(this, chatroomRsEntity, true);
                        }
                    } else {
                        myDialog.getToast(this, getString(R.string.chatroom_res_not_living));
                    }
                }
                break;
            case R.id.userwealthlever_layout:// 财富等级
                // Each of these three rows opens the shared web page screen with a fixed URL and
                // title from ConstantUtil.
                Intent mIntent = new Intent(this, UyiWebPageActivity.class);
                mIntent.putExtra("url", ConstantUtil.PAGE_RICHESURL);
                mIntent.putExtra("title", getString(R.string.userinfo_res_userwealthlever));
                startActivity(mIntent);
                break;
            case R.id.usertalentlevel_layout:// 才艺等级
                Intent talentIntent = new Intent(this, UyiWebPageActivity.class);
                talentIntent.putExtra("url", ConstantUtil.PAGE_TALENTURL);
                talentIntent.putExtra("title", getString(R.string.userinfo_res_usertalentlevel));
                startActivity(talentIntent);
                break;
            case R.id.userexperience_layout:// 经验等级
                Intent experienceIntent = new Intent(this, UyiWebPageActivity.class);
                experienceIntent.putExtra("url", ConstantUtil.PAGE_EXPERIENCEURL);
                experienceIntent.putExtra("title", getString(R.string.userinfo_res_experiencelevel));
                startActivity(experienceIntent);
                break;
            case R.id.mygoldcorn_layout:// 金币余额
                // The coin balance row opens the payment screen.
                startActivity(new Intent(this, PayStyleActivity.class));
                break;
            case R.id.myjifen_layout:// 积分商城
                startActivity(new Intent(this, IntegralMallActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void clickArmygroupLayout() {
        if (isPersonalInfo && loginEntity != null) {
            // 有军团
            if (!TextUtils.isEmpty(loginEntity.groupid)) {
                Intent agInfoIntent = new Intent(this, UyiAGInfoActivity.class);
                agInfoIntent.putExtra("groupid", loginEntity.groupid);
                startActivity(agInfoIntent);
            } else {// 无军团，可以创建军团
                startActivity(new Intent(this, UyiCreateAGActivity.class));
            }
        } else {
            if (friendInfoEntity != null) {
                // 有军团
                if (!TextUtils.isEmpty(friendInfoEntity.groupid)) {
                    Intent agInfoIntent = new Intent(this, UyiAGInfoActivity.class);
                    agInfoIntent.putExtra("groupid", friendInfoEntity.groupid);
                    startActivity(agInfoIntent);
                } else {// 无军团，可以创建军团
                    startActivity(new Intent(this, UyiCreateAGActivity.class));
                }
            }
        }
    }

    @Override
    public void clickAgValueLayout() {
        Intent intent = new Intent(this, UyiWebPageActivity.class);
        intent.putExtra("url", ConstantUtil.PAGE_FORCE_VALUE);
        intent.putExtra("title", getString(R.string.armygroup_res_personagvaluelevel));
        startActivity(intent);
    }

    @Override
    public void viewFocusChange(boolean focus) {
        userInfoHolder.mMyInfoPager.setCanScroll(focus);
    }

    @Override
    public void clickSendMessageButton() {
        Intent sendMsgIntent = new Intent(getApplicationContext(), UyiChattingActivity.class);
        // Uses the loaded friendInfoEntity, or the requested friendid while it is not loaded.
        sendMsgIntent.putExtra("friendid", friendInfoEntity != null ? friendInfoEntity.userid : friendid);
        startActivity(sendMsgIntent);
    }

    /**
     * 按条目数重新计算高度
     */
    @Override
    public void returnItemCount(int itemcount) {
        if (mAchievementFragment != null)// 防止空指针
            ((AchievementFragment) mAchievementFragment).changeLayoutHeight(itemcount);
    }

    /**
     * Inner adapter that reads the activity's fields when it runs. Titles and page count come from
     * mViewpagerItems, and getItem stores each fragment it builds in the activity's fields.
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * page, so the fields keep the instance from the call that built it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mViewpagerItems[position];
        }

        @Override
        public int getCount() {
            return mViewpagerItems.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            switch (position) {
                case 0:
                    // Page 0 is built with the login record, isPersonalInfo, the friend service
                    // and friendid as they are at that moment, and calls back into this activity.
                    mAchievementFragment = mFragment = new AchievementFragment(loginEntity, isPersonalInfo, friendInfoService, friendid);
                    ((AchievementFragment) mAchievementFragment).setAchievementCallBack(MainMyInfoActivity.this);
                    break;
                case 1:
                    // Page 1 exists only on the user's own profile and shares the activity's image
                    // options.
                    mPrivilegeFragment = mFragment = new PrivilegeFragment(mOptions);
                    ((PrivilegeFragment) mPrivilegeFragment).setCallBack(MainMyInfoActivity.this);
                    break;
                // No other position occurs, since the page count is at most two.
                default:
                    break;
            }
            return mFragment;
        }

    }

    /**
     * Holds the profile screen's view references. initWidget fills it and looks each view up again
     * on every resume.
     */
    class UserInfoHolder {
        /**
         * 返回按钮
         */
        Button leftBtn;

        /**
         * 添加关注/取消关注/编辑资料
         */
        Button rightBtn;

        TextView nomalNumberTextView;
        // ScrollView
        ScrollView myinfo_login_scrollview;
        ScrollView myinfo_unlogin_scrollview;
        /**
         * 靓号
         */
        TextView prettyid_textview, prettyname_textview;
        LinearLayout pretty_layout;
        /**
         * 头像
         */
        CircleImageView userinfo_header_imageview;
        /**
         * 头像层
         */
        RelativeLayout myinfo_head_layout;
        FrameLayout myinfo_containviewpager_layout;
        /**
         * 关注
         */
        LinearLayout myinfo_fans_attention_layout;
        /**
         * 粉丝
         */
        LinearLayout myinfo_fans_fans_layout;
        /**
         * 注册按钮
         */
        Button user_reg_submit;
        /**
         * 登陆按钮
         */
        Button user_login;
        /**
         * 会员等级，经验等级
         */
        LinearLayout rankingtype_layout;
        /**
         * 用户的名称
         */
        TextView userinfo_name_textview;
        /**
         * 性别背景，年龄
         */
        TextView userinfo_age_textview;
        /**
         * 用户地址
         */
        TextView userinfo_address_textview;
        /**
         * 关注，粉丝数
         */
        TextView userinfo_attentioncount_textview, userinfo_fensicount_textview;
        /**
         * vip等级贵族等级
         */
        ImageView userinfo_vipidentity_imageview;
        /**
         * 军团新图标
         */
        TextView armygroup_new_textview;
        /**
         * 领取军团贡献值提示文案
         */
        TextView armygroup_getreward_textview;

        /**
         * 每日领取
         */
        LinearLayout myinfo_agdailyreward_layout;

        /**
         * 座驾
         */
        ImageView userinfo_buycar_imageview;
        /**
         * The pager can have swiping switched on and off through setCanScroll.
         */
        YourScrollableViewPager mMyInfoPager;
        /**
         * Bound to the pager in initWidget and hidden whenever there is only one page.
         */
        PagerSlidingTabStrip mRankingListTabs;
        /**
         * Replaced by initState on each resume.
         */
        MyPagerAdapter mMyPagerAdapter;
        TextView mArchimentView;
        TextView mPrivilegeView;
    }
}
