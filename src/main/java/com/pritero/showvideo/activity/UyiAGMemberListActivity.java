/*
 * Shows the members of one group in a list that loads from the server one page at a time. onCreate
 * reads the group id from the launching intent, builds the title bar and list, then asks for page
 * 1. A pull on the header restarts from page 1, and scrolling near the end asks for the next page.
 * Each request goes out through HttpMessage with code 10062. The reply comes back on mHandler,
 * which merges it into mMemberlist (the list handed to the adapter), advances mPage and clears the
 * refresh flags.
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

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.PLeaderMemberAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 军团成员列表
 * 
 */
public class UyiAGMemberListActivity extends MyAcitvity  {

	private ListView mListView;//list
	private View mLoadView;//加载更多
	private PLeaderMemberAdapter mAdapter;//Adapter
	/**
	 * Next page to request. A header refresh resets it to 1, and each successful reply adds one.
	 */
	private int mPage = 1;
	/**
	 * True while a next-page request is pending. Together with isHeaderRefresh it stops the scroll
	 * listener and the pull handler from starting a second request. Both flags are cleared when
	 * the reply arrives.
	 */
	private boolean isFooterRefresh = false;
	/**
	 * If this is true when the reply arrives, the page replaces the list instead of being appended
	 * to it.
	 */
	private boolean isHeaderRefresh;
	private PtrClassicFrameLayout mPtrFrame;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView;

