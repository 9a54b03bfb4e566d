/*
 * Message settings screen in which each switch is an ImageView whose background shows a "1" (open)
 * or "0" (close) value, stored through SharePreferenceSave under its own key. Every onResume
 * rebuilds the screen: it first seeds "1" for any key with no value, then draws each switch from
 * its stored value and wires its listener. Each toggle listener reads the stored value at click
 * time, saves the opposite value and swaps the drawable, so the view and storage stay in step. The
 * system notice switch is forced to "1" on every init, and touching it only shows a toast.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.SharePreferenceSave;

/**
 * 消息过滤（设置）
 */
public class UyiMessageSettingActivity extends MyAcitvity {
	private Button leftBtn;
	private TextView titleTextView;

	private SharePreferenceSave mSave;// provider（保存系统消息设置至share）

	/**
	 * Sound switch. Unlike the other toggles, its clicks are handled in the activity's onClick
	 * rather than in an anonymous listener.
	 */
	private ImageView message_issoundon_imageview;
	private ImageView message_checkbox;
	private ImageView personnotice_checkbox;
	private ImageView aggroup_checkbox;
	private ImageView systemnotice_checkbox;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_message_filter);
		mSave = SharePreferenceSave.getInstance(this);
		mMyDialog = MyDialog.getInstance();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume rather than in onCreate, so stored values are redrawn and
		// missing keys reseeded each time. The listeners are set again as well, replacing the
		// earlier ones.
		init();
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// 消息设置
		titleTextView.setText(getString(R.string.system_setting_message_setting));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// The back button's click goes to this activity's onClick, which finishes it.
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		// 提示声音
		if (KOStringUtil.getInstance().isNull(
				mSave.getParameterSharePreference("KEY_MESSAGESOUNDNOTICE"))) {
			mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "1");// 默认开启
		}

		if (KOStringUtil.getInstance().isNull(
				mSave.getParameterSharePreference("savepersionmessages"))) {
			mSave.saveOnlyParameters("savepersionmessages", "1");// 默认开启
		}
		if (KOStringUtil.getInstance().isNull(
				mSave.getParameterSharePreference("savepersonnotice"))) {
			mSave.saveOnlyParameters("savepersonnotice", "1");// 默认不关闭
		}
		if (KOStringUtil.getInstance().isNull(
				mSave.getParameterSharePreference("saveaggroup"))) {
			mSave.saveOnlyParameters("saveaggroup", "1");// 默认不关闭
		}
		if (KOStringUtil.getInstance().isNull(
				mSave.getParameterSharePreference("savesystemnotice"))) {
			mSave.saveOnlyParameters("savesystemnotice", "1");// 默认不关闭
		}

		message_issoundon_imageview = (ImageView) findViewById(R.id.message_issoundon_imageview);
		String mMessageSoundTip = mSave
				.getParameterSharePreference("KEY_MESSAGESOUNDNOTICE");
		// A value other than "1" or "0" leaves the background as the layout set it, and a missing
		// value draws the closed state.
		if (!KOStringUtil.getInstance().isNull(mMessageSoundTip)) {
			if ("1".equals(mMessageSoundTip)) {
				message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
			} else if ("0".equals(mMessageSoundTip)) {
				message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_close);
			}
		} else {
			message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_close);
		}
		message_issoundon_imageview.setOnClickListener(this);

		message_checkbox = (ImageView) findViewById(R.id.message_checkbox);
		String mPersonMessage = mSave
				.getParameterSharePreference("savepersionmessages");
		if (!KOStringUtil.getInstance().isNull(mPersonMessage)) {
			if ("1".equals(mPersonMessage)) {
				message_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
			} else if ("0".equals(mPersonMessage)) {
				message_checkbox.setBackgroundResource(R.drawable.message_filter_close);
			}
		} else {
			message_checkbox.setBackgroundResource(R.drawable.message_filter_close);
		}
		message_checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The value is read again on each click instead of reusing the one from init, so
				// repeated taps keep flipping: "1" saves "0" with the closed drawable, "0" saves
				// "1" with the open one, and a missing value saves "1".
				String mPersonMessage = mSave
						.getParameterSharePreference("savepersionmessages");
				if (!KOStringUtil.getInstance().isNull(mPersonMessage)) {
					if ("1".equals(mPersonMessage)) {// 默认1
						message_checkbox.setBackgroundResource(R.drawable.message_filter_close);
						mSave.saveOnlyParameters("savepersionmessages", "0");
					} else if ("0".equals(mPersonMessage)) {
						message_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
						mSave.saveOnlyParameters("savepersionmessages", "1");
					}
				} else {
					message_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
					mSave.saveOnlyParameters("savepersionmessages", "1");
				}
			}
		});
		personnotice_checkbox = (ImageView) findViewById(R.id.personnotice_checkbox);
		String mPersonNotice = mSave
				.getParameterSharePreference("savepersonnotice");
		if (!KOStringUtil.getInstance().isNull(mPersonNotice)) {
			if ("1".equals(mPersonNotice)) {
				personnotice_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
			} else if ("0".equals(mPersonNotice)) {
				personnotice_checkbox.setBackgroundResource(R.drawable.message_filter_close);
			}
		} else {
			personnotice_checkbox.setBackgroundResource(R.drawable.message_filter_close);
		}
		personnotice_checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same flip as the messages switch, applied to the "savepersonnotice" key.
				String mPersonNotice = mSave
						.getParameterSharePreference("savepersonnotice");
				if (!KOStringUtil.getInstance().isNull(mPersonNotice)) {
					if ("1".equals(mPersonNotice)) {// 默认1
						personnotice_checkbox
								.setBackgroundResource(R.drawable.message_filter_close);
						mSave.saveOnlyParameters("savepersonnotice", "0");
					} else if ("0".equals(mPersonNotice)) {
						personnotice_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
						mSave.saveOnlyParameters("savepersonnotice", "1");
					}
				} else {
					personnotice_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
					mSave.saveOnlyParameters("savepersonnotice", "1");
				}
			}
		});

		aggroup_checkbox = (ImageView) findViewById(R.id.aggroup_checkbox);
		String mAGGroup = mSave.getParameterSharePreference("saveaggroup");
		if (!KOStringUtil.getInstance().isNull(mAGGroup)) {
			if ("1".equals(mAGGroup)) {
				aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
			} else if ("0".equals(mAGGroup)) {
				aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_close);
			}
		} else {
			aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_close);
		}
		aggroup_checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same flip as the messages switch, applied to the "saveaggroup" key.
				String mAGGroup = mSave.getParameterSharePreference("saveaggroup");
				if (!KOStringUtil.getInstance().isNull(mAGGroup)) {
					if ("1".equals(mAGGroup)) {// 默认1
						aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_close);
						mSave.saveOnlyParameters("saveaggroup", "0");
					} else if ("0".equals(mAGGroup)) {
						aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
						mSave.saveOnlyParameters("saveaggroup", "1");
					}
				} else {
					aggroup_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
					mSave.saveOnlyParameters("saveaggroup", "1");
				}
			}
		});
		systemnotice_checkbox = (ImageView) findViewById(R.id.systemnotice_checkbox);
		// Drawn open and saved as "1" whatever was stored before, so the seeding of
		// "savesystemnotice" above has no lasting effect.
		systemnotice_checkbox.setBackgroundResource(R.drawable.message_filter_open);// 默认开启
		mSave.saveOnlyParameters("savesystemnotice", "1");
		// A touch listener rather than a click listener: it shows the toast when touched and
		// returns false, leaving the event unconsumed. Nothing is saved, so the switch never
		// changes.
		systemnotice_checkbox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mMyDialog.getToast(UyiMessageSettingActivity.this, getString(R.string.systemmessage_res_unhidemessage));// 系统消息无法隐藏
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		// The sound switch flips "1" and "0" like the others, but a missing value saves "0" and
		// draws the closed state, while the anonymous toggles save "1" in that case.
		case R.id.message_issoundon_imageview:
			String mMessageSoundTip = mSave
					.getParameterSharePreference("KEY_MESSAGESOUNDNOTICE");
			if (!KOStringUtil.getInstance().isNull(mMessageSoundTip)) {
				if ("1".equals(mMessageSoundTip)) {
					mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "0");// 1：开启
					// 0：关闭
					message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_close);
				} else if ("0".equals(mMessageSoundTip)) {
					mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "1");// 1：开启
					// 0：关闭
					message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_open);
				}
			} else {
				mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "0");// 1：开启
				// 0：关闭
				message_issoundon_imageview.setBackgroundResource(R.drawable.message_filter_close);
			}
			break;
		default:
			break;
		}
	}

}
