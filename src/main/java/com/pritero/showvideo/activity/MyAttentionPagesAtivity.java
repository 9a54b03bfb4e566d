/*
 * Shows one of three chatroom lists (followed rooms, browsing history or guarded rooms) in a
 * pull-to-refresh grid, chosen by the page_type intent extra. On each resume and each pull, the
 * page either reuses MyAttentionRoomLogic's static cache or creates a new MyAttentionRoomLogic,
 * which answers through the callback methods at the end. Cached lists and callback lists alike go
 * through sendHandlerMessage to mHandler. The handler copies the list into mAttendChatroomList and
 * the adapter and picks which of four layers is visible: loading, reload, empty or grid. The
 * browsing history page also offers a button that deletes every record and redraws the list.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.service.RecentlyReadService;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.app.lifecycle.IComponentContainer;
import com.pritero.showvideo.cube.app.lifecycle.LifeCycleComponent;
import com.pritero.showvideo.cube.image.ImageLoader;
import com.pritero.showvideo.cube.image.ImageLoaderFactory;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.list.ListViewDataAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MyAttentionRoomLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.NetWorkUtil;
import com.pritero.showvideo.viewholders.ChatroomRsItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的关注 页面调转
 */
public class MyAttentionPagesAtivity extends MyAcitvity implements View.OnClickListener, IComponentContainer,
	 MyAttentionRoomLogic.MyAttentionCallBack {
	private TextView titleTextView;
	public static final int MY_ATTENTION = 1001;
	public static final int BROWSE_RECORD = 1002;
	public static final int ARMY_OCCUPY = 1003;
	public static final String PAGE_TYPE = "page_type";
	private int mPageType;
	private MyDialog mMyDialog;
	private static final int KEY_MSG_STATUS = 1;
	private ListViewDataAdapter<ChatroomRsEntity> mAdapter;
	/**
	 * Working copy of the list on screen; only mHandler replaces its contents, and the adapter's
	 * list is rebuilt from it each time.
	 */
	private ArrayList<ChatroomRsEntity> mAttendChatroomList = new ArrayList<ChatroomRsEntity>();
	private ImageLoader mCubeImageLoader;
	private RelativeLayout attention_top;
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	protected LinearLayout liveroom_loading_layout;// 加载层
	protected LinearLayout liveroom_reset_layout;// 重新加载的层
	protected LinearLayout liveroom_already_clean_layout;// 已经没有直播间了的时候显示该层
	private Button leftBtn;
	private TextView rightText;
	private RecentlyReadService mRecentlyReadService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentionroomfragment);
		if (mRecentlyReadService == null) {
			mRecentlyReadService = new RecentlyReadService();
		}
		mMyDialog = MyDialog.getInstance();
		topInit();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is loaded on every resume, not only on first creation, so coming back to this page
		// always redraws the list.
		getData();
	}

	private void getData() {
		// 获取当前页面类型
		String page_type = getIntent().getExtras().get(PAGE_TYPE).toString();
		if (page_type != null) {
			mPageType = Integer.valueOf(page_type);
		} else {
			Toast.makeText(this, getString(R.string.error_res_exception), Toast.LENGTH_SHORT).show();
			return;
		}

		// A non-empty static mAllChatroomRsList means data is cached and the matching static
		// getter is used; otherwise MyAttentionRoomLogic is created with a code one above the page
		// type: 1001 passes 1002, 1002 passes 1003, 1003 passes 1004. The pull-to-refresh handler
		// uses the same mapping.
		switch (mPageType) {
		case MY_ATTENTION:
			titleTextView.setText(getString(R.string.liveroom_res_my_attention));
			rightText.setVisibility(View.GONE);
			if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
				// 发送消息渲染我的关注界面
				sendHandlerMessage(MyAttentionRoomLogic.getMyAttendAllChatroomList());
			} else {
				// 请求数据回显之后获取我的关注直播列表
				new MyAttentionRoomLogic(this, this, BROWSE_RECORD);
			}

			break;
		case BROWSE_RECORD:
			// 浏览记录
			titleTextView.setText(getString(R.string.liveroom_res_browse_record));
			// The clear button is shown only for browsing history; the other two pages hide it.
			rightText.setVisibility(View.VISIBLE);

			if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
				sendHandlerMessage(MyAttentionRoomLogic.getBrowseRecordList(false));
			} else {
				new MyAttentionRoomLogic(this, this, ARMY_OCCUPY);
			}
			break;
		case ARMY_OCCUPY:
			// 驻守
			rightText.setVisibility(View.GONE);
			titleTextView.setText(getString(R.string.liveroom_res_army_occupy));
			if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
				sendHandlerMessage(MyAttentionRoomLogic.getArmyOccupyChatroomList());
			} else {
				new MyAttentionRoomLogic(this, this, 1004);
			}
			break;
		}
	}

	/**
	 * 标题栏的初始化
	 */
	private void topInit() {
		attention_top = (RelativeLayout) findViewById(R.id.attention_top);
		attention_top.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.topTitle_textview);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightText = (TextView) findViewById(R.id.rightText);
		rightText.setVisibility(View.GONE);
		rightText.setOnClickListener(this);

	}

	private void init() {
		getSystemService(CONNECTIVITY_SERVICE);
		// 获取图片加载对象
		mCubeImageLoader = ImageLoaderFactory.create(getApplicationContext()).tryToAttachToContainer(this);
		// 加载数据的布局
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mAdapter = new ListViewDataAdapter<ChatroomRsEntity>();
		// 加载直播间ViewHolder
		mAdapter.setViewHolderClass(this, ChatroomRsItemHolder.class, mCubeImageLoader);
		// 直播间数据
		mAdapter.getDataList().addAll(mAttendChatroomList);
		// 渲染数据
		mGridView.setAdapter(mAdapter);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);// 拉动滑阻尼
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 触发刷新的头部高度比例
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@SuppressWarnings("unused")
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Creates a new MyAttentionRoomLogic without checking the static cache, using the
				// same page-to-code mapping as getData; refreshComplete is called in mHandler once
				// the resulting list has been drawn.
				switch (mPageType) {
				case MY_ATTENTION:
					MyAttentionRoomLogic mMyAttentionRoomLogic = new MyAttentionRoomLogic(
							MyAttentionPagesAtivity.this, MyAttentionPagesAtivity.this, BROWSE_RECORD);
					break;
				case BROWSE_RECORD:
					MyAttentionRoomLogic mBrowseRecordRoomLogic = new MyAttentionRoomLogic(
							MyAttentionPagesAtivity.this, MyAttentionPagesAtivity.this, ARMY_OCCUPY);
					break;
				case ARMY_OCCUPY:
					MyAttentionRoomLogic mBrowseArmyOccupy = new MyAttentionRoomLogic(MyAttentionPagesAtivity.this,
							MyAttentionPagesAtivity.this, 1004);
					break;

				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		// 加载、重新加载和无直播间时显示的层
		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);
		liveroom_already_clean_layout = (LinearLayout) findViewById(R.id.liveroom_already_clean_layout);
		// The page starts on the loading layer and stays there until the first list reaches
		// mHandler.
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	/**
	 * Created on the activity's thread, so every list update, whether from the cache or from a
	 * callback, is applied to the views through that thread's looper.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message mMessage) {
			switch (mMessage.what) {
			case KEY_MSG_STATUS:
				@SuppressWarnings("unchecked")
				ArrayList<ChatroomRsEntity> mStausList = (ArrayList<ChatroomRsEntity>) mMessage.obj;
				if (mAdapter != null) {
					mAttendChatroomList.clear();
					mAttendChatroomList.addAll(mStausList);
					// A non-empty list shows the grid; an empty list shows the empty layer when a
					// network is available and the reload layer when it is not, so an empty list
					// while offline gives the reload layer.
					if (mAttendChatroomList.size() > 0) {
						loadingResetShow(R.id.gridView);
					} else {
						if (NetWorkUtil.isNetworkAvailable(MyAttentionPagesAtivity.this)) {
							loadingResetShow(R.id.liveroom_already_clean_layout);
						} else {
							loadingResetShow(R.id.liveroom_reset_layout);
						}
					}
					mAdapter.getDataList().clear();
					mAdapter.getDataList().addAll(mAttendChatroomList);
					mAdapter.notifyDataSetChanged();
					if (mPtrFrame != null) {
						// Ends a pull-to-refresh that is in progress; it also runs when the list
						// came from the cache.
						mPtrFrame.refreshComplete();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void sendHandlerMessage(List<ChatroomRsEntity> mMyAttentionList) {
		Message msg = new Message();
		msg.what = KEY_MSG_STATUS;
		msg.obj = mMyAttentionList;
		// The list is delivered 200 ms later rather than at once; its entries are copied into
		// mAttendChatroomList only when the message runs.
		mHandler.sendMessageDelayed(msg, 200);
	}

	/**
	 * 加载刷新界面显示
	 */
	private void loadingResetShow(int loading_layout) {
		// Each case sets all four layers so exactly one is visible. The gridView case shows
		// mPtrFrame, which holds the grid, and any unknown id falls back to the loading layer.
		switch (loading_layout) {
		case R.id.liveroom_loading_layout: // 用户进入首页加载直播间列表
			liveroom_loading_layout.setVisibility(View.VISIBLE); // 加载界面
			liveroom_reset_layout.setVisibility(View.GONE); // 重新加载界面
			liveroom_already_clean_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;

		case R.id.liveroom_reset_layout: // 没有网络时重新加载
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_already_clean_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE); // 重新加载界面
			mPtrFrame.setVisibility(View.GONE);
			break;

		case R.id.liveroom_already_clean_layout:// 下拉刷新时没有直播间显示的界面
			liveroom_loading_layout.setVisibility(View.GONE); // 加载界面
			liveroom_reset_layout.setVisibility(View.GONE);
			liveroom_already_clean_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			liveroom_already_clean_layout.setVisibility(View.VISIBLE);
			break;

		case R.id.gridView:
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			liveroom_already_clean_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			liveroom_already_clean_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
	}

	// ----------------------------------按钮点击事件--------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightText:
			// 浏览记录界面 点击清空删除所有浏览记录
			mMyDialog.getAlertDialog(this, getString(R.string.liveroom_res_delete_title),
					getString(R.string.liveroom_res_sure_to_delete), null, true, new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							if (isSuccess) {
								// Records are deleted first; the browsing history list is then
								// fetched again and redrawn through mHandler.
								mRecentlyReadService.deleteAll();
								sendHandlerMessage(MyAttentionRoomLogic.getBrowseRecordList(false));
							}
						}
					});
			break;
		case R.id.liveroom_reset_layout:
			// 没有网络时点击重新加载
			loadingResetShow(R.id.liveroom_loading_layout);
			getData();
			break;

		default:
			break;
		}
	}

	@Override
	public void addComponent(LifeCycleComponent component) {

	}

	// 驻守回调
	@Override
	public void armyOccupyCallBack(ArrayList<ChatroomRsEntity> MyAttentionlist) {
		// Every data callback hands its list to sendHandlerMessage, so results from
		// MyAttentionRoomLogic follow the same path as cached lists.
		sendHandlerMessage(MyAttentionlist);
	}

	// 我的关注所有回调
	@Override
	public void myAttentionAllCallBack(ArrayList<ChatroomRsEntity> _chatroom_list) {
		sendHandlerMessage(_chatroom_list);

	}

	// 我的关注房间分组回调
	@Override
	public void myAttentionCallBack(Map<String, Object> map) {

	}

	// 浏览记录回调
	@Override
	public void browseRecordCallBack(List<ChatroomRsEntity> mMyAttentionList) {
		sendHandlerMessage(mMyAttentionList);
	}

}
