/*
 * Fragment that shows three grids of chat rooms: followed rooms, recently browsed rooms and
 * army-occupied rooms. Room data comes from MyAttentionRoomLogic. When its static list already
 * holds rooms, the sections are filled at once. Otherwise a new logic instance loads the data and
 * reports through the callbacks, which post Messages to mHandler so the set*Data methods run on
 * the handler's looper. Each section sets a flag when it is filled, and the pull-to-refresh header
 * closes only after all three have done so. loadingResetShow switches between the loading, error
 * and content panels, and a delayed status message chooses between content and error.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MyAttentionPagesAtivity;
import com.pritero.showvideo.activity.UyiOccRoomActivity;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.image.ImageLoader;
import com.pritero.showvideo.cube.image.ImageLoaderFactory;
import com.pritero.showvideo.cube.views.list.ListViewDataAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.MyAttentionRoomLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.view.GridViewForbiddenScroll;
import com.pritero.showvideo.viewholders.ChatroomRsItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 我关注的房间
public class AttentionroomFragment extends CubeFragment implements View.OnClickListener,MyAttentionRoomLogic.MyAttentionCallBack {
	
	private Activity mActivity;
	private View mRootView;
	private PtrClassicFrameLayout mPtrFrame;
	private ImageLoader mImageLoader;
	
	/**
	 * 我关注的房间
	 */
	private GridViewForbiddenScroll mMyAttentionGv;
	private TextView mMyAttentionAllTv;
	private ListViewDataAdapter<ChatroomRsEntity> mMyAttentionAdapter;
	/**
	 * Holds the full followed-room list, and that grid's adapter receives all of it.
	 */
	private ArrayList<ChatroomRsEntity> mMyAttentionList = new ArrayList<ChatroomRsEntity>();
	
	/**
	 * 最近浏览的房间
	 */
	private LinearLayout attentionroom_browse_record;
	private GridViewForbiddenScroll mBrowseRecordGv;
	private TextView mBrowseRecordAllTv;
	private ListViewDataAdapter<ChatroomRsEntity> mBrowseRecordAdapter;
	/**
	 * Keeps every browsed room, while the adapter receives at most the first four.
	 */
	private ArrayList<ChatroomRsEntity> mBrowseRecordList = new ArrayList<ChatroomRsEntity>();
	
	/**
	 * 军队占领作战室
	 */
	private LinearLayout attentionroom_army_occupy;
	private GridViewForbiddenScroll mArmyOccupyGv;
	private TextView mArmyOccupyAllTv;
	private ListViewDataAdapter<ChatroomRsEntity> mArmyOccupyAdapter;
	/**
	 * Keeps every army-occupied room, while the adapter receives at most the first four.
	 */
	private ArrayList<ChatroomRsEntity> mArmyOccupyList = new ArrayList<ChatroomRsEntity>();
	
	/**
	 * loading加载中
	 */
	protected LinearLayout liveroom_loading_layout;
	/**
	 * loading出错
	 */
	protected LinearLayout liveroom_reset_layout;
	
	/**
	 * What codes for mHandler. KEY_MSG_STATUS picks the panel to show, and the other three carry
	 * callback data in msg.obj.
	 */
	private final int KEY_MSG_STATUS = 1;
	private final int MSG_MYATTENTION_CALL_BACK = 4;
	private final int MSG_BROWSERECORD_CALL_BACK = 5;
	private final int MSG_ARMYOCCUPY_CALL_BACK = 6;
	
	/**
	 * Set only from the followed-room list, so the browse and army lists never affect whether the
	 * content or error panel appears.
	 */
	private boolean isHaveData = false;
	/**
	 * These flags are set to true as each section fills and are never set back to false. After the
	 * first full load, any single section update calls refreshComplete again.
	 */
	private boolean isMyAttentionRefrshComplete = false;
	private boolean isArmyOccupyRefrshComplete = false;
	private boolean isBrowseRecordRefrshComplete = false;
	
	/**
	 * Data loads only while the fragment is visible. This field lets onResume repeat the same
	 * check.
	 */
	private boolean mIsVisibleToUser = false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisibleToUser = isVisibleToUser;
		if (mIsVisibleToUser) {
			// Adapters are null until onCreateView runs, and the set*Data methods do nothing in
			// that case.
			if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
				setMyAttentionData(MyAttentionRoomLogic.getMyAttendChatroomMap());
				
				setBrowseRecordData(MyAttentionRoomLogic.getBrowseRecordList(true));
				
				setArmyOccupyData(MyAttentionRoomLogic.getArmyOccupyChatroomList());
			} else {
				new MyAttentionRoomLogic(mActivity, this, 1001);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mIsVisibleToUser) {
			if (MyAttentionRoomLogic.mAllChatroomRsList.size() > 0) {
				setMyAttentionData(MyAttentionRoomLogic.getMyAttendChatroomMap());
				
				setBrowseRecordData(MyAttentionRoomLogic.getBrowseRecordList(true));
				
				setArmyOccupyData(MyAttentionRoomLogic.getArmyOccupyChatroomList());
			} else {
				new MyAttentionRoomLogic(mActivity, this, 1001);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mImageLoader = ImageLoaderFactory.create(mActivity).tryToAttachToContainer(this);
		mRootView = inflater.inflate(R.layout.fragment_myattentionroom, null);
		init();
		return mRootView;
	}
	
	private void init() {
		mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		
		/**
		 * 我关注的房间
		 */
		mMyAttentionGv = (GridViewForbiddenScroll) mRootView.findViewById(R.id.attentionroom_my_attention_gridview);
		mMyAttentionAllTv = (TextView) mRootView.findViewById(R.id.attentionroom_my_attention_all_tv);
		mMyAttentionAllTv.setOnClickListener(this);
		mMyAttentionAdapter = new ListViewDataAdapter<ChatroomRsEntity>();
		mMyAttentionAdapter.setViewHolderClass(this, ChatroomRsItemHolder.class, mImageLoader);
		// The backing list is empty on first creation. If the view is rebuilt for the same
		// fragment, this refills the new adapter with the last loaded rooms.
		mMyAttentionAdapter.getDataList().addAll(mMyAttentionList);
		mMyAttentionGv.setAdapter(mMyAttentionAdapter);
		/**
		 * 最近浏览
		 */
		attentionroom_browse_record = (LinearLayout) mRootView.findViewById(R.id.attentionroom_browse_record);
		mBrowseRecordGv = (GridViewForbiddenScroll) mRootView.findViewById(R.id.attentionroom_browse_record_gridview);
		mBrowseRecordAllTv = (TextView) mRootView.findViewById(R.id.attentionroom_browse_record_all_tv);
		mBrowseRecordAllTv.setOnClickListener(this);
		mBrowseRecordAdapter = new ListViewDataAdapter<ChatroomRsEntity>();
		mBrowseRecordAdapter.setViewHolderClass(this, ChatroomRsItemHolder.class, mImageLoader);
		mBrowseRecordAdapter.getDataList().addAll(mBrowseRecordList);
		mBrowseRecordGv.setAdapter(mBrowseRecordAdapter);
		/**
		 * 军队占领作战室
		 */
		attentionroom_army_occupy = (LinearLayout) mRootView.findViewById(R.id.attentionroom_army_occupy);
		mArmyOccupyGv = (GridViewForbiddenScroll) mRootView.findViewById(R.id.attentionroom_army_occupy_gridview);
		mArmyOccupyAllTv = (TextView) mRootView.findViewById(R.id.attentionroom_army_occupy_all_tv);
		mArmyOccupyAllTv.setOnClickListener(this);
		mArmyOccupyAdapter = new ListViewDataAdapter<ChatroomRsEntity>();
		mArmyOccupyAdapter.setViewHolderClass(this, ChatroomRsItemHolder.class, mImageLoader);
		mArmyOccupyAdapter.getDataList().addAll(mArmyOccupyList);
		mArmyOccupyGv.setAdapter(mArmyOccupyAdapter);
		
		// header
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
				// A pull starts a fresh load, and the header stays open until isRefreshComplete
				// sees that all three sections are done.
				new MyAttentionRoomLogic(mActivity, AttentionroomFragment.this, 1001);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		
		liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);
		
		// Content stays hidden behind the loading panel until the first status message chooses
		// content or error.
		loadingResetShow(R.id.liveroom_loading_layout);
	}
	
	/**
	 * 我关注的房间数据
	 * @param dataMap
	 */
	private void setMyAttentionData(Map<String, Object> dataMap) {
		@SuppressWarnings("unchecked")
		ArrayList<ChatroomRsEntity> dataList = (ArrayList<ChatroomRsEntity>) dataMap.get("list");
		if (mMyAttentionAdapter != null){
			mMyAttentionList.clear();
			mMyAttentionList.addAll(dataList);
			
			if (mMyAttentionList.size() > 0) {
				isHaveData = true;
			} else {
				isHaveData = false;
			}
				mMyAttentionAdapter.getDataList().clear();
				mMyAttentionAdapter.getDataList().addAll(mMyAttentionList);//刷新调用此方法清空后重新添加数据

		
		mMyAttentionAdapter.notifyDataSetChanged();
		
		isMyAttentionRefrshComplete = true;
		isRefreshComplete(mMyAttentionAdapter);
		
		// Only this section schedules the status message. When it runs 200 ms later, it shows
		// content if there are followed rooms and the error panel otherwise, even when the other
		// two sections have rooms.
		sendHandlerMessage();
		}
	}
	
	/**
	 * 最近浏览的作战室数据
	 * @param dataList
	 */
	private void setBrowseRecordData(List<ChatroomRsEntity> dataList) {
		if (mBrowseRecordAdapter != null) {
			mBrowseRecordList.clear();
			mBrowseRecordList.addAll(dataList);
			
			
			if (mBrowseRecordList.size() > 0) {
				attentionroom_browse_record.setVisibility(View.VISIBLE);
			} else {
				attentionroom_browse_record.setVisibility(View.GONE);
			}
			mBrowseRecordAdapter.getDataList().clear();
			int roomSize = 0;
			// Caps the grid at four rooms. With 7 rooms, indices 0 to 3 are shown; with 2 rooms,
			// both are shown; with 0, the section is hidden and the adapter is empty.
			if (dataList.size() > 4) {
				roomSize = 4;
			} else {
				roomSize = dataList.size();
			}
			for (int i = 0; i < roomSize; i++) {
				mBrowseRecordAdapter.getDataList().add(mBrowseRecordList.get(i));
			}
			mBrowseRecordAdapter.notifyDataSetChanged();
			
			isBrowseRecordRefrshComplete = true;
			isRefreshComplete(mBrowseRecordAdapter);
		}
	}
	
	/**
	 * 军队占领
	 * @param dataList
	 */
	private void setArmyOccupyData(ArrayList<ChatroomRsEntity> dataList) {
		if (mArmyOccupyAdapter != null) {
			mArmyOccupyList.clear();
			mArmyOccupyList.addAll(dataList);
			
			if (mArmyOccupyList.size() > 0) {
				attentionroom_army_occupy.setVisibility(View.VISIBLE);
			} else {
				attentionroom_army_occupy.setVisibility(View.GONE);
			}
			int roomSize = 0;
			
			// Same four-room cap as the browse section, applied before the adapter is cleared and
			// refilled.
			if (dataList.size() > 4) {
				roomSize = 4;
			} else {
				roomSize = dataList.size();
			}
			mArmyOccupyAdapter.getDataList().clear();
			for (int i = 0; i < roomSize; i++) {
				mArmyOccupyAdapter.getDataList().add(mArmyOccupyList.get(i));
			}
			
			mArmyOccupyAdapter.notifyDataSetChanged();
			
			isArmyOccupyRefrshComplete = true;
			isRefreshComplete(mArmyOccupyAdapter);
		}
	}
	
	private void isRefreshComplete(ListViewDataAdapter adapter) {
		// Arrival order does not matter: whichever section reports last triggers refreshComplete.
		if (isArmyOccupyRefrshComplete && isBrowseRecordRefrshComplete && isMyAttentionRefrshComplete) {
			mPtrFrame.refreshComplete();
		}
	}
	
	 /**
	  * Handler(Callback) binds to the looper of the thread that creates the fragment. The logic
	  * callbacks therefore reach the views on that thread, whichever thread they are called from.
	  */
	 @SuppressLint("HandlerLeak") Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case KEY_MSG_STATUS:
				if (isHaveData) {
					// R.id.gridView stands for the content panel, which is the pull-to-refresh
					// frame holding the three grids.
					loadingResetShow(R.id.gridView);
				} else {
					loadingResetShow(R.id.liveroom_reset_layout);
				}
				break;
			
			case MSG_MYATTENTION_CALL_BACK:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// A null payload is skipped, so the section keeps its previous data and its
				// refresh flag stays unchanged.
				if (map != null) {
					setMyAttentionData(map);
				}
				
				break;
			case MSG_BROWSERECORD_CALL_BACK:
				@SuppressWarnings("unchecked")
				ArrayList<ChatroomRsEntity> browseList = (ArrayList<ChatroomRsEntity>) msg.obj;
				if (browseList != null) {
					setBrowseRecordData(browseList);
				}
				break;
			case MSG_ARMYOCCUPY_CALL_BACK:
				@SuppressWarnings("unchecked")
				ArrayList<ChatroomRsEntity> armyList = (ArrayList<ChatroomRsEntity>) msg.obj;
				if (armyList != null) {
					setArmyOccupyData(armyList);
				}
				break;
			}
			return false;
		}
	});
	 
	private void sendHandlerMessage() {
		// The 200 ms delay lets the adapter changes made just before the panel switch settle
		// first.
		Message msg = new Message();
		msg.what = KEY_MSG_STATUS;
		mHandler.sendMessageDelayed(msg, 200);
	}
	
	private void loadingResetShow(int value) {
		// Leaves exactly one of the loading, error and content panels visible. Any unknown id
		// falls back to the loading panel.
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
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.attentionroom_my_attention_all_tv:
			// 我的关注 全部
			intent.setClass(mActivity, MyAttentionPagesAtivity.class);
			// page_type tells MyAttentionPagesAtivity which list to open: 1001 for followed rooms,
			// 1002 for recent browsing.
			intent.putExtra("page_type", 1001);
			mActivity.startActivity(intent);
			break;
		case R.id.attentionroom_browse_record_all_tv:
			// 最近浏览 全部
			intent.setClass(mActivity, MyAttentionPagesAtivity.class);
			intent.putExtra("page_type", 1002);
			mActivity.startActivity(intent);
			break;
		case R.id.attentionroom_army_occupy_all_tv:
			// 军队占领 全部
			LoginEntity entity = DB_CommonData.getLoginInfo(mActivity);
			// With no stored login or an empty groupid, the tap does nothing.
			if (entity == null || TextUtils.isEmpty(entity.groupid)) {
				return;
			}
			Intent intent1 = new Intent(mActivity, UyiOccRoomActivity.class);
			intent1.putExtra("groupid", entity.groupid);
			startActivity(intent1);
			break;
		case R.id.liveroom_reset_layout:
			// Shows the loading panel again before reloading, so a failed load can be retried from
			// the error panel.
			loadingResetShow(R.id.liveroom_loading_layout);
			new MyAttentionRoomLogic(mActivity, this, 1001);
			break;

		default:
			break;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void myAttentionCallBack(Map<String, Object> map) {
		// Each callback only wraps its data in a message, and all view changes happen later in
		// mHandler.
		Message msg = new Message();
		msg.what = MSG_MYATTENTION_CALL_BACK;

		msg.obj = map;
		
		mHandler.sendMessage(msg);
	}

	@Override
	public void armyOccupyCallBack(ArrayList<ChatroomRsEntity> list) {
		Message msg = new Message();
		msg.what = MSG_ARMYOCCUPY_CALL_BACK;
		
		msg.obj = list;
		
		mHandler.sendMessage(msg);
	}

	@Override
	public void myAttentionAllCallBack(ArrayList<ChatroomRsEntity> list) {
		
	}

	@Override
	public void browseRecordCallBack(List<ChatroomRsEntity> list) {
		Message msg = new Message();
		msg.what = MSG_BROWSERECORD_CALL_BACK;
		
		msg.obj = list;
		
		mHandler.sendMessage(msg);
	}
}
