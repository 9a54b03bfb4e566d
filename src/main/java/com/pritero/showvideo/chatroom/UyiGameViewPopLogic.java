/*
 * Runs an egg-smashing game popup inside a chatroom screen and a shared XMPP game room that
 * carries everyone's reward messages. Tapping a hammer sends a request over HttpMessage, and the
 * reply comes back to mHandler as what 10061. A successful reply fills mNewDropEggGameRsList, and
 * what 2 then steps through it every 500 ms, updating the gift views, saving the balance and
 * posting each reward to the room. Room packets and local status lines go into
 * mDropEggMessageList, which setPrivateMessageList turns into HTML on a worker thread and hands
 * back as what 1 to refresh the ListView. A BroadcastReceiver watches for network changes and
 * triggers a capped rejoin of the room.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.NewDropEggGameRq;
import com.pritero.showvideo.http.entity.NewDropEggGameRs;
import com.pritero.showvideo.http.entity.NewDropEggGameRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.popwindow.HammerPopLogic;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Extends View so it can be built from the activity's Context, and serves as the click listener
 * for the popup's model selector, recharge, gift value and two hammer controls.
 */
public class UyiGameViewPopLogic extends View implements android.view.View.OnClickListener {

	/**
	 * Created on the first showPopupWindow call and reused afterwards, together with mRootView.
	 */
	private PopupWindow mPopupWindow;
	private View mRootView;
	private Activity mActivity;
	private PhoneInformationUtil mPhoneUtil;
	/**
	 * Screen width in pixels, used only to size default_view in setCurrentView.
	 */
	private int mScreenW = 0;
	private ChatroomRsEntity mChatroomRsEntity;
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private GoodsListService mGoodsListService;

	private LinearLayout dropegg_gift_layout;
	private TextView balance_textview;
	private TextView gifttotalvalue_textview;
	private TextView dropeaaggmodel_textview;

	private ImageView dropegg_imageview;

	private LinearLayout silverhammer_layout;
	private LinearLayout goldhammer_layout;

	private ImageView silverhammer_imageview;
	private ImageView goldhammer_imageview;

	private ImageView dropegg_gift_imageview;
	private TextView dropegg_giftcount_textview;
	private ListView game_listview;

	private LinearLayout brecharge_layout;
	private LinearLayout giftvalue_layout;

	/**
	 * Indexed by productid - 1, so products 1 to 15 each map to an entry and the last five entries
	 * share one color; any other product id falls back to index 10.
	 */
	private int[] mGiftColors = new int[] { R.color.ue_gift1_bg,
			R.color.ue_gift2_bg, R.color.ue_gift3_bg, R.color.ue_gift4_bg,
			R.color.ue_gift5_bg, R.color.ue_gift6_bg, R.color.ue_gift7_bg,
			R.color.ue_gift8_bg, R.color.ue_gift9_bg, R.color.ue_gift10_bg,
			R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,

	};

	/**
	 * isDropEggRequest is true while a request is outstanding and is cleared when what 10061 is
	 * handled; isPlayAnim stays true from the request until the egg animation ends, and what 2
	 * waits while it is set.
	 */
	private boolean isDropEggRequest = false;
	private boolean isPlayAnim = false;
	/**
	 * Backing list of the adapter, holding rendered HTML strings; it is replaced wholesale on the
	 * main thread in what 1.
	 */
	private ArrayList<String> mGameMessageList = new ArrayList<String>();
	/**
	 * Raw room and status messages waiting to be rendered; setPrivateMessageList trims it to the
	 * newest 29 on each pass.
	 */
	private LinkedBlockingQueue<String> mDropEggMessageList = new LinkedBlockingQueue<String>();
	private ChatroomMessageAdapter mGameMessageAdapter;
	private LoginService mLoginService;

	/**
	 * Type of the last request, "0" from the silver-hammer button and "1" from the gold one, which
	 * handleRequestComplete uses to make the matching hammer layout visible again.
	 */
	private String mType = "0";
	/**
	 * Count sent with each request, set to 1, 5 or 10 by the model dialog in onClick.
	 */
	private int mDropeggModel = 1;

	/**
	 * Rewards from the last successful reply, and mShowPosition is the index of the next one that
	 * what 2 displays.
	 */
	private ArrayList<NewDropEggGameRsEntity> mNewDropEggGameRsList = new ArrayList<NewDropEggGameRsEntity>();
	private int mShowPosition = 0;

	private HammerPopLogic mHammerPopLogic;

	/**
	 * Room description taken from the entity in the constructor and passed along when a reward is
	 * broadcast.
	 */
	private String mSendGameRewardMessage = "";

	final private String GAMECHATROOM = "gamechatroom";
	/**
	 * Gates both the join in createMultiUserChat and reJoinChatRoom; isEnterGameRoom sets it to
	 * true.
	 */
	private boolean isConnectionRoom = true;
	private MultiUserChat mGameMultiUserChat;
	private String mMyNickName;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * When false, setPrivateMessageList does nothing, so queued messages stay unrendered until a
	 * later call finds it true.
	 */
	private boolean isShowMessage = true;
	/**
	 * True while a join thread from createMultiUserChat is running, which stops isEnterGameRoom
	 * from starting a second one.
	 */
	private boolean isRunCreateMultiUserChat = false;

