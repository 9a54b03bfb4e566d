/*
 * Shows a paged, single-column list of past lottery result records for one goods item, loaded from
 * the server with pull-down refresh and load-on-scroll paging. onCreate reads the passed goods
 * info and the login record, builds the views, then asks for page 1. Each request goes out through
 * HttpMessage with code 10095, and mHandler takes the answer. The handler shows the retry layout
 * on failure; on success it either replaces or appends records in the list behind the adapter,
 * moves mPage on, and calls resetView. The flags isHeaderRefresh, isFooterRefresh and isRequest
 * decide when scrolling or pulling may start a new request.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.LastLotteryListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.LastlotteryListRq;
import com.pritero.showvideo.http.entity.LastlotteryListRs;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 往期揭晓记录列表
 * */
public class UyiLastlotteryListActivity extends MyAcitvity {
	private LinearLayout root_layout;
	private View mTopView;
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	private TextView top_ranking_textview;

	private GridViewWithHeaderAndFooter mGridView;
	private LastLotteryListAdapter mLastLotteryListAdapter;
	/**
	 * The adapter gets this same list object, so changes made in mHandler appear after
	 * notifyDataSetChanged; a header refresh clears it and a footer refresh appends to it.
	 */
	private ArrayList<LastlotteryListRsEntity> mLastlotteryListRsList = new ArrayList<LastlotteryListRsEntity>();// 存储往期揭晓记录数据
	protected boolean isFooterRefresh = false;// 是否是上拉刷新
	protected boolean isHeaderRefresh;
	/**
	 * Turned false when a footer page comes back empty, which stops scroll paging; a successful
	 * header refresh turns it true again.
	 */
	protected boolean isRequest = true;// 是否请求网络数据
	protected View mLoadView;
	/**
	 * Next page to ask for: onHeaderRefresh sets it to 1 and every result "1" response adds one,
	 * so after the first page loads it is 2.
	 */
	private int mPage = 1;// 分页数
	//loading 状态页
    protected LinearLayout liveroom_loading_layout;  
    protected LinearLayout liveroom_reset_layout;  
    
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private PtrClassicFrameLayout mPtrFrame;

	/**
	 * Its sku is sent with every request.
	 */
	private GetIDGoodsInfoEntity mSkipEntity;// 传递的商品信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		
		mMyDialog = MyDialog.getInstance();

		// If this leaves mSkipEntity null, requestLastLotteryList reads the extras again.
		getBaseIDGoodsInfo();

		mLoginEntity = DB_CommonData.getLoginInfo(this);

		init();
		
