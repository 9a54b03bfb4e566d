/*
 * Turns raw chat-room message strings into HTML-tagged lines for two ListViews, one for public
 * chat and one for private chat. A caller passes a LinkedBlockingQueue to setPublicMessageList or
 * setPrivateMessageList. That call starts a worker thread, which trims the queue to its newest 29
 * entries, formats each entry with getPublicMessage or getPrivateMessage, drops empty results, and
 * posts the list to a main-looper Handler. The Handler swaps the new lines into the list behind
 * the matching adapter, refreshes it and scrolls to the end. The constructor looks up both list
 * views at once, so the Activity's layout must already contain them.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.ConstantUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 聊天处理类
 */
public class UyiChatMessageLogic {
	private Activity mActivity;
	private ChatroomMessageAdapter mPublicAdapter;// 公聊
	private ChatroomMessageAdapter mPrivateAdapter;// 私聊
	/**
	 * Backing list of the public adapter, handed to it in init. It is only changed in place by the
	 * Handler on the main thread, and the field never points to another list.
	 */
	private ArrayList<String> mPublicMessageList = new ArrayList<String>();
	/**
	 * Same role as mPublicMessageList, but for the private adapter and private updates.
	 */
	private ArrayList<String> mPrivateMessageList = new ArrayList<String>();
	/**
	 * Identity of the viewer. A null entity or an empty userid makes the formatters use their "not
	 * logged in" branches, where every name is a link and private-only messages yield nothing.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Passed unchanged to ChatroomUtil.addLevelImage whenever a line shows a user's level images.
	 */
	private ChatroomRsEntity mChatroomRs;
	/**
	 * Given to both adapters when init builds them; this class never calls it itself.
	 */
	private CollectURLNameCallBack mCallBack;
	private ListView mPublicListView;// 公聊
	private ListView mPrivateListView;// 私聊
	/**
	 * Worker threads only reach the lists and views through this Handler, so every adapter change
	 * and scroll runs on the main thread.
	 */
	private Handler mUIHandler;// 主页面ui更新
	/**
	 * Read only at the start of the two set...MessageList methods. Setting it to false makes new
	 * queues be ignored, but rows already on screen stay as they are.
	 */
	private boolean isShowMessage = true;// 是否显示聊天信息
	public boolean isShowMessage() {
		return isShowMessage;
	}

	/**
	 * Takes effect on the next call to setPublicMessageList or setPrivateMessageList; a worker
	 * already running still finishes and posts its result.
	 */
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	/**
	 * Busy flag for the public worker. It is set before the thread starts and cleared at the end
	 * of run, and a call made while it is set returns at once without looking at its queue.
	 */
	private boolean isRunPublicMessageList = false;
	/**
	 * Busy flag for the private worker, following the same rules as isRunPublicMessageList.
	 */
	private boolean isRunPrivateMessageList = false;

	/**
	 * Builds a new instance on every call, so each call also sets up the Handler, views and
	 * adapters again.
	 */
	public static UyiChatMessageLogic getInstance(Activity at, LoginEntity entity, ChatroomRsEntity chatroomRs, CollectURLNameCallBack callBack) {
		return new UyiChatMessageLogic(at, entity, chatroomRs, callBack);
	}

