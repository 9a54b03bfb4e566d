/*
 * Gathers app-wide helpers on one lazily created shared instance: converters that copy fields
 * between the login, friend, account, user-info and chat-room records, plus date and time
 * formatting, text checks and filters, a network check, and the logout and exit steps. Each
 * converter builds a fresh target object on every call and only reads from its source. Logging out
 * clears the local stores through their services and then drops the XMPP connection. exitApp sends
 * the user to the home screen and then ends the process. Some helpers are static; the rest go
 * through getInstance, which also holds the isChatting flag.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于复杂数据类型的变化
 */

public class CommonData {
	// 聊天检测 false没聊天 true 正在聊天
	private boolean isChatting = false;

	/**
	 * The flag lives only in memory on the shared instance. It starts false and changes only
	 * through setChatting, so whoever marks a chat as running has to clear it again.
	 */
	public boolean isChatting() {
		return isChatting;
	}

	public void setChatting(boolean isChatting) {
		this.isChatting = isChatting;
	}

	/**
	 * Set on the first getInstance call and returned by every later call; nothing here resets it.
	 */
	private static CommonData instance = null;
	/**
	 * Substrings that isSpecialCharacters looks for, in both half-width and full-width forms. A
	 * multi-character entry such as "...." matches only as a whole run, although its single
	 * characters may already match on their own.
	 */
	String specialChar[] = { "~", "!", "@", "#", "$", "%", "^", "&", "*", "(",
			")", "<", ">", "?", "！", "·", "……", "（", "）", "《", "》", "？", "，",
			",", ".", "，", ":", ";", "....", "()", "(())", "{}", "[]", "¥",
			"≈", "\"", "“", "”", "'", "‘" };

	public static CommonData getInstance() {
		// The instance is created lazily, so the isChatting state and the specialChar list exist
		// only after the first call.
		if (instance == null) {
			instance = new CommonData();
		}
		return instance;
	}

	/**
	 * @param loginEntity
	 * @return ChatroomRsEntity
	 */
	public ChatroomRsEntity login2ChatroomRsTransform(LoginEntity loginEntity) {
		// Builds a chat-room record from the saved login. Room image, online time and popularity
		// have no source here and are set to empty strings rather than left null.
		ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
		mChatroomRsEntity.roomid = loginEntity.roomid;
		mChatroomRsEntity.roomimage = "";
		mChatroomRsEntity.roomisonline = loginEntity.roomisonline;
		mChatroomRsEntity.roomVedioLink = loginEntity.roomVedioLink;
		mChatroomRsEntity.useralbums = loginEntity.useralbumrq;
		// userid takes the room id, not the login's own userid, so the record stands for the
		// room's owner.
		mChatroomRsEntity.userid = loginEntity.roomid;
		mChatroomRsEntity.useridentity = loginEntity.roomrole;
		mChatroomRsEntity.userimage = loginEntity.roomheadiconurl;
		mChatroomRsEntity.username = loginEntity.roomname;
		mChatroomRsEntity.useronlinetime = "";
		mChatroomRsEntity.userpopular = "";
		mChatroomRsEntity.usertalentlevel = loginEntity.roomtalentlevel;
		mChatroomRsEntity.userwealthlever = loginEntity.roomricheslevel;
		return mChatroomRsEntity;
	}

	/**
	 * @param userInfoRs
	 * @return ChatroomRsEntity
	 */
	public ChatroomRsEntity userInfoRsTransform(UserInfoRsEntity userInfoRs) {
		// Uses the same room-based mapping as login2ChatroomRsTransform, but also keeps
		// popularity, address, group, agency short name and the medal and rank marks needed by the
		// personal centre. count is set to an empty string.
		ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
		mChatroomRsEntity.roomid = userInfoRs.roomid;
		mChatroomRsEntity.roomimage = "";
		mChatroomRsEntity.roomisonline = userInfoRs.roomisonline;
		mChatroomRsEntity.roomVedioLink = userInfoRs.roomVedioLink;
		mChatroomRsEntity.useralbums = userInfoRs.useralbumrq;
		mChatroomRsEntity.userid = userInfoRs.roomid;
		mChatroomRsEntity.useridentity = userInfoRs.roomrole;
		mChatroomRsEntity.userimage = userInfoRs.roomheadiconurl;
		mChatroomRsEntity.username = userInfoRs.roomname;
		mChatroomRsEntity.useronlinetime = "";
		mChatroomRsEntity.userpopular = userInfoRs.userpopular;
		mChatroomRsEntity.usertalentlevel = userInfoRs.roomtalentlevel;
		mChatroomRsEntity.userwealthlever = userInfoRs.roomricheslevel;

		// 个人中心数据保留
		mChatroomRsEntity.address = userInfoRs.address;
		mChatroomRsEntity.agshortname = userInfoRs.agshortname;
		mChatroomRsEntity.count = "";
		mChatroomRsEntity.groupid = userInfoRs.groupid;

		// 勋章
		mChatroomRsEntity.medalmark = userInfoRs.medalmark;
		mChatroomRsEntity.rankmark = userInfoRs.rankmark;
		return mChatroomRsEntity;
	}

