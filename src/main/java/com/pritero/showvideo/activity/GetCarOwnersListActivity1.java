/*
 * Shows a paged list of car owners for the car named in the launching intent, with pull-down
 * refresh and load-more on scroll. onCreate builds the views in init, then loadData reads the
 * extras and requests page 1. onHeaderRefresh resets to page 1 and onFooterRefresh asks for the
 * current mPage; both send a request tagged 10106 whose reply mGetCarOwnerListHandler handles. The
 * handler replaces or appends to mCarOwnerList, which the adapter shares, advances mPage and
 * clears the in-flight flags so the next request may start. isRequest turns false when an appended
 * page comes back empty, and only a header refresh turns it back on.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.CarOwnerListShowAdapter;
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

public class GetCarOwnersListActivity1 extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	private String mCarId;
	private String mCategory;
	private ArrayList<UserInfoRsEntity> mCarOwnerList=new ArrayList<UserInfoRsEntity>();
	private ListView mCarOwnerListView;
	private View mLoadView;
	private CarOwnerListShowAdapter mAdapter;
	/**
	 * Next 1-based page to request; it moves forward only when a reply has result "1".
	 */
	private int mPage=1;
	private PtrClassicFrameLayout mPtrFrame;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	/**
	 * True from a pull-down until its reply arrives; while true, scrolling does not start a footer
	 * load.
	 */
	private boolean isHeaderRefresh;
	private boolean isFooterRefresh =false;
	/**
	 * Cleared when a load-more page returns no rows, so scrolling stops asking for more.
	 */
	private boolean isRequest=true;
	private LoginEntity mLoginEntity;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private boolean isOnScrolling=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_car_owner_list);
		
		init();
		
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// The intent must carry extras; car_id and category may be missing, in which case they are
		// simply left out of the request.
		titleTextView.setText((String)getIntent().getExtras().get("buy_car_name"));
		mCarId=(String) getIntent().getExtras().get("car_id");
		mCategory=(String) getIntent().getExtras().get("category");
		requestCarOwnerList2Server(mPage);
	}
	
	/**
	 * 是否有数据
	 */
	private void isHaveData(boolean isdata){
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
			mCarOwnerListView.setVisibility(View.VISIBLE);
		}else{
			mCarOwnerListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		// The loading indicator is hidden in both cases, so every reply path that reaches here
		// ends the first-load spinner.
		loading_layout.setVisibility(View.GONE);
	}
	
	
	/**
	 * 初始化根布局
	 */
	private void init(){
		// May be null when nobody is logged in; the request then carries no userid, richeslevel or
		// category.
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		
		topInit();
		
		centerInit();
	}
	
	/**
	 * 顶部
	 */
	private void topInit(){
		titleTextView=(TextView)findViewById(R.id.topTitle);
		
		leftBtn=(Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * 中部
	 */
	private void centerInit(){
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		// 列表
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
            	// A pull that starts while a footer load is in flight sends nothing itself; the
            	// footer reply's refreshComplete closes the header.
            	if(!isFooterRefresh){
            		onHeaderRefresh();
            	}
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
		
		nodata_layout=(RelativeLayout)findViewById(R.id.nodata_layout);
		nodata_textview=(TextView)findViewById(R.id.nodata_textview);
		loading_layout=(LinearLayout)findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		
		mCarOwnerListView=(ListView)findViewById(R.id.car_owner_listView);
		// The footer is added before setAdapter so that older ListView versions wrap the adapter
		// to support footers, then removed at once; this is what lets onScroll add it again later.
		mCarOwnerListView.addFooterView(mLoadView);
		mAdapter = new CarOwnerListShowAdapter(this,mCarOwnerList);
		mCarOwnerListView.setAdapter(mAdapter);
		mCarOwnerListView.removeFooterView(mLoadView);
		mCarOwnerListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires near the end of the list, e.g. 20 items, first visible 15 and 4 visible
				// gives 20 - 19 = 1, which is below 2; lists of 2 or fewer items never trigger it.
				if (totalItemCount >2  &&totalItemCount -  (firstVisibleItem + visibleItemCount) < 2) {
					// onScroll runs many times per gesture, so the flags stop more than one load
					// from starting before the first reply clears them.
					if (!isFooterRefresh&&!isHeaderRefresh&&isRequest) {
						mCarOwnerListView.addFooterView(mLoadView);
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
					}
				}
			}
		});
		mCarOwnerListView.setOnItemClickListener(this);
		mCarOwnerListView.setCacheColorHint(Color.WHITE);
		mCarOwnerListView.setDivider(null);
	}
	
	/**
	 * 刷新数据
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestCarOwnerList2Server(mPage);
	}
	
	/**
	 * 加载更多数据
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		// After each successful reply mPage already points at the following page, so no increment
		// is needed here.
		requestCarOwnerList2Server(mPage);
	}
	
	/**
	 * 获取车主列表
	 * @param page
	 */
	private void requestCarOwnerList2Server(int page){
		GetCarOwnerListRq getCarOwnerListRq=new GetCarOwnerListRq();
		getCarOwnerListRq.version=UpdataVersionLogic.mCurrentVersion;
		getCarOwnerListRq.channelID=LocalInformation.getChannelId(this);
		getCarOwnerListRq.page=page+"";
		if(!TextUtils.isEmpty(mCarId)){
			getCarOwnerListRq.carid=mCarId;
		}
		// Missing userid and richeslevel are replaced by fixed default values rather than being
		// left out.
		if(mLoginEntity!=null){
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				getCarOwnerListRq.userid=mLoginEntity.userid;
			}else{
				getCarOwnerListRq.userid="10000";
			}
			if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
				getCarOwnerListRq.richeslevel=mLoginEntity.richeslevel;
			}else{
				getCarOwnerListRq.richeslevel="-1";
			}
			if(!TextUtils.isEmpty(mCategory)){
				getCarOwnerListRq.category=mCategory;
			}
		}
		// The same code 10106 selects the case in mGetCarOwnerListHandler that handles the reply.
		new HttpMessage(mGetCarOwnerListHandler, 10106, getCarOwnerListRq);
	}
	
	/**
	 * 车主列表
	 */
	private Handler mGetCarOwnerListHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10106:
				// A null reply shows the empty state no matter which page was requested.
				GetCarOwnerListRs getCarOwnerListRs=(GetCarOwnerListRs)msg.getData().getParcelable("result");
				if(getCarOwnerListRs==null){
					isHaveData(false);
				}else{
					if("0".equals(getCarOwnerListRs.result)){
						// A "0" result on a later page leaves the rows already shown in place.
						if(mPage==1){
							isHaveData(false);
						}
					}else if("1".equals(getCarOwnerListRs.result)){
						isHaveData(true);
						// Incremented even when the page is empty, so a later header refresh is
						// what resets it.
						mPage+=1;
						// A header refresh replaces the whole list and turns load-more back on; an
						// empty first page clears the rows and shows the empty state.
						if(isHeaderRefresh){
							isRequest=true;
							if(getCarOwnerListRs.list!=null&&getCarOwnerListRs.list.size()>0){
								mCarOwnerList.clear();
								mCarOwnerList.addAll(getCarOwnerListRs.list);
							}else{
								mCarOwnerList.clear();
								isHaveData(false);
							}
						}else{
							if(getCarOwnerListRs.list!=null&&getCarOwnerListRs.list.size()>0){
								mCarOwnerList.addAll(getCarOwnerListRs.list);
							}else{
								isRequest=false;
							}
						}
						if(mAdapter!=null){
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// Both flags are cleared on every outcome, including a null or "0" reply, so the
				// next pull or scroll can send a request.
				isHeaderRefresh = false;
				isFooterRefresh = false;
				if (mLoadView != null) {
					if (mCarOwnerListView.getFooterViewsCount() > 0) {
						mCarOwnerListView.removeFooterView(mLoadView);
					}
				}
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				break;
			default:
				break;
			}
			
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mCarOwnerList!=null&&mCarOwnerList.size() >= position){
			UserInfoRsEntity userInfoRsEntity=mCarOwnerList.get(position);
			//选择自已，提示不能选择
			if(mLoginEntity!=null&&userInfoRsEntity.userid.equals(mLoginEntity.userid)){
				Toast.makeText(this, getString(R.string.chatroom_res_selectotheraudience), Toast.LENGTH_SHORT).show();
			}else{
				// Opens the tapped user's profile as someone else's page, passing their userid as
				// friendid.
				startActivity(new Intent(this,MainMyInfoActivity.class).putExtra("ismeinterface",false).putExtra("friendid", userInfoRsEntity.userid));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the back button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;

		default:
			break;
		}
	}
	

}
