package com.pritero.showvideo.function.logic;

/**
 * Every method here is static native and bound through JNI by package, class and method name, so
 * renaming any of them breaks the link and the call throws UnsatisfiedLinkError, unless the
 * library registers its natives itself. All arguments, including counts, amounts and flags, are
 * Strings, so swapped arguments still compile; keep the parameter order these declarations show.
 */
public class VideoJNIUtil {
	static {
		// Runs once, when the class is first initialized; on Android this loads libyouyi_video.so.
		// If loading fails, class initialization fails and every later use of the class throws.
		System.loadLibrary("youyi_video");
	}

	/**
	 * 获得支付宝支付参数
	 * 
	 * @param userid
	 * @param account
	 * @param paytype
	 * @return
	 */
	public static native String getOrderPayInfo(String userid, String account,String paytype);
	/**
	 * 获取金币充值列表
	 * 
	 * @param userid
	 * @param account
	 * @param paytype
	 * @return
	 */
	public static native String getOrderPayDataInfo(String userid, String account, String paytype,String m);
	/**
	 * 获得注册信息
	 * 
	 * @param userid
	 * @param alias
	 * @param sex
	 * @param head_img
	 * @param borthday
	 * @param area
	 * @return
	 */

	public static native String getRegInfo(String userid, String alias, String sex, String head_img, String borthday,
			String area);


	/**
	 * 获得房间数据
	 * 
	 * @return
	 */
	public static native String getRoomListInfo(String m, String user, String pwd);

	/**
	 * 获得用户信息
	 */
	public static native String getUserInfo(String user, String pwd);

	/**
	 * 获得送普通礼物数据
	 */

	public static native String getCommomGoodInfo(String fromuserid, String server_id, String to_userid, String roomid, String goodid,
                                                  String goodcount, String costername);

	/**
	 * Takes the same seven parameters, in the same order, as getCommomGoodInfo.
	 */
	public static native String getLucklyGoodInfo(String fromuserid, String server_id, String to_userid, String roomid, String goodid,
                                                  String goodcount, String costername);
	/**
	 * count is passed as text, like every other numeric argument here.
	 */
	public static native String getSendNewPopularLove(String userid, String toUserId, String roomid, String count);

	/**
	 * Nine String parameters. m comes last, as in getOrderPayDataInfo and getUnionPayRq.
	 */
	public static native String getShenZhouFuOrderPayDataInfo(String userid, String paytype, String paypwd,
			String phone_type, String pay_name, String ccard_no, String ccard_pwd, String account, String m);

	/**
	 * 根据房间id和用户id获取,用户是否可以进入该房间
	 * 
	 * @param userid用户id
	 * @param server_id房间id
	 * @return
	 */
	public static native String getIsEnterChatroom(String userid, String server_id);

	/**
	 * 禁言和踢人的权限
	 * 
	 * @param to_userId被禁言对象
	 * @param ban被禁言的状态(禁止发言为1,解除禁言为0,得到信息时ban的值要取反,否则就变成解除禁言)
	 * @param type禁言的类型，1为禁言，2为踢人，3为解除禁言
	 * @param time格式(2014-11-11
	 *            12:00:000),禁言的时间，如果为空则不改变封号前的状态，如果大于0则用时间戳(服务器时间)加上time成为新的ban_time
	 * @return
	 */
	public static native String getIsKickBanChat(String to_userId, String ban,String type,String time);

	/**
	 * 添加聊天黑名单
	 * 
	 * @param to_userId被添加到黑名单的用户id
	 * @param isadd(0
	 *            10进制)1表示将to_userid加入到黑名单，0表示从黑名单中移去该用户
	 * @return
	 */
	public static native String getAddChatBlack(String to_userId, String isadd,String type);

	
	/**
	 * 获聊天黑名单
	 * 
	 * @return
	 */
	public static native String getChatBlackList(String to_userId,String timestamp);
	
