/*
 * Drives a chat room's heart-and-balloon meter: a Timer fills a heart frame by frame, each full
 * cycle adds one stored balloon up to a per-level cap, and a click spends balloons, flies the
 * heart toward the balloon icon and posts a send request. Timer ticks run off the main thread,
 * change counters under the instance lock and post numbered messages to a Handler on the main
 * looper, which does all view work. The experience level from the stored login picks the tick
 * period, the cap, and the colors and drawables. sendPopularLove must run before timer or click
 * messages arrive, since it looks up love_imageview.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendBalloonRq;
import com.pritero.showvideo.http.entity.SendBalloonRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 人气爱心逻辑
 *
 */
public class PopularLoveLogic {

	/**
	 * Like the per-level tables below (caps, colors, tick periods, status drawables), it has ten
	 * entries indexed by the experience level clamped to 0..9.
	 */
	public static final int[] BALLOON_BACKGROUND = { R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03,
													R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06,
													R.drawable.balloon07, R.drawable.balloon08, R.drawable.balloon09,
													R.drawable.balloon10 };

	/**
	 * 发送人气得最大值
	 */
	private int[]			mSendPopularMaxs		= { 5, 6, 6, 7, 7, 8, 8, 9, 9, 10 };

	/**
	 * 人气 数 文字颜色值
	 */
	private int[]			mPopularColors			= { R.color.uyi_balloon1_bg, R.color.uyi_balloon2_bg,
			R.color.uyi_balloon3_bg, R.color.uyi_balloon4_bg, R.color.uyi_balloon5_bg, R.color.uyi_balloon6_bg,
			R.color.uyi_balloon7_bg, R.color.uyi_balloon8_bg, R.color.uyi_balloon9_bg, R.color.uyi_balloon10_bg, };
	/**
	 * 人气得播放时间 毫秒数
	 */
	private int[]			mPopularTimes			= { 15000, 13500, 12000, 10500, 9000, 7500, 6000, 5000, 4000, 3000 };
	/**
	 * 人气爱心等级状态
	 */
	private int[][]			mPopularStatus			= { { R.drawable.balloon_one_unfull, R.drawable.balloon_one_full },
			{ R.drawable.balloon_two_unfull, R.drawable.balloon_two_full },
			{ R.drawable.balloon_three_unfull, R.drawable.balloon_three_full },
			{ R.drawable.balloon_four_unfull, R.drawable.balloon_four_full },
			{ R.drawable.balloon_five_unfull, R.drawable.balloon_five_full },
			{ R.drawable.balloon_six_unfull, R.drawable.balloon_six_full },
			{ R.drawable.balloon_seven_unfull, R.drawable.balloon_seven_full },
			{ R.drawable.balloon_eight_unfull, R.drawable.balloon_eight_full },
			{ R.drawable.balloon_nine_unfull, R.drawable.balloon_nine_full },
			{ R.drawable.balloon_ten_unfull, R.drawable.balloon_ten_full } };

	/**
	 * 最大气球数(可释放最大)
	 */
	private int				mSendPopularMax			= mSendPopularMaxs[0];
	/**
	 * 确定值的颜色
	 */
	private int				mPopularColor			= mPopularColors[0];

	/**
	 * 人气爱心播放每帧时间
	 */
	private int				mPopularTime			= mPopularTimes[0];

	/**
	 * Pair for the current level: index 0 is the partly full counter background, index 1 the
	 * background used when the count equals the cap.
	 */
	private int[]			mPopularStatu			= mPopularStatus[0];
	/**
	 * 爱心背景
	 */
	private ImageView		lovebg_imageview;
	/** 人气爱心显示控件 */
	private TextView		has_balloon_textview;
	/** 未满状态下显示的人气爱心控件 */
	private ImageView		love_imageview;

	/**
	 * 上下文
	 */
	private Activity		mActivity;

	/** 定时器 */
	private Timer			mTimer;
	/** 人气爱心 */
	private int[]			mPopularLoves			= { R.drawable.balloon_animation01, R.drawable.balloon_animation02,
			R.drawable.balloon_animation03, R.drawable.balloon_animation04, R.drawable.balloon_animation05,
			R.drawable.balloon_animation06, R.drawable.balloon_animation07, R.drawable.balloon_animation08,
			R.drawable.balloon_animation09, R.drawable.balloon_animation10, R.drawable.balloon_animation11,
			R.drawable.balloon_animation12, R.drawable.balloon_animation13, R.drawable.balloon_animation14,
			R.drawable.balloon_animation15, R.drawable.balloon_animation16, R.drawable.balloon_animation17,
			R.drawable.balloon_animation18, R.drawable.balloon_animation19, R.drawable.balloon_animation20, };