	/**
	 * @param friendInfoEntity
	 * @return ChatroomRsEntity
	 */
	public ChatroomRsEntity friendinfo2ChatroomRsTransform(
			FriendInfoEntity friendInfoEntity) {
		// Uses the same mapping as login2ChatroomRsTransform with a friend as the source, so
		// userid again comes from roomid and three fields are empty strings.
		ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
		mChatroomRsEntity.roomid = friendInfoEntity.roomid;
		mChatroomRsEntity.roomimage = "";
		mChatroomRsEntity.roomisonline = friendInfoEntity.roomisonline;
		mChatroomRsEntity.roomVedioLink = friendInfoEntity.roomVedioLink;
		mChatroomRsEntity.useralbums = friendInfoEntity.useralbumrq;
		mChatroomRsEntity.userid = friendInfoEntity.roomid;
		mChatroomRsEntity.useridentity = friendInfoEntity.roomrole;
		mChatroomRsEntity.userimage = friendInfoEntity.roomheadiconurl;
		mChatroomRsEntity.username = friendInfoEntity.roomname;
		mChatroomRsEntity.useronlinetime = "";
		mChatroomRsEntity.userpopular = "";
		mChatroomRsEntity.usertalentlevel = friendInfoEntity.roomtalentlevel;
		mChatroomRsEntity.userwealthlever = friendInfoEntity.roomricheslevel;
		return mChatroomRsEntity;
	}

