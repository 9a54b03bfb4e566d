/*
 * Shows a paged grid of rooms for the group id passed in the intent extras, with pull-down refresh
 * and load-more on scroll. On start it needs the shared room list in
 * UyiAORoomLogic.mAllChatroomRsList; if that list is empty it first fetches it (reply 10029), and
 * that reply then starts the first page load. Every page request goes through
 * requestGetOccRoomList, and its reply comes back to mHandler as message 10081. The reply handler
 * either replaces the rows (header refresh) or appends them (footer load), fills each row's
 * mChatroomRsEntity from the shared room list, and then calls resetView to clear the refresh
 * flags.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.OccRoomAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAORoomLogic;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiOccRoomActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn, rightBtn;

	/**
	 * The grid's footer is mLoadView, which appears only while a next page is loading.
	 */
	private GridViewWithHeaderAndFooter mGridView;// 房间列表
	private PtrClassicFrameLayout mPtrFrame;// 下拉刷新
	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
	private MyDialog mMyDialog;
	/**
	 * Read from the "groupid" extra by getArmyGroupInfo and sent with every page request.
	 */
	private String mGroupid;// 军队id

	private OccRoomAdapter mOccRoomAdapter;
	// 提示正在加载底部试图
	protected View mLoadView = null;
	/**
	 * isHeaderRefresh and isFooterRefresh mark which kind of load is pending, and resetView clears
	 * both. isRequest stays true until an append load returns no rows, and a header refresh sets
	 * it back to true.
	 */
	protected boolean isHeaderRefresh, isFooterRefresh = false,
			isRequest = true;
	private LoginEntity mLoginEntity;
	/**
	 * Number of the next page to request: onHeaderRefresh resets it to 1, and each reply with
	 * result "1" adds one, so after the first page loads it is 2.
	 */
	protected int mPage = 1;

	/** 直播间 */
	private ArrayList<GetOccRoomListEntity> mOccRoomAGList = new ArrayList<GetOccRoomListEntity>();

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies from HttpMessage arrive here on the main thread, keyed by the request code
			// passed to the HttpMessage constructor.
			switch (msg.what) {
			// 加载信息框
			case 1: {
				// Hides the keyboard, then shows the progress dialog that the 10081 branch closes.
				SystemControllerUtil.getInstance(UyiOccRoomActivity.this)
						.shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiOccRoomActivity.this, null);
			}
				break;
			// 请求直播间列表接口
			case 10081: {
				GetOccRoomListRs mGetOccRoomListRs = (GetOccRoomListRs) msg
						.getData().getParcelable("result");
				// A null parsed result and result "0" lead to the same screen: the retry panel,
				// with the refresh flags cleared. Any other result code only closes the dialog.
				if (mGetOccRoomListRs == null) {
					// 显示重新加载
					loadingResetShow(R.id.liveroom_reset_layout);
					resetView();
				} else {
					if ("0".equals(mGetOccRoomListRs.result)) {
						// 显示重新加载
						loadingResetShow(R.id.liveroom_reset_layout);
						resetView();
					} else if ("1".equals(mGetOccRoomListRs.result)) {
						// 显示GridView
						loadingResetShow(R.id.gridView);
						// The page number advances even when the page came back empty.
						mPage++;
						// The mode is read before resetView clears the flags, so a pull or retry
						// replaces the rows and a scroll-triggered load appends them.
						if (isHeaderRefresh) {
							// 下拉刷新后重新允许加载更多
							isRequest = true;
							if (mGetOccRoomListRs.list != null
									&& mGetOccRoomListRs.list.size() > 0) {
								mOccRoomAGList.clear();
								ArrayList<GetOccRoomListEntity> getOccRoomList = mGetOccRoomListRs.list;
								if (getOccRoomList != null
										&& getOccRoomList.size() > 0) {
									for (int i = 0; i < getOccRoomList.size(); i++) {
										mOccRoomAGList
												.add(isOnlineOccRoom(getOccRoomList
														.get(i)));
									}
								}
							} else {
								// An empty first page clears the grid and switches back to the
								// retry panel, which replaces the grid shown just above.
								mOccRoomAGList.clear();
								// 显示重新加载
								loadingResetShow(R.id.liveroom_reset_layout);
							}
						} else {
							ArrayList<GetOccRoomListEntity> getOccRoomList = mGetOccRoomListRs.list;
							if (getOccRoomList != null
									&& getOccRoomList.size() > 0) {
								for (int i = 0; i < getOccRoomList.size(); i++) {
									mOccRoomAGList
											.add(isOnlineOccRoom(getOccRoomList
													.get(i)));
								}
							} else {
								// An empty appended page stops further scroll-triggered loads
								// until the next header refresh sets isRequest back to true.
								isRequest = false;
							}
						}
						resetView();
					}
				}
				mMyDialog.closeProgressDialog(null);
			}
				break;
			// 所有直播间列表返回
			case 10029: {
				ChatroomRs allChatroomRs = msg.getData().getParcelable(
						"result");
				// The shared list is replaced only when a non-empty list arrives with result "1".
				// The header refresh below runs in every case, so the page loads even if this
				// request failed.
				if (allChatroomRs != null) {
					String result = allChatroomRs.result;
					if ("1".equals(result)) {
						ArrayList<ChatroomRsEntity> allChatroomRsList = allChatroomRs.list;
						if (allChatroomRsList != null
								&& allChatroomRsList.size() > 0) {
							UyiAORoomLogic.mAllChatroomRsList
									.removeAll(UyiAORoomLogic.mAllChatroomRsList);
							// 清除直播间数据
							UyiAORoomLogic.mAllChatroomRsList
									.removeAll(UyiAORoomLogic.mAllChatroomRsList);
							UyiAORoomLogic.mAllChatroomRsList
									.addAll(allChatroomRsList);
						}
					}
				}
				onHeaderRefresh();
			}

				break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occroom);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(UyiOccRoomActivity.this);
		getArmyGroupInfo();
		init();

		// When another screen has already filled the shared room list, the page load starts at
		// once; otherwise the room list is fetched first, and its 10029 reply starts the page
		// load.
		if (UyiAORoomLogic.mAllChatroomRsList.size() > 0) {
			onHeaderRefresh();
		} else {
			requestChatroomList();
		}
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = ((TextView) findViewById(R.id.topTitle));
		titleTextView.setText(getString(R.string.armygroup_res_occroom));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mLoadView = LayoutInflater.from(UyiOccRoomActivity.this).inflate(
				R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mOccRoomAdapter = new OccRoomAdapter(UyiOccRoomActivity.this,
				mOccRoomAGList);
		mGridView.setAdapter(mOccRoomAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more once fewer than 4 items remain below the visible ones. For example,
				// with 20 items, the first visible at 14 and 4 visible, 20 - 18 = 2, so a load
				// starts.
				if (totalItemCount > 4) {
					if (totalItemCount - (firstVisibleItem + visibleItemCount) < 4) {
						// isFooterRefresh and isHeaderRefresh block a second request while one is
						// pending, and isRequest is false once a page came back empty.
						if (!UyiOccRoomActivity.this.isFooterRefresh
								&& !UyiOccRoomActivity.this.isHeaderRefresh
								&& UyiOccRoomActivity.this.isRequest) {
							UyiOccRoomActivity.this.mLoadView
									.setVisibility(View.VISIBLE);
							onFooterRefresh();
						}
					}
				}
			}
		});
		mPtrFrame.setLastUpdateTimeRelateObject(UyiOccRoomActivity.this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);// 刷新时保持头部显示
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull is ignored while a footer load is still pending.
				if (!UyiOccRoomActivity.this.isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
		// Starts with the loading panel; the first 10081 reply swaps it for the grid or the retry
		// panel.
		loadingResetShow(R.id.liveroom_loading_layout);
		liveroom_reset_layout.setOnClickListener(this);
	}

	private void onFooterRefresh() {
		// Marks the load as an append, which blocks the scroll listener and the pull handler until
		// resetView runs. mPage is left as the previous reply advanced it.
		isFooterRefresh = true;
		requestGetOccRoomList();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Sets the mode and page before the request is built, so the request asks for page "1".
		mPage = 1;
		requestGetOccRoomList();
	}

	/**
	 * 请求直播间列表
	 */
	private void requestGetOccRoomList() {
		GetOccRoomListRq mGetOccRoomListRq = new GetOccRoomListRq();
		mGetOccRoomListRq.page = mPage + "";
		// "-1" is sent as the user id when there is no stored login or its user id is empty.
		if (this.mLoginEntity != null
				&& !TextUtils.isEmpty(this.mLoginEntity.userid)) {
			mGetOccRoomListRq.userid = this.mLoginEntity.userid;
		} else {
			mGetOccRoomListRq.userid = "-1";
		}
		mGetOccRoomListRq.groupid = mGroupid;
		mGetOccRoomListRq.channelID=LocalInformation.getChannelId(this);
		mGetOccRoomListRq.version=UpdataVersionLogic.mCurrentVersion;

		new HttpMessage(
				mHandler,
				10081,
				mGetOccRoomListRq);
	}
	
	/**
	 * 请求所有直播间
	 */
	private synchronized void requestChatroomList() {
		ChatroomListRq chatroomListRq = new ChatroomListRq();
		// Sends the fixed page and param values with the client channel and app version; the reply
		// is delivered as message 10029.
		chatroomListRq.page = "0-1";
		chatroomListRq.param = "123456";
		chatroomListRq.channelID=LocalInformation.getChannelId(this);
		chatroomListRq.version=UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler,
				10029, chatroomListRq);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(UyiOccRoomActivity.this)
					.shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			// Shows a help alert with the room title and description; its callback does nothing.
			mMyDialog.getAlertDialog(UyiOccRoomActivity.this,
					getString(R.string.armygroup_res_occroom),
					getString(R.string.armygroup_res_occagdes), null, false,
					new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failReason) {
						}
					});
			break;
		case R.id.liveroom_reset_layout: {
			// A tap on the retry panel reloads from page 1.
			onHeaderRefresh();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Ends any pending load: both mode flags are cleared, the footer spinner is hidden, the pull
	 * header is told the refresh is done, and the adapter is notified about the changed rows.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mOccRoomAdapter != null) {
			mOccRoomAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Makes exactly one of the three panels visible: loading, retry, or the pull frame holding the
	 * grid. Any other id falls back to the loading panel.
	 */
	private void loadingResetShow(int value) {
		switch (value) {
		case R.id.liveroom_loading_layout: {
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
		case R.id.liveroom_reset_layout: {
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
		case R.id.gridView: {
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			break;
		}
		default: {
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
		}
	}

	/**
	 * 判断是否为在线状态的房间，有就设置，没有就不管
	 */
	private GetOccRoomListEntity isOnlineOccRoom(
			GetOccRoomListEntity getOccRoomList) {
		// Fills mChatroomRsEntity on the entity itself and returns that same entity. A null entity
		// passes through unchanged, and an empty roomid leaves the field as it was.
		if (getOccRoomList != null) {
			if (!TextUtils.isEmpty(getOccRoomList.roomid)) {
				getOccRoomList.mChatroomRsEntity = ChatroomUtil
						.getPlayChatroom(getOccRoomList.roomid);
			}
		}
		return getOccRoomList;
	}

	/**
	 * 判断用户传递的值是否正确
	 */
	private boolean getArmyGroupInfo() {
		// A missing or empty groupid shows an error toast, calls finish and returns false;
		// otherwise mGroupid is set and the method returns true.
		boolean flag = true;
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String groupid = mBundle.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			}
		}
		if (TextUtils.isEmpty(mGroupid)) {
			flag = false;
			mMyDialog.getToast(UyiOccRoomActivity.this,
					getString(R.string.error_res_exception));
			finish();
		}
		return flag;
	}

}
