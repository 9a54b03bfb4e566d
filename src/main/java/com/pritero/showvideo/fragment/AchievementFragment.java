/*
 * Shows the achievement page of either the logged-in user or a friend: level icons and progress
 * bars for wealth, talent and experience, wallet figures, and a group section keyed by groupid.
 * The constructor stores the profile flag and friend id in the arguments, onCreate reads them back
 * and measures the bars, and onCreateView inflates the layout and binds every view into one
 * UserInfoHolder. Each onResume reloads the login record and fills the views from either the login
 * record or the friend record. The three rate setters store parsed numbers in shared Double fields
 * and post delayed messages, and achievementHandler later reads those fields to draw
 * DrawPercentView bars. Clicks open web pages or activities, or are forwarded to an optional
 * AchievementCallBack.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.activity.UyiPLeaderMemberActivity;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UserLevelUtil;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.view.DrawPercentView;

import java.text.DecimalFormat;

/**
 * ValidFragment is suppressed for the constructor with parameters; the values it needs after a
 * rebuild come back from the arguments bundle in onCreate.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ValidFragment")
public class AchievementFragment extends Fragment implements OnClickListener {
	public static final int ACHIEVEMENT_FRAGMENT_ID = 1;

	/**
	 * Reloaded from the database on every onResume. Null means no user is logged in: the personal
	 * branch then fills nothing, and in friend mode the send-message button stays hidden.
	 */
	private LoginEntity mLoginEntity;
	private FriendInfoEntity mFriendInfoEntity;
	private boolean mIsPersonalInfo;
	/**
	 * Source of the friend record that initData looks up by mFriendId when the page is not the
	 * user's own.
	 */
	private FriendInfoService mFriendInfoService;
	private String mFriendId;
	private View mRootView;
	/**
	 * Full length in pixels of every progress bar, taken from the host activity. Bars are drawn
	 * only when this value is positive.
	 */
	int screenWidth;
	/**
	 * Half of the uyi_5_dp dimension in whole pixels. Bars are drawn only when it is positive, and
	 * it is subtracted from each computed bar length.
	 */
	int radius;
	/**
	 * Thickness passed to every DrawPercentView, one dp converted to pixels.
	 */
	int mProgressWidth;

	/**
	 * Created once per fragment instance; init refills its view references each time the view is
	 * inflated again.
	 */
	private UserInfoHolder userInfoHolder = null;
	/**
	 * These six values are written by the rate setters before they post a message and are read by
	 * achievementHandler about 100 ms later. The handler therefore draws with whatever the most
	 * recent setter call stored.
	 */
	private Double nextRichesValue = 0.0;
	private Double consumeGoldValue = 0.0;
	private Double consumeIntegral = 0.0;
	private Double nextTalent = 0.0;
	private Double nextExperience = 0.0;
	private Double consumeExperience = 0.0;

	public static final int LOAD_INFO_COMPLETE = 2;

	public AchievementFragment() {
		// No arguments are set here, yet onCreate reads getArguments(), so arguments must be
		// supplied, as the other constructor does, before the fragment is created.
		mFriendInfoService = new FriendInfoService();
	}

	/**
	 * The profile flag and friend id are also kept in the arguments, so a fragment that the
	 * system rebuilds through the empty constructor shows the same profile.
	 */
	public AchievementFragment(LoginEntity loginEntity,
			boolean isPersonalInfo, FriendInfoService service, String friendId) {
		this.mIsPersonalInfo = isPersonalInfo;
		// A null service is replaced by a fresh FriendInfoService, as in the no-argument
		// constructor.
		mFriendInfoService = (service == null) ? new FriendInfoService()
				: service;
		this.mFriendId = friendId;
		Bundle args = new Bundle();
		args.putBoolean("isPersonalInfo", isPersonalInfo);
		args.putString("friendId", friendId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values from the arguments replace the ones the constructor set, so an instance rebuilt
		// by the system restores the same profile mode and friend id.
		mIsPersonalInfo = getArguments().getBoolean("isPersonalInfo");
		mFriendId = getArguments().getString("friendId");
		// The dimension is truncated to int before halving, with integer division. For example,
		// 15.0 px becomes 15, and 15 / 2 gives a radius of 7.
		radius = (int) getActivity().getResources().getDimension(
				R.dimen.uyi_5_dp) / 2;
		// Precondition: the host must be a MainMyInfoActivity, or this cast throws
		// ClassCastException.
		screenWidth = ((MainMyInfoActivity) getActivity()).getScreenWidth();
		mProgressWidth = (int) getActivity().getResources().getDimension(
				R.dimen.uyi_1_dp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = null;
		mRootView = inflater.inflate(R.layout.fragment_achievement, container,
				false);
		// init must run after mRootView is assigned, because several of its lookups go through the
		// field rather than through its parameter.
		init(mRootView);
		return mRootView;
	}

	private void init(View rootView) {
		// The holder survives view recreation; only its references are replaced below.
		if (userInfoHolder == null) {
			userInfoHolder = new UserInfoHolder();
		}
		userInfoHolder.userinfo_userwealthrate_layout = (LinearLayout) rootView
				.findViewById(R.id.userinfo_userwealthrate_layout);
		userInfoHolder.userinfo_talentleverrate_layout = (LinearLayout) rootView
				.findViewById(R.id.userinfo_talentleverrate_layout);
		userInfoHolder.userinfo_userexperiencerate_layout = (LinearLayout) rootView
				.findViewById(R.id.userinfo_userexperiencerate_layout);

		userInfoHolder.userwealthlever_layout = (LinearLayout) rootView
				.findViewById(R.id.userwealthlever_layout);
		userInfoHolder.usertalentlevel_layout = (LinearLayout) rootView
				.findViewById(R.id.usertalentlevel_layout);
		userInfoHolder.userexperience_layout = (LinearLayout) rootView
				.findViewById(R.id.userexperience_layout);
		userInfoHolder.userwealthlever_imageview = (ImageView) rootView
				.findViewById(R.id.userwealthlever_imageview);
		userInfoHolder.usertalentlevel_imageview = (ImageView) rootView
				.findViewById(R.id.usertalentlevel_imageview);
		userInfoHolder.userexperience_imageview = (ImageView) rootView
				.findViewById(R.id.userexperience_imageview);

		userInfoHolder.needriches_textview = (TextView) rootView
				.findViewById(R.id.needriches_textview);
		userInfoHolder.needtalent_textview = (TextView) rootView
				.findViewById(R.id.needtalent_textview);

		userInfoHolder.needexperience_textview = (TextView) rootView.findViewById(R.id.needexperience_textview);

		userInfoHolder.myinfo_account_layout = (RelativeLayout) rootView
				.findViewById(R.id.myinfo_account_layout);
		userInfoHolder.mygoldcorn_layout = (LinearLayout) rootView
				.findViewById(R.id.mygoldcorn_layout);
		userInfoHolder.userinfo_myxiubi_textview = (TextView) rootView
				.findViewById(R.id.userinfo_myxiubi_textview);
		userInfoHolder.userinfo_myxiudou_textview = (TextView) rootView
				.findViewById(R.id.userinfo_myxiudou_textview);
		userInfoHolder.myjifen_layout = (LinearLayout) rootView
				.findViewById(R.id.myjifen_layout);

		userInfoHolder.myinfo_armygroup_layout = (LinearLayout) rootView
				.findViewById(R.id.myinfo_armygroup_layout);
		// The group row, position row, value row and send button get their listeners here, once
		// per inflated view. The level rows and wallet rows are wired later in setListItemClick,
		// when data is shown.
		userInfoHolder.myinfo_armygroup_layout.setOnClickListener(this);
		userInfoHolder.armygroup_shortname_textview = (TextView) rootView
				.findViewById(R.id.armygroup_shortname_textview);
		userInfoHolder.armygroup_agtextview = (TextView) rootView
				.findViewById(R.id.armygroup_agtextview);
		userInfoHolder.armygroup_noadd_textview = (TextView) rootView
				.findViewById(R.id.armygroup_noadd1_textview);
		userInfoHolder.armygroup_agname_textview = (TextView) rootView
				.findViewById(R.id.armygroup_agname_textview);
		userInfoHolder.armygroup_position_textview = (TextView) rootView
				.findViewById(R.id.armygroup_position_textview);
		userInfoHolder.armygroup_positioncount_textview = (TextView) rootView
				.findViewById(R.id.armygroup_positioncount_textview);
		userInfoHolder.armygroup_positionname_textview = (TextView) rootView
				.findViewById(R.id.armygroup_positionname_textview);
		userInfoHolder.armygroup_agvalue_layout = (LinearLayout) rootView
				.findViewById(R.id.armygroup_agvalue_layout);
		userInfoHolder.have_armygroup_line = rootView
				.findViewById(R.id.have_armygroup_line);
		userInfoHolder.no_armygroup_line = rootView
				.findViewById(R.id.no_armygroup_line);

		// From here on, views are looked up through the mRootView field; init is only called with
		// that same view, so both paths reach the same tree.
		userInfoHolder.myinfo_agpositon_layout = (LinearLayout) mRootView
				.findViewById(R.id.myinfo_agpositon_layout);
		userInfoHolder.myinfo_agpositon_layout.setOnClickListener(this);

		userInfoHolder.myinfo_agvalue_layout = (RelativeLayout) mRootView
				.findViewById(R.id.myinfo_agvalue_layout);
		userInfoHolder.userinfo_ag_value_layout = (LinearLayout) mRootView
				.findViewById(R.id.userinfo_ag_value_layout);
		userInfoHolder.need_agvalue_textview = (TextView) mRootView
				.findViewById(R.id.need_agvalue_textview);
		userInfoHolder.myinfo_agvalue_layout.setOnClickListener(this);

		userInfoHolder.armygroup_iconinclude = mRootView
				.findViewById(R.id.armygroup_iconinclude);

		userInfoHolder.sendmsg_btn = (Button) mRootView
				.findViewById(R.id.sendmsg_btn);
		userInfoHolder.sendmsg_btn.setOnClickListener(this);

		userInfoHolder.maininfo_achievem_bottom_layout = (LinearLayout) mRootView
				.findViewById(R.id.maininfo_achievem_bottom_layout);
	}

	/**
	 * Optional listener. Each click that forwards to it does nothing while it is null.
	 */
	private AchievementCallBack mAchievementCallBack;

	public interface AchievementCallBack {
		void clickSendMessageButton();

		void clickArmygroupLayout();

		void clickAgValueLayout();

	}

	public void setAchievementCallBack(AchievementCallBack achievementCallBack) {
		this.mAchievementCallBack = achievementCallBack;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading on each resume means changes made on other screens show up when the user
		// comes back.
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
		initData();
	}

	private void initData() {
		// Chooses the data source: the stored login record for the user's own page, or the friend
		// record looked up by id for anyone else.
		if (mIsPersonalInfo) {// 个人
			if (mLoginEntity != null) {
				initLoginEntityData(mLoginEntity);
			}
		} else {
			// When no friend record is found, the views keep whatever they showed before.
			mFriendInfoEntity = mFriendInfoService
					.getFriendInfo(this.mFriendId);
			if (mFriendInfoEntity != null) {
				initFriendInfoData(mFriendInfoEntity);
			}
		}
	}

	/**
	 * Called on every data load. Setting the same listener again only replaces it, so repeated
	 * resumes are harmless.
	 */
	private void setListItemClick() {
		userInfoHolder.userwealthlever_layout.setOnClickListener(this);
		userInfoHolder.usertalentlevel_layout.setOnClickListener(this);
		userInfoHolder.userexperience_layout.setOnClickListener(this);

		userInfoHolder.mygoldcorn_layout.setOnClickListener(this);
		userInfoHolder.myjifen_layout.setOnClickListener(this);
	}

	/**
	 * Fills the page for the user's own profile in this order: level icons, then the three rate
	 * setters (each may post a bar-drawing message), then wallet amounts, then the group section.
	 * The send-message button is hidden at the end, because it has no use on one's own page.
	 */
	public void initLoginEntityData(LoginEntity loginEntity) {
		setListItemClick();

		userInfoHolder.userwealthlever_imageview
				.setImageResource(ChatroomUtil
						.getUserLevelDrawableID(loginEntity.richeslevel));
		userInfoHolder.usertalentlevel_imageview
				.setImageResource(ChatroomUtil
						.getTalentLevelDrawableID(loginEntity.talentlevel));
		userInfoHolder.userexperience_imageview.setImageResource(ChatroomUtil.getExperienceLevelDrawableID(loginEntity.experiencelevel));

		setRichlevelRate(loginEntity.richeslevel,
				loginEntity.consumeGold, loginEntity.nextRiches,
				loginEntity.nextriches_value);
		setTalentleverRate(loginEntity.talentlevel,
				loginEntity.consumeIntegral, loginEntity.nextTalent,
				loginEntity.nexttalent_value);
		//收获经验和升级经验
		setExperienceleverRate(loginEntity.experiencelevel, loginEntity.currentexperience, loginEntity.nextexperience,
				loginEntity.nextexperience_value);
		// 本人的修币和积分信息
		if (!KOStringUtil.getInstance().isNull(loginEntity.myGold)) {
			userInfoHolder.userinfo_myxiubi_textview.setText(loginEntity.myGold
					+ getString(R.string.userinfo_res_bi));
		} else {
			userInfoHolder.userinfo_myxiubi_textview.setText("0"
					+ getString(R.string.userinfo_res_bi));
		}
		if (!KOStringUtil.getInstance().isNull(loginEntity.myIntegral)) {
			userInfoHolder.userinfo_myxiudou_textview
					.setText(loginEntity.myIntegral
							+ getString(R.string.userinfo_res_jifen));
		} else {
			userInfoHolder.userinfo_myxiudou_textview.setText("0"
					+ getString(R.string.userinfo_res_jifen));
		}

		handlerLoginEntityAGInfo(loginEntity);

		userInfoHolder.sendmsg_btn.setVisibility(View.GONE);
	}

	/**
	 * Same steps as the personal version for the friend record, but the wallet rows and account
	 * row are hidden because they only apply to the viewer.
	 */
	public void initFriendInfoData(FriendInfoEntity friendInfoEntity) {
		setListItemClick();

		userInfoHolder.userwealthlever_imageview
				.setImageResource(ChatroomUtil
						.getUserLevelDrawableID(friendInfoEntity.richeslevel));
		userInfoHolder.usertalentlevel_imageview
				.setImageResource(ChatroomUtil
						.getTalentLevelDrawableID(friendInfoEntity.talentlevel));
		userInfoHolder.userexperience_imageview.setImageResource(ChatroomUtil.getExperienceLevelDrawableID(friendInfoEntity.experiencelevel));

		setRichlevelRate(friendInfoEntity.richeslevel,
				friendInfoEntity.consumeGold, friendInfoEntity.nextRiches,
				friendInfoEntity.nextriches_value);
		setTalentleverRate(friendInfoEntity.talentlevel,
				friendInfoEntity.consumeIntegral, friendInfoEntity.nextTalent,
				friendInfoEntity.nexttalent_value);
		setExperienceleverRate(friendInfoEntity.experiencelevel, friendInfoEntity.currentexperience, friendInfoEntity.nextexperience,
				friendInfoEntity.nextexperience_value);

		handlerFriendInfoAGInfo(friendInfoEntity);

		// Messaging a friend needs a logged-in viewer, so the button only appears when
		// mLoginEntity was loaded.
		if (mLoginEntity == null) {
			userInfoHolder.sendmsg_btn.setVisibility(View.GONE);
		} else {
			userInfoHolder.sendmsg_btn.setVisibility(View.VISIBLE);
		}
		userInfoHolder.mygoldcorn_layout.setVisibility(View.GONE);
		userInfoHolder.myinfo_account_layout.setVisibility(View.GONE);
		userInfoHolder.myjifen_layout.setVisibility(View.GONE);
	}

	/**
	 * Maps an item count to a number of bottom-area rows: 4 items give one row, 5 give two, and
	 * any other count gives zero height.
	 */
	public void changeLayoutHeight(int itemCount) {
		switch (itemCount) {
		case 4:
			setBottomLayoutHeight(1);
			break;
		case 5:
			setBottomLayoutHeight(2);
			break;
		default:
			setBottomLayoutHeight(0);
			break;
		}
	}

	/**
	 * The height is count times uyi_158_dp. For example, if that dimension is 474 px, a count of 2
	 * gives 948 px, and a count of 0 collapses the area.
	 */
	private void setBottomLayoutHeight(int count) {
		int itemHeight = (int) getActivity().getResources().getDimension(
				R.dimen.uyi_158_dp);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, itemHeight * count);
		userInfoHolder.maininfo_achievem_bottom_layout
				.setLayoutParams(layoutParams);
	}

	/**
	 * 财富进度条，返回距下一级所差的数值
	 */
	private String setRichlevelRate(String richeslevel, String consumeGold,
			String nextRiches, String nextriches_value) {
		// The label shows the supplied next-level value as given; the returned difference is
		// computed separately below.
		if (!TextUtils.isEmpty(nextriches_value)) {
			userInfoHolder.needriches_textview.setText(nextriches_value);
		} else {
			userInfoHolder.needriches_textview.setText("");
		}
		String need = "0";
		// The guard checks only consumeGold. When it is non-empty, nextRiches must also be a
		// parseable number, or Double.parseDouble throws out of this method.
		if (!TextUtils.isEmpty(consumeGold)) {
			DecimalFormat df = new DecimalFormat("0");
			nextRichesValue = Double.parseDouble(nextRiches);
			consumeGoldValue = Double.parseDouble(consumeGold);
			// The bar itself is drawn by achievementHandler under what 1, with the level string as
			// the payload. The fields assigned just above must still hold these numbers when the
			// message runs.
			Message mRichesLevelMessage = new Message();
			mRichesLevelMessage.what = 1;
			mRichesLevelMessage.obj = richeslevel;
			achievementHandler.sendMessageDelayed(mRichesLevelMessage, 100);
			// DecimalFormat "0" drops the fraction and rounds half-even. For example, nextRiches
			// 1500 and consumeGold 1200.6 differ by 299.4, which formats as "299".
			need = df.format(nextRichesValue - consumeGoldValue);
		}
		return need;
	}

	/**
	 * 才艺等级进度条，返回距下一级所差的数值
	 */
	private String setTalentleverRate(String talentlevel,
			String consumeIntegralRate, String nextTalentRate,
			String nexttalent_value) {
		if (!TextUtils.isEmpty(nexttalent_value)) {
			userInfoHolder.needtalent_textview.setText(nexttalent_value);
		} else {
			userInfoHolder.needtalent_textview.setText("");
		}
		String need = "0";
		// Same pattern as the wealth setter, posting what 2. nextTalentRate must parse whenever
		// consumeIntegralRate is non-empty.
		if (!TextUtils.isEmpty(consumeIntegralRate)) {
			DecimalFormat df = new DecimalFormat("0");
			nextTalent = Double.parseDouble(nextTalentRate);
			consumeIntegral = Double.parseDouble(consumeIntegralRate);
			Message mTalentLevelMessage = new Message();
			mTalentLevelMessage.what = 2;
			mTalentLevelMessage.obj = talentlevel;
			achievementHandler.sendMessageDelayed(mTalentLevelMessage, 100);
			need = df.format(nextTalent - consumeIntegral);
		}
		return need;
	}

	/**
	 * 经验等级进度条，返回距下一级所差的数值
	 * 
	 * @param experiencelevel 经验等级
	 * @param consumeIntegralRate 当前经验值
	 * @param nextTalentRate 升级经验
	 * @param nextexperience_value 升级所需
	 */
	private String setExperienceleverRate(String experiencelevel,
			String consumeIntegralRate, String nextTalentRate,
			String nextexperience_value) {
		if (!TextUtils.isEmpty(nextexperience_value)) {
			userInfoHolder.needexperience_textview.setText(nextexperience_value);
		} else {
			userInfoHolder.needexperience_textview.setText("");
		}
		String need = "0";
		// Unlike the other two setters, this one also skips the literal text "null", leaving the
		// bar undrawn and returning "0".
		if (!TextUtils.isEmpty(consumeIntegralRate) && !"null".equals(consumeIntegralRate)) {
			DecimalFormat df = new DecimalFormat("0");
			nextExperience = Double.parseDouble(nextTalentRate);
			consumeExperience = Double.parseDouble(consumeIntegralRate);
			Message mExperienceLevelMessage = new Message();
			mExperienceLevelMessage.what = 3;
			mExperienceLevelMessage.obj = experiencelevel;
			achievementHandler.sendMessageDelayed(mExperienceLevelMessage, 100);
			need = df.format(nextExperience - consumeExperience);
		}
		return need;
	}

	@SuppressLint("HandlerLeak")
	private Handler achievementHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// A level that is not an integer falls back to index 0 in the level table.
				int mTalentLevel = 0;
				try {
					mTalentLevel = Integer.parseInt((String) msg.obj);
				} catch (NumberFormatException e) {
				}
				try {
					// Any exception while computing or drawing, such as a level outside the table,
					// is swallowed here, and the previous bar stays in place.
					if (screenWidth > 0) {
						if (radius > 0) {
							// Fraction of the way from this level's threshold to the next, scaled
							// to screenWidth. For example, thresholds 100 and 300 with
							// consumeIntegral 200 give 0.5, so a 1080 px screen gives a length of
							// 540, and 540 − radius is passed to the view.
							int drawTalentWidth = (int) ((consumeIntegral - SaveBaseInfoToDB.mTalentLevelsValue[mTalentLevel])
									/ (SaveBaseInfoToDB.mTalentLevelsValue[mTalentLevel + 1] - SaveBaseInfoToDB.mTalentLevelsValue[mTalentLevel]) * screenWidth);
							int talentRealWith = drawTalentWidth - radius;
							DrawPercentView dpv = new DrawPercentView(
									getActivity(), talentRealWith, screenWidth,
									mProgressWidth, getResources().getColor(
											R.color.ue_liveroom_reg_unfocus),
									getResources().getColor(
											R.color.userinfo_talentlever_finish_bg),
									radius, 2);
							// The container is cleared before adding, so repeated resumes replace
							// the bar instead of stacking new ones.
							userInfoHolder.userinfo_talentleverrate_layout
									.removeAllViews();
							userInfoHolder.userinfo_talentleverrate_layout
									.addView(dpv);
						}
					}
				} catch (Exception e) {
				}
				break;

			case 1:
				int mRichesLevel = 0;
				try {
					mRichesLevel = Integer.parseInt((String) msg.obj);
				} catch (NumberFormatException e) {
				}
				try {
					if (screenWidth > 0) {
						if (radius > 0) {
							// The wealth table is indexed one lower than the talent table: level n
							// uses entries n−1 and n. For example, level 1 measures progress
							// between entries 0 and 1.
							int drawWealthWidth = (int) ((consumeGoldValue - SaveBaseInfoToDB.mUserLevelsValue[mRichesLevel - 1])
									/ (SaveBaseInfoToDB.mUserLevelsValue[mRichesLevel] - SaveBaseInfoToDB.mUserLevelsValue[mRichesLevel - 1]) * screenWidth);
							int wealRealWidth = drawWealthWidth - radius;
							DrawPercentView dpv = new DrawPercentView(
									getActivity(), wealRealWidth, screenWidth,
									mProgressWidth, getResources().getColor(
											R.color.ue_liveroom_reg_unfocus),
									getResources().getColor(
											R.color.userinfo_userwealth_list_bg),
									radius, 1);
							userInfoHolder.userinfo_userwealthrate_layout
									.removeAllViews();
							userInfoHolder.userinfo_userwealthrate_layout
									.addView(dpv);
						}
					}
				} catch (Exception e) {
				}
				break;
			//经验等级
			case 3: {
				int mExperienLevel = 0;
				try {
					mExperienLevel = Integer.parseInt((String) msg.obj);
				} catch (NumberFormatException e) {
				}
				try {
					if (screenWidth > 0) {
						if (radius > 0) {
							// Same formula as talent, with experience thresholds at level and
							// level + 1 against consumeExperience.
							int drawTalentWidth = (int) ((consumeExperience - SaveBaseInfoToDB.mExperienceLevelValue[mExperienLevel])
									/ (SaveBaseInfoToDB.mExperienceLevelValue[mExperienLevel + 1] - SaveBaseInfoToDB.mExperienceLevelValue[mExperienLevel]) * screenWidth);
							int userExperienRealWidth = drawTalentWidth - radius;
							DrawPercentView dpv = new DrawPercentView(
									getActivity(), userExperienRealWidth,
									screenWidth, mProgressWidth, getResources()
											.getColor(
													R.color.ue_liveroom_reg_unfocus),
									getResources().getColor(R.color.uyi_balloon1_bg),
									radius, 3);
							userInfoHolder.userinfo_userexperiencerate_layout.removeAllViews();
							userInfoHolder.userinfo_userexperiencerate_layout.addView(dpv);
						}
					}
				} catch (Exception e) {
				}
				break;
			}
			default:
				break;
			}
			// Returning false also lets Handler.handleMessage run; the message is otherwise
			// considered handled.
			return false;
		}
	});

	/**
	 * A non-empty groupid shows the group name, short name, position, pending-count badge,
	 * personal value and value bar. Otherwise the section switches to a prompt to create a group
	 * and the position and value rows are made invisible.
	 */
	private void handlerLoginEntityAGInfo(LoginEntity loginEntity) {		
		if (!TextUtils.isEmpty(loginEntity.groupid)) {//拥有部落
			userInfoHolder.have_armygroup_line.setVisibility(View.VISIBLE);
			userInfoHolder.no_armygroup_line.setVisibility(View.GONE);
			userInfoHolder.armygroup_noadd_textview.setVisibility(View.GONE);
			userInfoHolder.armygroup_iconinclude.setVisibility(View.VISIBLE);
			userInfoHolder.armygroup_agname_textview
					.setText(loginEntity.agname);
			ArmyGroupUtil.getInstance().setAGShortName(getActivity(),
					loginEntity.agtype, loginEntity.aglevel,
					loginEntity.agshortname);
			userInfoHolder.armygroup_positionname_textview
					.setText(loginEntity.mypositonname);

			// The badge shows examinecount only when it parses to a positive long. Empty text,
			// non-numeric text and zero all hide it.
			if (!TextUtils.isEmpty(loginEntity.examinecount)) {
				long examinecount = 0;
				try {
					examinecount = Long.parseLong(loginEntity.examinecount);
				} catch (NumberFormatException e) {
				}
				if (examinecount > 0) {
					userInfoHolder.armygroup_positioncount_textview
							.setVisibility(View.VISIBLE);
					userInfoHolder.armygroup_positioncount_textview
							.setText(loginEntity.examinecount);
				} else {
					userInfoHolder.armygroup_positioncount_textview
							.setVisibility(View.GONE);
				}
			} else {
				userInfoHolder.armygroup_positioncount_textview
						.setVisibility(View.GONE);
			}

			// Cleared first so setAGPersonalValue adds to an empty container on each refresh.
			userInfoHolder.armygroup_agvalue_layout.removeAllViews();
			ArmyGroupUtil.getInstance().setAGPersonalValue(getActivity(),
					userInfoHolder.armygroup_agvalue_layout,
					loginEntity.agvalue);

			if (!TextUtils.isEmpty(loginEntity.agvalue)) {
				if ("".equals(loginEntity.agvalue)) {
					loginEntity.agvalue = "0";
				}
				// The "%s"-style resource is filled with the gap to the next value step, as
				// computed by UserLevelUtil from this login record.
				String agValueString = String.format(
						getString(R.string.userinfo_res_agvalue_difference),
						UserLevelUtil.getInstance(loginEntity)
								.getDifferenceAGValue(loginEntity.agvalue));
				userInfoHolder.need_agvalue_textview.setText(agValueString);
			}

			// Reaching the bar code needs agvalue to parse as a whole number; empty text has just
			// been turned into "0".
			if (screenWidth > 0) {
				if (radius > 0) {
					if ("".equals(loginEntity.agvalue)) {
						loginEntity.agvalue = "0";
					}
					Long nextAGVlue = ArmyGroupUtil
							.getNextAGValue(loginEntity.agvalue);
					Double agValueWidth = 0.0;
					// The boxed Long is unboxed for this comparison, so the numbers are compared,
					// not the references. When the value already equals the next step, for example
					// 500 and 500, the bar fills the full screenWidth.
					if (nextAGVlue == Long.parseLong(loginEntity.agvalue)) {
						agValueWidth = (double) screenWidth;
					} else {
						// Otherwise the bar is the proportional share. For example, value 250 with
						// next step 1000 on a 1080 px screen gives 270 px before radius is
						// subtracted.
						agValueWidth = Double.valueOf(loginEntity.agvalue)
								/ nextAGVlue * screenWidth;
					}
					int agValueRealWidth = (int) (agValueWidth - radius);
					DrawPercentView dpv = new DrawPercentView(getActivity(),
							agValueRealWidth, screenWidth, mProgressWidth,
							getResources().getColor(
									R.color.ue_liveroom_reg_unfocus),
							getResources()
									.getColor(R.color.uyi_agvalue_bg), radius,
							4);
					userInfoHolder.userinfo_ag_value_layout.removeAllViews();
					userInfoHolder.userinfo_ag_value_layout.addView(dpv);
				}
			}
			// With a group, the name text view is hidden; in the no-group branch the same view is
			// shown, carrying the create-group prompt.
			userInfoHolder.armygroup_agname_textview.setVisibility(View.GONE);
			userInfoHolder.myinfo_agpositon_layout.setVisibility(View.VISIBLE);
			userInfoHolder.myinfo_agvalue_layout.setVisibility(View.VISIBLE);
		} else {//没有加入部落
			userInfoHolder.armygroup_noadd_textview.setVisibility(View.VISIBLE);
			userInfoHolder.armygroup_iconinclude.setVisibility(View.GONE);
			userInfoHolder.armygroup_agname_textview.setVisibility(View.VISIBLE);
			userInfoHolder.armygroup_agname_textview
					.setText(getString(R.string.armygroup_createarmygroup));
			userInfoHolder.myinfo_agpositon_layout.setVisibility(View.INVISIBLE);
			userInfoHolder.myinfo_agvalue_layout.setVisibility(View.INVISIBLE);
			userInfoHolder.have_armygroup_line.setVisibility(View.GONE);
			userInfoHolder.no_armygroup_line.setVisibility(View.VISIBLE);
			// In the no-group case the group row gets a 24 dp bottom margin, converted to pixels
			// by DipUtils.
			LayoutParams mAGroupParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mAGroupParams.bottomMargin = DipUtils.dip2px(getActivity(), 24);
			userInfoHolder.myinfo_armygroup_layout
					.setLayoutParams(mAGroupParams);
		}
	}

	/**
	 * Friend version of the group section: the labels switch to the third-person strings, the
	 * pending-count badge is always hidden, and without a group the whole group row, position row
	 * and value row are removed (GONE) rather than just hidden.
	 */
	private void handlerFriendInfoAGInfo(FriendInfoEntity friendInfoEntity) {
		if (!TextUtils.isEmpty(friendInfoEntity.groupid)) {
			userInfoHolder.armygroup_agtextview.setText(getString(R.string.armygroup_res_himarmygroup));

			userInfoHolder.armygroup_position_textview.setText(getString(R.string.armygroup_res_himposition));
			mRootView.findViewById(R.id.myinfo_agtextview).setVisibility(View.VISIBLE);

			userInfoHolder.armygroup_noadd_textview.setVisibility(View.GONE);
			userInfoHolder.armygroup_iconinclude.setVisibility(View.VISIBLE);
			userInfoHolder.armygroup_agname_textview
					.setText(friendInfoEntity.agname);
			userInfoHolder.armygroup_agname_textview.setVisibility(View.GONE);
			ArmyGroupUtil.getInstance().setAGShortName(getActivity(),friendInfoEntity.agtype, friendInfoEntity.aglevel,friendInfoEntity.agshortname);
			userInfoHolder.armygroup_positionname_textview.setText(friendInfoEntity.mypositonname);
			userInfoHolder.armygroup_positioncount_textview.setVisibility(View.GONE);

			userInfoHolder.armygroup_agvalue_layout.removeAllViews();
			ArmyGroupUtil.getInstance().setAGPersonalValue(
					getActivity(),
					userInfoHolder.armygroup_agvalue_layout,
					friendInfoEntity.agvalue);
			if (!TextUtils.isEmpty(friendInfoEntity.agvalue)) {
				if ("".equals(friendInfoEntity.agvalue)) {
					friendInfoEntity.agvalue = "0";
				}
				// The difference text comes from a UserLevelUtil built from the viewer's
				// mLoginEntity, applied to the friend's agvalue.
				String agValueString = String.format(getString(R.string.userinfo_res_agvalue_difference), UserLevelUtil.getInstance(mLoginEntity).getDifferenceAGValue(friendInfoEntity.agvalue));
				userInfoHolder.need_agvalue_textview.setText(agValueString);
			}
			if (screenWidth > 0) {
				if (radius > 0) {
					if ("".equals(friendInfoEntity.agvalue)) {
						friendInfoEntity.agvalue = "0";
					}
					// No separate full-bar case here: the bar is always value divided by the next
					// step, times screenWidth. For example, 250 over 1000 on 1080 px gives 270 px.
					Double agValueWidth = Double.valueOf(friendInfoEntity.agvalue) / ArmyGroupUtil.getNextAGValue(friendInfoEntity.agvalue) * screenWidth;
					int agValueRealWidth = (int) (agValueWidth - radius);
					DrawPercentView dpv = new DrawPercentView(getActivity(),
							agValueRealWidth, screenWidth, mProgressWidth,
							getResources().getColor(R.color.ue_liveroom_reg_unfocus),
							getResources().getColor(R.color.uyi_agvalue_bg),radius,4);
					userInfoHolder.userinfo_ag_value_layout.removeAllViews();
					userInfoHolder.userinfo_ag_value_layout.addView(dpv);
				}
			}

			userInfoHolder.myinfo_armygroup_layout.setVisibility(View.VISIBLE);
			userInfoHolder.myinfo_agpositon_layout.setVisibility(View.VISIBLE);
			userInfoHolder.myinfo_agvalue_layout.setVisibility(View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.myinfo_agtextview).setVisibility(View.GONE);
			userInfoHolder.myinfo_armygroup_layout.setVisibility(View.GONE);
			userInfoHolder.myinfo_agpositon_layout.setVisibility(View.GONE);
			userInfoHolder.myinfo_agvalue_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Level rows open a web page, wallet rows open
		// payment or mall screens, and the group, value and send-message clicks go to the
		// callback.
		switch (v.getId()) {
		case R.id.userwealthlever_layout:
			// UyiWebPageActivity receives the page address under "url" and the screen heading
			// under "title"; the talent and experience cases below follow the same pattern.
			Intent mIntent = new Intent(getActivity(), UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_RICHESURL);
			mIntent.putExtra("title",
					getString(R.string.userinfo_res_userwealthlever));
			startActivity(mIntent);
			break;
		case R.id.usertalentlevel_layout:
			Intent talentIntent = new Intent(getActivity(),
					UyiWebPageActivity.class);
			talentIntent.putExtra("url", ConstantUtil.PAGE_TALENTURL);
			talentIntent.putExtra("title",
					getString(R.string.userinfo_res_usertalentlevel));
			startActivity(talentIntent);
			break;
		case R.id.userexperience_layout:
			Intent experienceIntent = new Intent(getActivity(),
					UyiWebPageActivity.class);
			experienceIntent.putExtra("url", ConstantUtil.PAGE_EXPERIENCEURL);
			experienceIntent.putExtra("title",
					getString(R.string.userinfo_res_experiencelevel));
			startActivity(experienceIntent);
			break;
		case R.id.mygoldcorn_layout:
			startActivity(new Intent(getActivity(), PayStyleActivity.class));
			break;
		case R.id.myjifen_layout:
			startActivity(new Intent(getActivity(), IntegralMallActivity.class));
			break;
		case R.id.myinfo_armygroup_layout:
			if (mAchievementCallBack != null) {
				mAchievementCallBack.clickArmygroupLayout();
			}
			break;
		case R.id.myinfo_agpositon_layout:
			// Position clicks act only on the user's own page. A mypositon of "0" opens the member
			// screen; any other value, including null, opens UyiAbovePLeaderActivity.
			if (mIsPersonalInfo) {
				if ("0".equals(mLoginEntity.mypositon)) {
					Intent pLeaderMemberIntent = new Intent(getActivity()
							.getApplicationContext(),
							UyiPLeaderMemberActivity.class);
					startActivity(pLeaderMemberIntent);
				} else {
					Intent mAbovePLeaderIntent = new Intent(getActivity()
							.getApplicationContext(),
							UyiAbovePLeaderActivity.class);
					startActivity(mAbovePLeaderIntent);
				}
			}
			break;
		case R.id.myinfo_agvalue_layout:
			if (mAchievementCallBack != null) {
				mAchievementCallBack.clickAgValueLayout();
			}
			break;
		case R.id.sendmsg_btn:
			if (mAchievementCallBack != null) {
				mAchievementCallBack.clickSendMessageButton();
			}
			break;
		}
	}

	/**
	 * View references filled by init; it holds no logic. It is a non-static inner class, so it
	 * keeps a reference to the fragment.
	 */
	class UserInfoHolder {
		LinearLayout userinfo_userwealthrate_layout;
		LinearLayout userinfo_talentleverrate_layout;
		LinearLayout userinfo_userexperiencerate_layout;

		LinearLayout userwealthlever_layout;
		LinearLayout usertalentlevel_layout;
		LinearLayout userexperience_layout;

		ImageView userwealthlever_imageview;
		ImageView usertalentlevel_imageview;
		ImageView userexperience_imageview;

		TextView needriches_textview;
		TextView needtalent_textview;
		TextView needexperience_textview;

		RelativeLayout myinfo_account_layout;
		LinearLayout mygoldcorn_layout;
		TextView userinfo_myxiubi_textview;
		TextView userinfo_myxiudou_textview;
		LinearLayout myjifen_layout;
		LinearLayout myinfo_armygroup_layout;

		TextView armygroup_shortname_textview;
		TextView armygroup_agtextview;
		TextView armygroup_noadd_textview;
		TextView armygroup_agname_textview;
		TextView armygroup_position_textview;
		TextView armygroup_positioncount_textview;
		TextView armygroup_positionname_textview;
		View have_armygroup_line;
		View no_armygroup_line;
		LinearLayout armygroup_agvalue_layout;
		LinearLayout myinfo_agpositon_layout;
		RelativeLayout myinfo_agvalue_layout;
		LinearLayout userinfo_ag_value_layout;
		TextView need_agvalue_textview;

		View armygroup_iconinclude;
		Button sendmsg_btn;

		LinearLayout maininfo_achievem_bottom_layout;

	}
}
