/*
 * Shows a paged list of goods from the server in a pull-to-refresh grid and opens a detail screen
 * for a tapped item. A header refresh (pull, first visible time with no rows, or a tap on the
 * retry layout) resets mPage to 1, and a scroll near the bottom starts a footer refresh for the
 * current page. Both call requestGetIDGoodsList, and mHandler receives the reply. The handler
 * either replaces or appends to mGetIDGoodsInfoList, which backs the adapter, then advances mPage
 * and clears the flags through resetView. isRequest turns off paging after an empty page until the
 * next header refresh.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.adapter.IDGoodsListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsListRq;
import com.pritero.showvideo.http.entity.GetIDGoodsListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiIDGoodsListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mActivity;

    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView;
    private IDGoodsListAdapter mIDGoodsListAdapter;
    /**
     * Rows shown by mIDGoodsListAdapter; the handler fills this same list in place.
     */
    private ArrayList<GetIDGoodsInfoEntity> mGetIDGoodsInfoList = new ArrayList<GetIDGoodsInfoEntity>();
    protected View mLoadView;
    protected boolean isFooterRefresh = false;
    /**
     * Cleared by a footer reply with no rows so the scroll listener stops asking for more pages.
     */
    protected boolean isRequest = true;

    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;
    protected boolean isHeaderRefresh;

    private LoginEntity mLoginEntity;
    /**
     * Next page to request. Example: a header refresh sends 1 and its reply sets 2; a footer load
     * then sends 2 and its reply sets 3.
     */
    private int mPage = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only the first time the tab is shown with no rows.
            if (mGetIDGoodsInfoList.size() <= 0) {
                onHeaderRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        // One-pixel gaps with a coloured grid background and no padding, so the background shows
        // between the cells.
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setBackgroundResource(R.color.ue_liveroom_reg_unfocus);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        // The footer is given its own background so it does not take on the grid colour, and it
        // stays hidden until a page load begins.
        mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        mIDGoodsListAdapter = new IDGoodsListAdapter(mActivity, mGetIDGoodsInfoList);
        mGridView.setAdapter(mIDGoodsListAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView arg0, final int arg1) {
            }

            @Override
            public void onScroll(final AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts a page load when fewer than 2 items lie below the last visible one.
                // Example: 30 items, first visible 24, 5 visible gives 30 - 29 = 1. Grids of 2 or
                // fewer items, or any load already in flight, do not trigger it.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2 && !isFooterRefresh
                        && isRequest && !isHeaderRefresh) {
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
                // A pull during a footer load does not start another request.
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
        // The loading layout covers the grid until a successful reply arrives.
        loadingResetShow(R.id.liveroom_loading_layout);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // UyiIDGoodsInfoActivity
        if (position < 0 || position >= mGetIDGoodsInfoList.size()) {
            // Any position outside the list does nothing, so get() below is never called with an
            // index out of range.
            return;
        }
        // The whole selected entity is handed to the detail screen as the "idgoodsinfo" extra.
        startActivity(new Intent(mActivity, UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo", mGetIDGoodsInfoList.get(position)));
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestGetIDGoodsList();
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestGetIDGoodsList();
    }

    public void init() {
        centerInit();
    }

    private void centerInit() {
    }

    private void requestGetIDGoodsList() {
        GetIDGoodsListRq mGetIDGoodsListRq = new GetIDGoodsListRq();
        // Without a login, or with an empty userid, the request sends "-1".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetIDGoodsListRq.userid = mLoginEntity.userid;
        } else {
            mGetIDGoodsListRq.userid = "-1";
        }
        mGetIDGoodsListRq.page = mPage + "";
        mGetIDGoodsListRq.channelID = LocalInformation.getChannelId(mActivity);
        mGetIDGoodsListRq.version = UpdataVersionLogic.mCurrentVersion;
        // The handler matches replies on 10091, the same code passed here.
        new HttpMessage(mHandler, 10091, mGetIDGoodsListRq);
    }

    /**
     * Called only after a successful reply: it ends both refresh states, hides the footer, closes
     * the pull header and redraws the grid.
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
        if (mIDGoodsListAdapter != null) {
            mIDGoodsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it handles replies on the looper of the
     * creating thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 10091:
                GetIDGoodsListRs mGetIDGoodsListRs = msg.getData().getParcelable("result");
                // No reply, or result "0", shows the retry layout. Other results leave the views
                // and flags unchanged.
                if (mGetIDGoodsListRs == null) {
                    loadingResetShow(R.id.liveroom_reset_layout);
                } else {
                    if (mGetIDGoodsListRs.result.equals("0")) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetIDGoodsListRs.result)) {
                        loadingResetShow(R.id.gridView);
                        mPage += 1;
                        // A header reply replaces all rows, clearing the grid when the list is
                        // null or empty, and turns paging back on.
                        if (isHeaderRefresh) {
                            isRequest = true;
                            if (mGetIDGoodsListRs.list != null && mGetIDGoodsListRs.list.size() > 0) {
                                mGetIDGoodsInfoList.clear();
                                ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
                                if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                    for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                        mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
                                    }
                                }
                            } else {
                                mGetIDGoodsInfoList.clear();
                            }
                        } else {
                            // A footer reply appends its rows, and a null or empty page ends
                            // paging.
                            ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
                            if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                    mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
                                }
                            } else {
                                isRequest = false;
                            }
                        }
                        resetView();
                    }
                }
                break;
            }
            // Returning false also passes the message to the Handler's own handleMessage.
            return false;
        }
    });

    /**
     * Switches between the loading layout, the retry layout and the grid's pull-to-refresh frame,
     * keeping exactly one visible. Unknown ids fall back to the loading state.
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
            // Tapping the retry layout reloads from page 1.
            onHeaderRefresh();
            break;

        default:
            break;
        }
    }
}
