/*
 * Binds a list of gift goods to rows showing each gift's icon, its price with a currency unit, its
 * name and, when the separate stock list holds a positive count for it, that count. getView
 * inflates a row only when none is recycled and always rebinds it through createView. createView
 * reads the goods entity at the position and asks isGiftStock for the matching count.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

public class SendGiftAdapter1 extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	private ArrayList<GoodsListRsEntity> goodsList = null;
	private ArrayList<GiftStockListRsEntity> mGiftStockListRsList = null;
	/**
	 * Both lists are held by reference; the stock list may be null or empty, in which case no
	 * counts are shown.
	 */
	public SendGiftAdapter1(Context context, ArrayList<GoodsListRsEntity> goodsList, ArrayList<GiftStockListRsEntity> giftstocklistrs)
	{
		this.mInflater = LayoutInflater.from(context);
		this.mcontext = context;
		this.goodsList = goodsList;
		this.mGiftStockListRsList = giftstocklistrs;

	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int pos) {

		return goodsList.get(pos);

	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.sendgift_item, null);
           }
		 convertView = createView(convertView, position);
         return convertView;

	}

	public View createView(View convertView, int position){
		GoodsListRsEntity entity = goodsList.get(position);
		ViewHolder holder=new ViewHolder() ;
		holder.img=(ImageView) convertView.findViewById(R.id.sendliwu_image);
		holder.special_imageview=(ImageView)convertView.findViewById(R.id.special_imageview);
		holder.sendgift_bi = (TextView) convertView.findViewById(R.id.sendgift_bi);
		holder.sendgift_nickname = (TextView) convertView.findViewById(R.id.sendgift_nickname);
		holder.giftstockcount_nickname=(TextView)convertView.findViewById(R.id.giftstockcount_nickname);

		 holder.sendgift_bi.setText(goodsList.get(position).pvalue+mcontext.getString(R.string.userinfo_res_bi));//赠送礼物花费的价格
		 holder.sendgift_nickname.setText(entity.pname);//赠送礼物的名称;

		 // purl is parsed as a drawable resource id, so it must be a decimal int string; anything
		 // else throws NumberFormatException out of getView.
		 holder.img.setBackgroundResource(Integer.parseInt(entity.purl));

		 holder.special_imageview.setVisibility(View.GONE);

		 String mGiftStockCount = isGiftStock(position);
		 // The count label is shown only for a positive stock and hidden otherwise, so a recycled
		 // row loses any earlier count.
		 if(!TextUtils.isEmpty(mGiftStockCount)){
			 holder.giftstockcount_nickname.setVisibility(View.VISIBLE);
			 holder.giftstockcount_nickname.setText(mGiftStockCount);
		 }else{
			 holder.giftstockcount_nickname.setVisibility(View.GONE);
		 }



		return convertView;

	}

	/**
	 * Returns the stock count string for the goods at position, or null. Stock entries with an
	 * empty productid are skipped, and the loop does not stop at a match, so the last matching
	 * entry wins. No match (null), a non-numeric count, or a value of 0 or less leaves total at 0
	 * or below and yields null: for example, "3" returns "3", while "0", "-2" or "x" returns null.
	 */
	private String isGiftStock(int position){
		String mGiftTotal = null;
		if(mGiftStockListRsList!=null && mGiftStockListRsList.size()>0){

			GoodsListRsEntity mGoodsListRsEntity=goodsList.get(position);

			for(int i=0;i<mGiftStockListRsList.size();i++){

				GiftStockListRsEntity mGiftStockListRsEntity = mGiftStockListRsList.get(i);

				if(!TextUtils.isEmpty(mGiftStockListRsEntity.productid)){
					if(mGiftStockListRsEntity.productid.equals(mGoodsListRsEntity.productid)){
						mGiftTotal=mGiftStockListRsEntity.count;
					}
				}

			}
		}

		int total=0;

		try {

			total = Integer.parseInt(mGiftTotal);
		} catch (Exception e) {
		}

		if(total<=0){
			mGiftTotal=null;
		}

		return mGiftTotal;

	}

	public final class ViewHolder{
		  	public ImageView img;
			public TextView sendgift_bi;
			public TextView sendgift_nickname;

			public ImageView special_imageview;
			public TextView giftstockcount_nickname;
		

	}
}
