/*
 * Shows a room's rankings as tabs: gift ranking (type "1"), balloon ranking ("2") and an
 * army-group view ("0"). A game room asks only for type "3" and hides the tab bar. A tab click, or
 * the page first becoming visible, sends a request through HttpMessage with mHandler and a message
 * code. The handler, running on the main looper, reads the parcelled reply and rebuilds the single
 * child of devotelist_scrollview. mCurrentType is shared by the request methods, setTabsBg and the
 * handler: it holds the latest selected type, and replies that don't match it are not drawn. The
 * views from onCreateView must exist before any request runs, because every request path touches
 * the loading and scroll views.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.adapter.UyiChatroomAGListAdapter;
import com.pritero.showvideo.adapter.UyiDevoteListAdapter;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomAGListRq;
import com.pritero.showvideo.http.entity.GetRoomAGListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiDevoteFragment extends Fragment implements View.OnClickListener {
	/**
	 * The three tab labels; setTabsBg gives each its select or unselect drawable and text color,
	 * so for "0", "1" or "2" exactly one tab looks selected.
	 */
	private TextView devotegift_textview;
	private TextView devoteballoon_textview;
	private TextView devotearmygroup_textview;

	/**
	 * Loading indicator and empty-state panel; after a call to isLoadingLayout or nodatashow, at
	 * most one of the two is visible.
	 */
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	// 无数据提示
	private TextView nodata_textview;

	/**
	 * A ScrollView accepts only one direct child, so every show method empties it before adding
	 * its own root view.
	 */
	private ScrollView devotelist_scrollview;

	// ImageLoader
	private ImageLoader mImageLoader;
	/**
	 * Caches army-group icons in memory and on disk and draws them with a corner radius of 0.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Receives the replies for the codes passed to HttpMessage: 10088 for ranking lists and 10080
	 * for the army-group list.
	 */
	private Handler mHandler;
	// 当前选中的榜单类型
	private String mCurrentType = "-1";
	/**
	 * Non-null once showRoomAGData has run; from then on requestGetRoomAGList empties the scroll
	 * view before it sends its request.
	 */
	private View mRoomAGItemView;
	/**
	 * Lets the automatic first load run once per fragment instance, even though setUserVisibleHint
	 * fires on every page switch.
	 */
	private boolean isRunFragment = false;
	private Activity mActivity;
	/**
	 * Set only by the two-argument constructor; after the no-arg constructor it stays null, and
	 * both request methods then end in the network-error panel.
	 */
	private ChatroomRsEntity mChatroomRs;
	private LoginEntity mLoginEntity;

	/**
	 * Lets the framework recreate the fragment; an instance built this way carries no room or
	 * login data.
	 */
	public UyiDevoteFragment() {
	}

	public UyiDevoteFragment(LoginEntity loginEntity, ChatroomRsEntity chatroomRs) {
		mChatroomRs = chatroomRs;
		mLoginEntity = loginEntity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Waits until the views exist. onCreateView repeats this call when the page is already
		// visible by then.
		if (isVisibleToUser && !isRunFragment && devotelist_scrollview != null) {
			isRunFragment = true;
			// A game room has no tab bar and loads only type "3"; other rooms open on the gift
			// ranking, type "1", without calling setTabsBg.
			if (mActivity instanceof GameroomActivity) {
				requestGetDevoteList("3");
			} else {
				requestGetDevoteList("1");
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the later handler and click callbacks, which build every view and read every
		// string through it.
		mActivity = getActivity();
		// 初始化图片加载器
		mImageLoader = ImageLoader.getInstance();
		// 显示图片的配置
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
				.build();
		// 处理完后再显示UI
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 10088:
					// A missing "result" parcel is shown as a network error, and the branch stops
					// there.
					GetRoomDevoteListRs mGetRoomDevoteListRs = msg.getData().getParcelable("result");
					if (mGetRoomDevoteListRs == null) {
						nodatashow(false, mActivity.getString(R.string.error_network));
						return false;
					}
					// Result "0" shows the empty panel. Result "1" draws the lists only when the
					// reply's type equals mCurrentType. For example, a reply typed "1" that
					// arrives while mCurrentType is "2" is not drawn, although the loading view is
					// still hidden.
					if ("0".equals(mGetRoomDevoteListRs.result)) {
						nodatashow(false, mActivity.getString(R.string.error_nodata));
					}
					if ("1".equals(mGetRoomDevoteListRs.result)) {
						if (!TextUtils.isEmpty(mGetRoomDevoteListRs.type) && mCurrentType.equals(mGetRoomDevoteListRs.type)) {
							showDevoteData(mGetRoomDevoteListRs, mGetRoomDevoteListRs.type);
						}
						isLoadingLayout(false);
					}
					break;
				case 10080:
					GetRoomAGListRs mGetRoomAGListRs = msg.getData().getParcelable("result");
					if (mGetRoomAGListRs == null) {
						nodatashow(false, mActivity.getString(R.string.error_network));
						return false;
					}
					if ("0".equals(mGetRoomAGListRs.result)) {
						nodatashow(false, mActivity.getString(R.string.error_nodata));
					}
					// Drawn only while mCurrentType is "0", which onClick sets through
					// setTabsBg("0") right after sending the request; if the user has switched to
					// another tab, the reply is ignored.
					if ("1".equals(mGetRoomAGListRs.result) && "0".equals(mCurrentType)) {
						showRoomAGData(mGetRoomAGListRs);
						isLoadingLayout(false);
					}
					break;
				}
				return false;
			}
		});
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		View mRootView = inflater.inflate(R.layout.devote_listview, null);
		LinearLayout devotetype_layout = (LinearLayout) mRootView.findViewById(R.id.devotetype_layout);

		devotegift_textview = (TextView) mRootView.findViewById(R.id.devotegift_textview);
		devotegift_textview.setOnClickListener(this);
		devoteballoon_textview = (TextView) mRootView.findViewById(R.id.devoteballoon_textview);
		devoteballoon_textview.setOnClickListener(this);
		devotearmygroup_textview = (TextView) mRootView.findViewById(R.id.devotearmygroup_textview);
		devotearmygroup_textview.setOnClickListener(this);

		loading_layout = (LinearLayout) mRootView.findViewById(R.id.audienceloading_layout);
		nodata_layout = (RelativeLayout) mRootView.findViewById(R.id.audiencenodata_layout);
		nodata_textview = (TextView) mRootView.findViewById(R.id.audiencennodata_textview);

		devotelist_scrollview = (ScrollView) mRootView.findViewById(R.id.devotelist_scrollview);
		if (mActivity instanceof GameroomActivity) {
			devotetype_layout.setVisibility(View.GONE);
		} else {
			devotetype_layout.setVisibility(View.VISIBLE);
		}
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		return mRootView;
	}

	/**
	 * getDevoteList-贡献榜
	 * 
	 * @param type
	 */
	private void requestGetDevoteList(final String type) {
		// Does nothing when the type is already current. Every value of mCurrentType comes from a
		// string literal, so a repeated tap on the tab already showing compares equal and sends no
		// request.
		if (type != mCurrentType) {
			// Updated before the room check, so a room with no roomid still records the new type,
			// and a later tap on the same tab is skipped by the check above.
			mCurrentType = type;
			if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
				nodatashow(false, mActivity.getString(R.string.error_network));
				return;
			}
			isLoadingLayout(true);
			// 清空旧数据
			if (devotelist_scrollview.getChildCount() > 0) {
				// Removes the previous tab's content at once, so only the loading view shows while
				// the request is pending.
				devotelist_scrollview.removeAllViews();
			}
			GetRoomDevoteListRq mGetRoomDevoteListRq = new GetRoomDevoteListRq();
			// A guest, or a login entity with an empty userid, is sent as "-1".
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				mGetRoomDevoteListRq.userid = mLoginEntity.userid;
			} else {
				mGetRoomDevoteListRq.userid = "-1";
			}
			mGetRoomDevoteListRq.roomid = mChatroomRs.roomid;
			mGetRoomDevoteListRq.type = type;
			mGetRoomDevoteListRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetRoomDevoteListRq.channelID = LocalInformation.getChannelId(mActivity);
			// Code 10088 routes the reply to the ranking branch of mHandler, which checks the
			// reply's type against mCurrentType.
			new HttpMessage(mHandler, 10088, mGetRoomDevoteListRq);
		}
	}

	/**
	 * getRoomAGList-当前所属军团排行及房间时时排行
	 */
	private void requestGetRoomAGList() {
		// Unlike the ranking request, this one falls back to the login stored by DB_CommonData
		// when none was passed in, and keeps the loaded entity for later calls.
		if (mLoginEntity == null) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
		if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
			nodatashow(false, mActivity.getString(R.string.error_network));
			return;
		}
		isLoadingLayout(true);
		// 清空旧数据
		if (mRoomAGItemView != null) {
			// Emptied only after an army-group view has been built once; before that, the list on
			// screen stays until showRoomAGData replaces it.
			devotelist_scrollview.removeAllViews();
		}
		GetRoomAGListRq mGetRoomAGListRq = new GetRoomAGListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetRoomAGListRq.userid = mLoginEntity.userid;
		} else {
			mGetRoomAGListRq.userid = "-1";
		}
		mGetRoomAGListRq.roomid = mChatroomRs.roomid;
		mGetRoomAGListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetRoomAGListRq.channelID = LocalInformation.getChannelId(mActivity);
		// No type is sent with this request, so the caller must set mCurrentType to "0" for the
		// reply to be drawn.
		new HttpMessage(mHandler, 10080, mGetRoomAGListRq);
	}

	/**
	 * Root of the three ranking sections; it is rebuilt on every showDevoteData call and becomes
	 * the scroll view's only child.
	 */
	private LinearLayout mDevoteRootLayout;

	/**
	 * getDevoteList-贡献榜数据显示
	 * 
	 * @param mGetRoomDevoteListRs
	 * @param type
	 */
	private void showDevoteData(GetRoomDevoteListRs mGetRoomDevoteListRs, String type) {
		// 创建一个RootLinearLayout
		mDevoteRootLayout = new LinearLayout(mActivity);
		// Stacks today, week and month sections top to bottom; all three are inflated from the
		// same layout and differ only in header image and data.
		mDevoteRootLayout.setOrientation(LinearLayout.VERTICAL);
		// Only a game room gets the 24 dp top padding and the win-ranking header images.
		if (mActivity instanceof GameroomActivity) {
			mDevoteRootLayout.setPadding(0, DipUtils.dip2px(mActivity, 24), 0, 0);
		}
		View mTodayView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView today_devotelist_imageview = (ImageView) mTodayView.findViewById(R.id.devotelist_imageview);
		if (mActivity instanceof GameroomActivity) {
			today_devotelist_imageview.setBackgroundResource(R.drawable.winrankingtoday_img);
		} else {
			today_devotelist_imageview.setBackgroundResource(R.drawable.devotetoday_img);
		}
		LinearLayout today_devotelistvalut_layout = (LinearLayout) mTodayView.findViewById(R.id.devotelistvalut_layout);
		// A null or empty list is passed on as null, so getDevoteListView draws a no-data line for
		// that section alone while the other sections still show.
		if (mGetRoomDevoteListRs.todaylist != null && mGetRoomDevoteListRs.todaylist.size() > 0) {
			getDevoteListView(today_devotelistvalut_layout, mGetRoomDevoteListRs.todaylist);
		} else {
			getDevoteListView(today_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mTodayView);
		View mWeekView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView week_devotelist_imageview = (ImageView) mWeekView.findViewById(R.id.devotelist_imageview);
		if (mActivity instanceof GameroomActivity) {
			week_devotelist_imageview.setBackgroundResource(R.drawable.winrankingweek_img);
		} else {
			week_devotelist_imageview.setBackgroundResource(R.drawable.devoteweek_img);
		}
		LinearLayout week_devotelistvalut_layout = (LinearLayout) mWeekView.findViewById(R.id.devotelistvalut_layout);
		if (mGetRoomDevoteListRs.weeklist != null && mGetRoomDevoteListRs.weeklist.size() > 0) {
			getDevoteListView(week_devotelistvalut_layout, mGetRoomDevoteListRs.weeklist);
		} else {
			getDevoteListView(week_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mWeekView);
		View mMonthView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView month_devotelist_imageview = (ImageView) mMonthView.findViewById(R.id.devotelist_imageview);
		if (mActivity instanceof GameroomActivity) {
			month_devotelist_imageview.setBackgroundResource(R.drawable.winrankingmonth_img);
		} else {
			month_devotelist_imageview.setBackgroundResource(R.drawable.devotemonth_img);
		}
		LinearLayout month_devotelistvalut_layout = (LinearLayout) mMonthView.findViewById(R.id.devotelistvalut_layout);
		if (mGetRoomDevoteListRs.monthlist != null && mGetRoomDevoteListRs.monthlist.size() > 0) {

			getDevoteListView(month_devotelistvalut_layout, mGetRoomDevoteListRs.monthlist);
		} else {
			getDevoteListView(month_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mMonthView);
		// 先清空数据
		devotelist_scrollview.removeAllViews();
		// 最后赋值
		devotelist_scrollview.addView(mDevoteRootLayout);
	}

	/**
	 * getDevoteList-贡献榜
	 * 
	 * @param layout
	 * @param todaylist
	 * @return
	 */
	private LinearLayout getDevoteListView(LinearLayout layout, ArrayList<GetRoomDevoteListRsEntity> todaylist) {
		if (todaylist != null && todaylist.size() > 0) {
			View mShowDevoteListView = LayoutInflater.from(mActivity).inflate(R.layout.sendgift_gridview, null);
			GridView mGridView = (GridView) mShowDevoteListView.findViewById(R.id.sendgift_gridview);
			// Each non-empty list is laid out as a five-column grid, so 12 entries fill rows of 5,
			// 5 and 2; the 16 dp bottom padding separates it from the next section.
			mGridView.setNumColumns(5);
			mGridView.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 16));
			mGridView.setAdapter(new UyiDevoteListAdapter(mActivity, todaylist));
			mGridView.setBackgroundResource(mActivity.getResources().getColor(R.color.list_transparent));
			layout.addView(mShowDevoteListView);
		} else {
			// Type "1" selects the generic no-data text, not the not-joined message.
			noDataView(layout, "1");
		}
		return layout;
	}

	/**
	 * GetRoomAGListRs当前所属军团排行及房间时时排行
	 * 
	 * @param getRoomAGListRs
	 */
	private void showRoomAGData(GetRoomAGListRs getRoomAGListRs) {
		// Builds one item with two parts: the user's current army group in todaydevote_layout and
		// the room's live ranking in totaldevote_layout.
		mRoomAGItemView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_giftballoonitem, null);
		TextView devotebg1_textview = (TextView) mRoomAGItemView.findViewById(R.id.devotebg1_textview);
		devotebg1_textview.setText(mActivity.getString(R.string.chatroom_res_currentoccag));
		LinearLayout todaydevote_layout = (LinearLayout) mRoomAGItemView.findViewById(R.id.todaydevote_layout);
		TextView devotebg2_textview = (TextView) mRoomAGItemView.findViewById(R.id.devotebg2_textview);
		// Html文本
		String rankingTime = "<font color='#4d4d4d'>" + mActivity.getString(R.string.chatroom_res_rankingontime) + "</font><font color='#999999'>"
				+ mActivity.getString(R.string.chatroom_res_rankingontimedes) + "</font>";
		// Html.fromHtml renders the two font spans, so the label and its description show in two
		// colors in one TextView.
		devotebg2_textview.setText(Html.fromHtml(rankingTime));
		LinearLayout totaldevote_layout = (LinearLayout) mRoomAGItemView.findViewById(R.id.totaldevote_layout);
		// 当前所属军团
		showCurrentOccRoomData(todaydevote_layout, getRoomAGListRs);
		// 当前房间时时排行
		showRoomAGListOnTimeRankingData(totaldevote_layout, getRoomAGListRs);
		// Replaces whatever was showing, including a ranking list that requestGetRoomAGList left
		// in place.
		devotelist_scrollview.removeAllViews();
		devotelist_scrollview.addView(mRoomAGItemView);
	}

	/**
	 * 当前所属军团Item
	 * 
	 * @param layout
	 * @param getRoomAGListRs
	 */
	private LinearLayout showCurrentOccRoomData(LinearLayout layout, GetRoomAGListRs getRoomAGListRs) {
		// The key entry is the user's own army group; a null key shows the not-joined line (type
		// "0") instead of a row.
		final UserInfoRsEntity entity = getRoomAGListRs.key;
		if (getRoomAGListRs.key != null) {
			View view = LayoutInflater.from(mActivity).inflate(R.layout.ranking_armygroup_list_item, null);
			LinearLayout ranking_paiming_layout = (LinearLayout) view.findViewById(R.id.ranking_paiming_layout);
			// This single row shows no rank position, so the rank column is hidden.
			ranking_paiming_layout.setVisibility(View.GONE);
			final ImageView agheader_imageview = (ImageView) view.findViewById(R.id.agheader_imageview);
			TextView agname_textview = (TextView) view.findViewById(R.id.agname_textview);
			TextView devotevalue_textview = (TextView) view.findViewById(R.id.devotevalue_textview);
			TextView occag_textview = (TextView) view.findViewById(R.id.occag_textview);
			occag_textview.setText(entity.agshortname);
			occag_textview.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(entity.agheadiconurl)) {
				mImageLoader.displayImage(entity.agheadiconurl, agheader_imageview, mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View loadingView) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
						// 加载完成的图片作为背景显示
						agheader_imageview.setImageBitmap(null);
						// The bitmap is cleared and the loaded image is set as the background, the
						// same way the fallback resource below is applied.
						agheader_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View loadingView) {
					}
				});
			} else {
				agheader_imageview.setBackgroundResource(R.drawable.ic_launche);
			}
			if (!TextUtils.isEmpty(entity.agname)) {
				agname_textview.setText(entity.agname);
			} else {
				agname_textview.setText("");
			}
			// 设置军团等级
			ArmyGroupUtil.getInstance().setAGShortName(mActivity, entity.agtype, view, entity.aglevel, entity.agshortname);
			int agcount = 0;
			try {
				// A missing or non-numeric agcount leaves 0 instead of failing. For example, "12"
				// produces the member label, "：12" and the person unit.
				agcount = Integer.parseInt(entity.agcount);
			} catch (NumberFormatException e) {

			}
			devotevalue_textview.setText(mActivity.getString(R.string.armygroup_res_member) + "：" + agcount + mActivity.getString(R.string.chatroom_res_visitor_person));
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// Clears ChatroomActivity.isPressEnter before the group page opens; the group
					// id is the only extra passed.
					ChatroomActivity.isPressEnter = false;
					// 打开军团信息
					Intent agInfoIntent = new Intent(mActivity, UyiAGInfoActivity.class);
					agInfoIntent.putExtra("groupid", entity.groupid);
					mActivity.startActivity(agInfoIntent);
				}
			});
			layout.addView(view);
		} else {
			noDataView(layout, "0");
		}
		return layout;
	}

	/**
	 * 时时排行Item
	 * 
	 * @param layout
	 * @param getRoomAGListRs
	 * @return
	 */
	private LinearLayout showRoomAGListOnTimeRankingData(LinearLayout layout, GetRoomAGListRs getRoomAGListRs) {
		// A null list and an empty list both fall back to the generic no-data line; otherwise the
		// groups are laid out as a five-column grid.
		if (getRoomAGListRs.list != null) {
			int size = getRoomAGListRs.list.size();
			if (size > 0) {
				View mShowDevoteListView = LayoutInflater.from(mActivity).inflate(R.layout.uyitv_gridview, null);
				GridView mGridView = (GridView) mShowDevoteListView.findViewById(R.id.uyi_gridview);
				mGridView.setNumColumns(5);
				mGridView.setAdapter(new UyiChatroomAGListAdapter(mActivity, getRoomAGListRs.list));
				mGridView.setBackgroundResource(mActivity.getResources().getColor(R.color.list_transparent));
				layout.addView(mShowDevoteListView);
			} else {
				noDataView(layout, "1");
			}

		} else {
			noDataView(layout, "1");
		}
		return layout;
	}

	/**
	 * nodata
	 */
	private void nodatashow(boolean isdata, String tipMsg) {
		// Loading is hidden in both branches, so the empty panel and the spinner are never shown
		// together.
		if (isdata) {
			// 有数据
			nodata_layout.setVisibility(View.GONE);
		} else {
			// 无数据
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(tipMsg);
		}
		loading_layout.setVisibility(View.GONE);
	}

	/**
	 * 暂无数据
	 * 
	 * @param layout
	 */
	private void noDataView(LinearLayout layout, String type) {
		// Full width, 60 dp high, centred text. Type "0" shows the not-joined text at 16 sp in
		// uyi_giftred_bg; any other type shows the no-data text at 14 sp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 60));
		TextView rootTextView = new TextView(mActivity);
		rootTextView.setGravity(Gravity.CENTER);
		if ("0".equals(type)) {
			// 当前未加入任何军团
			rootTextView.setTextSize(16);
			rootTextView.setText(R.string.armygroup_res_unoccag);
			rootTextView.setTextColor(mActivity.getResources().getColor(R.color.uyi_giftred_bg));
		} else {
			rootTextView.setTextSize(14);
			rootTextView.setText(R.string.error_nodata);
			rootTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_hava_nodata));
		}

		rootTextView.setLayoutParams(params);
		layout.addView(rootTextView);
	}

	/**
	 * 是否显示"LoadingView"
	 * 
	 * @param isLoading
	 */
	private void isLoadingLayout(boolean isLoading) {
		// 隐藏"无数据"
		nodata_layout.setVisibility(View.GONE);
		if (isLoading) {
			// 显示"LoadingView"
			loading_layout.setVisibility(View.VISIBLE);
		} else {
			// 隐藏"LoadingView"
			loading_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Click//1-贡献榜，2-气球榜
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// For gift and balloon, requestGetDevoteList has already set mCurrentType, and setTabsBg
		// writes the same value again.
		case R.id.devotegift_textview:
			requestGetDevoteList("1");
			setTabsBg("1");
			break;
		case R.id.devoteballoon_textview:
			requestGetDevoteList("2");
			setTabsBg("2");
			break;
		case R.id.devotearmygroup_textview:
			// Here setTabsBg("0") is the only step that sets mCurrentType, and it must run before
			// the 10080 reply is handled for that reply to be drawn.
			requestGetRoomAGList();
			setTabsBg("0");
			break;
		}
	}

	/**
	 * 设置背景
	 * 
	 * @param type
	 */
	private void setTabsBg(String type) {
		// Besides styling the tabs, this also writes mCurrentType. Any type other than "0", "1" or
		// "2" leaves both the tabs and mCurrentType unchanged.
		if ("0".equals(type)) {
			mCurrentType = "0";
			// Gift
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_unselect);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			// Balloon
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_unselect);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			// AG
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_select);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
		} else if ("1".equals(type)) {
			mCurrentType = "1";
			// Gift
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_select);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			// Balloon
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_unselect);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			// AG
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_unselect);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		} else if ("2".equals(type)) {
			mCurrentType = "2";
			// Gift
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_unselect);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			// Balloon
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_select);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			// AG
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_unselect);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		}
	}
}