	/**
	 * Number of fill frames shown during the first fill, 0..20; advanced by message 1 on the main
	 * thread while the timer task compares it with 20.
	 */
	private int				mCount					= 0;

	/**
	 * Click gate: onclickPopulerLoveLayout acts only while this is true.
	 */
	private boolean			isPopularLoveFull		= false;

	/**
	 * Stored balloons: +1 per completed 20-tick cycle, never grown past mSendPopularMax by the
	 * timer, reduced by clicks and clamped to 0 only when displayed.
	 */
	private int				mHasBalloonCount		= 0;

	/**
	 * Ticks in the current refill cycle; reaching 20 yields the next balloon and resets it.
	 */
	private int				mEachTime				= 0;

	/** 执行动画 */
	private boolean			isAnimation				= false;

	/**
	 * Refill frame to show: mEachTime - 1 mid-cycle, 19 when a cycle completes.
	 */
	private int				showBalloonFrame		= 0;

	/** 当前显示气球数 */
	private int				mHasBalloonValue		= 0;

	/** 隐藏气球 */
	private boolean			isHideBalloon			= false;

	/**
	 * Set by messages 8 and 9; while true the timer keeps ticking but adds nothing.
	 */
	private boolean			isSurfaceDestroyed		= false;

	private MyDialog		mMyDialog;

	private ChatroomRsEntity	mChatroomRs;

	/**
	 * Assigned on each click, before the request whose response (message 10086) uses it.
	 */
	private PopularLovelCallBack mCallback;

	/**
	 * All view changes go through this main-looper handler because the timer task runs on the
	 * Timer's own thread.
	 */
	private Handler			mHandler;

