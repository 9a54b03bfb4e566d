/*
 * Holds the app's shared constants as static fields: message and request codes, string keys,
 * separators, chat room type codes and page addresses. Fields declared without final can be
 * reassigned at runtime, and any code reading them sees the change.
 */
package com.pritero.showvideo.util;

/**
 * 存放程序中的常量
 * 
 */

public class ConstantUtil {
	/**
	 * Message kinds 1 to 4; they share values with the request codes below, so the two sets must
	 * not be mixed in one switch.
	 */
	public static final int SEND_MSG_MY_TEXT = 1;
	public static final int SEND_MSG_MY_LOCATION = 2;
	public static final int SEND_MSG_ASK_LOCATION = 3;
	public static final int SEND_MSG_PIC = 4;
	/**
	 * Result codes 1 to 3 for photo capture, picking and cropping.
	 */
	public static final int CAMERA_WITH_DATA = 1;
	public static final int PHOTO_PICKED_WITH_DATA = 2;
	public static final int PHOTO_CUT_DATA = 3;
	/**
	 * Fixed strings passed to close a progress dialog, either plainly or after success.
	 */
	public static final String PROGRESS_DIALOG_CLOSE = "CLOSE_DIALOG";
	public static final String PROGRESS_DIALOG_SUCCESS = "OK_CLOSE";
	/**
	 * Request codes 101 to 103; not final, so they can be changed at runtime.
	 */
	public static int KEY_GUARDIAN_REQUESTCODE = 101;
	public static int KEY_CANCELGUARDIAN_REQUESTCODE = 102;
	public static int KEY_GUARDIANSUCCESS_REQUESTCODE = 103;
	public static String KEY_CUSTOMSERVICE_ROOMID = "10000";
	/**
	 * Prefix text for matching web addresses; it covers only the plain http form.
	 */
	public static final String KEY_URL_PATTERN = "http://";
	/**
	 * String keys from here down are compared by exact value, so changing one breaks any place
	 * that reads data stored under the old key.
	 */
	public static final String KEY_PERSONMESSAGESHOW = "savepersionmessages";
	public static final String KEY_AGGROUP = "saveaggroup";
	public static final String KEY_SYSTEMNOTICE = "savesystemnotice";
	public static final String KEY_PERSONNOTICE = "savepersonnotice";
	public static final String KEY_TICHU_CHATROOM = "TICHUCHATROOM";
	public static final String KEY_CONSTELLATIONTYPE = "constellationtype";
	public static final String KEY_SELECTGUARDIAN_CONSTELLATION = "constellation";
	public static final String KEY_MESSAGESOUNDNOTICE = "KEY_MESSAGESOUNDNOTICE";
	public static final String KEY_GIFT_ISSENDBROADCAST = "giftissendbroadcast";
	public static String KEY_MYCAR = "MYCAR";
	public static final String BANCHATTIME = "BANCHATTIME";
	public static final String KEY_SENDBROADCAST_TIME = "sendbroadcasttime";
	public static final String KEY_ROOMGIFTSPECIAL = "roomgiftspecial";
	/**
	 * Two-character separator used to split joined text.
	 */
	public static final String KEY_SPLIT_PHONEIFNO = "##";
	public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
	public static final String CHECK_SATRT_LOGIN = "checkstartlogin";
	public static final String LOGIN_USERID = "login_userid";
	public static String LOCALMESSAGE = "localmessage";
	public static final String ISMEINTERFACE = "ismeinterface";
	public static final String DISPLAY_WIDTH = "displayWidth";
	public static final String DISPLAY_HEIGHT = "displayHeight";
	/**
	 * Matches the literal text code="307", with the inner quotes escaped.
	 */
	public static String KEY_KICKOUT_SERVER = "code=\"307\""; // code='307' 被踢
	/**
	 * Chat room type codes 100 to 103, one per list kind.
	 */
	public static final int CHATROOM_PUBLICCHAT_TYPE = 100;
	public static final int CHATROOM_PRIVATECHAT_TYPE = 101;
	public static final int CHATROOM_DEVOTELIST_TYPE = 102;
	public static final int CHATROOM_AUDIENCE_TYPE = 103;
	/**
	 * Marker strings for splitting or tagging text; each must stay unique, or splits on one will
	 * cut at another.
	 */
	public static final String SPLITEPARSE = "@userid";
	public static final String SPLIT_XX = "@xx";
	public static final String SPLIT_YY = "@yy";
	public static final String MEDALMARK = "-";
	public static final String TLEVELSPLIT = "@zz";
	public static final String SECONDLEVELSPLIT = "@@";
	/**
	 * Page addresses below are not final and can be replaced at runtime.
	 */
	public static String PAGE_RICHESURL = "http://pages.example/rich.html";
	public static String PAGE_TALENTURL = "http://pages.example/talent.html";
	public static String PAGE_EXPERIENCEURL = "http://pages.example/experience.html";
	public static String PAGE_AIR_ARMY = "http://pages.example/help/air_army.html";
	public static String PAGE_SEA_ARMY = "http://pages.example/help/navy_army.html";
	public static String PAGE_LAND_ARMY = "http://pages.example/help/land_army.html";
	public static String PAGE_HELP_FOR_USE = "http://pages.example/help/usinghelp.html";
	public static String PAGE_FORCE_VALUE = "http://pages.example/force_value.html";
	public static String PAGE_USERPROTOCOL = "http://pages.example/userprotocol.html";// 用户协议
	public static String PAGE_USERRANKING = "http://pages.example/ranking_userhelp.html";// 排行说明
	public static String PAGE_USERINDIANA = "http://pages.example/indiana_userhelp.html";// 夺宝说明
	public static final String BROADCAST_CHATROOM = "BROADCASTCHATROOM";
}
