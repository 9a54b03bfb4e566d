/*
 * Drives the tabbed panel of a live room, which has an audience list, a car-position grid, a
 * contribution board and a room AG board. handleAudienceListLogic binds the views and must run
 * before any click or server reply reaches the object, because every later step touches those
 * views. A tab click sets mCurrentType through selectListType. For the three server-backed tabs,
 * the click also sends a request through HttpMessage, with this object's main-looper Handler as
 * the reply target. The Handler callback picks the reply by its what code, shows the loading or
 * no-data layouts, and redraws the contribution or AG tab only while mCurrentType still matches.
 * The car grid reads mRoomCarList, which the adapter holds by reference.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.adapter.GetRoomCarListAdapter;
import com.pritero.showvideo.adapter.UyiDevoteListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomAGListEntity;
import com.pritero.showvideo.http.entity.GetRoomAGListRq;
import com.pritero.showvideo.http.entity.GetRoomAGListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRsEntity;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Also serves as the click listener for the four tab TextViews bound in handleAudienceListLogic.
 */
public class UyiAudienceListLogic implements OnClickListener {

	// 主Activity
	private Activity mActivity = null;
	// 直播间观众列表
	private ListView mListView = null;
	/**
	 * Tracks which tab or board is active. selectListType sets "0" for the audience tab, "5" for
	 * cars, "1" for the contribution board and "3" for the AG board, and requestGetDevoteList sets
	 * "1" or "2" for the board's sub-type. Replies are dropped when this no longer matches.
	 */
	private String mCurrentType = "1";
	/**
	 * Car-position grid; the same name is shadowed by a local grid inside getDevoteListView.
	 */
	private GridView mGridView = null;
	// 当前房间信息
	private ChatroomRsEntity mChatroomRs = null;
	/**
	 * Filled from DB_CommonData. It is read again in the request methods while still null, so a
	 * login made after construction is picked up.
	 */
	private LoginEntity mLoginEntity = null;
	// 消息通知
	private Handler mHandler = null;
	// 房间竞组ITEM VIEW
	private View mRoomAGItemView = null;
	/**
	 * Stored by handleAudienceListLogic and only used by setUnLoginCallback.
	 */
	private UyiCommonCallBack mCallback = null;

	/**
	 * The same list instance is passed to GetRoomCarListAdapter, so the handler refills it in
	 * place with clear and addAll. Assigning a new list here would leave the adapter showing the
	 * old one.
	 */
	private ArrayList<GetRoomCarListRsEntity> mRoomCarList = new ArrayList<GetRoomCarListRsEntity>();
	/**
	 * Created at most once, and only when the Activity is a ChatroomActivity or
	 * ChatroomSeparateActivity; otherwise it stays null and the adapter-backed methods do nothing.
	 */
	private GetRoomCarListAdapter mAdapter = null;

	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions;
	/**
	 * URIs whose fade-in has already played in this object, so the animation runs once per image
	 * URI. It is wrapped as synchronized because image-loader callbacks read and add to it.
	 */
	private List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private TextView showaudiencelist_textview;
	private TextView devotelist_textview;
	private TextView roomaglist_textview;
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private TextView carposition_textview;

	/**
	 * Sets up image options and the reply Handler only; no view is bound until
	 * handleAudienceListLogic runs.
	 */
	public UyiAudienceListLogic(Activity at) {
		mActivity = at;
		mImageLoader = ImageLoader.getInstance();
		// 初始化异步加载图片设置
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// mLoginEntity is always null at this point, so the login row is always read here once.
		if (mLoginEntity == null) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}

