/*
 * Shows a paged, single-column list of car owners for a car id and category passed in the intent
 * extras. onCreate reads the extras, adds the top bar, sets up the grid with a footer loading view
 * and a pull-to-refresh frame, and starts a header refresh. Every request goes out with tag 10106
 * and carries mPage. A header refresh resets mPage to 1 and replaces the list. A footer load,
 * started by scrolling near the end, appends to it. The flags isHeaderRefresh, isFooterRefresh and
 * isRequest stop loads from overlapping. loadingResetShow switches between three states: loading,
 * retry and list.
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
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.CarOwnerListShowAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetCarOwnerListRq;
import com.pritero.showvideo.http.entity.GetCarOwnerListRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 车主列表页
 */
public class UyiGetCarOwnersListActivity extends MyAcitvity {
	private TextView titleTextView;
	private LinearLayout root_layout;
	private View mTopView;
	private Button leftBtn;
	private TextView top_ranking_textview;
	
	/**ptr加载框*/
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	/**
	 * Backing list handed to the adapter once and changed in place; the grid shows changes only
	 * after notifyDataSetChanged in resetView.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList=new ArrayList<UserInfoRsEntity>();
	private CarOwnerListShowAdapter mCarOwnerListShowAdapter;
	
	/**
	 * Values from the intent extras; each stays null when the extras bundle is absent.
	 */
	private String mCarTitle;
	private String mCarId;
	private String mCategory;
	private LoginEntity mLoginEntity;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		
		// Must run before init because topInit puts mCarTitle into the title.
		getBaseIDGoodsInfo();
		
