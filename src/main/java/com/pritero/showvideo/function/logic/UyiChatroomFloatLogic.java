/*
 * Turns chat-server broadcast strings into banner views that scroll across the screen, and builds
 * such strings for sending. A listener registered in the constructor splits each incoming body on
 * "@userid" and picks a builder by the first field. The builder's view goes onto one of two
 * queues, and a main-looper handler moves one queued view at a time into its horizontal scroll
 * view. Each view waits for its first pre-draw to learn its width, then slides from right to left;
 * when the slide ends, the strip is cleared and another handler message pulls the next queued
 * view. The public builders write the delimited strings, and the static readers rebuild room data
 * from split fields at fixed positions.
 */
package com.pritero.showvideo.function.logic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.listener.UyiMessageListener;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * getInstance builds a new instance on every call. Each construction hands a fresh listener to
 * ChatMessageService and looks up its views again from the activity.
 */
public class UyiChatroomFloatLogic implements View.OnClickListener {

	/**
	 * Queue of banner views for codes 3, 4, 7, 11, 8 and 10, shown in mScrollView. The listener
	 * appends to the end and checkList removes from the front, so banners play in arrival order.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();
	/**
	 * Set by checkList when a view goes on screen. Cleared only when an animation ends with
	 * mViewList empty, and setIsShowScrollView(true) reveals the strip only while it is set.
	 */
	private boolean isShowScrollView = false;
	private Activity mActivity;
	private PhoneInformationUtil mUtils;
	private GoodsListService mGoodsListService;
	private HorizontalScrollView mScrollView;
	/**
	 * Captured once, in the constructor, and only if the connection was connected and
	 * authenticated at that moment. If it stays null, sendBroadcast returns false on every call.
	 */
	private XMPPConnection mConnection;
	// for my notice
	private LinearLayout mShowSendBroadcastLayout;
	/**
	 * Holds at most one code 6 view at a time. A non-empty child list is what stops
	 * checkUserMessageList from starting the next one.
	 */
	private HorizontalScrollView mShowSendBroadcastScrollView;
	private ImageView mDeleteBroadcast;
	/**
	 * Queue of code 6 views waiting for mShowSendBroadcastScrollView; they are drained in order by
	 * handler message 2.
	 */
	private ArrayList<View> mUserViewList = new ArrayList<View>();
	/**
	 * Bound to the main looper. Queue draining and view insertion therefore run on the UI thread,
	 * whichever thread delivers the broadcast.
	 */
	private RefreshHandler mUIHandler;
	/**
	 * Holds the last animation started for the user strip (type "2"), so hideChatroomBroadcast can
	 * cancel it.
	 */
	private Animation mUserAnim;
	/**
	 * True while the user strip shows a view or still has more queued. Cleared when an animation
	 * ends with mUserViewList empty, or when the strip is closed.
	 */
	private boolean isUserAnimPlay = false;
	// others
	@SuppressWarnings("unused")
	private CommonData mCommonData;
	private SharePreferenceSave mSave;
	private UyiChatroomFloatCallBack mCallBack;
	/**
	 * The room currently open. Click handlers compare its roomid with the broadcast's room and do
	 * nothing when the two match.
	 */
	private ChatroomRsEntity mChatroomRsEntity;

