/*
 * Shows a chat room as a small floating overlay window while the full chat screen is closed, and
 * collects the room's incoming messages into the shared entity's public and private lists.
 * createSmallWindow adds the view to the WindowManager, then setChatroomInfo logs in if needed,
 * attaches the packet listener to the room chat and loads the avatar. The listener splits each
 * message body on "@userid", dispatches on the first field, and appends the raw text to
 * publicMessageList or privateMessageList. Private messages can raise a badge through mHandler,
 * because the listener may run off the main thread. removeSmallWindow removes the view, drops
 * queued badge updates, detaches the listener and hands the entity back to the application.
 */
package com.pritero.showvideo.chatroom.separate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.LinkedHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 調轉到小窗口上的form view的管理類
 */
public class ChatroomWindowManager {
	/**
	 * Non-null exactly while the overlay is attached; isWindowShowing and the handler's guard both
	 * rely on this.
	 */
	private ChatroomWindowView mChatroomWindowView;
	/**
	 * Built only on the first createSmallWindow and kept afterwards, so a window created again
	 * reuses this same params object.
	 */
	private LayoutParams mChatroomWindowParams;
	private WindowManager mWindowManager;
	private MyApplication mMyApplication;
	/**
	 * Holds the public and private message lists that the listener appends to; it is stored on the
	 * application when the window is removed.
	 */
	private ChatroomSeparateEntity mChatroomSeparateEntity;
	private LoginEntity mLoginEntity;
	private String myNickName;
	/**
	 * Kept so removeSmallWindow can detach the same listener from the same room chat.
	 */
	private MultiUserChat muc;

	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Cached in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Bound to the Looper of the thread that creates the manager. what 1 shows the message badge
	 * and what 2 hides it, so view changes never run on the packet thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A message still queued after the window was removed is dropped here.
			if (mChatroomWindowView == null) {
				return false;
			}
			switch (msg.what) {
			case 1:
				mChatroomWindowView.getMessageImageView().setVisibility(
						View.VISIBLE);
				break;
			case 2:
				mChatroomWindowView.getMessageImageView().setVisibility(
						View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 创建小的悬浮窗口
	 * 
	 * @param application
	 *            应该为Myapplication
	 */
	public void createSmallWindow(MyApplication application,
			ChatroomSeparateEntity chatroomSeparateEntity) {
		this.mMyApplication = application;
		this.mChatroomSeparateEntity = chatroomSeparateEntity;
		// The first context passed is the one used for the cached WindowManager.
		mWindowManager = getWindowManager(application);
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		// The application and entity fields are replaced even when a window is already showing;
		// only the view creation is skipped.
		if (mChatroomWindowView == null) {
			mChatroomWindowView = new ChatroomWindowView(application,
					new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failureDes) {
							// Stops the service, sends the "BROADCASTCHATROOM" broadcast, then
							// opens the separate chat activity. The 200 ms sleep blocks the thread
							// running this callback and only delays the activity start after the
							// asynchronous broadcast; an interrupt is ignored.
							Intent intent = new Intent(mMyApplication,
									ChatroomSeparateService.class);
							mMyApplication.stopService(intent);
							Intent intent2 = new Intent(
									"BROADCASTCHATROOM");
							mMyApplication.sendBroadcast(intent2);
							try {
								Thread.sleep(200L);
							} catch (InterruptedException e) {
							}
							Intent intentChatroom = new Intent(mMyApplication,
									ChatroomSeparateActivity.class);
							// NEW_TASK is required because the activity is started from the
							// application context, not from an activity.
							intentChatroom.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mMyApplication.startActivity(intentChatroom);
							
						}
					});
			if (mChatroomWindowParams == null) {
				mChatroomWindowParams = new LayoutParams();
				// TYPE_PHONE draws above other apps. NOT_FOCUSABLE leaves key input with the app
				// underneath, and NOT_TOUCH_MODAL passes touches outside the window through to it.
				mChatroomWindowParams.type = LayoutParams.TYPE_PHONE;
				mChatroomWindowParams.format = PixelFormat.RGBA_8888;
				mChatroomWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				mChatroomWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				mChatroomWindowParams.width = ChatroomWindowView.mViewWidth;
				mChatroomWindowParams.height = ChatroomWindowView.mViewHeight;
				// With LEFT|TOP gravity, x and y are offsets from the top-left corner. Example: on
				// a 1080x1920 screen at density 3, 58dp is 174 px, so x = 906 and y = 960.
				mChatroomWindowParams.x = screenWidth
						- DipUtils.dip2px(application, 58.0F);
				mChatroomWindowParams.y = screenHeight / 2;
			}
			mChatroomWindowView.setParams(mChatroomWindowParams);
			mWindowManager.addView(mChatroomWindowView, mChatroomWindowParams);
			// Must run after the view is created, because it reads the header image view from
			// mChatroomWindowView.
			setChatroomInfo();
		}
	}

