/*
 * Shows a paged server list of group members and lets the user pick one and send a request that
 * assigns this screen's position to them. onCreate reads the position entry from the intent
 * extras; without it the screen finishes before any view is set up. Otherwise it builds the views
 * and loads page 1, after which a pull-down reloads from page 1 and scrolling near the bottom
 * appends the next page. Both requests report back through mHandler, which updates the shared
 * mMemberlist, mPage and refresh flags. The right button sends the change for the adapter's
 * selected row, and its reply always closes the screen.
 */
package com.pritero.showvideo.activity;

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
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.AGCommissionAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 军团职位委任页面
 * 
 */
public class UyiAGCommissionActivity extends MyAcitvity {
	/** 成员变量 */
	private TextView left_textview;
	private TextView center_textview;
	private TextView right_textview;
	private PtrClassicFrameLayout mPtrFrame;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private ListView mListView;
	private View mLoadView;// 上拉加载时显示的视图
	private AGCommissionAdapter mAdapter;
	private NewAGMemberListRsEntity mAGMemberListRsEntity;
	/**
	 * The adapter gets this same list object, so the handler only changes its contents and then
	 * calls notifyDataSetChanged instead of giving the adapter a new list.
	 */
	public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();
	private LoginEntity mLoginEntity;

	/** 自定义类和对象 */
	private MyDialog mMyDialog;

	/** 全局参数和变量 */
	private int mPage = 1;// 当前页码
	/**
	 * Each flag is set before its request and both are cleared when any 10062 reply arrives, which
	 * keeps a second load from starting while one is pending. isRequest goes false when an
	 * appended page comes back empty and is set true again only by a header refresh.
	 */
	private boolean isHeaderRefresh;// 是否是下拉刷新
	private boolean isFooterRefresh = false;// 是否是上拉加载
	private boolean isRequest = true;// 是否还可以请求更多数据

