/*
 * Shows the signed-in user's list of pretty codes in a single-column grid inside a pull-to-refresh
 * frame, with a back button in an inflated top bar. Loading starts in onCreate through init, which
 * builds the top bar and then the list area before sending the first request. Each request,
 * whether from startup, a pull or a tap on the reload layout, posts its reply to mUIHandler under
 * message code 10098. The handler fills mPrettyCodeList, the same list object given to the
 * adapter, and loadingResetShow keeps exactly one of the loading layout, the reload layout and the
 * refresh frame visible.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.MyPrettyCodeAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRq;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRs;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

//我的美号
public class UyiMyPrettyCodeActivity extends MyAcitvity {

    private TextView titleTextView, top_ranking_textview;

    private Button leftBtn;// 返回

    private View mTopView = null;

    private GridViewWithHeaderAndFooter mGridView;

    private PtrClassicFrameLayout mPtrFrame;

    private ArrayList<GetPrettyCodeListRsEntity> mPrettyCodeList = new ArrayList<GetPrettyCodeListRsEntity>();

    private MyPrettyCodeAdapter mMyPrettyCodeAdapter;

    protected View mLoadView = null;

    protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;

    private LinearLayout root_layout;

    private LoginEntity mLoginEntity;

    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_grid_view_with_header_and_footer);
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        mMyDialog = MyDialog.getInstance();
        // A missing login or an empty userid only shows an error toast; init still runs, so the
        // screen is built and the request goes out with a fallback userid.
        if ((mLoginEntity == null) || ((mLoginEntity != null) && TextUtils.isEmpty(mLoginEntity.userid))) {
            mMyDialog.getToast(getApplicationContext(), getString(R.string.error_res_exception));
        }
        init();
    }

    public void init() {
        topInit();
        centerInit();
    }

    private void topInit() {
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        // The top bar is inserted at index 0 of root_layout so it sits above the list; it must be
        // attached before the findViewById calls below, which look up its children through the
        // activity's view tree.
        mTopView = LayoutInflater.from(UyiMyPrettyCodeActivity.this).inflate(R.layout.top, null);
        root_layout.addView(mTopView, 0);

        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.userinfo_res_mybeautifulid));

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        // Clicks on this button and on the reload layout both go to onClick in this activity.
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
        mGridView.setNumColumns(1);

        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
        mGridView.addFooterView(mLoadView);
        // The footer is attached to the grid but starts hidden.
        mLoadView.setVisibility(View.GONE);

        // With no login, the adapter gets an empty string as the userid, while the request falls
        // back to "-1".
        mMyPrettyCodeAdapter = new MyPrettyCodeAdapter(this, (mLoginEntity != null) ? mLoginEntity.userid : "", mPrettyCodeList);
        mGridView.setAdapter(mMyPrettyCodeAdapter);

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
                // A pull sends the same request as startup; the header stays open until the
                // handler calls refreshComplete.
                requestGetPrettyCodeList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(this);
        // The loading layout is shown before the first request so the frame stays hidden until a
        // reply with data arrives.
        loadingResetShow(R.id.liveroom_loading_layout);

        requestGetPrettyCodeList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.liveroom_reset_layout:
                // Retrying switches back to the loading layout first, so the reload prompt does
                // not stay visible while the request is running.
                loadingResetShow(R.id.liveroom_loading_layout);
                requestGetPrettyCodeList();
                break;
        }
    }

    /**
     * 获取我的美号请求
     */
    private void requestGetPrettyCodeList() {

        GetPrettyCodeListRq mGetPrettyCodeListRq = new GetPrettyCodeListRq();
        if ((mLoginEntity != null) && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetPrettyCodeListRq.userid = mLoginEntity.userid;
        } else {
            // "-1" is sent when there is no usable userid.
            mGetPrettyCodeListRq.userid = "-1";
        }
        mGetPrettyCodeListRq.channelID = LocalInformation.getChannelId(this);
        mGetPrettyCodeListRq.version = UpdataVersionLogic.mCurrentVersion;
        
        // The message code 10098 must match the case in mUIHandler, which reads the reply from the
        // "result" parcelable.
        new HttpMessage(mUIHandler, 10098, mGetPrettyCodeListRq);
    }

    private Handler mUIHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10098:
                    GetPrettyCodeListRs mGetPrettyCodeListRs = (GetPrettyCodeListRs) msg.getData().getParcelable("result");

                    // A null reply, a result of "0" and a "1" reply with a null or empty list all
                    // switch to the reload layout; any other result string leaves the current
                    // visibility unchanged.
                    if (mGetPrettyCodeListRs == null) {
                        // 网络请求失败，显示重新加载的提示界面。
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("0".equals(mGetPrettyCodeListRs.result)) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetPrettyCodeListRs.result)) {
                        ArrayList<GetPrettyCodeListRsEntity> list = mGetPrettyCodeListRs.list;
                        if ((list != null) && (list.size() > 0)) {
                            // Removing the list from itself clears it; the same object is cleared
                            // and refilled rather than the field being replaced, because the
                            // adapter was built with this object.
                            mPrettyCodeList.removeAll(mPrettyCodeList);
                            mPrettyCodeList.addAll(list);
                            if (mMyPrettyCodeAdapter != null) {
                                mMyPrettyCodeAdapter.notifyDataSetChanged();
                            }
                            //网络请求成功，显示主要内容。
                            loadingResetShow(R.id.gridView);
                        } else {
                            loadingResetShow(R.id.liveroom_reset_layout);
                        }
                    }
                    // refreshComplete runs after every reply, successful or not, so a
                    // pull-to-refresh header closes even when loading fails.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * 控制加载，重新加载界面的显示
     * 
     * @param what
     *            要显示的界面的id：loading界面、重新加载提示界面或列表。
     */
    private void loadingResetShow(int what) {
        // The three views are made mutually exclusive: each case sets exactly one visible and two
        // GONE.
        switch (what) {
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
            // R.id.gridView acts only as a selector here; this case shows mPtrFrame, the frame
            // that holds the grid.
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.VISIBLE);
                break;
            default:
                // Any unrecognised id falls back to the same state as the loading case.
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
        }
    }

}
