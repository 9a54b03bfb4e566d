/*
 * Binds a ranking list of users to rows inflated from one item layout, with the display mode
 * picked by a type string given at construction. Types "1", "2" and "3" show a rank medal or rank
 * number, a rank mark and a per-type value line. Every other type shows a gift column, plus an
 * arrow that expands one row into nested sub-rows taken from that user's own list. getView hands
 * each row to createView, which looks up every child view again and rebinds it. Two pieces of
 * state are shared across all rows: mCurrentPosition picks the single expanded row, and
 * displayedImages records which avatar URIs have already faded in.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.ChatroomUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to that
 * list appear after notifyDataSetChanged.
 */
public class RankingTypeListShowAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getCount calls size() on this list directly, so the list must be non-null while the adapter
	 * is attached.
	 */
	private ArrayList<UserInfoRsEntity> userInfoList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	/**
	 * Holds the URIs whose avatars have already played the fade-in. Top-level rows and nested rows
	 * share it, so a given URI fades in only once across both. The synchronizedList wrapper makes
	 * each contains and add call synchronized on its own.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/** 礼物资源Service */
	private GoodsListService service = null;
	/**
	 * Bound to the main looper. Its callback has no cases and returns false for every message.
	 */
	private Handler mHandler = null;
	/**
	 * Picks the row mode. "1" to "3" are the ranked modes, and each shows a different value
	 * suffix. "4" and "5" relabel the gift from mGiftStart or mGiftDaren. Any other value takes
	 * the gift branch but keeps the gift's own name.
	 */
	private String mType;
	/**
	 * Index of the one expanded row, or -1 when no row is expanded. Because only one index is
	 * stored, at most one row can be open at a time.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Each entry is {productid, label, color resource id written as a decimal string}. Entries are
	 * matched on column 0 in type "4", and column 2 is read back with Integer.parseInt to get the
	 * text color.
	 */
	private String[][] mGiftStart = new String[][] { { "1", "鲜花之星", String.valueOf(R.color.ue_gift1_bg) },
			{ "2", "点赞之星", String.valueOf(R.color.ue_gift2_bg) }, { "3", "么么之星", String.valueOf(R.color.ue_gift3_bg) },
			{ "4", "TT之星", String.valueOf(R.color.ue_gift4_bg) }, { "5", "干杯之星", String.valueOf(R.color.ue_gift5_bg) },
			{ "6", "妖姬之星", String.valueOf(R.color.ue_gift6_bg) }, { "7", "比基之星", String.valueOf(R.color.ue_gift7_bg) },
			{ "8", "蛋糕之星", String.valueOf(R.color.ue_gift8_bg) }, { "9", "香水之星", String.valueOf(R.color.ue_gift9_bg) },
			{ "10", "钻戒之星", String.valueOf(R.color.ue_gift10_bg) } };
	/**
	 * Same layout as mGiftStart, {productid, label, color id as string}, but used when mType is
	 * "5".
	 */
	private String[][] mGiftDaren = new String[][] { { "1", "鲜花达人", String.valueOf(R.color.ue_gift1_bg) },
			{ "2", "点赞达人", String.valueOf(R.color.ue_gift2_bg) }, { "3", "么么达人", String.valueOf(R.color.ue_gift3_bg) },
			{ "4", "TT达人", String.valueOf(R.color.ue_gift4_bg) }, { "5", "干杯达人", String.valueOf(R.color.ue_gift5_bg) },
			{ "6", "妖姬达人", String.valueOf(R.color.ue_gift6_bg) }, { "7", "比基达人", String.valueOf(R.color.ue_gift7_bg) },
			{ "8", "蛋糕达人", String.valueOf(R.color.ue_gift8_bg) }, { "9", "香水达人", String.valueOf(R.color.ue_gift9_bg) },
			{ "10", "钻戒达人", String.valueOf(R.color.ue_gift10_bg) } };

	/**
	 * The context is later cast to Activity for the army-group badge in modes 1 to 3 and is used
	 * to start activities, so it should be an Activity.
	 */
	public RankingTypeListShowAdapter(Context cxt, ArrayList<UserInfoRsEntity> userInfoList, ImageLoader imageLoader, String type) {
		this.mContext = cxt;
		this.userInfoList = userInfoList;
		this.imageLoader = imageLoader;
		this.mType = type;
		this.service = new GoodsListService();
		// The same placeholder drawable covers loading, an empty URI and a failed load. Results
		// are cached in memory and on disc, and a corner radius of 0 leaves the corners square.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_showimage).showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// The Looper argument makes messages run on the UI thread whichever thread sends them.
		mHandler = new Handler(cxt.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				switch (arg0.what) {

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 设置用户回收界面时清空的动画
	 */
	public void removeDisplayImages() {
		// After clearing, every avatar plays the fade-in again the next time it finishes loading.
		displayedImages.clear();
	}

	@Override
	public int getCount() {
		return userInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = null;
		if (convertView == null) {
			// No convertView is available, so a new row is inflated. Because the parent passed is
			// null, the layout root's own layout params are not applied.
			mView = LayoutInflater.from(mContext).inflate(R.layout.ranking_type_list_show_item, null);
			mView = createView(mView, position);
		} else {
			// A recycled row goes through the same createView path, which resets the shared views
			// so values from the previous user do not remain.
			mView = createView(convertView, position);
		}
		return mView;
	}

	/**
	 * The ViewHolder is local to this call and is never stored as a tag, so every findViewById
	 * runs again on each bind. Returns the same view it was given, now filled in for
	 * userInfoList.get(position).
	 */
	public View createView(View convertView, final int position) {
		final ViewHolder viewHolder = new ViewHolder();
		final UserInfoRsEntity entity = userInfoList.get(position);
		viewHolder.userinfo_position_imageview = (ImageView) convertView.findViewById(R.id.userinfo_position_imageview);
		viewHolder.userinfo_position_textview = (TextView) convertView.findViewById(R.id.userinfo_position_textview);
		viewHolder.ranking_paiming_layout = (LinearLayout) convertView.findViewById(R.id.ranking_paiming_layout);
		viewHolder.ranking_gift_layout = (LinearLayout) convertView.findViewById(R.id.ranking_gift_layout);
		viewHolder.ranking_gift_imageview = (ImageView) convertView.findViewById(R.id.ranking_gift_imageview);
		viewHolder.ranking_res_giftname = (TextView) convertView.findViewById(R.id.ranking_res_giftname);
		viewHolder.expand_imageview = (ImageView) convertView.findViewById(R.id.expand_imageview);
		viewHolder.ranking_item_layout = (LinearLayout) convertView.findViewById(R.id.ranking_item_layout);
		viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		// The play icon appears only when ChatroomUtil returns a chatroom for this user. A tap
		// starts ChatroomActivity with that entity under the extra "chatroomRs". Otherwise the
		// icon is set GONE, which also hides one left over from a recycled row.
		final ChatroomRsEntity mChatroomRsEntity = ChatroomUtil.getPlayChatroom(entity.userid);
		if (mChatroomRsEntity != null) {
			viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
			viewHolder.rankingplay_imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent newintent = new Intent(mContext, ChatroomActivity.class);
					newintent.putExtra("chatroomRs", mChatroomRsEntity);
					mContext.startActivity(newintent);
				}
			});
		} else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_username_textview.setText(entity.username);
		viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		// Wraps the id in parentheses, so userid "1234" shows as "(1234)".
		viewHolder.userinfo_userid_textview.setText("(" + entity.userid + ")");
		viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
		viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
		viewHolder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
		viewHolder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
		viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		// 跟粉丝人数
		viewHolder.userinfo_content_textview = (TextView) convertView.findViewById(R.id.userinfo_content_textview);
		viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
		viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
		viewHolder.userinfo_params_layout = (LinearLayout) convertView.findViewById(R.id.userinfo_params_layout);
		// Tapping the user block opens MainMyInfoActivity for this user, passing
		// ismeinterface=false and friendid=userid.
		viewHolder.userinfo_params_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
			}
		});

		// Ranked modes. The rank mark is drawn at 20dp, converted to pixels for the current
		// density.
		if ("1".equals(mType) || "2".equals(mType) || "3".equals(mType)) {
			RankingTypeLogic.getInstance(mContext).getRankingMark(viewHolder.rankingtype_layout, entity.rankmark, DipUtils.dip2px(mContext, 20));
			viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
			viewHolder.userinfo_position_textview.setVisibility(View.GONE);
			// Positions 0 to 19 each map to a fixed medal or number image. From position 20 on,
			// the image is hidden and the text shows position + 1, so position 24 shows "25".
			if (position == 0) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.imagejinpai);
			} else if (position == 1) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.imageyinpai);
			} else if (position == 2) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.imagetongpai);
			} else if (position == 3) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_four_image);
			} else if (position == 4) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_five_image);
			} else if (position == 5) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_six_image);
			} else if (position == 6) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_seleve_image);
			} else if (position == 7) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking_eight_image);
			} else if (position == 8) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_nine_image);
			} else if (position == 9) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rangking_ten_image);
			} else if (position == 10) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking11_img);
			} else if (position == 11) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking12_img);
			} else if (position == 12) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking13_img);
			} else if (position == 13) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking14_img);
			} else if (position == 14) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking15_img);
			} else if (position == 15) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking16_img);
			} else if (position == 16) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking17_img);
			} else if (position == 17) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking18_img);
			} else if (position == 18) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking19_img);
			} else if (position == 19) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.ranking20_img);
			} else {
				viewHolder.userinfo_position_imageview.setVisibility(View.GONE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setText(String.valueOf(position + 1));
			}

			// Ranked rows never expand and never show the gift column.
			viewHolder.expand_imageview.setVisibility(View.GONE);
			viewHolder.ranking_paiming_layout.setVisibility(View.VISIBLE);
			viewHolder.ranking_gift_layout.setVisibility(View.GONE);
		} else {
			// Gift modes hide the rank mark and show the expand arrow, though the arrow is hidden
			// again further down when the user has no sub-list.
			viewHolder.rankingtype_layout.setVisibility(View.GONE);
			viewHolder.expand_imageview.setVisibility(View.VISIBLE);
			viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
			viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
		}
		// getUserRoleIdentity returns "-1" when the badge kind does not apply, with "1" asked for
		// the role badge here and "2" for VIP below. Any other return must parse as an int
		// drawable id, or parseInt throws NumberFormatException.
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1");
		if ("-1".equals(mRoleIdentity)) {
			// The background is cleared as well as hidden so that a recycled row does not keep
			// another user's badge.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		} else {
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "2");
		if ("-1".equals(mVIPIdentity)) {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
		} else {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
		}
		// Tapping a different row moves the expansion to it, and tapping the open row closes it
		// (-1). notifyDataSetChanged rebinds all visible rows, which is how the previously open
		// row collapses.
		viewHolder.expand_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mCurrentPosition != position) {
					mCurrentPosition = position;
				} else {
					mCurrentPosition = -1;
				}
				notifyDataSetChanged();
			}
		});
		// Emptied on every bind because a recycled row may still hold sub-rows that were built for
		// another user.
		viewHolder.ranking_item_layout.removeAllViews();
		if (mCurrentPosition == position) {
			// Builds one freshly inflated sub-row for each entry in entity.list. The index i
			// decides which gift image that sub-row shows.
			if (entity.list != null && entity.list.size() > 0) {
				for (int i = 0; i < entity.list.size(); i++) {
					View mView = getRankingTypeListItem(entity.list.get(i), i);
					// Setting any listener makes the container clickable, so taps on it are
					// absorbed with no action. The same no-op listener is set again on each pass
					// of the loop.
					viewHolder.ranking_item_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					});
					viewHolder.ranking_item_layout.addView(mView);
				}
			}
			// The arrow points up on the expanded row and down on every other row.
			viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_item_up);
		} else {
			viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_item_down);
		}

		// Runs after the expansion step, so a user with a null or empty list never shows the
		// arrow, even in gift modes.
		if (entity.list == null || entity.list.size() <= 0) {
			viewHolder.expand_imageview.setVisibility(View.GONE);
		}
		// 赋值礼物数据
		if (!TextUtils.isEmpty(entity.productid)) {
			// icourl holds a drawable id as a decimal string and is parsed with parseInt further
			// down.
			final GoodsListRsEntity goodsListRsEntity = service.getGoodsByProductid(entity.productid);
			// When the special-gifts flag is "1", product "6" takes the mooncake icon and name.
			// Since the assignment changes the returned entity itself, any caller that reads the
			// same object sees those values.
			if ("1".equals(ChatroomUtil.isShowSpecialGifts) && "6".equals(entity.productid)) {
				goodsListRsEntity.icourl = String.valueOf(R.drawable.mooncake_img);
				goodsListRsEntity.productname = mContext.getString(R.string.chatroom_res_mooncake);
			}
			viewHolder.ranking_res_giftname.setText(goodsListRsEntity.productname);
			viewHolder.ranking_gift_imageview.setImageResource(Integer.parseInt(goodsListRsEntity.icourl));
			// Type "4" replaces the gift name with the matching mGiftStart label and color. With
			// the flag on, product "6" uses a fixed label instead. If no row matches, the goods
			// name stays and the text color is left as it was.
			if ("4".equals(mType)) {
				for (int i = 0; i < mGiftStart.length; i++) {
					if (entity.productid.equals(mGiftStart[i][0])) {
						if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
							if ("6".equals(entity.productid)) {
								viewHolder.ranking_res_giftname.setText("月饼之星");
							} else {
								viewHolder.ranking_res_giftname.setText(mGiftStart[i][1]);
							}
						} else {
							viewHolder.ranking_res_giftname.setText(mGiftStart[i][1]);
						}
						viewHolder.ranking_res_giftname.setTextColor(mContext.getResources().getColorStateList(Integer.parseInt(mGiftStart[i][2])));
					}
				}
			} else if ("5".equals(mType)) {
				// Type "5" repeats the type "4" lookup against mGiftDaren.
				for (int i = 0; i < mGiftDaren.length; i++) {
					if (entity.productid.equals(mGiftDaren[i][0])) {
						if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
							if ("6".equals(entity.productid)) {
								viewHolder.ranking_res_giftname.setText("月饼达人");
							} else {
								viewHolder.ranking_res_giftname.setText(mGiftDaren[i][1]);
							}
						} else {
							viewHolder.ranking_res_giftname.setText(mGiftDaren[i][1]);
						}
						viewHolder.ranking_res_giftname.setTextColor(mContext.getResources().getColorStateList(Integer.parseInt(mGiftDaren[i][2])));
					}
				}
			}
		} else {
			// No product id, so the name and icon are cleared. This keeps a recycled row from
			// showing another user's gift.
			viewHolder.ranking_res_giftname.setText("");
			viewHolder.ranking_gift_imageview.setImageDrawable(null);
		}
		// The avatar is loaded asynchronously. Only onLoadingComplete does any work; the other
		// callbacks are empty.
		imageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Clears the image source, which removes the stub drawable, and then shows the
				// loaded bitmap as the background.
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
				// Fades in over 500 ms only when a bitmap arrived and its URI is not yet in
				// displayedImages. The URI is then recorded, so scrolling back to the row shows
				// the image without fading.
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// Unit suffix shared by type "1" and the fallback branch.
		String res_geunit = mContext.getString(R.string.userinfo_res_geunit);
		// Type "1" shows userpopular followed by the unit, or "0" plus the unit when userpopular
		// is empty.
		if ("1".equals(mType))
		{
			if (!TextUtils.isEmpty(entity.userpopular)) {
				viewHolder.userinfo_content_textview.setText(new StringBuilder().append(entity.userpopular).append(res_geunit).toString());
			} else {
				viewHolder.userinfo_content_textview.setText(new StringBuilder("0").append(res_geunit).toString());
			}

			// The army-group badge shows only when agshortname is non-empty. ArmyGroupUtil
			// receives mContext cast to Activity, so any other context type throws
			// ClassCastException here.
			if (!TextUtils.isEmpty(entity.agshortname)) {
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, entity.agtype, entity.aglevel, entity.agshortname);
			} else {
				viewHolder.aglevel_view.setVisibility(View.GONE);
			}
		} else if ("2".equals(mType))
		{
			// Type "2" formats coins through CommonData.getStringFormat and appends the jifen
			// string. An empty value shows "0" with that string.
			if (!TextUtils.isEmpty(entity.coins)) {
				viewHolder.userinfo_content_textview.setText(new StringBuilder().append(CommonData.getStringFormat(mContext, entity.coins))
						.append(mContext.getString(R.string.userinfo_res_jifen)).toString());
			} else {
				viewHolder.userinfo_content_textview.setText(new StringBuilder("0").append(mContext.getString(R.string.userinfo_res_jifen)).toString());
			}

			if (!TextUtils.isEmpty(entity.agshortname)) {
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, entity.agtype, entity.aglevel, entity.agshortname);
			} else {
				viewHolder.aglevel_view.setVisibility(View.GONE);
			}
		} else if ("3".equals(mType))
		{
			// Type "3" formats coins the same way as type "2" but appends the bi string.
			if (!TextUtils.isEmpty(entity.coins)) {
				viewHolder.userinfo_content_textview.setText(new StringBuilder().append(CommonData.getStringFormat(mContext, entity.coins))
						.append(mContext.getString(R.string.userinfo_res_bi)).toString());
			} else {
				viewHolder.userinfo_content_textview.setText(new StringBuilder("0").append(mContext.getString(R.string.userinfo_res_bi)).toString());
			}

			if (!TextUtils.isEmpty(entity.agshortname)) {
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, entity.agtype, entity.aglevel, entity.agshortname);
			} else {
				viewHolder.aglevel_view.setVisibility(View.GONE);
			}
		} else {
			// All other types show the raw coins string with the unit, and the army-group badge is
			// always hidden.
			if (!TextUtils.isEmpty(entity.coins)) {
				viewHolder.userinfo_content_textview.setText(new StringBuilder().append(entity.coins).append(res_geunit).toString());
			} else {
				viewHolder.userinfo_content_textview.setText(new StringBuilder("0").append(res_geunit).toString());
			}
			viewHolder.aglevel_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds one sub-row that is never recycled, using the same layout as the top-level rows. It
	 * shows a divider, hides the gift name and the rank column, and uses the expand background.
	 * position is the index within the parent's sub-list, not the row in the list.
	 */
	private View getRankingTypeListItem(final UserInfoRsEntity entity, int position) {
		String res_geunit = mContext.getString(R.string.userinfo_res_geunit);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.ranking_type_list_show_item, null);
		mView.findViewById(R.id.divider_line_imageview).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.ranking_res_giftname).setVisibility(View.GONE);
		ImageView ranking_gift_imageview = (ImageView) mView.findViewById(R.id.ranking_gift_imageview);
		// Indexes 0 to 3 choose gift images 2 to 5. From index 4 on, the layout's default image is
		// left as it is.
		if (position == 0) {
			ranking_gift_imageview.setImageResource(R.drawable.ranking_gift2_image);
		} else if (position == 1) {
			ranking_gift_imageview.setImageResource(R.drawable.ranking_gift3_image);
		} else if (position == 2) {
			ranking_gift_imageview.setImageResource(R.drawable.ranking_gift4_image);
		} else if (position == 3) {
			ranking_gift_imageview.setImageResource(R.drawable.ranking_gift5_image);
		}
		LinearLayout userinfo_params_layout = (LinearLayout) mView.findViewById(R.id.userinfo_params_layout);
		// This background visually separates sub-rows from the top-level rows.
		userinfo_params_layout.setBackgroundResource(R.drawable.ranking_giftexpand_bg);
		userinfo_params_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Like the top-level row, a tap opens MainMyInfoActivity for this sub-row's user.
				mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
			}
		});
		final ImageView userinfo_header_imageview = (ImageView) mView.findViewById(R.id.userinfo_header_imageview);
		// Uses the same fade-once-per-URI rule and the shared displayedImages list as the
		// top-level rows.
		imageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				userinfo_header_imageview.setImageBitmap(null);
				userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		ImageView rankingplay_imageview = (ImageView) mView.findViewById(R.id.rankingplay_imageview);
		// The play icon follows the same chatroom rule as the top-level rows.
		final ChatroomRsEntity mChatroomRsEntity = ChatroomUtil.getPlayChatroom(entity.userid);
		if (mChatroomRsEntity != null) {
			rankingplay_imageview.setVisibility(View.VISIBLE);
			rankingplay_imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent newintent = new Intent(mContext, ChatroomActivity.class);
					newintent.putExtra("chatroomRs", mChatroomRsEntity);
					mContext.startActivity(newintent);
				}
			});
		} else {
			rankingplay_imageview.setVisibility(View.GONE);
		}

		// 跟粉丝人数
		TextView userinfo_content_textview = (TextView) mView.findViewById(R.id.userinfo_content_textview);
		// Sub-rows always show raw coins with the unit, whatever mType is.
		if (!TextUtils.isEmpty(entity.coins)) {
			userinfo_content_textview.setText(new StringBuilder().append(entity.coins).append(res_geunit).toString());
		} else {
			userinfo_content_textview.setText(new StringBuilder("0").append(res_geunit).toString());
		}

		final TextView userinfo_username_textview = (TextView) mView.findViewById(R.id.userinfo_username_textview);
		userinfo_username_textview.setText(entity.username);
		final TextView userinfo_userid_textview = (TextView) mView.findViewById(R.id.userinfo_userid_textview);
		userinfo_userid_textview.setText("(" + entity.userid + ")");
		ImageView userinfo_level01_imageview = (ImageView) mView.findViewById(R.id.userinfo_level01_imageview);
		ImageView userinfo_level02_imageview = (ImageView) mView.findViewById(R.id.userinfo_level02_imageview);
		// Level badges come from ChatroomUtil in the same way as on the top-level rows.
		userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		LinearLayout ranking_paiming_layout = (LinearLayout) mView.findViewById(R.id.ranking_paiming_layout);
		// Sub-rows never show a rank medal or rank number.
		ranking_paiming_layout.setVisibility(View.GONE);
		return mView;
	}

	/**
	 * Fields mirror the view ids that createView looks up. A holder is filled anew on each bind
	 * and is not kept with the row.
	 */
	static class ViewHolder {
		LinearLayout ranking_paiming_layout;
		ImageView userinfo_position_imageview;
		TextView userinfo_position_textview;
		LinearLayout ranking_gift_layout;
		ImageView ranking_gift_imageview;
		TextView ranking_res_giftname;
		ImageView expand_imageview;
		LinearLayout ranking_item_layout;
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		View aglevel_view;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;
		TextView userinfo_content_textview;
		LinearLayout rankingtype_layout;
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;
		LinearLayout userinfo_params_layout;
	}

}
