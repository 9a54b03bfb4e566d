/*
 * Lets the user set a stealth nickname, check it, send it to the server and store the server's
 * answer in the local login record. On create, the login record and dialog helper are loaded and
 * the top bar and input field are bound. Tapping save runs isCheckStealthName, which also fills
 * mStealthName, then requestMStealthName sends the request through HttpMessage with code 10084.
 * The reply comes back through mHandler, which either shows an error and keeps the screen open or
 * saves the new stealth state and closes the screen.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.MStealthNameRq;
import com.pritero.showvideo.http.entity.MStealthNameRs;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 设置隐身的昵称
 *
 */
public class SetStealthNameActivity extends MyAcitvity {

    // ============== 数据-数据 =======================================================
    private LoginEntity mLoginEntity = null;
    /**
     * Writes the updated login record back to storage once the server accepts the new name.
     */
    private LoginService mLoginService = null;
    /**
     * Trimmed input set by isCheckStealthName and read by requestMStealthName, so the check must
     * run before each request.
     */
    private String mStealthName = null;
    // ============== 控件-控件 =======================================================
    private TextView cancel_textview;
    private TextView topTitle;
    private TextView ok_textview;
    // ============== 控件-用户名 =======================================================
    private EditText mUsernameEditText = null;
    // ============== 其他-其他 =======================================================
    private MyDialog mMyDialog = null;
    /**
     * Message 1 opens the progress dialog; message 10084 carries the server reply for the request
     * built in requestMStealthName.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMyDialog.getProgressDialog(SetStealthNameActivity.this, null);
                    break;
                case 10084://修改隐身昵称
                    // The reply is a parcelable under the key "result"; null is treated as a
                    // failed request, and the progress dialog is closed so the user can try again.
                    MStealthNameRs mStealthNameRs = msg.getData().getParcelable("result");
                    if (mStealthNameRs == null) {
                        mMyDialog.getToast(SetStealthNameActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        return false;
                    }

                    // Result "0" means the server refused the name; its own msg text is shown and
                    // the screen stays open.
                    if ("0".equals(mStealthNameRs.result)) {
                        mMyDialog.getToast(SetStealthNameActivity.this, mStealthNameRs.msg);
                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        return false;
                    }

                    // Only result "1" closes the screen; a missing key object still closes it but
                    // leaves the stored record unchanged.
                    if ("1".equals(mStealthNameRs.result)) {

                        StealthEntity mStealthEntity = mStealthNameRs.key;
                        if (mStealthEntity != null) {
                            // Copies both the stealth flag and the name from the server's answer,
                            // not from the typed text, so the stored record matches the server.
                            mLoginEntity.isonstealth = mStealthEntity.isonstealth;
                            mLoginEntity.stealthname = mStealthEntity.stealthname;
                            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                        }

                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        // Hides the keyboard before finishing so it does not stay open over the
                        // previous screen.
                        SystemControllerUtil.getInstance(SetStealthNameActivity.this).shutdownKeybroad(cancel_textview);
                        finish();
                    }

                    break;
            }
            return false;
        }
    });

    // ============== 生命周期-生命周期 =======================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setstealthname);
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(SetStealthNameActivity.this);
        mLoginService = new LoginService();
        // With no stored login record a toast is shown and finish is called; finish only schedules
        // closing, so init below still runs.
        if (mLoginEntity == null) {
            mMyDialog.getToast(SetStealthNameActivity.this, getString(R.string.error_res_exception));
            finish();
        }
        init();
    }

    // ============== 方法-方法 =============================================
    private void init() {
        topInit();
        centerInit();
    }

    private void topInit() {
        cancel_textview = (TextView) findViewById(R.id.cancel_textview);
        cancel_textview.setText(getString(R.string.util_cancel));
        cancel_textview.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.system_setting_stealthname));
        ok_textview = (TextView) findViewById(R.id.ok_textview);
        ok_textview.setText(getString(R.string.system_setting_save));
        ok_textview.setOnClickListener(this);
    }

    private void centerInit() {
        mUsernameEditText = (EditText) findViewById(R.id.login_username);

    }

    private void requestMStealthName() {
        // Opens the progress dialog through the handler before the request is built.
        mHandler.sendEmptyMessage(1);

        //隐身昵称的请求
        MStealthNameRq sendCodeRq = new MStealthNameRq();

        // A missing record or an empty userid sends "-1" as the user id.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            sendCodeRq.userid = mLoginEntity.userid;
        } else {
            sendCodeRq.userid = "-1";
        }

        sendCodeRq.stealthname = mStealthName;
        sendCodeRq.version = UpdataVersionLogic.mCurrentVersion;
        sendCodeRq.channelID = LocalInformation.getChannelId(SetStealthNameActivity.this);
        // The code 10084 passed here must match the handler case that reads the reply.
        new HttpMessage(mHandler, 10084, sendCodeRq);
    }


    // ============== 控件-事件 =======================================================
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_textview:
                // The check runs first because it also stores the trimmed name the request sends.
                if (isCheckStealthName()) {
                    requestMStealthName();
                }
                break;
            case R.id.cancel_textview:
                SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(cancel_textview);
                finish();
                break;
        }
    }


    // ============== 检测-检测 =======================================================

    public boolean isCheckStealthName() {
        // Input is trimmed first, so "  a " becomes "a" (length 1) and is rejected, while "ab"
        // passes; empty and one-character input show the same message.
        mStealthName = mUsernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mStealthName)) {
            mMyDialog.getToast(SetStealthNameActivity.this, getString(R.string.userinfo_res_nickname_moretwo));
            return false;
        } else if (mStealthName.length() < 2) {
            mMyDialog.getToast(SetStealthNameActivity.this, getString(R.string.userinfo_res_nickname_moretwo));
            return false;
        }
        return true;
    }
}