	/**
	 * @param userInfoRs
	 * @param uid
	 * @param pwd
	 * @return LoginEntity
	 */
	public LoginEntity userTransform(UserInfoRsEntity userInfoRs, String uid,
			String pwd) {
		// Builds the stored login record from a user-info response. userid and password come from
		// the arguments rather than from the response, so the record keeps the credentials the
		// caller used.
		LoginEntity mLoginEntity = new LoginEntity();
		mLoginEntity.address = userInfoRs.address;
		mLoginEntity.age = userInfoRs.age;
		mLoginEntity.getgift = userInfoRs.getgift;
		mLoginEntity.isbangemail = userInfoRs.isbangemail;
		mLoginEntity.role = userInfoRs.role;
		mLoginEntity.myGold = userInfoRs.myGold;
		mLoginEntity.myIntegral = userInfoRs.myIntegral;
		mLoginEntity.myGameBean = userInfoRs.myGameBean;
		mLoginEntity.myfriend = userInfoRs.myfriend;
		mLoginEntity.password = pwd;
		mLoginEntity.roomid = userInfoRs.roomid;
		mLoginEntity.roomisonline = userInfoRs.roomisonline;
		mLoginEntity.roomVedioLink = userInfoRs.roomVedioLink;
		mLoginEntity.sex = userInfoRs.sex;
		mLoginEntity.useralbumrq = userInfoRs.useralbumrq;
		// uid is used even though userInfoRs also carries a userid; the two are not checked
		// against each other.
		mLoginEntity.userid = uid;
		mLoginEntity.headiconurl = userInfoRs.headiconurl;
		mLoginEntity.username = userInfoRs.username;
		mLoginEntity.talentlevel = userInfoRs.talentlevel;
		mLoginEntity.richeslevel = userInfoRs.richeslevel;
		mLoginEntity.richlever = userInfoRs.richlever;
		mLoginEntity.consumeGold = userInfoRs.consumeGold;
		mLoginEntity.consumeIntegral = userInfoRs.consumeIntegral;
		mLoginEntity.nextRiches = userInfoRs.nextRiches;
		mLoginEntity.nextRicheslevel = userInfoRs.nextRicheslevel;
		mLoginEntity.nextTalent = userInfoRs.nextTalent;
		mLoginEntity.nextTalentlevel = userInfoRs.nextTalentlevel;
		mLoginEntity.experiencelevel = userInfoRs.experiencelevel;
		mLoginEntity.currentexperience = userInfoRs.currentexperience;
		mLoginEntity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		mLoginEntity.nextexperience = userInfoRs.nextexperience;
		mLoginEntity.attentioncount = userInfoRs.attentioncount;
		mLoginEntity.fanscount = userInfoRs.fanscount;
		mLoginEntity.groupid = userInfoRs.groupid;
		mLoginEntity.aglevel = userInfoRs.aglevel;
		mLoginEntity.agname = userInfoRs.agname;
		mLoginEntity.agvalue = userInfoRs.agvalue;
		mLoginEntity.examinecount = userInfoRs.examinecount;
		mLoginEntity.mypositon = userInfoRs.mypositon;
		mLoginEntity.mypositonname = userInfoRs.mypositonname;
		mLoginEntity.isreceive = userInfoRs.isreceive;
		mLoginEntity.agtype = userInfoRs.agtype;
		mLoginEntity.agshortname = userInfoRs.agshortname;
		mLoginEntity.agheadiconurl = userInfoRs.agheadiconurl;
		mLoginEntity.agtotalvalue = userInfoRs.agtotalvalue;

		mLoginEntity.rankmark = userInfoRs.rankmark;

		// 个人中心数据补全
		mLoginEntity.totalvalue = userInfoRs.totalvalue;
		mLoginEntity.cargrowvalue = userInfoRs.cargrowvalue;
		mLoginEntity.carname = userInfoRs.carname;
		mLoginEntity.carimage = userInfoRs.carimage;
		mLoginEntity.carid = userInfoRs.carid;
		mLoginEntity.isonstealth = userInfoRs.isonstealth;
		mLoginEntity.stealthname = userInfoRs.stealthname;

		// 勋章
		mLoginEntity.medalmark = userInfoRs.medalmark;
		// 设置数据到下一个等级的数据
		mLoginEntity.nexttalent_value = userInfoRs.nexttalent_value;
		mLoginEntity.nextriches_value = userInfoRs.nextriches_value;
		mLoginEntity.nextexperience_value = userInfoRs.nextexperience_value;

		// 原有数据继承
		mLoginEntity.prettycode = userInfoRs.prettycode;
		mLoginEntity.roomname = userInfoRs.roomname;
		mLoginEntity.roomricheslevel = userInfoRs.roomricheslevel;
		mLoginEntity.roomtalentlevel = userInfoRs.roomtalentlevel;
		mLoginEntity.roomheadiconurl = userInfoRs.roomheadiconurl;
		mLoginEntity.roomrole = userInfoRs.roomrole;

		// 生日
		mLoginEntity.ischeckbday = userInfoRs.ischeckbday;
		mLoginEntity.randombday = userInfoRs.randombday;
		return mLoginEntity;
	}

