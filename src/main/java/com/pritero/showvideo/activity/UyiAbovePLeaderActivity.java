/*
 * Hosts a two-page ViewPager under scrolling tabs for one position inside a group, titled with the
 * position name. onCreate loads the login; if there is none, it shows a toast and finishes.
 * Otherwise it resolves position, position name and group id from the intent extras, falling back
 * to the login's values or "-1". The pager adapter reports back through a callback that passes a
 * count string to the tab adapter and reloads the list. A result code of 101 from a launched
 * activity also reloads it.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ArmyGroupExamplePagerAdapter;
import com.pritero.showvideo.adapter.ArmyGroupScrollingTabsAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ArmyGroupScrollingTabsView;

/**
 * 首领类,上级军团成员
 */

public class UyiAbovePLeaderActivity extends MyAcitvity {

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView; 
	
	private ViewPager mPager;
	private ArmyGroupScrollingTabsView mScrollingTabs;
	private ArmyGroupScrollingTabsAdapter mScrollingTabsAdapter;
	
	private LoginEntity mLoginEntity;
	/**
	 * These defaults are kept when there is no login, since getArmyGroupInfo is skipped then.
	 */
	private String mPosition="";
	private String mPositionName="";
	private String mAgId="-1";
	private MyDialog mMyDialog;
	private ArmyGroupExamplePagerAdapter mPagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abovepleader);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		if(mLoginEntity==null){
			mMyDialog.getToast(UyiAbovePLeaderActivity.this, getString(R.string.error_res_exception));
			finish();
		}else{
			getArmyGroupInfo();
		}
		// Runs even after finish(), so the views are still built. topInit reads mPositionName, so
		// getArmyGroupInfo has to run before this.
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	/**
	 * 顶部头部初始化
	 * 
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(mPositionName);

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 中间
	 * 
	 */
	 private void centerInit() {
		 // The pager must exist before setViewPager below links the tabs to it.
		 initViewPager(2, Color.BLACK, Color.WHITE);
		 //顶部tab
		 mScrollingTabs = (ArmyGroupScrollingTabsView)findViewById(R.id.armygroup_scrolling_tabs);
		mScrollingTabsAdapter = new ArmyGroupScrollingTabsAdapter(UyiAbovePLeaderActivity.this, mLoginEntity);
		mScrollingTabs.setAdapter(mScrollingTabsAdapter);

		mScrollingTabs.setViewPager(mPager);
	}
	 
	 private void initViewPager(int pageCount, int bgColor, int txtColor) {
		 mPager = (ViewPager) findViewById(R.id.armygroup_pager);
		 mPagerAdapter = new ArmyGroupExamplePagerAdapter(this, pageCount, bgColor, txtColor,new UyiCommonCallBack() {
			     
				@Override
				public void commonCallback(boolean success, String successInfo,
						String errorInfo) {
					// mScrollingTabsAdapter is assigned after this callback is created, and it is
					// only read when the callback fires.
					mScrollingTabsAdapter.setUnCheckCount(successInfo);
					mPagerAdapter.resetHumanList();				
				}
			});
		 mPager.setAdapter(mPagerAdapter);
		 mPager.setCurrentItem(0);
		 mPager.setPageMargin(0);
	 }
	 
	 public String getPosition() {
		return mPosition;
	}
	public String getPositionName() {
		return mPositionName;
	}
	public String getAGId() {
		return mAgId;
	}
	
	/**
	 * 获得军团 的信息
	 */
	private void getArmyGroupInfo() {
		String position = null;
		String positionname = null;
		String agId = null;
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			position = mBundle.getString("position");
			positionname = mBundle.getString("positionname");
			agId = mBundle.getString("agid");
		}
		
		if(!TextUtils.isEmpty(position)){
			mPosition =position;
		}else{
			// Reached only when mLoginEntity is non-null, because onCreate calls this method only
			// then.
			mPosition =mLoginEntity.mypositon;
		}
		
		if(!TextUtils.isEmpty(positionname)){
			mPositionName =positionname;
		}else{
			mPositionName =mLoginEntity.mypositonname;
		}
		
		if(!TextUtils.isEmpty(agId)){
			mAgId =agId;
		}else{
			// A missing or empty agid becomes "-1".
			mAgId = "-1";
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so 101 from any launched activity reloads the list.
		if ( 101== resultCode) {
			mPagerAdapter.resetHumanList();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the back button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:// 返回
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		default:
			break;
		}
	}
}
