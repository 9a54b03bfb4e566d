/*
 * Builds a paged, pull-to-refresh member list for UyiAbovePLeaderActivity and returns the inflated
 * view for the activity to place. showHumanChangeLogic must run first. It stores the activity,
 * creates the main-looper handler, inflates the layout, calls init to wire the list and pull
 * frame, then requests page 1. Every request goes out through HttpMessage with id 10062. The
 * handler replaces memberlist on a header load and appends on a footer load, then advances mPage
 * and switches between the list and a no-data view. memberlist is handed to AGHumanChangeAdapter
 * by reference, so edits show after notifyDataSetChanged.
 */
package com.pritero.showvideo.function.logic;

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
import com.pritero.showvideo.adapter.AGHumanChangeAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class AGHumanChangeLogic {
private UyiAbovePLeaderActivity mActivity;
private Handler mHandler;
 
public ArrayList<NewAGMemberListRsEntity> memberlist = new ArrayList<NewAGMemberListRsEntity>();

private MyDialog mMyDialog;

private LoginEntity mLoginEntity;

private View mHumanChangeView;
private ListView mListView;
private PtrClassicFrameLayout mPtrFrame;
private TextView nodata_textview;
private AGHumanChangeAdapter mAdapter;

private LinearLayout loading_layout;
private View mLoadView;
private RelativeLayout nodata_layout;
 
 

private int mPage = 1;
private boolean isHeaderRefresh, isFooterRefresh = false;
/**
 * pauseOnScroll and pauseOnFling go to PauseOnScrollListener, so image loading continues during
 * touch scrolling but pauses during flings. isRequest turns false once an appended page is empty,
 * which stops scroll paging until a header load succeeds.
 */
private boolean pauseOnScroll = false, pauseOnFling = true, isRequest = true;

/**
 * Creates a new instance on every call, so each caller gets its own list, page counter and flags.
 */
public static AGHumanChangeLogic getInstance() {
	AGHumanChangeLogic atLogic = new AGHumanChangeLogic();
	return atLogic;
}

public View showHumanChangeLogic(UyiAbovePLeaderActivity activity) {
	mActivity = activity;
	mMyDialog = MyDialog.getInstance();
	mLoginEntity = DB_CommonData.getLoginInfo(activity);

	// Bound to the activity's main looper, so the callback touches views on the main thread
	// whichever thread sends the message.
	mHandler = new Handler(activity.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			case 10062:
				NewAGMemberListRs mAGMemberListRs = (NewAGMemberListRs) msg.getData().getParcelable("result");
				if (mAGMemberListRs == null) {
					// On a missing response or result "0", the list stays visible only if it
					// already holds members. Otherwise the no-data text shows. In both cases the
					// progress dialog is closed.
					nodatashow(!memberlist.isEmpty());
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mAGMemberListRs.result)) {
					nodatashow(!memberlist.isEmpty());
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mAGMemberListRs.result)) {
					// Shows the list first. The branches below switch to the no-data view when the
					// result leaves memberlist empty.
					nodatashow(true);
					mPage++;
					if (isHeaderRefresh) {
						isRequest = true;
						if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
							memberlist.clear();
							memberlist.addAll(mAGMemberListRs.memberlist);
						} else {
							memberlist.clear();
							nodatashow(false);
						}
					} else {
						if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
							memberlist.addAll(mAGMemberListRs.memberlist);
						} else {
							// An empty appended page ends paging. The no-data view appears only if
							// nothing was loaded before.
							isRequest = false;
							if (memberlist.isEmpty()) {
								nodatashow(false);
							}
						}
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}

				// Unlike the branches above, this cleanup runs for every 10062 message, so a
				// failed load also clears the flags, drops the footer and closes the pull header.
				isHeaderRefresh = false;
				isFooterRefresh = false;
				// The scroll listener adds the footer per page load. Checking getFooterViewsCount
				// avoids removing a footer that is not attached.
				if (mLoadView != null && mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mLoadView);
				}
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				
				break;

			// Queued by init, so it runs on the main looper after the current work finishes and
			// shows the loading view until the first response arrives.
			case 1:
				loading_layout.setVisibility(View.VISIBLE);
				break;
				
				
			default:
				break;
			}

			return false;
		}
	});
	mHumanChangeView = activity.getLayoutInflater().inflate(R.layout.activity_userlist, null);
	init();
	requestAGHumanChangeList(mPage);
	return mHumanChangeView;
}