		// Bound to the main looper so every reply branch can touch views directly. Each branch
		// returns false, which leaves the message unconsumed for the Handler's own handleMessage.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 结果
				switch (msg.what) {
				// Car-position reply. Unlike the other two branches it does not check
				// mCurrentType, so the grid and counter update even when another tab is showing.
				case 10072: {
					// 房间车位用户列表
					Bundle roomCarListBundle = msg.getData();
					// A null result means the request produced no parsed reply, which is shown as
					// a network error.
					final GetRoomCarListRs mGetRoomCarListRs = roomCarListBundle.getParcelable("result");
					if (mGetRoomCarListRs == null) {
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if ("0".equals(mGetRoomCarListRs.result)) {
						nodatashow(false,mActivity.getString(R.string.error_nodata));
						return false;
					} else if ("1".equals(mGetRoomCarListRs.result)) {
						// A "1" result with a null or empty list is shown as no data, and the
						// previous mRoomCarList contents stay in place.
						if (mGetRoomCarListRs.list == null || mGetRoomCarListRs.list.size() <= 0) {
							nodatashow(false,mActivity.getString(R.string.error_nodata));
							return false;
						}else {
							nodatashow(true,null);
							mRoomCarList.clear();
							mRoomCarList.addAll(mGetRoomCarListRs.list);
							// The counter gets the occupied count and the total. For example, 8
							// entries of which 3 have a non-empty userid give the arguments 3 and
							// 8.
							carposition_textview.setText(String.format(mActivity.getString(R.string.car_res_carposition), getExistUserCount(mRoomCarList),mGetRoomCarListRs.list.size()));
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				}
					break;
				// Contribution board reply; it is drawn only when its type matches mCurrentType.
				case 10088: {
					// 贡献榜
					Bundle devoteBundle = msg.getData();
					GetRoomDevoteListRs mGetRoomDevoteListRs = devoteBundle.getParcelable("result");
					if (mGetRoomDevoteListRs == null) {
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if ("0".equals(mGetRoomDevoteListRs.result)) {
						nodatashow(false,mActivity.getString(R.string.error_nodata));
						return false;
					} else if ("1".equals(mGetRoomDevoteListRs.result)) {
						// Drops stale replies. If the user switched from sub-type "1" to "2", or
						// to another tab, before this reply arrived, its type no longer matches
						// and nothing is redrawn.
						if (!TextUtils.isEmpty(mGetRoomDevoteListRs.type)
								&& mCurrentType.equals(mGetRoomDevoteListRs.type)) {
							showDevoteData(mGetRoomDevoteListRs,
									mGetRoomDevoteListRs.type);
						}
						// The loading layout is hidden for any "1" result, even when the reply was
						// dropped as stale.
						isLoadingLayout(false);
					}
					break;
				}
				// AG board reply; it is drawn only while the AG tab ("3") is active.
				case 10080: {
					// 房间竞组
					Bundle argb = msg.getData();
					GetRoomAGListRs mGetRoomAGListRs = argb.getParcelable("result");
					if (mGetRoomAGListRs == null) {
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if ("0".equals(mGetRoomAGListRs.result)) {
						nodatashow(false,mActivity.getString(R.string.error_nodata));
						return false;
					} else if ("1".equals(mGetRoomAGListRs.result)) {
						if ("3".equals(mCurrentType)) {
							showRoomAGData(mGetRoomAGListRs);
							isLoadingLayout(false);
						}
					}
				}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Each call builds a new instance, so callers never share state through it.
	 */
	public static UyiAudienceListLogic getInstance(Activity at) {
		return new UyiAudienceListLogic(at);
	}
	/**
	 * Counts the entries whose userid is non-empty; an empty list gives 0.
	 */
	private int getExistUserCount(ArrayList<GetRoomCarListRsEntity> list){
		int num =0;
		for (int i = 0; i < list.size(); i++) {
			if (!TextUtils.isEmpty(list.get(i).userid)) {
				num++;
			}
		}
		return num;
	}
	/**
	 * 初始化观众列表组件
	 * 
	 * @param chatroomRs 当前直播间信息
	 * @param callback 回调
	 */
	public void handleAudienceListLogic(ChatroomRsEntity chatroomRs,UyiCommonCallBack callback) {
		// 初始化房间信息
		mChatroomRs = chatroomRs;
		// Binds every view used later. Calling any other method before this one leaves those
		// fields null.
		mCallback = callback;
		// 观众列表切换按钮
		showaudiencelist_textview = (TextView) mActivity.findViewById(R.id.showaudiencelist_textview);
		showaudiencelist_textview.setOnClickListener(this);
		carposition_textview = (TextView) mActivity.findViewById(R.id.carposition_textview);
		// 车位数量初始为0
		carposition_textview.setText(String.format(mActivity.getString(R.string.car_res_carposition), "0","0"));
		carposition_textview.setOnClickListener(this);
		devotelist_textview = (TextView) mActivity.findViewById(R.id.devotelist_textview);
		devotelist_textview.setOnClickListener(this);
		roomaglist_textview = (TextView) mActivity.findViewById(R.id.roomaglist_textview);
		roomaglist_textview.setOnClickListener(this);

		loading_layout = (LinearLayout) mActivity.findViewById(R.id.audienceloading_layout);
		nodata_layout =  (RelativeLayout) mActivity.findViewById(R.id.audiencenodata_layout);
		nodata_textview = (TextView) mActivity.findViewById(R.id.audiencennodata_textview);
				// 贡献榜
		devotelist_scrollview = (ScrollView) mActivity.findViewById(R.id.devotelist_scrollview);
		mListView = (ListView) mActivity.findViewById(R.id.listView);
		mGridView = (GridView) mActivity.findViewById(R.id.carposition_gridview);
		// The adapter is built once, with the dialog field taken from whichever of the two known
		// Activity types hosts this logic.
		if (mAdapter == null) {
			if(mActivity instanceof ChatroomActivity){
				mAdapter = new GetRoomCarListAdapter(this,mChatroomRs,mLoginEntity,mRoomCarList,((ChatroomActivity)mActivity).myDialog);
			}else if(mActivity instanceof ChatroomSeparateActivity){
				mAdapter = new GetRoomCarListAdapter(this,mChatroomRs,mLoginEntity,mRoomCarList,((ChatroomSeparateActivity)mActivity).myDialog);
			}
		}
		mGridView.setAdapter(mAdapter);
		mGridView.setCacheColorHint(Color.WHITE);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The panel always opens on the audience tab, which sets mCurrentType to "0".
		selectListType(R.id.showaudiencelist_textview);
	}

	@Override
	public void onClick(View view) {
		// Requests are sent before selectListType, so requestGetDevoteList still sees the previous
		// mCurrentType when it decides whether to skip.
		switch (view.getId()) {
		case R.id.showaudiencelist_textview:
			selectListType(view.getId());
			break;
		case R.id.carposition_textview:
			requestGetRoomCarList();
			selectListType(view.getId());
			break;
		case R.id.devotelist_textview:
			// 获取贡献榜列表
			requestGetDevoteList("1");
			selectListType(view.getId());
			break;
		case R.id.roomaglist_textview:
			requestGetRoomAGList();
			selectListType(view.getId());
			break;
		}
	}

	/**
	 * Container for the contribution and AG boards; it is visible only while mCurrentType is "1",
	 * "2" or "3".
	 */
	private ScrollView devotelist_scrollview;
	/**
	 * Rebuilt on every contribution draw and then placed in devotelist_scrollview.
	 */
	private LinearLayout mDevoteRootLayout;

	/**
	 * Sends a contribution-board request for sub-type "1" or "2" and records it as the current
	 * type, so the 10088 reply can be matched against it.
	 */
	private void requestGetDevoteList(String type) {
		// A request for the type that is already current returns before anything is shown or sent.
		if (type != mCurrentType) {
			mCurrentType = type;
		} else {
			return;
		}
		// mCurrentType has already changed by the time a missing room id is found here, so a later
		// request for the same type is skipped.
		if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
			nodatashow(false,mActivity.getString(R.string.error_network));
			return;
		}
		isLoadingLayout(true);
		// Clears the old board at once, so only the loading layout shows until the reply is drawn.
		if (devotelist_scrollview.getChildCount() > 0) {
			devotelist_scrollview.removeAllViews();
		}
		// 贡献榜
		GetRoomDevoteListRq mGetRoomDevoteListRq = new GetRoomDevoteListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {// 已登录
			mGetRoomDevoteListRq.userid = mLoginEntity.userid;
		} else {// 未登录
			// "-1" is sent as the user id when there is no login or the userid is empty; the same
			// rule is used by the car and AG requests.
			mGetRoomDevoteListRq.userid = "-1";
		}
		mGetRoomDevoteListRq.roomid = mChatroomRs.roomid;
		mGetRoomDevoteListRq.type = type;
		mGetRoomDevoteListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetRoomDevoteListRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,
				10088,mGetRoomDevoteListRq);
	}
	/**
	 * Public so the adapter or Activity can refresh the car grid. It shows no loading layout; the
	 * reply goes to the 10072 branch.
	 */
	public void requestGetRoomCarList(){
		if (mLoginEntity == null) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
		if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
			nodatashow(false,mActivity.getString(R.string.error_network));
			return ;
		}
		// 车位列表
		GetRoomCarListRq mGetRoomCarListRq = new GetRoomCarListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {// 已登录
			mGetRoomCarListRq.userid = mLoginEntity.userid;
		} else {// 未登录
			mGetRoomCarListRq.userid = "-1";
		}
		// The car request carries the room id in its friendid field.
		mGetRoomCarListRq.friendid = mChatroomRs.roomid;
		
		mGetRoomCarListRq.version =UpdataVersionLogic.mCurrentVersion;
		mGetRoomCarListRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,
				10072, mGetRoomCarListRq);
	}

	/**
	 * 获取房间竞组贡献榜列表
	 */
	private void requestGetRoomAGList() {
		// Reloads the login row if none was found earlier, in the same way as
		// requestGetRoomCarList.
		if (mLoginEntity == null) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
		if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
			nodatashow(false,mActivity.getString(R.string.error_network));
			return;
		}
		isLoadingLayout(true);
		// Clears the scroll view only after showRoomAGData has built an AG view at least once;
		// showRoomAGData clears it again before adding the new view.
		if (mRoomAGItemView != null) {
			devotelist_scrollview.removeAllViews();
		}

		// 房间竞组贡献榜列表
		GetRoomAGListRq mGetRoomAGListRq = new GetRoomAGListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {// 已登录
			mGetRoomAGListRq.userid = mLoginEntity.userid;
		} else {// 未登录
			mGetRoomAGListRq.userid = "-1";
		}
		mGetRoomAGListRq.roomid = mChatroomRs.roomid;
		mGetRoomAGListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetRoomAGListRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,
				10080, mGetRoomAGListRq);
	}

