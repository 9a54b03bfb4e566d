/*
 * Lists guardian choices, each with an image, a name, an id and an "occupied" label, and tracks
 * one selected row in mSelectPosition. setPositionDefault can preselect the first free entry. A
 * tap on a free row moves the selection, rebinds the list and calls exitActivity on the owning
 * activity, while a tap on an occupied row only shows a toast. getSelectPoistion exposes the
 * selection, where -1 means none.
 */
package com.pritero.showvideo.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pritero.showvideo.activity.UyiSelectGuardianListActivity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;

import java.util.ArrayList;

public class SelectGuardianListAdapter extends BaseAdapter {
	private ArrayList<SelectGuardianListEntity> mSelectGuardianList;
	private UyiSelectGuardianListActivity mActivity;
	private LayoutInflater mInflater;
	private Handler mHandler;
	/**
	 * Index of the selected row, -1 until setPositionDefault or a tap sets it; each bound position
	 * is compared with it to show or hide the check image.
	 */
	private int mSelectPosition = -1;
	private MyDialog mMyDialog;
	
	// Load Image Start
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	// Load Image End

	public SelectGuardianListAdapter(UyiSelectGuardianListActivity at, ArrayList<SelectGuardianListEntity> list) {
		mInflater = LayoutInflater.from(at);
		mActivity = at;
		mSelectGuardianList = list;

		mMyDialog = MyDialog.getInstance();

		// Load Image Start
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory for these
		// images.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过的DisplayImageOption对象
		// Load Image End

	}

	@Override
	public int getCount() {
		return mSelectGuardianList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectGuardianList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView constellatory_imageview;
		ImageView guardian_imageview;
		TextView constellatoryname_textview;
		TextView guardianid_textview;
		LinearLayout root_layout;
		ImageView select_imageview;
        TextView isuse_textview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Children are looked up once per inflated row and cached on the tag; recycled rows reuse
		// that holder, and setValue rebinds every field.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.selectguardian_list_show_item, null);
			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.constellatoryname_textview = (TextView) convertView.findViewById(R.id.constellatoryname_textview);
			viewHolder.guardianid_textview = (TextView) convertView.findViewById(R.id.guardianid_textview);
            viewHolder.isuse_textview = (TextView) convertView.findViewById(R.id.isuse_textview);
			viewHolder.constellatory_imageview = (ImageView) convertView.findViewById(R.id.constellatory_imageview);
			viewHolder.guardian_imageview = (ImageView) convertView.findViewById(R.id.guardian_imageview);
			viewHolder.select_imageview = (ImageView) convertView.findViewById(R.id.select_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SelectGuardianListEntity entity = mSelectGuardianList.get(position);
		setValue(viewHolder, entity, position);

		return convertView;
	}

	private void setValue(final ViewHolder viewHolder, final SelectGuardianListEntity entity, final int position) {
		if (entity != null) {

			if (!TextUtils.isEmpty(entity.gimage)) {
				// The loaded image becomes the background and the foreground bitmap is cleared, so
				// it is stretched to the view's bounds like any background drawable.
				mImageLoader.displayImage(entity.gimage, viewHolder.constellatory_imageview, mOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						viewHolder.constellatory_imageview.setImageBitmap(null);

						viewHolder.constellatory_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			} else {
				// With no image URL, any pending load for this recycled view is cancelled and both
				// image layers are cleared, so a previous row's image cannot appear here.
				mImageLoader.cancelDisplayTask(viewHolder.constellatory_imageview);
				viewHolder.constellatory_imageview.setImageBitmap(null);
				viewHolder.constellatory_imageview.setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(entity.cname)) {

				viewHolder.constellatoryname_textview.setText(entity.cname);
			} else {
				viewHolder.constellatoryname_textview.setText("");
			}
			if (!TextUtils.isEmpty(entity.guardianid)) {
				viewHolder.guardianid_textview.setText(entity.guardianid);
			} else {
				viewHolder.guardianid_textview.setText("");
			}
			// The check mark follows mSelectPosition, so only the selected row shows it once
			// notifyDataSetChanged rebinds the list.
			if (mSelectPosition == position) {
				viewHolder.select_imageview.setVisibility(View.VISIBLE);
			} else {
				viewHolder.select_imageview.setVisibility(View.GONE);
			}
			
			
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An entity whose isuse is "1" is taken: the tap only shows a toast and the
					// selection stays where it was.
					if("1".equals(entity.isuse)){
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_guardianisuse));
					}else{
					// The selection is recorded and the list rebound before exitActivity, so
					// getSelectPoistion already returns the new position when exitActivity runs.
					mSelectPosition = position;
					notifyDataSetChanged();
				
					mActivity.exitActivity();
					}
				}
			});
			
			// isuse of "1" shows the occupied label with its text, and any other value hides it.
			if ("1".equals(entity.isuse)) {
                viewHolder.isuse_textview.setVisibility(View.VISIBLE);
                viewHolder.isuse_textview.setText(mActivity.getString(R.string.chatroom_res_occupied));
            } else {
                viewHolder.isuse_textview.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * mSelectPosition 默认值
	 * 
	 * @param list
	 */
	public void setPositionDefault(ArrayList<SelectGuardianListEntity> list) {
		// Picks the first entity whose isuse is not "1"; for example isuse values "1", "1", "0"
		// give 2. A null or empty list, or one where every entry is "1", leaves mSelectPosition
		// unchanged.
		if (list != null && list.size() > 0) {
			for (int i =  0; i < list.size(); i++) {
				SelectGuardianListEntity entity = list.get(i);
				if(!"1".equals(entity.isuse)){
					mSelectPosition = i;
					break;
				}
			}
			
			
		}
	}

	public int getSelectPoistion() {
		return mSelectPosition;
	}
}
