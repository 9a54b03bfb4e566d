/*
 * Runs one HTTP request per instance on a worker thread and hands the parsed reply to an Android
 * Handler. The constructor stores the handler, an integer request code and a BaseRequest, then
 * starts a thread. The thread's run method calls sendQueryResult, which calls result. result
 * switches on the code to choose an endpoint, casts the request to its concrete class, posts that
 * request's parameter map (or uploads a bitmap), and parses the reply into a Parcelable response.
 * The reply goes back as a Message whose what is the code, whose obj is the original request, and
 * whose Bundle holds "result" and the boolean "isNetWork". Any exception along the way becomes a
 * message with isNetWork false and no result.
 */
package com.pritero.showvideo.http.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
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
import com.pritero.showvideo.http.entity.CancelFriendRq;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.CreateAGRq;
import com.pritero.showvideo.http.entity.CreateAGRs;
import com.pritero.showvideo.http.entity.DeleteMessageRq;
import com.pritero.showvideo.http.entity.DeleteMessageRs;
import com.pritero.showvideo.http.entity.DropEggGameRq;
import com.pritero.showvideo.http.entity.DropEggGameRs;
import com.pritero.showvideo.http.entity.EnterGameChatroomRq;
import com.pritero.showvideo.http.entity.EnterGameChatroomRs;
import com.pritero.showvideo.http.entity.ExchangePropsRq;
import com.pritero.showvideo.http.entity.ExchangePropsRs;
import com.pritero.showvideo.http.entity.FeedbackRq;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.entity.FindFriendInfoRq;
import com.pritero.showvideo.http.entity.FindFriendInfoRs;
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
import com.pritero.showvideo.http.entity.GetCarOwnerListRq;
import com.pritero.showvideo.http.entity.GetCarOwnerListRs;
import com.pritero.showvideo.http.entity.GetCategoryCarListRq;
import com.pritero.showvideo.http.entity.GetCategoryCarListRs;
import com.pritero.showvideo.http.entity.GetChatBlackListRq;
import com.pritero.showvideo.http.entity.GetChatBlackListRs;
import com.pritero.showvideo.http.entity.GetDGiftListRq;
import com.pritero.showvideo.http.entity.GetDGiftListRs;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.GetExchangePropsListRq;
import com.pritero.showvideo.http.entity.GetExchangePropsListRs;
import com.pritero.showvideo.http.entity.GetGameRoomListRq;
import com.pritero.showvideo.http.entity.GetGameRoomListRs;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRq;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRs;
import com.pritero.showvideo.http.entity.GetIDGoodsListRq;
import com.pritero.showvideo.http.entity.GetIDGoodsListRs;
import com.pritero.showvideo.http.entity.GetKeyWordsRq;
import com.pritero.showvideo.http.entity.GetKeyWordsRs;
import com.pritero.showvideo.http.entity.GetLatestMessageRq;
import com.pritero.showvideo.http.entity.GetLatestMessageRs;
import com.pritero.showvideo.http.entity.GetMPropsListRq;
import com.pritero.showvideo.http.entity.GetMPropsListRs;
import com.pritero.showvideo.http.entity.GetMedalListRq;
import com.pritero.showvideo.http.entity.GetMedalListRs;
import com.pritero.showvideo.http.entity.GetMessageListRq;
import com.pritero.showvideo.http.entity.GetMessageListRs;
import com.pritero.showvideo.http.entity.GetMyCarListRq;
import com.pritero.showvideo.http.entity.GetMyCarListRs;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRq;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRs;
import com.pritero.showvideo.http.entity.GetNewDevoteListRq;
import com.pritero.showvideo.http.entity.GetNewDevoteListRs;
import com.pritero.showvideo.http.entity.GetNewLotteryListRq;
import com.pritero.showvideo.http.entity.GetNewLotteryListRs;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRq;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRs;
import com.pritero.showvideo.http.entity.GetPrivilegeListRq;
import com.pritero.showvideo.http.entity.GetPrivilegeListRs;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRq;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRs;
import com.pritero.showvideo.http.entity.GetRoomAGListRq;
import com.pritero.showvideo.http.entity.GetRoomAGListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRq;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRs;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRq;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRs;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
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
import com.pritero.showvideo.http.entity.JoinIDGoodsRq;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRs;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRs;
import com.pritero.showvideo.http.entity.LastlotteryListRq;
import com.pritero.showvideo.http.entity.LastlotteryListRs;
import com.pritero.showvideo.http.entity.MStealthNameRq;
import com.pritero.showvideo.http.entity.MStealthNameRs;
import com.pritero.showvideo.http.entity.ModifyAgInfoRq;
import com.pritero.showvideo.http.entity.ModifyAgInfoRs;
import com.pritero.showvideo.http.entity.MyIDCodeListRq;
import com.pritero.showvideo.http.entity.MyIDCodeListRs;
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
import com.pritero.showvideo.http.entity.SendBalloonRq;
import com.pritero.showvideo.http.entity.SendBalloonRs;
import com.pritero.showvideo.http.entity.SendCommonGoodRq;
import com.pritero.showvideo.http.entity.SendCommonGoodRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRq;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRs;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRs;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRq;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRs;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRq;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRs;
import com.pritero.showvideo.http.entity.SetHeadImgRq;
import com.pritero.showvideo.http.entity.SetHeadImgRs;
import com.pritero.showvideo.http.entity.SetPassRq;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.entity.ShenZhouFuOrderPayRq;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRq;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRs;
import com.pritero.showvideo.http.entity.ThisJRecordListRq;
import com.pritero.showvideo.http.entity.ThisJRecordListRs;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.UpdateVersionRq;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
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
 * The instance is its own thread body and has no setters, so code, handler and request are fixed
 * at construction and each object serves one request. Several instances can run at once on
 * separate threads, so their replies may reach the handler in any order; the handler must match
 * replies by what and obj, not by arrival order.
 */
public class HttpMessage implements Runnable {
	/**
	 * 申明线程对象
	 */
	private Thread thread = null;
	/**
	 * 传入Activity实现的接口，用来更新界面
	 */
	private Handler mHandler = null;

	/**
	 * Cast inside result to the concrete request class that belongs to the current code. It is
	 * also returned unchanged as Message.obj on both the success and the failure path, so the
	 * handler can tie every reply, good or bad, back to the request object it sent.
	 */
	private BaseRequest baseRequest = null;

	/**
	 * 请求码
	 */
	private int code = -1;

