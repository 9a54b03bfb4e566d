/*
 * Shows a bottom popup for choosing and sending gifts in a chat room or game room. showPopupWindow
 * must run first: on its first call it inflates and wires the layout through setCurrentView, sizes
 * the popup, and on every call it requests the user's gift stock. The pager adapter reports each
 * pick back into mSelectGoods and a per-page map, and the send button turns that pick, the
 * quantity in count, the broadcast flag and the recipient in mSendTo into a request. Replies come
 * back to mHandler on the main looper under the same codes the requests were sent with. From there
 * the handler refreshes the adapter, or updates the balance and stored login info and notifies the
 * caller's GoodsListCallBack.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GiftStockListRq;
import com.pritero.showvideo.http.entity.GiftStockListRs;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The View superclass supplies the getResources() used for text colors, and the instance itself is
 * the click listener for the popup's recharge, count, broadcast and send controls.
 */
public class SendGiftPopView extends View implements View.OnClickListener {

	private Activity mActivity;
	private SharePreferenceSave mSave;
	private MyDialog mMyDialog;
	private GoodsListService mGoodsListService;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private PhoneInformationUtil mPhoneUtil;
	private Handler mHandler;
	private ChatroomRsEntity mChatroomRs;
	private GoodsListCallBack mCallBack;

	private LinearLayout giftdes_layout;
	private LinearLayout giftdes_onclick_layout;
	private ViewPager viewpager;
	private ImageView giftdes_imageview;
	private TextView commission_textview;
	private TextView giftdes_textview;
	private PagerSlidingTabStrip sendgift_pageslidingtab;
	private TextView accountbalance_textview;
	private TextView sendgift_recharge_textview;
	private TextView sendtowho_textview;
	private LinearLayout giftcount_layout;
	private TextView giftcount_textview;
	private ImageView runway_imageview;
	private TextView runway_textview;
	private Button sendgift_sendgift_btn;
	private LinearLayout broadcast_select_layout;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private int mScreenW = 0;
	private int mScreenH = 0;
	private int mStatusBarH = 0;
	private int mGiftH = 0;
	private SendGiftPagerAdapter mPagerAdapter;
	/**
	 * Choices for the quantity dialog; the picked entry is parsed into count, so each entry must
	 * be a valid int.
	 */
	private String[] SENDGIFTCOUNT = { "1", "10", "50", "99", "300", "520", "888", "1314", "3344", "9999" };

	/**
	 * Starts at 1 and keeps its value between showings of the same instance; it is sent as the
	 * request's count.
	 */
	private int count = 1;
	private ArrayList<GiftStockListRsEntity> mGiftStockListRsList = new ArrayList<GiftStockListRsEntity>();
	/**
	 * The initial true is overwritten in setCurrentView by the saved preference.
	 */
	private boolean isSendBroadcast = true;
	/**
	 * Keyed by pager page position, so switching tabs can bring back the gift last picked on that
	 * page.
	 */
	private HashMap<Integer, GoodsListRsEntity> mSelectGoodsMap = new HashMap<Integer, GoodsListRsEntity>();
	/**
	 * The gift most recently picked on any page; this is what gets sent, even if the visible page
	 * has a different or no selection.
	 */
	private GoodsListRsEntity mSelectGoods;
	private String mSendTo;

	/**
	 * Stays null until the first showPopupWindow; its null check decides whether the layout is
	 * inflated and bound.
	 */
	private PopupWindow mPopupWindow;
	private View mRootView;

