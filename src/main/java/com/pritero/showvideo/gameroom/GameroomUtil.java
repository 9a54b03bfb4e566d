/*
 * Drives a game page shown in a WebView, together with the server check that comes before it.
 * requestIsEnterGameroom sends a request whose reply arrives as message 10109 on a main-looper
 * Handler. That handler reports kick and ban state to a callback, and may retry once.
 * loadWebViewInfo sets up the WebView and loads the game URL, and the page talks back through the
 * JavaScript bridge. Two flags, isInitData and isInvokeClearLoading, gate every Java-to-page call:
 * queued calls re-post themselves each second until the page is ready. onDestroy drops pending
 * messages, stops the ban timer and destroys the WebView.
 */
package com.pritero.showvideo.gameroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterGameroomCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomRq;
import com.pritero.showvideo.http.entity.EnterGameChatroomRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GameroomUtil {

	private Activity mActivity;
	private MyDialog mMyDialog;
	private Handler mHandler;
	private ChatroomRsEntity mChatroomRs;
	private WebView game_webview;
	private LoginEntity mLoginEntity;
	private PhoneInformationUtil mPhoneUtils;
	/**
	 * Becomes true once postBaseInfo has been sent for the current load; message 1 waits on it,
	 * and both reload and onDestroy set it back to false.
	 */
	private boolean isInitData = false;
	/**
	 * Also gates messages 3, 5 and 6, so reload, stealth and help calls only reach a page that has
	 * already cleared its loading.
	 */
	private boolean isInvokeClearLoading = false; // 由webview进行调用的，让活动隐藏圈圈
													// 并且模拟触摸屏幕
	private Timer mTimer; // 禁言倒计时定时器
	private UyiIsEnterGameroomCallBack mCallBack;
	private String isconnection = "0"; // 0 表示首次加载 1表示webview被重新加载
	private boolean isRetried = false; // 是否已经重新请求过一次

	/**
	 * The Handler runs on the activity's main looper, so any work posted through handlerMessage,
	 * including work from bridge methods, touches views on the UI thread.
	 */
	public GameroomUtil(Activity at, ChatroomRsEntity entity) {
		mActivity = at;
		mChatroomRs = entity;
		mMyDialog = MyDialog.getInstance();
		mPhoneUtils = PhoneInformationUtil.getInstance(mActivity);
		mHandler = new Handler(mActivity.getMainLooper(),
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						switch (msg.what) {
						case 1: {
							// js调用，是否为满人或者超过一定人数时调用切换ui用的
							if (game_webview != null) {
								// Until the page is ready, the call is re-queued every 1000 ms
								// with the same payload; it repeats without limit until the flag
								// is set or onDestroy clears the queue.
								if (isInitData) {
									game_webview
											.loadUrl("javascript:isManchu('"
													+ (String) msg.obj + "')");
								} else {
									handlerMessage(1, (String) msg.obj, 1000);
								}
							} else {
								handlerMessage(1, (String) msg.obj, 1000);
							}
						}
							break;
						// Hides the loading layout and turns the overlay transparent so the game
						// page shows through.
						case 2: {
							((RelativeLayout) mActivity
									.findViewById(R.id.suspended_layout))
									.setBackgroundResource(android.R.color.transparent);
							((LinearLayout) mActivity
									.findViewById(R.id.loading_layout))
									.setVisibility(View.GONE);
						}
							break;
						case 3: {
							// js调用，当前用户是否是隐身状态
							if (game_webview != null) {
								if (isInvokeClearLoading) {
									game_webview
											.loadUrl("javascript:isStealthStatus('"
													+ (String) msg.obj + "')");
								} else {
									handlerMessage(3, (String) msg.obj, 1000);
								}
							} else {
								handlerMessage(3, (String) msg.obj, 1000);
							}
						}
							break;
						// A reload is only honoured after the page has cleared its loading, and
						// otherwise the request is dropped rather than retried. Clearing both
						// flags lets onProgressChanged send base info again, this time with
						// isconnection "1".
						case 5: { 
							
							if (game_webview != null) {
								if (isInvokeClearLoading) {
									isInvokeClearLoading = false;
									isInitData = false;
									isconnection = "1";
									loadWebViewInfo(mLoginEntity, game_webview);
								}
							}
						
						}
							break;
						case 6: {
							// js调用，使用帮助
							if (game_webview != null) {

								// Uses the same gate and one-second retry as message 3.
								if (isInvokeClearLoading) {
									game_webview
											.loadUrl("javascript:gameUseHelp()");
								} else {
									handlerMessage(6, null, 1000);
								}
							} else {
								handlerMessage(6, null, 1000);
							}
						}
							break;
						case 7: {
							// 模拟触摸屏幕
							if (game_webview != null) {
								// Builds a synthetic tap at (0,0): a down event, then an up event
								// stamped 1000 ms later. Both are recycled once the WebView has
								// handled them.
								long downTime = SystemClock.uptimeMillis();
								final MotionEvent downEvent = MotionEvent
										.obtain(downTime, downTime,
												MotionEvent.ACTION_DOWN, 0.0f,
												0.0f, 0);
								downTime += 1000;
								final MotionEvent upEvent = MotionEvent.obtain(
										downTime, downTime,
										MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
								game_webview.onTouchEvent(downEvent);
								game_webview.onTouchEvent(upEvent);
								downEvent.recycle();
								upEvent.recycle();
							}
						}
							break;
						case 10109: {
							// 获取用户是否进入游戏房间
							boolean retried = isRetried;
							isRetried = false;
							boolean isNetWork = msg.getData().getBoolean(
									"isNetWork");
							if (isNetWork) {
								EnterGameChatroomRs mEnterGameChatroomRs = msg
										.getData().getParcelable("result");
								if (mEnterGameChatroomRs != null
										&& "1".equals(mEnterGameChatroomRs.result)) {
									// 获取成功
									EnterGameChatroomEntity mEnterGameChatroomEntity = mEnterGameChatroomRs.key;
									if (mEnterGameChatroomEntity != null) {
										// Integer division by 60 fills the message, so a kicktime
										// of 150 shows 2 and a kicktime of 59 shows 0; any value
										// above 0 reports true to the callback.
										if (Integer
												.parseInt(mEnterGameChatroomEntity.kicktime) > 0) {
											mCallBack
													.isEnterCallback(
															true,
															String.format(
																	mActivity.getString(R.string.chatroom_res_kickchatroom_time),
																	Integer.valueOf(Integer.parseInt(mEnterGameChatroomEntity.kicktime) / 60)),
															mEnterGameChatroomEntity);
										} else {
											mCallBack
													.isEnterCallback(false,
															"1",
															mEnterGameChatroomEntity);
										}

										// 一个定时器开始执行
										if (Integer
												.parseInt(mEnterGameChatroomEntity.banchattime) > 0) {
											SharePreferenceSave.getInstance(
													mActivity)
													.saveOnlyParameters(
															"BANCHATTIME",
															mEnterGameChatroomEntity.banchattime);
											mTimer = new Timer();
											mTimer.schedule(
													new TimerTask() {
														@Override
														public void run() {
															// 每2s减去2s
															String banchatTime = SharePreferenceSave
																	.getInstance(
																			mActivity)
																	.getParameterSharePreference(
																			"BANCHATTIME");
															// The task runs on the Timer's own thread and
															// re-reads the stored value on every tick, so the
															// preference entry itself holds the countdown.
															if (!TextUtils
																	.isEmpty(banchatTime)
																	&& !"null"
																			.equals(banchatTime)) {
																int time = Integer
																		.parseInt(banchatTime);
																if (time > 0) {
																	time = time - 2;
																	SharePreferenceSave
																			.getInstance(
																					mActivity)
																			.saveOnlyParameters(
																					"BANCHATTIME",
																					String.valueOf(time));
																}
															}
														}
													}, 2000, 2000);
										}
									}
								
								} else if (mEnterGameChatroomRs != null
										&& "0".equals(mEnterGameChatroomRs.result)) {
									mMyDialog.getToast(mActivity,
											mEnterGameChatroomRs.msg);
									mCallBack.isEnterCallback(false, "2", null);
								} else {

									// Any other result, or a null reply, is retried once while
									// room data exists; a second failure reports "2" and closes
									// the progress dialog.
									if (mChatroomRs != null && !retried) {
										// 重新请求一次
										isRetried = true;
										requestIsEnterGameroom(mLoginEntity,
												mCallBack);
									} else {
										mCallBack.isEnterCallback(false, "2", null);
										mMyDialog.closeProgressDialog("CLOSE_DIALOG");
									}
								}
							} else {
								// A network failure is not retried.
								mCallBack.isEnterCallback(false, "2", null);
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							}
						}
							break;
						default:
							break;
						}
						return false;
					}
				});
	}

	public static GameroomUtil getGameroomUtil(Activity at, ChatroomRsEntity entity) {
		return new GameroomUtil(at,entity);
	}
	
	/**
	 * Every Java-side action goes through mHandler, so onDestroy can remove all pending and
	 * retrying messages at once; the delay is in milliseconds.
	 */
	public void handlerMessage(int what, String message, int delayMillis) {
		// 需要统一管理消息的发送
		Message msg = new Message();
		msg.what = what;
		msg.obj = message;
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * Sends "1" only when count is strictly greater than max_count, so 50 of 50 gives "0" and 51
	 * of 50 gives "1". Non-numeric values leave "0", and the result waits on message 1's gate.
	 */
	public void isManchu(EnterGameChatroomEntity entity) {
		// 判断是否满人,并进行切换
		String ismanchu = "0";
		try {
			int currentCount = Integer.parseInt(entity.count);
			int max_count = Integer.parseInt(entity.max_count);
			if (currentCount > max_count) {
				ismanchu = "1";
			}
		} catch (NumberFormatException nfe) {
		}
		handlerMessage(1, ismanchu, 0);
	}

	/**
	 * Queued as message 3, which reaches the page only after invokeClearLoading has run.
	 */
	public void isStealthStatus(String isonstealth) {
		handlerMessage(3, isonstealth,  0);
	}

	/**
	 * Registered on the page as GameJSExportInterface. WebView calls these methods from its own
	 * background thread, not the main thread.
	 */
	public class WebGameJSInvoke {

		Context mContxt;

		public WebGameJSInvoke(Context mCon) {
			this.mContxt = mCon;
		}

		@JavascriptInterface
		public void errorInfo(String toastMsg) {
			mMyDialog.getToast(mContxt, toastMsg);
		}

		/**
		 * The activity finishes only when the dialog callback reports success.
		 */
		@JavascriptInterface
		public void errorDialog(String errorMsg) {
			mMyDialog.getAlertDialog(mActivity, errorMsg,
					new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failReason) {
							if (isSuccess) {
								mActivity.finish();
							}
						}
					});
		}

		@JavascriptInterface
		public void exitGameroom(String reason) {
			// A toast is shown only for a non-empty reason, but the activity finishes either way.
			if (!TextUtils.isEmpty(reason)) {
				mMyDialog.getToast(mContxt, reason);
			}
			mActivity.finish();
		}

		@JavascriptInterface
		public void confimDialogTitleMessageButtonName(String title,
				String message, String cButtonName) {
			mMyDialog.getAlertDialog(mActivity, title, message, cButtonName,
					false, new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failReason) {

						}
					});
		}

		/**
		 * Array form of the overload above: elements 0, 1 and 2 are the title, message and button
		 * name. Arrays with fewer than three elements are ignored.
		 */
		@JavascriptInterface
		public void confimDialogTitleMessageButtonName(String[] result) {
			if (result.length >= 3) {
				mMyDialog.getAlertDialog(mActivity, result[0], result[1],
						result[2], false, new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess,
									String successDes, String failReason) {

							}
						});
			}

		}

		/**
		 * The flag is set before anything is queued, so the full-room check and any waiting
		 * stealth or help calls can be delivered. The overlay is hidden at 0 ms, and the synthetic
		 * tap follows at 50 ms.
		 */
		@JavascriptInterface
		public void invokeClearLoading() {
			// 由webview调用，关闭自己的加载动画
			if (mActivity instanceof GameroomActivity) {
				isInvokeClearLoading = true;
				EnterGameChatroomEntity entity = ((GameroomActivity) mActivity)
						.getEnterGameChatroomEntity();
				if (entity != null) {
					isManchu(entity); // 调用下是否满人
				}
			}
			handlerMessage(2, null,  0);
			handlerMessage(7, null,  50);
		}

	}

	/**
	 * Flags and queued messages are cleared first so the one-second retry loops stop. didDestroy
	 * is sent to the page just before the WebView is destroyed.
	 */
	public void onDestroy() {
		isInitData = false;
		isInvokeClearLoading = false;
		mHandler.removeCallbacksAndMessages(null);
		if (mTimer != null) {
			// 取消定时器
			mTimer.cancel();
		}
		if (game_webview != null) {
			// didDestroy
			game_webview.loadUrl("javascript:didDestroy()");
			game_webview.destroy();
		}
	}

	/**
	 * Goes through message 5 instead of reloading directly, so the reload runs on the main looper
	 * and respects the loading gate.
	 */
	public void reloadWebViewInfo(LoginEntity entity ,WebView view) {
		this.mLoginEntity =entity ;
		this.game_webview = view ;
		handlerMessage(5, null, 0);
	}

	/* 加载游戏webView */
	public void loadWebViewInfo(LoginEntity entity ,WebView view) {
		this.game_webview = view ;
		this.mLoginEntity =entity ;
		WebSettings webSettings = game_webview.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		game_webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
		game_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try {
					if (newProgress == 100) { 
						// Progress can reach 100 more than once per load. isInitData limits
						// postBaseInfo to one call per load cycle, and the origin check sends it
						// only to pages on the game URL's scheme, host and port.
						if (!isInitData && isGameOrigin(view.getUrl())) {
							isInitData = true;
							game_webview.loadUrl("javascript:postBaseInfo('"
									+ enterRoomParams() + "')");
						}
					}
				} catch (UnsupportedEncodingException | JSONException e) {
					mMyDialog.getToast(
							mActivity,
							mActivity
									.getString(R.string.error_res_exception));
				}
			}
		});
		if (mChatroomRs != null
				&& !TextUtils.isEmpty(mChatroomRs.game_url)) {
			game_webview.loadUrl(mChatroomRs.game_url);
			game_webview.addJavascriptInterface(new WebGameJSInvoke(
					mActivity), "GameJSExportInterface");
			game_webview
					.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			game_webview.setWebViewClient(new WebViewClient() {

				// Every navigation is loaded inside this same WebView instead of being handed to
				// another app.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

				}
			});
		}
	}

	private boolean isGameOrigin(String url) {
		if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.game_url)
				|| TextUtils.isEmpty(url)) {
			return false;
		}
		Uri base = Uri.parse(mChatroomRs.game_url);
		Uri target = Uri.parse(url);
		return base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	/**
	 * Without a login, every user field is "-1" except isonstealth, which is "1". Base64 with
	 * NO_WRAP produces a single line that fits inside the quoted JavaScript argument. An empty
	 * string is returned when there is no room data.
	 */
	private String enterRoomParams() throws UnsupportedEncodingException,
			JSONException {
		String result = "";
		if (mChatroomRs != null) {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("roomid", mChatroomRs.roomid);
			if (mLoginEntity != null) {
				jsonobject.put("userid", mLoginEntity.userid);
				jsonobject.put("passwd", mLoginEntity.password);
				jsonobject.put("myIntegral", mLoginEntity.myIntegral);
				jsonobject.put("richeslevel", mLoginEntity.richeslevel);
				jsonobject.put("talentlevel", mLoginEntity.talentlevel);
				jsonobject.put("experiencelevel", mLoginEntity.experiencelevel);
				jsonobject.put("headiconurl", mLoginEntity.headiconurl);
				jsonobject.put("isonstealth", mLoginEntity.isonstealth);
			} else {
				jsonobject.put("userid", "-1");
				jsonobject.put("passwd", "-1");
				jsonobject.put("myIntegral", "-1");
				jsonobject.put("richeslevel", "-1");
				jsonobject.put("talentlevel", "-1");
				jsonobject.put("experiencelevel", "-1");
				jsonobject.put("headiconurl", "-1");
				jsonobject.put("isonstealth", "1");
			}
			jsonobject.put("deviceid", LocalInformation.getUdid(mActivity));
			jsonobject.put("channelID", LocalInformation.getChannelId(mActivity));
			jsonobject.put("version", UpdataVersionLogic.mCurrentVersion);
			jsonobject.put("platform", "1");
			jsonobject.put("isconnection", isconnection);
			result = Base64.encodeToString(jsonobject.toString().getBytes(),
					Base64.NO_WRAP);
		}
		return result;
	}

	/**
	 * The callback and login are stored for the 10109 reply and its retry. A missing login or
	 * userid sends "-1" for each user field. mChatroomRs must be non-null, since its roomid is
	 * read.
	 */
	public void requestIsEnterGameroom(LoginEntity entity,
			UyiIsEnterGameroomCallBack callback) {
		mCallBack = callback;
		mLoginEntity = entity;
		EnterGameChatroomRq mEnterGameChatroomRq = new EnterGameChatroomRq();
		if (entity != null && !TextUtils.isEmpty(entity.userid)) {
			mEnterGameChatroomRq.userid = entity.userid;
			mEnterGameChatroomRq.richeslevel = entity.richeslevel;
			mEnterGameChatroomRq.role = entity.role;
			mEnterGameChatroomRq.isonstealth = entity.isonstealth;
		} else {
			mEnterGameChatroomRq.userid = "-1";
			mEnterGameChatroomRq.richeslevel = "-1";
			mEnterGameChatroomRq.role = "-1";
			mEnterGameChatroomRq.isonstealth = "-1";
		}

		mEnterGameChatroomRq.roomid = mChatroomRs.roomid;
		mEnterGameChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
		mEnterGameChatroomRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10109,
				mEnterGameChatroomRq);
	}

}
