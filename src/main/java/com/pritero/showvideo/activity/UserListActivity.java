/*
 * Shows a paged list of users tied to the friendid passed in the intent, with the list kind chosen
 * by the type extra, and opens a user's profile when a row is tapped. onCreate requests the first
 * page. Pulling down the PtrClassicFrameLayout reloads page 1, and scrolling near the bottom
 * requests page mPage. The scroll listener, the pull handler and the response handler share
 * isHeaderRefresh, isFooterRefresh and isRequest. These flags keep a scroll load from starting
 * while another load is marked in flight and stop loading after an empty page. handler replaces
 * the list after a pull refresh and appends otherwise, and resetView clears the in-flight flags
 * after each reply.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.MyFriendListShowAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.RequestFriendListRq;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;

public class UserListActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	
	private View mLoadView;
	private LoginEntity mLoginEntity;
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	
	/**
	 * Set while a pull-to-refresh request is in flight. In the handler it decides whether the
	 * results replace the list or extend it.
	 */
	private boolean isHeaderRefresh;
	private PtrClassicFrameLayout mPtrFrame;
	private ListView listView;
	
	private MyFriendListShowAdapter mMyFriendListShowAdapter;
	private MyDialog myDialog;
	private String friendid = "";
	private String type ="";
	private ArrayList<UserInfoRsEntity> mUserInfoList = new ArrayList<UserInfoRsEntity>();
	
	/**
	 * Next page to request. It starts at 1, is reset to 1 by a pull refresh, and is incremented
	 * after each reply whose result is "1".
	 */
	private int mPage = 1;
	/**
	 * True while a scroll-triggered load is in flight. It also makes onRefreshBegin ignore a pull
	 * made in the meantime.
	 */
	private boolean isFooterRefresh = false;
	
	/**
	 * Cleared when an appended page comes back empty, so scrolling stops asking for more. Only a
	 * successful pull refresh sets it back to true.
	 */
	private boolean isRequest = true;
	private FriendInfoService mService;
	
	/**
	 * Passed to PauseOnScrollListener, so image loading continues during a normal scroll but
	 * pauses during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);
		myDialog = MyDialog.getInstance();
		mService = new FriendInfoService();
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null) {
			friendid = mBundle.getString("friendid");
			type = mBundle.getString("type");
		}
		init();
		// mLoginEntity is read here as well, so the first request carries the logged-in myid and
		// richeslevel.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		requestFriendList2Server(mPage);
	}
	
	/**
	 * 初始化UI
	 */
	public void init(){
		topInit();
		centerInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
	}
	/**
	 * 标题栏初始化
	 */
	private void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		// A type of "1" or "0" picks one of two title strings. Any other value, including an empty
		// or missing extra, uses the third.
		if("1".equals(type)){
			titleTextView.setText(getString(R.string.userinfo_res_attention));
		}else if("0".equals(type)){
			titleTextView.setText(getString(R.string.userinfo_res_fensi));
		}else{
			titleTextView.setText(getString(R.string.userinfo_res_myfriend));
		}
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	/**
	 * 中间布局初始化
	 */
	private void centerInit(){
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mPtrFrame =  (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
				if(!isFooterRefresh)
				onHeaderRefresh();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		nodata_layout = (RelativeLayout)findViewById(R.id.nodata_layout);
		nodata_textview = (TextView)findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		listView = (ListView)findViewById(R.id.listView);
		// Adding the footer before setAdapter makes the ListView wrap the adapter, so footers can
		// be added and removed later; older platform versions reject addFooterView after
		// setAdapter. Removing the footer straight away keeps it hidden until a load starts.
		listView.addFooterView(mLoadView);
		mMyFriendListShowAdapter = new MyFriendListShowAdapter(this, mUserInfoList, mImageLoader);
		listView.setAdapter(mMyFriendListShowAdapter);
		listView.removeFooterView(mLoadView);
		//listView最下面位置观察是否需要显示更多列表
		listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// Triggers when more than two items exist and fewer than two lie below the visible
				// ones. For example, 20 items with the first visible at 12 and 7 visible leaves 1
				// below, so the next page loads. totalItemCount includes an attached footer.
				if(totalItemCount > 2 && (totalItemCount -(firstVisibleItem + visibleItemCount))  < 2){
					if(!isFooterRefresh && !isHeaderRefresh && isRequest){
						// onFooterRefresh sets isFooterRefresh before any reply arrives, so the
						// repeated onScroll calls do not queue further requests.
						listView.addFooterView(mLoadView);
						onFooterRefresh();
					}
				}
			}
		}));
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0xffffffff);
		listView.setDivider(null);
	}

	/**
	 * 下拉刷新
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Example: after pages 1 to 3 are loaded, mPage is 4. This line resets it to 1, the
		// successful reply moves it to 2, and the next scroll fetches page 2.
		mPage = 1;
		requestFriendList2Server(mPage);
	}
	
	/**
	 * 上拉加载更多
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestFriendList2Server(mPage);
	}
	
	/**
	 * 请求指定页的用户列表
	 * @param page
	 */
	private void requestFriendList2Server(int page){
		//请求好友列表
		//type = 1是关注 type = 0是粉丝
		if(!KOStringUtil.getInstance().isNull(friendid)){
			RequestFriendListRq mRequestFriendListRq = new RequestFriendListRq();
			mRequestFriendListRq.userid = friendid;
			//我的id，自己的登录id
			if(mLoginEntity != null){
				if(!TextUtils.isEmpty(mLoginEntity.userid)){
					mRequestFriendListRq.myid = mLoginEntity.userid;
				}else{
					mRequestFriendListRq.myid = "-1";
				}
				if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
					mRequestFriendListRq.richeslevel = mLoginEntity.richeslevel;
				}else{
					mRequestFriendListRq.richeslevel = "-1";
				}
			}else{
				mRequestFriendListRq.myid = "-1";
				mRequestFriendListRq.richeslevel = "-1";
			}
			mRequestFriendListRq.type = type;
			mRequestFriendListRq.page = page + "";
			mRequestFriendListRq.version = UpdataVersionLogic.mCurrentVersion;
			new HttpMessage(handler,1012,mRequestFriendListRq);
		}
	}
	
	private Handler handler = new Handler(new  Handler.Callback (){
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.getData().getBoolean("isNetWork")){
				switch (msg.what) {
				case 1012:
					UserInfoRs friend_UserInfoRs = msg.getData().getParcelable("result");
					// After a null or "0" reply, the list stays visible only for a scroll load
					// that already has items; a first load or a pull refresh shows the no-data
					// text instead. mPage and isRequest are unchanged, so the next scroll asks for
					// the same page again.
					if(friend_UserInfoRs == null){
						nodatashow(isFooterRefresh && !mUserInfoList.isEmpty());
					}else if("0".equals(friend_UserInfoRs.result)){
						nodatashow(isFooterRefresh && !mUserInfoList.isEmpty());
					}else if("1".equals(friend_UserInfoRs.result)){
						nodatashow(true);
						mPage++;
						// A pull refresh replaces the list. If the page is empty, it clears the
						// list and shows the no-data text.
						if(isHeaderRefresh){
							//下拉刷新
							//重新允许加载更多
							isRequest = true;
							if(friend_UserInfoRs.list != null && friend_UserInfoRs.list.size() > 0){
								mUserInfoList.clear();
								mUserInfoList.addAll(friend_UserInfoRs.list);
							}else{
								mUserInfoList.clear();
								nodatashow(false);
							}
						}else{
							//上拉刷新
							if(friend_UserInfoRs.list != null && friend_UserInfoRs.list.size() > 0){
								mUserInfoList.addAll(friend_UserInfoRs.list) ;
							}else{
								isRequest = false;
							}
						}
						if(mMyFriendListShowAdapter != null){
							mMyFriendListShowAdapter.notifyDataSetChanged();
						}
					}
					// Runs after every 1012 reply, successful or not, so the flags, the footer and
					// the pull header are always reset.
					resetView();
					break;
				default:
					break;
				}
			}else{
				//网络错误提示
				myDialog.getToast(UserListActivity.this, getString(R.string.error_network));
				myDialog.closeProgressDialog("CLOSE_DIALOG");
				resetView();
				// On a network error the loading view is hidden, but the list and no-data views
				// are left as they were.
				loading_layout.setVisibility(View.GONE);
			}
			return false;
		}
	});
	private void resetView(){
		isHeaderRefresh = false;
		isFooterRefresh = false;
		//移除加载更多的footer
		if(mLoadView != null && listView.getFooterViewsCount() > 0){
			listView.removeFooterView(mLoadView);
		}
		if(mPtrFrame != null){
		mPtrFrame.refreshComplete();
		}
	}
	private void nodatashow(boolean isdata){
		//请求无数据时展示
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			if("1".equals(type)){
				nodata_textview.setText(getString(R.string.error_res_noattention));
			}else if("0".equals(type)){
				nodata_textview.setText(getString(R.string.error_res_nofans));
			}else{
				nodata_textview.setText(getString(R.string.error_res_nolist));
			}
		}
		loading_layout.setVisibility(View.GONE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The size check skips a position beyond the current data, for example a tap that arrives
		// after the list was cleared.
		if(mUserInfoList != null&& mUserInfoList.size() > position){
			UserInfoRsEntity mUserInfoRsEntity = mUserInfoList.get(position);
			// Opens the tapped user's profile, passing ismeinterface false and that user's userid
			// as friendid.
			startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mUserInfoRsEntity.userid));
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	/**
	 * Reads the logged-in user's friend records from the local database for the current type,
	 * which must parse as an int. If any records are found, it replaces the list contents with
	 * converted entries and refreshes the adapter.
	 */
	class FriendListLogic extends AsyncTask<Void, Void, ArrayList<FriendInfoEntity>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<FriendInfoEntity> doInBackground(Void... params) {
			ArrayList<FriendInfoEntity> mList = null;
			if(mLoginEntity != null){
				mList = mService.getFriendInfoList(mLoginEntity.userid,Integer.parseInt(type));
			}
			return mList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<FriendInfoEntity> result) {
			super.onPostExecute(result);
			// A null or empty result leaves the current list untouched.
			if(result == null || result.size() <= 0){
				return ;
			}else{
				// Calling removeAll with the list itself empties it before the converted entries
				// are added.
				mUserInfoList.removeAll(mUserInfoList);
				for(int i = 0; i < result.size(); i++){
					mUserInfoList.add(CommonData.getInstance().userInfoRsTransform(result.get(i)));
				}
				if(mMyFriendListShowAdapter != null){
					mMyFriendListShowAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
}
