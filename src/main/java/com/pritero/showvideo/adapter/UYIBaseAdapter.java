/*
 * An empty adapter stub that reports no rows and returns no views. Its getMessageView gives a
 * message row layout full width, content height, weight 1 and a 6 dp top margin.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.refresh.view.DipUtils;

public class UYIBaseAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * One params instance is reused for every layout passed to getMessageView.
	 */
	private LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Because mParams is shared, each call resets the top margin on the params that earlier root
	 * layouts also hold; the 6 dp value is converted to pixels for this layout's context.
	 */
	public View getMessageView(LinearLayout rootLayout, MessageEntityRs mMessageEntityRs) {

		mParams.topMargin = DipUtils.dip2px(rootLayout.getContext(), 6);
		rootLayout.setLayoutParams(mParams);
		return rootLayout;
	}

	private TextView getMessageTextView(Context context,String content) {
		
		TextView mTextView=new TextView(context);
		
		
		return  mTextView;
		

	}

}
