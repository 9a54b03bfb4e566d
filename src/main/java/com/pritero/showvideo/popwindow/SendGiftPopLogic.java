/*
 * Shows a bottom popup for sending a gift in a chat room: the user picks a gift from a paged grid,
 * a recipient, a quantity and an optional broadcast flag, then a send request is posted and the
 * server's answer is applied to the stored login data. showPopupWindow stores the room and
 * recipient data, builds the view on first use, shows it and asks for the user's gift stock. Every
 * network call goes through HttpMessage with the shared RefreshHandler, which dispatches replies
 * by message code: 10064 for stock, 1008 for common gifts and 1009 for lucky gifts. The selected
 * gift, count, recipient string and broadcast flag are fields shared by the click handlers, the
 * pager callback and the reply handler, and they persist between showings of the same instance.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.adapter.ExamplePagerAdapter;
import com.pritero.showvideo.adapter.ScrollingTabsAdapter;
import com.pritero.showvideo.callback.ChatroomSelectSendgiftCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GiftStockListRq;
import com.pritero.showvideo.http.entity.GiftStockListRs;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendCommonGoodRq;
import com.pritero.showvideo.http.entity.SendCommonGoodRs;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRq;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.view.ScrollingTabsView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/***
 * 发送礼物
 */
public class SendGiftPopLogic extends View implements View.OnClickListener {

	/**
	 * Created on the first showPopupWindow call and reused afterwards, so the view, its listeners
	 * and the pager are built once per instance.
	 */
	private PopupWindow mPopupWindow = null;
	private View view = null;
	private ViewPager mPager;
	private ScrollingTabsView mScrollingTabs = null;
	private ScrollingTabsAdapter mScrollingTabsAdapter = null;
	private ExamplePagerAdapter mPagerAdapter = null;
	private MyDialog myDialog = null;
	private GoodsListService goodsListService = null;
	private Handler handler = null;
	private LoginService loginService = null;
	private LoginEntity loginEntity = null;
	private Button sendgift_sendto_btn;
	private Button sendgift_count_btn;
	private Button sendgift_sendgift_btn;
	private TextView sendgift_havemoney_textview;
	private Button sendgift_recharge_btn;
	/**
	 * Recipient candidates as composite strings; only read when the recipient chooser opens.
	 */
	private ArrayList<String> userChatList = null;
	private ChatroomRsEntity chatroomRs = null;
	/**
	 * Deduplicated composite strings behind the items of the most recently built recipient dialog;
	 * RadioOnClick indexes into it, so its order must match the displayed items.
	 */
	private ArrayList<String> lastList = null;
	/**
	 * Starts at index 0 and keeps the last picked index, so the chooser reopens with that item
	 * checked.
	 */
	private RadioOnClick sendwhoRadioOnClick = new RadioOnClick(0);
	private String sendgiftWho = "";
	/**
	 * Quantity used for sends and for the broadcast threshold; starts at 1, is set by the count
	 * dialog and is also overwritten from a successful send reply.
	 */
	private int count = 1;
	/**
	 * Room owner's composite string, rebuilt on each show; it is the default recipient and is
	 * appended to the chooser list every time it opens.
	 */
	private String chatroomNickName = "";
	private GoodsListCallBack mCallBack = null;
	/**
	 * Gift chosen in the pager; while null, the send button only shows a toast.
	 */
	private GoodsListRsEntity goodsListEntity = null;
	private String sendwho = "";
	private TextView sendgift_giftdes_textview;
	private ImageView broadcast_imageview;
	/**
	 * Whether broadcasting is on; setBroadcastBg toggles it, and setBroadcastVisible only redraws
	 * the icon image while it is true.
	 */
	private boolean isSendBroadcast = true;
	/**
	 * Handed to the pager adapter at construction; the stock reply refills this same instance in
	 * place instead of assigning a new list.
	 */
	ArrayList<GiftStockListRsEntity> mGiftStockListRsList = new ArrayList<GiftStockListRsEntity>();
	private Context context;

