/*
 * Shows the newest lottery entries as a one-column paged list with pull-down refresh and load-more
 * when scrolled near the bottom. Becoming visible with an empty list, pulling down or tapping
 * retry starts a page-1 request; scrolling near the end starts a next-page request. Both go
 * through requestNewLotteryList, and mHandler receives the reply, fills the shared list the
 * adapter shows, advances mPage and calls resetView so the next request can start. The in-flight
 * flags allow only one request at a time.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.LastLotteryListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetNewLotteryListRq;
import com.pritero.showvideo.http.entity.GetNewLotteryListRs;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiNewLotteryListFragment extends Fragment implements View.OnClickListener
{

	private Activity mActivity;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private LastLotteryListAdapter mLastLotteryListAdapter;
	/**
	 * The list handed to the adapter; it is only cleared and appended to, never reassigned, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<LastlotteryListRsEntity> mLastlotteryListRsList = new ArrayList<LastlotteryListRsEntity>();
	private LoginEntity mLoginEntity;

	/**
	 * @category 刷新
	 */
	protected boolean isHeaderRefresh, isFooterRefresh = false;
	/**
	 * @category 正在加载
	 */
	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
	/**
	 * @category 底部
	 */
	protected View mLoadView;
	/**
	 * @category 是否还有更多
	 */
	protected boolean isRequest = true;

	/**
	 * Page to request next: 1 after a header refresh, one more after each "1" reply. For example,
	 * page 1 succeeds, mPage becomes 2, and the next scroll load asks for page 2.
	 */
	private int mPage = 1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			// Defers the first load until the page is shown, and skips it when rows are already
			// present.
			if (mLastlotteryListRsList.size() <= 0)
			{
				onHeaderRefresh();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);

		// No spacing, padding or extra columns, so the grid lays rows out like a list.
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);

		// The footer row becomes visible only while a next-page request is pending.
		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		mLastLotteryListAdapter = new LastLotteryListAdapter(mActivity, mLastlotteryListRsList);

		mGridView.setAdapter(mLastLotteryListAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			/**
			 * 滚动到距离底部不足2条时加载更多数据
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Requests the next page when fewer than 2 rows remain past the visible window:
				// total 30, first visible 25, 4 visible gives 30 - 29 = 1 < 2. With 2 or fewer
				// items nothing loads.
				if (totalItemCount > 2)
				{
					if (totalItemCount - (firstVisibleItem + visibleItemCount) < 2)
					{
						if (isFooterRefresh == false && isHeaderRefresh == false)
						{
							if (isRequest)
							{
								mLoadView.setVisibility(View.VISIBLE);

								onFooterRefresh();
							}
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
		mPtrFrame.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{

				// While a next-page request is pending a pull-down starts nothing; the header
				// stays open until resetView calls refreshComplete after that reply.
				if (isFooterRefresh == false)
				{
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);

		// The loading layout covers the list until the first reply arrives.
		loadingResetShow(R.id.liveroom_loading_layout);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Login info is read once here, and each request builds its userid from this snapshot.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * 加载更多数据
	 */
	private void onFooterRefresh()
	{
		isFooterRefresh = true;

		requestNewLotteryList();
	}

	/**
	 * 刷新数据
	 */
	private void onHeaderRefresh()
	{
		isHeaderRefresh = true;
		mPage = 1;

		requestNewLotteryList();
	}

	/**
	 * 请求新的抽奖
	 */
	private void requestNewLotteryList()
	{
		GetNewLotteryListRq mGetNewLotteryListRq = new GetNewLotteryListRq();
		// Missing login info or an empty user id still sends a request, with userid "-1".
		if (mLoginEntity != null && (!TextUtils.isEmpty(mLoginEntity.userid)))
		{
			mGetNewLotteryListRq.userid = mLoginEntity.userid;
		} else
		{
			mGetNewLotteryListRq.userid = "-1";
		}

		// The page number goes out as a decimal string, e.g. 2 becomes "2".
		mGetNewLotteryListRq.page = mPage + "";
		mGetNewLotteryListRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetNewLotteryListRq.version = UpdataVersionLogic.mCurrentVersion;

		// The reply comes back to mHandler as message 10100 with the result under "result"; the
		// case below depends on that code.
		new HttpMessage(mHandler, 10100, mGetNewLotteryListRq);
	}

	/**
	 * Uses the Looper of the thread that constructs the fragment; returning false lets the
	 * Handler's own empty handleMessage run afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10100:
				{
					GetNewLotteryListRs mGetNewLotteryListRs = msg.getData().getParcelable("result");

					if (mGetNewLotteryListRs == null)
					{
						loadingResetShow(R.id.liveroom_reset_layout);
					} else
					{
						// A null response or "0" shows retry; any other result besides "1" keeps
						// the layout and only ends the pending request.
						if (mGetNewLotteryListRs.result.equals("0"))
						{
							loadingResetShow(R.id.liveroom_reset_layout);

						} else if ("1".equals(mGetNewLotteryListRs.result))
						{
							// Shows the list and advances the page before the rows are applied.
							loadingResetShow(R.id.gridView);
							mPage++;

							if (isHeaderRefresh == true)
							{
								// A page-1 reply replaces all rows and re-enables load-more; an
								// empty page 1 just clears the list.
								isRequest = true;
								
								if (mGetNewLotteryListRs.list != null && mGetNewLotteryListRs.list.size() > 0)
								{
									mLastlotteryListRsList.clear();
									ArrayList<LastlotteryListRsEntity> getAGListByTypeRsList = mGetNewLotteryListRs.list;
									if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0)
									{
										for (int i = 0; i < getAGListByTypeRsList.size(); i++)
										{
											mLastlotteryListRsList.add(getAGListByTypeRsList.get(i));
										}
									}
								}
								else
								{
									mLastlotteryListRsList.clear();
								}
							} else
							{
								// A later page is appended to the end; no rows means the data is
								// exhausted.
								ArrayList<LastlotteryListRsEntity> getAGListByTypeRsList = mGetNewLotteryListRs.list;
								if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0)
								{
									for (int i = 0; i < getAGListByTypeRsList.size(); i++)
									{
										mLastlotteryListRsList.add(getAGListByTypeRsList.get(i));
									}
								}
								else
								{
									isRequest = false;
								}
							}
							
							
							// On "1": clears the pending flags, hides the footer,
							// closes the header and redraws.
							resetView();
						} else
						{
							resetView();
						}
					}

					break;
				}

				default:
					break;
			}
			return false;
		}
	});

	/**
	 * 请求完成重置
	 */
	private void resetView()
	{
		// Clearing both flags is what lets the scroll listener and pull-down start another
		// request.
		isHeaderRefresh = false;
		isFooterRefresh = false;

		if (mLoadView != null)
		{
			mLoadView.setVisibility(View.GONE);
		}

		if (mPtrFrame != null)
		{
			mPtrFrame.refreshComplete();
		}

		if (mLastLotteryListAdapter != null)
		{
			mLastLotteryListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @category 显示不同的加载状态
	 * @param value
	 *            要显示的布局id {加载中,重新加载,成功加载}
	 */
	private void loadingResetShow(int value)
	{
		// Keeps the three states exclusive: loading, retry or the list frame. R.id.gridView is
		// only a selector here, and unknown ids fall back to loading.
		switch (value)
		{
			/* 加载中 */
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				liveroom_reset_layout.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;

			/* 重新加载 **/
			case R.id.liveroom_reset_layout:
				liveroom_loading_layout.setVisibility(View.GONE);
				liveroom_reset_layout.setVisibility(View.VISIBLE);
				mPtrFrame.setVisibility(View.GONE);
				break;

			/* 成功加载 */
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
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.liveroom_reset_layout:
				// Retry reloads from page 1 and leaves the retry layout showing until the reply
				// changes it.
				onHeaderRefresh();
				break;

			default:
				break;
		}
	}
}