	/**
	 * 删除小的悬浮窗口
	 */
	public void removeSmallWindow(Context context) {
		// Only the view removal depends on the window showing; the cleanup below always runs.
		if (mChatroomWindowView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(mChatroomWindowView);
			mChatroomWindowView = null;
		}
		// A null token removes every pending message, so a queued badge update cannot reach a
		// removed view.
		mHandler.removeCallbacksAndMessages(null);
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		if (mMyApplication != null) {
			// Lets the messages collected while the overlay was up carry over to the next screen.
			mMyApplication.setmService2ChatroomEntity(mChatroomSeparateEntity);
		}
	}

	/**
	 * 上一次的悬浮框是否还悬浮在手机上
	 * 
	 * @return true是, false否
	 */
	public boolean isWindowShowing() {
		return mChatroomWindowView != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private WindowManager getWindowManager(Context context) {
		// Created once from the first context; later context arguments are ignored.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 初始化聊天相关界面，从头像开始。
	 */
	@SuppressWarnings("deprecation")
	public void setChatroomInfo() {
		// Without a stored login, nothing below runs: no listener and no avatar.
		mLoginEntity = DB_CommonData.getLoginInfo(mMyApplication);
		if (mLoginEntity != null) {
			try {
				XMPPConnection connection = XmppManager.getInstance()
						.getConnection();
				// A login is requested with the stored id and password when there is no connection
				// or it is not authenticated.
				if (connection == null
						|| (connection != null && !connection
								.isAuthenticated())) {
					RqLogic.getInstance().sendLogin(mMyApplication,
							mLoginEntity.userid, mLoginEntity.password);
				}
				this.myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity);
				// Without room data, or if the room chat is not joined, the window stays up but
				// receives no messages.
				if (mChatroomSeparateEntity.mChatroomRs != null) {
					this.muc = XmppManager.getInstance().getUserChat(
							mChatroomSeparateEntity.mChatroomRs.roomid,
							this.myNickName);
					if (this.muc != null && this.muc.isJoined()) {
						muc.addMessageListener(chatroomMessageListener);
						mImageLoader.displayImage(
								mChatroomSeparateEntity.mChatroomRs.userimage,
								mChatroomWindowView.getHeaderImageview(),
								mOptions, new ImageLoadingListener() {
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
											View view, Bitmap bitmap) {
										// The background is cleared so the placeholder does not
										// show behind the loaded bitmap. The loaded view is used, as
										// the window may be removed before the image arrives.
										view.setBackgroundDrawable(null);
										((ImageView) view).setImageBitmap(bitmap);
										return;
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
									}
								});
					}
				}
			} catch (XMPPException e) {
			}
		}
	}

	/**
	 * 聊天室监听类
	 */
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// Fields in the body are separated by "@userid", and field 0 is the type code. For
			// example, "0@useridA@useridB" splits into ["0","A","B"]. A short array or a null body
			// throws, and the catch below ends processing of that packet. The type blocks are
			// separate ifs, so a type such as 12 can pass through more than one block.
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			String result = message.getBody();
			String[] results = result.split("@userid");
			try {
				// 消息类型 22
				if ("22".equals(results[0])) {
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2) {
						// 只显示在public中
						setPublicMessage(result);
					}
				}

				// 送礼
				if ("5".equals(results[0])
						|| "4".equals(results[0])) {
					// Field 14 is the gift key; a gift not found in the cached list is ignored.
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
							.getGiftList();
					GoodsListRsEntity giftEntity = mGoodsMap
							.get(results[14]);
					if (giftEntity != null) {
						handlerGiftImageCacheLogic(result, results, message,
								giftEntity);
					}
				}