	/**
	 * 送人气爱心全部获取新的数据接口
	 */
	public static native String getSendPopularLoveThree(String fromuserid, String serverId, String tuserId, String roomId,
                                                        String heartType, String heartCount);
	/**
	 *设置获取系统公告的接口,登陆时候用到
	 */
	public static native String getSystemNotice(String language, String uuid, String device, String appid);
	
	/**
	 * 银联支付宝方法
	 */
	public static native String getSystemYinYuan(String jsonPay);

	/**
	 * 有益支付
	 */
	public static native String getSystemYouYi(String jsonPay);
	/**
	 * 获取私人信息列表
	 */
   public static native String getFriendListRq(String user, String pwd, String timestamp, String ismale);
   /**
    * 获取兑换商品列表
    */
   public static native String getIntegralDiscountRq(String userid, String discounttype, String timestamp);

   /**
    * 兑换商品
    */
   public static native String getIntegralExchangeRq(String userid, String discount_id, String phone, String datetime);
   
   /**
    * 贡献值返回给服务器的接口
    */
   public static native String getDevoteListRq(String userid, String to_userid, String type, String serverId, String devote);
   
   /**
    * 银联返回的数据接口
    */
   public static native String getUnionPayRq(String userid, String unionpaytype, String paytype,String account,String m);
   /** 
    * 检查手机号
    * @param msgcode
    * @param mphone
    * @param type
    * @param alias
    * @param pwd
    * @param ios
    * @return
    */
   public static native String getCheckPhone(String msgcode, String mphone, String type, String alias,String pwd, String ios);
   
   /**
    * 获取验证码
    * @param msgcode
    * @param mphone
    * @param type
    * @param alias
    * @param pwd
    * @param ios
    * @return
    */
   public static native String getSmsCode(String msgcode, String mphone, String type, String alias,String pwd, String ios);

   /**
    * 修改密码
    * @param userid
    * @param chkcode
    * @param oldpwd
    * @param newpwd
    * @param msgtype
    * @param mphone
    * @return
    */
   public static native String resetPassWord(String userid, String chkcode, String oldpwd, String newpwd, String msgtype,String mphone);
   
   
   /**
    * 验证登录
    * @param userid
    * @param code
    * @param lt03
    * @param playnum
    * @param coin
    * @param vipLevel
    * @param agid_id
    * @param access_token
    * @return
    */
   public static native String validateLoginRq(String userid, String code, String lt03, String playnum,String coin, String vipLevel, String agid_id,String access_token);



   /**
    * pwd is the last parameter here, while most methods in this class take the password second.
    */
   public static native String gameCoinChange(String fromUserId, String serverId, String toUserId, String paymentType,String ioType, String pwd);
   
   /**
    * Same parameter list as getKeyWords; only the method name selects which native entry point
    * runs.
    */
   public static native String validateSendBroadcast(String userid, String password, String message, String distype,String access_token);
   
   /**
    * Same parameter list as validateSendBroadcast.
    */
   public static native String getKeyWords(String userid, String password, String message, String distype,String access_token);

   
   /**
    * 发送普通红包
    * @param userid
    * @param roomid
    * @param password
    * @param type
    * @param money
    * @param num
    * @return
    */
   public static native String sendRedEnvelope(String userid, String roomid, String password,String type, String money, String num);
   /**
    * 每日贡献值的获取
    */
   public static native String getNewDevoteList(String userid, String password, String timestamp, String ismale, String type,String filterDate);

   /**
    * password is fifth, after serverId, while sendRedEnvelope takes it third.
    */
   public static native String knockRedEnvelope(String userid, String packageid, String roomid, String serverId,String password, String type);
   
   /**
    * array is a single String, so the caller must encode any list into that one value.
    */
   public static native String dropEggGame(String userid, String game_id,String tuserId,String serverId, String type, String array);
   
   /**
    * 创建家族
    */
   public static native String createAG(String userid,String pwd,String type_id,String ag_name,String declaration,String logo,String verify_proportion);
   /**
    * 家族信息介绍
    */
   public static native String agInfo(String userid,String pwd,String ag_id,String self_id,String type);
   