	/**
	 * Looks up every view by id from the activity, so the activity's content must already hold
	 * those ids. If the delete icon is missing, setOnClickListener throws here and no listener is
	 * registered.
	 */
	public UyiChatroomFloatLogic(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack) {

		mActivity = activity;
		mCallBack = callBack;
		mChatroomRsEntity = entity;
		mUtils = PhoneInformationUtil.getInstance(activity);
		// Both fields are still null at this point, so both getInstance calls always run.
		if (mSave == null) {
			mSave = SharePreferenceSave.getInstance(mActivity);
		}
		if (mCommonData == null) {
			mCommonData = CommonData.getInstance();
		}
		mGoodsListService = new GoodsListService();
		mScrollView = (HorizontalScrollView) activity.findViewById(R.id.chatroom_msgfloat_layout);
		Looper looper = Looper.getMainLooper();
		mUIHandler = new RefreshHandler(looper);
		XMPPConnection conn = XmppManager.getInstance().getConnection();
		if (null != conn && conn.isConnected() && conn.isAuthenticated()) {
			mConnection = conn;
		}
		// for my notice
		mShowSendBroadcastLayout = (LinearLayout) mActivity.findViewById(R.id.showsendbroadcast_layout);
		mShowSendBroadcastScrollView = (HorizontalScrollView) mActivity.findViewById(R.id.showsendbroadcast_scrollview);
		mDeleteBroadcast = (ImageView) mActivity.findViewById(R.id.delete_showsendbroadcast_imageview);
		mDeleteBroadcast.setOnClickListener(this);
		ChatMessageService.setUyiMessageListener(new UyiMessageListener() {

			// Dispatches on field 0. Splitting with limit -1 keeps trailing empty fields:
			// "6@useridA@userid" gives ["6","A",""], and the later index lookups count those
			// fields. Code 9 goes straight to the callback without a view, and unknown codes are
			// ignored. Every queued view is followed by a handler message: 1 for mViewList, 2 for
			// mUserViewList.
			@Override
			public synchronized void messageCallback(String body) {
				String[] bodys = body.split("@userid", -1);
				if ("3".equals(bodys[0])) {// gift boradcast
					View giftView = creatGiftBroadcastView(body);
					// creatGiftBroadcastView returns null when parsing fails, so a malformed gift
					// broadcast is dropped rather than queued.
					if (giftView != null) {
						mViewList.add(giftView);
						mUIHandler.sendEmptyMessage(1);
					}
				} else if ("4".equals(bodys[0])) {// win a thousand coin
					mViewList.add(createWinThousandView(body));
					mUIHandler.sendEmptyMessage(1);
				} else if ("6".equals(bodys[0])) {// send message
					mUserViewList.add(createSendBroadcastView(body));
					mUIHandler.sendEmptyMessage(2);
				} else if ("7".equals(bodys[0]) || "11".equals(bodys[0])) {// red envelopes
					mViewList.add(createSendRedEnvelopes(body));
					mUIHandler.sendEmptyMessage(1);
				} else if ("8".equals(bodys[0])) {// win prize
					mViewList.add(createGameRewardTextView(body));
					mUIHandler.sendEmptyMessage(1);
				} else if ("9".equals(bodys[0])) {// top message
					mCallBack.chatroomMessage(body);
				} else if ("10".equals(bodys[0])) {// id broadcast
					mViewList.add(createIDRewardView(body));
					mUIHandler.sendEmptyMessage(1);
				}

			}
		});

	}

