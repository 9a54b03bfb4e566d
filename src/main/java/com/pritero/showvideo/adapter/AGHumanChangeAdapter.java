/*
 * Binds a list of army-group member entries to list rows, and sends the expel request for a
 * member. Each row shows an avatar, a name or a vacancy marker, a position, and either level icons
 * or an off-condition text, plus status markers picked by offtype. getView builds or reuses a
 * ViewHolder, then setValue fills it. The expel button opens a confirm dialog; confirming calls
 * requestAGHumanChange, which posts message 1 to show progress and hands the request to
 * HttpMessage with mHandler and code 10053. The handler runs on the activity's main looper and
 * reads the reply in its 10053 case: it toasts the outcome, and on success it also resets the
 * selection and refreshes through mHumanChangeLogic.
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
import com.pritero.showvideo.activity.UyiAGCommissionActivity;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.AGHumanChangeLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 人事变动适配器
 */
public class AGHumanChangeAdapter extends BaseAdapter {

	/**
	 * The three position and selection fields use -1 for none, and setCacelOperate puts all three
	 * back to -1 after a successful change.
	 */
	private int mCommissionPosition = -1;//被委任者位置

	private int mAGSelect = -1; // 被选中的类型

	private int mAGDemotionPosition = -1;//被罢免者位置

	private LayoutInflater mInflater;
	/**
	 * The activity supplies the strings, resources and toasts, and starts the commission screen
	 * for a result.
	 */
	private UyiAbovePLeaderActivity mActivity;
	private MyDialog mMyDialog;
	/**
	 * The list is held by reference, and getCount, getItem and getView read it directly, so the
	 * caller's changes appear on the next notifyDataSetChanged.
	 */
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;
	private LoginEntity mLoginEntity;
	private Handler mHandler;
	private AGHumanChangeLogic mHumanChangeLogic;