				// 消息类型 -1、0、3、11、12
				if ("-1".equals(results[0])
						|| "0".equals(results[0])
						|| "3".equals(results[0])
						|| "11".equals(results[0])
						|| "12".equals(results[0])) {
					// For type 0, field 2 is the sender and field 6 is checked for a stealth
					// identity. A message from the user is kept only when it carries the
					// LOCALMESSAGE property.
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2
							&& "0".equals(results[0])) {
						if (results[2]
								.equals(ChatroomWindowManager.this.mLoginEntity.userid)
								|| ChatroomUtil.isRealUserToStealth(results[6],
										ChatroomWindowManager.this.mLoginEntity.userid)) {
							// 如果是自己发出的，只显示一次
							if (ConstantUtil.LOCALMESSAGE
									.equals(message
											.getProperty(ConstantUtil.LOCALMESSAGE))) {
								setPublicMessage(result);
							}
						} else {
							setPublicMessage(result);
						}
					} else {
						setPublicMessage(result);
					}
				}

				// 消息类型 6、7、14
				if ("6".equals(results[0])
						|| "7".equals(results[0])
						|| "14".equals(results[0])) {
					// Type 6 or 7 from the user is stored only as the local copy, marked for the
					// tail. Anything else is marked for the tail when the body contains the user's
					// id anywhere as a substring.
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2
							&& (results[2]
									.equals(ChatroomWindowManager.this.mLoginEntity.userid) || ChatroomUtil
									.isRealUserToStealth(results[6],
											ChatroomWindowManager.this.mLoginEntity.userid))
							&& ("6".equals(results[0]) || "7"
									.equals(results[0]))) {
						if (ConstantUtil.LOCALMESSAGE
								.equals(message
										.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPrivateMessage(result, true);
						}
					}
					else if (ChatroomWindowManager.this.mLoginEntity != null) {
						if (result
								.contains(ChatroomWindowManager.this.mLoginEntity.userid)) {
							setPrivateMessage(result, true);
						} else {
							setPrivateMessage(result, false);
						}
					} else {
						setPrivateMessage(result, false);
					}
				}

				// 消息类型 13
				if ("13".equals(results[0])) {
					setPublicMessage(result);
				}

				// 消息类型 16
				if ("16".equals(results[0])) {
					setPublicMessage(result);
					setPrivateMessage(result, true);
				}

				// 消息类型 12
				if ("12".equals(results[0])
						&& ChatroomWindowManager.this.mLoginEntity != null) {
					// Type 12 also goes to the private list when field 8 is the user, or when
					// field 12 passes the stealth check.
					if (ChatroomWindowManager.this.mLoginEntity.userid
							.equals(results[8])
							|| ChatroomUtil.isRealUserToStealth(results[12],
									ChatroomWindowManager.this.mLoginEntity.userid)) {
						if (result
								.contains(ChatroomWindowManager.this.mLoginEntity.userid)) {
							setPrivateMessage(result, true);
						} else {
							setPrivateMessage(result, false);
						}
					}
				}

				// 消息类型 15
				if ("15".equals(results[0])) {
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2
							&& (results[2]
									.equals(ChatroomWindowManager.this.mLoginEntity.userid) || ChatroomUtil
									.isRealUserToStealth(results[6],
											ChatroomWindowManager.this.mLoginEntity.userid))
							&& "15".equals(results[0])) {
						// A type 15 message from the user is kept only as its local copy;
						// everything else goes to the public list.
						if (ConstantUtil.LOCALMESSAGE
								.equals(message
										.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(result);
						}
					} else {
						setPublicMessage(result);
					}
				}

				// 消息类型 18
				if ("18".equals(results[0])) {
					if (results.length > 8) {
						setPublicMessage(result);
					} else {
						setPublicMessage(result);
					}
				}

				// 消息类型 23
				if ("23".equals(results[0])) {
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2
							&& (results[2]
									.equals(ChatroomWindowManager.this.mLoginEntity.userid) || ChatroomUtil
									.isRealUserToStealth(results[6],
											ChatroomWindowManager.this.mLoginEntity.userid))) {
						// A type 23 message from the user is added to both lists, but only as its
						// local copy.
						if (ConstantUtil.LOCALMESSAGE
								.equals(message
										.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(result);
							setPrivateMessage(result, true);
						}
					} else {
						setPublicMessage(result);
					}
				}

				// 消息类型 24
				if ("24".equals(results[0])) {
					if (ChatroomWindowManager.this.mLoginEntity != null
							&& results.length > 2
							&& (results[2]
									.equals(ChatroomWindowManager.this.mLoginEntity.userid) || ChatroomUtil
									.isRealUserToStealth(results[6],
											ChatroomWindowManager.this.mLoginEntity.userid))) {
						// Type 24 is stored only when it concerns the user, and it always requests
						// the badge.
						setPrivateMessage(result, true);
					}
				}

				// 消息类型 27
				if ("27".equals(results[0])) {
					// Type 27 goes to the public list and always to the private list; the flag
					// depends on whether the body mentions the user's id.
					setPublicMessage(result);

					if (result
							.contains(ChatroomWindowManager.this.mLoginEntity.userid)) {
						setPrivateMessage(result, true);
					} else {
						setPrivateMessage(result, false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only appends to the list; it sends no view update and raises no badge.
	 */
	private void setPublicMessage(String result) {
		mChatroomSeparateEntity.publicMessageList.add(result);
	}

	/**
	 * Always appends. The badge is raised and isNewMessage is set only when the window is showing,
	 * the badge is hidden and the flag is true.
	 */
	private void setPrivateMessage(String result, boolean recyclerViewToTail) {
		mChatroomSeparateEntity.privateMessageList.add(result);
		ChatroomWindowView windowView = mChatroomWindowView;
		if (windowView != null
				&& windowView.getMessageImageView().getVisibility() == View.GONE) {
			if (recyclerViewToTail) {
				mChatroomSeparateEntity.isNewMessage = true;
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	private void handlerGiftImageCacheLogic(String result, String[] results,
			org.jivesoftware.smack.packet.Message message,
			GoodsListRsEntity giftEntity) {
		// Defaults to 1 when field 13 is missing or not an integer; for example "3" gives 3.
		int isSpecial = 1;
		if (results.length > 13) {
			try {
				isSpecial = Integer.parseInt(results[13]);
			} catch (Exception e) {
			}
		}
		if (this.mLoginEntity != null && results.length > 2
				&& (results[2].equals(this.mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(results[6],ChatroomWindowManager.this.mLoginEntity.userid))
				&& ("5".equals(results[0]) || "4"
						.equals(results[0]))) {
			// 如果是自己发出的，只显示一次
			if (ConstantUtil.LOCALMESSAGE.equals(message
					.getProperty(ConstantUtil.LOCALMESSAGE))) {
				handlerGiftFoldLogic(result, isSpecial);
			}
		} else {
			handlerGiftFoldLogic(result, isSpecial);
		}
	}
	/*送礼物折叠逻辑*/
	private void handlerGiftFoldLogic(String result, int isSpecial) {
		// "0" selects the folded display; "1" or any other value, including null, selects the
		// repeated display.
		if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftShuaBingScreen(result, isSpecial);
		} else if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftFoldScreen(result);
		} else {
			showGiftShuaBingScreen(result, isSpecial);
		}
	}
	/* 连送：显示刷屏礼物罗辑 */
	private void showGiftShuaBingScreen(String result, int isSpecial) {
		String[] results = result.split("@userid");
		// Adds one public copy per mGiftCount entry up to isSpecial, with that entry appended as a
		// new field. The loop stops at the first entry above isSpecial. Example: if the entries
		// were {1,10,30} and isSpecial were 12, copies ending in 1 and 10 are added.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			if (ChatroomUtil.mGiftCount[i] <= isSpecial) {
				setPublicMessage(result + "@userid" + ChatroomUtil.mGiftCount[i]);
			} else {
				break;
			}
		}
		// Field 8 or the stealth check on field 12 selects gifts aimed at the user; the private
		// copy has no count suffix.
		if (this.mLoginEntity != null
				&& (this.mLoginEntity.userid.equals(results[8])||ChatroomUtil.isRealUserToStealth(results[12],ChatroomWindowManager.this.mLoginEntity.userid) )) {
			if (result.contains(this.mLoginEntity.userid)) {
				setPrivateMessage(result, true);
			} else {
				setPrivateMessage(result, false);
			}
		}
	}
	/* 送：显示折叠礼物逻辑 */
	private void showGiftFoldScreen(String result) {
		// Folded mode adds a single public entry, whatever the gift count.
		String[] results = result.split("@userid");
		setPublicMessage(result);
		if (this.mLoginEntity != null
				&& (this.mLoginEntity.userid.equals(results[8])||ChatroomUtil.isRealUserToStealth(results[12],ChatroomWindowManager.this.mLoginEntity.userid) )) {
			if (result.contains(this.mLoginEntity.userid)) {
				setPrivateMessage(result, true);
			} else {
				setPrivateMessage(result, false);
			}
		}
	}
	

}