	/**
	 * <p>
	 * 1. 初始化数据并启动请求线程
	 * 
	 * @param handler
	 * @param code
	 * @param baseRequest
	 */
	public HttpMessage(Handler handler, int code, BaseRequest baseRequest) {
		// All three fields are assigned before thread.start(). Thread.start guarantees the new
		// thread sees writes made before it, so these assignments must stay above the start call;
		// moved below it, run could read a null handler or the initial code of -1.
		this.mHandler = handler;
		this.code = code;
		this.baseRequest = baseRequest;
		// The thread starts inside the constructor, so the request is already in flight when the
		// constructor returns. The caller makes no further call, and this class offers no way to
		// stop or join the request.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Every failure inside sendQueryResult ends in this catch. That includes a
		// ClassCastException when the request object does not match the code, an exception thrown
		// by the connection or upload utilities, and a Gson parse error on a malformed reply. The
		// handler therefore cannot tell a network failure from a bad request class or unparsable
		// JSON; all three arrive as the same isNetWork false message.
		try {
			sendQueryResult();
		} catch (Exception e) {
			// The failure message copies the success message's what and obj, so one handler branch
			// per code receives both outcomes. It carries no "result" entry, so a receiver must
			// check isNetWork before it reads the parcelable.
			Message m = new Message();
			m.what = code;
			m.obj = baseRequest;
			Bundle data = new Bundle();
			// This key must match the one result() writes on success, because receivers read a
			// single flag for both outcomes. Renaming it in only one place would make every
			// failure look like a success, or the reverse.
			data.putBoolean("isNetWork", false);
			m.setData(data);
			// sendMessage queues the message for the handler's looper thread, so any UI work
			// happens there. This worker thread only builds the message and then ends.
			mHandler.sendMessage(m);
			// The stack trace goes to logcat under the HttpMessage tag after the handler has been
			// notified. The handler itself gets no exception detail, only the false flag.
			Log.e("HttpMessage", e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * 1. 获取返回数据并发送给主线程
	 * 
	 * @throws Exception
	 */
	private void sendQueryResult() throws Exception {
		// -1 is the field's initial value. With that code no request is made and no message is
		// sent at all, so the handler hears nothing, neither success nor failure, for this
		// instance.
		if (code != -1) {
			Message m = new Message();
			m.what = code;
			m.obj = baseRequest;
			// result() runs the blocking network call here on the worker thread. If it throws,
			// this half-built message is dropped and run's catch sends the failure message
			// instead, so the handler never receives a partly filled Bundle.
			m.setData(result());
			// what carries the request code and obj the request, the same pair run uses on
			// failure, so a handler can switch on what before it looks at the Bundle.
			mHandler.sendMessage(m);
		}
	}

	/**
	 * <p>
	 * 1. 处理数据返回
	 * 
	 * @return
	 * @throws Exception
	 */
	private Bundle result() throws Exception {
		// Each case fills this one Bundle with the same two keys. A code that has no case leaves
		// it empty. Bundle.getBoolean returns false for a missing key, so a receiver reads such a
		// reply as isNetWork false with no result, the same as a failure, even though no request
		// was made.
		Bundle data = new Bundle();
		// res is used only by the two upload cases and the four cases that parse through
		// HttpPostContentUtil. Every other case keeps its reply text in its own local String.
		String res = null;
		// All case bodies share one block, so a local declared in one case stays in scope for the
		// rest of the switch. That is why each case uses its own variable names, and a new case
		// must do the same. The Gson locals can reuse one name only because each lives inside its
		// own if block.
		switch (code) {
		// 图片
		case 1004:
			// Unlike most cases, this one posts no parameter map. UploadImage.uploadFile sends
			// imgRq.bitmap, and the user id goes both into the query string and into the call as a
			// separate argument.
			UploadImgRs imgRs = null;
			UploadImgRq imgRq = (UploadImgRq) baseRequest;
			// String concatenation writes a null userid as the text null in the query string
			// instead of failing. For example, userid 42 produces a query ending in ?userid=42.
			String actionUrl = "http://rpc.liveshow.example/appweb/uploadPicture.action?userid="
					+ imgRq.userid;
			// The upload runs synchronously on this worker thread, and its String return is
			// treated as the JSON reply, the same way the syncConnect cases treat theirs.
			res = new UploadImage().uploadFile(actionUrl, imgRq.userid,
					imgRq.bitmap);
			// Gson parses only when KOStringUtil does not report the reply as null. Otherwise
			// imgRs stays null and is still stored below under "result".
			if (!KOStringUtil.getInstance().isNull(res)) {
				Gson attionListGson = new Gson();
				imgRs = attionListGson.fromJson(res, UploadImgRs.class);
			}
			// isNetWork is set true whenever the call returned without throwing, even when imgRs
			// is null. So true means the round trip finished, not that a response object is
			// present; the handler must null-check result separately.
			data.putParcelable("result", imgRs);
			data.putBoolean("isNetWork", true);
			// Without this break, control would fall into the next case, make a second request
			// with the wrong cast and overwrite "result".
			break;
		// 保存个人资料
		case 1005:
			// The cast to UserInfoUpdateRq throws if a caller pairs code 1005 with another request
			// class; run then reports isNetWork false, with no request sent.
			UserInfoUpdateRs userInfoUpdateRs = null;
			// syncConnect blocks this worker thread until the connection utility returns a body or
			// throws. getMap() on the request supplies the POST form fields, so the fields sent
			// are whatever the request class puts in its map.
			String userInfoUpdateRes = HttpConnectionUtil.getInstance()
					.syncConnect(
							"http://rpc.liveshow.example/appweb/modifyUserinfo.action",
							((UserInfoUpdateRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			// Same guard as the upload case: an empty or null reply, as KOStringUtil judges it,
			// skips Gson and leaves userInfoUpdateRs null.
			if (!KOStringUtil.getInstance().isNull(userInfoUpdateRes)) {
				Gson attionListGson = new Gson();
				userInfoUpdateRs = attionListGson.fromJson(userInfoUpdateRes,
						UserInfoUpdateRs.class);
			}
			// putParcelable compiles only because UserInfoUpdateRs is Parcelable. Any response
			// class added to a new case must also be Parcelable to be stored this way.
			data.putParcelable("result", userInfoUpdateRs);
			data.putBoolean("isNetWork", true);
			break;
		// 修改密码
		case 1006:
			// The reply is parsed straight into SetPassRs by field name. Gson ignores JSON keys
			// with no matching field and leaves fields whose keys are absent at their Java
			// defaults, so a reply with an unexpected shape yields a mostly empty object rather
			// than an error.
			SetPassRs setPassRs = null;
			String setPassRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/modifyPass.action",
					((SetPassRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			// A reply that is present but is not valid JSON makes fromJson throw. That reaches
			// run's catch and is reported exactly like a lost connection.
			if (!KOStringUtil.getInstance().isNull(setPassRes)) {
				Gson attionListGson = new Gson();
				setPassRs = attionListGson.fromJson(setPassRes, SetPassRs.class);
			}
			data.putParcelable("result", setPassRs);
			data.putBoolean("isNetWork", true);
			break;
		// 提交意见反馈
		case 1007:
			// The request must be a FeedbackRq and the reply becomes a FeedbackRs. No field of the
			// response is checked here, so whether the server accepted the submission is for the
			// handler to read.
			FeedbackRs feedbackRs = null;
			String feedbackRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/feedback.action",
					((FeedbackRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(feedbackRes)) {
				Gson attionListGson = new Gson();
				feedbackRs = attionListGson.fromJson(feedbackRes,
						FeedbackRs.class);
			}
			// Stored even when null, so getParcelable("result") returns null both for a blank
			// reply and on the failure path; only isNetWork separates the two.
			data.putParcelable("result", feedbackRs);
			data.putBoolean("isNetWork", true);
			break;
		// 赠送普通礼物
		case 1008:
			// Here, as in every case, this class never inspects a status field of the parsed
			// object. It only transports the server's answer, and judging success is left to the
			// handler.
			SendCommonGoodRs costGoodRs = null;
			String costGoodRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/sendCommomGood.action",
					((SendCommonGoodRq) baseRequest).getMap(),
					HttpConnectionUtil.HttpMethod.POST);
			// A fresh Gson is built for each parse, so no parser configuration or state carries
			// over between requests or cases.
			if (!KOStringUtil.getInstance().isNull(costGoodRes)) {
				Gson attionListGson = new Gson();
				costGoodRs = attionListGson.fromJson(costGoodRes,
						SendCommonGoodRs.class);
			}
			data.putParcelable("result", costGoodRs);
			data.putBoolean("isNetWork", true);
			break;
		// 赠送幸运礼物
		case 1009:
			// Parsed into SendLuckyGoogsRs; the handler must cast result to this exact class for
			// code 1009, since casting to SendCommonGoodRs from case 1008 would throw.
			SendLuckyGoogsRs luckyGoogsRs = null;
			String luckygoodsRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/sendLuckyGood.action",
					((SendLuckyGoogsRq) baseRequest).getMap(),
					HttpConnectionUtil.HttpMethod.POST);
			// A blank reply leaves luckyGoogsRs null while isNetWork is still true.
			if (!KOStringUtil.getInstance().isNull(luckygoodsRes)) {
				Gson attionListGson = new Gson();
				luckyGoogsRs = attionListGson.fromJson(luckygoodsRes,
						SendLuckyGoogsRs.class);
			}
			data.putParcelable("result", luckyGoogsRs);
			data.putBoolean("isNetWork", true);
			break;
		// 添加好友
		case 1010:
			// Cast to AddFriendRq and parsed into AddFriendRs. Codes 1010 and 1011 use different
			// request classes, so a request object built for one cannot be sent with the other's
			// code.
			AddFriendRs addFriendRs = null;
			String addFriendRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/addFriend.action",
					((AddFriendRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(addFriendRes)) {
				Gson attionListGson = new Gson();
				addFriendRs = attionListGson.fromJson(addFriendRes,
						AddFriendRs.class);
			}
			data.putParcelable("result", addFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// 取消好友
		case 1011:
			// Cast to CancelFriendRq; a mismatched request class fails before any network traffic
			// and is reported as isNetWork false.
			CancelFriendRs cancelFriendRs = null;
			String cancelFriendRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/cancleFriend.action",
							((CancelFriendRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(cancelFriendRes)) {
				Gson attionListGson = new Gson();
				cancelFriendRs = attionListGson.fromJson(cancelFriendRes,
						CancelFriendRs.class);
			}
			data.putParcelable("result", cancelFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// 请求好友列表
		case 1012:
			// The reply is parsed into UserInfoRs, the class name it shares with no other case
			// here, rather than into a class named after the request. The handler for code 1012
			// must cast result to UserInfoRs.
			UserInfoRs friend_UserInfoRs = null;
			String attionListRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getNewFriendList.action",
							((RequestFriendListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(attionListRes)) {
				Gson attionListGson = new Gson();
				friend_UserInfoRs = attionListGson.fromJson(attionListRes,
						UserInfoRs.class);
			}
			// Null when KOStringUtil judged the reply null; the flag below is set true regardless.
			data.putParcelable("result", friend_UserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// 设置用户头像
		case 1014:
			// Code 1013 has no case in this switch, so a request sent with it falls to default and
			// the handler gets an empty Bundle.
			SetHeadImgRs headImgRs = null;
			String headImgRes = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/setheadicon.do",
					((SetHeadImgRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(headImgRes)) {
				Gson attionListGson = new Gson();
				headImgRs = attionListGson.fromJson(headImgRes,
						SetHeadImgRs.class);
			}
			data.putParcelable("result", headImgRs);
			data.putBoolean("isNetWork", true);
			break;
		// 购买商品控制器
		case 1020:
			// OrderPayRs is also the result class for codes 1023, 10033 and 10079, so one piece of
			// handler code can read all four replies the same way, keyed by what.
			OrderPayRs orderPayRs = null;
			String orderPayRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/orderPay.action",
							((OrderPayRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(orderPayRsRes)) {
				Gson orderPayGson = new Gson();
				orderPayRs = orderPayGson.fromJson(orderPayRsRes,
						OrderPayRs.class);
			}
			data.putParcelable("result", orderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// 版本更新
		case 1021:
			// Cast to UpdateVersionRq; the parsed UpdateVersionRs is delivered as is, with no
			// version comparison done in this class.
			UpdateVersionRs updateVersionRs = null;
			String updateVersionRsRes = HttpConnectionUtil.getInstance()
					.syncConnect(
							"http://rpc.liveshow.example/appweb/getVersionUpdate.action",
							((UpdateVersionRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			// An empty reply leaves updateVersionRs null while the flag still reads true; the
			// handler has to treat null as "no data".
			if (!KOStringUtil.getInstance().isNull(updateVersionRsRes)) {
				Gson updateVersionGson = new Gson();
				updateVersionRs = updateVersionGson.fromJson(updateVersionRsRes,
						UpdateVersionRs.class);
			}
			data.putParcelable("result", updateVersionRs);
			data.putBoolean("isNetWork", true);
			break;
		// 神州付充值
		case 1023:
			// The request is cast to ShenZhouFuOrderPayRq, yet the reply is parsed into the shared
			// OrderPayRs. Codes 1015 to 1019 and 1022 have no case and reach default.
			OrderPayRs shenZhouFuOrderPayRs = null;
			String shenZhouFuorderPayRsOrderPayRsRes = HttpConnectionUtil
					.getInstance().syncConnect(
							"http://rpc.liveshow.example/appweb/shenzhoufuOrderPay.action",
							((ShenZhouFuOrderPayRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			// The same isNull guard as the other Gson cases, split over two lines only because of
			// the long variable name.
			if (!KOStringUtil.getInstance().isNull(
					shenZhouFuorderPayRsOrderPayRsRes)) {
				Gson orderPayGson = new Gson();
				shenZhouFuOrderPayRs = orderPayGson.fromJson(
						shenZhouFuorderPayRsOrderPayRsRes, OrderPayRs.class);
			}
			data.putParcelable("result", shenZhouFuOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;

		// 检测是否已在该聊天室
		case 1024:
			// Cast to IsEnterChatroomRq. Codes 1024 to 1027 each use their own request and
			// response classes, so request objects cannot be swapped between them.
			IsEnterChatroomRs isEnterChatroomRs = null;
			String isEnterChatroomRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/isEnterChatroom.action",
							((IsEnterChatroomRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(isEnterChatroomRsRes)) {
				Gson mGson = new Gson();
				isEnterChatroomRs = mGson.fromJson(isEnterChatroomRsRes,
						IsEnterChatroomRs.class);
			}
			data.putParcelable("result", isEnterChatroomRs);
			data.putBoolean("isNetWork", true);
			break;
		// 检测用户是否被禁言
		case 1025:
			// Parsed into IsKickBanChatRs; this class does not act on the answer, it only forwards
			// it to the handler.
			IsKickBanChatRs isKickBanChatRs = null;
			String isKickBanChatRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/isKickBanChat.action",
							((IsKickBanChatRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(isKickBanChatRsRes)) {
				Gson mGson = new Gson();
				isKickBanChatRs = mGson.fromJson(isKickBanChatRsRes,
						IsKickBanChatRs.class);
			}
			data.putParcelable("result", isKickBanChatRs);
			data.putBoolean("isNetWork", true);
			break;
		// 添加聊天黑名单
		case 1026:
			// Cast to AddChatBlackRq. A ClassCastException here happens before syncConnect, so
			// nothing is sent to the server for a mismatched request.
			AddChatBlackRs addChatBlackRs = null;
			String addChatBlackRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/addChatBlack.action",
							((AddChatBlackRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(addChatBlackRsRes)) {
				Gson mGson = new Gson();
				addChatBlackRs = mGson.fromJson(addChatBlackRsRes,
						AddChatBlackRs.class);
			}
			data.putParcelable("result", addChatBlackRs);
			data.putBoolean("isNetWork", true);
			break;
		// 获取聊天黑名单
		case 1027:
			// The list comes back inside GetChatBlackListRs. An empty reply gives null, not an
			// empty list, so the handler must allow for both.
			GetChatBlackListRs getChatBlackListRs = null;
			String getChatBlackListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getChatBlackList.action",
							((GetChatBlackListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(getChatBlackListRsRes)) {
				Gson mGson = new Gson();
				getChatBlackListRs = mGson.fromJson(getChatBlackListRsRes,
						GetChatBlackListRs.class);
			}
			data.putParcelable("result", getChatBlackListRs);
			data.putBoolean("isNetWork", true);
			break;
		// 注册
		case 10001:
			// This is one of four cases, with 10034, 10035 and 10036, that build a
			// ServerResponseRs through HttpPostContentUtil.getJSONData instead of Gson.
			ServerResponseRs regActionResponseRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/register.action", ((RegRq) baseRequest).getMap(),
					HttpConnectionUtil.HttpMethod.POST);
			// This branch tests only for a null reference, unlike the isNull test in the Gson
			// cases, so an empty reply string is still passed to getJSONData.
			if (res != null) {
				regActionResponseRs = HttpPostContentUtil.getInstance()
						.getJSONData(res);
			}
			// Whatever getJSONData returns is stored under the same "result" key, so the handler
			// casts to ServerResponseRs for these four codes.
			data.putParcelable("result", regActionResponseRs);
			data.putBoolean("isNetWork", true);
			break;

		// 获取聊天室列表
		case 10029:
			// Shares ChatroomRs with code 10065. The two differ only in request class and
			// endpoint, so the message's what is the only way a shared handler can tell them
			// apart.
			ChatroomRs allChatRoomListRs = null;
			String allChatRoomListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/allRoomList.action",
							((ChatroomListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(allChatRoomListRsRes)) {
				Gson attionListGson = new Gson();
				allChatRoomListRs = attionListGson.fromJson(
						allChatRoomListRsRes, ChatroomRs.class);
			}
			data.putParcelable("result", allChatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		// 获取积分折扣
		case 10030:
			// Cast to IntegralDiscountRq and parsed into IntegralDiscountRs; any exception from
			// syncConnect propagates out of result and the message reports isNetWork false.
			IntegralDiscountRs mIntegralDiscountRs = null;
			String mIntegralDiscountRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getIntegralDiscount.action",
							((IntegralDiscountRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mIntegralDiscountRsRes)) {
				Gson attionListGson = new Gson();
				mIntegralDiscountRs = attionListGson.fromJson(
						mIntegralDiscountRsRes, IntegralDiscountRs.class);
			}
			data.putParcelable("result", mIntegralDiscountRs);
			data.putBoolean("isNetWork", true);
			break;
		// 兑换积分例表
		case 10031:
			// Codes 10030 and 10031 use distinct request classes; pairing either code with the
			// other's request throws at this cast.
			IntegralExchangeRs mIntegralExchangeRs = null;
			String mIntegralExchangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getIntegralExchange.action",
							((IntegralExchangeRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mIntegralExchangeRsRes)) {
				Gson attionListGson = new Gson();
				mIntegralExchangeRs = attionListGson.fromJson(
						mIntegralExchangeRsRes, IntegralExchangeRs.class);
			}
			data.putParcelable("result", mIntegralExchangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// 银联充值
		case 10033:
			// Cast to UnionPayRq, but the reply is parsed into the shared OrderPayRs. Code 10032
			// has no case and falls to default.
			OrderPayRs mOrderPayRs = null;
			String mOrderPayRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getUnionPay.action",
							((UnionPayRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mOrderPayRsRes)) {
				Gson orderPayGson = new Gson();
				mOrderPayRs = orderPayGson.fromJson(mOrderPayRsRes,
						OrderPayRs.class);
			}
			data.putParcelable("result", mOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// 验证手机是否被绑定
		case 10034:
			// Second of the four getJSONData cases; its result is a ServerResponseRs even though
			// the request is a CheckPhoneRq.
			ServerResponseRs checkPhoneRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/getCheckPhone.action",
					((CheckPhoneRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			// As in code 10001, only a null reference skips parsing; any non-null string, even an
			// empty one, goes to getJSONData.
			if (res != null) {
				checkPhoneRs = HttpPostContentUtil.getInstance().getJSONData(
						res);
			}
			data.putParcelable("result", checkPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// 获取短信验证码
		case 10035:
			// Cast to SmsCodeRq. The reply goes through getJSONData, and the handler receives a
			// ServerResponseRs.
			ServerResponseRs smsCodeRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/getSmsCode.action",
					((SmsCodeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (res != null) {
				smsCodeRs = HttpPostContentUtil.getInstance().getJSONData(res);
			}
			data.putParcelable("result", smsCodeRs);
			data.putBoolean("isNetWork", true);
			break;
		// 忘记密码
		case 10036:
			// Last of the getJSONData cases. The request must be a ResetPassWordRq; its getMap()
			// provides every field posted.
			ServerResponseRs resetPassWordRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(
					"http://rpc.liveshow.example/appweb/resetPassWord.action",
					((ResetPassWordRq) baseRequest).getMap(),
					HttpConnectionUtil.HttpMethod.POST);
			if (res != null) {
				resetPassWordRs = HttpPostContentUtil.getInstance().getJSONData(
						res);
			}
			data.putParcelable("result", resetPassWordRs);
			data.putBoolean("isNetWork", true);
			break;
		// 检查登陆状态
		case 10037:
			// From here on each case uses KOStringUtil and Gson again. Cast to ValidateLoginRq and
			// parsed into ValidateLoginRs.
			ValidateLoginRs mValidateLoginRs = null;
			String mValidateLoginRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/validateLogin.action",
							((ValidateLoginRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mValidateLoginRsRes)) {
				Gson orderPayGson = new Gson();
				mValidateLoginRs = orderPayGson.fromJson(mValidateLoginRsRes,
						ValidateLoginRs.class);
			}
			data.putParcelable("result", mValidateLoginRs);
			data.putBoolean("isNetWork", true);
			break;
		// 游戏币转换
		case 10038:
			// Cast to GameCoinChangeRq. This class does no arithmetic on the returned amounts;
			// GameCoinChangeRs carries whatever the server sent.
			GameCoinChangeRs mGameCoinChangeRs = null;
			String mGameCoinChangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/gameCoinChange.action",
							((GameCoinChangeRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGameCoinChangeRsRes)) {
				Gson orderPayGson = new Gson();
				mGameCoinChangeRs = orderPayGson.fromJson(mGameCoinChangeRsRes,
						GameCoinChangeRs.class);
			}
			data.putParcelable("result", mGameCoinChangeRs);
			data.putBoolean("isNetWork", true);
			break;
		//  验证是否可以发送广播
		case 10039:
			// The parsed ValidateSendBroadcastRs is forwarded untouched; this class neither allows
			// nor blocks anything based on it.
			ValidateSendBroadcastRs mValidateSendBroadcastRs = null;
			String mValidateSendBroadcastRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/validateSendBroadcast.action",
							((ValidateSendBroadcastRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mValidateSendBroadcastRsRes)) {
				Gson orderPayGson = new Gson();
				mValidateSendBroadcastRs = orderPayGson.fromJson(mValidateSendBroadcastRsRes,
						ValidateSendBroadcastRs.class);
			}
			data.putParcelable("result", mValidateSendBroadcastRs);
			data.putBoolean("isNetWork", true);
			break;
		//  获取违禁词汇
		case 10040:
			// Cast to GetKeyWordsRq; a blank reply gives null, which a handler using the list must
			// treat as no data rather than as an empty list.
			GetKeyWordsRs mGetKeyWordsRs = null;
			String mGetKeyWordsRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getKeyWords.action",
							((GetKeyWordsRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetKeyWordsRsRes)) {
				Gson orderPayGson = new Gson();
				mGetKeyWordsRs = orderPayGson.fromJson(mGetKeyWordsRsRes,
						GetKeyWordsRs.class);
			}
			data.putParcelable("result", mGetKeyWordsRs);
			data.putBoolean("isNetWork", true);
			break;
		//  发送红包
		case 10041:
			// Codes 10041 and 10102 both post red-envelope requests but use different request and
			// response classes and endpoints, so the code picks which pair applies.
			SendRedEnvelopeRs mSendRedEnvelopeRs = null;
			String mSendRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/sendRedEnvelope.action",
							((SendRedEnvelopeRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSendRedEnvelopeRsRes)) {
				Gson orderPayGson = new Gson();
				mSendRedEnvelopeRs = orderPayGson.fromJson(mSendRedEnvelopeRsRes,
						SendRedEnvelopeRs.class);
			}
			data.putParcelable("result", mSendRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		//  获取贡献列表
		case 10042:
			// Cast to GetNewDevoteListRq and parsed into GetNewDevoteListRs; code 10088 uses a
			// separate GetRoomDevoteList pair.
			GetNewDevoteListRs mGetNewDevoteListRs = null;
			String mGetNewDevoteListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getNewDevoteList.action",
							((GetNewDevoteListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetNewDevoteListRsRes)) {
				Gson orderPayGson = new Gson();
				mGetNewDevoteListRs = orderPayGson.fromJson(mGetNewDevoteListRsRes,
						GetNewDevoteListRs.class);
			}
			data.putParcelable("result", mGetNewDevoteListRs);
			data.putBoolean("isNetWork", true);
			break;
		//  拆红包
		case 10043:
			// Cast to KnockRedEnvelopeRq. Code 10104 is a separate case with KnockNewRedEnvelopeRq
			// and its own response class.
			KnockRedEnvelopeRs mKnockRedEnvelopeRs = null;
			String mKnockRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/knockRedEnvelope.action",
							((KnockRedEnvelopeRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mKnockRedEnvelopeRsRes)) {
				Gson orderPayGson = new Gson();
				mKnockRedEnvelopeRs = orderPayGson.fromJson(mKnockRedEnvelopeRsRes,
						KnockRedEnvelopeRs.class);
			}
			data.putParcelable("result", mKnockRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		//  砸蛋
		case 10045:
			// Code 10044 has no case and falls to default. This case and 10061 use different
			// request classes, DropEggGameRq and NewDropEggGameRq.
			DropEggGameRs mDropEggGameRs = null;
			String mDropEggGameRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/dropEggGame.action",
							((DropEggGameRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mDropEggGameRsRes)) {
				Gson orderPayGson = new Gson();
				mDropEggGameRs = orderPayGson.fromJson(mDropEggGameRsRes,
						DropEggGameRs.class);
			}
			data.putParcelable("result", mDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
		//  创建联盟
		case 10046:
			// Cast to CreateAGRq and parsed into CreateAGRs. A server-side refusal still arrives
			// here as a parsed object with isNetWork true.
			CreateAGRs mCreateAGRs = null;
			String mCreateAGRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/creatAG.action",
							((CreateAGRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mCreateAGRsRes)) {
				Gson orderPayGson = new Gson();
				mCreateAGRs = orderPayGson.fromJson(mCreateAGRsRes,
						CreateAGRs.class);
			}
			data.putParcelable("result", mCreateAGRs);
			data.putBoolean("isNetWork", true);
			break;
		//  获取联盟信息
		case 10047:
			// Cast to AGInfoRq; the handler casts result back to AGInfoRs when what is 10047.
			AGInfoRs mAGInfoRs = null;
			String mAGInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agInfo.action",
							((AGInfoRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGInfoRsRes)) {
				Gson orderPayGson = new Gson();
				mAGInfoRs = orderPayGson.fromJson(mAGInfoRsRes,
						AGInfoRs.class);
			}
			data.putParcelable("result", mAGInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// 获取联盟会员列表
		case 10048:
			// The comment labels on 10048 and 10062 read the same, but the code sends
			// AGMemberListRq and NewAGMemberListRq to different endpoints and parses different
			// response classes.
			AGMemberListRs mAGMemberListRs = null;
			String mAGMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agMemberList.action",
							((AGMemberListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGMemberListRsRes)) {
				Gson orderPayGson = new Gson();
				mAGMemberListRs = orderPayGson.fromJson(mAGMemberListRsRes,
						AGMemberListRs.class);
			}
			data.putParcelable("result", mAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
			//  解散联盟
		case 10049:
			// Cast to AGDestroyRq; nothing here asks for confirmation, so any check before sending
			// must happen before this class is constructed.
			AGDestroyRs mAGDestroyRs = null;
			String mAGDestroyRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agDestroy.action",
							((AGDestroyRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGDestroyRsRes)) {
				Gson orderPayGson = new Gson();
				mAGDestroyRs = orderPayGson.fromJson(mAGDestroyRsRes,
						AGDestroyRs.class);
			}
			data.putParcelable("result", mAGDestroyRs);
			data.putBoolean("isNetWork", true);
			break;
			//  获取领取每日奖励信息
		case 10050:
			// Cast to GetAgDailyRewardInfoRq and parsed into GetAgDailyRewardInfoRs; code 10051 is
			// a separate request with its own classes, and this class does not chain the two.
			GetAgDailyRewardInfoRs mGetAgDailyRewardInfoRs = null;
			String mGetAgDailyRewardInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getNewAgDailyRewardInfo.action",
							((GetAgDailyRewardInfoRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetAgDailyRewardInfoRsRes)) {
				Gson orderPayGson = new Gson();
				mGetAgDailyRewardInfoRs = orderPayGson.fromJson(mGetAgDailyRewardInfoRsRes,
						GetAgDailyRewardInfoRs.class);
			}
			data.putParcelable("result", mGetAgDailyRewardInfoRs);
			data.putBoolean("isNetWork", true);
			break;
			//  领取每日联盟奖励
		case 10051:
			// Parsed into GetAgRewardRs. The cast requires a GetAgRewardRq, not the
			// GetAgDailyRewardInfoRq used by the case before.
			GetAgRewardRs mGetAgRewardRs = null;
			String mGetAgRewardRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/getNewAgReward.action",
							((GetAgRewardRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetAgRewardRsRes)) {
				Gson orderPayGson = new Gson();
				mGetAgRewardRs = orderPayGson.fromJson(mGetAgRewardRsRes,
						GetAgRewardRs.class);
			}
			data.putParcelable("result", mGetAgRewardRs);
			data.putBoolean("isNetWork", true);
			break;
			//  修改联盟信息
		case 10052:
			// Cast to ModifyAgInfoRq; the fields sent come only from that request's getMap().
			ModifyAgInfoRs mModifyAgInfoRs = null;
			String mModifyAgInfoRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/modifyAgInfo.action",
							((ModifyAgInfoRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mModifyAgInfoRsRes)) {
				Gson orderPayGson = new Gson();
				mModifyAgInfoRs = orderPayGson.fromJson(mModifyAgInfoRsRes,
						ModifyAgInfoRs.class);
			}
			data.putParcelable("result", mModifyAgInfoRs);
			data.putBoolean("isNetWork", true);
			break;
			//  修改联盟加入方式
		case 10053:
			// Cast to AGHumanChangeRq and parsed into AGHumanChangeRs; a blank reply leaves null
			// with the flag true.
			AGHumanChangeRs mAGHumanChangeRs = null;
			String mAGHumanChangeRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/aghumanchange.action",
							((AGHumanChangeRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGHumanChangeRsRes)) {
				Gson orderPayGson = new Gson();
				mAGHumanChangeRs = orderPayGson.fromJson(mAGHumanChangeRsRes,
						AGHumanChangeRs.class);
			}
			data.putParcelable("result", mAGHumanChangeRs);
			data.putBoolean("isNetWork", true);
			break;
			//  获取待审核联盟列表
		case 10054:
			// Codes 10054 and 10063 share a comment label but use AGCheckMemberListRq and
			// NewAGCheckMemberListRq with separate response classes.
			AGCheckMemberListRs mAGCheckMemberListRs = null;
			String mAGCheckMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agcheckmemberlist.action",
							((AGCheckMemberListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGCheckMemberListRsRes)) {
				Gson orderPayGson = new Gson();
				mAGCheckMemberListRs = orderPayGson.fromJson(mAGCheckMemberListRsRes,
						AGCheckMemberListRs.class);
			}
			data.putParcelable("result", mAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
			//  处理申请加入联盟请求
		case 10055:
			// Cast to AGCheckingRq. The outcome in AGCheckingRs is forwarded as is.
			AGCheckingRs mAGCheckingRs = null;
			String mAGCheckingRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agchecking.action",
							((AGCheckingRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGCheckingRsRes)) {
				Gson orderPayGson = new Gson();
				mAGCheckingRs = orderPayGson.fromJson(mAGCheckingRsRes,
						AGCheckingRs.class);
			}
			data.putParcelable("result", mAGCheckingRs);
			data.putBoolean("isNetWork", true);
			break;
			//  申请加入联盟
		case 10056:
			// Cast to ApplyAddAGRq and parsed into ApplyAddAGRs; the handler for what 10056 casts
			// to that class.
			ApplyAddAGRs mApplyAddAGRs = null;
			String mApplyAddAGRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/applyaddag.action",
							((ApplyAddAGRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mApplyAddAGRsRes)) {
				Gson orderPayGson = new Gson();
				mApplyAddAGRs = orderPayGson.fromJson(mApplyAddAGRsRes,
						ApplyAddAGRs.class);
			}
			data.putParcelable("result", mApplyAddAGRs);
			data.putBoolean("isNetWork", true);
			break;
			//  获取随机联盟列表
		case 10057:
			// Cast to AGUnfullRowListRq. Any selection of rows is made by the server; this class
			// only parses what comes back.
			AGUnfullRowListRs mAGUnfullRowListRs = null;
			String mAGUnfullRowListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/agunfullrowList.action",
							((AGUnfullRowListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGUnfullRowListRsRes)) {
				Gson orderPayGson = new Gson();
				mAGUnfullRowListRs = orderPayGson.fromJson(mAGUnfullRowListRsRes,
						AGUnfullRowListRs.class);
			}
			data.putParcelable("result", mAGUnfullRowListRs);
			data.putBoolean("isNetWork", true);
			break;
			//  上传联盟头像
		case 10058:
			// Second upload case. Like 1004 it casts to UploadImgRq and parses UploadImgRs, so the
			// same request class serves both upload endpoints.
			UploadImgRs mImgRs = null;
			UploadImgRq mImgRq = (UploadImgRq) baseRequest;
			// Here userid fills the groupid query parameter and version is appended. For example,
			// userid 7 and version 3 produce a query ending in ?groupid=7&version=3; a null field
			// appears as the text null.
			String mActionUrl = "http://rpc.liveshow.example/appweb/uploadAGPicture.action?groupid="
					+ mImgRq.userid +"&version=" +mImgRq.version;
			// The result is written to the shared res variable, which the 1004 upload case also
			// uses; only one case runs per call, so there is no clash.
			res = new UploadImage().uploadFile(mActionUrl, mImgRq.userid,
					mImgRq.bitmap);
			if (!KOStringUtil.getInstance().isNull(res)) {
				Gson attionListGson = new Gson();
				mImgRs = attionListGson.fromJson(res, UploadImgRs.class);
			}
			data.putParcelable("result", mImgRs);
			data.putBoolean("isNetWork", true);
			break;
			// 第三方登陆
		case 10059:
			// Cast to ThirdPartyLoginRq and parsed into ThirdPartyLoginRs; no login state is
			// stored by this class.
			ThirdPartyLoginRs mThirdPartyLoginRs = null;
			String mThirdPartyLoginRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/thirdpartylogin.action",
							((ThirdPartyLoginRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mThirdPartyLoginRsRes)) {
				Gson orderPayGson = new Gson();
				mThirdPartyLoginRs = orderPayGson.fromJson(mThirdPartyLoginRsRes,
						ThirdPartyLoginRs.class);
			}
			data.putParcelable("result", mThirdPartyLoginRs);
			data.putBoolean("isNetWork", true);
			break;
			//  手机号解绑
		case 10060:
			// Cast to RemovePhoneBindingRq. Any exception while posting reaches run's catch, so a
			// dropped connection here reports isNetWork false.
			RemovePhoneBindingRs mRemovePhoneBindingRs = null;
			String mRemovePhoneBindingRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/removePhoneBinding.action",
							((RemovePhoneBindingRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mRemovePhoneBindingRsRes)) {
				Gson orderPayGson = new Gson();
				mRemovePhoneBindingRs = orderPayGson.fromJson(mRemovePhoneBindingRsRes,
						RemovePhoneBindingRs.class);
			}
			data.putParcelable("result", mRemovePhoneBindingRs);
			data.putBoolean("isNetWork", true);
			break;
			// 砸蛋流程
		case 10061:
			// The request must be a NewDropEggGameRq, not the DropEggGameRq used by 10045.
			NewDropEggGameRs mNewDropEggGameRs = null;
			String mNewDropEggGameRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/newDropEggGame.action",
							((NewDropEggGameRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewDropEggGameRsRes)) {
				Gson orderPayGson = new Gson();
				mNewDropEggGameRs = orderPayGson.fromJson(mNewDropEggGameRsRes,
						NewDropEggGameRs.class);
			}
			data.putParcelable("result", mNewDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
			// 获取联盟会员列表
		case 10062:
			// Same comment label as 10048, different classes: NewAGMemberListRq in,
			// NewAGMemberListRs out.
			NewAGMemberListRs mNewAGMemberListRs = null;
			String mNewAGMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/newAgMemberList.action",
							((NewAGMemberListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewAGMemberListRsRes)) {
				Gson orderPayGson = new Gson();
				mNewAGMemberListRs = orderPayGson.fromJson(mNewAGMemberListRsRes,
						NewAGMemberListRs.class);
			}
			data.putParcelable("result", mNewAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
			//  获取待审核联盟列表
		case 10063:
			// Pairs with 10054 the same way 10062 pairs with 10048: the New classes and a separate
			// endpoint.
			NewAGCheckMemberListRs mNewAGCheckMemberListRs = null;
			String mNewAGCheckMemberListRsRes = HttpConnectionUtil.getInstance()
					.syncConnect("http://rpc.liveshow.example/appweb/newAgcheckmemberlist.action",
							((NewAGCheckMemberListRq) baseRequest).getMap(),
							HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewAGCheckMemberListRsRes)) {
				Gson orderPayGson = new Gson();
				mNewAGCheckMemberListRs = orderPayGson.fromJson(mNewAGCheckMemberListRsRes,
						NewAGCheckMemberListRs.class);
			}
			data.putParcelable("result", mNewAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
        //  购买列表
        case 10064:
            // Cast to GiftStockListRq and parsed into GiftStockListRs; the indentation changes
            // here, but the block is still a case of the same switch.
            GiftStockListRs mGiftStockListRs = null;
            String mGiftStockListRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/giftStockList.action",
                            ((GiftStockListRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mGiftStockListRsRes)) {
                Gson orderPayGson = new Gson();
                mGiftStockListRs = orderPayGson.fromJson(mGiftStockListRsRes,
                        GiftStockListRs.class);
            }
            data.putParcelable("result", mGiftStockListRs);
            data.putBoolean("isNetWork", true);
            break;
            // 获取聊天室列表
            case 10065:
                // Reuses ChatroomRs from 10029, with a GetRoomlListByTypeRq request. Whatever type
                // filter applies comes from that request's map.
                ChatroomRs mChatRoomListRs = null;
                String mChatroomListRes = HttpConnectionUtil.getInstance().syncConnect(
                        "http://rpc.liveshow.example/appweb/getRoomlListByType.action",
                        ((GetRoomlListByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mChatroomListRes)) {
                    Gson attionListGson = new Gson();
                    mChatRoomListRs = attionListGson.fromJson(mChatroomListRes,
                            ChatroomRs.class);
                }
                data.putParcelable("result", mChatRoomListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  开通守护
            case 10066:
                // Cast to OpenGuardianRq; 10066 to 10068 each use their own request and response
                // class.
                OpenGuardianRs mOpenGuardianRs = null;
                String mOpenGuardianRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/openNewGuardian.action",
                                ((OpenGuardianRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mOpenGuardianRsRes)) {
                    Gson attionListGson = new Gson();
                    mOpenGuardianRs = attionListGson.fromJson(mOpenGuardianRsRes,
                            OpenGuardianRs.class);
                }
                data.putParcelable("result", mOpenGuardianRs);
                data.putBoolean("isNetWork", true);
                break;
            //  取消守护
            case 10067:
                // Parsed into CancelGuardianRs. A mismatched request class throws at the cast
                // before any traffic.
                CancelGuardianRs mCancelGuardianRs = null;
                String mCancelGuardianRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/cancelGuardian.action",
                                ((CancelGuardianRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mCancelGuardianRsRes)) {
                    Gson attionListGson = new Gson();
                    mCancelGuardianRs = attionListGson.fromJson(mCancelGuardianRsRes,
                            CancelGuardianRs.class);
                }
                data.putParcelable("result", mCancelGuardianRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取可选择守护列表
            case 10068:
                // Cast to SelectGuardianListRq; a blank reply leaves null and isNetWork true.
                SelectGuardianListRs mSelectGuardianListRs = null;
                String mSelectGuardianListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/selectGuardianList.action",
                                ((SelectGuardianListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mSelectGuardianListRsRes)) {
                    Gson attionListGson = new Gson();
                    mSelectGuardianListRs = attionListGson.fromJson(mSelectGuardianListRsRes,
                            SelectGuardianListRs.class);
                }
                data.putParcelable("result", mSelectGuardianListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取可购买座驾列表
            case 10069:
                // Codes 10069 to 10074 each use their own request and response class, so one
                // request object cannot serve several of these codes.
                GetBuyCarListRs mGetBuyCarListRs = null;
                String mGetBuyCarListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getThreeBuyCarList.action",
                                ((GetBuyCarListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetBuyCarListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetBuyCarListRs = attionListGson.fromJson(mGetBuyCarListRsRes,
                            GetBuyCarListRs.class);
                }
                data.putParcelable("result", mGetBuyCarListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  购买座驾
            case 10070:
                // Cast to GetBuyCarRq. The GetBuyCarRs reply is forwarded unchanged; no balance is
                // checked on the client side here.
                GetBuyCarRs mGetBuyCarRs = null;
                String mGetBuyCarRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getBuyCar.action",
                                ((GetBuyCarRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetBuyCarRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetBuyCarRs = attionListGson.fromJson(mGetBuyCarRsRes,
                            GetBuyCarRs.class);
                }
                data.putParcelable("result", mGetBuyCarRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取我的座驾列表
            case 10071:
                // Cast to GetMyCarListRq and parsed into GetMyCarListRs.
                GetMyCarListRs mGetMyCarListRs = null;
                String mGetMyCarListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getMyCarList.action",
                                ((GetMyCarListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetMyCarListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetMyCarListRs = attionListGson.fromJson(mGetMyCarListRsRes,
                            GetMyCarListRs.class);
                }
                data.putParcelable("result", mGetMyCarListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取房间座驾列表
            case 10072:
                // Cast to GetRoomCarListRq; the room whose list is fetched is set only through
                // that request's map.
                GetRoomCarListRs mGetRoomCarListRs = null;
                String mGetRoomCarListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getRoomCarList.action",
                                ((GetRoomCarListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetRoomCarListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetRoomCarListRs = attionListGson.fromJson(mGetRoomCarListRsRes,
                            GetRoomCarListRs.class);
                }
                data.putParcelable("result", mGetRoomCarListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  房间内停靠座驾
            case 10073:
                // Parsed into ParkCarInRoomRs; whether the car was parked is read by the handler
                // from that object.
                ParkCarInRoomRs mParkCarInRoomRs = null;
                String mParkCarInRoomRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/parkCarInRoom.action",
                                ((ParkCarInRoomRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mParkCarInRoomRsRes)) {
                    Gson attionListGson = new Gson();
                    mParkCarInRoomRs = attionListGson.fromJson(mParkCarInRoomRsRes,
                            ParkCarInRoomRs.class);
                }
                data.putParcelable("result", mParkCarInRoomRs);
                data.putBoolean("isNetWork", true);
                break;
            //  设置当前座驾
            case 10074:
                // Cast to SetCurrentBuyCarRq; a null reply parses to nothing and the handler sees
                // a null result with the flag true.
                SetCurrentBuyCarRs mSetCurrentBuyCarRs = null;
                String mSetCurrentBuyCarRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/setCurrentBuyCar.action",
                                ((SetCurrentBuyCarRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mSetCurrentBuyCarRsRes)) {
                    Gson attionListGson = new Gson();
                    mSetCurrentBuyCarRs = attionListGson.fromJson(mSetCurrentBuyCarRsRes,
                            SetCurrentBuyCarRs.class);
                }
                data.putParcelable("result", mSetCurrentBuyCarRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取联盟列表
            case 10075:
                // Cast to GetAGListByTypeRq. 10080 is a separate case with GetRoomAGListRq.
                GetAGListByTypeRs mGetAGListByTypeRs = null;
                String mGetAGListByTypeRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getAGListByType.action",
                                ((GetAGListByTypeRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetAGListByTypeRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetAGListByTypeRs = attionListGson.fromJson(mGetAGListByTypeRsRes,
                            GetAGListByTypeRs.class);
                }
                data.putParcelable("result", mGetAGListByTypeRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取消息列表
            case 10076:
                // Cast to GetMessageListRq; 10077 and 10082 use their own request classes for the
                // same group of data.
                GetMessageListRs mGetMessageListRs = null;
                String mGetMessageListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getMessageList.action",
                                ((GetMessageListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetMessageListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetMessageListRs = attionListGson.fromJson(mGetMessageListRsRes,
                            GetMessageListRs.class);
                }
                data.putParcelable("result", mGetMessageListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取最新消息
            case 10077:
                // Parsed into GetLatestMessageRs. Each poll is a separate HttpMessage instance
                // with its own thread.
                GetLatestMessageRs mGetLatestMessageRs = null;
                String mGetLatestMessageRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getLatestMessage.action",
                                ((GetLatestMessageRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetLatestMessageRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetLatestMessageRs = attionListGson.fromJson(mGetLatestMessageRsRes,
                            GetLatestMessageRs.class);
                }
                data.putParcelable("result", mGetLatestMessageRs);
                data.putBoolean("isNetWork", true);
                break;
            //  初始化默认守护
            case 10078:
                // Cast to GetDefaultGuardianRq and parsed into GetDefaultGuardianRs.
                GetDefaultGuardianRs mGetDefaultGuardianRs = null;
                String mGetDefaultGuardianRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getDefaultGuardian.action",
                                ((GetDefaultGuardianRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetDefaultGuardianRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetDefaultGuardianRs = attionListGson.fromJson(mGetDefaultGuardianRsRes,
                            GetDefaultGuardianRs.class);
                }
                data.putParcelable("result", mGetDefaultGuardianRs);
                data.putBoolean("isNetWork", true);
                break;
            //  微信充值
            case 10079:
                // Cast to WeixinPayRq, parsed into the shared OrderPayRs, like 1020, 1023 and
                // 10033.
                OrderPayRs mWeixinPayRs = null;
                String mWeixinPayRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/weixinPay.action",
                                ((WeixinPayRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mWeixinPayRsRes)) {
                    Gson attionListGson = new Gson();
                    mWeixinPayRs = attionListGson.fromJson(mWeixinPayRsRes,
                            OrderPayRs.class);
                }
                data.putParcelable("result", mWeixinPayRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取房间内某类型联盟列表
            case 10080:
                // Cast to GetRoomAGListRq; the handler casts result to GetRoomAGListRs.
                GetRoomAGListRs mGetRoomAGListRs = null;
                String mGetRoomAGListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getRoomAGList.action",
                                ((GetRoomAGListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetRoomAGListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetRoomAGListRs = attionListGson.fromJson(mGetRoomAGListRsRes,
                            GetRoomAGListRs.class);
                }
                data.putParcelable("result", mGetRoomAGListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取热门聊天室列表
            case 10081:
                // Cast to GetOccRoomListRq and parsed into GetOccRoomListRs; 10029 and 10065
                // return ChatroomRs instead.
                GetOccRoomListRs mGetOccRoomListRs = null;
                String mGetOccRoomListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getOccRoomList.action",
                                ((GetOccRoomListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetOccRoomListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetOccRoomListRs = attionListGson.fromJson(mGetOccRoomListRsRes,
                            GetOccRoomListRs.class);
                }
                data.putParcelable("result", mGetOccRoomListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  删除消息
            case 10082:
                // Cast to DeleteMessageRq; the reply is forwarded whether or not the deletion took
                // effect.
                DeleteMessageRs mDeleteMessageRs = null;
                String mDeleteMessageRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/deleteMessage.action",
                                ((DeleteMessageRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mDeleteMessageRsRes)) {
                    Gson attionListGson = new Gson();
                    mDeleteMessageRs = attionListGson.fromJson(mDeleteMessageRsRes,
                            DeleteMessageRs.class);
                }
                data.putParcelable("result", mDeleteMessageRs);
                data.putBoolean("isNetWork", true);
                break;
        //  隐身开关
        case 10083:
            // Cast to StealthSwitchRq and parsed into StealthSwitchRs; the switch state is not
            // cached in this class.
            StealthSwitchRs mStealthSwitchRs = null;
            String mStealthSwitchRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/stealthswitch.action",
                            ((StealthSwitchRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mStealthSwitchRsRes)) {
                Gson attionListGson = new Gson();
                mStealthSwitchRs = attionListGson.fromJson(mStealthSwitchRsRes,
                        StealthSwitchRs.class);
            }
            data.putParcelable("result", mStealthSwitchRs);
            data.putBoolean("isNetWork", true);
            break;
        //  隐身用户名装换
        case 10084:
            // Cast to MStealthNameRq. The parsed MStealthNameRs goes to the handler unchanged.
            MStealthNameRs mMStealthNameRs = null;
            String mMStealthNameRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/mstealthname.action",
                            ((MStealthNameRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mMStealthNameRsRes)) {
                Gson attionListGson = new Gson();
                mMStealthNameRs = attionListGson.fromJson(mMStealthNameRsRes,
                        MStealthNameRs.class);
            }
            data.putParcelable("result", mMStealthNameRs);
            data.putBoolean("isNetWork", true);
            break;
        //  获取礼物详细
        case 10085:
            // Cast to GetDGiftListRq and parsed into GetDGiftListRs.
            GetDGiftListRs mGetDGiftListRs = null;
            String mGetDGiftListRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/getDGiftList.action",
                            ((GetDGiftListRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mGetDGiftListRsRes)) {
                Gson attionListGson = new Gson();
                mGetDGiftListRs = attionListGson.fromJson(mGetDGiftListRsRes,
                        GetDGiftListRs.class);
            }
            data.putParcelable("result", mGetDGiftListRs);
            data.putBoolean("isNetWork", true);
            break;
            //  发送气球
            case 10086:
                // The locals are named sendPopularLove, but the classes are SendBalloonRq and
                // SendBalloonRs; the handler casts result to SendBalloonRs.
                SendBalloonRs sendPopularLoveRs = null;
                String sendPopularLoveRes = HttpConnectionUtil.getInstance().syncConnect(
                        "http://rpc.liveshow.example/appweb/sendballoon.action",
                        ((SendBalloonRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(sendPopularLoveRes)) {
                    Gson attionListGson = new Gson();
                    sendPopularLoveRs = attionListGson.fromJson(sendPopularLoveRes,
                            SendBalloonRs.class);
                }
                data.putParcelable("result", sendPopularLoveRs);
                data.putBoolean("isNetWork", true);
                break;
            //  获取周，月排行榜
            case 10087:
                // Cast to GetRankingListByTypeRq; the kind of ranking comes only from that
                // request's map.
                GetRankingListByTypeRs mGetRankingListByTypeRs = null;
                String mGetRankingListByTypeRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getRankingListByType.action",
                                ((GetRankingListByTypeRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetRankingListByTypeRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetRankingListByTypeRs = attionListGson.fromJson(mGetRankingListByTypeRsRes,
                            GetRankingListByTypeRs.class);
                }
                data.putParcelable("result", mGetRankingListByTypeRs);
                data.putBoolean("isNetWork", true);
                break;
            // 请求房间内贡献列表
            case 10088:
                // Cast to GetRoomDevoteListRq, the room form of the 10042 request.
                GetRoomDevoteListRs mGetRoomDevoteListRs = null;
                String mGetRoomDevoteListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getRoomDevoteList.action",
                                ((GetRoomDevoteListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetRoomDevoteListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetRoomDevoteListRs = attionListGson.fromJson(mGetRoomDevoteListRsRes,
                            GetRoomDevoteListRs.class);
                }
                data.putParcelable("result", mGetRoomDevoteListRs);
                data.putBoolean("isNetWork", true);
                break;
            //   按类型发送礼物
            case 10089:
                // Cast to SendGiftByTypeRq. Codes 1008 and 1009 keep their own classes; gift
                // requests are not merged into this case.
                SendGiftByTypeRs mSendGiftByTypeRs = null;
                String mSendGiftByTypeRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/sendGiftByType.action",
                                ((SendGiftByTypeRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mSendGiftByTypeRsRes)) {
                    Gson attionListGson = new Gson();
                    mSendGiftByTypeRs = attionListGson.fromJson(mSendGiftByTypeRsRes,
                            SendGiftByTypeRs.class);
                }
                data.putParcelable("result", mSendGiftByTypeRs);
                data.putBoolean("isNetWork", true);
                break;
        // 获取房间内守护列表
        case 10105:
            // This case sits between 10089 and 10090 in the text. Switch matching ignores order,
            // so 10105 is reached like any other code.
            GetRoomGuardianListRs mGetRoomGuardianListRs = null;
            String mGetRoomGuardianListRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/getRoomGuardianList.action",
                            ((GetRoomGuardianListRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mGetRoomGuardianListRsRes)) {
                Gson attionListGson = new Gson();
                mGetRoomGuardianListRs = attionListGson.fromJson(mGetRoomGuardianListRsRes,
                        GetRoomGuardianListRs.class);
            }
            data.putParcelable("result", mGetRoomGuardianListRs);
            data.putBoolean("isNetWork", true);
            break;
        //   获取房间内贵族排场
        case 10090:
            // Cast to GetRoomTGInfoRq and parsed into GetRoomTGInfoRs.
            GetRoomTGInfoRs mGetRoomTGInfoRs = null;
            String mGetRoomTGInfoRsRes = HttpConnectionUtil.getInstance()
                    .syncConnect("http://rpc.liveshow.example/appweb/getRoomTGInfo.action",
                            ((GetRoomTGInfoRq) baseRequest).getMap(),
                            HttpConnectionUtil.HttpMethod.POST);
            if (!KOStringUtil.getInstance().isNull(mGetRoomTGInfoRsRes)) {
                Gson attionListGson = new Gson();
                mGetRoomTGInfoRs = attionListGson.fromJson(mGetRoomTGInfoRsRes,
                        GetRoomTGInfoRs.class);
            }
            data.putParcelable("result", mGetRoomTGInfoRs);
            data.putBoolean("isNetWork", true);
            break;

        // The comment label below sits after the case label, unlike most cases above; only the
        // layout differs.
        case 10091:
        //  当前参与
        GetIDGoodsListRs mGetIDGoodsListRs = null;
        // Cast to GetIDGoodsListRq; codes 10091 to 10096 and 10100 to 10101 each use their own
        // request class.
        String mGetIDGoodsListRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/getIDGoodsList.action",
                        ((GetIDGoodsListRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mGetIDGoodsListRsRes)) {
            Gson attionListGson = new Gson();
            mGetIDGoodsListRs = attionListGson.fromJson(mGetIDGoodsListRsRes,
                    GetIDGoodsListRs.class);
        }
        data.putParcelable("result", mGetIDGoodsListRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10092:
    //  商品一元购详情
        GetIDGoodsInfoRs mGetIDGoodsInfoRs = null;
        // Cast to GetIDGoodsInfoRq and parsed into GetIDGoodsInfoRs.
        String mGetIDGoodsInfoRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/getIDGoodsInfo.action",
                        ((GetIDGoodsInfoRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mGetIDGoodsInfoRsRes)) {
            Gson attionListGson = new Gson();
            mGetIDGoodsInfoRs = attionListGson.fromJson(mGetIDGoodsInfoRsRes,
                    GetIDGoodsInfoRs.class);
        }
        data.putParcelable("result", mGetIDGoodsInfoRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10093:
    //  参与一元购
        JoinIDGoodsRs mJoinIDGoodsRs = null;
        // Parsed into JoinIDGoodsRs. Whether the join succeeded is read by the handler from that
        // object, never here.
        String mJoinIDGoodsRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/joinIDGoods.action",
                        ((JoinIDGoodsRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mJoinIDGoodsRsRes)) {
            Gson attionListGson = new Gson();
            mJoinIDGoodsRs = attionListGson.fromJson(mJoinIDGoodsRsRes,
                    JoinIDGoodsRs.class);
        }
        data.putParcelable("result", mJoinIDGoodsRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10094:
    //  本期参与记录
        ThisJRecordListRs mThisJRecordListRs = null;
        // Cast to ThisJRecordListRq and parsed into ThisJRecordListRs.
        String mThisJRecordListRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/thisJRecordList.action",
                        ((ThisJRecordListRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mThisJRecordListRsRes)) {
            Gson attionListGson = new Gson();
            mThisJRecordListRs = attionListGson.fromJson(mThisJRecordListRsRes,
                    ThisJRecordListRs.class);
        }
        data.putParcelable("result", mThisJRecordListRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10095:
    //  往期揭晓
        LastlotteryListRs mLastlotteryListRs = null;
        // Cast to LastlotteryListRq; a blank reply yields a null result with isNetWork true.
        String mLastlotteryListRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/lastlotteryList.action",
                        ((LastlotteryListRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mLastlotteryListRsRes)) {
            Gson attionListGson = new Gson();
            mLastlotteryListRs = attionListGson.fromJson(mLastlotteryListRsRes,
                    LastlotteryListRs.class);
        }
        data.putParcelable("result", mLastlotteryListRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10096:
    //  我的参与
        MyIDCodeListRs mMyIDCodeListRs = null;
        // Cast to MyIDCodeListRq and parsed into MyIDCodeListRs.
        String mMyIDCodeListRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/myIDCodeList.action",
                        ((MyIDCodeListRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mMyIDCodeListRsRes)) {
            Gson attionListGson = new Gson();
            mMyIDCodeListRs = attionListGson.fromJson(mMyIDCodeListRsRes,
                    MyIDCodeListRs.class);
        }
        data.putParcelable("result", mMyIDCodeListRs);
        data.putBoolean("isNetWork", true);
        break;

        case 10097:
    //  获取用户信息
        GetUserInfoRs mGetUserInfoRs = null;
        // Cast to GetUserInfoRq and parsed into GetUserInfoRs, a different class from the
        // UserInfoRs used by code 1012.
        String mGetUserInfoRsRes = HttpConnectionUtil.getInstance()
                .syncConnect("http://rpc.liveshow.example/appweb/getUserInfo.action",
                        ((GetUserInfoRq) baseRequest).getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
        if (!KOStringUtil.getInstance().isNull(mGetUserInfoRsRes)) {
            Gson attionListGson = new Gson();
            mGetUserInfoRs = attionListGson.fromJson(mGetUserInfoRsRes,
                    GetUserInfoRs.class);
        }
        data.putParcelable("result", mGetUserInfoRs);
        data.putBoolean("isNetWork", true);
        break;
            //  请求靓号列表
            case 10098:
                // Cast to GetPrettyCodeListRq and parsed into GetPrettyCodeListRs.
                GetPrettyCodeListRs mGetPrettyCodeListRs = null;
                String mGetPrettyCodeListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getPrettyCodeList.action",
                                ((GetPrettyCodeListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetPrettyCodeListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetPrettyCodeListRs = attionListGson.fromJson(mGetPrettyCodeListRsRes,
                            GetPrettyCodeListRs.class);
                }
                data.putParcelable("result", mGetPrettyCodeListRs);
                data.putBoolean("isNetWork", true);
                break;
            //  设置靓号
            case 10099:
                // Cast to SetCurrentPrettyCodeRq; the chosen code travels in that request's map.
                SetCurrentPrettyCodeRs mSetCurrentPrettyCodeRs = null;
                String mSetCurrentPrettyCodeRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/setCurrentPrettyCode.action",
                                ((SetCurrentPrettyCodeRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mSetCurrentPrettyCodeRsRes)) {
                    Gson attionListGson = new Gson();
                    mSetCurrentPrettyCodeRs = attionListGson.fromJson(mSetCurrentPrettyCodeRsRes,
                            SetCurrentPrettyCodeRs.class);
                }
                data.putParcelable("result", mSetCurrentPrettyCodeRs);
                data.putBoolean("isNetWork", true);
                break;

            case 10100:
                //  最新揭晓列表
                GetNewLotteryListRs mGetNewLotteryListRs = null;
                // Cast to GetNewLotteryListRq; 10095 uses LastlotteryListRq for a separate list.
                String mGetNewLotteryListRsRes = HttpConnectionUtil.getInstance()
                        .syncConnect("http://rpc.liveshow.example/appweb/getNewLotteryList.action",
                                ((GetNewLotteryListRq) baseRequest).getMap(),
                                HttpConnectionUtil.HttpMethod.POST);
                if (!KOStringUtil.getInstance().isNull(mGetNewLotteryListRsRes)) {
                    Gson attionListGson = new Gson();
                    mGetNewLotteryListRs = attionListGson.fromJson(mGetNewLotteryListRsRes,
                            GetNewLotteryListRs.class);
                }
                data.putParcelable("result", mGetNewLotteryListRs);
                data.putBoolean("isNetWork", true);
                break;

                case 10101:
                    //  我的揭晓
                    GetMyIDRecordListRs mGetMyIDRecordListRs = null;
                    // Cast to GetMyIDRecordListRq and parsed into GetMyIDRecordListRs.
                    String mGetMyIDRecordListRsRes = HttpConnectionUtil.getInstance()
                            .syncConnect("http://rpc.liveshow.example/appweb/getMyIDRecordList.action",
                                    ((GetMyIDRecordListRq) baseRequest).getMap(),
                                    HttpConnectionUtil.HttpMethod.POST);
                    if (!KOStringUtil.getInstance().isNull(mGetMyIDRecordListRsRes)) {
                        Gson attionListGson = new Gson();
                        mGetMyIDRecordListRs = attionListGson.fromJson(mGetMyIDRecordListRsRes,
                                GetMyIDRecordListRs.class);
                    }
                    data.putParcelable("result", mGetMyIDRecordListRs);
                    data.putBoolean("isNetWork", true);
                    break;
                case 10102:
                    //  发送红包
                    SendNewRedEnvelopeRs mSendNewRedEnvelopeRs = null;
                    // The newer counterpart of 10041: SendNewRedEnvelopeRq and
                    // SendNewRedEnvelopeRs, with a separate endpoint.
                    String mSendNewRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
                            .syncConnect("http://rpc.liveshow.example/appweb/sendNewRedEnvelope.action",
                                    ((SendNewRedEnvelopeRq) baseRequest).getMap(),
                                    HttpConnectionUtil.HttpMethod.POST);
                    if (!KOStringUtil.getInstance().isNull(mSendNewRedEnvelopeRsRes)) {
                        Gson attionListGson = new Gson();
                        mSendNewRedEnvelopeRs = attionListGson.fromJson(mSendNewRedEnvelopeRsRes,
                                SendNewRedEnvelopeRs.class);
                    }
                    data.putParcelable("result", mSendNewRedEnvelopeRs);
                    data.putBoolean("isNetWork", true);
                    break;
                case 10103:
                    //  根据uid 或者 nickname 搜索用户
                    FindFriendInfoRs mFindFriendInfoRs = null;
                    // Cast to FindFriendInfoRq. Which search keys are sent is decided by that
                    // request's getMap(), not here.
                    String mFindFriendInfoRsRes = HttpConnectionUtil.getInstance()
                            .syncConnect("http://rpc.liveshow.example/appweb/findFriendInfo.action",
                                    ((FindFriendInfoRq) baseRequest).getMap(),
                                    HttpConnectionUtil.HttpMethod.POST);
                    if (!KOStringUtil.getInstance().isNull(mFindFriendInfoRsRes)) {
                        Gson attionListGson = new Gson();
                        mFindFriendInfoRs = attionListGson.fromJson(mFindFriendInfoRsRes,
                                FindFriendInfoRs.class);
                    }
                    data.putParcelable("result", mFindFriendInfoRs);
                    data.putBoolean("isNetWork", true);
                    break;
                    case 10104:
                        // 拆红包
                        KnockNewRedEnvelopeRs mKnockNewRedEnvelopeRs = null;
                        // The counterpart of 10043, using KnockNewRedEnvelopeRq and
                        // KnockNewRedEnvelopeRs.
                        String mKnockNewRedEnvelopeRsRes = HttpConnectionUtil.getInstance()
                                .syncConnect("http://rpc.liveshow.example/appweb/knockNewRedEnvelope.action",
                                        ((KnockNewRedEnvelopeRq) baseRequest).getMap(),
                                        HttpConnectionUtil.HttpMethod.POST);
                        if (!KOStringUtil.getInstance().isNull(mKnockNewRedEnvelopeRsRes)) {
                            Gson attionListGson = new Gson();
                            mKnockNewRedEnvelopeRs = attionListGson.fromJson(mKnockNewRedEnvelopeRsRes,
                                    KnockNewRedEnvelopeRs.class);
                        }
                        data.putParcelable("result", mKnockNewRedEnvelopeRs);
                        data.putBoolean("isNetWork", true);
                        break;
				case 10106:
					//  获取所有座驾属性列表
					GetCarOwnerListRs mGetCarOwnerListRs = null;
					// Cast to GetCarOwnerListRq and parsed into GetCarOwnerListRs.
					String mGetCarOwnerListRsRes = HttpConnectionUtil.getInstance()
							.syncConnect("http://rpc.liveshow.example/appweb/getCarOwnerList.action",
									((GetCarOwnerListRq) baseRequest).getMap(),
									HttpConnectionUtil.HttpMethod.POST);
					if (!KOStringUtil.getInstance().isNull(mGetCarOwnerListRsRes)) {
						Gson attionListGson = new Gson();
						mGetCarOwnerListRs = attionListGson.fromJson(mGetCarOwnerListRsRes,
								GetCarOwnerListRs.class);
					}
					data.putParcelable("result", mGetCarOwnerListRs);
					data.putBoolean("isNetWork", true);
					break;
				case 10107:
					//  获取属性分类的座驾列表
					GetCategoryCarListRs mGetCategoryCarListRs = null;
					// Cast to GetCategoryCarListRq; the category is chosen only through that
					// request's map.
					String mGetCategoryCarListRsRes = HttpConnectionUtil.getInstance()
							.syncConnect("http://rpc.liveshow.example/appweb/getCategoryCarList.action",
									((GetCategoryCarListRq) baseRequest).getMap(),
									HttpConnectionUtil.HttpMethod.POST);
					if (!KOStringUtil.getInstance().isNull(mGetCategoryCarListRsRes)) {
						Gson attionListGson = new Gson();
						mGetCategoryCarListRs = attionListGson.fromJson(mGetCategoryCarListRsRes,
								GetCategoryCarListRs.class);
					}
					data.putParcelable("result", mGetCategoryCarListRs);
					data.putBoolean("isNetWork", true);
					break;
                case 10108:
                    //  获取游戏聊天室列表
                    GetGameRoomListRs mGetGameRoomListRs = null;
                    // Cast to GetGameRoomListRq and parsed into GetGameRoomListRs.
                    String mGetGameRoomListRsRes = HttpConnectionUtil.getInstance()
                            .syncConnect("http://rpc.liveshow.example/appweb/getGameRoomList.action",
                                    ((GetGameRoomListRq) baseRequest).getMap(),
                                    HttpConnectionUtil.HttpMethod.POST);
                    if (!KOStringUtil.getInstance().isNull(mGetGameRoomListRsRes)) {
                        Gson attionListGson = new Gson();
						mGetGameRoomListRs = attionListGson.fromJson(mGetGameRoomListRsRes,
                                GetGameRoomListRs.class);
                    }
                    data.putParcelable("result", mGetGameRoomListRs);
                    data.putBoolean("isNetWork", true);
                    break;
                case 10109:
				//  进入游戏聊天室
				EnterGameChatroomRs mEnterGameChatroomRs= null;
				// Cast to EnterGameChatroomRq; no room state is kept by this class after the reply
				// is sent.
				String mEnterGameChatroomRsRes = HttpConnectionUtil.getInstance()
						.syncConnect("http://rpc.liveshow.example/appweb/enterGameChatroom.action",
								((EnterGameChatroomRq) baseRequest).getMap(),
								HttpConnectionUtil.HttpMethod.POST);
				if (!KOStringUtil.getInstance().isNull(mEnterGameChatroomRsRes)) {
					Gson attionListGson = new Gson();
					mEnterGameChatroomRs = attionListGson.fromJson(mEnterGameChatroomRsRes,
							EnterGameChatroomRs.class);
				}
				data.putParcelable("result", mEnterGameChatroomRs);
				data.putBoolean("isNetWork", true);
				break;
                case 10110:
                    //  获取现成兑换道具
                    GetExchangePropsListRs mGetExchangePropsListRs = null;
                    // Cast to GetExchangePropsListRq and parsed into GetExchangePropsListRs.
                    String mGetExchangePropsListRsRes = HttpConnectionUtil.getInstance()
                            .syncConnect("http://rpc.liveshow.example/appweb/getExchangePropsList.action",
                                    ((GetExchangePropsListRq) baseRequest).getMap(),
                                    HttpConnectionUtil.HttpMethod.POST);
                    if (!KOStringUtil.getInstance().isNull(mGetExchangePropsListRsRes)) {
                        Gson attionListGson = new Gson();
                        mGetExchangePropsListRs = attionListGson.fromJson(mGetExchangePropsListRsRes,
                                GetExchangePropsListRs.class);
                    }
                    data.putParcelable("result", mGetExchangePropsListRs);
                    data.putBoolean("isNetWork", true);
                    break;
			    case 10111:
				//   兑换道具
				ExchangePropsRs mExchangePropsRs= null;
				// Cast to ExchangePropsRq; the outcome is only in the parsed ExchangePropsRs.
				String mExchangePropsRsRes = HttpConnectionUtil.getInstance()
						.syncConnect("http://rpc.liveshow.example/appweb/exchangeProps.action",
								((ExchangePropsRq) baseRequest).getMap(),
								HttpConnectionUtil.HttpMethod.POST);
				if (!KOStringUtil.getInstance().isNull(mExchangePropsRsRes)) {
					Gson attionListGson = new Gson();
					mExchangePropsRs = attionListGson.fromJson(mExchangePropsRsRes,
							ExchangePropsRs.class);
				}
				data.putParcelable("result", mExchangePropsRs);
				data.putBoolean("isNetWork", true);
				break;
			    case 10112:
				//   获取勋章列表
				GetMedalListRs mGetMedalListRs= null;
				// Cast to GetMedalListRq and parsed into GetMedalListRs.
				String mGetMedalListRsRes = HttpConnectionUtil.getInstance()
						.syncConnect("http://rpc.liveshow.example/appweb/getMedalList.action",
								((GetMedalListRq) baseRequest).getMap(),
								HttpConnectionUtil.HttpMethod.POST);
				if (!KOStringUtil.getInstance().isNull(mGetMedalListRsRes)) {
					Gson attionListGson = new Gson();
					mGetMedalListRs = attionListGson.fromJson(mGetMedalListRsRes,
							GetMedalListRs.class);
				}
				data.putParcelable("result", mGetMedalListRs);
				data.putBoolean("isNetWork", true);
				break;
				case 10113:
					//   获取道具列表
					GetMPropsListRs mGetMPropsListRs= null;
					// Cast to GetMPropsListRq and parsed into GetMPropsListRs.
					String mGetMPropsListRsRes = HttpConnectionUtil.getInstance()
							.syncConnect("http://rpc.liveshow.example/appweb/getMPropsList.action",
									((GetMPropsListRq) baseRequest).getMap(),
									HttpConnectionUtil.HttpMethod.POST);
					if (!KOStringUtil.getInstance().isNull(mGetMPropsListRsRes)) {
						Gson attionListGson = new Gson();
						mGetMPropsListRs = attionListGson.fromJson(mGetMPropsListRsRes,
								GetMPropsListRs.class);
					}
					data.putParcelable("result", mGetMPropsListRs);
					data.putBoolean("isNetWork", true);
					break;
				case 10114:
					//   获取等级特权
					GetPrivilegeListRs mGetPrivilegeListRs= null;
					// Cast to GetPrivilegeListRq; like every case, a null reply stores a null
					// result with the flag true.
					String mGetPrivilegeListRsRes = HttpConnectionUtil.getInstance()
							.syncConnect("http://rpc.liveshow.example/appweb/getPrivilegeList.action",
									((GetPrivilegeListRq) baseRequest).getMap(),
									HttpConnectionUtil.HttpMethod.POST);
					if (!KOStringUtil.getInstance().isNull(mGetPrivilegeListRsRes)) {
						Gson attionListGson = new Gson();
						mGetPrivilegeListRs = attionListGson.fromJson(mGetPrivilegeListRsRes,
								GetPrivilegeListRs.class);
					}
					data.putParcelable("result", mGetPrivilegeListRs);
					data.putBoolean("isNetWork", true);
					break;
                // Reached for any code without a case, for example 1013, 10002 or 10044. No
                // request is made and the empty Bundle is returned, so the handler reads isNetWork
                // as false.
                default:
                    break;
		}
		// Returned to sendQueryResult, which attaches it to the outgoing message as is.
		return data;
	}

}
