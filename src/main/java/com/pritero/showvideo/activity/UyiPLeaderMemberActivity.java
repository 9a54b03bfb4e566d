/*
 * Lists the members returned for the logged-in user's group and position, from one request that is
 * sent when the activity is created. onCreate finishes the activity at once if no login is stored,
 * so every later method can read mLoginEntity. The reply arrives as message 10062; a non-empty
 * list fills mMemberlist and shows the list, while a failure or an empty list shows the no-data
 * panel. Tapping a member opens that user's info screen, except for the user's own entry, which
 * shows a toast.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.PLeaderMemberAdapter;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 政委成员
 */

public class UyiPLeaderMemberActivity extends MyAcitvity {
	private LinearLayout loading_layout;
	private ListView mListView;
	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	/**
	 * Filled only by the 10062 reply and passed to mAdapter when the adapter is created;
	 * onItemClick reads rows from it by position.
	 */
	public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();
	private PLeaderMemberAdapter mAdapter;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				SystemControllerUtil.getInstance(UyiPLeaderMemberActivity.this)
						.shutdownKeybroad(leftBtn);
				// Hides the keyboard, then shows a progress dialog.
				mMyDialog.getProgressDialog(UyiPLeaderMemberActivity.this, null);
			}
				break;
			// 政委，我的部下
			case 10062: {
				NewAGMemberListRs mNewAGMemberListRs = (NewAGMemberListRs) msg
						.getData().getParcelable("result");
				// A null result shows a generic server-failure toast, and result "0" shows the
				// server's own msg. Both end on the no-data panel.
				if (mNewAGMemberListRs == null) {
					mMyDialog.getToast(
							UyiPLeaderMemberActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					nodatashow(false);
				} else {
					if ("0".equals(mNewAGMemberListRs.result)) {
						mMyDialog.getToast(UyiPLeaderMemberActivity.this,
								mNewAGMemberListRs.msg);
						nodatashow(false);
					} else if ("1".equals(mNewAGMemberListRs.result)) {
						// The rows are replaced in place and the adapter is notified. An empty
						// member list keeps the old rows but hides the list behind the no-data
						// panel.
						if (mNewAGMemberListRs.memberlist != null
								&& mNewAGMemberListRs.memberlist.size() > 0) {
							mMemberlist.clear();
							mMemberlist.addAll(mNewAGMemberListRs.memberlist);
							nodatashow(true);
						} else {
							nodatashow(false);
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mLoginEntity = DB_CommonData.getLoginInfo(UyiPLeaderMemberActivity.this);
		mMyDialog = MyDialog.getInstance();
		// The early return skips init and the request; with no login stored, nothing is built on
		// screen.
		if (mLoginEntity == null) {
			mMyDialog.getToast(UyiPLeaderMemberActivity.this,
					getString(R.string.error_res_exception));
			finish();
			return;
		}
		init();
		requestAGMemberList();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = ((TextView) findViewById(R.id.topTitle));
		// The title is the user's own position name from the stored login.
		titleTextView.setText(mLoginEntity.mypositonname);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(UyiPLeaderMemberActivity.this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		// The loading panel stays visible until nodatashow hides it when the reply arrives.
		loading_layout.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new PLeaderMemberAdapter(UyiPLeaderMemberActivity.this,
				mMemberlist, mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(UyiPLeaderMemberActivity.this);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		NewAGMemberListRsEntity entity = mMemberlist.get(position);
		// A tap on the user's own entry only shows a toast; any other entry with a non-empty
		// userid opens MainMyInfoActivity as a friend's page.
		if (entity != null && entity.userid != null
				&& entity.userid.equals(mLoginEntity.userid)) {
			Toast.makeText(UyiPLeaderMemberActivity.this,
					getString(R.string.chatroom_res_selectotheraudience),
					Toast.LENGTH_SHORT).show();
		} else {
			if (entity != null) {
				if (!TextUtils.isEmpty(entity.userid)) {
					startActivity(new Intent(UyiPLeaderMemberActivity.this,
							MainMyInfoActivity.class).putExtra("ismeinterface",
							false).putExtra("friendid", entity.userid));
				}
			}
		}
	}

	private void requestAGMemberList() {
		NewAGMemberListRq mNewAGMemberListRq = new NewAGMemberListRq();
		if (this.mLoginEntity != null
				&& !TextUtils.isEmpty(this.mLoginEntity.userid)) {
			mNewAGMemberListRq.userid = this.mLoginEntity.userid;
			mNewAGMemberListRq.richeslevel = mLoginEntity.richeslevel;
			mNewAGMemberListRq.role = mLoginEntity.role;
		} else {
			// When the stored user id is empty, "-1" is sent for userid, richeslevel and role.
			// groupid and mypositon below are still taken from the login.
			mNewAGMemberListRq.userid = "-1";
			mNewAGMemberListRq.richeslevel = "-1";
			mNewAGMemberListRq.role = "-1";
		}
		mNewAGMemberListRq.groupid = mLoginEntity.groupid;
		mNewAGMemberListRq.mypositon = mLoginEntity.mypositon;
		// Asks for type "2", page "1" only; no later page is ever requested.
		mNewAGMemberListRq.type = "2";
		mNewAGMemberListRq.page = "1";
		mNewAGMemberListRq.version=UpdataVersionLogic.mCurrentVersion;
		mNewAGMemberListRq.channelID=LocalInformation.getChannelId(this);
		new HttpMessage(mHandler,
				10062,
				mNewAGMemberListRq);
	}

	/**
	 * 判断当前是否有数据，有则显示列表，否则显示无数据提示
	 * 
	 * @param flag 是否有数据
	 */
	private void nodatashow(boolean flag) {
		// Shows either the list or the no-data panel with its fixed message, and always hides the
		// loading panel.
		if (flag) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_res_nopleadermember));
		}
		loading_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn: {
			SystemControllerUtil.getInstance(UyiPLeaderMemberActivity.this)
					.shutdownKeybroad(leftBtn);
			finish();
		}
			break;
		default:
			break;
		}
	}
}
