/*
 * Shows a room's public chat as a scrolling list of HTML-formatted lines. A caller passes
 * setPublicMessageList a queue of raw messages whose fields are separated by "@userid". A
 * background thread trims that queue to 29 entries, turns each entry into markup with
 * getPublicMessage, and posts the resulting list to a Handler on the main looper. The Handler
 * replaces the contents of the list shared with ChatroomMessageAdapter and scrolls to the bottom.
 * A flag guarded by the fragment's monitor lets only one such thread run at a time, and it keeps
 * only the latest queue offered during a run, to be processed when that run ends.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomMessageAdapter;
import com.pritero.showvideo.chatroom.ChatroomUtil;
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
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * setPublicMessageList posts through mUIHandler, which is created in onCreate, so the worker needs
 * onCreate to have run before a non-empty queue is offered. The markup produced for each line
 * depends on the message type in field 0 and on whether the logged-in user is one of the people
 * named.
 */
public class UyiPublicChatFragment extends Fragment {
	/**
	 * Created once in onCreateView around mPublicMessageList. The handler refills that same list
	 * in place and then calls notifyDataSetChanged, so the list instance itself is never swapped.
	 */
	private ChatroomMessageAdapter mPublicAdapter;
	/**
	 * Mutated only inside handleMessage, which runs on the main looper. The worker thread builds a
	 * separate list and never touches this one.
	 */
	private ArrayList<String> mPublicMessageList = new ArrayList<String>();
	private ListView mPublicListView;
	private Handler mUIHandler;
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRs;
	/**
	 * When false and no pass is running, setPublicMessageList returns without keeping the queue,
	 * so those messages are simply not shown.
	 */
	private boolean isShowMessage = true;
	private CollectURLNameCallBack mCallBack;
	/**
	 * True while a worker thread is trimming and formatting a queue. It is read and written only
	 * while holding the fragment's monitor, in setPublicMessageList and at the end of the worker.
	 */
	private boolean isRunPublicMessageList = false;
	/**
	 * Holds the most recent queue offered while a pass was running. A later offer overwrites an
	 * earlier one, so intermediate queues are never formatted. The worker takes it and nulls it
	 * under the monitor.
	 */
	private LinkedBlockingQueue<String> mPendingPublicQueue;

	public boolean isShowMessage() {
		return isShowMessage;
	}

	/**
	 * Turning this off blocks new passes only while idle. A pass already running still posts its
	 * list. A queue that was stored as pending during that run is re-offered when it ends, and is
	 * then dropped because this flag is false.
	 */
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	/**
	 * The framework uses a no-arg constructor when it recreates a fragment. In that case
	 * mLoginEntity, mChatroomRs and mCallBack stay null, every message takes the not-logged-in
	 * branch, and branches that read mChatroomRs.roomid throw into the catch in getPublicMessage.
	 */
	public UyiPublicChatFragment() {
		super();
	}

