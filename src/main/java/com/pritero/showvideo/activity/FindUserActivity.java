/*
 * Searches for users by keyword and lists them in a one-column grid with pull-down refresh and
 * automatic paging at the bottom. A header refresh resets the page to 1 and replaces the list, and
 * a footer refresh appends the next page. Both end up in requestFindFriendInfo, which records the
 * request object in mLastRequest. The handler uses it to ignore replies to older searches. The
 * isHeaderRefresh, isFooterRefresh and isRequest flags stop overlapping loads and stop paging once
 * a page comes back empty. resetView clears the flags after every reply.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FindUserAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.FindFriendInfoRq;
import com.pritero.showvideo.http.entity.FindFriendInfoRs;
import com.pritero.showvideo.http.entity.FindFriendInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查找用户页面
 */
public class FindUserActivity extends MyAcitvity {
	private Button leftBtn, rightBtn;

	/**
	 * 快速定位
	 */
	private EditText keyword_edittext;
	private LoginEntity mLoginEntity;
	private GridViewWithHeaderAndFooter mGridView;
	private FindUserAdapter mFindUserAdapter;
	private MyDialog mMyDialog;
	/**
	 * Matches strings made only of digits, including the empty string.
	 */
	private String KEY_KEYWORD_PATTERN = "^[0-9]*$";
	private String mKeyWord;
	/** 当前页 */
	private int mPage = 1;
	private PtrClassicFrameLayout mPtrFrame;
	protected View mLoadView;
	protected boolean isHeaderRefresh, isFooterRefresh = false;
	/**
	 * Becomes false when an appended page is empty, which stops further footer loads. A header
	 * refresh that gets a reply sets it back to true.
	 */
	protected boolean isRequest = true;
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place and never replaced.
	 */
	private ArrayList<FindFriendInfoRsEntity> mFindUserList = new ArrayList<FindFriendInfoRsEntity>();
	/**
	 * Identity of the newest search request. Replies are matched to it by reference, not by
	 * content.
	 */
	private FindFriendInfoRq mLastRequest;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10103:
				// A reply to a search that a later one has replaced is dropped.
				if (msg.obj != mLastRequest) break;
				FindFriendInfoRs mFindFriendInfoRs = msg.getData().getParcelable("result");
				if (mFindFriendInfoRs == null) {
					setDataShow(true,getResources().getString(R.string.liveroom_res_serverbuzy));
					resetView();
				} else {
					// Result "0" shows the server's msg in the empty-state view.
					if (mFindFriendInfoRs.result.equals("0")) {
						setDataShow(true, mFindFriendInfoRs.msg);
						resetView();
					} else if ("1".equals(mFindFriendInfoRs.result)) {
						loadingResetShow(R.id.gridView);
						mPage = mPage + 1;
						ArrayList<FindFriendInfoRsEntity> mFindFriendInfoList;
						// A header refresh replaces the list. It only shows the no-data text when
						// the first page is empty.
						if (isHeaderRefresh) {
							isRequest = true;
							if (mFindFriendInfoRs.list.size() > 0) {
								mFindUserList.clear();
								mFindFriendInfoList = mFindFriendInfoRs.list;
								if (mFindFriendInfoList != null && mFindFriendInfoList.size() > 0) {
									for (int i = 0; i < mFindFriendInfoList.size(); i++) {
										mFindUserList.add(mFindFriendInfoList.get(i));
									}
								}
								setDataShow(false, null);
							} else {
								mFindUserList.clear();
								setDataShow(true,getResources().getString(R.string.error_nodata));
							}
						} else {
							// A footer refresh appends. An empty or null page marks the end of the
							// results.
							mFindFriendInfoList = mFindFriendInfoRs.list;
							if (mFindFriendInfoList != null && mFindFriendInfoList.size() > 0) {
								for (int i = 0; i < mFindFriendInfoList.size(); i++) {
									mFindUserList.add(mFindFriendInfoList.get(i));
								}
							} else {
								isRequest = false;
							}
							setDataShow(false, null);
						}
						resetView();
					}
				}
				break;
			case 1:// 关闭本Activity
				finish();
				break;
			// Sent when the search box is emptied. The keyword is cleared, so pull-to-refresh
			// sends nothing until new text is typed.
			case 2:// 清空关键字和查找结果
				{
					mKeyWord="";
					mFindUserList.removeAll(mFindUserList);
					mFindUserAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finduser);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	public void topInit() {
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.liveroom_search);
		rightBtn.setOnClickListener(this);
		keyword_edittext = (EditText) findViewById(R.id.keyword_edittext);
		keyword_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Search runs as the user types. Any text with a non-digit searches at once, for
				// example "ab". An all-digit text waits until it has at least five characters, so
				// "1234" does nothing and "12345" searches.
				if (TextUtils.isEmpty(s)) {// 为空
					mHandler.sendEmptyMessage(2);
				} else {
					boolean isDigital = isDigital(s);
					if (!isDigital) {
						mKeyWord=String.valueOf(s);
						onHeaderRefresh();
					} else {
						if (isDigital && s.length() >= 5) {
							mKeyWord=String.valueOf(s);
							onHeaderRefresh();
						}
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);
		// The footer shows loading at the bottom. It stays hidden until onScroll starts a footer
		// load, and resetView hides it again.
		mLoadView = this.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mFindUserAdapter = new FindUserAdapter(this, mFindUserList);
		mGridView.setAdapter(mFindUserAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * @param view
			 *            视图
			 * @param firstVisibleItem
			 *            第一个可见的Item的位置
			 * @param visibleItemCount
			 *            可见的Item数量
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page when fewer than 2 items remain below the visible ones. For
				// example, with total 10, first 5 and visible 4, the last is 9, and 10−9=1
				// triggers. It only does so when no load is running and paging has not ended.
				if (totalItemCount > 2) {
					int lastVisibleItem = firstVisibleItem + visibleItemCount;
					if (totalItemCount - lastVisibleItem < 2 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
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
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// A pull during a footer load starts no second request.
				if (!isFooterRefresh)
					onHeaderRefresh();
				// With no keyword requestFindFriendInfo sends nothing and no reply would close the
				// header, so it is closed here.
				if (TextUtils.isEmpty(mKeyWord)) {
					//隐藏头部
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}

		});
		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
		loadingResetShow(R.id.gridView);
	}

	/**
	 * The gridView case leaves the no-data text as it is. Any unknown id falls back to the loading
	 * layout.
	 */
	private void loadingResetShow(int value) {
		switch (value) {
		case R.id.liveroom_loading_layout://加载
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		case R.id.gridView://显示列表
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * True shows msg in place of the list. False shows the list and hides the loading and no-data
	 * views.
	 */
	private void setDataShow(boolean isNodata, String msg) {
		if (isNodata) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(msg);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 上拉刷新
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestFindFriendInfo();
	}

	/**
	 * 下拉刷新
	 */
	private void onHeaderRefresh() {
		// The flag is set before the request and cleared only by resetView after a reply. Until
		// then it blocks footer loads and makes the reply replace the list.
		isHeaderRefresh = true;
		mPage = 1;
		requestFindFriendInfo();
	}

	/**
	 * 请求查找用户
	 */
	private synchronized void requestFindFriendInfo() {
		// An empty keyword sends nothing and leaves the flags set. Callers must have set mKeyWord
		// beforehand.
		if(!TextUtils.isEmpty(mKeyWord)){
			FindFriendInfoRq mFindFriendInfoRq = new FindFriendInfoRq();
			// A missing login or empty field is sent as "-1" for both the user id and the riches
			// level.
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
				mFindFriendInfoRq.userid = mLoginEntity.userid;
			else
				mFindFriendInfoRq.userid = "-1";
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel))
				mFindFriendInfoRq.richeslevel = mLoginEntity.richeslevel;
			else
				mFindFriendInfoRq.richeslevel = "-1";
			mFindFriendInfoRq.page = mPage+"";
			mFindFriendInfoRq.keyword = mKeyWord;
			mFindFriendInfoRq.channelID =  LocalInformation.getChannelId(this);
			mFindFriendInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			// Recorded before sending, so any reply still pending for an older request object is
			// dropped by the handler.
			mLastRequest = mFindFriendInfoRq;
			new HttpMessage(mHandler, 10103, mFindFriendInfoRq);
		}
	}

	/**
	 * Runs after every reply to this search. It lets scrolling and pulling start new loads and
	 * redraws the list.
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
		if (mFindUserAdapter != null) {
			mFindUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 *  是否是0-9
	 */
	private boolean isDigital(CharSequence result){
		// Compiles the pattern on each call. Case folding has no effect on a digits-only pattern.
		Pattern pattern = Pattern.compile(KEY_KEYWORD_PATTERN, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(result);
		return  matcher.matches();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			// Hides the keyboard first and closes the screen 200 ms later through message 1.
			mHandler.sendEmptyMessageDelayed(1, 200);
			break;
		case R.id.rightBtn:
			// Unlike typing, the search button searches any non-empty text, including short
			// all-digit text. It shows the loading layout until the reply arrives.
			mKeyWord = keyword_edittext.getText().toString();
			if (!TextUtils.isEmpty(mKeyWord)) {
				SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
				loadingResetShow(R.id.liveroom_loading_layout);
				onHeaderRefresh();
			} else {
				mMyDialog.getToast(this,getString(R.string.system_setting_defaultfinduser));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
		// A position past the end of the list, such as the footer view, opens nothing. Otherwise
		// the chosen user's id is passed as friendid, with ismeinterface false.
		if ((position + 1) <= mFindUserList.size())
			startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mFindUserList.get(position).userid));
	}
}
