/*
 * Shows a paged list of MyIDCodeListRsEntity items from the server in a five-column grid, with
 * pull-to-refresh at the top and automatic loading of further pages near the end of the list.
 * onCreate reads the intent extra and the stored login, builds the views, then starts a first
 * refresh. Each refresh goes through requestMyIDCodeList, whose reply arrives on mHandler; the
 * handler updates the list, and resetView then redraws it. The requests share the page counter,
 * the two in-flight flags and the isRequest switch, which together decide whether and how the next
 * reply is merged.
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
import com.pritero.showvideo.adapter.MyIDCodeListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.MyIDCodeListRq;
import com.pritero.showvideo.http.entity.MyIDCodeListRs;
import com.pritero.showvideo.http.entity.MyIDCodeListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiMyIDCodeListActivity extends MyAcitvity {
	
	private View mTopView;
	private GridViewWithHeaderAndFooter mGridView;
	private MyIDCodeListAdapter mMyIDCodeListAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * The adapter holds this same list instance, so the handler changes it in place and then
	 * notifies the adapter instead of replacing it.
	 */
	private ArrayList<MyIDCodeListRsEntity> mMyIDCodeListRsList = new ArrayList<MyIDCodeListRsEntity>();
	/**
	 * Set when a next-page load starts and cleared in resetView; while it is true, neither
	 * scrolling nor pulling starts another request.
	 */
	protected boolean isFooterRefresh = false;
	/**
	 * Becomes false when a next-page reply comes back empty, which stops further scroll loads
	 * until a header refresh sets it true again.
	 */
	protected boolean isRequest = true;
	/**
	 * The next page to request: a header refresh resets it to 1 and each successful reply adds
	 * one.
	 */
	private int mPage = 1;
	private LoginEntity mLoginEntity;
	protected View mLoadView;
	private TextView titleTextView;
    private Button leftBtn;
    private LinearLayout root_layout;
    private MyDialog mMyDialog;
    /**
     * Taken from the intent extra; when present, its sku and pcount go into every list request.
     */
    private GetIDGoodsInfoEntity mSkipEntity;
    private TextView top_ranking_textview;
    protected boolean isHeaderRefresh;
    protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		// Runs before the first request so that mSkipEntity is already set when the request fields
		// are filled.
		getBaseIDGoodsInfo();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
		// The first load counts as a header refresh, so the list is replaced rather than appended
		// to.
		onHeaderRefresh();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		root_layout.addView(mTopView, 0);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_myidgoodscode));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(5);
		// The footer shows progress during next-page loads; it stays hidden until onScroll starts
		// one, and resetView hides it again.
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mMyIDCodeListAdapter = new MyIDCodeListAdapter(this, mMyIDCodeListRsList);
		mGridView.setAdapter(mMyIDCodeListAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page when the list is scrolled close to its end
				if (totalItemCount > 2
						&& totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh) {
						if (isRequest) {
							mLoadView.setVisibility(View.VISIBLE);
							onFooterRefresh();
						}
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
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a next-page load is ignored, so mPage is not reset to 1 while that
				// page is still pending.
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
		// The loading panel is shown until the first reply picks the grid or the retry panel.
		loadingResetShow(R.id.liveroom_loading_layout);
	}
	
	private void onFooterRefresh() {
		isFooterRefresh = true;
        requestMyIDCodeList();
	}	

	/**
	 * Resetting the page before the request makes the server return the first page, and the
	 * handler then replaces the list.
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestMyIDCodeList();
	}	

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 10096:
					// The reply arrives in the message bundle under "result"; a null reply shows
					// the retry panel.
					MyIDCodeListRs mMyIDCodeListRs = msg.getData().getParcelable("result");
					if(mMyIDCodeListRs == null){
						loadingResetShow(R.id.liveroom_reset_layout);
					}else if(mMyIDCodeListRs.result.equals("0")){
						loadingResetShow(R.id.liveroom_reset_layout);
					}else if ("1".equals(mMyIDCodeListRs.result)) {
						loadingResetShow(R.id.gridView);
						// Counted as soon as the server reports success, before the list is
						// checked for contents.
						mPage++;
						// A header refresh replaces the whole list and allows paging again; an
						// empty first page leaves an empty grid.
						if(isHeaderRefresh){
							isRequest = true;
							if(mMyIDCodeListRs.list != null && mMyIDCodeListRs.list.size() > 0){
								mMyIDCodeListRsList.clear();
								ArrayList<MyIDCodeListRsEntity> getAGListByTypeRsList = mMyIDCodeListRs.list;
								if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
									for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
										mMyIDCodeListRsList.add(getAGListByTypeRsList.get(i));
									}
								}
							}else{
								mMyIDCodeListRsList.clear();
							}
						}else{
							// A next-page reply is appended; an empty one turns off further scroll
							// loading.
							ArrayList<MyIDCodeListRsEntity> getAGListByTypeRsList = mMyIDCodeListRs.list;
							if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
								for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
									mMyIDCodeListRsList.add(getAGListByTypeRsList.get(i));
								}
							} else {
								isRequest = false;
							}
						}
						// Only a successful reply clears the in-flight flags and finishes the pull
						// animation.
						resetView();
					}
					break;
			}
			return false;
		}
	});
	
	private void requestMyIDCodeList() {
		MyIDCodeListRq mMyIDCodeListRq = new MyIDCodeListRq();
		// With no stored login, or an empty user id, the request is sent with "-1" as the user id.
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyIDCodeListRq.userid = mLoginEntity.userid;
		} else {
			mMyIDCodeListRq.userid = "-1";
		}
		mMyIDCodeListRq.page = new StringBuilder(String.valueOf(mPage)).toString();
		if (mSkipEntity != null) {
			mMyIDCodeListRq.sku = mSkipEntity.sku;
			mMyIDCodeListRq.pcount = mSkipEntity.pcount;
		}
		mMyIDCodeListRq.channelID = LocalInformation.getChannelId(this);
		mMyIDCodeListRq.version = UpdataVersionLogic.mCurrentVersion;
		// The reply is posted to mHandler with the same what value that the handler's switch
		// matches.
		new HttpMessage(mHandler, 10096, mMyIDCodeListRq);
	}
	
	/**
	 * Ends whichever refresh was running: it clears both flags so new loads can start, hides the
	 * footer, closes the pull header and redraws the grid.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if(mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mMyIDCodeListAdapter != null) {
			mMyIDCodeListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows exactly one of the loading panel, the retry panel and the pull-to-refresh frame; any
	 * unknown id falls back to the loading panel.
	 */
	private void loadingResetShow(int value){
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
	
    private void getBaseIDGoodsInfo(){
    	Bundle mBundle = getIntent().getExtras(); 
    	if(mBundle != null){
    		// If extras exist but hold no entry under this key, a toast is shown, and requests
    		// then go out without sku and pcount.
    		mSkipEntity = (GetIDGoodsInfoEntity)mBundle.get("idgoodsinfo");
    		if(mSkipEntity == null){
    			MyDialog.getInstance().getToast(getApplicationContext(), getString(R.string.error_res_exception));
    		}
    	}
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
        case R.id.leftBtn:
			finish();
        	break;
  	  	// Tapping the retry panel starts the same full reload as a pull from the top.
  	  	case R.id.liveroom_reset_layout:
	  		onHeaderRefresh();
	  		break;
        default:
        	break;
        }
	}
	
}
