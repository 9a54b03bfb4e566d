/*
 * Shows the car-purchase list screen. onCreate loads the stored login info, builds the title bar,
 * shows a loading spinner and sends a list request tagged 10069. mHandler handles the reply: it
 * hides the spinner, clears root_layout and then fills it with one of three things. A successful
 * non-empty reply gives one inflated section per group, each with an optional type label and a
 * grid. A reply with result "0" shows a toast with the server message and a no-data text. A
 * missing reply or an empty list shows only the no-data text.
 */
package com.pritero.showvideo.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.GetBuyCarListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetBuyCarList;
import com.pritero.showvideo.http.entity.GetBuyCarListRq;
import com.pritero.showvideo.http.entity.GetBuyCarListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.MyGridView;

import java.util.ArrayList;

/**
 * 购车列表
 */

public class UyiGetBuyCarListActivity extends MyAcitvity {
	/** 中间Layout */
	private LinearLayout root_layout;
	
	/**
	 * Title-bar views wired in topInit; leftBtn is also the view handed to shutdownKeybroad when
	 * the keyboard is closed.
	 */
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	/** 加载一开始转圈 */
	private LinearLayout loading_layout;
	
	/** 记录登陆后的信息 */
	private LoginEntity mLoginEntity;
	/**
	 * Dialog helper taken from MyDialog.getInstance() in onCreate; the same reference is passed
	 * into every section's GetBuyCarListAdapter.
	 */
	private MyDialog mMyDialog;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_getbuycarlist);
		mMyDialog = MyDialog.getInstance();
		//2.记录登陆后的信息
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		// init must run after setContentView so findViewById finds the views, and before
		// getBuyCarListRq so the handler has loading_layout and root_layout to update;
		// mLoginEntity is read first because the request uses it.
		init();
		//3.请求服务，获得购车列表
		getBuyCarListRq();
	}
	
	private void init() {
		topInit();
		centerInit();
	}
	
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		//购车
		titleTextView.setText(getString(R.string.car_res_buycar));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}
	
	private void centerInit() {
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
	}
	
	/**
	 * Created in a field initializer on the activity's thread, so its callback runs on the main
	 * looper and may touch views directly.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10069:
				//购车列表接口
				loading_layout.setVisibility(View.GONE);
				// Clearing first keeps a repeated reply from stacking new sections under old ones.
				if(root_layout!=null&&root_layout.getChildCount()>0){
					root_layout.removeAllViews();
				}
				GetBuyCarListRs mGetBuyCarListRs=msg.getData().getParcelable("result");
				// A null "result" parcelable is shown as no data, with no toast.
				if(mGetBuyCarListRs==null){
					//无数据
					setNoData(getString(R.string.error_nodata));
					break;
				}
				if("0".equals(mGetBuyCarListRs.result)){
					//失败
					mMyDialog.getToast(UyiGetBuyCarListActivity.this, mGetBuyCarListRs.msg);
					setNoData(getString(R.string.error_nodata));
					break;
				}
				// Only result "1" renders anything; any other result value leaves root_layout
				// empty after the clear above.
				if("1".equals(mGetBuyCarListRs.result)){
					//成功
					ArrayList<GetBuyCarList> mGetBuyCarList=mGetBuyCarListRs.list;
					if(mGetBuyCarList!=null&&mGetBuyCarList.size()>0){
						showBuyCarData(mGetBuyCarList);
					}else{
						//无数据
						setNoData(getString(R.string.error_nodata));
					}
				}
				break;
			// Message 1 closes the soft keyboard through leftBtn's window and shows a progress
			// dialog with a null message.
			case 1:
				SystemControllerUtil.getInstance(UyiGetBuyCarListActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiGetBuyCarListActivity.this, null);
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void getBuyCarListRq(){
		GetBuyCarListRq mGetBuyCarListRq = new GetBuyCarListRq();
		// A missing login or an empty userid sends "-1" as the user id.
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			mGetBuyCarListRq.userid = mLoginEntity.userid;
		}else{
			mGetBuyCarListRq.userid = "-1";
		}
		mGetBuyCarListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetBuyCarListRq.channelID = LocalInformation.getChannelId(this);
		// The 10069 tag must match the case in mHandler, which reads the reply from the message
		// data under the key "result".
		new HttpMessage(mHandler, 10069, mGetBuyCarListRq);
	}

	private void showBuyCarData(ArrayList<GetBuyCarList> mGetBuyCarList) {
		// Each group becomes its own section, appended to root_layout in list order.
		for (int i = 0; i < mGetBuyCarList.size(); i++) {
			showGridView(mGetBuyCarList.get(i));
		}
	}

	@SuppressWarnings({ "deprecation", "InflateParams" })
	private void showGridView(GetBuyCarList object) {
		// Inflating with a null parent ignores the layout_* attributes on the inflated root;
		// addView then gives it default parameters.
		View mBuyCarView=LayoutInflater.from(UyiGetBuyCarListActivity.this).inflate(R.layout.getbuycargridview, null);
		
		TextView mLevelTextView=(TextView)mBuyCarView.findViewById(R.id.explain_textview);
		// An empty type hides the label entirely (GONE) instead of leaving a blank line.
		if(!TextUtils.isEmpty(object.type)){
			mLevelTextView.setVisibility(View.VISIBLE);
			mLevelTextView.setText(object.type);
		}else{
			mLevelTextView.setVisibility(View.GONE);
		}
		
		MyGridView mMyGridView=(MyGridView)mBuyCarView.findViewById(R.id.buycar_gridview);
		GetBuyCarListAdapter mAdapter=new GetBuyCarListAdapter(UyiGetBuyCarListActivity.this,mLoginEntity,object.list,mMyDialog);
		mMyGridView.setAdapter(mAdapter);
		// The cache color hint and the transparent selector stop the grid from drawing the default
		// highlight behind pressed or scrolled items.
		mMyGridView.setCacheColorHint(getResources().getColor(R.color.ue_myinfo_bg));
		mMyGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		root_layout.addView(mBuyCarView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn://返回
			SystemControllerUtil.getInstance(UyiGetBuyCarListActivity.this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			// Help dialog for the right button; its callback is empty, so closing it triggers
			// nothing.
			mMyDialog.getAlertDialog(this,getString(R.string.car_res_aboutbuycar),getString(R.string.car_res_buycar_dialog), null, false, new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				}
			});
			break;
		default:
			break;
		}
	}

	/** 数据为空 */
	private void setNoData(String reason) {
		// Wrap-content text centered horizontally by the gravity setting; setTextSize(16) is in sp
		// units.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		TextView mTextView = new TextView(this);
		mTextView.setText(reason);
		mTextView.setTextColor(getResources().getColor(R.color.list_font));
		mTextView.setTextSize(16);
		mTextView.setLayoutParams(param);
		root_layout.addView(mTextView);
	}

}
