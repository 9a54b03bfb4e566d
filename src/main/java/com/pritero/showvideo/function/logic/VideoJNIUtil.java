/*
 * Declares static native methods whose bodies live in a shared library loaded once when the class
 * initializes. Callers pass every request field, flags and amounts included, as a String and get
 * one String back. The class has no fields and no Java logic, so each declaration's parameter
 * count, order and types must match its native counterpart exactly. Because the static block runs
 * during class initialization, the library is always loaded before any of these methods can be
 * called.
 */
package com.pritero.showvideo.function.logic;

public class VideoJNIUtil {
	static {
		// System.loadLibrary maps the name to the platform's library file (lib<name>.so on
		// Android) and throws UnsatisfiedLinkError if it cannot be found; that failure aborts
		// class initialization, and any later use of the class then fails with
		// NoClassDefFoundError.
		System.loadLibrary("youyi_video");
	}

	/**
	 * Unlike most methods here, this one takes the target url and a separate ishttp value as
	 * arguments, so one native entry point serves more than one endpoint.
	 */
	public static native String requestUYITVMethod(String params,
			String alterKeyString, String url, String ishttp, String serKey);

	/**
	 * JNI binds each method by class, name and signature, so renaming a method, moving the class
	 * or changing its parameters here without the matching native change breaks the binding with
	 * UnsatisfiedLinkError.
	 */
	public native static String validateLoginRq(String params,
			String alterKeyString, String channelID, String version,
			String screen, String mobileInfo, String crashinfo, String checknet);

	public native static String validateSendBroadcast(String params,
			String alterKeyString, String userid, String memid, String message);

	public native static String getUserInfo(String params, String alterKeyString);

	/**
	 * Several methods, such as getAddChatBlack, getIsEnterChatroom and getOrderPayInfo, take
	 * alterKeyString first and a json string second instead of the params then alterKeyString
	 * order used by most others; the two orders are not interchangeable.
	 */
	public native static String getAddChatBlack(String alterKeyString,
			String json, String serKey);

	public native static String getChatBlackList(String alterKeyString,
			String json);

	public native static String thirdPartyLoginRq(String params,
			String alterKeyString, String thirdpartyId, String thirdpartyUserId);

	public native static String getCheckPhone(String params,
			String alterKeyString, String phone, String type, String userid,
			String channelID);

	public native static String getSmsCode(String params,
			String alterKeyString, String phone, String userid, String channelID, String type);

	public native static String resetPassWord(String params,
			String alterKeyString, String userid, String phone, String password, String vcode);

	public native static String getRegInfo(String params,
			String alterKeyString, String username, String password,
			String sex, String smscode);
	
	public native static String getMessageList(String params,
			String alterKeyString, String userid, String devoteMark);
	
	public native static String getRoomListInfo(String params,
			String alterKeyString, String isonlyfollowroom);
	

	public native static String getIsEnterChatroom(String alterKeyString,
			String json);

	/**
	 * Here UUID and WEBSITE come after json, while agHumanChange takes them before alterKeyString
	 * and getKeyWords takes WEBSITE before UUID; each call must follow its own declaration.
	 */
	public native static String gameCoinChange(String alterKeyString,
			String json, String UUID, String WEBSITE, String userid,
			String type);

	/**
	 * getSystemYouYi, getSystemThirdParty and getSystemYinYuan take only alterKeyString, so any
	 * other request data must be fixed on the native side.
	 */
	public native static String getSystemYouYi(String alterKeyString);

	public native static String getAgReward(String alterKeyString, String json,
			String userid, String prizeid, String serKey);

	public native static String getAgDailyRewardInfo(String alterKeyString,
			String json, String UUID, String WEBSITE, String userid);

	/**
	 * The ag-prefixed methods from here take url as their first argument, ahead of params and
	 * alterKeyString.
	 */
	public native static String agChecking(String url, String params,
			String alterKeyString, String userid, String memid, String agid);

	public native static String agMemberList(String url, String params,
			String alterKeyString, String userid, String devoteMark,
			String agListName);

	public native static String agDestroy(String url, String params,
			String alterKeyString, String agid, String userid,
			String memberId);

	public native static String agInfo(String url, String params,
			String alterKeyString, String userid, String agid);

	public native static String agHumanChange(String url, String params,
			String UUID, String WEBSITE, String alterKeyString, String userid,
			String type);

	public native static String getAGListByType(String url, String params,
			String alterKeyString, String userid, String devoteMark);

	public native static String modifyAgInfo(String url, String params,
			String alterKeyString, String json, String serKey);

	public native static String dropEggGame(String params,
			String alterKeyString, String json, String userid, String betMoney,
			String integral);

	public native static String createAG(String params, String alterKeyString,
			String json, String uuid, String regUserId, String prettycode,
			String categoryId);

	public native static String applyAddAGRq(String params,
			String alterKeyString, String json, String agId, String uuid,
			String regUserId, String prettycodeuserid);

	public native static String requestgGetIDGoodsInfo(String params,
			String alterKeyString, String json, String userid);

	public native static String requestJoinIDGoods(String params,
			String alterKeyString, String json, String userid);

	public native static String requestLastlotteryList(String params,
			String alterKeyString, String json, String lastlotteryGoodidsCount);

	public native static String requestGetDGiftList(String params,
			String alterKeyString, String json, String userid);

	public native static String getUnionPayRq(String params,
			String alterKeyString, String json, String system,
			String bankCardUserId);

