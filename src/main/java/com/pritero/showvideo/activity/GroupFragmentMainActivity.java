/*
 * Hosts the main tabs as embedded activities inside one container. onCreate hides the tabs whose
 * activity class cannot be loaded, installs the static mCallback that other screens use to update
 * this screen, and shows the first visible tab. Tab clicks go through showTab, which swaps the
 * container's content and the selection state. onResume refreshes the bottom head icon from the
 * database and starts loading the unread count.
 */
package com.pritero.showvideo.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UyiLoadChatCountLogic;

/**
 * 主界面：底部五个标签(大厅、排行、消息、我的、设置)，上方显示所选标签的界面。
 * 其他界面通过 mCallback 通知它："1" 有无未读消息(消息标签上的红点)，"2" 刷新底部头像，"3" 重新登录。
 */
@SuppressWarnings("deprecation")
public class GroupFragmentMainActivity extends ActivityGroup implements View.OnClickListener {

	/** 各界面调用，可在任意线程 */
	public static UyiCommonCallBack mCallback = null;

	/** 标签的界面，按底部标签的顺序 */
	private static final String[] TAB_ACTIVITYS = {
			"com.pritero.showvideo.activity.MainLiveRoomActivity",
			"com.pritero.showvideo.activity.MainRankingActivity",
			"com.pritero.showvideo.activity.MainMessageActivity",
			"com.pritero.showvideo.activity.MainMyInfoActivity",
			"com.pritero.showvideo.activity.MainSeetingActivity" };
	/**
	 * Parallel to TAB_ACTIVITYS: index i of both arrays is the same tab, so the two must keep one
	 * order and one length.
	 */
	private static final int[] TAB_IDS = { R.id.main_tab_liveroom, R.id.main_tab_ranking,
			R.id.main_tab_message, R.id.main_tab_myinfo, R.id.main_tab_setting };

	private FrameLayout mContainer;
	private View[] mTabs = new View[TAB_IDS.length];
	private ImageView mNewMessageImageView;
	private ImageView mMyInfoImageView;
	/**
	 * Starts at -1, a value no tab has, so the first showTab call is never skipped.
	 */
	private int mCurrentTab = -1;
	/**
	 * Bound to the main looper, so mCallback can be called from any thread and still touch the
	 * views here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * An empty URL or a failed load shows the visitor picture instead of a blank icon.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.default_visitor)
			.showImageOnFail(R.drawable.default_visitor).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupfragmentmain);
		mContainer = (FrameLayout) findViewById(R.id.main_container);
		mNewMessageImageView = (ImageView) findViewById(R.id.main_tab_message_new);
		mMyInfoImageView = (ImageView) findViewById(R.id.main_tab_myinfo_imageview);
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabs[i] = findViewById(TAB_IDS[i]);
			mTabs[i].setOnClickListener(this);
			// 未在程序中的界面不显示其标签
			try {
				Class.forName(TAB_ACTIVITYS[i]);
			} catch (ClassNotFoundException e) {
				// A hidden tab keeps its click listener but cannot be tapped while it is gone.
				mTabs[i].setVisibility(View.GONE);
			}
		}

		mCallback = new UyiCommonCallBack() {
			@Override
			public void commonCallback(final boolean isSuccess, final String successDes, String failReason) {
				// Posts the work because callers may be on background threads; the isFinishing
				// check drops updates that arrive after the screen starts closing.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						if ("1".equals(successDes)) {// 未读消息
							// isSuccess true shows the red dot and false hides it.
							mNewMessageImageView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
						} else if ("2".equals(successDes)) {// 底部头像
							showHeadIcon();
						} else if ("3".equals(successDes)) {// 重新登录
							MyDialog.getInstance().getAlertDialog(GroupFragmentMainActivity.this,
									getString(R.string.main_relogin_info), getString(R.string.liveroom_login),
									getString(R.string.util_cancel), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											// Runs only when the dialog callback reports success;
											// otherwise the stored login is left as it is.
											if (isSuccess) {
												new LoginService().deleteAll();// 失效的登录信息
												startActivity(new Intent(GroupFragmentMainActivity.this, LoginActivity.class));
											}
										}
									});
						}
					}
				});
			}
		};

		// Shows the first tab left visible; if every tab was hidden, the container stays empty and
		// mCurrentTab stays -1.
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i].getVisibility() == View.VISIBLE) {
				showTab(i);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录、切换账号或退出登录后回到主界面时头像随之变化
		showHeadIcon();
		// 消息标签上的未读标记
		new UyiLoadChatCountLogic(this, false).execute();
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view against TAB_IDS; a click on the current tab still reaches
		// showTab, which ignores it.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	/**
	 * 显示第index个标签的界面：第一次显示时创建，之后回到原来的界面
	 */
	private void showTab(int index) {
		if (index == mCurrentTab) {
			return;
		}
		Intent intent = new Intent().setClassName(this, TAB_ACTIVITYS[index]);
		// The class name is the id under which the local activity manager keys the embedded
		// activity.
		Window window = getLocalActivityManager().startActivity(TAB_ACTIVITYS[index], intent);
		// Only the chosen tab's window stays in the container; the other windows are detached from
		// it.
		mContainer.removeAllViews();
		mContainer.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		mCurrentTab = index;
	}

	/**
	 * 底部"我的"标签显示登录用户的头像，未登录时显示游客头像
	 */
	private void showHeadIcon() {
		// Reads the login row from the database on every call, so a login change made on another
		// screen shows here on the next resume.
		LoginEntity loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
			ImageLoader.getInstance().displayImage(loginEntity.headiconurl, mMyInfoImageView, mOptions);
		} else {
			// Cancels any download still pending for this view, so it cannot replace the visitor
			// picture afterwards.
			ImageLoader.getInstance().cancelDisplayTask(mMyInfoImageView);
			mMyInfoImageView.setImageResource(R.drawable.default_visitor);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is emptied once this screen is gone, so callers must check mCallback
		// for null before using it.
		mCallback = null;
	}
}
