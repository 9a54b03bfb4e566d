/*
 * Shows one web page in a WebView, with the URL and top-bar title taken from the starting intent's
 * "url" and "title" extras. onCreate reads the extras before building the views, because topInit
 * and centerInit use them. A progress dialog is shown when a URL is given and is closed when
 * loading reaches 100% or fails. Links open inside the same WebView, and the back key steps
 * through its history before leaving through back().
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;

public class UyiWebPageActivity extends MyAcitvity {
	// 控件
	private WebView webView;
	private Button leftBtn;// 返回按钮
	private TextView titleTextView;//标题

	// 变量
	private String mUrl;
	private String mTitle;

	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		mMyDialog = MyDialog.getInstance();

		getInitInfo();
		init();
	}

	/**
	 * 方法名:init<br>
	 * 描述:初始化
	 */
	public void init(){
		topInit();
		centerInit();
	}
	
	/**
	 * 方法名:topInit<br>
	 * 描述:顶部初始化
	 */
	public void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		// An absent or empty title leaves the bar text empty.
		if (!TextUtils.isEmpty(mTitle)){
			titleTextView.setText(mTitle);
		}else {
			titleTextView.setText("");
		}

		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	/**
	 * 方法名:centerInit<br>
	 * 描述:中间初始化
	 */
	@SuppressWarnings("deprecation")
	private void centerInit() {
		webView =(WebView) findViewById(R.id.webview);
		WebSettings webSettings =webView.getSettings();
		// 设置WebView属性，能够执行JavaScript脚本
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// Without a URL neither the dialog nor a load starts, leaving a blank page.
		if(!TextUtils.isEmpty(mUrl))	mMyDialog.getProgressDialog(this, null);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 当加载到100%的时候 进度条自动消失
				if (progress == 100) {
					mMyDialog.closeProgressDialog(null);	
				}
			}
		});
		// 加载需要显示的网页
		if(!TextUtils.isEmpty(mUrl))	webView.loadUrl(mUrl);
		// 设置Web视图
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new MyWebViewClient());
	}
	private class MyWebViewClient extends WebViewClient {
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前WebView中打开链接
        	view.loadUrl(url);
            // Loading the URL here and returning true keeps navigation in this WebView.
            return true;  
        }
        @Override
        public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {
        	mMyDialog.closeProgressDialog(null);
        }
	}

	// 返回键：网页可后退时后退，否则退出
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
            // Back first steps back in page history; only with no history left does it call
            // back(), and the false result passes the key on.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
                webView.goBack();   
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) back();
            return false;
    }
	//点击事件监听
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftBtn://顶部返回
			back();
			break;
		}
	}

	private void getInitInfo(){
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null){
			String url = mBundle.getString("url");
			if(!TextUtils.isEmpty(url)){
				mUrl = url;
			}
			String title = mBundle.getString("title");
			if(!TextUtils.isEmpty(title)){
				mTitle =title;
			}
		}
	}

	public void back(){
		webView.removeAllViews();
		// RESULT_OK is set whether leaving by the button or the back key.
		setResult(RESULT_OK);
		finish();	
	}

}
