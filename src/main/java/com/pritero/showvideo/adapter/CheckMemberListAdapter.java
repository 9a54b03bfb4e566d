/*
 * Shows a list of member applications and lets the viewer approve or refuse each one over HTTP.
 * getView inflates a row or reuses one, then createView looks up the row's views, wires click
 * handlers and fills them through setValue. The approve and refuse buttons call requestAGChecking,
 * which queues message 1 to open a progress dialog and sends a request tagged 10055. The reply
 * arrives on the same main-looper Handler, which shows the server message, or reloads the list and
 * reports the new count through the callback, and then closes the dialog. The member list is the
 * caller's own instance, not a copy.
 */
package com.pritero.showvideo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.CheckMemberListLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGCheckingRq;
import com.pritero.showvideo.http.entity.AGCheckingRs;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class CheckMemberListAdapter extends BaseAdapter {
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;	
	private UyiAbovePLeaderActivity mActivity;
	private UyiCommonCallBack mCallback;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private Handler mHandler;
	private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList;
	private CheckMemberListLogic mCheckMemberListLogic;
	public CheckMemberListAdapter(UyiAbovePLeaderActivity cxt,CheckMemberListLogic checkMemberListLogic,LoginEntity loginEntity,ArrayList<NewAGCheckMemberListRsEntity> list,UyiCommonCallBack callback) {
		mActivity = cxt;
		mCallback = callback;
		mCMemberList = list;
		mLoginEntity = loginEntity;
		mCheckMemberListLogic =checkMemberListLogic;
		// One loader is shared by every row, and the options below apply to each head-icon load.
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc. RGB_565 uses 2 bytes per pixel instead of the 4
		// bytes of ARGB_8888 and drops alpha.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mMyDialog = MyDialog.getInstance();	
		// The Handler is bound to the activity's main looper, so dialog, toast and
		// notifyDataSetChanged calls run on the UI thread even when the HTTP reply is posted from
		// elsewhere.
		mHandler= new Handler(cxt.getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) { 
				// 1 opens the progress dialog, 2 redraws the rows and closes it, 3 only closes it,
				// and 10055 carries the result of an approve or refuse request.
				switch (msg.what) {
				case 1 :
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				case 2 : 
					notifyDataSetChanged();
					mMyDialog.closeProgressDialog(null);
					break;
				case 3 :
					mMyDialog.closeProgressDialog(null);
					break;
				case 10055 :					
					// The reply is read as a Parcelable under "result". A null means the request
					// produced no response, so a generic failure toast is shown.
					AGCheckingRs mAGCheckingRs = msg.getData().getParcelable("result");
					if(mAGCheckingRs==null)
					  mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));								
					else
					{
						// "0" shows the server's message. "1" with a key reloads the list from the
						// header and passes examinecount to the callback. Any other result only
						// closes the dialog.
						if("0".equals(mAGCheckingRs.result)){
							mMyDialog.getToast(mActivity, mAGCheckingRs.msg);
						}else if("1".equals(mAGCheckingRs.result)){
							if(mAGCheckingRs.key!=null)
							{
								mCheckMemberListLogic.onHeaderRefresh();	
								mCallback.commonCallback(true,mAGCheckingRs.key.examinecount, null);
							}
						}
					}    
					// The dialog is closed on every 10055 path, including the null case, so the
					// one opened by message 1 never stays up.
					mMyDialog.closeProgressDialog(null);
					break;
				default : break;
				}
				return false;
			}
		}); 
	}
	@Override
	public int getCount() {
		// The count reads the shared list directly, so changes the caller makes to it appear after
		// the next notifyDataSetChanged.
		return mCMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// Both branches call createView, so a recycled row is only spared inflation. It still gets
		// a fresh lookup and new listeners.
		if (convertView == null) {
			 LayoutInflater inflater = LayoutInflater.from(mActivity);
			 convertView = inflater.inflate(R.layout.checkmember_list_show_item, null);
			 createView(convertView,position);
			 } 
		else  
			 createView(convertView,position);

		return convertView;
	}

	/**
	 * A new ViewHolder is built on every call and never stored on the view. Listeners are replaced
	 * each time, so a recycled row always acts on the entity now at its position.
	 */
	public View createView(View convertView, int position) {
		final NewAGCheckMemberListRsEntity entity=mCMemberList.get(position);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.root_layout = (LinearLayout)convertView.findViewById(R.id.root_layout);
		
		viewHolder.userinfo_header_imageview = (ImageView)convertView.findViewById(R.id.userinfo_header_imageview);
		viewHolder.userinfo_username_textview=(TextView)convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_positionname_textview=(TextView)convertView.findViewById(R.id.userinfo_positionname_textview);
		viewHolder.userinfo_applyreason_textview=(TextView)convertView.findViewById(R.id.userinfo_applyreason_textview);
		viewHolder.userinfo_through_textview=(TextView)convertView.findViewById(R.id.userinfo_through_textview);
		viewHolder.coperate_layout = (LinearLayout)convertView.findViewById(R.id.coperate_layout);
		// The row opens the member's profile only when a userid exists. Otherwise the listener is
		// cleared, so a recycled row can't open the previous member.
		if(!TextUtils.isEmpty(entity.userid)){
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
			}
		});
		}else{
			viewHolder.root_layout.setOnClickListener(null);
		}
		viewHolder.userinfo_through_btn=(Button)convertView.findViewById(R.id.userinfo_through_btn);
		// The "through" button sends type "1" and the refuse button sends type "2". Both use the
		// same request path.
		viewHolder.userinfo_through_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  requestAGChecking(entity,"1");
			}
		});
		
		viewHolder.userinfo_refuse_btn=(Button)convertView.findViewById(R.id.userinfo_refuse_btn);
		viewHolder.userinfo_refuse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAGChecking(entity,"2");
			}
		});
		setValue(viewHolder, entity);
		return convertView;
	}