public void requestAGHumanChangeList(int page) {
	NewAGMemberListRq mAGMemberListRq = new NewAGMemberListRq();
	// A login with an empty userid counts as logged out, so userid, level and role are sent as
	// "-1". groupid is still copied whenever a login exists.
	if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
		mAGMemberListRq.userid = mLoginEntity.userid;
		mAGMemberListRq.richeslevel = mLoginEntity.richeslevel;
		mAGMemberListRq.role = mLoginEntity.role;
	} else {
		mAGMemberListRq.userid = "-1";
		mAGMemberListRq.richeslevel = "-1";
		mAGMemberListRq.role = "-1";
	}
	if (mLoginEntity != null) {
		mAGMemberListRq.groupid = mLoginEntity.groupid;
	}
	// Position and id come from the stored activity, so showHumanChangeLogic must have run before
	// any request.
	mAGMemberListRq.mypositon = mActivity.getPosition();
	mAGMemberListRq.agid = mActivity.getAGId();
	mAGMemberListRq.type = "3";
	mAGMemberListRq.page = new StringBuilder().append(page).toString();
	mAGMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
	mAGMemberListRq.channelID = LocalInformation.getChannelId(mActivity);
	new HttpMessage(mHandler, 10062, mAGMemberListRq);
}

private void init() {
	mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
	mPtrFrame = (PtrClassicFrameLayout) mHumanChangeView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
			if (!isFooterRefresh) {
				onHeaderRefresh();
			}
		}

		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			return super.checkCanDoRefresh(frame, content, header);
		}

	});
	
	mHumanChangeView.findViewById(R.id.top_layout).setVisibility(View.GONE);
	
	nodata_layout = (RelativeLayout) mHumanChangeView.findViewById(R.id.nodata_layout);
	nodata_textview = (TextView) mHumanChangeView.findViewById(R.id.nodata_textview);
	loading_layout = (LinearLayout) mHumanChangeView.findViewById(R.id.loading_layout);
	
	mHandler.sendEmptyMessage(1);
	
	mListView = (ListView) mHumanChangeView.findViewById(R.id.listView);
	// the footer is added before setAdapter and removed again right away
	mListView.addFooterView(mLoadView);
	mAdapter = new AGHumanChangeAdapter(this, mActivity, mLoginEntity, memberlist);
	mListView.setAdapter(mAdapter);
	mListView.removeFooterView(mLoadView);
	mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling,
			new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// With 30 rows, first visible 24 and 5 visible, 30 - 29 = 1 < 2, so the footer
					// is attached and the next page requested. The handler detaches the footer
					// again when the response arrives.
					if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2
							&& (!isFooterRefresh) && (!isHeaderRefresh) && isRequest) {
						mListView.addFooterView(mLoadView);
						onFooterRefresh();
					}
				}

			}));
	mListView.setCacheColorHint(0xffffffff);
	mListView.setDivider(null);
  
	 
}

/**
 * Resets paging to page 1, so the handler replaces memberlist rather than appending, and sets
 * isRequest back to true on success.
 */
public void onHeaderRefresh() {
	isHeaderRefresh = true;
	mPage = 1;
	requestAGHumanChangeList(mPage);
}

/**
 * Requests the current mPage, which already points past the last page loaded because the handler
 * increments it after each success.
 */
private void onFooterRefresh() {
	isFooterRefresh = true;
	requestAGHumanChangeList(mPage);
}
/**
 * Switches between the list and the no-data view and hides the loading view either way, so any
 * handled response ends the initial loading state.
 */
private void nodatashow(boolean isdata){
	if(isdata){
		nodata_layout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}else{
		mListView.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
		nodata_textview.setText(mActivity.getString(R.string.error_nodata));
	}
	loading_layout.setVisibility(View.GONE);	
}

}
