/*
 * Shows three gift categories as pages, with titles taken from string resources, and builds each
 * page as a grid backed by its own SendGiftAdapter. Page p shows the goods that GoodsListService
 * returns for the type string p + 1. A tap in a grid stores the chosen goods, highlights that cell
 * and passes the goods and page index to the callback. Every adapter created is kept so that
 * refreshAdapter can redraw all of them.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

public class SendGiftPagerAdapter extends PagerAdapter {

	/**
	 * The array length also sets the page count, so pages 0 to 2 map to types "1" to "3".
	 */
	private String[] SENDGIFT_TITLES;
	private SendgiftSelectCallback mCallBack;
	private Activity mActivity;
	private GoodsListService mGoodsListService;
	/**
	 * An adapter is appended on each instantiateItem, and destroyItem does not remove it, so a
	 * page built again adds another entry.
	 */
	private ArrayList<SendGiftAdapter> mAdapterList = new ArrayList<SendGiftAdapter>();
	private GoodsListRsEntity mSelectGoods;
	private ArrayList<GiftStockListRsEntity> mGiftStockList; 
	
	public SendGiftPagerAdapter(Activity context, SendgiftSelectCallback callBack,ArrayList<GiftStockListRsEntity> mGiftList) {
		this.mActivity = context;
		SENDGIFT_TITLES = new String[]{mActivity.getString(R.string.chatroom_res_commongift),
				mActivity.getString(R.string.chatroom_res_luckygift),
				mActivity.getString(R.string.chatroom_res_specialgift)};
		mGoodsListService = new GoodsListService();
		mCallBack = callBack;
		mGiftStockList = mGiftList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return SENDGIFT_TITLES[position];
	}

	@Override
	public int getCount() {
		return SENDGIFT_TITLES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Example: page 0 asks for type "1" and page 2 asks for type "3".
		final ArrayList<GoodsListRsEntity> mGoodsList = mGoodsListService.getGoodsListByPType(String.valueOf(position + 1));
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.sendgift_gridview, null);
		GridView sendgift_gridview = (GridView) view.findViewById(R.id.sendgift_gridview);
		sendgift_gridview.setHorizontalSpacing(0);
		sendgift_gridview.setVerticalSpacing(0);
		// A transparent selector leaves the adapter's own background as the only mark on the
		// chosen cell.
		sendgift_gridview.setSelector(new ColorDrawable(0));
		final SendGiftAdapter adapter = new SendGiftAdapter(mActivity, mGoodsList,mGiftStockList);
		sendgift_gridview.setAdapter(adapter);
		sendgift_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int index, long id) {
						// mGoodsList is the same list the adapter displays, so the grid index maps
						// straight to the goods.
						mSelectGoods = mGoodsList.get(index);
						adapter.setCurrentPosition(index);
						mCallBack.selectSendgift(mSelectGoods,position);
					}
				});

		mAdapterList.add(adapter);
		
		((ViewPager) container).addView(view, 0);

		return view;
	}

	
	public void refreshAdapter(){
		if(mAdapterList.size() > 0)
		{
			for(int i = 0; i < mAdapterList.size() ; i++)
			{
				mAdapterList.get(i).notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so identity comparison
		// is enough.
		return view == ((View) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}



	private View mLastClickView;


}