		// First load; isHeaderRefresh is set, so the response replaces the list instead of
		// appending.
		onHeaderRefresh();
	}

	public void init() {
		
		topInit();

		centerInit();
	}

	/**
	 * 头部初始化
	 */
	private void topInit() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		// Inserted at index 0 so the top bar sits above the page content; the findViewById calls
		// below can then reach its child views.
		root_layout.addView(mTopView, 0);

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_lastlottery));// 往期揭晓记录

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
	}

	/**
	 * 中间初始化
	 */
	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);

		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0,0, 0, 0);
		// A single column with no spacing makes the grid behave like a plain list.
		mGridView.setNumColumns(1);

		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		// Hidden until onScroll starts a page load; resetView hides it again.
		mLoadView.setVisibility(View.GONE);

		mLastLotteryListAdapter = new LastLotteryListAdapter(UyiLastlotteryListActivity.this, mLastlotteryListRsList);
		mGridView.setAdapter(mLastLotteryListAdapter);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Loads the next page near the end: with 20 items, first visible 15 and 4 visible,
				// 20 - 19 = 1 < 2, so it fires if no refresh is running and more pages remain.
				if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2
						&& !isFooterRefresh && !isHeaderRefresh && isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					onFooterRefresh();
				}
			}
		});

		// using the in-bulid ptr.
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 响应率
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A header refresh is skipped while a page load is running, so one response is not
				// handled as both a replace and an append.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		
	    liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);  
	    liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);  
	    liveroom_reset_layout.setOnClickListener(this);  
	    // Starts with the loading layout shown and the list hidden until the first response
	    // arrives.
	    loadingResetShow(R.id.liveroom_loading_layout); 
	}

	/**
	 * 上拉刷新
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestLastLotteryList();
	}

	/**
	 * 下拉刷新
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Restarting at page 1 matches the handler, which replaces the whole list on a header
		// refresh.
		mPage = 1;
		requestLastLotteryList();
	}
	
	/**
	 *  请求往期揭晓记录列表数据
	 * */
	private void requestLastLotteryList(){
		LastlotteryListRq mLastlotteryListRq = new LastlotteryListRq();
		if(mLoginEntity!=null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mLastlotteryListRq.userid = mLoginEntity.userid;
		}else{
			// "-1" is sent when there is no login record or its user id is empty.
			mLastlotteryListRq.userid = "-1";
		}
		mLastlotteryListRq.page = mPage+"";
	
		// Tries the "idgoodsinfo" extra again if getBaseIDGoodsInfo found nothing; if it is still
		// missing, sku is left unset.
		if(mSkipEntity==null){
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				mSkipEntity = (GetIDGoodsInfoEntity) bundle.get("idgoodsinfo");
			}
		}
		if(mSkipEntity!=null){
			mLastlotteryListRq.sku = mSkipEntity.sku;
		}
		
		mLastlotteryListRq.channelID = LocalInformation.getChannelId(this);
		mLastlotteryListRq.version = UpdataVersionLogic.mCurrentVersion;
		// The answer comes back on mHandler as message 10095, with the response parcelable stored
		// under "result".
		new HttpMessage(mHandler, 10095, mLastlotteryListRq);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10095:// 往期揭晓
				Bundle bundle = msg.getData();
				LastlotteryListRs mLastlotteryListRs = (LastlotteryListRs) bundle.getParcelable("result");
				// No parsed response: show the retry layout and stop handling this message.
				if (mLastlotteryListRs == null) {
					loadingResetShow(R.id.liveroom_reset_layout);
					break;
				}
				// Result "0" shows the retry layout; a result other than "0" or "1" leaves the
				// views as they are.
				if (mLastlotteryListRs.result.equals("0")) {
					loadingResetShow(R.id.liveroom_reset_layout);
				} else if (("1".equals(mLastlotteryListRs.result))) {
					
					loadingResetShow(R.id.gridView);
					
					// The page number goes up even when the returned list is empty.
					mPage = mPage + 1;
					if (isHeaderRefresh) {
						isRequest = true;
						// Header refresh: the list is replaced by this page, or just cleared when
						// the page is empty.
						if (mLastlotteryListRs.list != null && mLastlotteryListRs.list.size() > 0) {
							mLastlotteryListRsList.clear();

							ArrayList<LastlotteryListRsEntity> getAGListByTypeRsList = mLastlotteryListRs.list;
							if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
								for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
									mLastlotteryListRsList.add(getAGListByTypeRsList.get(i));
								}
							}
						} else {
							mLastlotteryListRsList.clear();
						}
					} else {

						ArrayList<LastlotteryListRsEntity> getAGListByTypeRsList = mLastlotteryListRs.list;
						if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
							for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
								mLastlotteryListRsList.add(getAGListByTypeRsList.get(i));
							}
						} else {
							// An empty page during a footer load marks the end of the data, so
							// scrolling stops asking for more.
							isRequest = false;
						}
					}
					// Clears both refresh flags so that the next scroll or pull can start a
					// request.
					resetView();
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * Ends a refresh: clears the flags, hides the footer loader, closes the pull header and
	 * redraws the list.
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
		if(mLastLotteryListAdapter!=null){
			mLastLotteryListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Shows just one of the loading layout, the retry layout and the list frame; any id not listed
	 * acts like the loading case.
	 */
	private void loadingResetShow(int value) {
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
	 * A toast is shown only when extras exist but hold no "idgoodsinfo"; an intent with no extras
	 * shows nothing.
	 */
	private void getBaseIDGoodsInfo() {
		Bundle mBundle = getIntent().getExtras();
		if(mBundle!=null){
			mSkipEntity = (GetIDGoodsInfoEntity) mBundle.get("idgoodsinfo");
			if(mSkipEntity==null){
				if (mMyDialog != null) {
					mMyDialog.getToast(getApplicationContext(), getString(R.string.error_res_exception));
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn://返回
			finish();
			break;
		case R.id.liveroom_reset_layout://重置
			// Tapping the retry layout requests page 1 again as a header refresh.
			onHeaderRefresh();
			break;
		default:
			break;
		}
	}
}
