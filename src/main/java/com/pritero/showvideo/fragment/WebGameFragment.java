/*
 * Shows a paged grid of game rooms fetched from the server. Pulling down reloads page one, and
 * scrolling near the bottom appends the next page. onHeaderRefresh and onFooterRefresh each set
 * their flag and call requestGetGameRoomList, which sends request 10108 through HttpMessage.
 * handler takes the response, replaces or extends mGameList, advances mPage and, on success, calls
 * resetView to clear both flags and redraw the grid. loadingResetShow shows one of three things at
 * a time: a loading view, a retry view or the pull frame.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.WebGameAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetGameRoomListRq;
import com.pritero.showvideo.http.entity.GetGameRoomListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class WebGameFragment extends Fragment implements View.OnClickListener {
private Activity mActivity;
private PtrClassicFrameLayout mPtrFrame;
private GridViewWithHeaderAndFooter mGridView;
private WebGameAdapter mWebGameAdapter;
/**
 * Passed to WebGameAdapter by reference, so handler edits it in place and then notifies the
 * adapter instead of building a new list.
 */
private ArrayList<ChatroomRsEntity> mGameList = new ArrayList<ChatroomRsEntity>();
protected View mLoadView;
protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
private LoginEntity mLoginEntity;
/**
 * isHeaderRefresh and isFooterRefresh mark which kind of load is pending. isRequest turns false
 * once an appended page comes back empty, and the next successful header load sets it true again.
 */
protected boolean isHeaderRefresh, isFooterRefresh = false, isRequest = true;
/**
 * Page number sent with the next request. A header load resets it to 1 and each successful
 * response increments it, so after page 1 arrives it holds 2 for the next footer load.
 */
private int mPage = 1;

@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	// Loads page 1 only when the tab becomes visible with nothing in the grid, so returning to a
	// filled tab does not reload it.
	if (isVisibleToUser && mGameList.size() <= 0) {
		onHeaderRefresh();
	}
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mActivity = getActivity();
	mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
	mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
	mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);

	mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
	// The footer is added once here and afterwards only shown or hidden, unlike a per-load add and
	// remove.
	mGridView.addFooterView(mLoadView);
	mLoadView.setVisibility(View.GONE);
	mWebGameAdapter = new WebGameAdapter(mActivity, mGameList, ImageLoader.getInstance());
	mGridView.setAdapter(mWebGameAdapter);
	mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// load the next page when the end of the grid is near
			if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2
					&& (!isFooterRefresh) && (!isHeaderRefresh) && isRequest) {
				mLoadView.setVisibility(View.VISIBLE);
				onFooterRefresh();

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
			// Ignores a pull while a page append is pending, so a header result and a footer
			// result are not applied on top of each other.
			if (!isFooterRefresh) {
				onHeaderRefresh();
			}
		}

		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			return super.checkCanDoRefresh(frame, content, header);
		}

	});

	liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
	liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
	liveroom_reset_layout.setOnClickListener(this);
	// Starts in the loading state, and the pull frame stays hidden until a response with result
	// "1" arrives.
	loadingResetShow(R.id.liveroom_loading_layout);
	return view;
}

private void onFooterRefresh() {
	isFooterRefresh = true;
	requestGetGameRoomList();
}

private void onHeaderRefresh() {
	isHeaderRefresh = true;
	// Because isHeaderRefresh is set, handler replaces the list with this page rather than
	// appending to it.
	mPage = 1;
	requestGetGameRoomList();
}

private void requestGetGameRoomList() {
	GetGameRoomListRq mGetGameRoomListRq = new GetGameRoomListRq();
	if (mLoginEntity != null) {
		mGetGameRoomListRq.userid = mLoginEntity.userid;
		mGetGameRoomListRq.richeslevel = mLoginEntity.richeslevel;
		mGetGameRoomListRq.age = mLoginEntity.age;
		mGetGameRoomListRq.address = mLoginEntity.address;
		mGetGameRoomListRq.talentlevel = mLoginEntity.talentlevel;
		mGetGameRoomListRq.experiencelevel = mLoginEntity.experiencelevel;
	} else {
		mGetGameRoomListRq.userid = "-1";
		mGetGameRoomListRq.richeslevel = "-1";
		mGetGameRoomListRq.age = "-1";
		mGetGameRoomListRq.address = "-1";
		mGetGameRoomListRq.talentlevel = "-1";
		mGetGameRoomListRq.experiencelevel = "-1";
	}
	// The page goes out as its decimal string, e.g. mPage 3 becomes "3".
	mGetGameRoomListRq.page = new StringBuilder().append(mPage).toString();
	mGetGameRoomListRq.channelID = LocalInformation.getChannelId(mActivity);
	mGetGameRoomListRq.version = UpdataVersionLogic.mCurrentVersion;
	// The id 10108 is the one handler matches below, where the response is read from the message
	// data under "result".
	new HttpMessage(handler, 10108, mGetGameRoomListRq);
}

/**
 * Bound to the looper of the thread that constructs the fragment, so the list and view changes
 * below run on that thread.
 */
private Handler handler = new Handler(new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 10108:
			GetGameRoomListRs mGetGameRoomListRs = (GetGameRoomListRs) msg.getData().getParcelable("result");
			// A missing response or result "0" switches to the retry view, whose click starts a
			// fresh header load.
			if (mGetGameRoomListRs == null) {
				loadingResetShow(R.id.liveroom_reset_layout);
			} else if (mGetGameRoomListRs.result.equals("0")) {
				loadingResetShow(R.id.liveroom_reset_layout);
			} else if ("1".equals(mGetGameRoomListRs.result)) {
				loadingResetShow(R.id.gridView);
				// Advances on every success, even when the returned page is empty.
				mPage++;
				if (isHeaderRefresh) {
					isRequest = true;
					// The grid is cleared before copying, so a header load replaces the content,
					// and an empty first page leaves the grid empty.
					if (mGetGameRoomListRs.list != null && mGetGameRoomListRs.list.size() > 0) {
						mGameList.clear();
						ArrayList<ChatroomRsEntity> getAGListByTypeRsList = mGetGameRoomListRs.list;
						if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
							for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
								mGameList.add(getAGListByTypeRsList.get(i));
							}
						}
					} else {
						mGameList.clear();
					}
				} else {
					ArrayList<ChatroomRsEntity> getAGListByTypeRsList = mGetGameRoomListRs.list;
					if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
						for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
							mGameList.add(getAGListByTypeRsList.get(i));
						}
					} else {
						// An empty appended page ends scroll paging, because the scroll check
						// needs isRequest and only a later successful header load sets it again.
						isRequest = false;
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

/**
 * Runs after a result "1" response. It clears both flags so the scroll check can fire again, hides
 * the footer, closes the pull header and redraws the grid.
 */
private void resetView() {
	isHeaderRefresh = false;
	isFooterRefresh = false;

	if (mLoadView != null) {
		mLoadView.setVisibility(View.GONE);
	}
	if (mPtrFrame != null) {
		mPtrFrame.refreshComplete();
	}
	if (mWebGameAdapter != null) {
		mWebGameAdapter.notifyDataSetChanged();
	}

}

/**
 * Shows exactly one of the loading view, the retry view and the pull frame. Any value other than
 * the reset id or the grid id falls back to the loading state.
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
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.liveroom_reset_layout:
		// Retry resets paging to page 1 via a header load.
		onHeaderRefresh();
		break;

	default:
		break;
	}

}
}
