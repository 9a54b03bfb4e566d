/*
 * Binds a list of gift goods to grid cells, one cell per entry, and shows each gift's image, name,
 * value text, an optional stock count and a marker when ispactivity is "1". getView reuses
 * inflated cells through a ViewHolder stored as the view tag, so on each call it sets the
 * selection background, the image, the value text, the stock label and the marker again. Images
 * come either from an http or https URL through the shared ImageLoader, fading in only the first
 * time a URI completes, or from a drawable resource id written as a number in purl.
 * setCurrentPosition marks one cell as chosen and redraws, and isGiftStock matches the goods to a
 * separate stock list by productid.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SendGiftAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private Activity mActivity;
	private ArrayList<GoodsListRsEntity> mGoodsList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * -1 means no cell is selected, because getView never passes a negative position.
	 */
	private int mSelectPosition = -1;
	/**
	 * Holds the URIs that have already faded in, so a later display of the same URI skips the
	 * animation; removeDisplayImages empties it.
	 */
	private List<String> mDisplayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	/**
	 * Stock entries are matched to goods by productid; when this list is null or empty, no cell
	 * shows a count.
	 */
	private ArrayList<GiftStockListRsEntity> mGiftStockListRsList;
	public SendGiftAdapter(Activity activity,
			ArrayList<GoodsListRsEntity> goodsList, ArrayList<GiftStockListRsEntity> giftStockListRsList)
	{
		super();
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		mGoodsList = goodsList;
		mGiftStockListRsList = giftStockListRsList;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount()
	{
		return mGoodsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so the anonymous image listener below can reach the cell it was started for.
		final ViewHolder holder;
		final GoodsListRsEntity entity = mGoodsList.get(position);
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sendgift_item, null);
			holder.sendgiftitem_root_layout = (RelativeLayout) convertView
					.findViewById(R.id.sendgiftitem_root_layout);
			holder.sendgiftitem_layout = (LinearLayout) convertView
					.findViewById(R.id.sendgiftitem_layout);
			holder.sendgiftitem_purl_layout = (LinearLayout) convertView
					.findViewById(R.id.sendgiftitem_purl_layout);
			holder.sendgiftitem_image = (ImageView) convertView
					.findViewById(R.id.sendgiftitem_image);
			holder.special_imageview = (ImageView) convertView
					.findViewById(R.id.special_imageview);
			holder.sendgiftitem_pname = (TextView) convertView
					.findViewById(R.id.sendgiftitem_pname);
			holder.sendgiftitem_pvalue = (TextView) convertView
					.findViewById(R.id.sendgiftitem_pvalue);
			holder.giftstockcount_nickname = (TextView) convertView
					.findViewById(R.id.giftstockcount_nickname);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled cell must get the unselected background set explicitly, or the highlight of
		// an earlier position would carry over.
		if (mSelectPosition == position)
		{
			holder.sendgiftitem_purl_layout
					.setBackgroundResource(R.drawable.sendgfit_selectbg);
		} else
		{
			holder.sendgiftitem_purl_layout
					.setBackgroundResource(R.drawable.sendgfit_unselectbg);
		}

		// 礼物图片
		holder.sendgiftitem_image.setImageBitmap(null);
		// The bitmap and the background are both cleared first, so a recycled cell does not keep
		// the previous gift's picture while loading or when purl is empty.
		holder.sendgiftitem_image.setBackgroundDrawable(null);
		if (!TextUtils.isEmpty(entity.purl))
		{
			// Any purl that is not a URL is taken as a drawable resource id, the form
			// saveBaseInfoTODB in UyiRequestGiftList writes for bundled gifts.
			if (entity.purl.startsWith("http://") || entity.purl.startsWith("https://"))
			{

				mImageLoader.displayImage(entity.purl,
						holder.sendgiftitem_image, mOptions,
						new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String imageUri,
														 View view)
							{

							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason)
							{

							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage)
							{

								// Stores the bitmap in the memory cache under its URL.
								mImageLoader
										.getMemoryCache().put(entity.purl,
												loadedImage);

								// The image bitmap is cleared and the loaded bitmap is set as the
								// background, so this branch draws the gift the same way as the
								// resource-id branch.
								holder.sendgiftitem_image
										.setImageBitmap(null);
								holder.sendgiftitem_image
										.setBackgroundDrawable(new BitmapDrawable(
												mActivity.getResources(),
												loadedImage));

								if (loadedImage != null)
								{
									ImageView imageView = (ImageView) view;
									// Example: the first completion for a URI finds it absent,
									// fades in over 1000 ms and records it; a later completion for
									// the same URI, after scrolling back, shows it without
									// animation.
									boolean firstDisplay = !mDisplayedImages
											.contains(imageUri);
									if (firstDisplay)
									{
										FadeInBitmapDisplayer.animate(imageView,
												1000);
										mDisplayedImages.add(imageUri);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
														   View view)
							{

							}
						});
			} else
			{
				// A non-numeric purl throws here, the exception is ignored and the cell shows no
				// image.
				try
				{
					holder.sendgiftitem_image
							.setBackgroundResource(Integer.parseInt(entity.purl));
				} catch (Exception e)
				{

				}
			}
		}

		// 礼物名字
		if (!TextUtils.isEmpty(entity.pname))
		{
			holder.sendgiftitem_pname.setText(Html.fromHtml(entity.pname));
		}

		//魅力值
		if (!TextUtils.isEmpty(entity.pvaluedes))
		{
			// pvaluedes is preferred, and pvalue is shown only when pvaluedes is null or empty.
			holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvaluedes));
		} else
		{
			holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvalue));
		}
		
		//赠送数量
		String mGiftStockCount = isGiftStock(position);
		// The label is shown only for a positive count; otherwise it is set to GONE so a recycled
		// cell drops an earlier count.
		if (!TextUtils.isEmpty(mGiftStockCount))
		{
			holder.giftstockcount_nickname.setVisibility(View.VISIBLE);
			holder.giftstockcount_nickname.setText(mGiftStockCount);
		} else
		{
			holder.giftstockcount_nickname.setVisibility(View.GONE);
		}
		
		// 是否限时
		if ("1".equals(entity.ispactivity))
			holder.special_imageview.setVisibility(View.VISIBLE);
		else
			holder.special_imageview.setVisibility(View.GONE);


		return convertView;
	}

	/**
	 * Caches the findViewById lookups once per inflated cell.
	 */
	static class ViewHolder
	{
		RelativeLayout sendgiftitem_root_layout;
		LinearLayout sendgiftitem_layout;
		LinearLayout sendgiftitem_purl_layout;
		ImageView sendgiftitem_image;
		ImageView special_imageview;
		TextView sendgiftitem_pname;
		TextView sendgiftitem_pvalue;
		TextView giftstockcount_nickname;
	}

	/**
	 * Redraws every visible cell, so the previously chosen cell returns to the unselected
	 * background.
	 */
	public void setCurrentPosition(int position)
	{
		mSelectPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Scans the whole stock list, so when several entries share the productid the last one wins.
	 * It returns the original count string only when that string parses to a positive integer.
	 * Example: "3" gives "3", while "0", "-2", "abc" or no match give null.
	 */
	private String isGiftStock(int position)
	{
		String count = null;
		if (mGiftStockListRsList != null && mGiftStockListRsList.size() > 0)
		{
			GoodsListRsEntity mGoodsListRsEntity = mGoodsList.get(position);
			for (int i = 0; i < mGiftStockListRsList.size(); i++)
			{
				GiftStockListRsEntity mGiftStockListRsEntity = mGiftStockListRsList.get(i);
				if (!TextUtils.isEmpty(mGiftStockListRsEntity.productid) && mGiftStockListRsEntity.productid.equals(mGoodsListRsEntity.productid))
				{
					count = mGiftStockListRsEntity.count;
				}
			}
		
		}			
		int mGiftStockCount = 0;
		try
		{
			// With no match, count is still null, so parseInt throws, the exception is caught, the
			// value stays 0 and the method returns null.
			mGiftStockCount = Integer.parseInt(count);
		} catch (Exception e)
		{

		}
		
		if(mGiftStockCount <= 0)
			count = null;
		
		return count;
	}
	

	/**
	 * After clearing, the next completed load of each URI fades in again.
	 */
	public void removeDisplayImages()
	{
		mDisplayedImages.clear();
	}
	
}