   /**
    * 获得家族成员列表
    */
   public static native String agMemberList(String userid, String pwd, String ag_id, String type, String page_index,String page_size);
   
   /**
    * 解除家族
    */
   public static native String agDestroy(String userid,String pwd,String ag_id,String type,String withdraw_cashback,String lost_cashback);
   
   /**
    * 领取家族每日礼包  领取
    */
   
   public static native String getAgDailyRewardInfo(String userid,String pwd,String ag_id,String phone,String type);
   /**
    * 领取家族每日礼包  查询
    */
   public static native String getAgReward(String userid,String pwd,String ag_id,String ag_reward,String type);
   /**
    * 修改家族信息
    */
   public static native String modifyAgInfo(String userid,String pwd,String ag_id,String ag_info,String type);
   /**
    * 个人和家长间的转换
    */
   public static native String agHumanChange(String userid,String pwd,String ag_id,String ag_mem_id,String role_no,String action_code,String nickName);
   /**
    * 审核退出家族
    */
   public static native String agCheckMemberListRq(String userid,String pwd,String apply_type,String is_pass,String is_last,String timestamp);
   /**
    * Same first six parameters as applyAddAGRq, without the trailing type.
    */
   public static native String agChecking(String userid,String pwd,String ag_id,String ag_mem_id,String action_code,String subtitle);
   /**
    * 加入和创建家族
    */
   public static native String applyAddAGRq(String userid, String pwd, String ag_id, String ag_mem_id, String action_code,String subtitle,String type);
   
   /**
    * 家族通知未读信息
    */
   public static native String agUnfullRowListRq(String userid, String pwd,String nowtime,String ag_id,String ag_mem_id);
   
   /**
    * 第三方登陆
    */
   public static native String thirdPartyLoginRq(String openId,String access_token,String type,String gender);
   
   
   /**
    * 删除手机绑定
    */
   
   public static native String removePhoneBindingRq(String pwd,String userId,String openId,String accessToken);
   
   /**
    * 获取普通房间管理员
    */
   public static native String getRoomlListByTypeRq(String userid,String pwd,String room_id);
   
   /**
    * 购买守护
    */
   public static native String openGuardianRq(String user, String pwd, String guardType, String guardUserid, String roomId);
   /**
    * 取消守护
    */
   public static native String cancelGuardianRq(String pwd,String user,String userId,String roomId);

   /**
    * 查询守护者名单
    */
   public static native String selectGuardianListRq(String userid, String me, String enter, String view_me);

   
   /**
    * 查询可购买的汽车
    */
   public static native String getBuyCarListRq(String userid, String pwd, String timestamp, String sex);
   
   /**
    * 购买汽车
    */
   public static native String getBuyCarRq(String userid, String pwd,String carID, String regTime, String carPrice);
   
   /**
    * 查询已购买且未进入房间的汽车
    */
   public static native String getMyCarListRq(String userid, String pwd,String roomid, String myIsMale);
   
   /**
    * 查询房间内汽车列表
    */
   public static native String getRoomCarListRq(String userId, String roomId, String serverId, String timestamp);
   
   /**
    * 汽车进入房间
    */
   public static native String parkCarInRoomRq(String userid, String carid, String roomid, String action, String timestamp);

   /**
    * 获取家族列表
    * @param userId
    * @param pwd
    * @param agType
    * @param church_id
    * @param index
    * @return
    */
   public static native String getAGListByType(String userId, String pwd, String agType,String church_id,String index);
   
   /**
    * 查看今日消息
    * @param userId
    * @param pwd
    * @param timestamp
    * @param date
    * @return
    */
   public static native String getMessageList(String userId, String pwd, String timestamp,String date );
   
   /**
    * Unlike the other pay methods, this one takes addrIp and attach instead of paytype.
    */
   public static native String weixinPay(String userid, String account, String addrIp, String attach);
}
