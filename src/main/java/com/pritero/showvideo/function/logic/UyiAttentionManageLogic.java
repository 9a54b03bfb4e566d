/*
 * Sends follow and unfollow requests for a user and reports the outcome as a boolean on the main
 * thread. httpRequest stores the callback and sends the request under code 1010 (follow) or 1011
 * (unfollow). The handler then reads the reply under the same code and calls the callback.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pritero.showvideo.http.entity.AddFriendRq;
import com.pritero.showvideo.http.entity.AddFriendRs;
import com.pritero.showvideo.http.entity.CancelFriendRq;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.message.HttpMessage;

/**
 * 关注
 */
public class UyiAttentionManageLogic {

	private Context mContext; // 上下文
	private Handler mHandler; // handler
	private UyiAttentionCallback mCallback; // 回调

	/**
	 * Builds a new instance on every call, so nothing is shared between calls.
	 */
	public static UyiAttentionManageLogic getIntance(Context cxt) {

		return new UyiAttentionManageLogic(cxt);
	}

	public UyiAttentionManageLogic(Context cxt) {

		mContext = cxt;
		mHandler = new Handler(mContext.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case 1010:
					/** 添加关注 */
					AddFriendRs addFriendRs = msg.getData().getParcelable("result");
					if (addFriendRs == null) {

						mCallback.addAttentionResult(false);
						break;
					}

					// Both "0" and "1" count as success. A missing reply or any other result code
					// reports false.
					if ("0".equals(addFriendRs.result) || "1".equals(addFriendRs.result)) {
						mCallback.addAttentionResult(true);
						break;
					} else {

						mCallback.addAttentionResult(false);
						break;
					}

				case 1011:
					/** 取消关注 */
					CancelFriendRs cancelFriendRs = msg.getData().getParcelable("result");
					if (cancelFriendRs == null) {

						mCallback.addAttentionResult(false);
						break;
					}

					if ("0".equals(cancelFriendRs.result) || "1".equals(cancelFriendRs.result)) {
						mCallback.addAttentionResult(true);
						break;
					} else {

						mCallback.addAttentionResult(false);
						break;
					}

				}

				return false;
			}
		});
	}

	/**
	 * 网络请求
	 */
	public void httpRequest(UyiAttentionCallback callback, int requestCode, String userid, String friendid) {

		// Each call replaces the stored callback, so overlapping requests on one instance all
		// report to the latest callback. A code other than 1010 or 1011 sends nothing and gets no
		// reply.
		mCallback = callback;
		switch (requestCode) {

		case 1010:

			AddFriendRq addFriendRq = new AddFriendRq();
			addFriendRq.friendid = friendid;
			addFriendRq.userid = userid;
			addFriendRq.version =UpdataVersionLogic.mCurrentVersion;
			
			new HttpMessage(mHandler, 1010, addFriendRq);
			break;

		case 1011:

			CancelFriendRq cancelFriendRq = new CancelFriendRq();
			cancelFriendRq.friendid = friendid;
			cancelFriendRq.userid = userid;
			cancelFriendRq.version =UpdataVersionLogic.mCurrentVersion;
			
			new HttpMessage(mHandler, 1011, cancelFriendRq);
			break;
		}
	}

	/**
	 * 回调
	 */
	public interface UyiAttentionCallback {

		public void addAttentionResult(boolean result);
	}
}
