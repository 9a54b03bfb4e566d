/*
 * Builds styled dialogs in one of two shapes: a scrolling column of tappable text rows when
 * setItems was given a non-null array, or otherwise a title-and-message layout with up to two
 * buttons and an optional edit box. The setters only store values in Builder fields, and create
 * reads them to assemble the views, so every setter must run before create. The click handlers
 * read the listener and callback fields when tapped, not when create runs, so reassigning them on
 * the same Builder afterwards changes what a tap does. If an AlertDialogCallBack is set, the edit
 * box replaces the plain message, and the positive button passes the box's text to it.
 */
package com.pritero.showvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 通用自定义dialog
 */
public class MyAlertDialog extends Dialog{

	public MyAlertDialog(Context context) {
		super(context);
	}
	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Receives the edit box's current text when the positive button is tapped, after the positive
	 * listener has already run.
	 */
	public interface AlertDialogCallBack{
		void getEditText(String text);
	}
	
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;

		private String[] mItems;
		private DialogInterface.OnClickListener mListener;
		
		/**
		 * When non-null, create shows the edit box instead of the message text view, and the
		 * positive button reports the box's text here.
		 */
		AlertDialogCallBack mCallback;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * Defaults to true, so back and outside taps can cancel unless setCancelable(false) is
		 * called.
		 */
		private boolean  isCancelable = true;
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCancelable(boolean isable) {
			this.isCancelable = isable;
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		public Builder setAlertDialogCallBack(AlertDialogCallBack callback){
			this.mCallback = callback;
			return this;
		}
		
		/**
		 * A non-null array makes create ignore the title, message, buttons and callback and build
		 * only the item list.
		 */
		public Builder setItems(String[] items, DialogInterface.OnClickListener listener){
			mItems = items;
			mListener = listener;
			return this;
		}
		
		public MyAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every dialog from this builder uses the R.style.MyAlertDialog theme, whatever the
			// branch.
			final MyAlertDialog dialog = new MyAlertDialog(context, R.style.MyAlertDialog);
			dialog.setCancelable(isCancelable);
			
			if(mItems != null){
				 View mRootView = getDialogListView(dialog);
				 dialog.addContentView(mRootView,new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
				 dialog.setContentView(mRootView);
			}else{
				
				View layout = inflater.inflate(R.layout.dialog_alertlayout,null);
				
				TextView mTitle = (TextView) layout.findViewById(R.id.dialog_title_tv);
				TextView mMessage = (TextView) layout.findViewById(R.id.dialog_message_tv);
				Button  positiveButton = (Button) layout.findViewById(R.id.positiveButton);
				Button  negativeButton = (Button) layout.findViewById(R.id.negativeButton);
				final EditText dialog_message_et = (EditText) layout.findViewById(R.id.dialog_message_et);
				
				// The message is also written into the edit box as initial text, even when the box
				// is later hidden because no callback is set.
				if(!TextUtils.isEmpty(this.message)){
					dialog_message_et.setText(this.message);
				}
				
			
				dialog.addContentView(layout,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				mTitle.setText(title);
				mTitle.getPaint().setFakeBoldText(true);  //加粗
				
				// A null text hides the button. Text with a null listener shows a button that has
				// no click handler attached, so tapping it does nothing, not even dismiss.
				if (positiveButtonText != null) {
					positiveButton.setText(positiveButtonText);
					if (positiveButtonClickListener != null) {
						positiveButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										positiveButtonClickListener
												.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
										
										// Runs after the positive listener. When that listener
										// dismisses the dialog, as in MyDialog, the text is still
										// read from the EditText view.
										if(mCallback != null){
											mCallback.getEditText(dialog_message_et.getText().toString());
										}
									}
								});
					}
				} else {
					positiveButton.setVisibility(View.GONE);
				}
				
				if (negativeButtonText != null) {
					negativeButton.setText(negativeButtonText);
					if (negativeButtonClickListener != null) {
						negativeButton
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										negativeButtonClickListener
												.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
									}
								});
					}
				} else{
					// With no negative button, the divider is hidden and the positive button takes
					// the bottom-edge background so it stands alone.
					negativeButton.setVisibility(View.GONE);
					layout.findViewById(R.id.line_view).setVisibility(View.GONE);
					positiveButton.setBackgroundResource(R.drawable.ue_dialog_myalert_bottom);
				}
				
				// The callback decides which of the two message views is visible. The edit box and
				// the plain text are never shown together.
				if(mCallback != null){
					dialog_message_et.setVisibility(View.VISIBLE);
					mMessage.setVisibility(View.GONE);
				}else{
					dialog_message_et.setVisibility(View.GONE);
					mMessage.setVisibility(View.VISIBLE);
					// A null message leaves whatever text the layout defines for the message view.
					if(message != null){
						mMessage.setText(message);
					}
				}
				dialog.setContentView(layout);
			}
			return dialog;
		}
		
	    /**
	     * 获取自定义Item的列表的dialog
	     * @param dialog
	     * @return
	     */
		private View getDialogListView(final MyAlertDialog dialog) {
			// With 10 or more items, the scroll view gets a fixed height of
			// DipUtils.dip2px(context, 480), so the rows scroll. Below 10 it wraps its rows. For
			// example, 12 items give the fixed height and 9 items size to fit.
			LinearLayout mRootLinearLayout = new LinearLayout(context);
			ScrollView mScrollView = new ScrollView(context);
			LinearLayout.LayoutParams mLinearLayout;
			if(mItems.length >= 10){
				mLinearLayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,DipUtils.dip2px(context, 480));	
			}else{
				//动态确定的高度
				mLinearLayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
			}
            mLinearLayout.setMargins(DipUtils.dip2px(context, 15),  
           		 DipUtils.dip2px(context, 40), DipUtils.dip2px(context, 15), DipUtils.dip2px(context, 15));
            mScrollView.setLayoutParams(mLinearLayout);
			LinearLayout mRootLayout = new LinearLayout(context);
			mRootLayout.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.setBackgroundResource(R.drawable.ue_sendredenvelope_bg);

			// An empty array returns only the bare background column, with no scroll view and no
			// rows.
			if(mItems.length >= 1){
				// A single row uses the all-round background and is followed by an invisible
				// divider.
				if(mItems.length == 1){
					TextView mTextView  = getDialogContent(dialog,0,R.drawable.ue_dialog_myalert);
					mRootLayout.addView(mTextView);
					View mView = getLineView();
					mView.setVisibility(View.INVISIBLE);
					mRootLayout.addView(mView);
				}else if(mItems.length > 1){
					// The first row gets the top background plus a divider, middle rows the plain
					// background plus a divider, and the last row the bottom background with no
					// divider. For example, 3 items give top, line, middle, line, bottom.
					for(int i = 0; i < mItems.length;i++){
						TextView mTextView;
						
						if(i == 0){
							mTextView  = getDialogContent(dialog,i,R.drawable.ue_dialog_myalert_top);
							mRootLayout.addView(mTextView);
							mRootLayout.addView(getLineView());
						}else if(i == mItems.length-1){
							mTextView  = getDialogContent(dialog,i,R.drawable.ue_dialog_myalert_bottom);
							mRootLayout.addView(mTextView);
						}else{
							mTextView  = getDialogContent(dialog,i,R.drawable.ue_userlevel_bg);
							mRootLayout.addView(mTextView);
							mRootLayout.addView(getLineView());
						}
					}
				}
				mScrollView.addView(mRootLayout);
				mRootLinearLayout.addView(mScrollView);
				return mRootLinearLayout;
			}else{
				return mRootLayout;
			}
		}

		/**
		 * The height of 1 is in pixels, giving a one-pixel full-width divider.
		 */
		private View getLineView(){
			LinearLayout.LayoutParams params;
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			
			View view = new View(context);
			view.setBackgroundResource(R.color.ue_liveroom_reg_unfocus);
			view.setLayoutParams(params);
			return view;
		}
		
		/**
		 * 获取dialog的内容
		 * @param dialog
		 * @param position
		 * @param resourceID
		 * @return
		 */
		private TextView getDialogContent(final Dialog dialog,final int position,int resourceID){
			// Each row is DipUtils.dip2px(context, 48) tall, with DipUtils.dip2px(context, 15) of
			// padding on the left and right.
			int leftLayout =DipUtils.dip2px(context, 15);
			LinearLayout.LayoutParams mRootParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,DipUtils.dip2px(context, 48));
			
			TextView mTextView = new TextView(context);
			mTextView.setPadding(leftLayout, 0, leftLayout, 0);
			mTextView.setTextColor(context.getResources().getColor(R.color.ue_setting_textview_color));
			mTextView.setTextSize(16);
			mTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mTextView.setBackgroundResource(resourceID);
			mTextView.setText(mItems[position]);
			// A tap reports the row's index to mListener, read at tap time, and then always
			// dismisses the dialog.
			mTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.onClick(dialog, position);
					dialog.dismiss();
				}
			});
			mTextView.setLayoutParams(mRootParams);
			return mTextView;
		}
	}
}
