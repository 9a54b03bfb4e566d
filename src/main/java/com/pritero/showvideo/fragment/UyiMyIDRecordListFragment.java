/*
 * Shows the signed-in user's ID records as a one-column paged list with pull-down refresh and
 * automatic load-more near the bottom. A header refresh resets to page 1, and scrolling near the
 * end asks for the next page. Both send a request whose reply comes back through mHandler, which
 * replaces or appends rows in the shared list the adapter reads, advances mPage and calls
 * resetView to clear the in-flight flags. Replies touch views directly, so onCreateView must have
 * run before one arrives.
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
import com.pritero.showvideo.adapter.MyIDRecordListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRq;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRs;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiMyIDRecordListFragment extends Fragment implements View.OnClickListener
{

	private Activity mActivity;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private MyIDRecordListAdapter mMyIDRecordListAdapter;
	/**
	 * The adapter gets this list in onCreateView; it is only cleared and appended to, never
	 * reassigned, so notifyDataSetChanged is enough for the adapter to see changes.
	 */
	private ArrayList<GetMyIDRecordListRsEntity> mMyIDRecordListRsList = new ArrayList<GetMyIDRecordListRsEntity>();
	private LoginEntity mLoginEntity;

	/**
	 * @category 刷新到顶部和底部
	 */
	protected boolean isHeaderRefresh, isFooterRefresh = false;
	/**
	 * @category 页面加载显示
	 */
	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;
	protected View mLoadView;

	/**
	 * @category 是否还有数据
	 */
	protected boolean isRequest = true;

	/**
	 * @category 请求的页面
	 */
	private int mPage = 1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The first load waits until the page is visible, and runs only while the list is empty,
		// so returning to a filled page does not reload it.
		if (isVisibleToUser)
		{
			if (mMyIDRecordListRsList.size() <= 0)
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

		// One column with no spacing or padding makes the grid act as a plain vertical list.
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);

		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		mMyIDRecordListAdapter = new MyIDRecordListAdapter(mActivity, mMyIDRecordListRsList);

		mGridView.setAdapter(mMyIDRecordListAdapter);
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

				// Loads more when fewer than 2 rows are left below the visible window: with 20
				// items, 15 the first visible and 4 visible, 20 - 19 = 1 < 2, so the next page is
				// requested. Lists of 2 or fewer items never trigger it.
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

				// A pull-down during a next-page request starts no second request; the kept header
				// stays open until resetView calls refreshComplete.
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

		// Starts in the loading state, with the list frame hidden until a reply arrives.
		loadingResetShow(R.id.liveroom_loading_layout);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * @category 加载更多
	 */
	private void onFooterRefresh()
	{
		isFooterRefresh = true;

		requestMyIDRecordList();
	}

	/**
	 * @category 刷新
	 */
	private void onHeaderRefresh()
	{
		isHeaderRefresh = true;
		mPage = 1;

		requestMyIDRecordList();
	}

	/**
	 * @category 请求ID记录
	 */
	private void requestMyIDRecordList()
	{
		GetMyIDRecordListRq mGetMyIDRecordListRq = new GetMyIDRecordListRq();
		// With no stored login or user id the request still goes out, with userid "-1".
		if (mLoginEntity != null && (!TextUtils.isEmpty(mLoginEntity.userid)))
		{
			mGetMyIDRecordListRq.userid = mLoginEntity.userid;
		} else
		{
			mGetMyIDRecordListRq.userid = "-1";
		}

		mGetMyIDRecordListRq.page = mPage + "";
		mGetMyIDRecordListRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetMyIDRecordListRq.version = UpdataVersionLogic.mCurrentVersion;

		// The reply is delivered to mHandler as message 10101 with the result parcelable under
		// "result"; the case below must use the same code.
		new HttpMessage(mHandler, 10101, mGetMyIDRecordListRq);
	}

	/**
	 * The no-argument Looper form binds this handler to the thread that constructs the fragment.
	 * Returning false lets the Handler's own handleMessage run too, which by default does nothing.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10101:
				{
					GetMyIDRecordListRs mGetMyIDRecordListRs = msg.getData().getParcelable("result");

					if (mGetMyIDRecordListRs == null)
					{
						loadingResetShow(R.id.liveroom_reset_layout);
					} else
					{
						if (mGetMyIDRecordListRs.result.equals("0"))
						{
							loadingResetShow(R.id.liveroom_reset_layout);

						} else if ("1".equals(mGetMyIDRecordListRs.result))
						{
							loadingResetShow(R.id.gridView);
							mPage++;

							if (isHeaderRefresh == true)
							{
								isRequest = true;
								
								if (mGetMyIDRecordListRs.list != null && mGetMyIDRecordListRs.list.size() > 0)
								{
									mMyIDRecordListRsList.clear();
									ArrayList<GetMyIDRecordListRsEntity> getAGListByTypeRsList = mGetMyIDRecordListRs.list;
									if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0)
									{
										for (int i = 0; i < getAGListByTypeRsList.size(); i++)
										{
											mMyIDRecordListRsList.add(getAGListByTypeRsList.get(i));
										}
									}
								}
								else
								{
									mMyIDRecordListRsList.clear();
								}

								
							} else
							{
								// A later page is appended; an empty one marks the end of the
								// data.
								ArrayList<GetMyIDRecordListRsEntity> getAGListByTypeRsList = mGetMyIDRecordListRs.list;
								if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0)
								{
									for (int i = 0; i < getAGListByTypeRsList.size(); i++)
									{
										mMyIDRecordListRsList.add(getAGListByTypeRsList.get(i));
									}
								}
								else
								{
									isRequest = false;
								}
							}
							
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
	 * 重置
	 */
	private void resetView()
	{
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

		if (mMyIDRecordListAdapter != null)
		{
			mMyIDRecordListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @category 显示加载
	 * @param value
	 *            要显示的布局id {加载中,重新加载,成功加载}
	 */
	private void loadingResetShow(int value)
	{
		// Exactly one of the loading layout, the retry layout or the list frame is visible at a
		// time. R.id.gridView only selects the list state, and any other id falls back to loading.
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
				// Retry starts again from page 1; the retry layout stays up until the reply
				// switches the view.
				onHeaderRefresh();
				break;

			default:
				break;
		}
	}
}
