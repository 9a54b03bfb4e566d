/*
 * Checks with the server whether a newer app build exists and reacts to the answer.
 * updataVersionLogic stores the activity, reads the logged-in user and starts
 * requestUpdateVersion. That method fills an UpdateVersionRq with the version, channel, IMSI,
 * device id, user id and phone info, and hands it to HttpMessage together with handler under code
 * 1021. handler reads the UpdateVersionRs parcel and closes the optional progress dialog. It exits
 * the app for a blacklisted device, shows showDialogUpdate for optional or forced updates, and
 * repeats the request once when no result arrives. The static mCurrentVersion and isNewVersion
 * stay set for other code to read.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.UpdateVersionRq;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.notification.NotificationDownloadService;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.UpdateVersion;

/**
 * 修改版本的逻辑
 */
public class UpdataVersionLogic {

    /**当前版本*/
    public static String mCurrentVersion = "4.0";

    /** 系统检测是否为最新的版本 */
    public static boolean isNewVersion = false;

    /** 显示dialog */
    private MyDialog myDialog;

    /** 是否显示加载框 */
    private boolean isShowLoading;

    /**
     * Activity used for dialogs, string resources, device lookups and starting the download
     * service or home screen; each updataVersionLogic call replaces it.
     */
    private Activity mActivity;

    /** 当前用户的登录信息 */
    private LoginEntity mLoginEntity;

    /** 标识版本类 */
    private UpdateVersion mUpdateVersion;

    /** 是否已重新请求过 */
    private boolean mHasRetried;

    /**
     * 处理修改
     * 
     * @param activity
     * @param isShowLoadingDialog
     *        是否显示加载dialog
     */
    public void updataVersionLogic(Activity activity, boolean isShowLoadingDialog) {
        // Each call resets the dialog helper and the retry flag, so one instance can be reused and
        // each check gets its own single retry.
        this.mActivity = activity;
        myDialog = new MyDialog();
        this.isShowLoading = isShowLoadingDialog;
        mHasRetried = false;

        // 获得当前登录的用户
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        // UpdateVersion is bound to the activity; it supplies the version name sent to the server
        // and performs the forced download.
        mUpdateVersion = new UpdateVersion(activity);
        requestUpdateVersion();
    }

    /** 请求检查是否有最新版本 */
    private void requestUpdateVersion() {
        // 开始加载
        if (isShowLoading) {
            // The progress dialog appears only when the caller asks for it; the same isShowLoading
            // flag later gates every toast and the dialog close.
            myDialog.getProgressDialog(mActivity, null);
        }

        // The static current version is overwritten from the installed build on each request, so
        // after the first check it holds getVersionName rather than the initial "4.0".
        mCurrentVersion = String.valueOf(mUpdateVersion.getVersionName());

        UpdateVersionRq updateVersionRq = new UpdateVersionRq();
        updateVersionRq.version = String.valueOf(mUpdateVersion.getVersionName());
        updateVersionRq.channelID = LocalInformation.getChannelId(mActivity);
        updateVersionRq.imsi = PhoneInformationUtil.getInstance(mActivity).getIMSI();
        updateVersionRq.deviceid = LocalInformation.getUdid(mActivity);
        // A missing login or an empty user id is sent as an empty string, so the request always
        // carries the field.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            updateVersionRq.userid = mLoginEntity.userid;
        } else {
            updateVersionRq.userid = "";
        }
        updateVersionRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();

