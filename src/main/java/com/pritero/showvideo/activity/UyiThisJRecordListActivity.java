/*
 * Shows a page-by-page list of records for the goods item passed in the starting intent under
 * "idgoodsinfo", with pull-down reload and paging when scrolled near the end. onCreate reads that
 * item and the stored login, builds the views, then starts a first load. Each load goes through
 * requestThisJRecordList, and mHandler either replaces the list (header load) or appends to it
 * (footer load). The flags isHeaderRefresh, isFooterRefresh and isRequest, together with mPage,
 * are shared by the scroll listener, the pull handler and mHandler. They keep two loads from
 * starting at once and stop paging once a page comes back empty.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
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
import com.pritero.showvideo.adapter.ThisJRecordListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.ThisJRecordListRq;
import com.pritero.showvideo.http.entity.ThisJRecordListRs;
import com.pritero.showvideo.http.entity.ThisJRecordListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 描述:本期记录列表界面
 */

public class UyiThisJRecordListActivity extends MyAcitvity {

	// 控件
	private Button leftBtn, rightBtn;// 左按钮,右按钮
	private TextView titleTextView;// 标题
	private LinearLayout root_layout;// 布局
	private TextView top_ranking_textview;

	private ThisJRecordListAdapter mThisJRecordListAdapter;
	private MyDialog mMyDialog;

	/**
	 * Backing list given to the adapter in centerInit; mHandler edits it in place and resetView
	 * then notifies the adapter.
	 */
	private ArrayList<ThisJRecordListRsEntity> mThisJRecordListRsList = new ArrayList<ThisJRecordListRsEntity>();
	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
	/**
	 * isHeaderRefresh and isFooterRefresh mark which load is in flight and are cleared by
	 * resetView; isRequest turns false when a footer load returns an empty page, and only a header
	 * load sets it true again.
	 */
	protected boolean isHeaderRefresh, isFooterRefresh = false, isRequest = true;// 请求结束标识
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	protected View mLoadView;

	private GetIDGoodsInfoEntity mSkipEntity;
	private LoginEntity mLoginEntity;
	private View mTopView;
	/**
	 * Next page to request; onHeaderRefresh resets it to 1 and each reply with result "1" adds
	 * one, so after page 1 arrives a footer load asks for page 2.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		mMyDialog = MyDialog.getInstance();

		// The goods item is read before the first request, which copies its sku and pcount.
		getBaseIDGoodsInfo();
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		init();
		onHeaderRefresh();
	}

	/**
	 * 方法名:init<br>
	 * 描述:初始化
	 */
	public void init() {
		topInit();
		centerInit();
	}