	/**
	 * Lazily finds the counter view; the first call sets the zero style and attaches the watcher,
	 * and the constructor makes that first call so later calls only return the field.
	 */
	public TextView getHas_balloon_textview() {
		if (has_balloon_textview == null) {
			has_balloon_textview = (TextView) mActivity.findViewById(R.id.has_balloon_textview);

			has_balloon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			has_balloon_textview.setBackgroundResource(R.drawable.balloon_zero);

			has_balloon_textview.addTextChangedListener(new TextWatcher() {

													@Override
													public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
														// Text is only set to integer strings by messages 3
														// and 4, so the parse holds; comparing with
														// mHasBalloonValue skips restyling when the same
														// number is set again.
														int has_balloon_value = Integer.parseInt(getHas_balloon_textview()
																.getText().toString());
														if (mHasBalloonValue != has_balloon_value) {
															mHasBalloonValue = has_balloon_value;
															mHandler.sendEmptyMessage(7);
														}
													}

													@Override
													public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
													}

													@Override
													public void afterTextChanged(Editable arg0) {

													}
												});

		}
		return has_balloon_textview;
	}

	public PopularLoveLogic(Activity activity, ChatroomRsEntity chatroomRs) {
		this.mActivity = activity;
		this.mChatroomRs = chatroomRs;
		mMyDialog = MyDialog.getInstance();
		// Codes: 1 fill step, 2 spend animation, 3 show count, 4 reset to zero, 5 enable click, 6
		// show refill frame, 7 restyle counter, 8 and 9 hide or show, 10 reapply restored state,
		// 10086 send result.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// First fill: after the 20th frame the heart is full, the first balloon is
						// counted and mEachTime restarts so refill cycles count from zero.
						if (mCount < 20) {
							love_imageview
									.setBackgroundResource(mPopularLoves[mCount]);
							mCount++;
							if (mCount == 20) {
								isPopularLoveFull = true;
								mHasBalloonCount++;
								mEachTime = 0;
								mHandler.sendEmptyMessage(3);
								mHandler.sendEmptyMessage(5);
							}
						}
						break;
					case 2:
						// isAnimation makes messages 3 and 6 skip their view updates for the
						// two-second flight.
						isAnimation = true;
						love_imageview
								.setBackgroundResource(mPopularLoves[19]);
						love_imageview.setClickable(false);

						ImageView balloon_imageview = (ImageView) mActivity
								.findViewById(R.id.balloon_imageview);

						int[] balloon_count = new int[2];
						balloon_imageview.getLocationOnScreen(balloon_count);

						int[] love_imageview_count = new int[2];
						love_imageview
								.getLocationOnScreen(love_imageview_count);

						AnimationSet alpha_animation_set = new AnimationSet(true);
						// Offsets are the screen distance from the heart to the balloon icon, e.g.
						// heart at (100, 800) and icon at (40, 120) moves by (-60, -680); the set
						// is applied to the whole populer_love_layout.
						TranslateAnimation translateAnimation = new TranslateAnimation(
								0,
								balloon_count[0] - love_imageview_count[0],
								0,
								balloon_count[1] - love_imageview_count[1]);
						translateAnimation.setDuration(2000);
						translateAnimation
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										isAnimation = false;
										love_imageview.setClickable(true);
										// Messages 3 and 6 were skipped during the flight, so the
										// end handler redraws: all spent goes back to the refill
										// frame and zero state, otherwise the refill frame, count
										// and clickability are restored.
										if (mHasBalloonCount == 0) {
											isPopularLoveFull = false;
											love_imageview
													.setBackgroundResource(mPopularLoves[showBalloonFrame]);
											mHandler.sendEmptyMessage(4);
										} else {
											Message msg = new Message();
											msg.what = 6;
											msg.obj = showBalloonFrame;
											mHandler.sendMessage(msg);
											mHandler.sendEmptyMessage(3);
											mHandler.sendEmptyMessage(5);
										}
									}
								});

						AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
						alphaAnimation.setDuration(2000);
						alpha_animation_set.addAnimation(translateAnimation);
						alpha_animation_set.addAnimation(alphaAnimation);
						mActivity.findViewById(R.id.populer_love_layout)
								.startAnimation(alpha_animation_set);

						break;
					case 3:
						if (!isAnimation) {
							// A click subtracts its count without checking stock, so the value can
							// go below zero and is clamped before showing.
							if (mHasBalloonCount < 0) {
								mHasBalloonCount = 0;
							}

							// Setting the text fires the watcher, which posts 7 to restyle the
							// counter.
							getHas_balloon_textview().setText(
									String.valueOf(mHasBalloonCount));
						}
						break;
					case 4:
						// The watcher also restyles to the zero look; the heart is made
						// unclickable until a balloon exists.
						getHas_balloon_textview().setText("0");
						getHas_balloon_textview().setBackgroundResource(
								R.drawable.balloon_zero);
						love_imageview.setClickable(false);
						break;
					case 5:
						love_imageview.setClickable(true);
						break;
					case 6:
						if (!isAnimation) {
							love_imageview
									.setBackgroundResource(mPopularLoves[(Integer) msg.obj]);
						}
						break;
					case 7:
						int has_balloon_value = Integer
								.parseInt(getHas_balloon_textview()
										.getText().toString());
						// Example at level 0 (cap 5): 5 gives white text and the full background,
						// 1..4 the level color and partly full background, 0 the default color and
						// zero background.
						if (has_balloon_value == mSendPopularMax) {
							getHas_balloon_textview()
									.setTextColor(
											mActivity
													.getResources()
													.getColor(
															R.color.white));
							getHas_balloon_textview().setBackgroundResource(
									mPopularStatu[1]);
						} else if (has_balloon_value > 0
								&& has_balloon_value < mSendPopularMax) {
							getHas_balloon_textview()
									.setTextColor(
											mActivity
													.getResources()
													.getColor(
															mPopularColor));
							getHas_balloon_textview().setBackgroundResource(
									mPopularStatu[0]);
						} else {
							getHas_balloon_textview()
									.setTextColor(
											mActivity
													.getResources()
													.getColor(
															R.color.ue_myinfo_address_color));
							getHas_balloon_textview().setBackgroundResource(
									R.drawable.balloon_zero);
						}
						break;
					case 8:
						// Layouts hide and accrual pauses; the Timer itself keeps running.
						isSurfaceDestroyed = true;
						mActivity.findViewById(R.id.populer_love_layout)
								.setVisibility(View.GONE);
						mActivity.findViewById(R.id.has_balloon_layout)
								.setVisibility(View.GONE);
						break;
					case 9:
						// Room id "10000" stays hidden even on show.
						if (mChatroomRs != null
								&& "10000".equals(mChatroomRs.roomid)) {
							isSurfaceDestroyed = true;
							mActivity.findViewById(R.id.populer_love_layout)
									.setVisibility(View.GONE);
							mActivity.findViewById(R.id.has_balloon_layout)
									.setVisibility(View.GONE);
						} else {
							isSurfaceDestroyed = false;
							mActivity.findViewById(R.id.populer_love_layout)
									.setVisibility(View.VISIBLE);
							mActivity.findViewById(R.id.has_balloon_layout)
									.setVisibility(View.VISIBLE);
						}
						break;
					case 10:
						// Reapplies values given to setBalloonInfo: no balloons means the refill
						// frame and zero state, otherwise full, clickable, with count and style
						// refreshed.
						if (mHasBalloonCount == 0) {
							isPopularLoveFull = false;
							love_imageview
									.setBackgroundResource(mPopularLoves[showBalloonFrame]);
							mHandler.sendEmptyMessage(4);
						} else {
							isPopularLoveFull = true;
							mHandler.sendEmptyMessage(3);
							mHandler.sendEmptyMessage(5);
							mHandler.sendEmptyMessage(7);
						}
						break;
					case 10086:
						// Reads the SendBalloonRs stored under "result" in the message data.
						SendBalloonRs sendPopularLoveRs = msg.getData()
								.getParcelable("result");
						if (sendPopularLoveRs != null) {
							// Result "0" shows the server's msg; result "1" needs a key to act on.
							if ("0".equals(sendPopularLoveRs.result)) {
								mMyDialog.getToast(mActivity,
										sendPopularLoveRs.msg);
							} else if ("1".equals(sendPopularLoveRs.result)
									&& sendPopularLoveRs.key != null) {
								// Types 1 and 2 (and 4 below) hide the meter and set
								// isHideBalloon, which nothing in this class resets, so accrual
								// stops for the rest of this instance.
								if ("1".equals(sendPopularLoveRs.key.type)
										|| "2".equals(sendPopularLoveRs.key.type)) {
									if (!TextUtils
											.isEmpty(sendPopularLoveRs.key.des)) {
										mMyDialog.getToast(
												mActivity,
												mActivity
														.getString(R.string.chatroom_res_balloonlimit));
									}
									isHideBalloon = true;
									hideBalloon();
								} else if ("3"
										.equals(sendPopularLoveRs.key.type)) {
									// Type 3 hands the confirmed count to the caller's callback.
									mCallback
											.sendPopularLoveMessage(sendPopularLoveRs.key.count);
								} else if ("4"
										.equals(sendPopularLoveRs.key.type)) {
									mMyDialog.getToast(
											mActivity,
											mActivity
													.getString(R.string.chatroom_res_balloonexception));
									isHideBalloon = true;
									hideBalloon();
								}
								// "-1" and "0" mean no level change; other values are parsed and
								// only positive ones are passed on with the key's time.
								if (!"-1"
										.equals(sendPopularLoveRs.key.experiencelevel)
										&& !"0"
												.equals(sendPopularLoveRs.key.experiencelevel)) {

									int experiencelevel = Integer
											.parseInt(sendPopularLoveRs.key.experiencelevel);
									if (experiencelevel > 0) {
										mCallback
												.updateExperienceLevel(
														experiencelevel,
														sendPopularLoveRs.key.time);
									}
								}
							}
						}
						break;
				}
				return false;
			}
		});
		// Missing login, empty text or "null" leave level 0; anything above 9 is clamped so the
		// ten-entry tables fit, e.g. level 12 uses index 9: 3000 ms ticks and a cap of 10.
		LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
		int experiencelevel = 0;
		if (loginEntity != null) {
			if (!TextUtils.isEmpty(loginEntity.experiencelevel) && !"null".equals(loginEntity.experiencelevel))
				experiencelevel = Integer.parseInt(loginEntity.experiencelevel);
		}
		if (experiencelevel >= 9) {
			experiencelevel = 9;
		}
		this.mPopularColor = mPopularColors[experiencelevel];
		this.mPopularTime = mPopularTimes[experiencelevel];
		this.mSendPopularMax = mSendPopularMaxs[experiencelevel];
		this.mPopularStatu = mPopularStatus[experiencelevel];

		getHas_balloon_textview();
		lovebg_imageview = (ImageView) mActivity.findViewById(R.id.lovebg_imageview);
		lovebg_imageview.setBackgroundResource(BALLOON_BACKGROUND[experiencelevel]);
	}

	/**
	 * Returns a new instance on every call.
	 */
	public static PopularLoveLogic getInstance(Activity activity, ChatroomRsEntity chatroomRs) {
		return new PopularLoveLogic(activity, chatroomRs);
	}

	/**
	 * 激活人气爱心
	 */
	public void sendPopularLove() {
		// First tick after 100 ms, then every mPopularTime; at level 0 a balloon takes 20 ticks ×
		// 15000 ms = 5 minutes, at level 9 20 × 3000 ms = 1 minute.
		love_imageview = (ImageView) mActivity.findViewById(R.id.love_imageview);
		mHandler.sendEmptyMessage(4);
		mTimer = new Timer();
		mTimer.schedule(new PopularLoveTask(), 100, mPopularTime);
	}

	/**
	 * These four getters return exactly the values setBalloonInfo takes, so meter state can be
	 * read from one instance and applied to another.
	 */
	public int getCurrentBalloonCount() {
		return mHasBalloonCount;
	}

	public int getFrameCount() {
		return showBalloonFrame;
	}

	public int getCount() {
		return mCount;
	}

	public int getEachTime() {
		return mEachTime;
	}

	/**
	 * Fields are set directly and message 10 then brings the views in line with them.
	 */
	public void setBalloonInfo(int hasBCount, int frameCount, int count, int eachTime) {
		this.mHasBalloonCount = hasBCount;
		this.showBalloonFrame = frameCount;
		this.mCount = count;
		this.mEachTime = eachTime;
		mHandler.sendEmptyMessage(10);
	}

	class PopularLoveTask extends TimerTask {

		@Override
		public void run() {
			// Shares the instance lock with the click's decrement so counts are not updated from
			// two threads at once.
			synchronized (PopularLoveLogic.this) {
			if (!isHideBalloon && !isSurfaceDestroyed && mHasBalloonCount < mSendPopularMax) {

				mEachTime++;
				// While fewer than 20 fill frames are shown, each tick advances the fill and posts
				// 4 so the counter stays at zero and the heart stays unclickable.
				if (mPopularLoves.length > mCount) {
					isPopularLoveFull = false;
					mHandler.sendEmptyMessage(1);
					mHandler.sendEmptyMessage(4);

				} else {
					isPopularLoveFull = true;

					// Example: mEachTime 20 completes a cycle (balloon +1, frame 19); mEachTime 7
					// shows frame 6.
					if (mEachTime >= mPopularLoves.length) {
						mHasBalloonCount++;
						mEachTime = 0;
						showBalloonFrame = mPopularLoves.length - 1;
						mHandler.sendEmptyMessage(3);
						mHandler.sendEmptyMessage(5);

					} else {
						showBalloonFrame = mEachTime - 1;
					}
					Message msg = new Message();
					msg.what = 6;
					msg.obj = showBalloonFrame;
					mHandler.sendMessage(msg);
				}
			}
			}
		}
	}

	/**
	 * x and y are only formatted into the request; count is how many stored balloons this click
	 * spends.
	 */
	public void onclickPopulerLoveLayout(PopularLovelCallBack callback, float x, float y, int count) {
		this.mCallback = callback;
		// Acts only on a full heart with 1..cap stored balloons and no flight running.
		if (isPopularLoveFull && mHasBalloonCount > 0 && mHasBalloonCount <= mSendPopularMax && !isAnimation) {// 如果爱心图片是满的就对其开始进行操作(点击)
			LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
			if (loginEntity != null && mChatroomRs != null) {
				synchronized (this) {
					mHasBalloonCount -= count;
				}
				// The fly-off animation starts before the request is built, whatever the server
				// later answers.
				mHandler.sendEmptyMessage(2);

				// 提交发气球
				SendBalloonRq mSendBalloonRq = new SendBalloonRq();
				mSendBalloonRq.reciveid = mChatroomRs.userid;
				mSendBalloonRq.count = new StringBuilder(String.valueOf(count)).toString();
				mSendBalloonRq.userid = loginEntity.userid;
				// Time token is the user id, an underscore and the current epoch milliseconds.
				mSendBalloonRq.time = new StringBuilder(String.valueOf(loginEntity.userid)).append("_")
						.append(System.currentTimeMillis()).toString();
				mSendBalloonRq.x = new StringBuilder(String.valueOf(x)).toString();
				mSendBalloonRq.y = new StringBuilder(String.valueOf(y)).toString();
				mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
				mSendBalloonRq.version = UpdataVersionLogic.mCurrentVersion;
				mSendBalloonRq.channelID =LocalInformation.getChannelId(mActivity);
				// Empty stored level is sent as "0".
				if (!TextUtils.isEmpty(loginEntity.experiencelevel)) {
					mSendBalloonRq.experiencelevel = loginEntity.experiencelevel;
				} else {
					mSendBalloonRq.experiencelevel = "0";
				}
				mSendBalloonRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
				// The handler's case 10086 handles the SendBalloonRs this request produces.
				new HttpMessage(mHandler, 10086, mSendBalloonRq);
			}
		}
	}

	/**
	 * Cancels the most recent Timer so no more ticks run; views keep their last state.
	 */
	public void shutdownAnim() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Posted through the handler so hide and show can be called from any thread.
	 */
	public void hideBalloon() {
		mHandler.sendEmptyMessage(8);
	}

	public boolean isHideBalloon() {
		return isHideBalloon;
	}

	public void showBalloon() {
		mHandler.sendEmptyMessage(9);
	}
}
