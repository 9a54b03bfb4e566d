package com.pritero.showvideo.fragment;

import android.os.Bundle;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

/**
 * 全部直播室: the first tab of the live room hall, with the latest-online header. Its rooms are
 * also the queue of live rooms that ChatroomUtil.getPlayChatroom looks a room up in.
 */
public class AllLiveroomFragment extends LiveroomBaseFragment {

	/** The rooms this tab has loaded, page after page. */
	public static ArrayList<ChatroomRsEntity> mChatroomRsQueue = new ArrayList<ChatroomRsEntity>();

	public AllLiveroomFragment() {
		super(0);
		mChatroomRsQueue = chatroomList;
	}

	/**
	 * The first tab is shown before it is attached, so its first page is asked for here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint() && chatroomList.size() <= 0) {
			onHeaderRefresh();
		}
	}

	/**
	 * Loads when the page is shown with no rooms yet; later visits keep the rooms until a pull.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isAdded() && chatroomList.size() <= 0) {
			onHeaderRefresh();
		}
	}
}
