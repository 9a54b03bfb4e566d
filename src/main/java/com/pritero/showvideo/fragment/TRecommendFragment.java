/*
 * Shows a one-column grid of recommended rooms backed by a pull-to-refresh frame, with loading and
 * retry views. The first request goes out when the fragment becomes visible while its list is
 * empty. Later requests come from pull-to-refresh or a tap on the retry view. Each reply arrives
 * on mHandler under what 10065, and loadingResetShow switches which of the three views is visible.
 * Rooms live in mTodayCommandLists, a list that the adapter shares and the handler refills in
 * place.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.TRecommendAdapter;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 推荐
 */
public class TRecommendFragment extends CubeFragment{
	private View mRootView;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private LoginEntity mLoginEntity;
	private TRecommendAdapter mTRecommendAdapter;
	/**
	 * Refilled in place, not replaced, because the adapter keeps this same list.
	 */
	private ArrayList<ChatroomRsEntity> mTodayCommandLists = new ArrayList<ChatroomRsEntity>();
	private Activity mActivity;
	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches only while nothing is loaded, so later visits reuse the held rooms until a
		// manual refresh.
		if (isVisibleToUser) {
			if(mTodayCommandLists.size() <= 0){
				requestChatroomList();
			}
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// Inflated with no parent, so the root layout's own layout parameters are not applied.
		mRootView = inflater.inflate(R.layout.attentionroomfragment, null);
		init();
		return mRootView;
	}
	
	
	private void init() {
		mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setNumColumns(1);
		// The adapter is created once per fragment instance and wraps the shared room list.
		if (mTRecommendAdapter == null){
			mTRecommendAdapter = new TRecommendAdapter(mActivity, mTodayCommandLists);
		}
		mGridView.setAdapter(mTRecommendAdapter);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		// Keeps the header visible during the request; refreshComplete in the handler closes it.
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestChatroomList();
			}

				@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}

		});
		
		liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestChatroomList();
			}
		});
		// Shows the grid at once when rooms are already held; otherwise starts on the loading view
		// and the grid appears only after a result "1".
		loadingResetShow(mTodayCommandLists.size() > 0 ? R.id.gridView : R.id.liveroom_loading_layout);
	}
	
	/**
	 * Synchronized on the fragment, so building and sending one request cannot overlap another
	 * caller's.
	 */
	synchronized void requestChatroomList() {
		GetRoomlListByTypeRq mGetRoomlListByTypeRq = new GetRoomlListByTypeRq();
		
		// With no stored login, every profile field is sent as "-1".
		if (mLoginEntity != null) {
			mGetRoomlListByTypeRq.userid = mLoginEntity.userid;
			mGetRoomlListByTypeRq.richeslevel = mLoginEntity.richeslevel;
			mGetRoomlListByTypeRq.age = mLoginEntity.age;
			mGetRoomlListByTypeRq.address = mLoginEntity.address;
			mGetRoomlListByTypeRq.talentlevel = mLoginEntity.talentlevel;
			mGetRoomlListByTypeRq.experiencelevel = mLoginEntity.experiencelevel;
		} else {
			mGetRoomlListByTypeRq.userid = "-1";
			mGetRoomlListByTypeRq.richeslevel = "-1";
			mGetRoomlListByTypeRq.age = "-1";
			mGetRoomlListByTypeRq.address = "-1";
			mGetRoomlListByTypeRq.talentlevel = "-1";
			mGetRoomlListByTypeRq.experiencelevel = "-1";
		}
		// Always asks for page 1 of type 1, so each request replaces the list; no later pages are
		// loaded.
		mGetRoomlListByTypeRq.page = "1";
		mGetRoomlListByTypeRq.type = String.valueOf(1);
		mGetRoomlListByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetRoomlListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10065, mGetRoomlListByTypeRq);
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10065:
				ChatroomRs chatroomRs = (ChatroomRs) msg.getData().getParcelable("result");
				// A missing result or a "0" shows the retry view; other unknown results change no
				// view.
				if (chatroomRs == null) {
					loadingResetShow(R.id.liveroom_reset_layout);
				} else if (chatroomRs.result.equals("0")) {
					loadingResetShow(R.id.liveroom_reset_layout);
				} else if ("1".equals(chatroomRs.result)) {
					loadingResetShow(R.id.gridView);
					// An empty or missing list keeps the previous rooms while still showing the
					// grid.
					if (chatroomRs.recommendlist != null && chatroomRs.recommendlist.size() > 0) {
							// Removing the list from itself empties it.
							mTodayCommandLists.removeAll(mTodayCommandLists);
							mTodayCommandLists.addAll(chatroomRs.recommendlist);
					}
					if (mTRecommendAdapter != null){
						mTRecommendAdapter.notifyDataSetChanged();
					}
				}
				// Runs for every reply, so the pull header closes whether the request succeeded or
				// not.
				if (mPtrFrame != null){
					mPtrFrame.refreshComplete();
				}
				
				break;
			}
			return false;
		}
	});
	/**
	 * Makes exactly one of the loading view, the retry view and the grid frame visible; any
	 * unknown id falls back to the loading view.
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


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

}
