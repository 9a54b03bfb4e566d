/*
 * Runs the screen where a user picks a guardian tier, a duration and a guardian entry, then asks
 * the server to open that guardian for the chatroom user passed in the intent. onCreate reads the
 * extras, wires the views and sends a default-guardian request. Replies come back to mHandler, and
 * that reply fills in an entry for the current tier when none is chosen yet. onResume re-reads the
 * login and, for an already opened guardian, prefills the selection from the stored role string.
 * The open button confirms through a dialog and sends the open request, which may be repeated with
 * a delete flag; success hands a message back via setResult and closes the screen.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

public class UyiOpenGuardianActivity extends MyAcitvity {

	private Button leftBtn;
	private Button rightBtn;

	private TextView titleTextView;

	/**
	 * Comes from the "chatroomRs" extra; its userid and username are read directly by both
	 * requests and the confirmation text, so the activity expects this extra to be present.
	 */
	private ChatroomRsEntity mChatroomRs = null;
	private LoginEntity mLoginEntity = null;
	private MyDialog mMyDialog = null;
	private SelectGuardianListEntity mSelectGuardianListEntity = null;
	/**
	 * Tier code "1", "2" or "3", matching the bronze, silver and gold layouts through
	 * setGuardianType, and sent as the request type; it also selects which price table
	 * setGuardianTimeStr shows.
	 */
	private String mGuardianType = "1";
	/**
	 * Duration code: "0" one week, "1" one month, "2" three months, "3" one year, kept in step
	 * with the highlighted layout by setGuardianTime; centerInit overwrites this initial value
	 * with "0".
	 */
	private String mGuardianTime = "1";
	/**
	 * Taken from the extras; when true the open button goes to UyiGuardianActivity instead of
	 * sending a request, and onResume prefills the selection from the login role.
	 */
	private boolean isopenguardian = false;
	private LoginService mLoginService = null;
	/**
	 * Layout id of the highlighted tier, compared in onClick so that tapping the current tier does
	 * not clear the selection.
	 */
	private int mCurrGuardianType = R.id.bronzeguardian_layout;
	private TextView bronzeguardian_textview;
	private TextView silverguardian_textview;
	private TextView goldguardian_textview;
	private LinearLayout bronzeguardian_layout;
	private LinearLayout silverguardian_layout;
	private LinearLayout goldguardian_layout;
	private TextView oneweek_textview;
	private TextView oneweek_save_textview;
	private LinearLayout oneweek_layout;
	private LinearLayout onemonth_layout;
	private TextView onemonth_textview;
	private TextView onemonth_save_textview;
	private LinearLayout threemonth_layout;
	private TextView threemonth_textview;
	private TextView threemonth_save_textview;
	private LinearLayout oneyear_layout;
	private TextView oneyear_textview;
	private TextView oneyear_save_textview;
	private LinearLayout guardianconstellation_layout;
	private ImageView guardianconstellation_imageview;
	private TextView guardianconstellation_textview;
	private ImageView guardianid_imageview;
	private TextView guardianid_textview;
	private Button openguardian_btn;
	/**
	 * Display names and price text for the tier and duration, filled by setGuardianType,
	 * setGuardianTime and onClick and used only in the confirmation message.
	 */
	private String mGuardianTypeName = null;
	private String mGuardianTimeName = null;
	private String mGuardianValue = null;
	/**
	 * Last non-null default-guardian reply, kept so that switching tiers can refill the selection
	 * without a new request.
	 */
	private GetDefaultGuardianRs mGetDefaultGuardianRs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openguardian);

		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mLoginEntity = DB_CommonData.getLoginInfo(UyiOpenGuardianActivity.this);

		// Extras are read before the default-guardian request because that request reads
		// mChatroomRs.userid, and views are bound before it because its reply writes to them.
		getChatroomRs();
		init();
		requestGetDefaultGuardianRq();
	}

	private void init() {
		topInit();
		centerInit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from another screen re-reads the stored login and
		// re-applies an existing guardian.
		initData();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_openguardian));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}

	private void centerInit() {
		bronzeguardian_textview = (TextView) findViewById(R.id.bronzeguardian_textview);
		silverguardian_textview = (TextView) findViewById(R.id.silverguardian_textview);
		goldguardian_textview = (TextView) findViewById(R.id.goldguardian_textview);
		guardianconstellation_textview = (TextView) findViewById(R.id.guardianconstellation_textview);
		guardianid_textview = (TextView) findViewById(R.id.guardianid_textview);
		
		bronzeguardian_layout = (LinearLayout) findViewById(R.id.bronzeguardian_layout);
		bronzeguardian_layout.setOnClickListener(this);
		silverguardian_layout = (LinearLayout) findViewById(R.id.silverguardian_layout);
		silverguardian_layout.setOnClickListener(this);
		goldguardian_layout = (LinearLayout) findViewById(R.id.goldguardian_layout);
		goldguardian_layout.setOnClickListener(this);

		oneweek_layout = (LinearLayout) findViewById(R.id.oneweek_layout);
		oneweek_layout.setOnClickListener(this);	
		oneweek_textview = (TextView) findViewById(R.id.oneweek_textview);
		oneweek_save_textview = (TextView) findViewById(R.id.oneweek_save_textview);
		onemonth_layout = (LinearLayout) findViewById(R.id.onemonth_layout);
		onemonth_layout.setOnClickListener(this);
		onemonth_textview = (TextView) findViewById(R.id.onemonth_textview);
		onemonth_save_textview = (TextView) findViewById(R.id.onemonth_save_textview);

		threemonth_layout = (LinearLayout) findViewById(R.id.threemonth_layout);
		threemonth_layout.setOnClickListener(this);
		threemonth_textview = (TextView) findViewById(R.id.threemonth_textview);
		threemonth_save_textview = (TextView) findViewById(R.id.threemonth_save_textview);
		oneyear_layout = (LinearLayout) findViewById(R.id.oneyear_layout);
		oneyear_layout.setOnClickListener(this);
		oneyear_textview = (TextView) findViewById(R.id.oneyear_textview);
		oneyear_save_textview = (TextView) findViewById(R.id.oneyear_save_textview);

		guardianconstellation_layout = (LinearLayout) findViewById(R.id.guardianconstellation_layout);
		guardianconstellation_layout.setOnClickListener(this);
		guardianconstellation_imageview = (ImageView) findViewById(R.id.guardianconstellation_imageview);
		guardianid_imageview = (ImageView) findViewById(R.id.guardianid_imageview);
		openguardian_btn = (Button) findViewById(R.id.openguardian_btn);
		openguardian_btn.setOnClickListener(this);
		openguardian_btn.setText(getString(R.string.userinfo_res_openguardian));
		// Tier is set before duration because both end in setGuardianTimeStr, whose price table
		// depends on mGuardianType; this leaves bronze and one week as the starting selection.
		setGuardianType(R.id.bronzeguardian_layout);
		setGuardianTime(R.id.oneweek_layout);
	}

	private void initData() {
		mLoginEntity = DB_CommonData
				.getLoginInfo(UyiOpenGuardianActivity.this);
		// finish() does not return from this method, so setInitGuardianInfo still runs, but it
		// does nothing here because it tests mLoginEntity for null.
		if (mLoginEntity == null) {
			mMyDialog.getToast(UyiOpenGuardianActivity.this,
					getString(R.string.error_res_exception));
			finish();
		}
		setInitGuardianInfo();
	}

	private void getChatroomRs() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mChatroomRs = (ChatroomRsEntity) mBundle.get("chatroomRs");
			isopenguardian = mBundle.getBoolean("isopenguardian", false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on resultCode rather than requestCode, so each child screen reports its outcome
		// by the result code it sets.
		if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
			// A picked entry arrives as "constellation" with its tier in "constellationtype"; it
			// becomes the selection and the info views are shown again.
			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				SelectGuardianListEntity mGuardian = (SelectGuardianListEntity) mBundle
						.get("constellation");
				setGuardianInfo(mGuardian, (String) mBundle.get("constellationtype"));
				setGuardianInfoView();
			}
		} else if (resultCode == ConstantUtil.KEY_CANCELGUARDIAN_REQUESTCODE) {
			finish();
		} else if (ConstantUtil.KEY_GUARDIANSUCCESS_REQUESTCODE == resultCode) {
			// Forwards the child's success message to this screen's caller before closing.
			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				String mMessage = (String) mBundle.get("message");
				setMessageResult(mMessage);
				finish();
			}
		}
	}

	private void setInitGuardianInfo() {
		// Prefills only for an already opened guardian with a non-empty role.
		if (mLoginEntity != null
				&& (!TextUtils.isEmpty(mLoginEntity.role) && isopenguardian)) {
			String mGuardianInfo = ChatroomUtil.getUserRoleIdentity(
					mLoginEntity.role, "8", null).split("@yy")[0];
			if (!TextUtils.isEmpty(mGuardianInfo) && !"-1".equals(mGuardianInfo)) {
				// The -1 limit keeps trailing empty fields, so indices stay fixed; for example
				// "a@xxb@xx" gives three items, the last one empty.
				String[] mGuardianInfos = mGuardianInfo.split("@xx",-1);
				try {
				String type = "1";
				// Field 1 maps "1000" to "1", "1100" to "2" and "1200" to "3"; any other value
				// keeps the default "1".
				if ("1000".equals(mGuardianInfos[1])) {
					type = "1";
				} else if ("1100".equals(mGuardianInfos[1])) {
					type = "2";
				} else if ("1200".equals(mGuardianInfos[1])) {
					type = "3";
				}
					SelectGuardianListEntity mSelectGuardianListEntity = new SelectGuardianListEntity();
					mSelectGuardianListEntity.cname = mGuardianInfos[6];
					mSelectGuardianListEntity.gimage = mGuardianInfos[4];
					mSelectGuardianListEntity.guardianid = mGuardianInfos[3];
					mSelectGuardianListEntity.guardiantime = mGuardianInfos[7];
					// Fields 6, 4, 3 and 7 supply cname, gimage, guardianid and guardiantime. If
					// the role has fewer than eight fields, the index error is caught and the
					// current selection stays as it was.
					setGuardianInfo(mSelectGuardianListEntity, type);
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	private void setDefaultGuardianInfo() {
		// Uses the first list entry whose type equals the current tier and stops there. It fills
		// the selection only when none is chosen, so a user's pick or an earlier prefill is never
		// replaced.
		if (mGetDefaultGuardianRs != null && mGetDefaultGuardianRs.list!=null && mGetDefaultGuardianRs.list.size() > 0) {
			for (int i = 0; i < mGetDefaultGuardianRs.list.size(); i++) {
				if (mGuardianType.equals(mGetDefaultGuardianRs.list.get(i).type)) {
					if (mSelectGuardianListEntity==null) {
						setGuardianInfo(mGetDefaultGuardianRs.list.get(i), mGuardianType);
						setGuardianInfoView();
					}
					break;
				}
			}
		}
	}

	/**
	 * The parameter shadows the field; the first line stores it as the current selection.
	 */
	private void setGuardianInfo( SelectGuardianListEntity mSelectGuardianListEntity, String type) {
		this.mSelectGuardianListEntity = mSelectGuardianListEntity;
		this.mGuardianType = type;
		// The image is loaded only for a non-empty gimage, so otherwise the previous image stays
		// visible.
		if (!TextUtils.isEmpty(mSelectGuardianListEntity.gimage)) {
			mImageLoader.displayImage(mSelectGuardianListEntity.gimage,
					guardianconstellation_imageview, mOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Clears the source bitmap and shows the loaded image as the
							// background instead.
							guardianconstellation_imageview.setImageBitmap(null);
			        		guardianconstellation_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		// The tier highlight and name change only when cname is non-empty; the type code has
		// already been stored above either way.
		if (!TextUtils.isEmpty(mSelectGuardianListEntity.cname)) {
			if ("1".equals(mGuardianType)) {
				setGuardianType(R.id.bronzeguardian_layout);
			} else if ("2".equals(mGuardianType)) {
				setGuardianType(R.id.silverguardian_layout);
			} else if ("3".equals(mGuardianType)) {
				setGuardianType(R.id.goldguardian_layout);
			}
			guardianconstellation_textview.setText(mSelectGuardianListEntity.cname);
		}
		if (!TextUtils.isEmpty(mSelectGuardianListEntity.guardianid)) {
			guardianid_imageview.setVisibility(View.VISIBLE);
			guardianid_textview
					.setText(mSelectGuardianListEntity.guardianid);
		}
		// Maps guardiantime "1", "2" and "3" to the month, three-month and year layouts; "0" or
		// any other value leaves the chosen duration unchanged.
		if (!TextUtils.isEmpty(mSelectGuardianListEntity.guardiantime)) {
			if ("1".equals(mSelectGuardianListEntity.guardiantime)) {
				setGuardianTime(R.id.onemonth_layout);
			} else if ("2".equals(mSelectGuardianListEntity.guardiantime)) {
				setGuardianTime(R.id.threemonth_layout);
			} else if ("3".equals(mSelectGuardianListEntity.guardiantime)) {
				setGuardianTime(R.id.oneyear_layout);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.guardianconstellation_layout:
			// Opens the guardian list for the current tier; the picked entry comes back through
			// onActivityResult.
			Intent intent = new Intent(UyiOpenGuardianActivity.this,
					UyiSelectGuardianListActivity.class);
			intent.putExtra("chatroomRs", mChatroomRs);
			intent.putExtra("type", mGuardianType);
			startActivityForResult(intent,
					ConstantUtil.KEY_GUARDIAN_REQUESTCODE);
			break;
		case R.id.openguardian_btn:
			// isopenguardian为true，表明是管理守护已开通
			if (isopenguardian) {
				// UyiGuardianActivity can answer with the cancel result code, which closes this
				// screen too.
				Intent mIntent = new Intent(UyiOpenGuardianActivity.this,
						UyiGuardianActivity.class);
				startActivityForResult(mIntent,
						ConstantUtil.KEY_CANCELGUARDIAN_REQUESTCODE);
			} else {
				if (mSelectGuardianListEntity != null) {
					// The price is read back from the duration label, so it equals the text
					// setGuardianTimeStr wrote; for example tier "2" with duration "1" gives
					// "99900" plus the coin suffix.
					if ("0".equals(mGuardianTime)) {
						mGuardianValue = oneweek_textview.getText().toString();
					}
					if ("1".equals(mGuardianTime)) {
						mGuardianValue = onemonth_textview.getText().toString();
					} else if ("2".equals(mGuardianTime)) {
						mGuardianValue = threemonth_textview.getText().toString();
					} else if ("3".equals(mGuardianTime)) {
						mGuardianValue = oneyear_textview.getText().toString();
					}
					// Format arguments are, in order, the chatroom username, tier name, duration
					// name and price.
					String mOpenGuardianConfirm = String.format(
							getString(R.string.chatroom_res_openguardianconfirm),
							mChatroomRs.username,
							mGuardianTypeName,
							mGuardianTimeName,
							mGuardianValue);
					mMyDialog.getAlertDialog(UyiOpenGuardianActivity.this,
							mOpenGuardianConfirm, new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess,
										String successDes, String failReason) {
									if (isSuccess) {
										// Only a positive answer sends the request, with isDelete
										// "0" on this first attempt.
										requestOpenGuardian("0");
									}
								}
							});
				} else {
					// Without a chosen entry, a toast appears whose resource text has its
					// full-width colon removed.
					mMyDialog.getToast(UyiOpenGuardianActivity.this, getString(
							 R.string.chatroom_res_selectguardiandes).replaceAll("：", ""));
				}
			}
			break;
		case R.id.bronzeguardian_layout:
			// Clearing the entity first matters: setDefaultGuardianInfo fills only an empty
			// selection, and the new tier's prices are set before the default entry is applied.
			if (mCurrGuardianType != R.id.bronzeguardian_layout) {
				mSelectGuardianListEntity = null;
				setGuardianInfoView();
				setGuardianType(R.id.bronzeguardian_layout);
				setDefaultGuardianInfo();
			}
			break;
		case R.id.silverguardian_layout:
			if (mCurrGuardianType != R.id.silverguardian_layout) {
				mSelectGuardianListEntity = null;
				setGuardianInfoView();
				setGuardianType(R.id.silverguardian_layout);
				setDefaultGuardianInfo();
			}
			break;
		case R.id.goldguardian_layout:
			if (mCurrGuardianType != R.id.goldguardian_layout) {
				mSelectGuardianListEntity = null;
				setGuardianInfoView();
				setGuardianType(R.id.goldguardian_layout);
				setDefaultGuardianInfo();
			}
			break;
		case R.id.oneweek_layout:
			// Choosing a duration changes only the duration code, name and highlight; the chosen
			// entry stays.
			setGuardianTime(R.id.oneweek_layout);
			break;
		case R.id.onemonth_layout:
			setGuardianTime(R.id.onemonth_layout);
			break;
		case R.id.threemonth_layout:
			setGuardianTime(R.id.threemonth_layout);
			break;
		case R.id.oneyear_layout:
			setGuardianTime(R.id.oneyear_layout);
			break;
		case R.id.leftBtn:
			// 屏蔽键盘
			SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(v);
			finish();
			break;
		case R.id.rightBtn:
			// Shows the help text in an alert dialog.
			mMyDialog.getAlertDialog(UyiOpenGuardianActivity.this, getString(R.string.chatroom_res_openguardiandes));
			break;
		default:
			break;	
		}
	}

	private void setGuardianInfoView() {
		// 当没有选中的守护时，所有的守护信息要隐藏
		if (mSelectGuardianListEntity != null) {
			// The constellation image is not toggled here, so only the id icon and the two texts
			// follow the selection.
			guardianid_textview.setVisibility(View.VISIBLE);
			guardianconstellation_textview.setVisibility(View.VISIBLE);
			guardianid_imageview.setVisibility(View.VISIBLE);
		} else {
			guardianid_textview.setVisibility(View.GONE);
			guardianconstellation_textview.setVisibility(View.GONE);
			guardianid_imageview.setVisibility(View.GONE);
		}
	}

	private void setGuardianType(int value) {
		// Each block either highlights its own layout or resets it, so a tier id leaves exactly
		// one highlighted. Any other id resets all three without changing mGuardianType or
		// mGuardianTypeName.
		if (value == R.id.bronzeguardian_layout) {
			mGuardianType = "1";
			bronzeguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			bronzeguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_gift5_bg));
			mGuardianTypeName = getString(R.string.chatroom_res_bronzeguardian);
		} else {
			bronzeguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			bronzeguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_myinfo_address_color));
		}

		if (value == R.id.silverguardian_layout) {
			mGuardianType = "2";
			silverguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			silverguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_gift6_bg));
			mGuardianTypeName = getString(R.string.chatroom_res_silverguardian);
		} else {
			silverguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			silverguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_myinfo_address_color));
		}

		if (value == R.id.goldguardian_layout) {
			mGuardianType = "3";
			goldguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			goldguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_gift8_bg));
			mGuardianTypeName = getString(R.string.chatroom_res_goldguardian);
		} else {
			goldguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			goldguardian_textview.setTextColor(getResources().getColor(
					R.color.ue_myinfo_address_color));
		}

		// Prices are refreshed after the tier code changes; mCurrGuardianType is then set to the
		// id passed in.
		setGuardianTimeStr();
		mCurrGuardianType = value;
	}

	private void setGuardianTime(int value) {
		// Same scheme as setGuardianType. The duration name joins two strings, for example the
		// one-month label followed by the 30-day label.
		if (value == R.id.oneweek_layout) {
			mGuardianTime = "0";
			oneweek_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = getString(
					R.string.chatroom_res_openguardian_oneweek)
					+ getString(R.string.chatroom_res_openguardian_day7);
		} else {
			oneweek_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		}

		if (value == R.id.onemonth_layout) {
			mGuardianTime = "1";
			onemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = getString(
					R.string.chatroom_res_openguardian_onemonth)
					+ getString(R.string.chatroom_res_openguardian_day30);
		} else {
			onemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		}

		if (value == R.id.threemonth_layout) {
			mGuardianTime = "2";
			threemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = getString(
					R.string.chatroom_res_openguardian_threemonth)
					+ getString(R.string.chatroom_res_openguardian_day90);
		} else {
			threemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		}

		if (value == R.id.oneyear_layout) {
			mGuardianTime = "3";
			oneyear_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = getString(
					R.string.chatroom_res_openguardian_oneyear)
					+ getString(R.string.chatroom_res_openguardian_day365);
		} else {
			oneyear_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		}

		setGuardianTimeStr();
	}
	
	private void setGuardianTimeStr() {
		// Writes fixed price text for the current tier, each followed by the coin suffix. The week
		// saving label is hidden for every tier, and the other three show a saving percent, for
		// example "5%" for bronze monthly. An unknown tier leaves the labels unchanged.
		String mMyBi = getString(R.string.userinfo_res_bi);
		if ("1".equals(mGuardianType)) {
			oneweek_textview.setText("9900" + mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("39900" + mMyBi);
			onemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"5%"));
			threemonth_textview.setText("109900" + mMyBi);
			threemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"8%"));
			oneyear_textview.setText("399900" + mMyBi);
			oneyear_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"16%"));
		} else if ("2".equals(mGuardianType)) {
			oneweek_textview.setText("24900" + mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("99900" + mMyBi);
			onemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"6%"));
			threemonth_textview.setText("269900" + mMyBi);
			threemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"10%"));
			oneyear_textview.setText("969900" + mMyBi);
			oneyear_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"20%"));
		} else if ("3".equals(mGuardianType)) {
			oneweek_textview.setText("49900" + mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("199900" + mMyBi);
			onemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"8%"));
			threemonth_textview.setText("499900" + mMyBi);
			threemonth_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"16%"));
			oneyear_textview.setText("1699900" + mMyBi);
			oneyear_save_textview.setText(String.format(getString(R.string.chatroom_res_save_openguardian),
					"30%"));
		}
	}

	private void requestOpenGuardian(String isDelete) {
		// Message 1 hides the keyboard and shows the progress dialog before the request is built.
		mHandler.sendEmptyMessage(1);
		OpenGuardianRq mOpenGuardianRq = new OpenGuardianRq();
		// When there is no login or no userid, "-1" is sent as the userid.
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			mOpenGuardianRq.userid = mLoginEntity.userid;
		} else {
			mOpenGuardianRq.userid = "-1";
		}
		// mLoginEntity, mChatroomRs and mSelectGuardianListEntity are dereferenced directly; this
		// runs only from confirmation callbacks that follow a non-null selection.
		mOpenGuardianRq.p = mLoginEntity.password;
		mOpenGuardianRq.friendid = mChatroomRs.userid;
		mOpenGuardianRq.type = mGuardianType;
		mOpenGuardianRq.time = mGuardianTime;
		// "0" on the first attempt, "1" when the user agrees after the server reports status "2";
		// iskeeppay is always "0" from this screen.
		mOpenGuardianRq.isdelete = isDelete;
		mOpenGuardianRq.iskeeppay = "0";
		mOpenGuardianRq.guardianid = mSelectGuardianListEntity.guardianid;
		mOpenGuardianRq.gconstellatory = mSelectGuardianListEntity.gconstellatory;
		mOpenGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mOpenGuardianRq.channelID = LocalInformation
				.getChannelId(UyiOpenGuardianActivity.this);
		// The reply is delivered to mHandler with what 10066.
		new HttpMessage(mHandler, 10066, mOpenGuardianRq);
	}
	
	private void requestGetDefaultGuardianRq() {
		// Runs without a progress dialog; the reply arrives as what 10078 and feeds
		// setDefaultGuardianInfo.
		GetDefaultGuardianRq mGetDefaultGuardianRq = new GetDefaultGuardianRq();
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetDefaultGuardianRq.userid = mLoginEntity.userid;
		} else {
			mGetDefaultGuardianRq.userid = "-1";
		}
		mGetDefaultGuardianRq.friendid = mChatroomRs.userid;
		mGetDefaultGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetDefaultGuardianRq.channelID = LocalInformation
				.getChannelId(UyiOpenGuardianActivity.this);
		new HttpMessage(mHandler, 10078, mGetDefaultGuardianRq);
	}
	
	private void setMessageResult(String message) {
		Intent intent = new Intent();
		intent.putExtra("message", message);
		// Reuses the success code as this screen's result code, with the message as the "message"
		// extra.
		setResult(ConstantUtil.KEY_GUARDIANSUCCESS_REQUESTCODE, intent);
	}
	
	/**
	 * Runs on the main thread and handles three codes: 1 shows progress, 10066 handles the open
	 * reply and 10078 handles the default-guardian reply.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			case 1:
				// 屏蔽键盘
				SystemControllerUtil.getInstance(UyiOpenGuardianActivity.this)
						.shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiOpenGuardianActivity.this);
				break;
			case 10066:
				bundle = msg.getData();
				OpenGuardianRs mOpenGuardianRs = bundle
						.getParcelable("result");
				// A null result means the request itself failed, so a generic failure toast is
				// shown.
				if (mOpenGuardianRs == null) {
					mMyDialog
							.getToast(
									UyiOpenGuardianActivity.this,
									getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mOpenGuardianRs.result)) {
					mMyDialog.getToast(UyiOpenGuardianActivity.this,
							mOpenGuardianRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mOpenGuardianRs.result)) {
					if (mOpenGuardianRs.key != null) {
						// Joins iskeeppay, type, time and reward with "@userid"; for example "0",
						// "2", "1" and "50" give "0@userid2@userid1@userid50".
						String mMessage = mOpenGuardianRs.key.iskeeppay
								+ "@userid"
								+ mOpenGuardianRs.key.type
								+ "@userid"
								+ mOpenGuardianRs.key.time
								+ "@userid"
								+ mOpenGuardianRs.key.reward;
						// The new role is saved, and the balance too when one is returned, so
						// later parsing of the role in setInitGuardianInfo sees the new guardian.
						if (mLoginEntity!=null && !TextUtils.isEmpty(mOpenGuardianRs.key.role)) {
							mLoginEntity.role = mOpenGuardianRs.key.role;
							if (!TextUtils.isEmpty(mOpenGuardianRs.key.myGold)) {
								mLoginEntity.myGold = mOpenGuardianRs.key.myGold;
							}
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						}
						// Status "1" is a plain success: toast, set the result for the caller and
						// close.
						if ("1".equals(mOpenGuardianRs.key.status)) {
							mMyDialog.getToast(
									UyiOpenGuardianActivity.this,
									getString(R.string.chatroom_res_openguardiansuccess));
							setMessageResult(mMessage);
							finish();
						} else if ("2".equals(mOpenGuardianRs.key.status)) {
							String mOpenGuardianConfirm = String
									.format(getString(R.string.chatroom_res_alreadyopenguardiandes),
											mOpenGuardianRs.key.username,
											mOpenGuardianRs.key.username,
											mChatroomRs.username);
							mMyDialog.getAlertDialog(
									UyiOpenGuardianActivity.this,
									mOpenGuardianConfirm,
									new UyiCommonCallBack() {
										@Override
										public void commonCallback(
												boolean isSuccess,
												String successDes,
												String failReason) {
											if (isSuccess) {
												requestOpenGuardian("1");
											}
										}
									});
						} else if ("3".equals(mOpenGuardianRs.key.status)) {
							setMessageResult(mMessage);
							mMyDialog.getToast(
									UyiOpenGuardianActivity.this,
									getString(R.string.chatroom_res_guardianrepaysuccess));
							finish();
						}
					}
					// Closes the progress dialog for every result "1" reply, including status "2",
					// where the confirmation dialog has just opened.
					mMyDialog.closeProgressDialog(null);
				}
				break;
			case 10078:
				bundle = msg.getData();
				// The field is overwritten only by a non-null reply, so a failed reply keeps the
				// earlier list.
				GetDefaultGuardianRs mGetDefaultGuardianRs = bundle.getParcelable("result");
				if (mGetDefaultGuardianRs != null) {
					UyiOpenGuardianActivity.this.mGetDefaultGuardianRs = mGetDefaultGuardianRs;
					setDefaultGuardianInfo();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
}