	/**
	 * Both values go to PauseOnScrollListener, which here keeps loading images during normal
	 * scrolling and pauses them during a fling.
	 */
	private boolean pauseOnScroll = false;// 判断是否在滚动的时候暂停加载图片
	private boolean pauseOnFling = true;// 在快速滚动的时候暂停加载图片

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(UyiAGCommissionActivity.this);
		getCommissionInfo();
		// getCommissionInfo has already shown a toast and called finish; returning here skips init
		// and the request, which read positonname and agid from the null entity.
		if (mAGMemberListRsEntity == null) {
			return;
		}
		init();
		// Neither refresh flag is set for this first load, so the handler takes the append branch,
		// which fills the still empty list.
		requestAGHumanChangeList(mPage);
	}

	/** 初始化 */
	public void init() {
		topInit();
		centerInit();
	}

	/** 初始化顶部布局 */
	private void topInit() {
		left_textview = (TextView) findViewById(R.id.left_textview);
		left_textview.setOnClickListener(this);
		center_textview = (TextView) findViewById(R.id.center_textview);
		center_textview.setText(getString(R.string.armygroup_res_commission) + mAGMemberListRsEntity.positonname);
		right_textview = (TextView) findViewById(R.id.right_textview);
		right_textview.setOnClickListener(this);
	}

	/** 初始化中间布局 */
	private void centerInit() {
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts when the finger is released past the
		// threshold, not while pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull started during a footer load is ignored; the footer reply still calls
				// refreshComplete, which closes the header.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter and removed right after so that the ListView wraps
		// its adapter; older Android versions reject addFooterView once an unwrapped adapter is
		// set, and onScroll adds the footer later.
		mListView.addFooterView(mLoadView);
		mAdapter = new AGCommissionAdapter(UyiAGCommissionActivity.this, mMemberlist, mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mLoadView);
		mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads when fewer than two rows remain below the visible ones, for example 20
				// rows, first visible 15 and 4 visible gives 20 - 19 = 1. onScroll fires many
				// times, so the flags stop repeated requests.
				if (totalItemCount > 2 && totalItemCount - (firstVisibleItem + visibleItemCount) < 2 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
					mListView.addFooterView(mLoadView);
					onFooterRefresh();
				}
			}
		}));
		mListView.setCacheColorHint(android.graphics.Color.WHITE);
		mListView.setDivider(null);
	}

	/** 下拉刷新，获取最新数据 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// The handler raises mPage after a successful reply, so page 1 here leaves mPage at 2 for
		// the next footer load.
		mPage = 1;
		requestAGHumanChangeList(mPage);
	}

	/** 上拉加载 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		// mPage already holds the next page because each successful reply raised it.
		requestAGHumanChangeList(mPage);
	}

	/** 请求军团委任成员列表 */
	public void requestAGHumanChangeList(int page) {
		NewAGMemberListRq mAGMemberListRq = new NewAGMemberListRq();
		// Without a logged-in user id the three identity fields are sent as "-1".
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
			mAGMemberListRq.mypositon = mLoginEntity.mypositon;
		}
		mAGMemberListRq.agid = mAGMemberListRsEntity.agid;
		mAGMemberListRq.type = "4";
		mAGMemberListRq.page = page + "";
		mAGMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGMemberListRq.channelID = LocalInformation.getChannelId(this);
		// The reply comes back to mHandler under the same code 10062, with the parsed response in
		// the "result" bundle entry.
		new HttpMessage(mHandler, 10062, mAGMemberListRq);
	}

	/** 把军团职位委任给选中的成员 */
	private void requestAGHumanChange() {
		// Message 1 makes the handler show the loading layout while the change is pending.
		mHandler.sendEmptyMessage(1);
		AGHumanChangeRq mAGHumanChangeRq = new AGHumanChangeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGHumanChangeRq.userid = mLoginEntity.userid;
		} else {
			mAGHumanChangeRq.userid = "-1";
		}
		mAGHumanChangeRq.agid = mAGMemberListRsEntity.agid;
		// onClick calls this only when getSelectPosition() is 0 or more; that position indexes
		// mMemberlist, the list the adapter shows.
		mAGHumanChangeRq.offuserid = mMemberlist.get(mAdapter.getSelectPosition()).userid;
		if (mLoginEntity != null) {
			mAGHumanChangeRq.groupid = mLoginEntity.groupid;
		}
		mAGHumanChangeRq.type = "1";
		mAGHumanChangeRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGHumanChangeRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10053, mAGHumanChangeRq);
	}

	/** 获取成员信息 */
	private void getCommissionInfo() {
		Bundle mBundle = this.getIntent().getExtras();
		if(mBundle != null) {
			// The entry under "commissioninfo" supplies the agid sent with both requests and the
			// position name shown in the title.
			mAGMemberListRsEntity = (NewAGMemberListRsEntity) mBundle.get("commissioninfo");
		}
		if (mAGMemberListRsEntity == null) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			this.finish();
		}
	}

	/** 添加点击事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_textview:
			this.finish();
			break;
		case R.id.right_textview:
			if (mAdapter != null) {
				// A negative position means no member is selected, so a toast is shown instead of
				// a request.
				if (mAdapter.getSelectPosition() >= 0) {
					requestAGHumanChange();
				} else {
					mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.armygroup_res_notcommission));
				}
			}
		default:
			break;
		}
	}

	// 用户接受异步线程发送的消息，用于处理获取数据后的显示
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 显示加载中
				loading_layout.setVisibility(View.VISIBLE);
				break;
			case 10053:// 委任军团职位
				Bundle mAGHumanChangeBundle = msg.getData();
				AGHumanChangeRs mAGHumanChangeRs = mAGHumanChangeBundle.getParcelable("result");
				if (mAGHumanChangeRs == null) {
					mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else {
					// "0" shows the server's msg; "1" sets result code 101 and the success toast
					// only when key is present.
					if ("0".equals(mAGHumanChangeRs.result)) {// 委任失败
						mMyDialog.getToast(UyiAGCommissionActivity.this, mAGHumanChangeRs.msg);
					} else if ("1".equals(mAGHumanChangeRs.result)) {// 委任成功
						if (mAGHumanChangeRs.key != null) {
							setResult(101);
							mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.armygroup_res_commission) + getString(R.string.armygroup_res_success));
						}
					}
				}
				// On every outcome, including a null reply, the dialog is closed and the screen
				// finishes.
				mMyDialog.closeProgressDialog(null);
				finish();
				break;
			case 10062:// 获取军团委任成员列表
				Bundle bundle = msg.getData();
				NewAGMemberListRs mAGMemberListRs = bundle.getParcelable("result");
				if (mAGMemberListRs == null) {
					nodatashow(false);
					mMyDialog.closeProgressDialog(null);
				} else {
					if ("0".equals(mAGMemberListRs.result)) {
						nodatashow(false);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(mAGMemberListRs.result)) {
						nodatashow(true);
						// mPage rises on every "1" reply, even when an appended page is empty;
						// after page 1 loads it is 2, and a footer load of page 2 makes it 3.
						mPage++;
						if (isHeaderRefresh) {
							isRequest = true;
							if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
								mMemberlist.clear();
								mMemberlist.addAll(mAGMemberListRs.memberlist);
							} else {
								// An empty reply to a header refresh empties the list and switches
								// to the no-data view.
								mMemberlist.clear();
								nodatashow(false);
							}
						} else {
							if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
								mMemberlist.addAll(mAGMemberListRs.memberlist);
							} else {
								// An empty appended page means there is nothing more to fetch, so
								// footer loads stop.
								isRequest = false;
							}
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				// These steps run for failures and null replies too, so a later pull or scroll can
				// request again.
				isHeaderRefresh = false;
				isFooterRefresh = false;
				// The footer is removed only when it was added, since the first load and header
				// refreshes never add it.
				if (mLoadView != null && mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mLoadView);
				}
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				break;
			}
			// Returning false lets Handler.handleMessage run after this callback; its default
			// version does nothing.
			return false;
		}
	});

	/** 是否显示没有数据的视图 */
	private void nodatashow(boolean isdata) {
		// Both branches hide the loading layout, so any reply that reaches this method ends the
		// loading state.
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);
	}
}
