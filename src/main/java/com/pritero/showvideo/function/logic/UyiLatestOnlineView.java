package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

/**
 * 最新上线: the header of the live room hall's first tab, a row of the rooms of the first page's
 * top list. A tap on a room enters it.
 */
public class UyiLatestOnlineView {

	private Activity mActivity;
	private View mRootView;
	private LinearLayout mRoomsLayout;

	/**
	 * A new header on every call, since each list holds its own.
	 */
	public static UyiLatestOnlineView getInstance(Activity activity) {
		return new UyiLatestOnlineView(activity);
	}

	public UyiLatestOnlineView(Activity activity) {
		mActivity = activity;
		mRootView = LayoutInflater.from(activity).inflate(R.layout.uyi_latestonline_view, null);
		mRoomsLayout = (LinearLayout) mRootView.findViewById(R.id.latestonline_layout);
	}

	public View getRootView() {
		return mRootView;
	}

	/**
	 * Shows the given rooms in the row, in their order, in place of the ones shown before.
	 */
	public View getLatestOnlineView(ArrayList<ChatroomRsEntity> rooms, ImageLoader imageLoader) {
		mRoomsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (final ChatroomRsEntity entity : rooms) {
			View item = inflater.inflate(R.layout.uyi_latestonline_item, mRoomsLayout, false);
			TextView name = (TextView) item.findViewById(R.id.latestonline_name_textview);
			name.setText(Html.fromHtml(TextUtils.isEmpty(entity.username) ? entity.roomid : entity.username));
			if (!TextUtils.isEmpty(entity.roomimage)) {
				imageLoader.displayImage(entity.roomimage, (ImageView) item.findViewById(R.id.latestonline_imageview));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatroomUtil.getInstance(mActivity, entity).enterChatroom(mActivity, entity, true);
				}
			});
			mRoomsLayout.addView(item);
		}
		return mRootView;
	}
}