	/**
	 * @param userInfoRs
	 * @param my_id
	 * @return FriendInfoEntity
	 */
	public FriendInfoEntity friendInfoTransform(UserInfoRsEntity userInfoRs,
			String my_id) {
		// Builds a friend row owned by my_id. The friend's identity comes from the response.
		FriendInfoEntity mFriendInfoEntity = new FriendInfoEntity();
		mFriendInfoEntity.address = userInfoRs.address;
		mFriendInfoEntity.age = userInfoRs.age;
		mFriendInfoEntity.getgift = userInfoRs.getgift;
		mFriendInfoEntity.role = userInfoRs.role;
		mFriendInfoEntity.roomid = userInfoRs.roomid;
		mFriendInfoEntity.roomisonline = userInfoRs.roomisonline;
		mFriendInfoEntity.roomVedioLink = userInfoRs.roomVedioLink;
		mFriendInfoEntity.sex = userInfoRs.sex;
		mFriendInfoEntity.useralbumrq = userInfoRs.useralbumrq;
		mFriendInfoEntity.userid = userInfoRs.userid;
		mFriendInfoEntity.headiconurl = userInfoRs.headiconurl;
		mFriendInfoEntity.username = userInfoRs.username;
		mFriendInfoEntity.talentlevel = userInfoRs.talentlevel;
		mFriendInfoEntity.richeslevel = userInfoRs.richeslevel;
		mFriendInfoEntity.richlever = userInfoRs.richlever;
		// my_id marks which logged-in account owns this row, and friend_id repeats
		// userInfoRs.userid, so userid and friend_id hold the same value.
		mFriendInfoEntity.my_id = my_id;
		mFriendInfoEntity.friend_id = userInfoRs.userid;
		mFriendInfoEntity.consumeGold = userInfoRs.consumeGold;
		mFriendInfoEntity.consumeIntegral = userInfoRs.consumeIntegral;
		mFriendInfoEntity.nextRiches = userInfoRs.nextRiches;
		mFriendInfoEntity.nextRicheslevel = userInfoRs.nextRicheslevel;
		mFriendInfoEntity.nextTalent = userInfoRs.nextTalent;
		mFriendInfoEntity.nextTalentlevel = userInfoRs.nextTalentlevel;
		mFriendInfoEntity.experiencelevel = userInfoRs.experiencelevel;
		mFriendInfoEntity.nextexperience = userInfoRs.nextexperience;
		mFriendInfoEntity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		mFriendInfoEntity.currentexperience = userInfoRs.currentexperience;
		mFriendInfoEntity.attentioncount = userInfoRs.attentioncount;
		mFriendInfoEntity.fanscount = userInfoRs.fanscount;
		mFriendInfoEntity.groupid = userInfoRs.groupid;
		mFriendInfoEntity.aglevel = userInfoRs.aglevel;
		mFriendInfoEntity.agname = userInfoRs.agname;
		mFriendInfoEntity.agvalue = userInfoRs.agvalue;
		mFriendInfoEntity.examinecount = userInfoRs.examinecount;
		mFriendInfoEntity.mypositon = userInfoRs.mypositon;
		mFriendInfoEntity.mypositonname = userInfoRs.mypositonname;
		mFriendInfoEntity.isreceive = userInfoRs.isreceive;
		mFriendInfoEntity.agtype = userInfoRs.agtype;
		mFriendInfoEntity.agshortname = userInfoRs.agshortname;
		mFriendInfoEntity.agheadiconurl = userInfoRs.agheadiconurl;
		mFriendInfoEntity.agtotalvalue = userInfoRs.agtotalvalue;
		mFriendInfoEntity.rankmark = userInfoRs.rankmark;

		// 座驾
		mFriendInfoEntity.cargrowvalue = userInfoRs.cargrowvalue;
		mFriendInfoEntity.carname = userInfoRs.carname;
		mFriendInfoEntity.carimage = userInfoRs.carimage;
		mFriendInfoEntity.carid = userInfoRs.carid;

		// 勋章
		mFriendInfoEntity.medalmark = userInfoRs.medalmark;

		// 设置实力值到下一个等级
		mFriendInfoEntity.nexttalent_value = userInfoRs.nexttalent_value;
		mFriendInfoEntity.nextriches_value = userInfoRs.nextriches_value;
		mFriendInfoEntity.nextexperience_value = userInfoRs.nextexperience_value;

		mFriendInfoEntity.prettycode = userInfoRs.prettycode;
		mFriendInfoEntity.roomname = userInfoRs.roomname;
		mFriendInfoEntity.roomricheslevel = userInfoRs.roomricheslevel;
		mFriendInfoEntity.roomtalentlevel = userInfoRs.roomtalentlevel;
		mFriendInfoEntity.roomheadiconurl = userInfoRs.roomheadiconurl;
		mFriendInfoEntity.roomrole = userInfoRs.roomrole;
		return mFriendInfoEntity;
	}

	/**
	 * @param chatroomRsEntity
	 * @param my_id
	 * @return FriendInfoEntity
	 */
	public FriendInfoEntity friendInfoTransform(
			ChatroomRsEntity chatroomRsEntity, String my_id) {
		// Only the fields a chat-room record carries are filled; age, sex, levels progress, car
		// and medal fields stay at the entity's defaults.
		FriendInfoEntity mFriendInfoEntity = new FriendInfoEntity();
		// The mapping reverses the one in friendinfo2ChatroomRsTransform: useridentity goes to
		// role and userimage to headiconurl.
		mFriendInfoEntity.role = chatroomRsEntity.useridentity;
		mFriendInfoEntity.roomid = chatroomRsEntity.roomid;
		mFriendInfoEntity.roomisonline = chatroomRsEntity.roomisonline;
		mFriendInfoEntity.roomVedioLink = chatroomRsEntity.roomVedioLink;
		mFriendInfoEntity.userid = chatroomRsEntity.userid;
		mFriendInfoEntity.headiconurl = chatroomRsEntity.userimage;
		mFriendInfoEntity.username = chatroomRsEntity.username;
		mFriendInfoEntity.talentlevel = chatroomRsEntity.usertalentlevel;
		// The wealth level goes into both richeslevel and richlever, because the chat-room record
		// has only one wealth field.
		mFriendInfoEntity.richeslevel = chatroomRsEntity.userwealthlever;
		mFriendInfoEntity.richlever = chatroomRsEntity.userwealthlever;
		mFriendInfoEntity.my_id = my_id;
		mFriendInfoEntity.friend_id = chatroomRsEntity.userid;
		return mFriendInfoEntity;
	}

