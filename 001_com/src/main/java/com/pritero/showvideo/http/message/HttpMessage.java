/*
 * Runs one HTTP request to the backend on its own background thread and hands the outcome to a
 * caller's Handler. The constructor stores the handler, a request code and a request object, then
 * starts the thread. run calls sendQueryResult, which calls result. In result, a switch on the
 * code picks the endpoint, casts the request to its concrete type, sends its parameters by POST
 * (or uploads a bitmap for the two image codes) and parses the reply. The caller gets back a
 * Message whose what equals the request code, with a Bundle holding "result" and "isNetWork"; any
 * exception instead produces a Message that carries only isNetWork set to false.
 */
package com.pritero.showvideo.http.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
import com.pritero.showvideo.http.core.HttpConnectionUtil.HttpMethod;
import com.pritero.showvideo.http.entity.AGCheckMemberListRq;
import com.pritero.showvideo.http.entity.AGCheckMemberListRs;
import com.pritero.showvideo.http.entity.AGCheckingRq;
import com.pritero.showvideo.http.entity.AGCheckingRs;
import com.pritero.showvideo.http.entity.AGDestroyRq;
import com.pritero.showvideo.http.entity.AGDestroyRs;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.AGInfoRq;
import com.pritero.showvideo.http.entity.AGInfoRs;
import com.pritero.showvideo.http.entity.AGMemberListRq;
import com.pritero.showvideo.http.entity.AGMemberListRs;
import com.pritero.showvideo.http.entity.AGUnfullRowListRq;
import com.pritero.showvideo.http.entity.AGUnfullRowListRs;
import com.pritero.showvideo.http.entity.AddChatBlackRq;
import com.pritero.showvideo.http.entity.AddChatBlackRs;
import com.pritero.showvideo.http.entity.AddFriendRq;
import com.pritero.showvideo.http.entity.AddFriendRs;
import com.pritero.showvideo.http.entity.ApplyAddAGRq;
import com.pritero.showvideo.http.entity.ApplyAddAGRs;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.BindingEmailRq;
import com.pritero.showvideo.http.entity.BindingEmailRs;
import com.pritero.showvideo.http.entity.CancelFriendRq;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.CreateAGRq;
import com.pritero.showvideo.http.entity.CreateAGRs;
import com.pritero.showvideo.http.entity.DevoteListRq;
import com.pritero.showvideo.http.entity.DevoteListRs;
import com.pritero.showvideo.http.entity.DropEggGameRq;
import com.pritero.showvideo.http.entity.DropEggGameRs;
import com.pritero.showvideo.http.entity.FeedbackRq;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.entity.ForgetPasswordRq;
import com.pritero.showvideo.http.entity.ForgetPasswordRs;
import com.pritero.showvideo.http.entity.GameCoinChangeRq;
import com.pritero.showvideo.http.entity.GameCoinChangeRs;
import com.pritero.showvideo.http.entity.GetAGListByTypeRq;
import com.pritero.showvideo.http.entity.GetAGListByTypeRs;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRq;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRs;
import com.pritero.showvideo.http.entity.GetAgRewardRq;
import com.pritero.showvideo.http.entity.GetAgRewardRs;
import com.pritero.showvideo.http.entity.GetBuyCarListRq;
import com.pritero.showvideo.http.entity.GetBuyCarListRs;
import com.pritero.showvideo.http.entity.GetBuyCarRq;
import com.pritero.showvideo.http.entity.GetBuyCarRs;
import com.pritero.showvideo.http.entity.GetChatBlackListRq;
import com.pritero.showvideo.http.entity.GetChatBlackListRs;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.GetHonorListRq;
import com.pritero.showvideo.http.entity.GetHonorListRs;
import com.pritero.showvideo.http.entity.GetKeyWordsRq;
import com.pritero.showvideo.http.entity.GetKeyWordsRs;
import com.pritero.showvideo.http.entity.GetLatestMessageRq;
import com.pritero.showvideo.http.entity.GetLatestMessageRs;
import com.pritero.showvideo.http.entity.GetMessageListRq;
import com.pritero.showvideo.http.entity.GetMessageListRs;
import com.pritero.showvideo.http.entity.GetMyCarListRq;
import com.pritero.showvideo.http.entity.GetMyCarListRs;
import com.pritero.showvideo.http.entity.GetNewDevoteListRq;
import com.pritero.showvideo.http.entity.GetNewDevoteListRs;
import com.pritero.showvideo.http.entity.GetRankingListRq;
import com.pritero.showvideo.http.entity.GetReceiveGiftRq;
import com.pritero.showvideo.http.entity.GetReceiveGiftRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.entity.GiftStockListRq;
import com.pritero.showvideo.http.entity.GiftStockListRs;
import com.pritero.showvideo.http.entity.IntegralDiscountRq;
import com.pritero.showvideo.http.entity.IntegralDiscountRs;
import com.pritero.showvideo.http.entity.IntegralExchangeRq;
import com.pritero.showvideo.http.entity.IntegralExchangeRs;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.http.entity.IsKickBanChatRq;
import com.pritero.showvideo.http.entity.IsKickBanChatRs;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRs;
import com.pritero.showvideo.http.entity.ModifyAgInfoRq;
import com.pritero.showvideo.http.entity.ModifyAgInfoRs;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRq;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewDropEggGameRq;
import com.pritero.showvideo.http.entity.NewDropEggGameRs;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.ParkCarInRoomRq;
import com.pritero.showvideo.http.entity.ParkCarInRoomRs;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.RemovePhoneBindingRq;
import com.pritero.showvideo.http.entity.RemovePhoneBindingRs;
import com.pritero.showvideo.http.entity.RequestFriendListRq;
import com.pritero.showvideo.http.entity.ResetPassWordRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRs;
import com.pritero.showvideo.http.entity.SendCommonGoodRq;
import com.pritero.showvideo.http.entity.SendCommonGoodRs;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRq;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRs;
import com.pritero.showvideo.http.entity.SendPopularLoveRq;
import com.pritero.showvideo.http.entity.SendPopularLoveRs;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRq;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRs;
import com.pritero.showvideo.http.entity.SetHeadImgRq;
import com.pritero.showvideo.http.entity.SetHeadImgRs;
import com.pritero.showvideo.http.entity.SetPassRq;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.entity.ShenZhouFuOrderPayRq;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.entity.SystemNoticeRq;
import com.pritero.showvideo.http.entity.SystemNoticeRs;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRq;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRs;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.UpdateVersionRq;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.entity.UserInfoRq;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoUpdateRq;
import com.pritero.showvideo.http.entity.UserInfoUpdateRs;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRq;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRs;
import com.pritero.showvideo.http.entity.WeixinPayRq;
import com.pritero.showvideo.http.util.HttpPostContentUtil;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.http.util.UploadImage;

/**
 * 发起请求并返回结果
 * 
 */
public class HttpMessage implements Runnable {

	/**
	 * Worker thread created and started once in the constructor, so each HttpMessage instance
	 * carries out a single request.
	 */
	private Thread thread = null;

	/**
	 * 界面传来的handler
	 */
	private Handler mHandler = null;

	/**
	 * 要发起的请求对象
	 */
	private BaseRequest baseRequest = null;

	/**
	 * 区分是哪个请求
	 */
	private int code = -1;