	/**
	 * Builds three stacked sections from one layout, for today, week and month, and swaps them
	 * into the scroll view as one child.
	 */
	private void showDevoteData(GetRoomDevoteListRs mGetRoomDevoteListRs,
			String type) {
		mDevoteRootLayout = new LinearLayout(mActivity);
		mDevoteRootLayout.setOrientation(LinearLayout.VERTICAL);

		View mTodayView = LayoutInflater.from(mActivity).inflate(
				R.layout.audience_listview_devotelist, null);
		ImageView today_devotelist_imageview = (ImageView) mTodayView
				.findViewById(R.id.devotelist_imageview);
		today_devotelist_imageview.setBackgroundResource(R.drawable.devotetoday_img);
		TextView today_devotelistgift_textview = (TextView) mTodayView
				.findViewById(R.id.devotelistgift_textview);
		// Both toggles send a request only for the sub-type that is not current; the 10088 reply
		// then redraws all three sections.
		today_devotelistgift_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"1".equals(mCurrentType)) {
					requestGetDevoteList("1");
				}
			}
		});
		TextView today_devotelistballoon_textview = (TextView) mTodayView
				.findViewById(R.id.devotelistballoon_textview);
		today_devotelistballoon_textview
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!"2".equals(mCurrentType)) {
							requestGetDevoteList("2");
						}
					}
				});
		// Highlights the toggle that matches the drawn type. Any other type leaves both toggles as
		// the layout defines them.
		if ("1".equals(type)) {
			today_devotelistgift_textview
					.setBackgroundResource(R.drawable.devotegift_select);
			today_devotelistgift_textview.setTextColor(mActivity.getResources()
					.getColor(R.color.white));
			today_devotelistballoon_textview
					.setBackgroundResource(R.drawable.devoteballoon_unselect);
			today_devotelistballoon_textview.setTextColor(mActivity
					.getResources().getColor(R.color.uyi_devotegb_bg));
		} else if ("2".equals(type)) {
			today_devotelistgift_textview
					.setBackgroundResource(R.drawable.devotegift_unselect);
			today_devotelistgift_textview.setTextColor(mActivity.getResources()
					.getColor(R.color.uyi_devotegb_bg));
			today_devotelistballoon_textview
					.setBackgroundResource(R.drawable.devoteballoon_select);
			today_devotelistballoon_textview.setTextColor(mActivity
					.getResources().getColor(R.color.white));
		}
		LinearLayout today_devotelistvalut_layout = (LinearLayout) mTodayView
				.findViewById(R.id.devotelistvalut_layout);
		if (mGetRoomDevoteListRs.todaylist != null
				&& mGetRoomDevoteListRs.todaylist.size() > 0) {
			getDevoteListView(today_devotelistvalut_layout,
					mGetRoomDevoteListRs.todaylist);
		} else {
			getDevoteListView(today_devotelistvalut_layout, null);
		}

		mDevoteRootLayout.addView(mTodayView);

		View mWeekView = LayoutInflater.from(mActivity).inflate(
				R.layout.audience_listview_devotelist, null);
		LinearLayout week_devotetype_layout = (LinearLayout) mWeekView
				.findViewById(R.id.devotetype_layout);
		// INVISIBLE rather than GONE, so the week and month sections keep the space of the toggle
		// row and line up with the today section.
		week_devotetype_layout.setVisibility(View.INVISIBLE);
		ImageView week_devotelist_imageview = (ImageView) mWeekView
				.findViewById(R.id.devotelist_imageview);
		week_devotelist_imageview.setBackgroundResource(R.drawable.devoteweek_img);
		LinearLayout week_devotelistvalut_layout = (LinearLayout) mWeekView
				.findViewById(R.id.devotelistvalut_layout);
		if (mGetRoomDevoteListRs.weeklist != null
				&& mGetRoomDevoteListRs.weeklist.size() > 0) {
			getDevoteListView(week_devotelistvalut_layout,
					mGetRoomDevoteListRs.weeklist);
		} else {
			getDevoteListView(week_devotelistvalut_layout, null);
		}

		mDevoteRootLayout.addView(mWeekView);

		View mMonthView = LayoutInflater.from(mActivity).inflate(
				R.layout.audience_listview_devotelist, null);
		LinearLayout month_devotetype_layout = (LinearLayout) mMonthView
				.findViewById(R.id.devotetype_layout);
		month_devotetype_layout.setVisibility(View.INVISIBLE);
		ImageView month_devotelist_imageview = (ImageView) mMonthView
				.findViewById(R.id.devotelist_imageview);
		month_devotelist_imageview.setBackgroundResource(R.drawable.devotemonth_img);
		LinearLayout month_devotelistvalut_layout = (LinearLayout) mMonthView
				.findViewById(R.id.devotelistvalut_layout);
		if (mGetRoomDevoteListRs.monthlist != null
				&& mGetRoomDevoteListRs.monthlist.size() > 0) {
			getDevoteListView(month_devotelistvalut_layout,
					mGetRoomDevoteListRs.monthlist);
		} else {
			getDevoteListView(month_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mMonthView);

		devotelist_scrollview.removeAllViews();
		devotelist_scrollview.addView(mDevoteRootLayout);
	}

	/**
	 * Appends a five-column grid of the entries to layout, or a no-data row when the list is null
	 * or empty, and returns the same layout it was given.
	 */
	private LinearLayout getDevoteListView(LinearLayout layout,
			ArrayList<GetRoomDevoteListRsEntity> list) {
		if (list != null && list.size() > 0) {
			View mShowDevoteListView = LayoutInflater.from(mActivity).inflate(
					R.layout.sendgift_gridview, null);
			GridView mGridView = (GridView) mShowDevoteListView.findViewById(R.id.sendgift_gridview);
			mGridView.setNumColumns(5);

			UyiDevoteListAdapter mAdapter = new UyiDevoteListAdapter(mActivity,list);
			mGridView.setAdapter(mAdapter);
			mGridView.setBackgroundResource(mActivity.getResources().getColor(R.color.list_transparent));
			layout.addView(mShowDevoteListView);
		} else {
			noDataView(layout);
		}
		return layout;
	}

	/**
	 * 房间竞组数据
	 * 
	 * @param getRoomAGListRs
	 */
	private void showRoomAGData(GetRoomAGListRs getRoomAGListRs) {
		// Kept in a field because requestGetRoomAGList checks it to decide whether to clear the
		// scroll view.
		mRoomAGItemView = LayoutInflater.from(mActivity).inflate(
				R.layout.audience_listview_giftballoonitem, null);

		TextView todaydevotetitle_textview = (TextView) mRoomAGItemView
				.findViewById(R.id.devotebg1_textview);
		todaydevotetitle_textview.setText(mActivity
				.getString(R.string.chatroom_res_currentoccag));
		LinearLayout todaydevote_layout = (LinearLayout) mRoomAGItemView
				.findViewById(R.id.todaydevote_layout);

		TextView totaldevotetitle_textview = (TextView) mRoomAGItemView
				.findViewById(R.id.devotebg2_textview);
		// Builds a two-colour title with Html.fromHtml, dark grey for the label and lighter grey
		// for its description.
		String rankingTime = "<font color='#4d4d4d'>"
				+ mActivity.getString(R.string.chatroom_res_rankingontime)
				+ "</font><font color='#999999'>"
				+ mActivity.getString(R.string.chatroom_res_rankingontimedes)
				+ "</font>";
		totaldevotetitle_textview.setText(Html.fromHtml(rankingTime));
		LinearLayout totaldevote_layout = (LinearLayout) mRoomAGItemView
				.findViewById(R.id.totaldevote_layout);

		// The top section shows the group occupying the room (the reply's key), and the lower
		// section shows the ranking list.
		showCurrentOccRoomData(todaydevote_layout, getRoomAGListRs);
		showRoomAGListOnTimeRankingData(totaldevote_layout, getRoomAGListRs);

		devotelist_scrollview.removeAllViews();
		devotelist_scrollview.addView(mRoomAGItemView);
	}

	/**
	 * 当前占领房间的竞组
	 * 
	 * @param layout
	 * @param getRoomAGListRs
	 * @return
	 */
	private LinearLayout showCurrentOccRoomData(LinearLayout layout,
			GetRoomAGListRs getRoomAGListRs) {
		// Appends one row for the group in key, or the unoccupied message when key is null, and
		// returns the layout it was given.
		final UserInfoRsEntity entity = getRoomAGListRs.key;
		if (getRoomAGListRs.key != null) {
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.ranking_armygroup_list_item, null);

			LinearLayout ranking_paiming_layout = (LinearLayout) view
					.findViewById(R.id.ranking_paiming_layout);
			ranking_paiming_layout.setVisibility(View.GONE);
			final ImageView agheader_imageview = (ImageView) view
					.findViewById(R.id.agheader_imageview);
			TextView agname_textview = (TextView) view
					.findViewById(R.id.agname_textview);
			TextView devotevalue_textview = (TextView) view
					.findViewById(R.id.devotevalue_textview);
			final TextView occag_textview = (TextView) view.findViewById(R.id.occag_textview);
			occag_textview.setText(entity.agshortname);
			occag_textview.setVisibility(View.VISIBLE);
			// An empty icon URL skips the loader and shows the fallback drawable.
			if (!TextUtils.isEmpty(entity.agheadiconurl)) {
				mImageLoader.displayImage(entity.agheadiconurl,
						agheader_imageview, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Clears the source bitmap and shows the loaded image as the
								// background instead, so the two are not drawn together.
								agheader_imageview
										.setImageBitmap(null);
								agheader_imageview
										.setBackgroundDrawable(new BitmapDrawable(
												mActivity.getResources(),
												loadedImage));
								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									boolean firstDisplay = !displayedImages
											.contains(imageUri);
									// The fade-in lasts 500 ms and plays only the first time this
									// object shows a given URI; later loads of the same URI appear
									// at once.
									if (firstDisplay) {
										FadeInBitmapDisplayer.animate(
												imageView, 500);
										displayedImages.add(imageUri);
									}
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} else {
				agheader_imageview
						.setBackgroundResource(R.drawable.ic_launche);
			}
			if(!TextUtils.isEmpty(entity.agname))
				agname_textview.setText(entity.agname);
			else
				agname_textview.setText("");
			ArmyGroupUtil.getInstance().setAGShortName(mActivity, entity.agtype, view,
					entity.aglevel, entity.agshortname);
			int agcount = 0;
			try {
				// A missing or non-numeric member count leaves agcount at 0, so the row reads as 0
				// members instead of failing.
				agcount = Integer.parseInt(entity.agcount);
			} catch (NumberFormatException e) {

			}
			String agcountStr = mActivity.getString(R.string.armygroup_res_member)
					+ "：" + agcount
					+ mActivity.getString(R.string.chatroom_res_visitor_person);
			devotevalue_textview.setText(agcountStr);

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clears the static ChatroomActivity flag before opening the group page,
					// passing the group id as the "groupid" extra.
					ChatroomActivity.isPressEnter = false;
					Intent agInfoIntent = new Intent(mActivity,
							UyiAGInfoActivity.class);
					agInfoIntent.putExtra("groupid",entity.groupid);
					mActivity.startActivity(agInfoIntent);
				}
			});

			layout.addView(view);
		} else {
			noDataCurrentOccRoomView(layout);
		}

		return layout;

	}

	/**
	 * 获取房间竞组排行榜
	 * 
	 * @param layout
	 * @param getRoomAGListRs
	 * @return
	 */
	private LinearLayout showRoomAGListOnTimeRankingData(LinearLayout layout,
			GetRoomAGListRs getRoomAGListRs) {
		// Appends one row per ranking entry in list order, or a single no-data row when the list
		// is null or empty.
		if (getRoomAGListRs.list != null) {
			int size = getRoomAGListRs.list.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {

					final GetRoomAGListEntity entity = getRoomAGListRs.list
							.get(i);

					View mShowRoomAGListView = LayoutInflater.from(mActivity)
							.inflate(R.layout.armygroup_list_show_item, null);
					ImageView devote_rank_imageview = (ImageView) mShowRoomAGListView
							.findViewById(R.id.devote_rank_imageview);
					ImageView userinfo_level_imageview = (ImageView) mShowRoomAGListView
							.findViewById(R.id.userinfo_level_imageview);

					TextView userinfo_username_textview = (TextView) mShowRoomAGListView
							.findViewById(R.id.userinfo_username_textview);

					TextView count_textview = (TextView) mShowRoomAGListView
							.findViewById(R.id.count_textview);

					RelativeLayout armygroupicon_layout = (RelativeLayout) mShowRoomAGListView
							.findViewById(R.id.armygroupicon_layout);

					ImageView armygroup_aglevel_imageview = (ImageView) mShowRoomAGListView
							.findViewById(R.id.armygroup_aglevel_imageview);
					TextView armygroup_shortname_textview = (TextView) mShowRoomAGListView
							.findViewById(R.id.armygroup_shortname_textview);
					userinfo_level_imageview.setVisibility(View.GONE);
					armygroupicon_layout.setVisibility(View.VISIBLE);
					// Indexes 0 to 9 each get their own rank badge, and every later row reuses the
					// tenth badge. With 12 entries, rows 10 and 11 show the same badge as row 9.
					if (i == 0) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.imagejinpai);
					} else if (i == 1) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.imageyinpai);
					} else if (i == 2) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.imagetongpai);
					} else if (i == 3) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_four_image);
					} else if (i == 4) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_five_image);
					} else if (i == 5) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_six_image);
					} else if (i == 6) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_seleve_image);
					} else if (i == 7) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.ranking_eight_image);
					} else if (i == 8) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_nine_image);
					} else if (i == 9) {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_ten_image);
					} else {
						devote_rank_imageview
								.setBackgroundResource(R.drawable.rangking_ten_image);
					}

					ArmyGroupUtil.getInstance().setAGShortName(mActivity,
							armygroup_aglevel_imageview,
							armygroup_shortname_textview, entity.agtype,
							entity.aglevel, entity.agshortname);

					// Empty name or value fields leave whatever text the row layout already holds.
					if (!TextUtils.isEmpty(entity.agname)) {
						userinfo_username_textview.setText(entity.agname);
					}
					if (!TextUtils.isEmpty(entity.agvalue)) {
						// The value is formatted by CommonData.getStringFormat, and the points
						// label is appended to it.
						String agvaueStr = CommonData.getStringFormat(
								mActivity, entity.agvalue);
						count_textview
								.setText(agvaueStr
										+ mActivity.getString(R.string.userinfo_res_point));
					}
					// Every row opens the same group page, keyed by that entry's groupid, just
					// like the occupying-group row.
					mShowRoomAGListView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ChatroomActivity.isPressEnter = false;

							Intent agInfoIntent = new Intent(mActivity,
									UyiAGInfoActivity.class);
							agInfoIntent.putExtra("groupid",entity.groupid);
							mActivity.startActivity(agInfoIntent);
						}
					});

					layout.addView(mShowRoomAGListView);
				}
			} else {
				noDataView(layout);
			}
		} else {
			noDataView(layout);
		}
		return layout;
	}

	// 选择列表类型
	private void selectListType(int id) {
		switch (id) {
		case R.id.showaudiencelist_textview:
			// Only the audience tab hides the loading layout here, because it has no server
			// request whose reply would hide it.
			isLoadingLayout(false);
			mCurrentType = "0";
			mListView.setVisibility(View.VISIBLE);
			devotelist_scrollview.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			// 观众列表
			showaudiencelist_textview
					.setBackgroundResource(R.color.uyi_devotegb_bg);
			showaudiencelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.white));
			// 贡献榜
			devotelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			devotelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 房间竞组
			roomaglist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			roomaglist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 车位
			carposition_textview.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			carposition_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			break;
		case R.id.carposition_textview:
			//车位
			mCurrentType = "5";
			mListView.setVisibility(View.GONE);
			devotelist_scrollview.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			// 观众列表
			showaudiencelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			showaudiencelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 贡献榜
			devotelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			devotelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 房间竞组
			roomaglist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			roomaglist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 车位
			carposition_textview.setBackgroundResource(R.color.uyi_devotegb_bg);
			carposition_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.white));
			break;
		case R.id.devotelist_textview:
			// Reset to "1" even when the board was on sub-type "2", matching the request onClick
			// has just sent.
			mCurrentType = "1";
			mListView.setVisibility(View.GONE);
			devotelist_scrollview.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			// 观众列表
			showaudiencelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			showaudiencelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 贡献榜
			devotelist_textview.setBackgroundResource(R.color.uyi_devotegb_bg);
			devotelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.white));
			// 房间竞组
			roomaglist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			roomaglist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 车位
			carposition_textview.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			carposition_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			break;
		case R.id.roomaglist_textview:
			mCurrentType = "3";
			mListView.setVisibility(View.GONE);
			// Shares the scroll view with the contribution board; whichever reply is drawn last
			// replaces its children.
			devotelist_scrollview.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			// 观众列表
			showaudiencelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			showaudiencelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));

			//贡献榜
			devotelist_textview
					.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			devotelist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			// 房间竞组
			roomaglist_textview.setBackgroundResource(R.color.uyi_devotegb_bg);
			roomaglist_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.white));
			// 车位
			carposition_textview.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			carposition_textview.setTextColor(mActivity.getResources()
					.getColorStateList(R.color.ue_liveroom_reg_unfocus));
			break;
		}
	}

	/**
	 * The car adapter is given this object in handleAudienceListLogic.
	 */
	public Activity getActivity() {
		return mActivity;
	}

	// 请求车位停车
	public void requestParCarByRoom(){
		if(mAdapter != null){
			// Delegates to the adapter with the adapter's own handler, so the reply is handled
			// there and not by this object's Handler.
			mAdapter.requestParCarByRoom(mAdapter.getHandler(),"0","1");
		}
	}
	//离开直播间观众列表逻辑
	public void exitAudienceListLogic() {
		// Stops the adapter's timer before the final car request is sent with this object's
		// Handler; with no adapter, nothing happens.
		if(mAdapter != null){
			mAdapter.cancelTimer();
			mAdapter.requestParkCarInRoom(mHandler, "2");
		}
	}
	public void setUnLoginCallback(){
		// Reports false with no data to the callback given to handleAudienceListLogic, and does
		// nothing if that method never ran.
		if(mCallback != null){
			mCallback.commonCallback(false, null, null);
		}
	}
	/**
	 * 显示正在加载布局
	 */
	private void isLoadingLayout(boolean isLoading) {
		// Hides the no-data layout first, so it is never shown together with the loading layout.
		nodata_layout.setVisibility(View.GONE);
		if(isLoading){
			loading_layout.setVisibility(View.VISIBLE);
		}else {
			loading_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 通用无数据显示
	 * 
	 * @param layout
	 */
	private void noDataView(LinearLayout layout) {

		// Adds a 60 dp high, full-width row with centred 14 sp no-data text to layout.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 60));

		TextView rootTextView = new TextView(mActivity);
		rootTextView.setTextColor(mActivity.getResources().getColor(
				R.color.ue_hava_nodata));
		rootTextView.setGravity(Gravity.CENTER);
		rootTextView.setTextSize(14);
		rootTextView.setText(R.string.error_nodata);
		rootTextView.setLayoutParams(params);
		layout.addView(rootTextView);
	}

	/**
	 * 根据不同类型显示无数据信息
	 * 
	 * @param layout
	 */
	private void noDataCurrentOccRoomView(LinearLayout layout) {

		// Same row shape as noDataView, but with 16 sp text, its own colour and the unoccupied
		// message, used when the reply has no occupying group.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 60));

		TextView rootTextView = new TextView(mActivity);
		rootTextView.setTextColor(mActivity.getResources().getColor(
				R.color.uyi_giftred_bg));
		rootTextView.setGravity(Gravity.CENTER);
		rootTextView.setTextSize(16);
		rootTextView.setText(R.string.armygroup_res_unoccag);
		rootTextView.setLayoutParams(params);
		layout.addView(rootTextView);
	}
	/**
	 * Shows or hides the no-data layout with tipMsg, which is only read when isdata is false, and
	 * always ends the loading state.
	 */
	private void nodatashow(boolean isdata,String tipMsg){
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
		}else {
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(tipMsg);
		}
		loading_layout.setVisibility(View.GONE);
	}
}
