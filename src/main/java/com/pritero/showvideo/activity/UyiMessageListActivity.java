/*
 * Shows one category of messages, chosen by the intent's "type" extra ("1", "2" or "3"), in a list
 * that pages from a server. On create, DBMessageTask clears the stored messages of that type in
 * the background and then starts a header load of page 1. Pull-down and near-bottom scrolling both
 * call requestGetAGListByType, and its reply reaches mHandler under what 10076. A result of "1"
 * goes to MessageListLogic, which picks the list for mType, stores header pages and replaces or
 * extends mMessageList. The flags isHeaderRefresh, isFooterRefresh and isRequest are shared by
 * these callbacks and keep a second load from starting while one is in flight.
 */
package com.pritero.showvideo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.MessageListAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetMessageListRq;
import com.pritero.showvideo.http.entity.GetMessageListRs;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiMessageListActivity extends MyAcitvity {
	private Button leftBtn;
	private TextView titleTextView;
	private MessageManageLogic mMessageManageLogic;
	private ArrayList<MessageEntityRs> mMessageList = new ArrayList<>();// 消息列表集合
	private MessageListAdapter mMessageListAdapter;
	protected View mLoadView;
	/**
	 * Set while a scroll-triggered page load is in flight. It blocks both a second footer load and
	 * a pull-down request until resetView clears it.
	 */
	protected boolean isFooterRefresh = false;
	/**
	 * Set while a page-1 load is in flight. MessageListLogic copies it on the UI thread to decide
	 * between replacing the list and appending to it.
	 */
	protected boolean isHeaderRefresh;
	/**
	 * Footer paging is allowed only while this is true. It is cleared when a reply is empty,
	 * missing or not "1", and set again only when a header result is handled.
	 */
	protected boolean isRequest = true;
	/**
	 * Picks the title, the adapter mode, the request type and which list of the reply is read.
	 */
	private String mType = "1";// 消息类型
	private MyDialog mMyDialog;

	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	protected LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pullrefresh_listview);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		mMessageManageLogic = new MessageManageLogic(this);
		mLoginService = new LoginService();
		// getMessageType must run before init, since topInit and the adapter constructor both read
		// mType.
		getMessageType();
		init();
		// The first header load starts only after the stored messages of this type are deleted, in
		// DBMessageTask.onPostExecute.
		new DBMessageTask().execute();
		if ("3".equals(mType)) {
		}
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("1".equals(mType)) {
			titleTextView.setText(getString(R.string.systemmessage_res_sysmessage));// 系统消息
		} else if ("2".equals(mType)) {
			titleTextView.setText(getString(R.string.systemmessage_res_personnotice));// 个人通知
		} else if ("3".equals(mType)) {
			titleTextView.setText(getString(R.string.systemmessage_res_agdynamic));// 军团动态
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mListView = (ListView) findViewById(R.id.listView);
		// addFooterView
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		// The footer view is added before setAdapter and stays hidden until a scroll-triggered
		// load begins.
		mListView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mMessageListAdapter = new MessageListAdapter(this, mMessageList, mImageLoader, mType);
		mListView.setAdapter(mMessageListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(0xffffffff);
		mListView.setDivider(null);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Triggers when fewer than two items lie below the last visible one, and the
				// footer view counts in totalItemCount. Example: 20 items, first visible 12 and 7
				// visible gives 20 - 19 = 1, so a load starts if no load is running and isRequest
				// is true.
				if (totalItemCount > 2) {
					if (totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
						if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
							mLoadView.setVisibility(View.VISIBLE);
							onFooterRefresh();
						}
					}
				}
			}
		});
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);// 设置阻尼
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);// 回弹
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull-down during a footer load sends no request. The header stays open until
				// that footer load ends in resetView, which calls refreshComplete.
				if (!isFooterRefresh)
					onHeaderRefresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		// 显示正在刷新中的界面
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		// The loading layout stays visible until nodatashow hides it, on the first reply that
		// shows either the list or the empty state.
		loading_layout.setVisibility(View.VISIBLE);
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
	}

	// 请求用户信息
	private void requestUserInfoRq() {
		// Nothing is sent without a user id. The request goes to HttpMessage with what 10097,
		// which mHandler's case 10097 reads.
		if (!TextUtils.isEmpty(mLoginEntity.userid)) {
			GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
			mGetUserInfoRq.userid = mLoginEntity.userid;
			mGetUserInfoRq.friendid = "-1";
			mGetUserInfoRq.type = "1";
			mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetUserInfoRq.channelID = LocalInformation.getChannelId(UyiMessageListActivity.this);
			new HttpMessage(mHandler, 10097, mGetUserInfoRq);
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			GetMessageListRs mGetMessageListRs;
			Bundle mBundle;
			switch (msg.what) {
			case 10076:
				mBundle = msg.getData();
				if (mBundle != null) {
					mGetMessageListRs = (GetMessageListRs) mBundle.getParcelable("result");
					// A missing result on a header load shows the empty state, the same as result "0".
					if (mGetMessageListRs == null) {
						/*
						 * 这里处理返回数据为0的逻辑
						 */
						if (!isFooterRefresh)
							nodatashow(false);
						// Paging waits for the next pull-down, so the scroll callback that follows
						// resetView does not repeat the failed request at once.
						isRequest = false;
						resetView();
						return false;
					}
					// Result "0" shows the server's msg as a toast and, on a header load, the
					// empty state. Result "1" hands the response to MessageListLogic, which calls
					// resetView itself when done. Any other value only stops paging.
					if (mGetMessageListRs.result.equals("0")) {
						/*
						 * 这里处理返回数据为0的逻辑
						 */
						if (!isFooterRefresh)
							nodatashow(false);
						isRequest = false;
						resetView();
						mMyDialog.getToast(UyiMessageListActivity.this, mGetMessageListRs.msg);
					} else if ("1".equals(mGetMessageListRs.result)) {
						new MessageListLogic().execute(mGetMessageListRs);
					} else {
						isRequest = false;
						resetView();
					}
				}
				break;
			// 获取用户信息并保存
			case 10097:
				mBundle = msg.getData();
				if (mBundle != null) {
					GetUserInfoRs mGetUserInfoRs = (GetUserInfoRs) mBundle.getParcelable("result");
					if (mGetUserInfoRs != null) {
						// On result "1" with at least one entry, the first entry is converted
						// using the stored id and password and then saved. A user whose groupid is
						// empty gets a toast and the screen closes.
						if (mGetUserInfoRs.result.equals("1") && mGetUserInfoRs.list.size() > 0) {
							LoginEntity mLoginEntity2 = CommonData.getInstance().userTransform(
									mGetUserInfoRs.list.get(0), mLoginEntity.userid, mLoginEntity.password);
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity2);
							if (TextUtils.isEmpty(mLoginEntity2.groupid)) {
								mMyDialog.getToast(UyiMessageListActivity.this,
										getString(R.string.armygroup_noadd_armygroup));
								finish();
							}
						}
					}
				}
				break;
			// Cases 1 and 2 switch between the list and the empty state when those codes are sent
			// to this handler.
			case 1:
				nodatashow(true);
				break;
			case 2:
				nodatashow(false);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/************************************* 上下拉刷新 ***************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
	}

	// 上拉刷新
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestGetAGListByType();
	}

	// 下拉刷新
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Every pull-down asks for page 1, and MessageListLogic moves mPage on to 2 when the reply
		// is handled.
		mPage = 1;
		requestGetAGListByType();
	}

	/**
	 * Next page to request. onHeaderRefresh resets it to 1, and each handled "1" reply adds one,
	 * whether header or footer. Example: a header load sends page 1 and leaves 2, then two footer
	 * loads send 2 and 3 and leave 4.
	 */
	private int mPage = 1;

	private void requestGetAGListByType() {
		GetMessageListRq mGetMessageListRq = new GetMessageListRq();
		// Without a logged-in user id, the request is sent with userid "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetMessageListRq.userid = mLoginEntity.userid;
		} else {
			{
				mGetMessageListRq.userid = "-1";
			}
		}
		// 1：系统消息 2：个人通知 3：军团公告
		mGetMessageListRq.type = mType;
		mGetMessageListRq.page = String.valueOf(mPage);
		mGetMessageListRq.channelID = LocalInformation.getChannelId(UyiMessageListActivity.this);
		mGetMessageListRq.version = UpdataVersionLogic.mCurrentVersion;

		new HttpMessage(mHandler, 10076, mGetMessageListRq);

	}

	// 上下拉刷新后根据请求结果刷新界面赋值给mAdapter
	private void resetView() {
		// Called after every outcome, so both in-flight flags clear, the footer hides and the pull
		// header closes. The adapter is notified because mMessageList may have changed.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (mMessageListAdapter != null) {
			mMessageListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 获取消息类型
	 */
	private void getMessageType() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String type = mBundle.getString("type");
			// Leaves mType at "1" when there are no extras or the "type" extra is null or empty.
			if (!TextUtils.isEmpty(type)) {
				mType = type;
			}
		}
	}

	class DBMessageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread. resetView and the first header load wait for it in
			// onPostExecute.
			mMessageManageLogic.deleteMessageByType(mType);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			resetView();
			onHeaderRefresh();
		}

	}

	class MessageListLogic extends AsyncTask<GetMessageListRs, Void, Void> {
		private boolean mHeader;
		private ArrayList<MessageEntityRs> mList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isHeaderRefresh is read here, on the UI thread before doInBackground, so this result
			// keeps the mode it started with even if the flags change while it runs.
			mHeader = isHeaderRefresh;
		}

		@Override
		protected Void doInBackground(GetMessageListRs... params) {
			GetMessageListRs mGetMessageListRs = params[0];
			ArrayList<MessageEntityRs> list = null;
			// A type other than "1", "2" or "3" leaves the list null, which is handled like an
			// empty reply.
			if ("1".equals(mType)) {
				list = mGetMessageListRs.slist;
			} else if ("2".equals(mType)) {
				list = mGetMessageListRs.plist;
			} else if ("3".equals(mType)) {
				list = mGetMessageListRs.aglist;
			}
			mList = list;
			// Only header pages are written to the database, each with flag "0"; footer pages are
			// kept in memory only.
			if (mHeader && list != null && list.size() > 0) {
				/**
				 * 是否显示过：flag
				 */
				for (int i = 0; i < list.size(); i++) {
					mMessageManageLogic.saveMessage2DB(list.get(i), "0", mType);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ArrayList<MessageEntityRs> list = mList;
			mPage++;
			// mHeader tells which gesture started this request. A header result replaces
			// the list, and a footer result appends to it.
			if (mHeader) {
				// A header reply turns paging back on even when it is empty.
				isRequest = true;
				if (list != null && list.size() > 0) {
					// （下拉刷新）
					mMessageList.clear();
					mMessageList.addAll(list);
					nodatashow(true);
				} else {
					mMessageList.clear();
					nodatashow(false);
				}

			} else {
				if (list != null && list.size() > 0) {
					// （上拉加载更多）
					mMessageList.addAll(list);
				} else {
					// An empty footer page stops paging until the next pull-down.
					isRequest = false;
				}
			}
			resetView();
		}

	}

	// 显示列表或无数据提示
	private void nodatashow(boolean isdata) {
		// true hides the empty layout and shows the list; false does the reverse and sets the
		// no-data text. Either way the initial loading layout is hidden.
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back button closes the screen. Other ids get only the base class handling above.
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}
}
