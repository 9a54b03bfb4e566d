/*
 * Shows one of seven level tables, picked by the string extra "type": wealth, talent or experience
 * levels, land, navy or air army ranks, or a personal rank value. onCreate loads the login record
 * and copies the intent extras into fields through getLevelType. It then calls init, which builds
 * the title bar and, in centerInit, chooses the header texts and colours, the top icon, the help
 * text and the static level array handed to UserLevelAdapter. The help text kept in mShowMessage
 * is shown later by onClick when the right button is pressed.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.UserLevelAdapter;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UserLevelUtil;

/**
 * 用户等级
 *
 */
public class UserLevelActivity extends MyAcitvity {
	/**
	 * Stays null when mType is none of "0" to "6", so the list is then given no adapter.
	 */
	private UserLevelAdapter userLevelAdapter = null;
	private Button leftBtn;
	private Button rightBtn;// 规则帮助
	private TextView titleTextView;

	private ListView mListView;

	/**
	 * Selects the branch in centerInit; it keeps "0" when the extra is missing or empty.
	 */
	private String mType = "0";// 等级类型 0财富等级 1才艺等级 2体验等级 3陆军 4海军 5空军 6用户军銜值
	/**
	 * Dialog helper taken from MyDialog.getInstance, used here only to show the help text.
	 */
	private MyDialog mMyDialog = null;
	/**
	 * Help text for the right button. It stays empty if type "6" finds no rank kind from 1 to 3,
	 * and the dialog is then given an empty message.
	 */
	private String mShowMessage = "";

	private ImageView userwealthlever_imageview;// 财富等级 或
												// 才艺等级图片
	private TextView richvalue_textview;// 富豪值 或才艺值
	private TextView upgradeneed_textview;// 升级所需积分值
	private TextView value_textview;// 富豪值 或才艺值标题
	private TextView userlevel01_textview;
	private TextView userlevel02_textview;
	private TextView userlevel03_textview;
	private TextView userlevel04_textview;

	private LoginEntity mLoginEntity = null;// 登录返回信息实体
	private UserLevelUtil mUserLevelUtil = null;

	/**
	 * Empty means no level icon or personal rank view is set in centerInit.
	 */
	private String mLevel = "";
	/**
	 * Current and needed values are shown exactly as passed; both are "0" when the extras are
	 * absent.
	 */
	private String mValue = "0";
	private String mNeedvalue = "0";

	private LinearLayout loading_layout;
	private LinearLayout armygroup_agvalue_layout; // 军銜值等级

	private String mShortName = "";// 军团名字缩写
	private RelativeLayout nodata_layout;// 没数据布局
	private TextView nodata_textview;// 没数据布局

