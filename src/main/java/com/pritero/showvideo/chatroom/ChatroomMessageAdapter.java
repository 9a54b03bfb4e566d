/*
 * Renders each chat string as HTML in a TextView built in code, then swaps every link for a span
 * that reports its address to the callback instead of opening it. Images inside the HTML are
 * resolved by the shared image getter, fetched once in the constructor.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.function.logic.UyiImageSourceManageLogic;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

/**
 * 直播间聊天消息列表：每条消息是一段html（文字、颜色、表情和等级图片），
 * 其中的用户名链接点击后交给回调处理（私聊、查看用户等）
 */
public class ChatroomMessageAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<String> mMessageList;
	private CollectURLNameCallBack mCallBack;
	private UyiImageSourceManageLogic mImageSource;

	public ChatroomMessageAdapter(Activity at, ArrayList<String> messageList, CollectURLNameCallBack callBack) {
		mActivity = at;
		mMessageList = messageList;
		mCallBack = callBack;
		mImageSource = UyiImageSourceManageLogic.getIntance(at);
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mActivity);
			int padding = DipUtils.dip2px(mActivity, 4);
			// Padding is 4 dp vertically and twice that, 8 dp, horizontally.
			textView.setPadding(padding * 2, padding, padding * 2, padding);
			textView.setTextSize(14);
			textView.setTextColor(0xff333333);
			// Without a link movement method, the TextView never delivers taps to the clickable
			// spans added below.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// The Html result is copied into a SpannableStringBuilder because spans must be removed
		// and added, which the Spanned type does not offer.
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(mMessageList.get(position),
				mImageSource.mImageGetter, null));
		// 链接换成点击回调，链接地址即用户信息
		for (URLSpan url : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(url);
			int end = text.getSpanEnd(url);
			text.removeSpan(url);
			// The new span covers the same characters as the link it replaces.
			text.setSpan(new NameSpan(url.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		return textView;
	}

	private class NameSpan extends ClickableSpan {
		private String mUrlName;

		NameSpan(String urlName) {
			mUrlName = urlName;
		}

		@Override
		public void onClick(View widget) {
			// Taps are ignored when no callback was given, and the callback's boolean result is
			// not used.
			if (mCallBack != null)
				mCallBack.clickableSpan(mUrlName);
		}
	}
}