	/**
	 * @param userInfoRs
	 * @return UserInfoRsEntity
	 */
	public UserInfoRsEntity userInfoRsTransform(FriendInfoEntity userInfoRs) {
		// Reverses friendInfoTransform so a stored friend can be shown as a user-info response.
		// my_id, friend_id and the room name, level, icon and role fields are not copied.
		UserInfoRsEntity mUserInfoRsEntity = new UserInfoRsEntity();
		mUserInfoRsEntity.address = userInfoRs.address;
		mUserInfoRsEntity.age = userInfoRs.age;
		mUserInfoRsEntity.getgift = userInfoRs.getgift;
		mUserInfoRsEntity.role = userInfoRs.role;
		mUserInfoRsEntity.roomid = userInfoRs.roomid;
		mUserInfoRsEntity.roomisonline = userInfoRs.roomisonline;
		mUserInfoRsEntity.roomVedioLink = userInfoRs.roomVedioLink;
		mUserInfoRsEntity.sex = userInfoRs.sex;
		mUserInfoRsEntity.useralbumrq = userInfoRs.useralbumrq;
		mUserInfoRsEntity.userid = userInfoRs.userid;
		mUserInfoRsEntity.headiconurl = userInfoRs.headiconurl;
		mUserInfoRsEntity.username = userInfoRs.username;
		mUserInfoRsEntity.talentlevel = userInfoRs.talentlevel;
		mUserInfoRsEntity.richeslevel = userInfoRs.richeslevel;
		mUserInfoRsEntity.richlever = userInfoRs.richlever;

		mUserInfoRsEntity.consumeGold = userInfoRs.consumeGold;
		mUserInfoRsEntity.consumeIntegral = userInfoRs.consumeIntegral;
		mUserInfoRsEntity.nextRiches = userInfoRs.nextRiches;
		mUserInfoRsEntity.nextRicheslevel = userInfoRs.nextRicheslevel;
		mUserInfoRsEntity.nextTalent = userInfoRs.nextTalent;
		mUserInfoRsEntity.nextTalentlevel = userInfoRs.nextTalentlevel;
		mUserInfoRsEntity.experiencelevel = userInfoRs.experiencelevel;

		mUserInfoRsEntity.currentexperience = userInfoRs.currentexperience;
		mUserInfoRsEntity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		mUserInfoRsEntity.nextexperience = userInfoRs.nextexperience;
		mUserInfoRsEntity.currentexperience = userInfoRs.currentexperience;

		mUserInfoRsEntity.attentioncount = userInfoRs.attentioncount;
		mUserInfoRsEntity.fanscount = userInfoRs.fanscount;
		mUserInfoRsEntity.groupid = userInfoRs.groupid;
		mUserInfoRsEntity.aglevel = userInfoRs.aglevel;
		mUserInfoRsEntity.agname = userInfoRs.agname;
		mUserInfoRsEntity.agvalue = userInfoRs.agvalue;
		mUserInfoRsEntity.examinecount = userInfoRs.examinecount;

		mUserInfoRsEntity.mypositon = userInfoRs.mypositon;
		mUserInfoRsEntity.mypositonname = userInfoRs.mypositonname;
		mUserInfoRsEntity.isreceive = userInfoRs.isreceive;
		mUserInfoRsEntity.agtype = userInfoRs.agtype;
		mUserInfoRsEntity.agshortname = userInfoRs.agshortname;
		mUserInfoRsEntity.agheadiconurl = userInfoRs.agheadiconurl;
		mUserInfoRsEntity.agtotalvalue = userInfoRs.agtotalvalue;
		mUserInfoRsEntity.rankmark = userInfoRs.rankmark;

		// 座驾
		mUserInfoRsEntity.cargrowvalue = userInfoRs.cargrowvalue;
		mUserInfoRsEntity.carname = userInfoRs.carname;
		mUserInfoRsEntity.carimage = userInfoRs.carimage;
		mUserInfoRsEntity.carid = userInfoRs.carid;

		// 勋章
		mUserInfoRsEntity.medalmark = userInfoRs.medalmark;
		// 设置实力到下一个等级的数据
		mUserInfoRsEntity.nexttalent_value = userInfoRs.nexttalent_value;
		mUserInfoRsEntity.nextriches_value = userInfoRs.nextriches_value;
		mUserInfoRsEntity.nextexperience_value = userInfoRs.nextexperience_value;

		mUserInfoRsEntity.prettycode = userInfoRs.prettycode;
		return mUserInfoRsEntity;
	}