/**
 * Message 1 is queued before the request is built, so the progress dialog opens ahead of the
 * reply. When nobody is logged in, userid falls back to "-1" and groupid is left unset.
 */
private void requestAGChecking(NewAGCheckMemberListRsEntity entity,String type){
		mHandler.sendEmptyMessage(1);
		AGCheckingRq mAGCheckingRq =new AGCheckingRq();
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			mAGCheckingRq.userid = mLoginEntity.userid;
		}else{		
			 mAGCheckingRq.userid="-1"; 
		}
		mAGCheckingRq.friendid = entity.userid;
		if(mLoginEntity!=null)
			mAGCheckingRq.groupid = mLoginEntity.groupid;
		mAGCheckingRq.mypositon = mActivity.getPosition();
		mAGCheckingRq.type = type;
		mAGCheckingRq.version = UpdataVersionLogic.mCurrentVersion;	
		mAGCheckingRq.channelID = LocalInformation.getChannelId(mActivity);
		// The Handler and the code 10055 are passed along with the request, which is how the
		// handler's 10055 case receives this reply.
		new HttpMessage(mHandler, 10055, mAGCheckingRq);
	}
	/**
	 * The holder only groups the view lookups for one bind and is discarded after createView
	 * returns.
	 */
	static class ViewHolder {
		LinearLayout coperate_layout;
		LinearLayout root_layout;
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_positionname_textview;
		TextView userinfo_applyreason_textview;
		Button userinfo_through_btn;
		Button userinfo_refuse_btn;
		TextView userinfo_through_textview;
	}
	private void setValue(final ViewHolder viewHolder,final NewAGCheckMemberListRsEntity entity) {
		// With a URL, the icon loads asynchronously. On completion the bitmap is set as the
		// background and the foreground image is cleared. Without a URL, default_visitor is used
		// as the background.
		if (!TextUtils.isEmpty(entity.headiconurl)) 
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview,mOptions,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(),loadedImage)); 
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}); 
		else 
			viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
		if(!TextUtils.isEmpty(entity.username))
			viewHolder.userinfo_username_textview.setText(entity.username);
		else
			viewHolder.userinfo_username_textview.setText("");
		// The position name is wrapped in parentheses, so "Leader" shows as "(Leader)". Empty text
		// fields are reset to "" so a recycled row loses its old values.
		if(!TextUtils.isEmpty(entity.positonname))
			viewHolder.userinfo_positionname_textview.setText("("+entity.positonname+")");		
		else
			viewHolder.userinfo_positionname_textview.setText("");
		if(!TextUtils.isEmpty(entity.des))
			viewHolder.userinfo_applyreason_textview.setText(entity.des);
		else
			viewHolder.userinfo_applyreason_textview.setText("");
		// ischeck "1" is still pending and shows the approve/refuse buttons. "2" and "3" hide the
		// buttons and show the approved or refused label. An empty or other value leaves both
		// views as they were last set.
		if(!TextUtils.isEmpty(entity.ischeck)){
			if("1".equals(entity.ischeck)){
				viewHolder.coperate_layout.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setVisibility(View.GONE);
			}else if("2".equals(entity.ischeck)){
				viewHolder.coperate_layout.setVisibility(View.GONE);
				viewHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setText(mActivity.getString(R.string.armygroup_res_alreadythrough));//已通过
			}else if("3".equals(entity.ischeck)){
				viewHolder.coperate_layout.setVisibility(View.GONE);
				viewHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setText(mActivity.getString(R.string.armygroup_res_alreadyrefuse));//已拒绝
			}
		}
	}
}
