/*
 * Drives a repeat-send button for gifts in a chat room. Once a multi-count gift is registered
 * through setCaromBaseInfo, a layout appears with a round progress bar that fills over a 10000 ms
 * countdown, ticked by handler message 3 every 50 ms. Each tap on the layout sends the same gift
 * again through HttpMessage, and the reply is handled as message 10089. On result "1" the stored
 * login data is refreshed, the countdown restarts, the label and image advance, and the callback
 * gets the updated entity. When the countdown ends with no request pending, restCaromData hides
 * the layout and clears the entity; messages 1 and 2 hide and show it.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.UyiRoundProgressBar;

import java.util.HashMap;

public class ChatroomCaromLogic implements View.OnClickListener
{
	/** 声明Activity */
	private Activity mActivity;
	/** 自定义dialog */
	private MyDialog mMyDialog;
	/** 声明登录实体 */
	private LoginEntity mLoginEntity;
	/** 声明数据调用接口 */
	private LoginService mLoginService;
	/** 声明聊天室登录实体 */
	private ChatroomRsEntity mChatroomRsEntity;
	/** 声明Handler对象 */
	private Handler mHandler;
	/** 声明ChatroomCaromCallBack对象 */
	private ChatroomCaromCallBack mCallBack;
	/** 声明SharePreferenceSave对象 */
	private SharePreferenceSave mSave;
	/** 声明PhoneInformationUtil对象 */
	private PhoneInformationUtil mPhoneUtil;
	/** 声明暴米布局View */
	private RelativeLayout chatroom_carom_layout;
	/** 声明进度条View */
	private UyiRoundProgressBar roundprogressbar;
	/** 声明显示米数图片的View */
	private ImageView chatroom_carom_imageview;
	/** 声明显示米数文字的View */
	private TextView chatroom_carom_textview;
	/** 声明暴米数据类 */
	private ChatroomCaromEntity mChatroomCaromEntity;
	/** 暴米次数 */
	private int mCaromCount = 2;
	/** 倒计时 */
	private int mTimer = 10000;
	/** 暴米是否请求中 */
	private boolean isRunGiftByTypeRq = false;

	/** 构造方法 */
	public ChatroomCaromLogic(Activity at, ChatroomRsEntity entity, LoginEntity loginEntity, ChatroomCaromCallBack callback)
	{
		// Stores the inputs and looks up the views, so each of these ids must be present in the
		// activity's current content view before this runs.
		this.mActivity = at;
		this.mChatroomRsEntity = entity;
		this.mLoginEntity = loginEntity;
		this.mMyDialog = MyDialog.getInstance();
		this.mLoginService = new LoginService();
		this.mCallBack = callback;
		this.mSave = SharePreferenceSave.getInstance(mActivity);
		this.mPhoneUtil = PhoneInformationUtil.getInstance(at);

		this.chatroom_carom_layout = (RelativeLayout) mActivity.findViewById(R.id.chatroom_carom_layout);
		this.chatroom_carom_layout.setOnClickListener(this);
		this.roundprogressbar = (UyiRoundProgressBar) mActivity.findViewById(R.id.roundprogressbar);
		// A max of 10000 matches the countdown start in mTimer, so the progress 10000 - mTimer
		// goes from 0 to full as the timer drains.
		this.roundprogressbar.setMax(10000);
		this.chatroom_carom_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_carom_imageview);
		this.chatroom_carom_textview = (TextView) mActivity.findViewById(R.id.chatroom_carom_textview);

		// The handler runs on the main looper, so timer ticks and HTTP replies change views on the
		// UI thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1:
					chatroom_carom_layout.setVisibility(View.GONE);
					break;
				case 2:
					chatroom_carom_layout.setVisibility(View.VISIBLE);
					break;
				case 3:
					// Each tick takes 50 ms off mTimer and schedules the next, so a full countdown
					// is 10000 / 50 = 200 ticks. At zero the chain stops, and if a send is still
					// in flight the reset waits for the 10089 branch.
					if (mTimer > 0)
					{
						mTimer = mTimer - 50;
						mHandler.sendEmptyMessageDelayed(3, 50);
						roundprogressbar.setProgress(10000 - mTimer);
					}
					else
					{
						if (!isRunGiftByTypeRq)
						{
							restCaromData();
						}
					}
					break;
				case 10089:
					// The reply is read from the "result" parcelable: "0" shows the server message
					// as a toast, "2" offers a recharge dialog, and "1" with a user id is treated
					// as a successful send.
					SendGiftByTypeRs mSendGiftByTypeRs = msg.getData().getParcelable("result");
					if (mSendGiftByTypeRs != null)
					{
						if (mSendGiftByTypeRs != null && "0".equals(mSendGiftByTypeRs.result))
						{
							mMyDialog.getToast(mActivity, mSendGiftByTypeRs.msg);
						}
						else if (mSendGiftByTypeRs != null && "2".equals(mSendGiftByTypeRs.result))
						{
							mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount), mActivity.getString(R.string.chatroom_res_notaccounttip),
									mActivity.getString(R.string.chatroom_res__recharge), mActivity.getString(R.string.util_cancel), new UyiCommonCallBack()
									{
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason)
										{
											if (isSuccess)
											{
												// Clears the static flag on ChatroomActivity before
												// opening the payment screen.
												ChatroomActivity.isPressEnter = false;
												Intent intent = new Intent(mActivity, PayStyleActivity.class);
												mActivity.startActivity(intent);
											}
										}
									});
						}
						else if (mSendGiftByTypeRs != null && "1".equals(mSendGiftByTypeRs.result) && mSendGiftByTypeRs.userid != null)
						{
							// 刷新信息
							mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
							// 设置金币
							int getLuckyGoldCount = 0;
							// Each listed product id is looked up in the gift list, and its pvalue
							// and the entry's lukeyvalue are parsed as ints. For example, entries
							// with lukeyvalue 3 at pvalue 10 and lukeyvalue 1 at pvalue 50 add
							// 3*10 + 1*50 = 80.
							HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
							// 幸运币单独算进去
							if (mSendGiftByTypeRs.list != null && mSendGiftByTypeRs.list.size() > 0)
							{
								for (int i = 0; i < mSendGiftByTypeRs.list.size(); i++)
								{
									GoodsListRsEntity mLuckyEntity = mGoodsMap.get(mSendGiftByTypeRs.list.get(i).productid);
									int parseInt = Integer.parseInt(mLuckyEntity.pvalue);
									getLuckyGoldCount = getLuckyGoldCount + Integer.parseInt(mSendGiftByTypeRs.list.get(i).lukeyvalue) * parseInt;
								}
							}
							// 金币 = 返回的余额 + 幸运币
							mLoginEntity.myGold = String.valueOf(Long.parseLong(mSendGiftByTypeRs.value) + getLuckyGoldCount);
							// 设置财富等级
							try
							{
								// A richeslevel that fails to parse or is negative leaves the
								// stored level as it was, because the exception is swallowed.
								if (Integer.parseInt(mSendGiftByTypeRs.richeslevel) >= 0)
								{
									mLoginEntity.richeslevel = mSendGiftByTypeRs.richeslevel;
								}
							}
							catch (Exception e)
							{
							}
							// 总进出米
							mLoginEntity.totalvalue = mSendGiftByTypeRs.totalvalue;
							// Persists gold, level and total value. Gold is the returned balance
							// plus the lucky sum, so value "500" with a lucky sum of 80 stores
							// "580".
							mLoginService.updateLoginInfo(mLoginEntity);
							// 重置进度条
							mTimer = 10000;
							// Removing any pending message 3 before posting keeps a single tick
							// chain, so the timer drains at 50 ms per 50 ms tick.
							mHandler.removeMessages(3);
							mHandler.sendEmptyMessageDelayed(3, 50);
							// setCaromBaseInfo shows ×1 and sets mCaromCount to 2, so the first
							// successful tap shows ×2, the next ×3, and so on.
							chatroom_carom_textview.setText("×" + mCaromCount);
							// 设置图片
							if (mCaromCount >= 1 && mCaromCount <= 9)
							{
								// Picks an image tier from the count. The ranges run contiguously
								// from 1, so count 2 gives img01, 100 gives img04, and 9999 or
								// more gives img10.
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img01);
							}
							else if (mCaromCount >= 10 && mCaromCount <= 49)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img02);
							}
							else if (mCaromCount >= 50 && mCaromCount <= 98)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img03);
							}
							else if (mCaromCount >= 99 && mCaromCount <= 299)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img04);
							}
							else if (mCaromCount >= 300 && mCaromCount <= 519)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img05);
							}
							else if (mCaromCount >= 520 && mCaromCount <= 887)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img06);
							}
							else if (mCaromCount >= 888 && mCaromCount <= 1313)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img07);
							}
							else if (mCaromCount >= 1314 && mCaromCount <= 3343)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img08);
							}
							else if (mCaromCount >= 3344 && mCaromCount <= 9998)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img09);
							}
							else if (mCaromCount >= 9999)
							{
								chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img10);
							}
							// 数量
							mChatroomCaromEntity.mCaromCount = mCaromCount;
							// 设置SendGiftByTypeRs对象
							mChatroomCaromEntity.sendGiftByTypeRs = mSendGiftByTypeRs;
							// The callback gets the shared entity carrying this count and this
							// reply, and only then is the count raised for the next tap.
							mCallBack.caromCallBack(mChatroomCaromEntity);
							mCaromCount++;
						}
					}
					// The flag is cleared for every reply, including null or failed ones. If the
					// countdown ran out while the request was pending, the reset skipped by the
					// tick branch happens here.
					isRunGiftByTypeRq = false;
					if (mTimer <= 0)
					{
						restCaromData();
					}
					break;
				}
				return false;
			}
		});
	}

	/** 获取自定义类的对象 */
	public static ChatroomCaromLogic getInstance(Activity at, ChatroomRsEntity entity, LoginEntity loginEntity, ChatroomCaromCallBack callback)
	{
		// Builds a new instance on every call.
		return new ChatroomCaromLogic(at, entity, loginEntity, callback);
	}

	/** 重置暴米数据 */
	private void restCaromData()
	{
		// Dropping the entity makes later taps only hide the layout, and the count returns to 2
		// for the next run; mTimer is left as it is.
		chatroom_carom_layout.setVisibility(View.GONE);
		// 重置掉暴米的数据，暴米结束
		mChatroomCaromEntity = null;
		mCaromCount = 2;
	}

	/** 设置暴米数据 */
	public void setCaromBaseInfo(ChatroomCaromEntity entity)
	{
		// A run starts only when the saved "roomgiftspecial" value equals "0" and the gift count
		// is above 1. Otherwise mTimer is set to 0, which ends a running countdown at its next
		// tick and keeps isPrivateChatFragment hiding the layout.
		String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
		if ("0".equals(mRoomSettingStatus) && entity.mCount > 1)
		{
			mChatroomCaromEntity = entity;
			// The layout is shown and the first tick is posted 50 ms later, with any older tick
			// chain removed first.
			mHandler.sendEmptyMessage(2);
			mTimer = 10000;
			mCaromCount = 2;
			mHandler.removeMessages(3);
			mHandler.sendEmptyMessageDelayed(3, 50);
			chatroom_carom_textview.setText("×1");
		}
		else
		{
			mTimer = 0;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.chatroom_carom_layout:
			// A tap sends only while an entity is set; after a reset it just hides the layout.
			if (mChatroomCaromEntity != null)
			{
				httpSendGiftByType();
			}
			else
			{
				mHandler.sendEmptyMessage(1);
			}
			break;
		}
	}

	/** 显隐控制的 */
	public void isPrivateChatFragment(boolean isPrivateFragment)
	{
		// A private chat always hides the layout. Otherwise it is shown only while time remains
		// and an entity is set.
		if (isPrivateFragment)
		{
			mHandler.sendEmptyMessage(1);
		}
		else
		{
			if (mTimer <= 0)
			{
				mHandler.sendEmptyMessage(1);
			}
			else
			{
				if (mChatroomCaromEntity != null)
				{
					mHandler.sendEmptyMessage(2);
				}
				else
				{
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/** 请求送米 */
	private synchronized void httpSendGiftByType()
	{
		try
		{
			// The flag is set before the request is built, so a countdown that ends meanwhile
			// defers its reset to the reply handler.
			isRunGiftByTypeRq = true;
			SendGiftByTypeRq mSendGiftByTypeRq = new SendGiftByTypeRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			{
				mSendGiftByTypeRq.userid = mLoginEntity.userid;
			}
			else
			{
				mSendGiftByTypeRq.userid = "-1";
			}
			// 返回值为1或2时广播
			if ("1".equals(mChatroomCaromEntity.sendGiftByTypeRs.issbcast) || "2".equals(mChatroomCaromEntity.sendGiftByTypeRs.issbcast))
			{
				mSendGiftByTypeRq.issbcast = "1";
			}
			else
			{
				mSendGiftByTypeRq.issbcast = "0";
			}
			mSendGiftByTypeRq.p = mLoginEntity != null ? mLoginEntity.password : null;
			// The receiver id comes from ChatroomUtil.getRealUserid on mSendTo, and revicename
			// below is set to that same id.
			mSendGiftByTypeRq.reciveid = ChatroomUtil.getRealUserid(mChatroomCaromEntity.mSendTo);
			mSendGiftByTypeRq.roomid = mChatroomRsEntity.roomid;
			mSendGiftByTypeRq.ptype = mChatroomCaromEntity.mGoodsListEntity.ptype;
			mSendGiftByTypeRq.productid = mChatroomCaromEntity.mGoodsListEntity.productid;
			mSendGiftByTypeRq.value = mChatroomCaromEntity.mGoodsListEntity.pvalue;
			// Sends the entity's original mCount rather than mCaromCount, so every tap repeats the
			// same quantity of the same product.
			mSendGiftByTypeRq.count = new StringBuilder(String.valueOf(mChatroomCaromEntity.mCount)).toString();
			mSendGiftByTypeRq.descrption = "1";
			mSendGiftByTypeRq.revicename = mSendGiftByTypeRq.reciveid;
			mSendGiftByTypeRq.imei = mPhoneUtil.getIMEI();
			mSendGiftByTypeRq.imsi = mPhoneUtil.getIMSI();
			mSendGiftByTypeRq.deviceid = LocalInformation.getUdid(mActivity);
			mSendGiftByTypeRq.iscarom = "1";
			// 版本号
			mSendGiftByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
			// 获取渠道号
			mSendGiftByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
			// The reply is handled on mHandler as message 10089, the case above.
			new HttpMessage(mHandler, 10089, mSendGiftByTypeRq);
		}
		catch (Exception e)
		{
			// On any exception the flag is cleared, and the reset is applied if the countdown has
			// already ended, the same as on the reply path.
			e.printStackTrace();
			isRunGiftByTypeRq = false;
			if (mTimer <= 0)
			{
				restCaromData();
			}
		}
	}
}
