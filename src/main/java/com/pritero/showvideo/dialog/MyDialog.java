/*
 * Gathers the app's dialog and toast calls: spinner progress dialogs, MyAlertDialog alerts
 * configured through its Builder with various button and callback combinations, an item list
 * dialog, an exchange dialog built by ChangeDialog, and a toast helper. getInstance returns a new
 * object on every call, so the progressDialog field belongs to one instance only. The same
 * instance that opened a progress dialog must close it, through closeProgressDialog,
 * cancelProgressDialog or a message sent to handler. The progress variants that take a thread
 * start a watchdog thread that waits out the timeout and then closes a dialog still showing and
 * interrupts that thread.
 */
package com.pritero.showvideo.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

/**
 * 对话框管理
 */
public class MyDialog {
	/**
	 * Set by the progress methods. The handler uses its application context for toasts. The
	 * context passed in must be an Activity, or the cast throws ClassCastException.
	 */
	private Activity mContext;
	/**
	 * 15000 ms, that is 15 seconds, is how long stopDialogTimer sleeps before acting.
	 */
	private final int timeout = 15000; // 线程休眠时间，防止dialog一直不消失
	private ProgressDialog progressDialog = null;
	/**
	 * The handler compares the "total" bundle value against these two keys to decide whether to
	 * show a success toast or only dismiss.
	 */
	private String PROGRESS_DIALOG_SUCCESS = "OK_CLOSE";
	private String PROGRESS_DIALOG_CLOSE = "CLOSE_DIALOG";

	public static MyDialog getInstance() {
		return new MyDialog();
	}

	/**
	 * 进度条
	 * @param context
	 * @param thread
	 */
	public void getProgressDialog(Context context, Thread thread) {
		// Each call replaces progressDialog. A dialog from an earlier call that is still showing
		// can no longer be closed through this instance.
		mContext = (Activity) context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格样式
		progressDialog.setMessage(context
				.getString(R.string.util_dialog_loading));
		progressDialog.setCancelable(true);
		progressDialog.show();
		stopDialogTimer(thread);
	}

