/*
 * Shows each code record as a plain centred TextView built in code, with no layout file. Recycled
 * cells are reused as they are, and only their text is replaced.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.http.entity.MyIDCodeListRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

/**
 * 我的夺宝号码：每格一个号码（UyiMyIDCodeListActivity 的网格，每行5个）。
 */
public class MyIDCodeListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<MyIDCodeListRsEntity> mList;

	public MyIDCodeListAdapter(Activity at, ArrayList<MyIDCodeListRsEntity> codes) {
		mActivity = at;
		// The caller refills this list in place and calls notifyDataSetChanged.
		mList = codes;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView codeView = (TextView) convertView;
		if (codeView == null) {
			// A cell is styled only when it is first created: 36 dp high, 13 sp text in the
			// setting text colour. Recycled cells keep that styling.
			codeView = new TextView(mActivity);
			codeView.setGravity(Gravity.CENTER);
			codeView.setHeight(DipUtils.dip2px(mActivity, 36));
			codeView.setTextSize(13);
			codeView.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
		}
		String idcode = mList.get(position).idcode;
		// A null idcode is swapped for "" before it reaches the view.
		codeView.setText(idcode != null ? idcode : "");
		return codeView;
	}
}
