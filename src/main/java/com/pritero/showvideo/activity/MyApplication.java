/*
 * Sets up the process-wide image loader and the QQ login client when the app starts, and holds
 * state that several screens share. That state is a flag for whether user info was fetched, the
 * room data passed between the chatroom and the separate video service, and a list of registered
 * activities that finishChatroomActivity can close in one pass. Other classes reach it through the
 * static getInstance.
 */
package com.pritero.showvideo.activity;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 应用程序对象：初始化图片加载器和QQ登录，保存全局状态
 */
public class MyApplication extends Application {
	/** QQ互联的应用id */
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * Set in onCreate; getInstance returns null until the application object has been created.
	 */
	private static MyApplication instance = null;

	/** QQ登录 */
	private Tencent mTencent;
	/** 本次运行是否已获取并保存过用户信息 */
	private boolean isGetUserInfo = false;
	/** 直播间交给单独视频Service的房间数据 */
	private ChatroomSeparateEntity mChatroom2ServiceEntity;
	/** 单独视频Service交回直播间的房间数据 */
	private ChatroomSeparateEntity mService2ChatroomEntity;
	/** 登记过的界面 */
	private ArrayList<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any displayImage call; the default configuration is used.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public Tencent getTecent() {
		return mTencent;
	}

	public boolean isGetUserInfo() {
		return isGetUserInfo;
	}

	public void setGetUserInfo(boolean isGetUserInfo) {
		this.isGetUserInfo = isGetUserInfo;
	}

	public ChatroomSeparateEntity getmChatroom2ServiceEntity() {
		return mChatroom2ServiceEntity;
	}

	public void setmChatroom2ServiceEntity(ChatroomSeparateEntity mChatroom2ServiceEntity) {
		this.mChatroom2ServiceEntity = mChatroom2ServiceEntity;
	}

	public ChatroomSeparateEntity getmService2ChatroomEntity() {
		return mService2ChatroomEntity;
	}

	public void setmService2ChatroomEntity(ChatroomSeparateEntity mService2ChatroomEntity) {
		this.mService2ChatroomEntity = mService2ChatroomEntity;
	}

	/**
	 * 登记界面(已关闭的界面同时移出)
	 */
	public void setActivity(Activity activity) {
		// Walks backwards, so removing index i does not shift the entries still to be checked. The
		// same activity registered twice stays in the list twice.
		for (int i = mActivityList.size() - 1; i >= 0; i--) {
			if (mActivityList.get(i).isFinishing()) {
				mActivityList.remove(i);
			}
		}
		mActivityList.add(activity);
	}

	/**
	 * 关闭已登记的直播间、单独视频和游戏房间界面
	 */
	public void finishChatroomActivity() {
		// Backwards for the same reason; activities of other types stay registered.
		for (int i = mActivityList.size() - 1; i >= 0; i--) {
			Activity activity = mActivityList.get(i);
			if (activity instanceof ChatroomActivity || activity instanceof ChatroomSeparateActivity
					|| activity instanceof GameroomActivity) {
				activity.finish();
				mActivityList.remove(i);
			}
		}
	}
}
