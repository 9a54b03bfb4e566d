/*
 * Runs the egg-smashing game panel of a chatroom together with its separate XMPP game room. A
 * hammer click sends a drop-egg HTTP request and starts the hammer and egg animations. The reply
 * on mHandler fills mNewDropEggGameRsList, and handler message 2 then shows one prize every 500 ms
 * once isPlayAnim is cleared, announcing each prize to the game room, until handleRequestComplete
 * restores the idle panel. Separately, isEnterGameRoom joins the game room on a worker thread;
 * incoming "26" messages and local status lines are queued in mDropEggMessageList, and
 * setPrivateMessageList renders that queue off the main thread and hands the list back through
 * message 1. showGameView must run before any click or handler update, and
 * shutGameBroadcastReceiver releases the connectivity receiver the constructor registers.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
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
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class UyiGameViewLogic implements View.OnClickListener{
	
	private Activity mActivity;
	private ChatroomRsEntity mChatroomRsEntity;
	private UyiChatroomFloatCallBack mCallback;
	/**
	 * 弹出框
	 */
	private MyDialog mMyDialog;
	/**
	 * LoginService
	 */
	private LoginService mLoginService;
	/**
	 * 货物service
	 */
	private GoodsListService mGoodsListService;
	/**
	 * 本地用户对象
	 */
	private LoginEntity mLoginEntity;
	/**
	 * 游戏主界面
	 */
	private LinearLayout dropegg_gift_layout,silverhammer_layout,goldhammer_layout;
	
	/**
	 *游戏主界面
	 */
	private TextView balance_textview,gifttotalvalue_textview,dropeaaggmodel_textview,dropegg_giftcount_textview,rechargecoin_textview;
	
	private ImageView dropegg_imageview,silverhammer_imageview,goldhammer_imageview,dropegg_gift_imageview;
	
	/**
	 * 游戏ListView
	 */
	private ListView game_listview;
	/**
	 * 游戏ListView 消息适配器
	 */
	private ChatroomMessageAdapter mGameMessageAdapter;
	/**
	 * 
	 * 游戏房间对象
	 */
	private MultiUserChat mGameMultiUserChat;
	/**
	 * 游戏弹框容器 
	 */
	private HammerPopLogic mHammerPopLogic;
	/**
	 *彩色礼物
	 */
	private int[] mGiftColors = { R.color.ue_gift1_bg, R.color.ue_gift2_bg, R.color.ue_gift3_bg,
			R.color.ue_gift4_bg, R.color.ue_gift5_bg, R.color.ue_gift6_bg,
			R.color.ue_gift7_bg, R.color.ue_gift8_bg, R.color.ue_gift9_bg,
			R.color.ue_gift10_bg,R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,R.color.ue_chatroom_winfloat_message_bg,
			R.color.ue_chatroom_winfloat_message_bg,R.color.ue_chatroom_winfloat_message_bg};
	/**
	 * 在哪个房间玩的游戏
	 */
	private String mSendGameRewardMessage;
	/**
	 * 是否砸蛋请求
	 */
	private boolean isDropEggRequest = false;
	/**
	 * 是否播放动画
	 */
	private boolean isPlayAnim = false;
	/**
	 * 游戏消息队列
	 */
	private ArrayList<String> mGameMessageList = new ArrayList<String>();
	
	/**
	 * Holds raw message bodies for the game console. setPrivateMessageList trims it to the newest
	 * 29 and renders what remains.
	 */
	private LinkedBlockingQueue<String> mDropEggMessageList = new LinkedBlockingQueue<String>(); 
	
	/**
	 * Hammer type of the last request, "0" from the silver hammer or "1" from the gold one, which
	 * handleRequestComplete uses to show the matching hammer again.
	 */
	private String mType = "0";
	/**
	 * 砸蛋模式
	 */
	private int mDropeggModel = 1;
	/**
	 * 每次请求返回的礼物列表
	 */
	private ArrayList<NewDropEggGameRsEntity> mNewDropEggGameRsList = new ArrayList<NewDropEggGameRsEntity>();
	/**
	 * 控台显示标识
	 */
	private int mShowPosition = 0;
	/**
	 * 我自己的游戏房间昵称
	 */
	private String mMyNickName;
	/**
	 * 主线程消息处理
	 */
	private Handler mHandler;
	/**
	 * 有消息显示游戏控台
	 */
	private boolean isShowMessage = true;
	
	/**
	 * When false, setPrivateMessageList returns without rendering, and queued messages wait in
	 * mDropEggMessageList for the next call.
	 */
	public boolean isShowMessage() {
		return isShowMessage;
	}

	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}
	/**
	 * 重新获取用户对象
	 */
	public void resetLoginEntity(){
		// Needed after the login changes, because every request and the game nickname read
		// mLoginEntity.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Returns a new instance on each call, and each instance registers its own connectivity
	 * receiver.
	 */
	public static UyiGameViewLogic getIntance(Activity at, ChatroomRsEntity entity,UyiChatroomFloatCallBack callback){
		return new UyiGameViewLogic(at,entity,callback);
	}
	
	public UyiGameViewLogic(Activity at, ChatroomRsEntity entity,UyiChatroomFloatCallBack callback){
		mActivity = at;
		mChatroomRsEntity = entity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mGoodsListService = new GoodsListService();
		mSendGameRewardMessage = UyiChatroomFloatLogic.getRoomInfo(entity);
		mCallback = callback;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// The receiver is registered here, so shutGameBroadcastReceiver must be called when this
		// panel is torn down.
		registerNetChange();
		// All UI updates go through this handler on the main looper. What 1 swaps in a rendered
		// message list, what 2 shows one prize per tick, and 10061 is the drop-egg HTTP reply.
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1://更新游戏消息队列
					ArrayList<String> gameList = (ArrayList<String>) msg.obj;
					// The list is cleared and refilled in place because the adapter holds this
					// same list object.
					mGameMessageList.removeAll(mGameMessageList);
					if (gameList != null && gameList.size() > 0) {
						mGameMessageList.addAll(gameList);
					}
					if (mGameMessageAdapter != null) {
						mGameMessageAdapter.notifyDataSetChanged();
						// Scrolls the console to its newest line.
						game_listview.setSelection(mGameMessageAdapter
								.getCount());
					}
					break;
				case 2:
					try{
						// While the hammer animation still runs, this re-posts itself every 500 ms
						// instead of showing prizes.
						if(!isPlayAnim){
							// Shows entry mShowPosition and schedules the next one 500 ms later.
							// For example, three prizes appear at 0, 500 and 1000 ms after the
							// animation ends, and a fourth tick finds the list exhausted and
							// restores the idle state.
							if(mNewDropEggGameRsList != null && mNewDropEggGameRsList.size() > mShowPosition){
								final NewDropEggGameRsEntity entity = mNewDropEggGameRsList.get(mShowPosition);
								// A non-numeric productid throws here, and the outer catch ends
								// the round.
								int productid = Integer.parseInt(entity.productid);
								GoodsListRsEntity mGoodsListRsEntity = mGoodsListService.getGoodsByProductid(productid + "");
								UyiImageCacheHandler.getInstance(mActivity).setImageViewValue(dropegg_gift_imageview,mGoodsListRsEntity.purl);
								dropegg_giftcount_textview.setText(" x "+entity.productcount+mActivity.getString(R.string.userinfo_res_geunit));
								try{
									// Product ids 1 to 15 index the colour table directly, so
									// productid 3 uses the third colour. Any other id throws and
									// falls back to entry 10.
									dropegg_giftcount_textview.setTextColor(mActivity.getResources().getColorStateList(mGiftColors[productid - 1]));
								}catch(Exception ex){
									dropegg_giftcount_textview.setTextColor(mActivity.getResources().getColorStateList(mGiftColors[10]));
								}
								
								Long totalValue = 0L;
								try{
									totalValue = Long.parseLong(entity.totalvalue);
								}catch(Exception ex){}
								gifttotalvalue_textview.setText(totalValue+mActivity.getString(R.string.userinfo_res_bi));
								// Only a positive total is stored. A missing or unparsable value
								// displays 0 and keeps the saved total.
								if(totalValue  > 0){
									mLoginEntity.totalvalue = totalValue+"";
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								}
								// The game-room send runs on its own thread, and a failed send
								// triggers reJoinChatRoom.
								new Thread(){
									@Override
									public void run() {
										if(mGameMultiUserChat != null && mGameMultiUserChat.isJoined() && mChatroomRsEntity != null ){
											// The body is "26", then the nickname fields, the
											// room-info fields from getRoomInfo, the product id
											// and the count. handlerGameChatMessage and
											// getGameMessage read it back by field index.
											String message = "26"+ "@userid"+ mMyNickName+ "@userid"+ mSendGameRewardMessage+ "@userid"+ entity.productid+ "@userid"+ entity.productcount;
											try {
												mGameMultiUserChat.sendMessage(message);
											} catch (XMPPException | IllegalStateException e) {
												reJoinChatRoom();
											}
											// An entry flagged issbcast "1" is also broadcast
											// through the float logic of whichever chatroom
											// activity hosts this panel.
											if("1".equals(entity.issbcast)){
												if(mActivity instanceof ChatroomActivity){
													((ChatroomActivity)mActivity).getUyiChatroomFloatLogic().sendBroadcast(UyiChatroomFloatLogic.sendGameRewardMessage(mMyNickName,mSendGameRewardMessage, entity.productid, entity.productcount));
												}else if(mActivity instanceof ChatroomSeparateActivity){
													((ChatroomSeparateActivity)mActivity).getUyiChatroomFloatLogic().sendBroadcast(UyiChatroomFloatLogic.sendGameRewardMessage(mMyNickName,mSendGameRewardMessage, entity.productid, entity.productcount));
												}
											}
										}
									}
								}.start();
								mShowPosition++;
								mHandler.sendEmptyMessageDelayed(2, 500);
							}else{
								handleRequestComplete();
							}
						}else{
							mHandler.sendEmptyMessageDelayed(2, 500);
						}
					}catch(Exception ex){
						handleRequestComplete();
					}
					 break;
				case 10061:
					// Reply from requestNewDropEgg. Null or "0" ends the round with a message, "2"
					// offers to open the payment screen and ends the round after either answer,
					// and "1" starts showing the returned prizes.
					NewDropEggGameRs mNewDropEggGameRs = msg.getData().getParcelable("result");
					if (mNewDropEggGameRs == null) {
						handleRequestComplete();
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else {
						if ("0".equals(mNewDropEggGameRs.result)) {
							handleRequestComplete();
							mMyDialog.getToast(mActivity,mNewDropEggGameRs.msg);
						}else if("2".equals(mNewDropEggGameRs.result)) {
							mMyDialog.getAlertDialog(mActivity,mActivity.getString(R.string.chatroom_res_notaccounttip),mActivity.getString(R.string.chatroom_res__recharge),mActivity.getString(R.string.util_cancel),new UyiCommonCallBack() { 
							
									@Override
									public void commonCallback(boolean isSuccess,
											String successDes, String failReason) {
										if(isSuccess){
											Intent intent = new Intent(
													mActivity,
													PayStyleActivity.class);
											mActivity.startActivity(intent);
										}
										handleRequestComplete();
									}
								});
						} else if ("1".equals(mNewDropEggGameRs.result)) {
							if(mNewDropEggGameRs.list != null){
								int size = mNewDropEggGameRs.list.size();
								if(size > 0){
									mShowPosition = 0;
									mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
									mNewDropEggGameRsList.addAll(mNewDropEggGameRs.list);
									// The last entry carries the balance after all hits, so only
									// it updates myGold.
									NewDropEggGameRsEntity entity = mNewDropEggGameRs.list.get(size - 1);//用最后一条更新余额
									if(!TextUtils.isEmpty(entity.myGold)){
										mLoginEntity.myGold =  entity.myGold;
									}
									mLoginService
									.saveOrUpdateLoginInfo(mLoginEntity);
									mHandler.sendEmptyMessage(2);
								}else{
									handleRequestComplete();
								}
							}else{
								handleRequestComplete();
							}
						}
					}
					isDropEggRequest = false;
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 显示游戏界面
	 */
	public void showGameView(){
		// Binds the game panel views from the activity's own layout. The prize loop,
		// handleRequestComplete and the click handlers all use these fields.
		dropegg_gift_layout = (LinearLayout)mActivity.findViewById(R.id.dropegg_gift_layout);
		balance_textview = (TextView)mActivity.findViewById(R.id.balance_textview);
		if(mLoginEntity != null){
			balance_textview.setText(mLoginEntity.myGold+mActivity.getString(R.string.userinfo_res_bi));
		}
		gifttotalvalue_textview = (TextView)mActivity.findViewById(R.id.gifttotalvalue_textview);
		// A missing or unparsable stored total displays as 0.
		Long totalValue = 0L;
		try {
			totalValue = Long.parseLong(mLoginEntity.totalvalue);
		} catch (Exception e) {
		}
		gifttotalvalue_textview.setText(totalValue + mActivity.getString(R.string.userinfo_res_bi));
		dropeaaggmodel_textview = (TextView)mActivity.findViewById(R.id.dropeaaggmodel_textview);
		dropeaaggmodel_textview.setOnClickListener(this);
		
		dropegg_imageview = (ImageView)mActivity.findViewById(R.id.dropegg_imageview);
		silverhammer_layout = (LinearLayout)mActivity.findViewById(R.id.silverhammer_layout);
		goldhammer_layout = (LinearLayout)mActivity.findViewById(R.id.goldhammer_layout);
		silverhammer_imageview = (ImageView)mActivity.findViewById(R.id.silverhammer_imageview);
		silverhammer_imageview.setOnClickListener(this);
		
		goldhammer_imageview = (ImageView)mActivity.findViewById(R.id.goldhammer_imageview);
		goldhammer_imageview.setOnClickListener(this);
		
		dropegg_gift_imageview = (ImageView)mActivity.findViewById(R.id.dropegg_gift_imageview);
		dropegg_giftcount_textview = (TextView)mActivity.findViewById(R.id.dropegg_giftcount_textview);
		
		game_listview = (ListView)mActivity.findViewById(R.id.game_listview);
		// The adapter is created once and reused across calls. It is bound to mGameMessageList,
		// which handler message 1 refreshes.
		if(mGameMessageAdapter == null){
			mGameMessageAdapter = new ChatroomMessageAdapter(mActivity,mGameMessageList,new CollectURLNameCallBack() {
				@Override
				public boolean clickableSpan(String urlName) {
					// Link targets are whole "26" bodies built in getGameMessage, so fields 12 and
					// 7 fill the confirmation prompt. A body with too few fields throws, and the
					// click is ignored.
					final String[] messages = urlName.split("@userid", -1);
					try{
						 String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖"+messages[12]+"("+ messages[7] +")〗");
						new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.util_tips)).setMessage(enterroomCode).setPositiveButton(mActivity.getString(R.string.util_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							if(mCallback != null){
								// Confirming passes the room, parsed from the same fields, to the
								// float callback.
								mCallback.chatroomBroadcastCallBack(UyiChatroomFloatLogic.getUserChatroomRsEntity(messages),null);
							}
							arg0.dismiss();
						}
					}).setNegativeButton(mActivity.getString(R.string.util_cancel), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        }).create().show();
					}catch(Exception ex){
						
					}
					return false;
				}
			});
		}
		game_listview.setAdapter(mGameMessageAdapter);
		rechargecoin_textview = (TextView)mActivity.findViewById(R.id.rechargecoin_textview);
		rechargecoin_textview.setOnClickListener(this);
	}
	
	/**
	 * 请求砸蛋
	 * @param type
	 */
	private void requestNewDropEgg(String type){
		// isPlayAnim is set before the request, so the prize loop waits for the hammer animation
		// even if the reply arrives first.
		isDropEggRequest = true;
		isPlayAnim = true;
		mType = type;
		NewDropEggGameRq mNewDropEggGameRq = new NewDropEggGameRq();
		mNewDropEggGameRq.userid = mLoginEntity.userid;
		mNewDropEggGameRq.p = mLoginEntity.password;
		mNewDropEggGameRq.roomid = mChatroomRsEntity.roomid;
		mNewDropEggGameRq.type = type;
		mNewDropEggGameRq.count = mDropeggModel+"";
		mNewDropEggGameRq.version = UpdataVersionLogic.mCurrentVersion;
		mNewDropEggGameRq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply arrives on mHandler as what 10061.
		new HttpMessage(mHandler, 10061, mNewDropEggGameRq);
	}
	
	/**
	 * 处理砸蛋请求完成
	 */
	private void handleRequestComplete(){
		// Resets the round: clears the prize list, shows the hammer hidden for mType again,
		// refreshes the balance and shows the finished egg image.
		mShowPosition = 0;
		if(mNewDropEggGameRsList != null){
			mNewDropEggGameRsList.removeAll(mNewDropEggGameRsList);
		}
		if("0".equals(mType)){
			silverhammer_layout.setVisibility(View.VISIBLE);
		}else if("1".equals(mType)){
			goldhammer_layout.setVisibility(View.VISIBLE);
		}
		balance_textview.setText(mLoginEntity.myGold+mActivity.getString(R.string.userinfo_res_bi));
		dropegg_gift_imageview.setBackgroundDrawable(null);
		dropegg_giftcount_textview.setText("");
		dropegg_gift_layout.setVisibility(View.GONE);
		dropegg_imageview.setBackgroundResource(R.drawable.dropegg_complete);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dropeaaggmodel_textview:
			String[] mDropEggModels = new String[] { mActivity.getString(R.string.chatroom_res_dropegg_onemodel),mActivity.getString(R.string.chatroom_res_dropegg_fivemodel), mActivity.getString(R.string.chatroom_res_dropegg_tenemodel) };
		     new AlertDialog.Builder(mActivity).setItems(mDropEggModels, new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface arg0, int positon) {
				  // Items 0, 1 and 2 set 1, 5 or 10 hits per request, which requestNewDropEgg
				  // sends as count.
				  if(positon == 0){
					  mDropeggModel = 1;
					  dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_onemodel));
				  }else if(positon == 1){
					  mDropeggModel = 5;
					  dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_fivemodel));
				  }else if(positon == 2){
					  mDropeggModel = 10;
					  dropeaaggmodel_textview.setText(mActivity.getString(R.string.chatroom_res_dropegg_tenemodel));
				  }
			   }
		    }).show();
			break;
		case R.id.rechargecoin_textview:
			// Clears the activity's static isPressEnter flag before opening the payment screen.
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity, PayStyleActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.silverhammer_imageview:
			if(mLoginEntity != null){
				// A new round resets the rejoin budget used by reJoinChatRoom.
				reJoinChatRoomCount = 0;
				int[] mDropEggLocation = new int[2];
				dropegg_imageview.getLocationOnScreen(mDropEggLocation);
				// Both hammers visible means no round is in progress, so this check blocks a
				// second request until handleRequestComplete shows the hidden hammer again.
				if(silverhammer_layout.getVisibility() == View.VISIBLE && goldhammer_layout.getVisibility() == View.VISIBLE){
					silverhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("0");
					// The popup is replaced only when none exists or the existing one reports no
					// running animation.
					if(mHammerPopLogic == null || (mHammerPopLogic != null && !mHammerPopLogic.isAnimationDrawable())){
						mHammerPopLogic  = HammerPopLogic.getInstance(mActivity);
						// The popup is placed 120 px to the right of the egg's screen position.
						mHammerPopLogic.showPopupWindow(mDropEggLocation[0] + 120, mDropEggLocation[1], "0", new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess,String successDes, String failReason) {
								// When the hammer popup reports back, this plays the egg animation
								// and waits for its summed frame durations before showing the
								// prize area and clearing isPlayAnim, which lets the prize loop
								// proceed. For example, 8 frames of 100 ms give an 800 ms wait.
								dropegg_imageview.setBackgroundResource(R.anim.golddropegg);
								AnimationDrawable animationDrawable = (AnimationDrawable)dropegg_imageview.getBackground();
								int duration = 0;
								for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
									duration += animationDrawable.getDuration(i);
								}
								Handler handler =  new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										dropegg_gift_layout.setVisibility(View.VISIBLE);
										dropegg_imageview.setBackgroundResource(R.drawable.dropegg_broken);
										isPlayAnim = false;
									}
								}, duration);
								animationDrawable.start();
							}
						});
					}
				}
			}else{
				// With no stored login, this asks the hosting activity to show its login prompt
				// instead.
				if(mActivity instanceof ChatroomActivity){
					((ChatroomActivity)mActivity).isShowUnRegLogin(true);
				}else if(mActivity instanceof ChatroomSeparateActivity){
					((ChatroomSeparateActivity)mActivity).isShowUnRegLogin(true);
				}
			}
			break;
		case R.id.goldhammer_imageview:
			if(mLoginEntity != null){
				reJoinChatRoomCount = 0;
				int[] location = new int[2];
				dropegg_imageview.getLocationOnScreen(location);
				// Follows the same flow as the silver hammer, but with type "1".
				if(silverhammer_layout.getVisibility() == View.VISIBLE && goldhammer_layout.getVisibility() == View.VISIBLE){
					goldhammer_layout.setVisibility(View.INVISIBLE);
					requestNewDropEgg("1");
					if(mHammerPopLogic == null || (mHammerPopLogic != null && !mHammerPopLogic.isAnimationDrawable())){
						mHammerPopLogic  = HammerPopLogic.getInstance(mActivity);
						mHammerPopLogic.showPopupWindow(location[0] + 120, location[1], "1", new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess,String successDes, String failReason) {
								dropegg_imageview.setBackgroundResource(R.anim.golddropegg);
								AnimationDrawable animationDrawable = (AnimationDrawable)dropegg_imageview.getBackground();
								int duration = 0;
								for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
									duration += animationDrawable.getDuration(i);
								}
								Handler handler =  new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										dropegg_gift_layout.setVisibility(View.VISIBLE);
										dropegg_imageview.setBackgroundResource(R.drawable.dropegg_broken);
										isPlayAnim = false;
									}
								}, duration);
								animationDrawable.start();
							}
						});
					}
				}
			}else{
				if(mActivity instanceof ChatroomActivity){
					((ChatroomActivity)mActivity).isShowUnRegLogin(true);
				}else if(mActivity instanceof ChatroomSeparateActivity){
					((ChatroomSeparateActivity)mActivity).isShowUnRegLogin(true);
				}
			}
			break;
		}
	}
	/**
	 * 是否正在创建游戏房间
	 */
	private boolean isRunCreateMultiUserChat = false;
	/**
	 * 游戏房间消息注册监听
	 */
	PacketListener mChatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			//把处理好的数据显示在listview中，对每个消息作判断并进行附加表情处理
			handlerGameChatMessage(packet);
		}
	};
	
	/**
	 * 创建聊天室组建
	 */
	private void createMultiUserChat(final boolean isReLogin) {
		// Set before the thread starts, so isEnterGameRoom cannot launch a second join in the
		// meantime.
		isRunCreateMultiUserChat = true;
		new Thread() {
			public void run() {
				isRunCreateMultiUserChat = true;
				// Any previous room is detached and left first, so its listener stops receiving
				// messages.
				if (mGameMultiUserChat != null) {
					mGameMultiUserChat.removeMessageListener(mChatroomMessageListener); 
					try {
						mGameMultiUserChat.leave();
					} catch (Exception e) {
					}
				}
				try{
					XMPPConnection conn;
					if(mLoginEntity != null){
						conn = XmppManager.getInstance().getConnection();
						// Only a first join (isReLogin false) triggers a fresh login; rejoin calls
						// come after reLoginConnection has already run.
						if(conn == null || (conn != null && !conn.isAuthenticated())){
							if(!isReLogin)
								RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(),mLoginEntity.userid,mLoginEntity.password);
						}
						String talentlevel = "0";
						String richeslevel = "1";
						if(!TextUtils.isEmpty(mLoginEntity.talentlevel)){
							talentlevel = mLoginEntity.talentlevel;
						}
						if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
							richeslevel = mLoginEntity.richeslevel;
						}
						ChatroomUtil.getUserRole(mLoginEntity);
						if("1".equals(mLoginEntity.isonstealth)){//隐藏
							mMyNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
						}else{
							String role = ChatroomUtil.getUserRole(mLoginEntity);
							// Six fields joined by "@userid": name, userid, talent level, riches
							// level (defaulting to "0" and "1"), role and head icon URL. Stealth
							// users get getStealthNickName instead.
							mMyNickName = mLoginEntity.username + "@userid" + mLoginEntity.userid + "@userid" + talentlevel + "@userid" + richeslevel+ "@userid" + role+ "@userid" +mLoginEntity.headiconurl;
						}
					}else{
						// Without a login, an anonymous connection is used and the nickname marks
						// a visitor, using the connection id as its second field.
						conn = XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated())){
							conn =XmppManager.getInstance().getConnection(null,"loginAnonymously");
						}
						mMyNickName = mActivity.getString(R.string.chatroom_res_visitor) + "@userid"+conn.getConnectionID()+ "@userid" + "0" + "@userid" + "1"+ "@userid" +"0"+ "@userid"+ "0";
					}
					// Polls once a second until ChatMessageService finishes any reconnect in
					// progress.
					while(ChatMessageService.isRunReLoginConnection){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Joins only when the connection is authenticated and isConnectionRoom is set;
					// otherwise it falls to reJoinChatRoom, which allows at most three attempts.
					if(conn != null && conn.isAuthenticated() && isConnectionRoom){
						mGameMultiUserChat = XmppManager.getInstance().getUserChat(GAMECHATROOM,mMyNickName);
						if(mGameMultiUserChat != null && mGameMultiUserChat.isJoined()){
							mGameMultiUserChat.addMessageListener(mChatroomMessageListener);
						}
						// A "-1" entry is a local status line, which getGameMessage renders in
						// plain grey.
						mDropEggMessageList.add("-1"+"@userid"+mActivity.getString(R.string.chatroom_res_connection_success));
						setPrivateMessageList(mDropEggMessageList);
					}else{
						reJoinChatRoom();
					}
					isRunCreateMultiUserChat = false;
				}catch (XMPPException | IllegalStateException e) {
					isRunCreateMultiUserChat = false;
					reJoinChatRoom();
				}
			}
		}.start();
	}
	/**
	 * 处理游戏房间消息
	 * @param packet
	 */
	private synchronized void handlerGameChatMessage(Packet packet){
		// Only "26" bodies are shown. The gift is looked up by field 21, and its image is fetched
		// into the memory cache before the line is queued, so the rendered img is already cached.
		// An unknown gift drops the message, and so does a failed image load.
		org.jivesoftware.smack.packet.Message mMessage = (org.jivesoftware.smack.packet.Message) packet;
		final String body = mMessage.getBody();
		if (body == null) {
			return;
		}
		final String[] bodys = body.split("@userid", -1);
		if("26".equals(bodys[0])){
			HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
			final GoodsListRsEntity entity = mGoodsMap.get(bodys[21]);
			if(entity != null){
				Bitmap mBitmap = mImageLoader.getMemoryCache().get(entity.purl);
				if(mBitmap != null){//缓存中有
					showDropEggMessage(body);
				}else{
					mImageLoader.loadImage(entity.purl, mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
								mImageLoader.getMemoryCache().put(entity.purl, loadedImage);
								showDropEggMessage(body);
							}
							@Override
							public void onLoadingCancelled(String imageUri,View view) {
							}
						});
				}
			}
		}
	}
	
	ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Loads into both memory and disk cache, using RGB_565 bitmaps.
	 */
	@SuppressWarnings("deprecation")
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * 是否连接游戏房间
	 */
	private boolean isConnectionRoom = true;
	/**
	 * 游戏连接房间
	 */
	private final String GAMECHATROOM = "gamechatroom";
	/**
	 * 
	 * 重新连接游戏房间次数
	 */
	private int reJoinChatRoomCount = 0;
	/**
	 * 
	 * 重新加入聊天室
	 */
	public synchronized void reJoinChatRoom(){
		// Gives up after three attempts until a hammer click or isEnterGameRoom resets
		// reJoinChatRoomCount, and does nothing while another reconnect runs.
		if(!ChatMessageService.isRunReLoginConnection && isConnectionRoom && reJoinChatRoomCount < 3){//只有开着房间时候才连接
			reJoinChatRoomCount++;
			// Restarts the shared XMPP connection, not just the game room, then rejoins with
			// isReLogin true.
			ChatMessageService.getInstance().stopConnection();
			try {
				ChatMessageService.getInstance().reLoginConnection(mActivity.getApplicationContext());
				createMultiUserChat(true);
			} catch (XMPPException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 进入游戏房间
	 */
	public void reEnterGameRoom(){
		// Rebuilds only when already joined; a first join goes through isEnterGameRoom.
		if(mGameMultiUserChat != null && mGameMultiUserChat.isJoined()){
			createMultiUserChat(true);
		}
	}
	
	/**
	 * 游戏小喇叭
	 * @param message
	 */
	public void showDropEggMessage(String message){
		// Empty messages are ignored.
		if(!TextUtils.isEmpty(message)){
			mDropEggMessageList.add(message);
			setPrivateMessageList(mDropEggMessageList);
		}
	}
	
	/**
	 * 是否在游戏房间
	 */
	public void isEnterGameRoom(){
		// Starts a join only when not joined and no join is running. It first posts a connecting
		// status line and resets the retry budget.
		if((mGameMultiUserChat == null || !mGameMultiUserChat.isJoined()) && !isRunCreateMultiUserChat){
			mDropEggMessageList.add("-1"+"@userid"+mActivity.getString(R.string.chatroom_res_connection_room));
			setPrivateMessageList(mDropEggMessageList);
			isConnectionRoom = true;
			reJoinChatRoomCount = 0;
			createMultiUserChat(false);
		}
	}
		
	private boolean isRunGameMessageList = false;//防止更新UI过于频繁
	/**
	 * 更新期间是否有新消息到达
	 */
	private boolean isPendingGameMessageList = false;
	
	private final Object mGameMessageLock = new Object();
	/**
	 * 游戏消息队列
	 */
	public void setPrivateMessageList(final LinkedBlockingQueue<String> gameMessageQueue) {
		// Only one render thread runs at a time. A call that arrives while one runs sets
		// isPendingGameMessageList and returns, and the running thread repeats once when it
		// finishes, so a burst collapses into at most one extra pass. With isShowMessage false,
		// nothing is rendered or marked pending.
		synchronized (mGameMessageLock) {
			if(isRunGameMessageList || !isShowMessage()){
				if(isRunGameMessageList)
					isPendingGameMessageList = true;
				return;
			}
			isRunGameMessageList = true;
		}
		new Thread() {
			public void run() {
					if (gameMessageQueue != null && gameMessageQueue.size() > 0) {
						int privateQueueSize = gameMessageQueue.size();
						// Keeps the newest 29 messages: with 35 queued, the 6 oldest are removed.
						if (privateQueueSize > 29) {
							for (int i = 0; i < privateQueueSize - 29; i++) {
								gameMessageQueue.remove();
							}
						}
						ArrayList<String> gameList = new ArrayList<String>();
						Iterator<String> publicIt = gameMessageQueue.iterator();
						while (publicIt.hasNext()) {
							String message = publicIt.next();
							// Bodies that render to empty text are skipped.
							String privateMessage = getGameMessage(message);
							if(!TextUtils.isEmpty(privateMessage)){
								gameList.add(privateMessage); 
							}
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = gameList;
						// The rendered list goes to the main thread as what 1.
						mHandler.sendMessage(msg);
					}
					boolean isPending;
					// The flags are read and cleared under the lock, so a call arriving now either
					// finds the thread finished or is picked up by the repeat.
					synchronized (mGameMessageLock) {
						isRunGameMessageList = false;
						isPending = isPendingGameMessageList;
						isPendingGameMessageList = false;
					}
					if(isPending){
						setPrivateMessageList(gameMessageQueue);
					}
			};
		}.start();
	}
	
	/**
	 * Turns one raw body into HTML. "-1" becomes a grey status line, while "25" and "26" show the
	 * winner in blue followed by the gift count, name and image, with "26" fields HTML-encoded.
	 * For "26", field 7 is compared with the current room id; for another room, a link is appended
	 * whose href is the whole body and whose text comes from fields 12 and 7, and the adapter
	 * callback in showGameView parses that link back. Any error, including an unknown gift, yields
	 * an empty string.
	 */
	private String getGameMessage(String privateMessage){
		String showContent = "";
		try{
			String chatContent = SwitcheSpan.getSmileUniCode(privateMessage);
			String[] results = chatContent.split("@userid", -1);
	        if(results != null && results.length > 1){
	        	if("-1".equals(results[0])){
	        		showContent += "&nbsp;&nbsp;<font color='#333333'>"+results[1]+"</font>";
	        	}else if("25".equals(results[0])){
	        		HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
	        		GoodsListRsEntity entity = mGoodsMap.get(results[7]);
	        		showContent += "<font color='#1350ff'>"+results[1]+"</font>"+ "<font color='#333333'>砸蛋获得"+results[8] +"个" + entity.pname +"<img src='"+ entity.purl+"'"+ "/></font>";
	        	}else if("26".equals(results[0])){
	        		HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
	        		GoodsListRsEntity entity = mGoodsMap.get(results[21]);
	        		if(mChatroomRsEntity != null && mChatroomRsEntity.roomid.equals(results[7])){//在当前房间
	        			showContent += "&nbsp;&nbsp;<font color='#1350ff'>"+TextUtils.htmlEncode(results[1])+"</font>"+ "<font color='#333333'>砸蛋获得"+TextUtils.htmlEncode(results[22]) +"个" + entity.pname +"<img src='"+ entity.purl+"'"+ "/></font>";	
	        		}else{//其他房间
	        			showContent += "&nbsp;&nbsp;<font color='#1350ff'>"+TextUtils.htmlEncode(results[1])+"</font>"+ "<font color='#333333'>砸蛋获得"+TextUtils.htmlEncode(results[22]) +"个" + entity.pname +"<img src='"+ entity.purl+"'"+ "/></font>" + "<font color='#1350ff'>"+ "〖<a href='" +TextUtils.htmlEncode(chatContent)+"'>"+TextUtils.htmlEncode(results[12]) + "(" +TextUtils.htmlEncode(results[7])+")"+"</a>〗</font>";
	        		}
	        	}
	        }
		}catch(Exception ex){}
		return showContent;
	}
	
	/**
	 * This field is static, so all instances share it, and "networkName" means no network has been
	 * seen yet.
	 */
	private static String mLastActiveNetworkName = "networkName";
	
	private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver = null;
	
	/**
	 * 注册网络状态监听
	 */
	private void registerNetChange(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("RECONECTIONSUCCESS");
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.setPriority(Integer.MAX_VALUE);
		mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		mActivity.registerReceiver(mNetConnectivityChangeReceiver,mFilter);
	}
	/**
	 * 网络状态监听
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the connectivity action is acted on.
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm != null){
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						boolean isNetConnection = network.isConnected();
						boolean networkChanged = true;
						// For example, the first broadcast on WIFI only records the name. A later
						// broadcast naming MOBILE while connected counts as a change and triggers
						// reJoinChatRoom.
						if (networkName.equals(mLastActiveNetworkName) || "networkName".equals(mLastActiveNetworkName)) {
							networkChanged = false;
						}
						mLastActiveNetworkName = networkName;
						if(networkChanged && isNetConnection){//网络改变并且网络可用
							reJoinChatRoom();
						}
					}
				}
			}
		}
	}

	/**
	 * 停止广播
	 */
	public void shutGameBroadcastReceiver(){
		// Unregisters the receiver the constructor registered on the activity.
		if(mNetConnectivityChangeReceiver != null){
			mActivity.unregisterReceiver(mNetConnectivityChangeReceiver);
		}
	}
}
