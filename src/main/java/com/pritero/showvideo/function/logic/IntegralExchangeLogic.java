/*
 * Builds one view per exchangeable prop and runs the points-exchange exchange with the server for
 * it. getIntegralExchageItem stores the item's data in fields, fills the view, works out the
 * discounted price and loads the image. A tap opens a count dialog, and a valid count sends
 * request 10111. The handler may ask the user whether to use a card and send the request again
 * with the choice. On success the new balance is saved to the local login record and passed to the
 * optional ExchangeLogicCallBack.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.ChangeDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ExchangePropsRq;
import com.pritero.showvideo.http.entity.ExchangePropsRs;
import com.pritero.showvideo.http.entity.GetExchangePropsListEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IntegralExchangeLogic {
	
	private MyDialog mMyDialog;
	private Context mContext;
	private Activity mActivity;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private ImageView item_integration_exchange_goods_img;
	private ImageLoader mImageLoader;
	private GetExchangePropsListEntity mExchangeEntity ;
	private TextView item_integration_exchange_goods_name_tv;
	private TextView item_integration_exchange_goods_describe_tv;
	private TextView item_integration_exchange_goods_fixed_price_tv;
	private TextView item_integration_exchange_goods_currend_price_tv;
	private int mCurrentUseIntegral;
	private Bitmap mGoodsBitmap;
	private ExchangeLogicCallBack mExchangeLogicCallBack;
	private String mInputCount;
	private int mUserIntegral;
	private String mPropId;
	private String mDiscount;
	
	/**
	 * Keeps the application context for inflating views, toasts and system services, and keeps the
	 * activity for dialogs and strings.
	 */
	public IntegralExchangeLogic(Activity context, MyDialog myDialog,LoginEntity loginEntity){
		
		mMyDialog = myDialog;
		mContext = context.getApplicationContext();
		mActivity = context;
		mLoginEntity = loginEntity;
		mImageLoader = ImageLoader.getInstance();
		mLoginService = new LoginService();
	}
	
	/**
	 * Each call overwrites the item fields. Because the click handler reads those fields when
	 * tapped, it acts on the item this instance built most recently. userIntegral must be numeric
	 * or parseInt throws.
	 */
	public View getIntegralExchageItem(String discount,GetExchangePropsListEntity exchangeEntity,String userIntegral){
		mDiscount = discount;
		mExchangeEntity = exchangeEntity;
		mUserIntegral = Integer.parseInt(userIntegral);
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_exchange, null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		layoutParam.setMargins(0, (int)mContext.getResources().getDimension(R.dimen.uyi_15_dp), 0, 0);
		itemView.setLayoutParams(layoutParam);
		findView(itemView);
		loadData(itemView);
		setOnClick(itemView);
		return itemView;
	}

	private void findView(View view){

		item_integration_exchange_goods_img = (ImageView) view.findViewById(R.id.item_integration_exchange_goods_img);
		item_integration_exchange_goods_name_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_name_tv);
		item_integration_exchange_goods_describe_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_describe_tv);
		item_integration_exchange_goods_fixed_price_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_fixed_price_tv);
		item_integration_exchange_goods_currend_price_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_currend_price_tv);
		
	}
	
	private void loadData(View rootView){
		if(mExchangeEntity != null){
			mPropId = mExchangeEntity.propid;
			item_integration_exchange_goods_fixed_price_tv.setText(mExchangeEntity.propprice + mActivity.getString(R.string.userinfo_res_jifen));
			item_integration_exchange_goods_name_tv.setText(mExchangeEntity.propname);
			item_integration_exchange_goods_describe_tv.setText(mExchangeEntity.propdes);
			// A discount below 10 counts as reduced. The price becomes propprice × discount / 10,
			// cut down to an int: "200" at "8.5" gives 170, and "99" at "7.5" gives 74.25, shown
			// as 74.
			if(Double.parseDouble(mDiscount) < 10){
				item_integration_exchange_goods_fixed_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.VISIBLE);
				mCurrentUseIntegral = (int)(Integer.parseInt(mExchangeEntity.propprice) * Double.parseDouble(mDiscount) / 10);
				item_integration_exchange_goods_currend_price_tv.setText((int)Math.floor(mCurrentUseIntegral) + mActivity.getString(R.string.userinfo_res_jifen));
			}else{
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.GONE);
				mCurrentUseIntegral = Integer.parseInt(mExchangeEntity.propprice);
			}
			if (!TextUtils.isEmpty(mExchangeEntity.prop_url)) {
				// The URL is stored as the view's tag so the completion callback can check the
				// bitmap still belongs to this view before showing it.
				item_integration_exchange_goods_img.setTag(mExchangeEntity.prop_url);
				mImageLoader.displayImage(mExchangeEntity.prop_url, item_integration_exchange_goods_img,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								item_integration_exchange_goods_img.setImageBitmap(null);
								if(imageUri.equals(item_integration_exchange_goods_img.getTag())){
									item_integration_exchange_goods_img.setImageBitmap(loadedImage);
									// Kept so the exchange dialog can show the image. It stays
									// null if the tap comes before the load finishes.
									mGoodsBitmap = loadedImage;
								}

								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									// The fade-in runs only the first time a URL is shown. The
									// list is synchronized because loader callbacks may come from
									// more than one place.
									boolean firstDisplay = !displayedImages.contains(imageUri);
									if (firstDisplay) {
										FadeInBitmapDisplayer.animate(imageView, 500);
										displayedImages.add(imageUri);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
		}
	}
	
	private void setOnClick(View view){
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dialog is always offered a count of "1".
				String canExchangeCount = 1 + "";
				mMyDialog.getChangeEditTextDialog(mActivity, mExchangeEntity.propname, mGoodsBitmap,
						mCurrentUseIntegral, canExchangeCount,
						new ChangeDialog.ChangeDialogCallBack() {

							@Override
							public void clickSubmitCallBack(String inputString) {
								mInputCount = inputString;
								InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
								if(imm.isActive()){
									imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,   
											InputMethodManager.HIDE_NOT_ALWAYS);   
								}
								// An empty count or "0" only shows a toast. Any other input starts
								// the first request with isconfirm "0".
								if(inputString.length() > 0 && !"0".equals(inputString)){
									requestIntegralDiscount(inputString,"0",mPropId);
								}else{
									mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchange_count));
								}
							}
						});

			}
		});
	}
	
	private void requestIntegralDiscount(String count,String isConfirm,String propid){

		// Nothing is sent without a logged-in user id. A missing password closes the progress
		// dialog that was just opened and sends nothing.
		if(mLoginEntity!=null && !TextUtils.isEmpty(mLoginEntity.userid)){
			
			mMyDialog.getProgressDialog(mActivity, null);
			ExchangePropsRq exchangePropsRq = new ExchangePropsRq();
			if(mLoginEntity != null && mLoginEntity.userid != null){
				exchangePropsRq.userid = mLoginEntity.userid;
			}
			exchangePropsRq.channelID = LocalInformation.getChannelId(mContext);
			if(count != null && !"".equals(count)){
				exchangePropsRq.count = count;
			}
			if(!TextUtils.isEmpty(mLoginEntity.password)){
				exchangePropsRq.p = mLoginEntity.password;
			}else{
				mMyDialog.cancelProgressDialog();
				return;
			}
			// isconfirm is sent only when a prop id is known from the current item.
			if(mPropId != null && !"".equals(mPropId)){
				exchangePropsRq.isconfirm = isConfirm;
			}
			exchangePropsRq.propid = propid;
			exchangePropsRq.version = UpdataVersionLogic.mCurrentVersion;
			exchangePropsRq.platform = "1";
			new HttpMessage(mHandler, 10111, exchangePropsRq);
		}

	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 10111:
				
				// mHandler is created in the field initializer without an explicit looper, so it
				// uses the looper of the thread that constructs this object.
				ExchangePropsRs exchangePropsRs = (ExchangePropsRs) msg.getData().get("result");
				if(exchangePropsRs == null){
					mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangereset));
				}else{
					if("0".equals(exchangePropsRs.result)){
						mMyDialog.getToast(mContext, exchangePropsRs.msg);
					}else if("1".equals(exchangePropsRs.result)){
						if(exchangePropsRs.key != null && !TextUtils.isEmpty(exchangePropsRs.key.isconfirm)){
							// isconfirm "2" means the server wants a choice about using a card.
							// Accepting sends the request again with "2" and declining sends it
							// with "1", both using the count and prop id from the reply.
							if("2".equals(exchangePropsRs.key.isconfirm)){
								mMyDialog.getAlertDialog(mActivity,mActivity.getString(R.string.integral_res_exchange_use_card_title),
										exchangePropsRs.key.dcontent,mActivity.getString(R.string.integral_res_exchange_use_card),mActivity.getString(R.string.integral_res_exchange_not_use_card), true, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isSuccess,
											String successDes, String failReason) {
										if(isSuccess){
											requestIntegralDiscount(exchangePropsRs.key.count,"2",exchangePropsRs.key.propid);
										}else{
											requestIntegralDiscount(exchangePropsRs.key.count,"1",exchangePropsRs.key.propid);
										}
									}
								});
							}else{
								// Any other isconfirm value counts as a completed exchange.
								mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangesuccess));
								if(exchangePropsRs.key.myIntegral != null){
									mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
									if(mExchangeLogicCallBack != null){
										mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
									}
								}
							}
						}else {
							mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangesuccess));
							// Each success branch writes the new balance into the login record and
							// saves it locally.
							if(exchangePropsRs.key != null && exchangePropsRs.key.myIntegral != null){
								mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								if(mExchangeLogicCallBack != null){
									mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
								}
							}
						}
					}
				}
				// Runs for every 10111 reply, including the card prompt. The follow-up request
				// then shows its own progress dialog.
				mMyDialog.cancelProgressDialog();
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * Receives the new points balance as a string after a successful exchange.
	 */
	public interface ExchangeLogicCallBack{
		public void requestExchangeCallBack(String myIntegral);
	}
	/**
	 * Optional: if no callback is set, the balance is still saved but no one is told.
	 */
	public void setCallBack(ExchangeLogicCallBack callBack){
		mExchangeLogicCallBack = callBack;
	}
}