	/**
	 * Unlike the thread variants, this dialog cannot be cancelled by the user and has no watchdog,
	 * so the caller must close it.
	 */
	public void getProgressDialog(Context mContext) {
		this.mContext = (Activity) mContext;
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格样式
		progressDialog.setMessage(mContext
				.getString(R.string.util_dialog_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void getProgressDialog(Context context, String content, Thread thread) {
		mContext = (Activity) context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格样式
		progressDialog.setMessage(content);
		progressDialog.setCancelable(true);
		progressDialog.show();
		stopDialogTimer(thread);
	}

	/**
	 * Expects a string under "total" in the message's bundle. The success key dismisses and shows
	 * a fixed success toast, the close key only dismisses, and any other value dismisses and is
	 * shown as the toast text. Messages do nothing once progressDialog is null. The no-argument
	 * Handler constructor binds it to the looper of the thread that constructs this MyDialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				try {
					if (msg.getData().get("total")
							.equals(PROGRESS_DIALOG_SUCCESS)) {
						progressDialog.dismiss();
						Toast.makeText(mContext.getApplicationContext(),
								"数据加载成功", Toast.LENGTH_SHORT).show();
					} else if (msg.getData().get("total")
							.equals(PROGRESS_DIALOG_CLOSE)) {
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						Toast.makeText(mContext.getApplicationContext(),
								msg.getData().get("total").toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Nulling the field afterwards turns later handler messages and repeat closes into no-ops.
	 */
	public void closeProgressDialog(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Unlike closeProgressDialog, this keeps the reference, so progressDialog stays non-null after
	 * the cancel.
	 */
	public void cancelProgressDialog() {
		// 取消当前dialog
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 防止dialog没有消失时，取消当前thread
	 * @param mThread
	 */
	private void stopDialogTimer(final Thread mThread) {
		// The thread is checked for being alive only once, before sleeping. A null thread or one
		// that has already ended starts no timer at all.
		new Thread() {
			@Override
			public void run() {
				try {
					if (mThread != null && mThread.isAlive()) {
						Thread.sleep(timeout);
						// The dialog is closed only if it is still showing after 15 seconds. The
						// thread is interrupted either way.
						if (progressDialog != null && progressDialog.isShowing()) {
							closeProgressDialog(PROGRESS_DIALOG_CLOSE);
						}
						mThread.interrupt();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取带有编辑框的对话框
	 * @param title
	 * @param message
	 * @param mCallback
	 */
	public void getAlertEditTextDialog(Activity context, String title,
			String message, MyAlertDialog.AlertDialogCallBack mCallback) {
		// Because a callback is set, the edit box replaces the message text and starts with
		// message in it. Both buttons only dismiss, and the positive tap then delivers the box's
		// text to mCallback.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setAlertDialogCallBack(mCallback);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});

		builder.setNegativeButton(context.getString(R.string.util_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 获取提示框
	 * @param message
	 */
	public void getAlertDialog(final Activity context, String title,
			String message, String cButtonName, boolean isShowNegative,
			final UyiCommonCallBack mCallback) {
		// A null or empty cButtonName falls back to the util_ok string.
		String mCButtonName = context.getString(R.string.util_ok);
		if (!TextUtils.isEmpty(cButtonName)) {
			mCButtonName = cButtonName;
		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(mCButtonName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// This variant accepts a null callback. The positive button reports true
						// and the negative reports false.
						if (mCallback != null) {
							mCallback.commonCallback(true, null, null);
						}
						arg0.dismiss();
					}
				});

		// When false, no negative button is configured, so the builder hides it and its divider,
		// leaving a single button.
		if (isShowNegative) {

			builder.setNegativeButton(context.getString(R.string.util_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							if (mCallback != null) {
								mCallback.commonCallback(false, null, null);
							}
							arg0.dismiss();
						}
					});
		}

		builder.create().show();
	}

	/**
	 * 获取客户对话
	 * @param context
	 * @param message
	 */
	public void getAlertDialog(final Activity context, String message) {
		// Only an OK button that dismisses. The dialog stays cancelable by the builder's default.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});

		builder.create().show();

	}

	/**
	 * 获取客户对话
	 * @param context
	 * @param message
	 */
	public void getAlertDialog(final Activity context, String message,
			final UyiCommonCallBack mCallback) {
		// Positive reports true and negative reports false. mCallback is called without a null
		// check, so it must be non-null.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});

		builder.setNegativeButton(context.getString(R.string.util_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});

		builder.create().show();

	}

	/**
	 * 自定义选择确定对话框
	 * @param context
	 * @param message
	 * @param cBtn
	 * @param mBtn
	 * @param mCallback
	 */
	public void getAlertDialog(final Activity context, String message,
			String cBtn, String mBtn, final UyiCommonCallBack mCallback) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		// Not cancelable, so only the two buttons can close it.
		builder.setCancelable(false);
		builder.setPositiveButton(cBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mCallback.commonCallback(true, null, null);
				arg0.dismiss();
			}
		});

		builder.setNegativeButton(mBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mCallback.commonCallback(false, null, null);
				arg0.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 自定义确定对话框
	 * @param context
	 * @param isclick
	 * @param title
	 * @param message
	 * @param position
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, boolean isclick, String title,
			String message, String position, final UyiCommonCallBack mCallback) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

		// A null or empty title falls back to the util_tips string.
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// isclick decides whether back and outside taps cancel. There is only one button, which
		// reports true.
		builder.setCancelable(isclick);

		builder.setPositiveButton(position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 自定义确定对话框
	 * @param context
	 * @param title
	 * @param message
	 * @param position
	 * @param negative
	 * @param isClick
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, String title, String message,
			String position, String negative, boolean isClick,
			final UyiCommonCallBack mCallback) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// isClick controls cancelability. Positive reports true and negative reports false, so
		// mCallback must be non-null.
		builder.setCancelable(isClick);
		builder.setPositiveButton(position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});

		builder.setNegativeButton(negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 对话框回调
	 * @param context
	 * @param title
	 * @param message
	 * @param position
	 * @param negative
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, String title, String message,
			String position, String negative, final UyiCommonCallBack mCallback) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// Same two-button layout as the variant above, but always non-cancelable.
		builder.setCancelable(false);
		builder.setPositiveButton(position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});

		builder.setNegativeButton(negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 自定义提示弹框布局
	 * @param context
	 * @param mItems
	 * @param listener
	 */
	public void getAlertDialogList(final Activity context, String[] mItems,DialogInterface.OnClickListener listener) {
		 // Uses the list shape of MyAlertDialog: tapping a row passes its index to listener and
		 // then dismisses.
		 MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
	     builder.setItems(mItems, listener);
	     builder.create().show();
	}

	/**
	 * 提示框
	 * @param title
	 */
	public void getToast(Context context, String title) {
		// Null or empty text shows nothing. The toast uses the application context.
		if (!TextUtils.isEmpty(title)) {
			Toast toast = Toast.makeText(context.getApplicationContext(),title, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * 获取兑换自定义dialog
	 * @param context
	 * @param title
	 * @param changeGoodsBitmap
	 * @param useIntegral
	 * @param inputString
	 * @param callBack
	 */
	public void getChangeEditTextDialog(Activity context,
			String title, Bitmap changeGoodsBitmap,int useIntegral,String inputString,
			ChangeDialog.ChangeDialogCallBack callBack) {
		// Forwards each value to ChangeDialog.Builder and shows the dialog it creates.
		ChangeDialog.Builder builder = new ChangeDialog.Builder(context);
		builder.setTitle(title);
		builder.setBitmap(changeGoodsBitmap);
		builder.setUseIntegral(useIntegral);
		builder.setCallBack(callBack);
		builder.setInputString(inputString);
		builder.create().show();
	}
}