	/**
	 * 方法名:topInit<br>
	 * 描述:初始化顶部控件
	 */
	private void topInit() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);

		// The top bar is inserted at index 0 so it sits above the list, and the lookups below find
		// its views only after it is added.
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		root_layout.addView(mTopView, 0);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_thisjrecord));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(this.getResources().getString(
				R.string.armygroup_res_hottype));
	}

	/**
	 * 方法名:centerInit<br>
	 * 描述:初始化中间控件
	 */
	@SuppressWarnings("deprecation")
	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);
		mLoadView = getLayoutInflater().inflate(
				R.layout.kryptanium_adapterview_footer, null);
		// The footer spinner stays hidden until the scroll listener shows it for a footer load.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mThisJRecordListAdapter = new ThisJRecordListAdapter(this, mThisJRecordListRsList);
		mGridView.setAdapter(mThisJRecordListAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pages when fewer than 2 items lie past the visible ones and no load is running;
				// e.g. 10 items, first visible 5, 4 visible gives 10 - 9 = 1 < 2, so the next page
				// is requested. Lists of 2 or fewer items never page.
				if (totalItemCount > 2
						&& totalItemCount - (firstVisibleItem + visibleItemCount) < 2
						&& !isFooterRefresh && !isHeaderRefresh && isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					onFooterRefresh();
				}
			}

		});

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull made during a footer load starts no second request.
				if (!isFooterRefresh){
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
		liveroom_reset_layout.setOnClickListener(this);
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	/**
	 * 方法名:onFooterRefresh<br>
	 * 描述:滚动加载
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestThisJRecordList();
	}

	/**
	 * 方法名:onHeaderRefresh<br>
	 * 描述:下拉刷新
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestThisJRecordList();
	}

	/**
	 * 方法名:requestThisJRecordList<br>
	 * 描述:请求本期记录数据
	 */
	private void requestThisJRecordList() {
		ThisJRecordListRq mThisJRecordListRq = new ThisJRecordListRq();
		// Without a stored login or user id the request carries "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mThisJRecordListRq.userid = mLoginEntity.userid;
		} else {
			mThisJRecordListRq.userid = "-1";
		}

		mThisJRecordListRq.page = mPage + "";
		// The intent is read again in case the item was missing at onCreate; if still missing, no
		// request is sent, the flags are cleared and the retry layout is shown.
		if (mSkipEntity == null){
			getBaseIDGoodsInfo();
		}
		if (mSkipEntity == null){
			resetView();
			loadingResetShow(R.id.liveroom_reset_layout);
			return;
		}
		mThisJRecordListRq.sku = mSkipEntity.sku;
		mThisJRecordListRq.pcount = mSkipEntity.pcount;
		mThisJRecordListRq.channelID = LocalInformation
				.getChannelId(UyiThisJRecordListActivity.this);
		mThisJRecordListRq.version = UpdataVersionLogic.mCurrentVersion;

		// mHandler's switch handles messages with this same code and reads the response parcel
		// under "result".
		new HttpMessage(mHandler, 10094,
				mThisJRecordListRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10094:	//本期记录
				ThisJRecordListRs mThisJRecordListRs = msg.getData().getParcelable("result");
				//判断数据
				if(mThisJRecordListRs == null){
					loadingResetShow(R.id.liveroom_reset_layout);
					break;
				}
				if(mThisJRecordListRs.result.equals("0")){
					loadingResetShow(R.id.liveroom_reset_layout);
					break;
				}
				//数据处理
				if ("1".equals(mThisJRecordListRs.result)){
					loadingResetShow(R.id.gridView);
					mPage++;
					// A header load replaces the whole list, leaving it empty when the page has no
					// rows, and re-allows paging; a footer load appends the rows, and an empty
					// page stops further paging.
					if(isHeaderRefresh){
						isRequest = true;
						if(mThisJRecordListRs.list != null && mThisJRecordListRs.list.size()>0){
							mThisJRecordListRsList.clear();
							ArrayList<ThisJRecordListRsEntity> getAGListByTypeRsList = mThisJRecordListRs.list;
							if(getAGListByTypeRsList != null && getAGListByTypeRsList.size()>0){
								for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
									mThisJRecordListRsList.add(getAGListByTypeRsList.get(i));
								}
							}
						}else{
							mThisJRecordListRsList.clear();
						}
					}else{
						ArrayList<ThisJRecordListRsEntity> getAGListByTypeRsList = mThisJRecordListRs.list;
						if(getAGListByTypeRsList != null && getAGListByTypeRsList.size()>0){//"上拉加载"更多
							for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
								mThisJRecordListRsList.add(getAGListByTypeRsList.get(i));
							}
						}else{
							isRequest=false;
						}
					}
					// Clears both load flags, hides the footer spinner, ends the pull animation
					// and redraws the rows.
					resetView();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * 方法名:resetView<br>
	 * 描述:请求返回，复原View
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
		if (mThisJRecordListAdapter != null) {
			mThisJRecordListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 方法名:loadingResetShow<br>
	 * 描述:加载Loading圈显示
	 * @param value  R.id.liveroom_loading_layout
	 * R.id.liveroom_reset_layout R.id.gridView
	 */
	private void loadingResetShow(int value) {
		// After each call exactly one of the loading layout, the retry layout and the pull frame
		// holding the list is visible; any other id falls back to the loading state.
		switch (value) {
		case R.id.liveroom_loading_layout:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		case R.id.liveroom_reset_layout:
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		case R.id.gridView:
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 方法名:getBaseIDGoodsInfo<br>
	 * 描述:获取基本商品消息
	 */
	private void getBaseIDGoodsInfo() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// A null item leaves mSkipEntity null and shows an error toast; exceptions from the
			// toast are ignored.
			mSkipEntity = (GetIDGoodsInfoEntity) mBundle.get("idgoodsinfo");
			if (mSkipEntity == null) {
				try{
					mMyDialog.getToast(UyiThisJRecordListActivity.this, getString(R.string.error_res_exception));
				}catch(Exception e){}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pritero.showvideo.activity.MyAcitvity#onItemClick
	 * (android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list directly; an index outside it throws inside the try and is
		// ignored, so nothing opens.
		super.onItemClick(parent, view, position, id);
		try{
			Intent mIntent = new Intent(UyiThisJRecordListActivity.this,MainMyInfoActivity.class)
					.putExtra("ismeinterface", false)
					.putExtra("friendid",mThisJRecordListRsList.get(position).userid);
			startActivity(mIntent);
		}catch(Exception e){}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.liveroom_reset_layout:
			// Restarts loading from page 1.
			onHeaderRefresh();
			break;
		default:
			break;
		}
	}

}
