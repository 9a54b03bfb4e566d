/*
 * Turns each ChatRecordListEntity into one row of message_list_show_item. getView first picks, by
 * the mType string, which of the entity's nested records supplies the name, last text, time and
 * head picture, then writes all five row views. The list is held by reference and not copied, so
 * getCount and getView always read its current contents. Head pictures go through the ImageLoader
 * passed in, using caching options built once in the constructor.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UyiImageSourceManageLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;

/**
 * 消息页的会话列表：系统消息(1)、个人通知(2)、军团群聊(4)、好友私聊(5)各一行，
 * 显示头像、名称、最后一条内容、时间和未读条数。行的点击和长按由 MainMessageActivity 处理。
 */
public class ChatRecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ChatRecordListEntity> mChatRecordList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	static class ViewHolder {
		ImageView list_head_img;
		TextView username_textview;
		TextView list_msg_count;
		TextView list_content;
		TextView time_textview;
	}

	public ChatRecordAdapter(Context cxt, ArrayList<ChatRecordListEntity> list, ImageLoader imageLoader, boolean isEdit) {
		mContext = cxt;
		mInflater = LayoutInflater.from(cxt);
		mChatRecordList = list;
		mImageLoader = imageLoader;
		// Memory and disk caching let a head picture that scrolls back into view be shown without
		// loading it again.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return mChatRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a row is inflated only when no old one is offered, and its five child
		// views are looked up once and kept in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_list_show_item, null);
			viewHolder = new ViewHolder();
			viewHolder.list_head_img = (ImageView) convertView.findViewById(R.id.list_head_img);
			viewHolder.username_textview = (TextView) convertView.findViewById(R.id.username_textview);
			viewHolder.list_msg_count = (TextView) convertView.findViewById(R.id.list_msg_count);
			viewHolder.list_content = (TextView) convertView.findViewById(R.id.list_content);
			viewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChatRecordListEntity item = mChatRecordList.get(position);
		// Every row value starts blank and the head starts as the system-message picture. A type
		// that matches no branch, or a recycled row, therefore never shows leftover data.
		String name = "";
		CharSequence content = "";
		String time = "";
		String headUrl = null;
		int headRes = R.drawable.sytemmessage_public_img;
		// Types "1" and "2" share one path; only the source entity and the title string differ.
		if ("1".equals(item.mType) || "2".equals(item.mType)) {
			MessageEntityRs msg = "1".equals(item.mType) ? item.mSystemMessageEntity : item.mPersonNoticeMessageEntity;
			name = mContext.getString("1".equals(item.mType) ? R.string.systemmessage_res_sysmessage
					: R.string.systemmessage_res_personnotice);
			String text = MessageManageLogic.getMessageContent(msg);
			// A null message text leaves the content blank. Otherwise the HTML is rendered with
			// inline images resolved by the shared image getter.
			if (text != null) {
				content = Html.fromHtml(text, UyiImageSourceManageLogic.getIntance(mContext).mImageGetter, null);
			}
			time = CommonData.getInstance().checkAddTime(msg.time);
		} else if ("4".equals(item.mType)) {
			AGChatrecordEntity ag = item.mAGChatrecordEntity;
			name = ag.agname;
			headUrl = ag.agheadiconurl;
			// The sender's name is put in front when present, so username "Tom" and record "hi"
			// show as "Tom:hi". An empty chatrecord leaves the content blank.
			if (!TextUtils.isEmpty(ag.chatrecord)) {
				content = SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(
						TextUtils.isEmpty(ag.username) ? ag.chatrecord : ag.username + ":" + ag.chatrecord));
			}
			time = CommonData.getInstance().checkAddTime(ag.systemtime);
		} else if ("5".equals(item.mType)) {
			FriendInfoEntity friend = item.mFriendInfoEntity;
			ChatRecordEntity last = item.mLastChatRecord;
			name = friend.username;
			headUrl = friend.headiconurl;
			headRes = R.drawable.default_men;
			// A friend with no last record gets blank content and time but still shows the name
			// and picture.
			if (last != null && !TextUtils.isEmpty(last.chatrecord)) {
				content = SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(last.chatrecord));
			}
			if (last != null) {
				time = CommonData.getInstance().checkAddTime(last.systime);
			}
		}
		viewHolder.username_textview.setText(name == null ? "" : name);
		viewHolder.list_content.setText(content);
		viewHolder.time_textview.setText(time);
		// Counts above 99 are capped: 150 shows "99+", 5 shows "5", and 0 or less hides the badge.
		if (item.mMsg_count > 0) {
			viewHolder.list_msg_count.setVisibility(View.VISIBLE);
			viewHolder.list_msg_count.setText(item.mMsg_count > 99 ? "99+" : String.valueOf(item.mMsg_count));
		} else {
			viewHolder.list_msg_count.setVisibility(View.GONE);
		}
		viewHolder.list_head_img.setVisibility(View.VISIBLE);
		// The fallback picture is set before any load, so a row whose URL is empty does not keep
		// the previous row's picture.
		viewHolder.list_head_img.setImageResource(headRes);
		if (!TextUtils.isEmpty(headUrl)) {
			mImageLoader.displayImage(headUrl, viewHolder.list_head_img, mOptions);
		}
		return convertView;
	}
}