	/**
	 * @param body
	 * @return ChatroomRsEntity
	 */
	public ChatroomRsEntity getChatroomRsEntity(String[] body) {
		// Reads a chat-room record by position from a split message. body[0] is skipped and
		// indexes 1 to 15 are read, so the array needs at least 16 elements or an
		// ArrayIndexOutOfBoundsException is thrown. roomisonline is at 4 and roomVedioLink at 3,
		// which is the reverse of the order in which the fields are declared.
		ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
		mChatroomRsEntity.roomid = body[1];
		mChatroomRsEntity.roomimage = body[2];
		mChatroomRsEntity.roomVedioLink = body[3];
		mChatroomRsEntity.roomisonline = body[4];
		mChatroomRsEntity.userid = body[5];
		mChatroomRsEntity.username = body[6];
		mChatroomRsEntity.usertalentlevel = body[7];
		mChatroomRsEntity.userwealthlever = body[8];
		mChatroomRsEntity.userpopular = body[9];
		mChatroomRsEntity.useralbums = body[10];
		mChatroomRsEntity.useronlinetime = body[11];
		mChatroomRsEntity.userimage = body[12];
		mChatroomRsEntity.count = body[13];
		mChatroomRsEntity.useridentity = body[14];
		mChatroomRsEntity.address = body[15];
		return mChatroomRsEntity;
	}

	/**
	 * @param userInfoRs
	 * @param uid
	 * @param pwd
	 * @param islogin
	 * @return AccountManageEntity
	 */
	public static AccountManageEntity getAccountManageEntity(
			UserInfoRsEntity userInfoRs, String uid, String pwd, String islogin) {
		// Static, so it can be called without getInstance. uid and pwd come from the caller, and
		// islogin is stored as the string it was given.
		AccountManageEntity mAccountManageEntity = new AccountManageEntity();
		mAccountManageEntity.userid = uid;
		mAccountManageEntity.password = pwd;
		mAccountManageEntity.username = userInfoRs.username;
		mAccountManageEntity.talentlevel = userInfoRs.talentlevel;
		mAccountManageEntity.richeslevel = userInfoRs.richeslevel;
		mAccountManageEntity.role = userInfoRs.role;
		mAccountManageEntity.headiconurl = userInfoRs.headiconurl;
		mAccountManageEntity.groupid = userInfoRs.groupid;
		mAccountManageEntity.aglevel = userInfoRs.aglevel;
		mAccountManageEntity.agname = userInfoRs.agname;
		mAccountManageEntity.agtype = userInfoRs.agtype;
		mAccountManageEntity.agshortname = userInfoRs.agshortname;
		mAccountManageEntity.islogin = islogin;
		return mAccountManageEntity;
	}