	private TextView armygroup_shortname_textview; // 军团名字缩写
	/**
	 * Read only for type "6"; when it is null or empty, the agtype of the login record is used
	 * instead.
	 */
	private String mAGType = null;// 军銜类型(1陆军 2海军 3 空军)

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.userlevel);

		mMyDialog = MyDialog.getInstance();
		// May be null, in which case mUserLevelUtil stays null and type "6" cannot fall back to
		// the login agtype.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null) {
			mUserLevelUtil = UserLevelUtil.getInstance(mLoginEntity);
		}
		// Must run before init, because centerInit reads every field set here.
		getLevelType(getIntent());
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the extras into the fields only; keys that are missing or empty keep their
		// earlier values, and init is not called again here.
		getLevelType(intent);
	}

	// 获取传递过来的等级数据
	private void getLevelType(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String type = bundle.getString("type");
			if (!TextUtils.isEmpty(type)) {
				mType = type;
			}
			String level = bundle.getString("level");
			if (!TextUtils.isEmpty(level)) {
				mLevel = level;
			}
			String value = bundle.getString("value");
			if (!TextUtils.isEmpty(value)) {
				mValue = value;
			}
			String needvalue = bundle.getString("needvalue");
			if (!TextUtils.isEmpty(needvalue)) {
				mNeedvalue = needvalue;
			}
			String shortname = bundle.getString("shortname");
			if (!TextUtils.isEmpty(shortname)) {
				mShortName = shortname;
			}
			String agtype = bundle.getString("agtype");
			if (!TextUtils.isEmpty(agtype)) {
				mAGType = agtype;
			}
		}
	}

	/**
	 * topInit must run first, because centerInit needs titleTextView already bound and overwrites
	 * the title it sets.
	 */
	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_userwealthlever));// 财富等级
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * Binds the views and fills in the current and needed values. For the chosen mType it then
	 * sets the help text, title, header texts and colours, top icon, and the SaveBaseInfoToDB
	 * array the adapter lists.
	 */
	@SuppressWarnings("deprecation")
	private void centerInit() {
		// 没数据布局
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		armygroup_agvalue_layout = (LinearLayout) findViewById(R.id.armygroup_agvalue_layout);
		userwealthlever_imageview = (ImageView) findViewById(R.id.userwealthlever_imageview);
		richvalue_textview = (TextView) findViewById(R.id.richvalue_textview);
		upgradeneed_textview = (TextView) findViewById(R.id.upgradeneed_textview);
		userlevel01_textview = (TextView) findViewById(R.id.userlevel01_textview);
		userlevel02_textview = (TextView) findViewById(R.id.userlevel02_textview);
		userlevel03_textview = (TextView) findViewById(R.id.userlevel03_textview);
		userlevel04_textview = (TextView) findViewById(R.id.userlevel04_textview);
		value_textview = (TextView) findViewById(R.id.value_textview);
		armygroup_shortname_textview = (TextView) findViewById(R.id.armygroup_shortname_textview);

		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		// The loading layout is shown here and hidden again later in this same synchronous call,
		// so no frame is drawn in between.
		loading_layout.setVisibility(View.VISIBLE);
		richvalue_textview.setText(mValue);
		upgradeneed_textview.setText(mNeedvalue);
		mListView = (ListView) findViewById(R.id.listView);

		// Types "0" to "2" set all four header texts and colours directly, and pick the icon
		// drawable from the level string through ChatroomUtil.
		if ("0".equals(mType)) {// 财富等级
			mShowMessage = getString(R.string.userinfo_res_usehelp_userwealthlever);
			if (!TextUtils.isEmpty(mLevel)) {
				userwealthlever_imageview.setImageResource(ChatroomUtil.getUserLevelDrawableID(mLevel));
			}
			titleTextView.setText(getString(R.string.userinfo_res_userwealthlever));// 财富等级
			value_textview.setText(getString(R.string.userinfo_res_richvalue));// 富豪值
			
			userlevel01_textview.setBackgroundResource(R.color.userinfo_userwealth_list_bg);
			userlevel01_textview.setText(getString(R.string.userinfo_res_userwealthlever));// 富豪等级
			
			userlevel02_textview.setBackgroundResource(R.color.userinfo_userwealth_list_bg);
			userlevel02_textview.setText(getString(R.string.userinfo_res_totalgold));// 累积消费金币个数
			
			userlevel03_textview.setBackgroundResource(R.color.userinfo_userwealth_list_bg);
			userlevel03_textview.setText(getString(R.string.userinfo_res_newprivileges));// 获得新天赋
			
			userlevel04_textview.setBackgroundResource(R.color.userinfo_userwealth_list_bg);
			userlevel04_textview.setText(getString(R.string.userinfo_res_levelchatban));// 聊天室禁言
			
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mUserLevels, mType);
		} else if ("1".equals(mType)) {// 才艺等级
			mShowMessage = getString(R.string.userinfo_res_usehelp_talentlevel);
			if (!TextUtils.isEmpty(mLevel)) {
				userwealthlever_imageview.setImageResource(ChatroomUtil.getTalentLevelDrawableID(mLevel));
			}
			
			titleTextView.setText(getString(R.string.userinfo_res_usertalentlevel));// 才艺等级
			value_textview.setText(getString(R.string.userinfo_res_talentvalue));// 才艺值
			
			userlevel01_textview.setBackgroundResource(R.color.userinfo_talentlever_finish_bg);
			userlevel01_textview.setText(getString(R.string.userinfo_res_usertalentlevel));// 才艺等级
			
			userlevel02_textview.setBackgroundResource(R.color.userinfo_talentlever_finish_bg);
			userlevel02_textview.setText(getString(R.string.userinfo_res_totaljifen));// 累积积分
			
			userlevel03_textview.setBackgroundResource(R.color.userinfo_talentlever_finish_bg);
			userlevel03_textview.setText(getString(R.string.userinfo_res_maximumnumber));// 直播间最大开播人数
			
			userlevel04_textview.setBackgroundResource(R.color.userinfo_talentlever_finish_bg);
			userlevel04_textview.setText(getString(R.string.userinfo_res_integraldiscount));// 下线积分折扣

			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mTalentLevels, mType);
		} else if ("2".equals(mType)) {// 体验等级
			mShowMessage = getString(R.string.userinfo_res_usehelp_experiencelevel);
			if (!TextUtils.isEmpty(mLevel)) {
				userwealthlever_imageview.setImageResource(ChatroomUtil.getExperienceLevelDrawableID(mLevel));
			}
			
			titleTextView.setText(getString(R.string.userinfo_res_experiencelevel));// 体验等级
			value_textview.setText(getString(R.string.userinfo_res_experiencevalue));//体验值
			
			userlevel01_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
			userlevel01_textview.setText(getString(R.string.userinfo_res_experiencelevel));// 体验等级
			
			userlevel02_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
			userlevel02_textview.setText(getString(R.string.userinfo_res_accumulate_popularlove));// 累积人气值或恋爱值
			
			userlevel03_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
			userlevel03_textview.setText(getString(R.string.userinfo_res_popularlove_growuptime));// 新人成长期时间
			
			userlevel04_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
			userlevel04_textview.setText(getString(R.string.userinfo_res_popularlove_savemax));// 新人人气值或恋爱值收藏量上限
			
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mExperienceLevelArrays, mType);
		} else if ("3".equals(mType)) {// 陆军
			mShowMessage = getString(R.string.userinfo_res_usehelp_landarmy_agvalue);
			if (!TextUtils.isEmpty(mLevel)) {
				// The fourth argument is "1" here, "2" for navy and "3" for air, matching the
				// 1/2/3 army coding used by mAGType.
				ArmyGroupUtil.getInstance().setAGShortName(this, userwealthlever_imageview, null, "1", mLevel, null);
			}
			if (!TextUtils.isEmpty(mShortName)) {
				armygroup_shortname_textview.setText(mShortName);
			}
			titleTextView.setText(getString(R.string.armygroup_res_aglevel));// 军銜等级
			value_textview.setText(getString(R.string.userinfo_res_agvalue));// 军銜值
			showLevelTextView();
			userlevel01_textview.setText(getString(R.string.armygroup_res_agvaluelevel));// 军銜等级
			userlevel01_textview.setBackgroundResource(R.color.uyi_landarmy_bg);
			userlevel02_textview.setBackgroundResource(R.color.uyi_landarmy_bg);
			userlevel03_textview.setBackgroundResource(R.color.uyi_landarmy_bg);
			userlevel04_textview.setBackgroundResource(R.color.uyi_landarmy_bg);
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mLandArmyArrays, mType);
		} else if ("4".equals(mType)) {// 海军
			mShowMessage = getString(R.string.userinfo_res_usehelp_navyarmy_agvalue);
			if (!TextUtils.isEmpty(mLevel)) {
				ArmyGroupUtil.getInstance().setAGShortName(this, userwealthlever_imageview, null, "2", mLevel, null);
			}
			if (!TextUtils.isEmpty(mShortName)) {
				armygroup_shortname_textview.setText(mShortName);
			}
			titleTextView.setText(getString(R.string.armygroup_res_aglevel));// 军銜等级
			value_textview.setText(getString(R.string.userinfo_res_agvalue));// 军銜值
			showLevelTextView();
			userlevel01_textview.setText(getString(R.string.armygroup_res_agvaluelevel));// 军銜等级
			userlevel01_textview.setBackgroundResource(R.color.uyi_navyarmy_bg);
			userlevel02_textview.setBackgroundResource(R.color.uyi_navyarmy_bg);
			userlevel03_textview.setBackgroundResource(R.color.uyi_navyarmy_bg);
			userlevel04_textview.setBackgroundResource(R.color.uyi_navyarmy_bg);
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mNavyArmyArrays, mType);
		} else if ("5".equals(mType)) {// 空军
			mShowMessage = getString(R.string.userinfo_res_usehelp_airarmy_agvalue);
			if (!TextUtils.isEmpty(mLevel)) {
				ArmyGroupUtil.getInstance().setAGShortName(this, userwealthlever_imageview, null, "3", mLevel, null);
			}
			if (!TextUtils.isEmpty(mShortName)) {
				armygroup_shortname_textview.setText(mShortName);
			}
			titleTextView.setText(getString(R.string.armygroup_res_aglevel));// 军銜等级
			value_textview.setText(getString(R.string.userinfo_res_agvalue));// 军銜值
			showLevelTextView();
			userlevel01_textview.setText(getString(R.string.armygroup_res_agvaluelevel));// 军銜等级 
			userlevel01_textview.setBackgroundResource(R.color.uyi_airarmy_bg);
			userlevel02_textview.setBackgroundResource(R.color.uyi_airarmy_bg);
			userlevel03_textview.setBackgroundResource(R.color.uyi_airarmy_bg);
			userlevel04_textview.setBackgroundResource(R.color.uyi_airarmy_bg);
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mAirArmyArrays, mType);
		} else if ("6".equals(mType)) {// 如果等级类型为 用户军銜值
			if (!TextUtils.isEmpty(mAGType)) {
				if ("1".equals(mAGType)) {// 显示 我的陆军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_landarmy_agvalue);
				} else if ("2".equals(mAGType)) {// 显示 我的海军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_navyarmy_agvalue);
				} else if ("3".equals(mAGType)) {// 显示 我的空军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_airarmy_agvalue);
				}
			} else if (mLoginEntity != null) {
				if ("1".equals(mLoginEntity.agtype)) {// 显示 我的陆军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_landarmy_agvalue);
				} else if ("2".equals(mLoginEntity.agtype)) {// 显示 我的海军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_navyarmy_agvalue);
				} else if ("3".equals(mLoginEntity.agtype)) {// 显示 我的空军军銜值
					mShowMessage = getString(R.string.userinfo_res_usehelp_person_airarmy_agvalue);
				}
			}
			// The icon is hidden; instead the personal rank is drawn into
			// armygroup_agvalue_layout, and only when a level was passed.
			userwealthlever_imageview.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mLevel)) {
				ArmyGroupUtil.getInstance().setAGPersonalValue(this, armygroup_agvalue_layout, mLevel);
			}
			titleTextView.setText(getString(R.string.armygroup_res_personagvaluelevel));// 个人军銜等级
			value_textview.setText(getString(R.string.userinfo_res_agvalue));// 军銜值
			
			userlevel01_textview.setBackgroundResource(R.color.uyi_agvalue_bg);
			userlevel01_textview.setText(getString(R.string.armygroup_res_agvaluelevel));// 军銜等级
			
			userlevel02_textview.setBackgroundResource(R.color.uyi_agvalue_bg);
			userlevel02_textview.setText(getString(R.string.armygroup_res_zhanlivalue));// 所需战功值
			
			userlevel03_textview.setBackgroundResource(R.color.uyi_agvalue_bg);
			userlevel03_textview.setText(getString(R.string.armygroup_res_agvaluemodulus));// 军銜磁场调节
			
			userlevel04_textview.setBackgroundResource(R.color.uyi_agvalue_bg);
			userlevel04_textview.setText(getString(R.string.armygroup_res_aghonorarytitle));// 军銜荣誉称号
			
			userLevelAdapter = new UserLevelAdapter(this, SaveBaseInfoToDB.mAGValueArrays, mType);
		}
		mListView.setAdapter(userLevelAdapter);
		// The int -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
		mListView.setCacheColorHint(-1);
		loading_layout.setVisibility(View.GONE);
		mListView.setDivider(null);
	}

	// 设置军团等级列表的表头
	private void showLevelTextView() {
		userlevel01_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
		userlevel01_textview.setText(getString(R.string.armygroup_res_aglevel));// 军銜等级
		
		userlevel02_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
		userlevel02_textview.setText(getString(R.string.armygroup_res_zhanlivalue));// 所需战功值
		
		userlevel03_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
		userlevel03_textview.setText(getString(R.string.armygroup_res_officermember));// 官员军衔
		
		userlevel04_textview.setBackgroundResource(R.color.uyi_balloon1_bg);
		userlevel04_textview.setText(getString(R.string.armygroup_res_seniorofficer));// 高级官员军衔
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn:
			mMyDialog.getAlertDialog(UserLevelActivity.this, mShowMessage);
			break;
		default:
			break;
		}
	}
}
