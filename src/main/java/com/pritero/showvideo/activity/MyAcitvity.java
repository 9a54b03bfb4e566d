/*
 * Base for plain activities: subclasses share one image loader and a display option set that
 * caches in memory and on disk with RGB_565 bitmaps. The click handlers are empty and do nothing
 * until a subclass overrides them.
 */
package com.pritero.showvideo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 普通界面的基类：提供图片加载器与显示选项，并作为界面控件的点击监听
 */
public class MyAcitvity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
