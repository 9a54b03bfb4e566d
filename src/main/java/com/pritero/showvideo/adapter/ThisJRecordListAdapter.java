/*
 * Binds each participation record to a row of thisjrecord_list_item: head picture, name, time and
 * join count. The list is held by reference and read on every getCount and getView. Each row uses
 * the view-holder pattern, so its four views are looked up only when the row is inflated. Pictures
 * come from the global ImageLoader instance, with one options object shared by all rows.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import com.pritero.showvideo.http.entity.ThisJRecordListRsEntity;

import java.util.ArrayList;

/**
 * 本期参与记录：头像、昵称、参与时间和参与人次（UyiThisJRecordListActivity 的单列网格）。
 */
public class ThisJRecordListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ThisJRecordListRsEntity> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	static class ViewHolder {
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView time_textview;
		TextView joincountdes_textview;
	}

	public ThisJRecordListAdapter(Activity at, ArrayList<ThisJRecordListRsEntity> records) {
		mActivity = at;
		// The caller refills this list in place and calls notifyDataSetChanged.
		mList = records;
		mInflater = LayoutInflater.from(mActivity);
		mImageLoader = ImageLoader.getInstance();
		// default_men is shown while loading, for a null or empty URL, and on failure, so a row
		// never keeps another user's picture. Images are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_men)
				.showImageForEmptyUri(R.drawable.default_men).showImageOnFail(R.drawable.default_men)
				.cacheInMemory().cacheOnDisc().build();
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
		final ViewHolder holder;
		ThisJRecordListRsEntity entity = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.thisjrecord_list_item, null);
			holder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			holder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Empty fields are cleared so a recycled row does not keep the previous user's text.
		holder.userinfo_username_textview.setText(TextUtils.isEmpty(entity.username) ? "" : Html.fromHtml(entity.username));
		holder.time_textview.setText(TextUtils.isEmpty(entity.time) ? "" : entity.time);
		holder.joincountdes_textview.setText(TextUtils.isEmpty(entity.jcount) ? "" : entity.jcount);
		// Unlike the text fields, the URL gets no empty check here. A null or empty headiconurl
		// falls to the empty-URI image set in the constructor.
		mImageLoader.displayImage(entity.headiconurl, holder.userinfo_header_imageview, mOptions);
		return convertView;
	}
}
