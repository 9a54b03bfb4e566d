/*
 * Lets the logged-in user edit their nickname, sex, birthday, address and head icon, then saves
 * the result to the server and to two local stores. onCreate loads the stored login entity and
 * init fills the rows from it. Each row click opens a dialog that changes only the displayed text
 * (and, for the birthday, mDate), and saving reads those texts back. Saving checks the nickname
 * and shows a progress dialog. If a new head image was picked, it uploads the image first (message
 * 1004) and sends the profile update (1005) from the upload's success branch; otherwise it sends
 * 1005 directly. One Handler receives both network results and the keyboard show/hide messages 2
 * and 3.
 */
package com.pritero.showvideo.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.entity.UserInfoUpdateRq;
import com.pritero.showvideo.http.entity.UserInfoUpdateRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.Calendar;

public class UserinfoModifyActivity extends MyAcitvity {
	private TextView cancel_textview, ok_textview, topTitle;
	private LinearLayout userinfo_nickname_layout, userinfo_age_layout,
			userinfo_sex_layout, upload_header_layout, userinfo_address_layout;
	private ImageView userinfo_header_imageview;

	/**
	 * Opens the image picker and turns each activity result into a bitmap through resultPhoto.
	 */
	private UploadImage mUploadImage;// 识别图片
	/**
	 * Holds the last bitmap returned by resultPhoto; when it is non-null at save time, the image
	 * upload runs before the profile update.
	 */
	private Bitmap bitmap;
	/**
	 * Set only when a picked birthday is confirmed, using CommonData's day format; otherwise it
	 * stays null and is sent as null in the update request.
	 */
	private String mDate;
	/* 接收到的用户登录信息 */
	private LoginEntity mLoginEntity;
	/* textview nickname */
	private TextView userinfo_nickname_textview, userinfo_sex_textview,
			userinfo_age_textview, userinfo_address_textview;
	/* Service */
	private LoginService mLoginService;
	/**
	 * Second local store, kept in step with LoginService for the head icon URL and the username.
	 */
	private AccountManageService mAccountManageService;
	/* dialog */
	private MyDialog mMyDialog;