		//2.记录登陆后的信息
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		init();
		//3.第一次头部加载
		onHeaderRefresh();
	}

	public void init() {
		topInit();
		centerInit();
	}
	
	/**
	 * 初始化top
	 */
	private void topInit() {
		//root_layout
		root_layout=(LinearLayout)findViewById(R.id.root_layout);
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		// Inserting at index 0 puts the top bar above the existing children; the findViewById
		// calls below find its views because it is now part of the content view.
		root_layout.addView(mTopView,0);
		//top_content_layout
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(mCarTitle);
		
		leftBtn=(Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		top_ranking_textview=(TextView)findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
		
	}
	
	/**
	 * 初始化中间
	 */
	protected View mLoadView;
	/**
	 * Full-screen loading and retry layouts, shown in place of mPtrFrame by loadingResetShow; a
	 * tap on the retry layout runs a header refresh.
	 */
	protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;
	
	private void centerInit() {
		mPtrFrame=(PtrClassicFrameLayout)findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView=(GridViewWithHeaderAndFooter)findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);
		//load加载
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer,null);
		// The footer is added before setAdapter and then hidden; onScroll shows it only while a
		// next page is loading.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mCarOwnerListShowAdapter = new CarOwnerListShowAdapter(UyiGetCarOwnersListActivity.this,mUserInfoList);
		mGridView.setAdapter(mCarOwnerListShowAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
			}
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more when more than two items exist and fewer than two lie below the
				// visible window, and only if no load is running and the last footer page was not
				// empty. Example: total 20, first visible 15, 4 visible gives 20 − 19 = 1 < 2, so
				// a load starts.
				if (((totalItemCount > 2) && (totalItemCount - (firstVisibleItem+ visibleItemCount) < 2))&&!isFooterRefresh&&!isHeaderRefresh&&isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					onFooterRefresh();
				}
			}
		});
		
		/** ptr初始化 */
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// These values tune the pull gesture: drag resistance, how far past the header height a
		// pull must go, and the close animation durations in milliseconds.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a footer load does not start a header refresh.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);
		// The screen starts in the loading state, with the list frame hidden until the first
		// successful reply.
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	/** 判断是否是上拉刷新 */
	protected boolean isFooterRefresh=false;
    /**
     * isHeaderRefresh and isFooterRefresh mark a load in flight and are cleared in resetView;
     * isRequest goes false once a footer page comes back empty and is set true again by the next
     * successful header refresh.
     */
    protected boolean isHeaderRefresh;
	protected boolean isRequest=true;

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestCarOwnerList2Server();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		//调用接口初始化
		mPage=1;
		requestCarOwnerList2Server();
	}
	
	/** 当前页数 */
	private int mPage=1;
	
	private void requestCarOwnerList2Server() {
		GetCarOwnerListRq carOwnerListRq = new GetCarOwnerListRq();
		carOwnerListRq.version = UpdataVersionLogic.mCurrentVersion;
		carOwnerListRq.channelID=LocalInformation.getChannelId(this);
		// The page is sent as a string; after each successful reply mPage is one past the last
		// page received, e.g. the first load gets page 1 and the next footer load asks for page 2.
		carOwnerListRq.page = mPage + "";
		if(!TextUtils.isEmpty(mCategory)){
			carOwnerListRq.category=mCategory;
		}
		if(!TextUtils.isEmpty(mCarId)){
			carOwnerListRq.carid=mCarId;
		}
		//userid信息
		if(mLoginEntity!=null){
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				carOwnerListRq.userid=mLoginEntity.userid;
			}else{
				// A login without a userid falls back to "10000"; the same defaults, "10000" and
				// "-1", are used when there is no login at all.
				carOwnerListRq.userid="10000";
			}
			if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
				carOwnerListRq.richeslevel=mLoginEntity.richeslevel;
			}else{
				carOwnerListRq.richeslevel="-1";
			}
		}else{
			carOwnerListRq.userid="10000";
			carOwnerListRq.richeslevel="-1";
		}
		// The 10106 tag must match the case in mHandler, which reads the reply under the key
		// "result".
		new HttpMessage(mHandler, 10106, carOwnerListRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10106:// 车主列表
				GetCarOwnerListRs getCarOwnerListRs = msg.getData().getParcelable("result");
				// A missing reply shows the retry layout; only the "1" branch below reaches
				// resetView.
				if (getCarOwnerListRs == null) {
					//连接超时 
					loadingResetShow(R.id.liveroom_reset_layout);
					break;
				}
				if (getCarOwnerListRs.result.equals("0")) {
					// 显示失败
					loadingResetShow(R.id.liveroom_reset_layout);
					break;
				}
				if ("1".equals(getCarOwnerListRs.result)) {
					loadingResetShow(R.id.gridView);
					// The page advances on every successful reply, including an empty footer page.
					mPage++;
					if(isHeaderRefresh){
						isRequest=true;
					         // A header reply replaces the whole list, and an empty header reply
					         // clears it.
					         if(getCarOwnerListRs.list != null && getCarOwnerListRs.list.size() > 0){
					        	 mUserInfoList.clear();
							     ArrayList<UserInfoRsEntity> getAGListByTypeRsList = getCarOwnerListRs.list;
							     if (getAGListByTypeRsList != null&& getAGListByTypeRsList.size() > 0) {
							    	for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
							    		mUserInfoList.add(getAGListByTypeRsList.get(i));
							    	}
							    }
							}else{
								mUserInfoList.clear();
							}
					     }else{
							ArrayList<UserInfoRsEntity> getAGListByTypeRsList = getCarOwnerListRs.list;
						     if (getAGListByTypeRsList != null&& getAGListByTypeRsList.size() > 0) {
						    	for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
						    		mUserInfoList.add(getAGListByTypeRsList.get(i));
						    	}
						      }else{
						    	 //加载无数据
						    	 isRequest=false;
						      }
					   }
					 resetView();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/** 重新加载显示刷新 */
	private void resetView() {
		// Clears both load flags, hides the footer, ends the pull-to-refresh animation and redraws
		// the grid from mUserInfoList.
		this.isHeaderRefresh = false;
		this.isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (this.mCarOwnerListShowAdapter != null) {
			this.mCarOwnerListShowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * value为gridView时显示列表,为liveroom_reset_layout时显示重新加载,其他都显示正在加载
	 * 
	 * @param value
	 */
	private void loadingResetShow(int value) {
		// R.id.liveroom_loading_layout and any unknown value give the same loading state.
		switch (value) {
		case R.id.gridView:// gridView正常显示
			this.liveroom_loading_layout.setVisibility(View.GONE);
			this.liveroom_reset_layout.setVisibility(View.GONE);
			this.mPtrFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.liveroom_loading_layout:
			this.liveroom_loading_layout.setVisibility(View.VISIBLE);
			this.liveroom_reset_layout.setVisibility(View.GONE);
			this.mPtrFrame.setVisibility(View.GONE);
			break;
		case R.id.liveroom_reset_layout:
			this.liveroom_loading_layout.setVisibility(View.GONE);
			this.liveroom_reset_layout.setVisibility(View.VISIBLE);
			this.mPtrFrame.setVisibility(View.GONE);
			break;
		default:
			this.liveroom_loading_layout.setVisibility(View.VISIBLE);
			this.liveroom_reset_layout.setVisibility(View.GONE);
			this.mPtrFrame.setVisibility(View.GONE);
			break;
		}
	}
	
	private void getBaseIDGoodsInfo(){
		// The extras are cast to String, so a non-String value under one of these keys throws
		// ClassCastException.
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			mCarTitle=(String)mBundle.get("buy_car_name");
			mCarId=(String)getIntent().getExtras().get("car_id");
			mCategory=(String)getIntent().getExtras().get("category");
		}
	}
	
	/**  item的点击事件  */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		// The size check skips positions past the end of the data list.
		if(mUserInfoList!=null&&mUserInfoList.size()>position){
			UserInfoRsEntity entity=mUserInfoList.get(position);
			if(mLoginEntity!=null){
				// When logged in, a tap on one's own entry shows a toast instead of opening a
				// profile; otherwise MainMyInfoActivity opens for that user id with ismeinterface
				// false.
				if(entity.userid.equals(mLoginEntity.userid)){
					Toast.makeText(UyiGetCarOwnersListActivity.this, getString(R.string.chatroom_res_selectotheraudience), Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(UyiGetCarOwnersListActivity.this, MainMyInfoActivity.class)
					.putExtra("ismeinterface",false).putExtra("friendid", entity.userid));
				}
			}else{
				startActivity(new Intent(UyiGetCarOwnersListActivity.this, MainMyInfoActivity.class)
				.putExtra("ismeinterface",false).putExtra("friendid", entity.userid));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:// 关闭
			finish();
			break;
		case R.id.liveroom_reset_layout:
			// The retry layout restarts at page 1 through a header refresh.
			this.onHeaderRefresh();
			break;
		default:
			break;
		}
	}
	
}
