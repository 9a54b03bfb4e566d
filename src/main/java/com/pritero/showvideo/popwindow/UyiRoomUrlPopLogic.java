/*
 * Shows a web page for a URL in a popup anchored to the bottom of the screen. The first non-empty
 * URL inflates the layout, configures the WebView and creates the popup; later calls reuse it and
 * only load the new URL. The popup height is the screen height minus three quarters of the screen
 * width and the status bar, so 1920, 1080 and 75 give 1920 - (810 + 75) = 1035 px.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.huabo.video.activity.R;
import com.pritero.showvideo.util.PhoneInformationUtil;

public class UyiRoomUrlPopLogic implements View.OnClickListener{
	
	private Activity mActivity;
	private PhoneInformationUtil mPhoneUtil;
	
	/**
	 * Measured once in the constructor and used only for the popup height.
	 */
	private int mScreenW=0, mScreenH=0, mStatusBarH=0;
	private String mUrl;
	
	private PopupWindow mPopupWindow;
	private View mRootView;
	private WebView mWebView;
	
	
	
	public UyiRoomUrlPopLogic(Activity at) {
		mActivity=at;
		mPhoneUtil=PhoneInformationUtil.getInstance(mActivity);
		mScreenW=mPhoneUtil.getScreenW();
		mScreenH=mPhoneUtil.getScreenH();
		mStatusBarH=mPhoneUtil.getStatusBarHeight();
	}
	
	public static UyiRoomUrlPopLogic getInstance(Activity at){
		return new UyiRoomUrlPopLogic(at);
	}
	
	
	
	/**
	 * 显示 根据地址显示的 菜单
	 * @param url 地址
	 */
	public void showPopupWindow(String url){
		try {
			mUrl=url;
			// An empty or null URL shows nothing and leaves any previous popup state as it was.
			if (!TextUtils.isEmpty(mUrl)) {
				if (mPopupWindow==null) {
					mRootView=mActivity.getLayoutInflater().inflate(R.layout.activity_showwebview, null);
					setCurrentView(mRootView);
					mPopupWindow=new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, (mScreenH-(mScreenW*3/4+mStatusBarH)));
				} else {
					// mWebView exists here because setCurrentView ran when the popup was first
					// created.
					mWebView.loadUrl(mUrl);
				}
				mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);//设置动画
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
			// Any failure while building or showing the popup is logged and swallowed, so the
			// caller gets no error.
			Log.e("UyiRoomUrlPopLogic", "showPopupWindow failed", e);
			
		}
	}
	
	private void setCurrentView(View view){
		// The layout's top bar is hidden; only the web view shows in the popup.
		view.findViewById(R.id.top_layout).setVisibility(View.GONE);
		mWebView=(WebView) view.findViewById(R.id.webview);
		mWebView.setInitialScale(25);// 缩放级别
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newpProgress) {
			}
		});
		
		// Loads mUrl, so showPopupWindow must set it before calling this method.
		mWebView.loadUrl(mUrl);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient());
	}
	
	
	
	
	private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

      

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	 // Returning true after loading the URL here keeps link navigation inside this WebView
        	 // instead of opening another app.
        	 view.loadUrl(url);
	         return true;
        }
    }

	@Override
	public void onClick(View view) {
	}
}