	private DatePickerDialog mDatePickerDialog;
	/**
	 * Fallback start date for the picker when no stored birthday could be parsed into one.
	 */
	private Calendar mCalendarBirthday = Calendar.getInstance();
	private ScrollView scrollView;
	private View ageView;
	private ImageView myinfo_birthday_click_img;
	private TextView myinfo_is_birthday_checked;
	/**
	 * True when the stored ischeckbday is "1", meaning the birthday row is locked.
	 */
	private boolean mIsChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfomodify);
		// Must be loaded before init, because centerInit fills the rows only when this is
		// non-null, and saveUserInfo does nothing while it is null.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mUploadImage = new UploadImage(this);// 实例化识别图片
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mAccountManageService = new AccountManageService();
		// Calendar months are 0-based, so this is 1 January 1990.
		mCalendarBirthday.set(1990, 0, 1);
		init();
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		cancel_textview = (TextView) findViewById(R.id.cancel_textview);
		cancel_textview.setText(getString(R.string.util_cancel));
		cancel_textview.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.userinfo_res_personalinfo));
		ok_textview = (TextView) findViewById(R.id.ok_textview);
		ok_textview.setText(getString(R.string.system_setting_save));
		ok_textview.setOnClickListener(this);
	}

	/**
	 * "1".equals and "0".equals are null-safe, so a null or unknown sex falls through to the
	 * generic icon.
	 */
	private void setDefaultHeaderIcon(String sex, ImageView imageView) {
		if ("1".equals(sex)) {
			imageView.setBackgroundResource(R.drawable.default_wenmen);
		} else if ("0".equals(sex)) {
			imageView.setBackgroundResource(R.drawable.default_men);
		} else {
			imageView.setBackgroundResource(R.drawable.default_showimage);
		}
	}

	private void centerInit() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		ageView = LayoutInflater.from(this).inflate(R.layout.modifymyage, null);
		userinfo_nickname_layout = (LinearLayout) findViewById(R.id.userinfo_nickname_layout);
		userinfo_nickname_layout.setOnClickListener(this);

		userinfo_sex_layout = (LinearLayout) findViewById(R.id.userinfo_sex_layout);
		userinfo_sex_layout.setOnClickListener(this);
		userinfo_age_layout = (LinearLayout) findViewById(R.id.userinfo_age_layout);
		userinfo_age_layout.setOnClickListener(this);
		userinfo_address_layout = (LinearLayout) findViewById(R.id.userinfo_address_layout);
		userinfo_address_layout.setOnClickListener(this);

		myinfo_birthday_click_img = (ImageView) findViewById(R.id.myinfo_birthday_click_img);

		if (mLoginEntity != null) {
			userinfo_header_imageview = (ImageView) findViewById(R.id.userinfo_header_imageview);

			if (!TextUtils.isEmpty(mLoginEntity.headiconurl)) {

				// At load start the sex-based default is set as the background; the image loader
				// puts the downloaded picture in the same view, and the other callbacks do
				// nothing.
				mImageLoader.displayImage(mLoginEntity.headiconurl,
						userinfo_header_imageview, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								setDefaultHeaderIcon(mLoginEntity.sex,
										userinfo_header_imageview);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				setDefaultHeaderIcon(mLoginEntity.sex, userinfo_header_imageview);
			}

			upload_header_layout = (LinearLayout) findViewById(R.id.upload_header_layout);
			upload_header_layout.setOnClickListener(this);

			userinfo_nickname_textview = (TextView) findViewById(R.id.userinfo_nickname_textview);
			userinfo_nickname_textview.setText(mLoginEntity.username);

			userinfo_sex_textview = (TextView) findViewById(R.id.userinfo_sex_textview);
			// Any value other than "1", including null, shows the man label, so a save without
			// touching this row sends sex "0".
			if ("1".equals(mLoginEntity.sex)) {
				userinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
			} else {
				userinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
			}

			userinfo_age_textview = (TextView) findViewById(R.id.userinfo_age_textview);

			myinfo_is_birthday_checked = (TextView) findViewById(R.id.myinfo_is_birthday_checked);

			// An empty value or any value other than "1" leaves the birthday editable through
			// notAttesBirthday.
			if (!TextUtils.isEmpty(mLoginEntity.ischeckbday)) {
				if ("1".equals(mLoginEntity.ischeckbday)) {
					// This must come after setOnClickListener, which turns clickable back on; in
					// this order the locked row ignores clicks.
					userinfo_age_layout.setClickable(false);
					mIsChecked = true;
					myinfo_is_birthday_checked.setVisibility(View.VISIBLE);
					myinfo_birthday_click_img.setVisibility(View.INVISIBLE);
				} else {
					notAttesBirthday();
				}
			} else {
				notAttesBirthday();
			}

			if (!TextUtils.isEmpty(mLoginEntity.randombday)) {
				// Trailing empty parts are dropped, so "1990-5-" gives only two parts.
				// Months are stored 1-based, so "1990-5-12" opens the picker at year 1990, month
				// 4, day 12. With fewer than three parts, the picker is created on first click
				// instead.
				String[] dataString = mLoginEntity.randombday.split("-");
				if (dataString.length >= 3) {
					int year = Integer.parseInt(dataString[0]);
					int month = Integer.parseInt(dataString[1]) - 1;
					int day = Integer.parseInt(dataString[2]);
					mDatePickerDialog = new DatePickerDialog(this,
							mDateSetListener, year, month, day);
				}
				// The stored string is shown even when it had too few parts to seed the picker.
				userinfo_age_textview.setText(mLoginEntity.randombday);
			} else {
				userinfo_age_textview.setText(getString(R.string.userinfo_res_unwrite));
			}

			userinfo_address_textview = (TextView) findViewById(R.id.userinfo_address_textview);
			// When KOStringUtil reports the address as absent, the unwritten placeholder is shown
			// instead.
			if (!KOStringUtil.getInstance().isNull(mLoginEntity.address)) {
				userinfo_address_textview.setText(mLoginEntity.address);
			} else {
				userinfo_address_textview.setText(getString(R.string.userinfo_res_unwrite));
			}
		}
	}

	/**
	 * Unlocks the birthday row. It depends on the checked label and arrow views being bound first,
	 * which centerInit does before either call.
	 */
	private void notAttesBirthday() {
		mIsChecked = false;
		myinfo_is_birthday_checked.setVisibility(View.GONE);
		myinfo_birthday_click_img.setVisibility(View.VISIBLE);
		userinfo_age_layout.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 is excluded here; every other successful result goes through
		// resultPhoto, but only the crop result updates the preview.
		if (resultCode == RESULT_OK && requestCode != 1000) {// 判断是否从那个Activity 返回的
			try {
				// Reset first, so that if resultPhoto throws, no earlier bitmap survives to be
				// uploaded on save.
				bitmap = null;
				bitmap = mUploadImage.resultPhoto(requestCode, data);
				if (requestCode == ConstantUtil.PHOTO_CUT_DATA) {
					if (bitmap != null) {
						userinfo_header_imageview
								.setBackgroundDrawable(new BitmapDrawable(
										getResources(), bitmap));
					} else {
						mMyDialog.getToast(UserinfoModifyActivity.this,
								getString(R.string.error_image_upload));
					}
				}
			} catch (Exception e) {
				if (requestCode != 1000) {
					mMyDialog.getToast(UserinfoModifyActivity.this,
							getString(R.string.error_image_upload));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.upload_header_layout:// 打开上传头像选择Activity
			// Message 3 hides the soft keyboard before the picker opens; the other row clicks do
			// the same.
			handler.sendEmptyMessage(3);
			mUploadImage.clickUploadImage();
			break;
		case R.id.userinfo_nickname_layout: // 修改昵称
			// The dialog starts with the current nickname; the entered text replaces only the row
			// text and is sent only when Save is pressed.
			mMyDialog.getAlertEditTextDialog(this,
					getString(R.string.userinfo_res_modifynickname),
					userinfo_nickname_textview.getText().toString(),
					new MyAlertDialog.AlertDialogCallBack() {
						@Override
						public void getEditText(String text) {
							userinfo_nickname_textview.setText(text);
							handler.sendEmptyMessage(3);
						}
					});
			break;
		case R.id.userinfo_sex_layout: // 修改性别
			handler.sendEmptyMessage(3);
			modifyUserSex();
			break;
		case R.id.userinfo_age_layout: // 修改生日
			handler.sendEmptyMessage(3);
			// Built here only when centerInit did not build it from a stored birthday. After that
			// the same dialog is reused and not rebuilt from mCalendarBirthday.
			if (mDatePickerDialog == null) {
				mDatePickerDialog = new DatePickerDialog(this,
						mDateSetListener, mCalendarBirthday.get(Calendar.YEAR),
						mCalendarBirthday.get(Calendar.MONTH),
						mCalendarBirthday.get(Calendar.DAY_OF_MONTH));
			}
			mDatePickerDialog.show();
			break;
		case R.id.userinfo_address_layout: // 修改地址
			handler.sendEmptyMessage(3);
			modifyUserHomeTown();
			break;
		case R.id.cancel_textview: // 取消
			handler.sendEmptyMessage(3);
			finish();
			break;
		case R.id.ok_textview: // 保存信息
			saveUserInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改性别
	 */
	private void modifyUserSex() {
		// The order matters: index 0 maps to the man label and any other index maps to the women
		// label.
		String[] items = { getString(R.string.userinfo_res_man),
				getString(R.string.userinfo_res_women) };
		mMyDialog.getAlertDialogList(this, items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							userinfo_sex_textview.setText(UserinfoModifyActivity.this.getString(R.string.userinfo_res_man));
						} else {
							userinfo_sex_textview.setText(UserinfoModifyActivity.this.getString(R.string.userinfo_res_women));
						}
					}
				});
	}

	/**
	 * 修改所在地
	 */
	private void modifyUserHomeTown() {
		String[] items = getResources().getStringArray(R.array.select_city_items);
		mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The array is read again, and which indexes into the same list shown in the
				// dialog.
				userinfo_address_textview.setText(UserinfoModifyActivity.this.getResources().getStringArray(R.array.select_city_items)[which]);
			}
		});
	}

	/**
	 * 修改生日
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, final int year, final int monthOfYear,
				final int dayOfMonth) {
			// Asks for confirmation first; only a successful callback updates the calendar, mDate
			// and the row, so cancelling keeps the earlier birthday.
			mMyDialog.getAlertDialog(UserinfoModifyActivity.this, getString(R.string.userinfo_res_birthday_title), getString(R.string.userinfo_res_birthday_prompt2), null, true,
					new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failReason) {
							if (isSuccess) {
								mCalendarBirthday.set(year, monthOfYear, dayOfMonth);// 记录的日历对象set进去

								mDate = CommonData.getInstance().getDayTime(mCalendarBirthday.getTime());
								// Shows a 1-based month: year 1995, monthOfYear 2, day 7 gives
								// "1995-3-7", the same form that centerInit splits.
								userinfo_age_textview.setText(new StringBuilder()
								.append(year).append("-")
								.append((monthOfYear + 1)).append("-")
								.append(dayOfMonth));
							}
						}
					});

		}
	};

	private void saveUserInfo() {// 修改用户信息
		// The nickname check runs before the progress dialog, so an invalid nickname only shows a
		// toast.
		if (null != mLoginEntity && isRequestModifyUserinfo()) {
			mMyDialog.getProgressDialog(UserinfoModifyActivity.this, null);
			if (bitmap != null) {
				updatePic();
			} else {
				modifyUserinfoRequest();
			}
		}
	}

	/**
	 * 用户修改 更新头像接口
	 */
	private void updatePic() {
		UploadImgRq imgRq = new UploadImgRq();
		imgRq.bitmap = bitmap;
		imgRq.userid = mLoginEntity.userid;
		// HttpMessage posts its outcome to handler under what 1004, with the "isNetWork" flag and
		// the "result" parcelable that handleMessage reads.
		new HttpMessage(handler, 1004, imgRq);
	}

	/**
	 * 用户修改资料接口
	 */
	private void modifyUserinfoRequest() {
		UserInfoUpdateRq userInfoUpdateRq = new UserInfoUpdateRq();
		userInfoUpdateRq.address = userinfo_address_textview.getText().toString().trim();
		// Age is always sent empty; the birthday travels in the date field.
		userInfoUpdateRq.age = "";
		userInfoUpdateRq.username = userinfo_nickname_textview.getText().toString().trim();// 修改昵称
		// Sex comes from the displayed label: the women label gives "1" and anything else gives
		// "0".
		if (getString(R.string.userinfo_res_women).equals(userinfo_sex_textview.getText().toString())) {
			userInfoUpdateRq.sex = "1";
		} else {
			userInfoUpdateRq.sex = "0";
		}
		userInfoUpdateRq.userid = mLoginEntity.userid;
		userInfoUpdateRq.version = UpdataVersionLogic.mCurrentVersion;
		userInfoUpdateRq.date = mDate;
		new HttpMessage(handler, 1005, userInfoUpdateRq);
	}

	/**
	 * Returns true only when the trimmed nickname has at least two characters and
	 * isSpecialCharacters is false. For example, " a " trims to "a" (length 1) and is rejected
	 * with the same toast as an empty name.
	 */
	private boolean isRequestModifyUserinfo() {
		boolean bool = false;
		String nickName = userinfo_nickname_textview.getText().toString().trim();

		if (!TextUtils.isEmpty(nickName)) {
			if (nickName.length() < 2) {
				mMyDialog.getToast(UserinfoModifyActivity.this,
						getString(R.string.userinfo_res_nickname_moretwo));
			} else if(CommonData.getInstance().isSpecialCharacters(nickName)) {
			    mMyDialog.getToast(UserinfoModifyActivity.this,
                    getString(R.string.reg_check_nickname_special));
			} else {
				bool = true;
			}
		} else {
			mMyDialog.getToast(UserinfoModifyActivity.this,
					getString(R.string.userinfo_res_nickname_moretwo));
		}

		return bool;
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, the main thread, and its callbacks can touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// What 2 shows and what 3 hides the keyboard, both anchored on cancel_textview; every
			// other what is a network result.
			if (msg.what == 2) {
				SystemControllerUtil.getInstance(
						UserinfoModifyActivity.this).startKeybroad(
						cancel_textview);
			} else if (msg.what == 3) {
				SystemControllerUtil.getInstance(
						UserinfoModifyActivity.this).shutdownKeybroad(
						cancel_textview);
			} else {
				// When the network flag is false, any request shows the network error and closes
				// the progress dialog.
				if (msg.getData().getBoolean("isNetWork")) {
					switch (msg.what) {
					case 1004:// 上传图片
						UploadImgRs imgRs = (UploadImgRs) msg.getData().getParcelable("result");
						if (null != imgRs) {
							if (imgRs.result.equals("1")) {
								// On success, the new head icon path goes into both local entities
								// before the profile update is sent.
								mLoginEntity.headiconurl = imgRs.path;
								if (mAccountManageService != null) {
									AccountManageEntity entity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
									if (entity != null) {
										entity.headiconurl = imgRs.path;
										mAccountManageService.saveOrUpdateLoginInfo(entity);
									}
								}
								// The progress dialog stays open here; the 1005 branch closes it
								// when the update answers.
								modifyUserinfoRequest();
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								// init reloads every row from mLoginEntity, which would replace
								// the unsaved nickname, address and sex with stored values, so
								// they are captured and written back after it.
								String stagedNickname = userinfo_nickname_textview.getText().toString();
								String stagedAddress = userinfo_address_textview.getText().toString();
								String stagedSex = userinfo_sex_textview.getText().toString();
								init();
								userinfo_nickname_textview.setText(stagedNickname);
								userinfo_address_textview.setText(stagedAddress);
								userinfo_sex_textview.setText(stagedSex);
							} else {
								mMyDialog.getToast(UserinfoModifyActivity.this, imgRs.msg);
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							}
						} else {
							mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						}
						break;
					case 1005:// 修改用户资料
						// Despite its name, this holds the update response.
						UserInfoUpdateRs userInfoUpdateRq = (UserInfoUpdateRs) msg
								.getData().getParcelable("result");
						if (userInfoUpdateRq == null) {
							mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
						} else {
							// On "0" the server message is shown and the screen stays open; on "1"
							// the changes are stored and the screen closes; any other result only
							// closes the progress dialog.
							if ("0".equals(userInfoUpdateRq.result)) {
								mMyDialog
										.getToast(
												UserinfoModifyActivity.this,
												userInfoUpdateRq.msg);
							} else if ("1".equals(userInfoUpdateRq.result)) {
								// The local entity is updated from the displayed values that were
								// just sent; the birthday fields are not updated here.
								mLoginEntity.address = userinfo_address_textview.getText().toString();
								mLoginEntity.username = userinfo_nickname_textview.getText().toString();
								if (mAccountManageService != null) { // mLoginEntity数据库保存修改的用户资料
									AccountManageEntity entity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
									if (entity != null) {
										entity.username = mLoginEntity.username;
										mAccountManageService.saveOrUpdateLoginInfo(entity);
									}
								}
								if (getString(R.string.userinfo_res_women).equals(userinfo_sex_textview.getText().toString())) {
									mLoginEntity.sex = "1";
								} else {
									mLoginEntity.sex = "0";
								}
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								// Hides the keyboard before finish, so it is not left open over
								// the previous screen.
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
								InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(userinfo_nickname_textview.getWindowToken(), 0);
								mMyDialog.getToast(UserinfoModifyActivity.this,
										getString(R.string.userinfo_upload_pic_ok));
								finish();
							}
						}
						// Runs for every 1005 outcome, including a null result; the 1004 branch
						// closes the dialog only on failure, since its success continues into
						// 1005.
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					default:
						break;
					}
				} else {
					mMyDialog.getToast(UserinfoModifyActivity.this,
							getString(R.string.error_network));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}
			}
			// Returning true marks every message as handled, so the Handler's own handleMessage is
			// not called.
			return true;
		}
	});
}