	/**
	 * Starts the next main-strip view only when the strip has no child, so at most one banner is
	 * on screen. Calls that arrive during an animation do nothing, and the animation's end posts
	 * message 1 again to resume. Any exception here is printed and swallowed.
	 */
	private synchronized void checkList() {
		try {
			if ((mScrollView.getChildCount() == 0) && (!mViewList.isEmpty())) {
				isShowScrollView = true;
				newMSG(mViewList.remove(0));
				View userinfo_layout = mActivity.findViewById(R.id.userinfo_layout);
				// When the user-info panel is open, the strip is hidden at once. isShowScrollView
				// stays true, so setIsShowScrollView(true) can bring it back while the banner is
				// still animating.
				if (userinfo_layout.getVisibility() == View.VISIBLE) {
					mScrollView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same one-at-a-time rule to the user strip, driven by handler message 2. Unlike
	 * checkList, this method has no catch.
	 */
	private synchronized void checkUserMessageList() {
		if ((mShowSendBroadcastScrollView.getChildCount() == 0) && (!mUserViewList.isEmpty())) {
			newUserMessage(mUserViewList.remove(0));
		}
	}

	/**
	 * Makes the user strip visible and adds the view. It copies the item's own icon background
	 * onto the fixed showsendbroadcast_imageview beside the scroller; the builders hide the item's
	 * own icon. The animation is deferred to the first pre-draw because the view's measured width
	 * is zero until layout has run.
	 */
	private void newUserMessage(View tv) {
		isUserAnimPlay = true;
		mShowSendBroadcastLayout.setVisibility(View.VISIBLE);
		mShowSendBroadcastScrollView.addView(tv);
		View mImageView = mActivity.findViewById(R.id.showsendbroadcast_imageview);
		mImageView.setBackgroundDrawable(tv.findViewById(R.id.chatroomfloat_imageview).getBackground());
		ViewTreeObserver mUserViewTree = tv.getViewTreeObserver();
		HandlerViewAnim mHandlerAnim = new HandlerViewAnim(tv, mUserViewTree, "2");
		mUserViewTree.addOnPreDrawListener(mHandlerAnim.mOnPreDrawListener);
	}

	/**
	 * Main-strip counterpart of newUserMessage. It copies the item's icon to
	 * chatroom_msgfloat_imageview and uses type "1", so the animation's end drains mViewList.
	 */
	private void newMSG(View tv) {
		ImageView chatroom_msgfloat_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_msgfloat_imageview);
		chatroom_msgfloat_imageview.setBackgroundDrawable(tv.findViewById(R.id.chatroomfloat_imageview).getBackground());
		chatroom_msgfloat_imageview.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
		mScrollView.addView(tv);
		ViewTreeObserver mNewMsgViewTree = tv.getViewTreeObserver();
		HandlerViewAnim mHandlerAnim = new HandlerViewAnim(tv, mNewMsgViewTree, "1");
		mNewMsgViewTree.addOnPreDrawListener(mHandlerAnim.mOnPreDrawListener);
	}

	/**
	 * Despite the name, each call constructs a new instance, with its own listener and handler.
	 */
	public static UyiChatroomFloatLogic getInstance(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack) {
		return new UyiChatroomFloatLogic(activity, entity, callBack);
	}

	/*************************************************************************************************************************************************/
	/** 推送消息格式 */
	/*************************************************************************************************************************************************/

	/**
	 * send a message to the broadcast group
	 * 
	 * @param msg
	 * @return
	 */
	public boolean sendBroadcast(String msg) {
		// A true result only means an authenticated connection was handed the packet. It does not
		// confirm delivery.
		boolean flag = false;
		if ((mConnection != null) && (mConnection.isAuthenticated())) {
			// 设置发送给指定接收者的xmppAddress
			Message m = new Message("all@broadcast." + mConnection.getServiceName());
			m.setBody(msg);
			// 发送消息
			mConnection.sendPacket(m);
			flag = true;
		}
		return flag;
	}

	/**
	 * created id broadcast
	 * 
	 * @param message
	 * @return
	 */
	private View createIDRewardView(String message) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(message)) {
				String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_indiana);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
				nickname1_textview.setText(Html.fromHtml(messages[1]));
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
				nickname2_textview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		return textview;
	}

	/**
	 * created winning view
	 * 
	 * @param message
	 * @return
	 */
	private View createWinThousandView(String message) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(message)) {
				String[] messages = message.split("@userid", -1);
				ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img1);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
				nickname2_textview.setText(messages[7]);
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		return textview;
	}

	/**
	 * Resolves the img tags in the HTML built by createSendBroadcastView. The source must be a
	 * decimal drawable resource id; a non-numeric source or an unknown id falls back to
	 * ic_launche. Every drawable is bounded to a 20 dp square so it sits inline with the text.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable d;
			int imageSize = DipUtils.dip2px(mActivity, 20f);
			try {
				int id = Integer.parseInt(source);
				d = mActivity.getResources().getDrawable(id);
				d.setBounds(0, 0, imageSize, imageSize);
			} catch (NumberFormatException e) {
				d = mActivity.getResources().getDrawable(R.drawable.ic_launche);
				d.setBounds(0, 0, imageSize, imageSize);
			} catch (Resources.NotFoundException e) {
				d = mActivity.getResources().getDrawable(R.drawable.ic_launche);
				d.setBounds(0, 0, imageSize, imageSize);
			}
			return d;
		}
	};

	/**
	 * 创建礼物语句广播view
	 */
	private View creatGiftBroadcastView(String title) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(title)) {
				final String[] messages = title.split("@userid", -1);
				GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(messages[14]);
				ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setVisibility(View.GONE);
				ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);

				// Badge sizes are 45x18 dp for user-level badges and 27x18 dp for talent-level
				// badges.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(mActivity, 18));
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 27), DipUtils.dip2px(mActivity, 18));

				// For each of the two people, the talent badge (field 3 or 9) is used when their
				// id field (2 or 8) equals field 19. Otherwise the user-level badge from field 4
				// or 10 is used.
				if (messages[19].equals(messages[2])) {
					level1_imageview.setLayoutParams(params2);
					level1_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(messages[3]));
				} else {
					level1_imageview.setLayoutParams(params1);
					level1_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[4]));
				}
				if (messages[19].equals(messages[8])) {
					level2_imageview.setLayoutParams(params2);
					level2_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(messages[9]));
				} else {
					level2_imageview.setLayoutParams(params1);
					level2_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[10]));
				}

				// gift img load
				try {
					int mGiftPic = Integer.parseInt(goodsListRsEntity.purl);
					product_imageview.setBackgroundResource(mGiftPic);

				} catch (Exception e) {
					UyiImageCacheHandler mHandler = UyiImageCacheHandler.getInstance(mActivity);
					mHandler.setImageViewValue(product_imageview, goodsListRsEntity.purl);

				}
				
				String issbcast;
				// When field 29 is absent, the index throws and the style is derived instead:
				// count (field 13) times the gift's pvalue reaching 10000 gives "2". For example,
				// 5 x 2000 = 10000 gives "2", and 5 x 1999 = 9995 gives "1". A non-numeric count
				// or value throws out of this catch into the outer one, which returns null.
				try {
					issbcast = messages[29];
				} catch (Exception e) {
					if (Integer.parseInt(messages[13]) * Integer.parseInt(goodsListRsEntity.pvalue) >= 10000) {
						issbcast = "2";
					} else {
						issbcast = "1";
					}
				}

				// Style "2" shows the room name from field 20 and makes the banner clickable; "1"
				// is a plain banner. Any other value sets neither branch's texts or icon.
				if ("2".equals(issbcast)) {
					enterroom_textview.setVisibility(View.VISIBLE);
					enterroom_textview.setText("〖" + messages[20] + "〗");
					enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
					// Names are escaped with htmlEncode before being mixed with font tags, so
					// markup inside a nickname is shown literally.
					nickname1_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1]) + "<font color='#f748fd'>送给</font>"));
					nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7]) + "</font><font color='#f748fd'>" + TextUtils.htmlEncode(messages[13]) + "个" + TextUtils.htmlEncode(String.valueOf(goodsListRsEntity.pname)) + "</font>"));
					chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img5);
					textview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Offers to switch rooms only when the broadcast's room (field 15)
							// differs from the current one. On confirm, the callback receives an
							// entity read from fields 15 to 28.
							if (mChatroomRsEntity != null && !mChatroomRsEntity.roomid.equals(messages[15])) {
								String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[20] + "〗");
								MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), enterroomCode, null, true, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason) {
										if (mCallBack != null && isSuccess) {
											mCallBack.chatroomBroadcastCallBack(getChatroomRsEntity(messages), null);
										}
									}
								});
							}
						}
					});
				} else if ("1".equals(issbcast)) {
					enterroom_textview.setVisibility(View.GONE);
					nickname1_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1]) + "<font color='#70cc14'>送给</font>"));
					nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7]) + "</font><font color='#70cc14'>" + TextUtils.htmlEncode(messages[13]) + "个" + TextUtils.htmlEncode(String.valueOf(goodsListRsEntity.pname)) + "</font>"));
					chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return textview;
	}

	/**
	 * 创建用户广播消息view
	 */
	private View createSendBroadcastView(String message) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		if (!TextUtils.isEmpty(message)) {
			final String[] messages = SwitcheSpan.getSmileUniCode(message).split("@userid", -1);
			ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
			chatroomfloat_imageview.setVisibility(View.GONE);
			ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(mActivity, 18));
			level1_imageview.setLayoutParams(params1);
			level1_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[4]));
			TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
			nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
			nickname1_textview.setText(messages[1]);
			TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
			nickname2_textview.setText(Html.fromHtml(mActivity.getString(R.string.chatroom_res_say1) + SwitcheSpan.getTextStr(mActivity, messages[22]), imageGetter, null));
			ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
			ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
			TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
			level2_imageview.setVisibility(View.GONE);
			product_imageview.setVisibility(View.GONE);
			level1_imageview.setVisibility(View.VISIBLE);
			// Field 21 equal to "2" marks a room-linked broadcast, with the room name from field
			// 12 and the room id from field 7. Any other value gives a plain, non-clickable
			// banner.
			if ("2".equals(messages[21])) {
				enterroom_textview.setText("〖" + messages[12] + "〗");
				enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
				enterroom_textview.setVisibility(View.VISIBLE);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img3);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_main_bg));
				textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mChatroomRsEntity != null && !mChatroomRsEntity.roomid.equals(messages[7])) {
							String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[12] + "〗");
							MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), enterroomCode, null, true, new UyiCommonCallBack() {

								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason) {
									if (mCallBack != null && isSuccess) {
										// The entity is read from fields 7 to 20, the same
										// room-block positions used for the room-id check above.
										mCallBack.chatroomBroadcastCallBack(getUserChatroomRsEntity(messages), null);
									}
								}
							});
						}

					}
				});
			} else {
				enterroom_textview.setVisibility(View.GONE);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_setting_textview_color));
				chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img4);
			}
		}
		return textview;
	}

	/**
	 * create red envelopes view
	 * 
	 * @return
	 */
	private View createSendRedEnvelopes(final String message) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		if (!TextUtils.isEmpty(message)) {
			final String[] messages = message.split("@userid", -1);
			ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
			chatroomfloat_imageview.setBackgroundResource(R.drawable.small_redenvelopes);
			chatroomfloat_imageview.setVisibility(View.GONE);
			TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
			chatroom_link_textview.setText("");
			View level1_imageview = textview.findViewById(R.id.level1_imageview);
			level1_imageview.setVisibility(View.GONE);
			TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
			nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
			nickname1_textview.setText(messages[1]);
			TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
			nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_redenvelopestest_bg));

			String redEnvelopesType;
			if ("11".equals(messages[0])) {
				redEnvelopesType = "口令";
			} else {
				redEnvelopesType = "手气";
			}
			nickname2_textview.setText("送出" + messages[23] + "个" + redEnvelopesType + "红包，邀请小伙伴来抢！");
			ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
			ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
			TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
			enterroom_textview.setText("〖" + messages[12] + "〗");
			enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
			level2_imageview.setVisibility(View.GONE);
			product_imageview.setVisibility(View.GONE);
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mChatroomRsEntity != null && !mChatroomRsEntity.roomid.equals(messages[7])) {
						String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + messages[12] + "〗");
						MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), enterroomCode, null, true, new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								if (mCallBack != null && isSuccess) {
									mCallBack.chatroomBroadcastCallBack(getUserChatroomRsEntity(messages), message);
								}
							}
						});
					}

				}
			});
		}
		return textview;
	}

	/**
	 * Code 8. The goods record comes from field 21 and the count from field 22. An unparseable
	 * value defaults to 1 and an unparseable count to 0: count "3" with value "200" shows 3 items
	 * worth 600 coins. A null goods record throws at pname, and the silent catch returns the
	 * partly filled view, which is still queued.
	 */
	private View createGameRewardTextView(String title) {
		View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
		try {
			if (!TextUtils.isEmpty(title)) {
				String[] messages = title.split("@userid", -1);
				GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(messages[21]);
				int productvalue = 1;
				try {
					productvalue = Integer.parseInt(goodsListRsEntity.pvalue);
				} catch (Exception e) {
				}
				int productcount = 0;
				try {
					productcount = Integer.parseInt(messages[22]);
				} catch (Exception e) {
				}

				ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
				chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_gameimg);
				chatroomfloat_imageview.setVisibility(View.GONE);
				TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
				ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
				ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
				ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
				TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
				TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
				TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);

				nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
				nickname1_textview.setText(messages[1]);
				nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
				nickname2_textview.setText("砸蛋获得" + productcount + "个" + goodsListRsEntity.pname + ",价值" + productvalue * productcount + "金币");
				chatroom_link_textview.setVisibility(View.GONE);
				level1_imageview.setVisibility(View.GONE);
				level2_imageview.setVisibility(View.GONE);
				product_imageview.setVisibility(View.GONE);
				enterroom_textview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		return textview;

	}

	public String sendGiftFloatMessage(String myNickName, String sendTo, int giftCount, String productId, ChatroomRsEntity entity, String issbcast) {
		String msg = "3" + "@userid";
		msg = msg + myNickName + "@userid";// 昵称
		msg = msg + sendTo + "@userid";// 对方昵称
		msg = msg + giftCount + "@userid";// 礼物个数
		msg = msg + productId + "@userid";// 礼物id
		msg = msg + entity.roomid + "@userid";
		msg = msg + entity.roomimage + "@userid";
		msg = msg + entity.roomVedioLink + "@userid";
		msg = msg + entity.roomisonline + "@userid";
		msg = msg + entity.userid + "@userid";
		msg = msg + entity.username + "@userid";
		msg = msg + entity.usertalentlevel + "@userid";
		msg = msg + entity.userwealthlever + "@userid";
		msg = msg + entity.userpopular + "@userid";
		msg = msg + entity.useralbums + "@userid";
		msg = msg + entity.useronlinetime + "@userid";
		msg = msg + entity.userimage + "@userid";
		msg = msg + entity.useridentity + "@userid";
		msg = msg + entity.count + "@userid";
		msg = msg + issbcast;
		return msg;
	}

	/**
	 * Builds a 17-field code 6 string: type, nickname, the room block at 2 to 15, and the content
	 * at 16.
	 */
	public String userSendBroadcastMessage(String myNickName, ChatroomRsEntity entity, String broadcastContent) {
		String msg = "6" + "@userid";
		msg = msg + myNickName + "@userid";// 昵称
		// chatroom info
		msg = msg + entity.roomid + "@userid";
		msg = msg + entity.roomimage + "@userid";
		msg = msg + entity.roomVedioLink + "@userid";
		msg = msg + entity.roomisonline + "@userid";
		msg = msg + entity.userid + "@userid";
		msg = msg + entity.username + "@userid";
		msg = msg + entity.usertalentlevel + "@userid";
		msg = msg + entity.userwealthlever + "@userid";
		msg = msg + entity.userpopular + "@userid";
		msg = msg + entity.useralbums + "@userid";
		msg = msg + entity.useronlinetime + "@userid";
		msg = msg + entity.userimage + "@userid";
		msg = msg + entity.useridentity + "@userid";
		msg = msg + entity.count + "@userid";
		msg = msg + broadcastContent;
		return msg;
	}

	/**
	 * Field 0 is the caller-supplied code. The room block fills 2 to 15, followed by sign at 16,
	 * totalCoin at 17, count at 18 and command at 19.
	 */
	public String sendRedEnevlopesMessage(String redEnvelopesSystemMessage, String myNickName, ChatroomRsEntity entity, String totalCoin, String count, String sign, String command) {
		String msg = redEnvelopesSystemMessage + "@userid";
		msg = msg + myNickName + "@userid";// 昵称
		// chatroom info
		msg = msg + entity.roomid + "@userid";
		msg = msg + entity.roomimage + "@userid";
		msg = msg + entity.roomVedioLink + "@userid";
		msg = msg + entity.roomisonline + "@userid";
		msg = msg + entity.userid + "@userid";
		msg = msg + entity.username + "@userid";
		msg = msg + entity.usertalentlevel + "@userid";
		msg = msg + entity.userwealthlever + "@userid";
		msg = msg + entity.userpopular + "@userid";
		msg = msg + entity.useralbums + "@userid";
		msg = msg + entity.useronlinetime + "@userid";
		msg = msg + entity.userimage + "@userid";
		msg = msg + entity.useridentity + "@userid";
		msg = msg + entity.count + "@userid";
		msg = msg + sign + "@userid";
		msg = msg + totalCoin + "@userid";
		msg = msg + count + "@userid";
		msg = msg + command;// 口令
		return msg;
	}

	/**
	 * Builds an 18-field code 8 string, with getRoomInfo's 14 fields at 2 to 15, product id at 16
	 * and count at 17. The separator after roomInfo is added here because getRoomInfo ends without
	 * one.
	 */
	public static String sendGameRewardMessage(String myNickName, String roomInfo, String productid, String count) {
		String msg = "8" + "@userid";
		msg = msg + myNickName + "@userid";// 昵称
		// chatroom info
		msg = msg + roomInfo + "@userid";
		msg = msg + productid + "@userid";
		msg = msg + count;
		return msg;
	}

	public static String getRoomInfo(ChatroomRsEntity entity) {
		String msg = "";
		msg = msg + entity.roomid + "@userid";
		msg = msg + entity.roomimage + "@userid";
		msg = msg + entity.roomVedioLink + "@userid";
		msg = msg + entity.roomisonline + "@userid";
		msg = msg + entity.userid + "@userid";
		msg = msg + entity.username + "@userid";
		msg = msg + entity.usertalentlevel + "@userid";
		msg = msg + entity.userwealthlever + "@userid";
		msg = msg + entity.userpopular + "@userid";
		msg = msg + entity.useralbums + "@userid";
		msg = msg + entity.useronlinetime + "@userid";
		msg = msg + entity.userimage + "@userid";
		msg = msg + entity.useridentity + "@userid";
		msg = msg + entity.count;
		return msg;
	}

	/**
	 * Hiding always takes effect. Showing restores the strip and its icon only while a banner is
	 * in progress (isShowScrollView), so an idle empty strip stays hidden.
	 */
	public void setIsShowScrollView(boolean isShow) {
		if (isShow) {
			if (isShowScrollView) {
				mScrollView.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.VISIBLE);
			}
		} else {
			mScrollView.setVisibility(View.GONE);
			mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.GONE);
		}

	}

	/**
	 * Reads the room block from fields 15 to 28. An array with fewer than 29 entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ChatroomRsEntity getChatroomRsEntity(String[] messages) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[15];
		entity.roomimage = messages[16];
		entity.roomVedioLink = messages[17];
		entity.roomisonline = messages[18];
		entity.userid = messages[19];
		entity.username = messages[20];
		entity.usertalentlevel = messages[21];
		entity.userwealthlever = messages[22];
		entity.userpopular = messages[23];
		entity.useralbums = messages[24];
		entity.useronlinetime = messages[25];
		entity.userimage = messages[26];
		entity.useridentity = messages[27];
		entity.count = messages[28];
		return entity;
	}

	/**
	 * Reads the room block from fields 7 to 20. An array with fewer than 21 entries throws.
	 */
	public static ChatroomRsEntity getUserChatroomRsEntity(String[] messages) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[7];
		entity.roomimage = messages[8];
		entity.roomVedioLink = messages[9];
		entity.roomisonline = messages[10];
		entity.userid = messages[11];
		entity.username = messages[12];
		entity.usertalentlevel = messages[13];
		entity.userwealthlever = messages[14];
		entity.userpopular = messages[15];
		entity.useralbums = messages[16];
		entity.useronlinetime = messages[17];
		entity.userimage = messages[18];
		entity.useridentity = messages[19];
		entity.count = messages[20];
		return entity;
	}

	/**
	 * Reads fields 2 to 15. Those are the positions where userSendBroadcastMessage,
	 * sendRedEnevlopesMessage and sendGameRewardMessage place the room block.
	 */
	public static ChatroomRsEntity getTopMsgChatroomRsEntity(String[] messages) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = messages[2];
		entity.roomimage = messages[3];
		entity.roomVedioLink = messages[4];
		entity.roomisonline = messages[5];
		entity.userid = messages[6];
		entity.username = messages[7];
		entity.usertalentlevel = messages[8];
		entity.userwealthlever = messages[9];
		entity.userpopular = messages[10];
		entity.useralbums = messages[11];
		entity.useronlinetime = messages[12];
		entity.userimage = messages[13];
		entity.useridentity = messages[14];
		entity.count = messages[15];
		return entity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete_showsendbroadcast_imageview:
			hideChatroomBroadcast();
			break;

		default:
			break;
		}

	}

	/**
	 * Clears the user strip immediately. Queued code 6 views stay in mUserViewList and appear when
	 * the next message 2 is handled.
	 */
	private void hideChatroomBroadcast() {
		isUserAnimPlay = false;
		mShowSendBroadcastScrollView.removeAllViews();
		mShowSendBroadcastLayout.setVisibility(View.GONE);
		if (mUserAnim != null) {
			mUserAnim.cancel();
		}
	}

	/**
	 * Showing takes effect only while isUserAnimPlay is set, so the strip is not revealed empty.
	 * Nothing happens if the layout was never found.
	 */
	public void isShowUserBroadcast(boolean isShow) {
		if (mShowSendBroadcastLayout != null) {
			if (isShow) {
				if (isUserAnimPlay) {
					mShowSendBroadcastLayout.setVisibility(View.VISIBLE);
				} else {
					mShowSendBroadcastLayout.setVisibility(View.GONE);
				}
			} else {
				mShowSendBroadcastLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns the two "what" codes into queue checks on the main thread, so the listener never
	 * touches the views directly.
	 */
	private class RefreshHandler extends Handler {

		public RefreshHandler(Looper looper) {
			super(looper);// 将线程绑定到指定的looper上
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Code 1 drains mViewList and code 2 drains mUserViewList; other codes are ignored.
			switch (msg.what) {
			case 1:
				checkList();
				break;
			case 2:
				checkUserMessageList();
				break;
			}
		}

	}

	/**
	 * A one-shot pre-draw hook for each shown view. Type "1" is the main strip and type "2" the
	 * user strip; the type decides which queue the animation's end resumes.
	 */
	class HandlerViewAnim {
		private View mView;
		private ViewTreeObserver mNewMsgViewTree;
		private String mType;

		public HandlerViewAnim(View v, ViewTreeObserver vto, String type) {
			mView = v;
			mNewMsgViewTree = vto;
			mType = type;
		}

		ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onPreDraw() {
				// The slide runs from x = screen width, just past the right edge, to x = minus the
				// view width, fully off the left, so the whole view crosses the screen.
				int mScreenWidth = mUtils.getScreenW();
				int mViewWidth = mView.getMeasuredWidth();
				TranslateAnimation mAnim = new TranslateAnimation(mScreenWidth, -mViewWidth, 0, 0);
				// The duration is the px2dip result times 1000 / 60, a speed of 60 dp per second.
				// A 600 dp distance gives 600 * 1000 / 60 = 10000 ms, so longer banners take
				// longer at the same speed.
				int mTime = DipUtils.px2dip(mActivity, mScreenWidth + mViewWidth) * 1000 / 60;
				mAnim.setDuration(mTime);
				mAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Clears the finished view and hides the strip only if nothing is queued.
						// It always posts a new message, which starts the next queued view if
						// there is one.
						if ("1".equals(mType)) {
							mScrollView.removeAllViews();
							if (mViewList.size() == 0) {
								mScrollView.setVisibility(View.GONE);
								mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.GONE);
								isShowScrollView = false;
							}
							mUIHandler.sendEmptyMessage(1);
						} else if ("2".equals(mType)) {
							mShowSendBroadcastScrollView.removeAllViews();
							if (mUserViewList.size() == 0) {
								isUserAnimPlay = false;
								mShowSendBroadcastLayout.setVisibility(View.GONE);
							}
							mUIHandler.sendEmptyMessage(2);
						}
						// Drops the hardware layer added before start, on the same API 11 and
						// later condition.
						if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
							mView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
				});
				// A hardware layer is used only on API 11 and later, where setLayerType exists.
				if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
					mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				mAnim.start();
				mAnim.setRepeatCount(0);
				mView.setAnimation(mAnim);
				// Only user-strip animations are remembered, since only that strip has a close
				// button that cancels its animation.
				if ("2".equals(mType)) {
					mUserAnim = mAnim;
				}
				// Removing the listener keeps the animation from restarting on every later frame.
				// Returning true lets the current draw go ahead.
				mNewMsgViewTree.removeOnPreDrawListener(this);
				return true;
			}
		};

	}

}