	private LoginEntity mLoginEntity;//登录数据
	public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();//集合
	private String mGroupid;//当前军团群的ID
	/**
	 * Turned off when an appended page comes back empty, so scrolling stops asking for more. A
	 * header refresh turns it back on.
	 */
	private boolean isRequest=true;//是否请求
	private boolean pauseOnScroll = false; // 滚动时是否暂停加载图片
	private boolean pauseOnFling = true; // 快速滑动时是否暂停加载图片
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		// Must run before any request, because requestAGMemberList copies mGroupid into every
		// request.
		getArmyGroupInfo();
		init();
		// Neither refresh flag is set here, so the reply is handled as an appended page: items are
		// added, and an empty page turns off isRequest.
		requestAGMemberList(1);
	}
	

	private void init() {
		topInit();
		centerInit();
	}
	

	/**
	 * 顶部头部初始化
	 * 
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_agmember));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.chatmore_overflow);

	}

	/**
	 * 中间
	 * 
	 */
	private void centerInit() {
		// Inflated once and reused as the loading row at the bottom of the list.
		mLoadView = getLayoutInflater().inflate( R.layout.kryptanium_adapterview_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		 mPtrFrame.setLastUpdateTimeRelateObject(this);
		 mPtrFrame.setResistance(1.7f);
		 mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		 mPtrFrame.setDurationToClose(200);
		 mPtrFrame.setDurationToCloseHeader(1000);
		 mPtrFrame.setPullToRefresh(false);
		 mPtrFrame.setKeepHeaderWhenRefresh(true);
		 mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			 public void onRefreshBegin(PtrFrameLayout frame) {
					// A pull while a next-page load is pending starts no request. The header still
					// closes when that pending reply calls refreshComplete.
					if (!isFooterRefresh) {
						onHeaderRefresh();
					}
			 }
			 public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
				 return super.checkCanDoRefresh(frame, content, header);
			 }
		});
		
		
		nodata_layout=(RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview=(TextView) findViewById(R.id.nodata_textview);
		loading_layout=(LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.listView);
		// Adding the footer before setAdapter lets ListView wrap the adapter for footers. Removing
		// it right after hides it, but keeps the wrapping so onScroll can add it again later.
		mListView.addFooterView(mLoadView);
		//初始化adapter
		mAdapter = new PLeaderMemberAdapter(this, mMemberlist,mImageLoader);
		mListView.setAdapter(mAdapter);
		
		mListView.removeFooterView(mLoadView);
		// Image loading is paused during flings but not during normal scrolling. Scroll events are
		// still passed on to the inner listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
				pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						// Fires when there are more than two rows and fewer than two lie below the
						// visible ones. For example, total 20, first 10 and visible 9 give 20 - 19
						// = 1, so the next page is requested. onScroll fires many times, so the
						// flag checks below keep this to one request.
						if (totalItemCount > 2&& totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
							if (!isFooterRefresh && !isHeaderRefresh) {
								if(isRequest){
									// The loading row stays until the reply handler removes it.
									mListView.addFooterView(mLoadView);
									onFooterRefresh();
								}
							}
						}
					}
				}));
		
		//item点击事件
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint( Color.WHITE);
		mListView.setDivider( null);
	}


	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		// The footer row can be clicked, and its position is past the last member, so such clicks
		// are ignored.
		if (position >= mMemberlist.size()) {
			return;
		}
		startActivity(new Intent(this, MainMyInfoActivity.class)
					.putExtra("ismeinterface", false)
					.putExtra("friendid", mMemberlist.get(position).userid));
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage=1;
		requestAGMemberList(mPage);
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestAGMemberList(mPage);
	}

	/**
	 * 请求军团成员列表
	 * @param page 页码
	 */
	private void requestAGMemberList(int page) {
		NewAGMemberListRq mAGMemberListRq=new NewAGMemberListRq();
		// Without a login that has a user id, the identity fields are sent as "-1".
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			mAGMemberListRq.userid=mLoginEntity.userid;
			mAGMemberListRq.richeslevel=mLoginEntity.richeslevel;
			mAGMemberListRq.role=mLoginEntity.role;
		}else{
			mAGMemberListRq.userid="-1";
			mAGMemberListRq.richeslevel="-1";
			mAGMemberListRq.role="-1";
		}
		mAGMemberListRq.groupid=mGroupid;
		mAGMemberListRq.mypositon="-1";
		mAGMemberListRq.type="1";
		mAGMemberListRq.page=page+"";
		mAGMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGMemberListRq.channelID = LocalInformation.getChannelId(this);
		// The reply reaches mHandler with what = 10062, which the handler switches on.
		new HttpMessage(mHandler, 10062, mAGMemberListRq);
	}
	
	/**
	 * 获得军团群聊的信息
	 */
	private void getArmyGroupInfo() {
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			String groupid=mBundle.getString("groupid");
			if(!TextUtils.isEmpty(groupid)){
				mGroupid=groupid;
			}
		}
		// This only warns. The activity stays open, and requests still go out with mGroupid null.
		if(TextUtils.isEmpty(mGroupid)){
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:// 返回
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 根据有无数据切换列表与无数据提示
	 */
	private void nodatashow(boolean isdata) {
		if (isdata) {// 有数据
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_res_nopleadermember));
		}
		// The loading spinner is hidden in both branches.
		loading_layout.setVisibility(View.GONE);
	}
	

	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg){
			switch (msg.what) {
			// Shows the shared progress dialog and hides the keyboard.
			case 1://显示加载
				SystemControllerUtil.getInstance(UyiAGMemberListActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiAGMemberListActivity.this, null);
				break;
				
			case 10062://军团成员回调
				NewAGMemberListRs mNewAGMemberListRs=(NewAGMemberListRs) msg.getData().getParcelable("result");
				// A missing parcelable means the request itself failed.
				if(mNewAGMemberListRs==null){
					mMyDialog.getToast(UyiAGMemberListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					nodatashow(false);
				}else if("0".equals(mNewAGMemberListRs.result)){
					mMyDialog.getToast(UyiAGMemberListActivity.this, mNewAGMemberListRs.msg);
					nodatashow(false);
				}else if("1".equals(mNewAGMemberListRs.result)){
					nodatashow(true);
					// After page 1 succeeds, mPage becomes 2, so the next footer load asks for
					// page 2.
					mPage = mPage + 1;
					if(isHeaderRefresh){
						isRequest=true;
						if(mNewAGMemberListRs.memberlist!=null&&mNewAGMemberListRs.memberlist.size()>0){
							mMemberlist.clear();
							mMemberlist.addAll(mNewAGMemberListRs.memberlist);
						}else{
							mMemberlist.clear();
							// This runs after nodatashow(true) above, so an empty first page ends
							// on the no-data view.
							nodatashow(false);//没数据
						}
					}else{
						if(mNewAGMemberListRs.memberlist!=null&&mNewAGMemberListRs.memberlist.size()>0){
							mMemberlist.addAll(mNewAGMemberListRs.memberlist);
						}else{
							// An empty appended page means the last page was reached.
							isRequest=false;
						}
					}
					if(mAdapter!=null){
						mAdapter.notifyDataSetChanged();
					}
				}
				// Cleared on every 10062 reply, success or not, so a failed request does not block
				// later refreshes.
				isHeaderRefresh=false;
				isFooterRefresh = false;	
				// The footer is removed only if one is attached, since it is added only while a
				// next-page load is shown.
				if (mLoadView != null && mListView.getFooterViewsCount() >0) {
					mListView.removeFooterView(mLoadView);
				}
				if(mPtrFrame!=null){
					mPtrFrame.refreshComplete();
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	

}
