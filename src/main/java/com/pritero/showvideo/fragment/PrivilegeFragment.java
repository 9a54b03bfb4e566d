/*
 * Shows a user's privileges (medals, tools, cars, pretty numbers and guards) as horizontal strips,
 * each filled from a single privilege-list request. init finds the strips and seeds the car and
 * tool strips with default views. initData or the pretty-number reload callback then calls
 * requestPrivilegeData, and the reply arrives on mHandler under what 10114. The handler shows or
 * hides each section, counts the visible ones in mItemCount and reports the count through
 * PrivilegeFragmentCallBack. Section content views are added only after initData has set mIsShow,
 * so the fragment should be shown before that call.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MyInfoPrivilegeLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiMyCarListViewLogic;
import com.pritero.showvideo.function.logic.UyiMyPrettyListViewLogic;
import com.pritero.showvideo.http.entity.GetPrivilegeListRq;
import com.pritero.showvideo.http.entity.GetPrivilegeListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.view.ChildHorizontalScrollView;

@SuppressLint("ValidFragment")
public class PrivilegeFragment extends Fragment {
	/**
	 * Fetched in onCreate, so a reply arriving before onCreate would have no dialog for its toast.
	 */
	private MyDialog mMyDialog;
	private View mRootView;
	private LoginEntity mLoginEntity;
	private RelativeLayout mDefendLayout, myinfo_medal_layout, myinfo_nice_number_layout;
	private ChildHorizontalScrollView myinfo_motoring_hlv, myinfo_nice_number_hlv, myinfo_defend_item_scrollview,myinfo_medal_hlv,myinfo_tool_hlv;
	private UyiMyPrettyListViewLogic mUyiMyPrettyListViewLogic;
	private PrivilegeFragmentCallBack mPrivilegeFragmentCallBack;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Set only by initData; while false, replies still change section visibility and the count but
	 * add no section content.
	 */
	private boolean mIsShow = false;
	/**
	 * Rebuilt by every handler message: starts at 2, then gains one each for the medal,
	 * pretty-number and guard sections, so it ranges from 2 to 5.
	 */
	private int mItemCount = 2;
	@SuppressLint("ValidFragment")
	public PrivilegeFragment(DisplayImageOptions options) {
		this.mOptions = options;
		// 获取ImageLoader 的实例
		mImageLoader = ImageLoader.getInstance();
	}

	public PrivilegeFragment() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_privilege, container, false);
		init(mRootView);
		return mRootView;
	}

	private void init(View view) {
		// Reads the login again because the stored login may have changed since onCreate.
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
		mDefendLayout = (RelativeLayout) view.findViewById(R.id.myinfo_defend_layout);
		myinfo_motoring_hlv = (ChildHorizontalScrollView) view.findViewById(R.id.myinfo_motoring_hlv);

		// Seeds the car strip with the add-car view; a later reply with cars replaces it.
		myinfo_motoring_hlv.addView(UyiMyCarListViewLogic.getInstance(getActivity(), mLoginEntity).getAddBuyCar());
		myinfo_nice_number_layout = (RelativeLayout) view.findViewById(R.id.myinfo_nice_number_layout);
		myinfo_nice_number_hlv = (ChildHorizontalScrollView) view.findViewById(R.id.myinfo_nice_number_hlv);
		myinfo_defend_item_scrollview = (ChildHorizontalScrollView) view.findViewById(R.id.myinfo_defend_item_scrollview);
		myinfo_medal_layout = (RelativeLayout) view.findViewById(R.id.myinfo_medal_layout);
		myinfo_medal_hlv = (ChildHorizontalScrollView) view.findViewById(R.id.myinfo_medal_hlv);
		myinfo_tool_hlv = (ChildHorizontalScrollView) view.findViewById(R.id.myinfo_tool_hlv);
		myinfo_tool_hlv.addView(MyInfoPrivilegeLogic.getInstance(getActivity(), mLoginEntity,mImageLoader).getExchangeView());
		
		// Touches on the root and the guard section report that the parent should stop scrolling.
		view.setOnTouchListener(canScrollListener);
		mDefendLayout.setOnTouchListener(canScrollListener);

		mUyiMyPrettyListViewLogic = UyiMyPrettyListViewLogic.getInstance(getActivity(), mLoginEntity);
		mUyiMyPrettyListViewLogic.setCallback(new UyiMyPrettyListViewLogic.MyinfoPrettyNumCallBack() {
			@Override
			public void reloadDataCallBack() {
				// A pretty-number change refetches the whole privilege list, not just that
				// section.
				requestPrivilegeData();
			}
		});
	}
	
	/**
	 * Starts the first load and enables content views; replies that arrive before this call only
	 * toggle visibility.
	 */
	public void initData(){
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
		mIsShow = true;
		requestPrivilegeData();
	}

	@SuppressWarnings("deprecation")
	public void requestPrivilegeData() {
		GetPrivilegeListRq getPrivilegeListRq = new GetPrivilegeListRq();
		getPrivilegeListRq.version = UpdataVersionLogic.mCurrentVersion;
		getPrivilegeListRq.channelID = LocalInformation.getChannelId(getActivity());
		// Without a logged-in user id the request is sent with no userid.
		if (mLoginEntity != null && mLoginEntity.userid != null) {
			getPrivilegeListRq.userid = mLoginEntity.userid;
		}
		new HttpMessage(mHandler, 10114, getPrivilegeListRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		public boolean handleMessage(android.os.Message msg) {
			// The reset makes the count hold only this reply's sections, including when the reply
			// fails.
			mItemCount = 2;
			switch (msg.what) {
			case 10114:
				GetPrivilegeListRs getPrivilegeListRs = (GetPrivilegeListRs) msg.getData().getParcelable("result");
				// A missing result hides the medal, pretty-number and guard sections; a result of
				// "0" only shows the server message and leaves every section unchanged.
				if (getPrivilegeListRs == null) {
					myinfo_medal_layout.setVisibility(View.GONE);
					myinfo_nice_number_layout.setVisibility(View.GONE);
					mDefendLayout.setVisibility(View.GONE);
				} else if ("0".equals(getPrivilegeListRs.result)) {
					mMyDialog.getToast(getActivity(), getPrivilegeListRs.msg);
				} else if ("1".equals(getPrivilegeListRs.result)) {
					if (getPrivilegeListRs.medallist != null && getPrivilegeListRs.medallist.size() > 0) {
							myinfo_medal_hlv.removeAllViews();
							myinfo_medal_layout.setVisibility(View.VISIBLE);
							mItemCount += 1;
							if (mIsShow) {
								myinfo_medal_hlv.addView(MyInfoPrivilegeLogic.getInstance(getActivity(), mLoginEntity,mImageLoader).getMyMedalView(getPrivilegeListRs.medallist));
							}
					} else {
						myinfo_medal_layout.setVisibility(View.GONE);
					}
					if (getPrivilegeListRs.proplist != null && getPrivilegeListRs.proplist.size() > 0) {
						// Clears the strip, including the exchange view added in init, before the
						// tool view is added.
						myinfo_tool_hlv.removeAllViews();
						if (mIsShow) {
							myinfo_tool_hlv.addView(MyInfoPrivilegeLogic.getInstance(getActivity(), mLoginEntity,mImageLoader).getToolView(getPrivilegeListRs.proplist));
						}
					}
					if (getPrivilegeListRs.carlist != null && getPrivilegeListRs.carlist.size() > 0) {
						// The car strip is cleared only when content will be added, so the add-car
						// view stays until the fragment is shown.
						if (myinfo_motoring_hlv != null && mIsShow) {
							myinfo_motoring_hlv.removeAllViews();
							myinfo_motoring_hlv.addView(UyiMyCarListViewLogic.getInstance(getActivity(), mLoginEntity).getMyCarView(myinfo_motoring_hlv, getPrivilegeListRs.carlist));
						}
						
					}
					if (getPrivilegeListRs.prettycodelist != null && getPrivilegeListRs.prettycodelist.size() > 0) {
						// A single pretty number neither shows its section nor raises the count;
						// it only hides the section when the code says so.
						if (getPrivilegeListRs.prettycodelist.size() == 1) {
							String prettycode = getPrivilegeListRs.prettycodelist.get(0).prettycode;
							if (!TextUtils.isEmpty(prettycode)) {
								// A limit of -1 keeps empty fields, so "x-y-0" splits to three
								// parts, the third being "0", and the section is hidden.
								String[] mPrettyCodes = prettycode.split("-", -1);
								if (mPrettyCodes.length > 2 && "0".equals(mPrettyCodes[2])) {
									myinfo_nice_number_layout.setVisibility(View.GONE);
								}
							}
						} else {
							if (myinfo_nice_number_hlv != null) {
								myinfo_nice_number_hlv.removeAllViews();
								myinfo_nice_number_layout.setVisibility(View.VISIBLE);
								mItemCount += 1;
								if (mIsShow) {
									myinfo_nice_number_hlv.addView(mUyiMyPrettyListViewLogic.getMyPrettyListView2(myinfo_nice_number_hlv, getPrivilegeListRs.prettycodelist));
								}
							}
						}
					} else {
						myinfo_nice_number_layout.setVisibility(View.GONE);
					}
					// The guard section needs both a non-empty list and its scroll view, or it is
					// hidden.
					if (getPrivilegeListRs.guardlist != null && getPrivilegeListRs.guardlist.size() > 0
							&& myinfo_defend_item_scrollview != null) {
						myinfo_defend_item_scrollview.removeAllViews();
						mDefendLayout.setVisibility(View.VISIBLE);
						mItemCount += 1;
						if (mIsShow) {
							myinfo_defend_item_scrollview.addView(MyInfoPrivilegeLogic.getInstance(getActivity(), mLoginEntity,mImageLoader).getGuardView(getPrivilegeListRs.guardlist));
						}
					} else {
						mDefendLayout.setVisibility(View.GONE);
					}
					
				}
				break;
			}
			// Reported for every message, failures included, so a failed reply reports 2.
			if (mPrivilegeFragmentCallBack != null){
				mPrivilegeFragmentCallBack.returnItemCount(mItemCount);
			}
			return false;
		}
	});
	
	/**
	 * Returns false so the touch still reaches the view; it only tells the listener that scrolling
	 * should stop.
	 */
	private View.OnTouchListener canScrollListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mPrivilegeFragmentCallBack != null){
				mPrivilegeFragmentCallBack.viewFocusChange(false);
			}
			return false;
		}
	};
	
	public void setCallBack(PrivilegeFragmentCallBack privilegeFragmentCallBack) {
		this.mPrivilegeFragmentCallBack = privilegeFragmentCallBack;
	}

	/**
	 * viewFocusChange carries whether the parent may scroll, and returnItemCount carries the
	 * section count built in the handler.
	 */
	public interface PrivilegeFragmentCallBack {
		void viewFocusChange(boolean canScroll);
		void returnItemCount(int itemCount);
	}

}