	public AGHumanChangeAdapter(AGHumanChangeLogic humanChangeLogic, UyiAbovePLeaderActivity pLeaderActivity, LoginEntity loginEntity, ArrayList<NewAGMemberListRsEntity> memberlist) {
		mInflater = LayoutInflater.from(pLeaderActivity);
		this.mActivity = pLeaderActivity;
		this.mMemberlist = memberlist;
		mMyDialog = MyDialog.getInstance();
		this.mLoginEntity = loginEntity;
		this.mHumanChangeLogic = humanChangeLogic;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, which takes half the
		// memory of ARGB_8888 per pixel.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Because the handler uses the main looper, the progress dialog and the reply toasts run
		// on the UI thread wherever the message is sent from. Returning false also lets
		// Handler.handleMessage run.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// requestAGHumanChange sends what 1 before it builds the request.
				case 1:
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				// 10053 is the same code that requestAGHumanChange passes to HttpMessage, and the
				// reply is a Parcelable stored under "result".
				case 10053:
					AGHumanChangeRs mAGHumanChangeRs = msg.getData().getParcelable("result");
					// A null reply shows the generic server-failure string.
					if (mAGHumanChangeRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(mAGHumanChangeRs.result)) {
						mMyDialog.getToast(mActivity, mAGHumanChangeRs.msg);
					} else if ("1".equals(mAGHumanChangeRs.result) && mAGHumanChangeRs.key != null) {
						// On success the selection is reset and the data reloaded first, and then
						// a toast is shown that matches the returned type.
						setCacelOperate();
						mHumanChangeLogic.onHeaderRefresh();
						// The type values match what was sent: "1" commission, "2" demotion, "3"
						// expel. Any other type shows no toast.
						if ("1".equals(mAGHumanChangeRs.key.type)) {
							// 委任
							mMyDialog.getToast(mActivity, (mActivity.getString(R.string.armygroup_res_commission) + mActivity.getString(R.string.armygroup_res_success)));
						} else if ("2".equals(mAGHumanChangeRs.key.type)) {
							// 罢免
							mMyDialog.getToast(mActivity, (mActivity.getString(R.string.armygroup_res_demotion) + mActivity.getString(R.string.armygroup_res_success)));
						} else if ("3".equals(mAGHumanChangeRs.key.type)) {
							// 开除
							mMyDialog.getToast(mActivity, (mActivity.getString(R.string.armygroup_res_expel) + mActivity.getString(R.string.armygroup_res_success)));
						}
					}
					// This runs for every 10053 outcome, including a null reply or a result that
					// is neither "0" nor "1", so the dialog opened by what 1 always closes.
					mMyDialog.closeProgressDialog(null);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row is inflated and its children looked up once, then the holder is stored in the
		// tag. A recycled row gets its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.humanchange_list_show_item, null);
			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);
			viewHolder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);

			viewHolder.agstatus1_layout = (LinearLayout) convertView.findViewById(R.id.agstatus1_layout);// 被委任者
			viewHolder.agstatus3_layout = (LinearLayout) convertView.findViewById(R.id.agstatus3_layout);// 被罢免者

			viewHolder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
			viewHolder.humanchange_layout = (LinearLayout) convertView.findViewById(R.id.humanchange_layout);
			viewHolder.expel_btn = (Button) convertView.findViewById(R.id.expel_btn);
			viewHolder.commission_textview = (TextView) convertView.findViewById(R.id.commission_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, because a recycled row still carries the previous
		// row's text, images, visibility and listeners.
		setValue(viewHolder, mMemberlist.get(position), position);

		return convertView;
	}

	/**
	 * 初始化数据
	 * */
	@SuppressWarnings("deprecation")
	private void setValue(final ViewHolder viewHolder, final NewAGMemberListRsEntity entity, int position) {

		// A null entry skips binding, so a recycled row keeps its earlier content.
		if (entity != null) {
			if (!TextUtils.isEmpty(entity.headiconurl)) {
				// The placeholder is set as the background first. On completion the foreground is
				// cleared and the bitmap becomes the background, so the avatar takes the
				// placeholder's place.
				viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
				mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolder.userinfo_header_imageview.setImageBitmap(null);
						viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				// Any pending load for this reused ImageView is cancelled, so a late download for
				// an earlier row cannot overwrite the placeholder.
				mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
				viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
			}
			// An empty username marks a vacant seat, shown in red with the vacancy string.
			if (!TextUtils.isEmpty(entity.username)) {
				viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
				viewHolder.userinfo_username_textview.setText(entity.username);
			} else {
				viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.red));
				viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
			}

			if (!TextUtils.isEmpty(entity.positonname)) {
				// The position name is wrapped in parentheses; for a name P the text is "(P)".
				viewHolder.userinfo_positionname_textview.setText("(" + entity.positonname + ")");
			} else {
				viewHolder.userinfo_positionname_textview.setText("");
			}

			// A non-empty userid means the seat is held, so the level icons are shown. Otherwise
			// the off-condition label is followed by entity.offcondition.
			if (!TextUtils.isEmpty(entity.userid)) {
				viewHolder.image_layout.setVisibility(View.VISIBLE);
				viewHolder.offcondition_textview.setVisibility(View.GONE);
				viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
				viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			} else {
				viewHolder.image_layout.setVisibility(View.GONE);
				viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
				viewHolder.offcondition_textview.setText(mActivity.getString(R.string.armygroup_res_offcondition) + entity.offcondition);
			}

			viewHolder.expel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// "3" is the expel type, which the 10053 handler reports with the expel toast.
					createExpelDialog(entity, "3");
				}
			});
			// Both status layouts are hidden and the row click is cleared first, because
			// hideAGStatus("1") and hideAGStatus("3") only make views visible.
			hideAGStatus(viewHolder, "4");
			// offtype "1" shows the commission status and makes the row open
			// UyiAGCommissionActivity with the entry, request code 101. "3" and any unlisted value
			// show the demotion status, and "4" keeps both hidden.
			if ("1".equals(entity.offtype)) {
				hideAGStatus(viewHolder, "1");
				viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mCommission = new Intent(mActivity, UyiAGCommissionActivity.class);
						mCommission.putExtra("commissioninfo", entity);
						mActivity.startActivityForResult(mCommission, 101);
					}
				});
			} else if ("3".equals(entity.offtype)) {
				hideAGStatus(viewHolder, "3");
			} else if ("4".equals(entity.offtype)) {
				hideAGStatus(viewHolder, "4");
			} else {
				hideAGStatus(viewHolder, "3");
			}

			// This listener is set after the offtype branch, so for rows with a userid it replaces
			// the commission listener set above.
			if (!TextUtils.isEmpty(entity.userid)) {
				viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(entity.userid)) {
							// A tap on the user's own row shows a toast. Any other member opens
							// MainMyInfoActivity with ismeinterface false and friendid set to that
							// member.
							if (entity.userid.equals(mLoginEntity.userid)) {
								mMyDialog.getToast(mActivity.getApplicationContext(), mActivity.getString(R.string.chatroom_res_selectotheraudience));
							} else {
								mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 取消先前的操作并刷新列表
	 * */
	private void setCacelOperate() {
		// notifyDataSetChanged makes the list call getView again for visible rows, so they rebind
		// from the current list.
		mCommissionPosition = -1;
		mAGDemotionPosition = -1;
		mAGSelect = -1;
		notifyDataSetChanged();
	}

	/**
	 * type为1显示委任状态信息 type为3显示罢免状态信息 type为4隐藏全部状态信息
	 * */
	private void hideAGStatus(ViewHolder viewHolder, String type) {
		// 正在委任
		if ("1".equals(type)) {
			viewHolder.agstatus1_layout.setVisibility(View.VISIBLE);
		}
		// 正在罢免
		if ("3".equals(type)) {
			viewHolder.agstatus3_layout.setVisibility(View.VISIBLE);
		}
		// "4" is the only type that hides views and clears the row's click listener.
		if ("4".equals(type)) {
			viewHolder.agstatus1_layout.setVisibility(View.GONE);
			viewHolder.agstatus3_layout.setVisibility(View.GONE);
			viewHolder.humanchange_layout.setOnClickListener(null);
		}
	}

	/**
	 * 创建开除的弹出框
	 * */
	private void createExpelDialog(final NewAGMemberListRsEntity entity, final String type) {
		// The prompt includes the member's username, and only a positive isSuccess goes on to the
		// request.
		mMyDialog.getAlertDialog(mActivity, "开除后,对方将不再是本军团成员。确定开除" + entity.username + "吗?", new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				if (isSuccess) {
					requestAGHumanChange(entity, type);
				}
			}
		});
	}

	/**
	 * 请求人事变动
	 * */
	private void requestAGHumanChange(NewAGMemberListRsEntity entity, String type) {
		// The progress dialog is requested through the handler, so it shows on the UI thread; the
		// 10053 case closes it.
		mHandler.sendEmptyMessage(1);
		AGHumanChangeRq mAGHumanChangeRq = new AGHumanChangeRq();
		// With no login entity, or an empty userid, "-1" is sent as the userid.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGHumanChangeRq.userid = mLoginEntity.userid;
		} else {
			mAGHumanChangeRq.userid = "-1";
		}
		mAGHumanChangeRq.agid = entity.agid;
		mAGHumanChangeRq.offuserid = entity.userid;
		// groupid is sent as null when there is no login entity.
		mAGHumanChangeRq.groupid = mLoginEntity != null ? mLoginEntity.groupid : null;
		mAGHumanChangeRq.type = type;
		mAGHumanChangeRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGHumanChangeRq.channelID = LocalInformation.getChannelId(mActivity);
		// The request goes to HttpMessage along with mHandler and 10053, the code whose case reads
		// the reply.
		new HttpMessage(mHandler, 10053, mAGHumanChangeRq);
	}

	/**
	 * Holds a row's child views, found once in getView, so rebinding needs no further findViewById
	 * calls.
	 */
	static class ViewHolder {
		LinearLayout root_layout;

		TextView userinfo_username_textview;
		TextView userinfo_positionname_textview;

		ImageView userinfo_header_imageview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;

		LinearLayout image_layout;
		TextView offcondition_textview;
		LinearLayout humanchange_layout;

		LinearLayout agstatus1_layout;
		LinearLayout agstatus3_layout;

		TextView commission_textview;
		Button expel_btn;

	}
}
