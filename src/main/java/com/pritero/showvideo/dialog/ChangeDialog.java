/*
 * Builds a themed dialog that shows a title, an image, a count field and a running points total
 * equal to a per-unit cost times the typed count. The Builder setters only store values in fields,
 * and create() reads them once to fill the inflated layout, so every setter must be called before
 * create(). A text watcher on the count field recomputes the total on each edit from the same
 * stored cost. Cancel and submit both hide the keyboard and dismiss; submit also passes the
 * field's text to the registered ChangeDialogCallBack.
 */
package com.pritero.showvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;

import java.text.NumberFormat;

/**
 * 创建可复用的dialog
 *
 */
public class ChangeDialog extends Dialog {

	public ChangeDialog(Context context) {
		super(context);
	}

	public ChangeDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface AlertDialogCallBack {
		void getEditText(String mString);

	}

	/**
	 * 利用Builder构造ChangeDialog
	 */
	public static class Builder {
		private String mTitle;
		private String mInputString;
		private Bitmap mChangeGoodsBitmap;
		Context mContext;
		/**
		 * Points cost per unit. Totals are shown only while it is above zero, and it is a long, so
		 * multiplying by a nine-digit count cannot overflow.
		 */
		long mUseIntegral;
		ChangeDialogCallBack mChangeDialogCallBack;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setTitle(int titleId) {
			// Resolves the string resource right away, so the Context given to the constructor is
			// needed here.
			this.mTitle = (String) mContext.getText(titleId);
			return this;
		}

		/**
		 * Unlike setTitle, this setter and the ones below return void, so they cannot be chained.
		 */
		public void setInputString(String mInputString) {
			this.mInputString = mInputString;
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public void setCallBack(ChangeDialogCallBack mChangeDialogCallBack) {
			this.mChangeDialogCallBack = mChangeDialogCallBack;
		}

		public void setBitmap(Bitmap mChangeGoodsBitmap) {
			this.mChangeGoodsBitmap = mChangeGoodsBitmap;
		}

		public void setUseIntegral(int mUseIntegral) {
			this.mUseIntegral = mUseIntegral;
		}

		public ChangeDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ChangeDialog dialog = new ChangeDialog(mContext,
					R.style.MyAlertDialog);
			View layout = inflater.inflate(R.layout.dialog_change, null);

			TextView changeTitle = (TextView) layout
					.findViewById(R.id.dialog_change_title_tv);
			final TextView useIntegralTitle = (TextView) layout
					.findViewById(R.id.dialog_change_use_integral_tv);
			ImageView changeGoodsImg = (ImageView) layout
					.findViewById(R.id.dialog_change_change_goods_imageview);
			final EditText changeCountET = (EditText) layout
					.findViewById(R.id.dialog_change_count_et);
			Button cancelBtn = (Button) layout
					.findViewById(R.id.dialog_change_cancel_btn);
			Button submitBtn = (Button) layout
					.findViewById(R.id.dialog_change_submit_btn);

			if (mTitle != null) {
				changeTitle.setText(mTitle);
			}

			// Prefills the total from the initial count. For example, a cost of 50 and input "3"
			// show "150" followed by the points suffix.
			if (mUseIntegral > 0 && mInputString != null) {
				useIntegralTitle.setText(mUseIntegral
						* Integer.parseInt(mInputString)
						+ mContext.getString(R.string.userinfo_res_jifen));
			}

			if (mChangeGoodsBitmap != null) {
				changeGoodsImg.setImageBitmap(mChangeGoodsBitmap);
			}

			if (mInputString != null) {
				changeCountET.setText(mInputString);
			}

			// Moves the cursor to the end of any prefilled count, so typing appends to it.
			if (changeCountET.getText() != null) {
				changeCountET.setSelection(changeCountET.getText().toString()
						.length());
			}
			changeCountET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only one to nine characters are parsed, and nine digits always fit in an
					// int. Empty or longer input resets the shown total to 0.
					if (s.length() > 0 && s.length() < 10) {
						int changeCount = Integer.parseInt(s.toString());
						// A count of zero or less, or a cost that is not positive, leaves the
						// previous total text as it was.
						if (changeCount > 0 && mUseIntegral > 0) {
							NumberFormat nf = NumberFormat.getInstance();
							// With grouping off, a total of 1500 shows as "1500" with no locale
							// separator.
							nf.setGroupingUsed(false);
							nf.format(mUseIntegral * changeCount);

							useIntegralTitle
									.setText(nf.format(mUseIntegral
											* changeCount)
											+ mContext
													.getString(R.string.userinfo_res_jifen));

						}
					} else {
						useIntegralTitle
								.setText(0
										+ mContext
												.getString(R.string.userinfo_res_jifen));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 先得到输入法
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							changeCountET.getWindowToken(), 2);
					dialog.dismiss();
				}
			});
			submitBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 先得到输入法
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							changeCountET.getWindowToken(), 2);
					// The dialog is dismissed before the callback runs. The callback gets the
					// field text as typed, which may be empty.
					dialog.dismiss();
					if (mChangeDialogCallBack != null) {
						mChangeDialogCallBack.clickSubmitCallBack(changeCountET
								.getText().toString());
					}
				}
			});

			// The content fills the dialog's width and wraps its height.
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}

	public interface ChangeDialogCallBack {
		void clickSubmitCallBack(String mString);
	}
}
