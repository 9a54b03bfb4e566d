/*
 * Shows one type of list from the server in a pull-to-refresh grid and loads further pages as the
 * user scrolls near the bottom. A header refresh (pull, first visible time with no rows, or a tap
 * on the retry layout) sets mPage to 1, while a footer refresh asks for the current mPage; both
 * call requestGetAGListByType, and the reply comes back to handler. The handler replaces or
 * appends to mAGList, which the adapter was built with, advances mPage and clears the refresh
 * flags through resetView. isHeaderRefresh, isFooterRefresh and isRequest together decide when the
 * scroll listener may start another page load.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.adapter.HotAGAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetAGListByTypeRq;
import com.pritero.showvideo.http.entity.GetAGListByTypeRs;
import com.pritero.showvideo.http.entity.GetAGListByTypeRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiHotAGFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mActivity;

    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView;
    private HotAGAdapter mHotAGAdapter;
    /**
     * Rows shown by mHotAGAdapter; the handler changes this same list with clear and add rather
     * than assigning a new one.
     */
    private ArrayList<GetAGListByTypeRsEntity> mAGList = new ArrayList<GetAGListByTypeRsEntity>();
    protected View mLoadView;
    /**
     * True from the start of a footer load until resetView runs after a successful reply.
     */
    protected boolean isFooterRefresh = false;
    /**
     * Cleared when a footer load returns no rows, which stops further page loads; the next
     * successful header refresh sets it again.
     */
    protected boolean isRequest = true;

    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;
    /**
     * True from the start of a header load until resetView; the handler reads it to choose between
     * replacing and appending rows.
     */
    protected boolean isHeaderRefresh;

    private LoginEntity mLoginEntity;
    /**
     * Sent as the request type and compared with the type in the response; the constructor sets
     * it and onCreate reads it back from the arguments.
     */
    private String mType = "1";
    /**
     * Page number to ask for next. A header refresh sends 1 and a successful reply makes it 2, so
     * the following footer load sends 2 and leaves it at 3.
     */
    private int mPage = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when the tab becomes visible with no rows, so coming back to a filled tab
            // keeps its rows and position.
            if (mAGList.size() <= 0) {
                onHeaderRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Reads back the type that the position constructor stored, so the type survives the
        // fragment being rebuilt through the empty constructor.
        mType = getArguments().getString("type");
        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    public UyiHotAGFragment() {
    }

    /**
     * Maps tab position to type: 0 gives "1", 1 gives "2", 2 gives "4", 3 gives "3". Any other
     * position keeps "1". The type is kept in the arguments, so a fragment that the system
     * rebuilds through the empty constructor asks for the same type.
     */
    public UyiHotAGFragment(int position) {
        super();
        if (0 == position) {
            mType = "1";
        } else if (1 == position) {
            mType = "2";
        } else if (2 == position) {
            mType = "4";
        } else if (3 == position) {
            mType = "3";
        }
        Bundle args = new Bundle();
        args.putString("type", mType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer is added before setAdapter and stays hidden until the scroll listener starts
        // a page load.
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        mHotAGAdapter = new HotAGAdapter(mActivity, mAGList, ImageLoader.getInstance());
        mGridView.setAdapter(mHotAGAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView arg0, final int arg1) {
            }

            @Override
            public void onScroll(final AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 items, the first visible at 14 and 5 visible, 20 - 19 = 1 is under 2, so
                // the next page loads. Grids of 2 or fewer items never page, and the flags stop
                // this from firing again while a load is running.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2 && !isFooterRefresh
                        && !isHeaderRefresh && isRequest) {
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
                // A pull while a footer load is running starts no second request.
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
        // The grid stays hidden behind the loading layout until the first successful reply.
        loadingResetShow(R.id.liveroom_loading_layout);
        return view;
    }

    /**
     * The grid position indexes mAGList directly, and the group id of that row goes to the detail
     * screen as the "groupid" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // UyiAGInfoActivity
        startActivity(new Intent(mActivity, UyiAGInfoActivity.class).putExtra("groupid", mAGList.get(position).groupid));
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestGetAGListByType();
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestGetAGListByType();
    }

    private void requestGetAGListByType() {
        GetAGListByTypeRq mGetAGListByTypeRq = new GetAGListByTypeRq();
        // Without a login, or with an empty userid, the request carries "-1" as the user id.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetAGListByTypeRq.userid = mLoginEntity.userid;
        } else {
            mGetAGListByTypeRq.userid = "-1";
        }
        mGetAGListByTypeRq.type = mType;
        mGetAGListByTypeRq.page = mPage + "";

        mGetAGListByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
        mGetAGListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
        // 10075 is the code the handler switches on, so the two numbers have to match for the
        // reply to be handled.
        new HttpMessage(handler, 10075, mGetAGListByTypeRq);
    }

    /**
     * Runs only after a successful reply: it clears both refresh flags, hides the footer, ends the
     * pull animation and redraws the grid with the new rows.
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
        if (mHotAGAdapter != null) {
            mHotAGAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so replies run on the looper of the thread
     * that created the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 10075:
                GetAGListByTypeRs mGetAGListByTypeRs = msg.getData().getParcelable("result");
                // A missing reply or result "0" shows the retry layout. Tapping it starts a header
                // refresh.
                if (mGetAGListByTypeRs == null) {
                    loadingResetShow(R.id.liveroom_reset_layout);
                } else {
                    if (mGetAGListByTypeRs.result.equals("0")) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetAGListByTypeRs.result) && mType.equals(mGetAGListByTypeRs.type)) {
                        loadingResetShow(R.id.gridView);
                        // Advanced once per successful reply, whether it came from a header or a
                        // footer load.
                        mPage += 1;
                        // A header reply replaces all rows, and an empty list leaves the grid
                        // empty. It also re-enables paging.
                        if (isHeaderRefresh) {
                            isRequest = true;
                            if (mGetAGListByTypeRs.list.size() > 0) {
                                mAGList.clear();
                                ArrayList<GetAGListByTypeRsEntity> getAGListByTypeRsList = mGetAGListByTypeRs.list;
                                if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                    for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                        mAGList.add(getAGListByTypeRsList.get(i));
                                    }
                                }
                            } else {
                                mAGList.clear();
                            }
                        } else {
                            // A footer reply appends its rows after the existing ones, and an
                            // empty page marks the end of the list.
                            ArrayList<GetAGListByTypeRsEntity> getAGListByTypeRsList = mGetAGListByTypeRs.list;
                            if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                    mAGList.add(getAGListByTypeRsList.get(i));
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
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Shows exactly one of the three states: the loading layout, the retry layout, or the
     * pull-to-refresh frame holding the grid. R.id.gridView serves only as the key for the grid
     * state.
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

        // Any other id falls back to the loading state.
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
            // The retry layout starts a fresh header load from page 1.
            onHeaderRefresh();
            break;

        default:
            break;
        }
    }
}