	/**
	 * Stores the login state used for the self checks, the room used for level images and name
	 * colours, and the callback handed to the adapter.
	 */
	public UyiPublicChatFragment(LoginEntity mLoginEntity, ChatroomRsEntity mChatroomRs, CollectURLNameCallBack callBack) {
		super();
		this.mLoginEntity = mLoginEntity;
		this.mChatroomRs = mChatroomRs;
		this.mCallBack = callBack;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// mActivity is kept for onCreateView and for the string and text lookups in
		// getPublicMessage, which runs on the worker thread.
		mActivity = getActivity();
		// Bound to the activity's main looper so that list mutation and adapter notification
		// happen on the UI thread, even though sendMessage is called from the worker thread.
		mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Code 1 is the only code the worker sends. Its obj is the list of already
				// formatted lines.
				case 1:
					ArrayList<String> mPublicList = (ArrayList<String>) msg.obj;
					// Removing the list from itself empties it. The screen is then rebuilt from
					// the latest snapshot rather than appended to. If every entry formatted to an
					// empty string, the posted list is empty and the screen is cleared.
					mPublicMessageList.removeAll(mPublicMessageList);
					if (mPublicList != null && mPublicList.size() > 0) {
						mPublicMessageList.addAll(mPublicList);
					}
					// Before onCreateView has built the adapter, the list is still refilled. The
					// adapter picks it up when the view is created.
					if (mPublicAdapter != null) {
						mPublicAdapter.notifyDataSetChanged();
						// Selecting the position equal to the item count moves the list to its
						// end, so the newest line, which was last in the queue, is visible.
						mPublicListView.setSelection(mPublicAdapter.getCount());
					}
					break;

				default:
					break;
				}
				// Returning false lets the Handler go on to its own handleMessage. For a plain
				// Handler that method does nothing.
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chatroom_message_list, null);
		mPublicListView = (ListView) view.findViewById(R.id.message_listview);
		// The adapter survives view recreation, so a rebuilt view shows the same list and callback
		// without reformatting anything.
		if (mPublicAdapter == null) {
			mPublicAdapter = new ChatroomMessageAdapter(mActivity, mPublicMessageList, mCallBack);
		}
		mPublicListView.setAdapter(mPublicAdapter);
		return view;
	}

	/**
	 * Can be called from any thread. Example: call A finds the flag false, sets it and starts a
	 * thread. Calls B and C arrive while that thread runs, so mPendingPublicQueue becomes B and
	 * then C. When A's thread finishes, it re-enters this method with C, and B is never processed.
	 */
	public void setPublicMessageList(final LinkedBlockingQueue<String> publicQueue) {
		synchronized (this) {
			// If a pass is running, the queue is parked as pending whatever isShowMessage says. If
			// idle with isShowMessage false, the queue is discarded.
			if (isRunPublicMessageList || !isShowMessage) {
				if (isRunPublicMessageList) {
					mPendingPublicQueue = publicQueue;
				}
				return;
			}
			// Only reached while the flag is false, so this sets it to true before the lock is
			// released. A concurrent caller will then see a run in progress.
			isRunPublicMessageList = !isRunPublicMessageList;
		}
		// Trimming and formatting run off the main thread. Only the finished list crosses over
		// through mUIHandler.
		new Thread() {
			@Override
			public void run() {
				// A null or empty queue posts nothing, so the screen keeps its current lines. The
				// flag is still cleared below.
				if (publicQueue != null && publicQueue.size() > 0) {
					int publicQueueSize = publicQueue.size();
					// Drops entries from the head until 29 remain. Example: size 35 removes 6.
					// This mutates the caller's queue itself. The size is read once, so entries
					// added concurrently are not trimmed and can still be reached by the weakly
					// consistent iterator.
					if (publicQueueSize > 29) {
						for (int i = 0; i < publicQueueSize - 29; i++) {
							publicQueue.remove();
						}
					}
					ArrayList<String> mPublicList = new ArrayList<String>();
					// Iterates head to tail, so lines keep queue order and the tail entry ends up
					// last, where the handler scrolls to.
					Iterator<String> mPublicIt = publicQueue.iterator();
					while (mPublicIt.hasNext()) {
						String message = mPublicIt.next();
						String publicMessage = getPublicMessage(message);
						// Types that are not shown, and entries that throw while formatting, yield
						// an empty string and are left out.
						if (!TextUtils.isEmpty(publicMessage)) {
							mPublicList.add(publicMessage);
						}
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = mPublicList;
					mUIHandler.sendMessage(msg);
				}
				LinkedBlockingQueue<String> pendingQueue;
				// Clearing the flag and taking the pending queue happen under the same monitor as
				// the check at the top. A concurrent offer is therefore either stored as pending
				// and collected here, or sees the fragment idle and starts its own thread, so no
				// offer falls between the two.
				synchronized (UyiPublicChatFragment.this) {
					isRunPublicMessageList = false;
					pendingQueue = mPendingPublicQueue;
					mPendingPublicQueue = null;
				}
				if (pendingQueue != null) {
					// Re-entering the method from this worker starts a new thread for the pending
					// queue, and this thread then ends.
					setPublicMessageList(pendingQueue);
				}
			}
		}.start();
	}
	
	

	private String getPublicMessage(String str) {
		String mView = "";
		try{
			// Emoji conversion is applied to the whole raw string before it is split, so it
			// affects every field.
			String strCode = SwitcheSpan.getSmileUniCode(str);
			// A limit of -1 keeps trailing empty fields, so indexes stay fixed. Example:
			// "3@useridA@userid" gives ["3", "A", ""] rather than ["3", "A"].
			String[] result = strCode.split("@userid", -1);
			// split never returns null. A string without any separator gives one field and falls
			// through to an empty result.
			if (result != null && result.length > 1) {
				// 开通守护(27)
				if ("27".equals(result[0])) {
					// Type 27 needs at least 15 fields. Field 13 equal to "1" switches to the
					// renewal string. Field 14 values 1 to 3 pick one of three tier texts with a
					// drawable id embedded as an img src. Any other value leaves the tier text
					// empty.
					String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
					if ("1".equals(result[13])) {
						openGuardian = mActivity.getString(R.string.chatroom_res_repay);
					}
					String guardianTypeDes = "";
					if ("1".equals(result[14])) {
						guardianTypeDes = "的青铜守护<img src='" + R.drawable.qingtong + "'/>";
					} else if ("2".equals(result[14])) {
						guardianTypeDes = "的白银守护<img src='" + R.drawable.baiyin + "'/>";
					} else if ("3".equals(result[14])) {
						guardianTypeDes = "的黄金守护<img src='" + R.drawable.huangjin + "'/>";
					}
					// Not logged in means either mLoginEntity is null or its userid is empty
					// according to KOStringUtil. In that case both users are rendered as links.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2] + "@userid"
								+ result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6]
								+ "'>" + result[1] + "</font><font color='#ff5533'>" + openGuardian + "</font>";
						mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
								+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
								+ result[12] + "'>" + result[7] + "</font><font color='#ff5533'>" + guardianTypeDes
								+ "</font>";
					} else {// 已登陆
						// The self checks run in order. If the login user matches the first user,
						// by field 2 or through isRealUserToStealth on field 6, that name is plain
						// text. Otherwise a match on the second user, by field 8 or 12, makes that
						// name plain. If both would match, the first check wins.
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己守护
							mView = mView + "<font color='#1350ff'>" + result[1] + "</font><font color='#ff5533'>"
									+ openGuardian + "</font>";
							mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7] + "</font><font color='#ff5533'>"
									+ guardianTypeDes + "</font>";
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 守护自己
							mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
									+ result[6] + "'>" + result[1] + "</font><font color='#ff5533'>" + openGuardian
									+ "</font>";
							mView = mView + "<font color='#1350ff'>" + result[7] + "</font><font color='#ff5533'>"
									+ guardianTypeDes + "</font>";
						} else {// 其他情况
							mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
									+ result[6] + "'>" + result[1] + "</font><font color='#ff5533'>" + openGuardian
									+ "</font>";
							mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
									+ result[12] + "'>" + result[7] + "</font><font color='#ff5533'>" + guardianTypeDes
									+ "</font>";
						}
					}
				} else if ("23".equals(result[0])) {// 抢红包(23)
					// Type 23 uses the same two-user layout and self checks as type 27. Field 13
					// is the amount shown before the currency text.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2] + "@userid"
								+ result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6]
								+ "'>" + result[1] + "</font> <font color='#ff5533'>抢到 </font>  "
								+ "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
								+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
								+ result[12] + "'>" + result[7] + "</font><font color='#ff5533'>送出的红包，得到" + result[13]
								+ "币</font>";
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {
							// 自己抢得
							mView = mView + "<font color='#1350ff'>" + result[1]
									+ "</font> <font color='#ff5533'>抢到 </font> "
									+ "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7]
									+ "</font><font color='#ff5533'>送出的红包，得到" + result[13] + "币</font>";
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 发放红包
																							// 其他人抢的
							mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
									+ result[6] + "'>" + result[1]
									+ "</font> <font color='#ff5533'>抢到 </font>  "
									+ "<font color='#1350ff'>" + result[7]
									+ "</font><font color='#ff5533'>送出的红包，得到" + result[13] + "币</font>";
						} else {// 其他情况
							mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
									+ result[6] + "'>" + result[1]
									+ "</font> <font color='#ff5533'>抢到 </font>  "
									+ "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7]
									+ "</font><font color='#ff5533'>送出的红包，得到" + result[13] + "币</font>";
						}
					}
				} else if ("22".equals(result[0]) || "28".equals(result[0])) {// 发红包(22/28)
					// Types 22 and 28 differ only in the label inserted into the text. Field 9 is
					// the count shown. Only the first user is named, so only the first-user self
					// check applies.
					String type = "手气";
					if ("28".equals(result[0])) {
						type="口令";
					}
					
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2] + "@userid"
								+ result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6]
								+ "'>" + result[1] + "</a></font><font color='#ff5533'>送出"
								+ result[9] + "个"+type+"红包<img src='"+R.drawable.small_redenvelopes+"'/></font>";
					} else {// 已登录
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己发放的
							mView = mView + "<font color='#1350ff'>" + result[1]
									+ "</font><font color='#ff5533'>送出"
									+ result[9] + "个"+type+"红包<img src='"+R.drawable.small_redenvelopes+"'/></font>";
						} else {// 其他人
							mView = mView + "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
									+ result[6] + "'>" + result[1] + "</a></font><font color='#ff5533'>送出"
									+ result[9] + "个"+type+"红包<img src='"+R.drawable.small_redenvelopes+"'/></font>";
						}
						
					}
					
				} else if ("18".equals(result[0])) {// 进入房间(18)
					// Type 18: field 8 is an image source appended after the entry text. If field
					// 8 is empty, no image is added. If anything in the richer path throws, for
					// example because field 8 is missing, the catch falls back to the line without
					// an image.
					try {
						if (!TextUtils.isEmpty(result[8])) {
							if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
								mView = mView + "<font color='#333333'>"
										+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4],
												result[5], result[6])
										+ result[1] + "进入房间。</font><img src='" + result[8] + "'/>";
							} else {
								if (mLoginEntity.userid.equals(result[2])
										|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己进入房间
									// Inside GameroomActivity the user's own entry gets no extra
									// link. Elsewhere a link is appended whose href is field 2
									// followed by ConstantUtil.KEY_MYCAR.
									if (mActivity instanceof GameroomActivity) {
										mView = mView + "<font color='#333333'>"
												+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3],
														result[4], result[5], result[6])
												+ result[1] + "进入房间。</font><img src='" + result[8] + "'/>";
									} else {
										mView = mView + "<font color='#333333'>"
												+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3],
														result[4], result[5], result[6])
												+ result[1] + "进入房间。</font><img src='" + result[8] + "'/>"
												+ "<a href='" + result[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a>";
									}
								} else {// 其他人
									mView = mView + "<font color='#333333'>"
											+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4],
													result[5], result[6])
											+ result[1] + "进入房间。</font><img src='" + result[8] + "'/>";
								}
							}
						} else {
							mView = mView + "<font color='#333333'>"
									+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4],
											result[5], result[6])
									+ result[1] + "进入房间。</font>";
						}
					} catch (Exception e) {
						// The fallback reads fields 1 to 6 again, so if one of those is what
						// failed, it throws to the outer catch and the message is dropped.
						mView = mView + "<font color='#333333'>"
								+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5],
										result[6])
								+ result[1] + "进入房间。</font>";
					}
				} else if ("16".equals(result[0])) {// 升级公告(16)
					// Type 16: field 7 picks the category and field 8 is the new level. Category 1
					// names the user in fields 1 to 6. Categories 2 and 3 name the user in fields
					// 9 to 14. Any other category value yields an empty string.
					String levelDes = "";
					String levelImageSources = "";
					if ("1".equals(result[7])) {// 财富等级
						levelDes = "财富等级升为";
						levelImageSources = ChatroomUtil.getUserLevel(result[8]);
						if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) 
							{// 未登陆
							mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ result[1] + "@userid" + result[2] + "@userid" + result[3] + "@userid" + result[4]
									+ "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1]
									+ "</a></font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
						} else {// 已登陆
							if (mLoginEntity.userid.equals(result[2]) || ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己
								mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'>" + result[1]
										+ "</font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
							} else {// 别人
								mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
										+ result[1] + "@userid" + result[2] + "@userid" + result[3] + "@userid"
										+ result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1]
										+ "</a></font><font color='#333333'>" + levelDes + levelImageSources
										+ "</font>";
							}
						}
					} else if ("2".equals(result[7])) {// 才艺等级
						levelDes = "才艺等级升为";
						levelImageSources = ChatroomUtil.getTalentLevel(result[8]);
						if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) 
							{// 未登录
							mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
									+ result[12] + "@userid" + result[13] + "@userid" + result[14] + "'>" + result[9]
									+ "</a></font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
						} else {// 已登录
							if (mLoginEntity.userid.equals(result[10]) || ChatroomUtil.isRealUserToStealth(result[14],mLoginEntity.userid)) {// 自己
								mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'>" + result[9]
										+ "</font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
							} else {// 别人
								mView += "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
										+ result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
										+ result[12] + "@userid" + result[13] + "@userid" + result[14] + "'>" + result[9]
										+ "</a></font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
							}
						}
					} else if ("3".equals(result[7])) {// 经验等级
						// Field 8 is parsed and used as an index into
						// SaveBaseInfoToDB.EXPERIENCELEVELIMAGE. A non-numeric or out-of-range
						// value throws to the outer catch, and the message is dropped.
						levelDes = "经验升级为";
						levelImageSources = "<img src='"
								+ SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(result[8])] + "'/>";
						if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) 
							{// 未登陆
							mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
									+ result[12] + "@userid" + result[13] + "@userid" + result[14] + "'>" + result[9]
									+ "</a></font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
						} else {// 已登录
							// In this category the self check compares field 10 only and does not
							// consult isRealUserToStealth, unlike categories 1 and 2.
							if (mLoginEntity.userid.equals(result[10])) {// 自己
								mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'>" + result[9]
										+ "</font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
							} else {// 别人
									mView = mView + "<font color='#333333'>恭喜</font><font color='#1350ff'><a href='"
									+ result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
									+ result[12] + "@userid" + result[13] + "@userid" + result[14] + "'>" + result[9]
									+ "</a></font><font color='#333333'>" + levelDes + levelImageSources + "</font>";
							}
						}
					}
				} else if ("15".equals(result[0])) {// 消息(15)
					// 气球
					if (result.length >= 9) {
						// Type 15 with at least 9 fields: field 8 is a level capped at 9 to index
						// POPULARBALLOON, and field 9 is a repeat count. Example: level "12" and
						// count "3" append three copies of POPULARBALLOON[9] to field 7. If field
						// 9 is missing or not a number, exactly one copy is appended.
						int lenLevel = Integer.parseInt(result[8]);
						if (lenLevel >= 9) {
							lenLevel = 9;
						}
						// A fixed img tag is stripped from the text first, so the balloon images
						// are appended to the text without it.
						result[7] = result[7].replaceAll("<img src='2130837870'/>", "");
						try {
							for (int i = 0, num = Integer.parseInt(result[9]); i < num; i++) {
								result[7] += "<img src='" + UyiBalloonLogic.POPULARBALLOON[lenLevel] + "'" + "/>";
							}
						} catch (Exception e) {
							result[7] += "<img src='" + UyiBalloonLogic.POPULARBALLOON[lenLevel] + "'" + "/>";
						}
					}
					// The name markup starts with the output of setGuardianNickNameColor for
					// fields 5 and 6 and the room id. The message text is field 7 run through
					// SwitcheSpan.getTextStr. mChatroomRs must be non-null here.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView
								+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid)
								+ "<a href='"
								+ result[1]
								+ "@userid"
								+ result[2]
								+ "@userid"
								+ result[3]
								+ "@userid"
								+ result[4]
								+ "@userid"
								+ result[5]
								+ "@userid"
								+ result[6]
								+ "'>"
								+ result[1]
								+ "</a></font><font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
					} else {// 已登录
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己发送消息
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + result[1]
									+ "</font><font color='#333333'>" + SwitcheSpan.getTextStr(mActivity, result[7])
									+ "</font>";
						} else {
							mView = mView
									+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid)
									+ "<a href='"
									+ result[1]
									+ "@userid"
									+ result[2]
									+ "@userid"
									+ result[3]
									+ "@userid"
									+ result[4]
									+ "@userid"
									+ result[5]
									+ "@userid"
									+ result[6]
									+ "'>"
									+ result[1]
									+ "</a></font><font color='#333333'>"
									+ SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
						}

					}

				} else if ("13".equals(result[0])) {// 通知消息(13)
					// Type 13 has the same layout and self check as type 15, but uses a different
					// text colour and has no balloon step.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView
								+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid)
								+ "<a href='"
								+ result[1]
								+ "@userid"
								+ result[2]
								+ "@userid"
								+ result[3]
								+ "@userid"
								+ result[4]
								+ "@userid"
								+ result[5]
								+ "@userid"
								+ result[6]
								+ "'>"
								+ result[1]
								+ "</a></font><font color='#ddbc07'>"
								+ SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
					} else {// 已登录
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己发送消息
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + result[1]
									+ "</font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, result[7])
									+ "</font>";
						} else {
							mView = mView
									+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid)
									+ "<a href='"
									+ result[1]
									+ "@userid"
									+ result[2]
									+ "@userid"
									+ result[3]
									+ "@userid"
									+ result[4]
									+ "@userid"
									+ result[5]
									+ "@userid"
									+ result[6]
									+ "'>"
									+ result[1]
									+ "</a></font><font color='#ddbc07'>"
									+ SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
						}
					}
				} else if ("11".equals(result[0]) || "12".equals(result[0])) {// "被"通知(11/12)
					// Types 11 and 12 print the second user (fields 7 to 12) first, then the first
					// user, then the text in field 13. The self checks decide which of the two
					// names loses its link.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
								+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid"
								+ result[12] + "'>" + result[7] + "</font>" + "<font color='#333333'> 被 </font>  "
								+ "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2] + "@userid"
								+ result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6]
								+ "'>" + result[1] + "</font>" + "<font color='#333333'>"
								+ SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己
							mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7]
									+ "</font><font color='#333333'> 被 </font><font color='#1350ff'>" + result[1]
									+ "</font>" + "<font color='#333333'>"
									+ SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 对方是自己
							mView = mView + "<font color='#1350ff'>" + result[7]
									+ "</font><font color='#333333'> 被 </font><font color='#1350ff'><a href='"
									+ result[1] + "@userid" + result[2] + "@userid" + result[3] + "@userid"
									+ result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1]
									+ "</font>" + "<font color='#333333'>"
									+ SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						} else {// 其他情况
							mView = mView + "<font color='#1350ff'><a href='" + result[7] + "@userid" + result[8]
									+ "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7] + "</font>"
									+ "<font color='#333333'> 被 </font>  "
									+ "<font color='#1350ff'><a href='" + result[1] + "@userid" + result[2]
									+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5]
									+ "@userid" + result[6] + "'>" + result[1] + "</font>" + "<font color='#333333'>"
									+ SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						}
					}
				} else if ("9".equals(result[0])) {// 提示(9)
					// Since the earlier check guarantees at least two fields, field 1 always
					// exists. With extra fields, the href is the fixed prefix followed by each
					// field from index 2, each followed by "@userid". Example: ["9", "Go", "x",
					// "y"] gives the href "9@userid9@useridx@useridy@userid" with "Go" as the link
					// text.
					if (result.length > 2) {
						String sysMessage = "9@userid9@userid";
						for (int i = 2; i < result.length; i++) {
							sysMessage += result[i] + "@userid";
						}
						mView += "<img src='" + R.drawable.setbuy_blue + "'/><a href='" + sysMessage + "'>"
								+ result[1] + "</a>";
					} else {
						mView += "<img src='" + R.drawable.setbuy_blue + "'/>" + result[1];
					}
				} else if ("5".equals(result[0])) {// 送礼(5)
					// Type 5: the gift is looked up by field 14. The count comes from field 13 and
					// is replaced by field 16 when there are more than 16 fields. Example: field
					// 13 "1" and field 16 "10" give 10. An unknown gift id leaves entity null, and
					// the message is dropped by the outer catch.
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = mGoodsMap.get(result[14]);
					int count = Integer.parseInt(result[13]);
					if (result.length > 16) {
						count = Integer.parseInt(result[16]);
					}
					String giftContent = "";
					// Gift types "14" and "15" take their image from setSGiftDrawableSource for
					// that type. Any other type uses setGiftDrawableSource with the count and the
					// gift's purl.
					if ("14".equals(entity.sgifttype)) {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
					} else if ("15".equals(entity.sgifttype)) {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
					} else {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setGiftDrawableSource(count, entity.purl);
					}
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2]
								+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
								+ result[6] + "'>" + result[1] + "</font> <font color='#333333'>送给 </font>  " 
								+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid" 
								+ result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
								+ "@userid" + result[12] + "'>" + result[7] + "</font>" + giftContent;
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己送
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + result[1] + "</font> <font color='#333333'>送给 </font> "
									+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid" + result[8] + "@userid" + result[9]
									+ "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>" + giftContent;
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 送与自己的加标题
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" 
									+ result[1] + "@userid" + result[2] + "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</font> "
									+ "<font color='#333333'>送给 </font>  " 
									+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + result[7] + "</font>" + giftContent;
						} else {// 其他情况
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] 
									+ "@userid" + result[2] + "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5]
											+ "@userid" + result[6] + "'>" + result[1] + "</font> "
											+ "<font color='#333333'>送给 </font>  " +ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] 
													+ "@userid" + result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>"
															+ giftContent;
						}
					}
				} else if ("4".equals(result[0])) {// 送礼(4)
					// Type 4 builds exactly the same markup as type 5. The only difference is that
					// the map is held through its HashMap supertype.
					HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = mGoodsMap.get(result[14]);
					int count = Integer.parseInt(result[13]);
					if (result.length > 16) {
						count = Integer.parseInt(result[16]);
					}
					String giftContent = "";
					if ("14".equals(entity.sgifttype)) {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
					} else if ("15".equals(entity.sgifttype)) {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
					} else {
						giftContent = " <font color='" + ChatroomUtil.setGiftTextColor(count) + "'>&nbsp;" + count
								+ "&nbsp;</font><font color='#333333'>个" + entity.pname + " </font>"
								+ ChatroomUtil.setGiftDrawableSource(count, entity.purl);
					}
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2]
								+ "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid"
								+ result[6] + "'>" + result[1] + "</font> <font color='#333333'>送给 </font>  " 
								+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid" 
								+ result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
								+ "@userid" + result[12] + "'>" + result[7] + "</font>" + giftContent;
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己送
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + result[1] + "</font> <font color='#333333'>送给 </font> "
									+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid" + result[8] + "@userid" + result[9]
									+ "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>" + giftContent;
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 送与自己的加标题
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" 
									+ result[1] + "@userid" + result[2] + "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</font> "
									+ "<font color='#333333'>送给 </font>  " 
									+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + result[7] + "</font>" + giftContent;
						} else {// 其他情况
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] 
									+ "@userid" + result[2] + "@userid" + result[3] + "@userid" + result[4] + "@userid" + result[5]
									+ "@userid" + result[6] + "'>" + result[1] + "</font> "
									+ "<font color='#333333'>送给 </font>  " +ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] 
									+ "@userid" + result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>"
									+ giftContent;
						}
					}
				} else if ("3".equals(result[0])) {// 公屏消息(3)
					// Type 3 is one user addressing another. Level images and role identity are
					// shown for both users, and the text is field 13. When the sender is the login
					// user, the sender's level image is left out and the text takes the link
					// colour instead of grey.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6])
								+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2] + "@userid" + result[3]
								+ "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</font> "
								+ ChatroomUtil.getRoleIdentity(result[5]) + "<font color='#333333'>对 </font>  " + ChatroomUtil.addLevelImage(mChatroomRs, result[8], result[9],
								result[10], result[11], result[12]) + ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid"
								+ result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>" + ChatroomUtil.getRoleIdentity(result[11])
								+ " 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己对别人说
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + result[1] + "</font> <font color='#333333'>对 </font> "
									+ ChatroomUtil.addLevelImage(mChatroomRs, result[8], result[9], result[10], result[11], result[12]) + ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" 
									+ result[7] + "@userid" + result[8] + "@userid" + result[9] + "@userid" + result[10] + "@userid" + result[11]
									+ "@userid" + result[12] + "'>" + result[7] + "</font>" + ChatroomUtil.getRoleIdentity(result[11]) + " 说:" + "<font color='#1350ff'>"
									+ SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						} else if (mLoginEntity.userid.equals(result[8])
								|| ChatroomUtil.isRealUserToStealth(result[12],mLoginEntity.userid)) {// 别人对自己说
							mView = mView + ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6])
									+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2] + "@userid" + result[3]
									+ "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</font> "
									+ ChatroomUtil.getRoleIdentity(result[5]) + "<font color='#333333'>对 </font>  " + ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid)
									+ "<font color='#1350ff'>" + result[7] + "</font>" + " 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						} else {
							mView = mView + ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6])
									+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2] + "@userid" + result[3]
									+ "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</font>"
									+ ChatroomUtil.getRoleIdentity(result[5]) + " <font color='#333333'>对 </font>  " + ChatroomUtil.addLevelImage(mChatroomRs, result[8], result[9], result[10], result[11], result[12])
									+ ChatroomUtil.setGuardianNickNameColor(result[11], result[12],mChatroomRs.roomid) + "<a href='" + result[7] + "@userid" + result[8] + "@userid" + result[9] 
									+ "@userid" + result[10] + "@userid" + result[11] + "@userid" + result[12] + "'>" + result[7] + "</font>" + ChatroomUtil.getRoleIdentity(result[11])
									+ " 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(mActivity, result[13]) + "</font>";
						}
					}
				} else if ("2".equals(result[0]) || "1".equals(result[0])) {
					// 不在公屏显示
				} else if ("0".equals(result[0])) {// 房间消息(0)
					// Type 0 is a single-user line: level image, coloured name, role identity and
					// the text from field 7. Types 1 and 2 produce nothing.
					if (mLoginEntity==null||KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {// 未登陆
						mView = mView + ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6])
								+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2] + "@userid" + result[3]
								+ "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</a></font>"
								+ ChatroomUtil.getRoleIdentity(result[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
					} else {// 已登陆
						if (mLoginEntity.userid.equals(result[2])
								|| ChatroomUtil.isRealUserToStealth(result[6],mLoginEntity.userid)) {// 自己说
							mView = mView + ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid)
									+ ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6]) + result[1] + "</font>"
									+ ChatroomUtil.getRoleIdentity(result[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
						} else {
							mView = mView + ChatroomUtil.addLevelImage(mChatroomRs, result[2], result[3], result[4], result[5], result[6])
									+ ChatroomUtil.setGuardianNickNameColor(result[5], result[6],mChatroomRs.roomid) + "<a href='" + result[1] + "@userid" + result[2] + "@userid" + result[3]
									+ "@userid" + result[4] + "@userid" + result[5] + "@userid" + result[6] + "'>" + result[1] + "</a></font>"
									+ ChatroomUtil.getRoleIdentity(result[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(mActivity, result[7]) + "</font>";
						}
					}
				} else if ("-1".equals(result[0])) {
					// 系统消息(-1)
					mView = mView + "<font color='#333333'>" + result[1] + "</font>";
				} else if ("-2".equals(result[0])) {
					// 不在公屏显示
				} else if ("-3".equals(result[0])) {
					// 不在公屏显示
				} else if ("-4".equals(result[0])) {
					// 不在公屏显示
				} else if ("-5".equals(result[0])) {
					// 不在公屏显示
				} else if ("-6".equals(result[0])) {
					// 不在公屏显示
				} else if ("-7".equals(result[0])) {
					// 不在公屏显示
				}
			}
		}catch(Exception e){
			// Any exception while formatting is printed and swallowed. In these branches mView is
			// assigned only after a whole expression is built, so a failure usually leaves it
			// empty and the line is skipped.
			e.printStackTrace();
		}
		return mView;
	}
}