	public boolean isShowMessage() {
		return isShowMessage;
	}

	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	public UyiGameViewPopLogic(Activity at, ChatroomRsEntity entity,
			UyiChatroomFloatCallBack callback) {
		super(at);

		mActivity = at;
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mActivity = at;
		mChatroomRsEntity = entity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mGoodsListService = new GoodsListService();
		mSendGameRewardMessage = UyiChatroomFloatLogic.getRoomInfo(entity);
		mCallback = callback;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// The receiver is registered on the activity here, so the owner is expected to call
		// shutGameBroadcastReceiver before that activity goes away.
		registerNetChange();

		// Bound to the main looper so that results from HttpMessage and the worker threads all
		// touch views on the UI thread; what 1 refreshes the list, what 10061 handles the server
		// reply, and what 2 shows one reward step.
		mHandler = new android.os.Handler(mActivity.getMainLooper(),
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						int what = msg.what;
						switch (what) {
						case 1:
							@SuppressWarnings("unchecked")
							ArrayList<String> gameList = (ArrayList<String>) msg.obj;
							// Removing the list from itself empties it, so the adapter then sees
							// exactly the freshly rendered messages.
							mGameMessageList.removeAll(mGameMessageList);
							if (gameList != null && gameList.size() > 0) {
								mGameMessageList.addAll(gameList);
							}
							// The adapter exists only after setCurrentView, so updates that arrive
							// before the popup is first shown only fill the list and leave the
							// ListView untouched.
							if (mGameMessageAdapter != null) {
								mGameMessageAdapter.notifyDataSetChanged();
								// ListView定位到最后一行
								game_listview.setSelection(mGameMessageAdapter
										.getCount());
							}
							break;
						// A null parcel means the request failed and gets a generic toast; "0"
						// shows the server's msg; "2" shows a dialog whose confirm button opens
						// PayStyleActivity; "1" carries the rewards. In the "2" branch the hammers
						// are restored only once the dialog calls back.
						case 10061:
							NewDropEggGameRs mNewDropEggGameRs = msg.getData()
									.getParcelable("result");
							if (mNewDropEggGameRs == null) {
								handleRequestComplete();
								mMyDialog
										.getToast(
												mActivity,
												mActivity
														.getString(R.string.system_setting_res_serverrequestfail));
							} else {
								if ("0".equals(mNewDropEggGameRs.result)) {
									// 获取奖励失败
									handleRequestComplete();
									mMyDialog
											.getToast(mActivity,
													mNewDropEggGameRs.msg);
								} else if ("2".equals(mNewDropEggGameRs.result)) {
									mMyDialog
											.getAlertDialog(
													mActivity,
													mActivity
															.getString(R.string.chatroom_res_notaccount),
													mActivity
															.getString(R.string.chatroom_res_notaccounttip),
													mActivity
															.getString(R.string.chatroom_res__recharge),
													mActivity
															.getString(R.string.util_cancel),
													new UyiCommonCallBack() {
														@Override
														public void commonCallback(
																boolean isSuccess,
																String successDes,
																String failReason) {
															if (isSuccess) {
																Intent intent = new Intent(
																		mActivity,
																		PayStyleActivity.class);
																mActivity.startActivity(intent);
															}
															handleRequestComplete();
														}
													});
								} else if ("1".equals(mNewDropEggGameRs.result)) {
									// 获取奖励成功
									if (mNewDropEggGameRs.list != null) {
										int size = mNewDropEggGameRs.list
												.size();
										if (size > 0) {
											mShowPosition = 0;
											mNewDropEggGameRsList
													.removeAll(mNewDropEggGameRsList);
											mNewDropEggGameRsList
													.addAll(mNewDropEggGameRs.list);
											// The last entry's myGold is taken as the new balance;
											// for example, with three rewards only
											// list.get(2).myGold is saved, and an empty value
											// keeps the old balance.
											NewDropEggGameRsEntity entity = mNewDropEggGameRs.list
													.get(size - 1);
											if (!TextUtils
													.isEmpty(entity.myGold))
												mLoginEntity.myGold = entity.myGold;
											mLoginService
													.saveOrUpdateLoginInfo(mLoginEntity);
											// Starts the what 2 sequence at position 0; the UI is
											// reset later by handleRequestComplete when the
											// sequence runs out.
											mHandler.sendEmptyMessage(2);
										} else {
											handleRequestComplete();
										}
									} else {
										handleRequestComplete();
									}
								}
							}
							// Cleared on every path through this case, including the recharge
							// dialog, before the user has answered it.
							isDropEggRequest = false;
							break;
						// Shows one reward each 500 ms once the animation has finished. With three
						// rewards, positions 0, 1 and 2 appear 500 ms apart, and the next tick
						// finds position 3 equal to the size and calls handleRequestComplete.
						case 2:
							try {
								if (!isPlayAnim) {
									if (mNewDropEggGameRsList != null
											&& mNewDropEggGameRsList.size() > mShowPosition) {
										NewDropEggGameRsEntity entity = mNewDropEggGameRsList
												.get(mShowPosition);
										// A productid that is not a number, or has no entry in
										// GoodsListService, throws here and ends the sequence
										// through the outer catch.
										int productid = Integer
												.parseInt(entity.productid);
										GoodsListRsEntity mGoodsListRsEntity = mGoodsListService
												.getGoodsByProductid(productid
														+ "");
										UyiImageCacheHandler
												.getInstance(mActivity)
												.setImageViewValue(
														dropegg_gift_imageview,
														mGoodsListRsEntity.purl);
										dropegg_giftcount_textview
												.setText(" x "
														+ entity.productcount
														+ mActivity
																.getString(R.string.userinfo_res_geunit));

										// For example, productid 3 uses mGiftColors[2], while
										// productid 0 or 16 throws an index exception and uses the
										// fallback color at index 10.
										try {
											dropegg_giftcount_textview
													.setTextColor(mActivity
															.getResources()
															.getColorStateList(
																	mGiftColors[productid - 1]));
										} catch (Exception e) {
											dropegg_giftcount_textview
													.setTextColor(mActivity
															.getResources()
															.getColorStateList(
																	mGiftColors[10]));
										}
										// If totalvalue does not parse, 0 is shown and the stored
										// total is left as it was.
										Long totalValue = 0l;
										try {
											totalValue = Long
													.parseLong(entity.totalvalue);
										} catch (Exception e) {

										}
										gifttotalvalue_textview
												.setText(totalValue
														+ mActivity
																.getString(R.string.userinfo_res_bi));

										if (totalValue > 0) {
											mLoginEntity.totalvalue = totalValue
													+ "";
											mLoginService
													.saveOrUpdateLoginInfo(mLoginEntity);
										}

										// The room send runs off the main thread because Smack's
										// sendMessage does network I/O, which Android forbids on
										// the UI thread. The thread reads entity directly, which
										// is captured as effectively final.
										new Thread() {
											public void run() {
												if (mGameMultiUserChat != null
														&& mGameMultiUserChat
																.isJoined()
														&& mChatroomRsEntity != null) {
													// With the six-field nickname built for logged-in
													// users, this puts productid at index 7 and the
													// count at index 8 after splitting on "@userid",
													// which is what handlerGameChatMessage and
													// getGameMessage read for type "25".
													String message = "25@userid"
															+ mMyNickName
															+ "@userid"
															+ entity.productid
															+ "@userid"
															+ entity.productcount;
													try {
														mGameMultiUserChat
																.sendMessage(message);
													} catch (XMPPException | IllegalStateException e) {
														reJoinChatRoom();
													}
													// Only rewards flagged with issbcast "1" also go to
													// the host activity's float logic as a wider
													// broadcast.
													if ("1"
															.equals(entity.issbcast)) {
														if (mActivity instanceof ChatroomActivity) {
															((ChatroomActivity) mActivity)
																	.getUyiChatroomFloatLogic()
																	.sendBroadcast(
																			UyiChatroomFloatLogic
																					.sendGameRewardMessage(
																							mMyNickName,
																							mSendGameRewardMessage,
																							entity.productid,
																							entity.productcount));
														} else if (mActivity instanceof ChatroomSeparateActivity) {
															((ChatroomSeparateActivity) mActivity)
																	.getUyiChatroomFloatLogic()
																	.sendBroadcast(
																			UyiChatroomFloatLogic
																					.sendGameRewardMessage(
																							mMyNickName,
																							mSendGameRewardMessage,
																							entity.productid,
																							entity.productcount));
														}
													}
												}
											}
										}.start();
										// Advances to the next reward and reschedules; the bounds
										// check above ends the loop.
										mShowPosition++;
										mHandler.sendEmptyMessageDelayed(2, 500);
									} else {
										handleRequestComplete();
									}
								} else {
									// The animation has not finished yet, so the same position is
									// checked again in 500 ms.
									mHandler.sendEmptyMessageDelayed(2, 500);
								}
							} catch (Exception e) {
								handleRequestComplete();
							}
							break;
						}
						return false;
					}
				});
	}

	private Handler mHandler;
	/**
	 * Static, so it is shared by every instance; the "networkName" start value marks that nothing
	 * has been recorded yet, so the first connectivity event only stores a name.
	 */
	private static String mLastActiveNetworkName = "networkName";
	// 广播BroadcastReceiver
	private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver = null;
	private UyiChatroomFloatCallBack mCallback;

	/**
	 * Reloads the login record from the database, for example after the user logs in while this
	 * object already exists.
	 */
	public void resetLoginEntity() {
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Builds a new instance on every call rather than returning a shared one.
	 */
	public static UyiGameViewPopLogic getInstance(Activity at,
			ChatroomRsEntity entity, UyiChatroomFloatCallBack callback) {
		return new UyiGameViewPopLogic(at, entity, callback);
	}

	/**
	 * Inflates and wires the layout only the first time, and later calls show the same root view
	 * again; any exception is printed and the popup is simply not shown.
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindow() {
		try {
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(
						R.layout.chatroom_gameview_pop, null);
				setCurrentView(mRootView);
				mPopupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				// A background drawable is set because older PopupWindow versions need one before
				// a focusable popup closes on outside touches or the back key.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			} else {
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurrentView(View view) {
		LinearLayout.LayoutParams defaultParams;
		// default_view is as tall as the screen is wide in GameroomActivity and three quarters of
		// that elsewhere; on a 1080 px wide screen that gives 1080 or 810 px.
		if (mActivity instanceof GameroomActivity) {
			defaultParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, mScreenW);
		} else {
			defaultParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, mScreenW * 3 / 4);
		}

		View default_view = view.findViewById(R.id.default_view);
		default_view.setLayoutParams(defaultParams);
		// Touching this area dismisses the popup; returning false leaves the touch unconsumed.
		default_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
				return false;
			}
		});

		dropegg_gift_layout = (LinearLayout) view
				.findViewById(R.id.dropegg_gift_layout);

		balance_textview = (TextView) view.findViewById(R.id.balance_textview);
		// Without a login record the balance text keeps its layout default.
		if (mLoginEntity != null) {
			balance_textview.setText(mLoginEntity.myGold
					+ mActivity.getString(R.string.userinfo_res_bi));
		}

		gifttotalvalue_textview = (TextView) view
				.findViewById(R.id.gifttotalvalue_textview);

		// A missing login record or a non-numeric total throws inside the try, and the view then
		// shows 0.
		Long totalValue = 0l;
		try {
			totalValue = Long.parseLong(mLoginEntity.totalvalue);
		} catch (Exception e) {

		}
		gifttotalvalue_textview.setText(totalValue
				+ mActivity.getString(R.string.userinfo_res_bi));
		dropeaaggmodel_textview = (TextView) view
				.findViewById(R.id.dropeaaggmodel_textview);
		dropeaaggmodel_textview.setOnClickListener(this);

		dropegg_imageview = (ImageView) view
				.findViewById(R.id.dropegg_imageview);

		silverhammer_layout = (LinearLayout) view
				.findViewById(R.id.silverhammer_layout);
		goldhammer_layout = (LinearLayout) view
				.findViewById(R.id.goldhammer_layout);

		silverhammer_imageview = (ImageView) view
				.findViewById(R.id.silverhammer_imageview);
		silverhammer_imageview.setOnClickListener(this);
		goldhammer_imageview = (ImageView) view
				.findViewById(R.id.goldhammer_imageview);
		goldhammer_imageview.setOnClickListener(this);
		dropegg_gift_imageview = (ImageView) view
				.findViewById(R.id.dropegg_gift_imageview);
		dropegg_giftcount_textview = (TextView) view
				.findViewById(R.id.dropegg_giftcount_textview);
		game_listview = (ListView) view.findViewById(R.id.game_listview);
		// The adapter is created once and kept, so the message list survives if the layout is
		// inflated again.
		if (mGameMessageAdapter == null) {
			mGameMessageAdapter = new ChatroomMessageAdapter(mActivity,
					mGameMessageList, new CollectURLNameCallBack() {
						// The clicked span text is split on "@userid", and field 12 names the
						// target room in the prompt; if there are fewer than 13 fields, the index
						// exception is swallowed and no dialog appears. On confirm, the whole
						// field array is turned into a room entity for the callback.
						@Override
						public boolean clickableSpan(String urlName) {
							final String[] messages = urlName.split("@userid",
									-1);
							try {
								String enterroomCode = String
										.format(mActivity
												.getString(R.string.chatroom_res_confirm_enterchatroom),
												"\u3016" + messages[12] + "\u3017");
								new MyAlertDialog.Builder(mActivity)
										.setTitle(
												mActivity
														.getString(R.string.util_tips))
										.setMessage(
												enterroomCode)
										.setPositiveButton(
												mActivity
														.getString(R.string.util_ok),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														if (mCallback != null) {
															mCallback
																	.chatroomBroadcastCallBack(
																			UyiChatroomFloatLogic
																					.getUserChatroomRsEntity(messages),
																			null);
														}
														arg0.dismiss();
													}
												})
										.setNegativeButton(
												mActivity
														.getString(R.string.util_cancel),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}

												}).create().show();
							} catch (Exception e) {

							}
							return false;
						}
					});
		}
		game_listview.setAdapter(mGameMessageAdapter);

		brecharge_layout = (LinearLayout) view
				.findViewById(R.id.brecharge_layout);
		brecharge_layout.setOnClickListener(this);

		giftvalue_layout = (LinearLayout) view
				.findViewById(R.id.giftvalue_layout);
		giftvalue_layout.setOnClickListener(this);
		
		// Each time the views are bound, a room join starts unless one is already joined or in
		// progress.
		isEnterGameRoom();
	}

	/**
	 * Sets both flags before sending, and the reply arrives on mHandler as what 10061. The caller
	 * makes sure mLoginEntity is non-null, and mChatroomRsEntity must be set as well.
	 */
	private void requestNewDropEgg(String type) {
		isDropEggRequest = true;
		isPlayAnim = true;
		mType = type;

		NewDropEggGameRq mNewDropEggGameRq = new NewDropEggGameRq();
		mNewDropEggGameRq.userid = mLoginEntity.userid;
		mNewDropEggGameRq.p = mLoginEntity.password;
		mNewDropEggGameRq.roomid = mChatroomRsEntity.roomid;
		mNewDropEggGameRq.type = type;
		mNewDropEggGameRq.count = mDropeggModel + "";

		mNewDropEggGameRq.version = UpdataVersionLogic.mCurrentVersion;
		mNewDropEggGameRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10061, mNewDropEggGameRq);

	}

	/**
	 * Single exit for every drop outcome: it clears pending rewards, shows the used hammer again
	 * (which lets onClick accept the next tap), refreshes the balance from mLoginEntity and shows
	 * the finished-egg image with the gift row hidden.
	 */
	private void handleRequestComplete() {
		mShowPosition = 0;
		if (mNewDropEggGameRsList != null)
			mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
		if ("0".equals(mType)) {
			silverhammer_layout.setVisibility(View.VISIBLE);
		} else if ("1".equals(mType)) {
			goldhammer_layout.setVisibility(View.VISIBLE);
		}
		balance_textview.setText(mLoginEntity.myGold
				+ mActivity.getString(R.string.userinfo_res_bi));
		dropegg_gift_imageview.setBackgroundDrawable(null);
		dropegg_giftcount_textview.setText("");
		dropegg_gift_layout.setVisibility(View.GONE);
		dropegg_imageview.setBackgroundResource(R.drawable.dropegg_complete);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dropeaaggmodel_textview:
			String[] mDropEggModels = new String[] {
					mActivity.getString(R.string.chatroom_res_dropegg_onemodel),
					mActivity.getString(R.string.chatroom_res_dropegg_fivemodel),
					mActivity.getString(R.string.chatroom_res_dropegg_tenemodel) };
			// Dialog positions 0, 1 and 2 map to counts 1, 5 and 10; any other position leaves the
			// model unchanged.
			mMyDialog.getAlertDialogList(mActivity, mDropEggModels,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int positon) {
							if (positon == 0) {
								mDropeggModel = 1;
								dropeaaggmodel_textview
										.setText(mActivity
												.getString(R.string.chatroom_res_dropegg_onemodel));
							} else if (positon == 1) {
								mDropeggModel = 5;
								dropeaaggmodel_textview
										.setText(mActivity
												.getString(R.string.chatroom_res_dropegg_fivemodel));
							} else if (positon == 2) {
								mDropeggModel = 10;
								dropeaaggmodel_textview
										.setText(mActivity
												.getString(R.string.chatroom_res_dropegg_tenemodel));
							}
						}
					});
			break;
		case R.id.brecharge_layout:
			// The static flag on ChatroomActivity is cleared before the payment screen opens.
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity, PayStyleActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.giftvalue_layout:
			if (mActivity instanceof ChatroomActivity) {
				((ChatroomActivity) mActivity).sendgiftshowPopwindow("");
			} else if (mActivity instanceof ChatroomSeparateActivity) {
				((ChatroomSeparateActivity) mActivity).sendgiftshowPopwindow("");
			}
			break;
		// Both hammer layouts visible means no drop is in flight, since the used hammer stays
		// INVISIBLE until handleRequestComplete runs; a tap during a drop is ignored. The hammer
		// popup is placed 120 px right of the egg's screen position.
		case R.id.silverhammer_imageview:
			if (mLoginEntity != null) {
				reJoinChatRoomCount = 0;
				int dropEggLocation[] = new int[2];
				dropegg_imageview.getLocationOnScreen(dropEggLocation);
				if (silverhammer_layout.getVisibility() == View.VISIBLE
						&& goldhammer_layout.getVisibility() == View.VISIBLE) {
					silverhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("0");

					// A new hammer popup is made only when there is none or the previous one has
					// finished animating.
					if (mHammerPopLogic == null
							|| (mHammerPopLogic != null && !mHammerPopLogic
									.isAnimationDrawable())) {
						mHammerPopLogic = HammerPopLogic
								.getInstance(mActivity);
						mHammerPopLogic.showPopupWindow(dropEggLocation[0]
								+ 120,
								dropEggLocation[1], "0", new UyiCommonCallBack() {
									@Override
									public void commonCallback(
											boolean isSuccess,
											String successDes,
											String failReason) {
										dropegg_imageview
												.setBackgroundResource(R.anim.golddropegg);
										// The delay is the sum of all frame durations; for
										// example, 8 frames of 100 ms make 800 ms. After that the
										// gift row and broken egg appear and isPlayAnim clears,
										// which lets what 2 start showing rewards.
										AnimationDrawable animationDrawable = (AnimationDrawable) dropegg_imageview
												.getBackground();
										int duration = 0;
										for (int i = 0; i < animationDrawable
												.getNumberOfFrames(); ++i) {
											duration += animationDrawable
													.getDuration(i);
										}
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												dropegg_gift_layout
														.setVisibility(View.VISIBLE);
												dropegg_imageview
														.setBackgroundResource(R.drawable.dropegg_broken);
												isPlayAnim = false;
											}
										}, duration);
										animationDrawable.start();
									}
								});
					}
				}
			} else {
				// Without a login record, the host activity is asked to show its login prompt
				// instead of sending a request.
				if (mActivity instanceof ChatroomActivity) {
					((ChatroomActivity) mActivity).isShowUnRegLogin(true);
				} else if (mActivity instanceof ChatroomSeparateActivity) {
					((ChatroomSeparateActivity) mActivity).isShowUnRegLogin(true);
				}
			}
			break;
		// Same flow as the other hammer, but it sends type "1" and hides the gold layout.
		case R.id.goldhammer_imageview:
			if (mLoginEntity != null) {
				reJoinChatRoomCount = 0;
				int[] location = new int[2];
				dropegg_imageview.getLocationOnScreen(location);
				if (silverhammer_layout.getVisibility() == View.VISIBLE
						&& goldhammer_layout.getVisibility() == View.VISIBLE) {
					goldhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("1");
					if (mHammerPopLogic == null
							|| (mHammerPopLogic != null && !mHammerPopLogic
									.isAnimationDrawable())) {
						mHammerPopLogic = HammerPopLogic
								.getInstance(mActivity);
						mHammerPopLogic.showPopupWindow(
								location[0] + 120,
								location[1], "1",
								new UyiCommonCallBack() {
									@Override
									public void commonCallback(
											boolean isSuccess,
											String successDes,
											String failReason) {
										dropegg_imageview
												.setBackgroundResource(R.anim.golddropegg);
										AnimationDrawable animationDrawable = (AnimationDrawable) dropegg_imageview
												.getBackground();
										int duration = 0;
										for (int i = 0; i < animationDrawable
												.getNumberOfFrames(); ++i) {
											duration += animationDrawable
													.getDuration(i);
										}
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												dropegg_gift_layout
														.setVisibility(View.VISIBLE);
												dropegg_imageview
														.setBackgroundResource(R.drawable.dropegg_broken);
												isPlayAnim = false;
											}
										}, duration);
										animationDrawable.start();
									}
								});
					}
				}
			} else {
				if (mActivity instanceof ChatroomActivity) {
					((ChatroomActivity) mActivity).isShowUnRegLogin(true);
				} else if (mActivity instanceof ChatroomSeparateActivity) {
					((ChatroomSeparateActivity) mActivity).isShowUnRegLogin(true);
				}
			}
			break;
		}
	}

	/**
	 * Together with the lock, these flags let at most one render thread run at a time; calls made
	 * during a run only set pending, and the finishing thread renders once more. For example,
	 * three calls during one run lead to a single extra pass.
	 */
	private boolean isRunGameMessageList = false;
	private boolean isPendingGameMessageList = false;
	private final Object mGameMessageListLock = new Object();

	private boolean startGameMessageList() {
		synchronized (mGameMessageListLock) {
			if (isRunGameMessageList) {
				isPendingGameMessageList = true;
				return false;
			}
			isRunGameMessageList = true;
			return true;
		}
	}

	private boolean finishGameMessageList() {
		synchronized (mGameMessageListLock) {
			isRunGameMessageList = false;
			boolean pending = isPendingGameMessageList;
			isPendingGameMessageList = false;
			return pending;
		}
	}
	/**
	 * Forwards every packet from the game room to handlerGameChatMessage on Smack's listener
	 * thread.
	 */
	private PacketListener mChatroomMessageListener = new PacketListener() {
		public void processPacket(Packet packet) {
			handlerGameChatMessage(packet);
		}
	};
	/**
	 * Caps automatic rejoins at three; hammer taps and isEnterGameRoom reset it to 0.
	 */
	private int reJoinChatRoomCount = 0;

	/**
	 * Runs on a new thread. It first leaves any previous room, then makes sure an authenticated
	 * XMPP connection exists and builds the nickname. It waits while ChatMessageService is
	 * relogging in and joins only if authenticated and isConnectionRoom is set; any other outcome
	 * or an XMPP error goes to reJoinChatRoom.
	 */
	private void createMultiUserChat(final boolean isReLogin) {
		isRunCreateMultiUserChat = true;
		new Thread() {
			public void run() {
				isRunCreateMultiUserChat = true;
				if (mGameMultiUserChat != null) {
					mGameMultiUserChat.removeMessageListener(mChatroomMessageListener);
					try {
						mGameMultiUserChat.leave();
					} catch (Exception e) {

					}
				}

				try {
					XMPPConnection conn = null;
					if (mLoginEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						if (conn == null
								|| (conn != null && !conn.isAuthenticated())) {
							// For logged-in users a login is sent only on first entry; rejoin
							// calls pass isReLogin true and skip it.
							if (!isReLogin) {
								RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
							}
						}
						// Defaults used when the login record has an empty talent or riches level.
						String talentlevel = "0";
						String richeslevel = "1";
						if (!TextUtils.isEmpty(mLoginEntity.talentlevel))
							talentlevel = mLoginEntity.talentlevel;
						if (!TextUtils.isEmpty(mLoginEntity.richeslevel))
							richeslevel = mLoginEntity.richeslevel;
						String role = ChatroomUtil.getUserRole(mLoginEntity);

						// Users flagged isonstealth "1" join under the nickname produced by
						// ChatroomUtil.getStealthNickName, not the six-field form.
						if ("1".equals(mLoginEntity.isonstealth)) {
							mMyNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
						} else {
							role = ChatroomUtil.getUserRole(mLoginEntity);
							mMyNickName = mLoginEntity.username + "@userid"
									+ mLoginEntity.userid + "@userid"
									+ talentlevel + "@userid" + richeslevel
									+ "@userid" + role + "@userid"
									+ mLoginEntity.headiconurl;
						}
					} else {
						// Visitors log in with null credentials, and the connection is read again
						// afterwards; the nickname then uses the connection ID plus fixed level
						// and role fields.
						conn = XmppManager.getInstance().getConnection();
						if (conn == null
								|| (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), null, null);
							conn = XmppManager.getInstance().getConnection();
						}

						if (conn != null) {
							mMyNickName = mActivity
									.getString(R.string.chatroom_res_visitor)
									+ "@userid"
									+ conn.getConnectionID()
									+ "@userid"
									+ "0" + "@userid" + "1" + "@userid" + "0" + "@userid" + "0";
						}
					}

					// 登陆中等待
					while (ChatMessageService.isRunReLoginConnection) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// 在线时才加入房间
					if (conn != null && conn.isAuthenticated() && isConnectionRoom ) {
						// The message listener is attached only if the room reports it is joined,
						// yet the success status line is queued either way.
						mGameMultiUserChat = XmppManager.getInstance().getUserChat(GAMECHATROOM, mMyNickName);
						if (mGameMultiUserChat != null&& mGameMultiUserChat.isJoined()) {
							mGameMultiUserChat.addMessageListener(mChatroomMessageListener);
						}
						// Status lines start with "-1", which getGameMessage renders as plain grey
						// text from field 1.
						mDropEggMessageList.add("-1@userid"
								+ mActivity
										.getString(R.string.chatroom_res_connection_success));
						setPrivateMessageList(mDropEggMessageList);
					} else {
						reJoinChatRoom();
					}
					isRunCreateMultiUserChat = false;
				} catch (XMPPException | IllegalStateException e) {
					isRunCreateMultiUserChat = false;
					reJoinChatRoom();
				}
			}
		}.start();

	}

	/**
	 * Synchronized because Smack can deliver packets from its own thread. Only type "25" with more
	 * than 7 fields (product id at index 7) and type "26" with more than 21 fields (product id at
	 * index 21) are handled, and all other bodies are dropped.
	 */
	private synchronized void handlerGameChatMessage(Packet packet) {
		org.jivesoftware.smack.packet.Message mMessage = (org.jivesoftware.smack.packet.Message) packet;
		String body = mMessage.getBody();
		if (body == null) {
			return;
		}
		String[] bodys = body.split("@userid", -1);
		if ("25".equals(bodys[0]) && bodys.length > 7) {
			LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
					.getGiftList();
			GoodsListRsEntity entity = mGoodsMap.get(bodys[7]);
			loadImageToShowMessage(body, entity);
		} else if ("26".equals(bodys[0]) && bodys.length > 21) {
			LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
					.getGiftList();
			GoodsListRsEntity entity = mGoodsMap.get(bodys[21]);
			loadImageToShowMessage(body, entity);
		}
	}

	/**
	 * Queues the message only once the gift image is in the memory cache, either at once or after
	 * loadImage completes, so the img tag in the rendered HTML finds it there. A null entry,
	 * failed load or cancelled load means the message is never shown.
	 */
	private void loadImageToShowMessage(final String body,
			final GoodsListRsEntity entity) {
		if (entity != null) {
			// 内存缓存
			Bitmap mBitmap = mImageLoader.getMemoryCache().get(entity.purl);
			if (mBitmap != null) {
				// 显示消息
				showDropEggMessage(body);
			} else {
				// 加载图片到内存
				mImageLoader.loadImage(entity.purl, mOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// 保存到内存
								mImageLoader.getMemoryCache().put(entity.purl,
										loadedImage);
								// 显示消息
								showDropEggMessage(body);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
		}
	}

	/**
	 * 重进房间
	 */
	public synchronized void reJoinChatRoom() {
		// Rejoins only when no relogin is running, joining is allowed and fewer than three
		// attempts have been made; the service connection is stopped first, and the join then runs
		// with isReLogin true.
		if (!ChatMessageService.isRunReLoginConnection && isConnectionRoom && reJoinChatRoomCount < 3) {
			reJoinChatRoomCount++;
			ChatMessageService.getInstance().stopConnection();
			createMultiUserChat(true);
		}
	}

	/**
	 * Rebuilds the membership only when the room is currently joined.
	 */
	public void reEnterGameRoom() {
		if (mGameMultiUserChat != null && mGameMultiUserChat.isJoined()) {
			createMultiUserChat(true);
		}
	}

	/**
	 * Empty or null messages are ignored; others are queued and a render pass is requested.
	 */
	public void showDropEggMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			mDropEggMessageList.add(message);
			setPrivateMessageList(mDropEggMessageList);
		}
	}

	/**
	 * Starts a join only if the room is not joined and no join thread is running, and posts a
	 * connecting status line first.
	 */
	public void isEnterGameRoom() {
		if ((mGameMultiUserChat == null || !mGameMultiUserChat.isJoined())
				&& !isRunCreateMultiUserChat) {
			mDropEggMessageList.add("-1@userid"
					+ mActivity.getString(R.string.chatroom_res_connection_room));
			setPrivateMessageList(mDropEggMessageList);
			isConnectionRoom = true;
			reJoinChatRoomCount = 0;
			createMultiUserChat(false);
		}
	}

	/**
	 * The worker drops the oldest entries beyond 29 (for example, 35 queued loses 6), converts
	 * each remaining entry with getGameMessage, skips empty results and posts the list as what 1.
	 * The queue itself keeps the messages for later passes.
	 */
	public void setPrivateMessageList(final LinkedBlockingQueue<String> gameMessageQueue) {
		if (isShowMessage && startGameMessageList()) {
			new Thread() {
				public void run() {
					if (gameMessageQueue != null && gameMessageQueue.size() > 0) {
						int privateQueueSize = gameMessageQueue.size();
						if (privateQueueSize > 29) {
							for (int i = 0; i < privateQueueSize - 29; i++) {
								gameMessageQueue.remove();
							}
						}
						ArrayList<String> gameList = new ArrayList<String>();
						Iterator<String> publicIt = gameMessageQueue.iterator();
						while (publicIt.hasNext()) {
							String message = publicIt.next();
							String privateMessage = getGameMessage(message);
							if (!TextUtils.isEmpty(privateMessage))
								gameList.add(privateMessage);
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = gameList;
						mHandler.sendMessage(msg);
					}
					// A call that arrived during this pass triggers one more pass over the same
					// queue.
					if (finishGameMessageList()) {
						setPrivateMessageList(gameMessageQueue);
					}
				};
			}.start();
		}
	}

	/**
	 * 消息转换
	 */
	private String getGameMessage(String privateMessage) {
		// The text is HTML-encoded and emoji-substituted before splitting. "-1" lines show field 1
		// in grey; "25" lines use field 1 as sender, field 8 as count and field 7 as product; "26"
		// lines use fields 22 and 21 instead. An unknown product or too few fields throws, and the
		// empty result is then skipped by the caller.
		String showContent = "";
		try {
			String[] results = SwitcheSpan
					.getSmileUniCode(TextUtils.htmlEncode(privateMessage))
					.split("@userid", -1);
			if (results != null && results.length > 1) {
				if ("-1".equals(results[0])) {
					showContent += "&nbsp;&nbsp;<font color='#333333'>"
							+ results[1] + "</font>";
				} else if ("25".equals(results[0])) {
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
							.getGiftList();
					GoodsListRsEntity entity = mGoodsMap.get(results[7]);
					showContent += "&nbsp;&nbsp;<font color='#1350ff'>"
							+ results[1]
							+ "</font><font color='#333333'>砸蛋获得"
							+ results[8]
							+ "个"
							+ entity.pname
							+ "<img src='"
							+ entity.purl + "'" + "/></font>";
				} else if ("26".equals(results[0])) {
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
							.getGiftList();
					GoodsListRsEntity entity = mGoodsMap.get(results[21]);
					showContent += "&nbsp;&nbsp;<font color='#1350ff'>"
							+ results[1]
							+ "</font><font color='#333333'>砸蛋获得"
							+ results[22]
							+ "个"
							+ entity.pname
							+ "<img src='"
							+ entity.purl + "'" + "/></font>";
				}
			}
		} catch (Exception e) {

		}
		return showContent;
	}

	/**
	 * 注册广播
	 */
	private void registerNetChange() {
		// Listens for connectivity changes, the custom "RECONECTIONSUCCESS" action and screen-on.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("RECONECTIONSUCCESS");
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.setPriority(Integer.MAX_VALUE);
		mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		mActivity.registerReceiver(mNetConnectivityChangeReceiver, mFilter);
	}

	public void shutGameBroadcastReceiver() {
		if (mNetConnectivityChangeReceiver != null) {
			// The field is not cleared, so this is meant to be called once per registration.
			mActivity.unregisterReceiver(mNetConnectivityChangeReceiver);
		}
	}

	/**
	 * 网络变化
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		/**
		 * Rejoins only when the active network type changes from a recorded one and the new
		 * network is connected. For example, a first "WIFI" event only stores the name, a later
		 * connected "MOBILE" triggers reJoinChatRoom, and a repeated "MOBILE" does nothing; other
		 * actions have no effect here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						boolean isNetConnection = network.isConnected();

						boolean networkChanged = false;
						if (!networkName.equals(mLastActiveNetworkName)
								&& !"networkName".equals(mLastActiveNetworkName)) {
							networkChanged = true;
							mLastActiveNetworkName = networkName;
						} else {
							mLastActiveNetworkName = networkName;
						}

						if (networkChanged) {// 网络由A切换到B，可以联网
							if (isNetConnection) {
								// 重新加入聊天室
								reJoinChatRoom();
							}
						}
					}
				}
			}

			else if ("RECONECTIONSUCCESS".equals("RECONECTIONSUCCESS"))// 重连xmpp成功时
			{

			}
		}
	}

}