	public SendGiftPopLogic(Context context) {
		super(context);

		// Login info is read once here; later sends and gold updates change this same entity.
		myDialog = MyDialog.getInstance();
		// A no-argument Handler binds to the Looper of the thread running the constructor, so
		// replies reach the views only if this is built on the UI thread.
		handler = new RefreshHandler();
		goodsListService = new GoodsListService();
		loginService = new LoginService();
		loginEntity = DB_CommonData.getLoginInfo(context.getApplicationContext());
		this.context = context;
	}

	/**
	 * Builds a new instance on every call; nothing is cached.
	 */
	public static SendGiftPopLogic getInstance(Context ctx) {
		SendGiftPopLogic mSendGiftPopLogic = new SendGiftPopLogic(ctx);
		return mSendGiftPopLogic;
	}

	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}

	/**
	 * The context must be an Activity, since the inflater, dialogs and adapters cast it. The
	 * fields are assigned before inflation because setCurrentView reads sendwho and chatroomRs.
	 */
	public void showPopupWindow(ArrayList<String> userChatList, ChatroomRsEntity chatroomRs, String sendwho,
			final GoodsListCallBack callBack) {
		try {
			this.sendwho = sendwho;
			this.userChatList = userChatList;
			this.chatroomRs = chatroomRs;
			// For example, username Ann and userid 42 give a string starting
			// "Ann@userid42@userid", followed by the two levels, identity and image; the part
			// before the first separator is the display name.
			chatroomNickName =
					new StringBuilder().append(chatroomRs.username).append("@userid").append(chatroomRs.userid)
							.append("@userid").append(chatroomRs.usertalentlevel).append("@userid")
							.append(chatroomRs.userwealthlever).append("@userid").append(chatroomRs.useridentity)
							.append("@userid").append(chatroomRs.userimage).toString();
			sendgiftWho = chatroomNickName;
			this.mCallBack = callBack;
			// Only the first call inflates; on later calls the recipient button keeps the text and
			// listener it got then, even if a different sendwho is passed.
			if (this.mPopupWindow == null) {
				view = ((Activity)context).getLayoutInflater().inflate(R.layout.sendgift, null);
				setCurrentView(view);
				// 312 dp converted to pixels gives the popup height; the width fills the parent.
				int y = DipUtils.dip2px(context, 312.0F);
				mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, y);
			}
			this.mPopupWindow.setFocusable(true);
			this.mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply arrives as message 10064 in RefreshHandler and refills the stock list.
		requestGiftStockList();
	}

	/**
	 * Sends nothing when no one is logged in or the userid is empty, so the stock list keeps its
	 * previous contents.
	 */
	private void requestGiftStockList() {
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
			GiftStockListRq mGiftStockListRq = new GiftStockListRq();
			mGiftStockListRq.userid = loginEntity.userid;
			mGiftStockListRq.version = UpdataVersionLogic.mCurrentVersion;
			mGiftStockListRq.channelID = LocalInformation.getChannelId(context);
			new HttpMessage(handler, 10064, mGiftStockListRq);
		}
	}

	/**
	 * Finds and wires the popup's controls; it runs only from the first showPopupWindow call.
	 */
	private void setCurrentView(View view) {
		sendgift_sendto_btn = (Button) view.findViewById(R.id.sendgift_sendto_btn);
		// A non-empty sendwho fixes the recipient: the button shows its name part and gets no
		// click listener, so the chooser cannot open. Otherwise the button shows the room owner
		// and opens the chooser.
		if (!KOStringUtil.getInstance().isNull(sendwho)) {
			sendgift_sendto_btn.setText(sendwho.split("@userid")[0]);
			sendgiftWho = sendwho;
		} else {
			sendgift_sendto_btn.setText(chatroomRs.username);
			sendgift_sendto_btn.setOnClickListener(this);
		}

		sendgift_count_btn = (Button) view.findViewById(R.id.sendgift_count_btn);
		sendgift_count_btn.setOnClickListener(this);

		sendgift_sendgift_btn = (Button) view.findViewById(R.id.sendgift_sendgift_btn);
		sendgift_sendgift_btn.setOnClickListener(this);

		sendgift_havemoney_textview = (TextView) view.findViewById(R.id.sendgift_havemoney_textview);
		// Balance text is the stored myGold followed by the currency unit string; this is the only
		// place it is set.
		if (loginEntity != null)
			sendgift_havemoney_textview.setText(new StringBuilder().append(loginEntity.myGold)
					.append(context.getString(R.string.userinfo_res_bi)).toString());

		sendgift_recharge_btn = (Button) view.findViewById(R.id.sendgift_recharge_btn);
		sendgift_recharge_btn.setOnClickListener(this);

		broadcast_imageview = (ImageView) view.findViewById(R.id.broadcast_imageview);
		broadcast_imageview.setOnClickListener(this);

		sendgift_giftdes_textview = (TextView) view.findViewById(R.id.sendgift_giftdes_textview);

		// Two pages, black background, white text.
		initViewPager(view, 2, Color.BLACK, Color.WHITE);

		mScrollingTabs = (ScrollingTabsView) view.findViewById(R.id.scrolling_tabs);
		mScrollingTabsAdapter = new ScrollingTabsAdapter(((Activity)context));
		mScrollingTabs.setAdapter(mScrollingTabsAdapter);
		// The tabs are bound after the pager has its adapter.
		mScrollingTabs.setViewPager(mPager);
	}

	/**
	 * The adapter receives the shared stock list and a selection callback; picking a gift stores
	 * it and re-evaluates the broadcast icon.
	 */
	private void initViewPager(View view, int pageCount, int backgroundColor, int textColor) {
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mPagerAdapter =
				new ExamplePagerAdapter(((Activity)context), pageCount, backgroundColor, textColor,
						mGiftStockListRsList, new ChatroomSelectSendgiftCallBack() {
							@Override
							public void selectSendgift(GoodsListRsEntity goodsListRsEntity) {
								goodsListEntity = goodsListRsEntity;
								setBroadcastVisible();
							}
						});
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
	}

	/**
	 * Returns the stock count string for the gift's productid, or null when the list is empty or
	 * nothing matches; with duplicate productids the last match wins, since the loop does not stop
	 * early.
	 */
	private String isGiftStock(GoodsListRsEntity mGoodsListRsEntity) {
		String count = null;
		if (mGiftStockListRsList != null && mGiftStockListRsList.size() > 0) {
			GiftStockListRsEntity mGiftStockListRsEntity;
			for (int i = 0; i < mGiftStockListRsList.size(); i++) {
				mGiftStockListRsEntity = mGiftStockListRsList.get(i);
				if (!TextUtils.isEmpty(mGiftStockListRsEntity.productid)
						&& mGiftStockListRsEntity.productid.equals(mGoodsListRsEntity.productid)) {
					count = mGiftStockListRsEntity.count;
				}
			}
			return count;
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Needs a login and a selected gift; ptype "2" goes to the lucky-gift request, any other
		// ptype to the common one.
		case R.id.sendgift_sendgift_btn:// 送礼物
			if (loginEntity != null) {

				if (goodsListEntity != null) {
					// Receiver id comes from the composite string chosen last, by default the room
					// owner.
					String mReciveid = ChatroomUtil.getRealUserid(sendgiftWho);
					if ("2".equals(goodsListEntity.ptype)) {
						httpSendLuckGood(mReciveid);
					} else {
						httpSendCommomGood(mReciveid);
					}
				} else {
					myDialog.getToast(context, context.getString(R.string.chatroom_res_pleaseselectgift));
				}
			} else {
				myDialog.getToast(context, context.getString(R.string.dialog_login));
			}
			break;
		case R.id.broadcast_imageview:// 广播
			setBroadcastBg();
			break;
		case R.id.sendgift_sendto_btn:// 赠送给谁
			// Items come from removeDuplicateWithOrder, which also rebuilds lastList, so the index
			// RadioOnClick receives maps to the same entry.
			AlertDialog ad =
					new AlertDialog.Builder(context).setSingleChoiceItems(removeDuplicateWithOrder(userChatList),
							sendwhoRadioOnClick.getIndex(), sendwhoRadioOnClick).create();
			ad.show();
			break;
		case R.id.sendgift_count_btn:// 购买份数

			// Entries must be integer strings, because the chosen one is parsed with
			// Integer.parseInt.
			final String[] counts = context.getResources().getStringArray(R.array.chatroom_sendgift_count);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

			alertDialog.setItems(counts, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Each branch maps choice which to counts[which]; for example, which 2 sets
					// count to the third entry and the label to that value plus the unit. Only the
					// first eight entries are handled, and a later choice leaves count unchanged.
					if (which == 0) {
						count = Integer.parseInt(counts[0]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[0])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 1) {
						count = Integer.parseInt(counts[1]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[1])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 2) {
						count = Integer.parseInt(counts[2]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[2])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 3) {
						count = Integer.parseInt(counts[3]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[3])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 4) {
						count = Integer.parseInt(counts[4]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[4])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 5) {
						count = Integer.parseInt(counts[5]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[5])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 6) {
						count = Integer.parseInt(counts[6]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[6])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					} else if (which == 7) {
						count = Integer.parseInt(counts[7]);
						sendgift_count_btn.setText(new StringBuilder().append(counts[7])
								.append(context.getString(R.string.userinfo_res_geunit)).toString());
					}
					// The adapter receives the count and the broadcast icon is re-evaluated, even
					// when the count did not change.
					if (mPagerAdapter != null) {
						mPagerAdapter.setSendGiftCount(count);
					}
					setBroadcastVisible();
				}
			});

			alertDialog.show();
			break;
		case R.id.sendgift_recharge_btn:// 充值
			// Clears a static flag on the chat room activity before leaving for the payment
			// screen; friendid carries the room owner's userid.
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(context, PayStyleActivity.class);
			intent.putExtra("friendid", chatroomRs.userid);
			context.startActivity(intent);
			mPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * Opens a progress dialog that only RefreshHandler closes. The request carries the current
	 * count, the selected gift's productid and pvalue and the logged-in credentials, with the
	 * receiver id also sent as the receiver name. The reply is handled as message 1008.
	 */
	private void httpSendCommomGood(String reciveid) {
		myDialog.getProgressDialog(context, null);

		SendCommonGoodRq sendCommomGoodRq = new SendCommonGoodRq();
		sendCommomGoodRq.count = String.valueOf(count);
		sendCommomGoodRq.descrption = "1";
		sendCommomGoodRq.productid = goodsListEntity.productid;
		sendCommomGoodRq.reciveid = reciveid;
		sendCommomGoodRq.roomid = chatroomRs.roomid;
		sendCommomGoodRq.revicename = reciveid;
		sendCommomGoodRq.userid = loginEntity.userid;
		sendCommomGoodRq.p = loginEntity.password;
		sendCommomGoodRq.value = goodsListEntity.pvalue;
		sendCommomGoodRq.version = UpdataVersionLogic.mCurrentVersion;
		sendCommomGoodRq.channelID = LocalInformation.getChannelId(context);

		new HttpMessage(handler, 1008, sendCommomGoodRq);
	}

	/**
	 * Same fields as the common-gift request, sent on code 1009, for gifts whose ptype is "2".
	 */
	private void httpSendLuckGood(String reciveid) {
		myDialog.getProgressDialog(context, null);

		SendLuckyGoogsRq sendLuckyGoogsRq = new SendLuckyGoogsRq();
		sendLuckyGoogsRq.count = String.valueOf(count);
		sendLuckyGoogsRq.descrption = "1";
		sendLuckyGoogsRq.productid = goodsListEntity.productid;
		sendLuckyGoogsRq.reciveid = reciveid;
		sendLuckyGoogsRq.roomid = chatroomRs.roomid;
		sendLuckyGoogsRq.revicename = reciveid;
		sendLuckyGoogsRq.userid = loginEntity.userid;
		sendLuckyGoogsRq.p = loginEntity.password;
		sendLuckyGoogsRq.value = goodsListEntity.pvalue;
		sendLuckyGoogsRq.version = UpdataVersionLogic.mCurrentVersion;
		sendLuckyGoogsRq.channelID = LocalInformation.getChannelId(context);

		new HttpMessage(handler, 1009, sendLuckyGoogsRq);
	}

	/**
	 * Builds the chooser items from a copy of the list plus the room owner, deduplicated by whole
	 * string. For example, "A@userid1", "B@userid2", "A@userid1" plus owner "R@userid9" give a
	 * three-entry lastList and items A, B, R. Entries with the same name but other fields that
	 * differ stay separate.
	 */
	@SuppressWarnings("rawtypes")
	public String[] removeDuplicateWithOrder(ArrayList<String> list) {
		if (list == null) {
			list = new ArrayList<String>();
		} else if (list != null && list.size() == 0) {
			list = new ArrayList<String>();
		}
		// Copying first means appending the owner never changes the caller's list.
		list = new ArrayList<String>(list);
		list.add(chatroomNickName);

		// HashSet.add returns false for a string already seen, so only first occurrences enter
		// lastList, in their original order.
		Set<String> set = new HashSet<String>();
		lastList = new ArrayList<String>();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			if (set.add(element))
				lastList.add(element);
		}

		ArrayList<String> keepUserNameList = new ArrayList<String>();
		for (String s : lastList) {
			// Splitting on "@userid" keeps only the name part before the first separator.
			keepUserNameList.add(s.split("@userid")[0]);
		}
		String[] results = new String[keepUserNameList.size()];
		return keepUserNameList.toArray(results);
	}

	/**
	 * Listener for the recipient chooser that remembers the chosen index.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			sendgiftWho = lastList.get(index);
			sendgift_sendto_btn.setText(lastList.get(index).split("@userid")[0]);
			dialog.dismiss();
		}
	}

	/**
	 * Dispatches every HTTP reply by msg.what. The send replies close the progress dialog on every
	 * branch; the stock reply leaves it alone.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 only closes the progress dialog.
			if (msg.what == 0) {
				myDialog.closeProgressDialog(null);
			} else {
				// A reply without a true "isNetWork" flag counts as a network failure;
				// Bundle.getBoolean returns false for a missing key.
				if (!msg.getData().getBoolean("isNetWork")) {
					myDialog.closeProgressDialog(null);
					return;
				}
				switch (msg.what) {
				case 1008:
					SendCommonGoodRs sendCommonGoodRs = msg.getData().getParcelable("result");
					// Result "0" shows the server's own message.
					if (sendCommonGoodRs != null && "0".equals(sendCommonGoodRs.result)) {
						myDialog.getToast(context, sendCommonGoodRs.msg);
						myDialog.closeProgressDialog(null);
					} else {
						// Result "2" opens a dialog whose positive choice starts the payment
						// screen, and the popup closes either way.
						if (sendCommonGoodRs != null && "2".equals(sendCommonGoodRs.result)) {
							myDialog.getAlertDialog(((Activity)context),
									context.getString(R.string.chatroom_res_notaccounttip),
									context.getString(R.string.chatroom_res__recharge),
									context.getString(R.string.util_cancel), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											if (isSuccess) {
												Intent intent = new Intent(context, PayStyleActivity.class);
												context.startActivity(intent);
											}
										}
									});
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
							}
							myDialog.closeProgressDialog(null);
						} else {
							if (sendCommonGoodRs != null && "1".equals(sendCommonGoodRs.result)) {
								// A parseable count in the reply replaces the local count; parse
								// failures are swallowed and the old value stays.
								if (sendCommonGoodRs.key != null && !TextUtils.isEmpty(sendCommonGoodRs.key.count)) {
									try {
										count = Integer.parseInt(sendCommonGoodRs.key.count);
									} catch (Exception e) {
									}
								}
								GoodsListRsEntity mGoodsListRsEntity = null;
								// Looks the gift up locally by the returned productid and falls
								// back to the selected gift.
								if (sendCommonGoodRs.key != null && !TextUtils.isEmpty(sendCommonGoodRs.key.productid)) {
									mGoodsListRsEntity =
											goodsListService.getGoodsByProductid(sendCommonGoodRs.key.productid);
								}
								if (mGoodsListRsEntity == null) {
									mGoodsListRsEntity = goodsListEntity;
								}
								// Balance, wealth level and total value come from the reply and
								// are saved through LoginService; richeslevel is kept only when it
								// parses to a non-negative number.
								if (sendCommonGoodRs.key != null) {
									loginEntity.myGold = sendCommonGoodRs.key.value;
									try {
										int tmpRicheslevel = Integer.parseInt(sendCommonGoodRs.key.richeslevel);
										if (tmpRicheslevel >= 0) {
											loginEntity.richeslevel = sendCommonGoodRs.key.richeslevel;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									loginEntity.totalvalue = sendCommonGoodRs.key.totalvalue;
									loginService.updateLoginInfo(loginEntity);
								}
								if (mPopupWindow != null) {
									mPopupWindow.dismiss();
								}
								myDialog.closeProgressDialog(null);
							} else {
								// Any other result, including a null reply, shows a fixed failure
								// toast.
								myDialog.getToast(context, "送礼物失败.");
								myDialog.closeProgressDialog(null);
							}
						}
					}
					break;
				// Handled like the common gift, except that the fields sit on the reply itself and
				// the new balance also adds the lucky winnings.
				case 1009:
					SendLuckyGoogsRs sendLuckyGoogsRs = msg.getData().getParcelable("result");
					if (sendLuckyGoogsRs != null && "0".equals(sendLuckyGoogsRs.result)) {
						myDialog.getToast(context, sendLuckyGoogsRs.msg);
						myDialog.closeProgressDialog(null);
					} else {
						if (sendLuckyGoogsRs != null && "2".equals(sendLuckyGoogsRs.result)) {
							myDialog.getAlertDialog(((Activity)context),
									context.getString(R.string.chatroom_res_notaccounttip),
									context.getString(R.string.chatroom_res__recharge),
									context.getString(R.string.util_cancel), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											if (isSuccess) {
												Intent intent = new Intent(context, PayStyleActivity.class);
												context.startActivity(intent);
											}
										}
									});
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
							}
							myDialog.closeProgressDialog(null);
						} else {
							if (sendLuckyGoogsRs != null && "1".equals(sendLuckyGoogsRs.result)) {
								// As with the common gift, a parseable count replaces the local
								// one and parse failures are ignored.
								if (!TextUtils.isEmpty(sendLuckyGoogsRs.count)) {
									try {
										count = Integer.parseInt(sendLuckyGoogsRs.count);
									} catch (Exception e) {
									}
								}
								GoodsListRsEntity mGoodsListRsEntity = null;
								if (!TextUtils.isEmpty(sendLuckyGoogsRs.productid)) {
									mGoodsListRsEntity =
											goodsListService.getGoodsByProductid(sendLuckyGoogsRs.productid);
								}
								if (mGoodsListRsEntity == null) {
									mGoodsListRsEntity = goodsListEntity;
								}

								// The balance update runs only when the reply carries a userid.
								// New gold is the reply value plus, for each winning entry,
								// lukeyvalue times the selected gift's pvalue; for example, value
								// 500, pvalue 10 and entries 5 and 50 give 500 + 50 + 500 = 1050.
								if (sendLuckyGoogsRs.userid != null) {
									int getLuckyGoldCount = 0;
									if (sendLuckyGoogsRs.list != null && sendLuckyGoogsRs.list.size() > 0) {
										for (int i = 0; i < sendLuckyGoogsRs.list.size(); i++) {
											int parseInt = Integer.parseInt(goodsListEntity.pvalue);
											getLuckyGoldCount += Integer.parseInt(sendLuckyGoogsRs.list.get(i).lukeyvalue) * parseInt;
										}
									}
									loginEntity.myGold =
											String.valueOf(Long.parseLong(sendLuckyGoogsRs.value) + getLuckyGoldCount);
									try {
										int tmpRicheslevel = Integer.parseInt(sendLuckyGoogsRs.richeslevel);
										if (tmpRicheslevel >= 0) {
											loginEntity.richeslevel = sendLuckyGoogsRs.richeslevel;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									loginEntity.totalvalue = sendLuckyGoogsRs.totalvalue;
									loginService.updateLoginInfo(loginEntity);
								}
								if (mPopupWindow != null) {
									mPopupWindow.dismiss();
								}
								myDialog.closeProgressDialog(null);
							} else {
								myDialog.closeProgressDialog(null);
							}
						}
					}
					break;
				case 10064: {
					GiftStockListRs mGiftStockListRs = msg.getData().getParcelable("result");
					// Only result "1" with a non-null list replaces the stock; otherwise the
					// previous stock stays. Clearing and refilling in place keeps the list
					// instance the adapter was given.
					if (mGiftStockListRs != null && "1".equals(mGiftStockListRs.result)) {
						if (mGiftStockListRs.list != null) {
							mGiftStockListRsList.clear();
							mGiftStockListRsList.addAll(mGiftStockListRs.list);
							if (mPagerAdapter != null) {
								mPagerAdapter.refreshAdapter();
							}
						}
					}
				}
					break;
				}
			}

		}
	}

	/**
	 * The total is count times pvalue, and pvalue must parse as an int. The icon shows only for
	 * ptype "1" with a total of 3000 or more; for example, count 10 and pvalue 500 give 5000, so
	 * it shows. While broadcasting is on, a total below 3000 gets the unselected image and every
	 * higher total the selected one; when it is off, the image stays as it is.
	 */
	private void setBroadcastVisible() {
		if (goodsListEntity != null) {
			int mCurrentProductValue = Integer.parseInt(goodsListEntity.pvalue);
			if ("1".equals(goodsListEntity.ptype) && count * mCurrentProductValue >= 3000) {
				broadcast_imageview.setVisibility(View.VISIBLE);
			} else {
				broadcast_imageview.setVisibility(View.GONE);
			}
			if (isSendBroadcast) {
				if ((count * mCurrentProductValue) < 3000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
				} else if ((count * mCurrentProductValue) < 10000 && (count * mCurrentProductValue) >= 3000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_select);
				} else if ((count * mCurrentProductValue) >= 10000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_select);
				}
			}
		}
	}

	/**
	 * Handles taps on the broadcast icon. It recomputes visibility the way setBroadcastVisible
	 * does, then flips isSendBroadcast only if the icon is visible. Turning it off shows the
	 * unselected image. Turning it on picks the image by total, which here is always the selected
	 * image, since visibility already needs a total of 3000 or more.
	 */
	private void setBroadcastBg() {
		if (goodsListEntity == null) {
			return;
		}
		int mCurrentProductValue = Integer.parseInt(goodsListEntity.pvalue);
		if ("1".equals(goodsListEntity.ptype) && count * mCurrentProductValue >= 3000) {
			broadcast_imageview.setVisibility(View.VISIBLE);
		} else {
			broadcast_imageview.setVisibility(View.GONE);
		}
		if (goodsListEntity != null && broadcast_imageview.getVisibility() == View.VISIBLE) {
			if (isSendBroadcast) {
				isSendBroadcast = false;
				broadcast_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
			} else {
				if ((count * mCurrentProductValue) < 3000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
				} else if ((count * mCurrentProductValue) < 10000 && (count * mCurrentProductValue) >= 3000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_select);
				} else if ((count * mCurrentProductValue) >= 10000) {
					broadcast_imageview.setBackgroundResource(R.drawable.broadcast_select);
				}
				isSendBroadcast = true;
			}
		}
	}

}
