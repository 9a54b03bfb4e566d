/*
 * Shows one tab of a live-room grid, filled page by page from a room-list request, with
 * pull-to-refresh at the top and automatic loading as the user nears the end of the grid. A
 * request goes out through requestChatroomList, and the reply comes back to the handler. A good
 * reply goes to the ChatroomListLogic task, which merges it into chatroomList and, on the first
 * page, mTopLists. The task then updates the adapter, and it sends message 1 so the header is
 * redrawn. The page counter and the isHeaderRefresh, isFooterRefresh and isRequest flags are
 * shared by these paths and decide whether a new request may start. onCreate must run before
 * onCreateView, because both the request and the view setup read mActivity.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.image.ImageLoaderFactory;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.list.ListViewDataAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiLatestOnlineView;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.viewholders.ChatroomRsItemHolder;

import java.util.ArrayList;

public class LiveroomBaseFragment extends CubeFragment {

    private Activity mActivity;
    private com.pritero.showvideo.cube.image.ImageLoader mImageLoader;
    private ListViewDataAdapter<ChatroomRsEntity> mAdapter;
    private LoginEntity mLoginEntity;
    private PtrClassicFrameLayout mPtrFrame;
    protected UyiLatestOnlineView mUyiLatestOnlineView;
    /**
     * Entries shown in the header view above the grid. They are replaced only when a first-page
     * reply is processed.
     */
    private ArrayList<ChatroomRsEntity> mTopLists = new ArrayList<ChatroomRsEntity>();

    /**
     * Zero-based tab position. The request type sent is this value plus one, and only position 0
     * adds the header view to the grid.
     */
    private int mFragmentPostion = 0;

    public LiveroomBaseFragment() {}

    public LiveroomBaseFragment(int postion) {
        mFragmentPostion = postion;
    }

    /**
     * Number of the next page to request. A header refresh sets it back to 1, and each non-null
     * reply adds one; for example, after the first reply it becomes 2.
     */
    protected int page = 1;
    /**
     * The two refresh flags mark a request in flight and stop the scroll listener from starting a
     * second one. isRequest turns false after a load-more page comes back empty, and only a header
     * refresh turns it true again.
     */
    protected boolean isFooterRefresh = false;
    protected boolean isHeaderRefresh;
    protected boolean isRequest = true;
    protected ArrayList<ChatroomRsEntity> chatroomList = new ArrayList<ChatroomRsEntity>();
    private GridViewWithHeaderAndFooter mGridView = null;
    protected View mLoadView = null;
    
    /**
     * Message 1 comes from ChatroomListLogic and shows or hides the header. Any other value is an
     * HTTP reply, keyed by the request type, that carries an isNetWork flag and a parcelable
     * result.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                if (mTopLists != null && mTopLists.size() > 0) {
                    mUyiLatestOnlineView.getLatestOnlineView(mTopLists, ImageLoader.getInstance());
                    mUyiLatestOnlineView.getRootView().setVisibility(View.VISIBLE);
                } else {
                    mUyiLatestOnlineView.getRootView().setVisibility(View.GONE);
                }
            } else {
                // A reply without network is handled the same way as a failed reply.
                if (msg.getData().getBoolean("isNetWork")) {
                    switch (msg.what) {
                        case 10065:
                            ChatroomRs chatroomRs = msg.getData().getParcelable("result");
                            // On failure, the reset screen appears only if nothing has been loaded
                            // yet, so rooms already shown stay visible. resetView clears the flags
                            // so that a later refresh can start.
                            if (chatroomRs == null) {
                                if (chatroomList.size() == 0 && mTopLists.size() == 0)
                                    loadingResetShow(R.id.liveroom_reset_layout);
                                resetView();
                            } else if (chatroomRs.result.equals("0")) {
                                if (chatroomList.size() == 0 && mTopLists.size() == 0)
                                    loadingResetShow(R.id.liveroom_reset_layout);
                                resetView();
                            } else if ("1".equals(chatroomRs.result)) {
                                loadingResetShow(R.id.gridView);
                                new ChatroomListLogic().execute(chatroomRs);
                            }
                            break;
                    }
                } else {
                    if (chatroomList.size() == 0 && mTopLists.size() == 0)
                        loadingResetShow(R.id.liveroom_reset_layout);
                    resetView();
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback defines.
            return false;
        }
    });

    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;

    /**
     * Builds the room-list request from the stored login profile. When nobody is logged in, every
     * profile field is sent as "-1". The type argument is passed on to HttpMessage, and the
     * handler matches it as 10065.
     */
    synchronized void requestChatroomList(int type, int page) {

        GetRoomlListByTypeRq mGetRoomlListByTypeRq = new GetRoomlListByTypeRq();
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
        // The page goes out as a decimal string, so page 3 is sent as "3".
        mGetRoomlListByTypeRq.page = page + "";
        // Tab position 0 asks for type "1", position 1 for type "2", and so on.
        mGetRoomlListByTypeRq.type = String.valueOf(mFragmentPostion + 1);

        mGetRoomlListByTypeRq.channelID = LocalInformation.getChannelId(mActivity);// 渠道
        mGetRoomlListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
        new HttpMessage(handler, type, mGetRoomlListByTypeRq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(this.mActivity);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image loader is attached to this fragment so the item holders can load pictures
        // through it.
        mImageLoader = ImageLoaderFactory.create(mActivity).tryToAttachToContainer(this);
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mUyiLatestOnlineView = UyiLatestOnlineView.getInstance(mActivity);

        // The header is added before the adapter is set, and only on the first tab. On other tabs
        // the header view's visibility is still switched but never shown.
        if (mFragmentPostion == 0) {
            mGridView.addHeaderView(mUyiLatestOnlineView.getRootView());
        }
        mGridView.addFooterView(mLoadView);
        // The footer stays hidden until the scroll listener starts a load-more.
        mLoadView.setVisibility(View.GONE);
        mAdapter = new ListViewDataAdapter<ChatroomRsEntity>();
        mAdapter.setViewHolderClass(this, ChatroomRsItemHolder.class, mImageLoader);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page when fewer than 4 items remain below the visible area
                if (totalItemCount > 4) {
                    // For example, with 20 items, first visible 12 and 6 visible, 2 remain below
                    // the view, so the next page loads. All three flags must allow it, which stops
                    // duplicate requests and stops loading after an empty page.
                    if (totalItemCount - (firstVisibleItem + visibleItemCount) < 4 && isFooterRefresh == false
                            && isHeaderRefresh == false && isRequest == true) {
                        mLoadView.setVisibility(View.VISIBLE);
                        onFooterRefresh();
                    }
                }
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the user lets go past the threshold,
        // not while pulling. The header stays open until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull made while a load-more is in flight starts no request. The header is
                // closed by resetView when that load finishes.
                if (isFooterRefresh == false)
                    onHeaderRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        // The header stays hidden until a first-page reply brings entries for it.
        mUyiLatestOnlineView.getRootView().setVisibility(View.GONE);
        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);

        // Tapping the reset screen retries from page 1.
        liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onHeaderRefresh();
            }
        });
        // The fragment opens in the loading state until the first reply arrives.
        loadingResetShow(R.id.liveroom_loading_layout);
        return view;
    }

    /**
     * Requests the current page without changing it. page moves forward only when the reply is
     * processed.
     */
    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestChatroomList(10065, page);
    }

    /**
     * Setting page back to 1 makes the reply replace the list instead of adding to it.
     */
    protected void onHeaderRefresh() {
        isHeaderRefresh = true;
        page = 1;
        requestChatroomList(10065, page);
    }

    /**
     * 控制加载、重置和列表三个页面的显示与否
     */
    private void loadingResetShow(int value) {
        // An id other than the three listed falls back to the loading state.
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

    /**
     * Merges a successful reply into the shared lists in the background, then copies the result to
     * the adapter on the main thread.
     */
    class ChatroomListLogic extends AsyncTask<ChatroomRs, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(ChatroomRs... params) {

            ChatroomRs chatroomRs = params[0];

            if (chatroomRs != null) {
                // page goes up before the check, so page == 2 means this reply was for page 1.
                page++;
                // ------------------首页专题----------
                if (page == 2) {
                    if (mTopLists != null) {
                        // Removing the list from itself empties it before it is refilled. Message
                        // 1 then shows the header, or hides it if the reply had no top entries.
                        mTopLists.removeAll(mTopLists);
                    } else {
                        mTopLists = new ArrayList<ChatroomRsEntity>();
                    }
                    if (chatroomRs.tlist != null && chatroomRs.tlist.size() > 0) {
                        mTopLists.addAll(chatroomRs.tlist);
                    }
                    handler.sendEmptyMessage(1);
                }

                // A header refresh replaces the whole list, and an empty list in the reply clears
                // it. More pages may be requested again after this.
                if (isHeaderRefresh) {
                    isRequest = true;

                    if (chatroomRs.list != null && chatroomRs.list.size() > 0) {
                        chatroomList.clear();
                        ArrayList<ChatroomRsEntity> rsList = chatroomRs.list;
                        if (rsList != null && rsList.size() > 0) {
                            for (int i = 0; i < rsList.size(); i++) {
                                chatroomList.add(rsList.get(i));
                            }
                        }
                    } else {
                        //只有推荐页不为空
                        chatroomList.clear();

                    }

                } else {
                    // A load-more adds the new rooms to the end of the list. An empty page turns
                    // off further scroll loading.
                    ArrayList<ChatroomRsEntity> temp = chatroomRs.list;
                    if (temp != null && temp.size() > 0) {
                        // 显示出来，并适配---
                        for (int i = 0; i < temp.size(); i++) {
                            chatroomList.add(temp.get(i));
                        }
                    } else {
                        isRequest = false;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The room list was changed in doInBackground, so the adapter is updated and the grid
            // told here, on the main thread.
            mAdapter.getDataList().clear();
            // The adapter keeps its own list, so it is rebuilt from chatroomList each time and not
            // shared with it.
            mAdapter.getDataList().addAll(chatroomList);
            mAdapter.notifyDataSetChanged();
            // Clears both refresh flags and closes the footer and the pull header, so the next
            // scroll or pull can start a request.
            resetView();

        }
    }

    /**
     * Safe to call before the views exist, because each view is checked for null first. The
     * handler's failure branches and the task's onPostExecute both end a request here.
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
    }

}