	/**
	 * 
	 * @param handler
	 * @param code
	 *            请求码，区分是哪个请求
	 * @param baseRequest
	 */
	public HttpMessage(Handler handler, int code, BaseRequest baseRequest) {
		// All three fields are assigned before thread.start(), and Thread.start makes these
		// earlier writes visible to the new thread; run reads them at once, so moving start above
		// the assignments could let it see the null and -1 defaults.
		this.mHandler = handler;
		this.code = code;
		this.baseRequest = baseRequest;
		// Starting inside the constructor means creating a HttpMessage is enough to fire the
		// request; callers never invoke run or any start method themselves.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Entry point of the worker thread. Anything thrown below lands in this catch: a network
	 * error, a malformed reply that Gson cannot parse, or a ClassCastException when the code does
	 * not match the request's concrete class. The handler therefore gets at most one message per
	 * instance on either path.
	 */
	@Override
	public void run() {
		try {
			sendQueryResult();
		} catch (Exception e) {
			// Failure reply: what keeps the request code so the handler can tell which request
			// failed. The Bundle has isNetWork false and no "result" key, which is how a receiver
			// tells a thrown failure apart from a reply that parsed to null.
			Message m = new Message();
			m.what = this.code;

			Bundle data = new Bundle();
			data.putBoolean("isNetWork", false);
			m.setData(data);
			mHandler.sendMessage(m);

			// Logged only after the failure message has been posted, under the tag HttpMessage and
			// with the full stack trace.
			Log.e("HttpMessage", e.getMessage(), e);
		}
	}

	/**
	 * 向服务器发送请求,并把结果发送给handler
	 * 
	 * @throws Exception
	 */
	private void sendQueryResult() throws Exception {
		// A code of -1, the field's initial value, posts nothing at all. Any other code posts a
		// message, including a code that the switch does not handle.
		if (code != -1) {
			Message m = new Message();
			m.what = this.code;
			// result() makes the blocking network call here on the worker thread, so the Message
			// is built and posted only after the reply has been parsed; the handler then processes
			// it on its own looper thread.
			m.setData(result());
			mHandler.sendMessage(m);
		}
	}

	/**
	 * 发起相应的请求
	 * 
	 * @return
	 * @throws Exception
	 */
	private Bundle result() throws Exception {
		// Exactly one case fills this Bundle. An unmatched code leaves it empty, so
		// getBoolean("isNetWork") on the receiving side returns the Bundle default of false.
		Bundle data = new Bundle();
		// Shared reply string for the cases that assign res instead of declaring their own local:
		// personal info, phone check, SMS code, password reset, registration and both image
		// uploads.
		String res = null;
		// Every case follows one pattern. It casts baseRequest to the request class for that code,
		// sends its getMap() parameters synchronously by POST, and, when the reply is not empty by
		// KOStringUtil.isNull, parses it into the matching response class. It then stores that
		// object (null on an empty reply) under "result" and sets isNetWork true. A request object
		// of the wrong class throws before any network call is made.
		switch (code) {
		// Sends a GetMyCarListRq and returns GetMyCarListRs. Case labels here are not in numeric
		// order, so check a new code against every label; Java rejects a duplicate label at
		// compile time.
		case 10071:// 获取用户拥有的车
			GetMyCarListRs getMyCarListRs = null;

			String getMyCarListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getMyCarList.action",
							((GetMyCarListRq) baseRequest).getMap(), HttpMethod.POST);

			// An empty reply skips parsing, so the result stays null while isNetWork is still
			// true. A non-empty reply that is not valid JSON for the class makes fromJson throw,
			// which ends in run's catch instead.
			if (!KOStringUtil.getInstance().isNull(getMyCarListRes)) {

				Gson attionListGson = new Gson();
				getMyCarListRs = (GetMyCarListRs) attionListGson.fromJson(getMyCarListRes, GetMyCarListRs.class);

			}
			// Bundle.putParcelable stores a null value as an explicit key. Each response class
			// placed here must implement Parcelable for the call to compile.
			data.putParcelable("result", getMyCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Expects baseRequest to be a ParkCarInRoomRq; the handler reads a ParkCarInRoomRs, or
		// null if the server sent nothing.
		case 10073:// 停车入库
			ParkCarInRoomRs parkCarInRoomRs = null;

			String parkCarInRoomRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/parkCarInRoom.action",
							((ParkCarInRoomRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(parkCarInRoomRes)) {

				Gson attionListGson = new Gson();
				parkCarInRoomRs = (ParkCarInRoomRs) attionListGson.fromJson(parkCarInRoomRes, ParkCarInRoomRs.class);

			}
			data.putParcelable("result", parkCarInRoomRs);
			data.putBoolean("isNetWork", true);
			break;
		// Requires a GetRoomCarListRq and parses into GetRoomCarListRs. A mismatched request class
		// is caught only at run time, through the ClassCastException path in run.
		case 10072:// 查看房间车库
			GetRoomCarListRs getRoomCarListRs = null;

			String getRoomCarListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getRoomCarList.action",
							((GetRoomCarListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getRoomCarListRes)) {

				Gson attionListGson = new Gson();
				getRoomCarListRs = (GetRoomCarListRs) attionListGson.fromJson(getRoomCarListRes, GetRoomCarListRs.class);

			}
			data.putParcelable("result", getRoomCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetMessageListRq in, GetMessageListRs out. By default Gson binds JSON keys to fields by
		// name, so the reply's keys must match the response class's field names.
		case 10076:// 消息列表
			GetMessageListRs getMessageListRs = null;

			String getMessageListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getMessageList.action",
							((GetMessageListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getMessageListRes)) {

				Gson attionListGson = new Gson();
				getMessageListRs = (GetMessageListRs) attionListGson.fromJson(getMessageListRes, GetMessageListRs.class);

			}
			data.putParcelable("result", getMessageListRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetLatestMessageRq in, GetLatestMessageRs out. Follows the same empty-reply rule as the
		// other Gson cases: a null result with isNetWork true.
		case 10077:// 获取最新消息
			GetLatestMessageRs getLatestMessageRs = null;

			String getLatestMessageRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getLatestMessage.action",
							((GetLatestMessageRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getLatestMessageRes)) {

				Gson attionListGson = new Gson();
				getLatestMessageRs = (GetLatestMessageRs) attionListGson.fromJson(getLatestMessageRes, GetLatestMessageRs.class);

			}
			data.putParcelable("result", getLatestMessageRs);
			data.putBoolean("isNetWork", true);
			break;

		// Sends a GetBuyCarListRq and parses the list reply into GetBuyCarListRs. Code 10070 below
		// uses the separate GetBuyCarRq and GetBuyCarRs classes.
		case 10069:// 获取可购买的车列表
			GetBuyCarListRs getBuyCarListRs = null;

			String getBuyCarListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getNewBuyCarList.action",
							((GetBuyCarListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getBuyCarListRes)) {

				Gson attionListGson = new Gson();
				getBuyCarListRs = (GetBuyCarListRs) attionListGson.fromJson(getBuyCarListRes, GetBuyCarListRs.class);

			}
			data.putParcelable("result", getBuyCarListRs);
			data.putBoolean("isNetWork", true);
			break;

		// The request class is RequestFriendListRq, but the reply is parsed into UserInfoRs, the
		// same class used by 1003, 1017 and 1022. The handler must use msg.what to decide which
		// parts of UserInfoRs to read.
		case 1012:// 获取好友列表
			UserInfoRs friend_UserInfoRs = null;

			String attionListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getNewFriendList.action",
							((RequestFriendListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(attionListRes)) {

				Gson attionListGson = new Gson();
				friend_UserInfoRs = (UserInfoRs) attionListGson.fromJson(attionListRes, UserInfoRs.class);

			}
			data.putParcelable("result", friend_UserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// Stores the reply in the shared res rather than a case-local string, then parses it into
		// UserInfoRs like 1012, 1017 and 1022.
		case 1003:// 获取个人信息
			UserInfoRs userInfoRs = null;

			res = HttpConnectionUtil.getInstance().syncConnect("http://203.0.113.10/youyiweb/userInfo.action",
					((UserInfoRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(res)) {

				Gson attionListGson = new Gson();
				userInfoRs = (UserInfoRs) attionListGson.fromJson(res, UserInfoRs.class);

			}
			data.putParcelable("result", userInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// SendCommonGoodRq parameters are posted; the reply becomes SendCommonGoodRs. Requires
		// baseRequest to be that exact request class.
		case 1008:// 送礼物
			SendCommonGoodRs costGoodRs = null;

			String costGoodRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/sendCommomGood.action",
							((SendCommonGoodRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(costGoodRes)) {

				Gson attionListGson = new Gson();
				costGoodRs = (SendCommonGoodRs) attionListGson.fromJson(
						costGoodRes, SendCommonGoodRs.class);

			}

			data.putParcelable("result", costGoodRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts a SendLuckyGoogsRq and parses into SendLuckyGoogsRs. Use the class names as
		// spelled, since the cast and the parse are bound to them.
		case 1009:// 送幸运礼物
			SendLuckyGoogsRs luckyGoogsRs = null;

			String luckygoodsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/sendLuckyGood.action",
							((SendLuckyGoogsRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(luckygoodsRes)) {

				Gson attionListGson = new Gson();
				luckyGoogsRs = (SendLuckyGoogsRs) attionListGson.fromJson(
						luckygoodsRes, SendLuckyGoogsRs.class);

			}

			data.putParcelable("result", luckyGoogsRs);
			data.putBoolean("isNetWork", true);
			break;
		// AddFriendRq in, AddFriendRs out. An empty reply still reports isNetWork true, with a
		// null result.
		case 1010:// 添加好友
			AddFriendRs addFriendRs = null;

			String addFriendRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/addFriend.action",
							((AddFriendRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(addFriendRes)) {

				Gson attionListGson = new Gson();
				addFriendRs = (AddFriendRs) attionListGson.fromJson(addFriendRes,
						AddFriendRs.class);

			}
			data.putParcelable("result", addFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// CancelFriendRq in, CancelFriendRs out. Same cast-post-parse pattern as adding a friend,
		// but with its own endpoint.
		case 1011:// 取消好友
			CancelFriendRs cancelFriendRs = null;

			String cancelFriendRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/cancleFriend.action",
							((CancelFriendRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(cancelFriendRes)) {

				Gson attionListGson = new Gson();
				cancelFriendRs = (CancelFriendRs) attionListGson.fromJson(
						cancelFriendRes, CancelFriendRs.class);

			}
			data.putParcelable("result", cancelFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// Casts to SendPopularLoveRq and parses into SendPopularLoveRs. A ClassCastException or
		// parse error here surfaces to the handler only as isNetWork false.
		case 1013:// 送人气值
			SendPopularLoveRs sendPopularLoveRs = null;

			String sendPopularLoveRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/sendPopularLove3.action",
							((SendPopularLoveRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(sendPopularLoveRes)) {

				Gson attionListGson = new Gson();
				sendPopularLoveRs = (SendPopularLoveRs) attionListGson.fromJson(
						sendPopularLoveRes, SendPopularLoveRs.class);

			}
			data.putParcelable("result", sendPopularLoveRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the map of a SetHeadImgRq and parses into SetHeadImgRs. The image upload itself
		// belongs to code 1004, which takes a different path.
		case 1014:// 设置头像
			SetHeadImgRs headImgRs = null;

			String headImgRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/setheadicon.do",
							((SetHeadImgRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(headImgRes)) {

				Gson attionListGson = new Gson();
				headImgRs = (SetHeadImgRs) attionListGson.fromJson(headImgRes, SetHeadImgRs.class);

			}
			data.putParcelable("result", headImgRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetHonorListRq in, GetHonorListRs out. Null on an empty reply.
		case 1015:// 获取荣誉列表
			GetHonorListRs getHonorListRs = null;

			String getHonorListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getHonorList.action",
							((GetHonorListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getHonorListRsRes)) {

				Gson attionListGson = new Gson();
				getHonorListRs = (GetHonorListRs) attionListGson.fromJson(getHonorListRsRes, GetHonorListRs.class);

			}
			data.putParcelable("result", getHonorListRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetReceiveGiftRq in, GetReceiveGiftRs out. The handler must null-check the result before
		// reading it.
		case 1016:// 获取收到的礼物
			GetReceiveGiftRs getReceiveGiftRs = null;

			String getReceiveGiftRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getReceiveGift.action",
							((GetReceiveGiftRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getReceiveGiftRes)) {

				Gson attionListGson = new Gson();
				getReceiveGiftRs = (GetReceiveGiftRs) attionListGson.fromJson(getReceiveGiftRes, GetReceiveGiftRs.class);

			}
			data.putParcelable("result", getReceiveGiftRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetRankingListRq is shared with 1022. The two codes differ only in the endpoint they
		// call, so one request object works under either code, and both replies parse into
		// UserInfoRs.
		case 1017:// 上一期排行榜
			UserInfoRs ranking_UserInfoRs = null;

			String rankingListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getLastRankingList.action",
							((GetRankingListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(rankingListRes)) {

				Gson attionListGson = new Gson();
				ranking_UserInfoRs = (UserInfoRs) attionListGson.fromJson(rankingListRes, UserInfoRs.class);

			}
			data.putParcelable("result", ranking_UserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// The request and response classes to use are BindingEmailRq and BindingEmailRs, even
		// though this code's label and endpoint concern a phone binding.
		case 1018:// 绑定手机
			BindingEmailRs bindingEmailRs = null;

			String bindingEmailRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/bindingPhone.action",
							((BindingEmailRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(bindingEmailRes)) {

				Gson attionListGson = new Gson();
				bindingEmailRs = (BindingEmailRs) attionListGson.fromJson(bindingEmailRes, BindingEmailRs.class);

			}
			data.putParcelable("result", bindingEmailRs);
			data.putBoolean("isNetWork", true);
			break;
		// ForgetPasswordRq in, ForgetPasswordRs out. Unlike 10036, this case uses the Gson path,
		// not getJSONData.
		case 1019:// 找回密码
			ForgetPasswordRs rorgetPasswordRs = null;

			String forgetPasswordRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/forgetPassword.action",
							((ForgetPasswordRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(forgetPasswordRsRes)) {

				Gson attionListGson = new Gson();
				rorgetPasswordRs = (ForgetPasswordRs) attionListGson.fromJson(forgetPasswordRsRes, ForgetPasswordRs.class);

			}
			data.putParcelable("result", rorgetPasswordRs);
			data.putBoolean("isNetWork", true);
			break;
		// OrderPayRs is the reply class shared with 1023, 10033 and 10079. Those codes differ in
		// request class and endpoint, not in how the reply is parsed.
		case 1020:// 充值
			OrderPayRs orderPayRs = null;

			String orderPayRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/orderPay.action",
							((OrderPayRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(orderPayRsRes)) {

				Gson orderPayGson = new Gson();
				orderPayRs = (OrderPayRs) orderPayGson.fromJson(orderPayRsRes,
						OrderPayRs.class);

			}
			data.putParcelable("result", orderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// UpdateVersionRq in, UpdateVersionRs out. A null result means the server replied with
		// nothing, not that no update exists.
		case 1021:// 版本更新提示
			UpdateVersionRs updateVersionRs = null;

			String updateVersionRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getVersionUpdate.action",
							((UpdateVersionRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(updateVersionRsRes)) {

				Gson updateVersionGson = new Gson();
				updateVersionRs = (UpdateVersionRs) updateVersionGson.fromJson(updateVersionRsRes, UpdateVersionRs.class);

			}
			data.putParcelable("result", updateVersionRs);
			data.putBoolean("isNetWork", true);
			break;
		// Same request class and reply class as 1017; only the endpoint differs, so the code
		// chosen decides which ranking comes back.
		case 1022:// 本期排行榜
			UserInfoRs thisRanking_UserInfoRs = null;

			String thisRankingListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getThisRankingList.action",
							((GetRankingListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(thisRankingListRes)) {

				Gson attionListGson = new Gson();
				thisRanking_UserInfoRs = (UserInfoRs) attionListGson.fromJson(thisRankingListRes, UserInfoRs.class);

			}
			data.putParcelable("result", thisRanking_UserInfoRs);
			data.putBoolean("isNetWork", true);
			break;

		// Takes its own dedicated request class but parses into the shared OrderPayRs, so the
		// handler can treat this reply like code 1020's.
		case 1023:// 神州付充值
			OrderPayRs shenZhouFuOrderPayRs = null;

			String shenZhouFuorderPayRsOrderPayRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/shenzhoufuOrderPay.action",
							((ShenZhouFuOrderPayRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(shenZhouFuorderPayRsOrderPayRsRes)) {

				Gson orderPayGson = new Gson();
				shenZhouFuOrderPayRs = (OrderPayRs) orderPayGson.fromJson(shenZhouFuorderPayRsOrderPayRsRes,
						OrderPayRs.class);

			}
			data.putParcelable("result", shenZhouFuOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// IsEnterChatroomRq in, IsEnterChatroomRs out. The answer to whether entry is allowed is
		// inside the parsed object, not in isNetWork.
		case 1024:// 是否能进聊天室
			IsEnterChatroomRs isEnterChatroomRs = null;

			String isEnterChatroomRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/isEnterChatroom.action",
							((IsEnterChatroomRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(isEnterChatroomRsRes)) {

				Gson mGson = new Gson();
				isEnterChatroomRs = (IsEnterChatroomRs) mGson.fromJson(isEnterChatroomRsRes, IsEnterChatroomRs.class);

			}
			data.putParcelable("result", isEnterChatroomRs);
			data.putBoolean("isNetWork", true);
			break;
		// IsKickBanChatRq in, IsKickBanChatRs out. isNetWork true only means the call completed;
		// it says nothing about the kick or ban state.
		case 1025:// 查询用户是否被踢出过聊天室或被禁言
			IsKickBanChatRs isKickBanChatRs = null;

			String isKickBanChatRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/isKickBanChat.action",
							((IsKickBanChatRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(isKickBanChatRsRes)) {

				Gson mGson = new Gson();
				isKickBanChatRs = (IsKickBanChatRs) mGson.fromJson(isKickBanChatRsRes, IsKickBanChatRs.class);

			}
			data.putParcelable("result", isKickBanChatRs);
			data.putBoolean("isNetWork", true);
			break;
		// AddChatBlackRq in, AddChatBlackRs out. Pairs with 1027, which reads the list back.
		case 1026:// 添加聊天黑名单
			AddChatBlackRs addChatBlackRs = null;

			String addChatBlackRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/addChatBlack.action",
							((AddChatBlackRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(addChatBlackRsRes)) {

				Gson mGson = new Gson();
				addChatBlackRs = (AddChatBlackRs) mGson.fromJson(addChatBlackRsRes, AddChatBlackRs.class);

			}
			data.putParcelable("result", addChatBlackRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetChatBlackListRq in, GetChatBlackListRs out. An empty reply gives a null result, not
		// an empty list.
		case 1027:// 获取聊天黑名单
			GetChatBlackListRs getChatBlackListRs = null;

			String getChatBlackListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getChatBlackList.action",
							((GetChatBlackListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(getChatBlackListRsRes)) {

				Gson mGson = new Gson();
				getChatBlackListRs = (GetChatBlackListRs) mGson.fromJson(getChatBlackListRsRes, GetChatBlackListRs.class);

			}
			data.putParcelable("result", getChatBlackListRs);
			data.putBoolean("isNetWork", true);
			break;
		// SystemNoticeRq in, SystemNoticeRs out.
		case 1028:// 获取系统通知信息
			SystemNoticeRs systemNoticeRs = null;

			String systemNoticeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getSystemNotice.action",
							((SystemNoticeRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(systemNoticeRsRes)) {

				Gson mGson = new Gson();
				systemNoticeRs = (SystemNoticeRs) mGson.fromJson(systemNoticeRsRes, SystemNoticeRs.class);

			}
			data.putParcelable("result", systemNoticeRs);
			data.putBoolean("isNetWork", true);
			break;
		// ModifyAgInfoRq in, ModifyAgInfoRs out. AG codes are spread across 10046 to 10063 and are
		// not contiguous in the switch.
		case 10052:// 编辑AG信息
			ModifyAgInfoRs mModifyAgInfoRs = null;

			String mModifyAgInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/modifyAgInfo.action",
							((ModifyAgInfoRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mModifyAgInfoRsRes)) {

				Gson orderPayGson = new Gson();
				mModifyAgInfoRs = (ModifyAgInfoRs) orderPayGson.fromJson(mModifyAgInfoRsRes, ModifyAgInfoRs.class);

			}
			data.putParcelable("result", mModifyAgInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGHumanChangeRq in, AGHumanChangeRs out. The kind of member change is carried in the
		// request's map, which this case does not inspect.
		case 10053:// 操作AG成员
			AGHumanChangeRs mAGHumanChangeRs = null;

			String mAGHumanChangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/aghumanchange.action",
							((AGHumanChangeRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGHumanChangeRsRes)) {

				Gson orderPayGson = new Gson();
				mAGHumanChangeRs = (AGHumanChangeRs) orderPayGson.fromJson(mAGHumanChangeRsRes, AGHumanChangeRs.class);

			}
			data.putParcelable("result", mAGHumanChangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Member list that uses AGMemberListRq. Code 10062 calls a separate endpoint with
		// NewAGMemberListRq; the two codes are not interchangeable, because each casts to its own
		// request class.
		case 10048:// 查询AG成员列表
			AGMemberListRs mAGMemberListRs = null;

			String mAGMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agMemberList.action",
							((AGMemberListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGMemberListRsRes)) {

				Gson orderPayGson = new Gson();
				mAGMemberListRs = (AGMemberListRs) orderPayGson.fromJson(mAGMemberListRsRes, AGMemberListRs.class);

			}
			data.putParcelable("result", mAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGDestroyRq in, AGDestroyRs out. Whether the server accepted the request is carried in
		// the parsed response, not in isNetWork.
		case 10049:// 解散AG
			AGDestroyRs mAGDestroyRs = null;

			String mAGDestroyRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agDestroy.action",
							((AGDestroyRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGDestroyRsRes)) {

				Gson orderPayGson = new Gson();
				mAGDestroyRs = (AGDestroyRs) orderPayGson.fromJson(mAGDestroyRsRes, AGDestroyRs.class);

			}
			data.putParcelable("result", mAGDestroyRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetAgDailyRewardInfoRq in, GetAgDailyRewardInfoRs out.
		case 10050:// 获取AG每日收益信息
			GetAgDailyRewardInfoRs mGetAgDailyRewardInfoRs = null;

			String mGetAgDailyRewardInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getAgDailyRewardInfo.action",
							((GetAgDailyRewardInfoRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetAgDailyRewardInfoRsRes)) {

				Gson orderPayGson = new Gson();
				mGetAgDailyRewardInfoRs = (GetAgDailyRewardInfoRs) orderPayGson.fromJson(mGetAgDailyRewardInfoRsRes, GetAgDailyRewardInfoRs.class);

			}
			data.putParcelable("result", mGetAgDailyRewardInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetAgRewardRq in, GetAgRewardRs out. Distinct from 10050, with its own request and reply
		// classes.
		case 10051:// 获取AG收益
			GetAgRewardRs mGetAgRewardRs = null;

			String mGetAgRewardRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getAgReward.action",
							((GetAgRewardRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetAgRewardRsRes)) {

				Gson orderPayGson = new Gson();
				mGetAgRewardRs = (GetAgRewardRs) orderPayGson.fromJson(mGetAgRewardRsRes, GetAgRewardRs.class);

			}
			data.putParcelable("result", mGetAgRewardRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGInfoRq in, AGInfoRs out.
		case 10047:// 获取AG信息
			AGInfoRs mAGInfoRs = null;

			String mAGInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agInfo.action",
							((AGInfoRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGInfoRsRes)) {

				Gson orderPayGson = new Gson();
				mAGInfoRs = (AGInfoRs) orderPayGson.fromJson(mAGInfoRsRes, AGInfoRs.class);

			}
			data.putParcelable("result", mAGInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// CreateAGRq in, CreateAGRs out. Note that the label is 10046 while 10044 is not handled,
		// so sending 10044 returns an empty Bundle.
		case 10046:// 建AG
			CreateAGRs mCreateAGRs = null;

			String mCreateAGRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/creatAG.action",
							((CreateAGRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mCreateAGRsRes)) {

				Gson orderPayGson = new Gson();
				mCreateAGRs = (CreateAGRs) orderPayGson.fromJson(mCreateAGRsRes, CreateAGRs.class);

			}
			data.putParcelable("result", mCreateAGRs);
			data.putBoolean("isNetWork", true);
			break;
		// DevoteListRq in, DevoteListRs out. Code 10042 is a separate request with its own
		// GetNewDevoteList classes.
		case 10032:// 获取贡献榜
			DevoteListRs mDevoteListRs = null;

			String mDevoteListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getDevoteList.action",
							((DevoteListRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mDevoteListRsRes)) {

				Gson attionListGson = new Gson();
				mDevoteListRs = (DevoteListRs) attionListGson.fromJson(mDevoteListRsRes, DevoteListRs.class);

			}
			data.putParcelable("result", mDevoteListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Uses its own request class but parses into the shared OrderPayRs, the same reply class
		// as 1020.
		case 10033:// 获得银联支付订单
			OrderPayRs mOrderPayRs = null;

			String mOrderPayRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getUnionPay.action",
							((UnionPayRq) baseRequest).getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mOrderPayRsRes)) {

				Gson orderPayGson = new Gson();
				mOrderPayRs = (OrderPayRs) orderPayGson.fromJson(mOrderPayRsRes, OrderPayRs.class);

			}
			data.putParcelable("result", mOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// First of four cases (with 10035, 10036 and 10001) that skip Gson: the raw reply goes to
		// HttpPostContentUtil.getJSONData, which returns a ServerResponseRs. The guard is res !=
		// null rather than KOStringUtil.isNull, so an empty but non-null reply is still passed to
		// getJSONData.
		case 10034:// 检查手机号
			ServerResponseRs checkPhoneRs = null;
			res = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getCheckPhone.action",
							((CheckPhoneRq) baseRequest).getMap(), HttpMethod.POST);
			if (res != null) {
				checkPhoneRs = HttpPostContentUtil.getInstance().getJSONData(
						res);
			}
			data.putParcelable("result", checkPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts SmsCodeRq parameters. The reply is converted by getJSONData into ServerResponseRs
		// under the same null-only guard as 10034.
		case 10035:// 获取手机验证码
			ServerResponseRs smsCodeRs = null;
			res = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getSmsCode.action",
							((SmsCodeRq) baseRequest).getMap(), HttpMethod.POST);
			if (res != null) {
				smsCodeRs = HttpPostContentUtil.getInstance().getJSONData(res);
			}
			data.putParcelable("result", smsCodeRs);
			data.putBoolean("isNetWork", true);
			break;
		// ResetPassWordRq in, ServerResponseRs out through getJSONData. A null res leaves the
		// result null, with isNetWork still true.
		case 10036:// 重置密码
			ServerResponseRs resetPassWordRs = null;
			res = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/resetPassWord.action",
							((ResetPassWordRq) baseRequest).getMap(), HttpMethod.POST);
			if (res != null) {
				resetPassWordRs = HttpPostContentUtil.getInstance().getJSONData(res);
			}
			data.putParcelable("result", resetPassWordRs);
			data.putBoolean("isNetWork", true);
			break;
		
		// Registration casts to RegRq and uses the getJSONData path, so the handler reads a
		// ServerResponseRs and not a class built by Gson.
		case 10001:// 注册
			ServerResponseRs regActionResponseRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect("http://203.0.113.10/youyiweb/register.action",
					((RegRq) baseRequest).getMap(), HttpMethod.POST);
			if (res != null) {
				regActionResponseRs = HttpPostContentUtil.getInstance().getJSONData(res);
			}
			data.putParcelable("result", regActionResponseRs);
			data.putBoolean("isNetWork", true);
			break;
		// ChatroomListRq is also accepted by 10029. Both parse into ChatroomRs, as does 10065,
		// which has its own request class.
		case 10002:// 聊天室列表
			ChatroomRs chatRoomListRs = null;

			String chatroomListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/newRoomList.action",
							((ChatroomListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(chatroomListRes)) {

				Gson attionListGson = new Gson();
				chatRoomListRs = (ChatroomRs) attionListGson.fromJson(
						chatroomListRes, ChatroomRs.class);

			}
			data.putParcelable("result", chatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Same request class and reply class as 10002, sent to a different endpoint; the code
		// decides which room list is fetched.
		case 10029:// 全部聊天室列表
			ChatroomRs allChatRoomListRs = null;

			String allChatRoomListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/allRoomList.action",
							((ChatroomListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(allChatRoomListRsRes)) {

				Gson attionListGson = new Gson();
				allChatRoomListRs = (ChatroomRs) attionListGson.fromJson(
						allChatRoomListRsRes, ChatroomRs.class);

			}
			data.putParcelable("result", allChatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		// IntegralDiscountRq in, IntegralDiscountRs out.
		case 10030:// 获取积分折扣
			IntegralDiscountRs mIntegralDiscountRs = null;

			String mIntegralDiscountRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getIntegralDiscount.action",
							((IntegralDiscountRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mIntegralDiscountRsRes)) {

				Gson attionListGson = new Gson();
				mIntegralDiscountRs = (IntegralDiscountRs) attionListGson
						.fromJson(mIntegralDiscountRsRes,
								IntegralDiscountRs.class);

			}
			data.putParcelable("result", mIntegralDiscountRs);
			data.putBoolean("isNetWork", true);
			break;
		// IntegralExchangeRq in, IntegralExchangeRs out. Often read together with the discount
		// fetched by 10030, but each call is independent.
		case 10031:// 积分兑换
			IntegralExchangeRs mIntegralExchangeRs = null;

			String mIntegralExchangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getIntegralExchange.action",
							((IntegralExchangeRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mIntegralExchangeRsRes)) {

				Gson attionListGson = new Gson();
				mIntegralExchangeRs = (IntegralExchangeRs) attionListGson
						.fromJson(mIntegralExchangeRsRes,
								IntegralExchangeRs.class);

			}
			data.putParcelable("result", mIntegralExchangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// ValidateLoginRq in, ValidateLoginRs out. Whether the login is valid is carried in the
		// parsed object; isNetWork only reports that no exception occurred.
		case 10037:// 登录验证
			ValidateLoginRs mValidateLoginRs = null;

			String mValidateLoginRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/validateLogin.action",
							((ValidateLoginRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mValidateLoginRsRes)) {

				Gson orderPayGson = new Gson();
				mValidateLoginRs = (ValidateLoginRs) orderPayGson.fromJson(
						mValidateLoginRsRes, ValidateLoginRs.class);

			}
			data.putParcelable("result", mValidateLoginRs);
			data.putBoolean("isNetWork", true);
			break;
		// GameCoinChangeRq in, GameCoinChangeRs out.
		case 10038:// 兑换游戏币
			GameCoinChangeRs mGameCoinChangeRs = null;

			String mGameCoinChangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/gameCoinChange.action",
							((GameCoinChangeRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGameCoinChangeRsRes)) {

				Gson orderPayGson = new Gson();
				mGameCoinChangeRs = (GameCoinChangeRs) orderPayGson.fromJson(
						mGameCoinChangeRsRes, GameCoinChangeRs.class);

			}
			data.putParcelable("result", mGameCoinChangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// ValidateSendBroadcastRq in, ValidateSendBroadcastRs out.
		case 10039:// 发广播验证
			ValidateSendBroadcastRs mValidateSendBroadcastRs = null;

			String mValidateSendBroadcastRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/validateSendBroadcast.action",
							((ValidateSendBroadcastRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mValidateSendBroadcastRsRes)) {

				Gson orderPayGson = new Gson();
				mValidateSendBroadcastRs = (ValidateSendBroadcastRs) orderPayGson.fromJson(
						mValidateSendBroadcastRsRes, ValidateSendBroadcastRs.class);

			}

			data.putParcelable("result", mValidateSendBroadcastRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetKeyWordsRq in, GetKeyWordsRs out. A null result should not be read as an empty
		// keyword set.
		case 10040:// 获取关键字
			GetKeyWordsRs mGetKeyWordsRs = null;

			String mGetKeyWordsRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getKeyWords.action",
							((GetKeyWordsRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetKeyWordsRsRes)) {

				Gson orderPayGson = new Gson();
				mGetKeyWordsRs = (GetKeyWordsRs) orderPayGson.fromJson(
						mGetKeyWordsRsRes, GetKeyWordsRs.class);

			}

			data.putParcelable("result", mGetKeyWordsRs);
			data.putBoolean("isNetWork", true);
			break;
		// SendRedEnvelopeRq in, SendRedEnvelopeRs out. Pairs with 10043, which uses its own
		// request class.
		case 10041:// 发送红包
			SendRedEnvelopeRs mSendRedEnvelopeRs = null;

			String mSendRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/sendRedEnvelope.action",
							((SendRedEnvelopeRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mSendRedEnvelopeRsRes)) {

				Gson orderPayGson = new Gson();
				mSendRedEnvelopeRs = (SendRedEnvelopeRs) orderPayGson.fromJson(
						mSendRedEnvelopeRsRes, SendRedEnvelopeRs.class);

			}

			data.putParcelable("result", mSendRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetNewDevoteListRq in, GetNewDevoteListRs out. Kept separate from 10032.
		case 10042:// 获取新贡献榜
			GetNewDevoteListRs mGetNewDevoteListRs = null;

			String mGetNewDevoteListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getNewDevoteList.action",
							((GetNewDevoteListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetNewDevoteListRsRes)) {

				Gson orderPayGson = new Gson();
				mGetNewDevoteListRs = (GetNewDevoteListRs) orderPayGson.fromJson(
						mGetNewDevoteListRsRes, GetNewDevoteListRs.class);

			}

			data.putParcelable("result", mGetNewDevoteListRs);
			data.putBoolean("isNetWork", true);
			break;
		// KnockRedEnvelopeRq in, KnockRedEnvelopeRs out.
		case 10043:// 拆红包
			KnockRedEnvelopeRs mKnockRedEnvelopeRs = null;

			String mKnockRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/knockRedEnvelope.action",
							((KnockRedEnvelopeRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mKnockRedEnvelopeRsRes)) {

				Gson orderPayGson = new Gson();
				mKnockRedEnvelopeRs = (KnockRedEnvelopeRs) orderPayGson.fromJson(
						mKnockRedEnvelopeRsRes, KnockRedEnvelopeRs.class);

			}

			data.putParcelable("result", mKnockRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		// DropEggGameRq in, DropEggGameRs out. Code 10061 is a separate variant with New-prefixed
		// classes.
		case 10045:// 砸蛋游戏
			DropEggGameRs mDropEggGameRs = null;

			String mDropEggGameRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/dropEggGame.action",
							((DropEggGameRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mDropEggGameRsRes)) {

				Gson orderPayGson = new Gson();
				mDropEggGameRs = (DropEggGameRs) orderPayGson.fromJson(
						mDropEggGameRsRes, DropEggGameRs.class);

			}

			data.putParcelable("result", mDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
		// NewDropEggGameRq in, NewDropEggGameRs out. Its request object cannot be sent under
		// 10045, because that case casts to DropEggGameRq.
		case 10061:// 新的砸蛋游戏
			NewDropEggGameRs mNewDropEggGameRs = null;

			String mNewDropEggGameRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/newDropEggGame.action",
							((NewDropEggGameRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mNewDropEggGameRsRes)) {

				Gson orderPayGson = new Gson();
				mNewDropEggGameRs = (NewDropEggGameRs) orderPayGson.fromJson(
						mNewDropEggGameRsRes, NewDropEggGameRs.class);

			}

			data.putParcelable("result", mNewDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
		// NewAGMemberListRq in, NewAGMemberListRs out. Kept separate from 10048.
		case 10062:// 获取AG成员列表(新)
			NewAGMemberListRs mNewAGMemberListRs = null;

			String mNewAGMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/newAgMemberList.action",
							((NewAGMemberListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mNewAGMemberListRsRes)) {

				Gson orderPayGson = new Gson();
				mNewAGMemberListRs = (NewAGMemberListRs) orderPayGson.fromJson(
						mNewAGMemberListRsRes, NewAGMemberListRs.class);

			}

			data.putParcelable("result", mNewAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGCheckMemberListRq in, AGCheckMemberListRs out. Code 10063 is the New-prefixed
		// counterpart with its own classes.
		case 10054:// AG审核成员列表
			AGCheckMemberListRs mAGCheckMemberListRs = null;

			String mAGCheckMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agcheckmemberlist.action",
							((AGCheckMemberListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGCheckMemberListRsRes)) {

				Gson orderPayGson = new Gson();
				mAGCheckMemberListRs = (AGCheckMemberListRs) orderPayGson.fromJson(
						mAGCheckMemberListRsRes, AGCheckMemberListRs.class);

			}

			data.putParcelable("result", mAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;

		// NewAGCheckMemberListRq in, NewAGCheckMemberListRs out.
		case 10063:// 查询待审核成员列表
			NewAGCheckMemberListRs mNewAGCheckMemberListRs = null;

			String mNewAGCheckMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/newAgcheckmemberlist.action",
							((NewAGCheckMemberListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mNewAGCheckMemberListRsRes)) {

				Gson orderPayGson = new Gson();
				mNewAGCheckMemberListRs = (NewAGCheckMemberListRs) orderPayGson.fromJson(
						mNewAGCheckMemberListRsRes, NewAGCheckMemberListRs.class);

			}

			data.putParcelable("result", mNewAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGCheckingRq in, AGCheckingRs out. The decision made on a pending application travels in
		// the request's map.
		case 10055:// 操作AG申請審核
			AGCheckingRs mAGCheckingRs = null;

			String mAGCheckingRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agchecking.action",
							((AGCheckingRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGCheckingRsRes)) {

				Gson orderPayGson = new Gson();
				mAGCheckingRs = (AGCheckingRs) orderPayGson.fromJson(
						mAGCheckingRsRes, AGCheckingRs.class);

			}

			data.putParcelable("result", mAGCheckingRs);
			data.putBoolean("isNetWork", true);
			break;
		// RemovePhoneBindingRq in, RemovePhoneBindingRs out. This is the counterpart of 1018.
		case 10060:// 解除绑定手机
			RemovePhoneBindingRs mRemovePhoneBindingRs = null;

			String mRemovePhoneBindingRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/removePhoneBinding.action",
							((RemovePhoneBindingRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mRemovePhoneBindingRsRes)) {

				Gson orderPayGson = new Gson();
				mRemovePhoneBindingRs = (RemovePhoneBindingRs) orderPayGson.fromJson(
						mRemovePhoneBindingRsRes, RemovePhoneBindingRs.class);

			}

			data.putParcelable("result", mRemovePhoneBindingRs);
			data.putBoolean("isNetWork", true);
			break;
		// ThirdPartyLoginRq in, ThirdPartyLoginRs out. Like 10037, the login outcome is inside the
		// parsed object.
		case 10059:// 第三方的登录
			ThirdPartyLoginRs mThirdPartyLoginRs = null;

			String mThirdPartyLoginRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/thirdpartylogin.action",
							((ThirdPartyLoginRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mThirdPartyLoginRsRes)) {

				Gson orderPayGson = new Gson();
				mThirdPartyLoginRs = (ThirdPartyLoginRs) orderPayGson.fromJson(
						mThirdPartyLoginRsRes, ThirdPartyLoginRs.class);

			}

			data.putParcelable("result", mThirdPartyLoginRs);
			data.putBoolean("isNetWork", true);
			break;
		// Bypasses HttpConnectionUtil. The request's userid goes into the URL as a query parameter
		// and its bitmap is sent by UploadImage.uploadFile. Only the userid and bitmap fields of
		// UploadImgRq are read; getMap() is not called.
		case 1004:// 上传图片
			UploadImgRs imgRs = null;
			UploadImgRq imgRq = (UploadImgRq) baseRequest;

			// userid is appended as is, so it must already be a valid query value. For example, a
			// userid of 1024 produces a URL ending in userid=1024.
			String actionUrl = "http://203.0.113.10/youyiweb/uploadPicture.action?userid="
					+ imgRq.userid;

			// uploadFile runs synchronously on this worker thread, and its string reply is then
			// checked and parsed just like the POST cases.
			res = new UploadImage().uploadFile(actionUrl, imgRq.userid,
					imgRq.bitmap);

			if (!KOStringUtil.getInstance().isNull(res)) {

				Gson attionListGson = new Gson();
				imgRs = (UploadImgRs) attionListGson.fromJson(res,
						UploadImgRs.class);

			}
			data.putParcelable("result", imgRs);
			data.putBoolean("isNetWork", true);
			break;
		// Shares UploadImgRq with 1004, but here the userid field is sent as the groupid query
		// parameter and the version field is appended as well. A caller using this code must
		// therefore put the group id into userid.
		case 10058:// 上传AG图片
			UploadImgRs mImgRs = null;
			UploadImgRq mImgRq = (UploadImgRq) baseRequest;

			// Example: userid 7 and version 3 produce a query of groupid=7&version=3.
			String mActionUrl = "http://203.0.113.10/youyiweb/uploadAGPicture.action?groupid="
					+ mImgRq.userid+"&version="+mImgRq.version;

			res = new UploadImage().uploadFile(mActionUrl, mImgRq.userid,
					mImgRq.bitmap);

			if (!KOStringUtil.getInstance().isNull(res)) {

				Gson attionListGson = new Gson();
				mImgRs = (UploadImgRs) attionListGson.fromJson(res,
						UploadImgRs.class);

			}
			data.putParcelable("result", mImgRs);
			data.putBoolean("isNetWork", true);
			break;
		// ApplyAddAGRq in, ApplyAddAGRs out. The resulting application is what 10055 later acts
		// on.
		case 10056:// 申请进入AG
			ApplyAddAGRs mApplyAddAGRs = null;

			String mApplyAddAGRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/applyaddag.action",
							((ApplyAddAGRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mApplyAddAGRsRes)) {

				Gson orderPayGson = new Gson();
				mApplyAddAGRs = (ApplyAddAGRs) orderPayGson.fromJson(
						mApplyAddAGRsRes, ApplyAddAGRs.class);

			}

			data.putParcelable("result", mApplyAddAGRs);
			data.putBoolean("isNetWork", true);
			break;
		// AGUnfullRowListRq in, AGUnfullRowListRs out.
		case 10057:// 未满员AG列表
			AGUnfullRowListRs mAGUnfullRowListRs = null;

			String mAGUnfullRowListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/agunfullrowList.action",
							((AGUnfullRowListRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mAGUnfullRowListRsRes)) {

				Gson orderPayGson = new Gson();
				mAGUnfullRowListRs = (AGUnfullRowListRs) orderPayGson.fromJson(
						mAGUnfullRowListRsRes, AGUnfullRowListRs.class);

			}

			data.putParcelable("result", mAGUnfullRowListRs);
			data.putBoolean("isNetWork", true);
			break;
		// SetCurrentBuyCarRq in, SetCurrentBuyCarRs out.
		case 10074:// 设置当前座驾
			SetCurrentBuyCarRs mSetCurrentBuyCarRs = null;

			String mSetCurrentBuyCarRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/setCurrentBuyCar.action",
							((SetCurrentBuyCarRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mSetCurrentBuyCarRsRes)) {

				Gson attionListGson = new Gson();
				mSetCurrentBuyCarRs = (SetCurrentBuyCarRs) attionListGson.fromJson(mSetCurrentBuyCarRsRes, SetCurrentBuyCarRs.class);

			}
			data.putParcelable("result", mSetCurrentBuyCarRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetBuyCarRq in, GetBuyCarRs out. Distinct from the list fetched by 10069.
		case 10070:// 购买车
			GetBuyCarRs mGetBuyCarRs = null;

			String mGetBuyCarRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getBuyCar.action",
							((GetBuyCarRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetBuyCarRsRes)) {

				Gson attionListGson = new Gson();
				mGetBuyCarRs = (GetBuyCarRs) attionListGson.fromJson(mGetBuyCarRsRes, GetBuyCarRs.class);

			}
			data.putParcelable("result", mGetBuyCarRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetAGListByTypeRq in, GetAGListByTypeRs out. The type filter is one of the request's map
		// entries.
		case 10075:// 按类型获取AG列表
			GetAGListByTypeRs mGetAGListByTypeRs = null;

			String mGetAGListByTypeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/getAGListByType.action",
							((GetAGListByTypeRq) baseRequest).getMap(),
							HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetAGListByTypeRsRes)) {

				Gson attionListGson = new Gson();
				mGetAGListByTypeRs = (GetAGListByTypeRs) attionListGson.fromJson(mGetAGListByTypeRsRes, GetAGListByTypeRs.class);

			}
			data.putParcelable("result", mGetAGListByTypeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Casts once into a local before the call; it behaves the same as the cases that cast
		// inline.
		case 1005:// 修改用户信息
			UserInfoUpdateRs userInfoUpdateRs = null;
			UserInfoUpdateRq userInfoUpdateRq = (UserInfoUpdateRq) baseRequest;

			String userInfoUpdateRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://203.0.113.10/youyiweb/modifyUserinfo.action",
							userInfoUpdateRq.getMap(), HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(userInfoUpdateRes)) {

				Gson attionListGson = new Gson();
				userInfoUpdateRs = (UserInfoUpdateRs) attionListGson.fromJson(
						userInfoUpdateRes, UserInfoUpdateRs.class);

			}
			data.putParcelable("result", userInfoUpdateRs);
			data.putBoolean("isNetWork", true);
			break;
		// Casts to SetPassRq and parses into SetPassRs. This is a separate endpoint from the reset
		// in 10036 and the recovery in 1019.
		case 1006:// 修改密码
			SetPassRs setPassRs = null;
			SetPassRq setPassRq = (SetPassRq) baseRequest;

			String setPassRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/modifyPass.action", setPassRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(setPassRes)) {

				Gson attionListGson = new Gson();
				setPassRs = (SetPassRs) attionListGson.fromJson(setPassRes,
						SetPassRs.class);

			}
			data.putParcelable("result", setPassRs);
			data.putBoolean("isNetWork", true);
			break;
		// FeedbackRq in, FeedbackRs out.
		case 1007:// 用户反馈
			FeedbackRs feedbackRs = null;
			FeedbackRq feedbackRq = (FeedbackRq) baseRequest;

			String feedbackRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/feedback.action", feedbackRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(feedbackRes)) {

				Gson attionListGson = new Gson();
				feedbackRs = (FeedbackRs) attionListGson.fromJson(feedbackRes,
						FeedbackRs.class);

			}
			data.putParcelable("result", feedbackRs);
			data.putBoolean("isNetWork", true);
			break;
		// Takes a GetRoomlListByTypeRq (spelled that way) but parses into the shared ChatroomRs,
		// like 10002 and 10029.
		case 10065:// 获取该分类下的聊天室列表
			ChatroomRs mChatRoomListRs = null;
			GetRoomlListByTypeRq mGetRoomlListByTypeRq = (GetRoomlListByTypeRq) baseRequest;
			String mChatroomListRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/getRoomlListByType.action", mGetRoomlListByTypeRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mChatroomListRes)) {

				Gson attionListGson = new Gson();
				mChatRoomListRs = (ChatroomRs) attionListGson.fromJson(mChatroomListRes,
						ChatroomRs.class);

			}
			data.putParcelable("result", mChatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		// GiftStockListRq in, GiftStockListRs out.
		case 10064:// 礼物库存列表
			GiftStockListRs mGiftStockListRs = null;
			GiftStockListRq mGiftStockListRq = (GiftStockListRq) baseRequest;
			String mGiftStockListRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/giftStockList.action", mGiftStockListRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGiftStockListRsRes)) {

				Gson orderPayGson = new Gson();
				mGiftStockListRs = (GiftStockListRs) orderPayGson.fromJson(mGiftStockListRsRes,
						GiftStockListRs.class);

			}
			data.putParcelable("result", mGiftStockListRs);
			data.putBoolean("isNetWork", true);
			break;
		// OpenGuardianRq in, OpenGuardianRs out. Pairs with 10067 to cancel.
		case 10066:// 开通守护
			OpenGuardianRs mOpenGuardianRs = null;
			OpenGuardianRq mOpenGuardianRq = (OpenGuardianRq) baseRequest;
			String mOpenGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/openGuardian.action", mOpenGuardianRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mOpenGuardianRsRes)) {

				Gson attionListGson = new Gson();
				mOpenGuardianRs = (OpenGuardianRs) attionListGson.fromJson(mOpenGuardianRsRes,
						OpenGuardianRs.class);

			}
			data.putParcelable("result", mOpenGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		// CancelGuardianRq in, CancelGuardianRs out.
		case 10067:// 取消守护
			CancelGuardianRs mCancelGuardianRs = null;
			CancelGuardianRq mCancelGuardianRq = (CancelGuardianRq) baseRequest;
			String mCancelGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/cancelGuardian.action", mCancelGuardianRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mCancelGuardianRsRes)) {

				Gson attionListGson = new Gson();
				mCancelGuardianRs = (CancelGuardianRs) attionListGson.fromJson(mCancelGuardianRsRes,
						CancelGuardianRs.class);

			}
			data.putParcelable("result", mCancelGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		// SelectGuardianListRq in, SelectGuardianListRs out.
		case 10068:// 查询守护列表
			SelectGuardianListRs mSelectGuardianListRs = null;
			SelectGuardianListRq mSelectGuardianListRq = (SelectGuardianListRq) baseRequest;
			String mSelectGuardianListRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/selectGuardianList.action", mSelectGuardianListRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mSelectGuardianListRsRes)) {

				Gson attionListGson = new Gson();
				mSelectGuardianListRs = (SelectGuardianListRs) attionListGson.fromJson(mSelectGuardianListRsRes,
						SelectGuardianListRs.class);

			}
			data.putParcelable("result", mSelectGuardianListRs);
			data.putBoolean("isNetWork", true);
			break;
		// GetDefaultGuardianRq in, GetDefaultGuardianRs out.
		case 10078:// 获取默认守护
			GetDefaultGuardianRs mGetDefaultGuardianRs = null;
			GetDefaultGuardianRq mGetDefaultGuardianRq = (GetDefaultGuardianRq) baseRequest;
			String mGetDefaultGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/getDefaultGuardian.action", mGetDefaultGuardianRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mGetDefaultGuardianRsRes)) {

				Gson attionListGson = new Gson();
				mGetDefaultGuardianRs = (GetDefaultGuardianRs) attionListGson.fromJson(mGetDefaultGuardianRsRes,
						GetDefaultGuardianRs.class);

			}
			data.putParcelable("result", mGetDefaultGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		// Uses its own request class but parses into the shared OrderPayRs, the fourth code that
		// returns that class.
		case 10079:// 微信订单
			OrderPayRs mWeixinPayRs = null;
			WeixinPayRq mWeixinPayRq = (WeixinPayRq) baseRequest;
			String mWeixinPayRsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://203.0.113.10/youyiweb/weixinPay.action", mWeixinPayRq.getMap(),
					HttpMethod.POST);

			if (!KOStringUtil.getInstance().isNull(mWeixinPayRsRes)) {

				Gson attionListGson = new Gson();
				mWeixinPayRs = (OrderPayRs) attionListGson.fromJson(mWeixinPayRsRes,
						OrderPayRs.class);

			}
			data.putParcelable("result", mWeixinPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// Unknown codes end up here and leave data empty. sendQueryResult still posts it, so the
		// handler gets a message with neither key and reads isNetWork as false.
		default:
			break;
		}

		// Handed back to sendQueryResult, which attaches it to the outgoing Message without
		// changing it.
		return data;
	}

}
