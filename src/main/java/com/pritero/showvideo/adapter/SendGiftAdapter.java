/*
 * Shows the gift catalogue as cells with icon, price and name. A cell also shows a stock count
 * when the stock list holds a positive count for the same productid. getView inflates a cell only
 * when none is recycled, createView binds it, and isGiftStock looks up the stock.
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

public class SendGiftAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext;
	private ArrayList<GoodsListRsEntity> mGoodsList;
    private ArrayList<GiftStockListRsEntity> mGiftStockListRsList;

	public SendGiftAdapter(Context context, ArrayList<GoodsListRsEntity> goodsList, ArrayList<GiftStockListRsEntity> giftStockListRsList) {
		mInflater = LayoutInflater.from(context);
		mcontext = context;
		mGoodsList = goodsList;
		mGiftStockListRsList = giftStockListRsList;

	}

	@Override
	public int getCount() {
		return mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.sendgift_item, null);

		}

		// Every bind goes through createView, which finds the child views again because no holder
		// is kept on the tag.
		view = createView(view, position);

		return view;

	}

	public View createView(View view, int position) {

		final GoodsListRsEntity entity = mGoodsList.get(position);
		ViewHolder holder = null;
		holder = new ViewHolder();
		holder.img = (ImageView) view.findViewById(R.id.sendliwu_image);
		holder.special_imageview = (ImageView) view.findViewById(R.id.special_imageview);
		holder.sendgift_bi = (TextView) view.findViewById(R.id.sendgift_bi);
		holder.sendgift_nickname = (TextView) view.findViewById(R.id.sendgift_nickname);
		holder.giftstockcount_nickname = (TextView) view.findViewById(R.id.giftstockcount_nickname);
		// The price is pvalue followed by the localized currency suffix from resources.
		holder.sendgift_bi.setText(mGoodsList.get(position).pvalue + mcontext.getString(R.string.userinfo_res_bi));
		holder.sendgift_nickname.setText(entity.pname);
		// purl holds a drawable resource id as a decimal string here, not a URL, and must parse as
		// an int.
		holder.img.setBackgroundResource(Integer.parseInt((entity.purl)));
		// The special marker is hidden for every gift.
		holder.special_imageview.setVisibility(View.GONE);
		String mGiftStockCount = isGiftStock(position);
		// A null count hides the stock label, so a recycled cell never shows another gift's stock.
		if (!TextUtils.isEmpty(mGiftStockCount)) {
			holder.giftstockcount_nickname.setVisibility(View.VISIBLE);
			holder.giftstockcount_nickname.setText(mGiftStockCount);
		}else{
			holder.giftstockcount_nickname.setVisibility(View.GONE);
		}

		return view;
	}

    // stock count of this gift, or null when there is none or it is not positive
    private String isGiftStock(int position) {
        String count = null;
        // Every stock entry is scanned without stopping, so when several share the productid, the
        // last one's count wins.
        if (mGiftStockListRsList != null && mGiftStockListRsList.size() > 0) {
            GoodsListRsEntity mGoodsListRsEntity = mGoodsList.get(position);
            GiftStockListRsEntity mGiftStockListRsEntity = null;
            for (int i = 0; i < mGiftStockListRsList.size(); i++) {
                mGiftStockListRsEntity = mGiftStockListRsList.get(i);
                if (!TextUtils.isEmpty(mGiftStockListRsEntity.productid) && mGiftStockListRsEntity.productid.equals(mGoodsListRsEntity.productid)) {
                    count = mGiftStockListRsEntity.count;
                }
            }

        }
        // For example "5" stays "5", while "0", "-2", "abc" and a missing match all give null:
        // parseInt throws on null and on non-numbers, the exception is swallowed, and result stays
        // 0.
        int result = 0;
        try {
            result = Integer.parseInt(count);
        } catch (Exception e) {

        }
        if(result <= 0){
            count= null;
        }
        return count;
    }

	public final class ViewHolder {
		public ImageView img;
		public ImageView special_imageview;
		public TextView sendgift_bi;
		public TextView sendgift_nickname;
		public TextView giftstockcount_nickname;
	}

}