	public native static String getOrderPayInfo(String alterKeyString,
			String json, String serKey);

	public native static String getOrderPayDataInfo(String params,
			String alterKeyString, String json, String userid);

	public native static String getShenZhouFuOrderPayDataInfo(String params,
			String alterKeyString, String webCode, String orderPrice,
			String authorCode, String tjUserName, String cardNum, String cardPass, String cardtype);

	public native static String getKeyWords(String url, String params,
			String alterKeyString, String WEBSITE, String UUID);

	public native static String getIsKickBanChat(String alterKeyString,
			String json, String userID, String type);

	/**
	 * getCommomGoodInfo and getLucklyGoodInfo have identical parameter lists of seven strings, so
	 * a call to one can be switched to the other without the compiler catching mismatched
	 * arguments.
	 */
	public native static String getCommomGoodInfo(String userid,
			String webserverurl, String roomtokenurl, String myinfo_order_tm,
			String myInfoId, String web_userid, String key_words);

	public native static String getLucklyGoodInfo(String userid,
			String webserverurl, String roomtokenurl, String myinfo_order_tm,
			String myInfoId, String web_userid, String key_words);

	public native static String sendRedEnvelope(String response,
			String alterKeyString, String tex, String userid, String money,
			String number);

	/**
	 * This method and weixinPay take neither params nor alterKeyString; every value they need is
	 * passed explicitly.
	 */
	public native static String knockRedEnvelope(String baseUrl,
			String secretKey, String guid, String serviceId, String receiver,
			String platformUserId);

	public native static String getSystemNotice(String url, String params,
			String alterKeyString, String userid);

	public native static String agUnfullRowListRq(String url, String params,
			String alterKeyString, String userid, String devoteMark);

	public native static String getFriendListRq(String url, String params,
			String alterKeyString, String userid);

	public native static String agCheckMemberListRq(String url, String params,
			String alterKeyString, String userid, String ordertype, String type);

	public native static String getSystemThirdParty(String alterKeyString);

	public native static String getSystemYinYuan(String alterKeyString);

	/**
	 * No method here is overloaded, so every name maps to exactly one native function.
	 */
	public native static String weixinPay(String url, String parttner,
			String dateTime, String payWay);

	public native static String getBuyCarRq(String url, String params,
			String alterKeyString, String userid, String premotionType);

	public native static String openGuardianRq(String url, String params,
			String alterKeyString, String name, String money);

	public native static String parkCarInRoomRq(String url, String params,
			String alterKeyString, String format, String carnum);

	public native static String selectGuardianListRq(String url,
			String params, String alterKeyString, String premotionid);

	public native static String getBuyCarListRq(String url, String params,
			String alterKeyString, String userid);

	public native static String cancelGuardianRq(String url, String params,
			String alterKeyString, String presmid);

	public native static String removePhoneBindingRq(String params,
			String alterKeyString, String json, String regUserId);

	public native static String requestGetRankingListByType(String url,
			String params, String alterKeyString, String type);

	public native static String requestSendBalloon(String url, String params,
			String alterKeyString, String words);

	public native static String getSendNewPopularLove(String params,
			String alterKeyString, String receive_gid, String senderid);

	public native static String getSendPopularLoveThree(String url,
			String params, String alterKeyString, String words, String floor,
			String giftid);

	public native static String getDevoteListRq(String url, String params,
			String alterKeyString, String userid, String devoteMark);

	public native static String getNewDevoteList(String url, String params,
			String alterKeyString, String userid, String devoteMark,
			String itype);

	/**
	 * getRoomAGListRq takes a prettycode, the same kind of value that createAG receives alongside
	 * uuid and regUserId.
	 */
	public native static String getRoomAGListRq(String url, String params,
			String alterKeyString, String prettycode);
	public native static String getRoomlListByTypeRq(String url, String params,
			String alterKeyString);

	public native static String getIntegralDiscountRq(String url,
			String params, String alterKeyString);

	public native static String getIntegralExchangeRq(String params,
			String alterKeyString, String json, String userid);

	public native static String getMyCarListRq(String params,
			String alterKeyString, String json, String userid);

	public native static String getRoomCarListRq(String params,
			String alterKeyString, String json, String userid);

	public native static String getOccRoomListRq(String url, String params,
			String alterKeyString, String userid);

	public native static String requestSendGiftByType(String url,
			String params, String alterKeyString, String userid);

	/**
	 * Some declarations are written on a single line and others wrap; the layout has no effect on
	 * the native binding.
	 */
	public native static String requestThisJRecordList(String params, String alterKeyString, String userid, String ventation2);

	public native static String requestGetIDGoodsList(String params,
			String alterKeyString, String userid, String lastlotteryUrl);

	public native static String requestMStealthname(String params,
			String alterKeyString, String userid, String midtext);

	public native static String requestStealthswitch(String params,
			String alterKeyString, String userid, String videoVideoordianToken);

	public native static String requestMyIDCodeList(String params, String alterKeyString, String userid, String whiles);

	public native static String requestGetRoomDevoteList(String params,
			String alterKeyString, String userid, String room_weburl);

	public native static String requestGetRoomTGInfo(String params,
			String alterKeyString, String userid, String room_weburl);

	/**
	 * requestGetRoomGuardianList adds page_size after room_weburl; its sibling room methods above
	 * end at room_weburl.
	 */
	public native static String requestGetRoomGuardianList(String params,
			String alterKeyString, String userid, String room_weburl,
			String page_size);
}