        // The reply is handled by handler below as message 1021, with the parsed UpdateVersionRs
        // stored in the bundle under "result".
        new HttpMessage(handler, 1021, updateVersionRq);
    }

    /**
     * 处理版本检查的返回信息
     */
    private Handler handler = new Handler(new Handler.Callback() {

        // The handler is created at field initialisation without an explicit Looper, so it binds
        // to the looper of the thread that constructs this object; that thread must have one, as
        // the main thread does.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1021:
                    // A null parcel means the request produced no usable result, and that case
                    // falls to the retry branch.
                    final UpdateVersionRs updateVersionRs = msg.getData().getParcelable("result");
                    if (updateVersionRs != null) {
                        /* result【1-成功】 */
                        if ("1".equals(updateVersionRs.result)) {

                            // 判断当前的设备是不是在黑名单中
                            if (!TextUtils.isEmpty(updateVersionRs.key.isblack) && "1".equals(updateVersionRs.key.isblack)) {
                                // The server marked this device as blacklisted (key.isblack "1"):
                                // after the toast, a background thread waits one second so the
                                // toast can show, then exits the app.
                                myDialog.getToast(mActivity, "设备无法使用!!!");
                                new Thread(){
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) { 
                                            e.printStackTrace();
                                        }
                                        CommonData.exitApp(mActivity);
                                    };
                                }.start();

                            } else if ("0".equals(updateVersionRs.key.update) || "1".equals(updateVersionRs.key.update)) { // 【0-可选更新】

                                // key.update "0" is an optional update and "1" a forced one; both
                                // mark a newer version as available before the dialog is shown.
                                isNewVersion = true;

                                // 【1-必须要更新，取消时应用会直接退出】
                                showDialogUpdate(updateVersionRs.key.update, updateVersionRs.key.descri, updateVersionRs.key.url);

                            } else if ("2".equals(updateVersionRs.key.update)) { // 当前为最新版本,并且需要显示
                                // "2" means the build is already current; the toast appears only
                                // when the loading dialog was requested, so silent checks stay
                                // silent.
                                if (isShowLoading) {
                                    myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_versionlast));
                                }
                            }
                        } else {
                            if (isShowLoading) {
                                // The server returned a result other than "1"; its msg text is
                                // shown as it is.
                                myDialog.getToast(mActivity, updateVersionRs.msg);
                            }
                        }
                    } else {
                        if (isShowLoading) {
                            myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_update_fail));
                        }
                        // mHasRetried allows one repeat request per updataVersionLogic call; a
                        // second empty reply only shows the toast. The current progress dialog is
                        // closed before the new request may open another.
                        if (!mHasRetried) {
                            mHasRetried = true;
                            if (isShowLoading) {
                                myDialog.closeProgressDialog(null);
                            }
                            requestUpdateVersion();
                        }
                    }
                    // Reached on every 1021 branch, and closes the progress dialog opened by
                    // requestUpdateVersion.
                    if (isShowLoading) {
                        myDialog.closeProgressDialog(null);
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 修改版本的提示dialog
     * 
     * @param updateStatus
     * @param des
     * @param url
     */
    private void showDialogUpdate(final String updateStatus, final String des, final String url) {
        String confirm_btn = mActivity.getString(R.string.system_setting_res_immediately_update);
        String cancel_btn = mActivity.getString(R.string.system_setting_res_update_later);
        // For a forced update ("1"), the cancel button becomes an exit button, matching the exit
        // path in the callback below.
        if ("1".equals(updateStatus)) {
            cancel_btn = mActivity.getString(R.string.system_setting_res_update_exit);
        }

        // Without a download url no dialog is shown at all, even for a forced update.
        if (!TextUtils.isEmpty(url)) {
            myDialog.getAlertDialog(mActivity, mActivity.getString(R.string.system_setting_update_version), des, confirm_btn,
                    cancel_btn, new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isSuccess, String successDes, String failReason) {
                            // isSuccess marks the confirm button. Forced updates download through
                            // UpdateVersion.downFile in this activity; optional ones pass the url
                            // to NotificationDownloadService with id 0, so the download runs in a
                            // service.
                            if (isSuccess) {
                                // 1-必须要更新
                                if ("1".equals(updateStatus)) {
                                    mUpdateVersion.downFile(url);
                                } else {
                                    Intent intent = new Intent(mActivity, NotificationDownloadService.class);
                                    intent.putExtra("id", 0);
                                    intent.putExtra("url", url);
                                    mActivity.startService(intent);
                                }
                            } else {
                                // Cancelling a forced update sends the user to the home screen and
                                // then kills this process; cancelling an optional one does nothing
                                // further here.
                                if ("1".equals(updateStatus)) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mActivity.startActivity(intent);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        }
                    });
        }
    }
}