	public SendGiftPopView(Activity at) {
		super(at);
		mActivity = at;
		mSave = SharePreferenceSave.getInstance(at);
		mMyDialog = MyDialog.getInstance();
		mGoodsListService = new GoodsListService();
		mLoginService = new LoginService();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mScreenH = mPhoneUtil.getScreenH();
		mStatusBarH = mPhoneUtil.getStatusBarHeight();
		// Bound to the main looper so HttpMessage replies can touch views; the switch codes match
		// the codes passed in requestGiftStockList and httpSendGiftByType.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// The list is cleared and refilled in place because the adapter was built with
				// this same list instance; a reply whose result is not "1" leaves the old stock
				// shown.
				case 10064:
					final GiftStockListRs mGiftStockListRs = msg.getData().getParcelable("result");
					if (mGiftStockListRs != null && "1".equals(mGiftStockListRs.result) && mGiftStockListRs.list != null) {
						mGiftStockListRsList.clear();
						mGiftStockListRsList.addAll(mGiftStockListRs.list);
						if (mPagerAdapter != null) {
							mPagerAdapter.refreshAdapter();
						}
					}
					break;
				case 10089:
					SendGiftByTypeRs mSendGiftByTypeRs = msg.getData().getParcelable("result");
					// A null reply gets a generic failure toast; each branch below closes the
					// progress dialog opened in httpSendGiftByType.
					if (mSendGiftByTypeRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog(null);
					} else if (mSendGiftByTypeRs != null && "0".equals(mSendGiftByTypeRs.result)) {
						mMyDialog.getToast(mActivity, mSendGiftByTypeRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if (mSendGiftByTypeRs != null && "2".equals(mSendGiftByTypeRs.result)) {
						mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount), mActivity.getString(R.string.chatroom_res_notaccounttip), mActivity.getString(R.string.chatroom_res__recharge), mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								if (isSuccess) {
									ChatroomActivity.isPressEnter = false;
									Intent intent = new Intent(mActivity, PayStyleActivity.class);
									mActivity.startActivity(intent);
								}
							}
						});
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
						mMyDialog.closeProgressDialog(null);
					} else if (mSendGiftByTypeRs != null && "1".equals(mSendGiftByTypeRs.result)) {
						// The server's count falls back to 1 when it is empty or not a number.
						int mSCount = 1;
						if (!TextUtils.isEmpty(mSendGiftByTypeRs.count)) {
							try {
								mSCount = Integer.parseInt(mSendGiftByTypeRs.count);
							} catch (Exception e) {
							}
						}
						// Prefers the local goods record for the returned productid, and falls
						// back to the gift selected here when there is none.
						GoodsListRsEntity mGoodsListRsEntity = null;
						if (!TextUtils.isEmpty(mSendGiftByTypeRs.productid)) {
							mGoodsListRsEntity = mGoodsListService.getGoodsByProductid(mSendGiftByTypeRs.productid);
						}
						if (mGoodsListRsEntity == null) {
							mGoodsListRsEntity = mSelectGoods;
						}
						// The caller is told about the sent gift before the balance is updated;
						// mCallBack was set in showPopupWindow.
						mCallBack.sendgiftCallBack(mSCount, mSendTo, mGoodsListRsEntity, mSendGiftByTypeRs);
						if (mSendGiftByTypeRs.userid != null) {
							// The new balance is the server value plus lucky winnings: each list
							// entry adds lukeyvalue times the pvalue of that product from
							// UyiRequestGiftList. Example: value 1000 with one entry of lukeyvalue
							// 5 for a gift whose pvalue is 20 gives 1000 + 5*20 = 1100.
							int getLuckyGoldCount = 0;
							HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
							if (mSendGiftByTypeRs.list != null && mSendGiftByTypeRs.list.size() > 0) {
								for (int i = 0; i < mSendGiftByTypeRs.list.size(); i++) {
									GoodsListRsEntity mLuckyEntity = mGoodsMap.get(mSendGiftByTypeRs.list.get(i).productid);
									int parseInt = Integer.parseInt(mLuckyEntity.pvalue);
									getLuckyGoldCount += Integer.parseInt(mSendGiftByTypeRs.list.get(i).lukeyvalue) * parseInt;
								}
							}
							mLoginEntity.myGold = String.valueOf(Long.parseLong(mSendGiftByTypeRs.value) + getLuckyGoldCount);
							accountbalance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));
							try {
								// The wealth level is stored only when it parses as a non-negative
								// int; otherwise the previous level stays.
								if (Integer.parseInt(mSendGiftByTypeRs.richeslevel) >= 0) {
									mLoginEntity.richeslevel = mSendGiftByTypeRs.richeslevel;
								}
							} catch (Exception e) {
							}
							mLoginEntity.totalvalue = mSendGiftByTypeRs.totalvalue;
							// Writes the updated balance, level and total to the login store so
							// other screens see them.
							mLoginService.updateLoginInfo(mLoginEntity);
						}
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
						mMyDialog.closeProgressDialog(null);
					} else {
						mMyDialog.closeProgressDialog(null);
					}
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Builds a fresh instance on every call; nothing is cached.
	 */
	public static SendGiftPopView getInstance(Activity at){
		return new SendGiftPopView(at);
	}

	/**
	 * A non-empty sendto is used as given. Otherwise, outside a game room, the recipient is built
	 * from the room's own user fields; inside a game room mSendTo keeps whatever it held before,
	 * possibly null.
	 */
	public void showPopupWindow(ChatroomRsEntity chatroomRs, String sendto, GoodsListCallBack callBack) {
		try {
			mChatroomRs = chatroomRs;
			mCallBack = callBack;
			if (!TextUtils.isEmpty(sendto)) {
				mSendTo = sendto;
			} else if (!(mActivity instanceof GameroomActivity)) {
				mSendTo = chatroomRs.username + "@userid" + chatroomRs.userid + "@userid" + chatroomRs.usertalentlevel + "@userid" + chatroomRs.userwealthlever + "@userid" + chatroomRs.useridentity + "@userid" + chatroomRs.userimage;
			}
			// The first call inflates and sizes the popup; later calls reuse it and only refresh
			// the recipient label.
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.sendgift, null);
				setCurrentView(mRootView);
				if (mActivity instanceof GameroomActivity) {
					// Height is the screen minus the video area and status bar: a square video in
					// game rooms, 4:3 elsewhere. Example on 1080x1920 with a 60 px status bar:
					// game room 1920-(1080+60)=780, otherwise 1920-(810+60)=1050, then 58dp more
					// is added.
					mGiftH = mScreenH - (mScreenW + mStatusBarH);
				} else {
					mGiftH = mScreenH - (mScreenW * 3 / 4 + mStatusBarH);
				}
				mPopupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, mGiftH + DipUtils.dip2px(mActivity, 58));
			} else if (mSendTo != null) {
				sendtowho_textview.setText(mSendTo.split("@userid")[0]);
			}
			// 设置点击外部区域当前popupwindow消失
			mPopupWindow.setFocusable(true);
			// 动画效果
			mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			// A non-null background is what lets the popup close on outside touches and Back on
			// older platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 显示位置为底部
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			// Errors while building or showing are only printed; the stock request below still
			// goes out.
			e.printStackTrace();
		}
		// Requested on every showing so the stock counts stay current.
		requestGiftStockList();
	}

	@SuppressWarnings("deprecation")
	private void setCurrentView(View mRootView) {
		giftdes_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_layout);
		giftdes_onclick_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_onclick_layout);
		giftdes_layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touches on the description area close the popup only while no gift description
				// is shown; returning false lets the touch carry on.
				if (giftdes_onclick_layout.getVisibility() == View.INVISIBLE) {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
				return false;
			}
		});
		giftdes_imageview = (ImageView) mRootView.findViewById(R.id.giftdes_imageview);
		commission_textview = (TextView) mRootView.findViewById(R.id.commission_textview);
		giftdes_textview = (TextView) mRootView.findViewById(R.id.giftdes_textview);
		broadcast_select_layout = (LinearLayout) mRootView.findViewById(R.id.broadcast_select_layout);
		broadcast_select_layout.setOnClickListener(this);
		sendgift_pageslidingtab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.sendgift_pageslidingtab);
		viewpager = (ViewPager) mRootView.findViewById(R.id.viewpager);
		accountbalance_textview = (TextView) mRootView.findViewById(R.id.accountbalance_textview);
		sendgift_recharge_textview = (TextView) mRootView.findViewById(R.id.sendgift_recharge_textview);
		sendgift_recharge_textview.setOnClickListener(this);
		sendtowho_textview = (TextView) mRootView.findViewById(R.id.sendtowho_textview);
		giftcount_layout = (LinearLayout) mRootView.findViewById(R.id.giftcount_layout);
		giftcount_layout.setOnClickListener(this);
		giftcount_textview = (TextView) mRootView.findViewById(R.id.giftcount_textview);
		runway_imageview = (ImageView) mRootView.findViewById(R.id.runway_imageview);
		sendgift_sendgift_btn = (Button) mRootView.findViewById(R.id.sendgift_sendgift_btn);
		sendgift_sendgift_btn.setOnClickListener(this);
		runway_textview = (TextView) mRootView.findViewById(R.id.runway_textview);
		mPagerAdapter = new SendGiftPagerAdapter(mActivity, new SendgiftSelectCallback() {
			@Override
			public void selectSendgift(GoodsListRsEntity goodsListRsEntity, int position) {
				// Records the pick both for its page and as the gift to send, then shows its
				// description.
				mSelectGoodsMap.put(position, goodsListRsEntity);
				mSelectGoods = goodsListRsEntity;
				setGiftInfo(goodsListRsEntity);
			}
		}, mGiftStockListRsList);
		viewpager.setAdapter(mPagerAdapter);
		// Keeps up to five pages on each side alive, so pages are not rebuilt as the user swipes.
		viewpager.setOffscreenPageLimit(5);
		sendgift_pageslidingtab.setViewPager(viewpager);
		sendgift_pageslidingtab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The broadcast toggle is hidden on page 1 and shown on every other page.
				if (position == 1) {
					broadcast_select_layout.setVisibility(View.GONE);
				} else {
					broadcast_select_layout.setVisibility(View.VISIBLE);
				}
				// Brings back that page's last pick, or hides the description panel when the page
				// has none yet.
				GoodsListRsEntity entity = mSelectGoodsMap.get(position);
				if (entity != null) {
					setGiftInfo(entity);
				} else {
					giftdes_onclick_layout.setVisibility(View.INVISIBLE);
				}
			}
		});
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myGold)) {
			accountbalance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));
		} else {
			// With no login info or an empty balance, the label shows 0.
			accountbalance_textview.setText(0 + mActivity.getString(R.string.userinfo_res_bi));
		}
		if (mSendTo != null) {
			// Only the name segment of the recipient string is displayed.
			sendtowho_textview.setText(mSendTo.split("@userid")[0]);
		} else if (!(mActivity instanceof GameroomActivity)) {
			sendtowho_textview.setText(mChatroomRs.username);
		}
		// Once the name is laid out, let it stretch only when it gets ellipsized
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Layout l = sendtowho_textview.getLayout();
						if (l != null) {
							int lines = l.getLineCount();
							if (lines > 0) {
								LinearLayout.LayoutParams params;
								if (l.getEllipsisCount(lines - 1) > 0) {
									params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								} else {
									params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								}
								sendtowho_textview.setLayoutParams(params);
							}
						}
					}
				});
			}
		}.start();
		// Shows the current count, which is 1 on a new instance.
		giftcount_textview.setText(count + mActivity.getString(R.string.userinfo_res_geunit));
		String mGSendbroadcast = mSave.getParameterSharePreference("giftissendbroadcast");
		// Only a saved "1" turns broadcasting on; an absent or other value turns it off.
		if ("1".equals(mGSendbroadcast)) {
			runway_imageview.setBackgroundResource(R.drawable.broadcast_select);
			runway_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
			isSendBroadcast = true;
		} else {
			runway_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
			runway_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			isSendBroadcast = false;
		}
	}

	@SuppressWarnings("deprecation")
	private void setGiftInfo(GoodsListRsEntity entity) {
		if (entity != null) {
			giftdes_onclick_layout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(entity.purl)) {
				if (entity.purl.startsWith("http://") || entity.purl.startsWith("https://")) {
					mImageLoader.displayImage(entity.purl, giftdes_imageview, mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The loaded bitmap goes in as background, so the image source is
							// cleared to stop it drawing over it.
							giftdes_imageview.setImageBitmap(null);
							giftdes_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} else {
					try {
						giftdes_imageview.setBackgroundResource(Integer.parseInt(entity.purl));
					} catch (Exception e) {
					}
				}
			}
			if (!TextUtils.isEmpty(entity.pcommission)) {
				commission_textview.setText(Html.fromHtml(entity.pcommission));
			}
			if (!TextUtils.isEmpty(entity.pdes)) {
				giftdes_textview.setText(Html.fromHtml(entity.pdes));
			}
		}
	}

	private void httpSendGiftByType(String reciveid) {
		// This progress dialog is closed by the send-reply branches in mHandler.
		mMyDialog.getProgressDialog(mActivity, null);
		SendGiftByTypeRq mSendGiftByTypeRq = new SendGiftByTypeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSendGiftByTypeRq.userid = mLoginEntity.userid;
		} else {
			// 游客
			mSendGiftByTypeRq.userid = "-1";
		}
		if (isSendBroadcast) {
			mSendGiftByTypeRq.issbcast = "1";
		} else {
			mSendGiftByTypeRq.issbcast = "0";
		}
		mSendGiftByTypeRq.p = mLoginEntity.password;
		// The extracted receiver id is also sent as revicename.
		mSendGiftByTypeRq.reciveid = reciveid;
		mSendGiftByTypeRq.roomid = mChatroomRs.roomid;
		// Gift type, product, unit value and quantity all come from the last selection and the
		// chosen count.
		mSendGiftByTypeRq.ptype = mSelectGoods.ptype;
		mSendGiftByTypeRq.productid = mSelectGoods.productid;
		mSendGiftByTypeRq.value = mSelectGoods.pvalue;
		mSendGiftByTypeRq.count = count + "";
		mSendGiftByTypeRq.descrption = "1";
		mSendGiftByTypeRq.revicename = reciveid;
		mSendGiftByTypeRq.imei = mPhoneUtil.getIMEI();
		mSendGiftByTypeRq.imsi = mPhoneUtil.getIMSI();
		mSendGiftByTypeRq.deviceid = LocalInformation.getUdid(mActivity);
		mSendGiftByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSendGiftByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
		// Sent asynchronously; the reply reaches mHandler with code 10089.
		new HttpMessage(mHandler, 10089, mSendGiftByTypeRq);
	}

	private void requestGiftStockList() {
		// Without a stored userid no stock request is made and the adapter keeps its current list.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			GiftStockListRq mGiftStockListRq = new GiftStockListRq();
			mGiftStockListRq.userid = mLoginEntity.userid;
			mGiftStockListRq.version = UpdataVersionLogic.mCurrentVersion;
			mGiftStockListRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 10064, mGiftStockListRq);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendgift_recharge_textview:
			// ChatroomActivity.isPressEnter is cleared before the pay screen opens, the room's
			// userid is passed as friendid, and the popup is closed.
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity, PayStyleActivity.class);
			intent.putExtra("friendid", mChatroomRs.userid);
			mActivity.startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.giftcount_layout:
			mMyDialog.getAlertDialogList(mActivity, SENDGIFTCOUNT, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int position) {
					// The dialog position indexes SENDGIFTCOUNT, e.g. position 3 sets count to 99
					// and shows "99" with the unit.
					count = Integer.parseInt(SENDGIFTCOUNT[position]);
					giftcount_textview.setText(SENDGIFTCOUNT[position] + mActivity.getString(R.string.userinfo_res_geunit));
				}
			});
			break;
		case R.id.broadcast_select_layout:
			// Flips the flag, updates the icon and text color, and saves "0" or "1" to the
			// preference that setCurrentView reads next time.
			if (isSendBroadcast) {
				isSendBroadcast = false;
				runway_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
				runway_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				mSave.saveOnlyParameters("giftissendbroadcast", "0");
			} else {
				isSendBroadcast = true;
				runway_imageview.setBackgroundResource(R.drawable.broadcast_select);
				runway_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
				mSave.saveOnlyParameters("giftissendbroadcast", "1");
			}
			break;
		case R.id.sendgift_sendgift_btn:
			// Checks run in order: login info, then a selected gift, then a recipient; the first
			// one that fails shows its toast and nothing is sent.
			if (mLoginEntity != null) {
				if (mSelectGoods != null) {
					if (!TextUtils.isEmpty(mSendTo)) {
						String mReciveid = ChatroomUtil.getRealUserid(mSendTo);
						httpSendGiftByType(mReciveid);
					} else {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_selectchatobject));
					}
				} else {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_pleaseselectgift));
				}
			} else {
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.dialog_login));
			}
			break;
		}
	}
}
