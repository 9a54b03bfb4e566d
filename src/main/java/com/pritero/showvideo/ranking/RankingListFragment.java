/*
 * Fetches one ranking list from the server and shows it in a pull-to-refresh, single-column grid.
 * The type and position from the arguments choose both the adapter and the type and category codes
 * sent in the request. The first request goes out the first time the fragment becomes visible to
 * the user, and later requests go out on pull. Each reply arrives on mHandler under what 10087.
 * The handler refills mUserInfoList in place, since that list is shared with the adapter, and then
 * calls loadingResetShow to switch between the loading, reset and list views.
 */
package com.pritero.showvideo.ranking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.RankingCHallAdapter;
import com.pritero.showvideo.adapter.RankingTypeListAdapter;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRq;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class RankingListFragment extends CubeFragment implements View.OnClickListener {

	private View mRootView;

	private Activity mActivity;

	private PtrClassicFrameLayout mPtrFrame;

	private GridViewWithHeaderAndFooter mGridView;

	private RankingCHallAdapter mRankingCHallAdapter;
	private RankingTypeListAdapter mRankingTypeListAdapter;

	/**
	 * Digit string that requestRankingList parses and adds one to when building the request type.
	 * The handler accepts only replies whose type pairs with this value. The default "" fails to
	 * parse, so no request is sent.
	 */
	private String mType = "";

	/**
	 * Selects the tab category within a type. With type "2" or "3", position 3 also selects the
	 * hall adapter in init.
	 */
	private int mPosition = 0;

	/**
	 * The same instance is handed to whichever adapter init creates. Replies clear and refill it
	 * rather than replace it, so the adapter keeps reading this list and only needs
	 * notifyDataSetChanged.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList = new ArrayList<UserInfoRsEntity>();

	protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;

	/**
	 * Set on the first visible hint and never cleared here, so visibility triggers at most one
	 * request. Later reloads come only from pull-to-refresh.
	 */
	private boolean isRunRequest = false;
	/**
	 * Re-read on every visibility hint and used by requestGetRankingListByType. Null or an empty
	 * userid means the request is sent with "-1" identity fields.
	 */
	private LoginEntity mLoginEntity;

	public RankingListFragment() {

	}

	/**
	 * Type and position are also kept in the arguments, so a fragment that the system rebuilds
	 * through the empty constructor reads them back in onCreate.
	 */
	public RankingListFragment(String type, int position) {

		this.mType = type;

		this.mPosition = position;

		Bundle args = new Bundle();
		args.putString("type", type);
		args.putInt("position", position);
		setArguments(args);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the arguments, so an instance built with the empty constructor
		// must have arguments set before onCreate or getArguments() is null here.
		mType = getArguments().getString("type");
		mPosition = getArguments().getInt("position");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		// Read even when the fragment is not visible, so the next request carries the latest
		// stored login.
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());

		if (!isRunRequest && isVisibleToUser) {

			isRunRequest = true;

			requestRankingList(mType);

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();

		mRootView = inflater.inflate(
				R.layout.fragment_grid_view_with_header_and_footer, null);

		init();

		return mRootView;

	}

	private void init() {

		mPtrFrame = (PtrClassicFrameLayout) mRootView
				.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

		mGridView = (GridViewWithHeaderAndFooter) mRootView
				.findViewById(R.id.grid_view_with_header_and_footer);

		// One column makes the grid behave as a vertical list.
		mGridView.setNumColumns(1);

		// The hall adapter is used only for type "2" or "3" at position 3. For example, mType "3"
		// with position 3 gets RankingCHallAdapter, while position 2 gets RankingTypeListAdapter.
		// Exactly one adapter field is non-null, which is why the handler null-checks both.
		if (("2".equals(mType) || "3".equals(mType)) && mPosition == 3) {

			mRankingCHallAdapter = new RankingCHallAdapter(mActivity,
					mUserInfoList);

			mGridView.setAdapter(mRankingCHallAdapter);

		} else {

			mRankingTypeListAdapter = new RankingTypeListAdapter(mActivity,
					mUserInfoList, mType, mPosition);

			mGridView.setAdapter(mRankingTypeListAdapter);

		}

		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setVerticalSpacing(0);
		mGridView.setHorizontalSpacing(0);

		mPtrFrame.setLastUpdateTimeRelateObject(this);

		// Pull resistance 1.7, and a refresh needs a pull of 1.2 times the header height. With
		// setPullToRefresh(false) the refresh fires on release rather than when that distance is
		// reached. The header stays open while loading.
		mPtrFrame.setResistance(1.7f);

		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				// A pull re-sends the same request. refreshComplete in the handler closes the
				// header when the reply arrives.
				requestRankingList(mType);

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {

				return super.checkCanDoRefresh(frame, content, header);

			}

		});

		liveroom_loading_layout = (LinearLayout) mRootView
				.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) mRootView
				.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);

		// Starts in the loading state with the list frame hidden until the first reply is handled.
		loadingResetShow(R.id.liveroom_loading_layout);

	}

	private void requestRankingList(String currentType) {

		try {

			// mType "3" becomes request type 4. A non-numeric or null mType throws
			// NumberFormatException, which is caught, so nothing is sent and the loading layout
			// stays.
			int type = Integer.parseInt(currentType) + 1;

			switch (type) {

			// mType "1" sends type 8, not 2, with categories 5 and 6. The handler pairs reply type
			// "8" with mType "1" to match.
			case 2:
				if (mPosition == 0) {

					requestGetRankingListByType(8, 5);

				} else if (mPosition == 1) {

					requestGetRankingListByType(8, 6);

				}

				break;
			case 3:

				// Types 3 and 4 have four tabs, and the category is position plus one. A position
				// outside 0–3 sends nothing.
				if (mPosition == 0) {

					requestGetRankingListByType(type, 1);

				} else if (mPosition == 1) {

					requestGetRankingListByType(type, 2);

				} else if (mPosition == 2) {

					requestGetRankingListByType(type, 3);

				} else if (mPosition == 3) {

					requestGetRankingListByType(type, 4);

				}

				break;

			case 4:
				if (mPosition == 0) {

					requestGetRankingListByType(type, 1);

				} else if (mPosition == 1) {

					requestGetRankingListByType(type, 2);

				} else if (mPosition == 2) {

					requestGetRankingListByType(type, 3);

				} else if (mPosition == 3) {

					requestGetRankingListByType(type, 4);

				}

				break;
			// Types 5 to 7 have two tabs: position 0 sends category 5 and position 1 sends
			// category 6. Any other position sends nothing.
			case 5:
				if (mPosition == 0) {

					requestGetRankingListByType(type, 5);

				} else if (mPosition == 1) {

					requestGetRankingListByType(type, 6);

				}

				break;
			case 6:

				if (mPosition == 0) {

					requestGetRankingListByType(type, 5);

				} else if (mPosition == 1) {

					requestGetRankingListByType(type, 6);

				}
				break;
			case 7:

				if (mPosition == 0) {

					requestGetRankingListByType(type, 5);

				} else if (mPosition == 1) {

					requestGetRankingListByType(type, 6);

				}

				break;
			// Type 1 (mType "0") and any type above 7 send no request.
			default:
				break;
			}

		} catch (NumberFormatException e) {

		}

	}

	private void requestGetRankingListByType(int type, int r_category) {

		GetRankingListByTypeRq mGetRankingListByTypeRq = new GetRankingListByTypeRq();

		// A logged-in user sends their own id, riches level and role. Otherwise all three are
		// "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {

			mGetRankingListByTypeRq.userid = mLoginEntity.userid;

			mGetRankingListByTypeRq.richeslevel = mLoginEntity.richeslevel;

			mGetRankingListByTypeRq.role = mLoginEntity.role;

		} else {

			mGetRankingListByTypeRq.userid = "-1";

			mGetRankingListByTypeRq.richeslevel = "-1";

			mGetRankingListByTypeRq.role = "-1";

		}

		// Numeric codes go out as decimal strings, for example type 4 becomes "4".
		mGetRankingListByTypeRq.type = type + "";

		mGetRankingListByTypeRq.r_category = r_category + "";

		mGetRankingListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;

		mGetRankingListByTypeRq.channelID = LocalInformation
				.getChannelId(getActivity());

		// Constructing the HttpMessage is the only step here. The reply is read by mHandler under
		// what 10087, with the response parcelled under the key "result".
		new HttpMessage(mHandler, 10087,
				mGetRankingListByTypeRq);

	}

	/**
	 * Built without an explicit Looper, so it is bound to the thread that creates the fragment.
	 * All list and view updates happen in this callback.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {

			switch (msg.what) {

			case 10087:

				GetRankingListByTypeRs mGetRankingListByTypeRs = (GetRankingListByTypeRs) msg
						.getData().getParcelable("result");

				// A missing result is treated like a failure and shows the reset layout.
				if (mGetRankingListByTypeRs == null) {

					loadingResetShow(R.id.liveroom_reset_layout);

				} else {

					// "1" means success. "0" and every other value show the reset layout.
					if ("0".equals(mGetRankingListByTypeRs.result)) {

						// 失败

						loadingResetShow(R.id.liveroom_reset_layout);

					} else if ("1".equals(mGetRankingListByTypeRs.result)) {

						// 成功
						if ("7".equals(mGetRankingListByTypeRs.type)
								&& "6".equals(mType)) {

							// A reply is used only when its type pairs with mType; for example,
							// reply "7" pairs only with mType "6". A reply of another pair leaves
							// the list and views as they were, though refreshComplete still runs.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									// Old rows are cleared only once the new list is known to be
									// non-empty, so a reply with no rows keeps the previous data
									// in the adapter.
									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								 loadingResetShow(R.id.gridView);

							} else if (mGetRankingListByTypeRs.lists != null
									&& mGetRankingListByTypeRs.lists.size() > 0) {
								
								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}
								
								for (int i = 0; i < mGetRankingListByTypeRs.lists
										.size(); i++) {

									// Grouped form: each inner list is folded into its first
									// entry. For example, inner [A, B, C] appends B and C to
									// A.list and adds only A to mUserInfoList. Empty inner lists
									// are skipped, and A.list must be non-null.
									ArrayList<UserInfoRsEntity> entitys = mGetRankingListByTypeRs.lists
											.get(i);

									for (int j = 0; j < entitys.size(); j++) {

										if (j > 0) {

											entitys.get(0).list.add(entitys
													.get(j));

										}

									}

									if (entitys.size() > 0) {

										mUserInfoList.add(entitys.get(0));

									}

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								// If every inner list was empty, nothing was added, so the reset
								// layout is shown instead of an empty grid.
								if (mUserInfoList.size() > 0) {

									 loadingResetShow(R.id.gridView);

								} else {

									loadingResetShow(R.id.liveroom_reset_layout);
									 
								}

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						} else if ("8".equals(mGetRankingListByTypeRs.type)
								&& "1".equals(mType)) {

							// Reply type 8 with mType "1" accepts only the flat list form; a
							// grouped reply shows the reset layout.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								loadingResetShow(R.id.gridView);

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						} else if ("3".equals(mGetRankingListByTypeRs.type)
								&& "2".equals(mType)) {

							// Type 3 with mType "2", flat form only, handled the same way as the
							// type 8 branch.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								loadingResetShow(R.id.gridView);

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						} else if ("4".equals(mGetRankingListByTypeRs.type)
								&& "3".equals(mType)) {

							// Type 4 with mType "3", flat form only. Its list feeds the hall
							// adapter when position is 3.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								loadingResetShow(R.id.gridView);

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						} else if ("5".equals(mGetRankingListByTypeRs.type)
								&& "4".equals(mType)) {

							// Type 5 with mType "4" accepts both the flat and the grouped form,
							// trying flat first.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								loadingResetShow(R.id.gridView);

							} else if (mGetRankingListByTypeRs.lists != null
									&& mGetRankingListByTypeRs.lists.size() > 0) {
								
								// Cleared only after the grouped reply is known to hold at least
								// one inner list, which keeps old rows if it has none.
								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}
								
								for (int i = 0; i < mGetRankingListByTypeRs.lists
										.size(); i++) {

									ArrayList<UserInfoRsEntity> entitys = mGetRankingListByTypeRs.lists
											.get(i);

									for (int j = 0; j < entitys.size(); j++) {

										if (j > 0) {

											entitys.get(0).list.add(entitys
													.get(j));

										}

									}

									if (entitys.size() > 0) {

										mUserInfoList.add(entitys.get(0));

									}

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								if (mUserInfoList.size() > 0) {

									 loadingResetShow(R.id.gridView);

								} else {

									loadingResetShow(R.id.liveroom_reset_layout);
									 
								}

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						} else if ("6".equals(mGetRankingListByTypeRs.type)
								&& "5".equals(mType)) {

							// Type 6 with mType "5" handles both forms in the same way as the type
							// 5 branch.
							if (mGetRankingListByTypeRs.list != null
									&& mGetRankingListByTypeRs.list.size() > 0) {

								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}

								for (int i = 0; i < mGetRankingListByTypeRs.list
										.size(); i++) {

									mUserInfoList
											.add(mGetRankingListByTypeRs.list
													.get(i));

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								loadingResetShow(R.id.gridView);

							} else if (mGetRankingListByTypeRs.lists != null
									&& mGetRankingListByTypeRs.lists.size() > 0) {
																
								if (mUserInfoList != null
										&& mUserInfoList.size() > 0) {

									mUserInfoList.clear();

								}
								
								for (int i = 0; i < mGetRankingListByTypeRs.lists
										.size(); i++) {

									ArrayList<UserInfoRsEntity> entitys = mGetRankingListByTypeRs.lists
											.get(i);

									for (int j = 0; j < entitys.size(); j++) {

										if (j > 0) {

											entitys.get(0).list.add(entitys
													.get(j));

										}

									}

									if (entitys.size() > 0) {

										mUserInfoList.add(entitys.get(0));

									}

								}

								if (mRankingTypeListAdapter != null) {

									mRankingTypeListAdapter
											.notifyDataSetChanged();

								}

								if (mRankingCHallAdapter != null) {

									mRankingCHallAdapter.notifyDataSetChanged();

								}

								if (mUserInfoList.size() > 0) {
									
									loadingResetShow(R.id.gridView);
									
								} else {
									
									loadingResetShow(R.id.liveroom_reset_layout);
									 
								}

							} else {

								loadingResetShow(R.id.liveroom_reset_layout);

							}

						}

					} else {

						// 失败

						loadingResetShow(R.id.liveroom_reset_layout);

					}

				}

				// Runs for every 10087 reply, whatever its outcome, so the pull header always
				// closes. The frame is null if the view has not been created yet.
				if (mPtrFrame != null) {

					mPtrFrame.refreshComplete();

				}

				break;

			}

			// Returning false lets the Handler also call its own handleMessage after this
			// callback.
			return false;

		}

	});

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Exactly one of the loading layout, the reset layout or the pull frame is made visible.
	 * R.id.gridView is used only as the key for the list state, and the frame that wraps the grid
	 * is what gets shown. Any unrecognised id falls back to the loading state.
	 */
	private void loadingResetShow(int value) {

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
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns null; the view is built in the onCreateView override instead.
		return null;
	}

}
