/*
 * Shows two switchable lists for a chat room: the names of online viewers and the room's
 * guardians. The viewer names are pushed in from outside through setAudienceList, which goes via
 * the handler, or through initAudienceList, which goes via runOnUiThread. The guardian list is
 * fetched over HTTP each time its tab is chosen, and the reply comes back to the same handler as
 * message 10105. Both lists are ArrayLists owned by the fragment and given to the adapters, so
 * updates refill them in place and then notify the adapter. onCreate must run before
 * setAudienceList, because it creates mHandler.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.adapter.ChatRoomAudienceAdapter;
import com.pritero.showvideo.adapter.ChatRoomGuardianListAdapter;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRq;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRs;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * Both tab headers register this fragment as their click listener, so every tab switch goes
 * through selectListType.
 */
public class UyiAudienceFragment extends Fragment implements View.OnClickListener {

	private Activity mActivity;
	private Handler mHandler;
	private TextView showaudiencelist_textview,showguardianlist_textview, audiencennodata_textview;
	public ChatRoomAudienceAdapter mChatRoomAudienceAdapter;// 观众列表
	private ListView audience_listview, guardian_listview;// 观众列表
	private ChatRoomGuardianListAdapter mChatRoomGuardianListAdapter;// 守护
	private ArrayList<String> mAudienceLists = new ArrayList<String>();
	private ArrayList<GetRoomGuardianListRsEntity> mGuardianList =new ArrayList<GetRoomGuardianListRsEntity>();
	private LinearLayout audienceloading_layout;// 等待加载
	/**
	 * Overwritten by setAudienceList with the caller's chat type, and starts at 100 until then.
	 */
	private int mCurrentChatType = 100;
	/**
	 * Set by selectListType: "0" while the viewer tab is shown and "1" while the guardian tab is
	 * shown.
	 */
	private String mCurrentType = "0";// 去取数据的类型
	private ChatroomRsEntity mChatroomRs;
	private LoginEntity mLoginEntity;
	private CollectURLNameCallBack mCallBack;
	/**
	 * With this constructor the login, room and callback stay null, so a guardian request sends
	 * "-1" for both the user id and the room id.
	 */
	public UyiAudienceFragment() {
	}
	public UyiAudienceFragment(LoginEntity loginEntity,ChatroomRsEntity	chatRommEntity,CollectURLNameCallBack callBack) {
		mLoginEntity=loginEntity;
		mChatroomRs=chatRommEntity;
		mCallBack=callBack;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// 创建Handler
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 更新聊天在线观众列表
					if (!mActivity.isFinishing()) {
						@SuppressWarnings("unchecked")
						ArrayList<String> lists = (ArrayList<String>) msg.obj;
						// A null or empty list keeps the previous names, but the count label below
						// is still refreshed.
						if (lists != null && lists.size() > 0) {
							mAudienceLists.clear();
							mAudienceLists.addAll(lists);
						}
						if (mChatRoomAudienceAdapter != null) {
							// 103: 选择用户的聊天类型
							mChatRoomAudienceAdapter.notifyDataSetChanged();
							// The count adds the adapter's extra user count to the real names,
							// e.g. 12 names plus 3 extra gives "(15)" after the online label.
							showaudiencelist_textview.setText(getString(R.string.chatroom_res_online) + "(" + (mAudienceLists.size() + mChatRoomAudienceAdapter.getFakeUserCount()) + ")");
						
						}
					}
					break;
			
				// Matches the what value passed to HttpMessage in requestGetRoomGuardianList, and
				// the response is read under the key "result".
				case 10105:
					// 守护列表请求结果
					GetRoomGuardianListRs mGetRoomGuardianListRs = msg.getData().getParcelable("result");
					// A missing response is shown as a network error, which also hides the loading
					// layout.
					if (mGetRoomGuardianListRs == null) {
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					// For result "0" the no-data tip is shown and the previous guardian count
					// label is left unchanged.
					if ("0".equals(mGetRoomGuardianListRs.result)) {
						nodatashow(false,mActivity.getString(R.string.error_nodata));
						return false;
					} else if ("1".equals(mGetRoomGuardianListRs.result)) {
						// A success with no entries resets the label to "(0)" so that it does not
						// keep a stale count.
						if (mGetRoomGuardianListRs.list == null || mGetRoomGuardianListRs.list.size() <= 0) {
							showguardianlist_textview.setText(mActivity.getString(R.string.userinfo_res_guardian)+"(0)");
							nodatashow(false,mActivity.getString(R.string.error_nodata));
							return false;
						}
					// Hides the no-data tip and the loading layout before the list is refilled.
					nodatashow(true, null);
					// Clearing and refilling keeps the same list object that the guardian adapter
					// holds.
					mGuardianList.clear();
					mGuardianList.addAll(mGetRoomGuardianListRs.list);
					showguardianlist_textview.setText(mActivity.getString(R.string.userinfo_res_guardian)+"("+mGetRoomGuardianListRs.list.size()+")");
					if (mChatRoomGuardianListAdapter != null) {
					mChatRoomGuardianListAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
				return false;
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View mRootView = inflater.inflate(R.layout.audience_listview, null);
		 showaudiencelist_textview=(TextView) mRootView.findViewById(R.id.showaudiencelist_textview);
		 showaudiencelist_textview.setOnClickListener(this);
		audience_listview = (ListView) mRootView.findViewById(R.id.audience_listview);
		// The adapters survive view recreation and keep pointing at the same list fields, so data
		// that arrived earlier stays shown.
		if (mChatRoomAudienceAdapter == null) {
			mChatRoomAudienceAdapter = new ChatRoomAudienceAdapter(mActivity, mChatroomRs, mAudienceLists,mCallBack);
		}
		audience_listview.setAdapter(mChatRoomAudienceAdapter);
		audience_listview.setCacheColorHint(Color.WHITE);
		showguardianlist_textview=(TextView) mRootView.findViewById(R.id.showguardianlist_textview);
		showguardianlist_textview.setOnClickListener(this);
		showguardianlist_textview.setText(mActivity.getString(R.string.userinfo_res_guardian)+"(0)");
		guardian_listview = (ListView) mRootView.findViewById(R.id.guardian_listview);
		if (mChatRoomGuardianListAdapter == null){
			mChatRoomGuardianListAdapter = new ChatRoomGuardianListAdapter(mActivity, mGuardianList,mCallBack);
		}
		guardian_listview.setAdapter(mChatRoomGuardianListAdapter);
		guardian_listview.setCacheColorHint(Color.WHITE);
		audiencennodata_textview=(TextView) mRootView.findViewById(R.id.audiencennodata_textview);
		audienceloading_layout=(LinearLayout) mRootView.findViewById(R.id.audienceloading_layout);
		LinearLayout audienceselect_layout=(LinearLayout) mRootView.findViewById(R.id.audienceselect_layout);
		// In the game room the tab selector is hidden, and the default selection made just below
		// leaves only the viewer list visible.
		if (mActivity instanceof GameroomActivity){
			//游戏大厅隐藏守护选择
			audienceselect_layout.setVisibility(View.GONE);
		}else {
			audienceselect_layout.setVisibility(View.VISIBLE);
		}
		//设置默认选中观众值
		selectListType(R.id.showaudiencelist_textview);
		return mRootView;
	}
/** 
* 接口目的:守护数
* 输入参数:guardianCount 
* 返回值 :  
*/
	public void setGuardianCount(String guardianCount){
		// Before onCreateView has run there is no label yet, so the call does nothing; the text is
		// inserted as given, e.g. "5" gives "(5)".
		if(showguardianlist_textview!=null){
			showguardianlist_textview.setText(mActivity.getString(R.string.userinfo_res_guardian)+"("+guardianCount+")");
		}
	}
	/**
	 * Records the chat type and hands the list to the handler's case 1 instead of touching views
	 * directly.
	 */
	public void setAudienceList(ArrayList<String> lists, int type) {
		mCurrentChatType = type;
		setHandlerMessage(1, lists);
	}

	/**
	 * Does the same update as handler case 1 but through runOnUiThread, and does not change
	 * mCurrentChatType.
	 */
	public void initAudienceList(final ArrayList<String> lists) {
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (lists != null && lists.size() > 0) {
						mAudienceLists.clear();
						mAudienceLists.addAll(lists);
					}
					if (mChatRoomAudienceAdapter != null) {
						mChatRoomAudienceAdapter.notifyDataSetChanged();
							showaudiencelist_textview.setText(mActivity.getString(R.string.chatroom_res_online) + "(" + (mAudienceLists.size() + mChatRoomAudienceAdapter.getFakeUserCount()) + ")");
					}
				}
			});
		}
	}

	private void setHandlerMessage(int what, Object obj) {
		Message mMessage = new Message();
		mMessage.what = what;
		mMessage.obj = obj;
		mHandler.sendMessage(mMessage);
	}

	@Override
	public void onClick(View v) {	
		selectListType(v.getId());
		
	}
	/**
	 * The viewer tab only switches views, while the guardian tab starts a new network request on
	 * every selection.
	 */
	private void selectListType(int v){
		switch (v) {
		case R.id.showaudiencelist_textview:
			// Clears any no-data tip left over from the guardian tab.
			nodatashow(true, null);
			mCurrentType = "0";
			audience_listview.setVisibility(View.VISIBLE);
			guardian_listview.setVisibility(View.GONE);
			showaudiencelist_textview.setBackgroundResource(R.color.uyi_devotegb_bg);
			showaudiencelist_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white ));
			showguardianlist_textview.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			showguardianlist_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_liveroom_reg_unfocus ));
			break;

		case R.id.showguardianlist_textview:
			mCurrentType = "1";
			audience_listview.setVisibility(View.GONE);
			guardian_listview.setVisibility(View.VISIBLE);
			showaudiencelist_textview.setBackgroundResource(R.color.uyi_audiencelist_unselect);
			showaudiencelist_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_liveroom_reg_unfocus));
			showguardianlist_textview.setBackgroundResource(R.color.uyi_devotegb_bg);
			showguardianlist_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
			requestGetRoomGuardianList();
			break;
		}
	}
	/**
	 * The loading layout stays visible until the handler calls nodatashow for this reply.
	 */
	private void requestGetRoomGuardianList() {
		audienceloading_layout.setVisibility(View.VISIBLE);
		GetRoomGuardianListRq mGetRoomGuardianListRq = new GetRoomGuardianListRq();
		// A missing login or empty user id is sent as "-1", and the room id below falls back the
		// same way.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetRoomGuardianListRq.userid = mLoginEntity.userid;
		} else {
			mGetRoomGuardianListRq.userid = "-1";
		}
		if (mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)) {
			mGetRoomGuardianListRq.friendid = mChatroomRs.roomid;
		} else {
			mGetRoomGuardianListRq.friendid = "-1";
		}
		mGetRoomGuardianListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetRoomGuardianListRq.channelID = LocalInformation.getChannelId(mActivity);
		// The request is started by constructing HttpMessage, and its reply reaches mHandler as
		// message 10105.
		new HttpMessage(mHandler, 10105, mGetRoomGuardianListRq);
	}
	/**
	 * When isdata is true, tipMsg is ignored, and either way the loading layout is hidden.
	 */
	private void nodatashow(boolean isdata,String tipMsg){
		if (isdata) {
			audiencennodata_textview.setVisibility(View.GONE);
		} else {
			audiencennodata_textview.setVisibility(View.VISIBLE);
			audiencennodata_textview.setText(tipMsg);
		}
		audienceloading_layout.setVisibility(View.GONE);
	}
}
