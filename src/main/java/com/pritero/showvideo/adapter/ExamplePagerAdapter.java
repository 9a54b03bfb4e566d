/*
 * Pages through gift grids, with one page per product type. Page p loads the goods whose ptype is
 * p+1 from GoodsListService. Tapping a gift highlights its cell, records its value and type, and
 * reports it through the callback. setSendGiftCount then recolours the highlighted cell's border
 * from count × value. Each live page's grid adapter is kept in mAdapterList so refreshAdapter can
 * redraw them all, and destroyItem removes it again.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.callback.ChatroomSelectSendgiftCallBack;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

public class ExamplePagerAdapter extends PagerAdapter {
	 /**
	  * The highlighted cell is shared across all pages, so choosing a gift on one page clears the
	  * previous highlight on any other.
	  */
	 private View mLastClickView;
	 private int mLength = 0;
	 private int mSendgift_count=1;
	 /**
	  * -1 means no gift has been chosen yet, which setSendGiftCount checks before recolouring.
	  */
	 private int mCurrentProductValue=-1;
	 private String mCurrentGiftType = "-1";
	 protected transient Activity mContext;
	 private ChatroomSelectSendgiftCallBack mCallback;
	 private GoodsListService mGoodsListService;
     private ArrayList<SendGiftAdapter> mAdapterList = new ArrayList<SendGiftAdapter>();
     private ArrayList<GiftStockListRsEntity> mGiftStockListRsList;
	public ExamplePagerAdapter(Activity context, int length, int backgroundColor, int textColor,ArrayList<GiftStockListRsEntity> giftStockListRsList,ChatroomSelectSendgiftCallBack callback){		
		this.mContext = context; 
		this.mLength = length;
		mCallback = callback;
		mGiftStockListRsList=giftStockListRsList;
		mGoodsListService= new GoodsListService();
	}
	@Override
	public int getCount() {
		return mLength;
	}

	@Override
	public Object instantiateItem(View container, final int position) {  
		// Pages are zero-based but product types start at 1, so page 0 loads ptype "1".
		final ArrayList<GoodsListRsEntity> goodsListRs = mGoodsListService.getGoodsListByPType((position+1) +"");
		View view = mContext.getLayoutInflater().inflate(R.layout.gift_gridview, null);
		TextView currentpage_textview = (TextView)view.findViewById(R.id.currentpage_textview);
		currentpage_textview.setText(position+"");
		GridView gift_gridview = (GridView)view.findViewById(R.id.gift_gridview);
		// A transparent ColorDrawable replaces the grid's default pressed highlight.
		gift_gridview.setSelector(new ColorDrawable(0));//强制拿掉选择后的点击效果			
		SendGiftAdapter adapter = new SendGiftAdapter(mContext, goodsListRs,mGiftStockListRsList);
		gift_gridview.setAdapter(adapter);
		gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Child i of the grid shows adapter position firstVisible + i. For example,
					// with 4 first visible, a tap on 6 matches child 2, and every other visible
					// child is reset to the plain background.
					for(int i=0;i<parent.getChildCount();i++){
						if(position == parent.getFirstVisiblePosition()+i){
							if(mLastClickView !=null){ 
							   mLastClickView.setBackgroundResource(R.color.chatroom_giftlist_bg);
							 }
							 GoodsListRsEntity goodsListRsEntity = goodsListRs.get(position);
							 // pvalue must parse as an integer, or the click throws
							 // NumberFormatException.
							 mCurrentProductValue = Integer.parseInt(goodsListRsEntity.pvalue);
							 mCurrentGiftType = goodsListRsEntity.ptype;
							 mCallback.selectSendgift(goodsListRsEntity);
							 mLastClickView= view.findViewById(R.id.sendgift_layout);
							 setGiftItemBg();
						}else{
							 parent.getChildAt(i).setBackgroundResource(R.color.chatroom_giftlist_bg);
						}
					}
				}
			});
		// The adapter is registered so refreshAdapter can reach it while the page exists.
		mAdapterList.add(adapter);
		((ViewPager) container).addView(view,0);
		return view;  
	}
	 
	@Override
	public void destroyItem(View container, int position, Object view) {
		// The adapter is found through the page's own grid, so the list stays matched to the pages
		// currently instantiated.
		mAdapterList.remove(((GridView)((View) view).findViewById(R.id.gift_gridview)).getAdapter());
		((ViewPager) container).removeView((View) view);
	}
	
	
	@Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object returned by instantiateItem.
        return view == ((View) object);  
    }

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	/**
	 * Redraws every live grid, for example after gift stock has changed.
	 */
	public void refreshAdapter(){
		int size = mAdapterList.size();
		if(size > 0){
			for(int i = 0; i < size; i ++){
				mAdapterList.get(i).notifyDataSetChanged();
			}
		}
	}
	/**
	 * Recolouring happens only once a gift has been picked. Otherwise the new count is just stored
	 * for the next selection.
	 */
	public void setSendGiftCount(int count){
		mSendgift_count =count;
		if(mLastClickView!=null&&mCurrentProductValue!=-1) setGiftItemBg();
	}
	/**
	 * A total under 3000 gets the plain border. For type "1", a total of 3000–9999 gets green and
	 * 10000 or more gets red, while other types stay plain. For example, 5 × 2500 = 12500 gives
	 * red for type "1".
	 */
	private void setGiftItemBg(){
		if(mSendgift_count*mCurrentProductValue<3000){
			 mLastClickView.setBackgroundResource(R.drawable.chatroom_gift_bodler);
		  }else if(mSendgift_count*mCurrentProductValue<10000&&mSendgift_count*mCurrentProductValue>=3000){
			  if("1".equals(mCurrentGiftType)){
				   mLastClickView.setBackgroundResource(R.drawable.chatroom_gift_greenbodler);
			  }else{
				   mLastClickView.setBackgroundResource(R.drawable.chatroom_gift_bodler);
			  }
		  }else if(mSendgift_count*mCurrentProductValue>=10000){
			  if("1".equals(mCurrentGiftType)){
				   mLastClickView.setBackgroundResource(R.drawable.chatroom_gift_redbodler);
			  }else{
				   mLastClickView.setBackgroundResource(R.drawable.chatroom_gift_bodler);
			  }
		  }
	}
}