	/**
	 * Stores the collaborators first, then creates the main-looper Handler, then runs init. Views
	 * and adapters therefore exist before any worker can post an update.
	 */
	public UyiChatMessageLogic(Activity at, LoginEntity entity, ChatroomRsEntity chatroomRs, CollectURLNameCallBack callBack) {
		this.mActivity = at;
		this.mLoginEntity = entity;
		this.mChatroomRs = chatroomRs;
		this.mCallBack = callBack;
		// Uses the Activity's main looper, so handleMessage runs on the UI thread no matter which
		// thread sends.
		this.mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// what 1 carries a formatted public list and what 2 a private one, matching the
				// codes the two workers set; any other code is ignored.
				switch (msg.what) {
				case 1:// 更新公聊内容
					ArrayList<String> publicList = (ArrayList<String>) msg.obj;
					// Removing the list from itself empties it, so each update replaces the whole
					// display rather than appending. If every entry in the queue formatted to an
					// empty string, the public view ends up cleared.
					mPublicMessageList.removeAll(mPublicMessageList);
					if (null != publicList && publicList.size() > 0) {
						// A null or empty payload skips this step and leaves the list empty after
						// the clear above.
						mPublicMessageList.addAll(publicList);
					}
					if (null != mPublicAdapter) {
						mPublicAdapter.notifyDataSetChanged();
						// Runs only once the adapter exists. Selecting the position equal to the
						// item count aims past the last index, which brings the newest line into
						// view.
						mPublicListView.setSelection(mPublicAdapter.getCount());
					}
					break;
				case 2:// 更新私聊内容
					ArrayList<String> privateList = (ArrayList<String>) msg.obj;
					// Same clear-and-refill as the public case. An all-empty formatted result
					// leaves the private view blank.
					mPrivateMessageList.removeAll(mPrivateMessageList);
					if (null != privateList && privateList.size() > 0) {
						mPrivateMessageList.addAll(privateList);
					}
					if (null != mPrivateAdapter) {
						mPrivateAdapter.notifyDataSetChanged();
						// Scrolls the private list toward its last row after the refresh, the same
						// way as the public list.
						mPrivateListView.setSelection(mPrivateAdapter.getCount());
					}
					break;
				default:
					break;
				}
				// Returning false tells the Handler the message was not consumed by the callback.
				return false;
			}
		});
		init();
	}

	/**
	 * Looks up both list views by id and attaches an adapter to each. The null checks mean a
	 * second call reuses the existing adapters over the same backing lists instead of creating new
	 * ones.
	 */
	private void init() {
		mPublicListView = (ListView) mActivity.findViewById(R.id.public_listview);
		mPrivateListView = (ListView) mActivity.findViewById(R.id.private_listview);
		// 公聊
		if (null == mPublicAdapter) {
			// The adapter gets mPublicMessageList itself, which is why the Handler edits that list
			// in place.
			mPublicAdapter = new ChatroomMessageAdapter(mActivity, mPublicMessageList, mCallBack);
		}
		// If the layout lacks public_listview, findViewById gives null and this call throws inside
		// the constructor.
		mPublicListView.setAdapter(mPublicAdapter);

		// 私聊
		if (null == mPrivateAdapter) {
			mPrivateAdapter = new ChatroomMessageAdapter(mActivity, mPrivateMessageList, mCallBack);
		}
		mPrivateListView.setAdapter(mPrivateAdapter);
	}
	
	// 公聊
	public void setPublicMessageList( final LinkedBlockingQueue<String> publicQueue) {
		// The busy check runs before the visibility check. A queue offered while a worker is
		// running, or while messages are hidden, is not read at all until a later call.
		if (isRunPublicMessageList) {
			return;
		}
		// With display turned off, the method returns before setting the busy flag, so no worker
		// starts.
		if (!isShowMessage) {
			return;
		}
		
		// The check above guarantees the flag is false here, so toggling it always sets it to
		// true.
		isRunPublicMessageList = !isRunPublicMessageList;
		
		 // Formatting runs on a plain new thread, keeping string work off the UI thread; only the
		 // finished list reaches the main thread.
		 new Thread(){
			@Override
			public void run() {
				// A null or empty queue sends no message, so the screen keeps its old lines, but
				// the busy flag below is still cleared.
				if (publicQueue != null && publicQueue.size() > 0) {
					int publicQueueSize = publicQueue.size();
					// 只保留最近的29条
					if (publicQueueSize > 29) {
						// Removes entries from the head of the caller's queue, so the oldest ones
						// go. For example, a size of 35 removes 35 - 29 = 6 entries and leaves 29.
						// The trim changes the caller's queue permanently.
						for (int i = 0;i < (publicQueueSize - 29);i++) {
							publicQueue.remove();
						}
					}
					// A new list on each run, so the Handler never receives an object the worker
					// still touches.
					ArrayList<String> publicList = new ArrayList<String>();
					// A LinkedBlockingQueue iterator is weakly consistent, so entries added during
					// the loop may or may not be included.
					Iterator<String> publicIt = publicQueue.iterator();
					while (publicIt.hasNext()) {
						String message = publicIt.next();
						String publicMessage = getPublicMessage(message);
						// Empty strings come from kinds the public view does not show and from
						// entries whose parsing threw; they are skipped.
						if (!TextUtils.isEmpty(publicMessage)) {
							publicList.add(publicMessage);
						}
					}
					// The formatted list goes to the main thread as msg.obj with code 1, which the
					// Handler casts back to ArrayList.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = publicList;
					mUIHandler.sendMessage(msg);
				}

				// Cleared after sendMessage returns, which may be before the Handler has applied
				// the list, so the next call can already start a new worker.
				isRunPublicMessageList = false;
				
			}
         }.start();
	}

	// 私聊
	public void setPrivateMessageList( final LinkedBlockingQueue<String> privateQueue) {
		// Same gate as the public method: the busy check first, then the visibility check, and
		// neither reads the queue when it returns early.
		if (isRunPrivateMessageList) {
			return;
		}
		
		// Hidden messages stop the private worker before the busy flag is set.
		if (!isShowMessage) {
			return;
		}
		// Always becomes true here, because the earlier check returned if it was already set.
		isRunPrivateMessageList = !isRunPrivateMessageList;
		
		// Separate worker thread for private chat, so public and private formatting can run at the
		// same time.
		new Thread(){
			@Override
			public void run() {
				// A null or empty queue sends nothing and leaves the private view unchanged.
				if (privateQueue != null && privateQueue.size() > 0) {
					int privateQueueSize = privateQueue.size();
					// 只保留最近的29条
					if (privateQueueSize > 29) {
						// Drops oldest private entries from the head of the caller's queue until
						// 29 remain; with 30 entries, one is removed.
						for (int i = 0;i < (privateQueueSize - 29);i++) {
							privateQueue.remove();
						}
					}
					ArrayList<String> privateList = new ArrayList<String>();
					// Despite its name, this iterator walks the private queue. It is weakly
					// consistent like the public one.
					Iterator<String> publicIt = privateQueue.iterator();
					while (publicIt.hasNext()) {
						String message = publicIt.next();
						// Each raw entry goes through getPrivateMessage. Kinds that the current
						// viewer should not see come back empty and are filtered out below.
						String privateMessage = getPrivateMessage(message);
						if (!TextUtils.isEmpty(privateMessage)) {
							privateList.add(privateMessage);
						}
					}
					Message msg = new Message();
					// Code 2 routes the list to the private branch of the Handler.
					msg.what = 2;
					msg.obj = privateList;
					mUIHandler.sendMessage(msg);
				}

				// Clearing the flag lets the next setPrivateMessageList call start a new worker.
				isRunPrivateMessageList = false;
			}
		}.start();
	}
	

	// 获取聊天内容
	private String getPublicMessage(String publicMessage) {
		// Stays empty for unknown kinds, for kinds not shown in public chat, and when anything
		// inside the try throws. The += only assigns after its right side is fully built, so a
		// throw part-way leaves it empty.
		String showContent = "";
		try {
			// The entry goes through SwitcheSpan.getSmileUniCode and is then split on the literal
			// "@userid". The limit of -1 keeps trailing empty fields, so indexes stay aligned.
			// Field 0 is the kind. Fields 1 to 6 describe the first user (1 shown as the name, 2
			// compared with the viewer's id, 6 checked by isRealUserToStealth). Fields 7 to 12
			// describe the second user in the same layout.
			String[] results = SwitcheSpan.getSmileUniCode(publicMessage).split("@userid", -1);
			// Requires only one separator. Higher indexes are not checked, so an entry too short
			// for its kind throws ArrayIndexOutOfBoundsException, and the outer catch turns that
			// into an empty result.
			if (null != results && results.length > 1) {
				// Kind 27 has the first user's name, an action text and the second user's name
				// with a tier description. Field 13 chooses between two string resources, and
				// field 14 values 1, 2 and 3 choose the tier text; any other value leaves the tier
				// text empty.
				if ("27".equals(results[0])) {// 守护信息
					String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
					// Any value other than "1" keeps the chatroom_res_guardian_isopen text.
					if ("1".equals(results[13])) {
						openGuardian = mActivity.getString(R.string.chatroom_res_repay);
					}
					String guardianTypeDes = "";
					// Each tier string embeds a fixed img tag after the text; the adapter side
					// decides how it renders.
					if ("1".equals(results[14])) {
						guardianTypeDes = "的青铜守护<img src='2130837706'/>";
					} else if ("2".equals(results[14])) {
						guardianTypeDes = "的白银守护<img src='2130838118'/>";
					} else if ("3".equals(results[14])) {
						guardianTypeDes = "的黄金守护<img src='2130837870'/>";
					}
					// Shows the four-way layout repeated across most kinds. With no logged-in
					// user, both names become links whose href re-joins that user's six fields
					// with "@userid". When the viewer is the first user, that name is plain text.
					// When the viewer is the second user, that name is plain instead. Otherwise
					// both names are links.
					if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font><font color='#ff5533'>" + openGuardian+ "</font>"
								+ "<font color='#1350ff'><a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9] + "@userid"
								+ results[10] + "@userid" + results[11] + "@userid"
								+ results[12] + "'>" + results[7] + "</font><font color='#ff5533'>" + guardianTypeDes+ "</font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// The viewer is the first user, found by id in field 2 or by
						// isRealUserToStealth on field 6. Only the second name stays a link.
						showContent += "<font color='#1350ff'>" + results[1] + "</font><font color='#ff5533'>"+ openGuardian + "</font>" + "<font color='#1350ff'><a href='"
								+ results[7] + "@userid" + results[8] + "@userid"+ results[9] + "@userid"
								+ results[10] + "@userid" + results[11] + "@userid"+ results[12] + "'>" + results[7] + "</font><font color='#ff5533'>"+ guardianTypeDes + "</font>";
					} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
						// The viewer is the second user, found by field 8 or field 12. The second
						// name is plain and the first stays a link.
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font><font color='#ff5533'>" + openGuardian+ "</font>" + "<font color='#1350ff'>"+ results[7]+ "</font><font color='#ff5533'>"
								+ guardianTypeDes + "</font>";
					} else {
						// A third party sees both names as links, which gives the same markup as
						// the logged-out case.
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font><font color='#ff5533'>" + openGuardian+ "</font>"
								+ "<font color='#1350ff'><a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9] + "@userid"
								+ results[10] + "@userid" + results[11] + "@userid"
								+ results[12] + "'>" + results[7] + "</font><font color='#ff5533'>" + guardianTypeDes+ "</font>";
					}

				} else if ("23".equals(results[0])) {// 抢到红包
					// Kind 23 reads "A grabbed the red envelope sent by B and got N coins", where
					// A is fields 1 to 6, B is fields 7 to 12 and N is field 13 inserted as text.
					if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font>"+ " <font color='#ff5533'>抢到 </font> "
								+ " <font color='#1350ff'><a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9] + "@userid"
								+ results[10] + "@userid" + results[11] + "@userid"
								+ results[12] + "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"
								+ results[13] + "币</font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// When the viewer grabbed the envelope, their own name is plain and the
						// sender stays a link.
						showContent += "<font color='#1350ff'>" + results[1] + "</font>"+ " <font color='#ff5533'>抢到 </font> "
								+ "<font color='#1350ff'><a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9] + "@userid"
								+ results[10] + "@userid" + results[11] + "@userid"
								+ results[12] + "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"
								+ results[13] + "币</font>";
					} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
						// When the viewer sent the envelope, the sender name is plain and the
						// grabber stays a link.
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font>"+ " <font color='#ff5533'>抢到 </font> "
								+ " <font color='#1350ff'>" + results[7] + "</font>"
								+ "<font color='#ff5533'>送出的红包，得到" + results[13] + "币</font>";
					} else {
						// Third-party view: both names are links built from their six fields.
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</font>"+ " <font color='#ff5533'>抢到 </font> "
								+ " <font color='#1350ff'><a href='"
								+ results[7] + "@userid" + results[8] + "@userid"
								+ results[9] + "@userid" + results[10] + "@userid"
								+ results[11] + "@userid" + results[12]
								+ "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"
								+ results[13] + "币</font>";
					}
				} else if ("22".equals(results[0])) {// 送出红包
					// Kind 22 parses field 8 as an int. A non-numeric value throws, and the outer
					// catch drops the whole line.
					int totalCoin = Integer.parseInt(results[8]);// 价格
					String tempStr;
					// 10000 or more picks the community-wide scope text, and anything lower the
					// in-room one. For example, 10000 gives 全社区 and 9999 gives 房间内.
					if (totalCoin >= 10000) {
						tempStr = "全社区";
					} else {
						tempStr = "房间内";
					}
					// Field 9 is the count placed before 个. The img src is the numeric resource id
					// of small_redenvelopes written as text.
					if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</a></font><font color='#ff5533'>送出"
								+ results[9] + "个" + tempStr + "红包<img src='" + R.drawable.small_redenvelopes
								+ "'/></font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// The viewer who sent the envelopes sees their own name without a link.
						showContent += "<font color='#1350ff'>" + results[1] + "</font><font color='#ff5533'>送出"
								+ results[9] + "个" + tempStr + "红包<img src='" + R.drawable.small_redenvelopes
								+ "'/></font>";
					} else {
						showContent += "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"
								+ results[4] + "@userid" + results[5] + "@userid"
								+ results[6] + "'>" + results[1] + "</a></font><font color='#ff5533'>送出"
								+ results[9] + "个" + tempStr + "红包<img src='" + R.drawable.small_redenvelopes
								+ "'/></font>";
					}
				} else if ("18".equals(results[0])) {// 进入房间
					// The inner try covers entries shorter than nine fields. Reading field 8 then
					// throws, and the catch below still produces the entry line without the extra
					// image.
					try {
						// A non-empty field 8 is used as an extra img src after the entry text. An
						// empty one gives the plain line.
						if (!TextUtils.isEmpty(results[8])) {
							if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
								showContent += "<font color='#333333'>" + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + results[1] + "进入房间。</font>"+ "<img src='" + results[8] + "'/>";
							} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
								// Only the entering user sees the 【停车】 link. Its href is their id
								// from field 2 followed by ConstantUtil.KEY_MYCAR.
								showContent += "<font color='#333333'>" + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])+ results[1] + "进入房间。</font>"
										+ "<img src='" + results[8] + "'/>"
										+ "<a href='" + results[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a>";
							} else {
								showContent += "<font color='#333333'>" + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])+ results[1] + "进入房间。</font>"+ "<img src='" + results[8] + "'/>";
							}
						} else {
							showContent += "<font color='#333333'>" + ChatroomUtil.addLevelImage(mChatroomRs, results[2],results[3], results[4], results[5], results[6])+ results[1] + "进入房间。</font>";
						}
					} catch (Exception e) {
						// Fallback for short entries. It reads only fields 1 to 6, so it still
						// works when field 8 is missing.
						showContent += "<font color='#333333'>" + ChatroomUtil.addLevelImage(mChatroomRs, results[2],results[3], results[4], results[5], results[6])+ results[1] + "进入房间。</font>";
					}

				} else if ("16".equals(results[0])) {// 等级升级
					// Kind 16 uses field 7 to choose the level kind and field 8 as the level
					// value. Wealth uses the first user block (fields 1 to 6), while talent and
					// experience use the block starting at field 9 (name 9, id 10, stealth value
					// 14).
					if ("1".equals(results[7])) {// 财富等级
						String levelDes = "财富等级升为";
						// ChatroomUtil.getUserLevel turns field 8 into the markup that is appended
						// after the description text.
						String levelImageSources = ChatroomUtil.getUserLevel(results[8]);
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'>"
										+ results[1] + "</font><font color='#333333'>"+ levelDes+ levelImageSources + "</font>";
							} else {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
										+ results[1] + "@userid" + results[2]+ "@userid" + results[3]
										+ "@userid" + results[4] + "@userid"+ results[5] + "@userid" + results[6]
										+ "'>" + results[1] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
							}
						} else {
							showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ results[1] + "@userid" + results[2]+ "@userid" + results[3]
									+ "@userid" + results[4] + "@userid"+ results[5] + "@userid" + results[6]
									+ "'>" + results[1] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
						}
					} else if ("2".equals(results[7])) {// 才艺等级
						String levelDes = "才艺等级升为";
						// The talent level markup comes from ChatroomUtil.getTalentLevel with the
						// same field 8.
						String levelImageSources = ChatroomUtil.getTalentLevel(results[8]);
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							// Talent upgrades compare the viewer with field 10 and use field 14
							// for isRealUserToStealth, not fields 2 and 6.
							if (mLoginEntity.userid.equals(results[10])|| ChatroomUtil.isRealUserToStealth(results[14], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'>"
										+ results[9] + "</font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
							} else {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
										+ results[9] + "@userid" + results[10]+ "@userid" + results[11]
										+ "@userid" + results[12] + "@userid"+ results[13] + "@userid" + results[14]
										+ "'>" + results[9] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
							}
						} else {
							showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ results[9] + "@userid" + results[10]+ "@userid" + results[11]
									+ "@userid" + results[12] + "@userid"+ results[13] + "@userid" + results[14]
									+ "'>" + results[9] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
						}
					} else if ("3".equals(results[7])) {// 经验等级
						String levelDes = "经验升级为";// 字
						// Field 8 is parsed and used as an index into EXPERIENCELEVELIMAGE. A
						// non-numeric value or an index outside the array throws, and the line is
						// dropped.
						String levelImageSources = "<img src='"+ SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";// 图标
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							// In the public view, the experience branch matches the viewer only by
							// id in field 10, with no isRealUserToStealth check.
							if (mLoginEntity.userid.equals(results[10])) {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'>"
										+ results[9] + "</font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
							} else {
								showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
										+ results[9] + "@userid" + results[10]+ "@userid" + results[11]
										+ "@userid" + results[12] + "@userid"+ results[13] + "@userid" + results[14]
										+ "'>" + results[9] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
							}
						} else {
							showContent += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ results[9] + "@userid" + results[10]+ "@userid" + results[11]
									+ "@userid" + results[12] + "@userid"+ results[13] + "@userid" + results[14]
									+ "'>" + results[9] + "</a></font><font color='#333333'>"+ levelDes + levelImageSources + "</font>";
						}
					}
				} else if ("15".equals(results[0])) {
					// Kind 15 only adds balloon images when field 8 exists. Shorter entries skip
					// straight to the name and text.
					if (results.length >= 9) {
						// The level is capped at 9 before it indexes POPULARBALLOON. For example,
						// "12" becomes 9, and any value up to 9 is used as it is.
						int lenLevel = Integer.parseInt(results[8]);
						if (lenLevel >= 9) {
							lenLevel = 9;
						}
						// One fixed img tag is removed from the text in field 7 before the balloon
						// images are appended.
						results[7] = results[7].replaceAll("<img src='2130837870'/>", "");
						try {
							// Field 9 is the number of balloon images to append; "3", for example,
							// appends three tags. A count of 0 or less appends none.
							int count = Integer.parseInt(results[9]);
							for (int i = 0;i < count;i++) {
								results[7] += "<img src='"+ UyiBalloonLogic.POPULARBALLOON[lenLevel] + "'" + "/>";
							}
						} catch (Exception e) {
							// A missing or non-numeric field 9 appends exactly one balloon image
							// instead.
							results[7] += "<img src='"
									+ UyiBalloonLogic.POPULARBALLOON[lenLevel]
									+ "'" + "/>";
						}
					}
					// The name markup starts with ChatroomUtil.setGuardianNickNameColor on fields
					// 5 and 6 and ends with </font>. The message body is field 7, turned into text
					// by SwitcheSpan.getTextStr.
					if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid"+ results[3] + "@userid"+ results[4] + "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</a></font><font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// The viewer's own name in kind 15 is not a link.
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1] + "</font><font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					} else {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid" + results[6] + "'>"+ results[1]+ "</a></font><font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					}
				} else if ("13".equals(results[0])) {
					// Kind 13 has the same layout as kind 15 but no balloons, and its body text
					// from field 7 is drawn in #ddbc07.
					if (null == mLoginEntity || KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2]
								+ "@userid" + results[3] + "@userid" + results[4]+ "@userid" + results[5]
								+ "@userid" + results[6]+ "'>" + results[1] + "</a></font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1] + "</font><font color='#ddbc07'>"
								+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					} else {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2]
								+ "@userid" + results[3] + "@userid" + results[4]+ "@userid" + results[5]
								+ "@userid" + results[6] + "'>"+ results[1]+ "</a></font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
					}
				} else if ("11".equals(results[0])|| "12".equals(results[0])) {//  禁言 解除禁言
					// Kinds 11 and 12 show the second user (fields 7 to 12) first, then 被, then
					// the first user (fields 1 to 6), then the text from field 13. Logged-out
					// viewers get both names as links.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// When the viewer is the first user, that name is plain and the second
						// user stays a link.
						if (mLoginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#1350ff'><a href='"
									+ results[7] + "@userid" + results[8]+ "@userid" + results[9]
									+ "@userid" + results[10] + "@userid"+ results[11] + "@userid" + results[12]
									+ "'>"+ results[7]
									+ "</font><font color='#00c0a0'>被 </font><font color='#1350ff'>"
									+ results[1] + "</font>"
									+ "<font color='#333333'>"+ SwitcheSpan.getTextStr(mActivity, results[13]) +"</font>";
						} else {
							// When the viewer is the second user, that name is plain and the first
							// user stays a link. Anyone else sees both names as links.
							if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
								showContent += "<font color='#1350ff'>"
										+ results[7] + "</font>"
										+ "<font color='#00c0a0'>被 </font>"
										+ "<font color='#1350ff'><a href='"
										+ results[1] + "@userid" + results[2]+ "@userid" + results[3]
										+ "@userid" + results[4] + "@userid"+ results[5] + "@userid" + results[6] + "'>"
										+ results[1] + "</font>" + "<font color='#333333'>"
										+ SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
							} else {
								showContent += "<font color='#1350ff'><a href='"
										+ results[7] + "@userid" + results[8]+ "@userid" + results[9]
										+ "@userid" + results[10] + "@userid"+ results[11] + "@userid" + results[12]
										+ "'>"+ results[7]+ "</font>"
										+ "<font color='#00c0a0'>被 </font>  "
										+ "<font color='#1350ff'><a href='"
										+ results[1] + "@userid" + results[2]+ "@userid" + results[3]
										+ "@userid" + results[4] + "@userid"+ results[5] + "@userid" + results[6] + "'>"
										+ results[1] + "</font>" 
										+ "<font color='#333333'>"+ SwitcheSpan.getTextStr(mActivity, results[13]) +"</font>";
							}
						}
					} else {
						// The logged-out layout matches the third-party one.
						showContent  += "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8]
								+ "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid" + results[12] + "'>"+ results[7]+ "</font>"
								+ "<font color='#00c0a0'>被 </font>  "
								+ "<font color='#1350ff'><a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid" + results[4]
								+ "@userid" + results[5]+ "@userid" + results[6]+ "'>"
								+ results[1] + "</font>" + "<font color='#333333'>" + SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
					}
				} else if ("9".equals(results[0])) {// 踢出
					// Kind 9 is a fixed img tag followed by field 1 as it stands.
					showContent += "<img src='2130838188'/>" + results[1];
				} else if ("5".equals(results[0])) {// 送礼
					// Gift kinds 5 and 4 look up field 14 in the map from
					// UyiRequestGiftList.getGiftList. A null map or an unknown gift id makes the
					// entity null, and the pname read below throws, which drops the line.
					HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = (GoodsListRsEntity) mGoodsMap.get(results[14]);
					// Field 13 is the base count. A non-numeric value throws and drops the line.
					int count = Integer.parseInt(results[13]);
					if (results.length > 16) {// 当有连击
						// An entry with more than 16 fields carries a combo count in field 16,
						// which replaces field 13. With 17 fields and field 16 set to "10", the
						// line shows 10.
						count = Integer.parseInt(results[16]);
					}
					// The count picks both the number's colour (ChatroomUtil.setGiftTextColor) and
					// the trailing image markup (ChatroomUtil.setGiftDrawableSource with the
					// gift's purl). The gift name sits between them.
					String giftContent = " <font color='"+ (ChatroomUtil.setGiftTextColor(count))
							+ "'>&nbsp;" + count + "&nbsp;</font><font color='#333333'>个"
							+ entity.pname + " </font>"
							+ ChatroomUtil.setGiftDrawableSource(count, entity.purl);
					// Both the giver (fields 1 to 6) and the receiver (fields 7 to 12) get their
					// own guardian colour from setGuardianNickNameColor.
					if (null == mLoginEntity|| KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>" + results[1]+ "</font> " + "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// When the viewer gave the gift, their own name is plain and the receiver
						// stays a link.
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ results[1]+ "</font> " + "<font color='#333333'>送给 </font> "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
						// When the viewer received the gift, their name is plain and the giver
						// stays a link.
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> " + "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ results[7]+ "</font>" + giftContent;
					} else {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> " + "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					}

				} else if ("4".equals(results[0])) {// 送礼
					// Kind 4 repeats the kind 5 logic exactly: the same map lookup, combo rule,
					// colours and four viewer cases.
					HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = (GoodsListRsEntity) mGoodsMap.get(results[14]);
					int count = Integer.parseInt(results[13]);
					if (results.length > 16) {// 当有连击
						count = Integer.parseInt(results[16]);
					} 
					String giftContent = " <font color='"+ (ChatroomUtil.setGiftTextColor(count))
							+ "'>&nbsp;" + count + "&nbsp;</font><font color='#333333'>个"
							+ entity.pname + " </font>"
							+ ChatroomUtil.setGiftDrawableSource(count, entity.purl);
					if (null == mLoginEntity|| KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='"+ results[1] + "@userid"
								+ results[2] + "@userid" + results[3] + "@userid"+ results[4] + "@userid"
								+ results[5] + "@userid" + results[6]+ "'>" + results[1]+ "</font> "+ "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ results[1]+ "</font> " + "<font color='#333333'>送给 </font> "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> " + "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ results[7]+ "</font>" + giftContent;
					} else {
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> " + "<font color='#333333'>送给 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>"+ results[7] + "</font>" + giftContent;
					}

				} else if ("3".equals(results[0])) {// "对"
					// Kind 3 reads "A 对 B 说" followed by the text in field 13. Each name is
					// preceded by addLevelImage for that user's block and followed by
					// getRoleIdentity for field 5 or field 11.
					if (null == mLoginEntity|| KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])
								+ ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> "+ ChatroomUtil.getRoleIdentity(results[5])
								+ "<font color='#333333'>对 </font>  "
								+ ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12])
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>" + results[7]+ "</font>"+ChatroomUtil.getRoleIdentity(results[11]) + " 说:"+ "<font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
					} else if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// When the viewer is the speaker, their own level image and role are left
						// out, their name is plain, and the spoken text is drawn in #1350ff
						// instead of #333333.
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ results[1]+ "</font> <font color='#333333'>对 </font> "
								+ ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12])
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='"+ results[7] + "@userid"+ results[8]
								+ "@userid"+ results[9]+ "@userid"+ results[10]
								+ "@userid" + results[11] + "@userid"+ results[12] + "'>"
								+ results[7]+ "</font>"+ChatroomUtil.getRoleIdentity(results[11]) + " 说:"
								+ "<font color='#1350ff'>"+ SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
					} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
						// When the viewer is the addressee, their name is plain blue, with no
						// level image or role after it.
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])
								+ ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font> "+ ChatroomUtil.getRoleIdentity(results[5])+ "<font color='#333333'>对 </font>  "
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<font color='#1350ff'>" + results[7]+ "</font> 说:" + "<font color='#333333'>"	+ SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
					} else {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])
								+ ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>"+ results[1]+ "</font>"+ ChatroomUtil.getRoleIdentity(results[5])+ " <font color='#333333'>对 </font>  "
								+ ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12])
								+ ChatroomUtil.setGuardianNickNameColor(results[11], results[12])+ "<a href='" + results[7] + "@userid"
								+ results[8] + "@userid" + results[9]+ "@userid" + results[10] + "@userid"
								+ results[11] + "@userid"+ results[12] + "'>" + results[7]+ "</font>"+ChatroomUtil.getRoleIdentity(results[11]) + " 说:"+ "<font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, results[13])+ "</font>";
					}
				} else if ("2".equals(results[0])|| "1".equals(results[0])) {
					// 公聊中不显示
				} else if ("0".equals(results[0])) {// 其它用户的话
					// Kind 0 is an ordinary line, "A 说" followed by the text in field 7.
					// Logged-out viewers see the speaker as a link with level images and role.
					if (null == mLoginEntity|| KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])
								+ ChatroomUtil.setGuardianNickNameColor(results[5], results[6])+ "<a href='" + results[1] + "@userid"
								+ results[2] + "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5] + "@userid"+ results[6] + "'>" + results[1]+ "</a></font>"+ChatroomUtil.getRoleIdentity(results[5])
								+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					} else if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
						// The condition is negated, so this branch is for speakers other than the
						// viewer, shown with a link.
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6])
								+ ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='"+ results[1]+ "@userid" + results[2]
								+ "@userid" + results[3]+ "@userid" + results[4]+ "@userid"
								+ results[5]+ "@userid" + results[6] + "'>"+ results[1]+ "</a></font>"+ChatroomUtil.getRoleIdentity(results[5])
								+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					} else {
						// The viewer's own line puts the guardian colour before the level images
						// and shows the name without a link.
						showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6])
								+ ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + results[1]
								+ "</font>"+ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>说: "
								+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					}
				} else if ("-1".equals(results[0])) {
					// Kind -1 shows field 1 as gray text with no user markup. Kinds -2 to -7 below
					// produce nothing and are dropped.
					showContent += "<font color='#333333'>"+ results[1] + "</font>";
				} else if ("-2".equals(results[0])) {
				} else if ("-3".equals(results[0])) {
				} else if ("-4".equals(results[0])) {
				} else if ("-5".equals(results[0])) {
				} else if ("-6".equals(results[0])) {
				} else if("-7".equals(results[0])){
					
				}
			}
		} catch (Exception e) {
		}
		// An empty return tells the worker to skip this entry.
		return showContent;
	}

	// 获取私聊内容
	private String getPrivateMessage(String privateMessage) {
		// Private-view formatting. It uses the same split and field layout as getPublicMessage,
		// but most kinds show text only to the user they concern, so other viewers get "".
		String showContent = "";
		try {
			// The limit of -1 keeps empty trailing fields, so fixed indexes such as 15 still line
			// up.
			String[] results = SwitcheSpan.getSmileUniCode(privateMessage).split("@userid", -1);
			if (null != results && results.length > 1) {
				// Kind 27 is shown only to the first user when logged in. Field 13 picks the
				// action text, field 14 the tier, and field 15 the duration.
				if ("27".equals(results[0])) {// 守护信息
					String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
					if ("1".equals(results[13])) {
						openGuardian = mActivity.getString(R.string.chatroom_res_repay);
					}
					String guardianTypeDes = "";
					if ("1".equals(results[14])) {
						guardianTypeDes = "的青铜守护，有效期";
					} else if ("2".equals(results[14])) {
						guardianTypeDes = "的白银守护，有效期";
					} else if ("3".equals(results[14])) {
						guardianTypeDes = "的黄金守护，有效期";
					}
					// The default is 1个月. Field 15 values 0, 1, 2 and 3 map to one week, one
					// month, three months and one year; any other value keeps the default.
					String guardianTime = "1个月";
					if ("0".equals(results[15])) {
						guardianTime = "1周";
					} else if ("1".equals(results[15])) {
						guardianTime = "1个月";
					} else if ("2".equals(results[15])) {
						guardianTime = "3个月";
					} else if ("3".equals(results[15])) {
						guardianTime = "1年";
					}
					// Logged-out viewers and everyone except the first user get an empty result
					// for kind 27.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#333333'>您已成功"+openGuardian+"</font>"
									+ "<font color='#1350ff'>" + results[7]+ "</font>" + "<font color='#333333'>"+ guardianTypeDes + guardianTime+ "</font>";
						}
					}

				} else if ("24".equals(results[0])) {// 送出的红包被抢结果
					// Kind 24 reports to the first user how their red envelopes were grabbed.
					// Field 7 is the number sent and field 10 the grabbed coin total.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							// A field 8 of "1" means all were grabbed. Otherwise fields 9 and 10
							// give the grabbed count and coins, and fields 11 and 12 give the
							// expired count and the coins returned.
							if ("1".equals(results[8])) {
								showContent += "<font color='#333333'>您送出" + results[7]+ "个红包，全部成功被抢共计" + results[10] + "币</font>";
							} else {
								showContent += "<font color='#333333'>您送出" + results[7] + "个红包，成功被抢"+ results[9] + "个共计" + results[10] + "币;超时未抢" + results[11]+ "个共计" + results[12]+ "币，已退回您的账户</font>";
							}
						}
					}
				} else if ("23".equals(results[0])) {// 抢到红包
					// Kind 23 is shown privately only to the grabber, with the sender's name from
					// field 7 and the coins from field 13.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#ff5533'>您抢到</font>" +"<font color='#1350ff'>"+ results[7]+ "</font>"+ " <font color='#ff5533'>送出的红包，得到"+ results[13]+ "币 </font>";
						}
					}
				} else if ("16".equals(results[0])) {// 等级升级
					// Kind 16 is shown only to the upgraded user. Wealth upgrades check fields 2
					// and 6; talent and experience upgrades check fields 10 and 14.
					if ("1".equals(results[7])) {// 财富等级
						String levelDes = "财富等级升为";
						String levelImageSources = ChatroomUtil.getUserLevel(results[8]);
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>恭喜您" + levelDes + levelImageSources+ "</font>";
							}
						}
					} else if ("2".equals(results[7])) {// 才艺等级
						String levelDes = "才艺等级升为";
						String levelImageSources = ChatroomUtil.getTalentLevel(results[8]);
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							// Talent matches on the second block, the same as in the public view.
							if (mLoginEntity.userid.equals(results[10])|| ChatroomUtil.isRealUserToStealth(results[14], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>恭喜您" + levelDes + levelImageSources+ "</font>";
							}
						}
					} else if ("3".equals(results[7])) {// 经验等级
						String levelDes = "经验升级为";// 字
						String levelImageSources = "<img src='"+ SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";// 图标
						if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
							// Unlike the public view, the experience branch here also accepts an
							// isRealUserToStealth match on field 14. A bad level index in field 8
							// throws before this and drops the line.
							if (mLoginEntity.userid.equals(results[10])|| ChatroomUtil.isRealUserToStealth(results[14], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>恭喜您" + levelDes + levelImageSources+ "</font>";
							}
						}
					}
				} else if ("14".equals(results[0])) {
					// Kind 14 is shown only to the first user: 您 followed by field 7's text in
					// #ddbc07.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#ddbc07'>您"+ SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
						}
					}
				} else if ("12".equals(results[0])) {// 被禁言
					// Kind 12 targets the user who was muted.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// The actor (first user) sees nothing.
						if (!mLoginEntity.userid.equals(results[2])&& !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							// Only the target (second user) sees the fixed notice, with the
							// actor's name as a link.
							if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
								showContent += "<font color='#333333'>您被</font><font color='#1350ff'><a href='"
										+ results[1] + "@userid"+ results[2] + "@userid"
										+ results[3] + "@userid" + results[4]+ "@userid"+ results[5]
										+ "@userid" + results[6] + "'>" + results[1]+ "</font> "+ "<font color='#333333'>禁止发言10分钟！ </font>";
							}
						}
					}
				} else if ("7".equals(results[0])) {// 私聊
					// Kind 7 needs a logged-in viewer who is one of the two parties; anyone else
					// gets "".
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// When the viewer is the sender, the line reads "我 对 B 说" followed by
						// field 13, with B's level images, link and role.
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#1350ff'>我</font> <font color='#333333'>对 </font> "
									+ ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9],
									results[10], results[11], results[12])
									+ "<font color='#1350ff'><a href='" + results[7]
									+ "@userid"+ results[8] + "@userid"
									+ results[9] + "@userid"+ results[10]
									+ "@userid" + results[11]+ "@userid"
									+ results[12]+ "'>"+ results[7] + "</font>"+ ChatroomUtil.getRoleIdentity(results[11])
									+ "<font color='#333333'>说: "
									+ SwitcheSpan.getTextStr(mActivity, results[13]) + "</font>";
						} else if (mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
							// When the viewer is the recipient, the line reads "A 对 我 说" followed
							// by field 13, with A's level images, link and role.
							showContent += ChatroomUtil.addLevelImage( mChatroomRs, results[2], results[3],
									results[4], results[5], results[6])
									+ "<font color='#1350ff'><a href='" + results[1]
									+ "@userid"+ results[2] + "@userid"
									+ results[3] + "@userid"+ results[4]
									+ "@userid" + results[5]+ "@userid"
									+ results[6]+ "'>"+ results[1] + "</font>"+ ChatroomUtil.getRoleIdentity(results[5])
									+ " <font color='#333333'>对 </font>  "+ "<font color='#1350ff'>我</font>"+ "<font color='#333333'>说: "
									+ SwitcheSpan.getTextStr(mActivity, results[13]) + "</font>";
						}
					}
				} else if ("6".equals(results[0])) {// 其它用户的私聊
					// Kind 6 has the same layout as kind 0. The viewer's own lines read "我说" with
					// no link, and other speakers appear with level images, link and role.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							// Field 7 holds the text; the name fields are not used in the self
							// line.
							showContent += "<font color='#1350ff'>我</font>" + "<font color='#333333'>说: "	+ SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
						} else {
							showContent += ChatroomUtil.addLevelImage( mChatroomRs, results[2], results[3],
									results[4], results[5], results[6])
									+ "<font color='#1350ff'><a href='" + results[1]
									+ "@userid"+ results[2] + "@userid"
									+ results[3] + "@userid"+ results[4]
									+ "@userid" + results[5]+ "@userid"
									+ results[6]+ "'>"+ results[1] + "</a></font>"+ ChatroomUtil.getRoleIdentity(results[5])
									+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
						}
					} else {
						// Logged-out viewers see the speaker as a link, the same as the
						// third-party case.
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3],
								results[4], results[5], results[6])+ "<font color='#1350ff'><a href='" + results[1]
								+ "@userid"+ results[2] + "@userid"
								+ results[3] + "@userid"+ results[4]
								+ "@userid" + results[5]+ "@userid"
								+ results[6]+ "'>"+ results[1] + "</a></font>"+ ChatroomUtil.getRoleIdentity(results[5])
								+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					}
				} else if ("5".equals(results[0])|| "4".equals(results[0])) {// 送礼
					// Gift kinds 5 and 4 in private chat are built without any viewer check. A
					// null map or an unknown gift id in field 14 throws on the field reads below,
					// and the line is dropped.
					HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = (GoodsListRsEntity) mGoodsMap.get(results[14]);
					String getintegral;
					// For a gift whose sgifttype is "4", the points shown come from the part of
					// field 15 before the first "@zz".
					if("4".equals(entity.sgifttype)){
						// The split limit of -1 keeps an empty leading part, so a field 15 that
						// starts with "@zz" shows an empty number.
						getintegral = results[15].split("@zz",-1)[0];
					}else{
						// For other gift types, the points are the field 13 count times the gift's
						// pgintegral. For example, 3 gifts worth "20" each give "60". Either value
						// being non-numeric drops the line.
						getintegral = Integer.parseInt(results[13])* Integer.parseInt(entity.pgintegral)+"";
					}
					// Field 13 is the count shown here, and field 16 combo counts are not used.
					// The gift image src is the entity's purl.
					showContent += "<font color='#1350ff'><a href='"
							+ results[1] + "@userid"+ results[2] + "@userid"
							+ results[3] + "@userid" + results[4]+ "@userid"
							+ results[5] + "@userid"+ results[6]+ "'>"
							+ results[1] + "</font> " + "<font color='#cf00ee'>送给您" + results[13] + "个"
							+ entity.pname + "<img src='" + entity.purl + "'" + "/>" + ",您得到"+getintegral+"积分</font>";
				} else if ("0".equals(results[0])) {// 其它用户的话
					// Kind 0 in private chat is formatted exactly like kind 6.
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent += "<font color='#1350ff'>我</font>" + "<font color='#333333'>说: "	+ SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
						} else {
							showContent += ChatroomUtil.addLevelImage( mChatroomRs, results[2], results[3],
									results[4], results[5], results[6])
									+ "<font color='#1350ff'><a href='" + results[1]
									+ "@userid"+ results[2] + "@userid"
									+ results[3] + "@userid"+ results[4]
									+ "@userid" + results[5]+ "@userid"
									+ results[6]+ "'>"+ results[1] + "</a></font>"+ ChatroomUtil.getRoleIdentity(results[5])
									+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
						}
					} else {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3],
								results[4], results[5], results[6])+ "<font color='#1350ff'><a href='" + results[1]
								+ "@userid"+ results[2] + "@userid"
								+ results[3] + "@userid"+ results[4]
								+ "@userid" + results[5]+ "@userid"
								+ results[6]+ "'>"+ results[1] + "</a></font>"+ ChatroomUtil.getRoleIdentity(results[5])
								+ "<font color='#333333'>说: "+ SwitcheSpan.getTextStr(mActivity, results[7])+ "</font>";
					}
				}
			}
		} catch (Exception e) {
		}
		// Empty for kinds this view does not handle, for lines meant for other users, and for
		// entries that threw while being parsed.
		return showContent;
	}
	
	/**
	 * Switches the two list views independently. GONE also removes a view from the layout, not
	 * just from sight. It relies on init having bound both views, which the constructor
	 * guarantees.
	 */
	public void setVisible(boolean isPublicVisible,boolean isPrivateVisible){
		// Only visibility changes; the formatting workers and the isShowMessage gate are
		// unaffected.
		if(isPublicVisible){
			mPublicListView.setVisibility(View.VISIBLE);
		}else{
			mPublicListView.setVisibility(View.GONE);
		}
		if(isPrivateVisible){
			mPrivateListView.setVisibility(View.VISIBLE);
		}else{
			mPrivateListView.setVisibility(View.GONE);
		}
	}
}
