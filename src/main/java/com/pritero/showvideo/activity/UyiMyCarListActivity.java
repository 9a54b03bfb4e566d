/*
 * Shows the logged-in user's cart items in a list. It closes with a toast when no login record
 * exists. Each onResume resets the adapter's position and requests the whole cart again (request
 * 10071), so the list is reloaded whenever the screen returns to the front. mHandler replaces
 * mList with the reply and passes it to the adapter. nodatashow then switches between the list and
 * the no-data panel and hides the loading panel. The top ranking bar opens
 * UyiGetBuyCarListActivity.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.MyCarListAdapter;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetMyCarListRq;
import com.pritero.showvideo.http.entity.GetMyCarListRs;
import com.pritero.showvideo.http.entity.GetMyCarListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 我的购物车
 * 
 */

public class UyiMyCarListActivity extends MyAcitvity{
	//顶部
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private LinearLayout top_ranking_layout;
	private TextView top_ranking_textview;
	
	//ListView
	private ListView mListView;					//商品列表
	private RelativeLayout nodata_layout;		//没有数据时候的布局
	private TextView nodata_textview;			//没有数据显示的内容
	private LinearLayout loading_layout;		//等待时候的布局
	
	//数据
	private LoginEntity mLoginEntity = null;
	private MyDialog mMyDialog = null;
	
	private ArrayList<GetMyCarListRsEntity> mList = new ArrayList<GetMyCarListRsEntity>();		//列表
	private MyCarListAdapter mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		
		mLoginEntity = DB_CommonData.getLoginInfo(UyiMyCarListActivity.this);
		mMyDialog = MyDialog.getInstance();
		
		// finish() does not end onCreate, so init still runs. Android then destroys the activity
		// without calling onResume, so no request is sent.
		if(mLoginEntity == null){
			mMyDialog.getToast(UyiMyCarListActivity.this, getString(R.string.error_res_exception));
			UyiMyCarListActivity.this.finish();
		}
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// mAdapter is created in centerInit during onCreate, so it is set before the first
		// onResume.
		mAdapter.resetPosition();
		requestGetMyCarList();
	}
	
	public void init() {
		//TOP
		topInit();
		//中间
		centerInit();
	}
	
	/**
	 * 顶部初始化
	 */
	private void topInit() {

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.car_res_mybuycar));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(UyiMyCarListActivity.this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
		
		top_ranking_layout = (LinearLayout) findViewById(R.id.top_ranking_layout);
		top_ranking_layout.setVisibility(View.VISIBLE);
		top_ranking_layout.setOnClickListener(UyiMyCarListActivity.this);
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getString(R.string.car_res_buycar));
		top_ranking_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
	}

	/**
	 * 中间内容
	 */
	private void centerInit() {
		nodata_layout = (RelativeLayout)findViewById(R.id.nodata_layout);
		nodata_textview = (TextView)findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
		// The loading panel stays visible until the first reply reaches nodatashow.
		loading_layout.setVisibility(View.VISIBLE);
		
		
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter shares mList, the login record and the dialog helper with this activity. The
		// handler refills that same list.
		mAdapter = new MyCarListAdapter(UyiMyCarListActivity.this, mLoginEntity, mList, mMyDialog);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(UyiMyCarListActivity.this);
		// An opaque white cache color hint.
		mListView.setCacheColorHint(0xffffffff);
		mListView.setDivider(null);
	}
	
	/**
	 * 请求 获取我的购物车 信息
	 */
	private void requestGetMyCarList() {
		GetMyCarListRq mGetMyCarListRq = new GetMyCarListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetMyCarListRq.userid = mLoginEntity.userid;
		} else {
			// "-1" is sent as the user id when the login record has no userid.
			mGetMyCarListRq.userid = "-1";
		}
		mGetMyCarListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetMyCarListRq.channelID = LocalInformation.getChannelId(UyiMyCarListActivity.this);
		
		new HttpMessage(mHandler, 10071, mGetMyCarListRq);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// Hides the soft keyboard tied to leftBtn before closing.
			SystemControllerUtil.getInstance(UyiMyCarListActivity.this).shutdownKeybroad(leftBtn);
			UyiMyCarListActivity.this.finish();
			break;
		case R.id.top_ranking_layout:
			startActivity(new Intent(UyiMyCarListActivity.this,UyiGetBuyCarListActivity.class));
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiMyCarListActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiMyCarListActivity.this, null);
				break;
			case 10071:
				GetMyCarListRs mGetMyCarListRs = msg.getData().getParcelable("result");
				// A missing reply and result "0" both show a toast and then the no-data panel. The
				// first uses a fixed failure text; the second uses the server's msg.
				if (mGetMyCarListRs == null) {
					mMyDialog.getToast(UyiMyCarListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					nodatashow(false);
					return false;
				}
				if ("0".equals(mGetMyCarListRs.result)) {
					mMyDialog.getToast(UyiMyCarListActivity.this, mGetMyCarListRs.msg);
					nodatashow(false);
					return false;
				}
				if ("1".equals(mGetMyCarListRs.result)) {
					// A non-empty list replaces mList. An empty or null list keeps the old entries
					// in mList but hides the list view.
					if (mGetMyCarListRs.list != null && mGetMyCarListRs.list.size() > 0) {
						mList.clear();
						mList.addAll(mGetMyCarListRs.list);
						nodatashow(true);
					} else {
						nodatashow(false);
					}
					if (mAdapter != null) {
						// setPositionDefault receives the refreshed list before the adapter
						// redraws.
						mAdapter.setPositionDefault(mList);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * 控制等待和服务器请求失败显示
	 */
	private void nodatashow(boolean isdata){
		// Both branches hide the loading panel, so any finished reply ends the waiting state.
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);
	}
}
