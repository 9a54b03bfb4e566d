/*
 * Shows a fixed-size popup near the top-right of the screen with headline ranking details for a
 * chat room, then fills it from a network request. showPopupWindow saves the room and login
 * entities and creates a main-looper handler for message code 10090. On the first call it also
 * creates the popup and finds its text views, then positions the popup relative to topcount_layout
 * and starts requestGetRoomTGInfo. The handler reads the response: failure or missing data hides
 * the popup's content, and success writes the fields into the popup and into the activity's own
 * count view. The saved entities feed the request, so the show call must run first.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRq;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRs;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

public class UpTopLinePopLogic {

    private int mScreenWidth;
    private Activity mActivity;
    private View mRootView;
    private PopupWindow mPopupWindow;
    private TextView tranking_textview, toptime_textview, topcount_textview;
    private MyDialog mMyDialog;
    private ChatroomRsEntity mChatroomRsEntity;
    private LoginEntity mLoginEntity;
    /**
     * Replaced on every show call; each request is sent with the handler current at that moment.
     */
    private Handler mUIHandler;

    /***
     * 构造函数
     *
     * @param activity
     */
    public UpTopLinePopLogic(Activity activity) {
        mActivity = activity;
        mMyDialog = MyDialog.getInstance();
    }

    /***
     * 获取当前类的实例化
     *
     * @param activity
     * @return
     */
    public static UpTopLinePopLogic getInstance(Activity activity) {
        return new UpTopLinePopLogic(activity);
    }

    /***
     * 上头条显示框
     */
    public void showPopupWindow(final ChatroomRsEntity entity, final LoginEntity loginEntity) {
        mLoginEntity = loginEntity;
        mChatroomRsEntity = entity;

        mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 房间头条信息请求结果
                    case 10090:
                        // Reads a GetRoomTGInfoRs parcelable stored under the key "result" in the
                        // message data.
                        GetRoomTGInfoRs mGetRoomTGInfoRs = msg.getData().getParcelable(
                                "result");
                        if (mGetRoomTGInfoRs == null) {
                            setViewGone();
                            break;
                        }
                        // Result "0" shows the server message as a toast and hides the content;
                        // "1" fills the views; any other value leaves the popup as it is.
                        if ("0".equals(mGetRoomTGInfoRs.result)) {
                            mMyDialog.getToast(mActivity,
                                    mGetRoomTGInfoRs.msg);
                            setViewGone();
                        } else if ("1".equals(mGetRoomTGInfoRs.result)) {
                            GetRoomTGInfoRsEntity entity = mGetRoomTGInfoRs.key;
                            setTopLineInfo(entity);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }

        });

        mScreenWidth = PhoneInformationUtil.getInstance(mActivity).getScreenW();

        // The root view and text view fields are set only when the popup is first created, so
        // setTopLineInfo depends on this branch having run.
        if (mPopupWindow == null) {
            mRootView = mActivity.getLayoutInflater().inflate(R.layout.uptoplinepopview, null);
            setCurrentView();
            mPopupWindow = new PopupWindow(mRootView, DipUtils.dip2px(mActivity, 140),
                    DipUtils.dip2px(mActivity, 70));
        }
        int[] mTopCoordinate = new int[2];
        // Screen coordinates of topcount_layout give the popup its vertical anchor.
        mActivity.findViewById(R.id.topcount_layout).getLocationOnScreen(mTopCoordinate);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // x is screen width minus 146 dp and the popup is 140 dp wide, leaving a 6 dp gap at the
        // right edge; e.g. on a 1080 px screen at scale 3, x is 1080 - 438 = 642 and the popup
        // ends at 1062. y is 24 dp below the top of topcount_layout.
        mPopupWindow.showAtLocation(mRootView,
                Gravity.LEFT | Gravity.TOP,
                mScreenWidth - DipUtils.dip2px(mActivity, 146),
                mTopCoordinate[1] + DipUtils.dip2px(mActivity, 24));

        // The request starts after the popup is shown, so the popup first appears with the
        // layout's own texts.
        requestGetRoomTGInfo();
    }

    private void setCurrentView() {
        tranking_textview = (TextView) mRootView.findViewById(R.id.tranking_textview);
        toptime_textview = (TextView) mRootView.findViewById(R.id.toptime_textview);
        topcount_textview = (TextView) mRootView.findViewById(R.id.topcount_textview);
    }


    /**
     * Each field is written only when non-empty, so a blank field keeps the view's current text;
     * values are parsed as HTML.
     */
    private void setTopLineInfo(GetRoomTGInfoRsEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.tranking)) {
                tranking_textview.setText(Html.fromHtml(entity.tranking));
            }
            if (!TextUtils.isEmpty(entity.time)) {
                toptime_textview.setText(Html.fromHtml(entity.time));
            }
            if (!TextUtils.isEmpty(entity.count)) {
                topcount_textview.setText(Html.fromHtml(entity.count));
            }
            // tcount goes to the activity's topcount_textview, found through the activity rather
            // than the popup root, so it updates the screen outside the popup.
            if (!TextUtils.isEmpty(entity.tcount)) {
                ((TextView) mActivity.findViewById(R.id.topcount_textview)).setText(Html
                        .fromHtml(entity.tcount));
            }
        } else {
            setViewGone();
        }
    }

    /**
     * Hides the content view rather than dismissing the window; it does nothing while no root view
     * exists.
     */
    private void setViewGone() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 房间头条信息
     */
    private void requestGetRoomTGInfo() {
        GetRoomTGInfoRq mGetRoomTGInfoRq = new GetRoomTGInfoRq();
        // A missing login or an empty user id sends "-1"; the room id falls back to "-1" the same
        // way.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetRoomTGInfoRq.userid = mLoginEntity.userid;
        } else {
            mGetRoomTGInfoRq.userid = "-1";
        }
        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
            mGetRoomTGInfoRq.roomid = mChatroomRsEntity.roomid;
        } else {
            mGetRoomTGInfoRq.roomid = "-1";
        }
        mGetRoomTGInfoRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetRoomTGInfoRq.channelID = LocalInformation.getChannelId(mActivity);

        // HttpMessage receives the handler and code 10090; the handler's case above expects
        // responses under that same code.
        new HttpMessage(mUIHandler, 10090, mGetRoomTGInfoRq);
    }
}
