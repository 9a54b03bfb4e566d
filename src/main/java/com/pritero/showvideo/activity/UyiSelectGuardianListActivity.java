/*
 * Shows a paged list of guardians for the chat-room user passed in the launching intent, filtered
 * by a type of "1", "2" or "3" that the title dialog can change. A load starts in onHeaderRefresh
 * or onFooterRefresh, goes through selectGuardianListRq, and its reply comes back to mHandler as
 * what 10068, which merges the page into mSelectGuardianList, switches between list and no-data
 * views and clears the refresh flags. isHeaderRefresh, isFooterRefresh and isRequest are shared by
 * the pull-down handler, the scroll listener, onResume and the reply handler, so a new load starts
 * only when neither refresh is in progress. On leaving, the adapter's selected row and the current
 * type are returned as the activity result.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.SelectGuardianListAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiSelectGuardianListActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button usehelpBtn;

	private View mLoadView;
	private LoginEntity mLoginEntity;
	private SelectGuardianListAdapter mAdapter;
	private MyDialog mMyDialog;
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged sees every change;
	 * exitActivity indexes into it with the adapter's selected position.
	 */
	private ArrayList<SelectGuardianListEntity> mSelectGuardianList = new ArrayList<SelectGuardianListEntity>();
	private ChatroomRsEntity mChatroomRs;
	/**
	 * Sent with every request; onResume maps it to the bronze, silver or gold title, and the title
	 * dialog sets it to which + 1.
	 */
	private String mType = "1";

	private PtrClassicFrameLayout mPtrFrame;
	private RelativeLayout nodata_layout;
	private LinearLayout loading_layout;
	private ListView listView;
	private TextView nodata_textview;

	/**
	 * Next page to ask for: a header refresh resets it to 1, and only a reply with result "1"
	 * increments it, so after page 1 succeeds a footer load asks for page 2.
	 */
	private int mPage = 1;
	private boolean isHeaderRefresh;
	private boolean isFooterRefresh = false;
	/**
	 * Cleared by an empty later page or any failed reply; the scroll listener then stops paging
	 * until a header refresh succeeds.
	 */
	private boolean isRequest = true;

	/******************************************** 滚动 *****************************************/
	protected boolean pauseOnScroll = false;
	/**
	 * Given to the scroll listener so image loading pauses during a fling but not during a normal
	 * scroll.
	 */
	protected boolean pauseOnFling = true;

	/**
	 * What 1 shows a progress dialog; what 10068 carries the reply under the "result" key.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message mMessage) {
			switch (mMessage.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiSelectGuardianListActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiSelectGuardianListActivity.this);
				break;
			case 10068:
				// Null both when no reply was parsed and when selectGuardianListRq sent the empty
				// message itself.
				SelectGuardianListRs mSelectGuardianListRs = mMessage.getData().getParcelable("result");
				if (mSelectGuardianListRs == null) {
					// Rows already on screen stay visible; with none, the no-data view is shown.
					nodatashow(!mSelectGuardianList.isEmpty());
				} else if ("0".equals(mSelectGuardianListRs.result)) {
					nodatashow(!mSelectGuardianList.isEmpty());
					mMyDialog.getToast(UyiSelectGuardianListActivity.this, mSelectGuardianListRs.msg);
				} else if ("1".equals(mSelectGuardianListRs.result)) {
					nodatashow(true);
					// Incremented even when the page comes back empty.
					mPage++;
					// A header refresh replaces the whole list and allows paging again; a footer
					// load appends to it.
					if (isHeaderRefresh) {
						isRequest = true;
						if (mSelectGuardianListRs.list != null && mSelectGuardianListRs.list.size() > 0) {
							mSelectGuardianList.clear();
							mSelectGuardianList.addAll(mSelectGuardianListRs.list);
						} else {
							mSelectGuardianList.clear();
							nodatashow(false);
						}
					} else {
						if (mSelectGuardianListRs.list != null && mSelectGuardianListRs.list.size() > 0) {
							mSelectGuardianList.addAll(mSelectGuardianListRs.list);
						} else {
							// An empty later page marks the end of the list.
							isRequest = false;
							if (mSelectGuardianList.isEmpty()) {
								nodatashow(false);
							}
						}
					}
					if (mAdapter != null) {
						mAdapter.setPositionDefault(mSelectGuardianList);
						mAdapter.notifyDataSetChanged();
					}
				}
				if (mSelectGuardianListRs == null || !"1".equals(mSelectGuardianListRs.result)) {
					// The loaded rows stay on screen, so paging waits for the next pull-down; else
					// the scroll callback repeats the failed page, or asks for page 1 again after
					// a failed pull-down.
					isRequest = false;
				}
				isHeaderRefresh = false;
				isFooterRefresh = false;
				// The footer added by the scroll listener comes off after every reply, whether it
				// succeeded or not.
				if (mLoadView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(mLoadView);
				}
				if (mPtrFrame != null) {
					// Closes the pull-down header even when this reply came from a footer load.
					mPtrFrame.refreshComplete();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectguardianlist);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		getChatroomRs();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only warns; the first load is still attempted, and selectGuardianListRq handles a
		// missing chat-room entity.
		if (mLoginEntity == null || mChatroomRs == null) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
		}
		if ("1".equals(mType)) {
			titleTextView.setText(getString(R.string.chatroom_res_bronzeguardian));
		} else if ("2".equals(mType)) {
			titleTextView.setText(getString(R.string.chatroom_res_silverguardian));
		} else if ("3".equals(mType)) {
			titleTextView.setText(getString(R.string.chatroom_res_goldguardian));
		}
		// Loads the first page as a header refresh until one succeeds; later resumes keep the
		// loaded list.
		if (mPage == 1 && !isHeaderRefresh && !isFooterRefresh) {
			onHeaderRefresh();
		}
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_guardian));
		titleTextView.setOnClickListener(this);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		// Makes the help icon a 10dp square with a 4dp left margin, converted to pixels for this
		// screen.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DipUtils.dip2px(this, 10), DipUtils.dip2px(
				this, 10));
		mParams.leftMargin = DipUtils.dip2px(this, 4);
		usehelpBtn = (Button) findViewById(R.id.usehelpBtn);
		usehelpBtn.setLayoutParams(mParams);
		usehelpBtn.setVisibility(View.VISIBLE);
		usehelpBtn.setBackgroundResource(R.drawable.topbar_img);
	}

	private void centerInit() {
		// Inflated with no parent; the same view is added and removed as the loading footer while
		// paging.
		mLoadView = this.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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

				// A pull-down during a footer load starts nothing; the footer's reply still calls
				// refreshComplete.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}

			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);

		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter so the list wraps the adapter with footer support,
		// which later addFooterView calls depend on; it is removed at once so it only shows while
		// a page loads.
		listView.addFooterView(mLoadView);
		mAdapter = new SelectGuardianListAdapter(this, mSelectGuardianList);
		listView.setAdapter(mAdapter);
		listView.removeFooterView(mLoadView);
		listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling,
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Fires near the bottom: with 10 items, first visible 5 and 4 visible, 10
						// - 9 = 1 < 2, so the next page loads if no refresh is running and paging
						// is allowed.
						if (totalItemCount > 2
								&& ((totalItemCount - (firstVisibleItem + visibleItemCount)) < 2)
								&& !isFooterRefresh
								&& !isHeaderRefresh
								&& isRequest) {
							listView.addFooterView(mLoadView);
							onFooterRefresh();
						}
					}
				}));
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0xffffffff);

		listView.setDivider(null);

	}

	/*******************************************业务逻辑******************************************************/
	private void onHeaderRefresh() {
		// Setting the flag first stops the scroll listener from starting a footer load before the
		// reply arrives.
		isHeaderRefresh = true;
		mPage = 1;
		selectGuardianListRq(mPage);
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		selectGuardianListRq(mPage);
	}

	private void selectGuardianListRq(int page) {
		SelectGuardianListRq mSelectGuardianListRq = new SelectGuardianListRq();
		// A missing user or empty user id is sent as "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSelectGuardianListRq.userid = mLoginEntity.userid;
		} else {
			mSelectGuardianListRq.userid = "-1";
		}
		// Needs the "chatroomRs" extra; without it no request is sent and an empty result is handled.
		if (mChatroomRs == null) {
			mHandler.sendEmptyMessage(10068);
			return;
		}
		// The friend id comes from the userid of the chat-room entity.
		mSelectGuardianListRq.friendid = mChatroomRs.userid;
		// The page number is sent as a decimal string, such as "2".
		mSelectGuardianListRq.page = page + "";
		mSelectGuardianListRq.type = mType;

		mSelectGuardianListRq.version = UpdataVersionLogic.mCurrentVersion;
		mSelectGuardianListRq.channelID = LocalInformation.getChannelId(this);

		// The reply is handled by mHandler under what 10068.
		new HttpMessage(mHandler, 10068, mSelectGuardianListRq);
	}

	/**
	 * True shows the list and false shows the no-data text; both hide the loading layout.
	 */
	private void nodatashow(boolean isdata) {
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);

	}

	/**
	 * Reads the "chatroomRs" and "type" extras; a missing or empty type leaves mType at "1".
	 */
	private void getChatroomRs() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mChatroomRs = (ChatroomRsEntity) mBundle.get("chatroomRs");
			String type = (String) mBundle.get("type");
			if (!TextUtils.isEmpty(type)) {
				mType = type;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			exitActivity();
			break;
		case R.id.topTitle:
			final String[] topTitles = { getString(R.string.chatroom_res_bronzeguardian),
					getString(R.string.chatroom_res_silverguardian), getString(R.string.chatroom_res_goldguardian) };
			mMyDialog.getAlertDialogList(this, topTitles, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which runs 0 to 2 in topTitles order, so picking the third entry gives type
					// "3" and the gold title.
					mType = String.valueOf(which + 1);
					titleTextView.setText(topTitles[which]);
					loading_layout.setVisibility(View.VISIBLE);
					// The list is shown again because an earlier empty result may have hidden it.
					listView.setVisibility(View.VISIBLE);
					onHeaderRefresh();
				}
			});

			break;
		default:
			break;
		}
	}

	public void exitActivity() {
		// A negative position means no row is selected, and the activity then finishes without
		// setting a result.
		int mPosition = mAdapter.getSelectPoistion();
		if (mPosition >= 0) {
			Intent intent = new Intent();
			intent.putExtra("constellation", mSelectGuardianList.get(mPosition));
			intent.putExtra("constellationtype", mType);
			// The guardian request code is passed as the result code, with the chosen entity and
			// its type as extras.
			setResult(ConstantUtil.KEY_GUARDIAN_REQUESTCODE, intent);
			SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(leftBtn);
		}
		finish();
	}

}
