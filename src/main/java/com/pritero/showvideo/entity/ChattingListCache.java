/*
 * Holds one chat row's root view and looks up its child views lazily. Each getter runs
 * findViewById on the root the first time it is called and keeps the result in a field, so later
 * calls skip the tree search. The views come in left and right pairs (time text, layout, head
 * image, text), plus a container layout that exists only on the left.
 */
package com.pritero.showvideo.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;

public class ChattingListCache {
	/**
	 * Every lookup searches beneath this view, so it must be the inflated row that contains these
	 * ids.
	 */
	private View baseView;
	
	private TextView left_time_text;
	private TextView right_time_text;
	
	private LinearLayout left;
	private LinearLayout right;
	
	private LinearLayout left_con_lay;
	
	private ImageView left_chatting_head;
	private ImageView right_chatting_head;
	private TextView left_text;
	private TextView right_text;
	
	public ChattingListCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getLeftTime() {
		if (left_time_text == null) {
			// If the id is absent, findViewById returns null and the field stays null, so the
			// search runs again on every call.
			left_time_text = (TextView) baseView.findViewById(R.id.left_time_text);
		}
		return left_time_text;
	}
	
	public TextView getRightTime() {
		if (right_time_text == null) {
			right_time_text = (TextView) baseView.findViewById(R.id.right_time_text);
		}
		return right_time_text;
	}
	
	public LinearLayout getLeft() {
		if (left == null) {
			left = (LinearLayout) baseView.findViewById(R.id.left);
		}
		return left;
	}
	
	public LinearLayout getRight() {
		if (right == null) {
			right = (LinearLayout) baseView.findViewById(R.id.right);
		}
		return right;
	}
	
	public LinearLayout getLeft_con_lay() {
		if (left_con_lay == null) {
			left_con_lay = (LinearLayout) baseView.findViewById(R.id.left_con_lay);
		}
		return left_con_lay;
	}
	
	public ImageView getLeft_chatting_head() {
		if (left_chatting_head == null) {
			left_chatting_head = (ImageView) baseView.findViewById(R.id.left_chatting_head);
		}
		return left_chatting_head;
	}
	
	public ImageView getRight_chatting_head() {
		if (right_chatting_head == null) {
			right_chatting_head = (ImageView) baseView.findViewById(R.id.right_chatting_head);
		}
		return right_chatting_head;
	}
	
	public TextView getLeft_text() {
		if (left_text == null) {
			left_text = (TextView) baseView.findViewById(R.id.left_text);
		}
		return left_text;
	}
	
	public TextView getRight_text() {
		if (right_text == null) {
			right_text = (TextView) baseView.findViewById(R.id.right_text);
		}
		return right_text;
	}

	
}
