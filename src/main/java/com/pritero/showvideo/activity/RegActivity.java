/*
 * Registration screen that checks nickname, password and sex, sends a registration request, and on
 * success logs the new account in and stores it locally before finishing. One Handler takes both
 * UI chores and network replies: what codes 1 to 4 scroll the form, hide the keyboard, and show or
 * close the progress dialog, while 10001 carries the registration result. A successful result
 * hands a LoginEntity to the RegUserLoginLogic AsyncTask, which calls RqLogic.sendLogin off the
 * main thread and saves the entity through LoginService. A third-party login callback enters the
 * same task with an entity built from QQ user data. Back, the back key and a successful login all
 * set KEY_UNREGLOGIN_BACK as the result.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.callback.ThirdPartyLoginCallback;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.ThirdPartyLoginLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.QQUserInfoRs;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.UnregloginView;

/**
 * <p>Title: RegActivity</p>
 * <p>Description: 注册界面</p>
 */
public class RegActivity extends MyAcitvity {
	private MyDialog myDialog;//自定义Dialog
	private PhoneInformationUtil mUtil;//获取系统信息类
	private LoginService mLoginService;
	
	private TextView titleTextView;//TOP标题
	private Button leftBtn;//返回按钮
	private EditText reg_nickname;//昵称
	private EditText reg_password;//密码
	private RadioButton btn_sex_boy;//性别男
	private RadioButton btn_sex_girl;//性别女
	private Button reg_submit;//提交按钮
	private TextView reg_article;//文章
	/**
	 * Written only by checkRegSubmit when every earlier check passes: "1" if the girl button is
	 * checked, otherwise "0"; null until then.
	 */
	private String sexCode;//性别编码
	private String regTime = null;//注册返回时间
	
