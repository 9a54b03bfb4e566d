/*
 * Shows a paged grid of goods loaded from the server. Pulling down reloads from page 1, and
 * scrolling near the end fetches the next page. onHeaderRefresh and onFooterRefresh set a mode
 * flag and call requestGetIDGoodsList, which sends request 10091; mHandler receives the reply,
 * advances mPage, and either replaces or extends mGetIDGoodsInfoList, the list the adapter reads.
 * It then calls resetView to clear the flags. loadingResetShow picks which one of the loading
 * panel, the retry panel or the grid frame is visible.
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
import com.pritero.showvideo.adapter.IDGoodsListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsListRq;
import com.pritero.showvideo.http.entity.GetIDGoodsListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 显示所有夺宝商品的列表
 *
 */

public class UyiIDGoodsListActivity extends MyAcitvity {
	private LinearLayout root_layout;
	private View mTopView = null;// 顶部
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private IDGoodsListAdapter mIDGoodsListAdapter;
	private LoginEntity mLoginEntity;
	
	private ArrayList<GetIDGoodsInfoEntity> mGetIDGoodsInfoList = new ArrayList<GetIDGoodsInfoEntity>();

	protected View mLoadView;// 更多加载
	
	private TextView top_ranking_textview;// 按热度排行
	
	/**
	 * While true, a page-load request is in flight. Both this flag and isHeaderRefresh block
	 * further scroll-triggered loads until resetView clears them.
	 */
	protected boolean isFooterRefresh = false;// 标识是下拉还是上拉再加载
	/**
	 * Set false when a footer load returns no items, which stops scroll loading. A successful
	 * header refresh sets it true again.
	 */
	protected boolean isRequest = true;// 是否请求数据
	protected boolean isHeaderRefresh;
	/**
	 * Next page number to request. A header refresh resets it to 1, and each reply with result "1"
	 * adds one: the first load asks for page 1 and leaves 2, so the next footer load asks for page
	 * 2.
	 */
	private int mPage = 1;

	protected LinearLayout liveroom_loading_layout;// 等待加载

