/*
 * Shows a full-width popup card at the bottom of the screen for one chatroom user and turns taps
 * on its buttons into callbacks. showPopupWindow stores the caller's entities and the raw user
 * string, splits that string on "@userid", and on first use inflates the layout and has
 * setCurrentView fill it from the split fields, so those fields must be stored before the view is
 * built. setCurrentView also reads a nested identity field to show army-group, pretty-number and
 * guardian badges, and greys out entries for stealth users. onClick checks the target against the
 * logged-in user, calls the matching ChatroomAudienceCallBack method with the raw string or the
 * user id, and dismisses the popup through a main-looper Handler.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * Acts as the OnClickListener for its own five action buttons; each instance builds at most one
 * PopupWindow, on its first show.
 */
public class UyiChatroomUserInfoPopLogic extends View implements
		View.OnClickListener {
	private PopupWindow mPopupWindow;
	private View mView;
	private ChatroomAudienceCallBack mCallBack;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ChatroomRsEntity mChatroomRsEntity;
	private Handler mHandler;
	private Context mContext;
	private FriendInfoService mFriendInfoService;
	/**
	 * Kept whole because the callbacks receive this unsplit string rather than the parsed fields.
	 */
	private String mFriendInfo;// 传入的值，这里可以包括用户信息（用户名、用户头像、用户ID、富豪等级、才华等级）
	private LoginEntity mLoginEntity;//一般是当前用户自己
	private String[] mFriendInfos;
	public UyiChatroomUserInfoPopLogic(Context context) {
		super(context);
		mContext = context;
		mFriendInfoService = new FriendInfoService();
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc and decoded as RGB_565, which takes two bytes
		// per pixel instead of four.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Message 1 is the only message handled. Posting it from onClick closes the popup after
		// the click dispatch returns rather than inside it.
		mHandler = new Handler(context.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mPopupWindow.dismiss();
					break;
				}
				return false;
			}
		});
	}
	/**
	 * Creates a new instance on every call, so no popup or user data carries over between callers.
	 */
	public static UyiChatroomUserInfoPopLogic getInstance(Context ctx) {
		return new UyiChatroomUserInfoPopLogic(ctx);
	}
	
	public void showPopupWindow(ChatroomRsEntity chatroomRsEntity,LoginEntity loginEntity, 
			ChatroomAudienceCallBack callback, String friendInfo) {
		try {
			// An empty string returns at once, without storing anything or showing a popup.
			if (!TextUtils.isEmpty(friendInfo)) {
				mLoginEntity = loginEntity;
				mCallBack = callback;
				mFriendInfo = friendInfo;
				mChatroomRsEntity = chatroomRsEntity;
				// String.split drops trailing empty strings, so a string made only of separators
				// gives an empty array and nothing is shown.
				mFriendInfos = friendInfo.split("@userid");
				if (mFriendInfos.length > 0) {
					// The layout is inflated and filled only once per instance. A later call shows
					// the view as it was first filled, while onClick reads the newly stored
					// fields. The cast needs the context to be an Activity; any other context
					// throws, and the catch below handles it.
					if (mPopupWindow == null) {
						mView = ((Activity) mContext).getLayoutInflater().inflate(
								R.layout.chatroomuserinfo, null);
						setCurrentView(mView);
						// Full width and 166 dp tall, converted to pixels for the current screen
						// density.
						int height = DipUtils.dip2px(mContext, 166);
						mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,  height);
					}
					mPopupWindow.setFocusable(true);
					mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical); // 设置动画效果
					// Together with setFocusable(true), a non-null background lets the popup close
					// on a touch outside it or on Back.
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a field array that is too short, is only logged. If it
			// happens while the view is built, mPopupWindow stays null and nothing appears.
			e.printStackTrace();
		}
	}

	private TextView private_username_textview;
	private ImageView private_header_imageview;
	private ImageView private_guardiantype_imageview;
	private TextView private_id_textview;
	private ImageView private_level01_imageview;
	private ImageView private_level02_imageview;
	private RelativeLayout private_aglevel_view;
	private ImageView private_aglevel_imageview;
	private TextView private_shortname_textview;
	private ImageView private_tachat_imageview;
	private ImageView private_sendgift_imageview;
	private ImageView private_personalinfo_imageview;
	private TextView private_personalinfo_textview;
	private ImageView private_banchat_imageview;
	private TextView private_banchat_textview;
	private ImageView private_kickchatroom_imageview;
	private TextView private_tichuchatroom_textview;
	/**
	 * Needs six entries in mFriendInfos. The head icon URL at index 5 must be non-empty, or split
	 * drops it. mChatroomRsEntity must also be set, since its roomid is read.
	 */
	private void setCurrentView(View view) {
		private_header_imageview = (ImageView) view.findViewById(R.id.private_header_imageview);
		if (!TextUtils.isEmpty(mFriendInfos[5])) {
			mImageLoader.displayImage(mFriendInfos[5],private_header_imageview, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View loadingView) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View loadingView,FailReason failReason) {
					// A failed load falls back on the visitor picture only when the identity field
					// is exactly "0"; any other value gets the default show picture.
					if (!"0".equals(mFriendInfos[4])) {
						private_header_imageview.setBackgroundResource(R.drawable.default_showimage);
					} else {
						private_header_imageview.setBackgroundResource(R.drawable.default_visitor);// 游客访问方式
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View loadingView,
						Bitmap loadedImage) {
				}
				@Override
				public void onLoadingCancelled(String imageUri, View loadingView) {
				}
			});
		} else {
			private_header_imageview.setBackgroundResource(R.drawable.default_showimage);
		}
		private_username_textview = (TextView) view.findViewById(R.id.private_username_textview);
		private_username_textview.setText(mFriendInfos[0]);
		// This colour may change below: stealth users get the unfocus colour, and the non-stealth
		// branch repeats the same guardian check.
		if(ChatroomUtil.isLocalChatroomGuardian(mFriendInfos[4], mChatroomRsEntity.roomid)){//判断这个用户是不是守护节点
			private_username_textview.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			private_username_textview.setTextColor(mContext.getResources().	getColor(R.color.ue_setting_textview_color));
		}
		private_guardiantype_imageview = (ImageView) view.findViewById(R.id.private_guardiantype_imageview);
		 
		private_id_textview = (TextView) view.findViewById(R.id.private_id_textview);
		private_level01_imageview = (ImageView) view.findViewById(R.id.private_level01_imageview);	
		private_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(mFriendInfos[3]));
		private_level02_imageview = (ImageView) view.findViewById(R.id.private_level02_imageview);
		private_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(mFriendInfos[2]));
		private_aglevel_view = (RelativeLayout) view.findViewById(R.id.private_aglevel_view);
		private_aglevel_imageview = (ImageView) view.findViewById(R.id.private_aglevel_imageview);
		private_shortname_textview = (TextView) view.findViewById(R.id.private_shortname_textview);
		String[] userIdentityInfo = null;
		if (!TextUtils.isEmpty(mFriendInfos[4])) {
			// Limit -1 keeps trailing empty parts, so positions stay fixed. Parts 1 to 3 feed the
			// army-group badge, part 6 the pretty number and part 0 the guardian roles.
			userIdentityInfo = mFriendInfos[4].split("@@", -1);
			// The army-group badge needs at least four parts, with a fourth part that KOStringUtil
			// does not treat as null; setAGShortName then receives parts 2, 1 and 3 in that order.
			if (userIdentityInfo.length >= 4 && !KOStringUtil.getInstance().isNull(userIdentityInfo[3])) {
				private_aglevel_view.setVisibility(View.VISIBLE);
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, private_aglevel_imageview,
								private_shortname_textview,userIdentityInfo[2], userIdentityInfo[1],userIdentityInfo[3]);
			} else {
				private_aglevel_view.setVisibility(View.GONE);
			}
			//设置 守护 的显示
			setHideGuardianInfo(private_guardiantype_imageview,private_id_textview, mFriendInfos[1]);
		} else {
			// Both branches hide the guardian-type icon and show the "ID:" text built from field
			// 1.
			setHideGuardianInfo(private_guardiantype_imageview,private_id_textview, mFriendInfos[1]);
		}
		private_tachat_imageview = (ImageView) view.findViewById(R.id.private_tachat_imageview);
		private_tachat_imageview.setOnClickListener(this);
		private_sendgift_imageview = (ImageView) view.findViewById(R.id.private_sendgift_imageview);
		private_sendgift_imageview.setOnClickListener(this);
		private_personalinfo_imageview = (ImageView) view.findViewById(R.id.private_personalinfo_imageview);
		private_personalinfo_imageview.setOnClickListener(this);
		private_personalinfo_textview = (TextView) view.findViewById(R.id.private_personalinfo_textview);
		private_banchat_imageview = (ImageView) view.findViewById(R.id.private_banchat_imageview);
		private_banchat_imageview.setOnClickListener(this);
		private_banchat_textview = (TextView) view.findViewById(R.id.private_banchat_textview);
		private_kickchatroom_imageview = (ImageView) view.findViewById(R.id.private_kickchatroom_imageview);
		private_kickchatroom_imageview.setOnClickListener(this);
		private_tichuchatroom_textview = (TextView) view.findViewById(R.id.private_tichuchatroom_textview);
		// Stealth is judged from the whole raw string, not from a single field.
		boolean isFriendStealth = ChatroomUtil.isStealthUser(mFriendInfo);
		if (isFriendStealth) {//如果弹出查看这个“隐身人”的小窗口
			// 对应的“隐身人”的文字颜色为“非焦点”颜色
			private_username_textview.setTextColor(mContext.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			// 如果对应的用户为隐身人，对应的富豪等级和才华等级为隐身图标
			private_level01_imageview.setBackgroundResource(R.drawable.stealth_riches_img);
			private_level02_imageview.setBackgroundResource(R.drawable.stealth_talent_img);
			// 如果是隐身人，不能进行个人资料查看,对应的图标为个人资料的隐身人，对应的文字颜色也变为“非焦点”颜色
			private_personalinfo_imageview.setBackgroundResource(R.drawable.stealth_personalinfo_img);
			private_personalinfo_textview.setTextColor(mContext.getResources()
					.getColor(R.color.ue_liveroom_reg_unfocus));
			// When the viewer is a junior stealth user, ban and kick are drawn greyed out, and
			// onClick refuses those actions for that viewer.
			if (ChatroomUtil.isJuniorStealth(mLoginEntity)) {
				private_banchat_imageview.setBackgroundResource(R.drawable.stealth_tachat_img);
				private_banchat_textview.setTextColor(mContext.getResources()
						.getColor(R.color.ue_liveroom_reg_unfocus));
				private_kickchatroom_imageview
						.setBackgroundResource(R.drawable.stealth_kickchatroom_img);
				private_tichuchatroom_textview.setTextColor(mContext.getResources()
						.getColor(R.color.ue_liveroom_reg_unfocus));
			}
		} else {
			if (ChatroomUtil.isJuniorStealth(mLoginEntity)) {//弹出窗口依然信息正常，但是禁言和踢出房间显示隐藏图标
				private_banchat_imageview.setBackgroundResource(R.drawable.stealth_tachat_img);
				private_banchat_textview.setTextColor(mContext.getResources()
						.getColor(R.color.ue_liveroom_reg_unfocus));
				private_kickchatroom_imageview
						.setBackgroundResource(R.drawable.stealth_kickchatroom_img);
				private_tichuchatroom_textview.setTextColor(mContext.getResources()
						.getColor(R.color.ue_liveroom_reg_unfocus));
			}
			// Recomputes the colour set above, since nothing in this branch has changed it.
			private_username_textview.setTextColor(mContext.getResources().	getColor(ChatroomUtil.isLocalChatroomGuardian(mFriendInfos[4], mChatroomRsEntity.roomid) ? R.color.red : R.color.ue_setting_textview_color));
		}
		LinearLayout private_pretty_layout =(LinearLayout) view.findViewById(R.id.private_pretty_layout);
		TextView private_prettyname_textview = (TextView) view.findViewById(R.id.private_prettyname_textview);
		TextView private_prettyid_textview = (TextView) view.findViewById(R.id.private_prettyid_textview);
		// Part 6 holds the pretty number as dash-separated name, id, type and room. Wherever the
		// pretty layout is hidden, the army-group view is made visible again, even if the check
		// above set it GONE.
		if(userIdentityInfo!=null&&userIdentityInfo.length>=7){
			String prettycode = userIdentityInfo[6];
			if(TextUtils.isEmpty(prettycode)){
				private_pretty_layout.setVisibility(View.GONE);//隐藏
				private_aglevel_view.setVisibility(View.VISIBLE);
			}else{
				String[] mPrettyCodes = prettycode.split("-", -1);
				if(mPrettyCodes.length>1){
					// Type "1" shows the pretty number in every room; any type other than "1" or
					// "2" hides it. For example, "abc-888-2-1001" shows abc and 888 only in room
					// 1001.
					if("1".equals(mPrettyCodes[2])){//永久靓号
						private_pretty_layout.setVisibility(View.VISIBLE);//显示
						private_aglevel_view.setVisibility(View.GONE);
						private_prettyname_textview.setText(mPrettyCodes[0]);
						private_prettyid_textview.setText(mPrettyCodes[1]);
					}else if("2".equals(mPrettyCodes[2])){//本房靓号
						if(mChatroomRsEntity.roomid.equals(mPrettyCodes[3])){//本房间
							private_pretty_layout.setVisibility(View.VISIBLE);//显示
							private_aglevel_view.setVisibility(View.GONE);
							private_prettyname_textview.setText(mPrettyCodes[0]);
							private_prettyid_textview.setText(mPrettyCodes[1]);
						}else{//非本房间
							private_pretty_layout.setVisibility(View.GONE);
							private_aglevel_view.setVisibility(View.VISIBLE);
						}
					}else{
						private_pretty_layout.setVisibility(View.GONE);
						private_aglevel_view.setVisibility(View.VISIBLE);
					}
				}else{
					private_pretty_layout.setVisibility(View.GONE);//隐藏
					private_aglevel_view.setVisibility(View.VISIBLE);
				}
			}
		}else{
			private_pretty_layout.setVisibility(View.GONE);//隐藏
			private_aglevel_view.setVisibility(View.VISIBLE);
		}
		// Guardian roles are applied last, so a guardian badge for this room replaces any pretty
		// number shown above.
		if(userIdentityInfo!=null&&userIdentityInfo.length>=1){
			// The result is split into entries on "@yy" and each entry into parts on "@xx". A
			// leading "-1" in either means there is nothing to show.
			String role = ChatroomUtil.getUserRoleIdentity(userIdentityInfo[0],"8", null);
			String[] defends = role.split("@yy");
			if(defends != null && defends.length > 0 && !"-1".equals(defends[0])){
				for(int i=0;i<defends.length;i++){
					String[] mRoles = defends[i].split("@xx",-1);
					// An entry whose third part equals this room id writes "守" and its fourth part
					// into the pretty views; with several matches, the last one stays.
					if(mRoles!=null&&mRoles.length>0&&!"-1".equals(mRoles[0])&&mChatroomRsEntity!=null){
						// 只显示本房间的守护
						if(mRoles[2].equals(mChatroomRsEntity.roomid)){
							private_pretty_layout.setVisibility(View.VISIBLE);//显示
							private_aglevel_view.setVisibility(View.GONE);
							private_prettyname_textview.setText("守");
							private_prettyid_textview.setText(mRoles[3]);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every action except personal info needs a logged-in viewer and a target whose id differs
		// from the viewer's. Otherwise a toast explains why, and the popup stays open.
		switch (v.getId()) {
		case R.id.private_tachat_imageview:
			if(mLoginEntity!=null && !mFriendInfos[1].equals(mLoginEntity.userid)){
				//--记录开始与他聊天的记录
				if(mFriendInfoService.getFriendInfo(mFriendInfos[1])==null){
					FriendInfoEntity infoEntity = new FriendInfoEntity();
					infoEntity.username = mFriendInfos[0];
					infoEntity.friend_id = mFriendInfos[1];
					infoEntity.my_id = mLoginEntity.userid;
					infoEntity.talentlevel = mFriendInfos[2];
					infoEntity.richeslevel = mFriendInfos[3];
					infoEntity.role = mFriendInfos[4];
					infoEntity.headiconurl = mFriendInfos[5];
					mFriendInfoService.save(infoEntity);//保存好友信息
				}
				// The callback gets the unsplit string, so the receiver can parse any field it
				// needs.
				mCallBack.audiencePrivateChat(mFriendInfo);//使用原先的数据既可以了//点击事件
				// Dismissal goes through the Handler, so it runs after this click handler returns.
				mHandler.sendEmptyMessage(1);
			} else {
				MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_selectotheraudience));
			}
			break;
		case R.id.private_sendgift_imageview:
			if(mLoginEntity!=null && !mFriendInfos[1].equals(mLoginEntity.userid)){
				mCallBack.sendgift2themCallBack(mFriendInfo);//点击事件
				mHandler.sendEmptyMessage(1);
			}else{
				MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_selectotheraudience));
			}
			
			break;
		case R.id.private_banchat_imageview:
			// Junior stealth viewers are refused ban before the self-check, matching the greyed
			// icons set in setCurrentView.
			if(ChatroomUtil.isJuniorStealth(mLoginEntity)){
				MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_juniorstealthnokickban));
			}else{
				if(mLoginEntity!=null && !mFriendInfos[1].equals(mLoginEntity.userid)){
					mCallBack.banchatCallBack(mFriendInfo);//点击事件
					mHandler.sendEmptyMessage(1);
				}else{
					MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_nobanchatself));
				}
			}
			break;
		case R.id.private_kickchatroom_imageview:
			// As with ban, a junior stealth viewer gets the same refusal toast before the target
			// is checked.
			if(ChatroomUtil.isJuniorStealth(mLoginEntity)){
				MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_juniorstealthnokickban));
			}else{
				if(mLoginEntity!=null && !mFriendInfos[1].equals(mLoginEntity.userid)){
					mCallBack.tichuChatroomCallBack(mFriendInfo);//点击事件
					mHandler.sendEmptyMessage(1);
				}else{
					MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_notichuchatroom));
				}
			}
			break;
		case R.id.private_personalinfo_imageview:
			// Personal info is refused only for stealth targets. Unlike the other actions, it
			// needs no login and also works on the viewer's own id.
			if (ChatroomUtil.isStealthUser(mFriendInfo)) {
				MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.chatroom_res_checkstealtuserinfo));
			} else {
				mCallBack.checkUserInfo(mFriendInfos[1]);
				mHandler.sendEmptyMessage(1);
			}
			break;

		}
	}
	
	/**
	 * Hides the guardian-type icon and draws the "ID:" text in the unfocus colour; both the
	 * initial fill and the identity branches in setCurrentView use it.
	 */
	private void setHideGuardianInfo(ImageView guardiantype_imageview,TextView private_id_textview,String id){
		guardiantype_imageview.setVisibility(View.GONE);
		private_id_textview.setText("ID:" + id);
		private_id_textview.setTextColor(mContext.getResources().getColor(
				R.color.ue_liveroom_reg_unfocus));// ID相应焦点变化
	}
}
