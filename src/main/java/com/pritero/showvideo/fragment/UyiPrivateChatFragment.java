/*
 * Renders a capped backlog of raw chat-room records as HTML lines for a private-message list and
 * shows them in a ListView. A caller hands setPrivateMessageList a shared queue; a worker thread
 * trims it, turns each record into markup with getPrivateMessage, and posts the resulting list to
 * a main-looper Handler, which refills the adapter's backing list and scrolls to the bottom. Two
 * flags guarded by the fragment's monitor let only one worker run at a time and fold calls that
 * arrive meanwhile into a single rerun. onCreate must run before any call, since it creates the
 * Handler, and the adapter exists only after onCreateView.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomMessageAdapter;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPConnection;

public class UyiPrivateChatFragment extends Fragment{
	private Handler mUIHandler;
	/**
	 * Backing list passed to the adapter in onCreateView; only the Handler touches it, on the main
	 * thread, by clearing and refilling this same object.
	 */
	private ArrayList<String> mPrivateMessageList = new ArrayList<String>();
	private Activity mActivity;
	/**
	 * When false, setPrivateMessageList ignores calls entirely: no worker starts and no rerun is
	 * queued, so the list keeps its last contents until a later call made with the flag set.
	 */
	private boolean isShowMessage = true;
	
	public boolean isShowMessage() {
		return isShowMessage;
	}
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}
	private ListView mPrivateListView;
	private ChatroomMessageAdapter mPrivateAdapter;
	private ChatroomRsEntity mChatroomRs;
	/**
	 * The no-argument form leaves the login, tab logic, room and callback fields null; with a null
	 * login every record is rendered as if no user were signed in.
	 */
	public UyiPrivateChatFragment(){
	}
	public UyiPrivateChatFragment( ChatroomTabsLogic chatroomTabsLogic,LoginEntity entity,ChatroomRsEntity chatroomRs,CollectURLNameCallBack callBack){
		this.mChatroomTabsLogic = chatroomTabsLogic;
		this.mLoginEntity = entity;
		this.mChatroomRs = chatroomRs;
		this.mCallBack = callBack;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mActivity = getActivity();
		 // Bound to the main looper so the list and adapter change only on the UI thread while
		 // rendering happens on worker threads. what 1 carries a fully rendered ArrayList of
		 // strings; other codes are ignored.
		 mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {   
				case 1:
					ArrayList<String> privateList = (ArrayList<String>) msg.obj;
					// Removing every element of the list from itself empties it in place; the
					// object is kept because it is the one passed to the adapter's constructor. An
					// empty incoming list therefore leaves the view blank.
					mPrivateMessageList.removeAll(mPrivateMessageList);
        			if(privateList != null && privateList.size() > 0)
        			{
        				mPrivateMessageList.addAll(privateList);
        			}
        			// A message can arrive before onCreateView has built the adapter; the data
        			// still lands in the list, which onCreateView passes to the adapter when it
        			// creates it.
        			if(null != mPrivateAdapter)
    				{
    					mPrivateAdapter.notifyDataSetChanged();
    					// Selecting the position equal to the item count moves the list to its
    					// newest entry.
    					mPrivateListView.setSelection(mPrivateAdapter.getCount());
    				}
        		break;
        		default:
				   break;
				}
				// Returning false lets the Handler's own handleMessage run as well; the plain
				// Handler built here does nothing there.
				return false;
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chatroom_message_list, null);
		mPrivateListView = (ListView) view.findViewById(R.id.message_listview);  
		// The adapter outlives view recreation, so a rebuilt view reattaches the existing adapter
		// and its data instead of starting empty.
		if(mPrivateAdapter == null)
		{
		   mPrivateAdapter = new ChatroomMessageAdapter(mActivity, mPrivateMessageList,mCallBack);
		}
		mPrivateListView.setAdapter(mPrivateAdapter);  
		return view;
	}
	/**
	 * Both flags are read and written only while holding the fragment's monitor: running marks a
	 * live worker, pending records that at least one call arrived during it.
	 */
	private boolean isRunPrivateMessageList = false;
	private boolean isPendingPrivateMessageList = false;
	private LoginEntity mLoginEntity;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private CollectURLNameCallBack mCallBack;
	/**
	 * Synchronized with the worker's final block so the check-and-set of the flags cannot
	 * interleave. Example: three calls while a worker runs set pending once; when that worker ends
	 * it clears both flags and calls this again, starting exactly one new pass over the queue's
	 * current contents.
	 */
	public synchronized void setPrivateMessageList(final LinkedBlockingQueue<String> privateQueue)
	{
		if(isRunPrivateMessageList && isShowMessage)
		{
			isPendingPrivateMessageList = true;
		}
		if(!isRunPrivateMessageList && isShowMessage)
		{
			// Flips to true before the thread starts, so a concurrent call sees it and only marks
			// pending.
			isRunPrivateMessageList=!isRunPrivateMessageList;
			new Thread(){
				public void run() {
					int privateQueueSize = 0;
					// A null or empty queue sends nothing, so the previously shown list stays as
					// is; the flags are still reset below.
					if(privateQueue != null && privateQueue.size() > 0)
					{
						privateQueueSize = privateQueue.size();
						// The queue is trimmed in place and permanently to its 29 newest entries.
						// Example: 35 queued records give 35 - 29 = 6 removals from the head,
						// leaving the last 29; the size is taken once, so entries added meanwhile
						// are not counted.
						if(privateQueueSize > 29)
						{
							for(int i=0;i<privateQueueSize-29;i++)
							{
								privateQueue.remove();
							}
						}
						// Each pass re-renders the whole remaining queue, not only new records, so
						// getPrivateMessage runs again, side effects included, for records already
						// shown.
						ArrayList<String > privateList = new ArrayList<String>();
						Iterator<String> publicIt = privateQueue.iterator();
						while (publicIt.hasNext()) {
							String message = publicIt.next();
							String privateMessage = getPrivateMessage(message);
							// Records that render to an empty string (not meant for this user, an
							// unknown type or a rendering failure) are dropped.
							if(!TextUtils.isEmpty(privateMessage)){
								privateList.add(privateMessage);
							}
						}
						Message msg = new Message();
						msg.what =1;
						msg.obj = privateList;
						mUIHandler.sendMessage(msg);
					}
					boolean rerun;
					// Clearing the running flag and consuming pending in one locked step means a
					// call landing now either sees running still true and sets pending, which is
					// read here, or sees it false and starts its own worker.
					synchronized (UyiPrivateChatFragment.this) {
						isRunPrivateMessageList=false;
						rerun = isPendingPrivateMessageList;
						isPendingPrivateMessageList = false;
					}
					if(rerun){
						// Reruns with the same queue from this worker thread; the call starts a
						// fresh worker rather than looping here.
						setPrivateMessageList(privateQueue);
					}
				}
			}.start();
		}
	}
	private String getPrivateMessage(String privateMessage){
		String showContent = "";
		try {
			// A limit of -1 keeps trailing empty fields, so positions stay fixed even when the
			// last values are blank. Fewer than two fields means the delimiter was absent and
			// nothing is shown.
			String[] results = SwitcheSpan.getSmileUniCode(privateMessage).split("@userid", -1);
			if(results != null && results.length > 1){
				if("27".equals(results[0])){//27 表示开启或续费守护
				    String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
				    // Field 13 equal to "1" selects the renewal wording; fields 14 and 15 pick the
				    // tier text and duration, an unknown tier giving no tier text and an unknown
				    // duration keeping the default assigned below.
				    if("1".equals(results[13])){//是续费
				    	openGuardian = mActivity.getString(R.string.chatroom_res_repay);
				    }
					String guardianTypeDes = "";
					if("1".equals(results[14])){
						guardianTypeDes = "的青铜守护，有效期";
					}else if("2".equals(results[14])){
						guardianTypeDes = "的白银守护，有效期";
					}else if("3".equals(results[14])){
						guardianTypeDes = "的黄金守护，有效期";
					}
					String guardianTime = "1个月";
					if("0".equals(results[15])){
						guardianTime = "1周";
					}else if("1".equals(results[15])){
						guardianTime = "1个月";
					}else if("2".equals(results[15])){
						guardianTime = "3个月";
					}else if("3".equals(results[15])){
						guardianTime = "1年";
					}
					// Shown only to the user the record is about: the login must have a userid,
					// and either it equals field 2 or ChatroomUtil.isRealUserToStealth matches it
					// against field 6. The same test recurs in the branches below, sometimes with
					// other field indices.
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&&(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid))
							){//开通守护的是我
						showContent += "<font color='#333333'>您已成功"+openGuardian+"</font><font color='#1350ff'>"+TextUtils.htmlEncode(results[7])+"</font><font color='#333333'>"+guardianTypeDes+guardianTime+"</font>";
					}
				}else if("24".equals(results[0])){//24 发红包
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&&(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid))
							){//发信息的是我
						// Field 7 is the count sent and field 10 the total; when field 8 is not
						// "1", fields 9, 11 and 12 add the taken count and the returned count and
						// total.
						if("1".equals(results[8])){//全部抢完了
							showContent += "<font color='#333333'>您送出"+results[7]+"个红包，全部成功被抢共计"+results[10]+"币</font>";
						}else {//有超时未抢的
							showContent += "<font color='#333333'>您送出"+results[7]+"个红包，成功被抢"+results[9]+"个共计"+results[10]+"币;超时未抢"+results[11]+"个共计"+results[12]+"币，已退回您的账户</font>";
						}
					}
				}else if("23".equals(results[0])){//23 抢红包
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid))//抢到红包的是我
							){
						showContent += "<font color='#ff5533'>您抢到</font><font color='#1350ff'>"+TextUtils.htmlEncode(results[7])+"</font>"+" <font color='#ff5533'>送出的红包，得到"+results[13]+"币 </font>";
					}
				}else if("16".equals(results[0])){//广播等级升级
					String levelDes = "";
					String levelImageSources = "";
					if("1".equals(results[7])){//财富升级
						levelDes = "财富等级升为";
						levelImageSources = ChatroomUtil.getUserLevel(results[8]);
						if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
		        				&&(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid))){//升级的是我
		        			showContent+=""+"<font color='#333333'>恭喜您"+levelDes+levelImageSources+"</font>";
		    			}
					}else if("2".equals(results[7])){//才艺升级
						levelDes = "才艺等级升为";
						levelImageSources = ChatroomUtil.getTalentLevel(results[8]);
						// Talent and experience upgrades identify the user by fields 10 and 14
						// instead of 2 and 6.
						if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
		        				&&(mLoginEntity.userid.equals(results[10])|| ChatroomUtil.isRealUserToStealth(results[14],mLoginEntity.userid))){//升级的是我
		        			showContent += "<font color='#333333'>恭喜您"+levelDes+levelImageSources+"</font>";
		        		}
					}else if("3".equals(results[7])){//经验升级
						levelDes = "经验升级为";
						// Field 8 indexes the image array directly; a non-numeric or out-of-range
						// value throws and the record renders as empty.
						levelImageSources = "<img src='"+SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])]+"'/>";
						if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
		        				&&(mLoginEntity.userid.equals(results[10])|| ChatroomUtil.isRealUserToStealth(results[14],mLoginEntity.userid))){//升级的是我
		        			showContent += "<font color='#333333'>恭喜您"+levelDes+levelImageSources+"</font>";
		        		}
					}
				}else if("14".equals(results[0])){
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
		        				&&(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid))){//消息发给的是我
							showContent += "<font color='#ddbc07'>您"+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
					}
				}else if("12".equals(results[0])){//广播禁言
					// Shown only when this user is the target (field 8 or 12) and not also the
					// actor (field 2 or 6).
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)//被禁言的人是我
	        				&&!mLoginEntity.userid.equals(results[2])&&!ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid) 
	        				&&(mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12],mLoginEntity.userid))){
						showContent += "<font color='#333333'>您被</font>"+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</font>"+" <font color='#333333'>禁止发言10分钟！ </font>";
					}
				}else if("7".equals(results[0])){//广播私聊消息
					// A signed-in user sees the message only as sender, matched on fields 2 or 6
					// and naming the recipient from fields 7 to 12, or as recipient, matched on
					// fields 8 or 12 and naming the sender from fields 1 to 6; any other private
					// message renders empty.
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid)){//我私聊别人
							showContent += "<font color='#1350ff'>我</font>"+" <font color='#333333'>对 </font> "+ChatroomUtil.addLevelImage(mChatroomRs,results[8],results[9],results[10],results[11],results[12])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 7)+"'>"+TextUtils.htmlEncode(results[7])+"</font>"+ChatroomUtil.getRoleIdentity(results[11])+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[13])+"</font>";
						}else if(mLoginEntity.userid.equals(results[8])|| ChatroomUtil.isRealUserToStealth(results[12],mLoginEntity.userid)){//别人私聊我
							showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</font>"+ChatroomUtil.getRoleIdentity(results[5])+" <font color='#333333'>对 </font>  <font color='#1350ff'>我</font>"+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[13])+"</font>";
						}
					}else{//用户没有登录   在聊天室
						// Without a login the recipient is matched by comparing the current XMPP
						// connection ID with field 8; on a match setHandlerMessage(1, null) goes
						// to the tab logic from this worker thread before the line is built.
						XMPPConnection conn = XmppManager.getInstance().getConnection();
				    	if(conn != null&&!TextUtils.isEmpty(conn.getConnectionID())
				    			&&conn.getConnectionID().equals(results[8])){
				    		mChatroomTabsLogic.setHandlerMessage(1,null);
				    		showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</font>"+ChatroomUtil.getRoleIdentity(results[5])+" <font color='#333333'>对 </font>  <font color='#1350ff'>我</font>"+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[13])+"</font>";
				    	}
				    }
				}else if("6".equals(results[0])){//广播群聊消息
					// Group messages show for everyone; only a signed-in author gets the short
					// form naming themselves, and everyone else sees the sender's level image,
					// link and role.
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid)){
							showContent += "<font color='#1350ff'>我</font><font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
						}else {
							showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</a></font>"+ChatroomUtil.getRoleIdentity(results[5])+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
						}
					}else {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</a></font>"+ChatroomUtil.getRoleIdentity(results[5])+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
					}
				}else if("5".equals(results[0])||"4".equals(results[0])){//广播礼物
					// No identity check is made here; field 14 is the gift key. Gifts of type "4"
					// take the points from field 15 up to the first @zz; others multiply the count
					// in field 13 by the gift's per-item points, so 3 and 10 give "30".
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					String getintegral = "";
					GoodsListRsEntity entity = mGoodsMap.get(results[14]);
					if("4".equals(entity.sgifttype)){
						getintegral = results[15].split("@zz", -1)[0];
					}else{//数量乘以单个礼物积分
						getintegral = (Integer.parseInt(results[13])*Integer.parseInt(entity.pgintegral))+"";
					}
					String giftContent = "<img src='"+entity.purl+"'/>";
					showContent += "<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</font>"+" <font color='#cf00ee'>送给您"+TextUtils.htmlEncode(results[13])+"个"+entity.pname+giftContent+",您得到"+TextUtils.htmlEncode(getintegral)+"积分</font>";
				}else if("0".equals(results[0])){//广播聊天
					// Same layout and rules as the group-message branch above.
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(results[2])|| ChatroomUtil.isRealUserToStealth(results[6],mLoginEntity.userid)){
							showContent += "<font color='#1350ff'>我</font><font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
						}else {
							showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</a></font>"+ChatroomUtil.getRoleIdentity(results[5])+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
						}
					}else {
						showContent += ChatroomUtil.addLevelImage(mChatroomRs,results[2],results[3],results[4],results[5],results[6])+"<font color='#1350ff'><a href='"+encodeUserHref(results, 1)+"'>"+TextUtils.htmlEncode(results[1])+"</a></font>"+ChatroomUtil.getRoleIdentity(results[5])+"<font color='#333333'>说: "+SwitcheSpan.getTextStr(mActivity, results[7])+"</font>";
					}
				}
			}
		} catch (Exception e) {
		}
		return showContent;
	}
	private static String encodeUserHref(String[] results, int start){
		StringBuilder href = new StringBuilder();
		for(int i = start; i < start + 6; i++){
			if(i > start){
				href.append("@userid");
			}
			href.append(TextUtils.htmlEncode(results[i]));
		}
		return href.toString();
	}
}