	protected LinearLayout liveroom_reset_layout;// 重新请求服务器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		mLoginEntity = DB_CommonData.getLoginInfo(UyiIDGoodsListActivity.this);
		init();
		// Called after init because the reply handler touches the views and adapter that init
		// creates.
		onHeaderRefresh();
	}

	/**
	 * 初始化
	 */
	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		mTopView = LayoutInflater.from(UyiIDGoodsListActivity.this).inflate(R.layout.top, null);
		// The title bar must be added before the lookups below, since topTitle, leftBtn and
		// rightBtn are found through the window's view tree.
		root_layout.addView(mTopView, 0);
		

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_indiana));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(UyiIDGoodsListActivity.this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(UyiIDGoodsListActivity.this);
		
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(UyiIDGoodsListActivity.this.getResources().getString(R.string.armygroup_res_hottype));
		
	}

	/**
	 * 中间内容
	 */
	private void  centerInit() {
		
		root_layout.setBackgroundResource(R.color.ue_setting_item_select_color);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(1);//  水平和垂直间距全为1
		mGridView.setVerticalSpacing(1);
		mGridView.setPadding(0, 0, 0, 0);
		
		// 下拉更多
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
		mGridView.addFooterView(mLoadView);
		// Shown only while a footer load runs; resetView hides it again.
		mLoadView.setVisibility(View.GONE);// 刚进来不显示下拉更多
		
		// The adapter holds the same list object that the handler clears and fills, so
		// notifyDataSetChanged is enough to show new data.
		mIDGoodsListAdapter = new IDGoodsListAdapter(this, mGetIDGoodsInfoList);
		mGridView.setAdapter(mIDGoodsListAdapter);
		mGridView.setOnItemClickListener(this);
		
		// 下拉更多
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// Triggers when there are more than 2 items and fewer than 2 remain below the last
				// visible one. For example, 20 items with first visible 14 and 5 visible gives 20
				// - 19 = 1, which is less than 2, so it loads. onScroll fires repeatedly, so the
				// flag check below prevents duplicate requests.
				if ((totalItemCount > 2) && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
					}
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
			public void onRefreshBegin(final PtrFrameLayout frame) { // 刷新
				// A pull during a footer load sends no request. The frame stays in its refreshing
				// state until the footer reply reaches resetView, which calls refreshComplete.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout)findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout)findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(UyiIDGoodsListActivity.this);
		
		// Starts on the loading panel with the grid frame hidden until the first successful reply.
		loadingResetShow(R.id.liveroom_loading_layout);
	}
	
	// 上拉加载更多
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestGetIDGoodsList();
	}
	
	// 下拉刷新，从第一页重新请求
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestGetIDGoodsList();
	}
	
	private void requestGetIDGoodsList() {
		GetIDGoodsListRq mGetIDGoodsListRq = new GetIDGoodsListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetIDGoodsListRq.userid = mLoginEntity.userid;
		} else {
			// "-1" is sent as the user id when there is no login record or its userid is empty.
			mGetIDGoodsListRq.userid = "-1";
		}
		// The page number is sent as a string.
		mGetIDGoodsListRq.page = mPage+"";
		
		mGetIDGoodsListRq.channelID = LocalInformation.getChannelId(this);
		mGetIDGoodsListRq.version = UpdataVersionLogic.mCurrentVersion;
		// The reply comes back to mHandler, whose 10091 case reads it from the "result"
		// parcelable.
		new HttpMessage(mHandler, 10091, mGetIDGoodsListRq);
	}
	
	/**
	 * 复位
	 */
	private void resetView() {
		// Clearing both flags lets the next scroll or pull start a request. notifyDataSetChanged
		// redraws the grid from the updated list.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mIDGoodsListAdapter != null) {
			mIDGoodsListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 控制等待和服务器请求失败显示
	 */
	private void loadingResetShow(int value) {

		// Makes exactly one of the three views visible. R.id.gridView only serves as the key for
		// showing the pull frame. Any other value behaves like the loading case.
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

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10091:
				GetIDGoodsListRs mGetIDGoodsListRs = msg.getData().getParcelable("result");
				// A missing reply or result "0" shows the retry panel and returns before
				// resetView.
				if (mGetIDGoodsListRs == null) {
					loadingResetShow(R.id.liveroom_reset_layout);
					return false;
				}
				if (mGetIDGoodsListRs.result.equals("0")) {
					loadingResetShow(R.id.liveroom_reset_layout);
					return false;
				}
				// Only result "1" updates data. Any other value changes nothing.
				if ("1".equals(mGetIDGoodsListRs.result)) {
					//和服务器交互以后就 变成 等待界面显示为false
					loadingResetShow(R.id.gridView);
					
					// mPage advances even when the returned page is empty.
					mPage = mPage + 1;
					if(isHeaderRefresh){// 下拉刷新
						isRequest = true;
						// A header refresh replaces the whole list. An empty page leaves the list
						// cleared.
						if (mGetIDGoodsListRs.list.size()>0) {// 有数据显示 没数据刷新集合就清空了
							mGetIDGoodsInfoList.clear();
							ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
							if(getAGListByTypeRsList !=null && getAGListByTypeRsList.size()>0){
								for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
									mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
								}
							}
						}else{//  没数据  刷新集合就清空
							mGetIDGoodsInfoList.clear();
						}
					}else{// 上拉加载更多
						ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
						if(getAGListByTypeRsList !=null && getAGListByTypeRsList.size()>0){
							for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
								mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
							}
						}
						else{// 如果是上拉 有可能请求从不到 这是就标识为 isRequest = false
							isRequest = false;
						}
					}
					// 刷新界面
					resetView();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The grid position indexes mGetIDGoodsInfoList directly, and the chosen entry is passed
		// under "idgoodsinfo".
		startActivity(new Intent(UyiIDGoodsListActivity.this,UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo", mGetIDGoodsInfoList.get(position)));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.liveroom_reset_layout:// 重新请求服务器
			// The retry panel reloads from page 1, the same as a pull-down.
			onHeaderRefresh();
			break;
		case R.id.leftBtn:		//返回按钮
			this.finish();
			break;
		case R.id.rightBtn:		//使用帮助按钮
			Intent mIntent = new Intent(UyiIDGoodsListActivity.this,UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERINDIANA);
			mIntent.putExtra("title",getString(R.string.indiana_res_aboutoneindiana));
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
}