	/**
	 * 检测网络是否开启
	 */
	public boolean isNetwork(Context ctx) {
		// Returns true as soon as any network reported by ConnectivityManager is connected. If the
		// manager or its list is null, or nothing is connected, the result is false.
		boolean mIsNetwork = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo[] = null;
		if (mConnectivityManager != null) {
			mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].isConnected()) {
						mIsNetwork = true;
						break;
					}
				}
			}
		}
		return mIsNetwork;
	}

	/**
	 * 获取年龄
	 */
	public int getAge(Date birthDay) {
		// Whole years between birthDay and now. Any exception, including the negative age that a
		// birthday after today produces, gives 0.
		int age = 0;
		try {
			Calendar cal = Calendar.getInstance();

			if (cal.before(birthDay)) {
				throw new IllegalArgumentException(
						"The birthDay is before Now.It's unbelievable!");
			}
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH);
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			cal.setTime(birthDay);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH);
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			// The year difference is cut by one when this year's birthday has not yet come. For
			// example, with a 30-year gap, a birthday on the 20th and today the 10th of the same
			// month, age is 30 - 1 = 29. With today the 20th it stays 30, and with a later birth
			// month it is also 29.
			age = yearNow - yearBirth;
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth) {
						age--;
					}
				} else {
					age--;
				}
			}
			// A negative age sends control to the catch block, which is what turns it into 0.
			if (age < 0) {
				throw new Exception();
			}
		} catch (Exception e) {
			age = 0;
		}
		return age;
	}

	/**
	 * @param time
	 * @return String
	 */
	public String getDayTime(Object time) {
		// DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds. Any other
		// type throws IllegalArgumentException.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return mSimpleDateFormat.format(time);
	}

	/**
	 * 格式化系统时间
	 */
	public String getSystemMessageTime(Object time) {
		// The parentheses are literal text in the pattern, so the output is wrapped in them, for
		// example "(09:05:03)".
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"(HH:mm:ss)");
		return mSimpleDateFormat.format(time);
	}
	public String getMsgTime(Object time) {
		// Full date and time in the default time zone, and the same pattern that getDayDifferent
		// parses.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return mSimpleDateFormat.format(time);
	}

	@SuppressWarnings("resource")
	public static String getDateStr(long millis) {
		// Static, with no formatter reused across calls.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		// %1$ refers every part to the one calendar argument, and tm and td are zero-padded. A
		// calendar on the 7th day of month 3 prints "...03月07日".
		String data = ft.format("%1$tY年%1$tm月%1$td日", mCalendar).toString();
		return data;
	}

	public static Date StrToDate(String str) {

		// Parses a yyyy-MM-dd string to local midnight of that day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a ParseException the stack trace is printed and null is returned, so callers must
		// handle null.
		return date;
	}

	// 求两个日期相差多少天
	public long getDayDifferent(String saveDay) {
		// Whole days from saveDay, given as yyyy-MM-dd HH:mm:ss, up to now. Any failure, such as a
		// bad format, leaves 0.
		long mDays = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting the current time and parsing it back drops the milliseconds, so both
			// values are on whole seconds.
			Date nowDays = df.parse(df.format(new Date()));
			Date saveDays = df.parse(saveDay);
			// Integer division truncates toward zero. A gap of 47 hours gives 1, and a saveDay in
			// the future gives 0 or a negative count.
			mDays = (nowDays.getTime() - saveDays.getTime()) / (1000 * 60 * 60 * 24);

		} catch (Exception e) {

		}
		return mDays;
	}

	/**
	 * 特殊字符检测
	 * 
	 * @param nickname
	 * @return
	 */
	public boolean isSpecialCharacters(String nickname) {
		// Null or empty text is never flagged. Otherwise the loop stops at the first entry of
		// specialChar found anywhere in the nickname.
		boolean isSpecialCh = false;
		if (!TextUtils.isEmpty(nickname)) {
			for (int i = 0; i < specialChar.length; i++) {
				if (nickname.contains(specialChar[i])) {
					isSpecialCh = true;
					break;
				}
			}
		}
		return isSpecialCh;
	}

	/**
	 * 特殊字符过滤
	 * 
	 * @param reslut
	 * @return
	 */
	public String getFilterSpecialCharacters(String reslut) {
		if (!TextUtils.isEmpty(reslut)) {
			// A character class, so each listed character is removed on its own. The class is
			// wider than specialChar: it also covers characters such as +, =, / and 【】, while
			// spaces and letters are kept.
			String regEx = "[¥≈`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			// Removal runs before trim, so " 你好! " becomes "你好". Null or empty input is returned
			// unchanged.
			reslut = p.matcher(reslut).replaceAll("").trim();
		}
		return reslut;
	}

	public long getTime(String time) {
		// Minutes between a millisecond timestamp string and now, truncated. For a timestamp
		// 180000 ms ago the result is 3. Text that is not a number prints a trace and gives 0.
		long template = 0;
		try {
			Long longTime = Long.parseLong(time);
			Long currentTime = new Date().getTime();
			// A timestamp in the future gives zero or a negative count.
			template = (currentTime - longTime) / (60 * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return template;
	}

	/**
	 * 
	 * @param chattime
	 * @return
	 */
	public String checkAddTime(String chattime) {
		// "00:00" is returned for empty input and for any parse failure.
		String mChattime = "00:00";
		try {
			if (!TextUtils.isEmpty(chattime)) {
				Date oldDate = new Date(Long.parseLong(chattime));
				Date newDate = new Date(System.currentTimeMillis());
				// -1 means the timestamp falls on or after today's midnight, including future
				// times, so it shows as HH:mm. Yesterday and earlier both show as MM月dd日.
				if (isYeaterday(oldDate, newDate) == -1) {
					mChattime = new SimpleDateFormat("HH:mm").format(oldDate);
				} else {
					mChattime = new SimpleDateFormat("MM月dd日").format(oldDate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mChattime;
	}

	/**
	 * -1 老时间在新时间当天零点或之后; 0 老时间在新时间的昨天; 1 老时间早于昨天
	 * 
	 * @param oldTime
	 * @param newTime
	 * @return
	 */
	public int isYeaterday(Date oldTime, Date newTime) {
		// With a null newTime, today's date at the time of the call is used.
		Date today = new Date();
		int mIsYeterday = 0;
		if (newTime != null) {
			today = newTime;
		}
		// Formatting and then parsing with a date-only pattern moves the reference time back to
		// local midnight of its day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(today);
		Date todayMidnight = null;
		try {
			todayMidnight = format.parse(todayStr);
		} catch (ParseException e) {
			// If that round trip fails, 0 is returned, which means yesterday.
			return mIsYeterday;
		}

		// sinceOldTime is the midnight that starts newTime's day minus oldTime. Zero or less gives -1
		// (same day or later). More than 24 hours gives 1. Anything from just above zero up to exactly
		// 24 hours gives 0. Example: oldTime at 23:00 the day before gives sinceOldTime of one hour, so 0.
		// oldTime must not be null.
		long sinceOldTime = todayMidnight.getTime() - oldTime.getTime();
		long oneDay = (1000 * 60 * 60 * 24);
		if (sinceOldTime <= 0 || sinceOldTime > oneDay) {
			mIsYeterday = sinceOldTime <= 0 ? -1 : 1;
		}
		return mIsYeterday;
	}

	/**
	 * @param data
	 * @return
	 */
	public static String getStringFormat(Context mContext, String data) {
		// Unparsable or null input leaves mData at 0, so the original string is returned
		// unchanged, null included.
		double mData = 0;
		try {
			mData = Double.parseDouble(data);
		} catch (NumberFormatException e) {

		}
		// Values under 10000 come back as the caller's own string, with no rounding or
		// reformatting.
		if (mData < 10000) {
			return data;
		} else {
			// The value is divided by 10000 and shown with one decimal place before the unit taken
			// from resources. For example, "123456" becomes 12.3456 and is shown as "12.3", and
			// "10000" is shown as "1.0".
			DecimalFormat df2 = new DecimalFormat("###.0");
			mData = mData / 10000;
			return String.valueOf(df2.format(mData))
					+ mContext.getString(R.string.userinfo_res_myriad);
		}
	}

	/**
	 * 检测是否是link
	 * 
	 * @param uri
	 * @return
	 */
	public static boolean isNetURL(String uri) {
		Pattern pattern = Pattern
				.compile("http://(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*"); // 正则表达式
		Matcher matcher = pattern.matcher(uri); // 操作的字符串
		return matcher.find();
	}

	/**
	 * 字符全角转化为半角
	 * 
	 * @param input
	 * @return
	 */
	public static String QtoB(String input) {
		// Works on a copy of the characters and returns a new string, leaving input as it is.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Characters from U+FF01 to U+FF5E shift down by 65248 (0xFEE0) to ASCII 0x21 to
				// 0x7E. For example, U+FF21 (65313) becomes 65, which is 'A'. U+FF00 and U+FF5F
				// fall outside the strict bounds and are kept.
				c[i] -= 65248;
			}
		}
		return new String(c);
	}

	/**
	 * 退出登录
	 */
	public void exitLogin() {
		// 清空数据
		clearDB(true);
		// 关闭XMPP
		disConnectXMPP();
	}
	/**
	 * 清空数据库
	 * @param isDAccount false 不清除当前登录账号 true 清除当前登录账号
	 */
	public void clearDB(boolean isDAccount){
		// Each service is created for this call only and empties its whole store: logins, friends,
		// chat records, then optionally accounts, and finally messages.
		LoginService loginService = new LoginService();
		loginService.deleteAll();

		FriendInfoService friendInfoService = new FriendInfoService();
		friendInfoService.deleteAll();

		ChatRecordService chatRecordService = new ChatRecordService();
		chatRecordService.deleteAll();

		// Only a full logout passes true. The saved account list is kept otherwise.
		if (isDAccount) {
			// 清空当前账号，当注销登录时启用
			AccountManageService mAccountManageService = new AccountManageService();
			mAccountManageService.deleteAll();
		}

		MessageService mMessageService = new MessageService();
		mMessageService.deleteAll();
	}
	/**
	 * 断开XMPP连接
	 */
	public void disConnectXMPP() {
		// If no connection exists, nothing is done. getConnection is called a second time to
		// disconnect.
		if (XmppManager.getInstance().getConnection() != null) {
			XmppManager.getInstance().getConnection().disconnect();
		}
	}

	/**
	 * 退出应用
	 */
	public static void exitApp(Activity activity) {
		// The home intent is started first so the launcher comes to the front before the process
		// ends.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// Killing the current process ends the app at once, so code after a call to exitApp does
		// not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
