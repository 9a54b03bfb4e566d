/*
 * Shows a paged list of members inside a view that the activity embeds, with pull-to-refresh at
 * the top and automatic loading of the next page at the bottom. showCheckMemberListLogic builds
 * the main-thread handler, inflates and wires the views in init, then requests page 1. Every
 * request goes through requestCheckMemberList, and the reply comes back to the handler as message
 * 10063. The handler merges or replaces rows in mCMemberList, advances mPage and clears the
 * refresh flags. Pull-down refresh and end-of-list paging share the flags isHeaderRefresh,
 * isFooterRefresh and isRequest so that only one kind of load runs at a time.
 */
package com.pritero.showvideo.function.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.adapter.CheckMemberListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRq;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRs;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class CheckMemberListLogic {
	
	private UyiAbovePLeaderActivity mActivity;
	private LoginEntity mLoginEntity = null;
	/**
	 * Backing list passed to the adapter: it is cleared and refilled in place and never
	 * reassigned, so the adapter keeps seeing the current rows.
	 */
	private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList = new ArrayList<NewAGCheckMemberListRsEntity>();
	private CheckMemberListAdapter mAdapter = null;
	private Handler mHandler;
	private ListView mListView;
	private UyiCommonCallBack mCallback = null;
	/**
	 * Page number the next footer load asks for. It goes up by one after each successful reply, so
	 * after page 1 loads it holds 2.
	 */
	private int mPage = 1;
	private PtrClassicFrameLayout mPtrFrame;
	private View mLoadView = null;
	private boolean isHeaderRefresh;
	private View mCheckMemberListView;
	private boolean isFooterRefresh = false;
	/**
	 * False once an append returns no rows, which stops further end-of-list loads until a header
	 * refresh sets it back to true.
	 */
	private boolean isRequest = true;
	private	MyDialog mMyDialog;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = true;
	
	/**
	 * Returns a new, unshared instance on every call.
	 */
	public static CheckMemberListLogic getInstance(){

		return new CheckMemberListLogic();
	}
	
	public View showCheckMemberListLogic(UyiAbovePLeaderActivity at,UyiCommonCallBack callback){
		mActivity = at;
		mCallback = callback;
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(at);
		// The handler is built on the main looper before any request, because
		// requestCheckMemberList passes it to HttpMessage and the reply updates views.
		mHandler = new Handler(at.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case 10063:
					
					Bundle b3 = msg.getData();

					NewAGCheckMemberListRs mNewAGCheckMemberListRs = (NewAGCheckMemberListRs) b3.getParcelable("result");

					if (mNewAGCheckMemberListRs == null) {
						// No reply at all: keep showing the list only if earlier pages already
						// filled it, otherwise show the no-data panel.
						nodatashow(!mCMemberList.isEmpty());
					} else {
						if ("0".equals(mNewAGCheckMemberListRs.result)) {

							nodatashow(!mCMemberList.isEmpty());
						} else if ("1".equals(mNewAGCheckMemberListRs.result)) {

							nodatashow(true);
							// The counter advances on every successful reply, including an empty
							// one. A header refresh resets it to 1 first, so after the refresh it
							// is 2 again.
							mPage++;
							if(isHeaderRefresh){
								isRequest = true;
								// Header refresh replaces the whole list. An empty first page
								// leaves the no-data panel showing.
								if(mNewAGCheckMemberListRs.list!=null && mNewAGCheckMemberListRs.list.size() >0){
									mCMemberList.clear();
									mCMemberList.addAll(mNewAGCheckMemberListRs.list);
								}else{
									mCMemberList.clear();
									nodatashow(false);
								}
							}else{
								if(mNewAGCheckMemberListRs.list!=null && mNewAGCheckMemberListRs.list.size() >0){
									mCMemberList.addAll(mNewAGCheckMemberListRs.list);
								}else{
									isRequest = false;
									if (mCMemberList.isEmpty()) {
										nodatashow(false);
									}
								}
							}
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					// Runs after every 10063 message, success or not, so the next pull or scroll
					// can start a load again.
					isHeaderRefresh = false;
					isFooterRefresh = false;
					if (mLoadView != null) {
						if (mListView.getFooterViewsCount() > 0 ) {
							mListView.removeFooterView(mLoadView);
						}
					}
					
					if (mPtrFrame != null) {
						mPtrFrame.refreshComplete();
					}

					break;
				}
				return false;
			}
		});
		
		mCheckMemberListView = mActivity.getLayoutInflater().inflate(R.layout.activity_userlist, null);
	    init();
	    requestCheckMemberList(mPage);
		return mCheckMemberListView;
		
	}
	
	private void requestCheckMemberList(int page) {

		NewAGCheckMemberListRq mNewAGCheckMemberListRq = new NewAGCheckMemberListRq();

		// When no one is logged in, or the id is empty, the id "-1" is sent.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mNewAGCheckMemberListRq.userid = mLoginEntity.userid;
		} else {
			mNewAGCheckMemberListRq.userid = "-1";
		}
		mNewAGCheckMemberListRq.groupid = mLoginEntity != null ? mLoginEntity.groupid : null;
		mNewAGCheckMemberListRq.mypositon = mActivity.getPosition();
		mNewAGCheckMemberListRq.page = page+"";
		mNewAGCheckMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
		mNewAGCheckMemberListRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10063, mNewAGCheckMemberListRq);
	}
	
	private void init() {
		
		// Footer row shown while the next page loads. It is added in onScroll and removed when the
		// reply arrives.
		mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		
        mPtrFrame = (PtrClassicFrameLayout) mCheckMemberListView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
            	// A pull that starts while a footer load is running does nothing, so the two loads
            	// never overlap.
            	if(!isFooterRefresh){
            		onHeaderRefresh();
            	}
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
		
		mCheckMemberListView.findViewById(R.id.top_layout).setVisibility(View.GONE);
		
		nodata_layout = (RelativeLayout) mCheckMemberListView.findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) mCheckMemberListView.findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) mCheckMemberListView.findViewById(R.id.loading_layout);
	    loading_layout.setVisibility(View.VISIBLE);
		
		mListView = (ListView)mCheckMemberListView.findViewById(R.id.listView);
		// Adding the footer before setAdapter makes ListView wrap the adapter so footers can be
		// added later on older Android versions. It is then removed at once until it is needed.
		mListView.addFooterView(mLoadView);
		mAdapter = new CheckMemberListAdapter(mActivity,this,mLoginEntity,mCMemberList,mCallback);
		mListView.setAdapter(mAdapter);

		mListView.removeFooterView(mLoadView);
		// Image loading pauses only during a fling (pauseOnScroll false, pauseOnFling true), and
		// scroll events are passed on to the inner listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
				// Loads the next page when fewer than two rows lie below the visible ones. For
				// example, with 20 rows, first visible 15 and 4 visible, 20 - 19 = 1, so a load
				// starts.
				if(totalItemCount >2 && (totalItemCount - (firstVisibleItem+visibleItemCount)) < 2){
					// onScroll fires repeatedly, so these flags keep it to a single request until
					// the reply clears isFooterRefresh.
					if(!isFooterRefresh && !isHeaderRefresh && isRequest){
						mListView.addFooterView(mLoadView);
						onFooterRefresh();
					}
				}
			}
			
		}));
		
		mListView.setCacheColorHint(0xffffffff);
		mListView.setDivider(null);
		
	}

	public void onHeaderRefresh() {
		
		isHeaderRefresh = true;
		mPage = 1;
		requestCheckMemberList(mPage);
	}

	private void onFooterRefresh() {
		
		isFooterRefresh = true;
		requestCheckMemberList(mPage);
	}

	/**
	 * true shows the list and false shows the no-data message. Either way the initial loading
	 * spinner is hidden.
	 */
	private void nodatashow(boolean isdata) {

		if (isdata) {

			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

		} else {

			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(mActivity.getString(R.string.error_nodata));
		}

		loading_layout.setVisibility(View.GONE);
	}
	
}
