package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainMessageActivity;
import com.pritero.showvideo.util.SharePreferenceSave;

/**
 * 统计会话列表的未读数量：消息设置里打开的系统消息、个人通知、军团群聊和私聊的未读条数之和。
 * 有未读时以 true 报给主界面的 mCallback（"1"，底部消息标签的提示），没有时报 false；
 * isRefreshList 为 true 时也让消息页重新加载会话列表。
 */
public class UyiLoadChatCountLogic extends AsyncTask<Void, Void, Long> {

	private Context mContext;
	private boolean isRefreshList;

	public UyiLoadChatCountLogic(Context context, boolean isRefreshList) {
		mContext = context;
		this.isRefreshList = isRefreshList;
	}

	@Override
	protected Long doInBackground(Void... params) {
		long count = 0;
		LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mContext);
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			return count;
		}
		SharePreferenceSave mSave = SharePreferenceSave.getInstance(mContext);
		MessageService mMessageService = new MessageService();
		if ("1".equals(mSave.getParameterSharePreference("savesystemnotice"))) {
			count += mMessageService.getUnreadCount("1");
		}
		if ("1".equals(mSave.getParameterSharePreference("savepersonnotice"))) {
			count += mMessageService.getUnreadCount("2");
		}
		if (!TextUtils.isEmpty(mLoginEntity.groupid) && "1".equals(mSave.getParameterSharePreference("saveaggroup"))) {
			count += new AGChatrecordService().getUnreadCount(mLoginEntity.groupid);
		}
		if ("1".equals(mSave.getParameterSharePreference("savepersionmessages"))) {
			count += new ChatRecordService().getUnreadAllCount(mLoginEntity.userid);
		}
		return count;
	}

	@Override
	protected void onPostExecute(Long count) {
		if (GroupFragmentMainActivity.mCallback != null) {
			GroupFragmentMainActivity.mCallback.commonCallback(count > 0, "1", null);
		}
		if (isRefreshList && MainMessageActivity.mCallback != null) {
			MainMessageActivity.mCallback.commonCallback(true, null, null);
		}
	}
}
