/*
 * Binds a caller-owned list of purchase records to list rows. Each row shows a goods image, name,
 * counts, date, a status badge, and either a progress bar or a lucky-code area chosen by the
 * record's type string. getView inflates a row once, caches its child views in a ViewHolder kept
 * as the view tag, and rebinds most fields on every call, so recycled rows only keep old content
 * where a branch leaves a view untouched. Images load through the shared ImageLoader. Tapping a
 * row turns the record into a GetIDGoodsInfoEntity with setSkipEntity and opens
 * UyiIDGoodsInfoActivity with it.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Purchase-record rows with a ViewHolder kept in the view tag. The list is read directly, so
 * callers must notify after changing it.
 */
public class MyIDRecordListAdapter extends BaseAdapter{
	/**
	 * Used as the Context for the inflater, resources, colours and dp conversion, and to start the
	 * detail activity.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<GetMyIDRecordListRsEntity> mList;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public MyIDRecordListAdapter(Activity mActivity,
			ArrayList<GetMyIDRecordListRsEntity> mList) {
		super();
		this.mActivity = mActivity;
		this.mList = mList;
		this.mImageLoader = ImageLoader.getInstance();
		this.mInflater = LayoutInflater.from(mActivity);
		// Full width of the progress bar in pixels; ratio_imageview is sized as a fraction of it.
		this.mRatioWidth = DipUtils.dip2px(mActivity, 160f);
		// Caching in memory and on disc lets rows that scroll back into view reuse the bitmap. A
		// RoundedBitmapDisplayer radius of 0 gives square corners.
		this.mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	public void removeDisplayImages(){
		mDisplayedImages.clear();
	}
	/**
	 * The "= 0" initializer runs before the constructor body, so the 160dp value set there is the
	 * one kept.
	 */
	private int mRatioWidth = 0;
	@Override
	public int getCount() {
		// mList must not be null, since getCount, getItem and getView all dereference it without a
		// check.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Positions serve as ids, so an id names a different record once the list is reordered or
	 * items are inserted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener, which is replaced on every bind, opens this row's goods and
		// not a recycled one.
		final GetMyIDRecordListRsEntity entity = mList.get(position);
		final ViewHolder holder;
		// Inflating with a null parent makes the row's root ignore the layout_ attributes from its
		// XML. Children are found once here and then reused through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myidrecord_list_item,null);
			holder.idrecord_layout = (LinearLayout) convertView.findViewById(R.id.idrecord_layout);
			holder.idgoodsratio_layout = (LinearLayout) convertView.findViewById(R.id.idgoodsratio_layout);
			holder.idgoods_luckycode_layout = (LinearLayout) convertView.findViewById(R.id.idgoods_luckycode_layout);
			
			holder.recorddate_textview = (TextView) convertView.findViewById(R.id.recorddate_textview);
			holder.idcontinue_textview = (TextView) convertView.findViewById(R.id.idcontinue_textview);
 
			holder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview);
			holder.pcount_textview = (TextView) convertView.findViewById(R.id.pcount_textview);
			holder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);
			holder.total_textview = (TextView) convertView.findViewById(R.id.total_textview);
			holder.difference_textview = (TextView) convertView.findViewById(R.id.difference_textview);
			holder.rewardcode_textview = (TextView) convertView.findViewById(R.id.rewardcode_textview);
			holder.idgoodstype_textview = (TextView) convertView.findViewById(R.id.idgoodstype_textview);
			
			holder.goodspic_imageview = (ImageView) convertView.findViewById(R.id.goodspic_imageview);
			holder.ratiobg_imageview = (ImageView) convertView.findViewById(R.id.ratiobg_imageview);
			
			holder.ratio_imageview = (ImageView) convertView.findViewById(R.id.ratio_imageview);
			holder.recordereward_imageview = (ImageView) convertView.findViewById(R.id.recordereward_imageview);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*跳转指定期号得商品信息*/
		holder.idrecord_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo",
								setSkipEntity(entity)));
			}
		});

		// 加载http图片
		if (!TextUtils.isEmpty(entity.goodspic)) {
			mImageLoader.displayImage(entity.goodspic,holder.goodspic_imageview,mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

						}

						// The loaded bitmap is moved into the background and the foreground image
						// is cleared. The picture is then drawn scaled to the view's bounds rather
						// than by the ImageView scale type.
						@Override
						public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
							holder.goodspic_imageview.setImageBitmap(null);
							holder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
						}				

						@Override
						public void onLoadingCancelled(String imageUri,View view) {

						}
					});
		}else {
			// Cancelling stops a load still pending from this view's previous record from landing
			// on a row that has no picture. Clearing the background removes a bitmap placed there
			// by an earlier onLoadingComplete.
			mImageLoader.cancelDisplayTask(holder.goodspic_imageview);
			holder.goodspic_imageview.setImageResource(R.drawable.default_showimage);
			holder.goodspic_imageview.setBackgroundDrawable(null);
		}
		
		// An empty type is styled like "1" here, but the block at the end of the method still
		// hides the ratio layout and shows the lucky-code layout for it.
		if (TextUtils.isEmpty(entity.type) || "1".equals(entity.type)) {
			holder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_balloon9_bg));
			holder.idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinue_bg);
			
			holder.idgoodstype_textview.setVisibility(View.GONE);
			holder.recordereward_imageview.setVisibility(View.GONE);
			holder.idgoodsratio_layout.setVisibility(View.VISIBLE);
			
			// Empty values are set to "" instead of being skipped, so a recycled row never shows
			// another record's total or difference.
			if (!TextUtils.isEmpty(entity.total)) {
				holder.total_textview.setText(Html.fromHtml(entity.total));
			}else {
				holder.total_textview.setText("");
			}
			if (!TextUtils.isEmpty(entity.difference)) {
				holder.difference_textview.setText(Html.fromHtml(entity.difference));
			}else {
				holder.difference_textview.setText("");
			}
			try {
				// An empty ratio leaves the layout params from the previous bind, so a recycled
				// row can show an old record's bar length.
				if (!TextUtils.isEmpty(entity.ratio)) {
					// width = mRatioWidth * ratio, height 8dp. At density 2, 160dp is 320px, so a
					// ratio of "0.25" gives 80px. The ratio is not clamped, so values above 1 grow
					// wider than the bar.
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int) (mRatioWidth*Float.parseFloat(entity.ratio)),DipUtils.dip2px(mActivity, 8f));
					holder.ratio_imageview.setLayoutParams(mParams);
				}
			} catch (NumberFormatException e) {
				// A ratio that cannot be parsed, such as "abc", collapses the bar to zero width
				// but keeps the same 8dp height.
				holder.ratio_imageview.setLayoutParams(new RelativeLayout.LayoutParams(0,DipUtils.dip2px(mActivity, 8f)));
			}
		}else {
			// Every type other than empty or "1" gets white badge text on the reward background,
			// and the ratio layout is hidden.
			holder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			holder.idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinuereward_bg);
			
			holder.idgoodstype_textview.setVisibility(View.VISIBLE);
			// Types other than "2" and "3" leave idgoodstype_textview visible with whatever text
			// and colour it had before.
			if ("2".equals(entity.type)) {
				holder.idgoodstype_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				holder.idgoodstype_textview.setText(mActivity.getResources().getString(R.string.indiana_res_unward));
				holder.recordereward_imageview.setVisibility(View.GONE);
			}else if ("3".equals(entity.type)) {
				// Type "3" swaps the text label for the reward image. Type "2" shows the label and
				// hides the image.
				holder.idgoodstype_textview.setVisibility(View.GONE);
				holder.recordereward_imageview.setVisibility(View.VISIBLE);
			}
			holder.idgoodsratio_layout.setVisibility(View.GONE);
		}
		
		// An empty status keeps the text from the previous bind.
		if (!TextUtils.isEmpty(entity.status)) {
			holder.idcontinue_textview.setText(Html.fromHtml(entity.status));
		}
		
		// The remaining fields follow one pattern: non-empty values are parsed as HTML, and empty
		// ones are cleared so recycled text does not leak through.
		if (!TextUtils.isEmpty(entity.rewardcode)) {
			holder.rewardcode_textview.setText(Html.fromHtml(entity.rewardcode));
		}else {
			holder.rewardcode_textview.setText("");
		}
		
		if (!TextUtils.isEmpty(entity.goodsname)) {
			holder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		}else {
			holder.goodsname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.pcount)) {
			// Concatenation turns the Spanned into a plain String, so markup styling is lost. For
			// example, "5" is shown as " (5)".
			holder.pcount_textview.setText(" ("+Html.fromHtml(entity.pcount)+")");
		}else {
			holder.pcount_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.time)) {
			holder.recorddate_textview.setText(Html.fromHtml(entity.time));
		}else {
			holder.recorddate_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.jcount)) {
			holder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));
		}else {
			holder.joincountdes_textview.setText("");
		}
		// This runs last and wins over the earlier visibility settings: only "1" shows the ratio
		// bar.
		if ("1".equals(entity.type)) {
			holder.idgoods_luckycode_layout.setVisibility(View.GONE);
			holder.idgoodsratio_layout.setVisibility(View.VISIBLE);
		}else {
			holder.idgoods_luckycode_layout.setVisibility(View.VISIBLE);
			holder.idgoodsratio_layout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * One holder exists per inflated row, filled once when the row is first created and read back
	 * from the tag on reuse.
	 */
	static class ViewHolder {
		LinearLayout idrecord_layout;
		LinearLayout idgoodsratio_layout;
		LinearLayout idgoods_luckycode_layout;
		ImageView goodspic_imageview;
		ImageView ratiobg_imageview;
		ImageView ratio_imageview;
		ImageView recordereward_imageview;
		
		TextView goodsname_textview;
		TextView recorddate_textview;
		TextView pcount_textview;
		TextView joincountdes_textview;
		TextView rewardcode_textview;
		TextView idgoodstype_textview;
		TextView total_textview;
		TextView difference_textview;
		TextView idcontinue_textview;
	}
	/*跳转指定期号得商品信息*/
	private GetIDGoodsInfoEntity setSkipEntity(GetMyIDRecordListRsEntity entity){
		GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = new GetIDGoodsInfoEntity();
		mGetIDGoodsInfoEntity.sku = entity.sku;
		mGetIDGoodsInfoEntity.pcount = entity.pcount;
		return mGetIDGoodsInfoEntity;
	}
}
