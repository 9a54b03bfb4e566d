/*
 * A base activity for screens with a loading layer and a no-data layer, giving subclasses methods
 * to switch them. The three layer views are looked up right after super.onCreate, so they are
 * found only if the layout holding them is already set by then. nodatashow hides the loading layer
 * in both branches and shows either the given tip or a default message.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;

public class DataLoadingActivity extends MyMainAcitvity{

	protected LinearLayout loading_layout;
	protected RelativeLayout nodata_layout;
	protected TextView nodata_textview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
		nodata_layout = (RelativeLayout)findViewById(R.id.nodata_layout);
		nodata_textview = (TextView)findViewById(R.id.nodata_textview);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes; repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setLoadingGone(){
		loading_layout.setVisibility(View.GONE);
	}
	
	public void setLoadingVisible(){
		// The included loading container is shown too, because nodatashow may have hidden it.
		findViewById(R.id.loading_include).setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.VISIBLE);
	}
	
	public void nodatashow(boolean isdata,String errorTip){
		
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
			findViewById(R.id.loading_include).setVisibility(View.GONE);
		}else{
			nodata_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.loading_include).setVisibility(View.VISIBLE);
			// A null or empty tip falls back to the default no-data text.
			if(!TextUtils.isEmpty(errorTip)){
				nodata_textview.setText(errorTip);
			}else{
				nodata_textview.setText(getString(R.string.error_nodata));
			}
		}
		loading_layout.setVisibility(View.GONE);	
	
	}

}
