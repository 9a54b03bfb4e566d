/*
 * Supports chatroom screens with two kinds of members: instance methods that act for one activity
 * and one room, and static helpers that build HTML-like strings of <img src='...'/> and <font>
 * tags and parse member strings. The instance methods send requests through HttpMessage with
 * mHandler as the reply target, and the Handler callback dispatches each reply by msg.what (1024,
 * 1025 or 10083) on the activity's main looper. Codes 1 to 5 carry local UI work onto that looper.
 * Member strings use "@userid" between name, id, talent level, riches level, role and head image;
 * the role field uses "@@", "@yy" and "@xx" as nested separators. mChatroomRs is static, so every
 * construction replaces the room seen by all live instances.
 */
package com.pritero.showvideo.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UserComparator;
import com.pritero.showvideo.function.logic.UyiAORoomLogic;
import com.pritero.showvideo.function.logic.UyiAttentionManageLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.http.entity.IsKickBanChatRq;
import com.pritero.showvideo.http.entity.IsKickBanChatRs;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatroomUtil {
	private SharePreferenceSave save;
	private Activity mActivity;
	/**
	 * Shared by every instance: each constructor call overwrites it, so requestIsEnterChatroom and
	 * playGuardianAnmi on an older instance use the room passed most recently.
	 */
	private static ChatroomRsEntity mChatroomRs;
	/**
	 * Stays null until the Handler processes message 1, which the constructor posts, so the dialog
	 * helper is always obtained on the main looper.
	 */
	private MyDialog mMyDialog = null;
	/**
	 * Reply target for every HttpMessage sent here and for the small UI codes 1 to 5; bound to the
	 * activity's main looper, so handling runs on the UI thread whichever thread posts.
	 */
	private Handler mHandler;
	/**
	 * Set by showKickBanChatDialog and invoked only when a kick or ban reply carries result "1".
	 */
	private UyiCommonCallBack mKickBanChatCallback;
	/**
	 * Set by requestIsEnterChatroom; the 1024 branch calls it without a null check, so that method
	 * must run before any 1024 reply arrives.
	 */
	private UyiIsEnterChatroomCallBack mCallback;
	/**
	 * Created only when the enter check reports a positive ban time; onDestroy cancels the one
	 * held here.
	 */
	private Timer mTimer;
	private FriendInfoService mFriendInfoService;
	private GoodsListService mGoodsListService;
	/**
	 * Friend record of the room owner, set by requestAttenion; the follow and unfollow callbacks
	 * change its relation and persist it.
	 */
	private FriendInfoEntity mFriendInfoEntity;
	/**
	 * Busy flag: while one follow or unfollow request is in flight, further requests are skipped;
	 * each callback clears it when it finishes.
	 */
	private boolean isAddFriend = false;
	private int mScreanHight = 0;
	/**
	 * Loaded at the end of the constructor from DB_CommonData.getLoginInfo; requestMStealthName
	 * replaces it with the entity passed in.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Ascending gift quantities, 41 entries; every tier threshold used in setGiftDrawableSource
	 * (10, 50, 99, 300, 520, 888, 1314, 3344, 9999) appears in this list.
	 */
	public static int[] mGiftCount = new int[]{1,2,3,4,5,10,20,30,40,50,70,90,99,
		100,150,200,250,300,400,500,520,600,700,800,888,
		900,1100,1300,1314,1500,2000,2500,3000,3344,4000,
		5000,6000,7000,8000,9000,9999};
	/**
	 * Returns the same fixed color string for every count; giftCount does not affect the result.
	 */
	public static final String setGiftTextColor(int giftCount){
		String color = "#f748fd";
		return color;
	}
	/**
	 * Stops the ban countdown timer; without this call its thread keeps rewriting BANCHATTIME
	 * every two seconds after the screen is gone.
	 */
	public void onDestroy(){
		if(mTimer!=null)mTimer.cancel();
	}
	
	/**
	 * Stores the room in the static field, gets the preference store and the two database
	 * services, reads the screen height and builds the reply Handler. It then posts message 1 and
	 * finally loads the login record that the request methods read.
	 */
	public ChatroomUtil(Activity at,ChatroomRsEntity chatroomRs){
		this.mActivity = at;
		mChatroomRs = chatroomRs;
		// A new object always has save null here, so this branch runs on every construction.
		if (save==null) {
			save = SharePreferenceSave.getInstance(at);
		}
  	  if(mFriendInfoService==null){
  		  mFriendInfoService = new FriendInfoService();
  	  }
  	  if(mGoodsListService==null){
  		  mGoodsListService = new GoodsListService();
  	  }
		//屏幕高度
	    mScreanHight = PhoneInformationUtil.getInstance(mActivity).getScreenH();
		
		// The callback returns false, so the Handler's own handleMessage also runs after it; for a
		// plain Handler that adds nothing.
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Code 1 creates the dialog helper on the main looper. Messages to one Handler
					// run in order, so this is done before any later code 2 or toast handling.
					if (mMyDialog==null) {
						mMyDialog = MyDialog.getInstance();
					}
					break;
				case 2:
					// Code 2 shows the progress dialog; every reply branch below that ends a
					// request closes it with "CLOSE_DIALOG".
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				case 3:
					// Code 3 is the toast for an action attempted without a logged-in user.
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
					break;
				case 4:
					// Codes 4 and 5 switch the attention icon to its off and on images;
					// requestAttenion and httpRequest use them to show follow state.
					mActivity.findViewById(R.id.chatroom_attention_imageview).setBackgroundResource(R.drawable.attention_off_img);
					break;
				case 5:
					mActivity.findViewById(R.id.chatroom_attention_imageview).setBackgroundResource(R.drawable.attention_on_img);
					break;
				case 1024:
					// Reply to requestIsEnterChatroom. The "isNetWork" flag decides between
					// parsing "result" and the failure path that reports code "2".
					if (msg.getData().getBoolean("isNetWork")) {
						IsEnterChatroomRs isEnterChatroomRs = ((IsEnterChatroomRs)(msg.getData().getParcelable("result")));
						if (isEnterChatroomRs!=null&&"1".equals(isEnterChatroomRs.result)) {
							IsEnterChatroomEntity isEnterChatroomEntity = isEnterChatroomRs.key;
							if (isEnterChatroomEntity!=null) {
								//是否在踢出时间内
								if (Integer.parseInt(isEnterChatroomEntity.kicktime)>0) {
									mCallback.isEnterCallback(true,String.format(mActivity.getString(R.string.chatroom_res_kickchatroom_time), Integer.parseInt(isEnterChatroomEntity.kicktime)/60),isEnterChatroomEntity);
								}else{
									mCallback.isEnterCallback(false, "1",isEnterChatroomEntity);
								}
								//是否在禁言时间内
								if (Integer.parseInt(isEnterChatroomEntity.banchattime)>0) {
									SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("BANCHATTIME",isEnterChatroomEntity.banchattime);
									mTimer = new Timer();
									mTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											String banchatTime = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("BANCHATTIME");
											// Skips an empty value or the literal text "null",
											// either of which would make parseInt throw inside the
											// timer thread.
											if (!TextUtils.isEmpty(banchatTime)&&!"null".equals(banchatTime)) {
												int time = Integer.parseInt(banchatTime);
												if (time>0) {
													time = time-2;
													SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("BANCHATTIME", String.valueOf(time));
												}
											}
										}
									}, 2000, 2000);
								}
							}
						}else if(isEnterChatroomRs!=null&&"0".equals(isEnterChatroomRs.result)){
							// Result "0" shows the server's message and reports code "2" with no
							// entity.
							mMyDialog.getToast(mActivity, isEnterChatroomRs.msg);
							mCallback.isEnterCallback(false, "2",null);
						}else{
							// A null response or any result other than "0" or "1" sends the same
							// request again with the same callback, as long as a room is set.
							if (mChatroomRs!=null) requestIsEnterChatroom(mCallback);
						}
					}else{
						mCallback.isEnterCallback(false, "2",null);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				case 1025:
					if (msg.getData().getBoolean("isNetWork")) {
						// Reply to requestIsKickBanChat. A null body or no network gives the
						// network-error toast, "0" shows the server message, and "1" calls the
						// stored callback and then shows any message. Every path ends by closing
						// the progress dialog.
						IsKickBanChatRs isKickBanChatRs = ((IsKickBanChatRs)(msg.getData().getParcelable("result")));						
						if (isKickBanChatRs==null) {
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
						}else{
							if ("0".equals(isKickBanChatRs.result)) {
								mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
							}else if("1".equals(isKickBanChatRs.result)){
								if (mKickBanChatCallback!=null) {
									mKickBanChatCallback.commonCallback(true, null, null);
								}
								if (!TextUtils.isEmpty(isKickBanChatRs.msg)) {
									mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
								}
							}
						}
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}else{
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				case 10083:
					// Reply to requestMStealthName. The parcelable is read without checking
					// "isNetWork", so a missing body counts as a server failure.
					StealthSwitchRs mStealthSwitchRs = ((StealthSwitchRs)(msg.getData().getParcelable("result")));
					if (mStealthSwitchRs==null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					}
					if ("0".equals(mStealthSwitchRs.result)) {
						mMyDialog.getToast(mActivity, mStealthSwitchRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}else if("1".equals(mStealthSwitchRs.result)){
						StealthEntity entity = mStealthSwitchRs.key;
						if (entity!=null) {
							// Copies the new stealth state and stealth name into the held login
							// entity and saves it, so later reads of the login record see the
							// switch.
							mLoginEntity.isonstealth = entity.isonstealth;
							mLoginEntity.stealthname = entity.stealthname;
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
						}
						// Only these three activity types are told to refresh; any other activity
						// just gets the dialog closed.
						if (mActivity instanceof ChatroomActivity) {
							((ChatroomActivity)mActivity).changeStealthToOnline();
						}else if(mActivity instanceof ChatroomSeparateActivity){
							((ChatroomSeparateActivity)mActivity).changeStealthToOnline();
						}else if(mActivity instanceof GameroomActivity){
							((GameroomActivity)mActivity).changeStealthToOnline();
						}
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				}
				return false;
			}
		});
		// Posted before anything else, so the dialog helper exists before any request method posts
		// code 2 or a reply arrives.
		mHandler.sendEmptyMessage(1);
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}
	
	/*
	 * 请求是否进入聊天室
	 */
	public void requestIsEnterChatroom(UyiIsEnterChatroomCallBack callback){
		// Builds the enter check from the login record, or sends "-1" in all four user fields for
		// a guest. mChatroomRs must be non-null because its roomid is read. The reply comes back
		// to the Handler as code 1024.
		this.mCallback = callback;
		IsEnterChatroomRq isEnterChatroomRq = new IsEnterChatroomRq();
		if (mLoginEntity!=null&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			isEnterChatroomRq.userid = mLoginEntity.userid;
			isEnterChatroomRq.richeslevel = mLoginEntity.richeslevel;
			isEnterChatroomRq.role = mLoginEntity.role;
			isEnterChatroomRq.isonstealth = mLoginEntity.isonstealth;
		}else{
			isEnterChatroomRq.userid = "-1";
			isEnterChatroomRq.richeslevel = "-1";
			isEnterChatroomRq.role = "-1";
			isEnterChatroomRq.isonstealth = "-1";
		}
		isEnterChatroomRq.roomid = mChatroomRs.roomid;
		isEnterChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler,1024,isEnterChatroomRq);
	}
	/*
	 * 踢除聊天室或禁言
	 */
	public void requestIsKickBanChat(ChatroomRsEntity entity,String friendid,String type){
		// Only a logged-in user may send this: the progress dialog is shown first and the reply
		// comes back as 1025; otherwise code 3 posts a failure toast. type is passed unchanged,
		// and showKickBanChatDialog uses "0" for kick and "1" for ban.
		if (mLoginEntity!=null&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			mHandler.sendEmptyMessage(2);
			IsKickBanChatRq isKickBanChatRq = new IsKickBanChatRq();
			isKickBanChatRq.userid = mLoginEntity.userid;
			isKickBanChatRq.friendid = friendid;
			isKickBanChatRq.roomid = entity.roomid;
			isKickBanChatRq.type = type;
			isKickBanChatRq.version = UpdataVersionLogic.mCurrentVersion;
			new HttpMessage(mHandler,1025,isKickBanChatRq);
		}else{
			mHandler.sendEmptyMessage(3);
		}
	}
	/**
	 * 是否关注好友
	 * @param entity  房间信息
	 * @param flag  是否请求http
	 */	
	 public void requestAttenion(ChatroomRsEntity entity,boolean flag){
		 // Looks up the room owner in the local friend table by the room's userid, or builds a
		 // record from the room when none is stored. Relation 1 or 2 counts as followed. With flag
		 // false it only sets the icon; with flag true it toggles, sending 1011 when followed and
		 // 1010 otherwise. A guest or a null room always gets the off icon.
		 if (mLoginEntity!=null&&entity!=null) {
			 
			 mFriendInfoEntity = mFriendInfoService.getFriendInfo(entity.userid);
			 if (mFriendInfoEntity==null) {
				 mFriendInfoEntity = CommonData.getInstance().friendInfoTransform(entity, mLoginEntity.userid);
			 }
			 if (mFriendInfoEntity!=null&&(mFriendInfoEntity.relation==1||mFriendInfoEntity.relation==2)) {
				 if(flag){
					 httpRequest(1011,mLoginEntity.userid,mFriendInfoEntity.friend_id);		//点击事件
				 }else{
					 mHandler.sendEmptyMessage(5);
				 }
			 }else{
				 if(flag){
					 httpRequest(1010,mLoginEntity.userid,mFriendInfoEntity.friend_id);
				 }else{
					 mHandler.sendEmptyMessage(4);
				 }
			 }
		 }else{		//未登陆
			 mHandler.sendEmptyMessage(4);
		 }
	}
	 
	 /**
	  * 修改隐身模式
	  */
	 public void requestMStealthName(Activity mActivity,LoginEntity loginEntity){
		 // Replaces the activity and login entity this instance holds, so the 10083 reply updates
		 // and saves this loginEntity. loginEntity must be non-null, because its isonstealth is
		 // read below even on the guest path.
		 this.mActivity = mActivity;
		 this.mLoginEntity = loginEntity;
		 mHandler.sendEmptyMessage(2);
		 StealthSwitchRq mStealthSwitchRq = new StealthSwitchRq();
		 if (loginEntity!=null&&!TextUtils.isEmpty(loginEntity.userid)) {
			 mStealthSwitchRq.userid = loginEntity.userid;
		 }else{
			 mStealthSwitchRq.userid = "-1";
		 }
		 // The request asks for the opposite state: stored "0" sends type "1", and any other value
		 // sends "0".
		 if ("0".equals(loginEntity.isonstealth)) {
			 mStealthSwitchRq.type = "1";
		 }else{
			 mStealthSwitchRq.type = "0";
		 }
		 mStealthSwitchRq.version = UpdataVersionLogic.mCurrentVersion;
		 mStealthSwitchRq.channelID = LocalInformation.getChannelId(mActivity);
		 new HttpMessage(mHandler, 10083, mStealthSwitchRq);
	 }
	 
	 /**
	  * 关注操作
	  */
	 private void httpRequest(final int requestCode,String userid,String friendid){
		 // Updates the icon before the request and sets it back if the request fails. When a
		 // request is already in flight, the icon still changes but no second request is sent.
		 switch (requestCode) {
		 case 1010:		//添加关注
			 mHandler.sendEmptyMessage(5);
			 if(!isAddFriend){
				 isAddFriend = true;
				 UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
					 @Override
					 public void addAttentionResult(boolean isSuccess) {
						 if(isSuccess){
							 // After a successful follow the relation becomes 1, which
							 // requestAttenion treats as followed, and the record is saved.
							 mFriendInfoEntity.relation = 1;
							 mFriendInfoService.saveSingleFriendInfo(mFriendInfoEntity,1);
							 mHandler.sendEmptyMessage(5);
							 mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_attention_success));
						 }else{
							 mHandler.sendEmptyMessage(4);
							 mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_attention_fail));
						 }
						 isAddFriend = false;
					 }
				 },1010,userid,friendid);
			 }
			 break;
		 case 1011:			//取消关注
			 mHandler.sendEmptyMessage(4);
			 if(!isAddFriend){
				 isAddFriend = true;
				 UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
					 @Override
					 public void addAttentionResult(boolean isSuccess) {
						 if(isSuccess){
							 // After a successful unfollow, relation 2 becomes 0 and 1 becomes 6;
							 // any other value is left as is before the update is saved.
							 if (mFriendInfoEntity.relation==2) {
								 mFriendInfoEntity.relation = 0;
							 }else if(mFriendInfoEntity.relation==1){
								 mFriendInfoEntity.relation = 6;
							 }
							 mFriendInfoService.update(mFriendInfoEntity);
							 mHandler.sendEmptyMessage(4);
							 mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_cancelattention_success));
						 }else{
							 mHandler.sendEmptyMessage(5);
							 mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_cancelattention_fail));
						 }
						 isAddFriend = false;
					 }
				 },1011,userid,friendid);
			 }
			 break;
		 }
	 }
	/*
	 * 踢出或禁言对话框
	 */
	public void showKickBanChatDialog(final ChatroomRsEntity entity,final String friendNickName,final String type,final UyiCommonCallBack callback){
		 // friendNickName is a member string whose first "@userid" field is the shown name. type
		 // "0" uses the kick texts and "1" the ban texts; any other type leaves title and message
		 // empty. Confirming runs requestIsKickBanChat on a new thread with the id from
		 // getRealUserid, so a stealth member is acted on by the hidden user id. An empty name
		 // only shows the failure toast.
		 if (!TextUtils.isEmpty(friendNickName)) {
			 mKickBanChatCallback = callback;
			 String typeName = "",mTitle = "";
			 // The -1 limit keeps trailing empty fields, so index 0 exists even for a name with no
			 // separator.
			 String[] friendNickNames = friendNickName.split("@userid",-1);
			 if ("0".equals(type)) {
				 typeName = mActivity.getString(R.string.chatroom_res_kickchatroom_confirm);
				 mTitle = mActivity.getString(R.string.chatroom_res_tichuchatroom);
			}else if("1".equals(type)){
				typeName = mActivity.getString(R.string.chatroom_res_banchat_confirm);
				mTitle = mActivity.getString(R.string.chatroom_res_banchat);
			}
			 MyDialog.getInstance().getAlertDialog(mActivity, mTitle, String.format(typeName, friendNickNames[0]), null, true, new UyiCommonCallBack() {
				
				@Override
				public void commonCallback(boolean isSuccess, String successDes,
						String failReason) {
					if (isSuccess) {
						new Thread() {
						@Override
						public void run() {
							requestIsKickBanChat(entity,getRealUserid(friendNickName), type);
						}
					}.start();
					}
				}
			});
		 }else{
			 mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
		 }
	}
	
	/**
	 * Builds a new object on every call, and each call also replaces the static room used by all
	 * instances.
	 */
	public static final ChatroomUtil getInstance(Activity at,ChatroomRsEntity chatroomRs){
		return new ChatroomUtil(at,chatroomRs);
	}
	
        
	/**
	 * 是否具备进入私密聊天室资格
	 */
	public boolean isPrivateChatroom(){
		// A guest always qualifies. A logged-in user qualifies when riches level is above 1,
		// talent level above 0 or experience level above 1. Missing, "null" or unparsable values
		// fall back to 1, 0 and 0, which do not qualify: riches "2" alone gives true, all defaults
		// give false.
		boolean isPrivateChat = false;
		if (mLoginEntity!=null&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			int richeslevel = 1,talentlevel = 0,experiencelevel = 0;
			if (!TextUtils.isEmpty(mLoginEntity.richeslevel)&& !"null".equals(mLoginEntity.richeslevel)) {
				try {
					richeslevel = Integer.parseInt(mLoginEntity.richeslevel);
				} catch (NumberFormatException e) {
					richeslevel = 1;
				}
			}
			if (!TextUtils.isEmpty(mLoginEntity.talentlevel)&& !"null".equals(mLoginEntity.talentlevel)) {
				try {
					talentlevel = Integer.parseInt(mLoginEntity.talentlevel);
				} catch (NumberFormatException e) {
					talentlevel = 0;
				}
			}
			if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)&& !"null".equals(mLoginEntity.experiencelevel)) {
				try {
					experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (NumberFormatException e) {
					experiencelevel = 0;
				}
			}
			if (richeslevel>1||talentlevel>0||experiencelevel>1) {
				isPrivateChat = true;
			}
		}else{
			isPrivateChat = true;
		}
		return isPrivateChat;
	}
	
    /**
	 * 是否具备聊天室提醒资格
	 * */
	public boolean isNotifyLevelRole(){
		boolean isNotify = false;
		// Reads the static DB_CommonData.loginInfo, not this instance's mLoginEntity.
		LoginEntity loginInfo = DB_CommonData.loginInfo; 
		try {
			if (loginInfo!=null) {
				// A user in stealth ("1") never qualifies. Otherwise the checks run in order:
				// riches level 2 or more, then a non-empty car name, then role 2 or more.
				if("1".equals(DB_CommonData.loginInfo.isonstealth)){
					isNotify = false;
				}else{
					int richeslevel = Integer.parseInt(DB_CommonData.loginInfo.richeslevel);
					if (richeslevel>=2) {			//1.判断贵族
						isNotify = true;
					}else if(!TextUtils.isEmpty(DB_CommonData.loginInfo.carname)){	//2.判断是否有拥有坐驾
						isNotify = true;
					}else{
						int role = Integer.parseInt(DB_CommonData.loginInfo.role);
						if(role>=2){		//3.判断VIP用户
							isNotify = true;
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			// Any parse failure gives false; riches level is parsed first, so a non-numeric or
			// null value there gives false even when a car name is set.
			isNotify = false;
		}
		return isNotify;
	}
	/**
	 * 添加等级图标
	 * @param chatroomRs 聊天室
	 * @param userid	 用户ID
	 * @param talentlevel 才艺等级
	 * @param userLevel   用户等级
	 * @param role	     用户身份
	 * @param headerImage 头像信息
	 */
	public static final String addLevelImage(ChatroomRsEntity chatroomRs,String userid,String talentlevel,String userLevel,String role,String headerImage){
		String result = "";
		// The room owner's own line gets only the talent level image. Everyone else gets medals, a
		// guardian image, a VIP image, and then either a fixed image, when headerImage has at
		// least three "@@" fields and the second is "1", or the user level image. role and
		// headerImage must be non-null because both are split.
		if (chatroomRs!=null&&!TextUtils.isEmpty(chatroomRs.userid)&&chatroomRs.userid.equals(userid)) {
			result += getTalentLevel(talentlevel);
		}else{
			result += getMedalMarkImg(role);		//勋章
			result += getProtectIdentity(chatroomRs,role);
			result += getVIPIdentity(role);
			String[] headerImages = headerImage.split("@@",-1);
			if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
				result += "<img src='2130838268'/>";
			} else {
				result += getUserLevel(userLevel);
			}
		}
		return result;
	}
	/**
	 * 获取角色身份
	 */
	public static final String getRoleIdentity(String identity){
		String result = "";
		// Identity type "1"; "-1" from getUserRoleIdentity means no image, so an empty string is
		// returned.
		String mRoleIdentity = getUserRoleIdentity(identity,"1", null);
		if(!"-1".equals(mRoleIdentity)){
			result = "<img src='"+mRoleIdentity+"'/>";
		}
		return result;
	}
	/**
	 * 获取勋章
	 */
	private static final String getMedalMarkImg(String role){
		String result = "";
		// Reads the sixth "@@" field of role, which getUserRole fills with medalmark, as
		// dash-separated keys into the medal list from UyiRequestGiftList.
		final String[] userIdentityInfo = role.split("@@",-1);
		if(userIdentityInfo.length>=6){
			String[] mMedalMarks = userIdentityInfo[5].split("-",-1);
			if(mMedalMarks!=null&&mMedalMarks.length>0){
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				if(mMedalMap!=null&&mMedalMap.size()>0){
					final ImageLoader mImageLoader = ImageLoader.getInstance();
					final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(0))
					.build();
					for(int i=0;i<mMedalMarks.length;i++){
						final MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[i]);
						// Each known medal with a URL adds its img tag at once, while a new thread
						// loads the bitmap into the memory cache only if it is not cached. The
						// string is returned without waiting for those loads, and each medal
						// starts its own thread.
						if(mMedalEntity!=null&&!TextUtils.isEmpty(mMedalEntity.medalurl)){
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap mBitmap = mImageLoader.getMemoryCache().get(mMedalEntity.medalurl);
									if(mBitmap==null){
										mImageLoader.loadImage(mMedalEntity.medalurl, mOptions, new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(String imageUri, View view) {
											}
											
											@Override
											public void onLoadingFailed(String imageUri,
													View view, FailReason failReason) {
											}
											
											@Override
											public void onLoadingComplete(String imageUri, View view,
													Bitmap loadedImage) {
												mImageLoader.getMemoryCache().put(mMedalEntity.medalurl, loadedImage);
											}
											
											@Override
											public void onLoadingCancelled(String imageUri, View view) {
											}
										});
									}
								}
							}).start();
							result += "<img src='"+mMedalEntity.medalurl+"'/>";
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * 是否是守护状态
	 */
	private static final String getProtectIdentity(ChatroomRsEntity chatroomRs,String identity){
		String result = "";
		// Type "4" returns the room id from a guardian entry that names this room, and the image
		// is added only when that value equals the room's userid. Trace: roomid "123", userid
		// "123" and role "3@xx1100@xx123" pass the test, and type "3" then gives the string for
		// grade 1100.
		String mProtectUserId = getUserRoleIdentity(identity,"4", chatroomRs!=null?chatroomRs.roomid:null);
		if (chatroomRs!=null&&!TextUtils.isEmpty(chatroomRs.userid)&&chatroomRs.userid.equals(mProtectUserId)) {
			String mProtectIdentity = getUserRoleIdentity(identity,"3", chatroomRs.roomid);
			if(!"-1".equals(mProtectIdentity)){
				result = "<img src='"+mProtectIdentity+"'/>";
			}
		}
		return result;
	}
	/**
	 * 是否是VIP
	 */
	private static final String getVIPIdentity(String identity){
		String result = "";
		// Identity type "2"; "-1" means the user has none, so nothing is added.
		String mVIPIdentity = getUserRoleIdentity(identity,"2", null);
		if(!"-1".equals(mVIPIdentity)){
			result = "<img src='"+mVIPIdentity+"'/>";
		}
		return result;
	}
	/**
	 * 特殊身份
	 */
	public static final int getIdentityDrawableID(String identity){
		// Only "2", "3" and "4" map to drawable ids; any other value, or one KOStringUtil reports
		// as null, gives -1.
		int result = -1;
		if(!KOStringUtil.getInstance().isNull(identity)){
			if ("2".equals(identity)) {		//VIP
				result = R.drawable.vip_identity;
			}else if("3".equals(identity)){		//守护
				result = R.drawable.sell_identity;
			}else if("4".equals(identity)){		//房管
				result = R.drawable.mrg_identity;
			}
		}else{
			result = -1;
		}
		return result;
	}
	/**
	 * 显示礼物图标
	 * @param count 送了几个 
	 * @param productDrawable 礼物图片IMG
	 */
	public static final String setGiftDrawableSource(int count,String productDrawable){
		String result = "";
		// KEY_ROOMGIFTSPECIAL "1" gives one image. "0" repeats the image by tier: count 75 gives
		// 15 copies and 9999 or more gives 60, while 0 or a negative count gives an empty string.
		// Any other value gives one image.
		if("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)){
			result += "<img src='"+productDrawable+"'/>";
		}else if("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)){
			int mImageCount = 0;
			if(count>=1&&count<10){
				mImageCount = 1;
			}else if(count>=10&&count<50){
				mImageCount = 10;
			}else if(count>=50&&count<99){
				mImageCount = 15;
			}else if(count>=99&&count<300){
				mImageCount = 20;
			}else if(count>=300&&count<520){
				mImageCount = 25;
			}else if(count>=520&&count<888){
				mImageCount = 30;
			}else if(count>=888&&count<1314){
				mImageCount = 35;
			}else if(count>=1314&&count<3344){
				mImageCount = 40;
			}else if(count>=3344&&count<9999){
				mImageCount = 50;
			}else if(count>=9999){
				mImageCount = 60;
			}
			if(mImageCount>0){
				for(int i=0;i<mImageCount;i++){
					result += "<img src='"+productDrawable+"'/>";
				}
			}
		}else{
			result += "<img src='"+productDrawable+"'/>";
		}
		return result;
	}
	/**
	 * 显示礼物图标
	 * @param cxt 上下文
	 * @param sgifttype 礼物类型
	 */
	public static final String setSGiftDrawableSource(Context cxt,String sgifttype){
		String result = "";
		// Walks the gift list in the map's insertion order. "14" selects gifts of ptype "1" and
		// "15" selects ptype "2"; any other sgifttype gives an empty string.
		LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
		if(mGoodsMap!=null&&mGoodsMap.size()>0){
			Iterator<Map.Entry<String, GoodsListRsEntity>> iter = mGoodsMap.entrySet().iterator();   
			while (iter.hasNext()) {   
               Map.Entry<String, GoodsListRsEntity> entry = iter.next();   
               GoodsListRsEntity entity = entry.getValue();
               if("14".equals(sgifttype)){
            	   if("1".equals(entity.ptype)){
            		   // A bitmap already in memory cache means its URL can be used. Otherwise the
            		   // gift is found in the bundled string arrays by productid, where each
            		   // array's first entry is the id, and the matching local drawable id is
            		   // used. Every matching gift adds its own tag.
            		   Bitmap mBitmap = ImageLoader.getInstance().getMemoryCache().get(entity.purl);
            		   if(mBitmap!=null){
            			   result += "<img src='"+entity.purl+"'/>";			
            		   }else{
                 		   for(int i=0;i<SaveBaseInfoToDB.mGifts.length;i++){
                			   String[] mGiftsStrs = cxt.getResources().getStringArray(SaveBaseInfoToDB.mGifts[i]);
                			   if(mGiftsStrs[0].equals(entity.productid)){
                				   result += "<img src='"+SaveBaseInfoToDB.mGiftsDrawable[i]+"'/>";
                			   }
                		   }
            		   }
            	   }
               }else if("15".equals(sgifttype)){
            	   if("2".equals(entity.ptype)){
            		   Bitmap mBitmap = ImageLoader.getInstance().getMemoryCache().get(entity.purl);
            		   if(mBitmap!=null){
            			   result += "<img src='"+entity.purl+"'/>";
            		   }else{
                		   for(int i=0;i<SaveBaseInfoToDB.mGifts.length;i++){
                			   String[] mGiftsStrs = cxt.getResources().getStringArray(SaveBaseInfoToDB.mGifts[i]);
                			   if(mGiftsStrs[0].equals(entity.productid)){
                				   result += "<img src='"+SaveBaseInfoToDB.mGiftsDrawable[i]+"'/>";
                			   }
                		   }
            		   }
            	   }
               }
			}
		}
		return result;
	}
	/**
	 * 显示身份
	 */
	public static final String getIdentity(String identity){
		// Same keys as getIdentityDrawableID, but returns fixed img tags; an unknown value or one
		// KOStringUtil reports as null gives an empty string.
		String result = "";
		if(!KOStringUtil.getInstance().isNull(identity)){
			if ("2".equals(identity)) {		//VIP
				result = "<img src='2130838013'/>";
			}else if("3".equals(identity)){		//守护
				result = "<img src='2130837868'/>";
			}else if("4".equals(identity)){		//房管
				result = "<img src='2130837763'/>";
			}
		}else{
			result = "";
		}
		return result;
	}
	/**
	 * 返回用户等级
	 */
	public static final int getUserLevelDrawableID(String userLevel){
		// User levels are 1-based: "3" selects mUserLevelsDrawable[2]. A value that matches no
		// index, such as "0" or "03", keeps the first image.
		int result = SaveBaseInfoToDB.mUserLevelsDrawable[0];
		int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
		if(!KOStringUtil.getInstance().isNull(userLevel)){
			for(int i=0;i<mUserLevelsDrawable.length;i++){
				if(userLevel.equals(String.valueOf(i+1))){
					result = mUserLevelsDrawable[i];
				}
			}
		}else{
			result = mUserLevelsDrawable[0];
		}
		return result;
	}
	/**
	 * 返回用户等级
	 */
	public static final String getUserLevel(String userLevel){
		// Unlike the id version, a non-null level that matches no index returns an empty string;
		// only a value KOStringUtil reports as null falls back to the first image.
		String result = "";
		int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
		if(!KOStringUtil.getInstance().isNull(userLevel)){
			for(int i=0;i<mUserLevelsDrawable.length;i++){
				if(userLevel.equals(String.valueOf(i+1))){
					result = "<img src='"+(mUserLevelsDrawable[i])+"'/>";
				}
			}
		}else{
			result = "<img src='"+(mUserLevelsDrawable[0])+"'/>";
		}
		return result;
	}
	/**
	 * 返回才艺等级
	 */
	public static final int getTalentLevelDrawableID(String talentLevel){
		// Talent levels are 0-based: "0" selects index 0 and "2" selects index 2; empty or
		// unmatched values keep index 0.
		int result = SaveBaseInfoToDB.mTalentLevelsDrawable[0];
		int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
		if(!TextUtils.isEmpty(talentLevel)){
			for(int i=0;i<talentLevelsDrawable.length;i++){
				if(talentLevel.equals(String.valueOf(i))){
					result = talentLevelsDrawable[i];
				}
			}
		}else{
			result = talentLevelsDrawable[0];
		}
		return result;
	}
	/**
	 * 返回经验等级
	 */
	public static final int getExperienceLevelDrawableID(String experienceLevel){
		// Experience levels are also 0-based and look up EXPERIENCELEVELIMAGE; empty or unmatched
		// values keep index 0.
		int result = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[0];
		int[] talentLevelsDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
		if(!TextUtils.isEmpty(experienceLevel)){
			for(int i=0;i<talentLevelsDrawable.length;i++){
				if(experienceLevel.equals(String.valueOf(i))){
					result = talentLevelsDrawable[i];
				}
			}
		}else{
			result = talentLevelsDrawable[0];
		}
		return result;
	}
	/**
	 * 返回才艺等级
	 */
	public static final String getTalentLevel(String talentLevel){
		// 0-based like getTalentLevelDrawableID; a non-null unmatched level returns an empty
		// string instead of the index 0 image.
		String result = "";
		int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
		if(!KOStringUtil.getInstance().isNull(talentLevel)){
			for(int i=0;i<talentLevelsDrawable.length;i++){
				if(talentLevel.equals(String.valueOf(i))){
					result = "<img src='"+(talentLevelsDrawable[i])+"'/>";
				}
			}
		}else{
			result = "<img src='"+(talentLevelsDrawable[0])+"'/>";
		}
		return result;
	}
	/**
	 * 返回经验等级
	 */
	public static final String getExperienceLevel(String experienceLevel){
		// 0-based; a non-null unmatched level returns an empty string, and a value KOStringUtil
		// reports as null gets index 0.
		String result = "";
		int[] experienceLevelDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
		if(!KOStringUtil.getInstance().isNull(experienceLevel)){
			for(int i=0;i<experienceLevelDrawable.length;i++){
				if(experienceLevel.equals(String.valueOf(i))){
					result = "<img src='"+(experienceLevelDrawable[i])+"'/>";
				}
			}
		}else{
			result = "<img src='"+(experienceLevelDrawable[0])+"'/>";
		}
		return result;
	}
	/*
	 * 超过三个字符时截取前三个并加省略号
	 */
	public String charFilter(String result) {
		// Keeps the first three chars and appends "...": "abcdef" becomes "abc..."; "abc" and
		// shorter strings come back unchanged.
		if (!KOStringUtil.getInstance().isNull(result)) {
			if (result.length() > 3) {
				result = result.substring(0, 3)+"...";
	        }
		}
        return result;
    }
	public synchronized ArrayList<String> resetList(Activity at,LinkedBlockingQueue<String> strList,ChatroomRsEntity mChatroomRs){
		ArrayList<String> newlist = new ArrayList<String>();   
		newlist.addAll(strList);  
		Collections.sort(newlist, new UserComparator(mChatroomRs.roomid)); // 对ArryList里的用户进行排序
		if(!(at instanceof GameroomActivity)){
	        newlist.add(0, new StringBuilder().append(mChatroomRs.username).append("@userid").append(mChatroomRs.userid).append("@userid").append(mChatroomRs.usertalentlevel)
	        .append("@userid").append(mChatroomRs.userwealthlever).append("@userid").append(mChatroomRs.useridentity).append("@userid").append(mChatroomRs.userimage).toString()); //房主固定排第一位
	        newlist.add(new StringBuilder().append(mActivity.getString(R.string.chatroom_res_visitor)).append("@userid")
	        		.append(mActivity.getString(R.string.chatroom_res_visitor)).append("@userid").append("0").append("@userid")
	        		.append("1").append("@userid").append("0").append("@userid").append("1").toString());		//游客固定排最后一位	
		}
        return newlist;
	}
	/**
	 * 判断消息是否不含尖括号
	 */
	public static final boolean isIllegalCharacter(String message){
		// Returns true when the message contains neither '<' nor '>'; a null or empty message also
		// gives true.
		boolean isNormal = true;
		
		if (!TextUtils.isEmpty(message)) {
			if (message.contains("<")||message.contains(">")) {
				isNormal = false;
			}
		}
		return isNormal;
	}
	/**
	 * 随机假用户
	 * @return
	 */
	public static final int randomFakeUser(int randomUser,int baseData){
		// Truncates a random value in [baseData, baseData + randomUser): randomUser 10 and
		// baseData 5 give 5 to 14.
		return (int)(Math.random()*(randomUser)+baseData);
	}
	
	public void tichuChatroom(ChatroomRsEntity chatroomRs,boolean isSave){
		// TICHUCHATROOM holds room ids as a comma list. isSave adds the room if it is absent, and
		// false removes it if present.
		String tichuRoom = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("TICHUCHATROOM");
		if (isSave) {
			if (TextUtils.isEmpty(tichuRoom)||"null".equals(tichuRoom)) {
				SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM",chatroomRs.roomid);
			}else if(!(","+tichuRoom+",").contains(","+chatroomRs.roomid+",")){
				SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM",tichuRoom+","+chatroomRs.roomid);
			}
		}else{
			if (!TextUtils.isEmpty(tichuRoom)&&!"null".equals(tichuRoom)&&(","+tichuRoom+",").contains(","+chatroomRs.roomid+",")) {
				SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM",removeRoomId(tichuRoom, chatroomRs.roomid));
			}
		}
	}
	
	/**
	 * Keeps every id not equal to roomid: "5,7,9" minus "7" gives "5,9". split drops trailing
	 * empty pieces.
	 */
	private static String removeRoomId(String rooms,String roomid){
		ArrayList<String> kept = new ArrayList<String>();
		for (String id : rooms.split(",")) {
			if (!id.equals(roomid)) {
				kept.add(id);
			}
		}
		return TextUtils.join(",", kept);
	}
	
	/**
	 * Seven fields joined by "@@": role, aglevel, agtype, agshortname, rankmark, medalmark and
	 * prettycode. getUserRoleIdentity reads field 0 and getMedalMarkImg reads field 5; a null
	 * field is written as "null".
	 */
	public static String getUserRole(LoginEntity loginEntity){
		return new StringBuilder().append(loginEntity.role).append("@@").append(loginEntity.aglevel).append("@@")
		.append(loginEntity.agtype).append("@@").append(loginEntity.agshortname).append("@@").
		append(loginEntity.rankmark).append("@@").append(loginEntity.medalmark).append("@@").append(loginEntity.prettycode).toString();	
	}
	/**
	 * 是否存在于等候列表
	 * @param mUrlName
	 * @param audienceLists
	 * @param roomid
	 * @return
	 */
	public static boolean isExistAudienceList(String mUrlName,ArrayList<String> audienceLists,String roomid){
		// Matches on the second "@userid" field, the user id, against each list entry, and also
		// returns true when that id equals roomid. A string with too few fields throws, which
		// gives false.
		boolean flag = false;
		try {
			if (!TextUtils.isEmpty(mUrlName)) {
				String[] mUserid = mUrlName.split("@userid",-1);
				if(audienceLists!=null&&audienceLists.size()>0){
					for(int i=0;i<audienceLists.size();i++){
						String[] compareUserid = audienceLists.get(i).split("@userid",-1);
						if(mUserid[1].equals(compareUserid[1])){
							flag = true;
							break;
						}
					}
				}
				if (mUserid[1].equals(roomid)) {	//房主
					flag = true;
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	/**
	 * 获取真实ID
	 */
	public static String getRealUserid(String mUrlName){
		// A stealth string from getStealthNickName has "0" in field 4 and, in field 5, the hidden
		// user id followed by "@@" and the stealth flag. When that flag is "1" the hidden id is
		// returned; otherwise field 1. Any failure returns an empty string.
		String mRealUserid = "";
		try {
			String[] mUrlNames = mUrlName.split("@userid",-1);
			if("0".equals(mUrlNames[4])){
				String[] mUserInfo = mUrlNames[5].split("@@",-1);
				if("1".equals(mUserInfo[1])){
					mRealUserid = mUserInfo[0];
				}else{
					mRealUserid = mUrlNames[1];
				}
			}else{
				mRealUserid = mUrlNames[1];
			}
		} catch (Exception e) {
		}
		return mRealUserid;
	}
	/**
	 * 是否是隐身用户
	 */
	public static boolean isStealthUser(String mUrlName){
		boolean isStealth = false;
		// mUrlName must be non-null, since it is split before the try. True only when field 4 is
		// "0" and the second "@@" part of field 5 is "1".
		String[] mUrlNames = mUrlName.split("@userid",-1);
		try {
			if("0".equals(mUrlNames[4])){
				String[] mStealthInfo = mUrlNames[5].split("@@",-1);
				if("1".equals(mStealthInfo[1])){
					isStealth = true;
				}
			}
		} catch (Exception e) {
		}
		return isStealth;
	}
	/**
	 * 隐身信息是否属于该用户
	 */
	public static boolean isRealUserToStealth(String stealthInfo,String userid){
		boolean isRealMe = false;
		// True when the first "@@" part of stealthInfo, the hidden user id in the stealth layout,
		// equals userid; stealthInfo must be non-null.
		String[] ss = stealthInfo.split("@@",-1);
		try {
			if(ss[0].equals(userid)){
				isRealMe = true;
			}
		} catch (Exception e) {
		}
		return isRealMe;
	}
	/**
	 * 生成隐身昵称
	 */
	public static String getStealthNickName(LoginEntity mLoginEntity){
		// Builds a six-field member string: stealth name, "00000", 0, 1, 0, then
		// userid@@isonstealth@@talent@@riches. Empty levels default to "0" and "1". getRealUserid
		// and isStealthUser read this layout back.
		String talentlevel = "0",richeslevel = "1";
		if(!TextUtils.isEmpty(mLoginEntity.talentlevel)){
			talentlevel = mLoginEntity.talentlevel;
		}
		if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
			richeslevel = mLoginEntity.richeslevel;
		}
		return new StringBuilder().append(mLoginEntity.stealthname)
				.append("@userid").append("00000").append("@userid")
				.append(0).append("@userid").append(1).append("@userid").append(0).append("@userid").append(mLoginEntity.userid)
				.append("@@").append(mLoginEntity.isonstealth).append("@@").append(talentlevel).append("@@").append(richeslevel).toString();
	}
	/**
	 * 是否是普通隐身初级
	 * @param mLoginEntity
	 * @return
	 */
	public static boolean isJuniorStealth(LoginEntity mLoginEntity){
		// An unparsable riches level counts as 1. True only for a stealth user ("1") with riches
		// level 20 or less: "25" gives false.
		boolean isJuniorStealth = false;
		if (mLoginEntity!=null) {
			int richLevel = 1;
			try {
				richLevel = Integer.parseInt(mLoginEntity.richeslevel);
			} catch (Exception e) {
			}
			if (richLevel<=20&&"1".equals(mLoginEntity.isonstealth)) {
				isJuniorStealth = true;
			}
		}
		return isJuniorStealth;
	}
	
	/**
	 * 是否拥有某个身份
	 * @param role			身份html
	 * @param mIdentityType 身份类型1-主播或用户，2-贵族，3-守护图标，4-守护房间，5/7-守护信息，6-守护级别，8-所有守护信息
	 * @param roomid		房间ID
	 */
	public static String getUserRoleIdentity(String role,String mIdentityType,String roomid){
		// Takes the first "@@" field of role, splits it into "@yy" entries, and splits each entry
		// by "@xx" into kind, grade, room id and further fields. Every entry is checked, so a
		// later match overwrites an earlier one, except type "8", which appends each guardian
		// entry plus "@yy". With no match the result is "-1". An exception from a short entry ends
		// the scan and keeps what was found so far.
		String result = "-1";
		try {
			if(!TextUtils.isEmpty(role)){
				String[] mMultipleIdentities = role.split("@@")[0].split("@yy");
				if(mMultipleIdentities!=null&&mMultipleIdentities.length>0){
					for(int i=0; i<mMultipleIdentities.length;i++){
						String[] mIdentities = mMultipleIdentities[i].split("@xx");
						// Kind 1 and kind 2 grades map to fixed numeric strings that callers place
						// in img src; grade 1000 maps to "-1", and a grade not listed leaves the
						// result unchanged.
						if ("1".equals(mIdentities[0])&&"1".equals(mIdentityType)) {					//1.用户/主播
							if("1000".equals(mIdentities[1])){
								result = "-1";
							}else if("1100".equals(mIdentities[1])){
								result = "2130838039";
							}else if("1200".equals(mIdentities[1])){
								result = "2130837797";
							}else if("1300".equals(mIdentities[1])){
								result = "2130838024";
							}else if("1400".equals(mIdentities[1])){
								result = "2130838183";
							}
						}else if("2".equals(mIdentities[0])&&"2".equals(mIdentityType)){					//2.贵族
							if("1000".equals(mIdentities[1])){
								result = "-1";
							}else if("1100".equals(mIdentities[1])){
								result = "2130838513";
							}else if("1200".equals(mIdentities[1])){
								result = "2130838514";
							}else if("1300".equals(mIdentities[1])){
								result = "2130838515";
							}else if("1400".equals(mIdentities[1])){
								result = "2130838516";
							}else if("1500".equals(mIdentities[1])){
								result = "2130838517";
							}else if("1600".equals(mIdentities[1])){
								result = "2130838518";
							}else if("1700".equals(mIdentities[1])){
								result = "2130838519";
							}else if("1800".equals(mIdentities[1])){
								result = "2130838520";
							}else if("1900".equals(mIdentities[1])){
								result = "2130838521";
							}else if("2000".equals(mIdentities[1])){
								result = "2130838522";
							}
						}else if ("3".equals(mIdentities[0])&&"3".equals(mIdentityType)) {
							// Guardian kind 3 gives an image only for an entry whose room id
							// equals roomid.
							if(!TextUtils.isEmpty(roomid)&&roomid.equals(mIdentities[2])){
								if("1000".equals(mIdentities[1])){
									result = "2130837710";
								}else if("1100".equals(mIdentities[1])){
									result = "2130838203";
								}else if("1200".equals(mIdentities[1])){
									result = "2130837938";
								}
							}
							
						}else if ("3".equals(mIdentities[0])&&"4".equals(mIdentityType)) {		
							if(!TextUtils.isEmpty(roomid)&&roomid.equals(mIdentities[2])){
								result = mIdentities[2];
							}
						}else if ("3".equals(mIdentities[0])&&("5".equals(mIdentityType)||"7".equals(mIdentityType))) {		
							if(!TextUtils.isEmpty(roomid)&&roomid.equals(mIdentities[2])){
								result = mMultipleIdentities[i];
							}
						}else if ("3".equals(mIdentities[0])&&"6".equals(mIdentityType)) {		
							if("1000".equals(mIdentities[1])){
								result = "1";
							}else if("1100".equals(mIdentities[1])){
								result = "2";
							}else if("1200".equals(mIdentities[1])){
								result = "3";
							}
						}else if ("3".equals(mIdentities[0])&&"8".equals(mIdentityType)) {		//所有守护信息
							if("-1".equals(result)){
								result = "";
							}
							result += mMultipleIdentities[i]+"@yy";
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 设置守护昵称颜色
	 */
	public static String setGuardianNickNameColor(String role,String headerImage,String roomid){
		String result = "";
		// Returns only an opening font tag. The second color applies when the second "@@" field of
		// headerImage is "1", the third when role holds a guardian entry for roomid, and the first
		// otherwise.
		result = "<font color='#1350ff'>";
		String[] headerImages = headerImage.split("@@",-1);
		if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
			result = "<font color='#999999'>";
		} else if (isLocalChatroomGuardian(role, roomid)) {
			result = "<font color='#ff5533'>";
		}
		return result;
	}
	/**
	 * 获取当前聊天室的守护级别
	 * @param role
	 * @param roomid
	 * @return
	 */
	public static String compareGuardianType(String role,String roomid){
		String flag = "-1";
		if (isLocalChatroomGuardian(role, roomid)) {
			// First gets this room's guardian entry with type "7", then reads its grade with type
			// "6". Trace: "3@xx1200@xx88" gives "3". A non-guardian gets "-1".
			flag = getUserRoleIdentity(getUserRoleIdentity(role,"7",roomid),"6",roomid);
		}
		return flag;
	}
	/**
	 * 当前聊天室是否是守护
	 * @param role
	 * @param roomid
	 * @return
	 */
	public static boolean isLocalChatroomGuardian(String role,String roomid){
		boolean flag = false;
		if(!TextUtils.isEmpty(role)){
			// True when a type "7" lookup finds an entry whose room id equals roomid.
			String mGuardianInfo = getUserRoleIdentity(role,"7",roomid);
			if (!TextUtils.isEmpty(mGuardianInfo)&&!"-1".equals(mGuardianInfo)) {
				flag = true;
			}
		}
		return flag;
	}
	/**
		根据房间ID查找聊天室
	 */
	public static ChatroomRsEntity getPlayChatroom(String userid){
		// Compares the argument with each room's roomid in UyiAORoomLogic.mAllChatroomRsList and
		// returns the first match, or null when there is none or the argument is empty.
		ChatroomRsEntity entity = null;
		if(!TextUtils.isEmpty(userid)){
			if(UyiAORoomLogic.mAllChatroomRsList.size()>0){
				for (int i = 0; i < UyiAORoomLogic.mAllChatroomRsList.size(); i++) {
					entity = UyiAORoomLogic.mAllChatroomRsList.get(i);
					if(userid.equals(entity.roomid)){
						break;
					}else{
						entity = null;
					}
				}
			}
		}
		return entity;
	}
	
	public static String setEnterRoomName(LoginEntity mLoginEntity){
		String talentlevel = "0",richeslevel = "1";
		if(!TextUtils.isEmpty(mLoginEntity.talentlevel)){
			talentlevel = mLoginEntity.talentlevel;
		}
		if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
			richeslevel = mLoginEntity.richeslevel;
		}
		// Writes the user id into the entity's username when it is empty, so the caller's object
		// changes.
		if(TextUtils.isEmpty(mLoginEntity.username)){
			mLoginEntity.username = mLoginEntity.userid;
		}
		String myNickName = "";
		// A stealth user gets the getStealthNickName layout; everyone else gets name, id, talent
		// level, riches level, the getUserRole string and the head icon URL, joined by "@userid".
		if("1".equals(mLoginEntity.isonstealth)){	//隐身
			myNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
		}else{
			String role = ChatroomUtil.getUserRole(mLoginEntity);
			myNickName = mLoginEntity.username+"@userid"+mLoginEntity.userid+"@userid"+talentlevel+"@userid"+richeslevel+"@userid"+role+"@userid"+mLoginEntity.headiconurl;
		}
		return myNickName;
	}
	/**
	 * 格式是否是正确的昵称
	 * @return
	 */
	public static boolean isNickNamePattern(String nickName){
		// Needs a 2 to 11 char name, a 3 to 11 char id, two fields of up to two digits each, and
		// two non-empty fields. find() accepts the pattern anywhere in the text, so
		// "ab@userid123@userid0@userid1@userid1@@x@useridu" matches.
		Pattern p = Pattern.compile(".{2,11}@userid.{3,11}@userid[0-9]{0,1}[0-9]{0,1}@userid[0-9]{0,1}[0-9]{0,1}@userid.+@userid.+");
        Matcher m = p.matcher(nickName);    
        return m.find();
	}
	
	public void enterChatroom(Activity mActivity,ChatroomRsEntity chatroomRs,boolean isRun){
		MyApplication mMyApplication = MyApplication.getInstance();
		// With isRun true, the running chatroom activity is finished before the new one starts.
		if(isRun){
			mMyApplication.finishChatroomActivity();
		}
		ChatroomSeparateEntity entity = mMyApplication.getmChatroom2ServiceEntity();		//当前正在启动的房间
		// When the room already running in ChatroomSeparateService is the one asked for, the
		// service is stopped and its separate activity is reopened. Any other room opens
		// ChatroomActivity with the room as the "chatroomRs" extra; chatroomRs must be non-null.
		if(entity!=null&&entity.mChatroomRs!=null&&chatroomRs.roomid.equals(entity.mChatroomRs.roomid)){	//返回我的聊天室
			Intent intent = new Intent(mMyApplication, ChatroomSeparateService.class);
			mMyApplication.stopService(intent);
			Intent chatroomIntent = new Intent(mActivity, ChatroomSeparateActivity.class);
			mActivity.startActivity(chatroomIntent);
		}else{
			Intent intent = new Intent(mActivity,ChatroomActivity.class);
			intent.putExtra("chatroomRs", chatroomRs);
			mActivity.startActivity(intent);
		}
	}
	public void playGuardianAnmi(final Activity activity,final ChatroomRsEntity entity,String role,final ImageLoader imageLoader,DisplayImageOptions options){
		if(!TextUtils.isEmpty(role)){
			// Plays only for a guardian entry naming entity's room whose third "@xx" field equals
			// the static room's userid; the entry's sixth field is the image URL. Any exception
			// stops the method without an animation.
			String mGuardianInfo = getUserRoleIdentity(role,"7", entity.roomid);
			if(!TextUtils.isEmpty(mGuardianInfo)&&!"-1".equals(mGuardianInfo)){
				try {
					String[] mGuardianInfos = mGuardianInfo.split("@xx",-1);
					if(mChatroomRs.userid.equals(mGuardianInfos[2])){
						final RelativeLayout chatroom_layout = (RelativeLayout)activity.findViewById(R.id.chatroom_layout);
						PhoneInformationUtil mUtils = PhoneInformationUtil.getInstance(activity);
						int width = mUtils.getScreenW();
						int high = mUtils.getScreenH();
						// A 240 dp square view is added to chatroom_layout, and the loaded bitmap
						// becomes its background.
						int mImageSize = DipUtils.dip2px(activity, 240);
						RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mImageSize, mImageSize);
						final ImageView pImageView = new ImageView(activity);
						pImageView.setLayoutParams(mParams);
						chatroom_layout.addView(pImageView);
						imageLoader.displayImage(mGuardianInfos[5], pImageView, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								pImageView.setImageBitmap(null);
								pImageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
								// On API 11 and up: 3 s of moving from -size/2 to (screen-size)/2
								// on both axes while scaling 0 to 1, then 1 s holding at the end
								// point, then 1 s fading out. The view is removed when the whole
								// set ends. Example: screen width 1080 and image 720 move X from
								// -360 to 180.
								if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {//3.0版本以上
									ObjectAnimator anim = ObjectAnimator.ofFloat(pImageView, "translationX",  -(mImageSize/2),(width-mImageSize)/2);
									anim.setDuration(3000);
									ObjectAnimator anim1 = ObjectAnimator.ofFloat(pImageView, "translationY",  -(mImageSize/2),(high-mImageSize)/2);
									anim1.setDuration(3000);
									ObjectAnimator anim2 = ObjectAnimator.ofFloat(pImageView, "translationX",  (width-mImageSize)/2,(width-mImageSize)/2);
									anim2.setDuration(1000);
									ObjectAnimator anim3 = ObjectAnimator.ofFloat(pImageView, "translationY",  (high-mImageSize)/2,(high-mImageSize)/2);
									anim3.setDuration(1000);
									ObjectAnimator anim4 = ObjectAnimator.ofFloat(pImageView, "alpha", 1f,0f);
									anim4.setDuration(1000);
									ObjectAnimator anim5 = ObjectAnimator.ofFloat(pImageView, "scaleX", 0f,1f);
									anim5.setDuration(3000);
									ObjectAnimator anim6 = ObjectAnimator.ofFloat(pImageView, "scaleY", 0f,1f);
									anim6.setDuration(3000);
									AnimatorSet set3 = new AnimatorSet();
									set3.play(anim5).with(anim6);
									AnimatorSet set2 = new AnimatorSet();
									set2.play(anim4);
									AnimatorSet set1 = new AnimatorSet();
									set1.play(anim2).with(anim3).before(set2);
									AnimatorSet set = new AnimatorSet();
									set.play(anim).with(anim1).with(set3).before(set1);
									set.addListener(new Animator.AnimatorListener() {
										@Override
										public void onAnimationStart(Animator arg0) {}
										@Override
										public void onAnimationRepeat(Animator arg0) {}
										@Override
										public void onAnimationEnd(Animator arg0) {
											chatroom_layout.removeView(pImageView);
										}
										@Override
										public void onAnimationCancel(Animator arg0) {}
									});
									set.start();
								}else{
									// Older versions center the view, wait 1 s on a background
									// thread, then play guardian_alpha on the UI thread and remove
									// the view when it ends.
									RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mImageSize, mImageSize);
									mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
									pImageView.setLayoutParams(mParams);
									
									new Thread(){
										@Override
										public void run() {
											try {
												sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {											
													Animation mUserAnim = AnimationUtils.loadAnimation(activity, R.anim.guardian_alpha);
													mUserAnim.setAnimationListener(new Animation.AnimationListener() {
														@Override
														public void onAnimationStart(Animation arg0) {}
														@Override
														public void onAnimationRepeat(Animation arg0) {}
														@Override
														public void onAnimationEnd(Animation arg0) {
															chatroom_layout.removeView(pImageView);
														}
													});
													mUserAnim.start();
													mUserAnim.setRepeatCount(0);
													pImageView.setAnimation(mUserAnim);
												}
											});
										}
									}.start();
								}
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
						});
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