	private ImageView register_password_know;//点击显示密码
	/**
	 * Flipped on each tap of register_password_know; false goes with the plain-text transformation
	 * that init sets.
	 */
	private boolean isPasswordKnow = false;//记录显示密码的状态,初始不显示，点击之后显示
	private ScrollView scrollView;//滚动界面
	private ThirdPartyLoginLogic mThirdPartyLoginLogic = null;
	/**
	 * Empty for a normal registration; holds the QQ openid once the third-party callback fires,
	 * and then the success toast is skipped.
	 */
	private String mTPLoginId = "";//第三方登陆ID判断状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		myDialog=MyDialog.getInstance();
		mUtil = new PhoneInformationUtil(this);
		mLoginService = new LoginService();
		init();
	}
	
	private void init(){
		topInit();
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		// Posted rather than run directly, so the scroll to the bottom happens after onCreate
		// returns.
		handler.sendEmptyMessage(1);
		
		reg_nickname = (EditText) findViewById(R.id.reg_nickname);
		reg_password = (EditText) findViewById(R.id.reg_password);
		register_password_know = (ImageView) findViewById(R.id.register_password_know);
		// The password starts as plain text; the icon below toggles masking.
		reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		btn_sex_boy = (RadioButton) findViewById(R.id.btn_sex_boy);
		btn_sex_girl = (RadioButton) findViewById(R.id.btn_sex_girl);
		reg_submit = (Button) findViewById(R.id.reg_submit);
		reg_submit.setOnClickListener(this);
		reg_article = (TextView) findViewById(R.id.reg_article);
		reg_article.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		reg_article.getPaint().setAntiAlias(true);//抗锯齿
		reg_article.setOnClickListener(this);
		register_password_know.setOnClickListener(this);
		
		mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
		// The third-party path skips the registration request and goes straight to the login task
		// with data taken from the QQ profile.
		mThirdPartyLoginLogic.handlerThirdPartyLogin(this, new ThirdPartyLoginCallback() {
			@Override
			public void thirdPartyLogin(String userid, String password,QQUserInfoRs mQQUserInfoRs) {
				LoginEntity entity = new LoginEntity();
				entity.userid = userid;
				entity.password = password;
				entity.username = mQQUserInfoRs.nickname;/*提交第三方账户用于登陆的用户名*/
				entity.headiconurl = mQQUserInfoRs.figureurl;/*提交第三方账户用于登陆的用户头像*/
				// Gender is compared with localized resource labels: the women label maps to "1",
				// while the man label and anything unrecognised map to "0".
				if(RegActivity.this.getString(R.string.userinfo_res_man).equals(mQQUserInfoRs.gender)){
					entity.sex = "0";
				}else if(RegActivity.this.getString(R.string.userinfo_res_women).equals(mQQUserInfoRs.gender)){
					entity.sex = "1";
				}else{
					entity.sex = "0";
				}
				entity.address = mQQUserInfoRs.province;
				entity.tploginid = mQQUserInfoRs.openid;
				// Kept so the login task and onPostExecute can tell this path from a form
				// registration.
				mTPLoginId = mQQUserInfoRs.openid;
				new RegUserLoginLogic().execute(entity);	
			}
		});
	}

	/**
	 * 初始化TOP栏目
	 */
	public void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(this.getString(R.string.reg_res_reg));
		leftBtn= (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(RegActivity.this).shutdownKeybroad(leftBtn);
			// The same result code is set by the back key and by a successful login, so the caller
			// gets one code for every way out of this screen.
			setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
			finish();
			break;
		case R.id.register_password_know://点击显示密码
				// When the password shows as plain text, a tap masks it and swaps to the unknow
				// icon; when it is masked, a tap shows plain text again.
				if(isPasswordKnow){
					register_password_know.setImageDrawable(getResources().getDrawable(R.drawable.register_password_know));
					reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					register_password_know.setImageDrawable(getResources().getDrawable(R.drawable.register_password_unknow));
					reg_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Moves the cursor to the end of the text after the transformation changes.
				if (reg_password.length() >=1) {//设置密码光标在最后一位
					reg_password.setSelection(reg_password.length());
				}
				isPasswordKnow = (isPasswordKnow ? false:true);
			break;
		case R.id.reg_submit://注册按钮
			// The progress dialog opens before the request and is closed by the handler when reply
			// 10001 arrives or when the login task ends.
			if (CommonData.getInstance().isNetwork(RegActivity.this)) {
				if(checkRegSubmit()){
					myDialog.getProgressDialog(RegActivity.this,null);
					// 10001 is the what value that the HttpMessage reply comes back with; the
					// handler matches it.
					registUserId(10001);
				}
			} else {
				myDialog.getToast(this,this.getString(R.string.error_network));
			}
			// The keyboard is hidden whether or not the network and form checks passed.
			handler.sendEmptyMessage(2);
			break;
		case R.id.reg_article:
			Intent mIntent=new Intent(RegActivity.this,UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
			mIntent.putExtra("title", this.getString(R.string.reg_reg_userprotocol));
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
		super.onBackPressed();
	}
	
	/**
	 * 注册ID
	 */
	private void registUserId(int type){
		// The request combines trimmed form fields with device identifiers, channel and app
		// version; sexCode comes from the checkRegSubmit call that runs before this.
		RegRq userReg = new RegRq();
		userReg.imei = mUtil.getIMEI();
		userReg.imsi = mUtil.getIMSI();
		userReg.username = reg_nickname.getText().toString().trim();
		userReg.userpass = reg_password.getText().toString().trim();
		userReg.sex = sexCode;
		userReg.pbrand = mUtil.getPhoneBaseInfo();
		userReg.channelID = LocalInformation.getChannelId(this);
		userReg.deviceid = LocalInformation.getUdid(this);
		userReg.version = UpdataVersionLogic.mCurrentVersion;
		// The reply is delivered to handler with what set to type.
		new HttpMessage(handler,type,userReg);
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1){
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}else if(msg.what == 2){
				//隐藏输入法
				InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(reg_submit.getWindowToken(), 0);
			}else if(msg.what == 3){
				//隐藏输入法并显示进度框
				InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(leftBtn.getWindowToken(), 0);
				myDialog.getProgressDialog(RegActivity.this, null);
			}else if(msg.what == 4){
				myDialog.closeProgressDialog(null);
			}else{
				// Codes above 4 are network replies; when isNetWork is false the request failed,
				// so an error toast shows and the progress dialog closes.
				if (msg.getData().getBoolean("isNetWork")) {
					switch (msg.what) {
					case 10001:
						ServerResponseRs regRs = (ServerResponseRs) msg.getData().getParcelable("result");
						// A reply with no body counts as a registration error.
						if(regRs == null){
							myDialog.getToast(RegActivity.this,RegActivity.this.getString(R.string.reg_res_error));
							myDialog.closeProgressDialog("CLOSE_DIALOG");
							break;
						}
						// "0" is a server rejection whose message is shown as sent; "-1" shows a
						// refusal alert; "1" carries the new account's userid and password in key.
						if (regRs.result.equals("0")) {
							myDialog.getToast(RegActivity.this,regRs.msg);
							myDialog.closeProgressDialog("CLOSE_DIALOG");
						}else {
							if("-1".equals(regRs.result)){
								myDialog.getAlertDialog(RegActivity.this, RegActivity.this.getString(R.string.util_tips), RegActivity.this.getString(R.string.reg_res_refused), null,false, null);
								myDialog.closeProgressDialog("CLOSE_DIALOG");
							}else if("1".equals(regRs.result)){
								// The new account logs in with the credentials the server issued
								// plus the nickname and sex from the form; the progress dialog
								// stays open until the login task finishes.
								LoginEntity entity = new LoginEntity();
								if(regRs.key != null){
									entity.userid = regRs.key.userid;
									entity.password = regRs.key.userpass;
									entity.username = reg_nickname.getText().toString().trim();
									entity.sex = sexCode;
									regTime = regRs.key.time;
									new RegUserLoginLogic().execute(entity);
								}else{
									myDialog.getToast(RegActivity.this,RegActivity.this.getString(R.string.reg_res_error));
									myDialog.closeProgressDialog("CLOSE_DIALOG");
								}
							}
						}
						break;
					default:
						break;
					}
				} else {
					myDialog.getToast(RegActivity.this,RegActivity.this.getString(R.string.error_network));
					myDialog.closeProgressDialog("CLOSE_DIALOG");
				}
			}
	        return false;
		}
	});
	
	/**
	 * 登录
	 */
	class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Takes one entity and runs on a worker thread; a null entity returns null without
		 * contacting the server.
		 */
		@Override
		protected String doInBackground(LoginEntity... params) {
			String code = null;
			LoginEntity mloginEntity = params[0];
			if (mloginEntity != null) {
				code = RqLogic.getInstance().sendLogin(getApplicationContext(),
						mloginEntity.userid, mloginEntity.password);
				// Retries once after 10 s on the background thread. The retry's result is returned
				// as is, and the entity is saved if the retry succeeds.
				if (code != "login_ok") {
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					code = RqLogic.getInstance().sendLogin(getApplicationContext(),
							mloginEntity.userid, mloginEntity.password);
					if ("login_ok".equals(code)) {
						mLoginService.saveOrUpdateLoginInfo(mloginEntity);
					}
				}else{
					// Both branches save the entity, whether the login came from a third party or
					// from the form.
					if(TextUtils.isEmpty(mTPLoginId)){
						mLoginService.saveOrUpdateLoginInfo(mloginEntity);
					}else{
						mLoginService.saveOrUpdateLoginInfo(mloginEntity);
					}
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the toast shows only for a form registration, and the activity finishes
			// with the back result; on any other result the user stays on the form.
			if (result == "login_ok") {
				if(TextUtils.isEmpty(mTPLoginId)){
					myDialog.getToast(getApplicationContext(), getString(R.string.reg_reg_success));
				}
				setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
				RegActivity.this.finish();	
			}
			// The progress dialog opened before the request closes here whatever the task
			// returned.
			myDialog.closeProgressDialog("CLOSE_DIALOG");
			super.onPostExecute(result);
				
		}
	}
	
	/**
	 * 检查提交信息
	 */
	public boolean checkRegSubmit() {
		// Checks run in order and only the first failure shows its toast. For the password,
		// "abc12" (5 chars) and "abcdefghijk" (11) fail on length; a length of 6 to 10 goes on to
		// the pattern, which accepts only ASCII letters and digits.
		boolean flag = true;
		if (TextUtils.isEmpty(reg_nickname.getText().toString().trim())) {
			myDialog.getToast(RegActivity.this,this.getString(R.string.userinfo_res_nickname_moretwo));
			flag = false;
		} else if (reg_nickname.getText().toString().trim().length() < 2) {
			myDialog.getToast(RegActivity.this,this.getString(R.string.userinfo_res_nickname_moretwo));
			flag = false;
		} else if (TextUtils.isEmpty(reg_password.getText().toString().trim())) {
			myDialog.getToast(RegActivity.this,this.getString(R.string.reg_check_pwd_exceedlength));
			flag = false;
		} else if ((reg_password.getText().toString().trim().length() < 6)
				|| (reg_password.getText().toString().trim().length() > 10)) {
			myDialog.getToast(RegActivity.this,this.getString(R.string.reg_check_pwd_exceedlength));
			flag = false;
		} else if (!reg_password.getText().toString().trim().matches("[0-9a-zA-Z]+$")){
			myDialog.getToast(RegActivity.this,this.getString(R.string.reg_check_pwd));//详细项描述
			flag = false;
		} else if (!(btn_sex_girl.isChecked()) && !(btn_sex_boy.isChecked())) {
			myDialog.getToast(RegActivity.this,this.getString(R.string.reg_check_sex_empty));
			flag = false;
		} else {
			if (btn_sex_girl.isChecked()) {
				sexCode = "1";// 性别 0 男 1女
			} else {
				sexCode = "0";
			}
		}
		// This special-character check sits outside the chain, so it can add a second toast and
		// clear flag even after every other check passed.
		String nickname = reg_nickname.getText().toString().trim();
        if(!"".equals(nickname) && (CommonData.getInstance().isSpecialCharacters(nickname))){//判断昵称输入的特殊字符
        	flag = false;
        	myDialog.getToast(RegActivity.this,this.getString(R.string.reg_check_nickname_special));
        }
		return flag;
	}
	
	
	/**
	 * Both helpers post to the handler (codes 3 and 4), which runs the dialog and keyboard work on
	 * the handler's thread whichever thread calls them.
	 */
	public void showProgressDialog(){
		//隐藏输入法并显示进度框
		handler.sendEmptyMessage(3);
	}
	
	public void closeProgressDialog(){
		//关闭进度框
		handler.sendEmptyMessage(4);
	}
}
